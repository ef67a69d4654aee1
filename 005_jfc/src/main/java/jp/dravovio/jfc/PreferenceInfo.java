/*
 * Caches one user's preference items and layers pending changes on top of them. Loaded items sit
 * in an unmodifiable map sorted by key. set and delete only record changes in updateMap and
 * deletekeys, and get reads through those changes. save hands the object to UserInfo, then folds
 * the changes into a new loaded map and clears them. The methods that read or change state are
 * synchronized on the instance.
 */
package jp.dravovio.jfc;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.jfc.model.preference.Preference;

import org.apache.log4j.Logger;

class PreferenceInfo {

	private static final Logger logger = Logger.getLogger(PreferenceInfo.class);

	private final String username;
	private final String preferenceId;

	private Map<String, Item> preferenceMap;
	Set<String> deletekeys = new HashSet<String>();
	Map<String, Item> updateMap = new HashMap<String, Item>();

	/**
	 * Without a UserInfo from UserInfoFactory the preferences start empty. close() runs even if
	 * loading throws.
	 */
	PreferenceInfo(String username) {
		this.username = username;
		Preference preference = null;
		Map<String, Item> preferenceMap = Collections.emptyMap();
		UserInfo userinfo = UserInfoFactory.getUserInfo();
		if (userinfo != null) {
			try {
				preference = userinfo.loadPreference(username);
				// If loadPreference throws, the exception propagates after close runs. Without a
				// UserInfo the map stays empty and preferenceId stays null.
				preferenceMap = new TreeMap<String, Item>();
				Item[] items = preference.getItem();
				for (Item item : items) {
					preferenceMap.put(item.getKey(), item);
				}
				preferenceMap = Collections.unmodifiableMap(preferenceMap);
			} finally {
				userinfo.close();
			}

		}
		this.preferenceId = (preference != null) ? preference.getId() : null;
		this.preferenceMap = preferenceMap;
	}

	private synchronized boolean isUpdate() {
		// updateは更新が存在しているかどうかに依存し、更新内容には依存しない
		return deletekeys.size() > 0 || updateMap.size() > 0;
	}

	/**
	 * Walks only the keys in the loaded map, going through get so that deleted keys are skipped
	 * and pending updates take precedence. Keys that exist only in updateMap are not included.
	 */
	synchronized Preference preference() {
		Preference _preference = new Preference();
		_preference.setId(preferenceId);
		for (Item item : preferenceMap.values()) {
			Item _item = get(item.getKey());
			if (_item == null)
				continue;
			_preference.addItem(_item);
		}
		return _preference;
	}

	synchronized Item get(String key) {
		// Returns a copy, so callers cannot change the cached item. A deleted key beats an update,
		// and an update beats the loaded value.
		Item item = _get(key);
		if (item != null) {
			return new Item(item);
		}
		return null;
	}

	private synchronized Item _get(String key) {
		if (deletekeys.contains(key))
			return null;
		Item item = updateMap.get(key);
		if (item != null) {
			return item;
		}
		item = preferenceMap.get(key);
		return item;
	}

	synchronized void delete(String key) {
		Item item = (Item) preferenceMap.get(key);
		// Only loaded keys are marked as deleted. A key that exists only as a pending set is just
		// dropped from updateMap.
		if (item != null) {
			deletekeys.add(key);
		}
		updateMap.remove(key);
	}

	synchronized void set(String key, String value) {
		set(key, value, null);
	}

	synchronized void set(String key, String value, String type) {
		Item item = preferenceMap.get(key);
		if (item != null) {
			// The loaded item is copied, so the loaded map keeps its old content until save.
			item = new Item(item);
		} else {
			// 初めての場合、つくる。
			item = new Item();
			item.setKey(key);
		}
		item.setContent(value);

		// 未指定の場合、juser
		if (type == null) {
			type = "juser";
		} else if (type == "juser" || type == "jfcpreferenceitem") {

		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("Illegal type (1) " + type);
			}
			// An unrecognized type is logged and still stored as given.
			if (type.equals("juser")) {
				type = "juser";
			} else if (type.equals("jfcpreferenceitem")) {
				type = "jfcpreferenceitem";
			} else {
				logger.error("Illegal type " + type);
			}
		}
		item.setType(type);
		deletekeys.remove(key);
		updateMap.put(key, item);
	}

	synchronized void save() {
		UserInfo userinfo = UserInfoFactory.getUserInfo();
		if (userinfo != null) {
			try {
				// Nothing is sent when no changes are pending. If savePreference throws, the
				// pending changes are kept and close still runs.
				if (isUpdate()) {
					logger.debug("save preference deletekeys:" + deletekeys
							+ " updateMap:" + updateMap);
					userinfo.savePreference(username, this);
					Map<String, Item> preferenceMap = new TreeMap<String, Item>(
							this.preferenceMap);
					for (String key : deletekeys) {
						preferenceMap.remove(key);
					}
					preferenceMap.putAll(updateMap);
					this.preferenceMap = Collections
							.unmodifiableMap(preferenceMap);
					updateMap.clear();
					deletekeys.clear();
				}
			} finally {
				userinfo.close();
			}
		}
	}

}
