/*
 * Configures the update screen for update actions, with the idref prefix "update" and the
 * "tiles:classic2" layout.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("BUpdatePresentation")
public class BUpdatePresentation extends BPresentationTemplate {

	@Override
	public ActionType getType() {
		return ActionType.update;
	}

	@Override
	public PresentationType getPresentationType() {
		// The filename is stored only for wizard models or when action/@confirmUpdate is selected.
		return PresentationType.update;
	}

	@Override
	public String getIdrefType() {
		return "update";
	}

	@Override
	public String getLayoutType() {
		return "tiles:classic2";
	}
}
