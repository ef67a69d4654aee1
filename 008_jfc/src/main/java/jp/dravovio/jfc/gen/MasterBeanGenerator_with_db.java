/*
 * Generates the Java source of a master class that extends AbstractMasterTable and names its table
 * through getTablename. The storage type is derived from the model when the generator is built.
 * The generated class is a singleton: getInstance creates it on first use and calls init with the
 * ActionParameter whenever the instance is not valid, while the static clear releases valid data
 * so that the next getInstance loads it again. gMasterBeanMethod emits getInstance, getTablename,
 * clear and the getters in that order.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DB を使用するマスタを実装したマスタを生成します。
 */
public class MasterBeanGenerator_with_db extends MasterBeanGenerator {
	
	/** ロガー */
	protected Logger logger = LogManager.getLogger(MasterBeanGenerator_with_db.class.getName());

	/** ストレージ */
	protected String storage = null;

	/** ストレージタイプ */
	protected int storagetype;
	
	/**
	 * @param project project.xml に相当するデータ
	 * @param model models.xml に相当するデータ
	 */
	public MasterBeanGenerator_with_db(Project project, Model model) {
		super(project, model);
		
		// Keeps the model's storage string together with the type code that AppSchemaUtil derives
		// from it.
		storage = model.getStorage();
		storagetype = AppSchemaUtil.getStorageType(storage);
	}

	@Override
	public String[] getDefaultImport() {
		// The java.sql and log4j imports are declared for the generated class; the logger itself
		// is emitted by gLoggerReady in gVariableDefinition.
		List<String> ilist = new ArrayList<String>();
		ilist.add("java.sql.Connection");
		ilist.add("java.sql.SQLException");
		String masterpackage = "jp.dravovio.jfc.master";
		ilist.add(masterpackage + ".app.AbstractMasterTable");
		ilist.add("jp.dravovio.jfc.ActionParameter");
		ilist.add("org.apache.logging.log4j.Logger");
		ilist.add("org.apache.logging.log4j.LogManager");
		return ilist.toArray(new String[0]);
	}
	
	@Override
	public String gClassDeclaration() {
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		sb.append(" extends AbstractMasterTable");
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
		// The logger declaration built by gLoggerReady for the class name follows the instance
		// field.
		sb.append(gLoggerReady(getClassname()));
		return sb.toString();
	}

	@Override
	protected String gMasterBeanMethod() {
		StringBuilder sb = new StringBuilder();
		sb.append(gGetInstanceMethod());
		sb.append(CR);
		sb.append(gGetTablenameMethod());
		sb.append(CR);
		// No CR follows the clear fragment, because gClearMethod already ends with a blank line.
		sb.append(gClearMethod());
		sb.append(gGetterMethod());
		return sb.toString();
	}

	protected String gGetInstanceMethod() {
		StringBuilder sb = new StringBuilder();
		String[] param = {"p ActionParameter"};
		sb.append(CommentGenerator.gComment(rman.getValue("java.comment.getinstance"), param, getClassname()));
		sb.append("    ").append("public static synchronized ").append(getClassname()).append(" getInstance(ActionParameter p) {").append(CR);
		sb.append("        ").append("if (instance == null)").append(CR);
		sb.append("            ").append("instance = new ").append(getClassname()).append("();").append(CR);
		// Unlike creation, init(p) sits outside the null check, so a cached instance that has
		// become invalid, for example after clear, is loaded again on the next call.
		sb.append("        ").append("if (!instance.isValid())").append(CR);
		sb.append("            ").append("instance.init(p);").append(CR);
		sb.append("        ").append("return instance;").append(CR);
		sb.append("    ").append("}").append(CR);
		return sb.toString();
	}
	
	/**
	 * マスタデータをクリアするためのメソッドを生成します。
	 */
	protected String gClearMethod() {
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("java.comment.clear"), null, null));
		sb.append("    ").append("public static void clear() {").append(CR);
		// The generated clear is static and does nothing when no instance exists or its data is
		// already invalid.
		sb.append("        ").append("if (instance != null && instance.isValid()) {").append(CR);
		sb.append("            ").append("instance.release();").append(CR);
		sb.append("        ").append("}").append(CR);
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * テーブル名を取得するためのメソッドを生成します。
	 */
	protected String gGetTablenameMethod() {
		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("master.comment.tablename"), null, rman.getValue("master.comment.tablename.retvalue")));
		sb.append("    ");
		sb.append("public String getTablename() {");
		sb.append(CR);
		sb.append("        ");
		// getTablename returns a constant of JFCAppTablename whose field name comes from
		// TablenameGenerator for this model, so the two generators must produce the same name.
		sb.append("return JFCAppTablename.").append(TablenameGenerator.createTableVariableName(model)).append(";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

}
