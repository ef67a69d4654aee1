/*
 * Character type whose allowed characters come from StringTable.hankaku_number_tbl; max and min go
 * to the base class.
 */
package jp.dravovio.util;

/**
 * 半角数字のみ許可する。
 *
 *
 */
public class CtHankakuNumber extends AbstractChartype {

    public CtHankakuNumber() {
    }

    public CtHankakuNumber(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return StringTable.hankaku_number_tbl;
    }

}
