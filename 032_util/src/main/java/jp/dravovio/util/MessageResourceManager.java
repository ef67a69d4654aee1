/*
 * Looks up localized messages in the "message" resource bundle, which is loaded lazily and kept in
 * a static field. Both lookup methods build a dotted key from a prefix and their arguments. When
 * the bundle or the entry is absent, they return that key itself.
 */
package jp.dravovio.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

@Deprecated
public class MessageResourceManager {

    /**
     * Null until the first successful load. A failed load leaves it null, so each later lookup
     * tries to load again.
     */
    private static ResourceBundle _me = null;

    /**
     * Read only when the bundle is first loaded, so changing it after a successful load has no
     * effect.
     */
    public static String PROPERTYNAME = "message";

    public MessageResourceManager() {
    }

    private static void prepareResourceManager() {
        if (_me == null) {
            try {
                _me = ResourceBundle.getBundle(PROPERTYNAME);

            } catch (MissingResourceException e) {
                _me = null;
            }
        }
    }

    public static String getMessageForCode(Class cls, String res) {
        if (_me == null) {
            prepareResourceManager();
        }

        // For example, a class named a.B and res "title" give the key "code.a.B.title", which is
        // returned unchanged if the bundle lacks it.
        String fullpath = "code." + cls.getName() + "." + res;

        if (_me == null) {
            return fullpath;
        }
        String ret;
        try {
            ret = _me.getString(fullpath);
        } catch (MissingResourceException e) {
            return fullpath;
        }
        if (ret == null) {
            return fullpath;
        } else {
            return ret;
        }
    }

    public static String getMessageForJSP(String filename, String res) {
        if (_me == null) {
            prepareResourceManager();
        }

        // Same fallback rules as getMessageForCode, with keys of the form jsp.<filename>.<res>.
        String fullpath = "jsp." + filename + "." + res;

        if (_me == null) {
            return fullpath;
        }
        String ret;
        try {
            ret = _me.getString(fullpath);
        } catch (MissingResourceException e) {
            return fullpath;
        }
        if (ret == null) {
            return fullpath;
        } else {
            return ret;
        }
    }
}
