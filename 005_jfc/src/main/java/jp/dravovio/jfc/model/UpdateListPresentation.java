package jp.dravovio.jfc.model;

/**
 * 明細リスト形式で表示するプレゼンテーションオブジェクト
 * 
 * @param <I>
 *            明細行内容のオブジェクト
 */
public interface UpdateListPresentation<I extends UpdateListPresentationItem> {
    /**
     * 明細情報を取得します。
     * 
     * @param index
     *            インデックス番号
     * @return 明細情報
     */
    public I getItem(final int index);

    /**
     * 明細情報の有効行数を取得します。
     * 
     * @return 明細情報の有効行数
     */
    public int sizeItem();
}
