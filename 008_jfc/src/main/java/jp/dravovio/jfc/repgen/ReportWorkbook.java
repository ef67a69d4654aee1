/*
 * Operations on a workbook that a report generator fills: cloning, removing, moving, renaming and
 * counting sheets by index, writing the result, and closing. close may throw
 * ReportGeneratorException as well as IOException.
 */
package jp.dravovio.jfc.repgen;

import java.io.IOException;

/**
 * ワークブックに対する操作のインターフェイス
 *
 */
public interface ReportWorkbook extends AutoCloseable {
    void write() throws IOException;

    /**
     * 指定したシートを複製する。
     *
     * @param sheetIndex
     */
    int cloneSheet(int sheetIndex);

    /**
     * 指定したシートを削除する。
     *
     * @param sheetIndex
     */
    void removeSheet(int sheetIndex);
    void moveSheetToLast(int sheetIndex);

    int getNumberOfSheets();
    void setSheetName(int sheetIndex, String name);
    @Override
    void close() throws ReportGeneratorException, IOException;
}
