/*
 * Keeps in-memory locks grouped by lock name, where each lock covers either one primary key or all
 * data under its name, and belongs to a session. addLockObject, isLocked, contains and
 * getLockObject look up the per-name LockSingleObjectList and compare the request with the lock
 * for all data and with any lock on an equal primary key. A lock held by the same session never
 * blocks that session. Locks leave through releaseLockObject, one at a time and only by their
 * owner session, or through remove(sessionid), which drops every lock of a session under all
 * names. The public methods that change the map are synchronized on the manager.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lock manager that keeps locks per lock name, either on single primary keys or on all data.
 */
public class LockManagerImpl2 implements Serializable, LockSingleManager {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LogManager.getLogger(LockManagerImpl2.class.getName());

	/**
	 * lock name -> locks held under that name
	 */
	protected HashMap<String, LockSingleObjectList> lockobjKeyMap;

	/**
	 * Lock names listed here get no new locks: addLockObject returns null without adding anything,
	 * and isLocked reports true. setDisabledModelIds replaces the whole set.
	 */
	protected Set<String> disabledModelIds = new HashSet<String>();

	public LockManagerImpl2() {
		this.lockobjKeyMap = new HashMap<String, LockSingleObjectList>();
	}

	/**
	 * Wraps a primary key so that array keys work as HashMap keys: equality and hash go through
	 * equalsPrimaryKey and hashCodePrimaryKey, which compare arrays element by element rather than
	 * by identity. The cast in equals assumes the other object is of this type too.
	 */
	private class LockSingleObjectPkey implements Serializable {
		private Object pkey;

		LockSingleObjectPkey(Object o) {
			pkey = o;
		}

		@Override
		public boolean equals(Object o) {
			return equalsPrimaryKey(pkey, ((LockSingleObjectPkey) o).pkey);
		}

		@Override
		public int hashCode() {
			int code = hashCodePrimaryKey(pkey);

			return code;
		}

	}

	/**
	 * Indexes the locks of one lock name in three ways: all locks in alldata, per-key locks in
	 * pkeyDatas and per-session lists in sessionidDatas, plus the single current lock for all. add
	 * and remove keep these in step. A session's list is dropped from sessionidDatas once it is
	 * empty, so every list left there has at least one element.
	 */
	private class LockSingleObjectList implements Serializable {
		private Set<LockSingleObject> alldata = new HashSet<>();
		// session id -> locks of that session
		private HashMap<String, List<LockSingleObject>> sessionidDatas = new HashMap<>();
		// primary key->lock. lock one model primary data.
		private HashMap<LockSingleObjectPkey, LockSingleObject> pkeyDatas = new HashMap<>();
		/**
		 * Only one lock for all is tracked and add overwrites it, so addLockObject refuses a
		 * second lock for all before it gets here.
		 */
		private LockSingleObject lockForAllData;

		public boolean isEmpty() {
			return alldata.size() == 0;
		}

		public Collection<LockSingleObject> getAll() {
			return alldata;
		}

		/**
		 * the lock held on all data, or null
		 */
		public LockSingleObject getLockForAllData() {
			return lockForAllData;
		}

		/**
		 * return when different session id data is detected. Because this data can not lock
		 * 
		 * @param sessionid
		 */
		public LockSingleObject getDifferentSessionIdData(String sessionid) {
			// Returns the first lock of whichever other session comes first in HashMap order;
			// get(0) cannot fail because empty session lists are removed.
			for (Map.Entry<String, List<LockSingleObject>> e : sessionidDatas.entrySet()) {
				if (!e.getKey().equals(sessionid)) {
					return e.getValue().get(0);
				}
			}
			return null;
		}

		/**
		 * 
		 * This method is used to find same primary key data
		 * 
		 * @param lo
		 */
		public LockSingleObject getSamePrimarykeyData(LockSingleObject lo) {
			return pkeyDatas.get(new LockSingleObjectPkey(lo.getLockDataKey()));
		}

		/**
		 * If a key is already held, a second lock on an equal key replaces it in pkeyDatas, while
		 * both stay in alldata and in the session lists; addLockObject checks the key before
		 * calling add.
		 */
		public void add(LockSingleObject data) {
			alldata.add(data);

			if (data.isLockForAll()) {
				this.lockForAllData = data;
			} else {
				pkeyDatas.put(new LockSingleObjectPkey(data.getLockDataKey()), data);
			}
			List<LockSingleObject> lolist = sessionidDatas.get(data.getSessionId());
			if (lolist == null) {
				lolist = new ArrayList<>();
				sessionidDatas.put(data.getSessionId(), lolist);
			}
			lolist.add(data);
			if (logger.isDebugEnabled()) {
				logger.debug("add " + data);
			}
		}

		/**
		 * Clears the lock from alldata and from its key slot or all-data slot, but not from
		 * sessionidDatas; callers handle that list themselves.
		 */
		private void _remove(LockSingleObject data) {
			alldata.remove(data);
			if (data.isLockForAll()) {
				// Only the current lock for all is cleared; removing any other lock for all leaves it.
				if (this.lockForAllData == data) {
					this.lockForAllData = null;
				}
			} else {
				this.pkeyDatas.remove(new LockSingleObjectPkey(data.getLockDataKey()));
			}
		}

		private void _removeSessionidDatas(LockSingleObject data) {
			List<LockSingleObject> lolist = sessionidDatas.get(data.getSessionId());
			if (lolist == null) {
				return;
			}
			lolist.remove(data);
			if (lolist.size() == 0) {
				sessionidDatas.remove(data.getSessionId());
			}
		}

		/**
		 * removes the lock, also from the list of its session
		 * 
		 * @param data
		 */
		public void remove(LockSingleObject data) {
			_remove(data);
			_removeSessionidDatas(data);
			if (logger.isDebugEnabled()) {
				logger.debug("release " + data);
			}
		}

		/**
		 * Uses _remove rather than remove inside the loop, because remove would delete from lolist
		 * during the for-each and break the iteration; the list is emptied and dropped afterwards
		 * in one step.
		 */
		public void removeSessionId(String sessionid) {
			List<LockSingleObject> lolist = sessionidDatas.get(sessionid);
			if (lolist == null) {
				return;
			}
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

	/**
	 * @see jp.dravovio.jfc.LockSingleManager#addLockObject(jp.dravovio.jfc.LockSingleObject)
	 */
	public synchronized LockSingleObject addLockObject(LockSingleObject lo) {
		// Returns null when the lock was added or its session already holds it, and returns the
		// blocking lock otherwise; a disabled name also returns null but records nothing.
		if (disabledModelIds.contains(lo.getLockName())) {
			return null;
		}

		// A list that has become empty stays in the map, so both the null case and the empty case
		// end in add.
		LockSingleObjectList list = this.lockobjKeyMap.get(lo.getLockName());
		if (list != null) {
			if (!list.isEmpty()) {
				// A lock for all is refused if any other session holds any lock under this name.
				// Example: S2 holds key 5 and S1 asks for all, so S2's lock is returned. If only
				// S1's own key locks exist, the lock for all is added alongside them.
				if (lo.isLockForAll()) {
					// [all] are all different session id
					LockSingleObject _lo = list.getDifferentSessionIdData(lo.getSessionId());
					if (_lo != null) {
						logger.debug(lo + " has already locked (1). canceled.");
						return _lo;
					}
					if (list.getLockForAllData() != null) {
						logger.debug(lo + " has already locked same session id. skip to add lock object.");
						return null;
					}
				} else {
					// not locked all
					LockSingleObject _lo = list.getLockForAllData();
					// Example: S1 holds all of model M. S2 asking for key 5 gets S1's lock back,
					// while S1 asking for key 5 passes on to the key check and is added as a
					// separate key lock.
					if (_lo != null && !_lo.getSessionId().equals(lo.getSessionId())) {
						logger.debug(lo + " has already locked all. canceled.");
						return _lo;
					}

					// check primary key
					// this object session equals and return null
					_lo = list.getSamePrimarykeyData(lo);
					if (_lo != null) {

						if (_lo.getSessionId().equals(lo.getSessionId())) {
							logger.debug(lo + " has already locked same session id. skip to add lock object.");
							return null;
						}
						logger.debug(lo + " has locked " + _lo.getUsername() + ". canceled.");
						return _lo;
					}

				}
			}
		} else {
			list = new LockSingleObjectList();
			this.lockobjKeyMap.put(lo.getLockName(), list);
		}

		list.add(lo);
		logger.debug("add " + lo);
		return null;
	}

	/**
	 * @param lo
	 */
	@Override
	public synchronized boolean isLocked(LockSingleObject lo) {
		// True only when the caller's own session already holds a matching lock for all or a
		// matching key lock; false when the match belongs to another session or nothing matches. A
		// disabled name always counts as locked.
		if (disabledModelIds.contains(lo.getLockName())) {
			return true;
		}

		LockSingleObjectList list = this.lockobjKeyMap.get(lo.getLockName());
		if (list == null) {
			return false;
		}
		if (list.isEmpty()) {
			// no possible
			return false;
		}

		// When a lock for all exists it decides alone, whatever key the request carries.
		LockSingleObject _lo = list.getLockForAllData();
		if (_lo != null) {
			if (_lo.getSessionId().equals(lo.getSessionId())) {
				if (logger.isDebugEnabled()) {
					logger.debug(lo + " has already locked session id is same.");
				}
				return true;
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug(lo + " has already locked. session id is different.");
				}
				return false;
			}
		}

		_lo = list.getSamePrimarykeyData(lo);
		if (_lo != null) {

			if (_lo.getSessionId().equals(lo.getSessionId())) {
				if (logger.isDebugEnabled()) {
					logger.debug(lo + " has already locked in the same session.");
				}
				return true;
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug(lo + " has locked " + _lo.getUsername() + ". session id is different.");
				}
				return false;
			}

		}

		if (logger.isDebugEnabled()) {
			logger.debug("not contains " + lo);
		}
		return false;
	}

	/**
	 * @param lo
	 */
	@Override
	public synchronized boolean contains(LockSingleObject lo) {
		LockSingleObjectList list = this.lockobjKeyMap.get(lo.getLockName());
		if (list != null && !list.isEmpty()) {
			// True means another session would block this lock; false covers both a free lock and
			// one already held by the same session.
			if (lo.isLockForAll()) {
				// [all] are different session id
				LockSingleObject _lo = list.getDifferentSessionIdData(lo.getSessionId());
				if (_lo != null) {
					logger.debug(lo + " has already locked (1). session id is different.");
					return true;
				}
				logger.debug("contains " + lo);
				return false;
			} else {
				LockSingleObject _lo = list.getLockForAllData();
				if (_lo != null && !_lo.getSessionId().equals(lo.getSessionId())) {
					logger.debug(lo + " has already locked all. session id is different.");
					return true;
				}

				_lo = list.getSamePrimarykeyData(lo);
				if (_lo != null) {

					if (_lo.getSessionId().equals(lo.getSessionId())) {
						logger.debug(lo + " has already locked. session id is same.");
						return false;
					}
					logger.debug(lo + " has locked " + _lo.getUsername() + ". session id is different.");
					return true;
				}
			}

		}
		logger.debug("return false." + lo);
		return false;
	}

	/**
	 * Two nulls are equal, and an array never equals a non-array; arrays must have the same length
	 * and pairwise equal elements in the same order.
	 */
	protected static boolean equalsPrimaryKey(final Object o1, final Object o2) {
		if (o1 == null) {
			return o2 == null;
		}
		if (o2 == null) {
			return false;
		}

		if (o1 instanceof Object[]) {
			if (o2 instanceof Object[]) {
				Object[] oa1 = (Object[]) o1;
				Object[] oa2 = (Object[]) o2;
				if (oa1.length != oa2.length) {
					return false;
				}
				for (int i = 0; i < oa1.length; i++) {
					if (!oa1[i].equals(oa2[i])) {
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		}
		if (o2 instanceof Object[]) {
			return false;
		}
		return o1.equals(o2);
	}

	/**
	 * Sums the element hashes so keys equal under equalsPrimaryKey get equal codes; order is
	 * ignored, so {"A","B"} and {"B","A"} share a code but are still told apart by equals.
	 */
	protected static int hashCodePrimaryKey(final Object o1) {
		if (o1 == null) {
			return 0;
		}

		if (o1 instanceof Object[]) {
			Object[] oa1 = (Object[]) o1;
			int sum = 0;
			for (int i = 0; i < oa1.length; i++) {
				sum += oa1[i].hashCode();
			}
			return sum;
		}

		return o1.hashCode();
	}

	/**
	 * @see jp.dravovio.jfc.LockSingleManager#getLockUser(jp.dravovio.jfc.LockSingleObject)
	 */
	public synchronized String getLockUser(LockSingleObject lo) {
		LockSingleObject _lo = getLockObject(lo);
		if (_lo == null) {
			return null;
		}
		return _lo.getUsername();
	}

	/**
	 * returns the lock that covers the given lock object, or null if there is none.
	 * 
	 * @param lo
	 */
	public LockSingleObject getLockObject(LockSingleObject lo) {
		LockSingleObjectList list = this.lockobjKeyMap.get(lo.getLockName());
		if (list != null && !list.isEmpty()) {
			// For a lock for all, any lock under the name is returned, whatever its session; which
			// one depends on HashSet iteration order.
			if (lo.isLockForAll()) {
				// any lock under this name blocks a lock for all
				Iterator<LockSingleObject> i = list.getAll().iterator();
				return i.next();
			} else {
				// Locks of the caller's own session are returned too, so getLockUser may name the
				// caller's own user.
				LockSingleObject _lo = list.getLockForAllData();
				if (_lo != null) {
					return _lo;
				}

				_lo = list.getSamePrimarykeyData(lo);
				if (_lo != null) {
					return _lo;
				}
			}
		}
		return null;
	}

	/**
	 * @see jp.dravovio.jfc.LockSingleManager#releaseLockObject(jp.dravovio.jfc.LockSingleObject)
	 */
	public synchronized boolean releaseLockObject(LockSingleObject lo) {
		// Only the owning session can release: the stored lock's session id must equal the
		// request's. A request for all removes just the current lock for all and never key locks.
		LockSingleObjectList list = this.lockobjKeyMap.get(lo.getLockName());

		if (list != null) {
			if (lo.isLockForAll()) {
				LockSingleObject _lo = list.getLockForAllData();
				if (_lo != null && _lo.getSessionId().equals(lo.getSessionId())) {
					list.remove(_lo);
					logger.debug("release " + lo);
					return true;
				}
				return false;
			}

			LockSingleObject _lo = list.getSamePrimarykeyData(lo);
			if (_lo != null && _lo.getSessionId().equals(lo.getSessionId())) {
				list.remove(_lo);
				logger.debug("release " + lo);
				return true;
			}

		}

		return false;
	}

	/**
	 * @see jp.dravovio.jfc.LockSingleManager#remove(java.lang.String)
	 */
	@Override
	public synchronized void remove(String sessionid) {

		// Per-name lists emptied here stay in the map.
		Iterator<LockSingleObjectList> i = this.lockobjKeyMap.values().iterator();
		while (i.hasNext()) {
			LockSingleObjectList list = i.next();
			list.removeSessionId(sessionid);
		}
	}

	@Override
	public synchronized String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[LockManagerImpl2 ");

		Iterator<LockSingleObjectList> i = this.lockobjKeyMap.values().iterator();
		while (i.hasNext()) {
			sb.append(i.next().getAll());
			sb.append(" ");
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public LockSingleObject createLockObject(String key, String sessionid, User user) {
		// Uses the key as lock name with no data key. All such locks carry a null data key, which
		// equalsPrimaryKey treats as equal, so two of them on the same name from different
		// sessions conflict.
		return new LockSingleObjectImpl(key, null, sessionid, user, false);
	}

	@Override
	public LockSingleObject createLockObject(String modelname, Object pkey, String sessionid, User user) {
		return new LockSingleObjectImpl(modelname, pkey, sessionid, user, false);
	}

	@Override
	public LockSingleObject createLockObjectForAll(String modelname, String sessionid, User user) {
		return new LockSingleObjectImpl(modelname, null, sessionid, user, true);
	}

	@Override
	public LockSingleObject createLockObject(String lockname, Object lockdatakey, String sessionid, String username, boolean isLockForAll) {
		return new LockSingleObjectImpl(lockname, lockdatakey, sessionid, username, isLockForAll);
	}

	@Override
	public synchronized void clearThismachine() {
		// Drops every lock under every name at once; disabledModelIds is kept.
		this.lockobjKeyMap.clear();
	}

	/**
	 * @see jp.dravovio.jfc.LockSingleManager#clear(java.lang.String)
	 */
	@Override
	public void clear(String machinename) {
		// Only logs the machine name; no lock is removed here.
		logger.log(LogCodeManager.getLevel(LogCode.JFC00800), LogCodeManager.getMessage(LogCode.JFC00800, machinename));
	}

	@Override
	public void setDisabledModelIds(String[] disabledModelIds) {
		this.disabledModelIds = new HashSet<String>(Arrays.asList(disabledModelIds));
	}

}
