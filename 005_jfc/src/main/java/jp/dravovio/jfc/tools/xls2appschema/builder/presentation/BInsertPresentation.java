/*
 * Configures the insert presentation builder, reporting the insert action type, the insert
 * presentation type, the "insert" idref type and the "tiles:classic2" layout;
 * BInsertConfirmPresentation reports the same values except for the presentation type.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

/**
 * 登録プリゼンテーションを作成する。
 */
@Component("BInsertPresentation")
public class BInsertPresentation extends BPresentationTemplate {

	public BInsertPresentation( ) {
	}
	
	@Override
	public ActionType getType() {
		return ActionType.insert;
	}

	@Override
	public PresentationType getPresentationType() {
		return PresentationType.insert;
	}

	@Override
	public String getIdrefType() {
		return "insert";
	}

	@Override
	public String getLayoutType() {
		return "tiles:classic2";
	}
	
}
