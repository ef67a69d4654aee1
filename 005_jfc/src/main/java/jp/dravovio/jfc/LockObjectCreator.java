package jp.dravovio.jfc;

/**
 * 複数ロック向けロックオブジェクトを生成するインターフェース。
 */
public interface LockObjectCreator {
    /**
     * データからロックオブジェクトを作成します。
     * @param modelname マスタ名
     * @param data データ
     * @param sessionid セッションID
     * @param p パラメータ
     * @return LockObject
     */
    public LockObject createLockObjectForData(String modelname, Object data,
            String sessionid, ActionParameter p);

    /**
     * 主キーからロックオブジェクトを作成します。
     * @param modelname マスタ名
     * @param pkey 主キー
     * @param sessionid セッションID
     * @param p パラメータ
     * @return LockObject
     */
    public LockObject createLockObject(String modelname, Object pkey,
            String sessionid, ActionParameter p);

    /**
     * 主キーからロックオブジェクトを作成します。
     * @param modelname マスタ名
     * @param pkey 主キー
     * @param sessionid セッションID
     * @param user ユーザ
     * @return LockObject
     */
    public LockObject createLockObject(String modelname, Object pkey,
            String sessionid, User user);

    /**
     * マスタ全体ロックのロックオブジェクトを作成します。
     * @param modelname マスタ名
     * @param sessionid セッションID
     * @param user ユーザ
     * @return LockObject
     */
    public LockObject createLockObjectForAll(String modelname,
            String sessionid, User user);
}
