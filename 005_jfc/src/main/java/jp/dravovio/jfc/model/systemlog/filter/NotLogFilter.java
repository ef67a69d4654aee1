/*
 * Inverts another filter's accept result; only its accept is called, so that filter's next link is
 * ignored.
 */
package jp.dravovio.jfc.model.systemlog.filter;

import jp.dravovio.jfc.model.systemlog.Systemlog;

/**
 * NotLogFilter.
 */
public class NotLogFilter extends LogFilter {

    private LogFilter baseFilter;

    public NotLogFilter(LogFilter baseFilter) {
        this.baseFilter = baseFilter;
    }

    @Override
    public boolean accept(Systemlog log) {
        return !this.baseFilter.accept(log);
    }

}
