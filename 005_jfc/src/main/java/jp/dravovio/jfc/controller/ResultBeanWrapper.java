/*
 * Snapshot of the paging state copied field by field from a FinderContextResultBeanWrapper at
 * construction time. Later changes to the source object are not reflected, and the values cannot
 * be changed once set. The constructor is package-private, so only this package creates instances.
 */
package jp.dravovio.jfc.controller;

/**
 * FinderContextで使われるリザルトビーンのプロパティ
 */
public class ResultBeanWrapper {

	private int current;
	private int size;
	private int next;
	private boolean prevPage;
	private boolean nextPage;
	private int pageSize;

	ResultBeanWrapper(FinderContextResultBeanWrapper resultbean) {
		current = resultbean.getCurrent();
		size = resultbean.getSize();
		next = resultbean.getNext();
		prevPage = resultbean.isPrevPage();
		nextPage = resultbean.isNextPage();
		pageSize = resultbean.getPageSize();
	}

	public int getCurrent() {
		return current;
	}

	public int getSize() {
		return size;
	}

	public int getNext() {
		return next;
	}

	public boolean isPrevPage() {
		return prevPage;
	}

	public boolean isNextPage() {
		return nextPage;
	}

	public int getPageSize() {
		return pageSize;
	}
}
