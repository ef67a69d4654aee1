/*
 * Converts digit strings into byte arrays, treats a byte array as a big-endian counter that can be
 * incremented in place, decodes bytes to text, and orders arrays first by length and then by
 * signed byte values.
 */
package jp.dravovio.util;

import java.io.UnsupportedEncodingException;
import java.util.Comparator;

public class ByteArray implements Comparator {
  public static byte[] parseByteArrayHex(String s) throws NumberFormatException {
    return parseByteArray(s,2,16);
  }
  
  /**
   * Any leftover short chunk is taken first, from the left: "abcde" with cnum 2 splits into "a",
   * "bc" and "de", giving 3 bytes. Each chunk value is cast to byte, so only its low 8 bits are
   * kept.
   */
  public static byte[] parseByteArray(String s, int cnum, int radix) throws NumberFormatException {
    int slen = s.length();
    int acnt = 0;
    int scnt = 0;
    int num;
    int sepnum = slen%cnum;
    byte[] a;
    
    if (sepnum != 0){
      a = new byte[slen/cnum+1];
    }else{
      a = new byte[slen/cnum];
      sepnum = cnum;
    }
    
    while(scnt < slen){
      num = Integer.parseInt(s.substring(scnt, scnt+sepnum), radix);
      a[acnt] = (byte)num;
      
      acnt ++;
      scnt += sepnum;
      sepnum = cnum;
    }
    return a;
  }
  
  /**
   * Works as an unsigned big-endian counter: a byte of -1 (0xff) becomes 0 and carries left, so
   * {0x01,0xff} becomes {0x02,0x00}. An array of all 0xff wraps to all zeros. Returns the same
   * array it was given.
   */
  public static byte[] inc(byte[] a){
    int num;
    for(int i=a.length-1 ; i>=0 ; i--){
      num = a[i];
      if(num != -1){
        a[i]++;
        break;
      }
      a[i] = 0;
    }
    return a;
  }
  
  public static String stringValue(byte[] bytea, String encoding)
  throws UnsupportedEncodingException{
    return new String(bytea,encoding);
  }
  
  public boolean equals(Object o){
    if(o instanceof ByteArray){
      return true;
    }
    return false;
  }
  
  public int compare(Object obj1, Object obj2){
    return compare((byte[])obj1, (byte[])obj2);
  }
  
  /**
   * The shorter array sorts first by its length difference. For equal lengths the bytes are
   * compared as signed values, so 0x80 (-128) sorts before 0x01.
   */
  public static int compare(byte[] src, byte[] dst) {
    int lensub = src.length - dst.length;
    if(lensub != 0){
      return lensub;
    }
    
    int srclen = src.length;
    int sub;
    for(int i=0 ; i<srclen ; i++){
      sub = src[i]-dst[i];
      if(sub != 0){
        return sub;
      }
    }
    
    return 0;
  }
}
