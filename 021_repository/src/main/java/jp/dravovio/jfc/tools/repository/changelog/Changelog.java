/*
 * Record of one repository change whose timestamp is taken when the object is built, not passed
 * in. The fields never change after construction, but params is kept as the caller's map, with
 * possibly several values under each changed key.
 */
package jp.dravovio.jfc.tools.repository.changelog;

import java.util.Date;

import org.springframework.util.MultiValueMap;

/**
 * リポジトリに対する変更1件の記録。作成した時刻、利用者、メッセージ、対象のモデルとモデル項目、
 * 変更されたリポジトリキーと値を保持します。
 */
public class Changelog {

	/**
	 * Creation time of this object, which may differ slightly from when the change itself was
	 * made.
	 */
	private final Date date = new Date();
	private final String userName;
	private final String message;
	private final String modelId;
	private final String modelitemName;
	/**
	 * Stored without copying, so later changes to the passed map show through getParams.
	 */
	private final MultiValueMap<String, String> params;

	public Changelog(String userName, String message, String modelId, String modelitemName,
			MultiValueMap<String, String> params) {
		this.userName = userName;
		this.message = message;
		this.modelId = modelId;
		this.modelitemName = modelitemName;
		this.params = params;
	}

	public Date getDate() {
		return date;
	}

	public String getUserName() {
		return userName;
	}

	public String getMessage() {
		return message;
	}

	public String getModelId() {
		return modelId;
	}

	public String getModelitemName() {
		return modelitemName;
	}

	public MultiValueMap<String, String> getParams() {
		return params;
	}

	@Override
	public String toString() {
		return "Changelog[user=" + userName + ", message=" + message + ", model=" + modelId + ", modelitem="
				+ modelitemName + ", params=" + params + "]";
	}
}
