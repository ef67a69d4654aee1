/*
 * Supplies the shared parts of a UserInfo store, leaving storage access to subclasses: looking up
 * and updating an IJuser, principals, permissions, last access time and user names. getValidJuser
 * and updatePasswdChangeFlag build account and password-expiry checks on getJuser; the latter
 * relies on User.isValidPasswd, so User.setJfcConfig must be called first. Preferences live as
 * PreferenceItem entries on the IJuser. Loading copies them into a Preference as items of type
 * "juser"; saving merges a PreferenceInfo's pending updates and deletions into them and writes the
 * user through updateJuserInTransaction only if something changed. Update events go to the static
 * listener list in UserInfoFactory.
 */
package jp.dravovio.jfc;

import java.security.Permission;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.security.auth.login.AccountExpiredException;

import jp.dravovio.jfc.app.MasterJprincipal;
import jp.dravovio.jfc.model.jprincipal.Jprincipal;
import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.model.juser.PreferenceItem;
import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.jfc.model.preference.Preference;

import org.apache.log4j.Logger;

/**
 * ユーザー情報を提供するUserInfoの基底クラスです。
 * UserInfoFactoryが返却するクラスが継承します。
 */
public abstract class UserInfoBase implements UserInfo {

    private static final Logger logger = Logger.getLogger(UserInfoBase.class);


    /**
     * ユーザーを取得する。
     *
     * @param userid String : ユーザーID
     */
    public abstract IJuser getJuser(String userid);
    
    /**
     * Hook for subclasses to choose how loadPreference(String) fetches the user; by default it is
     * the plain getJuser lookup.
     */
    protected IJuser getJuserForPreference(String username) {
		return getJuser(username);
	}

    /**
     * メールアドレスを取得する。
     *
     * @param userid String : ユーザーID
     */
    public abstract String getEmailByUserid(String userid);

    public abstract void updateJuser(IJuser juser);

    protected abstract void updateJuserInTransaction(IJuser juser);

    /**
     * パスワードの検証を行います。
     * このクラスではサポートしないため、UnsupportedOperationExceptionをthrowします。
     */
    public boolean verifyUser(String userid, char[] password) throws AccountExpiredException{
        // Subclasses that verify passwords must override this.
        throw new UnsupportedOperationException(this.getClass().getName()+" doesn't support this method.");
    }

    /**
     * パスワードの有効期限が切れている場合に、パスワード変更フラグをオンにする。
     *
     * @param juser IJuser : JUserインスタンス
     */
    public void updatePasswdChangeFlag(IJuser juser) {
        // Acts only for a user with a change date whose password isValidPasswd reports expired,
        // and only when the flag is missing or "off"; a flag already set causes no write.
        if(juser.getPasswdChangeDate() != null && !User.isValidPasswd(juser.getPasswdChangeDate().getTime())){
            if(juser.getPasswdChangeFlag() == null || juser.getPasswdChangeFlag().equals("off")){
                juser.setPasswdChangeFlag("on");

                updateJuser(juser);
            }
        }
    }

    /**
     * 有効期限をチェックした上でユーザーを取得します。
     * 有効ではないユーザーの場合はnullが返ります。
     *
     * @param userid String : ユーザーID
     */
    public IJuser getValidJuser(String userid) throws AccountExpiredException {
            if(logger.isDebugEnabled()) logger.debug("input username = '" + userid + "'");
            // Three cases give null: no id, no such user, and a loaded user whose id differs from
            // the requested one by exact, case-sensitive comparison.
            if(userid == null) {
                logger.debug("username is null");
                return null;
            }

                IJuser juser = getJuser(userid);
                if(juser == null) {
                    if(logger.isDebugEnabled()) logger.debug("No user " + userid + " is found in juser database.");
                    return null;
                }
                if(!juser.getUserid().equals(userid)) {
                    if(logger.isDebugEnabled()) logger.debug("Bad user " + userid + " is loaded, in:" + userid+","+"result="+juser.getUserid());
                    return null;
                }

                // An existing but no longer valid account is an error rather than null, with the
                // stored validity value as the exception message.
                if(!JFCUtils.isValidValue(juser.getValid())) {
                    if(logger.isDebugEnabled()) logger.debug("user " + userid + " is expired.");
                    throw new AccountExpiredException(juser.getValid());
                }

                return juser;

    }

    /**
     * 全ユーザー名を取得する。
     *
     * @return String[] : ユーザー名配列
     */
    public abstract String[] getAllUsername();

    /**
     * close connection.
     */
    public abstract void close();

    /**
     * 環境設定を取得する。
     *
     * @param userid String : ユーザーID
     */
    public Preference loadPreference(String userid) {
        IJuser juser = getJuserForPreference(userid);
        // A missing user still gets an empty Preference carrying the requested id, so this never
        // returns null.
        if(juser == null) {
        	logger.log(LogCodeManager.getPriority(LogCode.JFC00032),LogCodeManager.getMessage(LogCode.JFC00032,userid));
        	Preference preference = new Preference();
            preference.setId(userid);
            return preference;
        }
        return loadPreference(juser);
    }

    /**
     * 環境設定を取得する。
     */
    public Preference loadPreference(IJuser juser) {
        String username = juser.getUserid();
        Preference preference = new Preference();
        preference.setId(username);

        this.loadPreferenceJuser(juser, preference);

        return preference;
    }

    protected void loadPreferenceJuser(IJuser juser, Preference preference) {

        // Null entries are skipped; every copied item is typed "juser", which savePreferenceJuser
        // uses to tell its own items apart.
        PreferenceItem[] prefitems = juser.getPreferenceItem();

        for(PreferenceItem prefitem: prefitems) {

            if(prefitem != null) {

                Item item = new Item();
                item.setType("juser");
                item.setKey(prefitem.getKey());
                item.setContent(prefitem.getContent());
                preference.addItem(item);
            }
        }
    }

    /**
     * 環境設定を保存する。
     *
     * @param juser IJuser : ユーザー
     * @param preferenceInfo PreferenceInfo : 環境設定
     */
    protected void savePreference(IJuser juser, PreferenceInfo preferenceInfo) {

        this.savePreferenceJuser(juser, preferenceInfo);
    }

    protected void savePreferenceJuser(IJuser juser, PreferenceInfo preferenceInfo) {

        boolean isChanged = false;
        final String prefitemtype = "juser";

        PreferenceItem[] prefitems = juser.getPreferenceItem();

        // A copy, so removing matched keys below leaves preferenceInfo.updateMap untouched;
        // whatever remains after the first loop counts as new keys.
        HashMap<String, Item> itemMap = new HashMap<String, Item>(preferenceInfo.updateMap);

        ArrayList<PreferenceItem> newItems = new ArrayList<PreferenceItem>();

        for(int i = 0, imax = prefitems.length; i < imax;i++) {
            PreferenceItem prefitem = prefitems[i];
            if(prefitem == null) continue;

            String key = prefitem.getKey();
            // Deletion wins over an update of the same key, because the key also leaves itemMap
            // and is not added back below; deletion applies only to stored items, so an update for
            // a key not yet stored is still added.
            if(preferenceInfo.deletekeys.contains(key)) {
                itemMap.remove(key);
                isChanged = true;
                continue;  //削除
            }

            if(itemMap.containsKey(key)) {
                Item item = itemMap.remove(key);
                final String type = item.getType();
                // An update of another type replaces nothing and drops the stored item of that
                // key, while a null or "juser" type overwrites its content; any match counts as a
                // change even if the content is equal.
                if(!(type == null || prefitemtype.equals(type))) {
                    isChanged = true;
                    continue; //削除
                }

                prefitem.setContent(item.getContent());
                isChanged = true;
            }
            newItems.add(prefitem);
        }

        //新規追加分
        for(Iterator<Item> it=itemMap.values().iterator(); it.hasNext();) {
            Item item = it.next();
            final String type = item.getType();
            if(!(type == null || prefitemtype.equals(type))) continue;
            PreferenceItem prefitem = new PreferenceItem();
            prefitem.setKey(item.getKey());
            prefitem.setContent(item.getContent());
            newItems.add(prefitem);
            isChanged = true;
        }

        // Nothing is written when no stored item was deleted, replaced or added.
        if(isChanged) {
            prefitems = newItems.toArray(new PreferenceItem[newItems.size()]);
            juser.setPreferenceItem(prefitems);
            updateJuserInTransaction(juser);
            
            if(logger.isDebugEnabled()) logger.debug("savePreference: success update juser " + juser.getUserid());
        }
        else {
            if(logger.isDebugEnabled()) logger.debug("savePreference: no update juser " + juser.getUserid());
        }
    }

    /**
     * ユーザー環境設定を削除する。
     *
     * @param userid String : ユーザーID
     */
    public void deletePreference(String userid) {
    }

    /**
     * 最終アクセス日時が利用可能かどうかを返します。
     */
    public boolean isSupportLastAccessTime(){
        // Subclasses without last access times override this.
        return true;
    }

    /**
     * パーミッションを取得する。
     *
     * @param principal Principal : プリンシパル
     */
    public abstract Permission[] getPermissions(Principal principal);

    /*
     * 最終アクセス日時を取得します。
     *
     * @param _userid String : ユーザーID
     * @return long : 最終アクセス日時
     */
    public abstract long getLastAccessTime(String _userid);

        /*
         * 最終アクセス日時を設定します。
         *
         * @param _userid String : ユーザーID
         * @param ts long : 最終アクセス日時
         */
    public abstract void setLastAccessTime(String _userid, long ts);


    /**
     * 全プリンシパル(GROUP,USER,ROLE)を取得する。
     *
     * @param username String : ユーザー名
     * @return Principal[] : 全プリンシパル
     */
    public abstract Principal[] getPrincipals(String username);

    /**
     * ユーザーに割り当てられたJprincipalからプリンシパルを取得する。
     *
     * @param masterJPrincipal MasterJPrincipal : MasterJPrincipal
     * @param juser IJuser : 個人情報
     * @return Collection : プリンシパルのコレクション
     */
    protected static Collection<JFCBasePrincipal> getPrincipalsInJprincipal(MasterJprincipal masterJPrincipal, IJuser juser) {
        if(logger.isDebugEnabled()) logger.debug("user " + juser);

        HashSet<JFCBasePrincipal> list = new HashSet<JFCBasePrincipal>();
        try
        {
            int[] jprincipalids = juser.getJprincipalId();
            for(int i = 0; i < jprincipalids.length; i++){
                int jprincipalid = jprincipalids[i];
                if(logger.isDebugEnabled()) logger.debug("jprincipal id = " + jprincipalid);
                Jprincipal data = masterJPrincipal.getData(jprincipalid);
                if(logger.isDebugEnabled()) logger.debug("jprincipal = " + data);
                // Ids the master cannot resolve are skipped; each found entry becomes a
                // JFCAppPrincipal named by its principal id.
                if(data != null) {
                    String principalname = data.getPrincipalId();
                    list.add(new JFCAppPrincipal(principalname));
                }
            }


        }
        catch(Exception e)
        {
            // Any failure is logged and the principals gathered before it are still returned, so
            // the result may be partial but is never null.
            logger.error("Failed to get jprincipal info for juser " + juser.getUserid() + ".", e);
            if(logger.isDebugEnabled()) {
                e.printStackTrace();
            }
        }

        return list;
    }
    /**
     * ユーザ情報が更新されたときに呼ぶ登録済みリスナすべてにイベントが発生します。
     */
     protected void occurUpdateJuserEvent(UserInfoUpdateEvent event) {
        // Listeners live in UserInfoFactory, so every store instance notifies the same list.
        UserInfoFactory.occurUpdateJuserEvent(event);
     }

    /**
     * ユーザ最終ログオン日付更新.
     * UserInfo#updateLastAccessTimeが呼ばれたときに呼ぶ登録済みリスナすべてにイベントが発生します。
     */
     protected void occurUpdateLastAccessTimeEvent(UserInfoUpdateEvent event) {
        UserInfoFactory.occurUpdateLastAccessTimeEvent(event);
     }

}
