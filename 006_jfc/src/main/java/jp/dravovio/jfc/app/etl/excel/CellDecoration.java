/*
 * Describes a cell's four border flags and optional background colour, and turns them into an
 * Apache POI cell style for a given workbook. toCellStyle first asks CellDecorationCache for a
 * style already built for the same key string from toKeyString, and only creates and registers a
 * new XSSF style on a miss. Decorations with equal settings therefore share one style per
 * workbook. clone gives a separate copy whose colour can be changed without affecting the source.
 */
package jp.dravovio.jfc.app.etl.excel;

import java.awt.Color;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;

/**
 * 
 * Decorate cell style for omit the same style cell style;
 *
 */
public class CellDecoration {
    /**
     * Every border that is switched on uses this thin style, drawn in the black colour below.
     */
    private static BorderStyle LINE_STYLE = BorderStyle.THIN;
    private static IndexedColors LINE_COLOR = IndexedColors.BLACK;

    private boolean borderTop = false;
    private boolean borderBottom = false;
    private boolean borderLeft = false;
    private boolean borderRight = false;
    private Color backgroundColor = null;

    /**
     * Cache key: two decorations with the same flags and equal colour text give the same key, e.g.
     * all flags false and no colour ends in "backgroundColor=null".
     */
    public String toKeyString() {
        StringBuilder sb = new StringBuilder();
        sb.append("borderTop=").append(this.borderTop).append("_");
        sb.append("borderBottom=").append(this.borderBottom).append("_");
        sb.append("borderLeft=").append(this.borderLeft).append("_");
        sb.append("borderRight=").append(this.borderRight).append("_");
        sb.append("backgroundColor=").append(this.backgroundColor);

        return sb.toString();
    }

    @Override
    public CellDecoration clone() {
        CellDecoration copy = new CellDecoration();
        copy.setBorderTop(this.borderTop);
        copy.setBorderBottom(this.borderBottom);
        copy.setBorderLeft(this.borderLeft);
        copy.setBorderRight(this.borderRight);
        if (this.backgroundColor != null) {
            // Rebuilds the colour from its ARGB int with the alpha kept, so the copy holds its own
            // Color object.
            Color c = new Color(this.backgroundColor.getRGB(), true);
            copy.setBackgroundColor(c);
        }

        return copy;
    }

    public boolean isBorderTop() {
        return borderTop;
    }

    public void setBorderTop(boolean borderTop) {
        this.borderTop = borderTop;
    }

    public boolean isBorderBottom() {
        return borderBottom;
    }

    public void setBorderBottom(boolean borderBottom) {
        this.borderBottom = borderBottom;
    }

    public boolean isBorderLeft() {
        return borderLeft;
    }

    public void setBorderLeft(boolean borderLeft) {
        this.borderLeft = borderLeft;
    }

    public boolean isBorderRight() {
        return borderRight;
    }

    public void setBorderRight(boolean borderRight) {
        this.borderRight = borderRight;
    }

    public void setBackgroundColor(Color color) {
        this.backgroundColor = color;
    }

    public Color getBackgroundColor() {
        return this.backgroundColor;
    }

    public CellStyle toCellStyle(Workbook workbook) {

        CellStyle cachedStyle = CellDecorationCache.get(workbook, this);
        if (cachedStyle != null) {
            return cachedStyle;
        }

        // The cast needs an XSSF workbook; any other workbook kind fails here with
        // ClassCastException.
        XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
        style.setTopBorderColor(LINE_COLOR.getIndex());
        style.setBottomBorderColor(LINE_COLOR.getIndex());
        style.setLeftBorderColor(LINE_COLOR.getIndex());
        style.setRightBorderColor(LINE_COLOR.getIndex());

        style.setBorderTop(borderTop ? LINE_STYLE : BorderStyle.NONE);
        style.setBorderBottom(borderBottom ? LINE_STYLE : BorderStyle.NONE);
        style.setBorderLeft(borderLeft ? LINE_STYLE : BorderStyle.NONE);
        style.setBorderRight(borderRight ? LINE_STYLE : BorderStyle.NONE);

        // Without a colour no fill is set, so the cell keeps the style's default fill.
        if (backgroundColor != null) {
            XSSFColor xssfColor = new XSSFColor(backgroundColor, null);
            style.setFillForegroundColor(xssfColor);
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }

        // Stored under this decoration's key, so later calls with equal settings reuse this style
        // instead of creating another.
        CellDecorationCache.add(workbook, this, style);

        return style;
    }

}
