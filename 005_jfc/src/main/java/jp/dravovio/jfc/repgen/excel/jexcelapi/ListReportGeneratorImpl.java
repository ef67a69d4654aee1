/*
 * Fills a template sheet whose rows hold either fixed placeholders or repeating-row placeholders.
 * generateList scans the rows from the bottom up. A row with any fixed placeholder has those cells
 * replaced in place by CellValueReplacer. A row with a `_lp.` placeholder ending in `.#}` is a
 * template that appendRows copies once for each numeric index found in the parameter keys, and the
 * template row is then removed. Before the copy, `$J` and `$G<n>` markers are stripped from the
 * template cells and their columns remembered, so CellUniter can unite or group those columns over
 * the new rows.
 */
package jp.dravovio.jfc.repgen.excel.jexcelapi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.repgen.AbstractReportGenerator;
import jp.dravovio.jfc.repgen.ReportGeneratorException;
import jp.dravovio.jfc.repgen.ReportWorkbook;
import jp.dravovio.jfc.repgen.util.PlaceHolderValueNormalizer;

import jxl.Cell;
import jxl.CellType;
import jxl.CellView;
import jxl.LabelCell;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFeatures;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ListReportGeneratorImpl extends AbstractReportGenerator {

    private static final Logger LOGGER = Logger.getLogger(ListReportGeneratorImpl.class.getName());
    
    @Override
    public ReportWorkbook createReportWorkbook(File file, OutputStream out)throws IOException {
        // Applies the base settings through super first, then also turns off formula adjustment
        // and merged-cell checking for workbooks made by this list generator.
        return new ReportWorkbookImpl(file, out) {
            @Override protected void initWorkbookSetting(WorkbookSettings settings) {
                super.initWorkbookSetting(settings);
                settings.setFormulaAdjust(false);
                settings.setMergedCellChecking(false);
            }
        };
    }
    
    
    
    /**
     * Only workbooks made by ReportWorkbookImpl can be filled; any other class is logged under
     * JFC00244 and rejected. sheetnum selects which sheet of the writable copy is filled.
     */
    public void generate(ReportWorkbook rw, Map<String, Object> params, Map<String, String> typeparams, int sheetnum) throws IOException,
            ReportGeneratorException {
        
        if (!(rw instanceof ReportWorkbookImpl)) {
            LOGGER.log(LogCodeManager.getPriority(LogCode.JFC00244), LogCodeManager.getMessage(LogCode.JFC00244, rw.getClass().toString()));
            throw new IllegalArgumentException("Illegal ReportWorkbook class");
        }
        WritableWorkbook outWorkbook = ((ReportWorkbookImpl)rw).getWritableWorkbook();

        WritableSheet sheet = outWorkbook.getSheet(sheetnum);
        LOGGER.debug("Report will be created as Excel 'list' report.");
        generateList(sheet, params, typeparams);
    }

    protected void generateList(WritableSheet sheet, Map<String, Object> params, Map<String, String> typeparams) throws IOException {



        PlaceHolderValueNormalizer.splitOverCellSizeValues(params, typeparams);

        // The scan starts at index getRows(), one past the last row, and runs down to row 0
        // inclusive.
        int rowNum = sheet.getRows();
        
        int i;
        
        // Rows are walked bottom-up so that inserted rows do not shift rows still to be processed
        for (i = rowNum; i >= 0; i--) {

            Cell[] currentRowCells = getRowCells(sheet, i);
            // getRowCells returns one entry per sheet column, so an empty array occurs only for a
            // sheet with no columns.
            if (currentRowCells == null || currentRowCells.length == 0 ) continue;

            // A row with any fixed placeholder is handled only as a fixed row, even if it also
            // holds row placeholders.
            if (isPlaceholder(currentRowCells))
            {
                replaceCellValuesFixedPlaceHolder(sheet, currentRowCells, params, typeparams);

            } else if (isRowPlaceholder(currentRowCells))
            {
                // The marker checks run before appendRows, so the `$J` and `$G<n>` prefixes are
                // already stripped from the template cells on the sheet when rows are copied from
                // them.
                short[] unite_columns = checkUniteColumns(sheet, currentRowCells);
                Map<Integer, List<Short>> group_columnMap = checkGroupColumns(sheet, currentRowCells);
                
                int appendRowNum = appendRows(sheet, currentRowCells, params, typeparams, i);
                
                // After the template row is removed, the appended rows begin at row i, and
                // appendRowNum is the largest index. With indexes 0, 1 and 2, the columns are
                // united from row i to row i + 2.
                if(unite_columns != null && unite_columns.length > 0) {
                    
                    for(int m = 0 ; m < unite_columns.length ; m++) {
                        
                        CellUniter.uniteColumnCellsAt(sheet, unite_columns[m], i, i + appendRowNum);
                        
                    }
                    
                }
                
                if(group_columnMap != null && group_columnMap.size() > 0) {
                    
                    for(List<Short> columns : group_columnMap.values()) {
                        
                        CellUniter.groupColumnCellsAt(sheet, columns, i, i + appendRowNum);
                        
                    }
                    
                }
                
            }
        }

    }

    /**
     * For each distinct index in the parameter keys, in ascending order, inserts a row at template
     * row + index + 1 and fills it from the template, then deletes the template. Example: a
     * template at row 5 with indexes {0, 1, 2} inserts rows 6, 7 and 8, which become rows 5, 6 and
     * 7 after the removal, and 2 is returned. With no indexes, nothing is inserted, the template
     * is still removed and 0 is returned. Indexes come from every matching key, not only from keys
     * used by this template.
     */
    protected int appendRows(WritableSheet sheet, Cell[] templateRowCells,
            Map<String, Object> params, Map<String, String> typeparams, int currentRowNum) throws IOException
    {
        SortedSet<Integer> keycntset = getKeyCountSet(params);

        Iterator<Integer> it = keycntset.iterator();
        int i = 0;
        while (it.hasNext()) {

            i = it.next().intValue();
            LOGGER.debug("appending(replacing) row #" + (currentRowNum + i));
            
            sheet.insertRow(currentRowNum+i+1);
            replaceCellValues(sheet, templateRowCells, params, typeparams, i);

        }

        // The template row itself is dropped once all rows are appended
        sheet.removeRow(currentRowNum);
        
        return i;
        
    }
    
    /**
     * Matches a whole key such as `${item_lp.name.3}`, with group 1 capturing the trailing index.
     * Subclasses can override it to change which keys count as indexed.
     */
    protected String getMatchPattern() {
        return "\\$\\{[0-9a-zA-Z\\-_.@\\$]*\\.([0-9]+)\\}";
     }
    

    /**
     * Collects the distinct trailing indexes of all indexed keys into a sorted set and ignores
     * keys that do not match in full. Group 1 holds only digits, so the NumberFormatException
     * branch is reached only when an index overflows an int, and that key is then skipped.
     */
    protected SortedSet<Integer> getKeyCountSet(Map<String, Object> params) {
        Set<String> keyset = params.keySet();
        Iterator<String> ite = keyset.iterator();
        String tmp = null;
        Matcher matcher ;
        String cntstr;
        TreeSet<Integer> keycntset = new TreeSet<Integer>();
        Pattern pat = Pattern.compile(getMatchPattern());
        Integer cntint;
        while (ite.hasNext()) {
            tmp = ite.next();
            matcher = pat.matcher(tmp);
            if (matcher.matches()) {
                cntstr = matcher.group(1);
                try {
                    cntint = Integer.valueOf(cntstr);
                } catch (NumberFormatException ne) {
                    LOGGER.debug("illegal number format " + tmp, ne);
                    if (LOGGER.isDebugEnabled()) {
                        ne.printStackTrace();
                    }
                    continue;
                }
                
                keycntset.add(cntint);
            }
        }
        return keycntset;
    }

    /**
     * Builds the row at template row + placeholderNumber + 1. Cells without a row placeholder,
     * empty ones included, are copied with copyTo so their text and format carry over. Row
     * placeholder cells are rewritten with the index and then resolved through CellValueReplacer.
     * A WriteException is logged and rethrown as an IOException that carries only its message.
     */
    protected void replaceCellValues(WritableSheet sheet, Cell[] templateRowCells, Map<String, Object> params, Map<String, String> typeparams, int placeholderNumber)
            throws IOException {
        CellValueReplacer replacer = new CellValueReplacer(isFailedParametersToWhiteSpace(), this.getDateFormat());

        String placeHolder = null;
        Label label = null;

        // Each new row is given the template row's view, such as its height. Rows are inserted
        // only below the template, so the template's row number stays valid.
        CellView templateCellView = sheet.getRowView(templateRowCells[0].getRow());
        for (Cell templateCell : templateRowCells) {

            int newCellColumn = templateCell.getColumn();
            int newCellRow = templateCell.getRow() + placeholderNumber + 1;

            if (!isRowPlaceholder(templateCell)) {

                try {
                    sheet.addCell(sheet.getWritableCell(templateCell.getColumn(), templateCell.getRow()).copyTo(newCellColumn, newCellRow));
                } catch (WriteException we) {
                    LOGGER.debug("Write Exception", we);
                    if (LOGGER.isDebugEnabled()) {
                        we.printStackTrace();
                    }
                    throw new IOException(we.getMessage());
                }
            }

            else {

                // Replace the "#" index marker with the actual row number
                placeHolder = getValue(templateCell); 
                // Example with placeholderNumber 2: `${item_lp.name.#}` becomes
                // `${item_lp.name.2}`, and a `.#.` inside a key becomes `.2.`.
                placeHolder = placeHolder.replaceAll("\\.#\\}", "."+String.valueOf(placeholderNumber)+"}");                
                placeHolder = placeHolder.replaceAll("\\.#\\.", "."+String.valueOf(placeholderNumber)+".");                  
                label = new Label(newCellColumn, newCellRow, placeHolder);
                // Cell features are carried over only when the template cell has any.
                if (templateCell.getCellFeatures() != null) {
                    label.setCellFeatures(new WritableCellFeatures(templateCell.getCellFeatures()));
                }
                label.setCellFormat(templateCell.getCellFormat());
                
                
                try {
                    sheet.addCell(label);
                    sheet.setRowView(newCellRow, templateCellView);
                } catch (WriteException we) {
                    LOGGER.debug("Write Exception", we);
                    if (LOGGER.isDebugEnabled()) {
                        we.printStackTrace();
                    }
                    throw new IOException(we.getMessage());
                }

                // The cell is read back from the sheet after being added, and the replacer then
                // substitutes the now-indexed placeholder.
                replacer.replaceCellValue(sheet, sheet.getCell(newCellColumn, newCellRow), params, typeparams);
            }

        }

        replacer = null;

    }

    /**
     * Resolves, in place, each fixed placeholder cell of one row, fetching each cell again from
     * the sheet before replacing it. Empty input, or a row without fixed placeholders, leaves the
     * sheet unchanged.
     */
    private void replaceCellValuesFixedPlaceHolder(WritableSheet sheet, Cell[] currentRowCells, Map<String, Object> params, Map<String, String> typeparams) {
        if (currentRowCells == null || currentRowCells.length == 0) return;
        if (!isPlaceholder(currentRowCells)) return;

        CellValueReplacer replacer = new CellValueReplacer(isFailedParametersToWhiteSpace(), this.getDateFormat());
        for (Cell cell : currentRowCells) {

            if (isPlaceholder(cell)) {
                replacer.replaceCellValue(sheet, sheet.getCell(cell.getColumn(), cell.getRow()), params, typeparams);
            }

        }
        replacer = null;
    }

    protected boolean isRowPlaceholder(Cell[] currentRowCells) {
        if (currentRowCells == null || currentRowCells.length == 0)
            return false;
        for (Cell cell : currentRowCells) {
            if (isRowPlaceholder(cell))
                return true;
        }
        return false;
    }

    /**
     * A row placeholder must start with `${`, end with `.#}` and contain `_lp.`, as in
     * `${item_lp.name.#}`. A value such as `${x.#}` without `_lp.` is neither a row placeholder
     * nor a fixed one.
     */
    protected boolean isRowPlaceholder(Cell cell) {
        if (cell == null)
            return false;
        if (StringUtils.startsWith(getValue(cell), "${") && StringUtils.endsWith(getValue(cell), ".#}") && StringUtils.contains(getValue(cell), "_lp.")) {
            return true;
        }
        return false;
    }

    protected boolean isPlaceholder(Cell[] currentRowCells) {
        if (currentRowCells == null || currentRowCells.length == 0)
            return false;

        for (Cell cell : currentRowCells) {
            if (isPlaceholder(cell)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fixed placeholders are `${...}` values that do not end in `.#}`, for example `${title}`. A
     * value like `$J${a_lp.b.#}` starts with `$J` and so passes neither test.
     */
    protected boolean isPlaceholder(Cell cell) {
        if (cell == null)
            return false;

        if (StringUtils.startsWith(getValue(cell), "${") && StringUtils.endsWith(getValue(cell), "}") && !StringUtils.endsWith(getValue(cell), ".#}")) {
            return true;
        }
        return false;
    }

    /**
     * Only text labels and formulas with a string result count as text; numbers, dates and all
     * other types do not.
     */
    protected boolean isCellTypeString(Cell cell) {
        CellType cellType = cell.getType();
        if (CellType.LABEL != cellType && CellType.STRING_FORMULA != cellType) {
            return false;
        }
        return true;
    }

    /**
     * Returns the trimmed text of a text cell, or an empty string for non-text cells and null
     * content, so callers can run string tests without null checks.
     */
    protected String getValue(Cell cell) {
        if (!isCellTypeString(cell)) return "";
        String content = cell.getContents();
        if (content == null) return "";
        return content.trim();

    }

    /**
     * Writes cellValue as text in one of three ways. An existing writable Label is changed in
     * place. A read-only label cell is copied into a new Label, which is then added. Any other
     * cell is replaced by a new Label that keeps the cell's format.
     */
    protected void setValue(WritableSheet sheet, Cell cell, String cellValue) throws WriteException {

        int column = cell.getColumn();
        int row = cell.getRow();
        WritableCell wcell = sheet.getWritableCell(column, row);

        if (wcell instanceof Label) {
            Label ncell = (Label) wcell;
            ncell.setString(cellValue);

        } else if (cell instanceof LabelCell) {
            Label ncell = new Label((LabelCell) cell);
            ncell.setString(cellValue);
            sheet.addCell(ncell);

        } else {

            Label ncell = new Label(column, row, cellValue, cell.getCellFormat());
            sheet.addCell(ncell);

        }


    }


    /**
     * Finds template cells whose whole value matches `$J${...#}`, with J in either case, records
     * their indexes and writes each value back without the `$J` prefix. The array index serves as
     * the column number, which holds because getRowCells fills index n from column n. Example:
     * `$J${item_lp.code.#}` in column 2 records 2 and leaves `${item_lp.code.#}`. Returns null
     * when no cell matches.
     */
    private short[] checkUniteColumns(WritableSheet sheet, Cell[] currentRowCells) throws IOException {
        if (currentRowCells == null || currentRowCells.length == 0)
            return null;
        List<Short> list = new ArrayList<Short>();

        Pattern pattern = Pattern.compile("\\$[Jj]\\$\\{.*\\.#\\}");
        Matcher matcher = null;
        String cellValue = null;
        Cell cell = null;
        
        for (short column = 0; column < currentRowCells.length; column++) {

            cell = currentRowCells[column];
            if (cell == null)
                continue;

            cellValue = getValue(cell);
            matcher = pattern.matcher(cellValue);
            if (matcher.matches()) {
                list.add(column);

                try {
                    setValue(sheet, cell, cellValue.replaceAll("\\$[jJ]", ""));
                } catch (WriteException we) {
                    LOGGER.debug("Write Exception", we);
                    if (LOGGER.isDebugEnabled()) {
                        we.printStackTrace();
                    }
                    throw new IOException(we.getMessage());
                }
            }

        }

        int num = list.size();
        if(num == 0) {
            return null;
        } else {
            short[] ret = new short[num];
            for (int i = 0 ; i < num ; i++) {
                ret[i] = list.get(i).shortValue();
            }
            return ret;
        }

    }
    
    /**
     * Groups template columns by the number after a `$G` marker found anywhere in a cell, removing
     * every such marker from the cell text. Example: `$G1${a_lp.x.#}` in column 0 and
     * `$g1${a_lp.y.#}` in column 3 give {1 -> [0, 3]}. Unlike checkUniteColumns, it returns an
     * empty map rather than null when nothing matches. A number that overflows an int is skipped.
     */
    private Map<Integer, List<Short>> checkGroupColumns(WritableSheet sheet, Cell[] currentRowCells) throws IOException {

        if (currentRowCells == null || currentRowCells.length == 0) return null;

        Pattern pattern = Pattern.compile("\\$[Gg]([0-9]+)");

        HashMap<Integer, List<Short>> map = new HashMap<Integer, List<Short>>();
        List<Short> list = null;
        
        Matcher matcher = null; 
        Cell cell = null;
        String groupDefinedColumn = null;
        Integer columnNumber = null;

        for (short column = 0; column < currentRowCells.length; column++) {

            cell = currentRowCells[column];
            if (cell == null)
                continue;

            matcher = pattern.matcher(getValue(cell));

            if (matcher.find()) {

                groupDefinedColumn = matcher.group(1);
                try {
                    columnNumber = Integer.valueOf(groupDefinedColumn);
                } catch (NumberFormatException ne) {
                    LOGGER.debug("illegal number format " + groupDefinedColumn, ne);
                    if (LOGGER.isDebugEnabled()) {
                        ne.printStackTrace();
                    }
                    continue;
                }
                
                list = map.get(columnNumber);
                if (list == null) {
                    list = new ArrayList<Short>();
                    map.put(columnNumber, list);
                }
                
                list.add(column);
                
                try {
                    setValue(sheet, cell, matcher.replaceAll(""));
                } catch (WriteException we) {
                    LOGGER.debug("Write Exception", we);
                    if (LOGGER.isDebugEnabled()) {
                        we.printStackTrace();
                    }
                    throw new IOException(we.getMessage());
                }
            }

        }
        
        return map;

    }

    /**
     * Returns an array with one entry per sheet column, where index n holds the cell at column n
     * of the given row.
     */
    protected Cell[] getRowCells(WritableSheet sheet, int rowNum) {
        int maxColumnNum = sheet.getColumns();
        Cell[] cells = new Cell[maxColumnNum];

        for (int columnNum = 0; columnNum < maxColumnNum; columnNum++) {
            cells[columnNum] = sheet.getCell(columnNum, rowNum);
        }

        return cells;

    }





}
