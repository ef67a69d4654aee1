package jp.dravovio.jfc.app.etl.excel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class which represents repeat records of {@link RowMap}.
 *
 */
public final class ChildRecordRowMap
implements ChildRecordMap {

    /**
     * Log4j logger, looked up by the fully qualified class name.
     */
    private static final Logger logger = LogManager.getLogger(ChildRecordRowMap.class.getName());

    private String sheetName = null;

    private int startRowNumber;

    private int maxRepeatNum;

    private Map<String, String> columnPrefixInfo;

    private CellDecoration cellDecoration = null;

    private CellDecoration cellDecoOddRow = null;

    private boolean colorOnlyOddRow = false;

    /**
     * constructor.
     *
     * @param sheet           Name of the sheet where this row map is located.
     * @param startRowNum     The row number of this row.
     * @param maxRepeatNum    Maximum number of repeat records.
     * @param columnPrefixMap A property/column mapping for the row.
     * @param cellDecoration  {@link CellDecoration} instance.
     * @param colorOnlyOddRow Flag if ONLY the odd row's cells need to be
     *                        decorated with defined color.
     */
    public ChildRecordRowMap(final String sheet,
                             final int startRowNum,
                             final int maxRepeatNum,
                             final Map<String, String> columnPrefixMap,
                             final CellDecoration cellDecoration,
                             final boolean colorOnlyOddRow) {

        this(sheet, startRowNum, maxRepeatNum, columnPrefixMap);

        this.cellDecoration = cellDecoration;

        this.colorOnlyOddRow = colorOnlyOddRow;

        // With colorOnlyOddRow set, cellDecoration must be non-null here, or clone() throws
        // NullPointerException.
        if (this.colorOnlyOddRow) {

            // The background reset is made on the clone, not on cellDecoration, so rows that keep
            // the full decoration are not affected.
            this.cellDecoOddRow = this.cellDecoration.clone();

            this.cellDecoOddRow.setBackgroundColor(null);

        }

    }

    /**
     * constructor.
     *
     * @param sheet           Name of the sheet where this row map is located.
     * @param startRowNum     The row number of this row.
     * @param maxRepeatNum    Maximum number of repeat records.
     * @param columnPrefixMap A property/column mapping for the row.
     */
    public ChildRecordRowMap(final String sheet,
                             final int startRowNum,
                             final int maxRepeatNum,
                             final Map<String, String> columnPrefixMap) {

        Objects.requireNonNull(sheet);
        Objects.requireNonNull((Integer) startRowNum);
        Objects.requireNonNull(columnPrefixMap);

        // Zero or negative counts are rejected, so decompose always returns at least one row.
        if (maxRepeatNum < 1) {
            throw new IllegalArgumentException("repeat number should be positive integer.");
        }

        this.sheetName   = sheet;
        this.startRowNumber = startRowNum;
        this.maxRepeatNum   = maxRepeatNum;
        this.columnPrefixInfo = columnPrefixMap;
    }

    /**
     * @see jp.dravovio.jfc.app.etl.excel.ChildRecordMap#decompose(java.lang.Class)
     */
    @Override
    public List<List<CellMap>> decompose(final Class<?> clazz) {

        List<List<CellMap>> results = new ArrayList<>();

        // One RowMap per repeat, on consecutive rows: startRowNumber 10 with maxRepeatNum 3 gives
        // rows "10", "11", "12". The result always has maxRepeatNum entries.
        for (int i = 0; i < maxRepeatNum; i++) {
            String rowNumber = String.valueOf(startRowNumber + i);
            RowMap rowMap = new RowMap(sheetName, rowNumber, columnPrefixInfo);

            if (cellDecoration != null) {
                // i counts from 0. With start row 5, rows 6, 8, ... (odd i) get the full
                // decoration, and rows 5, 7, ... get the copy without background color.
                if (colorOnlyOddRow) {
                    if (i % 2 == 1) {
                        rowMap.setCellDecoration(cellDecoration);
                    } else {
                        rowMap.setCellDecoration(cellDecoOddRow);
                    }
                } else {
                    rowMap.setCellDecoration(cellDecoration);
                }
            }

            List<CellMap> cellMaps = rowMap.decompose(clazz);
            results.add(cellMaps);
        }

        return results;
    }

}
