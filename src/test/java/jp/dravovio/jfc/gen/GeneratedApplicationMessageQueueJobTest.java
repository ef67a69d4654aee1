package jp.dravovio.jfc.gen;

import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.post;
import static jp.dravovio.jfc.gen.GeneratedApplication.read;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.TransportConnector;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;

import com.rabbitmq.client.Channel;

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

    /**
     * ActiveMQ's broker: the holidays' download, which the Excel compiler makes a message job on
     * the queue of its routing key (ActiveMQ:jholidayDownload), asked for over HTTP, passes
     * through the broker, and the application's listener writes the file of the records.
     */
    @Test
    void aDownloadMadeAMessageJobRunsThroughActiveMQ() throws Exception {
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        TransportConnector connector = broker.addConnector("tcp://127.0.0.1:0");
        broker.start();
        try {
            download("ActiveMQ", new String[][] { { "enableJob_activemq", "true" }, { "activemq_send_dest", "broker" },
                    { "activemq_brokerurl", connector.getPublishableConnectString() }, { "activemq_user", "jfc" }, { "activemq_password", "jfc" } });
            assertTrue(broker.getDestination(new ActiveMQQueue("jholidayDownload")).getDestinationStatistics().getDequeues().getCount() > 0);
        } finally {
            broker.stop();
        }
    }

    /**
     * RabbitMQ's broker, the machine's rabbitmq-server started by the test on 127.0.0.1: the
     * application declares the queues that the definition's createQueues names beside its job
     * queue, and the same download made a message job (RabbitMQ:jholidayDownload) runs through it.
     */
    @Test
    void aDownloadMadeAMessageJobRunsThroughRabbitMQ() throws Exception {
        int port, dist;
        try (ServerSocket socket = new ServerSocket(0); ServerSocket other = new ServerSocket(0)) {
            port = socket.getLocalPort();
            dist = other.getLocalPort();
        }
        Path home = Files.createTempDirectory(Files.createDirectories(Path.of("../../target")), "rabbitmq").toAbsolutePath();
        ProcessBuilder server = new ProcessBuilder("/usr/lib/rabbitmq/bin/rabbitmq-server").directory(home.toFile())
                .redirectErrorStream(true).redirectOutput(home.resolve("out").toFile());
        server.environment().putAll(Map.of("HOME", home.toString(), "RABBITMQ_NODENAME", "jfc" + port + "@localhost",
                "RABBITMQ_NODE_IP_ADDRESS", "127.0.0.1", "RABBITMQ_NODE_PORT", String.valueOf(port), "RABBITMQ_DIST_PORT", String.valueOf(dist),
                "RABBITMQ_MNESIA_BASE", home + "/mnesia", "RABBITMQ_LOG_BASE", home + "/log", "RABBITMQ_ENABLED_PLUGINS_FILE", home + "/enabled_plugins",
                "RABBITMQ_CONFIG_FILE", home + "/rabbitmq"));
        Process rabbitmq = server.start();
        CachingConnectionFactory connections = new CachingConnectionFactory("127.0.0.1", port);
        try {
            for (int i = 0; i < 120 && !read(home.resolve("out")).contains("completed with"); i++) {
                Thread.sleep(500);
            }
            download("RabbitMQ", new String[][] { { "enableJob", "true" }, { "host", "127.0.0.1" }, { "port", String.valueOf(port) },
                    { "username", "guest" }, { "password", "guest" }, { "createQueues", "orders,invoices" } });
            try (Channel channel = connections.createConnection().createChannel(false)) {
                for (String queue : new String[] { "orders", "invoices", "jholidayDownload" }) {
                    channel.queueDeclarePassive(queue);
                }
            }
        } finally {
            connections.destroy();
            rabbitmq.descendants().forEach(ProcessHandle::destroy);
            rabbitmq.destroy();
        }
    }

    /**
     * Cache replication: a definition whose cache names ActiveMQ ({@code <replication><activemq .../>})
     * and keeps the holidays in the cache of the cache manager (not of the thread), two instances of
     * its application on the same database (PostgreSQL) and the test's broker: a holiday read on
     * the one, and so kept in its cache, then updated on the other, is read updated on the first.
     */
    @Test
    void aRecordUpdatedOnOneInstanceIsReadUpdatedOnTheOtherThroughActiveMQ() throws Exception {
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        TransportConnector connector = broker.addConnector("tcp://127.0.0.1:0");
        broker.start();
        try {
            Path definition = definition("cache", "").resolveSibling("appschema-cache.xml");
            Files.writeString(definition, Files.readString(definition).replace("<cacheinfo type=\"slim\"/>", "<cacheinfo type=\"slim\"><replication><activemq providerURL=\""
                    + connector.getPublishableConnectString() + "\" userName=\"jfc\" password=\"jfc\"/></replication></cacheinfo>")
                    .replace("<model cacheMethod=\"ThreadLocal\" description=\"Holiday\"", "<model description=\"Holiday\"")
                    .replace("<permission name=\"jfcjobschedule\" action=\"select,update\"/>", "<permission name=\"jfcjobschedule\" action=\"select,update\"/><permission name=\"jholiday\" action=\"select,update\"/>"));
            GeneratedApplication one = GeneratedApplication.onPostgresql(definition.toString());
            try (Connection con = DriverManager.getConnection(one.url, "jfc", "jfc")) {
                con.createStatement().executeUpdate("INSERT INTO \"jholiday\" (\"id\", \"hdate\", \"name\") VALUES (1, DATE '2026-01-11', 'Day 1')");
            }
            GeneratedApplication other = one.instance();
            HttpClient first = one.loggedOn("admin", "wagby");
            assertTrue(get(first, one.base + "/showJholiday.do?id=1").body().contains("Day 1"));
            update(other, other.loggedOn("admin", "wagby"), "jholiday", 1, Map.of("jholiday_p$002fname", "Day 1 updated"));
            waitFor(() -> get(first, one.base + "/showJholiday.do?id=1").body().contains("Day 1 updated"), one);
            assertTrue(broker.getDestination(new ActiveMQTopic("ehcache")).getDestinationStatistics().getEnqueues().getCount() > 0);
        } finally {
            broker.stop();
        }
    }

    /**
     * The holidays of the Excel compiler (with the rows of the copy, download and upload job test)
     * whose download is a message job on the given broker's queue jholidayDownload, the project's
     * queue settings (project/environment/messageQueue/@...) in a sheet of the project's rows:
     * the download asked for as the list page's button asks, its job ends End and writes the CSV
     * of the test's records, which the user downloads from the application.
     */
    private static void download(String type, String[][] queue) throws Exception {
        Path definition = GeneratedApplicationExcelJobTest.compileWorkbooks(false, folder -> {
            GeneratedApplicationCopyDownloadUploadJobTest.holidayRows(folder);
            Path workbook = folder.resolve("env/xls-common/common-jholiday.xls");
            try (InputStream in = Files.newInputStream(workbook); Workbook wb = new HSSFWorkbook(in)) {
                Sheet sheet = wb.getSheet("jholiday");
                for (String[] r : new String[][] { { "model/download/job", "true" }, { "action/download/messagejob/@enable", "true" },
                        { "action/download/messagejob/@routingKey", type + ":jholidayDownload" }, { "model/uploadupdate/job", "true" },
                        { "action/uploadUpdate/messagejob/@enable", "true" }, { "action/uploadUpdate/messagejob/@routingKey", type + ":jholidayUploadUpdate" },
                        { "model/reportlist/job", "true" }, { "action/@reportListPage", "true" }, { "action/reportList/messagejob/@enable", "true" }, { "action/reportList/messagejob/@routingKey", type + ":jholidayReportList" } }) {
                    Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                    row.createCell(0).setCellValue(r[0]);
                    row.createCell(2).setCellValue(r[1]);
                }
                // The report list, which the principal "all" gets (its fourth acl row) besides the rows of holidayRows.
                Row acl = sheet.createRow(sheet.getLastRowNum() + 1);
                acl.createCell(0).setCellValue("acl/permission/@action");
                acl.createCell(1).setCellValue("4");
                acl.createCell(2).setCellValue("reportlist");
                acl.createCell(7).setCellValue("acl");
                Sheet project = wb.createSheet("messagequeue");
                project.createRow(0).createCell(5).setCellValue("repository");
                for (String[] r : queue) {
                    Row row = project.createRow(project.getLastRowNum() + 1);
                    row.createCell(0).setCellValue("project/environment/messageQueue/@" + r[0]);
                    row.createCell(2).setCellValue(r[1]);
                }
                try (OutputStream out = Files.newOutputStream(workbook)) {
                    wb.write(out);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The job statuses' list, which the principal "all" gets besides its defaults.
            workbook = folder.resolve("env/xls-common/common-jfcjobstatus.xls");
            try (InputStream in = Files.newInputStream(workbook); Workbook wb = new HSSFWorkbook(in)) {
                Sheet sheet = wb.getSheet("jfcjobstatus");
                Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                row.createCell(0).setCellValue("acl/permission/@action");
                row.createCell(1).setCellValue("1");
                row.createCell(2).setCellValue("showlist");
                row.createCell(7).setCellValue("acl");
                try (OutputStream out = Files.newOutputStream(workbook)) {
                    wb.write(out);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        GeneratedApplication app = GeneratedApplication.of(definition.toString(), GeneratedApplicationCopyDownloadUploadJobTest::initialData);
        String session = app.logOn("admin", "wagby");
        HttpClient admin = app.withSession(session);
        String page = get(admin, app.base + "/downloadJholiday.do").body();
        page = post(admin, app.base + "/downloadJholiday.do", "action_Download=&sessionId="
                + page.replaceAll("(?s).*name=\"sessionId\" value=\"([^\"]*)\".*", "$1")).body();
        assertTrue(page.contains("The download has been started as a job."), page);
        waitFor(() -> get(admin, app.base + "/showListJfcjobstatus$2.do?jfcjobstatus_cp/jobname=DownloadJholidayJob").body().contains("End"), app);
        Path folder = app.app.resolve("messagejob/DownloadJholiday");
        String csv;
        try (Stream<Path> files = Files.list(folder)) {
            csv = read(files.findFirst().orElseThrow());
        }
        assertTrue(csv.contains("Day 1") && csv.contains("Day 2") && csv.contains("Day 3"), csv);
        // The upload update made a message job: two of the rows, their names changed, posted by the upload page's form.
        String[] lines = csv.split("\r?\n");
        String boundary = "----upload" + System.nanoTime(), multipart = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"sessionId\"\r\n\r\n"
                + get(admin, app.base + "/uploadUpdateJholiday.do").body().replaceAll("(?s).*name=\"sessionId\" value=\"([^\"]*)\".*", "$1") + "\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"action_Upload\"\r\n\r\nUpload\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; "
                + "filename=\"holidays.csv\"\r\nContent-Type: text/csv\r\n\r\n" + lines[0] + "\r\n" + lines[1].replace("Day 1", "Upload day 1") + "\r\n"
                + lines[2].replace("Day 2", "Upload day 2") + "\r\n\r\n--" + boundary + "--\r\n";
        page = admin.send(HttpRequest.newBuilder(URI.create(app.base + "/rest/jholiday/uploadUpdate")).header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofString(multipart)).build(), HttpResponse.BodyHandlers.ofString()).body();
        waitFor(() -> get(admin, app.base + "/showListJfcjobstatus$2.do?jfcjobstatus_cp/jobname=UploadUpdateJholidayJob").body().contains("End"), app);
        // The download and upload pages list the user's jobs, whose files download from there: the CSV of the records, the upload's result.
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(app, session);
        try {
            pages.open(browser, "/downloadJholiday.do");
            String file = new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.findElement(By.cssSelector("#listgridDownload a"))).getAttribute("href");
            assertTrue(GeneratedApplicationBrowserJobTest.text(browser).contains("End") && get(admin, file).body().equals(csv), file);
            pages.open(browser, "/uploadUpdateJholiday.do");
            file = new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.findElement(By.cssSelector("#listgridUploadUpdate a"))).getAttribute("href");
            String result = get(admin, file).body();
            assertTrue(result.matches("(?s).*\n\"Success\",\"Update\",[^\n]*\"Upload day 2\".*"), result);
            // The report list page made a message job (no job of it yet): its job list.
            pages.open(browser, "/reportListJholiday.do");
            new WebDriverWait(browser, Duration.ofSeconds(30)).until(b -> b.findElement(By.cssSelector("#listgridReportList th")));
        } finally {
            browser.quit();
        }
    }

    /** The job's statuses of the queue (exectype Queue) that ended, in the application's database (PostgreSQL). */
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
        Map<String, String> values = new HashMap<>(Map.of("jfcjobschedule_p$002fenable$005b1$005d$002f$0040content", enable ? "1" : "0",
                "jfcjobschedule_p$002fsecond", "0/2"));
        if (jobparam != null) {
            values.put("jfcjobschedule_p$002fjobparam", jobparam);
            values.put("jfcjobschedule_p$002fjusername", "admin");
        }
        update(app, admin, "jfcjobschedule", id, values);
    }

    /** The record's update screen of the model, sent with the given values in place of those it shows. */
    private static void update(GeneratedApplication app, HttpClient user, String model, int id, Map<String, String> values) throws Exception {
        String screen = "/update" + Character.toUpperCase(model.charAt(0)) + model.substring(1) + ".do";
        String page = get(user, app.base + screen + "?action_Update=1&id=" + id).body();
        Map<String, String> form = new LinkedHashMap<>();
        for (Matcher m = FIELD.matcher(page); m.find();) {
            form.put(m.group(1) != null ? m.group(1) : m.group(3), (m.group(1) != null ? m.group(2) : m.group(4))
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#10;", "\n").replace("&amp;", "&"));
        }
        form.putAll(values);
        form.put("action_Send", "");
        String answer = post(user, app.base + screen, form.entrySet().stream()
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
