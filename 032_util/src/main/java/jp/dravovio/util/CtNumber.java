/*
 * Character type whose allowed characters come from StringTable.number_tbl; max and min go to the
 * base class.
 */
package jp.dravovio.util;

/**
 * 半角と全角の数字のみ許可する。
 *
 *
 */
public class CtNumber extends AbstractChartype {

    public CtNumber() {
    }

    public CtNumber(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return StringTable.number_tbl;
    }

}
