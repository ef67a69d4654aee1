/*
 * Generates the Java source of a master class that holds its data without a database. When
 * useJFCMasterClassFlag is true the class extends AbstractMasterTableWithoutDB.miteigi; when it is
 * false the class implements MasterTable and carries its own code_m array with init, release,
 * isValid and both getData methods. In that self-contained form the data is loaded by init(List),
 * which builds one bean per File in the list, and release nulls the array so that isValid turns
 * false. Both forms get the getters and two getInstance methods, where the one taking an
 * ActionParameter delegates to the no-argument one.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DB を使用しないマスタを実装したマスタを生成します。
 */
public class MasterBeanGenerator_without_db extends MasterBeanGenerator {
	
	/** ロガー */
	protected Logger logger = LogManager.getLogger(MasterBeanGenerator_without_db.class.getName());

	/**
	 * @param project project.xml に相当するデータ
	 * @param model models.xml に相当するデータ
	 */
	public MasterBeanGenerator_without_db(Project project, Model model) {
		super(project, model);
	}

	@Override
	public String[] getDefaultImport() {
		// The imports follow the same flag as gClassDeclaration: the superclass import is added
		// only when the generated class extends it.
		List<String> ilist = new ArrayList<String>();
		ilist.add("java.io.File");
		ilist.add("java.util.List");
		ilist.add("java.util.ArrayList");
		ilist.add("jp.dravovio.jfc.*");
		if (useJFCMasterClassFlag == true) {
			ilist.add("jp.dravovio.jfc.master.app.AbstractMasterTableWithoutDB.miteigi");
		}
		ilist.add("org.apache.logging.log4j.Logger");
		ilist.add("org.apache.logging.log4j.LogManager");
		return ilist.toArray(new String[0]);
	}
	
	@Override
	public String gClassDeclaration() {
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		if (useJFCMasterClassFlag == true) {
			sb.append(" extends AbstractMasterTableWithoutDB.miteigi");
		} else {
			sb.append(" implements MasterTable");
		}
		sb.append(CR);
		return sb.toString();
	}
	
	@Override
	protected String gVariableDefinition() {
		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		sb.append("/** ").append(rman.getValue("master.comment.myinstance")).append(" */");
		sb.append(CR);
		sb.append("    ");
		sb.append("private static ");
		sb.append(getClassname());
		sb.append(" instance;");
		sb.append(CR);
		sb.append(CR);
		sb.append(gLoggerReady(getClassname()));

		// Only the self-contained form declares code_m, because its generated init, release,
		// isValid and getData methods read and write that field; the flagged form gets neither the
		// field nor those methods.
		if (useJFCMasterClassFlag == false) {
			sb.append(CR);
			sb.append("    ").append("/*").append("*").append(rman.getValue("master.comment.masterdata")).append(" *").append("/");
			sb.append(CR);
			sb.append("    ").append("private ").append(model.getClassname()).append("[] code_m = null;");
			sb.append(CR);
		}
		return sb.toString();
	}

	@Override
	protected String gMasterBeanMethod() {
		StringBuilder sb = new StringBuilder();
		sb.append(gGetInstanceMethod());
		sb.append(CR);
		// These five methods are emitted only for the self-contained form, while the getters are
		// emitted in both forms.
		if (useJFCMasterClassFlag == false) {
			sb.append(gInitMethod());
			sb.append(CR);
			sb.append(gReleaseMethod());
			sb.append(CR);
			sb.append(gIsValidMethod());
			sb.append(CR);
			sb.append(gGetDataMethod());
			sb.append(CR);
			sb.append(gGetDataMethodWithParam());
		}
		sb.append(gGetterMethod());
		return sb.toString();
	}

	protected String gGetInstanceMethod() {
		StringBuilder sb = new StringBuilder();
		String[] param = {"p ActionParameter"};
		sb.append(CommentGenerator.gComment(rman.getValue("java.comment.getinstance"), param, getClassname()));
		sb.append("    ").append("public static ").append(getClassname()).append(" getInstance(ActionParameter p) {").append(CR);
		// The ActionParameter is ignored, and the call goes to the synchronized no-argument
		// getInstance.
		sb.append("        ").append("return getInstance();").append(CR);
		sb.append("    ").append("}").append(CR);

		sb.append(CR);
		sb.append(CommentGenerator.gComment(rman.getValue("java.comment.getinstance"), null, getClassname()));
		sb.append("    ").append("public static synchronized ").append(getClassname()).append(" getInstance() {").append(CR);
		// getInstance only creates the instance and never calls init. In the self-contained form,
		// code_m therefore stays null until a caller runs init with a list of files; until then
		// isValid returns false and getData returns null.
		sb.append("        ").append("if (instance == null)").append(CR);
		sb.append("            ").append("instance = new ").append(getClassname()).append("();").append(CR);
		sb.append("        ").append("return instance;").append(CR);
		sb.append("    ").append("}").append(CR);
		return sb.toString();
	}
	
	protected String gInitMethod() {
		StringBuilder sb = new StringBuilder();
		String[] param = {"dirlist " + rman.getValue("master.comment.init.param0")};
		sb.append(CommentGenerator.gComment(rman.getValue("master.comment.init"), param, null));
		// The generated init takes a raw List whose elements are cast to File, and each File is
		// passed to the model class's constructor that takes a File.
		sb.append("    ").append("public void init(List list) {").append(CR);

		sb.append("        ");
		sb.append("File f = null;");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb.append("List olist = new ArrayList(list.size());");
		sb.append(CR);
		sb.append("        ").append(AppSchemaUtil.getClassname(model)).append(" o = null;").append(CR);
		sb.append("        ");
		sb.append("for (int i=0; i<list.size(); i++) {");
		sb.append(CR);
		sb.append("            ");
		// The try covers a single element, so an element that is not a File, or a File whose bean
		// cannot be built, causes a warning and is skipped while the rest still load. For example,
		// three files where the second fails give a two-element code_m.
		sb.append("try {");
		sb.append(CR);
		sb.append("                ");
		sb.append("f = (File)list.get(i);");
		sb.append(CR);
		sb.append("                ");
		sb.append("o = new " + AppSchemaUtil.getClassname(model) + "(f);");
		sb.append(CR);
		sb.append("                ");
		sb.append("olist.add(o);");
		sb.append(CR);
		sb.append("            ");
		sb.append("} catch (Exception e) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("logger.warn(f + \" is illegal. Skip.\");");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		// code_m is replaced only after the whole list is processed. When every file fails, it
		// becomes an empty array rather than null, so isValid is then true.
		sb.append("        ").append("code_m = (").append(AppSchemaUtil.getClassname(model)).append("[])olist.toArray(new ").append(AppSchemaUtil.getClassname(model)).append("[0]);").append(CR);
		sb.append("    ").append("}").append(CR);
		return sb.toString();
	}

	protected String gReleaseMethod() {
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("master.comment.release"), null, null));
		sb.append("    ").append("public void release() {").append(CR);
		// Setting code_m to null makes isValid return false and makes both getData methods return
		// null.
		sb.append("        ").append("code_m = null;").append(CR);
		sb.append("    ").append("}").append(CR);
		return sb.toString();
	}

	protected String gIsValidMethod() {
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("master.comment.isvalid"), null, rman.getValue("master.comment.isvalid.return")));
		sb.append("    ").append("public boolean isValid() {").append(CR);
		sb.append("        ").append("return (code_m != null) ? true : false;").append(CR);
		sb.append("    ").append("}").append(CR);
		return sb.toString();
	}

	protected String gGetDataMethod() {
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("master.comment.getdata"), null, rman.getValue("master.comment.getdata.return")));
		sb.append("    ").append("public Object getData() {").append(CR);
		sb.append("        ").append("return code_m;").append(CR);
		sb.append("    ").append("}").append(CR);
		return sb.toString();
	}

	protected String gGetDataMethodWithParam() {
		StringBuilder sb = new StringBuilder();
		String[] param = {"id"};
		sb.append(CommentGenerator.gComment(rman.getValue("master.comment.getdata_param"), param, rman.getValue("master.comment.getdata_param.return")));
		sb.append("    ").append("public Object getData(int id) {").append(CR);
		sb.append("        ").append("Object ret = null;").append(CR);
		// getData(int) returns null when the data is not loaded and when no entry matches; with
		// duplicate ids, the loop stops at the first match in list order.
		sb.append("        ").append("if (code_m == null)").append(CR);
		sb.append("            ").append("return ret;").append(CR);
		sb.append(CR);
		sb.append("        ").append("for (int i=0; i<code_m.length; i++) {").append(CR);
		sb.append("            ").append("if (code_m[i].getId() == id) {").append(CR);
		sb.append("                ").append("ret = code_m[i];").append(CR);
		sb.append("                ").append("break;").append(CR);
		sb.append("            ").append("}").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append("        ").append("return ret;").append(CR);
		sb.append("    ").append("}").append(CR);
		return sb.toString();
	}
	
}
