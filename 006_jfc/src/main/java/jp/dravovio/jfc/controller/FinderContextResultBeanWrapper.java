/*
 * Wraps a FinderContext as a read-only snapshot of paging state and turns it into lists of page
 * links. The constructor copies the context's counters once into primitive fields, so later
 * changes to the context are not seen, and a null context leaves every field at zero or false. All
 * three page-list methods follow one pattern: each page covers rows from start up to but not
 * including start plus the page size, and the page whose range holds the first result is flagged
 * current. getPageInfoWithCurrentRange only works out a window around the current page and hands
 * it to getPageInfoWithRange.
 */
package jp.dravovio.jfc.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.dao.FinderContext;

public class FinderContextResultBeanWrapper {
	private FinderContext<?> finderContext;
	private boolean isProcess;
	private int firstResult;
	private int pageSize;
	private int rowCount;
	private int next;
	private boolean prevPage;
	private boolean nextPage;

	FinderContextResultBeanWrapper(FinderContext<?> finderContext) {
		initialize(finderContext);
	}

	private void initialize(FinderContext<?> finderContext) {
		this.finderContext = finderContext;
		if(this.finderContext != null) {
			this.isProcess = this.finderContext.isProcess();
			this.firstResult = this.finderContext.getFirstResult();
			this.pageSize = this.finderContext.getPageSize();
			this.rowCount = this.finderContext.getRowCount();
			this.next = this.finderContext.getNext();
			this.prevPage = this.finderContext.isPrevPage();
			this.nextPage = this.finderContext.isNextPage();
		}
	}

	@SuppressWarnings("unused")
	private FinderContext<?> getFinderContext() {
		return this.finderContext;
	}
	/**
	 * One-based position of the first row shown, e.g. first result 0 gives 1.
	 */
	public int getCurrent() {
		return this.firstResult + 1;
	}
	/**
	 * -1 marks a context that was not processed or was null, distinct from an empty result of 0.
	 */
	public int getSize() {
		if(this.isProcess == false) {
			return -1;
		}
		return this.rowCount;
	}
	public int getNext() {
		return this.next;
	}
	public boolean isPrevPage() {
		return this.prevPage;
	}
	public boolean isNextPage() {
		return this.nextPage;
	}
	public int getPageSize() {
		return this.pageSize;
	}
	public int getFirstResult() {
		return this.firstResult;
	}

	/**
	 * One entry of a page list: num is the one-based page number, index the zero-based row offset
	 * where that page starts, and current whether it holds the first result.
	 */
	public static class PageInfo {
		private int num;
		private int index;
		private boolean current;
		PageInfo(int num,int index,boolean current){
			this.num = num;
			this.index = index;
			this.current = current;
		}
		public int getNum() {
			return this.num;
		}
		public int getIndex() {
			return this.index;
		}
		public boolean getCurrent() {
			return this.current;
		}
	}

	public List<PageInfo> getPageInfo() {
		int pagesize = this.getPageSize();
		// A zero or negative page size yields page 1 marked current, in a list from Arrays.asList
		// that cannot be resized.
		if(pagesize <= 0) {
			return Arrays.asList(new PageInfo(1,0,true));
		}

		int size = this.getSize();
		int current = this.getFirstResult();

		int num = 1,start = 0,end = pagesize;
		ArrayList<PageInfo> list = new ArrayList<PageInfo>();
		// The exit test comes after adding, so at least one page is returned even when size is 0
		// or -1. E.g. size 25 and page size 10 give pages 1, 2, 3 starting at 0, 10, 20, then
		// start 30 ends the loop.
		for(;;) {
			// Marks the page whose [start, end) range holds getFirstResult().
			boolean iscurrent = current >= start && current < end;
			PageInfo info = new PageInfo(num,start,iscurrent);
			list.add(info);

			num += 1;

			start += pagesize;
			end += pagesize;
			if(start >= size)break;
		}
		return list;
	}

	public List<PageInfo> getPageInfoWithCurrentRange(int before,int after) {
		int pagesize = this.getPageSize();
		if(pagesize <= 0) {
			return Arrays.asList(new PageInfo(1,0,true));
		}
		int current = this.getFirstResult();

		// Zero-based page index, e.g. first result 20 and page size 10 give page 2. With before 2 and
		// after 2, pages 0 to 4 are requested.
		int currentpage = current / pagesize;
		// Clamps a negative first result to the first page.
		if(currentpage < 0) {
			currentpage = 0;
		}
		int page_begin = currentpage - before;

		int page_end = currentpage + after;

		return getPageInfoWithRange(page_begin,page_end);
	}
	public List<PageInfo> getPageInfoWithRange(int page_begin,int page_end) {
		int pagesize = this.getPageSize();
		if(pagesize <= 0) {
			return Arrays.asList(new PageInfo(1,0,true));
		}
		int size = this.getSize();
		int current = this.getFirstResult();

		if(page_begin < 0) {
			page_begin = 0;
		}
		// Zero-based index of the last page: size 25 and page size 10 give 2 - 1 + 1 = 2, while
		// size 20 gives 2 - 1 + 0 = 1.
		int maxpagenum = size / pagesize - 1 + ((size % pagesize) > 0 ? 1 : 0);
		if(page_end > maxpagenum) {
			page_end = maxpagenum;
		}

		// Page numbers are one-based while page_begin is zero-based, and start is that page's
		// first row offset.
		int num = page_begin + 1;
		int start = page_begin * pagesize,end = start + pagesize;
		ArrayList<PageInfo> list = new ArrayList<PageInfo>();
		for(;;) {
			boolean iscurrent = current >= start && current < end;
			PageInfo info = new PageInfo(num,start,iscurrent);
			list.add(info);

			num += 1;

			start += pagesize;
			end += pagesize;
			// Stops after page index page_end; because the entry is added first, one entry is
			// returned even if page_begin is past page_end.
			if(num > page_end + 1)break;

		}
		return list;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("FinderContextResultBeanWrapper[");
		buf.append("current=" + getCurrent());
		buf.append(", size=" + getSize());
		buf.append(", next=" + getNext());
		buf.append(", prevPage=" + isPrevPage());
		buf.append(", nextPage=" + isNextPage());
		buf.append(", pageSize=" + getPageSize());
		buf.append("]");
		return buf.toString();
	}
}
