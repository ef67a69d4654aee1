/*
 * Supplies StringTable.zenkaku_number_tbl as the character set for AbstractChartype checks,
 * passing optional max and min through.
 */
package jp.dravovio.util;

public class CtZenkakuNumber extends AbstractChartype {
    public CtZenkakuNumber() {
        super();
    }
    public CtZenkakuNumber(int max, int min) {
        super(max, min);
    }
    public char[] getChartypeArray() {
        return StringTable.zenkaku_number_tbl;
    }
}
