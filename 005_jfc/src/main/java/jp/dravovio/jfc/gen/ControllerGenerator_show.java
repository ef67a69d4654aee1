/*
 * Generates the controller for a show action from the ShowController.vm template, whose parameters
 * gain the presentation model class name, wizard target items and primary keys.
 * generateControllerBean writes the bean definition and wires helpers for the store model and its
 * presentation model. When the same store model also has a showList action, it appends a prototype
 * list that holds that action's finder context and exposes the list through a getFinderContexts
 * lookup method.
 */
package jp.dravovio.jfc.gen;

import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class ControllerGenerator_show extends ControllerGenerator
{
  public ControllerGenerator_show(final Project project,
                                  final Action action,
                                  final List<Dataitem> dataitems)
  {
    super(project, action);
    setControllerGenerator2(new ControllerGenerator2_show(project,
                                                          action));
  }
  protected String getTemplateFile()
  {
    return "ShowController.vm";
  }
  public Map<String, Object> createParameterMap()
  {
    Map<String, Object> map = super.createParameterMap();
    putCodePresentationModelClassName(map);
    putWizardTargetitems(map);
    putPRIMARYKEYS(map);
    return map;
  }
  
  public String generateControllerBean(String tab)
  {
    // An invalid action yields an empty string, so no bean definition is written for it.
    if (!action.getValid())
    {
      return "";
    }
    ActionNode actionnode = createActionNode();
    Model smodel = getStoreModel();
    Model pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
    actionnode.addPropertyrefMap("entityHelper", AppSchemaUtil.getHelperClassname(smodel));
    actionnode.addPropertyrefMap("pHelper", AppSchemaUtil.getHelperClassname(pmodel));
    
    // dao showListアクションの設定
    final Action showlistaction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList");
    
    StringBuilder sb = new StringBuilder();
    // Example: for action id "showItem", getFinderContexts points at the list bean
    // "showItemControllerFinderContexts". Its one element references the showList action's finder
    // context bean. The list follows the action node at the same indent, and the ref is indented
    // four more spaces.
    if (showlistaction != null)
    {
      final String getFinderContextsId = action.getId() + "ControllerFinderContexts";
      actionnode.addLookupmethodMap("getFinderContexts", getFinderContextsId);
      final String finderContextId = ActionUtils.getFinderContextBeanId(showlistaction);
      sb.append(actionnode.toString(tab));
      sb.append(tab);
      sb.append("<util:list id=\"" + getFinderContextsId + "\" scope=\"prototype\">");
      sb.append(CR);
      sb.append(tab + "    ");
      sb.append("<ref bean=\"" + finderContextId + "\"/>");
      sb.append(CR);
      sb.append(tab);
      sb.append("</util:list>");
      sb.append(CR);
    }
    else
    {
      // Without a showList action on the store model, only the action node is written and no
      // getFinderContexts lookup is registered.
      sb.append(actionnode.toString(tab));
    }
    return sb.toString();
  }
}
