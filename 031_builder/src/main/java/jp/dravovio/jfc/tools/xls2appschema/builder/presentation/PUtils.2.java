package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import jp.dravovio.jfc.gen.JspBodyGenerator;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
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

public class PUtils {

	private static final Logger log = LogManager.getLogger(PUtils.class);

	private static final MessageResourceManager rman = MessageResourceManager.getInstance();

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

}
