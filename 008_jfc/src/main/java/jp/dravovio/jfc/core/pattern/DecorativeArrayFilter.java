/*
 * Builds array filters as a chain of decorators: each filter first passes the array through the
 * filter it wraps, then keeps only the elements its own accept method approves, so a chain runs
 * innermost first. A filter built with no inner filter, or with null, wraps an EmptyFilter that
 * returns its input unchanged and so ends the chain.
 */
package jp.dravovio.jfc.core.pattern;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @param <T> the value type
 */
public abstract class DecorativeArrayFilter<T> implements ArrayFilter<T> {

    /** 内部で持っているFilter */
    private final ArrayFilter<T> innerFilter;

    /**
     * Generic constructor
     */
    public DecorativeArrayFilter() {
        this.innerFilter = new EmptyFilter();
    }

    /**
     * Decorative constructor
     */
    public DecorativeArrayFilter(DecorativeArrayFilter<T> filter) {
        if (filter == null) {
            this.innerFilter = new EmptyFilter();
        } else {
            this.innerFilter = filter;
        }
    }

    /**{@inheritDoc} */
    @Override
    public T[] filter(T[] targets) {
        // The inner filter runs before this one's accept, so accept only sees elements that the
        // wrapped filters kept.
        targets = innerFilter.filter(targets);
        if (targets == null)
            return null;
        @SuppressWarnings("unchecked")
        T[] emptyArray = (T[]) Array.newInstance(getComponentType(targets), 0);
        if (targets.length == 0) {
            return emptyArray;
        }
        List<T> list = new ArrayList<T>();
        for (T target : targets) {
            if (accept(target)) {
                list.add(target);
            }
        }
        return list.toArray(emptyArray);
    }

    /**
     * {@link T[]}型の型情報を返す
     * @param targets 対象の配列
     * @return 種別の型情報
     */
    @SuppressWarnings("unchecked")
    protected Class<? extends T> getComponentType(T[] targets) {
        return (Class<T>) targets.getClass().getComponentType();
    }

    /**
     * 要素を結果に残すかどうかを判定する
     * @param target 対象の要素
     * @return 残す場合はtrue
     */
    protected abstract boolean accept(T target);

    /**
     * 何もしないフィルタを表す要素です。<br/>
     * 初期のフィルタとして使用されます。
     */
    public class EmptyFilter implements ArrayFilter<T> {

        /**{@inheritDoc} */
        @Override
        public T[] filter(T[] targets) {
            return targets;
        }
    }
}
