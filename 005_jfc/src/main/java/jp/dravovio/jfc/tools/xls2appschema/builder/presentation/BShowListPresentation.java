/*
 * Configures the plain list screen: showList actions and presentation type, the idref prefix
 * "showList" and the "tiles:classic2" layout.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

/**
 * 「一覧表示アクション」「診断結果」のbuilderクラス.
 */
@Component("BShowListPresentation")
public class BShowListPresentation extends BPresentationTemplate {

	@Override
	public ActionType getType() {
		return ActionType.showList;
	}

	@Override
	public PresentationType getPresentationType() {
		// With detailValue equal to BPresentation.SHOWLIST_RESULT, "$2" is appended to the
		// filename and focus-first is not set.
		return PresentationType.showList;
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
