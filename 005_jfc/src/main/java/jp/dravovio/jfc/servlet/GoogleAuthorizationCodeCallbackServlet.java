/*
 * Handles the browser's return from Google's consent page. The inherited callback servlet
 * exchanges the authorization code through the flow from GoogleOAuth2Util and stores the
 * credential under the helper's user id. Success and error both end with a redirect to /webapi.do
 * under the same context path.
 */
package jp.dravovio.jfc.servlet;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.AuthorizationCodeResponseUrl;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.extensions.servlet.auth.oauth2.AbstractAuthorizationCodeCallbackServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class GoogleAuthorizationCodeCallbackServlet extends AbstractAuthorizationCodeCallbackServlet {
    private static final Logger logger = LogManager.getLogger(GoogleAuthorizationCodeCallbackServlet.class.getName());
    
    @Autowired
    private ApplicationContext appctx;
    
    /**
     * Spring-injected helper that supplies the flow, redirect URIs and user id; every hook below
     * depends on it being set.
     */
    @Autowired
    private GoogleOAuth2Util util;
    
    public GoogleAuthorizationCodeCallbackServlet() {
    }
    
    @Override
    protected void onSuccess(HttpServletRequest request, HttpServletResponse response, Credential credential) throws ServletException, IOException {
        logger.debug("onSuccess " + credential);
        logger.debug("appctx " + appctx);
        util.logCredential(credential);
        
        String redirectUrl = util.getWebapiRedirectUri(request);
        response.sendRedirect(redirectUrl);
    }
    
    @Override
    protected void onError(HttpServletRequest request, HttpServletResponse response, AuthorizationCodeResponseUrl errorResponse) throws ServletException, IOException {
        logger.debug("onError " + errorResponse);

        // The error is never shown to the user: it is logged at debug level only, and the browser
        // goes to the same page as on success.
        String redirectUrl = util.getWebapiRedirectUri(request);
        response.sendRedirect(redirectUrl);
    }
    
    @Override
    protected String getRedirectUri(HttpServletRequest request) throws ServletException, IOException {
        // This must equal the redirect URI sent with the authorization request, because the token
        // exchange sends it again; both servlets get it from the same helper method.
        String redirectUrl = util.getRedirectUri(request);
        return redirectUrl;
    }
    
    @Override
    protected AuthorizationCodeFlow initializeFlow() throws IOException {
        return util.initializeFlow();
    }
    
    @Override
    protected String getUserId(HttpServletRequest req) throws ServletException, IOException {
        return util.getUserId(req);
    }
}
