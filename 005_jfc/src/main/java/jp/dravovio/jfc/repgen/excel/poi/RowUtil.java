/*
 * Builds a new sheet row from a template row: appendRow creates the row, copies its height, copies
 * each cell position through appendCell and setCellValue, and can repeat the template's horizontal
 * merged regions on the new row. The merge pattern lives in a caller-owned map that appendRow
 * fills on first use and reads on every later call, so rows built from one template can share one
 * map. cleanRow separately removes the cells of an existing row.
 */
package jp.dravovio.jfc.repgen.excel.poi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 行生成ユーティリティ。
 */
public class RowUtil {

    private static final Logger LOGGER = Logger.getLogger(RowUtil.class.getName());

    /**
     * インスタンス生成。
     */
    private RowUtil() {
        super();
    }

    /**
     * 指定行行番号に新しい行を生成する。
     * 
     * @param sheet シート
     * @param templateRow テンプレートになる行
     * @param rowNum 生成する行番号
     * @return 生成された行
     */
    public static Row appendRow(Sheet sheet, Row templateRow, int rowNum) {
        return RowUtil.appendRow(sheet, templateRow, rowNum, null);
    }

    /**
     * 指定行行番号に新しい行を生成する。
     * 
     * @param sheet シート
     * @param templateRow テンプレートになる行
     * @param rowNum 生成する行番号
     * @param unitedPatternMap 結合セルの列が同じパターンの場合再利用できる
     * @return 生成された行
     */
    public static Row appendRow(Sheet sheet, Row templateRow, int rowNum, Map<Integer, Integer> unitedPatternMap) {
        Row newRow = sheet.createRow(rowNum);

        // With no template the new row is returned bare, with default height, no cells and no
        // merges.
        if (templateRow == null) {
            return newRow;
        }
        // 行の高さを設定する。
        newRow.setHeight(templateRow.getHeight());

        int numMergedRegionSize = sheet.getNumMergedRegions();
        // 結合セルがない場合、或は既に計算されている場合は、以下の内容を実行しない。
        if (unitedPatternMap != null && unitedPatternMap.size() == 0 && numMergedRegionSize > 0) {
            // 最初セルの列位置から結合セルの列位置を取得、mapに格納する。
            // key 最初セルの列位置, value 結合セルの列位置
            Map<Integer, Set<Integer>> tmpMap = new HashMap<Integer, Set<Integer>>();

            // 結合セルの列位置と最初セルの列位置の取得
            Iterator<Cell> ite = templateRow.cellIterator();
            // Each cell of the template row is tested against every merged region, and columns of
            // matching regions are grouped under the region's first column.
            while (ite.hasNext()) {
                Cell aCell = ite.next();
                int columnIndex = aCell.getColumnIndex();
                for (int k = 0; k < numMergedRegionSize; k++) {
                    CellRangeAddress range = sheet.getMergedRegion(k);
                    // The test uses the template row's index together with its column indexes.
                    if (range.isInRange(templateRow.getRowNum(), columnIndex)) {
                        int firstColumn = range.getFirstColumn();
                        Set<Integer> unitedCellsSet = tmpMap.get(firstColumn);
                        if (unitedCellsSet == null) {
                            unitedCellsSet = new HashSet<Integer>();
                            tmpMap.put(firstColumn, unitedCellsSet);
                        }
                        // The first column itself stays out of the set, so a region whose only
                        // present cell is its first column gives an empty set and no merge.
                        if (columnIndex != firstColumn) {
                            unitedCellsSet.add(columnIndex);
                        }
                    }
                }
            }
            
            // 結合セルの最後の列位置算出
            for (Map.Entry<Integer, Set<Integer>> entry : tmpMap.entrySet()) {
                int firstColumn = entry.getKey().intValue();
                // 結合セルの列の位置を取得
                Set<Integer> unitedColumns = entry.getValue();
                if (unitedColumns != null && unitedColumns.size() > 0) {
                    // 結合セルの最後の列位置を取得
                    int lastColumn = Integer.MIN_VALUE;
                    // The last column is the largest column among cells present in the template
                    // row, so it equals the region's own last column only when that cell exists.
                    // Example: a region over columns 2 to 4 with cells at 2, 3 and 4 gives the set
                    // {3, 4}, lastColumn 4 and the entry 2 -> 4.
                    for (int t : unitedColumns) {
                        if (t > lastColumn) {
                            lastColumn = t;
                        }
                    }
                    // 最後位置は最初位置と異なる場合、mapに追加
                    if (firstColumn < lastColumn) {
                        unitedPatternMap.put(firstColumn, lastColumn);
                    }
                }
            }
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("final, " + unitedPatternMap);
            }
        }
        
        // 行のセルを書き込む
        short cellnum = templateRow.getLastCellNum();
        // getLastCellNum is one past the highest cell index, or -1 for a row without cells, so the
        // loop covers columns 0 to the last and does nothing for an empty template.
        for (int i = 0; i < cellnum; i++) {
            Cell templateCell = templateRow.getCell(i);
            // Gaps where getCell returns null still become cells, so the new row has a cell at
            // every column up to the last.
            appendCell(newRow, templateCell, i);
        }
        
        // 結合セルの設定
        if (unitedPatternMap != null && unitedPatternMap.size() > 0 ) {
            for ( Map.Entry<Integer, Integer> entry : unitedPatternMap.entrySet()) {
                int firstColumn = entry.getKey().intValue();
                int lastColumn = entry.getValue().intValue();
                // The merge is placed on the new row rowNum. The three-argument overload passes
                // null and never merges.
                CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, firstColumn, lastColumn);
                sheet.addMergedRegion(region);
                if(LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Merge cells in the " + (rowNum + 1) + "th row. (" + firstColumn + "," + lastColumn + ")");
                }
            }
        }
        return newRow;
    }

    /**
     * セルを生成する。
     * 
     * @param row セルを生成する行
     * @param templateCell テンプレートになるセル
     * @param cellNum セルの生成位置
     * @return 生成されたセル
     */
    public static Cell appendCell(Row row, Cell templateCell, int cellNum) {
        Cell newCell = null;
        if (templateCell != null) {
            // セルのタイプを取得
            CellType celltype = templateCell.getCellType();
            // セルを生成
            newCell = row.createCell(cellNum, celltype);
            // スタイルを適用する。
            newCell.setCellStyle(templateCell.getCellStyle());
            // セルタイプの判定。
            if (celltype == CellType.FORMULA) {
               newCell.setCellFormula(templateCell.getCellFormula());
               // After the formula text is copied, the value is chosen by the cached result type,
               // so the template's last computed result is written as well.
               celltype = templateCell.getCachedFormulaResultType();
            }

             // Copy cell value
             setCellValue(templateCell, newCell, celltype);
        } else {
            // セルを生成
            newCell = row.createCell(cellNum, CellType.STRING);
            // A missing template cell yields an empty string cell, not a blank one.
            newCell.setCellValue(new String(""));
        }
        return newCell;
    }

    /**
     * テンプレートから値をコピー。
     * 
     * @param templateCell テンプレートセル
     * @param newCell コピー先セル
     * @param celltype コピータイプ
     */
    private static void setCellValue(Cell templateCell, Cell newCell, CellType celltype) {
        
        // Only string, boolean and numeric values are copied; blank and error types, and formulas
        // with such cached results, leave the new cell without a value.
        if (celltype == CellType.STRING) {
            newCell.setCellValue(templateCell.getRichStringCellValue());
        } else if (celltype == CellType.BOOLEAN) {
            newCell.setCellValue(templateCell.getBooleanCellValue());
        } else if (celltype == CellType.NUMERIC) {
            newCell.setCellValue(templateCell.getNumericCellValue());
        }
    }

    /**
     * 行のセルを削除する
     * 
     * @param currentRow 削除の行
     */
    public static void cleanRow(Row currentRow) {
        // A null row is ignored; otherwise every existing cell from column 0 to the last is
        // removed, while the row itself stays in the sheet.
        if (currentRow == null) {
            return;
        }
        Cell aCell = null;
        short cellnum = currentRow.getLastCellNum();
        for (int i = 0; i < cellnum; i++) {
            aCell = currentRow.getCell(i);
            if (aCell != null) {
                currentRow.removeCell(aCell);

            }
        }
    }
}
