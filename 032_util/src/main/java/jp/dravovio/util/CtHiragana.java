package jp.dravovio.util;

/**
 * ひらがな。
 *
 *
 */
public class CtHiragana extends AbstractChartype {

    public CtHiragana() {
    }

    public CtHiragana(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        // なにもしないchartypeを返します。
        return new char[0];
    }

    public String deleteChartype(String value) {
        String s = StringUtil.deleteUnicodeBlock(value, Character.UnicodeBlock.HIRAGANA);
        return StringUtil.deleteCharArray(s, StringTable.zenkaku_minus_tbl);
    }

    protected String extractChartype(String value) {
        // The symbol table is applied to the output of the hiragana step, not to the original
        // value. Deletion runs in the same order.
        String s = StringUtil.extractUnicodeBlock(value, Character.UnicodeBlock.HIRAGANA);
        return StringUtil.extractCharArray(s, StringTable.zenkaku_minus_tbl);
    }

}
