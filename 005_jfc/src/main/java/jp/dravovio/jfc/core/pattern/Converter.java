package jp.dravovio.jfc.core.pattern;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 変換クラスです。
 * <p>
 * この抽象クラスにおいて、S型の値をT型の値に変換する実装を行ってください。
 *
 * @param <S> 変換する値の型
 * @param <T> 変換結果型
 */
public abstract class Converter<S, T> {

  /**
   * S型の値をT型の値に変換します。
   *
   * @param source 変換する値
   * @return 変換した結果
   */
  public abstract T convert(S source);

  /**
   * S型の配列をT型の配列に変換します。
   *
   * @param sources 変換する配列
   * @return 変換した結果
   */
  public T[] convert(S[] sources) {
    // 空配列
    if (sources == null) {
      // A null input yields a zero-length array, never null. The component type comes from
      // getTargetComponentType(), so the result has that runtime type rather than Object[].
      T[] empty = (T[])Array.newInstance(getTargetComponentType(), 0);
      return empty;
    }
    // 配列を変換
    List<T> list = new ArrayList<T>();
    for (S source : sources) {
      // Each element goes through convert(S) in order, null elements included.
      list.add(convert(source));
    }
    // 配列として戻す。
    T[] array = (T[])Array.newInstance(getTargetComponentType(), list.size());
    // The array is presized, so toArray fills it and returns it without reallocating.
    return list.toArray(array);
  }

  /**
   * 配列に設定するクラスを返します。
   * Ex) String.class, Integer.class, ...
   * @return T型のクラス
   */
  protected abstract Class<T> getTargetComponentType();
}
