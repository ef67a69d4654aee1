/*
 * Configures total views of showList actions, with the "showList" prefix and the "tiles:classic2"
 * layout.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("BTotalViewPresentation")
public class BTotalViewPresentation extends BPresentationTemplate {

	@Override
	public ActionType getType() {
		return ActionType.showList;
	}

	@Override
	public PresentationType getPresentationType() {
		// totalview adds "Totalview" to the idref, and create picks the action with view "total"
		// and, for detailValue above 1, the matching T-numbered id.
		return PresentationType.totalview;
	}

	@Override
	public String getIdrefType() {
		return "showList";
	}

	@Override
	public String getLayoutType() {
		return "tiles:classic2";
	}

}
