/*
 * Builds the updateList panel by reading whether the model's updatelist condition option is
 * selected and handing the panel to PUtils.setShowListBody with type "updateList", which fills the
 * list body. The raw option value and the resulting flag are logged at debug level.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * updateList用パネルを作成するクラス。
 * 
 * <div color='red'>このクラスはユーザーが修正しないでください</div>
 * 
 */
@Component("CreatePanel_body_updateList")
public class CreatePanel_body_updateList extends CreatePanel_body {

	private final static Logger logger = LogManager.getLogger(CreatePanel_body_updateList.class);

	private final String idreftype = "updateList";

	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {

		Panel panel = new Panel();
		panel.setName(getMyPanelName());

		// The flag is true only when Utils.isSelectedValue accepts the stored option value.
		boolean condition = Utils.isSelectedValue(con_
				.getModelValue(modelId, "action/updatelist/@condition"));

		if (logger.isDebugEnabled()) {
			logger.debug(modelId + " condition " + condition);
			logger.debug(modelId + " key value "
					+ con_.getModelValue(modelId, "action/updatelist/@condition"));
		}

		PUtils.setShowListBody(modelId, num, con_, "updateList", condition, true, panel, project);

		return panel;

	}
}
