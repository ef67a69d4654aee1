package jp.dravovio.jfc.gen;

import static jp.dravovio.jfc.gen.GeneratedApplication.get;
import static jp.dravovio.jfc.gen.GeneratedApplication.post;
import static jp.dravovio.jfc.gen.GeneratedApplication.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.user.GreenMailUser;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.jclouds.blobstore.domain.BlobMetadata;
import org.jclouds.blobstore.util.ForwardingBlobStore;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The framework's jobs in the application generated from appschema-system.xml (the shared
 * GeneratedApplication): the schedule records that the InitLoader loads from the test's own data
 * (init/jfcjobschedule, every record disabled) are turned on through the job schedule screen
 * (updateJfcjobschedule.do), as a user enters a schedule, which makes the running application's
 * job manager schedule them again; each run works on folders of the test's own (jobs/ under the
 * application's folder), leaves its jfcjobstatus record, which the job status list screen shows,
 * and the record is turned off again.
 */
class GeneratedApplicationScheduledJobsJobTest {

    private static final Pattern INPUT = Pattern.compile("<input[^>]*?name=\"([^\"]*)\"[^>]*?value=\"([^\"]*)\"");
    private static final Pattern TEXTAREA = Pattern.compile("<textarea[^>]*?name=\"([^\"]*)\"[^>]*>([^<]*)</textarea>");
    private static final String ENABLE = "jfcjobschedule_p$002fenable$005b1$005d$002f$0040content";

    static GeneratedApplication app;
    static HttpClient http;

    @BeforeAll
    static void start() throws Exception {
        app = GeneratedApplication.of("appschema-system.xml");
        http = app.loggedOn("admin", "wagby");
    }

    @AfterAll
    static void logOff() throws Exception {
        get(http, app.base + "/logoff.do");
    }

    @Test
    void fileJobsCopyMoveRemoveAndZipTheFilesOfTheirFolders() throws Exception {
        Path jobs = app.app.resolve("jobs");
        runOnce(1, "CopyFile", () -> Files.exists(jobs.resolve("copy/out/a.txt")));
        assertTrue(Files.exists(jobs.resolve("copy/in/a.txt")));
        runOnce(2, "MoveFile", () -> Files.exists(jobs.resolve("move/out/m.txt")));
        assertFalse(Files.exists(jobs.resolve("move/in/m.txt")));
        runOnce(3, "RemoveFile", () -> !Files.exists(jobs.resolve("remove/r.txt")));
        runOnce(4, "ZipArchive", () -> Files.exists(jobs.resolve("zip/z.txt.zip")) && !Files.exists(jobs.resolve("zip/z.txt")));
        runOnce(5, "ZipArchiveKeepFile", () -> Files.exists(jobs.resolve("zipkeep/k.txt.zip")));
        assertTrue(Files.exists(jobs.resolve("zipkeep/k.txt")));
    }

    @Test
    void processExecAndCheckDiskLogWhatTheyFound() throws Exception {
        runOnce(6, "ProcessExec", () -> log().contains("scheduled-job-output"));
        runOnce(7, "CheckDisk", () -> log().contains("Disk size is"));
    }

    @Test
    void dataMaintenanceRecalculatesItsTargetModels() throws Exception {
        runOnce(10, "DataMaintenance", () -> log().contains("0 data is processed in juser"));
    }

    @Test
    void alertMailFromLogMailsWhatItFoundInTheLog() throws Exception {
        runOnce(14, "AlertMailFromLog", () -> Arrays.stream(app.mail.getReceivedMessages())
                .anyMatch(m -> subject(m).equals("Alert from the log")));
        // Types INFO and above and the keyword both filter: each row mailed holds the keyword.
        for (MimeMessage m : app.mail.getReceivedMessages()) {
            if (subject(m).equals("Alert from the log")) {
                for (String row : m.getContent().toString().split("\r?\n")) {
                    assertTrue(!row.matches("\\d{4}\\D.*") || row.contains("scheduled-job-output"), row);
                }
            }
        }
    }

    /** The job's scroller mails its message (test resources' WEB-INF/mailmessage/mailusers.xml) once a user. */
    @Test
    void sendMailMailsItsMessageForEachUser() throws Exception {
        runOnce(31, "MailUsers", () -> Arrays.stream(app.mail.getReceivedMessages()).anyMatch(m -> subject(m).equals("Account guest")));
        assertTrue(Arrays.stream(app.mail.getReceivedMessages()).anyMatch(m -> subject(m).equals("Account admin")));
    }

    /**
     * A mail in the POP3 mailbox of the job becomes a holiday: the ID from the body's "ID<...>", the
     * name from the subject, the date from the date sent; the mail is taken off the server. The
     * holiday is read back through exports of jholiday (the definition grants no screen of it): the
     * first export's folder is imported again, table dropped, and a second export holds its date.
     */
    @Test
    void insertFromMailTakesAMailInAsAHoliday() throws Exception {
        GreenMailUser holidays = app.mail.setUser("holidays@127.0.0.1", "holidays", "holidays");
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setFrom("calendar@127.0.0.1");
        mail.setRecipients(Message.RecipientType.TO, "holidays@127.0.0.1");
        mail.setSubject("Founding day");
        mail.setSentDate(new GregorianCalendar(2026, Calendar.APRIL, 1, 9, 0).getTime());
        mail.setText("ID<31>");
        holidays.deliver(mail);
        runOnce(32, "HolidayFromMail", () -> log().contains("1 mail is processed."));
        assertEquals(0, app.mail.getManagers().getImapHostManager().getInbox(holidays).getMessageCount());
        String records = exportHolidays(true);
        assertTrue(records.contains("<id>31</id>") && records.contains("<name>Founding day</name>"), records);
        assertTrue(records.contains("<hdate>2026-04-01T"), records);
        records = exportHolidays(false);
        assertTrue(records.contains("<hdate>2026-04-01T"), "the import read the date back: " + records);
    }

    /**
     * The records of jholiday in an export (record 33), whose folder an import (record 34) reads
     * into the table again where asked; the folder is removed again.
     */
    private static String exportHolidays(boolean importBack) throws Exception {
        Path export = app.app.resolve("export");
        runOnce(33, "RegularExport", () -> exported(export, "init/jholiday") != null);
        Path folder = exported(export, "init/jholiday");
        try (Stream<Path> files = Files.list(folder.resolve("init/jholiday"))) {
            String records = files.map(GeneratedApplication::read).collect(Collectors.joining());
            if (importBack) {
                schedule(34, false, null, null, "dir=" + folder.getFileName());
                runOnce(34, "RegularImport", () -> Files.exists(folder.resolve(".autoimport")));
            }
            return records;
        } finally {
            try (Stream<Path> files = Files.walk(folder)) {
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    /** The folder of an export that holds the given folder and, written last, its counts, or null. */
    private static Path exported(Path export, String folder) throws Exception {
        if (!Files.isDirectory(export)) {
            return null;
        }
        try (Stream<Path> dirs = Files.list(export)) {
            return dirs.filter(d -> Files.isDirectory(d.resolve(folder)) && Files.exists(d.resolve("initloader.properties")))
                    .findFirst().orElse(null);
        }
    }

    /**
     * The export writes the users' records into a folder of its own under export/; the import reads
     * the newest export back and marks it (.autoimport), leaving juser as it was (the job never
     * imports juser).
     */
    @Test
    void regularExportWritesTheUsersOutAndRegularImportReadsTheExportBack() throws Exception {
        Path export = app.app.resolve("export");
        runOnce(8, "RegularExport", () -> newest(export) != null);
        Path exported = newest(export);
        String users;
        try (Stream<Path> files = Files.list(exported.resolve("init/juser"))) {
            users = files.map(GeneratedApplication::read).collect(Collectors.joining());
        }
        assertTrue(users.contains("<userid>admin</userid>") && users.contains("<userid>guest</userid>"), users);
        String before = get(http, app.base + "/v3/juser").body();
        runOnce(9, "RegularImport", () -> Files.exists(newest(export).resolve(".autoimport")));
        assertEquals(before, get(http, app.base + "/v3/juser").body());
    }

    /**
     * The mode is on from a one-off schedule until the next run of the schedule that turns it off
     * every five seconds: the maintenance screen shows it on, then off; meanwhile the guest gets the
     * maintenance page.
     */
    @Test
    void maintenanceModeIsSwitchedOnAndOffOnSchedule() throws Exception {
        HttpClient guest = app.loggedOn("guest", "guest");
        LocalDateTime on = LocalDateTime.now().plusSeconds(6);
        on = on.plusSeconds((11 - on.getSecond() % 5) % 5);
        schedule(12, true, null, "0/5");
        schedule(11, true, on, null);
        try {
            waitFor(() -> get(http, app.base + "/maintenanceApp.do").body().contains("id=\"now_mode\">Maintenance<"));
            assertTrue(get(guest, app.base + "/showListJuser.do").body().contains("id=\"maintenance\""));
            waitFor(() -> get(http, app.base + "/maintenanceApp.do").body().contains("id=\"now_mode\">Normal<"));
        } finally {
            waitFor(() -> get(http, app.base + "/maintenanceApp.do").body().contains("id=\"now_mode\">Normal<"));
            schedule(11, false, null, null);
            schedule(12, false, null, null);
        }
        assertTrue(log().contains("@localhost)on"));
        String statuses = statuses("Maintenance");
        assertTrue(count(statuses, "End") >= 2, statuses);
    }

    @Test
    void aJobGivenAMissingFolderEndsAborted() throws Exception {
        schedule(13, true, null);
        try {
            waitFor(() -> statuses("CopyFile").contains("Aborted"));
        } finally {
            schedule(13, false, null);
        }
        assertTrue(log().contains("@localhost)Failed. jobs/missing is not existed."), "the failure names the folder");
        assertFalse(log().contains("threw a JobExecutionException"), "no stack trace");
        assertFalse(log().contains("threw an unhandled Exception"));
    }

    /**
     * The S3 uploads against the in-process S3 replacement on 127.0.0.1 (S3Proxy over an in-memory
     * blob store), whose address the schedule's endpoint parameter gives: the upload puts the files
     * of jobs/s3 under its folder, the file store upload those of the file store's folder
     * (config/application.properties), older than its upload interval.
     */
    @Test
    void s3UploadsPutTheFilesOfTheirFolderIntoTheBucket() throws Exception {
        BlobStore store = ContextBuilder.newBuilder("transient").credentials("access", "secret")
                .build(BlobStoreContext.class).getBlobStore();
        store.createContainerInLocation(null, "jobs");
        S3Proxy s3 = S3Proxy.builder().blobStore(store).endpoint(URI.create("http://127.0.0.1:0"))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "access", "secret").build();
        s3.start();
        try {
            waitFor(() -> "STARTED".equals(s3.getState()));
            String endpoint = "endpoint=http://127.0.0.1:" + s3.getPort();
            schedule(21, false, null, null, endpoint);
            runOnce(21, "AmazonS3Upload", () -> store.blobExists("jobs", "upload/u.txt") && store.blobExists("jobs", "upload/sub/v.txt"));
            Path stored = app.app.resolve("jobs/filestore/f.txt");
            Files.setLastModifiedTime(stored, FileTime.fromMillis(System.currentTimeMillis() - 3_600_000));
            schedule(22, false, null, null, endpoint);
            runOnce(22, "AmazonS3FilestoreUpload", () -> store.blobExists("jobs", "filestore/f.txt"));
        } finally {
            s3.stop();
        }
        assertEquals("uploaded by the job\n", new String(store.getBlob("jobs", "upload/u.txt").getPayload().openStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** With overwrite off, an object whose head request fails is kept, not taken as missing and replaced. */
    @Test
    void s3UploadKeepsAnObjectWhoseHeadRequestFails() throws Exception {
        BlobStore store = new ForwardingBlobStore(ContextBuilder.newBuilder("transient").credentials("access", "secret")
                .build(BlobStoreContext.class).getBlobStore()) {
            @Override
            public BlobMetadata blobMetadata(String container, String name) {
                if (name.equals("upload/u.txt")) {
                    throw new IllegalStateException("head refused");
                }
                return super.blobMetadata(container, name);
            }
        };
        store.createContainerInLocation(null, "jobs");
        store.putBlob("jobs", store.blobBuilder("upload/u.txt").payload("kept").build());
        S3Proxy s3 = S3Proxy.builder().blobStore(store).endpoint(URI.create("http://127.0.0.1:0"))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "access", "secret").build();
        s3.start();
        try {
            waitFor(() -> "STARTED".equals(s3.getState()));
            schedule(21, false, null, null, "endpoint=http://127.0.0.1:" + s3.getPort() + "\noverwrite=false");
            runOnce(21, "AmazonS3Upload", () -> store.blobExists("jobs", "upload/sub/v.txt") && log().contains("failed headObject upload/u.txt"));
        } finally {
            schedule(21, false, null, null, "overwrite=true");
            s3.stop();
        }
        assertEquals("kept", new String(store.getBlob("jobs", "upload/u.txt").getPayload().openStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * The S3 file store on (config/application.properties: its bucket, scheduler.cron every five
     * seconds): its upload, scheduled when the scheduler started, with no schedule record, puts a
     * file of its folder older than the upload interval into the bucket of the fixture's S3 replacement.
     */
    @Test
    void theFileStoreUploadIsScheduledWithTheScheduler() throws Exception {
        Path stored = Files.write(app.app.resolve("jobs/filestore/s.txt"), "stored".getBytes(StandardCharsets.UTF_8));
        Files.setLastModifiedTime(stored, FileTime.fromMillis(System.currentTimeMillis() - 3_600_000));
        waitFor(() -> app.s3.blobExists("filestore", "s.txt"));
    }

    /** The script job runs __job/write.js, which writes its parameter text to a file. */
    @Test
    void scriptCodeRunnerRunsTheScriptOfItsFilename() throws Exception {
        Path out = app.app.resolve("jobs/script/out.txt");
        runOnce(23, "ScriptCodeRunner", () -> Files.exists(out));
        assertEquals("written by the script", read(out));
    }

    /**
     * The compiler's jobs that this definition gives nothing to work on: the batch launcher, given
     * no Spring Batch job, ends; the text index and the job message, whose beans only a definition
     * with a text search model or a message queue holds, end aborted, naming the bean.
     */
    @Test
    void jobsWithoutTheirServiceInTheDefinitionEndWithTheirStatus() throws Exception {
        runOnce(24, "BatchJobLauncher", () -> true);
        abort(25, "OptimizeIndex4TextSearch");
        assertTrue(log().contains("No bean named 'MakeTextIndex'"), "the failure names the bean");
        abort(26, "SendJobExecutionMessage");
        assertTrue(log().contains("No bean named 'JfcjobstatusRegistryServiceJmsImplTopic'"), "the failure names the bean");
    }

    /**
     * The microblog import's processor, generated for jholiday and handed to the job by its bean,
     * searches the microblog for the job's keyword through the job's proxy, here a socket of the
     * test on 127.0.0.1 that reaches no service (502): with no microblog service here, the job ends
     * aborted.
     */
    @Test
    void microblogImportSearchesItsKeywordAndEndsAbortedWithoutTheService() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            proxy.setSoTimeout(30_000);
            schedule(27, false, null, null, "proxyPort=" + proxy.getLocalPort());
            String request;
            try {
                schedule(27, true, null);
                try (Socket socket = proxy.accept()) {
                    request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1)).readLine();
                    socket.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                }
                waitFor(() -> statuses("TweetImport").contains("Aborted"));
            } finally {
                schedule(27, false, null);
            }
            assertTrue(request.startsWith("GET ") && request.contains("/search.json?q=holiday"), request);
        }
    }

    private static void abort(int id, String job) throws Exception {
        schedule(id, true, null);
        try {
            waitFor(() -> statuses(job).contains("Aborted"));
        } finally {
            schedule(id, false, null);
        }
    }

    /** Turns the record on (every other second) until done holds and its run has ended, then off. */
    private static void runOnce(int id, String job, Callable<Boolean> done) throws Exception {
        schedule(id, true, null);
        try {
            waitFor(done);
            waitFor(() -> statuses(job).contains("End"));
        } finally {
            schedule(id, false, null);
        }
    }

    /**
     * The job schedule screen: the record's form as the screen shows it, with the enable flag and
     * the time (a one-off time, else every other second or the seconds given), posted with the
     * screen's update command.
     */
    private static void schedule(int id, boolean enable, LocalDateTime at) throws Exception {
        schedule(id, enable, at, null);
    }

    private static void schedule(int id, boolean enable, LocalDateTime at, String every) throws Exception {
        schedule(id, enable, at, every, null);
    }

    /** The same, with a line added to the record's job parameters. */
    private static void schedule(int id, boolean enable, LocalDateTime at, String every, String jobparam) throws Exception {
        String page = get(http, app.base + "/updateJfcjobschedule.do?action_Update=1&id=" + id).body();
        Map<String, String> form = new LinkedHashMap<>();
        for (Matcher m = INPUT.matcher(page); m.find();) {
            form.put(m.group(1), unescape(m.group(2)));
        }
        for (Matcher m = TEXTAREA.matcher(page); m.find();) {
            form.put(m.group(1), unescape(m.group(2)));
        }
        assertTrue(form.containsKey(ENABLE), page);
        form.put(ENABLE, enable ? "1" : "0");
        String p = "jfcjobschedule_p$002f";
        form.put(p + "second", at == null ? (every == null ? "0/2" : every) : String.valueOf(at.getSecond()));
        form.put(p + "minute", at == null ? "" : String.valueOf(at.getMinute()));
        form.put(p + "hour", at == null ? "" : String.valueOf(at.getHour()));
        form.put(p + "dayOfMonth", at == null ? "" : String.valueOf(at.getDayOfMonth()));
        form.put(p + "month", at == null ? "" : String.valueOf(at.getMonthValue()));
        form.put(p + "year", at == null ? "" : String.valueOf(at.getYear()));
        if (jobparam != null) {
            form.merge(p + "jobparam", "\n" + jobparam, String::concat);
        }
        form.put("action_Send", "");
        int status = post(http, app.base + "/updateJfcjobschedule.do", form.entrySet().stream()
                .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"))).statusCode();
        assertEquals(200, status);
    }

    /** The job status list screen (the search's result list), its condition the job's name. */
    private static String statuses(String job) throws Exception {
        return get(http, app.base + "/showListJfcjobstatus$2.do?jfcjobstatus_cp/jobname=" + job).body();
    }

    /** The newest folder of the exports, or null. */
    private static Path newest(Path export) throws Exception {
        if (!Files.isDirectory(export)) {
            return null;
        }
        try (Stream<Path> dirs = Files.list(export)) {
            return dirs.filter(d -> Files.exists(d.resolve("init/juser/item_2.xml"))).max(Comparator.naturalOrder()).orElse(null);
        }
    }

    private static String log() {
        return read(app.app.resolve("java.log"));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 60 && !condition.call(); i++) {
            Thread.sleep(500);
        }
        assertTrue(condition.call(), () -> log().substring(Math.max(0, log().length() - 4000)));
    }

    private static String subject(MimeMessage message) {
        try {
            return message.getSubject();
        } catch (MessagingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int count(String text, String word) {
        return text.split(">\\s*" + word + "\\s*<", -1).length - 1;
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#10;", "\n").replace("&amp;", "&");
    }
}
