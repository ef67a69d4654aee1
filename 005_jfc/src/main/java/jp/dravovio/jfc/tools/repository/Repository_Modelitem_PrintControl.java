/*
 * Builds a one-entry table under the print classification key, whose single key offers a null
 * entry plus the shared selector label, with 0 as the second setSelections argument.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Modelitem_PrintControl {


	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	public static RepositoryItem[] ritems = new RepositoryItem[] {
	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.print")
	.setTitleResourceKey("r.model.modelitem.displayitem.displaycontrol")
	.addRepositoryKey(new RepositoryKey("presentation/displayitem/@displaycontrol").setDescriptionResourceKey("r.model.modelitem.displayitem.displaycontrol.desc.input").setSelections(new String[] {null, rman.getValue("r.selector")},0)),

	}; // end ritems
}
