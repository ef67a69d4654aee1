/*
 * Lists the relational-storage settings for a model item as static entries under one
 * classification key. Each entry names a model or relation attribute path and gives a title key
 * and an input description key. Yes/no style options reuse the shared selector label from the
 * ResourceManager.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Modelitem_Rdb {


	/**
	 * Must precede ritems in source order, because the selector labels inside ritems are fetched
	 * through it during static initialization.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	/**
	 * Six entries. Only refstoretype also sets a description key on the item itself, in addition
	 * to its key's input description. model/modelitem/unique has no @ before its last step, unlike
	 * the other paths. Three keys, transient, refstoretype and createindex, use the
	 * null-plus-selector list with 0. The rest take free input.
	 */
	public static RepositoryItem[] ritems = new RepositoryItem[] {
	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.rdb")
	.setTitleResourceKey("r.model.modelitem.rdbcolumnname")
	.addRepositoryKey(new RepositoryKey("model/modelitem/@rdbcolumnname").setDescriptionResourceKey("r.model.modelitem.rdbcolumnname.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.rdb")
	.setTitleResourceKey("r.model.modelitem.rdbdatatype")
	.addRepositoryKey(new RepositoryKey("model/modelitem/@rdbdatatype").setDescriptionResourceKey("r.model.modelitem.rdbdatatype.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.rdb")
	.setTitleResourceKey("r.model.modelitem.unique")
	.addRepositoryKey(new RepositoryKey("model/modelitem/unique").setDescriptionResourceKey("r.model.modelitem.unique.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.rdb")
	.setTitleResourceKey("r.model.modelitem.transient")
	.addRepositoryKey(new RepositoryKey("model/modelitem/@transient").setDescriptionResourceKey("r.model.modelitem.transient.desc.input").setSelections(new String[] {null, rman.getValue("r.selector")},0)),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.rdb")
	.setTitleResourceKey("r.model.modelitem.relation.refstoretype")
	.setDescriptionResourceKey("r.model.modelitem.relation.refstoretype.desc")
	.addRepositoryKey(new RepositoryKey("model/modelitem/relation/@refstoretype").setDescriptionResourceKey("r.model.modelitem.relation.refstoretype.desc.input").setSelections(new String[] {null, rman.getValue("r.selector")},0)),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.rdb")
	.setTitleResourceKey("r.model.modelitem.createindex")
	.addRepositoryKey(new RepositoryKey("model/modelitem/@createindex").setDescriptionResourceKey("r.model.modelitem.createindex.desc.input").setSelections(new String[] {null, rman.getValue("r.selector")},0))

	}; // end ritems
}
