/*
 * Holds a set of date ranges on top of ComparableRange, turning string bounds into Date values
 * with a SimpleDateFormat held per instance. Bounds can be added as text, which is parsed through
 * createComparable, or as Date objects. isInclude(Date) tests a date both with its time of day
 * cleared and as given, so that a date with a time still matches a range written as whole days.
 */
package jp.dravovio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateRange extends ComparableRange {
    /**
     * Read only when an instance is built without a format, so changing it affects later instances
     * and leaves existing ones as they are.
     */
    public static String DEFAULT_PATTERN = "yyyy/MM/dd";
    private SimpleDateFormat _format = null;
    public DateRange() {
        super();
        setFormat(new SimpleDateFormat(DEFAULT_PATTERN));
    }
    /**
     * The format is set before addRange so that createComparable already has a parser when the
     * string bounds are turned into dates.
     */
    public DateRange(String s) {
        super();
        setFormat(new SimpleDateFormat(DEFAULT_PATTERN));
        this.addRange(s);
    }
    public DateRange(SimpleDateFormat format) {
        super();
        setFormat(format);
    }
    public DateRange(SimpleDateFormat format,String s) {
        super();
        setFormat(format);
        this.addRange(s);
    }
    
    public void setFormat(SimpleDateFormat format) {
        _format = format;
    }

    public SimpleDateFormat getFormat() {
        return _format;
    }
    
    public void addRange(String s) {
        super.addRange(s);
    }
    /**
     * A ParseException or any other failure from the format is rethrown unchecked, so a bad bound
     * stops addRange rather than being skipped.
     */
    protected Comparable createComparable(String s) {
        try {
            return _format.parse(s);
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * A single date is stored as a range whose begin and end are the same date.
     */
    public void addRange(Date date) {
        addRange(date, date);
    }
    public void addRange(Date begin, Date end) {
        super.addRange(begin, end);
    }
    public boolean isInclude(Date d) {
    	// Bounds read with the default pattern fall at midnight, so the date is compared both
    	// after DateTimeUtil.clearHMS and as given.
    	Date clearDate = DateTimeUtil.clearHMS(d);
        return isInclude((Comparable) clearDate) || isInclude((Comparable) d);
    }
    
    /**
     * Takes a range string and a date string, then prints the parsed range, whether the date is in
     * it and whether the current time is in it.
     */
    public static void main(String[] arg) {
        String rangestr = arg[0];
        String dateString = arg[1];

        System.out.println("arg range = "+ rangestr);
        System.out.println("arg num   = "+ dateString);
        
        DateRange range = new DateRange(rangestr);
        Date date = (Date)  range.createComparable(dateString);

        System.out.println("obj range = "+ range.toString());
        System.out.println("obj include num = "+ range.isInclude(date));
        
        Date nowd = new Date();
        System.out.println("obj include num now date = "+ nowd);
        System.out.println("obj include num now date = "+ range.isInclude(nowd));
    }
}
