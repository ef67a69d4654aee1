/*
 * Character type for half-width katakana. It returns an empty table and instead overrides deletion
 * and extraction, which match against the hankaku_kana_minus_tbl string table through StringUtil.
 */
package jp.dravovio.util;

/**
 * 半角カタカナ文字。
 *
 *
 */
public class CtHankakuKatakana extends AbstractChartype {

    public CtHankakuKatakana() {
    }

    public CtHankakuKatakana(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        // なにもしません。
        return new char[0];
    }

    public String deleteChartype(String value) {
        return StringUtil.deleteStringArray(value, StringTable.hankaku_kana_minus_tbl);
    }

    protected String extractChartype(String value) {
        return StringUtil.extractStringArray(value, StringTable.hankaku_kana_minus_tbl);
    }

}
