package jp.dravovio.jfc.textsearch.app;

import java.util.Collections;
import java.util.List;

import jp.dravovio.jfc.ResultListWrapper;

/**
 * The result of a text search run through the index: the hits are kept in the appMap by the
 * process bean, so this result list itself is empty.
 */
public class DummyResultListWrapper<T> implements ResultListWrapper<T> {

	@Override
	public boolean isIncludeResults(int start, int end) {
		return true;
	}

	@Override
	public List<T> getResultList(int start, int end) {
		return Collections.emptyList();
	}

	@Override
	public int getResultSize() {
		return 0;
	}
}
