/*
 * Chains array filters as decorators. filter() first runs the wrapped filter, then keeps only the
 * elements that the subclass's accept approves, in their original order. The innermost link is an
 * EmptyFilter, which passes the array through unchanged.
 */
package jp.dravovio.jfc.core.pattern;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 配列フィルタです。
 * <p>
 * フィルタ対象の配列から、条件に一致したものだけを結果として返します。
 *
 * @param <T> 配列要素の型
 */
public abstract class DecorativeArrayFilter<T> implements ArrayFilter<T> {

  private final ArrayFilter<T> innerFilter;

  public DecorativeArrayFilter() {
    innerFilter = new EmptyFilter();
  }

  public DecorativeArrayFilter(DecorativeArrayFilter<T> filter) {
    if (filter == null) {
      innerFilter = new EmptyFilter();
    } else {
      innerFilter = filter;
    }
  }

  /**
   * Example: if the inner filter yields [1, 2, 3, 4] and accept keeps even numbers, the result is
   * [2, 4]. A null from the inner filter is returned without calling accept.
   */
  public T[] filter(T[] targets) {
    targets = innerFilter.filter(targets);
    if (targets == null) {
      return null;
    }
    // constants
    final T[] emptyArray = (T[])Array.newInstance(getComponentType(targets), 0);
    if(targets.length == 0) {
      return emptyArray;
    }
    // main
    List<T> list = new ArrayList<T>();
    for (T target : targets) {
      if (accept(target)) {
        list.add(target);
      }
    }
    return list.toArray(emptyArray);
  }

  protected Class<? extends T> getComponentType(T[] targets) {
    Class<T> classType = (Class<T>) targets.getClass().getComponentType();
    return classType;
  }

  /**
   * フィルタに一致する値かチェックします。
   * 一致する場合、戻り値がtrueとなり、結果に含められます。
   * @param target チェックする値
   * @return
   *   <ul>
   *   <li>true - 一致する</li>
   *   <li>false - 一致しない</li>
   *   </ul>
   */
  protected abstract boolean accept(T target);

  public class EmptyFilter implements ArrayFilter<T> {
    public T[] filter(T[] targets) {
      return targets;
    }
  }
}
