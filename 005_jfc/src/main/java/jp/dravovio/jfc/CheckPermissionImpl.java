/*
 * Decides whether a User holds a java.security Permission by scanning the PermissionCollection the
 * user yields for a policy URL. The two-argument process fills in the policy URL and ignore flag
 * stored on this object, then delegates to the four-argument form. That form short-circuits on the
 * ignore flag, a null permission and a null user, and restricts users whose password-change flag
 * is set. Finally it asks permissionCheck whether any held permission implies the requested one.
 */
package jp.dravovio.jfc;

import java.net.URL;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * クラス CheckPermissionImpl は ユーザー権限チェックを行うための CheckPermission のデフォルト実装クラスです。
 */
public class CheckPermissionImpl implements CheckPermission {

    private boolean default_ignore_securitycheck = false;
    private static Logger logger = Logger.getLogger(CheckPermissionImpl.class.getName());
    private URL default_security_url;
    
    /**
     * These are the operations still allowed while the user's password-change flag is set.
     * Together with User.UNLOCK_PERMISSION they make up the whole allow-list for that state. Each
     * entry is matched with implies, not with equals.
     */
    private static final JFCAppPermission[] DEFAULT_PERMISSIONS = 
        new JFCAppPermission[] {
        new JFCAppPermission("juser", "default"),
        new JFCAppPermission("juser", "pbean_show"),
        new JFCAppPermission("juser", "pbean_update"),
        new JFCAppPermission("jgroup", "pbean_showList")
        };

    /**
     * このオブジェクトのデフォルトの対象となるセキュリティーポリシーファイルのURLを取得します。
     * @return URLを取得します。
     */
    public URL getDefaultSecurityPolicyUrl() {
        return this.default_security_url;
    }

    /**
     * このオブジェクトのデフォルトの対象となるセキュリティーポリシーファイルのURLを設定します。
     * @param url 対象となるセキュリティーポリシーファイルのURL
     */
    public void setDefaultSecurityPolicyUrl(URL url) {
        this.default_security_url = url;
    }

    /**
     * デフォルトのセキュリティーポリシーファイルに対し、ユーザー権限チェックを行わない場合に
     * trueを設定します。権限チェックを行う場合はfalseを設定します。
     * @param flag セキュリティーチェックを行わない場合には true
     */
    public void setDefaultIgnoreSecuritycheck(boolean flag) {
        this.default_ignore_securitycheck = flag;
    }

    /**
     * デフォルトのセキュリティーポリシーファイルに対し、ユーザー権限チェックを行わない場合に
     * trueを取得します。権限チェックを行う場合はfalseを取得します。
     * @return セキュリティーチェックを行わない場合には true
     */
    public boolean getDefaultIgnoreSecuritycheck() {
        return default_ignore_securitycheck;
    }

    /**
     * デフォルトのセキュリティーポリシーファイルに対し、指定されたオペレーションのユーザー権限チェックを
     * 行います。
     * @param user チェック対象となる特定のユーザー情報を設定します。
     * @param perm パーミッションオブジェクトを設定します。
     * @return ユーザーの権限チェック結果。権限をもつ場合はtrue, 以外はfalse
     */
    public boolean process(User user, Permission perm) {
        return process(user, perm, getDefaultSecurityPolicyUrl(), getDefaultIgnoreSecuritycheck());
    }

    /**
     * 指定されたセキュリティーポリシーファイルに対し、指定されたオペレーションのユーザー権限チェックを行います。
     * @param user チェック対象となる特定のユーザー情報を設定します。
     * @param perm パーミッションオブジェクトを設定します。
     * @param security_url ターゲットのセキュリティーポリシーファイルを設定します。
     * @param ignore_securitycheck 権限チェックを行わない場合は true を設定します。
     * @return ユーザーの権限チェック結果。権限をもつ場合はtrue, 以外はfalse
     */
    public boolean process(User user, Permission perm, URL security_url, boolean ignore_securitycheck) {
        // The order matters. The ignore flag wins over everything, then a null permission passes
        // because there is nothing to check, and only after that does a null user fail. For
        // example, process(null, null, url, false) returns true.
        if (ignore_securitycheck) {
            return true;
        }
        if (perm == null) {
            return true;
        }
        if (user == null) {
            return false;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("this process is defined for permission " + perm);
        }
        
        //ここで初回ログイン後のパスワード変更までのフラグ判定を行う。
        if ( user.checkPasswdChangeFlag() ) {
            //パスワード変更までは、デフォルトの権限とロック解除以外は実行できない
            boolean isDefaultPermission = false;
            // A linear scan that stops at the first default permission implying the request.
            for ( int i = 0; i < DEFAULT_PERMISSIONS.length; i++ ) {
                if ( DEFAULT_PERMISSIONS[i].implies(perm) ) {
                    isDefaultPermission = true;
                    break;
                }
            }
            // Passing this gate doesn't grant access by itself. The request must still be implied
            // by the user's own collection below.
            if ( !isDefaultPermission && !User.UNLOCK_PERMISSION.implies(perm) ) {
                return false;
            }
        }
        // The collection depends on security_url, so the same user and permission can give
        // different results against different policy files.
        PermissionCollection pcoll = user.getPermissionCollection(security_url);
        if (logger.isDebugEnabled()) {
            logger.debug("user's perm collection is " + pcoll);
        }
        
        return permissionCheck( perm, pcoll ); 
    }
    
    /**
     * パーミッションチェック処理の実行
     * @param perm
     * @param pcoll
     * @return true=チェック成功. false-チェック失敗
     */
    protected boolean permissionCheck( Permission perm, PermissionCollection pcoll ) {
        boolean checkFlag = false;
        // Returns true as soon as one element implies perm, and false for an empty collection.
        // pcoll must not be null, because elements() is called on it directly.
        Enumeration e = pcoll.elements();
        while (e.hasMoreElements()) {
            Permission p = (Permission)e.nextElement();
            checkFlag = p.implies(perm);
            if (checkFlag) {
                break;
            }
        }
        return checkFlag;
    }

}
