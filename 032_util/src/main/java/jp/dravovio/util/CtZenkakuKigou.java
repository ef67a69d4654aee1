/*
 * Supplies StringTable.zenkaku_kigou_tbl as the character set for AbstractChartype checks, passing
 * optional max and min through.
 */
package jp.dravovio.util;

public class CtZenkakuKigou extends AbstractChartype {
    public CtZenkakuKigou() {
        super();
    }
    public CtZenkakuKigou(int max, int min) {
        super(max, min);
    }
    public char[] getChartypeArray() {
        return StringTable.zenkaku_kigou_tbl;
    }
}
