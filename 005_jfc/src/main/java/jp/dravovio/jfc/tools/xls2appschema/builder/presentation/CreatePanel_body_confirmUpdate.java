/*
 * Update counterpart of the confirmed insert body. It inherits the confirmation text step and
 * swaps in update message keys, an update style key, and update link labels and icons. Its link
 * builder mirrors the insert one, with an Update link sent through Send and a BackUpdate cancel
 * link copied from it.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;

import org.springframework.stereotype.Component;

/**
 * 確認付き更新出力
 *
 */
@Component("CreatePanel_body_confirmUpdate")
public class CreatePanel_body_confirmUpdate extends CreatePanel_body_confirmInsert {

	@Override
	protected String getMessageKey() {
		return "presentation/panel/@name=bodyForConfirmUpdate";
	}

	@Override
	protected String getProjectResourceKey() {
		return "project/message/@message.update.confirm";
	}

	@Override
	protected String getMessageDefaultResourceKey() {
		return "message.update.confirm";
	}

	@Override
	protected String getMessageStyle() {
		return "presentation/panel/displaytext/@styleForConfirmUpdate";
	}

	@Override
	protected void setLinksForShow(String modelId, int number, ElementContainer con, Displaymodel displaymodel,
	    Project project, String position) {
		// Updateリンクを生成
		Link updateLink = createUpdateLink(modelId, number, null, con, displaymodel, project);
		updateLink.setAction("Send");
		// participantsにより、返信先を指定する
		updateLink.setHidden("participants_id:#preserved_participants_id#");
		displaymodel.addContent(updateLink);

		Link cancelLink = null;
		try {
			// The copy is rebuilt from the update link's document, with clone as the fallback when
			// the document cannot be built.
			cancelLink = new Link(updateLink.makeDocument());
		} catch (ParserConfigurationException e) {
			cancelLink = (Link) updateLink.clone();
		}

		String label = PUtils.getProperLabelResource("project/message/@go.backupdate", "go.backupdate", con);
		cancelLink.setAction("BackUpdate");
		cancelLink.setLabel(label);
		// Linkのcancelボタンに設定するアイコンクラス名
		PUtils.setLinkIconClass(cancelLink, "project/message/@go.backupdate.iconClass", con);
		// The copied hidden participants value is removed, and useScreenId is not set here.
		cancelLink.setHidden(null);
		displaymodel.addContent(cancelLink);

		// The display model is typed show, so the update form is rendered as read-only
		// confirmation.
		displaymodel.setType("show");
	}

	@Override
	protected String getLabel4UpdateLink(String modelId, ElementContainer con) {
		// Hook override giving the update link the go.confirmupdate label, project value first,
		// then the resource key.
		return PUtils.getProperLabelResource("project/message/@go.confirmupdate", "go.confirmupdate", con);
	}

	@Override
	protected String getIconClass4UpdateLink(ElementContainer con) {
		return con.getProjectValue("project/message/@go.confirmupdate.iconClass");
	}
}
