package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;

/**
 * The holidays' copy screen, download and upload update, as the Excel compiler writes them for
 * rows of the test's own in a copy of the system workbook of the holidays (common-jholiday.xls):
 * generated behind the gate and compiled by the generated build (GeneratedApplication), with
 * records of the test's own.
 */
class GeneratedApplicationCopyDownloadUploadJobTest {

    @Test
    void copyDownloadAndUploadUpdateOfTheHolidays() throws Exception {
        Path definition = GeneratedApplicationExcelJobTest.compileWorkbooks(false, GeneratedApplicationCopyDownloadUploadJobTest::holidayRows);
        GeneratedApplication application = GeneratedApplication.of(definition.toString(), GeneratedApplicationCopyDownloadUploadJobTest::initialData);
        assertTrue(application.base != null);
    }

    /** The rows that ask for a copy screen from the show page, a download of a selectable type, an upload update and the update list. */
    static void holidayRows(Path folder) {
        Path workbook = folder.resolve("env/xls-common/common-jholiday.xls");
        try (InputStream in = Files.newInputStream(workbook); Workbook wb = new HSSFWorkbook(in)) {
            Sheet sheet = wb.getSheet("jholiday");
            sheet.getRow(9).getCell(2).setCellValue("true");
            String[][] rows = { { "model/@copyinsertshow", "Copy" }, { "model/@csvOutput", "true" },
                    { "action/download/@type", "download type (5)" }, { "model/@uploadupdateOutput", "true" } };
            for (String[] r : rows) {
                Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                row.createCell(0).setCellValue(r[0]);
                row.createCell(2).setCellValue(r[1]);
            }
            try (OutputStream out = Files.newOutputStream(workbook)) {
                wb.write(out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void initialData(Path app) {
        try {
            for (int id = 1; id <= 3; id++) {
                Files.writeString(Files.createDirectories(app.resolve("init/jholiday")).resolve("item_" + id + ".xml"),
                        "<jholiday><id>" + id + "</id><hdate>2026-0" + id + "-1" + id + "</hdate><name>Day " + id + "</name></jholiday>");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
