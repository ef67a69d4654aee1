/*
 * Checks that the repo directory under the source dir exists and is not empty, then that it holds
 * a directory named exactly after the model ID. Only existence is checked, not what the model
 * directory contains.
 */
package jp.dravovio.jfc.modularmodel.verifier.srcdir;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RepoDirValidator implements Validator {

	private static Logger LOGGER = LogManager.getLogger();

	private int order;
	private String dir_name_repo_;
	
	public RepoDirValidator(int order, String dirNameRepo) {
		this.order = order;
		this.dir_name_repo_ = dirNameRepo;
	}

	@Override
	public int getOrder() {
		return this.order;
	}

	@Override
	public boolean validate(Path sourceDir, String modularModelId) {
		LOGGER.info("Validating '" + dir_name_repo_ + "/' dir under the source dir...");
		LOGGER.warn("(Validating only file existence. Skipping detailed data validation.)");

		// Check if anything has been placed under [repo]
		Path repoDir = sourceDir.resolve(dir_name_repo_);
		// The existence test runs first, so listFiles is called only on a path that exists. Any
		// entry makes the directory non-empty, even one unrelated to the model.
		if ((!Files.exists(repoDir)) || (repoDir.toFile().listFiles().length < 1)) {
			LOGGER.error("Repo directory [" + repoDir + "] is empty!");
			return (false);
		}
		
		// Check if [directory name]dir exists
		Path modelDir = repoDir.resolve(modularModelId);
		if (!Files.isDirectory(modelDir)) {
			LOGGER.error("Model definition directory [" + modelDir + "/] does not exist.");
			return (false);
		}

		return (true);
	}

}
