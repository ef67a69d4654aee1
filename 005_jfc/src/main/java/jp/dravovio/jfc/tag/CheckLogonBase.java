/*
 * Shared logic for logon checks: it holds principal, permission and negation settings and decides
 * whether a user satisfies them. The public checkLogon overloads find the user in the session.
 * checkLogon1 handles a missing user or an excluded internet account. checkLogon(User) runs the
 * principal check and then the permission check, and applies the negation. When the object is
 * built with a request, each result is cached in a request attribute, so repeated checks with the
 * same settings in one request are computed once.
 */
package jp.dravovio.jfc.tag;

import java.lang.reflect.Constructor;
import java.security.Permission;
import java.security.Principal;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CheckPermission;
import jp.dravovio.jfc.CheckPermissionFactory;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.UserInfo;
import jp.dravovio.jfc.UserInfoFactory;

import org.apache.log4j.Logger;

/**
 * ログオンを確認する.
 *
 */
public final class CheckLogonBase {

	private static final Logger logger = Logger.getLogger(CheckLogonBase.class);

	/**
	 * 有効となるプリンシパル名のリストを保持するプロパティ.
	 */
	private String principals = "";

	/**
	 * 真の場合に判定結果を反転するプロパティ.
	 */
	private Boolean isnot = Boolean.FALSE;

	/**
	 * パーミッションクラスの名前を保持するプロパティ.
	 */
	private String permclassname = null;

	/**
	 * パーミッション名を保持するプロパティ.
	 */
	private String permname = null;

	/**
	 * パーミッションアクションを保持するプロパティ.
	 */
	private String permactions = null;

    /**
     * When true, a user marked as an internet account is treated as not logged on; only
     * setIgnoreInternetAccount changes it.
     */
    private boolean isIgnoreInternetAccount = false;

    /**
     * Request used for the result cache; the no-argument constructor leaves it null, which turns
     * caching off.
     */
    private HttpServletRequest request = null;

    public CheckLogonBase() {
    }

	public CheckLogonBase(HttpServletRequest request) {
	    this.request = request;
	}

	/**
	 * 有効となるプリンシパル名のリストのリストを保持するプロパティの参照を返す.
	 *
	 * @return 有効となるプリンシパル名のリストを保持するプロパティ
	 */
	public String getPrincipals() {
		return principals;
	}

	/**
	 * 有効となるプリンシパル名のリストを保持するプロパティを設定する.
	 *
	 * @param principals 有効となるプリンシパル名のリストを保持するプロパティ
	 */
	public void setPrincipals(final String principals) {
		this.principals = principals;
	}

	/**
	 * 真の場合に判定結果を反転するプロパティの参照を返す.
	 *
	 * @return 真の場合に判定結果を反転るプロパティ
	 */
	public String getNot() {
		// Returned as text, so Boolean.valueOf(getNot()) elsewhere in this class recovers the
		// flag.
		return isnot.toString();
	}

	/**
	 * 真の場合に判定結果を反転するプロパティを設定する.
	 *
	 * @param isnot 真の場合に判定結果を反転るプロパティ
	 */
	public void setNot(final String isnot) {
		// Only "true", in any letter case, sets negation; null or any other text clears it.
		this.isnot = Boolean.valueOf(isnot);
	}

	/**
	 * パーミッションクラスの名前を保持するプロパティの参照を返す.
	 *
	 * @return パーミッションクラスの名前を保持するプロパティ
	 */
	public String getPermclassname() {
		return permclassname;
	}

	/**
	 * パーミッションクラスの名前を保持するプロパティを設定する.
	 *
	 * @param permclassname パーミッションクラスの名前を保持するプロパティ
	 */
	public void setPermclassname(final String permclassname) {
		this.permclassname = permclassname;
	}

	/**
	 * パーミッション名を保持するプロパティの参照を返す.
	 *
	 * @return パーミッション名を保持するプロパティ
	 */
	public String getPermname() {
		return permname;
	}

	/**
	 * パーミッション名を保持するプロパティを設定する.
	 *
	 * @param permname パーミッション名を保持するプロパティ
	 */
	public void setPermname(final String permname) {
		this.permname = permname;
	}

	/**
	 * パーミッションアクションを保持するプロパティの参照を返す.
	 *
	 * @return パーミッションアクションを保持するプロパティ
	 */
	public String getPermactions() {
		return permactions;
	}

	/**
	 * パーミッションアクションを保持するプロパティを設定する.
	 *
	 * @param permactions パーミッションアクションを保持するプロパティ
	 */
	public void setPermactions(final String permactions) {
		this.permactions = permactions;
	}

    public void setIgnoreInternetAccount(String isIgnoreInternetAccount) {
        this.isIgnoreInternetAccount = Boolean.valueOf(isIgnoreInternetAccount);
    }

    /**
     * ユーザ情報がセッションに存在するか否かをチェックします。
     * @param p アクションパラメータ
     * @return ユーザ情報が存在する場合に true, 存在しない場合に false
     */
	public boolean checkLogon(ActionParameter p) {
	    // A null user from the session is handled by checkLogon1.
	    final User user = JFCUtils.getUserInSession(p);
	    return checkLogon1(user);
	}

	public boolean checkLogon(HttpSession session, HttpServletRequest request) {
	    // A missing session or request returns false directly and, unlike a missing user, is never
	    // inverted by the not setting.
	    if(session == null || request == null) {
	        return false;
	    }
	    final User user = JFCUtils.getUserInSession(session, request);
	    return checkLogon1(user);
	}

	public boolean checkLogon(HttpServletRequest request) {
        if(request == null) {
            return false;
        }
        final User user = JFCUtils.getUserInSession(request);
	    return checkLogon1(user);
	}

	/**
	 * ユーザが存在しない場合、または除外対象のインターネットアカウントの場合は未ログオンとして判定します。
	 */
	private boolean checkLogon1(User user) {
        // Both failure cases skip the cache and return the negation flag itself, so with
        // not="true" a missing user yields true, and otherwise false.
        boolean failed = false;
        if(user == null) {
            failed = true;
        } else if(isIgnoreInternetAccount && user.isInternetAccount()) {
            failed = true;
        }
        if(failed) {
            boolean valid = false;
            boolean isnot = Boolean.valueOf(getNot());
            return isnot ? !valid : valid;
        } else {
            return checkLogon(user);
        }
	}

	/**
	 * ログオンを確認する.
	 *
	 * @return ログオンしている場合は真を、そうでなければ偽を返す
	 */
	public boolean checkLogon(final User user) {

        Boolean ret = null;
        String key = null;
        if(request != null) {
            // The key holds permname, permactions, principals, permission class and not flag.
            // Checks in one request with the same attributes reuse the first result.
            StringBuilder keybuf = new StringBuilder("__jfc_checkLogon_");
            keybuf.append(permname).append(":").append(permactions);
            keybuf.append(":").append(principals).append(":").append(permclassname);
            keybuf.append(":").append(isnot);
            // For principals "admin" with everything else unset the key is
            // "__jfc_checkLogon_null:null:admin:null:false"; isIgnoreInternetAccount is left out
            // because it only matters before this method is reached.
            key = keybuf.toString();
            ret = (Boolean)request.getAttribute(key);
        }

        // Computed once per key and request; the negation is applied before caching, so the stored
        // Boolean is the final answer and a cache hit skips the principal lookup and the
        // permission reflection.
        if(ret == null) {
            boolean valid = checkLogonBase(user);
            boolean isnot = Boolean.valueOf(getNot());
            ret = new Boolean( isnot ? !valid : valid );

            if(request != null) {
                request.setAttribute(key, ret);
            }
        }

        return ret;
	}

    /**
     * ユーザ情報の検証を行います。
     * @param user ユーザ情報
     * @return 条件が一致すれば true
     */
    private boolean checkLogonBase(final User user) {

        if (user == null) {
            return false;
        }

        boolean valid = true;
        // A null or empty principals list or permission class name turns that check off; when both
        // are set the user must pass both, and the permission check is skipped after a principal
        // failure.
        if(valid && getPrincipals() != null && getPrincipals().length() > 0) {
            valid = checkPrincipals(user);
        }
        if(valid && getPermclassname() != null && getPermclassname().length() > 0) {
            valid = checkPermission(user);
        }

        return valid;
    }

    private boolean checkPrincipals(final User user) {

        //ユーザのプリンシパル名を取得
        final UserInfo userinfo = UserInfoFactory.getUserInfo();
        Principal[] userPrincipals;
        // The UserInfo is closed in finally even if getPrincipals throws.
        try {
            userPrincipals = userinfo.getPrincipals(user.getUsername());
        } finally {
            userinfo.close();
        }

        //プリンシパル名を順番にチェック
        final StringTokenizer stk = new StringTokenizer(getPrincipals());
        // The principals list is split on whitespace, and any token equal to any of the user's
        // principal names passes; "admin manager" passes for a user holding only "manager".
        while (stk.hasMoreTokens()) {
            final String token = stk.nextToken();
            for (int i = 0; i < userPrincipals.length; i++) {
                if (userPrincipals[i].getName().equals(token)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkPermission(final User user) {

        //パーミッションクラスを生成
        Permission perm;
        try {
            Class<?>[] argclass;
            Object[] arg;
            // The constructor is chosen by which values are set: name and actions use (String,
            // String), a name alone uses (String), and otherwise the no-argument constructor is
            // used, so actions given without a name are ignored.
            if (getPermname() != null && getPermactions() != null) {
                argclass = new Class[] { String.class, String.class };
                arg = new Object[] { getPermname(), getPermactions() };
            } else if (getPermname() != null) {
                argclass = new Class[] { String.class };
                arg = new Object[] { getPermname() };
            } else {
                argclass = new Class[] {};
                arg = new Object[] {};
            }
            @SuppressWarnings("unchecked")
            final Class<Permission> permclass = (Class<Permission>) Class.forName(getPermclassname());
            final Constructor<Permission> constructor = permclass.getConstructor(argclass);
            perm = constructor.newInstance(arg);
        } catch (Exception e) {
            logger.warn("failed create Permission class " + getPermclassname(), e);
            return false;
        }

        // The actual decision is delegated to the CheckPermission that the factory supplies.
        CheckPermission checkperm = CheckPermissionFactory.getCheckPermission();
        return checkperm.process(user, perm);
    }

	/**
	 * Resets the principal, negation and permission attributes to their initial values so a reused
	 * instance starts from defaults.
	 */
	public void release() {

		principals = "";
		isnot = Boolean.FALSE;
		permclassname = null;
		permname = null;
		permactions = null;
	}
}
