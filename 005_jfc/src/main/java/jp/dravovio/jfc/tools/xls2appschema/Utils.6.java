package jp.dravovio.jfc.tools.xls2appschema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import jp.dravovio.util.ResourceManager;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Static helpers that read model, item and project values from an ElementContainer. They convert
 * option values from the "options" resource into fixed schema strings, and most return null when
 * nothing matches.
 */
public class Utils
{
	/**
	 * ResourceManager
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	/**
	 * ResourceManager
	 */
	private static ResourceManager ropt = ResourceManager.getInstance("options");

	private static String DEFAULT_NUMBERFORMAT;

	/**
	 * Maps a store model id to (item name, referenced target item name) for disabled/enabled
	 * constraints. It is filled by initConstraintTargets.
	 */
	private static HashMap<String, HashMap<String, String>> constraintTargets;

	/**
	 * ラベルを返す（レイアウト反映無し）
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return ラベル
	 */
	public static final String getModelitemLabelWithoutLayout(String modelId, String name, ElementContainer con)
	{
		// A blank label falls back to the item's name.
		String label = con.getModelitemValue(modelId, name, "model/modelitem/@label");
		if (StringUtils.isBlank(label))
		{
			return con.getModelitemValue(modelId, name, "model/modelitem/@name");
		}
		else if (label != null && label.contains(">"))
		{
			// Only the segment after the last ">" is shown. For example, "A>B>C" gives "C".
			return StringUtils.substringAfterLast(label, ">");

		}
		return label;
	}

	public static String getImeAttribute(String modelId, String name, ElementContainer con)
	{
		String ime = con.getModelitemValue(modelId, name, "presentation/displayitem/@ime");
		return getImeAttributeValue(ime);
	}

	public static String getImeAttributeValue(String ime)
	{
		// Calling equals on the option value means a null ime simply fails to match. Unmatched
		// input returns null.
		if (ropt.getValue("OPTION_presentation_displayitem_ime_1_value").equals(ime))
		{
			return "active";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_ime_2_value").equals(ime))
		{
			return "inactive";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_ime_3_value").equals(ime))
		{
			return "disabled";
		}

		return null;
	}


	public static String getSortButtonAttribute(String modelId, String name, ElementContainer con)
	{
		String sortbutton = con.getModelitemValue(modelId, name, "presentation/displayitem/@sortbutton");
		// Sort buttons apply only to nested items, meaning names containing "/". They are skipped
		// when option 1 is chosen and for special-containerid items. In all those cases the method
		// returns null.
		if (name.contains("/") && !ropt.getValue("OPTION_presentation_displayitem_sortbutton_1_value").equals(sortbutton) && !isDetailType(modelId, name, con, "special-containerid"))
		{

			// Among eligible items, blank means "none" and any unrecognised value means "both".
			if (StringUtils.isBlank(sortbutton))
			{// デフォルトでnoneを指定する
				return "none";
			}
			else if (ropt.getValue("OPTION_presentation_displayitem_sortbutton_2_value").equals(sortbutton))
			{
				return "forward";
			}
			else if (ropt.getValue("OPTION_presentation_displayitem_sortbutton_3_value").equals(sortbutton))
			{
				return "descend";
			}
			else
			{// それ以外はbothを指定する
				return "both";
			}
		}

		return null;
	}

	/**
	 * エンターキー押下時の移動先リプルバリューを変換します。
	 * top,bottomはdefaultとして表現します。
	 * @param enterKey リプルバリュー
	 * @return 変換後の値
	 */
	public static final String getEnterkeyActionValue(String enterKey)
	{
		// Only options 2 and 3 map to a value. Option 1, blank, null or unknown values give null,
		// so no attribute is written.
		if (ropt.getValue("OPTION_presentation_displayitem_enterKeyAction_2_value").equals(enterKey))
		{
			return "changetab";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_enterKeyAction_3_value").equals(enterKey))
		{
			return "default";
		}
		return null;
	}

	/**
	 * エンターキー押下時の移動先リプルバリューを取得します。
	 * top,bottomはdefaultとして表現します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return 変換後の値
	 */
	public static final String getEnterkeyAction(String modelId, String name, ElementContainer con)
	{
		String enterkeyAction = getEnterkeyActionValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@enterKeyAction"));
		// For storeref combos, "default" is dropped and null is returned. Other results pass
		// through.
		if (isDetailType(modelId, name, con, "special-storeref-combo") && "default".equals(enterkeyAction))
		{
			// コンボの場合はdefaultの場合はnullを返す
			return null;
		}
		return enterkeyAction;
	}

	/**
	 * 検索画面のエンターキー押下時の移動先リプルバリューを取得します。
	 * top,bottomはdefaultとして表現します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return 変換後の値
	 */
	public static final String getEnterkeyActionForSearch(String modelId, String name, ElementContainer con)
	{
		String enterkeyAction = getEnterkeyActionValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@enterKeyActionForSearch"));
		if (isDetailType(modelId, name, con, "special-storeref-combo") && "default".equals(enterkeyAction))
		{
			// コンボの場合はdefaultの場合はnullを返す
			return null;
		}
		return enterkeyAction;
	}

	/**
	 * ユーザがレイアウトを設定したか否かを判断します。
	 * @param modelId モデルID
	 * @param con ElementContainer
	 * @return true: ユーザがレイアウトを設定している場合/false: ユーザがレイアウトを設定していない場合(デフォルト表示レイアウトになる場合)
	 */
	public static final boolean isPageLayoutDefined(String modelId, ElementContainer con)
	{
		// Any layout label at all means the user defined a layout.
		if (con.getLayoutLabels(modelId).length > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * モデル項目のalloptionの値を見て値がnullでないtrueである場合にtureを返します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return true:NULL 選択有り false:NULL 選択無し
	 */
	public static boolean isAlloption(String modelId, String name, ElementContainer con)
	{
		String detailtype = getDetailType(modelId, name, con);
		// Alloption is honoured only for masterref and storeref items. Every other type returns
		// false.
		if (detailtype.startsWith("special-masterref") || detailtype.startsWith("special-storeref"))
		{
			return isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/@alloption"));
		}
		return false;
	}

	/**
	 * zipcodeを利用するか否かを判定します。
	 * 判定基準:モデルの項目からstring_2が使われているか否かにより判定します。
	 * 判定中にstring_2が見つかった場合は以降の検索はしないで終了します。
	 * @param con ElementContainer
	 * @return  true 使う false 使わない
	 */
	public static boolean isZipcodetype(ElementContainer con)
	{

		boolean useAddressNormalization = false;
		// The inner break only leaves the item loop, so the flag is checked again to stop scanning
		// the remaining models.
		for (String modelId : con.getAllStoreModelId())
		{
			for (String modelitemName : con.getModelitemNames(modelId))
			{
				String type = con.getModelitemValue(modelId, modelitemName, "model/modelitem/@type");
				if (ropt.getValue("OPTION_model_modelitem_typeDetail_string_2_value").equals(type))
				{

					useAddressNormalization = true;
					break;
				}
			}
			if (useAddressNormalization)
			{
				break;
			}
		}
		return useAddressNormalization;
	}

	/**
	 * カレンダービューを使うか否かを判定します。
	 * 判定基準:モデルの値からカレンダービューとしての出力を行うか否かを取得して判断します。
	 * 判定中に1つでもカレンダーとしての出力が存在する場合は以降の検索はしないで終了します。
	 * @param con ElementContainer
	 * @return  true 使う false 使わない
	 */
	public static boolean isCalendarview(ElementContainer con)
	{
		boolean useCalendarview = false;
		String[] storeModelss = con.getAllStoreModelId();

		for (String storeModel : storeModelss)
		{
			String value = con.getModelValue(storeModel, "model/@calendarOutput");
			if (isSelectedValue(value))
			{
				useCalendarview = true;
				break;
			}
		}

		return useCalendarview;
	}

	/**
	 * 単独の編集画面を作成するか否かを判定します。
	 * 判定基準:モデルの値から単独の編集画面を作成するか否かを取得して判断します。
	 * 判定中に1つでも作成するモデルが存在する場合は以降の検索はしないで終了します。
	 * @param con ElementContainer
	 * @return  true 使う false 使わない
	 */
	public static boolean isCreateEditpage(ElementContainer con)
	{
		boolean createEditpage = false;
		String[] storeModelss = con.getAllMasterModelId();
		// Master models are scanned before store models. The first selected createEditpage ends
		// the scan.
		storeModelss = (String[])ArrayUtils.addAll(storeModelss, con.getAllStoreModelId());
		for (String masterModel : storeModelss)
		{
			String value = con.getModelValue(masterModel, "createEditpage");
			if (isSelectedValue(value))
			{
				createEditpage = true;
				break;
			}
		}
		return createEditpage;
	}

	/**
	 * 選択型伝票や表示コントロールを利用するか否かを判断します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con_ ElementContainer
	 * @return  true 利用する false 利用しない
	 */
	public static boolean isIncludesListMode(String modelId, String name, ElementContainer con_)
	{
		// Containers are never treated as list mode, even if hasListModel or displaycontrol is
		// set.
		if ("special-container".equals(getDetailType(modelId, name, con_)))
		{
			return false;
		}
		// hasListModel counts when it is either a selected flag or an integer value.
		boolean hasListModel = isSelectedOrIntegerValue(con_.getModelitemValue(modelId, name, "model/modelitem/@hasListModel"));
		boolean displaycontrol = isSelectedValue(con_.getModelitemValue(modelId, name, "presentation/displayitem/@displaycontrol"));// 表示コントロールを利用している
		return hasListModel || displaycontrol;
	}

	/**
	 * StorerefSearchが参照されているか否か。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return StorerefSearchが参照されている場合 true/StorerefSearchが参照されていない場合 false
	 */
	public static boolean isReferencedStorerefSearch(String modelId, String name, ElementContainer con)
	{
		for (String _modelId : con.getAllStoreModelId())
		{
			for (String _name : con.getModelitemNamesByKey(_modelId, "model/modelitem/relation/@idref"))
			{
				// All three must hold: the relation points to modelId, the role content names this
				// item, and the referring item is a storeref-search.
				if (modelId.equals(con.getModelitemValue(_modelId, _name, "model/modelitem/relation/@idref"))
						&& name.equals(con.getModelitemValue(_modelId, _name, "model/modelitem/relation_storeref/@rolecontent"))
						&& "special-storeref-search".equals(getDetailType(_modelId, _name, con)))
				{
					return true;
				}
			}
		}
		// jfcworkflow_settingモデルのparticipantsモデル項目は参照されているものとして扱う
		if ("jfcworkflow_setting".equals(modelId) && "participants".equals(name))
		{
			return true;
		}
		return false;
	}

	/**
	 * 条件が定義されている(disable または enable)か否か。
	 * IndivisibleList(boolean multiple)の場合はfalseを返す。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return ある場合 true/ない場合 false
	 */
	public static boolean isOutputConstraint(String modelId, String name, ElementContainer con)
	{
		boolean isMultiple = isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/@multiple"));
		String detailType = getDetailType(modelId, name, con);
		// Containers, container ids and multiple items never output constraints, whatever
		// constraint values they carry.
		if (!("special-container".equals(detailType)
				|| "special-containerid".equals(detailType)) && !isMultiple)
		{
			String constraint_disabled = con.getModelitemValue(modelId, name, "model/modelitem/constraint/@type=disabled");
			String constraint_enabled = con.getModelitemValue(modelId, name, "model/modelitem/constraint/@type=enabled");
			// At least one of the disabled or enabled constraints must be non-blank.
			if (StringUtils.isBlank(constraint_disabled) && StringUtils.isBlank(constraint_enabled))
			{
				return false;
			}

			return true;
		}
		return false;
	}

	/**
	 * 出力対象外のモデルの名前。
	 * @param modelId
	 * @param con 
	 * @return 出力対象外のモデルの場合 true
	 */
	public static boolean isNoOutputModel(String modelId, ElementContainer con)
	{
		if ("jprincipal".equals(modelId) || "seq".equals(modelId))
		{
			return true;
		}
		else if ("hour_m".equals(modelId) || "jpermission_m".equals(modelId) || "minute_m".equals(modelId) || "movestep_m".equals(modelId))
		{
			return true;
		}
		// ロック関連のモデルはcluster、autoscaling、dblockmanagerのいずれも利用しない場合は出力しない
		else if (("jfclockobject".equals(modelId) || "jfclockforall_m".equals(modelId)) && !isCluster(con) && !isAutoScaling(con) && !isDblockmanager(con))
		{
			return true;
		}
		else if ("jfcfilestatus".equals(modelId))
		{
			String type = con.getProjectValue("project/environment/filestore/@type");
			// jfcfilestatus is output only when the filestore type is exactly "jfcfilestatus". A
			// missing type excludes it.
			if (type == null || !type.equals("jfcfilestatus"))
			{
				return true;
			}
			return false;
		}
		// デザイナー用のモデルは出力しない
		else if (modelId.startsWith("jfcDesigner"))
		{
			return true;
		}
		return false;
	}

	/**
	 * メニューをresources/x2aj.propertiesを使用して日本語へ変換します。
	 * @param menuref projectのmenuref
	 * @return メニュー日本語化したもの
	 */
	public static String adjustProperMenuref(String menuref)
	{
		// A blank menuref falls back to the appmenu label, so it always resolves to "appmenu".
		if (StringUtils.isBlank(menuref))
		{
			menuref = rman.getValue("r.project.menu.appmenu");
		}
		// Replace "<br/>" before turning ">" into "$MENUSEP$", because "<br/>" itself contains ">"
		// and would otherwise be split. The doubled escaping makes each "<br/>" a literal
		// backslash followed by "r", not a carriage return.
		String v_menuref0 = menuref.replaceAll("<br/>", "\\\\r");
		v_menuref0 = v_menuref0.replace(">", "$MENUSEP$");

		final String v_menuref1;

		// Exact matches map the whole menu label to its fixed id. A match on the label followed by
		// "$MENUSEP$" maps only the first segment. For example, if the admin label is "L", then
		// "L>X" becomes "admin$MENUSEP$X". Anything else is returned with its separators already
		// substituted.
		if (rman.getValue("r.project.menu.admin").equals(v_menuref0))
		{
			v_menuref1 = "admin";
		}
		else if (rman.getValue("r.project.menu.mastermenu").equals(v_menuref0))
		{
			v_menuref1 = "mastermenu";
		}
		else if (rman.getValue("r.project.menu.appmenu").equals(v_menuref0))
		{
			v_menuref1 = "appmenu";
		}
		else if (rman.getValue("r.project.menu.common").equals(v_menuref0))
		{
			v_menuref1 = "common";
		}
		else if (v_menuref0.startsWith(rman.getValue("r.project.menu.admin") + "$MENUSEP$"))
		{
			v_menuref1 = "admin$MENUSEP$" + v_menuref0.substring(rman.getValue("r.project.menu.admin").length() + "$MENUSEP$".length());
		}
		else if (v_menuref0.startsWith(rman.getValue("r.project.menu.mastermenu") + "$MENUSEP$"))
		{
			v_menuref1 = "mastermenu$MENUSEP$" + v_menuref0.substring(rman.getValue("r.project.menu.mastermenu").length() + "$MENUSEP$".length());
		}
		else if (v_menuref0.startsWith(rman.getValue("r.project.menu.appmenu") + "$MENUSEP$"))
		{
			v_menuref1 = "appmenu$MENUSEP$" + v_menuref0.substring(rman.getValue("r.project.menu.appmenu").length() + "$MENUSEP$".length());
		}
		else if (v_menuref0.startsWith(rman.getValue("r.project.menu.common") + "$MENUSEP$"))
		{
			v_menuref1 = "common$MENUSEP$" + v_menuref0.substring(rman.getValue("r.project.menu.common").length() + "$MENUSEP$".length());
		}
		else
		{
			v_menuref1 = v_menuref0;
		}
		return v_menuref1;
	}

	/**
	 * カレンダーの移動設定は「ステップ単位」か出力する。
	 * 無指定の場合は「ステップ単位」とする。
	 * @param modelId モデルID
	 * @param con ElementContainer
	 * @return 「ステップ単位」 それ以外の場合はnull。
	 */
	public static final String getCalendarMoveType(String modelId, ElementContainer con)
	{
		String calendarMoveType = con.getModelValue(modelId, "presentation/layout/panel/displaycondition/@calendarMoveType");
		// A blank value or option 1 gives "step". Any other value gives null.
		if (!StringUtils.isBlank(calendarMoveType)
				&& !ropt.getValue("OPTION_presentation_layout_panel_displaycondition_calendarMoveType_1_value").equals(calendarMoveType))
		{
			// ステップ単位以外の場合はnullを返す
			return null;
		}
		return "step";
	}

	/**
	 * Clusterが利用されているか否かを判定します。
	 * 判定基準: project　use_clusterが選択されている
	 * @param con ElementContainer
	 * @return true cluster使う false cluster使わない
	 */
	public static final boolean isCluster(ElementContainer con)
	{
		return isSelectedValue(con.getProjectValue("project/environment/cluster/@use_cluster"));
	}

	/**
	 * Dblockmanagerが利用されているか否かを判定します。
	 * 判定基準: project　:dblockmanager@useが選択されている
	 * @param con ElementContainer
	 * @return true dblokmanager使う false dblockmanager使わない
	 */
	public static final boolean isDblockmanager(ElementContainer con)
	{
		return isSelectedValue(con.getProjectValue("project/environment/dblockmanager/@use"));
	}

	/**
	 * 表示時の数値のフォーマットを取得します。参照先はたどりません。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return 数値フォーマット
	 */
	public static final String getNumberFormatInShow(String modelId, String name, ElementContainer con)
	{
		return getNumberFormat0(modelId, name, con, false);
	}

	/**
	 * 数値のフォーマットを取得します。サーチ(参照)の場合は参照先をたどります。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return 数値フォーマット
	 */
	public static final String getNumberFormat(String modelId, String name, ElementContainer con)
	{
		return getNumberFormat0(modelId, name, con, true);
	}

	/**
	 * getNumberFormatInShow/getNumberFormatを使うこと。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @param isChase サーチ(参照)の参照先をたどるか否か
	 * @return 数値フォーマット
	 */
	private static final String getNumberFormat0(String modelId, String name, ElementContainer con, boolean isChase)
	{
		String numberFormat = con.getModelitemValue(modelId, name, "presentation/displayitem/@numberformat");
		String numberFormatCombo = con.getModelitemValue(modelId, name, "presentation/displayitem/@numberformatCombo");

		// Precedence is an explicit numberformat, then the combo format, then the float/double
		// default. Reference chasing happens only when isChase is set, so getNumberFormatInShow
		// never follows refs.
		if (StringUtils.isNotBlank(numberFormat))
		{
			// numberformatが指定されている場合
			return numberFormat;
		}
		else if (StringUtils.isNotBlank(numberFormatCombo))
		{
			// comboのnumberformatの指定に従うとする
			return numberFormatCombo;
		}
		else if (isDetailType(modelId, name, con, "float") || isDetailType(modelId, name, con, "double"))
		{
			return DEFAULT_NUMBERFORMAT;
		}
		else if (isDetailType(modelId, name, con, "special-storeref-ref") && isChase)
		{
			// サーチ(参照)は参照先が数値の場合のみフォーマットを適用
			String ret = null;
			String detailType = null;
			// Follows a chain of storeref-ref items. Each pass moves modelId and name to the
			// referenced item, so only the first item in the chain that is not a ref decides the
			// format.
			while (true)
			{
				String refid = con.getModelitemValue(modelId, name, "model/modelitem/relation/@idref");
				String refitem = con.getModelitemValue(modelId, name, "model/modelitem/relation_storeref/@rolecontent");
				String reftype = con.getModelitemValue(refid, refitem, "model/modelitem/@type");
				detailType = IType.getIType(reftype);
				if (!detailType.equals("special-storeref-ref"))
				{
					break;
				}
				modelId = refid;
				name = refitem;
			}
			// A ref chain that ends in any other type gets no format, and null is returned.
			if (detailType.equals("double") || detailType.equals("float"))
			{
				ret = DEFAULT_NUMBERFORMAT;
			}
			return ret;
		}
		return null;
	}

	/**
	 * overflowの値を取得します。
	 * @param modelId モデルID
	 * @param con ElementContainer
	 * @return overflowの値
	 */
	public static final String getOverflow(String modelId, ElementContainer con)
	{
		// "auto" is returned only when overflow for the list is selected. Otherwise null leaves
		// the attribute unset.
		if (isSelectedValue(con.getModelValue(modelId, "presentation/displaymodel/@overflowForshowList")))
		{
			return "auto";
		}
		return null;
	}

	/**
	 * overflowの値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return overflowの値
	 */
	public static final String getOverflowContainer(String modelId, String name, ElementContainer con)
	{
		if (isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displaymodel/@overflowForContainer")))
		{
			return "auto";
		}
		return null;
	}

	/**
	 * モデル項目の「表示ラベルの横の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return align left,right,center
	 */
	public static final String getThAlign(String modelId, String name, ElementContainer con)
	{
		String align = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelalignForShow");
		return getAlignValue(align);
	}

	/**
	 * モデル項目の「表示ラベルの横の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return align left,right,center
	 */
	public static final String getThAlignForShowList(String modelId, String name, ElementContainer con)
	{
		String align = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelalignForShowList");
		return getAlignValue(align);
	}

	/**
	 * モデル項目の「表示ラベルの横幅」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return リプルバリュー
	 */
	public static final String getLabelwidthForShowList(String modelId, String name, ElementContainer con)
	{
		return con.getModelitemValue(modelId, name, "presentation/displayitem/@labelwidthForShowList");
	}

	/**
	 * モデル項目の「表示ラベルの高さ」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return リプルバリュー
	 */
	public static final String getLabelheightForShowList(String modelId, String name, ElementContainer con)
	{
		return con.getModelitemValue(modelId, name, "presentation/displayitem/@labelheightForShowList");
	}

	/**
	 * モデル項目の「横の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return align left,right,center
	 */
	public static final String getAlign(String modelId, String name, ElementContainer con)
	{
		String align = con.getModelitemValue(modelId, name, "presentation/displayitem/@align");
		return getAlignValue(align);
	}

	/**
	 * モデル項目の一覧での「横の位置」の値を取得します。指定がない場合は「横の位置」の値を使います。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return align left,right,center
	 */
	public static final String getAlignForShowList(String modelId, String name, ElementContainer con)
	{
		String align;
		// The presence of the key decides, not its value. A present alignForShowList that maps to
		// no option yields null instead of falling back to align.
		if (con.existsKeyInModelitem(modelId, name, "presentation/displayitem/@alignForShowList"))
		{
			align = con.getModelitemValue(modelId, name, "presentation/displayitem/@alignForShowList");
		}
		else
		{
			align = con.getModelitemValue(modelId, name, "presentation/displayitem/@align");
		}
		return getAlignValue(align);
	}

	/**
	 * 文字列の左右位置をリプルバリューからアプリ定義体の値に変換します。
	 * @param value リプルバリュー
	 * @return アプリ定義体の値
	 */
	public static final String getAlignValue(String value)
	{
		if (ropt.getValue("OPTION_presentation_displayitem_alignForEdit_1_value").equals(value))
		{
			return "left";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_alignForEdit_2_value").equals(value))
		{
			return "center";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_alignForEdit_3_value").equals(value))
		{
			return "right";
		}
		return null;
	}

	/**
	 * カーソルの位置をリプルバリューからアプリ定義体の値に変換します。
	 * @param value リプルバリュー
	 * @return アプリ定義体の値
	 */
	public static final String getCursorPosition(String value)
	{
		if (ropt.getValue("OPTION_presentation_displayitem_cursorPosition_1_value").equals(value))
		{
			return "left";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_cursorPosition_2_value").equals(value))
		{
			return "right";
		}
		return null;
	}

	/**
	 * モデル項目の「表示ラベルの縦の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return valign top,middle,bottom
	 */
	public static final String getThVAlign(String modelId, String name, ElementContainer con)
	{
		String valign = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelvalignForShow");
		return getVAlignValue(valign);

	}

	/**
	 * モデル項目の「表示ラベルの縦の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return valign top,middle,bottom
	 */
	public static final String getThVAlignForShowList(String modelId, String name, ElementContainer con)
	{
		String valign = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelvalignForShowList");
		return getVAlignValue(valign);

	}

	/**
	 * モデル項目の「縦の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return valign top,middle,bottom
	 */
	public static final String getVAlign(String modelId, String name, ElementContainer con)
	{
		String valign = con.getModelitemValue(modelId, name, "presentation/displayitem/@valign");
		return getVAlignValue(valign);

	}

	/**
	 * モデル項目の「縦の位置」の値を取得します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return valign top,middle,bottom
	 */
	public static final String getVAlignForShowList(String modelId, String name, ElementContainer con)
	{
		String valign = con.getModelitemValue(modelId, name, "presentation/displayitem/@valignForShowList");
		return getVAlignValue(valign);

	}

	/**
	 * 文字列の上下位置をリプルバリューからjfcappischemaの値に変換します。
	 * @param value リプルバリュー
	 * @return jfcappischemaの値
	 */
	public static final String getVAlignValue(String value)
	{
		if (ropt.getValue("OPTION_presentation_displayitem_valignForEdit_1_value").equals(value))
		{
			return "top";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_valignForEdit_2_value").equals(value))
		{
			return "middle";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_valignForEdit_3_value").equals(value))
		{
			return "bottom";
		}

		return null;
	}

	/**
	 * モデル項目の「表示ラベルの横幅」の値を取得します。(searchFrame)
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return リプルバリュー
	 */
	public static final String getLabelwidthForSearch(String modelId, String name, ElementContainer con)
	{
		return con.getModelitemValue(modelId, name, "presentation/displayitem/@labelwidthForSearch");
	}

	/**
	 * モデル項目の「表示ラベルの高さ」の値を取得します。(searchFrame)
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return リプルバリュー
	 */
	public static final String getLabelheightForSearch(String modelId, String name, ElementContainer con)
	{
		return con.getModelitemValue(modelId, name, "presentation/displayitem/@labelheightForSearch");
	}

	/**
	 * モデル項目の「表示ラベルの縦の位置」の値を取得します。(searchFrame)
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return valign top,middle,bottom
	 */
	public static final String getLabelVAlignForSearch(String modelId, String name, ElementContainer con)
	{
		String valign = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelvalignForSearch");
		return getVAlignValue(valign);
	}

	/**
	 * モデル項目の「表示ラベルの横の位置」の値を取得します。(searchFrame)
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return align left,right,center
	 */
	public static final String getLabelAlignForSearch(String modelId, String name, ElementContainer con)
	{
		String valign = con.getModelitemValue(modelId, name, "presentation/displayitem/@labelalignForSearch");
		return getAlignValue(valign);
	}

	/**
	 * リプルバリューから日付の表示形式に変換します。
	 *
	 * @param modelId  モデルID
	 * @param name     モデル項目名
	 * @param key      キー
	 * @param con      ElementContainer
	 * @return date-format String
	 */
	public static final String getSubformat(String modelId, String name, String key, ElementContainer con)
	{

		final String subformat = con.getModelitemValue(modelId, name, key);

		if (StringUtils.isBlank(subformat))
		{
			return null;
		}

		// Blank returns null. Option 5 is tested before option 4. Any value that matches no option
		// gets the same full era date and weekday format as option 6.
		if (ropt.getValue("OPTION_presentation_displayitem_subformatForEdit_1_value").equals(subformat))
		{
			return "（ggge年）";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_subformatForEdit_2_value").equals(subformat))
		{
			return "（ggge年M月）";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_subformatForEdit_3_value").equals(subformat))
		{
			return "（ggge年M月d日）";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_subformatForEdit_5_value").equals(subformat))
		{
			return "（aaa）";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_subformatForEdit_4_value").equals(subformat))
		{
			return "（aaaa）";
		}
		else if (ropt.getValue("OPTION_presentation_displayitem_subformatForEdit_6_value").equals(subformat))
		{
			return "（ggge年M月d日aaaa）";
		}
		else
		{
			return "（ggge年M月d日aaaa）";
		}
	}

	/**
	 * 条件が存在する場合に、trueを返します。
	 *
	 * @param modelId  モデルID
	 * @param name     モデル項目名
	 * @param con      ElementContainer
	 * @return true 条件あり/false 条件なし
	 */
	public static final boolean hasCondition(String modelId, String name, ElementContainer con)
	{
		// A selected selfref also counts as a condition, even with no cond text.
		if (StringUtils.isNotBlank(con.getModelitemValue(modelId, name, "action/condition/@cond")) || isSelectedValue(con.getModelitemValue(modelId, name, "model/modelitem/selfref")))
		{
			return true;
		}
		return false;
	}

	/**
	 * implicitの条件に対応する"@exceptPermaction"が設定されているか否か。
	 * @param modelId モデルID
	 * @param con ElementContainer
	 * @return implicitと同じ添字の"@exceptPermaction"に値がある場合 true
	*/
	public static boolean existsImplicitExceptPermaction(String modelId, ElementContainer con)
	{
		for (String name : con.getModelitemNames(modelId))
		{
			String[] keys = getKeysImplicit(modelId, name, con);
			for (String key : keys)
			{
				// The implicit key's suffix selects the matching exceptPermaction key.
				// "@implicit2" pairs with "@exceptPermaction2", and a bare "@implicit" pairs with
				// "@exceptPermaction".
				String index = key.substring("action/condition/@implicit".length());
				String permission = con.getModelitemValue(modelId, name, "action/condition/@exceptPermaction" + index);
				if (StringUtils.isNotBlank(permission))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * implicit が存在するか否か。
	 * @param modelId モデルID
	 * @param con ElementContainer
	 * @return implicit が存在すれば true / 存在しなければ false
	 */
	public static boolean existsImplicit(String modelId, ElementContainer con)
	{
		for (String name : con.getModelitemNames(modelId))
		{
			String[] keys = getKeysImplicit(modelId, name, con);
			if (keys.length > 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * "action/condition/@implicit" または末尾に数値が付いたキーのうち、値が存在するキーを返します。
	 * @param modelId モデルID
	 * @param name モデル項目名
	 * @param con ElementContainer
	 * @return キー
	 */
	public static String[] getKeysImplicit(String modelId, String name, ElementContainer con)
	{
		List<String> list = new ArrayList<String>();
		String key_prefix = "action/condition/@implicit";
		for (String key : con.getKeysByModelitemNameAndKeyPrefix(modelId, name, key_prefix))
		{
			String index = key.substring(key_prefix.length());
			// The suffix after "@implicit" must be empty or a number, so "@implicit" and
			// "@implicit2" qualify but other suffixes do not. The key also needs a non-blank
			// value.
			if ((StringUtils.isBlank(index)
					|| NumberUtils.isCreatable(index))
					&& StringUtils.isNotBlank(con.getModelitemValue(modelId, name, key)))
			{
				list.add(key);
			}
		}
		// Returns an empty array, never null, when no key qualifies.
		return list.toArray(new String[0]);
	}

	/**
	 * 「disabled -> ***」、「enabled -> ***」で利用されている ***の項目リストを作成する。
	 */
	private static synchronized void initConstraintTargets(ElementContainer con)
	{
		// The map is rebuilt from scratch on every call, so earlier results are discarded. The
		// method is synchronized so two builds don't interleave on the shared field.
		constraintTargets = new HashMap<String, HashMap<String, String>>();

		for (String modelId : con.getAllStoreModelId())
		{
			HashMap<String, String> targets = new HashMap<String, String>();

			for (String name : con.getModelitemNames(modelId))
			{
				if (isOutputConstraint(modelId, name, con))
				{
					String constraint_disabled = con.getModelitemValue(modelId, name, "model/modelitem/constraint/@type=disabled");
					if (StringUtils.isNotBlank(constraint_disabled) && constraint_disabled.contains("="))
					{
						// The target is the text before the first "=". For example, "status=1"
						// gives "status". When both disabled and enabled yield a target, the
						// enabled one is stored last and overwrites the disabled one for the same
						// item.
						String[] target = constraint_disabled.split("=");
						if (StringUtils.isNotBlank(target[0]))
						{
							targets.put(name, target[0]);
						}
					}
					String constraint_enabled = con.getModelitemValue(modelId, name, "model/modelitem/constraint/@type=enabled");
					if (StringUtils.isNotBlank(constraint_enabled) && constraint_enabled.contains("="))
					{
						String[] target = constraint_enabled.split("=");
						if (StringUtils.isNotBlank(target[0]))
						{
							targets.put(name, target[0]);
						}
					}
				}
			}

			// Models with no targets get no entry, so a lookup by modelId can find nothing.
			if (!targets.isEmpty())
			{
				constraintTargets.put(modelId, targets);
			}
		}
	}

}
