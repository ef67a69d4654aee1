/*
 * Command-line entry point that regenerates test sources from appschema.xml in the working
 * directory and then removes stale outputs. It configures logging, loads the project, and collects
 * the existing files under the project's test directory that lie outside any models directory. It
 * then runs GenerateTestCode and deletes every collected file that the generator did not report as
 * created.
 */
package jp.dravovio.jfc.test.support.testmodel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IAppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.Configurator;
import org.xml.sax.SAXException;

public class Main {

    static {
        // The logging configuration is read from ../../misc relative to the working directory; if
        // it cannot be opened, the default configuration stays in place.
        String log4j_propertyfile =
                ".." + File.separator + ".." + File.separator + "misc" + File.separator
                        + "GenerateTestCode_log4j.properties";

        try {
            ConfigurationSource source =
                    new ConfigurationSource(new FileInputStream(log4j_propertyfile));
            Configurator.initialize(null, source);
        } catch (IOException e) {
        }
    }

    public static void main(String[] args) {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        Project project = null;
        Set<String> tsmJavaFileSet = new HashSet<>();
        String basedir = null;
        try {
            // The file is read from the working directory. If it is missing or unreadable, nothing
            // is generated or deleted.
            File f = new File("appschema.xml");
            if (!f.exists()) {
                System.err.println("File not found: "
                        + f.getAbsolutePath());
                return;
            } else {
                project = factory.createProject(f);
                // The schema's basedir is rewritten to sit under
                // ../webapps/wagbydesigner/WEB-INF/env relative to the working directory.
                project.setBasedir(".." + File.separator + "webapps" + File.separator
                        + "wagbydesigner" + File.separator
                        + "WEB-INF" + File.separator + "env" + File.separator
                        + project.getBasedir());
                basedir = project.getBasedir();
                File testdir = new File(project.getBasedir(), "test");
                if (testdir.exists()) {
                    Collection<File> files = FileUtils.listFiles(testdir, null, true);
                    // Files on a models path are excluded, so generated model classes are never
                    // candidates for deletion here.
                    files.stream()
                            .filter(file -> file.getAbsolutePath().indexOf(
                                    File.separator + "models" + File.separator) < 0)
                            .forEach(file -> {
                                String fname = file.getAbsolutePath();
                                // The path is cut to start at the first "test" segment, matching
                                // what GenerateTestCode records. For example,
                                // ".../env/p/test/a/T.java" becomes "test/a/T.java".
                                int ptr = fname.indexOf(File.separator + "test" + File.separator);
                                if (ptr >= 0) {
                                    fname = fname.substring(ptr + 1);
                                    tsmJavaFileSet.add(fname);
                                }
                            });
                } else {
                    // mkdir creates only the final directory level.
                    testdir.mkdir();
                }
            }
        } catch (IOException | SAXException | ParserConfigurationException e) {
            e.printStackTrace();
            return;
        }
        GenerateTestCode gentest = new GenerateTestCode(project);
        gentest.process();

        // Whatever remains is treated as stale and is deleted relative to basedir. When there are
        // no scenario files, the created set is empty and every collected file is deleted.
        // deleteQuietly ignores any deletion failure.
        tsmJavaFileSet.removeAll(gentest.getCreatedTsmJavaFilenames());
        if (tsmJavaFileSet.size() > 0 && basedir != null) {
            for (String f : tsmJavaFileSet) {
                File file = new File(basedir + File.separator + f);
                FileUtils.deleteQuietly(file);
            }
        }
    }
}
