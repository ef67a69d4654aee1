/*
 * Configures the copy action that the schema builder derives for a model from its spreadsheet
 * settings. isValid decides whether a model gets the action at all, getId names it,
 * setActionAttribute fills in the title and flags, and setActionElement adds child content. The
 * optional Struts class switch, read from action/@strutsclasstype, is checked separately in
 * setActionAttribute and setActionElement, so the custom class name and the hook list appear
 * together or not at all. The num argument appears in both the ID and the class name, which keeps
 * several copy actions of one model apart.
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

public class BCopyAction extends BActionTemplate {
  @Override
  public ActionType getType() {
    return ActionType.copy;
  }

  /**
   * アクションタイプ+モデルID+"C"+番号でIDを作成する。
   * ウィザードモデルの場合、末尾に"P" をつける。
   * @return id アクションID
   */
  @Override
  public String getId(String modelId, int num) {
    // If the type prints as copy and capFirst("order") gives Order, model order with num 2 yields
    // copyOrderC2. The C plus number part is what separates several copy actions of the same
    // model.
    String id = (getType() + SourceGenerator.capFirst(modelId) + "C" + num);
    // Wizard models get a trailing P, as in copyOrderC2P, so the suffix always follows the number.
    if (Utils.isWizardModel(modelId, con_)) {
      id += "P";
    }
    return id;
  }

  @Override
  public boolean isValid(String modelId, Project project) {
    Model smodel = AppSchemaUtil.getModel(project, modelId);
    // Static models are refused before the copy setting is even read. Unlike the delete builder,
    // this check does not fall back to the template's isValid; Utils.isCopyAction alone decides
    // the remaining cases.
    if (smodel.getStatic()) {
      return false;
    }
    return Utils.isCopyAction(modelId, con_);
  }

  /**
   * アクションの属性を変更する。
   * <li>ウィザードモデルの場合、wizardに true をセットする。
   * <li>マルチパートモデルの場合、multipartに true をセットする。
   * <li>確認画面表示の場合、confirmに true をセットする。
   * @param modelId モデルID
   * @param action アクション
   * @param project プロジェクト
   */
  @Override
  public void setActionAttribute(String modelId, Action action, Project project, int num) {
    // The title comes via the template from model/@copyPagetitle, and the resource key passed with
    // it is the insert-title key rather than a copy-specific one.
    setDescription(action, modelId, "model/@copyPagetitle", "r.project.message.title.insert.defaultValue");
    // struts-class生成
    boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId, "action/@strutsclasstype"));
    if (isStrutsClasstype) {
      // The class name repeats the C plus num pattern of getId, for example MyCopyOrderC2Action
      // for num 2, but it never gets the wizard P suffix. showHookPoint is turned on only together
      // with a custom class, matching setActionElement, which adds hooks under the same condition.
      action.setStrutsclasstype("MyCopy" + SourceGenerator.capFirst(modelId) + "C" + num + "Action");
      action.setShowHookPoint(true);
    }
    // ウィザードモデルのチェック
    if (Utils.isWizardModel(modelId, con_)) {
      action.setWizard(true);
    }
    // マルチパート
    if (Utils.isMultipartModel(modelId, con_)) {
      action.setMultipart(true);
    }
    // コピー画面を出力しない場合、struts-classを生成しない
    if (!Utils.isCopyPresentation(modelId, con_)) {
      action.setStrutsclassgen(false);
    }
    // 確認画面表示時の確認
    if (Utils.isSelectedValue(con_.getModelValue(modelId, "action/@confirmInsert"))) {
      // A confirmation screen is honoured only when the model also shows a page. Otherwise an
      // error naming the model is reported through the message listener and confirm stays unset;
      // the flags already set above are left as they are.
      if (!Utils.isShowPage(modelId, con_)) {
        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BCopyAction.setActionAttribute", new Object[]{modelId}));
      } else {
        action.setConfirm(true);
      }
    }
  }
  
  @Override
  public void setActionElement(String modelId, String modelId_ref, Action action, Project project, int num) {
    // This is the same switch as in setActionAttribute, so hooks are emitted only for actions that
    // received a custom Struts class name.
    boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId, "action/@strutsclasstype"));
    if (isStrutsClasstype) {
      setHooklist(modelId, action, project);
    }
    // The hook list is added before the template builds its own elements, so it is already in
    // place when super runs.
    super.setActionElement(modelId, modelId_ref, action, project, num);
  }

  @Override
  public void setHooklist(String modelId, Action action, Project project) {
    // Builds a single hook list whose entries are named method:point and grouped per method in a
    // fixed sequence. Entries are added in the order of these calls, so a new point belongs at its
    // place within its group to keep that sequence.
    Hooklist hooklist = new Hooklist();
    hooklist.addHookitem(createHookitem("getCommand:first"));
    hooklist.addHookitem(createHookitem("getCommand:finish"));
    hooklist.addHookitem(createHookitem("retrieveData:first"));
    hooklist.addHookitem(createHookitem("retrieveData:finish"));
    hooklist.addHookitem(createHookitem("do_nodata:first"));
    hooklist.addHookitem(createHookitem("do_nodata:finish"));
    hooklist.addHookitem(createHookitem("do_preprocess:first"));
    hooklist.addHookitem(createHookitem("do_preprocess:finish"));
    hooklist.addHookitem(createHookitem("do_read:first"));
    hooklist.addHookitem(createHookitem("do_read:after_preprocess"));
    hooklist.addHookitem(createHookitem("do_read:before_gettargetobj"));
    // From after_gettargetobj onward, the read hooks carry a parameter built with a null first
    // argument and the model ID twice; the earlier read points carry none.
    hooklist.addHookitem(createHookitem("do_read:after_gettargetobj", createHookparam(null, modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_read:before_initialize", createHookparam(null, modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_read:after_initialize", createHookparam(null, modelId, modelId)));
    // From this point on, the parameter name takes a c_ prefix, for example c_order for model
    // order, while the second value stays the plain model ID.
    hooklist.addHookitem(createHookitem("do_read:before_s2p_helper", createHookparam(null, "c_" + modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_read:after_s2p_helper", createHookparam(null, "c_" + modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_read:before_setattribute", createHookparam(null, "c_" + modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_read:after_setattribute", createHookparam(null, "c_" + modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_read:finish", createHookparam(null, "c_" + modelId, modelId)));
    // In the insert group, only the p2s_helper pair carries the plain model parameter; the
    // filtering, inputcheck and duplicatecheck points carry none.
    hooklist.addHookitem(createHookitem("do_insert:first"));
    hooklist.addHookitem(createHookitem("do_insert:after_preprocess"));
    hooklist.addHookitem(createHookitem("do_insert:before_gettargetobj"));
    hooklist.addHookitem(createHookitem("do_insert:after_gettargetobj"));
    hooklist.addHookitem(createHookitem("do_insert:before_filtering"));
    hooklist.addHookitem(createHookitem("do_insert:after_filtering"));
    hooklist.addHookitem(createHookitem("do_insert:before_p2s_helper", createHookparam(null, modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_insert:after_p2s_helper", createHookparam(null, modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_insert:before_inputcheck"));
    hooklist.addHookitem(createHookitem("do_insert:after_inputcheck"));
    hooklist.addHookitem(createHookitem("do_insert:before_duplicatecheck"));
    hooklist.addHookitem(createHookitem("do_insert:after_duplicatecheck"));
    hooklist.addHookitem(createHookitem("do_insert:ready_pbean"));
    // Only the point just before the pbean call gets a typed parameter, a ProcessBean named pbean.
    // The points after it, including the error pair, have none.
    hooklist.addHookitem(createHookitem("do_insert:before_pbean", createHookparam("ProcessBean", "pbean")));
    hooklist.addHookitem(createHookitem("do_insert:after_pbean"));
    hooklist.addHookitem(createHookitem("do_insert:finish_pbean"));
    hooklist.addHookitem(createHookitem("do_insert:before_pbean_error"));
    hooklist.addHookitem(createHookitem("do_insert:after_pbean_error"));
    hooklist.addHookitem(createHookitem("do_insert:finish"));
    // The cancel group has no parameters at all. The additem and removeitem groups below share one
    // shape and pass the model parameter only at after_p2s_helper.
    hooklist.addHookitem(createHookitem("do_cancel:first"));
    hooklist.addHookitem(createHookitem("do_cancel:after_preprocess"));
    hooklist.addHookitem(createHookitem("do_cancel:before_filtering"));
    hooklist.addHookitem(createHookitem("do_cancel:after_filtering"));
    hooklist.addHookitem(createHookitem("do_cancel:before_p2s_helper"));
    hooklist.addHookitem(createHookitem("do_cancel:after_p2s_helper"));
    hooklist.addHookitem(createHookitem("do_cancel:finish"));
    hooklist.addHookitem(createHookitem("do_additem:first"));
    hooklist.addHookitem(createHookitem("do_additem:after_preprocess"));
    hooklist.addHookitem(createHookitem("do_additem:before_filtering"));
    hooklist.addHookitem(createHookitem("do_additem:after_filtering"));
    hooklist.addHookitem(createHookitem("do_additem:before_p2s_helper"));
    hooklist.addHookitem(createHookitem("do_additem:after_p2s_helper", createHookparam(null, modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_additem:before_itemproc"));
    hooklist.addHookitem(createHookitem("do_additem:after_itemproc"));
    hooklist.addHookitem(createHookitem("do_additem:before_calc_helper"));
    hooklist.addHookitem(createHookitem("do_additem:after_calc_helper"));
    hooklist.addHookitem(createHookitem("do_additem:before_s2p_helper"));
    hooklist.addHookitem(createHookitem("do_additem:after_s2p_helper"));
    hooklist.addHookitem(createHookitem("do_additem:finish"));
    hooklist.addHookitem(createHookitem("do_removeitem:first"));
    hooklist.addHookitem(createHookitem("do_removeitem:after_preprocess"));
    hooklist.addHookitem(createHookitem("do_removeitem:before_filtering"));
    hooklist.addHookitem(createHookitem("do_removeitem:after_filtering"));
    hooklist.addHookitem(createHookitem("do_removeitem:before_p2s_helper"));
    hooklist.addHookitem(createHookitem("do_removeitem:after_p2s_helper", createHookparam(null, modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_removeitem:before_itemproc"));
    hooklist.addHookitem(createHookitem("do_removeitem:after_itemproc"));
    hooklist.addHookitem(createHookitem("do_removeitem:before_calc_helper"));
    hooklist.addHookitem(createHookitem("do_removeitem:after_calc_helper"));
    hooklist.addHookitem(createHookitem("do_removeitem:before_s2p_helper"));
    hooklist.addHookitem(createHookitem("do_removeitem:after_s2p_helper"));
    hooklist.addHookitem(createHookitem("do_removeitem:finish"));
    // zipCode adds gettargetobj, inputcheck and zipsync points to that shape, again with the model
    // parameter only after p2s_helper.
    hooklist.addHookitem(createHookitem("do_zipCode:first"));
    hooklist.addHookitem(createHookitem("do_zipCode:after_preprocess"));
    hooklist.addHookitem(createHookitem("do_zipCode:before_gettargetobj"));
    hooklist.addHookitem(createHookitem("do_zipCode:after_gettargetobj"));
    hooklist.addHookitem(createHookitem("do_zipCode:before_filtering"));
    hooklist.addHookitem(createHookitem("do_zipCode:after_filtering"));
    hooklist.addHookitem(createHookitem("do_zipCode:before_p2s_helper"));
    hooklist.addHookitem(createHookitem("do_zipCode:after_p2s_helper", createHookparam(null, modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_zipCode:before_calc_helper"));
    hooklist.addHookitem(createHookitem("do_zipCode:after_calc_helper"));
    hooklist.addHookitem(createHookitem("do_zipCode:before_inputcheck"));
    hooklist.addHookitem(createHookitem("do_zipCode:after_inputcheck"));
    hooklist.addHookitem(createHookitem("do_zipCode:before_s2p_helper"));
    hooklist.addHookitem(createHookitem("do_zipCode:after_s2p_helper"));
    hooklist.addHookitem(createHookitem("do_zipCode:before_zipsync"));
    hooklist.addHookitem(createHookitem("do_zipCode:after_zipsync"));
    hooklist.addHookitem(createHookitem("do_zipCode:finish"));
    // default repeats the additem pattern without itemproc points, and getxml below adds
    // gettargetobj points to it.
    hooklist.addHookitem(createHookitem("do_default:first"));
    hooklist.addHookitem(createHookitem("do_default:after_preprocess"));
    hooklist.addHookitem(createHookitem("do_default:before_filtering"));
    hooklist.addHookitem(createHookitem("do_default:after_filtering"));
    hooklist.addHookitem(createHookitem("do_default:before_p2s_helper"));
    hooklist.addHookitem(createHookitem("do_default:after_p2s_helper", createHookparam(null, modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_default:before_calc_helper"));
    hooklist.addHookitem(createHookitem("do_default:after_calc_helper"));
    hooklist.addHookitem(createHookitem("do_default:before_s2p_helper"));
    hooklist.addHookitem(createHookitem("do_default:after_s2p_helper"));
    hooklist.addHookitem(createHookitem("do_default:finish"));
    hooklist.addHookitem(createHookitem("do_getxml:first"));
    hooklist.addHookitem(createHookitem("do_getxml:after_preprocess"));
    hooklist.addHookitem(createHookitem("do_getxml:before_gettargetobj"));
    hooklist.addHookitem(createHookitem("do_getxml:after_gettargetobj"));
    hooklist.addHookitem(createHookitem("do_getxml:before_filtering"));
    hooklist.addHookitem(createHookitem("do_getxml:after_filtering"));
    hooklist.addHookitem(createHookitem("do_getxml:before_p2s_helper"));
    hooklist.addHookitem(createHookitem("do_getxml:after_p2s_helper", createHookparam(null, modelId, modelId)));
    hooklist.addHookitem(createHookitem("do_getxml:before_calc_helper"));
    hooklist.addHookitem(createHookitem("do_getxml:after_calc_helper"));
    hooklist.addHookitem(createHookitem("do_getxml:before_s2p_helper"));
    hooklist.addHookitem(createHookitem("do_getxml:after_s2p_helper"));
    hooklist.addHookitem(createHookitem("do_getxml:finish"));
    // The finished list is attached to the action in one call, after all entries have been added.
    action.addContent(hooklist);
  }
}
