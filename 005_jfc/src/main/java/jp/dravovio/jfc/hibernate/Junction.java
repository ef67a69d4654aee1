/*
 * Pairs an AND/OR operator with its search strings, the form taken by the Junction overloads of
 * like and likeRuntime.
 */
package jp.dravovio.jfc.hibernate;

/**
 * 複数の抽出条件をセットで受け取るための構造.
 */

public class Junction {

    private final Operator operator;
    private final String[] values;

    /**
     * junctionのコンストラクタ.
     * @param operator 演算子
     * @param values 値配列
     */
    public Junction(Operator operator, String[] values) {
        this.operator = operator;
        // The array is kept as passed, so the caller's later changes show through getValues.
        this.values = values;
    }

    public Operator getOperator() {
        return operator;
    }

    public String[] getValues() {
        return values;
    }
}
