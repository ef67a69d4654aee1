package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jp.dravovio.jfc.gen.GeneratedApplicationBrowserJobTest.text;
import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.post;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * The holidays' lists that a definition asks for in the holiday model's system workbook
 * (env/xls-common/common-jholiday.xls, a copy edited with rows of the test's own), compiled by the
 * Excel compiler behind its gate (GeneratedApplicationExcelJobTest.compileWorkbooks) and generated,
 * built and started by the fixture (GeneratedApplication), every source compiling, with the test's
 * own holidays (ids 1 to 3) and user loaded by its loader. Runs with 008_jfc/srcgen as the working directory (surefire execution generator-home).
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class GeneratedApplicationHolidayListsJobTest {

    /**
     * The workbook's rows of the test's own: key, line (none for the model's), value, and the row's
     * kind (model, acl): an update list with editing and deleting, a total view, generations (whose
     * code compiles with the rest), a report list. The principal all (the test's user holidays) may edit the
     * holidays' list and print their reports.
     */
    private static final String[][] SETTINGS = {
        { "action/@updateListPage", null, "true", null }, { "action/updatelist/@use_update", null, "true", null },
        { "action/updatelist/@use_delete", null, "true", null },
        { "model/modelitem/@hasListModel", "2", "true", "model" }, { "model/modelitem/@hasListModel", "3", "true", "model" },
        { "model/@totalviewOutput", null, "true", null }, { "action/view/item[@type=total]/@name", "2", "total dimension", "model" },
        { "action/view/item[@type=total]/@name", "1", "total major(total name (2))", "model" },
        { "model/@generation", null, "true", null }, { "model/modelitem/@hasGenerationListModel", "3", "true", "model" },
        { "printlayout/filename1", null, "holidays", null }, { "printlayout/filename1_2", null, "printlayout screentype (2) Excel[POI]", null },
        { "printlayout/filename1_3", null, "Holidays", null }, { "action/@reportListPage", null, "true", null },
        { "acl/principal/@id", "1", "all", "acl" }, { "acl/permission/@action", "1", "updatelist", "acl" }, { "acl/permission/@value", "1,1", "true", "acl" },
        { "acl/permission/@action", "2", "reportlist", "acl" }, { "acl/permission/@value", "1,2", "true", "acl" },
    };

    private static String definition;

    static synchronized GeneratedApplication application() throws Exception {
        if (definition == null) {
            definition = GeneratedApplicationExcelJobTest.compileWorkbooks(false,
                    folder -> edit(folder.resolve("env/xls-common/common-jholiday.xls"), SETTINGS)).toString();
            // The JVM options a user gives (project/tomcat/@option) to run it on Java 17, as the shipped
            // definitions hold them: the runtime's cache measures its entries by reflection.
            Path environment = Path.of(definition).resolveSibling("appschema/environment.xml");
            Files.writeString(environment, Files.readString(environment).replaceFirst("tomcatOption=\"[^\"]*\"",
                    "tomcatOption=\"--add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED\""));
        }
        // The generation model is a model of the user's own: generated behind the licence's model limits, in the
        // state that a key without limits gives (-1), for this generation alone.
        GeneratedApplication.licensed = generator -> {
            try {
                for (String limit : new String[] { "allow_max_model_size", "allow_max_modelitem_size", "allow_max_all_modelitem_size" }) {
                    java.lang.reflect.Field field = JFCAppGenerator.class.getDeclaredField(limit);
                    field.setAccessible(true);
                    field.setInt(generator, -1);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        };
        try {
            return started();
        } finally {
            GeneratedApplication.licensed = generator -> { };
        }
    }

    private static GeneratedApplication started() throws Exception {
        return GeneratedApplication.of(definition, app -> {
            try {
                // A user of the principal all (3), whose password (guest) needs no change.
                Files.writeString(app.resolve("init/juser/item_50.xml"), "<juser><id>50</id><userid>holidays</userid><name>holidays</name>"
                        + "<passwd>x9wYofvqHs7bxFxy7U0I3p+qf3MFn847ifI4whn1xKM</passwd><jprincipalId>3</jprincipalId></juser>");
                Path holidays = Files.createDirectories(app.resolve("init/jholiday"));
                String[][] rows = { { "1", "2030-01-01", "New Year" }, { "2", "2030-01-01", "Bank Holiday" }, { "3", "2030-05-05", "Children" } };
                for (String[] row : rows) {
                    Files.writeString(holidays.resolve("item_" + row[0] + ".xml"), "<jholiday><id>" + row[0] + "</id><hdate>" + row[1]
                            + "</hdate><name>" + row[2] + "</name><latestjshparam>1</latestjshparam></jholiday>");
                }
                // The report's template that the generator writes beside the definition's folder (a row of labels and one of
                // placeholders, which the report repeats for each holiday found), where the list's print reads it.
                Path templates = Path.of("../xls-report");
                Files.copy(templates.resolve("template/holidays.xls"),
                        Files.createDirectories(app.resolve("webpage/WEB-INF/report_templates/excel")).resolve("holidays.xls"));
                try (Stream<Path> files = Files.walk(templates)) {
                    files.sorted(java.util.Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** The system workbook edited with the rows of settings (as SETTINGS gives them), a row's value set where the key (and line) stand, else added. */
    static void edit(Path workbook, String[][] settings) {
        try (Workbook wb = WorkbookFactory.create(workbook.toFile())) {
            Sheet sheet = wb.getSheetAt(0);
            for (String[] setting : settings) {
                Row row = null;
                for (Row r : sheet) {
                    if (r.getCell(0) != null && setting[0].equals(r.getCell(0).getStringCellValue())
                            && (setting[1] == null || r.getCell(1) != null && setting[1].equals(r.getCell(1).getStringCellValue()))) {
                        row = r;
                    }
                }
                if (row == null) {
                    row = sheet.createRow(sheet.getLastRowNum() + 1);
                    row.createCell(0).setCellValue(setting[0]);
                    if (setting[1] != null) {
                        row.createCell(1).setCellValue(setting[1]);
                        row.createCell(7).setCellValue(setting[3]);
                    }
                }
                row.createCell(2).setCellValue(setting[2]);
            }
            try (OutputStream out = Files.newOutputStream(workbook.resolveSibling("edited.xls"))) {
                wb.write(out);
            }
            Files.move(workbook.resolveSibling("edited.xls"), workbook, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void theListsReportDownloadsTheHolidaysFound() throws Exception {
        GeneratedApplication application = application();
        HttpClient http = application.loggedOn("holidays", "guest");
        get(http, application.base + "/showListJholiday.do");
        // The list page's print button (the workbook's print layout 1, a list report in Excel), as the page posts it.
        HttpResponse<byte[]> report = http.send(HttpRequest.newBuilder(URI.create(application.base + "/showListJholiday.do?__jfc_printAllPage=true"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("action_PrintJholiday_holidays=1")).build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals("application/vnd.ms-excel", report.headers().firstValue("Content-Type").orElse(""), new String(report.body()));
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(report.body()))) {
            Sheet sheet = wb.getSheetAt(0);
            assertEquals("Name", sheet.getRow(0).getCell(2).getStringCellValue());
            List<String> rows = new java.util.ArrayList<>();
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                rows.add(sheet.getRow(i).getCell(1).getStringCellValue() + " " + sheet.getRow(i).getCell(2).getStringCellValue());
            }
            assertEquals(3, rows.size(), rows::toString);
            // Each holiday with its name, as loaded or as the update list's test may have changed it.
            List<String> loaded = List.of("2030-01-01 New Year", "2030-01-01 Bank Holiday", "2030-05-05 Children");
            assertTrue(rows.stream().allMatch(row -> loaded.contains(row) || row.matches("2030-0[15]-0[15] Edited \\d")), rows::toString);
        }
    }

    @Test
    void theGenerationListShowsTheEarlierAndTheCurrentName() throws Exception {
        GeneratedApplication application = application();
        HttpClient http = application.loggedOn("holidays", "guest");
        // Holiday 3's and holiday 2's names as they stand (the update list's test may have changed them), changed on
        // their update forms: each update keeps a generation of its own record.
        String earlier = rename(http, application, 3, "Edited 3"), other = rename(http, application, 2, "Edited 2");
        // The holiday's generations (the request's id), before and after the update, and not those of holiday 2.
        String page = get(http, application.base + "/showListGenerationJholiday.do?id=3").body();
        String text = page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
        assertTrue(text.contains(" Generations ") && text.contains(" " + earlier + " ") && text.contains(" Edited 3 "), page);
        assertFalse(text.contains(" Edited 2 ") || text.contains(" " + other + " "), page);
        // The generation's own columns are headed by their labels.
        assertTrue(text.contains(" Saved at ") && !text.contains("createdatejshparam"), page);
        // Each generation keeps when, by whom and on which model it was saved (read from the application's database).
        try (java.sql.Connection con = java.sql.DriverManager.getConnection(application.url.replace(";shutdown=true", ";readonly=true;hsqldb.lock_file=false"), "sa", "");
                java.sql.ResultSet row = con.createStatement().executeQuery("select JSHGOPERATIONUSERID, JSHGOPERATIONMODELID, JSHGOPERATIONDATE from \"JSHjholidayGEN\" where \"id\" = 3")) {
            assertTrue(row.next());
            assertEquals("holidays jholiday true", row.getString(1) + " " + row.getString(2) + " " + (row.getTimestamp(3) != null));
        }
        // The earlier names given back, for the other tests of the holidays.
        rename(http, application, 3, earlier);
        rename(http, application, 2, other);
    }

    /** Holiday id renamed on its update form; its name before. */
    private static String rename(HttpClient http, GeneratedApplication application, int id, String name) throws Exception {
        String form = get(http, application.base + "/updateJholiday.do?action_Update=1&id=" + id).body();
        java.util.regex.Matcher earlier = java.util.regex.Pattern.compile("name=\"jholiday_p\\$002fname\"[^>]*value=\"([^\"]*)\"").matcher(form);
        assertTrue(earlier.find(), form);
        post(http, application.base + "/updateJholiday.do", GeneratedApplicationEditScreensJobTest.form(form, "updatejholiday_p",
                java.util.Map.of("jholiday_p$002fname", name, "action_Send", "")));
        return earlier.group(1);
    }

    @Test
    void theReportListPageWithoutAReportFormKeepsItsPrintForm() throws Exception {
        GeneratedApplication application = application();
        // The compiler's report list page (the workbook has no print layout of the report list's kind): its
        // condition form, with the print and reset buttons, below the title, before and after a print.
        HttpClient http = application.loggedOn("holidays", "guest");
        String page = get(http, application.base + "/reportListJholiday.do").body();
        assertTrue(page.contains("action=\"reportListJholiday.do\"") && page.contains("name=\"btnPrint\"") && page.contains("name=\"btnReset\""), page);
        // Its print searches first, and the page comes back with its form.
        page = post(http, application.base + "/reportListJholiday.do", GeneratedApplicationEditScreensJobTest.form(page, "conditionJholidayCp",
                java.util.Map.of("action_Print", ""))).body();
        assertTrue(page.contains("name=\"btnPrint\"") && page.contains("name=\"btnReset\""), page);
    }

    @Test
    void theTotalViewCountsTheHolidaysOfEachDate() throws Exception {
        GeneratedApplication application = application();
        // The holidays counted per date (the view's dimension), and all of them.
        String page = get(application.loggedOn("holidays", "guest"), application.base + "/showListJholidayTotalview.do").body();
        String text = page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
        assertTrue(text.contains(" 2030-01-01 2 2 ") && text.contains(" 2030-05-05 1 1 ") && text.contains(" 3 3 "), page);
    }

    @Test
    void theUpdateListStoresTheNamesChangedInTwoRowsAndDeletesAMarkedRow() throws Exception {
        GeneratedApplication application = application();
        GeneratedApplicationBrowserJobTest helpers = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = helpers.browser(application, application.logOn("holidays", "guest"));
        try {
            // The list of the test's holidays, its page's scripts (the delete marks among them) without an error, each name in an input.
            helpers.open(browser, "/updateListJholiday.do");
            By names = By.cssSelector("input[name$='$002fname']");
            List<String> shown = browser.findElements(names).stream().map(e -> e.getAttribute("value")).toList();
            assertEquals(List.of("Bank Holiday", "Children", "New Year"), shown.stream().sorted().toList(), browser.getPageSource());
            assertTrue(browser.getPageSource().contains(">Delete</th>"), browser.getPageSource());
            // Two rows' names changed in their inputs and saved, then read again from the database by a new search.
            for (int i = 0; i < 2; i++) {
                browser.findElements(names).get(i).clear();
                browser.findElements(names).get(i).sendKeys("Edited " + i);
            }
            // The third row's delete box ticked marks its row, and Save deletes it (run after the total view, which counts it).
            WebElement delete = browser.findElements(By.cssSelector("input[name^='jfcdelete_jholiday_']")).get(2);
            delete.click();
            assertTrue(delete.findElement(By.xpath("ancestor::tr[1]")).getCssValue("text-decoration").contains("line-through"));
            GeneratedApplicationBrowserJobTest.click(browser, "btnULExecute");
            assertFalse(text(browser).contains("not saved"), text(browser));
            helpers.open(browser, "/updateListJholiday.do");
            assertEquals(List.of("Edited 0", "Edited 1"), browser.findElements(names).stream().map(e -> e.getAttribute("value")).toList(),
                    browser.getPageSource());
        } finally {
            browser.quit();
        }
    }
}
