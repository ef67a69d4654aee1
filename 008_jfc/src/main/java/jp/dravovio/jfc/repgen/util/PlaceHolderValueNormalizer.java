package jp.dravovio.jfc.repgen.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * For the stored value of the placeholder, the length of each cell value in the
 * Apache POI (xlsx) environment is limited to "32767".
 * プレースホルダーの${...}の格納値のうち、Apache POI(xlsx)環境において、1セルに格納可能な長さは「32767」に制限されています。
 * <br>
 * <br>
 * To prevent this problem, the values may be split as multiple placeholders and
 * set. For example,
 * この問題を回避する対策になるように、値を複数のプレースホルダーに分けて設定しております。<br>
 * 例えば、<br>
 * ${item} ➡ ${item}, ${item.1}, ${item.2} ...<br>
 * <br>
 * e.g.<br>
 * <br>
 * Map<String, String> paramsValue = new HashMap<String, String>();<br>
 * Map<String, String> paramsType = new HashMap<String, String>();<br>
 * <br>
 * paramsValue.put("${item}", longValue);<br>
 * paramsType.put("${item}", "string");<br>
 * <br>
 * PlaceHolderValueNormalizer.splitOverCellSizeValues(paramsValue,
 * paramsType);<br>
 * <br>
 * --------------------------- after the process: ------
 * <br>
 * paramsValue.put("${item}", part0);<br>
 * paramsValue.put("${item.1}", part1);<br>
 * paramsType.put("${item}", "string");<br>
 * paramsType.put("${item.1}", "string");<br>
 */
public class PlaceHolderValueNormalizer {

  private static int DEFAULT_MAX_CELL_SIZE = 32767;
  private static int MAX_CELL_SIZE;

  static {
    // The limit comes from the jfcbase bundle only when it holds a value from 1 to 32767. A
    // missing bundle or key, text that does not parse (toInt gives 0), zero, negatives and larger
    // values all leave 32767.
    MAX_CELL_SIZE = DEFAULT_MAX_CELL_SIZE;
    String StrMaxCellSize = null;
    try {
      final ResourceBundle res = ResourceBundle.getBundle("jfcbase");
      StrMaxCellSize = res.getString("jp.dravovio.jfc.repgen.util."
              + "PlaceHolderValueNormalizer.MAX_CELL_SIZE");
    } catch (final MissingResourceException e) {
      // ignore
    }
    if (StringUtils.isNotBlank(StrMaxCellSize)) {
      final int d = NumberUtils.toInt(StrMaxCellSize);
      if (d > 0 && d < DEFAULT_MAX_CELL_SIZE) {
        MAX_CELL_SIZE = d;
      } else if (d <= 0 || d > DEFAULT_MAX_CELL_SIZE) {
        MAX_CELL_SIZE = DEFAULT_MAX_CELL_SIZE;
      }
    }
  }

  private PlaceHolderValueNormalizer() {
  }

  /**
   * split the over cell size values to multi-place holder and values. <br>
   * セルより、長い値を複数のプレースホールダーとして、格納する。<br>
   * 
   * <br>
   * 以下の処理は値を分割する例です。<br>
   * <br>
   * In short. <br>
   * ${item}<=part0<br>
   * ${item.1}<=part1<br>
   * ${item.2}<=part2<br>
   * 
   * @param params     the key:holder, value:values tuples pairs that need to be
   *                   set.<br>
   *                   変更が必要な 「キー:プレースフォルダー」と値の組<br>
   * @param typeparams the key:holder, value:type tuples pairs that need to be
   *                   set. Optional parameter. Can have a value of null.<br>
   *                   変更が必要な 「キー:プレースフォルダー」とタイプ(string)の組<br>
   *                   不要として、NULLをセットしてもよい
   */
  public static void splitOverCellSizeValues(final Map params, final Map typeparams) {
    // A null params map is rejected, while typeparams may be null. Only String values longer than
    // MAX_CELL_SIZE are split; other values and shorter strings stay as they are.
    if (params == null) {
      throw new IllegalArgumentException("input parameter" + " should not be empty.");
    }
    Set keyvalues = params.entrySet();
    Map.Entry entry = null;
    String key = null;
    String value = null;
    String[] splitedValues = null;
    final Map newValues = new HashMap();
    // Split results are collected in newValues and applied in a second pass, because adding keys
    // to params while iterating its entry set would fail with ConcurrentModificationException.
    for (Iterator ite = keyvalues.iterator(); ite.hasNext();) {
      entry = (Map.Entry) ite.next();
      key = (String) entry.getKey();
      if (entry.getValue() instanceof String) {
        value = (String) entry.getValue();
        if (StringSplit.isSizeOver(value, MAX_CELL_SIZE)) {
          splitedValues = StringSplit.chop(value, MAX_CELL_SIZE);
          newValues.put(key, splitedValues);
        }
      }
    }
    keyvalues = newValues.entrySet();
    entry = null;
    key = null;
    splitedValues = null;
    for (Iterator ite = keyvalues.iterator(); ite.hasNext();) {
      entry = (Map.Entry) ite.next();
      key = (String) entry.getKey();
      splitedValues = (String[]) entry.getValue();
      // implementation of addition.
      addDividedParams(key, splitedValues, params, typeparams);
    }
  }

  /**
   * Replaces key with one entry per part, and the first part keeps the original key. Every part's
   * type is set to "string", whatever type the key had before.
   */
  private static void addDividedParams(final String key, final String[] splitedValues,
      final Map params, final Map typeparams) {
    params.remove(key);
    if (typeparams != null) {
      typeparams.remove(key);
    }
    // The key must end with the closing brace, since its last character is dropped. "${item}"
    // gives "${item", then "${item.1}", "${item.2}". An existing entry under one of those keys is
    // overwritten.
    final String keyFormar = key.substring(0, key.length() - 1);
    final String DOT = ".";
    String tmpKey, tmpValue = null;
    final int num = splitedValues.length;
    for (int i = 0; i < num; i++) {
      if (i == 0) {
        tmpKey = key;
      } else {
        tmpKey = keyFormar + DOT + i + "}";
      }
      tmpValue = splitedValues[i];
      // create the duplicated values for multiple placeholder processing.
      params.put(tmpKey, tmpValue);
      if (typeparams != null) {
        typeparams.put(tmpKey, "string");
      }
    }
  }
}
