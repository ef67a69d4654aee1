/*
 * Holds a set of double ranges on top of ComparableRange, parsing string bounds with new Double.
 * Every addition passes through the overriding addRange(Comparable, Comparable), which can move a
 * bound by one double step depending on what the set already holds. shift builds a new range by
 * moving every stored bound by a fixed amount and adding the results through that same override.
 */
package jp.dravovio.util;

import java.util.Iterator;

public class DoubleRange extends ComparableRange {
    public DoubleRange() {
        super();
    }
    public DoubleRange(String s) throws NumberFormatException {
        super(s);
    }
    public void addRange(String s) throws NumberFormatException {
        super.addRange(s);
    }
    protected Comparable createComparable(String s) throws NumberFormatException {
        // Accepts whatever Double's string parser accepts and throws NumberFormatException for
        // anything else.
        return new Double(s);
    }
    /**
     * A single value is stored as a range whose begin and end are the same number.
     */
    public void addRange(double num) {
        addRange(new Double(num), new Double(num));
    }
    public void addRange(double begin, double end) {
        addRange(new Double(begin), new Double(end));
    }
    public boolean isInclude(double num) {
        return isInclude(new Double(num));
    }
    private static Double addDouble(Double dl,double num) {
        return new Double(dl.doubleValue() + num);
    }
    /**
     * A bound is moved to the adjacent double value only when the moved value is already inside the range
     * set; otherwise it is kept as given.
     */
    public void addRange(Comparable begin, Comparable end) {
        // 開始や最終の値の時は少しずらします。
        if(begin != null) {
            // Example: with 0-10 stored, adding 10-20 tests the double just below 10; it lies
            // inside 0-10, so that value becomes the begin.
            if(begin instanceof Double) {
                Double beginDouble = new Double(Math.nextAfter(((Double) begin).doubleValue(), Double.NEGATIVE_INFINITY));
                if(isInclude(beginDouble)) {
                    begin = beginDouble;
                }
            }
        }
        if(end != null) {
            if(end instanceof Double) {
                // Math.nextUp gives the next double above the end, which replaces the end only if
                // the set already contains it.
                Double endDouble = new Double(Math.nextUp(((Double) end).doubleValue()));
                if(isInclude(endDouble)) {
                    end = endDouble;
                }
            }
        }
        // Non-Double bounds and null bounds reach the parent unchanged.
        super.addRange(begin, end);
    }
    /**
     * 設定されている範囲をグローバルにdouble値の分だけ、ずらした範囲を返す。
     * +5をシフトすると　10-20,30-60は、15-25,35-65に
     *              なる。
     * @param addnum
     */
    public DoubleRange shift(double addnum) {
        DoubleRange newrange = new DoubleRange();
        // rangeSet is the parent's stored item collection; a null minimum or maximum is carried
        // over as null rather than shifted.
        Iterator i =  this.rangeSet.iterator();
        RangeItem listitem = null;
        Double min = null;
        Double max = null;
        while(i.hasNext()) {
            listitem = (RangeItem) i.next();
            min =  (Double) listitem.getMinimum();
            if(min != null) {
                min = addDouble(min, addnum);
            }
            max = (Double) listitem.getMaximum();
            if(max != null) {
                max = addDouble(max, addnum);
            }
            // Each shifted item goes through the overriding addRange, so a later item can have a
            // bound moved by one step when an earlier shifted item already covers that step.
            newrange.addRange(min, max);
            
        }
        return newrange;
    }

    /**
     * Takes a range string and a number, then prints Double.MIN_VALUE, the parsed range and
     * whether the number lies in it.
     */
    public static void main(String[] arg) {
        String rangestr = arg[0];
        String num = arg[1];

        System.out.println(" double min = "+ Double.MIN_VALUE); 
        System.out.println("arg range = "+ rangestr);
        System.out.println("arg num   = "+ num);
        
        DoubleRange range = new DoubleRange(rangestr);

        System.out.println("obj range = "+ range.toString());
        System.out.println("obj include num = "+ range.isInclude(Double.parseDouble(num)));
    }
}
