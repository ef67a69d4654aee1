/*
 * Fills a Tomcat server.xml template with the web application's name and a block of JNDI data
 * sources. process0 loads the template whose name was given to the constructor. It then builds the
 * resource text, with the environment's main database first and its subdatabases after it. When
 * the environment has no main database, the resource block is left empty and subdatabases are
 * never read.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

/**
 * Writes conf/server.xml for Tomcat (task conf.server.xml) from the template
 * template/server.xml[.tomcatN]. The template's blocks: $block{webappname}, the web application's
 * name, and $block{resource}, one JNDI data source per database of the environment.
 */
public class ServerXmlGenerator extends ConfigGenerator {

    public ServerXmlGenerator(String tmplatefilename, Project project) {
        super(tmplatefilename, project);
    }

    @Override
    public String getFileSuffix() {
        return ".xml";
    }

    @Override
    public String getFilename() {
        return "server";
    }

    @Override
    public String getSubpackageName() {
        return "conf";
    }

    @Override
    public String process0() {
        FileTemplateManager tplman = new FileTemplateManager(getTmplateFilename());
        // If the template can't be loaded, null is returned instead of partial text.
        if (!tplman.isValid()) {
            return null;
        }
        tplman.addContent("webappname", AppSchemaUtil.getWebappName(project));
        StringBuilder sb = new StringBuilder();
        Environment env = project.getEnvironment();
        Database db = AppSchemaUtil.getDatabase(env);
        // Subdatabases are only written when a main database exists.
        if (db != null) {
            appendResource(sb, db);
            for (Database subdb : AppSchemaUtil.getSubdatabases(env)) {
                appendResource(sb, subdb);
            }
        }
        tplman.addContent("resource", sb.toString());
        return tplman.getResult();
    }

    private void appendResource(StringBuilder sb, Database db) {
        // The resource name is appended as it is, while the other string attributes go through
        // escape.
        sb.append("        <Resource name=\"").append(db.getName()).append("\"");
        sb.append(" auth=\"Container\" type=\"javax.sql.DataSource\"").append(CR);
        sb.append("            driverClassName=\"").append(escape(db.getDriver())).append("\"").append(CR);
        sb.append("            url=\"").append(escape(db.getUrl())).append("\"").append(CR);
        sb.append("            username=\"").append(escape(db.getUser())).append("\"");
        sb.append(" password=\"").append(escape(db.getPassword())).append("\"").append(CR);
        sb.append("            maxTotal=\"").append(db.getMaxActive()).append("\"");
        sb.append(" maxIdle=\"").append(db.getMaxIdle()).append("\"");
        sb.append(" maxWaitMillis=\"").append(db.getMaxWait()).append("\"/>").append(CR);
    }

    /**
     * Turns null into an empty attribute value. '&' is replaced first so that the entities added
     * for '"' and '<' aren't escaped again. For example, a"b&c becomes a&quot;b&amp;c.
     */
    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
