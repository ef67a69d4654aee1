package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Uifunction;
import jp.dravovio.jfc.gen.appschema.Updatelist;
import jp.dravovio.util.FileTemplateManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JavaScriptManager extends PresentationSourceGenerator {

    public static final String TemplatefilenameBase = "template" +
            File.separator + "html" + File.separator;
    protected Model smodel;
    protected Model pmodel;
    protected static Logger logger = LogManager.getLogger(JavaScriptManager.class.getName());
    protected String actiontype;
    protected List<Modelitem> checkboxSearchItems;
    protected boolean isJgroupnodeOrgChartDefined = false;
    protected List<IPanelChoice> displaymodelsContainingSeparatePhonenumberItem;
    protected List<Displaymodel> displaymodelsContainingfuriganaItem;
    /**
     * 表示項目ごとのUIファンクション定義
     */
    protected Map<Displayitem, List<Uifunction>> uifunctions;

    /**
     * フリガナ自動入力イベントが定義されているかを示します。
     */
    protected boolean isAutofillFuriganaDefined = false;

    /**
     * グリッド作成処理のテンプレートを読み込み、置換文字を置換した結果を返します。<br/>
     * <br/><テンプレートファイル名>
     * __javascript_createShowListGrid.html<br/>
     * __javascript_createUpdateListGrid.html<br/>
     * <br/>
     *
     * @param modelId
     * @param capitalizedModelId 先頭大文字モデルID
     * @param showListGridDisplaymodel
     * @param gridLinkSet
     * @param isBatchProcessingDefined
     * @return 置換後のテンプレート内容。モデルが存在しない場合は空文字
     */
    public String gCreateShowListGridFunc(String modelId, String capitalizedModelId, Displaymodel showListGridDisplaymodel, Set<Link> gridLinkSet, boolean isBatchProcessingDefined) {
        // A missing model is logged and yields an empty string, so the caller gets no grid
        // function and nothing else is built.
        Model showListGridModel = AppSchemaUtil.getModel(project, modelId);
        if (showListGridModel == null) {
            logger.warn("[Internal Error] " + modelId + " is not found. capitalizedModelId=" + capitalizedModelId + ",showListGridDisplaymodel=" + showListGridDisplaymodel);
            return "";
        }

        //
        // (1) テンプレート準備
        //
        boolean isSearchListGrid = StringUtils.startsWith(presentation.getIdref(), "searchList");
        Action searchListAction = AppSchemaUtil.getAction(project, presentation.getIdref());
        String filename = "";
        String funcName = capitalizedModelId;
        // show, searchList, updateList以外は対応しない。
        if (StringUtils.startsWith(presentation.getIdref(), "show") || isSearchListGrid) {
            filename = "__javascript_createShowListGrid.html";
            funcName += "ShowListGrid";
        } else if (StringUtils.startsWith(presentation.getIdref(), "updateList")) {
            filename = "__javascript_createUpdateListGrid.html";
            funcName += "UpdateListGrid";
        }
        String templatefilename = TemplatefilenameBase + filename;
        FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");
        tplman.setUseCommandFeature(true);

        //
        // (2) 置換文字置換
        //
        tplman.setContent("gridFuncName", funcName);
        tplman.setContent("modelId", modelId);
        tplman.setContent("capitalizedModelId", capitalizedModelId);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeys(showListGridModel);
        String pkeyName = AppSchemaUtil.createPrimaryKeyName(pkeys);
        tplman.setContent("idProperty", pkeyName);
        tplman.setContent("isUsePagination", String.valueOf(AppSchemaUtil.isContainsDisplaypageindex(showListGridDisplaymodel)));
        // Page options are set here from the action of the current presentation.
        // setGridForeignKeyProperty below may call setGridPageOption again with the child model's
        // showList action, which overwrites rowsPerPage and pageSizeOptions, so this order must
        // stay.
        setGridPageOption(searchListAction, tplman);
        tplman.setContent("isInTab", String.valueOf(showListGridDisplaymodel.getIsInTab()));
        tplman.setContent("batchProcessing", String.valueOf(isBatchProcessingDefined));
        tplman.setContent("isUseDeleteCheckbox", getUseDeleteCheckbox());
        setGridForeignKeyProperty(showListGridDisplaymodel, modelId, tplman);

        // A blank height becomes "auto"; anything else is taken as a pixel count, for example
        // "300" becomes "300px".
        String height = showListGridDisplaymodel.getShowListScrollHeight();
        if (StringUtils.isBlank(height)) {
            height = "auto";
        } else {
            height += "px";
        }
        tplman.setContent("height", height);
        // initSearch is the negation of isControlInitSearch, so the grid searches on load unless
        // the action controls its initial search.
        tplman.setContent("initSearch", String.valueOf(!AppSchemaUtil.isControlInitSearch(action)));
        tplman.setContent("isSearchListGrid", String.valueOf(isSearchListGrid));

        //
        // (3) linkを作成
        //
        StringBuilder links = new StringBuilder();
        // An empty link set renders as "[]". A non-empty set whose links are all non-click renders
        // as "[", a line break, indentation and "]".
        links.append("[");
        if (!gridLinkSet.isEmpty()) {
            links.append(CR);
            for (Link link : gridLinkSet) {
                String linkType = link.getType();
                // Only click links reach the template; every other link type is skipped.
                if (!"click".equals(linkType)) {
                    continue;
                }
                links.append("        ").append("{").append(CR);
                links.append("          ").append("type: '").append(linkType).append("',").append(CR);
                links.append("          ").append("action: '").append(link.getAction()).append("',").append(CR);
                // The forward name gets ".do" appended, for example forward "orderList" becomes
                // 'orderList.do'. Every entry ends with a comma, including the last one.
                links.append("          ").append("forward: '").append(link.getForward()).append(".do',").append(CR);
                links.append("        ").append("},").append(CR);
            }
            links.append("      ");
        }
        links.append("]");
        tplman.setContent("links", links.toString());

        //
        // (4) 出力
        //
        return tplman.getResult();
    }

    /**
     * スプレッドシート作成処理のテンプレートを読み込み、置換文字を置換した結果を返します。<br/>
     * <br/>
     * <テンプレートファイル名>
     * __javascript_createShowListSpreadsheet.html<br/>
     * __javascript_createUpdateListSpreadsheet.html<br/>
     * <br/>
     *
     * @param modelId
     * @param capitalizedModelId 先頭大文字モデルID
     * @param showListSpreadsheetDisplaymodel
     * @param updateListSpreadsheetDisplaymodel
     * @return 置換後のテンプレート内容。モデルが存在しない場合は空文字
     */
    public String gCreateShowListSpreadsheetFunc(String modelId, String capitalizedModelId, Displaymodel showListSpreadsheetDisplaymodel, Displaymodel updateListSpreadsheetDisplaymodel) {
        Model showListSpreadsheetModel = AppSchemaUtil.getModel(project, modelId);
        if (showListSpreadsheetModel == null) {
            logger.warn("[Internal Error] " + modelId + " is not found. capitalizedModelId=" + capitalizedModelId + ",showListSpreadsheetDisplaymodel=" + showListSpreadsheetDisplaymodel);
            return "";
        }

        //
        // (1) テンプレート準備
        //
        boolean isSearchListSpreadsheet = StringUtils.startsWith(presentation.getIdref(), "searchList");
        Action searchListAction = AppSchemaUtil.getAction(project, presentation.getIdref());
        String filename = "";
        String funcName = capitalizedModelId;
        // show, searchList, updateList以外は対応しない。
        if (StringUtils.startsWith(presentation.getIdref(), "show") || isSearchListSpreadsheet) {
            filename = "__javascript_createShowListSpreadsheet.html";
            funcName += "ShowListSpreadsheet";
        } else if (StringUtils.startsWith(presentation.getIdref(), "updateList")) {
            filename = "__javascript_createUpdateListSpreadsheet.html";
            funcName += "UpdateListSpreadsheet";
        }
        String templatefilename = TemplatefilenameBase + filename;
        FileTemplateManager tplman = new FileTemplateManager(templatefilename, "UTF-8");
        tplman.setUseCommandFeature(true);

        //
        // (2) 置換文字置換
        //
        tplman.setContent("spreadSheetFuncName", funcName);
        tplman.setContent("capitalizedModelId", capitalizedModelId);
        tplman.setContent("modelId", modelId);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeys(showListSpreadsheetModel);
        String pkeyName = AppSchemaUtil.createPrimaryKeyName(pkeys);
        tplman.setContent("idProperty", pkeyName);
        tplman.setContent("isUsePagination", String.valueOf(AppSchemaUtil.isContainsDisplaypageindex(showListSpreadsheetDisplaymodel)));
        setGridPageOption(searchListAction, tplman);

        String height = showListSpreadsheetDisplaymodel.getShowListScrollHeight();
        // Unlike the grid, a height containing "%" also becomes "auto", for example "50%" gives
        // "auto" and "400" gives "400px".
        if (StringUtils.isBlank(height) || StringUtils.contains(height, "%")) {
            height = "auto";
        } else {
            height += "px";
        }
        tplman.setContent("height", height);
        tplman.setContent("initSearch", String.valueOf(!AppSchemaUtil.isControlInitSearch(action)));
        tplman.setContent("isSearchListSpreadsheet", String.valueOf(isSearchListSpreadsheet));
        tplman.setContent("insertable", String.valueOf(!showListSpreadsheetDisplaymodel.getSpreadsheetPreventInsert()));
        tplman.setContent("deletable", String.valueOf(!showListSpreadsheetDisplaymodel.getSpreadsheetPreventDelete()));

        // These keys come from getPrimaryKey, a different call from the getPrimaryKeys used for
        // idProperty above.
        PrimaryKey[] primaryKeys = AppSchemaUtil.getPrimaryKey(AppSchemaUtil.getModel(project, modelId));
        tplman.setContent("editableColumnsWhenInsert", getEditableColumnsWhenInsert(primaryKeys, updateListSpreadsheetDisplaymodel));
        tplman.setContent("readonlyColumnsWhenInsert", getReadonlyColumnsWhenInsert(primaryKeys, updateListSpreadsheetDisplaymodel));

        // The columns hook is set only when an update-list display model exists. Without one, the
        // two column lists above are also empty strings.
        if (updateListSpreadsheetDisplaymodel != null) {
            setUpdateListSpreadsheetColumnsFunc(tplman, capitalizedModelId);
        }
        //
        // (3) 出力
        //
        return tplman.getResult();
    }


    /**
     * Splits the keys by their autoid flag: isAutoid=false gives keys the user enters, true gives
     * generated keys.
     */
    private Set<String> getPrimaryKeyNames(PrimaryKey[] primaryKeys, boolean isAutoid) {
        java.util.Set<String> primaryKeyNames = Stream.of(primaryKeys)
                .filter(p -> p.getAutoid() == isAutoid)
                .map(p -> p.getName())
                .collect(java.util.stream.Collectors.toSet());
        return primaryKeyNames;
    }

    /**
     * Lists columns editable on insert. These are the non-autoid key columns, plus items that are
     * read-only on update but not on insert.
     */
    private String getEditableColumnsWhenInsert(PrimaryKey[] primaryKeys, Displaymodel updateListSpreadsheetDisplaymodel) {
        return getDisplayitemNamesByReadonlyType(
                getPrimaryKeyNames(primaryKeys, false),
                updateListSpreadsheetDisplaymodel,
                new Function<String[], Boolean>() {
                    @Override
                    public Boolean apply(String[] readOnlyTypes) {
                        return (Arrays.asList(readOnlyTypes).contains("update")
                                && !Arrays.asList(readOnlyTypes).contains("insert"));
                    }
                });
    }

    /**
     * Lists columns read-only on insert. These are the autoid key columns, plus items that are
     * read-only on insert but not on update.
     */
    private String getReadonlyColumnsWhenInsert(PrimaryKey[] primaryKeys, Displaymodel updateListSpreadsheetDisplaymodel) {
        return getDisplayitemNamesByReadonlyType(
                getPrimaryKeyNames(primaryKeys, true),
                updateListSpreadsheetDisplaymodel,
                new Function<String[], Boolean>() {
                    @Override
                    public Boolean apply(String[] readOnlyTypes) {
                        return (Arrays.asList(readOnlyTypes).contains("insert")
                                && !Arrays.asList(readOnlyTypes).contains("update"));
                    }
                });
    }

    /**
     * Returns "" for a null display model. Only Displayitem entries are considered. A key name
     * listed in primaryKeyNames is always included, whatever its readonly types.
     */
    private String getDisplayitemNamesByReadonlyType(Set<String> primaryKeyNames, Displaymodel updateListSpreadsheetDisplaymodel, Function<String[], Boolean> checkReadonlyType) {
        if (updateListSpreadsheetDisplaymodel == null) {
            return "";
        }
        List<String> editableColumnsWhenInsert = new ArrayList<>();
        for (IDisplaymodelChoice idc : updateListSpreadsheetDisplaymodel.getContent()) {
            if (idc instanceof Displayitem) {
                Displayitem displayitem = (Displayitem) idc;
                if (primaryKeyNames.contains(displayitem.getName())) {
                    editableColumnsWhenInsert.add(displayitem.getName());
                } else {
                    String[] readOnlyTypes = displayitem.getReadonlytype();
                    // Items with no readonly types are never listed unless they are keys.
                    if (!(readOnlyTypes == null || readOnlyTypes.length == 0)) {
                        if (checkReadonlyType.apply(readOnlyTypes)) {
                            editableColumnsWhenInsert.add(displayitem.getName());
                        }
                    }
                }
            }
        }
        // Duplicates are dropped, keeping first-seen order. Each name is single-quoted, for
        // example id and code become "'id', 'code'".
        return editableColumnsWhenInsert.stream()
                .distinct()
                .map(name -> StringUtils.wrap(name, "'"))
                .collect(Collectors.joining(", "));
    }

    private void setUpdateListSpreadsheetColumnsFunc(FileTemplateManager tplman, String capitalizedModelId) {
        StringBuilder updateListColumnFunc = new StringBuilder();
        // For capitalizedModelId "Order" this gives "spreadSheet.getUpdateListSpreadsheetColumns =
        // window.getOrderUpdateListSpreadsheetColumns;".
        updateListColumnFunc.append("spreadSheet.getUpdateListSpreadsheetColumns = window.get")
                .append(capitalizedModelId)
                .append("UpdateListSpreadsheetColumns;");
        tplman.setContent("updateListSpreadsheetColumnsFunc", updateListColumnFunc.toString());
    }

    /**
     * 削除チェックボックスを使用するかを返します。
     *
     * @return "true"または"false"
     */
    protected String getUseDeleteCheckbox() {
        // updatelistで削除が無効とされている場合は使用しない。
        Updatelist updatelist = AppSchemaUtil.getUpdatelist(action);
        // An updatelist that disables delete wins over an existing delete action. With no
        // updatelist, only the delete action decides.
        if (updatelist != null && !updatelist.getUseDelete()) {
            return String.valueOf(Boolean.FALSE);
        }
        // update list対象モデルに対応する削除アクションが存在するかチェックする。
        Action delete_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "delete");
        if (delete_action != null) {
            return String.valueOf(Boolean.TRUE);
        }
        return String.valueOf(Boolean.FALSE);
    }

    /**
     * 一括処理が定義されているかをチェックします。
     *
     * @param gridLinkSet
     * @return 一括処理が定義されている場合true
     */
    private boolean isBatchProcessingDefined(Set<Link> gridLinkSet) {
        if (gridLinkSet.isEmpty()) {
            return false;
        }
        for (Link link : gridLinkSet) {
            // Only links of type "action" whose action name contains "All" count. The match is
            // case-sensitive.
            if ("action".equals(link.getType()) && StringUtils.contains(link.getAction(), "All")) {
                return true;
            }
        }

        return false;
    }

    private void setGridPageOption(Action searchListAction, FileTemplateManager tplman) {
        // Defaults are used when the action has no page definition.
        String rowsPerPage = "10";
        String pageSizeOptions = "[10,20,30]";
        Page page = AppSchemaUtil.getPage(searchListAction);
        if (page != null) {
            int size = page.getSize();
            // A size of zero or less keeps the default of 10 rows.
            if (size > 0) {
                rowsPerPage = String.valueOf(size);
            }

            // Once a page is defined, its option replaces the default list. For example, option
            // "5,10" gives "[5,10]", and a blank option gives "[]" rather than "[10,20,30]".
            StringBuilder options = new StringBuilder();
            options.append("[");
            if (StringUtils.isNotBlank(page.getOption())) {
                options.append(page.getOption());
            }
            options.append("]");
            pageSizeOptions = options.toString();
        }
        tplman.setContent("rowsPerPage", rowsPerPage);
        tplman.setContent("pageSizeOptions", pageSizeOptions);

    }

    /**
     * @param showListGridDisplaymodel
     * @param childModelId
     * @param tplman
     */
    private void setGridForeignKeyProperty(Displaymodel showListGridDisplaymodel, String childModelId, FileTemplateManager tplman) {
        // Reset to blank first so the template sees a non-foreign model whenever either early
        // return below is taken.
        tplman.setContent("isForeignModel", "");
        String parentModelId = showListGridDisplaymodel.getForeignKeyIdref();
        if (StringUtils.isBlank(parentModelId)) {
            return;
        }

        Model childStoreModel = AppSchemaUtil.getModel(project, childModelId);

        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(childStoreModel);
        if (fkeys == null || fkeys.length == 0) {
            return;
        }

        // Paging for a child grid follows the child model's showList action, overriding what the
        // caller already set.
        Action showListAction = AppSchemaUtil.getActionByModelIdAndType(project, childModelId, "showList");
        setGridPageOption(showListAction, tplman);
        setGridForeignKeyProperty(fkeys, parentModelId, childModelId, showListAction, tplman);
    }

    /**
     * 親モデルを参照する外部キーからforeignKeyPropertiesの定義文字列を作成し、テンプレートに設定します。<br/>
     * <br/>
     * @param fkeys
     * @param parentModelId
     * @param childModelId
     * @param childModelShowListAction
     * @param tplman
     */
    private void setGridForeignKeyProperty(ForeignKey[] fkeys, String parentModelId, String childModelId, Action childModelShowListAction, FileTemplateManager tplman) {
        // Set to "true" before the loop. If no key references the parent, the list is written but
        // has no entries.
        tplman.setContent("isForeignModel", "true");
        StringBuilder foreignKeyProperties = new StringBuilder();
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(childModelShowListAction);
        Model showListCpmodel = AppSchemaUtil.getConditionPModel(project, childModelShowListAction);
        for (ForeignKey fkey : fkeys) {
            String idref = fkey.getIdref();
            // Only keys that reference the parent model become entries.
            if (!parentModelId.equals(idref)) {
                continue;
            }
            List<String> conditionNames = new ArrayList<>();
            Condition condition = AppSchemaUtil.getCondition(conditionlist, fkey.getName());
            if (condition != null) {
                String name = condition.getName();
                // A BETWEEN condition yields two parameters, the name plus the start prefix and
                // the name plus the end prefix. Any other condition yields one. With no matching
                // condition, the list stays empty.
                if ("BETWEEN".equals(condition.getCond())) {
                    conditionNames.add(AppSchemaUtil.createNameAttribute(project, name + condition.getStartPrefix(), showListCpmodel));
                    conditionNames.add(AppSchemaUtil.createNameAttribute(project, name + condition.getEndPrefix(), showListCpmodel));
                } else {
                    conditionNames.add(AppSchemaUtil.createNameAttribute(project, name, showListCpmodel));
                }
            }
            String refname = fkey.getRefname();
            // A blank refname falls back to the key's own name.
            if (StringUtils.isBlank(refname)) {
                refname = fkey.getName();
            }
            setGridForeignKeyProperty(parentModelId, refname, fkey.getName(), conditionNames, foreignKeyProperties);
        }
        // The header is prepended after the loop because the entries are built first. The two
        // inserts at index 0 run in reverse order so the header ends up before the line break.
        foreignKeyProperties.insert(0, CR);
        foreignKeyProperties.insert(0, "foreignKeyProperties: [");
        foreignKeyProperties.append("      ").append("],");
        tplman.setContent("foreignKeyProperties", foreignKeyProperties.toString());
    }

    /**
     * @param idref
     * @param refname
     * @param name
     * @param conditionNames
     * @param foreignKeyProperties
     */
    private void setGridForeignKeyProperty(String idref, String refname, String name, List<String> conditionNames, StringBuilder foreignKeyProperties) {
        // Every entry and every condition parameter ends with a comma, including the last.
        foreignKeyProperties.append("        ").append("{").append(CR);
        foreignKeyProperties.append("          ").append("idref: '").append(idref).append("',").append(CR);
        foreignKeyProperties.append("          ").append("refname: '").append(refname).append("',").append(CR);
        foreignKeyProperties.append("          ").append("name: '").append(name).append("',").append(CR);
        foreignKeyProperties.append("          ").append("conditionParams: [").append(CR);
        for (String conditionName : conditionNames) {
            foreignKeyProperties.append("            ").append("'").append(conditionName).append("',").append(CR);
        }
        foreignKeyProperties.append("          ").append("],").append(CR);
        foreignKeyProperties.append("        ").append("},").append(CR);
    }

    protected void gInit_mobileFunc(StringBuilder sb, String tab) {
        // Each call gets a fixed two-space indent; the tab argument is not passed on.
        gInit_createBtnSearchClickEventFunc(sb, "  ");
        gInit_createOpenSearchListOverlayFunc(sb, "  ");
        gInit_setTouchScrollDisableEvent(sb, "  ");
    }

    /**
     * modelに表示対象の検索用チェック項目(storeref)が存在する場合、<br/>
     * その項目を記録し、チェックボックス検索ボタンのイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_createCheckboxSearchButtonEvent(StringBuilder sb, String tab) {
        // checkboxSearchItems is reassigned only past these early returns. Otherwise it keeps its
        // earlier value, which may be null.
        if (smodel == null) {
            return;
        }
        if ("show".equals(action.getType())) {
            return;
        }

        IModelChoice[] simc = smodel.getContent();
        if (simc == null || simc.length == 0) {
            return;
        }

        checkboxSearchItems = new ArrayList<Modelitem>();

        Modelitem mitem = null;
        Displayitem displayitem = null;
        for (int i = 0; i < simc.length; i++) {
            if (!(simc[i] instanceof Modelitem)) {
                continue;
            }
            mitem = (Modelitem) simc[i];
            if (!"storeref".equals(mitem.getType())) {
                continue;
            }
            Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            if (rel == null) {
                continue;
            }

            // Check-type relations count only when their UI is "search". Every other relation type
            // passes.
            if ("check".equals(rel.getType()) && !"search".equals(rel.getUi())) {
                continue;
            }

            // List-style presentations look the item up in their display condition (the search
            // part). All others look it up in the presentation itself.
            if (StringUtils.startsWith(presentation.getIdref(), "showList") || StringUtils.startsWith(presentation.getIdref(), "download") ||
                    StringUtils.startsWith(presentation.getIdref(), "searchList") || StringUtils.startsWith(presentation.getIdref(), "reportList")) {
                Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
                displayitem = AppSchemaUtil.getDisplayitem(mitem.getName(), displaycondition);
            } else {
                displayitem = AppSchemaUtil.getDisplayitem(mitem.getName(), presentation);
            }
            // Items without a display item, or with a hidden one, are left out.
            if (displayitem != null && !AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
                checkboxSearchItems.add(mitem);
            }
        }
        // No call is emitted when no item qualifies, but the empty list stays assigned.
        if (checkboxSearchItems.size() == 0) {
            return;
        }

        // JavaScript関数の呼び出しを追加
        sb.append(tab).append("setCheckboxSearchButtonEvent();").append(CR);
    }

    /**
     * jgroupnode[orgchart]の定義有無を判定してisJgroupnodeOrgChartDefinedに設定し、<br/>
     * 定義されている場合はボタンのイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_setJgroupnodeOrgChartButtonEvent(StringBuilder sb, String tab) {
        // The flag is reassigned on every call, so it always reflects the current smodel and
        // action.
        isJgroupnodeOrgChartDefined = AppSchemaUtil.isJgroupnodeOrgChartDefined(smodel, action);
        if (!isJgroupnodeOrgChartDefined) {
            return;
        }

        // JavaScript関数の呼び出しを追加
        sb.append(tab).append("setJgroupnodeOrgChartButtonEvent();").append(CR);
    }

    /**
     * insert/update/copy/showListの場合、分割電話番号項目を含む表示モデルを取得し、<br/>
     * 存在する場合は分割電話番号のイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_setSeparatePhonenumberEvent(StringBuilder sb, String tab) {
        if (presentation == null || this.pmodel == null || StringUtils.isBlank(this.actiontype)) {
            return;
        }
        // showList is accepted here without the updatelist condition used for furigana.
        if (!"insert".equals(this.actiontype) && !"update".equals(this.actiontype) && !"copy".equals(this.actiontype)
                && !"showList".equals(this.actiontype)) {
            return;
        }
        // The field is assigned only when all the checks above pass. Otherwise it keeps its
        // earlier value.
        displaymodelsContainingSeparatePhonenumberItem = AppSchemaUtil.getIpcsContainingSeparatePhonenumberItem(presentation);
        if (displaymodelsContainingSeparatePhonenumberItem.isEmpty()) {
            return;
        }

        // JavaScript関数の呼び出しを追加
        sb.append(tab).append("setSeparatePhonenumberEvent();").append(CR);
    }

    /**
     * insert/update/copy、またはupdatelistを持つshowListの場合、フリガナ項目を含む表示モデルを取得し、<br/>
     * 存在する場合はフリガナ自動入力のイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_setAutofillFuriganaEvent(StringBuilder sb, String tab) {
        if (presentation == null || this.pmodel == null || StringUtils.isBlank(this.actiontype)) {
            return;
        }
        if (!"insert".equals(this.actiontype) && !"update".equals(this.actiontype) && !"copy".equals(this.actiontype)
                && !("showList".equals(this.actiontype) && this.action.getUpdatelist())) {
            return;
        }
        displaymodelsContainingfuriganaItem = AppSchemaUtil.getDisplaymodelContainingFuriganaItem(presentation);
        if (displaymodelsContainingfuriganaItem.isEmpty()) {
            return;
        }

        // The flag is only ever set to true here, never reset by this method.
        isAutofillFuriganaDefined = true;

        // JavaScript関数の呼び出しを追加
        sb.append(tab).append("setAutofillFuriganaEvent();").append(CR);
    }

    /**
     * insert/update/copyの場合、UIファンクションが定義されていれば<br/>
     * UIファンクションのイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_setUifunctionEvent(StringBuilder sb, String tab) {
        if (presentation == null || this.pmodel == null || StringUtils.isBlank(this.actiontype)) {
            return;
        }
        // Unlike the phone-number and furigana events, showList never gets UI function events.
        if (!"insert".equals(this.actiontype) && !"update".equals(this.actiontype) && !"copy".equals(this.actiontype)) {
            return;
        }

        // uifunctions is not filled here. Null and empty both mean no call.
        if (uifunctions == null || uifunctions.isEmpty()) {
            return;
        }

        // JavaScript関数の呼び出しを追加
        sb.append(tab).append("setUifunctionEvent();").append(CR);
    }

    /**
     * presentationのidrefがsearchListで始まる場合、<br/>
     * 値を親画面に設定するボタンのクリックイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_createSetBtnSetValuesToParentClickEvent(StringBuilder sb, String tab) {
        if (presentation == null || !StringUtils.startsWith(presentation.getIdref(), "searchList")) {
            return;
        }
        sb.append(tab).append("setBtnSetValuesToParentClickEvent();").append(CR);
    }

    /**
     * モバイル向けのshowListの場合、<br/>
     * ツールバーの検索ボタンのクリックイベント設定処理の呼び出しを追加します。<br/>
     *
     * @param sb
     * @param tab
     */
    protected void gInit_createBtnSearchClickEventFunc(StringBuilder sb, String tab) {
        // Both conditions must hold: a mobile presentation and a showList action type.
        if (!AppSchemaUtil.isMobile(presentation)) {
            return;
        }

        if (!"showList".equals(actiontype)) {
            return;
        }

        sb.append(tab).append("setJfcToolBarBtnSearchClickEvent();").append(CR);
    }
}
