/*
 * Loads messages from a ResourceBundle named by a base name and looks up values by key, formatting
 * them with MessageFormat parameters when given. Instances are shared per base name through a
 * static map filled by the synchronized getInstance; a name whose bundle cannot be found is not
 * stored, so later calls try to load it again. Composite keys are built by joining parts with
 * dots, and list lookups read numbered keys such as key.0, key.1 until one is missing. When debug
 * logging is enabled, each value found gets its key appended in parentheses.
 */
package jp.dravovio.util;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ResourceManager
        implements Serializable {
    static final Logger logger = Logger.getLogger(ResourceManager.class);

    static final long serialVersionUID = -3277753372178441223L;

    static final String MissingResourceFileMessage = "Resource file {0} is not found.";

    /**
     * Maps base name to ResourceManager; getInstance is the only shown writer, and it is
     * synchronized.
     */
    static HashMap resourceBundleMap = new HashMap();
    String BundleBaseName;

    private ResourceManager() {
    }

    public ResourceManager(String bundlename) {
        this.BundleBaseName = bundlename;
    }

    @SuppressWarnings("unchecked")
    public static synchronized ResourceManager getInstance(String bundlename) {
        ResourceManager resman = (ResourceManager) resourceBundleMap.get(bundlename);
        if (resman == null) {
            resman = new ResourceManager(bundlename);
            if ((resman != null) && (resman.getBundle() == null)) {
                return null;
            }
            resourceBundleMap.put(bundlename, resman);
        }
        return resman;
    }

    /**
     * Resolved on every call, relying on ResourceBundle's own caching; a missing bundle prints a
     * message to standard error and returns null, so getKeys and getValue then throw
     * NullPointerException.
     */
    protected ResourceBundle getBundle() {
        ResourceBundle res = null;
        try {
            res = ResourceBundle.getBundle(this.BundleBaseName);
        } catch (MissingResourceException e) {
            Object[] values = {this.BundleBaseName};
            System.err.println(new MessageFormat(MissingResourceFileMessage).format(values));
        }
        return res;
    }

    public Enumeration<String> getKeys() {
        return getBundle().getKeys();
    }

    /**
     * Joins each element's toString with dots, e.g. {"menu", 3} gives "menu.3"; an empty array
     * gives the empty string, and a null element throws.
     */
    public String getKeyString(Object[] keys) {
        StringBuilder sb = new StringBuilder();

        int size = keys.length;
        if (size == 0) {
            return sb.toString();
        }
        int i = 0;
        String key;
        while (true) {
            key = keys[i].toString();
            sb.append(key);
            if (++i >= size) {
                return sb.toString();
            }
            sb.append(".");
        }
    }

    public String getKeyString(List keys) {
        return getKeyString(StringUtil.list2StringArray(keys));
    }

    /**
     * A missing key gives null and is only logged at debug level, so callers must handle null;
     * with debug enabled a found value becomes e.g. "Save(button.save)".
     */
    public String getValue(String key) {
        String ret = null;
        try {
            ret = getBundle().getString(key);
            if (logger.isDebugEnabled()) {
                if (ret != null) {
                    ret = ret + "(" + key + ")";
                } else {
                    logger.debug("resource " + key
                            + " is null");
                }
            }
        } catch (MissingResourceException e) {
            if (logger.isDebugEnabled()) {
                logger.debug("missing resource " + key, e);
            }
        }

        return ret;
    }

    public String getValue(String key, String s) {
        Object[] params = {s};
        return getValue(key, params);
    }

    /**
     * The value is used as a MessageFormat pattern, so "Hello {0}" with params {"World"} gives
     * "Hello World"; a missing key gives a "(resource ... is not found.)" text instead of null.
     */
    public String getValue(String key, Object[] params) {
        String s = getValue(key);
        if (s != null) {
            MessageFormat mf;
            if ((mf = new MessageFormat(getValue(key))) != null) {
                return mf.format(params);
            }
        }
        return "(resource " + key + " is not found.)";
    }

    public String getValue(String[] key) {
        return getValue(getKeyString(key));
    }

    /**
     * Collects key.0, key.1, ... in order and stops at the first missing index, so a gap hides
     * later entries; an absent key.0 gives an empty list.
     */
    protected List getValueList(String key) {
        ArrayList v = new ArrayList();

        int i = 0;

        String s = null;
        do {
            s = getValue(key + "." + i);

            if (s == null) {
                break;
            }
            i++;
            v.add(s);
        }

        while (true);

        if (i == 0) {
            if ((s = getValue(key + ".0")) != null) {
                v.add(s);
            }
        }
        return v;
    }

    /**
     * Same numbering one level deeper: entry i is the array built from key.i.0, key.i.1, ..., and
     * the loop stops when StringUtil.list2StringArray returns null.
     */
    protected List getValueList2(String key) {
        ArrayList v = new ArrayList();

        int i = 0;
        String[] s = null;
        do {
            s = StringUtil.list2StringArray(getValueList(key + "." + i));

            if (s == null) {
                break;
            }
            i++;
            v.add(s);
        }

        while (true);

        if (i == 0) {
            if ((s = StringUtil.list2StringArray(getValueList(key + ".0"))) != null) {
                v.add(s);
            }
        }
        return v;
    }

    public String[] getValueStrArray(String key) {
        return StringUtil.list2StringArray(getValueList(key));
    }

    public String[] getValueStrArray(List key) {
        return getValueStrArray(getKeyString(key));
    }

    public String[] getValueStrArray(Object[] key) {
        return getValueStrArray(getKeyString(key));
    }

    public String[][] getValueStrArray2(String key) {
        return StringUtil.list2StringArray2(getValueList2(key));
    }

    public String[][] getValueStrArray2(List key) {
        return StringUtil.list2StringArray2(getValueList2(getKeyString(key)));
    }

    public String[][] getValueStrArray2(Object[] key) {
        return StringUtil.list2StringArray2(getValueList2(getKeyString(key)));
    }
}
