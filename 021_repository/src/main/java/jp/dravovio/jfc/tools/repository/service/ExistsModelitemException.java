/*
 * Unchecked exception whose message names the model ID and the duplicate item name.
 */
package jp.dravovio.jfc.tools.repository.service;

/**
 * 同じ名前のモデル項目がすでにモデルにあることを表す例外。
 */
public class ExistsModelitemException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExistsModelitemException(String modelId, String modelitemName) {
		super("Model " + modelId + " already has an item named " + modelitemName + ".");
	}
}
