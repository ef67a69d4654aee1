/*
 * Holds the one repository entry for the filename classification: model/@actionMultipartFilename,
 * offered with null and two localized choices, with 0 as the number passed beside them.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action_Filename {

	/**
	 * Read once during class initialization, so it must precede ritems.
	 */
	private static ResourceManager rman = ResourceManager
			.getInstance("x2aj");

	/** RepositoryItem */
	public static RepositoryItem[] ritems = new RepositoryItem[] { 
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.filename")
		.setTitleResourceKey("r.model.actionMultipartFilename")
		.addRepositoryKey(
		new RepositoryKey("model/@actionMultipartFilename")
		.setDescriptionResourceKey("r.model.actionMultipartFilename.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.model.actionMultipartFilename.select.1"),rman.getValue("r.model.actionMultipartFilename.select.2")},0)
		),
	};
}
