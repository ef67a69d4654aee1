/*
 * Holds a process-wide table that maps, for each model id, item names to XSL element names. The
 * singleton is created eagerly. Both the add and the lookup synchronize on the instance. reset
 * swaps in a new, empty instance, but callers that still hold the old instance keep seeing its
 * data.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class XslElementNameManager {

    private static XslElementNameManager _instance = new XslElementNameManager();

    /**
     * key => modelID value => (key => itemname, value => xslname)
     */
    private Map modelMap = null;

    protected Logger logger = Logger.getLogger(XslElementNameManager.class.getName());

    private XslElementNameManager() {
        modelMap = new HashMap();
    }

    public static XslElementNameManager getInstance() {
        return _instance;
    }

    public synchronized void addElementName(String modelid, String itemname, String xslname) {
        // Any null argument makes the call do nothing, with no error. Adding the same model and
        // item again replaces the stored XSL name.
        if (modelid == null || itemname == null || xslname == null) {
            return;
        }
        Map nameMap = (Map) modelMap.get(modelid);
        if (nameMap == null) {
            nameMap = new HashMap();
            modelMap.put(modelid, nameMap);
        }
        nameMap.put(itemname, xslname);
    }

    /**
     * Returns null for null arguments, for an unknown model or for an unknown item.
     */
    public synchronized String getXslName(String modelid, String itemname) {
        if (modelid == null || itemname == null) {
            return null;
        }
        String xslname = null;
        Map nameMap = (Map) modelMap.get(modelid);
        if (nameMap != null) {
            xslname = (String) nameMap.get(itemname);
        }
        return xslname;
    }

    /**
     * Replaces the static instance without synchronizing. References obtained earlier still point
     * to the previous table.
     */
    public static void reset() {
        _instance = new XslElementNameManager();
    }
}
