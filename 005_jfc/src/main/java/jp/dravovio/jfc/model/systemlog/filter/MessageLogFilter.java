/*
 * Accepts logs whose message matches a regex as a whole and contains none of a list of literal
 * exclusion strings.
 */
package jp.dravovio.jfc.model.systemlog.filter;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.model.systemlog.Systemlog;

/**
 * MessageLogFilter.
 *
 */
public class MessageLogFilter extends LogFilter {

    private String regex_;
    private List<String> excludeList = new ArrayList<>();

    /**
     * Constructor.
     * @param regex
     */
    public MessageLogFilter(String regex) {
        if( regex == null || regex.trim().length() < 1)
            throw new IllegalArgumentException("Regex pattern is required.");

        this.regex_ = regex;
    }

    /**
     * exclude string.
     * @param exclude
     */
    public void addExcludeString(String exclude) {
        this.excludeList.add(exclude);
    }

    @Override
    public boolean accept(Systemlog log) {
        if( log.getMessage() == null )
            return false;
        // String.matches needs the entire message to fit, so pattern "JFC" rejects "JFC-001" while
        // ".*JFC.*" accepts it.
        boolean accept = log.getMessage().matches(this.regex_);

        // Exclusions are plain substring checks run only after a regex match; the first hit
        // rejects.
        if(accept && this.excludeList.size() > 0)
            for(String excludeString : this.excludeList)
                if(log.getMessage().contains(excludeString)){
                    accept = false;
                    break;
                }

        return accept;
    }

}
