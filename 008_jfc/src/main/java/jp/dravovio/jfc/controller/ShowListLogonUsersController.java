/*
 * Lists current logon sessions as an HTML fragment for an admin screen. perform_db runs the base
 * DB step and requires a logged-on user. It takes sessions from LogonStatusManager, resolves
 * display names through UserInfoBase, sorts them with LogonStatusComparator and builds a table.
 * Each row except the requester's own session carries a release form posting to
 * releaseLogonUser.do. The markup is stored in the request attribute showListLogonUserHTMLContent,
 * and a machine-name column and hidden field appear only when the cluster manager reports
 * clustering in use.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ClusterManagerFactory;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatus;
import jp.dravovio.jfc.LogonStatusComparator;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.UserInfoBase;
import jp.dravovio.jfc.UserInfoFactory;
import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class ShowListLogonUsersController extends DbBaseController<Object> {

	/**
	 * Read once at class load from the file.encoding system property; null when the property is
	 * unset.
	 */
	public static final String DEFAULT_ENCODING = System.getProperty("file.encoding");
	private static final Logger logger = LogManager.getLogger();

	@Override
	public String getForwardHeader() {
		return "showListLogonUsers";
	}

	@RequestMapping("/showListLogonUsers.do")
	@Override
	public String execute(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		return super.execute(request, response);
	}

	@Override
	public String getScreenType() {
		return "system";
	}

	@Override
	public boolean isClearPageMap() {
		return false;
	}

	@Override
	public String getDescriptionResourceKey(ActionParameter p) {
		return "__jfc_common.title.showListLogonUsers";
	}

	@Override
	public PankuzuNode getPankuzuNode(ActionParameter p) {
		return new PankuzuNode(getDescription(p), "showListLogonUsers");
	}

	@Override
	public Permission getPermission() {
		return new JFCAppPermission("juser", "releaseLogonUser");
	}

	@Override
	public String perform_db(ActionParameter p) throws IOException, ServletException {

		// A non-null forward from the base DB step ends the request here.
		String forward = super.perform_db(p);
		if (forward != null) {
			return forward;
		}
		// The page needs a logged-on user; without one it goes to the error forward.
		if (p.user == null) {
			return getErrorForward(p);
		}

		LogonStatusManager LSMAN = p.appctx.getBean(LogonStatusManager.class);
		LogonStatus[] users = LSMAN.getCurrentLogonUsers();

		// A null array skips the markup entirely, so the request attribute is never set.
		if (users == null) {
			logger.debug(getLogHeader(p, "No users is found. "));
			return getInputForward(p);
		}

		Map<String, String> nameMap = new HashMap<String, String>();
		// A logon names its user by the user id, which is not the key of juser, so the users are
		// looked up in the user store. One lookup per session, so a user with several sessions is
		// looked up several times. A user with no Juser record gets no nameMap entry.
		UserInfoBase userinfo = (UserInfoBase) UserInfoFactory.getUserInfo();
		// The finally block closes the user store even if a lookup throws.
		try {
			for (LogonStatus user : users) {
				String uid = user.getUsername();
				IJuser juser = userinfo.getJuser(uid);
				if (juser != null) {
					// A null or empty name is stored as "", so a found user always has a non-null
					// entry.
					nameMap.put(uid, StringUtils.defaultIfEmpty(juser.getName(), ""));
				} else {
					logger.warn("No user is found, id=" + uid);
				}
			}
		} finally {
			userinfo.close();
		}

		// Logs the session count with JFC90015.
		logger.log(LogCodeManager.getLevel(LogCode.JFC90015), 
				LogCodeManager.getMessage(LogCode.JFC90015, p.user, String.valueOf(users.length)));

		StringBuilder sb = new StringBuilder();

		sb.append("<p>").append(StringUtil.CR);
		sb.append(JFCUtils.getRValue("__jfc_common.text.logon.now", p.locale)).append(StringUtil.CR);
		sb.append("</p>").append(StringUtil.CR);

		// A new formatter is created per request and kept local to this method.
		final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		// Sorts in place after the names are collected; nameMap is keyed by user id, so the order
		// does not affect it.
		Arrays.sort(users, new LogonStatusComparator());

		// This flag drives the header cell, the hidden field and the row cell, and all three must
		// stay in step so the columns line up.
		boolean displayMachinename = ClusterManagerFactory.getClusterManager().getUseCluster();

		// テーブル
		if (users == null || users.length < 1) {
			// An empty array shows the "none" message instead of a table.
			sb.append("<p>").append(JFCUtils.getRValue("__jfc_common.text.logon.none", p.locale)).append("</p>");
		} else {

			sb.append("<table class=\"display_table\" width=\"90%\" cellspacing=\"1\">").append(StringUtil.CR);
			sb.append("<tr>").append(StringUtil.CR);
			sb.append("<th class=\"display_label\"></th>").append(StringUtil.CR);
			sb.append("<th class=\"display_label\">").append(JFCUtils.getRValue("__jfc_common.tabletitle.account", p.locale)).append("</th>").append(StringUtil.CR);
			sb.append("<th class=\"display_label\">").append(JFCUtils.getRValue("__jfc_common.tabletitle.accountname", p.locale)).append("</th>").append(StringUtil.CR);
			if (displayMachinename) {
				sb.append("<th class=\"display_label\">").append(JFCUtils.getRValue("__jfc_common.tabletitle.machinename", p.locale)).append("</th>").append(StringUtil.CR);
			}
			sb.append("<th class=\"display_label\">").append(JFCUtils.getRValue("__jfc_common.tabletitle.logon.enter", p.locale)).append("</th>").append(StringUtil.CR);
			sb.append("<th class=\"display_label\">").append(JFCUtils.getRValue("__jfc_common.tabletitle.access.last", p.locale)).append("</th>").append(StringUtil.CR);
			sb.append("</tr>").append(StringUtil.CR);

			String td_class = null;
			String sessionId = null;
			String userName = null;
			String juserName = null;
			Date created = null;
			Date lastaccess = null;
			String createdTime = null;
			String lastaccessTime = null;
			String machinename = null;

			for (int i = 0; i < users.length; i++) {

				// Rows alternate classes: index 0, 2, 4 get display_field2_center and the others
				// display_field_center.
				td_class = ((i % 2 == 0) ? "display_field2_center" : "display_field_center");

				sessionId = users[i].getSessionId();
				userName = users[i].getUsername();
				// A user with no nameMap entry shows an empty name.
				juserName = (nameMap != null ? StringUtils.defaultString(nameMap.get(userName)) : "");

				// Creation and last access times are taken as epoch milliseconds.
				created = new Date(users[i].getCreationTime());
				lastaccess = new Date(users[i].getLastAccessedTime());

				machinename = users[i].getMachinename();

				// If formatting throws IllegalStateException, both cells show the localized
				// "unknown" text.
				try {
					createdTime = FORMAT.format(created);
					lastaccessTime = FORMAT.format(lastaccess);
				} catch (IllegalStateException e) {
					createdTime = null;
					lastaccessTime = null;
				}

				sb.append("<tr>").append(StringUtil.CR);

				sb.append(" <td class=\"").append(td_class).append("\">").append(StringUtil.CR);
				// The requester's own session is matched by raw session id. Other rows get a form
				// whose sessionId field carries StringUtil.getMD5Hash of the id rather than the id
				// itself.
				if (!sessionId.equals(p.request.getSession().getId())) {
					sb.append("<form name=\"releaseLogonUser\" method=\"post\" action=\"releaseLogonUser.do\">").append(StringUtil.CR);
					sb.append("  <input type=\"hidden\" name=\"SENDACTION\"/>").append(StringUtil.CR);
					sb.append("  <input type=\"hidden\" name=\"sessionId\"");
					sb.append(" value=\"").append(StringUtil.getMD5Hash(sessionId)).append("\"/>").append(StringUtil.CR);
					// Values from session data are HTML-escaped before going into attributes and
					// cells.
					sb.append("  <input type=\"hidden\" name=\"userName\" value=\"").append(StringEscapeUtils.escapeHtml4(userName)).append("\"/>").append(StringUtil.CR);
					if (displayMachinename) {
						sb.append("  <input type=\"hidden\" name=\"machinename\" value=\"").append(StringEscapeUtils.escapeHtml4(machinename)).append("\"/>").append(StringUtil.CR);
					}
					sb.append("<button data-dojo-type=\"dijit/form/Button\" type=\"submit\" name=\"btn_Release\">");
					sb.append(JFCUtils.getRValue("__jfc_common.submit.release.logon", p.locale));
					sb.append("</button>").append(StringUtil.CR);
					sb.append("</form>").append(StringUtil.CR);

				} else {
					// The requester's own row shows text instead of a release button.
					sb.append(JFCUtils.getRValue("__jfc_common.text.connect.yourself", p.locale));
				}
				sb.append("</td>").append(StringUtil.CR);

				sb.append("<td class=\"").append(td_class).append("\">").append(StringEscapeUtils.escapeHtml4(userName)).append("</td>").append(StringUtil.CR);
				sb.append("<td class=\"").append(td_class).append("\">").append(StringEscapeUtils.escapeHtml4(juserName)).append("</td>").append(StringUtil.CR);
				if (displayMachinename) {
					sb.append("<td class=\"").append(td_class).append("\">").append(StringEscapeUtils.escapeHtml4(machinename)).append("</td>").append(StringUtil.CR);
				}

				sb.append("<td class=\"").append(td_class).append("\">");
				if (createdTime == null) {
					sb.append(JFCUtils.getRValue("__jfc_common.text.unknown", p.locale));
				} else {
					sb.append(createdTime);
				}
				sb.append("</td>").append(StringUtil.CR);

				sb.append("<td class=\"").append(td_class).append("\">");
				if (lastaccessTime == null) {
					sb.append(JFCUtils.getRValue("__jfc_common.text.unknown", p.locale));
				} else {
					sb.append(lastaccessTime);
				}
				sb.append("</td>").append(StringUtil.CR);

				sb.append("</tr>").append(StringUtil.CR);

			}
			sb.append("</table>").append(StringUtil.CR);
		}

		sb.append("<br/>").append(StringUtil.CR);

		// The refresh form submits back to this same screen.
		sb.append("<div style=\"text-align:center;\">").append(StringUtil.CR);
		sb.append("  <form name=\"showListLogonUsers\" action=\"showListLogonUsers.do\">").append(StringUtil.CR);
		sb.append("  <button data-dojo-type=\"dijit/form/Button\" name=\"btn_ShowListLogonUsers\" type=\"submit\">");
		sb.append(JFCUtils.getRValue("__jfc_common.submit.refresh.screen", p.locale));
		sb.append("</button>").append(StringUtil.CR);
		sb.append("  </form>").append(StringUtil.CR);
		sb.append("</div>").append(StringUtil.CR);

		// The view reads the generated markup from this attribute.
		p.request.setAttribute("showListLogonUserHTMLContent", sb.toString());

		return getInputForward(p);
	}

	@Override
	public String getInputForward(ActionParameter p) {
		StringBuilder sb = new StringBuilder();
		sb.append("system/").append(getForwardHeader());
		return sb.toString();
	}

}
