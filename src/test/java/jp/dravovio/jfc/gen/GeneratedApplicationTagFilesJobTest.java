package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.Select;

/**
 * The JSP tag files under WEB-INF/tags that the form pages of a version-5 definition name beside
 * tags:input_text: the CSS-layout definition whose holidays get, as the Excel compiler writes them,
 * an owner (a reference to a portal chosen in the sub-window search searchListJfcportal, whose list
 * hands the portal's name to the opener), a pay day and a pay time (hours and minutes) chosen from lists (selectinput)
 * and a date shown in its subformat (the era and the day of the week). Every page that names a tag
 * compiles with Tomcat's JSP compiler, as the application's server compiles it. The pay day's years
 * (2030 to 2033) are offered alike by the tag and by a Thymeleaf update form's lists (DateTimeSelect).
 */
class GeneratedApplicationTagFilesJobTest {

    private static final String SUBFORMAT = "（ggge年M月d日aaaa）";

    @Test
    void formPagesDrawTheTagsAndTheSearchButtonFillsTheReference() throws Exception {
        // A holiday and a portal of the test's own, which the search window finds.
        GeneratedApplication application = GeneratedApplication.of(definition(), app -> {
            try {
                Files.writeString(Files.createDirectories(app.resolve("init/jholiday")).resolve("item_1.xml"),
                        "<jholiday><id>1</id><hdate>2024-01-01</hdate><name>New Year</name></jholiday>");
                Files.writeString(Files.createDirectories(app.resolve("init/jfcportal")).resolve("item_1.xml"),
                        "<jfcportal><jfcportalid>1</jfcportalid><name>Staff portal</name></jfcportal>");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        String guest = application.logOn("guest", "guest");
        HttpClient http = application.withSession(guest);

        // The pages that name the tags are the holiday's form and show pages (a new holiday is
        // refused by the licence's record limit); the update form holds the search button that
        // opens the search window and the lists (the years 2030 to 2033), named as the page's
        // scripts read them.
        Pattern tags = Pattern.compile("<tags:(display_|input_(date|time)|src_input|show_text)");
        try (Stream<Path> pages = Files.walk(application.app.resolve("webpage"))) {
            assertEquals(List.of("insertJholidayP.jsp", "showJholidayP.jsp", "updateJholidayP.jsp"), pages
                    .filter(p -> p.toString().endsWith(".jsp") && tags.matcher(GeneratedApplication.read(p)).find())
                    .map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList()));
        }
        // Every page of webpage/ that names a tag compiles, the insert page among them, which is never served.
        pagesCompile(application.app);
        String form = GeneratedApplication.get(http, application.base + "/updateJholiday.do?id=1").body();
        String owner = "jholiday_p$002fowner$005b1$005d$002f$0040id";
        String year = "2033";
        for (String control : new String[] { "id=\"btn_" + owner + "\"", "openSearchWindow(actionName, 'jholiday_p_owner', '" + owner + "'",
                "name=\"jholiday_p$002fpday\"", "name=\"jholiday_p$002fpday_year\"", "<option value=\"" + year + "\">", "name=\"jholiday_p$002fpday_day\"",
                "name=\"jholiday_p$002fptime_hour\"", "<option value=\"22\">", "name=\"jholiday_p$002fptime_minute\"",
                "id=\"btnZipcode_zip\"", "doSubmitForm(this.valueNode.form, 'action_Zipcode_zip', true);" }) {
            assertTrue(form.contains(control), control + "\n" + form);
        }

        // In Chromium: the owner chosen in the search window, the pay day and time from the lists,
        // saved; the show and update pages give the date in its subformat, the update form the
        // owner, day and time (hour and minute, as its lists give it) that were saved, in its lists.
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, guest);
        try {
            pages.open(browser, "/showJholiday.do?id=1");
            GeneratedApplicationBrowserJobTest.click(browser, "btnUpdateUpdateJholiday");
            // the zip button posts the form, which comes back with the address of the postal-code master
            browser.findElement(By.name("jholiday_p$002fzip")).sendKeys("1000001");
            GeneratedApplicationBrowserJobTest.click(browser, "btnZipcode_zip");
            assertEquals("東京都千代田区千代田", browser.findElement(By.name("jholiday_p$002faddr")).getAttribute("value"));
            String opener = browser.getWindowHandle();
            browser.findElement(By.id("btn_" + owner)).click();
            browser.switchTo().window(browser.getWindowHandles().stream().filter(w -> !w.equals(opener)).findFirst().orElseThrow());
            GeneratedApplicationBrowserJobTest.loaded(browser, null);
            GeneratedApplicationBrowserJobTest.click(browser, "btnsearchListJfcportal$2");
            browser.findElement(By.id("a_jfcportal_lp$002fitem$005b1$005d$002fname")).click();
            browser.switchTo().window(opener);
            assertEquals("Staff portal", browser.findElement(By.id("_" + owner + "_content")).getAttribute("value"));
            new Select(browser.findElement(By.name("jholiday_p$002fpday_year"))).selectByValue(year);
            new Select(browser.findElement(By.name("jholiday_p$002fpday_month"))).selectByValue("7");
            new Select(browser.findElement(By.name("jholiday_p$002fpday_day"))).selectByValue("14");
            new Select(browser.findElement(By.name("jholiday_p$002fptime_hour"))).selectByValue("16");
            new Select(browser.findElement(By.name("jholiday_p$002fptime_minute"))).selectByValue("40");
            GeneratedApplicationBrowserJobTest.click(browser, "btnSend");
            String text = GeneratedApplicationBrowserJobTest.text(browser);
            assertTrue(text.contains("2024-01-01（令和6年1月1日月曜日）"), text);
            GeneratedApplicationBrowserJobTest.click(browser, "btnUpdateUpdateJholiday");
            text = GeneratedApplicationBrowserJobTest.text(browser);
            assertTrue(text.contains("2024-01-01（令和6年1月1日月曜日）"), text);
            assertEquals("Staff portal", browser.findElement(By.id("_" + owner + "_content")).getAttribute("value"));
            assertEquals(year + "-07-14", browser.findElement(By.name("jholiday_p$002fpday")).getAttribute("value"));
            assertEquals("14", new Select(browser.findElement(By.name("jholiday_p$002fpday_day"))).getFirstSelectedOption().getText());
            assertEquals("16:40", browser.findElement(By.name("jholiday_p$002fptime")).getAttribute("value"));
            assertEquals("16:40", new Select(browser.findElement(By.name("jholiday_p$002fptime_hour"))).getFirstSelectedOption().getText() + ":"
                    + new Select(browser.findElement(By.name("jholiday_p$002fptime_minute"))).getFirstSelectedOption().getText());
            // the Thymeleaf update form's list offers the same years, the last among them
            pages.open(browser, "/updateJholidayTh.do?action_Update=1&id=1");
            assertEquals(List.of("", "2030", "2031", "2032", "2033"), new Select(browser.findElement(By.name("jholiday_p$002fpday_Y"))).getOptions()
                    .stream().map(o -> o.getAttribute("value")).collect(Collectors.toList()));
        } finally {
            browser.quit();
        }
    }

    /**
     * Every page of the application's webpage/ that names a tag compiles: Tomcat's JspC over the
     * folder as the server's Jasper compiles it (web.xml's prelude of the tag libraries, the JSTL's
     * and the runtime's TLDs found on the class path), on the application's classes and the
     * runtime's class path, into a folder that is there beforehand (JspC's loader finds no tag
     * classes in a folder that it makes itself).
     */
    static void pagesCompile(Path app) throws Exception {
        Path webpage = app.resolve("webpage");
        Path jspc = Files.createDirectories(app.resolve("jspc"));
        List<String> command = new ArrayList<>(List.of("org.apache.jasper.JspC", "-uriroot", webpage.toString(), "-d", jspc.toString(), "-compile", "-die1"));
        try (Stream<Path> pages = Files.walk(webpage)) {
            pages.filter(p -> p.toString().endsWith(".jsp") && GeneratedApplication.read(p).contains("<tags:")).map(p -> webpage.relativize(p).toString())
                    .forEach(command::add);
        }
        Process compile = GeneratedApplication.java(jspc, webpage.resolve("WEB-INF/classes") + File.pathSeparator + GeneratedApplication.CLASSPATH,
                command.toArray(new String[0]));
        assertTrue(compile.waitFor(300, TimeUnit.SECONDS));
        assertEquals(0, compile.exitValue(), () -> GeneratedApplication.read(jspc.resolve("java.log")));
    }

    /**
     * The CSS-layout definition with the holiday's items of the test and the holiday's search window
     * (searchListJfcportal, made as the compiler makes the user's), written under target/.
     */
    private static String definition() throws Exception {
        String xml = GeneratedApplication.read(Path.of("appschema-csslayout.xml"));
        Matcher search = Pattern.compile("  <action id=\"searchListJuser\" .*?</action>\n|  <presentation (filename=\"searchListJuser\\$2\" )?idref=\"searchListJuser\">.*?</presentation>\n",
                Pattern.DOTALL).matcher(xml);
        StringBuilder window = new StringBuilder();
        while (search.find()) {
            window.append(search.group().replace("Juser", "Jfcportal").replace("juser", "jfcportal").replace(">id<", ">jfcportalid<").replaceAll(".*name=\"userid\"/>\n", "")
                    .replace("name=\"name\"/>", "name=\"name\" type=\"setValueToOpener\"/>"));
        }
        xml = xml.replace("  <presentation idref=\"showJholiday\">", window + "  <presentation idref=\"showJholiday\">")
                .replaceFirst("<permission name=\"juser\" action=\"menu,select,showlist,insert,update,delete,default\"/>",
                        "$0<permission name=\"jholiday\" action=\"menu,select,showlist,insert,update,delete,default\"/><permission name=\"jfcportal\" action=\"showlist\"/>")
                .replace("<modelitem name=\"jfcportalid\"/>", "<modelitem name=\"jfcportalid\"/><modelitem name=\"name\"/>")
                .replace("<modelitem label=\"ID\" name=\"jfcportalid\"/>", "<modelitem label=\"ID\" name=\"jfcportalid\"/><modelitem label=\"Name\" name=\"name\"/>")
                .replace("<primaryKey name=\"id\" type=\"int\" useseq=\"jholiday_seq\"/>", """
                        <modelitem icopy="false" name="owner" rdbcolumnname="owner" type="storeref">
                          <relation idref="jfcportal" roleid="jfcportalid" rolecontent="name" type="search"/>
                        </modelitem>
                        <modelitem icopy="false" name="pday" rdbcolumnname="pday" type="date"><format>yyyy-MM-dd</format></modelitem>
                        <modelitem icopy="false" name="ptime" rdbcolumnname="ptime" type="time"><format>HH:mm</format></modelitem>
                        <modelitem icopy="false" name="zip" rdbcolumnname="zip" type="zipcode"><zipcodeinfo addressfield="addr" type="classic"/></modelitem>
                        <modelitem icopy="false" name="addr" rdbcolumnname="addr" type="string"/>
                        <primaryKey name="id" type="int" useseq="jholiday_seq"/>""")
                .replace("<modelitem filter=\"datefilter\" label=\"Date\" name=\"hdate\"/>", """
                        <modelitem filter="datefilter" label="Date" name="hdate"/>
                        <modelitem label="Owner" name="owner"/>
                        <modelitem filter="datefilter" label="Pay day" name="pday" selectinput="YMD:2030,2033"/>
                        <modelitem filter="datefilter" label="Pay time" name="ptime" selectinput="HM:7-22:10"/>
                        <modelitem filter="commonfilter" label="Zip" name="zip"/>
                        <modelitem filter="commonfilter" label="Address" name="addr"><optionfilter type="anorm"/></modelitem>""")
                .replaceFirst("(name=\"id\" readonly=\"true\"/>\\s+<displayitem autocomplete=\"false\" calendarButtonType=\"button\" dateformat=\"yyyy-MM-dd\" labelnowrap=\"true\" name=\"hdate\")",
                        "$1 readonly=\"true\"")
                .replace("labelnowrap=\"true\" name=\"hdate\"", "labelnowrap=\"true\" name=\"hdate\" subformat=\"" + SUBFORMAT + "\"")
                .replaceAll("(dateformat=\"yyyy-MM-dd\" labelnowrap=\"true\" name=\"hdate\"[^/]*/>)", """
                        $1
                        <displayitem action="searchListJfcportal" name="owner"/>
                        <displayitem name="pday"/>
                        <displayitem name="ptime"/>
                        <displayitem action="Zipcode" name="zip" size="10" type="zipcode"/>
                        <displayitem name="addr"/>""");
        // a second update form of the holiday, a Thymeleaf page with the pay day
        Matcher update = Pattern.compile("(?s)  <action description=\"Holiday Edit\" id=\"updateJholiday\".*?</action>\n").matcher(xml);
        update.find();
        xml = xml.substring(0, update.end()) + update.group().replace("id=\"updateJholiday\"", "id=\"updateJholidayTh\"")
                + "<presentation idref=\"updateJholidayTh\"><layout outputmethod=\"CSSLayout\" type=\"thymeleaf\"><panel name=\"header\" useDefaultComponent=\"true\"/>"
                + "<panel name=\"errormsg\" useDefaultComponent=\"true\"/><panel name=\"body\"><displaymodel idref=\"jholiday_p\"><link action=\"Send\" idref=\"jholiday\" label=\"Save\" type=\"action\"/>"
                + "<displayitem name=\"id\" readonly=\"true\"/><displayitem name=\"pday\"/></displaymodel></panel><panel name=\"footer\" useDefaultComponent=\"true\"/></layout></presentation>\n"
                + xml.substring(update.end());
        Path file = Path.of("../../target/appschema-tags.xml");
        Files.write(file, xml.getBytes(StandardCharsets.UTF_8));
        return file.toString();
    }
}
