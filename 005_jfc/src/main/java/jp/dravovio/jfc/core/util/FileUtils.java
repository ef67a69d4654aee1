package jp.dravovio.jfc.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;

/**
 * Extension of org.apache.commons.io.FileUtils.
 */
public class FileUtils extends org.apache.commons.io.FileUtils {

	protected FileUtils() {
	}

	/**
	 * Writes the files under dir whose names match the wildcard includes (all when null) and
	 * not the wildcard excludes (none when null) into the zip file zipFile, with paths relative
	 * to dir.
	 */
	public static void zip(File dir, String includes, String excludes, File zipFile) throws IOException {
		IOFileFilter filter = includes == null ? TrueFileFilter.INSTANCE : new WildcardFileFilter(includes);
		if (excludes != null) {
			filter = FileFilterUtils.and(filter, FileFilterUtils.notFileFilter(new WildcardFileFilter(excludes)));
		}
		String base = dir.getCanonicalPath();
		try (OutputStream os = new FileOutputStream(zipFile); ZipOutputStream zos = new ZipOutputStream(os)) {
			for (File file : listFiles(dir, filter, TrueFileFilter.INSTANCE)) {
				String name = file.getCanonicalPath().substring(base.length() + 1).replace(File.separatorChar, '/');
				zos.putNextEntry(new ZipEntry(name));
				copyFile(file, zos);
				zos.closeEntry();
			}
		}
	}
}
