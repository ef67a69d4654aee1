/*
 * Configures the delete action that the schema builder derives for a model. Static models are
 * excluded, and the template's check decides for all others. The title joins the model description
 * with a delete suffix. When action/@strutsclasstype is selected, a custom class name is set and a
 * hook list covering lookup, locking, delete and lock-error points is added. Unlike the copy
 * builder, the class name has no number and no other flags are set.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Hooklist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

public class BDeleteAction extends BActionTemplate {
  @Override
  public ActionType getType() {
    return ActionType.delete;
  }

  @Override
  public boolean isValid(String modelId, Project project) {
    Model smodel = AppSchemaUtil.getModel(project, modelId);
    // Static models never get a delete action; for all other models the template's own check
    // decides.
    if (smodel.getStatic()) {
      return false;
    }
    return super.isValid(modelId, project);
  }

  /**
   * 削除アクションの属性を設定する。
   * @param modelId モデルID
   * @param action アクション
   * @param project プロジェクト
   */
  @Override
  public void setActionAttribute(String modelId, Action action, Project project, int num) {
    // タイトル設定
    String desc = con_.getModelValue(modelId, "model/@description");
    // A missing or empty description falls back to the model ID. Model order with no description
    // therefore gets order, then the separator from getProperSpace, then the delete title
    // resource.
    if (desc == null || desc.equals("")) desc = modelId;
    action.setDescription(desc + getProperSpace() + rman.getValue("r.project.message.title.delete.defaultValue"));
    // struts-class生成
    boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId, "action/@strutsclasstype"));
    if (isStrutsClasstype) {
      // The name has no number, for example MyDeleteOrderAction, and unlike the copy action no
      // showHookPoint flag is set here.
      action.setStrutsclasstype("MyDelete" + SourceGenerator.capFirst(modelId) + "Action");
    }
  }
  
  @Override
  public void setActionElement(String modelId, String modelId_ref, Action action, Project project, int num) {
    boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId, "action/@strutsclasstype"));
    // Hooks are added only when the same switch that named the custom class is selected, and they
    // are added before the template builds its elements.
    if (isStrutsClasstype) {
      setHooklist(modelId, action, project);
    }
    super.setActionElement(modelId, modelId_ref, action, project, num);
  }

  @Override
  public void setHooklist(String modelId, Action action, Project project) {
    Hooklist hooklist = new Hooklist();
    hooklist.addHookitem(createHookitem("getCommand:first"));
    hooklist.addHookitem(createHookitem("getCommand:finish"));
    hooklist.addHookitem(createHookitem("retrieveData:first"));
    hooklist.addHookitem(createHookitem("retrieveData:finish"));
    hooklist.addHookitem(createHookitem("registLockModel:first"));
    // The finish points of lock registration carry typed parameters: a StringBuilder sb for the
    // model step and an Object ret for the primary-key step.
    hooklist.addHookitem(createHookitem("registLockModel:finish", createHookparam("StringBuilder", "sb")));
    hooklist.addHookitem(createHookitem("registLockPrimaryKey:first"));
    hooklist.addHookitem(createHookitem("registLockPrimaryKey:finish", createHookparam("Object", "ret")));
    hooklist.addHookitem(createHookitem("do_nodata:first"));
    hooklist.addHookitem(createHookitem("do_nodata:finish"));
    hooklist.addHookitem(createHookitem("do_preprocess:first"));
    hooklist.addHookitem(createHookitem("do_preprocess:finish"));
    hooklist.addHookitem(createHookitem("do_delete:first"));
    hooklist.addHookitem(createHookitem("do_delete:after_preprocess"));
    hooklist.addHookitem(createHookitem("do_delete:after_primarykey"));
    hooklist.addHookitem(createHookitem("do_delete:ready_pbean"));
    // As in the copy action, only the point before the pbean call carries the ProcessBean pbean
    // parameter.
    hooklist.addHookitem(createHookitem("do_delete:before_pbean", createHookparam("ProcessBean", "pbean")));
    hooklist.addHookitem(createHookitem("do_delete:after_pbean"));
    hooklist.addHookitem(createHookitem("do_delete:finish_pbean"));
    hooklist.addHookitem(createHookitem("do_delete:before_pbean_error"));
    hooklist.addHookitem(createHookitem("do_delete:after_pbean_error"));
    hooklist.addHookitem(createHookitem("do_delete:finish"));
    // The lock-error pair closes the list, which is attached to the action in a single call below.
    hooklist.addHookitem(createHookitem("do_lockerror:first"));
    hooklist.addHookitem(createHookitem("do_lockerror:finish"));
    action.addContent(hooklist);
  }
}
