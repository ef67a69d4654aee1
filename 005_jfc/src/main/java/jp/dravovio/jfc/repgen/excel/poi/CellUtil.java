package jp.dravovio.jfc.repgen.excel.poi;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Cell helpers of the report generators.
 */
public class CellUtil {

	protected CellUtil() {
	}

	/**
	 * Writes text into the cell as a rich text string of the cell's workbook, keeping the cell's
	 * style.
	 */
	public static void setCellValue(Cell cell, String value) {
		cell.setCellValue(cell.getSheet().getWorkbook().getCreationHelper().createRichTextString(value));
	}
}
