/*
 * Checks that CellUniter.uniteColumnCellsAt merges only neighbouring equal cells. The column
 * values 5, x, 5 have no neighbouring equal pair, so two equal numbers separated by text give no
 * merged region.
 */
package jp.dravovio.jfc.repgen.excel.poi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

/**
 * Uniting equal cells of a "$j" column in a list report.
 */
class CellUniterTest {

    @Test
    void aTextBetweenTwoEqualNumbersIsNotUnitedWithTheSecond() throws Exception {
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            Sheet sheet = wb.createSheet();
            sheet.createRow(0).createCell(0).setCellValue(5);
            sheet.createRow(1).createCell(0).setCellValue("x");
            sheet.createRow(2).createCell(0).setCellValue(5);
            CellUniter.uniteColumnCellsAt(sheet, 0);
            assertEquals(0, sheet.getNumMergedRegions());
        }
    }
}
