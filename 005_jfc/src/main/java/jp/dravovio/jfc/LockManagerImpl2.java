/*
 * Keeps an in-memory lock table for each lock name and decides whether a session may take a single
 * lock. addLockObject checks a request against the table's whole-name lock, its per-key locks and
 * its per-session index before storing it, and returns the conflicting holder or null.
 * releaseLockObject and remove(sessionid) take entries out, and isLocked, contains and
 * getLockObject read them. Each table keeps its set of all locks, its key index, its session index
 * and its whole-name slot in step through add, remove and removeSessionId. Every public method
 * that touches the tables except getLockObject is synchronized on the manager, and lock names in
 * disabledModelIds skip locking.
 */
package jp.dravovio.jfc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * ロックオブジェクトを管理するクラスです。
 */
public class LockManagerImpl2 implements Serializable, LockSingleManager {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(LockManagerImpl2.class
            .getName());

    /**
     * データが格納されたマップです。<br />
     * key: ロック名, value: LockSingleObjectList
     */
    protected HashMap<String, LockSingleObjectList> lockobjKeyMap;
    /**
     * ロックをかけないモデルIDの集合です。
     */
    protected Set<String> disabledModelIds = new HashSet<String>();

    public LockManagerImpl2() {
        // The map starts empty; addLockObject creates a LockSingleObjectList the first time it
        // sees a lock name, and the list stays in the map even after it becomes empty.
        lockobjKeyMap = new HashMap<String, LockSingleObjectList>();
    }

    /**
     * lockobjKeyMapのkeyクラス用のPrimary Keyです。<br />
     * 配列の部分はequalsとhashCodeがoverride されていないため、その処理を追加します。
     */
    private class LockSingleObjectPkey {
        /**
         * The raw lock data key, possibly null or an Object[]; equality and hashing go through
         * equalsPrimaryKey and hashCodePrimaryKey, so arrays compare by content rather than by
         * identity.
         */
        private Object pkey;

        LockSingleObjectPkey(Object pk) {
            this.pkey = pk;
        }

        @Override
        public boolean equals(Object o) {
            // The cast assumes o is another LockSingleObjectPkey, which holds for lookups inside
            // pkeyDatas.
            return equalsPrimaryKey(this.pkey, ((LockSingleObjectPkey) o).pkey);
        }

        @Override
        public int hashCode() {
            // Keys that are equal under equalsPrimaryKey get the same code, as the hash map
            // requires.
            int code = hashCodePrimaryKey(this.pkey);
            return code;
        }
    }

    /**
     * LockSingleObjectのデータを保持するクラスです。
     */
    private class LockSingleObjectList {
        /** 現在のロック一覧 */
        private Set<LockSingleObject> alldata;

        /** key: セッションID, value: List<LockSingleObject> */
        private HashMap<String, List<LockSingleObject>> sessionidDatas;
        /** key: pkey, value: LockSingleObject */
        private HashMap<LockSingleObjectPkey, LockSingleObject> pkeyDatas;

        /**
         * The single whole-name lock of this table, or null; addLockObject refuses a second
         * whole-name lock, so at most one is held.
         */
        private LockSingleObject lockForAllData;

        LockSingleObjectList() {
            alldata = new HashSet<LockSingleObject>();
            sessionidDatas = new HashMap<String, List<LockSingleObject>>();
            pkeyDatas = new HashMap<LockSingleObjectPkey, LockSingleObject>();
        }

        public boolean isEmpty() {
            // Emptiness is judged by alldata, which add and _remove keep in step with the key and
            // session indexes.
            return (alldata.size() == 0);
        }

        /**
         * Returns the backing set itself, so changes made through it bypass the key and session
         * indexes.
         */
        public Collection<LockSingleObject> getAll() {
            return alldata;
        }

        public LockSingleObject getLockForAllData() {
            return lockForAllData;
        }

        /**
         * 指定されたセッションID以外のLockSingleObjectを返します。
         * @param sessionid 除外するセッションID
         * @return 異なるセッションIDのLockSingleObject、存在しない場合はnull
         */
        public LockSingleObject getDifferentSessionIdData(String sessionid) {
            // HashMap iteration order is unspecified, so when several other sessions hold locks,
            // which one is reported is arbitrary.
            for (Map.Entry<String, List<LockSingleObject>> e : sessionidDatas
                    .entrySet()) {
                if (!e.getKey().equals(sessionid)) {
                    // Lists in sessionidDatas are never empty, because add fills a new list at
                    // once and the remove paths drop a session whose list empties, so get(0) is
                    // that session's earliest remaining lock.
                    return e.getValue().get(0);
                }
            }

            return null;
        }

        public LockSingleObject getSamePrimarykeyData(LockSingleObject lo) {
            // Finds only record locks, since a whole-name lock is never put in pkeyDatas; an
            // Object[] key {"A", 1} matches an entry stored under a different array with the same
            // elements.
            return pkeyDatas.get(new LockSingleObjectPkey(lo.getLockDataKey()));
        }

        public void add(LockSingleObject data) {
            alldata.add(data);

            // A whole-name lock takes the single lockForAllData slot and is not indexed by key; a
            // record lock replaces any entry with an equal key in pkeyDatas.
            if (data.isLockForAll()) {
                lockForAllData = data;
            } else {
                pkeyDatas.put(new LockSingleObjectPkey(data.getLockDataKey()),
                        data);
            }

            // Every lock, whole-name or not, is also listed under its session so that
            // removeSessionId can release all of a session's locks at once.
            List<LockSingleObject> lolist = sessionidDatas
                    .get(data.getSessionId());
            if (lolist == null) {
                lolist = new ArrayList<LockSingleObject>();
                sessionidDatas.put(data.getSessionId(), lolist);
            }
            lolist.add(data);

            if (logger.isDebugEnabled()) {
                logger.debug("add " + data);
            }
        }

        /**
         * ロックオブジェクトを削除する
         * @param data lo
         */
        private void _remove(LockSingleObject data) {
            alldata.remove(data);

            if (data.isLockForAll()) {
                // The slot is cleared only when it holds this exact instance, so releasing some
                // other whole-name object leaves the stored one in place.
                if (lockForAllData == data) {
                    lockForAllData = null;
                }
            } else {
                // Removes whatever lock is stored under an equal key, even if it is a different
                // instance from data.
                pkeyDatas.remove(new LockSingleObjectPkey(data.getLockDataKey()));
            }
        }

        /**
         * ロックオブジェクトを、セッションIDをキーとするmapから削除する
         * @param data lo
         */
        private void _removeSessionidDatas(LockSingleObject data) {
            List<LockSingleObject> lolist = sessionidDatas.get(data
                    .getSessionId());
            // A session with no entry has nothing to remove.
            if (lolist == null) {
                return;
            }
            lolist.remove(data);
            // Dropping the emptied list keeps the rule getDifferentSessionIdData relies on: every
            // listed session holds at least one lock.
            if (lolist.size() == 0) {
                sessionidDatas.remove(data.getSessionId());
            }
        }

        public void remove(LockSingleObject data) {
            // Both the key and whole-name structures and the session index must be updated,
            // otherwise getDifferentSessionIdData could report a lock that no longer exists.
            _remove(data);
            _removeSessionidDatas(data);

            if (logger.isDebugEnabled()) {
                logger.debug("release " + data);
            }
        }

        public void removeSessionId(String sessionid) {
            List<LockSingleObject> lolist = sessionidDatas.get(sessionid);
            if (lolist == null) {
                return;
            }

            // Uses _remove rather than remove so the list being iterated is not changed mid-loop,
            // which would throw ConcurrentModificationException; the list is cleared in one step
            // afterwards.
            for (LockSingleObject data : lolist) {
                _remove(data);

                if (logger.isDebugEnabled()) {
                    logger.debug("release " + data);
                }
            }
            lolist.clear();
            sessionidDatas.remove(sessionid);
        }
    }

    /** {@inheritDoc} */
    public synchronized LockSingleObject addLockObject(final LockSingleObject lo) {
        // Requests for a disabled lock name are accepted without storing anything, and the caller
        // reads null as success.
        if (disabledModelIds.contains(lo.getLockName())) {
            return null;
        }
        LockSingleObject _lo;
        LockSingleObjectList list;

        list = lockobjKeyMap.get(lo.getLockName());
        if (list == null) {
            list = new LockSingleObjectList();
            lockobjKeyMap.put(lo.getLockName(), list);
        } else {
            // Returns the conflicting holder, or null when the caller may go on; a new or empty
            // table always grants the lock.
            if (!list.isEmpty()) {
                if (lo.isLockForAll()) { // 引数のロックオブジェクトがロック全体ロックの場合
                    // A whole-name request conflicts with any lock, record or whole-name, held by
                    // another session; if session S1 holds key 10 and S2 asks for the whole name,
                    // S1's lock is returned.
                    _lo = list.getDifferentSessionIdData(lo.getSessionId());
                    if (_lo != null) {
                        logger.debug(lo + " has already locked (1). canceled.");
                        return _lo;
                    }
                    // Only same-session locks remain at this point; a second whole-name lock from
                    // the same session is not stored, and null is returned as if it were granted.
                    if (list.getLockForAllData() != null) {
                        logger.debug(lo
                                + " has already locked same session id. skip to add lock object.");
                        return null;
                    }
                } else { // 引数のロックオブジェクトが単数レコードのロックの場合
                    _lo = list.getLockForAllData();
                    // A record request is refused only when another session holds the whole name;
                    // the same session's whole-name lock does not block its own record locks.
                    if (_lo != null && !_lo.getSessionId().equals(lo.getSessionId())) {
                        logger.debug(lo + " has already locked all. canceled.");
                        return _lo;
                    }
                    _lo = list.getSamePrimarykeyData(lo);
                    if (_lo != null) {
                        // Locking a key the same session already holds returns null without adding
                        // a duplicate entry.
                        if (_lo.getSessionId().equals(lo.getSessionId())) {
                            logger.debug(lo
                                    + " has already locked same session id. skip to add lock object.");
                            // 同じレコードが同一セッションによりロックされている状態なので問題なく処理が継続する<br/>
                            return null;
                        }
                        logger.debug(lo + " has locked " + _lo.getUsername()
                                + ". canceled.");
                        return _lo;
                    }
                }
            }
        }

        // Reached for a new table, an empty table, or a request with no conflict.
        list.add(lo);
        logger.debug("add " + lo);

        return null;
    }

    /** {@inheritDoc} */
    public synchronized boolean isLocked(final LockSingleObject lo) {
        boolean flg = false;

        // Disabled names always report locked; contains does not check disabledModelIds.
        if (disabledModelIds.contains(lo.getLockName())) {
            return true;
        }
        LockSingleObject _lo;
        LockSingleObjectList list;

        list = lockobjKeyMap.get(lo.getLockName());
        if (list == null) {
            return false;
        }

        if (!list.isEmpty()) {
            // Tells whether the caller's own session holds a matching lock: a whole-name lock
            // decides alone, true for the same session and false for another, without looking at
            // record locks.
            _lo = list.getLockForAllData();
            if (_lo != null) {
                if (_lo.getSessionId().equals(lo.getSessionId())) {
                    if (logger.isDebugEnabled()) {
                        logger.debug(lo + " has already locked session id is same.");
                    }
                    flg = true;
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug(lo + " has already locked. session id is different.");
                    }
                    flg = false;
                }
            } else {
                // With no whole-name lock, the same session holding a lock on an equal key gives
                // true; another session's lock, or no lock, gives false.
                _lo = list.getSamePrimarykeyData(lo);
                if (_lo != null) {
                    if (_lo.getSessionId().equals(lo.getSessionId())) {
                        if (logger.isDebugEnabled()) {
                            logger.debug(lo + " has already locked in the same session.");
                        }
                        flg = true;
                    } else {
                        if (logger.isDebugEnabled()) {
                            logger.debug(lo + " has locked " + _lo.getUsername()
                                    + ". session id is different.");
                        }
                        flg = false;
                    }
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("not contains " + lo);
                    }
                    flg = false;
                }
            }
        }

        return flg;
    }

    /** {@inheritDoc} */
    public synchronized boolean contains(final LockSingleObject lo) {
        LockSingleObject _lo;
        LockSingleObjectList list;

        list = lockobjKeyMap.get(lo.getLockName());
        if (list != null && !list.isEmpty()) {
            // Tells whether the request would conflict; for a whole-name request both branches
            // return true, so any lock in the table counts, even the caller's own.
            if (lo.isLockForAll()) { // 引数のロックオブジェクトがマスタ全体ロックの場合
                _lo = list.getDifferentSessionIdData(lo.getSessionId());
                if (_lo != null) {
                    logger.debug(lo + " has already locked (1). session id is different.");
                    return true;
                }
                logger.debug("contains " + lo);
                return true; // ロックオブジェクトが保持されている場合、同一セッションがかけていても実装上エラーとなる
            } // 引数のロックオブジェクトが単数レコードのロックの場合
            _lo = list.getLockForAllData();
            // Another session's whole-name lock blocks a record request.
            if (_lo != null && !_lo.getSessionId().equals(lo.getSessionId())) {
                logger.debug(lo + " has already locked all. session id is different.");
                return true;
            }
            _lo = list.getSamePrimarykeyData(lo);
            if (_lo != null) {
                // The caller's own lock on the same key is not a conflict, so the result is false.
                if (_lo.getSessionId().equals(lo.getSessionId())) {
                    logger.debug(lo + " has already locked. session id is same.");
                    return false;
                }
                logger.debug(lo + " has locked " + _lo.getUsername()
                        + ". session id is different.");
                return true;
            }

        }

        // ロックオブジェクトが存在しない場合<br/>
        // 処理を継続するためfalseを返す
        logger.debug("return false." + lo);
        return false;
    }

    /**
     * 引数のプライマリキーが同じであるかどうかを判定します。
     * @param o1 プライマリキー
     * @param o2 プライマリキー
     * @return 等しいかどうか。
     */
    protected static boolean equalsPrimaryKey(Object o1, Object o2) {
        // Null equals only null, and an Object[] equals only another Object[] of the same length
        // whose elements are equal position by position; everything else uses equals. Primitive
        // arrays are not Object[], so they fall to equals, which for arrays is identity.
        if (o1 == null) {
            return (o2 == null);
        } else if (o2 == null) {
            return false;
        } else {
            if (o1 instanceof Object[]) {
                if (o2 instanceof Object[]) {
                    Object[] oa1 = (Object[]) o1;
                    Object[] oa2 = (Object[]) o2;
                    if (oa1.length != oa2.length) {
                        return false;
                    } else {
                        for (int i = 0; i < oa1.length; i++) {
                            // Elements are compared in order with equals on oa1's element, so {1,
                            // "A"} does not equal {"A", 1}.
                            if (!oa1[i].equals(oa2[i])) {
                                return false;
                            }
                        }
                        // 配列のすべての要素がこのオブジェクトの同じ位置にある要素と等しい
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                if (o2 instanceof Object[]) {
                    return false;
                } else {
                    return o1.equals(o2);
                }
            }
        }
    }

    /**
     * 引数のプライマリーキーの hashCodeです。<br/>
     * プライマリーキーが配列の場合は、それぞれの配列の要素のハッシュコードを足した値を返します。
     * @param o1 プライマリーキー
     * @return ハッシュコード
     */
    protected static int hashCodePrimaryKey(Object o1) {
        // Null hashes to 0, matching equalsPrimaryKey, where null equals only null.
        if (o1 == null) {
            return 0;
        } else {
            if (o1 instanceof Object[]) {
                Object[] oa1 = (Object[]) o1;
                int sum = 0;
                // Summing element hashes ignores order, so equal arrays hash alike and reordered
                // arrays share a hash without being equal; Integer arrays {3, 4} and {4, 3} both
                // give 3 + 4 = 7.
                for (int i = 0; i < oa1.length; i++) {
                    sum += oa1[i].hashCode();
                }
                return sum;
            } else {
                return o1.hashCode();
            }
        }
    }

    /** {@inheritDoc} */
    public synchronized String getLockUser(final LockSingleObject lo) {
        // Delegates to getLockObject, so for a record request the whole-name lock's owner is
        // reported before the key's owner, whatever the session.
        LockSingleObject _lo = getLockObject(lo);
        if (_lo == null) {
            return null;
        }
        return _lo.getUsername();
    }

    /**
     * Returns the lock that matches or blocks lo regardless of session: for a whole-name request
     * any stored lock, otherwise the whole-name lock, then the lock on an equal key, else null. It
     * is not synchronized itself, but getLockUser calls it while holding the manager lock.
     */
    public LockSingleObject getLockObject(LockSingleObject lo) {
        LockSingleObject _lo;
        LockSingleObjectList list;

        list = lockobjKeyMap.get(lo.getLockName());
        if (list != null && !list.isEmpty()) {
            // 引数のロックオブジェクトが「ロック全体」ロックの場合
            if (lo.isLockForAll()) {
                // alldata is a HashSet, so which lock comes back when several are held is
                // unspecified; the non-empty check above guarantees that next() has an element.
                Iterator<LockSingleObject> i = list.getAll().iterator();
                return i.next();
            }

            _lo = list.getLockForAllData();
            if (_lo != null) {
                return _lo;
            }
            _lo = list.getSamePrimarykeyData(lo);
            if (_lo != null) {
                return _lo;
            }
        }

        return null;
    }

    /** {@inheritDoc} */
    public synchronized boolean releaseLockObject(LockSingleObject lo) {
        LockSingleObject _lo;
        LockSingleObjectList list;

        // Release never creates a table; an unknown name returns false.
        list = lockobjKeyMap.get(lo.getLockName());
        if (list == null) {
            return false;
        }

        if (lo.isLockForAll()) {
            _lo = list.getLockForAllData();
            // Only the owning session can release; a whole-name lock held by another session, or
            // no whole-name lock, returns false.
            if (_lo != null && _lo.getSessionId().equals(lo.getSessionId())) {
                list.remove(_lo);
                logger.debug("release " + lo);
                return true;
            }
        } else {
            _lo = list.getSamePrimarykeyData(lo);
            // A record lock is released only if the lock on the equal key belongs to the same
            // session.
            if (_lo != null && _lo.getSessionId().equals(lo.getSessionId())) {
                list.remove(_lo);
                logger.debug("release " + lo);
                return true;
            }
        }

        return false;
    }

    /** {@inheritDoc} */
    public synchronized void remove(final String sessionid) {
        // Visits every lock name, since a session may hold locks under several; tables that become
        // empty stay in the map.
        Iterator<LockSingleObjectList> i = lockobjKeyMap.values().iterator();
        while (i.hasNext()) {
            LockSingleObjectList list = (LockSingleObjectList) i.next();
            list.removeSessionId(sessionid);
        }
    }

    /** {@inheritDoc} */
    public synchronized String toString() {
        // Lists each table's current locks in HashMap iteration order.
        StringBuffer sb = new StringBuffer();
        sb.append("[").append("LockManagerImpl2 ");

        Iterator<LockSingleObjectList> i = lockobjKeyMap.values().iterator();
        while (i.hasNext()) {
            LockSingleObjectList list = (LockSingleObjectList) i.next();
            sb.append(list.getAll()).append(" ");
        }

        sb.append("]");
        return sb.toString();
    }

    /** {@inheritDoc} */
    public LockSingleObject createLockObject(final String key,
            final String sessionid, final User user) {
        // Builds a lock that is not whole-name and has a null data key.
        return new LockSingleObjectImpl(key, null, sessionid, user, false);
    }

    /** {@inheritDoc} */
    public LockSingleObject createLockObject(final String modelname,
            final Object pkey, final String sessionid, final User user) {
        return new LockSingleObjectImpl(modelname, pkey, sessionid, user, false);
    }

    /** {@inheritDoc} */
    public LockSingleObject createLockObjectForAll(final String modelname,
            final String sessionid, final User user) {
        // The whole-name variant: null data key and the whole-name flag set to true.
        return new LockSingleObjectImpl(modelname, null, sessionid, user, true);
    }

    /** {@inheritDoc} */
    public LockSingleObject createLockObject(String lockname,
            Object lockdatakey, String sessionid, String username, boolean isLockForAll) {
        // Takes a user name string instead of a User; LockMultipleManagerImpl uses this form to
        // turn each item into a single lock.
        return new LockSingleObjectImpl(lockname, lockdatakey, sessionid, username, isLockForAll);
    }

    /** {@inheritDoc} */
    public synchronized void clearThismachine() {
        // Drops every table, which releases all sessions' locks at once; disabledModelIds is kept.
        lockobjKeyMap.clear();
    }

    /** {@inheritDoc} */
    public void clear(final String machinename) {
        // Only logs the JFC00800 message with the machine name; no lock state changes.
        logger.log(LogCodeManager.getPriority(LogCode.JFC00800),
                LogCodeManager.getMessage(LogCode.JFC00800, machinename));
    }

    /** {@inheritDoc} */
    public void setDisabledModelIds(String[] disabledModelIds) {
        // Replaces the whole set; addLockObject and isLocked match these names against each
        // request's getLockName().
        this.disabledModelIds = new HashSet<String>(Arrays.asList(disabledModelIds));
    }

}
