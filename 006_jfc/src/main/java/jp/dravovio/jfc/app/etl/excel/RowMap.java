package jp.dravovio.jfc.app.etl.excel;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * data structure that is utilized to handle data to be extracted from one
 * specific row of one excel sheet. Thus it keeps information of row number and
 * column information in the row defined in this object.
 */
public final class RowMap {
    private static final Logger logger = LogManager.getLogger(RowMap.class.getName());
    private String sheetName = null;
    private String rowNumber;
    private Map<String, String> columnInfo;
    private CellDecoration cellDecoration = null;

    /**
     * The sheet name stays null, so every CellMap produced gets a null sheet name.
     */
    public RowMap(String rowNumber, Map<String, String> columnInfo) {
        this(null, rowNumber, columnInfo);
    }

    public RowMap(String sheet, String rowNumber, Map<String, String> columnInfo) {
        Objects.requireNonNull(rowNumber);
        Objects.requireNonNull(columnInfo);

        this.sheetName = sheet;
        this.rowNumber = rowNumber;
        this.columnInfo = columnInfo;
    }

    public void setCellDecoration(CellDecoration decoration) {
        cellDecoration = decoration;
    }

    /**
     * Produces one CellMap per map entry: the key's column letters plus the row number give the
     * cell, e.g. "C" and "12" give C12. The value is used as the property name as is, with no
     * index appended.
     */
    public List<CellMap> decompose(Class<?> clazz) {
        return columnInfo.entrySet().stream().map(entry -> {
            String colNum = entry.getKey();
            String propName = entry.getValue();
            String cellPos = colNum + rowNumber;
            CellMap cm = new CellMap(propName, cellPos);
            // The same decoration instance is shared by every cell of the row.
            if (cellDecoration != null)
                cm.setCellDecoration(cellDecoration);
            // When the property cannot be bound, the error is only logged and the CellMap is still
            // included.
            try {
                cm.setClass(clazz);
            } catch (NoSuchMethodException e) {
                logger.error("defined property name is not correct; No such method error occurred.", e);
            }

            cm.setSheetName(this.sheetName);

            return cm;
        }).collect(Collectors.toList());
    }
}
