/*
 * Writes an Excel template workbook into a fixed folder relative to the working directory. The
 * constructor settles the output name and format from the resolved file name. process creates the
 * folder, removes any old file, builds an xls or xlsx workbook to match, and has a subclass fill
 * the single "template" sheet through process0. It then writes the workbook to the file and closes
 * it.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import jp.dravovio.jfc.repgen.JfcreporttemplateUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel帳票のテンプレートファイルを出力する
 */
public abstract class TemplateExcelReportGenerator {

	private static Logger logger = LogManager.getLogger(TemplateExcelReportGenerator.class);

	private static final String TYPE_XLS = "xls";

	private static final String TYPE_XLSX = "xlsx";

	private static final String DEFAULT_TYPE = "xlsx";

	private String filename;

	private String type;

	/**
	 * A relative path, so it resolves against the process working directory.
	 */
	private static String basedir = ".." + File.separator + "xls-report" + File.separator + "template";

	public TemplateExcelReportGenerator(String filename) {

		// テンプレートの出力ファイル名と形式を決定する
		filename = JfcreporttemplateUtil.getPrintlayoutTemplateFileName(filename);

		// Only an xls or xlsx extension, in any case, is kept, e.g. "r.XLS" becomes "r.xls". A
		// trailing dot gives "r.xlsx", while "r.csv" becomes "r.csv.xlsx". A name with no dot, or
		// one with only a leading dot, just gets ".xlsx" appended.
		int ptr = filename.lastIndexOf(".");
		if (ptr > 0) {
			String _suffix = DEFAULT_TYPE;
			if (filename.length() > ptr + 1) {
				_suffix = filename.substring(ptr + 1).toLowerCase();
			}
			if (_suffix.equals(TYPE_XLS) || _suffix.equals(TYPE_XLSX)) {
				type = _suffix;
				this.filename = filename.substring(0, ptr) + "." + type;
			}
		}
		if (this.filename == null) {
			type = DEFAULT_TYPE;
			this.filename = filename + "." + type;
		}
	}

	public void process(List list) {
		// 出力先フォルダ
		File dir = new File(basedir);

		if (!dir.exists()) {
			dir.mkdirs();
		}
		String path = basedir + File.separator + filename;
		File f = new File(path);

		// Any existing file is deleted first, so the new template replaces it.
		if (f.exists()) {
			f.delete();
		}
		Workbook wb;
		// xls uses the binary HSSF workbook; every other case uses XSSF.
		if (type.equals(TYPE_XLS)) {
			wb = new HSSFWorkbook();
		} else {
			wb = new XSSFWorkbook();
		}
		try {
			process(list, f, wb);

		} finally {
			// The workbook is closed even when writing throws; a failed close is only logged at
			// debug level.
			try {
				wb.close();
			} catch (IOException e) {
				logger.debug("IOException at workbook close", e);
			}
		}

	}

	public void process(List list, File f, Workbook wb) {

		CellStyle style;
		// One 11-point font style is created and shared with process0 for all the cells it writes.
		Font font = wb.createFont();
		font.setFontHeightInPoints((short) 11);
		style = wb.createCellStyle();
		style.setFont(font);

		Sheet sheet = wb.createSheet("template");

		// サブクラスでlistの内容をシートに出力する
		process0(list, sheet, style);

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			wb.write(out);
		} catch (IOException e) {
			logger.error("Write error has occured, " + f, e);
			throw new UncheckedIOException(e);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				logger.debug("IOException at outputstream close", e);
			}
		}

	}

	protected abstract void process0(List list, Sheet sheet, CellStyle style);

}
