/*
 * Base class for POI report generators that places pictures where a template cell holds an
 * "_jshfilename:image" placeholder. replaceImage reads an image path and a file name from params
 * and picks a POI picture type from the name's extension. It adds the bytes to the workbook and
 * anchors a picture at the cell, sized by inline or parameter options. The drawing patriarch is
 * created on the first picture and kept in a field until finish clears it, so later pictures reuse
 * it.
 */
package jp.dravovio.jfc.repgen.excel.poi;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import jp.dravovio.jfc.repgen.AbstractReportGenerator;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Apache POIを利用して実装された{@link jp.dravovio.jfc.repgen.ReportGenerator}
 * の抽象親クラスです.<br>
 *
 * このクラスはレポートテンプレートExcelファイルに記述されたプレースホルダに画像ディスパッチャの向け先ファイル名を記述
 * することで、その画像ディスパッチャが示す画像リソースをレポートExcelに配置する機能を提供します。<br>
 *
 * 画像ディスパッチャは以下のような形式で利用可能です。<br>
 * <code>${_jshfilename:image}</code><br>
 *
 *
 */
public abstract class POIReportGenerator extends AbstractReportGenerator {

    private static final Logger LOGGER = Logger.getLogger(POIReportGenerator.class.getName());

    /**
     * Created by the first picture placed and reused for later ones until finish resets it; it
     * belongs to the sheet passed at that first call.
     */
    protected Drawing patriarch = null;

    /**
     * Returns true only when a picture was placed. Without the marker, false is returned and the
     * cell is left untouched; when the picture cannot be placed, the cell is cleared and false is
     * returned.
     */
    protected boolean replaceImage(Cell aCell, Map<String, Object> params, Map<String, String> typeparams, int rows, Sheet sheet,
            Workbook workbook) {

        String rstring = aCell.getStringCellValue();

        // if it not contain _jshfilename, returning with false
        if (rstring.indexOf("_jshfilename:image") < 0) {
            return false;
        }

        // Trace for "${logo_jshfilename:image:col=3:row=4}": option ":col=3:row=4}" is trimmed to
        // ":col=3:row=4", giving col2 "3" and row2 "4". The path is looked up under
        // "${logo_jshfilename}" and the name under "${logo}".
        String option = rstring.substring(rstring.indexOf("_jshfilename:image") + "_jshfilename:image".length());
        // When "${resultsize}" is a parameter key, the option text from its last "." onward is cut
        // before parsing.
        if (params.containsKey("${resultsize}")) {
            option = option.substring(0, option.lastIndexOf("."));
        }
        String col2 = null;
        String row2 = null;
        String scale_x = null;
        String scale_y = null;

        if (StringUtils.isNotBlank(option)) {
            option = option.trim();
            if (option.endsWith("}")) {
                option = option.substring(0, option.length() - 1);
            }
            // Removing the option text restores the bare placeholder, from which both lookup keys
            // are built.
            rstring = rstring.replace(option, ""); // _jshfilename:image:option}
                                                   // -> ${xxxxxx}
            String[] tokens = option.split(":");

            for (String token : tokens) {
                int ptr = token.indexOf("=");
                if (ptr > 0) {
                    String _key = token.substring(0, ptr);
                    String _value = token.substring(ptr + 1);
                    if (_key.equals("col")) {
                        col2 = _value;
                    } else if (_key.equals("row")) {
                        row2 = _value;
                    } else if (_key.equals("sx")) {
                        scale_x = _value;
                    } else if (_key.equals("sy")) {
                        scale_y = _value;
                    }
                }
            }

        }

        String rstring2 = rstring.replace("_jshfilename:image", "");
        rstring = rstring.replace(":image", "");

        String jshfilename = (String) params.get(rstring);
        String filename = (String) params.get(rstring2);

        String paramkey = rstring.substring(0, rstring.length() - 1).trim();
        // Values stored under keys such as "${logo_jshfilename:image:col}" override the inline
        // options of the same name.
        if (params.get(paramkey + ":image:col}") != null) {
            col2 = (String) params.get(paramkey + ":image:col}");
        }
        if (params.get(paramkey + ":image:row}") != null) {
            row2 = (String) params.get(paramkey + ":image:row}");
        }
        if (params.get(paramkey + ":image:sx}") != null) {
            scale_x = (String) params.get(paramkey + ":image:sx}");
        }
        if (params.get(paramkey + ":image:sy}") != null) {
            scale_y = (String) params.get(paramkey + ":image:sy}");
        }

        if (filename == null) {
            aCell.setCellValue("");
            return false;
        }

        // file extension
        int ptr = (filename != null) ? filename.lastIndexOf(".") : -1;
        String ext = (ptr > 0) ? filename.substring(ptr + 1) : null;

        Integer PICTURE_TYPE = this.getPictureType(ext);
        if (PICTURE_TYPE == null) {
            aCell.setCellValue("");
            return false;
        }

        int pictureIndex;
        try {
            // The bytes are read from the path value jshfilename, while filename only supplies the
            // extension.
            pictureIndex = this.readPicture(workbook, jshfilename, PICTURE_TYPE);
        } catch (FileNotFoundException e) {
            LOGGER.error("FileNotFoudException", e);
            // 画像無くても無視
            return false;
        } catch (IOException e) {
            LOGGER.error("IOException", e);
            // 画像無くても無視
            return false;
        } finally {
            // The cell is cleared whether or not the file could be read.
            aCell.setCellValue(""); // cleaning
        }

        CreationHelper helper = workbook.getCreationHelper();
        ClientAnchor anchor = helper.createClientAnchor();
        anchor.setRow1(rows); // start row
        anchor.setCol1(aCell.getColumnIndex());
        // The anchor spans row2 rows and col2 columns from the cell, 5 each by default; a
        // non-numeric value becomes 0 through NumberUtils.toInt.
        anchor.setRow2(rows + ((row2 != null) ? NumberUtils.toInt(row2) : 5));
        anchor.setCol2(aCell.getColumnIndex() + ((col2 != null) ? NumberUtils.toInt(col2) : 5));
        // 決打ち
        anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);

        if (this.patriarch == null) {
            this.patriarch = sheet.createDrawingPatriarch();
        }

        Picture picture = this.patriarch.createPicture(anchor, pictureIndex);
        // Unless both sx and sy are given, resize() restores the image's own size; otherwise the
        // two factors scale it, and an unparsable factor becomes 0.0.
        if (scale_x == null || scale_y == null) {
            picture.resize();
        } else {
            picture.resize(NumberUtils.toDouble(scale_x), NumberUtils.toDouble(scale_y));
        }

        aCell.setCellValue(""); // cleaning

        return true;
    }

    /**
     * Maps a case-insensitive extension to a POI picture type; any other extension yields null.
     */
    private Integer getPictureType(String ext) {
        if (ext == null) {
            return null;
        }

        Integer PICTURE_TYPE = null;
        if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")) {
            PICTURE_TYPE = Workbook.PICTURE_TYPE_JPEG;
        } else if (ext.equalsIgnoreCase("png")) {
            PICTURE_TYPE = Workbook.PICTURE_TYPE_PNG;
        } else if (ext.equalsIgnoreCase("dib")) {
            PICTURE_TYPE = Workbook.PICTURE_TYPE_DIB;
        } else if (ext.equalsIgnoreCase("emf")) {
            PICTURE_TYPE = Workbook.PICTURE_TYPE_EMF;
        } else if (ext.equalsIgnoreCase("wmf")) {
            PICTURE_TYPE = Workbook.PICTURE_TYPE_WMF;
        }
        return PICTURE_TYPE;
    }

    /**
     * Reads the whole file into memory and returns the workbook's picture index. The stream is
     * closed even when reading fails, and read errors propagate to replaceImage.
     */
    private int readPicture(Workbook workbook, String jshfilename, Integer PICTURE_TYPE) throws IOException {

        FileInputStream inputImage = null;
        try {
            inputImage = new FileInputStream(jshfilename);
            byte[] bytes = IOUtils.toByteArray(inputImage);
            return workbook.addPicture(bytes, PICTURE_TYPE);
        } finally {
            if (inputImage != null) {
                inputImage.close();
            }
        }

    }

    /**
     * レポート生成時のタスクを全て終了しフィールドをクリーニング
     */
    protected void finish() {

        // Clearing the cached patriarch makes the next replaceImage call create a new one on its
        // own sheet.
        this.patriarch = null;

    }

}
