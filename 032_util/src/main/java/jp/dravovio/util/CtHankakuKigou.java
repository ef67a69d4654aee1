/*
 * Character type whose allowed characters come from StringTable.hankaku_kigou_tbl; max and min go
 * to the base class.
 */
package jp.dravovio.util;

/**
 * 半角記号文字。
 *
 *
 */
public class CtHankakuKigou extends AbstractChartype {

    public CtHankakuKigou() {
    }

    public CtHankakuKigou(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return StringTable.hankaku_kigou_tbl;
    }

}
