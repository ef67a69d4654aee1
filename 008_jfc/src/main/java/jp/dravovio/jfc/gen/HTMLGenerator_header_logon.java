/*
 * Builds the logon screen's header JSP fragment: a single div whose text is the jfcapp bundle
 * message for the fixed key __jfc_common.webappname.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ログイン画面に表示するヘッダ部分のHTMLを生成するクラスです。
 * 
 */
public class HTMLGenerator_header_logon extends HTMLGenerator {

  /** Logger */
  protected Logger logger = LogManager.getLogger(HTMLGenerator_header_logon.class.getName());

	public HTMLGenerator_header_logon(Project project) {
		super(project);
	}

  /**
   * ファイル名を返します。
   * @return ファイル名
   */
	@Override
	public String getFilename() {
		return "header_logon";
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
		sb.append("<div class=\"title_logon\">");
		// Unlike the shared header, no title is registered here. The key is written as is and
		// resolved from the bundle when the page renders.
		sb.append("<fmt:message key='__jfc_common.webappname'/>");
		sb.append("</div>").append(CR);
		return sb.toString();
	}

}
