/*
 * Copies an HSSF template row into a new row at rowNum: its height, each cell's type, style and
 * value, and formulas with their cached values. It can also repeat horizontal merges. The
 * unitedPatternMap is both input and output. When passed empty, it is filled with
 * firstColumn-to-lastColumn pairs from the merged regions covering the template's cell columns.
 * When passed non-empty, it is applied as given. cleanRow removes every cell from a row.
 */
package jp.dravovio.jfc.repgen.excel.poi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.util.CellRangeAddress;

@Deprecated
public class HSSFRowUtil {

	private static final Logger LOGGER = Logger.getLogger(HSSFRowUtil.class.getName());

	private HSSFRowUtil(){

	}
	public static HSSFRow appendRow(HSSFSheet sheet, HSSFRow templateRow, int rowNum){
		return appendRow(sheet, templateRow, rowNum, null);
	}
	public static HSSFRow appendRow(HSSFSheet sheet, HSSFRow templateRow, int rowNum, Map<Integer, Integer> unitedPatternMap){
		HSSFRow newRow = sheet.createRow(rowNum);
		// Without a template the new row is returned bare, with no height, cells or merges.
		if(templateRow == null){
			return newRow;
		}
		newRow.setHeight(templateRow.getHeight());

		int numMergedRegionSize = sheet.getNumMergedRegions();

		// Collect merge patterns from the template row when the caller passes an empty map
		if(unitedPatternMap != null && unitedPatternMap.size() == 0 && numMergedRegionSize > 0){

			// Maps each covering region's first column to the other template-cell columns it
			// contains. The range test uses rowNum, the row being created, not the template row's
			// own index.
			Map<Integer, Set<Integer>> tmpMap = new HashMap<Integer, Set<Integer>>();

			@SuppressWarnings("rawtypes")
			Iterator ite = templateRow.cellIterator();
			while(ite.hasNext()){
				HSSFCell aCell = (HSSFCell) ite.next();

				int columnIndex = aCell.getColumnIndex();

				for (int k = 0; k < numMergedRegionSize; k++) {
					CellRangeAddress range = sheet.getMergedRegion(k);
					if(range.isInRange(rowNum, columnIndex)){
						int firstColumn = range.getFirstColumn();
						Set<Integer> unitedCellsSet = tmpMap.get(firstColumn);
						if(unitedCellsSet == null){
							unitedCellsSet = new HashSet<Integer>();
							tmpMap.put(firstColumn, unitedCellsSet);
						}
						if(!(columnIndex == firstColumn)){
							unitedCellsSet.add(columnIndex);
						}
					}

				}

			}

			// The last column is the largest collected column. With template cells in columns 2, 3
			// and 4 inside one region starting at 2, tmpMap is {2:{3,4}} and the result is {2:4}.
			// Only columns that have a template cell count.
			for(Map.Entry<Integer, Set<Integer>> entry:tmpMap.entrySet()){
				int firstColumn = entry.getKey();
				Set<Integer> unitedColumns = entry.getValue();
				if(unitedColumns != null && unitedColumns.size() > 0){

					int lastColumn = Integer.MIN_VALUE;
					for(int t:unitedColumns){
						if(t > lastColumn){
							lastColumn = t;
						}
					}
					if(firstColumn < lastColumn){
						unitedPatternMap.put(firstColumn, lastColumn);
					}
				}
			}
			if(LOGGER.isDebugEnabled()){
				LOGGER.debug("final, " + unitedPatternMap);
			}
		}
		// Every index up to getLastCellNum gets a cell. Gaps in the template become empty string
		// cells.
		short cellnum = templateRow.getLastCellNum();
		for(int i = 0; i < cellnum; i++){
			HSSFCell templateCell = templateRow.getCell(i);
			appendCell(newRow, templateCell, i);
		}

		// A non-empty map skips the scan above, so one map filled on the first call can be reused
		// for following rows.
		if(unitedPatternMap != null && unitedPatternMap.size() > 0){
			for(Map.Entry<Integer, Integer> entry:unitedPatternMap.entrySet()){
				int firstColumn = entry.getKey();
				int lastColumn = entry.getValue();
				// The merge goes on the new row. For rowNum 5, columns
				// firstColumn..lastColumn are merged on row 5, unless the template row's own
				// region already stands there.
				CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, firstColumn, lastColumn);
				if(!sheet.getMergedRegions().contains(region)){
					sheet.addMergedRegion(region);
				}
				if(LOGGER.isDebugEnabled()){
					LOGGER.debug("Merge cells in the " + (rowNum + 1) + "th row.(" + firstColumn + "," + lastColumn +")");
				}
			}
		}
		return newRow;
	}

	/**
	 * A formula cell keeps its formula, and its cached result is copied according to the cached
	 * result type. A null template gives an empty string cell at cellNum.
	 */
	public static HSSFCell appendCell(HSSFRow row, HSSFCell templateCell, int cellNum){
		HSSFCell newCell;
		if(templateCell != null){

			CellType celltype = templateCell.getCellType();
			newCell = row.createCell(cellNum, celltype);
			newCell.setCellStyle(templateCell.getCellStyle());

			if(celltype == CellType.FORMULA){
				newCell.setCellFormula(templateCell.getCellFormula());
				celltype = templateCell.getCachedFormulaResultType();
				setCellValue(templateCell, newCell, celltype);
			}else{
				setCellValue(templateCell, newCell, celltype);
			}

		}else{
			newCell = row.createCell(cellNum, CellType.STRING);
			newCell.setCellValue("");
		}
		return newCell;
	}

	@SuppressWarnings("deprecation")
	private static void setCellValue(HSSFCell templateCell, HSSFCell newCell, CellType celltype){

		if(celltype == CellType.STRING){
			newCell.setCellValue(templateCell.getRichStringCellValue());
		}else if(celltype == CellType.BOOLEAN){
			newCell.setCellValue(templateCell.getBooleanCellValue());
		}else if(celltype == CellType.NUMERIC){
			newCell.setCellValue(templateCell.getNumericCellValue());
		}

	}

	/**
	 * Removes each cell up to getLastCellNum but keeps the row itself. A null row is ignored.
	 */
	public static void cleanRow(HSSFRow currentRow){
		if(currentRow == null){
			return;
		}

		HSSFCell aCell = null;
		short cellnum = currentRow.getLastCellNum();
		for(int i = 0; i < cellnum; i++){
			aCell = currentRow.getCell(i);
			if(aCell != null){
				currentRow.removeCell(aCell);
			}
		}
	}

}
