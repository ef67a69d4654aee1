/*
 * Servlet whose init looks up the Spring web application context and starts MakeTextIndexThread on
 * a separate thread. It serves no requests itself, and init returns without waiting for indexing
 * to finish.
 */
package jp.dravovio.jfc.textsearch.servlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * テキスト検索機能用のインデックスを生成する. 起動時に自動的に実行される
 */
public class MakeTextIndexServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(MakeTextIndexServlet.class);

    @Override
    public void init(ServletConfig servletConfig) throws ServletException {
        super.init(servletConfig);
        WebApplicationContext appctx = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
        // Without a Spring context, only an error is logged; servlet initialization still succeeds
        // and no index is built.
        if (appctx == null) {
            logger.error("failed to get applicationContext");
            return;
        }

        new Thread(new MakeTextIndexThread(getServletContext(), appctx)).start();
    }
}
