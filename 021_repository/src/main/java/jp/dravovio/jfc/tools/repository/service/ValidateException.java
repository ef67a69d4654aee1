/*
 * Unchecked exception that carries the validation errors, whether the change was left unsaved, and
 * optionally the change object.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.util.List;

import jp.dravovio.jfc.tools.repository.validator.ErrorStatus;

/**
 * リポジトリキーの変更が検査で誤りとされたことを表す例外。notsave が true なら変更は保存されていません。
 * 変更の内容 (UpdateModelInfo または UpdateModelitemInfo) があれば、それも持ちます。
 */
public class ValidateException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final List<ErrorStatus> errorStatus;
	private final boolean notsave;
	/**
	 * transient, so it is not serialized and is null in a deserialized copy.
	 */
	private final transient Object updateInfo;

	public ValidateException(List<ErrorStatus> errorStatus, boolean notsave) {
		this(errorStatus, notsave, null);
	}

	public ValidateException(List<ErrorStatus> errorStatus, boolean notsave, Object updateInfo) {
		// The message is the list's string form, or "null" when errorStatus is null.
		super(String.valueOf(errorStatus));
		this.errorStatus = errorStatus;
		this.notsave = notsave;
		this.updateInfo = updateInfo;
	}

	public List<ErrorStatus> getErrorStatus() {
		return errorStatus;
	}

	public boolean isNotsave() {
		return notsave;
	}

	public Object getUpdateInfo() {
		return updateInfo;
	}
}
