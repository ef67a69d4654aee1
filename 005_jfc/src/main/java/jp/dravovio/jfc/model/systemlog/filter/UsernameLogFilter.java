/*
 * Accepts logs whose user name matches a fixed non-blank name by prefix, exact or substring
 * comparison.
 */
package jp.dravovio.jfc.model.systemlog.filter;

import jp.dravovio.jfc.model.systemlog.Systemlog;

/**
 * UsernameLogFilter.
 */
public class UsernameLogFilter extends LogFilter {

    public enum MatchType{
        Prefix, Exact, Partial
    }

    private String userName;
    private MatchType matchType;

    public UsernameLogFilter(String name, MatchType matchType) {
        if( name == null || name.trim().length() < 1)
            throw new IllegalArgumentException("user name should not be empty.");

        this.userName = name;
        this.matchType = matchType;
    }

    @Override
    public boolean accept(Systemlog log) {
        // Logs without a user name are rejected, whatever the match type.
        if( log.getUsername() == null )
            return false;

        // Any type other than Prefix or Exact, null included, falls through to substring matching;
        // e.g. name "ab" accepts "xaby" there but not under Prefix.
        if(this.matchType == MatchType.Prefix)
            return log.getUsername().startsWith(this.userName);
        else if(this.matchType == MatchType.Exact)
            return log.getUsername().equals(this.userName);
        else
            //partial
            return log.getUsername().indexOf(this.userName) >= 0;
    }

}
