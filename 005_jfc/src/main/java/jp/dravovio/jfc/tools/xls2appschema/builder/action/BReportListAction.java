/*
 * Builds the report-list action entry for a model and takes its remaining list behaviour from
 * BShowListAction. isValid enables generation from the reportListPage flag alone.
 * setActionAttribute fills menu, description, empty-report message and custom class name from con_
 * settings. setActionElement adds the hook list when strutsclasstype is selected, then hands over
 * to the superclass.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;

public class BReportListAction extends BShowListAction {

    @Override
    public ActionType getType() {
        return ActionType.reportList;
    }

    @Override
    public boolean isValid(final String modelId, final Project project) {
        // Generation depends on this single flag.
        final boolean isReportListPage = Utils.isSelectedValue(con_.getModelValue(modelId,
                "action/@reportListPage"));
        return isReportListPage;
    }

    @Override
    public void setActionAttribute(final String modelId, final Action action,
            final Project project, final int num) {

        // menu
        final boolean isMenurefReportlist = Utils.isSelectedValue(con_.getModelValue(modelId,
                "action/@menurefReportlist"));
        if (isMenurefReportlist) {
            action.setMenuref(Utils.getStoreModelMenuref(modelId, "action/@menuNameReportlist",
                    con_));

            final Integer order = Utils.getStoreModelMenuorder(modelId,
                    "action/@menuorderReportlist", con_);
            if (order != null) {
                action.setMenuorder(order);
            }

            final String menucolorreportlist = con_.getModelValue(modelId,
                    "action/@menucolorReportlist_2");
            if (StringUtils.isNotBlank(menucolorreportlist)) {
                action.setMenucolor(menucolorreportlist);
            }

            final String menulabelcolorreportlist = con_.getModelValue(modelId,
                    "action/@menucolorReportlist_3");
            if (StringUtils.isNotBlank(menulabelcolorreportlist)) {
                action.setMenulabelcolor(menulabelcolorreportlist);
            }

            // Unlike the insert builder, this passes ReportList as a second argument to
            // setMenuAttribute.
            setMenuAttribute(action, "ReportList");
        }

        // description
        final String descriptionReportlist = con_.getModelValue(modelId,
                "action/@descriptionReportlist");
        if (StringUtils.isNotBlank(descriptionReportlist)) {
            action.setMenutitle(replaceBRTagToLF(descriptionReportlist));
        }

        // Falls back to the model id only when the description is null or empty, so a
        // whitespace-only description is kept. For example, an empty description for model sales
        // gives sales, then getProperSpace(), then the default report title from rman.
        String desc = con_.getModelValue(modelId, "model/@description");
        if (desc == null || desc.equals("")) {
            desc = modelId;
        }
        action.setDescription(desc + getProperSpace()
                + rman.getValue("r.project.message.title.report.defaultValue"));

        // displayNoReportDataMessage
        final boolean isDisplayNoReportDataMessage = Utils.isSelectedValue(con_.getModelValue(
                modelId, "action/@displayNoReportDataMessage"));
        // Set on every call, true or false, unlike the other flags, which are applied only when
        // selected.
        action.setDisplayNoReportDataMessage(isDisplayNoReportDataMessage);

        // strutsclasstype
        final boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId,
                "action/@strutsclasstype"));
        // Only the class name MyReportList + capFirst(modelId) + Action is set here; unlike the
        // insert builder, showHookPoint is not touched.
        if (isStrutsClasstype) {
            action
                    .setStrutsclasstype("MyReportList" + SourceGenerator.capFirst(modelId)
                            + "Action");
        }
    }

    @Override
    public void setActionElement(final String modelId, final String modelId_ref,
            final Action action, final Project project, final int num) {
        // hooklist
        final boolean isStrutsClasstype = Utils.isSelectedValue(con_.getModelValue(modelId,
                "action/@strutsclasstype"));
        // This class does not define setHooklist, so the call uses BShowListAction's or one it
        // inherits. The list is added before the superclass elements.
        if (isStrutsClasstype) {
            setHooklist(modelId, action, project);
        }

        super.setActionElement(modelId, modelId_ref, action, project, num);
    }
}
