package jp.dravovio.jfc.core.pattern;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * ファクトリ的に変換を行うコンバータ系統の抽象クラス。
 * @param <S> 変換前の型
 * @param <T> 変換後の型
 */
public abstract class Converter<S, T> {

    /**
     * 変換を実行する
     * @param source 変換するソース
     * @return 変換後のオブジェクト
     */
    public abstract T convert(S source);

    /**
     * 配列の各要素を変換する
     * @param sources 変換するソースの配列
     * @return 変換後の配列（ソースがnullの場合は空の配列）
     */
    public T[] convert(S[] sources) {
        // A null array yields a zero-length array of the target type, never null, so callers can
        // loop over the result without a null check.
        if (sources == null) {
            @SuppressWarnings("unchecked")
            T[] empty = (T[]) Array.newInstance(getTargetComponentType(), 0);
            return empty;
        }

        List<T> list = new ArrayList<T>();
        for (S source : sources) {
            list.add(convert(source));
        }
        @SuppressWarnings("unchecked")
        T[] array = (T[]) Array.newInstance(getTargetComponentType(), list.size());
        return list.toArray(array);
    }

    /**
     * 変換後の配列の要素型を返す
     * @return 変換後の要素型
     */
    protected abstract Class<T> getTargetComponentType();

}
