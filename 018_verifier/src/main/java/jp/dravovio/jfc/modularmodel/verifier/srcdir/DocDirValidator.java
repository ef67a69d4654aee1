/*
 * Checks that the doc directory under the source dir exists, holds at least one entry and contains
 * the configured document file. It logs an error and returns false on the first check that fails.
 */
package jp.dravovio.jfc.modularmodel.verifier.srcdir;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DocDirValidator implements Validator {

	private static Logger LOGGER = LogManager.getLogger();

	private int order;
	private String dir_name_doc_;
	private String filename_doc_;
	
	public DocDirValidator(int order, String dirNameDoc, String fileNameDoc) {
		this.order = order;
		this.dir_name_doc_ = dirNameDoc;
		this.filename_doc_ = fileNameDoc;
	}

	@Override
	public int getOrder() {
		return this.order;
	}

	@Override
	public boolean validate(Path sourceDir, String modularModelId) {
		LOGGER.info("Validating '" + dir_name_doc_ + "/' dir under the source dir...");

		// Check if anything has been placed under [doc]
		Path docDir = sourceDir.resolve(dir_name_doc_);
		// The existence test runs first, so listFiles is reached only for a path that exists. Any
		// entry, file or directory, counts as content.
		if ((!Files.exists(docDir)) || (docDir.toFile().listFiles().length < 1)) {
			LOGGER.error("Document directory [" + docDir + "] is empty!");
			return (false);
		}
		
		Path htmlFile = docDir.resolve(filename_doc_);
		if (!Files.exists(htmlFile)) {
			LOGGER.error("Document HTML [" + htmlFile + "/] does not exist.");
			return (false);
		}

		return (true);
	}

}
