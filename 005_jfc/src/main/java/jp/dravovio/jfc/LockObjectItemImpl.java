/*
 * Holds a lock name, a data key and a for-all flag, fixed at construction, for use as a lock
 * identity. equals accepts any LockObjectItem and compares the name, the data key and the flag
 * through its getters. When the data key is an Object[], both equals and hashCode work element by
 * element; for any other key they use the key's own equals and hashCode.
 */
package jp.dravovio.jfc;

import java.io.Serializable;

/**
 * Lock対象オブジェクトとしてのアイテムクラス。<br>
 * LockManagerにて取り扱う為に全ての情報を保持する。
 */
public class LockObjectItemImpl implements LockObjectItem, Serializable {
	private static final long serialVersionUID = 1L;
	
	private String lockname;
	private Object lockdatakey;
	private boolean isLockForAll;
	
	public LockObjectItemImpl(String lockname,
			Object lockdatakey, boolean isLockForAll) {
		this.lockname = lockname;
		this.lockdatakey = lockdatakey;
		this.isLockForAll = isLockForAll;
	}
	
	public String getLockName() { return lockname; }
	public Object getLockDataKey() { return lockdatakey; }
	public boolean isLockForAll() { return isLockForAll; }
	
	/**
	 * Sums the name's hash, each non-null element's hash for an array key or the single key's
	 * hash, then adds 1 for a for-all lock. Summing ignores element order, so keys {a,b} and {b,a}
	 * get the same hash but are not equal.
	 */
	public int hashCode() {
		int code = getLockName().hashCode();
		if (getLockDataKey() instanceof Object[]) {
			for (Object o : (Object[])getLockDataKey())
				if (o != null) code += o.hashCode();
			
		} else if (getLockDataKey() != null) {
			code += getLockDataKey().hashCode();
		}
		if (isLockForAll()) code++;
		return code;
	}
	
	public boolean equals(Object o) {
		if (! (o instanceof LockObjectItem)) return false;
		LockObjectItem item = (LockObjectItem)o;
		// A null lock name on this item throws NullPointerException here and in hashCode.
		if (!getLockName().equals(item.getLockName())) return false;
		if (!compareLockDataKey(item)) return false;
		if (isLockForAll() != item.isLockForAll()) return false;
		return true;
	}
	
	/**
	 * A null key matches only a null key. A non-array key matches only an equal non-array key.
	 * Arrays must have the same length and pairwise equal elements, with null matching only null;
	 * nested arrays are compared by reference.
	 */
	private boolean compareLockDataKey(LockObjectItem item) {
		if (getLockDataKey() == null) {
			if (item.getLockDataKey() != null) return false;
			return true;
		}
		if (item.getLockDataKey() == null) return false;
		
		if (! (getLockDataKey() instanceof Object[])) {
			// LDKがプリミティブ、PK型の場合
			// →相手のLDKもプリミティブやPK型である必要がある
			if (item.getLockDataKey() instanceof Object[]) return false;
			if (!getLockDataKey().equals(item.getLockDataKey())) return false;
			return true;
		}
		// LDKが配列の場合
		// →相手のLDKも配列でなければならない
		if (! (item.getLockDataKey() instanceof Object[])) return false;
		
		Object[] oa1 = (Object[])getLockDataKey();
		Object[] oa2 = (Object[])item.getLockDataKey();
		int len = oa1.length;
		if (len != oa2.length) return false;
		for (int i=0; i < len; i++) {
			if (oa1[i] == null) {
				if (oa2[i] != null) return false;
				
			} else {
				if (oa2[i] == null) return false;
				if (!oa1[i].equals(oa2[i])) return false;
			}
		}
		return true;
	}
}
