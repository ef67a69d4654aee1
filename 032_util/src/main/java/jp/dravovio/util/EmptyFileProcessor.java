package jp.dravovio.util;

import java.io.File;
import java.io.FileFilter;

/**
 * A FileProcessor that does nothing with a file, so that FileCopy.processFile only counts the
 * files the filter accepts (all files when the filter is null).
 */
public class EmptyFileProcessor implements FileProcessor {

	private final FileFilter filter;

	public EmptyFileProcessor(FileFilter filter) {
		this.filter = filter;
	}

	@Override
	public boolean accept(File file) {
		return filter == null || filter.accept(file);
	}

	@Override
	public void process(int count, File file) {
	}
}
