/*
 * A ComparableRange whose endpoints are Float values: strings are parsed with new Float, and float
 * overloads box their arguments. addRange widens a new range's ends by one float step when that
 * step lands in an existing range. shift builds a separate FloatRange with every stored range
 * moved by the same amount.
 */
package jp.dravovio.util;

import java.util.Iterator;

public class FloatRange extends ComparableRange{

    public FloatRange(){
    }

    public FloatRange(String s) throws NumberFormatException{
        super(s);
    }

    @Override
    public void addRange(String s) throws NumberFormatException{
        super.addRange(s);
    }
    @Override
    protected Comparable createComparable(String s) throws NumberFormatException{
        return new Float(s);
    }

    /**
     * A single value is stored as a range whose begin and end are that number.
     */
    public void addRange(float num){
        addRange(new Float(num),new Float(num));
    }

    public void addRange(float begin,float end){
        addRange(new Float(begin),new Float(end));
    }

    public boolean isInclude(float value){
        return isInclude(new Float(value));
    }
    private static Float addFloat(Float ft,float num){
        return new Float(ft.floatValue()+num);
    }

    /**
     * An endpoint is moved out to the adjacent float value only when that moved point is already inside an
     * existing range. This lets a new range that just touches an existing one join it.
     */
    @Override
    public void addRange(Comparable begin,Comparable end){
        if(begin!=null&&(begin instanceof Float)){
            // Example: with [1.0, 2.0] stored, adding [nextUp(2.0), 3.0] finds the begin's
            // nextDown, exactly 2.0, already included, so the range goes on starting at 2.0. Null
            // or non-Float endpoints pass through unchanged.
            Float beginFloat=new Float(Math.nextDown(((Float)begin).floatValue()));
            if(isInclude(beginFloat)){
                begin=beginFloat;
            }
        }
        if(end!=null&&(end instanceof Float)){
            Float endFloat=new Float(Math.nextUp(((Float)end).floatValue()));
            if(isInclude(endFloat)){
                end=endFloat;
            }
        }
        super.addRange(begin,end);
    }

    /**
     * すべてに対して加える
     */
    public FloatRange shift(float value){
        // The receiver is left unchanged: [1, 2] shifted by 0.5 becomes [1.5, 2.5], and a null
        // endpoint stays null. Each moved range goes through the overridden addRange, so ranges
        // that touch may be widened as above.
        FloatRange newrange=new FloatRange();
        Iterator i=rangeSet.iterator();
        while(i.hasNext()){
            RangeItem listitem=(RangeItem)i.next();
            Float min=(Float)listitem.getMinimum();
            if(min!=null){
                min=addFloat(min,value);
            }
            Float max=(Float)listitem.getMaximum();
            if(max!=null){
                max=addFloat(max,value);
            }
            newrange.addRange(min,max);
        }
        return newrange;
    }

    public static void main(String arg[]){
        String rangestr=arg[0];
        String num=arg[1];

        System.out.println(" min val = "+Float.MIN_VALUE);

        System.out.println("arg range = "+rangestr);
        System.out.println("arg num   = "+num);

        FloatRange range=new FloatRange(rangestr);
        System.out.println("obj range = "+range.toString());

        System.out.println("obj include num = "+range.isInclude(Float.parseFloat(num)));
    }
}
