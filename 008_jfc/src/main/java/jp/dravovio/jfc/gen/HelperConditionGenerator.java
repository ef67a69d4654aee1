package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperConditionGenerator extends HelperGenerator {

	protected Logger logger = LogManager.getLogger(HelperConditionGenerator.class.getName());

	/**
	 * コンストラクタ.
	 */
	public HelperConditionGenerator(Project project,Model model){
		super(project,model);
	}

	/**
	 * 自分のClassをextndsオーバーライドする.
	 * @return Classの設定
	 */
	@Override
	public String gClassDeclaration(){
		// Produces e.g. "public class X extends jp.dravovio.jfc.app.ConditionHelper<Item>
		// implements Serializable" for a model class named Item. It ends with CR and has no
		// opening brace. Serializable is unqualified, so the generated file must import it.
		String s_classname = AppSchemaUtil.getClassname(model);
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		// ここがオーバーライド
		sb.append(" extends jp.dravovio.jfc.app.");
		sb.append("ConditionHelper<");
		sb.append(s_classname);
		sb.append(">");
		sb.append(" implements Serializable");
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected String gHelperMethod0(){
		StringBuilder sb = new StringBuilder();
		HelperGeneratorTask hgt = null;
		// validateメソッド
		hgt = new HelperGenerator_validate(project,model);
		sb.append(hgt.process());
		// initializeメソッド
		hgt = new HelperGenerator_initialize(project,model,this);
		sb.append(hgt.process());
		// clearメソッド
		hgt = new HelperGenerator_clear(project,model,this);
		sb.append(hgt.process());
		// 外部キーを解決
		hgt = new HelperGenerator_resolvForeignKey(project,model);
		sb.append(hgt.process());
		// 関連アイテムを解決
		hgt = new HelperGenerator_resolvRelatedItem(project,model);
		sb.append(hgt.process());
		// beforeSearch追加
		hgt = new HelperGenerator_beforeSearch(project,model,this);
		sb.append(hgt.process());
		return sb.toString();
	}
}
