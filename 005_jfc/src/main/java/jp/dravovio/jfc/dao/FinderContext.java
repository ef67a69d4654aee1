/*
 * Holds one paged search: the condition, the sort key, the page window (firstResult, pageSize) and
 * the total rowCount found so far, on top of the binding flags inherited from DataBindingContext.
 * criteria() hands the condition and sort key to the attached CriteriaConverter, updateCount
 * records the total after a page is fetched, and the navigation methods move firstResult using
 * that total. A pageSize of 0 means no paging: the page number is 1 and every navigation position
 * is 0.
 */
package jp.dravovio.jfc.dao;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.util.ClassUtils;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtilsBean;

/**
 * 一覧検索のためのコンテキスト
 *
 * @param <C>
 *            検索条件用モデル
 */
public class FinderContext<C> extends DataBindingContext {

	/**
	 * 条件
	 *
	 */
	protected C condition;

	/**
	 * This is the start value for firstResult, pageSize and rowCount; reset restores firstResult
	 * and rowCount to it.
	 */
	private static final int INIT_ROW_COUNT = 0;

	/**
	 * 最初の結果
	 *
	 */
	protected int firstResult = INIT_ROW_COUNT;
	/**
	 * ページサイズ
	 *
	 */
	protected int pageSize = INIT_ROW_COUNT;
	/**
	 * 行数
	 *
	 */
	protected int rowCount = INIT_ROW_COUNT;

	/**
	 * 処理済みか
	 *
	 */
	protected boolean isProcess = false;

	protected SortKey sortKey;

	/**
	 * Must be set before criteria or isBlankCondition is called; the copy constructor shares the
	 * source's instance.
	 */
	private CriteriaConverter<C> criteriaConverter;

	public FinderContext() {
	}

	public FinderContext(FinderContext<C> source) {
		try {
		    // pageNumberはコピー対象外
		    final List<String> ignoreProperties = Arrays.asList("pageNumber");
		    // Copies each property that is readable on the source and has a setter here.
		    // pageNumber is excluded because its setter rewrites firstResult from pageSize, which
		    // could overwrite the copied firstResult, depending on the order in which properties
		    // are copied. Properties without a setter, such as rowCount and the processed flag,
		    // keep their initial values.
		    new PropertyUtilsBean() {
		    	@Override
		        public boolean isReadable(Object bean, String name) {
					if (ignoreProperties.contains(name)) {
						return false;
					}
					return super.isReadable(bean, name);
				}

			}.copyProperties(this, source);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
		// The condition and sort key, first copied as shared references, are replaced with copies
		// so the two contexts can change them independently.
		setCondition((C) ClassUtils.newInstanceByCopyConstructor(source.getCondition()));
		if (source.getSortKey() != null) {
			setSortKey(new SortKey(source.getSortKey()));
		}
	}

	/**
	 * 条件をセットする
	 *
	 * @param condition
	 *            条件
	 */
	public void setCondition(C condition) {
		this.condition = condition;
	}

	/**
	 * 条件を取得する
	 *
	 * @return 条件
	 */
	public C getCondition() {
		return condition;
	}

	/**
	 * 取得開始位置を取得する
	 *
	 * @return 取得開始位置
	 */
	public int getFirstResult() {
		return firstResult;
	}

	/**
	 * 取得開始位置をセットする。負の値は0とする。
	 *
	 * @param firstResult 取得開始位置
	 */
	public void setFirstResult(int firstResult) {
		// Negative values are clamped, so setFirstResult(-5) stores 0; setPageSize does the same.
		if (firstResult < 0)
			firstResult = 0;
		this.firstResult = firstResult;
	}

	/**
	 * ページサイズを取得する
	 *
	 * @return ページサイズ
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * ページサイズをセットする
	 *
	 * @param pageSize ページサイズ
	 */
	public void setPageSize(int pageSize) {
		if (pageSize < 0)
			pageSize = 0;
		this.pageSize = pageSize;
	}

	/**
	 * 対象のキーを取得する
	 *
	 * @return sortKey
	 */
	public SortKey getSortKey() {
		return sortKey;
	}

	/**
	 * 対象のキーをセットする
	 *
	 * @param sortKey キー
	 */
	public void setSortKey(SortKey sortKey) {
		this.sortKey = sortKey;
	}

	/**
	 * 行数が取得できなかった場合は０
	 *
	 * @return int 行数
	 */
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * pageNumber（自動算出）
	 *
	 * @return int pageNumber
	 */
	public int getPageNumber() {
		if (pageSize == 0) {
			return 1;
		} else {
			// Integer division rounds down to the containing page: firstResult 25 with pageSize 10
			// gives page 3.
			return (firstResult / pageSize) + 1;
		}
	}

	/**
	 * @param pageNumber ページ番号
	 */
	public void setPageNumber(int pageNumber) {
		if (pageNumber < 1) {// SUPPRESS CHECKSTYLE
			pageNumber = 1;
		}
		// With pageSize 0 this always sets firstResult to 0.
		setFirstResult((pageNumber - 1) * pageSize);
	}

	/**
	 * 取得件数から行数を更新する。<br>
	 * 取得件数がpageSize未満(またはページングなし)の場合は、ページの開始位置＋取得件数を行数とする。<br>
	 * それ以外で行数が未取得の場合は、countUpdatorで行数を取得する。
	 *
	 * @param size 今回取得した件数
	 * @param countUpdator 行数取得処理
	 *
	 * @see #updateCount(int)
	 */
	public void updateCount(int size, CountUpdator countUpdator) {
		// The base is the first row of the current page, e.g. pageSize 10, firstResult 20 and size
		// 4 give 24. A full page while rowCount is still 0 asks countUpdator for the total. A
		// known total smaller than the rows already seen is raised, e.g. 25 becomes 30 after a
		// full third page.
		if (pageSize == 0 || size < pageSize) {
			updateCount((getPageNumber() - 1) * pageSize + size);
		} else if (rowCount != 0 && rowCount < (getPageNumber() - 1) * pageSize + size) {
			// すでにcount済みだが、取得結果より小さい場合はアップデートする
			updateCount((getPageNumber() - 1) * pageSize + size);
		} else if (rowCount == 0) {
			updateCount(countUpdator.count());
		}
	}

	/**
	 * 行数アップデータ
	 *
	 */
	public abstract static class CountUpdator {
		/**
		 * 行数取得メソッド
		 *
		 * @return 取得した行数
		 */
		protected abstract int count();
	}

	/**
	 * 行数を更新する
	 *
	 * @param count ロウ数
	 */
	public void updateCount(int count) {
		// Marks the context processed even when the count is 0.
		this.rowCount = count;
		this.isProcess = true;
	}

	public void setCriteriaConverter(CriteriaConverter<C> criteriaConverter) {
		this.criteriaConverter = criteriaConverter;
	}

	public CriteriaConverter<C> getCriteriaConverter() {
		return criteriaConverter;
	}

	public DetachedCriteria criteria() {
		return criteria(false);
	}

	public DetachedCriteria criteria(boolean rowCountQuery) {

		// With rowCountQuery, the sort key is copied before it is flagged, so the stored sortKey
		// stays unflagged for later page queries.
		SortKey skey = sortKey;
		if (rowCountQuery) {
			if (sortKey == null) {
				skey = new SortKey();
			} else {
				skey = new SortKey(sortKey);
			}
			skey.setRowCountQuery(true);
		}

		// Yields null when condition is null, because the converter returns null for a null
		// condition.
		return criteriaConverter.convert(condition, skey);
	}

	public boolean isBlankCondition() {
		return criteriaConverter.isBlankCondition(condition);
	}

	/**
	 * pageSize, sortKey and condition survive a reset.
	 */
	public void reset() {
		firstResult = INIT_ROW_COUNT;
		rowCount = INIT_ROW_COUNT;
		isProcess = false;
	}

	public void next() {
		final int next = getNext();
		// getNext caps at rowCount, so reaching it means there is no next page, and last() keeps
		// the position on the final page: with rowCount 25, pageSize 10 and firstResult 20, next
		// is 25, so firstResult stays 20.
		if (next == getRowCount()) {
			last();
		} else {
			setFirstResult(next);
		}
	}

	public void prev() {
		final int prev = getPrev();
		setFirstResult(prev);
	}

	public void first() {
		setFirstResult(0);
	}

	public void last() {
		setFirstResult(getLast());
	}

	/**
	 * pageNumberをセットするがファーストページ、ラストページを超えた場合は、それぞれファーストページ(1)、ラストページが設定される
	 *
	 * @param pageNumber ページの番号
	 */
	public void setPageNumberWithCheck(int pageNumber) {
		if (getPageSize() <= 0) {
			// ページングなし
			first();
		} else if (pageNumber <= 1) {
			first();
		} else if (getRowCount() <= 0) { // 該当が０件
			first();
		} else {
			// 最大のページ数
			final int maxpagenum = (((getRowCount() - 1) / getPageSize()) + 1);
			// maxpagenum is rowCount divided by pageSize, rounded up: 25 rows at 10 per page gives
			// (24/10)+1 = 3.
			if (pageNumber > maxpagenum) {
				// maxpagenum を超えるページを指定された場合は、ラストページに合わせる。
				last();
			} else {
				setPageNumber(pageNumber);
			}
		}
	}

	/**
	 * 最終ページの先頭レコード位置を返す。
	 *
	 * @return 最終ページの先頭位置
	 */
	public int getLast() {
		if (getPageSize() > 0) {
			// レコード数がpagesizeで割りきれない場合は、最終ページの表示件数がページsizeより小さい
			final int mod = getRowCount() % getPageSize();
			if (mod == 0) {
				return getRowCount() - getPageSize();
			} else {
				return getRowCount() - mod;
			}
		} else {
			return 0; // ページングなしの場合は０
		}
	}

	/**
	 * 次ページの先頭位置を返す。
	 *
	 * @return 次のページの先頭位置
	 */
	public int getNext() {
		if (getPageSize() > 0) {
			int next = getFirstResult() + getPageSize();
			if (next > getRowCount()) {
				next = getRowCount();
			}

			return next;
		} else {
			return 0; // ページングなしの場合は０
		}
	}

	/**
	 * 前のページの先頭位置を返す
	 *
	 * @return 前のページの先頭位置
	 */
	public int getPrev() {
		if (getPageSize() > 0) {
			int prev = getFirstResult() - getPageSize();
			if (prev <= 0) {
				prev = 0;
			}
			return prev;
		} else {

			return 0;
		}
	}

	/**
	 * 処理済みか判定する
	 *
	 * @return true:処理済み false:未処理
	 */
	public boolean isProcess() {
		return isProcess;
	}

	/**
	 * 次のページへ行けるか判定する
	 *
	 * @return true:存在する false:存在しない
	 */
	public boolean isNextPage() {
		if (getPageSize() > 0) {
			// True only when rows remain beyond the current page: 25-10=15 is more than 10, but
			// 25-20=5 is not.
			return ((getRowCount() - getFirstResult()) > getPageSize());
		} else {
			return false;
		}

	}

	/**
	 * 前のページへ行けるか判定する
	 *
	 * @return true:存在する false:存在しない
	 */
	public boolean isPrevPage() {
		if (getPageSize() > 0) {
			// True once firstResult has reached at least one full page, e.g. 10 with pageSize 10.
			return ((getFirstResult() - getPageSize()) >= 0);
		} else {
			return false;
		}
	}

	/**
	 * 別のDataBindingContextの値のうちこのインスタンスに存在するプロパティのみをこのオブジェクトにコピーする。
	 *
	 * @param dataBindingContext コピー元の{@link DataBindingContext}インスタンス
	 */
	public void absorb(DataBindingContext dataBindingContext) {
		try {
			// Copies each property that is readable on the source and has a setter here; from a
			// plain DataBindingContext these are the target item set and the three flags.
			BeanUtils.copyProperties(this, dataBindingContext);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}
}
