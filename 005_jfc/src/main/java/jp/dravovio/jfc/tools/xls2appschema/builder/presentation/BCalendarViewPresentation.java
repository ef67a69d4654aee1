/*
 * Configures the calendar-view presentation builder. It reports the showList action type, the
 * calendar presentation type, the "showList" idref type and the "tiles:classic2" layout through
 * overrides of the BPresentationTemplate hooks.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

/**
 * カレンダー表示プリゼンテーションを作成する。
 */
@Component("BCalendarViewPresentation")
public class BCalendarViewPresentation extends BPresentationTemplate {

	public BCalendarViewPresentation( ) {
	}
	
	@Override
	public ActionType getType() {
		return ActionType.showList;
	}

	@Override
	public PresentationType getPresentationType() {
		return PresentationType.calendar;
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
