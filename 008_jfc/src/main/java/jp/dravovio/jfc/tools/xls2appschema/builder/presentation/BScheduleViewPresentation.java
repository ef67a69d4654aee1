/*
 * Show-list presentation for the schedule view: showList action, "showList" id prefix and classic
 * tiles layout. For this screen kind the base class adds the description before the navigation bar
 * and the chart library script.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("BScheduleViewPresentation")
public class BScheduleViewPresentation extends BPresentationTemplate {

    @Override
    public ActionType getType() {
        return ActionType.showList;
    }

    @Override
    public PresentationType getPresentationType() {
        return PresentationType.scheduleview;
    }
    @Override
    public String getIdrefType() {
        return "showList";
    }
    
    @Override
    public String getLayoutType() {
        return LAYOUTTYPE_TILES;
    }

}
