/*
 * Configures the insert-confirmation presentation builder. It shares the insert action type, the
 * "insert" idref type and the "tiles:classic2" layout with BInsertPresentation, and differs only
 * in reporting the confirmInsert presentation type.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

/**
 * 登録確認プリゼンテーションを作成する。
 */
@Component("BInsertConfirmPresentation")
public class BInsertConfirmPresentation extends BPresentationTemplate {

	public BInsertConfirmPresentation( ) {
	}
	
	@Override
	public ActionType getType() {
		return ActionType.insert;
	}

	@Override
	public PresentationType getPresentationType() {
		return PresentationType.confirmInsert;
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
