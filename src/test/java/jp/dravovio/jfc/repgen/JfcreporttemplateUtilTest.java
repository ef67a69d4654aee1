/*
 * Checks that JfcreporttemplateUtil.createUniqueFile handles a taken file with no extension inside
 * a folder whose name contains a dot. It expects _1 to be appended to the file name in that same
 * folder, so the folder's dot is not read as an extension.
 */
package jp.dravovio.jfc.repgen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saving a report to a server folder without overwriting (ServerFolderNoOverride).
 */
class JfcreporttemplateUtilTest {

    @Test
    void aTakenNameWithoutExtensionInADottedFolderGetsANumberInTheSameFolder(@TempDir Path dir) throws Exception {
        Path folder = Files.createDirectory(dir.resolve("reports.2024"));
        File taken = Files.createFile(folder.resolve("report")).toFile();
        assertEquals(folder.resolve("report_1").toFile(), JfcreporttemplateUtil.createUniqueFile(taken));
    }
}
