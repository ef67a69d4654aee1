/*
 * Generates the controller for an update action. Template parameters include the presentation
 * model class name, primary keys, target items, multiple model item names and container meta, plus
 * calendar settings taken from the store model's showList action with view "calendar". The bean
 * wires store and presentation helpers and the filter, input-check and create-object helpers. It
 * adds a delete controller when the model has a delete action and a service when the calendar is
 * modern. As in the show generator, it adds a prototype finder-context list when the model has a
 * showList action.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.appgen.component.appschema.ActionUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;

public class ControllerGenerator_update extends ControllerGenerator
{
  public ControllerGenerator_update(Project project, Action action)
  {
    super(project, action);
  }

  protected String getTemplateFile()
  {
    return "UpdateController.vm";
  }

  public Map<String, Object> createParameterMap()
  {
    Map<String, Object> map = super.createParameterMap();
    putCodePresentationModelClassName(map);
    putPRIMARYKEYS(map);
    map.put("codeTARGETITEMS", generateCodeTARGETITEMS());
    map.put("codeMULTIPLE_MODELITEM_NAME", generateCodeMULTIPLE_MODELITEM_NAME());
    map.put("codeCONTAINER_META", generateCodeCONTAINER_META());
    
    // カレンダーのリッチなUIの表示設定 modernカレンダー
    map.put("displaycalendartype", generateDisplaycalendartype());
    map.put("codeTARGETITEMS_ICAL", generateCodeTARGETITEMS_ICAL());
    return map;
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
    Model smodel = getStoreModel();
    Model pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
    actionnode.addPropertyrefMap("entityHelper", AppSchemaUtil.getHelperClassname(smodel));
    actionnode.addPropertyrefMap("pHelper", AppSchemaUtil.getHelperClassname(pmodel));
    actionnode.addPropertyrefMap("filterHelper", AppSchemaUtil.getHelperClassname(pmodel, "FilterHelper"));
    actionnode.addPropertyrefMap("inputCheckHelper", AppSchemaUtil.getHelperClassname(pmodel, "InputCheckHelper"));
    actionnode.addPropertyrefMap("createObjectHelper", AppSchemaUtil.getHelperClassname(pmodel, "CreateObjectHelper"));
    Action deleteaction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "delete");
    if (deleteaction != null)
    {
      // The referenced bean id is "delete", then the store model's helper class name with an empty
      // suffix, then "Controller".
      actionnode.addPropertyrefMap("deleteController",
                                  "delete" + AppSchemaUtil.getHelperClassname(smodel, "") + "Controller");
    }
    
    // The service is wired only when the store model has a calendar showList action whose calendar
    // type is "modern".
    final Action calaction = getModernCalendarAction(); // nullならnon-modernカレンダー
    if (calaction != null)
    {
      actionnode.addPropertyrefMap("service", JavaSourceGenerator.getServiceObjectName(calaction));
    }
    
    // dao showListアクションの設定
    final Action showlistaction = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList");
    
    StringBuilder sb = new StringBuilder();
    if (showlistaction != null)
    {
      // Builds the same single-element finder-context list as the show generator, named after this
      // action's id and referencing the showList action's finder context bean.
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
      sb.append(actionnode.toString(tab));
    }
    return sb.toString();
  }
  
  // --- update対応。modernカレンダー用
  public String generateDisplaycalendartype()
  {
    final Model smodel = getStoreModel();
    // 対応するshowListの取得
    final Action calaction = AppSchemaUtil.getActionByModelIdAndTypeAndView(project, smodel.getId(), "showList", "calendar");
    if (calaction == null) return "";

    final String caltype = AppSchemaUtil.getDisplaycalendarType(project, calaction);
    if (caltype == null) return "";

    return caltype;
  }

  /**
   * For a modern calendar, collects in view order the content of view items named "starttime" or
   * "endtime". Items with other or null names are skipped. Without a modern calendar, the result
   * is "" rather than code for an empty array.
   */
  public String generateCodeTARGETITEMS_ICAL()
  {
    final Action calaction = getModernCalendarAction();
    if (calaction == null) return "";

    View view = AppSchemaUtil.getView(calaction);
    ArrayList<String> list = new ArrayList<String>();
    for (Item item : view.getItem())
    {
      String name = item.getName();
      if ((name != null) && (name.equals("starttime") || (name.equals("endtime"))))
      {
        list.add(item.getContent());
      }
    }
    String sa[] = list.toArray(new String[list.size()]);
    return outputStringArrayCode(sa);
  }
  
  /**
   * Both checks must pass: the store model needs a showList action with view "calendar", and that
   * action's calendar type must equal "modern". Otherwise the result is null.
   */
  protected Action getModernCalendarAction()
  {
    final Model smodel = getStoreModel();
    // このmodelに対応するshowListの取得
    final Action calaction = AppSchemaUtil.getActionByModelIdAndTypeAndView(project, smodel.getId(), "showList", "calendar");
    if (calaction == null) return null;
    
    final String caltype = AppSchemaUtil.getDisplaycalendarType(project, calaction);
    if ((caltype != null) && (caltype.equals("modern"))) return calaction;
    
    return null;
  }

}
