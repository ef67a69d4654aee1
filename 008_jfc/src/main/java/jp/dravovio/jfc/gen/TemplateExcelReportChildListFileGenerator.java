/*
 * Writes a child-list template sheet where each label/placeholder pair becomes one column, with
 * its label in row 0 and ten placeholder rows beneath it. Rows are created while the first column
 * is filled and fetched again for later columns, so column 0 must be written first.
 */
package jp.dravovio.jfc.gen;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * 子リストPlaceHolderとなっている
 * テンプレートExcel出力のためのGenerator
 * 
 *
 */
public class TemplateExcelReportChildListFileGenerator extends
		TemplateExcelReportGenerator {
	private static Logger logger = Logger.getLogger(TemplateExcelReportChildListFileGenerator.class);
	
	public TemplateExcelReportChildListFileGenerator(String filename) {
		super(filename);
	}

	/**
	 * 
	 * @param beanPropsList 帳票に出力するＪａｖａＢｅａｎのプロパティ一覧
	 * @param sheet
	 * @param style
	 */
	@Override
	protected void process0(List beanPropsList, Sheet sheet, CellStyle style) {
		int size = beanPropsList.size();
		
		// An empty list leaves the sheet unchanged.
		if (size == 0) return;
		
		int rowNum = 0;
		for (int i=0; i<size; i++) {
			ReplaceMapHelperGenerator_base.LabelPlaceHolderPair value = 
				(ReplaceMapHelperGenerator_base.LabelPlaceHolderPair)beanPropsList.get(i);
			Row row = null;
			if (i==0)
				row = sheet.createRow(rowNum);
			else
				row = sheet.getRow(rowNum);
			
			if (rowNum==0) {
				Cell cell_label = row.createCell(i);
				cell_label.setCellType(CellType.STRING);
				cell_label.setCellStyle(style);
				cell_label.setCellValue(value.label);
				rowNum++;
			}
			
			// Each column gets ten placeholder rows, so rows 1 to 10 hold placeholders below the
			// label.
			for (int j=0; j<10; j++) {
				if (i==0)
					row = sheet.createRow(rowNum);
				else
					row = sheet.getRow(rowNum);
				
				Cell cell_placeholder = row.createCell(i);
				
				if (value.type==null)
					cell_placeholder.setCellType(CellType.STRING);
				else if (JavaSourceGenerator.isBasicType(value.type))
					cell_placeholder.setCellType(CellType.NUMERIC);
				else
					cell_placeholder.setCellType(CellType.STRING);
				
				cell_placeholder.setCellStyle(style);
				
				String ph = value.placeholder;
				// A trailing ".#" becomes the row index, so "items.#" gives "items.0" through
				// "items.9". Any other placeholder is repeated unchanged in all ten rows.
				if (ph.endsWith(".#")) {
					ph = ph.substring(0, ph.length()-".#".length())+"."+j;
				}
				cell_placeholder.setCellValue("${"+ph+"}");
				
				rowNum++;
			}
			// Reset so the next column again starts with its label in row 0.
			rowNum=0;
			
		}
		
		
	}
	

}
