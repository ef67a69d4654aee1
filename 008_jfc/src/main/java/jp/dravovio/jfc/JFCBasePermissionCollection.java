/*
 * Keeps JFCBasePermission objects in a synchronized map keyed by permission name, so one name
 * holds at most one entry. Adding a name that is already present replaces the entry with a
 * permission whose actions are the union of both. implies() looks up the exact name first and then
 * wider wildcard names until it reaches "*".
 */
package jp.dravovio.jfc;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class JFCBasePermissionCollection extends PermissionCollection {
	private static final Logger logger = LogManager.getLogger(JFCBasePermissionCollection.class);

	private Map permissions = Collections.synchronizedMap(new HashMap());

	public void add(Permission permission) {
		// Only JFCBasePermission is accepted, because merge() and the map values rely on that
		// type.
		if (!(permission instanceof JFCBasePermission)) {
			logger.debug("Wrong permission type");
			throw new IllegalArgumentException("Wrong permission type");
		}

		String name = permission.getName();

		JFCBasePermission inTable = (JFCBasePermission) permissions.get(name);
		// A second add() for the same name does not overwrite the first: the actions are merged,
		// so earlier grants are kept.
		if (inTable != null) {
			permission = merge((JFCBasePermission) permission, inTable);
		}
		if (logger.isDebugEnabled())
			logger.debug("add " + permission.toString());
		permissions.put(name, permission);
	}

	public Enumeration elements() {
		return Collections.enumeration(permissions.values());
	}

	public boolean implies(Permission permission) {
		if (!(permission instanceof JFCBasePermission))
			return false;
		String name = permission.getName();
		// Each pass widens the name by one segment. For "a.b.c" it tries "a.b.c", "a.b.*", "a.*"
		// and "*", then returns false. A name with no dot at index 1 or later goes straight to
		// "*".
		for (;;) {
			logger.debug("name=" + name);
			Permission inTable = (Permission) permissions.get(name);
			if ((inTable != null) && inTable.implies(permission))
				return true;
			if (name.equals("*")) {
				return false;
			}
			else {
				int dotIndex;
				if (name.endsWith(".*")) {
					// For a name already ending in ".*", the search starts before that suffix, so
					// the previous segment is dropped.
					dotIndex = name.lastIndexOf('.', name.length() - 3);
				}
				else {
					dotIndex = name.lastIndexOf('.');
				}
				if (dotIndex > 0) {
					name = name.substring(0, dotIndex) + ".*";
				}
				else {
					name = "*";
				}
			}
		}
	}
	
	/**
	 * The union of both action lists is built in a HashSet, so duplicates are removed and the
	 * order of the joined actions is not fixed. The name is taken from p1.
	 */
	protected JFCBasePermission merge(JFCBasePermission p1, JFCBasePermission p2) {
		HashSet set = new HashSet();
		set.addAll(Arrays.asList(p1.getActionsList()));
		set.addAll(Arrays.asList(p2.getActionsList()));
		StringBuffer buf = new StringBuffer();
		Iterator i = set.iterator();
		if (i.hasNext()) {
			for (;;) {
				buf.append(i.next().toString());
				if (i.hasNext()) {
					buf.append(",");
				}
				else {
					break;
				}
			}
		}
		return createPermission(p1.getName(), buf.toString());
	}
	
	/**
	 * This is a hook that subclasses can override so that merged entries are created as their own
	 * permission type.
	 */
	protected JFCBasePermission createPermission(String name, String actions) {
		return new JFCBasePermission(name, actions);
	}
}
