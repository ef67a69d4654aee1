/*
 * Base for the text extractors. It holds one process-wide size limit in a static field, gives
 * subclasses a check to call before extracting, and declares the abstract extract method each
 * subclass implements.
 */
package jp.dravovio.jfc.textsearch;

import java.io.File;

import org.apache.log4j.Logger;

public abstract class TextExtractor {
	private static final Logger logger = Logger.getLogger(TextExtractor.class.getName());

	/**
	 * 最大ファイルサイズのデフォルト値
	 * TextExtractor.setMaxFileLength(long filesize)にて最大ファイルサイズ値の変更
	 */
	public static final long DEFAULT_MAX_FILE_LENGTH = 102400000;

	/**
	 * Static, so one setting applies to every extractor in the JVM. There is no bounds check, so a
	 * value of zero rejects every non-empty file.
	 */
	static private long maxFileLength = DEFAULT_MAX_FILE_LENGTH;

	public static long getMaxFileLength() {
		return maxFileLength;
	}

	public static void setMaxFileLength(long filesize) {
		maxFileLength = filesize;
	}

	/**
	 * Signals rejection only by throwing, never by a return value. A file of exactly maxFileLength
	 * bytes passes, and one byte more fails.
	 */
	public static void isExtractable(File f) throws Exception {
		if (f == null || !f.isFile()) {
			throw new Exception("file " + f.getAbsolutePath() + " doesn't exist");
		}
		if (f.length() > maxFileLength) {
			throw new Exception("The length of " + f.getAbsolutePath()
					+ " exceeds the max file length of " + maxFileLength
					+ " byte(s). The size is " + f.length() + " byte(s).");
		}
	}

	abstract public String extract(CharCounter cc, String filename, File f)
			throws Exception;
}
