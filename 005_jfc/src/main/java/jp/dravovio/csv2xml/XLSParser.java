package jp.dravovio.csv2xml;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.Format;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads every sheet of a workbook (.xls, or .xlsx when poi-ooxml is present) with POI and hands
 * its sheets, rows and cells to a {@link CSVContentHandler}. Sheets, rows and columns are numbered
 * from 1, as on screen; rows and cells that the file does not hold are skipped. A cell whose value
 * is null (blank or error) gets its column events but no characters.
 */
public class XLSParser {

    private CSVContentHandler handler_;

    private final DataFormatter dataFormatter_ = new DataFormatter();

    public void setCSVContentHandler(CSVContentHandler handler) {
        handler_ = handler;
    }

    public CSVContentHandler getCSVContentHandler() {
        return handler_;
    }

    /**
     * Parses the file. The handler's events run in document order: beginCSV, then per sheet
     * beginSheet, per row beginRow, per cell beginColumn/characters/endColumn, endRow, endSheet,
     * and endCSV last.
     */
    public void parse(File file) throws IOException {
        try (Workbook workbook = WorkbookFactory.create(file, null, true)) {
            DataFormat dataformat = workbook.createDataFormat();
            String filename = file.getPath();
            handler_.beginCSV(filename);
            for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
                Sheet sheet = workbook.getSheetAt(i);
                int sheetnum = i + 1;
                handler_.beginSheet(sheetnum, sheet.getSheetName());
                for (Row row : sheet) {
                    int rowcnt = row.getRowNum() + 1;
                    handler_.beginRow(rowcnt);
                    for (Cell cell : row) {
                        int colcnt = cell.getColumnIndex() + 1;
                        handler_.beginColumn(colcnt);
                        String value = getValue(dataformat, cell, rowcnt, colcnt, cell.getCellType().getCode());
                        if (value != null) {
                            char[] ch = value.toCharArray();
                            handler_.characters(ch, 0, ch.length);
                        }
                        handler_.endColumn(colcnt);
                    }
                    handler_.endRow(rowcnt);
                }
                handler_.endSheet(sheetnum, sheet.getSheetName());
            }
            handler_.endCSV(filename);
        }
    }

    /**
     * Returns the text of a cell, or null for a blank or error cell. celltype is the code of the
     * cell's {@link CellType}; a formula gives the text of its cached result.
     */
    protected String getValue(DataFormat dataformat, Cell cell, int rowcnt, int colcnt, int celltype) {
        CellType type = CellType.forInt(celltype);
        if (type == CellType.FORMULA) {
            type = cell.getCachedFormulaResultType();
        }
        switch (type) {
        case STRING:
            return cell.getStringCellValue();
        case NUMERIC:
            return formatNumber(getNumberFormat(dataformat, cell, rowcnt, colcnt), cell);
        case BOOLEAN:
            return String.valueOf(cell.getBooleanCellValue());
        default:
            return null;
        }
    }

    /**
     * Returns the format of a numeric cell as its data format shows it: a date format for date
     * cells, and for the general format whole numbers without a decimal part.
     */
    protected Format getNumberFormat(DataFormat dataformat, Cell cell, int rowcnt, int colcnt) {
        return dataFormatter_.createFormat(cell);
    }

    /**
     * Formats a numeric cell: a date format gets the cell's date, any other format its number.
     */
    protected String formatNumber(Format format, Cell cell) {
        if (format instanceof DateFormat) {
            return format.format(cell.getDateCellValue());
        }
        return format.format(cell.getNumericCellValue());
    }
}
