/*
 * Configures the detail screen for show actions, with the idref prefix "show" and the
 * "tiles:classic2" layout.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

/**
 * 「マスタ詳細」のbuilderクラス.
 */
@Component("BShowPresentation")
public class BShowPresentation extends BPresentationTemplate {

	@Override
	public ActionType getType() {
		return ActionType.show;
	}

	@Override
	public PresentationType getPresentationType() {
		// On wizard models the idref gains "P" and the filename gains "P" plus detailValue, and
		// the filename is stored.
		return PresentationType.show;
	}

	@Override
	public String getIdrefType() {
		return "show";
	}

	@Override
	public String getLayoutType() {
		return "tiles:classic2";
	}
}
