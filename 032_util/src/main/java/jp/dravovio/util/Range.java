/*
 * Tracks the smallest and largest of a set of Comparable values. A delimited string is split into
 * tokens, and each token is typed as a Date, Double or String by getComparable. expand widens the
 * bounds. compareTo orders ranges by position and treats overlapping ranges as equal. _max stays
 * null until a second value is expanded, and getMax then falls back to _min.
 */
package jp.dravovio.util;

import java.sql.Date;
import java.util.StringTokenizer;

public class Range implements Comparable {
    protected Comparable _min;
    protected Comparable _max;
    protected String _delimita = ",";
    public Range() {
    }

    /**
     * StringTokenizer treats each character of the delimiter as a separator and skips empty
     * tokens: "3,,1,2" gives min 1.0 and max 3.0 as Doubles.
     */
    public Range(String toParse,String delimita) {
        if (toParse == null)
            throw new IllegalArgumentException("can't parse null");
	if(delimita==null)
	    throw new IllegalArgumentException("delimita may not be null");
	_delimita=delimita;
        StringTokenizer st = new StringTokenizer(toParse, _delimita);
        while (st.hasMoreTokens()) {
            Comparable c = getComparable(st.nextToken());
            expand(c);
        }
    }
    /**
     * Uses the default "," because field initializers run before the constructor body.
     */
    public Range(String toParse) {
        if (toParse == null)
            throw new IllegalArgumentException("can't parse null");
        StringTokenizer st = new StringTokenizer(toParse,_delimita);
        while (st.hasMoreTokens()) {
            Comparable c = getComparable(st.nextToken());
            expand(c);
        }
    }
	/**
	 * Changing the delimiter after parsing only affects toString.
	 */
	public void setDelimita(String s){
		_delimita=s;
	}
    public void expand(Object o) {
        if (o == null) return;
        // A Range argument is merged by expanding with both of its bounds.
        if (o instanceof Range) {
            Range r = (Range) o;
            expand(r.getMin());
            expand(r.getMax());
            return;
        }
        // Bounds of different kinds, such as a Double and a String, make compareTo throw
        // ClassCastException.
        Comparable c = (Comparable) o;
        if (_min == null) {
            _min = c;
            return;
        } else if (_min.compareTo(c) > 0) {
            if (_max == null)
                _max = _min;
            _min = c;
        }
        // From the second value on, _max is set even when equal to _min, so a range built from
        // "5,5" prints "5.0,5.0".
        if (_max == null)
            _max = _min;
        if (_max.compareTo(c) < 0)
            _max = c;
    }

    public Comparable getMin() {
        return _min;
    }

    public Comparable getMax() {
        if (_max == null) return _min;
        return _max;
    }

    /**
     * Two ranges are equal when their mins are equal and their maxes are both null or equal. A
     * non-Range argument is equal only to a single-point range holding that value.
     */
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o instanceof Range) {
            Range r = (Range) o;
            if (_min == null || r._min == null) return false;
            if (!_min.equals(r._min)) return false;
            if (_max == null && r._max == null) return true;
            if (_max != null && r._max != null && _max.equals(r._max))
                return true;
        }

        Comparable c = (Comparable) o;
        if (_min != null && (_max == null || _max == _min)) {
            if (_min.equals(c)) return true;
        }
        return false;
    }

    /**
     * Returns 0 whenever the ranges overlap or touch: [1,5] vs [5,9] gives 0, and [6,9] vs [1,5]
     * gives 1.
     */
    public int compareTo(Object o) {
        if (o instanceof Range) {
            Range r = (Range) o;
            if (getMin().compareTo(r.getMax()) > 0) return 1;
            if (getMax().compareTo(r.getMin()) < 0) return -1;
            return 0;
        }

        Comparable c = (Comparable) o;
        if (getMin().compareTo(c) > 0) return 1;
        if (getMax().compareTo(c) < 0) return -1;
        return 0;
    }
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (_min != null) sb.append(_min.toString());
        if (_max != null) {
            sb.append(_delimita);
            sb.append(_max.toString());
        }
        return sb.toString();
    }

    public static Range valueOf(String toParse) {
	return valueOf(toParse,",");
    }

	public static Range valueOf(String toParse,String delimita) {
        if (toParse == null)
            throw new IllegalArgumentException("can't parse null");
	if(delimita==null)
	    throw new IllegalArgumentException("delimita may not be null");
        StringTokenizer st = new StringTokenizer(toParse, delimita);
        Range r = new Range();
        while (st.hasMoreTokens()) {
            Comparable c = getComparable(st.nextToken());
            r.expand(c);
        }
        return r;
    }

    /**
     * Tries java.sql.Date first, which accepts only the yyyy-mm-dd form, then Double, which also
     * takes "NaN" and "Infinity". Anything else stays a String: "3.5" becomes a Double and "abc" a
     * String.
     */
    public static Comparable getComparable(String s) {
        try {
            Date d = Date.valueOf(s);
            return d;
        } catch (Exception e) {
            // it's not a date
        }
        try {
            Double d = Double.valueOf(s);
            return d;
        } catch (Exception e) {
            // it's not a double
        }
        return s;
    }
}
