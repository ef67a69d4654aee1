package jp.dravovio.jfc.gen;

import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.post;
import static jp.dravovio.jfc.gen.GeneratedApplication.read;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.TransportConnector;
import org.apache.activemq.command.ActiveMQTopic;
import org.junit.jupiter.api.Test;

/**
 * A definition with a message queue (the system models with the environment's {@code <messageQueue>}
 * in the compiler's form): the generated application starts against the test's broker on 127.0.0.1
 * and its message jobs go through it.
 */
class GeneratedApplicationMessageQueueJobTest {

    private static final Pattern FIELD = Pattern.compile("<input[^>]*?name=\"([^\"]*)\"[^>]*?value=\"([^\"]*)\"|<textarea[^>]*?name=\"([^\"]*)\"[^>]*>([^<]*)</textarea>");

    /**
     * ActiveMQ's broker, with the V2 job manager on Quartz's JDBC job store (PostgreSQL): the
     * schedule of SendJobExecutionMessage turned on sends its job (CopyFile) on the job topic, which
     * the broker counts, and the application's listener runs it: the file is copied and its job
     * status, of the queue, ends End.
     */
    @Test
    void sendJobExecutionMessageRunsItsJobThroughActiveMQ() throws Exception {
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        TransportConnector connector = broker.addConnector("tcp://127.0.0.1:0");
        broker.start();
        try {
            Path definition = definition("activemq", "<messageQueue type=\"ActiveMQ\" host=\"" + connector.getPublishableConnectString()
                    + "\" username=\"jfc\" password=\"jfc\" enableJob=\"true\" primary=\"true\"><param><key>send_dest</key><value>broker</value></param></messageQueue>");
            GeneratedApplication app = GeneratedApplication.onPostgresql(definition.toString(), SpringApplicationContextGenerator.JFCQuartzJobManagerClass.V2RAM);
            HttpClient admin = app.loggedOn("admin", "wagby");
            schedule(app, admin, 26, true, "__jfcjob_jobname=CopyFile\nsrc=jobs/copy/in\ndest=jobs/copy/out\nwildcard=*.txt\n__jfcjob_ignoreSaveJfcjobstatus=false");
            try {
                waitFor(() -> Files.exists(app.app.resolve("jobs/copy/out/a.txt")), app);
                waitFor(() -> queueJobsEnded(app, "CopyFile") > 0, app);
            } finally {
                schedule(app, admin, 26, false, null);
            }
            assertTrue(broker.getDestination(new ActiveMQTopic("wagbyJobTopic")).getDestinationStatistics().getEnqueues().getCount() > 0);
        } finally {
            broker.stop();
        }
    }

    /** The job's statuses of the queue (exectype Queue) that ended, in the application's database. */
    private static int queueJobsEnded(GeneratedApplication app, String job) throws Exception {
        try (Connection con = DriverManager.getConnection(app.url, "jfc", "jfc");
                PreparedStatement statuses = con.prepareStatement("SELECT COUNT(*) FROM jfcjobstatus WHERE jobname = ? AND exectype = ? AND statustype = ?")) {
            statuses.setString(1, job);
            statuses.setString(2, "Queue");
            statuses.setString(3, "End");
            try (ResultSet rs = statuses.executeQuery()) {
                return rs.next() ? rs.getInt(1) : 0;
            }
        }
    }

    /** appschema-system.xml with the given queue in its environment, under ../../target. */
    private static Path definition(String name, String queue) throws Exception {
        Path definition = Path.of("../../target/appschema-" + name + ".xml");
        Files.writeString(definition, Files.readString(Path.of("appschema-system.xml")).replace("<redisdatabase/>", "<redisdatabase/>\n    " + queue));
        return definition;
    }

    /** The record on the job schedule screen, on every other second or off, its job parameters replaced where given (the job's user admin). */
    private static void schedule(GeneratedApplication app, HttpClient admin, int id, boolean enable, String jobparam) throws Exception {
        String page = get(admin, app.base + "/updateJfcjobschedule.do?action_Update=1&id=" + id).body();
        Map<String, String> form = new LinkedHashMap<>();
        for (Matcher m = FIELD.matcher(page); m.find();) {
            form.put(m.group(1) != null ? m.group(1) : m.group(3), (m.group(1) != null ? m.group(2) : m.group(4))
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#10;", "\n").replace("&amp;", "&"));
        }
        form.put("jfcjobschedule_p$002fenable$005b1$005d$002f$0040content", enable ? "1" : "0");
        form.put("jfcjobschedule_p$002fsecond", "0/2");
        if (jobparam != null) {
            form.put("jfcjobschedule_p$002fjobparam", jobparam);
            form.put("jfcjobschedule_p$002fjusername", "admin");
        }
        form.put("action_Send", "");
        String answer = post(admin, app.base + "/updateJfcjobschedule.do", form.entrySet().stream()
                .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"))).body();
        assertTrue(answer.contains(" record has been updated.</p>"), answer);
    }

    private static void waitFor(Callable<Boolean> condition, GeneratedApplication app) throws Exception {
        for (int i = 0; i < 60 && !condition.call(); i++) {
            Thread.sleep(500);
        }
        assertTrue(condition.call(), () -> read(app.app.resolve("java.log")));
    }
}
