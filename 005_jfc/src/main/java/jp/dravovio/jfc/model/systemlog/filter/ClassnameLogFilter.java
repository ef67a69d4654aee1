/*
 * Accepts or rejects a log by whether its class name is in a set of exact names, in include or
 * ignore mode.
 */
package jp.dravovio.jfc.model.systemlog.filter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.model.systemlog.Systemlog;

import org.apache.log4j.Logger;

/**
 * ClassnameLogFilter.
 */
public class ClassnameLogFilter extends LogFilter {

    public static enum Type {
        TO_INCLUDE,
        TO_IGNORE
    }

    private static final Logger LOGGER = Logger.getLogger(ClassnameLogFilter.class.getName());

    private Type type;
    private Set<String> classNameList;

    /**
     * Names given here are stored as passed, without trimming; null or no names leave the set
     * empty.
     */
    public ClassnameLogFilter(Type type, String ... classNames) {
        this.type = type;

        if( classNames == null || classNames.length < 1)
            this.classNameList = new HashSet<String>();
        else
            this.classNameList = new HashSet<String>(Arrays.asList(classNames));
    }

    public void addClassname(String className) {
        if( className == null || className.trim().length() < 1 )
            return;

        if( this.classNameList.contains(className))
        {
            LOGGER.warn("Class name [" + className + "] is already set to be ignored.");
            return;
        }

        this.classNameList.add(className.trim());
    }

    @Override
    public boolean accept(Systemlog log) {
        // Any type other than TO_INCLUDE, null included, takes the ignore branch; with an empty
        // set, include mode rejects every log and ignore mode accepts every one.
        if( this.type == Type.TO_INCLUDE )
            return this.classNameList.contains(log.getClassname());
        else
            return !this.classNameList.contains(log.getClassname());
    }

}
