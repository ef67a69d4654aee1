/*
 * Produces the jndi.xml configuration under webpage/WEB-INF/classes by filling a file template
 * with database connection settings. process0 returns an empty string, meaning no file is written,
 * when the template is invalid or the project has no content. Otherwise it takes the driver, URL,
 * user and password from the environment's database element, or keeps HSQLDB defaults. When the
 * driver is the HSQLDB one, it rewrites the ${catalina.home} placeholder in the URL before the
 * four values are added to the template.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

import org.apache.log4j.Logger;

/**
 * Configuration file.(jndi.xml)
 * 
 */
public class JndiXmlGenerator extends ConfigGenerator {
    protected static Logger logger = Logger.getLogger(JndiXmlGenerator.class);

    /**
     * Constructor.
     */
    public JndiXmlGenerator(String tmplatefilename, Project project) {
        super(tmplatefilename, project);
    }

    // extend superclass method#start
    public String getFileSuffix() {
        return ".xml";
    }

    public String getFilename() {
        return "jndi";
    }

    public String getSubpackageName() {
        // With a "/" separator this gives "webpage/WEB-INF/classes".
        return "webpage" + File.separator + "WEB-INF" + File.separator
                + "classes";
    }

    // extend superclass method#end

    public String process0() {
        FileTemplateManager tplman = new FileTemplateManager(tmplatefilename);
        if (!tplman.isValid()) {
            // file template is not valid.
            return "";
        }

        // check project content
        IProjectChoice[] ipc = project.getContent();
        if (ipc == null) {
            // no content. so nofile is generated.
            return "";
        }

        // get database settings
        String driver = "org.hsqldb.jdbcDriver";
        String url = "jdbc:hsqldb:jfcappdb";
        String user = "sa";
        String pwd = "";
        Environment env = project.getEnvironment();
        if (env != null) {
            Database db = AppSchemaUtil.getDatabase(env);
            // When a database element exists, all four values come from it together, even if some
            // of them are empty.
            if (db != null) {
                driver = db.getDriver();
                url = db.getUrl();
                user = db.getUser();
                pwd = db.getPassword();
            }
        }
        // The default URL has no ${catalina.home}, so the rewrite only changes URLs that contain
        // that placeholder.
        if (driver.equals("org.hsqldb.jdbcDriver")) {
            // Default HSQLDB. Replace ${catalina.home} in the url with the
            // wagbyapp directory two levels above the working directory.
            final File file = new File(".");
            // For a working directory /w/proj the absolute path is "/w/proj/."; the first cut
            // gives "/w/proj", the second gives "/w", and the result is "/w/wagbyapp".
            String path = file.getAbsolutePath();
            int ptr = path.lastIndexOf(File.separator);
            path = path.substring(0, ptr);
            ptr = path.lastIndexOf(File.separator);
            path = path.substring(0, ptr);
            path = path + File.separator + "wagbyapp";
            url = url.replace("${catalina.home}", path);
        }
        // These keys must match the placeholders in the template file.
        tplman.addContent("driverClassName", driver);
        tplman.addContent("url", url);
        tplman.addContent("username", user);
        tplman.addContent("password", pwd);
        String cnt = tplman.getResult();
        return cnt;
    }
}
