/*
 * Generator variant that first opens a ReportWorkbook on a template and an output stream. That
 * workbook is then filled through generate, which also takes two maps and a destindex.
 */
package jp.dravovio.jfc.repgen;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public interface WorkbookReportGenerator extends ReportGenerator {

	public ReportWorkbook createReportWorkbook(File template, OutputStream output) throws IOException;

	public void generate(ReportWorkbook wb, Map<String, Object> params, Map<String, String> vector, int destindex) throws IOException, ReportGeneratorException;

}
