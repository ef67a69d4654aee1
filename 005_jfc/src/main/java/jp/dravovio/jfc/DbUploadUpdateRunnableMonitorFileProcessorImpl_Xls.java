/*
 * Turns a spreadsheet into the CSV stream that the parent processor already reads. openFile parses
 * the workbook once with MyXLSParser, whose XlsCsvContentHandler hands the first row to
 * monitor.readHeader and writes each later row of the first sheet to a temporary file.
 * MyXLSParser.getValue puts the type letter in front of each value, and readRowData or
 * readRowDataWithAttr strip or decode it as rows are read back through the inherited reader.
 * Format patterns must be set before openFile, because the parser copies them when it is built.
 * closeFile deletes the temporary file, while reopenFile reads it again without parsing the
 * workbook.
 */
package jp.dravovio.jfc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.dravovio.csv2xml.DefaultCSVHandler;
import jp.dravovio.csv2xml.XLSParser;
import jp.dravovio.util.CSVUtil;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.DateUtil;

/**
 * Converts the first sheet of an .xls/.xlsx workbook into a temporary UTF-8 CSV and reads it
 * through the CSV processor. Every non-empty field in that CSV begins with a one-letter XlsCellType
 * (N, D, S or E), which is stripped again when rows are read.
 */
public class DbUploadUpdateRunnableMonitorFileProcessorImpl_Xls extends DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv {

	/**
	 * Matches the extension without regard to case, so "Sheet.XLSX" and "a.xls" are accepted and
	 * "a.xlsm" is not.
	 */
	public static boolean isProcessFile(String filename) {
        final String fnlc = filename.toLowerCase();
		return fnlc.endsWith(".xls") || fnlc.endsWith(".xlsx");
	}


    private static final Logger logger = Logger.getLogger(DbUploadUpdateRunnableMonitorFileProcessorImpl_Xls.class);

	/**
	 * The temporary CSV is written in this encoding and reopened with it in _openFile, so the two
	 * sides always agree.
	 */
	private static final String CsvEncoding = "UTF-8";

	/**
	 * DecimalFormat pattern with no grouping and at most three decimals: 1234.5678 becomes
	 * "1234.568" and 2.0 becomes "2".
	 */
	public static final String DefaultNumberFormatStr = "##0.###";

	/**
	 * Ignored: the temporary CSV is produced by this class, so a caller's separator must not
	 * change how it is read back.
	 */
	@Override
    public void setSeparateCharacter(char c) {
		// NOP
	}

	/**
	 * Ignored for the same reason; the temporary CSV is always read as CsvEncoding.
	 */
	@Override
    public void setEncoding(String encoding) {
		// NOP
	}

	/**
	 * Setting this to null makes the parser print numeric cells with Double.toString instead of a
	 * DecimalFormat.
	 */
	private String numberFormatStr = DefaultNumberFormatStr;
	@Override
    public String getNumberFormat(){ return numberFormatStr; }
	@Override
    public void setNumberFormat(String numberFormatStr) { this.numberFormatStr = numberFormatStr; }

	/**
	 * Like the other patterns here, it is read only when MyXLSParser is built inside
	 * createTempFile, so a change after openFile does not affect the file already written.
	 */
	private String ymdFormatStr = "yyyy-MM-dd";
	@Override
    public String getYmdFormat(){ return ymdFormatStr; }
	@Override
    public void setYmdFormat(String ymdFormatStr) { this.ymdFormatStr = ymdFormatStr; }

	private String hmsFormatStr = "HH:mm:ss";
	@Override
    public String getHmsFormat(){ return hmsFormatStr; }
	@Override
    public void setHmsFormat(String hmsFormatStr) { this.hmsFormatStr = hmsFormatStr; }

	private String ymdhmsFormatStr = "yyyy-MM-dd HH:mm:ss";
	@Override
    public String getYmdhmsFormat(){ return ymdhmsFormatStr; }
	@Override
    public void setYmdhmsFormat(String ymdhmsFormatStr) { this.ymdhmsFormatStr = ymdhmsFormatStr; }

	/**
	 * Stays null when the header check failed, and in that case _openFile opens nothing.
	 */
	protected File tempfile;

	@Override
	public void openFile() throws IOException {
	    if(isOpenFile())return;

	    // A null result means the header was rejected; the temporary file is already deleted and
	    // no reader is opened.
	    if((tempfile = createTempFile()) == null){
            return;
        }

	    _openFile();
	}

    /**
     * Parses the workbook into a new temporary CSV and returns it, or returns null after deleting
     * it when the header is rejected; any other failure deletes the file and rethrows.
     */
    private File createTempFile() throws IOException, FileNotFoundException {
        File _tempfile = File.createTempFile("DbUploadUpdateRunnableMonitorFileProcessorImpl_Xls", ".csv");

	    OutputStream ostream = new FileOutputStream(_tempfile);
	    PrintWriter writer = null;
        boolean iserror = false;
	    try{
	        writer = new PrintWriter(new OutputStreamWriter(ostream, CsvEncoding));

	        XlsCsvContentHandler handler = new XlsCsvContentHandler(writer);
	        XLSParser parser = new MyXLSParser();
	        parser.setCSVContentHandler(handler);

            parser.parse(file);
        }catch(IOException e){
	        iserror = true;
	        throw e;
        }catch(IllegalStateException e){
	        // The handler ends parsing by throwing IllegalStateException, and its message tells a
	        // clean stop after the first sheet apart from a rejected header.
	        String type = e.getMessage();
	        if(type.equals(XlsCsvContentHandler.ErrorReadHeader)){
	            iserror = true;
            }else if(type.equals(XlsCsvContentHandler.EndSheet)){
                // only the first sheet is read
            }else{
                iserror = true;
                throw e;
            }
        }catch(RuntimeException e){
            iserror = true;
            throw e;
        }finally{
	        if(writer != null) {
                writer.close();
                // Closing the writer also closes the stream it wraps, so ostream is cleared to
                // avoid a second close.
                ostream = null;
            }
            // Reached with ostream still set only when the writer could not be built, and then the
            // raw stream is closed here.
            if(ostream != null){
                ostream.close();
            }

            if(iserror){
                _tempfile.delete();
                _tempfile = null;
            }
	    }
	    return _tempfile;
    }


    /**
     * Collects cell text per column into a row list; the first row goes to the header check and
     * later rows become CSV lines.
     */
    class XlsCsvContentHandler extends DefaultCSVHandler {
        private List<String> columns = new ArrayList<String>();
        private StringBuilder sb = new StringBuilder();

        private static final String ErrorReadHeader = "XlsCsvContentHandler.ErrorReadHeader";
        private static final String EndSheet = "XlsCsvContentHandler.EndSheet";

        private PrintWriter writer;

        XlsCsvContentHandler(PrintWriter writer){
            this.writer = writer;
        }

        public void beginColumn(int colcnt) throws IOException {
            // NOP
        }
        public void beginRow(int rowcnt) throws IOException {
            // NOP
        }
        /**
         * Throwing here stops the parser once a second sheet starts, so only sheet 1 reaches the
         * CSV.
         */
        public void beginSheet(int sheetnum, String name) throws IOException {

            if(sheetnum > 1){
                throw new IllegalStateException(EndSheet);
            }
        }


        /**
         * A cell's text may arrive in several pieces; they are joined in sb until endColumn.
         */
        public void characters(char[] ch, int start, int length) throws IOException {
            sb.append(new String(ch, start, length));
        }

        public void endColumn(int colcnt) throws IOException {
            // Pads skipped columns with empty fields so that each value lands at its column
            // position: after two cells, endColumn(5) adds two "" and puts the value at index 4.
            while(columns.size() < colcnt -1)
                columns.add("");
            columns.add(sb.toString());
            sb = new StringBuilder();
        }
        public void endRow(int rowcnt) throws IOException {
            String[] data = columns.toArray(new String[columns.size()]);
            // Row 1 is never written to the CSV, so the temporary file holds only data rows.
            if(rowcnt == 1){

                final String[] _data = removeCellType(data);
                monitor.readHeader(_data, true);
                // Any error counted after readHeader aborts the parse, and createTempFile then
                // deletes the file.
                if(p.errors.sizeJfcerror() > 0){
                    throw new IllegalStateException(ErrorReadHeader);
                }
            }else{
                String line = CSVUtil.makeCSVLine(data);
                writer.println(line);
                logger.debug("line=" + line);
            }
            // Cleared for the next row; trailing empty cells are not padded, so rows may differ in
            // length.
            columns.clear();
        }
        public void endSheet(int sheetnum, String name) throws IOException {
            // NOP
        }
    }

    /**
     * open only csv file.
     */
	@Override
    protected void _openFile() throws IOException {
	    // Nothing to open after a rejected header.
	    if(tempfile == null)return;

	    _openFile(tempfile, CsvEncoding);
	}

	@Override
	public void reopenFile() throws IOException {
		// Only the reader is closed, not closeFile, so the temporary file survives and is read
		// again from its first data row.
		_closeFile();
		_openFile();
	}

	@Override
	public void closeFile() throws IOException {
		try{
			// The temporary file is deleted even when closing the reader throws.
			super.closeFile();
		}finally{
			if(tempfile!= null){
				tempfile.delete();
			}
		}
	}

	@Override
	public void readHeader() throws IOException {

        // The header was already read and checked during the parse in openFile, so only opening is
        // needed here.
        openFile();
	}
	@Override
	public String[] readRowData() throws IOException {
		String[] sa = CSVUtil.parse(reader, '"', SepChar, -1);
		// The CSV holds prefixed values, so each field loses its type letter before it is
		// returned.
		return removeCellType(sa);
	}

	/**
	 * Drops the first character of each non-empty field: "N12.5" gives "12.5", "Sabc" gives "abc",
	 * and "" stays "".
	 */
	private static String[] removeCellType(String[] sa){
        String[] ret = new String[sa.length];

        for(int i=0; i<sa.length; i++){
            if(sa[i].equals("")){
                ret[i] = sa[i];
            }else{
                ret[i] = sa[i].substring(1);
            }
        }

	    return ret;
    }


    @Override
	public CellAttrs readRowDataWithAttr() throws IOException {
        // Same read as readRowData, but the type letter is decoded and kept beside each value.
        String[] sa = CSVUtil.parse(reader, '"', SepChar, -1);

        String[] rets = new String[sa.length];
        CellAttr[] ret = new CellAttr[sa.length];

        for(int i=0; i<sa.length; i++){
            logger.debug("sa[" + i + "]=" + sa[i]);

            final XlsCellType type;
            final String value;
            // An empty field carries no letter and is reported as E with an empty value.
            if(sa[i].equals("")){
                type = XlsCellType.E;
                value = sa[i];
            }else{
                // valueOf throws IllegalArgumentException if the first character is not N, D, S or
                // E.
                type = XlsCellType.valueOf(sa[i].substring(0, 1));
                value = sa[i].substring(1);
            }

            rets[i] = value;
            // Each attribute records the number pattern in force at read time, which is not always
            // the one used when the file was written.
            ret[i] = new MyCellAttr(type, value, getNumberFormat());
        }
	    return new MyCellAttrs(rets, ret);
	}

    /**
     * Pairs the stripped values with their attributes; index i of getValues matches index i of
     * getCellAttr, and both return the arrays held here.
     */
    public final class MyCellAttrs implements CellAttrs {

        private String[] values;
        private CellAttr[] cwa;

        MyCellAttrs(String[] values, CellAttr[] cwa){
            this.values = values;
            this.cwa = cwa;
        }

        @Override
        public String[] getValues() {
            return values;
        }
        @Override
        public CellAttr[] getCellAttr() {
            return cwa;
        }
    }

	/**
	 * Value after its type letter is removed, with the decoded type and a number pattern.
	 */
	public final class MyCellAttr implements CellAttr {

	    private XlsCellType type;
		private String value;
		private String numberFormat;
		MyCellAttr(XlsCellType type, String value, String numberFormat){
			this.type = type;
			this.value = value;
			this.numberFormat = numberFormat;
		}
        public String getValue() {
			return value;
		}
        public XlsCellType getType() {
			return type;
		}
        public String getNumberFormat() {
			return numberFormat;
		}
		@Override
        public String toString(){
			return new StringBuilder().append("value=").append(value).append(" type=")
										.append(type).append(" numberFormat=")
										.append(numberFormat).toString();
		}

	}

    /**
     * N is a number printed with the number format or Double.toString, D a number shown through a
     * date format, S a string, blank, boolean or error cell, and E an empty field or an
     * unrecognised format.
     */
    public enum XlsCellType {
        N,
        D,
        S,
        E,
    }

    /**
     * Builds its date and number formats from the outer patterns once, in the constructor.
     */
    class MyXLSParser extends XLSParser {

        private final SimpleDateFormat YMDFormat;
        private final SimpleDateFormat HMSFormat;
        private final SimpleDateFormat YMDHMSFormat;
        private final DecimalFormat NumberFormat;

        private final HashMap<Short, Format> DataFormatMap;

        MyXLSParser(){
            super();
            YMDFormat = new SimpleDateFormat(ymdFormatStr);
            HMSFormat = new SimpleDateFormat(hmsFormatStr);
            YMDHMSFormat = new SimpleDateFormat(ymdhmsFormatStr);
            if(numberFormatStr != null){
                NumberFormat = new DecimalFormat(numberFormatStr);
            }else{
                NumberFormat = null;
            }

            DataFormatMap = new HashMap<Short, Format>();
            // These two format indexes are sent straight to the date-only format, before the
            // checks in getNumberFormat.
            DataFormatMap.put((short)31, YMDFormat);
            DataFormatMap.put((short)58, YMDFormat);
        }

        /**
         * Picks a Format in this order: mapped index, date-time fallback if the pattern cannot be
         * read, number format for cells not date formatted, date-time for index 0, then by pattern
         * letters.
         */
        protected Format getNumberFormat(DataFormat dataformat, Cell cell, int rowcnt, int colcnt){
            CellStyle cellstyle = cell.getCellStyle();
            short dataformatnum = cellstyle.getDataFormat();
            if(DataFormatMap.containsKey(dataformatnum)){
                return DataFormatMap.get(dataformatnum);
            }

            String dataformatstr;
            try{
                dataformatstr = dataformat.getFormat(dataformatnum);
            }catch(Exception e){
                logger.debug("Failed to getFormat. use DefaultDateFormat " + YMDHMSFormat + ". row:" + rowcnt + " col:"+colcnt + " formatnum:" + dataformatnum,  e);
                return YMDHMSFormat;
            }

            boolean isDateFormat = DateUtil.isCellDateFormatted(cell);
            if(!isDateFormat){
                return NumberFormat;
            }

            if(dataformatnum == 0) {
                return YMDHMSFormat;
            }

            String s = dataformatstr.toLowerCase();
            boolean isYMDFormat = false;
            // 'm' is left out because it can mean month or minute; "h:mm" then gives HMSFormat,
            // "yyyy/m/d h:mm" gives YMDHMSFormat, and "mmm" matches neither and falls to
            // YMDHMSFormat.
            if(s.indexOf('y') >= 0 || s.indexOf('d') >= 0) isYMDFormat = true;

            boolean isHMSFormat = false;
            if(s.indexOf('h') >= 0 || s.indexOf('s') >= 0) isHMSFormat = true;

            if(isYMDFormat && isHMSFormat) {
                return YMDHMSFormat;
            }else if(isYMDFormat) {
                return YMDFormat;
            }else if(isHMSFormat) {
                return HMSFormat;
            }else {
                return YMDHMSFormat;
            }
        }

        @Override
        protected String formatNumber(Format format, Cell cell){
            // Reached when numberFormatStr is null: a cell holding 3 gives "3.0", and 1e7 gives
            // "1.0E7".
            if(format == null) {
                double d = cell.getNumericCellValue();
                return Double.toString(d);
            }else{
                return super.formatNumber(format, cell);
            }
        }


        @Override
        protected String getValue(DataFormat dataformat, Cell cell, int rowcnt, int colcnt, int celltype) {
            final String s = super.getValue(dataformat, cell, rowcnt, colcnt, celltype);
            // A null from the parent stays null and gets no type letter.
            if(s == null){
                return null;
            }else{
                final XlsCellType ct = getCellTypeStr(dataformat, cell, rowcnt, colcnt, org.apache.poi.ss.usermodel.CellType.forInt(celltype));
                // The letter is the first character of the field, which removeCellType and
                // readRowDataWithAttr later take off.
                return new StringBuilder().append(ct.toString()).append(s).toString();
            }
        }

        private XlsCellType getCellTypeStr(DataFormat dataformat, Cell cell, int rowcnt, int colcnt, org.apache.poi.ss.usermodel.CellType celltype){
            switch (celltype){
                case NUMERIC:
                    final Format format = getNumberFormat(dataformat, cell, rowcnt, colcnt);
                    logger.debug("rowcnt=" +rowcnt + " colcnt=" + colcnt + " format=" + format);
                    // A null format here also means the number was printed with Double.toString,
                    // so it still counts as numeric.
                    if(format == null || format instanceof DecimalFormat) {
                        return XlsCellType.N;
                    }else if(format instanceof SimpleDateFormat){
                        return XlsCellType.D;
                    }else{
                        // something error.
                        return XlsCellType.E;
                    }

                case STRING:
                    return XlsCellType.S;

                case FORMULA:
                    // A formula is typed by its cached result, so a formula giving a number is
                    // classified like a plain numeric cell.
                    final org.apache.poi.ss.usermodel.CellType resulttype = cell.getCachedFormulaResultType();
                    assert(resulttype != org.apache.poi.ss.usermodel.CellType.FORMULA);
                    return getCellTypeStr(dataformat, cell, rowcnt, colcnt, resulttype);

                // Blank, boolean and error cells all count as strings.
                case BLANK:
                    return XlsCellType.S;

                case BOOLEAN:
                    return XlsCellType.S;

                case ERROR:
                    return XlsCellType.S;

                default:
                    return XlsCellType.E;
            }

        }


    }

}
