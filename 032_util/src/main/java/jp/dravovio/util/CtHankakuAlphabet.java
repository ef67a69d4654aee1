/*
 * Character type whose allowed characters come from StringTable.hankaku_alphabet_tbl; max and min
 * go to the base class.
 */
package jp.dravovio.util;

/**
 * 半角文字(ﾊﾟｽ付き文字はNG)。
 *
 *
 */
public class CtHankakuAlphabet extends AbstractChartype {

    public CtHankakuAlphabet() {
    }

    public CtHankakuAlphabet(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return StringTable.hankaku_alphabet_tbl;
    }

}
