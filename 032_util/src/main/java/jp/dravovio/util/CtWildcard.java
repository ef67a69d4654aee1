/*
 * Character type that allows only the wildcard characters * and ?, from a fixed private table; all
 * other behaviour comes from the base class.
 */
package jp.dravovio.util;

/**
 * ワイルドカードの記号("*"、"?")のみ許可する。
 *
 *
 */
public class CtWildcard extends AbstractChartype {

    private static final char[] wildcard_ary = new char[] {
            '*',    // ワイルドカードの記号"*"
            '?'     // ワイルドカードの記号"?"
        };

    public CtWildcard() {
    }

    public CtWildcard(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return wildcard_ary;
    }

}
