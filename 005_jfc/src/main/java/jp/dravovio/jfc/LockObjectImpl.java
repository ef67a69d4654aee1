/*
 * Holds one multi-item lock request or result: the model name and primary key, the session and
 * user name, the whole-name flag, and the LockObjectItem array that is actually locked. Equality
 * looks only at the session and the items.
 */
package jp.dravovio.jfc;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * LockObjectクラスの実装。 
 */
public class LockObjectImpl implements LockObject, Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /** Modelの名称 */
    protected String modelname;

    /** 主キー */
    protected Object pkey;

    /**　ロックをかけたユーザ名 */
    protected String username;

    /**　ロックをかけたセッションID */
    protected String sessionid;

    /**　Modelの全体をロックするかどうか */
    protected boolean lockForAll;

    /**　ロック情報 */
    protected LockObjectItem[] items;

    /**
     * コンストラクタ
     * 
     * @param modelname model name
     * @param pkey primary key object or primary key string
     * @param sessionid session id
     * @param user user class
     * @param lockForAll lockForAll
     * @param items items
     */
    public LockObjectImpl(final String modelname, final Object pkey,
            final String sessionid, final User user,
            final boolean lockForAll, final LockObjectItem[] items) {
        this.modelname = modelname;
        // A String primary key is decoded with JFCUtils.decodePrimaryKey before it is stored; any
        // other value, including null, is kept as given.
        if (pkey instanceof String) {
            this.pkey = JFCUtils.decodePrimaryKey((String) pkey);
        } else {
            this.pkey = pkey;
        }
        this.sessionid = sessionid;
        this.lockForAll = lockForAll;
        this.items = items;
        // With no User, the name is stored as "(unknown)".
        if (user != null) {
            this.username = user.getUsername();
        } else {
            this.username = "(unknown)";
        }
    }
    
    public LockObjectImpl(final String modelname, final Object pkey,
            final String sessionid, final String username,
            final boolean lockForAll, final LockObjectItem[] items) {
        this.modelname = modelname;
        if (pkey instanceof String) {
            this.pkey = JFCUtils.decodePrimaryKey((String) pkey);
        } else {
            this.pkey = pkey;
        }
        this.sessionid = sessionid;
        this.lockForAll = lockForAll;
        this.items = items;
        // Stored as given, so a null name stays null, unlike in the User constructor.
        this.username = username;
    }

    /** {@inheritDoc} */
    public String getUsername() {
        return username;
    }

    /** {@inheritDoc} */
    public String getSessionId() {
        return sessionid;
    }

    /** {@inheritDoc} */
    public String getModelname() {
        return modelname;
    }

    /** {@inheritDoc} */
    public Object getPrimaryKey() {
        return pkey;
    }

    /** {@inheritDoc} */
    public boolean isLockForAll() {
        return lockForAll;
    }

    /** {@inheritDoc} */
    public LockObjectItem[] getItems() {
        // Returns the array itself; LockMultipleManagerImpl walks it to build the single locks.
        return items;
    }

    /** {@inheritDoc} */
    public boolean equals(Object o) {
        if (!(o instanceof LockObject)) {
            return false;
        }

        LockObject ao = (LockObject) o;

        //　SessionIdが異なるのであればfalse<br/>
        if (!this.getSessionId().equals(ao.getSessionId())) {
            return false;
        }

        // Model name, primary key, user name and whole-name flag are not compared; set membership
        // uses the items' own equals and hashCode.
        Set<LockObjectItem> set = new HashSet<LockObjectItem>();
        set.addAll(Arrays.asList(ao.getItems()));

        // Checks only that each of this object's items appears among o's items, so extra items in
        // o still give true. A LockObject with items {A} equals one with {A, B}, but not the other
        // way round.
        for (LockObjectItem item : this.getItems()) {
            //　アイテムがないのであればfalse<br/>
            if (!set.contains(item)) {
                return false;
            }
        }

        //　すべてのアイテムが相手に含まれている場合はtrue
        return true;
    }


}
