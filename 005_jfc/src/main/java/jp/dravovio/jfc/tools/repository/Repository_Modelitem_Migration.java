/*
 * Declares one migration-classified repository entry that maps the attribute path
 * model/modelitem/@old_name to its title and description resource keys, with no selection list.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Modelitem_Migration {
	
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	
	public static RepositoryItem[] ritems = {
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.migration")
        	.setTitleResourceKey("r.model.modelitem.old_name")
        	.addRepositoryKey(
        		new RepositoryKey("model/modelitem/@old_name")
        		.setDescriptionResourceKey("r.model.modelitem.old_name.desc.input")
        	)
	};

}
