/*
 * Switches the application's operating mode through JFCAppModeManager. perform_db reads the
 * requested mode and routes Normal to changeNormalMode and any other recognised mode to
 * changeMode. changeMode applies the existing-logon condition: keep, failed or logout. Whatever
 * happens, it then publishes the current mode and the logon count as request attributes and
 * returns the input view. Access requires the maintenance/all permission.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.security.Permission;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCAppMode;
import jp.dravovio.jfc.JFCAppModeManager;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.PankuzuNode;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * アプリケーションのモードを切り替えるコントローラです。
 */
@Controller
public class MaintenanceAppController extends DbBaseController<Object> {

    /**
     * Writes the JFC90013 and JFC90014 mode-change log entries.
     */
    private static final Logger logger = Logger.getLogger(MaintenanceAppController.class);

    /**
     * Holds and changes the application mode, counts other logons, and forces logoffs.
     */
    @Autowired
    private JFCAppModeManager appModeManager;

    /**
     * コンストラクタです。
     */
    public MaintenanceAppController(){
        super();
    }

    /**
     * アプリケーションのモードを切り替える処理を実行します。
     * @param request リクエスト
     * @param response レスポンス
     * @return 遷移先
     * @throws IOException
     * @throws ServletException
     */
    @Override
    @RequestMapping("/maintenanceApp.do")
    public String execute(HttpServletRequest request, HttpServletResponse response)
    		throws IOException, ServletException
    {
    	// Only adds the request mapping. The screen type, permission and breadcrumb come from the
    	// overrides below.
    	return super.execute(request, response);
    }

    /**
     * スクリーン種別を返します。
     * @return スクリーン種別
     */
    @Override
    public String getScreenType(){ return "system";}

    /**
     * 説明文のリソースキーを返します。
     * @param p ActionParameterクラスのインスタンス
     * @return リソースキー
     */
    @Override
    public String getDescriptionResourceKey(ActionParameter p){ return "__jfc_common.title.maintenance.App";}

    /**
     * スクリーンの状態を返します。
     * @return スクリーンの状態
     */
    @Override
    public String getStatus(){ return "maintenanceApp"; }

    /**
     * パンくずノードを返します。
     * @param p ActionParameterクラスのインスタンス
     * @return パンくずナビゲーション用オブジェクト
     */
    @Override
    public PankuzuNode getPankuzuNode(ActionParameter p){
        return new PankuzuNode(getDescription(p),"maintenanceApp");
    }

    /**
     * アプリケーションの動作モードを切り替えるのに必要な権限を返します。
     * @return 権限
     */
    @Override
    public Permission getPermission() {
        // Requires the "all" action on "maintenance" to reach this screen.
        return new JFCAppPermission("maintenance", "all");
    }

    /**
     * DBトランザクション内で実行される処理です。
     * @param p ActionParameterクラスのインスタンス
     * @exception IOException 入出力例外
     * @exception ServletException サーブレット例外
     * @return 初期画面への遷移先
     */
    @Override
    public String perform_db(ActionParameter p) throws IOException, ServletException {
        // A null mode from valueOfIgnoreCase skips both branches, so a request without a valid
        // __jfc_app_mode only displays the current state.
        String app_mode_str = p.request.getParameter("__jfc_app_mode");
        JFCAppMode mode = JFCAppMode.valueOfIgnoreCase(app_mode_str);
        // Normal mode ignores __condition entirely and is always applied.
        if (mode == JFCAppMode.Normal) {
            changeNormalMode(mode, p);
        } else if (mode != null) {
            String condition = p.request.getParameter("__condition");
            // A blank condition means "keep", which in changeMode neither checks nor logs off
            // existing users.
            if (StringUtils.isBlank(condition)) {
                condition = "keep";
            }
            changeMode(mode, condition, p);
        }

        // Read back after any change, so the page shows the actual mode even when the change was
        // refused.
        JFCAppMode now_mode = getApplicationMode();
        p.request.setAttribute("now_mode", now_mode);

        // Fetched from the action's application context on each request.
        LogonStatusManager LSMAN = p.appctx.getBean(LogonStatusManager.class);
        p.request.setAttribute("logon_count", LSMAN.getCount()-1);

        // 初期画面へ遷移する
        return getInputForward(p);
    }

	/**
	 * アプリケーションの動作モードを変更します。
	 *
	 * @param mode　変更後のアプリケーション動作モード(JFCAppMode型)
	 * @param condition 既存ログインユーザの扱いを示す文字列(keep / failed / logout)
	 * @param p ActionParameterクラスのインスタンス
	 */
    private void changeMode(JFCAppMode mode, String condition, ActionParameter p){
        // Stays true unless a condition check fails. When it turns false, the mode is left as it
        // was.
        boolean isEnable = true;
        if ("failed".equals(condition)) {
            // With "failed", any other logon blocks the switch. For example, a count of 3 adds
            // error.maintenance.failed with argument 3 and leaves isEnable false.
            int count = appModeManager.checkLogon(p.user.getUsername());
            if (count > 0) {
                Object[] o = {count};
                p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.maintenance.failed", o, p.locale));
                isEnable = false;
            }
        } else if ("logout".equals(condition)) {
            try {
                StringBuilder sb = new StringBuilder();
                // logoffAll writes the logged-off users into sb, which becomes the argument of the
                // info message. An IllegalStateException instead adds an error with its message
                // and cancels the switch.
                appModeManager.logoffAll(p.user.getUsername(), sb);
                Object[] o = {sb.toString()};
                p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("info.maintenance.forcelogout", o, p.locale));
            } catch (IllegalStateException e) {
                Object[] o = {e.getMessage()};
                p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.maintenance.forcelogout", o, p.locale));
                isEnable = false;
            }
        }

        // The mode is set and logged only after the condition check passed.
        if (isEnable) {
            appModeManager.setMode(mode, p.user.getUsername());
            logger.log(LogCodeManager.getPriority(LogCode.JFC90013), LogCodeManager.getMessage(LogCode.JFC90013, p.user, mode.toString()));

            // Maintenance sets the maintenance flag, and LimitBackgroundProcessStart removes it.
            // Any other mode leaves the attribute as it was.
            if (mode == JFCAppMode.Maintenance) {
                // メンテナンスモード
                p.request.setAttribute("__jfc_maintenanceMode", Boolean.TRUE);
            } else if (mode == JFCAppMode.LimitBackgroundProcessStart) {
                // ログイン制限(バックグランドプロセス起動)モード
                p.request.removeAttribute("__jfc_maintenanceMode");
            }
            // Stored here as a String, whereas changeNormalMode stores the enum itself.
            p.request.setAttribute("__jfc_applicationMode", mode.toString());
        }
	}

    /**
     * 通常モードへ変更します。
     *
     * @param mode　JFCAppMode#Normal
     * @param p ActionParameterクラスのインスタンス
     */
    private void changeNormalMode(JFCAppMode mode, ActionParameter p){
    	// Applied without any check of existing logons and logged with JFC90014 instead of
    	// JFC90013.
    	appModeManager.setMode(mode, p.user.getUsername());
        logger.log(LogCodeManager.getPriority(LogCode.JFC90014), LogCodeManager.getMessage(LogCode.JFC90014, p.user, mode.toString()));
        // 状態を削除
        p.request.removeAttribute("__jfc_maintenanceMode");
        p.request.setAttribute("__jfc_applicationMode", mode);
    }
}
