/*
 * Turns a multi-item LockObject into one single lock per item and drives a LockSingleManager with
 * them, so that taking a LockObject is all-or-nothing. addLockObject adds every item, and if any
 * item conflicts it releases the items that were granted and returns a LockObject listing the
 * conflicting locks. isLocked, contains and releaseLockObject succeed if any item does. The
 * creation methods pick a LockObjectCreator by model name and fall back to the default creator.
 * lockSingleManager must be set before any lock operation, and those operations are synchronized
 * on this manager, on top of whatever locking the single manager does.
 */
package jp.dravovio.jfc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ロックオブジェクトを管理するクラスの実装です。
 */
public class LockMultipleManagerImpl implements Serializable, LockManager {

    private static final long serialVersionUID = 1L;
    /**
     * Maps model name to creator; setLockObjectCreatorMap replaces the whole map, and a creator is
     * used only when the map contains the model name.
     */
    private Map<String, LockObjectCreator> lockobjCreatorMap = new HashMap<String, LockObjectCreator>();
    private LockObjectCreator defaultLockobjCreator = new DefaultLockObjectCreator();
    private LockSingleManager lockSingleManager;

    /**
     * @return lockSingleManager
     */
    public LockSingleManager getLockSingleManager() {
        return lockSingleManager;
    }

    /**
     * @param lockSingleManager LockSingleManager
     */
    public void setLockSingleManager(LockSingleManager lockSingleManager) {
        this.lockSingleManager = lockSingleManager;
    }

    /**
     * LockObjectCreatorのMapを設定します。<br />
     * 
     * @param map Map
     * <ul>
     * <li>Key: String Model Name</li>
     * <li>Value: LockObjectCreator</li>
     * </ul>
     */
    public void setLockObjectCreatorMap(Map<String, LockObjectCreator> map) {
        this.lockobjCreatorMap = map;
    }

    /**
     * デフォルトのLockObjectCreatorを設定します。<br />
     * 
     * @param lockobjCreator LockObjectCreator
     */
    public void setDefaultLockObjectCreator(LockObjectCreator lockobjCreator) {
        this.defaultLockobjCreator = lockobjCreator;
    }

    /**
     * Each item becomes one single lock carrying the item's name, key and whole-name flag plus the
     * LockObject's session and user name, in getItems() order.
     */
    private List<LockSingleObject> convertLockObject(LockObject lo) {
        LockSingleManager singleLockManager = getLockSingleManager();
        List<LockSingleObject> list = new ArrayList<LockSingleObject>();
        for (LockObjectItem item : lo.getItems()) {
            LockSingleObject lso = singleLockManager.createLockObject(
                    item.getLockName(), item.getLockDataKey(), lo
                            .getSessionId(), lo.getUsername(), item
                            .isLockForAll());
            list.add(lso);
        }

        return list;
    }

    /** {@inheritDoc} */
    public synchronized LockObject addLockObject(LockObject lo) {

        LockSingleManager singleLockManager = getLockSingleManager();

        List<LockSingleObject> faileditems = new ArrayList<LockSingleObject>();
        List<LockSingleObject> successitems = new ArrayList<LockSingleObject>();
        List<LockSingleObject> list = convertLockObject(lo);

        for (LockSingleObject lso : list) {
            // With LockManagerImpl2, null means granted or skipped, because the same session
            // already holds it or the name is disabled; a non-null result is the other session's
            // lock that blocked the item. The loop goes on after a conflict, so every item is
            // tried.
            LockSingleObject lsor = singleLockManager.addLockObject(lso);
            if (lsor != null) {
                // コンフリクトした場合、他のセッションによりロックされている<br/>
                faileditems.add(lsor);
            } else {
                // 処理が継続した場合、ロックされ処理を継続可能<br/>
                successitems.add(lso);
            }
        }

        // Every item succeeded, so the whole LockObject is held and null is returned.
        if (faileditems.size() == 0) {
            return null;
        }

        // Each item counted as a success is released again; with items A, B and C where B is held
        // elsewhere, A and C are added and then both released, and the result lists only B.
        for (LockSingleObject lso : successitems) {
            // ロックが不可能だった場合、ロックしたものはリリースする<br/>
            singleLockManager.releaseLockObject(lso);
        }

        int cnt = 0;
        // One LockObjectItem per conflict, copied from the blocking locks rather than from the
        // request.
        LockObjectItem[] loia = new LockObjectItem[faileditems.size()];
        for (LockSingleObject lso : faileditems) {
            LockObjectItem loi = new LockObjectItemImpl(lso.getLockName(),
                    lso.getLockDataKey(), lso.isLockForAll());
            loia[cnt++] = loi;
        }

        // Session and user name come from the first conflicting lock, while model name, primary
        // key and whole-name flag come from the request.
        LockSingleObject lso = faileditems.get(0);
        LockObject failedlo = new LockObjectImpl(
                lo.getModelname(),
                lo.getPrimaryKey(),
                lso.getSessionId(),
                lso.getUsername(),
                lo.isLockForAll(), loia);

        return failedlo;
    }

    /** {@inheritDoc} */
    public synchronized boolean isLocked(LockObject lo) {
        LockSingleManager singleLockManager = getLockSingleManager();

        List<LockSingleObject> list = convertLockObject(lo);
        for (LockSingleObject lso : list) {
            // Returns true as soon as any item is locked; the remaining items are not checked.
            if (singleLockManager.isLocked(lso)) {
                return true;
            }
        }

        return false;
    }

    /** {@inheritDoc} */
    public synchronized boolean contains(LockObject lo) {
        LockSingleManager singleLockManager = getLockSingleManager();

        List<LockSingleObject> list = convertLockObject(lo);
        for (LockSingleObject lso : list) {
            if (singleLockManager.contains(lso)) {
                return true;
            }
        }

        return false;
    }

    /** {@inheritDoc} */
    public synchronized String getLockUser(LockObject lo) {
        LockSingleManager singleLockManager = getLockSingleManager();

        List<LockSingleObject> list = convertLockObject(lo);
        // Only the first item's holder is reported; a LockObject with no items is rejected with
        // IllegalStateException.
        if (list.size() == 0) {
            throw new IllegalStateException();
        }

        return singleLockManager.getLockUser(list.get(0));
    }

    /** {@inheritDoc} */
    public synchronized boolean releaseLockObject(LockObject lo) {

        LockSingleManager singleLockManager = getLockSingleManager();

        boolean flag = false;

        List<LockSingleObject> list = convertLockObject(lo);
        for (LockSingleObject lso : list) {
            // Every item is tried even after one succeeds; the result is true if at least one was
            // released.
            if (singleLockManager.releaseLockObject(lso)) {
                flag = true;
            }
        }

        return flag;
    }

    /** {@inheritDoc} */
    public synchronized void remove(String sessionid) {
        LockSingleManager singleLockManager = getLockSingleManager();
        singleLockManager.remove(sessionid);
    }

    /** {@inheritDoc} */
    public synchronized String toString() {
        
        LockSingleManager singleLockManager = getLockSingleManager();

        StringBuffer sb = new StringBuffer();
        sb.append("[").append("MultipleLockManagerImpl ");
        sb.append(singleLockManager.toString());
        sb.append("]");
        return sb.toString();
    }

    /** {@inheritDoc} */
    public LockObject createLockObjectForData(String modelname, Object data,
            String sessionid, ActionParameter p) {
        // A per-model creator takes precedence over the default; each creation method repeats the
        // same lookup.
        if (lockobjCreatorMap.containsKey(modelname)) {
            return lockobjCreatorMap.get(modelname).createLockObjectForData(modelname, data, sessionid, p);
        }

        return defaultLockobjCreator.createLockObjectForData(modelname, data, sessionid, p);
    }

    /** {@inheritDoc} */
    public LockObject createLockObject(String modelname, Object pkey,
            String sessionid, ActionParameter p) {
        if (lockobjCreatorMap.containsKey(modelname)) {
            return lockobjCreatorMap.get(modelname).createLockObject(modelname, pkey, sessionid, p);
        }

        return defaultLockobjCreator.createLockObject(modelname, pkey, sessionid, p);
    }

    /** {@inheritDoc} */
    public LockObject createLockObject(String modelname, Object pkey,
            String sessionid, User user) {
        if (lockobjCreatorMap.containsKey(modelname)) {
            return lockobjCreatorMap.get(modelname).createLockObject(modelname, pkey, sessionid, user);
        }

        return defaultLockobjCreator.createLockObject(modelname, pkey, sessionid, user);
    }

    /** {@inheritDoc} */
    public LockObject createLockObjectForAll(String modelname,
            String sessionid, User user) {
        if (lockobjCreatorMap.containsKey(modelname)) {
            return lockobjCreatorMap.get(modelname).createLockObjectForAll(modelname, sessionid, user);
        }

        return defaultLockobjCreator.createLockObjectForAll(modelname, sessionid, user);
    }

    /** {@inheritDoc} */
    public synchronized void clearThismachine() {
        LockSingleManager singleLockManager = getLockSingleManager();
        singleLockManager.clearThismachine();
    }

    /** {@inheritDoc} */
    public void clear(String machinename) {
        LockSingleManager singleLockManager = getLockSingleManager();
        // Not synchronized, unlike clearThismachine; it only forwards the machine name.
        singleLockManager.clear(machinename);
    }
}
