/*
 * Builds a report template sheet from a mixed list. A single label/placeholder pair fills one row,
 * with the label in column 0 and ${placeholder} in column 1. A list whose first placeholder ends
 * in ".0" is written the same way, one row per entry. Any other list becomes a child-list column
 * placed beside earlier columns that share its list name. While a child-list block is open, rowNum
 * does not move; savedListName and savedSize remember the open block so the next row or block can
 * start below it.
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
 * ＮＯ　＆　キー　帳票テンプレートExcel出力のためのGenerator
 * 
 *
 */
public class TemplateExcelReportFileGenerator extends
		TemplateExcelReportGenerator {
	private static Logger logger = Logger.getLogger(TemplateExcelReportFileGenerator.class);
	
	public TemplateExcelReportFileGenerator(String filename) {
		super(filename);
	}

	/**
	 * インタフェースで一括指定
	 */
	@Override
	protected void process0(List beanPropsList, Sheet sheet, CellStyle style) {
		int size = beanPropsList.size();
		
		int rowNum = 0;
		// Name and item count of the child-list block still open at rowNum; null means no block is
		// open.
		String savedListName = null;
		int savedSize = 0;
		int cellNum = 0;
		
		for (int i=0; i<size; i++) {
			Object o = beanPropsList.get(i);
			
			if (o instanceof ReplaceMapHelperGenerator_base.LabelPlaceHolderPair) {
				// Skip past the open block, which is its label row plus savedSize item rows. For
				// example, rowNum 3 with savedSize 2 resumes at row 6.
				if (savedListName != null) {
					// 子リストを追加する
					// 0:label, 1:colby, 2-size+1:listitem, colend
					rowNum = rowNum+savedSize+1;
					savedSize = 0;
					savedListName = null;
				}
				
				Row row = sheet.createRow(rowNum);
				
				ReplaceMapHelperGenerator_base.LabelPlaceHolderPair value = 
					(ReplaceMapHelperGenerator_base.LabelPlaceHolderPair)o;
				
				Cell cell_label = row.createCell(0);
				cell_label.setCellStyle(style);
				cell_label.setCellType(CellType.STRING);
				cell_label.setCellValue(value.label);
				
				Cell cell_placeholder = row.createCell(1);
				// Basic Java types get a numeric cell; everything else, including a missing type,
				// gets a string cell.
				if (value.type==null)
					cell_placeholder.setCellType(CellType.STRING);
				else if (JavaSourceGenerator.isBasicType(value.type))
					cell_placeholder.setCellType(CellType.NUMERIC);
				else
					cell_placeholder.setCellType(CellType.STRING);
				
				cell_placeholder.setCellValue("${"+value.placeholder+"}");
				rowNum++;

			} // const definision
			else if (o instanceof List) {
				// キー付き
				List<ReplaceMapHelperGenerator_base.LabelPlaceHolderPair> 
					ilist = (List<ReplaceMapHelperGenerator_base.LabelPlaceHolderPair>)o;
				
				int isize = ilist.size();
				ReplaceMapHelperGenerator_base.LabelPlaceHolderPair value =
					ilist.get(0);
				// A first placeholder ending in ".0" marks a keyed list, which is laid out
				// vertically like single pairs.
				if (value.placeholder.endsWith(".0")) {
					if (savedListName != null) {
						// 子リストを追加する
						// 0:label, 1:colby, 2-size+1:listitem, colend
						rowNum = rowNum+savedSize+1;
						savedSize = 0;
						savedListName = null;
					}
					
					for (int j=0; j<isize; j++) {
						Row row = sheet.createRow(rowNum);
						value = ilist.get(j);

						Cell cell_label = row.createCell(0);
						cell_label.setCellStyle(style);
						cell_label.setCellType(CellType.STRING);
						cell_label.setCellValue(value.label);
						
						Cell cell_placeholder = row.createCell(1);
						if (value.type==null)
							cell_placeholder.setCellType(CellType.STRING);
						else if (JavaSourceGenerator.isBasicType(value.type))
							cell_placeholder.setCellType(CellType.NUMERIC);
						else
							cell_placeholder.setCellType(CellType.STRING);
						
						cell_placeholder.setCellValue("${"+value.placeholder+"}");
						
						rowNum++;
					}
				} // key
				else {
					// The child-list name is the placeholder text before the first ".0", so
					// "items.0.name" gives "items".
					String pname = value.placeholder.substring(0, value.placeholder.indexOf(".0"));
					if (savedListName == null) {
						savedListName = pname;
						savedSize = isize;
						cellNum = 0;
					}
					else if (!savedListName.equals(pname)) {
						savedListName = pname;
						rowNum = rowNum+savedSize+1;
						savedSize = isize;
						cellNum = 0;
					}
					else {
						// Another list with the same name adds the next column to the same rows.
						cellNum++;
					}
					
					for (int j=rowNum; j<rowNum+isize+1; j++) {
						Row row = null;
						// Column 0 creates the rows, and later columns reuse them.
						if (cellNum==0)
							row = sheet.createRow(j);
						else
							row = sheet.getRow(j);

						if (j==rowNum) {
							Cell cell_label = row.createCell(cellNum);
							cell_label.setCellType(CellType.STRING);
							cell_label.setCellStyle(style);
							cell_label.setCellValue(value.label);

							// Moves j to the first item row so that an item does not overwrite the
							// label row.
							j++; // rowNum++を省略する、for文内での変更のため
							
							if (cellNum==0)
								row = sheet.createRow(j);
							else
								row = sheet.getRow(j);
							
						}
						
						// j runs from rowNum+1 to rowNum+isize, so this maps to item indexes 0 to
						// isize-1.
						value = ilist.get(j-rowNum-1);
						Cell cell_placeholder = row.createCell(cellNum);
						if (value.type==null)
							cell_placeholder.setCellType(CellType.STRING);
						else if (JavaSourceGenerator.isBasicType(value.type))
							cell_placeholder.setCellType(CellType.NUMERIC);
						else
							cell_placeholder.setCellType(CellType.STRING);

						cell_placeholder.setCellType(CellType.STRING);
						cell_placeholder.setCellStyle(style);
						cell_placeholder.setCellValue("${"+value.placeholder+"}");
						
					}
				}
				
			} // keyed key
			
		}
		
		
	}
	

}
