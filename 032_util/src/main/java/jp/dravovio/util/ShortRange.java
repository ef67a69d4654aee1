/*
 * Range set of short values built on ComparableRange, which it feeds Short objects parsed from
 * strings or given directly. When a range is added, a bound is widened by one if the value next to
 * it is already included, so the new range overlaps the existing one. shift returns a new
 * ShortRange with every bound moved by a fixed amount.
 */
package jp.dravovio.util;

import java.util.Iterator;

public class ShortRange extends ComparableRange {
    public ShortRange() {
    }

    public ShortRange(String s) throws NumberFormatException {
        super(s);
    }

    public void addRange(String s) throws NumberFormatException {
        super.addRange(s);
    }

    /**
     * Short.valueOf throws NumberFormatException for text outside -32768..32767, e.g. "40000".
     */
    protected Comparable createComparable(String s) throws NumberFormatException {
        return Short.valueOf(s);
    }

    public void addRange(short num) {
        addRange(Short.valueOf(num), Short.valueOf(num));
    }

    public void addRange(short begin, short end) {
        addRange(Short.valueOf(begin), Short.valueOf(end));
    }

    public boolean isInclude(short value) {
        return isInclude(Short.valueOf(value));
    }

    /**
     * Adds in int and narrows to short, so values wrap: 32767 + 1 gives -32768.
     */
    private static Short addShort(Short st, int num) {
        return Integer.valueOf(st.intValue() + num).shortValue();
    }

    public void addRange(Comparable begin, Comparable end) {
        if ((begin != null) && ((begin instanceof Short))) {
            // Example: adding 5-9 while 4 is already included starts the range at 4.
            Short beginShort = addShort((Short) begin, -1);
            if (isInclude(beginShort)) {
                begin = beginShort;
            }
        }

        if ((end != null) && ((end instanceof Short))) {
            Short endShort = addShort((Short) end, 1);
            if (isInclude(endShort)) {
                end = endShort;
            }
        }

        super.addRange(begin, end);
    }

    public ShortRange shift(short value) {
        ShortRange newrange = new ShortRange();
        Iterator i = this.rangeSet.iterator();
        while (i.hasNext()) {
            ComparableRange.RangeItem listitem = (ComparableRange.RangeItem) i.next();
            Short min = (Short) listitem.getMinimum();
            // Null bounds are passed on as null; non-null ones may wrap at the short limits.
            if (min != null) {
                min = addShort(min, value);
            }
            Short max = (Short) listitem.getMaximum();
            if (max != null) {
                max = addShort(max, value);
            }
            newrange.addRange(min, max);
        }
        return newrange;
    }

    public static void main(String[] arg) {
        String rangestr = arg[0];
        String num = arg[1];

        System.out.println("arg range = " + rangestr);
        System.out.println("arg num   = " + num);

        ShortRange range = new ShortRange(rangestr);
        System.out.println("obj range = " + range.toString());

        System.out.println("obj include num = " + range.isInclude(Short.parseShort(num)));
    }
}
