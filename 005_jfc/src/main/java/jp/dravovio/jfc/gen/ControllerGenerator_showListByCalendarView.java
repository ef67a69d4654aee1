/*
 * Generates the controller for a list action shown as a calendar. Template parameters match those
 * of the showList generator: condition model class, target items, PANKUZU parameter items and a
 * bounded page size. They also carry the presentation model found by the action's idref under
 * prefix "p", the display calendar type and the set of view-sync models. The bean definition wires
 * a fixed calendarFacade bean, the action's finder context lookup and the condition model helper.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Project;

public class ControllerGenerator_showListByCalendarView extends ControllerGenerator
{
  public ControllerGenerator_showListByCalendarView(Project project, Action action)
  {
    super(project, action);
  }

  protected String getTemplateFile()
  {
    return "ShowListByCalendarViewController.vm";
  }

  public Map<String, Object> createParameterMap()
  {
    final Map<String, Object> map = super.createParameterMap();
    putCodeConditionModelClassName(map);
    // The presentation model is looked up by the action's idref with the kind "presentation", not
    // derived from the store model.
    final Model pmodel = AppSchemaUtil.getModel(project, action.getIdref(), "presentation");
    putCodeModelClassName(map, pmodel, "p");
    map.put("codeTARGETITEMS", generateCodeTARGETITEMS());
    map.put("codeLIST_TARGETITEMS", generateCodeLIST_TARGETITEMS());
    map.put("codePANKUZU_PARAMETER_ITEM", generateCodePANKUZU_PARAMETER_ITEM());
    map.put("defaultSizePerPage", getDefaultSizePerPage());
    String displaycalendartype = AppSchemaUtil.getDisplaycalendarType(project, action);
    // A missing calendar type falls back to "classic", so the template never receives null here.
    if (displaycalendartype == null) displaycalendartype = "classic";
    map.put("displaycalendartype", displaycalendartype);
    
    final Set<Model> models = AppSchemaUtil.getViewSyncModels(project, action);
    map.put("viewsyncmodels", models); // set<model> もちろん、対象を計算するだけでviewの有無はテンプレート側で対応
    
    return map;
  }

  /**
   * 検索結果画面で指定の項目のみを出力するかどうかによって生成するコードを変える
   */
  protected String generateCodeLIST_TARGETITEMS()
  {
    // As in the list generator, target item names come from the store model, in the set's
    // iteration order.
    final Model smodel = getStoreModel();
    final TargetitemGenerator tgen = new TargetitemGenerator();
    final Set<String> targetitems = tgen.createListTargetitems(project, smodel);
    final String sa[] = targetitems.toArray(new String[targetitems.size()]);
    return outputStringArrayCode(sa);
  }

  /**
   * Gathers the names of all conditions, nested ones included, and returns code for an empty array
   * when there is no condition list or no condition.
   */
  protected String generateCodePANKUZU_PARAMETER_ITEM()
  {
    final ArrayList<String> list = new ArrayList<String>();
    Condition conds[] = null;
    final Conditionlist clist = AppSchemaUtil.getConditionlist(action);
    if (clist != null)
    {
      conds = AppSchemaUtil.getAllInnerCondition(clist);
    }
    if ((conds != null) && (conds.length > 0))
    {
      for (Condition cond : conds)
      {
        list.add(cond.getName());
      }
    }
    final String sa[] = list.toArray(new String[list.size()]);
    return outputStringArrayCode(sa);
  }

  protected Integer getDefaultSizePerPage()
  {
    int size = 10;
    final Page page = AppSchemaUtil.getPage(action);
    if (page != null)
    {
      // Unlike the list generator, no report-list exception applies: every size is held to
      // 1..10000, so 0 becomes 1, and 20000 becomes 10000 with a warning.
      size = Math.max(1, page.getSize());
      if (size > 10000)
      {
        Object o[] = { action.getId(), Integer.toString(size), Integer.toString(10000) };
        logger.warn(rman.getValue("struts.showlist.sizeperpage.over", o));
        size = 10000;
      }
    }
    return size;
  }

  /**
   * SRコンポーネント出力
   */
  public String generateControllerBean(String tab)
  {
    if (!action.getValid())
    {
      return "";
    }
    ActionNode actionnode = createActionNode();
    // dao FinderContextのIdを取得する
    final String finderContextId = ActionUtils.getFinderContextBeanId(action);
    // The bean reference name is always "calendarFacade", whatever the action is.
    actionnode.addPropertyrefMap("calendarFacade", "calendarFacade");
    actionnode.addLookupmethodMap("getFinderContext", finderContextId);
    
    final Model cmodel = AppSchemaUtil.getConditionModel(project, action);
    actionnode.addPropertyrefMap("conditionHelper", AppSchemaUtil.getHelperClassname(cmodel));
    
    return actionnode.toString(tab);
  }
}
