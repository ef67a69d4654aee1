package jp.dravovio.jfc.meta;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * モダンカレンダー表示に必要なプロパティ情報を表すクラスが実装するインターフェースです。
 */
public interface ModernCalendarViewMeta extends Serializable {

    /**
     * モダンカレンダーの開始日時
     */
    PropertyMeta<Timestamp> calendarViewStartDate();

    /**
     * モダンカレンダーの終了日時
     */
    PropertyMeta<Timestamp> calendarViewEndDate();

}
