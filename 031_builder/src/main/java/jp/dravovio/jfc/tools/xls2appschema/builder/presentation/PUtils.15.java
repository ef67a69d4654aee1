package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers that append Link and Linkgroup entries to a Displaymodel from model definition
 * values. Labels fall back to message resources when the model leaves them blank.
 */
public class PUtils {
	
	private static final ResourceManager ropt = 
			ResourceManager.getInstance("options");
	
	
	/**
	 * リストを表示する場合の共通項目設定<br>
	 * システムのルールとして各種Displaymodelにある、以下の設定を行います。
	 * <ul>
	 * <li>更新時の各種リンクを設定します。
	 * <li>permname、permactionsを設定します。
	 * <li>全印刷ボタンを設定します。
	 * <li>ユーザー定義したボタンを設定します。
	 * <li>選択可能フラグを設定します。
	 * </ul>
	 * 
	 * @param modelId モデルID
	 * @param con エレメントコンテナ
	 * @param idreftype 一覧表示の場合は "showList"、
	 * 					更新一覧からの遷移の場合は "updateList"、
	 * 					更新リストが親画面の場合は "updateListInParent"
	 * @param displaymodel 設定対象のdisplaymodel
	 * @param isSearchListForRefgroup 参照グループで使用されるのSearchListの場合trueを指定
	 */
	public static void setLinksForShowList(String modelId, ElementContainer con, String idreftype, int minwizard, Displaymodel displaymodel,
			boolean isSearchListForRefgroup, String showListDisplayType){
		// Move buttons are added first. Content is appended in call order, so every later
		// addContent places its button after them.
		addMoveButtonToDisplaymodel(modelId, con, idreftype, displaymodel, isSearchListForRefgroup, showListDisplayType);
		
		// 更新リストである場合
		if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
			String showcondition = null;
			// Definitions older than "6.5.Update09" read the raw attribute through
			// convertProperShowcondition. Newer ones go through convertProperShowconditionForShow,
			// so both branches must stay in step when keys change.
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
				//変更前の挙動が利用されている場合はver1の場合の動作を適用
				showcondition = Utils.convertProperShowcondition(
					con.getModelValue(modelId, "presentation[@idref=updatelist]/link[@action=\"Send\"]/@showcondition"));
			} else {
				//変更後の挙動が利用されている場合はver2の場合の動作を適用
				showcondition = Utils.convertProperShowconditionForShow(modelId, con, 
					"presentation[@idref=updatelist]/link[@action=\"Send\"]/@showcondition");
			}
			// A showcondition of exactly "false" drops the button entirely. A null or blank value
			// keeps the button with no condition. Any other value is passed through
			// changeButtonControlExpression.
			if (! "false".equals(showcondition)) {
				Link link = new Link();
				String label = con.getModelValue(modelId, "presentation[@idref=updatelist]/link[@action=\"Send\"]/@label");
				if (StringUtils.isBlank(label)) {
					label = getProperLabelResource("project/message/@button.updatelist.save", "button.updatelist.save", con);
				}
				link.setLabel(label);

				setLinkIconClass(link, "project/message/@button.updatelist.save.iconClass", con);

				if (StringUtils.isNotBlank(showcondition)) {
					link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
				}
				link.setAction("ULExecute");
		
				link.setType("action");
				displaymodel.addContent(link);
			}
			
			showcondition = null;
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
				//変更前の挙動が利用されている場合はver1の場合の動作を適用
				showcondition = Utils.convertProperShowcondition(
					con.getModelValue(modelId, "presentation[@idref=updatelist]/link[@action=\"Cancel\"]/@showcondition"));
			} else {
				//変更後の挙動が利用されている場合はver2の場合の動作を適用
				showcondition = Utils.convertProperShowconditionForShow(modelId, con, 
					"presentation[@idref=updatelist]/link[@action=\"Cancel\"]/@showcondition");
			}
			if (! "false".equals(showcondition)) {
				Link link = new Link();
				String cancelLabel = con.getModelValue(modelId, "presentation[@idref=updatelist]/link[@action=\"Cancel\"]/@label");
				if (StringUtils.isBlank(cancelLabel)) {
					cancelLabel = getProperLabelResource("project/message/@button.updatelist.cancel", "button.updatelist.cancel", con);
				}
				link.setLabel(cancelLabel);

				setLinkIconClass(link, "project/message/@button.updatelist.cancel.iconClass", con);

				if (StringUtils.isNotBlank(showcondition)) {
					link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
				}
				// Cancel always asks for confirmation with the resource message.
				link.setConfirm(getProperLabelResource("project/message/@message.updatelist.cancel", "message.updatelist.cancel", con));
				link.setAction("ULCancel");
		
				link.setType("action");
				displaymodel.addContent(link);
			}
			
			// ユーザー定義ボタンを追加する
			if ("updateList".equals(idreftype) || "updateListInParent".equals(idreftype)) {
				// The action type for user-defined buttons comes from the "options" resource.
				Link olinks[] = getOriginalButton(con, modelId, ropt.getValue("OPTION_action_userDefinedButton1_actiontype_7_value"), null) ;
				if (olinks.length > 0) {
					for(Link olink : olinks){
						// The target id is the displaymodel's own idref when non-blank, otherwise
						// modelId, passed through getStoreModelId.
						olink.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
						displaymodel.addContent(olink);
					}
				}
			}
		}
		

		// 一覧表示の場合のみ一括削除ボタンを設定する
		if (Utils.isSelectable(modelId, con) &&  "showList".equals(idreftype)){
			String showcondition4selectable = Utils.convertProperShowconditionForShow(modelId, con, "model/@selectable");

			Link link = new Link();
			link.setConfirm(getProperLabelResource("project/message/@message.alldelete.confirm", "message.alldelete.confirm", con));
			link.setOnlyOne(true);
			link.setType("action");

			String label = getProperLabelResource("project/message/@button.alldelete", "button.alldelete", con);
			// The model label wins only when the key exists and the value is non-blank. Otherwise
			// the resource label stays.
			if (con.existsKeyInModel(modelId, "presentation/layout/panel/link[@action=DeleteAll]/@label")) {
				String printListButtonLabel = con.getModelValue(modelId, "presentation/layout/panel/link[@action=DeleteAll]/@label");
				if (StringUtils.isNotBlank(printListButtonLabel)) {
					label = printListButtonLabel;
				}
			}
			link.setLabel(label);

			setLinkIconClass(link, "project/message/@button.alldelete.iconClass", con);

			link.setAction("DeleteAll");
			link.setPermname(modelId);
			link.setPermactions("delete");
			link.setShowflag("jfc_needsCheckboxFlag_deleteAll");
			if (StringUtils.isNotBlank(showcondition4selectable)) {
				link.setShowcondition(changeButtonControlExpression(showcondition4selectable, modelId));
			}
			displaymodel.addContent(link);
		}

		// 一覧表示の場合のみ設定する
		if (Utils.isSendmail(modelId, con, "show") && Utils.isSendmail(modelId, con, "all") && "showList".equals(idreftype)) {
			String showcondition = null;
			if(Utils.isBeforeDefFileVersion(con.getWagbyDefFileVersion(modelId),"6.5.Update09")){
				//変更前の挙動が利用されている場合はver1の場合の動作を適用
				showcondition = Utils.convertProperShowcondition(
					con.getModelValue(modelId, "model/sendmail/show/link/@showcondition"));
			} else {
				//変更後の挙動が利用されている場合はver2の場合の動作を適用
				//メール一括送信ボタンはmodel/sendmail/show/@sendも参照する
				boolean isSendmail4Show = Utils.isSelectedValue(con.getModelValue(modelId, "model/sendmail/show/@send"));
				// In the newer path, an unchecked model/sendmail/show/@send forces "false", so no
				// send-all button is built whatever the link settings say.
				if(!isSendmail4Show){
					showcondition = "false";
				} else {
					showcondition = Utils.convertProperShowconditionForShow(modelId, con, 
						"presentation/layout/panel/link/@action=SendMailAll");
				}
			}
			if (! "false".equals(showcondition)) {
				Link link = new Link();
				link.setConfirm(getProperLabelResource("project/message/@message.sendmailall.confirm", "message.sendmailall.confirm", con));
				link.setOnlyOne(true);
				link.setType("action");

			    String label = getProperLabelResource("project/message/@button.sendmailall", "button.sendmailall", con);
				if (con.existsKeyInModel(modelId, "presentation/layout/panel/link[@action=SendMailAll]/@label")) {
					String printListButtonLabel = con.getModelValue(modelId, "presentation/layout/panel/link[@action=SendMailAll]/@label");
					if (StringUtils.isNotBlank(printListButtonLabel)) {
						label = printListButtonLabel;
					}
				}
				link.setLabel(label);

				setLinkIconClass(link, "project/message/@button.sendmailall.iconClass", con);

				link.setAction("SendMailAll");
				if (StringUtils.isNotBlank(showcondition)) {
					link.setShowcondition(changeButtonControlExpression(showcondition, modelId));
				}
				link.setShowflag("jfc_needsCheckboxFlag_sendMailAll");

				displaymodel.addContent(link);
			}
		}

		// 一覧表示の場合のみ設定する
		if (Utils.isPrintlayoutType(modelId, con, "show") && Utils.isPrintAll(modelId, con) && "showList".equals(idreftype)) {
			String showcondition4printAll = Utils.convertProperShowconditionForShow(modelId, con
				, "presentation/layout/panel/link/@action=PrintAll");

			Link link = new Link();
			link.setPermactions("select");
			link.setPermname(modelId);
			// Example: modelId "order" gives "order/order_printAll.jsp".
			StringBuilder sb_selctwindow = new StringBuilder();
			sb_selctwindow.append(modelId);
			sb_selctwindow.append("/");
			sb_selctwindow.append(modelId);
			sb_selctwindow.append("_printAll.jsp");
			link.setSelectwindow(sb_selctwindow.toString());
			link.setOnlyOne(true);
			link.setType("action");

			String label = getProperLabelResource("project/message/@button.printall", "button.printall", con);
			if (con.existsKeyInModel(modelId, "presentation/layout/panel/link[@action=PrintAll]/@label")) {
				String printListButtonLabel = con.getModelValue(modelId, "presentation/layout/panel/link[@action=PrintAll]/@label");
				if (StringUtils.isNotBlank(printListButtonLabel)) {
					label = printListButtonLabel;
				}
			}
			link.setLabel(label);

			setLinkIconClass(link, "project/message/@button.printall.iconClass", con);

			link.setAction("PrintAll");
			if (StringUtils.isNotBlank(showcondition4printAll)) {
				link.setShowcondition(changeButtonControlExpression(showcondition4printAll, modelId));
			}

			displaymodel.addContent(link);
		}

		if ("showList".equals(idreftype)) {
			addUpdateAllButtons(modelId, con, displaymodel);
		}

		if(Utils.isPrintListScreenPage(modelId, con) &&  "showList".equals(idreftype)) {
			String showcondition4printListScreen = Utils.convertProperShowconditionForShow(modelId, con
				, "action/@printListScreen");

			Link link = new Link();

			link.setType("button");

			String label = getProperLabelResource("project/message/@button.show_as_printimage", "button.show_as_printimage", con);
			if (con.existsKeyInModel(modelId, "action/@printListScreenLabel")) {
				String printListButtonLabel = con.getModelValue(modelId, "action/@printListScreenLabel");
				if (StringUtils.isNotBlank(printListButtonLabel)) {
					label = printListButtonLabel;
				}
			}
			link.setLabel(label);

			setLinkIconClass(link, "project/message/@button.show_as_printimage.iconClass", con);

			link.setAction("JFCPrintScreen");
			link.setTarget("_blank");
			if (StringUtils.isNotBlank(showcondition4printListScreen)) {
				link.setShowcondition(changeButtonControlExpression(showcondition4printListScreen, modelId));
			}

			displaymodel.addContent(link);
		}

		// 一覧の場合、定義の内容からボタンを作る
		if ("showList".equals(idreftype)) {
			Link olinks[] = getOriginalButton(con, modelId, ropt.getValue("OPTION_action_userDefinedButton1_actiontype_8_value"), "showList") ;
			if (olinks.length > 0) {
				int suffix = 0;
				for(Link olink : olinks){
					// Idref, forward and header from the definition are cleared for these list
					// buttons before list-specific type, onlyOne and showflag are applied.
					olink.setIdref(null);
					olink.setForward(null);
					olink.setHeader(null);

					olink.setOnlyOne(true);
					olink.setType("action");
					// 2つ目以降のボタンには "_番号" を付けたフラグ名を使う
					olink.setShowflag("jfc_needsCheckboxFlag" + (suffix > 0 ? "_" + String.valueOf(suffix) : ""));

					String showcondition = olink.getShowcondition();
					if (StringUtils.isNotBlank(showcondition)) {
						olink.setShowcondition(changeButtonControlExpression(showcondition, modelId));
					}

					displaymodel.addContent(olink);
					suffix++;
				}
			}
		}
	}

	/**
	 * 一覧のすべて更新系のAppスキーマのButtonのリストを出力する。
	 * @param modelId モデルID
	 * @param con エレメントコンテナ
	 * @param displaymodel 設定対象のdisplaymodel
	 */
	protected static void addUpdateAllButtons(String modelId, ElementContainer con,
			Displaymodel displaymodel) {
		String buttonRepositoryKey = "presentation/layout/panel/link/@action=UpdateAll";
		String labelRepositoryKey = "presentation/layout/panel/link[@action=UpdateAll]/@label";

		List<Link> links = new ArrayList<Link>();
		links.add(getUpdateAllButton(modelId, buttonRepositoryKey, labelRepositoryKey, con));
		// Slots 2 to 20 inclusive, 20 buttons in all. Undefined or disabled slots are added as
		// null so the list keeps slot order; the loops below skip them.
		for (int i=2; i <= 20; i++) {
			buttonRepositoryKey = "presentation/layout/panel/link/@action=UpdateAll" + i;
			labelRepositoryKey = "presentation/layout/panel/link[@action=UpdateAll]/@label" + i;
			links.add(getUpdateAllButton(modelId, buttonRepositoryKey, labelRepositoryKey, con));
		}

		// When the pack option is selected, all existing update-all buttons go into one Linkgroup,
		// each marked packed. Otherwise they are added one by one.
		if (Utils.isSelectedValue(con.getModelValue(modelId, "presentation/layout/panel/link/packUpdateAllButtons"))) { //「まとめて表示する」にチェック
			Linkgroup linkgroup = new Linkgroup();
			linkgroup.setPackLinks(true);
			String label = con.getModelValue(modelId, "presentation/layout/panel/link/packUpdateAllButtons/@label");
			if (StringUtils.isBlank(label)) {
				label = getProperLabelResource("project/message/@button.updateall", "button.updateall", con);
			}
			linkgroup.setLabel(label);

			boolean isLinkExists = false;
			for (Link link : links) {
				if (link == null) {
					continue;
				}
				link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
				link.setPacked(true);
				linkgroup.addLink(link);
				isLinkExists = true;
			}
			// A packed group is added only if at least one button exists, so no empty group is
			// ever emitted.
			if (isLinkExists) {
				displaymodel.addContent(linkgroup);
			}
		} else {
			for (Link link : links) {
				if (link == null) {
					continue;
				}
				link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
				displaymodel.addContent(link);
			}
		}
	}

	/**
	 * Builds one update-all button, or returns null when the key is absent or Utils.isUpdateAll
	 * rejects it. Callers must skip nulls.
	 */
	protected static Link getUpdateAllButton(String modelId,
			String buttonRepositoryKey, String labelRepositoryKey, ElementContainer con) {
		if (con.existsKeyInModel(modelId, buttonRepositoryKey)
			&& Utils.isUpdateAll(modelId, buttonRepositoryKey, con)) {
			Link link = new Link();
			link.setConfirm(getProperLabelResource("project/message/@message.updateall.confirm", "message.updateall.confirm", con));
			link.setOnlyOne(true);
			link.setType("action");

			// Suffix is whatever follows the base key. For the first button it is "" (action
			// "UpdateAll", showflag "jfc_needsCheckboxFlag"). For the key ending "UpdateAll3" it
			// is "3" (action "UpdateAll3", showflag "jfc_needsCheckboxFlag3"), so action and flag
			// stay paired per slot.
			String suffix = buttonRepositoryKey.substring("presentation/layout/panel/link/@action=UpdateAll".length());

			String label = getProperLabelResource("project/message/@button.updateall", "button.updateall", con);
			if (con.existsKeyInModel(modelId, labelRepositoryKey)) {
				String buttonLabel = con.getModelValue(modelId, labelRepositoryKey);
				if (StringUtils.isNotBlank(buttonLabel)) {
					label = buttonLabel;
				}
			}
			link.setLabel(label);

			setLinkIconClass(link, "project/message/@button.updateall.iconClass", con);

			link.setAction("UpdateAll" + suffix);
			link.setPermname(modelId);
			link.setPermactions("update");
			String showcondition4updateAll = Utils.convertProperShowconditionForShow(modelId, con, buttonRepositoryKey);
			if (StringUtils.isNotBlank(showcondition4updateAll)) {
				link.setShowcondition(changeButtonControlExpression(showcondition4updateAll, modelId));
			}
			link.setShowflag("jfc_needsCheckboxFlag" + suffix);

			return link;
		} else {
			return null;
		}
	}

	/**
	 * 入力ウィザード型、登録画面、編集画面で共通項目を設定します。<br>
	 * システムのルールとして各種Displaymodelにある、以下の設定を行います。
	 * <ul>
	 * <li>確定ボタン、取消しボタンを設定します。
	 * </ul>
	 * 
	 * @param modelId モデルID
	 * @param method 画面の種類 insert插入、edit编辑、update更新
	 * @param num 入力ウィザードのステップ数（最小構成の場合は0）
	 * @param con エレメントコンテナ
	 * @param displaymodel 設定対象ののdisplaymodel
	 */
	public static void setLinksForInsertUpdateEditCancel(String modelId, String method, int num, ElementContainer con, Displaymodel displaymodel) {
		setSendCancelLink(modelId, method, num, con, displaymodel);
		
		// Previous and next links are added only on the update screen, and only when
		// isMoveResultForUpdate is selected.
		if ("update".equals(method)) {
			if (Utils.isSelectedValue(con.getModelValue(modelId, "action/@isMoveResultForUpdate"))) {
				for (Link link : getLinkPrevNextForUpdate(modelId, con)) {
					link.setIdref(AppSchemaUtil.getStoreModelId(StringUtils.defaultIfBlank(displaymodel.getIdref(), modelId)));
					displaymodel.addContent(link);
				}
			}
		}
	}
	

	/**
	 * AppSchemaのpresentation/displayitem/@tips を設定します。
	 * @param modelId modelId
	 * @param name item名
	 * @param wizNum 入力ウィザードのステップ数（最小構成の場合は0）
	 * @param con ElementContainer
	 * @param type 画面の種類（insert,edit,update,show,search,updateList,updateListInParent）
	 * @param displayitem tipsを設定するdisplayitem
	 */
	public static void setTips(String modelId, String name, int wizNum, ElementContainer con, String type, Displayitem displayitem) {
		String detailType = Utils.getDetailType(modelId, name, con);
		String appschemaType = Utils.convertDetailType2AppSchemaType(detailType);

		if ("date".equals(appschemaType) || "dateTime".equals(appschemaType) || "time".equals(appschemaType)) {
			// Example: for type "update" the key becomes
			// "presentation/displayitem/@autotipsForUpdate". Insert, edit and list types use the
			// bare key.
			StringBuffer key = new StringBuffer();
			key.append("presentation/displayitem/@autotips");
			if ("update".equals(type)) {
				key.append("ForUpdate");
			} else if ("search".equals(type)) {
				key.append("ForSearch");
			} else if ("show".equals(type)) {
				key.append("ForShow");
			}

			// Date, dateTime and time items whose autotips flag is not selected return here and
			// get no tips at all, not even explicit ones.
			if (! Utils.isSelectedValue(con.getModelitemValue(modelId, name, key.toString()))) {
				return;
			}
		}

		String helpType;
		// Update lists share the help text of the update screen.
		if ("updateList".equals(type) || "updateListInParent".equals(type)) {
			helpType = "update";
		} else {
			helpType = type;
		}

		String tips = Utils.getDisplayitemTips(modelId, name, con, helpType);
		if (StringUtils.isNotBlank(tips)) {
			displayitem.setTips(tips);

		// 自動で設定される場合
		} else if (Utils.isAutoTips(modelId, name, con, type)) {
			// Read-only items on insert and update screens get no automatic tip.
			if (("update".equals(type) || "insert".equals(type))
					&& Utils.isReadonlyForEdit(modelId, name, type, wizNum, con)) {
				return;
			}
			if (("updateList".equals(type) || "updateListInParent".equals(type))
					&& Utils.isReadonlyUpdateList(modelId, name, con)) {
				return;
			}

			String format = con.getModelitemValue(modelId, name, "model/modelitem/format");

			// Dates picked from a select input or shown read-only for print get no format tip.
			if (("date".equals(appschemaType) || "dateTime".equals(appschemaType))
					&& (Utils.isSelectInput(modelId, name, con) || Utils.isReadonlyForPrint(modelId, name, type, con))) {
				// なにもしない
			} else if ("date".equals(appschemaType) || "dateTime".equals(appschemaType)) {
				tips = getProperLabelResource("project/message/@tips.formatdate", "tips.formatdate", con);
			} else if ("time".equals(appschemaType)
					&& !Utils.isReadonlyForPrint(modelId, name, type, con)
					&& !(Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly")))
					&& ("hh:mm".equals(format) || "hh:mm:ss".equals(format) || StringUtils.isBlank(format))) {
				tips = getProperLabelResource("project/message/@tips.formattime", "tips.formattime", con);
			} else if (Utils.isDetailType(modelId, name, con, "zipcode")) {
				if (!Utils.isReadonlyForPrint(modelId, name, type, con)) {
					String addressfield = con.getModelitemValue(modelId, name, "model/modelitem/zipcodeinfo/@addressfield");
					if (StringUtils.isNotBlank(addressfield)) {
						String ztype = con.getModelitemValue(modelId, name, "model/modelitem/zipcodeinfo/@type");
						String anormVersion = con.getProjectValue("project/customize/@anormversion");
						// The classic zipcode type always gets the tip. Other types get it only
						// when the project has a non-empty anormversion.
						if (StringUtils.isNotBlank(ztype) && "classic".equals(ztype)) {
							tips = getProperLabelResource("project/message/@tips.anorm", "tips.anorm", con);
						} else {
							if (StringUtils.isNotEmpty(anormVersion)) {
								tips = getProperLabelResource("project/message/@tips.anorm", "tips.anorm", con);
							}
						}
					}
				}
			}

			if (StringUtils.isNotBlank(tips)) {
				displayitem.setTips(tips);
			}
		}
	}

}
