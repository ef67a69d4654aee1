/*
 * Builds the body of an insert screen that has a confirmation step, reusing the show-body flow
 * inherited from CreatePanel_body_show and overriding its hooks. setShowBody_step1 adds a
 * confirmation text. setLinksForShow adds a Send link and a BackInsert link copied from it. The
 * four key getters feed the text step and are overridden by the update variant, so that variant
 * shares this text logic.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 確認付き登録出力
 *
 */
@Component("CreatePanel_body_confirmInsert")
public class CreatePanel_body_confirmInsert extends CreatePanel_body_show {

	protected String getMessageKey() {
		return "presentation/panel/@name=bodyForConfirmInsert";
	}

	protected String getProjectResourceKey() {
		return "project/message/@message.insert.confirm";
	}

	protected String getMessageDefaultResourceKey() {
		return "message.insert.confirm";
	}

	protected String getMessageStyle() {
		return "presentation/panel/displaytext/@styleForConfirmInsert";
	}

	@Override
	protected void setShowBody_step1(String modelId, String method, int number, ElementContainer con, Panel panel,
	    Project project) {
		// 確認ページへの遷移表示
		// 確認テキストを出力
		Displaytext dtext = DisplaytextFactory.createDisplaytext(modelId);

		// 指定テキスト 有り
		String msg = con.getModelValue(modelId, getMessageKey());
		// The model's own text wins. Otherwise the project-level message is used, with the
		// built-in resource key as the last fallback.
		if (StringUtils.isBlank(msg)) {
			// デフォルトテキスト出力(メッセージプロパティから取得)
			msg = PUtils.getProperLabelResource(getProjectResourceKey(), getMessageDefaultResourceKey(), con);
		}
		// メッセージ出力
		dtext.setContent(msg);

		String style = con.getModelValue(modelId, getMessageStyle());
		// An explicit style replaces the default "confirm" value class, so only one of the two is
		// set.
		if (StringUtils.isNotBlank(style)) {
			// 指定有り
			dtext.setStyle(style);
		} else {
			// 指定無し
			dtext.setValueClass("confirm");
		}
		panel.addContent(dtext);
	}

	@Override
	protected void setLinksForShow(String modelId, int number, ElementContainer con, Displaymodel displaymodel,
	    Project project, String position) {
		// Insertリンクを生成
		Link insertLink = createInsertLink(modelId, null, con, displaymodel, project);
		// The link submits through Send and carries the preserved participants id as a hidden
		// value.
		insertLink.setAction("Send");
		// participantsにより、返信先を指定する
		insertLink.setHidden("participants_id:#preserved_participants_id#");
		displaymodel.addContent(insertLink);

		Link cancelLink = null;
		try {
			// The cancel link starts as a copy of the insert link rebuilt from its document. clone
			// is the fallback when building that document fails.
			cancelLink = new Link(insertLink.makeDocument());
		} catch (ParserConfigurationException e) {
			cancelLink = (Link) insertLink.clone();
		}

		String label = PUtils.getProperLabelResource("project/message/@go.backinsert", "go.backinsert", con);

		// Linkのcancelボタンへ設定する情報
		cancelLink.setAction("BackInsert");
		cancelLink.setLabel(label);
		// Linkのcancelボタンに設定するアイコンクラス名
		PUtils.setLinkIconClass(cancelLink, "project/message/@go.backinsert.iconClass", con);
		// Clearing hidden drops the participants value copied from the insert link, so going back
		// submits nothing extra.
		cancelLink.setHidden(null);
		// Only the insert cancel link sets useScreenId; the update variant does not.
		cancelLink.setUseScreenId(true);
		displaymodel.addContent(cancelLink);

		displaymodel.setType("show");
	}

	@Override
	protected String getLabel4InsertLink(String modelId, ElementContainer con) {
		// Hook override: the insert link's label comes from the go.confirminsert message, project
		// value first, then the resource key.
		return PUtils.getProperLabelResource("project/message/@go.confirminsert", "go.confirminsert", con);
	}

	@Override
	protected String getIconClass4InsertLink(ElementContainer con) {
		return con.getProjectValue("project/message/@go.confirminsert.iconClass");
	}

	@Override
	protected boolean isShowWizardButton() {
		// The confirmation screen shows no wizard button.
		return false;
	}
}
