/*
 * Static helpers that build a model's search-condition display from item settings read out of an
 * ElementContainer. setDisplayitemsCondition reorders item names so integer-indexed items come
 * first, passes each qualifying item to setDisplayitemsCondition2, and may add a hidden
 * text-search item. It then applies fold settings and renumbers the search columns. Maps and
 * filters set up in the static initializer are static fields shared by every call.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringCommonFilter;
import jp.dravovio.util.StringFilter;
import jp.dravovio.util.StringUtil;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PUtils {

	private static final Logger log= LogManager.getLogger(PUtils.class);
	private static final MessageResourceManager rman =MessageResourceManager .getInstance();
	private static final ResourceManager ropt =ResourceManager .getInstance("options");

	private static Map<String, Map<String, Set<String>>> layoutItemsByIdMap;
	/**
	 * Maps display-form values to the one type detail that forms a correct pair with them; both
	 * sides come from the "options" resource, and several forms share one type detail.
	 */
	private static Map<String, String> correctPair;
	private static String anonymousLayoutName;
	private static StringFilter attrFilter;
	private static Map<String, Panelgroup> foreignKeyListFromShowScreenToCopyScreenMap;

	static {
		layoutItemsByIdMap = null;
		layoutItemsByIdMap = new HashMap<String, Map<String, Set<String>>>();
		// 表示形式と型詳細の正しい組み合わせ
		correctPair = new HashMap<String, String>();
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_2_value"),
				ropt.getValue("OPTION_model_modelitem_typeDetail_number_7_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_3_value"),
				ropt.getValue("OPTION_model_modelitem_typeDetail_number_7_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_6_value"),
				ropt.getValue("OPTION_model_modelitem_typeDetail_number_7_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_4_value"),
				ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_1_value"),
				ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_7_value"),
				ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_5_value"),
				ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_8_value"),
				ropt.getValue("OPTION_model_modelitem_typeDetail_string_4_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_9_value"),
				ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_10_value"),
				ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));
		anonymousLayoutName = null;
		// Filter names are given as one space-separated string, in the order they are listed.
		attrFilter = new StringCommonFilter("RemoveSpace ConvAlphabetZ2H ConvKigouZ2H ConvMinusZ2H ConvNumZ2H");
		foreignKeyListFromShowScreenToCopyScreenMap = new HashMap<String, Panelgroup>();
	}

	/**
	 * Fills displaycondition in place from the model's items; items are visited in index order, so
	 * the order in which content is added follows that ordering.
	 */
	public static void setDisplayitemsCondition(String modelId, ElementContainer con,
		String idreftype, Displaycondition displaycondition, Project project) {
		String[] names = con.getModelitemNames(modelId);
		// 条件設計にインデックス値が指定されたものはインデックス値にて並び替えた上処理。

		Map<Integer, List<String>> orderByIndexMap = new TreeMap<Integer, List<String>>();
		// Keeps items without an integer index in their original order, to be placed after all
		// indexed items.
		List<String> sequencialList = new ArrayList<String>();

		for (String name : names) {
				String str = con.getModelitemValue(modelId, name, "model/modelitem/@hasConditionModel");
				// Example: a="2", b="1", c non-integer, d="2" gives TreeMap {1:[b], 2:[a,d]} and
				// sequential [c]; the reordered names are b, a, d, c.
				if (Utils.isInteger(str)) {
					int index = StringUtil.intValue(str);
					List<String> sameIndex = orderByIndexMap.get(index);
					if (sameIndex == null) {
						sameIndex = new ArrayList<String>();
						orderByIndexMap.put(index, sameIndex);
					}
					sameIndex.add(name);
				}else {
					sequencialList.add(name);
				}
		}

		// インデックス値が指定されたものを前にまとめるように書き換え。
		if (orderByIndexMap.size() > 0) {
			// Every name went into exactly one of the two collections, so ptr ends exactly at
			// names.length.
			String[] n_names = new String[names.length];
			int ptr = 0;
			for (List<String> sameIndex : orderByIndexMap.values()) {
				for (String s : sameIndex) {
					n_names[ptr ++] = s;
				}
			}
			for (String s : sequencialList) {
				n_names[ptr ++] = s;
			}
			names = n_names;
		}

		for (String name : names) {
			// Only selected or integer values qualify; names that landed in the sequential list
			// with another value are skipped here.
			if (Utils.isSelectedOrIntegerValue(con.getModelitemValue(modelId, name, "model/modelitem/@hasConditionModel"))) {
				// レイアウトのみの項目は除外する。
				if (!Utils.isLayoutOnly(modelId, name, con)) {
					setDisplayitemsCondition2(modelId, name, con, displaycondition, project);
				}
			}
		}

		/* テキスト一括検索条件が含まれます場合 */
		boolean hasTextSearch = Utils.hasTextSearchModelitem(modelId, con);
		if (hasTextSearch) {
			/* テキスト一括検索条件が既に含まれるかどうかのチェック */
			if (AppSchemaUtil.getDisplayitem("textsearchjshparam", displaycondition) == null) {
				Displayitem displayitem = new Displayitem();
				displayitem.setName("textsearchjshparam");
				displayitem.setType("hidden");
				displaycondition.addContent(displayitem);
			}
		}

		// モーバイルの場合→条件設計で「折り畳み」をチェックされても自動的に折りたたむようにしない
		if ( ! Utils.isMobile(modelId, con) ) {
			// 共通の折り畳み指定で実装。
			if (Utils.isSelectedValue(con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@foldable"))) {
				// Folded state and label are only set when folding is selected; otherwise the
				// condition keeps its existing values.
				displaycondition.setFoldable(true);
				displaycondition.setFolded(Utils.isSelectedValue(con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@folded")));
				displaycondition.setLabel(con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@label"));
			}
		}

		// 検索条件の列番号ごとに項目をまとめ、列番号を1からの連番に振り直す
		Map<Integer, List<IDisplayconditionChoice>> columnMap = null;
		// Groups top-level content by search column; items of other types or with column 0 or less
		// are left untouched.
		for (IDisplayconditionChoice idc : displaycondition.getContent()) {
			int column = 0;
			if (idc instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idc;
				column = ditemg.getColumnForSearch();
			}else if (idc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idc;
				column = ditem.getColumnForSearch();
			}
			if (column > 0) {
				if (columnMap == null) {
					columnMap = new TreeMap<Integer, List<IDisplayconditionChoice>>();
				}
				List<IDisplayconditionChoice> list = columnMap.get(column);
				if (list == null) {
					list = new ArrayList<IDisplayconditionChoice>();
					columnMap.put(column, list);
				}
				list.add(idc);
			}
		}
		// Renumbering runs only with at least two distinct columns; e.g. columns 2 and 5 become 1
		// and 2, while a lone column 3 stays 3.
		if (columnMap != null && columnMap.keySet().size() > 1) {
			int index = 1;
			for (List<IDisplayconditionChoice> list : columnMap.values()) {
				for (IDisplayconditionChoice idc : list) {
					if (idc instanceof Displayitemgroup) {
						Displayitemgroup ditemg = (Displayitemgroup) idc;
						ditemg.setColumnForSearch(index);
					}else if (idc instanceof Displayitem) {
						Displayitem ditem = (Displayitem) idc;
						ditem.setColumnForSearch(index);
					}
				}
				// The index advances once per distinct column, not per item, so items that shared
				// a column still share the new number.
				index ++;
			}
		}
	}	
}
