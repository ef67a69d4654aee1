/*
 * Generates the style helper class for a model, naming it with the suffix "StyleHelper". The
 * method body is the HelperGenerator_style task's output followed by that task's method
 * declarations, and the class is registered as an application-context bean only when a body is
 * produced.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperStyleGenerator extends HelperGenerator {

    protected Logger logger = LogManager.getLogger(HelperStyleGenerator.class.getName());

	/**
	 * 唯一のコンストラクタである。
	 *
	 * @param project プロジェクト
	 * @param model モデル
	 */
	public HelperStyleGenerator(Project project, Model model) {
		super(project, model);
	}

	@Override
	public String getClassname() {
		return AppSchemaUtil.getExtendClassname(model, "StyleHelper");
	}

	/**
	 * スタイルヘルパのメソッド定義部分を出力
	 * 
	 * 1. メソッド定義部分を出力する。
	 * 2. ヘルパークラスをアプリケーションコンテキストに追加しておく。
	 */
	@Override
	protected String gHelperMethod0() {

		StringBuilder sb = new StringBuilder();

		HelperGenerator_style hgt_style = new HelperGenerator_style(this.project, this.model);

		String cnt = hgt_style.process();
		String cnt2 = hgt_style.getMethodDeclaration();
		// Both pieces are generated before validity is checked, and an invalid task yields null.
		if (!hgt_style.isValid()) {
			return null;
		}
		// If both pieces are blank, the helper is dropped: null is returned and no bean is
		// registered.
		if (! (StringUtils.isBlank(cnt) && StringUtils.isBlank(cnt2))) {
			sb.append(cnt);
			sb.append(cnt2);
			SpringApplicationContextContainer.addApplicationContextBean(new ApplicationContextBean(getClassname(), 
					this.project.getPackage() + "." + getSubpackageNameAsJavaRule() + "." + getClassname(), null, true));
			return sb.toString();
		} else {
			return null;
		}
	}
}
