/*
 * Checks the two download writers by what they put in the stream. The CSV writer gets string
 * arrays, and its bytes are decoded back with the same charset. The Excel writer gets a header
 * array and then lists of values, and its bytes are read back as a workbook. Each writer is
 * written to in order and closed before its output is inspected.
 */
package jp.dravovio.jfc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The download processors write the rows of a result list into the file that is sent: CSV
 * lines, or an Excel sheet whose cells keep the row values' types.
 */
class DownloadProcessorFileTest {

	/**
	 * One action parameter with an empty Spring context serves the CSV writer, which takes it as
	 * its first argument; the Excel writer is built without it.
	 */
	private final ActionParameter p = ActionParameter.createActionParameter(Logger.getLogger(getClass()), "app",
			new GenericApplicationContext());

	@Test
	void csvProcessorWritesOneQuotedLinePerRow() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Windows-31J is also the charset the output is decoded with below, so the Japanese name
		// is compared as characters, not as bytes.
		DbDownloadProcessor processor = new DbDownloadProcessorImpl_Csv(p, "order", out, "Windows-31J");
		processor.write(new String[] { "id", "name", "note" });
		processor.write(new String[] { "1", "鈴木", "a,b" });
		processor.write(new String[] { "2", "say \"hi\"", "" });
		processor.close();

		String csv = new String(out.toByteArray(), Charset.forName("Windows-31J"));
		// Every field is quoted, and a quote inside a field is doubled (say "hi" becomes "say
		// ""hi"""). A comma stays inside its quotes, an empty field becomes two quotes, and each
		// line ends in CR LF.
		assertEquals("\"id\",\"name\",\"note\"\r\n\"1\",\"鈴木\",\"a,b\"\r\n\"2\",\"say \"\"hi\"\"\",\"\"\r\n", csv);
	}

	@Test
	void xlsProcessorWritesTypedCells() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DbDownloadProcessorImpl_Xls processor = new DbDownloadProcessorImpl_Xls(out);
		processor.write(new String[] { "id", "name", "ordered" });
		// An Integer, a String and a java.sql.Date: the assertions below expect a numeric cell, a
		// text cell and a date-formatted cell, in that order.
		List<Serializable> row = Arrays.asList(7, "鈴木", java.sql.Date.valueOf("2024-03-05"));
		processor.write(row);
		// A null value is expected to leave a blank cell, and the double 1.5 a numeric one.
		processor.write(Arrays.asList((Serializable) 8, null, 1.5));
		processor.close();

		try (HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()))) {
			Sheet sheet = workbook.getSheetAt(0);
			// The header plus two data rows gives 3 physical rows.
			assertEquals(3, sheet.getPhysicalNumberOfRows());
			assertEquals("name", sheet.getRow(0).getCell(1).getStringCellValue());
			Row first = sheet.getRow(1);
			assertEquals(CellType.NUMERIC, first.getCell(0).getCellType());
			assertEquals(7.0, first.getCell(0).getNumericCellValue());
			assertEquals("鈴木", first.getCell(1).getStringCellValue());
			// The date cell reads back as a java.util.Date, so its time is wrapped in
			// java.sql.Date to compare it with the written value.
			assertEquals(java.sql.Date.valueOf("2024-03-05"), new java.sql.Date(first.getCell(2).getDateCellValue().getTime()));
			// The written date is expected to carry the yyyy/mm/dd display format.
			assertEquals("yyyy/mm/dd", first.getCell(2).getCellStyle().getDataFormatString());
			Row second = sheet.getRow(2);
			assertEquals(CellType.BLANK, second.getCell(1).getCellType());
			assertEquals(1.5, second.getCell(2).getNumericCellValue());
		}
	}
}
