/*
 * Opens an existing spreadsheet file with Apache POI, writes string values into cells and saves
 * the workbook back over the same file. The constructor loads the whole workbook into memory, so
 * setStringValue only changes that copy until write is called. Every sheet is marked for formula
 * recalculation, so formulas that depend on the written cells are recomputed when the file is next
 * opened in Excel.
 */
package jp.dravovio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelWriter {
    private File file;
    private Workbook workbook;

    public ExcelWriter(File file) {
        this.file = file;

        // ファイル読み込み
        InputStream is = null;
        // WorkbookFactory picks the workbook type from the stream content; the input stream is
        // closed in the finally block once the workbook is built.
        try {
            is = new FileInputStream(file);
            // Read failures are rethrown with their original cause.
            workbook = WorkbookFactory.create(is);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        // 計算式の再計算
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            // Sets a flag saved with the workbook telling Excel to recalculate all formulas on
            // that sheet when the file is opened.
            workbook.getSheetAt(i).setForceFormulaRecalculation(true);
        }
    }

    /**
     * セルに文字列の値をセットします。
     * @param sheetNo シート番号
     * @param row 行 (0 始まり)
     * @param col 列 (0 始まり)
     * @param value 値
     */
    public void setStringValue(int sheetNo, int row, int col, String value) {

        // Sheet, row and column numbers are all zero-based.
        Sheet s = workbook.getSheetAt(sheetNo);
        // getRow and getCell return null for ones never created, so those are created here.
        Row r = s.getRow(row);
        if (r == null) {
            r = s.createRow(row);
        }
        Cell c = r.getCell(col);
        if (c == null) {
            c = r.createCell(col);
        }
        // A null value is written as an empty string, so the cell is created and left blank rather
        // than skipped.
        value = value == null ? "" : value;
        c.setCellValue(value);
        // 文字列として保存
        c.setCellType(CellType.STRING);
    }

    /**
     * ワークブックをファイルに上書き保存します。
     */
    public void write() {
        // Returns without writing and without any error when no file is set or the file is not
        // writable, so changes are silently lost in that case.
        if (file == null || file.canWrite() == false) {
            return;
        }
        OutputStream os = null;
        try {
            // Opening a FileOutputStream truncates the file, so the whole workbook is written over
            // the original contents.
            os = new FileOutputStream(file);
            workbook.write(os);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Arguments are file name, sheet number, row, column and value; the single cell is set and the
     * file is saved.
     */
    public static void main(String[] args) {

        String filename = args[0];
        int sheetNo = Integer.parseInt(args[1]);
        int row = Integer.parseInt(args[2]);
        int col = Integer.parseInt(args[3]);
        String value = args[4];

        ExcelWriter writer = new ExcelWriter(new File(filename));
        writer.setStringValue(sheetNo, row, col, value);
        writer.write();
    }
}
