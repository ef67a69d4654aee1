/*
 * Produces the Java source of a table wrapper class that extends the generated table class and
 * adds queries returning the list wrapper. gConstructor writes four constructors that each forward
 * to the matching superclass constructor. gBody writes two select methods that differ only in
 * whether a caller expression is appended to the select clause. Both generated methods create a
 * Statement on the inherited connection and run the query. On failure they close the Statement;
 * otherwise they return a new list wrapper built from the ResultSet and Statement.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class RelaxerTableWrapperGenerator extends RelaxerWrapperBaseGenerator {

    public RelaxerTableWrapperGenerator(Project project, Model model) {
        super(project, model);
    }

    public String getClassname() {
        return AppSchemaUtil.getRelaxerTableWrapperclassname(model, project);

    }
    public String getClassDeclarationSuffix() {
        return " extends " + AppSchemaUtil.getRelaxerTableclassname(model, project);
    }

    public String[] getDefaultImport() {

        // Imports java.sql and javax.naming because the generated constructors and methods use
        // Connection, Statement, ResultSet and NamingException.
        List importList = new ArrayList();

        importList.add("java.sql.*");
        importList.add("javax.naming.*");

        // The package name is appended to directly, so a name such as "a.b." yields the import
        // "a.b.*".
        String s = AppSchemaUtil.getPackagename(model, project);
        s += "*";
        importList.add(s);

        return (String[])importList.toArray(new String[0]);
    }

    /* 変数定義 */
    protected String gVariableDefinition() {
        // Returns an empty string: the generated table wrapper declares no fields of its own.
        StringBuilder sb = new StringBuilder();

        return sb.toString();
    }

    /* Constructor */
    protected String gConstructor() {

        StringBuilder sb = new StringBuilder();

// コンストラクタ
        String[] param1 = {"url String", "tableName String"};
        // Shared by the first three constructors, whose generated signatures declare both
        // exceptions; the Connection-based one declares none and its Javadoc gets no exception
        // list.
        String[] msg_exception = {"SQLException", 
                                  "NamingException"};
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), param1, null, msg_exception));

        // Each generated constructor is a one-line delegation that passes its arguments unchanged
        // to super.
        sb.append("    ");
        sb.append("public ");
        sb.append(getClassname());
        sb.append("(String url, String tableName) ");
        sb.append("throws SQLException");
        sb.append(", NamingException {");
        sb.append(CR);

        sb.append("        ");
        sb.append("super(url, tableName);");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        String[] param2 = {"url String", "tableName String", "username String", "password String"};
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), param2, null, msg_exception));

        sb.append("    ");
        sb.append("public ");
        sb.append(getClassname());
        sb.append("(String url, String tableName, String username, String password) ");
        sb.append("throws SQLException");
        sb.append(", NamingException {");
        sb.append(CR);

        sb.append("        ");
        sb.append("super(url, tableName, username, password);");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        String[] param3 = {"url String", "tableName String", "properties java.util.Properties"};
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), param3, null, msg_exception));

        sb.append("    ");
        sb.append("public ");
        sb.append(getClassname());
        sb.append("(String url, String tableName, java.util.Properties properties) ");
        sb.append("throws SQLException");
        sb.append(", NamingException {");
        sb.append(CR);

        sb.append("        ");
        sb.append("super(url, tableName, properties);");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Unlike the URL forms, this generated constructor declares no checked exceptions.
        String[] param4 = {"connection Connection", "tableName String"};
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), param4, null));

        sb.append("    ");
        sb.append("public ");
        sb.append(getClassname());
        sb.append("(Connection connection, String tableName) {");
        sb.append(CR);

        sb.append("        ");
        sb.append("super(connection, tableName);");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gBody() {
        StringBuilder sb = new StringBuilder();

        // selectByExpressionAsListWrapper is written before selectAsListWrapper; the order only
        // sets their place in the output.
        sb.append(gCreateMethod_selectByExpressionAsListWrapper());

        sb.append(gCreateMethod_selectAsListWrapper());

        return sb.toString();
    }

    protected String gCreateMethod_selectByExpressionAsListWrapper() {

        // lwclassname is the same name that RelaxerListWrapperGenerator.getClassname gives its
        // class for this model and project, and the generated methods return it.
        String lwclassname = AppSchemaUtil.getRelaxerListWrapperclassname(model, project);

        StringBuilder sb = new StringBuilder();

        String[] param = {"expression String"};
        // The Javadoc names the list class as the return type, while the generated signature
        // returns the list wrapper, which extends that class.
        String msg_ret = AppSchemaUtil.getRelaxerListclassname(model, project);
        String[] msg_exception = {"SQLException"};
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), param, msg_ret, msg_exception));

        sb.append("    ");
        sb.append("public " + lwclassname);
        sb.append(" selectByExpressionAsListWrapper(String expression)");
        sb.append(" throws SQLException {");
        sb.append(CR);

        sb.append("        ");
        // On success the Statement is not closed in the generated code. It is handed to the list wrapper with
        // the ResultSet, and closing it would also close that ResultSet under JDBC.
        sb.append("Connection");
        sb.append(" conn_ = getConnection();");
        sb.append(CR);

        sb.append("        ");
        sb.append("Statement");
        sb.append(" st = null;");
        sb.append(CR);

        // With getJdbc2() true the generated code asks for a scroll-insensitive, read-only
        // Statement; otherwise it uses the driver's default Statement.
        sb.append("        ");
        sb.append("if (getJdbc2()) {");
        sb.append(CR);

        sb.append("            ");
        // Both branches assign st, so it is non-null before the try block in the generated code.
        sb.append("st = conn_.createStatement(");
        sb.append("ResultSet.TYPE_SCROLL_INSENSITIVE, ");
        sb.append("ResultSet.CONCUR_READ_ONLY");
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);

        sb.append("            ");
        sb.append("st = conn_.createStatement();");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("ResultSet rs = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        // The caller's expression follows the select clause after one space, so with an expression
        // such as "WHERE id = 1" the query is the select clause, a space, then that text.
        sb.append("rs = st.executeQuery(getSelectClause() + \" \" + expression);");
        sb.append(CR);
        sb.append("        ");
        // If the query fails, the generated code closes the Statement and rethrows, so the caller
        // gets the SQLException and no Statement is left open.
        sb.append("} catch (SQLException e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("st.close();");
        sb.append(CR);
        sb.append("            ");
        sb.append("throw e;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("return (new ");
        sb.append(lwclassname);
        sb.append("(rs, st));");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gCreateMethod_selectAsListWrapper() {

        String lwclassname = AppSchemaUtil.getRelaxerListWrapperclassname(model, project);

        StringBuilder sb = new StringBuilder();

        String msg_ret = AppSchemaUtil.getRelaxerListclassname(model, project);
        String[] msg_exception = {"SQLException"};
        // No parameter list is passed here because the generated method takes no arguments.
        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), null, msg_ret, msg_exception));

        sb.append("    ");
        sb.append("public " + lwclassname);
        sb.append(" selectAsListWrapper()");
        sb.append(" throws SQLException {");
        sb.append(CR);

        sb.append("        ");
        sb.append("Connection");
        sb.append(" conn_ = getConnection();");
        sb.append(CR);

        sb.append("        ");
        sb.append("Statement");
        sb.append(" st = null;");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (getJdbc2()) {");
        sb.append(CR);

        sb.append("            ");
        // Statement creation is the same as in selectByExpressionAsListWrapper and sits outside
        // the try, so a failure there propagates without any close.
        sb.append("st = conn_.createStatement(");
        sb.append("ResultSet.TYPE_SCROLL_INSENSITIVE, ");
        sb.append("ResultSet.CONCUR_READ_ONLY");
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);

        sb.append("            ");
        sb.append("st = conn_.createStatement();");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("ResultSet rs = null;");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        // Runs the bare select clause, so every row the clause selects is returned with no filter
        // added.
        sb.append("rs = st.executeQuery(getSelectClause());");
        sb.append(CR);
        sb.append("        ");
        // Same failure handling as the expression form: close the Statement, then rethrow.
        sb.append("} catch (SQLException e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("st.close();");
        sb.append(CR);
        sb.append("            ");
        sb.append("throw e;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("return (new ");
        sb.append(lwclassname);
        sb.append("(rs, st));");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }
}
