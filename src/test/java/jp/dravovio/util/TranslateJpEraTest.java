/*
 * Checks TranslateJpEra in both directions: g2j_format writes a Date with a pattern that may hold
 * the wa era field, and j2g_format reads such text back into a Date.
 */
package jp.dravovio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** Dates written and read with the era formats of the date items. */
class TranslateJpEraTest {

	/**
	 * clear() zeroes the time fields, so two dates built from the same day compare equal; the
	 * month is given counting from one and shifted to Calendar's zero-based month.
	 */
	private static Date date(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c.getTime();
	}

	@Test
	void formatWritesEachFieldOnce() {
		TranslateJpEra era = TranslateJpEra.getInstance();
		assertEquals("1994/02", era.g2j_format(date(1994, 2, 20), "yyyy'/'MM"));
		// The wa{kanji2} field writes the era and its year, 6, between the month and the day, and
		// each field appears once.
		assertEquals("02/\u5e73\u62106/20", era.g2j_format(date(1994, 2, 20), "MM/wa{kanji2}/dd"));
	}

	@Test
	void formatReadsTheYearBeforeTheDate() {
		String[] formats = { "wa{kanji2}/MM/dd" };
		assertEquals(date(1994, 2, 20), TranslateJpEra.getInstance().j2g_format("\u5e73\u62106/02/20", formats));
	}
}
