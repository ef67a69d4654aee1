/*
 * Generates the Java source of a customizable controller from MyClassController2.vm, declared as
 * extending the class the parent generator would name. The class name comes from the associated
 * controller generator. gDefinedMethod collects the action's ops whose content is
 * "CommandType.UserDefined". When any exist, it writes a do_original method into one buffer,
 * followed for update actions by an isUpdateMethodUserDefinedAction override. canOutputMethod
 * answers false for every method name.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Extension;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Usermethod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator2_myclass extends ControllerGenerator2_empty {
	protected Logger logger = LogManager.getLogger(ControllerGenerator2_myclass.class.getName());

	/**
	 * テンプレートファイル名
	 * @return String
	 */
	protected String getTemplateFile(){return "MyClassController2.vm";}

	/**
	 * コンストラクタ
	 */
	public ControllerGenerator2_myclass(Project project, Action action) {
		super(project,action);
	}
	/**
	 * [オーバーライド] クラス名を返す
	 */
	public String getClassname(){
		// Takes the controller generator's class name, while getClassDeclarationSuffix names the
		// superclass's getClassname as parent, so the generated class extends the one it
		// customizes.
		return getControllerGenerator().getClassname();
	}
	/**
	 * [オーバーライド] クラス説明文を返す
	 */
	public String getClassExplanation(){
		return rman.getValue("struts.comment.4customize");
	}
	/**
	 * [オーバーライド] クラス宣言のsupperクラスを明示する文字列を返す
	 */
	public String getClassDeclarationSuffix(){
		// super.getClassname() bypasses the override above, so a parent name of FooController
		// gives " extends FooController".
		return " extends " + super.getClassname();
	}
	/**
	 * 親のクラス名を返す
	 * @return String
	 */
	public String getSuperClassname(){
		// Only a ControllerGenerator_myclass can supply its own superclass name; any other
		// controller generator falls back to the same name used in the extends clause.
		if(this.getControllerGenerator() instanceof ControllerGenerator_myclass){
			ControllerGenerator_myclass congen = (ControllerGenerator_myclass)this.getControllerGenerator();
			return congen.getSuperClassname();
		}else{
			return super.getClassname();
		}
	}
    /**
	 * [オーバーライド] 独自メソッドを出力する
	 * @return String
	 */
	protected String gDefinedMethod(){
		// Without a command there are no ops, so no methods are emitted.
		Command com = AppSchemaUtil.getCommand(action);
		if(com==null){return "";}

		//contentがUserDefinedのopを調べる
		List<Op> list = null;
		// list stays null until the first match, so null after the loop means no user-defined op.
		// Matches keep schema order, which fixes the order of the generated if-branches.
		for(Op op : com.getOp()){
			if("CommandType.UserDefined".equals(op.getContent())){
				if(list==null){list = new ArrayList<Op>();}
				list.add(op);
			}
		}
		if(list==null){return "";}

		//do_original()メソッドを作る
		StringBuilder sb = new StringBuilder();
		// do_original is always written before isUpdateMethodUserDefinedAction; the second may
		// append nothing.
		gDoOriginal(sb,list);
		//methodがupdateのopがあれば、isUpdateMethodUserDefinedAction()を作る
		gIsUpdateMethodUserDefinedAction(sb,list);

		return sb.toString();
	}
	/**
	 * 独自メソッド実行メソッド（do_original）を作る
	 * @param StringBuilder sb
	 * @param List<Op> list
	 */
	protected void gDoOriginal(StringBuilder sb,List<Op> list){
		String dbActionParameterClassname = "ActionParameter";
		sb.append("    ").append("@Override").append(CR);
		sb.append("    ").append("public String do_original(")
			.append(dbActionParameterClassname).append(" p)")
			.append(CR);
		sb.append("        ").append("throws IOException, ServletException, SecurityException").append(CR);
		sb.append("    ").append("{").append(CR);
		// Hook text for the "first" point goes right after the opening brace, before any
		// usermethod code.
		sb.append(gHook("do_original", "first", "        ", this.hsb));//@hook

		//extensionのusermethodを取得する
		Extension ext = AppSchemaUtil.getExtension(action);
		// An action without an extension passes a null usermethod array.
		Usermethod[] uary = (ext!=null)? ext.getUsermethod():null;

		gDoOriginalByUsermethod(uary,"        ", sb, false);

		// This indent is written before branching, so each branch's first appended text starts at
		// eight spaces; the single-op delete and fallback branches depend on it.
		sb.append("        ");
		if("show".equals(action.getType())){
				sb.append("// you can access 'p.o' object as primary key.").append(CR);
				sb.append("        ").append("return do_show(p);");
		}else if("insert".equals(action.getType())
				|| "update".equals(action.getType())
				|| "copy".equals(action.getType())){
				sb.append("// you can access 'p.o' object as presentation model.").append(CR);
			// One op returns its call unconditionally. Several ops become one if on p.action each,
			// and unmatched actions fall to do_default. For example, ops A (insert) and B (update)
			// give if A → do_insert, if B → do_update, then return do_default(p).
			if(list.size()==1){
				Op op = list.get(0);
				// A TemplateSave op on an action with confirm set switches p.cmd to Confirm before
				// the call.
				if("TemplateSave".equals(op.getAction())
						&& action.getConfirm()){
					sb.append("        ").append("p.cmd = CommandType.Confirm;").append(CR);
				}
				String method = op.getMethod();
				sb.append("        ");
				sb.append("return ");
				// copy also maps to do_insert; any other method, including null, maps to
				// do_default.
				if("insert".equals(method) || "copy".equals(method)){
					sb.append("do_insert(p);");
				}else if("update".equals(method)){
					sb.append("do_update(p);");
				}else{
					sb.append("do_default(p);");
				}
			}else{
				for(Op op : list){
					String method = op.getMethod();
					sb.append("        ").append("if (\"").append(op.getAction()).append("\".equals(p.action)) {").append(CR);
					if("TemplateSave".equals(op.getAction())
							&& action.getConfirm()){
						sb.append("            ").append("p.cmd = CommandType.Confirm;").append(CR);
					}
					sb.append("            ").append("return ");
					if("insert".equals(method) || "copy".equals(method)){
						sb.append("do_insert(p);");
					}else if("update".equals(method)){
						sb.append("do_update(p);");
					}else{
						sb.append("do_default(p);");
					}
					sb.append(CR);
					sb.append("        ").append("}").append(CR);
				}
				sb.append("        ").append("return do_default(p);").append(CR);
			}
		}else if("delete".equals(action.getType())){
			// For delete actions only a delete method routes to do_delete; any other method makes
			// the generated code return null.
			if(list.size()==1){
				Op op = list.get(0);
				String method = op.getMethod();
				if("delete".equals(method)){
					sb.append("return do_delete(p);");
				}else{
					sb.append("return null;");
				}
			}else{
				for(Op op : list){
					String method = op.getMethod();
					sb.append("        ").append("if (\"").append(op.getAction()).append("\".equals(p.action)) {").append(CR);
					sb.append("            ").append("return ");
					if("delete".equals(method)){
						sb.append("do_delete(p);");
					}else{
						sb.append("null;");
					}
					sb.append(CR);
					sb.append("        ").append("}").append(CR);
				}
				sb.append("        ").append("return null;").append(CR);
			}
		}else if("showList".equals(action.getType())){
			// showList calls do_default for its effect, but the generated method returns null.
			sb.append("do_default(p);");
			sb.append(CR);
			sb.append("        ").append("return null;");
		}else{
			sb.append("return null;");
		}

		sb.append(CR);
		sb.append(gHook("do_original", "finish", "        ", this.hsb));//@hook
		sb.append("    ").append("}").append(CR);
		sb.append(CR);
	}
	protected void gIsUpdateMethodUserDefinedAction(StringBuilder sb,List<Op> list){
		// Emitted only for update actions, and only when at least one user-defined op has method
		// update.
		if("update".equals(action.getType())==false){
			return;
		}

		ArrayList<String> actions = new ArrayList<String>();
		for(Op op : list){
			String method = op.getMethod();
			if("update".equals(method)){
				actions.add(op.getAction());
			}
		}

		if(actions.size()==0){return;}

		sb.append("    ").append("@Override").append(CR);
		sb.append("    ").append("protected boolean isUpdateMethodUserDefinedAction(ActionParameter p) {").append(CR);
		sb.append(gHook("isUpdateMethodUserDefinedAction", "first", "        ", this.hsb));//@hook

		List<String> codes = new ArrayList<String>();
		// The loop variable shadows the action field and holds an op's action name. Each name
		// becomes an if returning true; every other action defers to the superclass.
		for(String action : actions){
			codes.addAll(Arrays.asList("if (\"" + action + "\".equals(p.action)) {",
				"    return true;",
				"}"));
		}
		codes.add("return super.isUpdateMethodUserDefinedAction(p);");
		for(String code:codes){
			sb.append("        ").append(code).append(CR);
		}

		sb.append(gHook("isUpdateMethodUserDefinedAction", "finish", "        ", this.hsb));//@hook
		sb.append("    ").append("}").append(CR);
	}
	/**
	 * [オーバーライド] メソッド名を受け取り、そのメソッドを出力可能かどうかを返す
	 */
	protected boolean canOutputMethod(String methodname){
		return false;
	}
}
