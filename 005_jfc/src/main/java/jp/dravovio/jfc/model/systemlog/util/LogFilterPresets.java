/*
 * Builds ready-made filter combinations: one picks out logs tied to a user id, the other drops
 * routine system messages by class and message text.
 */
package jp.dravovio.jfc.model.systemlog.util;

import java.util.regex.Pattern;

import jp.dravovio.jfc.model.systemlog.filter.AndOrLogFilter;
import jp.dravovio.jfc.model.systemlog.filter.ClassnameLogFilter;
import jp.dravovio.jfc.model.systemlog.filter.LogFilter;
import jp.dravovio.jfc.model.systemlog.filter.MessageLogFilter;
import jp.dravovio.jfc.model.systemlog.filter.NotLogFilter;
import jp.dravovio.jfc.model.systemlog.filter.UsernameLogFilter;

/**
 * LogFilterPresets.
 *
 */
public class LogFilterPresets {

    private LogFilterPresets() {
        //utility
    }

    /**
     * picking-up log by user id.
     * @param userId
     * @return
     */
    public static LogFilter filterToPickupByUserId(String userId) {
        // Prefix match, so id "u1" also accepts user "u12".
        UsernameLogFilter usernameF = new UsernameLogFilter(userId, UsernameLogFilter.MatchType.Prefix);

        // Pattern.quote makes the id literal inside the regex, so dots or brackets in it match
        // themselves.
        MessageLogFilter messageF = new MessageLogFilter(RegexUtil.contains(Pattern.quote(userId)));
        // Exclusions are literal substrings, so the raw id is used; a message "DoShow:u1" matches
        // the regex but is still rejected by this filter.
        messageF.addExcludeString("DoShow:" + userId);
        messageF.addExcludeString("BeginUpdate:" + userId);

        // Either the user name or the message can select the log.
        AndOrLogFilter OR = new AndOrLogFilter(AndOrLogFilter.Type.OR,
                usernameF, messageF);
        return OR;
    }

    /**
     * remove some ignored systemlogs.
     *
     * @return
     */
    public static LogFilter filterToRemoveSysMessage() {
        // ignored classes
        LogFilter F_ignoredClasses = new ClassnameLogFilter(ClassnameLogFilter.Type.TO_IGNORE,
                "jp.dravovio.jfc.service.JfcConfig",
                "jp.dravovio.jfc.servlet.JFCQuartzInitializer",
                "jp.dravovio.jfc.textsearch.servlet.MakeTextIndexThread",
                "jp.dravovio.jfc.job.FileProcessTask",
                "jp.dravovio.jfc.JFCJobTriggerListener",
                "jp.dravovio.jfc.job.JFCBaseJobBean",
                "jp.dravovio.jfc.controller.AnalyticsLogController",
                "jp.dravovio.jfc.controller.AnalyticsLogAPIController" );

        // ignore messages containing "initLoader"
        LogFilter F_ignoreInitLoader = new MessageLogFilter(RegexUtil.notContain("initLoader"));

        // remove messages starting with an asterisk
        LogFilter F_notAsterisk = new NotLogFilter(new MessageLogFilter("^(\\*).*$"));

        // messages containing none of JFC-007, JFC-008, JFC-009, JFC-900
        String regex = "^((?!JFC-(007|008|009|900)).)*$";
        // The lookahead is checked at every character, so "x JFC-008" is rejected while "x
        // JFC-001" passes.
        LogFilter F_ignoreJFCs = new MessageLogFilter(regex);

        // A log needs all four to pass; a null message passes the negated asterisk filter but
        // fails both message regex filters, so it is dropped.
        AndOrLogFilter JOIN = new AndOrLogFilter(AndOrLogFilter.Type.AND,
                F_ignoredClasses, F_ignoreInitLoader, F_notAsterisk, F_ignoreJFCs);

        return JOIN;
    }


}
