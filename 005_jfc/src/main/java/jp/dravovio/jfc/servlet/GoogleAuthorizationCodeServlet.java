/*
 * Starts Gmail authorization. The inherited servlet loads the stored credential for the helper's
 * fixed user id, and if none is found it sends the browser to Google's consent page with the
 * callback URI from GoogleOAuth2Util. Only when a credential exists does doGet run; it logs the
 * credential and redirects to /webapi.do.
 */
package jp.dravovio.jfc.servlet;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.extensions.servlet.auth.oauth2.AbstractAuthorizationCodeServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/** gmail のアクセス許可を得る API */
public class GoogleAuthorizationCodeServlet extends AbstractAuthorizationCodeServlet {
    private static final Logger logger = LogManager.getLogger(GoogleAuthorizationCodeServlet.class.getName());
    
    @Autowired
    private ApplicationContext appctx;
    
    @Autowired
    private GoogleOAuth2Util util;
    
    public GoogleAuthorizationCodeServlet() {
    }
    
    /**
     * Runs only after the base servlet found a stored credential with an access token, so
     * getCredential() here returns that credential.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Credential credential = getCredential();
        logger.debug("doGet " + credential);
        logger.debug("appctx " + appctx);
        util.logCredential(credential);
        
        String redirectUrl = util.getWebapiRedirectUri(request);
        response.sendRedirect(redirectUrl);
    }
    
    /**
     * Thin wrapper over the helper's userinfo request; an IOException from that request propagates
     * to the caller.
     */
    private GoogleOAuth2Util.UserInfo getUserInfo(String accessToken) throws IOException {
        return util.getUserInfo(accessToken);
    }
    
    /**
     * Sends Google to /webapi/oauth2callback/google under this context, where the authorization
     * code arrives after consent.
     */
    protected String getRedirectUri(HttpServletRequest request) throws ServletException, IOException {
        String redirectUrl = util.getRedirectUri(request);
        return redirectUrl;
    }
    
    protected AuthorizationCodeFlow initializeFlow() throws IOException {
        return util.initializeFlow();
    }
    
    protected String getUserId(HttpServletRequest req) throws ServletException, IOException {
        return util.getUserId(req);
    }
}
