/*
 * Generates footer_logon.jsp for the logon page. When the environment sets a remind-password
 * value, the page holds a link to remindPassword.do with its text from the jfcapp bundle;
 * otherwise the body is empty.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ログイン画面のFooter を生成する
 * <p>
 * 
 */
public class HTMLGenerator_footer_logon extends HTMLGenerator {

	protected Logger logger = LogManager.getLogger(HTMLGenerator_footer_logon.class.getName());

	/**
	 * コンストラクタ
	 *
	 */
	public HTMLGenerator_footer_logon(Project project) {
		super(project);
	}
	
	
	@Override
	public String getFilename() {
		return "footer_logon";
	}

	@Override
	public String getFileSuffix() {
		return ".jsp";
	}

	@Override
	public String process0() {
		StringBuilder sb = new StringBuilder();
		Environment env = project.getEnvironment();
		// Uses isNotEmpty, so even a whitespace-only setting shows the link.
		if (StringUtils.isNotEmpty(env.getRemindPassword())) {
			// fmt:message resolves its key against this bundle, so the bundle must be set first.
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
