/*
 * Represents one logged-on user in a web session. It holds the JAAS LoginContext and Subject, the
 * user's IJuser record, lazily loaded preferences and a cached PermissionCollection, and tears
 * these down when the servlet container unbinds it from its HttpSession. valueBound records the
 * session and its id. valueUnbound, or an explicit logoff, lowers a holder count; once no holder
 * remains, it logs out of JAAS, may store the last access time, and releases the logon entry and
 * session locks by session id. All instances share two static values: the JfcConfig read by the
 * password-expiry helpers, and a count of live logons. Transient fields are rebuilt lazily or must
 * be set again after deserialization.
 */
package jp.dravovio.jfc;

import java.io.Serializable;
import java.net.URL;
import java.security.PermissionCollection;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import jp.dravovio.jfc.autoconfiguration.SecurityProperties;
import jp.dravovio.jfc.core.group.GroupNodeManager;
import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.jfc.model.preference.Preference;
import jp.dravovio.jfc.service.JfcConfig;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * このクラスはログオンユーザを表します。
 * If you serialize this object then please transient these variables.
 * <li>lc:LoginContext</li>
 * <li>appctx:ApplicationContext</li>
 */
public class User implements Serializable, HttpSessionBindingListener {

    /** JfcConfig */
    private static JfcConfig jfcConfig;
    /**
     * Transient and created on first use by loadPreference, so a deserialized object reads
     * preferences from storage again; savePreference writes only when this is non-null.
     */
    private transient PreferenceInfo preferenceInfo;
    private transient HttpSession session_ = null;
    /**
     * Not transient, unlike session_, so it survives serialization; logoff uses it to release the
     * logon entry and the session's locks.
     */
    private String sessionId_ = null;
    /**
     * Transient; getLoginContext rebuilds it from logonModuleName and subject whenever it is null.
     */
    private transient LoginContext lc = null;

    /**
     * The name passed to new LoginContext when the context has to be rebuilt.
     */
    private String logonModuleName;

    /** ログアウト時に最終アクセス日時を保存する場合にtrueを指定する. */
    private boolean save_lastaccesstime_at_logoff = false;

    /** Whether logoff may write the preferences; this copy writes them only through savePreference. */
    private boolean save_preference_at_logoff = true;

    /** The holders of this object: logoff logs off only when the last one lets it go. */
    private final java.util.concurrent.atomic.AtomicInteger referenceCount = new java.util.concurrent.atomic.AtomicInteger(1);
    /** ログアウト時にPermissionCollectionのキャッシュをクリアする場合にtrueを指定する. */
    private boolean clear_permission_at_logoff = true;

    /**
     * Filled by the first getPermissionCollection call and returned unchanged on every later call,
     * until logoff clears it when isClearPermissionCacheAtLogoff is on.
     */
    private PermissionCollection permission_collection = null;

    /**
     * Transient; while it is null, logoff skips the lock cleanup, and getSubGroupIds and
     * nearPasswdTTL need it set to look up their beans.
     */
    private transient ApplicationContext appctx;

    /** JUSERから取り出す */
    private IJuser juser;

    /**
     * ログオンしたユーザ一覧に加えられる際に使用するユーザ名
     * This member variable is used when adds this object in user logon list.
     */
    private String username = null;
    //ログオン回数.
    private static int count = 0;

    private static final Logger logger = Logger.getLogger(User.class.getName());


    /**
     * Must be called before isValidPasswd, getPasswdTTL, hash, isInternetAccount or the
     * ignore-logoncheck helpers, which all read this static field; one value serves every User.
     */
    public static void setJfcConfig(JfcConfig jfcConfig) {
        User.jfcConfig = jfcConfig;

    }

    public static JfcConfig getJfcConfig() {
        return User.jfcConfig;
    }


    /**
     * JFC機能としてユーザに付与できるようにしておく.
     *
     */
    public static final JFCAppPermission UNLOCK_PERMISSION = new JFCAppPermission("juser", "unlock");

    /**
     * You must call this method after the login success.
     *
     * @param username String : username
     * @param lc LoginContext : 既にログイン済みのLoginContext
     * @param logonModuleName String : JaasのLogonModuleのクラス名
     * @param appctx ApplicationContext :
     */
    public User(String username, LoginContext lc, String logonModuleName, ApplicationContext appctx) {
        this.username = username;
        this.lc = lc;
        this.logonModuleName = logonModuleName;
        // The subject is kept separately because lc is transient and getLoginContext needs it to
        // rebuild the context; a missing subject fails construction.
        if(lc.getSubject() == null) throw new java.lang.NullPointerException("subject must not be null.");
        this.subject = lc.getSubject();
        this.appctx = appctx;
        // Each construction adds one live logon; the matching decrement happens only in the final
        // logoff, under the same class lock.
        synchronized(User.class) {
            count++;
        }
        }

    /**
     * ApplicationContextを取得する。
     */
    public ApplicationContext getApplicationContext() {
        return appctx;
    }

    /**
     * ApplicationContextを設定する。
     * @param appctx ApplicationContext
     */
    public void setApplicationContext(ApplicationContext appctx) {
        this.appctx = appctx;
    }

    /**
     * ユーザ情報の本体であるIJuserを設定する。
     */
    public void setJuser(IJuser juser) {
        juser.getJgroupid(); // JuserからJgroupIdを予め読みだしてキャッシュする。
        this.juser = juser;
    }

    /**
     * ユーザ情報の本体であるIJuserを取得する。
     */
    public IJuser getJuser() {
        return juser;
    }

    /**
     * ユーザ情報の本体であるIJuserをクリアする。
     */
    public void clearJuser() {
        juser = null;
    }

    /**
     * グループIDを取得します。
     */
    public int[] getGroupId() {
        // Null until setJuser is called, or after clearJuser.
        if(juser == null) return null;

        return juser.getJgroupid();
    }

    /**
     * サブグループIDを取得します。
     */
    public int[] getSubGroupIds() {
        // Looks up the group manager bean by name, takes the descendant ids of this user's groups,
        // and unboxes them into an int array.
        GroupNodeManager nodeManager = appctx.getBean("GroupNodeManager",GroupNodeManager.class);

        return ArrayUtils.toPrimitive(nodeManager.descendants(getGroupId()));


    }

    /**
     * パスワード変更フラグを取得します。
     */
    public String getPasswdChangeFlag() {
        if(juser == null) return null;

        return juser.getPasswdChangeFlag();
    }

    /**
     * パスワード変更フラグが ON の場合は true を返します。
     */
    public boolean checkPasswdChangeFlag() {
        // Job accounts and the ignore-logoncheck internet account are never asked to change their
        // password, whatever their flag says.
        if(JFCUtils.hasPrincipalRestrictively(this, "jobAccount")) return false;
        if(isInternetAccount()) return false;

        boolean chgflag = true;
        String flag = this.getPasswdChangeFlag();
        // Any non-null value other than exactly "off" counts as on: "on" gives true, while "off"
        // or a missing flag gives false.
        if(flag != null && !flag.equals("off")) {
            logger.debug("user " + this.getUsername() + "'s password change flag is on.");
            chgflag = true;
        }
        else {
            chgflag = false;
        }
        return chgflag;
    }

    /**
     * パスワード変更日を取得します。
     */
    public Timestamp getPasswdChangeDate() {

        if(juser == null) return null;

        return juser.getPasswdChangeDate();
    }

    public HttpSession getSession() {
        return session_;
    }

    public void setSession(HttpSession s) {
        session_ = s;
    }

    /**
     * セッションIDを取得します。
     */
    public String getSessionId() {
        return sessionId_;
    }

    /**
     * セッションIDを設定します。
     *
     * @param s String : セッションID
     */
    public void setSessionId(String s) {
        sessionId_ = s;
    }

    /**
     * ユーザ名を取得します。
     */
    public String getUsername() {
        return username;
    }

    /**
     * LoginContextを取得します。未設定の場合はSubjectから作成します。
     */
    public LoginContext getLoginContext() {
        // lc is transient, so after deserialization it is null; it is rebuilt once from the saved
        // module name and subject and then reused, and a LoginException is rethrown unchecked.
        if(lc != null) return lc;
        try {
            lc = new LoginContext(logonModuleName, subject);
            return lc;
        } catch(LoginException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public PermissionCollection getPermissionCollection(URL security_url) {
        // Every call after the first returns the same collection until logoff clears it, so later
        // changes to the policy or principals are not seen before then.
        if(permission_collection != null) return permission_collection;

        Subject subject = this.getLoginContext().getSubject();
        JFCAppPolicyFile policyfile = JFCAppPolicyFile.getInstance();

        if(policyfile != null) {
            java.security.PermissionCollection pcoll = policyfile.getPermissions(subject);

            // The internet account gets UNLOCK_PERMISSION added on top of what the policy file
            // grants.
            if(isInternetAccount()) {
                pcoll.add(User.UNLOCK_PERMISSION);
            }
            permission_collection = pcoll;
            return pcoll;
        }

        // With no policy file nothing is cached, so the next call tries again.
        throw new IllegalStateException("Failed get policyfile");
    }


    private Subject subject;

    /**
     * for uesr preference
     */
    private synchronized PreferenceInfo loadPreference() {
	// Synchronized on this object so that concurrent first accesses create only one PreferenceInfo
	// for the user.
	if(preferenceInfo != null) return preferenceInfo;
	preferenceInfo = new PreferenceInfo(username);
	return preferenceInfo;
    }

    /**
     * ユーザPreference情報を保存します。
     */
    public synchronized void savePreference() {
	// If preferences were never loaded, nothing was read or changed, so there is nothing to write.
	if(preferenceInfo == null) return;
	preferenceInfo.save();
    }

    /**
     * ユーザPreference情報を取得します。
     */
    public Preference getPreference() {
        return loadPreference().preference();
    }

    /**
     * ユーザPreference情報を指定したキーで取得します。
     * @param key String : キー値
     */
    public Item getPreferenceItem(String key) {
	return loadPreference().get(key);
    }

    /**
     * ユーザPreference情報の中に設定します。
     * @param key String : キー値
     * @param content String : 設定内容
     */
    public void setPreferenceItem(String key, String content) {
	loadPreference().set(key, content);
    }

    /**
     * ユーザPreference情報の中に設定します。
     * @param key String : キー値
     * @param content String : 設定内容
     * @param type String : タイプコード
     */
    public void setPreferenceItem(String key, String content, String type) {
	loadPreference().set(key, content, type);
    }

    /**
     * ユーザPreference情報の中から削除します。
     * @param item Item : アイテム値
     */
    public void removePreferenceItem(Item item) {
	// Deletion is by the item's key alone; its type and content play no part.
	loadPreference().delete(item.getKey());
    }



    /**
     * ログオフ時（sessionのtimeout,invalidateが発生）に最終アクセス日時を保存するかどうか
     * を取得する。
     */
    public boolean isSaveLastAccessTimeAtLogoff() {
        return save_lastaccesstime_at_logoff;
    }


    /**
     * ログオフ時（sessionのtimeout,invalidateが発生）に最終アクセス日時を保存するかどうかを
     * 設定する。
     */
    public void setSaveLastAccessTimeAtLogoff(boolean b) {
        this.save_lastaccesstime_at_logoff = b;
    }

    /**
     * ログオフ時（sessionのtimeout,invalidateが発生）にPermissionのキャッシュをクリアするかどうか
     * を取得する。
     */
    public boolean isClearPermissionCacheAtLogoff() {
        return clear_permission_at_logoff;
    }

    /**
     * ログオフ時（sessionのtimeout,invalidateが発生）にPermissionのキャッシュをクリアするかどうか
     * を設定する。
     */
    public void setClearPermissionCacheAtLogoff(boolean b) {
        this.clear_permission_at_logoff = b;
    }

    /**
     * JFCログオンの数.
     * @return現在ログオンしているユーザが加えた回数のカウント
     */
    public static int getCount() {
        // Counts User objects constructed minus final logoffs, across all sessions.
        return count;
    }

    /**
     * パスワードの有効期限が期限切れかどうかを返します。
     *
     * @param synctime - パスワードが最後に変更された時間
     */
    public static boolean isValidPasswd(long synctime) {

        // A negative change time means no expiry check, and so does a negative expiry period
        // below.
        if(synctime < 0)
            return true;

        int edays = jfcConfig.getUserinfoPasswdExpirePeriod();

        if(edays < 0)
            return true;

        // Both times are cut to midnight so only whole days count. With a 90-day period and a
        // change at any hour of day D, the password stays valid through day D+90 and is reported
        // expired from the start of day D+91.
        Calendar now = Calendar.getInstance();
        Calendar edate = Calendar.getInstance();
        edate.setTimeInMillis(synctime);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        edate.set(Calendar.HOUR_OF_DAY, 0);
        edate.set(Calendar.MINUTE, 0);
        edate.set(Calendar.SECOND, 0);
        edate.set(Calendar.MILLISECOND, 0);
        edate.add(Calendar.DAY_OF_YEAR, edays);

        if(now.after(edate)) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00024),LogCodeManager.getMessage(LogCode.JFC00024));
            return false;
        }

        return true;
    }

    /**
     * 現在ログオンしているユーザのパスワードの有効期限が近いかどうかを判断します。
     * パスワード変更日から、JfcConfig.getUserinfoPasswdExpirePeriodの日数より
     * JfcConfig.getUserinfoPasswdChangeWarnPeriodの日数だけ前の日を過ぎていれば、trueを返します。
     * それ以外はfalseを返します。
     */
    public boolean nearPasswdTTL() {

        // No warning when JDBC authentication is off, for the internet account, or for users
        // without a stored password or a usable change date.
        if(!appctx.getBean(SecurityProperties.class).isValidJdbcAuthentication()) return false;

        if(isInternetAccount()) return false; //インターネットアカウントはチェックしない


        if(juser == null) return false;
        if(juser.getPasswd() == null)  return false;

        java.sql.Timestamp timestamp = this.getPasswdChangeDate();
        if(timestamp == null)  return false;
        if(timestamp.getTime() < 0)  return false;

        long synctime = timestamp.getTime();

        // Reads the config from the application context bean, not from the static jfcConfig used
        // by isValidPasswd.
        JfcConfig jfcConfig = appctx.getBean(JfcConfig.class);
        int edays = jfcConfig.getUserinfoPasswdExpirePeriod();

        if(edays < 0){
            return false;
        }

        int wdays = jfcConfig.getUserinfoPasswdChangeWarnPeriod();
        // A negative warning period, or one longer than the expiry period, turns warnings off.
        if(wdays < 0 || wdays > edays){
            return false;
        }

        Calendar now = Calendar.getInstance();
        Calendar wdate = Calendar.getInstance();
        wdate.setTimeInMillis(synctime);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        wdate.set(Calendar.HOUR_OF_DAY, 0);
        wdate.set(Calendar.MINUTE, 0);
        wdate.set(Calendar.SECOND, 0);
        wdate.set(Calendar.MILLISECOND, 0);
        // Warning starts edays minus wdays days after the change day. With 90 and 14, a password
        // changed on day D is reported near expiry from day D+77 onward, including after it has
        // expired.
        wdate.add(Calendar.DAY_OF_YEAR, edays - wdays);

        if(now.after(wdate)) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00025),LogCodeManager.getMessage(LogCode.JFC00025));
            return true;
        }
        return false;
    }

    /**
     * パスワードの有効期限を返します。
     * @return 有効期限の日付
     */
    public static Date getPasswdTTL(long synctime) throws Exception{

        // Unlike isValidPasswd, a negative change time or period is an error here, since no expiry
        // date exists.
        if(synctime < 0)
            throw new Exception("lastModified is invalid:"+synctime);

        int edays = jfcConfig.getUserinfoPasswdExpirePeriod();

        if(edays < 0)
            throw new Exception("UserinfoPasswdExprePeriod is invalid:"+edays);


        Calendar wdate = Calendar.getInstance();
        wdate.setTimeInMillis(synctime);
        wdate.set(Calendar.HOUR_OF_DAY, 0);
        wdate.set(Calendar.MINUTE, 0);
        wdate.set(Calendar.SECOND, 0);
        wdate.set(Calendar.MILLISECOND, 0);
        // Returns midnight at the start of the last valid day: a change on day D with a 90-day
        // period gives the start of day D+90, which isValidPasswd still treats as valid all day.
        wdate.add(Calendar.DAY_OF_YEAR, edays);

        return wdate.getTime();

    }


    /**
     * This method call when this object bind in the session
     */
    public void valueBound(HttpSessionBindingEvent event) {
        // The id is copied into the serializable field so logoff can still release the logon entry
        // and locks by id.
        session_ = event.getSession();
        if(session_ != null) sessionId_ = session_.getId();
        else{
            logger.log(LogCodeManager.getPriority(LogCode.JFC00026),LogCodeManager.getMessage(LogCode.JFC00026, this.username));
        }
    }



    public boolean isInternetAccount() {
        // When ignore-logoncheck is off the other side is null and this is false; otherwise it is
        // an exact, case-sensitive match on the configured name.
        return this.getUsername().equals(getIgnoreLogoncheckUsername());
    }

    /**
     * The stored form of a password: its digest with the algorithm of the context parameter
     * userinfo_passwd_digest_algorithm ("raw" keeps it as it is), as the password encoder checks it.
     */
    public static String hash(String password) {
        return jp.dravovio.util.StringUtil.getHash(password, jfcConfig.getUserinfoPasswdDigestAlgorithm());
    }

    public static boolean isIgnoreLogoncheck() {
        return jfcConfig.isIgnoreLogoncheck();
    }

    /**
     * ログオンチェックを無視する場合のパスワードを返します。
     */
    public static String getIgnoreLogoncheckPassword() {
        // Null whenever ignore-logoncheck is off, whatever password is configured.
        if(!isIgnoreLogoncheck())
            return null;
        return jfcConfig.getIgnoreLogoncheckPassword();
    }

    /**
     * ログオンチェックを無視する場合のユーザ名を返します。
     */
    public static String getIgnoreLogoncheckUsername() {
        if(!isIgnoreLogoncheck())
            return null;
        return jfcConfig.getIgnoreLogoncheckUsername();
    }

    /**
     * when this object unbound from the session
     * (ex. invalidate was called)
     */
    public void valueUnbound(HttpSessionBindingEvent event) {
        // Stays 0 when last-access saving is off; logoff then does not store it.
        long lastaccesstime = 0;
        if(isSaveLastAccessTimeAtLogoff()) {
            try {
                // On an already invalidated session the servlet API throws IllegalStateException,
                // so the current time is used instead.
                lastaccesstime = event.getSession().getLastAccessedTime();
            } catch(Exception e) {
                lastaccesstime = System.currentTimeMillis();
            }
        }
        logoff(lastaccesstime);
    }

    /**
     * Counts one more holder of this logon and returns this object: each holder calls logoff
     * once, and only the last call logs off.
     */
    public User referenceObject() {
        // The instance starts with a count of one for its creator; each extra holder must be
        // balanced by one more logoff call.
        referenceCount.incrementAndGet();
        return this;
    }

    public void setSavePreferenceAtLogoff(boolean save_preference_at_logoff) {
        this.save_preference_at_logoff = save_preference_at_logoff;
    }

    public void logoff() {
        // Long.MIN_VALUE is passed through unchanged as the stored last access time if last-access
        // saving is on.
        logoff(java.lang.Long.MIN_VALUE);
    }

    /**
     * セッション切断時にはサーブレットエンジンから自動で呼ばれる
     */
    public void logoff(long lastaccesstime) {
        // Another holder (see referenceObject) still uses this logon.
        if (referenceCount.decrementAndGet() > 0) {
            // Earlier calls only drop a holder; nothing is released until the count reaches zero.
            return;
        }
        synchronized(User.class) {
            count--;
        }
        logger.log(LogCodeManager.getPriority(LogCode.JFC00028),LogCodeManager.getMessage(LogCode.JFC00028,username));
        try {
            // A failed JAAS logout is logged and swallowed, so the last access time, logon entry,
            // locks and permission cache are still handled.
            this.getLoginContext().logout();
        } catch(Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00029),LogCodeManager.getMessage(LogCode.JFC00029));
            logger.debug(e);
            if(logger.isDebugEnabled()) e.printStackTrace();
        }
        if(isSaveLastAccessTimeAtLogoff()) {
            // The factory returns null for an unrecognized user-info type, and then no time is
            // saved; the store is closed even when the write fails.
            UserInfo userinfo = UserInfoFactory.getUserInfo();
            if(userinfo != null) {
                try {
                    if(isSaveLastAccessTimeAtLogoff()) {
                        userinfo.setLastAccessTime(this.username, lastaccesstime);
                    }
                } finally {
                    userinfo.close();
                }
            }
        }

        String sessionid = this.sessionId_;

        LogonStatusManager lsman = LogonStatusManager.getInstance();
        // Removes this user's entry for this session id; sessionId_ is null unless setSessionId or
        // valueBound set it.
        lsman.releaseUserObject(this.username, sessionid);
        if(this.appctx != null) {
            // Skipped when appctx is null, for example after deserialization and before
            // setApplicationContext.
            LockSingleManager lockman = LockManagerFactory.getLockSingleManager(this.appctx);
            lockman.remove(sessionid);
        }
        if(isClearPermissionCacheAtLogoff()) {
            // The next getPermissionCollection call then rebuilds the collection from the policy
            // file.
            permission_collection = null;
        }
    }

    public String toString(){
        StringBuffer sb = new StringBuffer("User[");
        sb.append(username);
        sb.append(" ");
        // Calling toString loads the user's preferences if they were not loaded yet.
        sb.append(this.loadPreference().preference());
        sb.append(" total:");
        sb.append(count);
        sb.append(" ]");
        return sb.toString();
    }
}
