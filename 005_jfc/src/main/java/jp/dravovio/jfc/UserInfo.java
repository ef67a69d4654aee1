package jp.dravovio.jfc;

import java.security.Permission;
import java.security.Principal;

import javax.security.auth.login.AccountExpiredException;

import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.model.preference.Preference;

/**
 * ユーザー情報を提供するためのインタフェースです。
 * UserInfoFactoryが返却するクラスが実装します。
 */
public interface UserInfo {

    /**
     * ユーザーを取得する。
     *
     * @param userid String : ユーザーID
     */
    public abstract IJuser getJuser(String userid);

    /**
     * 有効期限をチェックした上でユーザーを取得します。
     * 有効ではないユーザーの場合はnullが返ります。
     */
    public abstract IJuser getValidJuser(String userid) throws AccountExpiredException;

    /**
     * Writes juser back to storage. UserInfoBase.updatePasswdChangeFlag calls this after turning
     * the change flag on. Preference saving goes through updateJuserInTransaction instead.
     * User.logoff calls close in a finally block after setLastAccessTime, so an implementation
     * must allow close after a failed write.
     */
    public abstract void updateJuser(IJuser juser);

    /**
     * ユーザIDとパスワードを検証します。
     */
    public abstract boolean verifyUser(String userid, char[] password) throws AccountExpiredException;

    /*
     * 最終アクセス日時が利用可能かどうかを返します。
     */
    public abstract boolean isSupportLastAccessTime();


    /**
     * 全プリンシパルを取得する。
     *
     * @param username String : ユーザ名
     * @return Principal[]:全プリンシパル
     */
    public abstract Principal[] getPrincipals(String username);

    /**
     * 全ユーザ名を取得する。
     *
     * @return String[] : ユーザ名配列
     */
    public abstract String[] getAllUsername();

    /**
     * close connection.
     */
    public abstract void close();

    /**
     * ユーザ環境設定を取得する。
     *
     * @param username String : ユーザ名
     */
    public abstract Preference loadPreference(String username);

    /**
     * ユーザ環境設定を取得する。
     */
    public abstract Preference loadPreference(IJuser juser);

    /**
     * ユーザ環境設定を保存する。
     *
     * @param userid String : ユーザid
     * @param preferenceInfo PreferenceInfo : ユーザ環境設定
     */
    public abstract void savePreference(String userid, PreferenceInfo preferenceInfo);

    /**
     * ユーザ環境設定を削除する。
     *
     * @param userid String : ユーザid
     */
    public abstract void deletePreference(String userid);

    /**
     * パーミッションを取得する。
     *
     * @param principal Principal : プリンシパル
     */
    public abstract Permission[] getPermissions(Principal principal);

    /**
     * 最終アクセス日時を取得します。
     *
     * @param _userid String : ユーザid
     * @return long : 最終アクセス日時
     */
    public abstract long getLastAccessTime(String _userid);

    /**
     * 最終アクセス日時を設定します。
     *
     * @param _userid String : ユーザid
     * @param ts long : 最終アクセス日時
     */
    public abstract void setLastAccessTime(String _userid, long ts);


    /**
     * パスワード変更フラグの更新を行う。
     *
     * @param juser IJuser : JUserインスタンス
     */
     public void updatePasswdChangeFlag(IJuser juser);

}
