/*
 * Base for the template writers. The constructor fixes the output file name and workbook format.
 * process(List) prepares the file under a relative template directory and opens the matching POI
 * workbook. process(List, File, Workbook) adds one styled sheet, lets the subclass's process0 fill
 * it, then writes the file. Subclasses decide only the cell layout.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import jp.dravovio.jfc.repgen.JfcreporttemplateUtil;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * modelから  layout用のexcelテンプレートを生成する。
 * 
 */
public abstract class TemplateExcelReportGenerator {

    private static Logger logger = Logger.getLogger(TemplateExcelReportGenerator.class);

    private static final String TYPE_XLS = "xls";
    private static final String TYPE_XLSX = "xlsx";
    private static final String DEFAULT_TYPE = TYPE_XLSX;

    private String filename;
    private String type;

    /**
     * The path is relative, so where the templates land depends on the working directory.
     */
    private static String basedir = ".." + File.separator + "xls-report" + File.separator + "template";

    /**
     * コンストラクタ
     */
    public TemplateExcelReportGenerator(String filename) {
        filename = JfcreporttemplateUtil.getPrintlayoutTemplateFileName(filename);
        // An xls or xlsx suffix in any case is kept in lowercase: "report.XLS" becomes
        // "report.xls" with type xls. "report.pdf" and "report" fall through and get ".xlsx"
        // appended, as in "report.pdf.xlsx". A trailing dot gives "report.xlsx".
        int ptr = filename.lastIndexOf(".");
        if (ptr > 0) {
            String suffix = DEFAULT_TYPE;
            if (filename.length() > ptr + 1) {
                suffix = filename.substring(ptr + 1).toLowerCase();
            }            
            if (suffix.equals(TYPE_XLS) || suffix.equals(TYPE_XLSX)) {
                this.type = suffix;
                this.filename = filename.substring(0, ptr) + "." + type;
            }
        }
        if (this.filename == null) {
            this.type = DEFAULT_TYPE;
            this.filename = filename + "." + type;
        }
    }

    /**
     * テンプレートファイルを出力する。
     */
    public void process(List list) {

        File dir = new File(basedir);
        if (! dir.exists()) {
            dir.mkdirs();
        }
        String path = basedir + File.separator + filename;
        File f = new File(path);

        if (f.exists()) {
            f.delete(); // 毎回出直し
        }

        Workbook workbook = null;
        // Type xls selects the binary HSSF workbook; any other type selects XSSF.
        if (this.type.equals(TYPE_XLS)) {
            workbook = new HSSFWorkbook();
        } else {
            workbook = new XSSFWorkbook();
        }
        
        try {    
            process(list, f, workbook);
        } finally {
            // The workbook is closed even if filling or writing fails. A close error is only
            // logged at debug level, so it does not replace the original exception.
            try {
                workbook.close();
            } catch (IOException e) {
                logger.debug("IOException at workbook close", e);
            }
        }
    }

    /**
     * ワークブックにシートを作成し、ファイルに書き出す。
     */
    public void process(List list, File f, Workbook wb) {

        Font font = wb.createFont();
        font.setFontHeightInPoints((short) 11);
       
        // This single 11-point style is handed to process0, which applies it to the cells it
        // chooses.
        CellStyle style = wb.createCellStyle();
        style.setFont(font);

        Sheet sheet = wb.createSheet("template");

        // The sheet is filled completely before anything is written. A write error is logged and
        // thrown.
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
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                logger.debug("IOException at outputstream close", e);
            }
        }        
    }
    
    abstract protected void process0(List list, Sheet sheet, CellStyle style);
}
