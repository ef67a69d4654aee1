/*
 * Declares, as one static array, the eleven repository entries grouped under the download
 * classification. Each entry joins a title resource key to a single RepositoryKey path and a
 * description resource key. Seven of the keys also get a list of choices built from localized
 * text. The shared ResourceManager is read while the array is built, so both static fields are
 * filled in once, in declaration order, when the class is first initialized.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action_Download {

	/**
	 * Must stay declared above ritems. Static initializers run in source order, so moving this
	 * field below the array would leave it null while the array calls getValue, and class
	 * initialization would fail. The looked-up strings are stored in the arrays at that moment.
	 */
	private static ResourceManager rman = ResourceManager
			.getInstance("x2aj");

	/** RepositoryItem */
	public static RepositoryItem[] ritems = new RepositoryItem[] { 
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.download")
		.setTitleResourceKey("r.action.downloadPage")
		.addRepositoryKey(
		new RepositoryKey("model/@csvOutput")
		.setDescriptionResourceKey("r.action.downloadPage.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},1)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.download")
		.setTitleResourceKey("r.model.csvPagetitle")
		.addRepositoryKey(
		new RepositoryKey("model/@csvPagetitle")
		.setDescriptionResourceKey("r.model.csvPagetitle.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.download")
		.setTitleResourceKey("r.presentation.panel.name.descriptionCsv")
		.addRepositoryKey(
		new RepositoryKey("presentation/panel/@name=descriptionCsv")
		.setDescriptionResourceKey("r.presentation.panel.name.descriptionCsv.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.download")
		.setTitleResourceKey("r.action.download.type")
		.addRepositoryKey(
		new RepositoryKey("action/download/@type")
		.setDescriptionResourceKey("r.action.download.type.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.action.download.type.select.1"),rman.getValue("r.action.download.type.select.2")},0)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.download")
		.setTitleResourceKey("r.action.download.filename")
		.addRepositoryKey(
		new RepositoryKey("action/download/@filename")
		.setDescriptionResourceKey("r.action.download.filename.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.download")
		.setTitleResourceKey("r.model.columnNameRule.name")
		.addRepositoryKey(
		new RepositoryKey("model/@columnNameRule=name")
		.setDescriptionResourceKey("r.model.columnNameRule.name.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},0)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.download")
		.setTitleResourceKey("r.action.singleModel")
		.addRepositoryKey(
		new RepositoryKey("action/@singleModel")
		.setDescriptionResourceKey("r.action.singleModel.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},1)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.download")
		.setTitleResourceKey("r.model.modelitem.csvoutput_parameter_modelitem.outputPermissionDenyColumn")
		.addRepositoryKey(
		new RepositoryKey("model/modelitem/csvoutput_parameter_modelitem/@outputPermissionDenyColumn")
		.setDescriptionResourceKey("r.model.modelitem.csvoutput_parameter_modelitem.outputPermissionDenyColumn.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},0)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.download")
		.setTitleResourceKey("r.model.modelitem.csvoutput_parameter_modelitem.outputOneColumnForCheckbox")
		.addRepositoryKey(
		new RepositoryKey("model/modelitem/csvoutput_parameter_modelitem/@outputOneColumnForCheckbox")
		.setDescriptionResourceKey("r.model.modelitem.csvoutput_parameter_modelitem.outputOneColumnForCheckbox.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},0)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.download")
		.setTitleResourceKey("r.model.modelitem.csvoutput_parameter_modelitem.separatorOneColumnForCheckbox")
		.addRepositoryKey(
		new RepositoryKey("model/modelitem/csvoutput_parameter_modelitem/@separatorOneColumnForCheckbox")
		.setDescriptionResourceKey("r.model.modelitem.csvoutput_parameter_modelitem.separatorOneColumnForCheckbox.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.download")
		.setTitleResourceKey("r.model.modelitem.csvoutput_parameter_modelitem.outputStorerefPrimaryKey")
		.addRepositoryKey(
		new RepositoryKey("model/modelitem/csvoutput_parameter_modelitem/@outputStorerefPrimaryKey")
		.setDescriptionResourceKey("r.model.modelitem.csvoutput_parameter_modelitem.outputStorerefPrimaryKey.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},0)
		),
	};
}
