/*
 * Merges vertically adjacent cells of a sheet whose values are equal. It has three public scans.
 * The first compares trimmed string cells across all columns of consecutive rows. The second
 * compares string or numeric values down one target column. The third merges a group of target
 * columns only when every target cell matches. Each scan records row spans per column in a
 * CellRangeAddressMap and then calls its addMergedRegion. That call rebuilds the sheet's merged
 * regions: it widens or cancels each new merge against the regions already present, clears the
 * sheet's list and re-adds the result. Each entry point is synchronized on the class, so the scans
 * run one at a time.
 */
package jp.dravovio.jfc.repgen.excel.poi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import jp.dravovio.util.ComparableRange;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

public class CellUniter {
	private static final Logger logger = Logger.getLogger(CellUniter.class);
	private CellUniter() {
	}

    /**
     * Collects row spans keyed by column index. Because it is a TreeMap, addMergedRegion handles
     * the columns in ascending order.
     */
    private static class CellRangeAddressMap {
		private TreeMap<Integer, ComparableRange> cellRangeAddressMap = new TreeMap<Integer, ComparableRange>();
		/**
		 * A reversed span is only logged here. It is still passed on to ComparableRange.addRange.
		 */
		public void addCellRangeAddress(int startrow, int endrow, int column){
            if(startrow > endrow){
                logger.warn("startrow > endrow. startrow:" +  startrow + " endrow:" + endrow);
            }
			ComparableRange range = cellRangeAddressMap.get(column);
			if(range == null){
				range = new ComparableRange();
				cellRangeAddressMap.put(column, range);
			}
			range.addRange(startrow, endrow);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void addMergedRegion(Sheet sheet){
			// Working copy of the sheet's current regions. Each accepted merge edits this list,
			// and the list then replaces the sheet's regions as a whole.
			List<CellRangeAddress> cralist = new ArrayList<>(sheet.getMergedRegions());

			for(Integer column:cellRangeAddressMap.keySet()){
				ComparableRange ragne = cellRangeAddressMap.get(column);
				for(ComparableRange.RangeItem item:ragne.getRangeItem()){
					// Each range item ComparableRange reports for the column becomes one merge
					// attempt, running from its minimum row to its maximum row.
					Integer min = (Integer)item.getMinimum();
					Integer max = (Integer)item.getMaximum();
					addMergedRegion(sheet, min.intValue(), max.intValue(), column.intValue(), cralist);
				}
			}

			// Removes every region, walking from the last index down so the indexes still to be
			// removed stay valid. Without this, regions that a new merge absorbed would remain
			// next to it.
			int len = sheet.getNumMergedRegions();
			for(int i = len - 1;i >= 0;i--){
				sheet.removeMergedRegion(i);
			}

			for(CellRangeAddress cra:cralist){
				// A region the sheet rejects with IllegalStateException is logged and skipped, and
				// the remaining regions are still added.
				try{
					sheet.addMergedRegion(cra);
				}catch(IllegalStateException e){
					logger.warn("failed add merged region", e);
				}
			}

		}

		/**
		 * Tries to merge rows firstRow..lastRow in one column. It works on a copy, so a cancelled
		 * merge leaves cralist untouched. For example, a span of rows 3-5 in column 2 with an
		 * existing region at rows 3-5, columns 1-2 widens to columns 1-2. On the second pass that
		 * region is already gone from the copy, so nothing else is found. The old region is then
		 * replaced by rows 3-5, columns 1-2.
		 */
		private void addMergedRegion(Sheet sheet, int firstRow, int lastRow, int column, List<CellRangeAddress> cralist){
			List<CellRangeAddress> newcralist = new ArrayList<>(cralist);
			int[] minMaxCR = getMinMaxColumnRow(firstRow, lastRow, column, column, newcralist);

			// An overlapping region that reaches above firstRow or below lastRow would be cut by
			// the merge, so the whole merge is dropped.
			if(firstRow != minMaxCR[2] || lastRow != minMaxCR[3]){
				logger.warn("merge over row area. merge cancel."
						+ " firstRow:" + firstRow
						+ " lastRow:" + lastRow
						+ " column:" + column);
                outputMinMaxCRDebugLog("getMinMaxColumnRow results ", minMaxCR);
				return;
			}

			int firstColumn = minMaxCR[0];
			int lastColumn = minMaxCR[1];
			// A second pass is needed because the first pass tested only the original single
			// column. Regions touching only the widened columns show up here, and any further
			// growth of rows or columns cancels the merge.
			minMaxCR = getMinMaxColumnRow(firstRow, lastRow, firstColumn, lastColumn, newcralist);
			if(firstRow != minMaxCR[2] || lastRow != minMaxCR[3]
				|| firstColumn != minMaxCR[0] || lastColumn != minMaxCR[1]){
				logger.warn("merge other area. merge cancel."
						+ " firstRow:" + firstRow
						+ " lastRow:" + lastRow
						+ " firstColumn:" + firstColumn
						+ " lastColumn:" + lastColumn);
                outputMinMaxCRDebugLog("getMinMaxColumnRow results ", minMaxCR);
				return;
			}

			// The list is changed in place because the caller reuses it for every later column and
			// span.
			cralist.clear();
			cralist.addAll(newcralist);
			cralist.add(new CellRangeAddress(firstRow, lastRow, firstColumn, lastColumn));
		}

        /**
         * Reads the array in the {firstColumn, lastColumn, firstRow, lastRow} order produced by
         * getMinMaxColumnRow.
         */
        private void outputMinMaxCRDebugLog(String header, int[] minMaxCR) {
            logger.warn(header + " firstRow:" + minMaxCR[2]
                    + " lastRow:" + minMaxCR[3]
                    + " firstColumn:" + minMaxCR[0]
                    + " lastColumn:" + minMaxCR[1]);
        }

		// Returns {firstColumn, lastColumn, firstRow, lastRow} widened by all overlapping regions,
		// which are removed from cralist.
		private int[] getMinMaxColumnRow(int firstRow, int lastRow, int firstColumn, int lastColumn, List<CellRangeAddress> cralist){
			int[] minMaxColumn = {firstColumn, lastColumn, firstRow, lastRow};

			for(Iterator<CellRangeAddress> it = cralist.iterator();it.hasNext();){
				CellRangeAddress cra = it.next();
				// Inclusive rectangle overlap, tested against the input bounds rather than the
				// growing result. A region touching only the widened area is not caught in this
				// call.
				if(cra.getFirstColumn() <= lastColumn
						&& cra.getLastColumn() >= firstColumn
						&& cra.getFirstRow() <= lastRow
						&& cra.getLastRow() >= firstRow ){
					it.remove();
					if(minMaxColumn[0] > cra.getFirstColumn()){
						minMaxColumn[0] = cra.getFirstColumn();
					}
					if(minMaxColumn[1] < cra.getLastColumn()){
						minMaxColumn[1] = cra.getLastColumn();
					}
					if(minMaxColumn[2] > cra.getFirstRow() ){
						minMaxColumn[2] = cra.getFirstRow();
					}
					if(minMaxColumn[3] < cra.getLastRow() ){
						minMaxColumn[3] = cra.getLastRow();
					}
				}
			}
			return minMaxColumn;
		}

	}
    /**
     * Walks every existing row and builds the trimmed string of each cell up to getLastCellNum,
     * with null for missing or non-string cells. It then compares this list with the previous
     * existing row. Blank strings count as equal too. Because missing rows are skipped, a span can
     * cross them: if rows 2 and 4 exist and row 3 does not, equal cells give the span 2-4.
     */
    @SuppressWarnings("deprecation")
    public synchronized static void uniteCellsAstrideRows(Sheet sheet) {
    	CellRangeAddressMap cellRangeAddressMap = new CellRangeAddressMap();

        ArrayList<String> prevRowCells = null;
        ArrayList<String> currRowCells = null;
        int prevRowIndex = -1;

        int rowNum = sheet.getLastRowNum();

        Row currentRow = null;
        Cell aCell = null;

        for (int i = 0; i <= rowNum; i++) {
            currentRow = sheet.getRow(i);

            if (currentRow == null) {
                continue;
            }

            short cellNum = currentRow.getLastCellNum();
            currRowCells = new ArrayList<String>();

            for (int j = 0; j < cellNum; j++) {
                aCell = currentRow.getCell(j);
                if (aCell == null) {
                    currRowCells.add(null);
                    continue;
                }

                if (aCell.getCellType() != CellType.STRING) {
                    currRowCells.add(null);
                    continue;
                }

                RichTextString rstring = aCell.getRichStringCellValue();
                if(rstring != null){
                	String s = rstring.getString();
	                s = (s != null)?s.trim():"";
	                currRowCells.add(s);
                }else{
                	currRowCells.add(null);
                }
            }

            // Rows of different width are not compared at all, but the current row still becomes
            // the previous one.
            if (prevRowCells != null && prevRowCells.size() == currRowCells.size()) {
                String prevRowCellVal = null;
                String currRowCellVal = null;
                int numCells = prevRowCells.size();
                for (int j = 0; j < numCells; j++) {
                    prevRowCellVal = prevRowCells.get(j);
                    currRowCellVal = currRowCells.get(j);

                    if (prevRowCellVal != null && currRowCellVal != null) {
                        if (prevRowCellVal.equals(currRowCellVal)) {
                        	cellRangeAddressMap.addCellRangeAddress(prevRowIndex, i, j);
                        }
                    }
                }
            }

            prevRowCells = new ArrayList<String>(currRowCells);
            prevRowIndex = i;
        }

		cellRangeAddressMap.addMergedRegion(sheet);

    }

    /**
     * Scans one column. Trimmed strings are compared only when the previous string is non-blank,
     * and numbers are compared with Double.equals. A missing row, a missing cell or any other cell
     * type clears both previous values, so a run always breaks there. Because of this, i - 1 is
     * always the row that was compared.
     */
    @SuppressWarnings("deprecation")
    public synchronized static void uniteColumnCellsAt(Sheet sheet, int target) {
        CellRangeAddressMap cellRangeAddressMap = new CellRangeAddressMap();

        String prevRowCellValue = null;
        Double prevRowCellValue_double = null;
        String currRowCellValue = null;
        Double currRowCellValue_double = null;

        int rowNum = sheet.getLastRowNum();

        Row currentRow = null;
        Cell aCell = null;

        for (int i = 0; i <= rowNum; i++) {
            currentRow = sheet.getRow(i);

            if (currentRow == null) {
                prevRowCellValue = null;
                prevRowCellValue_double = null;
                currRowCellValue = null;
                currRowCellValue_double = null;
                continue;
            }

            aCell = currentRow.getCell(target);
            if(aCell == null){
            	prevRowCellValue = null;
            	prevRowCellValue_double = null;
            	currRowCellValue = null;
            	currRowCellValue_double = null;
            	continue;
            }
            if (aCell.getCellType() == CellType.STRING) {
	            RichTextString rstring = (aCell != null)?aCell.getRichStringCellValue():null;
	            // A null rich string becomes "". That value can never start a run, because blank
	            // previous values are ignored.
	            currRowCellValue = (rstring != null)?rstring.getString().trim():"";
	            if (prevRowCellValue != null && prevRowCellValue.trim().length() > 0 && prevRowCellValue.equals(currRowCellValue)) {
	            	cellRangeAddressMap.addCellRangeAddress(i - 1, i, target);
	            }
	            // Switching between string and numeric clears the other kind's previous value, so
	            // "1" followed by 1.0 never merges.
	            prevRowCellValue = currRowCellValue.toString();
	            prevRowCellValue_double = null;

            }else if(aCell.getCellType() == CellType.NUMERIC){
            	double d = aCell.getNumericCellValue();
            	currRowCellValue_double = d;
                if (prevRowCellValue_double != null && prevRowCellValue_double.equals(currRowCellValue_double)) {
                	cellRangeAddressMap.addCellRangeAddress(i - 1, i, target);
                }
                prevRowCellValue_double = currRowCellValue_double;
                prevRowCellValue = null;
            }else{
            	prevRowCellValue = null;
            	prevRowCellValue_double = null;
            	currRowCellValue = null;
            	currRowCellValue_double = null;
            }
        }

        cellRangeAddressMap.addMergedRegion(sheet);

    }

    /**
     * Two consecutive rows are united only if isMerge accepts every target column together. Then
     * each target column where both cells exist gets the span i-1..i. A missing row becomes
     * prevRow, which blocks the next comparison.
     */
    @SuppressWarnings("deprecation")
    public synchronized static void groupColumnCellsAt(Sheet sheet, List<Integer> targets) {
        CellRangeAddressMap cellRangeAddressMap = new CellRangeAddressMap();

        Row prevRow = null;

        int rowNum = sheet.getLastRowNum();

        for (int i = 0; i <= rowNum; i++) {
            Row currRow = sheet.getRow(i);

            if (isMerge(prevRow, currRow, targets)) {
            	for(Integer target:targets){
                    Cell prevCell = prevRow.getCell(target);
                    Cell currCell = currRow.getCell(target);
                    if(prevCell == null || currCell == null){
                    	continue;
                    }
            		cellRangeAddressMap.addCellRangeAddress(i-1, i, target);
            	}
            }

            prevRow = currRow;
        }

        cellRangeAddressMap.addMergedRegion(sheet);

    }
    /**
     * A target where both cells are missing counts as matching, but one missing cell rejects the
     * pair. With an empty targets list, any two existing rows match.
     */
    private static boolean isMerge(Row prevRow, Row currRow, List<Integer> targets){
        if (prevRow == null || currRow == null) {
            return false;
        }
        for(Integer target:targets){
            Cell prevCell = prevRow.getCell(target);
            Cell currCell = currRow.getCell(target);
            if(prevCell == null){
            	if(currCell == null){
            		continue;
            	}
            	return false;
            }
            if(currCell == null){
            	return false;
            }
            if(!isMerge(prevCell, currCell)){
            	return false;
            }
        }
        return true;
    }

    @SuppressWarnings("deprecation")
	private static boolean isMerge(Cell prevCell, Cell currCell){
    	if(currCell.getCellType() == CellType.STRING){
            if(prevCell.getCellType() != CellType.STRING){
            	return false;
            }
            RichTextString rstring = (currCell != null)?currCell.getRichStringCellValue():null;
            String currRowCellValue = (rstring != null)?rstring.getString().trim():"";
	        rstring = (prevCell != null)?prevCell.getRichStringCellValue():null;
	        String prevRowCellValue = (rstring != null)?rstring.getString().trim():"";
	        if (prevRowCellValue.equals(currRowCellValue)) {
	        	return true;
	        }

    	}else if(currCell.getCellType() == CellType.NUMERIC){
            if(prevCell.getCellType() != CellType.NUMERIC){
            	return false;
            }
            double currRowCellValue_double = currCell.getNumericCellValue();
            double prevRowCellValue_double = prevCell.getNumericCellValue();
            if (prevRowCellValue_double == currRowCellValue_double) {
            	return true;
            }
    	}
    	return false;
    }

}
