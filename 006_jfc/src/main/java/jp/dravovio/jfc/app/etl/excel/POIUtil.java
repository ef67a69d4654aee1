package jp.dravovio.jfc.app.etl.excel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * Static helpers over Apache POI for reading cell text and for writing and reading pictures
 * anchored at a cell.
 */
class POIUtil {
    private static final Logger logger = LogManager.getLogger(POIUtil.class.getName());

    public static String getCellValueAsString(Cell cell) {
        if (cell == null) return "";
        
        // DataFormatter renders the value as Excel would display it, so numeric and date cells
        // come back as formatted text.
        DataFormatter df = new DataFormatter();
        return df.formatCellValue(cell);
    }

    /**
     * Maps a file name's extension to a Workbook picture type, ignoring case and surrounding
     * whitespace, e.g. "Photo.JPEG " gives PICTURE_TYPE_JPEG.
     */
    public static int guessPictureType(String fileName) {
        if (fileName == null || fileName.isEmpty()) return -1;

        String tmp = fileName.toLowerCase().trim();

        if (tmp.endsWith(".jpg") || tmp.endsWith(".jpeg")) {
            return Workbook.PICTURE_TYPE_JPEG;
        } else if (tmp.endsWith(".png")) {
            return Workbook.PICTURE_TYPE_PNG;
        }

        // -1 is used for null, empty and any other extension; writeImageToCell rejects it through
        // its pictureType < 0 check.
        return -1;
    }

    /**
     * get the String cell value passed with workbook and the position specified
     * with sheet name and cell position e.g. work book, "Sheet1", "F15" will
     * return the String value of the cell "F15" in the sheet "Sheet1" of the
     * workbook passed
     * 
     * @param workbook
     *            poi Workbook object
     * @param sheetName
     *            sheet name that you want to get string value
     * @param cellPos
     *            the cell position on the sheet, e.g. D16 or K2 in the form of
     *            Excel as String
     * @return the actual cell value in the position specified as String, or
     *         null if the sheet, row or cell does not exist
     */    
    public static String getCellStringValue(Workbook workbook, String sheetName, String cellPos) {
        Objects.requireNonNull(workbook);
        Objects.requireNonNull(sheetName);
        Objects.requireNonNull(cellPos);

        // CellReference parses the A1-style text into zero-based indexes, e.g. "F15" gives row 14
        // and column 5.
        CellReference cellRef = new CellReference(cellPos);

        Sheet sheet = workbook.getSheet(sheetName);

        if (sheet == null) {
            return null;
        } else {
            Row row = sheet.getRow(cellRef.getRow());

            if (row == null) {
                return null;
            } else {
                Cell cell = row.getCell(cellRef.getCol());
                if (cell == null) {
                    return null;
                } else {
                    // Text cells are read as their string value; any other value is formatted
                    // the way getCellValueAsString does.
                    String value;
                    try {
                        value = cell.getStringCellValue();
                    } catch (IllegalStateException e) {
                        value = getCellValueAsString(cell);
                    }
                    return value;
                }
            }
        }
    }
    
    /**
     * get the image defined by the InputSteam passed and set the object in the
     * position (top-left) specified in the arguments of this method 
     * in the image size of the scale that is also specified in the argument
     * of this method
     * 
     * @param workbook
     *            target workbook
     * @param sheetName
     *            the sheet name that you want to set the image
     * @param startCellPos
     *            the position (top left) of the location to set the image in
     *            Excel format (like A1)
     * @param imageStream
     *            input stream of the target image to be written in the workbook
     * @param pictureType
     *            the picture type, please specify the value defined in
     *            org.apache.poi.ss.usermodel.Workbook,
     *            in the form of "Workbook.PICTURE_TYPE_XXX)" format  
     * @param imageScale
     *            the scale factor of the image you want to place in the cell,
     *            e.g. if scale = 0.3, the image will be 30% of the original one.
     *            It should be on the scale of 0.0~1.0
     * @throws IOException
     *             if there happens any error
     * @see org.apache.poi.ss.usermodel.Workbook
     */    
    public static void writeImageToCell(Workbook workbook, String sheetName, String startCellPos,
            InputStream imageStream, int pictureType, double imageScale) throws IOException {
        Objects.requireNonNull(workbook);
        Objects.requireNonNull(sheetName);
        Objects.requireNonNull(startCellPos);
        Objects.requireNonNull(imageStream);
        
        // Negative types, such as the -1 from guessPictureType, are rejected before the stream is
        // read.
        if (pictureType < 0) {
            throw new IllegalArgumentException(
                    "Invalid picture type (Workbook.PICTURE_TYPE_XXX); it is not correct value.");
        }
        // Both bounds are inclusive, so 0.0 and 1.0 are both accepted.
        if (imageScale < 0 || imageScale > 1) {
            throw new IllegalArgumentException("Invalid image scale; it should be b/w 0.1 ~ 1.0.");
        }

        CellReference startCellRef = new CellReference(startCellPos);

        // The picture is added before the sheet is looked up, so for an unknown sheet name the
        // stream has already been consumed and the picture data is already in the workbook.
        int pictureIndex = workbook.addPicture(IOUtils.toByteArray(imageStream), pictureType);

        ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
        // MOVE_AND_RESIZE ties the picture to its cells, so it moves and stretches when those rows
        // or columns change.
        anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);
        // Only the top-left corner is set here; the bottom-right corner is set by resize below.
        anchor.setCol1(startCellRef.getCol());
        anchor.setRow1(startCellRef.getRow());

        Sheet sheet = workbook.getSheet(sheetName);

        if (sheet == null) {
            throw new IllegalArgumentException("Sheet name '" + sheetName + "' does NOT exist.");
        }

        Picture picture = sheet.createDrawingPatriarch().createPicture(anchor, pictureIndex);

        // The scale is relative to the picture's original size, e.g. 0.3 gives 30% of its width
        // and height. The picture must already be created on the sheet before it can be resized.
        picture.resize(imageScale);
    }

    /**
     * get the image or picture of the specified location (cell position top
     * left of the image) and sheet name. 
     * This method can handle only next-generation format of Excel (after 2007)
     * @param workbook
     *            target workbook
     * @param sheetName
     *            sheet name that you want to extract the image
     * @param startCellPos
     *            the position (top left) of the location to get the image in
     *            Excel format (like A1)
     * @return if found, return the "POIReadImage" object inside the Optional
     *         object, or it returns empty if nothing is found in the location
     *         specified in the argument of this method.
     * @throws IOException
     *             if any problem occurs. e.g. position specified does not
     *             exist.
     * @see POIReadImage
     * @see java.util.Optional
     */    
    public static Optional<POIReadImage> readImageFromCell(Workbook workbook, String sheetName, String startCellPos) 
            throws IOException {
        Objects.requireNonNull(workbook);
        Objects.requireNonNull(sheetName);
        Objects.requireNonNull(startCellPos);

        // The cast limits this to XSSF (.xlsx) workbooks. Any other sheet type fails here with
        // ClassCastException. A missing sheet casts to null and is handled below.
        XSSFSheet sheet = (XSSFSheet)workbook.getSheet(sheetName);
        if (sheet == null) {
            String errmsg = "Sheet '" + sheetName + "' does not exist in the workbook.";
            logger.error(errmsg);
            throw new IOException(errmsg);
        }

        CellReference startCellRef = new CellReference(startCellPos);
        // The anchor cell must exist as a row and a cell. If that cell was never created, this
        // throws instead of returning empty, even when a picture is anchored there.
        if (workbook.getSheet(sheetName).getRow(startCellRef.getRow()) == null ||
                workbook.getSheet(sheetName).getRow(startCellRef.getRow()).getCell(startCellRef.getCol()) == null) {
            String errmsg = "Specified Row/Cell position '" + startCellPos + "' does not exist: double check the cell position";
            logger.error(errmsg);
            throw new IOException(errmsg);            
        }
        
        XSSFDrawing drawing = sheet.getDrawingPatriarch();
        // A sheet with no drawing or no shapes yields empty instead of an exception, unlike a
        // missing sheet or cell.
        if (drawing == null || drawing.getShapes() == null || drawing.getShapes().size() < 1) {
            String errmsg = "No image/picture on the sheet '" + sheetName + "': ignored.";
            logger.warn(errmsg);
            return Optional.empty();
        }

        // Pictures are matched only on the row and column of their top-left anchor. Offsets within
        // the cell are ignored. When several pictures share that corner, the first in shape order
        // is returned.
        return drawing.getShapes().stream()
            .filter(shape -> shape instanceof Picture)
            .map(shape -> (XSSFPicture)shape)
            .filter(picture -> { 
                    XSSFClientAnchor anchor = (XSSFClientAnchor)picture.getAnchor();
                    return ((anchor.getRow1() == startCellRef.getRow() && anchor.getCol1() == startCellRef.getCol()));
                })
            .map(picture -> picture.getPictureData())
            .map(pictData -> new POIReadImage(sheetName, startCellPos, pictData))
            .findFirst();
    }

}
