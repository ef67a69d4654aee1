/*
 * Lays out the label/placeholder pairs from the list as two header rows of the template sheet.
 * Each pair takes one column, with its label in row 0 and "${placeholder}" in row 1. Entries of
 * any other type are ignored.
 */
package jp.dravovio.jfc.gen;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Excel帳票のテンプレートファイルを出力する
 */
public class TemplateExcelReportListFileGenerator extends TemplateExcelReportGenerator {

	private static Logger logger = LogManager.getLogger(TemplateExcelReportListFileGenerator.class);

	public TemplateExcelReportListFileGenerator(String filename) {
		super(filename);
	}

	@Override
	protected void process0(List list, Sheet sheet, CellStyle style) {

		int size = list.size();
		int cellPosition = 0;
		for (int i = 0; i < size; i++) {
			Object o = list.get(i);
			if (o instanceof ReplaceMapHelperGenerator_base.LabelPlaceHolderPair) {
				//新しい行を作る
				Row row = null;
				// Rows 0 and 1 are created at the first written column and reused after that.
				if (cellPosition == 0) {
					row = sheet.createRow(0);
				} else {
					row = sheet.getRow(0);
				}
				ReplaceMapHelperGenerator_base.LabelPlaceHolderPair value = (ReplaceMapHelperGenerator_base.LabelPlaceHolderPair) o;

				// idの項目はスキップ
				if (value.placeholder.indexOf("#id") > 0) {
					continue;
				}

				// 256列を超える分は出力しない
				if (cellPosition > 255) {
					logger.info("Output Excel Report Template is stopped. over cell index 256");
					break;
				}

				Cell cell_label = row.createCell(cellPosition);
				cell_label.setCellType(CellType.STRING);

				cell_label.setCellStyle(style);

				cell_label.setCellValue(value.label);

				if (cellPosition == 0) {
					row = sheet.createRow(1);
				} else {
					row = sheet.getRow(1);
				}

				Cell cell_placeholder = row.createCell(cellPosition);
				if (value.type == null) {
					cell_placeholder.setCellType(CellType.STRING);
				} else if (JavaSourceGenerator.isBasicType(value.type)) {
					// 単純数値型、数値型セルとして定義
					cell_placeholder.setCellType(CellType.NUMERIC);
				} else {
					cell_placeholder.setCellType(CellType.STRING);
				}
				cell_placeholder.setCellType(CellType.STRING);
				// The placeholder is written as text, e.g. "order.total" becomes "${order.total}".
				cell_placeholder.setCellValue("${" + value.placeholder + "}");

				cellPosition++;
			}
		}
	}

}
