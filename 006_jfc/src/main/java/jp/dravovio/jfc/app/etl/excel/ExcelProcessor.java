package jp.dravovio.jfc.app.etl.excel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Class which write or read an object to a cell of Excel making use of property-cell mapping.
 *
 */
@SuppressWarnings("unchecked")
public final class ExcelProcessor {

    private static final Logger logger = LogManager.getLogger(ExcelProcessor.class.getName());

    public static ExcelProcessor newInstnace(final Class<?> clazz) {
        return new ExcelProcessor(clazz);
    }

    // ========================================================================
    private Class<?> clazz = null;

    /**
     * Cell maps for the main object, in the order they were applied. Writes and reads follow this
     * order.
     */
    private List<CellMap> cellMaps_ = null;

    /** Key: child class, Value: List of the List cell-map (which handle a record). */
    private Map<Class<?>, List<List<CellMap>>> anotherClassCellMaps_ = null;

    private boolean hasPresetSheetName_ = false;

    private String presetSheetName_ = null;

    // ========================================================================
    private ExcelProcessor(Class<?> clazz) {
        this.clazz = clazz;
        this.cellMaps_ = new ArrayList<CellMap>();
        this.anotherClassCellMaps_ = new HashMap<Class<?>, List<List<CellMap>>>();
    }

    /**
     * Sets preset sheet name. If this instance has preset sheet name,
     * No sheet name need to specify when applying RowMap and/or RepeatableRowMap to this instance.
     *
     * @param sheetName The name of the sheet.
     * @return This instance.
     */
    public ExcelProcessor presetSheet(final String sheetName) {

        // Null or empty names are ignored, so any earlier preset stays in effect.
        if ((sheetName != null) && !sheetName.isEmpty()) {
            this.presetSheetName_ = sheetName;
            this.hasPresetSheetName_ = true;

            logger.info("preset sheet name: " + this.presetSheetName_);
        }

        return this;
    }

    /**
     * Sets a {@link ChildRecordMap} for the child rows
     * to this processor.
     *
     * @param anotherClazz The class which this map belongs to.
     * @param repRowMap    An instance of {@link ChildRecordMap}.
     *
     * @return This instance.
     */
    public ExcelProcessor applyChildRecordMap(final Class<?> anotherClazz,
                                              final ChildRecordMap repRowMap) {

        Objects.requireNonNull(anotherClazz);
        Objects.requireNonNull(repRowMap);

        // Several ChildRecordMaps for the same class accumulate. Their records are appended in
        // call order and form one numbered sequence for that class.
        if (!this.anotherClassCellMaps_.containsKey(anotherClazz)) {
            this.anotherClassCellMaps_.put(anotherClazz, new ArrayList<List<CellMap>>());
        }

        List<List<CellMap>> updatedCellMapList = this.anotherClassCellMaps_.get(anotherClazz);

        List<List<CellMap>> rowMapList = repRowMap.decompose(anotherClazz);
        rowMapList.forEach(cellMaps -> updatedCellMapList.add(cellMaps));

        return this;
    }

    /**
     * Apply a {@link RepeatableRowMap} to this processor.
     *
     * @param repRowMap An instance of {@link RepeatableRowMap}.
     *
     * @return This instance.
     */
    public ExcelProcessor apply(final RepeatableRowMap repRowMap) {
        Objects.requireNonNull(repRowMap);

        List<CellMap> cellMaps = repRowMap.decompose(this.clazz);

        cellMaps.forEach(cellMap -> {
            // A cell map without a sheet name takes the preset one. Cell maps added before a
            // failing one stay in cellMaps_.
            if (cellMap.getSheetName() == null) {
                if (!hasPresetSheetName_) {
                    final String errmsg = "preset sheet name is empty, and RepeatableRowMap does NOT have a sheet name.";
                    logger.error(errmsg);
                    throw new IllegalArgumentException(errmsg);
                } else {
                    cellMap.setSheetName(presetSheetName_);
                }
            }
            cellMaps_.add(cellMap);
        });

        return this;
    }

    /**
     * Apply a {@link RowMap} to this processor.
     *
     * @param rowMap    An instance of {@link RowMap}.
     *
     * @return This instance.
     */
    public ExcelProcessor apply(final RowMap rowMap) {
        Objects.requireNonNull(rowMap);

        List<CellMap> cellMaps = rowMap.decompose(this.clazz);

        cellMaps.forEach(cellMap -> {
            if (cellMap.getSheetName() == null) {
                if (!hasPresetSheetName_) {
                    final String errmsg = "preset sheet name is empty, and RowMap does NOT have a sheet name.";
                    logger.error(errmsg);
                    throw new IllegalArgumentException(errmsg);
                } else {
                    cellMap.setSheetName(presetSheetName_);
                }
            }
            cellMaps_.add(cellMap);
        });

        return this;
    }

    /**
     * Apply a {@link CellMap} to this processor.
     *
     * @param cellMap     An instance of {@link CellMap}.
     *
     * @return This instance.
     */
    public ExcelProcessor apply(final CellMap cellMap) {
        Objects.requireNonNull(cellMap);

        try {
            // On NoSuchMethodException the error is logged and the cell map is not added. No
            // exception reaches the caller.
            cellMap.setClass(this.clazz);

            // Unlike the RowMap overloads, the preset replaces any sheet name the CellMap already
            // has.
            if (hasPresetSheetName_) {
                cellMap.setSheetName(presetSheetName_);
            }

            cellMaps_.add(cellMap);

        } catch (NoSuchMethodException e) {
            logger.error("defined property name is not correct; No such method error occurred.", e);
        }

        return this;
    }

    /**
     * Writes values on the specified object to the specified Excel file.
     *
     * @param excelFilename Filename of Excel.
     * @param obj           The object with which this instance performs mapping.
     *
     * @throws IOException In case an I/O error occurred.
     */
    public void toExcel(final String excelFilename, final Object obj) throws IOException {

        // A blank file name returns without writing anything.
        if (excelFilename == null || excelFilename.trim().length() < 1) {
            return;
        }

        Path excelFilePath = Paths.get(excelFilename);

        // The workbook is loaded and updated in memory. The same file is rewritten only after
        // the whole workbook has been serialized.
        try (Workbook wb = new XSSFWorkbook(Files.newInputStream(excelFilePath));
                ByteArrayOutputStream os = new ByteArrayOutputStream()) {

            // Makes Excel recalculate formulas that depend on the cells written here.
            wb.setForceFormulaRecalculation(true);

            cellMaps_.forEach(rule -> rule.writeToCell(wb, obj));

            wb.write(os);
            Files.write(excelFilePath, os.toByteArray());
        }

    }

    /**
     * Writes values on the specified object to the specified Excel file.
     *
     * @param excelFilename Filename of Excel.
     * @param mainObj       Primary object which composes parent record.
     * @param anotherObjs   An array of the child objects.
     *
     * @throws IOException In case an I/O error occurred.
     */
    public void toExcel(final String excelFilename,
                        final Object mainObj,
                        final Object[] anotherObjs) throws IOException {

        if (excelFilename == null || excelFilename.trim().length() < 1) {
            return;
        }

        Path excelFilePath = Paths.get(excelFilename);

        try (Workbook wb = new XSSFWorkbook(Files.newInputStream(excelFilePath));
                ByteArrayOutputStream os = new ByteArrayOutputStream()) {

            wb.setForceFormulaRecalculation(true);

            // First, write the primary mapping information.
            cellMaps_.forEach(cellMap -> cellMap.writeToCell(wb, mainObj));

            // Second, write the child objects
            if (anotherObjs != null && anotherObjs.length > 0) {

                // The first element's exact class selects the mapping. All elements are assumed to
                // share it, and subclasses do not match.
                Class<?> anotherObjClass = anotherObjs[0].getClass();

                if (this.anotherClassCellMaps_.containsKey(anotherObjClass)) {
                    List<List<CellMap>> anotherClassCellMaps = this.anotherClassCellMaps_.get(anotherObjClass);

                    for (int i = 0; i < anotherObjs.length; i++) {
                        Object anoObj = anotherObjs[i];
                        // Object i goes to record i. More objects than registered records makes
                        // get(i) throw IndexOutOfBoundsException.
                        List<CellMap> cellMapList  = anotherClassCellMaps.get(i);
                        cellMapList.forEach(cellMap -> cellMap.writeToCell(wb, anoObj));
                    }
                }
            }

            wb.write(os);
            Files.write(excelFilePath, os.toByteArray());
        }

    }

    /**
     * Write an object to the specified Excel file.
     * While the generated Excel file does not has row property mapping,
     * it makes use of specified column mapping.
     *
     * @param templateFile The template filename.
     * @param outputDir    Destination directory where the generated files are stored.
     * @param excelFilename The destination Excel file name.
     * @param mainObj      The parent object to write.
     * @param anotherObjs  An array of the child objects.
     *
     * @throws IOException when an I/O error occurred.
     */
    @SuppressWarnings("rawtypes")
    public void toExcel(final Path templateFile,
                        final Path outputDir,
                        final String excelFilename,
                        final Object mainObj,
                        final Object[] anotherObjs) throws IOException {

        // A null template returns without writing anything.
        if (templateFile == null) {
            return;
        }

        // Exact class match, so subclass instances are rejected. A null mainObj throws
        // NullPointerException.
        if (mainObj.getClass() != clazz) {
            throw new IOException("Input object class does NOT match with the class '"
                    + clazz.getCanonicalName()
                    + "' when this processor is created.");
        }

        if (excelFilename == null || excelFilename.trim().length() < 1) {
            return;
        }

        String outputFileName = excelFilename;

        // Appends ".xlsx" when missing: "report" becomes "report.xlsx".
        if (!excelFilename.endsWith(".xlsx")) {
            outputFileName = excelFilename + ".xlsx";
        }

        Path outputFile = outputDir.resolve(outputFileName);

        try (Workbook wb = new XSSFWorkbook(Files.newInputStream(templateFile, StandardOpenOption.READ));
                OutputStream os = Files.newOutputStream(outputFile, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {

            wb.setForceFormulaRecalculation(true);

            // First, write the primary mapping information.
            cellMaps_.forEach(cellMap -> cellMap.writeToCell(wb, mainObj));

            // Second, write the child objects
            if (anotherObjs != null && anotherObjs.length > 0) {

                Class<?> anotherObjClass = anotherObjs[0].getClass();

                if (this.anotherClassCellMaps_.containsKey(anotherObjClass)) {
                    List<List<CellMap>> anotherClassCellMaps = this.anotherClassCellMaps_.get(anotherObjClass);

                    for (int i = 0; i < anotherObjs.length; i++) {
                        Object anoObj = anotherObjs[i];
                        List<CellMap> cellMapList  = anotherClassCellMaps.get(i);
                        cellMapList.forEach(cellMap -> cellMap.writeToCell(wb, anoObj));
                    }
                }
            }

            wb.write(os);
        }

    }



    /**
     * Write an object to the specified Excel file.
     * While the generated Excel file does not has row property mapping,
     * it makes use of specified column mapping.
     *
     * @param templateFile The template filename.
     * @param obj          The object with which this instance performs mapping.
     * @param outputDir    Destination directory where the generated files are stored.
     * @param outputFileName  Filename of the generated file.
     *
     * @return the Path to the generated file.
     *
     * @throws IOException when an I/O error occurred.
     */
    public Path toExcel(final Path templateFile,
                        final Object obj,
                        final Path outputDir,
                        final String outputFileName) throws IOException {

        if (templateFile == null) {
            return null;
        }

        // Same exact-class rule as above. outputFileName must be non-null.
        if (obj.getClass() != clazz) {
            throw new IOException("Input object class does NOT match with the class '"
                    + clazz.getCanonicalName()
                    + "' when this processor is created.");
        }

        String ofname = outputFileName;
        if (! outputFileName.endsWith(".xlsx")) {
            ofname = outputFileName + ".xlsx";
        }

        Path outputFile = outputDir.resolve(ofname);

        try (Workbook wb = new XSSFWorkbook(Files.newInputStream(templateFile, StandardOpenOption.READ));
                OutputStream os = Files.newOutputStream(outputFile, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
            wb.setForceFormulaRecalculation(true);

            cellMaps_.forEach(rule -> rule.writeToCell(wb, obj));

            wb.write(os);
        }

        return outputFile;
    }

    /**
     * Read Excel data to supplied object.
     *
     * @param excelFile The path to the Excel file.
     * @param obj       The object with which this instance performs mapping.
     *
     * @return mapped object data.
     *
     * @throws IOException when an I/O error occurred.
     */
    public Object fromExcel(final String excelFile, final Object obj) throws IOException {

        // A blank path returns obj unchanged.
        if (excelFile == null || excelFile.trim().length() < 1) {
            return obj;
        }

        Path excelFilePath = Paths.get(excelFile);

        if (obj.getClass() != clazz) {
            throw new IOException("Input object class does NOT match with the class '"
                    + clazz.getCanonicalName()
                    + "' when this processor is created.");
        }

        try (Workbook workbook = new XSSFWorkbook(Files.newInputStream(excelFilePath, StandardOpenOption.READ))) {

            // check if this file has uploaded a file.
            String imgFilePropName = findPropertyForFileName(obj);

            if (imgFilePropName != null) {
                // The file name is read from <prop>'s cell and handed to the "<prop>_jshfilename"
                // cell map. This must happen before the read loop below so that map already has
                // the name.
                Optional<CellMap> optcm = cellMaps_.stream().filter(cellMap -> cellMap.getPropertyName().equals(imgFilePropName)).findFirst();
                optcm.ifPresent(imgCellMap -> {
                   String imgFileName = POIUtil.getCellStringValue(workbook, imgCellMap.getSheetName(), imgCellMap.getCellPosition());

                   if (imgFileName != null) {
                       cellMaps_.stream()
                       .filter(cellMap -> cellMap.getPropertyName().equals(imgFilePropName + "_jshfilename"))
                       .findFirst()
                       .ifPresent(cellMap -> cellMap.setImageFileName(imgFileName));
                   }
                });
            }

            cellMaps_.forEach(cellMap -> {
                cellMap.readFromCell(workbook, obj);
            });
        }

        return obj;
    }

    /**
     * Reads parent data and its child records from Excel.
     *
     * @param excelFile   The path to the Excel file.
     * @param obj         The object with which this instance performs mapping.
     *
     * @return An instance of {@link ParentChildren}.
     *
     * @throws IOException when an I/O error occurred.
     */
    public ParentChildren fromExcelWithChildren(final String excelFile, final Object obj) throws IOException {

        // The parent is read first. The file is then opened a second time to read the children.
        Object parent = fromExcel(excelFile, obj);
        ParentChildren pc = new ParentChildren(parent);

        try (Workbook workbook = new XSSFWorkbook(Files.newInputStream(Paths.get(excelFile), StandardOpenOption.READ))) {
            // now read children for each child class.
            if (this.anotherClassCellMaps_ != null && this.anotherClassCellMaps_.size() > 0) {

                // HashMap keys, so child classes are read in no fixed order.
                for (Class<?> childClass : this.anotherClassCellMaps_.keySet()) {
                    List<Object> childInstances = readChildClassData(workbook, childClass, this.anotherClassCellMaps_.get(childClass));
                    pc.addChildren(childClass, childInstances);
                }
            }
        }

        return pc;
    }

    /**
     * Searches for a property name which represents uploaded file location.
     *
     * @param obj    The object who has the uploaded file.
     * @return property name of the file, found. null if no file property.
     */
    private String findPropertyForFileName(final Object obj) {

        Optional<String> opt = this.cellMaps_.stream()
            .map(cellMap -> cellMap.getPropertyName())
                .filter(propName -> propName.endsWith("_jshfilename"))
                .findFirst();

        if (!opt.isPresent()) {
            return null;
        }

        final String jshFileNameProp = opt.get();

        // Cuts at the first "_jshfilename": "photo_jshfilename" gives "photo".
        final String fileProp = jshFileNameProp.substring(0, jshFileNameProp.indexOf("_jshfilename"));

        final String fileGetterName = CellUtil.getterMethodName(fileProp);

        // getMethods sees only public methods, inherited ones included.
        Optional<Method> optm = Arrays.stream(this.clazz.getMethods())
                .filter(method -> method.getName().equals(fileGetterName))
                .findFirst();

        if (!optm.isPresent()) {
            return null;
        }

        return fileProp;
    }

    /**
     * Reads data which corresponds to the specified class.
     *
     * @param workbook      The workbook object.
     * @param childClass    A class which this instance should read.
     * @param cellMaps      A List of the {@link CellMap} lists, each of which composes one record.
     *
     * @return A list of object of the specified child class read from Excel.
     *
     * @throws IllegalStateException when an error occurred.
     */
    private List<Object> readChildClassData(final Workbook workbook, final Class<?> childClass,
                                            List<List<CellMap>> cellMaps) throws IllegalStateException {
        List<Object> results = new ArrayList<>();

        try {

            // One new child instance per record, filled only from that record's cell maps.
            for (List<CellMap> cm_a_rec : cellMaps) {
                Constructor<?> cnstr = childClass.getConstructor();
                Object obj = cnstr.newInstance();

                cm_a_rec.forEach(cellMap -> cellMap.readFromCell(workbook, obj));

                results.add(obj);
            }

        } catch (NoSuchMethodException | SecurityException | InstantiationException
                | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {

            // Any reflective failure aborts the whole read. Records already built are discarded.
            throw new IllegalStateException(e);
        }

        return results;
    }

}
