/*
 * Builds the body panel for a calendar screen, with a display condition followed by a calendar
 * element. The calendar style (classic or modern) is decided from the model and controls both the
 * condition type and whether the calendar gets hour range, colour and delete-button settings.
 * Model values come from the inherited con_ container.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaycalendar;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component( "CreatePanel_body_calendar" )
public class CreatePanel_body_calendar extends CreatePanel_body {
	
	@Override
	public Panel create( String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex ) {
		final Panel panel = new Panel();
		// The panel name comes from the inherited getMyPanelName rather than from the arguments.
		panel.setName( getMyPanelName() );
		
		final Displaycondition displaycondition = new Displaycondition();
		
		// classicなカレンダーかmodernのカレンダーかを判定する
		if( jp.dravovio.jfc.tools.xls2appschema.Utils.isCalendarTypeClassic( modelId, con_ ) ){
			// The same classic check is made again before the calendar element, so both decisions
			// rely on it giving the same answer for one modelId.
			displaycondition.setType( "calendar" );
		} else {
			displaycondition.setType( "modernCalendar" );
		}
		
		// The condition points at the control panel, for example modelId "order" gives idref
		// "order_cp".
		displaycondition.setIdref( modelId + "_cp" );// Use controlpanel ID.
		String calendarMoveType = jp.dravovio.jfc.tools.xls2appschema.Utils.getCalendarMoveType( modelId, con_ );
		// A blank move type leaves the attribute unset instead of writing an empty value.
		if( StringUtils.isNotBlank( calendarMoveType ) ) {
			displaycondition.setCalendarMoveType( calendarMoveType );
		}
		
		String tmpValue = con_.getModelValue( modelId, "presentation/layout/panel/displaycondition/@usePrimaryDateItemAsSearchCondition" );
		// The flag is only ever set to true here; otherwise it keeps its default.
		if ( Utils.isSelectedValue( tmpValue ) ) {
			displaycondition.setUsePrimaryDateItemAsSearchCondition( true );
		}
		
		// The condition is added before the calendar, which fixes their order in the panel
		// content.
		panel.addContent( displaycondition );
		
		Displaycalendar displaycalendar = new Displaycalendar();
		// A classic calendar gets an empty Displaycalendar with none of the settings below.
		if ( jp.dravovio.jfc.tools.xls2appschema.Utils.isCalendarTypeClassic( modelId, con_ ) == false ) {
			displaycalendar.setType( "modern" );// only modern
			String minHours = con_.getModelValue( modelId, "presentation/calendar/@minHours" );
			if ( StringUtils.isBlank( minHours ) ) {
				// Blank model values fall back to 8 to 24 hours and colour "Calendar1".
				minHours = "8";
			}
			String maxHours = con_.getModelValue( modelId, "presentation/calendar/@maxHours" );
			if ( StringUtils.isBlank( maxHours ) ) {
				maxHours = "24";
			}
			String color = con_.getModelValue( modelId, "presentation/layout/panel/displaycalendar/@color" );
			if ( StringUtils.isBlank( color ) ) {
				color = "Calendar1";
			}
			displaycalendar.setMinHours( minHours );
			displaycalendar.setMaxHours( maxHours );
			displaycalendar.setColor( color );
			displaycalendar.setUseDeleteButton( true );
		}
		panel.addContent( displaycalendar );
		
		return panel;
	}
}
