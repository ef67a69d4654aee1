/*
 * Builds the column definitions of list-screen grids from the application schema and renders them
 * as indented JSON-style text; a second renderer emits Java source that rebuilds the same maps and
 * lists. A constructor resolves the action, presentation, list model and store model and stores
 * them through init, and every builder reads those fields. createGridColumns asks
 * createShowListGridDisplaymodels for the grid displaymodels of the body panel, builds one column
 * list per grid through gCreateGetGridColumsFunc and keeps only the first. Each column is a
 * LinkedHashMap filled by the sortable, widget-type, format and bar-gauge helpers. process passes
 * the result to the toJsonString overloads, which recurse through nested maps, lists and
 * JSFunction getters.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 一覧画面のグリッドの列定義を生成する
 *
 */
public class GridColumnsGenerator implements ISourceVariable {
	/**
	 * ロガー
	 */
	protected Logger logger = Logger.getLogger(GridColumnsGenerator.class.getName());

	/**
	 * プロジェクト
	 */
	protected Project project;
	
	/**
	 * アクション
	 */
	protected Action action;

	/**
	 * アクション種別
	 */
	protected String actiontype;

	/**
	 * アクションID
	 */
	protected String id;

	/**
	 * Presentationオブジェクト
	 */
	protected Presentation presentation;

	/**
	 * Modelオブジェクト
	 */
	protected Model model;

	/**
	 * Modelオブジェクト(ストアモデル)
	 */
	protected Model smodel;

	/**
	 * リソースマネージャ
	 */
	protected ResourceManager rman;

	/**
	 * コンストラクタ<br>
	 * モデルから生成する場合に使用する
	 *
	 * @param project プロジェクト
	 * @param smodel ストアモデル
	 * @param model モデル
	 * @throws IllegalStateException アクションまたはプレゼンが未定義なら
	 */
	public GridColumnsGenerator(Project project, Model smodel, Model model) {
		// The action is chosen from the model's update-list flag, and the first presentation of
		// that action is used; a null action or a null or empty presentation array throws
		// IllegalStateException before any field is set.
		Action action = getAction(project, smodel, model);
		if (action == null) {
			throw new IllegalStateException();
		}
		Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
		if (presentations == null || presentations.length == 0) {
			throw new IllegalStateException();
		}
		Presentation pres = presentations[0];
		init(project, action, pres, smodel, model);
	}

	/**
	 * Actionを取得する<br>
	 * updateListの場合は更新あり一覧のアクションを取得する<br>
	 * updateListでない場合は更新なし一覧のアクションを取得する<br>
	 * 該当するアクションが無い場合はnullを返す<br>
	 * @param project プロジェクト
	 * @param smodel ストアモデル
	 * @param model モデル
	 * @return Actionオブジェクト
	 */
	public static Action getAction(Project project, Model smodel, Model model) {
		// Update-list models go straight to the store model's update-list action, which may itself
		// be null. Other models scan the store model's showList actions and take the first whose
		// updatelist flag is false, so a later matching action is never used.
		if (model.getUpdatelist()) {
			return AppSchemaUtil.getUpdateListActionByModelId(project, smodel.getId()); 
		}
		Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(project, smodel.getId(), "showList"); 
		for (Action action : actions) {
			if (!action.getUpdatelist()) {
				return action;
			}
		}
		// null means no showList action exists or every one is an update list; the first
		// constructor turns this into IllegalStateException.
		return null;
	}

	/**
	 * コンストラクタ
	 *
	 * @param project プロジェクト
	 * @param action アクション
	 * @param presentation Presentationオブジェクト
	 */
	public GridColumnsGenerator(Project project, Action action, Presentation presentation) {
		// Here the list model is derived from the action and the store model from the list model.
		// The first constructor works the other way round: it is given both models and looks up
		// the action.
		Model lpmodel = AppSchemaUtil.getModel(project, action);
		Model smodel = AppSchemaUtil.getStoreModel(lpmodel);
		init(project, action, presentation, smodel, lpmodel);
	}

	/**
	 * コンストラクタ後の共通処理
	 *
	 * @param project プロジェクト
	 * @param action アクション
	 * @param presentation Presentationオブジェクト
	 * @param smodel ストアモデルオブジェクト
	 * @param model モデルオブジェクト
	 */
	private void init(Project project, Action action, Presentation presentation, Model smodel, Model model) {
		// Every generator method reads these fields, so init has to run before any of them; both
		// constructors call it last.
		this.project = project;
		this.action = action;
		this.actiontype = action.getType();
		this.id = action.getId();
		this.model = model;
		this.smodel = smodel;
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
		this.presentation = presentation;
	}

	/**
	 * Presentationオブジェクトを処理して定義を返す<br>
	 *
	 * @param basetab 基準となる行頭文字列(インデントのためのスペース類)
	 * @return グリッドの列定義(JSON形式)
	 */
	public String process(String basetab) {
		List<Map<String, Object>> gridColumns = createGridColumns();
		// null comes back only when no grid displaymodel was found, and it becomes an empty string
		// rather than an empty JSON array.
		if (gridColumns == null) {
			return "";
		}
		// The column list is passed as Object, so this resolves to the Object overload, which
		// re-dispatches to the List form. Output starts from the basetab indent.
		return toJsonString(basetab, gridColumns);
	}

	/**
	 * Presentationから、一覧画面のグリッドの列定義を生成する
	 *
	 * @return グリッドの列定義
	 */
	public List<Map<String, Object>> createGridColumns() {
		//
		//一覧グリッド
		//
		List<Displaymodel> showListGridDisplaymodels = createShowListGridDisplaymodels();

		// Only the first grid's columns are returned; lists built for any further grid
		// displaymodels are dropped.
		List<List<Map<String, Object>>> gridColumnsList = gCreateShowListGridFunc(showListGridDisplaymodels);
		if (gridColumnsList.size() < 1) {
			return null;
		}
		return gridColumnsList.get(0);
	}

	/**
	 * 一覧Gridに定義するDisplaymodelを生成する
	 *
	 * @return 一覧Gridに定義するDisplaymodelのリスト
	 */
	public List<Displaymodel> createShowListGridDisplaymodels() {
		List<Displaymodel> showListGridDisplaymodels = new ArrayList<>();
		if (presentation == null) {
			return showListGridDisplaymodels;
		}

		// Only "showList" and "show" actions can carry a list grid, so any other action type
		// yields no columns.
		if (!("showList".equals(actiontype) || "show".equals(actiontype))) {
			return showListGridDisplaymodels; // 一覧表示,入力フォーム表示以外は無視
		}

		//
		//Presentationのdisplaymodelを取得する
		//
		Panel bodyPanel = AppSchemaUtil.findBodyPanel(presentation);
		if (bodyPanel == null) {
			return showListGridDisplaymodels;
		}
		Displaymodel[] displaymodels = AppSchemaUtil.findDisplaymodel(bodyPanel);

		// For action ids that start with "searchList", the project's mobile search-list
		// displaymodels are appended after the body panel's, and both sets are scanned for grids
		// in that order.
		if (StringUtils.startsWith(id, "searchList")) {
			Displaymodel[] searchListMobileDisplaymodels = AppSchemaUtil.getSearchListMobileDisplaymodel(project, id);
			if (searchListMobileDisplaymodels != null) {
				List<Displaymodel> displaymodelList = new ArrayList<Displaymodel>(Arrays.asList(displaymodels));
				displaymodelList.addAll(Arrays.asList(searchListMobileDisplaymodels));
				displaymodels = displaymodelList.toArray(new Displaymodel[0]);
			}
		}
		if (displaymodels == null || displaymodels.length == 0) {
			return showListGridDisplaymodels;
		}

		for (Displaymodel displaymodel : displaymodels) {
			// A displaymodel qualifies only if its list display type is "grid" and its content is
			// non-null; this check lets gCreateGetGridColumsFunc index the content without testing
			// it again.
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
	 * 一覧Gridごとにグリッドの列定義を生成する
	 *
	 * @param showListGridDisplaymodels 一覧Gridに定義するDisplaymodelのリスト
	 * @return 各Gridのグリッドの列定義のList
	 */
	public List<List<Map<String, Object>>> gCreateShowListGridFunc(List<Displaymodel> showListGridDisplaymodels) {
		List<List<Map<String, Object>>> gridColumnsList = new ArrayList<>();
		if (showListGridDisplaymodels.isEmpty()) {
			return gridColumnsList;
		}

		// Grids map one-to-one and in order to the returned lists, and each grid gets a fresh
		// column list.
		for (Displaymodel showListGridDisplaymodel : showListGridDisplaymodels) {

			ArrayList<Map<String, Object>> gridColumns = new ArrayList<>();
			gCreateGetGridColumsFunc(showListGridDisplaymodel, gridColumns);
			gridColumnsList.add(gridColumns);
		}
		return gridColumnsList;
	}

	/**
	 * ボタン列を設定する
	 *
	 * @param gridColumns グリッドの列定義
	 * @param isUpdateList 更新あり一覧ならtrue
	 */
	protected void setButtonField(List<Map<String, Object>> gridColumns, boolean isUpdateList) {
		// Adds one column per button field of the model, with an empty label and centred label and
		// value. Its "sortable" is the String "false", which toJsonString writes quoted, while
		// item columns use Boolean.FALSE and are written bare.
		List<Buttonfield> bfs = AppSchemaUtil.getButtonfield(model);
		for (Buttonfield bf : bfs) {
			Map<String, Object> buttonField = CollectionUtils.toMap(new Object[][] {
				{ "id", bf.getName() },
				{ "field", bf.getLink().getLabel() },
				{ "label", "" },
				{ "sortable", "false" },

				{ "style", CollectionUtils.toMap(new Object[][] {
					{ "label", CollectionUtils.toMap(new Object[][] {
						{ "textAlign", "center" },
						{ "verticalAlign", "middle" }
					}) },
					{ "value", CollectionUtils.toMap(new Object[][] {
						{ "textAlign", "center" },
						{ "verticalAlign", "middle" }
					}) }
				}) }
			});
			gridColumns.add(buttonField);
		}
	}

	/**
	 * ソートキー項目取得
	 *
	 * @return ソートキー項目
	 */
	protected Set<String> getSortKeyItems() {
		Set<String> sortKeyItems = new HashSet<>();
		// Sort keys come from the showList action found by store model id, not from this
		// generator's own action, so an update-list grid uses the same keys as the plain list.
		Sort sort = AppSchemaUtil.getSort(AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList"));
		if (sort == null) {
			return sortKeyItems;
		}
		Sortkey[] sortKeys = sort.getSortkey();
		if (sortKeys == null) {
			return sortKeyItems;
		}
		for (int i = 0; i < sortKeys.length; i++) {
			sortKeyItems.add(sortKeys[i].getContent());
		}
		return sortKeyItems;
	}

	/**
	 * Displayitemからdisplayfieldのsortable属性を設定する
	 *
	 * @param displayitem Displayitem
	 * @param storeModelitem ストア項目
	 * @param sortKeyItems ソートキー項目
	 * @param gridColumn グリッドの列定義
	 */
	protected void setGridItemSortable(Displayitem displayitem, Modelitem storeModelitem, Set<String> sortKeyItems, Map<String, Object> gridColumn ) {
		// "sortable" is left unset only when the item's name is a sort key and its store item
		// exists and is not transient; every other case writes Boolean.FALSE. With sort keys
		// {code}, a persistent "code" gets no key, while "name" and a transient "code" both get
		// false.
		if (sortKeyItems.contains(displayitem.getName())) {
			if (storeModelitem == null || storeModelitem.getTransient()) {
				gridColumn.put("sortable", Boolean.FALSE );
			}
			return;
		}
		gridColumn.put("sortable", Boolean.FALSE );
	}

	/**
	 * gCreateShowListGridFuncから呼び出せる機能
	 *
	 * @param showListGridDisplaymodel Gridに定義するDisplaymodel
	 * @param gridColumns グリッドの列定義
	 */
	protected void gCreateGetGridColumsFunc(Displaymodel showListGridDisplaymodel, ArrayList<Map<String, Object>> gridColumns) {
		if (presentation == null) {
			return;
		}
		// The model id and list kind come from the idref: "order_lp" gives model "order" on a
		// plain list, and "order_ulp" gives "order" on an update list. An idref containing neither
		// leaves the id empty and the list plain. "_ulp" never matches the "_lp" test, because its
		// "_" is followed by "u".
		String idref = showListGridDisplaymodel.getIdref();
		String modelId = "";
		boolean isUpdateList = false;
		if (logger.isDebugEnabled()) {
			logger.debug("idref " + idref);
		}
		if (StringUtils.contains(idref, "_lp")) {
			modelId = StringUtils.substringBefore(idref, "_lp");
		} else if (StringUtils.contains(idref, "_ulp")) {
			modelId = StringUtils.substringBefore(idref, "_ulp");
			isUpdateList = true;
		}

		// Button columns are added before the item loop, so they lead every grid's columns.
		setButtonField(gridColumns, isUpdateList);
		Model presentationModel = AppSchemaUtil.getModel(project, modelId, "presentation");
		Model storeModel = AppSchemaUtil.getStoreModel(presentationModel);
		IDisplaymodelChoice[] idc = showListGridDisplaymodel.getContent();
		// The sort key set is read once per grid and shared by all its items.
		Set<String> sortKeyItems = getSortKeyItems();
		for (int i = 0; i < idc.length; i++) {
			if (!(idc[i] instanceof Displayitem)) {
				continue; // Displayitem以外は無視
			}
			Displayitem displayitem = (Displayitem) idc[i];
			// Hidden items are skipped unless the presentation idref starts with "updateList". In
			// that case they are kept, and setWidgetTypeInGrid may mark them hidden.
			if (AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
				if (!StringUtils.startsWith(presentation.getIdref(), "updateList")) {
					continue;
				}
			}

			LinkedHashMap<String, Object> gridColumn = new LinkedHashMap<String, Object>();
			
			// id and field use only the child part of the item name, while the model item lookups
			// below use the full name.
			String displayitemName = AppSchemaUtil.getChildPart(displayitem.getName());
			gridColumn.put("id", displayitemName);
			gridColumn.put("field", displayitemName);

			String label = displayitem.getLabelname();
			Modelitem presentationModelitem = AppSchemaUtil.getModelitem(displayitem.getName(), presentationModel);
			
			// A blank label falls back to the presentation model item's label, then to an empty
			// string when that item is missing.
			if (StringUtils.isBlank(label)) {
				if (presentationModelitem != null) {
					label = presentationModelitem.getLabel();
				} else {
					label = "";
				}
			}
			gridColumn.put("label", label);

			Modelitem storeModelitem = AppSchemaUtil.getModelitem(displayitem.getName(), storeModel);
			setGridItemSortable(displayitem, storeModelitem, sortKeyItems, gridColumn);

			LinkedHashMap<String, String> labelStylesMap = new LinkedHashMap<String, String>();
			if (StringUtils.isNotBlank(displayitem.getThalign())) {
				labelStylesMap.put("textAlign", displayitem.getThalign());
			}
			if (StringUtils.isNotBlank(displayitem.getThvalign())) {
				labelStylesMap.put("verticalAlign", displayitem.getThvalign());
			}
			if (StringUtils.isNotBlank(displayitem.getLabelwidth())) {
				labelStylesMap.put("width", displayitem.getLabelwidth());
			}

			LinkedHashMap<String, String> valueStylesMap = new LinkedHashMap<String, String>();
			// Any align other than "left" is written as the value's textAlign, so left alignment
			// adds no style entry.
			if (!"left".equals(displayitem.getAlign())) {
				valueStylesMap.put("textAlign", displayitem.getAlign());
			}
			if (StringUtils.isNotBlank(displayitem.getValign())) {
				valueStylesMap.put("verticalAlign", displayitem.getValign());
			}
			// Text-area items get whiteSpace "pre", so line breaks inside the value stay visible
			// in the cell.
			if (AppSchemaUtil.detectTextArea(storeModelitem, storeModel, project)) {
				valueStylesMap.put("whiteSpace", "pre");
			}

			// An empty label or value map is left out, but "style" itself is always set, possibly
			// to an empty map.
			LinkedHashMap<String, Map<String, String>> styleMap = new LinkedHashMap<String, Map<String, String>>();
			if (labelStylesMap.size() > 0) {
				styleMap.put("label", labelStylesMap);
			}
			if (valueStylesMap.size() > 0) {
				styleMap.put("value", valueStylesMap);
			}
			gridColumn.put("style", styleMap);
			
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(storeModelitem);

			setWidgetTypeInGrid(isUpdateList, displayitem, relation, presentationModelitem, gridColumn);

			// ストア項目リストや選択肢リストの場合
			if (isUpdateList && storeModelitem != null && "storeref".equals(storeModelitem.getType()) && relation != null) {
			
				// For store-reference items in an update list, a JavaScript getter is attached.
				// Given
				// [{choose:true,content:"A"},{choose:false,content:"B"},{choose:true,content:"C"}]
				// it returns "A,C"; for a non-array or empty value it returns an empty string.
				List<String> codes = new ArrayList<String>();
				codes.add("var values = item[this.field];");
				codes.add("if (!(values instanceof Array) || values.length === 0) {");
				codes.add("  return '';");
				codes.add("}");
				codes.add("var cellValues = [];");
				codes.add("for (var i=0,l=values.length; i<l; i++) {");
				codes.add("  var value = values[i];");
				codes.add("  if (!value['choose']) {");
				codes.add("    continue;");
				codes.add("  }");
				codes.add("  cellValues.push(value['content']);");
				codes.add("}");
				codes.add("return cellValues.join();");
				// Storing a JSFunction makes both renderers write it as code rather than as a
				// quoted string.
				gridColumn.put("get", new JSFunction((String[]) Arrays.asList("item").toArray(new String[0]), codes.toArray(new String[0])));
			}

			gridColumns.add(gridColumn);
		}
	}

	/**
	 * 更新あり一覧のグリッドで再読込が必要かを判定する
	 *
	 * @param project プロジェクト
	 * @param smodel ストアモデル
	 * @param storeModelitem ストア項目
	 * @param displayitem displayitem
	 * @return 再読込が必要ならtrue
	 */
	protected boolean isUpdateListGridNeedsRefresh(Project project, Model smodel, Modelitem storeModelitem, Displayitem displayitem) {
		// Any one of three conditions is enough: a reload requirement, an auto-calculation that
		// uses this store item, or store items that refer to it through a ref relation.
		if (AppSchemaUtil.isNeedReload(project, smodel, storeModelitem, displayitem)) {
			return true;
		}
		if (AppSchemaUtil.hasAutocalcUsingModelitem(smodel, storeModelitem, project)) {
			return true;
		}
		Modelitem[] ref_mitems = AppSchemaUtil.getModelitem_InRefRelation(smodel, storeModelitem);
		if (ref_mitems != null && ref_mitems.length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * グリッドの列のウィジェット種別を設定する
	 *
	 * @param isUpdateList true:更新あり一覧 false:更新なし一覧
	 * @param displayitem displayitem
	 * @param relation リレーション
	 * @param modelitem modelitem
	 * @param gridColumn グリッドの列定義
	 */
	protected void setWidgetTypeInGrid(boolean isUpdateList, Displayitem displayitem, Relation relation, Modelitem modelitem, Map<String, Object> gridColumn) {
		// Bar gauges win on plain lists and on read-only update-list items. Otherwise plain lists
		// and read-only items get no widget type, so only editable update-list columns go on
		// below.
		if (!isUpdateList && displayitem.getBarGauge()) {
			setBarGaugeProps(displayitem, gridColumn);
			return;
		}
		if (isUpdateList && displayitem.getReadonly() && displayitem.getBarGauge()) {
			setBarGaugeProps(displayitem, gridColumn);
			return;
		}
		if (!isUpdateList || displayitem.getReadonly()) {
			return;
		}
		String type;
		// A calendar-input model item becomes "dateTextbox". Otherwise the display item's type is
		// used, replaced by the relation's type when a relation exists, except that
		// "pseudo_checkbox" keeps its own type.
		if (modelitem != null && modelitem.getCalendarinput()) {
			type = "dateTextbox"; // カレンダー入力は、datetextboxにしちゃう
		} else {
			type = displayitem.getType();
			if (!"pseudo_checkbox".equals(type) && relation != null) {
				type = AppSchemaUtil.getRelationType(relation, project);
			}
		}
		// A "file" type leaves the column with no type, format or hidden flags, since all later
		// steps are skipped.
		if ("file".equals(type)) {
			return; // 未対応
		}
		gridColumn.put("type", type);
		if ("pseudo_checkbox".equals(type)) {
			gridColumn.put("pseudoCheckValue", displayitem.getPseudoCheckboxValue());
		}
		// For "zipcode", the address field is read from the store model item of the same name, and
		// only a non-blank result is added.
		if ("zipcode".equals(type)) {
			String addressfield = AppSchemaUtil.getAddressfield(
				AppSchemaUtil.getModelitem(modelitem.getName(), smodel)
			);
			if (StringUtils.isNotBlank(addressfield)) {
				gridColumn.put("addressItemId", addressfield);
			}
		}
		// The format is set before the hidden/search branch, so hidden columns still carry it.
		setInputFormat(displayitem, type, gridColumn);

		// Hidden items get both hidden and unhidable. Because the branches exclude each other, a
		// hidden search item gets no searchWindow.
		if (AppSchemaUtil.isHiddenDisplayitem(displayitem)) {
			gridColumn.put("hidden", Boolean.TRUE);
			gridColumn.put("unhidable", Boolean.TRUE);
		} else if ("search".equals(type)) {
			Map<String, Object> searchWindowMap = new LinkedHashMap<String, Object>();
			// The window opens the item's action with ".do" appended, so action "searchDpt" gives
			// "searchDpt.do".
			searchWindowMap.put("actionName", displayitem.getAction() +  ".do");
			searchWindowMap.put("contentElement", relation.getRolecontent()); // extpk_dptとか

			Map<String, Object> sizeMap = new LinkedHashMap<String, Object>();
			sizeMap.put("width", displayitem.getSearchListWindowWidth());
			sizeMap.put("height", displayitem.getSearchListWindowHeight());
			searchWindowMap.put("size", sizeMap);

			gridColumn.put("searchWindow", searchWindowMap);
		}
	}

	/**
	 * 入力形式を設定する
	 *
	 * @param displayitem displayitem
	 * @param type ウィジェット種別
	 * @param gridColumn グリッドの列定義
	 */
	protected void setInputFormat(Displayitem displayitem, String type, Map<String, Object> gridColumn) {
		// Only date and number widgets take a format: dateformat for "dateTextbox", numberformat
		// for "number". A blank one adds no "format" key.
		if (!"dateTextbox".equals(type) && !"number".equals(type)) {
			return;
		}

		String format = null;
		if ("dateTextbox".equals(type) && StringUtils.isNotBlank(displayitem.getDateformat())) {
			format = displayitem.getDateformat();
		} else if ("number".equals(type) && StringUtils.isNotBlank(displayitem.getNumberformat())) {
			// toJsonString quotes values without escaping, so each backslash is doubled to read
			// back as a single one; a format 0\% is stored as 0\\%.
			format = displayitem.getNumberformat();
			// numberformat中の\をエスケープする
			format = StringUtils.replace(format, "\\", "\\\\");
		}

		if (StringUtils.isBlank(format)) {
			return;
		}
		gridColumn.put("format", format);
	}

	/**
	 * バーゲージプロパティ設定
	 *
	 * @param displayitem displayitem
	 * @param gridColumn グリッドの列定義
	 */
	protected void setBarGaugeProps(Displayitem displayitem, Map<String, Object> gridColumn) {
		// The type is always "barGauge"; unit, maximum and color are added only when non-blank,
		// and "barGaugeProps" is omitted when none of them is.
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
	 * Writes "[" and CR, then each element on its own line, indented by tab plus two spaces and
	 * separated by "," and CR, then tab and "]". With tab "" and elements a and b this gives "[",
	 * "  a,", "  b", "]" joined by CR; an empty list gives "[" CR "]".
	 */
	public String toJsonString(String tab, List<Object> list) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(CR);

		boolean isFirst = true;
		for (Object item : list) {
			// Elements are rendered one indent step deeper, so their own closing brackets line up
			// with the line on which they start.
			String code = toJsonString(tab + "  ", item);
			if (code == null) {
				continue;
			}
			if (!isFirst) {
				sb.append(",");
				sb.append(CR);
			}
			sb.append(tab + "  ");
			sb.append(code);
			isFirst = false;
		}
		
		if (!isFirst) {
			sb.append(CR);
		}
		sb.append(tab);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Uses the same layout as the list form, with each line prefixed by the quoted key and ": ".
	 * Keys are written without escaping. Entries come out in the map's iteration order, which is
	 * insertion order for LinkedHashMap.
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
			if (!isFirst) {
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
		
		if (!isFirst) {
			sb.append(CR);
		}
		sb.append(tab);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Dispatches on runtime type. null becomes bare null, lists and maps recurse, Booleans are
	 * unquoted and JSFunctions render as code; anything else becomes its toString in double
	 * quotes, unescaped.
	 */
	public String toJsonString(String tab, Object item) {
		if (item == null) {
			return "null";
		} else if (item instanceof List) {
			List<Object> list = (List<Object>) item;
			return toJsonString(tab, list);

		} else if (item instanceof Map) {
			Map<String, Object> map = (Map<String, Object>) item;
			return toJsonString(tab, map);

		} else if (item instanceof Boolean) {
			Boolean b = (Boolean) item;
			return b.toString();

		} else if (item instanceof JSFunction) {
			JSFunction func = (JSFunction) item;
			return func.toJsonString(tab);

		} else {
			return "\"" + item.toString() + "\"";
		}
	}

	/**
	 * Holds a JavaScript function as argument names plus body lines, so it can be written as raw
	 * code or as a Java string expression. It is an inner class, so creating one needs a generator
	 * instance.
	 */
	public class JSFunction {
		String[] args;
		String[] codes;

		JSFunction(String[] args, String[] codes) {
			this.args = args;
			this.codes = codes;
		}

		/**
		 * The header gets no indent, because the caller has already written it after a key or
		 * indent. Body lines are indented one step past tab, and the closing "}" is indented by
		 * tab.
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
		 * Arguments are joined with ", ", so ["a","b"] gives "function(a, b) {".
		 */
		private void gHeader(StringBuilder sb) {
			sb.append("function(");
			boolean isFirst = true;
			for (String arg : args) {
				if (!isFirst) {
					sb.append(", ");
				}
				sb.append(arg);
				isFirst = false;
			}
			sb.append(") {");
		}

		public JsonJavaCode toJsonJavaCode() {
			return new JsonJavaCode("String", _toJsonJavaCode());
		}

		/**
		 * Returns Java fragments that concatenate to the function text: the quoted header, one ' +
		 * "line"' per body line escaped with convertJavaString, and ' + "}"'. No line separators
		 * are inserted, so the resulting string holds the whole function on one line.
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

			return (String[]) codes.toArray(new String[codes.size()]);
		}
	}

	/**
	 * Each element's lines are indented two spaces, and a comma is appended to the previous
	 * element's last line before the next element starts. "Arrays.asList(" is then prepended and
	 * ")" is added to the last line, so an empty list becomes "Arrays.asList()".
	 */
	public JsonJavaCode toJsonJavaCode(List<Object> list) {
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
				if (!lastcode.endsWith(",")) {
					codes.set(codes.size() - 1, lastcode + ",");
				}
			}
			Iterator<String> it = jjc.codes.iterator();
			while (it.hasNext()) {
				codes.add("  " + it.next());
			}
		}

		// null literals carry no element type, so they are ignored. If the remaining elements
		// share one type, that type is used; all Strings give List<String>, while mixed or no
		// types give List<Object>.
		typeset.remove("null");
		String type;
		if (typeset.size() == 1) {
			type = (String) typeset.iterator().next();
		} else {
			type = "Object";
		}

		codes.add(0, "Arrays.asList(");
		String lastcode = (String) codes.get(codes.size() - 1);
		codes.set(codes.size() - 1, lastcode + ")");
		return new JsonJavaCode("List<" + type + ">", codes);
	}

	/**
	 * Each entry becomes a row `{ "key", value }` inside CollectionUtils.toMap(new Object[][] {
	 * ... }). The key is escaped for Java, later lines of a multi-line value are indented, and "
	 * }" closes the entry's last line. The value type is chosen as for lists, so
	 * {"a":"x","b":true} gives Map<String, Object>.
	 */
	public JsonJavaCode toJsonJavaCode(Map<String, Object> map) {
		List<String> codes = new ArrayList<String>();
		HashSet<String> typeset = new HashSet<String>();

		StringBuilder sb;
		for (Map.Entry<String, Object> item : map.entrySet()) {
			JsonJavaCode jjc = toJsonJavaCode(item.getValue());
			if (jjc == null) {
				continue;
			}
			typeset.add(jjc.typestr);

			if (codes.size() >= 1) {
				String lastcode = codes.get(codes.size() - 1);
				if (!lastcode.endsWith(",")) {
					codes.set(codes.size() - 1, lastcode + ",");
				}
			}

			sb = new StringBuilder();
			sb.append("  ");
			sb.append("{ \"");
			sb.append(StringUtil.convertJavaString(item.getKey()));
			sb.append("\", ");

			Iterator<String> it = jjc.codes.iterator();
			if (it.hasNext()) {
				codes.add(sb.toString() + it.next());
			}
			while (it.hasNext()) {
				codes.add("  " + it.next());
			}

			String lastcode = codes.get(codes.size() - 1);
			codes.set(codes.size() - 1, lastcode + " }");
		}

		typeset.remove("null");
		String type;
		if (typeset.size() == 1) {
			type = (String) typeset.iterator().next();
		} else {
			type = "Object";
		}

		String type3 = "Map<String, " + type + ">";
		codes.add(0, "CollectionUtils.toMap(new Object[][] {");
		String lastcode = (String) codes.get(codes.size() - 1);
		codes.set(codes.size() - 1, lastcode + "})");
		return new JsonJavaCode(type3, codes);
	}

	/**
	 * Counterpart of the Object form of toJsonString. Strings and other objects become escaped
	 * Java string literals, Booleans become bare literals typed Boolean, and a JavaCode's content
	 * is inserted verbatim, typed Object.
	 */
	public JsonJavaCode toJsonJavaCode(Object item) {
		if (item == null) {
			return new JsonJavaCode("null", "null");
		} else if (item instanceof List) {
			List<Object> list = (List<Object>) item;
			return toJsonJavaCode(list);

		} else if (item instanceof Map) {
			Map<String, Object> map = (Map<String, Object>) item;
			return toJsonJavaCode(map);

		} else if (item instanceof Boolean) {
			Boolean b = (Boolean) item;
			return new JsonJavaCode("Boolean", b.toString());

		} else if (item instanceof JavaCode) {
			return new JsonJavaCode("Object", ((JavaCode) item).content);

		} else if (item instanceof JSFunction) {
			JSFunction func = (JSFunction) item;
			return func.toJsonJavaCode();

		} else {
			return new JsonJavaCode("String",
					"\"" + StringUtil.convertJavaString(item.toString()) + "\"");
		}
	}

	/**
	 * Carries Java source text that toJsonJavaCode inserts unchanged.
	 */
	public static class JavaCode {
		private String content;

		public JavaCode(String content) {
			this.content = content;
		}
	}

	/**
	 * Holds the Java type of a generated expression and its source lines. The lists built from
	 * arrays have fixed size, and the shown callers only read codes.
	 */
	public class JsonJavaCode {
		String typestr;
		List<String> codes;

		/**
		 * A single String argument selects this constructor over the varargs one; both produce a
		 * one-line list.
		 */
		JsonJavaCode(String typestr, String code) {
			this.typestr = typestr;
			this.codes = Arrays.asList(new String[] { code });
		}

		JsonJavaCode(String typestr, String... code) {
			this.typestr = typestr;
			this.codes = Arrays.asList(code);
		}

		JsonJavaCode(String typestr, List<String> codes) {
			this.typestr = typestr;
			this.codes = codes;
		}
	}

	/**
	 * コードを追加する
	 *
	 * @param sb コード追加先
	 * @param tab 行頭文字列(インデントのためのスペース類)
	 * @param codes コードの配列
	 */
	protected void append(StringBuilder sb, String tab, String[] codes) {
		// null entries add nothing, blank entries add only CR with no indent, and any other entry
		// adds tab, the code and CR.
		for (String code : codes) {
			if (code != null) {
				if (StringUtils.isNotBlank(code)) {
					sb.append(tab);
					sb.append(code);
				}

				sb.append(CR);
			}
		}
	}

}
