/*
 * Character type whose allowed characters come from StringTable.kigou_tbl; max and min go to the
 * base class.
 */
package jp.dravovio.util;

public class CtKigou extends AbstractChartype {

    public CtKigou() {
    }

    public CtKigou(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return StringTable.kigou_tbl;
    }

}
