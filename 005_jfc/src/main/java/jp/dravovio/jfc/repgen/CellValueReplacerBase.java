/*
 * Replaces ${...} placeholders in a template cell's text with values from a parameter map, then
 * writes the result back through the CellValueReplacerBaseCell interface as a number, date or
 * string, chosen from a separate type map. replaceCellValue first tries the whole trimmed cell
 * text as one key. If that yields nothing, it resolves and substitutes each placeholder found by
 * the regex in turn. applyCellValueAndType then reads the cell's still-unchanged text to find the
 * type key and calls exactly one setter. Two constructor settings, the blank-out flag and an
 * optional date format, steer what happens when lookups or parsing fail.
 */
package jp.dravovio.jfc.repgen;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

//=============================================================================
/**
 * Excel/PDFの雛形ファイルに含まれるプレースホルダを, 正しい値に変換する処理.
 * 
 * <h5>変換例</h5>
 * {@code ${name} -> 値}
 *  
 */
public class CellValueReplacerBase {
 
  private static final Logger LOGGER = Logger.getLogger(CellValueReplacerBase.class.getName());

  /**
   * Matches "${" followed by any run of characters other than "}" up to the first "}", so
   * "${a}${b}" yields two separate matches and a "${" with no closing brace yields none.
   */
  private static String PARAM_REGEX_PATTERN = "\\$\\{[^\\}]*\\}";
  private static Pattern PATTERN = Pattern.compile(PARAM_REGEX_PATTERN);

  /**
   * Only the presence of this prefix decides whether replaceCellValue does any work; a cell
   * without it is left untouched.
   */
  private static String PARAM_PATTERN_PREFIX = "${";

  /**
   * When true, unresolved placeholders become empty text and a cell with no complete placeholder
   * is cleared; when false or null (Boolean.TRUE.equals treats null as false), the placeholder
   * text is kept.
   */
  private Boolean set_failed_params_to_whitespace_ = Boolean.TRUE;

  /**
   * May be null, in which case date and time values are parsed only through DateTimeUtil.
   */
  private SimpleDateFormat date_formatter_ = null;

  protected CellValueReplacerBase(Boolean failed_params_flag, SimpleDateFormat formatter) {
    set_failed_params_to_whitespace_ = failed_params_flag;
    date_formatter_ =formatter;
  }


  //---------------------------------------------------------------------------
  /**
   * Excel/PDF雛形の中に存在する ({@code ${  }}) に囲まれた {@code プレースホルダ情報}
   * を, 渡されたMapオブジェクトから, 正しい値に変換する.
   * 
   * セルの扱いは<code>CellValueReplacerBaseCell</code>を介して行う.
   * 
   * @param aCell
   * @param params
   * @param typeparams
   */
  protected void replaceCellValue(CellValueReplacerBaseCell aCell, 
                                  Map<String, Object> params, Map<String, String> typeparams) {

    String rstring = aCell.getString();
    // Null or blank text returns here, so later code can rely on rstring being non-null.
    if (StringUtils.isBlank(rstring)) {
      return;
    }
    
    String oldCellValue = (rstring != null) ? rstring : "";

    // "_jshfilename:image" が存在する場合は画像なので処理しない.
    if (rstring.indexOf("_jshfilename:image") > 0) {
      return;
    }

    String newCellValue = null;

    // Excelには同じセルに対して"${ ", " }"が複数混在する場合も存在するため, 以下変換.
    if (oldCellValue != null && 
        (oldCellValue.trim().length() > 0) && 
        (oldCellValue.indexOf(PARAM_PATTERN_PREFIX) >= 0)) {

      oldCellValue = oldCellValue.trim();
      // Map keys are the full placeholder text with braces, and a cell "${e:date1}" is looked up
      // as "${date1}"; trying the whole trimmed text first means a cell holding exactly one
      // placeholder is replaced completely.
      Object obj = params.get(getKeyElement(oldCellValue));
      if (obj instanceof String) {
        newCellValue = (String) obj;

      // 値がStringBuilder型だった場合.
      } else if (obj instanceof StringBuilder) {
        newCellValue = ((StringBuilder)obj).toString();
      // 値がString[]型だった場合.
      } else if (obj instanceof String[]){
        String[] strs = (String[])obj;
        newCellValue = stringArray2String(strs);
      // それ以外は getContentAsString メソッドから値を取得する.
      } else if (obj != null) {
        try {
          // Any other value type is read through a public no-argument getContentAsString method
          // found by reflection; a missing method, a failed invocation or a non-String result
          // leaves the value null, which sends control to the per-placeholder pass below.
          Method method = obj.getClass().getMethod("getContentAsString", (Class[])null);
          Object ret = method.invoke(obj, (Object[])null);
          if (ret instanceof String) {
            newCellValue = (String) ret;
          }
        } catch (Exception ignore) {
          LOGGER.debug("Couldn't find the method: 'getContentAsString'. The key is " + 
                       oldCellValue + ": " + ignore.getMessage());
          if (LOGGER.isDebugEnabled()) {
            ignore.printStackTrace();
          }
        }
      } 

      // Example: "Dear ${a} and ${b}" is not itself a key, so "${a}" and "${b}" are resolved
      // separately and substituted into the text.
      if (newCellValue == null || newCellValue.trim().length() < 1) {
        // 1つのセルが複数のパラメータをもつ場合
        Matcher matcher = PATTERN.matcher(oldCellValue);
        ArrayList<String> array = new ArrayList();
        while (matcher.find()) {
          array.add(matcher.group());
        }
        int num = array.size();
        // A "${" without a closing brace gives no match; the cell is then cleared or left as is,
        // depending on the flag, and no type is applied.
        if (num < 1) {
          resetCellValue(aCell);
          return;
        }

        String[] paramChank = new String[num];
        String[] replacedParamChank = new String[num];
        paramChank = array.toArray(paramChank);

        // paramChankの変換.
        for (int i = 0; i < paramChank.length; i++) {

          // 入出力の上書きを回避するため, 別のreplacedParamChankをもつ.
          Object obj2 = params.get(getKeyElement(paramChank[i]));
          if (obj2 instanceof String) {
            replacedParamChank[i] = (String) obj2;
          } else if (obj2 instanceof StringBuilder) {
            replacedParamChank[i] = ((StringBuilder)obj2).toString();
          } else if (obj2 instanceof String[]) {
            replacedParamChank[i] = stringArray2String((String[])obj2);
          } else if (obj2 != null) {
            try {
              Method method = obj2.getClass().getMethod("getContentAsString", (Class[])null);
              Object ret = method.invoke(obj2, (Object[])null);
              if (ret instanceof String) {
                replacedParamChank[i] = (String) ret;
              }
            } catch (Exception ignore) {
              LOGGER.debug("Couldn't find the method: 'getContentAsString'. The key is " + 
                           oldCellValue + ": " + ignore.getMessage());
              if (LOGGER.isDebugEnabled()) {
                ignore.printStackTrace();
              }
            }
          }

          // Blank values count as failures too; with the flag off, the placeholder text itself is
          // written back in place of the value.
          if ((replacedParamChank[i] == null) || (replacedParamChank[i].trim().length() < 1)) {
            if (Boolean.TRUE.equals(set_failed_params_to_whitespace_)) {
              replacedParamChank[i] = "";
            } else {
              replacedParamChank[i] = paramChank[i];
            }
          }
        }

        // paramChank[i]に対して順番にパラメータ値を当てはめていく.
          newCellValue = oldCellValue;
          for (int i = 0; i < paramChank.length; i++) {
            // StringUtils.replace swaps every occurrence, so a placeholder repeated in the cell is
            // filled at its first turn in the loop and later duplicates find nothing left to
            // replace.
            newCellValue = StringUtils.replace(newCellValue, paramChank[i], replacedParamChank[i]);
          }
      }
        
      // This must run before any setter is called on the cell, because applyCellValueAndType reads
      // the original template text again to find the type key.
      applyCellValueAndType(aCell, newCellValue, typeparams);
      
    }
  }


  /**
   * 
   * 変換後の<code>cellValue</code>をセルに設定する.
   * 
   * <b>CellのType自動推論は行わず,</b>
   * <code>typeparams</code>で指定された型によって判断.
   * 
   * <b>注意!</b>
   * 日付, 時刻型は式(${e:})を用いたプレースホルダの場合のみ適用し,
   * それ以外は文字列として扱う.
   * 
   * 
   * @param aCell
   * @param cellValue
   * @param typeparams
   */
  private void applyCellValueAndType(CellValueReplacerBaseCell aCell, String cellValue, 
                                     Map<String, String> typeparams) {

    String typeStr = null;

    // セルに設定するValue型をtypeparamsから取得する.
    String rstring = aCell.getString();
    // The cell still holds its template text here; getPlaceHolderName takes only the first
    // placeholder, so a cell with several placeholders is typed by the first one.
    String key = (rstring != null) ? getPlaceHolderName(rstring) : null;

    if (typeparams != null && typeparams.size() > 0) {
      // The type lookup uses the key with the expression prefix folded away, but the date check
      // below still sees the unfolded key.
      typeStr = typeparams.get(getKeyElement(key));
      if (typeStr != null) {
        typeStr = typeStr.trim();
      }
    }

    // 型指定がない場合は string とする.
    if (typeStr == null || typeStr.length() < 1) {
      typeStr = "string";
    } else {
      // 式指定でない日付時刻型の場合は、型を string とする
      if (typeStr.equalsIgnoreCase("date") || typeStr.equalsIgnoreCase("time") || typeStr.equalsIgnoreCase("dateTime")) {
        // Date, time and dateTime apply only to ${e:...} or ${E:...} placeholders; a plain
        // ${date1} typed as date is written as text.
        if (!isWagbyR6ExpressionKey(key)) {
          typeStr = "string";
        }
      }
    }

    if (typeStr.equalsIgnoreCase("int") || typeStr.equalsIgnoreCase("short") || 
        typeStr.equalsIgnoreCase("float") || typeStr.equalsIgnoreCase("double") || typeStr.equalsIgnoreCase("long")) {
      if (StringUtils.isNotBlank(cellValue)) {
        try {
          // All five numeric type names are parsed as double and set the same way, so "12.50"
          // becomes 12.5; unparsable or blank text is stored as a string instead.
          double value = Double.parseDouble(cellValue);
          aCell.setNumericValue(value);
        } catch (NumberFormatException e) {
          LOGGER.debug(e.getMessage() + " was specified to '" + typeStr + 
                       "', but couldn't change. It will be changed to String format.");
          if (LOGGER.isDebugEnabled()) {
            e.printStackTrace();
          }
          aCell.setStringValue(cellValue);
        }
      } else {
        aCell.setStringValue(cellValue);
      }

    } else if (typeStr.equalsIgnoreCase("date") || typeStr.equalsIgnoreCase("time") || typeStr.equalsIgnoreCase("dateTime")) {
      Date date = null;
      // The configured format is tried first for every date-like type; if it is null or parsing
      // fails, the type-specific DateTimeUtil parser is used instead.
      if (this.date_formatter_ != null) {
        try {
          date = date_formatter_.parse(cellValue);
        } catch (ParseException e) {
          LOGGER.debug(e.getMessage() + " was specified to '" + typeStr + 
                       "', but couldn't change. Use default date value for Excel.");
          if (LOGGER.isDebugEnabled()) {
            e.printStackTrace();
          }
        }
      }

      if (date == null) {
        if (typeStr.equalsIgnoreCase("date")) {
          date = DateTimeUtil.getDate(cellValue);
        } else if (typeStr.equalsIgnoreCase("time")) {
          date = DateTimeUtil.getTimeWithFormat(cellValue);
          if (date != null) {
            // 時刻の値に現在の日付を設定する.
            Calendar now = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.YEAR, now.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, now.get(Calendar.MONTH));
            cal.set(Calendar.DATE, now.get(Calendar.DATE));
            date = cal.getTime();
          }
        } else if (typeStr.equalsIgnoreCase("dateTime")) {
          date = DateTimeUtil.getDateTimeWithFormat(cellValue);
        }
      }

      // If every parser fails, the text is kept as a string rather than lost.
      if (date == null) {
        aCell.setStringValue(cellValue);
      } else {
        aCell.setDateValue(date);
      }
    } else {
      if (cellValue == null) {
        cellValue = "";
      }
      aCell.setStringValue(cellValue);
    }
  }


  /**
   * 文字列中の最初のプレースホルダ({@code ${...}})を返す.
   * 末尾に数値のトークンがある場合は, その部分を取り除く.
   * 式は ${e:*} or ${E:*} が対象
   * 
   * @param s
   * @return
   */
  public static String getPlaceHolderName(String s) {

    // Null and empty input are returned unchanged; text containing no "${" returns an empty
    // string.
    if (s == null || s.length() == 0) {
      return s;
    }
    
    StringBuilder sb = new StringBuilder();
    
    int len = s.length();
    boolean appendMode =false;
    for (int i=0; i<len; i++) {
      char c = s.charAt(i);
            
      // Collection starts at the first "$" immediately followed by "{" and stops after the next
      // "}", so "Total ${price} yen" gives "${price}"; a nested "${" inside an open placeholder is
      // simply copied.
      if (c == '$' && i < len-1) {
        // 次の文字が'{'なら
        char c2 = s.charAt(i+1);
        if (c2 == '{' ) {
          appendMode = true;
        }
      }

      if (appendMode) {
        sb.append(c);
      }
      
      if (c == '}' && appendMode) {
        appendMode = false;
        break;
      }
    }

    String ret = sb.toString();

    // If the token from partString(ret, 2, ".") is digits followed by "}", the ".<digits>" before
    // "}" is cut. For a token "3}", "${_lp.item.3}" becomes "${_lp.item}"; with fewer than three
    // tokens nothing is cut. "[0-9]*" also matches zero digits, so a token of just "}" removes a
    // bare "." before "}".
    String lasttoken = StringUtil.partString(ret,2,".");
    if (lasttoken != null && lasttoken.endsWith("}")) {
      lasttoken = lasttoken.substring(0, lasttoken.length()-1);
      if (lasttoken.matches("[0-9]*")) {
        String ss = "."+lasttoken+"}";
        ret = ret.substring(0, ret.length() - ss.length());
        ret = ret + "}";
      }
    }

    return ret;
  }


  
  /**
   * With the flag off, the cell keeps its original text.
   */
  private void resetCellValue(CellValueReplacerBaseCell aCell) {
     if (Boolean.TRUE.equals(set_failed_params_to_whitespace_)) {
       aCell.setEmptyStringValue();
     }
   }
  
  /**
   * Joins the non-blank elements with ", " and skips null or blank ones, so {"a", "", null, "b"}
   * gives "a, b"; a null or empty array gives "".
   */
  private String stringArray2String(String[] strs) {
    if (strs == null || strs.length < 1) {
      return "";
    }

    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < strs.length; i++) {
      if (strs[i] != null && strs[i].trim().length() > 0) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(strs[i]);
      }
    }

    return sb.toString();
  }

  
  /**
   * Blank keys become "", and "${e:date1}" or "${E:date1}" becomes "${date1}" by dropping the
   * four-character prefix; all other keys pass through unchanged.
   */
  private final String getKeyElement(String key) {
    if (StringUtils.isBlank(key)) {
      return "";
    }
    
    // WAGBYR6の場合, ${e:date1} を ${date1} として処理する.
    if ((key.startsWith("${e:")) ||
        (key.startsWith("${E:"))) {
      key = "${" + key.substring(4);
    }
    
    return key;
  }
  
  /**
   * True only when the key starts with "${e:" or "${E:", which marks a placeholder as an
   * expression allowed to carry a date or time type.
   */
  private final boolean isWagbyR6ExpressionKey(String key) {
    if (StringUtils.isBlank(key)) {
      return false;
    }
    
    if ((key.startsWith("${e:")) ||
        (key.startsWith("${E:"))) {
      return true;
    } else {
      return false;
    }
  }
  

  //---------------------------------------------------------------------------
  /**
   *	Excelセルの値を保持.
   */
  public static interface CellValueReplacerBaseCell {
    /**
     * getString must return the template text until a setter is called, because both
     * replaceCellValue and applyCellValueAndType read it; each replacement ends with at most one
     * setter call.
     */
    public abstract String getString();
    public abstract void setNumericValue(double value);
    public abstract void setStringValue(String str);
    public abstract void setDateValue(Date date);
    public abstract void setEmptyStringValue();
  }

}
