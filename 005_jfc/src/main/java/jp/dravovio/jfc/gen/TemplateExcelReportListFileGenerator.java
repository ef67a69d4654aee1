/*
 * Lays out a list template in two rows: row 0 holds labels and row 1 the matching ${placeholder}
 * cells. Each label/placeholder pair gets one column, in list order. Elements that are not pairs
 * are ignored.
 */
package jp.dravovio.jfc.gen;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class TemplateExcelReportListFileGenerator extends TemplateExcelReportGenerator {

    private static Logger logger = Logger.getLogger(TemplateExcelReportListFileGenerator.class);
    
    public TemplateExcelReportListFileGenerator(String filename) {
        super(filename);
    }

    @Override
    protected void process0(List list, Sheet sheet, CellStyle style) {

        int size = list.size();

        int cellPosition = 0;

        for (int i = 0; i < size; i++) {
            Object o = list.get(i);
            if (o instanceof ReplaceMapHelperGenerator_base.LabelPlaceHolderPair) {
                Row row = null;
                
                // Rows 0 and 1 are created while no column has been written yet, and fetched
                // afterwards. A skipped pair does not advance cellPosition.
                if (cellPosition == 0) {
                    row = sheet.createRow(0); // 1行目
                } else {
                    row = sheet.getRow(0); // 1行目
                }

                ReplaceMapHelperGenerator_base.LabelPlaceHolderPair value = (ReplaceMapHelperGenerator_base.LabelPlaceHolderPair) o;
                // A placeholder containing "#id" after its first character is left out and takes
                // no column.
                if (value.placeholder.indexOf("#id") > 0) {
                    continue;
                }
                // 256列固定なので、それを超えたら処理を終了させる
                if (cellPosition > 255) {
                    logger.info("Output Excel Report Template is stopped. over cell index 256");
                    return;
                }
                Cell cell_label = row.createCell(cellPosition);
                cell_label.setCellType(CellType.STRING);
                cell_label.setCellStyle(style);
                cell_label.setCellValue(value.label);

                if (cellPosition == 0) {
                    row = sheet.createRow(1); // 2行目
                } else {
                    row = sheet.getRow(1); // 2行目
                }

                Cell cell_placeholder = row.createCell(cellPosition);
                if (value.type == null) {
                    cell_placeholder.setCellType(CellType.STRING);
                } else if (JavaSourceGenerator.isBasicType(value.type)) {
                    cell_placeholder.setCellType(CellType.NUMERIC);
                } else {
                    cell_placeholder.setCellType(CellType.STRING);
                }
                // Replaces the type set just above, so placeholder cells are text cells in every
                // case.
                cell_placeholder.setCellType(CellType.STRING); // 必ず文字列にする

                cell_placeholder.setCellValue("${" + value.placeholder + "}");

                cellPosition++;
            }
        }
    }
}
