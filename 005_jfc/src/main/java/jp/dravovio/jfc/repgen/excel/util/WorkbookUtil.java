/*
 * Opens the given file as an HSSF (binary .xls) workbook only to read which sheet is active and
 * return that index.
 */
package jp.dravovio.jfc.repgen.excel.util;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Excelに関するユーティリティ！！
 */
public class WorkbookUtil {

    /**
     * アクティブなシートを取得する。
     * 
     * @param inputtemplateFile 対象のExcelファイル
     * @return アクティブなシートのインデックス、読み込めない場合は0
     */
    public static int getActiveSheetIndex(File inputtemplateFile) {
        HSSFWorkbook workbook = null;
        try {
            workbook = new HSSFWorkbook(new POIFSFileSystem(new FileInputStream(
                    inputtemplateFile)));
        } catch (Exception e) {
        }
        // Any exception while opening or parsing is swallowed, leaving workbook null, so a missing
        // or unreadable file yields index 0.
        if (workbook == null) {
            return 0;
        }
        return workbook.getActiveSheetIndex();
    }
}
