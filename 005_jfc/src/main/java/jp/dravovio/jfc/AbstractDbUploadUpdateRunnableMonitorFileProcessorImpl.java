/*
 * Base for file processors that feed an upload-update monitor one row at a time. A subclass
 * implements _openFile and hands its stream to setReader. reopenFile closes any open reader,
 * reopens the file, and consumes the first row as a header when needed. readRowData runs a
 * model-specific script for each row; the script returns the row through a request attribute or
 * returns a status string. When the script yields neither, the reader is parsed as CSV. Format
 * settings are inert here: the getters return null and the setters do nothing.
 */
package jp.dravovio.jfc;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.util.CSVUtil;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractDbUploadUpdateRunnableMonitorFileProcessorImpl
	implements DbUploadUpdateRunnableMonitorFileProcessor {

	/**
	 * Returning false here switches readRowData to plain CSV parsing and stops setReader from
	 * keeping a byte stream for the script.
	 */
	public boolean isUseScript() {
		return true;
	}

	// setや処理
	protected File file;

	protected AbstractDbUploadUpdateRunnableMonitor monitor;
	/**
	 * Must be set before a script-based read: its request carries the script's row back, and its
	 * errors collect script messages.
	 */
	protected ActionParameter p;

	/**
	 * Buffered byte view of the stream passed to setReader, handed to the script as "istream"; it
	 * stays null when scripts are off.
	 */
	private InputStream istream;

	protected BufferedReader reader;
	protected int filecnt;

	/**
	 * Field separator for the CSV parser; the quote character is always a double quote.
	 */
	protected char SepChar = ',';

	protected String encoding;

	protected String[] header;

	// *******
	public void setModelId(final String mdid) {
		this.modelId = mdid;
	}

	/**
	 * Selects the script: the StringUtil.capFirst form of this id follows the prefix UploadUpdate
	 * in the script name.
	 */
	private String modelId;

	private String getModelId() {
		return this.modelId;
	}

	// ********
	public void setEncoding(final String encodingName) {
		this.encoding = encodingName;
	}

	public @Override String getEncoding() {
		return this.encoding;
	}

	/**
	 * @see jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessor#getNumberFormat()
	 */
	public @Override String getNumberFormat() {
		return null;
	}

	/**
	 * @see jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessor#setNumberFormat(java.lang.String)
	 */
	public @Override void setNumberFormat(final String numberFormatStr) {
	}

	/**
	 * @see jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessor#getYmdFormat()
	 */
	public @Override String getYmdFormat() {
		return null;
	}

	public @Override void setYmdFormat(final String ymdFormatStr) {
	}

	public @Override String getHmsFormat() {
		return null;
	}

	public @Override void setHmsFormat(final String hmsFormatStr) {
	}

	public @Override String getYmdhmsFormat() {
		return null;
	}

	public @Override void setYmdhmsFormat(String str) {
	}

	public @Override int getFileCount() {
		return this.filecnt;
	}

	// ****************************************************************************
	// File open/close記述

	protected boolean isOpenFile() throws IOException {
		return this.reader != null;
	}

	protected abstract void _openFile() throws IOException;

	/**
	 * _openFile()内で利用可能なメソッド
	 * 
	 * @param istream
	 * @param encoding
	 * @throws IOException
	 */
	protected void setReader(final InputStream istream, final String encoding)
		throws IOException {
		InputStreamReader reader = new InputStreamReader(istream, encoding);

		this.reader = new BufferedReader(reader);

		if (isUseScript()) {
			// Wraps the same underlying stream as the reader, so the script may read either view
			// of one source.
			this.istream = new BufferedInputStream(istream);
		}
	}

	protected void _closeFile() throws IOException {
		// Closing the reader also closes the underlying stream, so istream is only dropped; the
		// null check makes repeated calls do nothing.
		if (this.reader != null) {
			this.reader.close();
			this.reader = null;
			this.istream = null;
		}
	}

	/**
	 * @see jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessor#reopenFile()
	 */
	public @Override void reopenFile() throws IOException {
		_closeFile();
		_openFile();

		// With no header set, or when the file has a header row of its own, the first row is taken
		// as the header line and discarded.
		if (this.header == null || this.isUseHeaderRow) // ヘッダ未設定時は先頭行を読み飛ばす
			readRowData();
	}

	/**
	 * @see jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessor#closeFile()
	 */
	public @Override void closeFile() throws IOException {
		try {
			_closeFile();
		} finally {
			this.filecnt++;
		}
	}

	// ****************************************************************************
	// File処理記述

	/**
	 * @see jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessor#processStart()
	 */
	public @Override void processStart() {
	}

	public @Override void processEnd() {
	}

	public @Override void processFailed(final Exception e) {
	}

	// *****
	// 読み込み処理記述

	/**
	 * @see jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessor#readHeader()
	 */
	public @Override void readHeader() throws IOException {
		// Reads nothing; clearing the header makes the next reopenFile skip the first row.
		this.header = null;
	}

	/**
	 * @see jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessor#setHeader(String[])
	 */
	public @Override void setHeader(String[] header) throws IOException {
		this.header = header;
		// An explicit header means the first row is data, so reopenFile will not skip it.
		this.isUseHeaderRow = false;
	}

	/** Whether the file's first row is its header row (true unless a header is set without one). */
	protected boolean isUseHeaderRow = true;

	/**
	 * Sets the header and whether the file has a header row of its own.
	 */
	public void setHeader(String[] header, boolean isUseHeaderRow) throws IOException {
		setHeader(header);
		// Set after setHeader, which resets the flag, so passing true keeps the given header yet
		// still skips the file's own header row.
		this.isUseHeaderRow = isUseHeaderRow;
	}

	/**
	 * @see jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessor#readRowData()
	 */
	public @Override String[] readRowData() throws IOException {
		if (!isUseScript())
			return readRowDataDirect(this.reader);

		return readRowData(this.reader, this.istream);
	}

	public @Override CellAttrs readRowDataWithAttr() throws IOException {
		final String[] values = readRowData();
		return new DbUploadUpdateRunnableMonitorFileProcessor.CellAttrs() {
			public @Override String[] getValues() {
				return values;
			}

			public @Override CellAttr[] getCellAttr() {
				return null;
			}
		};
	}

	// ****************************************************************************
	// 特殊行処理記述

	/**
	 * スクリプトで1行を読み込む。スクリプトが行データを返さない場合はCSVとして読み込む。
	 *
	 * @see jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessor#readRowData()
	 */
	protected String[] readRowData(final BufferedReader reader,
		final InputStream istream) throws IOException {
		final String ROWDATA_KEY = "DbUploadUpdateRunnableMonitorFileProcessor"
			+ "_rowData";
		// Cleared before the script runs and again in finally, so a row left by an earlier call is
		// never mistaken for this one.
		this.p.request.removeAttribute(ROWDATA_KEY);

		try {

			final Map<String, Object> params = new HashMap<String, Object>();
			params.put("reader", reader);
			params.put("istream", istream);
			// Runs entry readRowDataInFileProcessor with the reader and byte stream; the script
			// may set the row attribute and returns a status string.
			final String ret = new ScriptCodeRunner(getModelId())
				.process("UploadUpdate" + StringUtil.capFirst(getModelId()),
					"readRowDataInFileProcessor", params, this.p);

			final String[] rowdata = (String[]) this.p.request
				.getAttribute(ROWDATA_KEY);

			// Status rules: "EOF" ends reading with EOFException; any other non-blank text is
			// recorded as an error, and the row, or an empty array, is still returned.
			if (StringUtils.isNotBlank(ret)) {
				if ("EOF".equals(ret))
					throw new EOFException();
				else {
					final Jfcerror _error = new Jfcerror();
					_error.setContent(ret);
					this.p.errors.addJfcerror(_error);

					if (rowdata != null && rowdata.length > 0) {
						return rowdata;
					} else {
						return new String[0];
					}
				}
			} else {
				// A blank status with no row, or with an empty one, falls through to CSV parsing
				// of the same reader.
				if (rowdata != null && rowdata.length > 0) {
					return rowdata;
				}
			}
		} finally {
			this.p.request.removeAttribute(ROWDATA_KEY);
		}

		return CSVUtil.parse(reader, '"', SepChar, -1);
	}

	private String[] readRowDataDirect(final BufferedReader reader)
		throws IOException {
		return CSVUtil.parse(reader, '"', SepChar, -1);
	}
}
