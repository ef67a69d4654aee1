package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.WebDriverWait;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The framework's display modules (system/common.js) in headless Chromium, on the system models'
 * definition of version-5 pages whose user pages show the level as a bar gauge, the user id as a barcode, the name as
 * a drawing (drawn on the edit page) and read the password change flag from the camera, over a
 * user of the test's own. Chromium's fake camera, playing a frame of the test's own barcode,
 * stands in for the camera. The holidays' barcode reader of the Excel compiler (behind its gate),
 * given no barcode type, reads a QR code on their version-5 update form. Runs with 008_jfc/srcgen as
 * the working directory.
 */
class GeneratedApplicationDisplayModulesJobTest {

    @Test
    void showsTheGaugeAndBarcodeAndSavesADrawingAndReadsTheCamera() throws Exception {
        GeneratedApplication application = GeneratedApplication.of(definition(), GeneratedApplicationDisplayModulesJobTest::initialData);
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        Path camera = Files.createTempDirectory(Path.of("../../target"), "camera").toRealPath().resolve("barcode.y4m");
        Files.write(camera, y4m(new Code128Writer().encode("READ-4711", BarcodeFormat.CODE_128, 600, 400)));
        RemoteWebDriver browser = pages.browser(application, application.logOn("guest", "guest"), "--use-fake-ui-for-media-stream",
                "--use-fake-device-for-media-stream", "--use-file-for-fake-video-capture=" + camera);
        try {
            // The show page: the gauge's bar at the level 7 of 10, the barcode of the user id.
            pages.open(browser, "/showJuser.do?id=30");
            assertEquals(7L, browser.executeScript("return require('dijit/registry').byId('content_juser_p$002flevel').gauge.indicators[0].value"));
            assertTrue(GeneratedApplicationBrowserJobTest.text(browser).contains("7 pt"), GeneratedApplicationBrowserJobTest.text(browser));
            assertEquals(0.7, (Double) browser.executeScript("var node = document.getElementById('content_juser_p$002flevel');"
                    + "return node.querySelector('rect[fill=\"rgb(0, 128, 0)\"]').getBBox().width / node.querySelector('svg').getBBox().width"), 0.05);
            assertEquals("modules30", decode(browser.findElement(By.cssSelector("[id='juser_p$002fuserid'] svg")).getScreenshotAs(OutputType.BYTES)));

            // The edit page: the camera's code goes into the flag's field, a stroke drawn with the mouse is saved.
            GeneratedApplicationBrowserJobTest.click(browser, "btnUpdateUpdateJuser");
            new WebDriverWait(browser, Duration.ofSeconds(60)).until(b -> "READ-4711".equals(
                    b.findElement(By.cssSelector("input[name='juser_p$002fpasswdChangeFlag']")).getAttribute("value")));
            WebElement canvas = browser.findElement(By.cssSelector("[id='juser_p$002fname'] canvas"));
            new Actions(browser).moveToElement(canvas, -40, -15).clickAndHold().moveByOffset(40, 15).moveByOffset(30, 10).release().perform();
            String drawing = browser.findElement(By.cssSelector("input[name='juser_p$002fname']")).getAttribute("value");
            assertTrue(drawing.startsWith("data:image/png;base64,"), drawing);
            GeneratedApplicationBrowserJobTest.click(browser, "btnSend");
            assertTrue(browser.getCurrentUrl().contains("/showJuser.do"), GeneratedApplicationBrowserJobTest.text(browser));
            assertEquals(drawing, browser.findElement(By.cssSelector("[id='content_juser_p$002fname'] img")).getAttribute("src"));
            assertTrue(GeneratedApplicationBrowserJobTest.text(browser).contains("READ-4711"), GeneratedApplicationBrowserJobTest.text(browser));
        } finally {
            browser.quit();
        }
    }

    @Test
    void readsTheCameraIntoTheCompilersBarcodeReaderOfNoTypeAndSavesIt() throws Exception {
        // The holidays' name (line 3) a barcode reader in the compiler's workbook, no barcode type given; its pages at version 5.
        Path appschema = GeneratedApplicationExcelJobTest.compileWorkbooks(false, folder -> GeneratedApplicationHolidayListsJobTest.edit(
                folder.resolve("env/xls-common/common-jholiday.xls"), new String[][] { { "presentation/displayitem/@type", "3", "displayitem type (6)", "model" } }));
        Path acl = appschema.resolveSibling("appschema/acl.xml");
        Files.writeString(acl, Files.readString(acl).replace("</acl>",
                "<principal principalId=\"jshparam_all_users\"><permission action=\"select,update\" name=\"jholiday\"/></principal></acl>"));
        Path definition = Files.writeString(appschema.resolveSibling("appschema-v5.xml"),
                Files.readString(appschema).replaceFirst("<project version=\"\\d+\"", "<project version=\"5\""));
        GeneratedApplication application = GeneratedApplication.of(definition.toString(), app -> {
            try {
                Files.writeString(Files.createDirectories(app.resolve("init/jholiday")).resolve("item_81.xml"),
                        "<jholiday><id>81</id><hdate>2030-08-01</hdate><name>Camera</name></jholiday>");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        Path camera = Files.createTempDirectory(Path.of("../../target"), "camera").toRealPath().resolve("qr.y4m");
        Files.write(camera, y4m(new QRCodeWriter().encode("QR-4712", BarcodeFormat.QR_CODE, 400, 400)));
        RemoteWebDriver browser = pages.browser(application, application.logOn("guest", "guest"), "--use-fake-ui-for-media-stream",
                "--use-fake-device-for-media-stream", "--use-file-for-fake-video-capture=" + camera);
        try {
            // The camera button reads the QR code into the name, which Save stores with the date.
            pages.open(browser, "/showJholiday.do?id=81");
            GeneratedApplicationBrowserJobTest.click(browser, "btnUpdateUpdateJholiday");
            browser.findElement(By.cssSelector("input[name='jholiday_p$002fname'] + button")).click();
            new WebDriverWait(browser, Duration.ofSeconds(60)).until(b -> "QR-4712".equals(
                    b.findElement(By.cssSelector("input[name='jholiday_p$002fname']")).getAttribute("value")));
            GeneratedApplicationBrowserJobTest.click(browser, "btnSend");
            String show = GeneratedApplicationBrowserJobTest.text(browser);
            assertTrue(browser.getCurrentUrl().contains("/showJholiday.do") && show.contains("QR-4712") && show.contains("2030"), show);
        } finally {
            browser.quit();
        }
    }

    @Test
    void showsTheRecordsInTheCalendarView() throws Exception {
        GeneratedApplication application = GeneratedApplication.of(definition(), GeneratedApplicationDisplayModulesJobTest::initialData);
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, application.logOn("guest", "guest"));
        try {
            // The calendar view: each job status in the cell of its day and start hour.
            pages.open(browser, "/showListJfcjobstatusCalendarview.do");
            for (int day = 1; day <= 2; day++) {
                String cell = browser.findElement(By.id("jfcModernCalendar_" + DAY.plusDays(day) + "_" + (8 + day))).getText();
                assertTrue(cell.contains("Modules job " + day), GeneratedApplicationBrowserJobTest.text(browser));
            }
        } finally {
            browser.quit();
        }
    }

    @Test
    void drawsTheRecordsInTheScheduleViews() throws Exception {
        GeneratedApplication application = GeneratedApplication.of(definition(), GeneratedApplicationDisplayModulesJobTest::initialData);
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, application.logOn("guest", "guest"));
        try {
            // Each view draws a bar a job status between its start and its update: a row a job on the
            // timeline, a row a task on the Gantt chart, filled as far as its progress.
            for (String view : new String[] { "jfcjobstatususer", "jfcjobstatus" }) {
                pages.open(browser, "/showList" + Character.toUpperCase(view.charAt(0)) + view.substring(1) + "Scheduleview.do");
                bars(browser, view, 12);
                assertTrue(browser.getPageSource().contains("Leave this page?"), view); // the end of the body, as an input page's
                for (int day = 1; day <= 2; day++) {
                    assertEquals(true, browser.executeScript("var item = require('dijit/registry').byId('jfc" + view + "Scheduleview').timeline.itemSet.items[arguments[0]];"
                            + "return item.dom.box.offsetWidth > 0 && item.data.start.getTime() == Date.parse(arguments[1]) && item.data.end.getTime() == Date.parse(arguments[2])"
                            + " && item.parent.dom.label.textContent == arguments[3] && item.dom.box.textContent == arguments[4]",
                            view.endsWith("user") ? day : day - 1, DAY.plusDays(day).atTime(8 + day, 0).toString(), DAY.plusDays(day).atTime(8 + day, 30).toString(),
                            "Modules job " + day, view.endsWith("user") ? (day * 40) + "%" : String.valueOf(day * 10)), view + " " + day);
                }
                // The Gantt chart's arrow from the end of task 1, on which task 2 depends, to the start of task 2.
                assertEquals(view.endsWith("user"), browser.executeScript("var chart = require('dijit/registry').byId('jfc' + arguments[0] + 'Scheduleview'), line = chart.domNode.querySelector('line[data-dependency=\"1,2\"]');"
                        + "var origin = chart.domNode.getBoundingClientRect(), from = chart.timeline.itemSet.items[1].dom.box.getBoundingClientRect(), to = chart.timeline.itemSet.items[2].dom.box.getBoundingClientRect();"
                        + "return !!line && Math.abs(line.x1.baseVal.value - from.right + origin.left) < 1 && Math.abs(line.x2.baseVal.value - to.left + origin.left) < 1", view), view);
            }
            // The search panel's Search draws the records that its condition gives; Reset restores the reset condition (the
            // job name's initial value) in the panel and draws the record that it gives.
            browser.findElement(By.name("jfcjobstatus_cp$002fjobname")).clear();
            browser.findElement(By.name("jfcjobstatus_cp$002fjobname")).sendKeys("Modules job 2");
            browser.findElement(By.id("btnSearchCondition2")).click();
            assertEquals(List.of("Modules job 2"), bars(browser, "jfcjobstatus", 1));
            browser.findElement(By.id("btnReset2")).click();
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> List.of("Modules job 3").equals(bars(browser, "jfcjobstatus", 1)));
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> "Modules job 3".equals(b.findElement(By.name("jfcjobstatus_cp$002fjobname")).getAttribute("value")));
        } finally {
            browser.quit();
        }
    }

    /** The row labels of the view's bars (those out of sight too), once it has the given number, the page checked. */
    @SuppressWarnings("unchecked")
    private static List<String> bars(RemoteWebDriver browser, String view, int count) {
        String items = "return Object.values(require('dijit/registry').byId('jfc' + arguments[0] + 'Scheduleview').timeline.itemSet.items)";
        new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> browser.executeScript(items + ".length", view).equals((long) count));
        GeneratedApplicationBrowserJobTest.loaded(browser, null);
        return (List<String>) browser.executeScript(items + ".map(function(item) { return item.parent.dom.label.textContent; })", view);
    }

    /** The barcode in the picture. */
    private static String decode(byte[] png) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText();
    }

    /** One frame of 640 x 480 holding the barcode in its middle, as a YUV4MPEG2 (4:2:0) video. */
    private static byte[] y4m(BitMatrix barcode) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("YUV4MPEG2 W640 H480 F10:1 Ip A1:1 C420jpeg\nFRAME\n".getBytes(StandardCharsets.US_ASCII));
        int left = (640 - barcode.getWidth()) / 2, top = (480 - barcode.getHeight()) / 2;
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean inside = x >= left && x < left + barcode.getWidth() && y >= top && y < top + barcode.getHeight();
                out.write(inside && barcode.get(x - left, y - top) ? 0 : 255);
            }
        }
        for (int i = 0; i < 640 * 480 / 2; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    /** The month's first day, the job statuses' days counted from it. */
    private static final LocalDate DAY = LocalDate.now().withDayOfMonth(1);

    /**
     * The test's user 30, level 7 and no drawing yet, with the password of the tests' other users; twelve job statuses (more than a page) on two days,
     * and the same as the user's job statuses.
     */
    private static void initialData(Path app) {
        try {
            Files.createDirectories(app.resolve("init/jfcjobstatus"));
            Files.createDirectories(app.resolve("init/jfcjobstatususer"));
            for (int day = 1; day <= 12; day++) {
                String status = "<id>" + day + "</id><jobname>Modules job " + day + "</jobname><startdatetime>" + DAY.plusDays(Math.min(day, 2)).atTime(8 + day, 0)
                        + ":00</startdatetime><updatedatetime>" + DAY.plusDays(Math.min(day, 2)).atTime(8 + day, 30) + ":00</updatedatetime><statustype>" + (day * 10)
                        + "</statustype><progress>" + (day * 40 % 100) + "</progress>";
                Files.writeString(app.resolve("init/jfcjobstatus/item_" + day + ".xml"), "<jfcjobstatus>" + status + "</jfcjobstatus>");
                Files.writeString(app.resolve("init/jfcjobstatususer/item_" + day + ".xml"), "<jfcjobstatususer>" + status + (day == 2 ? "<dependson>1</dependson>" : "") + "</jfcjobstatususer>");
            }
            String user = Files.readString(app.resolve("init/juser/item_15.xml")).replace("<id>16</id>", "<id>30</id><level>7</level>")
                    .replace("<userid>browser4</userid>", "<userid>modules30</userid>").replace("<name>browser4</name>", "");
            Files.writeString(app.resolve("init/juser/item_30.xml"), user);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The system models' definition with the user pages' display modules, written under the build's target/. */
    private static String definition() throws Exception {
        String xml = Files.readString(Path.of("appschema-csslayout.xml"));
        // The drawing's data URL is longer than a string column's 255 characters.
        xml = xml.replaceFirst("<modelitem icopy=\"false\" name=\"name\" rdbcolumnname=\"name\" type=\"string\"/>",
                "<modelitem icopy=\"false\" name=\"name\" rdbcolumnname=\"name\" rdbdatatype=\"LONGVARCHAR\" type=\"string\"/>");
        int show = xml.indexOf("<presentation idref=\"showJuser\">");
        xml = xml.substring(0, show) + xml.substring(show)
                .replaceFirst("name=\"userid\"/>", "name=\"userid\" type=\"barcode\"/>")
                .replaceFirst("name=\"name\"/>", "name=\"name\" type=\"handwriting\"/>")
                .replaceFirst("name=\"level\"/>", "name=\"level\" type=\"number\" barGauge=\"true\" barGaugeMaxValue=\"10\" barGaugeUnit=\"pt\" barGaugeColor=\"#008000\"/>");
        int update = xml.indexOf("<presentation idref=\"updateJuser\">");
        xml = xml.substring(0, update) + xml.substring(update)
                .replaceFirst("name=\"name\"/>", "name=\"name\" type=\"handwriting\" handwritingWidth=\"160\" handwritingHeight=\"60\"/>")
                .replaceFirst("name=\"passwdChangeFlag\"/>", "name=\"passwdChangeFlag\" type=\"barcodeReader\" barcodeType=\"CODE_128\""
                        + " streamStartOnLoad=\"true\" width=\"640\" height=\"480\"/>");
        // A version-5 calendar view of the job statuses.
        xml = xml.replace("<permission name=\"juser\" action=\"menu,select,showlist,insert,update,delete,default\"/>",
                "<permission name=\"juser\" action=\"menu,select,showlist,insert,update,delete,default\"/><permission name=\"jfcjobstatus\" action=\"select,showlist\"/>");
        xml = xml.replace("<presentation idref=\"showListJfcjobstatus\">",
                "<action description=\"Job calendar\" id=\"showListJfcjobstatusCalendarview\" idref=\"jfcjobstatus\" rest=\"false\" type=\"showList\" view=\"calendar\">"
                + "<datalist><dataitem idref=\"jfcjobstatus_lp\" type=\"list\"/></datalist><conditionlist idref=\"jfcjobstatus_c\" parameter=\"jfcjobstatus_cp\"/>"
                + "<view type=\"calendar\"><item name=\"calendarid\">id</item><item name=\"title\">jobname</item>"
                + "<item name=\"starttime\">startdatetime</item><item name=\"endtime\">updatedatetime</item></view>"
                + "<permission action=\"showlist\" name=\"jfcjobstatus\"/></action>"
                + "<presentation idref=\"showListJfcjobstatusCalendarview\"><layout outputmethod=\"CSSLayout\" type=\"thymeleaf\">"
                + "<panel name=\"header\" useDefaultComponent=\"true\"/><panel name=\"errormsg\" useDefaultComponent=\"true\"/>"
                + "<panel name=\"body\"><displaycondition idref=\"jfcjobstatus_cp\" type=\"modernCalendar\" xslt=\"conditionCalendarJfcjobstatusCp.xsl\"/>"
                + "<displaycalendar type=\"modern\" minHours=\"8\" maxHours=\"20\"/></panel>"
                + "<panel name=\"footer\" useDefaultComponent=\"true\"/></layout></presentation>"
                + "<presentation idref=\"showListJfcjobstatus\">");
        // Schedule views: the job statuses on a timeline (a row a job), the user's job statuses as a Gantt chart, whose tasks depend on others.
        xml = xml.replace("tablename=\"jfcjobstatususer\" type=\"store\">", "tablename=\"jfcjobstatususer\" type=\"store\"><modelitem icopy=\"false\" name=\"dependson\""
                + " rdbcolumnname=\"dependson\" type=\"storeref\"><relation idref=\"jfcjobstatususer\" navigation=\"false\" rolecontent=\"jobname\" roleid=\"id\" type=\"check\"/></modelitem>")
                .replace("id=\"jfcjobstatususer_p\" idref=\"jfcjobstatususer\" type=\"presentation\">", "id=\"jfcjobstatususer_p\" idref=\"jfcjobstatususer\" type=\"presentation\"><modelitem name=\"dependson\"/>");
        for (String model : new String[] { "jfcjobstatus", "jfcjobstatususer" }) {
            String items = "<modelitem name=\"startdatetime\"/><modelitem name=\"updatedatetime\"/><modelitem name=\"progress\"/>"
                    + (model.endsWith("user") ? "<modelitem name=\"jobname\"/><modelitem name=\"dependson\"/>" : "");
            xml = xml.replace("id=\"" + model + "_l\" idref=\"" + model + "\" type=\"list\">", "id=\"" + model + "_l\" idref=\"" + model + "\" type=\"list\">" + items)
                    .replace("id=\"" + model + "_lp\" idref=\"" + model + "_l\" type=\"presentation\">", "id=\"" + model + "_lp\" idref=\"" + model + "_l\" type=\"presentation\">" + items);
            String action = "showList" + Character.toUpperCase(model.charAt(0)) + model.substring(1), gantt = model.endsWith("user") ? "gantt" : "timeline";
            xml = xml.replace("<presentation idref=\"showListJfcjobstatus\">", (model.endsWith("user") ? "<action id=\"" + action + "\" idref=\"" + model
                    + "\" rest=\"false\" type=\"showList\"><datalist><dataitem idref=\"" + model + "_lp\" type=\"list\"/></datalist><conditionlist idref=\""
                    + model + "_c\" parameter=\"" + model + "_cp\"/><permission action=\"showlist\" name=\"jfcjobstatus\"/></action>" : "")
                    + "<action description=\"Job " + gantt + "\" id=\"" + action + "Scheduleview\" idref=\"" + model + "\" rest=\"false\" type=\"showList\" view=\"schedule\">"
                    + "<datalist><dataitem idref=\"" + model + "_lp\" type=\"list\"/></datalist><conditionlist idref=\"" + model + "_c\" parameter=\"" + model + "_cp\"/>"
                    + "<view type=\"schedule\" scheduleType=\"" + gantt + "\">" + (gantt.equals("gantt")
                            ? "<item name=\"dependencies\">dependson</item><item name=\"end\">updatedatetime</item><item name=\"progress\">progress</item><item name=\"start\">startdatetime</item><item name=\"taskId\">id</item><item name=\"taskName\">jobname</item>"
                            : "<item name=\"barLabel\">statustype</item><item name=\"end\">updatedatetime</item><item name=\"rowLabel\">jobname</item><item name=\"start\">startdatetime</item>")
                    + "</view><permission action=\"showlist\" name=\"jfcjobstatus\"/></action>"
                    + "<presentation idref=\"" + action + "Scheduleview\"><layout outputmethod=\"CSSLayout\" type=\"thymeleaf\">"
                    + "<panel name=\"header\" useDefaultComponent=\"true\"/><panel name=\"errormsg\" useDefaultComponent=\"true\"/>"
                    + "<panel name=\"body\">" + (gantt.equals("gantt") ? "" : "<displaycondition action=\"" + action + "Scheduleview\" buttonlayout=\"bottom\" event=\"Search_Condition\""
                    + " idref=\"" + model + "_cp\" resetbuttonlabel=\"Reset\" searchbuttonlabel=\"Search\"><displayitem name=\"jobname\"/></displaycondition>")
                    + "<scheduleview type=\"" + gantt + "\" height=\"600\"/></panel><panel name=\"footer\" useDefaultComponent=\"true\"/>"
                    + "<panel name=\"endbody\"><include type=\"static\">system/endbody_linkConfirmDestruction :: show</include></panel></layout></presentation>"
                    + "<presentation idref=\"showListJfcjobstatus\">");
        }
        // The job statuses' condition starts from a job name (the reset condition).
        xml = xml.replaceFirst("(<model id=\"jfcjobstatus_c\" [^>]*>\\s*<modelitem name=\"jobname\" type=\"string\"/>)",
                "$1<defaultValue action=\"init\" name=\"jobname\" type=\"string\">Modules job 3</defaultValue>");
        Path file = Path.of("../../target/appschema-modules.xml");
        Files.writeString(file, xml);
        return file.toString();
    }
}
