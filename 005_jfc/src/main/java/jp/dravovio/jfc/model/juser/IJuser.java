package jp.dravovio.jfc.model.juser;

import java.sql.Timestamp;

/**
 * ユーザ情報要素 インタフェース
 */
public interface IJuser {

    /**
     * ユーザーID
     */

    public String getUserid();

    /**
     * ユーザーID
     */
    public void setUserid(final String userid);

    /**
     * 所属グループ
     */

    public int[] getJgroupid();

    /**
     * 所属グループ
     */
    public Integer[] getJgroupidAsInteger();

    /**
     * 所属グループ
     */
    public void setJgroupid(final int[] jgroupid);

    /**
     * 所属グループ
     */
    public void setJgroupid(final Integer[] jgroupid);

    /**
     * 所属グループ
     */
    public void setJgroupid(final int jgroupid);

    /**
     * 所属グループ
     */
    public void setJgroupid(final Integer jgroupid);

    /**
     * 所属グループ
     */
    public void addJgroupid(final int jgroupid);

    /**
     * 所属グループ
     */
    public void addJgroupid(final int[] jgroupid);

    /**
     * 所属グループ
     */
    public void addJgroupid(final Integer jgroupid);

    /**
     * 所属グループ
     */
    public void addJgroupid(final Integer[] jgroupid);

    /**
     * 所属グループ
     */
    public int sizeJgroupid();

    /**
     * 所属グループ
     */
    public int getJgroupid(final int index);

    /**
     * 所属グループ
     */
    public Integer getJgroupidAsInteger(final int index);

    /**
     * 所属グループ
     */
    public void setJgroupid(final int index, final int jgroupid);

    /**
     * 所属グループ
     */
    public void setJgroupid(final int index, final Integer jgroupid);

    /**
     * 所属グループ
     */
    public void removeJgroupid(final int index);

    /**
     * 所属グループ
     */
    public void removeJgroupid(final Integer jgroupid);

    /**
     * 所属グループ
     */
    public void clearJgroupid();

    /**
     * パスワード
     */

    public String getPasswd();

    /**
     * パスワード
     */
    public void setPasswd(final String passwd);

    /**
     * ユーザー名
     */

    public String getName();

    /**
     * ユーザー名
     */
    public void setName(final String name);

    /**
     * 有効null:有効 以外::無効設定
     */

    public String getValid();

    /**
     * 有効null:有効 以外::無効設定
     */
    public void setValid(final String valid);

    /**
     * ユーザーレベル
     */

    public int getLevel();

    /**
     * ユーザーレベル
     */
    public void setLevel(final int level);

    /**
     * パスワードを最後に変更した日時
     */

    public Timestamp getPasswdChangeDate();

    /**
     * パスワードを最後に変更した日時
     */
    public void setPasswdChangeDate(final Timestamp passwdChangeDate);

    /**
     * パスワードの変更フラグ
     */

    public String getPasswdChangeFlag();

    /**
     * パスワードの変更フラグ
     */
    public void setPasswdChangeFlag(final String passwdChangeFlag);

    /**
     * パスワードの入力誤り回数
     */

    public int getPasswdErrCount();

    /**
     * パスワードの入力誤り回数
     */
    public int getPasswdErrCount(final int defaultValue);

    /**
     * パスワードの入力誤り回数
     */
    public Integer getPasswdErrCountAsInteger();

    /**
     * パスワードの入力誤り回数
     */
    public boolean checkPasswdErrCount();

    /**
     * パスワードの入力誤り回数
     */
    public void setPasswdErrCount(final int passwdErrCount);

    /**
     * パスワードの入力誤り回数
     */
    public void setPasswdErrCount(final Integer passwdErrCount);

    /**
     * 過去に使用したパスワード
     */

    public String[] getOldPasswds();

    /**
     * 過去に使用したパスワード
     */
    public void setOldPasswds(final String[] oldPasswds);

    /**
     * 過去に使用したパスワード
     */
    public void setOldPasswds(final String oldPasswd);

    /**
     * 過去に使用したパスワード
     */
    public void addOldPasswds(final String oldPasswd);

    /**
     * 過去に使用したパスワード
     */
    public void addOldPasswds(final String[] oldPasswds);

    /**
     * 過去に使用したパスワード
     */
    public int sizeOldPasswds();

    /**
     * 過去に使用したパスワード
     */
    public String getOldPasswds(final int index);

    /**
     * 過去に使用したパスワード
     */
    public void setOldPasswds(final int index, final String oldPasswd);

    /**
     * 過去に使用したパスワード
     */
    public void addOldPasswds(final int index, final String oldPasswd);

    /**
     * 過去に使用したパスワード
     */
    public void removeOldPasswds(final int index);

    /**
     * 過去に使用したパスワード
     */
    public void removeOldPasswds(final String oldPasswd);

    /**
     * 過去に使用したパスワード
     */
    public void clearOldPasswds();

    /**
     * アプリケーションユーザ
     */

    public int[] getJprincipalId();

    /**
     * アプリケーションユーザ
     */
    public Integer[] getJprincipalIdAsInteger();

    /**
     * アプリケーションユーザ
     */
    public void setJprincipalId(final int[] jprincipalId);

    /**
     * アプリケーションユーザ
     */
    public void setJprincipalId(final Integer[] jprincipalId);

    /**
     * アプリケーションユーザ
     */
    public void setJprincipalId(final int jprincipalId);

    /**
     * アプリケーションユーザ
     */
    public void setJprincipalId(final Integer jprincipalId);

    /**
     * アプリケーションユーザ
     */
    public void addJprincipalId(final int jprincipalId);

    /**
     * アプリケーションユーザ
     */
    public void addJprincipalId(final int[] jprincipalId);

    /**
     * アプリケーションユーザ
     */
    public void addJprincipalId(final Integer jprincipalId);

    /**
     * アプリケーションユーザ
     */
    public void addJprincipalId(final Integer[] jprincipalId);

    /**
     * アプリケーションユーザ
     */
    public int sizeJprincipalId();

    /**
     * アプリケーションユーザ
     */
    public int getJprincipalId(final int index);

    /**
     * アプリケーションユーザ
     */
    public Integer getJprincipalIdAsInteger(final int index);

    /**
     * アプリケーションユーザ
     */
    public void setJprincipalId(final int index, final int jprincipalId);

    /**
     * アプリケーションユーザ
     */
    public void setJprincipalId(final int index, final Integer jprincipalId);

    /**
     * アプリケーションユーザ
     */
    public void removeJprincipalId(final int index);

    /**
     * アプリケーションユーザ
     */
    public void removeJprincipalId(final Integer jprincipalId);

    /**
     * アプリケーションユーザ
     */
    public void clearJprincipalId();

    /**
     * アバター画像パス
     */

    public String getAvatarImage();

    /**
     * アバター画像パス
     */
    public void setAvatarImage(final String avatarImage);

    /**
     * アバター画像ファイル名
     */

    public String getAvatarImageJshfilename();

    /**
     * アバター画像ファイル名
     */
    public void setAvatarImageJshfilename(final String avatarImageJshfilename);

    // ---------------------------------
    // 優先設定 情報要素
    // ---------------------------------

    /**
     * 優先設定
     */

    public PreferenceItem[] getPreferenceItem();

    /**
     * 優先設定
     */
    public void setPreferenceItem(final PreferenceItem[] preferenceItems);

    /**
     * 優先設定
     */
    public void setPreferenceItem(final PreferenceItem preferenceItem);

    /**
     * 優先設定
     */
    public void addPreferenceItem(final PreferenceItem preferenceItem);

    /**
     * 優先設定
     */
    public void addPreferenceItem(final PreferenceItem[] preferenceItems);

    /**
     * 優先設定
     */
    public int sizePreferenceItem();

    /**
     * 優先設定
     */
    public PreferenceItem getPreferenceItem(final int index);

    /**
     * 優先設定
     */
    public void setPreferenceItem(final int index,
            final PreferenceItem preferenceItem);

    /**
     * 優先設定
     */
    public void addPreferenceItem(final int index,
            final PreferenceItem preferenceItem);

    /**
     * 優先設定
     */
    public void removePreferenceItem(final int index);

    /**
     * 優先設定
     */
    public void removePreferenceItem(final PreferenceItem preferenceItem);

    /**
     * 優先設定
     */
    public void clearPreferenceItem();
}
