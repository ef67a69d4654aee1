/*
 * Parses one CSV record at a time from a string or a Reader into a String array, and builds a
 * record by quoting fields and doubling the quote character. parse(Reader) reads each column's
 * first char itself and hands it to parseColumn, which chooses the quoted or unquoted reader. Each
 * of these appends to a shared StringBuilder and returns a status saying whether the column ended
 * at a separator, a line end or the end of input. The Reader is left just past the record, so
 * repeated calls walk a file record by record until EOFException.
 */
package jp.dravovio.util;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class CSVUtil {
  public static final char DefaultRepChar = '\"';
  public static final char DefaultSepChar = ',';
  /**
   * Status codes that the column readers return to parse.
   */
  private static final int EndColumn = 0;
  private static final int EndLine   = 1;
  private static final int EndFile   = 2;
  private static final boolean isCSVSyntaxCheck = false;
  
  /**
   * 独自のCSVの簡易パースメソッドです。<br />
   *  ・"が項目の最初に存在する時のみそこから次の"までが1項目となります。<br />
   *  ・項目の途中に"がある時は、その"は削除されません。<br />
   * @see do_parse_test
   */
  public static String[] parse(String line){
    return parse(line, DefaultRepChar, DefaultSepChar, -1);
  }
  /**
   * 
   * @param line
   * @param maxsize 指定されたサイズまで空文字列で埋めて戻す
   */
  public static String[] parse(String line, int maxsize){
    return parse(line, DefaultRepChar, DefaultSepChar, maxsize);
  }
  /**
   * 
   * @param line
   * @param sep 区切り文字（A,BのAとBを区切るカンマの部分）
   */
  public static String[] parse(String line, char sep, int maxsize){
    return parse(line, DefaultRepChar, sep, maxsize);
  }
  /**
   * 
   * @param line
   * @param rep 囲み文字（"A"の"の部分）
   * @param sep 区切り文字（A,BのAとBを区切るカンマの部分）
   */
  public static String[] parse(String line, char rep, char sep, int maxsize){
    Reader reader = new StringReader(line);
    String[] sa;
    
    try {
      sa = parse(reader, rep, sep, maxsize);
    } catch (IOException e) {
      // An empty line, or one holding only '\n', hits EOF before any other char and ends up here
      // through EOFException, so it yields an empty array rather than one empty field.
      e.printStackTrace();
      return new String[0];
    }finally{
      try {
        reader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    
    return sa;
  }
  
  public static String[] parse(Reader reader)
  throws IOException
  {
    return parse(reader, DefaultRepChar, DefaultSepChar, -1);
  }
  
  /**
   * The current buffer is always added after the loop, so a record has one more field than it has
   * separators: "a,b" gives ["a","b"]. maxsize pads with "" up to that count but never truncates,
   * and -1 pads nothing.
   */
  public static String[] parse(Reader reader, char rep, char sep, int maxsize)
  throws IOException, EOFException {
    boolean isFirstchar = true; // 一度だけ通過する為のフラグ
    List<String> list = new ArrayList<String>();
    StringBuilder buf = new StringBuilder();
    int ci;
    int status;
    char c;
    
    while(true) {
      ci = reader.read();
      if(ci == -1){ // EOFでループから抜ける
        if(isFirstchar){
          throw new EOFException();
        }
        break;
      }
      
      c = (char)ci;
      // When the previous record stopped at '\r', the '\n' of the "\r\n" pair is still unread.
      // Skipping it here keeps it from becoming an empty record.
      if(c == '\n' && isFirstchar){
        // 最初が改行文字なら無視で良い
        continue;
      }
      isFirstchar = false;
      
      // ci is the column's first char, which has already been read; the column readers continue
      // reading from the reader.
      status = parseColumn(reader, rep, sep, ci, buf);
      if(status == EndFile){ // ファイル終了
        break;
      } else if(status == EndLine){ // 行終了
        break;
      }
      
      // Reached only on EndColumn. A fresh builder is then started for the next column.
      list.add(buf.toString());
      buf = new StringBuilder();
    }
    list.add(buf.toString());
    // 指定された場合nullを発生させず、指定個数分の配列で戻す
    for(int j=list.size(); j<maxsize; j++){
      list.add("");
    }
    
    return list.toArray(new String[0]);
  }
  
  /**
   * Decides on the first char alone, so a quote later in a field is kept as text.
   */
  private static int parseColumn(Reader reader, char rep, char sep, int ci, StringBuilder buf)
  throws IllegalCsvFormatException, IOException{
    char c = (char)ci;
    
    if (c == rep) { // 次の文字が " であれば
      return parseEscapedColumn(reader, rep, sep, ci, buf);
    } else { // 次の文字が " 以外であれば
      return parseNonEscapedColumn(reader, rep, sep, ci, buf);
    }
  }
  
  /**
   * The opening quote is not stored. Inside the quotes, separators and line breaks are plain text,
   * so a record can span lines, and a doubled quote stores one quote. After the closing quote, a
   * char other than a separator or line end carries on unquoted: "ab"cd gives abcd. End of input
   * inside quotes keeps the text read so far.
   */
  private static int parseEscapedColumn(Reader reader, char rep, char sep, int ci, StringBuilder buf)
  throws IllegalCsvFormatException, IOException{
    while(true){
      ci = reader.read();
      if(ci == -1){
        return EndFile;
      }
      char c = (char)ci;
      
      if (c == rep) {
        ci = reader.read(); // 次の文字を読み込む
        if(ci == -1){
          return EndFile; // 次の文字がない
        }
        c = (char)ci;
        
        if (c == rep) {
          // 次も " だった
          buf.append(rep);
        } else if (c == sep) {
          // 次は , だった
          return EndColumn; // カラム終了
        } else if(c == '\r' || c == '\n'){ // 行終了
          return EndLine;
        } else {
          // 次は , でもなかった
          return parseNonEscapedColumn(reader, rep, sep, ci, buf);
        }
      } else {
        buf.append(c);
      }
    }
  }
  
  /**
   * Starts from ci itself, so the first char is checked and stored here. A quote is stored and
   * never ends the column. Only '\r' of a "\r\n" pair is consumed.
   */
  private static int parseNonEscapedColumn(Reader reader, char rep, char sep, int ci, StringBuilder buf)
  throws IllegalCsvFormatException, IOException{
    char c;
    while(true){
      if(ci == -1){ // ファイル終了
        return EndFile;
      }
      c = (char)ci;
      
      // 囲まれていない " はそのまま値に含める
      if (c != rep) {
        if(c == sep){ // カラム終了
          return EndColumn;
        }else if(c == '\r' || c == '\n'){ // 行終了
          return EndLine;
        }
      }
      
      buf.append(c);
      ci = reader.read();
    }
  }
  
  public static String makeCSVLine(String[] array){
    return makeCSVLine(array, DefaultRepChar, DefaultSepChar);
  }
  
  public static String makeCSVLine(String[] array, char rep){
    return makeCSVLine(array, rep, DefaultSepChar);
  }
  
  /**
   * Each field is wrapped in rep, with rep doubled inside it, and a null field becomes an empty
   * quoted field: a and b"c give "a","b""c". A rep of '\0' turns off both quoting and escaping.
   */
  public static String makeCSVLine(String[] array, char rep, char sep){
    StringBuilder sb = new StringBuilder();
    
    if (array == null) {
      return sb.toString();
    }
    
    String token = null;
    for (int i = 0 ; i < array.length ; i++) {
      token = array[i];
      if(array[i] == null){
        token = "";
      }else{
        token = escapeChar(array[i], rep);
      }
      if(rep != '\0'){
        sb.append(rep);
      }
      sb.append(token);
      if(rep != '\0'){
        sb.append(rep);
      }
      sb.append(sep);
    }
    
    String ret = sb.toString();
    // The result is empty only when the array has no elements.
    if(ret.length() < 1){
      return ret;
    }
    
    // Removes the separator that the loop appended after the last field.
    char eol = ret.charAt(ret.length()-1);
    if(eol == sep){
      ret = ret.substring(0, ret.length()-1);
    }
    return ret;
  }
  
  /**
   * target の文字を二重にしてエスケープします。
   * @param str
   * @param target
   * @return
   */
  public static String escapeChar(String str, char target){
    // Each target char is written twice: a"b becomes a""b. Null passes through, and a target of
    // '\0' leaves the string as it is.
    if(str == null){
      return null;
    }
    if(target == '\0'){
      return str;
    }
    
    StringBuilder sb = new StringBuilder();
    
    char c;
    for(int i=0 ; i<str.length() ; i++){
      c = str.charAt(i);
      if(c == target){
        sb.append(c);
      }
      sb.append(c);
    }
    
    return sb.toString();
  }
  
  /**
   * If the first argument names an existing file, that file is parsed. Otherwise the arguments are
   * joined into one CSV line, which is parsed back in two ways, and each token is flagged " wrong"
   * when it differs from its argument.
   */
  public static void main(String[] argv)
  throws IOException
  {
    if(argv.length == 0){
      System.out.println("Usage: java jp.dravovio.util.CSVUtil [string...]");
      return;
    }
    
    if(new File(argv[0]).exists()){
      do_parse_file(argv[0]);
      return;
    }
    
    String ret;
    ret = makeCSVLine(argv);
    System.out.println("makeCSVLine " + ret);
    System.out.println("");
    
    String[] tokens;
    String wrong;
    tokens = parse(ret);
    System.out.println("parse(String)");
    for(int i=0 ; i<tokens.length ; i++){
      wrong = "";
      if(!argv[i].equals(tokens[i])){
        wrong = " wrong";
      }
      System.out.println("token["+i+"]=\""+tokens[i]+"\""+wrong);
    }
    System.out.println("");
    
    tokens = parse(new StringReader(ret));
    System.out.println("parse(Reader)");
    for(int i=0 ; i<tokens.length ; i++){
      wrong = "";
      if(!argv[i].equals(tokens[i])){
        wrong = " wrong";
      }
      System.out.println("token["+i+"]=\""+tokens[i]+"\""+wrong);
    }
    System.out.println("");
  }
  
  public static void do_parse_test(String str){
    System.out.println("Test Pattern: "+str);
    
    String[] tokens = parse(str);
    for(int i=0 ; i<tokens.length ; i++){
      System.out.println("token["+i+"]=\""+tokens[i]+"\"");
    }
  }
  
  /*
   * Windows-31J のファイルを読み込み、行ごとの項目を出力します。
   */
  public static void do_parse_file(String filename){
    FileInputStream istream = null;
    
    try {
      istream = new FileInputStream(filename);
      
      InputStreamReader reader = new InputStreamReader(istream, "Windows-31J"); 
      String[] tokens;
      int j=0;
      
      // The loop has no exit except an exception. The EOFException thrown by parse at the end of
      // the file stops it normally and is swallowed below.
      do {
        tokens = parse(reader);
        for(int i=0 ; i<tokens.length ; i++){
          System.out.println("token["+j+"]["+i+"]=\""+tokens[i]+"\"");
        }
        j++;
      } while(true);
      
    }catch(EOFException e){
    }catch(IOException e){
      e.printStackTrace();
    }finally{
      if(istream != null){
        try {
          istream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
