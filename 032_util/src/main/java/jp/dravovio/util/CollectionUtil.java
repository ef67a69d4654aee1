/*
 * Builds a TreeMap with every label in the given set as a key, each mapped to the same initial
 * value (null in the one-argument form). The returned map therefore iterates its labels in natural
 * String order.
 */
package jp.dravovio.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * コレクションを操作するためのクラスです。
 */
public class CollectionUtil {

    /**
     * ラベルセットから各ラベルに対する値を初期化したTreeMapを生成します。
     *
     * @param    labelSet ハッシュのラベルのセット
     * @return   ラベルに対する値を初期化したTreeMap
     */
    public static Map<String, String> createInitializeMap(Set<String> labelSet) {
        return createInitializeMap(labelSet, null);
    }

    /**
     * ラベルセットから各ラベルに対する値を初期化したTreeMapを生成します。
     * すべてのラベルに対する値はinitValueが指定されます。
     *
     * @param    labelSet ハッシュのラベルのセット
     * @param    initValue ハッシュの初期値
     * @return   ラベルに対する値を初期化したTreeMap
     */
    public static Map<String, String> createInitializeMap(Set<String> labelSet, String initValue) {
        // A TreeMap with natural ordering rejects null keys, so a null label in the set makes put
        // throw.
        Map<String, String> objectMap = new TreeMap<String, String>();

        Iterator<String> i = labelSet.iterator();
        while (i.hasNext()) {
            String label = i.next();
            objectMap.put(label, initValue);
        }

        return objectMap;
    }
}
