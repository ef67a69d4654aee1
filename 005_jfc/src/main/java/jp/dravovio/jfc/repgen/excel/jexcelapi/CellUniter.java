/*
 * Merges vertically adjacent cells of a writable jxl sheet whose contents repeat, so that repeated
 * report values show as one cell. uniteColumnCellsAt tracks runs in a single column.
 * groupColumnCellsAt grows a run only when every listed column matches the row above, then merges
 * each listed column over the same span. Both keep the second row of the open run in
 * mergeStartRow, close the run when matching breaks, and flush any open run after the loop. Every
 * merge goes through mergeCells, which turns write failures into IOException.
 */
package jp.dravovio.jfc.repgen.excel.jexcelapi;

import java.io.IOException;
import java.util.List;

import jp.dravovio.jfc.repgen.excel.jexcelapi.CellValueReplacer.CellValueReplacerCell;

import jxl.Cell;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

import org.apache.log4j.Logger;

public class CellUniter
{
    private static final Logger LOGGER = Logger.getLogger(CellUniter.class.getName());

    private CellUniter()
    {
    }

    /**
     * Both public methods are static synchronized, so calls from different threads run one at a
     * time. The range startRow to endRow is inclusive. A row whose array is null or empty, or
     * whose cell contents are null, is skipped and does not reset previousCellValue.
     */
    public static synchronized void uniteColumnCellsAt(WritableSheet sheet,
                                                       short column,
                                                       int startRow,
                                                       int endRow)
            throws IOException
    {
        String previousCellValue = null;
        String currentCellValue = null;
        int mergeStartRow = 0;
        Cell currentRowCells[] = null;
        CellValueReplacerCell replacerCell = null;


        int row;
        for (row = startRow; row <= endRow; row++)
        {

            currentRowCells = sheet.getRow(row);

            if (currentRowCells == null || currentRowCells.length == 0)
                continue;

            replacerCell = new CellValueReplacerCell(sheet, sheet.getCell(column, row));
            currentCellValue = replacerCell.getString();

            if (currentCellValue == null)
                continue;

            // mergeStartRow stores the second row of a run, so the run really starts one row
            // earlier. It stays 0 while no run is open. This works because the first processed row
            // is compared with null and can never open a run.
            if (currentCellValue.equals(previousCellValue))
            {
                if (mergeStartRow == 0)
                    mergeStartRow = row;
            }
            else
            {
                // Example: values A, A, A, B in rows 3 to 6 set mergeStartRow to 4 at row 4, and
                // row 6 then merges rows 3 to 5.
                if (mergeStartRow > 0)
                {
                    mergeCells(sheet, column, (mergeStartRow - 1), column, (row - 1));
                    mergeStartRow = 0;
                }
            }
            previousCellValue = currentCellValue;
        }

        // After the loop, row equals endRow + 1, so an open run is merged through endRow.
        if (mergeStartRow > 0)
            mergeCells(sheet, column, (mergeStartRow - 1), column, (row - 1));
    }


    public static synchronized void groupColumnCellsAt(WritableSheet sheet, List<Short> targetColumns, int startRow, int endRow) throws IOException
    {
        Cell previousRowCells[] = null;  //EachContainerでセットされたセルが格納される変数。row1でセットされたセルがrow2で使用されたりするので用意。
        Cell currentRowCells[] = null;
        int mergeStartRow = 0;
        Cell previousCell = null;
        Cell currentCell = null;
        boolean isGroupSameData = false; //同じとして判断された場合Trueを保持。


        int row;
        for (row = startRow; row <= endRow; row++)
        {

            currentRowCells = sheet.getRow(row);

            // A missing or empty row on either side cannot be compared, so it closes any open run.
            // It still becomes the previous row for the next comparison.
            if (previousRowCells == null || previousRowCells.length == 0||currentRowCells == null || currentRowCells.length == 0)
            {
                if (mergeStartRow > 0)
                {
                    for(Short column : targetColumns)
                    {
                        mergeCells(sheet, column, (mergeStartRow - 1), column, (row - 1));
                    }
                    mergeStartRow = 0;
                }
                previousRowCells = currentRowCells;
                continue;
            }

            // The row matches only when all target columns match. The first mismatch stops the
            // scan with isGroupSameData false.
            for(Short column : targetColumns)
            {
                // A target column beyond the length of a row array is treated as a missing cell.
                previousCell = column.shortValue() < previousRowCells.length ? previousRowCells[column.shortValue()] : null;
                currentCell  = column.shortValue() < currentRowCells.length ? currentRowCells[column.shortValue()] : null;

                if(isMerge(sheet, previousCell ,currentCell))
                {
                    isGroupSameData = true;
                }
                else
                {
                    isGroupSameData = false;
                    break;
                }
            }

            if (isGroupSameData)
            {
                if (mergeStartRow == 0)
                    mergeStartRow = row;
            }
            else
            {
                if (mergeStartRow > 0)
                {
                    for(Short column : targetColumns)
                    {
                        mergeCells(sheet, column, (mergeStartRow - 1), column, (row - 1));
                    }
                    mergeStartRow = 0;
                }
            }
            previousRowCells = currentRowCells;
        }

        if( mergeStartRow > 0)
        {
            for(Short column : targetColumns)
            {
                mergeCells(sheet, column, (mergeStartRow - 1), column, (row - 1));
            }
        }
    }

    /**
     * MergeするCellを判断するメソッド。
     */
    private static boolean isMerge(WritableSheet sheet, Cell previousCell ,Cell currentCell)
    {
        // A missing cell on either side never matches, and neither does a previous cell with null
        // contents. Otherwise the two contents strings must be equal.
        if ( previousCell == null  || currentCell == null)
        {
            return false;
        }
        else
        {
            CellValueReplacerCell previousReplacerCell = new CellValueReplacerCell(sheet,  previousCell);
            CellValueReplacerCell currentReplacerCell  = new CellValueReplacerCell(sheet,  currentCell);

            if (previousReplacerCell.getString() == null)
            {
            	return false;
            }
            else if (previousReplacerCell.getString().equals( currentReplacerCell.getString()) )
            {
            	return true;
            }
            else
            {
            	return false;
            }
        }
    }

    private static void mergeCells(WritableSheet sheet, int startColumn, int startRow, int endColumn, int endRow)
            throws IOException
    {
        try
        {
            // A WriteException is logged at debug level and rethrown as an IOException that
            // carries only its message.
            sheet.mergeCells(startColumn, startRow, endColumn, endRow);
        }
        catch (WriteException we)
        {

            LOGGER.debug("An error has occured in merge ["+startColumn+","+startRow+","+endColumn+","+endRow+"] cells.", we);
            if (LOGGER.isDebugEnabled())
                we.printStackTrace();
            throw new IOException(we.getMessage());
        }
    }
}
