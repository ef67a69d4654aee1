/*
 * Builds the fourteen repository entries for the insert action: twelve under
 * r.classify.action.insert and the last two under r.classify.action.insert.foreignKey. Besides the
 * usual title and description keys, several entries add a subtitle resource key that is shared by
 * a condition entry and the label entry after it. Some condition keys take a default value instead
 * of a selection list. Every entry has exactly one RepositoryKey, and all localized text for
 * choices and defaults is fetched through the shared ResourceManager while the static array is
 * being built.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action_Insert {

	/**
	 * Static initializers run top to bottom, so this field has to stay above ritems. Otherwise the
	 * getValue calls for r.selector and the link position labels would run against a null
	 * reference, and class initialization would fail. Each lookup happens once, and the returned
	 * strings are the ones kept in the selection arrays and default values.
	 */
	private static ResourceManager rman = ResourceManager
			.getInstance("x2aj");

	/** RepositoryItem */
	public static RepositoryItem[] ritems = new RepositoryItem[] { 
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert")
		.setTitleResourceKey("r.action.insertPage")
		.addRepositoryKey(
		new RepositoryKey("action/@insertPage")
		.setDescriptionResourceKey("r.action.insertPage.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},1)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert")
		.setTitleResourceKey("r.model.insertPagetitle")
		.addRepositoryKey(
		new RepositoryKey("model/@insertPagetitle")
		.setDescriptionResourceKey("r.model.insertPagetitle.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert")
		.setTitleResourceKey("r.presentation.panel.name.descriptionInsert")
		.addRepositoryKey(
		new RepositoryKey("presentation/panel/@name=descriptionInsert")
		.setDescriptionResourceKey("r.presentation.panel.name.descriptionInsert.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert")
		.setTitleResourceKey("r.presentation.linkpositionForInsert")
		.addRepositoryKey(
		new RepositoryKey("presentation/linkpositionForInsert")
		.setDescriptionResourceKey("r.presentation.linkpositionForInsert.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.presentation.linkposition.select.1"),
											rman.getValue("r.presentation.linkposition.select.2"),
											rman.getValue("r.presentation.linkposition.select.3")},0)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.Insert")
		.setDescriptionResourceKey("r.presentation.layout.panel.link.action.Insert.desc")
		.setTitleResourceKey("r.presentation.button.condition")
		.addRepositoryKey(
		new RepositoryKey("presentation[@idref=insert]/link[@action=\"Send\"]/@showcondition")
		.setDescriptionResourceKey("r.presentation.button.condition.desc.input")
		.setDefaultValue(rman.getValue("r.selector"))
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert")
		.setTitleResourceKey("r.presentation.button.label")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.Insert")
		.addRepositoryKey(
		new RepositoryKey("presentation[@idref=insert]/link[@action=\"Send\"]/@label")
		.setDescriptionResourceKey("r.presentation.button.label.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.Insert_Cancel")
		.setDescriptionResourceKey("r.presentation.layout.panel.link.action.Insert_Cancel.desc")
		.setTitleResourceKey("r.presentation.button.condition")
		.addRepositoryKey(
		new RepositoryKey("presentation[@idref=insert]/link[@action=\"Cancel\"]/@showcondition")
		.setDescriptionResourceKey("r.presentation.button.condition.desc.input")
		.setDefaultValue(rman.getValue("r.selector"))
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert")
		.setTitleResourceKey("r.presentation.button.label")
		.setSubtitleResourceKey("r.presentation.layout.panel.link.action.Insert_Cancel")
		.addRepositoryKey(
		new RepositoryKey("presentation[@idref=insert]/link[@action=\"Cancel\"]/@label")
		.setDescriptionResourceKey("r.presentation.button.label.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert")
		.setTitleResourceKey("r.presentation.idref.insert.link.allclearbutton")
		.addRepositoryKey(
		new RepositoryKey("presentation[@idref=insert]/link/allclearbutton")
		.setDescriptionResourceKey("r.presentation.idref.insert.link.allclearbutton.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},1)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert")
		.setTitleResourceKey("r.action.confirmInsert")
		.addRepositoryKey(
		new RepositoryKey("action/@confirmInsert")
		.setDescriptionResourceKey("r.action.confirmInsert.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},0)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert")
		.setSubtitleResourceKey("r.action.confirmInsert")
		.setTitleResourceKey("r.action.confirmInsert.message")
		.addRepositoryKey(
		new RepositoryKey("presentation/panel/@name=bodyForConfirmInsert")
		.setDescriptionResourceKey("r.action.confirmInsert.message.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert")
		.setSubtitleResourceKey("r.action.confirmInsert")
		.setTitleResourceKey("r.action.confirmInsert.message.style")
		.addRepositoryKey(
		new RepositoryKey("presentation/panel/displaytext/@styleForConfirmInsert")
		.setDescriptionResourceKey("r.action.confirmInsert.message.style.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert.foreignKey")
		.setSubtitleResourceKey("r.classify.action.insert.foreignKey.show")
		.setDescriptionResourceKey("r.model.insertForiegnModel.link.showcondition.desc")
		.setTitleResourceKey("r.presentation.button.condition")
		.addRepositoryKey(
		new RepositoryKey("model/@insertForiegnModel")
		.setDescriptionResourceKey("r.presentation.button.condition.desc.input")
		.setDefaultValue(rman.getValue("r.selector"))
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.insert.foreignKey")
		.setSubtitleResourceKey("r.classify.action.insert.foreignKey.show")
		.setDescriptionResourceKey("r.model.insertForiegnModel.link..link.showLabel.desc")
		.setTitleResourceKey("r.presentation.button.label")
		.addRepositoryKey(
		new RepositoryKey("model/@insertForiegnModelLabel")
		.setDescriptionResourceKey("r.presentation.button.label.desc.input")
		),
	};
}
