package jp.dravovio.jfc;

/**
 * ロックの対象となる単位で必要なI/Fを定義します。<br/>
 * Stringの集合で表現でき、基本的にマスタ単位でロックをかけていきます。
 */
public interface LockObjectItem {
    /** マスタの論理名を取得します。 @return getLockName */
    public String getLockName();

    /** ロック対象の主キーを取得します。 @return getLockDataKey */
    public Object getLockDataKey();

    /** ロックがマスタ全体をロックするかどうかを取得します。 @return isLockForAll */
    public boolean isLockForAll();
}
