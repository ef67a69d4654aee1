/*
 * Maps slash-separated path strings with 1-based bracket indexes, such as /item[2]/name, to
 * values, and answers lookups relative to a context prefix. Children made by newContext and
 * getRPathLists keep a parent link, and every lookup falls back up that chain under the same full
 * key. Throughout, an empty string value is treated as absent.
 */
package jp.dravovio.jfc.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RPathList {
	private RPathList	parent_;
	/**
	 * Absolute prefix ending in "/", prepended to every key given to a lookup.
	 */
	private String		context_	= "/";
	private Map			paths_;

	public RPathList() {
		paths_ = new HashMap();
	}

	public RPathList(final Map paths) {
		paths_ = paths;
	}

	/**
	 * The child's map is empty. From the root, newContext("a") gives context "/a/", and
	 * getValue("b") then finds "/a/b" in the parent.
	 */
	public RPathList newContext(final String context) {
		final RPathList newPathList = new RPathList();
		newPathList.parent_ = this;
		newPathList.context_ = context_ + context + "/";
		return newPathList;
	}

	public RPathList[] getRPathLists(final String key) {
		final List list = new ArrayList();
		_makeRPathList(key, list);
		final RPathList[] result = new RPathList[list.size()];
		return (RPathList[]) list.toArray(result);
	}

	/**
	 * Stops at the first index with no matching path anywhere in the chain. An index whose values
	 * are all null or "" is skipped without stopping, so the result can hold fewer entries than
	 * there are indexes.
	 */
	private void _makeRPathList(final String key, final List list) {
		final String start = context_ + key + "[";
		int index = 1;
		while (true) {
			final List pathNames = new ArrayList();
			_findPathNames(start + index + "]", pathNames);
			if (pathNames.size() == 0) {
				return;
			}
			if (!_isNullInput(pathNames)) {
				list.add(_makeRPathList(pathNames, key));
			}
			index++;
		}
	}

	private boolean _isNullInput(final List pathNames) {
		final int size = pathNames.size();
		for (int i = 0; i < size; i++) {
			final String value = _findValue((String) pathNames.get(i));
			if (value != null && !"".equals(value)) {
				return false;
			}
		}
		return true;
	}

	private void _findPathNames(final String start, final List list) {
		_findPathNames(start, list, false);
	}

	/**
	 * Collects matches here and then in each ancestor, duplicates included.
	 */
	private void _findPathNames(final String start, final List list, final boolean isCompleteMatch) {
		final Set paths = paths_.keySet();
		final Iterator iter = paths.iterator();
		while (iter.hasNext()) {
			final String path = (String) iter.next();
			if (isCompleteMatch) {
				if (path.equals(start)) {
					list.add(path);
				}
			} else {
				if (path.startsWith(start)) {
					list.add(path);
				}
			}
		}
		if (parent_ != null) {
			parent_._findPathNames(start, list, isCompleteMatch);
		}
	}

	/**
	 * Drops the bracket index. With context "/" and key "item", "/item[2]/name" has index2 6 and
	 * ']' at 7, giving "/item/name"; "/item[2]" alone becomes "/item".
	 */
	private RPathList _makeRPathList(final List pathnames, final String key) {
		final RPathList newPathList = new RPathList();
		newPathList.parent_ = this;
		newPathList.context_ = context_;
		final String basePath = context_ + key;
		final int index1 = basePath.length();
		final int index2 = index1 + "[".length();
		final int size = pathnames.size();
		for (int i = 0; i < size; i++) {
			final String path = (String) pathnames.get(i);
			final int index3 = path.indexOf(']', index2);
			String newPath = null;
			if (index3 + 1 == path.length()) {
				newPath = basePath;
			} else {
				newPath = basePath + "/" + path.substring(index3 + "]/".length());
			}
			// Each value is resolved through the chain now and copied into the child's own map.
			newPathList.paths_.put(newPath, _findValue(path));
		}
		return newPathList;
	}

	/**
	 * Exact match in this list or an ancestor; an entry with an empty value still counts.
	 */
	public boolean hasNode(final String key) {
		final List list = new ArrayList();
		_findPathNames(context_ + key, list, true);
		return (list.size() > 0);
	}

	public boolean hasValue(final String key) {
		return (getValue(key) != null);
	}

	public String getValue(final String key) {
		final String fullKey = _getFullKey(key);
		Object value = paths_.get(fullKey);
		if ("".equals(value)) {
			value = null;
		}
		if (value == null) {
			if (parent_ != null) {
				return parent_._findValue(fullKey);
			}
			return null;
		} else {
			return value.toString();
		}
	}

	/**
	 * An empty key names the context itself: "/a/" gives "/a".
	 */
	private String _getFullKey(final String key) {
		if ("".equals(key)) {
			return context_.substring(0, context_.length() - 1);
		} else {
			return context_ + key;
		}
	}

	/**
	 * Otherwise reads key[1], key[2]... until the first null or empty value, so a gap ends the
	 * array.
	 */
	public String[] getValues(final String key) {
		String value = getValue(key);
		if (value != null) {
			return new String[] { value };
		}
		final List list = new ArrayList();
		for (int i = 1;; i++) {
			value = getValue(key + "[" + i + "]");
			if (value == null) {
				break;
			}
			list.add(value);
		}
		final String[] result = new String[list.size()];
		return (String[]) list.toArray(result);
	}

	public String[] getValues_NEW(final String key) {
		String value = getValue(key);
		if (value != null) {
			// indexを持たないもの
			// "a/b/c/d"とかな場合
			return new String[] { value };
		}

		// Unlike getValues, this keeps gaps below the highest valued index as nulls: keys "/k[1]"
		// and "/k[3]" give {v1, null, v3}.
		int maxIndex = _findMaxIndex(key);
		final List list = new ArrayList();
		for (int i = 1; i <= maxIndex; i++) {
			value = getValue(key + "[" + i + "]");
			list.add(value);
		}
		final String[] result = new String[list.size()];
		return (String[]) list.toArray(result);
	}

	/**
	 * Scans only this list's own keys, not its ancestors', for the full key plus exactly "[n]".
	 * Non-numeric n is ignored, and n counts only if it has a value, so 0 means none.
	 */
	private int _findMaxIndex(final String key) {
		final String[] keys = _getKeys();
		int maxIndex = 0;
		for (int i = 0; i < keys.length; i++) {
			String curKey = keys[i];
			if (curKey.startsWith(_getFullKey(key))) {
				String tmp = curKey.substring(_getFullKey(key).length());
				if (tmp.startsWith("[")) {
					int pos = tmp.indexOf(']');
					if (pos != -1) {
						if (tmp.length() == (pos + 1)) {
							try {
								int curIndex = Integer.parseInt(tmp.substring(1, pos));
								if (curIndex >= maxIndex) {
									if (getValue(key + "[" + curIndex + "]") != null) {
										// 値があった
										maxIndex = curIndex;
									}
								}
							} catch (NumberFormatException e) {
							}
						}
					}
				}
			}
		}
		return maxIndex;
	}

	private String[] _getKeys() {
		final Object[] keyObjects = paths_.keySet().toArray();
		String[] keys = new String[keyObjects.length];
		for (int i = 0; i < keyObjects.length; i++) {
			keys[i] = keyObjects[i].toString();
		}
		return keys;
	}

	private String _findValue(final String key) {
		Object value = paths_.get(key);
		if ("".equals(value)) {
			value = null;
		}
		if (value == null) {
			if (parent_ != null) {
				return parent_._findValue(key);
			}
			return null;
		} else {
			return value.toString();
		}
	}

	public static boolean isLeaf(final String path) {
		return (path.indexOf("/") == -1);
	}

	public static String getCurrentContext(final String path) {
		final int index = path.indexOf("/");
		if (index == -1) {
			return path;
		}
		return path.substring(0, index);
	}

	/**
	 * Both "item[2]/name" and "item/name" give "item".
	 */
	public static String getCurrentContextName(final String path) {
		int index = getCurrentContext(path).indexOf("[");
		if (index == -1) {
			index = path.indexOf("/");
		}
		if (index == -1) {
			return path;
		}
		return path.substring(0, index);
	}

	/**
	 * Returns the index 0-based: "item[2]/name" gives 1, and a first segment with no bracket gives
	 * -1.
	 */
	public static int getCurrentContextIndex(final String path) {
		final String current = getCurrentContext(path);
		int index = current.indexOf("[");
		if (index == -1) {
			return -1;
		}
		int index2 = path.indexOf("]");
		String number = path.substring(index + 1, index2);
		return Integer.parseInt(number) - 1;
	}

	public static String getNextPath(final String path) {
		final int index = path.indexOf("/");
		if (index == -1) {
			return null;
		}
		return path.substring(index + 1);
	}

}
