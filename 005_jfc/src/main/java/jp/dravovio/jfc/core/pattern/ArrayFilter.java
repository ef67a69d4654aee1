package jp.dravovio.jfc.core.pattern;

/**
 * 配列要素のフィルタインターフェースです。
 *
 * @param <T> 配列要素の型
 */
public interface ArrayFilter<T> {

  /**
   * フィルタした結果を返します。
   * @param targets 対象の配列
   * @return フィルタした結果の配列
   */
  public abstract T[] filter(T[] targets);

}
