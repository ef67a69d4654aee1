/*
 * Releases one logged-on user's session on request. The Spring-mapped execute delegates to
 * BaseController. perform0 reads the current logon statuses from the LogonStatusManager bean and
 * finds the entry that matches the posted userName, the hashed sessionId and, in cluster mode, the
 * machinename. It releases that entry and reports the released user id to the view. The other
 * overrides give the forward header, the screen type, the breadcrumb node and the JFCAppPermission
 * on "juser"/"releaseLogonUser" that this screen is tied to.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.security.Permission;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ClusterManagerFactory;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatus;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class ReleaseLogonUserController extends BaseController {

	public static final String DEFAULT_ENCODING = System.getProperty("file.encoding");

	private static final Logger logger = Logger.getLogger(ReleaseLogonUserController.class);

	@Autowired
	private ApplicationContext applicationContext;

	@Override
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	@Override
	public String getForwardHeader() {
		return "releaseLogonUser";
	}

	@Override
	@RequestMapping("/releaseLogonUser.do")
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
		return "__jfc_common.title.releaseLogonUser";
	}

	@Override
	public PankuzuNode getPankuzuNode(ActionParameter p) {
		return new PankuzuNode(getDescription(p), "releaseLogonUser");
	}

	@Override
	public Permission getPermission() {
		return new JFCAppPermission("juser", "releaseLogonUser");
	}

	@Override
	public String perform0(ActionParameter p) throws IOException, ServletException {

		// Without a logged-on user the request goes to the error forward before the logon status
		// manager is touched.
		if (p.user == null) {
			return getErrorForward(p);
		}

		LogonStatusManager LSMAN = applicationContext.getBean(LogonStatusManager.class);

		LogonStatus[] users = LSMAN.getCurrentLogonUsers();

		String userName = p.request.getParameter("userName");
		String sessionId = p.request.getParameter("sessionId");
		String machinename = p.request.getParameter("machinename");
		//クラスタモードか否か
		boolean isCluster = ClusterManagerFactory.getClusterManager().getUseCluster();

		// A null array means there is nothing to search, so the input page is shown again and
		// oldUserId is never set.
		if (users == null) {
			logger.debug(getLogHeader(p, "No users is found. "));
			return getInputForward(p);
		}

		logger.log(LogCodeManager.getPriority(LogCode.JFC90015), LogCodeManager
			.getMessage(LogCode.JFC90015, p.user, String.valueOf(users.length)));

		String tmpName = null; //一時的なユーザー名
		String tmpSessionId = null; //一時的なセッションID
		String tmpMachinename = null; //一時的なマシン名
		String oldUserId = null;
		for (int i = 0; i < users.length; i++) {
			tmpName = users[i].getUsername();
			//リクエストのセッションIDはMD5ハッシュ値で渡される
			tmpSessionId = StringUtil.getMD5Hash(users[i].getSessionId());
			tmpMachinename = users[i].getMachinename();
			if (tmpName.equals(userName) && tmpSessionId.equals(sessionId)) {
				// With clustering off the machine name is not checked, so a name and hash match
				// alone releases the session. In cluster mode the posted machinename must also
				// equal the stored one.
				if (!isCluster || tmpMachinename.equals(machinename)) {
					LSMAN.releaseUserObject(tmpName, users[i].getSessionId(), machinename);
					oldUserId = userName;
					// Stopping at the first match means at most one logon entry is released per
					// request.
					break;
				}
			}
		}
		// oldUserId stays null when nothing matched, which lets the view tell a release from a
		// no-match.
		p.request.setAttribute("oldUserId", oldUserId);
		return getInputForward(p);
	}

}
