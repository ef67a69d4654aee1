/*
 * Builds the "pagetitle" panel of a generated screen: a Pagetitle holding the title text and, for
 * smartphone models only, navigation links added after it. The title comes from
 * getContentFromUserDefinition, which reads a model attribute chosen by presentation type. When
 * that result is blank, getContentForce builds one from the model description (or its id when the
 * description is blank) plus a suffix for the screen type. addLink picks its links by presentation
 * type and reads settings through the inherited con_. A showcondition of exactly "false" drops a
 * link, and a non-blank one is attached after PUtils.changeButtonControlExpression.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkgroup;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * The bean is registered under the same name as the class, next to the other CreatePanel_*
 * builders.
 */
@Component("CreatePanel_pagetitle")
public class CreatePanel_pagetitle extends BaseConverter implements CreatePanel {

	/**
	 * デフォルトのコンストラクタ。
	 */
	public CreatePanel_pagetitle() {
		super();
	}

	/**
	 * ページタイトルの作成 ページタイトル定義ファイルからも取得できるようにしてあります。
	 */
	@Override
	public Panel create(String modelId, PresentationType ptype, Action action,
			Project project, int num, int copyIndex) {
		// The panel name "pagetitle" matches the PanelType constant of the same name.
		Panel panel = new Panel();
		panel.setName("pagetitle");

		// ユーザ定義
		String content = this.getContentFromUserDefinition(modelId, ptype, project, num);
		// isBlank, not isEmpty, is used here, so a user title made only of whitespace also falls
		// back to the generated one.
		if ( StringUtils.isBlank(content) ) {
			content = this.getContentForce(modelId, ptype, project, num);
		}
		Pagetitle pagetitle = new Pagetitle();
		pagetitle.setContent(content);

		panel.addContent(pagetitle);

		// Only smartphone models get links inside the title panel; other models get a panel whose
		// only content is the Pagetitle.
		if ( Utils.isSmartPhone(modelId, con_) ) {
			this.addLink(modelId, ptype, panel, project); // リンクの生成。
		}

		return panel;
	}


	/**
	 * Appends navigation links for one presentation type. list and calendar get menu, insert and
	 * search links; show gets back, update and previous/next links; insert, copy and update get
	 * send/cancel links; download gets only the menu link. Any other type, such as totalview, adds
	 * nothing.
	 */
	private void addLink(String modelId, PresentationType ptype, Panel panel, Project project) {
		Link result_link;

		final String capid = Utils.getCapid(modelId);

		if (
			   PresentationType.showList == ptype
			|| PresentationType.calendar == ptype
		) {
			// メニューへ戻る
			panel.addContent(getMenuLink());

			// 「登録画面へ」
			String showcondition4insert = Utils.convertProperShowconditionForShow(modelId, con_, "presentation/layout/panel/link/@action=New");
			// Only the exact string "false" suppresses the insert link. A blank value keeps the
			// link with no showcondition, and any other value is turned into its showcondition.
			if ( ! "false".equals( showcondition4insert ) ) {

				result_link = new Link();
				result_link.setAction("New");
				result_link.setType("button");
				StringBuilder forward = new StringBuilder();
				// For example, if getCapid returns "Item" and the model is a wizard whose lowest
				// page number is 1, the forward becomes "insertItemP1"; without a wizard it is
				// "insertItem".
				forward.append("insert").append(capid);
				if(Utils.isWizardModel(modelId, con_)) {
					// WIZARDモデルの場合は最初インデクス番号を付加する
					forward.append("P");
					forward.append(Utils.getMinWizardNumber(modelId, con_));
				}
				result_link.setForward(forward.toString());
				// The project message label is the default. A model-level label for the New link
				// replaces it only when the key exists and its value is not blank.
				String label = PUtils.getProperLabelResource("project/message/@go.insert", "go.insert",
															 con_);
				// 個別にラベル指定があれば優先する。
				if ( con_.existsKeyInModel(modelId, "presentation/layout/panel/link[@action=New]/@label")  ) {
					String insertButtonLabel = con_.getModelValue(modelId, "presentation/layout/panel/link[@action=New]/@label");
					if(StringUtils.isNotBlank(insertButtonLabel)) {
						label = insertButtonLabel;
					}
				}
				result_link.setLabel( label );
				PUtils.setLinkIconClass(result_link, "project/message/@go.insert.iconClass", con_);
				// The permission name and action tie the button to the insert right on this model.
				result_link.setPermname(modelId);
				result_link.setPermactions("insert");
				if ( StringUtils.isNotBlank( showcondition4insert ) ) {
					result_link.setShowcondition( PUtils.changeButtonControlExpression(showcondition4insert, modelId) );
				}
				panel.addContent(result_link); // link-作成画面へのリンク
			}

			// 「条件設定画面へ」
			result_link = new Link();
			result_link.setAction("Search");
			StringBuilder forward = new StringBuilder();
			forward.append("showList").append(capid);
			result_link.setForward(forward.toString());
			result_link.setLabel( PUtils.getProperLabelResource("project/message/@menu.showlist.postfix", "r.project.message.title.condition.defaultValue", con_) );
			panel.addContent(result_link);

		} else if ( PresentationType.show == ptype ) {

			// 「結果画面へ(条件画面へ)」
			result_link = new Link();
			result_link.setType("button");
			result_link.setAction("Send");
			StringBuilder forward = new StringBuilder();
			forward.append("showList").append(capid);
			result_link.setForward(forward.toString());
			// Spaces are removed from the show-list title label before it is used on the back
			// button.
			result_link.setLabel( StringUtil.removeSpace( PUtils.getProperLabelResource("project/message/@title.showlist", "r.project.message.title.showlist.defaultValue", con_) ) );
			result_link.setPermname(modelId);
			result_link.setPermactions("showlist");
			result_link.setLinkClass("button backBtn");
			panel.addContent(result_link);

			// 「更新画面へ」
			result_link = getUpdateLink(modelId, project);
			if (result_link != null) {
				panel.addContent(result_link);
			}

			// 「前の画面へ,次の画面へ」
			Linkgroup linkgroup = getPrevNextLink(modelId);
			// The shown getPrevNextLink never returns null, but it does return an empty group when
			// moving between results is off. The length check keeps such an empty group out of the
			// panel.
			if ( linkgroup != null && linkgroup.getLink().length > 0 ) {
				panel.addContent(linkgroup);
			}

		} else if (
			 PresentationType.insert == ptype
		  || PresentationType.copy == ptype
		  || PresentationType.update == ptype
		) {

			// The copy screen sends as "insert", and only update sends as "update".
			String method = "insert";
			if ( PresentationType.update == ptype ) {
				method = "update";
			}
			List<Link> links = PUtils.getSendCancelLink(modelId, method, con_);
			for(Link insertLink : links) {
				panel.addContent(insertLink);
			}
		} else if ( PresentationType.download == ptype ) {

			// メニューへ戻る
			panel.addContent(getMenuLink());

			/*
			 * ダウンロードの場合は追加リンクなし
			 */
		}
	}


	/**
	 * メニューへ戻るためのリンクを生成します。
	 *
	 * @return リンク
	 */
	private Link getMenuLink() {
		Link result_link = new Link();
		result_link.setType("button");
		result_link.setLinkClass("button backBtn");
		result_link.setAction("Menu");
		result_link.setForward("mobileMenu");
		result_link.setLabel( PUtils.getProperLabelResource("project/message/@title.menu", "r.project.message.title.menu", con_) );
		return result_link;
	}


	/**
	 * 「更新画面へ」へのリンクを生成します。
	 * TODO queryで伝播する内容を設定する必要があります。
	 *
	 * @param modelId モデルID
	 * @param project プロジェクト
	 * @return 「更新画面へ」のリンク
	 */
	protected Link getUpdateLink(String modelId, Project project) {
		// Produces the update link only if the model has an update page and the project still has
		// an update action for this model. An update showcondition of "false" also yields null.
		boolean updatePage;

		updatePage = Utils.isUpdatePage(modelId, con_);

		// 更新画面がない場合、すなわち、actionから更新が除外された場合は、リンクも生成されない。
		boolean hasAction = (null != AppSchemaUtil.getActionByModelIdAndType(project, modelId, "update"));
		// Even when the model is marked as having an update page, removing the update action from
		// the project cancels the link.
		updatePage &= hasAction;
		if (! updatePage) {
			return null;
		}

		// showconditionが"false"の場合はリンクを生成しない。
		String showcondition = Utils.convertProperShowconditionForShow(modelId, con_, "model/@updateForShow");
		if ( "false".equals( showcondition ) ) {
			return null;
		} else {
			// The raw showcondition is passed on, and createUpdateLink normalises it again before
			// attaching it.
			return createUpdateLink(modelId, showcondition);
		}
	}

	/**
	 * 「更新画面へ」へのリンクを生成します。 TODO queryで伝播する内容を設定する必要があります。
	 *
	 * @param modelId
	 *            モデルID
	 * @return 「更新画面へ」のリンク
	 */
	protected Link createUpdateLink(String modelId, String showcondition) {
		Link link = new Link();
		String label = getLabel4UpdateLink(modelId);
		link.setLabel(label);
		link.setAction("Update");
		link.setType("action");
		StringBuilder forward = new StringBuilder();
		forward.append("update");
		forward.append( Utils.getCapid(modelId) );
		if(Utils.isWizardModel(modelId, con_)) {
			// WIZARDモデルの場合は最初インデクス番号を付加する
			forward.append("P");
			forward.append(Utils.getMinWizardNumber(modelId, con_));
		}
		link.setForward(forward.toString());
		link.setPermname(modelId);
		link.setPermactions("update");
		link.setLinkClass("button");

		/**
		 * 【パターン】 更新画面への遷移
		 */
		showcondition = Utils.convertProperShowconditionForShow(showcondition);
		if (StringUtils.isNotBlank(showcondition)) {
			link.setShowcondition( PUtils.changeButtonControlExpression( showcondition, modelId) );
		}
		return link;
	}

	/**
	 * Uses the model's updateForShowLabel when it is not blank; otherwise uses the project message
	 * for the update postfix.
	 */
	protected String getLabel4UpdateLink(String modelId) {
		String label =
			con_.getModelValue(modelId, "model/@updateForShowLabel");
		if ( StringUtils.isBlank(label) ) {
			label = PUtils.getProperLabelResource("project/message/@menu.update.postfix", "r.action.screentype.update", con_);
		}
		return label;
	}


	/**
	 * 前の画面へ、次の画面へ のリンクを生成します。
	 *
	 * @param modelId モデルID
	 * @return 前へ、次へのリンク。無い場合はリンクの要素数が0個。
	 */
	protected Linkgroup getPrevNextLink(String modelId) {
		// Returns a group with the ShowPrev and ShowNext links, or an empty group in two cases:
		// moving between results is not enabled, or its showcondition is "false".
		Linkgroup linkgroup = new Linkgroup();

		if ( ! Utils.isMoveResultForShow(modelId, con_) ) {
			return linkgroup;
		}

		String showcondition =
			Utils.convertProperShowconditionForShow( con_.getModelValue(modelId, "action/@isMoveResultForShow") );

		/**
		 * 【パターン】前・次ボタン無し
		 *
		 */
		if ( "false".equals( showcondition ) ) {
			return linkgroup;
		}

		String prevlabel =
			con_.getModelValue(modelId, "action/@isMoveResultForShowPrevLabel");
		String nextlabel =
			con_.getModelValue(modelId, "action/@isMoveResultForShowNextLabel");

		Link link;
		link = new Link();
		link.setType("action");
		link.setAction("ShowPrev");
		if ( StringUtils.isBlank(prevlabel) ) {
			prevlabel = PUtils.getProperLabelResource("project/message/@movebutton.prev", "button.show.prev", con_);
		}
		link.setLabel(prevlabel);
		PUtils.setLinkIconClass(link, "project/message/@movebutton.prev.iconClass", con_);
		// The link is enabled at runtime by an expression on isShowPrevButton, and the next link
		// uses isShowNextButton the same way.
		link.setEnablecondition("${isShowPrevButton == true}");

		StringBuilder forward = new StringBuilder();
		forward.append("show").append( Utils.getCapid(modelId));
		if(Utils.isWizardModel(modelId, con_)) {
			// WIZARDモデルの場合は最初インデクス番号を付加する
			forward.append("P");
			forward.append(Utils.getMinWizardNumber(modelId, con_));
		}
		// Both links use the same show forward, with the wizard page suffix when the model is a
		// wizard. They differ only by action, label, icon and enable condition.
		link.setForward( forward.toString() );

		if ( StringUtils.isNotBlank(showcondition) ) {
			link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
		}

		linkgroup.addLink(link);

		link = new Link();
		link.setType("action");
		link.setAction("ShowNext");
		if ( StringUtils.isBlank( nextlabel ) ) {
			nextlabel = PUtils.getProperLabelResource("project/message/@movebutton.next", "button.show.next", con_);
		}
		link.setLabel(nextlabel);
		PUtils.setLinkIconClass(link, "project/message/@movebutton.next.iconClass", con_);
		link.setEnablecondition("${isShowNextButton == true}");
		link.setForward( forward.toString() );
		if ( StringUtils.isNotBlank(showcondition) ) {
			link.setShowcondition(PUtils.changeButtonControlExpression(showcondition, modelId));
		}
		linkgroup.addLink(link);
		return linkgroup;
	}


	/**
	 * ユーザ定義からタイトルを生成します。
	 *
	 * @param modelId モデルID
	 * @param ptype 画面タイプ
	 * @param project プロジェクト
	 * @param num 集計ビューの番号、またはリスト画面の種別
	 * @return タイトル文字列
	 */
	private String getContentFromUserDefinition(
		String modelId, PresentationType ptype, Project project, int num
	) {

		// Chooses the model attribute that holds the user title for this screen type and reads it
		// from "model/<attribute>". Confirm screens get a special lookup and can receive a confirm
		// suffix. Types with no branch leave the attribute name null.
		String attrname = null;
		String content = null;
		// 画面タイプごとの属性名
		if (PresentationType.show == ptype ) {

			attrname = "@showPagetitle";
		} else if (PresentationType.calendar == ptype ) {

			attrname = "@calendarPagetitle";
		} else if (PresentationType.totalview == ptype ) {

			attrname = "@totalviewPagetitle";
			// Extra total views use numbered attributes. num 2 reads "@totalviewPagetitle2", while
			// num 0 or 1 reads the plain "@totalviewPagetitle".
			if (num > 1) {
				attrname = attrname + num;
			}
		} else if (PresentationType.updateList == ptype ) {

			attrname = "@updateListPagetitle";
		} else if (PresentationType.reportList == ptype ) {

			attrname = "@reportListPagetitle";
		} else if (PresentationType.showList == ptype ) {

			attrname = "@showlistPagetitle";
		} else if (PresentationType.searchList == ptype || PresentationType.searchListForRefgroup == ptype ) {

			// Search lists share the show-list title attribute.
			attrname = "@showlistPagetitle";
		} else if (PresentationType.update == ptype ) {

			attrname = "@updatePagetitle";
		} else if (PresentationType.insert == ptype ) {

			attrname = "@insertPagetitle";
		} else if (PresentationType.copy == ptype ) {

			attrname = "@copyPagetitle";
		} else if (PresentationType.download == ptype ) {

			attrname = "@csvPagetitle";
		} else if (PresentationType.uploadUpdate == ptype ) {

			attrname = "@uploadupdatePagetitle";
		} else if (PresentationType.confirmInsert == ptype ) {

			// If the confirm attribute exists and is non-empty, its value is already the content.
			// If it exists but is empty, the insert title is used instead. If it is absent, the
			// show title is used and later gets the confirm suffix.
			attrname = "@showPagetitle";
			if ( con_.existsKeyInModel(modelId, "model/@insertConfirmPagetitle" ) ) {
				attrname = "@insertConfirmPagetitle";
				content = con_.getModelValue(modelId, "model/@insertConfirmPagetitle");
				if( StringUtils.isEmpty(content) ) {
					attrname = "@insertPagetitle";
				}
			}
		} else if (PresentationType.confirmUpdate == ptype ) {

			attrname = "@showPagetitle";
			if ( con_.existsKeyInModel(modelId, "model/@updateConfirmPagetitle" ) ) {
				attrname = "@updateConfirmPagetitle";
				content = con_.getModelValue(modelId, "model/@updateConfirmPagetitle");
				if( StringUtils.isEmpty(content) ) {
					attrname = "@updatePagetitle";
				}
			}
		}
		// Content already read from a confirm attribute is kept. Otherwise the attribute chosen
		// above is read from the model.
		content = StringUtils.isEmpty(content) ? con_.getModelValue(modelId, "model/" + attrname) : content;
		
		// The suffix is added only when a confirm screen fell back to the show title. For example,
		// a show title "Item Detail" becomes "Item Detail" plus a space and the update-confirm
		// button label.
		if(StringUtils.isNotBlank(content) && 
				PresentationType.confirmUpdate == ptype && attrname.equals("@showPagetitle")){
			content += " " + PUtils.getProperLabelResource("project/message/@button.update.confirm", "button.update.confirm", con_);
		}else if(StringUtils.isNotBlank(content) && 
				PresentationType.confirmInsert == ptype && attrname.equals("@showPagetitle")){
			content += " " + PUtils.getProperLabelResource("project/message/@button.insert.confirm", "button.insert.confirm", con_);
		}

		return content;
	}

	/**
	 * タイトルを強制的に生成します。
	 *
	 * @param modelId モデルID
	 * @param ptype 画面タイプ
	 * @param project プロジェクト
	 * @param num 集計ビューの番号、またはリスト画面の種別
	 * @return タイトル文字列
	 */
	private String getContentForce(
		String modelId, PresentationType ptype, Project project, int num
	) {
		// Starts from the model description, or the model id when the description is blank, and
		// then appends a suffix from the project messages chosen by screen type.
		String desc = con_.getModelValue(modelId, "model/@description");
		if ( StringUtils.isBlank(desc) ) {
			desc = con_.getModelValue(modelId, "model/@id");
		}

		// 画面タイプごとの接尾辞
		if (PresentationType.show == ptype ) {

			desc = Utils.addPostfixString(
				desc,
				PUtils.getProperLabelResource("project/message/@title.show", "title.show", con_)
			);
		} else if (PresentationType.calendar == ptype ) {

			desc = Utils.addPostfixString(
				desc,
				PUtils.getProperLabelResource("project/message/@title.calendarview", "title.calendarview", con_)
			);
		} else if (PresentationType.totalview == ptype ) {

			desc = Utils.addPostfixString(
				desc,
				PUtils.getProperLabelResource("project/message/@title.totalview", "title.totalview", con_)
			);
			if (num > 1) {
				// A total view numbered above 1 gets its number in parentheses. For example, num 3
				// turns "X" plus the total view suffix into that text followed by "(3)".
				desc = desc + "(" + num + ")";
			}
		} else if (PresentationType.updateList == ptype ) {

			desc = Utils.addPostfixString(
				desc,
				PUtils.getProperLabelResource("project/message/@title.updatelist", "title.updatelist", con_)
			);
		} else if (PresentationType.reportList == ptype ) {

			desc = Utils.addPostfixString(
				desc,
				PUtils.getProperLabelResource("project/message/@title.report", "title.report", con_)
			);
		} else if (PresentationType.showList == ptype
		|| PresentationType.searchList == ptype || PresentationType.searchList == ptype
		|| PresentationType.searchListForRefgroup == ptype
			) {

			// In one-screen list mode, the suffix depends on whether a condition model exists.
			// Otherwise num decides: BPresentation.SHOWLIST_RESULT gets the show-list suffix, and
			// any other value gets the condition suffix.
			if( Utils.isPresentationShowListOneScreen(modelId, con_) ) {
				boolean hasConditionModel = Utils.hasConditionModel(modelId, con_);
				if(! hasConditionModel ) {
					desc = Utils.addPostfixString(
							desc,
							PUtils.getProperLabelResource("project/message/@title.showlist", "title.showlist", con_)
						);
				} else {
					desc = Utils.addPostfixString(
							desc,
							PUtils.getProperLabelResource("project/message/@title.condition", "title.condition", con_)
						);
				}
			} else {
				if(num != BPresentation.SHOWLIST_RESULT) {
					desc = Utils.addPostfixString(
							desc,
							PUtils.getProperLabelResource("project/message/@title.condition", "title.condition", con_)
						);
				} else {
					desc = Utils.addPostfixString(
							desc,
							PUtils.getProperLabelResource("project/message/@title.showlist", "title.showlist", con_)
						);
				}
			}
		} else if (PresentationType.update == ptype ) {

			desc = Utils.addPostfixString(
				desc,
				PUtils.getProperLabelResource("project/message/@title.update", "title.update", con_)
			);
		} else if (PresentationType.insert == ptype ) {

			desc = Utils.addPostfixString(
				desc,
				PUtils.getProperLabelResource("project/message/@title.insert", "title.insert", con_)
			);
		} else if (PresentationType.copy == ptype ) {

			desc = Utils.addPostfixString(
				desc,
				PUtils.getProperLabelResource("project/message/@title.copyinsert", "title.copyinsert", con_)
			);
		} else if (PresentationType.download == ptype ) {

			desc = Utils.addPostfixString(
				desc,
				PUtils.getProperLabelResource("project/message/@title.download", "title.download", con_)
			);
		} else if (PresentationType.uploadUpdate == ptype ) {
			desc = Utils.addPostfixString(
				desc,
				PUtils.getProperLabelResource("project/message/@title.uploadupdate", "title.uploadupdate", con_)
			);
		} else if(PresentationType.showListGeneration == ptype) {
			// The message path is empty here, so the label comes from the
			// "title.showlist.generation" resource key.
			desc = Utils.addPostfixString(
					desc,
					PUtils.getProperLabelResource("", "title.showlist.generation", con_)
				);
		} else if (PresentationType.confirmInsert == ptype ) {

			desc = Utils.addPostfixString(
				desc,
				PUtils.getProperLabelResource("project/message/@button.insert.confirm", "button.insert.confirm", con_)
			);
		} else if (PresentationType.confirmUpdate == ptype ) {

			desc = Utils.addPostfixString(
				desc,
				PUtils.getProperLabelResource("project/message/@button.update.confirm", "button.update.confirm", con_)
			);
		}

		// Types with no branch, such as printScreen, return the description or id with no suffix.
		return desc;
	}

}
