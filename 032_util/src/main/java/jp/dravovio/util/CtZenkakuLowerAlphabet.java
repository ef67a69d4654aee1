/*
 * Supplies StringTable.zenkaku_lower_alphabet_tbl as the character set for AbstractChartype
 * checks, passing optional max and min through.
 */
package jp.dravovio.util;

public class CtZenkakuLowerAlphabet extends AbstractChartype {
    public CtZenkakuLowerAlphabet() {
        super();
    }
    public CtZenkakuLowerAlphabet(int max, int min) {
        super(max, min);
    }
    public char[] getChartypeArray() {
        return StringTable.zenkaku_lower_alphabet_tbl;
    }
}
