/*
 * Adds copy-on-read to the pooled factory: get still fills and reads the pool through the parent
 * class, but hands back a copy made by the commons-collections PrototypeFactory from the pooled
 * value, so a caller changing it leaves the pooled value unchanged.
 */
package jp.dravovio.jfc.core.pattern;

import org.apache.commons.collections.functors.PrototypeFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * フライ級専用のファクトリクラス。
 */
public abstract class FlyweightPrototypeFactory<K, V extends Cloneable, E extends Exception>
        extends FlyweightFactory<K, V, E> {

    private static final Logger logger = LogManager.getLogger(FlyweightPrototypeFactory.class);

    /**
     * 指定のキーを使って取得
     */
    @Override
    public V get(K key) throws E {
        V value = super.get(key);
        value = copy(value);
        return value;
    };

    @SuppressWarnings("unchecked")
    protected V copy(V value) {
        return (V) PrototypeFactory.getInstance(value).create();
    }
}
