/*
 * Sorts names into reserved system models and user-defined ones by looking them up in two private
 * tables of pairs, one for model IDs and one for master tables. isOnlyUserDefinedTable compares
 * against the second entry of each pair and rejects a Jfc prefix. IS_SYSTEM_MODEL compares against
 * the first entry and accepts a jfc prefix. Because they check different spellings, the two
 * methods are not each other's negation.
 */
package jp.dravovio.jfc;

/**
 * ユーザー定義モデル(＝システム提供以外のモデル)判定のためのユーティリティクラス
 */
public class InitLoaderFormInfoUtil {
    /** ユーザーが使うことができない、systemモデルID */
    private static String[][] reservedModelId = {
        {"jgroup", "JgroupModelId"},
        {"jprincipal","JprincipalModelId"},
        {"juser", "JuserModelId"},

        {"jnews", "JnewsModelId"},

        {"jholiday", "JholidayModelId"},
        {"seq", "SeqModelId"},

        {"preferenceItem", null},

        {"jcategory", "JcategoryModelId"},
            };

    /** ユーザーが使うことができない、systemグローバルMapModel */
    private static String[][] reservedMasterTable = {
        {"holidaytype_m", "HolidaytypeMTable"},
        {"jpermission_m", "JpermissionMTable"},
        {"movestep_m",    "MovestepMTable"},
        {"hour_m",        "HourMTable"},
        {"minute_m",      "MinuteMTable"},

        {"jpermissionm", "JpermissionMTable"},
        {"movestepM",    "MovestepMTable"},
        {"hourM",        "HourMTable"},
        {"minuteM",      "MinuteMTable"},
        {"compulsoryChange_m", null},
    };

 /**
  * ユーザー定義モデルのみのモデルであるならtrue
  * @param variablename モデルID またはグローバルモデルのID
  * @return 予約されたIDでなければtrue
  */
 public static boolean isOnlyUserDefinedTable(String variablename) {

     // The test is case-sensitive: JfcFoo is rejected here but jfcFoo is not. A null argument
     // throws NullPointerException before any table is read.
     if (variablename.startsWith("Jfc"))
         return false;

     for (int i = 0; i < reservedModelId.length; i++) {
         // Column 1 may be null, as for preferenceItem; equals(null) is false, so such rows never
         // match. HourMTable appears twice, but the first hit already returns false.
         String s = reservedModelId[i][1];
         if (variablename.equals(s))
             return false;
     }
     for (int i = 0; i < reservedMasterTable.length; i++) {
         String s = reservedMasterTable[i][1];
         if (variablename.equals(s))
             return false;
     }
     return true;
 }

 /**
  * システムモデルのみのモデルであるならtrue
  * @param variablename モデルID またはグローバルモデルのID
  * @return 予約されたIDならtrue
  */
 public static boolean IS_SYSTEM_MODEL(String variablename) {

     // Only the lowercase jfc prefix counts: jfcx returns true, while Jfcx falls through to the
     // table lookups.
     if (variablename.startsWith("jfc"))
         return true;

     for (int i = 0; i < reservedModelId.length; i++) {
         // Column 0 holds the lower-case IDs: juser and hour_m return true, but JuserModelId
         // returns false here.
         String s = reservedModelId[i][0];
         if (variablename.equals(s))
             return true;
     }
     for (int i = 0; i < reservedMasterTable.length; i++) {
         String s = reservedMasterTable[i][0];
         if (variablename.equals(s))
             return true;
     }
     return false;
 }

}
