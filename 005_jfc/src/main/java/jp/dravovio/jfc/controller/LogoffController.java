/*
 * Logs a user off and decides where to send the browser afterwards. Separate request mappings for
 * desktop, mobile Safari, mobile, feature phone and automatic logoff all run the shared execute
 * flow, which ends in perform0. perform0 reads the stored return path from the session, calls the
 * successLogoff hook, invalidates the session and clears the listed cookies. It then redirects to
 * the logon page with a forwardUrl, shows the input view, or picks a mobile logoff view. Logon
 * checks are turned off for this controller, and it stays executable in maintenance mode.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.User;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * ログオフ
 * ログオフ時に任意の処理を実行できるように successLogoff() で
 * フックをかけている。
 */
public class LogoffController extends BaseController
{
	@Override
	public String getForwardHeader()
	{
		return "logoff";
	}

	@RequestMapping(value = {LogoffController.LOGOFF_URL})
	public String logoff(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException { return super.execute(request, response); }

	@RequestMapping(value = {"/mobileSafariLogoff.do"})
	public String logoffMobileSafari(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException 
	{
		// Only the generic input forward is swapped for the mobile Safari view; any other forward
		// passes through unchanged.
		String forward = super.execute(request, response);
		if(forward != null && forward.equals("logoff.input")){
			return "logoff.mobileSafariLogoff";
		}
		return forward;
	}
	
	@RequestMapping(value = {"/featurePhoneLogoff.do"})
	public String logoffFeaturePhone(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException 
	{
		String forward = super.execute(request, response);
		if(forward != null && forward.equals("logoff.featurePhoneLogoff")){
			return "logoff.featurePhoneLogoff";
		}
		return forward;
	}
	
	@RequestMapping(value={"/mobileLogoff.do"})
	public String logoffMobile(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException 
	{
		String forward = super.execute(request, response);
		if(forward != null && forward.equals("logoff.mobileLogoff")){
			return "logoff.mobileLogoff";
		}
		return forward;
	}

	@RequestMapping(value={"/autoLogoff.do"})
	public String autoLogoff(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{	
		return super.execute(request, response);
	
	}

	private static final Logger logger = Logger.getLogger(LogoffController.class);
	
	public static final String LOGOFF_URL = "/logoff.do";

	@Override
	public String getScreenType()
	{
		return "system";
	}

	@Override
	public void preProcess(Map appMap, Map pageMap)
	{
		// ログオフの時はログオンチェックをしない
		appMap.put("__jfc_ignore_logoncheck", null);
	}

	@Override
	protected boolean isExecutableMaintenanceMode()
	{
		return true;
	}

	@Override
	public String perform0(ActionParameter p) throws IOException, ServletException
	{
		// 新たにログオンしている場合はログオン後の画面へ
		if ( isNewLogon(p.request) ) { return "logon.afterLogon"; }

		HttpSession session = p.request.getSession();
		String __jfc_failedlogoncheck_servletpath = null;
		Map<String, String[]> __jfc_failedlogoncheck_parametermap = null;
		// The return path and its parameters are read now because the session is invalidated
		// further down, after which its attributes can no longer be read.
		if (session != null)
		{
			__jfc_failedlogoncheck_servletpath = (String)session.getAttribute("__jfc_failedlogoncheck_servletpath");
			__jfc_failedlogoncheck_parametermap = (Map<String, String[]>)session.getAttribute("__jfc_failedlogoncheck_parametermap");
			// 先頭の「/」を取り除く
			if ( __jfc_failedlogoncheck_servletpath != null && __jfc_failedlogoncheck_servletpath.startsWith("/") ) { __jfc_failedlogoncheck_servletpath = __jfc_failedlogoncheck_servletpath.substring(1); }
		}

		String username = "";
		// Without a user, a timeout error is shown and logged only for paths other than
		// /logoff.do, so an explicit logoff with no user is silent. In that case username stays
		// empty and is still passed to successLogoff.
		if (p.user != null)
		{
			username = p.user.getUsername();
		} else if (p.user == null && !LOGOFF_URL.equals(p.request.getServletPath()))
		{
			// ログオンユーザがセッションにいない場合はタイムアウトとして扱う
			p.errors.addJfcerror(this.getJFCErrorManager().getJfcerror("error.session.timeout", p.locale));
			logger.log(LogCodeManager.getPriority(LogCode.JFC00023),LogCodeManager.getMessage(LogCode.JFC00023, username));
		}
		
		// The hook runs before invalidation, so the request it receives still carries the live
		// session.
		successLogoff(p.request, username);
		boolean isMobile = false;
	
		if(isMobile(p)){
			isMobile = true;
		}

		if (session != null)
		{
			// In this mode the user and the last access time are read before invalidate, since a
			// servlet session rejects those reads once invalidated; the user's logoff is then
			// given that time.
			if (getJfcConfig().getSecurityProperties().isMapSessionRepository())
			{
				User olduser = JFCUtils.getUserInSession(session, getApplicationContext());
				long latime = session.getLastAccessedTime();
				session.invalidate();
				if (olduser != null)
				{
					olduser.logoff(latime);
				}
			}else{
				session.invalidate();
			}
	
		}
		// Cookies are cleared for mobile and desktop clients alike, before the forward is chosen.
		removeCookies(p);

		// Mobile clients never get the logon redirect: mobile Safari gets the mobile logoff view,
		// and every other mobile client gets the feature phone view.
		if ( !isMobile ){
			if ( StringUtils.isNotBlank(__jfc_failedlogoncheck_servletpath) )
			{
				// Example: a stored path /foo.do with parameter a=[1,2] gives
				// logon.do?forwardUrl=foo.do%3Fa%3D…%26a%3D…. Each value first goes through
				// WebStringEncodeUtilities and is then URL-encoded in the JSP encoding. The ?, &
				// and = are encoded too, so the whole query travels inside forwardUrl.
				StringBuilder path = new StringBuilder("logon.do");
				if (__jfc_failedlogoncheck_servletpath.startsWith("updateList") == false)// updateList の場合は forwardUrl を付けない
				{
					String jspEncoding = getJfcConfig().getJspEncoding();
					path.append("?forwardUrl=");
					path.append(URLEncoder.encode(__jfc_failedlogoncheck_servletpath, jspEncoding));
					if (__jfc_failedlogoncheck_parametermap != null && __jfc_failedlogoncheck_parametermap.size() > 0)
					{
						path.append(URLEncoder.encode("?", jspEncoding));
						boolean firstFlag = true;
						for(Map.Entry<String, String[]> e : __jfc_failedlogoncheck_parametermap.entrySet())
						{
							if (firstFlag == false)
							{
								path.append(URLEncoder.encode("&", jspEncoding));
							}
							int count = 0;
							String key = e.getKey();
							for(String s : e.getValue() )
							{
								if (count > 0) { path.append(URLEncoder.encode("&", jspEncoding)); }
								path.append(URLEncoder.encode(key + "=", jspEncoding));
								path.append(URLEncoder.encode(WebStringEncodeUtilities.encodeString(s, jspEncoding), jspEncoding));
								count++;
							}
							firstFlag = false;
						}
					}
				}
				logger.debug("redirect to " + path);
				// The errors go into the redirect map so that a timeout message survives the
				// redirect to the logon page.
				p.redirectMap.put("__jfc_jfcerrors", p.errors);
				return "redirect:" + path.toString();
			}
			// With no stored return path, the normal logoff input view is shown.
			return this.getInputForward(p);
		}else{
			if(isMobileSafari(p)){
				return "logoff.mobileLogoff";
			}else {
				return "logoff.featurePhoneLogoff";
			}
		}
		
	}

	/**
	 * ログオフに成功した後、任意の処理を実行できるようにフックをかけている。
	 * @param request
	 * @param username 
	 */
	public void successLogoff(HttpServletRequest request, String username)
	{
	}
	
	/**
	 * Accepts every user without checking anything.
	 */
	public boolean checkPermission(User user)
	{
		return true;
	}
	
	/**
	 * ログオフ時に削除対象のCookieを削除する
	 * @param p
	 */
	protected void removeCookies(ActionParameter p)
	{
		// Each name is written back with an empty value and 0 through setCookie; subclasses change
		// which cookies are removed by overriding getRemoveCookieNames.
		String[] cookiename = this.getRemoveCookieNames();
		for(int i=0;i<cookiename.length;i++)
		{
			this.setCookie(p, cookiename[i], "", 0);
		}
	}
	
	/**
	 * Builds a fresh array on each call holding the two tab index cookie names.
	 */
	protected String[] getRemoveCookieNames()
	{
		List<String> list = new ArrayList<String>();
		list.add("__jfc_cookie_tabindex");
		list.add("__jfc_cookie_tabindex_head");
		return (String[])list.toArray(new String[0]);
	}
}
