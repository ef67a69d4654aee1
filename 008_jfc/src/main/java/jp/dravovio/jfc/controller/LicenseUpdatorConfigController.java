/*
 * Serves the system screen for license-updater settings and declares JFCAppPermission admin/all as
 * its permission. do_free reads the form through prepareParameter, which trims most fields, checks
 * the password pair and decides which keys reach KickLicenseUpdator. It then runs the
 * save-and-update or the save-only process, depending on which submit button's parameter is
 * present. A null result from either process counts as success and leads to mainMenu with an info
 * message. Any other result is shown as an error on the input screen.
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
import jp.dravovio.jfc.KickLicenseUpdator;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuNode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public final class LicenseUpdatorConfigController extends DbFreeController {
    /**
     * Names of the two submit buttons' request parameters; only their presence is tested, never
     * their values.
     */
    private static final String ACTION_SAVE_AND_UPDATE = "action_SaveAndUpdate";
    
    private static final String ACTION_SAVE = "action_Save";


    private static final Logger logger = LogManager.getLogger(LicenseUpdatorConfigController.class);
    
    @Override
    public String getForwardHeader() {
        return "licenseUpdatorConfig";
    }
    
    @Override
    @RequestMapping("/licenseUpdatorConfig.do")
    public String execute(
            HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        return super.execute(request, response);
    }

    @Override
    public String getScreenType() {
        return "system";
    }
    
    @Override
    public Permission getPermission() {
        return new JFCAppPermission("admin", "all");
    }

    @Override
    public String getDescriptionResourceKey(ActionParameter p) {
        return "__jfc_common.title.licenseUpdatorConfig";
    }

    @Override
    public PankuzuNode getPankuzuNode(ActionParameter p) {
        return new PankuzuNode(getDescription(p), null);
    }
    
    /**
     * Turns a missing parameter into an empty string, so the trim calls in prepareParameter never
     * meet null.
     */
    private String getParameter(ActionParameter p, String name) {
        String value = p.request.getParameter(name);
        if (value == null) value = "";
        
        return value;
    }
    

    @Override
    public String do_free(ActionParameter p) throws IOException, ServletException, SecurityException {
        final ActionParameter dp = p;
        
        // Resolves each path the updater asks for against this request's servlet context with
        // getRealPath.
        KickLicenseUpdator kick = new KickLicenseUpdator(new KickLicenseUpdator.PathProvider() {
            
            @Override
            public String getPath(String org) {
                return dp.request.getServletContext().getRealPath(org);
            }
        });
        Map<String,String> param = prepareParameter(p);
        p.request.setAttribute("__jfc_locale", "*");
        
        
        // Defaults to the input screen, system/licenseUpdatorConfig, so when neither button was
        // pressed the form is simply shown again.
        String foward = getInputForward(p);
        
        if (p.request.getParameter(ACTION_SAVE_AND_UPDATE) != null) {
            // Only the update path writes JFC90012 before running; both paths write JFC90011 on
            // failure.
            logger.log(LogCodeManager.getLevel(LogCode.JFC90012),
                    LogCodeManager.getMessage(LogCode.JFC90012, p.user));
            
            // A null return means success; any other string becomes the argument of the failure
            // message.
            String result = kick.kickUpdateProcess(param, p.locale);
            
            if (result == null) {
                p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo(
                        "info.licenseUpdator.suceededUpdatingLicensefile", (Object[]) null, p));
                
                foward = "mainMenu";
            } else {
                logger.log(LogCodeManager.getLevel(LogCode.JFC90011),
                        LogCodeManager.getMessage(LogCode.JFC90011, p.user));
                
                p.errors.addJfcerror(getJFCErrorManager().getJfcerror(
                        "error.licenseUpdator.failedUpdatingLicensefile",
                        new Object[] { result }, p));
            }
            
        } else if (p.request.getParameter(ACTION_SAVE) != null) {
            
            // Same outcome handling as the update path, including the same success message key,
            // but it calls kickSaveProcess and writes no start log.
            String result = kick.kickSaveProcess(param, p.locale);
            
            if (result == null) {
                p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo(
                        "info.licenseUpdator.suceededUpdatingLicensefile", (Object[]) null, p));
                
                foward = "mainMenu";
            } else {
                logger.log(LogCodeManager.getLevel(LogCode.JFC90011),
                        LogCodeManager.getMessage(LogCode.JFC90011, p.user));
                
                p.errors.addJfcerror(getJFCErrorManager().getJfcerror(
                        "error.licenseUpdator.failedUpdatingLicensefile",
                        new Object[] { result }, p));
            }
        }
        
        return foward;
    }

    
    /**
     * Builds the map passed to the updater. account and licenseid are included only when
     * non-blank, password only when checkPassword accepts it, and the proxy keys follow the rule
     * below. The passwords are not trimmed; the other fields are.
     */
    private Map<String,String> prepareParameter(ActionParameter p) {
        Map<String,String> param = new HashMap<String, String>();
        
        String account  = getParameter(p, "account").trim();
        String password = getParameter(p, "password");
        String passwordchk = getParameter(p, "passwordchk");
        String licenseid = getParameter(p, "licenseid").trim();
        String proxyurl  = getParameter(p, "proxyurl").trim();
        String proxyport = getParameter(p, "proxyport").trim();
        String proxyuser = getParameter(p, "proxyuser").trim();
        String proxypass = getParameter(p, "proxypass").trim();
        
        if (account.trim().length() > 0) {
            param.put("account", account);
        }
        if (checkPassword(p, password, passwordchk)) {
            param.put("password", password);
        }
        if (licenseid.trim().length() > 0) {
            param.put("licenseid", licenseid);
        }
        // once any value is set, the proxy settings are always passed (possibly empty)
        if (proxyurl.length() > 0 || param.size() > 0) {
            param.put("proxyurl", proxyurl);
        }
        if (proxyport.length() > 0 || param.size() > 0) {
            param.put("proxyport", proxyport);
        }
        if (proxyuser.length() > 0 || param.size() > 0) {
            param.put("proxyuser", proxyuser);
        }
        if (proxypass.length() > 0 || param.size() > 0) {
            param.put("proxypass", proxypass);
        }
        
        
        
        return param;
    }
    
    /**
     * Returns true only for a non-blank password that exactly equals its confirmation. A non-blank
     * mismatch adds the notMatchPassword error and returns false, but prepareParameter and do_free
     * carry on with the other fields. A blank password returns false without an error and is left
     * out of the map.
     */
    private boolean checkPassword(ActionParameter p, String password, String passwordchk) {
        if (password.trim().length() > 0 && password.equals(passwordchk)) {
            return true;
        }
        else if (password.trim().length() > 0 && ! password.equals(passwordchk)) {
            p.errors.addJfcerror(getJFCErrorManager().getJfcerror(
                    "error.licenseUpdator.notMatchPassword", (Object[]) null, p));
        }
        return false;
    }
    
    @Override
    public String getInputForward(ActionParameter p) {
        // Joins the fixed prefix system/ with getForwardHeader(), giving
        // system/licenseUpdatorConfig.
        StringBuilder sb = new StringBuilder();
        
        sb.append("system/").append(getForwardHeader());
        
        return sb.toString();
    }
}
