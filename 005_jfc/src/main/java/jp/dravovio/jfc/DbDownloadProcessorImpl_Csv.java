/*
 * Writes download rows as CSV to the given stream. Each row is first offered to the model's
 * "Download"+capFirst(modelId) script method outputCsv. That method may write the row itself and
 * set a request attribute; if it does not, the row is written with CSVUtil.makeCSVLine and ends
 * with CRLF. The constructor asks the script's getWriteType which output to wrap. IOExceptions on
 * write and close are rethrown as the client-abort form whenever JFCClientAbortException.create
 * returns one.
 */
package jp.dravovio.jfc;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.util.CSVUtil;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * CSV形式のダウンロードファイル作成用クラス<br>
 */
public class DbDownloadProcessorImpl_Csv implements DbDownloadProcessor {

	private static final Logger logger = Logger.getLogger(DbDownloadProcessorImpl_Csv.class);

	private ActionParameter p;
	private String modelId;
	private String csvencoding;
	private char sepChar;
	private char repChar;
	/**
	 * After construction exactly one of ostream and writer is non-null; the script's getWriteType
	 * decides which.
	 */
	private BufferedOutputStream ostream;
	private BufferedWriter writer;

	/**
	 * Uses ',' as the separator and '"' as repChar.
	 */
	public DbDownloadProcessorImpl_Csv(ActionParameter p, String modelId, OutputStream ostream, String enc)
			throws UnsupportedEncodingException {
		this(p, modelId, ostream, enc, ',', '"');
	}

	public DbDownloadProcessorImpl_Csv(ActionParameter p, String modelId, OutputStream ostream, String enc, char sep)
			throws UnsupportedEncodingException {
		this(p, modelId, ostream, enc, sep, '"');
	}

	public DbDownloadProcessorImpl_Csv(ActionParameter p, String modelId, OutputStream ostream, String enc, char sep,
			char rep) throws UnsupportedEncodingException {
		this.p = p;
		this.modelId = modelId;
		this.csvencoding = enc;
		this.sepChar = sep;
		this.repChar = rep;

		// The script sees the encoding, sepChar and repChar before it picks an output type.
		Map<String, Object> params = new HashMap<>();
		params.put("csvencoding", this.csvencoding);
		params.put("sepChar", this.sepChar);
		params.put("repChar", this.repChar);

		String writetype = new ScriptCodeRunner(modelId)
				.process("Download" + StringUtil.capFirst(modelId), "outputCsv", "getWriteType", params, p);
		// Only the exact string "OutputStream" selects the raw stream; null or any other answer
		// wraps the stream in a Writer using enc.
		if (writetype == null || !writetype.equals("OutputStream")) {
			// デフォルト動作は、Writerを使用する。
			this.writer = new BufferedWriter(new OutputStreamWriter(ostream, enc));
		} else {
			// writetypeにOutputStreamを指定した場合、OutputStreamを使用する。
			this.ostream = new BufferedOutputStream(ostream);
		}
	}

	/**
	 * Returns false to match write(List), which always throws.
	 */
	@Override
	public boolean isEnableObjectWrite() {
		return false;
	}

	/**
	 * 文字列の配列をファイルに書き出す。<br>
	 *
	 * @param _data
	 *            データ。
	 * @throws IOException
	 *             例外。
	 */
	@Override
	public void write(String[] _data) throws IOException {
		// Client-abort IOExceptions are rethrown in converted form, and all others unchanged.
		try {
			outputCsv(_data);
		} catch (IOException e) {
			IOException cae = JFCClientAbortException.create(e);
			if (cae != null) {
				throw cae;
			}
			throw e;
		}
	}

	/**
	 * CSVの1行を出力する。スクリプトで出力済みでなければ既定の形式で書き出す。<br>
	 */
	protected void outputCsv(String[] _data) throws IOException {

		final String ALREADYOUTPUT_KEY = "DbDownloadProcessor_alreadyoutput";
		// Clearing the flag first stops a flag left by an earlier row from suppressing this row's
		// default output; the finally clears it again.
		p.request.removeAttribute(ALREADYOUTPUT_KEY);
		try {
			// 先にスクリプトのoutputCsvを呼び出す
			Map<String, Object> params = new HashMap<>();
			params.put("data", _data);
			if (ostream != null) {
				params.put("ostream", ostream);
			}
			if (writer != null) {
				params.put("writer", writer);
			}
			params.put("csvencoding", csvencoding);
			params.put("sepChar", sepChar);
			params.put("repChar", repChar);
			// A non-blank status returned by the script is only logged as a warning; it does not
			// stop the row.
			String status = new ScriptCodeRunner(modelId).process("Download" + StringUtil.capFirst(modelId),
					"outputCsv", params, p);
			// The script marks a row it has written itself.
			Object alreadyOutput = p.request.getAttribute(ALREADYOUTPUT_KEY);
			if (StringUtils.isNotBlank(status)) {
				logger.warn(status);
			}
			if (alreadyOutput != null) {
				// 出力済みのため、デフォルト動作は行わない
				return;
			}
		} finally {
			p.request.removeAttribute(ALREADYOUTPUT_KEY);
		}
		// デフォルト動作
		if (writer == null) {
			// writerを使用しない場合、上記、スクリプトで書き出す
			String scriptfilename = modelId + "/Download" + StringUtil.capFirst(modelId) + "_outputCsv";
			// In stream mode nothing is written here, so a row reaches the output only if the
			// script writes it.
			logger.debug("Can't use writer, because script file " + scriptfilename + " writetype is OutputStream.");
			return;
		}

		// Every row ends in CRLF, whatever the platform line separator.
		writer.write(CSVUtil.makeCSVLine(_data, repChar, sepChar));
		writer.write("\r\n");
	}

	@Override
	public void write(List<Serializable> _data) throws IOException {
		throw new IllegalStateException();
	}

	/**
	 * このデータ処理を完了する。<br>
	 */
	@Override
	public void close() throws IOException {

		// Each stream is set to null in a finally block, so a second close does nothing.
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				IOException cae = JFCClientAbortException.create(e);
				if (cae != null) {
					throw cae;
				}
				throw e;
			} finally {
				writer = null;
			}
		}
		if (ostream != null) {
			try {
				ostream.close();
			} catch (IOException e) {
				IOException cae = JFCClientAbortException.create(e);
				if (cae != null) {
					throw cae;
				}
				throw e;
			} finally {
				ostream = null;
			}
		}
	}
}
