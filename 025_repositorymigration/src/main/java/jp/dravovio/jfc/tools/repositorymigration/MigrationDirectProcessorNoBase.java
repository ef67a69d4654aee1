/*
 * Runs Migration9to9Processor with its destination and menu steps disabled. Models are read, have
 * two system values blanked, and are later written by the inherited postProcess.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;

import jp.dravovio.jfc.tools.repository.Properties;

/**
 * Nobase 版のリポジトリ生成処理
 *
 */
public class MigrationDirectProcessorNoBase extends Migration9to9Processor {

	public MigrationDirectProcessorNoBase(File baseSrc, File baseDest, boolean needsCheckFolder) throws Exception {
		super(baseSrc, baseDest, needsCheckFolder);
	}

	/**
	 * Nobaseから利用するので bases 特有の値をブランククリアする
	 */
	protected String processModelInfo(File src, File dest) {
		// Unlike the parent, this does no skip check, no deletion of old data and no version
		// stamp, so every model is kept.
		Properties prop = readProperties(src);
		prop.setProperty("system/@key", "");
		prop.setProperty("system/@lastupdated", "");
		propertiesMap.put(dest, prop);
		return "model";
	}

	/**
	 * preProcess, loadInitialMenuinfo and both reconstruct methods are overridden as no-ops.
	 */
	public void preProcess() {
		// do nothing
	}

	@Override
	public void loadInitialMenuinfo() {
		// do nothing
	}

	@Override
	public void reconstructJfcmenu() {
		// do nothing
	}

	@Override
	public void reconstructJfcmenu2() {
		// do nothing
	}

	/**
	 * Returning true lets the parent constructor finish without touching the destination folder.
	 */
	protected boolean cleanUpDestFolder() {
		return true;
	}

}
