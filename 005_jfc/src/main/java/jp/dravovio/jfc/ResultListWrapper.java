package jp.dravovio.jfc;

import java.util.List;

/**
 * 検索結果のリストのラッパーインターフェース
 *
 * @param <T> result list objectの型
 */
public interface ResultListWrapper<T> {
    /**
     * 指定された範囲のリストが含まれているか
     * @param start 開始位置
     * @param end 終了位置
     * @return 含まれていればtrue
     */
    boolean isIncludeResults(int start, int end);

    /**
     * 指定された範囲のリストを返す。
     * @param start 開始位置
     * @param end 終了位置
     * @return 対象のリスト
     */
    List<T> getResultList(int start, int end);

    /**
     * サイズ取得。
     */
    public int getResultSize();
}
