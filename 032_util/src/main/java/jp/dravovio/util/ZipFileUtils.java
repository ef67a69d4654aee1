package jp.dravovio.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts zip files.
 */
public class ZipFileUtils {

	/**
	 * Extracts every entry of the zip file into destDir, keeping the entry paths and replacing
	 * files that already exist there.
	 */
	public void unzip(File zipFile, File destDir) throws IOException {
		try (ZipFile zip = new ZipFile(zipFile)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(destDir, entry.getName());
				if (!out.getCanonicalFile().toPath().startsWith(destDir.getCanonicalFile().toPath())) {
					throw new IOException("Entry is outside the target directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					Files.createDirectories(out.toPath());
					continue;
				}
				Files.createDirectories(out.getParentFile().toPath());
				try (InputStream in = zip.getInputStream(entry)) {
					Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
