package jp.dravovio.jfc.app.etl.excel;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Class which writes or reads a List-type object to Excel.
 * <pre>
 * Usage:
 *    ExcelListProcessor.newInstance(User.class)
 *        .setMapping("sheet1", "3", HashMap{"userid", "A"}, {"name", "B"}, {"age", "C"})
 *        .toExcel(templateFile, userList, path_of_dir, "AllUsers.xlsx");
 * </pre>
 *
 */
public class ExcelListProcessor {

    private static final Logger logger = LogManager.getLogger(ExcelListProcessor.class.getName());

    /**
     * class factory method.
     *
     * @param clazz The class object by which this factory  instance delivers instances.
     * @return {@link ExcelListProcessor} instance.
     */
    public static ExcelListProcessor newInstance(final Class<?> clazz) {
        // The class given here is the element type used for every read and write.
        return new ExcelListProcessor(clazz);
    }

    private Class<?> clazz = null;

    private String sheetName = null;

    /**
     * Defaults to 1 when setMapping is never called. Row numbers are 1-based, as shown in Excel.
     */
    private int startRowNum = 1;

    private Map<String, String> columnMap = null;

    /**
     * -1 means "not set". fromExcel refuses to run until setMaxReadNum is called.
     */
    private int maxReadNum = -1;


    // ========================================================================
    /**
     * constructor.
     */
    private ExcelListProcessor(Class<?> clazz) {
        this.clazz = clazz;
    }

    /**
     * Sets a property - column mapping .
     *
     * @param sheetName        Name of the sheet.
     * @param startRowNum      The row number from which the property - column data
     *                         write / read  is applied.
     * @param columnMap        property name / column mapping data.
     *
     * @return This instance.
     */
    public ExcelListProcessor setMapping(final String sheetName,
                                         final String startRowNum,
                                         final Map<String, String> columnMap) {

        Objects.requireNonNull(sheetName);
        Objects.requireNonNull(startRowNum);
        Objects.requireNonNull(columnMap);

        this.sheetName   = sheetName;
        // Throws NumberFormatException if startRowNum is not a decimal integer.
        this.startRowNum = Integer.parseInt(startRowNum);
        this.columnMap   = columnMap;

        return this;
    }


    /**
     * Writes specified List object to an Excel file
     * with a property -  column mapping.
     *
     * @param templateFile Template Excel file.
     * @param objList      A list which holds objects to write.
     * @param outputDir    Destination directory where the generated files are stored.
     * @param outputFileName  Filename of the generated file.
     *
     * @return the Path to the generated file.
     *
     * @throws IOException when an I/O error occured.
     */
    public Path toExcel(final Path templateFile,
                        final Object objList, // normally, an object of List of 'clazz'
                        final Path outputDir,
                        final String outputFileName) throws IOException {

        // Null input and non-List input are both reported as IOException.
        if (objList == null) {
            throw new IOException("Input object is empty");
        }

        if (! (objList instanceof List)) {
            throw new IOException("Input object should be a List of specified Class!");
        }

        Path outputFile = outputDir.resolve(outputFileName);

        // The template is only read. The output file is created or truncated, so an existing file
        // of that name is replaced.
        try (Workbook wb = new XSSFWorkbook(Files.newInputStream(templateFile, StandardOpenOption.READ));
                OutputStream os = Files.newOutputStream(outputFile, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {

            List<?> instanceList = (List<?>) objList;

            // List element i goes to row startRowNum + i. With start row 3, elements 0..2 go to
            // rows 3..5.
            for (int i = 0; i < instanceList.size(); i++) {
                int rowNum = startRowNum + i;

                RowMap rowMap = new RowMap(sheetName, String.valueOf(rowNum), columnMap);
                List<CellMap> rowCellMaps = rowMap.decompose(clazz);

                Object objToRead = instanceList.get(i);

                // Every CellMap of the row reads its value from the same list element.
                rowCellMaps.forEach(cellMap -> cellMap.writeToCell(wb, objToRead));
            }

            wb.write(os);
        }

        return outputFile;
    }

    /**
     * Sets maximum number of rows to read.
     *
     * @param num The number of rows to read.
     * @return This instance.
     */
    public ExcelListProcessor setMaxReadNum(int num) {
        this.maxReadNum = num;
        return this;
    }

    /**
     * Read Excel data and returns a List object following the property - column mapping.
     * Each element object which composes a list is a newly instanciated.
     *
     * @param excelFile The path to the Excel file.
     *
     * @return An object of {@link List}. The type of the elements
     *         composing the list is the class with which this instance created.
     *
     * @throws IOException when an I/O error occurred.
     */
    public List fromExcel(final Path excelFile) throws IOException {

        // Zero is accepted and yields an empty list.
        if (maxReadNum < 0) {
            throw new IllegalStateException("Need to set setMaxReadNum(int) to invoke #fromExcel().");
        }

        List results = new ArrayList();

        try (Workbook workbook = new XSSFWorkbook(Files.newInputStream(excelFile, StandardOpenOption.READ))) {

            Sheet sheet = workbook.getSheet(sheetName);

            for (int i = 0; i < maxReadNum; i++) {
                int rowNum = startRowNum + i;

                // POI row indexes are 0-based. Row 3 is index 2.
                Row row = sheet.getRow(rowNum - 1);

                // Rows that do not exist are skipped, so the list can be shorter than maxReadNum,
                // and a list index need not equal an offset from startRowNum.
                if (row == null) {
                    continue;
                }

                // --------
                Object obj = null;
                try {
                    obj = createNewObjectInstance();
                } catch (Exception e) {
                    // A failed instantiation stops the read and is reported to the caller.
                    logger.error("Failed to create a new instance for the Class: " + clazz);
                    throw new IOException("Failed to create a new instance for the Class: " + clazz, e);
                }

                // --------
                RowMap rowMap = new RowMap(sheetName, String.valueOf(rowNum), columnMap);
                List<CellMap> rowCellMaps = rowMap.decompose(clazz);

                for (CellMap cellMap : rowCellMaps) {
                    cellMap.readFromCell(workbook, obj);
                }

                results.add(obj);
            }
        }

        return results;
    }

    /**
     * Create a new instance for the list type of read data.
     *
     * @return The new object of the class with which this instance created.
     * @throws Exception when any exception occured.
     */
    private Object createNewObjectInstance() throws Exception {

        Object obj = null;

        try {
            // The element class needs a public no-argument constructor.
            Constructor<?> cnstrctr = clazz.getConstructor();
            obj = cnstrctr.newInstance();
        } catch (Exception e) {
            throw e;
        }

        return obj;
    }


}
