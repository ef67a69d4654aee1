/*
 * Keeps one ServiceLayerGenerator per model idref in a lazily created singleton, so actions that
 * refer to the same model share one generator, and process runs each of them. reset drops the
 * instance, so the next getInstance starts with an empty map.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ServiceLayerコンポーネントをManagerするクラスです.
 *
 */
public class ServiceLayerGeneratorManager implements IGeneratorFactory {
    private static ServiceLayerGeneratorManager _instance = null;

    protected static Logger logger = LogManager.getLogger(ServiceLayerGeneratorManager.class.getName());

    /**
     * Keyed by action idref; being a HashMap, process visits the generators in no fixed order.
     */
    private Map slgmap = new HashMap();

    private ServiceLayerGeneratorManager() {
        super();
    }

    public static ServiceLayerGeneratorManager getInstance() {
        if (_instance == null) {
            _instance = new ServiceLayerGeneratorManager();
        }
        return _instance;
    }

    public ServiceLayerGenerator get(String id) {
        return (ServiceLayerGenerator) slgmap.get(id);
    }

    public ServiceLayerGenerator createServiceLayerGenerator(Action action, Project project) {
        if (action == null || project == null) {
            return null;
        }
        String id = action.getIdref();
        String type = action.getType();
        // Actions with no idref, an empty idref or the type showList-master get no generator, and
        // null is returned.
        if (id == null || id.length() == 0 || "showList-master".equals(type)) {
            return null;
        }
        ServiceLayerGenerator slg = this.get(id);
        // An existing generator is returned as it is; this method does not add the action to it.
        if (slg != null) {
            return slg;
        }

        slg = new ServiceLayerGenerator(action, project);
        slgmap.put(id, slg);
        return slg;
    }

    public void process() {
        Iterator it = slgmap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            ServiceLayerGenerator slg = (ServiceLayerGenerator) slgmap.get(key);
            slg.process();
        }
    }

    public static void reset() {
        _instance = null;
    }
}
