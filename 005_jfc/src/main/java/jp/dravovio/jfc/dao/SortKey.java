/*
 * Holds an ordered list of SortItem entries, each a field name with an ascending or descending
 * flag, plus a rowCountQuery flag. Keys enter through valueOf or apply, which parse strings with
 * an optional ":DESC" suffix, or directly through setKey, addKey and removeKey. addKey on an
 * existing name flips its direction instead of adding a duplicate, and apply relies on that flip
 * to produce descending entries. The copy constructor uses serialization to deep-copy the items.
 */
package jp.dravovio.jfc.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.core.filter.BlankFilter;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.SerializationUtils;

/**
 * ソートキーのための保持クラス。<br>
 */
public class SortKey implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ソートキーの一項目の情報。
	 */
	public static class SortItem implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * インスタンスを生成する。
		 * 
		 * @param name
		 * @param ascending
		 */
		public SortItem(String name, boolean ascending) {
			this.name = name;
			this.ascending = ascending;
		}

		/** ソートキー項目名 */
		private String name;

		/** true=昇順、false=降順 */
		private boolean ascending;

		/**
		 * name を取得します。
		 * 
		 * @return name
		 */
		public String getName() {
			return name;
		}


		/**
		 * @return ascending
		 */
		public boolean isAscending() {
			return ascending;
		}

		/**
		 * 現在のソート条件を逆転させる。
		 */
		public void reverse() {
			// Flips the direction in place; getSortItems hands out these live objects, so calling
			// this on one changes the owning SortKey.
			if (ascending) {
				ascending = false;
				return;
			}
			ascending = true;
		}

		/**
		 * 指定した項目の昇順のソート条件を返します。
		 * 
		 * @param name 項目名
		 * @return SortItem
		 */
		public static SortItem asc(String name) {
			return new SortItem(name, true);
		}


		/**
		 * 指定した項目の降順のソート条件を返します。
		 * 
		 * @param name 項目名
		 * @return SortItem
		 */
		public static SortItem desc(String name) {
			return new SortItem(name, false);
		}

		@Override
		public String toString() {
			// Prints as name:true for ascending and name:false for descending.
			return name + ":" + ascending;
		}
	}

	/**
	 * Insertion order is kept, and addKey's reverse-on-match keeps at most one item per name when
	 * items come through addKey, setKey or apply.
	 */
	private List<SortItem> sortItems = new ArrayList<SortItem>();

	/**
	 * 結果件数を求めるためのソート条件だった場合。
	 */
	protected boolean rowCountQuery = false;
	
	public static SortKey valueOf(String... skeys) {
		// Blank entries are dropped first; if none remain, null is returned rather than an empty
		// SortKey, so callers must handle null.
		skeys = new BlankFilter().filter(skeys);
		if (ArrayUtils.isEmpty(skeys)) {
			return null;
		}
		SortKey sortKey = new SortKey();
		sortKey.apply(skeys);
		return sortKey;
	}
	
	/**
	 * パラメータとして指定したキー名を順次適用する。
	 * 
	 * @param skeys
	 */
	public void apply(String... skeys) {
		skeys = new BlankFilter().filter(skeys);
		// Unlike valueOf, empty or all-blank input leaves the existing items untouched.
		if (ArrayUtils.isEmpty(skeys)) {
			return;
		}
		for (String key : skeys) {
			if (key.endsWith(":DESC")) {
				// Example: "price:DESC" becomes "price" before name conversion; any existing price
				// item is removed, the first addKey appends it ascending and the second flips it
				// to descending, leaving it last.
				key = StringUtils.removeEnd(key, ":DESC");
				key = StringUtil.convertInstanceNameInRelaxerObject(key);
				// 一度昇順で追加し、再度追加して降順に反転させる
				removeKey(key);
				addKey(key);
				addKey(key);
			}
			else {
				key = StringUtil.convertInstanceNameInRelaxerObject(key);
				// Removing first makes the key end up last and ascending even if it was present:
				// [a asc, b desc] with apply("b") becomes [a asc, b asc].
				removeKey(key);
				addKey(key);
			}
		}
		
	}
	
	/**
	 * インスタンスを生成する。
	 */
	public SortKey() {
	}

	/**
	 * コピーコンストラクタ。
	 * @param source
	 */
	public SortKey(SortKey source) {
		// The serialization round trip deep-copies each SortItem, so reversing items in the copy
		// leaves source unchanged; rowCountQuery is not copied and starts false.
		this.sortItems = (List<SortItem>) SerializationUtils.clone((ArrayList<SortItem>) source.sortItems);
	}

	/**
	 * ソートキーを新たに設定する。
	 * 
	 * @param keyName ソートキー項目名
	 */
	public void setKey(String keyName) {
		// Replaces all existing items with a single ascending key.
		clear();
		sortItems.add(new SortItem(keyName, true));
	}

	/**
	 * ソートキーを追加する。<br>
	 * 
	 * 既に同じキー名が登録されている場合は、ソート方向が逆転する。
	 * 
	 * @param keyName ソートキー項目名
	 */
	public void addKey(String keyName) {

		// Loops over a snapshot array and reverses only the first item whose name equals keyName;
		// a stored item with a null name makes this call throw NullPointerException.
		for (SortItem sortItem : getSortItems()) {
			if (sortItem.getName().equals(keyName)) {
				sortItem.reverse();
				return;
			}
		}

		sortItems.add(new SortItem(keyName, true));
	}

	/**
	 * ソートキーが存在する場合のみ、削除する。<br>
	 * 
	 * 存在しない場合は、何もしない。
	 * 
	 * @param keyName ソートキー項目名
	 */
	public void removeKey(String keyName) {

		// Iterating the array copy lets the list be modified inside the loop; remove(Object) drops
		// this exact item, since SortItem does not override equals.
		for (SortItem sortItem : getSortItems()) {
			if (sortItem.getName().equals(keyName)) {
				sortItems.remove(sortItem);
				return;
			}
		}
	}

	/**
	 * sortItems を取得します。
	 * 
	 * @return sortItems
	 */
	public SortItem[] getSortItems() {
		// Returns a new array each call, but its elements are the stored items themselves.
		return sortItems.toArray(new SortItem[sortItems.size()]);
	}

	/** 保持クリア。 */
	public void clear() {
		this.sortItems.clear();
	}

	/**
	 * 結果件数を求めるためのソート条件だった場合に true を設定する。
	 * 
	 * @param rowCountQuery
	 */
	public void setRowCountQuery(boolean rowCountQuery) {
		this.rowCountQuery = rowCountQuery;
	}

	/**
	 * 結果件数を求めるためのソート条件だった場合に true を返す。
	 * 
	 * @return rowCountQuery の値
	 */
	public boolean isRowCountQuery() {
		return rowCountQuery;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (SortItem sortItem : sortItems) {
			sb.append(sortItem.toString());
			sb.append(" ");
		}
		if (sb.length() == 0) {
			return "";
		}
		// Example: [a asc, b desc] gives "a:true b:false"; the substring drops the trailing space.
		return sb.toString().substring(0, sb.length() - 1);
	}
}
