package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import jp.dravovio.jfc.gen.appschema.Searchparamlist;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility class for presentation element generation.
 */
public class PUtils {

	private static final Logger log = LogManager.getLogger(PUtils.class);
	private static final MessageResourceManager rman = MessageResourceManager
			.getInstance();
	private static final ResourceManager ropt = ResourceManager
			.getInstance("options");

	private static void setDisplayitemsCondition_label(String modelId,
			String name, ElementContainer con, Displayitem displayitem, String defaultLabelWidth) {

		String labelwidth =
			Utils.getLabelwidthForSearch(modelId, name, con);
		// A blank item label width falls back to the supplied default.
		if (StringUtils.isBlank(labelwidth) && StringUtils.isNotBlank(defaultLabelWidth)) {
			labelwidth = defaultLabelWidth;
		}
		if (StringUtils.isNotBlank(defaultLabelWidth)) {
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
					relation_idref_next = con.getModelitemValue(relation_idref_next, relation_name_next, "model/modelitem/relation/@idref");
					relation_name_next = con.getModelitemValue(relation_idref_next, relation_name_next, "model/modelitem/relation_storeref/@rolecontent");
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
}
