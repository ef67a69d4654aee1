package jp.dravovio.jfc.repgen.excel.poi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.repgen.ReportGeneratorException;
import jp.dravovio.jfc.repgen.ReportWorkbook;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.UnsupportedFileFormatException;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * ワークブックの情報を利用するクラス。
 * シートの複製・削除等の操作を行うメソッドもここに実装することにする。
 */
public class ReportWorkbookImpl implements ReportWorkbook {

	private static final Logger LOGGER = Logger.getLogger(ReportWorkbookImpl.class.getName());

	protected OutputStream out;
	protected Workbook workbook;

	protected ReportWorkbookImpl(File templateFile, OutputStream out) throws IOException {
		this.out = out;
		try (FileInputStream in = new FileInputStream(templateFile)) {
            workbook = WorkbookFactory.create(in);
        } catch (UnsupportedFileFormatException e) {
            LOGGER.error("Unsupported file format, templateFile="+templateFile.getAbsolutePath(), e);
            throw new IOException("Unsupported file format, templateFile="+templateFile.getAbsolutePath(), e);
        } // Manage either HSSFWorkbook or XSSFWorkbook
	}

	@Override
	public void write() throws IOException {
        // .xls files only get a flag so the spreadsheet recalculates on open, while .xlsx formulas
        // are evaluated now so the saved cached values are current.
        if( workbook instanceof HSSFWorkbook ) {

            HSSFWorkbookUtil.enableFormulaRecalculation((HSSFWorkbook) workbook);

        }else if( workbook instanceof XSSFWorkbook ){

            XSSFFormulaEvaluator.evaluateAllFormulaCells( (XSSFWorkbook) workbook );

        }

		// The stream is written but not closed here; the caller keeps ownership of it.
		workbook.write(out);

	}

	@Override
	public void close() throws ReportGeneratorException, IOException {
	}

    /**
     * A Sheet object is cloned.
     *
     * @param sheetnum A sheet number to locate a sheet. A sheet number starts with 0.
     * @return An integer of a sheet
     */
    @Override
    public int cloneSheet(int sheetnum) {

        // The print area always comes from sheet 0, whatever sheetnum is, with a leading sheet
        // name stripped so it can be applied to the clone.
        String printArea = workbook.getPrintArea( 0 );
        printArea = getProperPrintArea( printArea );

        int n_sheet = 0;

        try {

            Sheet templateSheet = workbook.getSheetAt(sheetnum);

            // Repeating rows and columns are read from the template before cloning so they can be
            // set again on the clone.
            CellRangeAddress repeatingRows = templateSheet.getRepeatingRows();
            CellRangeAddress repeatingColumns = templateSheet.getRepeatingColumns();

            Sheet sheet = workbook.cloneSheet(sheetnum);

            sheet.setForceFormulaRecalculation(true);

            // If cloning fails, the exception is only logged and 0 is returned, which is the same
            // value as a real index of 0.
            n_sheet = workbook.getSheetIndex(sheet);

            /*
             * When this system use 'RepeatRows' or 'RepeatColumns', it should be not allowed that a sheet has both.
             */
            if( repeatingRows != null ){
                sheet.setRepeatingRows(repeatingRows);
            }else if( repeatingColumns != null ){
                sheet.setRepeatingColumns( repeatingColumns );
            }

            /*
             * We have to set area after setXXXX of repeating rows/col because the number of index is a number of template sheet.
             * In workbook.cloneSheet, internal functions calculate index of print area. So Setting print area afterward cancels the function.
             */
            if(printArea != null){

                workbook.setPrintArea(n_sheet, printArea );

            }// if

        } catch (Exception e) {

            LOGGER.warn("Failed to clone sheet.", e);

        }

        return n_sheet;
    }

	@Override
	public void removeSheet(int sheetnum) {

		workbook.removeSheetAt( sheetnum );

	}

	/**
	 * <pre>
	 * Move a sheet to a last sheet
	 * </pre>
	 * @param sheetnum
	 */
	@Override
	public void moveSheetToLast(int sheetnum) {

        String name = workbook.getSheetName( sheetnum );

        String printArea = null;
        // The print area is captured only when sheet 0 is moved, and only then is it spread to the
        // other sheets below.
        if( sheetnum == 0 ){

            printArea = workbook.getPrintArea( sheetnum );

            printArea = getProperPrintArea( printArea );

        }

        int num = workbook.getNumberOfSheets();
        workbook.setSheetOrder(name, num-1);

        // The sheet now at the end is hidden. The active sheet is first moved to num-2 so the
        // sheet being hidden is not the active one, then the active and selected tab are set to
        // sheetnum.
        if ( num >= 2 ) {
        	workbook.setActiveSheet(num-2);
        	workbook.setSheetHidden(num-1, true);
        	workbook.setActiveSheet(sheetnum);
        	workbook.setSelectedTab(sheetnum);
        }

        /*
         * When this method is called, only print area of last sheet of processed sheets remains.
         * So Following statement helps to fill Print Area.
         */
        if( sheetnum == 0 && printArea != null ){

            int size = workbook.getNumberOfSheets();

            // Every sheet except the last, hidden one gets the print area, e.g. with 4 sheets,
            // indexes 0 to 2.
            for(int k=0; k < size-1; k++){

                workbook.setPrintArea(k, printArea );

            }// for

        }// if

	}

    /**
     * When Print Area is set, the value should be in the style 'SheetName!RangeAdress'
     * e.g. 'Sheet1!$A$3:$C$5' It shows from A3 to C5 in Sheet1.
     *
     * @param printArea Excel Print Area
     * @return A proper string of print area to be set
     */
    private String getProperPrintArea( String printArea ) {

        // Example: "Sheet1!$A$3:$C$5" becomes "$A$3:$C$5". A value containing "(" on either side
        // of "!", or one with no sheet name before "!", is returned unchanged, as is null.
        if( printArea != null ){

            int ptr = printArea.indexOf("!");

            if( ptr > 0 ){ // Sheet Name at First

                String before = printArea.substring(0, ptr );

                String after = printArea.substring(ptr +1);

                // ()がない(Trailing Symbol is absent.)
                if( before.indexOf("(") < 0 && after.indexOf("(") < 0 ){

                    printArea = printArea.substring(ptr +1); // シート名を除く

                }// if

            }// if

        }

        return printArea;
    }//getProperPrintArea()

	@Override
	public int getNumberOfSheets() {

		return workbook.getNumberOfSheets();

	}

	public final static int MAX_DUPLICATE_SHEETNUM = 99;

	/**
	 * Characters not allowed in sheet names, in half- and full-width forms, are removed by mapping
	 * each to an empty string.
	 */
	public static Map<String, String> invalidCharacterAtSheetNameMap = new HashMap<>();

	static {
		invalidCharacterAtSheetNameMap.put("'",  "");
		invalidCharacterAtSheetNameMap.put("*",  "");
		invalidCharacterAtSheetNameMap.put("/",  "");
		invalidCharacterAtSheetNameMap.put(":",  "");
		invalidCharacterAtSheetNameMap.put("?",  "");
		invalidCharacterAtSheetNameMap.put("[",  "");
		invalidCharacterAtSheetNameMap.put("\\", "");
		invalidCharacterAtSheetNameMap.put("]",  "");
	    invalidCharacterAtSheetNameMap.put("’",  ""); // Full-Width Symbol
	    invalidCharacterAtSheetNameMap.put("＇",  ""); // Full-Width Symbol
	    invalidCharacterAtSheetNameMap.put("＊",  ""); // Full-Width Symbol
	    invalidCharacterAtSheetNameMap.put("／",  ""); // Full-Width Symbol
	    invalidCharacterAtSheetNameMap.put("：",  ""); // Full-Width Symbol
	    invalidCharacterAtSheetNameMap.put("？",  ""); // Full-Width Symbol
	    invalidCharacterAtSheetNameMap.put("［",  ""); // Full-Width Symbol
	    invalidCharacterAtSheetNameMap.put("＼",  ""); // Full-Width Symbol
	    invalidCharacterAtSheetNameMap.put("］",  ""); // Full-Width Symbol
	    invalidCharacterAtSheetNameMap.put("￥",  ""); // Full-Width Symbol

	}

	@Override
	public void setSheetName(int sheetnum, String name) {

		// A blank name leaves the sheet's current name unchanged.
		if( StringUtils.isBlank(name) ) {
			return;
		}

		name = StringUtil.replaceAll(name, invalidCharacterAtSheetNameMap);

	    int suffix = 2; // Because ""=1
	    String _name = name;

	    // POI throws IllegalArgumentException when a name is already in use, so a number is
	    // appended and the set is tried again. For "Report" the candidates are "Report", then
	    // "Report2" up to "Report98". After that the error is logged and the name is left
	    // unchanged.
	    while( true ){
	        try {

	            workbook.setSheetName(sheetnum, _name);
	            break;

	        }catch(IllegalArgumentException e){

	            _name = name + suffix; // Trailing number

	            //========================================
	            // Max MAX_DUPLICATE_SHEETNUM parts of same value are permitted
	            //========================================
	            if(++suffix > MAX_DUPLICATE_SHEETNUM ) {
	                LOGGER.error("Failed to set sheet name "+_name+".", e);
	                break;
	            }

	        }// try

	    } //while

	}

    public Workbook getWorkbook() {

		return workbook;

	}

}
