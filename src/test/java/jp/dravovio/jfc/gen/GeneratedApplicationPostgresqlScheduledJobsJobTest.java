/*
 * Turns a job schedule on through the generated edit screen and checks that Quartz, keeping its
 * data in PostgreSQL, fires the copy job. schedule reads the edit page, rebuilds its form, sets
 * the enable flag and seconds field, and posts it. The test polls through waitFor for the copied
 * file and an End status, then counts the copy job's triggers in the qrtz tables. The finally
 * block switches the schedule off for the tests that share the application.
 */
package jp.dravovio.jfc.gen;

import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.post;
import static jp.dravovio.jfc.gen.GeneratedApplication.read;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The framework's jobs on Quartz's JDBC job store, in the application generated from
 * appschema-system.xml with a PostgreSQL database (GeneratedApplication.onPostgresql, whose
 * definition's database holds the job store as the Excel compiler adds it): a schedule record
 * turned on through the job schedule screen runs and keeps its trigger in the QRTZ_ tables.
 */
class GeneratedApplicationPostgresqlScheduledJobsJobTest {

    /**
     * Captures only inputs whose name attribute comes before their value attribute; [^>] keeps
     * each match inside one tag.
     */
    private static final Pattern INPUT = Pattern.compile("<input[^>]*?name=\"([^\"]*)\"[^>]*?value=\"([^\"]*)\"");
    /**
     * Captures a textarea's name and its text, read up to the next '<'.
     */
    private static final Pattern TEXTAREA = Pattern.compile("<textarea[^>]*?name=\"([^\"]*)\"[^>]*>([^<]*)</textarea>");

    @Test
    void aScheduleTurnedOnRunsFromTheJdbcJobStore() throws Exception {
        GeneratedApplication app = GeneratedApplication.onPostgresql("appschema-system.xml");
        HttpClient admin = app.loggedOn("admin", "wagby");
        String answer = schedule(app, admin, true);
        try {
            assertTrue(answer.contains(" record has been updated.</p>"), answer);
            // A.txt appearing in jobs/copy/out shows a run happened; the status list filtered by
            // the CopyFile job name must then show End.
            waitFor(() -> Files.exists(app.app.resolve("jobs/copy/out/a.txt")), app);
            waitFor(() -> get(admin, app.base + "/showListJfcjobstatus$2.do?jfcjobstatus_cp/jobname=CopyFile").body().contains("End"), app);
            try (Connection con = DriverManager.getConnection(app.url, "jfc", "jfc");
                    PreparedStatement triggers = con.prepareStatement("SELECT COUNT(*) FROM qrtz_triggers t JOIN qrtz_job_details j"
                            + " ON t.sched_name = j.sched_name AND t.job_name = j.job_name AND t.job_group = j.job_group WHERE j.job_class_name LIKE ?")) {
                // The LIKE pattern matches any job class name ending in CopyFileJob, whatever its
                // package.
                triggers.setString(1, "%CopyFileJob");
                try (ResultSet rs = triggers.executeQuery()) {
                    assertTrue(rs.next() && rs.getInt(1) > 0);
                }
            }
        } finally {
            // Runs even when an assertion fails, so the schedule is not left firing every other
            // second.
            schedule(app, admin, false);
        }
    }

    /** Record 1 (CopyFile) on the job schedule screen, on every other second or off, posted with the screen's update command: the answer. */
    private static String schedule(GeneratedApplication app, HttpClient admin, boolean enable) throws Exception {
        String page = get(admin, app.base + "/updateJfcjobschedule.do?action_Update=1&id=1").body();
        Map<String, String> form = new LinkedHashMap<>();
        for (Pattern field : new Pattern[] { INPUT, TEXTAREA }) {
            for (Matcher m = field.matcher(page); m.find();) {
                // Entities are undone so the post's URL encoding sends the raw values; &amp; goes
                // last so that &amp;lt; becomes &lt; and not <.
                form.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#10;", "\n").replace("&amp;", "&"));
            }
        }
        // The keys are the form's encoded field paths: content 1 of enable[1] turns the schedule
        // on and 0 off, and the cron seconds 0/2 fire it from second 0 every two seconds.
        form.put("jfcjobschedule_p$002fenable$005b1$005d$002f$0040content", enable ? "1" : "0");
        form.put("jfcjobschedule_p$002fsecond", "0/2");
        form.put("action_Send", "");
        return post(admin, app.base + "/updateJfcjobschedule.do", form.entrySet().stream()
                .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"))).body();
    }

    /**
     * Polls up to 60 times at 500 ms, about 30 seconds, stopping once the condition holds. A last
     * call decides the assertion, and java.log is read for the message only on failure.
     */
    private static void waitFor(Callable<Boolean> condition, GeneratedApplication app) throws Exception {
        for (int i = 0; i < 60 && !condition.call(); i++) {
            Thread.sleep(500);
        }
        assertTrue(condition.call(), () -> read(app.app.resolve("java.log")));
    }
}
