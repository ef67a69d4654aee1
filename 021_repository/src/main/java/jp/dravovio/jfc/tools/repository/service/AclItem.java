/*
 * Bean for one ACL row: the principal as a key-value map and one map per permission column, in
 * list order. Both are stored as given, with no copy or check.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.util.List;
import java.util.Map;

/**
 * モデルのアクセス制御 (ACL) の1行: プリンシパルと、各権限列の設定。
 */
public class AclItem {

	private Map<String, String> principal;
	private List<Map<String, String>> permissions;

	public Map<String, String> getPrincipal() {
		return principal;
	}

	public void setPrincipal(Map<String, String> principal) {
		this.principal = principal;
	}

	public List<Map<String, String>> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<Map<String, String>> permissions) {
		this.permissions = permissions;
	}
}
