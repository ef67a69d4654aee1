/*
 * Unchecked exception whose message is the given file name followed by a fixed note.
 */
package jp.dravovio.jfc.tools.repository.service;

/**
 * アップロードしたファイルがリポジトリバックアップの ZIP ファイルでないことを表す例外。
 */
public class WrongFileTypeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WrongFileTypeException(String filename) {
		super(filename + " is not a repository backup.");
	}
}
