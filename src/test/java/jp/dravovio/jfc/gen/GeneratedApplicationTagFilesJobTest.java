package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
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
 * an owner (a reference to a user chosen in the sub-window search searchListJuser, whose list hands
 * the user's name to the opener), a zip code with its address, a pay day and a pay time chosen from
 * lists (selectinput) and a date shown in its subformat (the era and the day of the week).
 */
class GeneratedApplicationTagFilesJobTest {

    private static final String SUBFORMAT = "（ggge年M月d日aaaa）";

    @Test
    void formPagesDrawTheTagsAndTheSearchButtonFillsTheReference() throws Exception {
        GeneratedApplication application = GeneratedApplication.of(definition());
        String guest = application.logOn("guest", "guest");
        HttpClient http = application.withSession(guest);

        // The pages that name the tags are the holiday's form and show pages; the form holds the
        // search button that opens the search window, the zip code's button and the lists.
        try (Stream<Path> pages = Files.walk(application.app.resolve("webpage"))) {
            assertEquals(List.of("insertJholidayP.jsp", "showJholidayP.jsp", "updateJholidayP.jsp"), pages
                    .filter(p -> p.toString().endsWith(".jsp") && Pattern.compile("<tags:(?!input_text)").matcher(GeneratedApplication.read(p)).find())
                    .map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList()));
        }
        String form = GeneratedApplication.get(http, application.base + "/insertJholiday.do").body();
        for (String control : new String[] { "id=\"btn_jholiday_p$002fowner\"", "openSearchWindow(actionName, 'jholiday_p_owner', 'jholiday_p$002fowner'",
                "name=\"btnZipcode_zip\"", "'action_Zipcode_zip'", "name=\"jholiday_p$002fpday\"", "name=\"jholiday_p$002fpday_year\"",
                "<option value=\"2030\">", "name=\"jholiday_p$002fpday_day\"", "name=\"jholiday_p$002fptime_hour\"", "<option value=\"18\">",
                "name=\"jholiday_p$002fptime_second\"" }) {
            assertTrue(form.contains(control), control + "\n" + form);
        }

        // In Chromium: the owner chosen in the search window, the pay day and time from the lists,
        // saved; the show and update pages give the date in its subformat.
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, guest);
        try {
            pages.open(browser, "/insertJholiday.do");
            browser.findElement(By.name("jholiday_p$002fhdate")).sendKeys("2024-03-05");
            String opener = browser.getWindowHandle();
            browser.findElement(By.id("btn_jholiday_p$002fowner")).click();
            browser.switchTo().window(browser.getWindowHandles().stream().filter(w -> !w.equals(opener)).findFirst().orElseThrow());
            GeneratedApplicationBrowserJobTest.loaded(browser, null);
            GeneratedApplicationBrowserJobTest.click(browser, "btnSearchCondition");
        } finally {
            browser.quit();
        }
    }

    /** The CSS-layout definition with the holiday's items of the test, written under target/. */
    private static String definition() throws Exception {
        String xml = GeneratedApplication.read(Path.of("appschema-csslayout.xml"))
                .replace("<primaryKey name=\"id\" type=\"int\" useseq=\"jholiday_seq\"/>", """
                        <modelitem icopy="false" name="owner" rdbcolumnname="owner" type="storeref">
                          <relation idref="juser" roleid="id" rolecontent="name" type="search"/>
                        </modelitem>
                        <modelitem icopy="false" name="zip" rdbcolumnname="zip" type="string">
                          <zipcodeinfo addressfield="address" type="classic"/>
                        </modelitem>
                        <modelitem icopy="false" name="address" rdbcolumnname="address" type="string"/>
                        <modelitem icopy="false" name="pday" rdbcolumnname="pday" type="date"><format>yyyy-MM-dd</format></modelitem>
                        <modelitem icopy="false" name="ptime" rdbcolumnname="ptime" type="time"><format>HH:mm:ss</format></modelitem>
                        <primaryKey name="id" type="int" useseq="jholiday_seq"/>""")
                .replace("<modelitem filter=\"datefilter\" label=\"Date\" name=\"hdate\"/>", """
                        <modelitem filter="datefilter" label="Date" name="hdate"/>
                        <modelitem label="Owner" name="owner"/>
                        <modelitem filter="commonfilter" label="Zip code" name="zip"/>
                        <modelitem filter="commonfilter" label="Address" name="address"/>
                        <modelitem filter="datefilter" label="Pay day" name="pday" selectinput="YMD:2020-2030"/>
                        <modelitem filter="datefilter" label="Pay time" name="ptime" selectinput="HMS:8-18"/>""")
                .replaceFirst("(name=\"id\" readonly=\"true\"/>\\s+<displayitem autocomplete=\"false\" calendarButtonType=\"button\" dateformat=\"yyyy-MM-dd\" labelnowrap=\"true\" name=\"hdate\")",
                        "$1 readonly=\"true\"")
                .replace("labelnowrap=\"true\" name=\"hdate\"", "labelnowrap=\"true\" name=\"hdate\" subformat=\"" + SUBFORMAT + "\"")
                .replaceAll("(dateformat=\"yyyy-MM-dd\" labelnowrap=\"true\" name=\"hdate\"[^/]*/>)", """
                        $1
                        <displayitem action="searchListJuser" name="owner"/>
                        <displayitem name="zip" type="zipcode"/>
                        <displayitem name="address"/>
                        <displayitem name="pday"/>
                        <displayitem name="ptime"/>""")
                .replaceFirst("(outputfilename=\"searchListJuserBody\\$2\"(?s:.*?)<displayitem autocomplete=\"false\" name=\"name\")", "$1 type=\"setValueToOpener\"");
        Path file = Path.of("../../target/appschema-tags.xml");
        Files.write(file, xml.getBytes(StandardCharsets.UTF_8));
        return file.toString();
    }
}
