package jp.dravovio.jfc.gen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringWriter;

import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.Test;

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

        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        Configuration config = context.getConfiguration();
        StringWriter log = new StringWriter();
        WriterAppender appender = WriterAppender.createAppender(
                PatternLayout.newBuilder().withPattern("%m%n").build(), null, log, "validate", false, true);
        appender.start();
        config.getRootLogger().addAppender(appender, Level.ERROR, null);
        context.updateLoggers();
        try {
            assertFalse(generator.validate());
        } finally {
            config.getRootLogger().removeAppender("validate");
            context.updateLoggers();
        }
        assertTrue(log.toString().contains("The model id \"customer\" appears more than once as type store."));
        assertTrue(log.toString().contains("Model customer: the item name \"\" is empty or not a valid name."));
        assertTrue(log.toString().contains("2 errors in the application definition"));
    }
}
