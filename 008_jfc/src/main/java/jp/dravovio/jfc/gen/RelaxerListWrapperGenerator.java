/*
 * Produces the Java source of a wrapper class that extends the generated list class and turns each
 * ResultSet row into a model object. The body is assembled as strings: a field holding an
 * ActionParameter, a constructor forwarding the ResultSet and Statement to the superclass, a
 * setter for the parameter, and an _getObject override. The generated _getObject needs the
 * parameter to be set before rows are read, since otherwise the helper's beforeShow step is
 * skipped.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class RelaxerListWrapperGenerator extends RelaxerWrapperBaseGenerator {

    public RelaxerListWrapperGenerator(Project project, Model model) {
        super(project, model);
    }

    public String getClassname() {
        return AppSchemaUtil.getRelaxerListWrapperclassname(model, project);

    }
    public String getClassDeclarationSuffix() {
        return " extends " + AppSchemaUtil.getRelaxerListclassname(model, project);
    }

    public String[] getDefaultImport() {

        List<String> importList = new ArrayList<String>();

        importList.add("java.sql.*");
        importList.add("org.w3c.dom.Document");

        importList.add("jp.dravovio.jfc.ActionParameter");
        importList.add("jp.dravovio.jfc.controller.BaseController");

        // The package name is joined directly with "*", so a name such as "a.b." gives the import
        // "a.b.*".
        String s = AppSchemaUtil.getPackagename(model, project);
        s += "*";
        importList.add(s);

        return importList.toArray(new String[0]);
    }

    /* 変数定義 */
    protected String gVariableDefinition() {
        // Emits the single field p that the generated setActionParameter fills and _getObject
        // reads.
        StringBuilder sb = new StringBuilder();

        sb.append("    ");
        sb.append("private ");
        sb.append("ActionParameter");
        sb.append(" p;");

        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /* Constructor */
    protected String gConstructor() {

        StringBuilder sb = new StringBuilder();

        // Parameter descriptions for the generated Javadoc, written as name then type.
        String[] param = {"result ResultSet", "st Statement"};
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), param, null));

        sb.append("    ");
        sb.append("public ");
        sb.append(getClassname());
        // The generated constructor passes both arguments unchanged to the superclass constructor.
        sb.append("(ResultSet result, ");
        sb.append("Statement st) {");
        sb.append(CR);

        sb.append("        ");
        sb.append("super(result, st);");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gBody() {
        StringBuilder sb = new StringBuilder();

        // Setter first, then the row converter; the order only fixes their position in the
        // generated file.
        sb.append(gCreateMethod_setActionParameter());

        sb.append(gCreateMethod_getObject());

        return sb.toString();
    }

    protected String gCreateMethod_setActionParameter() {

        StringBuilder sb = new StringBuilder();

        String[] param = {"p ActionParameter"};

        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), param, null));

        sb.append("    ");
        sb.append("public void setActionParameter");
        sb.append("(ActionParameter p) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("this.p = p;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gCreateMethod_getObject() {
        // classname is the model's object class, and hclassname is the helper class whose static
        // beforeShow is called in the generated code.
        String classname = AppSchemaUtil.getClassname(model);
        String hclassname = AppSchemaUtil.getHelperClassname4Dicon(model, project);

        StringBuilder sb = new StringBuilder();

        String[] param = {"result ResultSet"};
        String[] msg_exception = {"SQLException"};
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), param, null, msg_exception));

        sb.append("    ");
        sb.append("protected Object _getObject(ResultSet result) ");
        sb.append("throws SQLException {");
        sb.append(CR);

        sb.append("        ");
        sb.append(classname);
        sb.append(" ");
        sb.append("_obj = new ");
        sb.append(classname);

        sb.append("(_getDocument(result));");
        sb.append(CR);

        sb.append("        ");
        // The generated check skips beforeShow when no ActionParameter was set, so rows are then
        // returned without that step.
        sb.append("if (_obj != null && p != null) {");
        sb.append(CR);

        sb.append("            ");
        sb.append(hclassname);
        sb.append(".beforeShow(_obj, p, null, true, true);");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("return _obj;");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }
}
