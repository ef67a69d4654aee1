/*
 * Generates JFCStyleUtilImpl by reusing the JFCControlUtilGenerator machinery with style-specific
 * hooks. process0 writes the class pieces in a fixed order, and the hook methods tell the shared
 * content-method generator to emit a String getStyle method that builds a "_style" variable from
 * StyleHelper. skipModel limits the output to presentation models that refer to a store or list
 * model.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * <p>
 * Generate JFCStyleUtilImpl.
 * </p>
 * 
 */
public class JFCStyleUtilGenerator extends JFCControlUtilGenerator{
    
    final public static String Classname = "JFCStyleUtilImpl";

    /**
     * Constructor.
     * 
     * @param p
     *            Project object
     */
    public JFCStyleUtilGenerator(Project p) {
        super(p);
    }
        
    public String getClassExplanation() {
        return rman.getValue("jfcstyleutil.comment.explanation");
    }

    public String getClassname() {
        return Classname;
    }

    /**
     * Output order matters here: header, declaration, opening brace, fields, the getStyle method,
     * then the closing brace.
     */
    public String process0() {
        StringBuilder sb = new StringBuilder();
        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        sb.append(gVariable());
        sb.append(gProcessAsContentMethod());
        sb.append(gEnd());
        return sb.toString();
    }

    public String getProcessAsContentMethodCommentKey() {
        return "helper.comment.getStyle";
    }

    public String getProcessAsContentMethodReturnCommentKey() {
        return "helper.comment.getStyle.return";
    }

    public String getProcessAsContentMethodReturnType() {
        return "String";
    }

    public String getProcessAsContentMethodName() {
        return "getStyle";
    }

    public String getProcessAsContentDefaultReturnValue() {
        // This is Java source text, so the generated method returns the literal "" and not an
        // empty value here.
        return "\"\"";
    }

    public String getProcessAsContentDefineReturnVariable() {
        // The declared variable starts as null, and its name must match
        // getProcessAsContentReturnValueName.
        return "String _style = null;";
    }

    public String getProcessAsContentReturnValueName() {
        return "_style";
    }

    public String getHelperType() {
        return "StyleHelper";
    }

    /**
     * A model is kept (false) only when it is a presentation and the model it references is of
     * type store or list; for example, a presentation over a list is kept, while a store model
     * itself is skipped.
     */
    protected boolean skipModel(Model pmodel) {
        String type = pmodel.getType();
        if(!"presentation".equals(type)){
            return true;
        }
        // Assumes a presentation's idref resolves to a Model; the cast relies on that.
        Model smodel = (Model)pmodel.getIdrefAsIRNode();
        if("store".equals(smodel.getType()) ||
           "list".equals(smodel.getType())){
            return false;
        }
        return true;
    }
}
