package jp.dravovio.jfc.gen;

import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.post;
import static jp.dravovio.jfc.gen.GeneratedApplication.read;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import jp.dravovio.jfc.gen.appschema.AppschemaFactory;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.ConfigurationFactory;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.TransportConnector;
import org.apache.activemq.command.ActiveMQTopic;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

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
     * RabbitMQ's broker, the machine's rabbitmq-server started by the test on 127.0.0.1: the
     * application declares the queues that the definition's createQueues names beside its job
     * queue, and a job message on the job queue, as the AMQP registry sends it, is run by the
     * application's listener: the file is copied and its job status, of the queue, ends End.
     */
    @Test
    void aJobMessageOnTheQueueOfRabbitMQRuns() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Path home = Files.createTempDirectory(Files.createDirectories(Path.of("../../target")), "rabbitmq").toAbsolutePath();
        ProcessBuilder server = new ProcessBuilder("/usr/lib/rabbitmq/bin/rabbitmq-server").directory(home.toFile())
                .redirectErrorStream(true).redirectOutput(home.resolve("out").toFile());
        server.environment().putAll(Map.of("HOME", home.toString(), "RABBITMQ_NODENAME", "jfc" + port + "@localhost",
                "RABBITMQ_NODE_IP_ADDRESS", "127.0.0.1", "RABBITMQ_NODE_PORT", String.valueOf(port), "RABBITMQ_DIST_PORT", String.valueOf(port + 20000),
                "RABBITMQ_MNESIA_BASE", home + "/mnesia", "RABBITMQ_LOG_BASE", home + "/log", "RABBITMQ_ENABLED_PLUGINS_FILE", home + "/enabled_plugins",
                "RABBITMQ_CONFIG_FILE", home + "/rabbitmq"));
        Process rabbitmq = server.start();
        CachingConnectionFactory connections = new CachingConnectionFactory("127.0.0.1", port);
        try {
            for (int i = 0; i < 120 && !read(home.resolve("out")).contains("completed with"); i++) {
                Thread.sleep(500);
            }
            Path definition = definition("rabbitmq", "<messageQueue type=\"RabbitMQ\" host=\"127.0.0.1\" port=\"" + port
                    + "\" username=\"guest\" password=\"guest\" createQueues=\"orders,invoices\" enableJob=\"true\" primary=\"true\"/>");
            GeneratedApplication app = GeneratedApplication.of(definition.toString());
            try (Channel channel = connections.createConnection().createChannel(false)) {
                for (String queue : new String[] { "orders", "invoices", "wagbyJobQueue" }) {
                    channel.queueDeclarePassive(queue);
                }
            }
            Files.deleteIfExists(app.app.resolve("jobs/copy/out/a.txt"));
            new RabbitTemplate(connections).convertAndSend("wagbyJobQueue", new HashMap<>(Map.of("__jfcjob_jobname", "CopyFile", "__jfcjob_username", "admin",
                    "__jfcjob_jobparam", new HashMap<>(Map.of("src", "jobs/copy/in", "dest", "jobs/copy/out", "wildcard", "*.txt")))));
            waitFor(() -> Files.exists(app.app.resolve("jobs/copy/out/a.txt")), app);
            HttpClient admin = app.loggedOn("admin", "wagby");
            waitFor(() -> get(admin, app.base + "/showListJfcjobstatus$2.do?jfcjobstatus_cp/jobname=CopyFile").body().contains("End"), app);
        } finally {
            connections.destroy();
            rabbitmq.descendants().forEach(ProcessHandle::destroy);
            rabbitmq.destroy();
        }
    }

    /**
     * Cache replication: ehcache.xml as the generator writes it for a definition whose cache names
     * ActiveMQ ({@code <replication><activemq .../>}), loaded by two cache managers, as by two
     * instances, on the test's broker: a record updated in one's cache is dropped from the other's,
     * which reads it anew.
     */
    @Test
    void anUpdateInOneCacheReachesTheOtherThroughActiveMQ() throws Exception {
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        TransportConnector connector = broker.addConnector("tcp://127.0.0.1:0");
        broker.start();
        CacheManager[] instances = new CacheManager[2];
        try {
            Path definition = definition("cache", "").resolveSibling("appschema-cache.xml");
            Files.writeString(definition, Files.readString(definition).replace("<cacheinfo type=\"slim\"/>", "<cacheinfo type=\"slim\"><replication><activemq providerURL=\""
                    + connector.getPublishableConnectString() + "\" userName=\"jfc\" password=\"jfc\"/></replication></cacheinfo>"));
            String xml = new EhcacheXmlGenerator("template/ehcache.xml", AppschemaFactory.getFactory().createProject(definition.toFile())).process0();
            assertTrue(xml.contains("EhCacheActiveMQInitialContextFactory"), xml);
            for (int i = 0; i < instances.length; i++) {
                instances[i] = new CacheManager(ConfigurationFactory.parseConfiguration(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).name("instance" + i));
                instances[i].addCache("juser");
                instances[i].getCache("juser").put(new Element(1, "guest"));
            }
            instances[0].getCache("juser").put(new Element(1, "guest updated"));
            for (int i = 0; i < 20 && instances[1].getCache("juser").get(1) != null; i++) {
                Thread.sleep(250);
            }
            assertTrue(instances[1].getCache("juser").get(1) == null, "the other instance reads the record anew");
            assertTrue(broker.getDestination(new ActiveMQTopic("ehcache")).getDestinationStatistics().getEnqueues().getCount() > 0);
        } finally {
            for (CacheManager instance : instances) {
                if (instance != null) {
                    instance.shutdown();
                }
            }
            broker.stop();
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
