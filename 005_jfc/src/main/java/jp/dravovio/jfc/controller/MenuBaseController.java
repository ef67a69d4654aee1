/*
 * Base flow for the menu screens. perform_db gets the menu XML location from getAppmenu, which
 * subclasses override, and has MenuService build a Menubar for the optional menu name. It stores
 * the Menubar and the jfcportal record on the request and returns "input". If the service throws
 * ForwardMenubarException, its forward is returned instead, and the session is invalidated for
 * NothingMenubarException. getScreenMessageListener adds the password-change warning only for the
 * unnamed main menu once __jfc_menubar has been set.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.net.URL;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.PasswordChangeWarnScreenMessageListener;
import jp.dravovio.jfc.ScreenMessageListener;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.menu.Menubar;
import jp.dravovio.jfc.service.ForwardMenubarException;
import jp.dravovio.jfc.service.JFCAbstractEntityService;
import jp.dravovio.jfc.service.MenuService;
import jp.dravovio.jfc.service.NothingMenubarException;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;

/**
 * メニュー画面のベースとなるコントローラです。
 *
 */
@Controller
public class MenuBaseController extends DbBaseController<Object> {

    /** ロガー */
    private static final Logger logger = Logger.getLogger(MenuBaseController.class);

    /**
     * Set only through setMenuService, and dereferenced by perform_db.
     */
    private MenuService service;

    /** 名前付き属性文字列 */
    public static final String NameAttribute = "jp.dravovio.jfc.controller.MenuController.name";

    /** 名前付きパラメータ文字列 */
    public static final String NameParameter = "name";

    /**
     * メニューサービスを設定します。
     *
     * @param menuService メニューサービス
     */
    public void setMenuService(MenuService menuService) {
        this.service = menuService;
    }

    /**
     * メニューサービスを返します。
     *
     * @return メニューサービス
     */
    public MenuService getMenuService() {
        return service;
    }

    /**
     * スクリーン種別を返します。
     *
     * @return "system"
     */
    @Override
    public String getScreenType() {
        return "system";
    }

    /**
     * JFCAppMap をクリアするかどうかを返します。
     *
     * @return true
     */
    @Override
    public boolean isClearAppMap() {
        return true;
    }

    /**
     * スクリーンの状態を示す文字列を返します。
     * @return "mainMenu"
     */
    @Override
    public String getStatus() {
        return "mainMenu";
    }

    /**
     * 説明文のリソースキーを返します。
     * @param p ActionParameterクラスのインスタンス
     */
    @Override
    public String getDescriptionResourceKey(ActionParameter p) {
        return "__jfc_common.title.menu";
    }

    /**
     * パンくずナビゲーション
     * @param p ActionParameterクラスのインスタンス
     */
    @Override
    public PankuzuNode getPankuzuNode(ActionParameter p) {
        PankuzuNode pnode = new PankuzuNode(getDescription(p), "mainMenu.do");
        // Marks this breadcrumb node to reset the trail, so the menu starts a new breadcrumb path.
        pnode.setResetPankuzu(true);
        return pnode;
    }


    /**
     * スクリーンからのメッセージを通知するリスナーを返します。<br>
     * @param p ActionParameterクラスのインスタンス
     * @return
     * 		<li>基本はスーパークラスのリスナーを返す。</li>
     * 		<li>さらにp.request.getAttribute("__jfc_menubar")が非null、かつname属性値がnullの場合、
     * 			PasswordChangeWarnScreenMessageListenerを加える。</li>
     */
    @Override
    protected ScreenMessageListener[] getScreenMessageListener(ActionParameter p) {
        final ScreenMessageListener[] listeners = super.getScreenMessageListener(p);

        // Without a stored menubar, only the inherited listeners are used. perform_db sets the
        // attribute once a menu has been built.
        if (p.request.getAttribute("__jfc_menubar") == null) {
            return listeners;
        }

        // The request attribute takes precedence over the "name" parameter. Any non-null name
        // means a named submenu, which gets no password warning.
        String name = (String) p.request.getAttribute(NameAttribute);
        if (name == null) {
            name = p.request.getParameter(NameParameter);
        }
        if (name != null) {
            return listeners;
        }

        // Only the top menu with a built menubar reaches this line and gets the password-change
        // warning listener.
        return addScreenMessageListener(listeners, new PasswordChangeWarnScreenMessageListener(), p);
    }

    @Override
    public URL getAppmenu() {
        return super.getAppmenu();
    }

    /**
     * DBトランザクション内で実行される処理です。
     * @param p ActionParameterクラスのインスタンス
     * @exception IOException 入出力例外
     * @exception ServletException サーブレット例外
     *
     */
    @Override
    public String perform_db(ActionParameter p) throws IOException, ServletException {
        // Virtual call, so the mobile subclasses return the location from their own context
        // parameter here.
        URL url = getAppmenu();
        // With no menu resource, logs JFC00078 and picks the error view by device:
        // featurePhoneGlobalerror, mglobalerror, or globalerror on PCs.
        if (url == null) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00078), LogCodeManager.getMessage(LogCode.JFC00078, p.user));
            // メニューの取得に失敗した。
            return (isMobile(p) ?
                        (isFeaturePhone(p) ? "featurePhoneGlobalerror" : "mglobalerror") :
                        "globalerror");
        }

        String forward = null;
        String name = (String) p.request.getAttribute(NameAttribute);
        if (name == null) {
            name = p.request.getParameter(NameParameter);
        }

        Menubar menubar = null;
        try {
            // The service either returns the built menubar or signals a fixed destination by
            // throwing ForwardMenubarException.
            menubar = service.perform_db(p, url, name);
        } catch (ForwardMenubarException e) {
            // NothingMenubarException, a subtype, also ends the session before its forward is
            // returned.
            if (e instanceof NothingMenubarException) {
                // メインメニューへの遷移に該当するメニューがなければログオフ処理を行う。
               p.request.getSession().invalidate();
            }
            forward = e.getForward();
            if (logger.isDebugEnabled()) {
                logger.debug(getLogHeader(p) + "forward=" + forward);
            }
            return forward;
        }
        if (logger.isDebugEnabled()) {
            logger.debug(getLogHeader(p) + "menubar=" + menubar.toString());
        }
        // Stored for the view and for getScreenMessageListener, which checks this attribute.
        p.request.setAttribute("__jfc_menubar", menubar);

        postProcess(p);

        return getInputForward(p);
    }

    public void postProcess(ActionParameter p) {
        // Looks up the "jfcportal" entity service through StoreModelUtils, casts it to
        // JFCAbstractEntityService and stores the record with id 1000 as the "jfcportal"
        // attribute.
        p.request.setAttribute("jfcportal", ((JFCAbstractEntityService) StoreModelUtils
                .entityService("jfcportal", p)).findById(1000));
    }

    /**
     * リクエストのフォワード先として相対パスを許可するか否かを返します。
     * @param p ActionParameterクラスのインスタンス
     */
    @Override
    public boolean isAllowForwardUrl(ActionParameter p){ return true; }

    /**
     * 初期画面に遷移する場合の遷移先JSP(またはコントローラのリクエストマッピングURL名)を返します。
     * @param p ActionParameterクラスのインスタンス
     * @return 遷移先JSP名(またはコントローラのリクエストマッピングURL名)
     */
    @Override
    public String getInputForward(ActionParameter p){ return "input";}
}
