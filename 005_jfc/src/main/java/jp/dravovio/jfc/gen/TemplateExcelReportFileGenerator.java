/*
 * Lays out a form-style template from a mixed list. A lone label/placeholder pair takes one row,
 * with the label in column 0 and ${placeholder} in column 1. A nested list whose first placeholder
 * ends in ".0" is written the same way, one row per element. Any other nested list becomes a
 * block: a header row followed by one row per element. Consecutive blocks with the same list name
 * sit side by side in successive columns. rowNum, savedListName, savedSize and cellNum carry this
 * block state from one element to the next.
 */
package jp.dravovio.jfc.gen;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class TemplateExcelReportFileGenerator extends TemplateExcelReportGenerator {
    
    public TemplateExcelReportFileGenerator(String filename) {
        super(filename);
    }

    @Override
    protected void process0(List list, Sheet sheet, CellStyle style) {

        int size = list.size();

        int rowNum = 0;
        // Non-null while a list block is open. The block's rows start at rowNum and are not yet
        // counted in it, and savedSize holds its element count.
        String savedListName = null;
        int savedSize = 0;
        int cellNum = 0;

        for (int i = 0; i < size; i++) {
            Object element = list.get(i);
            if (element instanceof ReplaceMapHelperGenerator_base.LabelPlaceHolderPair) {     
                // Closing an open block skips its header plus savedSize data rows. For example,
                // rowNum 2 with a 3-element block moves the next row to 6.
                if (savedListName != null) {
                    rowNum += (savedSize + 1);
                    savedSize = 0;
                    savedListName = null;
                }
                Row row = sheet.createRow(rowNum);
                ReplaceMapHelperGenerator_base.LabelPlaceHolderPair value = (ReplaceMapHelperGenerator_base.LabelPlaceHolderPair) element;
                Cell cell_label = row.createCell(0);
                cell_label.setCellStyle(style);
                cell_label.setCellType(CellType.STRING);
                cell_label.setCellValue(value.label);

                Cell cell_placeholder = row.createCell(1);

                if (value.type == null) {
                    cell_placeholder.setCellType(CellType.STRING);
                } else if (JavaSourceGenerator.isBasicType(value.type)) {
                    cell_placeholder.setCellType(CellType.NUMERIC);
                } else {
                    cell_placeholder.setCellType(CellType.STRING);
                }

                cell_placeholder.setCellValue("${" + value.placeholder + "}");

                rowNum++;

            } else if (element instanceof List) {

                List<ReplaceMapHelperGenerator_base.LabelPlaceHolderPair> ilist = ((List<ReplaceMapHelperGenerator_base.LabelPlaceHolderPair>) element);
                int isize = ilist.size();
                ReplaceMapHelperGenerator_base.LabelPlaceHolderPair value = ilist.get(0);

                if (value.placeholder.endsWith(".0")) { // リストでなく配列要素
                    // 先に先行リストがある場合は、それを処理する(outputRangeResultで表現される)
                    if (savedListName != null) {
                        rowNum += (savedSize + 1);
                        savedSize = 0;
                        savedListName = null;
                    }

                    for (int j = 0; j < isize; j++) {
                        Row row = sheet.createRow(rowNum);
                        value = ilist.get(j);
                        Cell cell_label = row.createCell(0);
                        cell_label.setCellStyle(style);
                        cell_label.setCellType(CellType.STRING);
                        cell_label.setCellValue(value.label);

                        Cell cell_placeholder = row.createCell(1);

                        if (value.type == null) {
                            cell_placeholder.setCellType(CellType.STRING);
                        } else if (JavaSourceGenerator.isBasicType(value.type)) {
                            cell_placeholder.setCellType(CellType.NUMERIC);
                        } else {
                            cell_placeholder.setCellType(CellType.STRING);
                        }

                        cell_placeholder.setCellValue("${" + value.placeholder + "}");

                        rowNum++;
                    }

                } else { // リストとして表現する

                    // リスト部分のエリア割り当てを行う
                    
                    String pname = value.placeholder.substring(0, value.placeholder.indexOf(".0"));
                    // pname is the placeholder up to its first ".0", so "rows.0.name" gives
                    // "rows". A new name closes the previous block and starts again at column 0
                    // below it. The same name adds a column to the right at the same top row, and
                    // the block height stays that of the first list.
                    if (savedListName == null) {
                        // 保存がない場合、保存する
                        savedListName = pname;
                        savedSize = isize;
                        cellNum = 0;
                    } else if (! savedListName.equals(pname)) {
                        // 変わった場合、切り替える
                        savedListName = pname;
                        rowNum += (savedSize + 1);
                        savedSize = isize;
                        cellNum = 0;
                    } else { // 同じ場合、横へ移動
                        cellNum++;
                    }

                    // 現在のrowNumから1-originで下へ
                    for (int j = rowNum; j < rowNum + isize + 1; j++) {
                        Row row = null;
                        // Only the block's first column creates rows; later columns write into the
                        // rows it made.
                        if (cellNum == 0) {
                            row = sheet.createRow(j);
                        } else {
                            row = sheet.getRow(j);
                        }

                        // 先頭ラインであれば、label部分のセット、データの手前ラインなのでj++
                        if (j == rowNum) {
                            Cell cell_label = row.createCell(cellNum);
                            cell_label.setCellType(CellType.STRING);
                            cell_label.setCellStyle(style);
                            cell_label.setCellValue(value.label);

                            // j is advanced inside the loop, so the header uses row rowNum and the
                            // data rows run from rowNum+1 to rowNum+isize. ilist.get(j - rowNum -
                            // 1) then maps those rows to indexes 0 through isize-1.
                            j++;

                            if (cellNum == 0) {
                                row = sheet.createRow(j);
                            } else {
                                row = sheet.getRow(j);
                            }
                        }

                        value = ilist.get(j - rowNum - 1); // データ部分の取り出し
                        Cell cell_placeholder = row.createCell(cellNum);

                        if (value.type == null) {
                            cell_placeholder.setCellType(CellType.STRING);
                        } else if (JavaSourceGenerator.isBasicType(value.type)) {
                            cell_placeholder.setCellType(CellType.NUMERIC);
                        } else {
                            cell_placeholder.setCellType(CellType.STRING);
                        }
                       
                        // Overrides the type chosen just above, so data cells in list blocks end
                        // up as strings.
                        cell_placeholder.setCellType(CellType.STRING); // 必ず文字列にする
                        cell_placeholder.setCellStyle(style);
                        cell_placeholder.setCellValue("${" + value.placeholder + "}");
                    }

                } // end of if (リストでない)
            } // end of if (element instanceof List)            
        } // end of for (int i = 0; i < size; i++)
    }
}
