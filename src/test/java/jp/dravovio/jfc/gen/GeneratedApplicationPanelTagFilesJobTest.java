package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.post;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;

/**
 * The panel tags of the JSP pages (WEB-INF/tags) in an application generated from the system
 * models' definition with a page index on the user list, a calendar view of the holidays (the
 * search panel's calendar, moved by a step), one of the job statuses (a calendar panel) and the
 * job's show and edit pages with the list of its job statuses (a model panel of the records that
 * refer to it): each page that names them compiles and answers, and their controls do what the page's
 * scripts ask. Runs with
 * 008_jfc/srcgen as the working directory (surefire execution generator-home).
 */
class GeneratedApplicationPanelTagFilesJobTest {

    /** The day of this month on which the test's holiday lies. */
    static final LocalDate HOLIDAY = LocalDate.now().withDayOfMonth(12);

    @Test
    void pageIndexAndCalendarView() throws Exception {
        GeneratedApplication application = GeneratedApplication.of(definition(), GeneratedApplicationPanelTagFilesJobTest::initialData);
        String base = application.base;
        HttpClient guest = application.loggedOn("guest", "guest");

        // The page index of the user list: its link to the second page shows the users after the first ten.
        HttpResponse<String> list = get(guest, base + "/showListJuser$2.do");
        assertEquals(200, list.statusCode(), list.body());
        String jump = "showListJuser$2.do?action_Jump_10";
        assertTrue(list.body().contains("<a href=\"" + jump + "\">2</a>") && list.body().contains("records found, 1 to 10 shown."), list.body());
        HttpResponse<String> second = get(guest, base + "/" + jump);
        assertTrue(second.body().contains("records found, 11 to ") && second.body().contains("<a href=\"showListJuser$2.do?action_Jump_0\">1</a>"),
                second.body());

        // The calendar view of the holidays shows the test's holiday on its date, linked to its show
        // page; the search panel's Next moves it on by the step chosen there (two months).
        HttpResponse<String> calendar = get(guest, base + "/showListJholidayCalendarview.do");
        assertEquals(200, calendar.statusCode(), calendar.body());
        assertTrue(calendar.body().contains("<td id=\"calendarview_" + HOLIDAY + "\" class=\"holiday\">")
                && calendar.body().contains("<a href=\"showJholiday.do?id=1\">Panel tag day</a>")
                && calendar.body().contains("onClick=\"doSubmitForm(this.valueNode.form, 'action_Search_Next', true);\""), calendar.body());
        assertTrue(get(guest, base + "/showJholiday.do?id=1").body().contains("Panel tag day"));
        String sessionId = calendar.body().replaceAll("(?s).*name=\"sessionId\" value=\"([^\"]*)\".*", "$1");
        HttpResponse<String> next = post(guest, base + "/showListJholidayCalendarview.do", "action_Search_Next=&__jfc_movestep=2&sessionId="
                + URLEncoder.encode(sessionId, StandardCharsets.UTF_8));
        assertTrue(next.body().contains("<td id=\"calendarview_" + HOLIDAY.plusMonths(2).withDayOfMonth(28) + "\">")
                && next.body().contains("<option value=\"2\" selected=\"selected\">2</option>")
                && !next.body().contains("Panel tag day</a>"), next.body());

        // The calendar panel of the job statuses shows the test's job at its time: in the 9 o'clock
        // row of its day's column, the rows the hours of the view from 8 to 20; the holiday on that
        // day marks its column and is no record.
        HttpResponse<String> jobs = get(guest, base + "/showListJfcjobstatusCalendarview.do");
        assertEquals(200, jobs.statusCode(), jobs.body());
        String cell = jobs.body().replaceAll("(?s).*<td id=\"jfcModernCalendar_" + HOLIDAY + "_9\">(.*?)</td>.*", "$1");
        assertTrue(cell.contains("<div class=\"calendaritem\"><span class=\"start\">09:00</span> - <span class=\"end\">10:00</span> Panel tag job")
                && jobs.body().contains("<div id=\"calendarConditionTabContainerReplacePoint\">"), jobs.body());
        assertTrue(jobs.body().contains("<th class=\"holiday\">" + HOLIDAY + "<div class=\"holidayname\">Panel tag day</div></th>")
                && !Pattern.compile("<div class=\"calendaritem\">[^\n]*Panel tag day").matcher(jobs.body()).find(), jobs.body());
        assertEquals("8:00 9:00 10:00 11:00 12:00 13:00 14:00 15:00 16:00 17:00 18:00 19:00",
                Pattern.compile("<th class=\"hour\">([^<]*)</th>").matcher(jobs.body()).results().map(hour -> hour.group(1)).collect(Collectors.joining(" ")),
                jobs.body());

        // The job's show page lists its job statuses two a page (a model panel of the records that
        // refer to it): the list's Next and its page index move it on to the second page, Next and
        // Prev from the page shown.
        HttpResponse<String> job = get(guest, base + "/showJfcjob.do?name=" + URLEncoder.encode("Panel tag job", StandardCharsets.UTF_8));
        assertEquals(200, job.statusCode(), job.body());
        assertTrue(job.body().contains("name=\"action_UserDefined_jfcjobstatus:Next\"") && job.body().contains("status2")
                && !job.body().contains("status3"), job.body());
        String jobSession = job.body().replaceAll("(?s).*name=\"sessionId\" value=\"([^\"]*)\".*", "$1");
        HttpResponse<String> jobNext = post(guest, base + "/showJfcjob.do", "action_UserDefined_jfcjobstatus:Next=&sessionId="
                + URLEncoder.encode(jobSession, StandardCharsets.UTF_8));
        assertEquals(200, jobNext.statusCode(), jobNext.body());
        String back = "showJfcjob.do?action_UserDefined_jfcjobstatus:Jump_0";
        assertTrue(jobNext.body().contains("status3") && !jobNext.body().contains("status2") && jobNext.body().contains("<a href=\"" + back + "\">1</a>"),
                jobNext.body());
        HttpResponse<String> third = post(guest, base + "/showJfcjob.do", "action_UserDefined_jfcjobstatus:Next=&sessionId=" + URLEncoder.encode(jobSession, StandardCharsets.UTF_8));
        assertTrue(third.body().contains("status5") && !third.body().contains("status4"), third.body());
        HttpResponse<String> prev = post(guest, base + "/showJfcjob.do", "action_UserDefined_jfcjobstatus:Prev=&sessionId=" + URLEncoder.encode(jobSession, StandardCharsets.UTF_8));
        assertTrue(prev.body().contains("status4") && !prev.body().contains("status5"), prev.body());
        assertTrue(get(guest, base + "/" + back).body().contains("status2"));

        // The job's edit page: the list's page index is a button a page, which posts the page's form.
        HttpResponse<String> edit = get(guest, base + "/updateJfcjob.do?action_Update=1&name=" + URLEncoder.encode("Panel tag job", StandardCharsets.UTF_8));
        assertEquals(200, edit.statusCode(), edit.body());
        assertTrue(edit.body().contains("'action_UserDefined_jfcjobstatus:Jump_2', true);\">2</button>") && edit.body().contains("status2"), edit.body());
        String editSession = edit.body().replaceAll("(?s).*name=\"sessionId\" value=\"([^\"]*)\".*", "$1");
        HttpResponse<String> editJump = post(guest, base + "/updateJfcjob.do", "action_UserDefined_jfcjobstatus:Jump_2=&sessionId="
                + URLEncoder.encode(editSession, StandardCharsets.UTF_8));
        assertTrue(editJump.body().contains("status3") && !editJump.body().contains("status2"), editJump.body());
    }

    /** The test's holiday, its job and the job's five job statuses, as initial data of the application's folder. */
    static void initialData(Path app) {
        write(app.resolve("init/jholiday/item_1.xml"), "<jholiday><id>1</id><hdate>" + HOLIDAY + "</hdate><name>Panel tag day</name></jholiday>");
        write(app.resolve("init/jfcjobstatus/item_1.xml"), "<jfcjobstatus><id>1</id><jobname>Panel tag job</jobname><startdatetime>" + HOLIDAY
                + "T09:00:00</startdatetime><updatedatetime>" + HOLIDAY + "T10:00:00</updatedatetime></jfcjobstatus>");
        write(app.resolve("init/jfcjob/item_1.xml"), "<jfcjob><name>Panel tag job</name></jfcjob>");
        for (int id = 2; id <= 5; id++) {
            write(app.resolve("init/jfcjobstatus/item_" + id + ".xml"), "<jfcjobstatus><id>" + id + "</id><jobname>Panel tag job</jobname><statustype>status" + id + "</statustype></jfcjobstatus>");
        }
    }

    /** The system models' definition with the panels of the test, written under the build's target/. */
    static String definition() throws Exception {
        String xml = Files.readString(Path.of("appschema-system.xml"));
        xml = xml.replace("<permission name=\"juser\" action=\"menu,select,showlist,insert,update,delete,default\"/>",
                "<permission name=\"juser\" action=\"menu,select,showlist,insert,update,delete,default\"/><permission name=\"jholiday\" action=\"select,showlist\"/>"
                + "<permission name=\"jfcjobstatus\" action=\"select,showlist\"/><permission name=\"jfcjob\" action=\"select,update\"/>");
        // The job's show and edit pages list the job statuses that refer to it by their job name, two a page.
        xml = xml.replace("<primaryKey autoid=\"true\" name=\"id\" type=\"int\" useseq=\"jfcjobstatus_seq\"/>",
                "<primaryKey autoid=\"true\" name=\"id\" type=\"int\" useseq=\"jfcjobstatus_seq\"/><foreignKey idref=\"jfcjob\" name=\"jobname\" refname=\"name\" type=\"string\"/>");
        xml = xml.replace("<model cacheMethod=\"ThreadLocal\" description=\"Job status of a user\"",
                "<model description=\"Job status\" id=\"jfcjobstatus_ulp\" idref=\"jfcjobstatus_l\" type=\"presentation\" updatelist=\"true\">"
                + "<modelitem label=\"ID\" name=\"id\"/><modelitem label=\"Job name\" name=\"jobname\"/><modelitem label=\"Status\" name=\"statustype\"/></model><model cacheMethod=\"ThreadLocal\" description=\"Job status of a user\"");
        xml = xml.replace("<presentation idref=\"showListJfcjobstatus\">",
                "<action description=\"Job status Update list\" id=\"updateListJfcjobstatus\" idref=\"jfcjobstatus\" rest=\"false\" type=\"showList\" updatelist=\"true\">"
                + "<datalist><dataitem idref=\"jfcjobstatus_ulp\" type=\"list\"/></datalist><conditionlist idref=\"jfcjobstatus_c\" parameter=\"jfcjobstatus_cp\"><condition cond=\"EQ\" name=\"jobname\"/></conditionlist>"
                + "<sort><sortkey>id</sortkey></sort><page size=\"2\"/><permission action=\"showlist\" name=\"jfcjobstatus\"/></action>"
                + "<presentation idref=\"updateListJfcjobstatus\"><layout outputmethod=\"HTMLTable\" type=\"tiles:classic2\"><panel name=\"body\">"
                + "<displaymodel idref=\"jfcjobstatus_ulp\"><displayitem name=\"id\"/><displayitem name=\"statustype\"/></displaymodel></panel></layout></presentation>"
                + page("show", "Details", "<forward><mapping type=\"no_data\">noData</mapping></forward><permission action=\"select\" name=\"jfcjob\"/>") + page("update", "Edit",
                        "<forward><mapping type=\"normal\">mainMenu</mapping><mapping type=\"cancel\">mainMenu</mapping><mapping action=\"Search\" type=\"lock_error\">mainMenu</mapping>"
                        + "</forward><permission action=\"update\" name=\"jfcjob\"/><lock><lockkey>name</lockkey></lock>")
                + "<presentation idref=\"showListJfcjobstatus\">");
        xml = xml.replace("<link action=\"Show\" forward=\"showJuser\" permactions=\"select\" permname=\"juser\" type=\"click\"/>",
                "<link action=\"Show\" forward=\"showJuser\" permactions=\"select\" permname=\"juser\" type=\"click\"/><displaypageindex/>");
        xml = xml.replace("<presentation idref=\"showJholiday\">",
                "<action description=\"Holiday Calendar\" id=\"showListJholidayCalendarview\" idref=\"jholiday\" rest=\"false\" type=\"showList\" view=\"calendar\">"
                + "<forward><mapping pattern=\"Show\" type=\"cmd\">showJholiday</mapping></forward>"
                + "<datalist><dataitem idref=\"jholiday_lp\" type=\"list\"/></datalist><conditionlist idref=\"jholiday_c\" parameter=\"jholiday_cp\"/>"
                + "<view type=\"calendar\"><item name=\"calendarid\">id</item><item name=\"date\">hdate</item><item name=\"title\">name</item></view>"
                + "<permission action=\"showlist\" name=\"jholiday\"/></action>"
                + "<presentation idref=\"showListJholidayCalendarview\"><layout outputmethod=\"HTMLTable\" type=\"tiles:classic2\">"
                + "<panel name=\"header\" useDefaultComponent=\"true\"/><panel name=\"errormsg\" useDefaultComponent=\"true\"/>"
                + "<panel name=\"body\"><displaycondition calendarMoveType=\"step\" idref=\"jholiday_cp\" type=\"calendar\" xslt=\"conditionCalendarJholidayCp.xsl\"/>"
                + "<displaycalendar/></panel>"
                + "<panel name=\"footer\" useDefaultComponent=\"true\"/></layout></presentation>"
                + "<presentation idref=\"showJholiday\">");
        xml = xml.replace("<presentation idref=\"showListJfcjobstatus\">",
                "<action description=\"Job calendar\" id=\"showListJfcjobstatusCalendarview\" idref=\"jfcjobstatus\" rest=\"false\" type=\"showList\" view=\"calendar\">"
                + "<datalist><dataitem idref=\"jfcjobstatus_lp\" type=\"list\"/></datalist><conditionlist idref=\"jfcjobstatus_c\" parameter=\"jfcjobstatus_cp\"/>"
                + "<view type=\"calendar\"><item name=\"calendarid\">id</item><item name=\"title\">jobname</item>"
                + "<item name=\"starttime\">startdatetime</item><item name=\"endtime\">updatedatetime</item></view>"
                + "<permission action=\"showlist\" name=\"jfcjobstatus\"/></action>"
                + "<presentation idref=\"showListJfcjobstatusCalendarview\"><layout outputmethod=\"HTMLTable\" type=\"tiles:classic2\">"
                + "<panel name=\"header\" useDefaultComponent=\"true\"/><panel name=\"errormsg\" useDefaultComponent=\"true\"/>"
                + "<panel name=\"body\"><displaycondition idref=\"jfcjobstatus_cp\" type=\"modernCalendar\" xslt=\"conditionCalendarJfcjobstatusCp.xsl\"/>"
                + "<displaycalendar type=\"modern\" minHours=\"8\" maxHours=\"20\"/></panel>"
                + "<panel name=\"footer\" useDefaultComponent=\"true\"/></layout></presentation>"
                + "<presentation idref=\"showListJfcjobstatus\">");
        Path file = Path.of("../../target/appschema-panels.xml");
        Files.writeString(file, xml);
        return file.toString();
    }

    /**
     * The job's page of the action type (show, update) with the list of its job statuses, the
     * list's moves handled by the page's user-defined action.
     */
    private static String page(String type, String description, String settings) {
        String id = type + "Jfcjob";
        return "<action description=\"Job " + description + "\" id=\"" + id + "\" idref=\"jfcjob\" rest=\"false\" type=\"" + type + "\">" + settings
                + "<datalist><dataitem idref=\"jfcjob_p\"/><dataitem actionheader=\"UserDefined_jfcjobstatus:\" actionid=\"updateListJfcjobstatus\" idref=\"jfcjobstatus_ulp\" type=\"updateList\">"
                + "<relatedkey>jobname</relatedkey></dataitem></datalist><command><op action=\"UserDefined\">CMD_UserDefined</op></command>"
                + "<extension><usermethod actionheader=\"UserDefined\" name=\"dataitem\"><usermethod_dataitem/></usermethod></extension></action>"
                + "<presentation idref=\"" + id + "\"><layout outputmethod=\"HTMLTable\" type=\"tiles:classic2\">"
                + "<panel name=\"header\" useDefaultComponent=\"true\"/><panel name=\"errormsg\" useDefaultComponent=\"true\"/><panel name=\"body\">"
                + "<displaymodel idref=\"jfcjob_p\"><displayitem name=\"name\" readonly=\"true\"/></displaymodel><displaymodelgroup idref=\"jfcjobstatus_ulp\">"
                + "<displaymodel actionheader=\"UserDefined_jfcjobstatus:\" foreignKeyIdref=\"jfcjob\" idref=\"jfcjobstatus_ulp\" outputfilename=\"updateListJfcjobstatusLpIn"
                + StringUtils.capitalize(id) + "\" type=\"showList\"><displayitem name=\"id\"/><displayitem name=\"statustype\"/>"
                + "<displaypageindex resultbeanname=\"jfc_result_fkey_jfcjobstatus\" type=\"fkey\"/></displaymodel></displaymodelgroup></panel>"
                + "<panel name=\"footer\" useDefaultComponent=\"true\"/></layout></presentation>";
    }

    private static void write(Path file, String content) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, content, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
