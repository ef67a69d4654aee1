/*
 * Shared helpers that append button links to a Navigationbar for the navigation-bar panel builders
 * that extend this class. Each helper reads model settings through con_ and builds a Link. The
 * forward target is a fixed prefix plus the model id, and the label comes from a message resource
 * or a model override. Each link also carries a permission name and action pair. Helpers append
 * straight to the caller's bar, so the order in which a subclass calls them is the button order.
 * Several helpers return without adding anything when the model's settings hide the button.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.TreeMap;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * ナビゲーションバーベースクラス.
 * <pre>
 *  ナビゲーションバーベースクラス.
 * </pre>
 */
public abstract class CreatePanel_navigationbar extends BaseConverter implements CreatePanel {

    /**
     * Adds a calendar-view button, gated by the model's showlist permission like the other
     * list-view buttons.
     */
    protected void printLinkCalendarview(String modelId, Navigationbar navigationbar) {

        Link link = new Link();
        link.setType("button");
        link.setAction("Send");
        link.setForward("showList" + SourceGenerator.capFirst(modelId) + "Calendarview");
        link.setLabel(PUtils.getProperLabelResource("project/message/@go.calendarview","go.calendarview",con_));
        PUtils.setLinkIconClass(link, "project/message/@go.calendarview.iconClass", con_);

        link.setPermname(modelId);
        link.setPermactions("showlist");
        navigationbar.addLink(link);
    }

    /**
     * Adds the New button unless the model targets smartphones, or, for newer definition files,
     * the converted show condition is the literal "false".
     */
    protected void printLinkInsert(String modelId, Navigationbar navigationbar) {

        boolean isBeforeR65U14 = false;
        String showcondition4insert = null;
        // Older definition files skip the condition lookup, so showcondition4insert stays null and
        // the button is added with no show condition.
        if (Utils.isBeforeDefFileVersion(con_.getWagbyDefFileVersion(modelId), "6.5.Update14")) {
            isBeforeR65U14 = true;
        } else {
            showcondition4insert = Utils.convertProperShowconditionForShow(modelId, con_,
                    "presentation/layout/panel/link/@action=New");
        }
        if (!isBeforeR65U14 && "false".equals(showcondition4insert)) {
            return;
        }
        if(Utils.isSmartPhone(modelId, con_))
        {
            return;
        }
        
        Link link = new Link();
        link.setAction("New");
        link.setType("button");
        StringBuilder sb = new StringBuilder();
        sb.append("insert");
        sb.append(SourceGenerator.capFirst(modelId));
        // Wizard models forward to their first page: with a minimum wizard number of 1 the forward
        // ends in "P1".
        if (Utils.isWizardModel(modelId, con_)) {
            sb.append("P"); // "P"
            sb.append(Utils.getMinWizardNumber(modelId, con_));
        }
        link.setForward(sb.toString());
        String label = PUtils.getProperLabelResource("project/message/@go.insert","go.insert",con_);

        // The model's own label replaces the resource label only when it is non-blank; a key that
        // is present but blank keeps the default.
        if (con_.existsKeyInModel(modelId,
                "presentation/layout/panel/link[@action=New]/@label")) {

            String insertButtonLabel = con_.getModelValue(modelId,
                    "presentation/layout/panel/link[@action=New]/@label");

            if (StringUtils.isNotBlank(insertButtonLabel)) {
                // ラベルを書き変える
                label = insertButtonLabel;
            }
        }
        link.setLabel(label);
        PUtils.setLinkIconClass(link, "project/message/@go.insert.iconClass", con_);

        link.setPermname(modelId);
        link.setPermactions("insert");
        // Only a non-blank condition is attached, after conversion to a button control expression;
        // blank or null leaves the button unconditional.
        if (StringUtils.isNotBlank(showcondition4insert)) {
            link.setShowcondition(PUtils.changeButtonControlExpression(showcondition4insert,modelId));
        }
        navigationbar.addLink(link);
    }

    protected void printLinkNormalView(String modelId, Navigationbar navigationbar) {

        String capid = Utils.getCapid(modelId);
        Link link = new Link();
        link.setType("button");
        link.setAction("Send");
        link.setForward("showList" + capid);
        link.setLabel(PUtils.getProperLabelResource("project/message/@go.showlist","go.showlist",con_));
        PUtils.setLinkIconClass(link, "project/message/@go.showlist.iconClass", con_);
        link.setPermname(modelId);
        link.setPermactions("showlist");
        navigationbar.addLink(link);
    }

    protected void printLinkTotalview(String modelId, int panelNum, PresentationType ptype, Navigationbar navigationbar) {
        
        String totalviewKey = "model/@totalviewOutput";
        String pagetitleKey = "model/@totalviewPagetitle";
        
        TreeMap<Integer, String> totalviewMap = new TreeMap<Integer, String>();
        
        for(String key : con_.getKeysByModelAndKeyPrefix(modelId, totalviewKey)) {
            if(Utils.isSelectedValue(con_.getModelValue(modelId, key))) {
                String numStr = StringUtils.substringAfter(key, totalviewKey);
                Integer totalviewNum;
                String pagetitle;
                if(StringUtils.isBlank(numStr)) {
                    totalviewNum = 1;
                    pagetitle = con_.getModelValue(modelId, pagetitleKey);
                } else {
                    // A non-numeric suffix makes Integer.valueOf throw NumberFormatException. An
                    // unsuffixed key and a "1" suffix both map to view 1, so whichever comes later
                    // replaces the other's title.
                    totalviewNum = Integer.valueOf(numStr);
                    pagetitle = con_.getModelValue(modelId, pagetitleKey + totalviewNum);
                }
                // The TreeMap keeps views sorted by number, so buttons come out in ascending order
                // whatever order the keys arrive in.
                totalviewMap.put(totalviewNum, pagetitle);
            }
        }
        
        // sort ascending
        for(Integer key : totalviewMap.keySet()) {
            // On a total-view page the button for the view being shown is left out, so page 2
            // lists every other view but not itself.
            if(ptype == PresentationType.totalview &&  panelNum == key.intValue()) {
                continue;
            }
            navigationbar.addLink(this.getTotalviewLink(modelId, totalviewMap.get(key), key.intValue()));
        }
        
    }

    /**
     * View 1 forwards to "showList<capid>Totalview" and view 3 to "showList<capid>T3Totalview". A
     * blank page title falls back to the resource label.
     */
    private Link getTotalviewLink(String modelId, String pagetitle, int panelNum) {
        Link link = new Link();
        link.setType("button");
        link.setAction("Send");
        StringBuilder forward = new StringBuilder();
        forward.append("showList");
        forward.append(Utils.getCapid(modelId));
        if(panelNum != 1) {
            forward.append("T");
            forward.append(panelNum);
        }
        forward.append("Totalview");
        link.setForward(forward.toString());
        if(StringUtils.isNotBlank(pagetitle)){
            link.setLabel(pagetitle);
        }else{
            link.setLabel(PUtils.getProperLabelResource("project/message/@go.totalview","go.totalview",con_));
        }
        PUtils.setLinkIconClass(link, "project/message/@go.totalview.iconClass", con_);
        link.setPermname(modelId);
        link.setPermactions("showlist");
        return link;
    }
    
    /**
     * Adds the back-to-list button, styled "button backBtn". Its label is the title.showlist
     * resource with spaces removed, and no icon class is set.
     */
    protected void printLinkShowlist(String modelId, Navigationbar navigationbar) {

        String capid = Utils.getCapid(modelId);

        Link link = new Link();
        link.setType("button");
        link.setAction("Send");
        link.setForward("showList" + capid);
        link.setLabel(StringUtil.removeSpace(PUtils.getProperLabelResource("project/message/@title.showlist","r.project.message.title.showlist.defaultValue",con_)));
        link.setPermname(modelId);
        link.setPermactions("showlist");
        link.setLinkClass("button backBtn");
        
        navigationbar.addLink(link);
    }

    /**
     * Adds an action-type Update link that needs both the model's update-page setting and an
     * update action in the project. A show condition of "false" suppresses it, and any other
     * non-blank condition is attached.
     */
    protected void printLinkUpdate(String modelId, Project project, Navigationbar navigationbar) {


        // The non-short-circuit & evaluates the project lookup even when the update page is off;
        // the result matches &&.
        boolean updatePage = Utils.isUpdatePage(modelId, con_)
                & AppSchemaUtil.getActionByModelIdAndType(project, modelId, "update") != null;

        if(updatePage == false) {
            return;
        }

        String showcondition = Utils.convertProperShowconditionForShow(modelId, con_, "model/@updateForShow");
        if("false".equals(showcondition)){
            return;
        }

        Link link = new Link();
        // 更新[文字列]
        link.setLabel(PUtils.getProperLabelResource("project/message/@menu.update.postfix","r.action.screentype.update",con_));
        link.setAction("Update");
        link.setType("action");
        StringBuilder forward = new StringBuilder();
        forward.append("update");
        forward.append(Utils.getCapid(modelId));
        link.setForward(forward.toString());
        link.setPermname(modelId);
        link.setPermactions("update");
        link.setLinkClass("button");
        if (StringUtils.isNotBlank(showcondition)) {
            link.setShowcondition(PUtils.changeButtonControlExpression(showcondition,modelId));
        }
        navigationbar.addLink(link);
    }
    
    /**
     * Adds a schedule-view button under the showlist permission, forwarding to the list's
     * schedule-view page.
     */
    protected void printLinkScheduleview(String modelId, Navigationbar navigationbar) {

        Link link = new Link();
        link.setType("button");
        link.setAction("Send");
        link.setForward("showList" + SourceGenerator.capFirst(modelId) + "Scheduleview");
        link.setLabel(PUtils.getProperLabelResource("project/message/@go.scheduleview","go.scheduleview",con_));
        PUtils.setLinkIconClass(link, "project/message/@go.scheduleview.iconClass", con_);

        link.setPermname(modelId);
        link.setPermactions("showlist");
        navigationbar.addLink(link);
    }
    
}
