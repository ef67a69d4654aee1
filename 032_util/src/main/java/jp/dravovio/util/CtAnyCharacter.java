/*
 * Character type whose allowed characters are supplied by the caller as a string and used as the
 * table, with the resource key "anycharacter".
 */
package jp.dravovio.util;

/**
 * 任意の文字のみ許可する。
 *
 *
 */
public class CtAnyCharacter extends AbstractChartype {

    private char[] chartype_tbl;

    public CtAnyCharacter(String chartype) {
        // Null or empty text leaves an empty table rather than a null one.
        if (chartype != null && chartype.length() > 0) {
            chartype_tbl = chartype.toCharArray();
        } else {
            // ここへくるとこのクラスを使用している意味がなくなりますが。。。
            chartype_tbl = new char[0];
        }
    }

    /**
     * Leaves chartype_tbl unset, so getChartypeArray returns null for instances made this way.
     */
    public CtAnyCharacter(int max, int min) {
        super(max, min);
    }

    /**
     * 許可する文字と、その文字の最大・最小の文字数。
     */
    public CtAnyCharacter(String chartype, int max, int min) {
        this(chartype);
        setMaxlength(max);
        setMinlength(min);
    }

    public char[] getChartypeArray() {
        return chartype_tbl;
    }

    @Override
    public String resourceKey() {
        return "anycharacter";
    }
}
