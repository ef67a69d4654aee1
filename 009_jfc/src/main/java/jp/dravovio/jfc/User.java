/*
 * Holds one logged-on user's state for an HTTP session: the juser record, the JAAS LoginContext, a
 * cached permission collection, and an editable Preference with a dirty flag. The servlet
 * container drives its life cycle. valueBound records the session id and registers a reference
 * count. valueUnbound leads to logoff, which decrements that count; only when the count reaches
 * zero does it log out, save the preference and last access time through a UserInfo, and release
 * the LogonStatusManager entry and session locks. Reference counters belong to this object until a
 * session id is known, and after that to the LogonStatusManager, keyed by that id. Password expiry
 * checks compare calendar days using periods from JfcConfig.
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
 * ユーザオブジェクト。
 * 
 */

public class User implements Serializable, HttpSessionBindingListener {
    /**
     * ユーザ情報。
     */
    private IJuser juser;

    /**
     * ユーザ名。
     */
    private String username = null;

    /**
     * ログインコンテキスト。
     */
    private transient LoginContext lc = null;

    /**
     * パーミッションコレクション。
     */
    private PermissionCollection permission_collection = null;

    /**
     * ユーザ設定。
     */
    protected Preference preference;

    /**
     * プリファレンス更新フラグ。
     */
    protected boolean isupdatepreference = false;

    /**
     * ログオフ時にプリファレンスを保存するフラグ。
     */
    private boolean save_preference_at_logoff = true;

    /**
     * ログオフ時に最終アクセス時刻を記録するフラグ。
     */
    private boolean save_lastaccesstime_at_logoff = false;

    /**
     * ログオフ時にパーミッションキャッシュをクリアするフラグ。
     */
    private boolean clear_permission_at_logoff = true;

    /**
     * セッション。
     */
    private transient HttpSession session_ = null;

    /**
     * セッションID。
     */
    private String sessionId_ = null;

    /**
     * コンテキスト。
     */
    private transient ApplicationContext appctx;

    private static int count = 0;

    private static final Logger logger = Logger.getLogger( User.class.getName() );

    /**
     * Added by getPermissionCollection to the permissions of the guest (internet account) user.
     */
    public static final JFCAppPermission UNLOCK_PERMISSION = new JFCAppPermission( "juser", "unlock" );

    /**
     * One config is shared by every User and is set through setJfcConfig. The static password and
     * ignore-logoncheck methods dereference it without a null check, so it must be set before they
     * run.
     */
    private static JfcConfig jfcConfig;

    /**
     * Used only while sessionId_ is null. It is transient, so serialization drops it.
     */
    private transient LogonStatusManager.RefCounter refcounter;

    /**
     * Without a session id, returns this object's own counter, creating it at zero if needed. With
     * a session id, returns the counter the LogonStatusManager bean keeps for that id. Returns
     * null when a session id is set but appctx is missing, for example after deserialization,
     * because appctx is transient.
     */
    private LogonStatusManager.RefCounter getRefCounter() {
        if ( sessionId_ == null ) {
            if ( refcounter == null ) {
                refcounter = new LogonStatusManager.RefCounter();
            }
            return refcounter;
        } else {
            if ( appctx != null ) {
                return appctx.getBean( LogonStatusManager.class ).getRefCounter( sessionId_ );
            }
        }
        return null;
    }

    /**
     * Same branching as getRefCounter, but in the no-session case it also increments the local
     * counter, so the first call yields 1. The session-id case delegates to
     * LogonStatusManager.createRefCounter.
     */
    private LogonStatusManager.RefCounter createRefCounter() {
        if ( sessionId_ == null ) {
            if ( refcounter == null ) {
                refcounter = new LogonStatusManager.RefCounter();
            }
            refcounter.increment();
            return refcounter;
        } else {
            if ( appctx != null ) {
                return appctx.getBean( LogonStatusManager.class ).createRefCounter( sessionId_ );
            }
        }
        return null;
    }

    /**
     * Sets the config used by isValidPasswd, getPasswdTTL and the ignore-logoncheck accessors.
     */
    public static void setJfcConfig( JfcConfig config ) {
        jfcConfig = config;
    }

    public static JfcConfig getJfcConfig() {
        return jfcConfig;
    }

    /**
     * Leaves preference null. loadPreference must run before any preference accessor, because
     * those methods synchronize on the field and a null monitor throws NullPointerException.
     */
    public User( String username, HttpSession session, ApplicationContext appctx ) {
        this.username = username;
        session_ = session;
        this.appctx = appctx;
    }
    /**
     * Loads the preference at once, so this object is ready for preference access.
     */
    public User( String username, LoginContext lc, ApplicationContext appctx ) {
        this.username = username;
        this.lc = lc;
        this.appctx = appctx;

        loadPreference();
    }

    public ApplicationContext getApplicationContext() {
        return appctx;
    }
    public void setApplicationContext( ApplicationContext appctx ) {
        this.appctx = appctx;
    }

    /**
     * If UserInfoFactory yields no UserInfo, the current preference is kept unchanged. The
     * UserInfo is closed even if loading fails.
     */
    public void loadPreference() {
        UserInfo userinfo = UserInfoFactory.getUserInfo();
        if ( userinfo != null ) {
            try {
                preference = userinfo.loadPreference( username );
            } finally {
                userinfo.close();
            }
        }
    }
    public void savePreference() {
        UserInfo userinfo = UserInfoFactory.getUserInfo();
        if ( userinfo != null ) {
            try {
                savePreference( userinfo );
            } finally {
                userinfo.close();
            }
        }
    }

    /**
     * Writes only when setPreferenceItem or removePreferenceItem has marked the preference dirty.
     * The flag is cleared inside the same lock, so an edit made during the write cannot be lost
     * between the write and the reset.
     */
    public void savePreference( UserInfo userinfo ) {
        if ( !isupdatepreference ) {
            return;
        }

        synchronized ( preference ) {
            userinfo.savePreference( username, preference );
            isupdatepreference = false;
        }
    }

    /**
     * A null juser throws NullPointerException here, before the field is assigned.
     */
    public void setJuser( IJuser juser ) {
        juser.getJgroupid();
        this.juser = juser;
    }

    public IJuser getJuser() {
        return juser;
    }

    public void clearJuser() {
        juser = null;
    }

    /**
     * グループIDを取得する。
     * 
     * @return グループID。
     */
    public int[] getGroupId() {
        if ( juser == null ) {
            return null;
        }
        return juser.getJgroupid();
    }

    /**
     * サブグループIDを取得する。
     * 
     * @return サブグループID。
     */
    public int[] getSubGroupIds() {
        // Asks the GroupNodeManager bean for all descendants of this user's groups and converts
        // the boxed result to an int array.
        return ArrayUtils.toPrimitive( appctx.getBean( "GroupNodeManager", GroupNodeManager.class ).descendants( getGroupId() ) );
    }

    /**
     * パスワード変更フラグを取得する。
     * 
     * @return パスワード変更フラグ。
     */
    public String getPasswdChangeFlag() {
        if ( juser == null ) {
            return null;
        }
        return juser.getPasswdChangeFlag();
    }

    /**
     * パスワード変更フラグが立っているか確認する。
     * @return パスワード変更フラグが立っていればtrue。
     */
    public boolean checkPasswdChangeFlag() {
        // Job accounts and the guest account never have to change their password, whatever their
        // stored flag says.
        if ( JFCUtils.hasPrincipalRestrictively( this, "jobAccount" ) ) {
            return false;
        }
        if ( isInternetAccount() ) { // ゲストのログオンは無条件にフラグは立たない
            return false;
        }

        boolean initialize = true;
        String passwdChangeFlag = getPasswdChangeFlag();
        // A missing flag (no juser, or null) and "off" both mean false. Any other value, such as
        // "on", means true.
        if ( passwdChangeFlag == null || ( passwdChangeFlag != null && passwdChangeFlag.equals( "off" ) ) ) {
            initialize = false;
        } else {
            logger.debug( "user " + getUsername() + "'s password change flag is on." );
            initialize = true;
        }
        return initialize;
    }

    /**
     * パスワードの変更日を取得する。
     * 
     * @return パスワードの変更日。
     */
    public Timestamp getPasswdChangeDate() {
        if ( juser == null ) {
            return null;
        }
        return juser.getPasswdChangeDate();
    }

    /**
     * セッションを取得する。
     * 
     * @return セッション。
     */
    public HttpSession getSession() {
        return session_;
    }

    /**
     * セッションを設定する。
     * 
     * @param session
     *            セッション。
     */
    public void setSession( HttpSession session ) {
        session_ = session;
    }

    /**
     * セッションIDを取得する。
     * 
     * @return セッションID。
     */
    public String getSessionId() {
        return sessionId_;
    }

    /**
     * セッションIDを設定する。
     * 
     * @param sessionId
     *            セッションID。
     */
    public void setSessionId( String sessionId ) {
        sessionId_ = sessionId;
    }

    /**
     * ユーザ名を取得する。
     * 
     * @return ユーザ名。
     */
    public String getUsername() {
        return username;
    }

    /**
     * ログインコンテキストを取得する。
     * 
     * @return ログインコンテキスト。
     */
    public LoginContext getLoginContext() {
        // lc is transient, so after deserialization it is null. In that case it is recovered from
        // the User that LogonStatusManager holds for this session id.
        if ( lc == null && appctx != null ) {
            User usersrc = appctx.getBean( LogonStatusManager.class ).getUser( sessionId_ );
            lc = usersrc.lc;
        }
        return lc;
    }

    public PermissionCollection getPermissionCollection( URL security_url ) {
        // The collection is computed once and then kept until logoff clears it (see isClearPermissionCacheAtLogoff).
        if ( permission_collection != null ) { return permission_collection; }

        // getLoginContext may fetch the context from the LogonStatusManager before the Subject is
        // read.
        Subject subject = getLoginContext().getSubject();

        JFCAppPolicyFile policyfile = JFCAppPolicyFile.getInstance();
        if ( policyfile != null ) {
            PermissionCollection pcoll = policyfile.getPermissions( subject );
            // The guest account additionally receives the unlock permission on top of its policy
            // permissions.
            if ( isInternetAccount() ) {
                pcoll.add( UNLOCK_PERMISSION );
            }
            permission_collection = pcoll;
            return pcoll;
        }

        // Reached only when JFCAppPolicyFile has no instance; nothing is cached in that case.
        throw new IllegalStateException( "Failed get policyfile" );
    }

    public Preference getPreference() {
        return preference;
    }

    /**
     * Returns the first item whose key equals the given key. It returns null for a null key, a
     * preference with no items, or no match.
     */
    public Item getPreferenceItem( String key ) {
        synchronized ( preference ) {
            Item[] items = preference.getItem();
            if ( items == null || key == null ) { return null; }

            for ( int i = 0; i < items.length; i++ ) {
                if ( key.equals( items[i].getKey() ) ) { return items[i]; }
            }
            return null;
        }
    }

    public void setPreferenceItem( String key, String value ) {
        setPreferenceItem( key, value, null );
    }

    /**
     * Every existing item with the key is updated, including duplicates. Otherwise one item is
     * appended. Either way the preference is marked dirty for savePreference.
     */
    public void setPreferenceItem( String key, String value, String type ) {
        boolean updateFlag = false;

        synchronized ( preference ) {
            Item[] pitems = preference.getItem();
            if ( pitems != null && pitems.length > 0 ) {
                int pitemsize = pitems.length;
                for ( int i = 0; i < pitemsize; i++ ) {
                    Item pitem = pitems[i];
                    if ( pitem.getKey().equals( key ) ) {
                        pitem.setContent( value );
                        // The two-argument overload passes a null type, which overwrites any
                        // existing type. UserInfoBase treats null-typed items like "juser" items
                        // when it saves them.
                        pitem.setType( type );
                        updateFlag = true;

                        isupdatepreference = true;
                    }
                }
            }
            if ( !updateFlag ) { // Inserting.
                Item pitem = new Item();
                pitem.setKey( key );
                pitem.setContent( value );
                pitem.setType( type );
                preference.addItem( pitem );

                isupdatepreference = true;
            }
        }
    }
    /**
     * Marks the preference dirty even if the item was not present.
     */
    public void removePreferenceItem( Item item ) {
        synchronized ( preference ) {
            preference.removeItem( item );

            isupdatepreference = true;
        }
    }

    /**
     * ログオフ時にプリファレンスを保存するフラグを取得する。
     * 
     * @return ログオフ時にプリファレンスを保存するフラグ。
     */
    public boolean isSavePreferenceAtLogoff() {
        return save_preference_at_logoff;
    }

    /**
     * ログオフ時にプリファレンスを保存するフラグを設定する。
     * 
     * @param save_preference_at_logoff
     *            ログオフ時にプリファレンスを保存するフラグ。
     */
    public void setSavePreferenceAtLogoff( boolean save_preference_at_logoff ) {
        this.save_preference_at_logoff = save_preference_at_logoff;
    }

    /**
     * ログオフ時に最終アクセス時刻を記憶するフラグを取得する。
     * 
     * @return ログオフ時に最終アクセス時刻を記憶するフラグ。
     */
    public boolean isSaveLastAccessTimeAtLogoff() {
        return save_lastaccesstime_at_logoff;
    }

    /**
     * ログオフ時に最終アクセス時刻を記憶するフラグを設定する。
     * 
     * @param save_lastaccesstime_at_logoff
     *            ログオフ時に最終アクセス時刻を記憶するフラグ。
     */
    public void setSaveLastAccessTimeAtLogoff( boolean save_lastaccesstime_at_logoff ) {
        this.save_lastaccesstime_at_logoff = save_lastaccesstime_at_logoff;
    }

    /**
     * ログオフ時にこのUserクラス内のキャッシュをクリアするフラグを取得する。
     * 
     * @return ログオフ時にキャッシュをクリアするフラグ。
     */
    public boolean isClearPermissionCacheAtLogoff() {
        return clear_permission_at_logoff;
    }

    /**
     * ログオフ時にこのUserクラス内のキャッシュをクリアするフラグを設定する。
     * 
     * @param clear_permission_at_logoff
     *            ログオフ時にこのUserクラス内のキャッシュをクリアするフラグ。
     */
    public void setClearPermissionCacheAtLogoff( boolean clear_permission_at_logoff ) {
        this.clear_permission_at_logoff = clear_permission_at_logoff;
    }

    public static int getCount() {
        return count;
    }

    /**
     * パスワードの有効日付が切れていないか確認する。
     * 
     * @param lastModified
     *            前回変更日
     * @return 有効日付が切れていなければtrue、切れていればfalse
     */
    public static boolean isValidPasswd( long lastModified ) {
        // A negative change date counts as having no date, so the password never expires.
        if ( lastModified < 0L ) {
            return true;
        }

        // A negative expiry period disables expiry.
        int edays = jfcConfig.getUserinfoPasswdExpirePeriod();
        if ( edays < 0 ) {
            return true;
        }

        Calendar now = Calendar.getInstance();
        Calendar edate = Calendar.getInstance();
        edate.setTimeInMillis( lastModified );
        // Both dates are cut to midnight, so only whole calendar days count.
        now.set( Calendar.HOUR_OF_DAY, 0 );
        now.set( Calendar.MINUTE, 0 );
        now.set( Calendar.SECOND, 0 );
        now.set( Calendar.MILLISECOND, 0 );
        edate.set( Calendar.HOUR_OF_DAY, 0 );
        edate.set( Calendar.MINUTE, 0 );
        edate.set( Calendar.SECOND, 0 );
        edate.set( Calendar.MILLISECOND, 0 );
        // For example, with a change on day D and an expiry period of 90, the password is still
        // valid on day D+90 and expires from day D+91 on, because `after` is strict.
        edate.add( Calendar.DAY_OF_YEAR, edays );
        if ( now.after( edate ) ) {
            // 有効期限切れ
            logger.log( LogCodeManager.getPriority( LogCode.JFC00024 ), LogCodeManager.getMessage( LogCode.JFC00024 ) );
            return false;
        }

        return true;
    }

    /**
     * パスワードの変更日から有効期限までの日数を調べ、 変更を促すべきかどうか判定する。
     * 
     * @return 有効日付までの日数が変更警告表示日未満ならtrue、 そうでなければfalse
     */
    public boolean nearPasswdTTL() {
        // The warning applies only when JDBC authentication is enabled. It reads its periods from
        // the JfcConfig bean rather than from the static field.
        if ( !appctx.getBean( SecurityProperties.class ).isValidJdbcAuthentication() ) {
            return false;
        }

        if ( isInternetAccount() ) { // ゲストのログオンは無条件にフラグは立たない
            return false;
        }

        if ( juser == null || juser.getPasswd() == null ) {
            return false;
        }

        Timestamp passwdChangeDate = getPasswdChangeDate();
        if ( passwdChangeDate == null || passwdChangeDate.getTime() < 0L ) {
            return false;
        }
        long lastModified = passwdChangeDate.getTime();

        JfcConfig jfcConfig = appctx.getBean( JfcConfig.class );

        int edays = jfcConfig.getUserinfoPasswdExpirePeriod();
        if ( edays < 0 ) {
            return false;
        }

        int wdays = jfcConfig.getUserinfoPasswdChangeWarnPeriod();
        // A negative warning period, or one longer than the expiry period, disables the warning.
        if ( wdays < 0 || wdays > edays ) {
            return false;
        }

        Calendar now = Calendar.getInstance();
        Calendar wdate = Calendar.getInstance();
        wdate.setTimeInMillis( lastModified );
        now.set( Calendar.HOUR_OF_DAY, 0 );
        now.set( Calendar.MINUTE, 0 );
        now.set( Calendar.SECOND, 0 );
        now.set( Calendar.MILLISECOND, 0 );
        wdate.set( Calendar.HOUR_OF_DAY, 0 );
        wdate.set( Calendar.MINUTE, 0 );
        wdate.set( Calendar.SECOND, 0 );
        wdate.set( Calendar.MILLISECOND, 0 );
        // The warning starts after the change day plus (expiry − warning) days. For example, with
        // 90 and 14 and a change on day D, the threshold is D+76, so the method returns true from
        // D+77 on.
        wdate.add( Calendar.DAY_OF_YEAR, edays - wdays );
        if ( now.after( wdate ) ) {
            // パスワード変更警告期間
            logger.log( LogCodeManager.getPriority( LogCode.JFC00025 ), LogCodeManager.getMessage( LogCode.JFC00025 ) );
            return true;
        }

        return false;
    }

    /**
     * パスワードの変更日から有効期限を計算する。
     * 
     * @param lastModified
     *            前回変更日
     * @return 使用期限
     */
    public static Date getPasswdTTL( long lastModified ) throws Exception {
        // Rejects a negative change date and a negative expiry period instead of treating them as
        // "never expires" as isValidPasswd does.
        if ( lastModified < 0L ) throw new Exception( "lastModified is invalid:" + lastModified );

        int edays = jfcConfig.getUserinfoPasswdExpirePeriod();
        if ( edays < 0 ) throw new Exception( "UserinfoPasswdExprePeriod is invalid:" + edays );

        Calendar wdate = Calendar.getInstance();
        wdate.setTimeInMillis( lastModified );
        wdate.set( Calendar.HOUR_OF_DAY, 0 );
        wdate.set( Calendar.MINUTE, 0 );
        wdate.set( Calendar.SECOND, 0 );
        wdate.set( Calendar.MILLISECOND, 0 );
        // Midnight of the change day plus the expiry period, which is the last day isValidPasswd
        // still accepts.
        wdate.add( Calendar.DAY_OF_YEAR, edays );

        return wdate.getTime();
    }

    /**
     * The container calls this when the object is put into a session. sessionId_ must be set
     * before createRefCounter so that the count is kept under the session id rather than in this
     * object.
     */
    public void valueBound( HttpSessionBindingEvent event ) {
        session_ = event.getSession();
        if ( session_ != null ) {
            sessionId_ = session_.getId();
        } else {
            logger.log( LogCodeManager.getPriority( LogCode.JFC00026 ), LogCodeManager.getMessage( LogCode.JFC00026, username ) );
        }
        // Balances the decrement that logoff performs when the object is later unbound.
        createRefCounter();
    }

    public boolean isInternetAccount() {
        // When ignore-logoncheck is off, the guest username is null, so the method returns false
        // for any non-null username.
        return getUsername().equals( getIgnoreLogoncheckUsername() );
    }

    public static boolean isIgnoreLogoncheck() {
        return jfcConfig.isIgnoreLogoncheck();
    }

    public static String getIgnoreLogoncheckPassword() {
        if ( !isIgnoreLogoncheck() ) {
            return null;
        }
        return jfcConfig.getIgnoreLogoncheckPassword();
    }

    public static String getIgnoreLogoncheckUsername() {
        if ( !isIgnoreLogoncheck() ) {
            return null;
        }
        return jfcConfig.getIgnoreLogoncheckUsername();
    }

    /**
     * ID単位のカウントアップをする。
     */
    public User referenceObject() {
        // Adds one reference and returns this object, so callers can chain the call.
        getRefCounter().increment();
        return this;
    }

    public int getReferenceObjectCount() {
        if ( !checkReferenceObjectCount() ) {
            return 0;
        }
        // Returns 0 when no counter is reachable, instead of failing.
        return getRefCounter().value();
    }

    private boolean checkReferenceObjectCount() {
        return getRefCounter() != null;
    }

    public void valueUnbound( HttpSessionBindingEvent event ) {
        long lastaccesstime = 0L;
        if ( isSaveLastAccessTimeAtLogoff() ) {
            try {
                // The servlet API throws IllegalStateException for an invalidated session; in that
                // case the current time is used instead.
                lastaccesstime = event.getSession().getLastAccessedTime();
            } catch ( Exception e ) {
                lastaccesstime = System.currentTimeMillis();
            }
        }
        // Passes 0 when last access time is not being saved; logoff then ignores the value.
        logoff( lastaccesstime );
    }

    /**
     * ログオフする。
     */
    public void logoff() {
        // Long.MIN_VALUE is recorded only if saving the last access time is enabled.
        logoff( Long.MIN_VALUE );
    }

    /**
     * ログオフする。
     * 
     * @param lastaccesstime
     *            このID(username)の最終アクセス時刻
     */
    public void logoff( long lastaccesstime ) {
        // Without a counter, for example a session-bound object with no application context,
        // nothing is released.
        if ( !checkReferenceObjectCount() ) {
            logger.debug( "refcounter is null. username:" + username + " sessionId:" + sessionId_ );
            return;
        }

        int refcount = getRefCounter().decrement(); // ID単位のカウントダウンをする。
        // Other references to the same counter remain, so the shared login is kept and only this
        // reference is dropped.
        if ( refcount > 0 ) {
            logger.log( LogCodeManager.getPriority( LogCode.JFC00027 ), LogCodeManager.getMessage( LogCode.JFC00027, username, String.valueOf( refcount ) ) );
            // 他に同ユーザのセッションが存在するので削除しない。
            return;
        }
        logger.log( LogCodeManager.getPriority( LogCode.JFC00028 ), LogCodeManager.getMessage( LogCode.JFC00028, username ) );

        // ログオフ
        try {
            // Logout failures are only logged, so preference saving and release still happen.
            getLoginContext().logout();
        } catch ( Exception e ) {
            logger.log( LogCodeManager.getPriority( LogCode.JFC00029 ), LogCodeManager.getMessage( LogCode.JFC00029 ) );
            logger.debug( e );
            if ( logger.isDebugEnabled() ) {
                e.printStackTrace();
            }
        }

        // One UserInfo instance serves both writes and is closed even if either write fails.
        if ( isSavePreferenceAtLogoff() || isSaveLastAccessTimeAtLogoff() ) {
            // プリファレンスと最終アクセス時刻をUserInfoに保存する
            UserInfo userinfo = UserInfoFactory.getUserInfo();
            if ( userinfo != null ) {
                try {
                    if ( isSavePreferenceAtLogoff() ) {
                        savePreference( userinfo );
                    }
                    if ( isSaveLastAccessTimeAtLogoff() ) {
                        userinfo.setLastAccessTime( username, lastaccesstime );
                    }
                } finally {
                    userinfo.close();
                }
            }
        }

        // The id is read before LogonStatusManager releases the entry, and the same value keys the
        // lock removal.
        String sessionid = sessionId_;

        LogonStatusManager lsman = LogonStatusManager.getInstance();
        lsman.releaseUserObject( username, sessionid );

        if ( appctx != null ) {
            // Lock removal needs the application context; without it, session locks are left to
            // other code.
            LockSingleManager lockman = LockManagerFactory.getLockSingleManager( appctx );
            lockman.remove( sessionid );
        }

        // When the flag is off, the cached permission collection survives logoff and is reused by
        // the next getPermissionCollection call on this object.
        if ( isClearPermissionCacheAtLogoff() ) {
            permission_collection = null;
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer( "User[" );
        // The static count is shared by all instances.
        sb.append( username ).append( " " ).append( preference ).append( " total:" ).append( count ).append( " ]" );
        return sb.toString();
    }
}
