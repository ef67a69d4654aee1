/*
 * Groups the actions that share one model idref and drives an interface generator and an
 * implementation generator for them. Both generators hold this object so they can read the
 * collected action ids. process runs the interface generator first, then the implementation
 * generator.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServiceLayerGenerator {
    protected static Logger logger = LogManager.getLogger(ServiceLayerGenerator.class.getName());

    protected Project project;
    protected String id;
    /**
     * Action ids in insertion order without duplicates; the constructor's action is not added
     * here, only actions passed to addAction.
     */
    protected Set actionSet;

    private ServiceLayerInterfaceGenerator slig;
    private ServiceLayerImplGenerator slg;

    public ServiceLayerGenerator(Action action, Project project) {
        this.project = project;
        this.id = action.getIdref();
        actionSet = new LinkedHashSet();
        slig = new ServiceLayerInterfaceGenerator(action, project, this);
        slg = new ServiceLayerImplGenerator(action, project, this);
    }

    public void addAction(Action action) {
        actionSet.add(action.getId());
    }

    public int getSizeOfAction() {
        return actionSet.size();
    }

    public String[] getActionId() {
        return (String[]) actionSet.toArray(new String[0]);
    }

    public String getId() {
        return id;
    }

    public String getServiceInterfaceName() {
        return slig.getInterfacename();
    }

    public void process() {
        slig.process();
        slg.process();
    }
}
