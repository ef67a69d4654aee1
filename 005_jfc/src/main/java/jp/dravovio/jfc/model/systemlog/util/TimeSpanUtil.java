/*
 * Date helpers in the system default time zone: expand a range into its calendar days, test
 * whether a date is today, and give the first and last second of a day.
 */
package jp.dravovio.jfc.model.systemlog.util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * TimeSpanUtil.
 *
 */
public class TimeSpanUtil {

    private TimeSpanUtil() {
        //utility
    }

    private static DateTimeFormatter YYYY_MM_DD = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Get all dates between; including date-from and date-to.
     *
     * @param dateTimeFrom
     * @param dateTimeTo
     * @return
     */
    public static Date[] getDatesBetween(Date dateTimeFrom, Date dateTimeTo) {
        if(dateTimeFrom == null || dateTimeTo == null)
            throw new IllegalArgumentException("Date object should not be empty.");

        // Compared as instants before the time of day is dropped, so two ordered times on the same
        // day pass.
        if(dateTimeFrom.after(dateTimeTo))
            throw new IllegalArgumentException("dateTimeTo should be after dateTimeFrom.");

        // Time of day is discarded here; from 23:00 one day to 01:00 two days later yields three
        // dates.
        LocalDate ld_from = dateTimeFrom.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate ld_to = dateTimeTo.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();

        List<LocalDate> results = new ArrayList<>();

        LocalDate ld_cur = ld_from;

        // Both ends are inclusive; when both fall on one day the result holds one date.
        while(ld_cur.isBefore(ld_to) || ld_cur.isEqual(ld_to))
        {
            results.add(ld_cur);
            ld_cur = ld_cur.plusDays(1);
        }

        // Each date is returned at local midnight.
        return results.stream()
                .map(ld -> Date.from(ld.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()))
                .toArray(n -> new Date[n]);
    }

    /**
     * is equal to today.
     *
     * @param date
     * @return
     */
    public static boolean isToday(Date date)
    {
        LocalDate ldate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        // LocalDate.now also uses the system default zone, so both sides are compared in the same
        // zone.
        return LocalDate.now().equals(ldate);
    }

    /**
     * from 00:00:00 to 23:59:59 of the given date.
     * @return
     */
    public static Date[] getDateDurationOfOneDay(String dateStr) {
        // LocalDate.parse throws DateTimeParseException when the text does not fit yyyy-MM-dd.
        return getDateDurationOfOneDay(LocalDate.parse(dateStr, YYYY_MM_DD));
    }

    /**
     * from 00:00:00 to 23:59:59 of the given date.
     */
    public static Date[] getDateDurationOfOneDay(LocalDate ld) {
        LocalDateTime fromLdt = ld.atTime(0, 0, 0);
        // The end has zero fractional seconds, so an instant like 23:59:59.5 falls after it.
        LocalDateTime toLdt = ld.atTime(23, 59, 59);
        return new Date[] {Date.from(fromLdt.atZone(ZoneId.systemDefault()).toInstant()),
                Date.from(toLdt.atZone(ZoneId.systemDefault()).toInstant())};
    }
}
