package jp.dravovio.jfc.app.etl.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.ref.WeakReference;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/** The cell styles that CellDecoration gives a workbook. */
class CellDecorationTest {

    /** Equal decorations share one style of a workbook, and a finished workbook is not kept. */
    @Test
    void equalDecorationsShareAStyleAndAFinishedWorkbookIsReleased() throws Exception {
        CellDecoration decoration = new CellDecoration();
        decoration.setBorderTop(true);
        Workbook wb = new XSSFWorkbook();
        assertEquals(decoration.toCellStyle(wb).getIndex(), decoration.clone().toCellStyle(wb).getIndex());
        assertEquals(2, wb.getNumCellStyles());
        WeakReference<Workbook> finished = new WeakReference<>(wb);
        wb = null;
        for (int i = 0; i < 50 && finished.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(finished.get(), "the style cache keeps no finished workbook");
    }
}
