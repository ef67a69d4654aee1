/*
 * Immutable result of checking one repository key: the model, the item (null for a model key), the
 * key, the message and two flags. QuickValidator sets notsave for a newly found error and clear,
 * with the old message, when a recorded error went away.
 */
package jp.dravovio.jfc.tools.repository.validator;

/**
 * リポジトリキー1つの検査結果。notsave はその値を保存してはならない誤り、clear は以前に記録した
 * 誤りがこの変更で解消したこと (errorMessage は解消した誤りのメッセージ) を表します。
 */
public class ErrorStatus {

	private final String modelId;
	private final String modelitemName;
	private final String key;
	private final String errorMessage;
	private final boolean notsave;
	private final boolean clear;

	public ErrorStatus(String modelId, String modelitemName, String key, String errorMessage, boolean notsave, boolean clear) {
		this.modelId = modelId;
		this.modelitemName = modelitemName;
		this.key = key;
		this.errorMessage = errorMessage;
		this.notsave = notsave;
		this.clear = clear;
	}

	public String getModelId() {
		return modelId;
	}

	/** モデル項目のキーならその項目名、モデルのキーなら null */
	public String getModelitemName() {
		return modelitemName;
	}

	public String getKey() {
		return key;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isNotsave() {
		return notsave;
	}

	public boolean isClear() {
		return clear;
	}

	@Override
	public String toString() {
		// Example output: ErrorStatus[order::amount model/modelitem/@name: message, notsave].
		return "ErrorStatus[" + modelId + (modelitemName != null ? "::" + modelitemName : "") + " " + key + ": "
				+ errorMessage + (notsave ? ", notsave" : "") + (clear ? ", clear" : "") + "]";
	}
}
