package jp.dravovio.jfc.tools.xls2appschema;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.lang3.StringUtils;

/**
 * つなぎ
 * 
 * 
 */
public class Utils {

	private static ResourceManager ropt = ResourceManager.getInstance("options");

	public enum Groupdateitemtype {
		username, jgroupid
	}

	/**
	 * リードオンリー要素のチェック表示
	 * 
	 * @param name
	 * @param idreftype
	 * @return
	 */
	public static final boolean isReadonlyForPrint(String modelId, String name,
			String idreftype, ElementContainer con) {

		String autoCalc = con.getModelitemValue(modelId, name,
				"model/modelitem/autocalc_2");
		String relationtype = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@storerefdisplay");
		String foreignKey = con.getModelitemValue(modelId, name,
				"model/modelitem/@outsideKey");
		// The empty branch means "editable" and falls through to false; any one of these holds
		// makes the item read-only: an update list where the item is read-only there, an auto id,
		// a read-only display item, a foreign key, or auto-calculation that is not of padding
		// type.
		if (((!"updateList".equals(idreftype) && !"updateListInParent"
				.equals(idreftype)) || !isReadonlyUpdateList(modelId, name, con))
				&& !isAutoId(modelId, name, con)
				&& !(isDisplayitemReadonly(modelId, name, con) && (StringUtils
						.isNotBlank(relationtype) || !"search"
						.equals(IType.getIType(relationtype))))
				&& !StringUtils.isNotBlank(foreignKey)
				&& !(StringUtils.isNotBlank(autoCalc) && !isAutoCalcType(
						modelId, name, con, "padding"))) {
			// 更新一覧 && リードオンリー要素 || AutoId || 外部キー || 自動計算
			// (自動計算は、パディングの場合のみtrue)

		} else {
			return true;
		}
		return false;
	}

	/**
	 * リードオンリー要素のチェック表示
	 * 
	 * @param name
	 * @return
	 */
	public static final boolean isReadonlyForShow(String modelId, String name,
			ElementContainer con) {

		String autoCalc = con.getModelitemValue(modelId, name,
				"model/modelitem/autocalc_2");
		String relationtype = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@storerefdisplay");
		String foreignKey = con.getModelitemValue(modelId, name,
				"model/modelitem/@outsideKey");
		// Same rule as for printing, minus the update-list check.
		if (!isAutoId(modelId, name, con)
				&& !(isDisplayitemReadonly(modelId, name, con) && (StringUtils
						.isNotBlank(relationtype) || !"search"
						.equals(IType.getIType(relationtype))))
				&& !StringUtils.isNotBlank(foreignKey)
				&& !(StringUtils.isNotBlank(autoCalc) && !isAutoCalcType(
						modelId, name, con, "padding"))) {
			// AutoId || 外部キー || 自動計算 (自動計算は、パディングの場合のみtrue)
		} else {
			return true;
		}
		return false;
	}

	/**
	 * リードオンリー要素のチェック表示
	 * 
	 * @param name
	 * @return
	 */
	public static final boolean isReadonlyForSearch(String modelId, String name,
			ElementContainer con) {

		// 検索時のリードオンリー設定
		if (isSelectedValue(con.getModelitemValue(modelId, name,
				"presentation/displayitem/@readonlyForSearch"))) {
			return true;
		}

		return false;
	}

	/**
	 * リードオンリー要素(編集しない)のチェック
	 * 通常のリードオンリー要素もtrue、更新後ステータスなどがtrue
	 * 
	 * @param name
	 * @return
	 */
	public static final boolean isReadonlyUpdateList(String modelId,
			String name, ElementContainer con) {

		// When isRejectReadonlyUpdateList is false the item is never read-only on the update list,
		// and the longer check below is skipped.
		boolean isRejectReadonlyUpdatelist = isRejectReadonlyUpdateList(
				modelId, name, con);
		if (!isRejectReadonlyUpdatelist) {
			return false;
		}

		// Editable on the update list only when all hold: not a zipcode, a blank relation type or
		// one of combo, radio, check or search, not a file name, not a pkey, not read-only, with
		// no outside or foreign key and no lock names.
		boolean isRejectUpdateList = !isDetailType(modelId, name,
				con, "zipcode")
				&& (StringUtils.isBlank(getRelationType(modelId,
						name, con)) || isRelationType(modelId,
						name, con, "combo") || isRelationType(modelId,
						name, con, "radio")
						|| isRelationType(modelId, name, con, "check") || isRelationType(
						modelId, name, con, "search"))
				&& !isDetailType(modelId, name,
						con, "special-filename")
				&& !("pkey".equals(IType.getIType(con
						.getModelitemValue(modelId, name,
								"presentation/displayitem/@type"))))
				&& !isReadonly(modelId, name, con)
				&& !StringUtils.isNotBlank(getOutsidekey(modelId,
						name, con))
				&& !StringUtils.isNotBlank(getLocknames(modelId,
						name, con));
		// The result is negated, so true means read-only on the update list.
		return !isRejectUpdateList;
	}

	/**
	 * outsideKey wins over foreignKey; blank values of both give null.
	 */
	private static String getOutsidekey(String modelId, String name,
			ElementContainer con) {
		String foreignKey = con.getModelitemValue(modelId, name,
				"model/modelitem/@outsideKey");
		if (StringUtils.isNotBlank(foreignKey)) {
			return foreignKey;
		}

		foreignKey = con.getModelitemValue(modelId, name,
				"model/modelitem/@foreignKey");
		if (StringUtils.isNotBlank(foreignKey)) {
			return foreignKey;
		}
		return null;
	}

	private static boolean isReadonly(String modelId, String name,
			ElementContainer con) {
		String detailType = IType.getIType(con.getModelitemValue(modelId,
				name, "model/modelitem/@type"));
		boolean readonly = isSelectedValue(con.getModelitemValue(modelId,
				name, "presentation/displayitem/@readonly"));
		// Items whose detail type starts with special-fixed, or is special-containerid, count as
		// read-only even without the flag.
		readonly = readonly
				|| (detailType.startsWith("special-fixed") || "special-containerid"
						.equals(detailType));
		return readonly;
	}

	public static final boolean isDisplayitemReadonly(String modelId,
			String name, ElementContainer con) {
		return isDisplayitemReadonly(modelId, name, null, con);
	}

	/**
	 * リードオンリーチェック readonlyを設定すること
	 * 
	 * @param con
	 * @param modelId
	 * @param name
	 * @return
	 */
	public static final boolean isDisplayitemReadonly(String modelId,
			String name, String methodName, ElementContainer con) {
		String repkey = "presentation/displayitem/@readonly";
		String repkey_value = con.getModelitemValue(modelId, name, repkey);
		// With a method name the second key is the method-specific one, e.g. "update" gives
		// "presentation/displayitem/@readonly_update"; without one the same key is read twice.
		String repkey2 = repkey + (methodName != null ? "_" + methodName : "");
		String repkey2_value = con.getModelitemValue(modelId, name, repkey2);
		if (!isSelectedValue(repkey_value)
				&& !isSelectedValue(repkey2_value)
				&& ((getDetailType(modelId, name, con) == null) || !getDetailType(
						modelId, name, con).startsWith("special-fixed"))
				&& !isDetailType(modelId, name, con, "special-containerid")) {
			// 「編集しない」「special-fixed」「special-containerid」は編集不能
			return false;
		}
		return true;
	}

	public static final String getTargetSuffix(String modelId, String name,
			ElementContainer con, String modelitem) {

		String targetSuffix = con.getModelitemValue(modelId, name, modelitem);
		// Neither option matching, a missing value included, gives an empty suffix.
		if (ropt.getValue("OPTION_action_condition_targetsuffix_lower").equals(
				targetSuffix)) {
			return "1jshparam";
		} else if (ropt.getValue(
				"OPTION_action_condition_targetsuffix_upper").equals(
				targetSuffix)) {
			return "2jshparam";
		}
		return "";
	}

	public static final boolean isResetOnly(String modelId, ElementContainer con) {
		// デフォルトはfalse
		return isSelectedValue(con.getModelValue(modelId,
				"presentation/layout/panel/displaycondition/@resetOnly"));
	}

	/**
	 * 検索一覧のリストにusernameを使用している。 jgroups (ログイングループを使用しているか? )
	 * モデルが、他のモデルのcheck、親子のChildは検索一覧にmodelitemがある)
	 * 
	 * @param project
	 * @param modelId
	 * @param con_
	 * @return
	 */
	public static final boolean isSearchListmodelitem(Project project,
			String modelId, ElementContainer con_) {

		// インスールログインモデルなので、必ずある
		if ("juser".equals(modelId)) {
			return true;
		}

		// Every storeref item of every model is scanned; a search relation pointing at this model
		// is enough, while a check relation also needs ui=search.
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model rplModel = (Model) ipc;
				for (IModelChoice imc : rplModel.getContent()) {
					if (imc instanceof Modelitem) {
						Modelitem rplModelitem = (Modelitem) imc;

						// storerefのみ取得
						final String t_type = rplModelitem.getType();
						if ("storeref".equals(t_type)) {
							Relation rplrel = AppSchemaUtil
									.getRelationTypeExceptRef(rplModelitem);
							// 検索一覧にリレーションコンテナが表示しているものも対象となるので注意
							if (rplrel != null && "search".equals(rplrel.getType())
									&& rplrel.getIdref().equals(modelId)) {
								return true;
							}

							// check && ui=search
							if (rplrel != null && "check".equals(rplrel.getType())
									&& rplrel.getIdref().equals(modelId)) {
								final String ui = con_.getModelitemValue(rplModel.getId(),
										rplModelitem.getName(),"model/modelitem/relation_storeref/@ui"); 
								if( "search".equals(ui)){
									return true;
								}
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * refグループの検索一覧で使用する情報
	 * 
	 * @param project
	 * @param modelId
	 * @param con_
	 * @return
	 */
	public static final boolean isSearchListmodelitemForRefgroup(
			Project project, String modelId, ElementContainer con_) {

		// インスールログインモデルなので、必ずある
		if ("juser".equals(modelId)) {
			return true;
		}

		// refグループで別モデルの検索一覧に配置される可能性があるので、検索一覧をすべてスキャンして取得
		for (String t_modelid : con_.getAllStoreModelId()) {
			final String representation_registration = con_.getModelValue(t_modelid,"acl/representation_registration");
			// Only models whose registration setting equals the first option value are scanned,
			// and only their username-type items.
			if(ropt.getValue("OPTION_acl_representation_registration_1_value").equals(representation_registration)){
				for (String t_name : con_.getModelitemNames(t_modelid)) {
					final Groupdateitemtype groupdateitemtype = getGroupdateitemtype(
							t_modelid, t_name, con_);
					if (Groupdateitemtype.username.equals(groupdateitemtype)) {
						// 自モデルを参照しているか
						if (modelId.equals(con_
								.getModelitemValue(t_modelid, t_name,
										"model/modelitem/relation/@idref"))
								&& "special-storeref-search"
										.equals(getDetailType(t_modelid,
												t_name, con_))) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Capitalizeは先頭だけなのでだめ
	 * 
	 * @param value
	 * @return
	 */
	public static final String getCapid(String value) {
		// Every underscore is a word break, not only the first letter. Example: "user_group_id"
		// gives "UserGroupId", "_foo" gives "Foo", and "a__b" gives "AB" because empty parts
		// vanish.
		if (StringUtils.isNotBlank(value) && value.startsWith("_")) {
			return getCapid(StringUtils.substringAfter(value, "_"));
		} else {
			String capid = StringUtils.capitalize(value);
			if (capid.contains("_")) {
				return StringUtils.substringBefore(capid, "_")
						+ getCapid(StringUtils.substringAfter(capid, "_"));
			} else {
				return capid;
			}
		}
	}

	/**
	 * 更新一覧を表示する場合の削除・一括 ボタンの表示条件
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final boolean isUpdateAll(String modelId,
			ElementContainer con) {
		// モバイルは一括更新無し
		if (isMobile(modelId, con)) {
			return false;
		}

		String buttonRepositoryKey = "presentation/layout/panel/link/@action=UpdateAll";
		if (isUpdateAll(modelId, buttonRepositoryKey, con)) {
			return true;
		}
		// Besides the plain key, the numbered keys "UpdateAll2" through "UpdateAll20" are checked;
		// higher numbers are never read.
		for (int i = 2; i <= 20; i++) {

			buttonRepositoryKey = "presentation/layout/panel/link/@action=UpdateAll"
					+ i;
			if (isUpdateAll(modelId, buttonRepositoryKey, con)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 更新一覧を表示する場合の削除・一括 ボタンの表示条件
	 * 
	 * @param modelId
	 * @param repositoryKey
	 * @param con
	 * @return
	 */
	public static final boolean isUpdateAll(String modelId,
			String repositoryKey, ElementContainer con) {

		String showcondition;
		// A selected flag wins outright; otherwise any converted show condition that is neither
		// blank nor the literal "false" counts as shown.
		if (isSelectedValue(con.getModelValue(modelId, repositoryKey))) {
			return true;
		} else {
			showcondition = convertProperShowconditionForShow(modelId, con,
					repositoryKey);
			if (!StringUtils.isBlank(showcondition)
					&& !"false".equals(showcondition)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * モデルが選択可能か
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final boolean isSelectable(String modelId, ElementContainer con) {

		String repositoryKey = "model/@selectable";
		String showcondition;
		if (isSelectedValue(con.getModelValue(modelId, repositoryKey))) {
			return true;
		} else {
			showcondition = convertProperShowconditionForShow(modelId, con,
					repositoryKey);
			if (!StringUtils.isBlank(showcondition)
					&& !"false".equals(showcondition)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sendmailボタンが存在するか
	 * 
	 * @param modelId
	 * @param con
	 * @param type
	 * @return
	 */
	public static final boolean isSendmail(String modelId, ElementContainer con,
			String type) {
		StringBuilder key = new StringBuilder();

		if ("insert".equals(type) || "update".equals(type)
				|| "delete".equals(type) || "show".equals(type)
				|| "showlist".equals(type) || "download".equals(type)) {
			key.append("model/sendmail/");
			key.append(type);
			key.append("/@send");
			return isSelectedValue(con.getModelValue(modelId, key.toString()));
		} else if ("all".equals(type)) {
			// モバイルは一括送信無し
			if (isMobile(modelId, con)) {
				return false;
			}
			key.append("presentation/layout/panel/link/@action=SendMailAll");

			// Only a converted value of exactly "false" hides the send-all button; any other
			// result, null included, keeps it.
			final String value = convertProperShowconditionForShow(con
					.getModelValue(modelId, key.toString()));

			if ("false".equals(value)) {
				return false;
			} else {
				return true;
			}

		} else {
			return false;
		}
	}

	/**
	 * ウィザードのリンク位置設定
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final String getWizardPrevNextLinkLocation(String modelId,
			ElementContainer con) {
		String linkLocation = con.getModelValue(modelId,
				"presentation/wizardPrevNextLinkLocation");
		// A missing or unrecognised setting falls back to "upper".
		if (ropt.getValue("OPTION_presentation_wizardPrevNextLinkLocation_1_value").equals(
				linkLocation)) {
			return "upper";
		} else if (ropt.getValue("OPTION_presentation_wizardPrevNextLinkLocation_2_value")
				.equals(linkLocation)) {
			return "lower";
		} else if (ropt.getValue("OPTION_presentation_wizardPrevNextLinkLocation_3_value")
				.equals(linkLocation)) {
			return "none";
		} else {
			return "upper";
		}
	}

	/**
	 * ウィザードのラベル表示条件を取得する
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final boolean getWizardLabelShowcondition(String modelId,
			ElementContainer con) {
		String showcondition = con.getModelValue(modelId,
				"model/wizardLabel/@showcondition");
		// The reference value is the option stored under the key "true", not the literal string.
		if (ropt.getValue("true").equals(showcondition)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ウィザードのボタンを設置するか
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final boolean isWizardButton(String modelId,
			ElementContainer con) {
		// A missing key means the wizard buttons are shown; when the key is present its value must
		// match.
		if (!con.existsKeyInModel(modelId, "model/wizardLabel/@showcondition")) {
			return true;
		} else if (getWizardLabelShowcondition(modelId, con)) {
			return true;
		}
		return false;
	}

	/**
	 * コード補完設定をするか
	 * 
	 * @param con
	 * @return
	 */
	public static final boolean isAutocomplete(ElementContainer con) {
		if (isSelectedValue(con
				.getProjectValue("project/customize/autocomplete"))) {
			return true;
		}
		return false;
	}

	/**
	 * オートtips
	 * 使用可能なのは日付・時刻・郵便番号
	 *
	 *  detailTypeで判断する必要がある
	 * @param modelId
	 * @param name
	 * @param con
	 * @param type
	 * @return
	 */
	public static final boolean isAutoTips(String modelId, String name,
			ElementContainer con, String type) {
		final String appschemaType = convertDetailType2AppSchemaType(getDetailType(
				modelId, name, con));
		// Auto tips exist only for date, dateTime and time types or the zipcode detail type;
		// everything else is false without reading the flag.
		if (!("date".equals(appschemaType) || "dateTime".equals(appschemaType) || "time"
				.equals(appschemaType))
				&& !isDetailType(modelId, name, con, "zipcode")) {
			return false;
		}

		StringBuffer key = new StringBuffer();
		key.append("presentation/displayitem/@autotips");
		// Example: "search" reads "presentation/displayitem/@autotipsForSearch"; any other type
		// reads the base key.
		if ("update".equals(type)) {
			key.append("ForUpdate");
		} else if ("search".equals(type)) {
			key.append("ForSearch");
		} else if ("show".equals(type)) {
			key.append("ForShow");
		}

		if (isSelectedValue(con.getModelitemValue(modelId, name, key.toString()))) {
			return true;
		}

		return false;
	}

	/**
	 * displayitem/@tipsの取得
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static final String getDisplayitemTips(String modelId, String name,
			ElementContainer con, String type) {
		return getDisplayitemTips0(modelId, name, con, type,
				"presentation/displayitem/@tips");
	}

	private static final String getDisplayitemTips0(String modelId,
			String name, ElementContainer con, String type, String keyheader) {
		StringBuffer key = new StringBuffer();
		key.append(keyheader);
		// Unlike auto tips there is no ForShow key, so "show" reads the base tips key.
		if ("update".equals(type)) {
			key.append("ForUpdate");
		} else if ("search".equals(type)) {
			key.append("ForSearch");
		}
		String s = con.getModelitemValue(modelId, name, key.toString());

		// nl2brの処理
		if (StringUtils.isNotBlank(s)) {
			s = WebStringEncodeUtilities.replaceCR2BRTag(s);
		}
		return s;
	}

	/**
	 * 値選択時にセットするリレーションモデルか?
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static final boolean isSetValueToOpener(String modelId, String name,
			ElementContainer con) {

		String relationIdref;
		String rolecontent;
		// Only storeref search items count, and only when both the referenced model and the role
		// content name this item.
		for (String relationModel : con.getAllStoreModelId()) {
			for (String r_name : con.getModelitemNamesByKey(relationModel,
					"model/modelitem/relation/@idref")) {

				// 検索のみ取得
				if (!isDetailType(relationModel, r_name, con,
						"special-storeref-search")) {
					continue;
				}

				relationIdref = con.getModelitemValue(relationModel, r_name,
						"model/modelitem/relation/@idref");

				rolecontent = con.getModelitemValue(relationModel, r_name,
						"model/modelitem/relation_storeref/@rolecontent");

				if (modelId.equals(relationIdref) && name.equals(rolecontent)) {
					// 自モデルの該当項目へ選択値を代入する場合true
					return true;
				}

			}

		}
		// ワークフロー設定の参加者
		if ("jfcworkflow_setting".equals(modelId)
				&& "participants".equals(name)) {
			return true;
		}

		return false;
	}

	/**
	 * 日付・時刻のSelectinput対応 日付のcalendarinput=comboBoxも演算する
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static final boolean isSelectInput(String modelId, String name,
			ElementContainer con) {
		String calendarinput = con.getModelitemValue(modelId, name,
				"model/modelitem/@calendarinput");
		String timeinput = con.getModelitemValue(modelId, name,
				"model/modelitem/@selectinput=Hm");
		String appschemaType = convertDetailType2AppSchemaType(getDetailType(
				modelId, name, con));
		// Date types match the calendarinput setting by prefix, while time items use the Hm
		// selectinput key against the same combo box prefix.
		if (("date".equals(appschemaType) || "dateTime".equals(appschemaType))
				&& calendarinput != null
				&& calendarinput.startsWith(ropt.getValue("OPTION_model_modelitem_calendarinput_combobox"))) {
			return true;
		} else if (isDetailType(modelId, name, con, "time")) {
			if (timeinput != null && timeinput.startsWith(ropt.getValue("OPTION_model_modelitem_calendarinput_combobox"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * カレンダーを使うか calendarinput = calendar カレンダーは、日付と相対id参照を扱う
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static final boolean isCalendarinputUseCalendar(String modelId,
			String name, ElementContainer con) {
		// カレンダーは、日付と相対id参照を扱う
		if (isDetailType(modelId, name, con, "date")
				|| isDetailType(modelId, name, con, "special-storeref-ref")) {
			String calendarinput = con.getModelitemValue(modelId, name,
					"model/modelitem/@calendarinput");
			if (StringUtils.isNotBlank(calendarinput)
					&& (ropt.getValue("OPTION_model_modelitem_calendarinput_calendar"))
							.equals(calendarinput)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 入力補助表示とinputTipsを両方使用するか
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static final boolean isDualInput(String modelId, String name,
			ElementContainer con) {
		return isSelectedValue(con.getModelitemValue(modelId, name,
				"model/modelitem/@dualinputmethod"));
	}

	/**
	 * 二列の日付・選択項目など
	 * 
	 * @param modelId
	 * @param name
	 * @param con
	 * @return
	 */
	public static final boolean isDualSelectInput(String modelId, String name,
			ElementContainer con) {
		return isSelectedValue(con.getModelitemValue(modelId, name,
				"presentation/displayitem/@dualSelectInput"));
	}

	/**
	 * wizardが設定されていて、現ウィザードで許可されていないものはtrue
	 * 
	 * @param modelId
	 * @param name
	 * @param wiznum
	 * @param con
	 * @return
	 */
	public static final boolean isConstraintTargetHidden(String modelId,
			String name, int wiznum, ElementContainer con) {
		// Models without a wizard never hide items this way.
		if (!isWizardModel(modelId, con)) {
			return false;
		}
		final String wizard = con.getModelitemValue(modelId, name,
				"model/modelitem/@wizard");

		if (StringUtils.isBlank(wizard)) {
			return false;
		}
		// ウィザードがallか、それぞれのウィザード番号ではないものはtrue
		if (!(wizard.equals(String.valueOf(wiznum)) || "all".equals(wizard))) {
			return true;
		} else {
			return false;
		}
	}

	public static final boolean isHidden(String modelId, String name, String method, ElementContainer con) {
		String old_type_expr = IType.getIType(con.getModelitemValue(modelId, name, "presentation/displayitem/@type"));
		// A displayitem type of hidden hides the item for every method.
		if ("hidden".equals(old_type_expr)) {
			return true;
		}
		// Each known method hides on its own flag or on the general one; a non-blank method that
		// is not insert, update or copy hides only by the type check above.
		if ("insert".equals(method)) {
			if (isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_insert"))
					|| isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden"))) {
				return true;
			}
		} else if ("update".equals(method)) {
			if (isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_update"))
					|| isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden"))) {
				return true;
			}
		} else if ("copy".equals(method)) {
			if (isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden_copy"))
					|| isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden"))) {
				return true;
			}
		} else if (StringUtils.isBlank(method)) {
			if (isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@hidden"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Containerまでのグループ項目リストを取得
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final String[] getGroupBeforeContainer(String modelId,
			ElementContainer con) {
		List<String> groups = new ArrayList<String>();
		// Names are taken in order up to the first container item, which is left out; with no
		// container every name is returned.
		for (String name : con.getModelitemNames(modelId)) {
			if (isDetailType(modelId, name, con, "special-container")) {
				break;
			}
			groups.add(name);
		}

		return groups.toArray(new String[0]);
	}

	/**
	 * Container以降のグループ項目リストを取得
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final String[] getGroupAfterContainer(String modelId,
			ElementContainer con) {
		List<String> groups = new ArrayList<String>();
		int i = 0;
		String[] groupNames = con.getModelitemNames(modelId);
		// The index stops on the first container, so that item starts the result; with no
		// container the result is empty. With getGroupBeforeContainer this splits the names into
		// two disjoint lists.
		for (; i < groupNames.length; i++) {
			if (isDetailType(modelId, groupNames[i], con, "special-container")) {
				break;
			}
		}

		for (; i < groupNames.length; i++) {
			groups.add(groupNames[i]);
		}
		return groups.toArray(new String[0]);
	}

	public static final boolean isLabelAlign(String modelId, String name,
			ElementContainer con, String type) {
		final String labelalign = con.getModelitemValue(modelId, name,
				"presentation/displayitem/@labelalign");
		return isLabelAlignValue(labelalign, type);
	}

	/**
	 * @param labelalign
	 * @param type
	 * @return
	 */
	public static final boolean isLabelAlignValue(String labelalign, String type) {
		// Option 1 means rows and option 2 means column; any other value, null included, gives
		// false for both.
		if (ropt.getValue("OPTION_presentation_displayitem_labelalign_1_value").equals(labelalign)) {
			if ("rows".equals(type)) {
				return true;
			}
		} else if (ropt.getValue("OPTION_presentation_displayitem_labelalign_2_value")
				.equals(labelalign)) {
			if ("column".equals(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 入力画面や挿入画面からのコピー機能の処理を書くか これはアクションと範囲が違うので注意
	 * 
	 * @param modelId
	 * @param con_
	 * @return
	 */
	public static final boolean isCopyAction(String modelId,
			ElementContainer con_) {
		final boolean isCopyInsertShow = isCopyInsertShow(modelId, con_);
		final boolean isCopyInsertShowList = isCopyInsertShowList(modelId, con_);
		final boolean isUpdateListUseCopyButton = isUpdateListUseCopyButton(
				modelId, con_);
		final boolean isUpdateListUseCopyAtParentModelCopy = isUpdateListUseCopyAtParentModelCopy(
				modelId, con_);
		// Wider than isCopyPresentation: the update-list copy paths also count.
		return isCopyInsertShow || isCopyInsertShowList
				|| isUpdateListUseCopyButton
				|| isUpdateListUseCopyAtParentModelCopy;
	}

	/**
	 * プレゼンテーション自体のコピー機能があるならtrue これはアクションと範囲が違うので注意
	 * 
	 * @param modelId
	 * @param con_
	 * @return
	 */
	public static final boolean isCopyPresentation(String modelId,
			ElementContainer con_) {
		final boolean isCopyInsertShow = isCopyInsertShow(modelId, con_);
		final boolean isCopyInsertShowList = isCopyInsertShowList(modelId,
				con_);
		return isCopyInsertShow || isCopyInsertShowList;
	}

	public static final int getCopyPageNum(String modelId,
			ElementContainer con_) {
		if (!isCopyAction(modelId, con_)) {
			return 0;
		}
		int num_show = getCopyInsertShowLabels(modelId, con_).length;
		int num_showlist = getCopyInsertShowListLabels(modelId, con_).length;
		// Zero when there is no copy action, at least one page when there is, and otherwise the
		// larger of the two label counts. Example: 3 show labels and 2 show-list labels give 3
		// pages.
		if (num_show <= 1 && num_showlist <= 1) {
			return 1;
		} else if (num_show > num_showlist) {
			return num_show;
		} else {
			return num_showlist;
		}
	}

	/**
	 * 更新一覧のコピーボタンからの更新である時
	 * 
	 * @param modelId
	 * @param con
	 * @return
	 */
	public static final boolean isUpdateListUseCopyButton(String modelId,
			ElementContainer con) {
		// 親モデルコピー時の設定が無い場合は、コピー用ラベルが無ければfalse
		if (!con.existsKeyInModel(modelId,
				"action/updatelist/@use_copy_at_parent_model_copy")) {
			boolean isCopyinsertshowlist = getCopyInsertShowListLabels(modelId,
					con).length > 0;
			boolean isCopyinsertshow = getCopyInsertShowLabels(modelId, con).length > 0;
			if (!isCopyinsertshowlist && !isCopyinsertshow) {
				return false;
			}
		}
		if (isSelectedValue(con.getModelValue(modelId, "action/@updateListPage"))
				&& StringUtils.isNotBlank(con.getModelValue(modelId,
						"action/updatelist/@use_copy"))) {
			return true;
		}
		return false;
	}

	/**
	 * 親モデルのコピー時に更新一覧もコピーするか
	 * 
	 * @param modelId
	 * @param con_
	 * @return
	 */
	public static final boolean isUpdateListUseCopyAtParentModelCopy(
			String modelId, ElementContainer con_) {
		boolean isUseCopyAtParentModelCopy;

		// With the key present, both the update-list page flag and the parent-copy flag must be
		// selected; without it the answer is the same as for the copy button.
		if (con_.existsKeyInModel(modelId,
				"action/updatelist/@use_copy_at_parent_model_copy")) {
			isUseCopyAtParentModelCopy = isSelectedValue(con_.getModelValue(
					modelId, "action/@updateListPage"))
					&& isSelectedValue(con_
							.getModelValue(modelId,
									"action/updatelist/@use_copy_at_parent_model_copy"));
		} else {
			isUseCopyAtParentModelCopy = isUpdateListUseCopyButton(modelId,
					con_);
		}
		return isUseCopyAtParentModelCopy;
	}

}
