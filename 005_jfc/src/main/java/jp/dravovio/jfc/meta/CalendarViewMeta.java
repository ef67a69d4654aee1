package jp.dravovio.jfc.meta;

import java.io.Serializable;
import java.sql.Date;

/**
* カレンダー表示に必要なプロパティ情報を表すクラスが実装するインターフェースです。
*/
public interface CalendarViewMeta extends Serializable {

    /**
    * カレンダー表示の基準日
    */
    PropertyMeta<Date> calendarViewDate();

}
