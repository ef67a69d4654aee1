/*
 * Generates the controller for an update-list action. The template receives the condition and list
 * model class names. The bean wires the store model's entity helper, the finder context lookup for
 * this action, the condition helper, and the list presentation model's helper under
 * updateListPHelper.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class ControllerGenerator_updateList extends ControllerGenerator
{
  public ControllerGenerator_updateList(Project project, Action action)
  {
    super(project, action);
  }

  protected String getTemplateFile()
  {
    return "UpdateListController.vm";
  }

  public Map<String, Object> createParameterMap()
  {
    Map<String, Object> map = super.createParameterMap();
    putCodeConditionModelClassName(map);
    putCodeListModelClassName(map);
    return map;
  }

  public String generateControllerBean(String tab)
  {
    if (!action.getValid())
    {
      return "";
    }
    ActionNode actionnode = createActionNode();
    // The store model is resolved from the action itself rather than through getStoreModel.
    final Model smodel = AppSchemaUtil.getStoreModelByAction(action);
    // dao FinderContextのIdを取得する
    final String finderContextId = ActionUtils.getFinderContextBeanId(action);
    actionnode.addPropertyrefMap("entityHelper", AppSchemaUtil.getHelperClassname(smodel));
    actionnode.addLookupmethodMap("getFinderContext", finderContextId);
    final Model cmodel = AppSchemaUtil.getConditionModel(project, action);
    actionnode.addPropertyrefMap("conditionHelper", AppSchemaUtil.getHelperClassname(cmodel));
    // The list presentation model comes from the inherited getListPModel.
    final Model ulpmodel = getListPModel();
    actionnode.addPropertyrefMap("updateListPHelper", AppSchemaUtil.getHelperClassname(ulpmodel));
    return actionnode.toString(tab);
  }
}
