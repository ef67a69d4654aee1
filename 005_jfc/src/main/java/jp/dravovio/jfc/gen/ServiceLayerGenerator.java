/*
 * Groups all actions that share one model id and drives the generation of that id's service
 * interface and implementation. Actions are recorded by id in insertion order. process runs the
 * interface generator before the implementation generator, and both are built with a reference
 * back to this object.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class ServiceLayerGenerator {
    protected static Logger logger = Logger.getLogger(ServiceLayerGenerator.class.getName());
    protected Project project;
    protected String id;
    /**
     * Holds action ids rather than Action objects; the LinkedHashSet keeps the order in which they
     * were added and ignores repeats.
     */
    protected Set actionSet;
    private ServiceLayerInterfaceGenerator slig;
    private ServiceLayerImplGenerator slg;

    public ServiceLayerGenerator(Action action, Project project) {
        this.project = project;
        // The constructing action is not put into actionSet; only addAction adds ids.
        this.id = action.getIdref();
        this.actionSet = new LinkedHashSet();

        this.slig = new ServiceLayerInterfaceGenerator(action, project, this);
        this.slg = new ServiceLayerImplGenerator(action, project, this);
    }

    /**
     * アクションを設定
     */
    public void addAction(Action action) {
        actionSet.add(action.getId());
    }

   /**
     * サイズ 取得
     */
    public int getSizeOfAction() {
        return actionSet.size();
    }

    public String[] getActionId() {
        return (String[])actionSet.toArray(new String[0]);
    }

    public String getId() {
        return id;
    }

    public String getServiceInterfaceName() {
        return slig.getInterfacename();
    }

    /**
     * 処理実行
     */
    public void process() {
        slig.process();
        slg.process();
    }
}
