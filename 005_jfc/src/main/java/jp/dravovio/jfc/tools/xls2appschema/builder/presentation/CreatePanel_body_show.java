/*
 * Builds the Panel tree for a model's detail screen from the settings that an ElementContainer
 * holds for each model and model item. create resets the layout state shared with the base class
 * and calls setShowBody. setShowBody emits one Displaymodel for a plain model. For models with
 * containers, wizards, lower links, foreign keys or reflinks, it walks the display-ordered items
 * twice: first to collect base-tab panels, then to route each item into the current displaymodel,
 * tab Panelgroups or vertically split Panelgroups, flushing these into one Displaymodelgroup.
 * Child-model lists, reverse-reference panels, lower links, charts, workstate and map columns
 * follow. setLinksForShow and the link builders below create the buttons, getDisplayitem turns one
 * item's settings into a Displayitem, and the isParentPrimarykeySet flag limits the hidden parent
 * key items to one insertion per create call.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaymoveresult;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDataitemChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relatedkey;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Component;

/**
 * 表示画面(show)のパネル本体を作成するクラス。
 * 
 */
@Component("CreatePanel_body_show")
public class CreatePanel_body_show extends CreatePanel_body {

    /**
     * The screen type that create passes to setShowBody as method. It becomes the prefix of output
     * file names such as "showOrderP2" (capid "Order", page 2) for the wizard page displaymodel.
     * It is also handed to the data authority, container displaymodel and base-tab helpers.
     */
    private final String method_ = "show";
    /**
     * Reset to false by each create call and set to true by setParentPrimarykeys after its first
     * run. The upper and lower setLinksForShow calls for the same panel therefore do not both add
     * the hidden primary-key Displayitems.
     */
    private boolean isParentPrimarykeySet;

    /**
     * Starts a new Panel named by getMyPanelName and replaces the inherited layoutMap,
     * rootLayoutName and tabSet, which PUtils.setLayout fills while items are placed. Reusing them
     * from an earlier call would let display item groups of another model surface in this panel.
     * num becomes the wizard page number wizNum; values above 0 turn on the per-page item filter
     * and the "P" suffixes below. The container passed on is the shared con_ field.
     */
    @Override
    public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {
        Panel panel = new Panel();
        panel.setName(getMyPanelName());
        layoutMap = new HashMap<>();
        rootLayoutName = new ArrayList<>();
        tabSet = new LinkedHashSet<>();
        isParentPrimarykeySet = false;
        // setShowBody adds every element straight into panel, so the Panel returned here is
        // complete once the call returns.
        setShowBody(modelId, action, method_, num, con_, panel, project);
        return panel;
    }

    /**
     * step 1
     */
    protected void setShowBody_step1(String modelId, String method, int wizNum, ElementContainer con, Panel panel,
            Project project) {
        // 次、前ボタン押下時の結果カウント表示
        if (Utils.isMoveResultForShow(modelId, con_)) {
            // Added before any map column or displaymodel, so the move-result count is the first
            // content of the panel; step1 is protected, so subclasses can change what precedes the
            // body.
            panel.addContent(new Displaymoveresult());
        }
    }

    /**
     * step 2
     */
    public void setShowBody(String modelId, Action action, String method, int wizNum, ElementContainer con,
            Panel panel, Project project) {
        // Main builder. capid, from Utils.getCapid, is only used in the output file name of the
        // wizard page displaymodel below, and step 1 runs first so its element leads the panel.
        String capid = Utils.getCapid(modelId);
        setShowBody_step1(modelId, method, wizNum, con, panel, project);

        // Vertically split Panelgroups keyed by a layout name starting with "*". A group stays
        // here across items so later items and containers of the same layout join it; the map is
        // flushed and emptied in Case C when the container changes, and again after the final
        // output.
        Map<String, Panelgroup> panelgroup4separateMap = new LinkedHashMap<>();
        // Base-tab Panelgroups keyed by the tabId of labels written as "[tabId:panelTitle]";
        // filled in the first pass over the items and output at the very end, where groups without
        // panels are dropped.
        Map<String, Panelgroup> panelgroup4BaseTabMap = new LinkedHashMap<>();
        // Stays null unless the map view uses a "split-" layout; when set, the map and every model
        // section are wrapped in their own Panel inside this Column instead of going straight into
        // panel.
        Column column = null;
        // When a map is declared but its layout is not a split one, column stays null and the map
        // is appended as a separate Column at the end of this method.
        boolean isMapviewDefined = PUtils.isDeclaredDisplaymap(modelId, con);
        if (isMapviewDefined) {
            final String layoutPattern = PUtils.getLayoutInfoForDisplaymap(modelId, con);
            // For a pattern such as "split-X", the part after the prefix, here "X", is normalized
            // by Utils.createProperSeparateString into the Column's separate value; any other
            // pattern leaves column null.
            if (layoutPattern != null && layoutPattern.startsWith("split-")) {
                final String separate = layoutPattern.substring("split-".length());
                column = new Column();
                column.setSeparate(Utils.createProperSeparateString(separate));
                panel.addContent(column);
            }
            // The map panel is added first, so it is the first Panel of the Column and every model
            // section follows it.
            if (column != null) {
                final Panel p4map = new Panel();
                PUtils.setDisplaymapForEdit(modelId, wizNum, con, p4map);
                p4map.addContent(PUtils.getMapviewDescription(modelId, con));
                column.addPanel(p4map);
            }
        }

        // cmethod differs from method only in the confirm-update and confirm-insert subclasses,
        // which look up link positions and wizard rules as "update" or "insert" while output files
        // are still named with method.
        String cmethod = method;
        if (this instanceof CreatePanel_body_confirmUpdate) {
            cmethod = "update";
        } else if (this instanceof CreatePanel_body_confirmInsert) {
            cmethod = "insert";
        }

        // RepeatContainer定義がない場合は、単一Displaymodel作成。
        if (!Utils.hasRepeatContainer(modelId, con) && !Utils.isWizardModel(modelId, con)
                && !Utils.isLinkPosition(modelId, con, cmethod, "lower") && !Utils.isForeignKeyDefined(modelId, con)
                && !AppSchemaUtil.useReflink(modelId, project)) {

            // Reached only when the model has no repeat container, is not a wizard, has no lower
            // links, defines no foreign key and uses no reflink; everything then fits into one
            // Displaymodel whose idref is modelId plus "_p", e.g. "order_p".
            Displaymodel displaymodel = new Displaymodel();
            displaymodel.setIdref(modelId + "_p");

            PUtils.setUseFieldSet(modelId, con, displaymodel);

            // Upper links are added before the items, so the buttons precede the fields inside the
            // same displaymodel.
            if (Utils.isLinkPosition(modelId, con, cmethod, "upper")) {
                setLinksForShow(modelId, wizNum, con, displaymodel, project, "upper");
            }

            PUtils.setInsertHTML(modelId, con, displaymodel);

            // Displayitemsの作成(Show用)
            setDisplayitemsShow(modelId, con, wizNum, displaymodel);

            // データ権限を設定する
            PUtils.setDataAuthority(modelId, con, wizNum, displaymodel, method);

            // With no split map layout the displaymodel goes straight into panel; otherwise it
            // gets its own Panel in the Column after the map panel.
            if (column == null) {
                panel.addContent(displaymodel);
            } else {
                final Panel p4model = new Panel();
                p4model.addContent(displaymodel);
                column.addPanel(p4model);
            }

            if (Utils.isLinkPosition(modelId, con, cmethod, "lower")) {
                displaymodel = new Displaymodel();
                if (!Utils.isWizardModel(modelId, con)
                        || !(this instanceof CreatePanel_body_confirmUpdate
                                || this instanceof CreatePanel_body_confirmInsert)) {
                    displaymodel.setNooutput(true);
                }
                setLinksForShow(modelId, wizNum, con, displaymodel, project, "lower");
                if (column == null) {
                    panel.addContent(displaymodel);
                } else {
                    final Panel p4model = new Panel();
                    p4model.addContent(displaymodel);
                    column.addPanel(p4model);
                }
            }

        } else { // RepeatContainer定義がある場合

            // Collects every section of the complex screen in order: link displaymodels, item
            // displaymodels, tab and split Panelgroups, child lists and reverse-reference panels.
            // It is added to panel or to the Column at the end of this branch, with the same idref
            // form modelId + "_p" as the simple branch.
            Displaymodelgroup displaymodelgroup = new Displaymodelgroup();
            displaymodelgroup.setIdref(modelId + "_p");

            // The current displaymodel. Items are appended to it until a container starts or ends
            // or a simplified tab changes; then it is flushed into displaymodelgroup or a base tab
            // and replaced by a new one.
            Displaymodel displaymodel = new Displaymodel();

            PUtils.setUseFieldSet(modelId, con, displaymodel);

            // wizardLabel is read only for wizard models and handed to
            // PUtils.setLinksForEditWizardWizard for the navigation links.
            String wizardLabel = null;
            boolean isSinglePageUsingWizard = false;
            if (Utils.isWizardModel(modelId, con)) {
                wizardLabel = con.getModelValue(modelId, "model/wizardLabel");

                // Single-page wizard mode is honoured only when cmethod is neither insert nor
                // update, so the confirm screens keep the per-page layout even when the model
                // enables it.
                if (Utils.isSelectedValue(con.getModelValue(modelId,
                        "presentation/displaymodel/@singlePageUsingWizard"))
                        && !"insert".equals(cmethod) && !"update".equals(cmethod)) {
                    displaymodel.setSinglePageUsingWizard(true);
                    isSinglePageUsingWizard = true;
                }
            }

            // With upper links on a wizard model, the link displaymodel is closed into the group,
            // an optional wizard navigation displaymodel follows, and a fresh displaymodel starts
            // for the items; without a wizard, the links stay in the same displaymodel as the
            // items.
            if (Utils.isLinkPosition(modelId, con, cmethod, "upper")) {
                setLinksForShow(modelId, wizNum, con, displaymodel, project, "upper");

                // isShowWizardButton returns true here; a subclass returning false keeps links and
                // items together even for wizards.
                if (Utils.isWizardModel(modelId, con)
                        && isShowWizardButton()) {

                    displaymodelgroup.addContent(displaymodel);

                    // The navigation displaymodel is added only for separate-page wizards whose
                    // prev/next links go below or that use wizard buttons.
                    if ((Utils.isWizardPrevNextLinkLocation(modelId, con, "lower")
                            || Utils.isWizardButton(modelId, con))
                            && !isSinglePageUsingWizard) {

                        // On the show screen this extra displaymodel is marked nooutput, like the
                        // lower-link displaymodel created at the end of this branch.
                        displaymodel = new Displaymodel();
                        if ("show".equals(cmethod)) {
                            displaymodel.setNooutput(true);
                        }

                        PUtils.setUseFieldSet(modelId, con, displaymodel);
                        PUtils.setInsertHTML(modelId, con, displaymodel);

                        PUtils.setLinksForEditWizardWizard(modelId, con, wizNum, wizardLabel,
                                method, displaymodel);

                        displaymodelgroup.addContent(displaymodel);
                    }

                    // Output file name is method + capid + "P" + wizNum: method "show", capid
                    // "Order" and wizNum 2 give "showOrderP2".
                    displaymodel = new Displaymodel();
                    displaymodel.setOutputfilename(method + capid + "P" + wizNum);

                    // The item displaymodel repeats the single-page flag so later checks on it see
                    // the same mode.
                    if (isSinglePageUsingWizard) {
                        displaymodel.setSinglePageUsingWizard(true);
                    }

                    PUtils.setUseFieldSet(modelId, con, displaymodel);

                } else {
                    // Without the wizard split, the insert HTML goes into the displaymodel that
                    // already holds the upper links.
                    PUtils.setInsertHTML(modelId, con, displaymodel);
                }
            }

            // Name of the last container seen. It is set when an item belongs to a container and
            // is not cleared by later items outside one.
            String containerName = null;
            // The container name as of the previous displayed item; Case C compares it with the
            // current item's container to detect a layout change.
            String prev_containerName = null;
            // Tab label of the previous item in a simplified "[*tabs:title]" layout; it becomes
            // null whenever a displayed item is outside such a layout.
            String prev_tabName = null;
            // True from the first item of a container until Case B closes it; Case B runs only
            // while this is true.
            boolean isContainerDefined = false;
            // True while the current displaymodel is the container's own displaymodel; a new
            // special-container, the nested-layout fix-up or Case B resets it.
            boolean isDisplaymodelSet = false;
            // True once the container displaymodel has been replaced by the displaymodel that
            // follows it, so Case B does not close the same container twice; Case A clears it when
            // a new container opens.
            boolean isDisplaymodelAfterSet = false;
            // Ensures setDataAuthority is applied to one displaymodel only, either inside Case A
            // or after the loop.
            boolean isDataAuthoritySet = false;
            // Overflow of the latest special-container; it is applied to each container
            // displaymodel opened afterwards until another special-container replaces it.
            String overflow = null;

            // Both passes walk this same ordered array, and the previous-item checks read
            // modelitemNames[i - 1], so this order decides which item counts as previous.
            String[] modelitemNames = Utils.sortByDetailDisplayOrder(modelId, con.getModelitemNames(modelId), con);
            String name = null;
            // A local false constant: every println guarded by it is inactive unless this line is
            // changed.
            boolean debug = false;

            // Maps an item's truncated label, such as "[tab1:Basic]", to the base-tab Panel built
            // for it; PUtils.setDisplaymodelToPanel4BaseTab and the final flushes use it to find
            // where a section belongs.
            Map<String, Panel> panel4BaseTabNameAndPanelMap = new HashMap<>();
            // Numbers base-tab panel ids in creation order within one call.
            int panel4BaseTabCounter = 0;

            // First pass: only builds base-tab Panels and their Panelgroups, so every target
            // exists before the second pass starts placing displaymodels into them.
            for (int i = 0; i < modelitemNames.length; i++) {
                name = modelitemNames[i];

                // Wizard filter. With wizNum 3, an item whose wizard value is "2" is skipped, "3"
                // or "4" is kept, and a value that does not parse counts as 0 and is kept. "all"
                // is skipped on pages above 1 when the model uses single-page wizard mode. Which
                // items actually show on this page is decided later by Utils.isDisplayitemDisplay.
                if (wizNum > 0) {
                    String wizardNum = con.getModelitemValue(modelId, name,
                            "model/modelitem/@wizard");

                    if ("all".equals(wizardNum) && wizNum > 1
                            && Utils.isSelectedValue(con.getModelValue(modelId,
                                    "presentation/displaymodel/@singlePageUsingWizard"))) {
                        continue;
                    }

                    // A blank or non-numeric wizard value leaves currentWizNum at 0, which the
                    // test below does not skip.
                    int currentWizNum = 0;
                    try {
                        currentWizNum = Integer.parseInt(wizardNum);
                    } catch (NumberFormatException nfe) {
                    }

                    if (currentWizNum > 0 && currentWizNum < wizNum) {
                        continue;
                    }
                }

                // Stays null unless the item's label names a base tab.
                Panel panel4BaseTab = null;

                // レイアウト条件を調べる
                String label_ = Utils.getModelitemLabelIncludingLayout(modelId, name, con);
                // [tabId:panelTitle]と記述されている場合
                if (StringUtils.isNotBlank(label_) && label_.startsWith("[")) {

                    // Cuts everything from the first ">", so "[tab1:Basic]>box" becomes
                    // "[tab1:Basic]".
                    int ptr_ = label_.indexOf(">");
                    if (ptr_ > 0) {
                        label_ = label_.substring(0, ptr_);
                    }

                    if (label_.endsWith("]")) {
                        // Strips the brackets: "[tab1:Basic]" gives "tab1:Basic".
                        String panelId_ = label_.substring(1, label_.length() - 1).trim();

                        String tabId_ = null;
                        // "tab1:Basic" splits into tabId_ "tab1" and panelTitle_ "Basic".
                        ptr_ = panelId_.indexOf(":");
                        if (ptr_ > 0) {
                            tabId_ = panelId_.substring(0, ptr_);
                        }

                        // Without a colon ptr_ is -1, tabId_ stays null and substring(0) makes the
                        // whole text the title.
                        String panelTitle_ = panelId_.substring(ptr_ + 1);

                        Panelgroup panelgroup4BaseTab = null;
                        // A known tabId_ reuses the Panel whose title matches, so all items
                        // labelled "[tab1:Basic]" land in one Panel.
                        if (StringUtils.isNotBlank(tabId_)) {
                            panelgroup4BaseTab = panelgroup4BaseTabMap.get(tabId_);
                            if (panelgroup4BaseTab != null) {
                                // すでに作成済みのpanel {panelTitle_}はあるかな？
                                for (Panel panel_ : panelgroup4BaseTab.getPanel()) {
                                    if (panel_.getTitle().equals(panelTitle_)) {
                                        panel4BaseTab = panel_;
                                        break;
                                    }
                                }
                            }
                        }

                        // タブ表示の場合、Panelgroupを作成してMapに格納。Panelも作成する。
                        if (panelgroup4BaseTab == null && !name.contains("/")) {
                            // A new Panelgroup is made only for top-level items, whose names
                            // contain no "/", and only when the "[tabId]" layout's separate1
                            // equals the tab-display option value held in ropt; any other case
                            // leaves panel4BaseTab null.
                            String direction = con.getLayoutValue(modelId, "[" + tabId_ + "]", "model/displayitemgroup/@separate1");
                            if (direction != null && ropt.getValue("OPTION_model_displayitemgroup_separate1_3_value")
                                    .equals(direction)) {
                                panelgroup4BaseTab = new Panelgroup();
                                panelgroup4BaseTab.setName(tabId_);
                                panelgroup4BaseTabMap.put(tabId_, panelgroup4BaseTab);
                            }
                        }
                        // Creates the tab Panel once per title within a group.
                        if (panelgroup4BaseTab != null && panel4BaseTab == null) {
                            panel4BaseTab = new Panel();
                            // Panel ids run modelId + "BaseTab" + counter, so model "order" gets
                            // "orderBaseTab1", "orderBaseTab2" and so on.
                            panel4BaseTab.setId(modelId + "BaseTab" + (++panel4BaseTabCounter));
                            panel4BaseTab.setTitle(panelTitle_);
                            panel4BaseTab.setUseTab(true);

                            // The tab whose title equals the trimmed defaulttab value of the
                            // "[tabId]" layout is preselected.
                            String defaultTabName = con.getLayoutValue(modelId, "[" + tabId_ + "]", "model/displayitemgroup/@defaulttab");
                            if (StringUtils.isNotBlank(defaultTabName) && panelTitle_.equals(defaultTabName.trim())) {
                                panel4BaseTab.setSelected(true);
                            }
                            // タブ名指定で、defaulttabの指定がない場合は、コンテナ側のdefaulttab指定を参照する。
                            else if ((Boolean.parseBoolean(defaultTabName) || StringUtils.isBlank(defaultTabName)) && tabId_.startsWith("*")) {
                                // For "*"-prefixed tab ids whose defaulttab is blank or "true",
                                // selection falls back to the defaulttab setting of the
                                // special-container item's own layout.
                                String type = Utils.getDetailType(modelId, name, con);
                                if (type.equals("special-container")) {
                                    String layoutName = con.getModelitemValue(modelId, name, "model/modelitem/@layoutName");
                                    String isDefaultTab = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@defaulttab");
                                    if (Utils.isSelectedValue(isDefaultTab)) {
                                        panel4BaseTab.setSelected(true);
                                    }
                                }
                            }

                            // Written with "=" in the definition and emitted with ":", so
                            // "status=1" becomes "status:1".
                            String selectTabCondition = con.getLayoutValue(modelId, "[" + tabId_ + "]", "model/displayitemgroup/@selectTabCondition");
                            if (StringUtils.isNotBlank(selectTabCondition)) {
                                panel4BaseTab.setSelectTabCondition(selectTabCondition.replace("=", ":"));
                            }

                            // Only freshly created panels are added here; a reused panel is
                            // already in its group.
                            panelgroup4BaseTab.addPanel(panel4BaseTab);
                        }
                    }
                }
                if (debug) {
                    System.out.println("*2 name=" + name + ",panel4BaseTab=" + panel4BaseTab);
                }

                // Every item whose label resolves to a base tab registers it under its truncated
                // label, so several items may map the same key to the same Panel.
                if (panel4BaseTab != null) {
                    panel4BaseTabNameAndPanelMap.put(label_, panel4BaseTab);
                }

            } // for
            if (debug) {
                System.out.println("*3 !Ready, " + panel4BaseTabNameAndPanelMap);
            }

            // Used below to skip a primary-key item that is already present somewhere in
            // displaymodelgroup.
            Model smodel = AppSchemaUtil.getModel(project, modelId);

            // Tab Panelgroups created in Case A, keyed by layout name without the leading "*";
            // created on first use and output after the loop.
            Map<String, Panelgroup> tabMap = null;
            // The most recent tab Panel created in Case A; if it is still empty when an item
            // finishes, the current displaymodel is stored in it and marked useTab.
            Panel _panel = null; // タブの定義単位
            // The vertically split group of the current item, or null; after the loop it still
            // holds the last processed item's group and receives the final displaymodel in Case E.
            Panelgroup panelgroup4separate = null; // 縦分割表示のContainer単位

            // Raised before each setDisplaymodelToPanel4BaseTab call and lowered again when the
            // call returns false, so the suffix passed to the helper only advances for
            // displaymodels it actually placed: two accepted sections and one refused leave it at
            // 2.
            int filenameSuffixCount = 0;

            // 項目(レイアウトorContainer)単位のループ処理
            for (int i = 0; i < modelitemNames.length; i++) {
                // Second pass: routes each item into the right displaymodel, tab or split group
                // and flushes finished sections on the way.
                name = modelitemNames[i];

                if (debug) {
                    System.out.println("------ " + name + " -------");
                }
                if (debug) {
                    System.out.println(displaymodel);
                }
                if (debug) {
                    System.out.println(displaymodelgroup);
                }

                // for wizard
                if (wizNum > 0) {
                    // Same wizard filter as the first pass, so both passes see the same items.
                    String wizardNum = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");

                    if ("all".equals(wizardNum) && wizNum > 1
                            && Utils.isSelectedValue(con.getModelValue(modelId,
                                    "presentation/displaymodel/@singlePageUsingWizard"))) {
                        continue;
                    }

                    // A non-numeric value again leaves 0, so the item is not skipped.
                    int currentWizNum = 0;
                    try {
                        currentWizNum = Integer.parseInt(wizardNum);
                    } catch (NumberFormatException nfe) {
                    }

                    if (currentWizNum > 0 && currentWizNum < wizNum) {
                        continue;
                    }
                }

                // 変数重複参照のため、初期化
                panelgroup4separate = null;

                // panelgroup4separate was reset just above, so a split group from an earlier item
                // is not used unless this item belongs to it as well.
                String label_ = Utils.getModelitemLabelIncludingLayout(modelId, name, con);
                if (debug) {
                    System.out.println("------ " + name + "," + label_ + ","
                            + PUtils.getLayoutName(modelId, name, con) + " -------");
                }

                // A special-container sets overflow for all container displaymodels opened after
                // it until the next special-container.
                if (Utils.isDetailType(modelId, name, con, "special-container")) {
                    overflow = Utils.getOverflowContainer(modelId, name, con);
                }

                // Items that belong to a container update containerName; isContainerDefined is set
                // only when that name is non-blank.
                if (StringUtils.isNotBlank(PUtils.getContainerName(name))) {
                    containerName = PUtils.getContainerName(name);
                    if (StringUtils.isNotBlank(containerName)) {
                        isContainerDefined = true;
                    }

                    if (debug) {
                        System.out.println("*4 containerName=" + containerName);
                    }

                    if (Utils.isDisplayitemDisplay(modelId, name, wizNum, con)) {
                        // The layout of the container, not of the item, decides vertical display.
                        String layoutName = PUtils.getLayoutName(modelId, containerName, con);
                        // Vertical display means a layout name starting with "*" whose separate1
                        // equals the vertical-display option value in ropt.
                        String direction = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@separate1");
                        if (debug) {
                            System.out.println("*5 name=" + name + ",layoutName=" + layoutName + ",direction=" + direction);
                        }
                        // 縦表示
                        if (layoutName != null && layoutName.startsWith("*") && direction != null
                                && ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value").equals(direction)) {

                            // 縦表示するセパレートは前回の処理結果を引き継ぐ。
                            panelgroup4separate = panelgroup4separateMap.get(layoutName);

                            // The first item of a split layout creates the group, with the
                            // layout's separate2 value as its separate attribute; later items and
                            // later containers with the same layout name share it through the map.
                            if (panelgroup4separate == null) {
                                panelgroup4separate = new Panelgroup();
                                // separate属性
                                String separateValue = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@separate2");
                                panelgroup4separate.setSeparate(separateValue);
                                panelgroup4separateMap.put(layoutName, panelgroup4separate);
                                if (debug) {
                                    System.out.println("*6 create new panelgroup," + layoutName + ",name=" + name + "," + panelgroup4separate);
                                }

                                if (debug) {
                                    System.out.println(panelgroup4separateMap.keySet());
                                }
                            } else {
                                // すでに作成済みのpanelgroup{layoutName}がある場合でも、当displaymodel(前回の処理対象)をPanelGroupに重複出力しない。
                                if (displaymodel != null && !displaymodel.getUseTab() && displaymodel.getMultiple()) {
                                    // When the group already exists, the previous container
                                    // displaymodel (multiple and not a tab) is wrapped in its own
                                    // Panel and added, unless the group already holds it.
                                    boolean alreadySetFlag = PUtils.isIncludeDisplaymodelInPanelGroup(panelgroup4separate, displaymodel);
                                    if (!alreadySetFlag) {
                                        Panel panel_in = new Panel();
                                        panel_in.addContent(displaymodel);
                                        if (debug) {
                                            System.out.println("*7a, " + displaymodel.getOutputfilename());
                                        }
                                        panelgroup4separate.addPanel(panel_in);
                                        if (debug) {
                                            System.out.println(
                                                    "*7b name=" + name + ",containerName=" + containerName + ","
                                                            + "displaymodel=" + displaymodel);
                                        }
                                    }
                                }
                            }

                            if (debug) {
                                System.out.println("*8 " + modelId + "::" + name + ",layoutName=" + layoutName
                                        + ",panelgroup=" + panelgroup4separate);
                            }
                        }
                    }
                }

                // A new special-container closes any open container displaymodel, so Case A opens
                // a fresh one for its items.
                if (isDisplaymodelSet && Utils.isDetailType(modelId, name, con, "special-container")) {
                    isDisplaymodelSet = false;
                }

                // An item not shown on this page may complete the nested layout of the previous
                // item: if that item was a displayed container item with a two-level layout such
                // as "A>B" and the current displaymodel has content, the "A>B" group is attached
                // and the container state cleared.
                if (!Utils.isDisplayitemDisplay(modelId, name, wizNum, con)) {

                    // The first item has no predecessor to inspect.
                    if (i > 0) {
                        String previous_name = modelitemNames[i - 1];
                        if (debug) {
                            System.out.println("*9 previous_name=" + previous_name);
                        }
                        // The previous item must be inside a container ("/" after its first
                        // character) and displayed on this page.
                        if (previous_name.indexOf("/") > 0
                                && Utils.isDisplayitemDisplay(modelId, previous_name, wizNum, con)) {
                            String layout_name = PUtils.getLayoutName(modelId, previous_name, con);
                            // substringBeforeLast("A>B", ">") gives "A"; for a one-level name "A"
                            // it returns "A" itself, which the equality test below excludes.
                            String parent_layout_name = StringUtils.substringBeforeLast(layout_name, ">");
                            // Layouts starting with "*" are excluded, and so are empty
                            // displaymodels, which have no last element to compare against.
                            if (!StringUtils.isEmpty(layout_name)
                                    && !StringUtils.isEmpty(parent_layout_name)
                                    && !layout_name.equals(parent_layout_name) && layout_name.charAt(0) != '*'
                                    && displaymodel.sizeContent() != 0) {
                                // ditemg is the group PUtils.setLayout registered for the child
                                // layout, parent_ditemg the one for its parent.
                                Displayitemgroup ditemg = layoutMap.get(layout_name);
                                Displayitemgroup parent_ditemg = StringUtils.isNotEmpty(parent_layout_name) ?
                                        layoutMap.get(parent_layout_name) : null;
                                // A parent group whose separate value is "0" stops the move; a
                                // missing parent group allows it.
                                if (ditemg != null && (parent_ditemg == null || !"0".equals(parent_ditemg.getSeparate())) ) {
                                    // Only the last element of the displaymodel is compared, and
                                    // it must be a Displayitemgroup; PUtils.isContains decides
                                    // whether ditemg already sits inside it.
                                    IDisplaymodelChoice idmc = displaymodel.getContent(displaymodel.sizeContent() - 1);
                                    if (idmc != null && idmc instanceof Displayitemgroup) {
                                        Displayitemgroup ditemg_ = (Displayitemgroup) idmc;
                                        // すでに対象がdisplaymodelに登録済かチェックする .. 2層レイアウトで2層目を設定後、1層目を設定する場合、コンテナ内コンテナ項目が重複する事態を回避する。
                                        if (!PUtils.isContains(ditemg_, ditemg)) {
                                            // Not yet nested: the child group is attached directly
                                            // to the displaymodel.
                                            displaymodel.addContent(ditemg);
                                        } else if (parent_ditemg != null) {
                                            parent_ditemg.addContent(ditemg);
                                        }
                                    }
                                    if (debug) {
                                        System.out.println("*10 ,layout=" + layout_name + ",parent_layout="
                                                + parent_layout_name + ","
                                                + ditemg);
                                    }
                                    // Runs whenever a parent group exists, after the add above.
                                    if (parent_ditemg != null) {
                                        parent_ditemg.removeContent(ditemg);
                                    }

                                    // Same state change as closing a container in Case B.
                                    isContainerDefined = false;
                                    isDisplaymodelSet = false;
                                    isDisplaymodelAfterSet = true;
                                }
                            }
                        }
                    }
                } else {
                    // ここで、各項目の処理

                    if (StringUtils.isNotBlank(containerName) && name.contains("/")) {
                        if (debug) {
                            System.out.println("Case A, containerName=" + containerName);
                        }
                        // Case A: a displayed container item ("/" in its name) while a container
                        // name is known. This block runs only for the first such item while no
                        // container displaymodel is open: it flushes the current displaymodel,
                        // prepares any tab panel for the container and opens the container
                        // displaymodel.
                        if (!isDisplaymodelSet) {
                            if (debug) {
                                System.out.println("Case A1.");
                            }

                            if (debug) {
                                System.out.println(displaymodel);
                            }
                            if (debug) {
                                System.out.println(displaymodelgroup);
                            }

                            // データ権限を設定する
                            if (!isDataAuthoritySet
                                    && (!Utils.isWizardModel(modelId, con)
                                            || (Utils.isWizardModel(modelId, con) && wizNum == 1))) {
                                // Data authority goes to the first displaymodel that reaches this
                                // point; for wizard models only page 1 gets it.
                                PUtils.setDataAuthority(modelId, con, wizNum, displaymodel, method);
                                isDataAuthoritySet = true;
                                if (debug) {
                                    System.out.println("set isDataAuthoritySet to true.");
                                }
                            }

                            // The displaymodel built so far is flushed only if it is not a tab,
                            // has content and is not already inside a split group. It goes into a
                            // base tab when the helper accepts it, otherwise to the end of
                            // displaymodelgroup.
                            if (displaymodel != null && !displaymodel.getUseTab() && displaymodel.sizeContent() > 0) {
                                if (debug) {
                                    System.out.println("Case A1-1.");
                                }

                                // 前回のループでセット済の場合は破棄（縦分割用パネルは除く）
                                if (!PUtils.isIncludeDisplaymodelInPanelGroup(panelgroup4separateMap, displaymodel)) {

                                    if (debug) {
                                        System.out.println(displaymodel);
                                    }
                                    if (debug) {
                                        System.out.println(displaymodelgroup);
                                    }

                                    // 前回の項目が通常項目の場合は、ここでdisplaymodelをdisplaymodelgroupに追加する。
                                    filenameSuffixCount++;
                                    // タブによるベース分割表示の処理もあり
                                    boolean doneFlag = PUtils.setDisplaymodelToPanel4BaseTab(modelId, method,
                                            panel4BaseTabNameAndPanelMap,
                                            displaymodel, displaymodelgroup, filenameSuffixCount, con);

                                    if (debug) {
                                        System.out.println("X-2, " + panel4BaseTabNameAndPanelMap);
                                    }

                                    if (debug) {
                                        System.out.println("Case A1-2, doneFlag=" + doneFlag);
                                    }

                                    if (debug) {
                                        System.out.println(displaymodelgroup);
                                    }

                                    // The helper declined: the counter step is undone and the
                                    // displaymodel is appended to the group.
                                    if (!doneFlag) {

                                        filenameSuffixCount--;

                                        // タブによるベース分割表示がなかった場合
                                        displaymodelgroup.addContent(displaymodel);

                                        if (debug) {
                                            System.out.println(displaymodelgroup);
                                        }
                                    }
                                }
                            }

                            // タブ表示の場合
                            if (PUtils.isModelitemDefinedLayout(modelId, name, con)) {
                                if (debug) {
                                    System.out.println("Case A1-3.");
                                }

                                // For a layout "tabs>panel" only "tabs" is used to find the tab
                                // definition.
                                String layoutName = PUtils.getLayoutName(modelId, name, con);
                                if (layoutName.indexOf(">") >= 0) {
                                    layoutName = layoutName.substring(0, layoutName.indexOf(">"));
                                }
                                // separate1 of that layout selects tab display when it equals the
                                // tab-display option value.
                                String direction = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@separate1");
                                if (debug) {
                                    System.out.println("Case A1-4, layoutName=" + layoutName + ",direction=" + direction);
                                }
                                if (direction != null && ropt.getValue("OPTION_model_displayitemgroup_separate1_3_value")
                                        .equals(direction)) {

                                    // The tab group name drops the leading "*", so "*tabs" is
                                    // stored as "tabs".
                                    if (layoutName.startsWith("*")) {
                                        layoutName = layoutName.substring(1);
                                    }
                                    // A ">" left after the first cut is reported through the
                                    // message listener and the name becomes null.
                                    if (layoutName.indexOf(">") >= 0) {
                                        getMessageListener().error(rman.getValue(
                                                "jp.dravovio.jfc.tools.xls2appschema.builder.presentation" +
                                                        ".CreatePanel_body_show.setShowBody.1"));
                                        layoutName = null;
                                    }

                                    // ベース画面上にtabgroupが作成済みか否かのチェック
                                    Panelgroup panelgroup = null;
                                    // A Panelgroup of this name already in displaymodelgroup is
                                    // reused before tabMap is consulted.
                                    for (IDisplaymodelgroupChoice idmg : displaymodelgroup.getContent()) {
                                        if (idmg instanceof Panelgroup) {
                                            Panelgroup _panelgroup = (Panelgroup) idmg;
                                            if (layoutName.equals(_panelgroup.getName())) {
                                                panelgroup = _panelgroup;
                                                break;
                                            }
                                        }
                                    }

                                    // 既出のTabGroupは使いまわす
                                    if (panelgroup == null) {
                                        // tabMap is created on the first tab layout; its entries
                                        // are output after the loop.
                                        if (tabMap == null) {
                                            tabMap = new LinkedHashMap<>();
                                        }
                                        if (layoutName != null) {
                                            panelgroup = tabMap.get(layoutName);
                                        }
                                    }
                                    // New groups go only into tabMap here and reach the screen in
                                    // the final output step.
                                    if (panelgroup == null) {
                                        panelgroup = new Panelgroup();

                                        panelgroup.setName(layoutName);
                                        tabMap.put(layoutName, panelgroup);
                                    }

                                    // The container's label gives the tab title.
                                    String label = Utils.getModelitemLabelIncludingLayout(modelId, containerName,
                                            con);
                                    // 「タブ名>パネル名」の場合はパネル名を利用
                                    if (label.indexOf(">") >= 0) {
                                        // "Tab>Panel" uses "Panel"; with several ">" only the text
                                        // after the last one remains.
                                        label = StringUtils.substringAfterLast(label, ">");
                                    }

                                    // すでに同一ラベル名のタブが存在しているかチェック
                                    boolean isCreatedPanel = false;
                                    // A tab with the same title that already holds a Displaymodel
                                    // makes that displaymodel current, so a container split over
                                    // several runs of items fills one tab.
                                    l5: for (Panel __panel : panelgroup.getPanel()) {
                                        if (__panel.getTitle().equals(label)) {
                                            for (IPanelChoice ipc : __panel.getContent()) {
                                                if (ipc instanceof Displaymodel) {
                                                    displaymodel = (Displaymodel) ipc;
                                                    isCreatedPanel = true;
                                                    break l5;
                                                }
                                            }
                                        }
                                    }
                                    // Only a title not seen before creates a new tab Panel.
                                    if (!isCreatedPanel) {
                                        // Panelgroup構造を作成
                                        boolean isSelected = false;
                                        // Group size before adding, used for the new panel's id
                                        // number.
                                        int nowSize = panelgroup.sizePanel();
                                        // ラベル名に表記した[@default]は、事前に削除
                                        if (label != null && label.endsWith("[@default]")) {
                                            // "Main[@default]" becomes title "Main" and is
                                            // preselected; the suffix is 10 characters long.
                                            isSelected = true;
                                            // ラベル名は末尾から10文字を削除
                                            label = label.substring(0, label.length() - "[@default]".length());
                                        }
                                        // Otherwise the defaulttab value of the "*"-prefixed
                                        // layout, trimmed, selects the tab with that title.
                                        if (!isSelected) {
                                            // タブレイアウト専用定義の初期値表示有り
                                            String defaultContainerName = con.getLayoutValue(modelId, "*" + layoutName, "model/displayitemgroup/@defaulttab");
                                            if (StringUtils.isNotBlank(defaultContainerName) && label.equals(defaultContainerName.trim())) {
                                                isSelected = true;
                                            }
                                        }

                                        // The panel starts empty; the container displaymodel
                                        // opened below is put into it at the end of this item's
                                        // processing.
                                        _panel = new Panel();
                                        _panel.setUseTab(true);
                                        _panel.setTitle(label);
                                        // Ids count from 1 within the group: container "detail" in
                                        // a group already holding two panels gets
                                        // SourceGenerator.capFirst("detail_tab3").
                                        _panel.setId(SourceGenerator.capFirst(containerName + "_tab"
                                                + (nowSize + 1)));
                                        if (isSelected) {
                                            _panel.setSelected(true);
                                        }
                                        // Same "=" to ":" rewrite as for base tabs.
                                        String selectTabCondition = con.getLayoutValue(modelId, "*" + layoutName,
                                                "model/displayitemgroup/@selectTabCondition");
                                        if (StringUtils.isNotBlank(selectTabCondition)) {
                                            _panel.setSelectTabCondition(selectTabCondition.replace("=", ":"));
                                        }

                                        // tabnumber "2:3" gives tabgroup "2" and position "3";
                                        // ":3" gives group "1" and position "3"; "2:" gives group
                                        // "2" and position "1"; "4" without a colon only sets
                                        // tabgroup "4".
                                        String tabnumber = con.getLayoutValue(modelId,
                                                Utils.getModelitemLabelWithoutLayout(modelId, containerName, con),
                                                "model/displayitemgroup/@tabnumber");
                                        if (StringUtils.isNotBlank(tabnumber)) {
                                            int ptr = tabnumber.indexOf(":");
                                            if (ptr < 0) {
                                                _panel.setTabgroup(tabnumber);
                                            } else {
                                                String _group = tabnumber.substring(0, ptr);
                                                if (StringUtils.isBlank(_group)) {
                                                    _group = "1";
                                                }
                                                _panel.setTabgroup(_group);

                                                String _position = tabnumber.substring(ptr + 1);
                                                if (StringUtils.isBlank(_position)) {
                                                    _position = "1";
                                                }
                                                _panel.setPosition(_position);
                                            }
                                        }

                                        panelgroup.addPanel(_panel);
                                        if (debug) {
                                            System.out.println("addPanel, " + panelgroup);
                                        }
                                    }
                                }
                            }

                            // Opens the container displaymodel. PUtils.getContainerDisplaymodel is
                            // called with true here and with false in Case B, where the
                            // displaymodel after the container is created.
                            if (!isDisplaymodelSet) {

                                displaymodel = PUtils.getContainerDisplaymodel(modelId, con, containerName, method,
                                        wizNum, true);

                                // Overflow, height, width and folding come from the container
                                // item's own settings.
                                if (StringUtils.isNotBlank(overflow)) {
                                    displaymodel.setOverflow(overflow);
                                }

                                String height_ = con.getModelitemValue(modelId, containerName,
                                        "presentation/displaymodel/@heightForContainer");
                                if (StringUtils.isNotBlank(height_)) {
                                    displaymodel.setHeight(height_);
                                }

                                String width_ = con.getModelitemValue(modelId, containerName,
                                        "presentation/displaymodel/@widthForContainer");
                                if (StringUtils.isNotBlank(width_)) {
                                    displaymodel.setWidth(width_);
                                }

                                // folded is read only when foldable is selected.
                                if (Utils.isSelectedValue(
                                        con.getModelitemValue(modelId,
                                                containerName,
                                                "presentation/displaymodel/@foldableForContainer"))) {
                                    displaymodel.setFoldable(true);
                                    displaymodel.setFolded(Utils.isSelectedValue(
                                            con.getModelitemValue(modelId,
                                                    containerName,
                                                    "presentation/displaymodel/@foldedForContainer")));
                                }

                                // multiple marks this as a container displaymodel; the split-group
                                // code and simplified tab pattern 2 test it.
                                displaymodel.setMultiple(true);
                                isDisplaymodelSet = true;
                                isDisplaymodelAfterSet = false;
                            }
                        }

                        // Set even when the displaymodel was already open, so Case B can close the
                        // container later.
                        isContainerDefined = true;
                    } else if (isContainerDefined) {
                        if (debug) {
                            System.out.println("Case B.");
                        }
                        // Case B: first displayed item outside a container after one. It repeats
                        // the nested-layout fix-up for the previous item, flushes the container
                        // displaymodel and starts the displaymodel that follows it.
                        if (!isDisplaymodelAfterSet) {

                            if (debug) {
                                System.out.println("Case B1.");
                            }

                            // modelitemNames[i - 1] exists because isContainerDefined can only
                            // have been set by an earlier item.
                            String previous_name = modelitemNames[i - 1];
                            if (previous_name.indexOf("/") > 0
                                    && Utils.isDisplayitemDisplay(modelId, previous_name, wizNum, con)) {
                                String layout_name = PUtils.getLayoutName(modelId, previous_name, con);
                                String parent_layout_name = StringUtils.substringBeforeLast(layout_name, ">");
                                if (!StringUtils.isEmpty(layout_name)
                                        && !StringUtils.isEmpty(parent_layout_name)
                                        && !layout_name.equals(parent_layout_name) && layout_name.charAt(0) != '*'
                                        && displaymodel.sizeContent() != 0) {
                                    Displayitemgroup ditemg = layoutMap.get(layout_name);
                                    Displayitemgroup parent_ditemg = StringUtils.isNotEmpty(parent_layout_name) ?
                                            layoutMap.get(parent_layout_name) : null;
                                    if (ditemg != null && (parent_ditemg == null
                                                    || !"0".equals(parent_ditemg.getSeparate())) ) {
                                        IDisplaymodelChoice idmc = displaymodel.getContent(displaymodel.sizeContent() - 1);
                                        if (idmc != null && idmc instanceof Displayitemgroup) {
                                            Displayitemgroup ditemg_ = (Displayitemgroup) idmc;
                                            // すでに対象がdisplaymodelに登録済かチェックする .. 2層レイアウトで2層目を設定後、1層目を設定する場合、コンテナ内コンテナ項目が重複する事態を回避する。
                                            if (!PUtils.isContains(ditemg_, ditemg)) {
                                                displaymodel.addContent(ditemg);
                                            } else if (parent_ditemg != null) {
                                                parent_ditemg.addContent(ditemg);
                                            }
                                        }
                                        if (debug) {
                                            System.out.println("Case B1-1, layout=" + layout_name + ",parent_layout="
                                                    + parent_layout_name + "," + ditemg);
                                        }

                                        if (parent_ditemg != null) {
                                            parent_ditemg.removeContent(ditemg);
                                        }
                                    }
                                }
                            }

                            // Skipped when the container displaymodel already sits in a split
                            // group or is empty.
                            if (!PUtils.isIncludeDisplaymodelInPanelGroup(panelgroup4separateMap, displaymodel)
                                    && displaymodel.sizeContent() > 0) {
                                filenameSuffixCount++;
                                // タブによるベース分割表示の処理もあり
                                boolean doneFlag = PUtils.setDisplaymodelToPanel4BaseTab(modelId, method,
                                        panel4BaseTabNameAndPanelMap,
                                        displaymodel, displaymodelgroup, filenameSuffixCount, con);

                                if (debug) {
                                    System.out.println("B-1, " + panel4BaseTabNameAndPanelMap);
                                }
                                if (debug) {
                                    System.out.println("doneFlag=" + doneFlag);
                                }
                                if (!doneFlag) {
                                    filenameSuffixCount--;

                                    // A tab displaymodel already lives in its tab Panel and is not
                                    // added to the group again.
                                    if (!displaymodel.getUseTab()) {
                                        displaymodelgroup.addContent(displaymodel);
                                        if (debug) {
                                            System.out.println("add displaymodelgroup to " + displaymodel.getOutputfilename());
                                        }
                                    }
                                }
                            }

                            // The follow-on displaymodel inherits single-page wizard mode from the
                            // item displaymodel.
                            displaymodel = PUtils.getContainerDisplaymodel(modelId, con, containerName, method, wizNum,
                                    false);
                            if (isSinglePageUsingWizard) {
                                displaymodel.setSinglePageUsingWizard(true);
                            }

                            // Clears the container state so the next container item starts Case A
                            // afresh.
                            isContainerDefined = false;
                            isDisplaymodelSet = false;
                            isDisplaymodelAfterSet = true;
                        }
                    }

                    if (debug) {
                        System.out.println(name + " " + wizNum + " " + panelgroup4separate);
                    }

                    // A primary-key item already present anywhere in the group is not output a
                    // second time.
                    if (AppSchemaUtil.isPrimaryKey(smodel, name)
                            && AppSchemaUtil.findDisplayitem(displaymodelgroup, name) != null) {
                        // 重複出力不要
                    } else {
                        // Places the item into its layout group or the current displaymodel.
                        setDisplayitemsShow(modelId, name, wizNum, con, displaymodel, panelgroup4separate);
                    }

                    // 簡易タブ表示対応の追加処理
                    boolean setPrevTabnameFlag = false;

                    // Simplified tabs: labels like "[*tabs:Title]>..." whose "[*tabs]" layout has
                    // the tab-display option switch displaymodels when the tab title changes.
                    if (label_ != null) {

                        // "[*tabs:Title]>box" gives "[*tabs:Title]".
                        String layoutName_ = StringUtils.substringBefore(label_, ">");
                        if (debug) {
                            System.out.println("prev=" + prev_tabName + ",layoutName_=" + layoutName_);
                        }

                        if (debug) {
                            System.out.println("[a] " + layoutName_);
                        }
                        if (layoutName_.startsWith("[") && layoutName_.endsWith("]")) {
                            // "[*tabs:Title]" becomes "*tabs:Title".
                            String layoutName2_ = layoutName_.substring(1, layoutName_.length() - 1).trim();
                            if (debug) {
                                System.out.println("[b] " + layoutName2_);
                            }
                            // 簡略タブ表示の場合
                            if (layoutName2_.charAt(0) == '*') {
                                // "*tabs:Title" becomes "[*tabs]", the layout that holds
                                // separate1.
                                layoutName2_ = StringUtils.substringBefore(layoutName2_, ":");
                                layoutName2_ = "[" + layoutName2_ + "]";

                                if (debug) {
                                    System.out.println("[c] " + layoutName2_);
                                }

                                String direction_ = con.getLayoutValue(modelId, layoutName2_, "model/displayitemgroup/@separate1");
                                if (debug) {
                                    System.out.println("------ " + name + "," + label_ + "," + layoutName_ + "," + direction_ + " -------");
                                }
                                // 簡略タブ表示の場合
                                if (ropt.getValue("OPTION_model_displayitemgroup_separate1_3_value").equals(direction_)) {

                                    // The whole "[*tabs:Title]" text is the tab name, so a new
                                    // title means a new tab.
                                    String tabName_ = layoutName_;
                                    if (prev_tabName == null) {
                                        // 1つ目のタブ初期構造をセット
                                        prev_tabName = tabName_;
                                        // The first tab only records its name; nothing is flushed.
                                        setPrevTabnameFlag = true;
                                        if (debug) {
                                            System.out.println("* prev_tabName <- " + tabName_);
                                        }
                                    } else if (!prev_tabName.equals(tabName_)) {

                                        if (debug) {
                                            System.out.println("*** Change!! " + prev_tabName + " -> " + tabName_);
                                        }

                                        // 変化後のタブ名を取得
                                        if (debug) {
                                            System.out.println("displaymodel=" + displaymodel);
                                        }
                                        if (debug) {
                                            System.out.println("displaymodelgroup=" + displaymodelgroup);
                                        }

                                        // label2_ is the text after the first ">".
                                        String label2_ = StringUtils.substringAfter(label_, ">");

                                        if (debug) {
                                            System.out.println("label_=" + label_ + ",label2_=" + label2_);
                                        }

                                        String direction2_ = null;
                                        // Its own layout, the part before its next ">", is checked
                                        // for vertical display.
                                        if (label2_.indexOf(">") > 0) {
                                            String layoutName3_ = StringUtils.substringBefore(label2_, ">");
                                            direction2_ = con.getLayoutValue(modelId, layoutName3_,
                                                    "model/displayitemgroup/@separate1");
                                            if (debug) {
                                                System.out.println("direction2_=" + direction2_);
                                            }
                                        }

                                        // ＜パターン１＞新たなタブ名が動的生成タブの場合はすぐにタブを切り替え
                                        if (label2_ != null
                                                && label2_.startsWith("*")
                                                && (ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value")
                                                        .equals(direction2_))) {

                                            if (debug) {
                                                System.out.println("change pattern 1.");
                                            }

                                            // Pattern 1: the new tab continues into a "*" layout
                                            // with vertical display. Items of the new tab are
                                            // pulled out of the current displaymodel; if any were
                                            // found, the rest is flushed and the extracted part
                                            // becomes current.
                                            if (!AppSchemaUtil.hasChildPart(name)) {
                                                Displaymodel n2_displaymodel = PUtils.extractDisplaymodelByTabName(modelId,
                                                        displaymodel, tabName_,
                                                        con);
                                                if (debug) {
                                                    System.out.println("n2_displaymodel=" + n2_displaymodel);
                                                }

                                                if (n2_displaymodel.sizeContent() > 0) {

                                                    filenameSuffixCount++;
                                                    // タブによるベース分割表示の処理もあり
                                                    boolean b = PUtils.setDisplaymodelToPanel4BaseTab(modelId, method,
                                                            panel4BaseTabNameAndPanelMap,
                                                            displaymodel, displaymodelgroup, filenameSuffixCount, con);

                                                    if (!b) {
                                                        filenameSuffixCount--;
                                                    }

                                                    displaymodel = n2_displaymodel;
                                                }
                                            }
                                        } else {
                                            // ＜パターン２＞前のタブ名が動的生成タブの場合は、便宜的にdisplaymodelを出力して後続処理へ
                                            if (displaymodel.getMultiple()) {

                                                if (debug) {
                                                    System.out.println("change pattern 2.");
                                                }

                                                // Pattern 2: a container displaymodel is flushed as
                                                // it is when the tab changes, and it stays current.
                                                filenameSuffixCount++;
                                                // タブによるベース分割表示の処理もあり
                                                boolean b = PUtils.setDisplaymodelToPanel4BaseTab(modelId, method,
                                                        panel4BaseTabNameAndPanelMap,
                                                        displaymodel, displaymodelgroup, filenameSuffixCount, con);

                                                if (!b) {
                                                    filenameSuffixCount--;
                                                }
                                            }
                                            // ＜パターン３＞通常タブと動的生成タブの組み合わせのケース
                                            else {

                                                if (debug) {
                                                    System.out.println("change pattern 3.");
                                                }

                                                // Pattern 3: items of the previous tab are pulled
                                                // into n_displaymodel. What remains in the current
                                                // displaymodel is inserted before the first
                                                // displaymodel holding anything besides links,
                                                // n_displaymodel is flushed, and the new tab's items
                                                // are split off the same way.
                                                Displaymodel n_displaymodel = PUtils.extractDisplaymodelByTabName(modelId,
                                                        displaymodel, prev_tabName, con);

                                                if (debug) {
                                                    System.out.println("displaymodel=" + displaymodel);
                                                }
                                                if (debug) {
                                                    System.out.println("n_displaymodel=" + n_displaymodel);
                                                }

                                                if (displaymodel != null && displaymodel.sizeContent() > 0) {
                                                    // 既出のdisplaymodel
                                                    String outputfilename = displaymodel.getOutputfilename();

                                                    // Displaymodels whose output file name contains
                                                    // "_InPanel" or "_after_" are not inserted here.
                                                    if (outputfilename != null && outputfilename.indexOf("_InPanel") < 0
                                                            && outputfilename.indexOf("_after_") < 0) {
                                                        // Link以外の要素を持つ最初のDisplaymodelの位置に追加
                                                        int index;
                                                        // If every displaymodel holds only links, or there
                                                        // is none, index ends at sizeContent() and the
                                                        // insert appends at the end.
                                                        for (index = 0; index < displaymodelgroup.sizeContent(); index++) {
                                                            IDisplaymodelgroupChoice idgc = displaymodelgroup
                                                                    .getContent(index);
                                                            if (idgc instanceof Displaymodel) {
                                                                Displaymodel _displaymodel = (Displaymodel) idgc;

                                                                // Link項目のみの場合は、次ループへ
                                                                boolean foundExceptLinkElement = false;
                                                                for (IDisplaymodelChoice idmc : _displaymodel.getContent()) {
                                                                    if (!(idmc instanceof Link)) {
                                                                        foundExceptLinkElement = true;
                                                                        break;
                                                                    }
                                                                }
                                                                if (foundExceptLinkElement) {
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        if (debug) {
                                                            System.out.println("********* " + modelId + " add " + index + " " + displaymodel);
                                                        }

                                                        displaymodelgroup.addContent(index, displaymodel);
                                                    }
                                                }

                                                // n_displaymodel is offered only to the base tabs;
                                                // when the helper declines, it is not added anywhere
                                                // here.
                                                filenameSuffixCount++;
                                                // タブによるベース分割表示の処理もあり
                                                boolean b = PUtils.setDisplaymodelToPanel4BaseTab(modelId, method,
                                                        panel4BaseTabNameAndPanelMap,
                                                        n_displaymodel, displaymodelgroup,
                                                        filenameSuffixCount, con);

                                                if (!b) {
                                                    filenameSuffixCount--;
                                                }

                                                // Only when the group already has content is the
                                                // current displaymodel split again for the new tab.
                                                if (displaymodelgroup.getContent() != null
                                                        && displaymodelgroup.getContent().length > 0) {

                                                    if (debug) {
                                                        System.out.println("change pattern 3-b.");
                                                    }
                                                    // 同じタブ内での切替の再アクセス
                                                    Displaymodel n2_displaymodel = PUtils.extractDisplaymodelByTabName(modelId,
                                                            displaymodel, tabName_, con);

                                                    if (debug) {
                                                        System.out.println("n2_displaymodel=" + n2_displaymodel);
                                                    }

                                                    // An empty extraction leaves the current
                                                    // displaymodel as it is.
                                                    if (n2_displaymodel.sizeContent() > 0) {

                                                        if (debug) {
                                                            System.out.println("change pattern 3-c.");
                                                        }

                                                        // The remaining displaymodel is offered to the base
                                                        // tabs and the new tab's part becomes current.
                                                        filenameSuffixCount++;

                                                        // 既出のdisplaymodelをセット .. タブによるベース分割表示の処理もあり
                                                        b = PUtils.setDisplaymodelToPanel4BaseTab(modelId, method,
                                                                panel4BaseTabNameAndPanelMap,
                                                                displaymodel, displaymodelgroup, filenameSuffixCount, con);

                                                        if (!b) {
                                                            filenameSuffixCount--;
                                                        }

                                                        displaymodel = n2_displaymodel;
                                                    }
                                                }
                                            }

                                            // The new tab name is remembered after every pattern.
                                            prev_tabName = tabName_;
                                            setPrevTabnameFlag = true;
                                        }
                                    } else {
                                        // Same tab as before: prev_tabName is kept.
                                        setPrevTabnameFlag = true;
                                        if (debug) {
                                            System.out.println("* keep..." + prev_tabName);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Any displayed item outside a simplified tab layout clears the tab name, so
                    // the next simplified tab starts as a first tab again.
                    if (!setPrevTabnameFlag) {
                        prev_tabName = null;
                    }

                    // Case C: the container changed. When the previous container's "*" layout used
                    // vertical display and differs from the current one, all non-empty split
                    // groups are flushed.
                    String current_containerName = PUtils.getContainerName(name);
                    if (debug) {
                        System.out.println(">>> " + modelId + ", name=" + name + ",containerName=" + current_containerName
                                + ",prev_containerName=" + prev_containerName);
                    }
                    if (StringUtils.isNotBlank(prev_containerName)
                            && !prev_containerName.equals(current_containerName)) {
                        // 新しくレイアウトが変化した場合なので、以前の縦表示コンテナ処理展開
                        if (debug) {
                            System.out.println("Case C.");
                        }

                        String previous_layoutName = PUtils.getLayoutName(modelId, prev_containerName, con);
                        String layoutName = PUtils.getLayoutName(modelId, current_containerName, con);
                        String previous_direction = con.getLayoutValue(modelId, previous_layoutName,
                                "model/displayitemgroup/@separate1");
                        if (previous_direction != null
                                && ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value")
                                        .equals(previous_direction)
                                && previous_layoutName != null && previous_layoutName.startsWith("*")
                                && !previous_layoutName.equals(layoutName)) {

                            // Counts flushed groups; the map is cleared only if at least one group
                            // was flushed.
                            int addCount = 0;

                            if (debug) {
                                System.out.println("previous_direction=" + previous_direction + ",previous_layoutName="
                                        + previous_layoutName + ",layoutName=" + layoutName);
                            }

                            for (Panelgroup panelgroup4separate_ : panelgroup4separateMap.values()) {

                                // パネルのないPanelgroupはスキップ
                                if (panelgroup4separate_.sizePanel() == 0) {
                                    continue;
                                }

                                Panel target__ = null; // セット先「コンテナ貼り付け先情報」の確認・収容変数

                                // With base tabs present, the target is found from the first
                                // Displayitem in the group, either directly in a displaymodel or
                                // one level down in a Displayitemgroup, whose label text before
                                // ">" is a key of panel4BaseTabNameAndPanelMap.
                                if (panel4BaseTabNameAndPanelMap != null && panel4BaseTabNameAndPanelMap.size() > 0) {

                                    // panel4BaseTabNameAndPanelMapの中から、貼り付け先のタブ(タブID)を探す

                                    if (debug) {
                                        System.out.println("Case C-1, " + panelgroup4separate_);
                                    }

                                    if (debug) {
                                        System.out.println("keySet=" + panel4BaseTabNameAndPanelMap.keySet());
                                    }
                                    // The labelled break ends all nested loops at the first match.
                                    l9: for (Panel panel__ : panelgroup4separate_.getPanel()) {
                                        for (Displaymodel dmodel__ : AppSchemaUtil.findDisplaymodel(panel__)) {
                                            if (debug) {
                                                System.out.println(dmodel__);
                                            }
                                            for (IDisplaymodelChoice idc__ : dmodel__.getContent()) {
                                                if (debug) {
                                                    System.out.println(idc__.getClass().getName());
                                                }
                                                if (idc__ instanceof Displayitemgroup) {
                                                    Displayitemgroup ditemg__ = (Displayitemgroup) idc__;
                                                    for (IDisplayitemgroupChoice idigc__ : ditemg__.getContent()) {
                                                        if (idigc__ instanceof Displayitem) {
                                                            Displayitem ditem__ = (Displayitem) idigc__;
                                                            String name__ = ditem__.getName();

                                                            String label__ = Utils.getModelitemLabelIncludingLayout(modelId,
                                                                    name__, con);
                                                            if (debug) {
                                                                System.out.println("finding " + name__ + "," + label__ + ",key=" +
                                                                        StringUtils.substringBefore(label__, ">"));
                                                            }

                                                            // 見つかったターゲット保持
                                                            target__ = panel4BaseTabNameAndPanelMap
                                                                    .get(StringUtils.substringBefore(label__, ">"));
                                                            if (target__ != null) {
                                                                if (debug) {
                                                                    System.out.println("! target__ is found," + target__
                                                                            .getClass().getName());
                                                                }
                                                                break l9;
                                                            }
                                                        }
                                                    }
                                                }
                                                if (idc__ instanceof Displayitem) {
                                                    Displayitem ditem__ = (Displayitem) idc__;
                                                    String name__ = ditem__.getName();
                                                    String label__ = Utils.getModelitemLabelIncludingLayout(modelId, name__, con);
                                                    if (debug) {
                                                        System.out.println("finding " + name__ + "," + label__ + ",key="
                                                                + StringUtils.substringBefore(label__, ">"));
                                                    }

                                                    // 見つかったターゲット保持
                                                    target__ = panel4BaseTabNameAndPanelMap
                                                            .get(StringUtils.substringBefore(label__, ">"));
                                                    if (target__ != null) {
                                                        if (debug) {
                                                            System.out.println("! target__ is found," + target__
                                                                    .getClass().getName());
                                                        }
                                                        break l9;
                                                    }

                                                }
                                            }

                                        }
                                    }

                                } // if

                                // Found: the group goes into that base tab; otherwise it is added
                                // to displaymodelgroup through PUtils.addPanelgroup with the tag
                                // "[2]".
                                if (target__ != null) {
                                    target__.addContent(panelgroup4separate_);
                                } else {
                                    PUtils.addPanelgroup(modelId, displaymodelgroup, panelgroup4separate_, con, "[2]");

                                    if (debug) {
                                        System.out.println("add displaymodelgroup, " + panelgroup4separate_);
                                    }
                                }

                                addCount++;
                            }
                            if (addCount > 0) {
                                panelgroup4separateMap.clear();
                                if (debug) {
                                    System.out.println("!! panelgroup4separateMap.clear ");
                                }
                            }
                        }
                    }

                    // prev_containerName follows containerName, the last container seen, rather
                    // than the current item's container.
                    if (prev_containerName == null || prev_containerName != null
                            && !prev_containerName.equals(containerName)) {
                        prev_containerName = containerName;
                    }

                    // 空のPanelにdisplaymodelを格納
                    if (_panel != null && _panel.sizeContent() == 0) {
                        // The empty tab panel opened in Case A takes the current displaymodel;
                        // useTab keeps later flushes from adding it to the group a second time.
                        displaymodel.setUseTab(true);
                        _panel.addContent(displaymodel);

                        if (debug) {
                            System.out.println("_panel.addContent," + displaymodel.getOutputfilename());
                        }
                    }
                }

            } // for model item loop

            // データ権限を設定する
            if (!isDataAuthoritySet
                    && (!Utils.isWizardModel(modelId, con)
                            || (Utils.isWizardModel(modelId, con) && wizNum == 1))) {
                // Covers models whose items never reached Case A; the final current displaymodel
                // receives the data authority.
                PUtils.setDataAuthority(modelId, con, wizNum, displaymodel, method);
                isDataAuthoritySet = true;
            }

            if (debug) {
                System.out.println("tabMap=" + tabMap);
            }
            if (debug) {
                System.out.println("X-Final, " + panel4BaseTabNameAndPanelMap.keySet());
            }

            // Each tab Panelgroup goes into the base-tab Panel registered under the same key, or
            // else into displaymodelgroup via PUtils.addPanelgroup with tag "[3]".
            if (tabMap != null && tabMap.size() > 0) {
                // ベース画面上にtabgroupを作成
                if (debug) {
                    System.out.println("Case D. tabMap is " + tabMap.keySet());
                }
                for (String layoutName_ : tabMap.keySet()) {
                    Panelgroup panelgroup = tabMap.get(layoutName_);
                    if (debug) {
                        System.out.println(layoutName_ + "=" + panelgroup);
                    }

                    // 簡易タブ表示対応.. layoutName_はタブID
                    Panel panel4BaseTab = panel4BaseTabNameAndPanelMap.get(layoutName_);
                    if (panel4BaseTab == null) {
                        // rootとなるタブを定義
                        PUtils.addPanelgroup(modelId, displaymodelgroup, panelgroup, con, "[3]");
                        if (debug) {
                            System.out.println("D-1, " + displaymodelgroup);
                        }
                    } else {
                        // 簡略タブ表示のPanel内に作成結果を格納
                        panel4BaseTab.addContent(panelgroup);
                        if (debug) {
                            System.out.println("D-2, " + panel4BaseTab);
                        }
                    }
                }
            }

            boolean alreadySetDisplaymodelFlag = false;
            // Case E: the last processed item's split group receives the final displaymodel in its
            // own Panel unless it is already there.
            if (panelgroup4separate != null) { // 縦分割表示のパネルグループ

                if (debug) {
                    System.out.println("Case E. panelgroup4separate is, " + panelgroup4separate);
                }

                boolean alreadySetFlag = PUtils.isIncludeDisplaymodelInPanelGroup(panelgroup4separate, displaymodel);
                if (!alreadySetFlag) {
                    Panel panel_in = new Panel();
                    panel_in.addContent(displaymodel);
                    panelgroup4separate.addPanel(panel_in);
                    alreadySetDisplaymodelFlag = true;
                    if (debug) {
                        System.out.println("E-1, " + panelgroup4separate);
                    }
                }
            }

            // Case F: the remaining split groups are output; the loop also records whether the
            // final displaymodel is already inside one of them.
            for (String label_ : panelgroup4separateMap.keySet()) {
                Panelgroup panelgroup4separate_ = panelgroup4separateMap.get(label_);

                if (debug) {
                    System.out.println("Case F. " + label_ + "=" + panelgroup4separate_);
                }

                // current内displaymodelがパネルグループに含まれるかチェック
                boolean alreadySetFlag = false;
                if (!alreadySetDisplaymodelFlag) {
                    alreadySetFlag = PUtils.isIncludeDisplaymodelInPanelGroup(panelgroup4separate_, displaymodel);
                    if (alreadySetFlag) {
                        alreadySetDisplaymodelFlag = true;
                    }
                }

                // The lookup key is the layout name before any ">".
                Panel panel4BaseTab = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label_, ">"));

                // No base tab: the group goes to displaymodelgroup with tag "[4]".
                if (panel4BaseTab == null) {
                    // rootとなるタブを定義
                    PUtils.addPanelgroup(modelId, displaymodelgroup, panelgroup4separate_, con, "[4]");
                    if (debug) {
                        System.out.println("F-1, " + displaymodelgroup);
                    }
                } else {
                    // 多段タブ表示のPanel内に作成結果を格納
                    panel4BaseTab.addContent(panelgroup4separate_);
                    if (debug) {
                        System.out.println("F-2, " + panel4BaseTab);
                    }
                }

            }

            // Case G: the final displaymodel is flushed unless already placed, empty or a tab.
            if (!alreadySetDisplaymodelFlag && displaymodel != null
                    && displaymodel.sizeContent() > 0 && !displaymodel.getUseTab()) {

                if (debug) {
                    System.out.println("Case G, " + displaymodelgroup);
                }

                filenameSuffixCount++;

                boolean doneFlag = PUtils.setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
                        displaymodel, displaymodelgroup, filenameSuffixCount, con);

                if (!doneFlag) {

                    filenameSuffixCount--;

                    // Displaymodelgroup内にDisplaymodelをaddする前に存在するか否かチェック
                    boolean isExist = false;
                    // When no base tab took it, it is appended only if no base-tab Panel already
                    // contains it.
                    for (String pname : panel4BaseTabNameAndPanelMap.keySet()) {
                        Panel __panel = panel4BaseTabNameAndPanelMap.get(pname);
                        if (PUtils.isExistDisplaymodelInPanel(__panel, displaymodel)) {
                            isExist = true;
                            break;
                        }
                    }

                    if (!isExist) {
                        displaymodelgroup.addContent(displaymodel);
                    }

                    if (debug) {
                        System.out.println("G-1, " + displaymodelgroup);
                    }
                }

                if (debug) {
                    System.out.println("doneFlag=" + doneFlag + ", " + displaymodelgroup);
                }
            }
            // Cleared so the groups output in Case F are not used again.
            panelgroup4separateMap.clear();

            // 多段タブ構成のパネルがあるかチェック
            if (panelgroup4BaseTabMap.size() > 0) {

                // すべて出力
                for (Panelgroup panelgroup4BaseTab : panelgroup4BaseTabMap.values()) {
                    // Base-tab groups that received no panels are dropped.
                    if (panelgroup4BaseTab.sizePanel() > 0) {
                        PUtils.addPanelgroup(modelId, displaymodelgroup, panelgroup4BaseTab, con, "[5]");
                    }
                }
            }

            // Order of child lists: the TreeMap sorts by the index in each child model's
            // tabposition. Tokens are comma separated, "modelId:index" or "modelId:group:index",
            // and only tokens naming this modelId count: for "order", "order:2:3" gives index 3
            // and "order:4" gives 4.
            Map<Integer, String> sortOrderForeignModelId = new TreeMap<>();
            for (String fmodelId : Utils.getForeignKeyModels(modelId, con)) {
                // Children without a list page are neither ordered nor shown.
                if (!Utils.isShowListPage(fmodelId, con)) {
                    continue;
                }

                if (con.existsKeyInModel(fmodelId, "model/foreignkey/display/@tabposition")) {
                    String _value = con.getModelValue(fmodelId, "model/foreignkey/display/@tabposition");
                    if (StringUtils.isNotBlank(_value)) {
                        String[] tokens = _value.split(",");
                        for (String token : tokens) {
                            // Tokens with no colon, or starting with one, are ignored.
                            int ptr = token.indexOf(":");
                            if (ptr > 0) {
                                String mid = token.substring(0, ptr).trim();
                                String rest = token.substring(ptr + 1);
                                if (mid != null && mid.equals(modelId)) {
                                    int ptr2 = rest.indexOf(":");
                                    if (ptr2 > 0) {
                                        String idx = rest.substring(ptr2 + 1);
                                        // NumberUtils.toInt returns 0 for text that does not
                                        // parse, so "order:x" is reported as invalid; two children
                                        // with the same index keep only the later put.
                                        int tmp = NumberUtils.toInt(idx);
                                        if (tmp > 0) {
                                            sortOrderForeignModelId.put(tmp, fmodelId);
                                        } else {
                                            getMessageListener().error("Invalid parameter 'model/foreignkey/display/@tabposition'="
                                                    + token + " in " + modelId);
                                        }
                                    } else {
                                        String idx = rest;
                                        int tmp = NumberUtils.toInt(idx);
                                        if (tmp > 0) {
                                            sortOrderForeignModelId.put(tmp, fmodelId);
                                        } else {
                                            getMessageListener().error("Invalid parameter 'model/foreignkey/display/@tabposition'="
                                                    + token + " in " + modelId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Ordered children come first, then the rest in the order getForeignKeyModels returns.
            List<String> targetForeignModelId = new ArrayList<>();
            targetForeignModelId.addAll(sortOrderForeignModelId.values());

            for (String fmodelId : Utils.getForeignKeyModels(modelId, con)) {
                if (!targetForeignModelId.contains(fmodelId)) {
                    targetForeignModelId.add(fmodelId);
                }
            }

            Panel ipanel = null;

            // foreignkey modelが定義されている場合
            Set<String> processedModelIdSet = new HashSet<>();
            // processedModelIdSet guards against a child listed twice, which happens when its
            // tabposition names this model in more than one token.
            for (String fmodelId : targetForeignModelId) {
                if (!Utils.isShowListPage(fmodelId, con)) {
                    continue;
                }

                // ２重定義回避、各foreignModel毎にチェック対象とする。
                if (processedModelIdSet.contains(fmodelId)) {
                    continue;
                }

                // Without a condition key the list is added; a selected value also adds it; any
                // other non-blank value is a dynamic condition handled below; a blank value under
                // an existing key adds nothing.
                boolean condition = true;
                if (con.existsKeyInModel(fmodelId, "model/foreignkey/display/@condition")) {
                    String _value = con.getModelValue(fmodelId, "model/foreignkey/display/@condition");
                    condition = Utils.isSelectedValue(_value);
                    if (condition) {
                        setForeignKeyList(modelId, fmodelId, con, displaymodelgroup, project);
                        processedModelIdSet.add(fmodelId);
                    } else if (StringUtils.isNotBlank(_value)) { // dynamic condition
                        // Dynamic condition: the list is built into a throwaway group and its
                        // parts are moved: headings and displaymodels into ipanel, and in tab mode
                        // the tab panel gets the condition and tab position.
                        ipanel = new Panel();

                        Displaymodelgroup _dummy = new Displaymodelgroup();
                        setForeignKeyList(modelId, fmodelId, con, _dummy, project);
                        processedModelIdSet.add(fmodelId);

                        Panel __panel = null;
                        for (IDisplaymodelgroupChoice _idmg : _dummy.getContent()) {
                            if (_idmg instanceof Displaytext) {
                                Displaytext _dtext = (Displaytext) _idmg;
                                ipanel.addContent(_dtext);
                            } else if (_idmg instanceof Displaymodel) {
                                Displaymodel _dmodel = (Displaymodel) _idmg;
                                ipanel.addContent(_dmodel);
                            } else if (_idmg instanceof Panelgroup) {
                                Panelgroup _panelgroup = (Panelgroup) _idmg;
                                // setForeignKeyList puts one Panel into a fresh group per call, so
                                // this Panelgroup holds one panel; the assert checks that only
                                // when assertions are enabled.
                                assert (_panelgroup.sizePanel() == 1);
                                __panel = _panelgroup.getPanel(0);
                                __panel.setCondition(_value);

                                // Here the whole tabposition value is read as "group:index", e.g.
                                // "2:3", or as a bare index "3"; group and index are set only when
                                // positive.
                                String token = con.getModelValue(fmodelId, "model/foreignkey/display/@tabposition");
                                if (StringUtils.isNotBlank(token)) {
                                    int ptr = token.indexOf(":");
                                    if (ptr > 0) {
                                        String tabgroup = token.substring(0, ptr);
                                        String idx = token.substring(ptr + 1);
                                        if (NumberUtils.toInt(tabgroup) > 0) {
                                            if (_panel != null) {
                                                __panel.setTabgroup(tabgroup);
                                            } else if (__panel != null) {
                                                __panel.setTabgroup(tabgroup);
                                            }
                                        }
                                        if (NumberUtils.toInt(idx) > 0) {
                                            if (_panel != null) {
                                                __panel.setPosition(idx);
                                            } else if (__panel != null) {
                                                __panel.setPosition(idx);
                                            }
                                        }
                                    } else if (NumberUtils.toInt(token) > 0) {
                                        if (_panel != null) {
                                            __panel.setPosition(token);
                                        } else if (__panel != null) {
                                            __panel.setPosition(token);
                                        }
                                    } else {
                                        getMessageListener()
                                                .error("Invalid parameter 'model/foreignkey/display/@tabposition'="
                                                        + token + " in " + modelId);
                                    }
                                }

                                // foreignkeyタブは1つのPanelgroupにまとめる
                                String pid = SourceGenerator.convClassname4Relax(modelId) + "FK";

                                // All child tabs share one Panelgroup named
                                // convClassname4Relax(modelId) + "FK"; an existing one takes this
                                // panel, otherwise the throwaway group is added through
                                // PUtils.addPanelgroup with tag "[1]".
                                boolean addExistPanelgroupFlag = false;
                                for (IDisplaymodelgroupChoice idmg : displaymodelgroup.getContent()) {
                                    if (idmg instanceof Panelgroup) {
                                        Panelgroup _panelgroup0 = (Panelgroup) idmg;
                                        if (_panelgroup0.getName().equals(pid)) {
                                            _panelgroup0.addPanel(__panel);
                                            addExistPanelgroupFlag = true;
                                            break;
                                        }
                                    }
                                }
                                if (!addExistPanelgroupFlag) {
                                    PUtils.addPanelgroup(modelId, displaymodelgroup, _panelgroup, con, "[1]");
                                }
                            }
                        }
                        // Without a tab panel the condition applies to ipanel itself.
                        if (__panel == null) {
                            ipanel.setCondition(_value);
                        }
                        // ipanel is added only if it received content.
                        if (ipanel.sizeContent() > 0) {
                            displaymodelgroup.addContent(ipanel);
                        }
                    }
                } else {
                    setForeignKeyList(modelId, fmodelId, con, displaymodelgroup, project);
                    processedModelIdSet.add(fmodelId);
                }
            }

            // Reverse references: for each dataitem of type "reverse" in the action's datalist, a
            // conditional Panel shows the referring model's list.
            if (AppSchemaUtil.useReflink(action)) {
                // The showSourceModel.jsp include is added once, before the first reverse list.
                boolean isFirstSourceModelOutput = true;
                Set<String> processedReflinkIdSet = new HashSet<>();

                Datalist datalist = AppSchemaUtil.getDatalist(action);
                for (Dataitem dataitem : datalist.getDataitem()) {
                    if (!"reverse".equals(dataitem.getType())) {
                        continue;
                    }
                    String rid = dataitem.getIdref();
                    // "customer_lp" becomes "customer" for the page check and the list.
                    if (rid.endsWith("_lp")) {
                        rid = rid.substring(0, rid.length() - "_lp".length());
                    }
                    if (!Utils.isShowListPage(rid, con)) {
                        continue;
                    }
                    // A model is shown once even if several reverse dataitems point at it.
                    if (processedReflinkIdSet.contains(rid)) {
                        continue;
                    }
                    // Content of the last Relatedkey in the dataitem; the list Displayitem of that
                    // name is removed below.
                    String _me = null;
                    for (IDataitemChoice _iditemc : dataitem.getContent()) { // same as relatedkey
                        if (_iditemc instanceof Relatedkey) {
                            Relatedkey relatedkey = (Relatedkey) _iditemc;
                            _me = relatedkey.getContent();
                        }
                    }

                    if (isFirstSourceModelOutput) {
                        Include include = new Include();
                        include.setType("import");
                        include.setContent("system/showSourceModel.jsp");
                        displaymodelgroup.addContent(include);

                        isFirstSourceModelOutput = false;
                    }

                    Panel c_panel = new Panel();

                    // The panel renders only when the reverse list has items, e.g.
                    // "${fn:length(customer_lp_rev.item) > 0}" for idref "customer_lp".
                    c_panel.setJspcondition("${fn:length(" + dataitem.getIdref() + "_rev.item) > 0}");

                    Displaymodelgroup _dummy = new Displaymodelgroup();
                    setForeignKeyList(modelId, rid, con, _dummy, project);
                    processedReflinkIdSet.add(rid);

                    for (IDisplaymodelgroupChoice _idmg : _dummy.getContent()) {
                        if (_idmg instanceof Displaytext) {
                            Displaytext _dtext = (Displaytext) _idmg;
                            // Headings of reverse lists get the value class "source_model".
                            _dtext.setValueClass("source_model");
                            c_panel.addContent(_dtext);
                        } else if (_idmg instanceof Displaymodel) {
                            Displaymodel _dmodel = (Displaymodel) _idmg;

                            // 参照項目を除く
                            Displayitem removed_ditem = null;
                            // Removes the first Displayitem whose name equals the related key,
                            // unless AppSchemaUtil.hasChildPart holds for that key.
                            for (IDisplaymodelChoice _idmc : _dmodel.getContent()) {
                                if (_idmc instanceof Displayitem) {
                                    Displayitem _ditem = (Displayitem) _idmc;
                                    if (_ditem.getName().equals(_me) && !AppSchemaUtil.hasChildPart(_me)) {
                                        removed_ditem = _ditem;
                                        break;
                                    }
                                }
                            }
                            if (removed_ditem != null) {
                                _dmodel.removeContent(removed_ditem);
                            }

                            // Output file names gain "RevLink" and alias ids gain "_rev": idref
                            // "customer_lp" gets alias "customer_lp_rev", matching the JSP
                            // condition above.
                            String outputfilename = _dmodel.getOutputfilename();
                            _dmodel.setOutputfilename(outputfilename + "RevLink");
                            _dmodel.setAliasid(_dmodel.getIdref() + "_rev");
                            c_panel.addContent(_dmodel);
                        } else if (_idmg instanceof Panelgroup) {
                            // Tab mode: displaymodels are taken out of each tab panel and put
                            // straight into c_panel; the tab panels themselves are not carried
                            // over.
                            Panelgroup _panelgroup = (Panelgroup) _idmg;
                            for (Panel __panel : _panelgroup.getPanel()) {
                                for (IPanelChoice __panelcontent : __panel.getContent()) {
                                    if (__panelcontent instanceof Displaymodel) {
                                        Displaymodel _dmodel = (Displaymodel) __panelcontent;

                                        // 参照項目を除く
                                        Displayitem removed_ditem = null;
                                        for (IDisplaymodelChoice _idmc : _dmodel.getContent()) {
                                            if (_idmc instanceof Displayitem) {
                                                Displayitem _ditem = (Displayitem) _idmc;
                                                if (_ditem.getName().equals(_me)
                                                        && !AppSchemaUtil.hasChildPart(_me)) {
                                                    removed_ditem = _ditem;
                                                    break;
                                                }
                                            }
                                        }
                                        if (removed_ditem != null) {
                                            _dmodel.removeContent(removed_ditem);
                                        }

                                        String outputfilename = _dmodel.getOutputfilename();
                                        _dmodel.setOutputfilename(outputfilename + "RevLink");
                                        _dmodel.setAliasid(_dmodel.getIdref() + "_rev");
                                        c_panel.addContent(_dmodel);
                                    }
                                }
                            }
                        }
                    }

                    displaymodelgroup.addContent(c_panel);
                }
            }

            // Lower links get their own displaymodel after all other sections; on the show screen
            // it is marked nooutput.
            if (Utils.isLinkPosition(modelId, con, cmethod, "lower")) {
                displaymodel = new Displaymodel();

                if ("show".equals(cmethod)) {
                    displaymodel.setNooutput(true);
                }

                PUtils.setInsertHTML(modelId, con, displaymodel);
                setLinksForShow(modelId, wizNum, con, displaymodel, project, "lower");
                displaymodelgroup.addContent(displaymodel);
            }

            // The whole group goes into panel or, with a split map layout, into its own Panel
            // after the map in the Column.
            if (column == null) {
                panel.addContent(displaymodelgroup);
            } else {
                final Panel p4model = new Panel();
                p4model.addContent(displaymodelgroup);
                column.addPanel(p4model);
            }
        }

        // Chart and workstate elements follow the model content in both branches.
        PUtils.setDisplaychart(modelId, panel, "ForShow", con);

        PUtils.setDisplayWorkstate(modelId, con, panel);

        // Without a split layout, a declared map is appended as a three-panel Column: map,
        // description and an empty panel.
        if (isMapviewDefined && column == null) {
            Column map_cols = new Column();

            Panel panel_map = new Panel();
            Panel panel_desc = new Panel();
            Panel panel_dummy = new Panel();

            PUtils.setDisplaymapForEdit(modelId, wizNum, con, panel_map);
            panel_desc.addContent(PUtils.getMapviewDescription(modelId, con));

            map_cols.addPanel(panel_map);
            map_cols.addPanel(panel_desc);
            map_cols.addPanel(panel_dummy);

            panel.addContent(map_cols);
        }
    }

    /**
     * ウィザードボタンを出力するか否か.. wizard modelの場合に利用.
     */
    protected boolean isShowWizardButton() {
        // Hook for subclasses; returning false keeps upper links and items in one displaymodel for
        // wizard models.
        return true;
    }

    /**
     * Adds the detail screen buttons in a fixed order: wizard prev/next, insert, update, copy,
     * list and delete links, calendar and totalview, mail, print, record prev/next, foreign-key
     * links, print screen, user-defined buttons, then hidden parent keys. position is "upper" or
     * "lower"; on mobile many buttons appear in only one position, while other devices get them
     * from each call.
     */
    protected void setLinksForShow(String modelId, int wizNum, ElementContainer con, Displaymodel displaymodel,
            Project project, String position) {

        // 次、前ボタン
        if (Utils.isWizardModel(modelId, con)
                && !displaymodel.getSinglePageUsingWizard()
                && Utils.isWizardModel(modelId, con)
                && Utils.getWizardPrevNextLinkLocation(modelId, con).equals(position)) {

            // The lowest and highest page numbers let PUtils.getWizPrevNextLink decide which links
            // page wizNum needs.
            int minWizNum = Utils.getMinWizardNumber(modelId, con);
            int maxWizNum = Utils.getMaxWizardNumber(modelId, con);

            // Link idrefs use the store model id of the displaymodel's idref, or of modelId when
            // that idref is blank, like the other link builders below.
            for (Link link : PUtils.getWizPrevNextLink(wizNum, minWizNum, maxWizNum, con)) {
                link.setIdref(AppSchemaUtil
                        .getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(link);
            }
        }

        // 新規ボタン
        if (!Utils.isMobile(modelId, con)) { // スマホでは出さない
            // Insert and update buttons are left out on mobile.
            setInsertLink(modelId, con, displaymodel, project);
        }

        // 修正ボタン
        if (!Utils.isMobile(modelId, con)) { // スマホでは出さない
            setUpdateLink(modelId, wizNum, con, displaymodel, project);
        }

        // コピー新規 .. スマートフォン用では、下部にしか表示しない。
        if (Utils.isCopyInsertShow(modelId, con)
                && (!Utils.isMobile(modelId, con) || (Utils.isMobile(modelId, con) && "lower".equals(position)))) {
            // Labels and conditions pair by 1-based index: with two labels the links forward to
            // "copy" + capid + "C1" and "C2", and condmap keys 1 and 2 give their conditions.
            String[] labels = Utils.getCopyInsertShowLabels(modelId, con);
            Map<Integer, String> condmap = Utils.getCopyConditionMap(modelId, "model/@copyForShow", con);
            // key=ボタンのindex
            int size = labels.length;
            for (int i = 0; i < size; i++) {
                String label = labels[i];
                String condition = condmap.get(i + 1);
                displaymodel.addContent(getLinkCopy(modelId, label, condition, i + 1, displaymodel, con));
            }
        }

        // On mobile the secondary list link appears only above, and delete and calendar links only
        // below.
        if (!Utils.isMobile(modelId, con)) { // スマホでは出さない
            // 検索部分がない場合
            setShowList2Link(modelId, con, displaymodel, project);

            // リストへ戻るボタン
            setShowListLink(modelId, con, displaymodel, project);

            // 削除ボタン
            setDeleteLink(modelId, con, displaymodel, project);

            // カレンダーリンク
            PUtils.setCalendarLink(modelId, con, displaymodel);
            PUtils.setTotalviewLink(modelId, con, displaymodel, project);

        } else {
            if ("upper".equals(position)) {
                // 検索部分がない場合
                setShowList2Link(modelId, con, displaymodel, project);
            }
            if ("lower".equals(position)) {
                // 削除ボタン
                setDeleteLink(modelId, con, displaymodel, project);

                // カレンダーリンク
                PUtils.setCalendarLink(modelId, con, displaymodel);
            }
        }
        // Mail and print buttons appear only below on mobile.
        if (!Utils.isMobile(modelId, con)
                || (Utils.isMobile(modelId, con) && "lower".equals(position))) {

            // メール送信
            if (Utils.isSendmailShowButton(modelId, con)) {
                // getLinkSendmailForShow returns null when its condition is "false".
                Link _maillink = getLinkSendmailForShow(modelId, displaymodel, con);
                if (_maillink != null) {
                    displaymodel.addContent(_maillink);
                }
            }

            // 印刷
            displaymodel.addContent(PUtils.getPrintLink(modelId, con, "show"));
        }

        // Record prev/next links appear only above on mobile.
        if (!Utils.isMobile(modelId, con) 
                || (Utils.isMobile(modelId, con) && "upper".equals(position))) {

            // 次、前ボタン
            setPrevNextLink(modelId, con, displaymodel, project);
        }

        Link[] links = null;
        // 外部キーリンクの表示（登録ボタン）
        links = getForeignKeyLink(modelId, con);
        if (links != null && links.length > 0
                && (!Utils.isMobile(modelId, con) 
                        || (Utils.isMobile(modelId, con) && "lower".equals(position)))) {

            // A single link is added alone, several are added as one array.
            if (links.length == 1) {
                displaymodel.addContent(links[0]);
            } else {
                displaymodel.addContent(links);
            }
        }

        if (!Utils.isMobile(modelId, con) 
                || (Utils.isMobile(modelId, con) && "lower".equals(position))) {

            // reference modelが存在する項目に対するリンク用ボタンの作成
            links = getModelitemForeignKeyLinks(modelId, con);
            if (links != null && links.length > 0) {

                if (links.length == 1) {
                    displaymodel.addContent(links[0]);
                } else {
                    displaymodel.addContent(links);
                }
            }
        }
        // The print-screen link is added in every position.
        setPrintScreenLink(modelId, con, displaymodel, project);

        if (!Utils.isMobile(modelId, con) 
                || (Utils.isMobile(modelId, con) && "lower".equals(position))) {
            // User-defined buttons of the action type held in ropt for show screens, below only on
            // mobile; afterwards setParentPrimarykeys adds hidden parent keys on its first call
            // only.
            Link[] olinks = PUtils.getOriginalButton(con_, modelId, wizNum,
                    ropt.getValue("OPTION_action_userDefinedButton1_actiontype_4_value"), "show");
            if (olinks.length > 0) {
                for (Link olink : olinks) {
                    olink.setIdref(AppSchemaUtil
                            .getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                    displaymodel.addContent(olink);
                }
            }
        }

        // リファレンス項目処理対応
        setParentPrimarykeys(modelId, displaymodel, project, con);

    }

    /**
     * Shorthand for the upper position.
     */
    protected void setLinksForShow(String modelId, int wizNum, ElementContainer con, Displaymodel displaymodel,
            Project project) {
        setLinksForShow(modelId, wizNum, con, displaymodel, project, "upper");
    }

    /**
     * Used by the simple branch: places every item, except workflow status search items, in
     * display order into displaymodel or its layout groups.
     */
    protected void setDisplayitemsShow(String modelId, ElementContainer con, int wizNum, Displaymodel displaymodel) {

        String[] names = Utils.sortByDetailDisplayOrder(modelId,
                con.getModelitemNames(modelId), con);
        for (String name : names) {
            if (!Utils.isFlowStatusSearch(modelId, name, con)) {
                setDisplayitemsShow(modelId, name, wizNum, con, displaymodel, null);
            }
        }

        // ワークフローモデルでフローセレクタ検索の場合
        if (Utils.isWorkflowModel(modelId, con_) && Utils.isFlowselectorSearch(modelId, con_)) {

            // For a workflow model with flow selector search, a hidden jfcWorkflowParticipant
            // field is added after all items.
            Displayitem displayitem = new Displayitem();
            displayitem.setName("jfcWorkflowParticipant");
            displayitem.setType("hidden");
            displaymodel.addContent(displayitem);
        }
    }

    /**
     * リファレンス項目に設定された項目を追加。外部キー定義された子側で一覧ページを表示する画面（子Show）で有効。
     */
    protected void setParentPrimarykeys(String modelId, Displaymodel displaymodel, Project project,
            ElementContainer con) {
        // Runs only for models with a foreign key and only once per create call; the flag is set
        // even when no hidden item was added.
        if (Utils.isForeignKeyDefined(modelId, con)
                && !isParentPrimarykeySet) {

            // 外部キーモデルがグリッド表示の一覧を持つか否かを判定する
            boolean needReferenceItem = false;

            String[] foreignKeyModels = Utils.getForeignKeyModels(modelId, con);

            for (String foreignKeyModel : foreignKeyModels) {

                // One child model with a selected showListDisplayType is enough.
                if (!Utils.isSelectedValue(con.getModelValue(foreignKeyModel,
                        "presentation/displaymodel/@showListDisplayType"))) {
                    continue;
                }
                needReferenceItem = true;
                break;
            }

            if (needReferenceItem) {
                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(
                        AppSchemaUtil.getModel(project, modelId));
                for (PrimaryKey pkey : pkeys) {
                    // Each primary key gives a hidden Displayitem named by its refname, or by its
                    // name when refname is blank.
                    String name = pkey.getRefname();
                    if (StringUtils.isBlank(name)) {
                        name = pkey.getName();
                    }

                    Displayitem displayitem = new Displayitem();
                    displayitem.setName(name);
                    displayitem.setType("hidden");
                    displaymodel.addContent(displayitem);
                }
            }

            isParentPrimarykeySet = true;
        }
    }

    protected void setDisplayitemsShow(String modelId, String name, int wizNum,
            ElementContainer con, Displaymodel displaymodel, Panelgroup panelgroup4separate) {

        final boolean debug = false;
        // Workflow status search items are not displayed as fields.
        if (Utils.isFlowStatusSearch(modelId, name, con)) {
            // Workflowのstatus選択
            return;
        }

        // getDisplayitem returns null for special-containers, which add nothing here.
        Displayitem displayitem = getDisplayitem(modelId, name, wizNum, con);
        if (displayitem == null) {
            return;
        }

        // PUtils.setLayout runs before placement so the layout group for this item is registered
        // in layoutMap.
        PUtils.setLayout(modelId, name, layoutMap, rootLayoutName, tabSet, con, displaymodel);

        String layoutName = PUtils.getLayoutName(modelId, name, con);
        if (debug) {
            System.out.println(">> final, layoutName=" + layoutName + ",modelId=" + modelId + ",name=" + name);
        }

        if (debug) {
            System.out.println(layoutMap.keySet());
        }
        // An item with a layout goes into its group when layoutMap has it, otherwise into the
        // displaymodel; items without a layout go into the displaymodel.
        if (PUtils.isModelitemDefinedLayout(modelId, name, con)) {
            if (layoutMap.containsKey(layoutName)) {
                layoutMap.get(layoutName).addContent(displayitem);
                if (debug) {
                    System.out.println(">> add " + name + " to layout " + layoutName);
                }
            } else {
                if (debug) {
                    System.out.println(">> No layout " + layoutName + " is found. add displaymodel to " + name);
                }
                displaymodel.addContent(displayitem);
            }
        } else {
            displaymodel.addContent(displayitem);
            if (debug) {
                System.out.println(">> XXX layout," + layoutName + ", name=" + name);
            }
        }

        if (debug) {
            System.out.println(displaymodel);
        }
    }

    /**
     * display項目の作成
     * 
     */
    protected Displayitem getDisplayitem(String modelId, String name, int wizNum,
            ElementContainer con) {
        // special-container items yield null and are not shown as fields.
        if (Utils.isDetailType(modelId, name, con, "special-container")) {
            return null;
        }

        Displayitem displayitem = new Displayitem();

        displayitem.setName(name);

        // 表示のないコンテナ処理
        boolean isLayoutOnly = Utils.isLayoutOnly(modelId, name, con);
        // Layout-only items carry only their layoutid, no label and top alignment; the remaining
        // settings are skipped.
        if (isLayoutOnly) {
            String layoutid = con.getModelitemValue(modelId, name, "presentation/displayitem/@layoutid");
            displayitem.setLayoutid(layoutid);
            displayitem.setDisplaylabel(false);
            displayitem.setValign("top");
            return displayitem;
        }

        String labelname = Utils.getLabelName(modelId, name, con, "Show");
        if (StringUtils.isNotBlank(labelname)) {
            displayitem.setLabelname(labelname);
        }

        // ラベルのスタイル
        String labelstyle = Utils.getLabelStyle(modelId, name, con, "Show");
        if (StringUtils.isNotBlank(labelstyle)) {
            displayitem.setLabelstyle(labelstyle);
        }

        // A size that is not an integer is ignored.
        String displayitemsize = con.getModelitemValue(modelId, name, "presentation/displayitem/@size");
        if (StringUtils.isNotBlank(displayitemsize)) {
            try {
                displayitem.setSize(Integer.valueOf(displayitemsize));
            } catch (NumberFormatException nfe) {
            }
        }
        // zipcodeの既定サイズ
        else if (Utils.isModelitemType(modelId, name, con, "zipcode")
                && !Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
            // With no size at all, zipcode items that are not storeref-ref get size 10.
            displayitem.setSize(10);
        }

        // The same zipcode test attaches the "Zipcode" action.
        if (Utils.isModelitemType(modelId, name, con, "zipcode")
                && !Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
            displayitem.setAction("Zipcode");
        }

        // A maxlength that is not an integer is ignored.
        String maxlength = con.getModelitemValue(modelId, name, "model/modelitem/maxlength");
        if (StringUtils.isNotBlank(maxlength)) {
            try {
                displayitem.setMaxlength(Integer.valueOf(maxlength));
            } catch (NumberFormatException nfe) {
            }
        }

        if (PUtils.isDisplayLabelHidden(modelId, name, con)) {
            displayitem.setDisplaylabel(false);
        }

        // labelwidth
        String labelwidth = con.getModelitemValue(modelId, name,
                "presentation/displayitem/@labelwidth");
        if (StringUtils.isNotBlank(labelwidth)) {
            displayitem.setLabelwidth(labelwidth);
        }

        // labelheight
        String labelheight = con.getModelitemValue(modelId, name,
                "presentation/displayitem/@labelheight");
        if (StringUtils.isNotBlank(labelheight)) {
            displayitem.setLabelheight(labelheight);
        }

        // width
        String width = con.getModelitemValue(modelId, name,
                "presentation/displayitem/@width");
        if (StringUtils.isNotBlank(width)) {
            displayitem.setWidth(width);
        }

        // height
        String height = con.getModelitemValue(modelId, name,
                "presentation/displayitem/@height");
        if (StringUtils.isNotBlank(height)) {
            displayitem.setHeight(height);
        }

        // labelalign
        String thalign = Utils.getThAlign(modelId, name, con);
        if (StringUtils.isNotBlank(thalign)) {
            displayitem.setThalign(thalign);
        }

        String thvalign = Utils.getThVAlign(modelId, name, con);
        if (StringUtils.isNotBlank(thvalign)) {
            displayitem.setThvalign(thvalign);
        }

        String align = Utils.getAlign(modelId, name, con);
        if (StringUtils.isNotBlank(align)) {
            displayitem.setAlign(align);
        }

        String valign = Utils.getVAlign(modelId, name, con);
        if (StringUtils.isNotBlank(valign)) {
            displayitem.setValign(valign);
        }

        // labelnowrap is on when the key is missing; when the key exists, only a selected value
        // turns it on.
        if (!con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@labelnowrap")) {
            displayitem.setLabelnowrap(true); // 既定値
        }
        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@labelnowrap"))) {
            displayitem.setLabelnowrap(true);
        }

        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@nowrap"))) {
            displayitem.setNowrap(true);
        }

        String valueClass = con.getModelitemValue(modelId, name, "presentation/displayitem/@valueClass");
        if (StringUtils.isNotBlank(valueClass)) {
            displayitem.setValueClass(valueClass);
        }

        String style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@style", con);
        if (StringUtils.isNotBlank(style)) {
            displayitem.setStyle(PUtils.changeStyleExpression(style, modelId));
        }

        // count, file and barcodeReader types are not copied here (file is set further down).
        // Other types are set when the type is "url", when no typeForShow=hidden key exists, or
        // when the item is not hidden.
        String type = Utils.getDisplayitemType(modelId, name, con);
        if (StringUtils.isNotBlank(type)
                && !"count".equals(type)
                && !"file".equals(type)
                && !"barcodeReader".equals(type)) {
            if ("url".equals(type)
                    || !con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@typeForShow=hidden")
                    || !Utils.isHidden(modelId, name, null, con)) {
                displayitem.setType(type);
            }
        }

        String numberformat = Utils.getNumberFormatInShow(modelId, name, con);
        if (StringUtils.isNotBlank(numberformat)) {
            displayitem.setNumberformat(numberformat);
        }

        // rows and cols apply to textarea and rtextarea; a missing value also makes
        // Integer.valueOf throw NumberFormatException and is ignored.
        if ("textarea".equals(IType.getIType(con.getModelitemValue(modelId, name,
                "presentation/displayitem/@type")))
                || "rtextarea".equals(IType.getIType(con.getModelitemValue(modelId, name,
                        "presentation/displayitem/@type")))) {
            String rows = con.getModelitemValue(modelId, name, "presentation/displayitem/@rows");
            try {
                displayitem.setRows(Integer.valueOf(rows));
            } catch (NumberFormatException nfe) {
            }

            String cols = con.getModelitemValue(modelId, name, "presentation/displayitem/@cols");
            try {
                displayitem.setCols(Integer.valueOf(cols));
            } catch (NumberFormatException nfe) {
            }
        }

        // Pre-formatted output needs textarea2label selected plus either a textarea type or a
        // storeref roleid equal to the option-2 value in ropt.
        if (("textarea".equals(IType.getIType(con.getModelitemValue(modelId, name,
                "presentation/displayitem/@type")))
                || "rtextarea".equals(IType.getIType(con.getModelitemValue(modelId, name,
                        "presentation/displayitem/@type")))
                || ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value")
                        .equals(con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleid")))
                && Utils.isSelectedValue(con.getModelitemValue(modelId, name,
                        "presentation/displayitem/@textarea2label"))) {
            displayitem.setUsePreTag(true);
        }

        // labelalign
        if (Utils.isLabelAlign(modelId, name, con, "column")) {
            displayitem.setLabelalign("column");

        }

        // Files point at "../upload_dir/" + modelId, e.g. "../upload_dir/order", and are shown as
        // images.
        if ("file".equals(type)) {
            displayitem.setType("file");
            displayitem.setPrefixdir("../upload_dir/" + modelId);
            displayitem.setAlttype("image");
        }

        // outputfilename and outputfilenamehref are only switched off, and only when their key
        // exists with a value that is not selected.
        if (Utils.isDetailType(modelId, name, con, "special-filename")
                || Utils.isDetailType(modelId, name, con, "special-url")
                || Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
            if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@outputfilename")
                    && !Utils.isSelectedValue(con.getModelitemValue(modelId, name,
                            "presentation/displayitem/@outputfilename"))) {
                displayitem.setOutputfilename(false);
            }
            if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@outputfilenamehref")
                    && !Utils.isSelectedValue(con.getModelitemValue(modelId, name,
                            "presentation/displayitem/@outputfilenamehref"))) {
                displayitem.setOutputfilenamehref(false);
            }
        }

        if (Utils.isDetailType(modelId, name, con, "special-url")
                || Utils.isDetailType(modelId, name, con, "special-storeref-ref")
                || Utils.isDetailType(modelId, name, con, "special-filename")) {
            // urlImageActive is honoured for url and storeref-ref items only; urlImageEnlarge for
            // filename items as well.
            if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@urlImageActive")
                    && (Utils.isDetailType(modelId, name, con, "special-url")
                            || Utils.isDetailType(modelId, name, con, "special-storeref-ref"))) {
                displayitem.setUrlImageActive(Utils.isSelectedValue(
                        con.getModelitemValue(modelId, name, "presentation/displayitem/@urlImageActive")));
            }
            if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@urlImageEnlarge")) {
                displayitem.setUrlImageEnlarge(Utils.isSelectedValue(
                        con.getModelitemValue(modelId, name, "presentation/displayitem/@urlImageEnlarge")));
            }
        }

        // columnsize
        if (Utils.isDetailType(modelId, name, con, "special-masterref-check")
                || Utils.isDetailType(modelId, name, con, "special-storeref-check")
                || Utils.isDetailType(modelId, name, con, "special-masterref-radio")
                || Utils.isDetailType(modelId, name, con, "special-storeref-radio")
                || Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
            // A columnsize that is missing or not a number is ignored.
            try {
                displayitem.setColumnsize(Integer.valueOf(con.getModelitemValue(modelId, name,
                        "presentation/displayitem/@columnsize")));
            } catch (NumberFormatException nfe) {
            }
        }
        // storeref-ref items shown by search get the "search" relation type.
        if (Utils.isDetailType(modelId, name, con, "special-storeref-ref")
                && "search"
                        .equals(IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@storerefdisplay")))) {
            displayitem.setRelationtype("search");
        }

        // The show subformat applies only to date, dateTime, time and storeref-ref items.
        String subformat = Utils.getSubformat(modelId, name, "presentation/displayitem/@subformatForShow", con);
        if (StringUtils.isNotBlank(subformat)
                && (Utils.isModelitemType(modelId, name, con, "date")
                        || Utils.isModelitemType(modelId, name, con, "dateTime")
                        || Utils.isModelitemType(modelId, name, con, "time")
                        || Utils.isDetailType(modelId, name, con, "special-storeref-ref"))) {
            displayitem.setSubformat(subformat);
        }

        String imagewidth = con.getModelitemValue(modelId, name,
                "presentation/displayitem/@imagewidthForshow");
        if (StringUtils.isNotBlank(imagewidth)) {
            displayitem.setImagewidth(imagewidth);
        }
        String imageheight = con.getModelitemValue(modelId, name,
                "presentation/displayitem/@imageheightForshow");
        if (StringUtils.isNotBlank(imageheight)) {
            displayitem.setImageheight(imageheight);
        }
        // The size unit is set only when a width or height was given.
        if (StringUtils.isNotBlank(imagewidth) || StringUtils.isNotBlank(imageheight)) {
            displayitem.setImagesizeunit(Utils.getImagesizeunit(modelId, name,
                    "presentation/displayitem/@imagesizeunitForshow", con));
        }

        // Use Check/Y/N image
        PUtils.setUseCheckYNImage(displayitem, modelId, name,
                "presentation/displayitem/@useCheckYNimage", con, getMessageListener());

        String multipleSeparator = con.getModelitemValue(modelId, name,
                "presentation/displayitem/@multipleSeparatorForShow");
        if (StringUtils.isNotBlank(multipleSeparator) && Utils.isMultiple(modelId, name, con)
                && !Utils.isDetailType(modelId, name, con, "special-container")) {
            displayitem.setMultipleSeparator(multipleSeparator);
        }

        // With the project help button setting selected, items without a tips label get the
        // "__jfc_helpicon" placeholder.
        String tipslabel = con.getModelitemValue(modelId, name, "presentation/displayitem/@tipslabelForShow");
        boolean useHelpIcon = Utils.isSelectedValue(con.getProjectValue("project/customize/@helpButtonType"));
        if (useHelpIcon) {
            if (StringUtils.isBlank(tipslabel)) {
                tipslabel = "__jfc_helpicon";
            }
        }
        if (StringUtils.isNotBlank(tipslabel)) {
            displayitem.setTipslabel(tipslabel);
        }

        // Line breaks in tips become br tags.
        String tips = con.getModelitemValue(modelId, name, "presentation/displayitem/@tipsForShow");
        if (StringUtils.isNotBlank(tips)) {
            displayitem.setTips(WebStringEncodeUtilities.replaceCR2BRTag(tips));
        }

        // typeForShow=hidden overrides any type set above; barcode settings apply only to items
        // that are not hidden.
        if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForShow=hidden"))) {
            displayitem.setType("hidden");
        } else {
            // バーコード出力関連
            PUtils.setBarcodeProperties(modelId, name, displayitem, con);
        }

        // A trailing bracket in the label carries attributes:
        // "Name[label=Alt,rowspan=3,colspan=2]" gives label "Alt", rowspan 3 and colspan 2.
        String label = con_.getModelitemValue(modelId, name, "model/modelitem/@label");
        if (StringUtils.isNotBlank(label)) {
            label = label.trim();
            if (label.endsWith("]")) {
                // The bracket must not be the first character (ptr > 0), so a label made only of a
                // bracket is not parsed.
                int ptr = label.lastIndexOf("[");
                if (ptr > 0) {
                    // variation
                    // [subtitle=ABCDE,rowspan=1,colspan=1]
                    // [label=label2,rowspan=3,colspan=1]
                    // [label=label3,rowspan=1,colspan=2]
                    // [label=label4,rowspan=3,colspan=2]
                    final Map<String, String> attrMap = PUtils
                            .createAttrMapByLabel(label.substring(ptr + 1, label.length() - 1));
                    String _label = attrMap.get("label");
                    if (StringUtils.isNotBlank(_label)) {
                        displayitem.setLabel(_label);
                    }
                    String _colspan = attrMap.get("colspan");
                    if (StringUtils.isNotBlank(_colspan)) {
                        int __colspan = StringUtil.intValue(_colspan);
                        // Span values below 1 are ignored.
                        if (__colspan > 0) {
                            displayitem.setColspan(__colspan);
                        }
                    }
                    String _rowspan = attrMap.get("rowspan");
                    if (StringUtils.isNotBlank(_rowspan)) {
                        int __rowspan = StringUtil.intValue(_rowspan);
                        if (__rowspan > 0) {
                            displayitem.setRowspan(__rowspan);
                        }
                    }
                }
            }
        }

        if (Utils.isDetailType(modelId, name, con, "special-url")
                || Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
            String s = con.getModelitemValue(modelId, name, "model/modelitem/urlinfo/@displayfield");
            if (StringUtils.isNotBlank(s)) {

                // displayfield must name an item that has a ref_model name; otherwise an error is
                // reported and nothing is set.
                String refitemname = con.getModelitemValue(modelId, s, "ref_model/modelitem/@name");
                if (StringUtils.isBlank(refitemname)) {
                    getMessageListener().error(rman.getValue(
                            "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_show.getDisplayitem.2",
                            new Object[] { modelId, name, s }));
                } else {
                    displayitem.setDisplayfield(s);
                }
            }
        }

        if (Utils.isDetailType(modelId, name, con, "special-url")
                || Utils.isDetailType(modelId, name, con, "special-filename")
                || Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
            // Definition files older than version 6.9 always open links in "_blank"; newer ones
            // use urlinfo target, where blank means "_blank" and "false" in any letter case means
            // no target.
            if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.9")) {
                displayitem.setUrlTarget("_blank");
            } else {
                String _target = con.getModelitemValue(modelId, name, "model/modelitem/urlinfo/@target");
                if (StringUtils.isBlank(_target)) {
                    displayitem.setUrlTarget("_blank");
                } else if ("false".equals(_target.toLowerCase())) {
                    // none
                } else {
                    displayitem.setUrlTarget(_target);
                }
            }
        }

        // アイテムスタイル対応
        PUtils.setDisplaytextForShow(modelId, name, con, displayitem);

        // 拡張インデックス
        Utils.setTypeExt(modelId, name, displayitem, con);

        // ruby
        String s = con.getModelitemValue(modelId, name, "presentation/displayitem/@ruby");
        // ruby must name an item of the same model; an unknown name is reported and no ruby is
        // set.
        if (StringUtils.isNotBlank(s)) {
            boolean bingo = false;
            for (String _name : con.getModelitemNames(modelId)) {
                if (_name.equals(s)) {
                    bingo = true;
                    break;
                }
            }
            if (!bingo) {
                getMessageListener().error(rman.getValue(
                        "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_show.getDisplayitem.3",
                        new Object[] { modelId, name, s }));
            } else {
                displayitem.setRuby(s);

                String _style = con.getModelitemValue(modelId, name,
                        "presentation/displayitem/@rubystyle");
                if (StringUtils.isNotBlank(_style)) {
                    displayitem.setRubystyle(_style);
                }
            }
        }

        String prestring = con.getModelitemValue(modelId, name,
                "presentation/displayitem/@prestring");
        if (StringUtils.isNotBlank(prestring)) {
            // Prestring and poststring pass through Utils.escapeString on the show screen; the
            // list builder below sets them as written.
            displayitem.setPrestring(Utils.escapeString(prestring));
        }
        String poststring = con.getModelitemValue(modelId, name,
                "presentation/displayitem/@poststring");
        if (StringUtils.isNotBlank(poststring)) {
            displayitem.setPoststring(Utils.escapeString(poststring));
        }

        // tooltip
        String tooltip = con.getModelitemValue(modelId, name,
                "presentation/displayitem/@tooltipForShow");
        // Line breaks in the tooltip become br tags.
        if (StringUtils.isNotBlank(tooltip)) {
            displayitem.setTooltip(WebStringEncodeUtilities.replaceCR2BRTag(tooltip));
        }

        // Readonly is set only for non-key items, and special-containerid items are not marked.
        if (Utils.isReadonlyForShow(modelId, name, con)) {
            String pkey = con_.getModelitemValue(modelId, name, "model/modelitem/@primaryKey");
            if (!StringUtils.isNotBlank(pkey)) {
                if (!Utils.isDetailType(modelId, name, con, "special-containerid")) {
                    displayitem.setReadonly(true);
                }
            }
        }

        // BarGauge
        PUtils.setDisplayBarGauge(modelId, name, displayitem, con);

        // Handwriting
        PUtils.setHandwritingProperties(modelId, name, displayitem, con);

        return displayitem;
    }

    /**
     * Adds the child list of model modelId to the screen of srcmodelId. In tab mode a Panel joins
     * the shared "FK" Panelgroup; otherwise a heading Displaytext is added straight to
     * displaymodelgroup. The showList displaymodel then gets update, show, click and user-defined
     * buttons and one Displayitem per list item.
     */
    protected void setForeignKeyList(String srcmodelId, String modelId, ElementContainer con,
            Displaymodelgroup displaymodelgroup, Project project) {

        String srccapid = Utils.getCapid(srcmodelId);
        String capid = Utils.getCapid(modelId);

        // Tab mode is decided by the child model's settings.
        boolean useTab = Utils.useTabLayoutForeignKey(modelId, con);

        Panelgroup pgroup = null;
        Panel cpanel = null;

        // レイアウトOnlyコンテナだけのリファレンスアイテムを調べる .. tab名をDisplaytextに設定しないように！
        boolean foundLayoutOnlyItem = false;
        // foundLayoutOnlyItem stays false in tab mode, so the description text below is always
        // considered there.
        if (useTab) {

            // ID:<srcmodelId>FK
            String panelgroupname = SourceGenerator.convClassname4Relax(srcmodelId) + "FK";

            // The group named convClassname4Relax(srcmodelId) + "FK" is looked up first so all
            // child tabs of one screen share it.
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

            // The tab title falls back to the model description when the foreign key label is
            // blank.
            String description = con.getModelValue(modelId, "model/foreignkey/display/@label");
            if (StringUtils.isBlank(description)) {
                // model declaration's description
                description = con.getModelValue(modelId, "model/@description");
            }

            cpanel = new Panel();
            cpanel.setUseTab(true);
            cpanel.setId(SourceGenerator.convClassname4Relax(modelId) + "FK");
            cpanel.setTitle(description);

            // Only tokens whose model part equals srcmodelId apply: for "order", "order:2:3" sets
            // tabgroup "2" and position "3", "order:3" sets position "3", and a non-positive or
            // non-numeric part is reported.
            String position = con.getModelValue(modelId, "model/foreignkey/display/@tabposition");
            // タブ位置の指定
            if (StringUtils.isNotBlank(position)) {
                String[] tokens = position.split(",");
                for (String token : tokens) {
                    int ptr = token.indexOf(":");
                    if (ptr > 0) {
                        String mid = token.substring(0, ptr).trim();
                        String rest = token.substring(ptr + 1);
                        if (mid != null && mid.equals(srcmodelId)) {
                            int ptr2 = rest.indexOf(":");
                            if (ptr2 > 0) {
                                String tabgroup = rest.substring(0, ptr2);
                                String idx = rest.substring(ptr2 + 1);
                                if (NumberUtils.toInt(tabgroup) > 0) {
                                    cpanel.setTabgroup(tabgroup);
                                } else {
                                    getMessageListener()
                                            .error("Invalid parameter 'model/foreignkey/display/@tabposition'="
                                                    + token + " in " + modelId);
                                }
                                if (NumberUtils.toInt(idx) > 0) {
                                    cpanel.setPosition(idx);
                                } else {
                                    getMessageListener()
                                            .error("Invalid parameter 'model/foreignkey/display/@tabposition'="
                                                    + token + " in " + modelId);
                                }
                            } else {
                                String idx = rest;
                                if (NumberUtils.toInt(idx) > 0) {
                                    cpanel.setPosition(idx);
                                } else {
                                    getMessageListener()
                                            .error("Invalid parameter 'model/foreignkey/display/@tabposition'="
                                                    + token + " in " + modelId);
                                }
                            }
                        }
                    }
                }
            }

            pgroup.addPanel(cpanel);
        } else {

            // foreignkey model 出力表題用displaytext
            Displaytext dtext = PUtils.getRelatedmodelDisplaytext(modelId, con);

            // レイアウトOnlyコンテナが設定された項目上にFK定義がある場合は、上記のセットを回避
            String[] names = con.getModelitemNames(srcmodelId);
            // The heading is suppressed when a layout-only item of the parent has a layoutid that
            // prefixes the heading id followed by "_": layoutid "box1" and id "box1_x" leave rest
            // "_x" and match.
            for (String name : names) {

                boolean isLayoutOnly = Utils.isLayoutOnly(srcmodelId, name, con);
                if (isLayoutOnly) {
                    String layoutid = con.getModelitemValue(srcmodelId, name,
                            "presentation/displayitem/@layoutid");

                    if (StringUtils.isNotBlank(layoutid) && dtext != null && dtext.getId() != null && dtext.getId().startsWith(layoutid)) {
                        String rest = dtext.getId().substring(layoutid.length());
                        if (rest.startsWith("_")) {
                            foundLayoutOnlyItem = true;
                            break;
                        }
                    }
                }
            }

            if (!foundLayoutOnlyItem) {
                displaymodelgroup.addContent(dtext);
            }
        }

        // The extra description text is added unless a layout-only item claimed the heading; in
        // tab mode it goes into the tab panel.
        if (!foundLayoutOnlyItem) {
            String r_desc = con.getModelValue(modelId, "presentation/layout/panel/foreignmodel/displaytext");
            String r_desc_style = con.getModelValue(modelId, "presentation/layout/panel/foreignmodel/displaytext/@style");

            if (StringUtils.isNotBlank(r_desc)) {
                Displaytext d_displaytext = DisplaytextFactory.createDisplaytext(modelId);

                d_displaytext.setContent(r_desc);
                if (StringUtils.isNotBlank(r_desc_style)) {
                    d_displaytext.setStyle(PUtils.changeStyleExpression(r_desc_style, modelId));
                }

                if (useTab) {
                    cpanel.addContent(d_displaytext);
                } else {
                    displaymodelgroup.addContent(d_displaytext);
                }
            }
        }

        // foreignkey model ここから
        Displaymodel displaymodel = new Displaymodel();
        displaymodel.setType("showList");
        displaymodel.setAutoalignment(false);
        displaymodel.setValueClass("display_field,display_field2");
        displaymodel.setLabel("");

        // idrefはモデルIDの語尾に"_lp"を付ける。
        displaymodel.setIdref(modelId + "_lp");
        // Output file is "showList" + child capid + "LpIn" + parent capid, e.g.
        // "showListItemLpInOrder" for capids "Item" and "Order"; idref is modelId + "_lp".
        displaymodel.setOutputfilename("showList" + capid + "LpIn" + srccapid);

        displaymodel.setForeignKeyIdref(srcmodelId);
        displaymodel.setIsInTab(useTab);

        // ScrollType : scrollrow
        String showListScrollType = con.getModelValue(modelId, "presentation/displaymodel/@showListScrollType");
        // The scrollrow option sets the scroll type and an optional height; otherwise the width
        // helper gets the "showListInParent" key and a "100%" default.
        if (showListScrollType != null
                && showListScrollType.equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value"))) {
            displaymodel.setShowListScrollType("scrollrow");
            String showListScrollHeight = con.getModelValue(modelId, "presentation/displaymodel/@showListScrollHeight");
            if (showListScrollHeight != null && showListScrollHeight.length() > 0) {
                displaymodel.setShowListScrollHeight(showListScrollHeight);
            }
        } else {
            PUtils.setDisplaymodelWidth(modelId, "showListInParent", displaymodel, "100%", con);
        }

        if (Utils.isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType"))) {
            displaymodel.setShowListDisplayType("grid");
        }

        // Show target: "show" + capid of the mapping model when it names an existing model,
        // otherwise of the child; wizard targets get "P1", e.g. "showItemP1".
        StringBuffer forward = new StringBuffer();
        String modelId2 = modelId;
        String capid2 = capid;

        String n_id = con.getModelValue(modelId, "model/foreignkey/showshowlist/@mapping");
        if (StringUtils.isNotBlank(n_id) && con.existsModel(n_id)) {
            modelId2 = n_id;
            capid2 = StringUtil.capFirst(n_id);
        }
        forward.append("show").append(capid2);

        if (Utils.isWizardModel(modelId2, con)) {
            forward.append("P1");
        }

        boolean isOutputShowButton = false;
        if (Utils.isShowPage(modelId2, con)) {
            isOutputShowButton = true;
        }

        String showcondition = null;
        String showconditionCondition = null;
        // 表示ボタンの出力条件
        if (isOutputShowButton) {

            // With the showshowlist key, its value becomes the condition; otherwise a selected
            // link action=Show setting gives "true".
            if (con.existsKeyInModel(modelId, "model/foreignkey/@showshowlist")) {
                showcondition = con.getModelValue(modelId, "model/foreignkey/@showshowlist");
                showconditionCondition = con.getModelValue(modelId, "model/foreignkey/@showshowlistCondition");
            } else if (con.existsKeyInModel(modelId, "presentation/layout/panel/link/@action=Show")
                    && Utils.isSelectedValue(
                            con.getModelValue(modelId, "presentation/layout/panel/link/@action=Show"))) {
                showcondition = "true";
            }
        }

        // 修正ボタンの出力有無
        boolean isOutputUpdateButton = false;
        if (Utils.isUpdatePage(modelId, con)) {
            isOutputUpdateButton = true;
        }

        // Update button: only when the child has an update page and the updateshowlist key exists;
        // an existing mapping model becomes the target, and modelId2 keeps that value for the code
        // below.
        if (isOutputUpdateButton && con.existsKeyInModel(modelId, "model/foreignkey/@updateshowlist")) {

            String upd_id = con.getModelValue(modelId, "model/foreignkey/updateshowlist/@mapping");
            if (!StringUtils.isBlank(upd_id) && con.existsModel(upd_id)) {
                modelId2 = upd_id;
                capid2 = StringUtil.capFirst(upd_id);
            } else {
                modelId2 = modelId;
                capid2 = capid;
            }
            StringBuilder updforward = new StringBuilder();
            updforward.append("update").append(capid2);

            if (Utils.isWizardModel(modelId2, con)) {
                updforward.append("P1");
            }

            String updatecondition = con.getModelValue(modelId, "model/foreignkey/@updateshowlist");
            String updateForward = updforward.toString();

            // Update
            String label = PUtils.getProperLabelResource("project/message/@showlist.link.update",
                    "showlist.link.update", con);
            if (con.existsKeyInModel(modelId, "model/foreignkey/@updateshowlistLabel")) {
                String updateshowlistLabel = con
                        .getModelValue(modelId, "model/foreignkey/@updateshowlistLabel");
                if (StringUtils.isNotBlank(updateshowlistLabel)) {
                    label = updateshowlistLabel;
                }
            }

            Link link = new Link();
            link.setIdref(AppSchemaUtil
                    .getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
            link.setLabel(label);
            PUtils.setLinkIconClass(link, "project/message/@showlist.link.update.iconClass", con);
            link.setType("button");
            link.setAction("Update");
            link.setForward(updateForward);
            link.setPermname(modelId2);
            link.setPermactions("update");
            // Selected value: the button is added without a condition; blank or "false": no
            // button; anything else becomes a converted show condition.
            if (Utils.isSelectedValue(updatecondition)) {
                displaymodel.addContent(link);
            } else if (StringUtils.isBlank(updatecondition) || "false".equalsIgnoreCase(updatecondition)) {
                // none
            } else {
                updatecondition = Utils.convertProperShowconditionForShow(updatecondition);
                if (StringUtils.isNotBlank(updatecondition)) {
                    link.setShowcondition(PUtils.changeButtonControlExpression(updatecondition, modelId));
                }

                displaymodel.addContent(link);
            }
        }

        // Detail
        if (isOutputShowButton && (Utils.isSelectedValue(showcondition) || StringUtils.isNotBlank(showcondition))) {

            // Show button label defaults to the message resource unless showshowlistLabel is set.
            String label = PUtils.getProperLabelResource("project/message/@showlist.link.show", "showlist.link.show",
                    con);
            if (con.existsKeyInModel(modelId, "model/foreignkey/@showshowlistLabel")) {
                String showshowlistLabel = con
                        .getModelValue(modelId, "model/foreignkey/@showshowlistLabel");
                if (StringUtils.isNotBlank(showshowlistLabel)) {
                    label = showshowlistLabel;
                }
            }

            Link link = new Link();
            link.setIdref(modelId);
            link.setType("button");
            link.setHeader("");
            link.setLabel(label);
            PUtils.setLinkIconClass(link, "project/message/@showlist.link.show.iconClass", con);
            link.setAction("Show");
            link.setPermname(modelId2);
            link.setPermactions("select");
            link.setUseButtonTag(false);
            link.setForward(forward.toString());

            // Same three-way rule as the update button.
            if (isOutputShowButton && Utils.isSelectedValue(showcondition)) {
                // 表示ボタンを無条件に出力
                displaymodel.addContent(link);
            } else if (isOutputShowButton && !(StringUtils.isBlank(showcondition)
                    || "false".equalsIgnoreCase(showcondition))) {
                // 表示条件があるためcondition指定
                showcondition = Utils.convertProperShowconditionForShow(showcondition);
                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
                }

                displaymodel.addContent(link);
            }

            // A row click link is added unless clickLink is explicitly off or a
            // showshowlistCondition exists.
            boolean isOutputClickLink = true;
            if (con.existsKeyInModel(modelId2, "presentation/displaymodel/@clickLink")
                    && !Utils.isSelectedValue(con.getModelValue(modelId2, "presentation/displaymodel/@clickLink"))) {
                isOutputClickLink = false;
            }

            if (isOutputClickLink && StringUtils.isBlank(showconditionCondition)) {

                link = new Link();
                link.setIdref(AppSchemaUtil
                        .getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                link.setType("click");
                link.setAction("Show");
                link.setForward(forward.toString());

                displaymodel.addContent(link);
            }
        }

        // User-defined buttons of the action type held in ropt for showList screens.
        Link[] olinks = PUtils.getOriginalButton(con, modelId,
                ropt.getValue("OPTION_action_userDefinedButton1_actiontype_3_value"), "showList");
        if (olinks.length > 0) {
            for (Link olink : olinks) {
                olink.setIdref(AppSchemaUtil
                        .getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(olink);
            }
        }

        // Items with an integer hasListModel come first by ascending index, keeping display order
        // for ties; the rest follow in display order. With a at 2, b non-numeric and c at 1, the
        // order is c, a, b.
        String[] names = Utils.sortByDetailDisplayOrder(modelId, con.getModelitemNames(modelId), con);

        // index in listModelに対するソート
        Map<Integer, List<String>> orderByIndexMap = new TreeMap<>();
        List<String> sequencialList = new ArrayList<>();
        for (String name : names) {
            String str = con.getModelitemValue(modelId, name, "model/modelitem/@hasListModel");
            if (Utils.isInteger(str)) {
                int index = StringUtil.intValue(str);
                List<String> sameIndexNames = orderByIndexMap.get(index);
                if (sameIndexNames == null) {
                    sameIndexNames = new ArrayList<>();
                    orderByIndexMap.put(index, sameIndexNames);
                }
                sameIndexNames.add(name);
            } else {
                sequencialList.add(name);
            }
        }
        if (orderByIndexMap.size() > 0) {
            // Every name lands in exactly one bucket, so the new array is filled completely.
            String[] n_names = new String[names.length];
            int ptr = 0;
            for (List<String> sameIndexNames : orderByIndexMap.values()) {
                for (String s : sameIndexNames) {
                    n_names[ptr++] = s;
                }
            }
            for (String s : sequencialList) {
                n_names[ptr++] = s;
            }
            names = n_names;
        }

        Map<String, Displayitemgroup> ditemgMap = new LinkedHashMap<>();
        Displayitem displayitem = null;
        Displayitemgroup ditemg = null;

        // 項目単位のループ処理
        for (String name : names) {
            // Items without a list model are skipped; shown are items that are not display
            // controls, plus storeref-search items.
            if (!Utils.hasListModel(modelId, name, con)) {
                // ignore
            } else if (!Utils.isDisplaycontrol(modelId, name, con)
                    || Utils.isDetailType(modelId, name, con, "special-storeref-search")) {

                ditemg = null;
                String label = con.getModelitemValue(modelId, name, "model/modelitem/@label");
                String colspan = null;
                String rowspan = null;
                String labelMark = null;
                if (StringUtils.isNotBlank(label)) {
                    label = label.trim();
                    // "[listLabel=L,list=layerA,listRowspan=2,listColspan=1]" puts the item into
                    // the multiple-layout group "layerA" with rowspan "2", colspan "1" and label
                    // "L"; spans below 1 are dropped.
                    if (label.endsWith("]")) {
                        int ptr = label.lastIndexOf("[");
                        if (ptr > 0) {
                            // variation
                            // [listLabel=label2,list=layerA,listRowspan=1,listColspan=1]
                            // [listLabel=label3,list=layerA,listRowspan=1,listColspan=2]
                            // [listLabel=label4,list=layerA,listRowspan=2,listColspan=1]
                            // [listLabel=label5,list=layerA,listRowspan=2,listColspan=2]
                            final Map<String, String> attrMap = PUtils
                                    .createAttrMapByLabel(label.substring(ptr + 1, label.length() - 1));
                            String rowLabel = attrMap.get("list");
                            if (StringUtils.isNotBlank(rowLabel)) {
                                if (ditemgMap != null) {
                                    ditemg = ditemgMap.get(rowLabel);
                                    if (ditemg == null) {
                                        ditemg = new Displayitemgroup();
                                        ditemg.setUseMultipleLayout(true);
                                        ditemgMap.put(rowLabel, ditemg);
                                    }
                                }

                                String _colspan = attrMap.get("listColspan");
                                if (StringUtils.isNotBlank(_colspan)) {
                                    int __colspan = StringUtil.intValue(_colspan);
                                    if (__colspan > 0) {
                                        colspan = _colspan;
                                    }
                                }
                                String _rowspan = attrMap.get("listRowspan");
                                if (StringUtils.isNotBlank(_rowspan)) {
                                    int __rowspan = StringUtil.intValue(_rowspan);
                                    if (__rowspan > 0) {
                                        rowspan = _rowspan;
                                    }
                                }
                                String _labelMark = attrMap.get("listLabel");
                                if (StringUtils.isNotBlank(_labelMark)) {
                                    labelMark = _labelMark;
                                }
                            }
                        }
                    }
                }

                displayitem = new Displayitem();
                displayitem.setName(name);

                String labelname = Utils.getLabelName(modelId, name, con, "ShowList");
                if (StringUtils.isNotBlank(labelname)) {
                    displayitem.setLabelname(labelname);
                }

                String labelstyle = Utils.getLabelStyle(modelId, name, con, "ShowList");
                if (StringUtils.isNotBlank(labelstyle)) {
                    displayitem.setLabelstyle(labelstyle);
                }

                String size = con.getModelitemValue(modelId, name,
                        "presentation/displayitem/@size");
                if (StringUtils.isNotBlank(size)) {
                    try {
                        displayitem.setSize(Integer.valueOf(size));
                    } catch (NumberFormatException nfe) {
                    }
                }

                // width
                String width = con.getModelitemValue(modelId, name, "presentation/displayitem/@widthForShowList");
                if (StringUtils.isNotBlank(width)) {
                    displayitem.setWidth(width);
                }

                String numberformat = Utils.getNumberFormat(modelId, name, con);
                if (StringUtils.isNotBlank(numberformat)) {
                    displayitem.setNumberformat(numberformat);
                }
                // The detail type decides the display type first.
                if (Utils.isDetailType(modelId, name, con, "special-filename")) {
                    displayitem.setType("file");
                } else if (Utils.isDetailType(modelId, name, con, "special-url")) {
                    displayitem.setType("url");
                } else if (Utils.isDetailType(modelId, name, con, "special-mailaddress")) {
                    displayitem.setType("email");
                } else if (Utils.isDetailType(modelId, name, con, "zipcode")) {
                    // Zipcode items also get the Zipcode action and size 10.
                    displayitem.setType("zipcode");
                    displayitem.setAction("Zipcode");
                    displayitem.setSize(10);
                } else {
                    String type = IType.getIType(con.getModelitemValue(modelId, name,
                            "presentation/displayitem/@type"));
                    if (StringUtils.isNotBlank(type)) {
                        // Hidden items become "hidden" unless a typeForShowList=hidden key exists;
                        // pkey, textarea and rtextarea types are copied.
                        if (Utils.isHidden(modelId, name, null, con)
                                && !con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@typeForShowList=hidden")) {
                            displayitem.setType("hidden");
                        } else if ("pkey".equals(type)) {
                            displayitem.setType("pkey");
                        } else if ("textarea".equals(type) || "rtextarea".equals(type)) {
                            displayitem.setType(type);
                            if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@textarea2labelForShowList")) {
                                if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
                                        "presentation/displayitem/@textarea2labelForShowList"))) {
                                    displayitem.setUsePreTag(true);
                                }
                            } else {
                                displayitem.setUsePreTag(true);
                            }

                            PUtils.setTextAreaRowAndCols(modelId, name, displayitem, con);
                        }
                    } else if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_2_value")
                            .equals(con
                                    .getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleid"))) {

                        // storeref items whose roleid equals the option-2 value take a textarea or
                        // rtextarea type from the source model's item.
                        String srcModelId = con.getModelitemValue(modelId, name,
                                "model/modelitem/relation/@idref");
                        String srcTargetItem = con.getModelitemValue(modelId, name,
                                "model/modelitem/relation_storeref/@rolecontent");
                        {
                            String srcTargetItemType = IType
                                    .getIType(con.getModelitemValue(srcModelId, srcTargetItem,
                                            "presentation/displayitem/@type"));
                            if (StringUtils.isNotBlank(srcTargetItemType)
                                    && ("textarea".equals(srcTargetItemType) || "rtextarea".equals(srcTargetItemType))) {
                                displayitem.setType(srcTargetItemType);
                            }
                        }
                    }
                }

                // labelalign
                if (Utils.isLabelAlign(modelId, name, con, "column")) {
                    displayitem.setLabelalign("column");
                }

                // File items get the prefix rman's "upload_dir.path" plus modelId; an existing
                // hidden type is kept.
                if ("file".equals(Utils.getDisplayitemType(modelId, name, con))) {
                    if (!"hidden".equals(displayitem.getType())) {
                        displayitem.setType("file");
                    }
                    displayitem.setAlttype("image");
                    displayitem.setPrefixdir(rman.getValue("upload_dir.path") + modelId);
                }

                if (Utils.isDetailType(modelId, name, con, "special-filename")
                        || Utils.isDetailType(modelId, name, con, "special-url")
                        || Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                    if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@outputfilenameForshowList")
                            && !Utils.isSelectedValue(con.getModelitemValue(modelId, name,
                                    "presentation/displayitem/@outputfilenameForshowList"))) {
                        displayitem.setOutputfilename(false);
                    }
                    if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@outputfilenamehrefForshowList")
                            && !Utils.isSelectedValue(con.getModelitemValue(modelId, name,
                                    "presentation/displayitem/@outputfilenamehrefForshowList"))) {
                        displayitem.setOutputfilenamehref(false);
                    }
                }

                if ((Utils.isDetailType(modelId, name, con, "special-url")
                        || Utils.isDetailType(modelId, name, con, "special-storeref-ref"))
                        && con.existsKeyInModelitem(modelId, name,
                                "presentation/displayitem/@urlImageActiveForshowList")) {
                    displayitem.setUrlImageActive(Utils.isSelectedValue(
                            con.getModelitemValue(modelId, name, "presentation/displayitem/@urlImageActiveForshowList")));
                }

                String imagewidth = con.getModelitemValue(modelId, name,
                        "presentation/displayitem/@imagewidthForshowList");
                if (StringUtils.isNotBlank(imagewidth)) {
                    displayitem.setImagewidth(imagewidth);
                }
                String imageheight = con.getModelitemValue(modelId, name,
                        "presentation/displayitem/@imageheightForshowList");
                if (StringUtils.isNotBlank(imageheight)) {
                    displayitem.setImageheight(imageheight);
                }

                if (StringUtils.isNotBlank(imagewidth) || StringUtils.isNotBlank(imageheight)) {
                    displayitem.setImagesizeunit(Utils.getImagesizeunit(modelId, name,
                            "presentation/displayitem/@imagesizeunitForshowList", con));
                }

                // align
                String align = Utils.getAlignForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(align)) {
                    displayitem.setAlign(align);
                }

                // valign
                String valign = Utils.getVAlignForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(valign)) {
                    displayitem.setValign(valign);
                }

                // labelwidth
                String labelwidth = Utils.getLabelwidthForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(labelwidth)) {
                    displayitem.setLabelwidth(labelwidth);
                }

                // labelheight
                String labelheight = Utils.getLabelheightForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(labelheight)) {
                    displayitem.setLabelheight(labelheight);
                }

                // typeForShowListInParent=hidden forces hidden after everything above.
                if (Utils.isSelectedValue(
                        con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForShowListInParent=hidden"))) {
                    displayitem.setType("hidden");
                }

                if (Utils.isSelectedValue(
                        con.getModelitemValue(modelId, name, "presentation/displayitem/@labelnowrapForShowList"))) {
                    displayitem.setLabelnowrap(true);
                }

                if (Utils.isSelectedValue(
                        con.getModelitemValue(modelId, name, "presentation/displayitem/@nowrapForShowList"))) {
                    displayitem.setNowrap(true);
                }

                // height
                String height = con.getModelitemValue(modelId, name, "presentation/displayitem/@heightForShowList");
                if (StringUtils.isNotBlank(height)) {
                    displayitem.setHeight(height);
                }

                // labelalign
                String thalign = Utils.getThAlignForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(thalign)) {
                    displayitem.setThalign(thalign);
                }

                String thvalign = Utils.getThVAlignForShowList(modelId, name, con);
                if (StringUtils.isNotBlank(thvalign)) {
                    displayitem.setThvalign(thvalign);
                }

                // _style
                String style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@styleForShowList", con);
                if (StringUtils.isNotBlank(style)) {
                    displayitem.setStyle(PUtils.changeStyleExpression(style, modelId));
                }

                // dateformat
                String dateformat = PUtils.getDateformat(project, modelId, name, con);

                if (StringUtils.isNotBlank(dateformat) && (Utils.isModelitemType(modelId, name, con, "date")
                        || Utils.isModelitemType(modelId, name, con, "dateTime")
                        || Utils.isModelitemType(modelId, name, con, "time")
                        || Utils.isDetailType(modelId, name, con, "special-storeref-ref"))) {
                    displayitem.setDateformat(dateformat);
                }

                // subformat
                String subformat = Utils.getSubformat(modelId, name, "presentation/displayitem/@subformatForShow", con);
                if (StringUtils.isNotBlank(subformat) && (Utils.isModelitemType(modelId, name, con, "date")
                        || Utils.isModelitemType(modelId, name, con, "dateTime")
                        || Utils.isModelitemType(modelId, name, con, "time")
                        || Utils.isDetailType(modelId, name, con, "special-storeref-ref"))) {
                    displayitem.setSubformat(subformat);
                }

                String multipleSeparator = con.getModelitemValue(modelId, name,
                        "presentation/displayitem/@multipleSeparator");
                if (StringUtils.isNotBlank(multipleSeparator)) {
                    displayitem.setMultipleSeparator(multipleSeparator);
                }

                // columnsize
                if (Utils.isDetailType(modelId, name, con, "special-masterref-check")
                        || Utils.isDetailType(modelId, name, con, "special-storeref-check")
                        || Utils.isDetailType(modelId, name, con, "special-masterref-radio")
                        || Utils.isDetailType(modelId, name, con, "special-storeref-radio")
                        || Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                    String columnsizeForShowList = con.getModelitemValue(modelId, name,
                            "presentation/displayitem/@columnsizeForShowList");
                    if (StringUtils.isNotBlank(columnsizeForShowList)) {
                        // A columnsizeForShowList below 1 or not a number becomes 1: "0" and "abc"
                        // both give 1.
                        int _columnsizeForShowList = 0;
                        try {
                            _columnsizeForShowList = Integer.parseInt(columnsizeForShowList.trim());
                        } catch (NumberFormatException nfe) {

                        }
                        if (_columnsizeForShowList <= 0) {
                            _columnsizeForShowList = 1;
                        }
                        displayitem.setColumnsize(_columnsizeForShowList);
                    }
                }

                String itemType = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displaymap/item"));
                // Latitude and longitude items are shown with format "#.###".
                if ("latitude".equals(itemType) || "longitude".equals(itemType)) {
                    displayitem.setNumberformat("#.###");
                }

                // urlinfo出力
                if (Utils.isDetailType(modelId, name, con, "special-url")
                        || Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                    String s = con.getModelitemValue(modelId, name, "model/modelitem/urlinfo/@displayfield");
                    if (StringUtils.isNotBlank(s)) {
                        displayitem.setDisplayfield(s);
                    }
                }

                if (Utils.isDetailType(modelId, name, con, "special-url")
                        || Utils.isDetailType(modelId, name, con, "special-filename")
                        || Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
                    if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.9")) {
                        displayitem.setUrlTarget("_blank");
                    } else {
                        String _target = con.getModelitemValue(modelId, name, "model/modelitem/urlinfo/@target");
                        if (StringUtils.isBlank(_target)) {
                            displayitem.setUrlTarget("_blank");
                        } else if ("false".equals(_target.toLowerCase())) {
                            // none
                        } else {
                            displayitem.setUrlTarget(_target);
                        }
                    }
                }

                String inputmaxlength = con.getModelitemValue(modelId, name,
                        "presentation/displayitem/@maxlengthForShowList");
                if (StringUtils.isNotBlank(inputmaxlength)) {
                    try {
                        displayitem.setMaxlength(Integer.valueOf(inputmaxlength));
                    } catch (NumberFormatException nfe) {
                    }
                }

                String prestring = con.getModelitemValue(modelId, name,
                        "presentation/displayitem/@prestring");
                if (StringUtils.isNotBlank(prestring)) {
                    displayitem.setPrestring(prestring);
                }
                String poststring = con.getModelitemValue(modelId, name,
                        "presentation/displayitem/@poststring");
                if (StringUtils.isNotBlank(poststring)) {
                    displayitem.setPoststring(poststring);
                }

                // Use Check/Y/N image
                PUtils.setUseCheckYNImage(displayitem, modelId, name,
                        "presentation/displayitem/@useCheckYNimageForShowList", con, getMessageListener());

                // Items in a list group carry the group's span and label; the groups are appended
                // after all ungrouped items.
                if (ditemg != null) {
                    if (colspan != null) {
                        displayitem.setColspanByString(colspan);
                    }
                    if (rowspan != null) {
                        displayitem.setRowspanByString(rowspan);
                    }
                    if (labelMark != null) {
                        displayitem.setLabel(labelMark);
                    }
                    ditemg.addContent(displayitem);
                } else {
                    displaymodel.addContent(displayitem);
                }
            }
        }

        if (ditemgMap != null && ditemgMap.size() > 0) {
            for (Displayitemgroup _ditemg : ditemgMap.values()) {
                displaymodel.addContent(_ditemg);
            }
        }

        // A page index is added only for grid lists with jumplinks enabled.
        if (Utils.isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType"))
                && Utils.isSelectedValue(con.getModelValue(modelId,
                        "presentation/layout/panel/movebutton/@useJumplinkForShowList"))) {
            displaymodel.addContent(new Displaypageindex());
        }

        // The list goes into the tab panel in tab mode, otherwise into the group.
        if (!useTab || cpanel == null) {
            displaymodelgroup.addContent(displaymodel);
        } else {
            cpanel.addContent(displaymodel);
        }
    }

    /**
     * 修正ボタンを作成する
     * 
     */
    protected void setUpdateLink(String modelId, int wizNum, ElementContainer con,
            Displaymodel displaymodel, Project project) {
        // 予期しない更新対策
        boolean updatePage = Utils.isUpdatePage(modelId, con)
                & (AppSchemaUtil.getActionByModelIdAndType(project, modelId, "update") != null);

        // updatePage requires both an update page and an update action in the project; the single
        // & evaluates both sides.
        if (updatePage) {
            String showcondition = Utils.convertProperShowconditionForShow(modelId, con, "model/@updateForShow");
            // "false" suppresses the button; any other value, blank included, adds it, with a
            // non-blank value as its show condition.
            if (!"false".equals(showcondition)) {
                Link link = createUpdateLink(modelId, wizNum, showcondition, con, displaymodel, project);
                displaymodel.addContent(link);
            }
        }
    }

    /**
     * 修正リンクを作成する
     * 
     * @param modelId
     *            モデルID
     * @param con
     *            con
     * @param project
     *            プロジェクト
     * @param wizNum
     *            ウィザード番号
     * @param showcondition
     *            ボタン表示条件
     * @return 修正リンク
     */
    protected Link createUpdateLink(String modelId, int wizNum, String showcondition,
            ElementContainer con, Displaymodel displaymodel, Project project) {
        // 修正ボタン
        Link link = new Link();

        // Idref follows the displaymodel's idref, or modelId when blank, as a store model id.
        link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
        String label = getLabel4UpdateLink(modelId, con);
        link.setLabel(label);
        link.setIconClass(getIconClass4UpdateLink(con));

        link.setAction("Update");
        link.setType("action");

        StringBuilder sb = new StringBuilder();

        sb.append("update");
        sb.append(Utils.getCapid(modelId));

        // Forward "update" + capid + "P" + page: capid "Order" with wizNum 2 gives
        // "updateOrderP2"; wizNum 0 in a wizard whose lowest page is 1 gives "updateOrderP1"; a
        // lowest page of 0 or less adds no suffix.
        if (wizNum > 0) {
            // 当displaymodelの属するページを表す。
            sb.append("P");
            sb.append(wizNum);
        } else {
            // Wizardモデルの場合は、Wizardの最小値
            int minwizard = Utils.getMinWizardNumber(modelId, con);
            if (minwizard > 0) {
                sb.append("P");
                sb.append(minwizard);
            }
        }

        link.setForward(sb.toString());

        link.setPermname(modelId);
        link.setPermactions("update");

        // On a wizard page the hidden parameter records the page: "__jfc_order_wpage:[2]" for
        // model "order" on page 2.
        if (wizNum > 0) {

            sb = new StringBuilder();
            sb.append("__jfc_");
            sb.append(modelId);
            sb.append("_wpage:[");
            sb.append(wizNum);
            sb.append("]");

            link.setHidden(sb.toString());
        }

        // Mobile update links are rendered with the "button" link class.
        if (Utils.isMobile(modelId, con)) {
            // button
            link.setLinkClass("button");
        }

        if (StringUtils.isNotBlank(showcondition)) {
            link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
        }

        return link;
    }

    /**
     * updateForShowLabel wins; otherwise a message resource that differs between mobile and other
     * devices.
     */
    protected String getLabel4UpdateLink(String modelId, ElementContainer con) {
        String label;
        label = con.getModelValue(modelId, "model/@updateForShowLabel");
        if (StringUtils.isBlank(label)) {

            if (!Utils.isMobile(modelId, con)) {
                label = PUtils.getProperLabelResource("project/message/@go.update", "go.update", con);
            } else {
                label = PUtils.getProperLabelResource("project/message/@showlist.link.update", "r.action.screentype.update", con);
            }
        }
        return label;
    }

    protected String getIconClass4UpdateLink(ElementContainer con) {
        return con.getProjectValue("project/message/@go.update.iconClass");
    }

    /**
     * コピーリンクを作成する
     * 
     */
    protected Link getLinkCopy(String modelId, String label, String condition, int index, Displaymodel displaymodel,
            ElementContainer con) {
        // コピーボタン
        Link link = new Link();

        // Idref rule is the same as for the update link.
        link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
        link.setAction("Copy");
        link.setType("action");

        // A label that Utils.isSelectedValue accepts is treated as a flag rather than text, so the
        // default resource is used.
        if (StringUtils.isNotBlank(label) && !Utils.isSelectedValue(label)) {
            link.setLabel(label);
        } else {
            link.setLabel(PUtils.getProperLabelResource("project/message/@go.copyinsert", "go.copyinsert", con));
        }
        PUtils.setLinkIconClass(link, "project/message/@go.copyinsert.iconClass", con);

        // Forward "copy" + capid + "C" + index, plus "P" and the lowest page for wizards: index 2
        // of "Order" in a wizard starting at page 1 gives "copyOrderC2P1".
        StringBuilder sb = new StringBuilder();

        sb.append("copy");
        sb.append(Utils.getCapid(modelId));

        sb.append("C");
        sb.append(index);

        int minwizard = Utils.getMinWizardNumber(modelId, con);
        if (minwizard > 0) {
            sb.append("P");
            sb.append(minwizard);
        }

        link.setForward(sb.toString());

        link.setPermname(modelId);
        link.setPermactions("insert");

        // The condition is used as given, without conversion.
        if (StringUtils.isNotEmpty(condition)) {
            link.setShowcondition(condition);
        }

        return link;
    }

    /**
     * リストへ戻るボタンを作成する
     * 
     */
    protected void setShowList2Link(String modelId, ElementContainer con, Displaymodel displaymodel, Project project) {
        // Built only when the list is not shown on one screen and a list page exists.
        if (!Utils.isPresentationShowListOneScreen(modelId, con) && Utils.isShowListPage(modelId, con)) {
            // リストへ戻るボタン
            String showcondition = Utils.convertProperShowconditionForShow(modelId, con, "model/@showlist2ForShow");
            // A "false" condition suppresses the link.
            if ("false".equals(showcondition)) {
                return;
            }

            String label = con.getModelValue(modelId, "model/@showlist2ForShowLabel");

            Link link = new Link();
            link.setIdref(AppSchemaUtil
                    .getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
            // Without a configured label, mobile gets the list title resource and no icon class.
            if (StringUtils.isBlank(label)) {

                if (!Utils.isMobile(modelId, con)) {
                    label = PUtils.getProperLabelResource("project/message/@go.showlist", "go.showlist", con);

                    PUtils.setLinkIconClass(link, "project/message/@go.showlist.iconClass", con);
                } else {
                    label = PUtils.getProperLabelResource("project/message/@title.showlist", "r.project.message.title.showlist.defaultValue", con);
                }
            }
            link.setLabel(label);

            // 明細画面から一覧画面へはform.actionを送信
            link.setAction("Send");
            link.setType("action");

            StringBuilder sb = new StringBuilder();

            sb.append("showList");
            sb.append(Utils.getCapid(modelId));

            // The outer test already required a multi-screen list, so "$2" is appended:
            // "showListOrder$2".
            if (!Utils.isPresentationShowListOneScreen(modelId, con)) {
                sb.append("$2");
            }

            link.setForward(sb.toString());

            link.setPermname(modelId);
            link.setPermactions("showlist");

            if (StringUtils.isNotBlank(showcondition)) {
                link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
            }

            if (Utils.isMobile(modelId, con)) {
                link.setLinkClass("button backBtn");
            }

            // テキスト検索対応
            Model smodel = AppSchemaUtil.getModel(project, modelId);
            // For text search models the enable condition depends on TEXTSEARCH_QMODE and is
            // inverted for CSS layouts.
            boolean isTextsearchMode = smodel.getTextsearch();
            if (isTextsearchMode) {
                String condition = "${TEXTSEARCH_QMODE!='index'}";
                if (Utils.isCSSLayout(modelId, con)) {
                    condition = "${TEXTSEARCH_QMODE=='index'}";
                }
                link.setEnablecondition(condition);
            }

            displaymodel.addContent(link);
        }
    }

    /**
     * 削除リンクを作成する
     * 
     */
    protected void setDeleteLink(String modelId, ElementContainer con, Displaymodel displaymodel, Project project) {
        // The delete link is built on every call unless the condition is "false"; forward "delete"
        // + capid, e.g. "deleteOrder".
        String showcondition = Utils.convertProperShowconditionForShow(modelId, con, "model/@deleteForShow");
        if ("false".equals(showcondition)) {
            return;
        }

        String label = con.getModelValue(modelId, "model/@deleteForShowLabel");

        Link link = new Link();
        link.setIdref(AppSchemaUtil
                .getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));

        if (StringUtils.isBlank(label)) {
            label = PUtils.getProperLabelResource("project/message/@do.delete", "do.delete", con);
        }
        link.setLabel(label);
        PUtils.setLinkIconClass(link, "project/message/@do.delete.iconClass", con);
        link.setAction("Send");
        link.setType("action");

        StringBuilder sb = new StringBuilder();
        sb.append("delete");
        sb.append(Utils.getCapid(modelId));

        link.setForward(sb.toString());

        link.setPermname(modelId);
        link.setPermactions("delete");

        // Mobile delete links get the red button class.
        if (Utils.isMobile(modelId, con)) {
            // button & sp red
            link.setLinkClass("mblRedButton");
        }

        if (StringUtils.isNotBlank(showcondition)) {
            link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
        }

        displaymodel.addContent(link);
    }

    /**
     * メール送信のリンクを生成する。
     * 
     */
    protected Link getLinkSendmailForShow(String modelId, Displaymodel displaymodel, ElementContainer con) {

        String showcondition = null;
        // Definition files older than 6.5.Update09 read the link condition directly; newer ones
        // require model/sendmail/show/@send to be selected before converting it.
        if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09")) {
            showcondition = Utils.convertProperShowcondition(
                    con.getModelValue(modelId, "model/sendmail/show/link/@showcondition"));
        } else {
            // 出力有無判定
            boolean isSendmail4Show = Utils.isSelectedValue(con.getModelValue(modelId, "model/sendmail/show/@send"));
            if (!isSendmail4Show) {
                showcondition = "false";
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId, con,
                        "model/sendmail/show/link/@showcondition");
            }
        }
        // "false" means no link, and the caller tests for null.
        if ("false".equals(showcondition)) {
            return null;
        }

        Link link = new Link();
        link.setIdref(AppSchemaUtil
                .getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
        String label = con.getModelValue(modelId, "model/sendmail/show/link/@label");
        if (StringUtils.isBlank(label)) {
            label = PUtils.getProperLabelResource("project/message/@button.sendmail", "button.sendmail", con);
        }
        link.setLabel(label);
        PUtils.setLinkIconClass(link, "project/message/@button.sendmail.iconClass", con);
        link.setAction("Sendmail");
        link.setType("action");

        StringBuilder sb = new StringBuilder();
        sb.append("show");
        sb.append(Utils.getCapid(modelId));

        // Forward "show" + capid, with "P1" for wizards.
        if (Utils.isWizardModel(modelId, con)) {
            sb.append("P1");
        }

        link.setForward(sb.toString());

        if (StringUtils.isNotBlank(showcondition)) {
            link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
        }

        return link;
    }

    /**
     * 次、前レコード表示リンクを生成。
     * 
     */
    protected void setPrevNextLink(String modelId, ElementContainer con, Displaymodel displaymodel, Project project) {

        // Nothing is built unless move-result is enabled and its condition is not "false".
        if (!Utils.isMoveResultForShow(modelId, con)) {
            return;
        }
        String showcondition = Utils
                .convertProperShowconditionForShow(con.getModelValue(modelId, "action/@isMoveResultForShow"));
        if ("false".equals(showcondition)) {
            return;
        }

        List<Link> links = new ArrayList<>();

        Link link;
        StringBuilder sb;
        String prevlabel = con.getModelValue(modelId, "action/@isMoveResultForShowPrevLabel");
        String nextlabel = con.getModelValue(modelId, "action/@isMoveResultForShowNextLabel");

        link = new Link();
        link.setIdref(AppSchemaUtil
                .getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
        link.setType("action");
        link.setAction("ShowPrev");
        if (StringUtils.isBlank(prevlabel)) {
            prevlabel = PUtils.getProperLabelResource("project/message/@button.show.prev", "button.show.prev", con);
        }
        link.setLabel(prevlabel);
        PUtils.setLinkIconClass(link, "project/message/@button.show.prev.iconClass", con);
        {
            // Enable conditions: "${isShowPrevButton == true}" normally, "${!isShowPrevButton}"
            // for CSS layouts; the next link mirrors this.
            String condition = "${isShowPrevButton == true}";
            if (Utils.isCSSLayout(modelId, con)) {
                condition = "${!isShowPrevButton}";
            }
            link.setEnablecondition(condition);
        }

        sb = new StringBuilder();
        sb.append("show");
        sb.append(Utils.getCapid(modelId));

        // Both links reuse this forward, the show page, with "P1" for wizards.
        if (Utils.isWizardModel(modelId, con)) {
            // Wizardモデルにおける検索移動リンクは、必ず1Pへ飛ぶ
            sb.append("P1");
        }

        link.setForward(sb.toString());
        if (StringUtils.isNotBlank(showcondition)) {
            link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
        }

        links.add(link);

        link = new Link();
        link.setIdref(AppSchemaUtil
                .getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
        link.setType("action");
        link.setAction("ShowNext");
        if (StringUtils.isBlank(nextlabel)) {
            nextlabel = PUtils.getProperLabelResource("project/message/@button.show.next", "button.show.next", con);
        }
        link.setLabel(nextlabel);
        PUtils.setLinkIconClass(link, "project/message/@button.show.next.iconClass", con);
        {
            String condition = "${isShowNextButton == true}";
            if (Utils.isCSSLayout(modelId, con)) {
                condition = "${!isShowNextButton}";
            }
            link.setEnablecondition(condition);
        }

        link.setForward(sb.toString());
        if (StringUtils.isNotBlank(showcondition)) {
            link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
        }

        links.add(link);

        // On mobile the links are built but not added.
        if (!Utils.isMobile(modelId, con)) {
            displaymodel.addContent(links.toArray(new Link[0]));
        }
    }

    /**
     * modelitemのforeignkeyから各モデルの一覧ページを表示するリンクのエレメントを配列で返す.
     * 
     */
    protected Link[] getModelitemForeignKeyLinks(String modelId, ElementContainer con) {

        // The TreeSet sorts outside keys and removes duplicates, so each referenced model gets at
        // most one list link and one show link.
        String[] outsideKeys = Utils.getOutsideKeys(modelId, con);
        Set<String> outsideKeySet = new TreeSet<>();
        outsideKeySet.addAll(Arrays.asList(outsideKeys));
        List<Link> links = new ArrayList<>();
        for (String outsideKey : outsideKeySet.toArray(new String[0])) {

            // showListPage=Yesの場合は、一覧ページへのリンク
            if (Utils.isSelectedValue(con.getModelValue(outsideKey, "action/@showListPage"))) {

                String showcondition = null;
                // A missing condition key yields "" and an unconditional link; "false" skips the
                // link.
                if (!con.existsKeyInModel(modelId, "model/foreignkey/showlist/link/@showcondition")) {
                    showcondition = "";
                } else {
                    showcondition = Utils.convertProperShowconditionForShow(
                            con.getModelValue(modelId, "model/foreignkey/showlist/link/@showcondition"));
                }

                // showcondition=falseが明示された場合は、このリンクはつくらない
                if ("false".equals(showcondition)) {
                    // ignore
                } else {
                    links.add(getFromForeignKeyModelListLink(outsideKey, modelId, showcondition, con));
                }
            }

            // The same rule applies to the show-page link.
            if (Utils.isSelectedValue(con.getModelValue(outsideKey, "action/@showPage"))) {

                String showcondition = null;
                if (!con.existsKeyInModel(modelId, "model/foreignkey/show/link/@showcondition")) {
                    showcondition = "";
                } else {
                    showcondition = Utils.convertProperShowconditionForShow(
                            con.getModelValue(modelId, "model/foreignkey/show/link/@showcondition"));
                }

                // showcondition=falseが明示された場合は、このリンクはつくらない
                if ("false".equals(showcondition)) {
                    // ignore
                } else {
                    links.add(getFromForeignKeyModelLink(outsideKey, modelId, showcondition, con));
                }
            }
        }

        return links.toArray(new Link[0]);
    }

    protected Link getFromForeignKeyModelListLink(String parentModelId, String modelId, String showcondition,
            ElementContainer con) {
        // parentModelIdはリンク先モデル
        // modelIdは参照項目のあるモデル
        Link link = new Link();

        link.setIdref(parentModelId);
        link.setAction("Send");
        link.setType("action");
        link.setUseButtonTag(false);

        // The label defaults to the parent model's description followed by the list-title
        // resource.
        String label = con.getModelValue(modelId, "model/foreignkey/showlist/link/@showLabel");
        if (StringUtils.isBlank(label)) {
            StringBuilder defaultLabel = new StringBuilder();
            defaultLabel.append(Utils.getDescription(parentModelId, con));
            defaultLabel.append(
                    PUtils.getProperLabelResource("project/message/@title.fkeymodel.showlist", "title.fkeymodel.showlist", con));

            label = defaultLabel.toString();
        }

        link.setLabel(label);
        if (StringUtils.isNotBlank(showcondition)) {
            link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
        }

        // Forward "showList" + parent capid, plus "$2" for multi-screen lists.
        StringBuilder forward = new StringBuilder();
        forward.append("showList");
        forward.append(Utils.getCapid(parentModelId));

        if (!Utils.isPresentationShowListOneScreen(parentModelId, con)) {
            forward.append("$2");
        }

        link.setForward(forward.toString());

        link.setPermname(parentModelId);
        link.setPermactions("showlist");

        return link;
    }

    protected Link getFromForeignKeyModelLink(String parentModelId, String modelId, String showcondition,
            ElementContainer con) {
        // parentModelIdはリンク先モデル
        // modelIdは参照項目のあるモデル
        Link link = new Link();

        link.setIdref(parentModelId);
        link.setAction("Send");
        link.setType("action");
        link.setUseButtonTag(false);

        // The label defaults to the parent model's description followed by the show-title
        // resource.
        String label = con.getModelValue(modelId, "model/foreignkey/show/link/@showLabel");
        if (StringUtils.isBlank(label)) {
            StringBuilder defaultLabel = new StringBuilder();
            defaultLabel.append(Utils.getDescription(parentModelId, con));
            defaultLabel.append(
                    PUtils.getProperLabelResource("project/message/@title.fkeymodel.show", "title.fkeymodel.show", con));

            label = defaultLabel.toString();
        }
        link.setLabel(label);
        if (StringUtils.isNotBlank(showcondition)) {
            link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
        }

        // Forward "show" + parent capid, "P1" for wizards, with "select" permission.
        StringBuilder forward = new StringBuilder();

        forward.append("show");
        forward.append(Utils.getCapid(parentModelId));

        if (Utils.isWizardModel(parentModelId, con)) {
            forward.append("P1");
        }

        link.setForward(forward.toString());

        link.setPermname(parentModelId);
        link.setPermactions("select");

        return link;
    }

    /**
     * 外部キーリンクのエレメントを配列で返す.
     * 
     */
    protected Link[] getForeignKeyLink(String modelId, ElementContainer con) {
        List<Link> links = new ArrayList<>();
        Set<String> processedModelIdSet = new HashSet<>();
        // One "New" link per child model with an insert page, in tabposition order, skipping
        // children whose insertForiegnModel condition is "false".
        for (String fmodelId : Utils.getForeignKeyModelsConsideringTabposition(modelId, con)) {
            if (Utils.isInsertPage(fmodelId, con)) {
                String showcondition = null;
                // foreignkey側に定義がある場合に有効(default is none)
                if (con.existsKeyInModel(fmodelId, "model/@insertForiegnModel")) {
                    showcondition = Utils.convertProperShowconditionForInsertForiegnModel(fmodelId, con,
                            "model/@insertForiegnModel");
                    if ("false".equals(showcondition)) {
                        continue;
                    }
                }

                String capid = Utils.getCapid(fmodelId);

                Link link = new Link();
                link.setIdref(modelId);
                link.setAction("New");
                link.setType("action");
                link.setUseButtonTag(false);

                String label;

                String desc = Utils.getDescription(fmodelId, con);
                // A blank or missing description falls back to the model id in the label.
                desc = (desc != null? desc.trim(): null);
                if (StringUtils.isNotBlank(desc)) {
                    label = (desc
                            + PUtils.getProperLabelResource("project/message/@title.fkeymodel.insert",
                                    "title.fkeymodel.insert", con));
                } else {
                    label = (fmodelId
                            + PUtils.getProperLabelResource("project/message/@title.fkeymodel.insert",
                                    "title.fkeymodel.insert", con));
                }

                if (con.existsKeyInModel(fmodelId, "model/@insertForiegnModelLabel")) {
                    String insertForiegnModelLabel = con.getModelValue(fmodelId, "model/@insertForiegnModelLabel");
                    if (StringUtils.isNotBlank(insertForiegnModelLabel)) {
                        label = insertForiegnModelLabel;
                    }
                }
                link.setLabel(label);

                StringBuilder forward = new StringBuilder();
                forward.append("insert");
                forward.append(capid);
                // Forward "insert" + capid, plus "P" and the lowest page for wizards, e.g.
                // "insertItemP1".
                int minwizard = Utils.getMinWizardNumber(fmodelId, con);
                if (minwizard > 0) {
                    forward.append("P");
                    forward.append(minwizard);
                }

                link.setForward(forward.toString());

                link.setPermname(fmodelId);
                link.setPermactions("insert");

                // A child seen twice keeps its first link; the condition below is set on the same
                // Link object, so an added link still receives it.
                if (!processedModelIdSet.contains(fmodelId)) {
                    links.add(link);
                    processedModelIdSet.add(fmodelId);
                }

                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
                }
            }
        }

        return links.toArray(new Link[0]);
    }

    protected void setPrintScreenLink(String modelId, ElementContainer con, Displaymodel displaymodel, Project project) {

        // The print-screen page test reads the shared con_ field.
        if (!Utils.isPrintScreenPage(modelId, con_)) {
            return;
        }
        String showcondition = Utils.convertProperShowconditionForShow(con.getModelValue(modelId, "action/@printScreen"));
        if ("false".equals(showcondition)) {
            return;
        }

        String label = con.getModelValue(modelId, "action/@printScreenLabel");

        // The link opens in a new window, uses form name "LinkPrintScreen" + capid and forwards to
        // the show page, with "P1" for wizards.
        Link link = new Link();
        link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
        if (StringUtils.isBlank(label)) {
            label = PUtils.getProperLabelResource("project/message/@button.show_as_printimage", "button.show_as_printimage", con);
        }
        link.setLabel(label);
        PUtils.setLinkIconClass(link, "project/message/@button.show_as_printimage.iconClass", con);
        link.setAction("JFCPrintScreen");
        link.setType("action");
        link.setTarget("_blank");

        link.setFormname("LinkPrintScreen" + Utils.getCapid(modelId));

        // 対象の画面に対する参照
        StringBuilder forward = new StringBuilder();
        forward.append("show");
        forward.append(Utils.getCapid(modelId));
        if (Utils.isWizardModel(modelId, con)) {
            forward.append("P1");
        }
        link.setForward(forward.toString());

        if (StringUtils.isNotBlank(showcondition)) {
            link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
        }

        displaymodel.addContent(link);
    }

    /**
     * 新規登録処理
     * 
     */
    protected void setInsertLink(String modelId, ElementContainer con, Displaymodel displaymodel, Project project) {
        // 予期しない登録対策
        boolean insertPage = AppSchemaUtil.getActionByModelIdAndType(project, modelId, "insert") != null;

        // An insert action must exist in the project.
        if (insertPage) {
            // 指定条件を表示条件へ変換
            String showcondition = Utils.convertProperShowconditionForShow(modelId, con, "model/@insertForShow");
            // "false" suppresses the button; any other value adds it.
            if (!"false".equals(showcondition)) {
                // 新規ボタンの生成
                Link link = createInsertLink(modelId, showcondition, con, displaymodel, project);
                displaymodel.addContent(link);
            }
        }
    }

    /**
     * 新規リンクを作成する
     * 
     * @param modelId
     *            モデルID
     * @param showcondition
     *            ボタン表示条件
     * @return 新規リンク
     */
    protected Link createInsertLink(String modelId, String showcondition, ElementContainer con,
            Displaymodel displaymodel, Project project) {
        Link link = new Link();

        // Forward "insert" + capid, with "P" and the lowest page for wizards.
        link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
        String label = getLabel4InsertLink(modelId, con);
        link.setAction("New");
        link.setType("action");

        StringBuilder sb = new StringBuilder();

        sb.append("insert");
        sb.append(Utils.getCapid(modelId));

        if (Utils.isWizardModel(modelId, con)) {
            sb.append("P");
            sb.append(Utils.getMinWizardNumber(modelId, con));
        }

        link.setForward(sb.toString());
        link.setLabel(label);
        link.setIconClass(getIconClass4InsertLink(con));
        link.setPermname(modelId);
        link.setPermactions("insert");

        if (StringUtils.isNotBlank(showcondition)) {
            link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
        }

        // 外部キー項目をhiddenパラメータとして引き継ぐ
        Set<String> processedName = new HashSet<>();
        // Hidden parameter: names of items whose foreign key model has a primary-key item named
        // like the item, or like its outsideKeyRefname, joined by spaces, e.g. "customerId
        // shopId".
        sb = new StringBuilder();
        String[] names = con_.getModelitemNames(modelId);
        for (String name : names) {
            String f_model = Utils.getForeignKey(modelId, name, con_);
            if (StringUtils.isNotBlank(f_model)) {
                String tname = null;
                String refname = con_.getModelitemValue(modelId, name, "model/modelitem/@outsideKeyRefname");
                if (StringUtils.isNotBlank(refname)) {
                    tname = refname;
                } else {
                    tname = name;
                }
                String[] f_names = con_.getModelitemNames(f_model);
                for (String f_name : f_names) {
                    String f_pkey = con_.getModelitemValue(f_model, f_name, "model/modelitem/@primaryKey");
                    if (!StringUtils.isBlank(f_pkey)
                            && tname.equals(f_name)) {
                        sb.append(name).append(" ");
                        if (!processedName.contains(name)) {
                            processedName.add(tname);
                            break;
                        }
                    }
                }
            }

        }
        String hidden_param = sb.toString();
        if (StringUtils.isNotBlank(hidden_param)) {
            link.setHidden(hidden_param.trim());
        }

        return link;
    }

    /**
     * insertForShowLabel wins; otherwise the "go.insert" resource.
     */
    protected String getLabel4InsertLink(String modelId, ElementContainer con) {
        String label;
        label = con.getModelValue(modelId, "model/@insertForShowLabel");
        if (StringUtils.isBlank(label)) {
            label = PUtils.getProperLabelResource("project/message/@go.insert", "go.insert", con);
        }
        return label;
    }

    protected String getIconClass4InsertLink(ElementContainer con) {
        return con.getProjectValue("project/message/@go.insert.iconClass");
    }

    /**
     * リストへ戻るボタンを作成する
     * 
     */
    protected void setShowListLink(String modelId, ElementContainer con, Displaymodel displaymodel, Project project) {
        // The list link needs a list page and a condition other than "false".
        boolean showListPage = Utils.isShowListPage(modelId, con);
        if (showListPage) {

            String showcondition = Utils.convertProperShowconditionForShow(modelId, con,
                    "model/@showlistForShow");
            if (!"false".equals(showcondition)) {

                String label = con.getModelValue(modelId, "model/@showlistForShowLabel");

                Link link = new Link();
                link.setIdref(AppSchemaUtil
                        .getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                if (StringUtils.isBlank(label)) {

                    // The label defaults to go.showlist for one-screen lists without a condition
                    // model, otherwise go.condition, each with its own icon class.
                    if (Utils.isPresentationShowListOneScreen(modelId, con)
                            && !Utils.hasConditionModel(modelId, con)) {
                        label = PUtils.getProperLabelResource("project/message/@go.showlist", "go.showlist", con);

                        PUtils.setLinkIconClass(link, "project/message/@go.showlist.iconClass", con);
                    } else {
                        label = PUtils.getProperLabelResource("project/message/@go.condition", "go.condition", con);

                        PUtils.setLinkIconClass(link, "project/message/@go.condition.iconClass", con);
                    }
                }
                link.setLabel(label);

                link.setAction("Send");
                link.setType("action");

                // Forward "showList" + capid with "select" permission.
                StringBuilder sb = new StringBuilder();
                sb.append("showList");
                sb.append(Utils.getCapid(modelId));

                link.setForward(sb.toString());
                link.setPermname(modelId);
                link.setPermactions("select");

                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
                }

                displaymodel.addContent(link);
            }
        }
    }

} // class
