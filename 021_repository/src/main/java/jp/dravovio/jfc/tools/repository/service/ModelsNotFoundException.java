/*
 * Unchecked exception whose message lists the missing model IDs in the set's toString form.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.util.Set;

/**
 * 復元を指定したモデルがバックアップにないことを表す例外。
 */
public class ModelsNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ModelsNotFoundException(Set<String> modelIds) {
		super("Models " + modelIds + " are not found in the backup.");
	}
}
