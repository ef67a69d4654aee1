/*
 * Builds a JExcelAPI template whose placeholder row has two neighbouring $J$ columns and one plain
 * column. It fills two list rows with equal name and kind values and expects the generated sheet
 * to unite both $J$ columns.
 */
package jp.dravovio.jfc.repgen.excel.jexcelapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.repgen.ReportWorkbook;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A list report with the JExcelAPI library: one row per list index below the placeholder row.
 */
class ListReportGeneratorImplTest {

    @Test
    void twoNeighbouringUniteColumnsAreBothUnited(@TempDir Path dir) throws Exception {
        File template = dir.resolve("list.xls").toFile();
        WritableWorkbook wb = Workbook.createWorkbook(template);
        WritableSheet sheet = wb.createSheet("list", 0);
        sheet.addCell(new Label(0, 0, "$J${_lp.name.#}"));
        sheet.addCell(new Label(1, 0, "$J${_lp.kind.#}"));
        sheet.addCell(new Label(2, 0, "${_lp.id.#}"));
        wb.write();
        wb.close();
        Map<String, Object> params = new HashMap<>();
        // Indexes 0 and 1 replace the # in each placeholder; name and kind repeat across both
        // rows, while id differs.
        for (int i = 0; i < 2; i++) {
            params.put("${_lp.name." + i + "}", "a");
            params.put("${_lp.kind." + i + "}", "k");
            params.put("${_lp.id." + i + "}", String.valueOf(i));
        }
        ListReportGeneratorImpl generator = new ListReportGeneratorImpl();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ReportWorkbook rw = generator.createReportWorkbook(template, out);
        generator.generate(rw, params, new HashMap<String, String>(), 0);
        rw.write();
        rw.close();

        jxl.Sheet report = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet(0);
        // The $J$ marker is gone from the output cell. A count of two merged regions means that
        // each $J$ column got its own region over the two equal rows.
        assertEquals("k", report.getCell(1, 0).getContents());
        assertEquals(2, report.getMergedCells().length);
    }
}
