/*
 * Holds master models in two arrays, one sorted by id and one by content, so getData(int) and
 * getDataByContent can binary-search them. setData copies the input twice, sorts both copies
 * outside the lock, then swaps both fields in one synchronized block. Readers copy a field into a
 * local once, so a single call keeps working on one array even if setData or release replaces it
 * meanwhile. release nulls both arrays, which makes isValid false and every lookup return null.
 */
package jp.dravovio.jfc.master.app;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Comparator;

import jp.dravovio.jfc.MasterModel;
import jp.dravovio.jfc.MasterTable;

import org.apache.log4j.Logger;

@Deprecated
public class AbstractMasterTable0 implements MasterTable {

	private static Logger logger = Logger.getLogger(AbstractMasterTable0.class.getName());

	// sorted data
	private Object[] mastermodelById = null;
	private Object[] mastermodelByContent = null;

	protected AbstractMasterTable0() {
		return;
	}

	/**
	 * Every element must be a non-null MasterModel, because the id comparator throws
	 * NullPointerException or ClassCastException otherwise; the caller's array itself is not
	 * sorted in place.
	 */
	protected void setData(Object[] masters) {
		Object[] mastermodelById = copyArray(masters);
		Arrays.sort(mastermodelById, new MasterModelIdComparator());

		Object[] mastermodelByContent = copyArray(masters);
		Arrays.sort(mastermodelByContent, new MasterModelContentComparator());

		synchronized (this) {
			this.mastermodelById = mastermodelById;
			this.mastermodelByContent = mastermodelByContent;
		}
	}

	/**
	 * Creates an array of the same runtime component type by reflection, so a copy of a Master[]
	 * is still a Master[]; Object[] is the fallback.
	 */
	private static Object[] copyArray(Object[] array) {

		Class componentClass = array.getClass().getComponentType();
		Object[] copy;
		try {
			copy = (Object[]) Array.newInstance(componentClass, array.length);
		} catch (Exception e) {
			logger.warn("failed to array.newInstance " + componentClass, e);
			copy = new Object[array.length];
		}
		System.arraycopy(array, 0, copy, 0, array.length);
		return copy;
	}

	/**
	 * マスタのデータ保持されている変数をnull にする
	 */
	@Override
	public synchronized void release() {
		mastermodelById = null;
		mastermodelByContent = null;
	}

	/**
	 * マスタデータが使用できる場合はtrue を、そうではない場合はfalse を返す
	 * @return マスタデータが使用可能な場合はtrue
	 */
	@Override
	public boolean isValid() {
		return mastermodelById != null;
	}

	/**
	 * 現在保持しているマスター情報の配列のコピーを返す。
	 * 配列はid順に並んでいます。
	 * @return Master配列のコピー
	 */
	@Override
	public Object getData() {
		Object[] masters = mastermodelById;
		if (masters == null) {
			return null;
		}
		// Returns a new array on each call, so reordering it leaves the stored array sorted; the
		// elements themselves are shared, not copied.
		return copyArray(masters);
	}

	/**
	 * 指定のid に一致するマスターを返します。
	 * id順にソートした配列を二分検索します。
	 * @param id 検索対象のid
	 * @return 一致するmaster 、見つからない場合はnull
	 */
	public Object getData(int id) {

		Object[] masters = mastermodelById;
		if (masters == null) {
			return null;
		}
		// The int key is boxed to an Integer, which the comparator accepts alongside MasterModel;
		// when ids are duplicated, any one of the matching entries may be returned.
		int i = Arrays.binarySearch(masters, id, new MasterModelIdComparator());
		if (i < 0) {
			return null;
		}
		return masters[i];
	}

	/**
	 * 指定のcontent に一致するマスターを返します。
	 * content順にソートした配列を二分検索します。
	 * @param content 検索対象のcontent
	 * @return 一致するmaster 、見つからない場合はnull
	 */
	public Object getDataByContent(String content) {

		Object[] masters = mastermodelByContent;
		if (masters == null) {
			return null;
		}
		int i = Arrays.binarySearch(masters, content, new MasterModelContentComparator());
		if (i < 0) {
			return null;
		}
		return masters[i];
	}

	/**
	 * Orders by content using String.compareTo, with null objects and models whose content is null
	 * coming first; it also accepts String keys, so a lookup can pass a plain content value.
	 */
	private static class MasterModelContentComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			String s1;
			if (o1 == null) {
				if (o2 == null) {
					logger.debug("o1 and o2 is null");
					return 0;
				} else {
					logger.debug("o1 is null");
					return -1;
				}
			} else if (o1 instanceof MasterModel) {
				s1 = ((MasterModel) o1).getContent();
				if (s1 == null) {
					logger.debug("s1 is null");
					return -1;
				}
			} else if (o1 instanceof String) {
				s1 = (String) o1;
			} else {
				throw new ClassCastException("o1");
			}

			String s2;
			if (o2 == null) {
				logger.debug("o2 is null");
				return 1;
			} else if (o2 instanceof MasterModel) {
				s2 = ((MasterModel) o2).getContent();
				if (s2 == null) {
					logger.debug("s2 is null");
					return 1;
				}
			} else if (o2 instanceof String) {
				s2 = (String) o2;
			} else {
				throw new ClassCastException("o2");
			}

			return s1.compareTo(s2);
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof MasterModelContentComparator;
		}
	}

	private static class MasterModelIdComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			int s1;
			if (o1 == null) {
				throw new NullPointerException("o1");
			} else if (o1 instanceof MasterModel) {
				s1 = ((MasterModel) o1).getId();
			} else if (o1 instanceof Integer) {
				s1 = (Integer) o1;
			} else {
				throw new ClassCastException("o1");
			}

			int s2;
			if (o2 == null) {
				throw new NullPointerException("o2");
			} else if (o2 instanceof MasterModel) {
				s2 = ((MasterModel) o2).getId();
			} else if (o2 instanceof Integer) {
				s2 = (Integer) o2;
			} else {
				throw new ClassCastException("o2");
			}

			// Returns the difference of the two ids, so 3 and 7 give -4; sort and binary search
			// use only the sign.
			return s1 - s2;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof MasterModelIdComparator;
		}
	}
}
