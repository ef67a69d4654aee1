/*
 * Lays out a child-list template in which each label/placeholder pair becomes one column: the
 * label goes in row 0 and ten placeholder rows sit below it. The first pair creates rows 0 to 10,
 * and later pairs fetch those same rows, so every column depends on the first.
 */
package jp.dravovio.jfc.gen;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class TemplateExcelReportChildListFileGenerator extends TemplateExcelReportGenerator {
    
    public TemplateExcelReportChildListFileGenerator(String filename) {
        super(filename);
    }

    @Override
    protected void process0(List list, Sheet sheet, CellStyle style) {

        int size = list.size();
        if (size == 0) {
            return;
        }

        int rowNum = 0;

        for (int i = 0; i < size; i++) {
            ReplaceMapHelperGenerator_base.LabelPlaceHolderPair value = (ReplaceMapHelperGenerator_base.LabelPlaceHolderPair) list.get(i);

            Row row = null;

            if (i == 0) {
                row = sheet.createRow(rowNum);
            } else {
                row = sheet.getRow(rowNum);
            }

            if (rowNum == 0) {
                Cell cell_label = row.createCell(i);
                cell_label.setCellType(CellType.STRING);
                cell_label.setCellStyle(style);
                cell_label.setCellValue(value.label);

                rowNum++;
            }

            // Each column gets ten rows. A placeholder ending in ".#" takes the row index instead,
            // so "lines.#" yields ${lines.0} to ${lines.9}. Any other placeholder repeats
            // unchanged in all ten rows.
            for (int j = 0; j < 10; j++) {
                if (i == 0) {
                    row = sheet.createRow(rowNum);
                } else {
                    row = sheet.getRow(rowNum);
                }
                Cell cell_placeholder = row.createCell(i);
                if (value.type == null) {
                    cell_placeholder.setCellType(CellType.STRING);
                } else if (JavaSourceGenerator.isBasicType(value.type)) {
                    cell_placeholder.setCellType(CellType.NUMERIC);
                } else {
                    cell_placeholder.setCellType(CellType.STRING);
                }
                cell_placeholder.setCellStyle(style);

                String ph = value.placeholder;
                if (ph.endsWith(".#")) {                      
                    ph = ph.substring(0, ph.length() - ".#".length())
                         + "." + j;
                }
                cell_placeholder.setCellValue("${" + ph + "}");

                rowNum++;
            }
            // Resetting to row 0 means the next column starts at the top, and the label branch
            // runs for every pair.
            rowNum = 0;
        }

    }

}
