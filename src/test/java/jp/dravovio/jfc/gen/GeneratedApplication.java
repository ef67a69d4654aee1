package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Jobparam;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Propertiesfile;
import jp.dravovio.jfc.gen.appschema.PropertiesfileItem;
import jp.dravovio.jfc.gen.appschema.QuartzJDBCJobstore;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;

/**
 * A generated application, started as a user starts it and shared by the tests of one JVM: the
 * definition generated behind the licence gates, compiled and laid out as its build does, its
 * initial data (two users) loaded by the generated InitLoader into a file database of the
 * definition's kind (HSQLDB), and the application class started on 127.0.0.1 by the launcher of
 * the tests (GeneratedApplicationLauncher), which logs users on behind the licence check of the
 * logon count when a test asks. Before the loader runs, the test resources under
 * generated-application/ are copied over the application's folder (data of the tests' own in
 * init/, ...). Needs 008_jfc/srcgen as the working directory (surefire execution generator-home).
 */
final class GeneratedApplication {

    /** The runtime and its libraries, as a user's target/classes and target/lib, without the tests. */
    static final String CLASSPATH = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
            .filter(entry -> !entry.endsWith("test-classes")).collect(Collectors.joining(File.pathSeparator));

    /** The user agent of an iPhone's browser (Mobile Safari). */
    static final String IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.0 Mobile/15E148 Safari/604.1";

    /** The started applications, the one asked for least lately first. */
    private static final Map<String, GeneratedApplication> STARTED = new LinkedHashMap<>(16, 0.75f, true);
    /** The applications that run at once, each a JVM of its own (all of them at once outgrow the machine's memory). */
    private static final int RUNNING = 6;

    final Project project;
    /** The application's folder (the generator's basedir). */
    final Path app;
    /** The JDBC URL of its database. */
    final String url;
    /** The definition's database. */
    final Database database;
    /** The data folder of its PostgreSQL cluster, or null. */
    private Path postgresqlData;
    /** http://127.0.0.1:port */
    String base;
    /**
     * The in-process mail server on 127.0.0.1 (SMTP and POP3 on free ports), started before the
     * application, whose mail settings (MimeMailUtilities.properties) point at its SMTP port; its
     * received mail is read through getReceivedMessages().
     */
    final GreenMail mail;
    /**
     * The S3 file store's bucket "filestore" (config/application.properties) in the in-process S3
     * replacement on 127.0.0.1 (S3Proxy over an in-memory blob store), started before the application.
     */
    final BlobStore s3 = ContextBuilder.newBuilder("transient").credentials("access", "secret").build(BlobStoreContext.class).getBlobStore();
    private final S3Proxy s3Proxy = S3Proxy.builder().blobStore(s3).endpoint(URI.create("http://127.0.0.1:0"))
            .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "access", "secret").build();
    private Process server;
    private int port;
    private final AtomicInteger logons = new AtomicInteger();
    /** The folder of the application's folder through which the launcher logs users on. */
    private String logonFolder = "logon";
    /** What a test does in the application's folder before the loader runs (initial data of its own, ...). */
    private Consumer<Path> beforeLoading = app -> { };
    /** The licence state that a test's key gives the generator of an application started while it is set (none by default). */
    static Consumer<JFCAppGenerator> licensed = generator -> { };

    /** The application of a definition of 008_jfc/srcgen, started at the first call. */
    static synchronized GeneratedApplication of(String definition) throws Exception {
        return of(definition, null);
    }

    /** The same, and beforeLoading gets the application's folder before its loader runs at the first call. */
    static synchronized GeneratedApplication of(String definition, Consumer<Path> beforeLoading) throws Exception {
        return of(definition, null, beforeLoading);
    }

    /**
     * The application of the definition whose database is PostgreSQL, on a cluster of its own on
     * 127.0.0.1 (PostgreSQL's server of the machine), started at the first call.
     */
    static synchronized GeneratedApplication onPostgresql(String definition) throws Exception {
        return onPostgresql(definition, SpringApplicationContextGenerator.JFCQuartzJobManagerClass.V1);
    }

    /** The same, with the given job manager on the job store. */
    static synchronized GeneratedApplication onPostgresql(String definition, SpringApplicationContextGenerator.JFCQuartzJobManagerClass manager) throws Exception {
        return of(definition, manager, null);
    }

    private static GeneratedApplication of(String definition, SpringApplicationContextGenerator.JFCQuartzJobManagerClass manager,
            Consumer<Path> beforeLoading) throws Exception {
        String key = definition + (manager != null ? " on PostgreSQL with " + manager : "");
        GeneratedApplication application = STARTED.get(key);
        if (application == null) {
            if (STARTED.size() >= RUNNING) {
                Iterator<GeneratedApplication> eldest = STARTED.values().iterator();
                GeneratedApplication stopped = eldest.next();
                eldest.remove();
                stopped.server.destroy();
                stopped.server.waitFor(60, TimeUnit.SECONDS);
            }
            application = new GeneratedApplication(definition, manager);
            STARTED.put(key, application);
            if (beforeLoading != null) {
                application.beforeLoading = beforeLoading;
            }
            application.start();
        }
        return application;
    }

    /** Another instance of the application, started on another port: its own server of the same folder and database. */
    GeneratedApplication instance() throws Exception {
        GeneratedApplication instance = new GeneratedApplication(this);
        try (ServerSocket socket = new ServerSocket(0)) {
            instance.port = socket.getLocalPort();
        }
        instance.launch();
        Runtime.getRuntime().addShutdownHook(new Thread(instance.server::destroy));
        return instance;
    }

    private GeneratedApplication(GeneratedApplication first) {
        project = first.project;
        app = first.app;
        url = first.url;
        database = first.database;
        mail = first.mail;
        logonFolder = "logon" + System.nanoTime();
    }

    private GeneratedApplication(String definition, SpringApplicationContextGenerator.JFCQuartzJobManagerClass manager) throws Exception {
        // Under the build's target/, not the system's temporary folder, which a stopping application
        // of the runtime empties (ClearTempFileServletContextListener).
        app = Files.createTempDirectory(Files.createDirectories(Path.of("../../target")), "generated-application").toAbsolutePath();
        project = AppschemaFactory.getFactory().createProject(new File(definition));
        database = AppSchemaUtil.getDatabase(project.getEnvironment());
        if (manager != null) {
            url = startPostgresql();
            postgresql(database, url, manager);
        } else {
            url = "jdbc:hsqldb:file:" + app.resolve("db/users").toAbsolutePath() + ";shutdown=true";
            database.setUrl(url);
        }
        // The REST v3 API that the tests call (/v3/juser): the Excel compiler marks a model restV3
        // where a spreadsheet list of the user's refers to it, which the system models alone don't.
        if ("appschema-system.xml".equals(definition)) {
            AppSchemaUtil.getModel(project, "juser").setRestV3(true);
        }
        mail = new GreenMail(new ServerSetup[] { new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3).dynamicPort() });
        mail.start();
        mailSetting("mail.smtp.host", "127.0.0.1");
        mailSetting("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        s3.createContainerInLocation(null, "filestore");
        s3Proxy.start();
        // The S3 upload jobs, which a definition holds beside the compiler's jobs, in its form.
        project.addContent(new Job(new StringReader("<job name=\"AmazonS3Upload\" type=\"amazons3upload\" classname=\"jp.dravovio.jfc.job.AmazonS3UploadJob\"/>")));
        project.addContent(new Job(new StringReader("<job name=\"AmazonS3FilestoreUpload\" type=\"amazons3filestoreupload\" classname=\"jp.dravovio.jfc.job.AmazonS3FilestoreUploadJob\"/>")));
        // The mail jobs of the tests' own, as the Excel compiler writes them for the mail settings of
        // a model's sheet (BJob.process_sendMailJob, process_receiveMailJob), in a definition that
        // holds the job schedules and the model; the mail import reads the POP3 server's port from
        // the JVM options the definition passes on (tomcatOption).
        job("juser", "MailUsers", "sendMail", new String[][] { { "mid", "mailusers.xml" } });
        job("jholiday", "HolidayFromMail", "insertFromMail", new String[][] { { "mailhost", "127.0.0.1" }, { "user", "holidays" },
                { "password", "holidays" }, { "protocol", "pop3" }, { "analyzeBody", "true" }, { "zenkakuHankakuEqualFlag", "false" },
                { "dataStartChar", "<" }, { "dataEndChar", ">" } }, "${name}=MAIL.SUBJECT-commonfilter", "${hdate}=MAIL.SENTDATE");
        // The microblog import into jholiday, its processor generated (template/javasrc/job/InsertFromTwitter.vm).
        job("jholiday", "TweetImport", "insertFromTwitter", new String[0][], "${name}=TWITTER.TEXT");
        project.getEnvironment().setTomcatOption(project.getEnvironment().getTomcatOption() + " -Dmail.pop3.port=" + mail.getPop3().getPort());
    }

    /**
     * Starts a PostgreSQL cluster of the machine's server (/usr/lib/postgresql/VERSION/bin), run as
     * the user postgres where the tests run as root, on 127.0.0.1 on a free port: its JDBC URL.
     */
    private String startPostgresql() throws Exception {
        Path bin;
        try (Stream<Path> versions = Files.list(Path.of("/usr/lib/postgresql"))) {
            bin = versions.map(version -> version.resolve("bin")).filter(b -> Files.exists(b.resolve("initdb"))).findFirst().orElseThrow();
        }
        postgresqlData = Files.createTempDirectory("postgresql");
        List<String> asPostgres = new ArrayList<>();
        if ("root".equals(System.getProperty("user.name"))) {
            Files.setOwner(postgresqlData, postgresqlData.getFileSystem().getUserPrincipalLookupService().lookupPrincipalByName("postgres"));
            asPostgres.addAll(Arrays.asList("runuser", "-u", "postgres", "--"));
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        postgresql(asPostgres, bin + "/initdb", "-D", postgresqlData.toString(), "-U", "jfc", "-A", "trust", "-E", "UTF8");
        postgresql(asPostgres, bin + "/pg_ctl", "-D", postgresqlData.toString(), "-l", postgresqlData + "/log", "-w", "-o",
                "-h 127.0.0.1 -p " + port + " -k " + postgresqlData, "start");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                postgresql(asPostgres, bin + "/pg_ctl", "-D", postgresqlData.toString(), "-m", "fast", "stop");
                postgresql(asPostgres, "rm", "-rf", postgresqlData.toString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        return "jdbc:postgresql://127.0.0.1:" + port + "/postgres";
    }

    private static void postgresql(List<String> asPostgres, String... command) throws Exception {
        List<String> line = new ArrayList<>(asPostgres);
        line.addAll(Arrays.asList(command));
        Process process = new ProcessBuilder(line).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }

    /**
     * The definition's database filled from the postgresql82 entries of database.properties as the
     * Excel compiler fills it (BEnvironment.database), with the Quartz JDBC job store it adds when
     * the definition asks for one (addQuartzJDBCJobstore).
     */
    private static void postgresql(Database database, String url, SpringApplicationContextGenerator.JFCQuartzJobManagerClass manager) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = GeneratedApplication.class.getResourceAsStream("/database.properties")) {
            settings.load(in);
        }
        Function<String, String> setting = name -> settings.getProperty("postgresql82." + name);
        database.setType(setting.apply("database_type"));
        database.setUrl(url);
        database.setUser("jfc");
        database.setPassword("jfc");
        database.setDriver(setting.apply("driver"));
        database.setQuoteid(setting.apply("quoteid"));
        database.setQuotewhere(setting.apply("quotewhere"));
        database.setQuoteidinwhere(setting.apply("quoteidinwhere"));
        database.setQuoteidForHibernate(setting.apply("quoteidforhibernate"));
        database.setHibernateDialect(setting.apply("hibernateDialect"));
        database.setMaxTablenameLengthByString(setting.apply("maxTablenameLength"));
        database.setMaxIndexnameLengthByString(setting.apply("maxIndexnameLength"));
        database.setMaxColumnnameLengthByString(setting.apply("maxColumnnameLength"));
        database.setMaxLengthStringDataType(setting.apply("maxLengthStringDataType"));
        database.setCharacterLargeObjectDataType(setting.apply("characterLargeObjectDataType"));
        database.setSupportTimeDataTypeByString(setting.apply("supportTimeDataType"));
        database.setSearchStringEscapeInLike(setting.apply("searchStringEscapeInLike"));
        database.setCreateSequenceDDL(setting.apply("createSequenceDDL"));
        database.setSequenceDML(setting.apply("sequenceDML"));
        database.setDropIndexDDL(setting.apply("dropIndexDDL"));
        database.setSpringBatchDDL(setting.apply("springBatchDDL"));
        database.setMasterDDL(setting.apply("masterDDL"));
        database.setValidationQuery(setting.apply("validationQuery"));
        QuartzJDBCJobstore jobstore = new QuartzJDBCJobstore();
        jobstore.setDdl(setting.apply("quartzJDBCJobstoreDDL"));
        jobstore.setDriverDelegateClass(setting.apply("quartzJDBCJobstoreDriverDelegateClass"));
        jobstore.setJFCQuartzJobManagerType(manager.getClassname());
        database.setQuartzJDBCJobstore(jobstore);
    }

    private void job(String model, String name, String type, String[][] params, String... initRules) {
        if (AppSchemaUtil.getModel(project, "jfcjobschedule") == null || AppSchemaUtil.getModel(project, model) == null) {
            return;
        }
        Job job = new Job();
        job.setName(name);
        job.setClassname(project.getPackage() + ".app." + model + "." + JobGeneratorUtil.getProcessorName(name));
        job.setType(type);
        job.setModel(model);
        for (String[] param : params) {
            Jobparam jobparam = new Jobparam();
            jobparam.setKey(param[0]);
            jobparam.setContent(param[1]);
            job.addContent(jobparam);
        }
        for (String rule : initRules) {
            Jobrule jobrule = new Jobrule();
            jobrule.setType("init");
            jobrule.setContent(rule);
            job.addContent(jobrule);
        }
        project.addContent(job);
    }

    /** Sets an item of the definition's mail settings file, as the mail environment of the Excel definition gives it. */
    private void mailSetting(String name, String value) {
        Propertiesfile file = null;
        for (IProjectChoice content : project.getContent()) {
            if (content instanceof Propertiesfile && "MimeMailUtilities".equals(((Propertiesfile) content).getFilename())) {
                file = (Propertiesfile) content;
            }
        }
        if (file == null) {
            file = new Propertiesfile();
            file.setFilename("MimeMailUtilities");
            project.addContent(file);
        }
        for (int i = 0; i < file.sizeContent(); i++) {
            if (file.getContent(i) instanceof PropertiesfileItem && name.equals(((PropertiesfileItem) file.getContent(i)).getName())) {
                file.removeContent(i--);
            }
        }
        PropertiesfileItem item = new PropertiesfileItem();
        item.setName(name);
        item.setContent(value);
        file.addContent(item);
    }

    private void start() throws Exception {
        // The generators keep what they wrote in static state: a generation of its own, before and after.
        JFCAppGenerator.reset();
        JFCAppGenerator generator = new JFCAppGenerator(project);
        licensed.accept(generator);
        generator.setBasedir(app.toString());
        generator.generateSources("-license", null);
        SourceWriter.close(null);
        JFCAppGenerator.reset();

        // The build: the generated build.xml's compile (ant compile, at Java 17): the classes into
        // WEB-INF/classes, the *.UTF8 settings under their own names.
        Path classes = app.resolve("webpage/WEB-INF/classes");
        org.apache.tools.ant.Project build = build(app);
        build.executeTarget("compile");

        // The DDL exporter's scripts of each mapping beside initdb.xml, as its start command writes them.
        Path dev = app.resolve("dev");
        Path properties = dev.resolve("hibernate.properties");
        Files.createDirectories(dev);
        Files.write(properties, ("hibernate.dialect=" + database.getHibernateDialect() + "\n").getBytes(StandardCharsets.ISO_8859_1));
        List<Path> mappings;
        try (Stream<Path> files = Files.list(classes)) {
            mappings = files.filter(f -> f.toString().endsWith(".hbm.xml")).collect(Collectors.toList());
        }
        for (Path mapping : mappings) {
            Process ddl = java(app, classes + File.pathSeparator + CLASSPATH, "-Ddevhome=" + dev,
                    "-DmappingFile=" + mapping, "-DhibernatePropertiesFile=" + properties,
                    "jp.dravovio.jfc.appgen.support.hibernate.DatabaseSchemaExport");
            assertTrue(ddl.waitFor(120, TimeUnit.SECONDS));
        }
        try (Stream<Path> files = Files.walk(dev)) {
            for (Path script : files.filter(f -> f.getParent().endsWith("createddl") || f.getParent().endsWith("dropddl"))
                    .collect(Collectors.toList())) {
                Path dir = Files.createDirectories(app.resolve("conf").resolve(script.getParent().getFileName()));
                Files.copy(script, dir.resolve(script.getFileName()));
            }
        }

        // The tests' own files over the application's (initial data, ...).
        Path own = Path.of("../../src/test/resources/generated-application");
        if (Files.isDirectory(own)) {
            try (Stream<Path> files = Files.walk(own)) {
                for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path target = app.resolve(own.relativize(file).toString());
                    Files.createDirectories(target.getParent());
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }

        // The postal-code master that the definition's address library reads (WEB-INF/jmaster), made by
        // the runtime's tool from the tests' own ken_all.zip there before the application starts.
        Path jmaster = app.resolve("webpage/WEB-INF");
        if (Files.exists(jmaster.resolve("jmaster/ken_all.zip"))) {
            Process master = java(jmaster, CLASSPATH, "jp.dravovio.util.address.GenerateMasterData");
            assertTrue(master.waitFor(120, TimeUnit.SECONDS));
        }

        beforeLoading.accept(app);
        // The loader runs from bin/ of the application's home, beside webapps/<webapp>, as init_db does.
        String name = AppSchemaUtil.getWebappName(project);
        Files.createDirectories(app.resolve("webapps"));
        Files.createSymbolicLink(app.resolve("webapps").resolve(name), app.resolve("webpage"));
        Path bin = Files.createDirectories(app.resolve("bin"));
        // The principals' document that the juser import stylesheet reads from there, empty as init_db writes it.
        Files.write(bin.resolve("jprincipal.xml"), "<data/>\n".getBytes(StandardCharsets.UTF_8));
        Process loader = load("auto", "-all", "-c", "../conf/initdb.xml", "-d", "..");
        assertTrue(loader.waitFor(120, TimeUnit.SECONDS));
        assertEquals(0, loader.exitValue());
        try (Connection con = DriverManager.getConnection(url, database.getUser(), database.getPassword());
                ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM \"juser\"")) {
            assertTrue(rs.next());
            try (Stream<Path> users = Files.list(app.resolve("init/juser"))) {
                assertEquals(users.count(), rs.getInt(1));
            }
            // and the masters' rows, into the tables of the masters' DDL that the generator writes
            try (ResultSet hours = con.createStatement().executeQuery("SELECT COUNT(*) FROM \"hour_m\"");
                    Stream<Path> items = Files.list(app.resolve("init/hour_m"))) {
                assertTrue(hours.next());
                assertEquals(items.count(), hours.getInt(1));
            }
            // and Spring Batch's tables, from the schema that initdb.xml names (the database's springBatchDDL)
            con.createStatement().executeQuery("SELECT COUNT(*) FROM BATCH_JOB_INSTANCE").close();
        }
        // initdb.xml holds elements alone
        org.w3c.dom.Node node = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(app.resolve("conf/initdb.xml").toFile()).getDocumentElement().getFirstChild();
        for (; node != null; node = node.getNextSibling()) {
            assertTrue(node.getNodeType() != org.w3c.dom.Node.TEXT_NODE || node.getTextContent().isBlank(), node.getTextContent());
        }

        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Its own temporary folder, as the product's start scripts give it: the runtime empties the
        // temporary folder when the application stops (ClearTempFileServletContextListener).
        Files.createDirectories(app.resolve("temp"));
        // The application class started as its main method does by the launcher of the tests, alone
        // on the class path after the application's (the test classes hold Spring configurations of
        // their own). It writes logon/ready when the application is up.
        Path launcher = app.resolve("launcher").resolve(GeneratedApplicationLauncher.class.getName().replace('.', '/') + ".class");
        Files.createDirectories(launcher.getParent());
        try (InputStream in = GeneratedApplicationLauncher.class.getResourceAsStream(launcher.getFileName().toString())) {
            Files.copy(in, launcher);
        }
        try (InputStream in = GeneratedApplicationLauncher.JobLogonService.class.getResourceAsStream("GeneratedApplicationLauncher$JobLogonService.class")) {
            Files.copy(in, launcher.resolveSibling("GeneratedApplicationLauncher$JobLogonService.class"));
        }
        try (InputStream in = GeneratedApplicationLauncher.S3Endpoint.class.getResourceAsStream("GeneratedApplicationLauncher$S3Endpoint.class")) {
            Files.copy(in, launcher.resolveSibling("GeneratedApplicationLauncher$S3Endpoint.class"));
        }
        Files.write(Files.createDirectories(app.resolve("launcher/software/amazon/awssdk/global/handlers")).resolve("execution.interceptors"),
                GeneratedApplicationLauncher.S3Endpoint.class.getName().getBytes(StandardCharsets.US_ASCII));
        Runtime.getRuntime().addShutdownHook(new Thread(this::stop));
        launch();
    }

    /** Stops the application and starts it again as a user does, with the given arguments besides. */
    void restart(String... args) throws Exception {
        server.destroy();
        assertTrue(server.waitFor(60, TimeUnit.SECONDS));
        launch(args);
    }

    private void launch(String... args) throws Exception {
        Path logon = Files.createDirectories(app.resolve(logonFolder));
        Files.deleteIfExists(logon.resolve("ready"));
        // The JVM options of the definition (tomcatOption), which its start scripts pass on.
        List<String> options = new ArrayList<>(Arrays.asList(project.getEnvironment().getTomcatOption().trim().split("\\s+")));
        options.removeIf(String::isEmpty);
        // The S3 file store's keys and region, as the product's start scripts give them, and its endpoint (S3Endpoint).
        options.addAll(Arrays.asList("-Daws.region=ap-northeast-1", "-Daws.accessKeyId=access", "-Daws.secretAccessKey=secret",
                "-Ds3.endpoint=http://127.0.0.1:" + s3Proxy.getPort()));
        // The product's scripts also give the application's folder as catalina.home: the runtime
        // resolves the stored files of uploads (savedir) and downloads against its bin/.
        options.addAll(Arrays.asList("-Djava.io.tmpdir=temp", "-Dcatalina.home=.", "-Djava.security.auth.login.config=conf/app_jaas.config",
                "-Djp.dravovio.security.auth.policy=conf/subjectpolicy.xml", GeneratedApplicationLauncher.class.getName(),
                project.getPackage() + "." + new SpringBootApplicationClassGenerator(project, true).getClassname(),
                logon.toString(), "--server.address=127.0.0.1", "--server.port=" + port));
        options.addAll(Arrays.asList(args));
        server = java(app, app.resolve("webpage") + File.pathSeparator + app.resolve("webpage/WEB-INF/classes") + File.pathSeparator + CLASSPATH
                + File.pathSeparator + app.resolve("launcher"), options.toArray(new String[0]));
        Path ready = logon.resolve("ready");
        for (int i = 0; i < 240 && !Files.exists(ready) && server.isAlive(); i++) {
            Thread.sleep(500);
        }
        assertTrue(Files.exists(ready), () -> read(app.resolve("java.log")));
        base = "http://127.0.0.1:" + port;
    }

    /** The generated InitLoader, run as README's steps run it, from bin/ beside webapps/<webapp>. */
    Process load(String... args) throws IOException {
        String webapp = "../webapps/" + AppSchemaUtil.getWebappName(project);
        List<String> command = new ArrayList<>(Arrays.asList(project.getPackage() + ".initdb.InitLoader"));
        command.addAll(Arrays.asList(args));
        return java(app.resolve("bin"), webapp + File.pathSeparator + webapp + "/WEB-INF/classes" + File.pathSeparator + CLASSPATH,
                command.toArray(new String[0]));
    }

    private void stop() {
        mail.stop();
        server.destroy();
        try {
            server.waitFor(30, TimeUnit.SECONDS);
            s3Proxy.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user logged on by the launcher behind the licence check: the id of a new session of the running server. */
    String logOn(String user, String password) throws Exception {
        Path logon = app.resolve(logonFolder);
        String name = String.valueOf(logons.incrementAndGet());
        Path request = Files.write(logon.resolve(name + ".part"), (user + "\n" + password).getBytes(StandardCharsets.UTF_8));
        Files.move(request, logon.resolve(name + ".request"), StandardCopyOption.ATOMIC_MOVE);
        Path session = logon.resolve(name + ".session");
        for (int i = 0; i < 120 && !Files.exists(session); i++) {
            Thread.sleep(250);
        }
        assertTrue(Files.exists(session), () -> read(app.resolve("java.log")));
        return read(session);
    }

    /** A client holding a new session of the user, logged on behind the licence check. */
    HttpClient loggedOn(String user, String password) throws Exception {
        return withSession(logOn(user, password));
    }

    /** A client holding the given session. */
    HttpClient withSession(String sessionId) {
        return withSession("JSESSIONID", sessionId);
    }

    /** A client holding the given session under the given cookie (SESSION where Spring Session keeps the sessions). */
    HttpClient withSession(String cookieName, String sessionId) {
        CookieManager cookies = new CookieManager();
        HttpCookie cookie = new HttpCookie(cookieName, sessionId);
        cookie.setPath("/");
        cookie.setVersion(0);
        cookies.getCookieStore().add(URI.create(base), cookie);
        return HttpClient.newBuilder().cookieHandler(cookies).followRedirects(HttpClient.Redirect.NORMAL).build();
    }

    /**
     * The generated build.xml of an application, configured at Java 17 and logging its warnings. Its
     * runtime (jfc.home, by default beside the application) is target/jfc, laid out as a built
     * checkout: target/classes and target/lib.
     */
    static org.apache.tools.ant.Project build(Path app) throws IOException {
        Path runtime = app.resolveSibling("jfc/target");
        if (!Files.exists(runtime)) {
            Files.createDirectories(runtime.resolve("lib"));
            String[] entries = CLASSPATH.split(File.pathSeparator);
            for (int i = 0; i < entries.length; i++) {
                Path entry = Path.of(entries[i]).toAbsolutePath();
                Files.createSymbolicLink(Files.isDirectory(entry) ? runtime.resolve("classes") : runtime.resolve("lib/" + i + "-" + entry.getFileName()), entry);
            }
        }
        org.apache.tools.ant.Project build = new org.apache.tools.ant.Project();
        org.apache.tools.ant.DefaultLogger antLog = new org.apache.tools.ant.DefaultLogger();
        antLog.setOutputPrintStream(System.out);
        antLog.setErrorPrintStream(System.err);
        antLog.setMessageOutputLevel(org.apache.tools.ant.Project.MSG_WARN);
        build.addBuildListener(antLog);
        build.init();
        // (the JVM's property basedir, which surefire sets, would stand for the application's folder)
        build.setBasedir(app.toString());
        build.setUserProperty("javac.source", "17");
        build.setUserProperty("javac.target", "17");
        org.apache.tools.ant.ProjectHelper.configureProject(build, app.resolve("build.xml").toFile());
        return build;
    }

    static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static HttpResponse<String> get(HttpClient http, String url) throws Exception {
        return texts(http.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString()));
    }

    static HttpResponse<String> post(HttpClient http, String url, String form) throws Exception {
        return texts(http.send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString()));
    }

    /** A message key that no bundle holds, as a JSP page (???key???) or a Thymeleaf page (??key_locale??) shows it. */
    static final Pattern MISSING_TEXT = Pattern.compile("\\?\\?[\\w.$:-]+\\?\\?");

    /** The answer, whose page (an HTML one) shows no message key that no bundle holds. */
    static HttpResponse<String> texts(HttpResponse<String> page) {
        if (page.headers().firstValue("Content-Type").orElse("").startsWith("text/html")) {
            assertFalse(MISSING_TEXT.matcher(page.body()).find(), () -> page.uri() + "\n" + page.body());
        }
        return page;
    }

    /** A program of the application, started in the given folder as a user starts it; its output in java.log there. */
    static Process java(Path dir, String cp, String... args) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(dir.resolve("java.log").toFile())).start();
    }
}
