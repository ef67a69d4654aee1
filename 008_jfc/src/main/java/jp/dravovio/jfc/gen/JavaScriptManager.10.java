package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.FileTemplateManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds JavaScript source text for a screen: tabs, checkbox reset buttons, remaining-character
 * counters, batch buttons and charts. It works from the models, action and presentation held in
 * fields, which must be set before these methods run.
 */
public class JavaScriptManager extends PresentationSourceGenerator {

    /**
     * On a "/" file system this is "template/html/".
     */
    public static final String TemplatefilenameBase = "template" + File.separator + "html" + File.separator;

    protected Model smodel;
    protected Model pmodel;
    protected Model cmodel;
    protected Model cpmodel;
    protected String actiontype;

    protected Map<String, TabManager> tabManagerMap;

    protected List<Displayitem> textareaWithRemainingChars;

    protected List<Displaychart> displaycharts;

    /**
     * タブ情報もセットする
     * @param displayitemgroup
     * @param tabGroup
     * @param tabContainerId
     * @param defaultTabIds
     * @param selectTabConditions
     */
    protected void setDefaultTabIdInDisplayitemgroup(
            Displayitemgroup displayitemgroup, String tabGroup, Map<String/*tabcontainerId*/,String/*id*/> tabContainerId, Map<String, String> defaultTabIds, Map<String, LinkedHashMap<String, List<String>>> selectTabConditions) {

        // The key is the store model id and container id joined by "__"; "order" and "tab1" give
        // "order__tab1".
        String key = smodel.getId() + "__" + tabContainerId.get("id");

        if (displayitemgroup.getSelected()) defaultTabIds.put(key, displayitemgroup.getId());

        String condition = "";

        String selectTabCondition = displayitemgroup.getSelectTabCondition();
        if (StringUtils.isNotBlank(selectTabCondition)) {
            condition = selectTabCondition;
        }

        // A blank or missing condition still splits into one empty entry, so every group gets
        // registered under its id with an "" condition. setSelectTabCondition later skips that
        // entry because it has no ":" part.
        String[] conditions = condition.split(",");
        String[] conditionValues = null;
        for (String cdtn : conditions) {
            conditionValues = cdtn.split(":");
            if (conditionValues == null || conditionValues.length == 0) {
                continue;
            }

            LinkedHashMap<String, List<String>> _selectTabConditions = selectTabConditions.get(key);
            if (_selectTabConditions == null) {
                _selectTabConditions = new LinkedHashMap<>();
            }

            if (StringUtils.isBlank(cdtn)) {
                cdtn = "";
            }

            List<String> cdtns = _selectTabConditions.get(displayitemgroup.getId());
            if (cdtns == null) cdtns = new ArrayList<String>();
            cdtns.add(cdtn);
            _selectTabConditions.put(displayitemgroup.getId(), cdtns);

            selectTabConditions.put(key, _selectTabConditions);
        }

        // ネストしている場合
        boolean isNestedTab = false;
        IDisplayitemgroupChoice[] idmc = displayitemgroup.getContent();
        for (int i = 0; i < idmc.length; i++) {
            if ((idmc[i] instanceof Displayitemgroup) && ((Displayitemgroup)idmc[i]).getUseTab()) {
                if (!isNestedTab) {
                    isNestedTab = true;
                    // The shared tabContainerId map is overwritten with the first nested tab
                    // group's tabgroup. Every later nested group at this level reuses that id, and
                    // the caller still sees the new id after this returns.
                    tabContainerId.put("id", ((Displayitemgroup)idmc[i]).getTabgroup());
                }
                setDefaultTabIdInDisplayitemgroup((Displayitemgroup)idmc[i], tabGroup, tabContainerId, defaultTabIds, selectTabConditions);
            }
        }
    }

    /**
     * タブ情報もセットする
     * @param presentation
     * @param defaultTabIds
     * @param selectTabConditions
     */
    protected void setDefaultTabIdInPanelgroup(Presentation presentation, Map<String, String> defaultTabIds, Map<String, LinkedHashMap<String, List<String>>> selectTabConditions) {

        Panelgroup[] panelgroups = AppSchemaUtil.findPanelgroup(presentation);

        // タブグループがない場合は何もしない
        if (panelgroups == null) return;

        String key = null;
        for (Panelgroup panelgroup : panelgroups) {

            // The key is the capitalised model id plus the group name; "order" and "main" give
            // "Ordermain".
            key = SourceGenerator.capFirst(smodel.getId()) + panelgroup.getName();
            // An empty default is stored first so that every panel group gets an entry. If several
            // tab panels are marked selected, the last one wins.
            defaultTabIds.put(key, "");

            for (Panel panel : panelgroup.getPanel()) {
                if (!panel.getUseTab()) continue;
                if (panel.getSelected()) defaultTabIds.put(key, panel.getId());

                String selectTabCondition = panel.getSelectTabCondition();
                if (StringUtils.isBlank(selectTabCondition)) continue;
                String[] conditions = selectTabCondition.split(",");
                LinkedHashMap<String, List<String>> _selectTabConditions = null;
                for (String condition : conditions) {
                    _selectTabConditions = selectTabConditions.get(key);
                    if (_selectTabConditions == null) {
                        _selectTabConditions = new LinkedHashMap<>();
                    }

                    List<String> cdtns = _selectTabConditions.get(panelgroup.getName());
                    if (cdtns == null) cdtns = new ArrayList<String>();
                    cdtns.add(condition);
                    _selectTabConditions.put(panelgroup.getName(), cdtns);
                }
                // This is reached only after at least one condition, so the map is never null
                // here. Entries are keyed by panel group name, not panel id.
                selectTabConditions.put(key, _selectTabConditions);
            }
        }
    }

    /**
     * デフォルトタブを設定する<br>
     */
    protected void setDefaultTabId(Map<String, String> defaultTabIds) {

        for (Map.Entry<String, String> entry : defaultTabIds.entrySet()) {
            // "*" in a key becomes "_" to form the tabManagerMap key. Default ids and select
            // conditions for one container merge into the same TabManager.
            String tabContainerId = entry.getKey().replaceAll("\\*", "_");
            TabManager tabManager = tabManagerMap.get(tabContainerId);
            if (tabManager == null) tabManager = new TabManager();
            tabManager.setDefaultTabId(entry.getValue());
            tabManagerMap.put(tabContainerId, tabManager);
        }
    }

    /**
     * 表示タブの関連項目をタブに登録する<br>
     * @param selectTabConditions
     */
    protected void setSelectTabCondition(Map<String, LinkedHashMap<String, List<String>>> selectTabConditions) {

        Modelitem srcModelitem = null;
        String srcCtrlName = null;
        String srcModelitemType = null;
        Relation relation = null;

        for (Map.Entry<String, LinkedHashMap<String, List<String>>> entry : selectTabConditions.entrySet()) {
            String tabContainerId = entry.getKey().replaceAll("\\*", "_");
            TabManager tabManager = tabManagerMap.get(tabContainerId);
            if (tabManager == null) tabManager = new TabManager();

            LinkedHashMap<String, List<String>> conditionMap = entry.getValue();
            for (Map.Entry<String, List<String>> conditionEntry : conditionMap.entrySet()) {

                for (String conditionValue : conditionEntry.getValue()) {
                    String[] idValue = conditionValue.split(":");
                    if (idValue == null || idValue.length < 2) continue;

                    srcModelitem = AppSchemaUtil.getModelitem(idValue[0], smodel);
                    srcModelitemType = null;
                    if (srcModelitem != null) {
                        relation = AppSchemaUtil.getRelation(srcModelitem);
                        if (relation != null) srcModelitemType = relation.getType();
                    }

                    // Check and radio sources are named through the update-screen helper. All
                    // other items use the plain name attribute.
                    if ("check".equals(srcModelitemType) || "radio".equals(srcModelitemType)) {
                        srcCtrlName = JspBodyGeneratorDisplayitem_update.getCheckboxRadioREName(project, srcModelitem, pmodel);
                    } else {
                        srcCtrlName = AppSchemaUtil.createNameAttribute(project, idValue[0], pmodel, true);
                    }

                    // Conditions are "itemId:value". For "status:1" in group "tab2", this
                    // registers "1:tab2" under the control name built for status. Parts after the
                    // second ":" are ignored.
                    tabManager.addSelectTabCondition(srcCtrlName, idValue[1] + ":" + conditionEntry.getKey());
                }
            }
            tabManagerMap.put(tabContainerId, tabManager);
        }
    }

    /**
     * アクション区分がinsert,update,copyまたはshowの場合true、それ以外はfalseになる。<br>
     */
    protected String getTabSelectChildEnableFlag() {

        StringBuilder sb = new StringBuilder();
        // The result is one line, `    "enableSelectChild":true` or `false`, with no trailing
        // comma.
        sb.append("    ").append("\"enableSelectChild\":");
        // 連動許可フラグ設定
        if ("insert".equals(action.getType()) ||
                "update".equals(action.getType()) ||
                "copy".equals(action.getType()) ||
                "show".equals(action.getType())) {
            sb.append("true");
        } else {
            sb.append("false");
        }

        sb.append(CR);
        return sb.toString();
    }

    /**
     * 使用不可のリンクの非活性処理を行う初期化処理
     */
    protected void gInit_getDisableNoUseAnchor(StringBuilder sb, String tab) {

        if (presentation == null) {
            return;
        }
        // Only search-list screens get this call. The generated code reads window.opener, so it
        // depends on the page having an opener window.
        if (!StringUtils.startsWith(presentation.getIdref(), "searchList")) {
            return;
        }

        sb.append(tab).append("disableNoUseAnchor(window.opener.").append("getSearchListTarget").append("()").append(");").append(CR);
    }

    /**
     * 自画面のチェックボックスのリストを返す<br>
     * @param _pmodel 画面のモデル
     * @param _smodel 処理のモデル
     * @return
     */
    protected List<String> getCheckboxItemnames(Model _cmodel, Model _pmodel, Model _smodel) {

        List<String> checkboxItemnames = new ArrayList<String>();

        Modelitem modelitem = null;
        Modelitem sitem = null;
        for (IModelChoice imc : _pmodel.getContent()) {

            if (imc instanceof Modelitem) {
                modelitem = (Modelitem) imc;
                // && binds tighter than ||, so download always uses _cmodel. showList uses it only
                // when the idref does not start with "updateList". This test must stay the exact
                // negation of the one in getDisplayitemOfCheckbox and match the one in
                // getCheckboxLabelId.
                if ("showList".equals(action.getType()) && !StringUtils.startsWith(presentation.getIdref(), "updateList") || "download".equals(action.getType())) {
                    // 「showList」で「updateList」以外の場合、および「download」の場合は_cmodelで判定する
                    sitem = AppSchemaUtil.getModelitem(modelitem.getName(), _cmodel);
                } else {
                    sitem = AppSchemaUtil.getModelitem(modelitem.getName(), _smodel);
                }

                if (AppSchemaUtil.isCheckRelation(sitem)) {
                    checkboxItemnames.add(modelitem.getName());
                }
            }
        }

        return checkboxItemnames;
    }

    /**
     * 引数のモデル項目名から対応する画面項目を取得<br>
     * @param itemname
     * @return
     */
    protected Displayitem getDisplayitemOfCheckbox(String itemname) {

        Displayitem displayitem = null;

        // Screens other than lists and downloads find the item in the body panel. Lists and
        // downloads look in the display condition.
        if ((!"showList".equals(action.getType()) || StringUtils.startsWith(presentation.getIdref(), "updateList")) && !"download".equals(action.getType())) {
            Panel panel = AppSchemaUtil.findBodyPanel(presentation);
            for (IPanelChoice ipc : panel.getContent()) {
                displayitem = AppSchemaUtil.findDisplayitem(ipc, itemname);
                if (displayitem != null) break;
            }
            return displayitem;
        }
        Presentation target_presentation = presentation;
        // For a Calendarview screen, labels come from the first showList presentation of the same
        // model whose display condition has content. If none exists, the current presentation is
        // used.
        if (this.presentation.getIdref()!=null && this.presentation.getIdref().endsWith("Calendarview")) {
            Action[] _actions = AppSchemaUtil.getActionByModelId(project, this.action.getIdref());
            for (Action _action : _actions) {
                if("showList".equals(_action.getType())) {
                    Presentation[] presentations = AppSchemaUtil.getPresentation(project, _action);
                    boolean find = false;
                    for(Presentation _presentation : presentations) {
                        Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(_presentation);
                        if (displaycondition!=null && displaycondition.sizeContent()>0) {
                            target_presentation = _presentation;
                            find = true;
                            break;
                        }
                    }
                    if (find) break;
                }
            }
        }
        displayitem = AppSchemaUtil.getDisplayitem(itemname, AppSchemaUtil.findDisplaycondition(target_presentation));
        return displayitem;
    }

    /**
     * リセットの初期化処理
     */
    protected void gInit_createClearToggleButton(StringBuilder sb, String tab) {
        // This guard must match the one in gCreateCheckboxToggleButtonEventFunc, so the init call
        // is emitted only when that function is generated.
        if (pmodel == null || "show".equals(action.getType()) || (presentation.getIdref()!=null && presentation.getIdref().endsWith("Calendarview"))) {
            return;
        }
        sb.append(tab).append("setCheckboxToggleButtonEvent();").append(CR);
    }

    /**
     *  一括処理ボタンの活性/非活性処理<br>
     *  一括リンクが定義されていない場合は処理なし
     */
    protected void gInit_setBatchBtnDisabledEvent(StringBuilder sb, String tab) {

        if (action == null || !"showList".equals(action.getType())) {
            return;
        }
        Link[] links = AppSchemaUtil.findLink(presentation);
        if (links == null || links.length == 0) return;

        // 一括リンクが定義されているかどうかの判定
        boolean isBatchProcessDifined = false;
        for (Link link : links) {
            if (!"action".equals(link.getType())) continue;
            // A batch link is an action link whose action name ends with "All". The button event
            // is only emitted if at least one exists.
            if (StringUtils.endsWith(link.getAction(), "All")) {
                isBatchProcessDifined = true;
                break;
            }
        }
        if (!isBatchProcessDifined) return;
        sb.append(tab).append("setBatchBtnDisabledEvent();").append(CR);
    }

    /**
     * リセットボタンを作成する<br>
     */
    public String gCreateCheckboxToggleButtonEventFunc() {

        // Keep this guard the same as in gInit_createClearToggleButton, otherwise the generated
        // init calls a function that does not exist or the function goes unused.
        if (pmodel == null || "show".equals(action.getType())
                || (presentation.getIdref() != null && presentation.getIdref().endsWith("Calendarview"))) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        sb.append("function setCheckboxToggleButtonEvent() {").append(CR);
        sb.append("  ").append("setCheckboxToggleButtonClickEventFunc({").append(CR);
        sb.append(getCheckboxLabelIdFromThisModel());
        sb.append(getCheckboxLabelIdFromChildModel());
        sb.append("  ").append("});").append(CR);
        sb.append("}").append(CR);

        return sb.toString();
    }

    /**
     * 当該モデルのcheckboxのIDラベルを取得<br>
     * @return
     */
    protected String getCheckboxLabelIdFromThisModel() {

        return getCheckboxLabelId(getCheckboxItemnames(cmodel, pmodel, smodel), cmodel, cpmodel, pmodel, smodel);
    }

    /**
     * 子モデルのcheckboxのIDラベルを取得<br>
     * @return
     */
    protected String getCheckboxLabelIdFromChildModel() {

        // Child models are only gathered for screens other than lists and downloads.
        if ("showList".equals(action.getType()) || "download".equals(action.getType())) {
            // 「showList」の場合、および「download」の場合
            return "";
        }
        List<Displaymodel> childDisplaymodels = getChildDisplaymodel();
        if (childDisplaymodels.isEmpty()) return "";

        StringBuilder sb = new StringBuilder();
        for (Displaymodel childDisplaymodel : childDisplaymodels) {
            String idref = childDisplaymodel.getIdref();
            Model fpmodel = AppSchemaUtil.getModel(project, idref);
            Model fsmodel = AppSchemaUtil.getStoreModel(AppSchemaUtil.getModel(project, idref));
            // Null cmodel and cpmodel never get read here, because this path is only reached for
            // actions other than showList and download. Those actions always take the
            // _smodel/_pmodel branch in getCheckboxItemnames and getCheckboxLabelId.
            sb.append(getCheckboxLabelId(getCheckboxItemnames(null, fpmodel, fsmodel), null, null, fpmodel, fsmodel));
        }
        return sb.toString();
    }

    /**
     * 画面内の子モデルを取得<br>
     * @return
     */
    protected List<Displaymodel> getChildDisplaymodel() {

        List<Displaymodel> childDisplaymodels = new ArrayList<Displaymodel>();

        Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
        for (Displaymodel displaymodel : displaymodels) {
            String idref = displaymodel.getForeignKeyIdref();
            // Only display models with a foreign key reference count as children.
            if (StringUtils.isBlank(idref)) {
                continue;
            }

            childDisplaymodels.add(displaymodel);
        }

        return childDisplaymodels;
    }

    /**
     * @param checkboxItemnames
     * @param _cmodel
     * @param _smodel 処理のモデル
     * @return
     */
    protected String getCheckboxLabelId(List<String> checkboxItemnames, Model _cmodel, Model _cpmodel, Model _pmodel, Model _smodel) {

        if (checkboxItemnames.isEmpty()) return "";

        Model targetmodel = _smodel;
        boolean isUpdateList = action != null ? action.getUpdatelist() : false;
        if (isUpdateList) {
            // With updatelist set, items are looked up in the store model's "_ulp" variant; store
            // model "order" gives "order_ulp".
            targetmodel = AppSchemaUtil.getModel(project, AppSchemaUtil.getStoreModel(_smodel).getId() + "_ulp");
        }

        Displayitem displayitem = null;
        Modelitem sitem = null;
        String displayitemName = null;

        StringBuilder sb = new StringBuilder();

        for (String itemname : checkboxItemnames) {
            displayitem = getDisplayitemOfCheckbox(itemname);
            if (displayitem == null) continue;
            if (!displayitem.getClear()) continue;

            displayitemName = displayitem.getName();

            // 画面のモデルで検索
            Model model;
            if ("showList".equals(action.getType()) && !StringUtils.startsWith(presentation.getIdref(), "updateList") || "download".equals(action.getType())) {
                // 「showList」で「updateList」以外の場合、および「download」の場合
                model = _cpmodel;
                sitem = AppSchemaUtil.getModelitem(itemname, _cmodel);
                // In list conditions the item name carries a prefix, so "parent/child" becomes
                // "child" here.
                displayitemName = StringUtils.substringAfter(displayitemName, "/");
            } else {
                model = _pmodel;
                if (StringUtils.startsWith(presentation.getIdref(), "updateList")) {
                    Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(AppSchemaUtil.findBodyPanel(presentation));
                    for (Displaymodel displaymodel : displaymodels) {
                        IRNode node = displaymodel.getIdrefAsIRNode();
                        if (node instanceof Model) {
                            model = (Model) node;
                            break;
                        }
                    }
                }

                sitem = AppSchemaUtil.getModelitem(itemname, targetmodel);
                if (sitem == null) {
                    continue;
                }
            }

            // Each checkbox becomes one JS object entry such as `    "name": "Reload",`. A
            // trailing comma is left after the last entry.
            sb.append("    ").append("\"").append(AppSchemaUtil.createNameAttribute(project, sitem.getName(), model)).append("\": \"");

            String reloadItemName = StringUtils.capitalize(displayitemName);

            if (StringUtils.contains(displayitemName, "/")) {
                reloadItemName = StringUtils.capitalize(displayitemName) + StringUtils.capitalize(displayitem.getName().substring(displayitem.getName().indexOf("/") + 1));
            }

            // 画面表示時にリロードする項目の場合は名称を出力する
            if (!AppSchemaUtil.isSubmitOnChange(project, targetmodel, sitem, displayitem) && AppSchemaUtil.isNeedReload(project, targetmodel, sitem, displayitem)) {
                sb.append(reloadItemName);
            }

            sb.append("\",").append(CR);
        }

        return sb.toString();
    }

    /**
     * 残り文字数表示の初期化処理
     */
    protected void gInit_createShowNumOfRemainingCharEvent(StringBuilder sb, String tab) {

        if (pmodel == null || (smodel == null)) return;
        if ("show".equals(action.getType())
                || (presentation.getIdref() != null && presentation.getIdref().endsWith("Calendarview"))) {
            return;
        }

        Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
        if (presentations == null || presentations.length == 0) return;

        Displaymodel[] dmodels = null;
        Displayitem displayitem = null;
        List<Displayitem> displayitems = null;
        Panel bodyPanel = null;
        // The list is rebuilt on each call that gets past the guards above. An early return before
        // this point keeps whatever the previous call left.
        textareaWithRemainingChars = new ArrayList<Displayitem>();

        for (Presentation presentation :presentations) {
            bodyPanel = AppSchemaUtil.findBodyPanel(presentation);
            if (bodyPanel == null) continue;
            dmodels = AppSchemaUtil.findDisplaymodel(bodyPanel);
            if (dmodels == null || dmodels.length == 0) continue;
            for (Displaymodel dmodel : dmodels) {
                displayitems = AppSchemaUtil.getDisplayitems(dmodel);
                // 文字数の処理
                for (Displayitem _displayitem : displayitems) {
                    displayitem = _displayitem;
                    if (displayitem == null || AppSchemaUtil.isHiddenDisplayitem(displayitem)) continue;
                    // Only visible, editable textareas with a nonzero maxlength and the
                    // remaining-char option set are collected.
                    if (!"textarea".equals(displayitem.getType()) || displayitem.getMaxlength() == 0 || displayitem.getReadonly()
                            || !displayitem.getShowNumOfRemainingChar()) {
                        continue;
                    }
                    textareaWithRemainingChars.add(displayitem);
                }
            }
        }

        if (textareaWithRemainingChars.isEmpty()) return;

        sb.append(tab).append("setShowNumOfRemainingCharEvent();").append(CR);
    }

    protected void gInit_createDisplaychart(StringBuilder sb, String tab) {

        // Charts are only drawn for showList and show actions.
        if (!"showList".equals(actiontype) && !"show".equals(actiontype)) return;

        Displaychart[] displaychartArray = AppSchemaUtil.getDisplaycharts(presentation);
        if (displaychartArray==null || displaychartArray.length==0) {
        	return;
        }
        // This is the only place displaycharts is set, so gDrawChartsFunc outputs nothing unless
        // this ran first and found charts. An early return leaves any earlier list in place.
        displaycharts = Arrays.asList(displaychartArray);

        sb.append(tab).append("drawChart();").append(CR);
    }

    protected String gDrawChartsFunc() {
        if (displaycharts==null || displaycharts.isEmpty()) {
            return "";
        }

        final String templatefilename = TemplatefilenameBase + "__javascript_drawChart.html";

        StringBuilder formId = new StringBuilder();
        // An idref of "order" gives "conditionOrderCp".
        formId.append("condition").append(SourceGenerator.capFirst(action.getIdref())).append("Cp");

        StringBuilder drawChartFunctions = new StringBuilder();
        StringBuilder datasetFunctions = new StringBuilder();
        StringBuilder func = new StringBuilder();
        StringBuilder sb = new StringBuilder();

        for (Displaychart displaychart : displaycharts) {
            drawChartFunctions.append(this.getCreateChartFunc(displaychart));
            datasetFunctions.append(this.getDatasetFunc(displaychart));
            func.append(this.gDrawChartLabelsFunc(displaychart));
            func.append(this.gChartDatasetFunc(displaychart));

            FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");
            tplman.setUseCommandFeature(true);
            tplman.setContent("chartId", displaychart.getId());
            tplman.setContent("chartCanvasId", this.getChartCanvasId(displaychart));
            tplman.setContent("chartType", displaychart.getType());
            tplman.setContent("chartDatasetLabelFuncName", this.getChartDatasetLabelFuncName(displaychart));
            String datasetLabel = "";
            if (StringUtils.isNotBlank(displaychart.getLabel())) {
                datasetLabel = displaychart.getLabel();
            }
            tplman.setContent("chartDatasetLabel", datasetLabel);
            tplman.setContent("chartDatasetColorFuncName", this.getChartDatasetColorFuncName(displaychart));
            tplman.setContent("chartDatasetColor", this.getChartDatasetColor(displaychart));
            tplman.setContent("chartDatasetBgColorFuncName", this.getChartDatasetBgColorFuncName(displaychart));
            tplman.setContent("chartDatasetBorderColorFuncName", this.getChartDatasetBorderColorFuncName(displaychart));
            tplman.setContent("datasetFunctions", datasetFunctions.toString());
            tplman.setContent("formId", formId.toString());
            func.append(tplman.getResult());

            // The dataset functions are reset after each chart, so each template gets only its own
            // chart's dataset function. drawChartFunctions, by contrast, collects every chart's
            // function for gChartFunctionsForScreen.
            datasetFunctions = new StringBuilder();
        }

        sb.append(this.gChartFunctionsForScreen(formId.toString(), drawChartFunctions.toString()));
        sb.append(this.gCommonChartFunctions());
        sb.append(func.toString());

        return sb.toString();
    }

    /**
     * カラーコードを出力
     */
    protected String getChartDatasetColor(Displaychart displaychart) {
        if (StringUtils.isBlank(displaychart.getColor())) {
            // A blank color gives [""]; "red,blue" gives ["red","blue"]. Values are not trimmed,
            // so "red, blue" gives ["red"," blue"].
            return "[\"\"]";
        }
        StringBuilder datasetColor = new StringBuilder();
        datasetColor.append("[");
        int i = 1;
        for (String color : displaychart.getColor().split(",")) {
            if (i > 1) {
                datasetColor.append(",");
            }
            datasetColor.append("\"").append(color).append("\"");
            i++;
        }
        datasetColor.append("]");
        return datasetColor.toString();
    }

    /**
     * チャートの出力データのラベル群を取得
     */
    protected String gDrawChartLabelsFunc(Displaychart displaychart) {
        // Action types other than showList and show produce no label function.
        if ("showList".equals(this.actiontype)) {
            return this.gDrawChartLabelsFuncForShowList(displaychart);
        } else if ("show".equals(this.actiontype)) {
            return this.gDrawChartLabelsFuncForShow(displaychart);
        } else {
        	return "";
        }
    }

}
