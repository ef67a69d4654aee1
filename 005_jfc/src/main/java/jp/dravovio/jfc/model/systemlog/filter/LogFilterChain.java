/*
 * A head that accepts every log, so filter() passes each log on to the added filters in the order
 * they were added.
 */
package jp.dravovio.jfc.model.systemlog.filter;

import jp.dravovio.jfc.model.systemlog.Systemlog;

/**
 * LogFilterChain.
 */
public class LogFilterChain extends LogFilter {

    private LogFilter lastAddedFilter = this;

    public void addFilter(LogFilter filter) {
        // setNext returns the added filter, so each later add links after it.
        lastAddedFilter = lastAddedFilter.setNext(filter);
    }

    @Override
    public boolean accept(Systemlog log) {
        return true;
    }

}
