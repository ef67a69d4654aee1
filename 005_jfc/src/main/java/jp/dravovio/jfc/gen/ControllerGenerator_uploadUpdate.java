/*
 * Generates the controller for an upload-update action. The template receives the presentation
 * model class name, and the bean definition holds only the bean id and class, with no helpers or
 * lookup methods.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

public class ControllerGenerator_uploadUpdate extends ControllerGenerator
{
  public ControllerGenerator_uploadUpdate(Project project, Action action)
  {
    super(project, action);
  }
  
  protected String getTemplateFile()
  {
    return "UploadUpdateController.vm";
  }
  
  public Map<String, Object> createParameterMap()
  {
    final Map<String, Object> map = super.createParameterMap();
    putCodePresentationModelClassName(map);
    return map;
  }
  
  public String generateControllerBean(String tab)
  {
    if (!action.getValid()) return "";

    // The node is built directly, not through createActionNode. Its id is the action id plus
    // "Controller", so "uploadItem" becomes "uploadItemController".
    final ActionNode actionnode = new ActionNode();
    actionnode.setBeanid(action.getId() + "Controller");
    actionnode.setBeanclass(getBeanClassname());
    return actionnode.toString(tab);
  }
}
