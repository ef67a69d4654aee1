/*
 * Builds the body of a copy-registration screen. Each call creates fresh layout collections and
 * passes them, with the method name "copy", to PUtils.setEditBody, which fills the panel.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;

import org.springframework.stereotype.Component;

/**
 * コピー登録出力
 *
 */
@Component("CreatePanel_body_copy")
public class CreatePanel_body_copy extends CreatePanel_body {

	private final String method_ = "copy";

	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int number, int order) {
		Panel panel = new Panel();
		panel.setName(getMyPanelName());

		// The fields are reassigned on every call so that layout state from a previous model does
		// not carry over on the shared bean instance.
		layoutMap = new HashMap<>();
		rootLayoutName = new ArrayList<>();
		tabSet = new LinkedHashSet<>();

		PUtils.setEditBody(modelId, con_, number, order, method_, panel, layoutMap, rootLayoutName, tabSet, project);
		return panel;
	}
}
