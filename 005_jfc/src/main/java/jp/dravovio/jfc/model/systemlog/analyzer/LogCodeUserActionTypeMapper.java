/*
 * Maps a message code such as "JFC-00001" to the UserActionType it reports, using a static table
 * filled once when the class loads. Several codes share one type. Three codes map to IGNORE, so
 * LogAnalyzer later drops their actions.
 */
package jp.dravovio.jfc.model.systemlog.analyzer;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class LogCodeUserActionTypeMapper {

    private static Map<String, UserActionType> MAP = new HashMap<>();

    static {
        MAP.put("JFC-00001", UserActionType.LOGON);
        MAP.put("JFC-00002", UserActionType.LOGON_FAILURE);
        MAP.put("JFC-00003", UserActionType.LOGON_FAILURE);
        MAP.put("JFC-00004", UserActionType.LOGON_FAILURE);
        MAP.put("JFC-00005", UserActionType.LOGON_FAILURE);
        MAP.put("JFC-00006", UserActionType.LOGON_FAILURE);
        MAP.put("JFC-00008", UserActionType.ACCOUNT_EXPIRED);
        MAP.put("JFC-00010", UserActionType.INVALID_PASSWORD);
        MAP.put("JFC-00015", UserActionType.ACCOUNT_LOCKED);
        MAP.put("JFC-00019", UserActionType.EXCEED_MAX_NUM_USER);
        MAP.put("JFC-00022", UserActionType.EXCEED_MAX_NUM_USER);
        MAP.put("JFC-00028", UserActionType.LOGOFF);
        MAP.put("JFC-00108", UserActionType.ERROR_SECURITY);
        MAP.put("JFC-00207", UserActionType.ERROR_INTERNAL);
        MAP.put("JFC-00601", UserActionType.STATISTIC_DATA_OPENED);

        // Ignored
        MAP.put("JFC-00020", UserActionType.IGNORE);
        MAP.put("JFC-00023", UserActionType.IGNORE);
        MAP.put("JFC-00031", UserActionType.IGNORE);
    }

    /**
     * A null or blank code, or one missing from the table, gives an empty Optional. The code is
     * trimmed first, so " JFC-00028 " still finds LOGOFF.
     */
    public static Optional<UserActionType> find(String logCode) {
        if (logCode == null || logCode.trim().length() < 1)
            return Optional.empty();

        return Optional.ofNullable(MAP.get(logCode.trim()));
    }
}
