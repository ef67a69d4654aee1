/*
 * Wraps a FinderContext and gives views read-only paging getters. It turns the first result into a
 * one-based position and reports a size of -1 while isProcess is false.
 */
package jp.dravovio.jfc.controller;

import jp.dravovio.jfc.dao.FinderContext;

public class FinderContextResultBeanWrapper {
	private FinderContext<?> finderContext;

	FinderContextResultBeanWrapper(FinderContext<?> finderContext) {
		this.finderContext = finderContext;
	}

	private FinderContext<?> getFinderContext() {
		return finderContext;
	}

	public int getCurrent() {
		// A first result of 0 is shown as 1, and 20 as 21.
		return getFinderContext().getFirstResult() + 1;
	}

	public int getSize() {
		// -1 means no row count is available yet, which is different from an empty result of 0.
		if (!getFinderContext().isProcess()) {
			return -1;
		} else {
			return getFinderContext().getRowCount();
		}
	}

	public int getNext() {
		return getFinderContext().getNext();
	}

	public boolean isPrevPage() {
		return getFinderContext().isPrevPage();
	}

	public boolean isNextPage() {
		return getFinderContext().isNextPage();
	}

	public int getPageSize() {
		return getFinderContext().getPageSize();
	}
}
