package jp.dravovio.jfc.service;

import jp.dravovio.jfc.controller.LogonForm;

/**
 * ログオン処理の前にフォームの値を加工するフィルタ。
 * プロパティ jp.dravovio.jfc.LogonFormFilterName でクラス名を指定する。
 */
public interface LogonFormFilter {

	/**
	 * @param form ログオンフォーム
	 */
	void doFilter(LogonForm form);
}
