package jp.dravovio.jfc.core.pattern;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * フライ級専用のファクトリクラス。
 */
public abstract class FlyweightFactory<K, V, E extends Exception> {

    private static final Logger logger = LogManager.getLogger(FlyweightFactory.class);

    /** プール層 */
    protected Map<K, V> pool = new HashMap<K, V>();

    /**
     * デフォルトのキーを使って取得
     *
     * @return 取得した内容
     * @throws E 例外
     */
    public V get() throws E {
        // A null key is the default key, which HashMap accepts.
        return get(null);
    }

    /**
     * 指定のキーを使って取得
     *
     * @param key キー
     * @return 取得した内容
     * @throws E 例外
     */
    public V get(K key) throws E {
        V value = null;
        // The check and the creation share one lock, so two callers of get for the same key do not
        // both call createValue.
        synchronized (pool) {
            // containsKey is used rather than a null check, so a key stored with a null value
            // counts as cached and returns null without calling createValue.
            if (pool.containsKey(key)) {
                value = pool.get(key);
            } else {
                value = putValue(key);
            }
        }
        return value;
    }

    /**
     * プールに登録する
     *
     * @param key キー
     * @return 登録した内容
     * @throws E 例外
     */
    protected V putValue(K key) throws E {
        // If createValue throws, nothing is stored, so the next get for that key tries again.
        V value = createValue(key);
        pool.put(key, value);
        return value;
    }

    /**
     * インスタンスを生成する
     *
     * @return 生成された値
     * @throws E 例外
     */
    protected abstract V createValue(K key) throws E;

    /**
     * プールをクリアする
     */
    public void clear() {
        synchronized (pool) {
            pool.clear();
        }
    }
}
