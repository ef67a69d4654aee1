/*
 * Builds the body panel of a calendar screen from model settings read through con_. A display
 * condition is added first. Its type is classic or modern calendar, it refers to the model's "_cp"
 * element, and it can carry a move type and a primary-date search flag. A calendar display
 * follows. Only the modern type fills in its hour range, color and delete button.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * カレンダー登録出力
 *
 */
@Component("CreatePanel_body_calendar")
public class CreatePanel_body_calendar extends CreatePanel_body {

	@Override
	public Panel create(String modelId, PresentationType ptype, Action action, Project project, int order,
	    int currentIntervalIndex) {
		Panel panel = new Panel();
		panel.setName(getMyPanelName());

		Displaycondition displaycondition = new Displaycondition();
		// The same classic check runs again further down, so both elements always agree on classic
		// versus modern.
		if (Utils.isCalendarTypeClassic(modelId, con_)) {
			displaycondition.setType("calendar");
		} else {
			displaycondition.setType("modernCalendar");
		}
		// The condition refers to the model id suffixed with _cp, as the download builder's
		// condition does.
		displaycondition.setIdref(modelId + "_cp");

		String calendarMoveType = Utils.getCalendarMoveType(modelId, con_);
		// A blank move type leaves the attribute unset rather than empty.
		if (StringUtils.isNotBlank(calendarMoveType)) {
			displaycondition.setCalendarMoveType(calendarMoveType);
		}

		// 基本日付項目を検索条件の開始日・終了日に充てる
		if (Utils.isSelectedValue(con_.getModelValue(modelId,
		    "presentation/layout/panel/displaycondition/@usePrimaryDateItemAsSearchCondition"))) {
			displaycondition.setUsePrimaryDateItemAsSearchCondition(true);
		}

		panel.addContent(displaycondition);

		Displaycalendar displaycalendar = new Displaycalendar();
		// A classic calendar gets a bare Displaycalendar with no type or settings.
		if (!Utils.isCalendarTypeClassic(modelId, con_)) {
			displaycalendar.setType("modern");

			String minHours = con_.getModelValue(modelId, "presentation/calendar/@minHours");
			if (StringUtils.isBlank(minHours)) {
				// Blank settings fall back to defaults, giving hours 8 to 24 and color Calendar1;
				// model values are passed on as strings with no range check.
				minHours = "8";
			}

			String maxHours = con_.getModelValue(modelId, "presentation/calendar/@maxHours");
			if (StringUtils.isBlank(maxHours)) {
				maxHours = "24";
			}

			String color = con_.getModelValue(modelId, "presentation/layout/panel/displaycalendar/@color");
			if (StringUtils.isBlank(color)) {
				color = "Calendar1";
			}

			displaycalendar.setMinHours(minHours);
			displaycalendar.setMaxHours(maxHours);
			displaycalendar.setColor(color);
			displaycalendar.setUseDeleteButton(true);
		}
		panel.addContent(displaycalendar);

		return panel;
	}
}
