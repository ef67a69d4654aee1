/*
 * Generates footer_logon.jsp. It holds a password-reminder link only when the project environment
 * has a non-empty remind-password setting; otherwise the body is empty.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class HTMLGenerator_footer_logon extends HTMLGenerator {
	protected Logger logger = Logger.getLogger(HTMLGenerator_footer_logon.class
			.getName());

	/**
	 * コンストラクタ
	 * 
	 * @param project
	 *            Project
	 */
	public HTMLGenerator_footer_logon(Project project) {
		super(project);
	}

	/**
	 * ファイル名称を取得する
	 * 
	 * @return String
	 */
	@Override
	public String getFilename() {
		return "footer_logon";
	}

	@Override
	public String getFileSuffix() {
		// Overrides the base .html suffix so the fmt tags in the body land in a JSP page.
		return ".jsp";
	}

	/**
	 * JSPソース生成
	 * 
	 * @return String
	 */
	@Override
	public String process0() {
		StringBuilder sb = new StringBuilder();
		Environment env = project.getEnvironment();
		// isNotEmpty counts whitespace as a value, so a setting made only of spaces still emits
		// the link.
		if (StringUtils.isNotEmpty(env.getRemindPassword())) {
			// The bundle is set before fmt:message so the key resolves against jfcapp. The link
			// targets remindPassword.do.
			sb.append("<fmt:setBundle basename=\"jfcapp\"/>").append(CR);
			sb.append("<div style=\"margin-top:12px;font-size:80%\">");
			sb.append("<a href=\"remindPassword.do\">");
			sb.append("<fmt:message key='__jfc_common.link.remind.password'/>");
			sb.append("</a>");
			sb.append("</div>");
			sb.append(CR);
		}
		return sb.toString();

	}

}
