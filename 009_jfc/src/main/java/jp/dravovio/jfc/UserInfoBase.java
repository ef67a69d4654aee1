/*
 * Base implementation of UserInfo that keeps each user's preferences inside the juser record as an
 * array of PreferenceItem. Subclasses supply lookup, update, last access time, principal and
 * permission storage. Loading goes from a username through getJuserForPreference to
 * loadPreferenceJuser, which copies every stored entry into the Preference as a "juser"-typed
 * Item. Saving goes the other way: savePreferenceJuser compares the Preference's juser-typed items
 * with the stored array and calls updateJuser only when they differ. The class also validates
 * login users, flags expired passwords using User's static expiry rules, and builds principal sets
 * from a principal master.
 */
package jp.dravovio.jfc;

import java.security.Permission;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.security.auth.login.AccountExpiredException;

import jp.dravovio.jfc.app.MasterJprincipal;
import jp.dravovio.jfc.model.jprincipal.Jprincipal;
import jp.dravovio.jfc.model.juser.IJuser;
import jp.dravovio.jfc.model.juser.PreferenceItem;
import jp.dravovio.jfc.model.preference.Item;
import jp.dravovio.jfc.model.preference.Preference;

import org.apache.log4j.Logger;

/**
 * ユーザ情報の基底クラス。
 * 
 */
public abstract class UserInfoBase implements UserInfo {

    private static final Logger logger = Logger.getLogger( UserInfoBase.class );

    @Override
    public abstract IJuser getJuser( String username );

    /**
     * プリファレンス用juserを取得する。
     * 
     * @param username
     *            ユーザID
     * @return プリファレンス用juser
     */
    protected IJuser getJuserForPreference( String username ) {
        // Hook for subclasses that read preferences from a different juser source; by default it
        // is the normal lookup.
        return getJuser( username );
    }

    public abstract String getEmailByUserid( String userid );

    @Override
    public abstract void updateJuser( IJuser juser );

    @Override
    public boolean verifyUser( String username, char[] password ) throws AccountExpiredException {
        // Subclasses that authenticate by password must override this.
        throw new UnsupportedOperationException( getClass().getName() + " doesn't support this method." );
    }

    @Override
    public void updatePasswdChangeFlag( IJuser juser ) {
        // Sets the flag to "on" and persists it only when there is a change date,
        // User.isValidPasswd reports it expired, and the flag is currently null or "off". A flag
        // that is already "on" is not rewritten. This relies on User.setJfcConfig having been
        // called.
        if ( juser.getPasswdChangeDate() != null && !User.isValidPasswd( juser.getPasswdChangeDate().getTime() ) && ( juser.getPasswdChangeFlag() == null || juser.getPasswdChangeFlag().equals( "off" ) ) ) {
            juser.setPasswdChangeFlag( "on" );
            updateJuser( juser );
        }
    }

    @Override
    public IJuser getValidJuser( String username ) throws AccountExpiredException {
        if ( logger.isDebugEnabled() ) {
            logger.debug( "input username = '" + username + "'" );
        }
        if ( username == null ) {
            logger.debug( "username is null" );
            return null;
        }

        IJuser juser = getJuser( username );
        if ( juser == null ) {
            if ( logger.isDebugEnabled() ) {
                logger.debug( "No user " + username + " is found in juser database." );
            }
            return null;
        }

        // check username
        if ( !juser.getUserid().equals( username ) ) {
            if ( logger.isDebugEnabled() ) {
                logger.debug( "Bad user " + username + " is loaded, in:" + username + ",result=" + juser.getUserid() );
            }
            return null;
        }

        // An invalid value in the valid field is reported by throwing, not by returning null, so
        // callers can tell an expired account from an unknown one.
        if ( !JFCUtils.isValidValue( juser.getValid() ) ) {
            if ( logger.isDebugEnabled() ) {
                logger.debug( "user " + username + " is expired." );
            }
            throw new AccountExpiredException( juser.getValid() );
        }

        return juser;
    }

    @Override
    public abstract String[] getAllUsername();

    @Override
    public abstract void close();

    @Override
    public Preference loadPreference( String username ) {
        IJuser juser = getJuserForPreference( username );
        if ( juser == null ) {
            logger.log( LogCodeManager.getPriority( LogCode.JFC00032 ), LogCodeManager.getMessage( LogCode.JFC00032, username ) );
            // An unknown user still gets an empty Preference whose id is the requested name, so
            // callers never receive null here.
            Preference preference = new Preference();
            preference.setId( username );
            return preference;
        }

        return loadPreference( juser );
    }

    @Override
    public Preference loadPreference( IJuser juser ) {
        String username = juser.getUserid();
        Preference preference = new Preference();
        preference.setId( username );

        // juserのプリファレンス情報を読み込む。
        loadPreferenceJuser( juser, preference );

        return preference;
    }

    /**
     * juserのプリファレンス情報を読み込む。
     * 
     * @param juser
     *            juser
     * @param preference
     *            読み込み先
     */
    protected void loadPreferenceJuser( IJuser juser, Preference preference ) {
        // juserのプリファレンス情報を読み込む。
        PreferenceItem[] prefitems = juser.getPreferenceItem();
        // Null entries in the stored array are skipped, and every loaded item is tagged "juser" so
        // that saving can recognise it.
        for ( PreferenceItem prefitem: prefitems ) {
            if ( prefitem == null ) continue;

            Item item = new Item();
            item.setType( "juser" );
            item.setKey( prefitem.getKey() );
            item.setContent( prefitem.getContent() );
            preference.addItem( item );
        }
    }

    @Override
    public void savePreference( String username, PreferenceInfo preferenceInfo ) {
        // Unwraps the Preference and follows the username save path.
        savePreference( username, preferenceInfo.preference() );
    }

    public void savePreference( String username, Preference preference ) {
        IJuser juser = getJuserForPreference( username );
        // Unknown users are logged and nothing is written.
        if ( juser == null ) {
            logger.log( LogCodeManager.getPriority( LogCode.JFC00032 ), LogCodeManager.getMessage( LogCode.JFC00032, username ) );
            return;
        }

        savePreference( juser, preference );
    }

    protected void savePreference( IJuser juser, Preference preference ) {
        // juserのプリファレンス情報を保存する。
        savePreferenceJuser( juser, preference );
    }

    /**
     * juserのプリファレンス情報を保存する。
     * 
     * @param juser
     *            juser
     * @param preference
     *            保存するプリファレンス
     */
    protected void savePreferenceJuser( IJuser juser, Preference preference ) {
        // juserのプリファレンス変更を調べて、更新の必要があるかどうかチェックする。
        boolean isChanged = false;

        Item[] items = preference.getItem();
        Map<String, Item> itemMap = createItemMap( items, "juser" );
        PreferenceItem[] prefitems = juser.getPreferenceItem();
        // Different counts of juser items and stored entries mean the data changed. With equal
        // counts, each stored entry must find an item with the same key and content; types are not
        // compared. For example, stored a=1, b=2 against items a=1, b=3 fails on b and triggers a
        // rewrite.
        if ( itemMap.size() == prefitems.length ) {
            for ( int i = 0; i < prefitems.length; i++ ) {
                PreferenceItem prefitem = prefitems[i];
                // A null stored entry, which the load path skips, also forces a rewrite.
                Item value = prefitem == null ? null : itemMap.get( prefitem.getKey() );
                if ( value == null || !equals( value, prefitem ) ) {
                    isChanged = true;
                    break;
                }
            }
        } else {
            isChanged = true;
        }
        // juserの更新
        if ( isChanged ) {
            // The rewrite replaces the whole stored array with the null-typed and "juser"-typed
            // items in preference order. Items of other types are never written here, and
            // duplicate keys are all kept.
            ArrayList<PreferenceItem> list = new ArrayList<PreferenceItem>( items.length );
            for ( int i = 0; i < items.length; i++ ) {
                Item item = items[i];
                if ( item.getType() == null || "juser".equals( item.getType() ) ) {
                    PreferenceItem prefitem = new PreferenceItem();
                    prefitem.setKey( item.getKey() );
                    prefitem.setContent( item.getContent() );
                    list.add( prefitem );
                }
            }
            prefitems = list.toArray( new PreferenceItem[list.size()] );
            juser.setPreferenceItem( prefitems );

            // Persisted only on change, which spares an update when the preference was edited back
            // to its stored state.
            updateJuser( juser );
            if ( logger.isDebugEnabled() ) {
                logger.debug( "savePreference: success update juser " + juser.getUserid() );
            }
        } else {
            if ( logger.isDebugEnabled() ) {
                logger.debug( "savePreference: no update juser " + juser.getUserid() );
            }
        }
    }

    /**
     * 
     * @param items
     *            ユーザ設定アイテムの配列
     * @param type
     *            情報元を表す文字列。juserの場合は juser で、その他の場合は juser の文字列と異なる文字列。
     * @return アイテムキーをキーとするアイテムのマップ。
     */
    protected Map<String, Item> createItemMap( Item[] items, String type ) {
        // A null type keeps every item. "juser" keeps items typed null or "juser". Any other type
        // keeps exact matches. A later item with the same key replaces an earlier one, so the map
        // can be smaller than the array.
        Map<String, Item> map = new HashMap<String, Item>();
        for ( int i = 0; i < items.length; i++ ) {
            Item item = items[i];
            if ( type == null || ( type.equals( "juser" ) ? ( item.getType() == null || type.equals( item.getType() ) ) : type.equals( item.getType() ) ) ) {
                map.put( item.getKey(), item );
            }
        }
        return map;
    }

    private boolean equals( Item item, PreferenceItem prefitem ) {
        {
            // Keys and contents are compared null-safely: two nulls are equal, and null differs
            // from any string.
            if ( prefitem.getKey() == null ) {
                if ( item.getKey() != null ) return false;
            } else if ( !prefitem.getKey().equals( item.getKey() ) ) return false;
        }

        {
            if ( prefitem.getContent() == null ) {
                if ( item.getContent() != null ) return false;
            } else if ( !prefitem.getContent().equals( item.getContent() ) ) return false;
        }

        return true;
    }

    /**
     * By default, deleting preferences does nothing, since they live inside the juser record.
     */
    @Override
    public void deletePreference( String username ) {}

    // 最終アクセス時刻関連

    @Override
    public boolean isSupportLastAccessTime() {
        // Subclasses must implement getLastAccessTime and setLastAccessTime, because this base
        // class reports support.
        return true;
    }
    @Override
    public abstract long getLastAccessTime( String userid );
    @Override
    public abstract void setLastAccessTime( String userid, long l );

    // for JAAS Authorization
    
    @Override
    public abstract Principal[] getPrincipals( String userid );
    @Override
    public abstract Permission[] getPermissions( Principal principal );

    /**
     * Maps each principal id of the juser to its principal name through the master and wraps the
     * name in a JFCAppPrincipal. The HashSet keeps each equal principal once.
     */
    protected static Collection<JFCBasePrincipal> getPrincipalsInJprincipal( MasterJprincipal masterJprincipal, IJuser juser ) {
        if ( logger.isDebugEnabled() ) {
            logger.debug( "user " + juser );
        }
        HashSet<JFCBasePrincipal> set = new HashSet<JFCBasePrincipal>();

        try {
            int[] jprincipalids = juser.getJprincipalId();
            for ( int i = 0; i < jprincipalids.length; i++ ) {
                int jprincipalid = jprincipalids[i];
                if ( logger.isDebugEnabled() ) {
                    logger.debug( "jprincipal id = " + jprincipalid );
                }
                Jprincipal jprincipal = masterJprincipal.getData( jprincipalid );
                if ( logger.isDebugEnabled() ) {
                    logger.debug( "jprincipal = " + jprincipal );
                }
                // Ids that the master does not know are skipped silently.
                if ( jprincipal != null ) {
                    String principalname = jprincipal.getPrincipalId();

                    set.add( new JFCAppPrincipal( principalname ) );
                }
            }
        } catch ( Exception e ) {
            // Any failure is logged and the principals collected so far are returned, so the set
            // may be partial.
            logger.error( "Failed to get jprincipal info for juser " + juser.getUserid() + ".", e );
            if ( logger.isDebugEnabled() ) {
                e.printStackTrace();
            }
        }

        return set;
    }

    /**
     * UserInfoUpdateEvent をファクトリ経由で UserInfoUpdateListener へ通知する。 UserInfo の実装クラスは必要に応じて活用すること。
     * 
     * @param event
     *            イベントオブジェクト
     */
    protected void occurUpdateJuserEvent( UserInfoUpdateEvent event ) {
        // Delegates to the static dispatch in UserInfoFactory, which forwards the event to its
        // UserInfoUpdateListeners.
        UserInfoFactory.occurUpdateJuserEvent( event );
    }

    /**
     * UserInfoUpdateEvent をファクトリ経由で UserInfoUpdateListener へ通知する。 UserInfo の実装クラスは必要に応じて活用すること。
     * 
     * @param event
     *            イベントオブジェクト
     */
    protected void occurUpdateLastAccessTimeEvent( UserInfoUpdateEvent event ) {
        UserInfoFactory.occurUpdateLastAccessTimeEvent( event );
    }
}
