/*
 * Reads an uploaded import file row by row for a monitored database update, and hides the file
 * format behind one contract. A caller hands it the file and upload name, the monitor, the action
 * parameter, a separator, an encoding and the number and date formats. It then opens the file,
 * gets the header either by reading it or by setting it, and reads rows as string arrays or as
 * values with per-cell attributes. Start, end and failure callbacks bracket the import, and
 * attachment lookups serve files bundled with the upload.
 */
package jp.dravovio.jfc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

public interface DbUploadUpdateRunnableMonitorFileProcessor {

	/**
	 * A marker with no members; each format's processor supplies its own cell attributes.
	 */
	public static interface CellAttr {}

	/**
	 * インポートファイルの種類毎の属性を保持する入れ物
	 *
	 */
	public static interface CellAttrs {
		/**
		 * The values of one row, paired with the attributes from getCellAttr, as
		 * readRowDataWithAttr returns them.
		 */
		public String[] getValues();
		public CellAttr[] getCellAttr();
	}

	/**
	 * 処理対象のファイルを設定する
	 * @param file 実ファイル
	 * @param uploadfilename アップロードファイルの名前
	 */
	public void setBaseFile(File file,String uploadfilename);
	/**
	 * モニタの設定を行う
	 */
	public void setDbUploadUpdateRunnableMonitor(AbstractDbUploadUpdateRunnableMonitor monitor);
	/**
	 * プロセスパラメータを設定する
	 */
	public void setActionParameter(ActionParameter p);
	/**
	 * DEFAULTのセパレータを設定する。（DEFAULTはカンマ）
	 * @param separateCharacter
	 */
	public void setSeparateCharacter(char separateCharacter);
	/**
	 * インポートデータのエンコードを設定。
	 */
	public void setEncoding(String encoding);
	/**
	 * インポートデータのエンコードを取得。
	 */
	public String getEncoding();

	/**
	 * 数値データのフォーマット。
	 */
	public String getNumberFormat();
	/**
	 * Setter for getNumberFormat; the date, time and date-time formats below pair up the same way.
	 */
	public void setNumberFormat(String format);

	/**
	 * 年月日のフォーマット。
	 */
	public String getYmdFormat();
	public void setYmdFormat(String format);

	/**
	 * 時分秒のフォーマット。
	 */
	public String getHmsFormat();
	public void setHmsFormat(String format);

	/**
	 * 年月日時分秒のフォーマット。
	 */
	public String getYmdhmsFormat();
	public void setYmdhmsFormat(String format);

	/**
	 * 処理対象のファイル数を返す
	 */
	public int getFileCount();
	/**
	 * 複数ファイルをアップロードして処理を行うか判定
	 */
	public boolean isProcessMultiFiles();
	/**
	 * 解凍中のファイル名を返す
	 */
	public String getOpenFilename();
	/**
	 * 圧縮したファイル(アップロードしたファイル)内の実ファイル群を返す
	 */
	public List<String> getOpenFilenames();
	/**
	 * 次の処理ファイルがあるか判定
	 */
	public boolean hasNextFile();
	/**
	 * 処理ファイルを開く
	 */
	public void openFile() throws IOException;
	/**
	 * 処理ファイルを開き直す
	 */
	public void reopenFile() throws IOException;
	/**
	 * 処理ファイルを閉じる
	 */
	public void closeFile() throws IOException;

	/**
	 * インポート処理開始時に呼び出されるメソッド
	 */
	public void processStart();
	/**
	 * インポート処理終了時に呼び出されるメソッド
	 */
	public void processEnd();
	/**
	 * インポート処理実行エラー時に呼び出されるメソッド
	 */
	public void processFailed(final Exception e);

	/**
	 * ヘッダを読み込む
	 */
	public void readHeader() throws IOException;
	/**
	 * ヘッダをセットする
	 */
	public void setHeader(String[] header) throws IOException;
	/**
	 * カーソルを一つ進めデータを取り出す
	 */
	public String[] readRowData() throws IOException;
	/**
	 * カーソルを一つ進めデータを取り出す(特殊処理用(excelなど))
	 */
	public CellAttrs readRowDataWithAttr() throws IOException;

	/**
	 * (インポート)ファイルに添付されているBLOBファイル群を取得する
	 */
	public Set<String> getAttachmentFilenameSet();
	/**
	 * (インポート)ファイルに添付されているBLOBファイルを取得する
	 */
	public InputStream getAttachmentInputStream(String filename) throws IOException;

	/**
	 * モデルIDを設定する
	 */
	public void setModelId(String modelId);
}
