/*
 * Changes only how Migration9to9Processor prepares the destination during construction; everything
 * else is inherited. A missing initial repository or an IOException returns false, which makes the
 * inherited constructor throw IllegalStateException.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.IOException;

import jp.dravovio.util.ZipFileUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Migration9to9Processor that unzips the initial repository into the
 * destination folder without moving the existing folder aside.
 */

public class MigrationDirectProcessor extends Migration9to9Processor {

	/**
	 * The logger is static, so it is already set up when the superclass constructor calls the
	 * override below.
	 */
	private static final Logger logger = LogManager.getLogger(MigrationDirectProcessor.class);
	
	public MigrationDirectProcessor(File baseSrc, File baseDest, boolean needsCheckFolder) throws Exception {
		super(baseSrc, baseDest, needsCheckFolder);
	}
	
	protected boolean cleanUpDestFolder() {
		try {
			File initFile = new File(this.baseDest.getAbsolutePath() + this.initRepository);
			// The canonical form resolves relative segments such as ".." before the existence
			// check and the log lines.
			File baseInit = initFile.getCanonicalFile();
			if (baseInit.exists() == false) {
				// zip or folder for initial repository is not ready.
				System.err.println("Failed to find initial repository, " + baseInit.getAbsolutePath());
				return false;
			}
			
			// Files already in baseDest are not removed beforehand.
			logger.info("unzip " + baseInit.getAbsolutePath() + " to " + baseDest.getAbsolutePath());
			(new ZipFileUtils()).unzip(baseInit, baseDest);
			logger.info("unzip process is done successfully.");
			return true;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}
}
