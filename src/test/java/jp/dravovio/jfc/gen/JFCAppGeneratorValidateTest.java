/*
 * Tests JFCAppGenerator.validate on two application definitions. The first is read from a resource
 * with a duplicate store model id and an empty item name: validate returns false, and the log
 * holds one message for each problem plus an error count. The second is written into a temporary
 * directory with two store models whose ids differ only in case: validate returns true and gives
 * the later one a numbered class name. Log output is captured by attaching a WriterAppender to the
 * root logger only for the validate call.
 */
package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * validate() refuses an application definition with a duplicate model id and an empty item name,
 * and logs a message for each.
 */
class JFCAppGeneratorValidateTest {

    @Test
    void refusesDuplicateModelIdAndEmptyItemName() throws Exception {
        Project project = AppschemaFactory.getFactory().createProject(
                new File(getClass().getResource("invalid-appschema.xml").toURI()));
        JFCAppGenerator generator = new JFCAppGenerator(project);

        // The cast to the core LoggerContext gives access to a Configuration that can be changed
        // at run time; attaching at the root lets ERROR messages from any logger reach the writer.
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        Configuration config = context.getConfiguration();
        StringWriter log = new StringWriter();
        // The pattern "%m%n" writes only the message and a newline, so the assertions match
        // message text without levels or timestamps; the name "validate" is what removeAppender
        // uses to detach it.
        WriterAppender appender = WriterAppender.createAppender(
                PatternLayout.newBuilder().withPattern("%m%n").build(), null, log, "validate", false, true);
        // An appender has to be started before it accepts events.
        appender.start();
        config.getRootLogger().addAppender(appender, Level.ERROR, null);
        // updateLoggers makes loggers that already exist pick up the changed configuration.
        context.updateLoggers();
        // The finally block detaches the appender even if validate throws, so it does not stay on
        // the shared root logger for other tests.
        try {
            assertFalse(generator.validate());
        } finally {
            config.getRootLogger().removeAppender("validate");
            context.updateLoggers();
        }
        assertTrue(log.toString().contains("The model id \"customer\" appears more than once as type store."));
        assertTrue(log.toString().contains("Model customer: the item name \"\" is empty or not a valid name."));
        // Two errors are counted here, the duplicate id and the empty name.
        assertTrue(log.toString().contains("2 errors in the application definition"));
    }

    /** Two store models whose class names differ only in case: the later one is renamed, as their files would clash. */
    @Test
    void renamesAStoreModelWhoseClassNameDiffersOnlyInCase(@TempDir Path dir) throws Exception {
        // Each %s pair is filled with a model id and a table name; every model has a single int
        // item that is also its primary key.
        String model = "<model id=\"%s\" type=\"store\" tablename=\"%s\" storage=\"hibernate\">"
                + "<modelitem name=\"customerid\" type=\"int\"/><primaryKey name=\"customerid\"/></model>";
        // The ids "customer" and "cUstomer" differ only in case, while their table names differ.
        Path definition = Files.writeString(dir.resolve("appschema.xml"), "<project name=\"shop\" package=\"jp.example.shop\">"
                + "<environment><database type=\"hsqldb\" charencoding=\"UTF-8\" maxColumnnameLength=\"128\" maxTablenameLength=\"128\"/></environment>"
                + String.format(model, "customer", "customer") + String.format(model, "cUstomer", "customer2") + "</project>");
        Project project = AppschemaFactory.getFactory().createProject(definition.toFile());

        assertTrue(new JFCAppGenerator(project).validate());
        // The first model keeps "Customer" and the later one gets the suffix 1, so their class
        // names no longer differ only in case.
        assertEquals("Customer", AppSchemaUtil.getClassname(AppSchemaUtil.getModel(project, "customer")));
        assertEquals("CUstomer1", AppSchemaUtil.getClassname(AppSchemaUtil.getModel(project, "cUstomer")));
    }
}
