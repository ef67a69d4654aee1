/*
 * Wraps a POI Cell as a CellValueReplacerBaseCell so that the replacement logic in
 * CellValueReplacerBase can read and write it. replaceCellValue builds the wrapper and hands it to
 * the base method together with the params and type maps.
 */
package jp.dravovio.jfc.repgen.excel.poi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import jp.dravovio.jfc.repgen.CellValueReplacerBase;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.RichTextString;

public class CellValueReplacer extends CellValueReplacerBase {
	public static class CellValueReplacerCell implements CellValueReplacerBaseCell{

		private Cell aCell;
		CellValueReplacerCell(Cell aCell) {
			this.aCell = aCell;
		}
        /**
         * Yields text only for string cells and for formula cells whose cached result is a string.
         * Every other type, and a null rich string, gives null. The text is not trimmed.
         */
        @Override
        public String getString() {
		    if (aCell.getCellType() != CellType.STRING) {
		        if(aCell.getCellType() == CellType.FORMULA){
		        	if(aCell.getCachedFormulaResultType() != CellType.STRING){
		        		return null;
		        	}
		        }else{
		        	return null;
		        }
		    }

		    RichTextString rstring = aCell.getRichStringCellValue();
		    if(rstring == null){
		    	return null;
		    }
		    String cellValue = rstring.getString();
		    return cellValue;
        }
        @Override
        public void setNumericValue(double value) {
            // An infinite or NaN value is written as an empty string cell instead of a number.
            if(Double.isInfinite(value) || Double.isNaN(value)){
            	aCell.setCellValue("");
            	aCell.setCellType(CellType.STRING);
            }else{
            	aCell.setCellValue(value);
            	aCell.setCellType(CellType.NUMERIC);
            }
        }
        @Override
        public void setStringValue(String cellValue) {
            CellUtil.setCellValue(aCell, cellValue);
        }
        @Override
        public void setDateValue(Date date) {
        	aCell.setCellValue(date);
        }
        @Override
        public void setEmptyStringValue() {
        	// The type is switched to STRING before the value is set, so the cell ends as a string
        	// cell whatever it held before.
        	aCell.setCellType(CellType.STRING);
            CellUtil.setCellValue(aCell, "");
        }

	}

	public CellValueReplacer(Boolean failed_params_flag,  SimpleDateFormat formatter) {
		super(failed_params_flag, formatter);
	}
	public void replaceCellValue(Cell aCell, Map<String, Object> params, Map<String,String> typeparams){
        super.replaceCellValue(new CellValueReplacerCell(aCell), params, typeparams);
	}

}
