/*
 * Renders a calendar model, taken from the request attribute "jcalendar_lp", as HTML table markup
 * in five layouts: a month grid, a month list with one column per staff name, a week list, a week
 * grid with one row per staff name, and a day list. Each public method reads the locale from the
 * "__jfc_locale" session attribute and builds a caption and a header. It then walks the model's
 * Item days and each day's Calendaritem entries, sorting the entries by start time before writing
 * them. Shared private helpers parse the "yyyy-MM-dd" date strings, pick a CSS class per day,
 * build tooltip tables and derive the staff columns. Labels and date patterns come from
 * JFCUtils.getRValue resources, and each public method returns its markup as one string.
 */
package jp.dravovio.jfc.controller;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.model.jcalendar_lp.Calendaritem;
import jp.dravovio.jfc.model.jcalendar_lp.Endhour;
import jp.dravovio.jfc.model.jcalendar_lp.Endminute;
import jp.dravovio.jfc.model.jcalendar_lp.Item;
import jp.dravovio.jfc.model.jcalendar_lp.JcalendarLp;
import jp.dravovio.jfc.model.jcalendar_lp.Starthour;
import jp.dravovio.jfc.model.jcalendar_lp.Startminute;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.StringUtil;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.comparators.ComparatorChain;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

/**
 * CalendarViewで利用する各種ユーティリティ・クラス
 */
public class CalendarViewUtils {

  /**
   * Hands both patterns to DateTimeUtil.getDateWithFormat and wraps the parsed Date in a default
   * Calendar. A null from the parser yields null here. getProperYoubi checks for that null, but
   * getCaption and simpleFormat do not, so the dates they format must parse.
   */
  private static final Calendar createCalendar(String date){
    String[] formats = {"yyyy-MM-dd", "yyyy-MM"};
    Date _date = DateTimeUtil.getDateWithFormat(date, formats);
    if(_date == null)
      return null;
    Calendar cal = Calendar.getInstance();
    cal.setTime(_date);
    return cal;
  }
  
  /**
   * Returns the Calendar.DAY_OF_WEEK value, which runs from SUNDAY = 1 to SATURDAY = 7, or -1 when
   * the date does not parse. A -1 makes isSunday and isSaturday false and maps to the empty key in
   * getYoubiInnerMessageKeyName.
   */
  private static final int getProperYoubi(String date){
    Calendar cal = createCalendar(date);
    if(cal != null){
      return cal.get(Calendar.DAY_OF_WEEK);
    }
    return -1;
  }
  
  /**
   * Compares with 1, Calendar.SUNDAY, so an unparsable date (-1) is never a Sunday. The month grid
   * opens a new row on this test.
   */
  private static final boolean isSunday(String date){
    int youbi = getProperYoubi(date);
    if(youbi == 1)
      return true;
    return false;
  }
  
  /**
   * Compares with 7, Calendar.SATURDAY. The month grid closes its row on this test, and
   * getCssFieldByDate uses it for the Saturday class.
   */
  private static final boolean isSaturday(String date){
    int youbi = getProperYoubi(date);
    if(youbi == 7)
      return true;
    return false;
  }
  
  /**
   * A day counts as a holiday when its holiday text has at least one non-whitespace character;
   * null, "" or "  " give false. The same text is shown next to the day number and is compared
   * with entry titles to hide matching ones.
   */
  private static final boolean isHoliday(String holiday){
    if(holiday != null && holiday.trim().length() > 0)
      return true;
    return false;
  }
  
  /**
   * Formats one item's date as the table caption. Types 2 and 4 use the year-month resource
   * pattern; any other type uses the year-month-day pattern. Type 2 takes the first item whose
   * position is "7", and other types simply take the first item. If no item qualifies, or the
   * array is empty, the caption stays "". Callers pass 2 for both month views and the staff week
   * view, 4 for the week list and 5 for the day list.
   */
  private static final String getCaption(JcalendarLp jcalendar_lp, int type, String locale){
    Item[] items = jcalendar_lp.getItem();
    String caption = "";
    // Cast to SimpleDateFormat so applyPattern can replace the pattern. The formatter is still
    // created for the JVM default locale; only the pattern string comes from the session locale's
    // resource.
    SimpleDateFormat df = (SimpleDateFormat)java.text.DateFormat.getDateTimeInstance();
    String rkey;
    if(type == 2 || type == 4){
      rkey = JFCUtils.getRValue("__jfc_common.displaycalendar.format.yyyyM", locale);
      df.applyPattern(rkey);
    }else{
      rkey = JFCUtils.getRValue("__jfc_common.displaycalendar.format.yyyyMd", locale);
      df.applyPattern(rkey);
    }
    // For type 2 the loop skips items until one has position "7"; for every other type the first
    // item is used.
    for(int i=0;i<items.length;i++){
      if(type == 2 && !("7").equals(items[i].getPosition()))
        continue;
      // The chosen item's date must parse, because createCalendar's result is dereferenced
      // directly. The break keeps the first qualifying item.
      Date _date = createCalendar(items[i].getDate()).getTime();
      caption = df.format(_date);
      break;
    }
    return caption;
  }
  
  /**
   * Escapes HTML first and only then turns newlines into <br/>, so the inserted tags stay live
   * while markup characters in the text are escaped. Doing the steps in the other order would
   * escape the tags into visible text.
   */
  private static final String createEscapeString(String s){
    s = StringEscapeUtils.escapeHtml4(s);
    s = StringUtil.replaceAll(s, "\n", "<br/>");
    return s;
  }
  
  /**
   * Builds the inner table of an entry's tooltip. It writes one label/value row per non-empty
   * field, in the order model name, start time, end time, title, place, staff and note, with
   * labels from locale resources. The month grid writes this table into a hidden dijit/Tooltip
   * span for every entry; the staff views write it only when the entry has a show URL.
   */
  private static final String createCalInfoBox(Calendaritem citem, String locale){
    StringBuilder sb = new StringBuilder();
    sb.append("<table class=\"schedule_header\">");
    
    String modelname = citem.getModelname();
    // The model-name row is written only for a non-null, non-empty value.
    if(modelname != null && modelname.length() > 0){
      String rkey = JFCUtils.getRValue("__jfc_common.displaycalendar.label.modelname", locale);
      sb.append("<tr>");
      sb.append("<th class=\"schedule_hide\">").append(rkey).append("</th>");
      sb.append("<td class=\"schedule_normal1\">").append(modelname).append("</td>");
      sb.append("</tr>");
    }
    
    
    Starthour __starthour = citem.getStarthour();
    Startminute __startminute = citem.getStartminute();
    // The start row needs only non-null hour content, not an hour id check. The minute prints its
    // content only when a minute object exists with an id other than 0; otherwise it prints "00".
    // So hour content "9" with minute id 0 shows "9:00".
    if(__starthour != null && __starthour.getContent() != null){
      String cnt1 = createEscapeString(__starthour.getContent());
      String cnt2 = null;
      if(__startminute != null && __startminute.getId() != 0){
        cnt2 = createEscapeString(__startminute.getContent());
      }
      else
        cnt2 = "00";
      String rkey = JFCUtils.getRValue("__jfc_common.displaycalendar.label.startdate", locale);
      sb.append("<tr>");
      sb.append("<th class=\"schedule_hide\">").append(rkey).append("</th>");
      sb.append("<td class=\"schedule_normal1\">").append(cnt1+":"+cnt2).append("</td>");
      sb.append("</tr>");
    }
    
    
    Endhour __endhour = citem.getEndhour();
    Endminute __endminute = citem.getEndminute();
    // The end time follows the same rule: hour content is required, and a missing minute or a
    // minute with id 0 prints "00".
    if(__endhour != null && __endhour.getContent() != null){
      String cnt1 = createEscapeString(__endhour.getContent());
      String cnt2 = null;
      if(__endminute != null && __endminute.getId() != 0){
        cnt2 = createEscapeString(__endminute.getContent());
      }else
        cnt2 = "00";
      String rkey = JFCUtils.getRValue("__jfc_common.displaycalendar.label.enddate", locale);
      sb.append("<tr>");
      sb.append("<th class=\"schedule_hide\">").append(rkey).append("</th>");
      sb.append("<td class=\"schedule_normal1\">").append(cnt1+":"+cnt2).append("</td>");
      sb.append("</tr>");
    }
    
    // Title, place, staff and note rows appear only for non-null, non-empty values. They pass
    // through createEscapeString, so a multi-line note keeps its line breaks as <br/> inside the
    // tooltip.
    String __title = citem.getTitle();
    if(__title != null && __title.length() > 0){
      String cnt = createEscapeString(__title);
      String rkey = JFCUtils.getRValue("__jfc_common.displaycalendar.label.title", locale);
      sb.append("<tr>");
      sb.append("<th class=\"schedule_hide\">").append(rkey).append("</th>");
      sb.append("<td class=\"schedule_normal1\">").append(cnt).append("</td>");
      sb.append("</tr>");
    }
    
    String __place = citem.getPlace();
    if(__place != null && __place.length() > 0){
      String cnt = createEscapeString(__place);
      String rkey = JFCUtils.getRValue("__jfc_common.displaycalendar.label.place", locale);
      sb.append("<tr>");
      sb.append("<th class=\"schedule_hide\">").append(rkey).append("</th>");
      sb.append("<td class=\"schedule_normal1\">").append(cnt).append("</td>");
      sb.append("</tr>");
    }
    
    String __staff = citem.getStaff();
    if(__staff != null && __staff.length() > 0){
      String cnt = createEscapeString(__staff);
      String rkey = JFCUtils.getRValue("__jfc_common.displaycalendar.label.staff", locale);
      sb.append("<tr>");
      sb.append("<th class=\"schedule_hide\">").append(rkey).append("</th>");
      sb.append("<td class=\"schedule_normal1\">").append(cnt).append("</td>");
      sb.append("</tr>");
    }
    
    String __note = citem.getNote();
    if(__note != null && __note.length() > 0){
      String cnt = createEscapeString(__note);
      String rkey = JFCUtils.getRValue("__jfc_common.displaycalendar.label.note", locale);
      sb.append("<tr>");
      sb.append("<th class=\"schedule_hide\">").append(rkey).append("</th>");
      sb.append("<td class=\"schedule_normal1\">").append(cnt).append("</td>");
      sb.append("</tr>");
    }
    
    sb.append("</table>");
    return sb.toString();
  }

  /**
   * Checks whether one staff name is an exact token of a comma-separated list. Tokens are not
   * trimmed: isInclude("B", "A,B") is true, but isInclude("B", "A, B") is false because the token
   * there is " B". Null on either side gives false. The staff views use this to decide which
   * column or row shows an entry.
   */
  private static final boolean isInclude(String staff, String input){
    if(staff == null || input == null)
      return false;
    boolean ret = false;
    String[] stokens = input.split(",");
    if(stokens == null || stokens.length <= 0)
      return ret;
    for(int i=0;i<stokens.length;i++){
      if(staff.equals(stokens[i])){
        ret = true;
        break;
      }
    }
    return ret;
  }
  
  /**
   * Collects the distinct staff tokens of every entry on every day into a TreeSet. The staff
   * columns or rows therefore come out in natural String order, with duplicates merged. Days
   * without entries and entries without staff add nothing, and if no token survives the result is
   * an empty array.
   */
  private static final String[] getStaffArray(Item[] items){
    Set<String> staffSet = new TreeSet<String>();
    for(int i=0;i<items.length;i++){
      Calendaritem[] citems = items[i].getCalendaritem();
      if(citems == null)
        continue;
      for(int j=0;j<citems.length;j++){
        String staff = citems[j].getStaff();
        if(staff != null){
          String[] stokens = staff.split(",");
          if(stokens != null && stokens.length > 0){
            for(int k=0;k<stokens.length;k++){
              // Empty tokens, as in "A,,B", and tokens ending in "(-)" are left out. Such a token
              // never gets its own column or row, so its entries show only under the entry's other
              // staff tokens.
              if(stokens[k].length() > 0 && !(stokens[k].endsWith("(-)"))){
                staffSet.add(stokens[k]);
              }
            }
          }
        }
      }
    }
    // The array follows the TreeSet's sorted order, which fixes the left-to-right column order and
    // the top-to-bottom row order in the staff views.
    return staffSet.toArray(new String[0]);
  }

  /**
   * Maps a Calendar.DAY_OF_WEEK value to the resource key of its weekday label, from 1 for Sunday
   * to 7 for Saturday. Any other value, such as the -1 for an unparsable date, yields "", which
   * callers still pass to JFCUtils.getRValue.
   */
  private static final String getYoubiInnerMessageKeyName(int pattern){
    String youbi = null;
    switch(pattern){
    case 1 : youbi = "__jfc_common.displaycalendar.label.inner.sunday";
             break;
    case 2 : youbi = "__jfc_common.displaycalendar.label.inner.monday";
             break;
    case 3 : youbi = "__jfc_common.displaycalendar.label.inner.tuesday";
             break;
    case 4 : youbi = "__jfc_common.displaycalendar.label.inner.wednesday";
             break;
    case 5 : youbi = "__jfc_common.displaycalendar.label.inner.thursday";
             break;
    case 6 : youbi = "__jfc_common.displaycalendar.label.inner.friday";
             break;
    case 7 : youbi = "__jfc_common.displaycalendar.label.inner.saturday";
             break;
    default : youbi = "";
             break;       
    }
    return youbi;
  }
  
  /**
   * Picks the class of a day cell by precedence: today first, then a day outside the target month
   * (schedule_hide), then a Sunday or holiday, then a Saturday, and only then the index parity. A
   * weekday in the target month at index 4 gets schedule_normal1, and one at index 5 gets
   * schedule_normal2. Today wins even on a Sunday or outside the target month.
   */
  private static final String getCssFieldByDate(Item item, int num_of_field, int targetmonth){
    String __css_field = null;
    String __holiday = item.getHoliday();
    // Characters 5 and 6 of a "yyyy-MM-dd" string are the month, so "03" parses to 3 for
    // comparison with targetmonth. The date string must be at least seven characters long for this
    // substring.
    int nowmonth = Integer.parseInt(item.getDate().substring(5,7));
    if(DateTimeUtil.isToday(item.getDate()))
      __css_field = "schedule_today";
    else 
      if(nowmonth != targetmonth)
        __css_field = "schedule_hide";
    else 
        if(isSunday(item.getDate()) || isHoliday(__holiday))
          __css_field = "schedule_sunday";
    else 
        if(isSaturday(item.getDate()))
          __css_field = "schedule_saturday";
    else 
        if(num_of_field % 2 == 0)
          __css_field = "schedule_normal1";
    else
          __css_field = "schedule_normal2";
    
    return __css_field;
  }
  
  /**
   * Characters 0 to 3 of the date string are the year, kept exactly as written.
   */
  private static final String getYearAsString(Item item){
    String year_str = item.getDate().substring(0, 4);
    return year_str;
  }
  
  /**
   * Reads characters 5 and 6 as the month. This is used only for the data-date value built in
   * getISOFormattedDate.
   */
  private static final String getMonthAsString(Item item){
    String month_str = item.getDate().substring(5,7);
    // 1桁の場合、"01"といった頭の0を削除する
    month_str = Integer.toString(Integer.valueOf(month_str));
    return month_str;
  }
  
  /**
   * Same month slice as getMonthAsString, but as an int. The staff month view compares it with the
   * target month, and the day view uses it as each day's own target month.
   */
  private static final int getMonthAsInt(Item item){
    String month_str = item.getDate().substring(5, 7);
    return Integer.parseInt(month_str);
  }
  
  /**
   * Reads characters 8 and 9 as the day, so the date string needs the full "yyyy-MM-dd" length.
   * Callers use the result as the visible day number and in the jfcRokuyo data-date.
   */
  private static final String getDateAsString(Item item){
    String date_str = item.getDate().substring(8,10);
    // 1桁の場合、"01"といった頭の0を削除する
    date_str = Integer.toString(Integer.valueOf(date_str));
    return date_str;
  }
  
  /**
   * Formats an item's date with the locale's "simple_ymd" resource pattern. It fills the first
   * cell of each row in the staff month view and the day header rows of the week and day lists.
   * The item's date must parse, because the createCalendar result is used directly.
   */
  private static final String simpleFormat(Item item, String locale){
    SimpleDateFormat df = (SimpleDateFormat)java.text.DateFormat.getDateTimeInstance();
    String rkey = JFCUtils.getRValue("__jfc_common.displaycalendar.format.simple_ymd", locale);
    df.applyPattern(rkey);
    Date _date = createCalendar(item.getDate()).getTime();
    return df.format(_date);
  }

  /**
   * 月間スケジュールの描写に必要なHTML要素(table タグを含む）を取得する。
   * @param p ActionParameterオブジェクト
   * @return HTML要素
   */
  public static final String getMonthScheduleHTMLContent(ActionParameter p){    
    // Expects request attributes set before this call: the JcalendarLp model under "jcalendar_lp"
    // and, optionally, a flag under "__jfc_calendarview_rokuyo".
    JcalendarLp jcalendar_lp = (JcalendarLp)p.request.getAttribute("jcalendar_lp");
    HttpSession session = p.request.getSession();
    String locale = (String)session.getAttribute("__jfc_locale");
    // Days whose month differs from this target month get the schedule_hide class, unless they are
    // today.
    int __targetmonth = Integer.parseInt(jcalendar_lp.getTargetmonth());
    String __showListUrl = jcalendar_lp.getShowlisturl();
    String __insertUrl = jcalendar_lp.getInserturl();
    String __caption = getCaption(jcalendar_lp, 2, locale);
    // Only the flag's presence is tested later. Any Boolean here, even FALSE, adds the jfcRokuyo
    // span to each day.
    Boolean isRokuyoFlag =(Boolean)p.request.getAttribute("__jfc_calendarview_rokuyo");

    Item[] items = jcalendar_lp.getItem();

    StringBuilder sb = new StringBuilder();

    sb.append("<table width=\"100%\" class=\"display_table\" cellspacing=\"1\">").append(StringUtil.CR);
    sb.append("<caption class=\"schedule\">").append(StringEscapeUtils.escapeHtml4(__caption)).append("</caption>").append(StringUtil.CR);
    sb.append("<tr height=\"5%\">").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"14%\">").append(StringUtil.CR);
    sb.append("<span style=\"color:red;\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.sunday", locale)).append("</span>").append(StringUtil.CR);
    sb.append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"14%\">").append(StringUtil.CR);
    sb.append("<span style=\"color:white;\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.monday", locale)).append("</span>").append(StringUtil.CR);
    sb.append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"14%\">").append(StringUtil.CR);
    sb.append("<span style=\"color:white;\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.tuesday", locale)).append("</span>").append(StringUtil.CR);
    sb.append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"14%\">").append(StringUtil.CR);
    sb.append("<span style=\"color:white;\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.wednesday", locale)).append("</span>").append(StringUtil.CR);
    sb.append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"14%\">").append(StringUtil.CR);
    sb.append("<span style=\"color:white;\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.thursday", locale)).append("</span>").append(StringUtil.CR);
    sb.append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"14%\">").append(StringUtil.CR);
    sb.append("<span style=\"color:white;\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.friday", locale)).append(StringUtil.CR).append("</span>").append(StringUtil.CR);
    sb.append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"14%\">").append(StringUtil.CR);
    sb.append("<span style=\"color:blue;\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.saturday", locale)).append(StringUtil.CR).append("</span>").append(StringUtil.CR);
    sb.append("</th>").append(StringUtil.CR);
    sb.append("</tr>").append(StringUtil.CR);
    // Writes one cell per item in array order, opening a row before each Sunday and closing it
    // after each Saturday. Rows stay balanced only when the items start on a Sunday and end on a
    // Saturday, matching the header, which puts Sunday first.
    for(int i=0;i<items.length;i++){
      String __holiday = items[i].getHoliday();
      if(isSunday(items[i].getDate()))
        sb.append("<tr height=\"15%\">").append(StringUtil.CR);

      // The parity comes from the absolute item index, so the alternating classes follow grid
      // position, not the day of the month.
      String __css_field = getCssFieldByDate(items[i], i, __targetmonth);

      String url;
      // The day number links to the show-list URL, with the day's date string appended unchanged
      // as targetdate.
      url = __showListUrl +
              "?action_Search_Day=&targetdate=" + items[i].getDate();
    
      sb.append("<td class=\"").append(__css_field).append("\" height=\"100\" valign=\"top\">").append(StringUtil.CR);
      // getDateAsString has already dropped the leading zero, and parsing again leaves the number
      // as it is, so day "09" shows as 9.
      sb.append("<a href=\"").append(url).append("\">").append(Integer.parseInt(getDateAsString(items[i])));
      // A holiday name is escaped and shown in brackets after the day number, inside the same
      // link.
      if(isHoliday(__holiday)){
        sb.append("[ ").append(StringEscapeUtils.escapeHtml4(__holiday)).append(" ]");
      }
      sb.append("</a>").append(StringUtil.CR);

      // The jfcRokuyo span follows the day link directly, with no line break.
      if(isRokuyoFlag != null){
        sb.append(getRokuyoNode(items[i]));
      }

      // The pencil link to the insert URL appears only when the model's insert URL is not blank.
      // Its targetdate parameter carries the day's date so the new entry starts on that day.
      if(StringUtils.isNotBlank(__insertUrl)){
        sb.append("<a href=\"").append(__insertUrl).append("?action_New=&amp;targetdate=");
        sb.append(items[i].getDate()).append("\"><img src=\"img/pencil.gif\" width=\"16\" border=\"0\"/>");
        sb.append("</a>").append(StringUtil.CR);
      }
      sb.append("<br/>").append(StringUtil.CR);

      // Sorts, in place, the array that getCalendaritem returned, by start hour id, then start
      // minute id, then title, through BeanComparator property paths.
      Calendaritem[] citems = items[i].getCalendaritem();
      if(citems != null){
        ComparatorChain comp_hmt = new ComparatorChain();
        comp_hmt.addComparator(new BeanComparator("starthour.id"));
        comp_hmt.addComparator(new BeanComparator("startminute.id"));
        comp_hmt.addComparator(new BeanComparator("title"));
        try{
          Arrays.sort(citems, comp_hmt);
        }catch(Exception e){
          List<Calendaritem> citemlist_tmp = new ArrayList<Calendaritem>();
          List<Calendaritem> citemlist_notime = new ArrayList<Calendaritem>();
          for(Calendaritem citem : citems){
            if(citem.getStarthour() != null && citem.getStartminute() != null)
              citemlist_tmp.add(citem);
            else
              citemlist_notime.add(citem);
          }
          ComparatorChain comp_t = new ComparatorChain();
          comp_t.addComparator(new BeanComparator("title"));
          try{
            Collections.sort(citemlist_notime, comp_t);
            Collections.sort(citemlist_tmp, comp_hmt);

            citemlist_notime.addAll(citemlist_tmp);
            citems = citemlist_notime.toArray(new Calendaritem[0]);
          }catch(Exception e1){
            try{
              Arrays.sort(citems, comp_t);
            }catch(Exception e2){
            }
          }
        }
        for(int j=0;j<citems.length;j++){
          String __primarykeyname = citems[j].getPrimarykeyname();
          Starthour _starthour = citems[j].getStarthour();
          Startminute _startminute = citems[j].getStartminute();
          // The tooltip table is built for every entry, because this view writes the tooltip span
          // whether or not a show URL exists.
          String __cnt = CalendarViewUtils.createCalInfoBox(citems[j], locale);

          // The edit icon links to the entry's update URL. The URL carries a sessionId value from
          // JFCUtils.getMD5Hash(session), the action_Update flag and the primary-key parameters
          // from JFCUtils.createHTTPGetParameterForPrimaryKey.
          if(StringUtils.isNotBlank(citems[j].getUpdateurl())){
            String __url = citems[j].getUpdateurl() + "?sessionId=" +
              JFCUtils.getMD5Hash(session) +"&action_Update=&" +
              JFCUtils.createHTTPGetParameterForPrimaryKey(
                __primarykeyname, citems[j].getCalendarid());
            sb.append("<a href=\"").append(__url).append("\"><img src=\"img/pencil_update.gif\" width=\"16\" border=\"0\"/></a>").append(StringUtil.CR);
          }

          // The id joins the encoded calendar id with the day index i, so an entry listed on
          // several days gets a different id in each cell. The tooltip's connectId and the element
          // id below must use this same string for dijit/Tooltip to attach.
          String __id = JFCUtils.encodePrimaryKey(citems[j].getCalendarid()) + "_" + i;
          sb.append("<span data-dojo-type=\"dijit/Tooltip\" connectId=\"calInfoBox").append(__id).append("\"").append(" style=\"display: none;\">");
            sb.append(__cnt).append("</span>").append(StringUtil.CR);
          // With a show URL, the time and title become a link to it; otherwise they go in a span.
          // Both carry the calInfoBox id, so the tooltip attaches in either case.
          if(StringUtils.isNotBlank(citems[j].getShowurl())){
            String __url = citems[j].getShowurl() + "?" +
              JFCUtils.createHTTPGetParameterForPrimaryKey(
                __primarykeyname, citems[j].getCalendarid());
            sb.append("<a id=\"calInfoBox").append(__id).append("\" href=\"").append(__url).append("\">").append(StringUtil.CR);
          }
          else
            sb.append("<span id=\"calInfoBox").append(__id).append("\">").append(StringUtil.CR);

          // The hour prints when its id is 0 or more; the minute prints only when its id is not 0,
          // else "00". Hour content "14" with minute id 0 gives "14:00". The grid shows no end
          // time.
          if(_starthour != null && _starthour.getId() >= 0){
            sb.append(_starthour.getContent()).append(":");
            if(_startminute != null && _startminute.getId() != 0)
              sb.append(_startminute.getContent());
            else
              sb.append("00");
          }
          String __title = citems[j].getTitle();
          // A null title, or one equal to the day's holiday text, is not written, so a holiday
          // entry does not repeat the name already shown beside the day number. Its time and links
          // still appear.
          if(__title != null && !__title.equals(__holiday)){
            // Titles longer than six characters are cut to the first six plus "..." before
            // escaping, so no entity is split: "Meeting room" becomes "Meetin...". The tooltip
            // table still holds the full title.
            if(__title.length() > 6)
              __title = __title.substring(0,6) + "...";
            sb.append(" ").append(StringEscapeUtils.escapeHtml4(__title));
          }

          if(StringUtils.isNotBlank(citems[j].getShowurl()))
            sb.append("</a>");
          else
            sb.append("</span>");

          // The delete link carries the same session hash, the action_Send flag and the primary
          // key. It is written for every entry that has a delete URL, whatever its title.
          if(StringUtils.isNotBlank(citems[j].getDeleteurl())){
            String __url = citems[j].getDeleteurl() + "?sessionId=" +
              JFCUtils.getMD5Hash(session) + "&action_Send=&" +
              JFCUtils.createHTTPGetParameterForPrimaryKey(
                __primarykeyname, citems[j].getCalendarid());
            // The onClick handler returns doConfirm's result, so a false answer cancels the
            // navigation. The confirmation text comes from the locale resource and sits inside
            // single quotes in the script.
            sb.append("[ <a href=\"").append(__url).append("\" onClick=\"var ret = doConfirm(this, '");
            sb.append(JFCUtils.getRValue("__jfc_common.link.button.Delete.confirm", locale));
            sb.append("');return ret;\">x</a> ]").append(StringUtil.CR);
          }

          sb.append("<br/>").append(StringUtil.CR);
        }
      }
      sb.append("</td>").append(StringUtil.CR);
      // Closing the row after Saturday pairs with opening one before Sunday, so each week forms
      // one table row.
      if(isSaturday(items[i].getDate()))
        sb.append("</tr>").append(StringUtil.CR);
    }
    sb.append("</table>").append(StringUtil.CR);
    return sb.toString();
  }

  /**
   * 月間スケジュールの描写に必要なHTML要素(スタッフ別表示。table タグを含む）を取得する。
   * @param p ActionParameterオブジェクト
   * @return HTML要素
   */
  public static final String getMonthScheduleByStaffHTMLContent(ActionParameter p){
    // Builds a list with one row per day of the target month and one column per staff token, with
    // a formatted date cell first in each row.
    JcalendarLp jcalendar_lp = (JcalendarLp)p.request.getAttribute("jcalendar_lp");
    HttpSession session = p.request.getSession();
    String locale = (String)session.getAttribute("__jfc_locale");
    int __targetmonth = Integer.parseInt(jcalendar_lp.getTargetmonth());
    String __insertUrl = jcalendar_lp.getInserturl();
    String __caption = getCaption(jcalendar_lp, 2, locale);
    Boolean isRokuyoFlag =(Boolean)p.request.getAttribute("__jfc_calendarview_rokuyo");

    Item[] items = jcalendar_lp.getItem();
    // Staff columns come from every item, including days outside the target month, so a name used
    // only on such days still gets a column.
    String[] staff_ary = getStaffArray(items);
    // The 90 percent beside the date column is shared equally and truncated to an int: four staff
    // give 90 / 4 = 22.5, written as "22%".
    String width_str = (int)(((double)90) / staff_ary.length) + "%";

    StringBuilder sb = new StringBuilder();

    sb.append("<table width=\"100%\" class=\"display_table\" cellspacing=\"1\">").append(StringUtil.CR);
    sb.append("<caption class=\"schedule\">").append(StringEscapeUtils.escapeHtml4(__caption)).append("</caption>").append(StringUtil.CR);
    for(int i=0;i<items.length;i++){
      // The header row is written on the first pass, before the month check, so it appears once
      // even when the first item lies outside the target month.
      if(i == 0){
        sb.append("<tr>").append(StringUtil.CR);
        sb.append("  <th class=\"display_label\" width=\"100\"></th>").append(StringUtil.CR);
        for(int j=0;j<staff_ary.length;j++){
          sb.append("  <th class=\"display_label\" width=\"").append(width_str).append("\">");
          sb.append(StringEscapeUtils.escapeHtml4(staff_ary[j]));
          sb.append("</th>").append(StringUtil.CR);
        }
        sb.append("</tr>").append(StringUtil.CR);
      }
      int __nowmonth = getMonthAsInt(items[i]);
      // Days of neighbouring months are skipped entirely here, whereas the grid shows them with
      // the hidden class.
      if(__nowmonth != __targetmonth)
        continue;
      // The parity uses the absolute index i, so skipped days still shift the alternation.
      String __css_field = getCssFieldByDate(items[i], i, __targetmonth);
      sb.append("<tr>").append(StringUtil.CR);
      sb.append("  <td class=\"").append(__css_field).append("\" style=\"text-align:center;padding-top:10px;padding-bottom:10px;\">");
      sb.append(simpleFormat(items[i], locale));
      if(isRokuyoFlag != null){
        sb.append(getRokuyoNode(items[i]));
      }

      if(StringUtils.isNotBlank(__insertUrl)){
        sb.append("<a href=\"").append(__insertUrl).append("?action_New=&amp;targetdate=");
        sb.append(items[i].getDate());
        sb.append("\"><img src=\"img/pencil.gif\" width=\"16\" border=\"0\"/></a>").append(StringUtil.CR);
      }

      sb.append("</td>").append(StringUtil.CR);

      Calendaritem[] citems = items[i].getCalendaritem();
      String __holiday = items[i].getHoliday();
      // Writes one cell per staff column. Each cell scans the whole entry list and keeps only the
      // entries whose staff list contains that column's name, so an entry for "A,B" appears in
      // both columns.
      for(int j=0;j<staff_ary.length;j++){
        sb.append("<td class=\"").append(__css_field).append("\" width=\"").append(width_str).append("\" valign=\"top\">").append(StringUtil.CR);

        if(citems != null){
          // Sorting runs again for every column, using start hour and minute ids with no title
          // tiebreak. When it throws, the fallback result replaces citems, and later columns of
          // the same day start from that array.
          ComparatorChain comp_hm = new ComparatorChain();
          comp_hm.addComparator(new BeanComparator("starthour.id"));
          comp_hm.addComparator(new BeanComparator("startminute.id"));
          try{
            Arrays.sort(citems, comp_hm);
          }catch(Exception e){
            List<Calendaritem> citemlist_tmp = new ArrayList<Calendaritem>();
            List<Calendaritem> citemlist_notime = new ArrayList<Calendaritem>();
            for(Calendaritem citem : citems){
              if(citem.getStarthour() != null && citem.getStartminute() != null)
                citemlist_tmp.add(citem);
              else
                citemlist_notime.add(citem);
            }
            ComparatorChain comp_t = new ComparatorChain();
            comp_t.addComparator(new BeanComparator("title"));
            try{
              Collections.sort(citemlist_notime, comp_t);
              Collections.sort(citemlist_tmp, comp_hm);

              citemlist_notime.addAll(citemlist_tmp);
              citems = citemlist_notime.toArray(new Calendaritem[0]);
            }catch(Exception e1){
              try{
                Arrays.sort(citems, comp_t);
              }catch(Exception e2){
              }
            }
          }
          for(int k=0;k<citems.length;k++){
            String staff = citems[k].getStaff();
            // An entry with a null staff list matches no column and so does not appear in this
            // view.
            if(!CalendarViewUtils.isInclude(staff_ary[j], staff))
              continue;
            String __primarykeyname = citems[k].getPrimarykeyname();
            Starthour _starthour = citems[k].getStarthour();
            Startminute _startminute = citems[k].getStartminute();
            String __cnt = CalendarViewUtils.createCalInfoBox(citems[k], locale);

            if(StringUtils.isNotBlank(citems[k].getUpdateurl())){
              String __url = citems[k].getUpdateurl() + "?sessionId=" +
                JFCUtils.getMD5Hash(session) + "&action_Update=&" +
                JFCUtils.createHTTPGetParameterForPrimaryKey(
                  __primarykeyname, citems[k].getCalendarid());
              sb.append("<a href=\"").append(__url).append("\"><img src=\"img/pencil_update.gif\" width=\"16\" border=\"0\"/></a>").append(StringUtil.CR);
            }
            if(StringUtils.isNotBlank(citems[k].getShowurl())){
              String __url = citems[k].getShowurl() + "?" +
                JFCUtils.createHTTPGetParameterForPrimaryKey(
                  __primarykeyname, citems[k].getCalendarid());
              // The tooltip and the anchor are written only when a show URL exists. Otherwise the
              // time and title are wrapped in a plain span.
              String __id = JFCUtils.encodePrimaryKey(citems[k].getCalendarid()) + "_" + i;
              sb.append("<span data-dojo-type=\"dijit/Tooltip\" connectId=\"calInfoBox").append(__id).append("\" ");
              sb.append("style=\"display: none;\">").append(__cnt).append("</span>").append(StringUtil.CR);
              sb.append("<a id=\"calInfoBox").append(__id).append("\"").append(" href=\"").append(__url).append("\">");
            }
            else
              sb.append("<span>");
            if(_starthour != null && _starthour.getId() >= 0){
              sb.append(_starthour.getContent()).append(":");
              if(_startminute != null && _startminute.getId() != 0)
                sb.append(_startminute.getContent());
              else
                sb.append("00");
            }
            // Titles are not shortened in this view; null titles and titles equal to the holiday
            // text are omitted, as in the grid.
            String __title = citems[k].getTitle();
            if(__title != null && !__title.equals(__holiday))
              sb.append(" ").append(StringEscapeUtils.escapeHtml4(__title));

            if(StringUtils.isNotBlank(citems[k].getShowurl()))
              sb.append("</a>").append(StringUtil.CR);
            else
              sb.append("</span>").append(StringUtil.CR);
            // The delete link and the line break are written only for entries whose title is
            // shown. An entry with a null or holiday-matching title gets no delete link and runs
            // on the same line as the next entry.
            if(__title != null && !__title.equals(__holiday)){

              if(StringUtils.isNotBlank(citems[k].getDeleteurl())){
                String __url = citems[k].getDeleteurl() + "?sessionId=" +
                  JFCUtils.getMD5Hash(session) + "&action_Send=&" +
                  JFCUtils.createHTTPGetParameterForPrimaryKey(
                    __primarykeyname, citems[k].getCalendarid());
                sb.append("[ <a href=\"").append(__url).append("\" onClick=\"var ret = doConfirm(this, '");
                sb.append(JFCUtils.getRValue("__jfc_common.link.button.Delete.confirm", locale));
                sb.append("');return ret;\">x</a> ]").append(StringUtil.CR);
              }

              sb.append("<br/>").append(StringUtil.CR);
            }
          }
        }
        sb.append("</td>").append(StringUtil.CR);
      }
      sb.append("</tr>").append(StringUtil.CR);
    }
    sb.append("</table>").append(StringUtil.CR);
    return sb.toString();
  }

  /**
   * 週間スケジュールの描写に必要なHTML要素(table タグを含む）を取得する。
   * @param p ActionParameterオブジェクト
   * @return HTML要素
   */
  public static final String getWeekScheduleHTMLContent(ActionParameter p){
    // Builds a five-column list. Each day gets a full-width header row, followed by one row per
    // entry with the time range, title and links, place, staff and note.
    JcalendarLp jcalendar_lp = (JcalendarLp)p.request.getAttribute("jcalendar_lp");
    HttpSession session = p.request.getSession();
    String locale = (String)session.getAttribute("__jfc_locale");
    // Days of the week that fall in a month other than the model's target month get the hidden
    // class in both their header and entry cells.
    int __targetmonth = Integer.parseInt(jcalendar_lp.getTargetmonth());
    String __insertUrl = jcalendar_lp.getInserturl();
    // Caption type 4 formats the first item's date with the year-month pattern.
    String __caption = getCaption(jcalendar_lp, 4, locale);
    Boolean isRokuyoFlag = (Boolean)p.request.getAttribute("__jfc_calendarview_rokuyo");

    Item[] items = jcalendar_lp.getItem();

    StringBuilder sb = new StringBuilder();

    sb.append("<table width=\"100%\" class=\"display_table\" cellspacing=\"1\">").append(StringUtil.CR);
    sb.append("<caption class=\"schedule\">").append(StringEscapeUtils.escapeHtml4(__caption)).append("</caption>").append(StringUtil.CR);
    sb.append("<tr>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"10%\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.date", locale)).append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"30%\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.title", locale)).append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"15%\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.place", locale)).append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"30%\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.staff", locale)).append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"15%\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.note", locale)).append("</th>").append(StringUtil.CR);
    sb.append("</tr>").append(StringUtil.CR);
    for(int i=0;i<items.length;i++){
      String __holiday = items[i].getHoliday();
      items[i].getPosition();
      // The weekday number selects both the label key and its colour: 1 (Sunday) red, 7 (Saturday)
      // blue, anything else with no colour.
      int __youbi = getProperYoubi(items[i].getDate());
      String __youbi_key = getYoubiInnerMessageKeyName(__youbi);

      String __css_field = getCssFieldByDate(items[i], i, __targetmonth);
      sb.append("<tr>").append(StringUtil.CR);
      sb.append("<td class=\"").append(__css_field).append("\" style=\"padding-top:10px;padding-bottom:10px;\" ");
      sb.append("colspan=\"5\">").append(simpleFormat(items[i], locale));
      if(__youbi == 1)
        sb.append("<span style=\"color:red\">");
      else
        if(__youbi == 7)
          sb.append("<span style=\"color:blue\">");
      else
          sb.append("<span>");
      sb.append(JFCUtils.getRValue(__youbi_key, locale));
      sb.append("</span>").append(StringUtil.CR);

      // Join rokuyo node if it is available.
      if(isRokuyoFlag != null){
        sb.append("<br/>").append(StringUtil.CR);
        sb.append(getRokuyoNode(items[i]));
      }

      if(StringUtils.isNotBlank(__insertUrl)){
        sb.append("<a href=\"").append(__insertUrl).append("?action_New=&amp;targetdate=");
        sb.append(items[i].getDate());
        sb.append("\"><img src=\"img/pencil.gif\" width=\"16\" border=\"0\"/></a>").append(StringUtil.CR);
      }
      sb.append("</td>").append(StringUtil.CR);
      sb.append("</tr>").append(StringUtil.CR);

      // Entries are ordered as in the month grid, by start hour id, minute id and title, with the
      // same untimed-first fallback when a comparison throws.
      Calendaritem[] citems = items[i].getCalendaritem();
      if(citems != null){
        ComparatorChain comp_hmt = new ComparatorChain();
        comp_hmt.addComparator(new BeanComparator("starthour.id"));
        comp_hmt.addComparator(new BeanComparator("startminute.id"));
        comp_hmt.addComparator(new BeanComparator("title"));
        try{
          Arrays.sort(citems, comp_hmt);
        }catch(Exception e){
          List<Calendaritem> citemlist_tmp = new ArrayList<Calendaritem>();
          List<Calendaritem> citemlist_notime = new ArrayList<Calendaritem>();
          for(Calendaritem citem : citems){
            if(citem.getStarthour() != null && citem.getStartminute() != null)
              citemlist_tmp.add(citem);
            else
              citemlist_notime.add(citem);
          }
          ComparatorChain comp_t = new ComparatorChain();
          comp_t.addComparator(new BeanComparator("title"));
          try{
            Collections.sort(citemlist_notime, comp_t);
            Collections.sort(citemlist_tmp, comp_hmt);

            citemlist_notime.addAll(citemlist_tmp);
            citems = citemlist_notime.toArray(new Calendaritem[0]);
          }catch(Exception e1){
            try{
              Arrays.sort(citems, comp_t);
            }catch(Exception e2){
            }
          }
        }
        for(int j=0;j<citems.length;j++){
          String __primarykeyname = citems[j].getPrimarykeyname();
          Starthour _starthour = citems[j].getStarthour();
          Startminute _startminute = citems[j].getStartminute();
          Endhour _endhour = citems[j].getEndhour();
          Endminute _endminute = citems[j].getEndminute();

          // Every cell of an entry row reuses the day's class, so entry rows share the styling of
          // their day header.
          sb.append("<tr>").append(StringUtil.CR);
          sb.append("<td class=\"").append(__css_field).append("\" ");
          sb.append("style=\"text-align:right;padding-right:10px;padding-top:10px;padding-bottom:10px;\">");
          // The first cell holds the time range: the start as hour:minute, then ".." and the end
          // when an end hour with id 0 or more exists. Start hour "9" with minute id 0 and end
          // hour "17" with minute content "30" give "9:00..17:30". An entry without a start hour
          // shows only "..17:30".
          if(_starthour != null && _starthour.getId() >= 0){
            sb.append(_starthour.getContent()).append(":");
            if(_startminute != null && _startminute.getId() != 0)
              sb.append(_startminute.getContent());
            else
              sb.append("00");
          }
          if(_endhour != null && _endhour.getId() >= 0){
            sb.append("..").append(_endhour.getContent()).append(":");
            if(_endminute != null && _endminute.getId() != 0)
              sb.append(_endminute.getContent());
            else
              sb.append("00");
          }
          sb.append("</td>").append(StringUtil.CR);

          sb.append("<td class=\"").append(__css_field).append("\" ");
          sb.append("style=\"padding-left:8px;padding-top:10px;padding-bottom:10px;\">").append(StringUtil.CR);
          String __title = citems[j].getTitle();
          // The update and show links depend on the title. When it is null or equals the holiday
          // text, the cell carries neither, but the delete link below is still written.
          if(__title != null && !__title.equals(__holiday)){
            if(StringUtils.isNotBlank(citems[j].getUpdateurl())){
              String __url = citems[j].getUpdateurl() + "?sessionId=" +
                JFCUtils.getMD5Hash(session) + "&action_Update=&" +
                JFCUtils.createHTTPGetParameterForPrimaryKey(
                  __primarykeyname, citems[j].getCalendarid());
              sb.append("<a href=\"").append(__url).append("\"><img src=\"img/pencil_update.gif\" width=\"16\" border=\"0\"/></a>").append(StringUtil.CR);
            }
            if(StringUtils.isNotBlank(citems[j].getShowurl())){
              String __url = citems[j].getShowurl() + "?" +
                JFCUtils.createHTTPGetParameterForPrimaryKey(
                  __primarykeyname, citems[j].getCalendarid());
              // With a show URL, the escaped title is the link text; otherwise it is wrapped in a
              // span.
              sb.append("<a href=\"").append(__url).append("\">").append(StringEscapeUtils.escapeHtml4(__title)).append("</a>");
            }else
              sb.append("<span>").append(StringEscapeUtils.escapeHtml4(__title)).append("</span>").append(StringUtil.CR);
          }
          if(StringUtils.isNotBlank(citems[j].getDeleteurl())){
            String __url = citems[j].getDeleteurl() + "?sessionId=" +
              JFCUtils.getMD5Hash(session) + "&action_Send=&" +
              JFCUtils.createHTTPGetParameterForPrimaryKey(
                __primarykeyname, citems[j].getCalendarid());
            sb.append("[ <a href=\"").append(__url).append("\" ");
            sb.append("onClick=\"var ret = doConfirm(this, '");
            sb.append(JFCUtils.getRValue("__jfc_common.link.button.Delete.confirm", locale));
            sb.append("');return ret;\">x</a> ]").append(StringUtil.CR);
          }
          sb.append("</td>").append(StringUtil.CR);

          sb.append("<td class=\"").append(__css_field).append("\" ");
          sb.append("style=\"padding-left:8px;padding-top:10px;padding-bottom:10px;\">").append(StringUtil.CR);
          // Place, staff and note are escaped as plain text. Unlike the tooltip table, newlines
          // here are not turned into <br/>.
          String __place = citems[j].getPlace();
          if(__place != null)
            sb.append(StringEscapeUtils.escapeHtml4(__place));
          sb.append("</td>");

          sb.append("<td class=\"").append(__css_field).append("\" ");
          sb.append("style=\"padding-left:8px;padding-top:10px;padding-bottom:10px;\">").append(StringUtil.CR);
          String __staff = citems[j].getStaff();
          if(__staff != null)
            sb.append(StringEscapeUtils.escapeHtml4(__staff));
          sb.append("</td>").append(StringUtil.CR);

          sb.append("<td class=\"").append(__css_field).append("\" ");
          sb.append("style=\"padding-left:8px;padding-top:10px;padding-bottom:10px;\">").append(StringUtil.CR);
          String __note = citems[j].getNote();
          if(__note != null)
            sb.append(StringEscapeUtils.escapeHtml4(__note));
          sb.append("</td>").append(StringUtil.CR);
          sb.append("</tr>").append(StringUtil.CR);
        }
      }
    }
    sb.append("</table>").append(StringUtil.CR);
    return sb.toString();
  }

  /**
   * 週間スケジュールの描写に必要なHTML要素(スタッフ別表示。table タグを含む）を取得する。
   * @param p ActionParameterオブジェクト
   * @return HTML要素
   */
  public static final String getWeekScheduleByStaffHTMLContent(ActionParameter p){
    // Builds a grid with a header row of one column per day, then one row per staff token. Each
    // cell lists that person's entries for that day.
    JcalendarLp jcalendar_lp = (JcalendarLp)p.request.getAttribute("jcalendar_lp");
    HttpSession session = p.request.getSession();
    String locale = (String)session.getAttribute("__jfc_locale");
    int __targetmonth = Integer.parseInt(jcalendar_lp.getTargetmonth());
    jcalendar_lp.getShowlisturl();
    String __insertUrl = jcalendar_lp.getInserturl();
    // Caption type 2 formats the first item whose position is "7" with the year-month pattern, and
    // stays empty if no item has that position.
    String __caption = getCaption(jcalendar_lp, 2, locale);
    Boolean isRokuyoFlag = (Boolean)p.request.getAttribute("__jfc_calendarview_rokuyo");

    Item[] items = jcalendar_lp.getItem();

    StringBuilder sb = new StringBuilder();

    String[] staff_ary = getStaffArray(items);

    sb.append("<table width=\"100%\" class=\"display_table\" cellspacing=\"1\">").append(StringUtil.CR);
    sb.append("<caption class=\"schedule\">").append(StringEscapeUtils.escapeHtml4(__caption)).append("</caption>").append(StringUtil.CR);
    sb.append("<tr>").append(StringUtil.CR);
    sb.append(" <th></th>").append(StringUtil.CR);
    // Each header cell shows the day number without a leading zero and the localized weekday
    // label. The 14% width is fixed regardless of how many items there are.
    for(int i=0;i<items.length;i++){
      String __css_field = getCssFieldByDate(items[i], i, __targetmonth);
      int __youbi = getProperYoubi(items[i].getDate());
      String youbi = getYoubiInnerMessageKeyName(__youbi);
      String day = getDateAsString(items[i]);
      sb.append("  <td class=\"").append(__css_field).append("\" ");
      sb.append("width=\"14%\" style=\"text-align:center;padding-top:10px;padding-bottom:10px;\">");
      sb.append(day).append(" ").append(JFCUtils.getRValue(youbi, locale)).append(StringUtil.CR);
      if(isRokuyoFlag != null){
        sb.append(getRokuyoNode(items[i]));
      }

      if(StringUtils.isNotBlank(__insertUrl)){
        sb.append("<a href=\"").append(__insertUrl).append("?action_New=&amp;targetdate=");
        sb.append(items[i].getDate());
        sb.append("\"><img src=\"img/pencil.gif\" width=\"16\" border=\"0\"/></a>").append(StringUtil.CR);
      }
      sb.append("</td>").append(StringUtil.CR);
    }
    sb.append("</tr>").append(StringUtil.CR);

    // Rows follow the sorted order of getStaffArray. With no tokens, the table has only the header
    // row.
    for(int a=0;a<staff_ary.length;a++){
      sb.append("<tr>").append(StringUtil.CR);
      sb.append("<th class=\"display_label_nowrap\">");
      sb.append(StringEscapeUtils.escapeHtml4(staff_ary[a]));
      sb.append("</th>").append(StringUtil.CR);

      for(int i=0;i<items.length;i++){
        // The class is recomputed per cell from the day index, so its parity matches the header
        // cell of the same day.
        String __css_field = getCssFieldByDate(items[i], i, __targetmonth);

        sb.append("<td class=\"").append(__css_field).append("\" valign=\"top\">").append(StringUtil.CR);
        Calendaritem[] citems = items[i].getCalendaritem();
        String __holiday = items[i].getHoliday();
        if(citems != null){
          // The day's entries are sorted again for every staff row, by start hour and minute ids.
          // A successful sort works in place on the array from getCalendaritem; the fallback
          // builds a fresh array for this cell only.
          ComparatorChain comp_hm = new ComparatorChain();
          comp_hm.addComparator(new BeanComparator("starthour.id"));
          comp_hm.addComparator(new BeanComparator("startminute.id"));
          try{
            Arrays.sort(citems, comp_hm);
          }catch(Exception e){
            List<Calendaritem> citemlist_tmp = new ArrayList<Calendaritem>();
            List<Calendaritem> citemlist_notime = new ArrayList<Calendaritem>();
            for(Calendaritem citem : citems){
              if(citem.getStarthour() != null && citem.getStartminute() != null)
                citemlist_tmp.add(citem);
              else
                citemlist_notime.add(citem);
            }
            ComparatorChain comp_t = new ComparatorChain();
            comp_t.addComparator(new BeanComparator("title"));
            try{
              Collections.sort(citemlist_notime, comp_t);
              Collections.sort(citemlist_tmp, comp_hm);

              citemlist_notime.addAll(citemlist_tmp);
              citems = citemlist_notime.toArray(new Calendaritem[0]);
            }catch(Exception e1){
              try{     
                Arrays.sort(citems, comp_t);                    
              }catch(Exception e2){
              }
            }
          }
          for(int k=0;k<citems.length;k++){
            String staff = citems[k].getStaff();
            // Only entries whose comma-separated staff list contains this row's exact name appear
            // in the cell.
            if(!CalendarViewUtils.isInclude(staff_ary[a], staff))
              continue;
            String __primarykeyname = citems[k].getPrimarykeyname();
            Starthour _starthour = citems[k].getStarthour();
            Startminute _startminute = citems[k].getStartminute();
            String __cnt = CalendarViewUtils.createCalInfoBox(citems[k], locale);

            if(StringUtils.isNotBlank(citems[k].getUpdateurl())){
              String __url = citems[k].getUpdateurl() + "?sessionId=" +
                JFCUtils.getMD5Hash(session) + "&action_Update=&" +
                JFCUtils.createHTTPGetParameterForPrimaryKey(
                  __primarykeyname, citems[k].getCalendarid());
              sb.append("<a href=\"").append(__url).append("\"><img src=\"img/pencil_update.gif\" width=\"16\" border=\"0\"/></a>").append(StringUtil.CR);
            }

            if(StringUtils.isNotBlank(citems[k].getShowurl())){
              String __url = citems[k].getShowurl() + "?" +
                JFCUtils.createHTTPGetParameterForPrimaryKey(
                  __primarykeyname, citems[k].getCalendarid());
              // The id joins the encoded calendar id with the day index. Only entries with a show
              // URL get the tooltip span and this id.
              String __id = JFCUtils.encodePrimaryKey(citems[k].getCalendarid()) + "_" + i;
              sb.append("<span data-dojo-type=\"dijit/Tooltip\" connectId=\"calInfoBox").append(__id).append("\"").append(" style=\"display: none;\">");
              sb.append(__cnt).append("</span>").append(StringUtil.CR);
              sb.append("<a id=\"calInfoBox").append(__id).append("\"").append(" href=\"").append(__url).append("\">");
            }
            else
              sb.append("<span>");

            if(_starthour != null && _starthour.getId() >= 0){
              sb.append(_starthour.getContent()).append(":");
              if(_startminute != null && _startminute.getId() != 0)
                sb.append(_startminute.getContent());
              else
                sb.append("00");
            }
            String __title = citems[k].getTitle();
            if(__title != null && !__title.equals(__holiday))
              sb.append(" ").append(StringEscapeUtils.escapeHtml4(__title));

            if(StringUtils.isNotBlank(citems[k].getShowurl()))
              sb.append("</a>").append(StringUtil.CR);
            else
              sb.append("</span>").append(StringUtil.CR);
            // As in the staff month view, a null or holiday-matching title also drops the delete
            // link and the line break.
            if(__title != null && !__title.equals(__holiday)){

              if(StringUtils.isNotBlank(citems[k].getDeleteurl())){
                String __url = citems[k].getDeleteurl() + "?sessionId=" +
                  JFCUtils.getMD5Hash(session) + "&action_Send=&" +
                  JFCUtils.createHTTPGetParameterForPrimaryKey(
                    __primarykeyname, citems[k].getCalendarid());
                sb.append("[ <a href=\"").append(__url).append("\" onClick=\"var ret = doConfirm(this, '");
                sb.append(JFCUtils.getRValue("__jfc_common.link.button.Delete.confirm", locale));
                sb.append("');return ret;\">x</a> ]").append(StringUtil.CR);
              }

              sb.append("<br/>").append(StringUtil.CR);
            }
          }
        }
        sb.append("</td>").append(StringUtil.CR);
      }
      sb.append("</tr>").append(StringUtil.CR);
    }
    sb.append("</table>").append(StringUtil.CR);
    return sb.toString();
  }

  /**
   * 日間スケジュールの描写に必要なHTML要素(table タグを含む）を取得する。
   * @param p ActionParameterオブジェクト
   * @return HTML要素
   */
  public static final String getDayScheduleHTMLContent(ActionParameter p){
    // Uses the same five-column layout as the week list, but with a year-month-day caption and no
    // month-based hiding.
    JcalendarLp jcalendar_lp = (JcalendarLp)p.request.getAttribute("jcalendar_lp");
    HttpSession session = p.request.getSession();
    String locale = (String)session.getAttribute("__jfc_locale");
    // Reassigned from each item's own month inside the loop, so the hidden class for other months
    // never applies here; the today, weekend, holiday and parity classes still do.
    int __targetmonth = 0;
    String __insertUrl = jcalendar_lp.getInserturl();
    // Type 5 is neither 2 nor 4, so the caption is the first item's date in the year-month-day
    // pattern.
    String __caption = getCaption(jcalendar_lp, 5, locale);
    Boolean isRokuyoFlag = (Boolean)p.request.getAttribute("__jfc_calendarview_rokuyo");

    Item[] items = jcalendar_lp.getItem();

    StringBuilder sb = new StringBuilder();

    sb.append("<table width=\"100%\" class=\"display_table\" cellspacing=\"1\">").append(StringUtil.CR);
    sb.append("<caption class=\"schedule\">").append(StringEscapeUtils.escapeHtml4(__caption)).append("</caption>").append(StringUtil.CR);
    sb.append("<tr>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"10%\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.date", locale)).append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"30%\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.title", locale)).append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"15%\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.place", locale)).append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"30%\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.staff", locale)).append("</th>").append(StringUtil.CR);
    sb.append("<th class=\"schedule_header\" width=\"15%\">").append(JFCUtils.getRValue("__jfc_common.displaycalendar.label.note", locale)).append("</th>").append(StringUtil.CR);
    sb.append("</tr>").append(StringUtil.CR);
    for(int i=0;i<items.length;i++){
      String __holiday = items[i].getHoliday();
      __targetmonth = getMonthAsInt(items[i]);
      int __youbi = getProperYoubi(items[i].getDate());
      String __youbi_key = getYoubiInnerMessageKeyName(__youbi);

      String __css_field = getCssFieldByDate(items[i], i, __targetmonth);
      sb.append("<tr>").append(StringUtil.CR);
      sb.append("<td class=\"").append(__css_field).append("\" style=\"padding-top:10px;padding-bottom:10px;\" ");
      sb.append("colspan=\"5\">").append(simpleFormat(items[i], locale));
      if(__youbi == 1)
        sb.append("<span style=\"color:red\">");
      else
        if(__youbi == 7)
          sb.append("<span style=\"color:blue\">");
      else
          sb.append("<span>");
      sb.append(JFCUtils.getRValue(__youbi_key, locale));
      sb.append("</span>").append(StringUtil.CR);

      // joinRokuyoNode if exists
      if(isRokuyoFlag != null){
        sb.append("<br/>").append(StringUtil.CR);
        sb.append(getRokuyoNode(items[i]));
      }

      if(StringUtils.isNotBlank(__insertUrl)){
        sb.append("<a href=\"").append(__insertUrl).append("?action_New=&amp;targetdate=");
        sb.append(items[i].getDate());
        sb.append("\"><img src=\"img/pencil.gif\" width=\"16\" border=\"0\"/></a>").append(StringUtil.CR);
      }
      sb.append("</td>").append(StringUtil.CR);
      sb.append("</tr>").append(StringUtil.CR);

      // Sorting and entry rows match the week list step for step: the time range, then the title
      // with update and show links only for a shown title, then the delete link, place, staff and
      // note.
      Calendaritem[] citems = items[i].getCalendaritem();
      if(citems != null){
        ComparatorChain comp_hmt = new ComparatorChain();
        comp_hmt.addComparator(new BeanComparator("starthour.id"));
        comp_hmt.addComparator(new BeanComparator("startminute.id"));
        comp_hmt.addComparator(new BeanComparator("title"));
        try{
          Arrays.sort(citems, comp_hmt);
        }catch(Exception e){
          List<Calendaritem> citemlist_tmp = new ArrayList<Calendaritem>();
          List<Calendaritem> citemlist_notime = new ArrayList<Calendaritem>();
          for(Calendaritem citem : citems){
            if(citem.getStarthour() != null && citem.getStartminute() != null)
              citemlist_tmp.add(citem);
            else
              citemlist_notime.add(citem);
          }
          ComparatorChain comp_t = new ComparatorChain();
          comp_t.addComparator(new BeanComparator("title"));
          try{
            Collections.sort(citemlist_notime, comp_t);
            Collections.sort(citemlist_tmp, comp_hmt);
            citemlist_notime.addAll(citemlist_tmp);
            citems = citemlist_notime.toArray(new Calendaritem[0]);
          }catch(Exception e1){
            try{
              Arrays.sort(citems, comp_t);
            }catch(Exception e2){
            }
          }
        }
        for(int j=0;j<citems.length;j++){
          String __primarykeyname = citems[j].getPrimarykeyname();
          Starthour _starthour = citems[j].getStarthour();
          Startminute _startminute = citems[j].getStartminute();
          Endhour _endhour = citems[j].getEndhour();
          Endminute _endminute = citems[j].getEndminute();

          sb.append("<tr>").append(StringUtil.CR);
          sb.append("<td class=\"").append(__css_field).append("\" ");
          sb.append("style=\"text-align:right;padding-right:10px;padding-top:10px;padding-bottom:10px;\">");
          if(_starthour != null && _starthour.getId() >= 0){
            sb.append(_starthour.getContent()).append(":");
            if(_startminute != null && _startminute.getId() != 0)
              sb.append(_startminute.getContent());
            else
              sb.append("00");
          }
          if(_endhour != null && _endhour.getId() >= 0){
            sb.append("..").append(_endhour.getContent()).append(":");
            if(_endminute != null && _endminute.getId() != 0)
              sb.append(_endminute.getContent());
            else
              sb.append("00");
          }
          sb.append("</td>").append(StringUtil.CR);

          sb.append("<td class=\"").append(__css_field).append("\" ");
          sb.append("style=\"padding-left:8px;padding-top:10px;padding-bottom:10px;\">").append(StringUtil.CR);
          String __title = citems[j].getTitle();
          if(__title != null && !__title.equals(__holiday)){
            if(StringUtils.isNotBlank(citems[j].getUpdateurl())){
              String __url = citems[j].getUpdateurl() + "?sessionId=" +
                JFCUtils.getMD5Hash(session) + "&action_Update=&" +
                JFCUtils.createHTTPGetParameterForPrimaryKey(
                  __primarykeyname, citems[j].getCalendarid());
              sb.append("<a href=\"").append(__url).append("\"><img src=\"img/pencil_update.gif\" width=\"16\" border=\"0\"/></a>").append(StringUtil.CR);
            }
            if(StringUtils.isNotBlank(citems[j].getShowurl())){
              String __url = citems[j].getShowurl() + "?" +
                JFCUtils.createHTTPGetParameterForPrimaryKey(
                  __primarykeyname, citems[j].getCalendarid());
              sb.append("<a href=\"").append(__url).append("\">").append(StringEscapeUtils.escapeHtml4(__title)).append("</a>");
            }else
              sb.append("<span>").append(StringEscapeUtils.escapeHtml4(__title)).append("</span>").append(StringUtil.CR);
          }
          if(StringUtils.isNotBlank(citems[j].getDeleteurl())){
            String __url = citems[j].getDeleteurl() + "?sessionId=" +
              JFCUtils.getMD5Hash(session) + "&action_Send=&" +
              JFCUtils.createHTTPGetParameterForPrimaryKey(
                __primarykeyname, citems[j].getCalendarid());
            sb.append("[ <a href=\"").append(__url).append("\" ");
            sb.append("onClick=\"var ret = doConfirm(this, '");
            sb.append(JFCUtils.getRValue("__jfc_common.link.button.Delete.confirm", locale));
            sb.append("');return ret;\">x</a> ]").append(StringUtil.CR);
          }
          sb.append("</td>").append(StringUtil.CR);

          sb.append("<td class=\"").append(__css_field).append("\" ");
          sb.append("style=\"padding-left:8px;padding-top:10px;padding-bottom:10px;\">").append(StringUtil.CR);
          String __place = citems[j].getPlace();
          if(__place != null)
            sb.append(StringEscapeUtils.escapeHtml4(__place));
          sb.append("</td>");

          sb.append("<td class=\"").append(__css_field).append("\" ");
          sb.append("style=\"padding-left:8px;padding-top:10px;padding-bottom:10px;\">").append(StringUtil.CR);
          String __staff = citems[j].getStaff();
          if(__staff != null)
            sb.append(StringEscapeUtils.escapeHtml4(__staff));
          sb.append("</td>").append(StringUtil.CR);

          sb.append("<td class=\"").append(__css_field).append("\" ");
          sb.append("style=\"padding-left:8px;padding-top:10px;padding-bottom:10px;\">").append(StringUtil.CR);
          String __note = citems[j].getNote();
          if(__note != null)
            sb.append(StringEscapeUtils.escapeHtml4(__note));
          sb.append("</td>").append(StringUtil.CR);
          sb.append("</tr>").append(StringUtil.CR);
        }
      }
    }
    sb.append("</table>").append(StringUtil.CR);
    return sb.toString();
  }

  /**
   * Returns an empty span with class jfcRokuyo whose data-date attribute carries the item's date.
   * The span's text is not written by this class.
   */
  private static String getRokuyoNode(Item item){
    StringBuilder sb = new StringBuilder();
    sb.append("<span class=\"jfcRokuyo\"").append(" data-date=\"").append(CalendarViewUtils.getISOFormattedDate(item)).append("\">");
    sb.append("</span>").append(StringUtil.CR);
    return sb.toString();
  }

  /**
   * Joins the year, month and day from the model date string with hyphens. Month and day lose
   * their leading zeros, so a month part "03" and day part "05" give year + "-3-5" rather than a
   * zero-padded value.
   */
  private static String getISOFormattedDate(Item item){
    StringBuilder sb = new StringBuilder();
    sb.append(CalendarViewUtils.getYearAsString(item)).append("-");
    sb.append(CalendarViewUtils.getMonthAsString(item)).append("-");
    sb.append(CalendarViewUtils.getDateAsString(item));
    return sb.toString();
  }

}
