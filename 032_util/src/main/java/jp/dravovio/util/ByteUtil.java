/*
 * Converts between bytes and other forms: two-digit lowercase hex, a 6-bits-per-character text
 * alphabet, two bytes per char, and short, int, long and double values packed into caller-supplied
 * arrays, big-endian or little-endian for the L variants. The readers return 0 when the requested
 * window does not fit, and the writers then write nothing instead of throwing.
 */
package jp.dravovio.util;

import java.util.Arrays;

public class ByteUtil {
  /**
   * HexStr2Byte binary-searches this table, so it must stay in ascending order, which digits
   * followed by lowercase letters are.
   */
  private static String[] hexDigits = {
        "0", "1", "2", "3", "4", "5",
        "6", "7", "8", "9", "a", "b",
        "c", "d", "e", "f"
  };
  
  /**
   * A negative byte is first moved into 0-255: -1 becomes 255, printed as "ff".
   */
  public static String Byte2HexStr(byte b) {
    int n = b;
    if (n < 0)
      n = 256 + n;
    return hexDigits[n / 16] + hexDigits[n % 16];
  }
  /**
   * Reads only the first two chars, each as its index in the table: "7f" gives 7*16+15 = 127. "ff"
   * gives 255, which the byte cast turns into -1. A string shorter than two chars throws.
   */
  public static byte HexStr2Byte(String b) {
    String s1 = b.substring(0,1);
    String s2 = b.substring(1,2);
    
    int n1 = Arrays.binarySearch(hexDigits, s1);
    int n2 = Arrays.binarySearch(hexDigits, s2);
    int n = n1*16 + n2;
    return (byte)n;
  }
  public static String Byte2HexStr(byte[] b) {
    return Byte2HexStr(b, true);
  }
  /**
   * Null gives "". With sepSpace set, every byte is followed by a space, including the last: "01
   * ff ".
   */
  public static String Byte2HexStr(byte[] b, boolean sepSpace) {
    if (b == null)
      return "";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < b.length; i++) {
      sb.append(Byte2HexStr(b[i]));
      if (sepSpace)
        sb.append(" ");
    }
    return sb.toString();
  }
  
  /**
   * Each char becomes two bytes, high byte first: 'A' (0x0041) gives {0x00,0x41}. ByteArray2Str
   * reverses this.
   */
  public static final byte[] Str2ByteArray(String str){
    char[] carray = str.toCharArray();
    byte[] b = new byte[carray.length*2];
    for(int i=0,p=0; i<carray.length; i++){
      b[p] = (byte)(carray[i] >> 8);
      b[p+1] = (byte)(carray[i] & 0x00ff);
      p+=2;
    }
    carray = null;
    return b;
  }
  public static final String ByteArray2Str(byte[] b){
    int len = b.length;
    if(len%2 != 0){
      len++;
    }
    // two bytes per char; an odd trailing byte ends in a '\0' char
    char[] carray = new char[len / 2];
    int i=0;
    int p=0;
    try{
      for(; i<carray.length; i++){
        // b[p] is sign-extended, but those extra bits sit above bit 15 and the char cast drops
        // them. The low byte is masked so that a negative value cannot fill the high byte.
        carray[i] = (char)((b[p] << 8) | (b[p+1] & 0x00ff));
        p+=2;
      }
    }catch(ArrayIndexOutOfBoundsException e){
      // i still indexes the char that was being built when b[p+1] ran past the end.
      carray[i] = 0x0000;
    }
    
    return new String(carray);
  }
  
  public static final short ByteArray2short(byte[] b){
    return ByteArray2short(b, 0);
  }
  
  /**
   * Reads big-endian at pos: {0x01,0x02} gives 258. If fewer than 2 bytes remain it returns 0,
   * which looks the same as a stored zero.
   */
  public static final short ByteArray2short(byte[] b, int pos){
    int val = 0;
    if(b.length < pos+2){
      return 0;
    }
    // The mask stops sign extension; without it, byte 0x80 would widen to -128 and set all the
    // high bits before the OR.
    val = 0xff&b[pos];
    val <<= 8;
    val |=0xff&b[pos+1];
    return (short)val;
  }
  
  public static final int ByteArray2int(byte[] b){
    return ByteArray2int(b, 0);
  }
  
  /**
   * Same scheme over 4 bytes: {0,0,1,0} gives 256. Returns 0 if the window does not fit.
   */
  public static final int ByteArray2int(byte[] b, int pos){
    int val = 0;
    if(b.length < pos+4){
      return val;
    }
    val = 0xff&b[pos];
    val <<= 8;
    val |=0xff&b[pos+1];
    val <<= 8;
    val |=0xff&b[pos+2];
    val <<= 8;
    val |=0xff&b[pos+3];
    return val;
  }
  
  public static final long ByteArray2long(byte[] b){
    return ByteArray2long(b, 0);
  }
  
  /**
   * Same scheme over 8 bytes. Each masked byte is an int from 0 to 255 that widens to a
   * non-negative long before the OR.
   */
  public static final long ByteArray2long(byte[] b, int pos){
    long val = 0;
    if(b.length < pos+8){
      return val;
    }
    val = 0xff&b[pos];
    val <<= 8;
    val |= 0xff&b[pos+1];
    val <<= 8;
    val |= 0xff&b[pos+2];
    val <<= 8;
    val |= 0xff&b[pos+3];
    val <<= 8;
    val |= 0xff&b[pos+4];
    val <<= 8;
    val |= 0xff&b[pos+5];
    val <<= 8;
    val |= 0xff&b[pos+6];
    val <<= 8;
    val |= 0xff&b[pos+7];
    return val;
  }
  
  public static final double ByteArray2double(byte[] b){
    return ByteArray2double(b,0);
  }
  
  /**
   * Reinterprets the 8 big-endian bytes as IEEE 754 bits. A too-short array gives bits 0, which is
   * 0.0.
   */
  public static final double ByteArray2double(byte[] b, int pos){
    return Double.longBitsToDouble(ByteArray2long(b,pos));
  }
  
  public static final void short2ByteArray(short val, byte[] b) {
    short2ByteArray(val, b, 0);
  }
  
  /**
   * Does nothing if 2 bytes do not fit after pos. The byte cast keeps the low 8 bits of each
   * shifted value.
   */
  public static final void short2ByteArray(short val, byte[] b, int pos){
    if(b.length < pos+2){
      return;
    }
    b[pos] = (byte)(val >>> 8);
    b[pos+1] = (byte)(val >>> 0);
  }
  
  public static final void int2ByteArray(int val, byte[] b) {
    int2ByteArray(val, b, 0);
  }
  
  /**
   * Big-endian, so 0x01020304 is written as {01,02,03,04}, which is the order ByteArray2int reads
   * back.
   */
  public static final void int2ByteArray(int val, byte[] b, int pos){
    if(b.length < pos+4){
      return;
    }
    b[pos] = (byte)(val >>> 24);
    b[pos+1] = (byte)(val >>> 16);
    b[pos+2] = (byte)(val >>> 8);
    b[pos+3] = (byte)(val >>> 0);
  }
  
  public static final void int2LByteArray(int val, byte[] b) {
    int2LByteArray(val, b, 0);
  }
  
  /**
   * Little-endian, least significant byte first: 0x01020304 is written as {04,03,02,01}.
   */
  public static final void int2LByteArray(int val, byte[] b, int pos){
    if(b.length < pos+4){
      return;
    }
    b[pos] = (byte)(val >>> 0);
    b[pos+1] = (byte)(val >>> 8);
    b[pos+2] = (byte)(val >>> 16);
    b[pos+3] = (byte)(val >>> 24);
  }
  
  public static final void long2LByteArray(long val, byte[] b) {
    long2LByteArray(val, b,0);
  }
  
  /**
   * Little-endian over 8 bytes. Does nothing if the array is too short.
   */
  public static final void long2LByteArray(long val, byte[] b, int pos){
    if(b.length < pos+8){
      return;
    }
    b[pos] = (byte)(val >>> 0);
    b[pos+1] = (byte)(val >>> 8);
    b[pos+2] = (byte)(val >>> 16);
    b[pos+3] = (byte)(val >>> 24);
    b[pos+4] = (byte)(val >>> 32);
    b[pos+5] = (byte)(val >>> 40);
    b[pos+6] = (byte)(val >>> 48);
    b[pos+7] = (byte)(val >>> 56);
  }
  
  public static final void long2ByteArray(long val, byte[] b) {
    long2ByteArray(val, b, 0);
  }
  
  /**
   * Big-endian over 8 bytes, the order ByteArray2long reads back.
   */
  public static final void long2ByteArray(long val, byte[] b, int pos){
    if(b.length < pos+8){
      return;
    }
    b[pos] = (byte)(val >>> 56);
    b[pos+1] = (byte)(val >>> 48);
    b[pos+2] = (byte)(val >>> 40);
    b[pos+3] = (byte)(val >>> 32);
    b[pos+4] = (byte)(val >>> 24);
    b[pos+5] = (byte)(val >>> 16);
    b[pos+6] = (byte)(val >>> 8);
    b[pos+7] = (byte)(val >>> 0);
  }
  
  public static final void double2ByteArray(double val, byte[] b){
    double2ByteArray(val, b, 0);
  }
  
  /**
   * Stores the raw IEEE 754 bits big-endian. doubleToLongBits maps every NaN to one canonical
   * pattern.
   */
  public static final void double2ByteArray(double val, byte[] b, int pos){
    long2ByteArray(Double.doubleToLongBits(val), b, pos);
  }
  
  public static final void double2LByteArray(double val, byte[] b, int pos){
    long2LByteArray(Double.doubleToLongBits(val), b, pos);
  }
  
  /**
   * Reads bits from the most significant end and packs every 6 into a char, so 3 bytes give 4
   * chars. Leftover bits are zero-filled on the right, so 1 byte gives 2 chars. No padding
   * characters are added.
   */
  public static String ByteArrayToBit6String(byte[] ba){
    StringBuilder sb2 = new StringBuilder();
    int ch = 0;
    int chcnt = 0;
    int len = ba.length;
    
    for(int cnt=0 ; cnt < len ; cnt++){
      for(int bitcnt = 1 ; bitcnt <= 8 ; bitcnt++){
        ch = ch << 1;
        if (((ba[cnt] >> (8 - bitcnt)) & 1) == 0){
          ch += 0;
        }else{
          ch += 1;
        }
        
        chcnt ++;
        if(chcnt == 6){
          sb2.append(Bit6ToCharacter(ch));
          ch = 0;
          chcnt = 0;
        }
      }
    }
    
    if(chcnt > 0){
      // Left-aligns the partial group: 2 leftover bits 11 become 110000, which is 48.
      ch = (ch << (6-chcnt));
      sb2.append(Bit6ToCharacter(ch));
    }
    
    return sb2.toString();
  }
  
  /**
   * Works output byte by output byte, so chars*6/8 rounds down and the zero fill added by
   * ByteArrayToBit6String is dropped: 2 chars give 12 bits, which makes 1 byte. Byte cnt covers
   * bits 8cnt to 8cnt+7, which begin inside char 8cnt/6.
   */
  public static byte[] Bit6StringToByteArray(String s){
    int slen = s.length();
    int balen = (slen*6)/8;
    byte[] ba = new byte[balen];
    int b1,b2,b3;
    int shift1,shift2,shift3;
    int charcnt;
    
    for(int cnt=0 ; cnt < balen ; cnt++){
      charcnt = (cnt*8)/6;
      
      b1 = CharacterToBit6(s.charAt(charcnt));
      
      // A shift greater than 0 means the char's bits end before the byte does, so they move up and
      // the next char is needed. At 0 they end together. Below 0 the char overruns the byte and
      // its extra low bits are shifted off. The & 0xff removes bits that belonged to the previous
      // byte. For example, at cnt 0 char 0 is shifted by 2, and then char 1 is shifted right by 4.
      shift1 = 8*(cnt+1) - 6*(charcnt+1);
      if(shift1 == 0){
        ba[cnt] = (byte)(b1 & 0xff);
      }else if(shift1 <= 0){
        ba[cnt] = (byte)((b1 >> (-shift1)) & 0xff);
      }else{
        ba[cnt] = (byte)((b1 << shift1) & 0xff);
        
        b2 = CharacterToBit6(s.charAt(charcnt+1));
        
        shift2 = 8*(cnt+1) - 6*(charcnt+2);
        if(shift2 == 0){
          ba[cnt] |= (b2 & 0xff);
        }else if(shift2 <= 0){
          ba[cnt] |= ((b2 >> (-shift2)) & 0xff);
        }else{
          ba[cnt] |= ((b2 << shift2) & 0xff);
          
          b3 = CharacterToBit6(s.charAt(charcnt+2));
          
          shift3 = 8*(cnt+1) - 6*(charcnt+3);
          if(shift3 == 0){
            ba[cnt] |= (b3 & 0xff);            
          }else if(shift3 <= 0){
            ba[cnt] |= ((b3 >> (-shift3)) & 0xff);
          }else{
            ba[cnt] |= ((b3 << shift3) & 0xff);
          }
        }
      }
    }
    
    return ba;
  }
  
  /**
   * The 6-bit packing above never produces a value outside 0 to 63, so the '?' branch is not
   * reached from there.
   */
  private static char Bit6ToCharacter(int ch){
    if(ch >= 0 && ch <= 9){
      return (char)('0'+ch);  // '0' - '9'
    }else if(ch >= 10 && ch <= 35){
      return (char)('a'+ch-10);  // 'a' - 'z'
    }else if(ch >= 36 && ch <= 61){
      return (char)('A'+ch-36);  // 'A' - 'Z'
    }else if(ch == 62){
      return '+';
    }else if(ch == 63){
      return '-';
    }else{
      return '?';
    }
  }
  
  /**
   * Reverses Bit6ToCharacter and returns -1 for any char outside the alphabet.
   */
  private static int CharacterToBit6(char ch){
    if(ch >= '0' && ch <= '9'){
      return (ch-'0');  // '0' - '9'
    }else if(ch >= 'a' && ch <= 'z'){
      return (ch-'a'+10);  // 'a' - 'z'
    }else if(ch >= 'A' && ch <= 'Z'){
      return (ch-'A'+36);  // 'A' - 'Z'
    }else if(ch == '+'){
      return 62;
    }else if(ch == '-'){
      return 63;
    }else{
      return -1;
    }
  }
}
