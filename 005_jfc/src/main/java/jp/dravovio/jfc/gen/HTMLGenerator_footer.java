/*
 * Generates the footer page, whose body is empty. The base process still writes it as footer.html,
 * adding a page directive only for Tomcat 5 or 6.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * footer.htmlを生成するクラス。<br>
 */
public class HTMLGenerator_footer extends HTMLGenerator {
	protected Logger logger = Logger.getLogger(HTMLGenerator_footer.class
			.getName());

	/**
	 * コンストラクタ
	 * 
	 * @param project
	 *            Project
	 */
	public HTMLGenerator_footer(Project project) {
		super(project);
	}

	/**
	 * ファイル名称を取得する
	 * 
	 * @return String
	 */
	@Override
	public String getFilename() {
		return "footer";
	}

	/**
	 * HTMLソース生成
	 * 
	 * @return String
	 */
	@Override
	public String process0() {
		// Nothing is appended, so the result is always an empty string.
		StringBuilder sb = new StringBuilder();

		return sb.toString();

	}

}
