/*
 * Deprecated generator for a .properties file placed in webpage/WEB-INF/classes, filled by setting
 * the jfcappname placeholder of a template to the web application name. The constructor passes the
 * path dirname/filename.properties and the project to ConfigGenerator. process0 reads the template
 * named by the inherited tmplatefilename field.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

@Deprecated
public class MapServerPropertiesGenerator extends ConfigGenerator {
    
    private String filename;
    
    private String enc;

    private String javacTaskParam;

    public MapServerPropertiesGenerator(String dirname, String filename, Project project) {
        // Example: dirname "conf" and filename "map" give "conf" + separator + "map.properties".
        super (dirname + File.separator + filename + ".properties", project);
        this.filename = filename;
        enc = JavaSourceGenerator.getEncoding(project);
    }

    public String getFileSuffix(){
        return ".properties";
    }

    public String getFilename(){
        return filename;
    }

    public String getSubpackageName(){
        return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
    }

    public String process0(){
        FileTemplateManager tplman = new FileTemplateManager(tmplatefilename);
        // An invalid template yields an empty string rather than null.
        if (!tplman.isValid()) {
            return "";
        }
        String jfcappname = AppSchemaUtil.getWebappName(project);
        tplman.addContent("jfcappname", jfcappname);
        return tplman.getResult();
    }

}
