/*
 * Shows an administrator-only page of runtime details: the Java version, home, class path and
 * library path, the OS name and version, and two entries read from a buildlog resource bundle.
 * Each value is stored as a request attribute under one of the constant names declared below, for
 * the view to read. The class also supplies the screen type, title resource key, breadcrumb node,
 * forward settings and required permission.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.PankuzuNode;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class ShowAboutAppController extends DbBaseController<Object> {

	/** java version */
	public static final String javaVersionInfo = "javaVersion";

	/** java home */
	public static final String javaHomeInfo = "javaHome";

	/** java class path */
	public static final String javaClassPathInfo = "javaClassPath";

	/** java library path */
	public static final String javaLibraryPathInfo = "javaLibraryPath";

	/** os name */
	public static final String osNameInfo = "osName";

	/** os version */
	public static final String osVersionInfo = "osVersion";

	/** wagby version */
	public static final String wagbyVersionInfo = "wagbyVersion";

	/** build timestamp */
	public static final String buildTimestampInfo = "buildTimestamp";

	/** フォワードヘッダー情報取得
	 *
	 * @return フォワードヘッダー名
	 */
	public String getForwardHeader() {
		return "showAboutApp";
	}

	@RequestMapping("/showAboutApp.do")
	public String execute(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		// The request mapping is declared here; all processing is left to the inherited execute.
		return super.execute(request, response);
	}

	/** 画面種別を取得
	 *
	 * @return 画面種別名
	 */
	public String getScreenType() {
		return "system";
	}

	/** セッションにあるPageMapをクリア
	 *
	 * @return true:クリアする,false:クリアしない
	 */
	public boolean isClearPageMap() {
		// Returning false leaves the session's page map as it is when this page is shown.
		return false;
	}

	/** リソース取得のためのキーを返す
	 *
	 * @param actionParameter リクエストパラメータ
	 * @return 情報文字列
	 */
	public String getDescriptionResourceKey(ActionParameter actionParameter) {
		return "__jfc_common.title.showAboutApp";
	}

	/** パンくずノード取得
	 *
	 * @param actionParameter リクエストパラメータ
	 * @return パンくずノード
	 */
	public PankuzuNode getPankuzuNode(ActionParameter actionParameter) {
		// The breadcrumb label is the resolved description, and the second argument uses the same
		// name as the forward header.
		return new PankuzuNode(getDescription(actionParameter), "showAboutApp");
	}

	/** パーミッション取得
	 *
	 * @return パーミッションインスタンス
	 */
	public java.security.Permission getPermission() {
		// The permission requires the name admin with the action all.
		return new JFCAppPermission("admin", "all");
	}

	/** アプリ処理
	 *
	 * @param actionParameter リクエストパラメータ
	 * @return フォワード名
	 * @exception IOException I/O例外
	 * @exception ServletException Servlet例外
	 */
	public String perform_db(ActionParameter actionParameter) throws IOException, ServletException {
		// System.getProperty returns null for an unset property, and under the Servlet API setting
		// a null attribute removes it, so the view must allow each value to be absent.
		actionParameter.request.setAttribute(javaVersionInfo, System.getProperty("java.version"));
		actionParameter.request.setAttribute(javaHomeInfo, System.getProperty("java.home"));
		actionParameter.request.setAttribute(javaClassPathInfo, System.getProperty("java.class.path"));
		actionParameter.request.setAttribute(javaLibraryPathInfo, System.getProperty("java.library.path"));
		actionParameter.request.setAttribute(osNameInfo, System.getProperty("os.name"));
		actionParameter.request.setAttribute(osVersionInfo, System.getProperty("os.version"));
 		try {
			// getBundle searches the class path with the default locale and throws
			// MissingResourceException if no buildlog bundle exists; that exception is swallowed,
			// so the page still renders without the build attributes.
			java.util.ResourceBundle rb = java.util.ResourceBundle.getBundle("buildlog");
			if (rb != null) {
				java.util.Enumeration<String> e = rb.getKeys();
				// Every key is scanned, but only the two matched below are copied; any key missing
				// from the bundle simply leaves its attribute unset.
				while (e.hasMoreElements()) {
					String key = e.nextElement();
					if ("wagby.version".equals(key)) {
						actionParameter.request.setAttribute(wagbyVersionInfo, rb.getString(key));
					} else if ("build.timestamp".equals(key)) {
						actionParameter.request.setAttribute(buildTimestampInfo, rb.getString(key));
					}
				}
			}
		} catch (java.util.MissingResourceException e) {}
		// Forwards back to the input view, so the attributes set above are available to that same
		// page.
		return getInputForward(actionParameter);
	}

	/** フォワードURLを許可するかどうかを取得
	 *
	 * @param actionParameter リクエストパラメータ
	 * @return true:許可する,false:許可しない
	 */
	public boolean isAllowForwardUrl(ActionParameter actionParameter) {
		return true;
	}

}
