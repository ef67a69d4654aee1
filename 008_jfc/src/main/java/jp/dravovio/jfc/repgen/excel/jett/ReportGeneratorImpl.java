/*
 * Report generation through JETT: createReportWorkbook opens a jett ReportWorkbookImpl over the
 * template file and output stream, and generate only hands the parameter map to that workbook. The
 * transform and the output happen later, when the workbook's write is called.
 */
package jp.dravovio.jfc.repgen.excel.jett;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import jp.dravovio.jfc.repgen.AbstractReportGenerator;
import jp.dravovio.jfc.repgen.ReportGeneratorException;
import jp.dravovio.jfc.repgen.ReportWorkbook;

public class ReportGeneratorImpl extends AbstractReportGenerator {
    @Override
    public void generate(ReportWorkbook rw, Map<String, Object> params, Map<String, String> typeparams, final int sheetnum) throws IOException, ReportGeneratorException {
        // Only the jett workbook can hold parameters, so workbooks created elsewhere are rejected.
        if (!(rw instanceof ReportWorkbookImpl)) {
            throw new ReportGeneratorException("ReportWorkbook is not an expected instance.");
        }
        ReportWorkbookImpl rwi = (ReportWorkbookImpl) rw;
        rwi.setParameters(params);
    }

    @Override
    public ReportWorkbook createReportWorkbook(File file, OutputStream out) throws IOException {
        return new ReportWorkbookImpl(file, out);
    }
}
