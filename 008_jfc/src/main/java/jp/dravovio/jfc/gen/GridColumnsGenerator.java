/*
 * Builds the column definitions of a list grid from the application schema and renders them either
 * as indented JSON-style text or as Java source that rebuilds the same structure. The constructor
 * walks the candidate actions and stores the first presentation that holds a grid displaymodel,
 * together with its grid displaymodels, in shared fields; it throws when none is found.
 * createGridColumns then turns each grid displaymodel into an ordered list of column maps, with
 * row-button columns first and then one map per display item. The toJsonString overloads and the
 * toJsonJavaCode overloads each dispatch on the runtime type of every value, and JSFunction values
 * render as JavaScript function text in both forms.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.core.util.CollectionUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Buttonfield;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.gen.appschema.Sortkey;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * グリッドのカラムをテーブルモデルから取得する.
 */
public class GridColumnsGenerator implements ISourceVariable {

    /**
     * Per-instance logger, written only at debug level for the idref trace and for a missing grid
     * presentation.
     */
    protected Logger logger = LogManager.getLogger(GridColumnsGenerator.class.getName());

    /**
     * Set once in init and read by every schema lookup that follows.
     */
    protected Project project;

    /**
     * Stays null until createShowListGridDisplaymodels(Action) finds a presentation with at least
     * one grid displaymodel. The constructor throws if it is still null, and
     * gCreateGetGridColumsFunc adds no columns while it is null.
     */
    protected Presentation presentation;

    /**
     * Source of the updatelist flag in getActions and of the row buttons in setButtonField; its id
     * is also used in the not-found message.
     */
    protected Model model;
    
    /**
     * Its id selects the showList or update-list actions and the sort keys. It is also the model
     * searched for zipcode address fields and for the refresh checks.
     */
    protected Model smodel; // テーブルモデル
    
    /**
     * Looked up by bundle name in init.
     */
    protected ResourceManager rman;
    
    /** 1モデルに1リストのみ */
    List<Displaymodel> showListGridDisplaymodels;

    /**
     * Tries the actions in the order getActions returns them and stops at the first one that
     * yields a grid, so an earlier action wins. Construction fails with IllegalStateException
     * otherwise, so a built instance always has presentation and showListGridDisplaymodels set
     * together.
     */
    public GridColumnsGenerator(Project project, Model smodel, Model model){
        // Must run before the action loop, because the lookups in createShowListGridDisplaymodels
        // read project.
        init(project, smodel, model);
        
        List<Action> actions = getActions(project, smodel, model);
        for (Action action : actions) {
            createShowListGridDisplaymodels(action);
            if (presentation != null) {
                break;
            }
        }

        if (presentation == null) {
            logger.debug("grid presentation not found: " + model.getId());
            throw new IllegalStateException("grid presentation not found: " + model.getId());
        }
    }

    /**
     * For an update-list model this returns a one-element list holding the update-list action of
     * smodel. Otherwise it returns every showList action of smodel that is not itself flagged as
     * an update list.
     */
    public static List<Action> getActions(Project project, Model smodel, Model model) {
        ArrayList<Action> actionList = new ArrayList<Action>();
        // 一覧更新モデルの場合
        if (model.getUpdatelist()) {
            Action action = AppSchemaUtil.getUpdateListActionByModelId(project, smodel.getId());
            actionList.add(action);
            return actionList;
        }
        
        Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project, smodel.getId(), "showList");
        for (Action action : actions) {
            // Dropping update-list actions keeps an ordinary model from picking up the grid of an
            // update-list screen.
            if (action.getUpdatelist() == false) {
                actionList.add(action);
            }
        }
        return actionList;
    }
    
    private void init(Project project, Model smodel, Model model) {
        this.project = project;
        this.model = model;
        this.smodel = smodel;
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /**
     * Returns an empty string when createGridColumns finds no grid; otherwise returns the columns
     * as text whose closing bracket sits at the basetab indent.
     */
    public String process(String basetab) {
        List<Map<String, Object>> gridColumns = createGridColumns();
        if (gridColumns == null) {
            return "";
        }
        // gridColumns is a List of Map and not a List of Object, so this call resolves to the
        // Object overload, which then dispatches to the List overload. Output starts from the
        // basetab indent.
        return toJsonString(basetab, gridColumns);
    }

    /**
     * A column list is built for every grid displaymodel, but only the first one is returned.
     * Returns null when there is none.
     */
    public List<Map<String, Object>> createGridColumns() {
        List<List<Map<String, Object>>> gridColumnsList = gCreateShowListGridFunc(showListGridDisplaymodels);
        if (gridColumnsList.size() < 1) {
            return null;
        }
        return gridColumnsList.get(0);
    }

    /**
     * Checks the action's presentations in order. The first one with any grid displaymodel is
     * stored in the fields and its list is returned. Returns null and leaves the fields untouched
     * when the action has no presentations or none of them holds a grid.
     */
    private List<Displaymodel> createShowListGridDisplaymodels(Action action) {
        Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
        if (presentations == null || presentations.length == 0) {
            return null;
        }

        for (Presentation pres : presentations) {
            // このモデルに1リストのみ
            List<Displaymodel> displaymodels = createShowListGridDisplaymodels(action, pres);
            // This is the only place where presentation and showListGridDisplaymodels are
            // assigned, and they are always assigned together.
            if (displaymodels.size() > 0) {
                presentation = pres;
                showListGridDisplaymodels = displaymodels;
                return displaymodels;
            }
        }

        return null;
    }

    /**
     * Gathers the displaymodels of the presentation's body panel whose showList display type is
     * grid and whose content is non-null. An empty list means there is no grid, and callers test
     * for that instead of null.
     */
    private List<Displaymodel> createShowListGridDisplaymodels(Action action, Presentation presentation) {

        String actiontype = action.getType();
        String id = action.getId();

        List<Displaymodel> showListGridDisplaymodels = new ArrayList<Displaymodel>();
        if (presentation == null) {
            return showListGridDisplaymodels;
        }

        // Only show and showList actions can carry a grid; any other action type gives an empty
        // list.
        if (("showList".equals(actiontype) == false)
            && ("show".equals(actiontype) == false)) {
            return showListGridDisplaymodels;
        }

        Panel bodyPanel = AppSchemaUtil.findBodyPanel(presentation);
        if (bodyPanel == null) {
            return showListGridDisplaymodels;
        }

        Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(bodyPanel);
        
        // For actions whose id starts with searchList, the mobile search-list displaymodels are
        // appended after the body-panel ones, so they can also supply a grid.
        if (StringUtils.startsWith(id, "searchList")) {
        	Displaymodel[] searchListMobileDisplaymodels = AppSchemaUtil.getSearchListMobileDisplaymodel(project, id);
            if (searchListMobileDisplaymodels != null) {
            	// The array is copied into an ArrayList because the list from Arrays.asList is
            	// fixed-size and would reject addAll.
            	List<Displaymodel> displaymodelList = new ArrayList<Displaymodel>(Arrays.asList(displaymodels));
            	displaymodelList.addAll(Arrays.asList(searchListMobileDisplaymodels));
            	displaymodels = displaymodelList.toArray(new Displaymodel[0]);
            }
        }
        
        // gridは1モデルに1つのみ
        if (displaymodels == null || displaymodels.length == 0) {
            return showListGridDisplaymodels;
        }

        for (Displaymodel displaymodel : displaymodels) {
            // Both the grid display type and non-null content are required, since
            // gCreateGetGridColumsFunc iterates the content directly.
            if ("grid".equals(displaymodel.getShowListDisplayType())) {
                IDisplaymodelChoice[] idc = displaymodel.getContent();
                if (idc != null) {
                    showListGridDisplaymodels.add(displaymodel);
                }
            }
        }

        return showListGridDisplaymodels;
    }

    /**
     * Returns one column list per displaymodel, in input order. An empty input gives an empty
     * result, which makes createGridColumns return null.
     */
    public List<List<Map<String, Object>>> gCreateShowListGridFunc(List<Displaymodel> showListGridDisplaymodels) {
        List<List<Map<String, Object>>> gridColumnsList = new ArrayList<List<Map<String, Object>>>();
        if (showListGridDisplaymodels.isEmpty()) {
            return gridColumnsList;
        }

        for (Displaymodel showListGridDisplaymodel : showListGridDisplaymodels) {
            // A fresh list for each displaymodel keeps the columns of different grids apart.
            ArrayList<Map<String, Object>> gridColumns = new ArrayList<Map<String, Object>>();
            gCreateGetGridColumsFunc(showListGridDisplaymodel, gridColumns);
            gridColumnsList.add(gridColumns);
        }

        return gridColumnsList;
    }

    /**
     * 行ボタンをセットする
     * 
     * @param gridColumns グリッドカラム定義
     * @param isUpdateList  一覧更新フラグ
     */
    protected void setButtonField(List<Map<String, Object>> gridColumns, boolean isUpdateList) {
        // 行ボタン
        List<Buttonfield> bfs = AppSchemaUtil.getButtonfield(model);
        // Adds one fixed column per row button of model: the id is the button name, the field is
        // its link label, the header is empty, sorting is off, and both header and cell are
        // centered. These columns are added before any item column and do not depend on the grid.
        for (Buttonfield bf : bfs) {
            Map<String, Object> buttonField = CollectionUtils.toMap(new Object[][] {
                {"id", bf.getName()},
                {"field", bf.getLink().getLabel()},
                {"label", ""},
                {"sortable", false},
                {"style", CollectionUtils.toMap(new Object[][] {
                    {"label", CollectionUtils.toMap(new Object[][] {
                        {"textAlign", "center"},
                        {"verticalAlign", "middle"},
                    })},
                    {"value", CollectionUtils.toMap(new Object[][] {
                        {"textAlign", "center"},
                        {"verticalAlign", "middle"},
                    })},
                })},
            });
            gridColumns.add(buttonField);
        }
    }

    /**
     * Collects the sort key contents of smodel's showList action. Returns an empty set when that
     * action has no sort or no sort keys, which makes every item column unsortable.
     */
    protected Set<String> getSortKeyItems() {
        Set<String> sortKeyItems = new HashSet<String>();

        Sort sort = AppSchemaUtil.getSort(AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList"));
        if (sort == null) {
            return sortKeyItems;
        }
        Sortkey[] sortKeys = sort.getSortkey();
        if (sortKeys == null) {
            return sortKeyItems;
        }
        for (int i = 0; i < sortKeys.length; i++) {
            // The raw key content is stored, and setGridItemSortable compares it with the full
            // displayitem name, not with the child part used as the column id.
            sortKeyItems.add(sortKeys[i].getContent());
        }
        return sortKeyItems;
    }

    /**
     * Writes sortable false unless all three conditions hold: the item name is a sort key, the
     * store model has the item, and that item is not transient. When they all hold, the sortable
     * key is left out entirely.
     */
    protected void setGridItemSortable(Displayitem displayitem, Modelitem storeModelitem, Set<String> sortKeyItems, Map<String, Object> gridColumn) {
        if (sortKeyItems.contains(displayitem.getName())
            && storeModelitem != null && storeModelitem.getTransient() == false) {
            return;
        }
        gridColumn.put("sortable", Boolean.FALSE);
    }

    /**
     * Appends the row-button columns and then one ordered map per Displayitem of the grid. The
     * idref suffix decides whether the grid is an update list, which enables editable widget types
     * and the storeref cell getter.
     */
    protected void gCreateGetGridColumsFunc(Displaymodel showListGridDisplaymodel, ArrayList<Map<String, Object>> gridColumns) {
        if (presentation == null) {
            return;
        }

        String idref = showListGridDisplaymodel.getIdref();
        String modelId = "";
        boolean isUpdateList = false;

        if (logger.isDebugEnabled()) {
            logger.debug("idref " + idref);
        }

        // For example, an idref of order_lp gives modelId order, and order_ulp gives order with
        // isUpdateList true. The _lp test runs first.
        if (StringUtils.contains(idref, "_lp")) {
            modelId = StringUtils.substringBefore(idref, "_lp");

        }
        else if (StringUtils.contains(idref, "_ulp")) {
            modelId = StringUtils.substringBefore(idref, "_ulp");
            isUpdateList = true;
        }

        // 行ボタン
        setButtonField(gridColumns, isUpdateList);

        // The presentation model supplies fallback labels and widget settings; the store model
        // behind it supplies sortability, text-area detection and relations.
        Model presentationModel = AppSchemaUtil.getModel(project, modelId, "presentation");
        Model storeModel = AppSchemaUtil.getStoreModel(presentationModel);

        IDisplaymodelChoice[] idc = showListGridDisplaymodel.getContent();

        // ソートキー設定
        Set<String> sortKeyItems = getSortKeyItems();
        
        // Sort keys are read once per grid, before this loop. Content entries that are not a
        // Displayitem produce no column.
        for (int i = 0; i < idc.length; i++) {
            if (!(idc[i] instanceof Displayitem)) {
                // 展開型は対応していない
                continue;
            }
            Displayitem displayitem = (Displayitem) idc[i];
            
            // 非表示項目は一覧更新画面の場合のみ出力する
            if (AppSchemaUtil.isHiddenDisplayitem(displayitem) && !StringUtils.startsWith(presentation.getIdref(), "updateList")) continue;

            // LinkedHashMap keeps insertion order, so the keys are written as id, field, label,
            // sortable, style, then the widget keys and get.
            Map<String, Object> gridColumn = new LinkedHashMap<String, Object>();

            // Both id and field take only the child part of the item name, while every model
            // lookup below uses the full name.
            String displayitemName = AppSchemaUtil.getChildPart(displayitem.getName());
            gridColumn.put("id", displayitemName);
            gridColumn.put("field", displayitemName);

            String label = displayitem.getLabelname();
            Modelitem presentationModelitem = AppSchemaUtil.getModelitem(displayitem.getName(), presentationModel);

            // The label falls back to the presentation model item's label when the displayitem's
            // own label is blank, and to an empty string when that item is missing.
            if (StringUtils.isBlank(label)) {
                if (presentationModelitem != null) {
                    label = presentationModelitem.getLabel();
                }
                else {
                    label = "";
                }
            }
            gridColumn.put("label", label);

            // May be null when the store model has no such item; setGridItemSortable then marks
            // the column unsortable.
            Modelitem storeModelitem = AppSchemaUtil.getModelitem(displayitem.getName(), storeModel);
            setGridItemSortable(displayitem, storeModelitem, sortKeyItems, gridColumn);

            // スタイルは<label>と<value>を分ける
            LinkedHashMap<String, String> labelStylesMap = new LinkedHashMap<String, String>();
            // Header styles are added only for non-blank header alignment, vertical alignment and
            // label width.
            if (StringUtils.isNotBlank(displayitem.getThalign())) {
                labelStylesMap.put("textAlign", displayitem.getThalign());
            }
            if (StringUtils.isNotBlank(displayitem.getThvalign())) {
                labelStylesMap.put("verticalAlign", displayitem.getThvalign());
            }
            
            if(StringUtils.isNotBlank(displayitem.getLabelwidth())){
                labelStylesMap.put("width", displayitem.getLabelwidth());
            }

            LinkedHashMap<String, String> valueStylesMap = new LinkedHashMap<String, String>();
            // left以外の場合のみ指定する
            if (!"left".equals(displayitem.getAlign())) {
                valueStylesMap.put("textAlign", displayitem.getAlign());
            }
            if (StringUtils.isNotBlank(displayitem.getValign())) {
                valueStylesMap.put("verticalAlign", displayitem.getValign());
            }
            // テキストエリアの場合whiteSpace
            if (AppSchemaUtil.detectTextArea(storeModelitem, storeModel, project)) {
                // The CSS value pre keeps the line breaks of text-area values inside the cell.
                valueStylesMap.put("whiteSpace", "pre");
            }

            // Empty label or value maps are left out, but style itself is always set, so a plain
            // item renders as an empty object.
            LinkedHashMap<String, Map<String, String>> styleMap = new LinkedHashMap<String, Map<String, String>>();
            if (labelStylesMap.size() > 0) {
                styleMap.put("label", labelStylesMap);
            }
            if (valueStylesMap.size() > 0) {
                styleMap.put("value", valueStylesMap);
            }
            gridColumn.put("style", styleMap);

            // Used both to pick the widget type and to decide whether the storeref getter below is
            // needed.
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(storeModelitem);

            // 入力部品の種別を設定する
            setWidgetTypeInGrid(isUpdateList, displayitem, relation, presentationModelitem, gridColumn);

            if (isUpdateList) {
                // In the update-list grid, a storeref item with a relation holds an array of
                // options. The getter joins the content of the options whose choose flag is set.
                // For example, options A chosen, B not chosen and C chosen give the text A,C.
                if (storeModelitem != null && "storeref".equals(storeModelitem.getType()) && relation != null) {
                    // 選択済みの値をカンマ区切りでセルに表示する
                    gridColumn.put("get", new JSFunction(
                                new String[] {"item"},
                                new String[] {
                                    "var values = item[this.field];",
                                    "if (!(values instanceof Array) || values.length === 0) {",
                                    "  return '';",
                                    "}",
                                    "var cellValues = [];",
                                    "for (var i=0,l=values.length; i<l; i++) {",
                                    "  var value = values[i];",
                                    "  if (!value['choose']) {",
                                    "    continue;",
                                    "  }",
                                    "  cellValues.push(value['content']);",
                                    "}",
                                    "return cellValues.join();",
                                }));

                }
            }

            // The column is added last, after the widget and getter keys are set.
            gridColumns.add(gridColumn);
        }

    }

    /**
     * Returns true on the first of three checks that holds: the item needs a reload, an
     * auto-calculation in smodel uses the item, or other items refer to it through a ref relation.
     * The later lookups are skipped once one check succeeds.
     */
    protected boolean isUpdateListGridNeedsRefresh(Project project, Model smodel, Modelitem storeModelitem, Displayitem displayitem) {

        if (AppSchemaUtil.isNeedReload(project, smodel, storeModelitem, displayitem)) {
            return true;
        }

        if (AppSchemaUtil.hasAutocalcUsingModelitem(smodel, storeModelitem, project)) {
            return true;
        }

        // 対象項目参照先の項目取得
        Modelitem[] ref_mitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, storeModelitem);
        if ((ref_mitems != null) && (ref_mitems.length > 0)) {
            return true;
        }

        return false;

    }

    /**
     * A bar gauge applies in a normal grid, or in an update list only when the item is read-only.
     * Otherwise only editable update-list items get a type; read-only update-list items and all
     * other normal-grid items get no widget keys at all. Here modelitem is the presentation model
     * item.
     */
    protected void setWidgetTypeInGrid(boolean isUpdateList, Displayitem displayitem, Relation relation, Modelitem modelitem, Map<String, Object> gridColumn) {
        // バーグラフ
        if ((isUpdateList == false && displayitem.getBarGauge())
            || (isUpdateList && displayitem.getReadonly() && displayitem.getBarGauge())) {

            setBarGaugeProps(displayitem, gridColumn);
            return;
        }

        // 一覧更新のみ
        if (isUpdateList && displayitem.getReadonly() == false) {
            // 出力時カレンダー付きの場合
            String type;
            // Calendar input takes precedence over both the displayitem type and the relation
            // type.
            if (modelitem != null && modelitem.getCalendarinput()) {
            	type = "dateTextbox";
            } else {
                type = displayitem.getType();
            	
            	// 擬似チェックボックス以外はリレーションの種別を使う
				if (!"pseudo_checkbox".equals(type) && relation != null) {
					// For example, a displayitem typed text whose store item has a relation takes
					// the relation's type instead; pseudo_checkbox is kept so that its check value
					// is still written below.
					type = AppSchemaUtil.getRelationType(relation, project);
				}

            }

            // fileは表示しない
            if ("file".equals(type)) {
                // A file item returns before any key is written, so its column has no type, format
                // or hidden flags.
                return;
            }
            gridColumn.put("type", type);

            if ("pseudo_checkbox".equals(type)) {
            	gridColumn.put("pseudoCheckValue", displayitem.getPseudoCheckboxValue());
            }

            // The item is looked up again by name in smodel to read its address field, and
            // addressItemId is set only when that field is non-blank.
            if ("zipcode".equals(type)) {
                // 郵便番号検索と住所を紐づける
                String addressfield = AppSchemaUtil.getAddressfield(AppSchemaUtil.getModelitem(modelitem.getName(), smodel));
                if (StringUtils.isNotBlank(addressfield)) {
                    gridColumn.put("addressItemId", addressfield);
                }
            }

            // The format is written before the hidden and search handling, so a hidden date or
            // number column still keeps its format.
            setInputFormat(displayitem, type, gridColumn);

            // The hidden and search branches exclude each other: a hidden item never gets a search
            // window, even when its type is search.
            if (AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
                gridColumn.put("hidden", Boolean.TRUE);
                // 非表示のまま再表示させない
                gridColumn.put("unhidable", Boolean.TRUE);
            }
            else if ("search".equals(type)) {
                // 検索窓の場合
                Map<String, Object> searchWindowMap = new LinkedHashMap<String, Object>();
                // For example, an action named custSearch gives custSearch.do; contentElement
                // comes from the relation's role content.
                searchWindowMap.put("actionName", displayitem.getAction() + ".do");
                searchWindowMap.put("contentElement", relation.getRolecontent());

                Map<String, Object> sizeMap = new LinkedHashMap<String, Object>();
                // Width and height are written as the displayitem returns them, so toJsonString
                // renders them as quoted strings.
                sizeMap.put("width", displayitem.getSearchListWindowWidth());
                sizeMap.put("height", displayitem.getSearchListWindowHeight());

                searchWindowMap.put("size", sizeMap);
                gridColumn.put("searchWindow", searchWindowMap);
            }

        }

    }

    /**
     * Only dateTextbox and number columns can get a format, taken from the date format or the
     * number format respectively. A blank or absent format leaves the key out.
     */
    protected void setInputFormat(Displayitem displayitem, String type, Map<String, Object> gridColumn) {
        if (("dateTextbox".equals(type) == false) && ("number".equals(type) == false)) {
            return;
        }

        String format = null;
        if ("dateTextbox".equals(type) && StringUtils.isNotBlank(displayitem.getDateformat())) {
            format = displayitem.getDateformat();
        }
        else if ("number".equals(type) && StringUtils.isNotBlank(displayitem.getNumberformat())) {
            format = displayitem.getNumberformat();
            // toJsonString writes strings without escaping, so a single backslash in a number
            // format is written as two. The emitted text then reads back as one backslash, for
            // example \#,##0 is output as \\#,##0.
            format = StringUtils.replace(format, "\\", "\\\\");
        }

        if (StringUtils.isBlank(format)) {
            return;
        }

        gridColumn.put("format", format);
    }

    /**
     * Always sets type barGauge. barGaugeProps is added only when at least one of unit, maximum
     * and color is non-blank, and each value is written as a string.
     */
    protected void setBarGaugeProps(Displayitem displayitem, Map<String, Object> gridColumn) {
        gridColumn.put("type", "barGauge");
        Map<String, String> barGaugePropsMap = new LinkedHashMap<String, String>();
        if (StringUtils.isNotBlank(displayitem.getBarGaugeUnit())) {
            barGaugePropsMap.put("unit", displayitem.getBarGaugeUnit());
        }
        if (StringUtils.isNotBlank(displayitem.getBarGaugeMaxValue())) {
            barGaugePropsMap.put("maximum", displayitem.getBarGaugeMaxValue());
        }
        if (StringUtils.isNotBlank(displayitem.getBarGaugeColor())) {
            barGaugePropsMap.put("color", displayitem.getBarGaugeColor());
        }
        if (barGaugePropsMap.size() > 0) {
            gridColumn.put("barGaugeProps", barGaugePropsMap);
        }
    }

    /**
     * Each element is indented two spaces deeper than tab, and elements are joined by a comma
     * followed by CR. For example, a list holding one map {id=a} at an empty tab renders as [,
     * then two spaces with {, four spaces with "id": "a", two spaces with }, and finally ], each
     * on its own line.
     */
    public String toJsonString(String tab, List<Object> list) {

        StringBuilder sb = new StringBuilder();

        sb.append("[");
        sb.append(CR);
        boolean isFirst = true;
        for (Object item : list) {
            String code = toJsonString(tab + "  ", item);
            if (code == null) {
                continue;
            }
            if (isFirst == false) {
                sb.append(",");
                sb.append(CR);
            }
            sb.append(tab + "  ");
            sb.append(code);
            isFirst = false;
        }
        // The CR before the closing bracket is written only when some element was written, so an
        // empty list at a tab of two spaces gives [, then CR, then two spaces and ].
        if (isFirst == false) {
            sb.append(CR);
        }

        sb.append(tab);
        sb.append("]");

        return sb.toString();
    }

    /**
     * Works like the list form, but each line is prefixed with the key in double quotes followed
     * by a colon and a space. Keys are written as they are and follow the map's iteration order.
     */
    public String toJsonString(String tab, Map<String, Object> map) {

        StringBuilder sb = new StringBuilder();

        sb.append("{");
        sb.append(CR);
        boolean isFirst = true;
        for (Map.Entry<String, Object> item : map.entrySet()) {
            String code = toJsonString(tab + "  ", item.getValue());
            if (code == null) {
                continue;
            }
            if (isFirst == false) {
                sb.append(",");
                sb.append(CR);
            }
            sb.append(tab + "  ");
            sb.append("\"");
            sb.append(item.getKey());
            sb.append("\"");
            sb.append(": ");
            sb.append(code);
            isFirst = false;
        }
        if (isFirst == false) {
            sb.append(CR);
        }

        sb.append(tab);
        sb.append("}");

        return sb.toString();
    }

    /**
     * Dispatch goes by runtime type: null, List, Map, Boolean and JSFunction are handled
     * specially. Anything else is quoted via toString, so the Integer 5 becomes "5" while Boolean
     * false stays unquoted.
     */
    public String toJsonString(String tab, Object item) {
        if (item == null) {
            return "null";
        }
        else if (item instanceof List<?>) {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) item;
            return toJsonString(tab, list);
        }
        else if (item instanceof Map<?, ?>) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) item;
            return toJsonString(tab, map);
        }
        else if (item instanceof Boolean) {
            Boolean b = (Boolean) item;
            return b.toString();
        }
        else if (item instanceof JSFunction) {
            JSFunction func = (JSFunction) item;
            return func.toJsonString(tab);
        }

        return "\"" + item.toString() + "\"";
    }

    // JavaScript関数
    public class JSFunction {

        /**
         * Parameter names, joined by a comma and a space inside the function header.
         */
        String[] args;
        /**
         * Body lines, each emitted on its own line by toJsonString; null entries are skipped and
         * blank entries become empty lines.
         */
        String[] codes;

        JSFunction(String[] args, String[] codes) {
            this.args = args;
            this.codes = codes;
        }

        /**
         * With args item and tab empty, the output is function(item) { followed by each body line
         * indented two spaces, and then a closing } at the tab indent.
         */
        public String toJsonString(String tab) {
            StringBuilder sb = new StringBuilder();
            gHeader(sb);
            sb.append(CR);
            append(sb, tab + "  ", codes);
            sb.append(tab);
            sb.append("}");
            return sb.toString();
        }

        /**
         * For example, the args item and index produce function(item, index) {.
         */
        private void gHeader(StringBuilder sb) {
            sb.append("function(");
            boolean isFirst = true;
            for (String arg : args) {
                if (isFirst == false) {
                    sb.append(", ");
                }
                sb.append(arg);
                isFirst = false;
            }
            sb.append(") {");
        }

        /**
         * The String[] from _toJsonJavaCode binds to the varargs constructor, so each piece
         * becomes one source line typed String.
         */
        public JsonJavaCode toJsonJavaCode() {
            return new JsonJavaCode("String", _toJsonJavaCode());
        }

        /**
         * Produces Java string-literal pieces that concatenate into the function text. The first
         * piece is the quoted header, each body line becomes + and its quoted, converted text, and
         * the last piece closes the brace. No separator is added between the lines.
         */
        public String[] _toJsonJavaCode() {
            ArrayList<String> codes = new ArrayList<String>();
            StringBuilder sb = new StringBuilder();
            sb.append("\"");
            gHeader(sb);
            sb.append("\"");

            codes.add(sb.toString());

            for (String s : this.codes) {
                sb = new StringBuilder();
                sb.append(" + \"");
                sb.append(StringUtil.convertJavaString(s));
                sb.append("\"");
                codes.add(sb.toString());
            }

            codes.add(" + \"}\"");
            return codes.toArray(new String[codes.size()]);
        }
    }

    // -----------------------------------------------------------------------------
    // jsonオブジェクト
    // -----------------------------------------------------------------------------
    // JavaCode
    public static class JavaCode {

        /**
         * Raw Java expression text, copied unchanged into the generated source by
         * toJsonJavaCode(Object) with type Object.
         */
        private String content;

        public JavaCode(String content) {
            this.content = content;
        }

    }

    public class JsonJavaCode {

        /**
         * Java type of the generated expression, or the marker null for a null literal; parent
         * lists and maps use it to infer their generic element type.
         */
        String typestr;

        /**
         * Source lines that together form one Java expression; parent builders indent them and
         * append commas or closing brackets to the last line.
         */
        List<String> codes;

        /**
         * A call with exactly two Strings binds to this constructor rather than the varargs one.
         * Arrays.asList gives a fixed-size list, so the parent builders only read codes.
         */
        JsonJavaCode(String typestr, String code) {
            this.typestr = typestr;
            this.codes = Arrays.asList(code);
        }

        JsonJavaCode(String typestr, String... code) {
            this.typestr = typestr;
            this.codes = Arrays.asList(code);
        }

        /**
         * Keeps the caller's list itself, which the List and Map builders have already finished
         * editing.
         */
        JsonJavaCode(String typestr, List<String> codes) {
            this.typestr = typestr;
            this.codes = codes;
        }
    }

    // List object
    public JsonJavaCode toJsonJavaCode(List<Object> list) {

        // Emits Arrays.asList( followed by the element expressions, each indented two spaces, and
        // ends with a closing bracket. The element type is inferred from the elements, and a comma
        // is added to the previous element's last line before each new element.
        List<String> codes = new ArrayList<String>();
        HashSet<String> typeset = new HashSet<String>();

        for (Object item : list) {
            JsonJavaCode jjc = toJsonJavaCode(item);
            if (jjc == null) {
                continue;
            }
            typeset.add(jjc.typestr);

            if (codes.size() >= 1) {
                String lastcode = codes.get(codes.size() - 1);
                if (lastcode.endsWith(",") == false) {
                    codes.set(codes.size() - 1, lastcode + ",");
                }
            }

            for (String code : jjc.codes) {
                codes.add("  " + code);
            }
        }
        // Null elements do not affect the type, so a list holding true and null gives
        // List<Boolean>. Mixed types, or no typed elements, give Object.
        typeset.remove("null");

        String type;
        if (typeset.size() == 1) {
            type = typeset.iterator().next();
        }
        else {
            type = "Object";
        }

        // An empty list yields the single line Arrays.asList() typed List<Object>, because the
        // closing bracket is appended to the header line itself.
        codes.add(0, "Arrays.asList(");
        // 閉じ括弧を追加
        String lastcode = codes.get(codes.size() - 1);
        codes.set(codes.size() - 1, lastcode + ")");

        return new JsonJavaCode("List<" + type + ">", codes);
    }

    // Map object
    public JsonJavaCode toJsonJavaCode(Map<String, Object> map) {

        // Emits CollectionUtils.toMap with a new Object[][] holding one key-value pair row per
        // entry. The key is converted to a Java literal, the value's first line follows it on the
        // same line, and its other lines are indented two spaces.
        List<String> codes = new ArrayList<String>();
        HashSet<String> typeset = new HashSet<String>();

        for (Map.Entry<String, Object> item : map.entrySet()) {

            JsonJavaCode jjc = toJsonJavaCode(item.getValue());
            if (jjc == null) {
                continue;
            }
            typeset.add(jjc.typestr);

            if (codes.size() >= 1) {
                String lastcode = codes.get(codes.size() - 1);
                if (lastcode.endsWith(",") == false) {
                    codes.set(codes.size() - 1, lastcode + ",");
                }
            }

            // For example, the entry sortable=false becomes the line {"sortable", false },
            // indented two spaces.
            StringBuilder sb = new StringBuilder();
            sb.append("  ");
            sb.append("{ \"");
            sb.append(StringUtil.convertJavaString(item.getKey()));
            sb.append("\", ");

            boolean first = true;
            for (String code : jjc.codes) {
                if (first) {
                    codes.add(sb.toString() + code);
                    first = false;
                }
                else {
                    codes.add("  " + code);
                }
            }
            // 閉じ括弧を追加
            String lastcode = codes.get(codes.size() - 1);
            codes.set(codes.size() - 1, lastcode + " }");
        }
        typeset.remove("null");

        String type;
        if (typeset.size() == 1) {
            type = typeset.iterator().next();
        }
        else {
            type = "Object";
        }

        // Following the same inference, a map whose only value type is Boolean gives Map<String,
        // Boolean>, and an empty map gives the single line CollectionUtils.toMap(new Object[][]
        // {}) typed Map<String, Object>.
        String type3 = "Map<String, " + type + ">";
        codes.add(0, "CollectionUtils.toMap(new Object[][] {");
        // 閉じ括弧を追加
        String lastcode = codes.get(codes.size() - 1);
        codes.set(codes.size() - 1, lastcode + "})");

        return new JsonJavaCode(type3, codes);
    }

    /**
     * Dispatch goes by runtime type like toJsonString, but it also accepts JavaCode. Strings and
     * other objects are passed through StringUtil.convertJavaString before quoting, whereas the
     * JSON form writes them as they are.
     */
    public JsonJavaCode toJsonJavaCode(Object item) {

        if (item == null) {
            return new JsonJavaCode("null", "null");
        }
        else if (item instanceof List<?>) {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) item;
            return toJsonJavaCode(list);
        }
        else if (item instanceof Map<?, ?>) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) item;
            return toJsonJavaCode(map);
        }
        else if (item instanceof Boolean) {
            Boolean b = (Boolean) item;
            return new JsonJavaCode("Boolean", b.toString());
        }
        else if (item instanceof JavaCode) {
            return new JsonJavaCode("Object", ((JavaCode) item).content);
        }
        else if (item instanceof JSFunction) {
            JSFunction func = (JSFunction) item;
            return func.toJsonJavaCode();
        }

        return new JsonJavaCode("String", "\"" + StringUtil.convertJavaString(item.toString()) + "\"");
    }

    /**
     * Writes each non-null code prefixed by tab and followed by CR. A blank code gets only the CR,
     * with no indent.
     */
    protected void append(StringBuilder sb, String tab, String[] codes) {
        for (String code : codes) {
            if (code == null) {
                continue;
            }
            if (StringUtils.isNotBlank(code)) {
                sb.append(tab);
                sb.append(code);
            }
            sb.append(CR);
        }
    }
}
