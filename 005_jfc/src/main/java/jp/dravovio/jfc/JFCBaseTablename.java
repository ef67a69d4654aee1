package jp.dravovio.jfc;

/**
 * ＪＦＣ共通のテーブル情報定義
 * アプリケーション開発で共通のクラス名称などを定義・保持する.<br>
 * TableClassname　TableのクラスObjectClassnameのクラス名をテーブルネームとの
 * 組み合わせで保持する配列である. 
 */
public interface JFCBaseTablename {
	
	/**
	 * ＪＤＢＣのDataSourceオブジェクト名称
	 */
	public static final String JdbcDataSourceContextName = "java:comp/env/jdbc/jfc";
	
	/**
	 * 接続インターフェースオブジェクト名称
	 */
	public static final String ConnectionInterfaceSourceContextName = "java:comp/env/connection_interface_source/jfc";
	/**
	 * juserテーブル名
	 */
	public static final String JuserTable = "juser";
	
	/**
	 * jprincipal_mテーブル名
	 */
	public static final String JprincipalMTable = "jprincipalm";
	
	/**
	 * jprincipalテーブル名
	 */
	public static final String JprincipalTable = "jprincipal";

	/**
	 * jpermission_mテーブル名
	 */
	public static final String JpermissionMTable = "jpermissionm";
	
	/**
	 * seqテーブル名
	 */
	public static final String SeqTable = "seq";

	/**
	 * jobentryテーブル名
	 */
	public static final String JobentryTable = "jfc_jobentry";
	
	/**
	 * メッセージスレッドテーブルのテーブル名
	 */
	public static final String MsgthreadTable = "jfc_message";

	/**
	 * メッセージタイプ定義マスタテーブルのテーブル名
	 */
	public static final String MsgtypeMTable = "msgtype";
	
	/**
	 * 最終アクセスチェックテーブルのテーブル名
	 */
	public static final String LastaccesstimeTable = "lastaccesstime";
	
	/**
	 * ジョブ時刻マスタテーブルのテーブル名
	 */
	public static final String HourMTable = "hourM";

	/**
	 * ジョブ分マスタテーブルのテーブル名
	 */
	public static final String MinuteMTable = "minuteM";
	
	/**
	 * ジョブ日付マスタテーブルのテーブル名
	 */
	public static final String MovestepMTable = "movestepM";
	
	/**
	 * ジョブカレンダータイプマスタテーブルのテーブル名
	 */
	public static final String JcalendartypeMTable = "jcalendartypeM";
	
	/**
	 * ＪＦＣカレンダーテーブルのテーブル名
	 */
	public static final String JholidayTable = "jholiday";
	
	/**
	 * テーブル名称及びクラス名称を保持する配列 
	 * このクラスを継承するクラスでは、この配列にテーブル名と対応する
	 * Tableクラスの組み合わせを追加すること.
	 * テーブル名とはJDBCから取得したResultSetオブジェクトから情報を得た場合の
	 * テーブル名称であり、全て小文字で答える。
	 * クラス名称とはそのテーブル名の情報を持つTableクラスのパッケージを含む完全名称とする.
	 * 
	 * 例： ｛“juser”、“jp.jfc.model.juser.JuserTable”｝等.
	 */
	public static final String[][] TableClassnames = {
			{JuserTable, "jp.dravovio.jfc.model.juser.JuserTable"},
			{JprincipalMTable, "jp.dravovio.jfc.model.jprincipal_m.JprincipalMTable"},
			{JprincipalTable, "jp.dravovio.jfc.model.jprincipal.JprincipalTable"},
			{JpermissionMTable, "jp.dravovio.jfc.model.master.MasterTable"},
			{SeqTable, "jp.dravovio.jfc.app.seq.SeqTable"},
			{JobentryTable, "jp.dravovio.jfc.job.jobentry.JobentryTable"},
			{MsgthreadTable, "jp.dravovio.jfc.message.msgthread.MsgthreadTable"},
			{MsgtypeMTable, "jp.dravovio.jfc.message.msgtype_m.MsgtypeMTable"},
			{LastaccesstimeTable, "jp.dravovio.jfc.model.lastaccesstime.LastaccesstimeTable"},
			{JholidayTable, "jp.dravovio.jfc.model.jholiday.JholidayTable"},
	};
	
	/**
	 * テーブルに対応するデータベース行情報を保持するオブジェクトのクラス名称
	 */
	public static final String[][] ObjectClassnames = {
			{JuserTable, "jp.dravovio.jfc.model.juser.Juser"},
			{JprincipalMTable, "jp.dravovio.jfc.model.jprincipal_m.JprincipalM"},
			{JprincipalTable, "jp.dravovio.jfc.model.jprincipal.Jprincipal"},
			{JpermissionMTable, "jp.dravovio.jfc.model.master.Master"},
			{SeqTable, "jp.dravovio.jfc.app.seq.Seq"},
			{JobentryTable, "jp.dravovio.jfc.job.jobentry.Jobentry"},
			{MsgthreadTable, "jp.dravovio.jfc.message.msgthread.Msgthread"},
			{MsgtypeMTable, "jp.dravovio.jfc.message.msgtype_m.MsgtypeM"},
			{LastaccesstimeTable, "jp.dravovio.jfc.model.lastaccesstime.Lastaccesstime"},
			{JholidayTable, "jp.dravovio.jfc.model.jholiday.Jholiday"},
	};

}
