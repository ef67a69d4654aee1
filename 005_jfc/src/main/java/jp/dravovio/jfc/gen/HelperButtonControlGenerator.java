/*
 * Generates the button control helper class for a model by combining four task generators, for
 * show, enable, link label and display item defaults. gHelperMethod0 runs every task first. If
 * none of them reports valid, it returns null, so the base process0 emits no class. Otherwise it
 * joins the task bodies and method declarations in a fixed order and registers the class as a
 * Spring application context bean. Being a HelperButtonControlGenerator also makes the base header
 * add the workflow static imports.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * ボタンコントロール制御ヘルパークラス生成クラス。
 * 
 * 
 */
public class HelperButtonControlGenerator extends HelperGenerator {

	protected Logger logger = Logger.getLogger(HelperButtonControlGenerator.class.getName());

	/**
	 * コンストラクタ。
	 * 
	 * @param project
	 * @param model
	 */
	public HelperButtonControlGenerator(Project project, Model model) {
		super(project, model);
	}

	/**
	 * 生成クラス名（簡易版）を取得する。
	 * 
	 * @see jp.dravovio.jfc.gen.HelperGenerator#getClassname()
	 */
	@Override
	public String getClassname() {
		// The class name is derived from the model with the suffix "ButtonControlHelper", and the
		// bean registration below reuses it.
		return AppSchemaUtil.getExtendClassname(this.model, "ButtonControlHelper");
	}

	@Override
	protected String gHelperMethod0() {
		StringBuilder sb = new StringBuilder();

		// ボタンコントロール（show）
		HelperGenerator_buttonControl4show hgt_buttonControl4show = new HelperGenerator_buttonControl4show(
				this.project, this.model);
		String cnt4show = hgt_buttonControl4show.process();

		// ボタンコントロール（enable）
		HelperGenerator_buttonControl4enable hgt_buttonControl4enable = new HelperGenerator_buttonControl4enable(
				this.project, this.model);
		String cnt4enable = hgt_buttonControl4enable.process();

		// リンクラベルコントロール
		HelperGenerator_buttonControl4linkLabel hgt_buttonControl4linkLabel = new HelperGenerator_buttonControl4linkLabel(
				this.project, this.model);
		String cnt4linkLabel = hgt_buttonControl4linkLabel.process();

		// 表示項目設定フラグ項目のデフォルト値
		HelperGenerator_buttonControl4Displayitem hgt_buttonControl4ditem = new HelperGenerator_buttonControl4Displayitem(
				this.project, this.model);
		String cnt4ditem = hgt_buttonControl4ditem.process();

		// The class is skipped only when all four tasks are invalid; if any one is valid, output
		// is produced.
		if (!hgt_buttonControl4show.isValid() && !hgt_buttonControl4enable.isValid()
				&& !hgt_buttonControl4linkLabel.isValid() && !hgt_buttonControl4ditem.isValid()) {
			return null;
		}

		// Null bodies are skipped, so an invalid task adds no body but the others still do.
		if (cnt4show != null) {
			sb.append(cnt4show);
		}
		if (cnt4enable != null) {
			sb.append(cnt4enable);
		}
		if (cnt4linkLabel != null) {
			sb.append(cnt4linkLabel);
		}
		if (cnt4ditem != null) {
			sb.append(cnt4ditem);
		}

		// Declarations from all four tasks are appended, whether or not each task was valid, and
		// always after all the bodies.
		sb.append(hgt_buttonControl4show.getMethodDeclaration());
		sb.append(hgt_buttonControl4enable.getMethodDeclaration());
		sb.append(hgt_buttonControl4linkLabel.getMethodDeclaration());
		sb.append(hgt_buttonControl4ditem.getMethodDeclaration());

		// applicationContext bean定義を追加。
		SpringApplicationContextContainer.addApplicationContextBean(new ApplicationContextBean(
				getClassname(), this.project.getPackage() + "."
						+ getSubpackageNameAsJavaRule() + "." + getClassname(), null,
				true));
		// This is reached only when a class is produced, because the bean was registered just
		// before. The bean id is the simple class name and the class is project package + "." +
		// dotted subpackage + "." + class name.
		return sb.toString();
	}
}
