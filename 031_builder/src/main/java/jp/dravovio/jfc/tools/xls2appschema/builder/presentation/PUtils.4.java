package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Displayreport;
import jp.dravovio.jfc.gen.appschema.Displayreportlist;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Resultcase;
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

	/**
	 * ラベル用・フィールド用のdisplaytextを生成し、displayitemに追加する
	 */
	private static void setDisplaytext(String modelId, String name, ElementContainer con, String attrName, Displayitem displayitem) {
		// The label is added before the field, which fixes their order in the displayitem. Either
		// one is skipped when its text is blank.
		final String keyBase = "presentation/displayitem/displaytext";
		final String labelAttr = "@position=label";
		final String fieldAttr = "@position=field";

		Displaytext displaytext = null;

		StringBuilder labelKey = new StringBuilder();
		// Example: "presentation/displayitem/displaytext/@position=labelForSearch".
		labelKey.append(keyBase).append("/").append(labelAttr).append(attrName);
		String labelStyleKey = getDisplaytextStyleKey(keyBase, labelAttr, attrName);
		displaytext = getDisplaytext(modelId, name, labelKey.toString(), labelStyleKey, attrName, null, "center", con);
		if (displaytext != null) {
			displayitem.addContent(displaytext);
		}

		StringBuilder fieldKey = new StringBuilder();
		fieldKey.append(keyBase).append("/").append(fieldAttr).append(attrName);
		String fieldStyleKey = getDisplaytextStyleKey(keyBase, fieldAttr, attrName);
		displaytext = getDisplaytext(modelId, name, fieldKey.toString(), fieldStyleKey, attrName, "plain", "left", con);
		if (displaytext != null) {
			displayitem.addContent(displaytext);
		}
	}

	/**
	 * Displaytextオブジェクトを取得する
	 */
	private static Displaytext getDisplaytext(String modelId, String name, String key, String styleKey, String attrName, String valueClass, String align, ElementContainer con) {
		// Returns null for blank text, so callers add nothing.
		String displayText = con.getModelitemValue(modelId, name, key);
		if (StringUtils.isBlank(displayText)) {
			return null;
		}

		Displaytext displaytext = DisplaytextFactory.createDisplaytext(modelId);
		// The position is read from the key text, so only the label key may contain "label"; an
		// attrName containing it would turn a field into a label.
		if (key.contains("label")) {
			displaytext.setPosition("label");
		}
		else {
			// A search field with a range condition spans two inputs, so it is positioned as a
			// multifield.
			if ("ForSearch".equals(attrName) && Utils.isRangeCondition(modelId, name, con)) {
				displaytext.setPosition("multifield");
			}
			else {
				displaytext.setPosition("field");
			}
		}
		displaytext.setAlign(align);
		if (valueClass != null) {
			displaytext.setValueClass("plain");
		}
		else {
			displaytext.setValueClass("plain");
		}
		// A "rawContent:" prefix or embedded HTML tags mark the text as raw, so it is output
		// without escaping.
		if (displayText.startsWith("rawContent:") || Utils.hasHtmlTag(displayText)) {
			displaytext.setRawContent(true);
		}
		// Only the prefix is stripped; HTML text is kept whole.
		if (displayText.startsWith("rawContent:")) {
			displaytext.setContent(StringUtils.substringAfter(displayText, "rawContent:"));
		}
		else {
			displaytext.setContent(displayText);
		}

		String style = con.getModelitemValue(modelId, name, styleKey);
		// A style is applied only when the key exists and its value is not blank.
		if (con.existsKeyInModelitem(modelId, name, styleKey) && !StringUtils.isBlank(style)) {
			displaytext.setStyle(changeStyleExpression(style, modelId));
		}

		return displaytext;
	}

	/**
	 * displaytextのスタイルキーを取得する
	 */
	private static String getDisplaytextStyleKey(String keyBase, String positionAttr, String attrName) {
		StringBuilder styleKey = new StringBuilder();
		// Example: attrName "ForSearch" with the label position gives
		// "presentation/displayitem/displaytext[@position=label]/@styleForSearch".
		styleKey.append(keyBase).append("[").append(positionAttr).append("]/@style").append(attrName);
		return styleKey.toString();
	}


	/**
	 * 件数情報をパネルに設定する
	 */
	public static void setDisplaycount(boolean result, boolean condition, String idreftype, String modelId, Panel panel, ElementContainer con, boolean isSearchListForRefgroup) {
		// No count is shown for static selection models, mobile search lists, or non-mobile grid
		// lists.
		if (Utils.isStaticSelectedModel(modelId, con) || "searchListMobile".equals(idreftype)) {
			return;
		}

		if (!Utils.isMobile(modelId, con)) {
			if (Utils.isShowListDisplayTypeGrid(modelId, con) || Utils.isUpdateListDisplayTypeGrid(modelId, con)) {
				return;
			}
		}

		Displaycount displaycount = _createDisplaycount(result, con);

		// Only a condition screen without a result list gets the button. Index 1 is the "found"
		// case, because _createDisplaycount adds "nodata" first.
		if (condition && !result) {
			String capid = Utils.getCapid(modelId);
			Resultcase resultcase = displaycount.getResultcase(1);
			Link link = new Link();
			link.setIdref(AppSchemaUtil.getStoreModelId(modelId));
			link.setLabel(getProperLabelResource("project/message/@go.showlist", "go.showlist", con));
			setLinkIconClass(link, "project/message/@go.showlist.iconClass", con);
			link.setType("button");
			// Example: idreftype "searchList" gives "searchList<capid>Jshparam$2" for a reference
			// group, otherwise "searchList<capid>$2".
			StringBuilder idref = new StringBuilder(idreftype + capid);
			if (isSearchListForRefgroup) {
				idref.append("Jshparam");
			}
			idref.append("$2");
			link.setForward(idref.toString());

			resultcase.addContent(link);
		}

		panel.addContent(displaycount);
	}

	/**
	 * 件数情報のオブジェクト（Displaycount）を生成する
	 */
	public static Displaycount _createDisplaycount(boolean result, ElementContainer con) {
		Displaycount displaycount = new Displaycount();
		Resultcase resultcase = new Resultcase();
		resultcase.setType("nodata");
		resultcase.setMsg(getProperLabelResource("project/message/@search.nodata", "search.nodata", con));
		displaycount.addResultcase(resultcase);
		resultcase = new Resultcase();
		resultcase.setType("found");
		if (result) {
			resultcase.setMsg(getProperLabelResource("project/message/@search.message.fromto", "search.message.fromto", con));
		}
		else {
			resultcase.setMsg(getProperLabelResource("project/message/@search.message.count", "search.message.count", con));
		}
		displaycount.addResultcase(resultcase);
		return displaycount;
	}

	/**
	 * 帳票印刷のオブジェクトを取得する（帳票が無ければnull）
	 */
	public static final Displayreportlist getDisplayReportList(String modelId, ElementContainer con) {
		Displayreportlist displayreportlist = new Displayreportlist();
		displayreportlist.setLabel(getProperLabelResource("project/message/@label.printreport", "label.printreport", con));
		displayreportlist.setLabelwidth("25%");
		String init1 = con.getModelValue(modelId, "displayreportlist/@init");
		String init2 = con.getModelValue(modelId, "displayreportlist/@init_2");
		// A blank init_2 counts as option 1. Option 1 makes init an item reference (inititem); any
		// other value makes it a literal (initvalue).
		if (StringUtils.isNotBlank(init1)) {
			if (StringUtils.isBlank(init2)) {
				init2 = ropt.getValue("OPTION_displayreportlist_init_2_1_value");
			}
			if (ropt.getValue("OPTION_displayreportlist_init_2_1_value").equals(init2)) {
				displayreportlist.setInititem(init1);
			}
			else {
				displayreportlist.setInitvalue(init1);
			}
		}
		// The flag is set to false only when the key is present with a blank value.
		if (con.existsKeyInModel(modelId, "displayreportlist/@hideJfcreportlist")) {
			String hideJfcreportlist = con.getModelValue(modelId, "displayreportlist/@hideJfcreportlist");
			if (StringUtils.isBlank(hideJfcreportlist)) {
				displayreportlist.setHideJfcreportlist(false);
			}
		}

		final String REPKEY = "printlayout/filename";
		int max_length = 1;
		// The highest numeric suffix sets the loop bound, e.g. keys filename1 and filename3 give
		// indexes 1 to 3. Unused indexes drop out through the checks below.
		for (String key : con.getKeysByModelAndKeyPrefix(modelId, REPKEY)) {
			max_length = Math.max(max_length, StringUtil.intValue(key.substring(REPKEY.length())));
		}

		for (int i = 1; i <= max_length; i++) {
			String key = REPKEY + i;
			if (key.contains("_")) {
				continue;
			}
			if (!Utils.isPrintlayoutType(modelId, key, con, "reportlist")) {
				continue;
			}

			String filename = Utils.getPrintlayoutFileName(modelId, key, con);
			if (StringUtils.isBlank(filename)) {
				continue;
			}
			filename = Utils.getPrintlayoutTemplateFileName(filename);
			String filetype = Utils.getPrintlayoutFileType(modelId, key, con);
			Displayreport displayreport = new Displayreport();
			displayreport.setFilename(filename);
			StringBuilder action = new StringBuilder();
			action.append("Print");
			action.append(Utils.getCapid(modelId));
			action.append("_");
			// Example: filetype "pdf" and file "a" give "Print<capid>_pdf_a"; for excel the type
			// is omitted, giving "Print<capid>_a".
			if (!"excel".equals(filetype)) {
				action.append(filetype);
				action.append("_");
			}
			action.append(filename);
			displayreport.setAction(action.toString());
			String label = Utils.getPrintlayoutLabel(modelId, key, con);
			if (StringUtils.isNotBlank(label)) {
				displayreport.setLabel(label);
			}
			else {
				// Without a label, the index is appended to the default text, e.g. "...2" for the
				// second layout.
				displayreport.setLabel(getProperLabelResource("project/message/@label.report", "label.report", con) + i);
			}

			displayreportlist.addDisplayreport(displayreport);
		}

		// Callers get null when no report qualifies, and an error is logged.
		if (displayreportlist.sizeDisplayreport() == 0) {
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.getDisplayReportList", new Object[]{modelId}));
			return null;
		}

		return displayreportlist;
	}


	// -----------------------------------------------------------------------
	/**
	 * Displaymap要素が宣言されているか
	 * <br>
	 * モデルのmapviewOutputが選択されているかで決める
	 */
	public static boolean isDeclaredDisplaymap(String modelId, ElementContainer con) {
		return Utils.isSelectedValue(con.getModelValue(modelId, "model/@mapviewOutput"));
	}


	/**
	 * 地図（Displaymap）のレイアウト情報のパターンを取得する
	 * <br>
	 * <pre>
	 * &lt;layout&gt;タグに設定し、地図を表示する要素とそれ以外の要素の配置の設定を決める
	 * </pre>
	 */
	public static String getLayoutInfoForDisplaymap(String modelId, ElementContainer con) {
		String layoutPattern = null;

		String s = con.getModelValue(modelId, "presentation/displaymap/layout");
		if (StringUtils.isBlank(s)) {
			s = ropt.getValue("OPTION_presentation_displaymap_layout_1_value");
		}
		// A blank setting counts as option 1; a value matching neither option leaves the result
		// null.
		if (ropt.getValue("OPTION_presentation_displaymap_layout_1_value").equals(s)) {
			// デフォルト。順に配置
			layoutPattern = "sequence";
		}
		else if (ropt.getValue("OPTION_presentation_displaymap_layout_2_value").equals(s)) {
			// 画面を分割して配置
			String ratio_str = con.getModelValue(modelId, "presentation/displaymap/column/@separate");
			if (StringUtils.isBlank(ratio_str)) {
				ratio_str = "50";
			}
			else {
				ratio_str = ratio_str.trim();
			}
			// %の全角・半角いずれの場合も対応する
			if (ratio_str.endsWith("%") || ratio_str.endsWith("％")) {
				ratio_str = ratio_str.substring(0, ratio_str.length() - 1);
			}
			// Only one trailing percent sign, full-width or half-width, is removed before parsing.
			int map_ratio = StringUtil.intValue(ratio_str);
			if (map_ratio == 0) {
				// 0の場合は50とする
				map_ratio = 50;
			}
			int nonmap_ratio = 100 - map_ratio;

			// Example: "30％" or "30%" gives "split-30%,70%"; a blank value or one read as 0 gives
			// "split-50%,50%".
			layoutPattern = "split-" + map_ratio + "%," + nonmap_ratio + "%";
		}

		return layoutPattern;
	}


	private static Map<String, String> correctPair;

	/**
	 * 画面の地図（Displaymap）をパネルに設定する
	 */
	public static void setDisplaymapForCondition(String modelId, ElementContainer con, boolean result, Panel panel) {
		Displaymap displaymap = new Displaymap();

		boolean isMapviewDefined = false;
		String width = null;
		String height = null;

		boolean isAddressField = false;
		boolean isLatitudeField = false;
		boolean isLongitudeField = false;

		for (String name : con.getModelitemNames(modelId)) {
			String type = con.getModelitemValue(modelId, name, "model/modelitem/@type");
			String natype = con.getModelitemValue(modelId, name, "presentation/displaymap/item");

			// 要素に対応する地図表示アイテムの種類を取得
			String itemType = IType.getIType(natype);
			if (StringUtils.isBlank(itemType)) {
				continue;
			}

			// 地図の表示に必要な型が設定されていることを確認しておく
			String correctType = correctPair.get(natype);
			// The item's type must match the type paired with its map item kind, or be the
			// reference type; otherwise the item is logged and left out of the map.
			if (!type.equals(correctType) && !type.equals(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_1_value"))) {
				log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplaymapForCondition.1", new Object[]{modelId, natype, name, type, correctType}));
				continue;
			}

			if (!isMapviewDefined) {
				isMapviewDefined = true;
			}

			if ("address".equals(itemType)) {
				isAddressField = true;
			}
			else if ("latitude".equals(itemType)) {
				isLatitudeField = true;
			}
			else if ("longitude".equals(itemType)) {
				isLongitudeField = true;
			}

			// 項目が範囲条件に対応しているかを取得しておく
			boolean rangeCondition = Utils.isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/@rangeCondition"));
			// A range-searchable latitude or longitude on a condition screen needs two inputs,
			// e.g. item "lat" gives latitude_cond1="lat1jshparam" and
			// latitude_cond2="lat2jshparam".
			if (!result && ("latitude".equals(itemType) || "longitude".equals(itemType)) && rangeCondition) {
				// 1つ目の条件項目を設定
				Item item = new Item();
				item.setName(itemType + "_cond1");
				item.setContent(name + "1jshparam");
				displaymap.addItem(item);
				// 2つ目の条件項目を設定
				item = new Item();
				item.setName(itemType + "_cond2");
				item.setContent(name + "2jshparam");
				displaymap.addItem(item);
			}
			else {
				// 地図のアイテムを作成する
				Item item = new Item();
				item.setName(itemType);
				item.setContent(name);
				displaymap.addItem(item);
			}
		}

		// 地図項目が定義されているが、"住所"項目が含まれていない
		if (isMapviewDefined && !isAddressField) {
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplaymapForCondition.2", new Object[]{modelId}));
		}
		if (isMapviewDefined && !isLatitudeField) {
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplaymapForCondition.3", new Object[]{modelId}));
		}
		if (isMapviewDefined && !isLongitudeField) {
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplaymapForCondition.4", new Object[]{modelId}));
		}
		// Address, latitude and longitude are all required: each missing one is logged, and no map
		// is added to the panel.
		if (isMapviewDefined && (!isAddressField || !isLatitudeField || !isLongitudeField)) {
			return;
		}

		if (width == null) {
			String s = con.getModelValue(modelId, "presentation/displaymap/HeightWidth_2");
			if (StringUtils.isNotBlank(s)) {
				width = s;
				// A bare number gets a unit, e.g. "300" becomes "300px".
				if (!width.endsWith("px")) {
					width = width + "px";
				}
			}
		}
		else {
			width = "360px";
		}
		if (height == null) {
			String s = con.getModelValue(modelId, "presentation/displaymap/HeightWidth");
			if (StringUtils.isNotBlank(s)) {
				height = s;
				if (!height.endsWith("px")) {
					height = height + "px";
				}
			}
		}
		else {
			height = "360px";
		}

		// The map is added only when at least one valid map item was found.
		if (isMapviewDefined) {
			displaymap.setWidth(width);
			displaymap.setHeight(height);

			// 地図スタイル設定をitemとして追加する
			String styles = con.getModelValue(modelId, "presentation/displaymap/styles");
			if (StringUtils.isNotBlank(styles)) {
				Item item = new Item();
				item.setName("styles");
				item.setContent(styles);
				displaymap.addItem(item);
			}

			panel.addContent(displaymap);
		}
	}

}
