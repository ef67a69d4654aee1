/*
 * Unchecked exception; the message names the ID, for example "Backup b1 is not found."
 */
package jp.dravovio.jfc.tools.repository.service;

/**
 * 指定したIDのリポジトリバックアップがないことを表す例外。
 */
public class BackupNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BackupNotFoundException(String id) {
		super("Backup " + id + " is not found.");
	}
}
