/*
 * Character type whose allowed characters come from the shared alphabet_tbl table; max and min are
 * passed to the base class.
 */
package jp.dravovio.util;

/**
 * 半角英字のみ許可する。
 *
 *
 */
public class CtAlphabet extends AbstractChartype {

    public CtAlphabet() {
    }

    public CtAlphabet(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return StringTable.alphabet_tbl;
    }

}
