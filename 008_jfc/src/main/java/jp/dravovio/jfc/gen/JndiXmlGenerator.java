/*
 * Fills a jndi.xml template with database connection settings, written under
 * webpage/WEB-INF/classes. It starts from embedded HSQLDB defaults and replaces all of them with
 * the environment's Database element when there is one. With the HSQLDB driver, a ${catalina.home}
 * placeholder in the URL is replaced with a path derived from the working directory.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JndiXmlGenerator extends ConfigGenerator {

    static protected Logger logger = LogManager.getLogger(JndiXmlGenerator.class);

    public JndiXmlGenerator(String tmplatefilename, Project project) {
        super(tmplatefilename, project);
    }

    public String getFileSuffix() {
        return ".xml";
    }

    public String getFilename() {
        return "jndi";
    }

    public String getSubpackageName() {
        return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
    }

    public String process0() {
        final FileTemplateManager tplman = new FileTemplateManager(this.tmplatefilename);
        // An unusable template or a project with no content gives empty output.
        if (!tplman.isValid()) return "";
        final IProjectChoice[] ipc = project.getContent();
        if (ipc == null) return "";

        //init database attribute
        String driver = "org.hsqldb.jdbcDriver";
        String url = "jdbc:hsqldb:jfcappdb";
        String user = "sa";
        String pwd = "";

        // get sql properties
        final Environment env = project.getEnvironment();
        if(env != null) {
            final Database db = AppSchemaUtil.getDatabase(env);
            if(db != null) {
                // All four values are taken from the element together, so defaults and configured
                // values are never mixed.
                driver = db.getDriver();
                url = db.getUrl();
                user = db.getUser();
                pwd = db.getPassword();
            }
        }

        if (driver.equals("org.hsqldb.jdbcDriver")) {
            // The absolute path of "." ends in a separator and "." itself, so two cuts drop "."
            // and then the current folder. For example, "/opt/work/proj/." becomes
            // "/opt/work/proj" and then "/opt/work", before a fixed folder name is appended.
            File file = new File(".");
            String path = file.getAbsolutePath();
            int ptr = path.lastIndexOf(File.separator);
            path = path.substring(0, ptr);
            ptr = path.lastIndexOf(File.separator);
            path = path.substring(0, ptr);
            path = path + File.separator + "wagbyapp";
            // Only the placeholder is replaced; a URL without it passes through unchanged.
            url = url.replace("${catalina.home}", path);
        }

        // These keys must match the placeholder names inside the template file.
        tplman.addContent("driverClassName", driver);
        tplman.addContent("url", url);
        tplman.addContent("username", user);
        tplman.addContent("password", pwd);

        return tplman.getResult();
    }

}
