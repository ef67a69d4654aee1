/*
 * Builds the reportList body as a named panel, filled by PUtils.setShowListBody with the idref
 * type "reportList" and with true then false for its two flags.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;

import org.springframework.stereotype.Component;

/**
 * reportList.jsp用のPanel(大分類:body)を作成する
 * 
 */
@Component(value = "CreatePanel_body_reportList")
public class CreatePanel_body_reportList extends CreatePanel_body {
	private final String idreftype = "reportList";

	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex) {
		Panel panel = new Panel();
		panel.setName(getMyPanelName());
		
		PUtils.setShowListBody(modelId, num, con_, idreftype, true, false, panel, project);

		return panel;
	}
}
