/*
 * Lists two entries under the generation classification, both marked with deprecated(). The first
 * is action/@showListGenerationPage, offered as null or the r.selector text with 0 passed beside
 * them. The second is model/@logtype, which takes free input.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action_Generation {

	/**
	 * Declared before ritems so that it is already set when the array's getValue call runs.
	 */
	private static ResourceManager rman = ResourceManager
			.getInstance("x2aj");

	/** RepositoryItem */
	public static RepositoryItem[] ritems = new RepositoryItem[] {
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.generation")
		.setTitleResourceKey("r.action.showListGenerationPage")
		.deprecated()
		.addRepositoryKey(
		new RepositoryKey("action/@showListGenerationPage")
		.setDescriptionResourceKey("r.action.showListGenerationPage.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},0)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.generation")
		.setTitleResourceKey("r.model.logtype")
		.deprecated()
		.addRepositoryKey(
		new RepositoryKey("model/@logtype")
		.setDescriptionResourceKey("r.model.logtype.desc.input")
		),
	};
}
