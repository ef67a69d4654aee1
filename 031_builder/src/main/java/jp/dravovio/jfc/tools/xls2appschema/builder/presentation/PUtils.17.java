package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PUtils {

    private static final Logger log = LogManager.getLogger(PUtils.class);
    private static final MessageResourceManager rman = MessageResourceManager.getInstance();
    private static final ResourceManager ropt = ResourceManager.getInstance("options");

    private static Map<String, Map<String, Set<String>>> layoutItemsByIdMap;

    private static String anonymousLayoutName; // 匿名レイアウト名を記憶する

    /**
     * レイアウト名を設定する。
     * setLayout()メソッドは、layoutMap,rootLayoutNameを参照・更新する。
     * @param modelId
     * @param name
     * @param layoutMap this layoutMap includes all layouts.
     * @param rootLayoutName
     * @param tabSet this tabSet includes all tabs.
     * @param con
     * @param displaymodel
     */
    public static void setLayout(String modelId, String name, Map<String, Displayitemgroup> layoutMap, List<String> rootLayoutName, Set<String> tabSet,
        ElementContainer con, Displaymodel displaymodel
    ) {
        // レイアウト未定義の項目がきた場合、記憶している匿名レイアウト情報はクリアする

        String layoutName = null;
        // anonymousLayoutName is static and persists across calls, so the order in which items are
        // processed matters. An item without a layout discards the anonymous root layout
        // remembered so far.
        if (!isModelitemDefinedLayout(modelId, name, con) && StringUtils.isNotBlank(anonymousLayoutName) ) {
            rootLayoutName.remove(anonymousLayoutName );
            layoutMap.remove(anonymousLayoutName );
            anonymousLayoutName = null;
        }
        if (isModelitemDefinedLayout(modelId, name, con)) {
            layoutName = getLayoutName(modelId, name, con);

            String rootLayout = StringUtils.substringBefore(layoutName, ">");

            // Only the first anonymous root layout met is remembered. Later anonymous ones leave
            // it unchanged.
            if (isAnonymousLayout(modelId, rootLayout, con) ) {
                if (StringUtils.isBlank(anonymousLayoutName) ) {
                    anonymousLayoutName = rootLayout;
                }
            }
            else {
                if (StringUtils.isNotBlank(anonymousLayoutName) ) {
                    rootLayoutName.remove(rootLayout );
                    layoutMap.remove(rootLayout );
                    anonymousLayoutName = null;
                }
            }

            // The group for a layout path is built once. Later items with the same path reuse it
            // and skip the attach step below.
            if (!layoutMap.containsKey(layoutName) ) {

                initLayoutDisplaygroup(modelId, name, layoutName, layoutMap, tabSet, con);

                // A root layout registered under an empty name is dropped once a named root layout
                // appears.
                if (rootLayoutName.contains("")  && !"".equals(rootLayout)) {
                    rootLayoutName.remove("");
                    layoutMap.remove("");
                }

                // A root group is added to displaymodel once and recorded in rootLayoutName. A
                // group that is not a root is added only if the same instance is not already
                // somewhere in the model's tree.
                if (!rootLayoutName.contains(rootLayout)) {
                    if (layoutMap.containsKey(rootLayout)) {
                        displaymodel.addContent(layoutMap.get(rootLayout));
                        rootLayoutName.add(rootLayout);
                    }
                    else {
                        layoutName = getLayoutName(modelId, name, con);
                        if (layoutMap.get(layoutName) != null) {
                            Displayitemgroup ditemg = layoutMap.get(layoutName);
                            if (!hasSameDisplayitemgroup(displaymodel, ditemg) ) {
                                displaymodel.addContent(ditemg);
                            }
                        }
                    }
                }
            }

            // Every item under one root layout must agree on having a parent part or not. Only the
            // first disagreeing member is reported, because of the break.
            String p_name = AppSchemaUtil.hasChildPart(name) ? AppSchemaUtil.getParentPart(name) : null;
            //-----------------------------------------------------------------------
            // レイアウト別に、modelItemのSetを作成する
            //  同じレイアウトの項目と、親の有無が一致するか否かをチェックする
            //-----------------------------------------------------------------------
            //  map -- key rootLayout
            //      -- value set (同じレイアウトlabel情報)
            // もし既にkeyが存在していれば、keyに対応するsetの各要素とチェックする
            // もし既にkeyがなければ、新規にsetを作成して、nameを加える
            Map<String, Set<String>> itemSetByLayoutNameMap = layoutItemsByIdMap.get(modelId);
            if (itemSetByLayoutNameMap == null) {
                itemSetByLayoutNameMap = new HashMap<String, Set<String>>();
                layoutItemsByIdMap.put(modelId, itemSetByLayoutNameMap);
            }
            Set<String> itemSet = itemSetByLayoutNameMap.get(rootLayout);
            if (itemSet != null) {
                for (String s : itemSet) {
                    String _p_name = null;
                    if (AppSchemaUtil.hasChildPart(s)) {
                        _p_name = AppSchemaUtil.getParentPart(s);
                    }
                    if (p_name == null && _p_name != null) {
                        log.error(
                            rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setLayout.1",
                                new Object[] { modelId, name, rootLayout, _p_name }
                            )
                        );
                        break;
                    }
                    else if (p_name != null && _p_name == null) {
                        log.error(
                            rman.getValue(
                                "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setLayout.2",
                                new Object[] { modelId, name, rootLayout, p_name }
                            )
                        );
                        break;
                    }
                }
            }
            else {
                // The set is created holding only the first item seen for this root layout, and
                // later items are compared against it.
                itemSet = new HashSet<String>();
                itemSet.add(name);
                itemSetByLayoutNameMap.put(rootLayout, itemSet);
            }
        }
    }

    /**
     * This compares by identity (==), not equals, and searches nested groups depth-first.
     */
    private static boolean hasSameDisplayitemgroup(Displaymodel displaymodel, Displayitemgroup ditemg) {
        for (IDisplaymodelChoice idmc : displaymodel.getContent()) {
            if (idmc instanceof Displayitemgroup) {
                Displayitemgroup idmgc = (Displayitemgroup) idmc;
                boolean b = hasSameDisplayitemgroup(idmgc, ditemg);
                if (b) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasSameDisplayitemgroup(Displayitemgroup idmgc, Displayitemgroup ditemg) {
        if (idmgc == ditemg) {
            return true;
        }
        for (IDisplayitemgroupChoice _idmgc : idmgc.getContent()) {
            if (_idmgc instanceof Displayitemgroup) {
                Displayitemgroup __idmgc = (Displayitemgroup) _idmgc;
                boolean b = hasSameDisplayitemgroup(__idmgc, ditemg);
                if (b) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This is true only when the lookup returns an empty array. A null result counts as not
     * anonymous.
     */
    public static boolean isAnonymousLayout(String modelId, String layoutName, ElementContainer con) {
        String[] keys = con.getKeysByLayoutLabel(modelId, layoutName);
        if (keys != null && keys.length == 0) { // 属するmodelItemがない時は、anonymousModel
            return true;
        }
        return false;
    }

    /**
     * ベースのタブ名に一致するパネルを検索して、一致するものを対応づける。
     * このメソッドで処理するのは、displaymodel内の全てのmodelItemである。
     * @param modelId
     * @param panel4BaseTabNameAndPanelMap key - tabname
     *                                      value - panel
     * @param displaymodel
     * @param con
     * @return 設定に成功した場合はtrue, not true
     */
    public static boolean setDisplaymodelToPanel4BaseTab(String modelId, String method, Map<String, Panel> panel4BaseTabNameAndPanelMap,
        Displaymodel displaymodel, Displaymodelgroup displaymodelgroup, int index, ElementContainer con
    ) {
        if (panel4BaseTabNameAndPanelMap == null || panel4BaseTabNameAndPanelMap.size() == 0) {
            return false;
        }

        // パネル外に出す項目を集める
        Displaymodel outOfPanelModel = new Displaymodel();
        // Everything gathered here is moved out of displaymodel only if some panel is found;
        // otherwise this model is dropped and displaymodel is left as it was.
        outOfPanelModel.setOutputfilename(method + StringUtil.capFirst(modelId) + "_OutOfPanel" + index);

        // 最後に一つのパネルに決める
        Panel panel = null;
        String pname = null;
        boolean debug = false;

        for (IDisplaymodelChoice idc : displaymodel.getContent()) {

            // Links, link groups and flow selectors never belong to a panel. No later branch
            // matches them, so they only go to the out-of-panel model.
            if (idc instanceof Link || idc instanceof Linkgroup || idc instanceof Displayflowselector) {
                outOfPanelModel.addContent(idc); // パネルを使わない
            }

            if (idc instanceof Displayitem) {
                Displayitem ditem = (Displayitem) idc;
                String name = ditem.getName();

                String label = Utils.getModelitemLabelIncludingLayout(modelId, name, con);

                //  "aaaa>ccc"
                //  "aaaa"
                Panel _panel = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label, ">"));
                if (_panel == null) {
                    outOfPanelModel.addContent(idc);
                } else { // _panel != null
                    // The first panel found wins. Items whose tab maps to a different, later panel
                    // are not moved out, so they stay in displaymodel and end up in that first
                    // panel too.
                    if (panel == null) { // 常に最初のパネルにする
                        panel = _panel;
                    }
                }
                if (pname == null && AppSchemaUtil.hasChildPart(name)) {
                    pname = AppSchemaUtil.getParentPart(name);
                }
            }
            else if (idc instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup) idc;

                // A group goes out of the panel as a whole as soon as any item inside it has no
                // matching panel.
                RetValue ret = setDisplaymodelToPanel4BaseTab_Displayitemgroup(modelId, ditemg,
                    panel4BaseTabNameAndPanelMap, con, debug
                );
                if (ret.needsAddContentFlag) {
                    outOfPanelModel.addContent(idc); // パネルを使わない
                }

                if (pname == null && ret.pname != null) {
                    pname = ret.pname;
                }

                // 常に最初のパネルにする
                if (panel == null) {
                    panel = ret.panel;
                }
            }
        } // end of for

        // Removal waits until the loop over displaymodel's content has finished, so that content
        // is not changed while it is being iterated.
        if (outOfPanelModel.sizeContent() > 0 && panel != null) {
            // パネル外の項目はdisplaymodelから外して、別のdisplaymodelとして追加する
            for (IDisplaymodelChoice idc : outOfPanelModel.getContent()) {
                displaymodel.removeContent(idc);
            }
            displaymodelgroup.addContent(outOfPanelModel);
        }

        if (panel != null) {
            // An output file name that is already set is kept.
            if (StringUtils.isBlank(displaymodel.getOutputfilename())) {
                displaymodel.setOutputfilename(method + StringUtil.capFirst(modelId) + "_InPanel" + index);
            }

            if (displaymodel.getMultiple() ) { // repeat-itemのチェック
                String paneltitle = panel.getTitle();
                // If the parent item's label is "tab>detail", dname is "detail". With no ">" in
                // the label, dname is empty and does not match a titled panel.
                String dname = StringUtils.substringAfter(Utils.getModelitemLabelIncludingLayout(modelId, pname, con), ">");
                if (dname != null && dname.equals(paneltitle) ) {
                    displaymodel.setUseTab(true);
                }
            }

            // This prevents the same displaymodel from being added to the panel twice when the
            // method runs again for it.
            boolean b = isExistDisplaymodelInPanel(panel, displaymodel);
            if (!b) {
                panel.addContent(displaymodel);
            }
            return true;
        }

        return false;
    }

    private static class RetValue {
        Panel panel;
        String pname;
        boolean needsAddContentFlag;
    }

    private static RetValue setDisplaymodelToPanel4BaseTab_Displayitemgroup(
        String modelId, Displayitemgroup ditemg,
        Map<String, Panel> panel4BaseTabNameAndPanelMap,
        ElementContainer con, boolean debug
    ) {
        // ret.panel holds the result for the last Displayitem examined. needsAddContentFlag stays
        // true once any item has no panel, and pname keeps the first parent part found.
        RetValue ret = new RetValue();

        for (IDisplayitemgroupChoice ditemgc : ditemg.getContent()) {
            if (ditemgc instanceof Displayitem) {
                Displayitem ditem = (Displayitem) ditemgc;
                String name = ditem.getName();

                String label = Utils.getModelitemLabelIncludingLayout(modelId, name, con);

                //  "aaaa>ccc"
                //  "aaaa"
                ret.panel = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label, ">"));
                if (ret.panel == null) {
                    ret.needsAddContentFlag = true;
                }
                if (ret.pname == null && AppSchemaUtil.hasChildPart(name)) {
                    ret.pname = AppSchemaUtil.getParentPart(name);
                }
            }
            else if (ditemgc instanceof Displayitemgroup) {
                Displayitemgroup ditemgcc = (Displayitemgroup) ditemgc;
                // A nested group's result replaces the whole ret, including panel, pname and flag
                // from earlier siblings.
                ret = setDisplaymodelToPanel4BaseTab_Displayitemgroup(modelId, ditemgcc,
                    panel4BaseTabNameAndPanelMap, con, debug
                );
            }
        } // end of for

        return ret;
    }

    /**
     * extract Displaymodel by tab name
     * @param modelId
     * @param displaymodel
     * @param tabName
     * @param con
     * @return n_displaymodel
     */
    public static Displaymodel extractDisplaymodelByTabName(String modelId, Displaymodel displaymodel, String tabName, ElementContainer con) {
        Displaymodel n_displaymodel = new Displaymodel();
        boolean isMatchFirst = false;
        // Only one contiguous run of matching entries is taken, starting at the first match. Links
        // and link groups are never copied.
        for (IDisplaymodelChoice idc : displaymodel.getContent()) {
            if (idc instanceof Link) {
                // skip
            }
            else if (idc instanceof Linkgroup) {
                // skip
            }

            if (idc instanceof Displayitem) {
                Displayitem ditem = (Displayitem) idc;
                String name = ditem.getName();
                String label = Utils.getModelitemLabelIncludingLayout(modelId, name, con);

                String n_tabName = StringUtils.substringBefore(label, ">");

                // substringBefore returns the whole label when it has no ">", so "aaaa" and
                // "aaaa>ccc" both give tab "aaaa".
                if (tabName.equals(n_tabName) ) {
                    n_displaymodel.addContent(ditem);
                    isMatchFirst = true;
                }
                else if (isMatchFirst) {
                    break; // 一致した後に一致しないものが現れたら、処理を終了する
                }
            }
            else if (idc instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup) idc;
                // A group matches if any item at any depth inside it is on the tab. It is then
                // moved whole, including items from other tabs.
                if (extractDisplaymodelByTabName(modelId, ditemg, tabName, con)) {
                    n_displaymodel.addContent(ditemg);
                    isMatchFirst = true;
                }
                else if (isMatchFirst) {
                    break; // 一致した後に一致しないものが現れたら、処理を終了する
                }
            }
        }

        // Matched entries are removed from the source only after the scan, so displaymodel is not
        // changed during its own iteration.
        for (IDisplaymodelChoice idc : n_displaymodel.getContent()) {
            if (idc instanceof Link) {
                // skip
            }
            else if (idc instanceof Linkgroup) {
                // skip
            }

            if (idc instanceof Displayitem) {
                Displayitem ditem = (Displayitem) idc;
                displaymodel.removeContent(ditem);
            }
            else if (idc instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup) idc;
                displaymodel.removeContent(ditemg);
            }
        }

        return n_displaymodel;
    }

    /**
     * This does a depth-first search and stops at the first item whose tab equals tabName.
     */
    private static boolean extractDisplaymodelByTabName(String modelId, Displayitemgroup ditemg, String tabName,
        ElementContainer con
    ) {
        boolean ret = false;

        for (IDisplayitemgroupChoice ditemgc : ditemg.getContent()) {
            if (ditemgc instanceof Displayitem) {
                Displayitem ditem = (Displayitem) ditemgc;
                String name = ditem.getName();

                String label = Utils.getModelitemLabelIncludingLayout(modelId, name, con);

                String n_tabName = StringUtils.substringBefore(label, ">");

                if (tabName.equals(n_tabName) ) {
                    ret = true;
                    return ret;
                }
            }
            else if (ditemgc instanceof Displayitemgroup) {
                Displayitemgroup ditemgcc = (Displayitemgroup) ditemgc;
                ret = extractDisplaymodelByTabName(modelId, ditemgcc, tabName, con);
                if (ret) {
                    return ret;
                }
            }
        } // end of for

        return ret;
    }

    /**
     * special-storeref-refの場合は参照先を辿って、関連の種別を返す。
     * @param modelId
     * @param name
     * @param con
     * @return relation type
     */
    private static final String getRelationDetailType(String modelId, String name, ElementContainer con) {
        // References are followed recursively until a non-storeref item gives the relation type.
        if (Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
            String refModelId = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
            String mitemname  = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
            // A reference that points back to the same model and item would recurse forever, so it
            // is logged and aborts generation.
            if (modelId.equals(refModelId) && name.equals(mitemname)) {
                log.error(
                        rman.getValue(
                                "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.getRelationDetailType",
                                new Object[] { modelId, name }
                        )
                );
                throw new RuntimeException(
                        rman.getValue(
                                "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.getRelationDetailType",
                                new Object[] { modelId, name }
                        )
                );
            }
            return getRelationDetailType(refModelId, mitemname, con);
        }
        else {
            return Utils.getRelationType(modelId, name, con);
        }
    }

    private static final String getOnChangeString(Project project, 
            String modelId, String name, ElementContainer con
    ) {
        if (Utils.isSelectedValue(
                con.getModelitemValue(modelId, name, "presentation/displayitem/@onChange=this.form.submit")
           )
        ) {
            return "submitOnChange(this);";
        }
        return null;
    }

    /**
     * set onChange
     * @param project
     * @param modelId
     * @param name
     * @param con
     * @param searchType
     * @param displayitem
     */
    private static void setOnChangeStringForSearch(Project project, 
            String modelId, String name, ElementContainer con, String searchType, Displayitem displayitem
    ) {
        // An explicit onChange setting wins. The restriction check is used only when no string was
        // produced.
        String onChange = getOnChangeStringForSearch(project, modelId, name, con, searchType);

        if (StringUtils.isNotBlank(onChange)) {
            displayitem.setOnChange(onChange);
        }
        else {
            if (isRestrictOnChangeAttrForCond(modelId, name, project)) {
                displayitem.setOnChange("submitOnChange(this);");
            }
        }
    }

    private static final String getOnChangeStringForSearch(Project project,
        String modelId, String name, ElementContainer con, String searchType
    ) {
        // 一覧画面同様、onChange属性で設定したい場合
        // 設定を優先する
        //プロパティ名 presentation/displayitem/@onChangeForSearch=this.form.submit
        if (Utils.isSelectedValue(
            con.getModelitemValue(modelId, name, "presentation/displayitem/@onChangeForSearch=this.form.submit")
        ) ) {
            return "submitOnChange(this);";
        }

        boolean isAutoComplete = Utils.isSelectedValue(
            con.getModelitemValue(modelId, name, "model/modelitem/storeref/@autocompleteForSearch")
        );

        // 検索条件の場合、onChange属性値を制御したい場合
        // 以下の処理をする
        if (isAutoComplete && StringUtils.isBlank(searchType) ) {
            String roleid = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@roleid_2");

            Model cmodel = AppSchemaUtil.getModel(project, modelId, "condition");
            if (cmodel == null) {
                return null;
            }

            Modelitem cmitem = AppSchemaUtil.getModelitem(roleid, cmodel);

            Relation crelation = AppSchemaUtil.getRelationTypeExceptRef(cmitem);
            if (crelation == null) {
                return null;
            }
            return "doClear" + SourceGenerator.capFirst(roleid) + "(this.focusNode.form, false)";
        }

        return null;
    }

    public static void setLinkCopyShow(String modelId, ElementContainer con, Displaymodel displaymodel) {
        setLinkCopy(modelId, con, "show", displaymodel);
    }
    public static void setLinkCopyShowList(String modelId, ElementContainer con, Displaymodel displaymodel) {
        setLinkCopy(modelId, con, "showlist", displaymodel);
    }

    /**
     * Only "show" and "showlist" produce links. Any other type returns before anything is added.
     */
    private static void setLinkCopy(String modelId, ElementContainer con, String type, Displaymodel displaymodel) {
        String capid = Utils.getCapid(modelId);

        int minwizard = Utils.getMinWizardNumber(modelId, con);

        String[] labels = new String[]{};
        String key4copy_condition = null;
        if ("show".equals(type) ) {
            labels = Utils.getCopyInsertShowLabels(modelId, con);
            key4copy_condition = "model/@copyForShow";
        }
        else if ("showlist".equals(type) ) {
            labels = Utils.getCopyInsertShowListLabels(modelId, con);
            key4copy_condition = "model/@copyForShowlist";
        }
        else {
            return;
        }

        Map<Integer, String> condmap = Utils.getCopyConditionMap(modelId, key4copy_condition, con);

        // Numbering starts at 1 and is shared by the action name, the forward and the condmap key,
        // so label n gets Copyn and condition n.
        int i = 1;
        for (String label : labels) {
            Link link = new Link();
            link.setType("button");
            link.setHeader("");

            // A label that is only a selected flag gets the common copy button label. Any other
            // value is used as the label text.
            if (Utils.isSelectedValue(label) ) {
                link.setLabel(
                    getProperLabelResource("project/message/@button.copy", "button.copy", con)
                );
            }
            else {
                link.setLabel(label);
            }

            // set iconClass
            setLinkIconClass(link, "project/message/@button.copy.iconClass", con);

            link.setAction("Copy" + i);

            // With i = 2 and minwizard = 3 the forward is "copy" + capid + "C2P3". With minwizard
            // 0 or less the "P" part is left out.
            StringBuilder forward = new StringBuilder();
            forward.append("copy");
            forward.append(capid);
            forward.append("C" + i); // TODO 定数化すること
            if (minwizard > 0) { // パラメータ設定
                forward.append("P");
                forward.append(minwizard);
            }
            link.setForward(forward.toString());

            link.setPermname(modelId);
            link.setPermactions("insert"); // auth permaction.

            // Copies with no condition, or an empty one, are always shown.
            String condition = condmap.get(i);
            if (StringUtils.isNotEmpty(condition) ) {
                link.setShowcondition(condition);
            }

            displaymodel.addContent(link);

            i++;
        }
    }

    // Type類
    // ----------------------------------------------------------
    public static final String getType(String modelId, String name, ElementContainer con) {
        // The detail types are checked in this order, and the first match decides. Only when none
        // match does the configured display type apply.
        if (Utils.isDetailType(modelId, name, con, "special-filename") ) {
            return "file";
        }
        if (Utils.isDetailType(modelId, name, con, "special-url") ) {
            return "url";
        }
        if (Utils.isDetailType(modelId, name, con, "special-mailaddress") ) {
            return "email";
        }
        if (Utils.isDetailType(modelId, name, con, "zipcode") ) {
            return "zipcode";
        }
        return IType.getIType(
            con.getModelitemValue(modelId, name, "presentation/displayitem/@type")
        );
    }

    /**
     * this method set displaytext
     * @param modelId
     * @param con
     * @param displaymodel
     */
    public static void setInsertHTML(String modelId, ElementContainer con, Displaymodel displaymodel) {
        String displayText = con.getModelValue(modelId, "presentation/displaymodel/displaytext/@content");
        if (StringUtils.isBlank(displayText)) {
            return;
        }

        Displaytext displaytext = DisplaytextFactory.createDisplaytext(modelId);
        // Any position value other than the first option, including a missing one, places the text
        // after the links.
        if (ropt.getValue("OPTION_presentation_displaymodel_displaytext_position_1_value")
                .equals(con.getModelValue(modelId, "presentation/displaymodel/displaytext/@position")) ) { // position
            displaytext.setPosition("beforeLink");
        }
        else {
            displaytext.setPosition("afterLink");
        }

        // The "rawContent:" prefix is stripped and marks the content as raw. For example,
        // "rawContent:<b>x</b>" stores "<b>x</b>".
        if (displayText.startsWith("rawContent:")) {
            displaytext.setRawContent(true);
            displaytext.setContent(StringUtils.substringAfter(displayText, "rawContent:"));
        }
        else {
            displaytext.setContent(displayText);
        }

        displaymodel.addContent(displaytext);
    }
}
