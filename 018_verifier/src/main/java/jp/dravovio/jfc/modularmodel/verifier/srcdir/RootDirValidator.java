/*
 * Scans the plain files at the top of the source directory for the metadata file and the auth-key
 * file. Only a missing metadata file makes validation fail. A missing auth-key is just logged as a
 * note, whose message says any user can then download the module.
 */
package jp.dravovio.jfc.modularmodel.verifier.srcdir;

import java.io.File;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RootDirValidator implements Validator {

	private static Logger LOGGER = LogManager.getLogger();

	private int order;
	private String filename_metadata;
	private String filename_authkey;

	public RootDirValidator(int order, String fileNameMetadata, String fileNameAuthkey) {
		this.order = order;
		this.filename_metadata = fileNameMetadata;
		this.filename_authkey = fileNameAuthkey;
	}

	@Override
	public int getOrder() {
		return this.order;
	}

	@Override
	public boolean validate(Path sourceDir, String modularModelId) {
		LOGGER.info("Validating root source dir...");

		// Check if the auth-key file exists
		// Check if the metadata file exists
		boolean hasMetadata = false;
		boolean hasAuthkey = false;

		// Directories are skipped, so a directory with either configured name does not count.
		// Names must match exactly.
		for (File file : sourceDir.toFile().listFiles()) {
			if (file.isDirectory()) {
				continue;
			}

			if (file.getName().equals(filename_metadata)) {
				hasMetadata = true;
			}

			if (file.getName().equals(filename_authkey)) {
				hasAuthkey = true;
			}
		}

		if (!hasAuthkey) {
			LOGGER.info(
					"NOTE: this module does NOT have auth-key[" + filename_authkey + "] = any users will be able to download this module.");
		}

		if (!hasMetadata) {
			LOGGER.error("Metadata file [" + filename_metadata + "] does not exist.");

			return (false);
		}

		return (true);
	}

}
