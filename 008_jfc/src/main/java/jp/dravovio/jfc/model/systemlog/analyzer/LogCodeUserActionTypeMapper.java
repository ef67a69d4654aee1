/*
 * Maps log code strings to UserActionType values through a fixed table built once when the class
 * loads. Several codes share a type, and some codes are mapped to IGNORE on purpose. find trims
 * its argument before the lookup and returns an empty Optional for null or blank input and for any
 * code missing from the table.
 */
package jp.dravovio.jfc.model.systemlog.analyzer;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * ログコードと UserActionType の変換処理を定義します。
 *
 */
public class LogCodeUserActionTypeMapper
{

    /**
     * Written only by the static initializer and read only by find.
     */
    private static Map<String, UserActionType> MAP;

    static
    {
        MAP = new HashMap<String, UserActionType>();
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

        // These codes are listed explicitly so that they resolve to IGNORE instead of an empty
        // Optional.
        MAP.put("JFC-00020", UserActionType.IGNORE);
        MAP.put("JFC-00023", UserActionType.IGNORE);
        MAP.put("JFC-00031", UserActionType.IGNORE);
    }

    /**
     * ログコードに対応する {@link UserActionType}を解決します。
     *
     * @param logCode ログコード
     * @return {@link UserActionType}
     */
    public static Optional<UserActionType> find(String logCode)
    {
        // A null or whitespace-only code returns empty without touching the map.
        if (logCode == null || logCode.trim().length() < 1)
        {
            return Optional.empty();
        }
        // Trimming means " JFC-00001 " resolves the same as "JFC-00001"; unknown codes give an
        // empty Optional rather than null.
        return Optional.ofNullable(MAP.get(logCode.trim()));
    }
}
