/*
 * Full-width katakana type whose table is built on every call by converting each string of
 * zenkaku_kana_minus_tbl to a char with StringUtil.charValue, so each caller gets a fresh array.
 */
package jp.dravovio.util;

/**
 * 全角カタカナ文字。
 *
 *
 */
public class CtZenkakuKatakana extends AbstractChartype {

    public CtZenkakuKatakana() {
    }

    public CtZenkakuKatakana(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        String[] sarray = StringTable.zenkaku_kana_minus_tbl;
        char[] c = new char[sarray.length];
        for (int i = 0; i < sarray.length; i++) {
            c[i] = StringUtil.charValue(sarray[i]);
        }
        return c;
    }

}
