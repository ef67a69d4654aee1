package jp.dravovio.csv2xml;

import java.io.IOException;

/**
 * Receives the content of a workbook as a stream of events: the file, each sheet, each row, each
 * cell and the text of the cell. Sheets, rows and columns are numbered from 1.
 */
public interface CSVContentHandler {

    /** Called before the first sheet of the file. */
    void beginCSV(String filename) throws IOException;

    /** Called after the last sheet of the file. */
    void endCSV(String filename) throws IOException;

    /** Called at the start of a sheet, with its position in the file and its name. */
    void beginSheet(int sheetnum, String name) throws IOException;

    /** Called at the end of a sheet. */
    void endSheet(int sheetnum, String name) throws IOException;

    /** Called at the start of a row that holds cells. */
    void beginRow(int rowcnt) throws IOException;

    /** Called at the end of a row. */
    void endRow(int rowcnt) throws IOException;

    /** Called at the start of a cell. */
    void beginColumn(int colcnt) throws IOException;

    /** Called at the end of a cell. */
    void endColumn(int colcnt) throws IOException;

    /** Called with the text of a cell that has a value; the array holds exactly that text. */
    void characters(char[] ch, int start, int length) throws IOException;
}
