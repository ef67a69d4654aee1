/*
 * Builds the buttons and input items for insert, copy and update screens from a model's settings
 * and appends them to a Displaymodel. Settings are read through ElementContainer by model id and
 * path. Option values from the static ResourceManager turn stored choices into behaviour.
 * setLinksForEditWizardCancel adds the upper wizard Prev/Next links, then setSendCancelLink, then
 * the update move links. setSendCancelLink draws on getSendCancelLink, the mail and clear buttons,
 * and the user-defined buttons. setLinksForEditWizardWizard adds the lower Prev/Next links and the
 * page-switch links built by getWizChangeLink and getWizChangeLinkLabel.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkscript;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import org.apache.commons.lang.StringUtils;

/**
 * Stateless holder of static helpers; the only shared state is the read-only option lookup below.
 */
public class PUtils {
    /**
     * Option values keyed by name; stored model settings are compared against these values to
     * decide which option was chosen.
     */
    private static final ResourceManager ropt = ResourceManager.getInstance("options");
    /**
     * 登録・更新画面のウィザード用リンク（前へ・次へ、送信・キャンセルなど）を出力する
     * @param modelId
     * @param con
     * @param wizNum
     * @param method
     * @param displaymodel
     */
    public static void setLinksForEditWizardCancel(String modelId, ElementContainer con, int wizNum, String method, Displaymodel displaymodel){
        
        // ウィザードのナビゲーションリンクの位置が "upper" の場合は前へ、次へリンクを出力
        if("upper".equals(Utils.getWizardPrevNextLinkLocation(modelId, con))){
            // The lowest and highest wizard page numbers are passed on so getWizPrevNextLink can
            // disable Prev on the first page and Next on the last.
            int minWizNum = Utils.getMinWizardNumber(modelId, con);
            int maxWizNum = Utils.getMaxWizardNumber(modelId, con);
            
            for(Link link : getWizPrevNextLink(wizNum, minWizNum, maxWizNum, con)){
                // The idref is the display model's own idref when it is non-blank, otherwise
                // modelId, passed through getStoreModelId; the same rule is applied to every added
                // link in this class.
                link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(link);
            }
        }        
        // 送信・キャンセルなどのボタンを出力
        setSendCancelLink(modelId, method, wizNum, con, displaymodel);
        // 更新画面で isMoveResultForUpdate が選択されている場合は、前後移動リンクを出力
        if("update".equals(method) && Utils.isSelectedValue(con.getModelValue(modelId, "action/@isMoveResultForUpdate"))){
            for(Link link : getLinkPrevNextForUpdate(con)){
                link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(link);
            }
        }
    }
    
    /**
     * ウィザード切替リンクのラベル。カンマ区切りの指定があれば i 番目を、なければ既定のラベルに番号を付けて返す
     * @param i
     * @param wizardLabel
     * @return
     */
    public static final String getWizChangeLinkLabel(int i, String wizardLabel, ElementContainer con) {
        // Stays null unless a usable entry is found in a comma-separated list, which makes the
        // numbered default below the fallback.
        String label = null;
        if(wizardLabel != null){
            // A label with no comma is ignored entirely, so a single custom label is never used;
            // every page then gets the default label plus its number.
            if(wizardLabel.contains(",")){
                String[] labels = wizardLabel.split(",");
                // i is 1-based. For "Basic, Detail, Confirm" and i=2, labels[1] trimmed gives
                // "Detail". i=4 is out of range and falls through to the default.
                if(labels.length > 0 && i-1 >= 0 && i-1 < labels.length){
                    // An empty entry such as the middle of "a,,b" trims to "" and, being non-null,
                    // is returned as an empty label.
                    label = labels[i-1].trim();
                }
            }
        }
        if(label != null) return label;
        // Default label resource with the page number appended, e.g. page 3 gives the resource
        // text followed by "3".
        return getProperLabelResource("project/message/@wizard.label.srcreen", "wizard.label.srcreen", con) + i;
    }

    /**
     * Returns one page-switch link for every page from 1 to maxWizNum, even when the lowest page
     * number is above 1. A maxWizNum of 0 or less yields an empty list.
     */
    public static List<Link> getWizChangeLink(String modelId, ElementContainer con, int wizNum, int maxWizNum, String method, String wizardLabel){
        
        List<Link> links = new ArrayList<Link>();
        Link link = null;
        for(int i = 1; i <= maxWizNum; i++){
            link = new Link();
            link.setIdref(modelId);
            link.setType("action");
            // The action carries the target page, e.g. "WizChange:wizard_page:2" for page 2.
            link.setAction("WizChange:wizard_page:" + i);
            link.setLabel(getWizChangeLinkLabel(i, wizardLabel, con));
            link.setLinkClass("button-" + method + "-WizChange");
            // 表示条件の取得
            String showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, "presentation/link[@action=\"WizChange" + i + "\"]/@showcondition"));
            if(StringUtils.isNotBlank(showcondition)){
                link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
            }            
            // 現在のウィザード番号の場合は link/@disabled=true
            if(wizNum == i){
                link.setDisabled(true);
            }
            links.add(link);
        }       
        return links;
    }

    /**
     * link/@action=Send/Cancel
     * @param method
     * @param wizNum
     */
    public static void setSendCancelLink(String modelId, String method, int wizNum, ElementContainer con, Displaymodel displaymodel) {
        // One variable is reused for the mail and clear buttons; each is built fresh and added
        // before the next is created.
        Link link = null;
        // On smartphones the send and cancel buttons are not added here, but the mail, clear and
        // user-defined buttons still are.
        if(!Utils.isSmartPhone(modelId, con)){
            // スマートフォン以外の場合は送信・キャンセルボタンを出力
            List<Link> links = getSendCancelLink(modelId, method, con);
            for(Link sendCancelLink: links){
                sendCancelLink.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(sendCancelLink);
            }
        }
        // メール送信ボタン
        if((("insert".equals(method) || "copy".equals(method)) && Utils.isSendmailInsertButton(modelId, con))
        || ("update".equals(method) && Utils.isSendmailUpdateButton(modelId, con))
        ){
            // With method "copy", the settings path becomes "model/sendmail/insert/link/", and
            // "@showcondition" or "@label" is appended to it.
            String __basekey = "model/sendmail/";
            if("insert".equals(method) || "copy".equals(method)){
                __basekey += "insert/link/";
            }else if("update".equals(method)){
                __basekey += "update/link/";
            }
            
            String showcondition = null;
            // Definition files older than the given version use the plain conversion of the stored
            // condition. Newer files use the show-specific conversion, which receives the model id
            // and container.
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, __basekey + "@showcondition"));
            }else{
                showcondition = Utils.convertProperShowconditionForShow(modelId, con, __basekey + "@showcondition");
            }
            // A condition of exactly "false" suppresses the button. A null or blank condition
            // still shows it, just without a showcondition attribute.
            if(!"false".equals(showcondition)){
                link = new Link();
                String label = con.getModelValue(modelId, __basekey + "@label");
                if(StringUtils.isBlank(label)){
                    label = getProperLabelResource("project/message/@button.sendmail", "button.sendmail", con);
                }
                link.setLabel(label);
                setLinkIconClass(link, "project/message/@button.sendmail.iconClass", con);
                link.setAction("Sendmail");
                link.setType("action");
                if(StringUtils.isNotBlank(showcondition)){
                    link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
                }

                // The mail button and the clear button get no idref here, unlike the send/cancel
                // and user-defined buttons.
                displaymodel.addContent(link);
            }
        }
        
        // 全クリアボタン
        if((("insert".equals(method) || "copy".equals(method)) && Utils.isButtonAllClearInsert(modelId, con)) 
        || ("update".equals(method) && Utils.isButtonAllClearUpdate(modelId, con))){
            link = new Link();
            link.setName("btnClear");
            link.setLabel(getProperLabelResource("project/message/@button.allclear", "button.allclear", con));
            setLinkIconClass(link, "project/message/@button.allclear.iconClass", con);
            link.setType("button");
            
            Linkscript linkscript = new Linkscript();
            linkscript.setEvent("onClick");
            linkscript.setConfirm(getProperLabelResource("project/message/@message.allclear", "message.allclear", con));
            // The script renames the SENDACTION element to action_AllClear, runs doClear, then
            // renames the element back to SENDACTION.
            linkscript.setContent("form.SENDACTION.name='action_AllClear';doClear(form);form.elements['action_AllClear'].name='SENDACTION';");
            link.addContent(linkscript);
            displaymodel.addContent(link);
        }
        
        // 登録・更新画面の独自ボタンを出力
        if("insert".equals(method) || "copy".equals(method)){
            // User-defined buttons are fetched by the option value for their action type; insert
            // and copy use one value, update another, and other methods add none.
            Link[] olinks = getOriginalButton(con, modelId, wizNum, ropt.getValue("OPTION_action_userDefinedButton1_actiontype_5_value"), null);
            if(olinks.length > 0){
                for(Link olink : olinks){
                    olink.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                    displaymodel.addContent(olink);
                }
            }
        }else if("update".equals(method)){
            Link[] olinks = getOriginalButton(con, modelId, wizNum, ropt.getValue("OPTION_action_userDefinedButton1_actiontype_6_value"), null);
            if(olinks.length > 0){
                for(Link olink : olinks){
                    olink.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                    displaymodel.addContent(olink);
                }
            }
        }
    }

    /**
     * 登録・更新画面の送信（または確認）・キャンセルリンクを返す
     * @param modelId
     * @param method
     * @return
     */
    public static List<Link> getSendCancelLink(String modelId, String method, ElementContainer con) {
        // Returns up to two links, Send (or Confirm) and then Cancel, each dropped when its
        // condition is "false". Methods other than insert, copy and update get an empty list.
        List<Link> links = new ArrayList<Link>();
        
        Link link = null;
        // Any method other than insert or copy enters this branch, but only "update" produces
        // links in it.
        if(!"insert".equals(method) && !"copy".equals(method)){
            if("update".equals(method)){
                String showcondition = null;
                if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09")){
                    showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, "presentation[@idref=update]/link[@action=\"Send\"]/@showcondition"));
                }else{
                    showcondition = Utils.convertProperShowconditionForShow(modelId, con, "presentation[@idref=update]/link[@action=\"Send\"]/@showcondition");
                }
                
                if(!"false".equals(showcondition)){
                    link = new Link();
                    link.setType("action");
                    String label = null;
                    // With confirmUpdate selected, the send link becomes a Confirm action and uses
                    // the confirm label and icon. Otherwise it uses Send with the save label and
                    // icon. A custom label from the settings wins in both cases.
                    if(Utils.isSelectedValue(con.getModelValue(modelId, "action/@confirmUpdate"))){
                        link.setAction("Confirm");
                        label = con.getModelValue(modelId, "presentation[@idref=update]/link[@action=\"Send\"]/@label");
                        if(StringUtils.isBlank(label)){
                            label = getProperLabelResource("project/message/@button.update.confirm", "button.update.confirm", con);
                        }
                        setLinkIconClass(link, "project/message/@button.update.confirm.iconClass", con);
                    }else{
                        link.setAction("Send");
                        label = con.getModelValue(modelId, "presentation[@idref=update]/link[@action=\"Send\"]/@label");
                        if(StringUtils.isBlank(label)){
                            label = getProperLabelResource("project/message/@button.update.save", "button.update.save", con);
                        }
                        setLinkIconClass(link, "project/message/@button.update.save.iconClass", con);
                    }
                    link.setLabel(label);
                    if(StringUtils.isNotBlank(showcondition)){
                        link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
                    }         
                    // On mobile the link gets the "button" class; the cancel link below gets
                    // "button backBtn".
                    if(Utils.isMobile(modelId, con)){
                        link.setLinkClass("button");
                    }
                    links.add(link);
                }
                
                // The condition variable is reset and reused for the cancel link; the cancel
                // condition is read independently of the send one.
                showcondition = null;
                if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09")){
                    showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, "presentation[@idref=update]/link[@action=\"Cancel\"]/@showcondition"));
                }else{
                    showcondition = Utils.convertProperShowconditionForShow(modelId, con, "presentation[@idref=update]/link[@action=\"Cancel\"]/@showcondition");
                }
                
                if(!"false".equals(showcondition)){
                    link = new Link();
                    link.setAction("Cancel");
                    link.setType("action");
                    String cancelLabel = con.getModelValue(modelId, "presentation[@idref=update]/link[@action=\"Cancel\"]/@label");
                    if(StringUtils.isBlank(cancelLabel)){
                        cancelLabel = getProperLabelResource("project/message/@button.update.cancel", "button.update.cancel", con);
                    }
                    link.setLabel(cancelLabel);
                    setLinkIconClass(link, "project/message/@button.update.cancel.iconClass", con);
                    
                    if(StringUtils.isNotBlank(showcondition)){
                        link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
                    }
                    
                    // キャンセル時の確認メッセージ
                    link.setConfirm(getProperLabelResource("project/message/@message.update.cancel", "message.update.cancel", con));
                    
                    if(Utils.isMobile(modelId, con)){
                        link.setLinkClass("button backBtn");
                    }
                    links.add(link);
                }   
            }
        }else{
            String showcondition = null;
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, "presentation[@idref=insert]/link[@action=\"Send\"]/@showcondition"));
            }else{
                showcondition = Utils.convertProperShowconditionForShow(modelId, con, "presentation[@idref=insert]/link[@action=\"Send\"]/@showcondition");
            }
            
            if(!"false".equals(showcondition)){
                link = new Link();
                // Only the insert send link is given an idref here; setSendCancelLink replaces it
                // anyway with the store model id.
                link.setIdref(modelId);
                link.setType("action");
                String label = null;
                // Insert and copy follow the update logic, but use confirmInsert and the insert
                // paths and resources.
                if(Utils.isSelectedValue(con.getModelValue(modelId, "action/@confirmInsert"))){
                    link.setAction("Confirm");
                    label = con.getModelValue(modelId, "presentation[@idref=insert]/link[@action=\"Send\"]/@label");
                    if(StringUtils.isBlank(label)){
                        label = getProperLabelResource("project/message/@button.insert.confirm", "button.insert.confirm", con);
                    }
                    setLinkIconClass(link, "project/message/@button.insert.confirm.iconClass", con);
                }else{
                    link.setAction("Send");
                    label = con.getModelValue(modelId, "presentation[@idref=insert]/link[@action=\"Send\"]/@label");
                    if(StringUtils.isBlank(label)){
                        label = getProperLabelResource("project/message/@button.insert.save", "button.insert.save", con);
                    }
                    setLinkIconClass(link, "project/message/@button.insert.save.iconClass", con);
                }
                link.setLabel(label);
                if(StringUtils.isNotBlank(showcondition)){
                    link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
                }
                if(Utils.isMobile(modelId, con)){
                    link.setLinkClass("button");
                }
                links.add(link);
            }
            
            showcondition = null;
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, "presentation[@idref=insert]/link[@action=\"Cancel\"]/@showcondition"));
            }else{
                showcondition = Utils.convertProperShowconditionForShow(modelId, con, "presentation[@idref=insert]/link[@action=\"Cancel\"]/@showcondition");
            }
            
            if(!"false".equals(showcondition)){
                link = new Link();
                link.setAction("Cancel");
                link.setType("action");
                
                String cancelLabel = con.getModelValue(modelId, "presentation[@idref=insert]/link[@action=\"Cancel\"]/@label");
                if(StringUtils.isBlank(cancelLabel)){
                    cancelLabel = getProperLabelResource("project/message/@button.insert.cancel", "button.insert.cancel", con);
                }
                link.setLabel(cancelLabel);
                setLinkIconClass(link, "project/message/@button.insert.cancel.iconClass", con);
                if(StringUtils.isNotBlank(showcondition)){
                    link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
                }
                // The insert cancel link also always carries a confirmation message.
                link.setConfirm(getProperLabelResource("project/message/@message.insert.cancel", "message.insert.cancel", con));
                if(Utils.isMobile(modelId, con)){
                    link.setLinkClass("button backBtn");
                }
                links.add(link);
            }
            
        }
        return links;
    }

    /**
     * Always returns exactly two links, Prev then Next. With wizNum 1, min 1 and max 3, Prev is
     * disabled and Next enabled. When min equals max, both are disabled.
     */
    public static List<Link> getWizPrevNextLink(int wizNum, int minWizNum, int maxWizNum, ElementContainer con){
        List<Link> list = new ArrayList<Link>();
        Link linkPrev = new Link();
        linkPrev.setLabel(getProperLabelResource("project/message/@button.wizard.prev", "button.wizard.prev", con));
        setLinkIconClass(linkPrev, "project/message/@button.wizard.prev.iconClass", con);
        linkPrev.setType("action");
        linkPrev.setAction("WizPrev");
        // 一番最初の画面の場合は、「戻る」は無効にする
        if(wizNum == minWizNum){
            linkPrev.setDisabled(true);
        }
        list.add(linkPrev);
        
        Link linkNext = new Link();
        linkNext.setLabel(getProperLabelResource("project/message/@button.wizard.next", "button.wizard.next", con));
        setLinkIconClass(linkNext, "project/message/@button.wizard.next.iconClass", con);
        linkNext.setType("action");
        linkNext.setAction("WizNext");
        // 最後の画面の場合は、「次へ」は無効にする
        if(wizNum == maxWizNum){
            linkNext.setDisabled(true);
        }
        list.add(linkNext);
        
        return list;
    }

    /**
     * フィールドセットを使用しない指定の場合は displaymodel/@useFieldSet=false を設定する
     * @param modelId
     * @param con
     * @param displaymodel
     */
    public static void setUseFieldSet(String modelId, ElementContainer con, Displaymodel displaymodel) {
        // A blank setting leaves the display model untouched.
        String useFieldSet = con.getModelValue(modelId, "presentation/displaymodel/@useFieldSet");
        if(StringUtils.isBlank(useFieldSet)){
            return;
        }
        
        boolean isUseFieldSet = false;
        // Only a match with the first option value counts as using field sets; any other non-blank
        // value means they are not used.
        if(ropt.getValue("OPTION_presentation_displaymodel_useFieldSet_1_value").equals(useFieldSet)){
            isUseFieldSet = true;
        }
        
        // The attribute is only ever written as false; when field sets are used it is left unset.
        if(!isUseFieldSet){
            displaymodel.setUseFieldSet(isUseFieldSet);
        }
    }

    /**
     * Maps an item's stored choice to "username" or "jgroupid" through two option values; any
     * other value, including blank, gives null.
     */
    private static final String getGroupDateItemType(String modelId, String name, ElementContainer con){
        String type= con.getModelitemValue(modelId, name, "action/condition/groupdateitemtype");
        if(ropt.getValue("OPTION_action_condition_groupdateitemtype_1_value").equals(type)){
            return "username";
        } else if(ropt.getValue("OPTION_action_condition_groupdateitemtype_2_value").equals(type)){
            return "jgroupid";
        }
        return null;
    }

    /**
     * True as soon as any item of the model has one of the two types; a model with no items gives
     * false.
     */
    private static final boolean isSetGroupDateItemType(String modelId, ElementContainer con) {
        for (String name: con.getModelitemNames(modelId)) {
            String type = getGroupDateItemType(modelId, name, con);
            if (StringUtils.isNotBlank(type)) return true;
        }
        return false;
    }

    /**
     * Maps the stored setting to "same_group_user" or "all_user". Unmatched or blank values also
     * give "same_group_user".
     */
    private static final String getRepresentationRegistration(String modelId, ElementContainer con){
        String type = con.getModelValue(modelId, "acl/representation_registration");
        if(ropt.getValue("OPTION_acl_representation_registration_1_value").equals(type)){
            return "same_group_user";
        } else if(ropt.getValue("OPTION_acl_representation_registration_2_value").equals(type)){
            return "all_user";
        }
        return "same_group_user";
    }
    /**
     * Adds the user selector, and in some patterns a group selector, that set data ownership.
     */
    public static void setDataAuthority(String modelId, ElementContainer con, int num, Displaymodel displaymodel, String method){
        String dataaclpattern = Utils.getAcl_dataaclpattern(modelId, con);
        // データ権限が全てRW、または項目に groupdateitemtype の指定がある場合は、データ権限の出力をしない
        if("RW-RW-RW-RW".equals(dataaclpattern) 
        || isSetGroupDateItemType(modelId, con)
        ){
            return;
        }
        
        Displayitem displayitem = new Displayitem();
        displayitem.setLabelnowrap(true);
        displayitem.setLabelwidth("25%");
        displayitem.setName("useridjshparam");
        displayitem.setPermname("jgroup");
        displayitem.setPermactions("proxy");
        // On mobile the user item is hidden; otherwise the search window size for users is
        // applied.
        if(Utils.isMobile(modelId, con)){
            displayitem.setType("hidden");
        } else {
            setSearchListWindowSize("juser", displayitem, con);
        }
        
        // For RW-N-N-N and RW-R-R-R only the user item is added with the plain user search. Any
        // other pattern uses the search variant that also fills the group, and adds a group item
        // after it.
        if("RW-N-N-N".equals(dataaclpattern) || "RW-R-R-R".equals(dataaclpattern)){
            displayitem.setAction("searchListJuser");
            displaymodel.addContent(displayitem);
        } else {
            displayitem.setAction("searchListJuserJshparam");
            displaymodel.addContent(displayitem);
            
            // グループ選択項目（編集画面以外とモバイルでは hidden）
            Displayitem _displayitem = new Displayitem();
            _displayitem.setLabelwidth("25%");
            _displayitem.setName("jgroupidjshparam");
            // Only insert, update and copy count as edit screens; a null method matches none.
            boolean isEditPage = Stream.of("insert", "update", "copy").anyMatch((k)->k.equals(method));
            // The group item is a searchable, clearable field only on edit screens outside mobile;
            // elsewhere it is sent as a hidden value.
            if(isEditPage && !Utils.isMobile(modelId, con)){
                _displayitem.setLabelnowrap(true);
                _displayitem.setAction("searchListJgroup");
                _displayitem.setHideIfReadonly(true);
                setSearchListWindowSize("jgroup", _displayitem, con);
                _displayitem.setClear(true);
                _displayitem.setClearbuttonlabel("__jfc_clearicon");
                // The clear tip falls back to the resource key given here when the project message
                // is not set.
                _displayitem.setCleartips(getProperLabelResource("project/message/@tips.clear", "r.project.message.tips.clear.defaultValue", con));
            }else{
                _displayitem.setType("hidden");
            }
            displaymodel.addContent(_displayitem);
        }
    }
    /**
     * 登録・更新画面のウィザード用リンク（下部の前へ・次へ、ウィザード切替）を出力する
     * @param modelId
     * @param con
     * @param wizNum
     * @param wizardLabel
     * @param method
     */
    public static void setLinksForEditWizardWizard(String modelId, ElementContainer con, int wizNum, String wizardLabel, String method, Displaymodel displaymodel){
        
        // Both bounds are computed up front because the page-switch links need the maximum even
        // when the lower Prev/Next links are not shown.
        int minWizNum = Utils.getMinWizardNumber(modelId, con);
        int maxWizNum = Utils.getMaxWizardNumber(modelId, con);

        // ウィザードのナビゲーションリンクの位置が "lower" の場合は前へ、次へリンクを出力
        if(Utils.isWizardPrevNextLinkLocation(modelId, con, "lower")){
            for(Link link :getWizPrevNextLink(wizNum, minWizNum, maxWizNum, con)){
                link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(link);
            }
        }
        // Page-switch links are added only when wizard buttons are enabled for the model.
        if(Utils.isWizardButton(modelId, con)){
            for(Link link: getWizChangeLink(modelId, con, wizNum, maxWizNum, method, wizardLabel)){
                link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(link);
            }
        }
    }

}
