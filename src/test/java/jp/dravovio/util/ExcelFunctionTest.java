/*
 * Exercises ExcelFunction's static helpers, one group per test: rounding, date differences,
 * one-based text slicing, splitting, the argument order of the arctangent, time formatting,
 * Japanese numerals, kana normalization of account names, HTTP retry, HTML sanitizing and barcode
 * images. The HTTP test runs a loopback server whose first answer is 500, so a correct body proves
 * that HTTPSEND tried again. The barcode test decodes the Base64 PNG that BARCODE returns and
 * compares the images.
 */
package jp.dravovio.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The spreadsheet functions that calculation expressions call. */
class ExcelFunctionTest {

	@Test
	void numbersRound() {
		assertEquals(2.35, ExcelFunction.ROUND(2.345, 2), 1e-9);
		// Rounding -2.5 to 0 places gives -3, so halves round away from zero rather than to even.
		assertEquals(-3.0, ExcelFunction.ROUND(-2.5, 0), 1e-9);
		// ROUNDDOWN moves toward zero (-1.27 to -1.2), while ROUNDUP below moves away from it
		// (-1.21 to -1.3).
		assertEquals(-1.2, ExcelFunction.ROUNDDOWN(-1.27, 1), 1e-9);
		assertEquals(-1.3, ExcelFunction.ROUNDUP(-1.21, 1), 1e-9);
	}

	@Test
	void datesDiffer() {
		// From 2020-01-15 to 2021-03-14 is 13 whole months: the 14th falls one day short of the
		// 15th that would make it 14.
		assertEquals(13, ExcelFunction.DATEDIF("2020-01-15", "2021-03-14", "M"));
		assertEquals(1, ExcelFunction.DATEDIF("2020-01-15", "2021-03-14", "Y"));
		// 2020 is a leap year, so the 31 days of January plus 28 more up to February 29 give 59.
		assertEquals(59, ExcelFunction.DATEDIF("2020-01-01", "2020-02-29", "D"));
	}

	@Test
	void textFunctionsCountFromOne() {
		assertEquals("ab", ExcelFunction.LEFT("abcde", 2));
		// MID counts positions from one, so starting at 3 takes "cd", not "de".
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
		// ATAN2(0, 1) equals Math.atan2(1, 0), which is pi/2, so ATAN2 takes x as its first
		// argument.
		assertEquals(Math.PI / 2, ExcelFunction.ATAN2(0, 1), 1e-9);
	}

	@Test
	void afternoonTimeKeepsItsHour() {
		// An afternoon hour stays 15 rather than 03, so the hour is written on the 24-hour clock.
		assertEquals("15:30:00", ExcelFunction.TOSTR(java.sql.Time.valueOf("15:30:00")));
	}

	@Test
	void numbersInJapaneseText() {
		// With 3 and 2 as the other arguments, 52345 comes out in kanji numerals; with the other
		// arguments in the lines below, -123 and 0 stay as digits.
		assertEquals("五万二千三百四十五", ExcelFunction.NUMTOJTEXT(52345, 3, 2));
		assertEquals("-123", ExcelFunction.NUMTOJTEXT(-123, 0, 0));
		assertEquals("0", ExcelFunction.NUMTOJTEXT(0, 2, 0));
	}

	@Test
	void accountNamesAreNormalized() {
		// voiced marks dropped, small kana made large, a hyphen becomes the vowel before it
		assertEquals("ﾔﾏﾀﾀﾛｳ", ExcelFunction.ACCOUNTKANANORM("ﾔﾏﾀﾞ ﾀﾛｰ"));
		// The small ｬ and ｯ become the large ﾔ and ﾂ.
		assertEquals("ｷﾔﾂﾄ", ExcelFunction.ACCOUNTKANANORM("ｷｬｯﾄ"));
	}

	@Test
	void httpSendTriesAgainAfterAFailedAttempt() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		AtomicInteger calls = new AtomicInteger();
		server.createContext("/", exchange -> {
			// The first request gets status 500 and every later one gets 200, each with the
			// two-byte body "ok".
			exchange.sendResponseHeaders(calls.getAndIncrement() == 0 ? 500 : 200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		try {
			InetSocketAddress at = server.getAddress();
			assertEquals("ok", ExcelFunction.HTTPSEND("http://" + at.getHostString() + ":" + at.getPort() + "/"));
			// Exactly two requests reached the server: the failed one and one retry.
			assertEquals(2, calls.get());
		} finally {
			server.stop(0);
		}
	}

	@Test
	void sanitizingKeepsOnlyAPlainBackgroundColorStyle() {
		assertEquals("<span style=\"background-color: #ff0000\">x</span>",
				ExcelFunction.SANITIZING("<span style=\"background-color: #ff0000\">x</span>"));
		// A style that holds anything besides a single background-color declaration loses the
		// whole style attribute.
		assertEquals("<span>x</span>", ExcelFunction.SANITIZING("<span style=\"font-size: 20px background-color: #ff0000\">x</span>"));
	}

	@Test
	void barcodeIsAWholePngAtTheAskedHeight() throws Exception {
		byte[] plain = Base64.getDecoder().decode(ExcelFunction.BARCODE("12345", "code128"));
		byte[] tall = Base64.getDecoder().decode(ExcelFunction.BARCODE("12345", "code128", "height:20mm"));
		// a PNG ends with the CRC of its IEND chunk
		assertArrayEquals(new byte[] { (byte) 0xAE, 0x42, 0x60, (byte) 0x82 },
				Arrays.copyOfRange(plain, plain.length - 4, plain.length));
		// The height:20mm option must yield a taller image than the default one.
		assertTrue(ImageIO.read(new ByteArrayInputStream(tall)).getHeight()
				> ImageIO.read(new ByteArrayInputStream(plain)).getHeight());
	}
}
