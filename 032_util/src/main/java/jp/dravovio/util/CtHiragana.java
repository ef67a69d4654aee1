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
        // Each character of the original value is kept when it is hiragana or in the symbol
        // table, using the same rule as deletion.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            String c = String.valueOf(value.charAt(i));
            if (deleteChartype(c).length() == 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
