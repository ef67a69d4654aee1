/*
 * Character type whose allowed characters come from StringTable.hankaku_lower_alphabet_tbl; the
 * two-argument constructor passes max and min to the base class.
 */
package jp.dravovio.util;

/**
 * 半角英字小文字（{@code a}～{@code z}）のみ許可する。
 *
 *
 */
public class CtHankakuLowerAlphabet extends AbstractChartype {

    public CtHankakuLowerAlphabet() {
    }

    public CtHankakuLowerAlphabet(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return StringTable.hankaku_lower_alphabet_tbl;
    }

}
