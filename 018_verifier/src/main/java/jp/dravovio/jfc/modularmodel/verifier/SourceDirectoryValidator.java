/*
 * Runs a modular model's source directory through a fixed chain of validators built from the
 * configured directory and file names. init creates five validators and sorts them by order
 * number, so the structure check runs first and the metadata check last. validate stops at the
 * first one that fails and returns true only if all pass.
 */
package jp.dravovio.jfc.modularmodel.verifier;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import jp.dravovio.jfc.modularmodel.verifier.srcdir.DirStructureValidator;
import jp.dravovio.jfc.modularmodel.verifier.srcdir.DocDirValidator;
import jp.dravovio.jfc.modularmodel.verifier.srcdir.MetadataValidator;
import jp.dravovio.jfc.modularmodel.verifier.srcdir.RepoDirValidator;
import jp.dravovio.jfc.modularmodel.verifier.srcdir.RootDirValidator;
import jp.dravovio.jfc.modularmodel.verifier.srcdir.Validator;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SourceDirectoryValidator {

	// names
	@Value("${src.dir.repo}") private String dirname_repo_;
	@Value("${src.dir.doc}") private String dirname_doc_;
	@Value("${modularmodel.doc.filename}") private String filename_doc_;
	@Value("${modularmodel.metadata.filename}") private String filename_metadata_;
	@Value("${modularmodel.auth.key.filename}") private String filename_authkey_;

	// validators
	List<Validator> validators = new ArrayList<>();

	@PostConstruct
	private void init() {
		validators.add(new MetadataValidator(4, filename_metadata_));
		validators.add(new DocDirValidator(3, dirname_doc_, filename_doc_));
		validators.add(new RepoDirValidator(2, dirname_repo_));
		validators.add(new RootDirValidator(1, filename_metadata_, filename_authkey_));
		validators.add(new DirStructureValidator(0, dirname_repo_, dirname_doc_));

		// Ascending order gives 0 DirStructure, 1 RootDir, 2 RepoDir, 3 DocDir, 4 Metadata; the
		// insertion order above has no effect.
		validators.sort((v1, v2) -> v1.getOrder() - v2.getOrder());
	}

	/**
	 * Check to have valid structure
	 * @param srcDir Addon source dir
	 * @param modularModelId modular model ID
	 * @return whether the data is valid or not
	 */
	public boolean validate(Path srcDir, String modularModelId) {

		// check by the validator one by one
		for (Validator validator : validators) {
			// Returning here means later validators never see a source that failed an earlier
			// check.
			if (!validator.validate(srcDir, modularModelId)) {
				return false;
			}
		}

		// pass
		return true;
	}


}
