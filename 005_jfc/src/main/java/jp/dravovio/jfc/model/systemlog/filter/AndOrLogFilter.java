/*
 * Combines several filters into one verdict by calling each child's accept directly, so the
 * children's own next links are not followed.
 */
package jp.dravovio.jfc.model.systemlog.filter;

import java.util.Arrays;

import jp.dravovio.jfc.model.systemlog.Systemlog;

/**
 * AndOrLogFilter.
 *
 */
public class AndOrLogFilter extends LogFilter {

    /**
     * Jointing type.
     */
    public static enum Type {
        AND,
        OR;
    }

    private Type type_;
    private LogFilter[] filters_;

    /**
     * At least one filter is required; a null type or a null or empty filter array throws.
     */
    public AndOrLogFilter(Type type, LogFilter ... filters) {
        if( type == null || filters == null || filters.length < 1)
            throw new IllegalArgumentException("Input variables should not be empty.");

        this.type_ = type;
        this.filters_ = filters;
    }

    @Override
    public boolean accept(Systemlog log) {
        // allMatch stops at the first rejecting filter and anyMatch at the first accepting one, so
        // later filters may not run.
        if(this.type_ == Type.AND)
            return Arrays.stream(this.filters_)
                    .allMatch(filter -> filter.accept(log));
        else
            return Arrays.stream(this.filters_)
                    .anyMatch(filter -> filter.accept(log));
    }
}
