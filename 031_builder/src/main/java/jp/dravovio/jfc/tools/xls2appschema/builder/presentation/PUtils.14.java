package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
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
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Static helpers that add links, panels, counts and list display models to the generated
 * presentation schema.
 */
public class PUtils {
    private static final ResourceManager ropt = ResourceManager.getInstance("options");

    /**
     * <p>
     * データ権限を設定します。
     * </p>
     *
     * @param num         ウィザードのインデックス番号
     * @param displaymodel 設定対象のDisplaymodelオブジェクト
     * @param method      画面イベント(searchなど)
     */
    public static void setDataAuthority(String modelId, ElementContainer con, int num, Displaymodel displaymodel, String method) {
        String dataaclpattern = Utils.getAcl_dataaclpattern(modelId, con);

        // When every part of the pattern is "RW", no data authority items are added.
        if ("RW-RW-RW-RW".equals(dataaclpattern) == false) {
            // Models with the group date item type set also get no data authority items.
            if (isSetGroupDateItemType(modelId, con) == false) {

                Displayitem displayitem = new Displayitem();
                displayitem.setLabelnowrap(true);
                displayitem.setLabelwidth("25%");
                displayitem.setName("useridjshparam");
                displayitem.setPermname("jgroup");
                displayitem.setPermactions("proxy");
                if (Utils.isMobile(modelId, con)) {
                    displayitem.setType("hidden");
                } else {
                    setSearchListWindowSize("juser", displayitem, con);
                }

                // These two patterns need only the user selector. All other patterns also add a
                // group selector, and use a different user search action.
                if ("RW-N-N-N".equals(dataaclpattern) || "RW-R-R-R".equals(dataaclpattern)) {
                    displayitem.setAction("searchListJuser");

                    displaymodel.addContent(displayitem);
                } else {
                    displayitem.setAction("searchListJuserJshparam");
                    displaymodel.addContent(displayitem);

                    Displayitem displayitemHidden = new Displayitem();
                    displayitemHidden.setLabelwidth("25%");
                    displayitemHidden.setName("jgroupidjshparam");
                    // Only insert, update and copy count as edit pages. A null method matches none
                    // of them.
                    boolean isEditPage = Stream.of(new String[]{"insert", "update", "copy"}).anyMatch(type -> type.equals(method));
                    // The group selector is a visible search field only on edit pages off mobile.
                    // Everywhere else it is a hidden field.
                    if (isEditPage && !Utils.isMobile(modelId, con)) {
                        displayitemHidden.setLabelnowrap(true);
                        displayitemHidden.setAction("searchListJgroup");
                        displayitemHidden.setHideIfReadonly(true);

                        setSearchListWindowSize("jgroup", displayitemHidden, con);

                        displayitemHidden.setClear(true);
                        displayitemHidden.setClearbuttonlabel("__jfc_clearicon");
                        displayitemHidden.setCleartips(getProperLabelResource("project/message/@tips.clear", "r.project.message.tips.clear.defaultValue", con));
                    } else {
                        displayitemHidden.setType("hidden");
                    }
                    displaymodel.addContent(displayitemHidden);
                }

            }
        }
    }

    /**
     * <p>
     * ウィザードの前へ/次へリンク及びステップ切替リンクを設定します。
     * </p>
     *
     * @param modelId     編集対象のモデルID
     * @param wizNum      ウィザードのインデックス番号
     * @param wizardLabel ステップタイトル
     * @param method      画面イベント(searchなど)
     * @param displaymodel 設定対象のDisplaymodelオブジェクト
     */
    public static void setLinksForEditWizardWizard(String modelId, ElementContainer con, int wizNum, String wizardLabel, String method, Displaymodel displaymodel) {
        int minWizNum = Utils.getMinWizardNumber(modelId, con);
        int maxWizNum = Utils.getMaxWizardNumber(modelId, con);

        // Prev/next links are added only when their location is "lower".
        if (Utils.isWizardPrevNextLinkLocation(modelId, con, "lower")) {
            List<Link> links = PUtils.getWizPrevNextLink(wizNum, minWizNum, maxWizNum, con);
            for (Link link : links) {
                // The link idref falls back to modelId when the displaymodel has no idref.
                link.setIdref(AppSchemaUtil.getStoreModelId((String) StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));

                displaymodel.addContent(link);
            }
        }
        if (Utils.isWizardButton(modelId, con)) {
            List<Link> links = PUtils.getWizChangeLink(modelId, con, wizNum, maxWizNum, method, wizardLabel);
            for (Link link : links) {
                link.setIdref(AppSchemaUtil.getStoreModelId((String) StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));

                displaymodel.addContent(link);
            }
        }
    }

    /**
     * <p>
     * 外部キー制約の一覧表示を生成します。
     * </p>
     *
     * @param modelId            編集対象のモデルID
     * @param fmodelId           外部キー制約モデルID
     * @param wizNum             ウィザードのインデックス番号
     * @param displaymodelgroup 設定対象のDisplaymodelGroupオブジェクト
     * @param method             画面イベント
     * @param panelgroupname     panelgroupname
     * @param project            projectオブジェクト
     */
    public static void setForeignKeyUpdateList(String modelId, String fmodelId, String method, int wizNum, ElementContainer con, Displaymodelgroup displaymodelgroup, String panelgroupname, Project project) {
        String srccapid = Utils.getCapid(modelId);
        String capid = Utils.getCapid(fmodelId);
        boolean useTab = Utils.useTabLayoutForeignKey(fmodelId, con);

        Panelgroup pgroup = null;
        Panel cpanel = null;
        Panel panel = null;
        String condition = Utils.convertProperShowconditionForShow(fmodelId, con, "presentation[@idref=parent]/layout/panel/@condition");

        // A condition of "false" means the list is never shown, so nothing at all is added to the
        // group.
        if ("false".equals(condition)) {
            return;
        }

        // The wrapping panel exists only without tabs and with a condition. Its being null decides
        // the placement at the end of this method.
        if (useTab == false && StringUtils.isNotBlank(condition)) {
            panel = new Panel();
            panel.setCondition(condition);
        }
        if (useTab) {
            // When no name is given, a default is derived from the parent model and method. Every
            // foreign key list for the same parent and method then lands in one shared panel
            // group.
            if (panelgroupname == null) {
                panelgroupname = SourceGenerator.convClassname4Relax(modelId) + "UpdateListIn" + SourceGenerator.capFirst(method);
            }

            // The first panel group with a matching name is reused. A new one is appended only
            // when none exists.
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

            String description = con.getModelValue(fmodelId, "model/foreignkey/display/@label");
            if (StringUtils.isBlank(description)) {
                description = con.getModelValue(fmodelId, "model/@description");
            }

            boolean isExistPanel = false;

            if (pgroup.sizePanel() > 0) {
                for (Panel pnel : pgroup.getPanel()) {
                    String _idref = pnel.getId();

                    // A panel whose id carries the capid of the foreign model plus "FK" is taken
                    // over: it is renamed, retitled, and its first "_lp" list is removed so that
                    // the "_ulp" list built below takes its place.
                    if (Utils.getCapid(_idref).equals(capid + "FK")) {
                        pnel.setId(SourceGenerator.convClassname4Relax(fmodelId) + "UpdateListIn" + SourceGenerator.capFirst(method));
                        pnel.setTitle(description);
                        if (StringUtils.isNotBlank(condition)) {
                            pnel.setCondition(condition);
                        }

                        Displaymodel __dmodel = null;

                        for (IPanelChoice ipc : pnel.getContent()) {
                            if (ipc instanceof Displaymodel) {
                                Displaymodel __dmodel_ = (Displaymodel) ipc;

                                if (__dmodel_.getIdref().equals(fmodelId + "_lp")) {
                                    __dmodel = __dmodel_;

                                    break;
                                }
                            }
                        }
                        if (__dmodel != null) {
                            pnel.removeContent(__dmodel);
                        }

                        cpanel = pnel;
                        isExistPanel = true;

                        break;
                    }
                }
            }

            if (isExistPanel == false) {
                cpanel = new Panel();
                cpanel.setUseTab(true);
                cpanel.setId(SourceGenerator.convClassname4Relax(fmodelId) + "UpdateListIn" + SourceGenerator.capFirst(method));
                cpanel.setTitle(description);

                if (StringUtils.isNotBlank(condition)) {
                    cpanel.setCondition(condition);
                }
                // The tabposition value is a comma-separated list of "modelId:tabgroup:position"
                // or "modelId:position" entries, for example "order:2:3" sets tabgroup "2" and
                // position "3" when modelId is "order", and "order:4" sets only position "4".
                // Entries for other models, or with an empty model id, are ignored.
                String position = con.getModelValue(fmodelId, "model/foreignkey/display/@tabposition");
                if (StringUtils.isNotBlank(position)) {
                    String[] tokens = position.split(",");
                    for (String token : tokens) {
                        int pos = token.trim().indexOf(":");
                        if (pos > 0) {
                            String mid = token.substring(0, pos).trim();
                            String rest = token.substring(pos + 1);
                            if (mid != null && mid.equals(modelId)) {
                                int pos2 = rest.indexOf(":");
                                if (pos2 > 0) {
                                    String tabgroup = rest.substring(0, pos2);
                                    String idx = rest.substring(pos2 + 1);
                                    // NumberUtils.toInt yields 0 for blank or non-numeric text, so
                                    // such values and any value below 1 leave the tab group or
                                    // position unset.
                                    if (NumberUtils.toInt(tabgroup) > 0) {
                                        cpanel.setTabgroup(tabgroup);
                                    }
                                    if (NumberUtils.toInt(idx) > 0) {
                                        cpanel.setPosition(idx);
                                    }
                                } else {
                                    String idx = rest;
                                    if (NumberUtils.toInt(idx) > 0) {
                                        cpanel.setPosition(idx);
                                    }
                                }
                            }
                        }
                    }
                }

                // Only a newly made panel is added here, since a reused panel is already in the
                // group.
                pgroup.addPanel(cpanel);
            }

        }

        Displaytext displaytext = DisplaytextFactory.createDisplaytext(modelId);
        displaytext.setValueClass("related_model");
        String description = con.getModelValue(fmodelId, "model/foreignkey/display/@label");

        if (StringUtils.isBlank(description)) {
            description = con.getModelValue(fmodelId, "model/@description");
        }
        if (StringUtils.isNotBlank(description)) {
            displaytext.setContent(description);
        }

        // A layout-only item of the parent whose layoutid names the foreign model places this list
        // itself. The heading text is then left out and the list gets overflow "auto".
        boolean foundLayoutOnlyItem = false;
        String[] names = con.getModelitemNames(modelId);
        for (String name : names) {
            boolean isLayoutOnly = Utils.isLayoutOnly(modelId, name, con);
            if (isLayoutOnly) {
                String layoutid = con.getModelitemValue(modelId, name, "presentation/displayitem/@layoutid");
                if (StringUtils.isNotBlank(layoutid) && layoutid.equals(fmodelId)) {
                    foundLayoutOnlyItem = true;
                    break;
                }
            }
        }

        Displaymodel displaymodel = new Displaymodel();

        displaymodel.setType("showList");
        displaymodel.setAutoalignment(false);
        displaymodel.setValueClass("display_field_list,display_field2_list");
        displaymodel.setLabel("");
        if (foundLayoutOnlyItem) {
            displaymodel.setOverflow("auto");
        }

        String showListScrollType = con.getModelValue(fmodelId, "presentation/displaymodel/@updateListScrollType");
        // The scroll type is compared with the value held under an options resource key. On a
        // match the list scrolls by row and uses the height only if one is given. In every other
        // case the width falls back to "100%".
        if (showListScrollType != null
                && showListScrollType.equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value"))) {
            displaymodel.setShowListScrollType("scrollrow");
            String showListScrollHeight = con.getModelValue(fmodelId, "presentation/displaymodel/@updateListScrollHeight");
            if (showListScrollHeight != null && showListScrollHeight.length() > 0) {
                displaymodel.setShowListScrollHeight(showListScrollHeight);
            }
        } else {

            setDisplaymodelWidth(fmodelId, "updateListInParent", displaymodel, "100%", con);
        }

        displaymodel.setIdref(fmodelId + "_ulp");
        // The file name joins "updateList", the foreign model capid, "LpIn", the capid of the
        // method and the parent capid.
        displaymodel.setOutputfilename("updateList" + capid + "LpIn" + Utils.getCapid(method) + srccapid);
        displaymodel.setActionheader("UserDefined_" + fmodelId + ":");
        displaymodel.setForeignKeyIdref(modelId);

        // The forward target is the method name followed by the parent modelId with capFirst
        // applied.
        String forward = method + StringUtil.capFirst(modelId);

        setLinkUpdateListInParentRows(fmodelId, con, displaymodel, forward);

        setDisplayitemsList(fmodelId, wizNum, con, "updateListInParent", displaymodel, null, null, project);

        // Paging is never set up for insert. The count and the page index share one result bean
        // name so they refer to the same result.
        boolean paging = (!method.equals("insert")) && Utils.isSelectedValue(con.getModelValue(fmodelId, "presentation/displaymodel_updatelist/displaypageindex[@type=fkey]"));
        if (paging) {
            String resultbeanname = "jfc_result_fkey_" + fmodelId;
            Displaycount displaycount = createDisplaycount(true, fmodelId, con);
            // createDisplaycount may return null, for static or grid models. The page index is
            // still added in that case.
            if (displaycount != null) {
                displaycount.setResultbeanname(resultbeanname);
                displaymodel.addContent(displaycount);
            }

            Displaypageindex displaypageindex = new Displaypageindex();
            displaypageindex.setType("fkey");
            displaypageindex.setResultbeanname(resultbeanname);
            displaymodel.addContent(displaypageindex);

            if (Utils.isSelectedValue(con.getModelValue(fmodelId, "presentation/displaymodel_updatelist/displaypagesize[@type=fkey]"))) {
                Displaypagesize displaypagesize = new Displaypagesize();
                String buttonname = con.getProjectValue("presentation/displaypagesize/button");
                if (StringUtils.isNotBlank(buttonname)) {
                    displaypagesize.setButton(buttonname);
                }
                displaymodel.addContent(displaypagesize);
            }
        }

        // Where the list goes depends on the mode. With tabs it goes into the tab panel. With a
        // condition but no tabs it goes inside the conditional panel. Otherwise it goes straight
        // into the group, after its heading text.
        if (panel == null) {
            if (useTab && cpanel != null) {
                cpanel.addContent(displaymodel);
            } else {
                if (foundLayoutOnlyItem == false) {
                    displaymodelgroup.addContent(displaytext);
                }
                displaymodelgroup.addContent(displaymodel);
            }
        } else {
            if (panel.getUseTab() == false && foundLayoutOnlyItem == false) {
                panel.addContent(displaytext);
            }
            panel.addContent(displaymodel);
            displaymodelgroup.addContent(panel);
        }
    }

    /**
     * <p>
     * Displaycountオブジェクトを生成します。<br>
     * グリッドレイアウトの場合及び静的モデルの場合はnullを返します。
     * </p>
     *
     * @param result 検索結果の場合はtrue
     * @param con       コンテナオブジェクト
     * @return Displaycount
     */
    public static Displaycount createDisplaycount(boolean result, String modelId, ElementContainer con) {
        // A static selected model never gets a count. The grid check applies only off mobile, so
        // mobile grid lists still get one.
        if (Utils.isStaticSelectedModel(modelId, con)) {
            return null;
        }
        if (Utils.isMobile(modelId, con) == false) {
            if (Utils.isShowListDisplayTypeGrid(modelId, con) || Utils.isUpdateListDisplayTypeGrid(modelId, con)) {
                return null;
            }
        }

        return _createDisplaycount(result, con);
    }

    /**
     * <p>
     * 更新して前へ移動/更新して次へ移動するボタンのリンクを生成します。<br>
     * CSSレイアウトの場合は有効条件の判定式を切り替えます。
     * </p>
     *
     * @param modelId   編集対象のモデルID
     * @param con          コンテナオブジェクト
     * @return List
     */
    public static List<Link> getLinkPrevNextForUpdate(String modelId, ElementContainer con) {
        // The list always holds exactly two links, with update-and-prev first and update-and-next
        // second.
        List<Link> links = new ArrayList<Link>();

        Link link = new Link();

        link.setLabel(getProperLabelResource("project/message/@button.update_and_prev", "button.update_and_prev", con));
        setLinkIconClass(link, "project/message/@button.update_and_prev.iconClass", con);

        link.setType("action");
        link.setAction("SUpdatePrev");

        // Under CSS layout the enable condition uses the negated flag form "${!isShowPrevButton}"
        // in place of "${isShowPrevButton == true}". The same switch is made for the next button
        // below.
        String condition = "${isShowPrevButton == true}";
        if (Utils.isCSSLayout(modelId, con)) {
            condition = "${" + "!isShowPrevButton}";
        }

        link.setEnablecondition(condition);
        links.add(link);

        link = new Link();
        link.setLabel(getProperLabelResource("project/message/@button.update_and_next", "button.update_and_next", con));
        setLinkIconClass(link, "project/message/@button.update_and_next.iconClass", con);

        link.setType("action");
        link.setAction("SUpdateNext");

        condition = "${isShowNextButton == true}";
        if (Utils.isCSSLayout(modelId, con)) {
            condition = "${" + "!isShowNextButton}";
        }

        link.setEnablecondition(condition);
        links.add(link);

        return links;

    }

    /**
     * <p>
     * 送信/キャンセルリンクを設定します。<br>
     * 更新画面で結果移動が指定されている場合は、更新して前へ/次へ移動するボタンも設定します。
     * </p>
     *
     * @param modelId     編集対象のモデルID
     * @param num         ウィザードの番号
     * @param method      画面イベント(searchなど)
     * @param displaymodel 設定対象のDisplaymodelオブジェクト
     * @param con          コンテナオブジェクト
     */
    public static void setLinksForEditHasDisplaymodelCancel(String modelId, String method, int num, ElementContainer con, Displaymodel displaymodel) {
        PUtils.setSendCancelLink(modelId, method, num, con, displaymodel);

        // 更新して前へ/次へ移動するボタン設定
        if ("update".equals(method)
                && Utils.isSelectedValue(con.getModelValue(modelId, "action/@isMoveResultForUpdate"))) {
            List<Link> links = PUtils.getLinkPrevNextForUpdate(modelId, con);
            for (Link link : links) {
                link.setIdref(
                        AppSchemaUtil.getStoreModelId((String) StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(link);
            }
        }
    }

    /**
     * <p>
     * Movebuttonを生成して返します。
     * </p>
     *
     * @param con コンテナオブジェクト
     * @return Movebutton
     */
    private static Movebutton getMovebutton(ElementContainer con) {
        // Labels go through getProperLabelResource, while icon classes are read straight from the
        // project values.
        Movebutton movebutton = new Movebutton();
        movebutton.setLast(getProperLabelResource("project/message/@movebutton.last", "movebutton.last", con));
        movebutton.setLastIconClass(con.getProjectValue("project/message/@movebutton.last.iconClass"));
        movebutton.setFirst(getProperLabelResource("project/message/@movebutton.first", "movebutton.first", con));
        movebutton.setFirstIconClass(con.getProjectValue("project/message/@movebutton.first.iconClass"));
        movebutton.setPrev(getProperLabelResource("project/message/@movebutton.prev", "movebutton.prev", con));
        movebutton.setPrevIconClass(con.getProjectValue("project/message/@movebutton.prev.iconClass"));
        movebutton.setNext(getProperLabelResource("project/message/@movebutton.next", "movebutton.next", con));
        movebutton.setNextIconClass(con.getProjectValue("project/message/@movebutton.next.iconClass"));

        return movebutton;
    }

    /**
     * <p>
     * [条件に戻る]ボタンを生成して返します。
     * </p>
     *
     * @param modelId            モデルID
     * @param con                   コンテナオブジェクト
     * @param idreftype             ヘッダに付加するタイプ名 (searchResult など)
     * @param displaymodel          Displaymodelオブジェクト
     * @param isSearchListForRefgroup RefgroupのSearchListかどうか
     */
    private static Link getGoConditionLink(String modelId, ElementContainer con, String idreftype, Displaymodel displaymodel,
                                           boolean isSearchListForRefgroup) {
        String capid = Utils.getCapid(modelId);

        Link link = new Link();
        link.setIdref(
                AppSchemaUtil.getStoreModelId((String) StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
        link.setLabel(getProperLabelResource("project/message/@go.condition", "go.condition", con));
        setLinkIconClass(link, "project/message/@go.condition.iconClass", con);

        link.setType("button");

        // The forward is idreftype plus the capid, for example "searchList" plus the capid plus
        // "Jshparam" for a refgroup search list.
        StringBuilder idref = new StringBuilder(idreftype + capid);
        if (isSearchListForRefgroup) {
            idref.append("Jshparam");
        }

        link.setForward(idref.toString());

        return link;
    }

    /**
     * <p>
     * Displaymodelオブジェクトに[条件に戻る]ボタンが追加されたMovebuttonを追加します。<br>
     * [条件に戻る]ボタンは一覧更新画面及び一画面表示の場合は追加しません。<br>
     * CSSレイアウトの場合は、idrefがsearchListで一画面表示でない場合のみに、Movebuttonを設定する。
     * </p>
     *
     * @param modelId          モデルID
     * @param con                 コンテナオブジェクト
     * @param idreftype           ヘッダに付加するタイプ名 (searchResult など)
     * @param displaymodel        Displaymodelオブジェクト
     * @param isSearchListForRefgroup RefgroupのSearchListかどうか
     */
    private static void addMoveButtonToDisplaymodel(String modelId, ElementContainer con, String idreftype,
                                                    Displaymodel displaymodel, boolean isSearchListForRefgroup, String showListDisplayType) {
        boolean isShowListOneScreen = Utils.isPresentationShowListOneScreen(modelId, con);

        // モバイル以外かつgrid以外かつCSS以外、またはCSSレイアウトの検索一覧で一画面表示でない場合
        if ((Utils.isMobile(modelId, con) == false && !"grid".equals(showListDisplayType)
                && Utils.isCSSLayout(modelId, con) == false) || (Utils.isCSSLayout(modelId, con)
                && ("searchList".equals(idreftype) && isShowListOneScreen == false))) {

            Movebutton movebutton = getMovebutton(con);

            String enableFirstLastButtonLimitSizeStr = con.getModelValue(modelId, "presentation/layout/panel/movebutton/@enableFirstLastButtonLimitSize");
            // A non-numeric limit becomes 0 through NumberUtils.toInt.
            if (StringUtils.isNotBlank(enableFirstLastButtonLimitSizeStr)) {
                int enableFirstLastButtonLimitSize = NumberUtils.toInt(enableFirstLastButtonLimitSizeStr);
                movebutton.setEnableFirstLastButtonLimitSize(enableFirstLastButtonLimitSize);
            }

            // The back-to-condition link is left out on one-screen lists and on both update list
            // types.
            if (isShowListOneScreen == false && !"updateList".equals(idreftype)
                    && !"updateListInParent".equals(idreftype)) {
                movebutton.addLink(getGoConditionLink(modelId, con, idreftype, displaymodel, isSearchListForRefgroup));
            }

            displaymodel.addContent(movebutton);
        }
    }

}
