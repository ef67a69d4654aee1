package jp.dravovio.jfc.model.systemlog.filter;

import jp.dravovio.jfc.model.systemlog.Systemlog;

/**
 * LogFilter.
 */
public abstract class LogFilter {

    /**
     * This stays null until setNext is called, and a null next filter makes this the end of the
     * chain.
     */
    private LogFilter nextFilter;

    /**
     * Sets the next filter of the chain.
     *
     * @param filter
     * @return the given filter
     */
    public final LogFilter setNext(LogFilter filter) {
        // Returning the argument lets calls be chained, as in a.setNext(b).setNext(c).
        this.nextFilter = filter;
        return this.nextFilter;
    }

    /**
     * Runs the log through this filter and the following ones.
     *
     * @param sLog
     * @return the log if accepted by every filter, otherwise null
     */
    public final Systemlog filter(Systemlog sLog) {

        // A null log is rejected before accept runs, so accept never gets null through this path.
        if (sLog == null)
            return null;


        if (this.accept(sLog)) {
            // go to the next filter
            if (this.nextFilter != null) {
                // Each following filter adds one nested call, so a chain of n filters runs n calls
                // deep.
                return this.nextFilter.filter(sLog);
            } else {
                // if the current filter is the last filter
                return sLog;
            }
        }

        // reject the log
        return null;
    }

    /**
     * Filtering logic.
     * @param log
     * @return
     */
    public abstract boolean accept(Systemlog log);

}
