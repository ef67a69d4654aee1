package jp.dravovio.jfc.repgen.excel.poi;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Helpers for .xls workbooks.
 */
public class HSSFWorkbookUtil {

	protected HSSFWorkbookUtil() {
	}

	/** Makes the spreadsheet program recalculate every formula when it opens the workbook. */
	public static void enableFormulaRecalculation(HSSFWorkbook workbook) {
		workbook.setForceFormulaRecalculation(true);
	}
}
