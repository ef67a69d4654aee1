/*
 * Generates the controller for a total screen from ShowTotalController.vm. It reuses all of the
 * list generator's template parameters and adds "totalnum", this action's 1-based position among
 * project actions that share its idref, type and view. Its bean definition wires only the finder
 * context lookup and the condition helper, none of the parent's list helpers.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class ControllerGenerator_showTotal extends ControllerGenerator_showList
{
  public ControllerGenerator_showTotal(Project project, Action action)
  {
    super(project, action);
  }

  protected String getTemplateFile()
  {
    return "ShowTotalController.vm";
  }

  public Map<String, Object> createParameterMap()
  {
    Map<String, Object> map = super.createParameterMap();
    // このviewに許容されているtotalアクションの数を数えて、totalnumをtemplateに与え
    // 各アクションごとにtemplateを出力する
    final String idref = action.getIdref();
    final String type = action.getType();
    final String view = action.getView();
    // Example: if actions A, B and C share idref, type and view, in that project order, and this
    // action is C, then cnt is incremented at A and B and totalnum is 3. If this action's id is
    // never matched, the map is returned without totalnum.
    int cnt = 1;
    for (IProjectChoice c : project.getContent())
    {
      if (c instanceof Action)
      {
        Action a = (Action) c;
        if (idref.equals(a.getIdref()) && type.equals(a.getType()) && view.equals(a.getView()))
        {
          if (action.getId().equals(a.getId()))
          {
            map.put("totalnum", cnt);
            return map;
          }
          else
          {
            cnt++;
          }
        }
      }
    }

    return map;
  }

  /**
   * total画面
   */
  public String generateControllerBean(String tab)
  {
    if (!action.getValid())
    {
      return "";
    }
    final ActionNode actionnode = createActionNode();
    // dao FinderContextのIdを取得する
    final String finderContextId = ActionUtils.getFinderContextBeanId(action);
    actionnode.addLookupmethodMap("getFinderContext", finderContextId);
    final Model cmodel = AppSchemaUtil.getConditionModel(project, action);
    actionnode.addPropertyrefMap("conditionHelper", AppSchemaUtil.getHelperClassname(cmodel));
    return actionnode.toString(tab);
  }
}
