/*
 * Reads an uploaded zip archive as a set of CSV-style entries for the upload/update monitor, and
 * exposes the remaining entries as attachments. setHeader or readHeader opens the archive into the
 * zipfile field and scans every entry. Entries under a "files" path component, and non-directory
 * entries the CSV processor does not accept, go into the attachment set. CSV entries with a
 * non-zero separator have their header checked by the monitor and are kept only if that check adds
 * no error. The kept names are sorted, then opened one at a time by openFile at the inherited
 * filecnt index. The archive stays open until processEnd, so attachments can still be streamed.
 */
package jp.dravovio.jfc;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipException;

import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcerrors;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class  DbUploadUpdateRunnableMonitorFileProcessorImpl_Zip  extends AbstractDbUploadUpdateRunnableMonitorFileProcessorImpl {
	private static final Logger logger = LogManager.getLogger(DbUploadUpdateRunnableMonitorFileProcessorImpl_Zip.class);
	/**
	 * Encoding used to decode entry names, passed to every ZipFile built here; entry contents are
	 * decoded with the inherited encoding field instead.
	 */
	private static final String ZipFileFilenameEncoding = "MS932";

	public static boolean isProcessFile(String filename) {
		// The check ignores case, so both "DATA.ZIP" and "data.zip" are accepted.
		return filename.toLowerCase().endsWith(".zip");
	}

	/**
	 * Sorted, unmodifiable names of the entries that passed the header checks; set only when
	 * readHeader(String[]) finishes without errors. getOpenFilename and hasNextFile use it without
	 * a null check, so that call must come first.
	 */
	protected List<String>  entrynames;
	/**
	 * Names of entries treated as attachments; set together with entrynames.
	 */
	protected Set<String>  attachmentnames;
	/**
	 * Archive shared by entry opening and attachment streaming; replaced on each header read and
	 * closed in processEnd.
	 */
	protected ZipFile zipfile;

	/**
	 *
	 * コンストラクタ
	 *
	 */
	public DbUploadUpdateRunnableMonitorFileProcessorImpl_Zip() {}

	/**
	 *
	 * ベースファイルを設定します。
	 *
	 * @param file ベースファイル
	 * @param filename ファイル名
	 */
	@Override
	public void setBaseFile(File file, String filename) {
		// The filename argument is not stored; entry names come from the archive itself.
		this.file = file;
	}

	/**
	 *
	 * 登録更新画面モニタを設定します。
	 *
	 * @param monitor 登録更新画面モニタ
	 */
	@Override
	public void setDbUploadUpdateRunnableMonitor(AbstractDbUploadUpdateRunnableMonitor monitor) {
		this.monitor = monitor;
	}

	/**
	 *
	 * アクションパラメータを設定します。
	 *
	 * @param actionParameter AbstractActionBeanの内部クラスであるActionParameterクラス
	 */
	@Override
	public void setActionParameter(ActionParameter actionParameter) {
		p = actionParameter;
	}

	/**
	 *
	 * 区切り文字を設定します。
	 *
	 * @param separateCharacter 区切り文字
	 */
	@Override
	public void setSeparateCharacter(char separateCharacter) {
		// do nothing
	}

	/**
	 *
	 * 複数ファイル処理かどうかを返します。<br>
	 * 複数ファイル処理とは、一つのファイルから複数のファイルに対する処理を行うことをいいます。
	 * 例えば、ZIPファイルの場合は複数ファイル処理となります。
	 *
	 * @return 複数ファイル処理の場合はtrue、それ以外の場合はfalse
	 */
	@Override
	public boolean isProcessMultiFiles() {
		// One archive yields several entries, so callers loop with hasNextFile and openFile.
		return true;
	}

	/**
	 *
	 * オープンしているファイル名を返します。
	 *
	 * @return オープンしているファイル名
	 */
	@Override
	public String getOpenFilename() {
		// Once filecnt is past the last entry, this returns null instead of throwing.
		if (filecnt>=entrynames.size()) {
			return null;
		}
		String entryname = entrynames.get(filecnt);
		return entryname;
	}

	/**
	 *
	 * 処理対象となるファイル名リストを返します。
	 *
	 * @return 処理対象となるファイル名リスト
	 *
	 */
	@Override
	public List<String>  getOpenFilenames() {
		// Before any header read there is no list yet, so callers get an empty one.
		if (entrynames == null) {
			return Collections.emptyList();
		}
		return entrynames;
	}

	/**
	 *
	 * 処理対象となる次のファイルが存在するかを返します。
	 *
	 * @return 処理対象となる次のファイルが存在する場合はtrue、それ以外の場合はfalse
	 */
	@Override
	public boolean hasNextFile() {
		return (filecnt<entrynames.size());
	}

	/**
	 *
	 * ファイルをオープンします。
	 * hasNextFile()メソッドでtrueが返ってきた場合のみ実行可能です。
	 *
	 * @throws IOException  ファイルオープンに問題があった場合
	 */
	@Override
	public void openFile() throws IOException {
		// Calling this again on an open entry does nothing, so the header row is not consumed
		// twice.
		if (isOpenFile()) {
			return;
		}
		// 当該処理設定ファイルエントリをオープンします。
		_openFile();

		// Puts the current entry name on the request so later handling can tell which entry is
		// being processed.
		p.request.setAttribute("__jfc_uploadupdate_fileentry", this.getOpenFilename());

		// A header that was given from outside, together with no header row, is reused for every
		// entry. Otherwise the entry's first row is read as its header, which also moves the
		// reader to the first data row.
		if (header != null && !isUseHeaderRow) {
			monitor.readHeader(header, true);
		}else{
			String[]  header = this.readRowData();
			monitor.readHeader(header, true);
		}

	}
	@Override
	protected void  _openFile() throws IOException {
		// 当該処理設定ファイルエントリをオープンします。
		String  entryname = entrynames.get(filecnt);
		// getEntry returns null when the archive has no entry of that name, which is reported as
		// an IOException with no message.
		ZipArchiveEntry  entry = zipfile.getEntry(entryname);
		if (entry == null) {
			logger.debug("No csv file in zip file, entryname=" + entryname);
			throw new IOException();
		}
		// The separator is taken from the entry name by the CSV processor's rule; the assert only
		// runs when assertions are enabled.
		char sep = DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv.getSeparator(entryname);
		assert(sep != 0);
		SepChar = sep;
		InputStream istream = zipfile.getInputStream(entry);
		// If building the reader fails, the raw entry stream is closed here before rethrowing,
		// because no reader owns it yet.
		try {
			setReader(istream, encoding);
		}catch(IOException e) {
			try {
				istream.close();
			}catch(IOException e1) {
			}
			throw e;
		}

	}

	/**
	 *
	 * 処理終了時に呼び出されます。<br>
	 * ZipFile のクローズ処理などを行ないます。
	 */
	@Override
	public void  processEnd() {
		// The field is null if no header was ever read, so there may be nothing to close.
		if (zipfile != null) {
			try {
				zipfile.close();
			}catch(IOException e) {
				logger.warn("Failed to close zip file", e);
			}
		}

	}

	/**
	 *
	 * 登録更新画面のヘッダー行を読み込みます。
	 *
	 * @throws IOException ファイル読み込み時のエラー
	 */
	@Override
	public void	readHeader() throws IOException {
		// The base class reads first, then the entry list is built with each entry supplying its
		// own header row (null header).
		super.readHeader();
		readHeader(null);
	}

    /**
     *
     * ヘッダー行を読み込みます。（ヘッダー情報は以降、内部データとして保持されます。）
     *
     * @return 読み込んだデータ
     * @exception IOException BufferedReader.readLine()メソッドに準じます。
     */
	public String[]	readHeaderBeforeScript() throws IOException {
		// Opens a separate archive that try-with-resources closes, leaving the zipfile field
		// untouched. The result is the first row of the first eligible CSV entry in archive order,
		// not sorted order.
		try (ZipFile  zipfile =  new ZipFile(file, ZipFileFilenameEncoding)) {
			return readHeaderBeforeScript(zipfile);
		}
	}
	private String[]	readHeaderBeforeScript(ZipFile  zipfile) throws IOException {
@SuppressWarnings("unchecked")
		Enumeration<ZipArchiveEntry> entries = zipfile.getEntries();
		while (entries.hasMoreElements()) {
			ZipArchiveEntry  entry = entries.nextElement();
			String  entryname = entry.getName();
			logger.debug("entryname=" + entryname);

			if (isAttachmentFile(entryname)) {
				// attachmentfile
				continue;
			}else if (!DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv.isProcessFile(entryname)) {
				continue;
			}
			char sep = DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv.getSeparator(entryname);
			// A CSV entry whose name gives separator 0 is skipped, and the scan moves on to the
			// next entry.
			if (sep != 0) {
				SepChar = sep;
				return readRowData(zipfile, entry);
			}
		}
		// With no eligible CSV entry, an IOException with no message is thrown.
		throw new IOException();
	}
	private String[] readRowData(ZipFile  zipfile, ZipArchiveEntry  entry) throws IOException {
		BufferedReader  reader = null;
		try {
			InputStream istream = zipfile.getInputStream(entry);
			InputStreamReader  inputStreamReader = new InputStreamReader(istream, encoding);

			reader = new BufferedReader(inputStreamReader);

			return readRowData(reader, istream);

		}finally {
			// Closing the BufferedReader also closes the InputStreamReader and the entry stream
			// under it.
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 *
	 * ヘッダー情報を設定します。
	 *
	 * @param header ヘッダー名が格納された配列
	 * @param isUseHeaderRow ヘッダー行の有無
	 * @throws IOException
	 */
	@Override
	public void setHeader(String[] header, boolean  isUseHeaderRow) throws IOException {
		super.setHeader(header, isUseHeaderRow);
		// A header given from outside is checked against every CSV entry, instead of each entry's
		// own first row.
		readHeader(header);
	}
	private void  readHeader(String[]  header) throws IOException {
		// A repeated header read closes the previous archive, so streams obtained from it can no
		// longer be used.
		if (zipfile != null) {
			// すでにオープンされている場合はクローズします
			zipfile.close();
		}
		zipfile =  new ZipFile(file, ZipFileFilenameEncoding);

		// Collects the errors of all entries, each tied to its entry name. readHeader_csv uses
		// p.errors as scratch space and clears it after each entry.
		Jfcerrors  errors = new Jfcerrors();
		ArrayList<String>  entrynames = new ArrayList<>();
		Set<String>  attachmentnames = new HashSet<String>();
@SuppressWarnings("unchecked")
		Enumeration<ZipArchiveEntry>  enu = getZipFileEntries();
		while (enu.hasMoreElements()) {
			ZipArchiveEntry  entry = enu.nextElement();
			String  entryname = entry.getName();
			logger.debug("entryname=" + entryname);

			// The attachment check comes first, so "data/files/a.csv" is an attachment, not a CSV
			// to process.
			if (isAttachmentFile(entryname)) {
				logger.debug("add attachmentnames entryname=" + entryname);
				// zip構造の添付ファイルを作成した場合は、この分岐でここに来る
				attachmentnames.add(entryname);
				continue;
			}else if (DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv.isProcessFile(entryname)) {
				char sep = DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv.getSeparator(entryname);
				// A CSV entry with separator 0 is dropped entirely: it is neither processed nor
				// kept as an attachment.
				if (sep == 0) {
					continue;
				}
				SepChar = sep;
				// CSVファイルを解析後のヘッダーエラーが存在する場合はこの中でエラーを設定
				// CSVファイルからの解析ヘッダーがエラーのない場合にはこのファイルはこの後の処理
				readHeader_csv(errors, entrynames, entry, entryname, header);
			}else if (!entry.isDirectory()) {
				// テンプレートとフォルダ以外は添付ファイルとして扱います
				logger.debug("add attachmentnames entryname=" + entryname);
				attachmentnames.add(entryname);
			}
		}
		p.errors = errors;
		// On any header error, entrynames and attachmentnames keep their previous values, which is
		// null on the first read.
		if (p.errors.sizeJfcerror() > 0) {
			// CSVファイルを解析後のヘッダーエラーが存在する場合
			return;
		}
		// errors is already p.errors at this point, so the caller sees the empty-archive error as
		// well.
		if (entrynames.size() == 0) {
			JFCErrorManager  errorManager = p.appctx.getBean(JFCErrorManager.class);
			errors.addJfcerror(errorManager.getJfcerror("error.uploadUpdateProcessBean.empty_multifile", p.locale));
			return;
		}
		// Sorting fixes the processing order whatever the archive order is: entries "b.csv" and
		// "a.csv" are processed a first, then b.
		Collections.sort(entrynames);
		this.entrynames = Collections.unmodifiableList(entrynames);
		this.attachmentnames = Collections.unmodifiableSet(attachmentnames);
	}
	private boolean  isAttachmentFile(String entryname) {
		// パスの途中に "files" ディレクトリを含むエントリは添付ファイル
		StringTokenizer stk = new StringTokenizer(entryname, "\\/");
		while (stk.hasMoreTokens()) {
			String  token = stk.nextToken();
			if (token.equals("files")) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Checks one CSV entry's header through monitor.readHeader(header, false). Any errors left in
	 * p.errors are wrapped with the entry name into errors and p.errors is cleared. With no
	 * errors, the name is added to entrynames.
	 */
	private void  readHeader_csv(
			Jfcerrors  errors,
			ArrayList<String>  entrynames,
			ZipArchiveEntry  entry,
			String entryname,
			String[]  header
			) throws IOException, ZipException, UnsupportedEncodingException {
		// 当該CSVファイルのヘッダーを読み込みます。
		// header=nullの場合はzipファイルのエントリから直接ヘッダーを読み込みます。
		JFCErrorManager  errorManager = p.appctx.getBean(JFCErrorManager.class);
		BufferedReader  reader = null;
		try {
			// Without a header from outside, the entry's first row is read here, on a reader that
			// the finally block closes.
			if (header == null) {
				InputStream  istream = zipfile.getInputStream(entry);
				InputStreamReader  inputStreamReader = new InputStreamReader(istream, encoding);
				reader = new BufferedReader(inputStreamReader);
				header = readRowData(reader, istream);
			}
			monitor.readHeader(header, false);
		}catch(EOFException e) {
			logger.debug("empty file " + file, e);
			p.errors.addJfcerror(errorManager.getJfcerror("error.uploadUpdateProcessBean.empty_file", p.locale));
		}finally {
			if (reader != null) {
				reader.close();
			}
		}
		if (p.errors.sizeJfcerror() > 0) {
			Jfcerror[] errormsgs = p.errors.getJfcerror();
			for (int i=0; i<errormsgs.length; i++) {
				Object[]  params = {errormsgs[i].getContent(), entryname};
				errors.addJfcerror(errorManager.getJfcerror("error.uploadUpdateProcessBean.failed_readheader_multifile", params, p.locale));
			}
			p.errors.clearJfcerror();
		}else if (p.errors.sizeJfcerror() == 0){
			logger.debug("add entrynames entryname=" + entryname);
			entrynames.add(entryname);
		}
	}
	private Enumeration<ZipArchiveEntry>  getZipFileEntries() {
		return zipfile.getEntries();
	}

	@Override
	public Set<String>  getAttachmentFilenameSet() {
		// The loop only runs with debug logging on; the set is returned either way.
		if (logger.isDebugEnabled()) {
			for (String s : attachmentnames) {
				logger.debug("attachmentnames=" + s);
			}
		}
		return attachmentnames;
	}

	@Override
	public InputStream getAttachmentInputStream(String filename) throws IOException {
		// An unknown name gives null instead of an exception. A stream that is returned comes from
		// the shared archive, so the caller should close it before processEnd.
		ZipArchiveEntry entry = zipfile.getEntry(filename);
		if (entry == null) {
			logger.debug("No csv file in zip file, " + filename);
			return null;
		}
		InputStream istream = zipfile.getInputStream(entry);
		return istream;
	}
}
