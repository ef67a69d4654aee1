/*
 * Keeps one ServiceLayerGenerator per model id for the whole run and processes them all.
 * createServiceLayerGenerator returns the existing generator for an action's idref, or makes and
 * stores a new one. process then runs every stored generator. The instance is created lazily, and
 * reset discards it, so the next getInstance starts with an empty map.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class ServiceLayerGeneratorManager implements IGeneratorFactory {
    private static ServiceLayerGeneratorManager _instance = null;
    protected static Logger logger = Logger.getLogger(ServiceLayerGeneratorManager.class.getName());
    /**
     * Keyed by action idref; because it is a HashMap, process visits the ids in no defined order.
     */
    private Map slgmap = new HashMap();

    private ServiceLayerGeneratorManager() {
    }

    public static ServiceLayerGeneratorManager getInstance() {
        if (_instance == null) {
            _instance = new ServiceLayerGeneratorManager();
        }
        return _instance;
    }
    /**
     * 製作済のGeneratorを持つ
     **/
    public ServiceLayerGenerator get(String id) {
        return (ServiceLayerGenerator)slgmap.get(id);
    }

    /**
     * ServiceLayerGeneratorを作成する
     */
    public ServiceLayerGenerator createServiceLayerGenerator(Action action, Project project) {
        if (action == null || project == null)
            return null;

        String id = action.getIdref();
        String type = action.getType();
        // Null is returned for a missing or empty idref and for showList-master actions, so these
        // never get a service layer here.
        if (id == null || id.length() == 0 || "showList-master".equals(type))
            return null;

        ServiceLayerGenerator slg = get(id);
        if (slg != null)
            return slg;

        // The action is not added to the new generator's action set here.
        slg = new ServiceLayerGenerator(action, project);
        slgmap.put(id, slg);
        return slg;
    }

    public void process() {
        Iterator it = slgmap.keySet().iterator();
        while (it.hasNext()) {
            String key = (String)it.next();
            // Service層の処理
            ServiceLayerGenerator slg = (ServiceLayerGenerator)slgmap.get(key);
            slg.process();
        }
    }

    public static void reset() {
        _instance = null;
    }
}
