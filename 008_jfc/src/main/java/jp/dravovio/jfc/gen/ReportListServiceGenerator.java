/*
 * Collects the project's `showList` actions that have print definitions, whose first data item
 * refers to a model, and whose screen type is known. These actions are grouped into lists keyed by
 * the action's idref, once, at construction. `process` then hands each group to a new
 * `ReportListServiceImplGenerator`, and `getApplicationContextBean` builds a fresh one for a
 * single idref on demand.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReportListServiceGenerator
{
  protected static Logger logger = LogManager.getLogger(ReportListServiceGenerator.class.getName());

  protected Project project;
  protected Map<String,List<Action>> actionMap;

  public ReportListServiceGenerator(Project project)
  {
    this.project = project;
    this.actionMap = checkAction(project);
  }

  /**
   * A `LinkedHashMap` keeps groups in the order their first action appears in the project content.
   * A `null` project or `null` content yields an empty map.
   */
  private Map checkAction(Project project) {
    Map map = new LinkedHashMap();

    if (project == null) {
      return map;
    }
    IProjectChoice[] ipc = project.getContent();
    if (ipc == null) {
      return map;
    }

    for (int i = 0; i < ipc.length; i++)
      if ((ipc[i] instanceof Action))
      {
        Action action = (Action)ipc[i];

        if ("showList".equals(action.getType())) {
          Print[] prints = AppSchemaUtil.getPrint(action);
          if ((prints != null) && (prints.length != 0))
          {
            Model model = getDataitemIdrefModel(action);
            if ((model != null) && (ReportListServiceImplGenerator.getScreentype(action) != null)) {
              // The first qualifying action for an idref creates that idref's list, and later ones
              // are appended in project order.
              List l = (List)map.get(action.getIdref());
              if (l == null) {
                l = new ArrayList();
                map.put(action.getIdref(), l);
              }

              l.add(action);
            }
          }
        }
      }
    return map;
  }

  /**
   * Only the first data item of the action's data list is examined. A `null` result means there is
   * no data list, no data items, or the first item's idref is not a `Model`.
   */
  public static Model getDataitemIdrefModel(Action action) {
    Datalist datalist = AppSchemaUtil.getDatalist(action);
    if (datalist == null) {
      return null;
    }

    Dataitem[] dataitems = datalist.getDataitem();
    if ((dataitems == null) || (dataitems.length == 0)) {
      return null;
    }

    Dataitem dataitem = dataitems[0];
    IRNode node = dataitem.getIdrefAsIRNode();
    if ((node != null) && ((node instanceof Model)))
    {
      return (Model)node;
    }

    return null;
  }

  /**
   * Callers get a read-only view of the map. The lists inside it are the generator's own mutable
   * lists.
   */
  public Map<String, List<Action>> getActionMap()
  {
    return Collections.unmodifiableMap(this.actionMap);
  }

  public void process()
  {
    for (String modelid : this.actionMap.keySet()) {
      ReportListServiceImplGenerator gen = new ReportListServiceImplGenerator(this.project, modelid, (List)this.actionMap.get(modelid));

      gen.process();
    }
  }

  /**
   * Returns `null` for an idref that has no qualifying `showList` action. Otherwise it builds a
   * new implementation generator on each call, without running its `process`.
   */
  public ApplicationContextBean getApplicationContextBean(String modelid)
  {
    List l = (List)this.actionMap.get(modelid);
    if (l == null) {
      return null;
    }
    ReportListServiceImplGenerator gen = new ReportListServiceImplGenerator(this.project, modelid, l);

    return gen.getApplicationContextBean();
  }
}
