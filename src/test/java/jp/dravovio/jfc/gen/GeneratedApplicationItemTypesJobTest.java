package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.openqa.selenium.By;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The item types of the Excel compiler on a system model: the holidays' workbook of the compiler's
 * working folder, copied and given one item of each type (choices from a master and from a stored
 * model, a reference, a file and an image, a multiple item, a repeating group, calculated items,
 * multi-line and rich text, a mail address and a URL), compiled behind the compiler's gate
 * (GeneratedApplicationExcelJobTest) and generated behind the generator's at version 4 and 5
 * (GeneratedApplication): every source compiles, the DDL makes the table, the loader loads the
 * test's records, and the show page and the list show them (version 5's show page links the mail
 * address and the URL). In Chromium (GeneratedApplicationBrowserJobTest's helpers), the update form
 * takes a value for each item and Save stores them all.
 */
class GeneratedApplicationItemTypesJobTest {

    /** The items: name, label, type, and further [key, value, second value] rows. */
    private static final String[][][] ITEMS = {
        { { "tcombo", "Hour", "master combo" }, { "model/modelitem/relation/@idref", "hour_m" } },
        { { "tradio", "Minute", "master radio" }, { "model/modelitem/relation/@idref", "minute_m" } },
        { { "tcheck", "Hours", "master check" }, { "model/modelitem/relation/@idref", "hour_m" } },
        { { "tscombo", "User", "store combo" }, { "model/modelitem/relation/@idref", "juser" },
            { "model/modelitem/relation_storeref/@roleid", "id" }, { "model/modelitem/relation_storeref/@rolecontent", "name" } },
        { { "tsradio", "User radio", "store radio" }, { "model/modelitem/relation/@idref", "juser" },
            { "model/modelitem/relation_storeref/@roleid", "id" }, { "model/modelitem/relation_storeref/@rolecontent", "name" } },
        { { "tscheck", "Users", "store check" }, { "model/modelitem/relation/@idref", "juser" },
            { "model/modelitem/relation_storeref/@roleid", "id" }, { "model/modelitem/relation_storeref/@rolecontent", "name" } },
        { { "tssearch", "User search", "store search" }, { "model/modelitem/relation/@idref", "juser" },
            { "model/modelitem/relation_storeref/@roleid", "id" }, { "model/modelitem/relation_storeref/@rolecontent", "name" } },
        { { "tsref", "User id", "store reference" }, { "model/modelitem/relation/@idref", "juser" },
            { "model/modelitem/relation_storeref/@roleid", "tssearch" }, { "model/modelitem/relation_storeref/@rolecontent", "userid" } },
        { { "tfile", "File", "file" } },
        { { "timage", "Image", "file" } },
        { { "tmulti", "Tags", "string" }, { "model/modelitem/@multiple", "true" } },
        { { "tnum", "Count", "integer" } },
        { { "tcalc", "Double count", "integer" }, { "model/modelitem/autocalc", "modelitem autocalc (1)", "${tnum}*2" } },
        { { "ttext", "Note", "string" }, { "presentation/displayitem/@type", "displayitem type (1)" } },
        { { "trich", "Rich note", "string" }, { "presentation/displayitem/@type", "displayitem type (2)" } },
        { { "tmail", "Mail", "mail address" } },
        { { "turl", "Site", "url" } },
        { { "tgrp", "Rows", "container" }, { "model/modelitem/@multiple", "true" } },
        { { "tgrp/tgrpid", "Row", "container id" } },
        { { "tgrp/tgrptext", "Row text", "string" } },
        { { "tgrp/tgrpnum", "Row count", "integer" } },
        { { "tgrp/tgrpcalc", "Row double", "integer" }, { "model/modelitem/autocalc", "modelitem autocalc (1)", "${tgrp/tgrpnum}*2" } },
    };

    private static final Map<Integer, GeneratedApplication> APPLICATIONS = new HashMap<>();

    /** The application of the definition at the given version, started at the first call. */
    static synchronized GeneratedApplication application(int version) throws Exception {
        GeneratedApplication application = APPLICATIONS.get(version);
        if (application == null) {
            application = GeneratedApplication.of(definition(version).toString(), GeneratedApplicationItemTypesJobTest::records);
            APPLICATIONS.put(version, application);
        }
        return application;
    }

    /** The system workbooks with the items on jholiday, compiled, at the given definition version. */
    static Path definition(int version) throws Exception {
        Path appschema = GeneratedApplicationExcelJobTest.compileWorkbooks(false, folder -> {
            Path workbook = folder.resolve("env/xls-common/common-jholiday.xls");
            try (InputStream in = Files.newInputStream(workbook); Workbook wb = new HSSFWorkbook(in)) {
                Sheet sheet = wb.getSheet("jholiday");
                int rownum = sheet.getLastRowNum() + 1;
                for (int i = 0; i < ITEMS.length; i++) {
                    String line = String.valueOf(4 + i);
                    String[] item = ITEMS[i][0];
                    rownum = row(sheet, rownum, line, "model/modelitem/@name", item[0]);
                    rownum = row(sheet, rownum, line, "model/modelitem/@label", item[1]);
                    rownum = row(sheet, rownum, line, "model/modelitem/@type", item[2]);
                    rownum = row(sheet, rownum, line, "model/modelitem/@transient", "true");
                    if (!item[0].contains("/")) {
                        rownum = row(sheet, rownum, line, "model/modelitem/@hasListModel", "true");
                    }
                    for (int j = 1; j < ITEMS[i].length; j++) {
                        rownum = row(sheet, rownum, line, ITEMS[i][j]);
                    }
                }
                try (OutputStream out = Files.newOutputStream(workbook)) {
                    wb.write(out);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // The holidays' pages and the users' search open to every user (the all users' principal).
        Path acl = appschema.resolveSibling("appschema/acl.xml");
        Files.writeString(acl, Files.readString(acl).replace("</acl>", "<principal principalId=\"jshparam_all_users\">"
                + "<permission action=\"select,showlist,insert,update,delete,menu,download\" name=\"jholiday\"/>"
                + "<permission action=\"select,showlist\" name=\"juser\"/></principal></acl>"));
        Path definition = appschema.resolveSibling("appschema-v" + version + ".xml");
        Files.writeString(definition, Files.readString(appschema).replaceFirst("<project version=\"\\d+\"", "<project version=\"" + version + "\""));
        return definition;
    }

    private static int row(Sheet sheet, int rownum, String line, String... keyAndValues) {
        Row row = sheet.createRow(rownum);
        row.createCell(0).setCellValue(keyAndValues[0]);
        row.createCell(1).setCellValue(line);
        for (int i = 1; i < keyAndValues.length; i++) {
            row.createCell(1 + i).setCellValue(keyAndValues[i]);
        }
        row.createCell(7).setCellValue("model");
        return rownum + 1;
    }

    /** The test's holidays, one with a value for each item, in the loader's form. */
    private static void records(Path app) {
        try {
            Files.createDirectories(app.resolve("init/jholiday"));
            Files.writeString(app.resolve("init/jholiday/item_71.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jholiday><id>71</id>"
                    + "<hdate>2026-07-01</hdate><name>Item types</name><tcombo>9</tcombo><tradio>30</tradio><tcheck>8</tcheck><tcheck>10</tcheck>"
                    + "<tscombo>1</tscombo><tsradio>2</tsradio><tscheck>1</tscheck><tssearch>2</tssearch>"
                    + "<tmulti>red</tmulti><tmulti>green</tmulti><tnum>21</tnum><ttext>line one\nline two</ttext><trich>&lt;b&gt;bold&lt;/b&gt;</trich>"
                    + "<tmail>tester@example.com</tmail><turl>https://example.com/holidays?year=2026</turl>"
                    + "<tgrp><tgrpid>1</tgrpid><tgrptext>first</tgrptext><tgrpnum>3</tgrpnum></tgrp>"
                    + "<tgrp><tgrpid>2</tgrpid><tgrptext>second</tgrptext><tgrpnum>4</tgrpnum></tgrp></jholiday>\n");
            Files.writeString(app.resolve("init/jholiday/item_72.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jholiday><id>72</id>"
                    + "<hdate>2026-07-02</hdate><name>Plain</name></jholiday>\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @ParameterizedTest
    @ValueSource(ints = { 4, 5 })
    void eachItemTypeCompilesMakesItsColumnsAndLoads(int version) throws Exception {
        GeneratedApplication application = application(version);
        // The DDL's table with a text column of the database's longest string type, and the
        // tables of the multiple values and of the group's rows.
        String ddl = Files.readString(application.app.resolve("conf/createddl/jholiday.ddl"));
        assertTrue(ddl.contains("\"ttext\" VARCHAR(16777216)") && ddl.contains("\"trich\" VARCHAR(16777216)")
                && ddl.contains("create table \"jholiday$tgrp\"") && ddl.contains("create table \"jholiday$tmulti\""), ddl);
        // The loader loaded the test's two holidays.
        String loader = Files.readString(application.app.resolve("bin/java.log"));
        assertTrue(loader.contains("import jholiday 2/2 "), loader);
        // The show page and the list (the list helper's l2lp) show the record with its choices' texts,
        // the radio buttons' too, and the multiple item's values; an empty number shows nothing.
        HttpClient guest = application.loggedOn("guest", "guest");
        String show = text(GeneratedApplication.get(guest, application.base + "/showJholiday.do?id=71").body());
        assertTrue(show.contains("Item types") && show.contains("line one") && show.contains(" 9 ") && show.contains(" guest ")
                && show.contains(" admin ") && show.contains(" first ") && show.contains(" second "), show);
        GeneratedApplication.get(guest, application.base + "/showListJholiday.do");
        String list = text(GeneratedApplication.get(guest, application.base + "/showListJholiday$2.do").body());
        Files.writeString(application.app.resolve("list.txt"), list);
        assertTrue(list.contains(" 9 30 8") && list.contains(" admin guest admin guest red,green 21 line one "), list);
    }

    @Test
    void linksTheMailAndTheUrlItemOnTheVersion5ShowPage() throws Exception {
        GeneratedApplication application = application(5);
        HttpResponse<String> show = GeneratedApplication.get(application.loggedOn("guest", "guest"), application.base + "/showJholiday.do?id=71");
        assertEquals(200, show.statusCode(), show.body());
        assertTrue(show.body().contains("href=\"mailto:tester@example.com\"") && show.body().contains("href=\"https://example.com/holidays?year=2026\""), show.body());
    }

    @ParameterizedTest
    @ValueSource(ints = { 4, 5 })
    void takesAValueForEachItemOnTheUpdateFormAndShowsThem(int version) throws Exception {
        GeneratedApplication application = application(version);
        String session = application.logOn("guest", "guest");
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, session);
        Path folder = Files.createTempDirectory(Path.of("../../target"), "itemtypes");
        byte[] text = "notes of the test\n".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        Path file = Files.write(folder.resolve("notes.txt"), text).toRealPath();
        Path image = Files.write(folder.resolve("pic.png"), png).toRealPath();
        try {
            pages.open(browser, "/showJholiday.do?id=72");
            GeneratedApplicationBrowserJobTest.click(browser, "btnUpdateUpdateJholiday");
            // The choices: from a master and from the users, as a list, radio buttons and check boxes.
            choose(browser, choice("tcombo"), "11");
            browser.findElement(By.cssSelector("input[name='" + choice("tradio") + "'][value='45']")).click();
            browser.findElement(By.name("jholiday_p$002ftcheck$005b3$005d$002f$0040id")).click();
            browser.findElement(By.name("jholiday_p$002ftcheck$005b5$005d$002f$0040id")).click();
            choose(browser, choice("tscombo"), "guest");
            browser.findElement(By.cssSelector("input[name='" + choice("tsradio") + "'][value='13']")).click();
            browser.findElement(By.name("jholiday_p$002ftscheck$005b2$005d$002f$0040id")).click();
            // The user chosen in the search window, whose user id the reference follows.
            String opener = browser.getWindowHandle();
            browser.findElement(By.cssSelector("[id='btn_" + choice("tssearch") + "'], input[name='btn_" + choice("tssearch") + "']")).click();
            browser.switchTo().window(browser.getWindowHandles().stream().filter(w -> !w.equals(opener)).findFirst().orElseThrow());
            GeneratedApplicationBrowserJobTest.loaded(browser, null);
            GeneratedApplicationBrowserJobTest.click(browser, "btnsearchListJuser$2");
            browser.findElement(By.xpath("//a[normalize-space(.)='browser2']")).click();
            browser.switchTo().window(opener);
            new WebDriverWait(browser, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class)
                    .until(b -> "browser2".equals(b.findElement(By.name("jholiday_p$002ftsref")).getAttribute("value")));
            GeneratedApplicationBrowserJobTest.loaded(browser, null);
            // The file and the image, then two values of the multiple item.
            for (String[] upload : new String[][] { { "tfile", file.toString() }, { "timage", image.toString() } }) {
                String name = "jholiday_p$002f" + upload[0];
                browser.findElement(By.cssSelector("[id='" + name + "'] input[type=file], input[type=file][name='" + name + "']")).sendKeys(upload[1]);
                if (version == 5) {
                    String chosen = Path.of(upload[1]).getFileName().toString();
                    new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.findElement(By.id(name)).getText().contains(chosen));
                }
            }
            browser.findElement(By.name("jholiday_p$002ftmulti$005b1$005d$002f$0040content")).sendKeys("red");
            GeneratedApplicationBrowserJobTest.click(browser, By.cssSelector("[id='btnAdd_jholiday_p$002ftmulti'], input[type=submit][name='btnAdd_jholiday_p$002ftmulti']"));
            browser.findElement(By.name("jholiday_p$002ftmulti$005b2$005d$002f$0040content")).sendKeys("green");
            browser.findElement(By.name("jholiday_p$002fttext")).sendKeys("first line");
            // Two rows of the repeating group.
            for (String[] row : new String[][] { { "1", "alpha", "6" }, { "2", "beta", "7" } }) {
                GeneratedApplicationBrowserJobTest.click(browser, By.cssSelector("[id^='btnAdd_jholiday_p$002ftgrp'], input[type=submit][name^='btnAdd_jholiday_p$002ftgrp']"));
                browser.findElement(By.name("jholiday_p$002ftgrp$005b" + row[0] + "$005d$002ftgrptext")).sendKeys(row[1]);
                browser.findElement(By.name("jholiday_p$002ftgrp$005b" + row[0] + "$005d$002ftgrpnum")).sendKeys(row[2]);
            }
            // The search window is no step of the breadcrumb, which the post-backs (Add) keep as it was.
            for (WebElement breadcrumb : browser.findElements(By.className("pankuzu"))) {
                assertEquals("Holiday Details > Holiday Edit", breadcrumb.getText());
            }
            // Version 5's rich text, typed into its editor; the next field is then clicked.
            if (version == 5) {
                new Actions(browser).click(browser.findElement(By.cssSelector("[id='jholiday_p$002ftrich_editor'] iframe"))).sendKeys("Rich greeting").perform();
                browser.findElement(By.name("jholiday_p$002ftnum")).click();
            }
            // Letters in the number item get its message, the editor keeping its text; its number then saves the record.
            browser.findElement(By.name("jholiday_p$002ftnum")).sendKeys("abc");
            GeneratedApplicationBrowserJobTest.click(browser, "btnSend");
            assertTrue(GeneratedApplicationBrowserJobTest.text(browser).contains("Count must be between"), GeneratedApplicationBrowserJobTest.text(browser));
            richText(browser, version);
            browser.findElement(By.name("jholiday_p$002ftnum")).clear();
            browser.findElement(By.name("jholiday_p$002ftnum")).sendKeys("5");
            GeneratedApplicationBrowserJobTest.click(browser, "btnSend");

            // The show page: each value, the calculated items' results (5*2, the rows' 6*2 and 7*2).
            String show = text(browser.getPageSource());
            assertTrue(browser.getCurrentUrl().contains("/showJholiday.do") && show.contains("Hour 11 Minute 45 Hours 3 5 User guest User radio browser1 Users guest User search browser2 User id browser2 ")
                    && show.contains(" Tags red,green Count 5 Double count 10 Note first line ") && show.contains(" 1 alpha 6 12 2 beta 7 14 ") && (version == 4 || show.contains(" Rich greeting ")), show);
            // The file and the image download.
            for (Object[] download : new Object[][] { { "tfile", text }, { "timage", png } }) {
                String link = browser.findElement(By.cssSelector("a[href*='fname=jholiday_p$002f" + download[0] + "']")).getAttribute("href");
                assertArrayEquals((byte[]) download[1], application.withSession(session).send(HttpRequest.newBuilder(URI.create(link)).build(),
                        HttpResponse.BodyHandlers.ofByteArray()).body());
            }
            // The reopened form gives them back.
            GeneratedApplicationBrowserJobTest.click(browser, "btnUpdateUpdateJholiday");
            String form = String.valueOf(browser.executeScript("return Array.from(document.querySelectorAll('input, select, textarea')).filter(e => e.name.startsWith('jholiday_p'))"
                    + ".filter(e => !/radio|checkbox/.test(e.type) || e.checked).map(e => e.name.substring(15) + '=' + e.value).join(' ')"));
            for (String value : new String[] { "tcombo$005b1$005d$002f$0040id=11", "tradio$005b1$005d$002f$0040id=45", "tcheck$005b3$005d$002f$0040id=3",
                "tcheck$005b5$005d$002f$0040id=5", "tscombo$005b1$005d$002f$0040id=2", "tsradio$005b1$005d$002f$0040id=13", "tscheck$005b2$005d$002f$0040id=2",
                "tssearch$005b1$005d$002f$0040id=14", "tsref=browser2", "tmulti$005b1$005d$002f$0040content=red", "tmulti$005b2$005d$002f$0040content=green",
                "tnum=5", "ttext=first line", "tgrp$005b1$005d$002ftgrptext=alpha", "tgrp$005b1$005d$002ftgrpnum=6", "tgrp$005b2$005d$002ftgrptext=beta",
                "tgrp$005b2$005d$002ftgrpnum=7" }) {
                assertTrue((form + " ").contains(value + " "), value + " in " + form);
            }
            assertTrue(browser.getPageSource().contains("notes.txt") && browser.getPageSource().contains("pic.png"));
            richText(browser, version);
            // The list shows them.
            pages.open(browser, "/showListJholiday.do");
            pages.open(browser, "/showListJholiday$2.do");
            String list = text(browser.getPageSource());
            assertTrue(list.matches(".* 11 45 3[ ,]5 guest browser1 guest browser2 browser2 (.* )?red,green 5 10 first line .*"), list);
        } finally {
            browser.quit();
        }
    }

    /** Waits for version 5's rich text editor to show the text typed into it. */
    private static void richText(RemoteWebDriver browser, int version) {
        if (version == 5) {
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> String.valueOf(browser.executeScript(
                    "var f = document.querySelector(\"[id='jholiday_p$002ftrich_editor'] iframe\"); return f && f.contentDocument.body && f.contentDocument.body.textContent"))
                    .contains("Rich greeting"));
        }
    }

    /** The field of a choice's first value on the update form. */
    private static String choice(String item) {
        return "jholiday_p$002f" + item + "$005b1$005d$002f$0040id";
    }

    /** Chooses the text in a list: a select (version 4), or dijit's Select and its menu (version 5). */
    private static void choose(RemoteWebDriver browser, String name, String text) {
        for (WebElement select : browser.findElements(By.cssSelector("select[name='" + name + "']"))) {
            new Select(select).selectByVisibleText(text);
            return;
        }
        browser.findElement(By.id(name)).click();
        browser.findElements(By.xpath("//td[contains(@class, 'dijitMenuItemLabel') and normalize-space(.)='" + text + "']")).stream()
                .filter(WebElement::isDisplayed).findFirst().orElseThrow().click();
    }

    /** A page's text, without its scripts and tags. */
    private static String text(String page) {
        return page.replaceAll("(?s)<script.*?</script>|<[^>]+>", " ").replace("&nbsp;", " ").replaceAll("\\s+", " ");
    }
}
