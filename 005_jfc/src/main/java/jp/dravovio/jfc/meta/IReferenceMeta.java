package jp.dravovio.jfc.meta;

import java.io.Serializable;

/**
 * 関連DDI定義で使用するインターフェースです。
 */
public interface IReferenceMeta<P> extends Serializable {
    /**
     * 紐付く項目を取得します。
     * @return 紐付く項目のメタ情報
     */
    PropertyMetaBase<P> referenceItemMeta();
    /**
     * 関連項目を取得します。
     * @return 関連項目のメタ情報
     */
    IRelationMeta<?>[] relatedItemsMeta();
}
