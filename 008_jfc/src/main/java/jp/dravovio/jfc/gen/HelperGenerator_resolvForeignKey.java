/*
 * Generates the Java source text of two resolvForeignKey helper overloads for one model. The
 * two-argument form delegates with a null targetItemSet. The three-argument form's body is built
 * by one HelperGeneratorSubTask_resolv_fkey per container partition of each referenced class's
 * item set. sb holds the main text, and sb2 is handed to every sub-task so their extra methods can
 * be appended after the closing brace. process0 runs just before the body is closed, so a subclass
 * can add statements to the body.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * resolvForeignKeyヘルパーメソッドを生成するクラス
 */
public class HelperGenerator_resolvForeignKey extends HelperGeneratorBaseTask {

	protected Project project;
	protected Model model;
	
	protected Logger logger = LogManager.getLogger(HelperGenerator_resolvForeignKey.class.getName()); 
	
	/**
	 * Main output, created once per instance in the constructor.
	 */
	StringBuilder sb ;
	/**
	 * Collects additional methods written by the sub-tasks; process appends them after the main
	 * methods.
	 */
	StringBuilder sb2 ;
	
	/**
	 * コンストラクタ
	 * @param project
	 * @param model
	 */
	public HelperGenerator_resolvForeignKey(Project project, Model model) {
		this.project = project;
		this.model = model;
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
		
		sb = new StringBuilder();
		sb2 = new StringBuilder();
	}
	
	/**
	 * Serves both as the generated method name and, lower-cased, as part of the Javadoc resource
	 * key.
	 */
	public String getMethodName() {
		return "resolvForeignKey";
	}

	/**
	 * helperコードのメソッドを生成する。
	 *
	 * @return 生成されたコード　例：resolvForeignKey
	 */
	@Override
	public String process() {
		return process("");
	}
	
	/**
	 * helperコードのメソッドを生成する。
	 *
	 * @param basetab
	 * @return 生成されたコード　例：resolvForeignKey
	 */
	@Override
	public String process(String basetab) {

		// Maps class names (keys) to sets of referencing items (values), as the casts in
		// process_refitem_WithForeignKey assume.
		Map copyMap = AppSchemaUtil.createRefTargetItemWithForeignKeyMap(model);
		
		// With nothing to resolve, neither overload is generated.
		if (copyMap.size() == 0)
			return sb.toString();
		
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		
		// resolvForeignKey(定義ID, p) 定義
		String[] msg_param =
			new String[] {
				id + " " + classname,
				"p ActionParameter",};
		sb.append(
			CommentGenerator.gComment(rman.getValue("helper" + "." +
					"comment" + "." +
					getMethodName().toLowerCase()),
				msg_param,
				null));
		sb.append("    ");
		sb.append("public void ");
		sb.append(getMethodName());
		sb.append("(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(", ").append("ActionParameter").append(" p");
		sb.append(")");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("        ");
		// The two-argument overload passes null as targetItemSet.
		sb.append(getMethodName()).append("(" + id + ", p, null);");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// resolvForeignKey(定義ID, p, targetItemSet) 定義
		msg_param =
			new String[] {
				id + " " + classname,
				"p ActionParameter",
				"targetItemSet set of the target"};
		sb.append(
			CommentGenerator.gComment(rman.getValue("helper" + "." +
					"comment" + "." +
					getMethodName().toLowerCase()),
				msg_param,
				null));
		sb.append("    ");
		sb.append("public void ");
		sb.append(getMethodName());
		sb.append("(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(", ").append("ActionParameter").append(" p");
		sb.append(", Set targetItemSet");
		sb.append(")");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		// 内容が無い場合は、生成しない。
		IModelChoice[] imc = model.getContent();
		// With no model content, the three-argument overload is closed with an empty body.
		if (imc == null || imc.length == 0) {
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
			return sb.toString();
		}
	
		// The model id serves as the parameter name, so the generated null guard tests it.
		sb.append("        "); sb.append("if (").append(id).append(
				" == null) return;" );
		sb.append(CR);
		sb.append(CR);
		
		// Sub-task code goes into the body before the hook runs; both must come before the closing
		// brace below.
		process_refitem_WithForeignKey(copyMap);
		
		process0();
		
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		
		
		String additional_code = this.sb2.toString();
		if(additional_code.length()> 0){
			sb.append(additional_code);
		}
		
		return sb.toString();
	}

	// サブクラスで追加処理を行うためのフック
	public void process0(){
		
	}
	
	/**
	 *  外部キー制約付きのリレーション処理
	 *  
	 * @param copyMap
	 */
	protected void process_refitem_WithForeignKey(Map copyMap){
		Iterator it = copyMap.keySet().iterator();
		while(it.hasNext()){
			String _classname = (String)it.next();
			Set mitemSet = (Set)copyMap.get(_classname);	
			
			// コンテナ単位で別々の変換処理を行う。
			Set[] partOfMitemSet = AppSchemaUtil.devideSetByContainerName(mitemSet);
			for (int i=0; i<partOfMitemSet.length; i++){
				HelperGeneratorSubTask stask = new HelperGeneratorSubTask_resolv_fkey(project,model,partOfMitemSet[i],_classname,sb2,true);
				sb.append(stask.process());
			}
			
		}	
	}


}
