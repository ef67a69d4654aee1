/*
 * Builds pieces of the generated application schema for list and edit screens. It places a related
 * list of a foreign-key model under a parent screen, either in a tab panel inside a named panel
 * group or directly in the display model group, possibly wrapped in a conditional panel. It also
 * appends button and link objects to a display model: page move buttons, save and cancel for
 * update lists, prev/next for update screens, bulk actions and user-defined buttons. Every method
 * reads settings from the ElementContainer by path-like keys and adds new schema objects in a
 * fixed order, so the call order inside a method decides the order of the buttons on screen.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Movebutton;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class PUtils {

    /**
     * Option values from the "options" resource; they are compared with model settings to
     * recognise the row-scroll choice, and they supply the action-type codes used to pick
     * user-defined buttons of type 7 and type 8.
     */
    private static final ResourceManager ropt = ResourceManager.getInstance("options");

    /**
     * Add Foreign Key Update List to screen.
     *
     * @param modelId Model ID
     * @param fmodelId Foreign-Key Model ID
     * @param method method
     * @param wizNum Wizard Number
     * @param con Element Container
     * @param displaymodelgroup Displaymodel Group
     * @param panelgroupname Panel Group name
     * @param project Project
     */
    public static void setForeignKeyUpdateList(String modelId, String fmodelId,
            String method, int wizNum, ElementContainer con,
            Displaymodelgroup displaymodelgroup, String panelgroupname,
            Project project) {
        // srccapid is derived from the parent model and capid from the foreign-key model; capid is
        // used to find an earlier panel whose id has capid plus "FK", and both go into the output
        // file name.
        String srccapid = Utils.getCapid(modelId);
        String capid = Utils.getCapid(fmodelId);
        // useTab selects the layout: true puts the list into a tab panel of a panel group, false
        // puts it straight into displaymodelgroup or into a conditional wrapper panel.
        boolean useTab = Utils.useTabLayoutForeignKey(fmodelId, con);
        Panelgroup pgroup = null;
        Panel cpanel = null;
        Panel panel = null;

        // A condition of "false" means the related list is never shown, so the method returns
        // before anything is created or added to displaymodelgroup.
        String condition = Utils.convertProperShowconditionForShow(fmodelId, con, "presentation[@idref=parent]/layout/panel/@condition");
        if ("false".equals(condition)) {
            return;
        }
        // The wrapper panel exists only without tabs and with a non-blank condition; in tab mode
        // the condition goes onto the tab panel itself further down instead.
        if (!useTab && StringUtils.isNotBlank(condition)) {
            panel = new Panel();
            panel.setCondition(condition);
        }
        if (useTab) {
            // A null group name is replaced by a default built from the parent model id,
            // "UpdateListIn" and the method name, so the foreign-key lists of one parent and
            // method can share one group.
            if (panelgroupname == null) {
                panelgroupname = SourceGenerator.convClassname4Relax(modelId) + "UpdateListIn" + SourceGenerator.capFirst(method);
            }
            // Reuses the first Panelgroup in the group whose name matches, so repeated calls add
            // tabs to one group instead of creating a group per foreign key.
            for (IDisplaymodelgroupChoice idmgc : displaymodelgroup.getContent()) {
                if (idmgc instanceof Panelgroup) {
                    Panelgroup _pgroup = (Panelgroup) idmgc;
                    if (panelgroupname.equals(_pgroup.getName())) {
                        pgroup = _pgroup;
                        break;
                    }
                }
            }
            if (pgroup == null) {
                pgroup = new Panelgroup();
                pgroup.setName(panelgroupname);
                displaymodelgroup.addContent(pgroup);
            }
            // The tab title is the foreign-key display label, falling back to the model
            // description when the label is blank.
            String description = con.getModelValue(fmodelId, "model/foreignkey/display/@label");
            if (StringUtils.isBlank(description)) {
                description = con.getModelValue(fmodelId, "model/@description");
            }
            boolean isExistPanel = false;
            // A panel already in the group whose capitalised id equals capid plus "FK" is taken
            // over: it is renamed and retitled, gets the condition if one exists, and loses its
            // "_lp" display model so the "_ulp" list added later takes its place instead of
            // sitting beside it.
            if (pgroup.sizePanel() > 0) {
                for (Panel existPanel : pgroup.getPanel()) {
                    String existPanelId = existPanel.getId();
                    if (Utils.getCapid(existPanelId).equals(capid + "FK")) {
                        existPanel.setId(SourceGenerator.convClassname4Relax(fmodelId) + "UpdateListIn" + SourceGenerator.capFirst(method));
                        existPanel.setTitle(description);
                        if (StringUtils.isNotBlank(condition)) {
                            existPanel.setCondition(condition);
                        }
                        Displaymodel __dmodel = null;
                        for (IPanelChoice ipc : existPanel.getContent()) {
                            if (ipc instanceof Displaymodel) {
                                Displaymodel __dmodel_ = (Displaymodel) ipc;
                                if (__dmodel_.getIdref().equals(fmodelId + "_lp")) {
                                    __dmodel = __dmodel_;
                                    break;
                                }
                            }
                        }
                        if (__dmodel != null) {
                            existPanel.removeContent(__dmodel);
                        }
                        // The loop stops at the first matching panel; isExistPanel keeps a second
                        // tab from being created for the same foreign key.
                        cpanel = existPanel;
                        isExistPanel = true;
                        break;
                    }
                }
            }
            // No matching panel was found, so a new tab panel is built with the same id, title and
            // condition rules as the reused one.
            if (!isExistPanel) {
                cpanel = new Panel();
                cpanel.setUseTab(true);
                cpanel.setId(SourceGenerator.convClassname4Relax(fmodelId) + "UpdateListIn" + SourceGenerator.capFirst(method));
                cpanel.setTitle(description);
                if (StringUtils.isNotBlank(condition)) {
                    cpanel.setCondition(condition);
                }

                // tabposition holds comma-separated entries "parentModelId:tabgroup:index" or
                // "parentModelId:index"; only entries naming this parent apply, and a later
                // matching entry overwrites an earlier one. For "order:2:3, customer:5" with
                // modelId "customer", the second token gives mid "customer" and rest "5", so
                // position becomes "5" and tabgroup stays unset.
                String position = con.getModelValue(fmodelId, "model/foreignkey/display/@tabposition");
                if (StringUtils.isNotBlank(position)) {
                    String[] tokens = position.split(",");
                    for (String token : tokens) {
                        String mid, rest;
                        String trimmedToken = token.trim();
                        // ptr > 0 skips tokens without a colon and tokens that start with one,
                        // since neither names a model.
                        int ptr = trimmedToken.indexOf(":");
                        if (ptr > 0) {
                            mid = trimmedToken.substring(0, ptr).trim();
                            rest = trimmedToken.substring(ptr + 1);
                            if (mid != null && mid.equals(modelId)) {
                                String tabgroup, idx;
                                int ptr2 = rest.indexOf(":");
                                if (ptr2 > 0) {
                                    tabgroup = rest.substring(0, ptr2);
                                    idx = rest.substring(ptr2 + 1);
                                    // NumberUtils.toInt returns 0 for text that is not a number,
                                    // so only positive whole numbers are set; "0" or "x" leave the
                                    // tab group or position unset.
                                    if (NumberUtils.toInt(tabgroup) > 0) {
                                        cpanel.setTabgroup(tabgroup);
                                    }
                                    if (NumberUtils.toInt(idx) > 0) {
                                        cpanel.setPosition(idx);
                                    }
                                } else {
                                    idx = rest;
                                    if (NumberUtils.toInt(idx) > 0) {
                                        cpanel.setPosition(idx);
                                    }

                                }
                            }
                        }
                    }
                }
                // Only a newly created panel is added; a reused panel is already in the group.
                pgroup.addPanel(cpanel);
            }
        }
        // Heading text for the related list, labelled like the tab title; it is used only outside
        // tab mode.
        Displaytext displaytext = DisplaytextFactory.createDisplaytext(modelId);
        displaytext.setValueClass("related_model");
        String description = con.getModelValue(fmodelId, "model/foreignkey/display/@label");
        if (StringUtils.isBlank(description)) {
            description = con.getModelValue(fmodelId, "model/@description");
        }
        if (StringUtils.isNotBlank(description)) {
            displaytext.setContent(description);
        }
        // Foreign Key表示のModelを配置するlayout-only項目がある場合、タイトル自体は表示しない
        boolean foundLayoutOnlyItem = false;
        // The search stops at the first layout-only item of the parent whose layoutid names the
        // foreign-key model; finding one hides only the heading, and the list itself is still
        // added.
        String[] names = con.getModelitemNames(modelId);
        for (String name : names) {
            boolean isLayoutOnly = Utils.isLayoutOnly(modelId, name, con);
            if (isLayoutOnly) {
                String layoutid = con.getModelitemValue(modelId, name, "presentation/displayitem/@layoutid");
                if (StringUtils.isNotBlank(layoutid)) {
                    if (layoutid.equals(fmodelId)) {
                        foundLayoutOnlyItem = true;
                        break;
                    }
                }
            }
        }

        // The related list is a "showList" display model with no label, since its title comes from
        // the heading or the tab.
        Displaymodel displaymodel = new Displaymodel();
        displaymodel.setType("showList");
        displaymodel.setAutoalignment(false);
        displaymodel.setValueClass("display_field_list,display_field2_list");
        displaymodel.setLabel("");
        // スクロールバー表示の指定
        String showListScrollType = con.getModelValue(fmodelId, "presentation/displaymodel/@updateListScrollType");
        // Row scrolling is chosen only when the setting equals the option value for scroll type 1;
        // the height is optional. In every other case, null included, a width is set instead, so
        // scroll and width settings are never applied together.
        if (showListScrollType != null && showListScrollType.equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value"))) {
            displaymodel.setShowListScrollType("scrollrow");
            String showListScrollHeight = con.getModelValue(fmodelId, "presentation/displaymodel/@updateListScrollHeight");
            if (showListScrollHeight != null && showListScrollHeight.length() > 0) {
                displaymodel.setShowListScrollHeight(showListScrollHeight);
            }
        } else {
            // 幅の既定値は100%
            PUtils.setDisplaymodelWidth(fmodelId, "updateListInParent", displaymodel, "100%", con);
        }
        // The "_ulp" idref matches the suffix that the foreign-key model's list uses in
        // update-list mode, as opposed to the "_lp" model removed from a reused panel.
        displaymodel.setIdref(fmodelId + "_ulp");
        // The output file name joins "updateList", the foreign-key capid, "LpIn", the capid of the
        // method and the parent capid, so each parent, method and foreign-key combination gets its
        // own file.
        displaymodel.setOutputfilename("updateList" + capid + "LpIn" + Utils.getCapid(method) + srccapid);
        displaymodel.setActionheader("UserDefined_" + fmodelId + ":");
        displaymodel.setForeignKeyIdref(fmodelId);
        // Display items are filled in for the "updateListInParent" screen type, so column choice
        // follows that mode's settings for the foreign-key model.
        setDisplayitemsList(fmodelId, wizNum, con, "updateListInParent", displaymodel, null, null, project);
        // panel is always null in tab mode, because it is only created when useTab is false, and
        // cpanel is always set in tab mode. That leaves three placements: the tab panel, the group
        // directly with an optional heading, or the conditional panel, which is then added to the
        // group.
        if (panel == null) {
            if (useTab && cpanel != null) {
                cpanel.addContent(displaymodel);
            } else {
                if (!foundLayoutOnlyItem) {
                    displaymodelgroup.addContent(displaytext);
                }
                displaymodelgroup.addContent(displaymodel);
            }
        } else {
            if (!panel.getUseTab()) {
                if (!foundLayoutOnlyItem) {
                    panel.addContent(displaytext);
                }
            }
            panel.addContent(displaymodel);
            displaymodelgroup.addContent(panel);
        }
    }

    /**
     * Get Link Prev,Next for Update.
     *
     * @param con Element Container
     * @return List<Link>
     */
    public static List<Link> getLinkPrevNextForUpdate(ElementContainer con) {
        // Each call builds a new list, so callers can set the idref on these links without
        // affecting other screens; prev comes before next.
        List<Link> links = new ArrayList<>();
        Link link = new Link();
        link.setLabel(getProperLabelResource("project/message/@button.update_and_prev", "button.update_and_prev", con));
        setLinkIconClass(link, "project/message/@button.update_and_prev.iconClass", con);
        link.setType("action");
        link.setAction("SUpdatePrev");
        // The EL enable conditions rely on the screen exposing the isShowPrevButton and
        // isShowNextButton flags; the links are enabled only when these flags are true.
        link.setEnablecondition("${isShowPrevButton == true}");
        links.add(link);
        link = new Link();
        link.setLabel(getProperLabelResource("project/message/@button.update_and_next", "button.update_and_next", con));
        setLinkIconClass(link, "project/message/@button.update_and_next.iconClass", con);
        link.setType("action");
        link.setAction("SUpdateNext");
        link.setEnablecondition("${isShowNextButton == true}");
        links.add(link);
        return links;
    }

    /**
     * Set DisplayModel Links.Send,Cancel and Prev/Next for update.
     *
     * @param modelId Model ID
     * @param method method
     * @param num Wizard Number
     * @param con Element Container
     * @param displaymodel Display Model
     */
    public static void setLinksForEditHasDisplaymodelCancel(String modelId,
            String method, int num, ElementContainer con,
            Displaymodel displaymodel) {
        // Send and cancel links are always added first; prev/next links follow only for the
        // "update" method when the model's isMoveResultForUpdate action option is selected.
        setSendCancelLink(modelId, method, num, con, displaymodel);
        if ("update".equals(method)) {
            if (Utils.isSelectedValue(con.getModelValue(modelId, "action/@isMoveResultForUpdate"))) {
                for (Link link : getLinkPrevNextForUpdate(con)) {
                    // The links point at the store model of the display model's idref, or of
                    // modelId when that idref is blank.
                    link.setIdref(AppSchemaUtil.getStoreModelId(
                            StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)
                    ));
                    displaymodel.addContent(link);
                }
            }
        }
    }

    /**
     * showList/updateList画面のボタンを設定する.
     *
     * <pre>
     * ・ページ移動ボタン
     * ・updateListの保存/キャンセルボタン
     * ・一括削除、メール一括送信、一括印刷、一括更新、印刷イメージ表示ボタン
     * ・ユーザ定義ボタン
     * </pre>
     *
     * @param modelId Model ID
     * @param con Element Container
     * @param idreftype screen type (showList, updateList, updateListInParent ...)
     * @param minwizard minimum wizard number
     * @param displaymodel Display Model
     * @param isSearchListForRefgroup is search list for refgroup ?
     * @param showListDisplayType Display type of show list
     */
    public static void setLinksForShowList(String modelId, ElementContainer con,
            String idreftype, int minwizard, Displaymodel displaymodel,
            boolean isSearchListForRefgroup, String showListDisplayType) {
        // capid forms the forward target of the "go condition" link below.
        String capid = Utils.getCapid(modelId);

        // モバイル、グリッド表示、CSSレイアウト以外ではページ移動ボタンを出す
        if (!Utils.isMobile(modelId, con) && !"grid".equals(showListDisplayType)
                && !Utils.isCSSLayout(modelId, con)) {
            // Labels come from project message resources and icon classes from project settings,
            // one pair each for first, prev, next and last.
            Movebutton movebutton = new Movebutton();
            movebutton.setLast(getProperLabelResource("project/message/@movebutton.last", "movebutton.last", con));
            movebutton.setLastIconClass(con.getProjectValue("project/message/@movebutton.last.iconClass"));
            movebutton.setFirst(getProperLabelResource("project/message/@movebutton.first", "movebutton.first", con));
            movebutton.setFirstIconClass(con.getProjectValue("project/message/@movebutton.first.iconClass"));
            movebutton.setPrev(getProperLabelResource("project/message/@movebutton.prev", "movebutton.prev", con));
            movebutton.setPrevIconClass(con.getProjectValue("project/message/@movebutton.prev.iconClass"));
            movebutton.setNext(getProperLabelResource("project/message/@movebutton.next", "movebutton.next", con));
            movebutton.setNextIconClass(con.getProjectValue("project/message/@movebutton.next.iconClass"));
            String enableFirstLastButtonLimitSizeStr = con.getModelValue(modelId, "presentation/layout/panel/movebutton/@enableFirstLastButtonLimitSize");
            if (StringUtils.isNotBlank(enableFirstLastButtonLimitSizeStr)) {
                // A non-numeric limit setting becomes 0 through NumberUtils.toInt and is still
                // set; a blank setting leaves the limit untouched.
                int enableFirstLastButtonLimitSize = NumberUtils.toInt(enableFirstLastButtonLimitSizeStr);
                movebutton.setEnableFirstLastButtonLimitSize(enableFirstLastButtonLimitSize);
            }

            // The "go condition" link returns to the separate search-condition screen, so it is
            // added only when list and search are on different screens and the list is not an
            // update list.
            if (!Utils.isPresentationShowListOneScreen(modelId, con)) {
                // 複数画面の場合
                if (!"updateList".equals(idreftype)
                        && !"updateListInParent".equals(idreftype)) {
                    Link link = new Link();
                    // 現在のdisplaymodelのidrefを使う
                    link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                    link.setLabel(getProperLabelResource("project/message/@go.condition", "go.condition", con));
                    setLinkIconClass(link, "project/message/@go.condition.iconClass", con);
                    link.setType("button");
                    // Forward target is idreftype plus capid, with "Jshparam" appended for a
                    // refgroup search list; for example idreftype "showList" and capid "Item" give
                    // "showListItem" or "showListItemJshparam".
                    StringBuilder idref = new StringBuilder(idreftype + capid);
                    if (isSearchListForRefgroup) {
                        idref.append("Jshparam");
                    }
                    link.setForward(idref.toString());
                    movebutton.addLink(link);
                }
            }
            // The Movebutton is added before any other link, so page movement comes first in the
            // display model's content.
            displaymodel.addContent(movebutton);
        }
        if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
            String showcondition = null;
            // Definition files older than version 6.5.Update09 keep the plain showcondition
            // conversion, while newer ones resolve the condition in the context of the model. A
            // result of "false" removes the button, and a blank result leaves it shown without a
            // condition.
            if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09")) {
                showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, "presentation[@idref=updatelist]/link[@action=\"Send\"]/@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId, con, "presentation[@idref=updatelist]/link[@action=\"Send\"]/@showcondition");
            }
            if (!"false".equals(showcondition)) {
                Link link = new Link();
                // A label set on the model's update-list Send link overrides the project-wide save
                // message.
                String label = con.getModelValue(modelId, "presentation[@idref=updatelist]/link[@action=\"Send\"]/@label");
                if (StringUtils.isBlank(label)) {
                    label = getProperLabelResource("project/message/@button.updatelist.save", "button.updatelist.save", con);
                }
                link.setLabel(label);
                setLinkIconClass(link, "project/message/@button.updatelist.save.iconClass", con);
                if (StringUtils.isNotBlank(showcondition)) {
                    // Non-blank conditions are rewritten for this model by
                    // changeButtonControlExpression before being attached.
                    link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
                }
                link.setAction("ULExecute");
                link.setType("action");
                displaymodel.addContent(link);
            }

            // showcondition is reset so the cancel button's decision never reuses the save
            // button's result.
            showcondition = null;
            if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09")) {
                showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, "presentation[@idref=updatelist]/link[@action=\"Cancel\"]/@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId, con, "presentation[@idref=updatelist]/link[@action=\"Cancel\"]/@showcondition");
            }
            if (!"false".equals(showcondition)) {
                Link link = new Link();
                String cancelLabel = con.getModelValue(modelId, "presentation[@idref=updatelist]/link[@action=\"Cancel\"]/@label");
                if (StringUtils.isBlank(cancelLabel)) {
                    cancelLabel = getProperLabelResource("project/message/@button.updatelist.cancel", "button.updatelist.cancel", con);
                }
                link.setLabel(cancelLabel);
                setLinkIconClass(link, "project/message/@button.updatelist.cancel.iconClass", con);
                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
                }
                // Cancel asks for confirmation with the update-list cancel message before ULCancel
                // runs.
                link.setConfirm(getProperLabelResource("project/message/@message.updatelist.cancel", "message.updatelist.cancel", con));
                link.setAction("ULCancel");
                link.setType("action");
                displaymodel.addContent(link);
            }

            if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
                // ユーザ定義ボタン(アクションタイプ7)を追加する
                Link[] olinks = getOriginalButton(con, modelId,
                        ropt.getValue("OPTION_action_userDefinedButton1_actiontype_7_value"), null);
                if (olinks.length > 0) {
                    for (Link olink : olinks) {
                        olink.setIdref(AppSchemaUtil.getStoreModelId(
                                StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)
                        ));
                        displaymodel.addContent(olink);
                    }
                }
            }
        }

        // Selectableの場合は一括削除ボタンを出す
        if (Utils.isSelectable(modelId, con)) {
            if ("showList".equals(idreftype)) {
                String showcondition4selectable = Utils.convertProperShowconditionForShow(modelId, con, "model/@selectable");
                Link link;
                link = new Link();
                link.setConfirm(getProperLabelResource("project/message/@message.alldelete.confirm", "message.alldelete.confirm", con));
                link.setOnlyOne(true);
                link.setType("action");
                String label = getProperLabelResource("project/message/@button.alldelete", "button.alldelete", con);
                if (con.existsKeyInModel(modelId, "presentation/layout/panel/link[@action=DeleteAll]/@label")) {
                    String printListButtonLabel = con.getModelValue(modelId, "presentation/layout/panel/link[@action=DeleteAll]/@label");
                    if (StringUtils.isNotBlank(printListButtonLabel)) {
                        label = printListButtonLabel;
                    }
                }
                link.setLabel(label);
                setLinkIconClass(link, "project/message/@button.alldelete.iconClass", con);
                link.setAction("DeleteAll");
                link.setPermname(modelId);
                link.setPermactions("delete");
                link.setShowflag("jfc_needsCheckboxFlag_deleteAll");
                if (StringUtils.isNotBlank(showcondition4selectable)) {
                    link.setShowcondition(PUtils.changeButtonControlExpression(showcondition4selectable, modelId));
                }

                displaymodel.addContent(link);
            }
        }

        // メール一括送信ボタン
        if (Utils.isSendmail(modelId, con, "show")
                && Utils.isSendmail(modelId, con, "all")
                && "showList".equals(idreftype)) {
            String showcondition = null;
            if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),
                    "6.5.Update09")) {
                showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, "model/sendmail/show/link/@showcondition"));
            } else {
                boolean isSendmail4Show = Utils.isSelectedValue(con.getModelValue(modelId, "model/sendmail/show/@send"));
                if (!isSendmail4Show) {
                    showcondition = "false";
                } else {
                    showcondition = Utils.convertProperShowconditionForShow(modelId, con, "presentation/layout/panel/link/@action=SendMailAll");
                }
            }
            if (!"false".equals(showcondition)) {
                Link link = new Link();
                link.setConfirm(getProperLabelResource("project/message/@message.sendmailall.confirm", "message.sendmailall.confirm", con));
                link.setOnlyOne(true);
                link.setType("action");
                String label = getProperLabelResource("project/message/@button.sendmailall", "button.sendmailall", con);
                if (con.existsKeyInModel(modelId, "presentation/layout/panel/link[@action=SendMailAll]/@label")) {
                    String printListButtonLabel = con.getModelValue(modelId, "presentation/layout/panel/link[@action=SendMailAll]/@label");
                    if (StringUtils.isNotBlank(printListButtonLabel)) {
                        label = printListButtonLabel;
                    }
                }
                link.setLabel(label);
                setLinkIconClass(link, "project/message/@button.sendmailall.iconClass", con);
                link.setAction("SendMailAll");
                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
                }
                link.setShowflag("jfc_needsCheckboxFlag_sendMailAll");
                displaymodel.addContent(link);
            }
        }

        // 一括印刷ボタン
        if (Utils.isPrintlayoutType(modelId, con, "show")
                && Utils.isPrintAll(modelId, con)
                && "showList".equals(idreftype)) {
            // The print-all select window path is modelId, a slash, then modelId plus
            // "_printAll.jsp"; for modelId "item" that is "item/item_printAll.jsp". The link
            // requires "select" permission on the model.
            String showcondition4printAll = Utils.convertProperShowconditionForShow(modelId, con, "presentation/layout/panel/link/@action=PrintAll");

            Link link = new Link();
            link.setPermactions("select");
            link.setPermname(modelId);
            StringBuilder sb_selctwindow = new StringBuilder();
            sb_selctwindow.append(modelId).append("/").append(modelId).append("_printAll.jsp");

            link.setSelectwindow(sb_selctwindow.toString());
            link.setOnlyOne(true);
            link.setType("action");
            String label = getProperLabelResource("project/message/@button.printall", "button.printall", con);
            if (con.existsKeyInModel(modelId, "presentation/layout/panel/link[@action=PrintAll]/@label")) {
                String printListButtonLabel = con.getModelValue(modelId, "presentation/layout/panel/link[@action=PrintAll]/@label");
                if (StringUtils.isNotBlank(printListButtonLabel)) {
                    label = printListButtonLabel;
                }
            }
            link.setLabel(label);
            setLinkIconClass(link, "project/message/@button.printall.iconClass", con);
            link.setAction("PrintAll");
            if (StringUtils.isNotBlank(showcondition4printAll)) {
                link.setShowcondition(PUtils.changeButtonControlExpression(showcondition4printAll, modelId));
            }
            displaymodel.addContent(link);
        }

        // 一括更新ボタン
        if ("showList".equals(idreftype)) {
            addUpdateAllButtons(modelId, con, displaymodel);
        }

        // 印刷イメージ表示ボタン
        if (Utils.isPrintListScreenPage(modelId, con)
                && "showList".equals(idreftype)) {
            // The print image button opens JFCPrintScreen in a new window; its label can be
            // overridden by the model's printListScreenLabel action setting.
            String showcondition4printListScreen = Utils.convertProperShowconditionForShow(modelId, con, "action/@printListScreen");

            Link link = new Link();
            link.setType("button");
            String label = getProperLabelResource("project/message/@button.show_as_printimage", "button.show_as_printimage", con);
            if (con.existsKeyInModel(modelId, "action/@printListScreenLabel")) {
                String printListButtonLabel = con.getModelValue(modelId, "action/@printListScreenLabel");
                if (StringUtils.isNotBlank(printListButtonLabel)) {
                    label = printListButtonLabel;
                }
            }
            link.setLabel(label);
            setLinkIconClass(link, "project/message/@button.show_as_printimage.iconClass", con);
            link.setAction("JFCPrintScreen");
            link.setTarget("_blank");
            if (StringUtils.isNotBlank(showcondition4printListScreen)) {
                link.setShowcondition(PUtils.changeButtonControlExpression(showcondition4printListScreen, modelId));
            }
            displaymodel.addContent(link);
        }

        // ユーザ定義ボタン(アクションタイプ8)。チェックボックスで選択した行に対して実行する
        if ("showList".equals(idreftype)) {
            // Action-type-8 buttons act on checked rows, so their idref, forward and header are
            // cleared and each becomes a single action that needs checkbox selection.
            Link[] olinks = getOriginalButton(con, modelId,
                    ropt.getValue("OPTION_action_userDefinedButton1_actiontype_8_value"), "showList"
            );
            if (olinks.length > 0) {
                String showcondition4selectable = Utils.convertProperShowconditionForShow(modelId, con, "model/@selectable");
                int suffix = 0;
                for (Link olink : olinks) {
                    olink.setIdref(null);
                    olink.setForward(null);
                    olink.setHeader(null);
                    olink.setOnlyOne(true);
                    olink.setType("action");
                    // Each button gets its own show flag: the first "jfc_needsCheckboxFlag", the
                    // second "jfc_needsCheckboxFlag_1", the third "jfc_needsCheckboxFlag_2", and
                    // so on.
                    olink.setShowflag("jfc_needsCheckboxFlag" + (suffix > 0 ? "_" + String.valueOf(suffix) : ""));
                    if (StringUtils.isNotBlank(showcondition4selectable)) {
                        // All of these buttons share the selectable condition, the same one used
                        // by bulk delete.
                        olink.setShowcondition(PUtils.changeButtonControlExpression(showcondition4selectable, modelId));
                    }
                    displaymodel.addContent(olink);
                    suffix++;
                }
            }
        }

    }

}
