/*
 * Declares a key-based store of Serializable objects: put returns a String, loadKey loads keys
 * from a database into an internal map, and containsKey must not throw.
 */
package jp.dravovio.util;

import java.io.Serializable;
import java.util.Iterator;

/**
 * 連続登録画面用の、データベース保持用インタフェース
 */
public interface ObjectKeeper
{
    public String put(String key, Serializable obj) throws Exception;

    /**
     * DBから内部Cache mapへ鍵を読込む
     */
    public void loadKey() throws Exception;

    public Object get(String key);

    /**
     * ここでの選外は認めない（Exceptionをなげない）
     */
    public boolean containsKey(String key);

    public Iterator keyIterator();
}
