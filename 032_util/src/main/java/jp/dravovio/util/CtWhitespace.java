/*
 * Supplies the five whitespace characters, including the full-width space U+3000, as the table
 * AbstractChartype works with.
 */
package jp.dravovio.util;

/**
 * 空白文字(半角・全角スペース、タブ、改行)のみ許可する。
 */
public class CtWhitespace extends AbstractChartype {

    private static final char[] whitespace_tbl = new char[] { ' ', '\u3000', '\t', '\r', '\n' };

    public CtWhitespace() {
    }

    public CtWhitespace(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return whitespace_tbl;
    }
}
