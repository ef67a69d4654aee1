package jp.dravovio.jfc.meta;

import java.io.Serializable;

/**
* 関連を作成するメタ情報を表すインターフェースです。
*/
public interface ListMeta extends Serializable {

    /**
     * 関連名を取得します。
     * @return 関連名
     */
    String name();

    /**
     * 関連先のテーブル物理名を取得します。
     * @return テーブル物理名
     */
    String table();

}
