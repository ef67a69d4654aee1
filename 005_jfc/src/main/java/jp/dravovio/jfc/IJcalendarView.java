/*
 * Declares the calendar-view keys: the name under which a display type is embedded in locale
 * information, and five display-type words. It also declares app-map keys for the target date and
 * an iCal flag. The three MOVESTEP ints 0, 1 and 2 are distinct, so each one identifies a single
 * way of moving the saved date.
 */
package jp.dravovio.jfc;

public interface IJcalendarView {

	/** カレンダー表示種類の設定を、Locale情報に埋め込んで利用するためのキー */
	public static final String DisplayTypeAttrName ="cal_disptype" ;

	/** カレンダーの表示種類 */
	public static final String DisplayType_StaffMonth ="staffmonth";
	public static final String DisplayType_StaffWeek = "staffweek";
	public static final String DisplayType_Month      ="month";
	public static final String DisplayType_Week       ="week";
	public static final String DisplayType_Day        ="day";


	/** カレンダー開始日を保存するAppMapキー 値はjava.util.Date */
	public static final String TargetDateAttrName="cal_targetdate";

	/**
	 * カレンダー開始日を保存するAppMapキー 値はjava.util.Dateもしくはjava.util.Calendar<br>
	 */
	public static final String TargetDateForInitValueAttrName="cal_targetdate4init";

    /** カレンダーがiCal向けの利用であることを示すAppmapキー */
    public static final String IsICalAttrName = "cal_isical";



	/** 対象日保存時の移動状態を表す値 MOVESTEP:動かさない場合 */
	public static final int MOVESTEP_NONE = 0; 
	/** 対象日保存時の移動状態を表す値 MOVESTEP:一つ古い側へ動かす場合 */
	public static final int MOVESTEP_PREV = 1; 
	/** 対象日保存時の移動状態を表す値 MOVESTEP:一つ新しい側へ動かす場合 */
	public static final int MOVESTEP_NEXT = 2; 
}
