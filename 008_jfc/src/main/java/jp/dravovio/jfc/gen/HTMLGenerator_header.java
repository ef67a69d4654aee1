/*
 * Builds the shared header JSP fragment. The project title is stored in the jfcapp resources under
 * a key, and the heading looks that key up with fmt:message when the page renders, so the markup
 * holds only the key.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 共通ヘッダ部分のHTMLを生成するクラスです。
 * 
 */
public class HTMLGenerator_header extends HTMLGenerator {

  /** Logger */
  protected Logger logger = LogManager.getLogger(HTMLGenerator_header.class.getName());

	public HTMLGenerator_header(Project project) {
		super(project);
	}

  /**
   * ファイル名を返します。
   * @return ファイル名
   */
	@Override
	public String getFilename() {
		// The path uses the platform separator, so on a system using '/' this gives parts/header.
		return "parts" + File.separator + "header";
	}

  /**
   * ファイル suffixを返します。
   * @return ファイルsuffiex
   */
	@Override
	public String getFileSuffix() {
		return ".jsp";
	}

  /**
   * ファイルの中身を返します。
   * @return ファイルの中身
   */
	@Override
	public String process0() {
		StringBuilder sb = new StringBuilder();
		sb.append("<fmt:setBundle basename=\"jfcapp\"/>").append(CR);
		String title = AppSchemaUtil.getTitle(project);
		if (title == null) {
			title = "(No title)";
		}
		// The h1 below must use the key returned here, not the base key, because put stores the
		// title under this returned key.
		String r_key = JFCAppResourceGenerator.checkUniqueRKey("__jfc_common.webappname", title);
		JFCAppResourceGenerator.put(r_key, title);
		sb.append("<div id=\"head\">").append(CR);
		sb.append("  ").append("<div id=\"header\">").append(CR);
		sb.append("    ").append("<h1>").append("<fmt:message key='").append(r_key).append("'/>").append("</h1>").append(CR);
		sb.append("  ").append("</div>").append(CR);
		sb.append("</div>").append(CR);
		return sb.toString();
	}

}
