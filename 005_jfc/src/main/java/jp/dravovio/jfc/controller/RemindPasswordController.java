/*
 * Handles a password reminder request and mails the user a link for setting a new password. It
 * first checks that servlet context init parameters enable the feature and that a mail template
 * exists. It then looks up the user by the posted userid and checks the user's reminder
 * preference, email address and principals. On success it stores a random token valid for one hour
 * and mails a setNewPassword.do link carrying that token. Each failed check adds a Jfcerror and
 * returns "remindPassword.input", while success sets the email request attribute and returns
 * "remindPassword.success". ReminderUtils.isRAMStore decides whether tokens go into ServletContext
 * attributes or into Jfcreminder rows.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.security.Principal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.UserInfoBase;
import jp.dravovio.jfc.UserInfoFactory;
import jp.dravovio.jfc.app.MailMessageManager;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.model.jfcreminder.Jfcreminder;
import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.model.mailmessage.Mailmessage;
import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.jfc.model.preference.Preference;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.MimeMailUtilities;
import jp.dravovio.util.RandomString;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class RemindPasswordController {

	//ログ出力
	private static final Logger logger = Logger.getLogger(RemindPasswordController.class.getName());

	/**
	 * パスワードを再発行するためのランダム文字列の長さ
	 */
	protected static final int RANDOM_STRING_LENGTH = 48;

	/**
	 * DateFormatクラス
	 */
	protected static final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

	@Autowired
	private ServletContext servletContext;

	@Autowired
	private ServletConfig servletConfig;

	@Autowired
	private ApplicationContext applicationContext;

	private JFCErrorManager errorManager;

	private MailMessageManager mailman;

	/**
	 * Used for the reminder storage work in storeReminderData and ReminderUtils. The qualifier
	 * selects the bean registered as NewTransactionTemplate.
	 */
	@Autowired
	@Qualifier("NewTransactionTemplate")
	protected TransactionTemplate newTransactionTemplate;

	@Autowired
	@Qualifier("sessionFactory")
	protected SessionFactory sessionFactory;

	public ServletContext getServletContext() {
		return servletContext;
	}

	public ServletConfig getServletConfig() {
		return servletConfig;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	@Autowired
	public void setJFCErrorManager(JFCErrorManager errorManager) {
		this.errorManager = errorManager;
	}

	public JFCErrorManager getJFCErrorManager() {
		return errorManager;
	}

	@Autowired
	public void setMailMessageManager(MailMessageManager mailman) {
		this.mailman = mailman;
	}

	public MailMessageManager getMailMessageManager() {
		return mailman;
	}

	/**
	 * 要求された内容を実現し、適切な転送先を返します。
	 * 
	 * @throws IOException
	 * @throws ServletException
	 */
	@RequestMapping("/remindPassword.do")
	public String execute(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		// Errors, warnings and info left in the session by earlier requests are dropped, so only
		// this request's errors are shown. createActionParameter places those errors in a request
		// attribute.
		clearJfcerrors(request.getSession());

		ActionParameter p = createActionParameter(request, response);

		// The template is fetched before the feature check because a missing template also
		// disables the function.
		Mailmessage mm = getMailmessage(p);

		ServletConfig config = getServletConfig();
		ServletContext context = config.getServletContext();

		// Only "USE" or "USESQL" enable the reminder. "USESQL" also lets getEmail fall back to the
		// address stored in the database.
		String passwordReminder = context.getInitParameter("passwordReminder");

		//メールメッセージを取得可能であり、パスワードの再発行機能を使用可能であるか
		if (("USE".equals(passwordReminder) || "USESQL".equals(passwordReminder)) && (isPaswordReminderSelectable(context) || getPaswordReminderDefalutValue(context)) && mm != null) {

			//処理の途中で権限をつけることがありえるので処理を続ける
		} else {
			// Reached when passwordReminder is neither USE nor USESQL, when both display flags are
			// false, or when no template was found. Both flags count as true when blank, so
			// passwordReminder=USE alone enables the feature.
			p.errors.addJfcerror(errorManager.getJfcerror("error.remindpassword.cannotuse", p.locale));
			logger.log(LogCodeManager.getPriority(LogCode.JFC00249), LogCodeManager.getMessage(LogCode.JFC00249));
			return "remindPassword.input";
		}

		//処理途中で不正な入力があった場合も"入力された値が正しくない"旨のメッセージが
		//出ないため、最初に処理しておく()
		if (StringUtils.isBlank(request.getParameter("userid"))) {
			// Unlike the later failures, this return adds no Jfcerror and writes no log entry.
			return "remindPassword.input";
		}

		// userinfo is closed in the finally block on every path, including each early return
		// inside the try.
		UserInfoBase userinfo = (UserInfoBase) UserInfoFactory.getUserInfo();
		IJuser juser = null;
		String email = null;
		try {
			//対象ユーザー情報を取得できなければエラーとする
			juser = getJuser(p, userinfo);
			if (juser == null) {
				// Every user-related failure below shows the same error.remindpassword.donotuse
				// message. Only the log code (JFC00046, 47, 38, 39 or 45) tells which check
				// failed.
				p.errors.addJfcerror(errorManager.getJfcerror("error.remindpassword.donotuse", p.locale));
				logger.log(LogCodeManager.getPriority(LogCode.JFC00046), LogCodeManager.getMessage(LogCode.JFC00046, p.request.getParameter("userid")));
				return "remindPassword.input";
			}

			// The preference is loaded once and is used both for the reminder flag and for the
			// email address.
			Preference pref = userinfo.loadPreference(juser);

			//パスワードの再発行処理が不許可ならばエラーとする
			if (usePasswordReminder(juser, pref, p)) {

				//対象ユーザーのメールを取得する
				email = getEmail(juser, pref, userinfo, p);
			} else {
				p.errors.addJfcerror(errorManager.getJfcerror("error.remindpassword.donotuse", p.locale));
				logger.log(LogCodeManager.getPriority(LogCode.JFC00047), LogCodeManager.getMessage(LogCode.JFC00047, p.request.getParameter("userid")));
				return "remindPassword.input";
			}

			//メールアドレスが指定されていなければエラーとする
			if (StringUtils.isBlank(email)) {
				p.errors.addJfcerror(errorManager.getJfcerror("error.remindpassword.donotuse", p.locale));
				logger.log(LogCodeManager.getPriority(LogCode.JFC00038), LogCodeManager
					.getMessage(LogCode.JFC00038, p.request.getParameter("userid")));
				return "remindPassword.input";
			} else if (!MimeMailUtilities.isValidInternetAddress(email)) {
				p.errors.addJfcerror(errorManager.getJfcerror("error.remindpassword.donotuse", p.locale));
				logger.log(LogCodeManager.getPriority(LogCode.JFC00039), LogCodeManager
					.getMessage(LogCode.JFC00039, p.request.getParameter("userid"), email));
				return "remindPassword.input";
			}

			//ユーザーを所持している権限群を取得して、application用であるか
			if (!checkPrincipal(juser, userinfo, p)) {
				p.errors.addJfcerror(errorManager.getJfcerror("error.remindpassword.donotuse", p.locale));
				logger.log(LogCodeManager.getPriority(LogCode.JFC00045), LogCodeManager
					.getMessage(LogCode.JFC00045, p.request.getParameter("userid")));
				return "remindPassword.input";
			}

		} finally {
			// juser and email are read from here on by sendMail, after userinfo has been closed.
			userinfo.close();
		}

		//パスワード再発行リンクを添付したメールを送る
		if (!sendMail(juser, email, mm, p)) {
			// The screen message takes the userid as its argument, while the log entry records the
			// email address.
			Object[] o = { juser.getUserid() };
			p.errors.addJfcerror(errorManager.getJfcerror("error.remindpassword.sendmail", o, p.locale));
			logger.log(LogCodeManager.getPriority(LogCode.JFC00037), LogCodeManager
				.getMessage(LogCode.JFC00037, email));
			return "remindPassword.input";
		}

		request.setAttribute("email", email);
		return "remindPassword.success";
	}

	/**
	 * <p>
	 * パスワード再発行メールの送信処理です。
	 * <p>
	 * 送信に失敗した場合、falseが返ります。
	 * 
	 * 
	 * @param juser 一意なユーザの情報
	 * @param email 送り先メールアドレス
	 * @param mm メールメッセージ
	 * @param p ActionParameter
	 */
	protected boolean sendMail(IJuser juser, String email, Mailmessage mm, ActionParameter p) {
		// The limit is one hour after the current time; a request at 10:15 gives 11:15. The same
		// instant is stored with the token and printed as ${limitdate}.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, 1);
		String randomString = storeReminderData(cal.getTime(), juser);
		String path = "setNewPassword.do?id=" + randomString;
		String requestUrl = p.request.getRequestURL().toString();
		int ptr = requestUrl.lastIndexOf("/");
		String host = requestUrl.substring(0, ptr + 1);
		String url = host + path;
		// Keys include the literal ${...} markers that mailman.replace substitutes in the
		// template.
		Map<String, String> replaceMap = new HashMap<String, String>();
		replaceMap.put("${username}", juser.getName());
		replaceMap.put("${userid}", juser.getUserid());
		replaceMap.put("${to}", email);
		replaceMap.put("${host}", host);
		replaceMap.put("${path}", path);
		replaceMap.put("${url}", url);
		// The output pattern is read from the resource bundle for the request locale, so the
		// limit's format follows the user's language.
		replaceMap.put("${limitdate}", new SimpleDateFormat(JFCUtils.getRValue("__jfc_common.datetimeformat.output", p.locale)).format(cal.getTime()));
		mm = mailman.replace(mm, replaceMap);

		// A false result makes execute report error.remindpassword.sendmail.
		return mailman.send(mm, null, errorManager, null, p);
	}

	/**
	 * パスワードリセット用のデータを保存し、リセット用のランダムな文字列を返します。
	 */
	private String storeReminderData(Date date, final IJuser juser) {
		// The 48-character token becomes the id in the mailed link and the key under which the
		// reminder is stored.
		final String randomString = RandomString.createRandomString(RANDOM_STRING_LENGTH);

		// In RAM mode the token is the ServletContext attribute name, and the value is the limit
		// as 14 digits, a colon, then the userid. Such attributes are shared by every session of
		// the application.
		if (ReminderUtils.isRAMStore(applicationContext)) {
			String limitdate = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
			String value = limitdate + ":" + juser.getUserid();
			getServletContext().setAttribute(randomString, value);
		} else {
			// Expired rows are purged first in their own transaction. The next transaction deletes
			// any row for this user before saving the new one, so each user keeps at most one
			// token in the database and a new request invalidates the earlier link.
			ReminderUtils.removeExpiredReminderData(newTransactionTemplate, sessionFactory);
			final Jfcreminder jfcreminder = new Jfcreminder();
			jfcreminder.setId(randomString);
			jfcreminder.setLimitdate(DateTimeUtil.getSQLTimestamp(date));
			jfcreminder.setUserid(juser.getUserid());
			newTransactionTemplate.execute(new TransactionCallbackWithoutResult() {
				@Override
				protected void doInTransactionWithoutResult(TransactionStatus status) {
					sessionFactory.getCurrentSession().createQuery("delete Jfcreminder where userid = :uid").setString("uid", juser.getUserid()).executeUpdate();
					sessionFactory.getCurrentSession().save(jfcreminder);
				}
			});
		}

		return randomString;
	}

	/**
	 * <p>
	 * 権限をチェックします。
	 * <p>
	 * "default"または"all"の権限を所持していれば許可します。
	 * 
	 * 
	 * @param juser 権限をつけるユーザの情報
	 * @param userinfo ユーザ情報を保持したUserInfoBase
	 * @param p ActionParameter
	 * @return true:権限オッケー false:権限NG
	 */
	protected boolean checkPrincipal(IJuser juser, UserInfoBase userinfo, ActionParameter p) {

		//ユーザーを所持している権限群を取得して、application用であるか
		Principal[] pl = userinfo.getPrincipals(juser.getUserid());

		// A principal named "default" or "all" is enough to pass, and an empty array fails the
		// check.
		for (Principal pri : pl) {
			if ("default".equals(pri.getName()) || "all".equals(pri.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Preferenceからキーに対応する文字列を返します。
	 * 見つからなかった時、nullが返ります。
	 */
	private String getPreferenceValue(Preference pref, String key) {
		// The first item whose key matches wins. Its content is returned as is and may itself be
		// null.
		for (Item preference : pref.getItem()) {
			if (preference.getKey().equals(key)) {
				return preference.getContent();
			}
		}
		return null;
	}

	/**
	 * ユーザーの個人設定からパスワードの再発行に使用するメールアドレスを取得します。
	 * メールアドレスが取得できなかったり、ユーザーの情報を取得できない場合、nullを返します。
	 * 
	 * ユーザーの個人設定から取得できない場合、設定ファイルがUSESQLに設定されていれば、sqlに用意された項目からメールアドレスを取得します。
	 * <p>
	 * DBから取得する場合には、userinfo.getEmailByUserid(String userid)をオーバライドしてください。
	 * 
	 * @param juser ユーザー情報
	 * @param userinfo ユーザー情報を保持したUserInfoBase
	 * @return メールアドレス
	 */
	protected String getEmail(IJuser juser, Preference preference, UserInfoBase userinfo, ActionParameter p) {
		if (juser == null) {
			return null;
		}

		//ユーザーにメールの設定項目が用意されているか
		String content = getPreferenceValue(preference, "__jfc_passwordReminderEMailAddress");

		//メールアドレスを半角英数字に正規化する
		if (content != null) {
			// An address that is blank after normalization is treated as absent, so the code falls
			// through to the USESQL source.
			String email = StringUtil.getValueAsNormalizedAlphabet(content);
			if (StringUtils.isNotBlank(email)) {
				return email;
			}
		}

		// Under "USE" a user without a preference address gets null, and execute then logs
		// JFC00038.
		if (!"USESQL".equals(getServletConfig().getServletContext().getInitParameter("passwordReminder"))) {
			return null;
		}

		//sqlからユーザーのメールアドレスを取得する
		return StringUtil.getValueAsNormalizedAlphabet(userinfo.getEmailByUserid(juser.getUserid()));
	}

	/**
	 * ActionParameterを作成します。
	 * 例外処理は行いません。
	 */
	protected ActionParameter createActionParameter(HttpServletRequest request, HttpServletResponse response) {
		// A fresh Jfcerrors is created per request and exposed under the same key that
		// clearJfcerrors removes from the session.
		ActionParameter p = JFCUtils.createActionParameter(request, response, null, new Jfcerrors(), getApplicationContext());
		p.locale = JFCUtils.getLocaleString(request);
		request.setAttribute("__jfc_jfcerrors", p.errors);
		return p;
	}

	/** 
	 * Mailmessageを取得します。取得できなければnullを返します。
	 * まずはmessage定義ファイルのremindPwdMail内の項目を使用します。
	 * 存在しなければremindPassword.xmlの内容を使用します。
	 */
	protected Mailmessage getMailmessage(ActionParameter p) {
		// The message definition remindPwdMail takes priority. remindPassword.xml is only tried
		// when it is missing, and a null from both is logged.
		Mailmessage mm = mailman.getMailmessage("remindPwdMail", p);
		if (mm == null) {
			mm = mailman.getMailmessage("remindPassword.xml", p);
		}
		if (mm == null) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00210), LogCodeManager
				.getMessage(LogCode.JFC00210, "remindPassword.xml"));
		}
		return mm;
	}

	/**
	 * ユーザー情報を取得します。
	 */
	protected IJuser getJuser(ActionParameter p, UserInfoBase userinfo) {
		String userid = p.request.getParameter("userid");
		if (StringUtils.isBlank(userid)) {
			return null;
		}
		// The userid is trimmed before lookup, so " alice " finds "alice". A blank id yields null,
		// which execute reports as JFC00046.
		return userinfo.getJuser(userid.trim());
	}

	/**
	 * パスワードのリマインダ機能を選択可能であるか場合、trueを返します。
	 * デフォルトでは、display_passwordReminder_selectableのパラメータを取得して、状態を判断します。
	 */
	protected boolean isPaswordReminderSelectable(ServletContext context) {
		return parseBoolean(context.getInitParameter("display_passwordReminder_selectable"), true);
	}

	/**
	 * デフォルトのリマインダ指定項目の設定値を返します。
	 * デフォルトでは、display_passwordReminderのパラメータを取得して、状態を判断します。
	 */
	protected boolean getPaswordReminderDefalutValue(ServletContext context) {
		return parseBoolean(context.getInitParameter("display_passwordReminder"), true);
	}

	private boolean parseBoolean(String value, boolean defaultValue) {
		// A blank or missing parameter uses the default. Any other value is true only for "true"
		// in any letter case, so "yes" gives false.
		if (StringUtils.isBlank(value)) {
			return defaultValue;
		}
		return Boolean.parseBoolean(value);
	}

	/**
	 * リマインダの使用指定が許可されて場合、trueを返します。
	 * リマインダの使用が許可されていてユーザが指定した場合に
	 * この関数がtrueを返すようにしてください。
	 * 
	 * @param juser ユーザ情報
	 * @param pref ユーザに対するPreference
	 * @param p ActionParameter
	 * @return true:許可 false:拒絶
	 */
	protected boolean usePasswordReminder(IJuser juser, Preference pref, ActionParameter p) {
		if (juser == null) {
			return false;
		}

		ServletConfig config = getServletConfig();
		ServletContext context = config.getServletContext();

		//リマインダ指定を選択できないならば
		if (!isPaswordReminderSelectable(context)) {
			if (getPaswordReminderDefalutValue(context)) {
				return true;
			} else {
				return false;
			}
		} else {
			//ユーザーが設定を使用するしたか
			if (getPasswordReminderPreferenceValue(juser, pref)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * リマインダを使用するかの設定がされていれば、その値を取得します。
	 * (さらなる処理をしたい場合、サブクラスでオーバーライドしてください)。
	 * 取得できなかったとき、どのようにするかはユーザーが設定した項目がなかった場合に
	 * ServletContextから設定値を取得した後の状態と同じにしておいてください。
	 * <p>
	 * <設定値について>
	 * ユーザーが設定していた場合:その値
	 * ユーザーが未設定の場合:ServletContext(構成設定)から取得
	 * 
	 * @param juser ユーザ情報
	 * @param preference IJuserに対するPreference
	 * @return 設定値
	 */
	protected boolean getPasswordReminderPreferenceValue(IJuser juser, Preference preference) {
		if (juser == null) {
			return false;
		}
		// A stored "__jfc_passwordReminder" value is parsed directly. Without one, the result
		// matches the context default, as when the user cannot choose.
		String content = getPreferenceValue(preference, "__jfc_passwordReminder");

		if (content != null) {
			return Boolean.parseBoolean(content);
		}

		ServletConfig config = getServletConfig();
		ServletContext context = config.getServletContext();

		return getPaswordReminderDefalutValue(context);
	}

	/**
	 * セッション中のエラーをクリアします。
	 * 
	 */
	private void clearJfcerrors(HttpSession session) {
		// All three message kinds are removed, not only errors.
		session.removeAttribute("__jfc_jfcerrors");
		session.removeAttribute("__jfc_jfcwarn");
		session.removeAttribute("__jfc_jfcinfo");
	}
}
