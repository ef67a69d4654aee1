/*
 * Builds presentation elements of the app schema from model settings that are read through an
 * ElementContainer. addUpdateAllButtons asks getUpdateAllButton for up to 20 UpdateAll links and
 * adds them to a Displaymodel, either inside one packed Linkgroup or one by one.
 * setLinksForInsertUpdateEditCancel adds send/cancel links and, for updates, previous/next links.
 * setTips and setActionAttributeInDisplayitem fill Displayitem attributes; the latter follows ref
 * relations recursively and uses a shared list to stop cycles. getLayoutName and
 * isModelitemDefinedLayout parse a modelitem label that may carry a "[*...]" prefix and
 * ">"-separated layout parts.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The methods are static and keep no state of their own beyond the logger and message manager
 * below.
 */
public class PUtils {
	
	/**
	 * Used here only to report self-references and reference cycles found by
	 * setActionAttributeInDisplayitem.
	 */
	private static final Logger log = LogManager
			.getLogger(PUtils.class);
	
	/**
	 * Turns message keys plus arguments into the text of those error logs.
	 */
	private static final MessageResourceManager rman = MessageResourceManager
			.getInstance();
	
	
	/**
	 * モデルにUpdateAllボタンを追加する。
	 *
	 * @param modelId
	 * @param con
	 * @param displaymodel
	 */
	protected static void addUpdateAllButtons(String modelId, ElementContainer con,
			Displaymodel displaymodel) {
		// The first UpdateAll button uses these keys without a number; the loop below adds the
		// numbered variants.
		String buttonRepositoryKey = "presentation/layout/panel/link/@action=UpdateAll";
		String labelRepositoryKey = "presentation/layout/panel/link[@action=UpdateAll]/@label";

		// Holds one entry per candidate key, including nulls for buttons that are not defined, so
		// the loops below must skip nulls.
		List<Link> links = new ArrayList<>();

		links.add(getUpdateAllButton(modelId, buttonRepositoryKey,
				labelRepositoryKey, con));

		// Builds keys for buttons 2 to 20, so there are at most 20 buttons; e.g. i=3 gives
		// ".../@action=UpdateAll3" and ".../@label3", with the number appended after "@label".
		for (int i = 2; i <= 20; i++) {
			buttonRepositoryKey = "presentation/layout/panel/link/@action=UpdateAll"
					+ i;
			labelRepositoryKey = "presentation/layout/panel/link[@action=UpdateAll]/@label"
					+ i;

			links.add(getUpdateAllButton(modelId, buttonRepositoryKey,
					labelRepositoryKey, con));

		}

		// UpdateAllボタン群をグループ化するか
		if (Utils.isSelectedValue(con.getModelValue(modelId,
				"presentation/layout/panel/link/packUpdateAllButtons"))) {

			// All defined buttons go into one group marked to pack its links.
			Linkgroup linkgroup = new Linkgroup();
			linkgroup.setPackLinks(true);

			String label = con
					.getModelValue(modelId,
							"presentation/layout/panel/link/packUpdateAllButtons/@label");

			// A blank group label falls back to the generic UpdateAll button label resource.
			if (StringUtils.isBlank(label)) {
				label = PUtils.getProperLabelResource(
						"project/message/@button.updateall", "button.updateall", con);
			}
			linkgroup.setLabel(label);
			// Tracks whether any link was added, so an empty group is not added to the model when
			// no button is defined.
			boolean isLinkExists = false;
			for (Iterator<Link> it = links.iterator(); it.hasNext();) {
				Link link = it.next();
				if (link == null) {
					continue;
				}

				// Links target the displaymodel's own idref when it has one, else modelId, turned
				// into a store model id.
				link.setIdref(AppSchemaUtil
						.getStoreModelId(StringUtils.defaultIfBlank(
								displaymodel.getIdref(), modelId)));
				link.setPacked(true);

				linkgroup.addLink(link);
				isLinkExists = true;
			}

			if (isLinkExists) {
				displaymodel.addContent(linkgroup);
			}

		} else {
			// Without grouping each defined link is added directly and is not marked packed.
			for (Iterator<Link> it = links.iterator(); it.hasNext();) {
				Link link = it.next();
				if (link == null) {
					continue;
				}

				link.setIdref(AppSchemaUtil
						.getStoreModelId(StringUtils.defaultIfBlank(
								displaymodel.getIdref(), modelId)));

				displaymodel.addContent(link);
			}
		}

	}



	/**
	 * UpdateAllボタンのリンクを生成する。定義がなければnullを返す。
	 *
	 * @param modelId
	 * @param buttonRepositoryKey
	 * @param labelRepositoryKey
	 * @param con
	 */
	protected static Link getUpdateAllButton(String modelId,
			String buttonRepositoryKey, String labelRepositoryKey,
			ElementContainer con) {

		// Returns null unless the key exists in the model and Utils.isUpdateAll accepts it.
		if (con.existsKeyInModel(modelId, buttonRepositoryKey)) {

			if (Utils
					.isUpdateAll(modelId, buttonRepositoryKey, con)) {

				Link link = new Link();

				link.setConfirm(PUtils.getProperLabelResource(
						"project/message/@message.updateall.confirm", "message.updateall.confirm",
						con));

				link.setOnlyOne(true);

				link.setType("action");

				// The suffix is whatever follows the base key's length, so callers must build keys
				// on that prefix; the base key gives "" and "...UpdateAll7" gives "7".
				String suffix = buttonRepositoryKey
						.substring("presentation/layout/panel/link/@action=UpdateAll"
								.length());

				// Starts from the generic label resource and replaces it only with a non-blank
				// per-button label from the model.
				String label = PUtils.getProperLabelResource(
						"project/message/@button.updateall", "button.updateall",
						con);
				if (con.existsKeyInModel(modelId,
						labelRepositoryKey)) {
					String buttonLabel = con.getModelValue(modelId,
							labelRepositoryKey);
					if (StringUtils.isNotBlank(buttonLabel)) {
						label = buttonLabel;
					}
				}
				link.setLabel(label);
				PUtils.setLinkIconClass(link, "project/message/@button.updateall.iconClass", con);

				// The same suffix goes into the action and the showflag below, so button N pairs
				// with checkbox flag N.
				link.setAction("UpdateAll" + suffix);

				// 実行権限を設定する
				link.setPermname(modelId);
				link.setPermactions("update");

				// showcondition属性をセットする
				String showcondition4updateAll = Utils.convertProperShowconditionForShow(modelId, con,
						buttonRepositoryKey);

				// A showcondition is set only when the converted condition is non-blank.
				if (StringUtils.isNotBlank(showcondition4updateAll)) {
					link.setShowcondition(PUtils
							.changeButtonControlExpression(
									showcondition4updateAll, modelId));
				}

				link.setShowflag("jfc_needsCheckboxFlag" + suffix);

				return link;

			}

		}

		return null;
	}

	
	/**
	 * 「送信」「取消」リンクをセットする(必要なら更新時の前後リンクも)
	 *
	 * @param modelId
	 * @param method
	 * @param num
	 * @param con
	 * @param displaymodel
	 */
	public static void setLinksForInsertUpdateEditCancel(String modelId, String method,
			int num, ElementContainer con, Displaymodel displaymodel) {

		// Send/cancel links are added first, so any previous/next links come after them in the
		// model's content.
		setSendCancelLink(modelId, method, num, con, displaymodel);

		// Previous/next links are added only for the update method and only when the model enables
		// isMoveResultForUpdate.
		if ("update".equals(method)) {
			// 更新後に前後へ移動するリンクをつけるか
			if (Utils.isSelectedValue(con.getModelValue(modelId, "action/@isMoveResultForUpdate"))) {
				for (Link link : PUtils.getLinkPrevNextForUpdate(con)) {
					link.setIdref(AppSchemaUtil
							.getStoreModelId(StringUtils.defaultIfBlank(
									displaymodel.getIdref(), modelId)));

					displaymodel.addContent(link);
				}
			}
		}
	}

	
	/**
	 * 項目のtips属性をセットする
	 *
	 * @param modelId
	 * @param name
	 * @param wizNum
	 * @param con
	 * @param type
	 *             画面のタイプ
	 * @param displayitem
	 */
	public static void setTips(String modelId, String name, int wizNum,
			ElementContainer con, String type, Displayitem displayitem) {

		String helpType;
		// Both list-update screen types look up the same help text as the update screen.
		if ("updateList".equals(type)
				|| "updateListInParent".equals(type)) {
			helpType = "update";
		} else {
			helpType = type;
		}
		String tips = Utils.getDisplayitemTips(modelId, name, con,
				helpType);

		// Explicit tips always win; automatic tips are worked out only when none are defined.
		if (StringUtils.isNotBlank(tips)) {
			displayitem.setTips(tips);

		} else {

			// Because && binds tighter than ||, this skips readonly items on update/insert
			// screens, or readonly items on list-update screens.
			if (Utils.isAutoTips(modelId, name, con, type)) {
				if (("update".equals(type) || "insert".equals(type))
						&& Utils.isReadonlyForEdit(modelId, name, type,
								wizNum, con)
						|| ("updateList".equals(type) || "updateListInParent"
								.equals(type))
						&& Utils.isReadonlyUpdateList(modelId, name, con)) {
					return;
				}

				String detailType = Utils.getDetailType(modelId, name, con);
				String appschemaType = Utils
						.convertDetailType2AppSchemaType(detailType);
				String format = con.getModelitemValue(modelId, name,
						"model/modelitem/format");

				// Date and dateTime items get the date-format tip only if they are neither select
				// inputs nor readonly for print.
				if (("date".equals(appschemaType)
						|| "dateTime".equals(appschemaType))
						&& !Utils.isSelectInput(modelId, name, con)
						&& !Utils.isReadonlyForPrint(modelId,
								name, type, con)) {
					tips = PUtils
							.getProperLabelResource(
									"project/message/@tips.formatdate", "tips.formatdate",
									con);

				} else if ("time".equals(appschemaType)
						// readonly属性がないまたはtrueでない
						&& !Utils.isReadonlyForPrint(modelId,
								name, type, con)
						&& !Utils.isSelectedValue(con
								.getModelitemValue(modelId,
										name,
										"presentation/displayitem/@readonly"))
						// かつformat属性がhh:mm, hh:mm:ss
						// またはformat属性がない
						&& ("hh:mm".equals(format)
								|| "hh:mm:ss".equals(format) || StringUtils
									.isBlank(format))) {
					// Time items get the time-format tip only when not readonly and the format is
					// hh:mm, hh:mm:ss or blank.
					tips = PUtils.getProperLabelResource(
							"project/message/@tips.formattime", "tips.formattime", con);

				} else if (Utils
						.isDetailType(modelId, name, con, "zipcode")
						&& !Utils.isReadonlyForPrint(modelId, name,
								type, con)) {
					// Zipcode items get a tip only when an address field is configured.
					String addressfield = con
							.getModelitemValue(modelId, name,
									"model/modelitem/zipcodeinfo/@addressfield");
					if (StringUtils.isNotBlank(addressfield)) {
						String ztype = con
								.getModelitemValue(
										modelId,
										name,
										"model/modelitem/zipcodeinfo/@type");

						String anormVersion = con.getProjectValue(
								 "project/customize/@anormversion");
						// Read as (ztype is "classic") OR (the project sets any anormversion);
						// either gives the anorm tip.
						if (StringUtils.isNotBlank(ztype)
								&& "classic".equals(ztype)
								|| StringUtils.isNotEmpty(anormVersion)) {
							tips = PUtils.getProperLabelResource(
									"project/message/@tips.anorm",
									"tips.anorm", con);
						}

					}

				}
				// Tips may still be blank here when no branch matched, and then nothing is set.
				if (StringUtils.isNotBlank(tips)) {
					displayitem.setTips(tips);
				}
			}

		}
	}


	/**
	 * displayitem要素のaction, type, size属性などをセットする。
	 *
	 * @param modelId
	 * @param name
	 * @param con
	 * @param displayitem
	 * @param recursiveCheckList
	 *             参照の循環を検出するための処理済み項目のリスト
	 */
	public static void setActionAttributeInDisplayitem(String modelId,
			String name, ElementContainer con,
			Displayitem displayitem, List<String> recursiveCheckList) {
		// The related model id is read up front because the juser, search and ref branches all use
		// it.
		String relationIdref = con.getModelitemValue(modelId, name,
				"model/modelitem/relation/@idref");
		String relationName;

		// Ref relations name the target item by rolecontent; other relations use roleid_2.
		if (Utils.isRelationType(modelId, name, con, "ref")) {
			// Ref属性
			relationName = con.getModelitemValue(modelId, name,
					"model/modelitem/relation_storeref/@rolecontent");

		} else {
			relationName = con.getModelitemValue(modelId, name,
					"model/modelitem/relation_storeref/@roleid_2");

		}

		// Only the first matching branch runs, so a zipcode item never gets the search or ref
		// handling.
		if (Utils.isDisplayitemType(modelId, name, con, "zipcode")) {
			// 郵便番号からの自動住所設定

			String addressfield = con.getModelitemValue(modelId, name,
					"model/modelitem/zipcodeinfo/@addressfield");
			if (StringUtils.isNotBlank(addressfield)) {

				// アクションを指定
				displayitem.setAction("Zipcode");
				// displayitemのtypeにzipcodeを指定
				displayitem.setType("zipcode");
				// 入力フィールドサイズを設定（指定がなければ10）
				String size = con.getModelitemValue(modelId, name,
						"presentation/displayitem/@size");
				// A size that does not parse as an integer leaves the size unset; a blank size
				// defaults to 10.
				if (StringUtils.isNotBlank(size)) {
					try {
						displayitem.setSize(Integer.valueOf(size));
					} catch (NumberFormatException e) {
					}
				} else {
					displayitem.setSize(10);
				}

			}

		} else if ("juser".equals(relationIdref)
				&& "jgroupid".equals(relationName)) {
			// ユーザのグループを参照する場合はグループのサーチリストを開く
			displayitem.setAction("searchListJgroup");

		} else if (Utils.isRelationType(modelId, name, con, "search") || (Utils.isRelationType(modelId, name, con, "check") && Utils.isUiSearch(modelId, name, con))) {

			// The action is "searchList" plus Utils.getCapid(relationIdref), with
			// Utils.getCapid("_jshparam") appended for username items when registration is
			// same_group_user.
			StringBuilder action = new StringBuilder();
			action.append("searchList");
			action.append(Utils.getCapid(relationIdref));

			if ("username".equals(getGroupDateItemType(modelId, name, con))
					&& "same_group_user".equals(PUtils.getRepresentationRegistration(modelId, con))) {
				action.append(Utils.getCapid("_jshparam"));
			}

			displayitem.setAction(action.toString());

			setSearchListWindowSize(relationIdref, displayitem, con);


			// アクションボタンの表示指定がある場合
			if (con.existsKeyInModelitem(modelId, name,
					"presentation/displayitem/@actionButtonVisible")) {

				// Only switches the button off when a value is given that is not selected;
				// otherwise the default is kept.
				if (!Utils.isSelectedValue(con.getModelitemValue(modelId, name,
						"presentation/displayitem/@actionButtonVisible"))) {

					displayitem.setActionbuttonvisible(false);
				}

			}


		} else if (Utils.isRelationType(modelId, name,
 con, "ref")) {

			/*
			 * 参照先の項目にリレーション設定がある場合、そちらを優先(再帰)
			 */
			String relatedModel = null;
			// The target must match a store model id exactly; an unknown target ends the call
			// silently.
			for (String r_modelId : con.getAllStoreModelId()) {
				if (r_modelId.equals(relationIdref)) {
					relatedModel = r_modelId;
					break;
				}
			}

			if (StringUtils.isBlank(relatedModel)) {
				// エラーにはしない
				return;
			}

			String relatedModelitem = null;
			// 一致する項目名を取得
			for (String r_name : con.getModelitemNames(relatedModel)) {
				if (r_name.equals(relationName)) {
					relatedModelitem = r_name;
					break;
				}
			}

			if (StringUtils.isNotBlank(relatedModelitem)) {

				// An item that refers to itself is logged and gets no action attributes.
				if (modelId.equals(relatedModel)
						&& name.equals(relatedModelitem)) {
					// 自分自身を参照している場合はエラーとする

					log.error(
							rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setActionAttributeInDisplayitem.1",
									new Object[]{modelId, name}));
						return;
				}
				// 参照先が参照属性を持ち、無限ループになる可能性があるので回避

				String current = modelId + "::" + name;
				for (String pair : recursiveCheckList) {
					if (pair.equals(current)) {
						// 無限ループを回避 エラーを表示して関数を抜ける
						log.error(
								rman.getValue(
										"jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setActionAttributeInDisplayitem.2",
										new Object[]{modelId, name, recursiveCheckList
												.toString()}));
						return;

					}

				}
				// The list is shared and grows across recursive calls; the same displayitem is
				// passed down, so the last resolved item's settings apply to it.
				recursiveCheckList.add(current);
				setActionAttributeInDisplayitem(relatedModel,
						relatedModelitem, con, displayitem, recursiveCheckList);
			}
			return;

		}
	}



	/**
	 * displayitem要素のwindowWidth属性、windowHeight属性にサーチリストウィンドウサイズを設定する。
	 *
	 * @param relationIdref
	 * @param displayitem
	 * @param con
	 */
	private static void setSearchListWindowSize(String relationIdref,
			Displayitem displayitem, ElementContainer con) {
		// Width and height are each set only when a value is found, so a missing one leaves the
		// displayitem's default.
		Integer searchListWindowWidth = Utils.getSearchListWindowWidth(relationIdref,
				con);
		if(searchListWindowWidth != null) {
			displayitem.setSearchListWindowWidth(searchListWindowWidth);
		}

		Integer searchListWindowHeight = Utils.getSearchListWindowHeight(relationIdref,
				con);
		if(searchListWindowHeight != null) {
			displayitem.setSearchListWindowHeight(searchListWindowHeight);
		}
	}

	/**
	 * 項目レイアウトを取得します。
	 */
	public static final String getLayoutName(String modelId, String name,
			ElementContainer con) {
		// A label such as "[*x]>Group>Name" becomes "Group": text after the last ">" is dropped,
		// then any "[*...]" prefix before the first ">" is removed.
		String label = con.getModelitemValue(modelId, name, "model/modelitem/@label");

		if(label == null) {
			return null;
		}
		// With no ">" the whole label is kept, so "Name" is returned unchanged.
		label = StringUtils.substringBeforeLast(label, ">");
		if (label.startsWith("[*")) {
			int _ptr = label.indexOf(">");
			if (_ptr > 0) {
				String s = label.substring(0, _ptr);
				if (s.endsWith("]")) {
					label = label.substring(_ptr + 1);

				}
			} else {
				// A bare prefix such as "[*x]>Name" has become "[*x]", which yields an empty
				// layout name.
				if (label.endsWith("]")) {
					label = "";

				}

			}
		}
		return label;
	}

	/**
	 * レイアウト定義をしている項目かの判断。
	 */
	public static final boolean isModelitemDefinedLayout(String modelId, String name,
			ElementContainer con) {
		// True when a ">" remains after any "[*...]" prefix: "Group>Name" and "[*x]>G>N" are true,
		// "[*x]>Name" is false.
		String label = con.getModelitemValue(modelId, name, "model/modelitem/@label");

		if(label == null) {
			return false;
		}
		if (label.contains(">")) {
			if (label.startsWith("[*")) {
				int _ptr = label.indexOf(">");
				if (_ptr > 0) {
					String s = label.substring(0, _ptr);
					if (s.endsWith("]")) {
						label = label.substring(_ptr + 1);
						return label.contains(">");
					}
				} else {
					return false;
				}
			}
			// Reached also when a "[*" label's text before the first ">" does not end with "]", so
			// that text is not treated as a prefix.
			return true;
		}

		return false;
	}


}
