package jp.dravovio.jfc.app.etl.excel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * data structure that is utilized to handle repetitive data e.g. details of a
 * slip etc. It keeps information of row number and start row of the items and
 * column prefix that will have index number based on the row information
 * defined in this object.
 */
public final class RepeatableRowMap {
    private static final Logger logger = LogManager.getLogger(RepeatableRowMap.class.getName());
    private String sheetName = null;
    private int startRowNumber;
    private int repeatNum;
    private Map<String, String> columnPrefixInfo;
    private CellDecoration cellDecoration = null;
    
    private CellDecoration cellDecoOddRow = null; //use this only if the colorOnlyOddRow = true
    private boolean colorOnlyOddRow = false;    

    /**
     * Constructor of repeatable row information
     * 
     * @param sheet
     *            sheet name
     * @param startRowNum
     *            start row number
     * @param repeatNum
     *            repeat row number (1 or more are valid)
     * @param columnPrefixInfo
     *            column number (like "E", "F" etc. in String) and prefix of
     *            property names e.g. x_num_, y_col, item_ etc. Show only
     *            string without number because a sequential index starting
     *            from 1 is appended to each prefix.
     * @param cellDecoration
     *            decoration objects for both odd and even lines
     * @param colorOnlyOddRow
     *            if true, odd rows keep the decoration as is and even rows
     *            get a copy of it without background color.
     */       
    public RepeatableRowMap(String sheet, String startRowNum, int repeatNum, Map<String, String> columnPrefixInfo,
            CellDecoration cellDecoration, boolean colorOnlyOddRow) {
        // The four-argument constructor validates the arguments and sets the row fields first. The
        // decoration fields are set after it.
        this(sheet, startRowNum, repeatNum, columnPrefixInfo); // call another constructor
        
        this.cellDecoration = cellDecoration;
        this.colorOnlyOddRow = colorOnlyOddRow;
        
        // cellDecoration must be non-null when colorOnlyOddRow is true, because it is cloned here.
        // The clone is changed, not the shared decoration. This background-less copy is what
        // decompose applies to even rows.
        if (this.colorOnlyOddRow) {
            cellDecoOddRow = this.cellDecoration.clone();
            this.cellDecoOddRow.setBackgroundColor(null);
        }
    }

    /**
     * Constructor of repeatable row information
     * 
     * @param sheet
     *            sheet name
     * @param startRowNum
     *            start row number
     * @param repeatNum
     *            repeat row number (1 or more are valid)
     * @param columnPrefixInfo
     *            column number (like "E", "F" etc. in String) and prefix of
     *            property names e.g. x_num_, y_col, item_ etc. Show only
     *            string without number because a sequential index starting
     *            from 1 is appended to each prefix.
     */    
    
    public RepeatableRowMap(String sheet, String startRowNum, int repeatNum, Map<String, String> columnPrefixInfo) {
        Objects.requireNonNull(sheet);
        Objects.requireNonNull(startRowNum);
        Objects.requireNonNull(columnPrefixInfo);
        if (repeatNum < 1)
            throw new IllegalArgumentException("repeat number should be positive integer.");

        this.sheetName = sheet;
        // The start row is the Excel row number as written in a cell reference, e.g. "3" for A3.
        // It must be a decimal integer, otherwise parseInt throws NumberFormatException.
        this.startRowNumber = Integer.parseInt(startRowNum);
        this.repeatNum = repeatNum;
        this.columnPrefixInfo = columnPrefixInfo;
    }

    /**
     * convert the repeatable row map to "CellMap" array
     * 
     * @param clazz
     *            class of the source cell content to save
     * @return list of CellMap
     * @see CellMap
     */    
    public List<CellMap> decompose(Class<?> clazz) {
        List<CellMap> results = new ArrayList<CellMap>();

        // Repetition i uses sheet row startRowNumber + i and property suffix i + 1. E.g. start 5,
        // repeat 3 and {"B": "item_"} give item_1 at B5, item_2 at B6 and item_3 at B7.
        for (int i = 0; i < repeatNum; i++) {
            String rowNumber = String.valueOf(startRowNumber + i); //int -> string
            int rowNumInt = Integer.parseInt(rowNumber);       //string -> int
            String columnIndex = String.valueOf(i + 1);

            // Within one row, the CellMaps follow the map's iteration order.
            List<CellMap> interim = columnPrefixInfo.entrySet().stream().map(entry -> {
                String colNum = entry.getKey(); //column number of the excel sheet e.g. "Z"
                String propNamePrefix = entry.getValue(); //property name e.g. "item_"
                String propName = propNamePrefix + columnIndex; //item_1, item_2 etc.
                String cellPos = colNum + rowNumber; // column + row e.g. "A3"
                CellMap cm = new CellMap(propName, cellPos);
                if (cellDecoration != null) {
                    if (colorOnlyOddRow) {
                        // Parity is taken from the sheet row number, not the repetition index.
                        // With start row 4, rows 4 and 6 get the copy without background and row 5
                        // gets the original.
                        if ((rowNumInt % 2) == 1) {
                            // odd rows
                            cm.setCellDecoration(cellDecoration);
                        } else {
                            // even rows
                            cm.setCellDecoration(cellDecoOddRow);
                        }
                    } else {
                        cm.setCellDecoration(cellDecoration);                        
                    }
                }
                // When the property cannot be bound, the error is only logged and the CellMap is
                // still returned in the results.
                try {
                    cm.setClass(clazz);
                } catch (NoSuchMethodException e) {
                    logger.error("defined property name is not correct; No such method error occurred.", e);
                }

                cm.setSheetName(this.sheetName);

                return cm;
            }).collect(Collectors.toList());

            results.addAll(interim);
        }

        return results;
    }
}
