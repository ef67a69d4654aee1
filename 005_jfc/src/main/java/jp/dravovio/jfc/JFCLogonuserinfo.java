package jp.dravovio.jfc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * ログインユーザーの情報(ログインユーザー名等)を取得するクラス.
 */
public class JFCLogonuserinfo {

	/**
	 * ログインユーザーを取得する.
	 * @param request HttpServletRequestオブジェクト
	 * @return ログインユーザー名
	 */
	public String getUsername(HttpServletRequest request) {
		User user = JFCUtils.getUserInSession(request);
		return user.getUsername();
	}
	/**
	 * ウェルカム・メッセージを取得する.<br>
	 * <br>
	 * ログインユーザーを設定したアクションパラメータを引数にして、getMessage0のメッセージを返す.<br>
	 * <br>
	 *
	 * @param request HttpServletRequestオブジェクト
	 * @return ウェルカム・メッセージ
	 */
	public String getMessage(HttpServletRequest request) {
		HttpSession session = request.getSession();
		WebApplicationContext appctx = RequestContextUtils.findWebApplicationContext(request);
		User user = JFCUtils.getUserInSession(session, appctx);
		// The locale comes from the "__jfc_locale" session attribute. When it is null or empty, it
		// falls back to the request locale.
		String locale = (String)session.getAttribute("__jfc_locale");

		// Without a logged-in user the name is "" and p.user stays null, so getMessage0 must
		// handle a null user.
		ActionParameter p = ActionParameter.createActionParameter(null,
				(user != null ? user.getUsername(): ""),
				appctx);
		p.locale = locale;
		if (p.locale == null || p.locale.length() == 0) {
			p.locale = JFCUtils.getLocaleString(request);
		}
		p.user = user;
		p.request = request;

		return getMessage0(p);
	}
	/**
	 * ここに、ウェルカム・メッセージを設定する.<br>
	 * <br>
	 * return の中で、ログインユーザ名を使用する場合は、 p.user.getUsername() と指定する.<br>
	 * 例： return "ようこそ"+ p.user.getUsername() +"さん。";<br>
	 *      return "Hello, " + p.user.getUsername() + ".";<br>
	 * <br>
	 *
	 * @param p アクションパラメータ
	 * @return ウェルカム・メッセージ
	 */
	public String getMessage0(ActionParameter p){
		// Returns no message by default; a subclass supplies the text.
		return "";
	}
}
