package jp.dravovio.jfc.repgen.excel.jett;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import jp.dravovio.jfc.repgen.excel.poi.HSSFWorkbookUtil;

import net.sf.jett.transform.ExcelTransformer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ReportWorkbookImpl extends jp.dravovio.jfc.repgen.excel.poi.ReportWorkbookImpl {
    private Map<String, Object> params_;

    public ReportWorkbookImpl(File templateFile, OutputStream os) throws IOException {
        super(templateFile, os);
    }

    public void setParameters(Map<String, Object> params) {
        params_ = params;
    }

    /**
     * The transform uses whatever setParameters last stored. Formulas are recalculated after it, on
     * the filled cells: HSSF is flagged to recalculate on open and XSSF is evaluated now. The
     * workbook is then written to out.
     */
    @Override
    public void write() throws IOException {
        ExcelTransformer trans = new ExcelTransformer();
        trans.transform(workbook, params_);
        if (workbook instanceof HSSFWorkbook) {
            HSSFWorkbookUtil.enableFormulaRecalculation((HSSFWorkbook) workbook);
        } else if (workbook instanceof XSSFWorkbook) {
            XSSFFormulaEvaluator.evaluateAllFormulaCells((XSSFWorkbook) workbook);
        }
        try {
            workbook.write(out);
        } catch (IOException e) {
            throw e;
        }
    }
}
