package jp.dravovio.jfc;

/**
 * ロック対象となるデータの情報を保持するインターフェース。
 * <p>
 * マルチユーザ環境においてデータ更新機能が同時（または短い間隔での）連続実行と共に、データ不整合となることを回避します。
 * </p>
 * <p>
 * ロック / ロック解除には特別なAPIを用いず、{@link LockObject}インターフェースの実装を作成してLockManagerへadd/removeするように動作させます。
 * </p>
 */
public interface LockObject {
    /**
     * ロックをかけたユーザ名。
     * @return ロックをかけたユーザ名
     */
    public String getUsername();

    /**
     * ロックをかけたセッションID。
     * @return ロックをかけたセッションID
     */
    public String getSessionId();

    /**
     * Modelの名称
     * @return Modelの名称
     */
    public String getModelname();

    /**
     * 主キー
     * @return 主キー
     */
    public Object getPrimaryKey();

    /**
     * Modelの全体をロックするかどうか
     * @return Modelの全体をロックするかどうか
     */
    public boolean isLockForAll();

    /**
     * ロック情報
     * @return ロック情報
     */
    public LockObjectItem[] getItems();

}
