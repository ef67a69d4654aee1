/*
 * Orders arrays of Comparable. Null arrays sort after non-null ones, and shorter arrays sort
 * before longer ones. Arrays of equal length compare element by element, with null elements
 * sorting after non-null ones.
 */
package jp.dravovio.util;

import java.util.Comparator;

/**
 * Comparableの配列の比較クラス。
 */
public class ComparableArrayComparator implements Comparator<Comparable[]> {

    public ComparableArrayComparator() {
    }

    public int compare(Comparable[] ca1, Comparable[] ca2) {

        if (ca1 == null) {
            if (ca2 == null) {
                return 0;
            } else {
                return 1;
            }
        }

        if (ca2 == null) {
            return -1;
        }

        // Length decides first, so {"z"} sorts before {"a","a"} whatever their contents.
        if (ca1.length != ca2.length) {
            return ca1.length - ca2.length;
        }

        for (int i = 0; i < ca1.length; i++) {
            if (ca1[i] == null) {
                if (ca2[i] != null) {
                    return 1;
                }
            } else if (ca2[i] == null) {
                return -1;
            } else {
                // The first differing pair of non-null elements decides the order; two nulls at
                // the same position count as equal.
                int c = ca1[i].compareTo(ca2[i]);
                if (c != 0) {
                    return c;
                }
            }
        }

        return 0;
    }

    /**
     * このクラス自身か否かを比較します。
     * 
     * @param    obj 比較するオブジェクト
     * @return   objが同じクラスの場合はtrue
     */
    public boolean equals(Object obj) {
        return obj instanceof ComparableArrayComparator;
    }
}
