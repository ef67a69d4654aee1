/*
 * Describes store models one model ID at a time, caches one instance per ID, and offers each
 * model's data as a sorted key/value map, as its model info map, or as single elements looked up
 * by name. On the first call for a known ID, getInstance runs the shared static processor and
 * keeps the result on the new instance. It also indexes that model's elements by name in the
 * static mdlmap. getElement reads mdlmap by the model ID it is given, not by the instance's own
 * model, so any instance can look up any model loaded so far.
 */
package jp.dravovio.jfc.tools.spec.result;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.processor.DescribeStoreModelProcessor;
import jp.dravovio.jfc.tools.repository.processor.DescribeStoreModelProcessor.Element;
import jp.dravovio.jfc.tools.repository.processor.DescribeStoreModelProcessor.ResultImpl;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.spec.ProcResult;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

/**
 * Caches one instance per model ID. Each instance holds the result of its own model,
 * while each model's elements stay in mdlmap.
 */
public class DescribeStoreModelProcessorResult extends ProcResult {

    // fields
    private static Map<String, DescribeStoreModelProcessorResult> selfMap = new HashMap<String, DescribeStoreModelProcessorResult>();
    /**
     * Shared by every instance, so setRepositoryManager is called again before each process call.
     */
    private static DescribeStoreModelProcessor processor = new DescribeStoreModelProcessor();
    private ResultImpl result;
    /**
     * Maps a model ID to a map from element name to element, filled only by getInstance for known
     * models and never cleared.
     */
    private static Map<String, Map<String, Element>> mdlmap = new HashMap<String, Map<String, Element>>();

    // constructors
    private DescribeStoreModelProcessorResult() {
    }

    // static methods
    public static DescribeStoreModelProcessorResult getInstance(String modelId) {
        // A cached instance is returned without calling the repository or the processor again.
        DescribeStoreModelProcessorResult self = selfMap.get(modelId);
        if (self == null) {
            self = new DescribeStoreModelProcessorResult();
            RepositoryManager repman = RepositoryManagerFactory.getInstance();
            ModelInfo modelInfo = repman.getModelMap().get(modelId);
            // An unknown ID is not cached and gets no mdlmap entry, so each call repeats the
            // lookup and returns a fresh instance whose result stays null.
            if (modelInfo != null) {
                Parameter param = processor.createParameter(modelId, modelInfo);
                processor.setRepositoryManager(repman);
                self.result = (ResultImpl) processor.process(param);
                selfMap.put(modelId, self);
                // Elements are keyed by name, so when two elements share a name the later one in
                // the array wins.
                Map<String, Element> elmmap = new HashMap<String, Element>();
                for (Element element : self.result.elements) {
                    elmmap.put(element.name, element);
                }
                mdlmap.put(modelId, elmmap);
            }
        }
        return self;
    }

    // public methods
    /*
     * (non-Javadoc)
     * 
     * @see jp.dravovio.jfc.tools.spec.ProcResult#getValueMap()
     */
    @Override
    public Map<String, String> getValueMap() {
        // TreeMap orders keys as plain strings, so "element[10]/label" sorts before
        // "element[2]/label".
        Map<String, String> valmap = new TreeMap<String, String>();
        for (String action : result.actions) {
            // The key itself records the action; its value is always the "○" mark.
            valmap.put("action/" + action, "○");
        }
        for (int i=0; i<result.elements.length; i++) {
            Element element = result.elements[i];
            // Each boolean flag becomes "○" when true and an empty string when false.
            valmap.put("element[" + i + "]/hasCondition", element.hasCondition ? "○" : "");
            valmap.put("element[" + i + "]/hasShowList", element.hasShowList ? "○" : "");
            valmap.put("element[" + i + "]/isForeignKey", element.isForeignKey ? "○" : "");
            valmap.put("element[" + i + "]/isMultiple", element.isMultiple ? "○" : "");
            valmap.put("element[" + i + "]/isPrimaryKey", element.isPrimaryKey ? "○" : "");
            valmap.put("element[" + i + "]/label", element.label);
            valmap.put("element[" + i + "]/name", element.name);
            valmap.put("element[" + i + "]/rid", element.rid);
            valmap.put("element[" + i + "]/type", element.type);
        }
        // Model info entries are copied last, so a model info key equal to a generated key
        // overwrites the generated value.
        for (String key : result.modelInfoMap.keySet()) {
            valmap.put(key, result.modelInfoMap.get(key));
        }
        return valmap;
    }
    
    /**
     * Gives a new empty map when no result was loaded, otherwise the result's own map rather than
     * a copy.
     */
    public Map<String, String> getModelInfoMap() {
        if (result == null) {
            return new HashMap<String, String>();
        }
        return result.modelInfoMap;
    }
    
    /**
     * Never returns null: a missing model or element name yields a new, empty Element from the
     * processor.
     */
    public Element getElement(String modelId, String name) {
        Map<String, Element> elmmap = mdlmap.get(modelId);
        Element element;
        if (elmmap == null) {
            element = processor.new Element();
        } else {
            element = elmmap.get(name);
            if (element == null) {
                element = processor.new Element();
            }
        }
        return element;
    }

}
