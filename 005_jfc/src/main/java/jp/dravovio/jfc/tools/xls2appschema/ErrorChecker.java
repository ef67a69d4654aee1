package jp.dravovio.jfc.tools.xls2appschema;

/**
 * [概要] エラーチェック抽象クラス
 *
 * [説明] 定義内容のエラーチェックを行う抽象クラス
 *
 */
public abstract class ErrorChecker extends BaseConverter {
    /**
     * Subclasses put their definition checks here.
     */
    public abstract void check();
}
