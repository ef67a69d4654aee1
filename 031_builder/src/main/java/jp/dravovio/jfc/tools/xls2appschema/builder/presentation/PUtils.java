package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringCommonFilter;
import jp.dravovio.util.StringFilter;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import jp.dravovio.jfc.gen.JspBodyGenerator;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.util.WebStringEncodeUtilities;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import jp.dravovio.jfc.gen.appschema.Searchparamlist;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.gen.appschema.Displaycount;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Displayreport;
import jp.dravovio.jfc.gen.appschema.Displayreportlist;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Resultcase;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import org.apache.commons.lang3.math.NumberUtils;
import java.util.Iterator;
import jp.dravovio.jfc.gen.appschema.Displaydownloadfileext;
import jp.dravovio.jfc.gen.appschema.Displaydownloadoutputmode;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Displaypageindex;
import jp.dravovio.jfc.gen.appschema.Relation;
import java.util.Arrays;
import java.util.HashSet;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Movebutton;
import org.apache.commons.lang3.ArrayUtils;
import jp.dravovio.jfc.gen.appschema.Displaymoveresult;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.Linkscript;
import java.util.stream.Stream;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Displayflowselector;
import jp.dravovio.jfc.gen.appschema.Displayworkstate;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_messagejob;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.dravovio.jfc.gen.IllegalFunctionException;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.Htmlcontents;
import jp.dravovio.jfc.gen.appschema.Imagebutton;
import jp.dravovio.util.DateTimeUtil;
import javax.xml.parsers.ParserConfigurationException;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.tools.xls2appschema.MessageListener;

public class PUtils {

	private static final Logger log = LogManager.getLogger(PUtils.class);

	private static CompatibilityManager compatibilityManager = CompatibilityManager
			.getInstance();
	
	private static final MessageResourceManager rman = MessageResourceManager
			.getInstance();

	private static final ResourceManager ropt = ResourceManager.getInstance("options");


	private static Map<String, Map<String, Set<String>>> layoutItemsByIdMap = null;

	private static Map<String, String> correctPair = null;

	private static String anonymousLayoutName = null;

	private static StringFilter attrFilter = new StringCommonFilter(
			"RemoveSpace ConvAlphabetZ2H ConvKigouZ2H ConvMinusZ2H ConvNumZ2H");

	private static Map<String, Panelgroup> foreignKeyListFromShowScreenToCopyScreenMap = new HashMap<String, Panelgroup>();

	static {
		layoutItemsByIdMap = new HashMap<String, Map<String, Set<String>>>();
		correctPair = new HashMap<String, String>();

		// Maps display labels to model type details, with both sides read from the "options"
		// resource.
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_2_value"), ropt
				.getValue("OPTION_model_modelitem_typeDetail_number_7_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_3_value"), ropt
				.getValue("OPTION_model_modelitem_typeDetail_number_7_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_6_value"), ropt
				.getValue("OPTION_model_modelitem_typeDetail_number_7_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_4_value"), ropt
				.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_1_value"), ropt
				.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_7_value"), ropt
				.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_5_value"), ropt
				.getValue("OPTION_model_modelitem_typeDetail_number_1_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_8_value"), ropt
				.getValue("OPTION_model_modelitem_typeDetail_string_4_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_9_value"), ropt
				.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));
		correctPair.put(ropt.getValue("LABEL_presentation_displaymap_item_10_value"), ropt
				.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));
	}
	
	/*
	 * Builds the search-condition display items of the given model.
	 * @param modelId
	 * @param con
	 * @param idreftype
	 * @param displaycondition
	 * @param project
	 */
	public static void setDisplayitemsCondition (String modelId, 
			 ElementContainer con, String idreftype, Displaycondition displaycondition, 
			 Project project) {
		String names[] = con.getModelitemNames(modelId);
		Map<Integer, List<String>> orderByIndexMap = new TreeMap<Integer, List<String>>();
		List<String> sequencialList = new ArrayList<String>();
		String str = null;
		for (String name: names) {
			str = con.getModelitemValue(modelId, name, "model/modelitem/@hasConditionModel");
			// Values that are not integers, such as a plain selection mark, place the item after
			// all indexed items.
			if (Utils.isInteger(str)) {
				int index = StringUtil.intValue(str);
				List<String> sameIndex = orderByIndexMap.get(index);
				if (sameIndex == null) {
					sameIndex = new ArrayList<String>();
					orderByIndexMap.put(index, sameIndex);
				}
				sameIndex.add(name);
			} else {
				sequencialList.add(name);
			}
		}
		// items with an explicit order index come first, the rest keep their sequence
		if (orderByIndexMap.size() > 0) {
			// The TreeMap yields names in ascending index order. For indexes 3 and 1, the item
			// with 1 comes first, followed by the unindexed items in their original order.
			String[] n_names = new String[names.length];
			int ptr = 0;
			for (List<String> sameIndex : orderByIndexMap.values()) {
				for (String n: sameIndex) {
					n_names[ptr++] = n;
				}
			}
			for (String n: sequencialList) {
				n_names[ptr++] = n;
			}
			names = n_names;
		}
		
		Displayitemgroup fieldGroup = null;
		String name = null;
		String latestFieldGroupName = null;
		String fieldSetName4c = null;
		String tabName4c = null;
		int seq;
		int ptr;
		Map<Integer, String> tabMapBySequence = null;
		Map<String, String> tabMapByItemName = null;
		String tabName = null;
		
		for (String itemname: names) {
			if (Utils.isSelectedOrIntegerValue(con.getModelitemValue(modelId, itemname, "model/modelitem/@hasConditionModel"))) {
				if (! Utils.isLayoutOnly(modelId, itemname, con)) {
					if (Utils.isCSSLayout(modelId, con)) {
						fieldSetName4c = con.getModelitemValue(modelId, itemname, "model/modelitem/@layoutNameForCondition");
						if (StringUtils.isNotBlank(fieldSetName4c)) {
							// Consecutive items with the same layout name share one fieldset. A
							// blank name closes the group, so the same name appearing again later
							// starts a new fieldset.
							if (latestFieldGroupName == null || ! latestFieldGroupName.equals(fieldSetName4c)) {
								latestFieldGroupName = fieldSetName4c;
								fieldGroup = new Displayitemgroup();
								fieldGroup.setGroupLayout("fieldset");
								fieldGroup.setSeparate("0");
								fieldGroup.setLabel(fieldSetName4c);
								displaycondition.addContent(fieldGroup);
							}
						} else if (latestFieldGroupName != null) {
							// Without a CSS layout, fieldGroup stays null and every item is added
							// directly to displaycondition.
							fieldGroup = null;
							latestFieldGroupName = null;
						}
					}
					setDisplayitemsCondition2 (modelId, itemname, con, fieldGroup, displaycondition, project);
				}
			}
			
			// tab setting has the form "sequence:tabName"
			tabName4c = con.getModelitemValue(modelId, itemname, "model/modelitem/@tabNameForCondition");
			if (StringUtils.isNotBlank(tabName4c)) {
				ptr = tabName4c.indexOf(":");
				if (ptr < 0) {
					log.warn("illegal content, model/modelitem/@tabNameForCondition must have separator ':'");
				} else {
					// For "2:Search", the sequence is 2 and the tab name is "Search". The split is
					// at the first colon, so the tab name may itself contain colons.
					seq = ExcelFunction.TOINT(tabName4c.substring(0, ptr));
					tabName = tabName4c.substring(ptr + 1);
					if (tabMapBySequence == null) {
						tabMapBySequence = new HashMap<Integer, String>();
					}
					// The first tab name seen for a sequence wins. An item naming another tab
					// under the same sequence has no group in lgMap and stays where it is.
					if (! tabMapBySequence.containsKey(seq)) {
						tabMapBySequence.put(seq, tabName);
					}
					if (tabMapByItemName == null) {
						tabMapByItemName = new LinkedHashMap<String, String>();
					}
					tabMapByItemName.put(itemname, tabName);
				}
			}
		}
		
		boolean hasTextSearch = Utils.hasTextSearchModelitem(modelId, con);
		// The hidden text-search parameter is added only once, even if an earlier call already
		// created it.
		if (hasTextSearch && AppSchemaUtil.getDisplayitem("textsearchjshparam", displaycondition) == null) {
			Displayitem displayitem = new Displayitem();
			displayitem.setName("textsearchjshparam");
			displayitem.setType("hidden");
			displaycondition.addContent(displayitem);
		}
		
		// Fold settings are applied only to non-mobile models.
		if (! Utils.isMobile(modelId, con)) {
			if (Utils.isSelectedValue(con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@foldable"))) {
				displaycondition.setFoldable(true);
				displaycondition.setFolded(Utils.isSelectedValue(con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@folded")));
				displaycondition.setLabel(con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@label"));
			}
		}
		
		// renumber search columns consecutively when more than one column is used
		Map<Integer, List<IDisplayconditionChoice>> columnMap = null;
		List<IDisplayconditionChoice> list = null;
		for (IDisplayconditionChoice idc: displaycondition.getContent()) {
			int column = 0;
			if (idc instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idc;
				column = ditemg.getColumnForSearch();
			} else if (idc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idc;
				column = ditem.getColumnForSearch();
			}
			if (column > 0) {
				if (columnMap == null) {
					columnMap = new TreeMap<Integer, List<IDisplayconditionChoice>>();
				}
				list = columnMap.get(column);
				if (list == null) {
					list = new ArrayList<IDisplayconditionChoice>();
					columnMap.put(column, list);
				}
				list.add(idc);
			}
		}
		// Renumbering happens only when two or more distinct columns are used. For example,
		// columns 2 and 5 become 1 and 2, and items with column 0 keep it.
		if (columnMap != null && columnMap.keySet().size() > 1) {
			int index = 1;
			for (List<IDisplayconditionChoice> list2: columnMap.values()) {
				for (IDisplayconditionChoice idc: list2) {
					if (idc instanceof Displayitemgroup) {
						Displayitemgroup ditemg = (Displayitemgroup) idc;
						ditemg.setColumnForSearch(index);
					} else if (idc instanceof Displayitem) {
						Displayitem ditem = (Displayitem) idc;
						ditem.setColumnForSearch(index);
					}
				}
				++index;
			}
		}
		
		// Column renumbering above applies to every layout, but tab grouping below applies only to
		// CSS layout.
		if (! Utils.isCSSLayout(modelId, con)) {
			return;
		}
		
		// move items assigned to a tab into tab groups placed at the top
		if (tabMapBySequence != null) {
			Map<String, Displayitemgroup> lgMap = new LinkedHashMap<String, Displayitemgroup>();
			Displayitemgroup ditemg = null;
			for (String lname: tabMapBySequence.values()) {
				ditemg = new Displayitemgroup();
				ditemg.setTitle(lname);
				ditemg.setUseTab(true);
				lgMap.put(lname, ditemg);
			}
			
			int index = 0;
			List<Integer> removeList = new ArrayList<Integer>();
			for (IDisplayconditionChoice idc: displaycondition.getContent()) {
				name = null;
				ditemg = null;
				Displayitem ditem = null;
				if (idc instanceof Displayitemgroup) {
					ditemg = (Displayitemgroup) idc;
					Displayitem _ditem = AppSchemaUtil.getFirstDisplayitem(ditemg);
					name = _ditem.getName();
					// A group is matched by its first item's name minus the "1jshparam" suffix,
					// e.g. "price1jshparam" gives "price". The group must hold at least one item
					// whose name ends with that suffix.
					name = name.substring(0, name.length() - "1jshparam".length());
				} else if (idc instanceof Displayitem) {
					ditem = (Displayitem) idc;
					name = ditem.getName();
				}
				// tabMapByItemName is always filled together with tabMapBySequence, so it is not
				// null here.
				if (tabMapByItemName.containsKey(name)) {
					String tab = tabMapByItemName.get(name);
					Displayitemgroup tabgroup = lgMap.get(tab);
					if (tabgroup != null) {
						if (ditemg != null) {
							tabgroup.addContent(ditemg);
						} else if (ditem != null) {
							tabgroup.addContent(ditem);
						}
						removeList.add(index);
					}
				}
				++index;
			}
			// Remove from the highest index down so each removal does not shift the positions
			// still waiting to be removed.
			Collections.reverse(removeList);
			for (Integer i: removeList) {
				displaycondition.removeContent(i.intValue());
			}

			List<String> keys = new ArrayList<String>(lgMap.keySet());
			// Each group is inserted at position 0, so inserting in reverse key order leaves the
			// tab groups at the top in lgMap order.
			Collections.reverse(keys);
			for (String n: keys) {
				displaycondition.addContent(0, lgMap.get(n));
			}
		}
	}

	/**
	 * Builds the search-condition element for one model item and appends it. The result takes one
	 * of three shapes: a single one-range item for plain date ranges, a begin/mark/end group for
	 * other range conditions, or a single item otherwise.
	 */
	public static void setDisplayitemsCondition2(String modelId, String name, ElementContainer con,
			Displayitemgroup fieldGroup, Displaycondition displaycondition, Project project) {
		// Handwriting items get no search element at all.
		if ("handwriting".equals(con.getModelitemValue(modelId, name, "presentation/displayitem/@type"))) {
			return;
		}
		Displayitem displayitem = null;
		String appschemaType = Utils.convertDetailType2AppSchemaType(Utils.getModelitemType(modelId, name, con));

		// When IType.getIType gives a blank result, the raw attribute is used unchanged, so
		// typeForSearch may hold a custom value.
		String typeForSearch = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearch"));
		if (StringUtils.isBlank(typeForSearch)) {
			// デフォルト Iタイプではない場合
			typeForSearch = con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearch");
		}
		String typeForSearchMain = con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearchMain");
		String typeForSearchSub = con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearchSub");

		// One-range case: a date or dateTime range that is neither dual-select nor multiple and
		// has no fixed condition becomes a single item carrying both ends. Its start is named name
		// + "1jshparam" and its end name + "2jshparam", the same names the begin and end items of
		// the range group below use.
		if (("date".equals(appschemaType) || "dateTime".equals(appschemaType))
				&& !Utils.isDualSelectInput(modelId, name, con)
				&& !Utils.isMultiple(modelId, name, con) && Utils.isRangeCondition(modelId, name, con)
				&& !Utils.hasCondition(modelId, name, con)) {
			displayitem = new Displayitem();
			displayitem.setName(name + "1jshparam");
			String labelname = Utils.getLabelName(modelId, name, con, "Search");
			if (StringUtils.isNotBlank(labelname)) {
				displayitem.setLabelname(labelname);
			}
			String labelstyle = Utils.getLabelStyle(modelId, name, con, "Search");
			if (StringUtils.isNotBlank(labelstyle)) {
				displayitem.setLabelstyle(labelstyle);
			}
			setDisplayitemsCondition2_rangeCondition_attribute(modelId, name, con, displayitem, project);
			setDisplayitemsCondition_label(modelId, name, con, displayitem, "25%");
			displayitem.setSelectinputRangetype("onerange");
			displayitem.setSelectinputOnerangeEndName(name + "2jshparam");
			setTipsLabelForSearch(modelId, name, con, displayitem);
			setTipsAndPlaceholderForSearch(modelId, name, con, displayitem);
			setDisplaytextForSearch(modelId, name, con, displayitem);

			// Type resolution, repeated for every item built here. A non-blank typeForSearch wins,
			// and "hidden" or a selected flag value hides the item. Otherwise the main flag hides
			// it on showList actions and the sub flag on searchList actions. If neither is set,
			// the type is left untouched.
			if (StringUtils.isNotBlank(typeForSearch)) {
				if ("hidden".equals(typeForSearch) || Utils.isSelectedValue(typeForSearch)) {
					displayitem.setType("hidden");
				} else {
					displayitem.setType(typeForSearch);
				}
			} else {
				if (Utils.isSelectedValue(typeForSearchMain) && displaycondition.getAction().startsWith("showList")) {
					displayitem.setType("hidden");
				} else if (Utils.isSelectedValue(typeForSearchSub)
						&& displaycondition.getAction().startsWith("searchList")) {
					displayitem.setType("hidden");
				}
			}
			// カレンダーアイコンはコンポーネントの後ろに追加する.携帯では表示しない
			if (!Utils.isMobile(modelId, con) && ("date".equals(appschemaType) || "dateTime".equals(appschemaType))) {
				if (Utils.isCalendarButtonTypeIcon(con)) {
					displayitem.addContent(getCalendarIcon());
				}
				displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
			}
			String prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
			if (StringUtils.isNotBlank(prestring)) {
				displayitem.setPrestring(Utils.escapeString(prestring));
			}
			String poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
			if (StringUtils.isNotBlank(poststring)) {
				displayitem.setPoststring(Utils.escapeString(poststring));
			}

			// If styleForSearch has no width, the default width is appended after a ';' separator.
			// For example, "color:red" becomes "color:red;" followed by the default width.
			// Trailing whitespace is removed first so the endsWith check sees the last real
			// character.
			String style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@styleForSearch", con);
			if (StringUtils.isNotBlank(style)) {
				style = StringUtil.removePostWhitespace(style);
				if (style.indexOf("width") < 0) {
					String style0 = Utils.getDefaultWidth(modelId, name, con, "", "showlist");
					if (StringUtils.isNotBlank(style0)) {
						if (!style.endsWith(";")) {
							style += ";";
						}
						style += style0;
					}
				}
				displayitem.setStyle(style);
			} else {
				style = Utils.getDefaultWidth(modelId, name, con, "", "showlist");
				if (StringUtils.isNotBlank(style)) {
					displayitem.setStyle(style);
				}
			}

			String cursorPosition = con.getModelitemValue(modelId, name, "presentation/displayitem/@cursorPosition");
			// Only "right" is written; any other position leaves the item's default.
			cursorPosition = Utils.getCursorPosition(cursorPosition);
			if ("right".equals(cursorPosition)) {
				displayitem.setCursorPosition(cursorPosition);
			}

			String columnStr = con.getModelitemValue(modelId, name, "presentation/displayitem/@columnForSearch");
			if (StringUtils.isNotBlank(columnStr)) {
				// Only a positive column count is applied; zero or a negative value leaves it
				// unset.
				int column = StringUtil.intValue(columnStr);
				if (column > 0) {
					displayitem.setColumnForSearch(column);
				}
			}
			setTabindex(modelId, name, displayitem, con);
			setOnChangeStringForSearch(project, modelId, name, con, "", displayitem);

			// The element goes into fieldGroup when one is given, otherwise straight into the
			// display condition; never both.
			if (fieldGroup != null) {
				fieldGroup.addContent(displayitem);
			} else {
				displaycondition.addContent(displayitem);
			}
		} else {
			// Range group case. Dual-select date items excluded above land here, as do string and
			// numeric ranges. The group holds three children in order: begin item, from-to mark,
			// end item.
			if (("string".equals(appschemaType) || "date".equals(appschemaType) || "dateTime".equals(appschemaType)
					|| "byte".equals(appschemaType) || "short".equals(appschemaType) || "int".equals(appschemaType)
					|| "long".equals(appschemaType) || "float".equals(appschemaType) || "double".equals(appschemaType))
					&& !Utils.isMultiple(modelId, name, con) && Utils.isRangeCondition(modelId, name, con)
					&& !Utils.hasCondition(modelId, name, con)) {
				Displayitemgroup displayitemgroup = new Displayitemgroup();
				String separate = con.getModelitemValue(modelId, name, "presentation/displayitem/@separateForSearch");
				// A searchList action forces one "100%" column and ignores separateForSearch.
				// Otherwise the default "45%,10%,45%" gives the begin item, mark and end item
				// their widths. A "100%" separate also stops the default width from being added to
				// the style below.
				if (displaycondition.getAction().startsWith("searchList")) {
					separate = "100%";
				} else if (StringUtils.isBlank(separate)) {
					separate = "45%,10%,45%";
				}
				displayitemgroup.setSeparate(separate);
				displayitemgroup.setUseTable(false);
				String label = null;
				label = Utils.getLabelName(modelId, name, con, "Search");
				// Label fallback: the search label, then the model item label body, then the bare
				// item name, so the group label is never blank.
				if (StringUtils.isBlank(label)) {
					label = Utils.getModelitemLabelWithoutLayout(modelId, name, con);
					label = JspBodyGenerator.getLabelBodyPart(label);
				}
				if (StringUtils.isBlank(label)) {
					label = name;
				}
				displayitemgroup.setLabel(label);
				String labelwidth = Utils.getLabelwidthForSearch(modelId, name, con);
				if (StringUtils.isBlank(labelwidth)) {
					labelwidth = "25%";
				}
				displayitemgroup.setLabelwidth(labelwidth);
				String labelheight = Utils.getLabelheightForSearch(modelId, name, con);
				if (StringUtils.isNotBlank(labelheight)) {
					displayitemgroup.setLabelheight(labelheight);
				}
				String labelalign = Utils.getLabelAlignForSearch(modelId, name, con);
				if (StringUtils.isNotBlank(labelalign)) {
					displayitemgroup.setThalign(labelalign);
				}
				String labelvalign = Utils.getLabelVAlignForSearch(modelId, name, con);
				if (StringUtils.isNotBlank(labelvalign)) {
					displayitemgroup.setThvalign(labelvalign);
				}
				if (Utils.isSelectedValue(
						con.getModelitemValue(modelId, name, "presentation/displayitem/@labelnowrapForSearch"))) {
					displayitemgroup.setNowrap(true);
				}

				// Date and dateTime tips are off unless autotipsForSearch is selected; for other
				// types tips are always considered.
				boolean useTips = true;
				if ((("date".equals(appschemaType) || "dateTime".equals(appschemaType) || "time".equals(appschemaType)))
						&& !Utils.isSelectedValue(
								con.getModelitemValue(modelId, name, "presentation/displayitem/@autotipsForSearch"))) {
					useTips = false;
				}
				if (useTips) {
					String tips = WebStringEncodeUtilities.replaceCR2BRTag(
							con.getModelitemValue(modelId, name, "presentation/displayitem/@tipsForSearch"));
					// With no explicit tips, date and dateTime items get the shared date-format
					// message.
					if (StringUtils.isBlank(tips)) {
						// tipsが未定義の場合は自動でツールチップを設定する.
						String format = con.getModelitemValue(modelId, name, "model/modelitem/format");
						if ("date".equals(appschemaType) || "dateTime".equals(appschemaType)) {
							tips = getProperLabelResource("project/message/@tips.formatdate", "tips.formatdate", con);
						} else if ("time".equals(appschemaType) && ("hh:mm".equals(format) || "hh:mm:ss".equals(format)
								|| StringUtils.isBlank(format))) {
							tips = getProperLabelResource("project/message/@tips.formattime", "tips.formattime", con);
						}
					}
					if (StringUtils.isNotBlank(tips)) {
						displayitemgroup.setTips(tips);
					}
					String tipslabel = con.getModelitemValue(modelId, name, "presentation/displayitem/@tipslabelForSearch");
					// With no tipslabelForSearch, the help-icon marker is used only when the
					// project's helpButtonType is selected.
					if (StringUtils.isBlank(tipslabel)) {
						boolean useHelpIcon = Utils
								.isSelectedValue(con.getProjectValue("project/customize/@helpButtonType"));
						if (useHelpIcon) {
							tipslabel = "__jfc_helpicon";
						}
					}
					if (StringUtils.isNotBlank(tipslabel)) {
						displayitemgroup.setTipslabel(tipslabel);
					}
				}

				// from, to
				displayitem = new Displayitem();
				displayitem.setName(name + "1jshparam");
				String labelname = Utils.getLabelName(modelId, name, con, "Search");
				if (StringUtils.isNotBlank(labelname)) {
					String _labelname = new String(labelname);
					// The begin label gets suffix 1 for date, time and string types and suffix 3
					// otherwise; the end item uses 2 and 4 to match.
					if (("date".equals(appschemaType) || "dateTime".equals(appschemaType) || "time".equals(appschemaType)
							|| "string".equals(appschemaType))) {
						_labelname += rman.getValue("r.model.modelitem.condition.suffix.1");
					} else {
						_labelname += rman.getValue("r.model.modelitem.condition.suffix.3");
					}
					displayitem.setLabelname(_labelname);
				}
				String labelstyle = Utils.getLabelStyle(modelId, name, con, "Search");
				if (StringUtils.isNotBlank(labelstyle)) {
					displayitem.setLabelstyle(labelstyle);
				}
				setDisplayitemsCondition2_rangeCondition_attribute(modelId, name, con, displayitem, project);
				// The group shows the label once, so each end hides its own.
				displayitem.setDisplaylabel(false);
				displayitem.setSelectinputRangetype("begin");

				setDisplaytextForSearch(modelId, name, con, displayitem);

				// Read once and reused for the end item.
				String enterKeyAction = Utils.getEnterkeyActionForSearch(modelId, name, con);
				if (StringUtils.isNotBlank(enterKeyAction)) {
					displayitem.setEnterKeyAction(enterKeyAction);
				}

				if (StringUtils.isNotBlank(typeForSearch)) {
					if ("hidden".equals(typeForSearch) || Utils.isSelectedValue(typeForSearch)) {
						displayitem.setType("hidden");
					} else {
						displayitem.setType(typeForSearch);
					}
				} else {
					if (Utils.isSelectedValue(typeForSearchMain) && displaycondition.getAction().startsWith("showList")) {
						displayitem.setType("hidden");
					} else if (Utils.isSelectedValue(typeForSearchSub)
							&& displaycondition.getAction().startsWith("searchList")) {
						displayitem.setType("hidden");
					}
				}
				if (!Utils.isMobile(modelId, con) && ("date".equals(appschemaType) || "dateTime".equals(appschemaType))) { // 携帯ではカレンダーアイコンなし
					if (Utils.isCalendarButtonTypeIcon(con)) {
						displayitem.addContent(getCalendarIcon());
					}
					displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
				}
				Utils.setTypeExt(modelId, name, displayitem, con);
				setDisplayitemsCondition_label(modelId, name, con, displayitem, null);

				String prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
				if (StringUtils.isNotBlank(prestring)) {
					displayitem.setPrestring(Utils.escapeString(prestring));
				}
				String poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
				if (StringUtils.isNotBlank(poststring)) {
					displayitem.setPoststring(Utils.escapeString(poststring));
				}

				String cursorPosition = con.getModelitemValue(modelId, name, "presentation/displayitem/@cursorPosition");
				cursorPosition = Utils.getCursorPosition(cursorPosition);
				if ("right".equals(cursorPosition)) {
					displayitem.setCursorPosition(cursorPosition);
				}

				setTipsAndPlaceholderForSearch(modelId, name, con, displayitem);

				String style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@styleForSearch", con);
				if (StringUtils.isNotBlank(style)) {
					style = StringUtil.removePostWhitespace(style);
					if (style.indexOf("width") < 0 && !"100%".equals(separate)) {
						String style0 = Utils.getDefaultWidth(modelId, name, con, "", "showlist");
						if (StringUtils.isNotBlank(style0)) {
							if (!style.endsWith(";")) {
								style += ";";
							}
							style += style0;
						}
					}
					displayitem.setStyle(style);
				} else {
					if (!"100%".equals(separate)) {
						style = Utils.getDefaultWidth(modelId, name, con, "", "showlist");
					}
					if (StringUtils.isNotBlank(style)) {
						displayitem.setStyle(style);
					}
				}

				setTabindex(modelId, name, displayitem, con);
				setOnChangeStringForSearch(project, modelId, name, con, "", displayitem);
				// Content order sets the on-screen order: begin item, mark, end item, matching the
				// three separate widths.
				displayitemgroup.addContent(displayitem);

				// マーク
				Displaytext displaytext = DisplaytextFactory.createDisplaytext(modelId);
				displaytext.setValign("middle");
				displaytext.setAlign("center");
				displaytext.setPosition("field");
				displaytext.setContent(
						getProperLabelResource("project/message/@mark.fromto", "r.mark.fromto", con));
				displayitemgroup.addContent(displaytext);

				// The end item reuses labelname, labelstyle, enterKeyAction, cursorPosition and
				// style computed for the begin item, so both ends always share them; only
				// prestring and poststring are read again.
				displayitem = new Displayitem();
				displayitem.setName(name + "2jshparam");
				if (StringUtils.isNotBlank(labelname)) {
					String _labelname = new String(labelname);
					if (("date".equals(appschemaType) || "dateTime".equals(appschemaType) || "time".equals(appschemaType)
							|| "string".equals(appschemaType))) {
						_labelname += rman.getValue("r.model.modelitem.condition.suffix.2");
					} else {
						_labelname += rman.getValue("r.model.modelitem.condition.suffix.4");
					}
					displayitem.setLabelname(_labelname);
				}
				if (StringUtils.isNotBlank(labelstyle)) {
					displayitem.setLabelstyle(labelstyle);
				}

				setDisplayitemsCondition2_rangeCondition_attribute(modelId, name, con, displayitem, project);
				displayitem.setDisplaylabel(false);
				displayitem.setSelectinputRangetype("end");

				if (StringUtils.isNotBlank(enterKeyAction)) {
					displayitem.setEnterKeyAction(enterKeyAction);
				}

				if (StringUtils.isNotBlank(typeForSearch)) {
					if ("hidden".equals(typeForSearch) || Utils.isSelectedValue(typeForSearch)) {
						displayitem.setType("hidden");
					} else {
						displayitem.setType(typeForSearch);
					}
				} else {
					if (Utils.isSelectedValue(typeForSearchMain) && displaycondition.getAction().startsWith("showList")) {
						displayitem.setType("hidden");
					} else if (Utils.isSelectedValue(typeForSearchSub)
							&& displaycondition.getAction().startsWith("searchList")) {
						displayitem.setType("hidden");
					}
				}
				if (!Utils.isMobile(modelId, con) && ("date".equals(appschemaType) || "dateTime".equals(appschemaType))) { // 携帯ではカレンダーアイコンなし
					if (Utils.isCalendarButtonTypeIcon(con)) {
						displayitem.addContent(getCalendarIcon());
					}
					displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
				}
				Utils.setTypeExt(modelId, name, displayitem, con);
				setDisplayitemsCondition_label(modelId, name, con, displayitem, null);
				prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
				if (StringUtils.isNotBlank(prestring)) {
					displayitem.setPrestring(Utils.escapeString(prestring));
				}
				poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
				if (StringUtils.isNotBlank(poststring)) {
					displayitem.setPoststring(Utils.escapeString(poststring));
				}
				if ("right".equals(cursorPosition)) {
					displayitem.setCursorPosition(cursorPosition);
				}
				setTipsAndPlaceholderForSearch(modelId, name, con, displayitem);
				// style is the begin item's final value here, so a default width appended above
				// applies to both ends.
				if (StringUtils.isNotBlank(style)) {
					displayitem.setStyle(style);
				}
				setTabindex(modelId, name, displayitem, con);
				setOnChangeStringForSearch(project, modelId, name, con, "", displayitem);
				displayitemgroup.addContent(displayitem);

				// In the group case the column count goes on the group, not on the two items.
				String columnStr = con.getModelitemValue(modelId, name, "presentation/displayitem/@columnForSearch");
				if (StringUtils.isNotBlank(columnStr)) {
					int column = StringUtil.intValue(columnStr);
					if (column > 0) {
						displayitemgroup.setColumnForSearch(column);
					}
				}
				if (fieldGroup != null) {
					fieldGroup.addContent(displayitemgroup);
				} else {
					displaycondition.addContent(displayitemgroup);
				}
			} else {
				displayitem = new Displayitem();
				displayitem.setName(name);
				String labelname = Utils.getLabelName(modelId, name, con, "Search");
				if (StringUtils.isNotBlank(labelname)) {
					displayitem.setLabelname(labelname);
				}
				String labelstyle = Utils.getLabelStyle(modelId, name, con, "Search");
				if (StringUtils.isNotBlank(labelstyle)) {
					displayitem.setLabelstyle(labelstyle);
				}
				setDisplayitemsCondition2_attribute(modelId, name, con, displayitem);

				String addressfield = con.getModelitemValue(modelId, name, "model/modelitem/zipcodeinfo/@addressfield");
				// The action attribute is copied for non-zipcode items. A zipcode item gets it
				// only when it is its own address field and the model has a condition model.
				if (!Utils.isModelitemType(modelId, name, con, "zipcode")
						|| (name.equals(addressfield) && Utils.hasConditionModel(modelId, con))) { // 住所項目自身はschemaにactionを追加する
					String action = con.getModelitemValue(modelId, name, "presentation/displayitem/@action");
					if (StringUtils.isNotBlank(action)) {
						displayitem.setAction(action);
					}
				}
				setDisplayitemsCondition_label(modelId, name, con, displayitem, "25%");
				// getType is applied only to display types other than textarea, file, count and
				// hidden, and to zipcode only under the address-field rule above. Textarea types
				// from getType are never set, and barcodeReader leaves the type unset.
				if (!Utils.isDisplayitemType(modelId, name, con, "textarea")
						&& !Utils.isDisplayitemType(modelId, name, con, "file")
						&& !Utils.isDisplayitemType(modelId, name, con, "count")
						&& !Utils.isDisplayitemType(modelId, name, con, "hidden")
						&& (!Utils.isDisplayitemType(modelId, name, con, "zipcode")
								|| (name.equals(addressfield) && Utils.hasConditionModel(modelId, con)))) {
					String type = getType(modelId, name, con);
					if (StringUtils.isNotBlank(type)) {
						if ("hidden".equals(type)) {
							displayitem.setType("hidden");
						} else if (!"rtextarea".equals(type) && !"textarea".equals(type)) {
							if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearchBarcode"))) {
								setBarcodeReaderPropertiesForSearch(modelId, name, displayitem, con);
							} else if ("barcodeReader".equals(type)) {
								// barcodeReaderの場合はtypeを設定しない。
							} else {
								displayitem.setType(type);
							}
						}
					} else {
						// With no getType result, barcode reader properties apply only when no
						// typeForSearch is set. Phone-number separation is configured in every
						// case.
						if (StringUtils.isBlank(typeForSearch)
								&& Utils.isSelectedValue(
										con.getModelitemValue(modelId, name,
												"presentation/displayitem/@typeForSearchBarcode"))) {
							setBarcodeReaderPropertiesForSearch(modelId, name, displayitem, con);
						}
						setSeparatePhonenumberProperties(modelId, name, displayitem, con);

					}
				}
				String numberformat = Utils.getNumberFormat(modelId, name, con);
				if (StringUtils.isNotBlank(numberformat)) {
					displayitem.setNumberformat(numberformat);
				}
				if (Utils.isDetailType(modelId, name, con, "special-masterref-check")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-check")
					|| Utils.isDetailType(modelId, name, con, "special-masterref-radio")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-radio")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-combo")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")
					|| Utils.isSearchType(modelId, name, con, "check")) {
					// A missing or non-numeric columnsizeForSearch throws NumberFormatException
					// here and leaves the column size unset.
					try {
						displayitem.setColumnsize(Integer.valueOf(con.getModelitemValue(modelId, name, "presentation/displayitem/@columnsizeForSearch")));
					} catch (NumberFormatException e) {
						// NOP
					}
				}

				// This runs after the type chosen from getType above, so a non-blank typeForSearch
				// or a hidden flag always overrides any type set earlier; moving this block
				// earlier would let that earlier type win.
				setActionAttributeInDisplayitem(project, modelId, name, con, displayitem, new ArrayList<>());
				if (StringUtils.isNotBlank(typeForSearch)) {
					if ("hidden".equals(typeForSearch) || Utils.isSelectedValue(typeForSearch)) {
						displayitem.setType("hidden");
					} else {
						displayitem.setType(typeForSearch);
					}
				} else {
					if (Utils.isSelectedValue(typeForSearchMain) && displaycondition.getAction().startsWith("showList")) {
						displayitem.setType("hidden");
					} else if (Utils.isSelectedValue(typeForSearchSub)
							&& displaycondition.getAction().startsWith("searchList")) {
						displayitem.setType("hidden");
					}
				}
				// Search type precedence: the model item's search type first, then the
				// presentation searchtype attribute, then the relation detail type.
				String searchType = con.getModelitemValue(modelId, name, "presentation/displayitem/@searchtype");
				String modelitemSearchType = Utils.getSearchtype(modelId, name, con);
				if (StringUtils.isNotBlank(modelitemSearchType)) {
					searchType = modelitemSearchType;
				}
				if (StringUtils.isBlank(searchType)) {
					searchType = getRelationDetailType(modelId, name, con);
				}
				// When clearing is enabled, check items always get the clear flag; radio and
				// search items get it only when they are not read-only for search.
				if ("check".equals(searchType)
						|| ((("radio".equals(searchType)) || "search".equals(searchType))
								&& !Utils.isReadonlyForSearch(modelId, name, con) && !"combo".equals(searchType)
							)
						) {
					if (Utils.isClear(modelId, name, con)) {
						setClearFlag(modelId, name, displayitem, "model/modelitem/notnullForSelect", con);
					}
				}
				setOnChangeStringForSearch(project, modelId, name, con, searchType, displayitem);
				// The role id is shown only when the related item has no text search. Otherwise a
				// warning is logged and the flag stays off. Without a relation idref, text search
				// counts as unavailable.
				if (Utils.isSelectedValue(con.getModelitemValue(modelId,name,"presentation/displayitem/@displayRoleid"))) {
					String rmodelId = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
					String ritemname = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
					boolean hasTextSearch = false;
					if (StringUtils.isNotBlank(rmodelId)) {
						hasTextSearch = Utils.isTextSearchAvailable(con.getModelitemValue(rmodelId, ritemname, "model/modelitem/@textsearch"));
					}
					if (hasTextSearch) {
						log.warn(rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsCondition2",
									new Object[] {modelId, name, rmodelId, ritemname}));
					} else {
						displayitem.setDisplayRoleid(true);
					}
				}

				String dateformatForSearch = getDateformatForSearch(project, modelId, name, con);
				// The search date format is applied only to date, dateTime and time model items
				// and to storeref-ref details. Time select input is skipped for date combos.
				if (StringUtils.isNotBlank(dateformatForSearch)
						&& (Utils.isModelitemType(modelId, name, con, "date")
								|| Utils.isModelitemType(modelId, name, con, "dateTime")
								|| Utils.isModelitemType(modelId, name, con, "time")
								|| Utils.isDetailType(modelId, name, con, "special-storeref-ref"))) {
					displayitem.setDateformat(dateformatForSearch);
					if (!Utils.isDateComboForSearch(modelId, name, con)) {
						setTimeSelectInput(modelId, name, displayitem, con);
					}
				}
				String subformatForSearch = Utils.getSubformat(modelId, name, "presentation/displayitem/@subformatForSearch", con);
				if (StringUtils.isNotBlank(subformatForSearch)
						&& (Utils.isModelitemType(modelId, name, con, "date")
								|| Utils.isModelitemType(modelId, name, con, "dateTime")
								|| Utils.isModelitemType(modelId, name, con, "time")
								|| Utils.isDetailType(modelId, name, con, "special-storeref-ref"))) {
					displayitem.setSubformat(subformatForSearch);
				}
				String actionbuttonlabel = con.getModelitemValue(modelId, name, "presentation/displayitem/@actionbuttonlabel");
				if (StringUtils.isNotBlank(actionbuttonlabel)) {
					displayitem.setActionbuttonlabel(actionbuttonlabel);
				}

				if (!"date".equals(appschemaType) && !"dateTime".equals(appschemaType)) {
					setTipsLabelForSearch(modelId, name, con, displayitem);
				} else {
					// The calendar icon and button type are set only on non-mobile layouts; both
					// branches then set the tips label.
					if (!Utils.isMobile(modelId, con)) {
						// カレンダーアイコンはコンポーネントの後ろに追加する.携帯では表示しない.
						if (Utils.isCalendarButtonTypeIcon(con)) {
							displayitem.addContent(getCalendarIcon());
						}
						displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
					}
					setTipsLabelForSearch(modelId, name, con, displayitem);
				}
				setTipsAndPlaceholderForSearch(modelId, name, con, displayitem);
				setSearchparamlistForSearch(modelId, name, con, displayitem, project);

				setDisplaytextForSearch(modelId, name, con, displayitem);

				String enterKeyAction = Utils.getEnterkeyActionForSearch(modelId, name, con);
				if (StringUtils.isNotBlank(enterKeyAction)) {
					displayitem.setEnterKeyAction(enterKeyAction);
				}

				// setTypeExt is skipped for items flagged as barcode search.
				if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@typeForSearchBarcode"))) {
					Utils.setTypeExt(modelId, name, displayitem, con);
				}
				String prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
				if (StringUtils.isNotBlank(prestring)) {
					displayitem.setPrestring(Utils.escapeString(prestring));
				}
				String poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
				if (StringUtils.isNotBlank(poststring)) {
					displayitem.setPoststring(Utils.escapeString(poststring));
				}
				String cursorPosition = con.getModelitemValue(modelId, name, "presentation/displayitem/@cursorPosition");
				cursorPosition = Utils.getCursorPosition(cursorPosition);
				if ("right".equals(cursorPosition)) {
					displayitem.setCursorPosition(cursorPosition);
				}

				String style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@styleForSearch", con);
				if (StringUtils.isNotBlank(style)) {
					style = StringUtil.removePostWhitespace(style);
					if (style.indexOf("width") < 0) {
						String style0 = Utils.getDefaultWidth(modelId, name, con, "", "showlist");
						if (StringUtils.isNotBlank(style0)) {
							if (!style.endsWith(";")) {
								style += ";";
							}
							style += style0;
						}
					}
					displayitem.setStyle(style);
				} else {
					style = Utils.getDefaultWidth(modelId, name, con, "", "showlist");
					if (StringUtils.isNotBlank(style)) {
						displayitem.setStyle(style);
					}
				}

				String columnStr = con.getModelitemValue(modelId, name, "presentation/displayitem/@columnForSearch");
				if (StringUtils.isNotBlank(columnStr)) {
					int column = StringUtil.intValue(columnStr);
					if (column > 0) {
						displayitem.setColumnForSearch(column);
					}
				}
				setTabindex(modelId, name, displayitem, con);

				if (fieldGroup != null) {
					fieldGroup.addContent(displayitem);
				} else {
					displaycondition.addContent(displayitem);
				}
			}
		}
	}

	private static void setDisplayitemsCondition_label(String modelId,
			String name, ElementContainer con, Displayitem displayitem, String defaultLabelWidth) {

		String labelwidth =
			Utils.getLabelwidthForSearch(modelId, name, con);
		// A blank item label width falls back to the supplied default.
		if (StringUtils.isBlank(labelwidth) && StringUtils.isNotBlank(defaultLabelWidth)) {
			labelwidth = defaultLabelWidth;
		}
		if (StringUtils.isNotBlank(labelwidth)) {
			displayitem.setLabelwidth(labelwidth);
		}

		String labelheight =
			Utils.getLabelheightForSearch(modelId, name, con);
		if (StringUtils.isNotBlank(labelheight)) {
			displayitem.setLabelheight(labelheight);
		}

		String labelalign =
			Utils.getLabelAlignForSearch(modelId, name, con);
		if (StringUtils.isNotBlank(labelalign)) {
			displayitem.setThalign(labelalign);
		}

		String labelvalign =
			Utils.getLabelVAlignForSearch(modelId, name, con);
		if (StringUtils.isNotBlank(labelvalign)) {
			displayitem.setThvalign(labelvalign);
		}

		// Only ever sets nowrap to true; an unselected value leaves the existing setting.
		if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
				"presentation/displayitem/@labelnowrapForSearch"))) {
			displayitem.setLabelnowrap(true);
		}
	}

	/**
	 * Uses the model notnull value to decide on radio clears.
	 */
	private static void setClearFlag(String modelId, String name,
			Displayitem displayitem, ElementContainer con) {
		setClearFlag(modelId, name, displayitem, "model/modelitem/notnull", con);
	}

	/**
	 * Clear is turned off in two cases. The first is a storeref search or ref item with no search
	 * type whose actionButtonVisible key is present but unselected. The second is a radio item
	 * with a non-blank notnull value other than the warning value and no output constraint. Every
	 * other item gets a clear with the icon label and tips.
	 */
	private static void setClearFlag(String modelId, String name,
			Displayitem displayitem, String key, ElementContainer con) {

		String detailType = Utils.getDetailType(modelId, name, con);
		
		// 参照ボタンが非表示の検索・参照項目にはクリアを付けない
		if(Utils.getSearchtype(modelId, name, con)==null) {
			if (("special-storeref-search".equals(detailType)
					|| "special-storeref-ref".equals(detailType))
				&& con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@actionButtonVisible")
				&& !Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@actionButtonVisible"))) {
				displayitem.setClear(false);
				return;
			}
		}
		// not null?
		String notnull_str = con.getModelitemValue(modelId, name, key);
		if (("special-masterref-radio".equals(detailType) || "special-storeref-radio"
					.equals(detailType)) && StringUtils.isNotBlank(notnull_str)
					&& !ropt.getValue("r.selector.warning").equals(notnull_str) // 「必須」の時はクリアを付けない。
					&& !Utils.isOutputConstraint(modelId, name, con)
			) {
			displayitem.setClear(false);
		} else {
			displayitem.setClear(true);
			boolean useClearIcon = true;
			if (useClearIcon) {
				displayitem.setClearbuttonlabel("__jfc_clearicon");
			}
			displayitem.setCleartips(getProperLabelResource(
						"project/message/@tips.clear", "tips.clear", con));
		}
	}

	public static void setSearchparamlistForSearch(String modelId, String name,
			ElementContainer con, Displayitem displayitem, Project project) {

		setSearchparamlist(modelId, name, con, displayitem, project, ActionType.showList);
	}

	public static void setSearchparamlistForUpdateList(String modelId, String name,
			ElementContainer con, Displayitem displayitem, Project project) {

		setSearchparamlist(modelId, name, con, displayitem, project, ActionType.updateList);
	}

	public static void setSearchparamlist(String modelId, String name,
			ElementContainer con, Displayitem displayitem, Project project) {

		setSearchparamlist(modelId, name, con, displayitem, project, null);
	}

	public static void setSearchparamlist(String modelId, String name,
			ElementContainer con, Displayitem displayitem, Project project,
			ActionType actionType) {

		//---------------------------------------------------------------------
		// Search
		boolean isSearch = false;
		//---------------------------------------------------------------------
		// Ref
		boolean isRefSearch = false; // referenceを辿った最終着地点の型で判定する
		// A search relation needs at least one restrictparam. A ref relation also needs none of
		// the readonly, readonly_copy, readonly_insert or readonly_update flags selected.
		if (Utils.isRelationType(modelId, name, con, "search")
		 && Utils.checkExistRestrictparam(modelId, name, con)) {

			isSearch = true;
		} else if (Utils.isRelationType(modelId, name, con, "ref")
		 && Utils.checkExistRestrictparam(modelId, name, con)	
		 && !(Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly")))
		 && !(Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_copy")))
		 && !(Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_insert")))
		 && !(Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_update")))) {

			String relation_type_last = null;
			String relation_idref_next = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
			String relation_name_next = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
			int count = 0;
			// Follows reference-typed items through relation/@idref and
			// relation_storeref/@rolecontent until an item of another type is reached. After 100
			// hops the loop stops, so a cycle of references cannot hang generation;
			// relation_type_last then stays null and isRefSearch stays false.
			do {	
				String relation_type_next = con.getModelitemValue(relation_idref_next, relation_name_next, "model/modelitem/@type");
				if (ropt.getValue("OPTION_model_modelitem_typeDetail_ref_1_value").equals(relation_type_next)) { // referenceの場合はさらに辿る
					String relation_idref_now = relation_idref_next;
					relation_idref_next = con.getModelitemValue(relation_idref_now, relation_name_next, "model/modelitem/relation/@idref");
					relation_name_next = con.getModelitemValue(relation_idref_now, relation_name_next, "model/modelitem/relation_storeref/@rolecontent");
					count++;
					if (count > 99) {
						System.out.println("[Debug] chase process over 99, stop.");
						break;
					}
				} else {
					relation_type_last = relation_type_next;
					break;
				}
			} while (true);
			// A ref item counts as a search only when the type at the end of the chain equals the
			// ref_11 option value; any other final type leaves it off.
			if (relation_type_last != null && ropt.getValue("OPTION_model_modelitem_typeDetail_ref_11_value").equals(relation_type_last)) {
				isRefSearch = true;
			}
		}
		//---------------------------------------------------------------------
		// checkのsearch系(updateListの場合は対象外)
		boolean isCheckUiSearch = Utils.isRelationType(modelId, name, con, "check") && 
			Utils.isUiSearch(modelId, name, con) && 
			(actionType != ActionType.updateList);
		//---------------------------------------------------------------------
		if (isSearch || isRefSearch || isCheckUiSearch) {
			// For showList, a restrictparamlistForSearch key that is present but not selected
			// drops the whole list. An absent key still lets it be generated.
			if (actionType == ActionType.showList) {
				String key = "model/modelitem/relation/restrictparamlistForSearch";
				if (con.existsKeyInModelitem(modelId, name, key)
				 && !Utils.isSelectedValue(con.getModelitemValue(modelId, name, key))) {
				 
					return;
				}
			}
			Searchparamlist searchparamlist = new Searchparamlist();
			// Each restrictparam is found by its "@source" key, and attrNum is the text after it,
			// so "@source3" gives "3". The plain "@source" key holds the kind of source, and the
			// "_2" key holds the item name or fixed value.
			for (String key : con.getKeysByModelitemNameAndKeyPrefix(modelId, name,
						"model/modelitem/relation/restrictparamlist/restrictparam/@source")) {
				String attrNum = StringUtils.substringAfter(key, "@source");
				String source =
					con.getModelitemValue(modelId, name,
						"model/modelitem/relation/restrictparamlist/restrictparam/@source"
								+ attrNum + "_2");
				String target =
					con.getModelitemValue(modelId, name,
						"model/modelitem/relation/restrictparamlist/restrictparam/@target"
								+ attrNum);
				String _source = con.getModelitemValue(modelId, name,
					"model/modelitem/relation/restrictparamlist/restrictparam/@source"
								+ attrNum);
				if (StringUtils.isBlank(target)) {
					continue;
				} else {
					// For a ref search the target is renamed to the rolecontent of that item in
					// the related model.
					if (isRefSearch) {
						String idref = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
						target = con.getModelitemValue(idref, target, "model/modelitem/relation_storeref/@rolecontent");
					}
				}
				// An item-name source is skipped when it is blank or missing from the model. For
				// updateList it is also skipped when the "_ulp" model lacks it.
				if( ropt.getValue("OPTION_model_modelitem_relation_restrictparam_source_itemname").equals(_source) ) {
					if (checkSourceModelitemName(modelId, name, project, source, attrNum)
					|| (actionType == ActionType.updateList && checkUlpSourceModelitemName(modelId, name, project,  source, attrNum))) {
						continue;
					}
				} else if( ropt.getValue("OPTION_model_modelitem_relation_restrictparam_source_fixedvalue").equals(_source) ) {
					// A fixed-value source must be non-blank, or the entry is logged and skipped.
					if (StringUtils.isBlank(source)) {
						log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setSearchparamlist",new Object[]{modelId, name, attrNum}));
						continue;
					}
				}
				// rangeCondition対応
				String _cond = con.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@cond"
					+ attrNum + "_2");
				// Range conditions rename the target: upper appends "2jshparam" and lower appends
				// "1jshparam", so "price" becomes "price2jshparam". The source gets the same
				// suffix only for showList, and only when the source item itself has
				// rangeCondition selected.
				if ( ropt.getValue("OPTION_model_modelitem_relation_restrictparam_cond_upper").equals(_cond) ) {
					target = target + "2jshparam";
				} else if ( ropt.getValue("OPTION_model_modelitem_relation_restrictparam_cond_lower").equals(_cond) ) {
					target = target + "1jshparam";
				}
				if (actionType == ActionType.showList) {
					String _condsrc = con.getModelitemValue(modelId, source, "model/modelitem/@rangeCondition");
					if(Utils.isSelectedValue(_condsrc)) {
						if ( ropt.getValue("OPTION_model_modelitem_relation_restrictparam_cond_upper").equals(_cond) ) {
							source = source + "2jshparam";
						} else if ( ropt.getValue("OPTION_model_modelitem_relation_restrictparam_cond_lower").equals(_cond) ) {
							source = source + "1jshparam";
						}
					}
				}

				// Generate Searchparam element
				Searchparam searchparam = new Searchparam();
				// The source kind decides whether the value goes in as a source reference or a
				// literal value. Any other kind leaves both unset, but the target is still
				// written.
				if( ropt.getValue("OPTION_model_modelitem_relation_restrictparam_source_itemname").equals(_source) ) {
					searchparam.setSource(source);
				} else if( ropt.getValue("OPTION_model_modelitem_relation_restrictparam_source_fixedvalue").equals(_source) ) {
					searchparam.setValue(source);
				}
				searchparam.setTarget(target);
				searchparamlist.addSearchparam(searchparam);
			}
			// The list is added even if every entry was skipped, so an empty searchparamlist can
			// be emitted.
			displayitem.addContent(searchparamlist);
		}
	}

	/**
	 * Returns true, after logging, when the entry should be skipped: a blank source or no item of
	 * that name in the model.
	 */
	private static boolean checkSourceModelitemName(String modelId,
			String name, Project project, String source, String attrNum) {
		if (StringUtils.isBlank(source)) {
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.checkSourceModelitemName.1",new Object[]{modelId, name, attrNum}));
			return true;
		}
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		Modelitem smitem = AppSchemaUtil.getModelitem(source, smodel);
		if (smitem == null) {
			log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.checkSourceModelitemName.2",new Object[]{modelId, name, attrNum, source}));
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when the "_ulp" model (e.g. "order_ulp" for "order") and the target item
	 * both exist but the source item does not. A missing ulp model or target item never causes a
	 * skip.
	 */
	private static boolean checkUlpSourceModelitemName(String modelId, String name, Project project, String source, String attrNum) {
		Model ulpmodel = AppSchemaUtil.getModel(project, modelId + "_ulp");
		if (ulpmodel == null) {
			return false;
		}
		Modelitem ulptargetmitem = AppSchemaUtil.getModelitem(name, ulpmodel);
		if (ulptargetmitem == null) {
			return false;
		}
		Modelitem ulpsourcemitem = AppSchemaUtil.getModelitem(source, ulpmodel);
		if (ulpsourcemitem == null) {
			log.warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.checkUlpSourceModelitemName",new Object[]{modelId, name, attrNum, source}));
			return true;
		}
		return false;
	}

	public static void setTipsLabelForSearch(String modelId, String name,
			ElementContainer con, Displayitem displayitem) {

		String appschemaType = Utils
				.convertDetailType2AppSchemaType(Utils
						.getModelitemType(modelId, name, con));
		// Date, dateTime and time items get no tips or tips label at all unless autotipsForSearch
		// is non-blank.
		if ("date".equals(appschemaType) || "dateTime".equals(appschemaType) || "time".equals(appschemaType)) {
			String v = con.getModelitemValue(modelId, name, "presentation/displayitem/@autotipsForSearch");
			if (StringUtils.isBlank(v)) {
				return;
			}
		}
		setTipsLabel(modelId, name, new String[] { "search", "ForSearch" },
				con, displayitem);

		String tips = Utils.getDisplayitemTips(modelId, name, con, "search");

		if (StringUtils.isBlank(tips)) {
			String format = con.getModelitemValue(modelId, name,
					"model/modelitem/format");

			// Default tips are used only when none are configured. Time items get them only with
			// format hh:mm, hh:mm:ss or blank. Zipcode items get them only for the classic type or
			// when anormversion is set.
			if ("date".equals(appschemaType) || "dateTime".equals(appschemaType)) {
				tips = getProperLabelResource(
						"project/message/@tips.formatdate", "tips.formatdate",
						con);
			} else if ("time".equals(appschemaType)
			 && ("hh:mm".equals(format) || "hh:mm:ss".equals(format) || StringUtils.isBlank(format))) {
				tips = getProperLabelResource(
						"project/message/@tips.formattime", "tips.formattime",
						con);
			} else if ("zipcode".equals(appschemaType)) {
				String ztype = con.getModelitemValue(modelId, name,
						"model/modelitem/zipcodeinfo/@type");
				String anormVersion = con
						.getProjectValue("project/customize/@anormversion");
				if ((StringUtils.isNotBlank(ztype) && "classic".equals(ztype))
						|| StringUtils.isNotEmpty(anormVersion)) {
					tips = getProperLabelResource("project/message/@tips.anorm",
							"tips.anorm", con);
				}
			}
		}

		if (StringUtils.isNotBlank(tips)) {
			displayitem.setTips(tips);
		}
	}

	private static void setTipsLabel(String modelId, String name,
			String[] attrNames, ElementContainer con, Displayitem displayitem) {

		boolean useHelpIcon = Utils.isSelectedValue(con.getProjectValue("project/customize/@helpButtonType"));
		if (!useHelpIcon) {
			return;
		}
		String keyBase = "presentation/displayitem/@tipslabel";
		String tipslabel = null;
		for (String attrName : attrNames) {
			StringBuilder tipslabelKey = new StringBuilder();
			tipslabelKey.append(keyBase + attrName);
			String _tipslabel = con.getModelitemValue(modelId, name,
					tipslabelKey.toString());
			if (StringUtils.isNotBlank(_tipslabel)) {
				if (tipslabel == null) {
					tipslabel = _tipslabel;
				}
			}
		}
		if (StringUtils.isBlank(tipslabel)) {
			tipslabel = "__jfc_helpicon";
		}
		displayitem.setTipslabel(tipslabel);
	}

	public static void setTipsAndPlaceholderForSearch(String modelId,
			String name, ElementContainer con, Displayitem displayitem) {

		String tooltipForSearch =
			con.getModelitemValue(modelId, name,
				"presentation/displayitem/@tooltipForSearch");
		if (StringUtils.isNotBlank(tooltipForSearch)) {
			// Carriage returns in the tooltip become br tags; the placeholder is passed through
			// unchanged.
			displayitem.setTooltip(WebStringEncodeUtilities
					.replaceCR2BRTag(tooltipForSearch));
		}

		String placeholder =
			con.getModelitemValue(modelId, name,
				"presentation/displayitem/@placeholderForSearch");
		if (StringUtils.isNotBlank(placeholder)) {
			displayitem.setPlaceholder(placeholder);
		}
	}

	public static void setDisplayitemsCondition2_rangeCondition_attribute(
			String modelId, String name, ElementContainer con,
			Displayitem displayitem, Project project) {

		setDisplayitemsCondition2_attribute(modelId, name, con, displayitem);

		// The time select input is added only when a date format exists and the item is not a date
		// combo.
		String dateformat = getDateformatForSearch(project, modelId, name, con);
		if (StringUtils.isNotBlank(dateformat)) {
			displayitem.setDateformat(dateformat);
			if (!Utils.isDateComboForSearch(modelId, name, con)) {
				setTimeSelectInput(modelId, name, displayitem, con);
			}
		}


		String subformatForSearch =
			Utils.getSubformat(modelId,name,"presentation/displayitem/@subformatForSearch",con);
		if (StringUtils.isNotBlank(subformatForSearch)) {
			displayitem.setSubformat(subformatForSearch);
		}

		String nendoBeginMonth = con.getModelitemValue(modelId,name,"presentation/displayitem/@nendoBeginMonth");
		if (StringUtils.isNotBlank(nendoBeginMonth)) {
			displayitem.setNendoBeginMonthByString(nendoBeginMonth);
		}

		// Numberformat
		String numberformat = Utils.getNumberFormat(modelId,name,con);
		if (StringUtils.isNotBlank(numberformat)) {
			displayitem.setNumberformat(numberformat);
		}

		// The type is forced to "number" only when IType maps the displayitem type to it.
		if("number".equals( IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type")) )) {
			displayitem.setType("number");
		}
	}

	public static void setDisplayitemsCondition2_attribute(String modelId,
			String name, ElementContainer con, Displayitem displayitem) {

		if (Utils.isReadonlyForSearch(modelId, name, con)) {
			displayitem.setReadonly(true);
		}

		String size =
			con.getModelitemValue(modelId, name,
				"presentation/displayitem/@sizeForSearch");
		// The ForSearch size wins over the general size.
		if (StringUtils.isBlank(size)) {
			size =
				con.getModelitemValue(modelId, name,
					"presentation/displayitem/@size");
		}
		if (StringUtils.isNotBlank(size)) {
			// A non-numeric size is ignored and leaves the size unset; maxlength below behaves the
			// same.
			try {
				displayitem.setSize(Integer.valueOf(size));
			} catch (NumberFormatException e) {
			}
		}

		// maxlength
		String inputmaxlength =
			con.getModelitemValue(modelId, name,
				"presentation/displayitem/@inputmaxlengthForSearch");
		if (StringUtils.isBlank(inputmaxlength)) {
			inputmaxlength =
				con.getModelitemValue(modelId, name,
					"presentation/displayitem/@inputmaxlength");
		}
		if (StringUtils.isNotBlank(inputmaxlength)) {
			try {
				displayitem.setMaxlength(Integer.valueOf(inputmaxlength));
			} catch (NumberFormatException e) {
			}
		}

		// ime
		// 検索条件の場合、ime属性の統合を行う。
		String ime = Utils.getImeAttribute(modelId, name, con);
		if (StringUtils.isNotBlank(ime)) {
			displayitem.setIme(ime);
		}

		// padding
		String paddingForSearch =
			con.getModelitemValue(modelId, name,
				"presentation/displayitem/@paddingForSearch");
		if (StringUtils.isNotBlank(paddingForSearch)) {
			displayitem.setPadding(paddingForSearch);
		}
	}

	/**
	 * Insert passes an empty suffix, so the base keys are used, while the other modes add their
	 * suffix.
	 */
	public static void setDisplaytextForInsert(String modelId, String name,
			ElementContainer con, Displayitem displayitem) {

		setDisplaytext(modelId, name, con, "", displayitem);
	}

	public static void setDisplaytextForUpdate(String modelId, String name,
			ElementContainer con, Displayitem displayitem) {

		setDisplaytext(modelId, name, con, "ForUpdate", displayitem);
	}

	public static void setDisplaytextForSearch(String modelId, String name,
			ElementContainer con, Displayitem displayitem) {

		setDisplaytext(modelId, name, con, "ForSearch", displayitem);
	}

	public static void setDisplaytextForShow(String modelId, String name,
			ElementContainer con, Displayitem displayitem) {

		setDisplaytext(modelId, name, con, "ForShow", displayitem);
	}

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

	/**
	 * 一覧画面の表示項目リストの設定
	 * (searchList, showList, updateList, updateListInParent)
	 */
	static public void setDisplayitemsList(String modelId,
		int wizNum, ElementContainer con, String idreftype, Displaymodel displaymodel,
		String ignoreBeforeItemName, String skipAfterItemName, Project project) {
		String names[] = con.getModelitemNames(modelId);
		// The generation list shows the items of its list model (BGenerationListModelitem).
		String hasListModelKey = "showListGeneration".equals(idreftype) ? "model/modelitem/@hasGenerationListModel"
			: "model/modelitem/@hasListModel";
		Map<Integer, String> orderByIndexMap = new TreeMap<Integer, String>();
		List<String> sequencialList = new ArrayList<String>();
		for (String name : names) {
			String str = con.getModelitemValue(modelId, name, hasListModelKey);
			// A hasListModel value that is an integer doubles as the item's display order.
			if (Utils.isInteger(str)) {
				int index = StringUtil.intValue(str);
				// A duplicate index is only warned about. The put below replaces the earlier name
				// for that index, so the earlier item is left out of the reordered list.
				if (orderByIndexMap.containsKey(index)) {
					log.warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList", new Object[]{modelId,name}));
				}
				orderByIndexMap.put(index, name);
			} else {
				sequencialList.add(name);
			}
		}
		// Items whose hasListModel value is an integer come first, sorted by that value through
		// the TreeMap, and all other items follow in their original order. For example, a=2,
		// b=(none), c=1 becomes c, a, b. If no item has an integer index, the original order is
		// kept unchanged.
		if (orderByIndexMap.size() > 0) {
			String n_names[] = new String[names.length];
			int ptr = 0;
			for (String s : orderByIndexMap.values()) {
				n_names[ptr++] = s;
			}
			for (String s : sequencialList) {
				n_names[ptr++] = s;
			}
			names = n_names;
		}

		// ditemgMap stays null for any idreftype starting with "searchList". In that case the
		// [list=...] grouping in labels is ignored and every item is added directly to the
		// displaymodel.
		Map<String, Displayitemgroup> ditemgMap = null;
		if (!StringUtils.startsWith(idreftype, "searchList")) {
			ditemgMap = new LinkedHashMap<String, Displayitemgroup>();
		}

		Displayitem displayitem = null;
		Displayitemgroup ditemg = null;
		boolean breakFlag = false;
		boolean continueFlag = true;
		for (String name : names) {
			// Null slots come from the reordering above: when two items share the same
			// hasListModel index, only the last one stays in the map, so fewer names than slots
			// are copied and the unused slots at the end of n_names stay null.
			if (name == null) {
				continue;
			}
			// Every item up to and including ignoreBeforeItemName is skipped. If that name never
			// occurs in names, nothing is output at all.
			if (ignoreBeforeItemName != null) {
				if (!name.equals(ignoreBeforeItemName) && continueFlag) {
					continue;
				} else if (name.equals(ignoreBeforeItemName)) {
					continueFlag = false;//該当項目自体は出力せず、以降の項目を対象とする
					continue;
				}
			}
			// skipAfterItemName is itself output, and the loop stops at the next item that gets
			// past the ignore check. The break is tested only after that check, so both options
			// can be combined.
			if (breakFlag) {
				break;
			}
			// The flag is raised before the flow-status check below, so the range still ends there
			// even when the named item itself is skipped.
			if (skipAfterItemName != null && name.equals(skipAfterItemName)) {
				breakFlag = true;
			}
			//フロー状態の検索項目は対象外
			if (Utils.isFlowStatusSearch(modelId, name, con)) {
				continue;
			}

			ditemg = null;
			String label = con.getModelitemValue(modelId, name,
				"model/modelitem/@label");
			String colspan = null;
			String rowspan = null;
			String labelMark = null;
			if (StringUtils.isNotBlank(label)) {
				label = label.trim();
				// Only a trailing "[...]" on the label is parsed. ptr > 0 requires at least one
				// character before "[", so a label that is nothing but "[...]" sets no attributes.
				// The keys read are list, listColspan, listRowspan and listLabel.
				if (label.endsWith("]")) {
					int ptr = label.lastIndexOf("[");
					if (ptr > 0) {
						Map<String, String> attrMap = createAttrMapByLabel(label.substring(ptr+1, label.length()-1));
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
							// colspan and rowspan are kept only when they parse to a positive
							// number. The original string is stored, not the parsed value.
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
			// The && / || grouping means createdatejshparam and eventidjshparam are always output,
			// whatever their list-model or display-control settings. Update lists test
			// hasUpdateListModel, and all other lists test hasListModel.
			if (
				(("updateList".equals(idreftype) || "updateListInParent".equals(idreftype))
				&& Utils.hasUpdateListModel(modelId, name, con)
				||(!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)
					&& Utils.hasListModel(modelId, name, con, hasListModelKey)))
				&& !Utils.isDisplaycontrol(modelId, name, con)
				||
				"createdatejshparam".equals(name)
				|| "eventidjshparam".equals(name)
			) {
				displayitem = new Displayitem();
				displayitem.setName(name);

				//共通設定項目
				String labelname = Utils.getLabelName(modelId, name, con, "ShowList");
				if (StringUtils.isNotBlank(labelname)) {
					displayitem.setLabelname(labelname);
				}
				String labelstyle = Utils.getLabelStyle(modelId, name, con, "ShowList");
				if (StringUtils.isNotBlank(labelstyle)) {
					displayitem.setLabelstyle(labelstyle);
				}
				if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@labelnowrapForShowList"))) {
					displayitem.setLabelnowrap(true);
				}
				if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@nowrapForShowList"))) {
					displayitem.setNowrap(true);
				}
				String labelwidth = Utils.getLabelwidthForShowList(modelId, name, con);
				if (StringUtils.isNotBlank(labelwidth)) {
					displayitem.setLabelwidth(labelwidth);
				}
				String labelheight = Utils.getLabelheightForShowList(modelId, name, con);
				if (StringUtils.isNotBlank(labelheight)) {
					displayitem.setLabelheight(labelheight);
				}
				String width = Utils.createProperWidthHeightString(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@widthForShowList"));
				if (StringUtils.isNotBlank(width)) {
					displayitem.setWidth(width);
				}
				String height = Utils.createProperWidthHeightString(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@heightForShowList"));
				if (StringUtils.isNotBlank(height)) {
					displayitem.setHeight(height);
				}
				String valign = Utils.getVAlignForShowList(modelId, name, con);
				if (StringUtils.isNotBlank(valign)) {
					displayitem.setValign(valign);
				}
				String thalign = Utils.getThAlignForShowList(modelId, name, con);
				if (StringUtils.isNotBlank(thalign)) {
					displayitem.setThalign(thalign);
				}
				String thvalign = Utils.getThVAlignForShowList(modelId, name, con);
				if (StringUtils.isNotBlank(thvalign)) {
					displayitem.setThvalign(thvalign);
				}
				String size = con.getModelitemValue(modelId, name, "presentation/displayitem/@size");
				// A missing or non-numeric size throws NumberFormatException and leaves size
				// unset. Integer.valueOf(null) throws that exception as well.
				try {
					displayitem.setSize(Integer.valueOf(size));
				} catch (NumberFormatException e) {}
				if (Utils.isDetailType(modelId, name, con, "zipcode")) {
					displayitem.setAction("Zipcode");
					// Zipcode detail items get size 10 only when no size was configured. A
					// configured but non-numeric size suppresses this default.
					if (StringUtils.isBlank(size)) {
						displayitem.setSize(10);
					}
				}
				if (Utils.isDisplayitemType(modelId, name, con, "zipcode")) {
					displayitem.setAction("Zipcode");
				}


				// Items whose display type is zipcode keep the Zipcode action and skip the general
				// action settings.
				if (!Utils.isDisplayitemType(modelId, name, con, "zipcode")) {
					setActionAttributeInDisplayitem(project,
						modelId, name, con, displayitem, new ArrayList<String>());
				}


				String action = "showlist";
				if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
					action = "updatelist";
				}
				// Only the exact values "showList" and "searchList" read the list style here.
				// Other idreftypes that merely start with "searchList" get no style, though they
				// do get the maxlength handling below.
				if ("showList".equals(idreftype) || "searchList".equals(idreftype)) {
					String style = Utils.getStyleInfo(modelId, name,
							"presentation/displayitem/@styleForShowList", con);
					if (StringUtils.isNotBlank(style)) {
						// The style expression is rewritten for this model before it is stored.
						// The same conversion is applied to every style set in this method.
						displayitem.setStyle(changeStyleExpression(style, modelId));
					}
				} else if ("updateList".equals(idreftype)) {
					String style = Utils.getStyleInfo(modelId, name,
						"presentation/displayitem/@style_updatelist", con);
					String stylePlace = null;
					if (StringUtils.isNotBlank(style)) {
						stylePlace = Utils.getStylePlace(modelId, name,
							"presentation/displayitem/@style_updatelist_2", con);
					} else {
						style = Utils.getStyleInfo(modelId, name,
							"presentation/displayitem/@style_inputall", con);
						if (StringUtils.isNotBlank(style)) {
							stylePlace = Utils.getStylePlace(modelId, name,
								"presentation/displayitem/@style_inputall_2", con);
						}
					}
					// Check and radio reference types never get a default width.
					if (!(Utils.isDetailType(modelId, name, con, "special-masterref-check")
						||	Utils.isDetailType(modelId, name, con, "special-storeref-check")
						||	Utils.isDetailType(modelId, name, con, "special-masterref-radio")
						||	Utils.isDetailType(modelId, name, con, "special-storeref-radio"))
					) {
						// A blank style is replaced by the default width. A style without "width"
						// gets the default width appended, unless it ends in ")" or ");". For
						// example, "color:red;" becomes "color:red;" followed by the default
						// width.
						if (StringUtils.isBlank(style)) {
							style = Utils.getDefaultWidth(modelId, name, con,
								"", action);
						} else if (!StringUtils.contains(style, "width")) {
							//widthの指定がない場合は付加
							String __style = style.trim();
							if (!__style.endsWith(")")
								&& !__style.endsWith(");")
							) {
								style = style + Utils.getDefaultWidth(modelId, name, con, "", action);
							}
						}
					}
					if (StringUtils.isNotBlank(style)) {
						displayitem.setStyle(changeStyleExpression(style, modelId));
					}
					// isNotEmpty rather than isNotBlank, so a whitespace-only stylePlace is still
					// applied.
					if (StringUtils.isNotEmpty(stylePlace)) {
						displayitem.setStylePlace(stylePlace);
					}
				} else if ("updateListInParent".equals(idreftype)) {
					String style = Utils.getStyleInfo(modelId, name,
						"presentation/displayitem/@style_updatelistInParent", con);
					String stylePlace = null;
					if (StringUtils.isNotBlank(style)) {
						stylePlace = Utils.getStylePlace(modelId, name,
							"presentation/displayitem/@style_updatelistInParent_2", con);
					} else {
						style = Utils.getStyleInfo(modelId, name,
							"presentation/displayitem/@style_inputall", con);
						if (StringUtils.isNotBlank(style)) {
							stylePlace = Utils.getStylePlace(modelId, name,
								"presentation/displayitem/@style_inputall_2", con);
						}
					}
					if (!(Utils.isDetailType(modelId, name, con, "special-masterref-check")
						||	Utils.isDetailType(modelId, name, con, "special-storeref-check")
						||	Utils.isDetailType(modelId, name, con, "special-masterref-radio")
						||	Utils.isDetailType(modelId, name, con, "special-storeref-radio"))
					) {
						if (StringUtils.isBlank(style)) {
							style = Utils.getDefaultWidth(modelId, name, con,
								"", action);
						} else if (!StringUtils.contains(style, "width")) {
							//widthの指定がない場合は付加
							String __style = style.trim();
							if (!__style.endsWith(")")
								&& !__style.endsWith(");")
							) {
								style = style + Utils.getDefaultWidth(modelId, name, con, "", action);
							}
						}
					}
					if (StringUtils.isNotBlank(style)) {
						displayitem.setStyle(changeStyleExpression(style, modelId));
					}
					if (StringUtils.isNotEmpty(stylePlace)) {
						displayitem.setStylePlace(stylePlace);
					}
				}

				// The Y/N image setting is applied to every list type with the same show-list key.
				setUseCheckYNImage(displayitem, modelId, name, "presentation/displayitem/@useCheckYNimageForShowList", con, null);

				if ("showList".equals(idreftype) || StringUtils.startsWith(idreftype, "searchList")) {
					String maxlengthForShowList = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@maxlengthForShowList");
					String maxlength = con.getModelitemValue(modelId, name,
						"model/modelitem/maxlength");
					// maxlengthForShowList takes priority over the model's maxlength. A
					// non-numeric value is ignored without trying the other source.
					if (StringUtils.isNotBlank(maxlengthForShowList)) {
						try {
							displayitem.setMaxlength(Integer.valueOf(maxlengthForShowList));
						} catch (NumberFormatException e) {}
					} else if (StringUtils.isNotBlank(maxlength)) {
						try {
							displayitem.setMaxlength(Integer.valueOf(maxlength));
						} catch (NumberFormatException e) {}
					}
				} else if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
					String inputmaxlength = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@inputmaxlength");
					if (StringUtils.isNotBlank(inputmaxlength)) {
						try {
							displayitem.setMaxlength(Integer.valueOf(inputmaxlength));
						} catch (NumberFormatException e) {}
					}
				}

				// The count type always aligns right, ignoring any configured align.
				if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@type=count"))
				) {
					displayitem.setType("count");
					displayitem.setAlign("right");
				} else {
					String align = Utils.getAlignForShowList(modelId, name, con);
					if (StringUtils.isNotBlank(align)) {
						displayitem.setAlign(align);
					}
				}

				String type = IType.getIType(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@type"));
				if ("textarea".equals(type) && Utils.isStringTypeOrLookup(modelId, name, con)) {
					displayitem.setType(type);

					// usePreTag defaults to true when textarea2labelForShowList is absent. When
					// the key is present, usePreTag is set only if that value is selected.
					if (con.existsKeyInModelitem(modelId, name,
						"presentation/displayitem/@textarea2labelForShowList")) {
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@textarea2labelForShowList"))) {
							displayitem.setUsePreTag(true);
						}
					} else {
						displayitem.setUsePreTag(true);
					}

					setTextAreaRowAndCols(modelId, name, displayitem, con);
				} else {
					setBarcodeProperties(modelId, name, displayitem, con);
				}

				if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
					if (("textarea".equals(type) || "rtextarea".equals(type)) && Utils.isStringTypeOrLookup(modelId, name, con)) {
						displayitem.setType(type);

						setUpdateListTextAreaRowAndCols(modelId, name, displayitem, con);

						if ("rtextarea".equals(type)) {
							setRTextareaHeightWidthForUpdateList(modelId, name, displayitem, con);
							setRTextareaPlugin(modelId, name, displayitem, con);
							setRTextareaExtraPlugin(modelId, name, displayitem, con);
						}
					}

					if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@type=count"))
					) {
						displayitem.setType("count");
					}
					if (StringUtils.isNotBlank(type) && !"textarea".equals(type) && !"rtextarea".equals(type)
						&& !Utils.isDetailType(modelId, name, con, "zipcode")
						&& !Utils.isDetailType(modelId, name, con, "special-filename")
						&& !Utils.isDetailType(modelId, name, con, "special-mailaddress")
						&& !Utils.isDetailType(modelId, name, con, "special-url"))
					{
						// A type configured as hidden for the show list, with the item hidden,
						// leaves the type unset here. The hidden block further down sets it
						// instead.
						if (!(
							con.existsKeyInModelitem(modelId, name,
								"presentation/displayitem/@typeForShowList=hidden")
								&&	Utils.isHidden(modelId, name, null, con)
						)
						) {
							displayitem.setType(type);
						}
					} else if (Utils.isDetailType(modelId, name, con, "special-url")) {
						displayitem.setType("url");
					} else if (Utils.isDetailType(modelId, name, con, "special-mailaddress")) {
						displayitem.setType("email");
					} else if (Utils.isDetailType(modelId, name, con, "zipcode")) {
						String ztype = con.getModelitemValue(modelId, name,
							"model/modelitem/zipcodeinfo/@type");
						// "classic" zipcode items keep their type unset rather than becoming
						// "zipcode".
						if (!(StringUtils.isNotBlank(ztype) && "classic".equals(ztype))) {
							displayitem.setType("zipcode");
						}
					}
				} else {
					String displayitemType = Utils.getDisplayitemType(modelId, name, con);
					if (StringUtils.isNotBlank(displayitemType)
						&& !"textarea".equals(displayitemType)
						&& !"rtextarea".equals(displayitemType)
						&& !"zipcode".equals(displayitemType)
						&& !"file".equals(displayitemType)
						&& !"barcodeReader".equals(displayitemType)
						&& ("url".equals(displayitemType)
							|| !(
								con.existsKeyInModelitem(modelId, name,
									"presentation/displayitem/@typeForShowList=hidden")
								&& Utils.isHidden(modelId, name, null,con)
							)
						)
					) {
						displayitem.setType(displayitemType);
					}

					if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@type=count"))) {
						displayitem.setType("count");
					}
				}

				// On search lists, the link to the opener's item value replaces any type chosen
				// above. The hidden block below can still override it.
				if (StringUtils.startsWith(idreftype, "searchList")
					&& Utils.isSetValueToOpener(modelId, name, con)) {
					displayitem.setType("setValueToOpener");
				}
				String relationType = IType.getIType(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@storerefdisplay"));
				if (Utils.isDetailType(modelId, name, con, "special-storeref-ref")
					&& StringUtils.isNotBlank(relationType)) {
					displayitem.setRelationtype(relationType);
				}

				if ("updateList".equals(idreftype)) {
					if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@readonly_updatelist"))) {
						displayitem.setReadonly(true);
					} else {
						boolean isInsert = false;
						boolean isUpdate = false;
						boolean isCopy = false;
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@readonly_updatelist_insert"))) {
							isInsert = true;
						}
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@readonly_updatelist_update"))) {
							isUpdate = true;
						}
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@readonly_updatelist_copy"))) {
							isCopy = true;
						}
						// When all three modes are selected, the item is plain readonly with no
						// readonlytype list, meaning readonly in every mode. When only some modes
						// are selected, readonly is combined with the listed modes.
						if (isInsert && isUpdate && isCopy) {
							displayitem.setReadonly(true);
						} else if (isInsert || isUpdate || isCopy) {
							displayitem.setReadonly(true);
							if (isInsert) {
								displayitem.addReadonlytype("insert");
							}
							if (isUpdate) {
								displayitem.addReadonlytype("update");
							}
							if (isCopy) {
								displayitem.addReadonlytype("copy");
							}
						}
					}
				} else if ("updateListInParent".equals(idreftype)) {
					if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@readonly_updatelistInParent"))) {
						displayitem.setReadonly(true);
					} else {
						boolean isInsert = false;
						boolean isUpdate = false;
						boolean isCopy = false;
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@readonly_updatelistInParent_insert"))) {
							isInsert = true;
						}
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@readonly_updatelistInParent_update"))) {
							isUpdate = true;
						}
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@readonly_updatelistInParent_copy"))) {
							isCopy = true;
						}
						if (isInsert && isUpdate && isCopy) {
							displayitem.setReadonly(true);
						} else if (isInsert || isUpdate || isCopy) {
							displayitem.setReadonly(true);
							if (isInsert) {
								displayitem.addReadonlytype("insert");
							}
							if (isUpdate) {
								displayitem.addReadonlytype("update");
							}
							if (isCopy) {
								displayitem.addReadonlytype("copy");
							}
						}
					}
				}
				// A readonly flag set above for the update list takes priority. The general
				// readonly-for-show setting is only a fallback.
				if (!displayitem.getReadonly()) {
					if (Utils.isReadonlyForShow(modelId, name, con)) {
						displayitem.setReadonly(true);
					}
				}

				if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
					if (!Utils.isDetailType(modelId, name, con, "zipcode")) {
						setTips(modelId, name, wizNum, con, idreftype, displayitem);
					}

					String tipslabel = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@tipslabelForUpdate");
					// With no explicit tips label, the "__jfc_helpicon" marker is used when the
					// project's helpButtonType is selected.
					if (StringUtils.isBlank(tipslabel)) {
						boolean useHelpIcon = Utils.isSelectedValue(con.getProjectValue(
							"project/customize/@helpButtonType"));
						if (useHelpIcon) {
							tipslabel = "__jfc_helpicon";
						}
					}
					if (StringUtils.isNotBlank(tipslabel)) {
						displayitem.setTipslabel(tipslabel);
					}
					String tooltip = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@tooltipForUpdate");
					if (StringUtils.isNotBlank(tooltip)) {
						// Line breaks in the tooltip are turned into BR tags before storing.
						displayitem.setTooltip(WebStringEncodeUtilities.replaceCR2BRTag(tooltip));
					}
					String placeholder = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@placeholderForUpdate");
					if (StringUtils.isNotBlank(placeholder)) {
						displayitem.setPlaceholder(placeholder);
					}
				}

				if (!Utils.isAutocomplete(con)) {
					displayitem.setAutocomplete(false);
				}

				String numberformat = Utils.getNumberFormat(modelId, name, con);
				if (StringUtils.isNotBlank(numberformat)) {
					// The latitude and longitude check further down can replace this format.
					displayitem.setNumberformat(numberformat);
				}

				if (Utils.isDetailType(modelId, name, con, "special-masterref-check")
					||  Utils.isDetailType(modelId, name, con, "special-storeref-check")
					||  Utils.isDetailType(modelId, name, con, "special-masterref-radio")
					||  Utils.isDetailType(modelId, name, con, "special-storeref-radio")
					||	Utils.isDetailType(modelId, name, con, "special-storeref-ref")
				) {
					String columnsizeForShowList = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@columnsizeForShowList");
					if (StringUtils.isNotBlank(columnsizeForShowList)) {
						// Non-numeric values and values of zero or less become 1. For example, "0"
						// and "abc" both give 1, and " 3 " gives 3.
						int _columnsizeForShowList = 0;
						try {
							_columnsizeForShowList = Integer.parseInt(columnsizeForShowList.trim());
						} catch (NumberFormatException e) {
						}
						if (_columnsizeForShowList <= 0) {
							_columnsizeForShowList = 1;
						}
						displayitem.setColumnsize(_columnsizeForShowList);
					}
				}

				if ("file".equals(Utils.getDisplayitemType(modelId, name, con))) {
					if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@type=count"))) {
						displayitem.setType("count");
					} else {
						displayitem.setType("file");
					}
					// The upload_dir.path resource value and modelId are joined as is, with no
					// separator added between them.
					displayitem.setPrefixdir(rman.getValue("upload_dir.path") + modelId);
					displayitem.setAlttype("image");
					// In a grid update list, a file item is forced readonly in every mode.
					// clearReadonlytype drops any per-mode entries added above, so the item
					// becomes fully readonly.
					if ("grid".equals(displaymodel.getShowListDisplayType())
						&& (	"updateList".equals(idreftype)
							||	"updateListInParent".equals(idreftype)
						)
					) {
						displayitem.setReadonly(true);
						displayitem.clearReadonlytype();
					}
				}

				if (Utils.isDetailType(modelId, name, con, "special-filename")
					|| Utils.isDetailType(modelId, name, con, "special-url")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")
				) {
					if (con.existsKeyInModelitem(modelId, name,
						"presentation/displayitem/@outputfilenameForshowList")) {
						if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@outputfilenameForshowList"))) {
							displayitem.setOutputfilename(false);
						}
					}
					if (con.existsKeyInModelitem(modelId, name,
						"presentation/displayitem/@outputfilenamehrefForshowList")) {
						if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@outputfilenamehrefForshowList"))) {
							displayitem.setOutputfilenamehref(false);
						}
					}
					if (con.existsKeyInModelitem(modelId, name,
						"presentation/displayitem/@urlImageEnlargeForShowList")) {
						displayitem.setUrlImageEnlarge(Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@urlImageEnlargeForShowList")));

					}
					String isConvertPdfToJpegForShowList = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@convertPdfToJpegForShowList");
					if (StringUtils.isNotBlank(isConvertPdfToJpegForShowList)) {
						displayitem.setConvertPdfToJpeg(Utils.isSelectedValue(isConvertPdfToJpegForShowList));
					}
				}

				if ((
						Utils.isDetailType(modelId, name, con, "special-url")
						|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")
					)
					&& con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@urlImageActiveForshowList")) {
					displayitem.setUrlImageActive(Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@urlImageActiveForshowList")));
				}

				if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
					if (!Utils.isDisplayitemReadonly(modelId, name, con)
						&& (Utils.isRelationType(modelId, name, con, "radio")
							|| Utils.isRelationType(modelId, name, con, "check")
							|| Utils.isRelationType(modelId, name, con, "search"))
						&& Utils.isClear(modelId, name, con)
					) {
						setClearFlag(modelId, name, displayitem, con);
					}
				} else {
					if (Utils.isSearchType(modelId, name, con, "radio")
						|| Utils.isSearchType(modelId, name, con, "check")) {
						setClearFlag(modelId, name, displayitem, con);
					}
				}

				if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
					String ime = Utils.getImeAttribute(modelId, name, con);
					if (StringUtils.isNotBlank(ime)) {
						displayitem.setIme(ime);
					}
					String onChange = getOnChangeString(project, modelId, name, con);
					if (StringUtils.isNotBlank(onChange)) {
						displayitem.setOnChange(onChange);
					} else if (isRestrictOnChangeAttr(modelId, name, con)) {
						displayitem.setOnChange("submitOnChange(this);");
					}
					// The Enter-key action is skipped only for items that are both a textarea and
					// of string type.
					if (!Utils.isDisplayitemType(modelId, name, con, "textarea")
						|| !Utils.isModelitemType(modelId, name, con, "string")) {
						String enterKeyAction = Utils.getEnterkeyAction(modelId, name, con);
						if (StringUtils.isNotBlank(enterKeyAction)) {
							displayitem.setEnterKeyAction(enterKeyAction);
						}
					}

					if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@displayRoleid"))) {
						String rmodelId = con.getModelitemValue(modelId, name,
							"model/modelitem/relation/@idref");
						String ritemname = con.getModelitemValue(modelId, name,
							"model/modelitem/relation_storeref/@rolecontent");
						// When rmodelId is blank, hasTextSearch stays false and displayRoleid is
						// set. If the referenced item allows text search, only a warning is logged
						// and displayRoleid is not set.
						boolean hasTextSearch = false;
						if (StringUtils.isNotBlank(rmodelId)) {
							hasTextSearch = Utils.isTextSearchAvailable(con.getModelitemValue(rmodelId, ritemname,
								"model/modelitem/@textsearch"));
						}
						if (hasTextSearch) {
							log.warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList.2",new Object[]{modelId, name, rmodelId, ritemname}));
						} else {
							displayitem.setDisplayRoleid(true);
						}
					}
				}

				// A date format is applied only to date, dateTime and time items and to
				// storeref-ref items. Other item types ignore it.
				String dateformat = getDateformat(project, modelId, name, con);
				if (StringUtils.isNotBlank(dateformat) && (Utils.isModelitemType(modelId, name, con, "date")
					|| Utils.isModelitemType(modelId, name, con, "dateTime")
					|| Utils.isModelitemType(modelId, name, con, "time")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")
					)) {
					displayitem.setDateformat(dateformat);
					setTimeSelectInput(modelId, name, displayitem, con);
				}

				String subformat = Utils.getSubformat(modelId, name, "presentation/displayitem/@subformatForShow", con);
				if (StringUtils.isNotBlank(subformat) && (Utils.isModelitemType(modelId, name, con, "date")
					|| Utils.isModelitemType(modelId, name, con, "dateTime")
					|| Utils.isModelitemType(modelId, name, con, "time")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")
					)) {
					displayitem.setSubformat(subformat);
				}

				//画像表示
				String imagewidth = Utils.createProperImageWidthHeightString(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@imagewidthForshowList"));
				if (StringUtils.isNotBlank(imagewidth)) {
					displayitem.setImagewidth(imagewidth);
				}
				String imageheight = Utils.createProperImageWidthHeightString(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@imageheightForshowList"));
				if (StringUtils.isNotBlank(imageheight)) {
					displayitem.setImageheight(imageheight);
				}
				// The size unit is set only when at least one image dimension is given.
				if (StringUtils.isNotBlank(imagewidth) || StringUtils.isNotBlank(imageheight)) {
					displayitem.setImagesizeunit(Utils.getImagesizeunit(modelId, name,
						"presentation/displayitem/@imagesizeunitForshowList", con));
				}

				String multipleSeparator = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@multipleSeparator");
				if (StringUtils.isNotBlank(multipleSeparator)) {
					displayitem.setMultipleSeparator(multipleSeparator);
				}

				String itemType = IType.getIType(con.getModelitemValue(modelId, name,
					"presentation/displaymap/item"));
				if ("latitude".equals(itemType)
					|| "longitude".equals(itemType)
				) {
					// Latitude and longitude items override any number format set earlier with
					// "#.###".
					displayitem.setNumberformat("#.###");
				}

				//非表示の設定
				if ("updateList".equals(idreftype)) {
					if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@hidden_updatelist"))
						|| Utils.isHidden(modelId, name, null,con)) {
						displayitem.setType("hidden");
					} else {
						boolean isInsert = false;
						boolean isUpdate = false;
						boolean isCopy = false;
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@hidden_updatelist_insert"))) {
							isInsert = true;
						}
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@hidden_updatelist_update"))) {
							isUpdate = true;
						}
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@hidden_updatelist_copy"))) {
							isCopy = true;
						}
						// Same rule as readonly: all three modes give a plain hidden type, and a
						// subset gives hidden plus the listed hiddentype values.
						if (isInsert && isUpdate && isCopy) {
							displayitem.setType("hidden");
						} else if (isInsert || isUpdate || isCopy) {
							displayitem.setType("hidden");
							if (isInsert) {
								displayitem.addHiddentype("insert");
							}
							if (isUpdate) {
								displayitem.addHiddentype("update");
							}
							if (isCopy) {
								displayitem.addHiddentype("copy");
							}
						}
					}
				} else if ("updateListInParent".equals(idreftype)) {
					if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@hidden_updatelistInParent"))
						|| Utils.isHidden(modelId, name, null,con)) {
						displayitem.setType("hidden");
					} else {
						boolean isInsert = false;
						boolean isUpdate = false;
						boolean isCopy = false;
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@hidden_updatelistInParent_insert"))) {
							isInsert = true;
						}
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@hidden_updatelistInParent_update"))) {
							isUpdate = true;
						}
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@hidden_updatelistInParent_copy"))) {
							isCopy = true;
						}
						if (isInsert && isUpdate && isCopy) {
							displayitem.setType("hidden");
						} else if (isInsert || isUpdate || isCopy) {
							displayitem.setType("hidden");
							if (isInsert) {
								displayitem.addHiddentype("insert");
							}
							if (isUpdate) {
								displayitem.addHiddentype("update");
							}
							if (isCopy) {
								displayitem.addHiddentype("copy");
							}
						}
					}
				} else {
					if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@typeForShowList=hidden"))) {
						displayitem.setType("hidden");
					} else if (
						!("showList".equals(displaymodel.getIdref())
							&&	Utils.isSelectedValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@typeForShowListInParent=hidden"))
						)
						&& Utils.isHidden(modelId, name, "showList", con)
					) {
						displayitem.setType("hidden");
					}
				}

				if ((Utils.isModelitemType(modelId, name, con, "date")
						|| Utils.isModelitemType(modelId, name, con, "dateTime"))
					&& !Utils.isMobile(modelId, con)) {
					if (Utils.isCalendarButtonTypeIcon(con)) {
						displayitem.addContent(getCalendarIcon());
					}
					displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
				}

				if (Utils.isDetailType(modelId, name, con, "special-url")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
					String s = con.getModelitemValue(modelId, name,
						"model/modelitem/urlinfo/@displayfield");
					if (StringUtils.isNotBlank(s)) {
						//参照チェック
						String refitemname = con.getModelitemValue(modelId, s,
							"ref_model/modelitem/@name");
						if (StringUtils.isBlank(refitemname)) {
							log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList.3", new Object[]{modelId, name, s}));
						} else {
							displayitem.setDisplayfield(s);
						}
					}
				}

				if (Utils.isDetailType(modelId, name, con, "special-url")
					|| Utils.isDetailType(modelId, name, con, "special-filename")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
					// Definition files before 6.9 always open in "_blank". From 6.9 on, a blank
					// target means "_blank", and "false" in any letter case means no target is
					// set.
					if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.9")) {
						displayitem.setUrlTarget("_blank");
					} else {
						String _target = con.getModelitemValue(modelId, name,
							"model/modelitem/urlinfo/@target");
						if (StringUtils.isBlank(_target)) {
							displayitem.setUrlTarget("_blank");
						} else if (!"false".equals(_target.toLowerCase())) {
							displayitem.setUrlTarget(_target);
						}
					}
				}

				//ふりがな
				if (Utils.isDetailType(modelId, name, con, "string")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
					String s = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@rubyForShowList");
					if (StringUtils.isNotBlank(s)) {
						//参照チェック
						boolean bingo = false;
						// The ruby item must be an item of this model that is also shown in the
						// list. If it is not, an error is logged and no ruby is set.
						for (String _name : con.getModelitemNames(modelId)) {
							if (_name.equals(s)
								&& Utils.hasListModel(modelId, _name, con, hasListModelKey)) {
								bingo = true;
								break;
							}
						}
						if (!bingo) {
							log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList.4", new Object[]{modelId, name, s}));
						} else {
							displayitem.setRuby(s);

							String _style = con.getModelitemValue(modelId, name,
								"presentation/displayitem/@rubystyleForShowList");
							if (StringUtils.isNotBlank(_style)) {
								displayitem.setRubystyle(_style);
							}
						}
					}
				}

				//接頭辞
				String prestring = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@prestring");
				if (StringUtils.isNotBlank(prestring)) {
					// Prefix and suffix strings are escaped before storing.
					displayitem.setPrestring(Utils.escapeString(prestring));
				}
				//接尾辞
				String poststring = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@poststring");
				if (StringUtils.isNotBlank(poststring)) {
					displayitem.setPoststring(Utils.escapeString(poststring));
				}

				//アクションボタンのラベル設定
				if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
					String actionbuttonlabel = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@actionbuttonlabel");
					if (StringUtils.isNotBlank(actionbuttonlabel)) {
						displayitem.setActionbuttonlabel(actionbuttonlabel);
					}
				}

				if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
					setSearchparamlistForUpdateList(modelId, name, con, displayitem, project);
				}

				//画面表示開始直後の入力カーソル居場所
				String cursorPosition = Utils.getCursorPosition(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@cursorPosition"));
				// Only "right" is stored. Any other cursor position leaves the default.
				if ("right".equals(cursorPosition)) {
					displayitem.setCursorPosition("right");
				}

				//ゲージ表示
				setDisplayBarGaugeForShowList(modelId, name, displayitem, con);

				//手書き文字認識タグ項目
				setHandwritingPropertiesForShowList(modelId, name, displayitem, con);

				if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
					setPseudoCheckboxProperties(modelId, name, displayitem, con);
				}

				// Unlike the "showList" check above, this one matches only the exact values. A
				// "searchList..." variant therefore also gets the phone-number and furigana
				// properties.
				if (!"showList".equals(idreftype) && !"searchList".equals(idreftype)) {
					setSeparatePhonenumberProperties(modelId, name, displayitem, con);

					setFuriganaSrcItemProperties(modelId, name, displayitem, con);
				}

				// colspan, rowspan and the label mark are applied only when the item goes into a
				// group. On search lists ditemg is always null, so those values are dropped.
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

			} else if (StringUtils.startsWith(idreftype, "searchList")
				&& Utils.isSetValueToOpener(modelId, name, con)) {
				//検索リスト表示項目->「親画面の項目値へのリンク」
				displayitem = new Displayitem();
				displayitem.setName(name);

				//共通設定項目
				if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@labelnowrapForShowList"))) {
					displayitem.setLabelnowrap(true);
				}
				if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@nowrapForShowList"))) {
					displayitem.setNowrap(true);
				}
				String labelwidth = Utils.getLabelwidthForShowList(modelId, name, con);
				String showListDisplayType = con.getModelValue(modelId,
					"presentation/displaymodel/@showListDisplayType");
				if (StringUtils.isNotBlank(labelwidth)) {
					// Spreadsheet lists adjust labelwidth and width here. The main branch applies
					// no such adjustment.
					if ("spreadsheet".equals(showListDisplayType)) {
						labelwidth = adjustValue4Spreadsheet(labelwidth);
					}
					displayitem.setLabelwidth(labelwidth);
				}
				String labelheight = Utils.getLabelheightForShowList(modelId, name, con);
				if (StringUtils.isNotBlank(labelheight)) {
					displayitem.setLabelheight(labelheight);
				}
				String width = Utils.createProperWidthHeightString(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@widthForShowList"));
				if (StringUtils.isNotBlank(width)) {
					if ("spreadsheet".equals(showListDisplayType)) {
						width = adjustValue4Spreadsheet(width);
					}
					displayitem.setWidth(width);
				}
				String height = Utils.createProperWidthHeightString(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@heightForShowList"));
				if (StringUtils.isNotBlank(height)) {
					displayitem.setHeight(height);
				}
				String valign = Utils.getVAlignForShowList(modelId, name, con);
				if (StringUtils.isNotBlank(valign)) {
					displayitem.setValign(valign);
				}
				String thalign = Utils.getThAlignForShowList(modelId, name, con);
				if (StringUtils.isNotBlank(thalign)) {
					displayitem.setThalign(thalign);
				}
				String thvalign = Utils.getThVAlignForShowList(modelId, name, con);
				if (StringUtils.isNotBlank(thvalign)) {
					displayitem.setThvalign(thvalign);
				}
				String size = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@size");
				try {
					displayitem.setSize(Integer.valueOf(size));
				} catch (NumberFormatException e) {}
				// The label name and style here use the search-screen settings, not the show-list
				// ones used in the main branch.
				String labelname = Utils.getLabelName(modelId, name, con, "Search");
				if (StringUtils.isNotBlank(labelname)) {
					displayitem.setLabelname(labelname);
				}
				String labelstyle = Utils.getLabelStyle(modelId, name, con, "Search");
				if (StringUtils.isNotBlank(labelstyle)) {
					displayitem.setLabelstyle(labelstyle);
				}
				try {
					displayitem.setSize(Integer.valueOf(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@size")));
				} catch (NumberFormatException e) {}

				// Unlike the main branch, this branch sets no Zipcode action. Any item whose
				// display type is not zipcode takes its action straight from @action.
				if (!Utils.isDisplayitemType(modelId, name, con, "zipcode")) {
					displayitem.setAction(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@action"));
				}

				if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@type=count"))) {
					displayitem.setAlign("right");
				} else {
					String align = Utils.getAlignForShowList(modelId, name, con);
					if (StringUtils.isNotBlank(align)) {
						displayitem.setAlign(align);
					}
				}

				if (Utils.isSearchType(modelId, name, con, "radio")
					|| Utils.isSearchType(modelId, name, con, "check")) {
					setClearFlag(modelId, name, displayitem, con);
				}

				String numberformat = Utils.getNumberFormat(modelId, name, con);
				if (StringUtils.isNotBlank(numberformat)) {
					displayitem.setNumberformat(numberformat);
				}

				if (Utils.isDetailType(modelId, name, con, "special-masterref-check")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-check")
					|| Utils.isDetailType(modelId, name, con, "special-masterref-radio")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-radio")) {
					// Here a missing or non-numeric columnsize leaves the size unset. There is no
					// minimum of 1 as in the main branch.
					try {
						displayitem.setColumnsize(Integer.valueOf(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@columnsize")));
					} catch (NumberFormatException e) {}
				}

				// This branch always sets this type, so the type=count check above affects
				// alignment only.
				displayitem.setType("setValueToOpener");

				String relationType = IType.getIType(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@storerefdisplay"));
				if (Utils.isDetailType(modelId, name, con, "special-storeref-ref")
					&& StringUtils.isNotBlank(relationType)) {
					displayitem.setRelationtype(relationType);
				}

				String dateformat = getDateformat(project, modelId, name, con);
				if (StringUtils.isNotBlank(dateformat) && (Utils.isModelitemType(modelId, name, con, "date")
					|| Utils.isModelitemType(modelId, name, con, "dateTime")
					|| Utils.isModelitemType(modelId, name, con, "time")
					|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")
					)) {
					displayitem.setDateformat(dateformat);
					setTimeSelectInput(modelId, name, displayitem, con);
				}

				String subformat = Utils.getSubformat(modelId, name, "presentation/displayitem/@subformatForShow", con);
				if (!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)) {
					if (StringUtils.isNotBlank(subformat) && (Utils.isModelitemType(modelId, name, con, "date")
						|| Utils.isModelitemType(modelId, name, con, "dateTime")
						|| Utils.isModelitemType(modelId, name, con, "time")
						|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")
						)) {
						displayitem.setSubformat(subformat);
					}
				}

				//画像表示
				String imagewidth = Utils.createProperImageWidthHeightString(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@imagewidthForshowList"));
				if (StringUtils.isNotBlank(imagewidth)) {
					displayitem.setImagewidth(imagewidth);
				}
				String imageheight = Utils.createProperImageWidthHeightString(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@imageheightForshowList"));
				if (StringUtils.isNotBlank(imageheight)) {
					displayitem.setImageheight(imageheight);
				}
				if (StringUtils.isNotBlank(imagewidth) || StringUtils.isNotBlank(imageheight)) {
					displayitem.setImagesizeunit(Utils.getImagesizeunit(modelId, name,
						"presentation/displayitem/@imagesizeunitForshowList", con));
				}

				String multipleSeparator = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@multipleSeparator");
				if (StringUtils.isNotBlank(multipleSeparator)) {
					displayitem.setMultipleSeparator(multipleSeparator);
				}

				String itemType = IType.getIType(con.getModelitemValue(modelId, name,
					"presentation/displaymap/item"));
				if ("latitude".equals(itemType)
					|| "longitude".equals(itemType)
				) {
					displayitem.setNumberformat("#.###");
				}

				//ふりがな
				String s = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@rubyForShowList");
				if (StringUtils.isNotBlank(s)) {
					//参照チェック
					boolean bingo = false;
					// In this branch the ruby item only has to exist in the model. It does not
					// have to be shown in the list.
					for (String _name : con.getModelitemNames(modelId)) {
						if (_name.equals(s)) {
							bingo = true;
							break;
						}
					}
					if (!bingo) {
						log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList.5", new Object[]{modelId, name, s}));
					} else {
						displayitem.setRuby(s);

						String _style = con.getModelitemValue(modelId, name,
							"presentation/displayitem/@rubystyleForShowList");
						if (StringUtils.isNotBlank(_style)) {
							displayitem.setRubystyle(_style);
						}
					}
				}

				//接頭辞
				String prestring = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@prestring");
				if (StringUtils.isNotBlank(prestring)) {
					displayitem.setPrestring(Utils.escapeString(prestring));
				}
				//接尾辞
				String poststring = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@poststring");
				if (StringUtils.isNotBlank(poststring)) {
					displayitem.setPoststring(Utils.escapeString(poststring));
				}

				//画面表示開始直後の入力カーソル居場所
				String cursorPosition = Utils.getCursorPosition(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@cursorPosition"));
				if ("right".equals(cursorPosition)) {
					displayitem.setCursorPosition("right");
				}

				// Opener-link items never join a group and are always added directly to the
				// displaymodel.
				displaymodel.addContent(displayitem);
			}
		}

		// Groups are appended after all ungrouped items, in the order each group was first seen.
		// Grouped items therefore follow the directly added items no matter where they sit in the
		// item order.
		if (ditemgMap != null) {
			for (Displayitemgroup _ditemg : ditemgMap.values()) {
				displaymodel.addContent(_ditemg);
			}
		}
	}

	/**
	 * {@code v.trim().toLowerCase()}が"%"、"px"、"rem"または"em"を末尾に持った場合は，それを削除する．
	 * "%"の場合は数値を10倍、"rem"と"em"の場合は数値を100倍にする．
	 * 
	 * @param v
	 *            値
	 * @return 変換した結果の値
	 */
	public static String adjustValue4Spreadsheet(String v) {
		// A null value throws here. The result is always trimmed and lower-cased, even when no
		// unit suffix matches.
		v = v.trim().toLowerCase();

		if (v.endsWith("%")) {
			v = v.substring(0, v.length() - 1); // "%"を削除する．
			// An unparsable number becomes 0, and zero or negative values are passed on unscaled.
			// For example "12.5%" becomes 125, and "1.5rem" or "1.5em" becomes 150.
			double dummy = NumberUtils.toDouble(v);
			// 10倍にする．
			if (dummy > 0) {
				dummy = dummy * 10;
			}
			v = ExcelFunction.TEXT(dummy, "###");
		} else if (v.endsWith("px")) {
			// Pixel values only lose the suffix; the number is not parsed or reformatted.
			v = v.substring(0, v.length() - 2); // "px"を削除する．
		} else if (v.endsWith("rem")) {
			v = v.substring(0, v.length() - 3); // "rem"を削除する．
			double dummy = NumberUtils.toDouble(v);
			// 100倍にする．
			if (dummy > 0) {
				dummy = dummy * 100;
			}
			v = ExcelFunction.TEXT(dummy, "###");
		} else if (v.endsWith("em")) {
			v = v.substring(0, v.length() - 2); // "em"を削除する．
			double dummy = NumberUtils.toDouble(v);
			// 100倍にする．
			if (dummy > 0) {
				dummy = dummy * 100;
			}
			v = ExcelFunction.TEXT(dummy, ("###"));
		}
		return v;
	}

	public static void setUpdateListTextAreaRowAndCols(String modelId, String name, Displayitem di, ElementContainer con) {
		// Update-list mode reads the textarea-typed keys and also applies when the item uses a pre
		// tag.
		setTextAreaRowAndCols(modelId, name, di, "presentation/displayitem[@type=textarea]/@rows", "presentation/displayitem[@type=textarea]/@cols", con, true);
	}
	public static void setTextAreaRowAndCols(String modelId, String name, Displayitem di, ElementContainer con) {
		setTextAreaRowAndCols(modelId, name, di, "presentation/displayitem/@rows", "presentation/displayitem/@cols", con, false);
	}
	public static void setTextAreaRowAndCols(String modelId, String name, Displayitem di, String rowkey, String colkey, ElementContainer con, boolean isUpdateListMode){
		// Outside update-list mode, an item shown with a pre tag keeps its rows, cols and
		// remaining-character setting untouched.
		if (di.getUsePreTag() && !isUpdateListMode) {
			return;
		}
		String textarea_rows = con.getModelitemValue(modelId, name, rowkey);
		if (textarea_rows != null && textarea_rows.length() > 0) {
			try {
				// A non-numeric value is ignored, so the item keeps whatever rows or cols it
				// already had.
				di.setRows(Integer.valueOf(textarea_rows));
			} catch (NumberFormatException e) {
				// do nothings.
			}
		}
		String textarea_cols = con.getModelitemValue(modelId, name, colkey);
		if (textarea_cols != null && textarea_cols.length() > 0) {
			try {
				di.setCols(Integer.valueOf(textarea_cols));
			} catch (NumberFormatException e) {
				// do nothings.
			}
		}
		
		// 残りの文字数表示
    	// textareaで指定していた場合のみ
    	if (Utils.isSelectedValue(con
    			.getModelitemValue(modelId, name,
    					"presentation/displayitem/textarea/@showNumOfRemainingChar"))) {
    		// This is read from a fixed key whatever rowkey and colkey were passed, and it is only
    		// ever switched on here, never off.
    		di.setShowNumOfRemainingChar(true);
		}
		
	}

	/**
	 * Webインナーアップ向けにリローディングが発生する要素としてレストリクトされている要素かどうか判定する．
	 * 
	 * @param modelId
	 *            ModelのID.
	 * @param name
	 *            アイテム名
	 * @param con
	 *            取得先
	 * @return 常にfalseを返す．
	 */
	public final static boolean isRestrictOnChangeAttr(String modelId, String name, ElementContainer con) {
		return false;
	}

	/**
	 * Webインナーアップ向けにリローディングが発生する要素としてレストリクトされている要素かどうか判定する．
	 * 
	 * @param modelId
	 *            ModelのID.
	 * @param name
	 *            アイテム名
	 * @param project
	 *            プロジェクト
	 * @return 常にfalseを返す．
	 */
	public final static boolean isRestrictOnChangeAttrForCond(String modelId, String name, Project project) {
		return false;
	}

	/**
	 * 
	 * 一覧表示部を設定する．
	 * 
	 * @param modelId
	 *            対応するmodel ID
	 * @param wizNum
	 *            ウィザード番号
	 * @param con
	 *            Xlsからの取得先
	 * @param idreftype
	 *            表示部のタイプ
	 * @param condition
	 *            条件部を出力するかどうか．
	 * @param result
	 *            結果表示を出力するかどうか
	 * @param panel
	 *            　登録先
	 * @param project
	 *            プロジェクト
	 */
	public static void setShowListBody(String modelId,
			int wizNum,
			ElementContainer con,
			String idreftype,
			boolean condition,
			boolean result,
			Panel panel,
			Project project) {
		setShowListBody(modelId,
				wizNum,
				con,
				idreftype,
				condition,
				result,
				panel,
				false,
				project);
	}
	public static void setShowListBody(String modelId,
			int wizNum,
			ElementContainer con,
			String idreftype,
			boolean condition,
			boolean result,
			Panel panel,
			boolean isSearchListForRefgroup,
			Project project) {
	    // 一覧部分の画面固定化対応
	    // エントリポイント
	    
	    // 表示一覧のスクロールタイプを取得する
	    String showListScrollType = null;
	    String separateName = null;
	    String tableSeparate = null;
	    if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
	        showListScrollType = con.getModelValue(modelId, "presentation/displaymodel/@updateListScrollType");
	        separateName = con.getModelValue(modelId, "presentation/displaymodel/@updateListFixedItem");
            tableSeparate = con.getModelValue(modelId, "presentation/displaymodel/@updateListTableSeparate");
            // A grid list is forced to the first scroll-type option with no fixed item or width
            // split, so it always takes the unsplit path below.
            if ("grid".equals(con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType"))) {
                // gridは画面固定化の対象外にする
                showListScrollType = ropt
                        .getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
                separateName = null;
                tableSeparate = null;
            }
	    } else {
	        showListScrollType = con.getModelValue(modelId, "presentation/displaymodel/@showListScrollType");
	        separateName = con.getModelValue(modelId, "presentation/displaymodel/@showListFixedItem");
            tableSeparate = con.getModelValue(modelId, "presentation/displaymodel/@showListTableSeparate");
            // Lists whose type starts with "searchList" skip the grid check and keep their
            // configured scroll settings.
            if (!StringUtils.startsWith(idreftype, "searchList")) {
                // 参照リスト以外
                String showListDisplayType = con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType");
                if ("grid".equals(showListDisplayType)) {
                    // gridは画面固定化の対象外にする
                    showListScrollType = ropt
                            .getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
                    separateName = null;
                    tableSeparate = null;
                }
            }
	    }
        
        // ２分割の場合、画面幅からの係数について
        // 初期設定は、50%-50%の２分割とする
        String leftTableWidth = "50%";
        String rightTableWidth = "50%";
        if (StringUtils.isNotBlank(tableSeparate)) {
            // For example "30%,70%" gives 30% and 70%, while "40%" gives 40% on the left and keeps
            // 50% on the right.
            int ptr = tableSeparate.indexOf(",");
            if (ptr < 0) {
                // 区切りなしの場合は、左だけを適用する
                leftTableWidth = tableSeparate.trim();
            } else {
                leftTableWidth = tableSeparate.substring(0, ptr).trim();
                rightTableWidth = tableSeparate.substring(ptr+1).trim();
            }
        }
        
        // 分割なしの場合は通常の出力処理を行う
        // また分割指定はあるが分割項目名が未設定の場合も出力処理を行う
        // 分割あり
        if (null != showListScrollType && (showListScrollType.equals(
                ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_2_value"))
            || showListScrollType.equals(
                ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_3_value")))) {
            // 設定エラーだけど、出力処理は継続
            if (StringUtils.isBlank(separateName)) {
                // A blank fixed-item name is only logged; both halves are still generated.
                log.error(rman.getValue(
                        "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setShowListBody.1",
                        new Object[] { modelId, showListScrollType}
                ));
            }
            // 左右の処理で同じメソッドを通るが、
            // 出力するタイミングが異なるため、おかしな動きにならないコントロールをしつつ出力する
            // 左
            // 左には、実際に指定した効果を常に出力しておく
            Map<String, String> paramMap4FixRow = new HashMap<>();
            paramMap4FixRow.put("#scrolltype", "none");
            paramMap4FixRow.put("#width", leftTableWidth);
            paramMap4FixRow.put("#skipAfterItemName", separateName);
            // The left call must run first. It builds the condition part and the text-search panel
            // group, and the right call then looks them up in the panel's content instead of
            // creating them again.
            setShowListBody(modelId, wizNum, con, idreftype, condition, result, panel, isSearchListForRefgroup, separateName, paramMap4FixRow, project);
            
            // 右
            // 右は必要なレイアウトを適用する
            paramMap4FixRow = new HashMap<>();
            // The right half carries no "#skipAfterItemName". The inner method uses that absence
            // to detect the right half, and outputs the count, page size, charts and bulk links
            // only there.
            paramMap4FixRow.put("#scrolltype", "scroll");
            paramMap4FixRow.put("#width", rightTableWidth);
            paramMap4FixRow.put("#ignoreBeforeItemName", separateName);
            setShowListBody(modelId, wizNum, con, idreftype, condition, result, panel, isSearchListForRefgroup, separateName, paramMap4FixRow, project);
        } else {
            // 分割なし
            // 通常処理を行う
            setShowListBody(modelId, wizNum, con, idreftype, condition, result, panel, isSearchListForRefgroup, null, new HashMap(), project);
        }
	}

	public static void setShowListBody(String modelId,
			int wizNum,
			ElementContainer con,
			String idreftype,
			boolean condition,
			boolean result,
			Panel panel,
			boolean isSearchListForRefgroup,
			String separateName,
			Map<String, String> paramMap4FixRow,
			Project project) {

		String capid = Utils.getCapid(modelId);
		int minwizard = Utils.getMinWizardNumber(modelId, con);

		Model smodel = AppSchemaUtil.getModel(project, modelId);

		boolean hasTextsearchInFile = Utils.hasTextsearchInFile(modelId, con);
		boolean isTextsearchMode = isTextsearchMode(modelId, con, idreftype, condition, smodel, hasTextsearchInFile);

		// 一覧部分：
		// 結果出力前条件
		// 結果表示本体
		// リンク表示
		Panelgroup pgroup = null;
		Panel rootPanel = null;

		Column column = null;

		// 画面固定化オプションの場合は上か下か判断する
		if (null != separateName && (!StringUtils.isNotEmpty(separateName)
				|| null == paramMap4FixRow.get("#skipAfterItemName"))) {
			if (isTextsearchMode) {
				// 既存のpgroupから通常の検索タイトルのpanelを探し、あればそれを出力先にする
				Panelgroup pgroup1 = null;
				IPanelChoice[] ipcs = panel.getContent();
				// Only the first Panelgroup in the panel is searched. If no panel with the
				// normal-search title is found, rootPanel and pgroup stay null and output goes to
				// the given panel.
				for (IPanelChoice ipc : ipcs) {
					if (ipc instanceof Panelgroup) {
						pgroup1 = (Panelgroup) ipc;
						break;
					}
				}
				Panel panel1 = null;
				if (pgroup1 != null) {
					Panel[] panels = pgroup1.getPanel();
					for (Panel pp : panels) {
						if (pp.getTitle() != null) {
							if (pp.getTitle().equals(getProperLabelResource("project/message/@condition.label.serach.normal",
									"condition.label.serach.normal", con))) {
								panel1 = pp;
								break;
							}
						}
					}
				}
				if (panel1 != null) {
					rootPanel = panel;
					pgroup = pgroup1;
					panel = panel1;
				}
			}
		} else {
			// Reached when the list is not split and for the left half of a split list. In
			// text-search mode, pgroup is therefore always non-null when the text-search panel is
			// added below.
			if (isTextsearchMode) {
				// 通常の検索タイトルのpanelを新規に作成する
				rootPanel = panel;
				pgroup = new Panelgroup();
				panel = new Panel();
				panel.setUseTab(true);
				panel.setTitle(getProperLabelResource("project/message/@condition.label.serach.normal",
						"condition.label.serach.normal", con));
				pgroup.addPanel(panel);
				rootPanel.addContent(pgroup);
			}

			// レポート一覧の場合はオリジナルボタンを出力する
			if ("reportList".equals(idreftype)) {
				Displaymodel displaymodel = new Displaymodel();
				displaymodel.setIdref(modelId + "_lp");
				Link[] olinks = getOriginalButton(con, modelId, wizNum,
						ropt.getValue("OPTION_action_userDefinedButton1_actiontype_9_value"),
						null);
				if (olinks.length > 0) {
					for (Link link : olinks) {
						link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(),
								modelId)));
						displaymodel.addContent(link);
					}
					panel.addContent(displaymodel);
				}
			}

			column = setShowListBodyCondition(modelId, con, idreftype, condition, result, panel, isSearchListForRefgroup,
					project, capid, isTextsearchMode);
		}

		if (result) {
			Displaymodel displaymodel = setShowListBodyResult(modelId, wizNum, con, idreftype, isSearchListForRefgroup,
					separateName, paramMap4FixRow, project, capid, minwizard);

			// When the condition part produced a column, the result goes into its own panel inside
			// that column instead of directly into the panel.
			if (column == null) {
				panel.addContent(displaymodel);
			} else {
				Panel panel4dm = new Panel();
				panel4dm.addContent(displaymodel);
				column.addPanel(panel4dm);
			}

			String showListDisplayType = displaymodel.getShowListDisplayType();

			// Link一括表示
			if (!Utils.isSmartPhone(modelId, con)
					// 画面固定化なしの場合
					// または、右側の画面の場合には、出力する
					&& ("none".equals(displaymodel.getRowfix())
							|| (!"none".equals(displaymodel.getRowfix()) && null == paramMap4FixRow.get("#skipAfterItemName")))
					&& !"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)
					&& Utils.isLinkPosition(modelId, con, "ShowList", "lower")) {
				displaymodel = new Displaymodel();
				displaymodel.setNooutput(true);
				displaymodel.setAutoalignment(false);

				setDisplaymodelWidth(modelId, idreftype, displaymodel, con);

				displaymodel.setValueClass("display_field_list,display_field2_list");
				StringBuilder idref = new StringBuilder();
				idref.append(modelId);
				if (!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)) {
					idref.append("_lp");
				} else {
					idref.append("_ulp");
				}
				displaymodel.setIdref(idref.toString());
				setLinksForShowList(modelId, con, idreftype, minwizard, displaymodel, isSearchListForRefgroup,
						showListDisplayType);

				if (column == null) {
					panel.addContent(displaymodel);
				} else {
					Panel panel4dm = new Panel();
					panel4dm.addContent(displaymodel);
					column.addPanel(panel4dm);
				}
			}
		}

		// The count, page size and chart panels are added when the list is not split, or on the
		// right half only. With an empty fixed-item name they are skipped on both calls.
		if (null == separateName || (StringUtils.isNotEmpty(separateName)
				&& null == paramMap4FixRow.get("#skipAfterItemName"))) {
			// データ件数
			if (!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)
					&& Utils.isLinkPosition(modelId, con, "ShowList", "lower")
					&& !Utils.isMobile(modelId, con) && !"reportList".equals(idreftype)) {
				setDisplaycount(result, condition, idreftype, modelId, panel, con, isSearchListForRefgroup);
			}

			String displayPageSize = con.getModelValue(modelId, "model/@actionShowListPageOption");
			// The page-size selector appears only when the page option lists more than one size,
			// that is, when it contains a comma.
			if (result
					&& (StringUtils.isNotBlank(displayPageSize) && displayPageSize.contains(","))
					&& !"updateList".equals(idreftype)
					&& !"updateListInParent".equals(idreftype)
					&& !"reportList".equals(idreftype)
					&& !Utils.isMobile(modelId, con)
					&& !"searchListMobile".equals(idreftype)
					// gridの場合は表示しない
					&& !"grid".equals(con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType"))
					&& !"spreadsheet".equals(con.getModelValue(modelId, "presentation/displaymodel/@showListDisplayType"))) {

				// 表示ページサイズ
				Panel pageSizePanel = new Panel();
				Displaypagesize displaypagesize = new Displaypagesize();

				String buttonname = con.getProjectValue("presentation/displaypagesize/button");
				if (StringUtils.isNotBlank(buttonname)) {
					displaypagesize.setButton(buttonname);
				}
				pageSizePanel.setPanelClass("display_pagesize");
				pageSizePanel.addContent(displaypagesize);

				panel.addContent(pageSizePanel);
			}

			if (result && !"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)
					&& !"reportList".equals(idreftype) && !Utils.isMobile(modelId, con)
					&& !"searchListMobile".equals(idreftype)) {
				setDisplaychart(modelId, panel, "", con);
			}
		}

		// textsearch
		if (null == separateName || (StringUtils.isNotEmpty(separateName)
				&& null != paramMap4FixRow.get("#skipAfterItemName"))) {
			if (isTextsearchMode) {
				Panel tpanel = setShowListBodyTextSearch(modelId, con, panel, smodel);

				pgroup.addPanel(tpanel);			// テキスト検索パネルを登録
			}
		}
	}

	protected static void setDisplaychart(String modelId, Panel panel, 
			String repositoryKeySuffix, ElementContainer con) {
		List<Displaychart> charts = new ArrayList<Displaychart>();
		String[] names = con.getModelitemNames(modelId);
		for (String name : names) {
			// An empty suffix selects the list-screen keys. Items without a chart type are
			// skipped.
			String type = con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@type"+repositoryKeySuffix);
			if (StringUtils.isBlank(type)) {
				continue;
			}
			charts.add(getDisplaychart(modelId, name, type, repositoryKeySuffix, con));
		}
		// If no item defines a chart, no chart panel is added at all.
		if (charts.isEmpty()) {
			return;
		}
		Panel displaychartPanel = new Panel();
		displaychartPanel.setPanelClass("display_chart");
		for (Displaychart chart : charts) {
			String outputItemId = chart.getOutputItemId();
			// A chart with an output item is attached to that item's display model instead of the
			// chart panel. The chart panel is still added even if every chart went elsewhere.
			if (StringUtils.isBlank(outputItemId)) {
				displaychartPanel.addContent(chart);
				continue;
			}
			setDisplayitemDisplaychart(panel, chart);
		}
		panel.addContent(displaychartPanel);
	}

	private static Displaychart getDisplaychart(String modelId, String name, String type, String repositoryKeySuffix, 
			ElementContainer con) {
		Displaychart displaychart = new Displaychart();
		String itemNameChildPart = AppSchemaUtil.getChildPart(name);
		String id = SourceGenerator.capFirst(itemNameChildPart);
		displaychart.setId(id);
		displaychart.setIdref(modelId);
		displaychart.setName(itemNameChildPart);
		String title = con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@title"+repositoryKeySuffix);
		if (StringUtils.isNotBlank(title)) {
			displaychart.setTitle(title);
		}
		displaychart.setLabel(con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@label"+repositoryKeySuffix));
		displaychart.setAxisLabel(con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@axisLabel"+repositoryKeySuffix));
		displaychart.setType(type);
		displaychart.setColor(con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@color"+repositoryKeySuffix));
		StringBuilder heightKey = new StringBuilder("presentation/displayitem/displaychart/@height");
		// An empty suffix maps height and width to the "ForShowList" keys. Any other suffix is
		// appended to the key as it stands.
		if (StringUtils.isBlank(repositoryKeySuffix)) {
			heightKey.append("ForShowList");
		} else {
			heightKey.append(repositoryKeySuffix);
		}
		String height = Utils.createProperWidthHeightString(
				con.getModelitemValue(modelId, name, heightKey.toString()));
		if (StringUtils.isNotBlank(height)) {
			displaychart.setHeight(height);
		}
		StringBuilder widthKey = new StringBuilder("presentation/displayitem/displaychart/@width");
		if (StringUtils.isBlank(repositoryKeySuffix)) {
			widthKey.append("ForShowList");
		} else {
			widthKey.append(repositoryKeySuffix);
		}
		String width = Utils.createProperWidthHeightString(
				con.getModelitemValue(modelId, name, widthKey.toString()));
		if (StringUtils.isNotBlank(width)) {
			displaychart.setWidth(width);
		}
		// Data items are added only for a non-empty suffix, that is, never on the list screen.
		if (StringUtils.isNotBlank(repositoryKeySuffix)) {
			setDisplaychartDataItems(displaychart, modelId, name, con);
		}
		// The output item is always read from the "ForShow" key, whatever the suffix.
		displaychart.setOutputItemId(con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@outputItemIdForShow"));
		return displaychart;
	}

	private static void setDisplaychartDataItems(Displaychart displaychart, String modelId, String name, 
			ElementContainer con) {
		String itemNames = con.getModelitemValue(modelId, name, "presentation/displayitem/displaychart/@dataItemNamesForShow");
		if (StringUtils.isBlank(itemNames)) {
			return;
		}
		// Names are split on commas without trimming, so "a, b" yields the item names "a" and "
		// b".
		for (String itemName : itemNames.split(",")) {
			Item item = new Item();
			item.setName(itemName);
			displaychart.addItem(item);
		}
	}

	private static void setDisplayitemDisplaychart(Panel panel, Displaychart displaychart) {
		// Only display models placed directly in the panel or directly inside a Displaymodelgroup
		// are visited. Models in nested panels are not reached.
		for (IPanelChoice ipc : panel.getContent()) {
			if (ipc instanceof Displaymodel) {
				setDisplayitemDisplaychart((Displaymodel)ipc, displaychart);
			} else if (ipc instanceof Displaymodelgroup) {
				for (IDisplaymodelgroupChoice idmgc : ((Displaymodelgroup)ipc).getContent()) {
					if (idmgc instanceof Displaymodel) {
						setDisplayitemDisplaychart((Displaymodel)idmgc, displaychart);
					}
				}
			}
		}
	}

	/**
	 * Attaches the chart to every display item (also inside item groups) whose
	 * name matches the chart's output item id.
	 */
	private static void setDisplayitemDisplaychart(Displaymodel displaymodel, Displaychart displaychart)
	{
		// Only one level of groups is searched, and group children that are not display items are
		// passed over.
		Iterator<IDisplaymodelChoice> ite = Arrays.asList(displaymodel.getContent()).iterator();
		IDisplaymodelChoice idmc;
		while (ite.hasNext())
		{
			idmc = ite.next();
			if (idmc instanceof Displayitem)
			{
				setDisplayitemDisplaychart((Displayitem) idmc, displaychart);
			}
			else if (idmc instanceof Displayitemgroup)
			{
				Iterator<IDisplayitemgroupChoice> jte = Arrays.asList(((Displayitemgroup) idmc).getContent()).iterator();
				IDisplayitemgroupChoice idgc;
				while (jte.hasNext())
				{
					idgc = jte.next();
					if (idgc instanceof Displayitem)
					{
						setDisplayitemDisplaychart((Displayitem) idgc, displaychart);
					}
				}
			}
		}
	}

	private static void setDisplayitemDisplaychart(Displayitem displayitem, Displaychart displaychart)
	{
		// The item name must not be null. Every matching item receives the same chart instance.
		if (displayitem.getName().equals(displaychart.getOutputItemId()))
		{
			displayitem.addContent(displaychart);
			// A matched item stops showing its label.
			displayitem.setDisplaylabel(false);
		}
	}

	/**
	 * Decides whether the condition screen works in text-search mode.
	 */
	private static boolean isTextsearchMode(
			String modelId,
			ElementContainer con,
			String idreftype,
			boolean condition,
			Model smodel,
			boolean isTextsearchInSearchFile)
	{
		// Plain | and & on booleans evaluate every operand, so getTextsearch() and getStatic() are
		// always called. The mode needs the condition screen, a type not starting with
		// "searchList" (a null type does not start with it) and a non-static model.
		boolean isTextsearchMode = (smodel.getTextsearch() | isTextsearchInSearchFile)
				& condition
				& (!StringUtils.startsWith(idreftype, "searchList"))
				& (!smodel.getStatic());
		// When the search file already asks for text search, the per-item check is skipped and the
		// mode stays on.
		if (isTextsearchMode && !isTextsearchInSearchFile)
		{
			int tcount = 0;
			for (IModelChoice imc : smodel.getContent())
			{
				if (imc instanceof Modelitem)
				{
					// textsearch
					Modelitem smitem = (Modelitem) imc;
					if (smitem.getTextsearch())
					{
						String sv = con.getModelitemValue(modelId, smitem.getName(), "model/modelitem/@textsearch");
						// An item counts only if its stored textsearch value is non-blank and
						// differs from the configured option value. Items without the textsearch
						// flag are never looked up.
						if (StringUtils.isNotBlank(sv) && !ropt.getValue("OPTION_model_modelitem_textsearch_2_value").equals(sv))
						{
							tcount++;
						}
					}
				}
			}
			// No model item is an actual text-search target, so text-search mode is off.
			if (tcount == 0)
			{
				isTextsearchMode = false;
			}
		}
		return isTextsearchMode;
	}

	/**
	 * Builds the search condition part of a list screen and adds it to the panel.
	 * Returns the column created for a split map layout, or null.
	 */
	private static Column setShowListBodyCondition(
			String modelId,
			ElementContainer con,
			String idreftype,
			boolean condition,
			boolean result,
			Panel panel,
			boolean isSearchListForRefgroup,
			Project project,
			String capid,
			boolean isTextsearchMode)
	{

		Column column = null;

		if (StringUtils.startsWith(idreftype, "searchList"))
		{
			panel.setAlign("center");
		}

		if (("showList".equals(idreftype)
				&& (Utils.isSelectable(modelId, con)
						|| (Utils.isSendmail(modelId, con, "show") && Utils.isSendmail(modelId, con, "all"))
						|| (Utils.isPrintlayoutType(modelId, con, "show") && Utils.isPrintAll(modelId, con))
						|| Utils.isUpdateAll(modelId, con)))
				|| ((!result && Utils.isDisplayMapItem(modelId, con)) && !"reportList".equals(idreftype)))
		{
			panel.setSingleForm(true);
		}

		// Display count above the condition when the link position requires it.
		if (((!"updateList".equals(idreftype) && ! "updateListInParent".equals(idreftype)
				&& Utils.isLinkPosition(modelId, con, "showList", "upper"))
				|| (("updateList".equals(idreftype) || "updateListInParent".equals(idreftype))
						&& Utils.isLinkPosition(modelId, con, "updateList", "upper"))
				|| (Utils.isMobile(modelId, con) && Utils.isLinkPosition(modelId, con, "showList", "lower")))
				&& !"reportList".equals(idreftype))
		{
			// This runs before the condition is added, so the count appears above it in the panel.
			setDisplaycount(result, condition, idreftype, modelId, panel, con, isSearchListForRefgroup);
		}
		Displaycondition displaycondition = null;
		if ((condition && Utils.hasConditionModel(modelId, con)) || "reportList".equals(idreftype))
		{

			displaycondition = new Displaycondition();

			// The reset button is turned off only when the key exists, its value is blank and the
			// type is exactly "searchList", not another "searchList…" variant.
			if (con.existsKeyInModel(modelId, "presentation/layout/panel/displaycondition/@searchListWindowResetButton"))
			{
				String s = con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@searchListWindowResetButton");
				if (StringUtils.isBlank(s) && "searchList".equals(idreftype))
				{
					displaycondition.setSearchListWindowResetButton(false);
				}
			}
			String resetbuttonlabel = getProperLabelResource("project/message/@condition.label.reset", "condition.label.reset", con);
			displaycondition.setResetbuttonlabel(resetbuttonlabel);

			String btnResetIconClass = con.getProjectValue("project/message/@condition.label.reset.iconClass");
			if (StringUtils.isNotBlank(btnResetIconClass))
			{
				displaycondition.setResetbuttonIconClass(btnResetIconClass);
			}

			// label
			displaycondition.setLabel("");

			displaycondition.setWidth(rman.getValue("condition.width"));

			if ("reportList".equals(idreftype))
			{
				displaycondition.setEvent("Print");
				String reportlist = getProperLabelResource("project/message/@condition.label.printreport", "condition.label.printreport", con);
				displaycondition.setSearchbuttonlabel(reportlist);

				String btnPrintreportIconClass = con.getProjectValue("project/message/@condition.label.printreport.iconClass");
				if (StringUtils.isNotBlank(btnPrintreportIconClass))
				{
					displaycondition.setSearchbuttonIconClass(btnPrintreportIconClass);
				}
			}
			else
			{
				displaycondition.setEvent("Search_Condition");
				if (!Utils.isMobile(modelId, con))
				{
					String search = getProperLabelResource("project/message/@condition.do.search", "condition.do.search", con);
					displaycondition.setSearchbuttonlabel(search);
				}
				else
				{
					String search = getProperLabelResource("project/message/@menu.searchlist.postfix", "r.project.message.title.condition.defaultValue", con);
					displaycondition.setSearchbuttonlabel(search);
				}

				String btnSearchIconClass = con.getProjectValue("project/message/@condition.do.search.iconClass");
				if (StringUtils.isNotBlank(btnSearchIconClass))
				{
					displaycondition.setSearchbuttonIconClass(btnSearchIconClass);
				}
			}

			// idref
			StringBuilder idref = new StringBuilder();
			// For example, model "foo" gives "foo_cp", or "foo_jshparam_cp" for a reference-group
			// search list.
			idref.append(modelId);
			if (isSearchListForRefgroup)
			{
				idref.append("_jshparam");
			}
			idref.append("_cp");
			displaycondition.setIdref(idref.toString());

			// action

			StringBuilder attribute = new StringBuilder();
			// Every "searchList…" variant collapses to plain "searchList". For example, capid
			// "Foo" gives "searchListFoo".
			if (StringUtils.startsWith(idreftype, "searchList"))
			{
				attribute.append("searchList");
			}
			else
			{
				attribute.append(idreftype);
			}
			attribute.append(capid);
			if (isSearchListForRefgroup)
			{
				attribute.append(Utils.getCapid("_jshparam"));
			}
			displaycondition.setAction(attribute.toString());

			if (StringUtils.startsWith(idreftype, "searchList") || "reportList".equals(idreftype))
			{
				// This appends to the builder already used for the action, so the output file name
				// is always the action followed by "Body".
				attribute.append("Body");
				displaycondition.setOutputfilename(attribute.toString());
			}

			// A report list is always reset-only.
			if (Utils.isResetOnly(modelId, con) || "reportList".equals(idreftype))
			{
				displaycondition.setResetOnly(true);
			}

			if ("reportList".equals(idreftype))
			{
				Displayreportlist displayreportlist = getDisplayReportList(modelId, con);
				if (displayreportlist != null)
				{
					displaycondition.addContent(displayreportlist);
				}
			}

			// displayitemsCondition
			setDisplayitemsCondition(modelId, con, idreftype, displaycondition, project);

			String isOutputDownloadButton = con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@downloadForShowList");
			String isOutputDownloadAction = con.getModelValue(modelId, "model/@csvOutput");
			boolean isDownloadGridSetting = false;
			// The grid-setting download is considered only for the grid display type; otherwise it
			// stays false.
			if (Utils.isShowListDisplayTypeGrid(modelId, con))
			{
				isDownloadGridSetting = Utils.isSelectedValue(
						con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@downloadevent=DownloadGridSetting"));
			}

			// Download button on the show list
			if ("showList".equals(idreftype)
					&& !StringUtils.isBlank(isOutputDownloadButton)
					&& !StringUtils.isBlank(isOutputDownloadAction))
			{

				// The button is built only for showList, and only when both the button setting and
				// the model's csvOutput value are non-blank.
				String label = getProperLabelResource("project/message/@condition.do.download", "condition.do.download", con);

				if (con.existsKeyInModel(modelId, "presentation/layout/panel/displaycondition/@downloadbuttonlabel"))
				{
					String downloadLabel = con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@downloadbuttonlabel");
					if (StringUtils.isNotBlank(downloadLabel))
					{
						label = downloadLabel;
					}
				}
				displaycondition.setDownloadbuttonlabel(label);

				displaycondition.setDownloadactionidref("download" + capid);
				if (isDownloadGridSetting)
				{
					displaycondition.setDownloadevent("DownloadGridSetting");
				}

				String btnDownloadIconClass = con.getProjectValue("project/message/@condition.do.download.iconClass");
				if (StringUtils.isNotBlank(btnDownloadIconClass))
				{
					displaycondition.setDownloadbuttonIconClass(btnDownloadIconClass);
				}

				// Everything in this block applies only when the definition file is not older than
				// "6.6.Update05".
				if (!Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.6.Update05"))
				{
					// Show the download button only when there are results.
					String showcondition = "RESULTSIZE()>0";
					displaycondition.setDownloadshowcondition(showcondition);

					// Download enable-size
					String enableSize = con.getModelValue(modelId,
							"presentation/layout/panel/displaycondition/@downloadEnableSize");

					if (StringUtils.isNotBlank(enableSize))
					{
						try
						{
							// A value such as "500" gives "RESULTSIZE()<=500". Zero or negative
							// values log message .1, and non-numbers or values beyond int range
							// log message .2. In both of those cases no enable condition is set.
							int _dummy = Integer.parseInt(enableSize);
							if (_dummy > 0)
							{
								displaycondition.setDownloadenablecondition("RESULTSIZE()<=" + _dummy);
							}
							else
							{
								log.warn(rman.getValue(
										"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setShowListBodyCondition.1",
										new Object[]{modelId, enableSize}));
							}
						}
						catch (NumberFormatException e)
						{
							log.warn(rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setShowListBodyCondition.2",
									new Object[]{modelId, enableSize}));
						}
					}

					// With the grid-setting download, the output-mode selector is left out but the
					// file-extension selector is still added.
					if (!isDownloadGridSetting)
					{
						Displaydownloadoutputmode ddom = new Displaydownloadoutputmode();
						ddom.setLabelwidth("25%");
						ddom.setLabel(getProperLabelResource("project/message/@label.downloadformat",
								"label.downloadformat", con));
						displaycondition.addContent(ddom);
					}

					Displaydownloadfileext ddfe = new Displaydownloadfileext();
					ddfe.setLabelwidth("25%");
					ddfe.setLabel(getProperLabelResource("project/message/@label.downloadfileext",
							"label.downloadfileext", con));
					displaycondition.addContent(ddfe);
				}
			}

			// This runs after all content has been added to the condition.
			setDisplayconditionButtonLayout(displaycondition, modelId, con);
		}

		// The report list never shows a map.
		boolean isMapviewDefined = false;
		if ("reportList".equals(idreftype))
		{
			isMapviewDefined = false;
		}
		else
		{
			isMapviewDefined = isDeclaredDisplaymap(modelId, con);
		}

		if (!(isMapviewDefined))
		{
			if (displaycondition != null)
			{
				panel.addContent(displaycondition);
			}
		}
		else
		{
			// A "split-" layout places the map and the condition side by side in a column.
			String layoutPattern = getLayoutInfoForDisplaymap(modelId, con);
			// A split layout is ignored in text-search mode. The column then stays null, and the
			// branch below also skips the map, so only the condition is added. For example,
			// "split-30" passes "30" to createProperSeparateString.
			if (layoutPattern != null && layoutPattern.startsWith("split-") && !isTextsearchMode)
			{
				String separate = layoutPattern.substring("split-".length());
				column = new Column();
				column.setSeparate(Utils.createProperSeparateString(separate));
				panel.addContent(column);
			}

			// The column is non-null only when the split layout was created. The map panel is
			// added before the condition panel.
			if (column != null)
			{
				Panel p4map = new Panel();
				setDisplaymapForCondition(modelId, con, result, p4map);
				p4map.addContent(getMapviewDescription(modelId, con));
				column.addPanel(p4map);

				if (displaycondition != null)
				{
					Panel p4cond = new Panel();
					p4cond.addContent(displaycondition);
					column.addPanel(p4cond);
				}
			}
			else
			{
				if (displaycondition != null)
				{
					panel.addContent(displaycondition);
				}
				// Map, description and an empty panel below the condition.
				if (!isTextsearchMode)
				{
					Column map_cols = new Column();
					Panel panel_map = new Panel();
					Panel panel_desc = new Panel();
					// The third, empty panel is added after the map and the description.
					Panel panel_dummy = new Panel();
					setDisplaymapForCondition(modelId, con, result, panel_map);
					panel_desc.addContent(getMapviewDescription(modelId, con));
					map_cols.addPanel(panel_map);
					map_cols.addPanel(panel_desc);
					map_cols.addPanel(panel_dummy);
					panel.addContent(map_cols);
				}
			}
		}

		// Null unless a split map column was created. A caller must not assume the condition sits
		// inside this column when no condition was built.
		return column;
	}

  /**
   * Builds the list-body displaymodel for one list screen. idreftype selects the variant, such as
   * showList, showListInParent, updateList, updateListInParent or a searchList* type. When
   * separateName is non-null, this call builds one half of a split list and paramMap4FixRow says
   * which half.
   */
  private static Displaymodel setShowListBodyResult(String modelId, int wizNum, ElementContainer con,
      String idreftype, boolean isSearchListForRefgroup, String separateName,
      Map<String, String> paramMap4FixRow, Project project, String capid, int minwizard) {

    Displaymodel displaymodel = new Displaymodel();
    displaymodel.setAutoalignment(false);

    String showListDisplayType = con.getModelValue(modelId,
        "presentation/displaymodel/@showListDisplayType");
    // The mobile check comes first, so every mobile searchList* type becomes grid. Otherwise a
    // blank type or plain "searchList" falls back to table.
    if (Utils.isMobile(modelId, con) && StringUtils.startsWith(idreftype, "searchList")) {
      showListDisplayType = "grid";
    } else if (StringUtils.isBlank(showListDisplayType) || ("searchList".equals(idreftype))) {
      showListDisplayType = "table";
    }
    String showListScrollType;
    String showListScrollHeight;
    // Update lists read the updateList* scroll attributes instead of the showList* ones. Selected,
    // grid and spreadsheet display types always get scroll option 1.
    if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
      showListScrollType = con.getModelValue(modelId,
          "presentation/displaymodel/@updateListScrollType");
      showListScrollHeight = con.getModelValue(modelId,
          "presentation/displaymodel/@updateListScrollHeight");

      if ((Utils.isSelectedValue(showListDisplayType) || "grid".equals(showListDisplayType)
          || "spreadsheet".equals(showListDisplayType))) {
        showListScrollType = ropt
            .getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
      }
    } else {
      showListScrollType = con.getModelValue(modelId,
          "presentation/displaymodel/@showListScrollType");
      showListScrollHeight = con.getModelValue(modelId,
          "presentation/displaymodel/@showListScrollHeight");
      // Plain "searchList" is exempt from forcing option 1, but "searchListMobile" always gets
      // option 1.
      if ((!"searchList".equals(idreftype) && (Utils.isSelectedValue(showListDisplayType)
          || "grid".equals(showListDisplayType)
          || "spreadsheet".equals(showListDisplayType)))
          || "searchListMobile".equals(idreftype)) {
        showListScrollType = ropt
            .getValue("OPTION_presentation_displaymodel_showListScrollType_1_value");
      }
    }

    displaymodel.setShowListDisplayType(showListDisplayType);

    setSpreadsheetAttr(modelId, showListDisplayType, displaymodel, con);

    // Only scroll options 1, 2 and 3 take this branch. Any other value, including null, sizes the
    // model through setDisplaymodelWidth instead.
    if (showListScrollType != null
        && (showListScrollType
            .equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value"))
            || showListScrollType.equals(
                ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_2_value"))
            || showListScrollType.equals(ropt
                .getValue("OPTION_presentation_displaymodel_showListScrollType_3_value")))) {

      // Options 1 and 3 enable row scrolling. Option 3 also passes the next check, so it gets both
      // row scrolling and a fixed row.
      if (showListScrollType
          .equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_1_value"))
          || showListScrollType.equals(
              ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_3_value"))) {
        displaymodel.setShowListScrollType("scrollrow");
        if (showListScrollHeight != null && showListScrollHeight.length() > 0) {
          displaymodel.setShowListScrollHeight(showListScrollHeight);
        }
      }

      if (showListScrollType
          .equals(ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_2_value"))
          || showListScrollType.equals(
              ropt.getValue("OPTION_presentation_displaymodel_showListScrollType_3_value"))) {
        // A split call that has #ignoreBeforeItemName builds the right half. Every other call is
        // pinned left.
        if (separateName != null && paramMap4FixRow.get("#ignoreBeforeItemName") != null) {
          displaymodel.setRowfix("right");
        } else {
          displaymodel.setRowfix("left");
        }
        displaymodel.setWidth(paramMap4FixRow.get("#width"));
        displaymodel.setRowfixscroll(paramMap4FixRow.get("#scrolltype"));
      }
    } else { // default
      setDisplaymodelWidth(modelId, idreftype, displaymodel, con);
    }

    // 表示値に適用するクラスを設定する
    displaymodel.setValueClass(
        "display_field_list" + "," + "display_field2_list");

    // The label is set only while rowfix is "none", which means the fixed-row branch above did not
    // set it to left or right.
    if (!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)) {
      // 通常一覧表示 or 拠点登録用一覧表示
      if ("none".equals(displaymodel.getRowfix())) {
        displaymodel.setLabel(getProperLabelResource("project/message/@showlist.label.showlist",
            "showlist.label.showlist", con));
      }
      displaymodel.setIdref(modelId + "_lp");
    } else {
      // 更新用一覧
      if ("none".equals(displaymodel.getRowfix())) {
        displaymodel.setLabel(getProperLabelResource("project/message/@showlist.label.updatelist",
            "showlist.label.updatelist", con));
      }
      displaymodel.setIdref(modelId + "_ulp");
    }

    // スクロール設定の追加
    if ("showList".equals(idreftype) || "updateList".equals(idreftype)
        || "updateListInParent".equals(idreftype)) {
      String overflow = Utils.getOverflow(modelId, con);
      if (StringUtils.isNotBlank(overflow)) {
        displaymodel.setOverflow(overflow);
      }
    }

    // 拠点一覧画面の場合outputfilenameを変更
    {
      // Examples with capid "Foo": a searchListMobile call gives "searchListFooBody$2", with
      // getCapid("_jshparam") inserted before "Body$2" for refgroup lists and "r" appended for the
      // right half. A fixed-row showList gives "showListFooLp", or "showListFooLp2" for the right
      // half. A showList with rowfix "none" sets no output file name here.
      StringBuilder outputfilename = new StringBuilder();
      if (StringUtils.startsWith(idreftype, "searchList")) {
        outputfilename.append("searchList");
      } else {
        outputfilename.append(idreftype);
      }
      // モデルID（大文字）
      outputfilename.append(capid);

      if (StringUtils.startsWith(idreftype, "searchList")) {
        // 拠点一覧画面の場合
        if (isSearchListForRefgroup) {
          outputfilename.append(Utils.getCapid("_jshparam"));
        }
        outputfilename.append("Body$2");
        if ("right".equals(displaymodel.getRowfix())) {
          outputfilename.append("r");
        }
        displaymodel.setOutputfilename(outputfilename.toString());
      } else {
        // 一覧表示画面の場合
        if (!"none".equals(displaymodel.getRowfix())
            && ("showList".equals(idreftype) || "showListInParent".equals(idreftype))) {
          // 左右一覧は別のファイルで出力する。
          outputfilename.append("Lp"); // left or rightのために
          if (separateName != null && paramMap4FixRow.get("#ignoreBeforeItemName") != null) {
            outputfilename.append("2");
          }
          displaymodel.setOutputfilename(outputfilename.toString());
        } else if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
          // 左右一覧は別のファイルで出力する。
          outputfilename.append("Ulp"); // left or rightのために
          if (separateName != null && paramMap4FixRow.get("#ignoreBeforeItemName") != null) {
            outputfilename.append("2");
          }
          displaymodel.setOutputfilename(outputfilename.toString());
        }
      }
    }

    // Upper links and per-row links go to every unsplit list and to the half that has
    // #skipAfterItemName. An empty separateName matches neither condition, so no links are added.
    if (separateName == null
        || (StringUtils.isNotEmpty(separateName) && paramMap4FixRow.get("#skipAfterItemName") != null)) {

      if ((!"updateList".equals(idreftype) && !"updateListInParent".equals(idreftype)
          && Utils.isLinkPosition(modelId, con, "ShowList", "upper"))
          || (("updateList".equals(idreftype) || "updateListInParent".equals(idreftype))
              && Utils.isLinkPosition(modelId, con, "updateList", "upper"))) {
        setLinksForShowList(modelId, con, idreftype, minwizard, displaymodel,
            isSearchListForRefgroup, showListDisplayType);
      }

      if (!StringUtils.startsWith(idreftype, "searchList")) {
        if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
          setLinkUpdateListRows(modelId, con, displaymodel);
        } else {
          setLinkShowListRows(modelId, con, displaymodel);
        }
      }

    }

    // Content order follows the order of addContent calls: links, then display items, then page
    // index and page size.
    setDisplayitemsList(modelId, wizNum, con, idreftype, displaymodel,
        paramMap4FixRow.get("#ignoreBeforeItemName"), paramMap4FixRow.get("#skipAfterItemName"),
        project);

    // This is the complement of the link block above. Paging controls go to unsplit lists and to
    // the half without #skipAfterItemName.
    if (separateName == null
        || (StringUtils.isNotEmpty(separateName) && paramMap4FixRow.get("#skipAfterItemName") == null)) {

      // This branch covers the update lists and showListInParent. The else branch covers showList
      // and every searchList* type except searchListMobile.
      if (!StringUtils.startsWith(idreftype, "searchList") && !"showList".equals(idreftype)) {
        // 更新用一覧のジャンプリンク
        if (Utils.isUseJumplinkForUpdateList(modelId, con)) {
          Displaypageindex displaypageindex = new Displaypageindex();
          displaymodel.addContent(displaypageindex);
        }
      } else {
        // 一覧表示・拠点一覧のジャンプリンク
        if ((Utils.isUseJumplinkForShowList(modelId, con))
            && (!"searchListMobile".equals(idreftype))) {
          Displaypageindex displaypageindex = new Displaypageindex();
          displaymodel.addContent(displaypageindex);
        }
      }

      String displayPageSize = con.getModelValue(modelId, "model/@actionUpdateListPageOption");
      // The page size selector is added only when the option lists several sizes (contains a
      // comma), and only for update lists that are not shown as grid or spreadsheet.
      if (StringUtils.isNotBlank(displayPageSize) && StringUtils.contains(displayPageSize, ",")
          && ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype))
          && !"grid"
              .equals(con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType"))
          && !"spreadsheet".equals(
              con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType"))) {
        Panel pageSizePanel = new Panel();
        Displaypagesize displaypagesize = new Displaypagesize();

        String buttonname = con.getProjectValue("presentation/displaypagesize/button");
        if (StringUtils.isNotBlank(buttonname)) {
          displaypagesize.setButton(buttonname);
        }

        pageSizePanel.setPanelClass("display_pagesize");
        pageSizePanel.addContent(displaypagesize);
        displaymodel.addContent(pageSizePanel);
      }
    }

    // This must run after setDisplayitemsList, because it walks the display items added there.
    checkSpreadsheetItemUseRest(modelId, showListDisplayType, displaymodel, project, con);

    return displaymodel;
  }

  /**
   * The spreadsheet prevent flags apply only when the list is a spreadsheet, an update list page
   * is selected, and the update list is also a spreadsheet.
   */
  private static void setSpreadsheetAttr(String modelId, String showListDisplayType,
      Displaymodel displaymodel, ElementContainer con) {
    if (!("spreadsheet".equals(showListDisplayType)
        && Utils.isSelectedValue(con.getModelValue(modelId, "action/@updateListPage"))
        && "spreadsheet".equals(
            con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType")))) {
      return;
    }

    displaymodel
        .setSpreadsheetPreventInsert(Utils.isSelectedValue(con.getModelValue(modelId, // NOPMD
            "presentation/displaymodel/spreadsheet/prevent/@insert")));

    displaymodel
        .setSpreadsheetPreventDelete(Utils.isSelectedValue(con.getModelValue(modelId, // NOPMD
            "presentation/displaymodel/spreadsheet/prevent/@delete")));
  }

  /**
   * Under the same three conditions, every model referenced by a storeref item in this spreadsheet
   * is marked setRestV3(true). Relations that resolve to null are skipped.
   */
  private static void checkSpreadsheetItemUseRest(String modelId, String showListDisplayType,
      Displaymodel displaymodel, Project project, ElementContainer con) {

    if (!("spreadsheet".equals(showListDisplayType)
        && Utils.isSelectedValue(con.getModelValue(modelId, "action/@updateListPage"))
        && "spreadsheet".equals(
            con.getModelValue(modelId, "presentation/displaymodel/@updateListDisplayType")))) {
      return;
    }

    final Model model = AppSchemaUtil.getModel(project, modelId);
    for (final Displayitem ditem : AppSchemaUtil.getDisplayitems(displaymodel)) {
      final Modelitem mitem = AppSchemaUtil.getModelitem(ditem.getName(), model);
      if ("storeref".equals(mitem.getType())) {
        final Relation relation = AppSchemaUtil.getRelation(mitem);
        if (relation != null) {
          final Model rmodel = (Model) (Object) relation.getIdrefAsIRNode();
          rmodel.setRestV3(true);
        }
      }
    }
  }

  /**
   * Uses a throwaway displaymodel with idref modelId + "_lp", so that user-defined button idrefs
   * resolve as they would on the list page. Only Link entries are returned.
   */
  public static List<Link> getLinkShowListRows(String modelId, ElementContainer con) {
    Displaymodel displaymodel = new Displaymodel();
    displaymodel.setIdref(modelId + "_lp");
    setLinkShowListRows(modelId, con, displaymodel);

    List<Link> list = new ArrayList<Link>();
    for (IDisplaymodelChoice idc : displaymodel.getContent()) {
      if (idc instanceof Link) {
        list.add((Link) idc);
      }
    }

    return list;
  }

  private static void setLinkShowListRows(String modelId, ElementContainer con,
      Displaymodel displaymodel) {

    if (Utils.isUpdateShowList(modelId, con)) {
      Link link = getLinkUpdateShowList(modelId, con, displaymodel);
      displaymodel.addContent(link);
    }

    if (Utils.isCopyInsertShowList(modelId, con)) {
      setLinkCopyShowList(modelId, con, displaymodel);
    }

    if (Utils.isShowPage(modelId, con)) {
      setLinkShowShowList(modelId, con, displaymodel);
    }

    // For user-defined buttons, the idref is the store model of the displaymodel idref, or of
    // modelId when that idref is blank.
    Link[] olinks = getOriginalButton(con, modelId,
        ropt.getValue("OPTION_action_userDefinedButton1_actiontype_3_value"), "showList");
    if (olinks.length > 0) {
      for (Link olink : olinks) {
        olink.setIdref(
            AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
        displaymodel.addContent(olink);
      }
    }
  }

  private static void setLinkUpdateListRows(String modelId, ElementContainer con,
      Displaymodel displaymodel) {

    Link[] olinks = getOriginalButton(con, modelId,
        ropt.getValue("OPTION_action_userDefinedButton1_actiontype_10_value"), "updateList");
    if (olinks.length > 0) {
      for (Link olink : olinks) {
        olink.setIdref(
            AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
        displaymodel.addContent(olink);
      }
    }
  }

  /**
   * Same as setLinkUpdateListRows, but each button also gets the given forward.
   */
  private static void setLinkUpdateListInParentRows(String fmodelId, ElementContainer con,
      Displaymodel displaymodel, String forward) {

    Link[] olinks = getOriginalButton(con, fmodelId,
        ropt.getValue("OPTION_action_userDefinedButton1_actiontype_10_value"), "updateList");
    if (olinks.length > 0) {
      for (Link olink : olinks) {
        olink.setIdref(
            AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), fmodelId)));
        olink.setForward(forward);
        displaymodel.addContent(olink);
      }
    }
  }

  /**
   * 一覧画面:参照ボタン/リンクの出力
   */
  private static void setLinkShowShowList(String modelId, ElementContainer con,
      Displaymodel displaymodel) {

    String capid = Utils.getCapid(modelId);

    boolean isOutputShowButton = true;
    String showcondition = null;
    String label = getProperLabelResource("project/message/@showlist.link.show",
        "showlist.link.show", con);

    // A showcondition of "false" hides the show button. If click links are still enabled, the
    // non-workstate button is still emitted, with visible set to false.
    if (con.existsKeyInModel(modelId, "presentation/layout/panel/link/@action=Show")) {
      // .wag内に参照ボタンが定義されている場合。動的表示条件を設定する。
      showcondition = Utils.convertProperShowconditionForShow(
          con.getModelValue(modelId, "presentation/layout/panel/link/@action=Show"));
      if ("false".equals(showcondition)) {
        isOutputShowButton = false;
      }
    }

    // A non-blank custom label replaces the message resource label, but only for the non-workstate
    // button.
    if (con.existsKeyInModel(modelId, "model/@showshowlistLabel")) {
      String showshowlistLabel = con.getModelValue(modelId, "model/@showshowlistLabel");
      if (StringUtils.isNotBlank(showshowlistLabel)) {
        label = showshowlistLabel;
      }
    }

    boolean isOutputClickLink = true;
    // Click links stay on unless clickLink is present and not selected.
    if (con.existsKeyInModel(modelId, "presentation/displaymodel/@clickLink")) {
      String str = con.getModelValue(modelId, "presentation/displaymodel/@clickLink");
      if (!Utils.isSelectedValue(str)) {
        isOutputClickLink = false;
      }
    }

    StringBuilder forward = new StringBuilder();
    String modelId2 = modelId;
    String capid2 = capid;

    // The mapping redirects forward and permname to another model, but only if that model exists.
    // For example, nid "bar" gives forward "showBar".
    String nid = con.getModelValue(modelId, "model/showshowlist/@mapping");
    if (StringUtils.isNotBlank(nid) && con.existsModel(nid)) {
      modelId2 = nid;
      capid2 = StringUtil.capFirst(nid);
    }

    // リンクの出力
    if (isOutputShowButton || isOutputClickLink) {
      forward.append("show").append(capid2);

      // P1をつける
      if (Utils.isWizardModel(modelId2, con)) {
        // Wizard models start at page 1, for example "showFooP1".
        forward.append("P1");
      }

      // Workstate models get a click link without a forward and a button without a permname. The
      // button always uses the resource label.
      if (isWorkstateStoreModel(modelId2)) {
        // ワークステート系のモデルはクリックリンクと参照ボタンを別々に出力する
        Link link = new Link();
        link.setType("click");
        link.setAction("Show");
        displaymodel.addContent(link);

        link = new Link();
        link.setType("button");
        link.setForward(forward.toString());
        link.setHeader("");
        link.setLabel(getProperLabelResource("project/message/@showlist.link.show",
            "showlist.link.show", con));
        // カスタムクラス設定
        setLinkIconClass(link, "project/message/@showlist.link.show.iconClass", con);
        link.setAction("Show");
        displaymodel.addContent(link);
      } else {
        // 参照ボタン
        Link link = new Link();
        link.setType("button");
        link.setHeader("");
        link.setLabel(label);
        // カスタムクラス設定
        setLinkIconClass(link, "project/message/@showlist.link.show.iconClass", con);
        link.setAction("Show");
        link.setForward(forward.toString());
        link.setPermname(modelId2);
        link.setPermactions("select");

        if (StringUtils.isNotBlank(showcondition)) {
          link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId2));
        }
        if (!isOutputShowButton) {
          link.setVisible(false);
        }
        displaymodel.addContent(link);
      }
    }

    // Emitted in addition to the links above, so a workstate model with click links enabled gets
    // two click links.
    if (isOutputClickLink) {
      Link clickLink = new Link();
      clickLink.setType("click");
      clickLink.setAction("Show");
      clickLink.setForward(forward.toString());
      clickLink.setPermname(modelId2);
      clickLink.setPermactions("select");
      displaymodel.addContent(clickLink);
    }
  }

  /**
   * 一覧画面:更新ボタンの出力
   */
  private static Link getLinkUpdateShowList(String modelId, ElementContainer con,
      Displaymodel displaymodel) {

    String capid = Utils.getCapid(modelId);
    // A minwizard of 2 with capid "Foo" gives forward "updateFooP2". A value of 0 or less adds no
    // suffix.
    int minwizard = Utils.getMinWizardNumber(modelId, con);

    Link link = new Link();
    link.setIdref(
        AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
    link.setType("button");
    link.setHeader("");
    String label = getProperLabelResource("project/message/@showlist.link.update",
        "showlist.link.update", con);
    if (con.existsKeyInModel(modelId, "model/@updateshowlistLabel")) {
      String updateshowlistLabel = con.getModelValue(modelId, "model/@updateshowlistLabel");
      if (StringUtils.isNotBlank(updateshowlistLabel)) {
        label = updateshowlistLabel;
      }
    }
    link.setLabel(label);
    // カスタムクラスを設定
    setLinkIconClass(link, "project/message/@showlist.link.update.iconClass", con);
    link.setAction("Update");
    StringBuilder forward = new StringBuilder();
    forward.append("update").append(capid);
    // ウィザードモデルの場合、最小ウィザードステップを表す文字列をモデルID文字列の後に追加する
    if (minwizard > 0) {
      forward.append("P").append(minwizard);
    }
    link.setForward(forward.toString());
    link.setPermname(modelId);
    link.setPermactions("update");

    String showcondition = null;
    // Definition files older than "6.5.Update09" convert the condition with the older rules. The
    // same attribute is read in both cases.
    if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),
        "6.5.Update09")) {
      // 旧タイプの動的表示条件の処理
      showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId, // NOPMD
          "model/@updateshowlist"));
    } else {
      // 最新の動的表示条件の処理
      showcondition = Utils.convertProperShowconditionForShow(con.getModelValue(modelId, // NOPMD
          "model/@updateshowlist"));

    }

    if (StringUtils.isNotBlank(showcondition)) {
      link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
    }

    return link;
  }

	/**
	 * ShowListBodyでtextsearch=trueが指定された場合にPresentationで設定するパネルを作成します
	 *
	 * @param modelId モデルID
	 * @param con コンテナ
	 * @param panel Presentationのpanelスキーマ
	 * @param smodel Modelスキーマ
	 *
	 * @return Presentationのpanelスキーマ<br>
	 *         ページングのナビゲーションボタンのラベルなどを設定
	 */
	private static Panel setShowListBodyTextSearch(String modelId,
			ElementContainer con, Panel panel, Model smodel) {
		// Builds a separate tab holding a text-search count, a copy of each search condition, and
		// a paged list of primary key and text-searchable items.
		Panel tpanel = new Panel();
		tpanel.setUseTab(true);
		tpanel.setTitle(getProperLabelResource(
				"project/message/@condition.label.serach.textsearch",
				"condition.label.serach.textsearch", con));

		Displaycount tcount = new Displaycount();
		tcount.setTextsearch(true);
		tpanel.addContent(tcount);

		// Displaycondition
		IPanelChoice[] ipcs = panel.getContent();
		for (IPanelChoice ipc : ipcs) {
			if (ipc instanceof Displaycondition) {
				Displaycondition dcond = (Displaycondition) ipc;
				Displaycondition tcond = new Displaycondition();
				tcond.setTextsearch(true);
				tcond.setAction(dcond.getAction());
				tcond.setEvent(dcond.getEvent());
				tcond.setIdref(dcond.getIdref());
				tcond.setResetOnly(dcond.getResetOnly());
				tcond.setResetbuttonlabel(dcond.getResetbuttonlabel());
				tcond.setResetbuttonIconClass(dcond.getResetbuttonIconClass());
				tcond.setSearchbuttonlabel(dcond.getSearchbuttonlabel());
				tcond.setSearchbuttonIconClass(dcond.getSearchbuttonIconClass());
				tcond.setWidth(dcond.getWidth());

				// buttonlayoutが指定された場合は設定
				tcond.setButtonlayout(dcond.getButtonlayout());

				Displayitem titem = new Displayitem();
				titem.setName("textsearchjshparam");
				titem.setStyle("width: 100%;");
				titem.setEnterKeyAction("default");
				tcond.addContent(titem);

				IDisplayconditionChoice[] idcs = dcond.getContent();
				for (IDisplayconditionChoice idc : idcs) {
					if (idc instanceof Displayitemgroup) {
						// Item groups are not carried into the text-search condition.
						continue;
					} else if (idc instanceof Displayitem) {
						Displayitem oditem = (Displayitem) idc;
						boolean isTextsearchInFile = false;
						// isTextsearchInFile stays false when no model item has this name; the
						// loop stops at the first same-named item that is text-searchable or
						// searched in file.
						IModelChoice[] imcs = smodel.getContent();
						for (IModelChoice imc : imcs) {
							if (imc instanceof Modelitem) {
								Modelitem mitem1 = (Modelitem) imc;
								if (mitem1.getName().equals(oditem.getName())) {
									isTextsearchInFile = Utils
											.isTextsearchInFile(modelId,
													mitem1.getName(), con);
									if (mitem1.getTextsearch()
											|| isTextsearchInFile) {
										break;
									}
								}
							}
						}

						// ファイル返却の場合の項目を追加
						if (isTextsearchInFile) {
							// Other condition items are not copied, because the single
							// "textsearchjshparam" field stands in for them. Only file-searched
							// items get an extra "<name>_jshfilename" field with the original
							// label width.
							titem = new Displayitem();
							titem.setName(oditem.getName() + "_jshfilename");
							titem.setLabelwidth(oditem.getLabelwidth());
							tcond.addContent(titem);
						}
					}
				}

				tpanel.addContent(tcond);
			}
		}
		// Displaymodel
		Displaymodel tmodel = new Displaymodel();
		tmodel.setTextsearch(true);
		// The list is bound to the "<modelId>_lp" model.
		tmodel.setIdref(modelId + "_lp");
		Movebutton movebutton = new Movebutton();
		movebutton.setPrev(getProperLabelResource(
				"project/message/@button.show.prev", "movebutton.prev",
				con));
		String btnPrevIconClass = con.getProjectValue(
				"project/message/@button.show.prev.iconClass");
		if (StringUtils.isNotBlank(btnPrevIconClass)) {
			movebutton.setPrevIconClass(btnPrevIconClass);
		}
		movebutton.setNext(getProperLabelResource(
				"project/message/@button.show.next", "movebutton.next",
				con));
		String btnNextIconClass = con.getProjectValue(
				"project/message/@button.show.next.iconClass");
		if (StringUtils.isNotBlank(btnNextIconClass)) {
			movebutton.setNextIconClass(btnNextIconClass);
		}
		tmodel.addContent(movebutton);

		Displaypageindex displaypageindex = new Displaypageindex();
		displaypageindex.setPosition("both");
		tmodel.addContent(displaypageindex);

		IModelChoice[] imcs = smodel.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem mitem1 = (Modelitem) imc;
				// Primary keys are always listed, read-only, even if not text-searchable. They are
				// checked first, so no item is added twice.
				if (AppSchemaUtil.isPrimaryKey(smodel, mitem1.getName())) {
					Displayitem titem = new Displayitem();
					titem.setName(mitem1.getName());
					titem.setReadonly(true);
					tmodel.addContent(titem);
				} else if (mitem1.getTextsearch()) {
					Displayitem titem = new Displayitem();
					titem.setName(mitem1.getName());
					tmodel.addContent(titem);
				}
			}
		}
		tpanel.addContent(tmodel);

		return tpanel;
	}

	/**
	 * Presentationスキーマの「表示用原始ボタン」を生成します
	 *
	 * @param con コンテナ
	 * @param modelId モデルID
	 * @param pattern 対象とするボタン種別(actiontype)
	 * @param forwardHead 連携ID
	 * @return linkスキーマの配列
	 */
	public static Link[] getOriginalButton(ElementContainer con,
			String modelId, String pattern, String forwardHead) {
		// -1 means no wizard page: no hidden page parameter is set until a type-4 wizard button
		// sets the page to 1.
		return getOriginalButton(con, modelId, -1, pattern, forwardHead);
	}

	/**
	 * Presentationスキーマの「表示用原始ボタン」を生成します
	 *
	 * @param con コンテナ
	 * @param modelId モデルID
	 * @param wizNum wizardのform番号
	 * @param pattern 対象とするボタン種別(actiontype)
	 * @param forwardHead 連携ID
	 * @return linkスキーマの配列
	 */
	public static Link[] getOriginalButton(ElementContainer con,
			String modelId, int wizNum, String pattern, String forwardHead) {

		List<Link> linkList = new ArrayList<Link>();
		String userDefinedButton = "action/userDefinedButton";
		int originalButtonCount = 1;
		// 原始ボタンのタイトル適当に付けるときの番号 Original+x の数字
		int duplicateCountOfOriginalButton = 1;

		Set<String> buttonActionSet = null;

		// Scans userDefinedButton1 to userDefinedButton10 and keeps only those whose actiontype
		// equals pattern exactly; a blank actiontype is skipped.
		for (int i = 1; i <= 10; i++) {
			String key = userDefinedButton + i;

			String actiontype = con.getModelValue(modelId, key
					+ "/@actiontype");
			if (StringUtils.isBlank(actiontype)
					|| !actiontype.equals(pattern)) {
				continue;
			}

			String showcondition = null;
			/*
			 * DefFileのバージョンが6.5.Update09以前の場合
			 */
			if (Utils.isBeforeDefFileVersion(con
							.getWagbyDefFileVersion(modelId),
							"6.5.Update09")) {
				String str = con.getModelValue(modelId, key
						+ "/@showcondition");
				showcondition = Utils.convertProperShowcondition(str);
			} else { // それ以降の場合
				showcondition = Utils.convertProperShowconditionForShow(modelId,
						con, key + "/@showcondition");
			}
			// A showcondition of "false", in any case, drops the button entirely. Any other
			// non-blank value becomes the link's showcondition.
			if (showcondition != null
					&& "false".equals(showcondition.toLowerCase())) {
				continue;
			}

			String buttonAction = con.getModelValue(modelId, key + "/@name");
			if (StringUtils.isBlank(buttonAction)) {
				buttonAction = "Original";
			}
			/*
			 * name属性に"["で何かしらの文字列が指定されているときは、"["より前を原始ボタンのタイトルとする
			 */
			int ptr = buttonAction.indexOf("[");
			// ptr > 0 keeps a name that starts with "[" unchanged; "Foo[x]" becomes "Foo".
			if (ptr > 0 && buttonAction.endsWith("]")) {
				buttonAction = buttonAction.substring(0, ptr);
			}
			// 名前の重複回避
			if (buttonActionSet == null) {
				buttonActionSet = new HashSet<String>();
			} else if (buttonActionSet.contains(buttonAction)
					&& buttonAction.startsWith("Original")) {
				while (true) {
					String n_buttonAction = buttonAction
							+ duplicateCountOfOriginalButton;
					if (!buttonActionSet.contains(n_buttonAction)) {
						/*
						 * ${0}：モデルID ${1}：重複したボタン名 ${2}：新しいボタン名
						 */
						log.warn(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.originalbutton.duplicate",
										new Object[] {modelId, buttonAction, n_buttonAction}));
						buttonAction = n_buttonAction;
						break;
					}
					duplicateCountOfOriginalButton++;
				}
			}
			buttonActionSet.add(buttonAction);

			String buttonLabel = con.getModelValue(modelId, key + "/@label");
			if (StringUtils.isBlank(buttonLabel)) {
				// originalButtonCount only advances for buttons actually emitted, so if only
				// buttons 2 and 5 match, their default labels end in 1 and 2.
				buttonLabel = ropt.getValue("r.button")
						+ originalButtonCount;
			}

			String actionname = con.getModelValue(modelId, key
					+ "/@actionname");
			/*
			 * actiontypeが5, 6, 10の場合はactionnameを使用しない
			 */
			if (actionname != null
					&& (ropt
							.getValue("OPTION_action_userDefinedButton1_actiontype_5_value")
							.equals(actiontype)
							|| ropt
									.getValue("OPTION_action_userDefinedButton1_actiontype_6_value")
									.equals(actiontype)
							|| ropt
									.getValue("OPTION_action_userDefinedButton1_actiontype_10_value")
									.equals(actiontype))) {
				log.warn(rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.originalbutton.exists_actionname",
								new Object[] { modelId, i }));
				// For types 5, 6 and 10 a given actionname is logged and ignored, so the forward
				// is built from forwardHead instead.
				actionname = null;
			}

			String hiddenparam = con.getModelValue(modelId, key
					+ "/@hiddenparam");

			Link link = new Link();
			link.setIdref(AppSchemaUtil.getStoreModelId(modelId));
			link.setOriginal(true);
			if (ropt.getValue(
					"OPTION_action_userDefinedButton1_actiontype_3_value")
					.equals(actiontype)
					|| ropt
							.getValue(
									"OPTION_action_userDefinedButton1_actiontype_10_value")
							.equals(actiontype)) {
				// Types 3 and 10 act on each list row.
				link.setOriginalPerRow(true);
			}
			if (actiontype
					.startsWith(ropt
							.getValue("OPTION_action_userDefinedButton1_actiontype_2_prefix"))
					|| ropt
							.getValue(
									"OPTION_action_userDefinedButton1_actiontype_1_value")
							.equals(actiontype)) {
				// The type-2 prefix and type 1 render as plain buttons with an empty header; all
				// other types are actions.
				link.setType("button");
				link.setHeader("");
			} else {
				link.setType("action");
			}
			link.setLabel(buttonLabel);
			setLinkIconClass(link, modelId, key + "/@iconClass", con);
			// The action is trimmed, but the set of used names holds the untrimmed name.
			link.setAction(buttonAction.trim());
			/*
			 * コンテナにactionnameが記載されている場合はactionnameを優先する
			 */
			if (StringUtils.isNotBlank(actionname)) {
				/*
				 * actionnameの最後の「.do」を取り除く
				 */
				if (actionname.endsWith(".do")) {
					// For example, "foo.do" becomes "foo".
					actionname = actionname.substring(0, actionname.length()
							- ".do".length());
				}
				link.setForward(actionname);
			} else if (forwardHead != null) {
				StringBuilder forward = new StringBuilder();
				forward.append(forwardHead).append(Utils.getCapid(modelId));
				// && binds tighter than ||, so this branch runs when the type is neither the
				// type-2 prefix nor type 7, or whenever the list is shown on one screen; every
				// other case appends "$2" instead.
				if (!actiontype.startsWith(ropt
						.getValue("OPTION_action_userDefinedButton1_actiontype_2_prefix"))
						&& !actiontype
								.equals(ropt
										.getValue("OPTION_action_userDefinedButton1_actiontype_7_value"))
						|| Utils.isPresentationShowListOneScreen(modelId, con)) {
					if (actiontype
							.startsWith(ropt
									.getValue("OPTION_action_userDefinedButton1_actiontype_4_value"))
							&& Utils.isWizardModel(modelId, con)) {
						if (wizNum < 0) {
							// Because wizNum is overwritten here, every later button in this loop,
							// and the hidden page parameter below, also uses page 1.
							wizNum = 1;
						}
						forward.append("P").append(wizNum);
					}
				} else {
					forward.append("$2");
				}
				link.setForward(forward.toString());
			}
			/*
			 * showconditionの設定
			 */
			if (StringUtils.isNotBlank(showcondition)) {
				link
						.setShowcondition(changeButtonControlExpression(
								showcondition, modelId));
			}
			if (wizNum > 0) {
				StringBuilder sb = new StringBuilder();
				sb.append("__jfc_").append(Utils.getCapid(modelId)).append(
						"_wpage:[").append(wizNum).append("]");
				// For example, page 2 gives "__jfc_" + getCapid(modelId) + "_wpage:[2]".
				// hiddenparam entries are appended after it, separated by a comma.
				link.setHidden(sb.toString());
			}

			if (StringUtils.isNotBlank(hiddenparam)) {
				Set<String> nameSet = new HashSet<String>();
				nameSet.addAll(Arrays.asList(con.getModelitemNames(modelId)));
				String[] tokens = StringUtil.split(hiddenparam, "&");
				if (ArrayUtils.isNotEmpty(tokens)) {
					StringBuilder hsb = new StringBuilder();
					// For example, "a=1&b=2" adds "a:[1],b:[2]".
					String o_hidden = link.getHidden();
					if (StringUtils.isNotBlank(o_hidden)) {
						hsb.append(o_hidden).append(",");
					}
					for (String s : tokens) {
						int eptr = s.indexOf("=");
						if (eptr < 0) {
							continue;
						}
						String name = s.substring(0, eptr).trim();
						String value = s.substring(eptr + 1).trim();
						/*
						 * ${}で囲まれている場合は、値部分がモデル項目と一致するかどうかを調べる
						 */
						String _value = value.trim();
						if (_value.startsWith("${") && _value.endsWith("}")) {
							// A value may hold several references joined by "$SEP$". Each one is
							// stripped to a bare field name, e.g. "${x_cp.name#1}" becomes "name",
							// and is checked against the model items. The whole value, not the
							// single reference, is appended once for every reference that matches.
							String[] values = _value.split("\\$SEP\\$");
							for (String value0 : values) {
								if (value0.startsWith("${")) {
									value0 = value0.substring(2);
								}
								if (value0.endsWith("}")) {
									value0 = value0
											.substring(0, value0.length() - 1);
									value0 = value0.trim();
								}
								String value1 = new String(value0);
								/*
								 * 「_cp.」を含む場合はそれより前を取り除く xxx_cp.yyyyのような書式は「yyyy」のみに変換する
								 */
								if (value1.indexOf("_cp.") > 0) {
									int vptr = value1.indexOf("_cp.");
									value1 = value1.substring(vptr
											+ "_cp.".length());
								} else if (value1.indexOf("_lp.") > 0) {
									// 「_lp.」の対応
									int vptr = value1.indexOf("_lp.");
									value1 = value1.substring(vptr
											+ "_lp.".length());
								} else if (value1.indexOf("cond.") >= 0) {
									// 「cond.」の対応
									int vptr = value1.indexOf("cond.");
									value1 = value1.substring(vptr
											+ "cond.".length());
								}
								if (value1.indexOf("#") > 0) {
									int vptr = value1.indexOf("#");
									value1 = value1.substring(0, vptr);
								}

								/*
								 * 「1jshparam」「2jshparam」で終わる場合にはその部分を取り除く
								 */
								if (value1.endsWith("1jshparam")
										|| value1.endsWith("2jshparam")) {
									value1 = value1.substring(0, value1.length()
											- "1jshparam".length());
								}

								if (nameSet.contains(value1)) {
									hsb.append(name).append(":[").append(value)
											.append("],");
								} else {
									/*
									 * ${0}: モデルID ${1}：ボタン種別 ${2}：値に書かれている項目名
									 */
									Object[] o = { modelId, actiontype, value0 };
									// Unmatched references are only logged and are left out of the
									// hidden value.
									log
											.error(rman
													.getValue(
															"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.originalbutton.modelitem.notfound",
															o));
								}
							}
						} else {
							hsb.append(name).append(":[").append(_value)
									.append("],");
						}
					}
					String content = hsb.toString();
					// This drops the trailing comma. When nothing was appended, the result is the
					// earlier wizard parameter, or an empty string.
					if (content.endsWith(",")) {
						content = content.substring(0, content.length() - 1);
					}
					link.setHidden(content);
				}
			}

			// 一覧レコードに対する原始ボタンで、ボタン操作後画面がサブウィンドウのとき
			// Parameter (linkparam)の追加 (width, height)
			if (link.getOriginalPerRow()
					&& "ShowSubwindow".equals(link.getAction())) {
				// Width and height come first from the definition, are then overridden by
				// __width/__height in hiddenparam, and finally fall back to the customized search
				// list window size. Width and height are always added; left, top and wname are
				// added only when given.
				Map<String, Integer> map = Utils
						.getCustomizedSearchListWindowProperties(con);

				// URLのパラメータに指定された場合は不要だが、先にここで取得しておく
				String width = Utils.createProperWidthHeightString(con
						.getModelValue(modelId, "action/@subwindowwidth"));
				String height = Utils.createProperWidthHeightString(con
						.getModelValue(modelId, "action/@subwindowheight"));

				// 以下のプロパティは指定されていれば追加する(width, heightに関しては必須属性のため常に追加)
				String top = null;
				String left = null;
				String wname = null;

				if (StringUtils.isNotBlank(hiddenparam)) {
					String[] tokens = StringUtil.split(hiddenparam, "&");
					if (ArrayUtils.isNotEmpty(tokens)) {
						for (String s : tokens) {
							int eptr = s.indexOf("=");
							if (eptr < 0) {
								continue;
							}
							String name = s.substring(0, eptr).trim();
							String value = s.substring(eptr + 1).trim();
							if ("__width".equals(name)) {
								width = value;
							} else if ("__height".equals(name)) {
								height = value;
							} else if ("__top".equals(name)) {
								top = value;
							} else if ("__left".equals(name)) {
								left = value;
							} else if ("__wname".equals(name)) {
								wname = value;
							}
						}
					}
				}
				if (StringUtils.isEmpty(width)) {
					width = String.valueOf(map.get("width"));
				}
				if (StringUtils.isEmpty(height)) {
					height = String.valueOf(map.get("height"));
				}

				Linkparam linkparam = new Linkparam();
				linkparam.setName("width");
				linkparam.setValue(width);
				link.addContent(linkparam);

				linkparam = new Linkparam();
				linkparam.setName("height");
				linkparam.setValue(height);
				link.addContent(linkparam);

				if (StringUtils.isNotEmpty(left)) {
					linkparam = new Linkparam();
					linkparam.setName("left");
					linkparam.setValue(left);
					link.addContent(linkparam);
				}
				if (StringUtils.isNotEmpty(top)) {
					linkparam = new Linkparam();
					linkparam.setName("top");
					linkparam.setValue(top);
					link.addContent(linkparam);
				}
				if (StringUtils.isNotEmpty(wname)) {
					linkparam = new Linkparam();
					linkparam.setName("wname");
					linkparam.setValue(wname);
					link.addContent(linkparam);
				}
			}

			// print
			if ("Print".equals(link.getAction())
					&& link.getForward() != null
					&& link.getForward().startsWith("show")) {
				// Print buttons whose forward starts with "show" open in a new window.
				link.setTarget("_blank");
			}

			linkList.add(link);
			originalButtonCount++;
		}

		return linkList.toArray(new Link[0]);
	}

	/**
	 * modelIdがiWorkflowでstartworkstateやsuspendworkstateの場合は true
	 *
	 * @param smodelid モデルID
	 * @return jfcstartworkstateまたはjfcsuspendworkstateの場合は true
	 */
	private static boolean isWorkstateStoreModel(String smodelid) {
		 return smodelid.equals("jfcstartworkstate") || smodelid.equals("jfcsuspendworkstate");
	}

	/**
	 * Displaycondition要素にbuttonLayoutの設定を設定します
	 *
	 * @param displaycondition 設定対象のDisplaycondition要素
	 * @param modelId モデルID
	 * @param con Container
	 */
	public static void setDisplayconditionButtonLayout(
			Displaycondition displaycondition, String modelId,
			ElementContainer con) {
		String str = con
				.getModelValue(modelId,
						"presentation/layout/panel/displaycondition/@buttonLayout");
		// A blank definition falls back to option 2 ("bottom"). A value matching none of the three
		// options leaves buttonlayout null.
		if (StringUtils.isBlank(str)) {
			// defが指定してなければ、bottomのみを設定
			str = ropt
					.getValue("OPTION_presentation_layout_panel_displaycondition_buttonLayout_2_value");
		}
		String buttonlayout = null;
		if (ropt
				.getValue(
						"OPTION_presentation_layout_panel_displaycondition_buttonLayout_1_value")
				.equals(str)) {
			buttonlayout = "top";
		} else if (ropt
				.getValue(
						"OPTION_presentation_layout_panel_displaycondition_buttonLayout_2_value")
				.equals(str)) {
			buttonlayout = "bottom";
		} else if (ropt
				.getValue(
						"OPTION_presentation_layout_panel_displaycondition_buttonLayout_3_value")
				.equals(str)) {
			buttonlayout = "top,bottom";
		}
		displaycondition.setButtonlayout(buttonlayout);
	}

	/**
	 * <p>
	 * 画面内容要素をセットします。
	 * </p>
	 *
	 * @param modelId
	 *            モデルID
	 * @param con
	 *            ElementContainerオブジェクト
	 * @param num
	 *            保存用番号（edit用）
	 * @param copyIndex
	 *            保存用番号（edit用）
	 * @param method
	 *            メソッド名
	 * @param panel
	 *            Panelオブジェクト
	 */
	public static void setEditBody(String modelId, ElementContainer con, int num,
			int copyIndex, String method, Panel panel, Map<String, Displayitemgroup> layoutMap,
			List<String> rootLayoutName, Set<String> tabSet, Project project) {
		// The method appends to panel in this order: the move result (update only), the split
		// Column when a map is split in, the display model group or the single model, and finally
		// a map Column when there is no split. layoutMap, rootLayoutName and tabSet are filled or
		// read as items are laid out.
		String capid = Utils.getCapid(modelId);
		String wizardLabel = null;

		/** 単一フォーム対象モデルIDかを判定します。 */
		if (Utils.isDisplayMapItem(modelId, con)) {
			panel.setSingleForm(true);
		}

		/** 詳細エリアのレイアウト処理を行うタブのmap（名前と親Panelgroupオブジェクト） */
		Map<String, Panelgroup> panelgroup4separateMap = new LinkedHashMap<String, Panelgroup>();

		/** ベースとなるタブに対応するPanelgroupオブジェクトのmap（タブ名（定義に記事された名前）と、Panelgroupオブジェクト） */
		Map<String, Panelgroup> panelgroup4BaseTabMap = new LinkedHashMap<String, Panelgroup>();
		Displaymodel displaymodel = null;

		if ("update".equals(method)) {
			/** 変更後内容を選択するかどうかを判定します。 */
			if (Utils.isSelectedValue(con.getModelValue(modelId,
					"action/@isMoveResultForUpdate"))) {
				/** Displaymoveresultオブジェクトを追加します。 */
				panel.addContent(new Displaymoveresult());
			}
		}

		Column column = null;

		/** Mapviewが定義されているかを判定します。 */
		boolean isMapviewDefined = isDeclaredDisplaymap(modelId, con);
		// A "split-" layout such as "split-30" passes "30" to createProperSeparateString and puts
		// map and content side by side in one Column. Any other layout places the map at the end
		// instead (see 1198).
		if (isMapviewDefined) {
			String layoutPattern = getLayoutInfoForDisplaymap(modelId, con);
			if (layoutPattern != null && layoutPattern.startsWith("split-")) {
				String separate = layoutPattern.substring("split-".length());
				column = new Column();
				/** セパレータ（左から右へのパーセント）を設定します。 */
				column.setSeparate(Utils.createProperSeparateString(separate));
				panel.addContent(column);
			}

			if (column != null) {
				Panel p4map = new Panel();
				setDisplaymapForEdit(modelId, num, con, p4map);

				/** mapviewの説明文を追加します。 */
				p4map.addContent(getMapviewDescription(modelId, con));
				column.addPanel(p4map);
			}
		}

		Displaymodelgroup displaymodelgroup = null;
		boolean useWizard = false;

		// Only a plain form keeps a single Displaymodel. Repeat containers, wizards, links below
		// the content ("both" or "lower") and foreign-key models need a Displaymodelgroup to hold
		// several models.
		if (!Utils.hasRepeatContainer(modelId, con)
				&& !Utils.isWizardModel(modelId, con)
				&& !"both".equals(Utils.getLinkPosition(modelId, con, method))
				&& !"lower".equals(Utils.getLinkPosition(modelId, con, method))
				&& !Utils.isForeignKeyModel(modelId, con)) {
			// For copy, the file name follows the insert screen's link position, not copy's. It is
			// set only when insert links are neither "both" nor "lower", e.g. "copy" + capid +
			// "P".
			if ("copy".equals(method)) {
				displaymodelgroup = new Displaymodelgroup();
				displaymodelgroup.setIdref(modelId + "_p");

				displaymodel = new Displaymodel();
				if (!"both".equals(Utils.getLinkPosition(modelId, con, "insert"))
						&& !"lower".equals(Utils.getLinkPosition(modelId, con,
								"insert"))) {
					displaymodel.setOutputfilename(method + capid + "P");
				}

				setUseFieldSet(modelId, con, displaymodel);

				if (Utils.isLinkPosition(modelId, con, "insert", "upper")) {
					setInsertHTML(modelId, con, displaymodel);

					setLinksForCopyEditCancel(modelId, method, num, con, displaymodel);

					/** Linkオブジェクトを追加します。 */
					displaymodel.addContent(getPrintLink(modelId, con, method));
				}

				setDisplayflowselector(modelId, method, con, displaymodel);
			} else if ("insert".equals(method) || "update".equals(method)) {
				displaymodel = new Displaymodel();
				displaymodel.setIdref(modelId + "_p");

				setUseFieldSet(modelId, con, displaymodel);

				if (Utils.isLinkPosition(modelId, con, method, "upper")) {
					setInsertHTML(modelId, con, displaymodel);

					setLinksForInsertUpdateEditCancel(modelId, method, num, con, displaymodel);

					/** Linkオブジェクトを追加します。 */
					displaymodel.addContent(getPrintLink(modelId, con, method));
				}

				setDisplayflowselector(modelId, method, con, displaymodel);
			}
		} else {
			displaymodelgroup = new Displaymodelgroup();
			displaymodelgroup.setIdref(modelId + "_p");

			if (Utils.isWizardModel(modelId, con)) {
				useWizard = true;
			}

			if (useWizard) {
				wizardLabel = useWizard ? con.getModelValue(modelId, "model/wizardLabel") : null;

				if (Utils.isLinkPosition(modelId, con, method, "upper")) {
					// Upper wizard links become no-output models. One is built by
					// setLinksForEditWizardCancel. A second, built by setLinksForEditWizardWizard,
					// is added only for lower prev/next placement or wizard buttons.
					displaymodel = new Displaymodel();
					displaymodel.setNooutput(true);

					setUseFieldSet(modelId, con, displaymodel);

					if (isInsertHTMLBeforeLink(modelId, con)) {
						setInsertHTML(modelId, con, displaymodel);
					}

					setLinksForEditWizardCancel(modelId, con, num, method, displaymodel);

					/** Linkオブジェクトを追加します。 */
					displaymodel.addContent(getPrintLink(modelId, con, method));

					displaymodelgroup.addContent(displaymodel);

					if (Utils.isWizardPrevNextLinkLocation(modelId, con, "lower")
							|| Utils.isWizardButton(modelId, con)) {
						displaymodel = new Displaymodel();
						displaymodel.setNooutput(true);

						setUseFieldSet(modelId, con, displaymodel);

						if (isInsertHTMLAfterLink(modelId, con)) {
							setInsertHTML(modelId, con, displaymodel);
						}

						setLinksForEditWizardWizard(modelId, con, num, wizardLabel, method, displaymodel);

						displaymodelgroup.addContent(displaymodel);
					}
				}

				setDisplayflowselector(modelId, method, num, copyIndex, con, displaymodelgroup);

				// Each wizard page has its own file, e.g. method "insert" with num 2 gives
				// "insert" + capid + "P2".
				displaymodel = new Displaymodel();
				displaymodel.setOutputfilename(method + capid + "P" + num);

				setUseFieldSet(modelId, con, displaymodel);
			} else {
				displaymodel = new Displaymodel();

				setUseFieldSet(modelId, con, displaymodel);

				if (Utils.isLinkPosition(modelId, con, method, "upper")) {
					setInsertHTML(modelId, con, displaymodel);

					setLinksForEditHasDisplaymodelCancel(modelId, method, num, con, displaymodel);
					/** Linkオブジェクトを追加します。 */
					displaymodel.addContent(getPrintLink(modelId, con, method));
				}

				setDisplayflowselector(modelId, method, con, displaymodel);
			}
		}

		String containerName = null;
		String prev_containerName = null;
		String prev_tabName = null;
		boolean isContainerDefined = false;
		boolean isDisplaymodelSet = false;
		boolean isDisplaymodelAfterSet = false;
		boolean isDataAuthoritySet = false;
		boolean isSetWizardLinkLower = false;
		String overflow = null;

		/** DisplayContentGroup単位にデータ項目を格納するためのPanelgroupオブジェクトマップ */
		Map<String, Panelgroup> tabMap = null;

		/** DisplayContentGroup単位にデータ項目を格納するためのPanelオブジェクト */
		Panel _panel = null;

		/** モデルアイテム名を詳細表示順に並べ替えて取得します */
		String[] modelitemNames = Utils.sortByDetailDisplayOrder(modelId, con.getModelitemNames(modelId), con);
		String name = null;

		Map<String, Panel> panel4BaseTabNameAndPanelMap = new HashMap<String, Panel>();
		int panel4BaseTabCounter = 0;

		// The first pass only creates base-tab Panelgroups and their Panels. For every item it
		// records the layout-aware label against its base-tab Panel, or against null. Later
		// lookups use substringBefore(label, ">"), which yields the same key. An item with the
		// same key replaces the earlier entry.
		for (int i = 0; i < modelitemNames.length; i++) {
			name = modelitemNames[i];
			Panel panel4BaseTab = null;
			String label_ = Utils.getModelitemLabelIncludingLayout(modelId, name, con);

            // Labels of the form "[tab:title]>rest" declare a base tab. For example,
            // "[*A:Basic]>x" is cut at the first ">" to "[*A:Basic]", giving tab id "*A" and title
            // "Basic". Without a colon, or with the colon first, the tab id stays null and the
            // title is the whole bracket content or the part after the colon.
            if(StringUtils.isNotBlank(label_) && label_.startsWith("[")){
                int ptr_ = label_.indexOf(">");
                if(ptr_>0){
                    label_ = label_.substring(0, ptr_);
                }
                if(label_.endsWith("]")){
                    String panelId_ = label_.substring(1, label_.length()-1).trim();
                    String tabId_ = null;
                    ptr_ = panelId_.indexOf(":");
                    if(ptr_>0){
                        tabId_= panelId_.substring(0, ptr_);
                    }
                    String panelTitle_ = panelId_.substring(ptr_+1);

                    Panelgroup panelgroup4BaseTab = null;
                    if(StringUtils.isNotBlank(tabId_)){
                        panelgroup4BaseTab = panelgroup4BaseTabMap.get(tabId_);
                        if(panelgroup4BaseTab!=null){
                            for(Panel panel_ : panelgroup4BaseTab.getPanel()){
                                if(panel_.getTitle().equals(panelTitle_)){
                                    panel4BaseTab = panel_;
                                    break;
                                }
                            }
                        }
                    }

                    // A base-tab group is started only by a top-level item (no "/") and only when
                    // the "[tabId]" layout's separate1 equals option value 3. Child items can join
                    // an existing group but do not start one.
                    if(panelgroup4BaseTab==null && !name.contains("/")){
                        String direction = con.getLayoutValue(modelId, "["+tabId_+"]",
                                "model/displayitemgroup/@separate1");
                        if (direction != null
                                && ropt.getValue("OPTION_model_displayitemgroup_separate1_3_value").equals(direction)) {
                            panelgroup4BaseTab = new Panelgroup();
                            panelgroup4BaseTab.setName(tabId_);
                            panelgroup4BaseTabMap.put(tabId_, panelgroup4BaseTab);
                        }
                    }

                    // There is one Panel per distinct tab and title pair. The counter runs across
                    // all tabs, so ids are modelId + "BaseTab1", "BaseTab2", ... in first-seen
                    // order.
                    if (panelgroup4BaseTab != null && panel4BaseTab == null) {
                        panel4BaseTab = new Panel();

                        panel4BaseTabCounter++;
                        panel4BaseTab.setId(modelId + "BaseTab" + panel4BaseTabCounter);
                        panel4BaseTab.setTitle(panelTitle_);
                        panel4BaseTab.setUseTab(true);

                        // A defaulttab equal to this title selects the tab. When defaulttab is
                        // blank or "true" and the tab id starts with "*", the special-container
                        // item's own layout decides instead.
                        String defaultTabName = con.getLayoutValue(modelId, "["+tabId_+"]",
                                "model/displayitemgroup/@defaulttab");
                        if(StringUtils.isNotBlank(defaultTabName) && panelTitle_.equals(defaultTabName.trim())){
                            panel4BaseTab.setSelected(true);
                        }else if((Boolean.parseBoolean(defaultTabName) || StringUtils.isBlank(defaultTabName))
                                && tabId_.startsWith("*")){
                            String type = Utils.getDetailType(modelId, name, con);
                            if(type.equals("special-container")){
                                String layoutName = con.getModelitemValue(modelId,
                                        name, "model/modelitem/@layoutName");

                                String isDefaultTab = con.getLayoutValue(modelId, layoutName,
                                        "model/displayitemgroup/@defaulttab");
                                if(Utils.isSelectedValue(isDefaultTab)){
                                    panel4BaseTab.setSelected(true);
                                }

                                // tabnumber has the form "group:position", and a missing part
                                // defaults to "1". "2:3" gives group 2 and position 3, ":3" gives
                                // group 1, "2:" gives position 1, and "2" sets only the group.
                                String tabnumber = con.getLayoutValue(modelId, layoutName,
                                        "model/displayitemgroup/@tabnumber");
                                if (StringUtils.isNotBlank(tabnumber)) {
                                    int ptr = tabnumber.indexOf(":");
                                    if (ptr < 0) {
                                        panel4BaseTab.setTabgroup(tabnumber);
                                    } else {
                                        String _group = tabnumber.substring(0, ptr);
                                        if (StringUtils.isBlank(_group)) {
                                            _group = "1";
                                        }
                                        panel4BaseTab.setTabgroup(_group);
                                        String _position = tabnumber.substring(ptr + 1);
                                        if (StringUtils.isBlank(_position)) {
                                            _position = "1";
                                        }
                                        panel4BaseTab.setPosition(_position);
                                    }
                                }
                            }
                        }

                        String selectTabCondition = con.getLayoutValue(modelId, "["+tabId_+"]",
                                "model/displayitemgroup/@selectTabCondition");
                        if(StringUtils.isNotBlank(selectTabCondition)){
                            // Conditions are written with "=" and stored with ":", e.g. "a=b"
                            // becomes "a:b".
                            panel4BaseTab.setSelectTabCondition(selectTabCondition.replace("=", ":"));
                        }

                        panelgroup4BaseTab.addPanel(panel4BaseTab);
                    }
                }
            }

			/** ベースとなるタブに対応するPanelオブジェクトのmap（タブ名（定義に記事された名前）、Panelオブジェクト）にタブ名称と、Panelオブジェクトを設定します */
			panel4BaseTabNameAndPanelMap.put(label_, panel4BaseTab);
		}

		// If no group exists yet but some label starts with "[*", one is created around the
		// current model. This gives the base-tab Panelgroups a parent, since they are attached at
		// 1097 only when a group exists.
		if (panel4BaseTabNameAndPanelMap != null
				&& panel4BaseTabNameAndPanelMap.size() > 0
				&& displaymodelgroup == null) {
			boolean useTab = false;
			for (String s : panel4BaseTabNameAndPanelMap.keySet()) {
				if (s.startsWith("[*")) {
					useTab = true;
					break;
				}
			}
			if (useTab) {
				displaymodelgroup = new Displaymodelgroup();
				displaymodelgroup.setIdref(modelId + "_p");
				displaymodelgroup.addContent(displaymodel);
			}
		}

		Panelgroup panelgroup4separate = null;
		int filenameSuffixCount = 0;

		// The second pass distributes the items. displaymodel is the model being filled; it is
		// handed off and replaced whenever a container starts or ends or the base tab changes. It
		// can go to a base tab, the group, a separate Panelgroup or a tab Panel.
		for (int i = 0; i < modelitemNames.length; i++) {
			name = modelitemNames[i];
			// This is reset per item, so after the loop it refers only to the separate group
			// touched by the last item.
			panelgroup4separate = null;
			String label_ = Utils.getModelitemLabelIncludingLayout(modelId, name, con);
			// The overflow of the latest special-container item carries over to later items until
			// another one is seen.
			if(Utils.isDetailType(modelId, name, con, "special-container")){
				overflow = Utils.getOverflowContainer(modelId, name, con);
			}

			// containerName keeps the last non-blank container name; items outside a container do
			// not clear it.
			if (StringUtils.isNotBlank(getContainerName(name))) {
				containerName = getContainerName(name);
				if (StringUtils.isNotBlank(containerName)) {
					isContainerDefined = true;
				}
				if (Utils.isDisplayitemDisplay(modelId, name, num, con)) {
					String layoutName = getLayoutName(modelId, containerName, con);
					String direction = con.getLayoutValue(modelId, layoutName,
							"model/displayitemgroup/@separate1");
					// A "*" layout whose separate1 equals option value 2 collects its containers
					// in one Panelgroup per layout name. separate2 is applied only when the group
					// is first created.
					if (layoutName != null && layoutName.startsWith("*")
							&& direction != null
							&& ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value").equals(direction)) {
						/** 詳細エリアのレイアウト処理を行うタブの中に、既に対象のLayoutNameで登録されたPanelgroupが存在するか？ */
						panelgroup4separate = panelgroup4separateMap.get(layoutName);
						if (panelgroup4separate == null) {
							panelgroup4separate = new Panelgroup();
							String separateValue = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@separate2");
							panelgroup4separate.setSeparate(separateValue);

							panelgroup4separateMap.put(layoutName,panelgroup4separate);
						} else {
							/**
							 * 詳細エリアのレイアウト処理を行う対象のタブに既に定義済みかを判定して、
							 * 登録済みでなければ当該タブにDisplaymodelオブジェクトを設定します
							 */
							if (displaymodel != null
									&& !displaymodel.getUseTab() && displaymodel.getMultiple()) {
								boolean alreadySetFlag = isIncludeDisplaymodelInPanelGroup(panelgroup4separate, displaymodel);

								if (!alreadySetFlag) {
									/** panelgroup4separateマップの最後のPanelオブジェクトの末尾にdisplaymodelを追加します。 */
									final Panel panel_in = new Panel();
									panel_in.addContent(displaymodel);
									panelgroup4separate.addPanel(panel_in);
								}
							}
						}
					}
				}
			}

			// A special-container item starts a new container, so the flag is cleared to force a
			// fresh container model below.
			if(isDisplaymodelSet){
				/** special-containerの場合はフラグをリセットします */
				if(Utils.isDetailType(modelId, name, con, "special-container")){
					isDisplaymodelSet = false;
				}
			}
            // This handles a hidden item that follows a displayed child item ("x/y"). The nested
            // layout group of that previous item is moved onto the current model.
            if(!Utils.isDisplayitemDisplay(modelId, name, num, con)){
                /** 表示項目でない場合 */
                if (i > 0) {
                    String previous_name = modelitemNames[i - 1];
                    if (previous_name.indexOf("/") > 0 && !Utils.isDetailType(modelId, name, con, "special-container")
                            && Utils.isDisplayitemDisplay(modelId, previous_name, num, con)) {
                        // Layout "A>B" gives parent "A". A name without ">" yields itself as
                        // parent and is skipped, as are "*" layouts and an empty model.
                        String layout_name = getLayoutName(modelId, previous_name, con);
                        String parent_layout_name = StringUtils.substringBeforeLast(layout_name, ">");

                        if (!StringUtils.isEmpty(layout_name) && !StringUtils.isEmpty(parent_layout_name)
                                && !layout_name.equals(parent_layout_name) && layout_name.charAt(0) != '*'
                                && displaymodel.sizeContent() != 0) {

                            Displayitemgroup ditemg = layoutMap.get(layout_name);
                            Displayitemgroup parent_ditemg = StringUtils.isNotEmpty(parent_layout_name)
                                    ? layoutMap.get(parent_layout_name) : null;

                            // A parent whose separate is "0" keeps its nested group. Otherwise the
                            // group is appended to the model when neither the model nor its last
                            // group already contains it, and is then removed from the parent.
                            if (ditemg != null
                                    && (parent_ditemg == null || !"0".equals(parent_ditemg.getSeparate()))) {
                                IDisplaymodelChoice idmc = displaymodel.getContent(displaymodel.sizeContent() - 1);
                                if (idmc != null && idmc instanceof Displayitemgroup) {
                                    Displayitemgroup ditemg_ = (Displayitemgroup) idmc;
                                    if (!isContains(ditemg_, ditemg) && !isContains(displaymodel, ditemg)) {
                                        displaymodel.addContent(ditemg);
                                    } else if (parent_ditemg != null) {
                                        parent_ditemg.addContent(ditemg);
                                    }
                                }

                                if (parent_ditemg != null) {
                                    parent_ditemg.removeContent(ditemg);
                                }

                                /** コンテナを置き換えます */
                                isContainerDefined = false;
                                isDisplaymodelSet = false;
                                isDisplaymodelAfterSet = true;
                            }
                        }
                    }
                }
            }else{
                /** 表示項目の場合 */
				if (StringUtils.isNotBlank(containerName) && name.contains("/")) {
					if (!isDisplaymodelSet) {

						if (isDataAuthoritySet == false) {
							// This reads as (useWizard && num == 1) || !useWizard, so wizards get
							// the data owner settings on the first page only. They are applied at
							// most once per call, with a fallback at 986.
							if (useWizard && num == 1 || !useWizard) {
								/** データオーナー設定を評価します */
								setDataAuthority(modelId, con, num, displaymodel, method);

								isDataAuthoritySet = true;
							}
						}

						/**
						 *
						 * 新規コンテナの出力処理を行う前に、displaymodelオブジェクトを出力処理します。
						 *
						 */
						if (displaymodel != null
								&& !displaymodel.getUseTab()
								&& displaymodel.sizeContent() > 0
								&& !isIncludeDisplaymodelInPanelGroup(panelgroup4separateMap, displaymodel)) {
							// The counter is raised before the call and lowered when the model is
							// not placed. The suffixes passed on therefore stay consecutive (1, 2,
							// 3, ...) across placed models.
							filenameSuffixCount++;
							boolean doneFlag = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
												displaymodel,
												displaymodelgroup,
												/** 記憶用連番を渡します。 */
												filenameSuffixCount,
												con);
							if (!doneFlag) {
								/** 登録されなかった場合は、1ずれるので補正します。 */
								filenameSuffixCount--;

								// A model not placed in a base tab goes into the group; without a
								// group it is not attached here.
								if (displaymodelgroup != null) {
									displaymodelgroup.addContent(displaymodel);
								}
							}
						}

						/** テーブルの列グループを定義しているかを判定します。 */
						if (isModelitemDefinedLayout(modelId, name, con)) {
							String layoutName = getLayoutName(modelId, name, con);
							if(layoutName.indexOf(">")>=0){
								layoutName = layoutName.substring(0, layoutName.indexOf(">"));
							}
							String direction = con.getLayoutValue(modelId, layoutName,
									"model/displayitemgroup/@separate1");
							if (direction != null
									&& ropt.getValue("OPTION_model_displayitemgroup_separate1_3_value").equals(
											direction)) {
								if(layoutName.startsWith("*")){
									layoutName = layoutName.substring(1);
								}
								if(layoutName.indexOf(">")>=0){
									log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_show.setShowBody.1"));
									layoutName = null;
								}

								/** Panelgroupオブジェクトを取得します。 */
								Panelgroup panelgroup = null;
								// A Panelgroup of that name already in the group is reused.
								// Otherwise tabMap keeps the groups built here until they are
								// attached after the loop.
								for (IDisplaymodelgroupChoice idmg : displaymodelgroup
										.getContent()) {
									if (idmg instanceof Panelgroup) {
										Panelgroup _panelgroup = (Panelgroup) idmg;
										if (layoutName.equals(_panelgroup
												.getName())) {
											panelgroup = _panelgroup;
											break;
										}
									}
								}
								/** UseTabタイプのグループ×の場合は、ローカルのグループを利用します。 */
								if (panelgroup == null) {
									if (tabMap == null) {
										tabMap = new LinkedHashMap<String, Panelgroup>();
									}
									if (layoutName != null) {
										panelgroup = tabMap.get(layoutName);
									}
								}
								if (panelgroup == null) {
									panelgroup = new Panelgroup();
									panelgroup.setName(layoutName);

									tabMap.put(layoutName, panelgroup);
								}

								// The tab title is the last ">" segment of the container's label.
								// A trailing "[@default]" selects the tab and is removed, e.g.
								// "Detail[@default]" becomes "Detail".
								String label = Utils.getModelitemLabelIncludingLayout(modelId, containerName, con);
								if(label.indexOf(">")>=0){
									label = StringUtils.substringAfterLast(label, ">");
								}
								boolean isCreatedPanel = false;
								// This looks for an existing tab Panel with the same title; the
								// first Displaymodel in it becomes the current model.
								Find_Created_Panel:
								for (Panel __panel : panelgroup.getPanel()) {
									if (__panel.getTitle().equals(label)) {
										for (IPanelChoice ipc : __panel
												.getContent()) {
											if (ipc instanceof Displaymodel) {
												displaymodel = (Displaymodel) ipc;
												isCreatedPanel = true;
												break Find_Created_Panel;
											}
										}
									}
								}

								if(!isCreatedPanel){

									int nowSize = panelgroup.sizePanel();
									boolean isSelected = false;
									if(label!=null && label.endsWith("[@default]")){
										isSelected = true;
										label = label.substring(0, label.length()-"[@default]".length());
									}
									if(!isSelected){
										// Without the marker, the defaulttab of the "*"+layoutName
										// layout selects the tab whose title matches.
										String defaultContainerName = con.getLayoutValue(modelId, "*"+layoutName,
													"model/displayitemgroup/@defaulttab");
										if(StringUtils.isNotBlank(defaultContainerName) && label.equals(defaultContainerName.trim())){
											isSelected = true;
										}
									}

									_panel = new Panel();
									_panel.setUseTab(true);
									_panel.setTitle(label);
									// Tabs are numbered within the group from 1, e.g. the third
									// tab of container "c" uses capFirst("c_tab3").
									_panel.setId(SourceGenerator.capFirst(containerName + "_tab" + (nowSize+1)));
									if(isSelected){
										_panel.setSelected(true);
									}

                                    String selectTabCondition = con.getLayoutValue(modelId, "*"+layoutName,
                                            "model/displayitemgroup/@selectTabCondition");
                                    if(StringUtils.isNotBlank(selectTabCondition)){
                                        _panel.setSelectTabCondition(selectTabCondition.replace("=", ":"));
                                    }

									// tabnumber comes from the container label without layout,
									// while the default and the condition come from the "*"
									// layout. The format is the same as at 319.
									String tabnumber = con.getLayoutValue(modelId,
											Utils.getModelitemLabelWithoutLayout(modelId, containerName, con),
											"model/displayitemgroup/@tabnumber");
									if(StringUtils.isNotBlank(tabnumber)){
										int ptr = tabnumber.indexOf(":");
										if(ptr<0){
											_panel.setTabgroup(tabnumber);
										}else{
											String _group = tabnumber.substring(0, ptr);
											if(StringUtils.isBlank(_group)){
												_group = "1";
											}
											_panel.setTabgroup(_group);
											String _position = tabnumber.substring(ptr+1);
											if(StringUtils.isBlank(_position)){
												_position = "1";
											}
											_panel.setPosition(_position);
										}
									}

									panelgroup.addPanel(_panel);
								}
							}
						}

						/** initialize */
						if (!isDisplaymodelSet) {
							// This starts a fresh container model, since the previous one was
							// flushed above. Overflow, size and folding come from the container
							// item's own settings.
							displaymodel = getContainerDisplaymodel(modelId, con, containerName, method, num, true);

							/**
							 * 溢れた場合にスクロールバーを表示するかどうかを設定します
							 */
							if (StringUtils.isNotBlank(overflow)) {
								displaymodel.setOverflow(overflow);
							}

							// 高さ設定を評価します。
							String height_ = Utils.createProperWidthHeightString(con.getModelitemValue(modelId, containerName,
									"presentation/displaymodel/@heightForContainer"));
							if (StringUtils.isNotBlank(height_)) {
								displaymodel.setHeight(getValueWithUnit(height_));
							}

							// 幅設定を評価します。
							String width_ = Utils.createProperWidthHeightString(con.getModelitemValue(modelId, containerName,
									"presentation/displaymodel/@widthForContainer"));
							if (StringUtils.isNotBlank(width_)) {
								displaymodel.setWidth(getValueWithUnit(width_));
							}

							/** FoldableForContainerプロパティを評価します。 */
							if (Utils.isSelectedValue(con.getModelitemValue(modelId, containerName,
									"presentation/displaymodel/@foldableForContainer"))) {
								displaymodel.setFoldable(true);

								// folded is read only for foldable containers.
								displaymodel.setFolded(Utils.isSelectedValue(con.getModelitemValue(modelId, containerName,
												"presentation/displaymodel/@foldedForContainer")));
							}

							// multiple marks a container model, which the checks at 409 and 824
							// rely on.
							displaymodel.setMultiple(true);

							isDisplaymodelSet = true;
							isDisplaymodelAfterSet = false;
						}
					}
					isContainerDefined = true;
				} else if (isContainerDefined && !isDisplaymodelAfterSet) {
                    String previous_name = modelitemNames[i - 1];
                    if (previous_name.indexOf("/") > 0 && !Utils.isDetailType(modelId, name, con, "special-container")
                            && Utils.isDisplayitemDisplay(modelId, previous_name, num, con)) {
                        String layout_name = getLayoutName(modelId, previous_name, con);
                        String parent_layout_name = StringUtils.substringBeforeLast(layout_name, ">");

                        if (!StringUtils.isEmpty(layout_name) && !StringUtils.isEmpty(parent_layout_name)
                                && !layout_name.equals(parent_layout_name) && layout_name.charAt(0) != '*'
                                && displaymodel.sizeContent() != 0) {

                            Displayitemgroup ditemg = layoutMap.get(layout_name);
                            Displayitemgroup parent_ditemg = StringUtils.isNotEmpty(parent_layout_name)
                                    ? layoutMap.get(parent_layout_name) : null;

                            if (ditemg != null
                                    && (parent_ditemg == null || !"0".equals(parent_ditemg.getSeparate()))) {
                                IDisplaymodelChoice idmc = displaymodel.getContent(displaymodel.sizeContent() - 1);
                                if (idmc != null && idmc instanceof Displayitemgroup) {
                                    Displayitemgroup ditemg_ = (Displayitemgroup) idmc;
                                    if (!isContains(ditemg_, ditemg) && !isContains(displaymodel, ditemg)) {
                                        displaymodel.addContent(ditemg);
                                    } else if (parent_ditemg != null) {
                                        parent_ditemg.addContent(ditemg);
                                    }
                                }

                                if (parent_ditemg != null) {
                                    parent_ditemg.removeContent(ditemg);
                                }
                            }
                        }
                    }

                    // コンテナを置き換えます
                    if (!isIncludeDisplaymodelInPanelGroup(panelgroup4separateMap, displaymodel)
                            && displaymodel.sizeContent() > 0) {
                        /**
                         *
                         * タブに対応するPanelオブジェクトにdisplaymodelオブジェクトを設定します。
                         * 設定できなかった場合は登録されなかった扱いとします。
                         *
                         */
						filenameSuffixCount++;
						boolean doneFlag = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
										displaymodel,
										displaymodelgroup,
										/** 記憶用連番を渡します。 */
										filenameSuffixCount,
										con);

                        if (!doneFlag) {
                            /** 登録されなかった場合は、1ずれるので補正します。 */
                            filenameSuffixCount--;

                            // Tab models already sit inside their tab Panel (see 979), so only
                            // non-tab models fall back to the group.
                            if (!displaymodel.getUseTab()) {
                                displaymodelgroup.addContent(displaymodel);
                            }
                        }
                    }
					displaymodel = getContainerDisplaymodel(modelId, con, containerName, method, num, false);

					isContainerDefined = false;
					isDisplaymodelSet = false;
					isDisplaymodelAfterSet = true;
				}

				// Layout groups are prepared before the item is added, so layoutMap holds its
				// target group.
				setLayout(modelId, name, layoutMap, rootLayoutName, tabSet, con, displaymodel);

				Displayitem displayitem = getDisplayitem(modelId, name, method, num, con, project);

				if (displayitem != null) {
					String layoutName = getLayoutName(modelId, name, con);

					// Items of a defined layout go to their Displayitemgroup from layoutMap rather
					// than to the model. With a CSS layout and a separate other than blank or "0",
					// an item whose labelalign is "column" is first wrapped in its own group.
					if (isModelitemDefinedLayout(modelId, name, con)) {
						if (layoutMap.containsKey(layoutName)) {
							boolean isWrapped = false;

							Displayitemgroup targetgroup = layoutMap
									.get(layoutName);
							String separate = targetgroup.getSeparate();
							if (Utils.isCSSLayout(modelId, con) && StringUtils.isNotBlank(separate)
									&& !"0".equals(separate)) {
								if ("column".equals(displayitem.getLabelalign())) {
									Displayitemgroup wrapper = new Displayitemgroup();
									wrapper.addContent(displayitem);
									targetgroup.addContent(wrapper);
									isWrapped = true;
								}
							}
							if (!isWrapped) {
								targetgroup.addContent(displayitem);
							}
						} else {
							displaymodel.addContent(displayitem);
						}
					} else {
						displaymodel.addContent(displayitem);
					}
				}

				// This tracks consecutive items of one base tab. For label "[*A:Basic]>x",
				// layoutName_ is "[*A:Basic]" and separate1 is read from "[*A]". prev_tabName is
				// cleared whenever an item does not qualify.
				boolean setPrevTabnameFlag = false;
                if(label_!=null){
                    String layoutName_ = StringUtils.substringBefore(label_, ">");
                    if(layoutName_.startsWith("[") && layoutName_.endsWith("]")){
                        String layoutName2_ = layoutName_.substring(1, layoutName_.length()-1).trim();

                        if(layoutName2_.charAt(0)=='*'){
                            layoutName2_ = StringUtils.substringBefore(layoutName2_, ":");
                            layoutName2_ = "["+layoutName2_+"]";

                            String direction_ = con.getLayoutValue(modelId, layoutName2_,
                                    "model/displayitemgroup/@separate1");

                            if (ropt.getValue("OPTION_model_displayitemgroup_separate1_3_value").equals(direction_)) {
                                String tabName_ = layoutName_;
                                if (prev_tabName == null) {
                                    prev_tabName = tabName_;
                                    setPrevTabnameFlag = true;
                                }else{
                                    // On a change of base tab the current model is split, so each
                                    // part lands in its own tab Panel.
                                    if(!prev_tabName.equals(tabName_)){
                                        String label2_ =  StringUtils.substringAfter(label_, ">");
                                        String direction2_ = null;
                                        if(label2_.indexOf(">")>0){
                                            String layoutName3_ = StringUtils.substringBefore(label2_, ">");
                                            direction2_ = con.getLayoutValue(modelId, layoutName3_,
                                                    "model/displayitemgroup/@separate1");
                                        }
                                        // When the rest of the label starts with "*" and its next
                                        // segment's separate1 equals option value 2, only the new
                                        // tab's part is split off. Items with child parts leave
                                        // this to a later item.
                                        if (label2_ != null && label2_.length() >0 && label2_.charAt(0)=='*'
                                                && ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value").equals(direction2_) ) {
                                            /** 階層化処理を行うモデルアイテム名では確定登録を行いません。 */
                                            if(!AppSchemaUtil.hasChildPart(name)){
                                                Displaymodel n2_displaymodel = extractDisplaymodelByTabName(modelId, displaymodel, tabName_, con);
                                                if (n2_displaymodel.sizeContent() > 0) {
                                                    filenameSuffixCount ++;
                                                    boolean b = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
                                                                    displaymodel,
                                                                    displaymodelgroup,
                                                                    /** 記憶用連番を渡します。 */
                                                                    filenameSuffixCount,
                                                                    con);
                                                    if(!b){
                                                        filenameSuffixCount--;
                                                    }
                                                    displaymodel = n2_displaymodel;
                                                }
                                            }
                                        }else{
                                            // A container model is placed whole.
                                            if(displaymodel.getMultiple()){

                                                filenameSuffixCount ++;
                                                boolean b = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
                                                                displaymodel,
                                                                displaymodelgroup,
                                                                /** 記憶用連番を渡します。 */
                                                                filenameSuffixCount,
                                                                con);
                                                if(!b){
                                                    filenameSuffixCount--;
                                                }
                                            }else{
                                                // Otherwise the previous tab's items are extracted
                                                // into n_displaymodel, and the rest goes into the
                                                // group. It is inserted ahead of the first
                                                // Displaymodel holding anything other than a Link,
                                                // so link-only models stay in front. If there is no
                                                // such model, index ends at the size and the model
                                                // is appended. Models whose file name is null or
                                                // contains "_InPanel" or "_after_" are not inserted.
                                                Displaymodel n_displaymodel = extractDisplaymodelByTabName(modelId, displaymodel, prev_tabName, con);
                                                if(displaymodel!=null && displaymodel.sizeContent()>0){
                                                    String outputfilename = displaymodel.getOutputfilename();
                                                    if(outputfilename!=null && outputfilename.indexOf("_InPanel")<0 && outputfilename.indexOf("_after_")<0){
                                                        int index;
                                                        for (index = 0; index < displaymodelgroup.sizeContent(); index++) {
                                                            IDisplaymodelgroupChoice idgc = displaymodelgroup.getContent(index);
                                                            if(idgc instanceof Displaymodel){
                                                                Displaymodel _displaymodel = (Displaymodel)idgc;
                                                                boolean foundExceptLinkElement = false;
                                                                for(IDisplaymodelChoice idmc : _displaymodel.getContent()){
                                                                    if(!(idmc instanceof Link)){
                                                                        foundExceptLinkElement = true;
                                                                        break;
                                                                    }
                                                                }
                                                                if(foundExceptLinkElement){
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        displaymodelgroup.addContent(index, displaymodel);
                                                    }
                                                }

                                                filenameSuffixCount ++;
                                                boolean b = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
                                                                n_displaymodel,
                                                                displaymodelgroup,
                                                                /** 記憶用連番を渡します。 */
                                                                filenameSuffixCount,
                                                                con);
                                                if(!b){
                                                    filenameSuffixCount--;
                                                }
                                                // The current tab's items are then split off in the
                                                // same way.
                                                if(displaymodelgroup!=null && displaymodelgroup.getContent()!=null && displaymodelgroup.getContent().length>0){
                                                    Displaymodel n2_displaymodel = extractDisplaymodelByTabName(modelId, displaymodel, tabName_, con);
                                                    if (n2_displaymodel.sizeContent() > 0) {
                                                        filenameSuffixCount ++;
                                                        b = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
                                                                        displaymodel,
                                                                        displaymodelgroup,
                                                                        /** 記憶用連番を渡します。 */
                                                                        filenameSuffixCount,
                                                                        con);
                                                        if(!b){
                                                            filenameSuffixCount--;
                                                        }
                                                        displaymodel = n2_displaymodel;
                                                    }
                                                }
                                            }
                                            prev_tabName = tabName_;
                                            setPrevTabnameFlag = true;
                                        }
                                    }else{
                                        setPrevTabnameFlag = true;
                                    }
                                }
                            }
                        }
                    }
                }
                if(!setPrevTabnameFlag){
                    prev_tabName = null;
                }

				/**
				 * 前の項目と別コンテナになった場合、コンテナが一段と判定された場合出力する。 前の項目のコンテナに対する layoutName > layoutName
				 * を見て分割タイプであれば*以外（階層定義出ない場合）で、前の項目のコンテナの layoutName >
				 * layoutName（テーブル定義）と、今回の layoutName > layoutName が
				 * 異なる場合は出力する。
				 */
				String current_containerName = getContainerName(name);
					if (StringUtils.isNotBlank(prev_containerName) && !prev_containerName.equals(current_containerName)) {

						String previous_layoutName = getLayoutName(modelId, prev_containerName, con);
						String layoutName = getLayoutName(modelId, current_containerName, con);
						String previous_direction = con.getLayoutValue(modelId, previous_layoutName,
								"model/displayitemgroup/@separate1");

						if (previous_direction != null && ropt.getValue("OPTION_model_displayitemgroup_separate1_2_value")
										.equals(previous_direction) && previous_layoutName != null && previous_layoutName.startsWith("*")
										&& !previous_layoutName.equals(layoutName)) {

							int addCount = 0;
							// Each non-empty group goes into the base-tab Panel of the first item
							// found inside it, else directly into the group. Empty groups are
							// skipped, and the whole map, empty groups included, is cleared once
							// any group is placed.
							for (Panelgroup panelgroup4separate_ : panelgroup4separateMap.values()) {

								if(panelgroup4separate_.sizePanel() == 0)
									continue;

								Panel target__ = null;
								Find_Target_Panel:
									for (Panel panel__ : panelgroup4separate_.getPanel()) {
										for (Displaymodel dmodel__ : AppSchemaUtil.findDisplaymodel(panel__)) {
											for (IDisplaymodelChoice idc__ : dmodel__.getContent()) {
												if (idc__ instanceof Displayitemgroup) {
													Displayitemgroup ditemg__ = (Displayitemgroup) idc__;
													for (IDisplayitemgroupChoice idigc__ : ditemg__.getContent()) {
														if (idigc__ instanceof Displayitem) {
															Displayitem ditem__ = (Displayitem) idigc__;
															String name__ = ditem__.getName();
															String label__ = Utils.getModelitemLabelIncludingLayout(modelId, name__, con);
															target__ = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label__, ">"));
															if (target__ != null) {
																break Find_Target_Panel;
															}
														}
													}
												}

												if (idc__ instanceof Displayitem) {
													Displayitem ditem__ = (Displayitem) idc__;
													String name__ = ditem__.getName();
													String label__ = Utils.getModelitemLabelIncludingLayout(modelId, name__, con);
													target__ = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label__, ">"));
													if (target__ != null) {
														break Find_Target_Panel;
													}
												}
											}
										}
									}

								if (target__ != null) {
									target__.addContent(panelgroup4separate_);
								} else {
									addPanelgroup(modelId, displaymodelgroup, panelgroup4separate_, con);
								}
								addCount++;
							}
							if (addCount > 0) {
								panelgroup4separateMap.clear();
							}
						}
					}

				// This is equivalent to "the container changed"; prev_containerName tracks the
				// last container.
				if (prev_containerName == null
						|| (prev_containerName != null && !prev_containerName
								.equals(containerName))) {
					prev_containerName = containerName;
				}
				// A newly created tab Panel receives the current model, marked useTab so that the
				// flushes, which skip tab models, leave it in place.
				if (_panel != null && _panel.sizeContent() == 0) {
					displaymodel.setUseTab(true);
					_panel.addContent(displaymodel);
				}
			}
		}

		// This is the fallback when no container item applied the data owner settings.
		if (isDataAuthoritySet == false) {
			if (useWizard && num == 1 || !useWizard) {
				/** データオーナー設定を評価します */
				setDataAuthority(modelId, con, num, displaymodel, method);

				isDataAuthoritySet = true;
			}
		}

		// Groups built for tab layouts are placed after all items, in insertion order. Each goes
		// under the base-tab Panel with the same key, or else directly into the group.
		if (tabMap != null && tabMap.size() > 0) {

			for (String layoutName_ : tabMap.keySet()) {
				Panelgroup panelgroup = tabMap.get(layoutName_);

				Panel panel4BaseTab = panel4BaseTabNameAndPanelMap.get(layoutName_);
				if (panel4BaseTab == null) {
					addPanelgroup(modelId, displaymodelgroup, panelgroup, con);
				} else {
					panel4BaseTab.addContent(panelgroup);
				}
			}
		}

		/**
		 * 最後のPanelgroupに対して、Divisionが未分割となっている要素を設定します。
		 */
		boolean alreadySetDisplaymodelFlag = false;

		// This is non-null only when the last item used a separate Panelgroup; the final model is
		// appended there as its last Panel.
		if(panelgroup4separate!=null){
			/** panelgroup4separateマップの最後のPanelオブジェクトの末尾にdisplaymodelを追加します。 */
			boolean alreadySetFlag = isIncludeDisplaymodelInPanelGroup(panelgroup4separate, displaymodel);
			if(!alreadySetFlag){
				final Panel panel_in = new Panel();
				panel_in.addContent(displaymodel);
				panelgroup4separate.addPanel(panel_in);

				alreadySetDisplaymodelFlag = true;
			}
		}

		// The remaining separate groups are attached here. The check also detects whether the
		// final model already sits in one, so it is not added again below.
		for (String label_ : panelgroup4separateMap.keySet()) {
			Panelgroup panelgroup4separate_ = panelgroup4separateMap
					.get(label_);

			boolean alreadySetFlag = false;

			if(!alreadySetDisplaymodelFlag){
				/** panelgroup4separateマップの最後のPanelオブジェクトの末尾にdisplaymodelを追加します。 */
				alreadySetFlag = isIncludeDisplaymodelInPanelGroup(panelgroup4separate_, displaymodel);
				if(alreadySetFlag){
					alreadySetDisplaymodelFlag = true;
				}
			}

			/** BaseTabに登録されているか、View直下に登録されているかを確認します */
			Panel panel4BaseTab = panel4BaseTabNameAndPanelMap.get(StringUtils.substringBefore(label_, ">"));
			if (panel4BaseTab == null) {
				addPanelgroup(modelId, displaymodelgroup, panelgroup4separate_, con);
			} else {
				panel4BaseTab.addContent(panelgroup4separate_);
			}
		}

		/**
		 *
		 * タブに対応するPanelオブジェクトにdisplaymodelオブジェクトを設定します。
		 * 設定できなかった場合は登録されなかった扱いとします。
		 *
		 */
		if (!alreadySetDisplaymodelFlag && displaymodel != null
				&& displaymodel.sizeContent() > 0
				&& !displaymodel.getUseTab()) {
			if(displaymodelgroup!=null){
				filenameSuffixCount++;
				boolean doneFlag = setDisplaymodelToPanel4BaseTab(modelId, method, panel4BaseTabNameAndPanelMap,
								displaymodel,
								displaymodelgroup,
								/** 記憶用連番を渡します。 */
								filenameSuffixCount,
								con);

				if (!doneFlag) {
                    /** 登録されなかった場合は、1ずれるので補正します。 */
                    filenameSuffixCount--;
				
					// 既に登録済みか判定をします。
					boolean isExist = false;
					// This avoids a second copy when the model already sits inside a base-tab
					// Panel.
					for (String pname : panel4BaseTabNameAndPanelMap.keySet()) {
						Panel __panel = panel4BaseTabNameAndPanelMap.get(pname);
						if (isExistDisplaymodelInPanel(__panel, displaymodel)) {
							isExist = true;
							break;
						}
					}

					if (isExist == false) {
						displaymodelgroup.addContent(displaymodel);
					}
				}
			}else{
				// With no group, the model goes on the panel, or into the split Column next to the
				// map.
				if(column==null){
					panel.addContent(displaymodel);
				}else{
					final Panel p4model = new Panel();
					p4model.addContent(displaymodel);
					column.addPanel(p4model);
				}
			}
		}
		panelgroup4separateMap.clear();
        
        // Base-tab groups are attached last, and only those that hold panels.
        if(panelgroup4BaseTabMap.size() > 0 && displaymodelgroup!=null){
            for(Panelgroup panelgroup4BaseTab : panelgroup4BaseTabMap.values()){
                if(panelgroup4BaseTab.sizePanel()>0){
                    addPanelgroup(modelId, displaymodelgroup, panelgroup4BaseTab, con);
                }
            }
        }

		/**
		 * 外部キーモデルの一覧を詳細画面からコピー画面に設定します。
		 */
		/** Copy処理対応項目一覧 */
		Set<String> specialCode4CopySet = null;
		
		Panelgroup __targetPanelGroup = null;
		
		// For copy, foreign-key lists whose parent presentation enables conditionForCopy are
		// copied from the show screen. Their ids are recorded so the update-list loop skips them.
		// The name of the last returned Panelgroup is passed to setForeignKeyUpdateList.
		if ("copy".equals(method)) {
			/** 外部キーとなるデータモデルIDの一覧を取得します。 */
			final String[] fmodelIds = Utils.getForeignKeyModels(modelId, con);
			if (ArrayUtils.isNotEmpty(fmodelIds)) {
				for (String fmodelId : fmodelIds) {
					if (Utils.isSelectedValue(con.getModelValue(fmodelId,
							"presentation[@idref=parent]/layout/panel/@conditionForCopy"))) {
						if (specialCode4CopySet == null) {
							specialCode4CopySet = new HashSet<String>();
						}
						specialCode4CopySet.add(fmodelId);
						__targetPanelGroup = setForeignKeyListFromShowScreenToCopyScreen(modelId,
								fmodelId, con, displaymodelgroup, project);
					}
				}
			}
		}

		/** 外部キーとなるデータモデルIDの一覧を取得します。 */
		final String[] fmodelIds = getUpdateListForeignKeyModel(modelId, con);
		if (ArrayUtils.isNotEmpty(fmodelIds)) {
			for (String fmodelId : fmodelIds) {
				if (specialCode4CopySet != null) {
					if (specialCode4CopySet.contains(fmodelId)) {
						/** スキップします。 */
						continue;
					}
				}
				if (Utils.isSelectedValue(con.getModelValue(fmodelId,
						"action/@showListPage"))) {
					setForeignKeyUpdateList(modelId, fmodelId, method, num,
							con, displaymodelgroup, 
							__targetPanelGroup!=null?__targetPanelGroup.getName():null, project);
				}
			}
		}

		// Lower links are skipped on smartphones. For wizards, a cancel model and a wizard model
		// are built, as for the upper links at 172.
		if (!Utils.isSmartPhone(modelId, con) && Utils.isLinkPosition(modelId, con, method, "lower")
				&& !isSetWizardLinkLower) {
			displaymodel = new Displaymodel();
			displaymodel.setNooutput(true);

			setUseFieldSet(modelId, con, displaymodel);

			if (isInsertHTMLBeforeLink(modelId, con)) {
				setInsertHTML(modelId, con, displaymodel);
			}
			
			if (useWizard) {
				setLinksForEditWizardCancel(modelId, con, num, method, displaymodel);
			} else if ("copy".equals(method)) {
				setLinksForCopyEditCancel(modelId, method, num, con, displaymodel);
			} else {
				setLinksForEditHasDisplaymodelCancel(modelId, method, num, con, displaymodel);
			}

			/** Linkオブジェクトを追加します。 */
			displaymodel.addContent(getPrintLink(modelId, con, method));
			displaymodelgroup.addContent(displaymodel);

			if (useWizard) {
				displaymodel = new Displaymodel();
				displaymodel.setNooutput(true);

				setUseFieldSet(modelId, con, displaymodel);

				if (isInsertHTMLAfterLink(modelId, con)) {
					setInsertHTML(modelId, con, displaymodel);
				}
				
				setLinksForEditWizardWizard(modelId, con, num, wizardLabel, method, displaymodel);
				displaymodelgroup.addContent(displaymodel);
			}
		}

		// The group goes on the panel, or into the split Column as a Panel beside the map.
		if (displaymodelgroup != null) {
			if(column==null){
				panel.addContent(displaymodelgroup);
			}else{
				final Panel p4model = new Panel();
				p4model.addContent(displaymodelgroup);
				column.addPanel(p4model);
			}
		}

		// A map without a split layout goes after the content, in its own Column of three Panels:
		// map, description and an empty Panel.
		if (isMapviewDefined && column==null) {
			final Column map_cols = new Column();
	        final Panel panel_map = new Panel();
	        final Panel panel_desc = new Panel();
	        final Panel panel_dummy = new Panel();
	        
	        /** 地図表示を評価します。 */
			setDisplaymapForEdit(modelId, num, con, panel_map);
				
	        /** mapviewの説明文を追加します。 */
			panel_desc.addContent(getMapviewDescription(modelId, con));

	        map_cols.addPanel(panel_map);
	        map_cols.addPanel(panel_desc);
	        map_cols.addPanel(panel_dummy);
	        
	        /** 区切りコンポーネントを追加します。 */
	        panel.addContent(map_cols);
		}
	}

	protected static void addPanelgroup(String modelId, Displaymodelgroup displaymodelgroup, Panelgroup panelgroup, ElementContainer con) {
		addPanelgroup(modelId, displaymodelgroup, panelgroup, con, null);
	}

	protected static void addPanelgroup(String modelId, Displaymodelgroup displaymodelgroup, Panelgroup panelgroup, ElementContainer con, String debugmsg) {
		boolean d = false;

		int countOfItems = 0;
		for (Panel panel : panelgroup.getPanel()) {
			countOfItems += panel.sizeContent();
		}
		// A panelgroup whose panels are all empty is never added.
		if (countOfItems == 0) {
			return;
		}
		// case1. collect the container names of the multiple displaymodels in the panelgroup
		List<String> list = new ArrayList<String>();
		List<Integer> olist = new ArrayList<Integer>();
		for (Panel panel : panelgroup.getPanel()) {
			if (panel.sizeContent() != 0) {
				for (IPanelChoice ipc : panel.getContent()) {
					if (ipc instanceof Displaymodel) {
						Displaymodel dmodel = (Displaymodel) ipc;
						if (dmodel.getMultiple()) {
							String outputfilename = dmodel.getOutputfilename();
							if (!StringUtils.isBlank(outputfilename)) {
								// The container name is everything after the first underscore,
								// which must not be the first character. For example,
								// "editFoo_addr" gives "addr" and "editFoo_after_addr" gives
								// "after_addr".
								int ptr = outputfilename.indexOf("_");
								if (ptr > 0) {
									String contname = outputfilename.substring(ptr + 1);
									list.add(contname);
									collectOrderInfo(modelId, dmodel, olist, con);
								}
							}
						}
					}
				}
			}
		}

		// Reversing means the containers from the last panel are matched first.
		Collections.reverse(list);

		// get sort order
		boolean isMatch = false;
		int index = 0;
		List<Integer> olistAfterContainer = null;

		// When the key for this modelId is present and its value is not "order",
		// olistAfterContainer stays null, collectOrderInfo ignores it, and a match always inserts
		// just after the matched displaymodel.
		String key = "jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.addPanelgroup.appendtype";
		key = key + "." + modelId;
		if (compatibilityManager.containsKey1(key)) {
			String value = compatibilityManager.getStringValue(key);
			if ("order".equals(value)) {
				olistAfterContainer = new ArrayList<Integer>();
			}
		} else {
			olistAfterContainer = new ArrayList<Integer>();
		}

		for (String s : list) {
			index = 0;
			for (IDisplaymodelgroupChoice idmg : displaymodelgroup.getContent()) {
				if (idmg instanceof Displaymodel) {
					Displaymodel dmodel = (Displaymodel) idmg;
					String outputfilename = dmodel.getOutputfilename();
					if (StringUtils.isBlank(outputfilename)) {
						continue;
					}
					int ptr = outputfilename.indexOf("_");
					if (ptr > 0) {
						String contname = outputfilename.substring(ptr + 1);
						// Only "after_" displaymodels, as built by getContainerDisplaymodel with
						// isContainer false, can match a container; "editFoo_after_addr" matches
						// "addr".
						if (contname.startsWith("after_")) {
							contname = contname.substring("after_".length());
							if (s.equals(contname)) {
								isMatch = true;
								collectOrderInfo(modelId, dmodel, olistAfterContainer, con);
								break;
							}
						}
					}
				}
				index++;
			}
		}

		if (!isMatch) {
			// case2.
			// collect the max order of items in panelgroup, skipping displaymodels whose idref ends with "_lp"
			List<Integer> olistInPanelgroup = new ArrayList<Integer>();
			for (Panel panel : panelgroup.getPanel()) {
				if (panel.sizeContent() != 0) {
					for (IPanelChoice ipc : panel.getContent()) {
						if (ipc instanceof Displaymodel) {
							Displaymodel dmodel = (Displaymodel) ipc;
							String did = dmodel.getIdref();
							if (did == null || (!did.endsWith("_lp"))) {
								collectOrderInfo(modelId, dmodel, olistInPanelgroup, con);
							}
						}
					}
				}
			}

			// collectOrderInfo leaves the list sorted ascending, so the last element is the
			// largest order.
			int maxDisplayOrderInPanelgroup = olistInPanelgroup.size() > 0 ? olistInPanelgroup.get(olistInPanelgroup.size() - 1) : 0;

			// This is true exactly when at least one positive display order was collected.
			if (!(olistInPanelgroup.size() == 0 && maxDisplayOrderInPanelgroup == 0)) {
				List<Integer> blocklist = new ArrayList<Integer>();
				for (IDisplaymodelgroupChoice idmg : displaymodelgroup.getContent()) {
					if (idmg instanceof Displaymodel) {
						Displaymodel dmodel = (Displaymodel) idmg;
						List<Integer> _olist = new ArrayList<Integer>();
						collectOrderInfo(modelId, dmodel, _olist, con);
						// The smallest order of this displaymodel, or 0 when its items have none.
						int beginDisplayOrder = _olist.size() > 0 ? _olist.get(0) : 0;
						blocklist.add(beginDisplayOrder);
					} else {
						blocklist.add(0);
					}
				}
				boolean addDoneFlag = false;
				// The panelgroup goes in front of the first displaymodel whose orders start after
				// the panelgroup's highest order. If there is none, it is appended.
				for (int i = 0; i < blocklist.size(); i++) {
					int ptr = blocklist.get(i);
					if (ptr > maxDisplayOrderInPanelgroup) {
						displaymodelgroup.addContent(i, panelgroup);
						addDoneFlag = true;
						break;
					}
				}
				if (!addDoneFlag) {
					displaymodelgroup.addContent(panelgroup);
				}
				return;
			} else {
				displaymodelgroup.addContent(panelgroup);
			}

		} else {
			int addvalue = 0;
			if (olistAfterContainer == null || olistAfterContainer.size() == 0) {
				addvalue = 1; // after
			} else if (olist.get(0) > olistAfterContainer.get(0)) {
				addvalue = 1; // after
			}
			// The position is clamped so addContent never gets an index past the end.
			int ipos = Math.min(index + addvalue, displaymodelgroup.sizeContent());
			displaymodelgroup.addContent(ipos, panelgroup);
		}
	}

	/**
	 * Adds each positive detailDisplayOrder of the displaymodel's items, including nested groups,
	 * and sorts the list ascending. Blank, non-numeric, zero or negative values are skipped, since
	 * NumberUtils.toInt returns 0 on failure. A null list is ignored.
	 */
	private static void collectOrderInfo(String modelId, Displaymodel dmodel, List<Integer> list, ElementContainer con) {
		if (list == null) {
			return;
		}

		for (IDisplaymodelChoice idmc : dmodel.getContent()) {
			if (idmc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idmc;
				// possibly null
				String nstr = con.getModelitemValue(modelId, ditem.getName(), "model/modelitem/@detailDisplayOrder");

				if (StringUtils.isNotBlank(nstr)) {
					int index = NumberUtils.toInt(nstr);
					if (index > 0) {
						list.add(index); // ascend order
					}
				}
			} else if (idmc instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idmc;
				collectOrderInfo(modelId, ditemg, list, con);
			}
		}

		Collections.sort(list);
	}

	/**
	 * Recursive step for nested item groups; it adds to and sorts the same list.
	 */
	private static void collectOrderInfo(String modelId, Displayitemgroup ditemg, List<Integer> list, ElementContainer con) {
		for (IDisplayitemgroupChoice idmc : ditemg.getContent()) {
			if (idmc instanceof Displayitem) {
				Displayitem ditem = (Displayitem) idmc;
				// possibly null
				String nstr = con.getModelitemValue(modelId, ditem.getName(), "model/modelitem/@detailDisplayOrder");
				if (StringUtils.isNotBlank(nstr)) {
					int index = NumberUtils.toInt(nstr);
					if (index > 0) {
						list.add(index); // ascend order
					}
				}
			} else if (idmc instanceof Displayitemgroup) {
				Displayitemgroup _ditemg = (Displayitemgroup) idmc;
				collectOrderInfo(modelId, _ditemg, list, con);
			}

		}

		Collections.sort(list);
	}

	public static void setDisplaymapForEdit(String modelId, int wizNum, ElementContainer con, Panel panel) {
		boolean isDisplayMap = false;
		//
		// get latitude item
		for (String name : con.getModelitemNames(modelId)) {
			// The map is shown when a latitude item has no wizard, or its wizard equals wizNum. A
			// non-numeric wizard value never matches.
			if ("latitude".equals(IType.getIType(con.getModelitemValue(modelId, name, "presentation/displaymap/item")))) {
				//
				// check wizard
				String wizard = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
				if (StringUtils.isBlank(wizard)) { // not wizard
					isDisplayMap = true;
					break; // break for()
				}

				try {
					if (wizNum == Integer.valueOf(wizard)) {
						isDisplayMap = true;
						break; // break for()
					}
				} catch (NumberFormatException e) {
					// not a number: ignore
				}
			}
		}

		if (isDisplayMap) {
			setDisplaymapForCondition(modelId, con, true, panel); // edit
		}
	}

	public static void setLinksForCopyEditCancel(String modelId, String method, int num, ElementContainer con, Displaymodel displaymodel) {
		setSendCancelLink(modelId, method, num, con, displaymodel);
	}

	public static final String[] getUpdateListForeignKeyModel(String modelId, ElementContainer con) {
		// model/foreignkey/display/@tabposition属性を見て DMODELGROUP 順位を決定する
		List<String> fmodelIds = new ArrayList<String>();

		Set<String> processedModelIdSet = new HashSet<String>();

		Map<Integer, String> sortOrderForeignModelId = new TreeMap<Integer, String>();
		for (String fmodelId : Utils.getForeignKeyModels(modelId, con)) {
			if (!Utils.isUpdateListPage(fmodelId, con)) {
				continue;
			}
			// foreign key search
			if (!Utils.isUpdateListForForeignmodel(fmodelId, con)) {
				continue;
			}

			if (processedModelIdSet.contains(fmodelId)) {
				continue;
			}

			if (!con.existsKeyInModel(fmodelId, "model/foreignkey/display/@tabposition")) {
				continue; // for()
			}

			String _value = con.getModelValue(fmodelId, "model/foreignkey/display/@tabposition");
			if (StringUtils.isNotBlank(_value)) {
				// Entries look like "Order:2" or "Order:x:3". The first part is the model id. The
				// number is the text after the first colon, or after the second colon when there
				// is one. Only entries naming modelId with a number above 0 count.
				String[] tokens = _value.split(",");
				for (String token : tokens) {
					token = token.trim();
					int ptr = token.indexOf(":");
					if (ptr > 0) {
						String mid = token.substring(0, ptr).trim();
						String rest = token.substring(ptr + 1);
						if (mid != null && mid.equals(modelId)) {
							int ptr2 = rest.indexOf(":");
							String idx;
							int tmp;
							if (ptr2 > 0) {
								idx = rest.substring(ptr2 + 1);
								tmp = NumberUtils.toInt(idx);
								if (tmp > 0) {
									// The TreeMap keeps positions ascending. If two models share a
									// position, the later one replaces the earlier one.
									sortOrderForeignModelId.put(tmp, fmodelId);
									processedModelIdSet.add(fmodelId);
								}
							} else {
								idx = rest;
								tmp = NumberUtils.toInt(idx);
								if (tmp > 0) {
									sortOrderForeignModelId.put(tmp, fmodelId);
									processedModelIdSet.add(fmodelId);
								}
							}
						}
					}
				}
			}
		}

		// set keys sorted in ascending order
		fmodelIds.addAll(sortOrderForeignModelId.values());

		// Eligible foreign models without a tab position are appended after the positioned ones,
		// in the order getForeignKeyModels returns them.
		for (String fmodelId : Utils.getForeignKeyModels(modelId, con)) {
			if (fmodelIds.contains(fmodelId)) {
				continue;
			}
			if (!Utils.isUpdateListPage(fmodelId, con)) {
				continue;
			}
			// foreign key search
			if (!Utils.isUpdateListForForeignmodel(fmodelId, con)) {
				continue;
			}

			if (processedModelIdSet.contains(fmodelId)) {
				continue;
			}
			fmodelIds.add(fmodelId);
			processedModelIdSet.add(fmodelId);
		}

		return fmodelIds.toArray(new String[] {});
	}

	/**
	 * "addr/zip" gives "addr". A name without "/" gives null, and a null name throws.
	 */
	public static String getContainerName(String name) {
		if (!name.contains("/")) {
			return null;
		}
		return StringUtils.substringBefore(name, "/");
	}

	public static String[] getContainerNames(String modelId, ElementContainer con) {
		List<String> containerNames = new ArrayList<String>();

		String previousContainerName = "";
		for (String name : con.getModelitemNames(modelId)) {
			String containerName = getContainerName(name);
			// Only consecutive repeats are dropped. For names addr/a, addr/b, tel/c, addr/d the
			// result is addr, tel, addr.
			if (StringUtils.isNotBlank(containerName) && !containerName.equals(previousContainerName)) {
				containerNames.add(containerName);
				previousContainerName = containerName;
			}
		}
		return containerNames.toArray(new String[] {});
	}

	public static Displaymodel getContainerDisplaymodel(String modelId, ElementContainer con, String containername, String method, int wizNum, boolean isContainer) {
		String capid = Utils.getCapid(modelId);

		StringBuilder outputfilename = new StringBuilder();
		// The name is method + capid, then "P" + wizNum for wizard models, then "_", then "after_"
		// when isContainer is false, then the container name. For example, "edit" + "Foo" gives
		// "editFoo_addr" or "editFooP2_after_addr".
		outputfilename.append(method + capid);

		if (Utils.isWizardModel(modelId, con)) {
			outputfilename.append("P");
			outputfilename.append(wizNum);
		}

		outputfilename.append("_");
		if (!isContainer) {
			outputfilename.append("after_");
		}
		outputfilename.append(containername);

		Displaymodel displaymodel = new Displaymodel();
		displaymodel.setOutputfilename(outputfilename.toString());

		if (isContainer) {
			displaymodel.setMultiple(true);
		}

		// useFieldSet
		setUseFieldSet(modelId, con, displaymodel);

		// displayitemgroup
		String layoutName = getLayoutName(modelId, containername, con);
		String gropLayout = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@useFieldSet");
		// The group layout and folding are set only when useFieldSet equals the configured option
		// value.
		if (StringUtils.isNotBlank(gropLayout) && gropLayout.equals(ropt.getValue("OPTION_model_displayitemgroup_useFieldSet_3_value"))) {
			displaymodel.setGroupLayout(gropLayout);
			setFolded(modelId, layoutName, displaymodel, con);
		}

		return displaymodel;
	}

	public static boolean isIncludeDisplaymodelInPanelGroup(Map<String, Panelgroup> panelgroup4separateMap, Displaymodel displaymodel) {
		for (Panelgroup panelgroup : panelgroup4separateMap.values()) {
			boolean b = isIncludeDisplaymodelInPanelGroup(panelgroup, displaymodel);
			if (b) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Panel 内に既に出力ファイル名が同じのdisplaymodelが含まれっている場合<br/>
	 * true を返す
	 */
	public static boolean isIncludeDisplaymodelInPanelGroup(Panelgroup panelgroup4separate, Displaymodel displaymodel) {
		boolean alreadySetFlag = false;
		if (panelgroup4separate != null && displaymodel != null) {
			Panel[] panels_ = panelgroup4separate.getPanel();
			for (Panel panel_ : panels_) {
				IPanelChoice[] panel_ins_ = panel_.getContent();
				for (IPanelChoice panel_in_ : panel_ins_) {
					if (panel_in_ instanceof Displaymodel) {
						Displaymodel displaymodel_ = (Displaymodel) panel_in_;
						String outputfilename = displaymodel_.getOutputfilename();
						if (outputfilename != null && outputfilename.equals(displaymodel.getOutputfilename())) {
							alreadySetFlag = true;
							// This break leaves only the inner loop, but the flag stays true for
							// the return. A null argument gives false.
							break;
						}
					}
				}
			}
		}
		return alreadySetFlag;
	}


	/**
	 * Builds the Displayitem for one model item on the screen for the given method ("insert",
	 * "copy", "update" or another value). It returns null for flow status search items. Many later
	 * steps overwrite what earlier ones set, so the order of the steps decides the result. For
	 * example, the hidden check near the end must stay after the type logic.
	 */
	public static Displayitem getDisplayitem(final String modelId, final String name, final String method,
			final int wizNum, final ElementContainer con, final Project project)
	{
		// フローのステータス検索項目は対象外とする
		if(Utils.isFlowStatusSearch(modelId, name, con))
		{
			// Callers must handle a null result. No Displayitem is produced for this item.
			return null;
		}

		Displayitem displayitem = new Displayitem();
		displayitem.setName(name);

		// レイアウトのみの場合
		boolean isLayoutOnly = Utils.isLayoutOnly(modelId, name, con);
		// A layout-only item returns early. It carries only the name, layoutid,
		// displaylabel=false, valign "top" and possibly type "hidden". None of the settings below
		// apply to it.
		if(isLayoutOnly)
		{
			String layoutid = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@layoutid");
			displayitem.setLayoutid(layoutid);
			displayitem.setDisplaylabel(false);
			displayitem.setValign("top");

			if(Utils.isHidden(modelId, name, method, con))
				displayitem.setType("hidden");

			return displayitem;
		}

		// ラベル名・ラベルスタイル
		String labelname = Utils.getLabelName(modelId, name, con, "Show");
		if (StringUtils.isNotBlank(labelname))
		{
			displayitem.setLabelname(labelname);
		}
		String labelstyle = Utils.getLabelStyle(modelId, name, con, "Show");
		if (StringUtils.isNotBlank(labelstyle))
		{
			displayitem.setLabelstyle(labelstyle);
		}

		// サイズ
		try
		{
			// Integer.valueOf throws NumberFormatException for null, empty and non-numeric text
			// alike. In each of those cases size is left unset.
			displayitem.setSize(Integer.valueOf(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@size")
			));
		}
		catch(NumberFormatException e)
		{
			// 数値でない場合は設定しない
		}

		// アクション
		setActionAttributeInDisplayitem(project, modelId, name, con, displayitem, new ArrayList<>());

		// ラベル表示の要否設定
		if(isDisplayLabelHidden(modelId, name, con))
		{
			displayitem.setDisplaylabel(false);
		}

		// ラベルのみラベル横幅が入力されている場合有効とする
		String labelwidth = Utils.createProperWidthHeightString(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@labelwidth"));
		if(StringUtils.isNotBlank(labelwidth))
		{
			displayitem.setLabelwidth(labelwidth);
		}
		// データの横幅が入力されている場合有効とする
		String width = Utils.createProperWidthHeightString(con.getModelitemValue(modelId, name, "presentation/displayitem/@width"));
		if(StringUtils.isNotBlank(width))
		{
			displayitem.setWidth(width);
		}
		// ラベルのみラベル高さが入力されている場合有効とする
		String labelheight = Utils.createProperWidthHeightString(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@labelheight"));
		if(StringUtils.isNotBlank(labelheight))
		{
			displayitem.setLabelheight(labelheight);
		}
		// データの高さが入力されている場合有効とする
		String height = Utils.createProperWidthHeightString(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@height"));
		if(StringUtils.isNotBlank(height))
		{
			displayitem.setHeight(height);
		}

		// ヘッダー項目の配置
		String thalign = Utils.getThAlign(modelId, name, con);
		if(StringUtils.isNotBlank(thalign))
		{
			displayitem.setThalign(thalign);
		}
		String thvalign = Utils.getThVAlign(modelId, name, con);
		if(StringUtils.isNotBlank(thvalign))
		{
			displayitem.setThvalign(thvalign);
		}

		// 詳細タイプ
		final String detailType = Utils.getDetailType(modelId, name, con);

		// 項目の配置(align, valign)。参照の選択肢､読み取り専用
		if (!con.existsKeyInModelitem(modelId, name,
				"presentation/displayitem/@alignForEdit"))
		{
			// Without an alignForEdit key, align and valign are copied only for master/store
			// reference check/radio items or items read-only on edit. Other items keep the
			// Displayitem defaults.
			if ("special-masterref-check".equals(detailType) || "special-masterref-radio".equals(detailType)
					|| "special-storeref-check".equals(detailType) || "special-storeref-radio".equals(detailType)
					|| Utils.isReadonlyForEdit(modelId, name, method, wizNum, con))
			{
				String align = Utils.getAlign(modelId, name, con);
				if(StringUtils.isNotBlank(align))
				{
					displayitem.setAlign(align);
				}
				String valign = Utils.getVAlign(modelId, name, con);
				if(StringUtils.isNotBlank(valign))
				{
					displayitem.setValign(valign);
				}
			}
		}
		else
		{
			// An explicit alignForEdit value wins. If it normalizes to blank, the same
			// reference/read-only fallback as above applies. valignForEdit is read only when the
			// alignForEdit key exists.
			String align = Utils.getAlignValue(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@alignForEdit"));
			if(StringUtils.isNotBlank(align))
			{
				displayitem.setAlign(align);
			}
			else if ("special-masterref-check".equals(detailType) || "special-masterref-radio".equals(detailType)
					|| "special-storeref-check".equals(detailType) || "special-storeref-radio".equals(detailType)
					|| Utils.isReadonlyForEdit(modelId, name, method, wizNum, con))
			{
				align = Utils.getAlign(modelId, name, con);
				if(StringUtils.isNotBlank(align))
				{
					displayitem.setAlign(align);
				}
			}

			String valign = Utils.getVAlignValue(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@valignForEdit"));
			if(StringUtils.isNotBlank(valign))
			{
				displayitem.setValign(valign);
			}
			else if ("special-masterref-check".equals(detailType) || "special-masterref-radio".equals(detailType)
					|| "special-storeref-check".equals(detailType) || "special-storeref-radio".equals(detailType)
					|| Utils.isReadonlyForEdit(modelId, name, method, wizNum, con))
			{
				valign = Utils.getVAlign(modelId, name, con);
				if(StringUtils.isNotBlank(valign))
				{
					displayitem.setValign(valign);
				}
			}
		}

		// カーソル位置
		String cursorPosition = Utils.getCursorPosition(con.getModelitemValue(modelId, name,
				"presentation/displayitem/@cursorPosition"));
		// Only "right" is written. Any other cursor position leaves the attribute at its default.
		if("right".equals(cursorPosition))
		{
			displayitem.setCursorPosition("right");
		}

		// labelnowrap becomes true when the key is absent. When the key is present, it becomes
		// true only if its value counts as selected, so an unselected value leaves the Displayitem
		// default.
		if (!con.existsKeyInModelitem(modelId, name,
				"presentation/displayitem/@labelnowrap"))
		{
			displayitem.setLabelnowrap(true);
		}
		if(Utils.isSelectedValue(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@labelnowrap")))
		{
			displayitem.setLabelnowrap(true);
		}

		// 表示オプション
		if(Utils.isSelectedValue(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@nowrap")))
		{
			displayitem.setNowrap(true);
		}

		// クラス
		String valueClass = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@valueClass");
		if(StringUtils.isNotBlank(valueClass))
		{
			displayitem.setValueClass(valueClass);
		}

		// 文字数最大長
		try
		{
			displayitem.setMaxlength(Integer.valueOf(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@inputmaxlength")
			));
		}
		catch(NumberFormatException e)
		{
			// 数値でない場合は設定しない
		}

		// ツールチップ
		String tipslabel = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@tipslabel");
		String tipslabelForUpdate = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@tipslabelForUpdate");
		// Methods other than insert, copy and update get no tipslabel at all. Copy shares the
		// insert settings.
		if(!"insert".equals(method) && !"copy".equals(method))
		{
			if("update".equals(method))
			{
				// update 更新画面の場合
				// ラベル入力が無く、「ヘルプボタンにより実装する」が選択されている場合 __jfc_helpicon へ置換する
				if(StringUtils.isBlank(tipslabelForUpdate))
				{
					// When the item has no label, the project-wide help button setting turns the
					// tip into the "__jfc_helpicon" marker.
					boolean useHelpIcon = Utils.isSelectedValue(con.getProjectValue("project/customize/@helpButtonType"));
					if(useHelpIcon)
					{
						tipslabelForUpdate = "__jfc_helpicon";
					}
				}

				if (StringUtils.isNotBlank(tipslabelForUpdate))
				{
					displayitem.setTipslabel(tipslabelForUpdate);
				}
			}
		}
		else
		{
			// insert or copy 挿入画面又は複製画面の場合
			// ラベル入力が無く、「ヘルプボタンにより実装する」が選択されている場合 __jfc_helpicon へ置換する
			if(StringUtils.isBlank(tipslabel))
			{
				boolean useHelpIcon = Utils.isSelectedValue(con.getProjectValue("project/customize/@helpButtonType"));
				if(useHelpIcon)
				{
					tipslabel = "__jfc_helpicon";
				}
			}

			if (StringUtils.isNotBlank(tipslabel))
			{
				displayitem.setTipslabel(tipslabel);
			}
		}

		// displayitem/@type textarea,rtextarea
		if("textarea".equals(IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type")))
			|| "rtextarea".equals(IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type")))
		){
			setTextAreaRowAndCols( modelId,  name,  displayitem,  con);
		}

		// タイプ (/presentation/displayitem/@type)
		// ただし、insert, copy で auto, branch 指定の場合、
		// あるいは constraint target hidden の場合は hidden とする
		if((!("insert".equals(method) || "copy".equals(method)) || AppSchemaUtil.hasChildPart(name)
			|| !(Utils.isAutoId(modelId, name, con) || Utils.isBranchId(modelId, name, con)))
			&& !Utils.isConstraintTargetHidden(modelId, name, wizNum, con))
		{
			// count 型は除外
			if(!Utils.isDisplayitemType(modelId, name, con, "count"))
			{
				String type = getType(modelId, name, con);
				if(StringUtils.isNotBlank(type))
				{
					// モデル上の updatePermission 指定も対象とする
					String updatePermission = con.getModelitemValue(modelId, name, "model/modelitem/@updatePermission");

					if(Utils.isHidden(modelId, name, method, con))
					{
						displayitem.setType("hidden");
					}
					else
					{
						// textarea, rtextarea は文字列型または参照の場合のみ設定する
						if(!("textarea".equals(type) || "rtextarea".equals(type)) || Utils.isStringTypeOrLookup(modelId, name, con))
						{
							displayitem.setType(type);
						}

						// textarea2label 指定時、読み取り専用または更新権限指定がある場合は pre タグを使う
						if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@textarea2label"))
								&& (Utils.isReadonlyForEdit(modelId, name, method, wizNum, con)
										|| StringUtils.isNotBlank(updatePermission)))
						{
							displayitem.setUsePreTag(true);
						}
					}
				}
				else
				{
					// マスタ/ストア参照の場合、type 属性は指定なし
					setRelationSearchTypeNumber(modelId, name, displayitem, con);
				}
			}
		}
		else
		{
			displayitem.setType("hidden");
		}

		// 数値フォーマット
		String numberformat = Utils.getNumberFormat(modelId, name, con);
		if(StringUtils.isNotBlank(numberformat))
		{
			// number 型、ストア参照以外の場合は warning を出力しておく(hidden の場合は除く)
			if ("number".equals(displayitem.getType())
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref"))
			{
				displayitem.setNumberformat(numberformat);
			}
			else if(Utils.isDetailType(modelId, name, con, "special-storeref-ref") ||
				"hidden".equals(displayitem.getType()))
			{
				;// skip
			}
			else
			{
				// warn
				log.warn(
					rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.getDisplayitem.numberformat",
						new Object[]{modelId, name, numberformat}
					)
				);
			}
		}

		// 読み取り専用
		if(Utils.isReadonlyForEdit(modelId, name, method, wizNum, con))
		{
			displayitem.setReadonly(true);
		}

		// 項目の非表示
		if(Utils.isHidden(modelId, name, method, con))
		{
			// Applied again after all the type logic, so an isHidden item always ends up "hidden"
			// whatever type was chosen above.
			displayitem.setType("hidden");
		}

		// ヒント
		if(!"insert".equals(method) && !"copy".equals(method))
		{
			if("update".equals(method))
			{
				// Copy screens use the "insert" tips. Methods other than insert, copy and update
				// get no tips.
				setTips(modelId, name, wizNum, con, "update", displayitem);
			}
		}
		else
		{
			// insert or copy 挿入画面の場合
			setTips(modelId, name, wizNum, con, "insert", displayitem);
		}

		// ツールチップ値
		// ツールチップ内容の改行は<BR>タグへ置換します。
		if(!"insert".equals(method) && !"copy".equals(method))
		{
			if("update".equals(method))
			{
				// 更新画面では tooltipForUpdate を tooltip として出力する
				String tooltip = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@tooltipForUpdate");
				if(StringUtils.isNotBlank(tooltip))
				{
					// 改行を<BR>タグへ置換する
					displayitem.setTooltip(WebStringEncodeUtilities.replaceCR2BRTag(tooltip));
				}
			}
		}
		else
		{
			// insert or copy 挿入画面の場合
			String tooltip = con.getModelitemValue(modelId, name, "presentation/displayitem/@tooltip");
			if(StringUtils.isNotBlank(tooltip))
			{
				// 改行を<BR>タグへ置換する
				displayitem.setTooltip(WebStringEncodeUtilities.replaceCR2BRTag(tooltip));
			}
		}

		// プレースホルダー
		if(!"insert".equals(method) && !"copy".equals(method))
		{
			if("update".equals(method))
			{
				// 更新画面では placeholderForUpdate を placeholder として出力する
				String placeholder = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@placeholderForUpdate");
				if(StringUtils.isNotBlank(placeholder))
				{
					displayitem.setPlaceholder(placeholder);
				}
			}
		}
		else
		{
			// insert or copy 挿入画面の場合
			String placeholder = con.getModelitemValue(modelId, name, "presentation/displayitem/@placeholder");
			if(StringUtils.isNotBlank(placeholder))
			{
				displayitem.setPlaceholder(placeholder);
			}
		}

		// ラベルとデータ表示の配置
		if (Utils.isLabelAlign(modelId, name, con, "column"))
		{
			displayitem.setLabelalign("column");
		}

		// マスタ参照のチェック／ラジオボタン用の列数指定
		if (Utils.isDetailType(modelId, name, con, "special-masterref-check")
			|| Utils.isDetailType(modelId, name, con, "special-storeref-check")
			|| Utils.isDetailType(modelId, name, con, "special-masterref-radio")
			|| Utils.isDetailType(modelId, name, con, "special-storeref-radio")
			|| Utils.isDetailType(modelId, name, con, "special-storeref-ref"))
		{
			try
			{
				displayitem.setColumnsize(Integer.valueOf(
					con.getModelitemValue(modelId, name, "presentation/displayitem/@columnsize")
				));
			}
			catch(NumberFormatException e)
			{
				//ignore
			}
		}

		// autocomplete=false
		if (!Utils.isAutocomplete(con))
		{
			displayitem.setAutocomplete(false);
		}

		// ファイル種類
		if("file".equals(Utils.getDisplayitemType(modelId, name, con)))
		{
			// A hidden item stays hidden. Only visible file items switch to type "file".
			if (!"hidden".equals(displayitem.getType()))
			{
				displayitem.setType("file");
			}
			// The upload path is relative and keyed by model. For example, modelId "customer"
			// gives "../upload_dir/customer".
			displayitem.setPrefixdir("../upload_dir/" + modelId);
			displayitem.setAlttype("image");
			if("embedded".equals(con.getModelitemValue(modelId, name, "presentation/displayitem/pdf/@displaytype")))
			{
				displayitem.setEmbeddedPdf(true);
			}
		}

		// ファイル名・URL のリンク出力
		if(Utils.isDetailType(modelId, name, con, "special-filename")
			|| Utils.isDetailType(modelId, name, con, "special-url")
			|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {

			if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@outputfilename")) {
				if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@outputfilename")))
				{
					displayitem.setOutputfilename(false);
				}
			}

			if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@outputfilenamehref"))
			{
				// hrefに出力する
				if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@outputfilenamehref")))
				{
					displayitem.setOutputfilenamehref(false);
				}
			}

			// URLの値がイメージの値の場合、拡大表示する
			if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@urlImageEnlargeForShowList"))
			{
				displayitem.setUrlImageEnlarge(
						Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@urlImageEnlargeForShowList"))
				);
			}
		}

		// urlImageActive
		// url かストア参照で指定する
		if ((Utils.isDetailType(modelId, name, con, "special-url")
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref"))
				&& con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@urlImageActive"))
		{
			displayitem.setUrlImageActive(Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@urlImageActive")));
		}

		// ｢クリア｣ リンクボタン
		// 編集可能な radio/check/search の参照、またはストア参照の表示が search の場合
		if (!Utils.isReadonlyForEdit(modelId, name, method, wizNum, con)
				&& (Utils.isRelationType(modelId, name, con, "radio")
					|| Utils.isRelationType(modelId, name, con, "check")
					|| Utils.isRelationType(modelId, name, con, "search")
					|| "radio".equals(getRelationDetailType(modelId, name, con))
					|| "check".equals(getRelationDetailType(modelId, name, con))
					|| "search".equals(getRelationDetailType(modelId, name, con)))
				&& Utils.isClear(modelId, name, con)
				|| "search".equals(IType.getIType(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@storerefdisplay"))))
		{
			setClearFlag(modelId, name, displayitem, con);
		}

		// ime
		String ime = Utils.getImeAttribute(modelId, name, con);
		if(StringUtils.isNotBlank(ime))
		{
			displayitem.setIme(ime);
		}

		// onchange
		String onChange = getOnChangeString(project, modelId, name, con);
		if(StringUtils.isNotBlank(onChange))
		{
			displayitem.setOnChange(onChange);
		}
		else if(isRestrictOnChangeAttr(modelId, name, con)) 
		{
			displayitem.setOnChange("submitOnChange(this);");
		}

		// 文字列型の textarea の場合は処理しない
		if(!Utils.isDisplayitemType(modelId, name, con, "textarea")
			|| !Utils.isModelitemType(modelId, name, con, "string"))
		{
			// エンターキーで実行を行う
			String enterKeyAction = Utils.getEnterkeyAction(modelId, name, con);
			if(StringUtils.isNotBlank(enterKeyAction))
			{
				displayitem.setEnterKeyAction(enterKeyAction);
			}
		}

		// displayRoleid
		String displayRoleid = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@displayRoleid");
		// displayRoleid is dropped with a warning when the referenced store item allows text
		// search. Without a relation idref, no text search check is made.
		if(StringUtils.isNotBlank(displayRoleid))
		{
			// ストア参照先の項目が textsearch 指定されている場合は警告を出し、設定しない
			final String rmodelId = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
			final String ritemname = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
			boolean hasTextSearch = false;
			if(StringUtils.isNotBlank(rmodelId))
			{
				hasTextSearch = Utils.isTextSearchAvailable(
					con.getModelitemValue(rmodelId, ritemname, "model/modelitem/@textsearch")
				);
			}

			if(hasTextSearch)
			{
				log.warn(
					rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsCondition2",
						new Object[]{modelId, name, rmodelId, ritemname}
					)
				);
			}
			else
			{
				displayitem.setDisplayRoleid(Utils.isSelectedValue(displayRoleid));
			}
		}

		// ソートボタンタイプ
		String sortbutton = Utils.getSortButtonAttribute(modelId, name, con);
		// A "/" in the name marks an item inside a repeating container. Check-type references
		// there always get sortbutton "none", overriding any configured value.
		if ("check".equals(getRelationDetailType(modelId, name, con)) && name.contains("/"))
		{
			// 繰り返しコンテナ内の check 指定の場合、ソートボタンは非表示とする
			displayitem.setSortbutton("none");
		}
		else if(StringUtils.isNotBlank(sortbutton))
		{
			displayitem.setSortbutton(sortbutton);
		}

		//  日付書式
		String dateformatForEdit = getDateformat(project, modelId, name, con);
		// The date format, and the time select input derived with it, apply only to date, dateTime
		// and time items or store reference items. A format on other types is ignored.
		if(StringUtils.isNotBlank(dateformatForEdit)
			&& (Utils.isModelitemType(modelId, name, con, "date")
				|| Utils.isModelitemType(modelId, name, con, "dateTime")
				|| Utils.isModelitemType(modelId, name, con, "time")
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")
				)
			)
		{
			displayitem.setDateformat(dateformatForEdit);
			setTimeSelectInput(modelId, name, displayitem, con);
		}

		// サブフォーマット
		String subformatForEdit = Utils.getSubformat(modelId, name,
				"presentation/displayitem/@subformatForEdit", con);
		if(StringUtils.isNotBlank(subformatForEdit)
			&& (Utils.isModelitemType(modelId, name, con, "date")
				|| Utils.isModelitemType(modelId, name, con, "dateTime")
				|| Utils.isModelitemType(modelId, name, con, "time")
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref")
				)
		)
		{
			displayitem.setSubformat(subformatForEdit);
		}

		// アクションボタンーラベル
		String actionbuttonlabel = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@actionbuttonlabel");
		if(StringUtils.isNotBlank(actionbuttonlabel))
		{
			displayitem.setActionbuttonlabel(actionbuttonlabel);
		}

		// accept属性出力対応
		String checkAcceptFileExt = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@checkAcceptFileExt");
		if(StringUtils.isNotBlank(checkAcceptFileExt))
		{
			displayitem.setCheckAcceptFileExt(checkAcceptFileExt);
		}
		// 複数ファイル添付
		String multipleFileUpload = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@multipleFileUpload");

		// Only the exact string "false" disables multiple upload. Any other value, including
		// "FALSE" or blank, keeps the default.
		if ("false".equals(multipleFileUpload))
		{
			displayitem.setMultipleFileUpload(false);
		}

		// 表示テキスト
		if(!"insert".equals(method) && !"copy".equals(method))
		{
			if("update".equals(method))
			{
				setDisplaytextForUpdate(modelId, name, con, displayitem);
			}
		}
		else
		{
			setDisplaytextForInsert(modelId, name, con, displayitem);
		}

		// 画像サイズ－横幅
		String imagewidth = Utils.createProperImageWidthHeightString(con.getModelitemValue(modelId, name,
				"presentation/displayitem/@imagewidthForshow"));
		if(StringUtils.isNotBlank(imagewidth))
		{
			displayitem.setImagewidth(imagewidth);
		}

		// 画像サイズ－縦幅
		String imageheight = Utils.createProperImageWidthHeightString(
				con.getModelitemValue(modelId, name, "presentation/displayitem/@imageheightForshow"));
		if(StringUtils.isNotBlank(imageheight))
		{
			displayitem.setImageheight(imageheight);
		}
		// 画像サイズの単位
		if(StringUtils.isNotBlank(imagewidth) || StringUtils.isNotBlank(imageheight))
		{
			displayitem.setImagesizeunit(Utils.getImagesizeunit(modelId, name,
					"presentation/displayitem/@imagesizeunitForshow", con));
		}

		// 検索パラメータリスト
		setSearchparamlist(modelId, name, con, displayitem, project);

		// カレンダーアイコン出力
		if((Utils.isModelitemType(modelId, name, con, "date")
				|| Utils.isModelitemType(modelId, name, con, "dateTime"))
				&& !Utils.isMobile(modelId, con))
		{
			// 日付系の場合、かつモバイル以外はカレンダーから入力可能とする
			if (Utils.isCalendarButtonTypeIcon(con))
			{
				// The calendar icon is added as content before any UI function buttons further
				// down, so it precedes them in the output.
				displayitem.addContent(getCalendarIcon());
			}

			displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
		}

		// 参照先が textarea の場合、textarea に設定する
		if("text".equals(displayitem.getType()) && detailType.equals("special-storeref-ref"))
		{
			String relation_idref = con.getModelitemValue(modelId,
					name,
					"model/modelitem/relation/@idref");
			String itemname = con.getModelitemValue(modelId,
					name,
					"model/modelitem/relation_storeref/@rolecontent");
			String r_dtype = Utils.getDisplayitemType(relation_idref, itemname, con);
			if(StringUtils.isNotBlank(r_dtype))
			{
				if("textarea".equals(r_dtype) || "rtextarea".equals(r_dtype))
				{
					displayitem.setType(r_dtype);

					// モデル上の updatePermission 指定も対象とする
					String updatePermission = con.getModelitemValue(relation_idref, itemname, "model/modelitem/@updatePermission");
					if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@textarea2label"))
							&& (Utils.isReadonlyForEdit(modelId, name, method, wizNum, con) || StringUtils.isNotBlank(updatePermission)))
					{
						displayitem.setUsePreTag(true);
					}

					setTextAreaRowAndCols( modelId,  name, displayitem, con);
				}
			}
		}

		// container 処理
		// Add, Insert, Delete, Move ボタンのラベルと表示条件を設定する
		if(Utils.isDetailType(modelId, name, con, "special-containerid")
				&& AppSchemaUtil.hasChildPart(name)
				)
		{
			// 親の繰り返しコンテナ名
			final String continername = name.substring(0, name.indexOf("/"));

			// 表示名を取得する
			final String addbuttonlabel = con.getModelitemValue(modelId, continername,
					"presentation/displaymodel/link[@action=\"Add\"]/@label");
			final String insertbuttonlabel = con.getModelitemValue(modelId, continername,
					"presentation/displaymodel/link[@action=\"Insert\"]/@label");
			final String removebuttonlabel = con.getModelitemValue(modelId, continername,
					"presentation/displaymodel/link[@action=\"Delete\"]/@label");

			if (StringUtils.isNotBlank(addbuttonlabel))
			{
				displayitem.setAddbuttonlabel(addbuttonlabel);
			}
			if (StringUtils.isNotBlank(insertbuttonlabel))
			{
				displayitem.setInsertbuttonlabel(insertbuttonlabel);
			}
			if (StringUtils.isNotBlank(removebuttonlabel))
			{
				displayitem.setRemovebuttonlabel(removebuttonlabel);
			}

			String addbutton_showcondition = null;
			// Definition files older than 6.5.Update09 convert the raw showcondition text. Newer
			// ones use the Show-screen converter, which reads the key itself.
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09"))
			{
				// 6.5.Update09 以前は従来通りの解析とする
				addbutton_showcondition = Utils.convertProperShowcondition(
						con.getModelitemValue(modelId, continername,
							"presentation/displaymodel/link[@action=\"Add\"]/@showcondition")
						);
			}
			else
			{
				// 6.5.Update09 以降の解析処理(Show版)
				addbutton_showcondition = Utils.convertProperShowconditionForShow(modelId, continername, con,
						"presentation/displaymodel/link[@action=\"Add\"]/@showcondition");
			}

			String insertbutton_showcondition = null;
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09"))
			{
				// 6.5.Update09 以前は従来通りの解析とする
				insertbutton_showcondition = Utils.convertProperShowcondition(
						con.getModelitemValue(modelId, continername,
							"presentation/displaymodel/link[@action=\"Insert\"]/@showcondition")
					);
			}
			else
			{
				// 6.5.Update09 以降の解析処理(Show版)
				insertbutton_showcondition = Utils.convertProperShowconditionForShow(modelId, continername, con,
						"presentation/displaymodel/link[@action=\"Insert\"]/@showcondition");
			}

			String removebutton_showcondition = null;
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09"))
			{
				// 6.5.Update09 以前は従来通りの解析とする
				removebutton_showcondition = Utils.convertProperShowcondition(
						con.getModelitemValue(modelId, continername,
							"presentation/displaymodel/link[@action=\"Delete\"]/@showcondition")
					);
			}
			else
			{
				// 6.5.Update09 以降の解析処理(Show版)
				removebutton_showcondition = Utils.convertProperShowconditionForShow(modelId, continername, con,
						"presentation/displaymodel/link[@action=\"Delete\"]/@showcondition");
			}

			String movebutton_showcondition = null;
			// 6.6.Update08以前は常にfalseとする
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.6.Update08"))
			{
				movebutton_showcondition = "false";
			}
			else
			{
				movebutton_showcondition = Utils.convertProperShowconditionForShow(modelId, continername, con,
						"presentation/displaymodel/link[@action=\"Move\"]/@showcondition");
			}

			// 参照を含むコンテナの場合、追加・挿入・削除ボタンは表示しない
			if(Utils.isContainerIncludingRelationTypeIsRef(modelId, continername, "special-container", con))
			{
				log.info(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.getDisplayitem.containerbutton",
					new Object[]{modelId, continername}));

				insertbutton_showcondition = "false";
				addbutton_showcondition = "false";
				removebutton_showcondition = "false";
			}

			if (StringUtils.isNotBlank(insertbutton_showcondition))
			{
				displayitem.setInsertbuttonshowcondition(insertbutton_showcondition);
			}
			if (StringUtils.isNotBlank(addbutton_showcondition))
			{
				displayitem.setAddbuttonshowcondition(addbutton_showcondition);
			}
			if (StringUtils.isNotBlank(removebutton_showcondition))
			{
				displayitem.setRemovebuttonshowcondition(removebutton_showcondition);
			}
			if (StringUtils.isNotBlank(movebutton_showcondition))
			{
				displayitem.setMovebuttonshowcondition(movebutton_showcondition);
			}
		}
		else if (Utils.isMultiple(modelId, name, con))
		{
			// 表示名、有効条件を取得する
			final String addbuttonlabel = con.getModelitemValue(modelId, name,
					"presentation/displaymodel/link[@action=\"Add\"]/@label");

			if(StringUtils.isNotBlank(addbuttonlabel))
			{
				displayitem.setAddbuttonlabel(addbuttonlabel);
			}

			String addbutton_showcondition = null;
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09"))
			{
				// 6.5.Update09 以前は従来通りの解析とする
				addbutton_showcondition = Utils.convertProperShowcondition(
						con.getModelitemValue(modelId, name,
							"presentation/displaymodel/link[@action=\"Add\"]/@showcondition")
					);
			}
			else
			{
				// 6.5.Update09 以降の解析処理(Show版)
				addbutton_showcondition = Utils.convertProperShowconditionForShow(modelId, name, con,
						"presentation/displaymodel/link[@action=\"Add\"]/@showcondition");
			}

			if(StringUtils.isNotBlank(addbutton_showcondition))
			{
				displayitem.setAddbuttonshowcondition(addbutton_showcondition);
			}
		}

		// スタイル情報を出力する
		String stylePlaceKey = null;
		// Style is built in two layers: the style for all inputs first, then the method-specific
		// one. stylePlaceKey follows the last non-empty layer and picks the matching "_2"
		// placement key.
		StringBuilder ssb = new StringBuilder();
		String style = Utils.getStyleInfo(modelId, name,
				"presentation/displayitem/@style_inputall",
				con);
		if (StringUtils.isNotEmpty(style))
		{
			ssb.append(style);
			stylePlaceKey = "presentation/displayitem/@style_inputall_2";
		}
		// メソッド処理ごとの分岐内容
		if ("insert".equals(method))
		{
			style = Utils.getStyleInfo(modelId, name,
					"presentation/displayitem/@style_insert",
					con);
			if (StringUtils.isNotEmpty(style))
			{
				// 式が含まれている場合、既存分を文字列として連結する
				if (Utils.isExpr(style))
				{
					// When the method style is an expression, the text so far becomes a quoted
					// string joined with "+". For example, "width:10px;" followed by expression E
					// gives "\"width:10px;\"+E". With nothing before it, the result is "\"\"+E".
					ssb.insert(0, "\"");
					ssb.append("\"+");
				}

				// A method style already contained in the buffer is not appended twice.
				if (ssb.toString().indexOf(style) < 0)
				{
					ssb.append(style);
				}
				stylePlaceKey = "presentation/displayitem/@style_insert_2";
			}
		}
		else if ("update".equals(method))
		{
			style = Utils.getStyleInfo(modelId, name,
					"presentation/displayitem/@style_update",
					con);
			if (StringUtils.isNotEmpty(style))
			{
				// 式が含まれている場合、既存分を文字列として連結する
				if (Utils.isExpr(style))
				{
					ssb.insert(0, "\"");
					ssb.append("\"+");
				}

				if (ssb.toString().indexOf(style) < 0)
				{
					ssb.append(style);
				}
				stylePlaceKey = "presentation/displayitem/@style_update_2";
			}
		}
		else if ("copy".equals(method))
		{
			style = Utils.getStyleInfo(modelId, name,
					"presentation/displayitem/@style_copy",
					con);
			if (StringUtils.isNotEmpty(style))
			{
				// 式が含まれている場合、既存分を文字列として連結する
				if (Utils.isExpr(style))
				{
					ssb.insert(0, "\"");
					ssb.append("\"+");
				}

				if (ssb.toString().indexOf(style) < 0)
				{
					ssb.append(style);
				}
				stylePlaceKey = "presentation/displayitem/@style_copy_2";
			}
		}

		// デフォルトの幅指定
		ssb.append(Utils.getDefaultWidth(modelId, name, con, ssb.toString()));

		if (ssb.length() > 0)
		{
			// The style is written only when the buffer is non-empty. Placement is set only when a
			// non-empty style layer was found.
			displayitem.setStyle(changeStyleExpression(ssb.toString(), modelId));

			// スタイルの適用箇所
			if (StringUtils.isNotEmpty(stylePlaceKey))
			{
				String stylePlace = Utils.getStylePlace(modelId, name, stylePlaceKey, con);
				if (StringUtils.isNotEmpty(stylePlace))
				{
					displayitem.setStylePlace(stylePlace);
				}
			}
		}


		// 表示ラベルに対して(label, colspan, rowspan)
		//  例:label[colspan=2,rowspan=2]
		//     label[rowspan=3]
		String label = con.getModelitemValue(modelId, name, "model/modelitem/@label");
		if (StringUtils.isNotBlank(label))
		{
			label = label.trim();

			// Only a trailing bracket is parsed. ptr > 0 means the bracket cannot be the first
			// character, so a label that is only "[...]" is ignored. For example,
			// "Price[colspan=2]" gives ptr 5 and the attribute text "colspan=2".
			if (label.endsWith("]"))
			{
				int ptr = label.lastIndexOf("[");
				if (ptr > 0)
				{
					Map<String, String> attrMap = createAttrMapByLabel(
												label.substring(ptr + 1, label.length() - 1));
					// label, colspan, rowspan の指定のみ有効とする
					String _label = attrMap.get("label");
					if (StringUtils.isNotBlank(_label))
					{
						displayitem.setLabel(_label);
					}

					String _colspan = attrMap.get("colspan");
					if (StringUtils.isNotBlank(_colspan))
					{
						int __colspan = StringUtil.intValue(_colspan);
						// Spans of zero or less are ignored, leaving the Displayitem default.
						if (__colspan > 0)
						{
							displayitem.setColspan(__colspan);
						}
					}

					String _rowspan = attrMap.get("rowspan");
					if (StringUtils.isNotBlank(_rowspan))
					{
						int __rowspan = StringUtil.intValue(_rowspan);
						if (__rowspan > 0)
						{
							displayitem.setRowspan(__rowspan);
						}
					}
				}
			}
		}

		// URL の表示項目
		if (Utils.isDetailType(modelId, name, con, "special-url")
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref"))
		{
			String s = con.getModelitemValue(modelId,
				name,
				"model/modelitem/urlinfo/@displayfield");
			if(StringUtils.isNotBlank(s))
			{
				// 指定された項目が存在しない場合はエラーとする
				final String refitemname = con.getModelitemValue(modelId, s, "ref_model/modelitem/@name");
				// The display field must name an existing item. Otherwise an error is logged and
				// displayfield stays unset.
				if(StringUtils.isBlank(refitemname))
				{
					log.error(
						rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList.3",
							new Object[]{modelId, name, s}
						)
					);
				}
				else
				{
					displayitem.setDisplayfield(s);
				}
			}
		}

		// リンクの target
		if (Utils.isDetailType(modelId, name, con, "special-url")
				|| Utils.isDetailType(modelId, name, con, "special-filename")
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref"))
		{
			// Before 6.9 the target is always "_blank". From 6.9 on, a blank target also gives
			// "_blank", "false" in any letter case emits no target, and any other value is used as
			// given.
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.9"))
			{
				// 6.9 より前の定義ファイルは _blank 固定
				displayitem.setUrlTarget("_blank");
			}
			else
			{
				final String _target = con.getModelitemValue(modelId, name, "model/modelitem/urlinfo/@target");
				if(StringUtils.isBlank(_target))
				{
					// 無指定の場合はデフォルト通り _blank 出力
					displayitem.setUrlTarget("_blank");
				}
				else if(!"false".equals(_target.toLowerCase()))
				{
					// false 指定の場合は何も出力しない。それ以外は指定に従う
					displayitem.setUrlTarget(_target);
				}
			}
		}

		// タイプ拡張属性
		Utils.setTypeExt(modelId, name, displayitem, con);

		// ルビ指定
		String s = con.getModelitemValue(modelId, name, "presentation/displayitem/@ruby");
		if (StringUtils.isNotBlank(s))
		{
			// ルビの指定値がモデル上の項目として存在するか確認する
			boolean bingo = false;
			// The ruby value must exactly match an item name of the same model. Otherwise an error
			// is logged and no ruby or rubystyle is set.
			for (String _name : con.getModelitemNames(modelId))
			{
				if (_name.equals(s))
				{
					bingo = true;
					break;
				}
			}
			if (!bingo)
			{
				log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsList.5",
					new Object[]{modelId, name, s}));
			}
			else
			{
				displayitem.setRuby(s);

				final String _style = con.getModelitemValue(modelId, name, "presentation/displayitem/@rubystyle");
				if (StringUtils.isNotBlank(_style))
				{
					displayitem.setRubystyle(_style);
				}
			}
		}

		// 表示文字列の先頭および末尾に表示する文字列
		String prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
		if (StringUtils.isNotBlank(prestring))
		{
			// Pre and post strings are escaped before output, unlike label values.
			displayitem.setPrestring(Utils.escapeString(prestring));
		}
		String poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
		if (StringUtils.isNotBlank(poststring))
		{
			displayitem.setPoststring(Utils.escapeString(poststring));
		}

		// rtextarea
		if("rtextarea".equals(Utils.getDisplayitemType(modelId, name, con)))
		{
			// 高さ・幅
			setRTextareaHeightWidth(modelId, name, displayitem, con);
			// プラグイン
			setRTextareaPlugin(modelId, name, displayitem, con);
			// 追加プラグイン
			setRTextareaExtraPlugin(modelId, name, displayitem, con);
		}

		// UI機能(UIFunction)
		final String prefix = "action/uifunction";
		// Up to five UI functions are read, from keys "action/uifunction" and "action/uifunction2"
		// through "action/uifunction5". A blank type skips that slot without stopping the loop.
		for (int i = 1; i <= 5; i++)
		{
			String key = prefix;
			if (i >= 2)
			{
				key = key + i;
			}

			final String uifunctiontype = con.getModelitemValue(modelId, name, key + "/@type");
			if (StringUtils.isNotBlank(uifunctiontype))
			{
				String uifunction_layout = con.getModelitemValue(modelId, name, key + "/@layout");
				if (StringUtils.isBlank(uifunction_layout))
				{
					// A missing layout defaults to "field-right".
					uifunction_layout = "field-right";
				}
				if (StringUtils.isNotBlank(uifunction_layout) && uifunction_layout.startsWith("group"))
				{
					// グループ指定の場合は layoutname を追記する
					final String uifunction_layoutname = con.getModelitemValue(
												modelId, name, key + "/@layoutname");
					// Group layouts carry the group name. For example, "group" with layoutname
					// "g1" gives "group-g1".
					uifunction_layout +=  "-" + uifunction_layoutname;
				}
				// The id joins name, type and slot number. For example, name "tel", type "call" in
				// slot 2 gives "tel_call_2".
				final String uifunction_id = name + "_" + uifunctiontype + "_" + i;
				String uifunction_name = con.getModelitemValue(modelId, name, key + "/@name");
				if (StringUtils.isBlank(uifunction_name))
				{
					// Without a name, the type string doubles as the button name.
					uifunction_name  = uifunctiontype;
				}

				Fbutton fbutton = new Fbutton();
				fbutton.setId(uifunction_id);
				fbutton.setName(uifunction_name);
				fbutton.setLayout(uifunction_layout);

				displayitem.addContent(fbutton);
			}
		}

		// tabindex処理
		setTabindex(modelId, name, displayitem, con);

		// バーグラフ表示
		setDisplayBarGauge(modelId, name, displayitem, con);

		// 手書き入力
		setHandwritingProperties(modelId, name, displayitem, con);

		// 疑似チェックボックス
		setPseudoCheckboxProperties(modelId, name, displayitem, con);

		// 電話番号入力値分割
		setSeparatePhonenumberProperties(modelId, name, displayitem, con);

		// ふりがな自動入力
		setFuriganaSrcItemProperties(modelId, name, displayitem, con);

		// バーコードリーダー属性
		setBarcodeReaderPropertiesForInput(modelId, name, displayitem, con);

		return displayitem;
	}

    /**
     * Only acts on a search relation whose referenced model item has type "number". It follows the
     * relation to that item and copies its type, number format, size and input max length. Blank
     * source values leave the displayitem's own settings untouched.
     */
    public static void setRelationSearchTypeNumber(String modelId, String name,
            Displayitem displayitem, ElementContainer con) {


        if (!Utils.isRelationType(modelId, name, con, "search"))
            return;

        String refModelId = con.getModelitemValue(modelId, name,
                "model/modelitem/relation/@idref");
        String refModelitemId = con.getModelitemValue(
                modelId, name, "model/modelitem/relation_storeref/@rolecontent");
        String refModelitemType = con.getModelitemValue(
                refModelId, refModelitemId, "model/modelitem/@type");

        if (!"number".equals(refModelitemType))
            return;

        displayitem.setType(refModelitemType);

        String numberFormat = con.getModelitemValue(refModelId,
                refModelitemId, "presentation/displayitem/@numberformat");
        // Falls back to the numberformatCombo attribute when numberformat is blank.
        if (StringUtils.isBlank(numberFormat)) {
            numberFormat = con.getModelitemValue(refModelId,
                    refModelitemId, "presentation/displayitem/@numberformatCombo");
        }

        if (StringUtils.isNotBlank(numberFormat)) {
            displayitem.setNumberformat(numberFormat);
        }

        String size = con.getModelitemValue(refModelId,
                refModelitemId, "presentation/displayitem/@size");
        if (StringUtils.isNotBlank(size)) {
            displayitem.setSizeByString(size);
        }

        String maxlength = con.getModelitemValue(
                refModelId, refModelitemId, "presentation/displayitem/@inputmaxlength");
        if (StringUtils.isNotBlank(maxlength)) {
            displayitem.setMaxlengthByString(maxlength);
        }

    }

    /**
     * Content is appended in a fixed order: upper wizard prev/next links, then send, cancel and
     * the other buttons, then update prev/next links. Reordering these calls changes the button
     * order on the screen.
     */
    public static void setLinksForEditWizardCancel(String modelId,
            ElementContainer con, int wizNum, String method,
            Displaymodel displaymodel) {

        if("upper".equals(Utils.getWizardPrevNextLinkLocation(modelId, con))){
            int minWizNum = Utils.getMinWizardNumber(modelId,con);
            int maxWizNum = Utils.getMaxWizardNumber(modelId,con);
            for (Link link : getWizPrevNextLink(wizNum,minWizNum,maxWizNum,con)) {
                // Each link is pointed at the store model of the display model's idref. When that
                // idref is blank, modelId is used instead.
                link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(link);
            }
        }

        setSendCancelLink(modelId, method, wizNum, con, displaymodel);

        if ("update".equals(method) && Utils.isSelectedValue(
                con.getModelValue(modelId, "action/@isMoveResultForUpdate"))) {
            for (Link link : getLinkPrevNextForUpdate(modelId, con)) {
                link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(link);
            }
        }

    }

    /**
     * Picks the tab label for wizard page i, which counts from 1. wizardLabel is split only when
     * it contains a comma, so "Basic, Detail, Confirm" with i=2 gives "Detail". With i=4, or with
     * a single label that has no comma, the resource label with the page number appended is used
     * instead, for example "<label>4". An empty segment such as the middle of "A,,C" yields "",
     * which is returned as is because it is not null.
     */
    public static final String getWizChangeLinkLabel(int i, String wizardLabel, ElementContainer con) {
        String label = null;
        if (wizardLabel != null &&
            wizardLabel.contains(",")) {
            String[] labels = wizardLabel.split(",");
            if (labels.length > 0 &&
                i - 1 >= 0 &&
                i - 1 < labels.length) {
                label = labels[i - 1].trim();
            }
        }
        if (label != null)
            return label;
        return getProperLabelResource("project/message/@wizard.label.srcreen",
                "wizard.label.srcreen", con)
                + i;
    }

    /**
     * Builds one link per page from 1 to maxWizNum. A maxWizNum below 1 gives an empty list. The
     * link for the current page wizNum is disabled.
     */
    public static List<Link> getWizChangeLink(String modelId, ElementContainer con, int wizNum, int maxWizNum, String method, String wizardLabel) {

        List<Link> links = new ArrayList<Link>();
        Link link = null;
        for (int i = 1; i <= maxWizNum; i++) {

            link = new Link();
            link.setIdref(modelId);
            link.setType("action");
            link.setAction("WizChange:wizard_page:" + i);

            link.setLabel(getWizChangeLinkLabel(i, wizardLabel, con));

            link.setLinkClass("button-" + method + "-WizChange");

            // The lookup key uses the plain "WizChange" plus page number form, for example
            // WizChange2. It does not use the "WizChange:wizard_page:2" action string set on the
            // link.
            String showcondition = Utils.convertProperShowcondition(con.getModelValue(modelId,
                    "presentation/link[@action=\"WizChange" + i + "\"]/@showcondition"));

            if (StringUtils.isNotBlank(showcondition)) {
                link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
            }

            if (wizNum == i) {
                link.setDisabled(true);
            }

            links.add(link);
        }

        return links;

    }

    /**
     * Appends buttons in this order: send and cancel (skipped on smartphone), sendmail, all-clear,
     * then the user-defined buttons. A method other than insert, copy or update adds nothing.
     */
    public static void setSendCancelLink(String modelId, String method,
            int wizNum, ElementContainer con, Displaymodel displaymodel) {
        Link link = null;

        if (!Utils.isSmartPhone(modelId, con)) {
            List<Link> links = getSendCancelLink(modelId, method, con);
            for (Link sendCancelLink : links) {
                sendCancelLink.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                displaymodel.addContent(sendCancelLink);
            }
        }
        // && binds tighter than ||, so this reads as (insert or copy with the insert sendmail
        // button) or (update with the update sendmail button). The flags for the other method are
        // never consulted.
        if (("insert".equals(method) || "copy".equals(method))
                && Utils.isSendmailInsertButton(modelId, con)
                || ("update".equals(method) && Utils.isSendmailUpdateButton(
                        modelId, con))) {
            String __basekey = "model/sendmail/";
            if ("insert".equals(method) || "copy".equals(method)) {
                __basekey += "insert/link/";
            } else if ("update".equals(method)) {
                __basekey += "update/link/";
            }

            String showcondition = null;
            // Definition files older than 6.5.Update09 read showcondition with the older
            // conversion. Newer ones use the show-aware conversion.
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(
                        modelId, __basekey + "@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId,con,__basekey + "@showcondition");
            }
            // A showcondition of exactly "false" drops the sendmail link. A null or blank
            // condition still adds the link, only without a showcondition.
            if (!"false".equals(showcondition)) {
                link = new Link();

                String label = con.getModelValue(modelId, __basekey
                        + "@label");
                if (StringUtils.isBlank(label)) {
                    label = getProperLabelResource(
                            "project/message/@button.sendmail",
                            "button.sendmail", con);
                }
                link.setLabel(label);
                setLinkIconClass(
                        link,
                        "project/message/@button.sendmail.iconClass",
                        con);

                link.setAction("Sendmail");
                link.setType("action");
                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(changeButtonControlExpression(
                            showcondition, modelId));
                }

                String confirm = con.getModelValue(modelId, __basekey
                        + "@confirm");
                // isNotEmpty is used here, so a whitespace-only confirm message is still set.
                if (StringUtils.isNotEmpty(confirm)) {
                    link.setConfirm(confirm);
                }

                displaymodel.addContent(link);

            }
        }

        if ((("insert".equals(method) || "copy".equals(method)) && Utils
                .isButtonAllClearInsert(modelId, con))
                || ("update".equals(method) && Utils.isButtonAllClearUpdate(
                        modelId, con))) {
            link = new Link();
            link.setName("btnClear");
            link.setLabel(getProperLabelResource(
                    "project/message/@button.allclear", "button.allclear", con));
            setLinkIconClass(link,
                    "project/message/@button.allclear.iconClass", con);
            link.setType("button");

            Linkscript linkscript = new Linkscript();
            linkscript.setEvent("onClick");
            linkscript.setConfirm(getProperLabelResource(
                    "project/message/@message.allclear",
                    "message.allclear", con));
            // Renames the SENDACTION element to action_AllClear before doClear runs, then renames
            // it back. The rename must come first, because the restore finds the element only
            // under action_AllClear.
            linkscript
                    .setContent("form.SENDACTION.name='action_AllClear';doClear(form);form.elements['action_AllClear'].name='SENDACTION';");
            link.addContent(linkscript);
            displaymodel.addContent(link);
        }

        if ("insert".equals(method) || "copy".equals(method)) {
            // Insert and copy screens take user-defined buttons of action type 5. Update screens
            // take type 6.
            Link[] olinks = getOriginalButton(con, modelId, wizNum, ropt
                    .getValue("OPTION_action_userDefinedButton1_actiontype_5_value"),
                    null);
            if (olinks.length > 0) {
                for (Link olink : olinks) {
                    olink.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                    displaymodel.addContent(olink);
                }
            }
        } else if ("update".equals(method)) {
            Link[] olinks = getOriginalButton(con, modelId, wizNum, ropt
                    .getValue("OPTION_action_userDefinedButton1_actiontype_6_value"),
                    null);
            if (olinks.length > 0) {
                for (Link olink : olinks) {
                    olink.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
                    displaymodel.addContent(olink);
                }
            }
        }
    }

    /**
     * Returns at most two links, send or confirm first and then cancel. Any other method gives an
     * empty list. The insert send link gets idref modelId, but the update send link and both
     * cancel links carry none. setSendCancelLink overwrites the idref on every returned link.
     */
    public static List<Link> getSendCancelLink(String modelId, String method, ElementContainer con) {

        List<Link> links = new ArrayList<Link>();
        Link link = null;

        if ("insert".equals(method) || "copy".equals(method)) {

            String showcondition = null;
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(
                        modelId,
                        "presentation[@idref=insert]/link[@action=\"Send\"]/@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId,con,"presentation[@idref=insert]/link[@action=\"Send\"]/@showcondition");
            }

            if (!"false".equals(showcondition)) {
                link = new Link();
                link.setIdref(modelId);
                link.setType("action");

                String label = null;
                // When confirmInsert is selected, the button's action becomes Confirm instead of
                // Send. The custom label attribute is the same either way; only the default label
                // and the icon differ.
                if (Utils.isSelectedValue(con.getModelValue(modelId,
                        "action/@confirmInsert"))) {
                    link.setAction("Confirm");
                    label = con.getModelValue(modelId,
                            "presentation[@idref=insert]/link[@action=\"Send\"]/@label");
                    if (StringUtils.isBlank(label)) {
                        label = getProperLabelResource(
                                "project/message/@button.insert.confirm",
                                "button.insert.confirm", con);
                    }
                    setLinkIconClass(
                            link,
                            "project/message/@button.insert.confirm.iconClass",
                            con);
                } else {
                    link.setAction("Send");
                    label = con.getModelValue(modelId,
                            "presentation[@idref=insert]/link[@action=\"Send\"]/@label");
                    if (StringUtils.isBlank(label)) {
                        label = getProperLabelResource(
                                "project/message/@button.insert.save",
                                "button.insert.save", con);
                    }
                    setLinkIconClass(
                            link,
                            "project/message/@button.insert.save.iconClass",
                            con);
                }
                link.setLabel(label);
                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(changeButtonControlExpression(
                            showcondition, modelId));
                }
                // Mobile screens mark the send link with the button class.
                if (Utils.isMobile(modelId, con)) {
                    link.setLinkClass("button");
                }
                links.add(link);

            }

            showcondition = null;
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(
                        modelId,
                        "presentation[@idref=insert]/link[@action=\"Cancel\"]/@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId,con,"presentation[@idref=insert]/link[@action=\"Cancel\"]/@showcondition");
            }
            if (!"false".equals(showcondition)) {
                link = new Link();
                link.setAction("Cancel");
                link.setType("action");

                String cancelLabel = con.getModelValue(modelId,
                        "presentation[@idref=insert]/link[@action=\"Cancel\"]/@label");
                if (StringUtils.isBlank(cancelLabel)) {
                    cancelLabel = getProperLabelResource(
                            "project/message/@button.insert.cancel",
                            "button.insert.cancel", con);
                }
                link.setLabel(cancelLabel);
                setLinkIconClass(link,
                        "project/message/@button.insert.cancel.iconClass", con);

                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(changeButtonControlExpression(
                            showcondition, modelId));
                }

                // Cancel always asks for confirmation with the insert cancel message.
                link.setConfirm(getProperLabelResource(
                        "project/message/@message.insert.cancel",
                        "message.insert.cancel", con));

                // The mobile cancel link also gets the backBtn class.
                if (Utils.isMobile(modelId, con)) {
                    link.setLinkClass("button backBtn");
                }

                links.add(link);
            }
        } else if ("update".equals(method)) {

            String showcondition = null;
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(
                        modelId,
                        "presentation[@idref=update]/link[@action=\"Send\"]/@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId,con,"presentation[@idref=update]/link[@action=\"Send\"]/@showcondition");
            }

            if (!"false".equals(showcondition)) {
                link = new Link();
                link.setType("action");

                String label = null;
                if (Utils.isSelectedValue(con.getModelValue(modelId,
                        "action/@confirmUpdate"))) {
                    link.setAction("Confirm");
                    label = con.getModelValue(modelId,
                            "presentation[@idref=update]/link[@action=\"Send\"]/@label");
                    if (StringUtils.isBlank(label)) {
                        label = getProperLabelResource(
                                "project/message/@button.update.confirm",
                                "button.update.confirm", con);
                    }
                    setLinkIconClass(
                            link,
                            "project/message/@button.update.confirm.iconClass",
                            con);
                } else {
                    link.setAction("Send");
                    label = con.getModelValue(modelId,
                            "presentation[@idref=update]/link[@action=\"Send\"]/@label");
                    if (StringUtils.isBlank(label)) {
                        label = getProperLabelResource(
                                "project/message/@button.update.save",
                                "button.update.save", con);
                    }
                    setLinkIconClass(link,
                            "project/message/@button.update.save.iconClass",
                            con);
                }
                link.setLabel(label);
                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(changeButtonControlExpression(
                            showcondition, modelId));
                }

                if (Utils.isMobile(modelId, con)) {
                    link.setLinkClass("button");
                }

                links.add(link);
            }

            showcondition = null;
            if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
                showcondition = Utils.convertProperShowcondition(con.getModelValue(
                        modelId,
                        "presentation[@idref=update]/link[@action=\"Cancel\"]/@showcondition"));
            } else {
                showcondition = Utils.convertProperShowconditionForShow(modelId,con,"presentation[@idref=update]/link[@action=\"Cancel\"]/@showcondition");
            }

            if (!"false".equals(showcondition)) {
                link = new Link();
                link.setAction("Cancel");
                link.setType("action");

                String cancelLabel = con.getModelValue(modelId,
                        "presentation[@idref=update]/link[@action=\"Cancel\"]/@label");
                if (StringUtils.isBlank(cancelLabel)) {
                    cancelLabel = getProperLabelResource(
                            "project/message/@button.update.cancel",
                            "button.update.cancel", con);
                }
                link.setLabel(cancelLabel);
                setLinkIconClass(link,
                        "project/message/@button.update.cancel.iconClass", con);

                if (StringUtils.isNotBlank(showcondition)) {
                    link.setShowcondition(changeButtonControlExpression(
                            showcondition, modelId));
                }

                link.setConfirm(getProperLabelResource(
                        "project/message/@message.update.cancel",
                        "message.update.cancel", con));

                if (Utils.isMobile(modelId, con)) {
                    link.setLinkClass("button backBtn");
                }

                links.add(link);
            }
        }

        return links;
    }

    /**
     * Always returns exactly two links, previous then next, with no idref set. Previous is
     * disabled on the first page and next on the last. A single-page wizard, where min equals max,
     * disables both.
     */
    public static List<Link> getWizPrevNextLink(int wizNum, int minWizNum,int maxWizNum, ElementContainer con) {

        List<Link> list = new ArrayList<Link>();
        Link linkPrev = new Link();
        linkPrev.setLabel(getProperLabelResource(
                "project/message/@button.wizard.prev", "button.wizard.prev",
                con));
        setLinkIconClass(linkPrev,
                "project/message/@button.wizard.prev.iconClass", con);
        linkPrev.setType("action");
        linkPrev.setAction("WizPrev");
		if(wizNum==minWizNum){
			linkPrev.setDisabled(true);
		}
        list.add(linkPrev);

        Link linkNext = new Link();
        linkNext.setLabel(getProperLabelResource(
                "project/message/@button.wizard.next", "button.wizard.next",
                con));
        setLinkIconClass(linkNext,
                "project/message/@button.wizard.next.iconClass", con);
        linkNext.setType("action");
        linkNext.setAction("WizNext");
		if(wizNum==maxWizNum){
			linkNext.setDisabled(true);
		}
        list.add(linkNext);
        return list;
    }

    /**
     * A blank setting leaves the display model unchanged. Any value other than option 1 turns
     * field sets off. Option 1 itself sets nothing, so this method never enables field sets.
     */
    public static void setUseFieldSet(String modelId, ElementContainer con, Displaymodel displaymodel) {

        String useFieldSet = con.getModelValue(modelId, "presentation/displaymodel/@useFieldSet");
        if (StringUtils.isBlank(useFieldSet)) {
            return;
        }

        boolean isUseFieldSet = false;
        if (ropt.getValue("OPTION_presentation_displaymodel_useFieldSet_1_value").equals(useFieldSet)) {
            isUseFieldSet = true;
        }

        if (!isUseFieldSet) {
            displaymodel.setUseFieldSet(false);
        }
    }

    /**
     * Maps option 1 to "username" and option 2 to "jgroupid". Any other value, including an unset
     * one, gives null.
     */
    private static final String getGroupDateItemType(String modelId, String name, ElementContainer con) {
        String type = con.getModelitemValue(
                modelId, name, "action/condition/groupdateitemtype");
        if (ropt.getValue("OPTION_action_condition_groupdateitemtype_1_value").equals(type)) {
            return "username";
        } else if (ropt
                .getValue("OPTION_action_condition_groupdateitemtype_2_value")
                .equals(type)) {
            return "jgroupid";
        }
        return null;
    }

    /**
     * True as soon as any model item of the model maps to a group date item type.
     */
    private static final boolean isSetGroupDateItemType(String modelId, ElementContainer con) {
        for (String name : con.getModelitemNames(modelId)) {
            String type = getGroupDateItemType(modelId, name, con);
            if (StringUtils.isNotBlank(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An unset or unrecognised value falls back to "same_group_user", the same result as option 1.
     */
    private static final String getRepresentationRegistration(String modelId, ElementContainer con) {
        String type = con.getModelValue(modelId,
                "acl/representation_registration");
        if (ropt.getValue("OPTION_acl_representation_registration_1_value")
                .equals(type)) {
            return "same_group_user";
        } else if (ropt
                .getValue("OPTION_acl_representation_registration_2_value")
                .equals(type)) {
            return "all_user";
        }
        return "same_group_user";
    }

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
                link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));

                displaymodel.addContent(link);
            }
        }
        if (Utils.isWizardButton(modelId, con)) {
            List<Link> links = PUtils.getWizChangeLink(modelId, con, wizNum, maxWizNum, method, wizardLabel);
            for (Link link : links) {
                link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));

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
                        int pos = token.indexOf(":");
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
                        AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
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
                AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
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
	
	
	/**
	 * リストを表示する場合の共通項目設定<br>
	 * システムのルールとして各種Displaymodelにある、以下の設定を行います。
	 * <ul>
	 * <li>更新時の各種リンクを設定します。
	 * <li>permname、permactionsを設定します。
	 * <li>全印刷ボタンを設定します。
	 * <li>ユーザー定義したボタンを設定します。
	 * <li>選択可能フラグを設定します。
	 * </ul>
	 * 
	 * @param modelId モデルID
	 * @param con エレメントコンテナ
	 * @param idreftype 一覧表示の場合は "showList"、
	 * 					更新一覧からの遷移の場合は "updateList"、
	 * 					更新リストが親画面の場合は "updateListInParent"
	 * @param displaymodel 設定対象のdisplaymodel
	 * @param isSearchListForRefgroup 参照グループで使用されるのSearchListの場合trueを指定
	 */
	public static void setLinksForShowList(String modelId, ElementContainer con, String idreftype, int minwizard, Displaymodel displaymodel,
			boolean isSearchListForRefgroup, String showListDisplayType){
		// Move buttons are added first. Content is appended in call order, so every later
		// addContent places its button after them.
		addMoveButtonToDisplaymodel(modelId, con, idreftype, displaymodel, isSearchListForRefgroup, showListDisplayType);
		
		// 更新リストである場合
		if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
			String showcondition = null;
			// Definitions older than "6.5.Update09" read the raw attribute through
			// convertProperShowcondition. Newer ones go through convertProperShowconditionForShow,
			// so both branches must stay in step when keys change.
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
				//変更前の挙動が利用されている場合はver1の場合の動作を適用
				showcondition = Utils.convertProperShowcondition(
					con.getModelValue(modelId, "presentation[@idref=updatelist]/link[@action=\"Send\"]/@showcondition"));
			} else {
				//変更後の挙動が利用されている場合はver2の場合の動作を適用
				showcondition = Utils.convertProperShowconditionForShow(modelId, con, 
					"presentation[@idref=updatelist]/link[@action=\"Send\"]/@showcondition");
			}
			// A showcondition of exactly "false" drops the button entirely. A null or blank value
			// keeps the button with no condition. Any other value is passed through
			// changeButtonControlExpression.
			if (! "false".equals(showcondition)) {
				Link link = new Link();
				String label = con.getModelValue(modelId, "presentation[@idref=updatelist]/link[@action=\"Send\"]/@label");
				if (StringUtils.isBlank(label)) {
					label = getProperLabelResource("project/message/@button.updatelist.save", "button.updatelist.save", con);
				}
				link.setLabel(label);

				setLinkIconClass(link, "project/message/@button.updatelist.save.iconClass", con);

				if (StringUtils.isNotBlank(showcondition)) {
					link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
				}
				link.setAction("ULExecute");
		
				link.setType("action");
				displaymodel.addContent(link);
			}
			
			showcondition = null;
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
				//変更前の挙動が利用されている場合はver1の場合の動作を適用
				showcondition = Utils.convertProperShowcondition(
					con.getModelValue(modelId, "presentation[@idref=updatelist]/link[@action=\"Cancel\"]/@showcondition"));
			} else {
				//変更後の挙動が利用されている場合はver2の場合の動作を適用
				showcondition = Utils.convertProperShowconditionForShow(modelId, con, 
					"presentation[@idref=updatelist]/link[@action=\"Cancel\"]/@showcondition");
			}
			if (! "false".equals(showcondition)) {
				Link link = new Link();
				String cancelLabel = con.getModelValue(modelId, "presentation[@idref=updatelist]/link[@action=\"Cancel\"]/@label");
				if (StringUtils.isBlank(cancelLabel)) {
					cancelLabel = getProperLabelResource("project/message/@button.updatelist.cancel", "button.updatelist.cancel", con);
				}
				link.setLabel(cancelLabel);

				setLinkIconClass(link, "project/message/@button.updatelist.cancel.iconClass", con);

				if (StringUtils.isNotBlank(showcondition)) {
					link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
				}
				// Cancel always asks for confirmation with the resource message.
				link.setConfirm(getProperLabelResource("project/message/@message.updatelist.cancel", "message.updatelist.cancel", con));
				link.setAction("ULCancel");
		
				link.setType("action");
				displaymodel.addContent(link);
			}
			
			// ユーザー定義ボタンを追加する
			if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
				// The action type for user-defined buttons comes from the "options" resource.
				Link olinks[] = getOriginalButton(con, modelId, ropt.getValue("OPTION_action_userDefinedButton1_actiontype_7_value"), null) ;
				if (olinks.length > 0) {
					for(Link olink : olinks){
						// The target id is the displaymodel's own idref when non-blank, otherwise
						// modelId, passed through getStoreModelId.
						olink.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
						displaymodel.addContent(olink);
					}
				}
			}
		}
		

		// 一覧表示の場合のみ一括削除ボタンを設定する
		if (Utils.isSelectable(modelId, con) &&  "showList".equals(idreftype)){
			String showcondition4selectable = Utils.convertProperShowconditionForShow(modelId, con, "model/@selectable");

			Link link = new Link();
			link.setConfirm(getProperLabelResource("project/message/@message.alldelete.confirm", "message.alldelete.confirm", con));
			link.setOnlyOne(true);
			link.setType("action");

			String label = getProperLabelResource("project/message/@button.alldelete", "button.alldelete", con);
			// The model label wins only when the key exists and the value is non-blank. Otherwise
			// the resource label stays.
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
				link.setShowcondition(changeButtonControlExpression(showcondition4selectable, modelId));
			}
			displaymodel.addContent(link);
		}

		// 一覧表示の場合のみ設定する
		if (Utils.isSendmail(modelId, con, "show") && Utils.isSendmail(modelId, con, "all") && "showList".equals(idreftype)) {
			String showcondition = null;
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
				//変更前の挙動が利用されている場合はver1の場合の動作を適用
				showcondition = Utils.convertProperShowcondition(
					con.getModelValue(modelId, "model/sendmail/show/link/@showcondition"));
			} else {
				//変更後の挙動が利用されている場合はver2の場合の動作を適用
				//メール一括送信ボタンはmodel/sendmail/show/@sendも参照する
				boolean isSendmail4Show = Utils.isSelectedValue(con.getModelValue(modelId, "model/sendmail/show/@send"));
				// In the newer path, an unchecked model/sendmail/show/@send forces "false", so no
				// send-all button is built whatever the link settings say.
				if(!isSendmail4Show){
					showcondition = "false";
				} else {
					showcondition = Utils.convertProperShowconditionForShow(modelId, con, 
						"presentation/layout/panel/link/@action=SendMailAll");
				}
			}
			if (! "false".equals(showcondition)) {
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
					link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
				}
				link.setShowflag("jfc_needsCheckboxFlag_sendMailAll");

				displaymodel.addContent(link);
			}
		}

		// 一覧表示の場合のみ設定する
		if (Utils.isPrintlayoutType(modelId, con, "show") && Utils.isPrintAll(modelId, con) && "showList".equals(idreftype)) {
			String showcondition4printAll = Utils.convertProperShowconditionForShow(modelId, con
				, "presentation/layout/panel/link/@action=PrintAll");

			Link link = new Link();
			link.setPermactions("select");
			link.setPermname(modelId);
			// Example: modelId "order" gives "order/order_printAll.jsp".
			StringBuilder sb_selctwindow = new StringBuilder();
			sb_selctwindow.append(modelId);
			sb_selctwindow.append("/");
			sb_selctwindow.append(modelId);
			sb_selctwindow.append("_printAll.jsp");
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
				link.setShowcondition(changeButtonControlExpression(showcondition4printAll, modelId));
			}

			displaymodel.addContent(link);
		}

		if ("showList".equals(idreftype)) {
			addUpdateAllButtons(modelId, con, displaymodel);
		}

		if(Utils.isPrintListScreenPage(modelId, con) &&  "showList".equals(idreftype)) {
			String showcondition4printListScreen = Utils.convertProperShowconditionForShow(modelId, con
				, "action/@printListScreen");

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
				link.setShowcondition(changeButtonControlExpression(showcondition4printListScreen, modelId));
			}

			displaymodel.addContent(link);
		}

		// 一覧の場合、定義の内容からボタンを作る
		if ("showList".equals(idreftype)) {
			Link olinks[] = getOriginalButton(con, modelId, ropt.getValue("OPTION_action_userDefinedButton1_actiontype_8_value"), "showList") ;
			if (olinks.length > 0) {
				int suffix = 0;
				for(Link olink : olinks){
					// Idref, forward and header from the definition are cleared for these list
					// buttons before list-specific type, onlyOne and showflag are applied.
					olink.setIdref(null);
					olink.setForward(null);
					olink.setHeader(null);

					olink.setOnlyOne(true);
					olink.setType("action");
					// 2つ目以降のボタンには "_番号" を付けたフラグ名を使う
					olink.setShowflag("jfc_needsCheckboxFlag" + (suffix > 0 ? "_" + String.valueOf(suffix) : ""));

					String showcondition = olink.getShowcondition();
					if (StringUtils.isNotBlank(showcondition)) {
						olink.setShowcondition(changeButtonControlExpression(showcondition, modelId));
					}

					displaymodel.addContent(olink);
					suffix++;
				}
			}
		}
	}

	/**
	 * 一覧のすべて更新系のAppスキーマのButtonのリストを出力する。
	 * @param modelId モデルID
	 * @param con エレメントコンテナ
	 * @param displaymodel 設定対象のdisplaymodel
	 */
	protected static void addUpdateAllButtons(String modelId, ElementContainer con,
			Displaymodel displaymodel) {
		String buttonRepositoryKey = "presentation/layout/panel/link/@action=UpdateAll";
		String labelRepositoryKey = "presentation/layout/panel/link[@action=UpdateAll]/@label";

		List<Link> links = new ArrayList<Link>();
		links.add(getUpdateAllButton(modelId, buttonRepositoryKey, labelRepositoryKey, con));
		// Slots 2 to 20 inclusive, 20 buttons in all. Undefined or disabled slots are added as
		// null so the list keeps slot order; the loops below skip them.
		for (int i=2; i <= 20; i++) {
			buttonRepositoryKey = "presentation/layout/panel/link/@action=UpdateAll" + i;
			labelRepositoryKey = "presentation/layout/panel/link[@action=UpdateAll]/@label" + i;
			links.add(getUpdateAllButton(modelId, buttonRepositoryKey, labelRepositoryKey, con));
		}

		// When the pack option is selected, all existing update-all buttons go into one Linkgroup,
		// each marked packed. Otherwise they are added one by one.
		if (Utils.isSelectedValue(con.getModelValue(modelId, "presentation/layout/panel/link/packUpdateAllButtons"))) { //「まとめて表示する」にチェック
			Linkgroup linkgroup = new Linkgroup();
			linkgroup.setPackLinks(true);
			String label = con.getModelValue(modelId, "presentation/layout/panel/link/packUpdateAllButtons/@label");
			if (StringUtils.isBlank(label)) {
				label = getProperLabelResource("project/message/@button.updateall", "button.updateall", con);
			}
			linkgroup.setLabel(label);

			boolean isLinkExists = false;
			for (Link link : links) {
				if (link == null) {
					continue;
				}
				link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
				link.setPacked(true);
				linkgroup.addLink(link);
				isLinkExists = true;
			}
			// A packed group is added only if at least one button exists, so no empty group is
			// ever emitted.
			if (isLinkExists) {
				displaymodel.addContent(linkgroup);
			}
		} else {
			for (Link link : links) {
				if (link == null) {
					continue;
				}
				link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
				displaymodel.addContent(link);
			}
		}
	}

	/**
	 * Builds one update-all button, or returns null when the key is absent or Utils.isUpdateAll
	 * rejects it. Callers must skip nulls.
	 */
	protected static Link getUpdateAllButton(String modelId,
			String buttonRepositoryKey, String labelRepositoryKey, ElementContainer con) {
		if (con.existsKeyInModel(modelId, buttonRepositoryKey)
			&& Utils.isUpdateAll(modelId, buttonRepositoryKey, con)) {
			Link link = new Link();
			link.setConfirm(getProperLabelResource("project/message/@message.updateall.confirm", "message.updateall.confirm", con));
			link.setOnlyOne(true);
			link.setType("action");

			// Suffix is whatever follows the base key. For the first button it is "" (action
			// "UpdateAll", showflag "jfc_needsCheckboxFlag"). For the key ending "UpdateAll3" it
			// is "3" (action "UpdateAll3", showflag "jfc_needsCheckboxFlag3"), so action and flag
			// stay paired per slot.
			String suffix = buttonRepositoryKey.substring("presentation/layout/panel/link/@action=UpdateAll".length());

			String label = getProperLabelResource("project/message/@button.updateall", "button.updateall", con);
			if (con.existsKeyInModel(modelId, labelRepositoryKey)) {
				String buttonLabel = con.getModelValue(modelId, labelRepositoryKey);
				if (StringUtils.isNotBlank(buttonLabel)) {
					label = buttonLabel;
				}
			}
			link.setLabel(label);

			setLinkIconClass(link, "project/message/@button.updateall.iconClass", con);

			link.setAction("UpdateAll" + suffix);
			link.setPermname(modelId);
			link.setPermactions("update");
			String showcondition4updateAll = Utils.convertProperShowconditionForShow(modelId, con, buttonRepositoryKey);
			if (StringUtils.isNotBlank(showcondition4updateAll)) {
				link.setShowcondition(changeButtonControlExpression(showcondition4updateAll, modelId));
			}
			link.setShowflag("jfc_needsCheckboxFlag" + suffix);

			return link;
		} else {
			return null;
		}
	}

	/**
	 * 入力ウィザード型、登録画面、編集画面で共通項目を設定します。<br>
	 * システムのルールとして各種Displaymodelにある、以下の設定を行います。
	 * <ul>
	 * <li>確定ボタン、取消しボタンを設定します。
	 * </ul>
	 * 
	 * @param modelId モデルID
	 * @param method 画面の種類 insert插入、edit编辑、update更新
	 * @param num 入力ウィザードのステップ数（最小構成の場合は0）
	 * @param con エレメントコンテナ
	 * @param displaymodel 設定対象ののdisplaymodel
	 */
	public static void setLinksForInsertUpdateEditCancel(String modelId, String method, int num, ElementContainer con, Displaymodel displaymodel) {
		setSendCancelLink(modelId, method, num, con, displaymodel);
		
		// Previous and next links are added only on the update screen, and only when
		// isMoveResultForUpdate is selected.
		if ("update".equals(method)) {
			if (Utils.isSelectedValue(con.getModelValue(modelId, "action/@isMoveResultForUpdate"))) {
				for (Link link : getLinkPrevNextForUpdate(modelId, con)) {
					link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
					displaymodel.addContent(link);
				}
			}
		}
	}
	

	/**
	 * AppSchemaのpresentation/displayitem/@tips を設定します。
	 * @param modelId modelId
	 * @param name item名
	 * @param wizNum 入力ウィザードのステップ数（最小構成の場合は0）
	 * @param con ElementContainer
	 * @param type 画面の種類（insert,edit,update,show,search,updateList,updateListInParent）
	 * @param displayitem tipsを設定するdisplayitem
	 */
	public static void setTips(String modelId, String name, int wizNum, ElementContainer con, String type, Displayitem displayitem) {
		String detailType = Utils.getDetailType(modelId, name, con);
		String appschemaType = Utils.convertDetailType2AppSchemaType(detailType);

		if ("date".equals(appschemaType) || "dateTime".equals(appschemaType) || "time".equals(appschemaType)) {
			// Example: for type "update" the key becomes
			// "presentation/displayitem/@autotipsForUpdate". Insert, edit and list types use the
			// bare key.
			StringBuffer key = new StringBuffer();
			key.append("presentation/displayitem/@autotips");
			if ("update".equals(type)) {
				key.append("ForUpdate");
			} else if ("search".equals(type)) {
				key.append("ForSearch");
			} else if ("show".equals(type)) {
				key.append("ForShow");
			}

			// Date, dateTime and time items whose autotips flag is not selected return here and
			// get no tips at all, not even explicit ones.
			if (! Utils.isSelectedValue(con.getModelitemValue(modelId, name, key.toString()))) {
				return;
			}
		}

		String helpType;
		// Update lists share the help text of the update screen.
		if ("updateList".equals(type) || "updateListInParent".equals(type)) {
			helpType = "update";
		} else {
			helpType = type;
		}

		String tips = Utils.getDisplayitemTips(modelId, name, con, helpType);
		if (StringUtils.isNotBlank(tips)) {
			displayitem.setTips(tips);

		// 自動で設定される場合
		} else if (Utils.isAutoTips(modelId, name, con, type)) {
			// Read-only items on insert and update screens get no automatic tip.
			if (("update".equals(type) || "insert".equals(type))
					&& Utils.isReadonlyForEdit(modelId, name, type, wizNum, con)) {
				return;
			}
			if (("updateList".equals(type) || "updateListInParent".equals(type))
					&& Utils.isReadonlyUpdateList(modelId, name, con)) {
				return;
			}

			String format = con.getModelitemValue(modelId, name, "model/modelitem/format");

			// Dates picked from a select input or shown read-only for print get no format tip.
			if (("date".equals(appschemaType) || "dateTime".equals(appschemaType))
					&& (Utils.isSelectInput(modelId, name, con) || Utils.isReadonlyForPrint(modelId, name, type, con))) {
				// なにもしない
			} else if ("date".equals(appschemaType) || "dateTime".equals(appschemaType)) {
				tips = getProperLabelResource("project/message/@tips.formatdate", "tips.formatdate", con);
			} else if ("time".equals(appschemaType)
					&& !Utils.isReadonlyForPrint(modelId, name, type, con)
					&& !(Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly")))
					&& ("hh:mm".equals(format) || "hh:mm:ss".equals(format) || StringUtils.isBlank(format))) {
				tips = getProperLabelResource("project/message/@tips.formattime", "tips.formattime", con);
			} else if (Utils.isDetailType(modelId, name, con, "zipcode")) {
				if (!Utils.isReadonlyForPrint(modelId, name, type, con)) {
					String addressfield = con.getModelitemValue(modelId, name, "model/modelitem/zipcodeinfo/@addressfield");
					if (StringUtils.isNotBlank(addressfield)) {
						String ztype = con.getModelitemValue(modelId, name, "model/modelitem/zipcodeinfo/@type");
						String anormVersion = con.getProjectValue("project/customize/@anormversion");
						// The classic zipcode type always gets the tip. Other types get it only
						// when the project has a non-empty anormversion.
						if (StringUtils.isNotBlank(ztype) && "classic".equals(ztype)) {
							tips = getProperLabelResource("project/message/@tips.anorm", "tips.anorm", con);
						} else {
							if (StringUtils.isNotEmpty(anormVersion)) {
								tips = getProperLabelResource("project/message/@tips.anorm", "tips.anorm", con);
							}
						}
					}
				}
			}

			if (StringUtils.isNotBlank(tips)) {
				displayitem.setTips(tips);
			}
		}
	}

	/**
	 * 表示項目にアクション属性で指定する文字列を設定します。
	 * 
	 * setActionAttributeInDisplayitem(Project, String, String, ElementContainer, Displayitem, List)メソッドで再帰的に自身のメソッドが呼び出される場合は、 
	 * コレクションクラス（通常はArraylist）を指定します
	 * 
	 * @param project プロジェクトデータ
	 * @param modelId モデルID
	 * @param name アイテム名
	 * @param con データコンテナ
	 * @param displayitem Displayitem データ
	 * @param recursiveCheckList 再帰的な処理で使用するキーコレクション（通常は、List）
	 */
	public static void setActionAttributeInDisplayitem(Project project,
			String modelId, String name, ElementContainer con,
			Displayitem displayitem, List<String> recursiveCheckList) {

		String relationIdref = con.getModelitemValue(modelId, name,
				"model/modelitem/relation/@idref");

		String relationName;
		if (Utils.isRelationType(modelId, name, con, "ref")) {
			relationName = con.getModelitemValue(modelId, name,
					"model/modelitem/relation_storeref/@rolecontent");
		} else {
			relationName = con.getModelitemValue(modelId, name,
					"model/modelitem/relation_storeref/@roleid_2");
		}

		// A zipcode item without an address field gets no action and does not fall through to the
		// relation branches.
		if (Utils.isDisplayitemType(modelId, name, con, "zipcode")) {
			String addressfield = con.getModelitemValue(modelId, name,
					"model/modelitem/zipcodeinfo/@addressfield");

			if (StringUtils.isNotBlank(addressfield)) {
				displayitem.setAction("Zipcode");
				displayitem.setType("zipcode");

				String size = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@size");
				if (StringUtils.isNotBlank(size)) {
					// A non-numeric size is ignored and leaves the current size. A blank size
					// defaults to 10.
					try {
						displayitem.setSize(Integer.valueOf(size));
					} catch (NumberFormatException e) {
					}
				} else {
					displayitem.setSize(Integer.valueOf(10));
				}
			}
		} else if (("juser".equals(relationIdref))
				&& ("jgroupid".equals(relationName))) {
			displayitem.setAction("searchListJgroup");
		} else if ((Utils.isRelationType(modelId, name, con, "search"))
				|| ((Utils.isRelationType(modelId, name, con, "check")) && (Utils
						.isUiSearch(modelId, name, con)))) {

			boolean setSearchList = true;

			if ((recursiveCheckList != null) && (recursiveCheckList.size() > 0)
					&& (Utils.isRelationType(modelId, name, con, "check"))
					&& (Utils.isUiSearch(modelId, name, con))) {
				// Entries have the form modelId::name, as built below. The last entry is the item
				// whose ref relation led to this call. If that item is read-only, no search action
				// is set, but the search type number is still applied.
				String pair = recursiveCheckList
						.get(recursiveCheckList.size() - 1);
				int ptr = pair.indexOf("::");
				String bmodelId = pair.substring(0, ptr);
				String bmitemId = pair.substring(ptr + 2);

				if (AppSchemaUtil.isReadOnly(project, bmitemId, bmodelId)) {
					setSearchList = false;
				}
			}

			if (setSearchList) {
				StringBuilder action = new StringBuilder();
				action.append("searchList");
				action.append(Utils.getCapid(relationIdref));

				if (("username".equals(getGroupDateItemType(modelId,
						name, con)))
						&& ("same_group_user"
								.equals(getRepresentationRegistration(modelId,
										con)))) {
					action.append(Utils.getCapid("_jshparam"));
				}

				displayitem.setAction(action.toString());

				setSearchListWindowSize(relationIdref, displayitem, con);

				if ((con.existsKeyInModelitem(modelId, name,
						"presentation/displayitem/@actionButtonVisible"))
						&& (!Utils.isSelectedValue(con.getModelitemValue(
								modelId, name,
								"presentation/displayitem/@actionButtonVisible")))) {
					displayitem.setActionbuttonvisible(false);
				}

				if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"model/modelitem/relation/@hierarchical_search"))) {
					displayitem.setSearchListHierarchicalView(true);
				}
			}

			// This runs even when the search action was suppressed for a read-only referrer.
			setRelationSearchTypeNumber(modelId, name, displayitem, con);
		} else if (Utils.isRelationType(modelId, name, con, "ref")) {
			String relatedModel = null;
			for (String relationModel : con.getAllStoreModelId()) {
				if (relationModel.equals(relationIdref)) {
					relatedModel = relationModel;
					break;
				}
			}
			// A ref to a model outside the stored models, or to an item it does not contain, sets
			// nothing.
			if (StringUtils.isBlank(relatedModel)) {
				return;
			}
			String relatedModelitem = null;
			for (String r_name : con.getModelitemNames(relatedModel)) {
				if (r_name.equals(relationName)) {
					relatedModelitem = r_name;
					break;
				}
			}
			if (StringUtils.isNotBlank(relatedModelitem)) {
				// An item that refers to itself directly is fatal. Longer cycles are only logged,
				// by the check below.
				if ((modelId.equals(relatedModel))
						&& (name.equals(relatedModelitem))) {
					log.error(rman
							.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setActionAttributeInDisplayitem.1",
									new Object[] { modelId, name }));

					throw new RuntimeException(
							rman
									.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setActionAttributeInDisplayitem.1",
											new Object[] { modelId, name }));
				}

				// On this path recursiveCheckList must be non-null. A repeated modelId::name means
				// an indirect cycle: it is logged, the walk stops, and the action stays unset.
				String current = modelId + "::" + name;
				for (String pair : recursiveCheckList) {
					if (pair.equals(current)) {
						log.error(rman
								.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setActionAttributeInDisplayitem.2",
										new Object[] { modelId, name,
												recursiveCheckList.toString() }));

						return;
					}
				}
				recursiveCheckList.add(current);

				// The same displayitem is passed down with the related model and item. Its action
				// therefore comes from the last item in the ref chain, not from the item that
				// started the chain.
				setActionAttributeInDisplayitem(project, relatedModel,
						relatedModelitem, con, displayitem, recursiveCheckList);
			}
		}
	}

	private static void setSearchListWindowSize(String relationIdref,
			Displayitem displayitem, ElementContainer con) {
		Integer searchListWindowWidth = Utils.getSearchListWindowWidth(
				relationIdref, con);
		// Width and height are each set only when configured, so unset values leave the
		// displayitem's own defaults.
		if (searchListWindowWidth != null) {
			displayitem.setSearchListWindowWidth(searchListWindowWidth);
		}

		Integer searchListWindowHeight = Utils.getSearchListWindowHeight(
				relationIdref, con);
		if (searchListWindowHeight != null)
			displayitem.setSearchListWindowHeight(searchListWindowHeight);
	}

	/**
	 * アイテム（モデル項目）の表示レイアウト名を取得します。
	 * 
	 * 名前の階層表示による定義が行われている場合は、階層表示の定義名を取得します。
	 * "title1>title2>title3"のように返却されます。
	 * 
	 * @param modelId
	 *            モデルID
	 * @param name
	 *            アイテム名
	 * @param con
	 *            データコンテナ
	 * @return 表示レイアウト名。ラベルが無い場合は null
	 */
	public static final String getLayoutName(String modelId, String name,
			ElementContainer con) {

		String label = con.getModelitemValue(modelId, name,
				"model/modelitem/@label");

		if (label == null) {
			return null;
		}

		// The last segment is the item's own label. For example, "title1>title2>item" gives
		// "title1>title2". A label without ">" is returned unchanged.
		label = StringUtils.substringBeforeLast(label, ">");

		// A leading "[*...]" segment is dropped. For example, "[*p]>Group>Item" gives "Group", and
		// "[*p]>Item" gives "".
		if (label.startsWith("[*")) {
			int _ptr = label.indexOf(">");
			if (_ptr > 0) {
				String s = label.substring(0, _ptr);
				if (s.endsWith("]")) {
					label = label.substring(_ptr + 1);
				}
			} else {
				if (label.endsWith("]")) {
					label = "";
				}
			}
		}

		return label;
	}

	/**
	 * 表示レイアウトグループがアイテム（モデル項目）ごとに定義されているか否かチェックします。
	 * 
	 * 返却値がtrueのものに関しては、事前に 
	 * initLayoutDisplaygroup(String, String, String, Map<String, Displayitemgroup>, Set<String>, ElementContainer)メソッドで処理を
	 * 行い、必要なレイアウトグループを用意しておきます。
	 * 
	 * @param modelId
	 *            モデルID
	 * @param name
	 *            アイテム名
	 * @param con
	 *            データコンテナ
	 * @return レイアウト情報が取得できた場合（モデル項目ごとに定義されている場合）は、 true を返却します。
	 */
	public static final boolean isModelitemDefinedLayout(String modelId,
			String name, ElementContainer con) {

		String label = con.getModelitemValue(modelId, name,
				"model/modelitem/@label");
		if (label == null) {
			return false;
		}
		// This is true only when a ">" remains after an optional leading "[*...]" segment. For
		// example, "[*p]>Item" is false, while "[*p]>G>Item" and "G>Item" are true.
		if (label.contains(">")) {
			if (label.startsWith("[*")) {
				int _ptr = label.indexOf(">");
				if (_ptr > 0) {
					String s = label.substring(0, _ptr);
					if (s.endsWith("]")) {
						label = label.substring(_ptr + 1);
						if (label.contains(">")) {
							return true;
						} else {
							return false;
						}
					}
				} else {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * グループレイアウトの定義を行います。
	 * 
	 * このメソッドでは名前の階層構造のみを考慮しております。 
	 * アイテム（モデル項目）ごとにグループレイアウトの定義が行われている場合は、
	 * isModelitemDefinedLayout(String, String, ElementContainer)メソッドでtrueを返却します。
	 * 
	 * @param modelId
	 *            モデルID
	 * @param name
	 *            項目名
	 * @param layoutLabel
	 *            レイアウト名
	 * @param layoutMap
	 *            Displayitemgroupオブジェクトを含むマップ
	 * @param tabSet
	 *            タブ情報
	 * @param con
	 *            データコンテナ
	 */
	public static void initLayoutDisplaygroup(String modelId, String name,
			String layoutLabel, Map<String, Displayitemgroup> layoutMap,
			Set<String> tabSet, ElementContainer con) {

		if (StringUtils.isEmpty(layoutLabel)) {
			return;
		}

		List<String> layoutNames = new ArrayList<String>();

		String tmpLabel = layoutLabel;
		Set<String> tabNames = new HashSet<String>();
		// Collects every prefix of the label, from longest to shortest. For example, "A>B>C" gives
		// "A>B>C", "A>B", "A".
		while (tmpLabel.contains(">")) {
			layoutNames.add(tmpLabel);
			tmpLabel = StringUtils.substringBeforeLast(tmpLabel, ">");
		}

		layoutNames.add(tmpLabel);
		String[] layoutNamesArray = layoutNames.toArray(new String[0]);
		// Reversed so parents come first ("A", "A>B", "A>B>C"). A child can only attach to a
		// parent group that is already in layoutMap.
		ArrayUtils.reverse(layoutNamesArray);

		String direction = null;
		String separateRate = null;
		String labelwidth = null;
		String groupLayout = null;
		String tabvisible = null;

		Set<String> alreadySetLayoutName = new HashSet<String>();
		for (String layoutName : layoutNamesArray) {
			groupLayout = null;

			// Existing groups are never rebuilt. When several items share a layout, the settings
			// found for the first one win.
			if (!layoutMap.containsKey(layoutName)) {
				// For a star layout on an item with a child part, when separate1 is option 2, the
				// group is skipped unless the text after the first ">" starts with "*".
				if ((layoutName.startsWith("*"))
						&& (AppSchemaUtil.hasChildPart(name))) {
					direction = con.getLayoutValue(modelId, layoutName,
							"model/displayitemgroup/@separate1");

					if ((direction != null)
							&& (ropt.getValue(
									"OPTION_model_displayitemgroup_separate1_2_value")
									.equals(direction))) {
						String _layoutName = StringUtils.substringAfter(
								layoutName, ">");
						if ((StringUtils.isBlank(_layoutName))
								|| (_layoutName.charAt(0) != '*')) {
							continue;
						}
					}
				}

				String org_layoutName = null;
				boolean isSelected = false;
				// A trailing "[@default]" marks the tab as initially selected. It is stripped for
				// lookups, and the original text is restored as the map key at the end.
				if (layoutName.endsWith("[@default]")) {
					org_layoutName = new String(layoutName);
					isSelected = true;
					layoutName = layoutName.substring(0,
							layoutName.length() - "[@default]".length());
				}

				boolean debug = false;

				String[] keys = null;
				// A "[@default]" inside the name (from an ancestor segment) is removed before
				// looking up keys. If nothing is found that way, the raw name is used instead.
				if (layoutName.indexOf("[@default]") > 0) {
					String _layoutName = layoutName.replaceAll(
							"\\[@default\\]", "");
					keys = con.getKeysByLayoutLabel(modelId, _layoutName);

					direction = con.getLayoutValue(modelId, _layoutName,
							"model/displayitemgroup/@separate1");
					separateRate = con.getLayoutValue(modelId, _layoutName,
							"model/displayitemgroup/@separate2");
					labelwidth = con.getLayoutValue(modelId, _layoutName,
							"model/displayitemgroup/@labelwidth");

					groupLayout = con.getLayoutValue(modelId, _layoutName,
							"model/displayitemgroup/@useFieldSet");
				}

				if ((keys == null) || (keys.length == 0)) {
					keys = con.getKeysByLayoutLabel(modelId, layoutName);

					direction = con.getLayoutValue(modelId, layoutName,
							"model/displayitemgroup/@separate1");
					separateRate = con.getLayoutValue(modelId, layoutName,
							"model/displayitemgroup/@separate2");
					labelwidth = con.getLayoutValue(modelId, layoutName,
							"model/displayitemgroup/@labelwidth");

					groupLayout = con.getLayoutValue(modelId, layoutName,
							"model/displayitemgroup/@useFieldSet");
				}

				Displayitemgroup displayitemgroup = new Displayitemgroup();

				String parentLayout = StringUtils.substringBeforeLast(
						layoutName, ">");

				// The parent is a tab container, which is never put in layoutMap. This group
				// becomes top-level and is named by its last segment, but it is still stored under
				// its full path.
				if (tabNames.contains(parentLayout)) {
					parentLayout = null;
					if (org_layoutName == null) {
						org_layoutName = new String(layoutName);
					}
					layoutName = StringUtils.substringAfterLast(layoutName, ">");
				}

				if ((layoutName.contains(">"))
						&& (layoutMap.containsKey(parentLayout))) {
					layoutMap.get(parentLayout).addContent(displayitemgroup);
				}

				// Labels are set at most once per name within one call. Star-prefixed segments
				// never get a label.
				if ((!layoutName.contains(">"))
						&& (!layoutName.startsWith("*"))
						&& (!alreadySetLayoutName.contains(layoutName))) {
					if (StringUtils.isNotBlank(layoutName)) {
						displayitemgroup.setLabel(layoutName);
					}
					alreadySetLayoutName.add(layoutName);
				} else if (layoutName.contains(">")) {
					String tmpLayoutName = StringUtils.substringAfterLast(
							layoutName, ">");
					if (!tmpLayoutName.startsWith("*")) {
						if (tmpLayoutName.contains(">")) {
							if (!StringUtils.substringAfter(tmpLayoutName, ">")
									.startsWith("*")) {
								tmpLayoutName = StringUtils.substringAfter(
										tmpLayoutName, ">");
								if (!alreadySetLayoutName
										.contains(tmpLayoutName)) {
									displayitemgroup.setLabel(tmpLayoutName);
									alreadySetLayoutName.add(tmpLayoutName);
								}
							}
						} else if (!alreadySetLayoutName
								.contains(tmpLayoutName)) {
							displayitemgroup.setLabel(tmpLayoutName);
							alreadySetLayoutName.add(tmpLayoutName);
						}
					} else {
						tmpLayoutName = StringUtils.substringAfter(
								tmpLayoutName, ">");
						if ((StringUtils.isNotBlank(tmpLayoutName))
								&& (!tmpLayoutName.startsWith("*"))
								&& (!tmpLayoutName.contains(">"))
								&& (!alreadySetLayoutName
										.contains(tmpLayoutName))) {
							displayitemgroup.setLabel(tmpLayoutName);
							alreadySetLayoutName.add(tmpLayoutName);
						}
					}

				}

				// The separate setting is chosen in priority order: the separate1 option-1 prefix
				// forces "0", then an explicit separate2 rate, then tab handling.
				if (direction != null
						&& direction
								.contains(ropt
										.getValue("OPTION_model_displayitemgroup_separate1_1_value_prefix"))) {
					displayitemgroup.setSeparate("0");
				} else if (StringUtils.isNotBlank(separateRate)) {
					displayitemgroup.setSeparate(Utils
							.createProperSeparateString(separateRate));
				} else if ((direction != null)
						&& (direction
								.equals(ropt
										.getValue("OPTION_model_displayitemgroup_separate1_3_value")))) {
					// Star layouts, and items with a child part, are only recorded as tab
					// containers. No group is built or stored for them, and their children become
					// top-level.
					if ((layoutName.startsWith("*"))
							|| (AppSchemaUtil.hasChildPart(name))) {
						tabNames.add(layoutName);

						continue;
					}

					tabSet.add(layoutName);

					String tmpLayoutName = null;

					if (layoutName.contains(">")) {
						tmpLayoutName = StringUtils.substringAfterLast(
								layoutName, ">");
					} else {
						tmpLayoutName = layoutName;
					}

					String tabnumber = con.getLayoutValue(modelId, layoutName,
							"model/displayitemgroup/@tabnumber");
					String tabgroup = null;

					if (StringUtils.isNotBlank(tabgroup)) {
						displayitemgroup.setTabgroup(tabgroup);
					}

					// The tabnumber format is "group:position". For example, "2:3" gives group 2,
					// position 3; ":3" gives 1, 3; "2:" gives 2, 1. A value without ":" sets only
					// the group.
					if (StringUtils.isNotBlank(tabnumber)) {
						int ptr = tabnumber.indexOf(":");
						if (ptr < 0) {
							displayitemgroup.setTabgroup(tabnumber);
							tabgroup = tabnumber;
						} else {
							tabgroup = tabnumber.substring(0, ptr);

							if (StringUtils.isBlank(tabgroup)) {
								tabgroup = "1";
							}

							displayitemgroup.setTabgroup(tabgroup);

							String _position = tabnumber.substring(ptr + 1);

							if (StringUtils.isBlank(_position)) {
								_position = "1";
							}

							displayitemgroup.setPosition(_position);
						}
					}

					// The id is the model id plus the number of tabs in the shared tabSet. For
					// example, model "m", third tab, group "2" gives "m32_2"... more precisely
					// "m3_2", since the count 3 is appended to "m" and then "_2".
					String _id = modelId + tabSet.size();

					if (StringUtils.isNotEmpty(tabgroup)) {
						_id = _id + "_" + tabgroup;
					}

					// Tabs are shown by title, so any label set above is cleared.
					displayitemgroup.setLabel(null);
					displayitemgroup.setId(_id);

					displayitemgroup.setTitle(tmpLayoutName);

					displayitemgroup.setUseTab(true);

					if (isSelected) {
						displayitemgroup.setSelected(true);
					} else {
						String isDefault = con.getLayoutValue(modelId,
								layoutName,
								"model/displayitemgroup/@defaulttab");
						if (StringUtils.isNotBlank(isDefault)) {
							displayitemgroup.setSelected(true);
						}
					}

					String selectTabCondition = con.getLayoutValue(modelId,
							layoutName,
							"model/displayitemgroup/@selectTabCondition");

					if (StringUtils.isNotBlank(selectTabCondition)) {
						// Every "=" becomes ":". For example, "status=1" gives "status:1".
						displayitemgroup.setSelectTabCondition(selectTabCondition
								.replace("=", ":"));
					}

					tabvisible = con.getLayoutValue(modelId, layoutName,
							"model/displayitemgroup/@tabvisible");
					if (StringUtils.isNotBlank(tabvisible))
						displayitemgroup.setTabvisible(tabvisible.replace("=",
								":"));
				} else if ((layoutName.startsWith("*"))
						&& (AppSchemaUtil.hasChildPart(name))) {
					displayitemgroup.setUseMultipleLayout(Boolean.valueOf(true));
				} else if (keys.length == 0) {
					String detailType = Utils.getDetailType(modelId, name, con);
					if ("special-containerid".equals(detailType)) {
						log.error(rman
								.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.initLayoutDisplaygroup",
										new Object[] { modelId, name,
												layoutLabel }));
					} else {
						displayitemgroup.setSeparate("0");
					}
				}

				// useFieldSet defaults to fieldset, option 2 gives table, and option 3 gives a
				// foldable title pane with no separation. Without an item-level value, the
				// model-level option 2 still gives table.
				if (StringUtils.isNotBlank(groupLayout)) {
					String groupLayoutValue = "fieldset";
					if (groupLayout
							.equals(ropt
									.getValue("OPTION_model_displayitemgroup_useFieldSet_2_value"))) {
						groupLayoutValue = "table";
					} else if (groupLayout
							.equals(ropt
									.getValue("OPTION_model_displayitemgroup_useFieldSet_3_value"))) {
						groupLayoutValue = "titlePane";

						displayitemgroup.setSeparate("0");

						setFolded(modelId, layoutName, displayitemgroup, con);
					}

					displayitemgroup.setGroupLayout(groupLayoutValue);
				} else {
					String _useFieldSet = con.getModelValue(modelId,
							"presentation/displaymodel/@useFieldSet");
					if (StringUtils.isNotBlank(_useFieldSet)
							&& ropt.getValue(
									"OPTION_presentation_displaymodel_useFieldSet_2_value")
									.equals(_useFieldSet)) {
						displayitemgroup.setGroupLayout("table");
					}
				}

				if (StringUtils.isNotBlank(labelwidth)) {
					displayitemgroup.setLabelwidth(Utils
							.createProperWidthHeightString(labelwidth));
				} else if ((keys.length == 0)
						&& (!displayitemgroup.getUseMultipleLayout())) {
					displayitemgroup.setLabelwidth("20%");
				}
				if (org_layoutName != null) {
					layoutName = new String(org_layoutName);
				}
				// The key keeps the full original label, including any "[@default]", so later
				// items with the same label find this group.
				layoutMap.put(layoutName, displayitemgroup);
			}
		}
	}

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
                    rootLayoutName.remove(anonymousLayoutName );
                    layoutMap.remove(anonymousLayoutName );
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
        return getRelationDetailType(modelId, name, con, new HashSet<String>());
    }

    private static final String getRelationDetailType(String modelId, String name, ElementContainer con, Set<String> visited) {
        // References are followed recursively until a non-storeref item gives the relation type.
        if (Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
            String refModelId = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
            String mitemname  = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
            // A reference that points back to the same model and item, directly or through other
            // items, would recurse forever, so it is logged and aborts generation.
            if (!visited.add(modelId + "/" + name) || (modelId.equals(refModelId) && name.equals(mitemname))) {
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
            return getRelationDetailType(refModelId, mitemname, con, visited);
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
	
	/**
	 * True only when the model's displaytext position equals option value 1. A position matching
	 * neither option makes both this and the next check false.
	 */
	public static boolean isInsertHTMLBeforeLink(String modelId, ElementContainer con) {
		if (ropt.getValue("OPTION_presentation_displaymodel_displaytext_position_1_value").equals(
				con.getModelValue(modelId, "presentation/displaymodel/displaytext/@position"))) {
			return true;
		}
		return false;
	}

	public static boolean isInsertHTMLAfterLink(String modelId, ElementContainer con) {
		if (ropt.getValue("OPTION_presentation_displaymodel_displaytext_position_2_value").equals(
				con.getModelValue(modelId, "presentation/displaymodel/displaytext/@position"))) {
			return true;
		}
		return false;
	}
	
	/**
	 * 印刷リンクの情報を取得します。
	 *
	 * @param modelId モデルID
	 * @param con クラス図定義１エンティティの内容を保持するオブジェクト
	 * @param type 印刷するアクションの種類 ("show", "showlist", "insert", "copy", "update" 等)
	 * @return 印刷リンクの設定を保持する Link オブジェクトの配列を返却します。
	 */
	public static Link[] getPrintLink(String modelId, ElementContainer con, String type) {
		List<Link> links = new ArrayList<>();

		String capid = Utils.getCapid(modelId);

		final String REPKEY = "printlayout/filename";
		// Starting at 1 means layout 1 is always tried, even when no numbered filename key exists.
		int max_length = 1;

		for (String key : con.getKeysByModelAndKeyPrefix(modelId, REPKEY)) {
			// The number after the prefix gives the highest layout index; for example
			// "printlayout/filename3" gives 3, so indexes 1 to 3 are tried.
			max_length = Math.max(max_length, StringUtil.intValue(key.substring(REPKEY.length())));
		}

		// Counts the print-all links already added. Only the first default print-all label stays
		// unnumbered, and later ones get the layout index. For example, layouts 1 and 3 give
		// "label.print.all" and "label.print.all" followed by 3.
		int printAllCount = 0;
		for (int i = 1; i <= max_length; i++) {
			String key = REPKEY + i;
			if(key.contains("_")) continue;
			
			if (!Utils.isPrintlayoutType(modelId, key, con, type)) {
				continue;
			}

			String templateFilename = Utils.getPrintlayoutFileName(modelId, key, con);
			if (StringUtils.isBlank(templateFilename)) {
				continue;
			}
			templateFilename = Utils.getPrintlayoutTemplateFileName(templateFilename);

			Link link = new Link();

			link.setIdref(modelId);
			if (!"showlist".equals(type)) {
				link.setType("action");
			} else {
				link.setType("button");
			}
			// The action name is "Print" + capid + "_" + [file type + "_"] + template name. The
			// type segment is left out for excel, so capid Foo and template a give "PrintFoo_a".
			StringBuilder action = new StringBuilder();
			action.append("Print");
			action.append(capid);
			action.append("_"); // アクション接頭子
			if (!Utils.isPrintlayoutFileType(modelId, key, con, "excel")) {
				action.append(Utils.getPrintlayoutFileType(modelId, key, con));
				action.append("_");
			}
			action.append(templateFilename);

			link.setAction(action.toString());
			if("insert".equals(type) || "copy".equals(type) || "update".equals(type)){
				link.setSkipButtonOff(true);
			}
			StringBuilder label = new StringBuilder();
			String tmpLabel = Utils.getPrintlayoutLabel(modelId, key, con);
			String showcondition = null;
			// The showcondition key reuses the numeric suffix of the filename key, e.g.
			// "printlayout/template3/link/@showcondition" for layout 3.
			if (Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId), "6.5.Update09")) {
				showcondition
					= Utils.convertProperShowcondition(con.getModelValue(modelId,
							"printlayout/template" + key.substring("printlayout/filename".length()) + "/link/@showcondition"));
			} else {
				showcondition
					= Utils.convertProperShowconditionForShow(modelId,
							con,
							"printlayout/template" + key.substring("printlayout/filename".length()) + "/link/@showcondition");
			}
			// A showcondition of "false" drops the link entirely, not just hides it.
			if (!"false".equals(showcondition)) {
				if (StringUtils.isNotBlank(tmpLabel)) {
					label.append(tmpLabel);
				} else {
					label.append(getProperLabelResource(
							"project/message/@label.report", "label.report", con));
					// The default label is the report label followed by the layout index, e.g.
					// layout 2 gives the label plus "2".
					label.append(i);
				}
				link.setLabel(label.toString());
				if ("show".equals(type) || "showlist".equals(type)) {
					// The forward is "showFoo", "showFooP1" for a wizard model, or "showListFoo"
					// for a list.
					StringBuilder forward = new StringBuilder();
					forward.append("show");
					if ("showlist".equals(type)) {
						forward.append("List");
					}
					forward.append(capid);
					if ("show".equals(type)) {
						if (Utils.isWizardModel(modelId, con)) {
							forward.append("P1");
						}
					}

					link.setForward(forward.toString());
				}
				if("showlist".equals(type)){
					link.setConfirm(getProperLabelResource(
							"project/message/@message.printreportall.confirm",
							"message.printreportall.confirm", con));
				}
				boolean isTargetBlank;
				if (Utils.isMobile(modelId, con)) {
					// Mobileの場合は同じウィンドウで遷移
					isTargetBlank = false;
				} else {
					// 一覧画面で帳票一覧が有効な場合以外は新規ウィンドウ
					isTargetBlank = true;
					if (BActionElement_messagejob.isEnableReportListInShowList(con, modelId)) {
						isTargetBlank = false;
					}
				}
				if(isTargetBlank){
					link.setTarget("_blank");
				}
				if(StringUtils.isNotBlank(showcondition)){
					link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
				}

				//一括印刷枚数をコントロールする隠しパラメータの設定
				if("showlist".equals(type)){
					Linkparam linkparam = new Linkparam();
					linkparam.setValue("true");
					linkparam.setName("__jfc_printAllPage");

					link.addContent(linkparam);

					//一括印刷用リンクのラベル設定
					label = new StringBuilder();
					tmpLabel = Utils.getPrintlayoutLabel(modelId, key, con);
					if (StringUtils.isNotBlank(tmpLabel)) {
						label.append(tmpLabel);
					} else {
						label.append(getProperLabelResource(
								"project/message/@label.print.all", "label.print.all", con));
						if (printAllCount > 0) {
							label.append(i);
						}
					}
					link.setLabel(label.toString());

					//総件数が0件またはエラーがある場合はﾘﾝｸを使用不可にする
					String econ = "${jfc_result.size le 0";
					if(Utils.isCSSLayout(modelId, con)){
						//cssLayoutの場合
						econ += " or \\_\\_jfc_jfcerrors ne null and !#arrays.isEmpty(__jfc_jfcerrors.jfcerror)";
					}else{
						econ += " or __jfc_jfcerrors.sizeJfcerror() gt 0";
					}
					econ += "}";
					link.setEnablecondition(econ);
					printAllCount++;
				}
				links.add(link);
			}

		}
		// Returns an empty array when no layout qualifies.
		return links.toArray(new Link[] {});
	}

	/**
	 * ワークフローステータス表示を設定します。<br>
	 * <br>
	 * workflow属性が存在する場合のみ写像を行います
	 *
	 * @param modelId モデルID
	 * @param con クラス図定義エンティティの内容を保持するオブジェクト
	 * @param panel ワークフローステータス表示を追加するpanelオブジェクト
	 */
	public static void setDisplayWorkstate(String modelId, ElementContainer con, Panel panel) {
		// workflow属性が存在しない場合は値設定を行わない
		if (!Utils.isSelectedValue(con.getModelValue(modelId, "model/@workflow"))) {
			return;
		}

		Displayworkstate displayworkstate = new Displayworkstate();
		String workertype = con.getModelValue(modelId, "presentation/workflow/worker/displaytype");

		if (StringUtils.isNotBlank(workertype)) {
			// The worker type is stored trimmed, and a blank value leaves it unset.
			displayworkstate.setWorkertype(workertype.trim());
		}
		displayworkstate.setBtnRejectHidden(Utils.isSelectedValue(con.getModelValue(modelId, "presentation/workflow/button/reject/@hidden")));
		displayworkstate.setBtnCancelHidden(Utils.isSelectedValue(con.getModelValue(modelId, "presentation/workflow/button/cancel/@hidden")));
		displayworkstate.setBtnAdmitLabel(getProperLabelResource("project/message/@button.workflow.admit", "button.workflow.admit", con));
		displayworkstate.setBtnApplicationLabel(getProperLabelResource("project/message/@button.workflow.application", "button.workflow.application", con));
		displayworkstate.setBtnBackLabel(getProperLabelResource("project/message/@button.workflow.back", "button.workflow.back", con));
		displayworkstate.setBtnCancelLabel(getProperLabelResource("project/message/@button.workflow.cancel", "button.workflow.cancel", con));
		displayworkstate.setBtnRejectLabel(getProperLabelResource("project/message/@button.workflow.reject", "button.workflow.reject", con));
		displayworkstate.setBtnEndLabel(getProperLabelResource("project/message/@button.workflow.end", "button.workflow.end", con));
		displayworkstate.setBtnAdmitIconClass(con.getProjectValue("project/message/@button.workflow.admit.iconClass"));
		displayworkstate.setBtnApplicationIconClass(con.getProjectValue("project/message/@button.workflow.application.iconClass"));
		displayworkstate.setBtnBackIconClass(con.getProjectValue("project/message/@button.workflow.back.iconClass"));
		displayworkstate.setBtnCancelIconClass(con.getProjectValue("project/message/@button.workflow.cancel.iconClass"));
		displayworkstate.setBtnRejectIconClass(con.getProjectValue("project/message/@button.workflow.reject.iconClass"));
		displayworkstate.setBtnEndIconClass(con.getProjectValue("project/message/@button.workflow.end.iconClass"));
		displayworkstate.setAdmitIconClass(con.getProjectValue("project/message/@workflow.admit.iconClass"));
		displayworkstate.setApplicationIconClass(con.getProjectValue("project/message/@workflow.application.iconClass"));
		displayworkstate.setBackIconClass(con.getProjectValue("project/message/@workflow.back.iconClass"));
		displayworkstate.setCancelIconClass(con.getProjectValue("project/message/@workflow.cancel.iconClass"));
		displayworkstate.setEndIconClass(con.getProjectValue("project/message/@workflow.end.iconClass"));
		displayworkstate.setRejectIconClass(con.getProjectValue("project/message/@workflow.reject.iconClass"));
		displayworkstate.setStartIconClass(con.getProjectValue("project/message/@workflow.start.iconClass"));
		displayworkstate.setOrder(con.getModelValue(modelId, "presentation/workflow/workstate/@order"));

		panel.addContent(displayworkstate);
	}

	/**
	 * <div lang="ja">
	 * ワークフローフロー選択を設定します。<br>
	 * <br>
	 * workflow属性が存在する場合のみ設定します<br>
	 * 新規入力・複写入力の場合のみワークフローフロー選択をおこないます。<br>
	 * </div>
	 *
	 * @param modelGroupId モデルグループID
	 * @param method 使用する入力画面のapi名<br>
	 *  insert / copy / update / showlistInline / deleteList 等
	 * @param num CSS入力画面複数展開時の順
	 *  ex. methodが"insert"(新規入力)orcopy(複写入力)の場合->1,2,3,...
	 *  &nbsp;&nbsp;methodが"update"(編集入力)の場合-1,2,3,...<br>
	 * @param copyIndex Indexが複数ある場合の順
	 * @param con クラス図定義エンティティの内容を保持するオブジェクト
	 * @param dmg displaymodelgroupオブジェクト
	 */
	public static void setDisplayflowselector(
			String modelGroupId, String method, int num, int copyIndex, ElementContainer con, Displaymodelgroup dmg) {

		// 最初のインデックス以外では設定しない
		if(copyIndex > 1){
			return;
		}

		// workflow属性が存在しない場合は値設定を行わない
		if (!Utils.isSelectedValue(con.getModelValue(modelGroupId, "model/@workflow"))) {
			return;
		}

		// 新規入力・コピー入力の場合はフローの選択をおこなう
		if (("insert".equals(method) || "copy".equals(method))) {
			Displayflowselector dfs = new Displayflowselector();
			// wizardの場合はhiddenをセットする
			if (Utils.isWizardModel(modelGroupId, con) && num > 1) {
				// 1ページ目以外はhiddenをセットする
				dfs.setType("hidden");
			}
			String inputtype = con.getModelValue(modelGroupId, "presentation/workflow/displayflowselector/@inputtype");
			// The null check keeps startsWith from failing when the inputtype is not set.
			if (inputtype != null && inputtype.startsWith(ropt.getValue("OPTION_action_userDefinedButton1_actiontype_1_value"))) {
				dfs.setInputtype("search");
			}
			dmg.addContent(dfs);
		}
	}

	/**
	 * <div lang="ja">
	 * ワークフローフロー選択を設定します。<br>
	 * <br>
	 * workflow属性が存在する場合のみ設定します<br>
	 * </div>
	 *
	 * @param modelId モデルID
	 * @param method 使用する入力画面のapi名<br>
	 *  insert / copy / update / showlistInline / deleteList 等
	 * @param con クラス図定義エンティティの内容を保持するオブジェクト
	 * @param dm displaymodelオブジェクト
	 */
	public static void setDisplayflowselector(String modelId, String method, ElementContainer con, Displaymodel dm) {
		// workflow属性が存在し、新規入力またはcopy入力の場合のみフロー選択を設定する
		if (Utils.isSelectedValue(con.getModelValue(modelId, "model/@workflow")) &&
				("insert".equals(method) || "copy".equals(method))) {
			Displayflowselector dfs = new Displayflowselector();
			if (Utils.isFlowselectorSearch(modelId, con)) {
				dfs.setInputtype("search");
			}
			dm.addContent(dfs);
		}
		// This block does not depend on the method, so the hidden participant item is also added
		// for update and other screens.
		if(Utils.isWorkflowModel(modelId, con) && Utils.isFlowselectorSearch(modelId, con)){

			Displayitem di = new Displayitem();
			di.setAction("searchListJfcworkflowSetting");
			di.setClear(Boolean.TRUE);
			di.setClearbuttonlabel("__jfc_clearicon");
			di.setCleartips(getProperLabelResource("project/message/@tips.clear", "r.project.message.tips.clear.defaultValue", con));
			di.setName("jfcWorkflowParticipant");
			setSearchListWindowSize("jfcworkflow_setting", di, con);
			di.setTipslabel("__jfc_helpicon");
			di.setType("hidden");

			dm.addContent(di);
		}
	}

	/**
	 * Displayitemのdisplaylabel=falseが適用されるか判定する。
	 *
	 * @param modelId モデルID
	 * @param name 項目名
	 * @param con ElementContainerのオブジェクト
	 * @return 判定結果
	 */
	public static final boolean isDisplayLabelHidden(String modelId, String name, ElementContainer con) {
		return Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@displaylabel=false"));
	}

	/**
	 * スペシャルコンテナが定義されているか否かを取得します。
	 * 
	 * @param modelId モデルID
	 * @param con クラス図定義１エンティティの内容を保持するオブジェクト
	 * @return スペシャルコンテナが存在するときtrue、存在しないときfalse
	 */
	public static final boolean isContainerDefined(String modelId, ElementContainer con) {
		String[] names = con.getModelitemNames(modelId);

		for (String name : names) {
			// Stops at the first special container; a model with no items gives false.
			if (Utils.isDetailType(modelId, name, con, "special-container")) {
				return true;
			}
		}
		return false;
	}

	public static List<String> getOutputfileNames(
			String modelId, PresentationType ptype, ElementContainer con) {
		List<String> filenames = new ArrayList<>();

		// Only a wizard model on the print screen yields one set of names per wizard page,
		// concatenated in page order. Any other case uses -1, meaning no wizard.
		boolean isLoop = PresentationType.printScreen == ptype && Utils.isWizardModel(modelId, con);
		if (isLoop) {
			// ウィザード数分、出力ファイル名を取得
			for (Integer wizardNumber : Utils.getWizardNumbers(modelId, con)) {
				List<String> wizFilenames = getOutputfileNames(modelId, ptype, wizardNumber, con);
				filenames.addAll(wizFilenames);
			}
		} else {
			filenames = getOutputfileNames(modelId, ptype, -1, con);
		}
		return filenames;
	}

	/**
	 * 出力されるファイルの名前を取得します。
	 *
	 * @param modelId モデルID
	 * @param ptype 作成されるファイルのタイプ（show.jsp,showlist.jsp）
	 * @param wizNum
	 *            ウィザード項目を持つモデルの場合のページ番号(-1の場合はウィザード以外の場合)
	 * @param con クラス図定義１エンティティの内容を保持するオブジェクト
	 * @return 画面出力されるファイル名のArrayList
	 */
	public static List<String> getOutputfileNames(
			String modelId, PresentationType ptype, int wizNum, ElementContainer con) {

		List<String> filenames = new ArrayList<>();

		StringBuilder basename = new StringBuilder();
		StringBuilder filename = new StringBuilder();

		String capid = Utils.getCapid(modelId);

		boolean isWizard = false;
		String wizardPage = "";

		if(wizNum > 0){
			isWizard = true;
			wizardPage = "P" + wizNum;
		}

		// Non-wizard: showFooP.jsp; wizard page 2: showFooP2.jsp.
		if (PresentationType.printScreen == ptype) {
			basename.append("show").append(capid); // ベースとなる xxxPn.jsp 部分
			filename.append(basename.toString());

			if(isWizard){
				filename.append(wizardPage);
			}else{
				filename.append("P");
			}

			filename.append(".jsp");
			filenames.add(filename.toString());
		} else if (PresentationType.printListScreen == ptype) {

			// Returns early, so the container handling below applies only to the print screen. A
			// list gives showListFooLp.jsp, plus showListFooLp2.jsp for fixed columns.
			basename.append("showList").append(capid); // ベースとなる xxxLp.jsp 部分
			filename.append(basename.toString()).append("Lp.jsp");
			filenames.add(filename.toString());

			//列固定の場合、別のjspが必要
			if(Utils.isShowListScrollTypeFixColumn(modelId, con)){
				filename = new StringBuilder();
				filename.append(basename.toString()).append("Lp2.jsp");
				filenames.add(filename.toString());
			}

			return filenames;
		}

		// スペシャルコンテナが定義されている場合、
		// <basename>[Pn]<コンテナ名>.jsp と <basename>[Pn]After<コンテナ名>.jsp も出力対象とする。
		if (PresentationType.printScreen == ptype && isContainerDefined(modelId, con)) {

			// The loop is a small state machine over items in definition order. After a special
			// container, the first following item that belongs to no container yields one After
			// file for it and closes the state. For example, with items X (container), b (inside
			// X) and c (no container), it yields showFooX.jsp and showFooAfterX.jsp. Without a
			// wizard, no "P" is added here, although the main file is showFooP.jsp.
			String containerName = null;
			String[] names = con.getModelitemNames(modelId);
			boolean isContainerJspDefined = false;
			boolean isContainerAfterJspDefined = false;

			for (String name : names) {
				// ウィザードの場合、項目のwizard値により対象外の項目を除外する
				if (isWizard) {
					String wizardNum = con.getModelitemValue(modelId, name, "model/modelitem/@wizard");
					int currentWizNum = 0;
					boolean isAll = "all".equals(wizardNum);
					if (!isAll) {
						// 数値に変換できない場合は0として扱う
						try {
							currentWizNum = Integer.parseInt(wizardNum);
						} catch (NumberFormatException ignore) {}
					}

					// Wizard filtering: "all" is always kept, and a non-numeric value counts as 0
					// and is kept. An item for an earlier page is skipped. An item for a later
					// page is skipped only once an After file has been emitted.
					if (currentWizNum > 0 && currentWizNum < wizNum) {
							continue;
					}
					if (!isAll && currentWizNum > wizNum && isContainerAfterJspDefined) {
							continue;
					}
				}

				if (Utils.isDetailType(modelId, name, con, "special-container")) {
					// The container state is set before the page check below, so a container not
					// shown on this page can still open an After file for a later item.
					containerName = Utils.getCapid(name);
					isContainerJspDefined = true;
					isContainerAfterJspDefined = false;

					if (wizNum > 0) {
						// ウィザードの場合、指定項目が同じウィザードに表示されるか否かを判定
						if (!Utils.isDisplayitemDisplayOnWizardPage(modelId, name, wizNum, con)) {
							continue;
						}
					}

					filename = new StringBuilder();
					filename.append(basename.toString());
					if (isWizard) {
						filename.append(wizardPage);
					}

					filename.append(containerName).append(".jsp"); // Pn<特殊コンテナ部>.jsp 部分
					filenames.add(filename.toString());

				} else if (!(getContainerName(name) != null && getContainerName(name).equals(containerName))) {

					if (!isContainerJspDefined) {
						continue;
					}

					// コンテナに属さない項目の場合のみ、後出しのJSPを出力する
					if (getContainerName(name) != null) {
						continue;
					}

					if (wizNum > 0) {
						// ウィザードの場合、指定項目が同じウィザードに表示されるか否かを判定
						if (!Utils.isDisplayitemDisplayOnWizardPage(modelId, name, wizNum, con)) {
							continue;
						}
					}

					filename = new StringBuilder();
					filename.append(basename.toString());
					if (isWizard) {
						filename.append(wizardPage);
					}
					filename.append("After").append(containerName).append(".jsp"); // PnAfter<特殊コンテナ部>.jsp 部分

					filenames.add(filename.toString());

					isContainerJspDefined = false;
					isContainerAfterJspDefined = true;
				}
			}
		}
		// Empty for a presentation type that is neither the print screen nor the list screen.
		return filenames;
	}

	/**
	 * ファイルごとに動的インクルードを panel に追加します。
	 *
	 * @param filenames インクルードするファイル名のリスト
	 * @param panel 対象のpanel
	 */
	public static void setIncludeFile2Panel(List<String> filenames, Panel panel) {

		// Includes are added in list order; an empty list adds nothing.
		for (String filename : filenames) {
			Include include = new Include();
			include.setType("dynamic");
			include.setContent(filename);
			panel.addContent(include);
		}
	}




	/**
	 * 関連情報が存在した場合に利用される displaytext を生成します。
	 *
	 * @param modelId モデルID
	 * @param con クラス図定義１エンティティの内容を保持するオブジェクト
	 * @return 生成した displaytext へのリファレンスを返します。
	 */
	public static Displaytext getRelatedmodelDisplaytext(String modelId, ElementContainer con) {

		String capid = Utils.getCapid(modelId);

		Displaytext displaytext = DisplaytextFactory.createDisplaytext(modelId);
		displaytext.setValueClass("related_model");
		if (Utils.isShowListPage(modelId, con)) {
			displaytext.setForeignKeyForwardActionid("showList" + capid);
			if (!Utils.isPresentationShowListOneScreen(modelId, con)) {
				// The separate list file name is set only when the list is not shown on one
				// screen.
				displaytext.setForeignKeyForwardFilename("showList" + capid + "$2");
			}
		}
		String description = con.getModelValue(modelId, "model/foreignkey/display/@label");
		// Falls back to the model description; if both are blank, the displaytext has no content.
		if (StringUtils.isBlank(description)) {
			description = con.getModelValue(modelId, "model/@description");
		}
		if (StringUtils.isNotBlank(description)) {
			displaytext.setContent(description);
		}
		return displaytext;
	}

	/**
	 * カレンダー遷移ボタンを設定します
	 *
	 * @param modelId モデルID
	 * @param con クラス図定義１エンティティの内容を保持するオブジェクト
	 * @param displaymodel 出力するdisplaymodel
	 */
	public static void setCalendarLink(String modelId, ElementContainer con, Displaymodel displaymodel) {
		if (!Utils.isCalendarOutput(modelId, con)) {
			return;
		}

		Link link = new Link();
		// The idref comes from the displaymodel's own idref when it is not blank, otherwise from
		// the model ID, and is then passed through getStoreModelId.
		link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
		link.setType("action");
		link.setAction("Send");
		link.setForward("showList" + Utils.getCapid(modelId) + "Calendarview");
		link.setLabel(getProperLabelResource("project/message/@go.calendarview", "go.calendarview", con));
		setLinkIconClass(link, "project/message/@go.calendarview.iconClass", con);
		link.setPermname(modelId);
		link.setPermactions("showlist");
		displaymodel.addContent(link);
	}

	/**
	 * 総括表表示遷移ボタンを設定します
	 *
	 * @param modelId モデルID
	 * @param con クラス図定義１エンティティの内容を保持するオブジェクト
	 * @param displaymodel 出力するdisplaymodel
	 * @param project Projectエンティティの内容を保持するオブジェクト
	 */
	public static void setTotalviewLink(String modelId, ElementContainer con, Displaymodel displaymodel, Project project) {
		// Nothing is added unless a total view list action exists in the project.
		if (AppSchemaUtil.getActionByModelIdAndTypeAndView(project, modelId, "showList", "total") == null) {
			return;
		}

		String totalviewKey = "model/@totalviewOutput"; // 出力指定キー
		String pagetitleKey = "model/@totalviewPagetitle"; // 画面タイトルキー
		// 出力指定された総括表を番号の昇順に並べる
		TreeMap<Integer, String> totalviewMap = new TreeMap<>();
		// A key without a number counts as number 1, and "…Output2" maps to 2 with its title from
		// "…Pagetitle2". A non-numeric suffix makes Integer.valueOf throw. An unnumbered key and
		// "1" share slot 1, so the one read last wins.
		for (String key : con.getKeysByModelAndKeyPrefix(modelId, totalviewKey)) {
			if (Utils.isSelectedValue(con.getModelValue(modelId, key))) {
				String numStr = StringUtils.substringAfter(key, totalviewKey);
				Integer totalviewNum;
				String pagetitle;
				if (StringUtils.isBlank(numStr)) {
					// 番号なしのキーは1番として扱う
					totalviewNum = 1;
					pagetitle = con.getModelValue(modelId, pagetitleKey);
				} else {
					totalviewNum = Integer.valueOf(numStr);
					pagetitle = con.getModelValue(modelId, pagetitleKey + totalviewNum);
				}
				totalviewMap.put(totalviewNum, pagetitle);
			}
		}

		// The TreeMap keeps links in ascending number order.
		for (Integer key : totalviewMap.keySet()) {
			displaymodel.addContent(PUtils.getTotalviewLink(modelId, totalviewMap.get(key), key, con));
		}
	}

	public static Link getTotalviewLink(String modelId, String pagetitle, int num,
			ElementContainer con) {
		Link link = new Link();
		link.setIdref(AppSchemaUtil.getStoreModelId(modelId));
		link.setType("action");
		link.setAction("Send");

		// 集計画面へのリンクのタグを作成する
		StringBuilder forward = new StringBuilder();
		// Example: num 1 gives "showList" + capid + "Totalview", while num 2 inserts "T2" before
		// "Totalview".
		forward.append("showList");
		forward.append(Utils.getCapid(modelId));
		if (num != 1) {
			forward.append("T");
			forward.append(num);
		}
		forward.append("Totalview");
		link.setForward(forward.toString());

		// 集計画面へ遷移用リンクのラベルを作成する
		if (StringUtils.isNotBlank(pagetitle)) {
			link.setLabel(pagetitle);
		} else {
			link.setLabel(getProperLabelResource(
					"project/message/@go.totalview",
					"go.totalview", con));
		}
		setLinkIconClass(link, "project/message/@go.totalview.iconClass", con);
		// このリンク先に対する対応権限
		link.setPermname(modelId);
		link.setPermactions("showlist");
		return link;
	}

	public static void setScheduleviewLink(String modelId, ElementContainer con,
			Displaymodel displaymodel) {
		// No link is added when schedule view output is off for the model.
		if (!Utils.isScheduleviewOutput(modelId, con)) {
			return;
		}

		Link link = new Link();
		// The idref prefers the display model's own idref, but the forward and permission name
		// always use modelId.
		link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
		link.setType("action");
		link.setAction("Send");

		link.setForward("showList" + Utils.getCapid(modelId) + "Scheduleview");
		link.setLabel(getProperLabelResource(
				"project/message/@go.scheduleview",
				"go.scheduleview", con));
		setLinkIconClass(link, "project/message/@go.scheduleview.iconClass", con);
		link.setPermname(modelId);
		link.setPermactions("showlist");
		
		displaymodel.addContent(link);
	}
	
	public static Htmlcontents getMapviewDescription(String modelId, ElementContainer _con) {
		String description = _con.getModelValue(modelId, "presentation/panel/@name=descriptionMapview");
		//initialize
		if(StringUtils.isBlank(description)) {
			description = "";
		}
		Panel panel = new Panel();
		panel.setName("description");
		
		Htmlcontents html = new Htmlcontents();
		html.setContent(description);
		
		return html;
	}

	/**
	 * Returns the converted format of the item's own first format entry; for a "storeref" item
	 * without one, it uses the format of the last related item, but only if that item is a date or
	 * time type. Returns null when neither gives a non-blank format.
	 */
	public static String getDateformat(Project project, String modelId, String name, ElementContainer con) {
		//modelIdとnameからデータモデルを取得、そこからフォーマットを取得します。
		Modelitem mitem = AppSchemaUtil.getModelitem(name, AppSchemaUtil.getModel(project, modelId));
		// フォーマットを取得
		Format[] formats = AppSchemaUtil.getFormat(mitem);
		if (formats != null && formats.length > 0 && StringUtils.isNotBlank(formats[0].getContent())) {
			return conversionDateFormat(formats[0].getContent());
		}
	
		// 外部参照のデータ型
		if (mitem != null && "storeref".equals(mitem.getType())) {
			Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
			if (rel != null) {
				Modelitem r_mitem = AppSchemaUtil.getRelatedLastModelitem(rel);
				if (r_mitem != null && JavaSourceGenerator.isDateOrTimeType(r_mitem.getType())) {
					formats = AppSchemaUtil.getFormat(r_mitem);
					if (formats != null && formats.length > 0 && StringUtils.isNotBlank(formats[0].getContent())) {
						return conversionDateFormat(formats[0].getContent());
					}
				}
			}
		}
	
		return null;	
	}
	
	/**
	 * 日付フォーマットをDateTimeUtilで変換します。
	 * @param format 変換元の日付フォーマット
	 * @return 変換後の日付フォーマット
	 */
	public static String conversionDateFormat(String format) {
		return DateTimeUtil.conversionDateFormat(format);		
	}

	/**
	 * Returns "" when there is no "<modelId>_cp" model, no date format, or no matching item in it.
	 * The cp model is searched for "<name>1jshparam" first, then for "<name>".
	 */
	public static String getDateformatForSearch(Project project, String modelId, String name, ElementContainer con) {
		String dateformatForSearch = getDateformat(project, modelId, name, con);

		Model cpmodel = AppSchemaUtil.getModel(project, modelId + "_cp");
		if (cpmodel == null || StringUtils.isBlank(dateformatForSearch)) {
			return "";
		}

		Modelitem pmodelitem = AppSchemaUtil.getModelitem(name
				+ "1jshparam", cpmodel);
		if (pmodelitem == null) {
			pmodelitem = AppSchemaUtil.getModelitem(name, cpmodel);
			if (pmodelitem == null) {
				return "";
			}
		}
		String selectInput = pmodelitem.getSelectinput();
		// This check must come before the one below: a value such as "Y" has no ":input" and would
		// otherwise get the full format back.
		if (StringUtils.startsWith(selectInput, "Y")
				&& !StringUtils.contains(selectInput, ":input")) {
			// 設定::Y、フォーマットを返却
			// CSSレイアウトの場合は「年」「/（スラッシュ）」のある場合には文字列リストにならないためフォーマットを返す。
			return Utils.isCSSLayout(modelId, con) ? dateformatForSearch : "";
		}
		// 入力指定がない場合、またはYMD:inputの場合はフォーマットを返却
		if (!StringUtils.contains(selectInput, ":input")
				|| "YMD:input".equals(selectInput)) {
			return dateformatForSearch;
		}
		// フォーマットに日を含まない場合、または時刻指定がある場合はフォーマットを返却
		if (!StringUtils.contains(dateformatForSearch, "d")
				|| StringUtils.contains(selectInput, "HH")) {
			return dateformatForSearch;
		}
		// The list box type is the part before ":input", e.g. "YM" from "YM:input". A format of
		// "yyyyMMdd" gives "yyyy" for "Y" and "yyyyMM" for any other type.
		String listBoxType = StringUtils.substringBefore(selectInput, ":input");		
		if (("yyyyMMdd".equals(dateformatForSearch) || "yyyyMd".equals(dateformatForSearch))
				&& "Y".equals(listBoxType)) {
			return "yyyy";
		}
		if ("yyyyMMdd".equals(dateformatForSearch)) {
			return "yyyyMM";
		}
		if ("yyyyMd".equals(dateformatForSearch)) {
			return "yyyyM";
		}
		// ラベルから年 月を正規表現でマッチングするように
		Pattern p = Pattern.compile("(\\w+)([年\\-/\\.])(\\w+)([月\\-/\\.])\\w+[日]?");
		Matcher m = p.matcher(dateformatForSearch);
		if (!m.matches()) {
			// 何も一致しない場合は、空文字を返す。
			return "";
		}

		// The trailing separator is kept only when the format contains 年, so the result keeps its
		// 年 or 月 suffix. Any other list box type returns only the year part.
		boolean isWareki = StringUtils.contains(dateformatForSearch, "年");
		StringBuilder sb = new StringBuilder();
		sb.append(m.group(1));
		if ("Y".equals(listBoxType)) {
			if (isWareki) {
				sb.append(m.group(2));
			}
		}
		else if ("YM".equals(listBoxType)) {
			sb.append(m.group(2)).append(m.group(3));
			if (isWareki) {
				sb.append(m.group(4));
			}
		}

		return sb.toString();
	}

	/**
	 * styleの表記方法を変換する
	 * たとえば，以下のように変換する
	 * A ==> "A"
	 * A;  ==> "A"
	 */
	public static String changeStyleExpression(String style, String modelId) {
		// Blank input, null included, is returned unchanged. Example: "color:red;" becomes
		// "\"color:red\"". Input ending in ')' is treated as a function expression, so its quotes
		// and PERMISSION calls are converted instead of the whole text being wrapped.
		if (StringUtils.isBlank(style)) {
			return style;
		}

		// 前後の空白文字を除去する
		style = style.trim();
		// 行末にセミコロンがあるのなら除去する
		if (style.endsWith(";")) {
			style = style.substring(0, style.length()-1);
			style = style.trim();
		}

		// 行末が「)」で終了していない場合は，ダブルクォーテーションの中に入れる
		if (!style.endsWith(")")) {
			style = "\"" + style + "\"";
		}
		else {
			style = changeQuote4BackwardCompatibility(style);
			if (style.indexOf("PERMISSION(") >= 0) {
				style = convPERMISSION(style, modelId);
			}
		}

		return style;
	}

	public static String changeButtonControlExpression(String expression, String modelId) {
		if (StringUtils.isBlank(expression)) {
			return expression;
		}
		// 前後の空白文字を除去する
		expression = expression.trim();
		expression = changeQuote4BackwardCompatibility(expression);
		if (expression.indexOf("PERMISSION(") >= 0) {
			expression = convPERMISSION(expression, modelId);
		}

		return expression;
	}

	/**
	 * Copies the expression character by character and rewrites PERMISSION(, HASPERMISSION( and
	 * HASMODELPERMISSION( as HASMODELPERMISSION(..., "<modelId>"). Example with modelId "order":
	 * PERMISSION("edit") becomes HASMODELPERMISSION("edit","order").
	 */
	private static String convPERMISSION(String expression, String modelId) {
		StringBuilder sb = new StringBuilder();
		StringBuilder var = null;
		StringBuilder fb = null;
		boolean varMode = false;
		boolean funcMode = false;
		boolean isFunc_PERMISSION = false;

		int length = expression.length();
		for (int i = 0; i < length; i ++) {
			char c = expression.charAt(i);
			// A '$' that is not followed by '{' is not copied. Text inside ${...} is copied as it
			// stands, spaces included.
			if (c == '$') {
				if (i+1 < length && expression.charAt(i+1) == '{') {
					varMode = true;
					i ++;
				}
			}
			else if (c == '}' && varMode && var != null) {
				String itemname = var.toString();
				sb.append("${");
				sb.append(itemname);
				sb.append("}");
				varMode = false;
				var = null;
			}
			else if (varMode) {
				if (var == null) {
					var = new StringBuilder();
				}
				var.append(c);
			}
			else if (c == ' ' || c == '\t' || c == '　') {
				// 空白文字は読み飛ばす
			}
			else if (Character.isUpperCase(c)) {
				// 大文字
				if (!funcMode) {
					funcMode = true;
					fb = new StringBuilder();
				}
				fb.append(c);
			}
			else if (c == '(' && funcMode) {
				// 関数名の終わり
				String funcname = fb.toString();

				if (!isValidFunctionName(funcname)) {
					throw new IllegalFunctionException(funcname);
				}
				if ("PERMISSION".equals(funcname) || "HASPERMISSION".equals(funcname) || "HASMODELPERMISSION".equals(funcname)) {
					sb.append("HASMODELPERMISSION");
					isFunc_PERMISSION = true;
				}
				else {
					sb.append(funcname);
				}
				sb.append(c);

				funcMode = false;
				fb = null;
			}
			else if (c == ')' && isFunc_PERMISSION) {
				isFunc_PERMISSION = false;
				sb.append(",");
				sb.append("\"");
				sb.append(modelId);
				sb.append("\"");
				sb.append(")");
			}
			else {
				if (funcMode) {
					sb.append(fb);
					fb = null;
					funcMode = false;
				}
				sb.append(c);
			}
		}
		if (funcMode) {
			sb.append(fb);
		}

		return sb.toString();
	}

	// 現状はすべての関数名を有効とする
	private static boolean isValidFunctionName(String funcname) {
		return true;
	}

	/**
	 * 引数の中のシングルクォーテーションをダブルクォーテーションに変換する(互換性の維持)。
	 * ただし、ダブルクォーテーションの中のシングルクォーテーションはそのままにする(\はエスケープ文字)。
	 */
	public static String changeQuote4BackwardCompatibility(String s) {
		if (StringUtils.isBlank(s)) return s;
		StringBuilder sb = new StringBuilder();
		int length = s.length();
		boolean quoteMode = false;
		for (int i = 0; i < length; i ++) {
			char c = s.charAt(i);
			if (c == '\'') {
				if (quoteMode) {
					sb.append("'");
				}
				else {
					sb.append("\"");
				}
			}
			else if (c == '"') {
				if (i > 0 && s.charAt(i-1) == '\\') {
					; // エスケープ文字ならそのままにしておく。
				}
				else {
					quoteMode = ! quoteMode;
				}
				sb.append(c);
			}
			else {
				sb.append(c);
			}
		}
		
		s = sb.toString();
		return s;
	}
	
	/**
	 * labelから属性中の名前と値のペアを取得する
	 */
	public static Map<String, String> createAttrMapByLabel(String src) {
		// The filter runs first, then the text is split on ';'. Example: "@width=100; @class = x;
		// foo=1" gives {width=100, class=x}. Tokens with no '=' or with nothing before it are
		// skipped, and a later duplicate key overwrites an earlier one.
		src = attrFilter.filter(src);
		
		Map<String, String> map = new HashMap<String, String>();
		String[] tokens = StringUtil.split(src, ";");
		for (String token : tokens) {
			int ptr = token.indexOf("=");
			if (ptr > 0) {
				String key = token.substring(0, ptr).trim();
				String value = token.substring(ptr + 1).trim();
				// 何でもかんでも属性にしてしまった場合、予期せぬ名前で追加されてしまうので、一応チェックする。
				if (key.startsWith("@")) {
					map.put(key.substring(1), value);
				}
			}
		}
		return map;
	}

	private static Imagebutton getCalendarIcon() {
		Imagebutton imagebutton = new Imagebutton();
		imagebutton.setCase("calendar");
		imagebutton.setType("simple");
		return imagebutton;
	}

	/**
	 * Display models are matched by output file name and searched through nested panel groups. A
	 * display model with a null file name never matches.
	 */
	public static boolean isExistDisplaymodelInPanel(Panel panel,
			Displaymodel displaymodel) {
		if (panel == null || panel.sizeContent() == 0) {
			return false;
		}

		for (IPanelChoice ipc : panel.getContent()) {
			if (ipc instanceof Displaymodel) {
				Displaymodel _displaymodel = (Displaymodel) ipc;
				String _filename = _displaymodel.getOutputfilename();
				if (_filename != null
						&& _filename.equals(displaymodel.getOutputfilename())) {
					return true;
				}
			} else if (ipc instanceof Panelgroup) {
				Panelgroup panelgroups = (Panelgroup) ipc;
				for (Panel _panel : panelgroups.getPanel()) {
					boolean ret = isExistDisplaymodelInPanel(_panel,
							displaymodel);
					if (ret) {
						return ret;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 項目グループ同士の包含関係を調べる
	 * 
	 * @param container
	 *            包含する側
	 * @param ditemg
	 *            包含される側
	 * @return 包含されている場合は、true
	 */
	public static boolean isContains(Displayitemgroup container, Displayitemgroup ditemg) {
		for (IDisplayitemgroupChoice idigc : container.getContent()) {
			if (idigc instanceof Displayitemgroup) {
				Displayitemgroup in = (Displayitemgroup) idigc;
				if (isContains(in, ditemg)) {
					return true;
				}
			}
		}

		return container.equals(ditemg);
	}

	/**
	 * 項目グループが提示モデルに包含されているかどうかチェックする
	 * 
	 * @param displaymodel 提示モデル
	 * @param ditemg チェック対象の項目グループ
	 * @return 包含されている場合は、true
	 */
	public static boolean isContains(Displaymodel displaymodel, Displayitemgroup ditemg) {
		for (IDisplaymodelChoice idc : displaymodel.getContent()) {
			if (idc instanceof Displayitemgroup) {
				Displayitemgroup ditemg_ = (Displayitemgroup) idc;
				boolean b = isContains(ditemg_, ditemg);
				if (b) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Replaces the static layout and foreign key maps and clears the anonymous layout name. Until
	 * the next reset, every caller of this class shares this state.
	 */
	public static void reset() {
		layoutItemsByIdMap = new HashMap<String, Map<String, Set<String>>>();
		anonymousLayoutName = null;		
		foreignKeyListFromShowScreenToCopyScreenMap = new HashMap<String, Panelgroup>();
	}
	
	// プロパティ設定の時に利用するメソッド群
	
	/**
	 * リッチテキストエリアの高さと幅を設定します。
	 */
	public static void setRTextareaHeightWidth(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		String height = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/@height");
		String width = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/@width");
		PUtils.setRTextareaHeightWidthProps(displayitem, height, width);
	}
	
	/**
	 * 一覧更新用のリッチテキストエリアの高さと幅を設定します。
	 * @param modelId
	 * @param name
	 * @param displayitem
	 * @param con
	 */
	public static void setRTextareaHeightWidthForUpdateList(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		String height = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/@heightForUpdateList");
		String width = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/@widthForUpdateList");
		PUtils.setRTextareaHeightWidthProps(displayitem, height, width);
	}
	
	public static void setRTextareaHeightWidthProps(Displayitem displayitem, String height, String width) {
		if (StringUtils.isNotBlank(height)) {
			displayitem.setRtextareaHeight(Utils.createProperWidthHeightString(height));
		}
		if (StringUtils.isNotBlank(width)) {
			displayitem.setRtextareaWidth(Utils.createProperWidthHeightString(width));
		}
	}
	
	
	public static void setRTextareaPlugin(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		// Plugins are joined in this array's fixed order, e.g. "style,link" when only those two
		// are selected. When none are selected, the property stays unset.
		final String[] availablePlugins = { "style", "fontsize", "color", "list", "indent", "layout", "link" };

		List<String> pluginSetting = new ArrayList<String>();
		for (final String availablePlugin : availablePlugins) {
			final String pluginEnabled = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/plugin/@" + availablePlugin);
			if (!Utils.isSelectedValue(pluginEnabled)) {
				continue;
			}
			pluginSetting.add(availablePlugin);
		}

		if (pluginSetting.isEmpty()) {
			return;
		}
		
		final String pluginList = String.join(",", pluginSetting);

		displayitem.setRtextareaPlugin(pluginList);
	}
	
	public static void setRTextareaExtraPlugin(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		final String[] availablePlugins = { "insertImage", "viewsource" };

		List<String> pluginSetting = new ArrayList<String>();
		for (final String availablePlugin : availablePlugins) {
			final String pluginEnabled = con.getModelitemValue(modelId, name, "presentation/displayitem/richtextarea/extraplugin/@" + availablePlugin);
			if (!Utils.isSelectedValue(pluginEnabled)) {
				continue;
			}
			pluginSetting.add(availablePlugin);
		}

		if (pluginSetting.isEmpty()) {
			return;
		}

		final String pluginList = String.join(",", pluginSetting);

		displayitem.setRtextareaExtraPlugin(pluginList);
	}

	public static String getProperLabelResource(String rkey, String rmankey, ElementContainer con) {
		// A project setting overrides the bundled message resource.
		String s = con.getProjectValue(rkey);
		if (StringUtils.isBlank(s)) {
			s = rman.getValue(rmankey);
		}
		return s;
	}
	
	protected static void setTabindex(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		final String tabindex = con.getModelitemValue(modelId, name, "presentation/displayitem/@tabindex");
		if (StringUtils.isBlank(tabindex)) {
			return;
		}

		// A non-numeric tabindex is ignored and the property stays unset.
		try {
			displayitem.setTabindex(Integer.parseInt(tabindex));
		} catch (NumberFormatException e) {
		}
	}
	
	protected static void setDisplayBarGauge(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		setDisplayBarGauge(modelId, name, "", displayitem, con);
	}
	
	protected static void setDisplayBarGaugeForShowList(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		setDisplayBarGauge(modelId, name, "ForShowList", displayitem, con);
	}
	
	protected static void setDisplayBarGauge(String modelId, String name, String repositoryKeySuffix, Displayitem displayitem, ElementContainer con) {
		// バーグラフ表示(プロパティの設定)
		final String barGaugeRepositoryKey = "presentation/displayitem/@barGauge" + repositoryKeySuffix; // e.g. "presentation/displayitem/@barGaugeForShowList"
		if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name, barGaugeRepositoryKey))) {
			return;
		}
		
		// バーグラフ表示設定で「はい」が選択されている場合
		final String barGaugeUnitRepositoryKey = "presentation/displayitem/@barGaugeUnit" + repositoryKeySuffix; // e.g. "presentation/displayitem/@barGaugeUnitForShowList"
		final String barGaugeMaxValueRepositoryKey = "presentation/displayitem/@barGaugeMaxValue" + repositoryKeySuffix; // e.g. "presentation/displayitem/@barGaugeMaxValueForShowList"
		final String barGaugeColorRepositoryKey = "presentation/displayitem/@barGaugeColor" + repositoryKeySuffix; // e.g. "presentation/displayitem/@barGaugeColorForShowList"

		// Turning the gauge on also forces the item type to "number".
		displayitem.setBarGauge(true);
		displayitem.setType("number");

		// バーグラフ単位の設定
		String unit = con.getModelitemValue(modelId, name, barGaugeUnitRepositoryKey);
        if (StringUtils.isNotBlank(unit)) {
            displayitem.setBarGaugeUnit(unit);
        }

		// バーグラフの最大値設定
		String maxValue = con.getModelitemValue(modelId, name, barGaugeMaxValueRepositoryKey);
		if (StringUtils.isNotBlank(maxValue)) {
			// The maximum is set only for a positive integer, and it is stored as the original
			// string.
			try {
				int max = Integer.parseInt(maxValue);
				if (max > 0) {
					displayitem.setBarGaugeMaxValue(maxValue);
				}
			} catch (NumberFormatException e) {
			}
		}

		// バーグラフの色設定
		String color = con.getModelitemValue(modelId,name, barGaugeColorRepositoryKey);
		if(StringUtils.isNotBlank(color)) {
			displayitem.setBarGaugeColor(color);
		}

		// サフィックスなしの場合のみスタイルを設定する
		if (StringUtils.isBlank(repositoryKeySuffix)) {
			String style = Utils.getStyleInfo(modelId, name, "presentation/displayitem/@style", con);
			if (StringUtils.isNotBlank(style)) {
				displayitem.setStyle(changeStyleExpression(style, modelId));
			}
		}
	}
	
	/**
	 * 手書き項目のプロパティを設定します。
	 */
	protected static void setHandwritingProperties(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		setHandwritingProperties(modelId, name, "", displayitem, con);
	}
	
	/**
	 * 一覧表示用の手書き項目のプロパティを設定します。
	 */
	protected static void setHandwritingPropertiesForShowList(String modelId, String name, Displayitem displayitem, ElementContainer con) {
		setHandwritingProperties(modelId, name, "ForShowList", displayitem, con);
	}

	/**
	 * <p>
	 * ハンドライティングのプロパティを設定する。
	 * </p>
	 * 
	 * @param modelId
	 *            mid
	 * @param name
	 *            項目名
	 * @param repositoryKeySuffix
	 *            サフィックス(テンプレートモジュールからの読み込みの場合のみ、"_for_{template_module}")
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setHandwritingProperties(final String modelId, final String name,
			final String repositoryKeySuffix, final Displayitem displayitem, final ElementContainer con) {

		// Hidden items get no handwriting settings, including through reference recursion.
		if ("hidden".equals(displayitem.getType())) {
			return;
		}

		String type = IType.getIType(con.getModelitemValue(modelId, name,
		        "presentation/displayitem/@type"));
		if ("handwriting".equals(type)) {

			displayitem.setType("handwriting");
			setHandwritingSize(modelId, name, repositoryKeySuffix, displayitem, con);

		} else {

			// 参照型添付ファイル項目に対するプロパティ設定
			String detailType = Utils.getDetailType(modelId, name, con);
			if (!"special-storeref-ref".equals(detailType)) {
				return;
			}

			setHandwritingSize(modelId, name, repositoryKeySuffix, displayitem, con);

			// 参照先項目のプロパティ設定
			String relation_idref = con.getModelitemValue(modelId, name,
			        "model/modelitem/relation/@idref");
			String itemname = con.getModelitemValue(modelId, name,
			        "model/modelitem/relation_storeref/@rolecontent");
			// Recurses into the referenced item, where the same rules apply again, including
			// further reference hops. Only the final non-reference item can set the type to
			// handwriting.
			setHandwritingProperties(relation_idref, itemname, repositoryKeySuffix, displayitem, con);
		}
	}

	/**
	 * <p>
	 * ハンドライティングのサイズ(height/width)を設定する。
	 * 既に値が設定されている場合は上書きしない。
	 * </p>
	 * 
	 * @param modelId
	 *            mid
	 * @param name
	 *            項目名
	 * @param repositoryKeySuffix
	 *            リポジトリキーのサフィックス
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setHandwritingSize(final String modelId, final String name,
			final String repositoryKeySuffix, final Displayitem displayitem, final ElementContainer con) {

		// The suffix is appended to the attribute key, so template-module reads use separate keys.
		final String heightRepositoryKey = "presentation/displayitem/handwriting/@height" + repositoryKeySuffix;
		final String widthRepositoryKey = "presentation/displayitem/handwriting/@width" + repositoryKeySuffix;

		// Values that are already set are kept. When recursing through references, the referencing
		// item's size therefore wins over the referenced item's size.
		if (StringUtils.isBlank(displayitem.getHandwritingHeight())) {
			String height = con.getModelitemValue(modelId, name, heightRepositoryKey);
			if (StringUtils.isNotBlank(height)) {
				displayitem.setHandwritingHeight(Utils.createProperWidthHeightString(height));
			}
		}
		if (StringUtils.isBlank(displayitem.getHandwritingWidth())) {
			String width = con.getModelitemValue(modelId, name, widthRepositoryKey);
			if (StringUtils.isNotBlank(width)) {
				displayitem.setHandwritingWidth(Utils.createProperWidthHeightString(width));
			}
		}
	}

	/**
	 * <p>
	 * displayitemgroup の折りたたむ属性(folded)を設定する
	 * </p>
	 * 
	 * <p>
	 * 特定グループの折りたたむ属性「folded」を指定するには、
	 * <pre>
	 * ：（レイアウトシート）model/displayitemgroup  @folded
	 * </pre>
	 * が追加されているかを判断し、当該属性をセットする。
	 * </p>
	 * 
	 * @param modelId modelId
	 * @param layoutName レイアウトシートに登録されている名称
	 * @param displayitemgroup {@link Displayitemgroup} オブジェクト
	 * @param con {@link ElementContainer}
	 */
	protected static void setFolded(final String modelId, final String layoutName,
			final Displayitemgroup displayitemgroup, final ElementContainer con) {

		if (!getFolded(modelId, layoutName, con)) {
			return;
		}
		displayitemgroup.setFolded(true);
	}

	/**
	 * <p>
	 * displaymodel の折りたたむ属性(folded)を設定する
	 * </p>
	 * 
	 * <p>
	 * 特定グループの折りたたむ属性「folded」を指定するには、
	 * <pre>
	 * ：（レイアウトシート）model/displayitemgroup  @folded
	 * </pre>
	 * が追加されているかを判断し、当該属性をセットする。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param layoutName
	 *            レイアウトシートに登録されている名称
	 * @param displaymodel
	 *            {@link Displaymodel} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setFolded(final String modelId, final String layoutName,
			final Displaymodel displaymodel, final ElementContainer con) {

		if (!getFolded(modelId, layoutName, con)) {
			return;
		}
		displaymodel.setFolded(true);
	}

	/**
	 * <p>
	 * 該当する template_module の折りたたむ属性(folded)の値を取得する
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param layoutName
	 *            レイアウトシートに登録されている名称
	 * @param con
	 *            {@link ElementContainer}
	 * @return folded の値 <br>
	 *         登録が無い場合はfalse
	 */
	protected static boolean getFolded(final String modelId, final String layoutName, final ElementContainer con) {

		String folded = con.getLayoutValue(modelId, layoutName, "model/displayitemgroup/@folded");
		if (StringUtils.isBlank(folded)) {
			return false;
		}
		// Boolean.valueOf gives true only for "true", ignoring case. Any other non-blank value
		// gives false.
		return Boolean.valueOf(folded);
	}

	/**
	 * 
	 * @param displayitem
	 * @param modelId
	 * @param name
	 * @param key
	 * @param con
	 *            {@link ElementContainer}
	 * @param listener
	 *            {@link MessageListener}
	 */
	public static void setUseCheckYNImage(
	        final Displayitem displayitem,
	        String modelId,
	        String name,
	        final String key,
	        final ElementContainer con,
	        final MessageListener listener) {

		// NOTE: 特殊な参照型(special-storeref-ref)だった場合は、参照先を取得して処理する
		if (Utils.isDetailType(modelId, name, con, "special-storeref-ref")) {
			String modelId_ = modelId;
			String name_ = name;
			String rid = null;
			String ritem = null;
			// Follows the chain of special-storeref-ref items until it reaches an item whose
			// detail type differs. Afterwards modelId and name name that final item, not the first
			// hop.
			while (true) {
				rid = con.getModelitemValue(modelId_, name_, "model/modelitem/relation/@idref");
				ritem = con.getModelitemValue(modelId_, name_, "model/modelitem/relation_storeref/@rolecontent");
				String rtype = Utils.getDetailType(rid, ritem, con);
				if (!rtype.equals("special-storeref-ref")) {
					break;
				}
				modelId_ = rid;
				name_ = ritem;
			}
			modelId = rid;
			name = ritem;
		}
		// With && binding tighter than ||, this reads as (key selected and detail type contains
		// "check") or mobile. A mobile model always reaches the body.
		if (Utils.isSelectedValue(con.getModelitemValue(modelId, name, key))
		        && Utils.getDetailType(modelId, name, con).contains("check")
		        || Utils.isMobile(modelId, con)) {
			boolean displaynotcheckeditem = Utils.isSelectedValue(con.getModelitemValue(modelId, name,
			        "model/modelitem/relation_masterref/@displaynotcheckeditem"));
			// The error is reported only for non-mobile models. useCheckYNimage is cleared in both
			// cases.
			if (!Utils.isMobile(modelId, con) && displaynotcheckeditem) {
				// マスター参照なのに、未チェック項目の表示 が選択されている
				if (listener != null) {
					listener.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.CreatePanel_body_show.getDisplayitem.1", new Object[]{modelId, name}));
				}
			}
			displayitem.setUseCheckYNimage(false);
		}
	}

	/**
	 * <p>
	 * 時刻入力プルダウンの設定を行う。
	 * </p>
	 * 
	 * @param timeSelectInput
	 *            時刻入力で使用されるプルダウンの開始時間〜終了時間、または void の場合はvoidであることを示す文字列
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 */
	protected static void setTimeSelectInput(final String timeSelectInput, final Displayitem displayitem) {

		if (StringUtils.isBlank(timeSelectInput)) {
			return;
		}
		// An existing value is never overwritten. The referencing item's pulldown therefore takes
		// precedence over the referenced item's.
		if (StringUtils.isNotBlank(displayitem.getTimeSelectInput())) {
			return;
		}

		displayitem.setTimeSelectInput(Utils.printSelectinputForTime("HM:", timeSelectInput));
	}

	/**
	 * <p>
	 * 時刻入力プルダウンの設定を行う。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setTimeSelectInput(final String modelId, final String name, final Displayitem displayitem,
	        final ElementContainer con) {
		if ("hidden".equals(displayitem.getType())) {
			return;
		}

		if (!Utils.isModelitemType(modelId, name, con, "dateTime")) {
			// 参照型添付ファイル項目に対するプロパティ設定。
			String detailType = Utils.getDetailType(modelId, name, con);
			if (!"special-storeref-ref".equals(detailType)) {
				return;
			}

			setTimeSelectInput(
			        con.getModelitemValue(modelId, name, "model/modelitem/@selectinput=Hm_2"),
			        displayitem);

			// 参照先項目のプロパティ設定。
			String relation_idref = con.getModelitemValue(modelId, name,
			        "model/modelitem/relation/@idref");
			String itemname = con.getModelitemValue(modelId, name,
			        "model/modelitem/relation_storeref/@rolecontent");
			// Recurses into the referenced item. The return keeps the dateTime branch below from
			// running for the reference item itself.
			setTimeSelectInput(relation_idref, itemname, displayitem, con);
			return;
		}

		setTimeSelectInput(con.getModelitemValue(modelId, name, "model/modelitem/@selectinput=Hm_2"),
		        displayitem);
	}

	/**
	 * <p>
	 * 疑似チェックボックスの設定を行う。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setPseudoCheckboxProperties(final String modelId, final String name,
	        final Displayitem displayitem, final ElementContainer con) {
		
		String detailType = Utils.getDetailType(modelId, name, con);
		// The detail type is read before the hidden check, but a hidden item still returns
		// unchanged.
		if ("hidden".equals(displayitem.getType())) {
			return;
		} else if (!"special-storeref-radio".equals(detailType)) {
			return;
		} else if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name,
			        "presentation/displayitem/inputtype/pseudo_checkbox"))) {
			return;
		} else {
			// rule by .../special-storeref-radio
			// && 「疑似チェックボックス」列が設定されている場合に対応
			displayitem.setType("pseudo_checkbox");
			displayitem.setPseudoCheckboxValue(con.getModelitemValue(modelId, name, "presentation/displayitem/inputtype/pseudo_checkbox/value"));
		}
	}

	/**
	 * <p>
	 * 電話番号項目分割のプロパティを設定する。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setSeparatePhonenumberProperties(final String modelId, final String name,
	        final Displayitem displayitem, final ElementContainer con) {

		if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
		        "model/modelitem/inputsupport/phonenumber/@separate"))
		        && Utils.isDetailType(modelId, name, con, "string")) {
			// 電話番号項目分割を設定
			displayitem.setSeparatePhonenumber(true);
		}
	}

	/**
	 * <p>
	 * ふりがな項目のプロパティを設定する。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setFuriganaSrcItemProperties(final String modelId, final String name,
	        final Displayitem displayitem, final ElementContainer con) {

		String furiganaSrcItem = con.getModelitemValue(modelId, name, "model/modelitem/inputsupport/furigana/@srcitem");
		if (StringUtils.isBlank(furiganaSrcItem)) {
			return;
		} else if (!Utils.isDetailType(modelId, name, con, "string")) {
			return;
		}
		displayitem.setFuriganaSrcItem(furiganaSrcItem);

		String furiganaCharType = con.getModelitemValue(modelId, name, "model/modelitem/inputsupport/furigana/@chartype");
		if (StringUtils.isNotBlank(furiganaCharType)) {
			displayitem.setFuriganaCharType(furiganaCharType);
		}
	}

	/**
	 * 
	 * 
	 * @param modelId
	 * @param idreftype
	 * @param displaymodel
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setDisplaymodelWidth(final String modelId, final String idreftype,
	        final Displaymodel displaymodel, final ElementContainer con) {

		// A null default means a missing table width falls back to the "showlist.width" resource.
		setDisplaymodelWidth(modelId, idreftype, displaymodel, null, con);
	}

	/**
	 * 
	 * 
	 * @param modelId
	 * @param idreftype
	 * @param displaymodel
	 * @param defaultWidth
	 *            一覧テーブルの幅が取得できない場合の既定値
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setDisplaymodelWidth(final String modelId, final String idreftype,
	        final Displaymodel displaymodel, final String defaultWidth, final ElementContainer con) {

		// The width is chosen in this order: the showListTable width, then defaultWidth, then the
		// "showlist.width" resource.
		String tableWidth = con.getModelValue(modelId,
		        "presentation/displaymodel/showListTable/@width");
		if (StringUtils.isBlank(tableWidth)) {
			if (StringUtils.isNotBlank(defaultWidth)) {
				tableWidth = defaultWidth;
			} else {
				tableWidth = rman.getValue("showlist.width");
			}
		}
		// For updateList displaymodels, an explicit updateListTable width replaces the base.
		// Otherwise the base is widened by 200.
		if (StringUtils.startsWith(idreftype, "updateList")) {
			String updateListTableWidth = con.getModelValue(modelId,
			        "presentation/displaymodel/updateListTable/@width");
			if (StringUtils.isNotBlank(updateListTableWidth)) {
				tableWidth = updateListTableWidth;
			} else if (NumberUtils.isCreatable(tableWidth)) {
				try {
					int width = Integer.parseInt(tableWidth);
					// For example, a base width of "800" becomes "1000" on update lists. A value
					// that passes isCreatable but is not an int, such as "1.5", stays unchanged.
					tableWidth = String.valueOf(width + 200);
				} catch (Exception e) {
					// 握り潰す
				}
			}
		}
		displaymodel.setWidth(tableWidth);
	}

	/**
	 * <p>
	 * バーコードリーダー型displayitemのプロパティを設定する。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setBarcodeReaderPropertiesForInput(final String modelId, final String name,
	        final Displayitem displayitem, final ElementContainer con) {

		String displayitemType = Utils.getDisplayitemType(modelId, name, con);
		// Any other displayitem type falls through to the plain barcode string handling.
		if ("barcodeReader".equals(displayitemType)) {
			setBarcodeReaderProperties(modelId, name, "", displayitem, con);
		} else {
			setBarcodeProperties(modelId, name, displayitem, con);
		}
	}

	/**
	 * <p>
	 * バーコードリーダー型displayitemのプロパティを設定する。
	 * </p>
	 * 
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setBarcodeReaderPropertiesForSearch(final String modelId, final String name,
	        final Displayitem displayitem, final ElementContainer con) {

		setBarcodeReaderProperties(modelId, name, "ForSearch", displayitem, con);
	}

	/**
	 * <p>
	 * バーコードリーダー型displayitemのプロパティを設定する。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param repositoryKeyType
	 *            リポジトリキーのサフィックス
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setBarcodeReaderProperties(final String modelId, final String name,
	        final String repositoryKeyType, final Displayitem displayitem, final ElementContainer con) {

		displayitem.setType("barcodeReader");

		String barcodeType = con.getModelitemValue(modelId, name, getRepositoryKeyByType(
				"presentation/displayitem/barcode/@type", repositoryKeyType));
		displayitem.setBarcodeType(barcodeType);

		String height = con.getModelitemValue(modelId, name, getRepositoryKeyByType(
				"presentation/displayitem/barcode/camera/@height", repositoryKeyType));
		if (StringUtils.isNotBlank(height)) {
			displayitem.setHeight(Utils.createProperWidthHeightString(height));
		}

		String width = con.getModelitemValue(modelId, name, getRepositoryKeyByType(
				"presentation/displayitem/barcode/camera/@width", repositoryKeyType));
		if (StringUtils.isNotBlank(width)) {
			displayitem.setWidth(Utils.createProperWidthHeightString(width));
		}

		String streamStartOnLoad = con.getModelitemValue(modelId, name, getRepositoryKeyByType(
				"presentation/displayitem/barcode/camera/@streamStartOnLoad", repositoryKeyType));
		if (StringUtils.isNotBlank(streamStartOnLoad)) {
			// A non-blank value other than "true", ignoring case, turns streaming off.
			displayitem.setStreamStartOnLoad(Boolean.valueOf(streamStartOnLoad));
		}
	}

	/**
	 * <p>
	 * バーコード形式の文字列項目のプロパティを設定する。
	 * </p>
	 * 
	 * @param modelId
	 *            modelId
	 * @param name
	 *            項目名
	 * @param displayitem
	 *            {@link Displayitem} オブジェクト
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setBarcodeProperties(final String modelId, final String name, final Displayitem displayitem,
	        final ElementContainer con) {

		// Read as (string and autocalc barcode defined) or the relation's detail type is barcode.
		// A matching item is also made editable.
		if (Utils.isDetailType(modelId, name, con, "string")
		        && Utils.isAutocalcBarcodeDefined(modelId, name, con)
		        || "barcode".equals(getRelationDetailType(modelId, name, con))) {
			displayitem.setType("barcode");
			displayitem.setReadonly(false);
		}
	}

	/**
	 * 
	 * @param repositoryKey
	 * @param repositoryKeyType
	 * @return 例) "presentation/displayitem/barcode/@type" or
	 *         "presentation/displayitem/barcode/@typeForSearch"
	 */
	protected static String getRepositoryKeyByType(final String repositoryKey, final String repositoryKeyType) {
		// A blank type leaves the key as is. "ForSearch" yields, for example,
		// "presentation/displayitem/barcode/@typeForSearch".
		if (StringUtils.isBlank(repositoryKeyType)) {
			return repositoryKey;
		}

		StringBuilder key = new StringBuilder();
		key.append(repositoryKey).append(repositoryKeyType);

		return key.toString();
	}

	/**
	 * <p>
	 * リンクオブジェクトにアイコンコードを設定する。
	 * </p>
	 * 
	 * @param link
	 *            {@link Link} オブジェクト
	 * @param repositoryKey
	 *            リポジトリキー
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setLinkIconClass(final Link link, final String repositoryKey, final ElementContainer con) {
		link.setIconClass(con.getProjectValue(repositoryKey));
	}

	/**
	 * <p>
	 * リンクオブジェクトにアイコンコードを設定する。
	 * </p>
	 * 
	 * @param link
	 *            {@link Link} オブジェクト
	 * @param modelId
	 *            model id
	 * @param repositoryKey
	 *            リポジトリキー
	 * @param con
	 *            {@link ElementContainer}
	 */
	protected static void setLinkIconClass(final Link link, final String modelId, final String repositoryKey, final ElementContainer con) {
		link.setIconClass(con.getModelValue(modelId, repositoryKey));
	}

	/**
	 * <p>
	 * 単位無しの数値に単位を付ける。
	 * </p>
	 * 
	 * @param value
	 *            値
	 * @return 単位付きの値
	 *         例）「100」の場合、「100px」が返却される
	 */
	protected static String getValueWithUnit(final String value) {
		return getValueWithUnit(value, "px");
	}

	/**
	 * <p>
	 * 単位無しの数値に単位を付ける。
	 * </p>
	 * 
	 * @param value
	 *            値
	 * @param unit
	 *            単位
	 * @return 単位付きの値
	 *         例）「100」と「px」の場合、「100px」が返却される
	 */
	protected static String getValueWithUnit(final String value, final String unit) {
		if (StringUtils.isBlank(value)) {
			return value;
		}

		StringBuilder valueWithUnit = new StringBuilder(value);
		// Only plain digit strings get the unit. "100" becomes "100px", while "100%", "1.5" and
		// "-5" are returned unchanged.
		if (NumberUtils.isDigits(value)) {
			valueWithUnit.append(unit);
		}
		return valueWithUnit.toString();
	}

	/**
	 * 
	 * @param srcmodelId コピー先のモデルID
	 * @param fmodelId コピー元のモデルID
	 * @param con 設定情報コンテナ
	 * @param displaymodelgroup 出力対象モデルグループ
	 * @param project プロジェクト
	 * @return 登録したpanelgroup
	 */
	private static Panelgroup setForeignKeyListFromShowScreenToCopyScreen(final String srcmodelId,
			final String fmodelId, final ElementContainer con, final Displaymodelgroup displaymodelgroup,
			final Project project) {
		Panelgroup targetPanelgroup = null;
		Dataitem targetDataitem = null;
		// srcmodelIdに対する "show" アクションが存在しているかを確認
		Action[] actions = AppSchemaUtil.getActionByModelId(project, srcmodelId);
		if (ArrayUtils.isEmpty(actions)) {
			return targetPanelgroup;
		}
		for (Action action : actions) {
			if ("show".equals(action.getType())) {
				// action-presentation-panelgroup をたどり、目的のPanelgroupを取り出す。
				Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
				// An empty presentation on any show action ends the whole search. It returns
				// whatever an earlier show action produced, without touching the copy actions.
				if (ArrayUtils.isEmpty(presentations)) {
					return targetPanelgroup;
				}
				// Only the first presentation of the action is searched.
				Panelgroup[] panelgroups = AppSchemaUtil.findPanelgroup(presentations[0]);
				if (ArrayUtils.isEmpty(panelgroups)) {
					return targetPanelgroup;
				}
				for (Panelgroup panelgroup : panelgroups) {
					String name = panelgroup.getName();
					String __key = srcmodelId + "::" + name;
					// A cache hit returns at once, before the copy actions are edited and before
					// anything is added to displaymodelgroup. Only the first call for a given key
					// does that work.
					targetPanelgroup = foreignKeyListFromShowScreenToCopyScreenMap.get(__key);
					if (targetPanelgroup != null) {
						return targetPanelgroup;
					}
					// Two names count as the foreign-key list: the converted class name plus "FK",
					// or the raw model id plus "FK".
					String me = StringUtil.convClassname4Relax(srcmodelId) + "FK";
					if (name != null && (name.equals(me) || name.equals(srcmodelId + "FK"))) {
						// 外部キーリストを取得する。
						try {
							// A deep copy is made via a fresh document so that removing links and
							// renaming the output file never change the panelgroup owned by the
							// show screen. If the parser cannot be configured, the code falls back
							// to clone().
							targetPanelgroup = new Panelgroup(panelgroup.makeDocument());
						} catch (ParserConfigurationException e) {
							// 考えづらいが
							targetPanelgroup = (Panelgroup) panelgroup.clone();
						}
						// The copy is cached before its links are stripped. The later edits act on
						// the same object, so the cached panelgroup is the stripped one.
						foreignKeyListFromShowScreenToCopyScreenMap.put(__key, targetPanelgroup);
						Panel[] panels = targetPanelgroup.getPanel();
						if (panels != null) {
							for (Panel panel : panels) {
								for (IPanelChoice ipc : panel.getContent()) {
									if (ipc instanceof Displaymodel) {
										Displaymodel _dmodel = (Displaymodel) ipc;
										// リンクを削除する。
										List<Integer> removeContentIndex = new ArrayList<>();
										for (int i = 0; i < _dmodel.sizeContent(); i++) {
											IDisplaymodelChoice idmc = _dmodel.getContent(i);
											if (idmc instanceof Link) {
												removeContentIndex.add(Integer.valueOf(i));
											}
										}
										// Removal runs from the highest index down so that each
										// removal leaves the indices still to be removed
										// unchanged. Going forward would shift later Link entries
										// left, so wrong items would be removed.
										for (int i = removeContentIndex.size() - 1; i >= 0; i--) {
											int _index = removeContentIndex.get(i).intValue();
											_dmodel.removeContent(_index);
										}

										// さらに出力ファイル名を変更する。
										_dmodel.setOutputfilename(_dmodel.getOutputfilename() + "4copy");
									}
								}
							}
						}
						// Only the first matching foreign-key panelgroup per show action is
						// copied.
						break;
					}
				}
				// The list dataitem is looked up only on show actions that produced a panelgroup.
				// It must have idref fmodelId + "_lp" and type array2list.
				if (targetPanelgroup != null) {
					Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);
					if (dataitems != null) {
						for (Dataitem dataitem : dataitems) {
							if (dataitem.getIdref().equals(fmodelId + "_lp") && dataitem.getType().equals("array2list")) {
								targetDataitem = dataitem;
								break;
							}
						}
					}
				}
			}
		}
		// Both parts are required. Otherwise no copy action changes and nothing is added to
		// displaymodelgroup.
		if (targetPanelgroup != null && targetDataitem != null) {
			for (Action action : actions) {
				if ("copy".equals(action.getType())) {
					Datalist datalist = AppSchemaUtil.getDatalist(action);
					if (datalist != null) {
						// 類似のデータを外す xy_ulp
						List<Dataitem> removeContent = new ArrayList<>();
						for (Dataitem dataitem : datalist.getDataitem()) {
							if ("updateList".equals(dataitem.getType()) && dataitem.getIdref().equals(fmodelId + "_ulp")) {
								removeContent.add(dataitem);
							}
						}
						// Matches are collected first and removed afterwards, so the datalist is
						// not changed while its own items are being iterated.
						for (Dataitem dataitem : removeContent) {
							datalist.removeDataitem(dataitem);
						}
						// 重複するDataitemが存在しなければaddする
						boolean isDuplicate = false;
						// Keeps one entry per idref and type pair, so repeated copy actions or
						// calls do not add the list dataitem twice.
						for (Dataitem _dataitem : datalist.getDataitem()) {
							if (_dataitem.getIdref().equals(targetDataitem.getIdref()) && _dataitem.getType().equals(targetDataitem.getType())) {
								isDuplicate = true;
								break;
							}
						}
						if (!isDuplicate) {
							datalist.addDataitem(targetDataitem);
						}
					}
				}
			}
			displaymodelgroup.addContent(targetPanelgroup);
		}
		return targetPanelgroup;
	}

	
	
}
