package jp.dravovio.jfc.meta;

import java.io.Serializable;

/**
 * 関連DDI定義で使用するインターフェースです。
 */
public interface IRelationMeta<P> extends Serializable {

    /**
     * 関連名を取得します。
     * @return 関連名
     */
    String name();

    /**
     * 関連先の項目メタ情報を取得します。
     * @return 関連先の項目メタ情報
     */
    PropertyMetaBase<?> roleid();

}
