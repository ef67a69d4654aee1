package jp.dravovio.jfc.app.etl.excel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;

/**
 * 
 * Model class for managing the specific cells in the excel.
 *
 */
public final class CellMap {

	private static final Logger logger = LogManager.getLogger(CellMap.class.getName());

	private String sheetName = null;

	private String cellPos;
	private String propertyName;
	private Class<?> targetClass;

	private double imageScale = 0.5;
	private String imageFileName = null;

	// Decoration info for cell (before writing data into it)
	private CellDecoration cellDecoration = null;

	@Override
	public String toString() {
		return String.format("CellMap [sheet: %s, cell: %s, property: %s", sheetName, cellPos, propertyName);
	}

	public CellMap(String propertyName, String cellPos) {
		this(propertyName, null, cellPos);
	}

	public CellMap(String propertyName, String cellPos, double imageScale) {
		this(propertyName, null, cellPos, imageScale); // call master constructor
	}

	/**
	 * Image scale defaults to 1 here. The 0.5 field initializer never survives, because every
	 * constructor ends in the master one.
	 */
	public CellMap(String propertyName, String sheetName, String cellPos) {
		this(propertyName, sheetName, cellPos, 1); // call master constructor
	}

	public CellMap(String propertyName, String sheetName, String cellPos, double imageScale) {
		Objects.requireNonNull(propertyName);
		Objects.requireNonNull(cellPos);

		this.propertyName = propertyName;
		this.cellPos = cellPos;

		// An empty sheet name is treated as unset, so setSheetName can still fill it later.
		if (sheetName != null && !sheetName.isEmpty()) {
			this.sheetName = sheetName;
		}

		this.imageScale = imageScale;
	}

	public void setCellDecoration(CellDecoration cellDecoration) {
		this.cellDecoration = cellDecoration;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getCellPosition() {
		return cellPos;
	}

	public void setImageScale(double scale) {
		this.imageScale = scale;
	}

	public void setImageFileName(String name) {
		this.imageFileName = name;
	}

	/**
	 * The first non-empty name wins, so a name given to the constructor is never replaced.
	 */
	public void setSheetName(String sheetName) {
		// Only when sheetName is not set yet
		if (sheetName != null && !sheetName.isEmpty() && this.sheetName == null) {
			this.sheetName = sheetName;
		}
	}

	public String getSheetName() {
		return sheetName;
	}

	/**
	 * Set the target class whose properties are read from / written to the cell.
	 * 
	 * @param targetClass
	 * @throws NoSuchMethodException
	 */
	void setClass(Class<?> targetClass) throws NoSuchMethodException {
		Objects.requireNonNull(targetClass);
		this.targetClass = targetClass;
	}

	/**
	 * 
	 * Read value from corresponding cell and set its value to the specified
	 * property of the given object.
	 * 
	 * @param workbook
	 * @param objToWrite
	 */
	public void readFromCell(Workbook workbook, Object objToWrite) throws UncheckedIOException {
		Objects.requireNonNull(workbook);

		if (this.targetClass == null) {
			throw new IllegalStateException(
					"You should set target class by using setClass() before read/write excel cell.");
		}

		// The class must match exactly, so instances of subclasses are rejected too.
		if (objToWrite == null || objToWrite.getClass() != targetClass) {
			String errmsg = String.format("The input object does not match with the expected class '%s'.",
					this.targetClass.getCanonicalName());
			logger.error(errmsg);
			throw new IllegalArgumentException(errmsg);
		}

		// With makeCell false, a missing row or cell gives null and an exception, rather than
		// creating the cell.
		Cell cell = getCell(workbook, false);

		if (cell == null) {
			String errmsg = String.format("No such a cell '%s' in the workbook.", this.cellPos);
			logger.error(errmsg);
			throw new IllegalArgumentException(errmsg);
		}

		CellType ctype = cell.getCellType();
		// A blank cell leaves the property unchanged.
		if (ctype == CellType.BLANK) {
			return; // do nothing for empty cell
		}

		// checks formula cell
		if (ctype == CellType.FORMULA) {
			// Formula cells are read only when their cached result is numeric. Text or boolean
			// results are skipped, even for String properties.
			if (cell.getCachedFormulaResultType() != CellType.NUMERIC) {
				logger.debug("Cell [" + this.cellPos + "] is FORMULA but does NOT have any number data yet; ignored.");
				return;
			}
		}

		String setterName = CellUtil.setterMethodName(this.propertyName);
		// Lookup is by name only, and the first public method found is used. Its first parameter
		// type picks the conversion below.
		Optional<Method> opt = Arrays.stream(this.targetClass.getMethods())
				.filter(method1 -> method1.getName().equals(setterName)).findFirst();

		if (!opt.isPresent()) {
			String errmsg = String.format("No such a method '%s' in the class: %s", setterName,
					this.targetClass.getCanonicalName());
			logger.error(errmsg);
			throw new IllegalArgumentException(errmsg);
		}

		Method method = opt.get();

		// Pick up method type
		Class<?> argType = method.getParameterTypes()[0]; // only single argument method is supported at the moment

		try {
			if (argType == String.class) {

				// Image slot: the picture at this cell is written to a file under
				// IMAGE_OUTPUT_DIR_ROOT plus the class's simple name. The property gets the file's
				// absolute path. With no picture, the property is unchanged.
				if (this.propertyName.endsWith("_jshfilename")) {

					// Read image data from the cell
					Optional<POIReadImage> optImgData = POIUtil.readImageFromCell(workbook, this.sheetName, this.cellPos);

					optImgData.ifPresent(poiImgData -> {
						try {
							// File output dir preparation
							Path outDir = Paths.get(Constants.IMAGE_OUTPUT_DIR_ROOT + this.targetClass.getSimpleName());
							// createDirectory makes one level only, so the root directory must
							// already exist.
							if (!Files.exists(outDir)) {
								// Only when the dir does not exist yet
								Files.createDirectory(outDir);
							}

							// Write the image data into a file
							Path imgFilePath = this.imageFileName != null ? poiImgData.writeImageFile(outDir, imageFileName)
									  : poiImgData.writeImageFile(outDir);

							// Set the image file path to the property
							BeanUtils.setProperty(objToWrite, this.propertyName,
									imgFilePath.toFile().getAbsolutePath());
						} catch (InvocationTargetException | IllegalAccessException e) {
							// Errors inside the image handler are only logged, so reading goes on
							// with the property unset.
							logger.error("Failed to invoke a method from propertyName: " + this.propertyName, e);
						} catch (IOException e) {
							logger.error("Failed to write image file for propertyName: " + this.propertyName, e);
						}
					});

				} else {
					// Pick up cell value as a string
					String value = POIUtil.getCellValueAsString(cell);
					// Writes data into the specified instance
					BeanUtils.setProperty(objToWrite, this.propertyName, value);
				}

			} else if ((argType.isPrimitive() && argType.getName().equals("int")) || argType == Integer.class) {
				// Gets cell value as a number and cast it to 'int'
				int value = (int) cell.getNumericCellValue();
				BeanUtils.setProperty(objToWrite, this.propertyName, value);
			} else if ((argType.isPrimitive() && argType.getName().equals("long")) || argType == Long.class) {
				// Gets cell value as a number and cast it to 'long'
				long value = (long) cell.getNumericCellValue();
				BeanUtils.setProperty(objToWrite, this.propertyName, value);
			} else if ((argType.isPrimitive() && argType.getName().equals("float")) || argType == Float.class) {
				// Gets cell value as a number and cast it to 'float'
				float value = (float) cell.getNumericCellValue();
				BeanUtils.setProperty(objToWrite, this.propertyName, value);
			}

			else if ((argType.isPrimitive() && argType.getName().equals("double")) || argType == Double.class) {
				// Gets cell value as a number and cast it to 'double'
				double value = cell.getNumericCellValue();
				BeanUtils.setProperty(objToWrite, this.propertyName, value);
			} else if (argType == boolean.class || argType == Boolean.class) {
				// Gets cell value as a boolean
				boolean value = cell.getBooleanCellValue();
				BeanUtils.setProperty(objToWrite, this.propertyName, value);
			} else if (argType == Date.class || argType == java.sql.Date.class) {
				Date value = cell.getDateCellValue();
				BeanUtils.setProperty(objToWrite, this.propertyName, value);
			} else if (argType == LocalDateTime.class || argType == Timestamp.class || argType == Time.class) {
				LocalDateTime value = cell.getLocalDateTimeCellValue();
				BeanUtils.setProperty(objToWrite, this.propertyName, value);
			} else {
				String errmsg = String.format("No such a method type '%s' for '%s' in the class: %s", argType,
						setterName, this.targetClass.getCanonicalName());
				logger.error(errmsg);
				throw new Exception(errmsg);
			}

		} catch (Exception e) {
			// Every failure, including an unsupported type, is rethrown as UncheckedIOException
			// with the cell's address.
			CellReference ref = new CellReference(cell);
			String errmsg = "Failed to set cell value (" + ref.formatAsString() + ") into object (instance)";
			logger.error(errmsg, e);
			throw new UncheckedIOException(errmsg, new IOException(e));
		}
	}

	/**
	 * 
	 * Read value of the specified property of the given object; then, set it to the
	 * corresponding cell.
	 * 
	 * @param workbook
	 * @param objToRead
	 */
	public void writeToCell(Workbook workbook, Object objToRead) throws UncheckedIOException {
		Objects.requireNonNull(workbook);

		if (this.targetClass == null) {
			throw new IllegalStateException(
					"You should set target class by using setClass() before read/write excel cell.");
		}

		// Check object class
		if (objToRead == null || objToRead.getClass() != this.targetClass) {
			String errmsg = String.format("The input object does not match with the expected class '%s'.",
					this.targetClass.getCanonicalName());
			logger.error(errmsg);
			throw new IllegalArgumentException(errmsg);
		}

		// With makeCell true, a missing row or cell is created.
		Cell cell = getCell(workbook, true);

		// Apply decoration style if decoration info is exists
		if (cellDecoration != null) {
			// The style is applied before the value is written, so it stays on the cell even if
			// writing the value fails.
			CellStyle cellStyle = cellDecoration.toCellStyle(workbook);
			cell.setCellStyle(cellStyle);
		}

		String getterName = CellUtil.getterMethodName(this.propertyName);
		Optional<Method> opt = Arrays.stream(this.targetClass.getMethods())
				.filter(method1 -> method1.getName().equals(getterName)).findFirst();

		if (!opt.isPresent()) {
			String errmsg = String.format("No such a method '%s' in the class: %s", getterName,
					this.targetClass.getCanonicalName());
			logger.error(errmsg);
			throw new IllegalArgumentException(errmsg);
		}

		Method method = opt.get();

		// Pick up method type (return type)
		Class<?> returnType = method.getReturnType();

		try {

			// BeanUtils returns the property as a String, so the numeric branches parse it back. A
			// null property makes the parse throw, which is wrapped below.
			String val = BeanUtils.getProperty(objToRead, propertyName);

			if (returnType == String.class) {

				// An image is inserted only when the value ends in .jpg, .jpeg or .png. Any other
				// value is written as text.
				if (this.propertyName.endsWith("_jshfilename") && isImageFileName(val)) {
					// set as a image file if property ends with "_jshfilename"
					try (InputStream inputStream = new FileInputStream(val)) {

						int pictType = POIUtil.guessPictureType(val);
						POIUtil.writeImageToCell(workbook, this.sheetName, this.cellPos, inputStream, pictType,
								imageScale);
					}

				} else {
					// Pick up cell value as a string
					cell.setCellValue(val);
				}

			} else if ((returnType.isPrimitive() && returnType.getName().equals("int")) || returnType == Integer.class) {
				// Gets cell value as a number and cast it to 'int'
				cell.setCellValue(Integer.parseInt(val));
			} else if ((returnType.isPrimitive() && returnType.getName().equals("long")) || returnType == Long.class) {
				// Gets cell value as a number and cast it to 'long'
				cell.setCellValue(Long.parseLong(val));
			} else if ((returnType.isPrimitive() && returnType.getName().equals("float")) || returnType == Float.class) {
				// Gets cell value as a number and cast it to 'float'
				cell.setCellValue(Double.parseDouble(val));
			} else if ((returnType.isPrimitive() && returnType.getName().equals("double")) || returnType == Double.class) {
				// Gets cell value as a number and cast it to 'double'
				cell.setCellValue(Double.parseDouble(val));
			} else if (returnType == boolean.class || returnType == Boolean.class) {
				// Gets cell value as a boolean
				cell.setCellValue(Boolean.parseBoolean(val));
			} else if (returnType == Date.class || returnType == LocalDateTime.class
					|| returnType == java.sql.Date.class || returnType == Timestamp.class || returnType == Time.class) {
				// Date and time values are written as their string form, not as numeric date
				// cells.
				cell.setCellValue(val);
			} else {
				String errmsg = String.format("No such a method type '%s' for '%s' in the class: %s", returnType,
						getterName, this.targetClass.getCanonicalName());
				logger.error(errmsg);
				throw new Exception(errmsg);
			}

		} catch (Exception e) {
			String errmsg = "Failed to get cell value from the object (instance)";
			logger.error(errmsg, e);
			throw new UncheckedIOException(errmsg, new IOException(e));
		}
	}

	private Cell getCell(Workbook workbook, boolean makeCell) {

		// A missing sheet, including a null sheet name that matches nothing, throws.
		Sheet sheet = workbook.getSheet(this.sheetName);

		if (sheet == null) {
			throw new IllegalArgumentException("Sheet '" + this.sheetName + "' does not exist in the workbook.");
		}

		CellReference cellRef = new CellReference(this.cellPos);
		// For "B3", CellReference gives row index 2 and column index 1.
		Row row = sheet.getRow(cellRef.getRow()); // 0-based

		if (row == null && makeCell) {
			row = sheet.createRow(cellRef.getRow());
		}

		Cell cell = row != null ? row.getCell(cellRef.getCol()) : null;

		if (cell == null && makeCell) {
			// New cells are created with the STRING type.
			cell = row.createCell(cellRef.getCol(), CellType.STRING);
		}

		return cell;
	}

	/**
	 * Check input string as an image file name.
	 * 
	 * @param in
	 * @return
	 */
	private boolean isImageFileName(String in) {
		if (in == null || in.isEmpty()) {
			return false;
		}

		// The check ignores case and surrounding spaces, so " Photo.PNG " is accepted.
		String tmp = in.toLowerCase().trim();
		if (!tmp.endsWith(".jpg") && !tmp.endsWith(".jpeg") && !tmp.endsWith(".png")) {
			return false;
		}

		return true;
	}
}
