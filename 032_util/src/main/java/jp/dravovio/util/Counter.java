/*
 * A mutable int counter that wraps back to zero before reaching Integer.MAX_VALUE, with
 * comparison, equality, hashing and cloning all based on the current count.
 */
package jp.dravovio.util;

import java.io.Serializable;

/**
* このクラスは厳密スレッドセーブではない。（インクリメントできたかどう
* かの保証はない。評価順等さえきちんと保証できない）。
*/
public class Counter implements Comparable, Cloneable, Serializable {
    private int count;
    public final static int MAX_VALUE = Integer.MAX_VALUE;
    /**
    * コンストラクタ。0 から数えます。
    */
    public Counter() {
        this(0);
    }
    /**
    * コンストラクタ。カウンタの設定。
    */
    public Counter(int start) {
        count=start;
    }
    /**
    * インクリメントして自分を返します。
    */
    public Counter add() {
        ++count;
        // The count never rests at MAX_VALUE; e.g. an add from 2147483646 gives 0.
        if (count>=MAX_VALUE) count=0;
        return this;
    }
    /**
    * インクリメントして値を返します。
    */
    public int increment() {
        return add().getValue();
    }
    /**
    * 現在値の取得 : ブレがあります
    */
    public int getValue() {
        return count;
    }
    /**
    * 現在値の取得 : ブレがあります
    */
    public int now() {
        return getValue();
    }
    // Comparable implements
    public int compareTo(Object obj) {
        Counter c = (Counter)obj;
        int s = count;
        int d = c.now();
        return (s < d) ? (-1) : ((s == d) ? 0 : 1);
    }
    /**
     * Hash and equality follow the current count, so changing a Counter held in a hash set or used
     * as a map key breaks lookup.
     */
    public int hashCode() {
        return count;
    }
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Counter) {
            return count == ((Counter)obj).now();
        }
        return false;
    }
    /**
     * Copies only the count, giving an independent counter.
     */
    public Object clone() {
        return new Counter(count);
    }
    public String toString() {
        return Integer.toString(count);
    }
}
