/*
 * Answers whether a date is a holiday, and counts or steps over working days. Holidays come from
 * two maps keyed by dates with the time cleared. One map is filled by setHoliday and emptied by
 * removeHoliday. The other is filled lazily, one year at a time, from an iCalendar loaded once by
 * readICS. A day in neither map is decided by an optional JavaScript isHoliday function, or else
 * by treating Saturday and Sunday as holidays. One shared instance holds this state, reset clears
 * all of it, and most query and update methods synchronize on that instance.
 */
package jp.dravovio.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Period;
import net.fortuna.ical4j.model.PeriodList;
import net.fortuna.ical4j.model.Property;

public class HolidayManager {
	
	/**
	 * parseICS returns early for a year found here, so each year's events are expanded at most
	 * once until reset.
	 */
	private Set<Integer> processedYearSet;	// years already processed by parseICS

	/**
	 * Set only by readICS and cleared by reset; while it is null, parseICS does nothing and only
	 * manual holidays are known.
	 */
	private Calendar icsCalendar = null;	// ical4j
	
	// Singleton
	private static HolidayManager _instance = null;

	/**
	 * Filled by parseICS with each event occurrence's start date, time cleared, mapped to its
	 * summary as shortened by getSummary.
	 */
	private Map<Date, String> icsholidayMap; // holidayMap from ics

	/**
	 * A null note is stored as "", and an entry here wins over an ICS entry for the same date in
	 * _getHolidaySummary.
	 */
	private Map<Date, String> holidayMap;		// holiday keys/values

	/**
	 * Set true by reset and false by init, and exposed only through isNeedsToReadUserData.
	 */
	private boolean needsToReadUserData;

	private javax.script.Invocable isHolidayScript; // decides the days not in the maps; null for none

	/**
	 * setHoliday(String) and removeHoliday(String) try these in order and stop at the first that
	 * yields a date; parsing from ParsePosition(0) ignores any trailing text, so text with dashes
	 * fails the first pattern and matches the second.
	 */
	private String[] fmt = {
			"yyyy/MM/dd",
			"yyyy-MM-dd",
			"yyyyMMdd",
	};

	/**
	 * usage of instance: HolidayManager.getInstance().method()
	 */
	private HolidayManager() {
		reset();
	}

	public static synchronized HolidayManager getInstance() {
		// Created on first call; the class lock keeps concurrent first calls from building two
		// instances.
		if (_instance == null)
			_instance = new HolidayManager();

		return _instance;
	}

	public void init() {
		needsToReadUserData = false;
	}

	public boolean isNeedsToReadUserData() {
		return needsToReadUserData;
	}

	/**
	 * The loaded calendar is dropped as well, so readICS must be called again before ICS holidays
	 * reappear.
	 */
	public synchronized void reset() {
		holidayMap = new HashMap<Date, String>();
		icsholidayMap = new HashMap<Date, String>();

		processedYearSet = new HashSet<Integer>();

		needsToReadUserData = true;

		// ical4j
		icsCalendar = null;

	}

	/**
	 * Callers pass a date already cleared of its time, because map keys match only on equal
	 * millisecond values.
	 */
	private boolean _isHoliday(Date d) {
		if (holidayMap.containsKey(d))
			return true;
		if (icsholidayMap.containsKey(d))
			return true;
		return false;
	}
	private String _getHolidaySummary(Date d) {
		String s;
		if ((s = holidayMap.get(d)) != null)
			return s;
		if ((s = icsholidayMap.get(d)) != null)
			return s;
		
		return null;
	}

	/**
	 * dateText is parsed with the first matching pattern of fmt
	 */
	public synchronized void setHoliday(String dateText, String note) {
		SimpleDateFormat sf = null;
		// If no pattern yields a date, the call records nothing and reports nothing.
		for( int i = 0; i < fmt.length; ++i ){
			sf = new SimpleDateFormat(fmt[i]);
			Date d =sf.parse(dateText, new ParsePosition(0));
			if (d!= null) {
				setHoliday(d, note);
				break;
			}
		}
	}

	public synchronized void setHoliday(Date d, String note) {
		try {
			// An IllegalArgumentException raised here or by put is swallowed, and the holiday is
			// then not recorded.
			d = DateTimeUtil.clearHMS(d);
			if (note == null)
				note = "";
			holidayMap.put(d, note);
		}catch (IllegalArgumentException e) {
		}
	}

	public synchronized void removeHoliday(String dateText) {
		SimpleDateFormat sf = null;
		// Text that no pattern parses leaves the map unchanged.
		for( int i = 0; i < fmt.length; ++i ){
			sf = new SimpleDateFormat(fmt[i]);
			Date d =sf.parse(dateText, new ParsePosition(0));
			if (d!= null) {
				removeHoliday(d);
				break;
			}
		}
	}

	public synchronized void removeHoliday(Date d) {
		try {
			d = DateTimeUtil.clearHMS(d);
			holidayMap.remove(d);
		} catch (IllegalArgumentException e) {
		}
	}

	public synchronized boolean isHoliday(Date d) {
		// Loads the ICS events for this date's year first, so the map lookup below sees them.
		parseICS(d);

		boolean ret = false;
		d = DateTimeUtil.clearHMS(d);
		if (_isHoliday(d)) {
			ret = true;
		} else if (isHolidayScript != null) {
			try {
				// Only a Boolean TRUE result counts; any other return value, including null, means
				// a working day.
				ret = Boolean.TRUE.equals(isHolidayScript.invokeFunction("isHoliday", d));
			} catch (javax.script.ScriptException | NoSuchMethodException e) {
				// Script errors and a missing isHoliday function are rethrown unchecked.
				throw new IllegalStateException(e);
			}
		} else {
			// Saturday and Sunday are holidays
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.setTime(d);
			if (cal.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SATURDAY
					|| cal.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Sets the application's holiday script: its function isHoliday(date) decides, in place of
	 * the Saturday and Sunday rule, whether a day that is in neither holiday list is a holiday. The
	 * script sees p (the action parameter) under the name "p". A null stream removes the script.
	 */
	public synchronized void setIsHolidayScript(InputStream script, Object p) throws IOException, javax.script.ScriptException {
		// Cleared before loading, so a failed evaluation leaves no script and the weekend rule
		// applies again.
		isHolidayScript = null;
		if (script == null) {
			return;
		}
		// Returns null when the JVM provides no JavaScript engine.
		javax.script.ScriptEngine engine = new javax.script.ScriptEngineManager().getEngineByName("JavaScript");
		if (engine == null) {
			throw new IllegalStateException("no JavaScript engine for the holiday script");
		}
		engine.put("p", p);
		try (java.io.Reader reader = new java.io.InputStreamReader(script, java.nio.charset.StandardCharsets.UTF_8)) {
			engine.eval(reader);
		}
		isHolidayScript = (javax.script.Invocable) engine;
	}

	/**
	 * Consults only the two holiday maps; weekends and the script are ignored here.
	 */
	public synchronized boolean isPublicHoliday(Date d) {
		parseICS(d);

		d = DateTimeUtil.clearHMS(d);
		return _isHoliday(d);
	}

	public synchronized String getPublicHolidayTitle(Date d) {
		parseICS(d);

		String ret = null;
		d = DateTimeUtil.clearHMS(d);
		if (_isHoliday(d)) {
			ret = _getHolidaySummary(d);
		}
		// An empty note becomes a single space, so a listed holiday always yields a non-empty
		// title while null still means not listed.
		if (ret != null && "".equals(ret))
			ret = " ";
		return ret;
	}

	/** 
	 * return the number of working days between date1 and date2 (both inclusive)
	 * the result is negative when date1 is after date2
	 */
	public synchronized int getRestDay(Date d1, Date d2) {
		// Either argument being null gives 0.
		int ret = 0;
		if (d1 == null || d2 == null)
			return ret;
		// The dates are swapped so the loop always runs forward, and the sign is restored at the
		// end.
		boolean backForwardFlag = false;
		if (d1.after(d2)) {
			Date _tmp = d2;
			d2 = d1;
			d1 = _tmp;

			backForwardFlag = true;
		}

		java.util.Calendar c1 = java.util.Calendar.getInstance();
		c1.setTime(d1);
		DateTimeUtil.clearHMS(c1);

		java.util.Calendar c2 = java.util.Calendar.getInstance();
		c2.setTime(d2);
		DateTimeUtil.clearHMS(c2);

		// Runs at least once; with the weekend rule and no listed holidays, Friday to the
		// following Monday counts Friday and Monday, giving 2, or -2 with the arguments swapped.
		do{
			if (!isHoliday(d1))
				++ret;
			
			c1.add(java.util.Calendar.DAY_OF_MONTH, 1);
			d1 = c1.getTime();
		}while( !d1.after(d2) );
		
		if (backForwardFlag)
			ret = -ret;
		return ret;
	}
	public int getRestDay(java.sql.Date d1, java.sql.Date d2){
		return getRestDay(DateTimeUtil.getUtilDate(d1), DateTimeUtil.getUtilDate(d2));
	}

	/**
	 * method getEigyoDay calculates the date n working days away from d
	 * d is the base day, n is the number of working days (negative goes backward)
	 */

	public synchronized Date getEigyoDay(Date d, int n) {
		// n of 0 returns d unchanged, including its time of day.
		if( n==0 )
			return d;
		
		int i = 0;
		int step = (n>0)? 1 : -1;
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(d);
		
		// The base day itself is never counted. For example, from a Friday with n = 1 and only the
		// weekend rule, Saturday and Sunday are skipped and Monday is returned at midnight.
		do{
			cal.add(java.util.Calendar.DAY_OF_MONTH, step);
			if( !isHoliday(cal.getTime()) )
				i+=step;
		}while( i!=n );
		Date ret = DateTimeUtil.clearHMS(cal.getTime());
		return ret;
	}
	
	public java.sql.Date getEigyoDayAsSQLDate(java.sql.Date d, int n){
		return DateTimeUtil.getSQLDate(getEigyoDay(DateTimeUtil.getUtilDate(d), n));
	}

	/*
	 * debug
	 */
	@Override
	public String toString() {
		return holidayMap.toString();
	}

	// ICS library Use

	// the ics calendar is read only once
	public void readICS(InputStream icsfilestream) {
		// Once a calendar is loaded, later streams are ignored until reset; a null stream or a
		// parse failure leaves it unloaded, with the error printed.
		if (icsCalendar == null) {
			if (icsfilestream == null)
				return;
			try {
				CalendarBuilder builder = new CalendarBuilder();
				icsCalendar = builder.build(icsfilestream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserException e) {
				e.printStackTrace();
			}
		}
	}

	public void parseICS(Date d) {
		if (d == null || icsCalendar == null)
			return;

		java.util.Calendar jcal = java.util.Calendar.getInstance();
		jcal.setTime(d);
		int year = jcal.get(java.util.Calendar.YEAR);

		// A year already expanded is not scanned again.
		if (processedYearSet.contains(year))
			return;

		DateTime from = null;
		DateTime to = null;
		try {
			// The window runs from 07:00 UTC on January 1 to 07:00 UTC on December 31 of the
			// date's year.
			from = new DateTime(year + "0101T070000Z");
			to = new DateTime(year + "1231T070000Z");
		} catch (ParseException e) {
		}
		Period period = new Period(from, to);
		ComponentList componentList = icsCalendar.getComponents("VEVENT");
		if (componentList.size() > 0) {
			Iterator i = componentList.iterator();
			for (; i.hasNext();) {
				Component c = (Component) i.next();
				// Expands each VEVENT, including recurring ones, into its occurrences inside that
				// window.
				PeriodList list = c.calculateRecurrenceSet(period);
				for (Iterator j = list.iterator(); j.hasNext();) {
					DateTime dt = ((Period) j.next()).getStart();
					Property p_summary = c.getProperty("SUMMARY");
					String summary = getSummary(p_summary.getValue());
					Date d1 = DateTimeUtil.clearHMS(dt);
					icsholidayMap.put(d1, summary);
				}
			}
		}

		// The year is marked only after all its events are stored.
		processedYearSet.add(year);
	}

	/**
	 * Keeps the text before the first space, so "A B" gives "A"; a leading space or no space
	 * returns the whole summary.
	 */
	protected String getSummary(String summary) {
		int ptr = summary.indexOf(" ");
		if (ptr > 0)
			summary = summary.substring(0, ptr);
		return summary;
	}
	
	public static void main(String[] args) {
		// Prints the date ten working days before a fixed day, and its distance from now in
		// milliseconds and whole days.
		HolidayManager hman = HolidayManager.getInstance();
		java.util.Calendar cal = java.util.Calendar.getInstance();

		cal.set(2004, 0, 19);

		Date d1 = hman.getEigyoDay(cal.getTime(), -10);
		System.out.println(d1);
		Date now = new Date();
		System.out.println("d1.getTime() is "+d1.getTime());
		System.out.println("now.getTime() is "+now.getTime());
		long period = d1.getTime()-now.getTime();
		int rest = (int)(period/(24*60*60*1000));
		System.out.println("period is "+period);
		System.out.println("rest is "+rest);
	}
}
