/*
 * Servlet filter that maps each request's user-agent header to a browser type and stores it in the
 * request attribute "__jfc_browser_type" before passing the request on. The lookup uses a
 * KeyValueMapper built in init from the "browsertype" resource bundle, so init must run before
 * doFilter can work.
 */
package jp.dravovio.jfc.filter;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import jp.dravovio.util.KeyValueMapper;

import org.apache.log4j.Logger;

public class SetBrowserTypeFilter implements Filter{
    public static final Logger logger = Logger.getLogger(SetBrowserTypeFilter.class.getName());
    KeyValueMapper browserMap;
    public static final String PROPERTYFILE_BROWSERTYPE = "browsertype";

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        browserMap = new KeyValueMapper(ResourceBundle.getBundle(PROPERTYFILE_BROWSERTYPE));
    }

    @Override
    public void destroy() {
    }

    @Override
    public void doFilter(ServletRequest request,ServletResponse response, FilterChain chain) throws IOException,ServletException
    {
        String ua = ((HttpServletRequest)request).getHeader("user-agent");
        logger.debug("user-agent:" + ua);
        String btype = null;
        try{
            // Any exception here, including one from the lookup, becomes a ServletException, and
            // the rest of the chain is not called for this request.
            btype = browserMap.getValue(ua);
            // A result equal to the mapper's default is logged as an unexpected user-agent, but it
            // is still used as the browser type.
            if( btype.equals(browserMap.getDefault())){
                logger.debug("unexpected user-agent:" + ua + " use \"" + btype + "\"");
            }
            logger.debug("assume browser is " + btype);
        }catch(Exception e){
            if(logger.isDebugEnabled()) e.printStackTrace();
            throw new ServletException("failed to get browser type",e);
        }
        request.setAttribute("__jfc_browser_type", btype);
        chain.doFilter(request, response);
    }

}
