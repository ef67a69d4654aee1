/*
 * Character type that allows only the four characters @ . - and _, taken from a fixed private
 * table; max and min go to the base class.
 */
package jp.dravovio.util;

/**
 * メールアドレスに使用する記号（@ . - _）のみ許可する。
 *
 *
 */
public class CtHankakuMailElement extends AbstractChartype {

    private static final char[] mailaddress_tbl = new char[] {
            '@',
            '.',
            '-',
            '_',
    };

    public CtHankakuMailElement() {
    }

    public CtHankakuMailElement(int max, int min) {
        super(max, min);
    }

    public char[] getChartypeArray() {
        return mailaddress_tbl;
    }
}
