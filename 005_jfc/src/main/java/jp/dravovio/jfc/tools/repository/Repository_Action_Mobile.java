/*
 * Provides the single mobile entry, presentation/@mobile, marked option() and named model.isMobile
 * through setName, with choices of null or the r.selector text and 0 passed beside them.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action_Mobile {

	private static ResourceManager rman = ResourceManager
			.getInstance("x2aj");

	/** RepositoryItem */
	public static RepositoryItem[] ritems = new RepositoryItem[] { 
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.mobile")
		.setTitleResourceKey("r.presentation.mobile")
		.setName("model.isMobile")
		.option()
		.addRepositoryKey(
		new RepositoryKey("presentation/@mobile")
		.setDescriptionResourceKey("r.presentation.mobile.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},0)
		),
	};
}
