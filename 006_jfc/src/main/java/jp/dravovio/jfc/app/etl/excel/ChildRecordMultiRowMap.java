package jp.dravovio.jfc.app.etl.excel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Map for use multiple row for describe single child record. (i.e not child
 * mapping but one property to one cell).
 *
 */
public class ChildRecordMultiRowMap implements ChildRecordMap {

	private static final Logger logger = LogManager.getLogger();

	private String sheetName = null;
	private int startRowNumber;
	/**
	 * Max Number of child records
	 */
	private int maxRepeatNum;
	/**
	 * This holds column prefix (key) and property name (value); a column prefix
	 * such as 'A:1' or 'B:-1' adds the given number to the row number of the
	 * record.
	 */
	private Map<String, String> columnPrefixInfo = new TreeMap<>();

	/**
	 * Number of rows in template used for single record; (i.e. used in a
	 * multi-line repeated record) Therefore, its value should be 1 or more;
	 */
	private int stepRowSize = 1;

	// Decoration info for cell (before writing data into it)
	private CellDecoration cellDecoration = null;
	/**
	 * Copy of cellDecoration without a background color, used for even rows when colorOnlyOddRow
	 * is set.
	 */
	private CellDecoration cellDecoOddRow = null;
	private boolean colorOnlyOddRow = false;

	public ChildRecordMultiRowMap(String sheet, int startRowNum, int maxRepeatNum, String columnPrefixJsonStr,
			int stepRowSize) {

		Objects.requireNonNull(sheet);
		Objects.requireNonNull(startRowNum);
		Objects.requireNonNull(columnPrefixInfo);

		// This is only logged. decompose then returns an empty list.
		if (maxRepeatNum < 1) {
			logger.debug("There are no child records in this model record; ignored.");
		}

		if (stepRowSize < 1) {
			throw new IllegalArgumentException(
					"size of the step row should be positive integer (at least 1).");
		}

		this.sheetName = sheet;
		this.startRowNumber = startRowNum;
		this.maxRepeatNum = maxRepeatNum;
		this.stepRowSize = stepRowSize;

		setColumnPrefixInfo(columnPrefixJsonStr);
	}

	public ChildRecordMultiRowMap(String sheet, int startRowNum, int maxRepeatNum,
			String columnPrefixJsonStr, int stepRowSize, CellDecoration decoration, boolean colorOnlyOddRow) {

		this(sheet, startRowNum, maxRepeatNum, columnPrefixJsonStr, stepRowSize); // Call master constructor

		// Set decoration
		this.cellDecoration = decoration;
		this.colorOnlyOddRow = colorOnlyOddRow;

		// colorOnlyOddRow requires a non-null decoration here, since it is cloned.
		if (this.colorOnlyOddRow) {
			cellDecoOddRow = cellDecoration.clone();
			cellDecoOddRow.setBackgroundColor(null);
		}
	}

	/**
	 * Note: column prefix jsonString should be set keys (prefix), such as "A:0",
	 * and value (property name in the class), such as "classCode", just like this
	 * code "A:0": "classCode".
	 * 
	 * @param columnPrefixJsonStr
	 */
	private void setColumnPrefixInfo(String columnPrefixJsonStr) {
		// Expects an array of objects, such as [{"A:0":"classCode"},{"B:1":"name"}]. A repeated
		// key overwrites the earlier property name. The TreeMap orders each record's cells by key
		// text.
		JSONArray columnPrefixJsonArray = new JSONArray(columnPrefixJsonStr);
		columnPrefixJsonArray.forEach(obj -> {
			JSONObject jsonObj = (JSONObject) obj;
			jsonObj.keySet().forEach(key -> {
				columnPrefixInfo.put(key, jsonObj.getString(key));
			});
		});
	}

	@Override
	public List<List<CellMap>> decompose(Class<?> clazz) {

		if (maxRepeatNum < 1) {
			return new ArrayList<>();
		}

		if (stepRowSize == 1) {

			ChildRecordRowMap rm = new ChildRecordRowMap(sheetName, startRowNumber, maxRepeatNum, columnPrefixInfo,
					cellDecoration, colorOnlyOddRow);
			return rm.decompose(clazz);

		}

		/*
		 * eg. "A:1" means column A and its number is the row plus number from the
		 * row number of the record.
		 */
		List<List<CellMap>> results = new ArrayList<>();
		for (int i = 0; i < maxRepeatNum; i++) {
			// The first row of each record: start 5 and step 3 give rows 5, 8 and 11.
			int rowNumber = startRowNumber + (i * stepRowSize);

			// Holds single record
			List<CellMap> rowCellMaps = new ArrayList<>();

			this.columnPrefixInfo.forEach((columnPos, propertyName) -> {
				
				String cellPos = null;

				// Case 1: calulated row position
				// Example: "A:1" or "B:-1"
				if (columnPos.indexOf(":") > 0) {
					// "B:-1" on row 8 gives "B7", and "C" on row 8 gives "C8". A key starting with
					// ":" fails the indexOf check and takes case 2.
					String realColNum = columnPos.split(":")[0];
					String plusRow = columnPos.split(":")[1];
					cellPos = realColNum + (rowNumber + Integer.parseInt(plusRow));
				}
				// Case 2: based on row number
				else {
					cellPos = columnPos + rowNumber;
				}

				CellMap cellMap = new CellMap(propertyName, cellPos);
				// Set after construction, because setSheetName ignores null or empty names.
				cellMap.setSheetName(this.sheetName);

				try {
					cellMap.setClass(clazz);
				} catch (NoSuchMethodException e) {
					// Only logged, so the cell map is still added to the record.
					logger.error("defined property name is not correct; No such method error occurred.", e);
				}

				if (cellDecoration != null) {
					if (colorOnlyOddRow) {
						// Parity is taken from the sheet row of the record, not from the record
						// index. With start 5 and step 2, every record starts on an odd row and
						// gets the full decoration.
						if (rowNumber % 2 == 1) {
							// Odd
							cellMap.setCellDecoration(cellDecoration);
						} else {
							// Even
							cellMap.setCellDecoration(cellDecoOddRow);
						}
					} else {
						cellMap.setCellDecoration(cellDecoration);
					}
				}

				rowCellMaps.add(cellMap);
			});
			results.add(rowCellMaps);

		}

		return results;
	}

}
