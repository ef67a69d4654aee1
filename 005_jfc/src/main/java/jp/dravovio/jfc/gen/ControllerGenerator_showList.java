/*
 * Generates the controller for a list action. createParameterMap gives the ShowListController.vm
 * template the condition and list model class names, target-item code, PANKUZU parameter item
 * names and a bounded page size. It also passes a superclass name chosen from the list
 * presentation model's selectable flag and the action's select type. generateControllerBean writes
 * the bean definition, wiring helpers for the store, condition, condition presentation and list
 * models, plus a lookup method for this action's finder context.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.ShowlistAction;
import jp.dravovio.jfc.appgen.component.ShowlistActionType;
import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;

public class ControllerGenerator_showList extends ControllerGenerator
{
  public ControllerGenerator_showList(Project project, Action action)
  {
    super(project, action);
  }

  protected String getTemplateFile()
  {
    return "ShowListController.vm";
  }

  public Map<String, Object> createParameterMap()
  {
    Map<String, Object> map = super.createParameterMap();
    putCodeConditionModelClassName(map);
    putCodeListModelClassName(map);
    map.put("codeTARGETITEMS", generateCodeTARGETITEMS());
    map.put("codeLIST_TARGETITEMS", generateCodeLIST_TARGETITEMS());
    map.put("codePANKUZU_PARAMETER_ITEM", generateCodePANKUZU_PARAMETER_ITEM());
    map.put("defaultSizePerPage", getDefaultSizePerPage());
    final Model lpmodel = getListPModel();
    map.put("superClassName", getSuperClassname(lpmodel));
    return map;
  }

  /**
   * 検索結果画面で指定の項目のみを出力するかどうかによって生成するコードを変える
   */
  protected String generateCodeLIST_TARGETITEMS()
  {
    // Target item names come from the store model, not the list model, and the generated array
    // follows the set's iteration order.
    final Model smodel = getStoreModel();
    final TargetitemGenerator tgen = new TargetitemGenerator();
    final Set<String> targetitems = tgen.createListTargetitems(project, smodel);
    final String sa[] = targetitems.toArray(new String[targetitems.size()]);
    return outputStringArrayCode(sa);
  }

  /**
   * Collects the name of every condition inside the action's condition list, inner conditions
   * included. With no condition list or no conditions, the code for an empty array is returned.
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
    // The default of 10 rows applies only when the action defines no page.
    int size = 10;
    final Page page = AppSchemaUtil.getPage(action);
    if (page != null)
    {
      if (AppSchemaUtil.isReportList(action, project))
      {
        // ReportListの場合はページング機能無しなので特に上限値チェックもしない（ユーザが0を入力した場合はエラーが発生することになる）
        return page.getSize();
      }
      
      // Sizes below 1 become 1, so 0 or -5 gives 1. A size such as 25000 logs a warning with the
      // action id, the requested size and the limit, and is then capped at 10000.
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
   * A selectable list model with a blank or "page" select type gives
   * DbShowListSelectableController, and one with "all" gives DbShowListSelectableAllController.
   * Any other select type, a non-selectable model or a null model falls back to
   * DbShowListController.
   */
  private String getSuperClassname(final Model lpmodel)
  {
    String eclassname = null;
    if ((lpmodel != null) && lpmodel.getSelectable())
    {
      final String selecttype = action.getSelecttype();
      if (StringUtils.isBlank(selecttype) || ("page".equals(selecttype)))
      {
        eclassname = "DbShowListSelectableController";
      }
      else if ("all".equals(selecttype))
      {
        eclassname = "DbShowListSelectableAllController";
      }
    }
    
    if (eclassname == null) eclassname = "DbShowListController";
    
    return eclassname;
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
    final Model cmodel = AppSchemaUtil.getConditionModel(project, action);
    final Model cpmodel = AppSchemaUtil.getConditionPModel(project, action, true);
    // Set when the condition presentation model has no content; only the filter, input-check and
    // create-object helpers below depend on this flag.
    boolean emptycpmodel = false;
    final IModelChoice[] imc = cpmodel.getContent();
    if (imc == null || imc.length == 0)
    {
      // cpmodelのitemが一つもないときは何もhelperを生成しない
      emptycpmodel = true;
    }
    
    // ここでのlistPModelはすでにgetListPModelを通っているはず（リスト用を取得）
    final Model lpmodel = getListPModel();
    // The list model is the node that the list presentation model refers to by idref, and the cast
    // requires that node to be a Model.
    final Model lmodel = (Model) lpmodel.getIdrefAsIRNode();
    
    // dao FinderContextのIdを取得する
    final String finderContextId = ActionUtils.getFinderContextBeanId(action);
    final Model smodel = AppSchemaUtil.getStoreModelByAction(action);
    // The entity, condition and condition presentation helpers are registered even when the
    // condition presentation model is empty.
    actionnode.addPropertyrefMap("entityHelper", AppSchemaUtil.getHelperClassname(smodel));
    actionnode.addPropertyrefMap("conditionHelper", AppSchemaUtil.getHelperClassname(cmodel));
    actionnode.addPropertyrefMap("conditionPHelper", AppSchemaUtil.getHelperClassname(cpmodel));
    if (!emptycpmodel)
    {
      // cpmodelのitemが一つもないときは何もhelperを生成しない
      actionnode.addPropertyrefMap("conditionFilterHelper", AppSchemaUtil.getHelperClassname(cpmodel, "FilterHelper"));
      actionnode.addPropertyrefMap("conditionInputCheckHelper", AppSchemaUtil.getHelperClassname(cpmodel, "InputCheckHelper"));
      actionnode.addPropertyrefMap("conditionCreateObjectHelper", AppSchemaUtil.getHelperClassname(cpmodel, "CreateObjectHelper"));
    }
    
    actionnode.addPropertyrefMap("listHelper", AppSchemaUtil.getHelperClassname(lmodel));
    actionnode.addPropertyrefMap("listPHelper", AppSchemaUtil.getHelperClassname(lpmodel));
    
    // OutputConverterのBeanClass
    final ShowlistAction showlistAction = new ShowlistAction(action);
    // The REST data converter is wired only when ShowlistAction resolves the strict action type to
    // SHOWLIST.
    if (showlistAction.getStrictActionType() == ShowlistActionType.SHOWLIST)
      actionnode.addPropertyrefMap("restDataConverter", showlistAction.getRestDataConverterClassName());
    
    // The finder context lookup uses this action's own finder context bean id, not that of a
    // related showList action.
    actionnode.addLookupmethodMap("getFinderContext", finderContextId);
    return actionnode.toString(tab);
  }
}
