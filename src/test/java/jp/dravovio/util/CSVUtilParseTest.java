/*
 * Checks CSVUtil three ways: splitting one line into fields, reading one record per call from a
 * shared Reader, and splitting a line built by makeCSVLine back into the same fields.
 */
package jp.dravovio.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.EOFException;
import java.io.Reader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

/** CSV splitting in CSVUtil. */
class CSVUtilParseTest {

	@Test
	void splitsQuotedFields() {
		// A doubled quote inside a quoted field stands for one quote, and the trailing comma
		// yields a fourth, empty field.
		assertArrayEquals(new String[] { "a", "b,c", "say \"hi\"", "" }, CSVUtil.parse("a,\"b,c\",\"say \"\"hi\"\"\","));
		// With 3 as the count, the single field "x" is padded with empty strings to three entries.
		assertArrayEquals(new String[] { "x", "", "" }, CSVUtil.parse("x", 3));
		assertArrayEquals(new String[] { "1", "2" }, CSVUtil.parse("1\t2", '\t', -1));
	}

	@Test
	void readsOneRecordPerCallAcrossQuotedLineBreaks() throws Exception {
		Reader r = new StringReader("1,\"two\nlines\"\n2,b\n");
		assertArrayEquals(new String[] { "1", "two\nlines" }, CSVUtil.parse(r, '"', ',', -1));
		assertArrayEquals(new String[] { "2", "b" }, CSVUtil.parse(r, '"', ',', -1));
		// The two records have used up the reader, so the third call throws EOFException.
		assertThrows(EOFException.class, () -> CSVUtil.parse(r, '"', ',', -1));
	}

	@Test
	void madeLinesParseBack() {
		String[] fields = { "a,b", "q\"", "" };
		String line = CSVUtil.makeCSVLine(fields);
		// makeCSVLine quotes every field, the empty one too, and doubles the quote inside the
		// second field.
		assertEquals("\"a,b\",\"q\"\"\",\"\"", line);
		assertArrayEquals(fields, CSVUtil.parse(line));
	}
}
