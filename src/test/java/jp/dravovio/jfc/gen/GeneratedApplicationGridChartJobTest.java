package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The grid and spreadsheet lists and the charts in headless Chromium, on the system models' definition
 * whose user list is shown as a grid, whose user page has a chart of the user's counts and whose job
 * status list is shown as a spreadsheet with a bar chart of the job statuses' progress, over users and
 * job statuses of the test's own; the user grid sorted, the users' search window and a user's job
 * statuses as grids, and the update lists' cells edited and saved. Runs with 008_jfc/srcgen as the working directory.
 */
class GeneratedApplicationGridChartJobTest {

    @Test
    void listsTheRecordsInTheGridAndSpreadsheetPageByPageAndChartsThem() throws Exception {
        GeneratedApplication application = GeneratedApplication.of(definition(), app -> {
            initialData(app);
            try {
                Files.writeString(app.resolve("init/jfcjobstatus/item_13.xml"), "<jfcjobstatus><id>13</id><jobname>grid51</jobname><progress>5</progress></jfcjobstatus>");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, application.logOn("guest", "guest"));
        try {
            // The user list as a grid, 10 rows a page: the test's 12 users over the pages.
            pages.open(browser, "/showListJuser$2.do");
            List<String> userids = pagesOf(browser, "jfcjuserGrid", 0);
            assertEquals(IntStream.rangeClosed(40, 51).mapToObj(id -> "grid" + id).collect(Collectors.toList()),
                    userids.stream().filter(text -> text.startsWith("grid")).collect(Collectors.toList()));
            // A click on the user id's header (a sort key of the list) sorts the users by it, a second one backwards, from the first page on.
            for (int click = 0; click < 2; click++) {
                WebElement first = new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.findElement(By.cssSelector("#jfcjuserGrid .dgrid-row")));
                browser.findElement(By.cssSelector("#jfcjuserGrid .dgrid-header .field-userid")).click();
                new WebDriverWait(browser, Duration.ofSeconds(30)).until(ExpectedConditions.stalenessOf(first));
            }
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.findElement(By.cssSelector("#jfcjuserGrid .dgrid-row")));
            assertEquals(userids.stream().sorted(Comparator.reverseOrder()).limit(10).collect(Collectors.toList()), column(browser, "jfcjuserGrid", 0));
            // A click on the last page's row of user 51 opens the user's page, whose chart draws the user's level and failed logons.
            GeneratedApplicationBrowserJobTest.click(browser, By.xpath("//*[@id='jfcjuserGrid']//*[contains(@class,'dgrid-row')][.//text()='grid51']"));
            assertTrue(browser.getCurrentUrl().endsWith("/showJuser.do?id=51"), browser.getCurrentUrl());
            // Its grid of the job statuses that refer to it.
            assertEquals(List.of("grid51"), pagesOf(browser, "jfcjfcjobstatusGrid", 0));
            assertEquals(List.of(7L, 2L), new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> browser.executeScript(
                    "var chart = Chart.getChart('showJuser_Level_chart'); return chart && chart.data.datasets[0].data;")));
            answered(browser);

            // The search window of the users as a grid, opened as a search button opens it (for no item of the page), which
            // get<Model>ShowListGrid hands to the page that shows it.
            String page = browser.getWindowHandle();
            browser.executeScript("window.getSearchListTarget = function() { return ''; }; window.open('searchListJuser$2.do', 'searchList');");
            browser.switchTo().window("searchList");
            assertTrue(pagesOf(browser, "jfcjuserGrid", 0).containsAll(userids));
            assertEquals("jfcjuserGrid", browser.executeScript("return getJuserShowListGrid()().id"));
            browser.close();
            browser.switchTo().window(page);

            // The job status list as a spreadsheet, the same; its chart draws the first page's progress.
            browser.get(application.base + "/showListJfcjobstatus$2.do");
            assertEquals(IntStream.rangeClosed(1, 12).mapToObj(id -> "Sheet job " + id).collect(Collectors.toList()),
                    pagesOf(browser, "wbjfcjobstatus_spreadsheet", 0).stream().filter(text -> text.startsWith("Sheet job")).collect(Collectors.toList()));
            Object chart = new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> browser.executeScript(
                    "var chart = Chart.getChart('showListJfcjobstatus_Progress_chart'); return chart && [chart.data.labels, chart.data.datasets[0].data];"));
            assertEquals(List.of(IntStream.rangeClosed(1, 10).mapToObj(id -> "Sheet job " + id).collect(Collectors.toList()),
                    IntStream.rangeClosed(1, 10).mapToObj(id -> id * 10L).collect(Collectors.toList())), chart);
            answered(browser);
        } finally {
            browser.quit();
        }
    }

    @Test
    void listsTheUpdateListsRecordsInTheGridAndSpreadsheetPageByPage() throws Exception {
        // The holidays' and job statuses' update lists (the system workbooks with the update list page, compiled behind the
        // compiler's gate), the holidays' shown as a grid, the job statuses' as a spreadsheet on a version-5 page.
        String[][] updateList = { { "action/@updateListPage", null, "true", null }, { "action/updatelist/@use_update", null, "true", null }, { "action/updatelist/@use_delete", null, "true", null },
            { "acl/principal/@id", "1", "all", "acl" }, { "acl/permission/@action", "1", "updatelist", "acl" }, { "acl/permission/@value", "1,1", "true", "acl" } };
        Path definition = GeneratedApplicationExcelJobTest.compileWorkbooks(false, folder -> {
            GeneratedApplicationHolidayListsJobTest.edit(folder.resolve("env/xls-common/common-jholiday.xls"), updateList);
            GeneratedApplicationHolidayListsJobTest.edit(folder.resolve("env/xls-common/common-jholiday.xls"), new String[][] {
                { "model/modelitem/@hasListModel", "2", "true", "model" }, { "model/modelitem/@hasListModel", "3", "true", "model" } });
            GeneratedApplicationHolidayListsJobTest.edit(folder.resolve("env/xls-common/common-jfcjobstatus.xls"), updateList);
            GeneratedApplicationHolidayListsJobTest.edit(folder.resolve("env/xls-common/common-jfcjobstatus.xls"), new String[][] { { "action/updatelist/@use_insert", null, "true", null } });
        });
        Path holidays = definition.resolveSibling("appschema/presentation-jholiday.xls.xml");
        Files.writeString(holidays, Files.readString(holidays).replace("idref=\"jholiday_ulp\" label=\"Edit list\" outputfilename=\"updateListJholidayUlp\" showListDisplayType=\"table\"",
                "idref=\"jholiday_ulp\" label=\"Edit list\" outputfilename=\"updateListJholidayUlp\" showListDisplayType=\"grid\"").replace("<link action=\"ULExecute\" label=\"Save\" type=\"action\"/>",
                "<link action=\"ULExecute\" label=\"Save\" type=\"action\"/><displayitem name=\"hdate\"/><displayitem name=\"name\"/>"));
        Path model = definition.resolveSibling("appschema/model-jholiday.xls.xml");
        Files.writeString(model, Files.readString(model).replace("name=\"name\" rdbcolumnname=\"name\"", "must=\"true\" name=\"name\" rdbcolumnname=\"name\""));
        Path jobs = definition.resolveSibling("appschema/presentation-jfcjobstatus.xls.xml");
        String xml = Files.readString(jobs);
        int at = xml.indexOf("<presentation filename=\"updateListJfcjobstatus\"");
        Files.writeString(jobs, xml.substring(0, at) + xml.substring(at).replaceFirst("<layout outputmethod=\"HTMLTable\" type=\"tiles:classic2\">",
                "<layout outputmethod=\"CSSLayout\" type=\"thymeleaf\">").replaceFirst("showListDisplayType=\"table\"", "showListDisplayType=\"spreadsheet\"")
                .replaceFirst("<panel name=\"endbody\">\\s*<include type=\"static\">endbody_linkConfirmDestruction.html</include>\\s*</panel>", ""));
        // The users may update and add job statuses, whose rows the update list then lets them edit and add.
        Path acl = definition.resolveSibling("appschema/acl.xml");
        Files.writeString(acl, Files.readString(acl).replace("<permission action=\"updatelist\" name=\"jfcjobstatus\"/>",
                "<permission action=\"updatelist,update,insert\" name=\"jfcjobstatus\"/>"));
        Path environment = definition.resolveSibling("appschema/environment.xml");
        Files.writeString(environment, Files.readString(environment).replaceFirst("tomcatOption=\"[^\"]*\"",
                "tomcatOption=\"--add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED\""));
        GeneratedApplication application = GeneratedApplication.of(definition.toString(), app -> {
            initialData(app);
            try {
                // The job statuses' ids above the sequence's first values: the loader leaves the sequences at their start (drop_seq is empty).
                for (int id = 1; id <= 12; id++) {
                    Path job = app.resolve("init/jfcjobstatus/item_" + id + ".xml");
                    Files.writeString(job, Files.readString(job).replace("<id>" + id + "</id>", "<id>" + (100 + id) + "</id>"));
                }
                Files.writeString(app.resolve("init/juser/item_60.xml"), "<juser><id>60</id><userid>holidays</userid><name>holidays</name>"
                        + "<passwd>x9wYofvqHs7bxFxy7U0I3p+qf3MFn847ifI4whn1xKM</passwd><jprincipalId>3</jprincipalId></juser>");
                Files.createDirectories(app.resolve("init/jholiday"));
                for (int id = 1; id <= 12; id++) {
                    Files.writeString(app.resolve("init/jholiday/item_" + id + ".xml"), "<jholiday><id>" + id + "</id><hdate>2030-01-"
                            + (10 + id) + "</hdate><name>Holiday " + id + "</name><latestjshparam>1</latestjshparam></jholiday>");
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, application.logOn("holidays", "guest"));
        try {
            pages.open(browser, "/updateListJholiday.do");
            assertEquals(IntStream.rangeClosed(1, 12).mapToObj(id -> "Holiday " + id).collect(Collectors.toList()),
                    pagesOf(browser, "jfcjholidayGrid", 1));
            // On the last page, a name edited in its cell and saved (the update list's Save), another edited and dropped (Cancel).
            edit(browser, "jfcjholidayGrid", 0, "Holiday edited", "btnULExecute");
            edit(browser, "jfcjholidayGrid", 1, "Holiday dropped", "btnULCancel");
            assertEquals(List.of("Holiday edited", "Holiday 12"), column(browser, "jfcjholidayGrid", 1));
            // A name left blank, which the holidays must have: the refused save's errors shown above the grid (the edit then
            // dropped); Holiday 12 ticked in the delete column and deleted on Save.
            browser.findElement(By.cssSelector("#jfcjholidayGrid .dgrid-row .field-name input")).clear();
            click(browser, "btnULExecute");
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> !b.findElements(By.cssSelector(".jfc-grid-errors li")).isEmpty());
            browser.manage().logs().get(LogType.BROWSER);
            browser.executeScript("performance.clearResourceTimings()");
            edit(browser, "jfcjholidayGrid", 1, "Holiday 12", "btnULCancel");
            browser.findElements(By.cssSelector("#jfcjholidayGrid .dgrid-row")).get(1).findElement(By.cssSelector(".field-jfcdelete input")).click();
            edit(browser, "jfcjholidayGrid", 0, "Holiday edited", "btnULExecute");
            assertEquals(List.of("Holiday edited"), column(browser, "jfcjholidayGrid", 1));
            assertEquals("Delete", browser.findElement(By.cssSelector("#jfcjholidayGrid .dgrid-header .field-jfcdelete")).getText());
            // The first page's job statuses held by another session of the user: their rows are not edited in their cells.
            GeneratedApplication.get(application.loggedOn("holidays", "guest"), application.base + "/rest/jfcjobstatus/updateListJfcjobstatus?pagesizejshparam=10&firstresultjshparam=0");
            browser.get(application.base + "/updateListJfcjobstatus.do");
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> !b.findElements(By.cssSelector("#wbjfcjobstatus_spreadsheet .dgrid-row")).isEmpty());
            assertEquals(List.of(), browser.findElements(By.cssSelector("#wbjfcjobstatus_spreadsheet .field-jobname input")));
            assertEquals(IntStream.rangeClosed(1, 12).mapToObj(id -> "Sheet job " + id).collect(Collectors.toList()),
                    pagesOf(browser, "wbjfcjobstatus_spreadsheet", 0));
            edit(browser, "wbjfcjobstatus_spreadsheet", 1, "Sheet job edited", "btnULExecute");
            // btnULInsert0 (insertRest) adds a blank row at the top whose name is edited; Cancel drops it.
            click(browser, "btnULInsert0");
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.findElements(By.cssSelector("#wbjfcjobstatus_spreadsheet .dgrid-row")).size() == 3);
            assertEquals(List.of("", "Sheet job 11", "Sheet job edited"), column(browser, "wbjfcjobstatus_spreadsheet", 0));
            edit(browser, "wbjfcjobstatus_spreadsheet", 0, "Sheet job dropped", "btnULCancel");
            // A row added, its name typed and saved: shown on the page and stored.
            click(browser, "btnULInsert0");
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.findElements(By.cssSelector("#wbjfcjobstatus_spreadsheet .dgrid-row")).size() == 3);
            edit(browser, "wbjfcjobstatus_spreadsheet", 0, "Sheet job added", "btnULExecute");
            // All stored: the lists read again from the database.
            pages.open(browser, "/updateListJholiday.do");
            assertEquals("Holiday edited", pagesOf(browser, "jfcjholidayGrid", 1).get(10));
            browser.get(application.base + "/updateListJfcjobstatus.do");
            List<String> stored = pagesOf(browser, "wbjfcjobstatus_spreadsheet", 0);
            assertEquals(13, stored.size());
            assertTrue(stored.containsAll(List.of("Sheet job edited", "Sheet job added")), stored.toString());
        } finally {
            browser.quit();
        }
    }

    @Test
    void theSearchWindowsGridHandsTheClickedUserBackToItsOpener() throws Exception {
        GeneratedApplication application = GeneratedApplication.of(definition(), app -> {
            initialData(app);
            try {
                Files.writeString(app.resolve("init/jfcjobstatus/item_13.xml"), "<jfcjobstatus><id>13</id><jobname>grid51</jobname><progress>5</progress></jfcjobstatus>");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, application.logOn("guest", "guest"));
        try {
            // The users' search window, opened for an item of the page whose choice is a user's name (getSearchListTarget):
            // a click on user browser1's row hands the user's key and name to the page's setter of the name and closes the window.
            pages.open(browser, "/showListJuser$2.do");
            String page = browser.getWindowHandle();
            browser.executeScript("window.getSearchListTarget = function() { return 'name'; }; window.setNameValue = function(id, name) { window.chosen = [id, name]; };"
                    + "window.open('searchListJuser$2.do', 'searchList');");
            new WebDriverWait(browser, Duration.ofSeconds(30)).ignoring(WebDriverException.class).until(b -> b.switchTo().window("searchList") != null);
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.findElement(By.xpath("//*[@id='jfcjuserGrid']//*[contains(@class,'dgrid-row')][.//text()='browser1']"))).click();
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.getWindowHandles().size() == 1);
            browser.switchTo().window(page);
            assertEquals("13 browser1", browser.executeScript("return window.chosen.join(' ')"));
        } finally {
            browser.quit();
        }
    }

    @Test
    void editsTheUpdateListsCellsInEditorsOfTheirItemsTypes() throws Exception {
        // The holidays' update list as a grid and the job statuses' as a spreadsheet on a version-5 page (the system workbooks
        // with the update list page, compiled behind the compiler's gate), each model with a due date (a calendar input), a
        // number of days and an owner chosen among the users (a combo).
        String[][] updateList = { { "action/@updateListPage", null, "true", null }, { "action/updatelist/@use_update", null, "true", null },
            { "acl/principal/@id", "1", "all", "acl" }, { "acl/permission/@action", "1", "updatelist", "acl" }, { "acl/permission/@value", "1,1", "true", "acl" } };
        Path definition = GeneratedApplicationExcelJobTest.compileWorkbooks(false, folder -> {
            GeneratedApplicationHolidayListsJobTest.edit(folder.resolve("env/xls-common/common-jholiday.xls"), updateList);
            GeneratedApplicationHolidayListsJobTest.edit(folder.resolve("env/xls-common/common-jfcjobstatus.xls"), updateList);
        });
        for (String model : new String[] { "jholiday", "jfcjobstatus" }) {
            Path models = definition.resolveSibling("appschema/model-" + model + ".xls.xml");
            Files.writeString(models, Files.readString(models).replaceFirst("<primaryKey ", "<modelitem name=\"due\" rdbcolumnname=\"due\" type=\"date\"><format>yyyy-MM-dd</format></modelitem>"
                    + "<modelitem name=\"days\" rdbcolumnname=\"days\" type=\"int\"/><modelitem name=\"owner\" rdbcolumnname=\"owner\" type=\"storeref\">"
                    + "<relation idref=\"juser\" type=\"combo\" roleid=\"id\" rolecontent=\"name\"/></modelitem><primaryKey ")
                    .replaceFirst("(id=\"" + model + "_p\"[^>]*>)", "$1<modelitem filter=\"datefilter\" label=\"Due\" name=\"due\" calendarinput=\"true\"/>"
                            + "<modelitem filter=\"intfilter\" label=\"Days\" name=\"days\"/><modelitem filter=\"intfilter\" label=\"Owner\" name=\"owner\"/>")
                    .replaceFirst("(id=\"" + model + "_l\"[^>]*>)", "$1<modelitem name=\"due\"/><modelitem name=\"days\"/><modelitem name=\"owner\"/>")
                    .replaceFirst("(updatelist=\"true\">)", "$1<modelitem label=\"Due\" name=\"due\"/><modelitem label=\"Days\" name=\"days\"/><modelitem label=\"Owner\" name=\"owner\"/>"));
            Path presentations = definition.resolveSibling("appschema/presentation-" + model + ".xls.xml");
            String xml = Files.readString(presentations).replace("<link action=\"ULCancel\" confirm=\"Cancel\" label=\"Cancel\" type=\"action\"/>",
                    "<link action=\"ULCancel\" confirm=\"Cancel\" label=\"Cancel\" type=\"action\"/><displayitem name=\"due\"/><displayitem name=\"days\" type=\"number\"/><displayitem name=\"owner\"/>");
            int at = xml.indexOf("<presentation filename=\"updateList");
            Files.writeString(presentations, xml.substring(0, at) + (model.equals("jholiday") ? xml.substring(at).replaceFirst("showListDisplayType=\"table\"", "showListDisplayType=\"grid\"")
                    : xml.substring(at).replaceFirst("<layout outputmethod=\"HTMLTable\" type=\"tiles:classic2\">", "<layout outputmethod=\"CSSLayout\" type=\"thymeleaf\">")
                            .replaceFirst("showListDisplayType=\"table\"", "showListDisplayType=\"spreadsheet\"")
                            .replaceFirst("<panel name=\"endbody\">\\s*<include type=\"static\">endbody_linkConfirmDestruction.html</include>\\s*</panel>", "")));
        }
        Path acl = definition.resolveSibling("appschema/acl.xml");
        Files.writeString(acl, Files.readString(acl).replace("<permission action=\"updatelist\" name=\"jfcjobstatus\"/>",
                "<permission action=\"updatelist,update\" name=\"jfcjobstatus\"/>"));
        Path environment = definition.resolveSibling("appschema/environment.xml");
        Files.writeString(environment, Files.readString(environment).replaceFirst("tomcatOption=\"[^\"]*\"",
                "tomcatOption=\"--add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED\""));
        GeneratedApplication application = GeneratedApplication.of(definition.toString(), app -> {
            initialData(app);
            try {
                Files.writeString(app.resolve("init/juser/item_60.xml"), "<juser><id>60</id><userid>holidays</userid><name>holidays</name>"
                        + "<passwd>x9wYofvqHs7bxFxy7U0I3p+qf3MFn847ifI4whn1xKM</passwd><jprincipalId>3</jprincipalId></juser>");
                Files.createDirectories(app.resolve("init/jholiday"));
                Files.writeString(app.resolve("init/jholiday/item_1.xml"), "<jholiday><id>1</id><hdate>2030-01-11</hdate><name>Holiday 1</name><latestjshparam>1</latestjshparam></jholiday>");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, application.logOn("holidays", "guest"));
        try {
            // In each list, the first row's date typed in its date box, its days in its number box, its owner chosen; saved, and
            // shown so in the list read again from the database.
            for (String[] list : new String[][] { { "/updateListJholiday.do", "jfcjholidayGrid" }, { "/updateListJfcjobstatus.do", "wbjfcjobstatus_spreadsheet" } }) {
                pages.open(browser, list[0]);
                WebElement row = new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.findElement(By.cssSelector("#" + list[1] + " .dgrid-row")));
                row.findElement(By.cssSelector(".field-due input.dijitInputInner")).sendKeys("2031-02-03");
                row.findElement(By.cssSelector(".field-days input.dijitInputInner")).sendKeys("42");
                row.findElement(By.cssSelector(".field-owner .dijitSelect")).click();
                browser.findElement(By.xpath("//td[contains(@class, 'dijitMenuItemLabel') and normalize-space(.)='browser1']")).click();
                click(browser, "btnULExecute");
                new WebDriverWait(browser, Duration.ofSeconds(30)).until(ExpectedConditions.stalenessOf(row));
                answered(browser);
                pages.open(browser, list[0]);
                row = new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.findElement(By.cssSelector("#" + list[1] + " .dgrid-row")));
                assertEquals(List.of("2031-02-03", "42", "browser1"), browser.executeScript("var registry = require('dijit/registry'), row = arguments[0];"
                        + "return ['due', 'days', 'owner'].map(function(item) { return registry.getEnclosingWidget(row.querySelector('.field-' + item + ' .dijit')).get('displayedValue'); })",
                        row), list[0]);
            }
        } finally {
            browser.quit();
        }
    }

    /** The texts (or inputs' values) of the column's cells of the grid's rows shown. */
    private static List<String> column(RemoteWebDriver browser, String grid, int column) {
        return browser.findElements(By.cssSelector("#" + grid + " .dgrid-row")).stream().map(row -> row.findElements(By.cssSelector(".dgrid-cell")).get(column))
                .map(cell -> cell.findElements(By.tagName("input")).isEmpty() ? cell.getText() : cell.findElement(By.tagName("input")).getAttribute("value"))
                .collect(Collectors.toList());
    }

    /** The text typed into the name's cell of the grid's row shown, and the button of that name clicked (the grid shown again). */
    private static void edit(RemoteWebDriver browser, String grid, int row, String text, String button) {
        WebElement input = browser.findElements(By.cssSelector("#" + grid + " .dgrid-row")).get(row).findElement(By.cssSelector(".field-name input, .field-jobname input"));
        input.clear();
        input.sendKeys(text);
        WebElement first = browser.findElement(By.cssSelector("#" + grid + " .dgrid-row"));
        click(browser, button);
        new WebDriverWait(browser, Duration.ofSeconds(30)).until(ExpectedConditions.stalenessOf(first));
        new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> !b.findElements(By.cssSelector("#" + grid + " .dgrid-row")).isEmpty());
        answered(browser);
    }

    /** The button of that name shown clicked. */
    private static void click(RemoteWebDriver browser, String button) {
        browser.findElements(By.name(button)).stream().map(e -> e.findElement(By.xpath("ancestor::*[@widgetid][1]"))).filter(WebElement::isDisplayed).findFirst().orElseThrow().click();
    }

    /** The texts of the column's cells of the grid's rows, page after page (its next-page arrow), the console and resources checked on each. */
    private static List<String> pagesOf(RemoteWebDriver browser, String grid, int column) {
        List<String> texts = new ArrayList<>();
        WebDriverWait wait = new WebDriverWait(browser, Duration.ofSeconds(30));
        while (true) {
            wait.until(b -> !b.findElements(By.cssSelector("#" + grid + " .dgrid-row")).isEmpty());
            texts.addAll(column(browser, grid, column));
            answered(browser);
            WebElement next = browser.findElement(By.cssSelector("#" + grid + " .dgrid-next"));
            if (next.getAttribute("class").contains("dgrid-page-disabled")) {
                return texts;
            }
            WebElement first = browser.findElement(By.cssSelector("#" + grid + " .dgrid-row"));
            next.click();
            wait.until(ExpectedConditions.stalenessOf(first));
        }
    }

    /** The console holds no error (the favicon aside) and each resource of the page answered 200. */
    private static void answered(RemoteWebDriver browser) {
        assertEquals(List.of(), browser.manage().logs().get(LogType.BROWSER).getAll().stream()
                .filter(e -> e.getLevel() == Level.SEVERE && !e.getMessage().contains("/favicon.ico")).map(LogEntry::getMessage)
                .collect(Collectors.toList()), browser.getCurrentUrl());
        assertEquals(List.of(), browser.executeScript("return performance.getEntriesByType('resource')"
                + ".filter(e => e.responseStatus != 200 && !e.name.endsWith('/favicon.ico')).map(e => e.name + ' ' + e.responseStatus)"), browser.getCurrentUrl());
    }

    /** Users 40 to 51 (grid40, ..., level 7, 2 failed logons) beside the tests' other users; job statuses 1 to 12, their progress 10 to 120. */
    private static void initialData(Path app) {
        try {
            String user = Files.readString(app.resolve("init/juser/item_15.xml"));
            for (int id = 40; id <= 51; id++) {
                Files.writeString(app.resolve("init/juser/item_" + id + ".xml"), user.replace("<id>16</id>", "<id>" + id + "</id>")
                        .replace("<userid>browser4</userid>", "<userid>grid" + id + "</userid><level>7</level><passwdErrCount>2</passwdErrCount>"));
            }
            Files.createDirectories(app.resolve("init/jfcjobstatus"));
            for (int id = 1; id <= 12; id++) {
                Files.writeString(app.resolve("init/jfcjobstatus/item_" + id + ".xml"), "<jfcjobstatus><id>" + id + "</id><jobname>Sheet job " + id
                        + "</jobname><statustype>10</statustype><progress>" + (id * 10) + "</progress></jfcjobstatus>");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The system models' definition, its user list a grid, its user page with a chart, and its job
     * status pages version-5 pages whose list is a spreadsheet with a bar chart of the progress (the
     * model served by its REST API v3, which the spreadsheet reads), written under the build's target/.
     */
    private static String definition() throws Exception {
        String xml = Files.readString(Path.of("appschema-csslayout.xml"));
        int users = xml.indexOf("<presentation filename=\"showListJuser$2\" idref=\"showListJuser\">");
        xml = xml.substring(0, users) + xml.substring(users).replaceFirst("idref=\"juser_lp\" label=\"Showlist\" showListDisplayType=\"table\"",
                "idref=\"juser_lp\" label=\"Showlist\" showListDisplayType=\"grid\"");
        xml = xml.replaceFirst("<sort><sortkey>id</sortkey></sort><page size=\"10\"/><permission action=\"showlist\" menuaction=\"menu\" name=\"juser\"/>",
                "<sort><sortkey>id</sortkey><sortkey>userid</sortkey></sort><page size=\"10\"/><permission action=\"showlist\" menuaction=\"menu\" name=\"juser\"/>")
                .replace("outputfilename=\"searchListJuserBody$2\" showListDisplayType=\"table\"", "outputfilename=\"searchListJuserBody$2\" showListDisplayType=\"grid\"");
        // whose rows hand the user's name back to the page that opened it (as the compiler writes a search window)
        int window = xml.indexOf("outputfilename=\"searchListJuserBody$2\"");
        xml = xml.substring(0, window) + xml.substring(window).replaceFirst("<displayitem autocomplete=\"false\" name=\"name\"/>",
                "<displayitem autocomplete=\"false\" name=\"name\" type=\"setValueToOpener\"/>");
        int user = xml.indexOf("<presentation idref=\"showJuser\">");
        xml = xml.substring(0, user) + xml.substring(user).replaceFirst("</displaymodel>", "</displaymodel><panel panelClass=\"display_chart\">"
                + "<displaychart id=\"Level\" idref=\"juser\" name=\"level\" type=\"bar\" label=\"Counts\" height=\"200\" width=\"400\">"
                + "<item name=\"level\"/><item name=\"passwdErrCount\"/></displaychart></panel><displaymodel foreignKeyIdref=\"juser\" idref=\"jfcjobstatus_lp\""
                + " label=\"Jobs\" showListDisplayType=\"grid\"><displayitem name=\"jobname\"/></displaymodel>");
        // A job status refers to its user by the user id in its job name.
        xml = xml.replace("useseq=\"jfcjobstatus_seq\"/>", "useseq=\"jfcjobstatus_seq\"/><foreignKey idref=\"juser\" name=\"jobname\" refname=\"userid\" type=\"string\"/>");
        xml = xml.replace("id=\"jfcjobstatus\" implement=", "id=\"jfcjobstatus\" restV3=\"true\" implement=");
        for (String presentation : new String[] { "<presentation idref=\"showListJfcjobstatus\">",
                "<presentation filename=\"showListJfcjobstatus$2\" idref=\"showListJfcjobstatus\">" }) {
            int at = xml.indexOf(presentation);
            xml = xml.substring(0, at) + xml.substring(at).replaceFirst("<layout outputmethod=\"HTMLTable\" type=\"tiles:classic2\">",
                    "<layout outputmethod=\"CSSLayout\" type=\"thymeleaf\">");
        }
        // The job statuses' search page lists them as a grid too, whose columns (gridColumns) the user's grid of them takes.
        xml = xml.replaceFirst("<displayitem labelwidth=\"25%\" name=\"jobname\"/>\\s*</displaycondition>", "<displayitem labelwidth=\"25%\" name=\"jobname\"/></displaycondition>"
                + "<displaymodel idref=\"jfcjobstatus_lp\" label=\"Jobs\" showListDisplayType=\"grid\"><displayitem name=\"jobname\"/><displayitem name=\"progress\"/></displaymodel>");
        int jobs = xml.indexOf("<presentation filename=\"showListJfcjobstatus$2\" idref=\"showListJfcjobstatus\">");
        xml = xml.substring(0, jobs) + xml.substring(jobs).replaceFirst("idref=\"jfcjobstatus_lp\" label=\"Showlist\" showListDisplayType=\"table\"",
                "idref=\"jfcjobstatus_lp\" label=\"Showlist\" showListDisplayType=\"spreadsheet\"")
                .replaceFirst("</displaymodel>", "</displaymodel><panel panelClass=\"display_chart\"><displaychart id=\"Progress\" idref=\"jfcjobstatus\""
                        + " name=\"progress\" axisLabel=\"jobname\" type=\"bar\" title=\"Progress\" label=\"Progress\" color=\"#3366cc\" height=\"200\" width=\"400\"/></panel>");
        xml = xml.replace("<permission name=\"juser\" action=\"menu,select,showlist,insert,update,delete,default\"/>",
                "<permission name=\"juser\" action=\"menu,select,showlist,insert,update,delete,default\"/><permission name=\"jfcjobstatus\" action=\"select,showlist\"/>");
        Path file = Path.of("../../target/appschema-gridchart.xml");
        Files.writeString(file, xml);
        return file.toString();
    }
}
