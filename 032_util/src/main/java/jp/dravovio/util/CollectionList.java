/*
 * Presents any Collection as a java.util.List. get(index) walks a cached iterator forward, so a
 * sequential scan costs one step per call, while a smaller index restarts from the beginning. The
 * cached iterator, its position and the last element returned are shared state. The overridden
 * mutating methods clear that state through resetIterator before delegating, so a cached position
 * is never reused after a change made through this list. Size, contains and toArray go straight to
 * the wrapped collection.
 */
package jp.dravovio.util;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Collectionをjava.util.Listとして取り扱うためのクラス。
 * <p>内部クラスのIteratorを使用して値を取り出すため、
 * 逐次的にgetを呼ぶ場合（スキャンする場合）には高速化されますが、
 * ランダムアクセスの場合には低速になります。
 */
public class CollectionList extends AbstractList {
    private Collection col;
    private Iterator it;
    /**
     * Position of cur_obj in iteration order; -1 means the cached iterator has not yet returned an
     * element.
     */
    private int it_cnt = -1;
    private Object cur_obj;

    public CollectionList(Collection col) {
        this.col = col;
    }

    public Object get(int index) {
        if (index < 0) {
            throw new IndexOutOfBoundsException();
        }

        // Asking for the same index again returns the cached element without advancing the
        // iterator.
        if (index == it_cnt) {
            return cur_obj;
        }

        // Iterators only move forward, so a smaller index needs a fresh one; e.g. after get(5),
        // get(2) restarts and walks three elements.
        if (it == null || index < it_cnt) {
            it = col.iterator();
            it_cnt = -1;
        }

        while (it.hasNext()) {
            cur_obj = it.next();
            it_cnt++;

            if (it_cnt == index) {
                return cur_obj;
            }
        }

        // The index is past the end, so the cache is cleared and the next call starts from a fresh
        // iterator.
        resetIterator();
        throw new IndexOutOfBoundsException();
    }

    private void resetIterator() {
        it = null;
        it_cnt = -1;
        cur_obj = null;
    }

    public int size() {
        return col.size();
    }

    public Iterator iterator() {
        return new Iterator() {
            private Iterator it = col.iterator();

            public boolean hasNext() {
                return it.hasNext();
            }

            public Object next() {
                return it.next();
            }

            // Removal shifts the positions of later elements, so the cached get position is
            // dropped first.
            public void remove() {
                resetIterator();
                it.remove();
            }
        };
    }

    public boolean add(Object o) {
        resetIterator();

        return col.add(o);
    }

    public boolean addAll(Collection c) {
        resetIterator();

        return col.addAll(c);
    }

    public void clear() {
        resetIterator();
        col.clear();
    }

    public boolean contains(Object o) {
        return col.contains(o);
    }

    public boolean containsAll(Collection c) {
        return col.containsAll(c);
    }

    public boolean isEmpty() {
        return col.isEmpty();
    }

    public boolean remove(Object o) {
        resetIterator();

        return col.remove(o);
    }

    public boolean removeAll(Collection c) {
        resetIterator();

        return col.removeAll(c);
    }

    public boolean retainAll(Collection c) {
        resetIterator();

        return col.retainAll(c);
    }

    public Object[] toArray() {
        return col.toArray();
    }

    public Object[] toArray(Object a[]) {
        return col.toArray(a);
    }
}
