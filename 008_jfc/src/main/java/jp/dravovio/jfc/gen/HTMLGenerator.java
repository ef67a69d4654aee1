/*
 * Base for generators that each write one web page. A subclass supplies the body in process0 and
 * the page name in getFilename, and process wraps that body and passes it to createSource as a
 * webpage.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HTML 生成部分の抽象クラス、共通の処理を実装する。
 * <p>
 * 
 */
public abstract class HTMLGenerator extends SourceGenerator implements IWebSourceVariable {

	protected Logger logger = LogManager.getLogger(HTMLGenerator.class.getName());

	/**
	 * コンストラクタ
	 * 
	 * @param project
	 *            Project オブジェクト の読み込み
	 */
	public HTMLGenerator(Project project) {
		super(project);
	}

	public String getEncoding() {
		return JavaSourceGenerator.getWebEncoding(project);
	}

	public String getFileSuffix() {
		return ".html";
	}


	public boolean isOutputPageDirective() {
		return true;
	}

	/**
	 * 内容を生成してファイルに出力する。
	 * Tomcat 5系・6系の場合は、先頭に pageEncoding の page ディレクティブを付加する。
	 */
	public void process() {
		String content = "";
		content = process0();

		String filename = getFilename();
		
		//TomcatVersion5系か6系か
		String tomcatversion = AppSchemaUtil.getTomcatVersion(project);
		// Matches by first character only: 5.5 or 6.0 get the directive, 7.0 or an unset version
		// do not.
		if (tomcatversion != null
			&& (tomcatversion.startsWith("5") || tomcatversion.startsWith("6"))) {
			if (isOutputPageDirective()) {
				content = "<%@ page pageEncoding=\"" + getEncoding() + "\"%>" + CR + content;
			}
		}

		// The generator-class comment ends up before the page directive, because it is prepended
		// last.
		createSource(getGeneratorClassName() + content, filename, "webpage", false);
	}

	public String getFilename() {
		return "";
	}

	public abstract String process0();

	@Override
	protected String getGeneratorClassName() {
		// Only the property's presence counts; any value turns the comment on.
		if (System.getProperty("jfc.output.genclassname") != null) {
			return "<!-- genclassname:" + getClass().getName() + " -->" + CR;
		} else {
			return "";
		}
	}

}
