/*
 * Converts a flat calendar list, in which each row carries a position and at most one schedule
 * entry, into a list of day items that group their entries. A rise in position starts a new item,
 * and a row with an equal or lower position is added to the current item. Each schedule row
 * becomes a Calendaritem whose type and time fields are rebuilt as chosen values.
 */
package jp.dravovio.jfc.app;

import java.text.SimpleDateFormat;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.jcalendar_l.Item;
import jp.dravovio.jfc.model.jcalendar_l.JcalendarL;
import jp.dravovio.jfc.model.jcalendar_lp.Calendaritem;
import jp.dravovio.jfc.model.jcalendar_lp.Calendartype;
import jp.dravovio.jfc.model.jcalendar_lp.Endhour;
import jp.dravovio.jfc.model.jcalendar_lp.Endminute;
import jp.dravovio.jfc.model.jcalendar_lp.JcalendarLp;
import jp.dravovio.jfc.model.jcalendar_lp.Starthour;
import jp.dravovio.jfc.model.jcalendar_lp.Startminute;
import jp.dravovio.jfc.model.master.Master;

/**
 * <p>
 * Jcalendar_L→Jcalendar_LPデータ変換クラス。
 * </p>
 */
public class JcalendarLpHelper {

  /**
   * <p>
   * カレンダーマスタをjcalendar_l→lpへ変換<br>
   * </p>
   * @param jcalendar_l jcalendar_lのデータ
   * @param calendartypeM カレンダータイプマスタ
   * 
   * @return jcalendar_lpデータ
   */
  public static JcalendarLp l2lp(JcalendarL jcalendar_l, Master[] calendartypeM, ActionParameter p) {
    // A null source yields an empty list rather than null.
    JcalendarLp _list = new JcalendarLp();
    if (jcalendar_l == null) {
      return _list;
    }

    SimpleDateFormat date_fmt = new SimpleDateFormat("yyyy-MM-dd");

    int position = 1;
    int prev_position = 1;

    Item[] litems = jcalendar_l.getItem();

    // This first item is added only when the first row's position is not above 1. Otherwise a
    // fresh item replaces it, and this one is never added.
    jp.dravovio.jfc.model.jcalendar_lp.Item item = new jp.dravovio.jfc.model.jcalendar_lp.Item();

    for (int i = 0; i < litems.length; i++) {

      position = litems[i].getPosition();
      if (position > prev_position) {
        item = new jp.dravovio.jfc.model.jcalendar_lp.Item();
        _list.addItem(item);
      } else if (i == 0) {
        _list.addItem(item);
      }
      prev_position = position;

      // The position text is set only on the first visit, so returning to the same item does not
      // change it.
      if (item.getPosition() == null || item.getPosition().length() == 0) {
        item.setPosition(Integer.toString(position));
      }

      if (litems[i].getDate() != null) {
        item.setDate(date_fmt.format(litems[i].getDate()));
      }

      if (litems[i].getHoliday() != null && litems[i].getHoliday().length() > 0) {
        item.setHoliday(litems[i].getHoliday());
      }

      boolean isFirstFlag = true;
      // Consumes the run of rows that share this position and have a calendar id, advancing i
      // itself. If it stops on an unconsumed row after advancing, i is stepped back so the outer
      // loop's increment lands on that row again. For example, positions 1 (id A), 1 (id B) and 2
      // (no id) give item 1 with A and B, and item 2 with no entries.
      while (true) {
        // 同じ位置で予定が存在する間だけ続ける。先頭以外で抜ける場合は現在の要素を外側のループで処理させる
        if (litems[i].getPosition() != position || litems[i].getCalendarid() == null || litems[i].getCalendarid().length() == 0) {
          if (!isFirstFlag) {
            i--;
          }
          break;
        }

          Calendaritem calendaritem = new Calendaritem();

          calendaritem.setModelname(litems[i].getModelname());
          calendaritem.setModelid(litems[i].getModelid());
          calendaritem.setShowurl(litems[i].getShowurl());
          calendaritem.setUpdateurl(litems[i].getUpdateurl());
          calendaritem.setDeleteurl(litems[i].getDeleteurl());
          calendaritem.setPrimarykeyname(litems[i].getPrimarykeyname());
          calendaritem.setPrimarykeynames(litems[i].getPrimarykeynames());
          calendaritem.setPrimarykeyvalues(litems[i].getPrimarykeyvalues());

          calendaritem.setCalendarid(litems[i].getCalendarid());

          // 予定種別
          if (calendartypeM != null) {
            // Looks up the row's type code in the master by id. The first matching entry is copied
            // and marked chosen, and a code with no match leaves the type unset.
            int code = litems[i].getCalendartype();
            for (int j = 0; j < calendartypeM.length; j++) {
              if (code == calendartypeM[j].getId()) {
                Calendartype _calendartype = new Calendartype();
                _calendartype.setId(calendartypeM[j].getId());
                _calendartype.setContent(calendartypeM[j].getContent());
                _calendartype.setChoose(true);
                calendaritem.setCalendartype(_calendartype);
                break;
              }
            }// end for
          }// end if
           // 開始時間--時
          if (litems[i].getStarthour() >= 0) {
            Starthour _starthour = new Starthour();
            _starthour.setId(litems[i].getStarthour());
            _starthour.setContent(Integer.toString(litems[i].getStarthour()));
            _starthour.setChoose(true);
            calendaritem.setStarthour(_starthour);
          }// end if

          // 開始時間--分
          if (litems[i].getStartminute() >= 0) {
            Startminute _startminute = new Startminute();
            _startminute.setId(litems[i].getStartminute());
            _startminute.setContent(Integer.toString(litems[i].getStartminute()));
            _startminute.setChoose(true);
            calendaritem.setStartminute(_startminute);
          }// end if

          // 終了時間--時
          if (litems[i].getEndhour() >= 0) {
            Endhour _endhour = new Endhour();
            _endhour.setId(litems[i].getEndhour());
            _endhour.setContent(Integer.toString(litems[i].getEndhour()));
            _endhour.setChoose(true);
            calendaritem.setEndhour(_endhour);
          }// end if

          // 終了時間--分
          if (litems[i].getEndminute() >= 0) {
            Endminute _endminute = new Endminute();
            _endminute.setId(litems[i].getEndminute());
            _endminute.setContent(Integer.toString(litems[i].getEndminute()));
            _endminute.setChoose(true);
            calendaritem.setEndminute(_endminute);
          }// end if

          // 予定タイトル
          calendaritem.setTitle(litems[i].getTitle());
          // 予定場所
          calendaritem.setPlace(litems[i].getPlace());
          // 予定備考
          calendaritem.setNote(litems[i].getNote());

          // 予定参加者
          calendaritem.setStaff(litems[i].getStaff());

          // カレンダーを追加する
          item.addCalendaritem(calendaritem);

        i++;
        // Breaking at the end of the rows without stepping back lets the outer loop's increment
        // end the conversion.
        if (i >= litems.length) {
          break;
        }
        isFirstFlag = false;
      }// end while
    }// end for

    return _list;

  }// end l2lp

}
