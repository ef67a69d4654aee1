/*
 * Builds an Excel download in two passes. Each write serializes one row, wrapped in
 * SerializeArray, to a temporary .ser file, cutting columns to getMaxColumnSize and refusing rows
 * past getMaxRowSize. close reads the rows back into the workbook from createWorkbook, choosing
 * the cell style from each value's Java type. It then writes the workbook to a second temporary
 * file and copies that file to the output stream. setSheetName must be called before close to take
 * effect, and subclasses can change the limits, workbook type and file extension. Both temporary
 * files are deleted in finally blocks.
 */
package jp.dravovio.jfc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Time;
import java.util.Date;
import java.util.List;

import jp.dravovio.jfc.repgen.excel.poi.ReportWorkbookImpl;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel形式のダウンロードファイル作成用クラス<br>
 * 行データを一時ファイルにシリアライズしておき、close 時にワークブックへ変換して出力する。
 */
public class DbDownloadProcessorImpl_Xls implements DbDownloadProcessor {

	private static final Logger logger = Logger.getLogger(DbDownloadProcessorImpl_Xls.class);
	private static final String TempFilenameHeader = "DbDownloadProcessorImpl_Xls";
	/**
	 * Milliseconds between progress log messages while rows are turned into cells, so one message
	 * per minute.
	 */
	private static final int PROCESSING_LOG_INTERVAL = 60000;

	private OutputStream ostream;
	private File tempfile;
	private ObjectOutputStream oostream;

	/**
	 * Set in write or in _close when data is cut off, and reported as warnings once the rows have
	 * been read back.
	 */
	private boolean isOverMaxColumnSize = false;
	private boolean isOverMaxRowSize = false;

	/**
	 * Number of rows write has accepted, checked against getMaxRowSize before each new row.
	 */
	private int rowCount = 0;
	private String sheetName;

	public DbDownloadProcessorImpl_Xls(OutputStream ostream) throws IOException {
		this.ostream = ostream;
		// The .ser file is created at construction; if its stream cannot be opened, the file is
		// deleted before the exception is passed on.
		tempfile = File.createTempFile(TempFilenameHeader, ".ser");
		try {
			oostream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tempfile)));
		} catch (IOException e) {
			if (!tempfile.delete()) {
				logger.debug("Failed to delete ser temp file " + tempfile);
			}
			throw e;
		}
	}

	@Override
	public boolean isEnableObjectWrite() {
		// Returns true, so rows can also be written as object lists.
		return true;
	}

	/**
	 * 1行分のデータを保持するシリアライズ用のクラス。<br>
	 */
	private static class SerializeArray implements Serializable {
		private static final long serialVersionUID = 1L;
		private Serializable[] oa;

		SerializeArray(Serializable[] oa) {
			this.oa = oa;
		}
	}

	/**
	 * シリアライズ可能なオブジェクトの配列をファイルに書き出す。<br>
	 *
	 * @param sera
	 *            データ。
	 * @throws IOException
	 *             例外。
	 */
	public void write(Serializable[] sera) throws IOException {

		// Extra values are dropped from the end: a 300-value row keeps its first 256 values with
		// the default limit.
		int maxColumnSize = getMaxColumnSize();
		if (sera.length > maxColumnSize) {
			Serializable[] newoa = new Serializable[maxColumnSize];
			System.arraycopy(sera, 0, newoa, 0, maxColumnSize);
			sera = newoa;
			isOverMaxColumnSize = true;
		}
		// With the default 65536, calls 1 to 65536 succeed and the next one sets the flag and
		// throws IllegalStateException.
		if (rowCount >= getMaxRowSize()) {
			isOverMaxRowSize = true;
			throw new IllegalStateException("over max row size " + getMaxRowSize());
		}
		SerializeArray array = new SerializeArray(sera);
		oostream.writeObject(array);
		// ObjectOutputStream keeps a reference to every object it has written; reset clears them,
		// so memory does not grow with the row count and each row is written in full.
		oostream.reset();
		rowCount++;
	}

	/**
	 * 文字列の配列をファイルに書き出す。<br>
	 *
	 * @param data
	 *            データ。
	 * @throws IOException
	 *             例外。
	 */
	@Override
	public void write(String[] data) throws IOException {
		// Array covariance lets String[] pass as Serializable[] without copying.
		write((Serializable[]) data);
	}

	/**
	 * シリアライズ可能なオブジェクトのリストをファイルに書き出す。<br>
	 *
	 * @param data
	 *            データ。
	 * @throws IOException
	 *             例外。
	 */
	@Override
	public void write(List<Serializable> data) throws IOException {
		Serializable[] sera = new Serializable[data.size()];
		sera = data.toArray(sera);
		write(sera);
	}

	/**
	 * このデータ処理を完了する。<br>
	 */
	@Override
	public void close() throws IOException {
		// _close sets ostream to null once it has closed it, so the finally block closes ostream
		// only when _close failed before that point.
		try {
			_close();
		} finally {
			if (tempfile != null) {
				if (!tempfile.delete()) {
					logger.debug("Failed to delete ser temp file " + tempfile);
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
				}
			}
		}
	}

	/**
	 * このデータ処理を完了する。<br>
	 */
	public void _close() throws IOException {
		// Closing flushes the buffered serialized rows to disk before the file is read back.
		oostream.close();
		logger.debug("reading ser temp file " + tempfile);

		Workbook workbook = createWorkbook();
		Sheet sheet = workbook.createSheet();
		if (sheetName != null) {
			workbook.setSheetName(0, sheetName);
		}

		// The five styles are created once and shared by every cell that needs them, not made per
		// cell.
		DataFormat dataformat = workbook.createDataFormat();
		CellStyle stringcellstyle = workbook.createCellStyle();
		// "@" is Excel's text format, so strings that look like numbers stay text.
		stringcellstyle.setDataFormat(dataformat.getFormat("@"));
		CellStyle intcellstyle = workbook.createCellStyle();
		intcellstyle.setDataFormat(dataformat.getFormat("0"));
		CellStyle datecellstyle = workbook.createCellStyle();
		datecellstyle.setDataFormat(dataformat.getFormat("yyyy/mm/dd"));
		CellStyle timecellstyle = workbook.createCellStyle();
		timecellstyle.setDataFormat(dataformat.getFormat("h:mm:ss"));
		CellStyle datetimecellstyle = workbook.createCellStyle();
		datetimecellstyle.setDataFormat(dataformat.getFormat("yyyy/mm/dd h:mm:ss"));

		long printCountTime = System.currentTimeMillis() + PROCESSING_LOG_INTERVAL;
		ObjectInputStream oistream = null;
		int maxRowSize = getMaxRowSize();
		int maxColumnSize = getMaxColumnSize();
		try {
			oistream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(tempfile)));
			int rowcnt = 0;
			// 一時ファイルの終端(EOFException)まで読み込む
			while (true) {
				// The loop ends at EOFException, at the row limit, or at a ClassNotFoundException.
				SerializeArray array = (SerializeArray) oistream.readObject();
				if (rowcnt >= maxRowSize) {
					isOverMaxRowSize = true;
					break;
				}
				Object[] data = array.oa;
				Row row = sheet.createRow(rowcnt++);
				int colsize = data.length;
				if (colsize > maxColumnSize) {
					isOverMaxColumnSize = true;
					colsize = maxColumnSize;
				}
				for (int colcnt = 0; colcnt < colsize; colcnt++) {
					Object d = data[colcnt];
					// java.sql.Date and Time extend java.util.Date, so they are told apart inside
					// the Date branch: date, time, or date and time formats.
					if (d == null) {
						row.createCell(colcnt, CellType.BLANK);
					} else if (d instanceof String) {
						Cell cell = row.createCell(colcnt, CellType.STRING);
						cell.setCellValue((String) d);
						cell.setCellStyle(stringcellstyle);
					} else if (d instanceof Date) {
						Cell cell = row.createCell(colcnt, CellType.NUMERIC);
						cell.setCellValue((Date) d);
						if (d instanceof java.sql.Date) {
							cell.setCellStyle(datecellstyle);
						} else if (d instanceof Time) {
							cell.setCellStyle(timecellstyle);
						} else {
							cell.setCellStyle(datetimecellstyle);
						}
					} else if (d instanceof Number) {
						Cell cell = row.createCell(colcnt, CellType.NUMERIC);
						// Every Number is stored as a double; Long values above 2^53 lose
						// precision. Only Integer, Byte, Short and Long get the "0" format, while
						// other numbers keep the default format.
						cell.setCellValue(((Number) d).doubleValue());
						if (d instanceof Integer || d instanceof Byte || d instanceof Short || d instanceof Long) {
							cell.setCellStyle(intcellstyle);
						}
					} else {
						logger.error("Unknown object type " + d.getClass() + ". value:" + d);
						row.createCell(colcnt, CellType.BLANK);
					}
				}
				long nowTime = System.currentTimeMillis();
				// Logs at most once per PROCESSING_LOG_INTERVAL, then moves the next log time
				// forward.
				if (printCountTime <= nowTime) {
					logger.info("processing create excel file. processed rows:" + rowcnt);
					printCountTime = nowTime + PROCESSING_LOG_INTERVAL;
				}
			}
		} catch (EOFException e) {
			// End of file is the normal end of the read loop.
			logger.debug("eof", e);
		} catch (ClassNotFoundException e) {
			// Rows read before the failure stay in the workbook, and the download goes on.
			logger.error("class not found", e);
		} finally {
			if (oistream != null) {
				oistream.close();
			}
		}
		if (isOverMaxColumnSize) {
			logger.warn("Column size is over " + maxColumnSize + ". Excel file is outputed only "
					+ maxColumnSize + " columns.");
		}
		if (isOverMaxRowSize) {
			logger.warn("Row size is over " + maxRowSize + ". Excel file is outputed only "
					+ maxRowSize + " rows.");
		}
		File xlstempfile = null;
		BufferedOutputStream bostream = null;
		try {
			// The workbook is written to its own temporary file first and then copied; if writing
			// fails, that file is deleted and the error is passed on.
			xlstempfile = File.createTempFile(TempFilenameHeader, getFileExtension());
			logger.debug("write temp file " + xlstempfile);
			bostream = new BufferedOutputStream(new FileOutputStream(xlstempfile));
			workbook.write(bostream);
		} catch (IOException e) {
			if (xlstempfile != null) {
				if (!xlstempfile.delete()) {
					logger.debug("Failed to delete temp file " + xlstempfile);
				}
			}
			throw e;
		} finally {
			if (bostream != null) {
				bostream.close();
			}
			// Drops the workbook reference before the copy step.
			workbook = null;
		}
		logger.debug("download temp file " + xlstempfile);
		BufferedInputStream bistream = null;
		bostream = null;
		try {
			bistream = new BufferedInputStream(new FileInputStream(xlstempfile));
			bostream = new BufferedOutputStream(ostream);
			// Copies in 1 KB chunks until read returns -1; zero-length reads are skipped.
			byte[] ba = new byte[1024];
			for (int cnt; (cnt = bistream.read(ba)) >= 0;) {
				if (cnt == 0) {
					continue;
				}
				try {
					bostream.write(ba, 0, cnt);
				} catch (IOException e) {
					IOException cae = JFCClientAbortException.create(e);
					if (cae != null) {
						throw cae;
					}
					throw e;
				}
			}
		} finally {
			if (bistream != null) {
				try {
					bistream.close();
				} catch (IOException e) {
					logger.debug("Failed to close bistream", e);
				}
			}
			// xlstempfile is non-null here, because the block above either set it or threw.
			xlstempfile.delete();
			if (bostream != null) {
				try {
					bostream.close();
					// Cleared only after a successful close, so close() does not close the stream
					// again.
					ostream = null;
				} catch (IOException e) {
					IOException cae = JFCClientAbortException.create(e);
					if (cae != null) {
						throw cae;
					}
					throw e;
				}
			}
		}
	}

	/**
	 * 256 columns and 65536 rows are the limits of the .xls (BIFF8) format that HSSFWorkbook
	 * writes.
	 */
	protected int getMaxColumnSize() {
		int maxColumnSize = 256;

		return maxColumnSize;
	}

	protected int getMaxRowSize() {
		int maxRowSize = 65536;

		return maxRowSize;
	}

	/**
	 * Overriding this together with getFileExtension changes the output format.
	 */
	protected Workbook createWorkbook() {
		return new HSSFWorkbook();
	}

	protected String getFileExtension() {
		return ".xls";
	}

	/**
	 * A blank name is ignored. Text from the first dot onward is removed when the dot is not the
	 * first character, so "report.xls" becomes "report". Characters listed in
	 * invalidCharacterAtSheetNameMap are then replaced.
	 */
	public void setSheetName(String sheetName) {
		if (StringUtils.isBlank(sheetName)) {
			return;
		}
		int ptr = sheetName.indexOf(".");
		if (ptr > 0) {
			sheetName = sheetName.substring(0, ptr);
		}
		this.sheetName = StringUtil.replaceAll(sheetName,
				ReportWorkbookImpl.invalidCharacterAtSheetNameMap);
	}
}
