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
		Map<Integer, String> orderByIndexMap = new TreeMap<Integer, String>();
		List<String> sequencialList = new ArrayList<String>();
		String str = null;
		for (String name: names) {
			str = con.getModelitemValue(modelId, name, "model/modelitem/@hasConditionModel");
			// Values that are not integers, such as a plain selection mark, place the item after
			// all indexed items.
			if (Utils.isInteger(str)) {
				int index = StringUtil.intValue(str);
				orderByIndexMap.put(index, name);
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
			for (String n: orderByIndexMap.values()) {
				n_names[ptr++] = n;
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

	
	
}
