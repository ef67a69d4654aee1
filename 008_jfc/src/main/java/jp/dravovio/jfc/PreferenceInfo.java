/*
 * Holds one user's preference items. The constructor loads them once through UserInfo into a
 * read-only, key-sorted map, and set() and delete() record pending changes in updateMap and
 * deletekeys without touching that map. get() and preference() read through the pending changes: a
 * deleted key comes first, then an update, then the loaded item. save() writes through UserInfo
 * and, once that succeeds, folds the pending changes into a new read-only map and clears them.
 * Every method that reads or changes the pending state is synchronized on the instance.
 */
package jp.dravovio.jfc;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.jfc.model.preference.Preference;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class PreferenceInfo {

    private static final Logger logger =
            LogManager.getLogger(PreferenceInfo.class);

    private final String username;
    private final String preferenceId;
    /**
     * Replaced as a whole by save() rather than changed in place, because it is wrapped as
     * unmodifiable; it is empty, not null, when no UserInfo is available.
     */
    private Map<String, Item> preferenceMap;
    Set<String> deletekeys = new HashSet<String>();
    Map<String, Item> updateMap = new HashMap<String, Item>();

    PreferenceInfo(String username) {
        this.username = username;
        Preference preference = null;
        Map<String, Item> preferenceMap = Collections.emptyMap();
        UserInfo userinfo = UserInfoFactory.getUserInfo();
        // With no UserInfo the preference stays empty and preferenceId ends up null.
        if (userinfo != null) {
            try {
                preference = userinfo.loadPreference(username);
                preferenceMap = new TreeMap<String, Item>();
                Item[] items = preference.getItem();
                for (Item item : items) {
                    preferenceMap.put(item.getKey(), item);
                }
                preferenceMap = Collections.unmodifiableMap(preferenceMap);
            } finally {
                // The UserInfo is closed even if loading fails; the exception then leaves the
                // constructor.
                userinfo.close();
            }
        }
        this.preferenceId = (preference != null) ? preference.getId() : null;
        this.preferenceMap = preferenceMap;
    }

    private synchronized boolean isUpdate() {
        return deletekeys.size() > 0 || updateMap.size() > 0;
    }

    synchronized Preference preference() {
        Preference _preference = new Preference();
        _preference.setId(this.preferenceId);
        // The loaded keys and the keys added by set(), in key order.
        Set<String> keys = new TreeSet<String>(preferenceMap.keySet());
        keys.addAll(updateMap.keySet());
        for (String key : keys) {
            // get() returns null for keys pending deletion, so they are left out of the result.
            Item _item = get(key);
            if (_item == null) {
                continue;
            }
            _preference.addItem(_item);
        }
        return _preference;
    }

    synchronized Item get(String key) {
        Item item = _get(key);
        if (item != null) {
            // Returns a new Item built from the stored one rather than the stored instance itself.
            return new Item(item);
        } else {
            return null;
        }
    }

    /**
     * A pending delete hides the key; otherwise a pending update wins over the loaded item.
     */
    private synchronized Item _get(String key) {
        if (deletekeys.contains(key)) {
            return null;
        }
        Item item = updateMap.get(key);
        if (item != null) {
            return item;
        }
        item = preferenceMap.get(key);
        return item;
    }

    synchronized void delete(String key) {
        // Only keys that exist in the loaded map are marked for deletion, and a key added by set()
        // but never saved is just dropped from updateMap. E.g. set("a", v) then delete("a") on a
        // new key leaves no pending change for "a".
        Item item = preferenceMap.get(key);
        if (item != null) {
            deletekeys.add(key);
        }
        updateMap.remove(key);
    }

    synchronized void set(String key, String value) {
        set(key, value, null);
    }

    synchronized void set(String key, String value, String type) {
        // Starts from the loaded item when there is one, so its other fields are carried into the
        // update.
        Item item = preferenceMap.get(key);
        if (item != null) {
            item = new Item(item);
        } else {
            item = new Item();
            item.setKey(key);
        }
        item.setContent(value);
        if (type == null) {
            type = "juser";
        } else if (type == "juser"
                || type == "jfcpreferenceitem") {
            // already one of the interned type constants
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Illegal type (1) " + type);
            }
            if (type.equals("juser")) {
                type = "juser";
            } else if (type.equals("jfcpreferenceitem")) {
                type = "jfcpreferenceitem";
            } else {
                // An unknown type is logged and still stored on the item as given.
                logger.error("Illegal type " + type);
            }
        }
        item.setType(type);
        // Clearing the delete mark lets a set() after delete() bring the key back.
        deletekeys.remove(key);
        updateMap.put(key, item);
    }

    synchronized void save() {
        UserInfo userinfo = UserInfoFactory.getUserInfo();
        if (userinfo != null) {
            try {
                if (isUpdate()) {
                    logger.debug("save preference deletekeys:" + deletekeys + " updateMap:" + updateMap);
                    // If this call throws, the pending changes and the loaded map stay as they
                    // were, and the finally block still closes the UserInfo.
                    userinfo.savePreference(username, this);
                    // update map
                    Map<String, Item> preferenceMap =
                            new TreeMap<String, Item>(this.preferenceMap);
                    for (String key : deletekeys) {
                        preferenceMap.remove(key);
                    }
                    // Deletes are applied before updates, although set() and delete() keep any key
                    // in at most one of the two collections.
                    preferenceMap.putAll(updateMap);
                    this.preferenceMap = Collections.unmodifiableMap(preferenceMap);
                    updateMap.clear();
                    deletekeys.clear();
                }
            } finally {
                userinfo.close();
            }
        }
    }

}
