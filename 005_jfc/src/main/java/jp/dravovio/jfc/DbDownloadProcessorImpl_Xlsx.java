package jp.dravovio.jfc;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * The download as an Excel workbook of the Office Open XML format (.xlsx), written as the .xls one
 * is, within the sheet limits of that format.
 */
public class DbDownloadProcessorImpl_Xlsx extends DbDownloadProcessorImpl_Xls {

	public DbDownloadProcessorImpl_Xlsx(OutputStream ostream) throws IOException {
		super(ostream);
	}

	@Override
	protected int getMaxColumnSize() {
		return 16384;
	}

	@Override
	protected int getMaxRowSize() {
		return 1048576;
	}

	@Override
	protected Workbook createWorkbook() {
		return new SXSSFWorkbook();
	}

	@Override
	protected String getFileExtension() {
		return ".xlsx";
	}
}
