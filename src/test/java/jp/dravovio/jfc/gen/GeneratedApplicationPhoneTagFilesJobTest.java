package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * The tags of the phone pages (WEB-INF/tags): the definition of GeneratedApplicationPanelTagFilesJobTest
 * with the holidays, the jobs and the job statuses laid out for smartphones (mobile="smartPhone", as
 * the Excel compiler writes the presentations of such a model), generated behind the licence's
 * mobile check (MobileGeneratorManager, whose licence state a key with the mobile option sets),
 * used in Chromium and from an iPhone: the buttons of the show and edit pages (display_mobileButton), the calendar
 * panel (calendarview_includecontent_mobile) and the page index of a show page's list of the
 * records that refer to its record (page_index_mobile). Runs with 008_jfc/srcgen as the working
 * directory (surefire execution generator-home).
 */
class GeneratedApplicationPhoneTagFilesJobTest {

    @Test
    void phonePagesDrawTheirTags() throws Exception {
        Field licensed = MobileGeneratorManager.class.getDeclaredField("isValidLicense");
        licensed.setAccessible(true);
        GeneratedApplication application;
        licensed.set(null, true);
        try {
            application = GeneratedApplication.of(definition(), GeneratedApplicationPanelTagFilesJobTest::initialData);
        } finally {
            licensed.set(null, false);
        }
        // Every phone page that names a tag compiles, the insert page among them, which the licence's record limit keeps from being served.
        GeneratedApplicationTagFilesJobTest.pagesCompile(application.app);
        String base = application.base;
        HttpClient guest = application.loggedOn("guest", "guest");

        // The holiday's show page in Chromium: its edit button posts its form as the page's script
        // does, into the edit page, whose save button stores the new name.
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, application.logOn("guest", "guest"));
        try {
            pages.open(browser, "/showJholiday.do?id=1");
            GeneratedApplicationBrowserJobTest.click(browser, "action_UpdateupdateJholiday.do");
            WebElement name = browser.findElement(By.name("jholiday_p$002fname"));
            assertEquals("Panel tag day", name.getAttribute("value"));
            name.clear();
            name.sendKeys("Phone day");
            GeneratedApplicationBrowserJobTest.click(browser, "action_Send");
            String saved = GeneratedApplicationBrowserJobTest.text(browser);
            assertTrue(saved.contains("Phone day") && saved.contains(GeneratedApplicationPanelTagFilesJobTest.HOLIDAY.toString()), saved);
        } finally {
            browser.quit();
        }

        // The calendar panel of the job statuses shows the test's job, and the phone's menu button its label.
        String calendar = phone(guest, base + "/showListJfcjobstatusCalendarview.do");
        assertTrue(calendar.contains("id=\"jfcModernCalendar\"") && calendar.contains("Panel tag job") && !calendar.contains("???"), calendar);
        String list = phone(guest, base + "/showListJholiday.do");
        assertTrue(list.contains("href:'mobileMenu.do', transition:'slide', transitionDir:-1\">Menu</button>"), list);

        // The job's show page lists its job statuses two a page; the page index links the second page.
        String job = phone(guest, base + "/showJfcjob.do?name=Panel+tag+job");
        String jump = "showJfcjob.do?action_UserDefined_jfcjobstatus:Jump_2";
        assertTrue(job.contains("status2") && !job.contains("status3") && job.contains("<a href=\"" + jump + "\">2</a>"), job);
        String second = phone(guest, base + "/" + jump);
        assertTrue(second.contains("status3") && !second.contains("status2"), second);
    }

    /** The panels' definition with the holidays', jobs' and job statuses' presentations for smartphones, and the holidays' edit page for guest. */
    private static String definition() throws Exception {
        String xml = Files.readString(Path.of(GeneratedApplicationPanelTagFilesJobTest.definition()))
                .replaceAll("<presentation (filename=\"[^\"]*\" )?idref=\"(\\w+J(holiday|fcjob)\\w*)\">", "<presentation $1idref=\"$2\" mobile=\"smartPhone\">")
                .replace("<permission name=\"jholiday\" action=\"select,showlist\"/>", "<permission name=\"jholiday\" action=\"select,showlist,update\"/>");
        Path file = Path.of("../../target/appschema-phone.xml");
        Files.writeString(file, xml);
        return file.toString();
    }

    /** The page of the url from an iPhone; the answer must be 200. */
    private static String phone(HttpClient http, String url) throws Exception {
        HttpResponse<String> response = GeneratedApplication.texts(http.send(HttpRequest.newBuilder(URI.create(url))
                .header("User-Agent", GeneratedApplication.IPHONE).build(), HttpResponse.BodyHandlers.ofString()));
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }
}
