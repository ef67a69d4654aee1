/*
 * Wraps a show-list action shown as a calendar and picks out the view items that hold its dates or
 * times.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.View;

public class CalendarViewShowlistAction extends ShowlistAction {

    protected Item dateItem;

    protected Item startTimeItem;
    protected Item endTimeItem;

    public CalendarViewShowlistAction(Action action) {
        super(action);
        // Only calendar show-list actions are accepted; this check runs after ShowlistAction's own
        // constructor.
        if (this.getStrictActionType() != ShowlistActionType.CALENDAR) {
            throw new IllegalArgumentException(
                    "The action is not calendarView. [actionId: "
                            + action.getId() + "]");
        }

        View view = AppSchemaUtil.getView(action);
        // A modern calendar view sets the start and end time items and leaves dateItem null;
        // otherwise only dateItem is set, so each getter suits one kind of view.
        if (this.isModernCalendarView()) {
            this.startTimeItem = AppSchemaUtil.getItem("starttime", view);
            this.endTimeItem = AppSchemaUtil.getItem("endtime", view);
            
        } else {
            this.dateItem = AppSchemaUtil.getItem("date", view);
        }
    }

    /**
     * Returns the content text of the view item found by the constructor.
     */
    public String getDateItemName() {
        return this.dateItem.getContent();
    }

    public String getStartTimeItemName() {
        return this.startTimeItem.getContent();
    }

    public String getEndTimeItemName() {
        return this.endTimeItem.getContent();
        
    }

}
