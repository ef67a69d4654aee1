package jp.dravovio.jfc;

/** 警告やエラーの位置づけの状態を設定するための定数を定義しているインターフェースです。
 * 
 */
public interface IMessage {

	/** 情報を意味する定義です */
	public static final int INFO = 0;
	/** 警告を意味する定義です */
	public static final int WARN = 1;
	/** エラーを意味する定義です */
	public static final int ERROR = 2;
	/** デバッグ情報を意味する定義です */
	public static final int DEBUG = 3;
	
	/** ステータスメッセージ（警告、エラー以外のメッセージも含む）を保持するアトリビュート名 */
	public static final String StatusRequestName           = "__jfc_message_status";
	
	/** ステータスメッセージを除くエラーや警告が含まれるメッセージを保持するアトリビュート名 */
	public static final String ErrorRequestName			 = "__jfc_message_error";
	
}
