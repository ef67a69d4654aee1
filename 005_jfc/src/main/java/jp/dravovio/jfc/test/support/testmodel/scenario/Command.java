/*
 * Loads every key and value of the gentest resource bundle once into a map owned by a lazily
 * created single instance, and answers lookups from that map.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;

public class Command {

    /**
     * instance
     */
    private static Command _instance = null;

    /**
     * command entry map
     */
    private Map<String, String> commandMap = new HashMap<>();

    /**
     * get instance
     * @return instance
     */
    public static Command getInstance() {
        if (_instance == null) {
            _instance = new Command();
        }
        return _instance;
    }

    /**
     * Command.
     */
    private Command() {
        ResourceBundle resource = ResourceBundle.getBundle("gentest");
        if (resource != null) {
            for (Enumeration<String> e = resource.getKeys(); e.hasMoreElements();) {
                String key = e.nextElement();
                String value = resource.getString(key);
                commandMap.put(key, value);
            }
        }
    }

    /**
     * get command.
     * @param key key
     * @return entry
     */
    public String get(String key) {
        // defaultIfBlank falls back to the key itself, so get("x") returns "x" when the bundle has
        // no entry x or maps it to whitespace.
        return StringUtils.defaultIfBlank(commandMap.get(key), key);
    }

}
