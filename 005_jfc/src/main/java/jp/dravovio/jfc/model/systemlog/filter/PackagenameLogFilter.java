/*
 * Accepts or rejects a log by whether its class name starts with any prefix in a set, in include
 * or ignore mode.
 */
package jp.dravovio.jfc.model.systemlog.filter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.model.systemlog.Systemlog;

import org.apache.log4j.Logger;

/**
 * PackagenameLogFilter.
 */
public class PackagenameLogFilter extends LogFilter {

    public static enum Type {
        TO_INCLUDE,
        TO_IGNORE
    }

    private static final Logger LOGGER = Logger.getLogger(PackagenameLogFilter.class.getName());

    private Type type;
    private Set<String> packageNameList;

    /**
     * Constructor names are stored without trimming; null or no names give an empty set.
     */
    public PackagenameLogFilter(Type type, String ... packageNames) {
        this.type = type;

        if( packageNames == null || packageNames.length < 1)
            this.packageNameList = new HashSet<>();
        else
            this.packageNameList = new HashSet<String>(Arrays.asList(packageNames));
    }

    public void addPackagename(String pkgName) {
        if( pkgName == null || pkgName.trim().length() < 1 )
            return;

        if( this.packageNameList.contains(pkgName))
        {
            LOGGER.warn("Pakcage name [" + pkgName + "] is already set to be ignored.");
            return;
        }

        this.packageNameList.add(pkgName.trim());
    }

    @Override
    public boolean accept(Systemlog log) {

        boolean contains = false;

        // Matching is a plain prefix test, so "jp.a" also matches class "jp.abc.X"; the loop stops
        // at the first hit.
        for( String pkg : this.packageNameList )
            if(log.getClassname().startsWith(pkg))
            {
                contains = true;
                break;
            }

        // A null type behaves as TO_IGNORE; an empty set makes include mode reject every log and
        // ignore mode accept every one.
        if( this.type == Type.TO_INCLUDE )
            return contains;
        else
            return !contains;
    }

}
