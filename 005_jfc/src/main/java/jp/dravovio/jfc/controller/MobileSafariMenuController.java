/*
 * Smartphone variant of the menu flow for /mobileSafariMenu.do. It adds the "mobileSafariMenu."
 * prefix to the "input" and "noMobileModel" results and overrides getAppmenu so the inherited
 * perform_db reads its menu XML. The path comes from the "mobileappmenu" context init parameter,
 * the same one MobileMenuController reads, so both controllers load one menu definition. Static
 * overloads give the same lookup from a ServletContext.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * SP用のメニュー画面のためのコントローラです。
 *
 */
@Controller
public class MobileSafariMenuController extends MenuBaseController {

    /** メニュー */
    private static final String MENU_NAME = "mobileappmenu";

    /**
     * メニュー表示に関する処理を実行します。
     *
     * @param request  リクエスト
     * @param response レスポンス
     * @return 遷移先
     * @throws IOException
     * @throws ServletException
     */
    @RequestMapping("/mobileSafariMenu.do")
    public String getMobileSafari(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // For example, "input" becomes "mobileSafariMenu.input". null and all other forwards, such
        // as error views, are returned unchanged.
        String fw = super.execute(request, response);
        if (fw == null) {
            return fw;
        }
        if (fw.equals("input") || fw.equals("noMobileModel")) {
            return "mobileSafariMenu." + fw;
        }

        return fw;
    }

    /**
     * SP用のメニュー情報のリソースを返します。
     *
     * @return URL
     * @see jp.dravovio.jfc.controller.DbBaseController#getAppmenu()
     */
    @Override
    public URL getAppmenu() {
        // Replaces the base lookup, so perform_db builds this menu from the mobileappmenu
        // resource.
        ServletConfig config = getServletConfig();
        // Passes the configuration and the path from its init parameter to the inherited
        // two-argument getAppmenu.
        return getAppmenu(config, getMenuXmlPath(config));
    }

    /**
     * SP用のメニュー情報のリソースを返します。
     *
     * @param context コンテキスト
     * @return メニュー情報(XML)リソース
     */
    public static URL getAppmenu(ServletContext context) {
        // Static form for callers that have only a ServletContext and no controller instance.
        return getAppmenu(context, getMenuXmlPath(context));
    }

    /**
     * SP用のメニュー情報(XML)へのパスを返します。
     *
     * @param config サーブレット初期化情報
     * @return メニュー情報(XML)へのパス
     */
    public static String getMenuXmlPath(ServletConfig config) {
        ServletContext context = config.getServletContext();
        // Reads the path through the configuration's ServletContext. It is null when the parameter
        // is absent.
        return context.getInitParameter(MENU_NAME);
    }

    /**
     * SP用のメニュー情報(XML)へのパスを返します。
     *
     * @param context コンテキスト
     * @return メニュー情報(XML)へのパス
     */
    public static String getMenuXmlPath(ServletContext context) {
        // Same parameter read directly from the given context.
        return context.getInitParameter(MENU_NAME);
    }
}
