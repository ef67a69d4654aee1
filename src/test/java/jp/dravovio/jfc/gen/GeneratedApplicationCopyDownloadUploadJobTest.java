package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.post;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.WebDriverWait;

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
        String base = application.base;
        HttpClient admin = application.loggedOn("admin", "wagby");

        // Copy: the show page's Copy button posts the record's key to the copy screen, whose first
        // step is the runtime's licence check of the record count: it refuses, nothing is added.
        HttpResponse<String> page = get(admin, base + "/showJholiday.do?id=1");
        assertTrue(page.body().contains("<form name=\"LinkcopyJholidayC1.do\" action=\"copyJholidayC1.do\""), page.body());
        page = post(admin, base + "/copyJholidayC1.do", "id=1&action_Copy=");
        assertTrue(page.body().contains("<p class=\"error\">The number of records has reached the limit of the licence.</p>"), page.body());
        // The update list, built beside the copy screen, finds the records.
        page = get(admin, base + "/updateListJholiday.do");
        assertTrue(page.statusCode() == 200 && page.body().contains("3 records found"), page.body());

        // Download: the list page's download button posts to the download with the list's
        // condition; the file is a CSV of the records, or the .xlsx workbook the request asks for.
        page = get(admin, base + "/showListJholiday$2.do");
        assertTrue(page.body().contains("'downloadJholiday.do?JFCPankuzuControl=false', 'action_DownloadRecover'"), page.body());
        HttpResponse<byte[]> file = admin.send(form(base + "/downloadJholiday.do?JFCPankuzuControl=false", "action_DownloadRecover="),
                HttpResponse.BodyHandlers.ofByteArray());
        String csv = new String(file.body(), StandardCharsets.UTF_8);
        assertTrue(file.headers().firstValue("Content-disposition").orElse("").contains(".csv"), file.headers() + csv);
        assertTrue(csv.contains("Day 1") && csv.contains("Day 2") && csv.contains("Day 3"), csv);
        file = admin.send(form(base + "/downloadJholiday.do?JFCPankuzuControl=false", "action_DownloadRecover=&__jfc_fileext=xlsx"),
                HttpResponse.BodyHandlers.ofByteArray());
        assertTrue(file.headers().firstValue("Content-disposition").orElse("").contains(".xlsx"), file.headers().toString());
        try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(file.body()))) {
            assertEquals("Day 3", workbook.getSheetAt(0).getRow(3).getCell(2).getStringCellValue());
        }

        // Upload update: the downloaded header and two of its rows, their names changed, posted by
        // the upload page's form; the page then shows the upload's result, a new download the new names.
        page = get(admin, base + "/uploadUpdateJholiday.do");
        assertTrue(page.body().contains("action=\"rest/jholiday/uploadUpdate\""), page.body());
        String sessionId = page.body().replaceAll("(?s).*name=\"sessionId\" value=\"([^\"]*)\".*", "$1");
        String[] lines = csv.split("\r?\n");
        String upload = lines[0] + "\r\n" + lines[1].replace("Day 1", "Upload day 1") + "\r\n" + lines[2].replace("Day 2", "Upload day 2") + "\r\n";
        String boundary = "----upload" + System.nanoTime();
        String multipart = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"sessionId\"\r\n\r\n" + sessionId + "\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"action_Upload\"\r\n\r\nUpload\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"holidays.csv\"\r\nContent-Type: text/csv\r\n\r\n" + upload
                + "\r\n--" + boundary + "--\r\n";
        page = admin.send(HttpRequest.newBuilder(URI.create(base + "/rest/jholiday/uploadUpdate"))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(multipart.getBytes(StandardCharsets.UTF_8))).build(), HttpResponse.BodyHandlers.ofString());
        for (int i = 0; i < 40 && !page.body().contains("<div id=\"process_status\">End</div>"); i++) {
            Thread.sleep(250);
            page = get(admin, base + "/uploadUpdateJholiday.do");
        }
        assertTrue(page.body().contains("<td>holidays.csv</td>") && page.body().contains("<th>Updated</th><td>2</td>")
                && page.body().contains("<th>Failed</th><td>0</td>") && page.body().contains("The upload of holidays.csv has ended: 3 rows, 0 added, 2 updated"),
                page.body());
        // The page's link gives the upload's result file: a row of each record with its status.
        String link = "wagbyDownload.do?path=processFilePath&fname=processFileName";
        assertTrue(page.body().contains("<a href=\"" + link + "\""), page.body());
        String result = get(admin, base + "/" + link).body();
        assertTrue(result.matches("(?s).*\n\"Success\",\"Update\",[^\n]*\"Upload day 1\".*") && !result.contains("Day 3")
                && result.matches("(?s).*\n\"Success\",\"Update\",[^\n]*\"Upload day 2\".*"), result);
        file = admin.send(form(base + "/downloadJholiday.do?JFCPankuzuControl=false", "action_DownloadRecover="), HttpResponse.BodyHandlers.ofByteArray());
        csv = new String(file.body(), StandardCharsets.UTF_8);
        assertTrue(csv.contains("Upload day 1") && csv.contains("Upload day 2") && csv.contains("Day 3") && !csv.contains("\"Day 1\""), csv);
    }

    @Test
    void theConditionsDownloadButtonFollowsItsShowAndEnableConditions() throws Exception {
        Path compiled = GeneratedApplicationExcelJobTest.compileWorkbooks(false, GeneratedApplicationCopyDownloadUploadJobTest::holidayRows);
        Path definition = Files.writeString(compiled.resolveSibling("appschema-v5.xml"),
                Files.readString(compiled).replaceFirst("<project version=\"\\d+\"", "<project version=\"5\""));
        GeneratedApplication application = GeneratedApplication.of(definition.toString(), GeneratedApplicationCopyDownloadUploadJobTest::initialData);
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, application.logOn("admin", "wagby"));
        try {
            // The list page's condition has a download button where the search found records, enabled
            // up to two of them (downloadEnableSize): three disable it, "Day 1" enables it.
            pages.open(browser, "/showListJholiday.do");
            assertEquals("true", downloadDisabled(browser));
            search(browser, "Day 1");
            assertEquals("false", downloadDisabled(browser));
            // disableDownloadButton.vm: a changed condition disables it until it is searched; no record, no button.
            browser.findElement(By.name("jholiday_cp$002fname")).sendKeys("x", Keys.TAB);
            new WebDriverWait(browser, Duration.ofSeconds(10)).until(b -> "true".equals(downloadDisabled(browser)));
            search(browser, "none");
            assertEquals("none", downloadDisabled(browser));
        } finally {
            browser.quit();
        }
    }

    private static void search(RemoteWebDriver browser, String name) {
        browser.findElement(By.name("jholiday_cp$002fname")).clear();
        browser.findElement(By.name("jholiday_cp$002fname")).sendKeys(name);
        GeneratedApplicationBrowserJobTest.click(browser, "btnSearchCondition2");
    }

    private static String downloadDisabled(RemoteWebDriver browser) {
        return String.valueOf(browser.executeScript("var button = require('dijit/registry').byId('downloadButton2');"
                + " return button ? String(button.get('disabled')) : 'none';"));
    }

    private static HttpRequest form(String url, String form) {
        return HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
    }

    /** The rows that ask for a copy screen from the show page, a download of a selectable type, an upload update and the update list. */
    static void holidayRows(Path folder) {
        Path workbook = folder.resolve("env/xls-common/common-jholiday.xls");
        try (InputStream in = Files.newInputStream(workbook); Workbook wb = new HSSFWorkbook(in)) {
            Sheet sheet = wb.getSheet("jholiday");
            sheet.getRow(9).getCell(2).setCellValue("true");
            String[][] rows = { { "model/@copyinsertshow", "Copy" }, { "model/@csvOutput", "true" },
                    { "action/download/@type", "download type (5)" }, { "model/@uploadupdateOutput", "true" },
                    { "presentation/layout/panel/displaycondition/@downloadForShowList", "true" },
                    { "presentation/layout/panel/displaycondition/@downloadEnableSize", "2" } };
            for (String[] r : rows) {
                Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                row.createCell(0).setCellValue(r[0]);
                row.createCell(2).setCellValue(r[1]);
            }
            // The name a search condition, whose list page gets the download button of its conditions.
            Row condition = sheet.createRow(sheet.getLastRowNum() + 1);
            condition.createCell(0).setCellValue("model/modelitem/@hasConditionModel");
            condition.createCell(1).setCellValue("3");
            condition.createCell(2).setCellValue("true");
            condition.createCell(7).setCellValue("model");
            // Each item (lines 1 to 3) in the downloaded and uploaded files.
            for (int line = 1; line <= 3; line++) {
                for (String key : new String[] { "model/modelitem/@csvOutput", "model/modelitem/@csvUploadUpdate" }) {
                    Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                    row.createCell(0).setCellValue(key);
                    row.createCell(1).setCellValue(String.valueOf(line));
                    row.createCell(2).setCellValue("true");
                    row.createCell(7).setCellValue("model");
                }
            }
            // The actions the principal "all" gets on the model besides its defaults (acl rows: the
            // line number in column 2, the row type in column 8).
            String[] actions = { "download", "uploadupdate", "updatelist" };
            for (int i = 0; i < actions.length; i++) {
                Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                row.createCell(0).setCellValue("acl/permission/@action");
                row.createCell(1).setCellValue(String.valueOf(i + 1));
                row.createCell(2).setCellValue(actions[i]);
                row.createCell(7).setCellValue("acl");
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
