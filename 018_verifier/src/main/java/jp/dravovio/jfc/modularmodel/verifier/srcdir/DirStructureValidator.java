/*
 * Checks the basic layout of a source directory. The model ID must have at least four characters,
 * and the root, repo and doc paths must all be existing directories. Every entry in repo other
 * than .customize must be at least four characters long and start with the ID's first three
 * characters. The first failed check logs an error and returns false at once, so later checks are
 * skipped.
 */
package jp.dravovio.jfc.modularmodel.verifier.srcdir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DirStructureValidator implements Validator {

	private static Logger LOGGER = LogManager.getLogger();

	private int order = 0;
	private String dir_name_repo_;
	private String dir_name_doc_;

	public DirStructureValidator(int order, String dirNameRepo, String dirNameDoc) {
		this.order = order;
		dir_name_repo_ = dirNameRepo;
		dir_name_doc_ = dirNameDoc;
	}

	@Override
	public int getOrder() {
		return this.order;
	}

	@Override
	public boolean validate(Path srcDir, String modularModelId) {

		LOGGER.info("Validating source directory structure...");

		// Check Modular Model ID's length
		if (modularModelId.length() < 4) {
			LOGGER.error("Invalid ID, " + modularModelId + ". The ID must be at least 3 characters long.");
			return (false);
		}

		// Check if [root]dir exists
		if ((!Files.exists(srcDir)) || (!Files.isDirectory(srcDir))) {
			LOGGER.error("The root dir [" + srcDir + "] does not exist.");
			return (false);
		}

		// Check if [repo]dir exists
		Path repoDir = srcDir.resolve(dir_name_repo_);
		if ((!Files.exists(repoDir)) || (!Files.isDirectory(repoDir))) {
			LOGGER.error("The repo dir [" + repoDir + "] does not exist.");
			return (false);
		}

		// Check if [doc]dir exists
		Path docDir = srcDir.resolve(dir_name_doc_);
		if ((!Files.exists(docDir)) || (!Files.isDirectory(docDir))) {
			LOGGER.error("The doc dir [" + docDir + "] does not exist.");
			return (false);
		}

		// Check if directories under "repo" start with the same string (the prefix is
		// like a namespace).
		String prefix3char = modularModelId.substring(0, 3);

		// listFiles returns plain files as well as directories, so a file in repo must follow the
		// same naming rule.
		for (File file : repoDir.toFile().listFiles()) {
			String name = file.getName();
			if (name.equals(".customize")) {
				continue;
			}
			if (name.length() < 4 || !name.startsWith(prefix3char)) {
				LOGGER.error("Invalid dir [" + name + "]. The ID does not start with the prefix '" + prefix3char + "'");
				return (false);
			}
		}

		return (true);
	}

}
