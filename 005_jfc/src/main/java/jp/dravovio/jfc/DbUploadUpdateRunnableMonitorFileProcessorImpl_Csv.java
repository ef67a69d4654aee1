/*
 * Reads one uploaded CSV or TSV file. The separator is a comma or a tab, chosen from the upload
 * name's extension, and otherwise a default that can be set. Reading goes through the inherited
 * reader: openFile wraps the file in it with the set encoding, readHeader takes the first row as
 * the header and passes it to the monitor, and processEnd closes it. This format has no archive
 * members and no attachments.
 */
package jp.dravovio.jfc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 *
 * CSV,TSVファイルアップロードで使うFileProcessor
 *
 */
class DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv extends AbstractDbUploadUpdateRunnableMonitorFileProcessorImpl {
	static private final Logger logger=Logger.getLogger(DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv.class);

	//アップロード可能なファイル名の拡張子
	static private final String[] AcceptFilenameExtension={
		".csv",
		".tsv"
	};
	//アップロード可能なファイルに対応した区切り文字
	static private final char[] AcceptFilenameSeparator={
		',',
		'\t'
	};
	//アップロード時のファイル名で処理可能ファイルか判定
	static public boolean isProcessFile(final String filename) {
		for(String ext: AcceptFilenameExtension) {
			if(filename.toLowerCase().endsWith(ext)) {
				return true;
			}
		}
		return false;
	}
	//アップロード時のファイル名に合った区切り文字を返す
	static public char getSeparator(final String filename) {
		// Index i pairs an extension with its separator, so both arrays must keep the same order;
		// for example, list.TSV lowercases to list.tsv, matches at index 1 and gives a tab.
		for(int i=0; i<AcceptFilenameExtension.length; i++) {
			String ext=AcceptFilenameExtension[i];
			if(filename.toLowerCase().endsWith(ext)) {
				return AcceptFilenameSeparator[i];
			}
		}
		// 0 means no known extension, and callers then fall back to the default separator.
		return 0;
	}

	protected char DefaultSepChar=',';
	private String uploadfilename;

	/**
	 * 処理対象のファイルを設定する
	 * @param file 実ファイル
	 * @param uploadfilename アップロードファイルの名前
	 */
	public void setBaseFile(final File file,final String uploadfilename) {
		this.file=file;
		// *アップロード時にファイル名に対応した区切り文字をセットする
		this.uploadfilename=uploadfilename;

		char sep=getSeparator(uploadfilename);
		if(sep!=0) SepChar=sep;
		else SepChar=DefaultSepChar;
	}

	/**
	 * モニタの設定を行う
	 */
	public void setDbUploadUpdateRunnableMonitor(final AbstractDbUploadUpdateRunnableMonitor monitor) {
		this.monitor=monitor;
	}

	/**
	 * プロセスパラメータを設定する
	 */
	public void setActionParameter(final ActionParameter p) {
		this.p=p;
	}

	/**
	 * 区切り文字(デフォルトはカンマ)
	 */
	public void setSeparateCharacter(final char separateCharacter) {
		// The new default takes effect at once only when no upload name is set or its extension is
		// unknown, so a .tsv upload keeps its tab; a later setBaseFile also falls back to this
		// default.
		DefaultSepChar=separateCharacter;
		if(uploadfilename==null||getSeparator(uploadfilename)==0) {
			SepChar=separateCharacter;
		}
	}

	/**
	 * 複数ファイルをアップロードして処理を行うか判定
	 */
	public boolean isProcessMultiFiles() {
		return false;
	}

	/**
	 * 解凍中のファイル名を返す
	 */
	public String getOpenFilename() {
		return null;
	}

	/**
	 * 圧縮したファイル(アップロードしたファイル)内の実ファイル群を返す
	 */
	public List<String> getOpenFilenames() {
		return null;
	}

	/**
	 * 次の処理ファイルがあるか判定
	 */
	public boolean hasNextFile() {
		// True only while filecnt is still 0.
		return filecnt == 0;
	}
	/**
	 * 処理ファイルを開く
	 */
	public void openFile() throws IOException {
		// A reader that is already open is not reopened, so readHeader and setHeader keep its
		// position.
		if(isOpenFile()) {
			return;
		}
		_openFile();
	}
	/**
	 * 処理ファイルを開く(サブクラス用実装メソッド)
	 */
	protected void _openFile() throws IOException {
		_openFile(file,encoding);
	}
	/**
	 * 処理ファイルを開く(サブクラス用実装メソッド)
	 */
	protected void _openFile(final File file,final String csvencoding) throws IOException {
		InputStream istream=new FileInputStream(file);
		try {
			setReader(istream,csvencoding);
		}catch(IOException e) {
			//セットリーダに失敗
			try {
				// Closes the stream that setReader could not take over; a close error is ignored
				// so that the first exception is the one thrown.
				istream.close();
			}catch(IOException e1) {
			}
			throw e;
		}
	}

	public void processEnd() {
		//閉じる
		try {
			// A failure to close is only logged, so ending the import never throws.
			closeFile();
		}catch(IOException e) {
			logger.warn("failed to close reader",e);
		}
	}

	/**
	 * ヘッダを読み込む
	 */
	public void readHeader() throws IOException {
		//まず既存動作保持
		super.readHeader();
		// そのうえで
		openFile();
		//1行目がヘッダだと仮定
		String[] header=readRowData();
		// The header row has been consumed from the reader, so the next readRowData returns the
		// first data row.
		monitor.readHeader(header,true);
	}
	/**
	 * ヘッダをセットする
	 */
	public void setHeader(String[] header) throws IOException {
		super.setHeader(header);
		// No row is read as the header here, so the file's first row comes back from the next
		// readRowData.
		openFile();
		monitor.readHeader(header,true);
	}

	/**
	 * (インポート)ファイルに添付されているBLOBファイル群を取得する
	 * 普通にはない
	 */
	public Set<String> getAttachmentFilenameSet() {
		return Collections.emptySet();
	}

	/**
	 * (インポート)ファイルに添付されているBLOBファイルを取得する
	 * 普通にはない
	 */
	public InputStream getAttachmentInputStream(String filename) throws IOException {
		return null;
	}
}
