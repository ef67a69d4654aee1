/*
 * Fills a 'detail' report by resolving placeholders in each cell of one sheet, without copying any
 * rows. generate checks that the workbook came from ReportWorkbookImpl and takes the requested
 * sheet of its writable copy. replaceParamsOfSheet then normalizes oversized values and passes
 * each cell, row by row, to a single CellValueReplacer.
 */
package jp.dravovio.jfc.repgen.excel.jexcelapi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.repgen.AbstractReportGenerator;
import jp.dravovio.jfc.repgen.ReportGeneratorException;
import jp.dravovio.jfc.repgen.ReportWorkbook;
import jp.dravovio.jfc.repgen.util.PlaceHolderValueNormalizer;

import jxl.Cell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.log4j.Logger;

public class ReportGeneratorImpl extends AbstractReportGenerator {

    private static final Logger LOGGER = Logger.getLogger(ReportGeneratorImpl.class.getName());
    
    public void generate(ReportWorkbook rw, Map<String, Object> params, Map<String, String> typeparams,int sheetnum) throws IOException, ReportGeneratorException {

        // Workbooks of any other class are logged under JFC00244 and rejected with an
        // IllegalArgumentException.
        if (!(rw instanceof ReportWorkbookImpl)) {
            LOGGER.log(LogCodeManager.getPriority(LogCode.JFC00244), LogCodeManager.getMessage(LogCode.JFC00244, rw.getClass().toString()));
            throw new IllegalArgumentException("Illegal ReportWorkbook class");
        }
        WritableWorkbook outWorkbook = ((ReportWorkbookImpl)rw).getWritableWorkbook();
        WritableSheet sheet = outWorkbook.getSheet(sheetnum);
        LOGGER.debug("Report will be created as Excel 'detail' report.");
        replaceParamsOfSheet(sheet, params, typeparams);

    }

    /**
     * Keeps the base workbook settings, unlike the list generator, which turns off formula
     * adjustment and merged-cell checking.
     */
    public ReportWorkbook createReportWorkbook(File file, OutputStream out)throws IOException {
        return new ReportWorkbookImpl(file, out);
    }

    private void replaceParamsOfSheet(WritableSheet sheet, Map<String, Object> params, Map<String, String> typeparams) {

        PlaceHolderValueNormalizer.splitOverCellSizeValues(params, typeparams);

        CellValueReplacer replacer = new CellValueReplacer(isFailedParametersToWhiteSpace(), this.getDateFormat());
        int i, j;

        int rowNum = sheet.getRows();
        // Limit to the maximum row count of the .xls format
        if (rowNum > 65536) {
            rowNum = 65536;
        }
        int columnNum = sheet.getColumns();
        // Every position within the used rows and columns is visited, empty ones included, and the
        // replacer decides what each one holds.
        for (i = 0; i < rowNum; i++) {
            for (j = 0; j < columnNum; j++) {

                Cell aCell = sheet.getCell(j, i);
                replacer.replaceCellValue(sheet, aCell, params, typeparams);

            }
        }
        
        replacer = null;

    }
    
}
