/*
 * Defines the ACL settings as repository items, all classified under r.classify.acl. The five
 * principal and permission attributes are marked matrix(), and the two data-ACL settings are
 * single keys. representation_registration is marked deprecated and offers two selection labels
 * read from the x2aj bundle, with index 0 passed alongside.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Acl {
	
	/**
	 * Declared before ritems because static fields initialize in textual order. The deprecated
	 * item calls rman.getValue while ritems is being built, so rman must already be set.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	/**
	 * The permission entries carry no description key; every other entry has one.
	 */
	public static RepositoryItem[] ritems = new RepositoryItem[]{
		new RepositoryItem().setClassifyResourceKey("r.classify.acl")
								.setTitleResourceKey("r.acl.principal.id")
								.matrix()		
								.addRepositoryKey(new RepositoryKey("acl/principal/@id")
														.setDescriptionResourceKey("r.acl.principal.id.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.acl")
								.setTitleResourceKey("r.acl.principal.content")
								.matrix()	
								.addRepositoryKey(new RepositoryKey("acl/principal/@content")
								.setDescriptionResourceKey("r.acl.principal.content.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.acl")
								.setTitleResourceKey("r.acl.permission.content")
								.matrix()	
								.addRepositoryKey(new RepositoryKey("acl/permission/@content")),
		new RepositoryItem().setClassifyResourceKey("r.classify.acl")
								.setTitleResourceKey("r.acl.permission.action")
								.matrix()
								.addRepositoryKey(new RepositoryKey("acl/permission/@action")),
		new RepositoryItem().setClassifyResourceKey("r.classify.acl")
								.setTitleResourceKey("r.acl.permission.value")
								.matrix()	
								.addRepositoryKey(new RepositoryKey("acl/permission/@value")),
		new RepositoryItem().setClassifyResourceKey("r.classify.acl")
								.setTitleResourceKey("r.acl.dataaclpattern")
								.addRepositoryKey(new RepositoryKey("acl/dataaclpattern")
								.setDescriptionResourceKey("r.acl.dataaclpattern.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.acl")
								.setTitleResourceKey("r.acl.dataacl_groupmanager")
								.addRepositoryKey(new RepositoryKey("acl/dataacl_groupmanager")
								.setDescriptionResourceKey("r.acl.dataacl_groupmanager.desc.input")),
		new RepositoryItem().setClassifyResourceKey("r.classify.acl")
		.setTitleResourceKey("r.acl.representation_registration")
		.deprecated()
		.addRepositoryKey(new RepositoryKey("acl/representation_registration")
				.setDescriptionResourceKey("r.acl.representation_registration.desc.input")
				.setSelections(new String[]{rman.getValue("r.acl.representation_registration.select.0"),
						rman.getValue("r.acl.representation_registration.select.1")}
		, 0)),
};


}
