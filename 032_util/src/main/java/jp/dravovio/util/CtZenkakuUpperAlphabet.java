/*
 * Supplies StringTable.zenkaku_upper_alphabet_tbl as the character set for AbstractChartype
 * checks, passing optional max and min through.
 */
package jp.dravovio.util;

public class CtZenkakuUpperAlphabet extends AbstractChartype {
    public CtZenkakuUpperAlphabet() {
        super();
    }
    public CtZenkakuUpperAlphabet(int max, int min) {
        super(max, min);
    }
    public char[] getChartypeArray() {
        return StringTable.zenkaku_upper_alphabet_tbl;
    }
}
