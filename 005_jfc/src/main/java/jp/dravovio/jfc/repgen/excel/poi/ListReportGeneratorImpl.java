/*
 * Fills a list-style Excel template sheet. Rows above the first row that holds a numbered list
 * placeholder are the header. That row is the template, repeated once per list index found in the
 * parameter keys. Rows below it are the footer, re-appended after the body. generate unwraps the
 * POI workbook, runs generateList, optionally renames the sheet, then calls finish to drop the
 * drawing cached by the parent. For XSSF sheets, the template and footer rows are read from a
 * temporary cloned sheet that is removed afterwards. Merged regions and a plain print area below
 * the body are shifted down by the largest list index.
 */
package jp.dravovio.jfc.repgen.excel.poi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.repgen.ReportGeneratorException;
import jp.dravovio.jfc.repgen.ReportWorkbook;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * List形式のExcelレポートを作成する{@link jp.dravovio.jfc.repgen.ReportGenerator}
 * 実装クラス<br>
 * この実装クラスは、このライブラリ個別仕様のRepGen用Excelテンプレートファイルのみをインプットとするため、
 * 与えられたExcelテンプレートファイルに対する独断的な解釈処理を実行することに注意が必要である。<br>
 *
 */
public class ListReportGeneratorImpl extends POIReportGenerator {

    /** ロガー */
    private static final Logger LOGGER = Logger.getLogger(ListReportGeneratorImpl.class.getName());

    @Override
    public ReportWorkbook createReportWorkbook(File file, OutputStream out) throws IOException {
        // Both arguments are required; either one being null yields an IOException instead of a
        // workbook.
        if (file == null || out == null) {
            throw new IOException(LogCodeManager.getMessage(LogCode.JFC00243));
        } else {
            if (!file.exists()) {
                // A missing file whose name is the literal text "null" gets its own message; any
                // other missing file is reported with its absolute path.
                if ((file != null) && (file.getName().equals("null"))) {
                    throw new IOException(LogCodeManager.getMessage(LogCode.JFC00251));
                } else {
                    throw new IOException(LogCodeManager.getMessage(LogCode.JFC00250, file.getAbsolutePath()));
                }
            } else {
                return new ReportWorkbookImpl(file, out);
            }
        }

    }

    @Override
    public void generate(ReportWorkbook rw, Map<String, Object> params, Map<String, String> typeparams, int sheetnum) throws IOException,
            ReportGeneratorException {

        // Only workbooks created by createReportWorkbook are accepted, because the POI Workbook is
        // reached by casting to ReportWorkbookImpl.
        if (!(rw instanceof ReportWorkbookImpl)) {
            LOGGER.log(LogCodeManager.getPriority(LogCode.JFC00244), LogCodeManager.getMessage(LogCode.JFC00244, rw.getClass().toString()));
            throw new IllegalArgumentException("Illegal ReportWorkbook class");
        }

        Workbook workbook = ((ReportWorkbookImpl) rw).getWorkbook();
        Sheet sheet = workbook.getSheetAt(sheetnum);

        // trying generate form sheet
        LOGGER.debug("Report will be created as Excel 'list' report.");
        generateList(sheet, params, typeparams, workbook);
        // set sheet name if parameter is defined.
        Object sheetName = params.get("#sheetName");
        // The sheet is renamed only when the "#sheetName" value is a String; values of any other
        // type are ignored.
        if (sheetName != null && (sheetName instanceof String)) {
            ((ReportWorkbookImpl) rw).setSheetName(sheetnum, sheetName.toString());
        }

        // Drops the drawing patriarch cached by replaceImage, so that pictures in a later
        // generation get a patriarch of their own sheet.
        finish();
    }

    /**
     * List形式のExcelレポートを生成します
     *
     * @param sheet
     *            Excelのシート
     * @param params1
     *            レポートパラメータ1
     * @param typeparams
     *            追加型パラメータ
     * @param workbook
     *            Excelのワークブック
     */
    protected void generateList(Sheet sheet, Map<String, Object> params1, Map<String, String> typeparams, Workbook workbook) {

        Row currentRow = null;
        // getLastRowNum is zero-based, so the loops below use <= rowNum; the value is capped at
        // 65536 to bound the scan.
        int rowNum = sheet.getLastRowNum();

        if (rowNum > 65536) {
            rowNum = 65536;
        }

        // Scans from the top for the first row holding a list placeholder; the break means only
        // that first row is expanded.
        for (int i = 0; i <= rowNum; i++) { // arrive at place holder row

            currentRow = sheet.getRow(i);

            if (currentRow != null && this.isPlaceHolderRow(currentRow)) {

                // Every row above the template row is header and gets only fixed placeholders
                // filled; rows missing from the sheet come back null and are skipped by the
                // callee.
                for (int x = 0; x < i; x++) {
                    LOGGER.debug("header part: row #" + x);
                    this.replaceCellValuesFixedPlaceHolder(sheet.getRow(x), params1, typeparams, sheet, workbook); // header
                }

                this.appendPlaceHolderRow(sheet, params1, typeparams, workbook, currentRow, rowNum, i); // append
                break;

            } else {
                // With no placeholder row anywhere, the whole sheet is filled as header once the
                // last row is reached; this happens only if that last row exists.
                if (currentRow != null && i == rowNum) { // arrive at last Row

                    for (int x = 0; x <= rowNum; x++) {
                        LOGGER.debug("header part: row #" + x);
                        this.replaceCellValuesFixedPlaceHolder(sheet.getRow(x), params1, typeparams, sheet, workbook); // header
                    }

                }
            }

        }

    }

    /**
     * Expands the template row at index i into one row per list index, then re-appends the footer
     * and adjusts merged regions and the print area. Example: template at row 3 with keys numbered
     * 0 to 3 gives body rows 3 to 6, footer from row 7, and maxnum 3, which is also the distance
     * the old footer at row 4 moves.
     */
    private void appendPlaceHolderRow(Sheet sheet, Map<String, Object> params1, Map<String, String> typeparams, Workbook workbook,
            Row currentRow, int rowNum, int i) {
        ArrayList<Row> footerList = new ArrayList<Row>();
        Map<Integer, Integer> unitedPatternMap = new TreeMap<Integer, Integer>();
        int sheetNum = workbook.getSheetIndex(sheet.getSheetName());
        Sheet cloneSheet;
        // For XSSF, template and footer rows come from a clone, so the rows being copied keep
        // their template content while the real sheet is overwritten; other sheet types copy from
        // the original rows.
        if (sheet instanceof XSSFSheet) {
            cloneSheet = workbook.cloneSheet(sheetNum);
            currentRow = cloneSheet.getRow(i);
        } else {
            cloneSheet = sheet;
        }
        SortedSet<Integer> keycntset = getKeyCountSet(params1);

        Row footerRow = null;
        // memorize footer part
        for (int h = i + 1; h <= rowNum; h++) {
            // footer
            LOGGER.debug("footer part: row #" + h);
            footerRow = cloneSheet.getRow(h);
            // Footer placeholders are filled before the rows are stored for re-append; an image
            // found here is drawn on the real sheet at the footer row's original position.
            this.replaceCellValuesFixedPlaceHolder(footerRow, params1, typeparams, sheet, workbook);
            footerList.add(footerRow);
        }

        int maxnum = 0;

        int numMergedRegionSize = sheet.getNumMergedRegions();
        // maxnum, the largest list index, is how many rows the footer moves down; merged regions
        // are shifted only when the sheet has some and parameters are present.
        if (numMergedRegionSize > 0 && params1 != null && params1.size() > 0) {

            maxnum = keycntset.size() > 0 ? Collections.max(keycntset) : 0;
            if (maxnum > 0) {
                this.moveMergedRegion(sheet, numMergedRegionSize, i, maxnum);
            }
        } else if (params1 != null && params1.size() > 0) {
            maxnum = keycntset.size() > 0 ? Collections.max(keycntset) : 0;
        }

        // Both scans strip their $j and $gN markers from the template cells, so they must run
        // before appendRows copies the row.
        int[] unite_columns = this.checkUniteColumns(currentRow);
        Map<Integer, List<Integer>> group_columnMap = this.checkGroupColumns(currentRow);

        // do append and set value
        this.appendRows(currentRow, sheet, params1, typeparams, i, unitedPatternMap, workbook); // body
        // united cell column
        if (unite_columns != null && unite_columns.length > 0) {
            for (int m = 0; m < unite_columns.length; m++) {
                // Uniting and grouping run after every body row exists, so they see the whole
                // filled column.
                CellUniter.uniteColumnCellsAt(sheet, unite_columns[m]);
            }
        }
        // group column
        if (group_columnMap.size() > 0) {
            for (List<Integer> columns : group_columnMap.values()) {
                CellUniter.groupColumnCellsAt(sheet, columns);
            }
        }

        // The footer starts right after the last body row: with indices 0 to 3 and template row 3,
        // 3 + 4 = 7.
        final int footerTargetRowNum = i + ((keycntset.size() > 0) ? keycntset.size() : 1);
        this.appendFooter(sheet, footerList, footerTargetRowNum);

        if (keycntset.size() == 0) { // clean template row
            RowUtil.cleanRow(sheet.getRow(rowNum));
        }

        // The clone is only needed while copying, so it is removed to leave the workbook with its
        // original sheets.
        if (cloneSheet != sheet) { // remove cloned sheet
            int cloneSheetNum = workbook.getSheetIndex(cloneSheet.getSheetName());
            workbook.removeSheetAt(cloneSheetNum);
        }

        String printArea = workbook.getPrintArea(sheetNum);
        String n_printArea = null;

        // In case formula sheet is included, not changing print area
        boolean useFormulaPrintArea = false;
        // A print area such as Sheet1!$A$1:$H$20 loses its sheet prefix; if either side of the "!"
        // contains "(", it is treated as a formula and left unchanged.
        if (printArea != null) {
            int ptr = printArea.indexOf("!");
            if (ptr > 0) {
                String before = printArea.substring(0, ptr);
                String after = printArea.substring(ptr + 1);
                if (before.indexOf("(") < 0 && after.indexOf("(") < 0) {
                    printArea = printArea.substring(ptr + 1);
                } else {
                    useFormulaPrintArea = true;
                }
            }
        }
        if (!useFormulaPrintArea && printArea != null) {
            int ptr2 = printArea.indexOf(":");
            if (ptr2 > 0) {
                String part = printArea.substring(ptr2 + 1);

                // The end row is the digits after the last "$" in the part after ":". For example
                // $H$20 with maxnum 3 becomes $H$23, giving $A$1:$H$23.
                int ptr3 = part.lastIndexOf("$");
                if (ptr3 > 0) {
                    String numstr = part.substring(ptr3 + 1);
                    int num = NumberUtils.toInt(numstr);
                    // An end row that does not parse to a positive number, or a maxnum of 0,
                    // leaves the print area as it was.
                    if (num > 0 && maxnum > 0) {
                        // 追加した行数分だけ終了行を延ばす
                        num += maxnum;
                        part = part.substring(0, ptr3 + 1) + num;
                        n_printArea = printArea.substring(0, ptr2 + 1) + part;
                    }
                }
            }
        }

        if (n_printArea != null && !useFormulaPrintArea) {
            if (cloneSheet != sheet) {
                workbook.setPrintArea(sheetNum == 0 ? 0 : sheetNum, n_printArea);
            } else {
                workbook.setPrintArea(sheetNum, n_printArea);
            }
        }

    }

    /**
     * Shifts every merged region whose first row is below the template row down by maxnum rows.
     * The regions are collected first, removed by index, then added again at their new rows.
     */
    private void moveMergedRegion(Sheet sheet, int numMergedRegionSize, int i, int maxnum) {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("numMergedRegionSize=" + numMergedRegionSize + ",i=" + i + ", maxnum=" + maxnum);
        }

        ArrayList<CellRangeAddress> listcra = new ArrayList<CellRangeAddress>();
        ArrayList<Integer> listindex = new ArrayList<Integer>();
        // move merged region

        for (int s = 0; s < numMergedRegionSize; s++) {
            CellRangeAddress _range = sheet.getMergedRegion(s);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("_range=" + _range.getFirstRow() + "::" + _range.getLastRow() + " " + _range);
            }

            /*
             * プレースホルダ行の次の行から、最終行までの範囲の結合セルを移動対象とする。
             */

            if (_range.getFirstRow() >= i + 1) {
                listcra.add(_range);
                listindex.add(s);
            }

        }

        // Removing from the highest index down keeps the lower indices pointing at the same
        // regions while entries are deleted.
        Collections.sort(listindex);
        Collections.reverse(listindex);

        for (int s : listindex) {
            sheet.removeMergedRegion(s);
        }

        listindex.clear();
        listindex = null;

        for (CellRangeAddress _range : listcra) {

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("move! " + _range);
            }

            _range.setFirstRow(_range.getFirstRow() + maxnum);
            _range.setLastRow(_range.getLastRow() + maxnum);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(" to " + _range);
            }
            sheet.addMergedRegion(_range);

        }
        listcra.clear();
        listcra = null;
    }

    /**
     * Writes one body row per list index at currentRowNum plus that index, copied from the
     * template. Each row gets the numbered placeholders for its index filled first, then any fixed
     * ones.
     */
    private void appendRows(Row templateRow, Sheet sheet, Map<String, Object> params, Map<String, String> typeparams, int currentRowNum,
            Map<Integer, Integer> unitedPatternMap, Workbook workbook) {

        SortedSet<Integer> keycntset = getKeyCountSet(params);
        if (keycntset.size() == 0) {
            return;
        }

        for (Iterator<Integer> it = keycntset.iterator(); it.hasNext();) {
            int i = it.next().intValue();

            LOGGER.debug("appending(replacing) row #" + (currentRowNum + i));

            Row newRow = RowUtil.appendRow(sheet, templateRow, currentRowNum + i, unitedPatternMap);
            this.replaceCellValues(newRow, params, typeparams, i);
            this.replaceCellValuesFixedPlaceHolder(newRow, params, typeparams, sheet, workbook);

        }

    }

    /**
     * パターンマッチング用正規表現を返します
     */
    protected String getMatchPattern() {
        // Matches a whole key such as ${_lp.name.2}; group 1 captures the trailing digits, which
        // are the list index.
        return "\\$\\{[0-9a-zA-Z\\-_.@\\$]*\\.([0-9]+)\\}";
    }

    /**
     * リスト番号＋パラメータキーのパターンを持ったオブジェクトから、キーの数のセットを抜き出します
     */
    protected SortedSet<Integer> getKeyCountSet(Map<String, Object> params) {
        // Returns the distinct list indices from the parameter keys in ascending order. Keys that
        // do not match the whole pattern are ignored, and an index too long for an int is skipped.
        // When nothing matches, the set holds only 0, so one body row is still produced from the
        // template.
        Set<String> keyset = params.keySet();
        Iterator<String> ite = keyset.iterator();
        String tmp = null;
        TreeSet<Integer> keycntset = new TreeSet<Integer>();

        Pattern pat = Pattern.compile(this.getMatchPattern());

        for (; ite.hasNext();) {
            tmp = ite.next();

            // ${xxxyyy.1} のようなキーを抜く 1 の部分、を抜く
            Matcher matcher = pat.matcher(tmp);
            if (matcher.matches()) {
                String cntstr = matcher.group(1);
                Integer cntint;
                try {
                    cntint = Integer.valueOf(cntstr);
                } catch (NumberFormatException e) {
                    LOGGER.debug("illegal number format " + tmp, e);
                    if (LOGGER.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                    continue;
                }
                keycntset.add(cntint);
            }

        }
        if (keycntset.size() == 0) {
            keycntset.add(Integer.valueOf(0));
        }

        return keycntset;

    }

    // 行番号付きプレースホルダを置換する
    private void replaceCellValues(Row row, Map<String, Object> params, Map<String, String> typeparams, int placeholder_number) {
        // Each placeholder cell has its ".#" marker rewritten to this row's index before
        // substitution, and the rewritten text is stored in the cell first so the replacer reads
        // it.
        CellValueReplacer replacer = new CellValueReplacer(this.isFailedParametersToWhiteSpace(), this.getDateFormat());
        Iterator<Cell> ite = this.getCellIterator(row);
        String tmpPlaceHolderValue = null;
        Cell aCell = null;
        while (ite.hasNext()) {
            aCell = ite.next();

            if (this.isPlaceHolderCell(aCell)) {

                RichTextString rstring = aCell.getRichStringCellValue();

                tmpPlaceHolderValue = (rstring != null) ? rstring.getString() : "";
                // The two forms cover a marker at the end and in the middle: ${_lp.name.#} with
                // index 2 becomes ${_lp.name.2}, and ${_lp.a.#.b} becomes ${_lp.a.2.b}.
                tmpPlaceHolderValue = tmpPlaceHolderValue.replaceAll("\\.#\\}", "." + String.valueOf(placeholder_number) + "}");
                tmpPlaceHolderValue = tmpPlaceHolderValue.replaceAll("\\.#\\.", "." + String.valueOf(placeholder_number) + ".");
                CellUtil.setCellValue(aCell, tmpPlaceHolderValue);

                replacer.replaceCellValue(aCell, params, typeparams);
            }

            // ignore image process.
        }
        replacer = null;

    }

    private Iterator<Cell> getCellIterator(Row row) {
        Iterator<Cell> ite = row.cellIterator();
        return ite;
    }

    /**
     * Fills non-numbered placeholders in every string cell of a row. A cell consumed as an image
     * by replaceImage is not passed to the text replacer; a null row is ignored.
     */
    private void replaceCellValuesFixedPlaceHolder(Row row, Map<String, Object> params, Map<String, String> typeparams, Sheet sheet,
            Workbook workbook) {
        if (row == null) {
            return;
        }

        CellValueReplacer replacer = new CellValueReplacer(this.isFailedParametersToWhiteSpace(), this.getDateFormat());
        Iterator<Cell> ite = this.getCellIterator(row);

        Cell aCell = null;
        while (ite.hasNext()) {
            aCell = ite.next();

            // process image
            if (aCell != null && aCell.getCellType() == CellType.STRING) {

                boolean processedImage = this.replaceImage(aCell, params, typeparams, row.getRowNum(), sheet, workbook);
                if (!processedImage) {
                    replacer.replaceCellValue(aCell, params, typeparams);
                }
            }
        }
        replacer = null;

    }

    /**
     * True if any cell below getLastCellNum holds a list placeholder; getLastCellNum is one past
     * the last cell and -1 for an empty row, so an empty row yields false.
     */
    private boolean isPlaceHolderRow(Row row) {

        Cell cell = null;

        short cellnum = row.getLastCellNum();

        for (int i = 0; i < cellnum; i++) {
            cell = row.getCell(i);

            if (this.isPlaceHolderCell(cell)) {
                return true;
            }
        }

        return false;
    }

    /**
     * プレースホルダーセルか否かを判定します
     *
     * @param cell
     *            セル
     * @return プレースホルダーセルの場合true
     */
    protected boolean isPlaceHolderCell(Cell cell) {
        String tmpCellValue = null;

        if (cell != null && cell.getCellType() == CellType.STRING) { // string

            RichTextString rstring = cell.getRichStringCellValue();
            tmpCellValue = (rstring != null) ? rstring.getString() : "";
            if (tmpCellValue != null) {
                tmpCellValue = tmpCellValue.trim();
                // A list placeholder needs "${", "_lp." and ".#" in the trimmed text, with the
                // last two after position 0; "${_lp.price.#}" qualifies, "${price}" does not.
                if (tmpCellValue.indexOf("${") >= 0 && tmpCellValue.indexOf("_lp.") > 0 && tmpCellValue.indexOf(".#") > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Copies each stored footer row, in its original order, to consecutive rows starting at
     * currentRowNum.
     */
    private void appendFooter(Sheet sheet, ArrayList<Row> footerList, int currentRowNum) {
        Row tmpRow = null;
        int footerSize = footerList.size();
        for (int i = 0; i < footerSize; i++) {
            LOGGER.debug("appending footer part: row #" + (currentRowNum + i));
            tmpRow = footerList.get(i);

            RowUtil.appendRow(sheet, tmpRow, currentRowNum + i);
        }

    }

    /**
     * 指定したプレースホルダ行に存在する$jを持ったセルのカラムを返す。 $j はその文字列から削除する。
     */
    private int[] checkUniteColumns(Row row) {
        // Returns null both for a null row and when no column is tagged, which is why the caller
        // checks for null.
        if (row == null) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<Integer>();
        Cell cell = null;
        String tmpCellVal = null;

        short cellnum = row.getLastCellNum();

        // Every string cell containing $j or $J is recorded by its column index, so several
        // columns can be united.
        for (int i = 0; i < cellnum; i++) {
            cell = row.getCell(i);
            if (cell != null && cell.getCellType() == CellType.STRING) {
                RichTextString rstring = cell.getRichStringCellValue();
                tmpCellVal = (rstring != null) ? rstring.getString() : "";

                // 文字列、$j $Jがあれば、true
                if (tmpCellVal.indexOf("$J") != -1 || tmpCellVal.indexOf("$j") != -1) {

                    list.add(i);

                    // 削除しておく
                    tmpCellVal = tmpCellVal.replaceAll("\\$[jJ]", "");
                    CellUtil.setCellValue(cell, tmpCellVal);
                }
            }

        }

        int num = list.size();
        if (num == 0) {
            return null;
        }
        int[] ret = new int[num];
        for (int i = 0; i < num; i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }

    /**
     * 指定したプレースホルダ行に存在する$g1 としてプレースホルダが書かれたセルのカラムをマッピング化して返却 プレースホルダなので、 プレースホルダ文字列からは$gは削る
     *
     * @param row
     *            プレースホルダ行
     * @return グループキー番号:カラムインデックスのマッピング
     */
    private Map<Integer, List<Integer>> checkGroupColumns(Row row) {

        // Only the first $gN in a cell decides its group, but replaceAll then strips every $gN
        // marker: "abc$g1$g2" joins group 1 and becomes "abc".
        Pattern pat = Pattern.compile("\\$[Gg]([0-9]+)");

        HashMap<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();

        if (row == null) {
            return map;
        }

        /*
         * xxxxx$g1 みたいにくるケースがある。不正だが動くようにする yyyyy$g1$g2ぴっぴ みたいなケースも同様。
         */

        short cellnum = row.getLastCellNum();
        for (int i = 0; i < cellnum; i++) {
            Cell cell = row.getCell(i);

            if (cell != null && cell.getCellType() == CellType.STRING) {
                RichTextString rstring = cell.getRichStringCellValue();
                String tmpCellVal = (rstring != null) ? rstring.getString() : "";
                Matcher matcher = pat.matcher(tmpCellVal);

                if (matcher.find()) {

                    String numstr = matcher.group(1);

                    Integer num = null;
                    try {
                        // A group number too long for an int skips the cell and leaves its markers
                        // in place.
                        num = Integer.valueOf(numstr);
                    } catch (NumberFormatException e) {
                        LOGGER.debug("illegal number format " + numstr, e);
                        if (LOGGER.isDebugEnabled()) {
                            e.printStackTrace();
                        }
                        // パースできない場合はこのセルを無視する
                        continue;
                    }
                    List<Integer> list = map.get(num);
                    if (list == null) {
                        list = new ArrayList<Integer>();
                        map.put(num, list);
                    }

                    list.add(i);

                    tmpCellVal = matcher.replaceAll("");
                    CellUtil.setCellValue(cell, tmpCellVal);
                }
            }

        }
        return map;
    }

}
