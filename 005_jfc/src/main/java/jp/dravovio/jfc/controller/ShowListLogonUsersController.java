/*
 * Lists the users who are currently logged on, with their display names, on a system screen mapped
 * to /showListLogonUsers.do. perform_db gets the logon states from the LogonStatusManager bean and
 * looks up each username through the JuserEntityService bean. It then hands the states and a map
 * from username to name to the view as request attributes.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatus;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.model.juser.Juser;
import jp.dravovio.jfc.service.JFCEntityService;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * ログイン中ユーザの一覧を表示します。
 *
 */
@Controller
public class ShowListLogonUsersController extends DbBaseController<Object> {
	public static final String DEFAULT_ENCODING = System.getProperty("file.encoding");

	private static final Logger logger =
		Logger.getLogger(ShowListLogonUsersController.class);

	/**
	 * 整形するForward名を返す。
	 * @return 整形するForward名
	 */
	@Override
	public String getForwardHeader(){
		return "showListLogonUsers";
	}

	@Override
	@RequestMapping("/showListLogonUsers.do")
	public String execute(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		return super.execute(request, response);
	}

	@Override
	public String getScreenType() {
		return "system";
	}

	@Override
	public boolean isClearPageMap(){
		return false;
	}

	@Override
	public String getDescriptionResourceKey(ActionParameter p){
		return "__jfc_common.title.showListLogonUsers";
	}
	@Override
	public PankuzuNode getPankuzuNode(ActionParameter p){
		return new PankuzuNode(getDescription(p), "showListLogonUsers");
	}
	@Override
	public Permission getPermission() {
		// Access needs the "releaseLogonUser" action on "juser", not a plain show permission.
		return new JFCAppPermission("juser", "releaseLogonUser");
	}

	@Override
	public String perform_db(ActionParameter p) throws IOException, ServletException {
		String forward = super.perform_db(p);
		// A forward returned by the base class takes precedence over the listing.
		if(forward != null) return forward;

		// Without a logged-on requester, the error forward is returned.
		if(p.user == null){
			return getErrorForward(p);
		}
		LogonStatusManager LSMAN = (LogonStatusManager) p.appctx.getBean(LogonStatusManager.class);
		LogonStatus[] users = LSMAN.getCurrentLogonUsers();
		// When no logon states are returned, the input page is shown without setting either
		// attribute.
		if(users == null) {
			logger.debug(getLogHeader(p, "No users is found. "));
			return getInputForward(p);
		}
		Map<String,String> nameMap = new HashMap<>();
		JFCEntityService<Juser, String> service = p.appctx.getBean("JuserEntityService", JFCEntityService.class);
		for(LogonStatus user: users) {
			String uid = user.getUsername();
			// Each session username is looked up as an entity id. A user with no record is logged
			// and left out of nameMap, and a null or empty name is stored as "".
			Juser juser = service.findById(uid);
			if(juser != null) {
				nameMap.put(uid, StringUtils.defaultIfEmpty(juser.getName(), ""));
			} else {
				logger.warn("No user is found, id=" + uid);
			}
		}
		// JFC90015 records the requester and the number of logon states, including any left out of
		// nameMap.
		logger.log(LogCodeManager.getPriority(LogCode.JFC90015),
				LogCodeManager.getMessage(LogCode.JFC90015, p.user, String.valueOf(users.length)));

		p.request.setAttribute("__jfc_logonstatus", users);
		p.request.setAttribute("__jfc_jusernameMap", nameMap);

		return getInputForward(p);
	}
}
