/*
 * Builds the main menu for a logged-on user and decides where the request goes next, using
 * exceptions as the routing signal. perform_db loads the menubar from the application config. An
 * empty menubar adds an error to the parameter's error list and ends in a NothingMenubarException.
 * A requested screen name that matches a menu item ends in a ForwardMenubarException carrying
 * "mainMenu." plus the forward target. Only when neither happens does it run the insert-limit and
 * concurrent-account checks, which add errors but still return the menubar, while the two getItem
 * overloads search the menu tree depth first for an item name.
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

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class MenuService {
	private static final Logger logger = LogManager.getLogger(MenuService.class);
	
	/**
	 * These are set through the injected setters below; perform_db reads the config and error
	 * manager through their getters and uses lsman directly.
	 */
	private JfcConfig jfcConfig;
	private JFCErrorManager errorManager;
	private LogonStatusManager lsman;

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
		return lsman;
	}
	@Autowired
	private ApplicationContext appctx;
	public List getRequestScopedInterceptors() {
		return null;
	}

	/**
	 * メインメニュー取得及び画面遷移ステータスの管理
	 *
	 * @param p ActionParameter
	 * @param appConfig アプリケーション設定のURL
	 * @param appName 画面遷移名
	 * @return Menubar
	 * @throws ServletException
	 * @throws ForwardMenubarException メインメニューの次画面へ遷移
	 * @throws NothingMenubarException メインメニューが無い場合
	 */
	public Menubar perform_db(ActionParameter p,
		URL appConfig, String appName)
		throws IOException, ServletException,
		ForwardMenubarException {

		// Get Jfcapp menu items
		JFCAppMenu ap = JFCAppMenu.getInstance(appConfig);
		// The menubar is built per user, JSP encoding and locale, so its items depend on who is
		// asking.
		Menubar menubar = ap.getMenubar(p.user, getJFCConfig().getJspEncoding(), p.locale);
		// A null and a zero-length menu array both count as no menu, and each branch below adds an
		// error before throwing so the caller can show why.
		if (menubar.getMenu() == null || menubar.getMenu().length == 0) {

			// ユーザーがパスワード変更状態の場合はパスワード変更権限なしのエラーとする
			// check passwordChangeFlag property
			if (StringUtils.isNotBlank(
				p.user.getPasswdChangeFlag())) {

				// The pending password change is tested first, so such a user gets this error even
				// when also on a mobile client.
				logger.log(LogCodeManager.getLevel(LogCode.JFC00048),
					LogCodeManager.getMessage(LogCode.JFC00048, p.user.getUsername()));
				Object[] o = { p.user.getUsername() };
				p.errors.addJfcerror(
					getJFCErrorManager().getJfcerror("error.noPasswordChangeAuth",
						o, p.locale));
				throw new NothingMenubarException("noPasswordChangeAuth");

				// モバイルからのアクセスの場合はエラーとする
			} else if (BaseController.isMobile(p)) {
				p.errors.addJfcerror(
					getJFCErrorManager().getJfcerror("error.noMobileModel", p.locale));
				throw new NothingMenubarException("noMobileModel");

			} else {
				p.errors.addJfcerror(
					getJFCErrorManager().getJfcerror("error.noMenuItem", p.locale));
				throw new NothingMenubarException("noMenuItem");
			}
		}

		Item item;
		// A null or empty appName skips the lookup, leaving item null so the request falls through
		// to the limit checks.
		if (appName != null && appName.length() > 0) {
			item = getItem(menubar, appName);

			// userPreference is forwarded even though no menu item carries that name, and the name
			// is stored in appMap under __jfc_app_name.
			if (item == null && "userPreference".equals(appName)) {
				p.appMap.put("__jfc_app_name", appName);
				throw new ForwardMenubarException("mainMenu." + appName);
			}
			// Any other unknown name is only logged, and the request then continues as if no name
			// had been given.
			if (item == null) {
				logger.log(LogCodeManager.getLevel(LogCode.JFC00079),
					LogCodeManager.getMessage(LogCode.JFC00079,
						p.user, appName));
			}
		} else {
			item = null;
		}

		if (item != null) {
			// The matched item's own name replaces appName; for example an item "orders" with no
			// forward throws mainMenu.orders, while one with forward "orderList" throws
			// mainMenu.orderList.
			appName = item.getName();
			p.appMap.put("__jfc_app_name", appName);
			String forward = item.getForward();
			if (forward == null) {
				forward = appName;
			}
			throw new ForwardMenubarException("mainMenu." + forward);
		}

		// 登録可能件数を超えないかチェックする
		if (!lsman.checkInsertAvailable(p)) {
			// Passing the insert limit does not stop the menu; the error is only added for display
			// and the menubar is still returned.
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.limitover_count_all_data",
				p.locale));
		}

		// 最大同時起動ユーザ数チェック
		if (JFCUtils.hasPrincipal(p.user, "all")
			&& !lsman.checkMaxAccount(p.user)) {

			// Only users holding the "all" principal are checked against the concurrent-account
			// maximum, and again the menubar is still returned.
			p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.logon.license.max_account.over",
				p.locale));
		}
		return menubar;
	}

	/**
	 * メインメニュー内の全メニューを検索し、Itemを取得する
	 *
	 * @param menubar
	 * @param name メインメニュー名
	 * @return メインメニュー
	 */
	private Item getItem(Menubar menubar, String name) {
		if (name == null) return null;
		// Menus are scanned in order and the first match wins, so an item with the same name in a
		// later menu is never returned.
		int len = menubar.getMenu() != null ? menubar.getMenu().length : 0;
		for (int i = 0; i < len; i++) {
			Menu menu = menubar.getMenu(i);
			Item item = getItem(menu, name);
			if (item != null) return item;
		}
		return null;
	}

	/**
	 * メニュー内の全ItemからnameをもつmenuItemを取得する
	 *
	 * @param menu
	 * @param name
	 * @return itemオブジェクト（無い場合はnull)
	 */
	private Item getItem(Menu menu, String name) {
		if (name == null) return null;
		// Each submenu is searched recursively before the next entry, giving a depth-first,
		// first-match search; a null content array is treated as empty.
		int len = menu.getContent() != null ? menu.getContent().length : 0;
		for (int j = 0; j < len; j++) {
			IMenuChoice iMenuChoice = menu.getContent(j);
			if (iMenuChoice instanceof Menu) {
				Item item = getItem((Menu) iMenuChoice, name);
				if (item != null) return item;
			}
			if (iMenuChoice instanceof Item) {
				Item item = (Item) iMenuChoice;
				if (name.equals(item.getName()))
					return item;
			}
		}
		return null;
	}
}
