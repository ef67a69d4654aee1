/*
 * Ends a user's session for several logoff endpoints, each of which passes the request to the
 * inherited execute. perform0 first saves the path and parameters of an earlier failed logon check
 * from the session. When no user is present on any path other than /logoff.do, it reports a
 * session timeout. It then calls the successLogoff hook, invalidates the session and clears the
 * listed cookies. The result is a redirect back to logon.do carrying the saved target as
 * forwardUrl, the input screen, or the mobile logoff view.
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
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.bind.annotation.RequestMapping;

public class LogoffController extends BaseController {

    @Override
    public String getForwardHeader() {
        return "logoff";
    }

    @RequestMapping("/logoff.do")
    public String logoff(
            HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        return super.execute(request, response);
    }

    /**
     * Replaces the generic logoff.input result with the Mobile Safari view; any other result, such
     * as a redirect, passes through unchanged.
     */
    @RequestMapping("/mobileSafariLogoff.do")
    public String logoffMobileSafari(
            HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        String forward = super.execute(request, response);
        if (forward != null && forward.equals("logoff.input")) {
            return "logoff.mobileSafariLogoff";
        }
        else return forward;
    }
    
    @RequestMapping("/mobileLogoff.do")
    public String logoffMobile(
            HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        String forward = super.execute(request, response);
        if (forward != null && forward.equals("logoff.mobileLogoff")) {
            return "logoff.mobileLogoff";
        }
        else return forward;
    }

    @RequestMapping("/autoLogoff.do")
    public String autoLogoff(
            HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        return super.execute(request, response);
    }

    private static final Logger logger = LogManager.getLogger(LogoffController.class);

    /**
     * Compared with the servlet path to tell a direct logoff from the other endpoints; only the
     * others report a timeout when no user is present.
     */
    public static final String LOGOFF_URL = "/logoff.do";


    @Override
    public String getScreenType() {
        return "system";
    }
    
    @Override
    public void preProcess(Map appMap, Map pageMap) {
        appMap.put("__jfc_ignore_logoncheck", null);
    }
    
    @Override
    protected boolean isExecutableMaintenanceMode() { return true; }
    
    @Override
    public String perform0(ActionParameter p) throws IOException, ServletException {
        // A request flagged as a new logon goes to logon.afterLogon before the session is read or
        // ended.
        if (isNewLogon(p.request)) return "logon.afterLogon";

        HttpSession session = p.request.getSession();
        
        String __jfc_failedlogoncheck_servletpath = null;
        Map<String, String[]> __jfc_failedlogoncheck_parametermap = null;
        
        // The saved path and parameters are read here because the session is invalidated below,
        // after which its attributes can no longer be read.
        if (session != null) {
            __jfc_failedlogoncheck_servletpath = (String)session.getAttribute(
                    "__jfc_failedlogoncheck_servletpath");
            __jfc_failedlogoncheck_parametermap = (Map<String, String[]>)session.getAttribute(
                    "__jfc_failedlogoncheck_parametermap");
            // The leading slash is cut before the path is placed in the forwardUrl query, e.g.
            // /menu.do becomes menu.do.
            if (__jfc_failedlogoncheck_servletpath != null 
                    && __jfc_failedlogoncheck_servletpath.startsWith("/"))
                __jfc_failedlogoncheck_servletpath = __jfc_failedlogoncheck_servletpath.substring(1);
        }
        
        // Stays empty when no user is attached, and that empty name goes to the timeout log and to
        // successLogoff.
        String username = "";
        if (p.user != null) {
            username = p.user.getUsername();
        }
        else if (p.user == null && !LOGOFF_URL.equals(p.request.getServletPath())) {
            // ログオフ操作でのセッションタイムアウトは無視。
            
            // セッションタイムアウトエラー
            p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.session.timeout", p.locale));
            
            logger.log(LogCodeManager.getLevel(LogCode.JFC00023),
                           LogCodeManager.getMessage(LogCode.JFC00023, username));
        }

        // Called while the session is still valid.
        successLogoff(p.request, username);

        // 携帯からのlogoffかチェック
        boolean isMobile = false;
        if (isMobile(p))
            isMobile = true;

        if (session != null) {
            // With a map session repository, the user and the last access time are read before
            // invalidation, because getLastAccessedTime cannot be called on an invalidated
            // session. olduser.logoff receives that time afterwards.
            if (getJfcConfig().getSecurityProperties().isMapSessionRepository()) {
                User olduser = JFCUtils.getUserInSession(session, getApplicationContext());
                long latime = session.getLastAccessedTime();
                session.invalidate();
                if (olduser != null)
                    olduser.logoff(latime);
            }
            else session.invalidate();
        }
        
        // Runs after invalidation and calls setCookie with an empty value and 0 for each name from
        // getRemoveCookieNames().
        removeCookies(p);
        
        // Mobile requests skip both the redirect and the input screen and always end on
        // logoff.mobileLogoff.
        if (! isMobile) {
            if (StringUtils.isNotBlank(__jfc_failedlogoncheck_servletpath)) {
                StringBuilder path = new StringBuilder("logon.do");
                // A saved path starting with updateList returns to plain logon.do, without
                // forwardUrl.
                if (! __jfc_failedlogoncheck_servletpath.startsWith("updateList")) {
                    String jspEncoding = getJfcConfig().getJspEncoding();
                    path.append("?forwardUrl=");
                    path.append(URLEncoder.encode(__jfc_failedlogoncheck_servletpath, jspEncoding));
                        
                    if (__jfc_failedlogoncheck_parametermap != null && __jfc_failedlogoncheck_parametermap.size() > 0) {
                        // Each piece is URL-encoded on its own, so the whole saved query becomes
                        // one forwardUrl value. For a key a with values x and y, the tail is
                        // %3Fa%3D, then encoded x, then %26a%3D, then encoded y. Each value first
                        // passes through WebStringEncodeUtilities.encodeString.
                        path.append(URLEncoder.encode("?", jspEncoding));
                        
                        boolean firstFlag = true;
                        for (Map.Entry<String, String[]> e : __jfc_failedlogoncheck_parametermap.entrySet()) {
                            // firstFlag adds %26 between keys, and count adds it between the
                            // values of one key.
                            if (!firstFlag) path.append(URLEncoder.encode("&", jspEncoding));
                            int count = 0;
                            
                            String key = e.getKey();
                            for (String s : e.getValue()) {
                                if (count > 0) path.append(URLEncoder.encode("&", jspEncoding));
                                path.append(URLEncoder.encode(key + "=", jspEncoding));
                                path.append(URLEncoder.encode(WebStringEncodeUtilities.encodeString(s, jspEncoding), jspEncoding));
                                count++;
                            }
                            
                            firstFlag = false;
                        }
                    }
                }

                logger.debug("redirect to " + path);
    
                // The collected errors, including any timeout error added above, go into
                // p.redirectMap under __jfc_jfcerrors before the redirect.
                p.redirectMap.put("__jfc_jfcerrors", p.errors);
                return "redirect:" + path.toString();
                
            }

            // With no saved path, the controller's input forward is shown.
            return getInputForward(p);
        
        }
        else return "logoff.mobileLogoff";
    }
    
    
    /**
     * Empty public hook that subclasses can override; it receives the user name, or an empty
     * string when no user was attached.
     */
    public void successLogoff(HttpServletRequest request, String username) { }

    /**
     * Grants access to every user, null included.
     */
    public boolean checkPermission(User user)
    {
        return true;
    }
    
    protected void removeCookies(ActionParameter p) {
        String[] cookiename = getRemoveCookieNames();
        for (int i = 0; i < cookiename.length; i++) {
            setCookie(p, cookiename[i], "", 0);            
        }
    }

    /**
     * Overridable list of cookie names cleared at logoff; here only the two tab-index cookies.
     */
    protected String[] getRemoveCookieNames() {
        List<String> list = new ArrayList<String> ();
        list.add("__jfc_cookie_tabindex");
        list.add("__jfc_cookie_tabindex_head");
        
        return list.toArray(new String[] {});
    }
}
