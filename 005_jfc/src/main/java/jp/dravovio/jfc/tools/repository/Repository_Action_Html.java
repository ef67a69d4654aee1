/*
 * Defines two entries under the html classification for presentation/displaymodel/displaytext:
 * @position and @content. The position key reuses the useFieldSet select.0 and select.1 labels.
 * Unlike most selection lists here, it has no leading null, so both of its entries are text, and 1
 * is passed beside it.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action_Html {

	/**
	 * Must be initialized before ritems reads it.
	 */
	private static ResourceManager rman = ResourceManager
			.getInstance("x2aj");

	/** RepositoryItem */
	public static RepositoryItem[] ritems = new RepositoryItem[] {
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.html")
		.setTitleResourceKey("r.presentation.displaymodel.displaytext.position")
		.addRepositoryKey(
		new RepositoryKey("presentation/displaymodel/displaytext/@position")
		.setDescriptionResourceKey("r.presentation.displaymodel.displaytext.position.desc.input")
		.setSelections(new String[] {rman.getValue("r.presentation.displaymodel.useFieldSet.select.0"),
										rman.getValue("r.presentation.displaymodel.useFieldSet.select.1")},1)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.html")
		.setTitleResourceKey("r.presentation.displaymodel.displaytext.content")
		.addRepositoryKey(
		new RepositoryKey("presentation/displaymodel/displaytext/@content")
		.setDescriptionResourceKey("r.presentation.displaymodel.displaytext.content.desc.input")
		),
	};
}
