/*
 * Keeps locks in memory in a map from lock name to a list of held lock objects, so only callers of
 * this same instance see them. A lock-for-all entry blocks every key of its name for other
 * sessions, and a key entry blocks the same key; equalsPrimaryKey decides key equality, including
 * composite keys given as arrays. addLockObject appends to the list when nothing blocks,
 * releaseLockObject and remove take entries out, and isLocked, contains, getLockObject and
 * getLockUser scan the list and let the first relevant entry decide. Names in disabledModelIds are
 * granted by addLockObject and reported as locked by isLocked.
 */
package jp.dravovio.jfc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LockManagerImpl implements Serializable, LockSingleManager {

    private static final Logger logger = LogManager.getLogger(LockManagerImpl.class.getName());

    /**
     * Raw map from lock name to a List of LockSingleObject; lists stay in the map, possibly empty,
     * after their entries are released.
     */
    protected HashMap lockobjKeyMap;
    
    /**
     * setDisabledModelIds replaces this with a fixed-size list view of the given array.
     */
    protected List<String> disabledModelIds = new ArrayList<String>();

    public LockManagerImpl() {
        super();
        lockobjKeyMap = new HashMap();
    }

    /* (Java doc)
     * @see jp.dravovio.jfc.LockSingleManager#addLockObject(jp.dravovio.jfc.LockSingleObject)
     */
    public synchronized LockSingleObject addLockObject(LockSingleObject lo) {
        // Returns null when the lock is granted or this session already holds it, and otherwise
        // the entry that blocks it.
        if (disabledModelIds.contains(lo.getLockName())) {
            // 無効化されたモデルは排他制御せずに許可する
            return null;
        }
        List list = (List) lockobjKeyMap.get(lo.getLockName());
        if (list != null) {
            // An empty list left behind by releases blocks nothing, so control falls through to
            // the append.
            if (list.size() == 0) {
                //存在しているものの、から配列の場合
            } else if (lo.isLockForAll()) {
                //lockForAllの場合、すでにテーブルのほかのレコードがほかのセッションでロックされていないか
                for (Iterator i = list.iterator(); i.hasNext();) {
                    // A lock-for-all request is refused by any entry from another session, even a
                    // plain key lock; entries of its own session are ignored, and the new entry is
                    // then appended beside them.
                    LockSingleObject _lo = (LockSingleObject) i.next();
                    if (_lo.getSessionId().equals(lo.getSessionId())) {
                        //OK
                    } else {
                        //NG
                        logger.debug(lo + " has already locked (1). canceled.");
                        return _lo;
                    }
                }
            } else {
                //lockForAllではない場合、すでに同じキーでロックされていないか
                Iterator i = list.iterator();
                while (i.hasNext()) {
                    LockSingleObject _lo = (LockSingleObject) i.next();
                    // The first entry that is lock-for-all or has an equal key decides: if it is
                    // the same session, null is returned without a second entry being added;
                    // otherwise that entry is returned.
                    if (_lo.isLockForAll() || equalsPrimaryKey(_lo.getLockDataKey(), lo.getLockDataKey())) {
                        if (_lo.getSessionId().equals(lo.getSessionId())) {
                            //同じセッションで既にロック済みのため、新たに登録せずにnullを返す
                            logger.debug(lo + " has already locked same session id. skip to add lock object.");
                            return null;
                        } else if (_lo.isLockForAll()) {
                            //NG
                            logger.debug(lo + " has already locked all. canceled.");
                            return _lo;
                        } else {
                            //NG
                            logger.debug(lo + " has locked " + _lo.getUsername() + ". canceled.");
                            return _lo;
                        }
                    }
                }
            }
        } else {
            //キーにまだエントリがない場合
            //まだテーブルになんのレコードもロックされていない場合
            list = new ArrayList();
            // The first lock on a name creates its list.
            lockobjKeyMap.put(lo.getLockName(), list);
        }
        list.add(lo);
        logger.debug("add " + lo);
        return null;
    }

    /* (Java doc)
     * @see jp.dravovio.jfc.LockSingleManager#isLocked(jp.dravovio.jfc.LockSingleObject)
     */
    public synchronized boolean isLocked(LockSingleObject lo) {
        // True for disabled names, and otherwise true only when the first entry that is
        // lock-for-all or has an equal key belongs to the same session; no such entry means false.
        if (disabledModelIds.contains(lo.getLockName())) {
            // 無効化されたモデルは常にロックされている（＝排他制御に加わらない）とみなして許可させる
            return true;
        }
        List list = (List) lockobjKeyMap.get(lo.getLockName());
        if (list == null) {
            //ない場合
            return false;
        }
        if (list.size() == 0) {
            //存在しているものの、から配列の場合
            return false;
        }
        Iterator i = list.iterator();
        while (i.hasNext()) {
            LockSingleObject _lo = (LockSingleObject) i.next();
            if (_lo.isLockForAll()) {
                //lockForAll管理のデータが既に登録されている
                if (_lo.getSessionId().equals(lo.getSessionId())) {
                    //当該セッションであれば、当該セッションのロックとして扱う
                    logger.debug(lo + " has already locked session id is same.");
                    return true;
                } else {
                    logger.debug(lo + " has already locked. session id is different.");
                    return false;
                }
            } else if (equalsPrimaryKey(_lo.getLockDataKey(), lo.getLockDataKey())) {
                //YES ロックされている
                if (_lo.getSessionId().equals(lo.getSessionId())) {
                    logger.debug(lo + " has already locked in the same session.");
                    return true;
                } else {
                    logger.debug(lo + " has locked " + _lo.getUsername() + ". session id is different.");
                    return false;
                }
            }
        }
        //NO。該当なし。
        logger.debug("not contains " + lo);
        return false;
    }

    /* (Java doc)
     * @see jp.dravovio.jfc.LockSingleManager#contains(jp.dravovio.jfc.LockSingleObject)
     */
    public synchronized boolean contains(LockSingleObject lo) {
        // True when an entry from another session blocks the request; for a key request, an entry
        // of the same session that matches first gives false.
        List list = (List) lockobjKeyMap.get(lo.getLockName());
        if (list == null) {
            //ない場合
        } else if (list.size() == 0) {
            //存在しているものの、から配列の場合
        } else if (lo.isLockForAll()) {
            //lockForAllの場合、すでにテーブルのほかのレコードがロックされていないか
            for (Iterator i = list.iterator(); i.hasNext();) {
                LockSingleObject _lo = (LockSingleObject) i.next();
                if (!_lo.getSessionId().equals(lo.getSessionId())) {
                    logger.debug(lo + " has already locked (1). session id is different.");
                    return true;
                }
            }
            logger.debug("contains " + lo);
            return true;
        } else {
            Iterator i = list.iterator();
            while (i.hasNext()) {
                LockSingleObject _lo = (LockSingleObject) i.next();
                if (_lo.isLockForAll() || equalsPrimaryKey(_lo.getLockDataKey(), lo.getLockDataKey())) {
                    if (_lo.getSessionId().equals(lo.getSessionId())) {
                        logger.debug(lo + " has already locked. session id is same.");
                        return false;
                    } else if (_lo.isLockForAll()) {
                        logger.debug(lo + " has already locked all. session id is different.");
                        return true;
                    } else {
                        logger.debug(lo + " has locked " + _lo.getUsername() + ". session id is different.");
                        return true;
                    }
                }
            }
        }
        logger.debug("return false." + lo);
        return false;
    }

    /**
     * 主キー値(複合キーもあり)を比較します。
     * @param first
     * @param second
     * @return
     */
    protected static boolean equalsPrimaryKey(Object first, Object second) {
        // Two nulls are equal, and one null is not; an array never equals a scalar, so "A" and
        // {"A"} differ.
        if (first == null) {
            return second == null;
        }
        if (second == null) {
            return false;
        }
        if (first instanceof Object[]) {
            if (second instanceof Object[]) {
                Object[] array1 = (Object[]) first;
                Object[] array2 = (Object[]) second;
                if (array1.length != array2.length) {
                    return false;
                }
                for (int i = 0; i < array1.length; ++i) {
                    // Elements are compared in order with equals, so {1, 2} equals {1, 2} but not
                    // {2, 1}.
                    if (!array1[i].equals(array2[i])) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        } else if (second instanceof Object[]) {
            return false;
        } else {
            return first.equals(second);
        }
    }

    /**
     * Sums element hashes for arrays, so {1, 2} and {2, 1} hash alike, and equal arrays always get
     * equal sums; null gives 0.
     */
    protected static int hashCodePrimaryKey(Object key) {
        if (key == null) {
            return 0;
        }
        if (key instanceof Object[]) {
            Object[] array = (Object[]) key;
            int sum = 0;
            for (int i = 0; i < array.length; ++i) {
                sum += array[i].hashCode();
            }
            return sum;
        }
        return key.hashCode();
    }

    /* (Java doc)
     * @see jp.dravovio.jfc.LockSingleManager#getLockUser(jp.dravovio.jfc.LockSingleObject)
     */
    public synchronized String getLockUser(LockSingleObject lo) {
        // Returns the user name of the entry getLockObject finds, or null when there is none.
        LockSingleObject _lo = getLockObject(lo);
        if (_lo == null) {
            return null;
        }
        return _lo.getUsername();
    }

    public LockSingleObject getLockObject(LockSingleObject lo) {
        List list = (List) lockobjKeyMap.get(lo.getLockName());
        if (list == null) {
            //ない場合
            return null;
        }
        if (list.size() == 0) {
            //存在しているものの、から配列の場合
            return null;
        }
        // For a lock-for-all request the first entry is returned whatever its session; the loop
        // exits on its first pass.
        if (lo.isLockForAll()) {
            //先頭の要素を返す
            for (Iterator i = list.iterator(); i.hasNext();) {
                return (LockSingleObject) i.next();
            }
        } else {
            // For a key request, the first entry that is lock-for-all or has an equal key is
            // returned, without checking its session.
            Iterator i = list.iterator();
            while (i.hasNext()) {
                LockSingleObject _lo = (LockSingleObject) i.next();
                if (_lo.isLockForAll()) {
                    //Get lockobject for all
                    return _lo;
                }
                if (equalsPrimaryKey(_lo.getLockDataKey(), lo.getLockDataKey())) {
                    //YES ロックされている
                    return _lo;
                }
            }
        }
        return null;
    }

    /* (Java doc)
     * @see jp.dravovio.jfc.LockSingleManager#releaseLockObject(jp.dravovio.jfc.LockSingleObject)
     */
    public synchronized boolean releaseLockObject(LockSingleObject lo) {
        List list = (List) lockobjKeyMap.get(lo.getLockName());
        if (list == null) {
            //ない場合
            return false;
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            LockSingleObject _lo = (LockSingleObject) i.next();
            // The flag, the key and the session must all match; only the first such entry is
            // removed, and the list stays in the map even when it becomes empty.
            if (_lo.isLockForAll() == lo.isLockForAll() && equalsPrimaryKey(_lo.getLockDataKey(), lo.getLockDataKey()) && _lo.getSessionId().equals(lo.getSessionId())) {
                //YES ロックされている
                //remove
                i.remove();
                logger.debug("release " + lo);
                return true;
            }
        }
        return false;
    }

    /* (Java doc)
     * @see jp.dravovio.jfc.LockSingleManager#remove(java.lang.String)
     */
    public synchronized void remove(String sessionid) {
        // Removes every entry of the session across all lock names, using the iterator so the
        // lists can change during the walk.
        for (Iterator i = lockobjKeyMap.values().iterator(); i.hasNext();) {
            List list = (List) i.next();
            for (Iterator j = list.iterator(); j.hasNext();) {
                LockSingleObject _lo = (LockSingleObject) j.next();
                if (_lo.getSessionId().equals(sessionid)) {
                    //remove
                    j.remove();
                    logger.debug("release " + _lo);
                }
            }
        }
    }

    public synchronized String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[LockManagerImpl ");
        for (Iterator i = lockobjKeyMap.values().iterator(); i.hasNext();) {
            sb.append((List) i.next());
            sb.append(" ");
        }
        sb.append("]");
        return sb.toString();
    }

    public LockSingleObject createLockObject(String key, String sessionid, User user) {
        return new LockSingleObjectImpl(key, null, sessionid, user, false);
    }

    public LockSingleObject createLockObject(String modelname, Object pkey, String sessionid, User user) {
        return new LockSingleObjectImpl(modelname, pkey, sessionid, user, false);
    }

    public LockSingleObject createLockObjectForAll(String modelname, String sessionid, User user) {
        return new LockSingleObjectImpl(modelname, null, sessionid, user, true);
    }

    public LockSingleObject createLockObject(String lockname, Object lockdatakey, String sessionid, String username, boolean isLockForAll) {
        return new LockSingleObjectImpl(lockname, lockdatakey, sessionid, username, isLockForAll);
    }

    /* (Java doc)
     * @see jp.dravovio.jfc.LockSingleManager#clearThismachine()
     */
    public synchronized void clearThismachine() {
        // Drops every name and its list, since all entries here belong to this instance.
        lockobjKeyMap.clear();
    }

    /* (non-Javadoc)
     * @see jp.dravovio.jfc.LockSingleManager#clear(java.lang.String)
     */
    public void clear(String machinename) {
        // Only logs the message for this code with the machine name; no entries are removed.
        logger.log(LogCodeManager.getLevel(LogCode.JFC00800), LogCodeManager.getMessage(LogCode.JFC00800, machinename));
    }

	public void setDisabledModelIds(String[] disabledModelIds) {
		this.disabledModelIds = Arrays.<String>asList(disabledModelIds);
	}
}
