/*
 * Character type whose allowed characters come from StringTable.zenkaku_alphabet_tbl; the
 * two-argument constructor passes max and min to the base class.
 */
package jp.dravovio.util;

/**
 * 全角英文字（{@code Ａ}～{@code Ｚ}、{@code ａ}～{@code ｚ}）。
 *
 *
 */
public class CtZenkakuAlphabet extends AbstractChartype {

    public CtZenkakuAlphabet() {
    }

    public CtZenkakuAlphabet(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return StringTable.zenkaku_alphabet_tbl;
    }

}
