package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers that build presentation elements such as Displayitem and Displayitemgroup from
 * the item settings held in an ElementContainer.
 */
public class PUtils {
	private static final Logger log = LogManager.getLogger(PUtils.class);
	private static final MessageResourceManager rman = MessageResourceManager.getInstance();

	/**
	 * 一覧画面の表示項目リストの設定
	 * (searchList, showList, updateList, updateListInParent)
	 */
	static public void setDisplayitemsList(String modelId,
		int wizNum, ElementContainer con, String idreftype, Displaymodel displaymodel,
		String ignoreBeforeItemName, String skipAfterItemName, Project project) {
		String names[] = con.getModelitemNames(modelId);
		String hasListModelKey = "model/modelitem/@hasListModel";
		Map<Integer, String> orderByIndexMap = new TreeMap<Integer, String>();
		List<String> sequencialList = new ArrayList<String>();
		for (String name : names) {
			String str = (String)con.getModelitemValue(modelId, name, hasListModelKey);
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
		// ditemg is not reset for each item. Once an item's label opens a group, every later item
		// that is output is also added to that group until another label names a different group.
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

			String label = (String)con.getModelitemValue(modelId, name,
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
						String rowLabel = (String)attrMap.get("list");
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
							String _colspan = (String)attrMap.get("listColspan");
							if (StringUtils.isNotBlank(_colspan)) {
								int __colspan = StringUtil.intValue(_colspan);
								if (__colspan > 0) {
									colspan = _colspan;
								}
							}
							String _rowspan = (String)attrMap.get("listRowspan");
							if (StringUtils.isNotBlank(_rowspan)) {
								int __rowspan = StringUtil.intValue(_rowspan);
								if (__rowspan > 0) {
									rowspan = _rowspan;
								}
							}
							String _labelMark = (String)attrMap.get("listLabel");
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
				if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@labelnowrapForShowList"))) {
					displayitem.setLabelnowrap(true);
				}
				if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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
				String width = Utils.createProperWidthHeightString((String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@widthForShowList"));
				if (StringUtils.isNotBlank(width)) {
					displayitem.setWidth(width);
				}
				String height = Utils.createProperWidthHeightString((String)con.getModelitemValue(modelId, name,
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
				String size = (String)con.getModelitemValue(modelId, name, "presentation/displayitem/@size");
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
					String maxlengthForShowList = (String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@maxlengthForShowList");
					String maxlength = (String)con.getModelitemValue(modelId, name,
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
					String inputmaxlength = (String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@inputmaxlength");
					if (StringUtils.isNotBlank(inputmaxlength)) {
						try {
							displayitem.setMaxlength(Integer.valueOf(inputmaxlength));
						} catch (NumberFormatException e) {}
					}
				}

				// The count type always aligns right, ignoring any configured align.
				if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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

				String type = IType.getIType((String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@type"));
				if ("textarea".equals(type) && Utils.isStringTypeOrLookup(modelId, name, con)) {
					displayitem.setType(type);

					// usePreTag defaults to true when textarea2labelForShowList is absent. When
					// the key is present, usePreTag is set only if that value is selected.
					if (con.existsKeyInModelitem(modelId, name,
						"presentation/displayitem/@textarea2labelForShowList")) {
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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

					if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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
						String ztype = (String)con.getModelitemValue(modelId, name,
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

					if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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
				String relationType = IType.getIType((String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@storerefdisplay"));
				if (Utils.isDetailType(modelId, name, con, "special-storeref-ref")
					&& StringUtils.isNotBlank(relationType)) {
					displayitem.setRelationtype(relationType);
				}

				if ("updateList".equals(idreftype)) {
					if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@readonly_updatelist"))) {
						displayitem.setReadonly(true);
					} else {
						boolean isInsert = false;
						boolean isUpdate = false;
						boolean isCopy = false;
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@readonly_updatelist_insert"))) {
							isInsert = true;
						}
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@readonly_updatelist_update"))) {
							isUpdate = true;
						}
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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
					if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@readonly_updatelistInParent"))) {
						displayitem.setReadonly(true);
					} else {
						boolean isInsert = false;
						boolean isUpdate = false;
						boolean isCopy = false;
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@readonly_updatelistInParent_insert"))) {
							isInsert = true;
						}
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@readonly_updatelistInParent_update"))) {
							isUpdate = true;
						}
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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

					String tipslabel = (String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@tipslabelForUpdate");
					// With no explicit tips label, the "__jfc_helpicon" marker is used when the
					// project's helpButtonType is selected.
					if (StringUtils.isBlank(tipslabel)) {
						boolean useHelpIcon = Utils.isSelectedValue((String)con.getProjectValue(
							"project/customize/@helpButtonType"));
						if (useHelpIcon) {
							tipslabel = "__jfc_helpicon";
						}
					}
					if (StringUtils.isNotBlank(tipslabel)) {
						displayitem.setTipslabel(tipslabel);
					}
					String tooltip = (String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@tooltipForUpdate");
					if (StringUtils.isNotBlank(tooltip)) {
						// Line breaks in the tooltip are turned into BR tags before storing.
						displayitem.setTooltip(WebStringEncodeUtilities.replaceCR2BRTag(tooltip));
					}
					String placeholder = (String)con.getModelitemValue(modelId, name,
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
					String columnsizeForShowList = (String)con.getModelitemValue(modelId, name,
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
					if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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
						if (!Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@outputfilenameForshowList"))) {
							displayitem.setOutputfilename(false);
						}
					}
					if (con.existsKeyInModelitem(modelId, name,
						"presentation/displayitem/@outputfilenamehrefForshowList")) {
						if (!Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@outputfilenamehrefForshowList"))) {
							displayitem.setOutputfilenamehref(false);
						}
					}
					if (con.existsKeyInModelitem(modelId, name,
						"presentation/displayitem/@urlImageEnlargeForShowList")) {
						displayitem.setUrlImageEnlarge(Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@urlImageEnlargeForShowList")));

					}
					String isConvertPdfToJpegForShowList = (String)con.getModelitemValue(modelId, name,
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
					displayitem.setUrlImageActive(Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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

					if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@displayRoleid"))) {
						String rmodelId = (String)con.getModelitemValue(modelId, name,
							"model/modelitem/relation/@idref");
						String ritemname = (String)con.getModelitemValue(modelId, name,
							"model/modelitem/relation_storeref/@rolecontent");
						// When rmodelId is blank, hasTextSearch stays false and displayRoleid is
						// set. If the referenced item allows text search, only a warning is logged
						// and displayRoleid is not set.
						boolean hasTextSearch = false;
						if (StringUtils.isNotBlank(rmodelId)) {
							hasTextSearch = Utils.isTextSearchAvailable((String)con.getModelitemValue(rmodelId, ritemname,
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
				String imagewidth = Utils.createProperImageWidthHeightString((String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@imagewidthForshowList"));
				if (StringUtils.isNotBlank(imagewidth)) {
					displayitem.setImagewidth(imagewidth);
				}
				String imageheight = Utils.createProperImageWidthHeightString((String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@imageheightForshowList"));
				if (StringUtils.isNotBlank(imageheight)) {
					displayitem.setImageheight(imageheight);
				}
				// The size unit is set only when at least one image dimension is given.
				if (StringUtils.isNotBlank(imagewidth) || StringUtils.isNotBlank(imageheight)) {
					displayitem.setImagesizeunit(Utils.getImagesizeunit(modelId, name,
						"presentation/displayitem/@imagesizeunitForshowList", con));
				}

				String multipleSeparator = (String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@multipleSeparator");
				if (StringUtils.isNotBlank(multipleSeparator)) {
					displayitem.setMultipleSeparator(multipleSeparator);
				}

				String itemType = IType.getIType((String)con.getModelitemValue(modelId, name,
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
					if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@hidden_updatelist"))
						|| Utils.isHidden(modelId, name, null,con)) {
						displayitem.setType("hidden");
					} else {
						boolean isInsert = false;
						boolean isUpdate = false;
						boolean isCopy = false;
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@hidden_updatelist_insert"))) {
							isInsert = true;
						}
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@hidden_updatelist_update"))) {
							isUpdate = true;
						}
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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
					if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@hidden_updatelistInParent"))
						|| Utils.isHidden(modelId, name, null,con)) {
						displayitem.setType("hidden");
					} else {
						boolean isInsert = false;
						boolean isUpdate = false;
						boolean isCopy = false;
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@hidden_updatelistInParent_insert"))) {
							isInsert = true;
						}
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@hidden_updatelistInParent_update"))) {
							isUpdate = true;
						}
						if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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
					if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@typeForShowList=hidden"))) {
						displayitem.setType("hidden");
					} else if (
						!("showList".equals(displaymodel.getIdref())
							&&	Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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
					String s = (String)con.getModelitemValue(modelId, name,
						"model/modelitem/urlinfo/@displayfield");
					if (StringUtils.isNotBlank(s)) {
						//参照チェック
						String refitemname = (String)con.getModelitemValue(modelId, s,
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
						String _target = (String)con.getModelitemValue(modelId, name,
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
					String s = (String)con.getModelitemValue(modelId, name,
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

							String _style = (String)con.getModelitemValue(modelId, name,
								"presentation/displayitem/@rubystyleForShowList");
							if (StringUtils.isNotBlank(_style)) {
								displayitem.setRubystyle(_style);
							}
						}
					}
				}

				//接頭辞
				String prestring = (String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@prestring");
				if (StringUtils.isNotBlank(prestring)) {
					// Prefix and suffix strings are escaped before storing.
					displayitem.setPrestring(Utils.escapeString(prestring));
				}
				//接尾辞
				String poststring = (String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@poststring");
				if (StringUtils.isNotBlank(poststring)) {
					displayitem.setPoststring(Utils.escapeString(poststring));
				}

				//アクションボタンのラベル設定
				if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
					String actionbuttonlabel = (String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@actionbuttonlabel");
					if (StringUtils.isNotBlank(actionbuttonlabel)) {
						displayitem.setActionbuttonlabel(actionbuttonlabel);
					}
				}

				if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
					setSearchparamlistForUpdateList(modelId, name, con, displayitem, project);
				}

				//画面表示開始直後の入力カーソル居場所
				String cursorPosition = Utils.getCursorPosition((String)con.getModelitemValue(modelId, name,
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
				if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@labelnowrapForShowList"))) {
					displayitem.setLabelnowrap(true);
				}
				if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@nowrapForShowList"))) {
					displayitem.setNowrap(true);
				}
				String labelwidth = Utils.getLabelwidthForShowList(modelId, name, con);
				String showListDisplayType = (String)con.getModelValue(modelId,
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
				String width = Utils.createProperWidthHeightString((String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@widthForShowList"));
				if (StringUtils.isNotBlank(width)) {
					if ("spreadsheet".equals(showListDisplayType)) {
						width = adjustValue4Spreadsheet(width);
					}
					displayitem.setWidth(width);
				}
				String height = Utils.createProperWidthHeightString((String)con.getModelitemValue(modelId, name,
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
				String size = (String)con.getModelitemValue(modelId, name,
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
					displayitem.setSize(Integer.valueOf((String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@size")));
				} catch (NumberFormatException e) {}

				// Unlike the main branch, this branch sets no Zipcode action. Any item whose
				// display type is not zipcode takes its action straight from @action.
				if (!Utils.isDisplayitemType(modelId, name, con, "zipcode")) {
					displayitem.setAction((String)con.getModelitemValue(modelId, name,
						"presentation/displayitem/@action"));
				}

				if (Utils.isSelectedValue((String)con.getModelitemValue(modelId, name,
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
						displayitem.setColumnsize(Integer.valueOf((String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@columnsize")));
					} catch (NumberFormatException e) {}
				}

				// This branch always sets this type, so the type=count check above affects
				// alignment only.
				displayitem.setType("setValueToOpener");

				String relationType = IType.getIType((String)con.getModelitemValue(modelId, name,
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
				String imagewidth = Utils.createProperImageWidthHeightString((String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@imagewidthForshowList"));
				if (StringUtils.isNotBlank(imagewidth)) {
					displayitem.setImagewidth(imagewidth);
				}
				String imageheight = Utils.createProperImageWidthHeightString((String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@imageheightForshowList"));
				if (StringUtils.isNotBlank(imageheight)) {
					displayitem.setImageheight(imageheight);
				}
				if (StringUtils.isNotBlank(imagewidth) || StringUtils.isNotBlank(imageheight)) {
					displayitem.setImagesizeunit(Utils.getImagesizeunit(modelId, name,
						"presentation/displayitem/@imagesizeunitForshowList", con));
				}

				String multipleSeparator = (String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@multipleSeparator");
				if (StringUtils.isNotBlank(multipleSeparator)) {
					displayitem.setMultipleSeparator(multipleSeparator);
				}

				String itemType = IType.getIType((String)con.getModelitemValue(modelId, name,
					"presentation/displaymap/item"));
				if ("latitude".equals(itemType)
					|| "longitude".equals(itemType)
				) {
					displayitem.setNumberformat("#.###");
				}

				//ふりがな
				String s = (String)con.getModelitemValue(modelId, name,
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

						String _style = (String)con.getModelitemValue(modelId, name,
							"presentation/displayitem/@rubystyleForShowList");
						if (StringUtils.isNotBlank(_style)) {
							displayitem.setRubystyle(_style);
						}
					}
				}

				//接頭辞
				String prestring = (String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@prestring");
				if (StringUtils.isNotBlank(prestring)) {
					displayitem.setPrestring(Utils.escapeString(prestring));
				}
				//接尾辞
				String poststring = (String)con.getModelitemValue(modelId, name,
					"presentation/displayitem/@poststring");
				if (StringUtils.isNotBlank(poststring)) {
					displayitem.setPoststring(Utils.escapeString(poststring));
				}

				//画面表示開始直後の入力カーソル居場所
				String cursorPosition = Utils.getCursorPosition((String)con.getModelitemValue(modelId, name,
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
}
