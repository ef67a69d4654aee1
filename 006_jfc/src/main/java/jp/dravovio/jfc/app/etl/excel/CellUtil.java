/*
 * Builds JavaBean accessor names by upper-casing the first letter, e.g. "name" gives
 * "getName"/"setName".
 */
package jp.dravovio.jfc.app.etl.excel;

public final class CellUtil {

    public static String getterMethodName(String methodKey) {
        return "get" + methodKey.substring(0, 1).toUpperCase() + methodKey.substring(1);

    }

    public static String setterMethodName(String methodKey) {
        return "set" + methodKey.substring(0, 1).toUpperCase() + methodKey.substring(1);
    }

}
