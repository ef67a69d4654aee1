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

    /** 明細情報を index の位置に追加します。 */
    public void addItem(final int index, final I item);

    /** 明細情報をすべて削除します。 */
    public void clearItem();

    /** 行の追加が可能か */
    public boolean getJfcinsertable();

    /** 行の複写が可能か */
    public boolean getJfccopyable();

    /** 行の修正が可能か */
    public boolean getJfcupdateable();

    /** 行の削除が可能か */
    public boolean getJfcdeleteable();
}
