/*
 * Builds the Displayitem that describes how one model item is shown on an insert, copy or update
 * input screen. getDisplayitem reads the item's settings through the ElementContainer, mostly keys
 * under presentation/displayitem and model/modelitem, and copies non-blank values onto a new
 * Displayitem. The method argument chooses between the plain keys, used for insert and copy, and
 * the ForUpdate keys. Flow-status search items yield null, and layout-only items get a short form
 * with only a few fields. The steps run in a fixed order because later checks read the type set by
 * earlier ones, and an isHidden check near the end can still turn any item hidden.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Fbutton;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PUtils {

	/**
	 * Reports settings that are inconsistent and are therefore left out of the result; the run
	 * continues after each message.
	 */
	private static final Logger log = LogManager.getLogger(PUtils.class);
	/**
	 * Resolves message keys of the form class name plus a suffix, filling in the Object[]
	 * arguments such as modelId, name and the offending value.
	 */
	private static final MessageResourceManager rman = MessageResourceManager
			.getInstance();

	/**
	 * modelId and name select the model item, and a name containing "/" is a child of a container
	 * (see the substring before the first "/" further down). method is compared with "insert",
	 * "copy" and "update"; any other value skips every per-mode tip, tooltip, placeholder and
	 * mode-style branch. wizNum is only passed on to the readonly and constraint checks. Returns
	 * null for flow-status search items, so callers must handle null.
	 */
	public static Displayitem getDisplayitem(String modelId, String name,
			String method, int wizNum, ElementContainer con,
			Project project) {

		// Nothing is generated for such an item; the null return is how the caller learns to skip
		// it.
		if (Utils.isFlowStatusSearch(modelId, name, con)){
			return null;
		}
		
		Displayitem displayitem = new Displayitem();
		displayitem.setName(name);

		boolean isLayoutOnly = Utils.isLayoutOnly(modelId, name, con);

		// Layout-only items return early with a layout id, no label, top vertical alignment and
		// possibly the hidden type. None of the label, size, type or style handling below runs for
		// them.
		if (isLayoutOnly) {

			String layoutid = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@layoutid");
			displayitem.setLayoutid(layoutid);

			displayitem.setDisplaylabel(false);
			displayitem.setValign("top");

			// Hiddenに対応する
			if (Utils.isHidden(modelId, name, method, con)) {
				displayitem.setType("hidden");
			}

			return displayitem;
		}


		//ラベル
		String labelname = Utils.getLabelName(modelId, name, con, "Show");
		if (StringUtils.isNotBlank(labelname)) {
			displayitem.setLabelname(labelname);
		}

		//ラベルスタイル
		String labelstyle = Utils.getLabelStyle(modelId, name, con, "Show");
		if (StringUtils.isNotBlank(labelstyle)) {
			displayitem.setLabelstyle(labelstyle);
		}

		//サイズ
		try {
			displayitem.setSize(Integer.valueOf(con.getModelitemValue(modelId,
					name, "presentation/displayitem/@size")));
		} catch (NumberFormatException e) {
			// 無視する
		}

		// Receives a new empty list on every call, so no list is shared between items.
		setActionAttributeInDisplayitem(modelId, name, con,
				displayitem, new ArrayList<>());

		//ラベルを表示しない
		if (isDisplayLabelHidden(modelId, name, con)) {
			// This check can only turn the label off; it never turns it back on.
			displayitem.setDisplaylabel(false);
		}

		// The width and height settings are copied only when non-blank, so absent keys keep
		// whatever the Displayitem defaults to.
		String labelwidth = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@labelwidth");
		if (StringUtils.isNotBlank(labelwidth)) {
			displayitem.setLabelwidth(labelwidth);
		}
		String width = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@width");
		if (StringUtils.isNotBlank(width)) {
			displayitem.setWidth(width);
		}
		String labelheight = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@labelheight");
		if (StringUtils.isNotBlank(labelheight)) {
			displayitem.setLabelheight(labelheight);
		}
		String height = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@height");
		if (StringUtils.isNotBlank(height)) {
			displayitem.setHeight(height);
		}
		String thalign = Utils.getThAlign(modelId, name, con);
		if (StringUtils.isNotBlank(thalign)) {
			displayitem.setThalign(thalign);
		}
		String thvalign = Utils.getThVAlign(modelId, name, con);
		if (StringUtils.isNotBlank(thvalign)) {
			displayitem.setThvalign(thvalign);
		}
		// detailType is read once and reused by the alignment fallbacks below and by the storeref
		// textarea case near the end.
		String detailType = Utils.getDetailType(modelId, name, con);
		if (con.existsKeyInModelitem(modelId, name,
				"presentation/displayitem/@alignForEdit")) {
			// An explicit alignForEdit value wins. If it maps to blank, getAlign is used as a
			// fallback, but only for the four check/radio reference detail types or for items that
			// are readonly in this mode. An editable plain item with a blank value therefore gets
			// no align at all.
			String align = Utils.getAlignValue(con.getModelitemValue(modelId,
					name, "presentation/displayitem/@alignForEdit"));
			if (StringUtils.isNotBlank(align)) {
				displayitem.setAlign(align);

			} else {

				if ("special-masterref-check".equals(detailType)
						|| "special-masterref-radio".equals(detailType)
						|| "special-storeref-check".equals(detailType)
						|| "special-storeref-radio".equals(detailType)
						|| Utils.isReadonlyForEdit(modelId, name, method,
								wizNum, con) ) {

					align = Utils.getAlign(modelId, name, con);
					if (StringUtils.isNotBlank(align)) {
						displayitem.setAlign(align);
					}
				}
			}
			// Follows the same rule as align: the valignForEdit value first, then getVAlign only
			// for the four reference check/radio types or readonly items.
			String valign = Utils
					.getVAlignValue(con.getModelitemValue(modelId, name,
							"presentation/displayitem/@valignForEdit"));
			if (StringUtils.isNotBlank(valign)) {
				displayitem.setValign(valign);

			} else {

				if ("special-masterref-check".equals(detailType)
						|| "special-masterref-radio".equals(detailType)
						|| "special-storeref-check".equals(detailType)
						|| "special-storeref-radio".equals(detailType)
						|| Utils.isReadonlyForEdit(modelId, name, method,
								wizNum, con) ) {

					valign = Utils.getVAlign(modelId, name, con);
					if (StringUtils.isNotBlank(valign)) {
						displayitem.setValign(valign);
					}
				}
			}
		} else if ("special-masterref-check".equals(detailType)
				|| "special-masterref-radio".equals(detailType)
				|| "special-storeref-check".equals(detailType)
				|| "special-storeref-radio".equals(detailType)
				|| Utils.isReadonlyForEdit(modelId, name, method,
						wizNum, con) ) {

			// Reached when the alignForEdit key is absent. The same group of item types gets the
			// general align and valign, and every other item gets neither.
			String align = Utils.getAlign(modelId, name, con);
			if (StringUtils.isNotBlank(align)) {
				displayitem.setAlign(align);
			}
			String valign = Utils.getVAlign(modelId, name, con);
			if (StringUtils.isNotBlank(valign)) {
				displayitem.setValign(valign);
			}
		}

		String cursorPosition = Utils.getCursorPosition(con.getModelitemValue(
				modelId, name, "presentation/displayitem/@cursorPosition"));
		// Only "right" is recorded. Any other result, including blank, leaves the cursor position
		// at its default.
		if ("right".equals(cursorPosition)) {
			displayitem.setCursorPosition("right");
		}

		// An absent labelnowrap key means no wrapping. When the key is present, only a selected
		// value sets it, and an unselected value leaves the Displayitem default untouched.
		if (!con.existsKeyInModelitem(modelId, name,
				"presentation/displayitem/@labelnowrap")) {
			//デフォルトで折り返さないを選択
			displayitem.setLabelnowrap(true);

		} else {

			if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
					"presentation/displayitem/@labelnowrap"))) {

				displayitem.setLabelnowrap(true);
			}
		}

		if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
				"presentation/displayitem/@nowrap"))) {

			// Unlike labelnowrap, nowrap has no default here and is set only when selected.
			displayitem.setNowrap(true);
		}

		String valueClass = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@valueClass");
		if (StringUtils.isNotBlank(valueClass)) {
			displayitem.setValueClass(valueClass);
		}

		try {
			// Missing or non-numeric inputmaxlength values are swallowed in the same way as size.
			displayitem.setMaxlength(Integer.valueOf(con
					.getModelitemValue(modelId, name,
							"presentation/displayitem/@inputmaxlength")));
		} catch (NumberFormatException e) {
			// 無視する
		}

		//全体ヘルプ用ボタンの指定に対応
		String tipslabel = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@tipslabel");

		String tipslabelForUpdate = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@tipslabelForUpdate");

		// Insert and copy use tipslabel, and update uses tipslabelForUpdate. When the chosen one
		// is blank and the project-level helpButtonType is selected, the marker "__jfc_helpicon"
		// is used instead. Any other method sets no tipslabel.
		if ("insert".equals(method) || "copy".equals(method)) {

			if (StringUtils.isBlank(tipslabel)) {
				// 指定がなく、全体指定が'あり'の場合は、ボタンを表示する
				boolean useHelpIcon = Utils.isSelectedValue(con
						.getProjectValue("project/customize/@helpButtonType"));
				if (useHelpIcon) {
					tipslabel = "__jfc_helpicon";
				}
			}
			if (StringUtils.isNotBlank(tipslabel)) {
				displayitem.setTipslabel(tipslabel);
			}

		} else if ("update".equals(method)) {

			if (StringUtils.isBlank(tipslabelForUpdate)) {
				// 指定がなく、全体指定が'あり'の場合は、ボタンを表示する
				boolean useHelpIcon = Utils.isSelectedValue(con
						.getProjectValue("project/customize/@helpButtonType"));
				if (useHelpIcon) {
					tipslabelForUpdate = "__jfc_helpicon";
				}
			}
			if (StringUtils.isNotBlank(tipslabelForUpdate)) {
				displayitem.setTipslabel(tipslabelForUpdate);
			}

		}

		// The display type is resolved twice, once for each name; both textarea and rtextarea need
		// rows and cols.
		if ("textarea".equals(IType.getIType(con.getModelitemValue(modelId,
				name, "presentation/displayitem/@type")))
				|| "rtextarea".equals(IType.getIType(con.getModelitemValue(
						modelId, name, "presentation/displayitem/@type")))) {

			setTextAreaRowAndCols(modelId, name, displayitem, con);

		}

		// Decides the type. Only for insert/copy on an item without a child part are auto-numbered
		// and branch-id items forced to hidden. In every mode, constraint-hidden items become
		// hidden and count items get no type. Otherwise getType's result is used unless isHidden
		// applies. textarea2label adds a pre tag only when the item is readonly here or has a
		// non-blank updatePermission.
		if (("insert".equals(method) || "copy".equals(method))
				&& !AppSchemaUtil.hasChildPart(name)) {

			// 自動採番の項目はhiddenとする
			if (Utils.isAutoId(modelId, name, con)
					|| Utils.isBranchId(modelId, name, con)) {
				displayitem.setType("hidden");

			} else if (Utils
					.isConstraintTargetHidden(modelId, name, wizNum, con)) {
				displayitem.setType("hidden");

			} else {

				// 表示項目タイプがcountの場合、出力しない
				if (!Utils.isDisplayitemType(modelId, name, con, "count")) {
					String type = getType(modelId, name, con);
					if (StringUtils.isNotBlank(type)) {
						String updatePermission = con.getModelitemValue(modelId,
								name, "model/modelitem/@updatePermission");
						if (Utils.isHidden(modelId, name, method, con)) {
							displayitem.setType("hidden");
						} else {
							displayitem.setType(type);

							if (Utils.isSelectedValue(con.getModelitemValue(
									modelId, name,
									"presentation/displayitem/@textarea2label"))) {

								if (Utils.isReadonlyForEdit(modelId, name,
										method, wizNum, con)
										|| StringUtils
												.isNotBlank(updatePermission)) {

									displayitem.setUsePreTag(true);
								}

							}
						}
					}
				}
			}

		} else {

			// 制約を受けている項目はhiddenとする
			if (Utils.isConstraintTargetHidden(modelId, name, wizNum, con)) {
				// Outside insert/copy, or for child items, auto-numbered and branch-id items keep
				// their normal type unless another rule hides them.
				displayitem.setType("hidden");

			// 表示項目タイプがcountの場合、出力しない
			} else if (!Utils.isDisplayitemType(modelId, name, con, "count")) {

				String type = getType(modelId, name, con);
				if (StringUtils.isNotBlank(type)) {
					String updatePermission = con.getModelitemValue(modelId,
							name, "model/modelitem/@updatePermission");
					if (Utils.isHidden(modelId, name, method, con)) {
						displayitem.setType("hidden");

					} else {
						displayitem.setType(type);

						if (Utils.isSelectedValue(con.getModelitemValue(
								modelId, name,
								"presentation/displayitem/@textarea2label"))) {

							if (Utils.isReadonlyForEdit(modelId, name,
									method, wizNum, con)
									|| StringUtils
											.isNotBlank(updatePermission)) {

								displayitem.setUsePreTag(true);
							}

						}
					}
				}
			}
		}

		// The check below reads the type set above, so this step must stay after the type
		// decision.
		String numberformat = Utils.getNumberFormat(modelId, name, con);
		if (StringUtils.isNotBlank(numberformat)) {
			// number以外を設定したら警告する（special-storeref-ref、hiddenの時は除外）
			if ("number".equals(displayitem.getType())
					|| Utils.isDetailType(modelId, name, con,
							"special-storeref-ref")) {

				// A number format is applied only to number-typed items or to special-storeref-ref
				// items. Any other visible type gets a warning instead, and hidden items are
				// skipped silently.
				displayitem.setNumberformat(numberformat);

			} else if (!Utils.isDetailType(modelId, name, con,
					"special-storeref-ref")
					&& !"hidden".equals(displayitem.getType())) {

				log.warn(rman.getValue(PUtils.class.getName()
						+ ".getDisplayitem.numberformat", new Object[] {
						modelId, name, numberformat }));
			}
		}

		if (Utils.isReadonlyForEdit(modelId, name, method, wizNum, con)) {
			// Readonly is decided again here by the same test used in the type and alignment
			// branches.
			displayitem.setReadonly(true);
		}

		// Applied unconditionally after the type decision, so items whose type stayed unset, such
		// as count items or a blank getType, still become hidden when isHidden holds.
		if (Utils.isHidden(modelId, name, method, con)) {
			displayitem.setType("hidden");
		}

		if (("insert".equals(method) || "copy".equals(method))) {
			// Copy is normalised to "insert" for the tips, so copy and insert screens share the
			// same tip settings.
			setTips(modelId, name, wizNum, con, "insert", displayitem);
		} else if ("update".equals(method)) {
			setTips(modelId, name, wizNum, con, "update", displayitem);
		}

		if (("insert".equals(method) || "copy".equals(method))) {

			String tooltip = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@tooltip");
			if (StringUtils.isNotBlank(tooltip)) {
				// The tooltip's line breaks are turned into BR tags so a multi-line setting
				// displays as multiple lines.
				displayitem.setTooltip(WebStringEncodeUtilities
						.replaceCR2BRTag(tooltip));
			}

		} else if ("update".equals(method)) {

			String tooltip = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@tooltipForUpdate");
			if (StringUtils.isNotBlank(tooltip)) {
				displayitem.setTooltip(WebStringEncodeUtilities
						.replaceCR2BRTag(tooltip));
			}
		}

		if (("insert".equals(method) || "copy".equals(method))) {

			String placeholder = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@placeholder");
			// Insert and copy read placeholder, and update reads placeholderForUpdate, following
			// the same split as tooltips.
			if (StringUtils.isNotBlank(placeholder)) {
				displayitem.setPlaceholder(placeholder);
			}

		} else if ("update".equals(method)) {

			String placeholder = con.getModelitemValue(modelId, name,
					"presentation/displayitem/@placeholderForUpdate");
			if (StringUtils.isNotBlank(placeholder)) {
				displayitem.setPlaceholder(placeholder);
			}
		}

		if (Utils.isLabelAlign(modelId, name, con, "column")) {
			displayitem.setLabelalign("column");
		}

		if (Utils.isDetailType(modelId, name, con, "special-masterref-check")
				|| Utils.isDetailType(modelId, name, con,
						"special-storeref-check")
				|| Utils.isDetailType(modelId, name, con,
						"special-masterref-radio")
				|| Utils.isDetailType(modelId, name, con,
						"special-storeref-radio")
				|| Utils.isDetailType(modelId, name, con,
						"special-storeref-ref")
				) {

			try {
				// columnsize applies only to the reference check, radio and storeref-ref detail
				// types. A missing or non-numeric value leaves it unset.
				displayitem.setColumnsize(Integer.valueOf(con
						.getModelitemValue(modelId, name,
								"presentation/displayitem/@columnsize")));
			} catch (NumberFormatException e) {
				// 無視する
			}
		}

		if (!Utils.isAutocomplete(con)) {
			// isAutocomplete takes only the container, so this is a project-wide switch applied to
			// every item.
			displayitem.setAutocomplete(false);
		}

		if ("file".equals(Utils.getDisplayitemType(modelId, name, con))) {
			if (!"hidden".equals(displayitem.getType())) {
				// A file item keeps the hidden type if it already has it. The upload prefix is
				// built from the model, so modelId "customer" gives "../upload_dir/customer".
				displayitem.setType("file");
			}
			displayitem.setPrefixdir("../upload_dir/" + modelId);
			displayitem.setAlttype("image");
		}
		if (Utils.isDetailType(modelId, name, con, "special-filename")
				|| Utils.isDetailType(modelId, name, con, "special-url")
				|| Utils.isDetailType(modelId, name, con,
				"special-storeref-ref")) {

			if (con.existsKeyInModelitem(modelId, name,
					"presentation/displayitem/@outputfilename")) {
				// These flags are only ever switched off: the key must exist and hold an
				// unselected value, and an absent key keeps the default.
				if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@outputfilename"))) {
					displayitem.setOutputfilename(false);
				}
			}
			if (con.existsKeyInModelitem(modelId, name,
					"presentation/displayitem/@outputfilenamehref")) {
				if (!Utils
						.isSelectedValue(con.getModelitemValue(modelId, name,
								"presentation/displayitem/@outputfilenamehref"))) {
					displayitem.setOutputfilenamehref(false);
				}
			}
		}

		if (Utils.isDetailType(modelId, name, con, "special-url")
				|| Utils.isDetailType(modelId, name, con,
				"special-storeref-ref")) {

			if (con.existsKeyInModelitem(modelId, name,
					"presentation/displayitem/@urlImageActive")) {
				// Unlike the flags above, urlImageActive is copied whether it is selected or not,
				// as long as the key exists.
				displayitem.setUrlImageActive(Utils.isSelectedValue(con
						.getModelitemValue(modelId, name,
								"presentation/displayitem/@urlImageActive")));
			}
		}

		// クリア関連に対応
		if (!Utils.isReadonlyForEdit(modelId, name, method, wizNum, con)
				&& (Utils.isRelationType(modelId, name, con, "radio")
				|| Utils.isRelationType(modelId, name, con, "check")
				|| Utils.isRelationType(modelId, name, con, "search")
				|| "radio".equals(getRelationDetailType(modelId,
						name, con))
				|| "check".equals(getRelationDetailType(modelId,
						name, con))
				|| "search".equals(getRelationDetailType(modelId,
						name, con)))

				&& Utils.isClear(modelId, name, con)

				|| "search".equals(IType.getIType(con.getModelitemValue(
						modelId, name,
						"presentation/displayitem/@storerefdisplay")))) {

			// Because && binds tighter than ||, the condition is either an editable
			// radio/check/search relation item with isClear true, or any item whose
			// storerefdisplay resolves to "search". The second case sets the clear flag even for
			// readonly items or when isClear is false.
			setClearFlag(modelId, name, displayitem, con);

		}
		
		
		// IMEに対応
		String ime = Utils.getImeAttribute(modelId, name, con);
		if (StringUtils.isNotBlank(ime)){
			// The IME attribute is copied only when non-blank.
			displayitem.setIme(ime);
		}

		//サブミットの有無設定に対応
		String onChange = getOnChangeString(project, modelId, name, con);
		if (StringUtils.isNotBlank(onChange)){
			// An explicit onChange script wins. Without one, items that isRestrictOnChangeAttr
			// accepts get a plain form submit.
			displayitem.setOnChange(onChange);
		} else if (isRestrictOnChangeAttr(modelId, name, con)) {
			displayitem.setOnChange("this.form.submit();");
		}

		//Enterキーの動作（文字列型のtextareaは除く）
		if (!Utils.isDisplayitemType(modelId, name, con, "textarea")
				|| !Utils.isModelitemType(modelId, name, con, "string")) {
			// The enter-key action is skipped only when the item is both a textarea display type
			// and a string model type; a textarea on a non-string item still gets it.
			String enterKeyAction = Utils.getEnterkeyAction(modelId, name, con);
			if (StringUtils.isNotBlank(enterKeyAction)){
				displayitem.setEnterKeyAction(enterKeyAction);
			}
		}
		//表示項目ロール表示切替に対応
		String displayRoleid = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@displayRoleid");
		if (StringUtils.isNotBlank(displayRoleid)) {
			// The role switch is looked up through the related model's rolecontent item. When
			// rmodelId is blank, text search counts as unavailable and the switch is applied.
			String rmodelId = con.getModelitemValue(modelId, name,
					"model/modelitem/relation/@idref");
			String ritemname = con.getModelitemValue(modelId, name,
					"model/modelitem/relation_storeref/@rolecontent");
			boolean hasTextSearch = false;
			if (StringUtils.isNotBlank(rmodelId)) {
				hasTextSearch =  Utils.isTextSearchAvailable(
					con.getModelitemValue(rmodelId, ritemname,
					"model/modelitem/@textsearch"));
			}
			if (hasTextSearch) {
				// The combination of a role switch with a text-search-enabled related item is
				// rejected with a warning, and displayRoleid stays unset.
				log.warn(rman
						.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setDisplayitemsCondition2",
								new Object[] { modelId, name, rmodelId, ritemname}));
			} else {
				displayitem.setDisplayRoleid(Utils.isSelectedValue(displayRoleid));
			}
		}

		//ソートボタンに対応
		String sortbutton = Utils.getSortButtonAttribute(modelId, name, con);
		
		//子項目で、かつ、リレーションタイプがcheckの場合はソートボタンなし
		if ("check".equals(getRelationDetailType(modelId, name, con))
				&& name.contains("/")){				
			// A child item (name contains "/") with a check relation gets "none", overriding any
			// configured sort button.
			displayitem.setSortbutton("none");	
		} else if (StringUtils.isNotBlank(sortbutton)) {
			displayitem.setSortbutton(sortbutton);
		}

		//編集時は日付時刻項目に書式指定可能に
		String dateformatForEdit = getDateformat(project, modelId, name, con);
		if (StringUtils.isNotBlank(dateformatForEdit)
				&& (Utils.isModelitemType(modelId, name, con, "date")
				|| Utils.isModelitemType(modelId, name, con, "dateTime")
				|| Utils.isModelitemType(modelId, name, con, "time")
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref") )) {

			// The date format, and the time-select input that goes with it, apply only to date,
			// dateTime and time items or to special-storeref-ref items. The same item types gate
			// the subformat below.
			displayitem.setDateformat(dateformatForEdit);
			setTimeSelectInput(modelId, name, displayitem, con);
		}

		//編集時の日付時刻項目のサブ書式
		String subformatForEdit = Utils.getSubformat(modelId, name, 
				"presentation/displayitem/@subformatForEdit", con);
		if (StringUtils.isNotBlank(subformatForEdit)
				&& (Utils.isModelitemType(modelId, name, con, "date")
				|| Utils.isModelitemType(modelId, name, con, "dateTime")
				|| Utils.isModelitemType(modelId, name, con, "time")
				|| Utils.isDetailType(modelId, name, con, "special-storeref-ref") )) {

			displayitem.setSubformat(subformatForEdit);
		}

		//アクションボタンのラベル
		String actionbuttonlabel = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@actionbuttonlabel");
		if (StringUtils.isNotBlank(actionbuttonlabel)) {

			// The action button label is copied only when non-blank.
			displayitem.setActionbuttonlabel(actionbuttonlabel);
		}

		//受け付けるファイル拡張子
		String checkAcceptFileExt = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@checkAcceptFileExt");
		if (StringUtils.isNotBlank(checkAcceptFileExt)){
			displayitem.setCheckAcceptFileExt(checkAcceptFileExt);
		}
		//オリジナルのメッセージ設定
		if (("insert".equals(method) || "copy".equals(method))) {
			// Copy shares the insert display texts, and any other method sets none.
			setDisplaytextForInsert(modelId, name, con, displayitem);
		} else if ("update".equals(method)) {
			setDisplaytextForUpdate(modelId, name, con, displayitem);
		}

		//Show画面用の画像の幅、高さに対応
		String imagewidth = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@imagewidthForshow");
		if (StringUtils.isNotBlank(imagewidth)) {
			displayitem.setImagewidth(imagewidth);
		}
		String imageheight = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@imageheightForshow");
		if (StringUtils.isNotBlank(imageheight)) {
			displayitem.setImageheight(imageheight);
		}
	
		//サイズ単位対応
		if (StringUtils.isNotBlank(imagewidth)
				|| StringUtils.isNotBlank(imageheight)) {
			// The size unit is read only when a width or height was given, because it has no
			// meaning without one.
			displayitem.setImagesizeunit(Utils.getImagesizeunit(modelId, name,
					"presentation/displayitem/@imagesizeunitForshow", con));
		}

		// Adds the search parameters, which needs the Project as well as the container.
		setSearchparamlist(modelId, name, con, displayitem, project);

		//カレンダーボタンタイプ対応
		if ((Utils.isModelitemType(modelId, name, con, "date")
			|| Utils.isModelitemType(modelId, name, con, "dateTime"))
					&& !Utils.isMobile(modelId, con)){
			//全体설정=icon일 때만 별도로 img태그 출력
			if (Utils.isCalendarButtonTypeIcon(con)){
				// Only date and dateTime items on non-mobile screens get a calendar. The button
				// type is recorded whenever that holds, while the icon element is added only in
				// the icon mode.
				displayitem.addContent(getCalendarIcon());
			}
			displayitem.setCalendarButtonType(Utils.getCalendarButtonType(con));
		}

		// special-storeref-refの外部文字にtextareaを選択できるようにする
		if ("text".equals(displayitem.getType()) && detailType.equals("special-storeref-ref") ){
			
			// A special-storeref-ref item currently typed "text" takes the textarea or rtextarea
			// type of the item it refers to. The pre-tag rule then mixes this item's
			// textarea2label and readonly state with the referenced item's updatePermission, and
			// rows and cols are set again for the new type.
			String relation_idref = con.getModelitemValue(modelId, name,"model/modelitem/relation/@idref");
			String itemname = con.getModelitemValue(modelId, name,"model/modelitem/relation_storeref/@rolecontent");	
			String r_dtype  = Utils.getDisplayitemType(relation_idref, itemname, con);		
			if (StringUtils.isNotBlank(r_dtype) && ("textarea".equals(r_dtype) || "rtextarea".equals(r_dtype))) {
				
				displayitem.setType(r_dtype);
				String updatePermission = con.getModelitemValue(relation_idref,
						itemname, "model/modelitem/@updatePermission");
				if (Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@textarea2label"))) {
					if (Utils.isReadonlyForEdit(modelId, name, method, wizNum, con)
							|| StringUtils.isNotBlank(updatePermission)) {

						displayitem.setUsePreTag(true);
					}
				}
				setTextAreaRowAndCols(modelId, name, displayitem, con);
			}
		}

		
		// special-containerid: 親コンテナのボタン設定を参照
		if (Utils.isDetailType(modelId, name, con, "special-containerid")
				&& AppSchemaUtil.hasChildPart(name)) {

			// The container is the part of the name before the first "/", so "items/price" gives
			// "items". The button labels and show conditions are read from the container, not from
			// the child item.
			String continername = name.substring(0, name.indexOf("/"));
			String addbuttonlabel = con.getModelitemValue(modelId,
					continername, "presentation/displaymodel/link[@action=\"Add\"]/@label");
			String insertbuttonlabel = con.getModelitemValue(modelId,
					continername, "presentation/displaymodel/link[@action=\"Insert\"]/@label");
			String removebuttonlabel = con.getModelitemValue(modelId,
					continername, "presentation/displaymodel/link[@action=\"Delete\"]/@label");
			if (StringUtils.isNotBlank(addbuttonlabel)) {
				displayitem.setAddbuttonlabel(addbuttonlabel);

			}
			if (StringUtils.isNotBlank(insertbuttonlabel)) {
				displayitem.setInsertbuttonlabel(insertbuttonlabel);
			}
			if (StringUtils.isNotBlank(removebuttonlabel)) {
				displayitem.setRemovebuttonlabel(removebuttonlabel);
			}

			// Models defined before "6.5.Update09" pass the raw condition through
			// convertProperShowcondition. Later ones use the ForShow variant, which reads the key
			// itself.
			String addbutton_showcondition = null;
			if (Utils.isBeforeDefFileVersion(con
					.getWagbyDefFileVersion(modelId), "6.5.Update09")) {

				addbutton_showcondition = Utils.convertProperShowcondition(
						con.getModelitemValue(modelId,continername,
						"presentation/displaymodel/link[@action=\"Add\"]/@showcondition"));
			} else {

				addbutton_showcondition = 
					Utils.convertProperShowconditionForShow(modelId, continername, con, 
							"presentation/displaymodel/link[@action=\"Add\"]/@showcondition");
			}

			String insertbutton_showcondition = null;
			if (Utils.isBeforeDefFileVersion(con
					.getWagbyDefFileVersion(modelId), "6.5.Update09")) {

				insertbutton_showcondition = Utils
						.convertProperShowcondition(con.getModelitemValue(
								modelId,
								continername,
								"presentation/displaymodel/link[@action=\"Insert\"]/@showcondition"));
			} else {

				insertbutton_showcondition = 
						Utils.convertProperShowconditionForShow(modelId, continername, con, 
						"presentation/displaymodel/link[@action=\"Insert\"]/@showcondition");
			}

			String removebutton_showcondition = null;
			if (Utils.isBeforeDefFileVersion(con
					.getWagbyDefFileVersion(modelId), "6.5.Update09")) {

				removebutton_showcondition = Utils
						.convertProperShowcondition(con.getModelitemValue(
								modelId,
								continername,
								"presentation/displaymodel/link[@action=\"Delete\"]/@showcondition"));
			} else {

				removebutton_showcondition = 
					Utils.convertProperShowconditionForShow(modelId, continername, con, 
						"presentation/displaymodel/link[@action=\"Delete\"]/@showcondition");
			}

			// Before "6.6.Update08" the move button is always given the condition "false";
			// otherwise its condition is read like the others.
			String movebutton_showcondition = null;
			if (Utils.isBeforeDefFileVersion(con
					.getWagbyDefFileVersion(modelId), "6.6.Update08")) {

				movebutton_showcondition = "false";
			} else {

				movebutton_showcondition = 
					Utils.convertProperShowconditionForShow(modelId, continername, con, 
						"presentation/displaymodel/link[@action=\"Move\"]/@showcondition");
			}
			
			// コンテナが参照型のリレーション項目を含む場合は追加・挿入・削除ボタンを表示しない
			if (Utils.isContainerIncludingRelationTypeIsRef(modelId, continername, "special-container", con)){
				// A container holding a ref-type relation item never shows add, insert or delete.
				// The move condition is not affected.
				insertbutton_showcondition = "false";
				addbutton_showcondition = "false";
				removebutton_showcondition = "false";
			}
			if (StringUtils.isNotBlank(insertbutton_showcondition)) {

				displayitem
						.setInsertbuttonshowcondition(insertbutton_showcondition);
			}
			if (StringUtils.isNotBlank(addbutton_showcondition)) {

				displayitem.setAddbuttonshowcondition(addbutton_showcondition);
			}
			if (StringUtils.isNotBlank(removebutton_showcondition)) {

				displayitem
						.setRemovebuttonshowcondition(removebutton_showcondition);
			}

			if (StringUtils.isNotBlank(movebutton_showcondition)) {

				displayitem
						.setMovebuttonshowcondition(movebutton_showcondition);
			}

		} else if (Utils.isMultiple(modelId, name, con)) {

			//追加ボタンの制御に対応
			String addbuttonlabel = con.getModelitemValue(modelId,
					name, "presentation/displaymodel/link[@action=\"Add\"]/@label");
			// A multiple-valued item that is not a container id only gets add-button settings,
			// read from the item itself and not from a container.
			if (StringUtils.isNotBlank(addbuttonlabel)) {
				displayitem.setAddbuttonlabel(addbuttonlabel);

			}
			
			String addbutton_showcondition = null;
			if (Utils.isBeforeDefFileVersion(con
					.getWagbyDefFileVersion(modelId), "6.5.Update09")) {
				addbutton_showcondition = Utils.convertProperShowcondition(
						con.getModelitemValue(modelId, name,"presentation/displaymodel/link[@action=\"Add\"]/@showcondition"));
			} else {
				addbutton_showcondition = 
					Utils.convertProperShowconditionForShow(modelId, name, con, 
							"presentation/displaymodel/link[@action=\"Add\"]/@showcondition");
			}
			if (StringUtils.isNotBlank(addbutton_showcondition)) {

				displayitem.setAddbuttonshowcondition(addbutton_showcondition);
			}
		}

		//表示項目毎の個別、モード毎のスタイル指定に対応
		String stylePlaceKey = null;
		// Builds the style from style_inputall followed by the mode's own style. stylePlaceKey
		// remembers which source was used last, with a "_2" suffix, so the matching style place
		// can be read.
		StringBuilder ssb = new StringBuilder();

		String style = Utils.getStyleInfo(modelId, name, 
				"presentation/displayitem/@style_inputall", con);
		if (StringUtils.isNotEmpty(style)){
			ssb.append(style);
			stylePlaceKey = "presentation/displayitem/@style_inputall_2";
		}

		if ("insert".equals(method)){
			style = Utils.getStyleInfo(modelId, name, 
					"presentation/displayitem/@style_insert", con);
			if (StringUtils.isNotEmpty(style)){
				if (Utils.isExpr(style)){
					// When the mode style is an expression, the text gathered so far is turned
					// into a quoted literal joined with +. For example, "color:red;" followed by
					// the expression X becomes "color:red;"+X.
					ssb.insert(0, "\"");
					ssb.append("\"+");
				}
				ssb.append(style);
				stylePlaceKey = "presentation/displayitem/@style_insert_2";
			}
		} else if ("update".equals(method)){
			style = Utils.getStyleInfo(modelId, name, 
					"presentation/displayitem/@style_update", con);
			if (StringUtils.isNotEmpty(style)){
				if (Utils.isExpr(style)){
					ssb.insert(0, "\"");
					ssb.append("\"+");
				}
				ssb.append(style);
				stylePlaceKey = "presentation/displayitem/@style_update_2";
			}
		} else if ("copy".equals(method)){
			style = Utils.getStyleInfo(modelId, name, 
					"presentation/displayitem/@style_copy", con);
			if (StringUtils.isNotEmpty(style)){
				if (Utils.isExpr(style)){
					ssb.insert(0, "\"");
					ssb.append("\"+");
				}
				ssb.append(style);
				stylePlaceKey = "presentation/displayitem/@style_copy_2";
			}
		}

		// getDefaultWidth is given the style built so far and its result is appended after it.
		ssb.append(Utils.getDefaultWidth(modelId, name, con, ssb.toString()));

		if (ssb.length() > 0) {
			// The style is set only when something was gathered. A style place is looked up only
			// when an explicit style supplied a key, so a default width alone never sets one.
			displayitem.setStyle(changeStyleExpression(ssb.toString(), modelId));

			if (StringUtils.isNotEmpty(stylePlaceKey)){
				String stylePlace = Utils.getStylePlace(modelId, name, stylePlaceKey, con);
				if (StringUtils.isNotEmpty(stylePlace)){
					displayitem.setStylePlace(stylePlace);
				}
			}
		}

		//ラベル末尾の[...]から属性を取り出す
		String label = con.getModelitemValue(modelId, name, "model/modelitem/@label");
		if (StringUtils.isNotBlank(label)) {
			label = label.trim();
			if (label.endsWith("]")){ 
				// Only a trailing bracket group is read, and ptr > 0 skips labels that start with
				// "[". For "Price[colspan=2]" the text "colspan=2" is passed on.
				int ptr = label.lastIndexOf("[");
				if (ptr > 0){
					Map<String, String> attrMap = createAttrMapByLabel(label.substring(ptr + 1, label.length() - 1));
					String _label = attrMap.get("label");
					if (StringUtils.isNotBlank(_label)) {
						displayitem.setLabel(_label);
					}
					String _colspan = attrMap.get("colspan");
					if (StringUtils.isNotBlank(_colspan)){
						int __colspan = StringUtil.intValue(_colspan);
						// colspan and rowspan are applied only when they are positive; zero or
						// negative values are ignored.
						if (__colspan > 0){
							displayitem.setColspan(__colspan);
						}
					}
					String _rowspan = attrMap.get("rowspan");
					if (StringUtils.isNotBlank(_rowspan)){
						int __rowspan = StringUtil.intValue(_rowspan);
						if (__rowspan > 0){
							displayitem.setRowspan(__rowspan);
						}
					}
				}
			}
		}
		
		if (Utils.isDetailType(modelId, name, con, "special-url")
				|| Utils
						.isDetailType(modelId, name, con,
								"special-storeref-ref")) {
			String s = con.getModelitemValue(modelId, name,
					"model/modelitem/urlinfo/@displayfield");
			if (StringUtils.isNotBlank(s)) {

				// displayfield must name an item that resolves a ref_model name. If not, an error
				// is logged and the field is left unset.
				String refitemname = con.getModelitemValue(modelId, s, "ref_model/modelitem/@name");
				if (StringUtils.isBlank(refitemname)) {
					log
							.error(rman
									.getValue(
											PUtils.class.getName()
													+ ".setDisplayitemsList.3",
											new Object[] { modelId, name, s }));
				} else {
					displayitem.setDisplayfield(s);
				}
			}
		}

		//URLフィールドのリンク先の設定
		if (Utils.isDetailType(modelId, name, con, "special-url")
				|| Utils.isDetailType(modelId, name, con, "special-filename")
				|| Utils.isDetailType(modelId, name, con,
				"special-storeref-ref")) {
			if (Utils.isBeforeDefFileVersion(con
					.getWagbyDefFileVersion(modelId), "6.9")) {
				// Models defined before "6.9" always open links in "_blank". Later ones use the
				// configured target, default to "_blank" when it is blank, and set no target when
				// it is "false" in any letter case.
				displayitem.setUrlTarget("_blank");
			} else {
				String _target = con.getModelitemValue(modelId, name,
					"model/modelitem/urlinfo/@target");
				if (StringUtils.isBlank(_target)){
					displayitem.setUrlTarget("_blank");
				} else {
					if (!"false".equals(_target.toLowerCase())){
						displayitem.setUrlTarget(_target);
					}
				}
			}
		}

		// Applied after the type and link settings above; it receives the Displayitem being built.
		Utils.setTypeExt(modelId, name, displayitem, con);

		//ルビ対応
		String s = con.getModelitemValue(modelId, name, "presentation/displayitem/@ruby");
		if (StringUtils.isNotBlank(s)){
			// The ruby source must be the exact name of an item of the same model. Otherwise an
			// error is logged and neither ruby nor rubystyle is set.
			boolean bingo = false;
			//存在チェック
			for (String _name : con.getModelitemNames(modelId)) {

				if (_name.equals(s)) {
					bingo = true;
					break;
				}

			}
			//エラー
			if (!bingo) {

				log.error(rman
						.getValue(
								PUtils.class.getName()
										+ ".setDisplayitemsList.5",
								new Object[] { modelId, name, s }));
			} else {
				// 正常対応
				displayitem.setRuby(s);
				String _style = con.getModelitemValue(modelId, name, "presentation/displayitem/@rubystyle");
				if (StringUtils.isNotBlank(_style)){
					displayitem.setRubystyle(_style);
				}
			}
		}
		//前・後方文字列対応
		String prestring = con.getModelitemValue(modelId, name, "presentation/displayitem/@prestring");
		if (StringUtils.isNotBlank(prestring)){
			// Pre and post strings pass through Utils.escapeString before they are stored.
			displayitem.setPrestring(Utils.escapeString(prestring));
		}
		String poststring = con.getModelitemValue(modelId, name, "presentation/displayitem/@poststring");
		if (StringUtils.isNotBlank(poststring)){
			displayitem.setPoststring(Utils.escapeString(poststring));
		}

		//rtextareaの設定
		if ("rtextarea".equals(Utils.getDisplayitemType(modelId, name, con))){
			// The three rtextarea settings are applied only to rtextarea display types.
			setRTextareaHeightWidth (modelId, name, displayitem, con);
			setRTextareaPlugin(modelId, name, displayitem, con);
			setRTextareaExtraPlugin(modelId, name, displayitem, con);
		}

		//UI-function毎に出力
		String prefix = "action/uifunction";
		// Reads up to five UI-function slots: "action/uifunction" for i = 1 and
		// "action/uifunction2" through "action/uifunction5" for the rest. A slot with a blank type
		// is skipped and the loop moves on to the next one.
		for (int i = 1; i <= 5; i++) {
			String key = prefix; 
			if (i >= 2) {
				key += i;
			}
			String uifunctiontype = con.getModelitemValue(modelId, name, key + "/@type");
			if (StringUtils.isNotBlank(uifunctiontype)) {
				String uifunction_layout = con.getModelitemValue(modelId, name, key + "/@layout");
				if (StringUtils.isBlank(uifunction_layout)){
					// A blank layout defaults to "field-right". Layouts starting with "group" get
					// the layout name appended after a "-".
					uifunction_layout = "field-right";
				}
				if (StringUtils.isNotBlank(uifunction_layout) 
						&& uifunction_layout.startsWith("group")) {
					String uifunction_layoutname = con.getModelitemValue(modelId, name, key + "/@layoutname");
					uifunction_layout += 	 ("-" + uifunction_layoutname); 
				}


				// The id combines the item, the type and the slot number, so item "zip" with type
				// "search" in slot 2 gives "zip_search_2". A blank name falls back to the type.
				String uifunction_id = name + "_" + uifunctiontype + "_" + i;
				String uifunction_name = con.getModelitemValue(modelId, name, key + "/@name");
				if (StringUtils.isBlank(uifunction_name)){
					uifunction_name = uifunctiontype;
				}
				Fbutton fbutton = new Fbutton();
				fbutton.setId(uifunction_id);
				fbutton.setName(uifunction_name);
				fbutton.setLayout(uifunction_layout);
				displayitem.addContent(fbutton);
			}
		}

		//タブインデックス
		setTabindex(modelId, name, displayitem, con);
		//BarGauge対応
		setDisplayBarGauge(modelId, name, displayitem, con);
		//手書き認識対応
		setHandwritingProperties(modelId, name, displayitem, con);
		//pseudoCheckbox対応
		setPseudoCheckboxProperties(modelId, name, displayitem, con);
		//電話番号分離対応
		setSeparatePhonenumberProperties(modelId, name, displayitem, con);
		//ふりがな機能対応
		setFuriganaSrcItemProperties(modelId, name, displayitem, con);
		//バーコード機能対応
		setBarcodeReaderPropertiesForInput(modelId, name, displayitem, con);

		// Reached by every item that is not layout-only or a flow-status search, after the tab
		// index, bar gauge, handwriting, pseudo-checkbox, phone, furigana and barcode settings
		// have been added.
		return displayitem;
	}

}
