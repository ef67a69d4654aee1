/*
 * Generates a process bean class named from the action id that extends GetDistinctProcessBean.
 * process0 joins the header, class declaration, body opening, logger, constructor and closing
 * brace, so the class gets no run method of its own. Its constructor only sets the "objectname"
 * parameter to the store model's class name.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class ProcessBeanGenerator_distinct extends ProcessBeanGenerator {
    /**
     * These class names are returned as this generator's default imports.
     */
    protected String[] defaultImportStatement = {
        "jp.dravovio.jfc.ActionParameter"
        , "jp.dravovio.jfc.app.GetDistinctProcessBean"
        , "org.apache.log4j.Logger"
    };

    protected Logger logger = Logger.getLogger(ProcessBeanGenerator_distinct.class.getName());

    public ProcessBeanGenerator_distinct(Project project, String id, String type, Action action) {
        super(project, id, type, action);

    }

    @Override
    public String[] getDefaultImport() {
        return defaultImportStatement;
    }

    @Override
    public String process0() {
        StringBuilder sb = new StringBuilder();

        sb.append( gHeader() );
        sb.append( gClassDeclaration() );
        sb.append( gBegin() );
        sb.append( gLoggerReady(getClassname()) );
        sb.append( gConstructor() );
        sb.append( gEnd() );
        return sb.toString();
    }

    public static String getClassname(String id) {
        // The name is "Distinct", then the result of SourceGenerator.capFirst(id), then
        // "ProcessBean".
        StringBuilder sb = new StringBuilder("Distinct");
        sb.append( SourceGenerator.capFirst(id) );
        sb.append("ProcessBean");
        return sb.toString();
    }
    @Override
    public String getClassname() {
        return getClassname(__id);
    }

    @Override
    public String getClassDeclarationSuffix() {
        return " extends GetDistinctProcessBean";
    }

    @Override
    protected String getInitializeCodeInConstructor() {
        // Emits an indented line of the form setParameter("objectname", "<class name of the store
        // model>");.
        String classname = AppSchemaUtil.getClassname( getStoreModel() );

        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        sb.append("setParameter(\"objectname\", \"");
        sb.append(classname);
        sb.append("\");");
        sb.append(CR);
        return sb.toString();
    }
}
