/*
 * Builds the data for a calendar screen of database records in month, week, day, staff-week or
 * staff-month layout. setParameterForCalendar picks the layout from the pressed button, the user
 * preference, the application map or a month default. It then moves the stored target Calendar by
 * the requested step and puts the search range in the request as date1jshparam and date2jshparam.
 * do_setData reads that layout and target date, walks one grid cell per day, and fills a
 * JcalendarL or, when cal_isical is true, an IcalendarL with records and public holidays.
 * Subclasses supply records through the hook methods, and the finished form goes to the request as
 * jcalendar_lp or icalendar_lp.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.IJcalendarView;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.app.IcalendarLpHelper;
import jp.dravovio.jfc.app.JcalendarLpHelper;
import jp.dravovio.jfc.model.icalendar_l.IcalendarL;
import jp.dravovio.jfc.model.icalendar_l.Item;
import jp.dravovio.jfc.model.icalendar_lp.IcalendarLp;
import jp.dravovio.jfc.model.jcalendar_l.JcalendarL;
import jp.dravovio.jfc.model.jcalendar_lp.JcalendarLp;
import jp.dravovio.jfc.model.master.Master;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.HolidayManager;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * カレンダー表示
 */
public abstract class DbShowListByJcalendarViewBaseController<E extends ContainerBase<E>, EC, PK extends Serializable> extends
        DbShowListBaseController<E, EC, PK> implements IJcalendarView {

    /**
     * Logs each grid cell and the iCalendar list at debug level, and do_common failures in
     * do_recover.
     */
    private static final Logger logger = Logger.getLogger(DbShowListByJcalendarViewBaseController.class);

    @Override
    public String getScreenType() {
        return "showListCalendar";
    }

    @Override
    public CommandType getCommand(ActionParameter p) {
        // Refresh is turned into Search, so both run the same search path; other commands pass
        // through unchanged.
        CommandType cmd = super.getCommand(p);
        if (cmd == CommandType.Refresh) {
            return CommandType.Search;
        }
        return cmd;
    }

    @Override
    protected boolean isRecoverCondition(ActionParameter p) {
        // When the request's __jfc_screen_id differs from this controller's status, the condition
        // is always recovered; otherwise the parent decides.
        if (!this.getStatus().equals(p.request.getAttribute("__jfc_screen_id"))) {
            return true;
        }
        return super.isRecoverCondition(p);
    }

    /**
     * Key for the display type in p.appMap and the user preferences, prefixed with getStatus() so
     * each status keeps its own layout; e.g. status X gives X.cal_disptype.
     */
    public String getUniqueDisplayTypeAttrName() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getStatus());
        sb.append(".");
        sb.append("cal_disptype");
        return sb.toString();
    }

    /**
     * Key for the target Calendar in p.appMap, prefixed with getStatus() in the same way, e.g.
     * X.cal_targetdate.
     */
    public String getUniqueTargetDateAttrName() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getStatus());
        sb.append(".");
        sb.append("cal_targetdate");
        return sb.toString();
    }

    /**
     * Select-option masters handed to the list-to-form helpers; null by default.
     */
    public Master[] getSelectOption(ActionParameter p) {
        return null;
    }

    /**
     * Checked only before holiday titles are put on items built from records.
     */
    public boolean isValidHoliday() {
        return true;
    }

    public boolean isAvailableUseridFilter(ActionParameter p) {
        return false;
    }

    /**
     * Uses the layout and target date left by setParameterForCalendar when present; otherwise it
     * falls back to month layout and today.
     */
    @Override
    public void do_setData(ActionParameter p) throws IOException, ServletException {
        // Subclass hook that runs before any calendar state is read.
        before_do_setData(p);

        // Raw search results are only handed to createDateMap or do_setIcalendarItem, so their
        // element type is up to the subclass.
        Object[] data = (Object[]) p.request.getAttribute("data");

        // Holiday取得
        HolidayManager hman = HolidayManager.getInstance();

        // 表示タイプの設定
        String disptype = (String) p.request.getAttribute("cal_disptype");
        String UniqueDisplayAttrName = this.getUniqueDisplayTypeAttrName();
        // cal_disptype is normally set by setParameterForCalendar; without it the month layout is
        // used.
        if (disptype == null) {
            disptype = "month";
        }
        // The layout is saved per screen, and with saving enabled and a user present also as a
        // preference, which setParameterForCalendar reads back when no layout button was pressed.
        p.appMap.put(UniqueDisplayAttrName, disptype);
        if (this.isSaveParamInUserPreferenceItem() && p.user != null) {
            p.user.setPreferenceItem(UniqueDisplayAttrName, disptype);
        }

        // 表示のための日付フィールドの設定
        int field = 0;
        // Staff variants share the grid length of their plain layouts; an unknown value leaves
        // field 0, so max stays 0 and no day cells are built.
        if ("month".equals(disptype) || "staffmonth".equals(disptype)) {
            field = Calendar.MONTH;
        } else if ("week".equals(disptype) || "staffweek".equals(disptype)) {
            field = Calendar.WEEK_OF_MONTH;
        } else if ("day".equals(disptype)) {
            field = Calendar.DATE;
        }

        // 表示日付の取得
        Calendar cal = (Calendar) p.appMap.get(this.getUniqueTargetDateAttrName());
        // Without a stored target date, the current time is used and stored under the screen's
        // key.
        if (cal == null) {
            cal = Calendar.getInstance();
            p.appMap.put(this.getUniqueTargetDateAttrName(), cal);
        }

        // 表示の準備,月表示、週表示のときには対象年月の月の1日の週から作成しないとならない
        Calendar tcal = (Calendar) cal.clone();
        // The clone is walked forward day by day, so the stored target date itself is never moved
        // here.
        int _org_month = tcal.get(Calendar.MONTH);
        int day_of_week = tcal.get(Calendar.DAY_OF_WEEK);
        if (field == Calendar.MONTH || field == Calendar.WEEK_OF_MONTH) {
            // DAY_OF_WEEK counts Sunday as 1, so subtracting day_of_week - 1 lands on the Sunday
            // of the target's week; e.g. a Wednesday (4) moves back 3 days.
            tcal.add(Calendar.DAY_OF_MONTH, -(day_of_week - 1));
            // When that Sunday already lies in the previous month, the grid already starts with
            // the week holding the 1st; otherwise month view steps back whole weeks, e.g. from the
            // Sunday the 17th to the 10th and 3rd, until WEEK_OF_MONTH is 1 or the month changes.
            if (_org_month == tcal.get(Calendar.MONTH)) { // 月の境目は無い
                if (field == Calendar.MONTH) { // 一週目が1日でないときは、日付を-7してやり直す
                    _org_month = tcal.get(Calendar.MONTH);
                    int _current_month;
                    while (_org_month == (_current_month = tcal.get(Calendar.MONTH))
                            && (tcal.get(Calendar.WEEK_OF_MONTH) != 1)) {
                        tcal.add(Calendar.DAY_OF_MONTH, -7);
                    }
                }
            }
        }

        // JcalendarLとIcalendarLの作成
        JcalendarL _list = new JcalendarL();
        // Only one of the two lists is filled, depending on isICal.
        IcalendarL _listi = new IcalendarL();
        
        boolean loop = true;
        int count = 1;
        // Cells in the grid: 1 for day, 7 for week and 35 (five weeks) for month, which the loop
        // may extend one week at a time.
        int max = 0;
        switch (field) {
        case Calendar.DATE:
            max = 1;
            break;
        case Calendar.WEEK_OF_MONTH:
            max = 7;
            break;
        case Calendar.MONTH:
            max = 35;
            break;
        default:
            break;
        }

        boolean isICal = isICal(p.request);

        // Month number (1 to 12) the grid is about; it stays -1 when no cell is built, and then no
        // target month is put on the form.
        int targetmonth = -1;

        // マッピング用Map作成
        Map<String, Set<Object>> dateMap = new HashMap<String, Set<Object>>();
        Item[] _items = null;

        // Records are prepared once before the loop: createDateMap groups them by date key for the
        // plain view, while do_setIcalendarItem is called once with zero year, month and day, and
        // its items are added after the loop.
        if (!isICal) {
            createDateMap(data, dateMap);
        } else {
            _items = do_setIcalendarItem(0, 0, 0, data, p);
        }

        while (loop) {
            int _year = tcal.get(Calendar.YEAR);
            int _month = tcal.get(Calendar.MONTH) + 1;
            int _day = tcal.get(Calendar.DAY_OF_MONTH);

            logger.debug("loop " + _year + " " + _month + " " + _day + " " + count);
            // Past the last cell, week and day views stop; month view checks the first day of the
            // next week and adds another week while that day still belongs to the target month.
            if (count > max) {
                // 月表示の時には最後の日時が来月に行ったときに処理を止める
                if (field != Calendar.MONTH) {
                    // continue skips the increment, so count ends as max + 1.
                    loop = false;
                    continue;
                } else {
                    // Example: with the 1st on a Saturday and 31 days, the grid starts six days
                    // earlier, cell 35 is the 29th, cell 36 (the 30th) is still in the month so
                    // max becomes 42, and cell 43 falls in the next month and ends the loop.
                    if (!(_month == targetmonth)) {
                        loop = false;
                        continue;
                    }
                    max += 7;
                }
            }
            // In month view the target month is that of the first cell that is a 1st, since the
            // leading cells may belong to the previous month; other views take the month of the
            // first cell.
            if (field == Calendar.MONTH) {
                if (tcal.get(Calendar.DAY_OF_MONTH) == 1 && targetmonth == -1) {
                    targetmonth = _month;
                }
            } else {
                if (targetmonth == -1) {
                    targetmonth = _month;
                }
            }

            // Each cell gets its 1-based position count; the plain view adds records or a blank
            // day, while the iCalendar view adds a cell only for public holidays.
            if (!isICal) {
                this.setJcalendarItem(p, hman, tcal, _list, count, dateMap, _year, _month, _day);
            } else {
                this.setHolidayIcalendarItem(p, hman, tcal, _listi, count);
            }
            // Adding one day at a time rolls across month and year ends.
            tcal.add(Calendar.DAY_OF_MONTH, 1);
            count++;
        }
        if (!isICal) {
            this.setJcalendarLp(p, _list, targetmonth);
        } else {
            // Items from do_setIcalendarItem are added after the holiday cells, each with position
            // count, which here is one past the last grid cell.
            this.setIcalendarItem(p, _listi, count, _items);
            logger.debug("_listi " + _listi);
            logger.debug("_listi.size " + _listi.sizeItem());
            this.setIcalendarLp(p, _listi, targetmonth);
            logger.debug("_listi " + _listi);
            logger.debug("_listi.size " + _listi.sizeItem());
        }

        // Subclass hook that runs after the form has been placed in the request.
        after_do_setData(p);
    }

    /**
     * A missing cal_isical attribute means the plain calendar view.
     */
    protected boolean isICal(HttpServletRequest request) {
        Boolean isICal = (Boolean) request.getAttribute("cal_isical");
        if (isICal == null) {
            return false;
        }
        return isICal.booleanValue();
    }

    /**
     * 月表示の時に使用するFormクラスの作成
     * 
     * @param p
     * @param _list
     * @param targetmonth
     */
    private void setJcalendarLp(ActionParameter p, JcalendarL _list, int targetmonth) {
        // Converts the collected cells to the form object with the subclass's select options and
        // the list and insert URLs.
        Master[] code_m = this.getSelectOption(p);
        JcalendarLp _listp = JcalendarLpHelper.l2lp(_list, code_m, p);

        // targetmonth stays -1 when no cells were built; then no target month is set.
        if (targetmonth > 0) {
            _listp.setTargetmonth(Integer.toString(targetmonth));
        }
        _listp.setShowlisturl(this.getShowlisturl(p));
        _listp.setInserturl(this.getInserturl(p));

        p.request.setAttribute("jcalendar_lp", _listp);
    }

    /**
     * Form項目に結果をセットする
     * 
     * @param p
     * @param hman
     * @param tcal
     * @param _list
     * @param count
     * @param dateMap
     * @param _year
     * @param _month
     * @param _day
     */
    private void setJcalendarItem(ActionParameter p, HolidayManager hman, Calendar tcal, JcalendarL _list, int count,
            Map<String, Set<Object>> dateMap, int _year, int _month, int _day) {
        // Each day yields either the subclass's items for that date or exactly one blank
        // placeholder, so every grid cell has at least one item carrying its position.
        boolean setFlag = false;

        // The key is built from the 1-based month, so createDateMap must build its keys the same
        // way through JFCUtils.createDateMapKey.
        Set<Object> set = dateMap.get(JFCUtils.createDateMapKey(_year, _month, _day));
        if (set != null && set.size() > 0) {
            Object[] _data = set.toArray();

            // Only the month, the day and that day's records reach the hook; the year is not
            // passed.
            jp.dravovio.jfc.model.jcalendar_l.Item[] _items = this.do_setJcalendarItem(_month, _day, _data, p);

            if (_items != null && _items.length > 0) {
                for (int k = 0; k < _items.length; k++) {
                    _items[k].setPosition(count);
                    // When isValidHoliday allows it, the public holiday title goes on every item
                    // of that day.
                    if (this.isValidHoliday() && hman.isPublicHoliday(tcal.getTime())) {
                        String title = hman.getPublicHolidayTitle(tcal.getTime());
                        _items[k].setHoliday(title);
                    }
                    _list.addItem(_items[k]);
                }
                setFlag = true;
            }
        }

        // The placeholder is used when the date has no records or the hook returned null or an
        // empty array; it carries only the date, the position and any holiday title.
        if (!setFlag) {
            jp.dravovio.jfc.model.jcalendar_l.Item _item = new jp.dravovio.jfc.model.jcalendar_l.Item();

            _item.setCalendarid("");
            _item.setDate(DateTimeUtil.getSQLDate(tcal.getTime()));
            _item.setTitle("");
            _item.setStaff("");
            _item.setNote("");
            _item.setPlace("");
            _item.setPosition(count);
            if (hman.isPublicHoliday(tcal.getTime())) {
                String title = hman.getPublicHolidayTitle(tcal.getTime());
                _item.setHoliday(title);
            }
            _list.addItem(_item);
        }
    }

    /**
     * Same steps as setJcalendarLp, but for the iCalendar form, which is published as
     * icalendar_lp.
     */
    private void setIcalendarLp(ActionParameter p, IcalendarL _list, int targetmonth) {
        Master[] code_m = this.getSelectOption(p);
        IcalendarLp _listp = IcalendarLpHelper.l2lp(_list, code_m, p);

        if (targetmonth > 0) {
            _listp.setTargetmonth(Integer.toString(targetmonth));
        }
        _listp.setShowlisturl(this.getShowlisturl(p));
        _listp.setInserturl(this.getInserturl(p));

        p.request.setAttribute("icalendar_lp", _listp);
    }

    /**
     * Gives every item the same position and appends them in array order; null or empty input adds
     * nothing.
     */
    private void setIcalendarItem(ActionParameter p, IcalendarL _list, int count, Item[] _items) {
        if (_items != null && _items.length > 0) {
            for (int k = 0; k < _items.length; k++) {
                _items[k].setPosition(count);
                _list.addItem(_items[k]);
            }
        }
    }

    /**
     * １日分Item処理
     * 
     * @param p
     * @param hman
     * @param tcal
     * @param _list
     * @param count
     */
    private void setHolidayIcalendarItem(ActionParameter p, HolidayManager hman, Calendar tcal, IcalendarL _list, int count) {
        // Days that are not public holidays add no cell in the iCalendar view.
        if (!hman.isPublicHoliday(tcal.getTime())) {
            return;
        }

        Item _item = new Item();

        // The cell position also serves as the calendar id, so holiday ids differ within one grid.
        _item.setCalendarid(Integer.toString(count));
        _item.setStart(DateTimeUtil.getSQLTimestamp(tcal.getTime()));
        // The holiday runs from tcal's time to the same time one day later and is flagged all-day;
        // the clone keeps the loop's calendar unmoved.
        Calendar tcal2 = (Calendar) tcal.clone();
        tcal2.add(Calendar.DAY_OF_MONTH, 1);
        _item.setEnd(DateTimeUtil.getSQLTimestamp(tcal2.getTime()));
        _item.setStaff("");
        _item.setDescription("");
        _item.setLocation("");
        _item.setPosition(count);
        _item.setAllDay(1);
        // jholiday tags these entries apart from the subclass's own records, and the colour comes
        // from JFCUtils.
        _item.setModelid("jholiday");
        _item.setModelname("jholiday");
        _item.setCalendar(JFCUtils.getJholidayModernCalendarviewColor());
        String title = hman.getPublicHolidayTitle(tcal.getTime());
        _item.setHoliday(title);
        _item.setSummary(title);
        
        _list.addItem(_item);
    }

    @Override
    public boolean forceToSetData(ActionParameter p) {
        return true;
    }

    /**
     * Subclass hooks; with these defaults every day is a blank placeholder in the plain view, and
     * only holiday cells appear in the iCalendar view.
     */
    public void before_do_setData(ActionParameter p) throws IOException, ServletException {
    }

    /**
     * Expected to fill map with keys from JFCUtils.createDateMapKey mapped to sets of that date's
     * records; the raw Map lets any record type be stored.
     */
    public void createDateMap(Object[] data, Map map) {
    }

    public Item[] do_setIcalendarItem(int year, int month, int day, Object[] data, ActionParameter p) {
        return null;
    }

    public jp.dravovio.jfc.model.jcalendar_l.Item[] do_setJcalendarItem(int month, int day, Object[] data, ActionParameter p) {
        return null;
    }

    public void after_do_setData(ActionParameter p) throws IOException, ServletException {
    }

    /**
     * URL placed on both calendar forms as the list URL; every subclass must supply it.
     */
    public abstract String getShowlisturl(ActionParameter p);

    public String getInserturl(ActionParameter p) {
        return null;
    }

    /**
     * 任意の値をセットするときに使用する
     * 
     * @param p
     * @throws IOException
     * @throws ServletException
     */
    public abstract void do_common(ActionParameter p) throws IOException, ServletException;

    @Override
    public void do_recover(ActionParameter p) {
        // Any exception from do_common is logged, and the view still receives an empty
        // jcalendar_lp.
        try {
            do_common(p);
        } catch (Exception e) {
            logger.error("do_common failed in do_recover", e);
        }
        p.request.setAttribute("jcalendar_lp", new JcalendarLp());
    }

    /**
     * Prepares the request before the search: it fixes the layout in cal_disptype, updates the
     * stored target date, and sets date1jshparam and date2jshparam as the SQL date range.
     */
    protected void setParameterForCalendar(ActionParameter p) {
        // The target-date key comes from the request, not from getUniqueTargetDateAttrName; the
        // do_setData grid follows the date moved here only when the two keys are equal.
        String UniqueTargetDateAttrName = (String) p.request.getAttribute("uniqueTargetDateAttrName");
        String UniqueDisplayTypeAttrName = this.getUniqueDisplayTypeAttrName();

        // 共通化されていない、ここで終わる
        if (UniqueTargetDateAttrName == null) {
            return;
        }
        // The search panel's form posts the moves as parameters, where the REST calls set attributes.
        for (String name : new String[] { "__jfc_movestep", "__jfc_targetyear", "__jfc_targetmonth" }) {
            // Existing attributes win, so values set by the REST calls are not overwritten by
            // request parameters of the same name.
            if (p.request.getAttribute(name) == null) {
                p.request.setAttribute(name, p.request.getParameter(name));
            }
        }

        // 日付情報の復元
        Calendar cal = (Calendar) p.appMap.get(UniqueTargetDateAttrName);
        if (cal == null) {
            // 管理されていない,現在日付のObjectを作成する
            cal = Calendar.getInstance();
            p.appMap.put(UniqueTargetDateAttrName, cal);
        }

        // 各ボタンで処理
        String disptype = null;
        // A layout button sets the layout directly; any other action, including Prev and Next,
        // falls through to the saved layout.
        if ((p.action.equals("Search_Day"))) {
            // 日表示なら日表示にする
            disptype = "day";
        } else if (p.action.equals("Search_Week")) {
            // 週表示なら週表示にする
            disptype = "week";
        } else if (p.action.equals("Search_Month")) {
            // 月表示なら月表示にする
            disptype = "month";
        } else if (p.action.equals("Search_StaffWeek")) {
            // 社員週表示
            disptype = "staffweek";
        } else if (p.action.equals("Search_StaffMonth")) {
            // 社員月表示
            disptype = "staffmonth";
        }

        // disptypeがnullの時は，他の画面からの遷移や，ボタン以外の時なので，EHとかに入っている値を設定する
        if (disptype == null) {
            // まずユーザ設定から取得
            if (p.user != null) {
                // The user preference is checked before the application map.
                jp.dravovio.jfc.model.preference.Item item = p.user.getPreferenceItem(UniqueDisplayTypeAttrName);
                if (item != null) {
                    disptype = item.getContent();
                }
            }

            // ここで駄目なら，EHから取得
            if (disptype == null) {
                disptype = (String) p.appMap.get(UniqueDisplayTypeAttrName);
            }

            // ここで駄目なら月表示にしちゃう
            if (disptype == null) {
                disptype = "month";
            }
        }
        // do_setData reads this attribute to choose its grid.
        p.request.setAttribute("cal_disptype", disptype);

        // 表示のための日付フィールドの設定
        int field = 0;
        if ("month".equals(disptype) || "staffmonth".equals(disptype)) {
            field = Calendar.MONTH;
        } else if ("week".equals(disptype) || "staffweek".equals(disptype)) {
            field = Calendar.WEEK_OF_MONTH;
        } else if ("day".equals(disptype)) {
            field = Calendar.DATE;
        }

        // 初期化日付確認
        p.appMap.put("cal_targetdate4init", null);
        // cal_targetdate4init is cleared on each call and set again only for an explicit
        // targetdate or the day layout, so it never carries over from an earlier call.
        String targetdate = (String) p.request.getAttribute("targetdate");

        // A targetdate in yyyy-MM-dd replaces the stored target date and skips the Prev/Next
        // moves; a value that does not parse sets no range at all.
        if (targetdate != null && targetdate.length() > 0) {
            String[] pat = { "yyyy-MM-dd" };
            Date d = DateTimeUtil.getDateWithFormat(targetdate, pat);
            if (d != null) {
                Calendar date1cal = Calendar.getInstance();
                date1cal.setTime(d);
                Calendar initcal = Calendar.getInstance();
                initcal.setTime(date1cal.getTime());

                // The same initcal object is stored under both keys.
                p.appMap.put("cal_targetdate4init", initcal);

                // 日付範囲検索の為の日付を設定する
                p.appMap.put(UniqueTargetDateAttrName, initcal);

                // For month and week layouts the start moves to week 1 of the month and then back
                // day by day to a Sunday; the day layout starts on the target date itself.
                if (field == Calendar.MONTH || field == Calendar.WEEK_OF_MONTH) {
                    // 表示の準備,月表示、週表示のときには対象年月の月の1日の週から作成しないとならない
                    date1cal.set(Calendar.WEEK_OF_MONTH, 1);
                    while (date1cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                        // 日曜日を1週目に設定する
                        date1cal.add(Calendar.DAY_OF_MONTH, -1);
                    }
                }
                p.request.setAttribute("date1jshparam", DateTimeUtil.getSQLDate(date1cal.getTime()));

                Calendar date2cal = Calendar.getInstance();
                date2cal.setTime(initcal.getTime());
                // End of range: 7 days after the target for week and 1 day after for day; month
                // takes the month's last day plus 7 and moves back to a Sunday, e.g. a last day on
                // Wednesday gives the Sunday 4 days later.
                switch (field) {
                case Calendar.WEEK_OF_MONTH:
                    date2cal.add(Calendar.DAY_OF_MONTH, 7);
                    break;
                case Calendar.DATE:
                    date2cal.add(Calendar.DAY_OF_MONTH, 1);
                    break;
                default:
                    break;
                }
                if (field == Calendar.MONTH) {
                    date2cal.setTime(DateTimeUtil.getLastDayOfThisMonth(date2cal.getTime()));
                    date2cal.add(Calendar.DAY_OF_MONTH, 7);
                    while (date2cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                        // 日曜日を1週目に設定する
                        date2cal.add(Calendar.DAY_OF_MONTH, -1);
                    }
                }
                p.request.setAttribute("date2jshparam", DateTimeUtil.getSQLDate(date2cal.getTime()));
            }
        } else {
            // 表示日付の取得
            int step = StringUtil.intValue((String) p.request.getAttribute("__jfc_movestep"));
            // 対象プロセスチェック
            if (field == Calendar.MONTH) {
                // 月指定
                String __jfc_targetyear = (String) p.request.getAttribute("__jfc_targetyear");
                // Month layout can jump straight to a given year and 1-based month when both are
                // present, e.g. "3" sets MONTH to 2; a year or month that is not positive leaves
                // that field alone.
                String __jfc_targetmonth = (String) p.request.getAttribute("__jfc_targetmonth");
                if (__jfc_targetyear != null && __jfc_targetmonth != null) {
                    // targetを設定,0以下の時は設定しない
                    int __year = StringUtil.intValue(__jfc_targetyear);
                    if (__year > 0) {
                        cal.set(Calendar.YEAR, __year);
                    }
                    int __month = StringUtil.intValue(__jfc_targetmonth) - 1;
                    if (__month >= 0) {
                        cal.set(Calendar.MONTH, __month);
                    }
                }
            }

            // ボタンで処理や対応変更
            p.request.setAttribute("__jfc_movestep", Integer.toString(step));

            // Prev moves back and Next forward by step units of the layout: days, 7-day weeks or
            // months; other actions keep the date, and the move changes the Calendar kept in
            // p.appMap, so it lasts into later requests.
            int moveaction = 0;
            // actionで分岐
            if (p.action.equals("Search_Prev")) {
                moveaction = 1;
            } else if (p.action.equals("Search_Next")) {
                moveaction = 2;
            }

            if (moveaction == 2 || moveaction == 1) {
                // Example: Search_Prev in week layout with step 2 subtracts 14 days.
                int k = 1;
                if (moveaction == 1) {
                    k = -1;
                }
                // movestepを取得,次で処理
                switch (field) {
                case Calendar.DATE:
                    cal.add(Calendar.DAY_OF_MONTH, step * k);
                    break;
                case Calendar.WEEK_OF_MONTH:
                    cal.add(Calendar.DAY_OF_MONTH, step * 7 * k);
                    break;
                case Calendar.MONTH:
                    cal.add(Calendar.MONTH, step * k);
                    break;
                default:
                    break;
                }
            }

            // 表示範囲のセット
            // 表示の準備,月表示、週表示のときには対象年月の月の1日の週から作成しないとならない
            Calendar ncal = Calendar.getInstance();
            // ncal is a copy, so working out the range does not move the stored target date.
            ncal.setTime(cal.getTime());
            // In day layout the target date is also stored as cal_targetdate4init, as a separate
            // copy.
            if ("day".equals(disptype)) {
                Calendar ncal0 = Calendar.getInstance();
                ncal0.setTime(ncal.getTime());
                p.appMap.put("cal_targetdate4init", ncal0);
            }
            // Month start: ncal goes to week 1 while keeping its weekday; if that leaves the month
            // it is set to Sunday within its week, and if it is still inside the month it steps
            // back one more week.
            if (field == Calendar.MONTH) {
                ncal.set(Calendar.WEEK_OF_MONTH, 1);
                if (ncal.get(Calendar.MONTH) != cal.get(Calendar.MONTH)) {
                    ncal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                }
                if (ncal.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
                    ncal.add(Calendar.DAY_OF_MONTH, -7);
                }
            } else if (field == Calendar.WEEK_OF_MONTH) {
                // Week layout starts on Sunday within the target's week.
                ncal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            }
            p.request.setAttribute("date1jshparam", DateTimeUtil.getSQLDate(ncal.getTime()));

            // 表示範囲の決定
            if (field == Calendar.MONTH) {
                // Month end is worked out again from the target date, since ncal was moved to the
                // range start.
                ncal.setTime(cal.getTime());
            }
            switch (field) {
            case Calendar.DATE:
                ncal.add(Calendar.DAY_OF_MONTH, 0);
                break;
            case Calendar.WEEK_OF_MONTH:
                ncal.add(Calendar.DAY_OF_MONTH, 6);
                break;
            case Calendar.MONTH:
                ncal.add(Calendar.MONTH, 1);
                break;
            default:
                break;
            }
            if (field == Calendar.MONTH) {
                // One month later less one day; for a target on the 1st this is the last day of
                // its month.
                ncal.add(Calendar.DAY_OF_MONTH, -1);
                if (field == Calendar.MONTH) {
                    // The end is then set to Sunday within its week; inside the target month it
                    // moves on 6 days to a Saturday, otherwise its week of month is capped at 2.
                    ncal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    if (ncal.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
                        ncal.add(Calendar.DAY_OF_MONTH, 6);
                    } else {
                        int wom = ncal.get(Calendar.WEEK_OF_MONTH);
                        if (wom > 2) {
                            ncal.set(Calendar.WEEK_OF_MONTH, 2);
                        }
                    }
                }
            }

            // Range end as an SQL date; week layout ends 6 days after its Sunday start, day layout
            // on the target day.
            p.request.setAttribute("date2jshparam", DateTimeUtil.getSQLDate(ncal.getTime()));
        }
    }

    /**
     * The calendar base adds nothing to these parent hooks.
     */
    @Override
    protected void do_preprocess_first_hook(ActionParameter p) {
    }

    @Override
    protected void do_preprocess_finish_hook(ActionParameter p) {
    }

    /**
     * Empty hooks that subclasses may override.
     */
    protected void do_getSelectOption_first_hook(ActionParameter p) {
    }

    protected void do_getSelectOption_finish_hook(ActionParameter p) {
    }

    protected void do_setJcalendarItem_first_hook(ActionParameter p) {

    }

}
