/*
 * Builds the menubar a user may see from a menu configuration resource and decides whether to show
 * it or send the request elsewhere. perform_db loads the menubar for the request's user, encoding
 * and locale. An empty menubar becomes a NothingMenubarException after an error message is added.
 * A requested menu name that matches an item becomes a ForwardMenubarException carrying
 * "mainMenu." plus the item's forward. Only when neither happens are the insert-limit and
 * account-limit checks run; they add errors but the menubar is still returned. The two getItem
 * overloads search the menu tree depth first for the requested name.
 */
package jp.dravovio.jfc.service;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.controller.BaseController;
import jp.dravovio.jfc.menu.IMenuChoice;
import jp.dravovio.jfc.menu.Item;
import jp.dravovio.jfc.menu.JFCAppMenu;
import jp.dravovio.jfc.menu.Menu;
import jp.dravovio.jfc.menu.Menubar;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class MenuService {

    private static final Logger logger = Logger.getLogger(MenuService.class);

    /**
     * JFC設定を返します。
     */
    private JfcConfig jfcConfig;

    /**
     * JFCエラーマネージャーを返します。
     */
    private JFCErrorManager errorManager;

    /**
     * ログオンステータスマネージャーを返します。
     */
    private LogonStatusManager lsman;

    @Autowired
    private ApplicationContext appctx;

    @Autowired
    public void setJFCConfig(JfcConfig jfcConfig) {
        this.jfcConfig = jfcConfig;
    }

    public JfcConfig getJFCConfig() {
        return jfcConfig;
    }

    @Autowired
    public void setJFCErrorManager(JFCErrorManager errorManager) {
        this.errorManager = errorManager;
    }

    public JFCErrorManager getJFCErrorManager() {
        return errorManager;
    }

    @Autowired
    public void setLogonStatusManager(LogonStatusManager lsman) {
        this.lsman = lsman;
    }

    public LogonStatusManager getLogonStatusManager() {
        return this.lsman;
    }

    public List getRequestScopedInterceptors() {
        return null;
    }

    /**
     * メニューバーの内容を返します。
     * @param p アクションパラメータ
     * @param url メニューコンフィグレーションリソース
     * @param name 遷移先のメニュー名
     * @return メニューバー
     */
    public Menubar perform_db(ActionParameter p, URL url, String name)throws IOException, ServletException, ForwardMenubarException {

        JFCAppMenu ap = JFCAppMenu.getInstance(url);

        // getMenubar is given p.user, the configured JSP encoding and the locale, so the result
        // belongs to this request's user; a null and a zero-length menu array below both count as
        // no usable menu.
        Menubar menubar = ap.getMenubar(p.user, getJFCConfig().getJspEncoding(),  p.locale);
        //メニューバーが取得できない場合
        if (menubar.getMenu() == null || menubar.getMenu().length == 0) {
            //パスワード変更のみ可能な場合
            if(StringUtils.isNotBlank(p.user.getPasswdChangeFlag())) {
                // The password-change case is tested first, so a user with that flag set gets
                // noPasswordChangeAuth even on a mobile request; each of the three branches ends
                // in a throw, so none of them falls through.
                logger.log(LogCodeManager.getPriority(LogCode.JFC00048), LogCodeManager.getMessage(LogCode.JFC00048, p.user.getUsername()) );
                Object[] o = { p.user.getUsername() };
                p.errors.addJfcerror( getJFCErrorManager().getJfcerror("error.noPasswordChangeAuth", o, p.locale) );
                // NothingMenubarException extends ForwardMenubarException, so a caller catching
                // the latter also receives these; the constructor argument is an action mapping
                // name.
                throw new NothingMenubarException("noPasswordChangeAuth");
            }

            //モバイル対応のモデルの場合
            if (BaseController.isMobile(p)) {
                //PCサイトに案内
                p.errors.addJfcerror( getJFCErrorManager().getJfcerror("error.noMobileModel", p.locale) );
                throw new NothingMenubarException("noMobileModel");
            }

            // 利用可能なメニューがないエラー
            p.errors.addJfcerror( getJFCErrorManager().getJfcerror("error.noMenuItem", p.locale) );
            throw new NothingMenubarException("noMenuItem");
        }

        // メニュー同士連携処理
        Item item = null;
        // A null or empty name skips the lookup entirely, so the method goes on to the limit
        // checks and returns the menubar.
        if(name != null && name.length() > 0) {
            item = getItem(menubar, name);
            // "userPreference" is forwarded even when no menu item carries that name, and the app
            // name is stored the same way as for a found item.
            if(item == null && "userPreference".equals(name)) {
                p.appMap.put("__jfc_app_name", name);
                throw new ForwardMenubarException("mainMenu." + name);
            }
            // Any other unknown name is only logged; the method then continues as if no name had
            // been given.
            if(item == null) {
                logger.log(LogCodeManager.getPriority(LogCode.JFC00079)
                        , LogCodeManager.getMessage(LogCode.JFC00079, p.user, name) );
            }
        }
        if(item != null) {
            // The item's own name is stored as "__jfc_app_name"; with name "schedule" and a null
            // forward the result is "mainMenu.schedule", while a forward of "scheduleList" gives
            // "mainMenu.scheduleList".
            name = item.getName();
            p.appMap.put("__jfc_app_name", name);

            String forward = item.getForward();
            if (forward == null) {
                forward = name;
            }

            // The forward is signalled by throwing, so a found item never reaches the limit checks
            // and the method returns nothing in that case.
            throw new ForwardMenubarException("mainMenu." + forward);
        }

        // Exceeding the registration limit only adds an error message; the menubar is still
        // returned.
        if (!lsman.checkInsertAvailable(p)) {
            // 登録が上限を越える場合はエラーを表示します
            p.errors.addJfcerror( this.getJFCErrorManager().getJfcerror("error.limitover_count_all_data", p.locale));
        }

        // The account-count check runs only for users who hold the "all" principal, as judged by
        // JFCUtils.hasPrincipal.
        if(JFCUtils.hasPrincipal(p.user, "all") && !lsman.checkMaxAccount(p.user)){
            p.errors.addJfcerror( this.getJFCErrorManager().getJfcerror("error.logon.license.max_account.over", p.locale));
        }

        return menubar;
    }

    /**
     * 指定IDのアイテムを返します。
     */
    private Item getItem(Menubar menubar, String name) {
        // Top-level menus are searched in order and the first match is returned; a menubar with a
        // null menu array yields null.
        if(name == null) {
            return null;
        }
        int len = (menubar.getMenu() != null) ? menubar.getMenu().length : 0;
        for(int i = 0;i < len;i++) {
            Menu menu = menubar.getMenu(i);
            Item item = getItem(menu, name);
            if(item != null) {
                return item;
            }
        }
        return null;
    }
    /**
     * Recursive search over one menu's content: a nested Menu is searched completely before later
     * entries, so the first Item in depth-first order whose name matches wins, and later
     * duplicates are never reached.
     */
    private Item getItem(Menu menu, String name) {
        if(name == null) {
            return null;
        }
        int len = (menu.getContent() != null) ? menu.getContent().length : 0;
        for(int j = 0;j < len;j++) {
            IMenuChoice iMenuChoice = menu.getContent(j);
            if (iMenuChoice instanceof Menu) {
                Item item = getItem((Menu)iMenuChoice, name);
                if(item != null) {
                    return item;
                }
            }
            if (iMenuChoice instanceof Item) {
                Item item = (Item)iMenuChoice;
                // The match is exact, case-sensitive string equality on the item name.
                if(name.equals(item.getName())) {
                    return item;
                }
            }
        }
        return null;
    }

}
