/*
 * Int codes 1 to 4 identify the screen kinds; CR holds the platform line separator, read once when
 * the interface initialises.
 */
package jp.dravovio.jfc;

public interface IPresentationHelper {

	public static final int SHOW         = 1;   // 表示画面用の識別子
	public static final int UPDATE       = 2;   // 更新画面用の識別子
	public static final int CSVDOWNLOAD  = 3;   // CSVダウンロード画面用の識別子
	public static final int CREATEOBJECT = 4;   // オブジェクト作成用の識別子

	public static final String CR = System.getProperty("line.separator");
}
