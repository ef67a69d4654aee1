/*
 * Configures the template for showListGeneration actions, using the same name as the presentation
 * type and idref prefix, with the "tiles:classic2" layout.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

/**
 * 「自動生成アクション『帳票一覧』」のbuilderクラス.
 */
@Component("BShowListGenerationPresentation")
public class BShowListGenerationPresentation extends BPresentationTemplate {

	@Override
	public ActionType getType() {
		// As a list-type action it puts pagetitle before header and may get
		// enableFocusFirstElement only through the showList rule, which it does not meet.
		return ActionType.showListGeneration;
	}

	@Override
	public PresentationType getPresentationType() {
		return PresentationType.showListGeneration;
	}

	@Override
	public String getIdrefType() {
		return "showListGeneration";
	}

	@Override
	public String getLayoutType() {
		return "tiles:classic2";
	}
}
