package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * From workbooks to a running application, as a user goes: the Excel definition compiler behind
 * its licence check (Xls2AppschemaBehindCheck, started in a copy of its working folder
 * 005_jfc/xls2appschema) compiles the system workbooks and a definition of the tests' own
 * (Xls2AppschemaDefinition: project.xls with the package org.example.shop, outside jp, shop.xls with
 * customer and product) into appschema.xml; the source generator behind its gate generates it with
 * the default tasks; javac compiles the output against the runtime, or its build.xml builds the
 * application of the system workbooks alone (GeneratedApplication). Runs with 008_jfc/srcgen as the
 * working directory (surefire execution generator-home).
 */
class GeneratedApplicationExcelJobTest {

    /** The compiler's appschema.xml, written in a copy of its working folder under target/. */
    static Path compileWorkbooks(boolean models) throws Exception {
        return compileWorkbooks(models, folder -> { });
    }

    /** The same, and edit gets the copy of the working folder (its workbooks) before the compiler runs. */
    static Path compileWorkbooks(boolean models, Consumer<Path> edit) throws Exception {
        Path folder = Files.createTempDirectory(Files.createDirectories(Path.of("../../target")), "xls2appschema").toAbsolutePath();
        FileUtils.copyDirectory(new File("../../005_jfc/xls2appschema"), folder.toFile());
        edit.accept(folder);
        List<String> command = new ArrayList<>(Arrays.asList(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "--add-opens", "java.base/java.util=ALL-UNNAMED", "-Dlog4j2.configurationFile=xls2appschema-log4j2.xml",
                "-cp", System.getProperty("java.class.path"), "jp.dravovio.jfc.tools.xls2appschema.Xls2AppschemaBehindCheck",
                folder.resolve("def").toString()));
        if (!models) {
            command.add("-nomodels");
        }
        Path log = folder.resolve("java.log");
        Process compiler = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true)
                .redirectOutput(log.toFile()).start();
        assertTrue(compiler.waitFor(5, TimeUnit.MINUTES));
        assertEquals(0, compiler.exitValue(), () -> GeneratedApplication.read(log));
        return folder.resolve("appschema.xml");
    }

    @Test
    void theCompilersDefinitionGeneratesAndCompilesButForTheClassesTheLicenceLimitLeavesUnwritten(@TempDir Path basedir) throws Exception {
        Project project = AppschemaFactory.getFactory().createProject(compileWorkbooks(true).toFile());
        // The project root as project.xls gives it.
        assertEquals("shop", project.getName());
        assertEquals("org.example.shop", project.getPackage());
        assertEquals("UTF-8", project.getEncoding());
        // project.xls gives no description: none is written (not the text "null").
        assertNull(project.getDescription());

        // The generator's own ERROR lines while it runs (log4j 2 and 1), but for the licence
        // limit's (no key: no Google Maps scripts).
        String licenceLimit = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema").getValue("gen.limit.googlemaps");
        List<String> errors = new CopyOnWriteArrayList<>();
        AbstractAppender appender = new AbstractAppender("generator-errors", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                String message = event.getMessage().getFormattedMessage();
                if (!message.equals(licenceLimit)) {
                    errors.add(event.getLoggerName() + ": " + message);
                }
            }
        };
        appender.start();
        // The classes on log4j 1 (jp.dravovio.util.VelocityUtils, ...) log there.
        org.apache.log4j.AppenderSkeleton legacy = new org.apache.log4j.AppenderSkeleton() {
            @Override
            protected void append(org.apache.log4j.spi.LoggingEvent event) {
                if (event.getLevel().isGreaterOrEqual(org.apache.log4j.Level.ERROR)) {
                    errors.add(event.getLoggerName() + ": " + event.getRenderedMessage());
                }
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        };
        // log4j's bridge keeps the appenders of log4j 1 by their names.
        legacy.setName("generator-errors-1");
        org.apache.log4j.Logger.getRootLogger().addAppender(legacy);
        LoggerContext logging = (LoggerContext) LogManager.getContext(false);
        logging.getConfiguration().getRootLogger().addAppender(appender, Level.ERROR, null);
        logging.updateLoggers();
        JFCAppGenerator.reset();
        try {
            JFCAppGenerator generator = new JFCAppGenerator(project);
            generator.setBasedir(basedir.toString());
            generator.generateSources("-license", null);
            SourceWriter.close(null);
        } finally {
            logging.getConfiguration().getRootLogger().removeAppender(appender.getName());
            org.apache.log4j.Logger.getRootLogger().removeAppender(legacy);
            logging.updateLoggers();
            JFCAppGenerator.reset();
        }
        assertEquals(List.of(), errors);

        List<File> sources;
        try (Stream<Path> files = Files.walk(basedir)) {
            sources = files.filter(f -> f.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
        }
        Set<String> written = sources.stream().map(f -> f.getName().replace(".java", "")).collect(Collectors.toSet());
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        try (StandardJavaFileManager fileManager = javac.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8)) {
            javac.getTask(null, fileManager, diagnostics, Arrays.asList("-proc:none", "-nowarn", "-Xmaxerrs", "10000",
                    "-d", Files.createDirectories(basedir.resolve("classes")).toString(), "-cp", GeneratedApplication.CLASSPATH),
                    null, fileManager.getJavaFileObjectsFromFiles(sources)).call();
        }
        // The licence limit (no key) leaves the classes of the user's models unwritten: their
        // model, presentation, list and condition classes and the helpers on them
        // (CustomerPHelper, ProductLpHelper, CustomerHibernateList, ...). Each error names one of
        // those (a symbol not found, or a type of an inherited signature that stays unresolved),
        // or a package of them that holds nothing.
        Pattern unwritten = Pattern.compile("\\b((?:Customer|Product)\\w*)\\b|package [\\w.]+\\.((?:customer|product)\\w*) does not exist");
        Path models = basedir.resolve(project.getPackage().replace('.', '/')).resolve("model");
        List<Diagnostic<? extends JavaFileObject>> compileErrors = diagnostics.getDiagnostics().stream()
                .filter(d -> d.getKind() == Diagnostic.Kind.ERROR).collect(Collectors.toList());
        assertFalse(compileErrors.isEmpty());
        for (Diagnostic<? extends JavaFileObject> error : compileErrors) {
            Matcher m = unwritten.matcher(error.getMessage(Locale.ROOT));
            boolean namesUnwritten = false;
            while (m.find() && !namesUnwritten) {
                namesUnwritten = m.group(1) != null ? !written.contains(m.group(1)) : !Files.exists(models.resolve(m.group(2)));
            }
            assertTrue(namesUnwritten, error.toString());
        }
    }

    @Test
    void theSystemWorkbooksAloneGiveAnApplicationWhoseUserOfAGethashDigestReachesTheMainMenu() throws Exception {
        // The package outside jp, built by its build.xml (GeneratedApplication), with a user whose
        // password digest the application's own bin/gethash.sh makes, in the data the loader loads.
        GeneratedApplication application = GeneratedApplication.of(compileWorkbooks(false).toString(), app -> {
            try {
                Process gethash = new ProcessBuilder("sh", "bin/gethash.sh", "tide-9").directory(app.toFile()).start();
                String digest = new String(gethash.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
                Files.writeString(app.resolve("init/juser/item_9.xml"), "<juser><id>9</id><userid>tide</userid><name>tide</name><passwd>"
                        + digest + "</passwd><jprincipalId>3</jprincipalId></juser>");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        assertEquals("org.example.shop", application.project.getPackage());
        HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager())
                .followRedirects(HttpClient.Redirect.NORMAL).build();
        HttpResponse<String> page = GeneratedApplication.get(http, application.base + "/mainMenu.do");
        assertEquals(200, page.statusCode());
        assertTrue(page.uri().getPath().endsWith("/logonPage.do") && page.body().contains("name=\"pass\""), page.body());
        // The password check lets the user through; the licence check of the logon count refuses.
        page = GeneratedApplication.post(http, application.base + "/logon.do", "user=tide&pass=tide-9");
        assertTrue(page.body().contains("The licence does not allow this logon."), page.body());

        // Past that check (the tests' launcher): the main menu with the project's title and its
        // menus, through the menu bar's stylesheet of the compiler's name, no JSP tag left.
        String tide = application.logOn("tide", "tide-9");
        page = GeneratedApplication.get(application.withSession(tide), application.base + "/mainMenu.do");
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("<title>Shop</title>") && page.body().contains("<h2>Administration</h2>")
                && page.body().contains("<a href=\"mainMenu.do?name=userPreference\">User preference</a>"), page.body());
        assertFalse(Pattern.compile("<\\w+:\\w").matcher(page.body()).find(), page.body());
        // In Chromium, every script and style sheet that the main menu links answers 200, the icon
        // menu's css/menu_style.css among them, and the console holds no error.
        assertTrue(page.body().contains("href=\"css/menu_style.css?"), page.body());
        GeneratedApplicationBrowserJobTest pages = new GeneratedApplicationBrowserJobTest();
        RemoteWebDriver browser = pages.browser(application, tide);
        try {
            pages.open(browser, "/mainMenu.do");
        } finally {
            browser.quit();
        }
    }
}
