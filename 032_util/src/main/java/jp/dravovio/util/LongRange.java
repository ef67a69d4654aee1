/*
 * A range set over Long values built on ComparableRange, which parses range strings through
 * createComparable and holds the stored intervals in rangeSet. It adds long-based overloads and
 * widens a newly added interval by one when a neighbouring value is already included. It can also
 * produce a copy shifted by a constant.
 */
package jp.dravovio.util;

import java.util.Iterator;

public class LongRange extends ComparableRange{

    public LongRange(){
    }

    public LongRange(String s) throws java.lang.NumberFormatException{
        super(s);
    }

    public void addRange(String s) throws java.lang.NumberFormatException{
        super.addRange(s);
    }

    protected Comparable createComparable(String s) throws java.lang.NumberFormatException{
        return Long.valueOf(s);
    }

    public void addRange(long num){
        addRange(Long.valueOf(num),Long.valueOf(num));
    }
    public void addRange(long min,long max){
        addRange(Long.valueOf(min),Long.valueOf(max));
    }

    public boolean isInclude(long num){
        return isInclude(Long.valueOf(num));
    }

    private static Long addLong(Long lg,long num){
        return Long.valueOf(lg.longValue()+num);
    }
    
    /**
     * If min-1 or max+1 is already included, the bound is moved onto it so the new interval
     * overlaps the adjacent one: with 4 included, adding 5..7 passes 4..7 to the superclass. Null
     * bounds are passed through unchanged.
     */
    public void addRange(Comparable min,Comparable max){
        if(min!=null&&min instanceof Long){
            Long dummy=addLong((Long)min,-1);
            if(isInclude(dummy)){
                min=dummy;
            }
        }   
        
        if(max!=null&&max instanceof Long){
            Long dummy=addLong((Long)max,+1);
            if(isInclude(dummy)){
                max=dummy;
            }
        }   
        
        super.addRange(min,max);
    }
    
    /**
     * Builds a new LongRange with every stored bound moved by shiftcount, while null bounds stay
     * null. The receiver itself is only read.
     */
    public LongRange shift(long shiftcount){
        LongRange newrange=new LongRange();

        Iterator i=rangeSet.iterator();
        while(i.hasNext()){
            ComparableRange.RangeItem listitem=(ComparableRange.RangeItem)i.next();

            Long min=(Long)listitem.getMinimum();
            if(min!=null){
                min=addLong(min,shiftcount);
            }
            Long max=(Long)listitem.getMaximum();
            if(max!=null){
                max=addLong(max,shiftcount);
            }
            newrange.addRange(min,max);
        }
        
        return newrange;
    }
    
    /**
     * Prints the parsed form of arg[0] and whether the number arg[1] lies in it.
     */
    public static void main(String[] arg){
        String rangestr=arg[0];
        String num=arg[1];
        System.out.println("arg range = "+rangestr);
        System.out.println("arg num   = "+num);

        LongRange range=new LongRange(rangestr);
        System.out.println("obj range = "+range.toString());
        System.out.println("obj include num = "+range.isInclude(Long.parseLong(num)));

    }
}
