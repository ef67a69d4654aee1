/*
 * Defines seven entries for the map classification, every one flagged with option(). They cover
 * the map page switch, its title and description panel, and the displaymap settings. Each entry is
 * a chain of builder calls on RepositoryItem and RepositoryKey, evaluated once when the class
 * initializes and kept in the static array.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action_Map {

	/**
	 * Has to be declared ahead of ritems, because the array's getValue calls run during the same
	 * class initialization, in source order.
	 */
	private static ResourceManager rman = ResourceManager
			.getInstance("x2aj");

	/** RepositoryItem */
	public static RepositoryItem[] ritems = new RepositoryItem[] { 
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.map")
		.setTitleResourceKey("r.action.mapPage")
		.option()
		.addRepositoryKey(
		new RepositoryKey("model/@mapviewOutput")
		.setDescriptionResourceKey("r.action.mapPage.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},0)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.map")
		.setTitleResourceKey("r.model.mapPagetitle")
		.option()
		.addRepositoryKey(
		new RepositoryKey("model/@mapviewPagetitle")
		.setDescriptionResourceKey("r.model.mapPagetitle.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.map")
		.setTitleResourceKey("r.presentation.panel.name.descriptionMap")
		.option()
		.addRepositoryKey(
		new RepositoryKey("presentation/panel/@name=descriptionMapview")
		.setDescriptionResourceKey("r.presentation.panel.name.descriptionMap.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.map")
		.setTitleResourceKey("r.presentation.displaymap.type")
		.option()
		.addRepositoryKey(
		new RepositoryKey("presentation/displaymap/@type")
		.setDescriptionResourceKey("r.presentation.displaymap.type.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.presentation.displaymap.type.select.1"),
											rman.getValue("r.presentation.displaymap.type.select.2")},1)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.map")
		.setTitleResourceKey("r.presentation.displaymap.layout")
		.option()
		.addRepositoryKey(
		new RepositoryKey("presentation/displaymap/layout")
		.setDescriptionResourceKey("r.presentation.displaymap.layout.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.presentation.displaymap.layout.select.1"),
											rman.getValue("r.presentation.displaymap.layout.select.2")},1)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.map")
		.setTitleResourceKey("r.presentation.displaymap.column.separate")
		.option()
		.addRepositoryKey(
		new RepositoryKey("presentation/displaymap/column/@separate")
		.setDescriptionResourceKey("r.presentation.displaymap.column.separate.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.presentation.displaymap.layout.select.1"),
											rman.getValue("r.presentation.displaymap.layout.select.2")},1)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.map")
		.setTitleResourceKey("r.presentation.displaymap.HeightWidth")
		.option()
		.addRepositoryKey(
		new RepositoryKey("presentation/displaymap/HeightWidth")
		.setNumberType()
		.setDescriptionResourceKey("r.presentation.displaymap.HeightWidth.desc.input")
		)
		.addRepositoryKey(
		new RepositoryKey("presentation/displaymap/HeightWidth_2")
		.setNumberType()
		.setDescriptionResourceKey("r.presentation.displaymap.HeightWidth.desc.input2")
		),
		
	};
}
