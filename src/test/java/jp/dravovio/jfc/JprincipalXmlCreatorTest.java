/*
 * Checks JprincipalXmlCreator.create on two directory trees, each with an init/jprincipal folder
 * that holds one principal file. The test then reads the jprincipal.xml that create writes into
 * the working directory. Files of the first tree are expected under initdata and those of the
 * second under source, and each jprincipal element keeps its id attribute. Both tests delete the
 * output and the .tmp file next to it, because these are written outside the temporary directory.
 */
package jp.dravovio.jfc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jprincipal.xml builder on principal files in the form the generator writes them (the id as
 * an attribute): each keeps its id, which the juser import stylesheet matches on.
 */
class JprincipalXmlCreatorTest {

	@Test
	void mergesThePrincipalFilesWithTheirIds(@TempDir Path tmp) throws Exception {
		write(tmp.resolve("build/init/jprincipal/item_1.xml"),
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jprincipal id=\"1\"><principalId>admin</principalId></jprincipal>\n");
		write(tmp.resolve("export/init/jprincipal/item_7.xml"),
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jprincipal id=\"7\"><principalId>staff</principalId></jprincipal>\n");
		// The output is found in the current working directory, not in the temporary directory.
		File out = new File("jprincipal.xml");
		try {
			JprincipalXmlCreator.create(tmp.resolve("build").toString(), tmp.resolve("export").toString());
			String xml = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
			assertTrue(xml.contains("<initdata><jprincipal id=\"1\">") && xml.contains("<principalId>admin</principalId>"), xml);
			assertTrue(xml.contains("<source><jprincipal id=\"7\">") && xml.contains("<principalId>staff</principalId>"), xml);
		} finally {
			out.delete();
			new File("jprincipal.xml.tmp").delete();
		}
	}

	@Test
	void readsFilesWithoutEncodingAndKeepsCharactersBeyondTheBasicPlane(@TempDir Path tmp) throws Exception {
		// This file has no encoding declaration, so it must be read with XML's default, UTF-8.
		write(tmp.resolve("build/init/jprincipal/item_1.xml"),
				"<?xml version=\"1.0\"?>\n<jprincipal id=\"1\"><principalId>admin</principalId></jprincipal>\n");
		write(tmp.resolve("export/init/jprincipal/item_7.xml"),
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jprincipal id=\"7\"><principalId>staff\uD83D\uDE00</principalId></jprincipal>\n");
		File out = new File("jprincipal.xml");
		try {
			JprincipalXmlCreator.create(tmp.resolve("build").toString(), tmp.resolve("export").toString());
			String xml = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
			assertTrue(xml.contains("<principalId>admin</principalId>"), xml);
			assertTrue(xml.contains("<principalId>staff\uD83D\uDE00</principalId>"), xml);
		} finally {
			out.delete();
			new File("jprincipal.xml.tmp").delete();
		}
	}

	/**
	 * Creates any missing parent directories, then writes the text as UTF-8 bytes, which matches
	 * the encoding the files declare or default to.
	 */
	private static void write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}
}
