/*
 * Collects the label layout settings used on a search screen for a model item. Each entry is one
 * RepositoryItem with a single presentation/displayitem attribute path whose name ends in
 * ForSearch. The alignment choices come from labels looked up through the shared ResourceManager
 * as the class is initialized.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Modelitem_SearchControl {


	/**
	 * Must stay above ritems so that it is set before the getValue calls in that initializer run.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	/**
	 * The five entries do not share one classification key: label width and height use the search
	 * key, while the align, valign and nowrap entries use the show key. Width and height take free
	 * input. The align and valign lists pass 0 as the second setSelections argument, and nowrap
	 * passes 1.
	 */
	public static RepositoryItem[] ritems = new RepositoryItem[] {
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.search")
		.setTitleResourceKey("r.model.modelitem.displayitem.labelwidthForSearch")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelwidthForSearch").setDescriptionResourceKey("r.model.modelitem.displayitem.labelwidthForSearch.desc.input")),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.search")
		.setTitleResourceKey("r.model.modelitem.displayitem.labelheightForSearch")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelheightForSearch").setDescriptionResourceKey("r.model.modelitem.displayitem.labelheightForSearch.desc.input")),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.show")
		.setTitleResourceKey("r.model.modelitem.displayitem.labelalignForSearch")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelalignForSearch").setDescriptionResourceKey("r.model.modelitem.displayitem.labelalignForSearch.desc.input").setSelections(new String[] {null, rman.getValue("r.model.modelitem.displayitem.labelalignForSearch.select.1"), rman.getValue("r.model.modelitem.displayitem.labelalignForSearch.select.2"), rman.getValue("r.model.modelitem.displayitem.labelalignForSearch.select.3")},0)),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.show")
		.setTitleResourceKey("r.model.modelitem.displayitem.labelvalignForSearch")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelvalignForSearch").setDescriptionResourceKey("r.model.modelitem.displayitem.labelvalignForSearch.desc.input").setSelections(new String[] {null, rman.getValue("r.model.modelitem.displayitem.labelvalignForSearch.select.1"), rman.getValue("r.model.modelitem.displayitem.labelvalignForSearch.select.2"), rman.getValue("r.model.modelitem.displayitem.labelvalignForSearch.select.3")},0)),

		new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.show")
		.setTitleResourceKey("r.model.modelitem.displayitem.labelnowrapForSearch")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelnowrapForSearch").setDescriptionResourceKey("r.model.modelitem.displayitem.labelnowrapForSearch.desc.input").setSelections(new String[] {null, rman.getValue("r.selector")},1)),

	}; // end ritems
}
