/*
 * Declares five repository entries under the masterref classification. Each entry has a single
 * attribute path below model/modelitem/relation_masterref and a description key for it. Three
 * entries carry selection lists, and the shared ResourceManager resolves their labels while the
 * class initializes.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Modelitem_Masterref {
	
	/**
	 * This field must stay above ritems. Static fields initialize in textual order, and the
	 * selection labels below call getValue on this instance during that initialization.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	
	/**
	 * Every selection array starts with a null element, followed by resolved labels. The arrays
	 * differ in size and in the number passed with them: two elements with 1 for
	 * displaynotcheckeditem, four elements with 1 for sortrule, and three elements with 2 for
	 * roleorder. In each case the number passed is below the array length. The sortrule and
	 * roleorder entries take their title and description keys from the r.model.modelitem.relation
	 * prefix, while their paths sit under relation_masterref. The init_select and init entries
	 * carry no selection list.
	 */
	public static RepositoryItem[] ritems = {
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.masterref")
        	.setTitleResourceKey("r.model.modelitem.relation_masterref.displaynotcheckeditem")
        	.addRepositoryKey(
        		new RepositoryKey("model/modelitem/relation_masterref/@displaynotcheckeditem")
        		.setDescriptionResourceKey("r.model.modelitem.relation_masterref.displaynotcheckeditem.desc.input")
  		        .setSelections(
		       			new String[] {
		       					null,
		       					rman.getValue("r.selector")
		       			},
		        			1
		       		)
        	),
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.masterref")
        	.setTitleResourceKey("r.model.modelitem.relation_masterref.init_select")
        	.addRepositoryKey(
        		new RepositoryKey("model/modelitem/relation_masterref/@init_select")
        		.setDescriptionResourceKey("r.model.modelitem.relation_masterref.init_select.desc.input")
        	),
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.masterref")
        	.setTitleResourceKey("r.model.modelitem.relation_masterref.init")
        	.addRepositoryKey(
        		new RepositoryKey("model/modelitem/relation_masterref/@init")
        		.setDescriptionResourceKey("r.model.modelitem.relation_masterref.init.desc.input")
        	),
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.masterref")
        	.setTitleResourceKey("r.model.modelitem.relation.sortrule")
        	.addRepositoryKey( 
        		new RepositoryKey("model/modelitem/relation_masterref/@sortrule")
        		.setDescriptionResourceKey("r.model.modelitem.relation.sortrule.desc.input")
  		        .setSelections(
	        			new String[] {
	        					null,
	        					rman.getValue("r.model.modelitem.relation.sortrule.select.1"),
	        					rman.getValue("r.model.modelitem.relation.sortrule.select.2"),
	        					rman.getValue("r.model.modelitem.relation.sortrule.select.3")
	        			},
	         			1
	        		)
        	),
        new RepositoryItem()
	    	.setClassifyResourceKey("r.classify.modelitem.masterref")
	    	.setTitleResourceKey("r.model.modelitem.relation.roleorder")
	    	.addRepositoryKey( 
	    		new RepositoryKey("model/modelitem/relation_masterref/@roleorder")
	    		.setDescriptionResourceKey("r.model.modelitem.relation.roleorder.desc.input")
  		        .setSelections(
	        			new String[] {
	        					null,
	        					rman.getValue("r.model.modelitem.relation.roleorder.select.1"),
	        					rman.getValue("r.model.modelitem.relation.roleorder.select.2")
	        			},
	         			2
	        		)
	    	)

	};

}
