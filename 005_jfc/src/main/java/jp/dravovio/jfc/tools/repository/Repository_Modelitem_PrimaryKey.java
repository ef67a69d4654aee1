/*
 * Declares the primary-key settings for a model item as a static table. Each entry pairs a title
 * key with one RepositoryKey whose path names an attribute under model/primaryKey or its keyRule
 * child. Choice labels are read from the shared ResourceManager when the class is initialized.
 * Titles and descriptions stay as resource keys.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Has no instance members; only the static table below is used.
 */
public class Repository_Modelitem_PrimaryKey {


	/**
	 * Has to be initialized before ritems, which calls getValue on it, so it must stay above that
	 * field.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	/**
	 * Nine entries share the primary-key classification key. start is number-typed and, unlike the
	 * number keys in the multiple-occurrence table, has no default value. Selection lists again
	 * begin with null. autoid passes 1 as the second setSelections argument and the others pass 0.
	 * keyRule/yearkind is the only path here whose last step lacks an @ prefix. The trailing comma
	 * after the final entry is legal in a Java array initializer and adds no element.
	 */
	public static RepositoryItem[] ritems = new RepositoryItem[] {
	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.primaryKey")
	.setTitleResourceKey("r.model.primaryKey.autoid")
	.addRepositoryKey(new RepositoryKey("model/primaryKey/@autoid").setDescriptionResourceKey("r.model.primaryKey.autoid.desc.input").setSelections(new String[] {	null, rman.getValue("r.selector")},1)),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.primaryKey")
	.setTitleResourceKey("r.model.primaryKey.start")
	.addRepositoryKey(new RepositoryKey("model/primaryKey/@start").setDescriptionResourceKey("r.model.primaryKey.start.desc.input").setNumberType()),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.primaryKey")
	.setTitleResourceKey("r.model.primaryKey.branch")
	.addRepositoryKey(new RepositoryKey("model/primaryKey/@branch").setDescriptionResourceKey("r.model.primaryKey.branch.desc.input").setSelections(new String[] {null, rman.getValue("r.model.primaryKey.branch.select.1")},0)),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.primaryKey")
	.setTitleResourceKey("r.model.primaryKey.keyRule.format")
	.addRepositoryKey(new RepositoryKey("model/primaryKey/keyRule/@format").setDescriptionResourceKey("r.model.primaryKey.keyRule.format.desc.input").setSelections(new String[] {null, rman.getValue("r.model.primaryKey.keyRule.format.select.1"), rman.getValue("r.model.primaryKey.keyRule.format.select.2"), rman.getValue("r.model.primaryKey.keyRule.format.select.3"), rman.getValue("r.model.primaryKey.keyRule.format.select.4"), rman.getValue("r.model.primaryKey.keyRule.format.select.5")},0)),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.primaryKey")
	.setTitleResourceKey("r.model.primaryKey.keyRule.formatUserSetting")
	.addRepositoryKey(new RepositoryKey("model/primaryKey/keyRule/@formatUserSetting").setDescriptionResourceKey("r.model.primaryKey.keyRule.formatUserSetting.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.primaryKey")
	.setTitleResourceKey("r.model.primaryKey.keyRule.type.prefix")
	.addRepositoryKey(new RepositoryKey("model/primaryKey/keyRule/@type=prefix").setDescriptionResourceKey("r.model.primaryKey.keyRule.type.prefix.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.primaryKey")
	.setTitleResourceKey("r.model.primaryKey.keyRule.formatSeparator")
	.addRepositoryKey(new RepositoryKey("model/primaryKey/keyRule/@formatSeparator").setDescriptionResourceKey("r.model.primaryKey.keyRule.formatSeparator.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.primaryKey")
	.setTitleResourceKey("r.model.primaryKey.keyRule.yearkind")
	.addRepositoryKey(new RepositoryKey("model/primaryKey/keyRule/yearkind").setDescriptionResourceKey("r.model.primaryKey.keyRule.yearkind.desc.input").setSelections(new String[] {null, rman.getValue("r.model.primaryKey.keyRule.yearkind.select.1")},0)),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.primaryKey")
	.setTitleResourceKey("r.model.primaryKey.keyRule.type.padding")
	.addRepositoryKey(new RepositoryKey("model/primaryKey/keyRule/@type=padding").setDescriptionResourceKey("r.model.primaryKey.keyRule.type.padding.desc.input")),

	}; // end ritems
}
