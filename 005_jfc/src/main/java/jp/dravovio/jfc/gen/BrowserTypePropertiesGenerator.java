/*
 * Produces browsertype.properties under webpage/WEB-INF/classes by copying
 * template/browsertype.properties line by line. process0 first scans the project content for a
 * Presentation with a non-blank mobile value. If there is none, each property group keyed by an
 * AppleWebKit entry is turned into comment lines. process then puts an optional generator-name
 * header in front and writes the result. It writes nothing when process0 returns null because the
 * template is missing, unreadable or fails to read.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;

public class BrowserTypePropertiesGenerator extends SourceGenerator {

    public static final String FILENAME = "browsertype.properties";

    public static final String ENCODE = "UTF8";

    public BrowserTypePropertiesGenerator(Project project) {
        super(project);
    }

    public String getEncoding() {
        return ENCODE;
    }

    // override super

    public String getFileSuffix() {
        return ".properties";
    }

    public String getFilename() {
        return FILENAME;
    }

    public String getSubpackageName() {
        // Built with the platform separator, giving webpage/WEB-INF/classes on Unix-like systems
        // and the backslash form on Windows.
        return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
    }

    /**
     * override super.process()
     */
    public void process() {
        String content = process0();

        // create
        String filename = getFilename();
        String subpackagename = getSubpackageName();
        if (content != null) {
            // The header line comes first; its leading # keeps the result a valid properties file.
            content = getGeneratorClassName() + content;
            createSource(content, filename, subpackagename, false);
        }
    }

    /**
     * Reads the template and comments out the AppleWebKit entries
     * unless a mobile presentation exists.
     */
    public String process0() {
        String srcfilename = "template" + File.separator + FILENAME;
        File srcfile = new File(srcfilename);

        // already exists ?
        if (!srcfile.exists() || !srcfile.canRead()) {
            logger.error("File " + srcfilename + " is not found." + " Skip to generate " + FILENAME);
            return null;
        }

        boolean isMobile = false;
        for (IProjectChoice ipc: project.getContent()) {
            if (!(ipc instanceof Presentation))
                continue;

            Presentation presentation = (Presentation) ipc;

            // One mobile presentation is enough, so the scan stops at the first match.
            if (StringUtils.isNotBlank(presentation.getMobile())) {
                isMobile = true;
                break;
            }
        }

        StringBuilder sb = new StringBuilder();

        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(srcfilename), "UTF-8"));
            String line = null;

            String appleWebKitKeyNo = null;

            while ((line = in.readLine()) != null) {

                // Empty lines and # comment lines are copied unchanged; they neither open nor
                // close an AppleWebKit group.
                if (line.length() > 0 && line.charAt(0) != '#') {

                    // A group opens at a line with AppleWebKit past its first character and a
                    // non-empty prefix before .key=, so browser3.key=...AppleWebKit... makes
                    // browser3 the prefix. This test runs only while no group is open, so a key
                    // line that closes one group cannot open the next.
                    if (line.indexOf("AppleWebKit") > 0 && appleWebKitKeyNo == null) {
                        int ptr = line.indexOf(".key=");
                        if (ptr > 0) {
                            appleWebKitKeyNo = line.substring(0, ptr);
                        }
                    }

                    if (appleWebKitKeyNo != null) {
                        // The key line itself and each following line starting with the prefix,
                        // such as browser3.name=..., are commented out unless a mobile
                        // presentation exists. The first line without the prefix closes the group
                        // and is kept as it is.
                        if (line.startsWith(appleWebKitKeyNo)) {
                            if (!isMobile) {
                                line = "#" + line;
                            }
                        } else {
                            appleWebKitKeyNo = null;
                        }
                    }
                }

                sb.append(line).append(CR);
            }
        } catch (IOException e) {
            logger.error("Unexpected I/O Error in read file " + srcfilename + ", " + e.getMessage());
            // Any read error drops the whole output rather than writing part of the file.
            return null;
        } finally {
            if (in != null) {
                try { in.close();
                } catch (IOException e) {
                }
            }
        }

        return sb.toString();
    }

    protected String getGeneratorClassName() {
        // Any value of the system property, even an empty one, switches the header on.
        if (System.getProperty("jfc.output.genclassname") != null) {
            return "# genclassname:" + this.getClass().getName() + CR;
        }
        return "";
    }
}
