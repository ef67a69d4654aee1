/*
 * Writes three files into a temporary folder: a main stylesheet that includes part.xsl by a
 * relative href, the included template and an input document. It then runs XSLT.main on the input
 * and the main stylesheet and captures what it prints. The expected element in the output shows
 * that the include was found beside main.xsl.
 */
package jp.dravovio.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The XSLT tool (XSLT <xml> <xsl>) with a stylesheet kept in another folder. */
class XSLTTest {

	/**
	 * The opening stylesheet tag shared by both written files; each file appends its own body and
	 * the closing tag.
	 */
	private static final String XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">";

	@Test
	void includesResolveBesideTheStylesheet(@TempDir Path tmp) throws Exception {
		Files.write(tmp.resolve("main.xsl"), (XSL + "<xsl:include href=\"part.xsl\"/></xsl:stylesheet>").getBytes(StandardCharsets.UTF_8));
		Files.write(tmp.resolve("part.xsl"), (XSL + "<xsl:template match=\"/\"><out><xsl:value-of select=\"in\"/></out></xsl:template>"
				+ "</xsl:stylesheet>").getBytes(StandardCharsets.UTF_8));
		Files.write(tmp.resolve("in.xml"), "<in>x</in>".getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// XSLT.main prints to System.out, so System.out is swapped for a UTF-8 stream over out and
		// restored in finally, even if main throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			XSLT.main(new String[] { tmp.resolve("in.xml").toString(), tmp.resolve("main.xsl").toString() });
		} finally {
			System.setOut(stdout);
		}
		// The whole output serves as the failure message, to show what was printed.
		assertTrue(out.toString("UTF-8").contains("<out>x</out>"), out.toString("UTF-8"));
	}
}
