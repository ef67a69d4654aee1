/*
 * Declares, as static data, ten repository entries under one classification resource key. Each
 * entry pairs a title key with three attribute paths below action/condition and a description
 * resource key for each path. No logic runs here: the whole table is built once, when the class is
 * initialized, and the shared ResourceManager resolves the text of every selection list at that
 * moment. Other code reads the entries through the public ritems array. The two static
 * declarations depend on their textual order, because the lookup field must be set before the
 * array that uses it is built.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Modelitem_Implicit {
	
	/**
	 * Java runs static initializers in textual order, so this lookup finishes before ritems below
	 * is built. Moving this declaration under the array would leave rman null while getValue is
	 * called, and class initialization would then fail with a NullPointerException. The labels
	 * stored in ritems are whatever getValue returned at class initialization; later reads of the
	 * array do not look them up again.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	
	public static RepositoryItem[] ritems = {
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.implicit")
        	.setTitleResourceKey("r.action.condition.implicit")
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input")
        	)
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit_2")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input2")
        		.setSelections(
        			new String[] {
        					null,
        					rman.getValue("r.action.condition.implicit.select.1"),
        					rman.getValue("r.action.condition.implicit.select.2"),
        					rman.getValue("r.action.condition.implicit.select.3"),
        					rman.getValue("r.action.condition.implicit.select.4"),
        					rman.getValue("r.action.condition.implicit.select.5"),
        					rman.getValue("r.action.condition.implicit.select.6"),
        					rman.getValue("r.action.condition.implicit.select.7"),
        					rman.getValue("r.action.condition.implicit.select.8"),
        					rman.getValue("r.action.condition.implicit.select.9"),
        					rman.getValue("r.action.condition.implicit.select.10")
        			},
         			0
        		)
        	)
        	.addRepositoryKey(
    	        new RepositoryKey("action/condition/@exceptPermaction")
    	        .setDescriptionResourceKey("r.action.condition.exceptPermaction.desc.input")
        	),
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.implicit")
        	.setTitleResourceKey("r.action.condition.implicit2")
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit2")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input")
        	)
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit2_2")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input2")
        		.setSelections(
        			new String[] {
        					null,
        					rman.getValue("r.action.condition.implicit.select.1"),
        					rman.getValue("r.action.condition.implicit.select.2"),
        					rman.getValue("r.action.condition.implicit.select.3"),
        					rman.getValue("r.action.condition.implicit.select.4"),
        					rman.getValue("r.action.condition.implicit.select.5"),
        					rman.getValue("r.action.condition.implicit.select.6"),
        					rman.getValue("r.action.condition.implicit.select.7"),
        					rman.getValue("r.action.condition.implicit.select.8"),
        					rman.getValue("r.action.condition.implicit.select.9"),
        					rman.getValue("r.action.condition.implicit.select.10")
        			},
         			0
        		)
        	)
        	.addRepositoryKey(
    	        new RepositoryKey("action/condition/@exceptPermaction2")
    	        .setDescriptionResourceKey("r.action.condition.exceptPermaction.desc.input")
        	),
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.implicit")
        	.setTitleResourceKey("r.action.condition.implicit3")
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit3")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input")
        	)
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit3_2")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input2")
        		.setSelections(
        			new String[] {
        					null,
        					rman.getValue("r.action.condition.implicit.select.1"),
        					rman.getValue("r.action.condition.implicit.select.2"),
        					rman.getValue("r.action.condition.implicit.select.3"),
        					rman.getValue("r.action.condition.implicit.select.4"),
        					rman.getValue("r.action.condition.implicit.select.5"),
        					rman.getValue("r.action.condition.implicit.select.6"),
        					rman.getValue("r.action.condition.implicit.select.7"),
        					rman.getValue("r.action.condition.implicit.select.8"),
        					rman.getValue("r.action.condition.implicit.select.9"),
        					rman.getValue("r.action.condition.implicit.select.10")
        			},
         			0
        		)
        	)
        	.addRepositoryKey(
    	        new RepositoryKey("action/condition/@exceptPermaction3")
    	        .setDescriptionResourceKey("r.action.condition.exceptPermaction.desc.input")
        	),
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.implicit")
        	.setTitleResourceKey("r.action.condition.implicit4")
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit4")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input")
        	)
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit4_2")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input2")
        		.setSelections(
        			new String[] {
        					null,
        					rman.getValue("r.action.condition.implicit.select.1"),
        					rman.getValue("r.action.condition.implicit.select.2"),
        					rman.getValue("r.action.condition.implicit.select.3"),
        					rman.getValue("r.action.condition.implicit.select.4"),
        					rman.getValue("r.action.condition.implicit.select.5"),
        					rman.getValue("r.action.condition.implicit.select.6"),
        					rman.getValue("r.action.condition.implicit.select.7"),
        					rman.getValue("r.action.condition.implicit.select.8"),
        					rman.getValue("r.action.condition.implicit.select.9"),
        					rman.getValue("r.action.condition.implicit.select.10")
        			},
         			0
        		)
        	)
        	.addRepositoryKey(
    	        new RepositoryKey("action/condition/@exceptPermaction4")
    	        .setDescriptionResourceKey("r.action.condition.exceptPermaction.desc.input")
        	),
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.implicit")
        	.setTitleResourceKey("r.action.condition.implicit5")
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit5")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input")
        	)
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit5_2")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input2")
        		.setSelections(
        			new String[] {
        					null,
        					rman.getValue("r.action.condition.implicit.select.1"),
        					rman.getValue("r.action.condition.implicit.select.2"),
        					rman.getValue("r.action.condition.implicit.select.3"),
        					rman.getValue("r.action.condition.implicit.select.4"),
        					rman.getValue("r.action.condition.implicit.select.5"),
        					rman.getValue("r.action.condition.implicit.select.6"),
        					rman.getValue("r.action.condition.implicit.select.7"),
        					rman.getValue("r.action.condition.implicit.select.8"),
        					rman.getValue("r.action.condition.implicit.select.9"),
        					rman.getValue("r.action.condition.implicit.select.10")
        			},
         			0
        		)
        	)
        	.addRepositoryKey(
    	        new RepositoryKey("action/condition/@exceptPermaction5")
    	        .setDescriptionResourceKey("r.action.condition.exceptPermaction.desc.input")
        	),
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.implicit")
        	.setTitleResourceKey("r.action.condition.implicit6")
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit6")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input")
        	)
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit6_2")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input2")
        		.setSelections(
        			new String[] {
        					null,
        					rman.getValue("r.action.condition.implicit.select.1"),
        					rman.getValue("r.action.condition.implicit.select.2"),
        					rman.getValue("r.action.condition.implicit.select.3"),
        					rman.getValue("r.action.condition.implicit.select.4"),
        					rman.getValue("r.action.condition.implicit.select.5"),
        					rman.getValue("r.action.condition.implicit.select.6"),
        					rman.getValue("r.action.condition.implicit.select.7"),
        					rman.getValue("r.action.condition.implicit.select.8"),
        					rman.getValue("r.action.condition.implicit.select.9"),
        					rman.getValue("r.action.condition.implicit.select.10")
        			},
         			0
        		)
        	)
        	.addRepositoryKey(
    	        new RepositoryKey("action/condition/@exceptPermaction6")
    	        .setDescriptionResourceKey("r.action.condition.exceptPermaction.desc.input")
        	),
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.implicit")
        	.setTitleResourceKey("r.action.condition.implicit7")
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit7")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input")
        	)
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit7_2")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input2")
        		.setSelections(
        			new String[] {
        					null,
        					rman.getValue("r.action.condition.implicit.select.1"),
        					rman.getValue("r.action.condition.implicit.select.2"),
        					rman.getValue("r.action.condition.implicit.select.3"),
        					rman.getValue("r.action.condition.implicit.select.4"),
        					rman.getValue("r.action.condition.implicit.select.5"),
        					rman.getValue("r.action.condition.implicit.select.6"),
        					rman.getValue("r.action.condition.implicit.select.7"),
        					rman.getValue("r.action.condition.implicit.select.8"),
        					rman.getValue("r.action.condition.implicit.select.9"),
        					rman.getValue("r.action.condition.implicit.select.10")
        			},
         			0
        		)
        	)
        	.addRepositoryKey(
    	        new RepositoryKey("action/condition/@exceptPermaction7")
    	        .setDescriptionResourceKey("r.action.condition.exceptPermaction.desc.input")
        	),
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.implicit")
        	.setTitleResourceKey("r.action.condition.implicit8")
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit8")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input")
        	)
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit8_2")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input2")
        		.setSelections(
        			new String[] {
        					null,
        					rman.getValue("r.action.condition.implicit.select.1"),
        					rman.getValue("r.action.condition.implicit.select.2"),
        					rman.getValue("r.action.condition.implicit.select.3"),
        					rman.getValue("r.action.condition.implicit.select.4"),
        					rman.getValue("r.action.condition.implicit.select.5"),
        					rman.getValue("r.action.condition.implicit.select.6"),
        					rman.getValue("r.action.condition.implicit.select.7"),
        					rman.getValue("r.action.condition.implicit.select.8"),
        					rman.getValue("r.action.condition.implicit.select.9"),
        					rman.getValue("r.action.condition.implicit.select.10")
        			},
         			0
        		)
        	)
        	.addRepositoryKey(
    	        new RepositoryKey("action/condition/@exceptPermaction8")
    	        .setDescriptionResourceKey("r.action.condition.exceptPermaction.desc.input")
        	),
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.implicit")
        	.setTitleResourceKey("r.action.condition.implicit9")
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit9")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input")
        	)
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit9_2")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input2")
        		.setSelections(
        			new String[] {
        					null,
        					rman.getValue("r.action.condition.implicit.select.1"),
        					rman.getValue("r.action.condition.implicit.select.2"),
        					rman.getValue("r.action.condition.implicit.select.3"),
        					rman.getValue("r.action.condition.implicit.select.4"),
        					rman.getValue("r.action.condition.implicit.select.5"),
        					rman.getValue("r.action.condition.implicit.select.6"),
        					rman.getValue("r.action.condition.implicit.select.7"),
        					rman.getValue("r.action.condition.implicit.select.8"),
        					rman.getValue("r.action.condition.implicit.select.9"),
        					rman.getValue("r.action.condition.implicit.select.10")
        			},
         			0
        		)
        	)
        	.addRepositoryKey(
    	        new RepositoryKey("action/condition/@exceptPermaction9")
    	        .setDescriptionResourceKey("r.action.condition.exceptPermaction.desc.input")
        	),
        new RepositoryItem()
        	.setClassifyResourceKey("r.classify.modelitem.implicit")
        	.setTitleResourceKey("r.action.condition.implicit10")
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit10")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input")
        	)
        	.addRepositoryKey(
        		new RepositoryKey("action/condition/@implicit10_2")
        		.setDescriptionResourceKey("r.action.condition.implicit.desc.input2")
        		.setSelections(
        			new String[] {
        					null,
        					rman.getValue("r.action.condition.implicit.select.1"),
        					rman.getValue("r.action.condition.implicit.select.2"),
        					rman.getValue("r.action.condition.implicit.select.3"),
        					rman.getValue("r.action.condition.implicit.select.4"),
        					rman.getValue("r.action.condition.implicit.select.5"),
        					rman.getValue("r.action.condition.implicit.select.6"),
        					rman.getValue("r.action.condition.implicit.select.7"),
        					rman.getValue("r.action.condition.implicit.select.8"),
        					rman.getValue("r.action.condition.implicit.select.9"),
        					rman.getValue("r.action.condition.implicit.select.10")
        			},
         			0
        		)
        	)
        	.addRepositoryKey(
    	        new RepositoryKey("action/condition/@exceptPermaction10")
    	        .setDescriptionResourceKey("r.action.condition.exceptPermaction.desc.input")
        	)
	                    
	};

}
