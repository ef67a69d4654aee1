/*
 * Keeps exclusive locks as Jfclockobject rows in a database through Hibernate, so every instance
 * that shares the table sees the same locks. Each public call opens its own session and closes it
 * in finally. addLockObject looks first for a row that blocks the request (getJfclockobject), then
 * for the caller's own row (getJfclockobject3), and inserts a new row only when neither exists; a
 * null result means granted, a non-null one is the holder. isLocked and releaseLockObject instead
 * need an exact match on model, key and lock-for-all flag (getJfclockobject2). Each row records
 * machine name and session id, so remove and clear can delete by session on this machine or by
 * machine.
 */
package jp.dravovio.jfc;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.app.HibernateUtil;
import jp.dravovio.jfc.model.jfclockobject.Jfclockobject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class LockManagerDbImpl implements Serializable, LockSingleManager {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	private static final Logger logger = LogManager
			.getLogger(LockManagerDbImpl.class.getName());

	/**
	 * Stored instead of a key for lock-for-all rows, so the key column always holds a value that
	 * equality in the queries can match.
	 */
	private static final String EmptyPrimaryKeyString = "(empty)";

	/**
	 * Stored instead of a null or blank session id; createLockObject turns it back into an empty
	 * string.
	 */
	private static final String EmptySessionIdString = "(empty)";

	/**
	 * Written into every inserted row; releaseLockObject requires it to match the row, and remove
	 * and clearThismachine delete by it, so distinct values keep each machine's rows apart.
	 */
	private String machinename = "localhost";
	
    /**
     * Lock names that addLockObject grants and isLocked reports as locked without touching the
     * database; setDisabledModelIds replaces the whole set, and duplicates collapse.
     */
    protected Set<String> disabledModelIds = new HashSet<>();

	/**
	 * Raised once per insert, lowered by each released or removed row, and zeroed by
	 * clearThismachine; it only counts this instance's own operations and is read only by
	 * toString.
	 */
	protected int lockCount;

	public LockManagerDbImpl() {
		super();
	}
	
	public String getMachinename() {
		return machinename;
	}

	public void setMachinename(String machinename) {
		this.machinename = machinename;
	}
	
	/* (Java doc)
	 * @see jp.dravovio.jfc.LockSingleManager#addLockObject(jp.dravovio.jfc.LockSingleObject)
	 */
	public synchronized LockSingleObject addLockObject(LockSingleObject lo) {
		// Returns null when the lock is granted or this session already holds it, and otherwise an
		// object describing the row that blocks it.
		if (disabledModelIds.contains(lo.getLockName())) {
			// 無効化されたモデルは排他制御せずに許可する
			return null;
		}
		Session session = HibernateUtil.openSession();
		try {
			// A blocking row is turned into a lock object, so the caller learns who holds it and
			// nothing is inserted.
			Jfclockobject jlo = getJfclockobject(session, lo);
			if (jlo != null) {
				LockSingleObject _lo = createLockObject(jlo);
				return _lo;
			}
			// The same session already holds this key, so nothing is inserted and lockCount stays
			// unchanged, yet the call still counts as granted.
			jlo = getJfclockobject3(session, lo);
			if (jlo != null) {
				//同一セッションで既に同じキーをロック済みの場合
				return null;
			}
			jlo = createJfclockobject(lo);
			logger.debug("add Jfclockobject " + jlo);
			// The insert runs in its own transaction, and lockCount is raised only after the
			// commit returns.
			Transaction tx = session.beginTransaction();
			session.save(jlo);
			tx.commit();
			++lockCount;
		} catch (Exception e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00806), LogCodeManager.getMessage(LogCode.JFC00806, e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			// On any failure a non-null object built from the request is returned, so the caller
			// sees a refusal rather than a grant; its session id becomes the empty marker, which
			// createLockObject maps to "".
			Jfclockobject jlo = createJfclockobject(lo);
			jlo.setSessionid(EmptySessionIdString);
			return createLockObject(jlo);
		} finally {
			session.close();
		}
		logger.debug("add " + lo);
		return null;
	}
	
	
	/**
	 * モデル名、キー値、lockForAllが一致するレコードを返します。
	 * 
	 * @param session
	 * @param lo
	 * @return
	 */
	private Jfclockobject getJfclockobject2(Session session, LockSingleObject lo) {
		// Matches the exact model, key string and flag, whatever the session or machine;
		// uniqueResult throws when more than one row matches, and callers log that and report
		// false.
		String expression = "select c from Jfclockobject as c"
				+ " where c.modelname_ = :modelname_"
				+ " and c.pkey_ = :pkey_"
				+ " and c.lockForAll_ = :lockForAll_"
				;
		Query query = session.createQuery(expression);
		query.setString("modelname_", lo.getLockName());
		query.setString("pkey_", getPrimaryKeyString(lo));
		query.setInteger("lockForAll_", lo.isLockForAll() ? 2 : 1);
		Jfclockobject jlo = (Jfclockobject)query.uniqueResult();
		return jlo;
	}
	
	
	/**
	 * 該当レコードを返します。
	 * lockForAllの場合は、同じモデルのレコードがあればそれを返します。
	 * そうでない場合は、
	 * 1.lockForAllでロックされている場合
	 * 2.他のセッションで同じキー値がロックされている場合
	 * のみ該当レコードを返します。
	 * 
	 * @param session
	 * @param lo
	 * @return
	 */
	private Jfclockobject getJfclockobject(Session session, LockSingleObject lo) {
		ScrollableResults results = null;
		try {
			Query query;
			// For a lock-for-all request every row of the model blocks, including the caller's
			// own; for example, a session holding key 5 on model M that asks for all of M gets its
			// own row back.
			if (lo.isLockForAll()) {
				String expression = "select c from Jfclockobject as c"
						+ " where c.modelname_ = :modelname_"
						;
				query = session.createQuery(expression);
				query.setString("modelname_", lo.getLockName());
			} else {
				// For a key request, a lock-for-all row from any session blocks, as does the same
				// key held by a different session.
				String expression = "select c from Jfclockobject as c"
						+ " where c.modelname_ = :modelname_"
						+ " and (c.lockForAll_ = 2"
						+ " or (c.sessionid_ != :sessionid_ and c.pkey_ = :pkey_))"
						;
				query = session.createQuery(expression);
				query.setString("modelname_", lo.getLockName());
				query.setString("sessionid_", getSessionIdString(lo));
				query.setString("pkey_", getPrimaryKeyString(lo));
			}
			// Only the first matching row is used, and the cursor is closed in finally even on
			// early return.
			results = query.scroll();
			if (!results.first()) {
				return null;
			}
			logger.debug(lo + " has already locked (1). canceled.");
			Jfclockobject jlo = (Jfclockobject) results.get(0);
			return jlo;
		} finally {
			if (results != null) {
				results.close();
			}
		}
	}


	/**
	 * 該当レコードを返します。
	 * lockForAllにおいては、該当なしのみです。
	 * そうでない場合は、キー値が一致し
	 * セッションＩＤが一致するレコードです。
	 * 
	 * @param session
	 * @param lo
	 * @return
	 */
	private Jfclockobject getJfclockobject3(Session session, LockSingleObject lo) {
		ScrollableResults results = null;
		try {
			// A lock-for-all request never counts as already held here, so it reaches the insert
			// once getJfclockobject has found no rows.
			if (lo.isLockForAll()) {
				return null;
			} else {
				// Finds this session's own key lock on the same key; lock-for-all rows (flag 2)
				// are excluded.
				String expression = "select c from Jfclockobject as c"
						+ " where c.modelname_ = :modelname_"
						+ " and c.lockForAll_ != 2"
						+ " and c.sessionid_ = :sessionid_"
						+ " and c.pkey_ = :pkey_"
						;
				Query query = session.createQuery(expression);
				query.setString("modelname_", lo.getLockName());
				query.setString("sessionid_", getSessionIdString(lo));
				query.setString("pkey_", getPrimaryKeyString(lo));
				results = query.scroll();
			}
			if (!results.first()) {
				return null;
			}
			logger.debug(lo + " has already locked (1). canceled.");
			Jfclockobject jlo = (Jfclockobject)results.get(0);
			return jlo;
		} finally {
			if (results != null) {
				results.close();
			}
		}
	}

	private Jfclockobject createJfclockobject(LockSingleObject lo) {
		Jfclockobject jlo = new Jfclockobject();
		jlo.setModelname(lo.getLockName());
		jlo.setPkey(getPrimaryKeyString(lo));
		// Lock-for-all is stored as 2 and a key lock as 1; the queries and createLockObject read
		// the same encoding.
		jlo.setLockForAll(lo.isLockForAll() ? 2 : 1);
		jlo.setMachinename(machinename);
		jlo.setUserid(lo.getUsername());
		jlo.setSessionid(getSessionIdString(lo));
		return jlo;
	}

	private LockSingleObject createLockObject(Jfclockobject jlo) {
		String sessionid;
		if (EmptySessionIdString.equals(jlo.getSessionid())) {
			//Sessionid が空を表す値である場合は、空文字列として扱う
			sessionid = "";
		} else {
			sessionid = jlo.getSessionid();
		}
		// Lock-for-all rows become objects with a null key, because their stored key is only the
		// marker.
		LockSingleObject lo = new LockSingleObjectImpl(jlo.getModelname(), jlo
				.getLockForAll() == 2 ? null : jlo.getPkey(), sessionid, jlo
				.getUserid(), jlo.getLockForAll() == 2);
		return lo;
	}

	/* (Java doc)
	 * @see jp.dravovio.jfc.LockSingleManager#isLocked(jp.dravovio.jfc.LockSingleObject)
	 */
	public synchronized boolean isLocked(LockSingleObject lo) {
		// True only when a row matches model, key and flag exactly, whatever its session; a
		// database error is logged and gives false.
		if (disabledModelIds.contains(lo.getLockName())) {
			// 無効化されたモデルは常にロックされている（＝排他制御に加わらない）とみなして許可させる
			return true;
		}
		Session session = HibernateUtil.openSession();
		try {
			Jfclockobject jlo = getJfclockobject2(session, lo);
			if (jlo != null) {
				return true;
			}
		} catch (Exception e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00807), LogCodeManager.getMessage(LogCode.JFC00807, e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		} finally {
			session.close();
		}
		logger.debug("not contains " + lo);
		return false;
	}

	/* (Java doc)
	 * @see jp.dravovio.jfc.LockSingleManager#contains(jp.dravovio.jfc.LockSingleObject)
	 */
	public synchronized boolean contains(LockSingleObject lo) {
		// True when getJfclockobject finds a blocking row; a database error gives false.
		Session session = HibernateUtil.openSession();
		Jfclockobject jlo = null;
		try {
			jlo = getJfclockobject(session, lo);
			if (jlo != null) {
				return true;
			}
		} catch (Exception e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00808), LogCodeManager.getMessage(LogCode.JFC00808, jlo != null ? jlo.toString() : "" , e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		} finally {
			session.close();
		}
		logger.debug("not contains " + lo);
		return false;
	}

	/* (Java doc)
	 * @see jp.dravovio.jfc.LockSingleManager#getLockUser(jp.dravovio.jfc.LockSingleObject)
	 */
	public synchronized String getLockUser(LockSingleObject lo) {
		// Returns the user id of the blocking row, or null when there is none or a query fails.
		Session session = HibernateUtil.openSession();
		Jfclockobject jlo = null;
		try {
			jlo = getJfclockobject(session, lo);
			if (jlo == null) {
				return null;
			}
			return jlo.getUserid();
		} catch (Exception e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00809), LogCodeManager.getMessage(LogCode.JFC00809, jlo != null ? jlo.getUserid() : "(unknown)" , e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			return null;
		} finally {
			session.close();
		}
	}

	/**
	 * Same lookup as contains, but the blocking row is returned as a lock object; null when none
	 * is found or on error.
	 */
	public LockSingleObject getLockObject(LockSingleObject lo) {
		Session session = HibernateUtil.openSession();
		Jfclockobject jlo = null;
		try {
			jlo = getJfclockobject(session, lo);
			if (jlo == null) {
				return null;
			}
			LockSingleObject _lo = createLockObject(jlo);
			return _lo;
		} catch (Exception e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00810), LogCodeManager.getMessage(LogCode.JFC00810, jlo != null ? jlo.toString() : ""  , e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			return null;
		} finally {
			session.close();
		}
	}
	
	
	/* (Java doc)
	 * @see jp.dravovio.jfc.LockSingleManager#releaseLockObject(jp.dravovio.jfc.LockSingleObject)
	 */
	public synchronized boolean releaseLockObject(LockSingleObject lo) {
		Session session = HibernateUtil.openSession();
		// The transaction starts before the lookup; the early returns skip the commit, so no row
		// is deleted on those paths.
		Transaction tx = session.beginTransaction();
		try {
			Jfclockobject obj =
				getJfclockobject2(session, lo);
			Jfclockobject jlo = createJfclockobject(lo);
			if (obj == null) {
				logger.debug("Jfclockobject is null, " + jlo);
				return false;
			}
			// A lock is released only by the machine name and session id that wrote it; both sides
			// carry the empty marker when the session id is blank.
			if (!obj.getMachinename().equals(jlo.getMachinename())
				|| !obj.getSessionid().equals(jlo.getSessionid())) {
				logger.log(LogCodeManager.getLevel(LogCode.JFC00811), LogCodeManager.getMessage(LogCode.JFC00811, jlo != null ? jlo.toString() : "" , obj != null ? obj.toString(): ""));
				return false;
			}
			logger.debug("delete Jfclockobject " + jlo);
			session.delete(obj);
			tx.commit();
			--lockCount;
			return true;
		} catch (Exception e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00812), LogCodeManager.getMessage(LogCode.JFC00812, e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			return false;
		} finally {
			session.close();
		}
	}

	/* (Java doc)
	 * @see jp.dravovio.jfc.LockSingleManager#remove(java.lang.String)
	 */
	public synchronized void remove(String sessionid) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		try {
			// Deletes every row of this machine for the given session in one statement, and
			// lockCount drops by the number of rows affected.
			String expression = "delete from Jfclockobject as c"
					+ " where c.machinename_ = :machinename_"
					+ " and c.sessionid_ = :sessionid_";
			Query query = session.createQuery(expression);
			query.setString("machinename_", machinename);
			query.setString("sessionid_", sessionid);
			int cnt = query.executeUpdate();
			tx.commit();
			lockCount -= cnt;
			logger.debug("delete " + cnt + " Jfclockobject for sessionid " + sessionid);
		} catch (Exception e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00813), LogCodeManager.getMessage(LogCode.JFC00813, sessionid, e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		} finally {
			session.close();
		}
	}
	
	public synchronized String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[LockManagerDbImpl lockCount:");
		sb.append(lockCount);
		sb.append("]");
		return sb.toString();
	}

	
	/**
	 * LockSingleObjectをファクトリメソッドにより提供します。
	 * @param key
	 * @param sessionid
	 * @param user
	 * @return LockSingleObject
	 */
	public LockSingleObject createLockObject(String key, String sessionid, User user) {
		return new LockSingleObjectImpl(key, null, sessionid, user, false);
	}
	public LockSingleObject createLockObject(String modelname, Object pkey, String sessionid, User user) {
		return new LockSingleObjectImpl(modelname, pkey, sessionid, user, false);
	}
	public LockSingleObject createLockObjectForAll(String modelname, String sessionid, User user) {
		return new LockSingleObjectImpl(modelname, null, sessionid, user, true);
	}

	/**
	 * LockSingleObjectをファクトリメソッドにより提供します。
	 * @param lockname
	 * @param lockdatakey
	 * @param sessionid
	 * @param username
	 * @param isLockForAll
	 * @return LockSingleObject
	 */
	public LockSingleObject createLockObject(String lockname, Object lockdatakey, String sessionid, String username, boolean isLockForAll) {
		return new LockSingleObjectImpl(lockname, lockdatakey, sessionid, username, isLockForAll);
	}
	


	private String getSessionIdString(LockSingleObject lo) {
		String sessionid = lo.getSessionId();
		if (sessionid == null || sessionid.equals("")) {
			sessionid = EmptySessionIdString;
		}
		return sessionid;
	}

	/**
	 * Lock-for-all requests always map to the empty marker, whatever their data key.
	 */
	private String getPrimaryKeyString(LockSingleObject lo) {
		if (lo.isLockForAll()) {
			return EmptyPrimaryKeyString;
		} else {
			return _getPrimaryKeyString(lo.getLockDataKey());
		}
	}

	/**
	 * A null key gives null, a String is kept as it is, an array is joined recursively, and
	 * anything else uses toString, so Integer 5 gives "5".
	 */
	private String _getPrimaryKeyString(Object key) {
		if (key == null) {
			return null;
		} else if (key instanceof String) {
			//文字列はそのまま返す
			return (String) key;
		} else if (key instanceof Object[]) {
			StringBuilder sb = new StringBuilder();
			Object[] array = (Object[])key;
			// Each element is quoted with inner quotes doubled and joined by commas, and null
			// elements add nothing; for example {"a", "b\"c", null} gives "a","b""c", with a
			// trailing comma.
			for (int i = 0; i < array.length; ++i) {
				//複数の場合は区切り文字をつける
				if (i >= 1) {
					sb.append(",");
				}
				String s = _getPrimaryKeyString(array[i]);
				if (s != null) {
					//ダブルクォート（"）で括り、内部のダブルクォートは二重にしてエスケープする。
					sb.append("\"");
					sb.append(s.replace("\"", "\"\""));
					sb.append("\"");
				}
			}
			return sb.toString();
		}
		return key.toString();
	}
	
	/* (Java doc)
	 * @see jp.dravovio.jfc.LockSingleManager#clearThismachine()
	 */
	public synchronized void clearThismachine() {
		// Deletes every row written under this machine name and zeroes lockCount; clear on its own
		// leaves lockCount alone.
		this.clear(this.machinename);
		this.lockCount = 0;
	}

	/* (non-Javadoc)
	 * @see jp.dravovio.jfc.LockSingleManager#clear(java.lang.String)
	 */
	public void clear(String machinename) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		try {
			// Deletes by the given machine name, which may belong to another instance.
			String expression = "delete from Jfclockobject as c"
					+ " where c.machinename_ = :machinename_";
			Query query = session.createQuery(expression);
			query.setString("machinename_", machinename);
			int cnt = query.executeUpdate();
			tx.commit();
			logger.debug("delete " + cnt + " Jfclockobject for machine " + machinename);
		} catch (Exception e) {
			logger.log(LogCodeManager.getLevel(LogCode.JFC00814), LogCodeManager.getMessage(LogCode.JFC00814, machinename, e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		} finally {
			session.close();
		}
	}
  
    public void setDisabledModelIds(String[] disabledModelIds) {
    	this.disabledModelIds = new HashSet<String>(Arrays.asList(disabledModelIds));
    }
}
