/*
 * Declares one repository item under r.classify.action for the displayaction/@id key, with no
 * title or description key.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action {

	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	public static RepositoryItem[] ritems = new RepositoryItem[]{
		new RepositoryItem().setClassifyResourceKey("r.classify.action")
	.addRepositoryKey(new RepositoryKey("displayaction/@id"))

	};

}
