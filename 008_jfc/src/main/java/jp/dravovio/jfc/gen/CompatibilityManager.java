/*
 * Serves generator compatibility settings from the resource bundle "gencompatibility", loaded once
 * into a shared singleton. A lookup first checks a system property of the same key, then an
 * environment variable, and only then the bundle. The typed getters fall back to parent keys by
 * removing the last dotted segment at most twice. They convert the value and return null, false or
 * an empty string when nothing usable is found. If the bundle failed to load, the getters and
 * containsKey1/containsKey2 return those defaults without looking at properties or the
 * environment, while isExistResourceKey still consults them.
 */
package jp.dravovio.jfc.gen;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

/** 
 * gencompatibility.propertiesを読み込むクラス
 */
public class CompatibilityManager {
    /** インスタンス */
    private static CompatibilityManager _instance = new CompatibilityManager();

    /** リソースバンドル名 */
    private static final String BundleBaseName = "gencompatibility";
    
    /** ResourceBundle変数で各プロパティに対応 */
    private ResourceBundle resource = null;

    /**
     * コンストラクタ
     */
    private CompatibilityManager() {
        // A missing bundle is swallowed here, leaving resource null, and the public methods handle
        // that case.
        try {
            resource = ResourceBundle.getBundle(BundleBaseName);
        } catch (MissingResourceException e) {
            // リソースが無い場合は resource が null のまま動作する
        }
    }

    /**
     *  インスタンスを取得します。
     */
    public static CompatibilityManager getInstance() {
        return _instance;
    }
    
    /**
     * キーに対応する値が登録されているかどうか
     * @param key キー
     * @return true:登録有 / false:登録無
     */
    public boolean isExistResourceKey(String key) {
    	// True when the exact key is found in any of the three sources. Unlike the getters it
    	// tries no parent keys, and a blank value still counts as present.
    	try {
    		getResourceValue(key);
    	} catch (MissingResourceException e) {
    		return false;
    	}
    	return true;
    }
    
    private String getResourceValue(String key) {
    	// System properties override environment variables, which override the bundle. Absence is
    	// reported as MissingResourceException, which ResourceBundle.getString also throws, so
    	// callers handle a missing bundle and a missing key the same way.
    	String value = System.getProperty(key);
    	if (value != null) {
    		return value;
    	}
    	value = System.getenv(key);
    	if (value != null) {
    		return value;
    	}
    	if (resource == null) {
    		throw new MissingResourceException("resource bundle not found", BundleBaseName, key);
    	}
    	return resource.getString(key);
    }

    /**
     * Same precedence as getResourceValue, but it dereferences resource directly, so it is called
     * only after the null checks in containsKey1 and containsKey2.
     */
    private boolean containsKey(String key) {
    	if (System.getProperty(key) != null) {
    		return true;
    	}
    	if (System.getenv(key) != null) {
    		return true;
    	}
    	return resource.containsKey(key);
    }

    /**
     * gencompatibility.propertiesの定義をvalue intに変換して返す
     * @param key キー文字列
     * @return value ("MAX_VALUE" → "Integer.MAX_VALUE"、int以外の時はnullを返す)
     */
    public String getIntValueAsString(final String key) {
        // For key "a.b.c" the lookup tries "a.b.c", then "a.b", then "a". A parent is tried only
        // when the more specific key is missing; a key that exists with a blank value stops the
        // search and yields null.
        String value = null;
        if (resource != null) {
            try {
                String s = getResourceValue(key);
                if (StringUtils.isNotBlank(s)) {
                    value = toIntAsString(s);
                }
            } catch (MissingResourceException e) {
                int ptr = key.lastIndexOf(".");
                if (ptr > 0) {
                    String nextKey = key.substring(0, ptr);
                    try {
                        String s = getResourceValue(nextKey);
                        if (StringUtils.isNotBlank(s)) {
                            value = toIntAsString(s);
                        }
                    } catch (MissingResourceException e2) {
                        ptr = nextKey.lastIndexOf(".");
                        if (ptr > 0) {
                            nextKey = nextKey.substring(0, nextKey.lastIndexOf("."));
                            try {
                                String s = getResourceValue(nextKey);
                                if (StringUtils.isNotBlank(s)) {
                                    value = toIntAsString(s);
                                }
                            } catch (MissingResourceException e1) {
                            }
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * Turns "MAX_VALUE" or "MIN_VALUE", in any letter case, into the matching Integer constant
     * expression. It returns a parseable number such as "100" unchanged, and null for anything
     * else, such as "1.5" or " 42".
     */
    private String toIntAsString(String s) {
        String value = null;
        if (s.equalsIgnoreCase("MAX_VALUE")) {
            value = "Integer.MAX_VALUE";
        } else if (s.equalsIgnoreCase("MIN_VALUE")) {
            value = "Integer.MIN_VALUE";
        } else {
            try {
                Integer.parseInt(s);
                value = s;
            } catch (NumberFormatException e) {
                // int型への変換ができないもの
            }
        }
        return value;
    }

    /**
     * gencompatibility.propertiesの定義をvalue booleanに変換して返す
     * @param key キー文字列
     * @return value(初期状態では、falseを返す)
     */
    public boolean getBooleanValue(final String key) {
        // Uses the same fallback as getIntValueAsString. Boolean.valueOf is true only for "true"
        // ignoring case, so any other text, like a missing or blank value, gives false.
        Boolean value = null;
        if (resource != null) {
            try {
                String s = getResourceValue(key);
                if (StringUtils.isNotBlank(s)) {
                    value = Boolean.valueOf(s);
                }
            } catch (MissingResourceException e) {
                int ptr = key.lastIndexOf(".");
                if (ptr > 0) {
                    String nextKey = key.substring(0, ptr);
                    try {
                        String s = getResourceValue(nextKey);
                        if (StringUtils.isNotBlank(s)) {
                            value = Boolean.valueOf(s);
                        }
                    } catch (MissingResourceException e2) {
                        ptr = nextKey.lastIndexOf(".");
                        if (ptr > 0) {
                            nextKey = nextKey.substring(0, nextKey.lastIndexOf("."));
                            try {
                                String s = getResourceValue(nextKey);
                                if (StringUtils.isNotBlank(s)) {
                                    value = Boolean.valueOf(s);
                                }
                            } catch (MissingResourceException e1) {
                                // valueはnullと判断する
                            }
                        }
                    }
                }
            }
        }
        if(value == null) {
        	value=Boolean.FALSE;
        }
        return value;
    }

    /**
     * gencompatibility.propertiesの定義をvalue Stringに変換して返す(値が設定されていない場合、空文字を返す)
     * @param key キー文字列
     * @return value
     */
    public String getStringValue(final String key) {
        // Same fallback chain; a missing or blank value is returned as an empty string, never
        // null.
        String value = null;
        if (resource != null) {
            try {
                String s = getResourceValue(key);
                if (StringUtils.isNotBlank(s)) {
                    value = s;
                }
            } catch (MissingResourceException e) {
                int ptr = key.lastIndexOf(".");
                if (ptr > 0) {
                    String nextKey = key.substring(0, ptr);
                    try {
                        String s = getResourceValue(nextKey);
                        if (StringUtils.isNotBlank(s)) {
                            value = s;
                        }
                    } catch (MissingResourceException e2) {
                        ptr = nextKey.lastIndexOf(".");
                        if (ptr > 0) {
                            nextKey = nextKey.substring(0, nextKey.lastIndexOf("."));
                            try {
                                String s = getResourceValue(nextKey);
                                if (StringUtils.isNotBlank(s)) {
                                    value = s;
                                }
                            } catch (MissingResourceException e1) {
                            }
                        }
                    }
                }
            }
        }

        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * キーと1階層上の親キーの存在を判定する
     * @param fullKey キー文字列
     * @return true:キーの存在
     */
    public boolean containsKey1(final String fullKey) {
        // Checks the key and then its parent one level up, for example "x.y.z" and then "x.y"; a
        // key with a blank value counts as present here.
        if (resource == null) {
            return false;
        }
        String subpackageFullName = fullKey;
        if (containsKey(subpackageFullName)) {
            return true;
        } else {
            int ptr = subpackageFullName.lastIndexOf(".");
            if (ptr > 0) {
                subpackageFullName = subpackageFullName.substring(0, ptr);
                if (containsKey(subpackageFullName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * キーと2階層上までの親キーの存在を判定する
     * @param fullKey キー文字列
     * @return true:キーの存在
     */
    public boolean containsKey2(final String fullKey) {
        // Like containsKey1 but also checks the grandparent, so "x.y.z" tries "x.y.z", "x.y" and
        // "x".
        if (resource == null) {
            return false;
        }
        String subpackageFullName = fullKey;
        if (containsKey(subpackageFullName)) {
            return true;
        } else {
            int ptr = subpackageFullName.lastIndexOf(".");
            if (ptr > 0) {
                subpackageFullName = subpackageFullName.substring(0, ptr);
                if (containsKey(subpackageFullName)) {
                    return true;
                } else {
                    ptr = subpackageFullName.lastIndexOf(".");
                    if (ptr > 0) {
                        subpackageFullName = subpackageFullName.substring(0, subpackageFullName.lastIndexOf("."));
                        if (containsKey(subpackageFullName)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

}
