/*
 * Builds the navigation bar for the list screens: the search-condition screen or the result
 * screen, chosen by num. It gathers model flags first. When no button would appear, it returns a
 * named panel with no bar. Otherwise it appends buttons in a fixed order: calendar view, insert,
 * condition, print, update list, total views, schedule view, download, then user-defined buttons.
 * The download button appears only on the result screen. It combines a show condition, a
 * result-count guard and an optional enable-size limit.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * ボタン.
 * <pre>
 * ボタン
 * </pre>
 */
@Component("CreatePanel_navigationbar_showList")
public class CreatePanel_navigationbar_showList extends CreatePanel_navigationbar {

    @Override
    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {

        String capid = Utils.getCapid(modelId);

        boolean isShowCalendarView = Utils.isCalendarOutput(modelId, con_);
        boolean isShowTotalView = Utils.isTotalviewOutput(modelId, con_);
        boolean isInsertpage = Utils.isInsertPage(modelId, con_);
        boolean isPrintShowlist = Utils.isPrintlayoutType(modelId, con_, "showlist");
        boolean isUpdatelist = Utils.isUpdateListPage(modelId, con_);
        boolean isScheduleviewOutput = Utils.isScheduleviewOutput(modelId, con_);
                
        String actiontype = null;
        String forwardHead = null;
        
        // Each screen reads its user-defined button action type from its own option key;
        // forwardHead is "showList" in both branches.
        if (num == BPresentation.SHOWLIST_CONDITION) // 検索条件画面
        {
            actiontype = ropt.getValue("OPTION_action_userDefinedButton1_actiontype_1_value");
            forwardHead = "showList";
        } else // 一覧画面
        {
            actiontype = ropt.getValue("OPTION_action_userDefinedButton1_actiontype_2_value");
            forwardHead = "showList";
        }

        // A null or empty array means there are no user-defined buttons.
        Link olinks[] = PUtils.getOriginalButton(con_, modelId, actiontype, forwardHead);
        boolean isOriginalButton = (olinks != null && olinks.length > 0) ? true : false;

        String showcondition4download = null;
        String showcondition4download_rkey = "presentation/layout/panel/displaycondition/@downloadForShowList";
        
        // Older definition files store a plain selection flag, mapped here to "true" or "false".
        // Newer ones store a condition, converted for display, that may be "false", blank or an
        // expression.
        if ( Utils.isBeforeDefFileVersion(con_.getWagbyDefFileVersion(modelId), "6.5.Update14")) {
            String isOutputDownloadButton_str = con_.getModelValue(modelId, showcondition4download_rkey);
            if(Utils.isSelectedValue(isOutputDownloadButton_str)){
                showcondition4download = "true";
            }else{
                showcondition4download = "false";
            }
        }
        else {
            showcondition4download = Utils.convertProperShowconditionForShow(modelId, con_, showcondition4download_rkey);
        }

        String isOutputDownloadAction_str = con_.getModelValue(modelId, "model/@csvOutput");
        // Download needs three things: the result screen, a condition that is not literally
        // "false", and a non-blank csvOutput value. On the condition screen it is always false.
        boolean isOutputDownloadButton = num == BPresentation.SHOWLIST_RESULT
                && !"false".equals(showcondition4download)
                && StringUtils.isBlank(isOutputDownloadAction_str)==false;
        
        Panel panel = new Panel();
        panel.setName("navigationbar");

        // When every flag is false, an empty named panel is returned rather than null.
        if (isShowCalendarView == false && isShowTotalView == false
                && isPrintShowlist == false && isUpdatelist == false
                && isInsertpage == false && isOutputDownloadButton == false
                && isOriginalButton == false && isScheduleviewOutput == false) {
            return panel;
        }

        Navigationbar navigationbar = new Navigationbar();
        navigationbar.setMaxrow(10);
        // The bar is attached before it is filled, so links added below appear in the returned
        // panel.
        panel.addContent(navigationbar);

        // カレンダービュー＆アクション
        if (isShowCalendarView) {
            this.printLinkCalendarview(modelId, navigationbar);
        }

        // 登録[文字列]
        if (isInsertpage) {
            this.printLinkInsert(modelId, navigationbar);
        }

        // The condition button appears only in CSS layout, when conditions and results are on
        // separate screens, and only on the result screen; it sends the user back to
        // "showList<capid>".
        if (Utils.isCSSLayout(modelId, con_) && !Utils.isPresentationShowListOneScreen(modelId, con_) && num == BPresentation.SHOWLIST_RESULT) {
            // link : 条件
            Link link = new Link();
            link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(modelId+"_lp", modelId)));
            link.setLabel(PUtils.getProperLabelResource("project/message/@go.condition","go.condition",con_));
            PUtils.setLinkIconClass(link, "project/message/@go.condition.iconClass", con_);
            link.setType("button");
            StringBuilder idref = new StringBuilder("showList" + capid);
            link.setForward(idref.toString());
            navigationbar.addLink(link);
        }

        // 印刷
        if (isPrintShowlist) {
            navigationbar.addLink(PUtils.getPrintLink(modelId, con_, "showlist"));
        }
        
        // 更新[文字列]
        if (isUpdatelist) {

            // The button defaults to shown when the model has no UpdateList setting. Older files
            // use a selection flag, and newer ones hide the button on "false" and otherwise keep
            // the condition to attach.
            boolean isOutputUpdateListButton = true;
            String showcondition4updatelist = null;
            
            if ( con_.existsKeyInModel(modelId, "presentation/layout/panel/link/@action=UpdateList")) {
                
                if ( Utils.isBeforeDefFileVersion(con_.getWagbyDefFileVersion(modelId), "6.5.Update14")) {
                    isOutputUpdateListButton = Utils.isSelectedValue(con_.getModelValue(modelId, "presentation/layout/panel/link/@action=UpdateList"));
                }
                else {
                    showcondition4updatelist = Utils.convertProperShowconditionForShow(modelId, con_, "presentation/layout/panel/link/@action=UpdateList");
                    
                    if("false".equals(showcondition4updatelist)){
                        showcondition4updatelist = null;
                        isOutputUpdateListButton = false;
                    }else{
                        isOutputUpdateListButton = true;
                    }
                }
            }
            
            if( isOutputUpdateListButton ){
                Link link = new Link();
                link.setAction("Search");
                link.setType("button");
                StringBuilder forward = new StringBuilder();
                forward.append("updateList");
                forward.append(capid);
                link.setForward(forward.toString());
                String label = PUtils.getProperLabelResource("project/message/@go.updatelist","go.updatelist",con_);

                // As with insert, a present but blank label override keeps the resource label.
                if (con_.existsKeyInModel(modelId,
                        "presentation/layout/panel/link[@action=UpdateList]/@label")) {

                    String insertButtonLabel = con_.getModelValue(modelId,
                            "presentation/layout/panel/link[@action=UpdateList]/@label");

                    if (StringUtils.isNotBlank(insertButtonLabel)) {
                        // ラベルを書き変える
                        label = insertButtonLabel;
                    }
                }

                link.setLabel(label);
                PUtils.setLinkIconClass(link, "project/message/@go.updatelist.iconClass", con_);
                link.setPermname(modelId);
                link.setPermactions("updatelist");
                if (StringUtils.isNotBlank(showcondition4updatelist)) {
                    link.setShowcondition(PUtils.changeButtonControlExpression(showcondition4updatelist,modelId));
                }
                navigationbar.addLink(link);
            }
        }

        // トータルビュー
        if (isShowTotalView) {
            // num is passed as the current view number, but it only suppresses a button when ptype
            // is totalview.
            this.printLinkTotalview(modelId, num, ptype, navigationbar);
        }
        
        if(isScheduleviewOutput) {
            this.printLinkScheduleview(modelId, navigationbar);
        }

        // ダウンロード
        if (isOutputDownloadButton) {

            // A "true" condition is dropped because it needs no expression, which lets the
            // result-count guard below apply.
            if ("true".equals(showcondition4download)) {
                showcondition4download = null;
            }
            
            Link link = new Link();
            link.setAction("DownloadRecover");
            link.setType("button");
            StringBuilder forward = new StringBuilder();
            forward.append("download");
            forward.append(capid);
            link.setForward(forward.toString());
            
            String label = PUtils.getProperLabelResource("project/message/@go.download","go.download",con_);
            if(con_.existsKeyInModel(modelId, "presentation/layout/panel/displaycondition/@downloadbuttonlabel")){
                String downloadLabel = con_.getModelValue(modelId, "presentation/layout/panel/displaycondition/@downloadbuttonlabel");
                if(StringUtils.isNotBlank(downloadLabel)){
                    label = downloadLabel;
                }
            }
            link.setLabel(label);
            PUtils.setLinkIconClass(link, "project/message/@go.download.iconClass", con_);
            link.setPermname(modelId);
            link.setPermactions("download");
            
            link.setSkipButtonOff(true); // ボタン制御を無効にする
            if (StringUtils.isNotBlank(showcondition4download)) {
                link.setShowcondition(PUtils.changeButtonControlExpression(showcondition4download,modelId));
            }

            //リスト件数を制限
            String jfcResultSizeEl = "jfc_result.size";
            // With no explicit condition, the button shows only for a non-empty result,
            // "${jfc_result.size gt 0}". An explicit condition replaces this guard rather than
            // adding to it.
            if (StringUtils.isBlank(showcondition4download)) {
                link.setShowcondition("${" + jfcResultSizeEl + " gt 0}");
            }

            // A positive integer adds an enable condition: "100" yields "${!(jfc_result.size <=
            // 100)}", enabled only above 100 results. Zero, negative or non-numeric values add
            // nothing, and parse failures are swallowed.
            String enableSize = con_.getModelValue(modelId, "presentation/layout/panel/displaycondition/@downloadEnableSize");
            if(StringUtils.isNotBlank(enableSize)) {
                try {
                    int enableSizeValue = Integer.parseInt(enableSize);
                    if(enableSizeValue > 0) {
                        link.setEnablecondition("${!(" + jfcResultSizeEl + " <= " + enableSizeValue + ")}");
                    }
                } catch (NumberFormatException ignored) {
                    // 何もしない
                }
            }

            // The download request carries JFCPankuzuControl=false as a link parameter.
            Linkparam linkparam = new Linkparam();
            linkparam.setName("JFCPankuzuControl");
            linkparam.setValue("false");
            link.addContent(linkparam);
            navigationbar.addLink(link);
        }

        // User-defined buttons go last, after every standard button, in the order
        // getOriginalButton returned them.
        if (isOriginalButton) {
            for( Link olink : olinks ){
                navigationbar.addLink(olink);
            }
        }
        return panel;
    }

    
}
