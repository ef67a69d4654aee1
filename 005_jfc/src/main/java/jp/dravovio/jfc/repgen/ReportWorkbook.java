/*
 * Workbook being filled, with sheets addressed by index. It can clone, remove, rename and reorder
 * sheets, then be written and closed.
 */
package jp.dravovio.jfc.repgen;

import java.io.IOException;

public interface ReportWorkbook {

	public void write() throws IOException;

	public int cloneSheet(int num);
	public void removeSheet(int num);
	public void moveSheetToLast(int num);
	public int getNumberOfSheets();
	public void setSheetName(int num, String name);
	public void close() throws ReportGeneratorException ,IOException;
}
