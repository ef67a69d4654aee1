/*
 * Unchecked exception whose message contains the requested model ID.
 */
package jp.dravovio.jfc.tools.repository.service;

/**
 * 指定したモデルがリポジトリにないことを表す例外。
 */
public class ModelNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ModelNotFoundException(String modelId) {
		super("Model " + modelId + " is not found.");
	}
}
