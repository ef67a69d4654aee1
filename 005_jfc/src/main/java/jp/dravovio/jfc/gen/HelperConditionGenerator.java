/*
 * Generates the search condition helper class for a model. The declared class extends
 * jp.dravovio.jfc.app.ConditionHelper, typed by the model's class, and implements Serializable.
 * Its methods come from six task generators run in a fixed order: validate, initialize, clear,
 * resolvForeignKey, resolvRelatedItem and beforeSearch. The initialize, clear and beforeSearch
 * tasks also receive this generator.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * 検索条件ヘルパークラス生成クラス。
 */
public class HelperConditionGenerator extends HelperGenerator {

	protected Logger logger = Logger.getLogger(HelperConditionGenerator.class.getName());

	public HelperConditionGenerator(Project project, Model model) {
		super(project, model);
	}

	/**
	 * ConditionHelperを継承するクラス宣言部を返す。
	 */
	public String gClassDeclaration() {
		// The type argument is the model's own class name, while getClassname gives the name of
		// the helper being declared.
		String s_classname = AppSchemaUtil.getClassname(this.model);
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		sb.append(" extends jp.dravovio.jfc.app.ConditionHelper<");
		sb.append(s_classname);
		sb.append(">");
		// Serializable is written unqualified; it resolves through the java.io.* entry in the base
		// default imports.
		sb.append(" implements Serializable");
		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected String gHelperMethod0() {
		StringBuilder sb = new StringBuilder();
		// One variable is reused for each task; each result is appended right away, so the output
		// order is the order of these calls.
		HelperGeneratorTask hgt = null;

		// validate
		hgt = new HelperGenerator_validate(this.project, this.model);
		sb.append(hgt.process());

		// initialize
		hgt = new HelperGenerator_initialize(this.project, this.model, this);
		sb.append(hgt.process());

		// clear
		hgt = new HelperGenerator_clear(this.project, this.model, this);
		sb.append(hgt.process());

		// resolvForeignKey
		hgt = new HelperGenerator_resolvForeignKey(this.project, this.model);
		sb.append(hgt.process());

		// resolvRelatedItem
		hgt = new HelperGenerator_resolvRelatedItem(this.project, this.model);
		sb.append(hgt.process());

		// beforeSearch
		hgt = new HelperGenerator_beforeSearch(this.project, this.model, this);
		sb.append(hgt.process());
		return sb.toString();
	}

}
