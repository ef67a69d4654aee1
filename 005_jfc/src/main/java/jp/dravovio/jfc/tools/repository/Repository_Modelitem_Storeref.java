/*
 * Builds the settings catalogue for a model item that refers to stored data, as a table of
 * RepositoryItem entries that all use the classify key r.classify.modelitem.storeref. Most
 * attribute paths sit under model/modelitem/relation_storeref, some under
 * model/modelitem/relation, and outsideKeyRefname sits directly on model/modelitem. Entries are
 * built by chained setter calls when the class is initialized. Selection labels are resolved
 * through the resource manager at that point, while titles and descriptions are kept as resource
 * keys.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds only static data and declares no methods; consumers read the public ritems array directly.
 */
public class Repository_Modelitem_Storeref
{
	/**
	 * Resolves selection labels while ritems is built, so it must stay declared above ritems;
	 * static fields initialize in source order, and a null manager would make class initialization
	 * fail.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	/**
	 * Ordered table of settings. The roleid entry is the one that adds two keys: a selection over
	 * two resolved labels, and a separate roleid_2 key with its own description key and no
	 * selections. rolecontent and rolepriority are flagged with must(), and rolepriority also
	 * takes a number. copyrolecontent is flagged deprecated() and editmode carries since. restrict
	 * also sets a description key on the item as well as on its key. The int passed with
	 * roleorder's array {null, label 1, label 2} is 2, its last position. sortrule passes 1 over
	 * its four slots, which is the first label after the null.
	 */
	public static RepositoryItem[] ritems = {
		
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.storeref")
		.setTitleResourceKey("r.model.modelitem.outsideKeyRefname")
		.addRepositoryKey(new RepositoryKey("model/modelitem/@outsideKeyRefname")
				.setDescriptionResourceKey("r.model.modelitem.outsideKeyRefname.desc.input")
						)
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.storeref")
			.setTitleResourceKey("r.model.modelitem.relation_storeref.roleid")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation_storeref/@roleid")
								.setDescriptionResourceKey("r.model.modelitem.relation_storeref.roleid.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.model.modelitem.relation_storeref.roleid.select.1"),
														rman.getValue("r.model.modelitem.relation_storeref.roleid.select.2") },
										0)
							  )
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation_storeref/@roleid_2")
								.setDescriptionResourceKey("r.model.modelitem.relation_storeref.roleid.desc.input2")
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.storeref")
			.setTitleResourceKey("r.model.modelitem.relation_storeref.editmode")
			.since("R6.8")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/@editmode")
								.setDescriptionResourceKey("r.model.modelitem.relation_storeref.editmode.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.model.modelitem.relation_storeref.editmode.select.1"),
														rman.getValue("r.model.modelitem.relation_storeref.editmode.select.2") },
										0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.storeref")
			.setTitleResourceKey("r.model.modelitem.relation_storeref.rolecontent")
			.must()
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation_storeref/@rolecontent")
								.setDescriptionResourceKey("r.model.modelitem.relation_storeref.rolecontent.desc.input")
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.storeref")
			.setTitleResourceKey("r.model.modelitem.relation.sortrule")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation_storeref/@sortrule")
								.setDescriptionResourceKey("r.model.modelitem.relation.sortrule.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.model.modelitem.relation.sortrule.select.1"),
														rman.getValue("r.model.modelitem.relation.sortrule.select.2"),
														rman.getValue("r.model.modelitem.relation.sortrule.select.3") },
										1)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.storeref")
			.setTitleResourceKey("r.model.modelitem.relation_storeref.rolepriority")
			.must()
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation_storeref/@rolepriority")
								.setDescriptionResourceKey("r.model.modelitem.relation_storeref.rolepriority.desc.input")
								.setNumberType()
							  )
		, new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.storeref")
		.setTitleResourceKey("r.model.modelitem.relation.roleorder")
		.addRepositoryKey(new RepositoryKey("model/modelitem/relation_storeref/@roleorder")
							.setDescriptionResourceKey("r.model.modelitem.relation.roleorder.desc.input")
							.setSelections(
								new String[] { null,
											   rman.getValue("r.model.modelitem.relation.roleorder.select.1"),
											   rman.getValue("r.model.modelitem.relation.roleorder.select.2") },
								2)
						  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.storeref")
			.setTitleResourceKey("r.model.modelitem.relation_storeref.restrict")
			.setDescriptionResourceKey("r.model.modelitem.relation_storeref.restrict.desc")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation_storeref/@restrict")
								.setDescriptionResourceKey("r.model.modelitem.relation_storeref.restrict.desc.input")
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.storeref")
			.setTitleResourceKey("r.model.modelitem.relation_storeref.rolevalid")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation_storeref/@rolevalid")
								.setDescriptionResourceKey("r.model.modelitem.relation_storeref.rolevalid.desc.input")
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.storeref")
			.setTitleResourceKey("r.model.modelitem.relation_storeref.displaynotcheckeditem")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation_storeref/@displaynotcheckeditem")
							.setDescriptionResourceKey("r.model.modelitem.relation_storeref.displaynotcheckeditem.desc.input")
							.setSelections(
								new String[] { null,
											   rman.getValue("r.selector") },
								0)
						  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.storeref")
			.setTitleResourceKey("r.model.modelitem.relation.navigation")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/@navigation")
								.setDescriptionResourceKey("r.model.modelitem.relation.navigation.desc.input")
								.setSelections(
									new String[] { null,
												   rman.getValue("r.selector") },
									1)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.storeref")
			.setTitleResourceKey("r.model.modelitem.relation.revlink")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/@revlink")
								.setDescriptionResourceKey("r.model.modelitem.relation.revlink.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.storeref")
			.setTitleResourceKey("r.model.modelitem.relation.copyrolecontent")
			.deprecated()
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/@copyrolecontent")
								.setDescriptionResourceKey("r.model.modelitem.relation.copyrolecontent.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										0)
							  )
	};
}
