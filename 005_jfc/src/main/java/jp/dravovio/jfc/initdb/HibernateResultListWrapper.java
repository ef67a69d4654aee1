/*
 * Lets a Hibernate ScrollableResults be read one row at a time as a Cursor, read in pages as a
 * result list, and closed through release. Each row's object is its first column. Paging and
 * sizing move the same scroll position that next advances.
 */
package jp.dravovio.jfc.initdb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.dravovio.jfc.Releasable;
import jp.dravovio.jfc.ResultListWrapper;

import org.apache.log4j.Logger;
import org.hibernate.ScrollableResults;

class HibernateResultListWrapper implements ResultListWrapper, Releasable, Cursor {
	private static final Logger logger = Logger.getLogger(HibernateResultListWrapper.class);
	private ScrollableResults results;
	HibernateResultListWrapper(ScrollableResults results) {
		this.results = results;
	}
	@Override
	public boolean next() throws Exception {
		return results.next();
	}
	@Override
	public Object getObject() throws Exception {
		// Only column 0 is read, so the query must return one entity or value per row.
		return results.get(0);
	}
	@Override
	public void release() {
		try {
			results.close();
		} catch(Exception e) {
			logger.debug("Failed to close results.", e);
			if(logger.isDebugEnabled()) e.printStackTrace();
		}
	}
	@Override
	public List getResultList(int start, int end) {
		try {
			return getResultListE(start, end);
		} catch(Exception e) {
			logger.error("Failed to get result.", e);
			return Collections.emptyList();
		}
	}
	private List getResultListE(int start, int end) throws Exception {
		int len = end - start;
		// For example, start 10 and end 15 give len 5. If start is not a valid row, an empty list
		// is returned.
		if (len <= 0) {
			return Collections.emptyList();
		}
		if (!results.setRowNumber(start)) {
			return Collections.emptyList();
		}
		ArrayList list = new ArrayList();
		int i = 0;
		do {
			Object obj = getObject();
			// A null in column 0 ends the page early and returns what was collected so far.
			if (obj == null) {
				return list;
			}
			list.add(obj);
			i++;
		} while(i < len && next());
		return list;
	}
	@Override
	public int getResultSize() {
		try {
			// This scrolls to the last row. Row numbers start at zero, so a last row of 41 means
			// 42 rows.
			if (!results.last()) {
				return 0;
			}
			return results.getRowNumber() + 1;
		} catch(Exception e) {
			logger.debug("Failed to get result size.", e);
			return 0;
		}
	}
	@Override
	public boolean isIncludeResults(int start, int end) {
		return true;
	}
}
