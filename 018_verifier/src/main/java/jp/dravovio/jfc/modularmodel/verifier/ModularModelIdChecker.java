/*
 * Checks whether a modular model ID is still free in the web application's destination
 * directories. init resolves the repo and doc roots from properties and fails bean creation when
 * either is not a directory. addonIdUsable then reports the ID as free only when neither root
 * holds a subdirectory of that name.
 */
package jp.dravovio.jfc.modularmodel.verifier;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ModularModelIdChecker {

	private static Logger LOGGER = LogManager.getLogger();

	@Value("${dest.webapp.repo.dir}")
	private String dest_webapp_repo_dir;

	@Value("${dest.webapp.doc.dir}")
	private String dest_webapp_doc_dir;

	private Path repoDir;

	private Path docDir;


	@PostConstruct
	private void init() throws FileNotFoundException {
		// Values are trimmed, so trailing spaces in the properties file do not become part of the
		// path.
		repoDir = Paths.get(dest_webapp_repo_dir.trim());
		docDir = Paths.get(dest_webapp_doc_dir.trim());

		if(!Files.isDirectory(repoDir)) {
			String msg = "Destination Repository Dir [" + dest_webapp_repo_dir + "] "
					+ "does not exist; Double-check the application.properties.";
			LOGGER.error(msg);
			throw new FileNotFoundException(msg);
		}

		if(!Files.isDirectory(docDir)) {
			String msg = "Destination Document Dir [" + dest_webapp_doc_dir + "] "
					+ "does not exist. Double-check the application.properties.";
			LOGGER.error(msg);
			throw new FileNotFoundException(msg);
		}
	}

	/**
	 * @return true if the addon-id directory exists in neither 'repo' nor 'doc'
	 */
	public boolean addonIdUsable(String addonId) {
		// Only a directory counts as taken; a regular file named like the ID leaves the ID usable.
		return !existsIn(repoDir, addonId) && !existsIn(docDir, addonId);
	}

	private boolean existsIn(Path targetDir, String addonId) {
		Path dir = targetDir.resolve(addonId);
		if(Files.exists(dir) && Files.isDirectory(dir)) {
			return true;
		}
		return false;
	}

}
