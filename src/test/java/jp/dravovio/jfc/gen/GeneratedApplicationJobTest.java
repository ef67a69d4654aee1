package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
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
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import jp.dravovio.jfc.core.support.spring.security.XAuthorizationHeaderAuthenticationFilter;
import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Project;

import org.junit.jupiter.api.Test;

/**
 * The generated application on the web runtime, started as a user starts it: the system-models
 * definition generated behind the licence gates, compiled and laid out as its build does, two users
 * loaded by the generated InitLoader into a file database of the definition's kind (HSQLDB), and
 * the application class started on 127.0.0.1 with the user guest logged on behind the licence
 * check (GeneratedApplicationLauncher); then over HTTP the logon page, a wrong password and a right
 * one refused by the licence check, and with the logged-on session the main menu and logoff. Runs with
 * 008_jfc/srcgen as the working directory (surefire execution generator-home).
 */
class GeneratedApplicationJobTest {

    /** The runtime and its libraries, as a user's target/classes and target/lib, without the tests. */
    private static final String CLASSPATH = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
            .filter(entry -> !entry.endsWith("test-classes")).collect(Collectors.joining(File.pathSeparator));

    @Test
    void loadsUsersStartsAndAnswersLogonAndLogoff() throws Exception {
        // Under the build's target/, not the system's temporary folder, which a stopping application
        // of the runtime empties (ClearTempFileServletContextListener).
        Path app = Files.createTempDirectory(Files.createDirectories(Path.of("../../target")), "generated-application").toAbsolutePath();
        Project project = AppschemaFactory.getFactory().createProject(new File("appschema-system.xml"));
        String url = "jdbc:hsqldb:file:" + app.resolve("db/users").toAbsolutePath() + ";shutdown=true";
        AppSchemaUtil.getDatabase(project.getEnvironment()).setUrl(url);
        // The generators keep what they wrote in static state: a generation of its own, before and after.
        JFCAppGenerator.reset();
        JFCAppGenerator generator = new JFCAppGenerator(project);
        generator.setBasedir(app.toString());
        generator.generateSources("-license", null);
        SourceWriter.close(null);
        JFCAppGenerator.reset();

        // The build: classes into WEB-INF/classes, the *.UTF8 settings under their own names.
        Path classes = app.resolve("webpage/WEB-INF/classes");
        List<String> javac = new ArrayList<>(Arrays.asList("-proc:none", "-nowarn", "-encoding", "UTF-8",
                "-d", classes.toString(), "-cp", CLASSPATH));
        try (Stream<Path> files = Files.walk(app)) {
            javac.addAll(files.map(Path::toString).filter(f -> f.endsWith(".java")).collect(Collectors.toList()));
        }
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])));
        try (Stream<Path> files = Files.list(classes)) {
            for (Path utf8 : files.filter(f -> f.toString().endsWith(".UTF8")).collect(Collectors.toList())) {
                Files.write(classes.resolve(utf8.getFileName().toString().replace(".UTF8", "")),
                        native2ascii(new String(Files.readAllBytes(utf8), StandardCharsets.UTF_8)));
            }
        }

        // The DDL exporter's scripts of each mapping (juser, jfcportal) beside initdb.xml, as its
        // start command writes them.
        Path dev = app.resolve("dev");
        Path properties = dev.resolve("hibernate.properties");
        Files.createDirectories(dev);
        Files.write(properties, "hibernate.dialect=org.hibernate.dialect.HSQLDialect\n".getBytes(StandardCharsets.ISO_8859_1));
        for (String model : new String[] { "juser", "jfcportal" }) {
            Process ddl = java(app, classes + File.pathSeparator + CLASSPATH, "-Ddevhome=" + dev,
                    "-DmappingFile=" + classes.resolve(model + ".hbm.xml"), "-DhibernatePropertiesFile=" + properties,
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

        // The loader runs from bin/ of the application's home, beside webapps/<webapp>, as init_db does.
        Files.createDirectories(app.resolve("webapps"));
        Files.createSymbolicLink(app.resolve("webapps/users"), app.resolve("webpage"));
        Path bin = Files.createDirectories(app.resolve("bin"));
        String webapp = "../webapps/users";
        Process loader = java(bin, webapp + File.pathSeparator + webapp + "/WEB-INF/classes" + File.pathSeparator + CLASSPATH,
                "jp.example.users.initdb.InitLoader", "auto", "-all", "-c", "../conf/initdb.xml", "-d", "..");
        assertTrue(loader.waitFor(120, TimeUnit.SECONDS));
        assertEquals(0, loader.exitValue());
        try (Connection con = DriverManager.getConnection(url, "sa", "");
                ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM \"juser\"")) {
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
        }

        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Its own temporary folder, as the product's start scripts give it: the runtime empties the
        // temporary folder when the application stops (ClearTempFileServletContextListener).
        Files.createDirectories(app.resolve("temp"));
        // The application class started as its main method does, and the user guest logged on
        // behind the licence check of the logon count, by the launcher of this test, alone on the
        // class path after the application's (the test classes hold Spring configurations of
        // their own). It writes the id of the logged-on session when the application is up.
        Path launcher = app.resolve("launcher").resolve(GeneratedApplicationLauncher.class.getName().replace('.', '/') + ".class");
        Files.createDirectories(launcher.getParent());
        try (InputStream in = GeneratedApplicationLauncher.class.getResourceAsStream(launcher.getFileName().toString())) {
            Files.copy(in, launcher);
        }
        Path sessionFile = app.resolve("session.id");
        Process server = java(app, app.resolve("webpage") + File.pathSeparator + classes + File.pathSeparator + CLASSPATH
                + File.pathSeparator + app.resolve("launcher"),
                "-Djava.io.tmpdir=temp", "-Djava.security.auth.login.config=conf/app_jaas.config",
                "-Djp.dravovio.security.auth.policy=conf/subjectpolicy.xml", GeneratedApplicationLauncher.class.getName(),
                project.getPackage() + "." + new SpringBootApplicationClassGenerator(project, true).getClassname(),
                "guest", "guest", sessionFile.toString(), "--server.address=127.0.0.1", "--server.port=" + port);
        try {
            for (int i = 0; i < 240 && !Files.exists(sessionFile) && server.isAlive(); i++) {
                Thread.sleep(500);
            }
            assertTrue(Files.exists(sessionFile), () -> read(app.resolve("java.log")));
            String base = "http://127.0.0.1:" + port;
            HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager())
                    .followRedirects(HttpClient.Redirect.NORMAL).build();
            HttpResponse<String> page = get(http, base + "/logonPage.do");
            assertEquals(200, page.statusCode());
            assertTrue(page.body().contains("name=\"user\"") && page.body().contains("name=\"pass\""));

            // The main menu asks for a logon.
            page = get(http, base + "/mainMenu.do");
            assertTrue(page.uri().getPath().endsWith("/logonPage.do") && page.body().contains("name=\"pass\""));

            page = post(http, base + "/logon.do", "user=guest&pass=wrong");
            assertTrue(page.uri().toString().endsWith("/logonPage.do?error"));
            assertTrue(page.body().contains("<p class=\"error\">The user name or the password is not correct.</p>"));

            // A loaded user's password passes the check of the security configuration, and the
            // runtime's logon (LogonService) takes over: its login module and user pass, and its
            // licence check of the logon count refuses (the runtime licence validation is not in
            // this code base), so the form logon comes back to the logon page with its message.
            page = post(http, base + "/logon.do", "user=admin&pass=wagby");
            assertTrue(!page.uri().toString().endsWith("?error"), page.uri().toString());
            assertTrue(page.body().contains("<p class=\"error\">The licence does not allow this logon.</p>"), page.uri() + page.body());

            // So the model screens ask for a logon as well. The REST v3 API of juser answers the
            // header logon through its generated controller, whose permission check refuses the
            // request that no runtime logon reached (403); a model without the API is not found.
            page = get(http, base + "/showListJuser.do");
            assertTrue(page.uri().getPath().endsWith("/logonPage.do"), page.uri().toString());
            String auth = Base64.getEncoder().encodeToString("guest:guest".getBytes(StandardCharsets.UTF_8));
            for (String[] rest : new String[][] { { "/v3/juser", "403" }, { "/v3/customer", "404" } }) {
                HttpResponse<String> answer = http.send(HttpRequest.newBuilder(URI.create(base + rest[0]))
                        .header(XAuthorizationHeaderAuthenticationFilter.HEADER_NAME, auth).build(), HttpResponse.BodyHandlers.ofString());
                assertEquals(Integer.parseInt(rest[1]), answer.statusCode(), rest[0] + answer.body());
            }

            // Logging off ends the session: the main menu asks for a logon again.
            page = get(http, base + "/logout");
            assertTrue(page.uri().toString().endsWith("/logonPage.do?logout"), page.uri().toString());
            page = get(http, base + "/mainMenu.do");
            assertTrue(page.uri().getPath().endsWith("/logonPage.do"), page.uri().toString());

            // Behind the check, with the session of the logged-on guest: the main menu shows the
            // menu of menu.xml, and the runtime's logoff ends the session.
            HttpClient guest = loggedOn(base, read(sessionFile));
            page = get(guest, base + "/mainMenu.do");
            assertEquals(200, page.statusCode(), page.body());
            assertTrue(page.uri().getPath().endsWith("/mainMenu.do"), page.uri().toString());
            assertTrue(page.body().contains("<h2>Administration</h2>")
                    && page.body().contains("<a href=\"mainMenu.do?name=showListJuser\">Users</a>"), page.body());

            // The model screens and the REST API of juser, which the generated subject policy grants
            // every user: the list shows both loaded users and its condition form, whose search
            // button posts the condition item as a browser does and gives one, the show page the
            // values of one, the REST list both as JSON, and a condition that matches no user (the
            // request parameter juser_cp/userid) the list's empty answer, a list form without rows.
            String row = "name=\"juser_lp$002fuserid\">";
            page = get(guest, base + "/showListJuser.do");
            assertEquals(200, page.statusCode(), page.body());
            assertTrue(page.body().contains(row + "admin<") && page.body().contains(row + "guest<"), page.body());
            assertTrue(page.body().contains("<input type=\"text\" name=\"juser_cp$002fuserid\"")
                    && page.body().contains("name=\"btnSearch\" onClick=\"SENDACTION.name='action_Search'\" value=\"Search\""), page.body());
            String sessionId = page.body().replaceAll("(?s).*name=\"sessionId\" value=\"([^\"]*)\".*", "$1");
            page = post(guest, base + "/showListJuser.do", "action_Search=&sessionId=" + URLEncoder.encode(sessionId, StandardCharsets.UTF_8)
                    + "&juser_cp%24002fuserid=guest&btnSearch=Search");
            assertTrue(!page.body().contains(row + "admin<") && page.body().contains(row + "guest<"), page.body());
            page = get(guest, base + "/showJuser.do?id=1");
            assertTrue(page.body().contains("name=\"juser_p$002fuserid\">admin<")
                    && page.body().contains("name=\"juser_p$002fname\">admin<"), page.body());
            page = get(guest, base + "/v3/juser");
            assertEquals("application/json", page.headers().firstValue("Content-Type").orElse(""), page.body());
            assertEquals("2", page.headers().firstValue("X-Total-Count").orElse(""));
            assertTrue(page.body().startsWith("[{") && page.body().contains("\"userid\":\"admin\"")
                    && page.body().contains("\"userid\":\"guest\""), page.body());
            page = get(guest, base + "/showListJuser.do?juser_cp/userid=nobody");
            assertEquals(200, page.statusCode(), page.body());
            assertTrue(page.body().contains("id=\"showListjuser_lp\"") && !page.body().contains(row), page.body());
            page = get(guest, base + "/logoff.do");
            assertTrue(page.uri().getPath().endsWith("/logonPage.do"), page.uri().toString());
            page = get(guest, base + "/mainMenu.do");
            assertTrue(page.uri().getPath().endsWith("/logonPage.do"), page.uri().toString());
        } finally {
            server.destroy();
            server.waitFor(30, TimeUnit.SECONDS);
        }
    }

    /** A client holding the session that the launcher logged on. */
    private static HttpClient loggedOn(String base, String sessionId) {
        CookieManager cookies = new CookieManager();
        HttpCookie cookie = new HttpCookie("JSESSIONID", sessionId);
        cookie.setPath("/");
        cookie.setVersion(0);
        cookies.getCookieStore().add(URI.create(base), cookie);
        return HttpClient.newBuilder().cookieHandler(cookies).followRedirects(HttpClient.Redirect.NORMAL).build();
    }

    private static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HttpResponse<String> get(HttpClient http, String url) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static HttpResponse<String> post(HttpClient http, String url, String form) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** A program of the application, started in the given folder as a user starts it; its output in java.log there. */
    private static Process java(Path dir, String cp, String... args) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(dir.resolve("java.log").toFile()).start();
    }

    /** What the build's native2ascii does to a *.UTF8 settings file. */
    private static byte[] native2ascii(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
