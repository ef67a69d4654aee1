/*
 * Reads selected system properties and passes each value through CryptoUtil with a caller-supplied
 * secret key. A static initializer builds the accepted key names once, from a comma-separated
 * system property or the defaults. Entries prefixed "regexp:" become patterns and the rest become
 * exact names. getProperty answers only keys accepted by matchEncryptoKey, and reads them through
 * the overridable getSystemProperty.
 */
package jp.dravovio.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class MyTomcatPropertySourceBase {

    protected static final String REGEXP_KEY_HEADER = "regexp:";
    protected static final String[] DEFAULT_ENCRYPTO_KEYS = new String[] { "WAGBY_DATASOURCE_PASSWORD", REGEXP_KEY_HEADER + "WAGBY_DATASOURCE_SUBDATABASE[0-9][0-9]*_PASSWORD" };
    protected static final Set<String> ENCRYPTO_KEY_SET;
    protected static final List<Pattern> ENCRYPTO_KEYPATTERN_LIST;

    static {
        String[] keys = DEFAULT_ENCRYPTO_KEYS;
        // When set, this replaces the defaults entirely; entries are not trimmed, so a space after
        // a comma stays part of the name.
        String s = System.getProperty("wagby.MyTomcatPropertySource.ENCRYPTO_KEYS");
        if (s != null) {
            keys = s.split(",");
        }

        Set<String> keySet = new HashSet<String>();
        List<Pattern> keypatternList = new ArrayList<Pattern>();
        for (String key : keys) {
            if (key.startsWith(MyTomcatPropertySourceBase.REGEXP_KEY_HEADER)) {
                // Patterns must match the whole key, so the default one accepts only one or more
                // digits between SUBDATABASE and _PASSWORD.
                Pattern pat = Pattern.compile(key.substring(MyTomcatPropertySourceBase.REGEXP_KEY_HEADER.length()));
                keypatternList.add(pat);
            } else {
                keySet.add(key);
            }
        }
        ENCRYPTO_KEY_SET = keySet;
        ENCRYPTO_KEYPATTERN_LIST = keypatternList;
    }

    public String getProperty(byte[] secretkey, String key) {
        if (matchEncryptoKey(key)) {
            String value1 = getSystemProperty(key);

            if (value1 != null) {
                CryptoUtil util = new CryptoUtil();
                try {
                    return util.decrypto(secretkey, value1);

                } catch (Exception e) {
                    try {
                System.out.println("encrypt " + key + " " + util.encrypto(secretkey, value1));
                    } catch (Exception e1) {
                e1.printStackTrace();
                    }
                    return value1;
                }
            }

            return null;
        }

        // Keys that do not match return null even when the property exists.
        return null;
    }

    @SuppressWarnings("static-method")
    public String getSystemProperty(String key) {
        return System.getProperty(key);
    }

    public boolean matchEncryptoKey(String key) {
        // Exact names are checked before the patterns are tried.
        if (ENCRYPTO_KEY_SET.contains(key)) {
            return true;
        }

        for (Pattern pat : ENCRYPTO_KEYPATTERN_LIST) {
            if (pat.matcher(key).matches()) {
                return true;
            }
        }

        return false;
    }
}
