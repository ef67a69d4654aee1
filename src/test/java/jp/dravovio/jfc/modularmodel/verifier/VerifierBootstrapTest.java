/*
 * Runs Bootstrap.main with command line options on an add-on source tree built in a temporary
 * folder. It checks what gets copied and rewritten into the destination repo and doc folders,
 * which system properties name. Each case starts from the same source: the metadata, two repo
 * entries sharing the prefix abc, and one HTML page.
 */
package jp.dravovio.jfc.modularmodel.verifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The add-on verifier run from its main, as its README command runs it. */
class VerifierBootstrapTest {

	@TempDir
	Path tmp;

	Path src;

	@BeforeEach
	void setUp() throws Exception {
		Files.createDirectories(tmp.resolve("dest/repo"));
		Files.createDirectories(tmp.resolve("dest/doc"));
		// The properties are set before main runs and are cleared after each case, so they do not
		// reach other tests.
		System.setProperty("dest.webapp.repo.dir", tmp.resolve("dest/repo").toString());
		System.setProperty("dest.webapp.doc.dir", tmp.resolve("dest/doc").toString());
		src = tmp.resolve("addon");
		Files.createDirectories(src.resolve("repo/abcmain"));
		Files.createDirectories(src.resolve("repo/abcsub"));
		Files.createDirectories(src.resolve("doc"));
		// The summary text lies on the line after SUMMARY:, and the cases that succeed accept
		// that; the refused case below drops TARGET and SUMMARY.
		Files.write(src.resolve("metadata.txt"), List.of("NAME: demo", "TARGET: 9", "VERSION: 1.0", "SUMMARY:", "A demo add-on."));
		Files.write(src.resolve("repo/abcmain/abcmain.txt"), List.of("model/@editable=true", "action/script=com.example.app.Act"));
		Files.write(src.resolve("repo/abcsub/abcsub.txt"), List.of("model/@editable=true"));
		Files.write(src.resolve("doc/index.html"), List.of("<img src=\"/img/a.png\"><a href=\"http://x.example/\">x</a>"));
	}

	@AfterEach
	void tearDown() {
		System.clearProperty("dest.webapp.repo.dir");
		System.clearProperty("dest.webapp.doc.dir");
	}

	@Test
	void validatesCopiesAndRewrites() throws Exception {
		// -i names the add-on and -s its source. -p gives the package whose class names become
		// ${packagename}, and -r the entry whose editable flag turns false. -u with no value puts
		// the default prefix on root-relative image paths and leaves the absolute link alone.
		Bootstrap.main(new String[] { "-i", "abcmain", "-s", src.toString(), "-p", "com.example.app", "-r", "abcsub", "-u" });

		Path repo = tmp.resolve("dest/repo/abcmain");
		assertTrue(Files.exists(repo.resolve("metadata.txt")));
		assertEquals(List.of("model/@editable=true", "action/script=${packagename}.Act"),
				Files.readAllLines(repo.resolve("abcmain/abcmain.txt")));
		assertEquals(List.of("model/@editable=false"), Files.readAllLines(repo.resolve("abcsub/abcsub.txt")));
		assertEquals(List.of("<img src=\"https://product.example/img/a.png\"><a href=\"http://x.example/\">x</a>"),
				Files.readAllLines(tmp.resolve("dest/doc/abcmain/index.html")));
	}

	@Test
	void clearsApplicationIdAndTakesTheGivenPrefix() throws Exception {
		Files.write(src.resolve("repo/abcsub/abcsub.txt"), List.of("system/@key=k1", "system/@lastupdated=1", "model/@editable=true"));
		// -c drops the key and lastupdated lines of the system section. With no -r, abcsub stays
		// editable, and -u takes the prefix it is given.
		Bootstrap.main(new String[] { "-i", "abcmain", "-s", src.toString(), "-c", "-u", "https://cdn.example/" });

		assertEquals(List.of("model/@editable=true"), Files.readAllLines(tmp.resolve("dest/repo/abcmain/abcsub/abcsub.txt")));
		assertEquals(List.of("<img src=\"https://cdn.example/img/a.png\"><a href=\"http://x.example/\">x</a>"),
				Files.readAllLines(tmp.resolve("dest/doc/abcmain/index.html")));
	}

	@Test
	void refusesSourceThatFailsAValidator() throws Exception {
		Files.write(src.resolve("metadata.txt"), List.of("NAME: demo", "VERSION: 1.0"));
		// Without TARGET and SUMMARY the metadata fails validation, and nothing is copied.
		Bootstrap.main(new String[] { "-i", "abcmain", "-s", src.toString() });
		assertFalse(Files.exists(tmp.resolve("dest/repo/abcmain")));

		// repo entries must share the ID's first three characters
		Files.write(src.resolve("metadata.txt"), List.of("NAME: demo", "TARGET: 9", "VERSION: 1.0", "SUMMARY: s"));
		Files.createDirectories(src.resolve("repo/xyzother"));
		Bootstrap.main(new String[] { "-i", "abcmain", "-s", src.toString() });
		assertFalse(Files.exists(tmp.resolve("dest/repo/abcmain")));
	}
}
