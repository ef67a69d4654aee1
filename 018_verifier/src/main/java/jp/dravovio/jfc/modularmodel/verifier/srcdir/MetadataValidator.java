/*
 * Finds the metadata file among the plain files at the top of the source directory and parses it
 * line by line for the NAME, VERSION, TARGET and SUMMARY keys plus some summary text. validate
 * returns true only when parse finds all five. A missing file or an I/O error leaves the result
 * false.
 */
package jp.dravovio.jfc.modularmodel.verifier.srcdir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MetadataValidator implements Validator {

	private static Logger LOGGER = LogManager.getLogger();

	private int order;
	private String filename_metadata;

	public MetadataValidator(int order, String fileNameMetadata) {
		this.order = order;
		this.filename_metadata = fileNameMetadata;
	}

	@Override
	public int getOrder() {
		return this.order;
	}

	@Override
	public boolean validate(Path sourceDir, String modularModelId) {
		LOGGER.info("Validating metadata.txt...");

		// Check if the metadata file contains appropriate data.
		boolean isValidMetadata = false;

		// Files.list does not recurse, so only a top-level file whose name matches exactly is
		// parsed.
		try (Stream<Path> entries = Files.list(sourceDir)) {
			for (Path path : entries.collect(Collectors.toList())) {
				if (Files.isDirectory(path)) {
					continue;
				}

				if (!path.toFile().getName().equals(filename_metadata)) {
					continue;
				}

				isValidMetadata = parse(path);
			}
		} catch (IOException e) {
			// If parse throws, its assignment is skipped, so the result stays false and validation
			// fails after this log.
			LOGGER.error("Unexpected error has occured while processing metadata.txt.", e);
		}

		if (!isValidMetadata) {
			LOGGER.error("[" + filename_metadata + "] is not valid. Please check the contents.");

			return (false);
		}

		return (true);
	}

	// return true if metadata is valid.
	private boolean parse(Path path) throws IOException {

		boolean hasName = false;
		boolean hasVersion = false;
		boolean hasTarget = false;
		boolean hasSummary = false;
		boolean hasContent = false;

		List<String> lines = Files.readAllLines(path);

		for (String line : lines) {

			// Lines starting with # are skipped. Keys are case-sensitive and match only at the
			// very start of a line.
			if (line.startsWith("#")) {
				continue;
			}

			if (line.startsWith("NAME:")) {
				// A repeated key is logged but does not by itself make the metadata invalid.
				if (hasName) {
					LOGGER.error("metadata has duplicate NAME element.");
					continue;
				}
				hasName = true;
				continue;
			}

			if (line.startsWith("TARGET:")) {
				if (hasTarget) {
					LOGGER.error("metadata has duplicate TARGET element.");
					continue;
				}
				hasTarget = true;
				continue;
			}

			if (line.startsWith("VERSION:")) {
				if (hasVersion) {
					LOGGER.error("metadata has duplicate VERSION element.");
					continue;
				}
				hasVersion = true;
				continue;
			}

			if (line.startsWith("SUMMARY:")) {
				hasSummary = true;
				// Text after "SUMMARY:" on the same line counts as content. For example, "SUMMARY:
				// A model" sets both flags, while a bare "SUMMARY:" still needs a later line.
				if (line.substring("SUMMARY:".length()).trim().length() > 0) {
					hasContent = true;
				}
				continue;
			}

			// After SUMMARY, any non-comment line that matches no key counts as content. So
			// "SUMMARY:" followed by "Line one" gives hasContent true.
			if (hasSummary) {
				hasContent = true;
			}
		}

		return (hasName & 
				hasVersion & 
				hasTarget & 
				hasSummary & 
				hasContent);
	}

}
