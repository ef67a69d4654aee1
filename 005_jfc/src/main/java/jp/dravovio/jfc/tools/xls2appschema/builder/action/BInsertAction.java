/*
 * Builds the insert action entry of the app schema for one model, reading per-model settings
 * through con_ and messages through rman. getId names the action, and isValid decides whether to
 * generate it at all. setActionAttribute copies menu, description, class-type, wizard, multipart
 * and confirm settings onto the Action. setActionElement then adds the hook list before handing
 * over to BActionTemplate. setHooklist reads the wizard flag that setActionAttribute sets, so the
 * wizard-only hooks appear only when attributes are set before elements.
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

import org.apache.commons.lang.StringUtils;

public class BInsertAction extends BActionTemplate {

    @Override
    public ActionType getType() {
        return ActionType.insert;
    }

    /**
     * Joins the type's string form with capFirst(modelId) and adds P for wizard models, so model m
     * gives insert + capFirst(m), or insert + capFirst(m) + P for a wizard. The menu URL in
     * setActionAttribute builds on the same stem.
     */
    @Override
    public String getId(final String modelId, final int num) {
        String id = getType() + SourceGenerator.capFirst(modelId);

        if (Utils.isWizardModel(modelId, con_)) {
            id = id + "P";
        }

        return id;
    }

    /**
     * 1. insertPage == true
     *    || 2. upload == true
     *    || 3. updateListPage == true
     * のいずれかを満たす場合は、生成有効とする。
     */
    @Override
    public boolean isValid(final String modelId, final Project project) {
        // A static model is rejected before any flag is read, so none of the three settings below
        // can enable generation for it.
        final Model smodel = AppSchemaUtil.getModel(project, modelId);
        if (smodel.getStatic()) {
            return false; // static
        }
        final boolean isInsertPage = Utils
                .isSelectedValue(con_.getModelValue(modelId, "action/@insertPage"));
        // The upload condition is read from the model section, while the other two come from the
        // action section.
        final boolean isUploadPage = Utils
                .isSelectedValue(con_.getModelValue(modelId, "model/@uploadupdateOutput"));
        final boolean isUpdateListPage = Utils
                .isSelectedValue(con_.getModelValue(modelId, "action/@updateListPage"));
        return (isInsertPage || isUploadPage || isUpdateListPage);
    }

    /**
     * Each optional value is applied only when its flag is selected or its string is non-blank, so
     * an unset setting leaves the action's current value alone. A conflicting confirm setting is
     * reported to the message listener instead of being thrown.
     */
    @Override
    public void setActionAttribute(final String modelId, final Action action,
            final Project project, final int num) {

        // menu
        final boolean isMenurefInsert = Utils.isSelectedValue(con_.getModelValue(modelId,
                "action/@menurefInsert"));
        // The whole menu block runs only when menurefInsert is selected; otherwise this method
        // sets no menu reference, order, colors or URL.
        if (isMenurefInsert) {
            action.setMenuref(Utils.getStoreModelMenuref(modelId, "action/@menuNameInsert", con_));

            Integer order = Utils.getStoreModelMenuorder(modelId, "action/@menuorderInsert", con_);
            // A null order means none was stored, and the menu order is then left unchanged.
            if (order != null) {
                action.setMenuorder(order);
            }

            // The _2 setting supplies the menu color and the _3 setting the label color; blank
            // values are skipped.
            final String menucolorinsert = con_.getModelValue(modelId, "action/@menucolorinsert_2");
            if (StringUtils.isNotBlank(menucolorinsert)) {
                action.setMenucolor(menucolorinsert);
            }

            final String menulabelcolorinsert = con_.getModelValue(modelId,
                    "action/@menucolorinsert_3");
            if (StringUtils.isNotBlank(menulabelcolorinsert)) {
                action.setMenulabelcolor(menulabelcolorinsert);
            }

            setMenuAttribute(action);

            final StringBuilder sb = new StringBuilder();
            // Desktop models go through mainMenu.do with a name parameter, while mobile models use
            // the bare action name. For example, a desktop wizard model m gives
            // mainMenu.do?name=insert + capFirst(m) + P1&action_New=. A mobile non-wizard model
            // gives insert + capFirst(m) + &action_New=.
            if (!Utils.isMobile(modelId, con_)) {
                sb.append("mainMenu.do?name=insert");
            } else {
                sb.append("insert");
            }
            sb.append(SourceGenerator.capFirst(modelId));
            // P1 extends the P suffix that getId gives wizard ids.
            if (Utils.isWizardModel(modelId, con_)) {
                sb.append("P1");
            }
            sb.append("&action_New=");
            action.setMenuurl(sb.toString());
        }

        // description
        final String descriptionInsert = con_
                .getModelValue(modelId, "action/@descriptionInsert");
        // The menu title is set only from a non-blank description, after it has been passed
        // through replaceBRTagToLF.
        if (StringUtils.isNotBlank(descriptionInsert)) {
            action.setMenutitle(replaceBRTagToLF(descriptionInsert));
        }

        setDescription(action, modelId, "model/@insertPagetitle",
                "r.project.message.title.insert.defaultValue");

        // strutsclasstype
        final boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId,
                "action/@strutsclasstype"));
        // The same strutsclasstype flag also gates the hook list in setActionElement. Here it
        // names the custom class MyInsert + capFirst(modelId) + Action and turns on showHookPoint.
        if (isStrutsClasstype) {
            action.setStrutsclasstype("MyInsert" + SourceGenerator.capFirst(modelId) + "Action");
            action.setShowHookPoint(true);
        }

        if (Utils.isWizardModel(modelId, con_)) {
            action.setWizard(true);
        }

        if (Utils.isMultipartModel(modelId, con_)) {
            action.setMultipart(true);
        }

        final boolean isConfirmInsert = Utils.isSelectedValue(con_.getModelValue(modelId,
                "action/@confirmInsert"));
        // Confirmation needs a show page. If confirmInsert is selected without one, an error
        // message naming the model goes to the listener, confirm stays unset, and the method still
        // returns normally.
        if (isConfirmInsert) {
            if (!Utils.isShowPage(modelId, con_)) {
                getMessageListener()
                        .error(
                                rman.getValue(
                                        "jp.dravovio.jfc.tools.xls2appschema."
                                                + "builder.action.BInsertAction.setActionAttribute",
                                        new Object[]{modelId}));
            } else {
                action.setConfirm(true);
            }
        }
    }

    /**
     * The hook list is added before the superclass call, so it is in place before BActionTemplate
     * adds its own elements.
     */
    @Override
    public void setActionElement(final String modelId, final String modelId_ref,
            final Action action, final Project project, final int num) {

        // hooklist
        final boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId,
                "action/@strutsclasstype"));
        if (isStrutsClasstype) {
            setHooklist(modelId, action, project);
        }

        super.setActionElement(modelId, modelId_ref, action, project, num);
    }

    @Override
    public void setHooklist(final String modelId, final Action action, final Project project) {
        // Builds one fixed, ordered list grouped by handler: getCommand, retrieveData, do_nodata,
        // do_preprocess, do_read, do_insert, do_cancel, do_additem, do_removeitem, do_zipCode,
        // do_default and do_getxml. Each group starts with a first item and ends with a finish
        // item, and items are added in exactly the order written here.
        final Hooklist hooklist = new Hooklist();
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
        // Items that carry createHookparam(null, modelId, modelId) take the model-based parameter.
        // In do_read, every item from after_gettargetobj through finish has it.
        hooklist.addHookitem(createHookitem("do_read:after_gettargetobj", createHookparam(null,
                modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_read:before_initialize", createHookparam(null,
                modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_read:after_initialize", createHookparam(null,
                modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_read:before_s2p_helper", createHookparam(null,
                modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_read:after_s2p_helper", createHookparam(null,
                modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_read:before_setattribute", createHookparam(null,
                modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_read:after_setattribute", createHookparam(null,
                modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_read:finish", createHookparam(null, modelId,
                modelId)));
        hooklist.addHookitem(createHookitem("do_insert:first"));
        hooklist.addHookitem(createHookitem("do_insert:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_insert:before_gettargetobj"));
        hooklist.addHookitem(createHookitem("do_insert:after_gettargetobj"));
        hooklist.addHookitem(createHookitem("do_insert:before_filtering"));
        hooklist.addHookitem(createHookitem("do_insert:after_filtering"));
        // Within do_insert, only the two p2s_helper items carry the model parameter.
        hooklist.addHookitem(createHookitem("do_insert:before_p2s_helper", createHookparam(null,
                modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_insert:after_p2s_helper", createHookparam(null,
                modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_insert:before_inputcheck"));
        hooklist.addHookitem(createHookitem("do_insert:after_inputcheck"));
        // The wizard flag is set by setActionAttribute. For a wizard model, these two extra
        // input-check hooks go between the ordinary input check and the duplicate check.
        if (action.getWizard()) {
            hooklist.addHookitem(createHookitem("do_insert:before_inputcheck_all4wizard"));
            hooklist.addHookitem(createHookitem("do_insert:after_inputcheck_all4wizard"));
        }
        hooklist.addHookitem(createHookitem("do_insert:before_duplicatecheck"));
        hooklist.addHookitem(createHookitem("do_insert:after_duplicatecheck"));
        hooklist.addHookitem(createHookitem("do_insert:ready_pbean"));
        // This is the only item with a typed parameter, ProcessBean named pbean, instead of the
        // model-based one.
        hooklist.addHookitem(createHookitem("do_insert:before_pbean", createHookparam(
                "ProcessBean", "pbean")));
        hooklist.addHookitem(createHookitem("do_insert:after_pbean"));
        hooklist.addHookitem(createHookitem("do_insert:finish_pbean"));
        hooklist.addHookitem(createHookitem("do_insert:before_pbean_error"));
        hooklist.addHookitem(createHookitem("do_insert:after_pbean_error"));
        hooklist.addHookitem(createHookitem("do_insert:finish"));
        hooklist.addHookitem(createHookitem("do_cancel:first"));
        hooklist.addHookitem(createHookitem("do_cancel:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_cancel:before_filtering"));
        hooklist.addHookitem(createHookitem("do_cancel:after_filtering"));
        hooklist.addHookitem(createHookitem("do_cancel:before_p2s_helper"));
        hooklist.addHookitem(createHookitem("do_cancel:after_p2s_helper"));
        hooklist.addHookitem(createHookitem("do_cancel:finish"));
        // In do_additem, do_removeitem, do_zipCode, do_default and do_getxml, only
        // after_p2s_helper carries the model parameter; do_cancel has none.
        hooklist.addHookitem(createHookitem("do_additem:first"));
        hooklist.addHookitem(createHookitem("do_additem:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_additem:before_filtering"));
        hooklist.addHookitem(createHookitem("do_additem:after_filtering"));
        hooklist.addHookitem(createHookitem("do_additem:before_p2s_helper"));
        hooklist.addHookitem(createHookitem("do_additem:after_p2s_helper", createHookparam(null,
                modelId, modelId)));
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
        hooklist.addHookitem(createHookitem("do_removeitem:after_p2s_helper", createHookparam(null,
                modelId, modelId)));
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
        hooklist.addHookitem(createHookitem("do_zipCode:after_p2s_helper", createHookparam(null,
                modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_zipCode:before_calc_helper"));
        hooklist.addHookitem(createHookitem("do_zipCode:after_calc_helper"));
        hooklist.addHookitem(createHookitem("do_zipCode:before_inputcheck"));
        hooklist.addHookitem(createHookitem("do_zipCode:after_inputcheck"));
        hooklist.addHookitem(createHookitem("do_zipCode:before_s2p_helper"));
        hooklist.addHookitem(createHookitem("do_zipCode:after_s2p_helper"));
        hooklist.addHookitem(createHookitem("do_zipCode:before_zipsync"));
        hooklist.addHookitem(createHookitem("do_zipCode:after_zipsync"));
        hooklist.addHookitem(createHookitem("do_zipCode:finish"));
        hooklist.addHookitem(createHookitem("do_default:first"));
        hooklist.addHookitem(createHookitem("do_default:after_preprocess"));
        hooklist.addHookitem(createHookitem("do_default:before_filtering"));
        hooklist.addHookitem(createHookitem("do_default:after_filtering"));
        hooklist.addHookitem(createHookitem("do_default:before_p2s_helper"));
        hooklist.addHookitem(createHookitem("do_default:after_p2s_helper", createHookparam(null,
                modelId, modelId)));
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
        hooklist.addHookitem(createHookitem("do_getxml:after_p2s_helper", createHookparam(null,
                modelId, modelId)));
        hooklist.addHookitem(createHookitem("do_getxml:before_calc_helper"));
        hooklist.addHookitem(createHookitem("do_getxml:after_calc_helper"));
        hooklist.addHookitem(createHookitem("do_getxml:before_s2p_helper"));
        hooklist.addHookitem(createHookitem("do_getxml:after_s2p_helper"));
        hooklist.addHookitem(createHookitem("do_getxml:finish"));
        // Each call creates a new Hooklist and attaches it only after every item has been added.
        action.addContent(hooklist);
    }

}
