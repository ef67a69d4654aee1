/*
 * Generates the source of the JFCControlUtilImpl class through the ControlUtilGenerator base.
 * process0 concatenates the header, class declaration, opening, variables, a map-returning method,
 * a single-value method and the closing, in that order. The getters give the base class the names,
 * return types, message keys, local variable declaration and default return value of the two
 * generated methods. skipModel excludes every model that is not of presentation type.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * JFCControlUtilImpl.java を生成するエンジン。
 * 
 * 
 */
public class JFCControlUtilGenerator extends ControlUtilGenerator {
	
	/**
	 * Returned by getClassname, so the generated class name and this constant stay the same.
	 */
	public static final String Classname = "JFCControlUtilImpl";
	

	/**
	 * コンストラクタ。
	 * 
	 * @param project プロジェクト情報（属性・サブ要素）
	 */
	public JFCControlUtilGenerator(final Project project) {
		super(project);
	}

	public String getClassExplanation() {
		return rman.getValue("jfccontrolutil.comment.explanation");
	}

	public String getClassname() {
		return Classname;
	}

	/**
	 * The order of the appends is the layout of the generated file; moving a call moves that
	 * section in the output.
	 */
	public String process0() {
		StringBuilder sb = new StringBuilder();

		sb.append(gHeader());
		sb.append(gClassDeclaration());
		sb.append(gBegin());
		sb.append(gVariable());
		
		sb.append(gProcessAsMapMethod());
		sb.append(gProcessAsContentMethod());
		
		sb.append(gEnd());
		
		return sb.toString();
	}
	
	public String getProcessAsMapMethodCommentKey() {
		return "helper.comment.getControlTypeMap";
	}
	
	public String getProcessAsMapMethodReturnCommentKey() {
		return "helper.comment.getControlTypeMap.return";
	}
	
	public String getProcessAsMapMethodReturnType() {
		return "Map<String,ControlType>";
	}
	
	public String getProcessAsMapMethodName() {
		return "getControlTypeMap";
	}
	
	public String getProcessAsContentMethodCommentKey() {
		return "helper.comment.getControlType";
	}
	
	public String getProcessAsContentMethodReturnCommentKey() {
		return "helper.comment.getControlType.return";
	}
	
	public String getProcessAsContentMethodReturnType() {
		return "ControlType";
	}
	
	public String getProcessAsContentMethodName() {
		return "getControlType";
	}
	
	/**
	 * Java expression text placed into the generated getControlType method, which presumably
	 * returns it when no control type is found.
	 */
	public String getProcessAsContentDefaultReturnValue() {
		return "JFCControlUtil.ControlType.All";
	}
	
	public String getProcessAsContentDefineReturnVariable() {
		return "JFCControlUtil.ControlType controltype = null;";
	}
	
	public String getProcessAsContentReturnValueName() {
		return "controltype";
	}

	/*
	 * @see jp.dravovio.jfc.gen.ControlUtilGenerator#skipModel(jp.dravovio.jfc.gen.appschema.Model)
	 */
	protected boolean skipModel(Model pmodel) {
		String type = pmodel.getType();

		// A null type also fails the equals check, so models without a type are skipped.
		if (!"presentation".equals(type)) {
			return true;
		}
		
		return false;
	}

}
