/*
 * Reports every requested range as included, while each range yields an immutable empty list and
 * the size is always zero.
 */
package jp.dravovio.jfc.textsearch.app;

import java.util.Collections;
import java.util.List;

import jp.dravovio.jfc.ResultListWrapper;

/**
 * 全文検索の結果を appMap に置いたことを示す空の検索結果。件数は0件。
 */
public class DummyResultListWrapper implements ResultListWrapper<Object> {

	@Override
	public boolean isIncludeResults(int start, int end) {
		return true;
	}

	@Override
	public List<Object> getResultList(int start, int end) {
		return Collections.emptyList();
	}

	@Override
	public int getResultSize() {
		return 0;
	}
}
