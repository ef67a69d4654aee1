/*
 * Root of the schema generators. It picks the element manager from the project's schema type, and
 * process() writes the text from process0 using the file name and subpackage that each subclass
 * supplies. When the system property jfc.output.genclassname is set, a comment with the
 * generator's class name is appended after the schema text.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

public abstract class RelaxSchemaGenerator extends SourceGenerator {
    protected ResourceManager rman;
    
    protected RelaxSchemaElementManager rsman;
    
    public RelaxSchemaGenerator(Project project) {
        super(project);
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
        String relaxSchemaType = project.getRelaxSchemaType();
        // "NG".equals(...) tolerates a null schema type, which falls through to the Core manager.
        if ("NG".equals(relaxSchemaType)) {
            rsman = new RelaxSchemaElementManager_NG();
        } else {
            rsman = new RelaxSchemaElementManager_Core();
        }
    }
    
    public String getFileSuffix() {
        return rsman.getFileSuffix();
    }
    
    public abstract String getFilename();
    
    public abstract String getSubpackageName();
    
    public void process() {
        String content = process0();
        String filename = getFilename();
        String subpackagename = getSubpackageName();
        // When process0 returns null, no file is created.
        if (content != null) {
            content = content + getGeneratorClassName();
            createSource(
                content,
                filename,
                subpackagename);
        }
    }
    
    abstract public String process0();
    
    protected String getGeneratorClassName() {
        // Any value of the property, even an empty string, enables the comment.
        if (System.getProperty("jfc.output.genclassname") != null) {
            return "<!-- genclassname:" + this.getClass().getName() + " -->" + CR;
        } else {
            return "";
        }
    }
    
}
