/*
 * A MigrationProcessor that does nothing: it ignores its constructor folders, every hook and flag
 * setter has an empty body, and it reports no folders to migrate.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class EmptyMigrationProcessor implements MigrationProcessor {

	public EmptyMigrationProcessor(File base_src, File base_dest)
	    throws FileNotFoundException {
	}

	@Override
	public Map<File, File> getTargetFolderAsMap() {
		// A new empty map is built on each call, so a caller iterating it processes nothing.
		Map<File, File> targetSrcDests = new HashMap<File, File>();
		return targetSrcDests;
	}

	@Override
	public void preProcess() {
	}

	@Override
	public void process(File modelSrc, File modelDest) {
	}

	@Override
	public void postProcess() {
	}

	@Override
	public void setForce(boolean force) {
	}

	@Override
	public void setDebug(boolean debug) {
	}

	@Override
	public void reconstructJfcmenu() {
	}

	@Override
	public void reconstructJfcmenu2() {
	}
}
