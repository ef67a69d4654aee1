/*
 * Accepts both half-width and full-width katakana by chaining the two single-width types. Deletion
 * removes half-width and then full-width characters. Extraction appends the full-width result
 * after the half-width result, so the output groups all half-width characters before the
 * full-width ones.
 */
package jp.dravovio.util;

/**
 * 全角と半角のカタカナのみを許可する。
 *
 *
 */
public class CtKatakana extends AbstractChartype {

    public CtKatakana() {
    }

    public CtKatakana(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return new char[0];
    }

    public String deleteChartype(String value) {
        String s = (new CtHankakuKatakana()).deleteChartype(value);
        return (new CtZenkakuKatakana()).deleteChartype(s);
    }

    protected String extractChartype(String value) {
        StringBuilder sb = new StringBuilder((new CtHankakuKatakana()).extractChartype(value));
        sb.append((new CtZenkakuKatakana()).extractChartype(value));
        return sb.toString();
    }

}
