/*
 * Generates the common footer page, named footer with the .html suffix; process0 returns an empty
 * body, so only what HTMLGenerator.process prepends is written.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Footer を生成する
 * <p>
 * 
 */
public class HTMLGenerator_footer extends HTMLGenerator {

	protected Logger logger = LogManager.getLogger(HTMLGenerator_footer.class.getName());

	/**
	 * コンストラクタ
	 * 
	 * @param project
	 *            Project オブジェクト の読み込み
	 */
	public HTMLGenerator_footer(Project project) {
		super(project);
	}

	@Override
	public String getFilename() {
		return "footer";
	}

	@Override
	public String process0() {
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}

}
