package jp.dravovio.jfc.tools.xls2appschema;

import java.util.Comparator;

import jp.dravovio.jfc.gen.appschema.Permission;

/**
 * Orders permissions by name, then by action, as the ACL written into appschema.xml lists them.
 */
public class PermissionComparator implements Comparator<Permission> {

	@Override
	public int compare(Permission o1, Permission o2) {
		int i = o1.getName().compareTo(o2.getName());
		if (i != 0) {
			return i;
		}
		return o1.getAction().compareTo(o2.getAction());
	}
}
