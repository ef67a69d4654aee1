/*
 * Configures the direct-update list for updateList actions, with the "updateList" prefix and the
 * "tiles:classic2" layout.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

/**
 * 直接更新
 */
@Component("BUpdateListPresentation")
public class BUpdateListPresentation extends BPresentationTemplate {

	@Override
	public ActionType getType() {
		return ActionType.updateList;
	}

	@Override
	public PresentationType getPresentationType() {
		// updateList stores its filename at a dedicated step and puts pagetitle before header in
		// the layout.
		return PresentationType.updateList;
	}

	@Override
	public String getIdrefType() {
		return "updateList";
	}

	@Override
	public String getLayoutType() {
		return "tiles:classic2";
	}
}
