/*
 * Produces the Java source text of a list wrapper class that extends the model's Relaxer list
 * class. The base class's process0 calls the hooks here in a fixed order: imports through
 * getDefaultImport, then the field, then the constructor, then gBody, which emits
 * setActionParameter before _getObject. The generated class keeps an ActionParameter that is set
 * after construction. Its _getObject builds the model object from each row and, once that
 * parameter has been set, passes the object to the helper's beforeShow.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * 一覧用Wrapperファイルを出力する。
 *
 */
public class RelaxerListWrapperGenerator
		extends RelaxerWrapperBaseGenerator {
	public RelaxerListWrapperGenerator(Project project,
			Model model) {
		super(project, model);
	}

	public String getClassname() {
		return AppSchemaUtil.getRelaxerListWrapperclassname(model, project);
	}
	public String getClassDeclarationSuffix() {
		return " extends " + AppSchemaUtil.getRelaxerListclassname(
			model, project);
	}
	public String[] getDefaultImport() {
		List importList = new ArrayList();
		importList.add("java.sql.*");
		importList.add("org.w3c.dom.Document");
		importList.add("jp.dravovio.jfc.ActionParameter");
		importList.add("jp.dravovio.jfc.controller.BaseController");
		// The package name is joined directly to "*", so it must end in a dot to produce a
		// wildcard import such as a.b.*.
		String s = AppSchemaUtil.getPackagename(model, project);
		s += "*";
		importList.add(s);
		return (String[])importList.toArray(new String[0]);
	}
	/**
	 * Emits the single field p, which the generated setActionParameter fills and _getObject reads,
	 * followed by a blank line.
	 */
	protected String gVariableDefinition() {
		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		sb.append("private ActionParameter p;");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
	/**
	 * The generated constructor only forwards the result set and statement to the list class
	 * constructor, matching the (rs, st) call that the table wrapper's query methods make.
	 */
	protected String gConstructor() {
		StringBuilder sb = new StringBuilder();
		String[] param = {"result ResultSet", "st Statement"};
		sb.append(CommentGenerator.gComment(rman.getValue(
			"java.comment.constructor"),param, null));
		sb.append("    ");
		sb.append("public ");
		sb.append(getClassname());
		sb.append("(ResultSet result, Statement st) {");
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
		sb.append(gCreateMethod_setActionParameter());
		sb.append(gCreateMethod_getObject());
		return sb.toString();
	}
	/**
	 * setActionParameterメソッドを生成する。
	 */
	protected String gCreateMethod_setActionParameter() {
		StringBuilder sb = new StringBuilder();
		String[] param = {"p ActionParameter"};
		sb.append(CommentGenerator.gComment(rman.getValue(
			"java.comment.constructor"),param, null));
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
	/**
	 * _getObject()メソッドを生成する。
	 */
	protected String gCreateMethod_getObject() {
		// The model class name is used for the object created per row, and the helper class name
		// for the beforeShow call.
		String classname = AppSchemaUtil.getClassname(model);
		String hclassname =
			AppSchemaUtil.getHelperClassname4Dicon(model, project);
		StringBuilder sb = new StringBuilder();
		String[] param = {"result ResultSet"};
		String[] msg_exception = {"SQLException"};
		sb.append(CommentGenerator.gComment(rman.getValue(
			"java.comment.constructor"), param, null, msg_exception));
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
		// In the generated method, beforeShow runs only after setActionParameter has been called
		// with a non-null value. Otherwise each row is returned as it was built.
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
