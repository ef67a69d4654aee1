/*
 * Fills the Velocity context for classes generated from one store model. It adds the wrapped
 * model, then the show, update and delete actions, the calendar list action, the text-search list
 * actions and the sub-database settings. Most entries are added only when the project defines
 * them, so templates have to allow for missing keys. Subclasses extend initContext and call this
 * version first.
 */
package jp.dravovio.jfc.appgen.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.appgen.component.CalendarViewShowlistAction;
import jp.dravovio.jfc.appgen.component.DeleteAction;
import jp.dravovio.jfc.appgen.component.ShowAction;
import jp.dravovio.jfc.appgen.component.ShowlistAction;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.component.SubDatabase;
import jp.dravovio.jfc.appgen.component.UpdateAction;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * ストアモデルに基づくクラスを生成します。
 *
 */
public class StoreModelBasedGenerator extends VelocityBasedJavaGenerator {
  
  protected final StoreModel storeModel;
  
  /**
   * コンストラクタ
   * @param project Project
   * @param storeModel Model
   */
  public StoreModelBasedGenerator(Project project, Model storeModel) {
    super(project);
    // The schema Model is wrapped once; its id is the key used for every action lookup below.
    this.storeModel = new StoreModel(storeModel);
  }

  @Override
  protected void initContext() {
    super.initContext();
    context.put("model", storeModel);

    // The order of these calls does not change the result, because each helper writes distinct
    // keys.
    addActions(context);
    addCalendarViewAction(context);
    addStrutsclassgenShowlistActions(context);
    // サブデータベース
    subdatabase(context);
  }
  
  
  /**
   * サブデータベースが存在する場合、そのパラメータを含むオブジェクトをマップに追加します。
   * @param context マップ
   */
  protected void subdatabase(Map<String, Object> context) {      
    Database subdatabase = ModelUtils.getSubDatabase(storeModel.getModel());
    if (subdatabase != null) {
      // Only the jdbcjfc value of the sub-database goes into the context here, under Jdbcjfc.
      context.put("Jdbcjfc", new SubDatabase(subdatabase).jdbcjfc());
    }
  }
  
  /**
   * モデルに紐づくアクションをマップに追加します。
   * @param context マップ
   */
  protected void addActions(Map<String, Object> context) {
    // Each lookup is by model id and action type; an action type the project lacks leaves its key
    // absent.
    Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, storeModel.getId(), "show");
    if (showAction != null) {
      context.put("showAction", new ShowAction(showAction));
    }
    
    Action updateAction = AppSchemaUtil.getActionByModelIdAndType(project, storeModel.getId(), "update");
    if (updateAction != null) {
      context.put("updateAction", new UpdateAction(updateAction));
    }
    
    Action deleteAction = AppSchemaUtil.getActionByModelIdAndType(project, storeModel.getId(), "delete");
    if (deleteAction != null) {
      context.put("deleteAction", new DeleteAction(deleteAction));
    }
    
    // strutsclassgenが有効な最初の一覧アクションを追加する
    for (Action showListAction : AppSchemaUtil.getActionsByModelIdAndType(project, storeModel.getId(), "showList")) {
      // If several list actions have strutsclassgen enabled, only the first one returned is
      // published as showListAction.
      if (showListAction.getStrutsclassgen()) {
        context.put("showListAction", new ShowlistAction(showListAction));
        break;
      }
    }
  }

  /**
   * カレンダービュー用の一覧アクションが存在する場合、マップに追加します。
   * @param context マップ
   */
  protected void addCalendarViewAction(Map<String, Object> context) {
    Action action = 
        AppSchemaUtil.getActionByModelIdAndTypeAndView(project, storeModel.getId(), "showList", "calendar");
    // Only a showList action whose view is calendar qualifies; without one, calendarViewAction is
    // absent.
    if (action == null) return;
    
    context.put("calendarViewAction", new CalendarViewShowlistAction(action));
  }
  
  /**
   * TextsearchがONの場合に
   * Strutsclassgenが有効な一覧アクションの一覧を追加します。
   * 
   * @param context マップ
   */
  protected void addStrutsclassgenShowlistActions(Map<String, Object> context) {
    // Text search must be on for this model; otherwise the list is never built.
    if (!storeModel.getModel().getTextsearch()) return;
    
    List<ShowlistAction> actions = new ArrayList<ShowlistAction>();
    for (Action action : AppSchemaUtil.getActionsByModelIdAndType(project, storeModel.getId(), "showList")) {
      if (action.getStrutsclassgen()) {
        actions.add(new ShowlistAction(action));
      }
    }
    // An empty result leaves the key unset rather than storing an empty list.
    if (actions.size() == 0) {
      return;
    }
    
    context.put("strutsclassgenShowlistActions", actions);
  }
  
}
