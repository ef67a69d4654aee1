/*
 * Orders logon statuses by last access time, newest first; if either status is null, the two
 * compare as equal.
 */
package jp.dravovio.jfc;

import java.util.Comparator;

public class LogonStatusComparator implements Comparator<LogonStatus> {

	public int compare(LogonStatus ls1, LogonStatus ls2) {
		int cmp = 0;
		if (ls1 != null && ls2 != null) {
			cmp = (Long.valueOf(ls2.getLastAccessedTime())).compareTo(
				ls1.getLastAccessedTime());
		}
		return cmp;
	}
}
