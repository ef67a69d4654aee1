package jp.dravovio.jfc;

import java.net.URL;
import java.security.Permission;

public interface CheckPermission {

	/**
	 * 初期設定セキュリティ時のチェック結果を設定
	 *
	 * @param b
	 */
	void setDefaultIgnoreSecuritycheck(boolean b);

	boolean getDefaultIgnoreSecuritycheck();

	/**
	 * デフォルトのポリシーファイル場所を設定
	 *
	 * @param url
	 */
	void setDefaultSecurityPolicyUrl(URL url);

	URL getDefaultSecurityPolicyUrl();

	/**
	 *
	 * @param user
	 * @param perm
	 * @return true:OK, false:NOT_OK
	 */
	boolean process(User user, Permission perm);

	/**
	 * Takes the policy URL and the ignore flag as arguments, where the setters above store default
	 * values of the same kind.
	 */
	boolean process(User user, Permission perm, URL url,
		boolean ignoreSecuritycheck);
}
