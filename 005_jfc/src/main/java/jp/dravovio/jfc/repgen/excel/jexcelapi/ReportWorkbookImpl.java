/*
 * Wraps a writable copy of an .xls template. The constructor reads the template file, creates an
 * output workbook from it that writes to the given stream, closes the template and records the
 * template's active sheet index. Generators reach the writable workbook through
 * getWritableWorkbook to fill sheets. write then marks the recorded sheet as selected and writes
 * it out, and close must follow to finish the output. cloneSheet appends copies of a sheet under
 * unique names.
 */
package jp.dravovio.jfc.repgen.excel.jexcelapi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.repgen.ReportGeneratorException;
import jp.dravovio.jfc.repgen.ReportWorkbook;
import jp.dravovio.jfc.repgen.excel.util.WorkbookUtil;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ReportWorkbookImpl implements ReportWorkbook {

    private WritableWorkbook outWorkbook;
    
    /**
     * Index read from the template file; write marks that sheet as selected.
     */
    private int activeSheetIndex;
    
    ReportWorkbookImpl(File templateFile,OutputStream out) throws IOException {
    
        WorkbookSettings settings = new WorkbookSettings();
        initWorkbookSetting(settings);
        Workbook tmplateWbook;
        try {
            tmplateWbook = Workbook.getWorkbook(templateFile, settings);
        } catch (BiffException be) {
            throw new IOException(be.getMessage());
        }
        try {
            settings.setWriteAccess(null);

            outWorkbook = Workbook.createWorkbook(out, tmplateWbook, settings);
        } finally {
            // The template is closed even when creating the output workbook fails.
            tmplateWbook.close();
        }

        activeSheetIndex = WorkbookUtil.getActiveSheetIndex(templateFile);

    }
    
    /**
     * Called from the constructor before the template is read, so an override runs before its own
     * class's fields are set and must not depend on them. The list generator's override calls this
     * method first.
     */
    protected void initWorkbookSetting(WorkbookSettings settings) {
        
        settings.setLocale(new Locale ("ja","JP"));
        settings.setEncoding("Windows-31J");
        settings.setGCDisabled(true);
        settings.setNamesDisabled(true);
    }
    
    public void write() throws IOException {
        outWorkbook.getSheet(activeSheetIndex).getSettings().setSelected(true);
        
        outWorkbook.write();
    }
    
    public void close() throws ReportGeneratorException, IOException {
        try {
            outWorkbook.close();
        } catch (WriteException e) {
            throw new ReportGeneratorException("close failed", e);

        }
    }
    
    private final Pattern pat_sheetname = Pattern.compile("^(.*) \\(([1-9][0-9]*)\\)$");
    
    /**
     * Copies a sheet to the end under the first free name of the form `head (n)`. For example,
     * `Sales` gives `Sales (2)`, `Sales (2)` gives `Sales (3)`, and a name already taken pushes n
     * higher. Returns the new sheet's index, which equals the sheet count before the copy.
     */
    public int cloneSheet(int sheetnum) {
        
        String[] sheetnames = outWorkbook.getSheetNames();
        String srcsheetname = sheetnames[sheetnum];
        
        HashSet<String> sheetnameSet = new HashSet<String>(Arrays.asList(sheetnames));
        
        String sheetname_head;
        int cnt;
        Matcher mat = pat_sheetname.matcher(srcsheetname);
        if (mat.matches()) {
            sheetname_head = mat.group(1);
            cnt = Integer.parseInt(mat.group(2));
        } else {
            sheetname_head = srcsheetname;
            cnt = 1;
        }
        
        // Find the first free name of the form "name (n)"
        String dstsheetname;
        do {
            cnt++;
            dstsheetname = sheetname_head + " (" + cnt +")";
        } while (sheetnameSet.contains(dstsheetname));
        
        int index = getNumberOfSheets();
        outWorkbook.copySheet(sheetnum, dstsheetname, index);
        
        return index;
    }
    
    public void removeSheet(int sheetnum) {
        outWorkbook.removeSheet(sheetnum);
    }
    
    public void moveSheetToLast(int sheetnum) {
    }
    
    public int getNumberOfSheets() {
        return outWorkbook.getNumberOfSheets();
    }
    
    public void setSheetName(int sheetnum, String name) {
    }
    
    WritableWorkbook getWritableWorkbook() {
        return outWorkbook;
    }
    
}
