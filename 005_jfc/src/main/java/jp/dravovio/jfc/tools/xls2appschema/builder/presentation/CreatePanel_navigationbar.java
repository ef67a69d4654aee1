/*
 * Shared base for the navigation bar panel builders. Each helper builds one Link and adds it to a
 * Navigationbar supplied by the subclass, so the order in which a subclass calls the helpers fixes
 * the order of the buttons. A link's forward string is made from a screen prefix and the model id,
 * its label comes from a project message or model setting through PUtils, and permname and
 * permactions tie it to the model's permissions. printLinkInsert and printLinkUpdate read a show
 * condition through con_ and skip the link when that condition is the literal "false".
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

import org.apache.commons.lang.StringUtils;

/**
 * 各ナビゲーションバーPanel作成クラスのベースクラスです
 */
public abstract class CreatePanel_navigationbar extends BaseConverter implements CreatePanel {


    /**
     * Adds a button to the calendar-view list screen. The forward is "showList" +
     * SourceGenerator.capFirst(modelId) + "Calendarview", and the go.calendarview message gives
     * the label and icon.
     */
    protected void printLinkCalendarview(String modelId, Navigationbar navigationbar) {
        Link link = new Link();
        link.setType("button");
        link.setAction("Send");
        link.setForward("showList" + SourceGenerator.capFirst(modelId) + "Calendarview");
        link.setLabel(PUtils.getProperLabelResource("project/message/@go.calendarview", "go.calendarview",
                con_));
        PUtils.setLinkIconClass(link, "project/message/@go.calendarview.iconClass", con_);
        link.setPermname(modelId);
        link.setPermactions("showlist");
        navigationbar.addLink(link);
    }

    /**
     * Adds the New button unless the model is a smartphone model. For definition files from
     * 6.5.Update14 onward, the button is also left out when the show condition of the New link is
     * the literal "false". Older definition files skip the condition lookup, so they always get
     * the button and never carry a showcondition.
     */
    protected void printLinkInsert(String modelId, Navigationbar navigationbar) {

        boolean isBeforeR65U14 = false;
        String showcondition4insert = null;
        
        String defVersion = con_.getWagbyDefFileVersion(modelId);
        if(Utils.isBeforeDefFileVersion(defVersion, "6.5.Update14")) {
            isBeforeR65U14 = true;
        } else {
            showcondition4insert = Utils.convertProperShowconditionForShow(modelId, con_, 
                    "presentation/layout/panel/link/@action=New");
        }
            
        if ((isBeforeR65U14 || !"false".equals(showcondition4insert)) && !Utils.isSmartPhone(modelId, con_)) {
            Link link = new Link();
            link.setAction("New");
            link.setType("button");

            StringBuilder sb = new StringBuilder();
            sb.append("insert");
            sb.append(SourceGenerator.capFirst(modelId));
            
            // For wizard models the forward goes to the first wizard page: "insert" +
            // capFirst(modelId) + "P" + the smallest wizard number, for example ending in "P2"
            // when that number is 2.
            if(Utils.isWizardModel(modelId, con_)) {
                sb.append("P");
                sb.append(Utils.getMinWizardNumber(modelId, con_));
            }
            link.setForward(sb.toString());
            
            String label = PUtils.getProperLabelResource("project/message/@go.insert", 
                    "go.insert", con_);
            
            // A non-blank label set on the model's New link replaces the project message label. A
            // blank one is ignored.
            if (con_.existsKeyInModel(modelId, 
                    "presentation/layout/panel/link[@action=New]/@label")) {

                String insertButtonLabel = con_.getModelValue(modelId, 
                        "presentation/layout/panel/link[@action=New]/@label");
                
                if (StringUtils.isNotBlank(insertButtonLabel)) {
                    label = insertButtonLabel;
                }
            }
            
            link.setLabel(label);
            PUtils.setLinkIconClass(link, "project/message/@go.insert.iconClass", con_);
            link.setPermname(modelId);
            link.setPermactions("insert");
            // Only non-blank conditions reach this point, and "false" never does because the link
            // is not built in that case. The condition is converted into a button control
            // expression for the model.
            if (StringUtils.isNotBlank(showcondition4insert)) {
                link.setShowcondition(PUtils.changeButtonControlExpression(showcondition4insert, modelId));
            }
            navigationbar.addLink(link);
        }
    }

    /**
     * Adds a button back to the model's plain list screen, forwarding to "showList" plus
     * Utils.getCapid(modelId), with the go.showlist label and icon.
     */
    protected void printLinkNormalView(String modelId, Navigationbar navigationbar) {
        String capid = Utils.getCapid(modelId);
        Link link = new Link();
        link.setType("button");
        link.setAction("Send");
        link.setForward("showList" + capid);
        link.setLabel(PUtils.getProperLabelResource("project/message/@go.showlist", "go.showlist", con_));
        PUtils.setLinkIconClass(link, "project/message/@go.showlist.iconClass", con_);
        link.setPermname(modelId);
        link.setPermactions("showlist");
        navigationbar.addLink(link);
    }

    /**
     * Gathers every totalview output flag selected on the model into a TreeMap keyed by totalview
     * number, so the links come out in ascending order. It then adds one link per number, except
     * for the totalview currently being built, which has num equal to its key.
     */
    protected void printLinkTotalview(String modelId, int num, PresentationType ptype,
            Navigationbar navigationbar) {
        // keyの前部分
        String totalviewKey = "model/@totalviewOutput";
        String pagetitleKey = "model/@totalviewPagetitle";

        // キーはtotalview番号、値はページタイトル
        TreeMap<Integer, String> totalviewMap = new TreeMap<Integer, String>();

        // generate TreeMap
        for (String key : con_.getKeysByModelAndKeyPrefix(modelId, totalviewKey)) {
            if (Utils.isSelectedValue(con_.getModelValue(modelId, key))) {
                // The part of the key after model/@totalviewOutput is the totalview number. An
                // empty suffix means totalview 1, titled from model/@totalviewPagetitle. A suffix
                // of "3" means totalview 3, titled from model/@totalviewPagetitle3. A non-numeric
                // suffix makes Integer.valueOf throw NumberFormatException.
                String numStr = StringUtils.substringAfter(key, totalviewKey);

                Integer totalviewNum;
                String pagetitle;

                if (StringUtils.isBlank(numStr)) {
                    totalviewNum = 1;
                    pagetitle = con_.getModelValue(modelId, pagetitleKey);
                } else {
                    totalviewNum = Integer.valueOf(numStr);
                    pagetitle = con_.getModelValue(modelId, pagetitleKey + totalviewNum);
                }
                totalviewMap.put(totalviewNum, pagetitle);
            }
        }

        // print totalview link
        for (Integer key : totalviewMap.keySet()) {
            if (ptype == PresentationType.totalview && num == key) {
                // 現在の画面は、ボタンに不要なようだ
                continue;
            }
            navigationbar.addLink(getTotalviewLink(modelId, totalviewMap.get(key), key));
        }
    }

    /**
     * Forward example: number 1 gives "showList" + capid + "Totalview", and number 2 gives
     * "showList" + capid + "T2Totalview". A blank page title falls back to the go.totalview
     * message label.
     */
    private Link getTotalviewLink(String modelId, String pagetitle, int num) {
        Link link = new Link();
        link.setType("button");
        link.setAction("Send");

        StringBuilder forward = new StringBuilder();
        forward.append("showList");
        forward.append(Utils.getCapid(modelId));
        if (num != 1) {
            forward.append("T");
            forward.append(num);
        }
        forward.append("Totalview");
        link.setForward(forward.toString());

        // ラベルの設定
        if (StringUtils.isNotBlank(pagetitle)) {
            link.setLabel(pagetitle);
        } else {
            link.setLabel(PUtils.getProperLabelResource("project/message/@go.totalview",
                    "go.totalview", con_));
        }

        PUtils.setLinkIconClass(link, "project/message/@go.totalview.iconClass", con_);
        link.setPermname(modelId);
        link.setPermactions("showlist");
        return link;
    }

    /**
     * 一覧画面へのリンクを出力します。
     * 
     * @param modelId
     * @param navigationbar　Navigationbar
     */
    protected void printLinkShowlist(String modelId, Navigationbar navigationbar) {
        // Unlike printLinkNormalView, this link takes its label from the title.showlist message
        // with spaces removed, sets no icon class, and uses the link class "button backBtn".
        String capid = Utils.getCapid(modelId);
        Link link = new Link();

        link.setType("button");
        link.setAction("Send");
        link.setForward("showList" + capid);
        link.setLabel(StringUtil.removeSpace(PUtils.getProperLabelResource("project/message/@title.showlist",
                "r.project.message.title.showlist.defaultValue" , con_)));
        link.setPermname(modelId);
        link.setPermactions("showlist");
        link.setLinkClass("button backBtn");
        navigationbar.addLink(link);
    }

    protected void printLinkUpdate(String modelId, Project project, Navigationbar navigationbar) {
        
        // The non-short-circuit & evaluates both checks either way. The link goes on only when the
        // model has an update page and the project defines an update action for it.
        boolean updatePage =
                Utils.isUpdatePage(modelId, con_)
                        & AppSchemaUtil.getActionByModelIdAndType(project, modelId, "update") != null;
        
        if (!updatePage) {
            return;
        }
        
        String showcondition = Utils.convertProperShowconditionForShow(modelId, con_, "model/@updateForShow");

        // The literal "false" condition hides the link; other condition values are attached to it.
        if ("false".equals(showcondition)) {
            return;
        } else {
            Link link = new Link();
            link.setLabel(PUtils.getProperLabelResource("project/message/@menu.update.postfix",
                    "r.action.screentype.update", con_));
            // This is an action-type link rather than a button type. Its button look comes from
            // the "button" link class, and its forward is "update" followed by
            // Utils.getCapid(modelId).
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
                link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
            }

            navigationbar.addLink(link);
        }
    }
}
