/*
 * Specializes the range set to Byte values, parsing text bounds with Byte.valueOf. Before a new
 * range is passed to the parent, each of its bounds is stretched by one toward a neighbouring
 * value that is already included. shift builds a new ByteRange by re-adding every item with both
 * bounds moved by a byte offset, and these bounds wrap.
 */
package jp.dravovio.util;

import java.util.Iterator;

public class ByteRange extends ComparableRange{  
  public ByteRange(){
  }
  
  public ByteRange(String rangeString)
  throws NumberFormatException{
    super(rangeString);
  }
  
  public void addRange(String rangeString)
  throws NumberFormatException{
    super.addRange(rangeString);
  }
  
  protected Comparable createComparable(String str)
  throws NumberFormatException{
    return Byte.valueOf(str);
  }
  
  public void addRange(byte num){
    addRange(Byte.valueOf(num), Byte.valueOf(num));
  }
  
  public void addRange(byte begin, byte end){
    addRange(Byte.valueOf(begin), Byte.valueOf(end));
  }
  
  public boolean isInclude(byte value){
    return isInclude(Byte.valueOf(value));
  }
  
  /**
   * Adds in int and keeps only the low 8 bits, so the result wraps: 127 + 1 gives -128.
   */
  private static Byte addByte(Byte bt, int num){
    return Integer.valueOf(bt.intValue() + num).byteValue();
  }
  
  /**
   * If 1-3 is present, adding 4-6 starts at 3 instead, because 3 is included, and the same holds
   * at the upper end. The MIN_VALUE and MAX_VALUE checks stop a bound of -128 from looking at 127,
   * and a bound of 127 from looking at -128. Null bounds pass through unchanged.
   */
  public void addRange(Comparable begin, Comparable end){
    if(begin != null && begin instanceof Byte){
      Byte beginByte = addByte((Byte)begin, -1);
      if(((Byte)begin).byteValue() != Byte.MIN_VALUE && isInclude(beginByte)){
        begin = beginByte;
      }
    }
    
    if(end != null && end instanceof Byte){
      Byte endByte = addByte((Byte)end, 1);
      if(((Byte)end).byteValue() != Byte.MAX_VALUE && isInclude(endByte)){
        end = endByte;
      }
    }
    
    super.addRange(begin, end);
  }
  
  /**
   * Bounds wrap through addByte: shifting 120-127 by 10 gives -126 to -119. Null bounds stay null.
   * Each item goes through addRange, so the widening to neighbours applies again.
   */
  public ByteRange shift(byte value){
    ByteRange newrange = new ByteRange();
    Byte min;
    Byte max;
    
    Iterator i = rangeSet.iterator();
    while(i.hasNext()){
      RangeItem listitem = (RangeItem)i.next();
      
      min = (Byte)listitem.getMinimum();
      if(min != null){
        min = addByte(min, value);
      }
      
      max = (Byte)listitem.getMaximum();
      if(max != null){
        max = addByte(max, value);
      }
      
      newrange.addRange(min, max);
    }
    
    return newrange;
  }
  
  /**
   * Expects a range string and a byte value as its first two arguments. Fewer arguments throw
   * ArrayIndexOutOfBoundsException.
   */
  public static void main(String[] arg){
    String rangestr = arg[0];
    String num = arg[1];
    
    System.out.println("arg range = " + rangestr);
    System.out.println("arg num   = " + num);
    
    ByteRange range = new ByteRange(rangestr);
    System.out.println("obj range = " + range.toString());
    System.out.println("obj include num = " + range.isInclude(Byte.parseByte(num)));
  }
}
