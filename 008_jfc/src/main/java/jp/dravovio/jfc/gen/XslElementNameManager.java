/*
 * Records, per model, which element name the stylesheet emitted for each item name from the model
 * definition. Entries live in a two-level map keyed first by model id, then by item name. Lookups
 * walk the same path and return null on any miss. reset discards all mappings by swapping in a
 * fresh singleton.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * スタイルシートで出力された要素の名前を保持する。
 */
public class XslElementNameManager {
    /**
     * Created eagerly when the class loads. reset replaces it, so a reference obtained before a
     * reset keeps the old mappings.
     */
    private static XslElementNameManager _instance =
                                    new XslElementNameManager();

    private Map modelMap;
    protected Logger logger = LogManager.getLogger(XslElementNameManager.class.getName());

    private XslElementNameManager() {
        modelMap = new HashMap();
    }

    public static XslElementNameManager getInstance() {
        return _instance;
    }

    /**
     * @param modelid モデルのID
     * @param itemname model.xmlで定義されたDomTreeNodeの名前
     * @param xslname xslファイルで定義されたDomTreeNodeの名前
     */
    public synchronized void addElementName(String modelid, String itemname,
    										String xslname) {
        // Null arguments are silently ignored, and adding the same modelid and itemname again
        // overwrites the earlier xslname.
        if (modelid==null || itemname==null || xslname==null) return;
        Map nameMap = (Map)modelMap.get(modelid);
        if (nameMap == null) {
            nameMap = new HashMap();
            modelMap.put(modelid, nameMap);
        }
        nameMap.put(itemname, xslname);
    }

    /**
     * 指定されたmodelid,itemnameをもとに、xslファイルで定義されたDomTreeNodeの名前を返す。
     * modelid,itemnameで検索してなければnullを返す。
     */
    public synchronized String getXslName(String modelid, String itemname) {
        if (modelid==null || itemname==null) return null;
        String xslname = null;
        Map nameMap = (Map)modelMap.get(modelid);
        if (nameMap != null) {
            xslname = (String)nameMap.get(itemname);
        }
        return xslname;
    }

    public static void reset() {
        _instance = new XslElementNameManager();
    }
}
