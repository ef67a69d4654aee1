/*
 * Turns a flat calendar list, whose rows carry a position, into a presentation list where each
 * position becomes one Item holding its calendar entries. Rows are walked in order, and a rise in
 * position starts a new Item. An inner loop consumes the run of rows at the same position that
 * have a calendar id, copying their fields, resolving the calendar type from the master array and
 * formatting the dates.
 */
package jp.dravovio.jfc.app;

import java.text.SimpleDateFormat;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.icalendar_l.IcalendarL;
import jp.dravovio.jfc.model.icalendar_l.Item;
import jp.dravovio.jfc.model.icalendar_lp.Calendaritem;
import jp.dravovio.jfc.model.icalendar_lp.Calendartype;
import jp.dravovio.jfc.model.icalendar_lp.IcalendarLp;
import jp.dravovio.jfc.model.master.Master;

/**
 * <B>IcalendarLpHelper.java</B>
 * jp.dravovio.jfc.app.IcalendarLpHelper
 */

public class IcalendarLpHelper{

    public static IcalendarLp l2lp(IcalendarL icalendar_l,
                                   Master[] calendartypeM,
                                   ActionParameter p){
        IcalendarLp _list = new IcalendarLp();
        // A null source yields an empty list rather than null.
        if(icalendar_l==null)return _list;
        SimpleDateFormat date_fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int position = 1;
        int prev_position = 1;
        Item[] litems = icalendar_l.getItem();
        jp.dravovio.jfc.model.icalendar_lp.Item _item = new jp.dravovio.jfc.model.icalendar_lp.Item();
        // Set once _item is in the list, so an Item that spans several rows is added only once.
        boolean itemAdded = false;

        for(int i=0; i<litems.length; i++){
          // Only a rise in position starts a new Item; equal or lower values keep adding to the
          // current one. For example, rows at positions 1, 1, 2, each with a calendar id, give two
          // Items holding two entries and one.
          position = litems[i].getPosition();
          // ポジション値が前より大きい場合は、新規アイテム扱いとする
          if(position>prev_position){
             _item = new jp.dravovio.jfc.model.icalendar_lp.Item();
             itemAdded = false;
          }
          prev_position = position;

          // 共通部分
          if(_item.getPosition()==null || _item.getPosition().length()==0){
            _item.setPosition(Integer.toString(position));
          }
          // 休日アイテム
          if(litems[i].getHoliday()!=null && litems[i].getHoliday().length()>0){
            // An empty holiday never clears one set by an earlier row of the same Item.
            _item.setHoliday(litems[i].getHoliday());
          }
          // カレンダーアイテム
          boolean isFirstFlag = true;
          // Rows without a calendar id stop the run, though they can still set the position and
          // holiday.
          while(litems[i].getPosition()==position
          && litems[i].getCalendarid()!=null && litems[i].getCalendarid().length()!=0){
          Calendaritem calendaritem = new Calendaritem();
            calendaritem.setModelname(litems[i].getModelname());
            calendaritem.setModelid(litems[i].getModelid());
            calendaritem.setShowurl(litems[i].getShowurl());
            calendaritem.setUpdateurl(litems[i].getUpdateurl());
            calendaritem.setDeleteurl(litems[i].getDeleteurl());

            calendaritem.setPrimarykeyname(litems[i].getPrimarykeyname());
            calendaritem.setPrimarykeynames(litems[i].getPrimarykeynames());
            calendaritem.setPrimarykeyvalues(litems[i].getPrimarykeyvalues());

            calendaritem.setCalendarid(litems[i].getCalendarid());
            if(calendartypeM!=null){
               // The first master whose id equals the row's type code is used; with no match or a
               // null array, the type stays unset.
               int code = litems[i].getCalendartype();
               for(int j=0; j<calendartypeM.length; j++){
                   if(code==calendartypeM[j].getId()){
                      jp.dravovio.jfc.model.icalendar_lp.Calendartype _calendartype
                             = new jp.dravovio.jfc.model.icalendar_lp.Calendartype();
                      _calendartype.setId(calendartypeM[j].getId());
                      _calendartype.setContent(calendartypeM[j].getContent());
                      _calendartype.setChoose(true);
                      calendaritem.setCalendartype(_calendartype);
                      break;
                   }
               }
            }

            if(litems[i].getStart()!=null) calendaritem.setStart(date_fmt.format(litems[i].getStart()));

            if(litems[i].getEnd()!=null) calendaritem.setEnd(date_fmt.format(litems[i].getEnd()));

            calendaritem.setSummary(litems[i].getSummary());
            calendaritem.setLocation(litems[i].getLocation());
            calendaritem.setDescription(litems[i].getDescription());
            calendaritem.setStaff(litems[i].getStaff());

            calendaritem.setAllDay(litems[i].checkAllDay());

            calendaritem.setCalendar(litems[i].getCalendar());
            calendaritem.setUrl(litems[i].getUrl());

            _item.addCalendaritem(calendaritem);

            i++;
            if(i>=litems.length)break;

             isFirstFlag = false;
          }

          // isFirstFlag is false once the run has consumed a row and moved on; stepping i back
          // makes the outer i++ land on the first unconsumed row, or past the end after a break
          // there.
          if(!isFirstFlag){
             i--;
          }

          if(!itemAdded){
             _list.addItem(_item);
             itemAdded = true;
          }
        }
        return _list;
    }

}
