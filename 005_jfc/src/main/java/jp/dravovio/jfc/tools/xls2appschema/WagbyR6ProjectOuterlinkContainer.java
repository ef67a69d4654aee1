/*
 * Collects outer-link rows from spreadsheet sheets into two in-memory tables and persists them
 * through CacheFileManager. init fills both tables from the cache once per JVM, using a static
 * flag that every instance shares and that reset clears. For each sheet, createRowMap empties the
 * row buffer, setElement stores each non-blank cell by row and column, and process reads row 1 to
 * decide where the sheet goes. A sheet whose row 1 column 6 reads "repository" goes into
 * outerLinkMap when row 1 column 3 is blank; otherwise it goes into principalInfoMap under that
 * column 3 value. postProcess writes both tables back.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean; CacheFileManager is injected, so init and postProcess need an
 * instance taken from the Spring context rather than one made with new.
 */
@Component("projectOuterlinkContainer")
public class WagbyR6ProjectOuterlinkContainer implements ProjectOuterlinkContainer {

  protected Log log = LogFactory
      .getLog(WagbyR6ProjectOuterlinkContainer.class);

  /**
   * outerlinkinfo content container.<br>
   * line number of repository as key
   */
  private Map<Integer, Map<String, String>> outerLinkMap = null;
  /**
   * principalinfo content container.<br>
   * linkaction id as key. each value is keyed by line number of repository.
   */
  private Map<Integer, Map<Integer, Map<String, String>>> principalInfoMap;

  /**
   * row data of one sheet.
   */
  private Map<Integer, Map<Integer, String>> rowMap;

  @Autowired(required = true)
  private CacheFileManager cacheFileManager_;

  /**
   * temporary contents map.
   */
  private HashMap<String, String> tempLinkMap;

  /**
   * Static, so the load-once rule spans every instance in the JVM: after the first init, later
   * instances skip loading even though their own tables start empty, until reset clears it.
   */
  private static boolean initProcessFlag = false;

  /**
   * All three tables are TreeMaps, so rows, columns, line numbers and ids iterate in ascending
   * numeric order.
   */
  public WagbyR6ProjectOuterlinkContainer() {
    outerLinkMap = new TreeMap<Integer, Map<String, String>>();
    principalInfoMap = new TreeMap<Integer, Map<Integer, Map<String, String>>>();
    rowMap = new TreeMap<Integer, Map<Integer, String>>();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void init() {
    if (!initProcessFlag) {
      // 初回呼び出し時に、キャッシュファイル内容をメモリにロードする。
      cacheFileManager_.loadProjectOuterlink(outerLinkMap, principalInfoMap);
      // 処理実施済フラグを設定
      initProcessFlag = true;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void createRowMap() {
    // Drops the previous sheet's cells so rows from one sheet never mix with the next; process
    // only sees cells set since this call.
    rowMap.clear();
    rowMap = new TreeMap<Integer, Map<Integer, String>>();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setElement(String elem, int colcnt, int rowcnt) {

    // Blank or whitespace-only cells are never stored, so process and the row builders treat them
    // the same as missing cells.
    if (StringUtils.isBlank(elem)) {
      return;
    }

    // Rows and columns are created on first use; a later value for the same row and column
    // replaces the earlier one.
    Map<Integer, String> colMap = rowMap.get(Integer.valueOf(rowcnt));
    if (colMap == null) {
      colMap = new TreeMap<Integer, String>();
      rowMap.put(Integer.valueOf(rowcnt), colMap);
    }
    colMap.put(Integer.valueOf(colcnt), elem);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void postProcess() {
    // Nothing is saved when no outerlinkinfo row was collected, even if principalInfoMap holds
    // entries.
    if (outerLinkMap == null || outerLinkMap.size() == 0) {
      return;
    }
    // キャッシュファイルにこのプロジェクトのouterlink出力を保存する
    cacheFileManager_.saveProjectOuterlink(outerLinkMap, principalInfoMap);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void process() {
    // Row 1 is the header: its column 3 gives the linkaction id and its column 6 the sheet type. A
    // sheet without a row 1 is ignored.
    Map<Integer, String> colMap = rowMap.get(Integer.valueOf(1));
    if (colMap == null) {
      return;
    }
    String linkaction_id = null;
    String type = null;
    for (Map.Entry<Integer, String> entry : colMap.entrySet()) {
      int col_num = entry.getKey().intValue();
      if (col_num == 3) {
        linkaction_id = entry.getValue();
      } else if (col_num == 6) {
        type = entry.getValue();
      }
    }

    // Only sheets typed exactly "repository", compared case-sensitively, are stored; any other
    // sheet leaves both tables untouched.
    if (!"repository".equals(type)) {
      return;
    }
    // A blank id sends every row, including row 1, to outerLinkMap.
    if (StringUtils.isBlank(linkaction_id)) {
      for (Map<Integer, String> _colMap : rowMap.values()) {
        createOuterLinkMap(_colMap);
      }
    } else {
      // A fresh tempLinkMap per sheet collects rows that carry no line number. It is merged only
      // after all rows are read, so it reaches every line regardless of row order. The id must
      // parse as an int, or Integer.valueOf throws NumberFormatException.
      this.tempLinkMap = new HashMap<String, String>();
      for (Map<Integer, String> _colMap : rowMap.values()) {
        this.createPrincipalMapl(_colMap, linkaction_id);
      }
      buildTempLinkMapIntoPrincipalMap(linkaction_id);
    }
  }

  /**
   * build temporary contents map to principalinfo content container.
   * 
   * @param linkaction_id
   *          linkaction_id
   */
  private void buildTempLinkMapIntoPrincipalMap(String linkaction_id) {
    // The map for this id is non-null here, because createPrincipalMapl creates it on its first
    // call, before it looks at the row.
    Map<Integer, Map<String, String>> linkPrincipalMap = this
        .principalInfoMap.get(Integer.valueOf(linkaction_id));

    for (Map<String, String> map : linkPrincipalMap.values()) {
      // putAll overwrites same-named keys, so values from line-less rows replace line-specific
      // ones. The merge reaches every line stored under this id, including lines from earlier
      // sheets or from the cache.
      map.putAll(this.tempLinkMap);
    }

  }

  /**
   * Number of value slots per row; column 3 maps to slot 0, so column 3 is the only value column
   * read.
   */
  private final int OUTERLINK_MAX_VALUE_COLUMN = 1;

  /**
   * 1行分の情報をouterlinkinfo content containerに格納
   * 
   * @param colMap
   *          1行分のデータを格納したマップ
   */
  private void createOuterLinkMap(Map<Integer, String> colMap) {
    String key = null;
    String column2 = null;
    String[] valueArray = new String[OUTERLINK_MAX_VALUE_COLUMN];
    for (Map.Entry<Integer, String> col : colMap.entrySet()) {
      int col_num = col.getKey().intValue();
      String cell_value = col.getValue();

      // One leading apostrophe is removed from each cell before use; for example "'007" becomes
      // "007".
      if (cell_value != null && cell_value.startsWith("'")) {
        cell_value = cell_value.substring(1);
      }
      // Column 1 is the key; if it is blank the key stays null and the row is dropped.
      if (col_num == 1) {
        if (StringUtils.isNotBlank(cell_value)) {
          key = cell_value;
        }
        continue;
      }
      if (col_num == 2) {
        column2 = cell_value;
        continue;
      }
      if (col_num > 3) {
        continue;
      }
      valueArray[col_num - 3] = cell_value;
    }
    if (key == null) {
      return;
    }

    // Checked only when assertions are enabled. Without them, a missing or non-numeric column 2
    // surfaces as a NumberFormatException from Integer.valueOf below.
    assert NumberUtils.isNumber(column2) : "Invalid line number of repository"
        + " in project outerlink definition. (Not number) key : " + key
        + ", values : " + Arrays.asList(valueArray);

    Map<String, String> map = outerLinkMap.get(Integer.valueOf(column2));
    if (map == null) {
      map = new HashMap<String, String>();
      outerLinkMap.put(Integer.valueOf(column2), map);
    }
    if (map.get("menulinkaction/@__linenumber") == null) {
      map.put("menulinkaction/@__linenumber", column2);
    }
    putValueArray(key, valueArray, map);
  }

  /**
   * Same slot count as for outerlink rows: only column 3 is read as a value.
   */
  private final int PRINCIPAL_MAX_VALUE_COLUMN = 1;

  /**
   * 1行分の情報をprincipalinfo content containerに格納
   * 
   * @param colMap
   *          1行分のデータを格納したマップ
   * @param linkaction_id
   *          linkaction_id
   */
  private void createPrincipalMapl(Map<Integer, String> colMap,
      String linkaction_id) {
    // The per-id map is created before the row is inspected, so the id gets an entry even if no
    // row yields a key.
    Map<Integer, Map<String, String>> linkPrincipalMap = principalInfoMap
        .get(Integer.valueOf(linkaction_id));
    if (linkPrincipalMap == null) {
      linkPrincipalMap = new TreeMap<Integer, Map<String, String>>();
      principalInfoMap.put(Integer.valueOf(linkaction_id), linkPrincipalMap);
    }

    String key = null;
    String column2 = null;
    String[] valueArray = new String[PRINCIPAL_MAX_VALUE_COLUMN];
    for (Map.Entry<Integer, String> col : colMap.entrySet()) {
      int col_num = col.getKey().intValue();
      String cell_value = col.getValue();

      if (cell_value != null && cell_value.startsWith("'")) {
        cell_value = cell_value.substring(1);
      }
      if (col_num == 1) {
        if (StringUtils.isNotBlank(cell_value)) {
          key = cell_value;
        }
        continue;
      }
      if (col_num == 2) {
        column2 = cell_value;
        continue;
      }
      if (col_num > 3) {
        continue;
      }
      valueArray[(col_num - 3)] = cell_value;
    }
    if (key == null) {
      return;
    }

    // A row without column 2 is tied to no line; its value waits in tempLinkMap and is later
    // copied into every line of this id.
    if (column2 == null) {
      putValueArray(key, valueArray, this.tempLinkMap);
    } else {
      // As for outerlink rows, this check runs only with assertions enabled.
      assert NumberUtils.isNumber(column2) : "Invalid line number of repository"
          + " in project outerlink auth definition. (Not number) key : " + key
          + ", values : " + Arrays.asList(valueArray);

      // Example: rows {1:"a", 3:"x"} and {1:"b", 2:"5", 3:"y"} under id 7 end as
      // principalInfoMap[7][5] = {"menulinkaction/@__linenumber"="5", "b"="y", "a"="x"} once the
      // merge runs.
      Map<String, String> map = linkPrincipalMap.get(Integer.valueOf(column2));
      if (map == null) {
        map = new HashMap<String, String>();
        linkPrincipalMap.put(Integer.valueOf(column2), map);
      }
      if (map.get("menulinkaction/@__linenumber") == null) {
        map.put("menulinkaction/@__linenumber", column2);
      }
      putValueArray(key, valueArray, map);
    }
  }

  private void putValueArray(String key, String[] valueArray,
      Map<String, String> map) {
    // Slot 0 is stored under the key itself and slot i under key + "_" + (i + 1), so slot 1
    // becomes "key_2". Null slots are skipped, so a row without column 3 adds nothing beyond the
    // line number.
    for (int i = 0; i < valueArray.length; i++) {
      if (valueArray[i] != null) {
        String _key = key;
        if (i > 0) {
          _key += "_" + (i + 1);
        }
        map.put(_key, valueArray[i]);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<Map<String, String>> getOuterlinkInfoMaps() {
    // Returns the values view of outerLinkMap in ascending line order; later changes to the map
    // show through it.
    return outerLinkMap.values();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<Map<String, String>> getPrincipalInfoMapsByLine(
      Integer line) {
    // The argument is used as the outer key of principalInfoMap, which process fills with the
    // header's linkaction id. An unknown or empty entry yields null, not an empty collection.
    Map<Integer, Map<String, String>> linkPrincipalMap = principalInfoMap
        .get(line);
    if (linkPrincipalMap == null || linkPrincipalMap.size() == 0) {
      return null;
    }
    return linkPrincipalMap.values();
  }

  /**
   * リセット。
   */
  public static void reset() {
    // Only clears the flag: the next init of any instance loads the cache again into that
    // instance's tables.
    initProcessFlag = false;
  }
}
