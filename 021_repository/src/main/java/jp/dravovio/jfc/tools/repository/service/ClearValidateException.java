/*
 * Keeps ValidateException's list and notsave flag unchanged; only the type tells callers that the
 * statuses were cleared, not raised.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.util.List;

import jp.dravovio.jfc.tools.repository.validator.ErrorStatus;

/**
 * 変更によって、以前に記録した誤りが解消したことを知らせる例外。errorStatus は解消した誤りです。
 */
public class ClearValidateException extends ValidateException {

	private static final long serialVersionUID = 1L;

	public ClearValidateException(List<ErrorStatus> errorStatus, boolean notsave) {
		super(errorStatus, notsave);
	}
}
