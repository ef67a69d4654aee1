/*
 * Overrides the destination cleanup step of the 7-format migration so that, rather than clearing
 * the destination, it unpacks an initial repository archive into it. The result tells the caller
 * whether the destination is ready.
 */
package jp.dravovio.jfc.tools.repositorymigration;

import java.io.File;
import java.io.IOException;

import jp.dravovio.util.ZipFileUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MigrationDirectProcessor7 extends Migration7to9Processor {
    private static final Logger logger = LogManager.getLogger(MigrationDirectProcessor7.class);

    public MigrationDirectProcessor7(File baseSrc, File baseDest, boolean needsCheckFolder) throws Exception {
        super(baseSrc, baseDest, needsCheckFolder);
    }
    @Override
    protected boolean cleanUpDestFolder() {
        try {
            // The path is built by plain string concatenation, so initRepository must start with
            // its own separator. Canonicalizing resolves any ".." segments before the existence
            // check.
            File initFile = new File(baseDest.getAbsolutePath() + initRepository);
            File baseInit = initFile.getCanonicalFile();
            if (!baseInit.exists()) {
                System.err.println("Failed to find initial repository, " + baseInit.getAbsolutePath());
                return false;
            }
            logger.info("unzip " + baseInit.getAbsolutePath() + " to " + baseDest.getAbsolutePath());
            new ZipFileUtils().unzip(baseInit, baseDest);
            logger.debug("unzip process is done successfully.");
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            return false;
        }
        return true;
    }
}
