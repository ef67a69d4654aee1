package jp.dravovio.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The spreadsheet functions that calculation expressions call. */
class ExcelFunctionTest {

	@Test
	void numbersRound() {
		assertEquals(2.35, ExcelFunction.ROUND(2.345, 2), 1e-9);
		assertEquals(-3.0, ExcelFunction.ROUND(-2.5, 0), 1e-9);
		assertEquals(-1.2, ExcelFunction.ROUNDDOWN(-1.27, 1), 1e-9);
		assertEquals(-1.3, ExcelFunction.ROUNDUP(-1.21, 1), 1e-9);
	}

	@Test
	void datesDiffer() {
		assertEquals(13, ExcelFunction.DATEDIF("2020-01-15", "2021-03-14", "M"));
		assertEquals(1, ExcelFunction.DATEDIF("2020-01-15", "2021-03-14", "Y"));
		assertEquals(59, ExcelFunction.DATEDIF("2020-01-01", "2020-02-29", "D"));
	}

	@Test
	void textFunctionsCountFromOne() {
		assertEquals("ab", ExcelFunction.LEFT("abcde", 2));
		assertEquals("cd", ExcelFunction.MID("abcde", 3, 2));
		assertEquals("de", ExcelFunction.RIGHT("abcde", 2));
		assertEquals("1,234.50", ExcelFunction.TEXT(1234.5, "#,##0.00"));
	}

	@Test
	void splitKeepsEmptyElementsOnlyWhenAsked() {
		assertArrayEquals(new String[] { "a", "b" }, ExcelFunction.SPLIT("a,,b", ","));
		assertArrayEquals(new String[] { "a", "", "b" }, ExcelFunction.SPLIT("a,,b", ",", false));
	}

	@Test
	void arcTangentTakesXFirst() {
		assertEquals(Math.PI / 2, ExcelFunction.ATAN2(0, 1), 1e-9);
	}

	@Test
	void afternoonTimeKeepsItsHour() {
		assertEquals("15:30:00", ExcelFunction.TOSTR(java.sql.Time.valueOf("15:30:00")));
	}

	@Test
	void numbersInJapaneseText() {
		assertEquals("五万二千三百四十五", ExcelFunction.NUMTOJTEXT(52345, 3, 2));
		assertEquals("-123", ExcelFunction.NUMTOJTEXT(-123, 0, 0));
		assertEquals("0", ExcelFunction.NUMTOJTEXT(0, 2, 0));
	}

	@Test
	void accountNamesAreNormalized() {
		// voiced marks dropped, small kana made large, a hyphen becomes the vowel before it
		assertEquals("ﾔﾏﾀﾀﾛｳ", ExcelFunction.ACCOUNTKANANORM("ﾔﾏﾀﾞ ﾀﾛｰ"));
		assertEquals("ｷﾔﾂﾄ", ExcelFunction.ACCOUNTKANANORM("ｷｬｯﾄ"));
	}
}
