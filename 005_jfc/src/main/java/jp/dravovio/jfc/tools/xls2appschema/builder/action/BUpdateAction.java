/*
 * Builds the app-schema action entry for a model's update operation from per-model values that
 * con_ reads from the spreadsheet. isValid decides whether the action is generated at all. getId
 * names the action. setActionAttribute sets flags on it, and setActionElement attaches a hook list
 * before handing over to the base template, but only when a custom struts class type is selected.
 * setHooklist reads the wizard flag that setActionAttribute sets on the same Action, so the two
 * wizard-only hook items appear only if the attributes were set before the elements.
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

public class BUpdateAction extends BActionTemplate {

    @Override
    public ActionType getType() {
        // getId concatenates this constant's string form, so it also becomes the prefix of every
        // update action id.
        return ActionType.update;
    }

    @Override
    public boolean isValid(String modelId, Project smodel_project) {
        // The model is looked up in the schema project rather than in the spreadsheet values,
        // because the static flag lives on the schema Model.
        Model smodel = AppSchemaUtil.getModel(smodel_project, modelId);
        if (smodel.getStatic()) { // 静的マスタの場合は生成不要
            return false;
        }
        // The three options are read independently, and any single one being selected is enough to
        // generate the action; with none selected the method returns false.
        boolean isUpdatePage = Utils.isSelectedValue(con_.getModelValue(modelId,
                "action/@updatePage"));
        boolean isUpdateListPage = Utils.isSelectedValue(con_.getModelValue(
                modelId, "action/@updateListPage"));
        boolean isUploadPage = Utils.isSelectedValue(con_.getModelValue(
                modelId, "model/@uploadupdateOutput"));
        return isUpdatePage || isUpdateListPage || isUploadPage;
    }

    @Override
    public String getId(String modelId, int queryIndex) {
        // The id is the type's string form followed by the model id with its first letter
        // capitalized by capFirst; queryIndex plays no part, so every query index of one model
        // gets the same id.
        String id = getType() + SourceGenerator.capFirst(modelId);
        // Wizard models get a trailing "P", so an id that would be X becomes XP for a wizard
        // model.
        if (Utils.isWizardModel(modelId, con_)) {
            id += "P";
        }
        return id;
    }

    @Override
    public void setActionAttribute(String modelId, Action action,
            Project smodel_project, int queryIndex) {
        // The move-result flag is only ever switched on here; when the option is not selected,
        // whatever value the Action already holds is left as it is.
        boolean isMoveResultForUpdate = Utils
                .isSelectedValue(con_.getModelValue(modelId,
                        "action/@isMoveResultForUpdate"));
        if (isMoveResultForUpdate) {
            action.setIsMoveResult(true);
        }

        // Passes the model's update page title value and a message resource key to the base
        // helper, which fills in the action description.
        setDescription(action, modelId,
                "model/@updatePagetitle",
                "r.project.message.title.update.defaultValue");

        // The same strutsclasstype option is read again in setActionElement, so this flag and the
        // hook list set there always go together.
        boolean isStrutsClasstype = Utils
                .isSelectedValue(con_.getModelValue(modelId,
                        "action/@strutsclasstype"));
        if (isStrutsClasstype) {
            // The custom class name is built from the model id, e.g. a model id "item" gives
            // "MyUpdate" + capFirst("item") + "Action".
            action.setStrutsclasstype("MyUpdate"
                    + SourceGenerator.capFirst(modelId) + "Action");
            action.setShowHookPoint(true);
        }
        // This wizard flag is what setHooklist later checks through action.getWizard() to add the
        // wizard-only input check hooks.
        if (Utils.isWizardModel(modelId, con_)) {
            action.setWizard(true);
        }
        if (Utils.isMultipartModel(modelId, con_)) {
            action.setMultipart(true);
        }

        // Confirmation is allowed only when the model also has a show page. Otherwise the builder
        // reports an error through the message listener, with the model id as the message
        // argument, leaves confirm unset and continues.
        if (Utils.isSelectedValue(con_.getModelValue(modelId,
                "action/@confirmUpdate"))) {
            if (!Utils.isShowPage(modelId, con_)) {
                this
                        .getMessageListener()
                        .error(
                                rman
                                        .getValue(
                                                "jp.dravovio.jfc.tools.xls2appschema.builder.action.BUpdateAction.setActionAttribute",
                                                new Object[] { modelId }));

            } else {
                action.setConfirm(true);
            }
        }

        // Unlike the other lookups, this path has no "@" before the attribute name; it is passed
        // as it stands.
        if (Utils.isSelectedValue(con_.getModelValue(modelId,
                "action/jumpInsertIfNotExist"))) {
            action.setJumpInsertIfNotExist(true);
        }

    }

    @Override
    public void setActionElement(String modelId, String modelId_ref,
            Action action, Project smodel_project, int queryIndex) {
        // The hook list is added only for actions with a custom struts class, matching the hook
        // point that setActionAttribute enables in the same case.
        boolean isStrutsClasstype = Utils
                .isSelectedValue(con_.getModelValue(modelId,
                        "action/@strutsclasstype"));
        if (isStrutsClasstype) {
            // The hook list is added before super.setActionElement runs, so it comes ahead of any
            // content the base template adds to the action.
            setHooklist(modelId, action, smodel_project);
        }
        super.setActionElement(modelId, modelId_ref, action, smodel_project,
                queryIndex);
    }

    @Override
    public void setHooklist(String modelId, Action action,
            Project smodel_project) {
        // Hook items are appended in call order, so the list follows the processing steps of each
        // action method: a "first" item, then before/after pairs around each step, then a "finish"
        // item.
        Hooklist hooklist = new Hooklist();

        hooklist.addHookitem(createHookitem("getCommand:first"));
        hooklist.addHookitem(createHookitem("getCommand:finish"));

        hooklist.addHookitem(createHookitem("retrieveKey:first"));
        hooklist.addHookitem(createHookitem("retrieveKey:finish"));

        hooklist.addHookitem(createHookitem("retrieveData:first"));
        hooklist.addHookitem(createHookitem("retrieveData:finish"));

        hooklist.addHookitem(createHookitem("registLockModel:first"));
        // Some hook points carry a parameter, created from a type name and a variable name, here a
        // StringBuilder named sb.
        hooklist.addHookitem(createHookitem("registLockModel:finish",
                createHookparam("StringBuilder", "sb")));

        hooklist.addHookitem(createHookitem("registLockPrimaryKey:first"));
        hooklist.addHookitem(createHookitem("registLockPrimaryKey:finish",
                createHookparam("Object", "ret")));

        hooklist.addHookitem(createHookitem("do_nodata:first"));
        hooklist.addHookitem(createHookitem("do_nodata:finish"));

        hooklist.addHookitem(createHookitem("do_preprocess:first"));
        hooklist.addHookitem(createHookitem("do_preprocess:finish"));

        // do_read has the most detailed set of points, covering preprocessing, the primary key,
        // the process bean and the helper that fills the page from the model.
        hooklist.addHookitem(createHookitem("do_read:first"));
        hooklist.addHookitem(createHookitem("do_read:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_read:after_primarykey"));
        hooklist.addHookitem(createHookitem("do_read:ready_pbean"));
        hooklist.addHookitem(createHookitem("do_read:before_pbean",
                createHookparam("ProcessBean", "pbean")));
        hooklist.addHookitem(createHookitem("do_read:after_pbean"));
        hooklist.addHookitem(createHookitem("do_read:finish_pbean",
                createHookparam("Object", "op")));
        hooklist.addHookitem(createHookitem("do_read:before_no_data"));
        // These items use the three-argument createHookparam with a null first argument and the
        // model id in both remaining positions, so the parameter differs for each model.
        hooklist
                .addHookitem(createHookitem("do_read:before_s2p_helper",
                        createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_read:after_s2p_helper",
                createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_read:before_setattribute",
                createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_read:after_setattribute",
                createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_read:finish"));

        // do_update follows the same before/after pattern for fetching the target, filtering, the
        // helpers, input checking, duplicate checking and process bean handling, including its
        // error path.
        hooklist.addHookitem(createHookitem("do_update:first"));
        hooklist.addHookitem(createHookitem("do_update:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_update:before_gettargetobj"));
        hooklist.addHookitem(createHookitem("do_update:after_gettargetobj"));
        hooklist.addHookitem(createHookitem("do_update:before_filtering"));
        hooklist.addHookitem(createHookitem("do_update:after_filtering"));
        hooklist.addHookitem(createHookitem("do_update:before_p2s_helper",
                createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_update:after_p2s_helper",
                createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_update:before_calc_helper",
                createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_update:after_calc_helper",
                createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_update:before_inputcheck"));
        hooklist.addHookitem(createHookitem("do_update:after_inputcheck"));
        // The combined input check pair is added only for wizard actions; it depends on setWizard
        // having already been called on this Action in setActionAttribute.
        if (action.getWizard()) {
            hooklist
                    .addHookitem(createHookitem("do_update:before_inputcheck_all4wizard"));
            hooklist
                    .addHookitem(createHookitem("do_update:after_inputcheck_all4wizard"));
        }
        hooklist
                .addHookitem(createHookitem("do_update:before_duplicatecheck"));
        hooklist.addHookitem(createHookitem("do_update:after_duplicatecheck"));
        hooklist.addHookitem(createHookitem("do_update:ready_pbean"));
        hooklist.addHookitem(createHookitem("do_update:before_pbean",
                createHookparam("ProcessBean", "pbean")));
        hooklist.addHookitem(createHookitem("do_update:after_pbean"));
        hooklist.addHookitem(createHookitem("do_update:finish_pbean"));
        hooklist.addHookitem(createHookitem("do_update:before_pbean_error"));
        hooklist.addHookitem(createHookitem("do_update:after_pbean_error"));
        hooklist.addHookitem(createHookitem("do_update:finish"));

        // do_cancel, do_additem, do_removeitem, do_zipCode, do_default and do_getxml share the
        // first/preprocess/filtering/helper/finish pattern. In each, only the after_p2s_helper
        // item takes the model parameter.
        hooklist.addHookitem(createHookitem("do_cancel:first"));
        hooklist.addHookitem(createHookitem("do_cancel:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_cancel:before_filtering"));
        hooklist.addHookitem(createHookitem("do_cancel:after_filtering"));
        hooklist.addHookitem(createHookitem("do_cancel:before_p2s_helper"));
        hooklist
                .addHookitem(createHookitem("do_cancel:after_p2s_helper",
                        createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_cancel:finish"));

        hooklist.addHookitem(createHookitem("do_additem:first"));
        hooklist.addHookitem(createHookitem("do_additem:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_additem:before_filtering"));
        hooklist.addHookitem(createHookitem("do_additem:after_filtering"));
        hooklist.addHookitem(createHookitem("do_additem:before_p2s_helper"));
        hooklist
                .addHookitem(createHookitem("do_additem:after_p2s_helper",
                        createHookparam(null, modelId, modelId)));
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
        hooklist.addHookitem(createHookitem("do_removeitem:after_p2s_helper",
                createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_removeitem:before_itemproc"));
        hooklist.addHookitem(createHookitem("do_removeitem:after_itemproc"));
        hooklist.addHookitem(createHookitem("do_removeitem:before_calc_helper"));
        hooklist.addHookitem(createHookitem("do_removeitem:after_calc_helper"));
        hooklist.addHookitem(createHookitem("do_removeitem:before_s2p_helper"));
        hooklist.addHookitem(createHookitem("do_removeitem:after_s2p_helper"));
        hooklist.addHookitem(createHookitem("do_removeitem:finish"));

        hooklist.addHookitem(createHookitem("do_zipCode:first"));
        hooklist.addHookitem(createHookitem("do_zipCode:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_zipCode:before_gettargetobj"));
        hooklist.addHookitem(createHookitem("do_zipCode:after_gettargetobj"));
        hooklist.addHookitem(createHookitem("do_zipCode:before_filtering"));
        hooklist.addHookitem(createHookitem("do_zipCode:after_filtering"));
        hooklist.addHookitem(createHookitem("do_zipCode:before_p2s_helper"));
        hooklist
                .addHookitem(createHookitem("do_zipCode:after_p2s_helper",
                        createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_zipCode:before_calc_helper"));
        hooklist.addHookitem(createHookitem("do_zipCode:after_calc_helper"));
        hooklist.addHookitem(createHookitem("do_zipCode:before_inputcheck"));
        hooklist.addHookitem(createHookitem("do_zipCode:after_inputcheck"));
        hooklist.addHookitem(createHookitem("do_zipCode:before_s2p_helper"));
        hooklist.addHookitem(createHookitem("do_zipCode:after_s2p_helper"));
        // Only do_zipCode has the zipsync pair, placed after the page-refresh helper and before
        // finish.
        hooklist.addHookitem(createHookitem("do_zipCode:before_zipsync"));
        hooklist.addHookitem(createHookitem("do_zipCode:after_zipsync"));
        hooklist.addHookitem(createHookitem("do_zipCode:finish"));

        hooklist.addHookitem(createHookitem("do_default:first"));
        hooklist.addHookitem(createHookitem("do_default:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_default:before_filtering"));
        hooklist.addHookitem(createHookitem("do_default:after_filtering"));
        hooklist.addHookitem(createHookitem("do_default:before_p2s_helper"));
        hooklist
                .addHookitem(createHookitem("do_default:after_p2s_helper",
                        createHookparam(null, modelId, modelId)));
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
        hooklist.addHookitem(createHookitem("do_getxml:after_p2s_helper",
                createHookparam(null, modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_getxml:before_calc_helper"));
        hooklist.addHookitem(createHookitem("do_getxml:after_calc_helper"));
        hooklist.addHookitem(createHookitem("do_getxml:before_s2p_helper"));
        hooklist.addHookitem(createHookitem("do_getxml:after_s2p_helper"));
        hooklist.addHookitem(createHookitem("do_getxml:finish"));

        // The lock error handler gets only first and finish points, with no parameters.
        hooklist.addHookitem(createHookitem("do_lockerror:first"));
        hooklist.addHookitem(createHookitem("do_lockerror:finish"));

        // The filled hook list is attached as a child of the action, so it is emitted along with
        // the action's other content.
        action.addContent(hooklist);
    }
}
