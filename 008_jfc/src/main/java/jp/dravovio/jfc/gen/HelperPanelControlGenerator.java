/*
 * Generates the panel-control helper class for a model, naming it from the model with the suffix
 * "PanelControlHelper". The method body is the output of a HelperGenerator_panelControl task
 * followed by that task's method declarations, and the class is then registered as an
 * application-context bean.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperPanelControlGenerator extends HelperGenerator {

	protected Logger logger = LogManager.getLogger(HelperPanelControlGenerator.class.getName());

	/**
	 * 唯一のコンストラクタである。
	 *
	 * @param project プロジェクト
	 * @param model モデル
	 */
	public HelperPanelControlGenerator(Project project, Model model) {
		super(project, model);
	}

	@Override
	public String getClassname() {
		return AppSchemaUtil.getExtendClassname(model, "PanelControlHelper");
	}

	/**
	 * フォーム入力制御用のヘルパのメソッド定義部分を出力
	 * 
	 * 1. メソッド定義部分を出力する。
	 * 2. ヘルパークラスをアプリケーションコンテキストに追加しておく。
	 */
	@Override
	protected String gHelperMethod0() {
		StringBuilder sb = new StringBuilder();

		HelperGenerator_panelControl hgt_panelControl = new HelperGenerator_panelControl(this.project, this.model);

		String cnt = hgt_panelControl.process();
		// An invalid task yields null in place of a body, and in that case no bean is registered.
		if (!hgt_panelControl.isValid()) {
			return null;
		}
		if (cnt != null) {
			sb.append(cnt);
		}
		sb.append(hgt_panelControl.getMethodDeclaration());

		SpringApplicationContextContainer.addApplicationContextBean(new ApplicationContextBean(getClassname(), 
				this.project.getPackage() + "." + getSubpackageNameAsJavaRule() + "." + getClassname(), null, true));

		return sb.toString();
	}
}
