/*
 * Base for generators that each write one web page file. A subclass supplies the body in process0
 * and the file name in getFilename, and process wraps the body and hands it to createSource. The
 * encoding follows the project's web encoding, and the suffix defaults to .html unless a subclass
 * overrides it.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * HTMLを生成するクラス。<br>
 * <br>
 */
public abstract class HTMLGenerator extends SourceGenerator implements
		IWebSourceVariable {
	protected Logger logger = Logger.getLogger(HTMLGenerator.class.getName());

	/**
	 * コンストラクタ
	 * 
	 * @param project
	 *            Project
	 */
	public HTMLGenerator(Project project) {
		super(project);
	}

	/**
	 * エンコーディング取得
	 * 
	 * @return String
	 */
	@Override
	public String getEncoding() {
		return JavaSourceGenerator.getWebEncoding(project);
	}

	@Override
	public String getFileSuffix() {
		return ".html";
	}

	public boolean isOutputPageDirective() {
		return true;
	}

	/**
	 * The result holds the optional generator-class comment, then the pageEncoding directive, then
	 * the body. The directive is added only when the project's Tomcat version starts with 5 or 6
	 * and isOutputPageDirective returns true. For example, version 6.0 with UTF-8 gives <%@ page
	 * pageEncoding="UTF-8"%> and CR before the body, while a null version or 7.0 adds nothing.
	 */
	@Override
	public void process() {
		String content = process0();

		String filename = getFilename();

		// ページディレクティブによる文字コード指定はTomcat5,6の場合のみ出力する。
		String tomcatversion = AppSchemaUtil.getTomcatVersion(project);
		if (tomcatversion != null
				&& (tomcatversion.startsWith("5") || tomcatversion
						.startsWith("6"))) {
			if (isOutputPageDirective()) {
				// プロジェクトの属性「エンコード」に従いpageEncodingを指定する。
				content = "<%@ page pageEncoding=\"" + getEncoding()
						+ "\"%>" + CR
						+ content;
			}
		}
		
		createSource(getGeneratorClassName() + content, filename, "webpage",
				false);
	}

	/**
	 * ファイル名称を取得する<br>
	 * 
	 * @return String
	 */
	public String getFilename() {
		// Empty by default; subclasses return the base name, and the suffix comes from
		// getFileSuffix.
		return "";// デフォルト実装
	}

	/**
	 * 処理実装メソッド
	 * 
	 * @return String
	 */
	public abstract String process0();
	
	/**
	 * JSP自動生成元のJavaクラス名を取得する
	 * システムプロパティに「jfc.output.genclassname」が設定されている場合、
	 * 値を返す。
	 * 
	 * @return String
	 */
	@Override
	protected String getGeneratorClassName() {
		// Only the presence of the jfc.output.genclassname property matters, not its value. The
		// emitted HTML comment names the runtime subclass.
		if (System.getProperty("jfc.output.genclassname") != null) { // プロパティが存在する場合
			return "<!-- genclassname:" + getClass().getName() + " -->" + CR;
		}

		return "";
	}

}
