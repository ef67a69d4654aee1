/*
 * Runs UrlStatusChecker.main with a base URL, a file of "description,URL" lines and a results
 * path, then reads the CSV it wrote, header line first.
 */
package jp.dravovio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The results file that UrlStatusChecker writes. */
class UrlStatusCheckerTest {

	@Test
	void logonLineIsWrittenWithoutItsPassword(@TempDir Path dir) throws Exception {
		// Nothing is expected to answer on port 1, so the row ends in LOGIN_FAILED, and the query
		// string, password included, must be cut from the written URL.
		Path urls = Files.writeString(dir.resolve("urls.txt"), "logon,http://localhost:1/logon.do?user=u&pass=secret\n");
		Path results = dir.resolve("results.txt");
		UrlStatusChecker.main(new String[] { "http://localhost", urls.toString(), results.toString() });
		assertEquals(List.of("説明,URL,ステータス", "logon,http://localhost:1/logon.do,LOGIN_FAILED"), Files.readAllLines(results));
	}
}
