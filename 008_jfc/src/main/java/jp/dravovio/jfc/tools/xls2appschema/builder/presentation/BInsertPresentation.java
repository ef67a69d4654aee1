/*
 * Supplies the insert screen's identifiers to the shared presentation template: insert action and
 * presentation types, idref type "insert" and tiles layout, with no extra validation.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

/**
 * 登録画面スキーマを生成するクラス.
 *
 */
@Component("BInsertPresentation")
public class BInsertPresentation extends BPresentationTemplate {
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
		return LAYOUTTYPE_TILES;
	}
}
