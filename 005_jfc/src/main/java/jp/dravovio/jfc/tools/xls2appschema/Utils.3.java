package jp.dravovio.jfc.tools.xls2appschema;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import jp.dravovio.util.ResourceManager;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Utils {
	private static final Logger log = LogManager.getLogger(Utils.class);
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	private static ResourceManager ropt = ResourceManager.getInstance("options");
	/**
	 * Set when a store-ref reference cycle is found; from then on getModelitemTypeRefRelation
	 * returns "string" for every item, and nothing here resets it.
	 */
	public static boolean fatalFlag;

	/**
	 * Defaults to true when the value matches neither option, blank or missing included.
	 */
	public static final boolean useFieldSet(final String modelId, final ElementContainer con){
		boolean ret = true;
		final String value = con.getModelValue(modelId,
				"presentation/displaymodel/@useFieldSet");
		if(ropt.getValue("OPTION_presentation_displaymodel_useFieldSet_1_value").equals(value)) {
			ret = true;
		} else if(ropt.getValue("OPTION_presentation_displaymodel_useFieldSet_2_value").equals(value)) {
			ret = false;
		}
		return ret;
	}

	/**
	 * A static-selected model never has a condition model, whatever its items say.
	 */
	public static final boolean hasConditionModel(final String modelId, final ElementContainer con) {
		if (isStaticSelectedModel(modelId, con)){
			return false;
		}

		for (final String name : con
				.getModelitemNames(modelId)) {

			if (isSelectedOrIntegerValue(con
					.getModelitemValue(modelId, name,
							"model/modelitem/@hasConditionModel"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Store-ref items with a "ref" relation are compared by the type at the end of their reference
	 * chain; all others by their own detail type.
	 */
	public static final boolean isModelitemType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		final String detailType = getDetailType(modelId, name, con);
		if ("storeref"
				.equals(convertDetailType2AppSchemaType(detailType))
				&& isRelationType(modelId, name, con, "ref")) {
			if (type.equals(getModelitemTypeRefRelation(modelId, name, con,new ArrayList<String>()))) {
				return true;
			}
		} else if (type.equals(detailType)) {
			return true;
		}
		return false;
	}

	/**
	 * Same as isModelitemType, but the chain ends in the raw detail type of the last item.
	 */
	public static final boolean isRefModelitemType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		final String detailType = getDetailType(modelId, name, con);
		if ("storeref"
				.equals(convertDetailType2AppSchemaType(detailType))
				&& isRelationType(modelId, name, con, "ref")) {
			if (type.equals(getRefModelitemType(modelId, name, con,new ArrayList<String>()))) {
				return true;
			}
		} else if (type.equals(detailType)) {
			return true;
		}
		return false;
	}

	/**
	 * A missing masterref target model is only reported; the item's own app schema type is still
	 * returned.
	 */
	public static final String getModelitemType(final String modelId,
			final String name, final ElementContainer con) {
		final String detailType = getDetailType(modelId, name, con);
		if ("storeref"
				.equals(convertDetailType2AppSchemaType(detailType))) {
			if (isRelationType(modelId, name, con, "ref")) {
				return getModelitemTypeRefRelation(modelId, name, con,new ArrayList<String>());
			}
		} else if ("masterref"
				.equals(convertDetailType2AppSchemaType(detailType))) {
			final String refModelId = con.getModelitemValue(modelId, name,
					"model/modelitem/relation/@idref");
			if (con.getKeysByModel(refModelId).length == 0) {
				errorNotExistsRefModel(modelId, name, refModelId);
			}
		}
		return getAppSchemaType(modelId, name, con);
	}

	/**
	 * Follows store-ref "ref" links until a non-store-ref item is reached and returns that item's
	 * app schema type; "string" stands in on a missing target, a self-reference or a cycle.
	 */
	private static final String getModelitemTypeRefRelation(final String modelId,
			final String name, final ElementContainer con, List<String> recursiveCheckList) {
		if (fatalFlag) {
			return "string";
		}
		if (!isRelationType(modelId, name, con, "ref")) {
			return convertDetailType2AppSchemaType(getDetailType(
					modelId, name, con));
		}
		final String refModelId = con.getModelitemValue(modelId, name,
				"model/modelitem/relation/@idref");
		final String mitemname = con.getModelitemValue(modelId,
				name, "model/modelitem/relation_storeref/@rolecontent");
		// Blank idref or rolecontent is only logged; the lookup still goes ahead with the blank
		// value.
		if (StringUtils.isBlank(refModelId)) {
			log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.1",
					new Object[]{modelId, name}));
		}
		if (StringUtils.isBlank(mitemname)) {
			log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.2",
					new Object[]{modelId, name}));
		}
		final String detailtype = getDetailType(refModelId,
				mitemname, con);
		if (detailtype == null) {
			// A model that has keys but lacks the item is reported as a missing item; a model with
			// no keys is reported as a missing model.
			if (con.getKeysByModel(refModelId).length > 0) {
				errorNotExistsRefModelitem(modelId, name, refModelId, mitemname);
			} else {
				errorNotExistsRefModel(modelId, name, refModelId);
			}
			return "string";
		} else if ("storeref".equals(convertDetailType2AppSchemaType(
				detailtype))) {
			if (modelId.equals(refModelId) && name.equals(mitemname)) {
				log.error(rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.3",
						new Object[]{modelId, name}));
				return "string";
			} else {
				// Cycle key for this hop; an item is added only after it has been passed, so a
				// cycle is caught when the chain comes back to an item already in the list.
				String current = " '" + modelId + "'.'" + name + "'";
				for(String pair: recursiveCheckList){
					if(pair.equals(current)){
						log.error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.4",
								new Object[]{modelId, name, recursiveCheckList}));
						// Stops all later resolution through this method, not just this chain.
						fatalFlag = true;
						return "string";
					}
				}
				recursiveCheckList.add(current);
				return getModelitemTypeRefRelation(refModelId,
						mitemname, con, recursiveCheckList);
			}
		} else {
			return getModelitemType(refModelId,
					mitemname, con);
		}
	}

	/*
	 * 参照関係をたどって参照先項目の詳細型を取得する
	 */
	private static final String getRefModelitemType(final String modelId,
			final String name, final ElementContainer con, List<String> recursiveCheckList) {
		if (!isRelationType(modelId, name, con, "ref")) {
			return getDetailType(modelId, name, con);
		}
		final String refModelId = con.getModelitemValue(modelId, name,
				"model/modelitem/relation/@idref");
		final String mitemname = con.getModelitemValue(modelId,
				name, "model/modelitem/relation_storeref/@rolecontent");
		if (StringUtils.isBlank(refModelId)) {
			log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.1",
					new Object[]{modelId, name}));
		}
		if (StringUtils.isBlank(mitemname)) {
			log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.2",
					new Object[]{modelId, name}));
		}
		final String detailtype = getDetailType(refModelId,
				mitemname, con);
		if (detailtype == null) {
			if (con.getKeysByModel(refModelId).length > 0) {
				errorNotExistsRefModelitem(modelId, name, refModelId, mitemname);
			} else {
				errorNotExistsRefModel(modelId, name, refModelId);
			}
			return null;
		} else {
			// The cycle key comes from a resource message, so it only matches keys made by this
			// method.
			final String current = rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getRefModelitemType",
					new Object[]{modelId, name});
			for(String pair: recursiveCheckList){
				if(pair.equals(current)){
					log.error(rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.4",
							new Object[]{modelId, name, recursiveCheckList}));
					return "string";
				}
			}
			recursiveCheckList.add(current);
			return getRefModelitemType(refModelId,
					mitemname, con, recursiveCheckList);
		}
	}

	/**
	 * Special detail types win over an explicit displayitem type; ref items with no explicit type
	 * take the display type of what they point to, and anything else gives "".
	 */
	public static final String getDisplayitemType(final String modelId,
			final String name, final ElementContainer con) {
		if (isDetailType(modelId, name, con, "special-filename")) {
			return "file";
		} else if (isDetailType(modelId, name, con, "special-url")) {
			return "url";
		} else if (isDetailType(modelId, name, con,
				"special-mailaddress")) {
			return "email";
		} else if (isDetailType(modelId, name, con, "zipcode")) {
			return "zipcode";
		} else {
			final String displayitemType = IType.getIType(con
					.getModelitemValue(modelId, name,
							"presentation/displayitem/@type"));
			if (StringUtils.isNotBlank(displayitemType)) {
				return displayitemType;
			} else {
				if (isDetailType(modelId, name, con,
						"special-storeref-ref")
						|| isDetailType(modelId, name, con, "ref")) {
					return getDisplayitemTypeRefRelation(modelId, name, con,new ArrayList<String>());
				}
				return "";
			}
		}
	}

	/**
	 * Same walk as getModelitemTypeRefRelation, but it ends in getDisplayitemType of the last item
	 * and never sets fatalFlag.
	 */
	private static final String getDisplayitemTypeRefRelation(final String modelId,
			final String name, final ElementContainer con, List<String> recursiveCheckList) {
		if (!isRelationType(modelId, name, con, "ref")) {
			return getDisplayitemType(modelId, name, con);
		}
		final String refModelId = con.getModelitemValue(modelId, name,
				"model/modelitem/relation/@idref");
		final String mitemname = con.getModelitemValue(modelId,
				name, "model/modelitem/relation_storeref/@rolecontent");
		if (StringUtils.isBlank(refModelId)) {
			log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.1",
					new Object[]{modelId, name}));
		}
		if (StringUtils.isBlank(mitemname)) {
			log.error(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.2",
					new Object[]{modelId, name}));
		}
		final String detailtype = getDetailType(refModelId,
				mitemname, con);
		if (detailtype == null) {
			if (con.getKeysByModel(refModelId).length > 0) {
				errorNotExistsRefModelitem(modelId, name, refModelId, mitemname);
			} else {
				errorNotExistsRefModel(modelId, name, refModelId);
			}
			return "string";
		} else if ("storeref".equals(convertDetailType2AppSchemaType(
				detailtype))) {
			if (modelId.equals(refModelId) && name.equals(mitemname)) {
				log.error(rman.getValue(
						"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.3",
						new Object[]{modelId, name}));
				return "string";
			} else {
				// Key format differs from the other resolvers, so a check list must only be shared
				// within this method.
				String current = "モデル '" + modelId + "' の項目 '"
				+ name + "'";
				for(String pair: recursiveCheckList){
					if(pair.equals(current)){
						log.error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.Utils.getModelitemTypeRefRelation.4",
								new Object[]{modelId, name, recursiveCheckList}));
						return "string";
					}
				}
				recursiveCheckList.add(current);
				return getDisplayitemTypeRefRelation(refModelId,
						mitemname, con, recursiveCheckList);
			}
		} else {
			return getDisplayitemType(refModelId,
					mitemname, con);
		}
	}

	public static final boolean isDisplayitemType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		if (type.equals(getDisplayitemType(modelId,
				name, con))) {
			return true;
		}
		return false;
	}

	public static final boolean isDisplayitemDisplay(final String modelId,
			final String name, final int wizNum, final ElementContainer con){
		if(isDetailType(modelId,
				name, con, "special-container")){
			return false;
		}

		return isDisplayitemDisplayOnWizardPage(
				modelId, name, wizNum, con);
	}

	/**
	 * Items of a non-wizard model are always shown; an item with a blank wizard attribute is never
	 * shown on a wizard page. With wizNum 2, an item marked "2" or "all" is shown.
	 */
	public static final boolean isDisplayitemDisplayOnWizardPage(
			final String modelId,
			final String name, final int wizNum, final ElementContainer con){

		if(!isWizardModel(
				modelId, con)){
			return true;
		}

		final String wizardNum = con
				.getModelitemValue(modelId, name,
						"model/modelitem/@wizard");

		if (StringUtils.isBlank(wizardNum)) {
			return false;
		}
		if (wizardNum.equals(String
				.valueOf(wizNum))
				|| "all".equals(wizardNum)) {
			return true;
		}
		// 制約対象
		if(isConstraintTarget(
				modelId, name, con)){
			// 制約元の項目名
			final String srcName = getConstraintSrcName(
					modelId, name, con);
			// 制約元が指定ウィザードページに表示される場合は表示する
			if(isConstraintSrcDisplayWizardPage(
					modelId, srcName, wizNum, con)){
				return true;
			}
		}
		return false;
	}

	public static final boolean isDetailType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		final String detailType = IType.getIType(con.getModelitemValue(modelId,
				name, "model/modelitem/@type"));
		if (type.equals(detailType)) {
			return true;
		}
		return false;
	}

	public static final boolean isPrimaryKey(final String modelId,
			final String name, final ElementContainer con) {
		return isSelectedValue(con
				.getModelitemValue(modelId,
						name, "model/modelitem/@primaryKey"));
	}

	/**
	 * Any non-blank autoid value counts, whatever it says.
	 */
	public static final boolean isAutoId(final String modelId,
			final String name, final ElementContainer con) {
		if (StringUtils.isNotBlank(con.getModelitemValue(
				modelId, name,
				"model/primaryKey/@autoid"))) {
			return true;
		}
		return false;
	}

	/**
	 * False when the branch key is absent from the item, without reading a value.
	 */
	public static final boolean isBranchId(final String modelId,
			final String name, final ElementContainer con) {
		boolean isBranch = false;
		if (con.existsKeyInModelitem(
				modelId, name,
				"model/primaryKey/@branch")) {
			isBranch = isSelectedValue(con
					.getModelitemValue(modelId, name,
							"model/primaryKey/@branch"));
		}
		return isBranch;
	}

	public static final boolean isAutoCalcType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		final String autocalctype = con.getModelitemValue(modelId,
				name, "model/modelitem/autocalc");
		if (type.equals(IType.getIType(autocalctype))) {
			return true;
		}
		return false;
	}

	public static final boolean isWizardAttr(final String modelId,
			final String name, final ElementContainer con, final String type) {
		if (type.equals(con.getModelitemValue(modelId,
				name, "model/modelitem/@wizard"))) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the text after the relation prefix, e.g. "special-storeref-ref" gives "ref"; a
	 * string item with a barcode autocalc gives "barcode"; anything else gives "".
	 */
	public static final String getRelationType(final String modelId,
			final String name, final ElementContainer con) {
		final String MASTER_REF = "special-masterref-";
		final String STORE_REF = "special-storeref-";
		final String detailType = IType.getIType(con
				.getModelitemValue(modelId, name, "model/modelitem/@type"));
		if (detailType.startsWith(MASTER_REF)) {
			return StringUtils.substringAfter(detailType, MASTER_REF);
		} else if (detailType.startsWith(STORE_REF)) {
			return StringUtils.substringAfter(detailType, STORE_REF);
		} else if ("string".equals(detailType) && isAutocalcBarcodeDefined(modelId, name, con)) {
			return "barcode";
		}
		return "";
	}

	public static final boolean isRelationType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		if (getRelationType(modelId, name, con).equals(type)) {
			return true;
		}
		return false;
	}

	public static final boolean isClear(final String modelId,
			final String name, final ElementContainer con) {
		return isSelectedValue(con.getModelitemValue(modelId,
				name, "presentation/displayitem/@clear"));
	}

	/**
	 * "copy" shares the insert setting; "update" reads "presentation/linkpositionForUpdate".
	 */
	public static final String getLinkPosition(final String modelId,
			final ElementContainer con, final String method) {
		final StringBuilder positionKey = new StringBuilder();
		positionKey.append("presentation/linkpositionFor");
		final String methodType;
		if ("copy".equals(method)) {
			methodType = "insert";
		} else {
			methodType = method;
		}
		positionKey.append(StringUtils.capitalize(methodType));
		final String linkPosition = con.getModelValue(modelId,
				positionKey.toString());
		return printLinkPosition(linkPosition);
	}

	/**
	 * The show page on mobile and the upper position of update lists always get links; "both"
	 * matches any position.
	 */
	public static final boolean isLinkPosition(final String modelId,
			final ElementContainer con, final String method, final String position) {
		if (isMobile(modelId, con)
				&& "show".equals(method)) {
			return true;
		}
		if(("updateList".equals(method)
		|| "updateListInParent".equals(method))
		&& "upper".equals(position)) {
			return true;
		}
		final String linkPosition = getLinkPosition(modelId, con, method);
		if (position.equals(linkPosition)
				|| "both".equals(linkPosition)) {
			return true;
		}
		return false;
	}

	/**
	 * True only if some model referencing this one through a foreign key has an update list page
	 * that is shown for the foreign model.
	 */
	public static final boolean isForeignKeyModel(final String modelId,
			final ElementContainer con) {
		if (isForeignKeyDefined(modelId, con)) {
			for (final String fmodelId : getForeignKeyModels(modelId, con)) {
				if (isUpdateListPage(fmodelId, con) && isUpdateListForForeignmodel(fmodelId, con)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The all-clear button is never offered on mobile.
	 */
	public static final boolean isButtonAllClearInsert(final String modelId,
			final ElementContainer con) {
		if (isMobile(modelId, con)) {
			return false;
		}
		return isSelectedValue(con.getModelValue(
				modelId, "presentation[@idref=insert]/link/allclearbutton"));
	}

	public static final boolean isButtonAllClearUpdate(final String modelId,
			final ElementContainer con) {
		if (isMobile(modelId, con)) {
			return false;
		}
		return isSelectedValue(con.getModelValue(
				modelId, "presentation[@idref=update]/link/allclearbutton"));
	}

	public static final boolean isSendmailInsertButton(final String modelId,
			final ElementContainer con) {
		return isShowSendmailButton(modelId, con, "insert");
	}

	public static final boolean isSendmailUpdateButton(final String modelId,
			final ElementContainer con) {
		return isShowSendmailButton(modelId, con, "update");
	}

	public static final boolean isSendmailShowButton(final String modelId,
			final ElementContainer con) {
		return isShowSendmailButton(modelId, con, "show");
	}

	/**
	 * Shown only when sending is selected for this occasion and newbutton equals neither of the
	 * two option values.
	 */
	private static final boolean isShowSendmailButton(final String modelId,
			final ElementContainer con, final String occasion) {
		return isSelectedValue(con.getModelValue(
				modelId, "model/sendmail/" + occasion + "/@send"))
				&& !ropt.getValue("OPTION_model_sendmail_insert_newbutton_0_value").equals(con.getModelValue(modelId, "model/sendmail/" + occasion + "/@newbutton"))
				&& !ropt.getValue("OPTION_model_sendmail_insert_newbutton_1_value").equals(con.getModelValue(modelId, "model/sendmail/" + occasion + "/@newbutton"));
	}

	/**
	 * Filled once, from the container passed on the first call; later calls with another container
	 * still get this cached map.
	 */
	private static Map<String, TreeSet<Integer>> wizardNumbers = null;

	public static final TreeSet<Integer> getWizardNumbers(final String modelId, final ElementContainer con){
		if(wizardNumbers == null){
			initWizardNumbers(con);
		}
		return wizardNumbers.get(modelId);
	}

	/**
	 * TreeSet keeps numbers sorted, so first is the smallest page; -1 when the model has no wizard
	 * pages.
	 */
	public static final int getMinWizardNumber(final String modelId, final ElementContainer con){
		final TreeSet<Integer> numbers = getWizardNumbers(modelId, con);
		if(numbers != null){
			return numbers.first().intValue();
		}
		return -1;
	}

	/**
	 * Last element is the largest page; -1 when the model has no wizard pages.
	 */
	public static final int getMaxWizardNumber(final String modelId, final ElementContainer con){
		final TreeSet<Integer> numbers = getWizardNumbers(modelId, con);
		if(numbers != null){
			return numbers.last().intValue();
		}
		return -1;
	}

	/**
	 * True as soon as one item has a non-blank displaymap entry.
	 */
	public static final boolean isDisplayMapItem(final String modelId,
			final ElementContainer con) {
		for (final String name : con
				.getModelitemNamesByKey(modelId, "presentation/displaymap/item")) {

			if (StringUtils
					.isNotBlank(con.getModelitemValue(modelId,
							name, "presentation/displaymap/item"))) {

				return true;
			}
		}
		return false;
	}

	public static final String getAppSchemaType(final String modelId,
			final String name, final ElementContainer con){
		return convertDetailType2AppSchemaType(getDetailType(modelId, name, con));
	}

	/**
	 * A null position never matches.
	 */
	public static final boolean isWizardPrevNextLinkLocation(final String modelId,
			final ElementContainer con, String position) {
		if(position == null){
			return false;
		}
		if(position.equals(getWizardPrevNextLinkLocation(modelId, con))){
			return true;
		}
		return false;
	}

	public static final String getModelitemRelationType(final String modelId,
			final String name, final ElementContainer con) {
		if ("storeref"
				.equals(convertDetailType2AppSchemaType(con.getModelitemValue(
						modelId, name, "model/modelitem/@type")))
				&& isRelationType(modelId, name, con, "ref")) {
			return getModelitemRelationTypeRefRelation(modelId, name, con);
		} else {
			return getRelationType(modelId, name, con);
		}
	}

	/**
	 * Keeps following store-ref targets until one is no longer a store-ref, then returns that
	 * item's model item type.
	 */
	public static final String getModelitemRelationTypeRefRelation(final String modelId,
			final String name, final ElementContainer con) {
		final String refModelId = con.getModelitemValue(modelId, name,
				"model/modelitem/relation/@idref");
		final String mitemname;
		if (isRelationType(modelId, name, con, "ref")) {
			mitemname = name;
		} else {
			mitemname = con
					.getModelitemValue(modelId, name,
							"model/modelitem/relation_storeref/@roleid_2");
		}
		final String modelitemType = getModelitemType(modelId, name, con);
		if (!"ref".equals(modelitemType)) {
			return modelitemType;
		} else if ("storeref"
				.equals(convertDetailType2AppSchemaType(con
						.getModelitemValue(refModelId, mitemname,
								"model/modelitem/@type")))) {
			return getModelitemRelationTypeRefRelation(refModelId, mitemname, con);
		} else {
			return getModelitemType(refModelId, mitemname, con);
		}
	}

	public static final boolean isNotnullForSelect(final String modelId,
			final String name, final ElementContainer con) {
		return isErrorValue(con.getModelitemValue(modelId,
				name, "model/modelitem/notnullForSelect"));
	}

	/**
	 * Range search applies only to string, numeric and date types and to store-ref ref items;
	 * other types are never range conditions.
	 */
	public static final boolean isRangeCondition(final String modelId,
			final String name, final ElementContainer con) {
		final String type = convertDetailType2AppSchemaType(
				getDetailType(modelId, name, con));
		if ("string".equals(type) || "byte".equals(type) || "short".equals(type) || "int".equals(type)
				|| "long".equals(type) || "float".equals(type) || "double".equals(type)
				|| "date".equals(type) || "dateTime".equals(type) || isDetailType(modelId,
						name, con, "special-storeref-ref")) {
			return isSelectedValue(con.getModelitemValue(modelId,
					name, "model/modelitem/@rangeCondition"));
		}
		return false;
	}

	public static final boolean isSearchType(final String modelId,
			final String name, final ElementContainer con, final String type) {
		if (type.equals(getSearchtype(modelId, name, con))) {
			return true;
		}
		return false;
	}

	/*
	 * 編集系のテンプレートで readonly 属性をつける場合に true を返す。
	 */
	public static final boolean isReadonlyForEdit(final String modelId,
			final String name, final String method, final int wizNum, final ElementContainer con) {
		final String autoCalc = con
				.getModelitemValue(modelId, name,
						"model/modelitem/autocalc_2");
		final String relationtype = con
				.getModelitemValue(modelId, name,
						"presentation/displayitem/@storerefdisplay");
		// Read-only when updating a primary key or a locked item, for auto ids, for read-only
		// display items, for autocalc items other than padding, and for "all" wizard items after
		// the first page; with pages {1,2,3}, such an item is editable only on page 1.
		if (("update".equals(method) && (isPrimaryKey(modelId,
				name, con) || StringUtils
				.isNotBlank(getLocknames(modelId,
						name, con)))) || isAutoId(modelId, name, con)
				|| (isDisplayitemReadonly(modelId, name, method, con) && (StringUtils
						.isNotBlank(relationtype) || !"search"
						.equals(IType.getIType(relationtype))))
						|| (StringUtils.isNotBlank(autoCalc) && !isAutoCalcType(modelId,
								name, con, "padding"))
								|| (isWizardAttr(modelId, name, con, "all")
										&& wizNum != getMinWizardNumber(
												modelId, con))) {
			return true;
		}
		return false;
	}

	/**
	 * Lock names count only for pessimistic-lock main/sub models; "" keeps the update lock check
	 * false for other models.
	 */
	private static String getLocknames(final String modelId,
			final String name, final ElementContainer con) {
		if (!isPessimisticLockRelatedMainSubModel(modelId, con)) {
			return "";
		}
		return con.getModelitemValue(modelId,
				name, "model/datalock/@name");
	}
}
