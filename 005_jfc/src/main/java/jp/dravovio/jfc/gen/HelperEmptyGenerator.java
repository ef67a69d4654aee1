/*
 * Helper generator whose method part is always an empty string. Because the base gHelperMethod
 * treats a blank result as null, process0 returns null for it.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * メソッドを持たないヘルパークラスの生成クラス。
 */
public class HelperEmptyGenerator extends HelperGenerator {

	protected Logger logger = Logger.getLogger(HelperEmptyGenerator.class.getName());

	public HelperEmptyGenerator(Project project, Model model) {
		super(project, model);
	}

	@Override
	protected String gHelperMethod0() {
		// Blank content makes the base gHelperMethod and process0 return null.
		return "";
	}
}
