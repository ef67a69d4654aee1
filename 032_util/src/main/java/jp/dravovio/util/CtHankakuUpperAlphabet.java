/*
 * Character type whose allowed characters come from StringTable.hankaku_upper_alphabet_tbl; the
 * two-argument constructor passes max and min to the base class.
 */
package jp.dravovio.util;

/**
 * 半角英字大文字（{@code A}～{@code Z}）のみ許可する。
 *
 *
 */
public class CtHankakuUpperAlphabet extends AbstractChartype {

    public CtHankakuUpperAlphabet() {
    }

    public CtHankakuUpperAlphabet(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return StringTable.hankaku_upper_alphabet_tbl;
    }

}
