/*
 * Tests the CSV processor of the upload-update screen. Each test writes an upload file into a
 * fresh temporary folder, sets up a processor with the file, its upload name, a model id, an
 * encoding and an action parameter, and then calls openFile. Each readRowData call returns one row
 * as a string array, and the end of the file is signalled by an exception. One test covers a
 * quoted Windows-31J file split at commas, the other a UTF-8 file whose upload name ends in .TSV.
 */
package jp.dravovio.jfc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.EOFException;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The CSV processor of the upload-update screen reads the uploaded file row by row, with the
 * separator its name gives and the encoding set for the upload.
 */
class UploadCsvProcessorReadTest {

	/**
	 * JUnit gives each test its own temporary folder and deletes it afterwards, so the two upload
	 * files never meet.
	 */
	@TempDir
	Path dir;

	/**
	 * The setters must all run before openFile. The upload name is passed along with the file
	 * because its extension decides the separator, while the file itself has no extension.
	 */
	private DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv processor(File file, String uploadName, String encoding) {
		DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv processor = new DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv();
		processor.setBaseFile(file, uploadName);
		processor.setModelId("order");
		processor.setEncoding(encoding);
		processor.setActionParameter(ActionParameter.createActionParameter(Logger.getLogger(getClass()), "app",
				new GenericApplicationContext()));
		return processor;
	}

	@Test
	void readsQuotedRowsUntilTheEndOfTheFile() throws Exception {
		File file = dir.resolve("upload1").toFile();
		// The file has a header row and two data rows, all ending in CRLF. The first data row
		// hides a comma inside quotes. The second has a quoted field that spans a line break, and
		// a doubled quote that must come back as a single quote.
		Files.write(file.toPath(), "id,name,note\r\n1,鈴木,\"a,b\"\r\n2,\"two\r\nlines\",\"say \"\"hi\"\"\"\r\n"
				.getBytes(Charset.forName("Windows-31J")));
		DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv processor = processor(file, "orders.csv", "Windows-31J");
		processor.openFile();

		assertArrayEquals(new String[] { "id", "name", "note" }, processor.readRowData());
		assertArrayEquals(new String[] { "1", "鈴木", "a,b" }, processor.readRowData());
		assertArrayEquals(new String[] { "2", "two\r\nlines", "say \"hi\"" }, processor.readRowData());
		// A read after the last row throws EOFException rather than returning null or an empty
		// row.
		assertThrows(EOFException.class, processor::readRowData);
		processor.closeFile();
	}

	@Test
	void aTsvUploadIsSplitAtTabs() throws Exception {
		File file = dir.resolve("upload2").toFile();
		// The field a,b is not quoted, so it stays whole only if tabs alone separate fields. The
		// upper-case .TSV name still selects tabs.
		Files.write(file.toPath(), "1\ta,b\tc\n".getBytes("UTF-8"));
		DbUploadUpdateRunnableMonitorFileProcessorImpl_Csv processor = processor(file, "orders.TSV", "UTF-8");
		processor.openFile();

		assertArrayEquals(new String[] { "1", "a,b", "c" }, processor.readRowData());
		processor.closeFile();
	}
}
