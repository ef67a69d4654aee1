/*
 * Connects the replacement logic in CellValueReplacerBase to jxl sheets. replaceCellValue wraps a
 * sheet and one cell in a CellValueReplacerCell and passes it to the base class together with the
 * parameter maps. The wrapper supplies the cell text through getString and accepts results through
 * typed setters. Each setter writes into the sheet at the wrapped cell's column and row. The
 * wrapped Cell only supplies that position, its read type and its format.
 */
package jp.dravovio.jfc.repgen.excel.jexcelapi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import jp.dravovio.jfc.repgen.CellValueReplacerBase;

import jxl.Cell;
import jxl.DateCell;
import jxl.LabelCell;
import jxl.NumberCell;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.log4j.Logger;

class CellValueReplacer extends CellValueReplacerBase
{
    private static final Logger logger = Logger.getLogger(CellValueReplacer.class);
    
	CellValueReplacer(Boolean failed_params_flag, SimpleDateFormat formatter) {
    	super(failed_params_flag, formatter);
    }

	public static class CellValueReplacerCell implements CellValueReplacerBaseCell 
    {
    	private WritableSheet sheet;
    	private Cell aCell;
    	
    	CellValueReplacerCell(WritableSheet sheet, Cell aCell) {
    		this.sheet = sheet;
    		this.aCell = aCell;
    	}

		@Override
		public String getString() {
			return aCell.getContents();
		}

		@Override
		public void setNumericValue(double value) {
		      int col = aCell.getColumn();
		      int row = aCell.getRow();
		      // The setter has three cases, checked in this order. If the sheet already holds a
		      // writable number here, it is updated in place and nothing is added. If the read
		      // cell is a number, it is copied so that its existing properties carry over.
		      // Otherwise a new number cell takes the old cell's format. The text and date setters
		      // follow the same order.
		      WritableCell wcell = sheet.getWritableCell(col, row);
		      if (wcell instanceof jxl.write.Number)
		      {
		        jxl.write.Number ncell = (jxl.write.Number)wcell;
		        ncell.setValue(value);
		      }
		      else if (aCell instanceof NumberCell)
		      {
		        jxl.write.Number ncell = new jxl.write.Number((NumberCell)aCell);
		        ncell.setValue(value);
		        addCell(ncell);
		      }
		      else
		      {
		        jxl.write.Number ncell = new jxl.write.Number(col, row, value, aCell.getCellFormat());
		        addCell(ncell);
		      }
		}

		@Override
		public void setStringValue(String cellValue) {
		      int col = aCell.getColumn();
		      int row = aCell.getRow();
		      WritableCell wcell = sheet.getWritableCell(col, row);
		      if (wcell instanceof Label)
		      {
		        Label ncell = (Label)wcell;
		        ncell.setString(cellValue);
		      }
		      else if (aCell instanceof LabelCell)
		      {
		        Label ncell = new Label((LabelCell)aCell);
		        ncell.setString(cellValue);
		        addCell(ncell);
		      }
		      else
		      {
		        Label ncell = new Label(col, row, cellValue, aCell.getCellFormat());
		        addCell(ncell);
		      }
		}

		@Override
		public void setDateValue(Date date) {
		      int col = aCell.getColumn();
		      int row = aCell.getRow();
		      WritableCell wcell = sheet.getWritableCell(col, row);
		      if (wcell instanceof DateTime)
		      {
		        DateTime ncell = (DateTime)wcell;
		        ncell.setDate(date);
		      }
		      else if (aCell instanceof DateCell)
		      {
		        DateTime ncell = new DateTime((DateCell)aCell);
		        ncell.setDate(date);
		        addCell(ncell);
		      }
		      else
		      {
		        DateTime ncell = new DateTime(col, row, date, aCell.getCellFormat());
		        addCell(ncell);
		      }
		}

		/**
		 * Write failures are only logged at debug level and never reach the setter's caller.
		 * RowsExceededException is caught before WriteException because it is a subclass of it.
		 */
		private void addCell(WritableCell ncell) {
			try {
				sheet.addCell(ncell);
			} catch (RowsExceededException e) {
				int col = aCell.getColumn();
				int row = aCell.getRow();
				logger.debug("Failed to set value report col:"+col+" row:"+row, e);
		            if (logger.isDebugEnabled())
		              e.printStackTrace();
			} catch (WriteException e) {
				int col = aCell.getColumn();
				int row = aCell.getRow();
				logger.debug("Failed to set value report col:"+col+" row:"+row, e);
		            if (logger.isDebugEnabled())
		              e.printStackTrace();
			}
		}

		@Override
		public void setEmptyStringValue() {
			// An empty value is always written as a text cell through setStringValue, even where
			// the cell held a number or date.
			setStringValue("");
		}
    }
    
    
    
    void replaceCellValue(WritableSheet sheet, Cell aCell, Map<String, Object> params, Map<String, String> typeparams)
    {
    	// A new wrapper is built for each call, so no state carries over between cells.
    	super.replaceCellValue(new CellValueReplacerCell(sheet, aCell), params, typeparams);
    }
}
