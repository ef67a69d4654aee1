/*
 * Runs an uploaded CSV through a row-by-row database update and records the outcome of every row
 * in two temporary CSV files: a process file with a status for each row, and an error file that
 * holds only the rows that failed, each prefixed with its row count. processStart opens both
 * writers. openFile then writes their header rows, and for model item CSVs it first scans the
 * whole file to group row numbers by primary key. After readHeader has run, each readData call
 * handles one row in a fresh error list and fresh copies of the request, app map and page map,
 * then records the row's messages and status. processEnd closes the writers and releases the
 * multipart files, the lock, the Releasable map objects and the user. Row error messages are
 * gathered per file and per message under a lock on filenameErrormsgMap, and getJfcerrors reads
 * them under the same lock.
 */
package jp.dravovio.jfc;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.app.CacheManagerBaseMethodImpl_threadLocal;
import jp.dravovio.jfc.app.UploadUpdateCSVHelper;
import jp.dravovio.jfc.app.UploadUpdateModelitemCSVHelper;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcerrors;
import jp.dravovio.jfc.service.JfcConfig;
import jp.dravovio.util.CSVUtil;
import jp.dravovio.util.IllegalCsvFormatException;
import jp.dravovio.util.IntegerRange;
import jp.dravovio.util.MultiPartForm;

import org.apache.log4j.Logger;

/**
 * The methods rely on the caller following a fixed order: init, then processStart, openFile,
 * readHeader, readData once per row, closeFile, and finally processEnd.
 */
public abstract class AbstractDbUploadUpdateRunnableMonitor2 extends
		AbstractDbUploadUpdateRunnableMonitor {

	private static final Logger logger = Logger
			.getLogger(AbstractDbUploadUpdateRunnableMonitor2.class);
	
	/**
	 * エラーログファイル出力数制限をする。
	 */
	protected static final int ERROR_MESSAGE_COUNT_LIMIT = 100;
	
	/**
	 * CSV出力のセパレータ文字
	 */
	protected char processFileSeparateChar;
	
	protected MultiPartForm multi;
	protected LockObject lockobject;
	protected boolean isLockData;
	protected long lastaccesstime;
	protected JFCErrorManager errorManager;
	protected Jfcerrors errors;
	/**
	 * Maps each file name to its error message texts, and each text to the range of row counts
	 * where it occurred; insertion order is kept so messages are reported in the order first seen.
	 */
	protected LinkedHashMap<String,LinkedHashMap<String,IntegerRange>> filenameErrormsgMap = new LinkedHashMap<String,LinkedHashMap<String,IntegerRange>>();
	protected String[] header;
	protected AbstractDbUploadUpdateRunnableMonitor.CsvDataStatus datastatus;
	protected String[] data;
	protected DbUploadUpdateRunnableMonitorFileProcessor.CellAttr cellattr[];

	protected String uploadFilename;
	protected File processFile;
	protected File errorFile;
	protected PrintWriter processWriter;
	protected PrintWriter errorWriter;

	/**
	 * One flag per header column telling whether the helper accepts that column; it feeds the
	 * validity row of the output files and the check that at least one column is valid.
	 */
	protected boolean[] headerValid;
	
	/**
	 * Set only after processStart has replaced p.user with a reference object, so that processEnd
	 * logs off only a user that this object created.
	 */
	protected boolean isCreateUserObject = false;
	
	/**
	 * The request, app map and page map of the starting thread are the templates that _readData
	 * copies for each row; processEnd releases and clears the two maps, so both must be set before
	 * processEnd runs.
	 */
	protected HttpServletRequest originalRequest;
	protected Map<String,Object> originalAppMap;
	protected Map<String,Object> originalPageMap;
	
	/**
	 * Primary key column indexes, filled on the first call to setNullForPrimaryKeyData and reused
	 * afterwards, so every later row must use the same column layout.
	 */
	protected List<Integer> pkeyHeaderCount;
	
	/**
	 * モデルアイテムCSV取込の場合、trueが設定される。
	 */
	protected boolean isModelitemCsv;
	
	/**
	 * Defaults to true, so the two temporary result files are deleted when the JVM exits unless a
	 * caller turns this off.
	 */
	protected boolean isDeleteProcessFiles = true;

	/**
	 * Built by openFile only for model item CSVs and dropped by closeFile: each primary key maps
	 * to the list of row numbers that carry that key.
	 */
	protected Map<ModelitemCsvPkey,ModelitemCsvRowList> modelitemCsvMap;

	/**
	 * Stores the upload context and takes the file name from the multipart field "file" when a
	 * form is given, or else from the file itself, publishing it as a request attribute.
	 */
	public void init(ActionParameter dp, File file, MultiPartForm multi,
			LockObject lockobject, long lastaccesstime) {
		init(dp, file);
		this.multi = multi;
		this.lockobject = lockobject;
		this.lastaccesstime = lastaccesstime;
		errorManager = p.appctx
				.getBean(JFCErrorManager.class);
		errors = new Jfcerrors();
		if (multi != null) {
			uploadFilename = multi.getSrcFilename("file");
		} else {
			uploadFilename = file.getName();
		}
		dp.request.setAttribute("__jfc_uploadupdate_filename",
				uploadFilename);
	}

	public void setProcessFileSeparateCharacter(char separateChar) {
		this.processFileSeparateChar = separateChar;
	}
	 
	public void setLockData(boolean isLockData) {
		this.isLockData = isLockData;
	}
	
	public void setDeleteProcessFiles(boolean isDeleteProcessFiles) {
		this.isDeleteProcessFiles = isDeleteProcessFiles;
	}
	
	public boolean isDeleteProcessFiles() {
		return isDeleteProcessFiles;
	}

	public String getUsername() {
		if (p.user == null) {
			return "";
		}
		return p.user.getUsername();
	}

	/**
	 * Returns a new list that merges this monitor's own messages, those left in p.errors, and one
	 * formatted row error per collected message; it locks the message map because row processing
	 * may still be adding to it.
	 */
	public Jfcerrors getJfcerrors() {
		Jfcerrors result = new Jfcerrors();
		result.addJfcerror(errors.getJfcerror());
		result.addJfcwarn(errors.getJfcwarn());
		result.addJfcinfo(errors.getJfcinfo());

		result.addJfcerror(p.errors.getJfcerror());
		result.addJfcwarn(p.errors.getJfcwarn());
		result.addJfcinfo(p.errors.getJfcinfo());
		
		synchronized(filenameErrormsgMap){
			Iterator<String> itfn = filenameErrormsgMap.keySet().iterator();
			while(itfn.hasNext()){
				String filename = itfn.next();
				LinkedHashMap<String,IntegerRange> errormsgMap = filenameErrormsgMap.get(filename);
				setJfcerrors(result, filename, errormsgMap);
			}
		}
		return result;
	}
	
	/**
	 * Formats each message together with its row ranges; when several files are processed, the
	 * file name becomes a third argument so the reader can tell which file the rows belong to.
	 */
	protected void setJfcerrors(Jfcerrors jfcerrors,String filename,LinkedHashMap<String,IntegerRange> errormsgMap){

		Iterator<String> it = errormsgMap.keySet().iterator();
		while (it.hasNext()) {
			String msg = it.next();
			IntegerRange rowcntrange = errormsgMap.get(msg);
			if (isProcessMultiFiles()) {
				Object[] ep = new Object[]{rowcntrange.toString(),msg,filename};
				jfcerrors.addJfcerror(errorManager.getJfcerror(
						"error.uploadUpdateProcessBean.multifile_row_error_message", ep,
						p.locale));
			} else {
				Object[] ep = new Object[]{rowcntrange.toString(),msg};
				jfcerrors.addJfcerror(errorManager.getJfcerror(
						"error.uploadUpdateProcessBean.row_error_message", ep,
						p.locale));
			}
		}		
	}

	public String getUploadFilename() {
		return uploadFilename;
	}

	/**
	 * Returns null while the writer is still open, so a caller gets the file only after processEnd
	 * has closed and flushed it; the same rule applies to getErrorFile.
	 */
	public File getProcessFile() {
		if (processWriter != null)
			return null;
		return processFile;
	}

	public File getErrorFile() {
		if (errorWriter != null)
			return null;
		return errorFile;
	}

	protected abstract UploadUpdateCSVHelper getUploadUpdateCSVHelper();

	protected abstract File createTempProcessFile() throws IOException;

	protected abstract File createTempErrorProcessFile() throws IOException;
	
	protected boolean getCheckPrimaryKey(){
		return true;
	}

	protected boolean getCheckNothingValidHeader(){
		return true;
	}

	/**
	 * Registers p with the container so values can be copied to the worker thread, then swaps in a
	 * reference copy of the user. The two result files are opened before super.processStart()
	 * runs, so they exist before any row is written; an IOException here aborts the run as a
	 * RuntimeException.
	 */
	protected void processStart() {
		//スレッド間で値をコピーするための準備をする
		ActionParameterContainer con = p.appctx
		.getBean("ActionParameterContainer",	ActionParameterContainer.class);
		con.set(p);
		p.user = p.user.referenceObject();
		isCreateUserObject = true;

		//処理結果出力のためのファイル作成
		try {
			processFile = createTempProcessFile();
			processWriter = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(processFile), getProcessFileCsvEncoding()));

			errorFile = createTempErrorProcessFile();
			errorWriter = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(errorFile), getProcessFileCsvEncoding()));
		} catch (IOException e) {
			throw new RuntimeException("failed to create process file", e);
		}

		super.processStart();
	}
	
	/**
	 * Uses the monitor's own encoding when one is set, and the configured default CSV encoding
	 * otherwise.
	 */
	protected String getProcessFileCsvEncoding(){
		if(getEncoding()!=null){
			return getEncoding();
		}
		JfcConfig jfcConfig = p.appctx.getBean(JfcConfig.class);	
		return jfcConfig.getCsvEncoding();
	}

	/**
	 * Closes and nulls each writer, which makes getProcessFile and getErrorFile start returning
	 * the files. It then schedules the files for deletion at JVM exit only, so callers can still
	 * download them after this point.
	 */
	public void processEnd() {
		super.processEnd();
		if (processWriter != null) {
			processWriter.close();
			processWriter = null;
		}
		if (processFile != null) {
			//データはJVM終了時に削除する
			if(isDeleteProcessFiles){
				processFile.deleteOnExit();
			}
		}
		if (errorWriter != null) {
			errorWriter.close();
			errorWriter = null;
		}
		if (errorFile != null) {
			//データはJVM終了時に削除する
			if(isDeleteProcessFiles){
				errorFile.deleteOnExit();
			}
		}
		if (multi != null) {
			multi.deleteAllFiles();
			multi.clear();
		}
		if (lockobject != null) {
			LockManager lman = LockManagerFactory.getLockManager(p);
			lman.releaseLockObject(lockobject);
		}

		releaseMap(originalPageMap);
		originalPageMap.clear();
		releaseMap(originalAppMap);
		originalAppMap.clear();
		if( isCreateUserObject ) {
			p.user.logoff(lastaccesstime);
		}
	}
	/**
	 * Releases every Releasable value in the map but leaves the entries in place; the caller
	 * clears the map afterwards.
	 */
	private void releaseMap(Map<String,Object> map){
		for (Map.Entry<String,Object> mapEntry : map.entrySet()) {
			Map.Entry<String,Object> entry = mapEntry;
			if (entry.getValue() instanceof Releasable) {
				((Releasable) entry.getValue()).release();
				if (logger.isDebugEnabled()) {
					logger.debug("(" + p.user.getUsername() + ") object '"
							+ entry.getKey() + "' is released.");
				}
			}
		}
	}
	
	protected void afterProcessEnd() {
		super.afterProcessEnd();
	}
		
	/**
	 * A SecurityException is reported with the user's name as its argument; any other exception
	 * becomes a generic unknown error, and both cases are logged with the user name.
	 */
	protected void processFailed(Exception e) {
		super.processFailed(e);
		if (e instanceof SecurityException) {
			logger.error("security error user " + getUsername(), e);
			Object[] ep = new Object[]{getUsername()};
			errors.addJfcerror(errorManager
					.getJfcerror("error.security.pbean", ep, p.locale));
		} else {
			logger.error("unknown error user " + getUsername(), e);
			errors.addJfcerror(errorManager.getJfcerror(
					"error.unknown", p.locale));
		}
	}
	
	/**
	 * For model item CSVs, reads ahead through every row before processing begins. The count
	 * starts at the current file process count, so the row numbers stored here match those that
	 * readData will later see. For example, with count 1 after the header, the first data row gets
	 * number 2. On a format or read error it records the error, stops the run and returns before
	 * it reopens the file or writes the header rows.
	 */
	protected void openFile() throws IOException{
		super.openFile();
		if(isModelitemCsv){
			modelitemCsvMap = new HashMap<ModelitemCsvPkey,ModelitemCsvRowList>();
			int cnt = getFileProcessCount();
			while(true){
				try {
					cnt++;
					String[] row = readRowData();
					String[] pkeydata = getUploadUpdateCSVHelper().getPrimaryKeyForCsvData(row,this.header,p);
					ModelitemCsvPkey pkey = new ModelitemCsvPkey(pkeydata);
					ModelitemCsvRowList rowlist = modelitemCsvMap.get(pkey);
					if(rowlist==null){
						rowlist = new ModelitemCsvRowList(cnt); 
						modelitemCsvMap.put(pkey, rowlist);
					}
					logger.debug(pkey + " end row num " + cnt);
					rowlist.addRowNum(cnt);
				} catch (EOFException e) {
					break;
				} catch (IllegalCsvFormatException e) {
					logger.warn("Illegal csv format", e);
					p.errors
							.addJfcerror(errorManager
									.getJfcerror(
											"error.uploadUpdateProcessBean.illegal_csvformat",
											p.locale));
					stop();
					return;
				} catch (IOException e) {
					logger.warn("failed read", e);
					p.errors
							.addJfcerror(errorManager
									.getJfcerror(
											"error.uploadUpdateProcessBean.filed.read",
											p.locale));
					stop();
					return;
				}
			}
			// The scan above consumed the stream to EOF, so the file has to be reopened before
			// rows are read again.
			reopenFile();
		}
		outputProcessFileHeader();
	}
	protected void closeFile() throws IOException{
		super.closeFile();
		modelitemCsvMap=null;
	}
	/**
	 * When isChangeProcessCount is set, the count is reset and then bumped once so that the header
	 * itself counts as a row. A model item CSV returns right after its own header check, which
	 * skips the primary key check and the no-valid-column check below. Otherwise
	 * getCheckPrimaryKey decides whether primary key columns are required, and an error is added
	 * when no column at all is valid.
	 */
	public void readHeader(String[] header, boolean isChangeProcessCount)
			throws IOException {
		if(isChangeProcessCount){
			resetFileProcessCount();
			incrementProcessCount();
		}
		this.header = header;
		UploadUpdateCSVHelper helper = getUploadUpdateCSVHelper();
		if(helper instanceof UploadUpdateModelitemCSVHelper){
			boolean modelitemCsv = ((UploadUpdateModelitemCSVHelper)helper).checkModelitemCsvHeader(header, this.p, this.errorManager);
			this.isModelitemCsv = modelitemCsv;
			if(modelitemCsv){
				this.headerValid = ((UploadUpdateModelitemCSVHelper)helper).getValidModelitemCsvHeader(header, this.p);
				return;
			}
		}
		if(!getCheckPrimaryKey()){
			helper.checkCsvHeader(header, this.p, this.errorManager, false);			
		}else{
			helper.checkCsvHeader(header, this.p, this.errorManager);			
		}
		this.headerValid = helper.getValidCsvHeader(header, this.p);
		if(getCheckNothingValidHeader()){
			boolean isNothingValidHeader = true;
			for(boolean b : headerValid){
				if(b){
					isNothingValidHeader = false;
					break;
				}
			}
			if(isNothingValidHeader){
				Jfcerror _error = errorManager.getJfcerror("error.input.no_valid_header",p.locale);
				this.p.errors.addJfcerror(_error);
			}
		}
		
	}

	/**
	 * Restores the shared p.errors after each row, whether the row ends normally or with an
	 * exception, so one row's messages never leak into the run's own error list.
	 */
	public void readData() throws IOException {
		Jfcerrors errorsbackup = p.errors;
		try{
			_readData();
		}finally{
			p.errors = errorsbackup;
		}
	}
	
	/**
	 * Gives each row a fresh error list, request and map copies, and clears the thread-local
	 * cache, so state from earlier rows cannot bleed into this one. EOFException is rethrown so
	 * the caller can detect the end of data, and in that case no status line is written. Format
	 * and read errors stop the run but still fall through, so the current row gets a status line.
	 */
	private void _readData() throws IOException {
		p.errors = new Jfcerrors();
		p.request=new EmptyHttpServletRequest(p.appctx,originalRequest);
		p.appMap = new HashMap<String,Object>(originalAppMap);
		p.pageMap = new HashMap<String,Object>(originalPageMap);
		
		CacheManagerBaseMethodImpl_threadLocal.removeCache();
		try {
			readRow(); // サブクラスで実装する
		} catch (EOFException e) {
			throw e;
		} catch (IllegalCsvFormatException e) {
			logger.warn("Illegal csv format", e);
			p.errors
					.addJfcerror(errorManager
							.getJfcerror(
									"error.uploadUpdateProcessBean.illegal_csvformat",
									p.locale));
			stop();
		} catch (IOException e) {
			logger.warn("failed read", e);
			p.errors.addJfcerror(errorManager.getJfcerror(
					"error.uploadUpdateProcessBean.filed.read", p.locale));
			stop();
		} finally {
			//データを開放する
			releaseMapWithoutOriginal(p.pageMap,originalPageMap);
			releaseMapWithoutOriginal(p.appMap,originalAppMap);

		}


		// Warnings and errors are trimmed before the remaining error messages decide the row's
		// status and whether it goes into the error file.
		JFCHelperUtils.clearWarnedError(p);

		Jfcerror[] errormsgs = p.errors.getJfcerror();
		appendErrorMessage(errormsgs);
		outputStatusFile(errormsgs);
	}
	
	/**
	 * Releases only objects this row added or replaced; a value that is the very same instance as
	 * the original under the same key belongs to the whole run and is kept for processEnd.
	 */
	private void releaseMapWithoutOriginal(Map<String,Object> map, Map<String,Object> originalMap){
		for (String key : map.keySet()){
			Object value = map.get(key);
			if(!(value instanceof Releasable)){
				continue;
			}
			if(originalMap.containsKey(key)){
				Object originalValue = originalMap.get(key);
				if (value == originalValue) {
					continue;
				}
			}
			
			
			((Releasable)value).release();
			if (logger.isDebugEnabled()) {
				logger.debug("(" + p.user.getUsername() + ") object '"
						+ key + "' is released.");
			}

		}
	}

	protected abstract void readRow() throws IOException;

	/**
	 * Writes two header rows to each file: the column names, then valid or invalid labels. The
	 * error file gets an extra leading column, "<RowNumber>", which is left blank in its validity
	 * row. With 2 status columns and 3 CSV columns, process rows are 5 wide and error rows are 6
	 * wide.
	 */
	protected void outputProcessFileHeader(){
		String[] processHeader = createProcessCsvHeader();
		String[] processHeaderValid = createProcessCsvHeaderValid(this.p);
		
		String[] errorheader = new String[1+processHeader.length];
		errorheader[0] = "<RowNumber>";
		System.arraycopy(processHeader, 0, errorheader, 1, processHeader.length);
		
		String[] errorheaderValid = new String[1+processHeaderValid.length];
		errorheaderValid[0] = "";
		System.arraycopy(processHeaderValid, 0, errorheaderValid, 1, processHeaderValid.length);

		outputProcessWriter(processHeader);
		outputProcessWriter(processHeaderValid);
		outputErrorWriter(errorheader);
		outputErrorWriter(errorheaderValid);
	}

	/**
	 * With several files, the current file name is put in front as an extra column. A separator of
	 * '\0' means none was set, so the default CSV format is used; otherwise fields are quoted with
	 * a double quote and split by the chosen separator.
	 */
	protected void outputProcessWriter(String[] row) {
		if (this.isProcessMultiFiles()) {
			String newdata[] = new String[1+row.length];
			newdata[0] = getOpenFilename();
			System.arraycopy(row, 0, newdata, 1, row.length);
			row = newdata;
		}
		if(this.processFileSeparateChar!='\0'){
			processWriter.println(CSVUtil.makeCSVLine(row, '\"', processFileSeparateChar));
		}else{
			processWriter.println(CSVUtil.makeCSVLine(row));
		}
	}

	protected void outputErrorWriter(String[] row) {
		if (this.isProcessMultiFiles()) {
			String newdata[] = new String[1+row.length];
			newdata[0] = getOpenFilename();
			System.arraycopy(row, 0, newdata, 1, row.length);
			row = newdata;
		}
		if(this.processFileSeparateChar!='\0'){
			errorWriter.println(CSVUtil.makeCSVLine(row, '\"', processFileSeparateChar));
		}else{
			errorWriter.println(CSVUtil.makeCSVLine(row));
		}
	}

	protected String[] createProcessCsvHeader() {
		String[] result = new String[statusHeader.length + header.length];
		System.arraycopy(statusHeader, 0, result, 0, statusHeader.length);
		System.arraycopy(header, 0, result, statusHeader.length, header.length);
		return result;
	}

	/**
	 * The first status column is labelled "Info" and the rest are left blank, which assumes
	 * statusHeader has at least one entry; each CSV column then gets a localized valid or invalid
	 * label.
	 */
	protected String[] createProcessCsvHeaderValid(ActionParameter dp) {
		String[] validHeaderData = new String[statusHeader.length + headerValid.length];
		int headerValidCnt = 0;
		validHeaderData[headerValidCnt++]= "Info";
		while(headerValidCnt<statusHeader.length){
			validHeaderData[headerValidCnt++]="";
		}
		assert headerValidCnt==statusHeader.length;
		for (int i = 0; i < headerValid.length; i++) {
			if (headerValid[i]) {
				validHeaderData[statusHeader.length+i] = JFCUtils.getRValue(
						"__jfc_common.uploadupdate.header.valid", dp.locale);
			} else {
				validHeaderData[statusHeader.length+i] = JFCUtils.getRValue(
						"__jfc_common.uploadupdate.header.invalid", dp.locale);
			}
		}
		return validHeaderData;
	}

	/**
	 * エラーログファイル出力数制限をする。
	 */
	protected int getErrorMessageCountLimit() {
		return ERROR_MESSAGE_COUNT_LIMIT;
	}
	
	/**
	 * エラーレコードをログ(メモリ)に追加します。
	 * 
	 * @param errormsgs
	 */
	protected void appendErrorMessage(Jfcerror[] errormsgs) {
		// Adds the current row count to the range of each message. A message not yet seen is
		// skipped once the map already holds more than the limit, so each file's map holds at most
		// limit + 1 messages. With a limit of 100, the 101st distinct message is still stored; the
		// map then has 101 entries, so the limit-over error is added and the rest of that row's
		// messages are skipped. Each later row that hits a known message extends its range and
		// adds the limit-over error once more.
		String rkey = "error.uploadUpdateProcessBean.row_error_message_limitover";

		//エラーメッセージ一覧更新処理
		synchronized(filenameErrormsgMap){

			String filename = getOpenFilename();
			LinkedHashMap<String,IntegerRange> errormsgMap =  filenameErrormsgMap.get(filename);
			if (errormsgMap == null) {
				errormsgMap = new LinkedHashMap<String,IntegerRange>();
				filenameErrormsgMap.put(filename, errormsgMap);
			}
			for (int i = 0; i < errormsgs.length; i++) {
				IntegerRange rowcntrange = errormsgMap.get(errormsgs[i].getContent());
				if (rowcntrange == null) {
					// エラーログファイル出力数制限をする。
					if(errormsgMap.size() > getErrorMessageCountLimit()){
						// 上限を超えた新しいメッセージは追加しない
						continue;
					}
					rowcntrange = new IntegerRange();
					errormsgMap.put(errormsgs[i].getContent(), rowcntrange);
				}
				rowcntrange.addRange(this.getFileProcessCount());
				if(errormsgMap.size() > getErrorMessageCountLimit()){
					Object[] ep = new Object[]{getErrorMessageCountLimit()};
					errors
							.addJfcerror(errorManager
									.getJfcerror(rkey, ep,
											p.locale));
					return;	
				}
			}
		}
	}

	/**
	 * 処理結果ファイルに処理したレコードのステータスを追加
	 * 
	 * @param errormsgs
	 */
	protected void outputStatusFile(Jfcerror[] errormsgs) {

		// The status columns come first and the raw row values follow; when there is no row data,
		// only the status is written.
		String statusdata[] = getStatusData(errormsgs, this.datastatus, this.p);
		String outputData[];

		if (data != null) {
			outputData = new String[statusdata.length + data.length];
			System.arraycopy(statusdata, 0, outputData, 0, statusdata.length);
			System.arraycopy(data, 0, outputData, statusdata.length,
					data.length);
		} else {
			outputData = statusdata;
		}
		outputProcessWriter(outputData);

		// Only rows that have errors are copied to the error file, with the current file process
		// count in front so each failed row can be traced back to the source file.
		if (errormsgs.length > 0) {
			String errordata[] = new String[1+outputData.length];
			errordata[0] = Integer.toString(getFileProcessCount());// 処理したレコードのカウンターを追加
			System.arraycopy(outputData, 0, errordata, 1, outputData.length);
			outputErrorWriter(errordata);
		}
	}
	
	/**
	 * PKのデータをNULLにする
	 * 
	 * @param rowData
	 * @param headerNames
	 */
	protected void setNullForPrimaryKeyData(String[] rowData, String[] headerNames,ActionParameter dp) {
		// 初回のみ読み込んだ結果をキャッシュする
		if (pkeyHeaderCount == null) {
			// Columns are matched by header text against the helper's primary key headers, using
			// the locale of dp.
			pkeyHeaderCount = new ArrayList<Integer>();
			for (int i = 0; i < headerNames.length; i++) {
				// A column of a primary key item: its header is the item's label in dp.locale.
				if (getUploadUpdateCSVHelper().containsPrimaryKeyHeader(headerNames[i], dp)) {
					pkeyHeaderCount.add(Integer.valueOf(i));
				}
			}
		}
		for (Integer i : pkeyHeaderCount) {
			rowData[i.intValue()] = null;
		}
	}
	/**
	 * Runs the "AfterUpdate" script and ignores any message it returns.
	 */
	protected void callScript(String modelId,ActionParameter p){
		callScript(modelId,p,"AfterUpdate");
	}
	
	/** The script of the timing; a message it returns is an error of the row. */
	protected String callScript(String modelId,ActionParameter p,String timing){
		// Takes the class name minus the length of "ProcessBeanRunnable", for example
		// FooProcessBeanRunnable becomes Foo, which is then passed to the script runner as its
		// class name.
		String clazzName = this.getClass().getName();
		clazzName = clazzName.substring(0, clazzName.length()-"ProcessBeanRunnable".length());
		return new ScriptCodeRunner(modelId).process(clazzName,timing,p);
	}

	public String[] getHeader() {
		return header;
	}

}
