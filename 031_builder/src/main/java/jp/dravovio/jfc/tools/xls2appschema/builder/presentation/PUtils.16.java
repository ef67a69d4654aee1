package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds presentation settings for display items and layout groups.
 */
public class PUtils {

	private static final Logger log = LogManager.getLogger(PUtils.class);
	private static final MessageResourceManager rman = MessageResourceManager
			.getInstance();
	private static final ResourceManager ropt = ResourceManager
			.getInstance("options");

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
				if ((layoutName.charAt(0) == '*')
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
}
