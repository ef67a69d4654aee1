/*
 * Accepts only logs whose method name equals a fixed, non-blank name, case-sensitive.
 */
package jp.dravovio.jfc.model.systemlog.filter;

import jp.dravovio.jfc.model.systemlog.Systemlog;

/**
 * MethodnameLogFilter.
 */
public class MethodnameLogFilter extends LogFilter {

    private String methodName;

    public MethodnameLogFilter(String name) {
        if( name == null || name.trim().length() < 1)
            throw new IllegalArgumentException("method name should not be empty.");

        // The name is kept as given, so surrounding spaces must match too.
        this.methodName = name;
    }

    @Override
    public boolean accept(Systemlog log) {
        // A log with no method name is rejected rather than compared.
        if( log.getMethodname() == null )
            return false;
        return log.getMethodname().equals(this.methodName);
    }

}
