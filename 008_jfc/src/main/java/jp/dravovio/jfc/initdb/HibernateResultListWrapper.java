/*
 * Wraps a Hibernate ScrollableResults as both a forward cursor and a paged result list, returning
 * the first column of each row. Cursor readers call next and then getObject. Paging jumps to a row
 * number and reads up to end minus start rows. The size is found by scrolling to the last row.
 * release closes the results and only logs a failure.
 */
package jp.dravovio.jfc.initdb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.dravovio.jfc.Releasable;
import jp.dravovio.jfc.ResultListWrapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.ScrollableResults;

/**
 * Hibernateで問い合わせした結果をxmlファイルに出すための
 * ResultList Wrapperクラス。
 * 内部でScrollableResultsを使っている。
 *
 */
class HibernateResultListWrapper
						implements ResultListWrapper, Releasable, Cursor {
	/** ロガー */
	private static final Logger logger =
		LogManager.getLogger(HibernateResultListWrapper.class);

	/** HibernateのScrollableResults */
	private ScrollableResults results;

	/**
	 * コンストラクタ。
	 * @param results 問い合わせ結果のScrollableResults
	 */
	HibernateResultListWrapper(ScrollableResults results) {
		this.results = results;
	}

    public boolean next() throws Exception {
    	return results.next();
    }

    public Object getObject() throws Exception {
    	// Only column 0 is returned, so any further select items in the query are not exposed.
    	return results.get(0);
    }

    public void release() {
    	try {
        	results.close();
    	} catch (Exception e) {
    		logger.debug("Failed to close results.", e);
    		if (logger.isDebugEnabled()) e.printStackTrace();
    	}
    }

	/**
	 * 指定されたスタートレコード位置からレコードを取得する。
	 * 取得に失敗した場合は空のリストを返す。
	 * @param start 取得開始位置
	 * @param end 取得終了位置
	 * @return 検索結果
	 */
	public List getResultList(int start, int end) {
		try {
			return getResultListE(start, end);
		} catch (Exception e) {
			logger.error("Failed to get result.", e);
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * 指定されたスタートレコード位置からレコードを取得する。
	 * @param start 取得開始位置
	 * @param end 取得終了位置
	 * @return 検索結果
	 */
	@SuppressWarnings("unchecked")
	private List getResultListE(int start, int end) throws Exception {
		final int len = end - start;
		if (len <= 0) return Collections.EMPTY_LIST;

		// setRowNumber returns false when start is not a row in the results, giving an empty page.
		if (!results.setRowNumber(start)) return Collections.EMPTY_LIST;
		ArrayList list = new ArrayList();
		// Reads the current row, then advances until len rows are collected, the results end, or a
		// null value appears; e.g. start 10 and end 15 read rows 10 to 14.
		for (int i = 0; ; ++i) {
			Object obj = getObject();
			// A null first column ends the page early, so rows after it are not returned.
			if (obj == null) break;
			list.add(obj);
			if (i + 1 >= len || !next()) break;
		}
		return list;
	}

    /**
     * 該当データの総数を取得する。
     * @return データの総数
     */
    public int getResultSize() {
		try {
			// last returns false when there are no rows; otherwise the zero-based number of the
			// last row plus one is the count, e.g. row 41 gives 42. This moves the cursor to the
			// end.
			if (!results.last()) return 0;
			return results.getRowNumber() + 1;
		} catch (Exception e) {
			logger.debug("Failed to get result size.", e);
		}
    	return 0;
    }

    /**
	 * 改ページが設定されているかどうかを確認します。常にtrueを返す。
	 * @param start 取得開始位置
	 * @param end 取得終了位置
	 * @return 改ページが設定されている場合はtrue
     */
    public boolean isIncludeResults(int start, int end) {
    	return true;
    }
}
