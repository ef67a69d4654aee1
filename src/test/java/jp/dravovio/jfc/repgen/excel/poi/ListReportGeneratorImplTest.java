/*
 * Generates list reports with the POI ListReportGeneratorImpl from templates written in each case.
 * The list rows go in from the placeholder row downward, which pushes later rows down and resizes
 * the print area of the generated sheet only. The last argument of generate is the index of the
 * sheet to fill.
 */
package jp.dravovio.jfc.repgen.excel.poi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.repgen.ReportWorkbook;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A list report as a generated application writes it: a template workbook, one row per list index
 * below the placeholder row.
 */
class ListReportGeneratorImplTest {
    @Test
    void aListOnTheSecondSheetGrowsThatSheetsPrintAreaAndLeavesTheFirstOne(@TempDir Path dir) throws Exception {
        File template = dir.resolve("list.xls").toFile();
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream o = new FileOutputStream(template)) {
            wb.createSheet("cover").createRow(0).createCell(0).setCellValue("cover");
            Sheet list = wb.createSheet("list");
            list.createRow(0).createCell(0).setCellValue("name");
            list.createRow(1).createCell(0).setCellValue("${_lp.name.#}");
            // Each sheet gets its own print area, so the test can tell which one the generator
            // changes.
            wb.setPrintArea(0, "$A$1:$B$5");
            wb.setPrintArea(1, "$A$1:$C$2");
            wb.write(o);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("${_lp.name.0}", "a");
        params.put("${_lp.name.1}", "b");
        params.put("${_lp.name.2}", "c");
        ListReportGeneratorImpl generator = new ListReportGeneratorImpl();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportWorkbook rw = generator.createReportWorkbook(template, out);
        // Index 1 selects the list sheet, so the cover sheet is left as it was.
        generator.generate(rw, params, new HashMap<String, String>(), 1);
        rw.write();

        try (Workbook report = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()))) {
            // Three items fill rows 1 to 3 from the placeholder row, so c lands on row index 3 and
            // the print area grows by two rows, from $C$2 to $C$4.
            assertEquals("c", report.getSheetAt(1).getRow(3).getCell(0).getStringCellValue());
            // getPrintArea puts the sheet name in front of the reference, so only the end of it is
            // compared.
            assertTrue(report.getPrintArea(1).endsWith("$A$1:$C$4"), report.getPrintArea(1));
            assertTrue(report.getPrintArea(0).endsWith("$A$1:$B$5"), report.getPrintArea(0));
        }
    }

    @Test
    void aMergedPlaceholderRowIsMergedOnEachListRowAndNotOnTheFooter(@TempDir Path dir) throws Exception {
        File template = dir.resolve("merged.xls").toFile();
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream o = new FileOutputStream(template)) {
            Sheet list = wb.createSheet("list");
            list.createRow(0).createCell(0).setCellValue("${_lp.name.#}");
            // B1 exists so that the merged region A1:B1 covers two real cells, as a merged
            // placeholder in a template would.
            list.getRow(0).createCell(1).setCellValue("");
            list.addMergedRegion(new CellRangeAddress(0, 0, 0, 1));
            // The footer row below the placeholder has to move down as list rows are inserted.
            list.createRow(1).createCell(0).setCellValue("total");
            list.getRow(1).createCell(1).setCellValue("2");
            wb.write(o);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("${_lp.name.0}", "a");
        params.put("${_lp.name.1}", "b");
        ListReportGeneratorImpl generator = new ListReportGeneratorImpl();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportWorkbook rw = generator.createReportWorkbook(template, out);
        generator.generate(rw, params, new HashMap<String, String>(), 0);
        rw.write();

        try (Workbook report = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()))) {
            Sheet sheet = report.getSheetAt(0);
            // Two items take rows 0 and 1 and push the footer down to row 2. Row 1 carries the
            // copied A:B merge, while the footer row has none.
            assertEquals("total", sheet.getRow(2).getCell(0).getStringCellValue());
            assertTrue(sheet.getMergedRegions().contains(new CellRangeAddress(1, 1, 0, 1)));
            assertFalse(sheet.getMergedRegions().contains(new CellRangeAddress(2, 2, 0, 1)));
        }
    }
}
