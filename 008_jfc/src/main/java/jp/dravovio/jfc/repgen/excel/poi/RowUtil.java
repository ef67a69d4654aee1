/*
 * Copies a template row into a new POI sheet row, taking its height and each cell's type, style,
 * formula and value, and repeats the template's horizontal merged spans on the new row; cleanRow
 * removes a row's cells. appendRow creates the row and fills or reuses a caller-owned map from
 * first to last merged column. It copies cells through appendCell and setCellValue, then merges
 * one single-row region per map entry. The map is filled only when it is passed in empty, so
 * reusing one map over many rows scans the template once.
 */
package jp.dravovio.jfc.repgen.excel.poi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * @ClassName: RowUtil
 * @Description: a util layer operates rows.<br>
 *               行に対する操作を行うクラスです。
 */
public class RowUtil {

  private static final Logger LOGGER = LogManager.getLogger(RowUtil.class.getName());

  private RowUtil() {
  }

  /**
   * create a new row into sheet, the space of the height and style is same as
   * templateRow.<br>
   * 指定されたrowNumの位置に行を追加して、templateRowの高さとスタイルを使用する。
   * 
   * @param sheet       対象のシート
   * @param templateRow 高さとスタイルを使用するテンプレート行
   * @param rowNum      挿入する行番号
   * @return 挿入された行
   */
  public static Row appendRow(final Sheet sheet, final Row templateRow, final int rowNum) {
    return appendRow(sheet, templateRow, rowNum, null);
  }

  public static Row appendRow(final Sheet sheet, final Row templateRow, final int rowNum,
      final Map<Integer, Integer> unitedPatternMap) {
    // The row is created before the template check, so a null template still yields an empty row
    // at rowNum.
    final Row newRow = sheet.createRow(rowNum);
    if (templateRow == null) {
      return newRow;
    }
    newRow.setHeight(templateRow.getHeight());
    final int numMergedRegionSize = sheet.getNumMergedRegions();
    // テンプレートの行にマージ文字列があるかどうか
    // cellIterator メソッドでテンプレートの行内にある全部のセルをループして、マージ文字列があるかどうかチェックします。
    // アドレス（開始列番号、終了列番号）をMapに保存
    if (unitedPatternMap != null && unitedPatternMap.size() == 0 && numMergedRegionSize > 0) {
      // Key：開始列のインデックス
      // Value：その開始列に結合される列のインデックスのSet
      final Map<Integer, Set<Integer>> tmpMap = new HashMap<>();
      // Reaching here means the map was passed in empty and the sheet has merged regions; a map
      // that already holds entries is used as is, with no rescan.
      for (Iterator<Cell> ite = templateRow.cellIterator(); ite.hasNext();) {
        final Cell aCell = ite.next();
        final int columnIndex = aCell.getColumnIndex();
        // Setのパターン詰める
        for (int k = 0; k < numMergedRegionSize; k++) {
          // アドレスを取得する。
          final CellRangeAddress range = sheet.getMergedRegion(k);
          // Regions are matched at the template row, and only for columns where it has a cell.
          final boolean isTargetCell = range.isInRange(templateRow.getRowNum(), columnIndex);
          if (!isTargetCell) {
            continue;
          }
          final int firstColumn = range.getFirstColumn();
          Set<Integer> unitedCellsSet = tmpMap.get(firstColumn);
          if (unitedCellsSet == null) {
            unitedCellsSet = new HashSet<>();
            tmpMap.put(firstColumn, unitedCellsSet);
          }
          // Each region that touches a template cell is grouped by its first column, and that
          // first column is not added itself, so a set stays empty when only the first column has
          // a cell.
          if (columnIndex != firstColumn) {
            unitedCellsSet.add(columnIndex);
          }
        }
      }
      // 最終、パターンを確定する。Mapに保存
      for (Map.Entry<Integer, Set<Integer>> entry : tmpMap.entrySet()) {
        final int firstColumn = entry.getKey();
        final Set<Integer> unitedColumns = entry.getValue();
        if (unitedColumns != null && unitedColumns.size() > 0) {
          // The last column is the highest column that holds a template cell inside the region,
          // not the region's own last column. For example, a region over columns 1..3 with cells
          // at 1, 2 and 3 gives the set {2,3} and the entry 1→3.
          int lastColumn = Integer.MIN_VALUE;
          for (final int t : unitedColumns) {
            if (t > lastColumn) {
              lastColumn = t;
            }
          }
          if (firstColumn < lastColumn) {
            unitedPatternMap.put(firstColumn, lastColumn);
          }
        }
      }
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("final, " + unitedPatternMap);
      }
    }
    // セルレベル、テンプレートの各個のセルをループして、新しい行にコピーします。
    final short cellnum = templateRow.getLastCellNum();

    // getLastCellNum is one past the last cell index, or -1 for a row with no cells, which copies
    // nothing; gaps in the template become empty string cells.
    for (int i = 0; i < cellnum; i++) {
      final Cell templateCell = templateRow.getCell(i);
      appendCell(newRow, templateCell, i);
    }
    if (unitedPatternMap != null && unitedPatternMap.size() > 0) {
      // Each entry becomes a merge on rowNum alone, even when the template region covers several
      // rows.
      for (Map.Entry<Integer, Integer> entry : unitedPatternMap.entrySet()) {
        final int firstColumn = entry.getKey();
        final int lastColumn = entry.getValue();
        // The regions are added on the row created above, unless the template row's own region
        // already stands there.
        final CellRangeAddress region =
            new CellRangeAddress(rowNum, rowNum, firstColumn, lastColumn);
        // merge cells.
        if (!sheet.getMergedRegions().contains(region)) {
          sheet.addMergedRegion(region);
        }
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("Merge cells in the " + (rowNum + 1) + "th row. (" + firstColumn + ","
              + lastColumn + ")");
        }
      }
    }
    return newRow;
  }

  /**
   * 挿入する行番号にあるテンプレートセルをコピーして、行の内に新しいセルを追加します。
   * 
   * @param row
   *          行
   * @param templateCell
   *          コピーするテンプレートセル
   * @param cellNum
   *          挿入する列番号、0から始まります。
   * @return 挿入される新しいセル
   */
  public static Cell appendCell(final Row row, final Cell templateCell, final int cellNum) {

    Cell newCell = null;
    if (templateCell != null) {
      CellType celltype = templateCell.getCellType();
      // The style object is set directly, so the new cell shares the template's style.
      newCell = row.createCell(cellNum, celltype);
      newCell.setCellStyle(templateCell.getCellStyle());
      if (celltype == CellType.FORMULA) {
        newCell.setCellFormula(templateCell.getCellFormula());
        // For a formula, the cached result type replaces FORMULA, so setCellValue, which has no
        // FORMULA branch, copies the last computed value.
        celltype = templateCell.getCachedFormulaResultType();
      }
      setCellValue(templateCell, newCell, celltype);

    } else {
      // A missing template cell still gets a string cell holding an empty string, so the new row
      // has no gaps up to the template's last cell.
      newCell = row.createCell(cellNum, CellType.STRING);
      newCell.setCellValue("");
    }
    return newCell;
  }

  private static void setCellValue(final Cell templateCell, final Cell newCell,
      final CellType celltype) {
    // Only string values (as rich text), boolean values and numeric values are copied; blank and
    // error cells keep only their type and style.
    if (celltype == CellType.STRING) {
      newCell.setCellValue(templateCell.getRichStringCellValue());
    } else if (celltype == CellType.BOOLEAN) {
      newCell.setCellValue(templateCell.getBooleanCellValue());
    } else if (celltype == CellType.NUMERIC) {
      newCell.setCellValue(templateCell.getNumericCellValue());
    }
  }

  /**
   * clean the value and style of row's cell.<br>
   * 行のセルの内容とスタイルをクリーンする。
   * 
   * @param currentRow クリーンする行
   */
  public static void cleanRow(final Row currentRow) {
    if (currentRow == null) {
      return;
    }
    Cell aCell = null;
    // The cell count is read once, and cells are removed by index rather than through the row's
    // iterator. Gaps are skipped, and the row and its height remain.
    final short cellnum = currentRow.getLastCellNum();
    for (int i = 0; i < cellnum; i++) {
      aCell = currentRow.getCell(i);
      if (aCell != null) {
        currentRow.removeCell(aCell);
      }
    }
  }
}
