/*
 * Completes a password reminder: the id parameter names a servlet-context entry
 * "limitdate:userid", which must parse and be unexpired before the user is loaded. When the form
 * is posted with two matching passwords, the JuserP input-check helper validates them by
 * reflection. The history size from JfcConfig then drives old-password trimming and a reuse check,
 * after which the hashed password is stored and the reminder removed. The result is a view name:
 * back_to_logon for a bad reminder or unknown user, input for the form and every input or save
 * error (with the id put back on the request), finish on success.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.UserInfo;
import jp.dravovio.jfc.UserInfoBase;
import jp.dravovio.jfc.UserInfoFactory;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.service.JfcConfig;
import jp.dravovio.util.ClassUtils;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Handles the set-new-password link. The "id" parameter, a key as RemindPasswordController makes it,
 * names a servlet context attribute whose value is "limitdate:userid".
 */
@Controller
public class SetNewPasswordController
		{

	private static final Logger logger = Logger.getLogger( SetNewPasswordController.class.getName() );

    @Autowired
    private ServletContext servletContext;

    @Autowired
    private ApplicationContext applicationContext;

    public ServletContext getServletContext() {
        return servletContext;
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

	private JFCErrorManager errorManager;
	private JfcConfig jfcConfig;

	@Autowired
	public void setJFCErrorManager( JFCErrorManager errorManager ) {
		this.errorManager = errorManager;
	}

	public JFCErrorManager getJFCErrorManager() {
		return errorManager;
	}

	@Autowired
	public void setJfcConfig( JfcConfig jfcConfig ) {
		this.jfcConfig = jfcConfig;
	}

	public JfcConfig getJfcConfig() {
		return jfcConfig;
	}

    /**
     * Each path that returns after the user lookup closes the UserInfo, including the catch blocks
     * and the finally around the update.
     */
    @RequestMapping("/setNewPassword.do")
	public String execute( HttpServletRequest request,
			HttpServletResponse response )
			

					throws
					IOException, ServletException {

		String locale_str = JFCUtils.getLocaleString( request );
		String id = request.getParameter( "id" );
		// Only a key as RemindPasswordController stores it names a reminder; any other id reads and removes nothing.
		if (id == null || !id.matches( "[0-9A-Za-z]{" + RemindPasswordController.RANDOM_STRING_LENGTH + "}" )) {
			id = "";
		}

		Jfcerrors errors = new Jfcerrors();
		ServletContext servletContext = getServletContext();
		// The stored value holds the expiry and the user id, separated by the first colon.
		String value = (String) servletContext.getAttribute( id );
		if (value == null) {
			errors
				.addJfcerror( errorManager
					.getJfcerror( "error.setnewpassword.invalid.id", locale_str ) );
			request.setAttribute( "__jfc_jfcerrors", errors );
			logger
				.log( LogCodeManager.getPriority( LogCode.JFC00040 ), LogCodeManager
					.getMessage( LogCode.JFC00040, id ) );
			// Each invalid-reminder path deletes the entry, so a link that fails once cannot be
			// retried.
			servletContext.removeAttribute( id );
			return "setNewPassword.back_to_logon";
		}
		// Only the first colon splits, so a user id may itself contain colons.
		int ptr = value.indexOf( ":" );
		if (ptr < 0) {
			errors
				.addJfcerror( errorManager
					.getJfcerror( "error.setnewpassword.invalid.id", locale_str ) );
			request.setAttribute( "__jfc_jfcerrors", errors );
			logger
				.log( LogCodeManager.getPriority( LogCode.JFC00041 ), LogCodeManager
					.getMessage( LogCode.JFC00041, id ) );
			servletContext.removeAttribute( id );
			return "setNewPassword.back_to_logon";
		}

		String limitdate = value.substring( 0, ptr );
		String userid = value.substring( ptr + 1 );
		if (StringUtils.isEmpty( limitdate ) || StringUtils.isEmpty( userid )) {
			errors
				.addJfcerror( errorManager
					.getJfcerror( "error.setnewpassword.invalid.id", locale_str ) );
			request.setAttribute( "__jfc_jfcerrors", errors );
			logger
				.log( LogCodeManager.getPriority( LogCode.JFC00041 ), LogCodeManager
					.getMessage( LogCode.JFC00041, id,
						value ) );
			servletContext.removeAttribute( id );
			return "setNewPassword.back_to_logon";
		}

		// 有効期限からとりあえずのチェック
		Date d = RemindPasswordController.formatter.parse( limitdate, new ParsePosition( 0 ) );
		if (d == null) {
			errors
				.addJfcerror( errorManager
					.getJfcerror( "error.setnewpassword.invalid.id", locale_str ) );
			request.setAttribute( "__jfc_jfcerrors", errors );
			logger
				.log( LogCodeManager.getPriority( LogCode.JFC00041 ), LogCodeManager
					.getMessage( LogCode.JFC00041, id,
						value ) );
			servletContext.removeAttribute( id );
			return "setNewPassword.back_to_logon";
		}
		Date now = new Date();
		// The reminder is still valid at the exact limit instant; only a later time rejects it.
		if (now.after( d )) {
			errors
				.addJfcerror( errorManager
					.getJfcerror( "error.setnewpassword.invalid.id", locale_str ) );
			request.setAttribute( "__jfc_jfcerrors", errors );
			logger
				.log( LogCodeManager.getPriority( LogCode.JFC00042 ), LogCodeManager
					.getMessage( LogCode.JFC00042, id,
						value ) );
			servletContext.removeAttribute( id );
			return "setNewPassword.back_to_logon";
		}

		// IJuserを取得
		IJuser juser = null;
		UserInfo userinfo = UserInfoFactory.getUserInfo();
		if (userinfo != null) {
			try {
				juser = ((UserInfoBase) userinfo)
					.getJuser( userid );
			} catch (Exception e) {
				e.printStackTrace();
				// ignore
			}
		}
		// No error message is added here, and the context entry is left in place.
		if (juser == null) {
			if (userinfo != null) {
				userinfo.close();
			}
			logger
				.log( LogCodeManager.getPriority( LogCode.JFC00042 ), LogCodeManager
					.getMessage( LogCode.JFC00042, id,
						value ) );
			return "setNewPassword.back_to_logon";
		}

		String password = request.getParameter( "password" );
		String password2 = request.getParameter( "password2" );
		// Both fields empty means the form has not been posted yet; the id is kept so the form can
		// send it back.
		if (StringUtils.isEmpty( password ) && StringUtils.isEmpty( password2 )) {
			userinfo.close();
			request.setAttribute( "id", id );
			return "setNewPassword.input";
		}
		if ( !StringUtils.equals( password, password2 )) {
			userinfo.close();
			errors.addJfcerror( errorManager.getJfcerror( "error.setnewpassword.notmatch", locale_str ) );
			request.setAttribute( "id", id );
			request.setAttribute( "__jfc_jfcerrors", errors );
			return "setNewPassword.input";
		}

		// Check Input
		String sclassname = "jp.dravovio.jfc.model.juser.Juser";
		String pclassname = "jp.dravovio.jfc.model.juser_p.JuserP";
		String pwdclassname = "jp.dravovio.jfc.model.juser_p.Passwd";
		String pwd2classname = "jp.dravovio.jfc.model.juser_p.Passwd2";

		ActionParameter actionParam = JFCUtils
			.createActionParameter( request,
				response, null, errors, getApplicationContext() );
		actionParam.locale = locale_str;

		Object helper = actionParam.appctx.getBean( "JuserPInputCheckHelper" );

		Set<String> itemSet = new HashSet<String>();
		// The helper is asked to check only the "passwd" item.
		itemSet.add( "passwd" );

		try {
			Class pwdclazz = Class.forName( pwdclassname );
			Object passwd = ClassUtils.newInstance( pwdclazz );
			MethodUtils.invokeMethod( passwd, "setContent", password );

			Class pwd2clazz = Class.forName( pwd2classname );
			Object passwd2 = ClassUtils.newInstance( pwd2clazz );
			MethodUtils.invokeMethod( passwd2, "setContent", password2 );

			Class juser_clazz = Class.forName( sclassname );
			Object juser_ = ClassUtils.newInstance( juser_clazz );

			Class juser_p_clazz = Class.forName( pclassname );
			Object juser_p_ = ClassUtils.newInstance( juser_p_clazz );
			MethodUtils.invokeMethod( juser_p_, "setPasswd", passwd );
			MethodUtils.invokeMethod( juser_p_, "setPasswd2", passwd2 );

			Object[] o4 = new Object[] { juser_, juser_p_, actionParam, errorManager, itemSet, "" };
			// Parameter types are given explicitly so MethodUtils resolves input_check against the
			// loaded model classes.
			Class[] ptypes = new Class[] { juser_clazz, juser_p_clazz, ActionParameter.class, JFCErrorManager.class, Set.class,
					String.class };

			// The admin flag is present on the request only during the input_check call.
			actionParam.request.setAttribute( "__helper_input_check_isAdmin", Boolean.TRUE );
			MethodUtils.invokeMethod( helper, "input_check", o4, ptypes );
			actionParam.request.removeAttribute( "__helper_input_check_isAdmin" );

		} catch (Exception e) {
			e.printStackTrace();
			userinfo.close();
			errors.addJfcerror( errorManager.getJfcerror( "error.unknown", locale_str ) );
			request.setAttribute( "id", id );
			request.setAttribute( "__jfc_jfcerrors", errors );
			logger
				.log( LogCodeManager.getPriority( LogCode.JFC00044 ), LogCodeManager
					.getMessage( LogCode.JFC00044, userid ) );
			return "setNewPassword.input";
		}

		// Errors from the helper, reached through actionParam, send the form back.
		if (actionParam.errors.sizeJfcerror() > 0) {
			userinfo.close();
			request.setAttribute( "id", id );

			request.setAttribute( "__jfc_jfcerrors", errors );

			logger
				.log( LogCodeManager.getPriority( LogCode.JFC00044 ), LogCodeManager
					.getMessage( LogCode.JFC00044, userid ) );
			return "setNewPassword.input";
		}

		// 過去パスワードチェック
		int size = getJfcConfig().getUserinfoOldpasswdSaveSize();

		// 過去パスワードが空の場合は現在のを入れる
		if (juser.sizeOldPasswds() == 0) {
			juser.addOldPasswds( juser.getPasswd() );
		}

		// 過去パスワード保存数が1未満の場合はクリア
		if (size < 1) {
			juser.clearOldPasswds();
		} else {
			// 1以上の場合は、設定値以上のデータを削除
			if (size < juser.sizeOldPasswds()) {
				// 指定サイズよりも大きい場合は削除
				int count = juser.sizeOldPasswds() - size;
				for (int i = 0; i < count; i++) {
					juser.removeOldPasswds( 0 );
				}
			}
		}

		// hashパスワード取得
		String hash = User.hash( password );

		// 過去パスワードと同じ場合はエラー
		if (size > 0) {
			boolean sameFlag = false;
			String s = null;
			for (int i = 0; i < juser.sizeOldPasswds(); i++) {
				s = juser.getOldPasswds( i );
				if (hash.equals( s )) {
					sameFlag = true;
					break;
				}
			}
			if (sameFlag) {
				userinfo.close();
				errors.addJfcerror( errorManager.getJfcerror( "error.input.old_passwd", locale_str ) );
				request.setAttribute( "id", id );

				request.setAttribute( "__jfc_jfcerrors", errors );
				return "setNewPassword.input";
			}
		}

		// hashパスワードセット
		juser.setPasswd( hash );
		juser.setPasswdErrCount( 0 );

		// 過去パスワードに設定
		juser.addOldPasswds( hash );

		// With size 3 and three entries, adding makes four and the oldest is dropped; with size 0
		// the new hash is added and at once removed, leaving the history empty.
		if (size < juser.sizeOldPasswds()) {
			// 下記は、設定サイズに収まっていない場合、古いデータから削除
			juser.removeOldPasswds( 0 );
		}

		// パスワード変更日時セット
		Timestamp timestamp = new Timestamp( System.currentTimeMillis() );
		juser.setPasswdChangeDate( timestamp );

		// 項目クリア
		juser.setValid( null );
		juser.setPasswdChangeFlag( null );

		// DB登録
		try {
			((UserInfoBase) userinfo)
				.updateJuser( juser );
			// The reminder is removed only after a successful update, so a failed save leaves the
			// link usable.
			servletContext.removeAttribute( id );
			logger
				.log( LogCodeManager.getPriority( LogCode.JFC00043 ), LogCodeManager
					.getMessage( LogCode.JFC00043, userid ) );
			errors
				.addJfcinfo( errorManager
					.getJfcinfo( "info.remindpassword.setnewpassword", locale_str ) );
		} catch (Exception e) {
			logger
				.log( LogCodeManager.getPriority( LogCode.JFC00044 ), LogCodeManager
					.getMessage( LogCode.JFC00044, userid ) );
			errors
				.addJfcerror( errorManager
					.getJfcerror( "error.remindpassword.setnewpassword", locale_str ) );
			e.printStackTrace();
			request.setAttribute( "id", id );
			request.setAttribute( "__jfc_jfcerrors", errors );
			return "setNewPassword.input";
		} finally {
			userinfo.close();
		}

		return "setNewPassword.finish";

	}
}
