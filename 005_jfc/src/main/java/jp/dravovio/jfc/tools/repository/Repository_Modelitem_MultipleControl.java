/*
 * Declares, as static data, the settings grouped under the multiple-occurrence classification key
 * for a model item. Each RepositoryItem carries a classification key, a title key, sometimes a
 * subtitle key, and one or more RepositoryKey entries whose path-like strings name model or
 * presentation attributes. The setters are chained, so each entry is built as a single expression
 * inside the array initializer. Titles, subtitles and descriptions are passed as resource keys,
 * while selection labels and one default value are looked up as text through the shared
 * ResourceManager while the array is built. The array is built once, when the class is
 * initialized, and other code reads it through the public ritems field.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Has no instance members; the static ritems table is all it provides.
 */
public class Repository_Modelitem_MultipleControl {

	/**
	 * Must stay declared above ritems, because Java runs static initializers in source order. If
	 * it were moved below, the getValue calls inside the ritems initializer would see a null rman
	 * and class initialization would fail. It passes the same instance name as the other
	 * Repository_Modelitem classes here.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	/**
	 * Seventeen entries, all under the same classification key. The action multiple entry and the
	 * type=count entry each hold two keys; in each pair the second key has a _2 suffix on its path
	 * and uses its own description key. Every selection list starts with a null entry followed by
	 * looked-up labels. The second setSelections argument is 0 everywhere except sortbutton, which
	 * passes 1. defaultSize and maxOccurs are number-typed, with the strings "1" and "-1" as
	 * defaults. The link entries are grouped by subtitle key per action: Add, Insert and Delete
	 * each have a label and a showcondition, while Move has only a showcondition and carries a
	 * since tag.
	 */
	public static RepositoryItem[] ritems = new RepositoryItem[] {
	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setTitleResourceKey("r.model.modelitem.defaultSize")
	.addRepositoryKey(new RepositoryKey("model/modelitem/@defaultSize").setDescriptionResourceKey("r.model.modelitem.defaultSize.desc.input").setNumberType().setDefaultValue("1")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setTitleResourceKey("r.model.modelitem.maxOccurs")
	.addRepositoryKey(new RepositoryKey("model/modelitem/@maxOccurs").setDescriptionResourceKey("r.model.modelitem.maxOccurs.desc.input").setNumberType().setDefaultValue("-1")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setTitleResourceKey("r.model.modelitem.action.multiple")
	.addRepositoryKey(new RepositoryKey("model/modelitem/action/@multiple").setDescriptionResourceKey("r.model.modelitem.action.multiple.desc.input").setSelections(new String[] {null, rman.getValue("r.model.modelitem.action.multiple.selector.1"), rman.getValue("r.model.modelitem.action.multiple.selector.2"), rman.getValue("r.model.modelitem.action.multiple.selector.3"), rman.getValue("r.model.modelitem.action.multiple.selector.4")},0))
	.addRepositoryKey(new RepositoryKey("model/modelitem/action/@multiple_2").setDescriptionResourceKey("r.model.modelitem.action.multiple.desc.input2").setSelections(new String[] {null, rman.getValue("r.model.modelitem.action.multiple_2.selector.1"), rman.getValue("r.model.modelitem.action.multiple_2.selector.2"), rman.getValue("r.model.modelitem.action.multiple_2.selector.3"), rman.getValue("r.model.modelitem.action.multiple_2.selector.4")},0)),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setTitleResourceKey("r.model.modelitem.relation.restrictcontainer")
	.addRepositoryKey(new RepositoryKey("model/modelitem/relation/@restrictcontainer").setDescriptionResourceKey("r.model.modelitem.relation.restrictcontainer.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setSubtitleResourceKey("r.displaymodel.link.action.Add")
	.setTitleResourceKey("r.displaymodel.link.action.Add.label")
	.addRepositoryKey(new RepositoryKey("presentation/displaymodel/link[@action=\"Add\"]/@label").setDescriptionResourceKey("r.displaymodel.link.action.Add.label.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setSubtitleResourceKey("r.displaymodel.link.action.Add")
	.setTitleResourceKey("r.displaymodel.link.action.Add.showcondition")
	.addRepositoryKey(new RepositoryKey("presentation/displaymodel/link[@action=\"Add\"]/@showcondition").setDescriptionResourceKey("r.displaymodel.link.action.Add.showcondition.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setSubtitleResourceKey("r.displaymodel.link.action.Insert")
	.setTitleResourceKey("r.displaymodel.link.action.Insert.label")
	.addRepositoryKey(new RepositoryKey("presentation/displaymodel/link[@action=\"Insert\"]/@label").setDescriptionResourceKey("r.displaymodel.link.action.Insert.label.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setSubtitleResourceKey("r.displaymodel.link.action.Insert")
	.setTitleResourceKey("r.displaymodel.link.action.Insert.showcondition")
	.addRepositoryKey(new RepositoryKey("presentation/displaymodel/link[@action=\"Insert\"]/@showcondition").setDescriptionResourceKey("r.displaymodel.link.action.Insert.showcondition.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setSubtitleResourceKey("r.displaymodel.link.action.Delete")
	.setTitleResourceKey("r.displaymodel.link.action.Delete.label")
	.addRepositoryKey(new RepositoryKey("presentation/displaymodel/link[@action=\"Delete\"]/@label").setDescriptionResourceKey("r.displaymodel.link.action.Delete.label.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setSubtitleResourceKey("r.displaymodel.link.action.Delete")
	.setTitleResourceKey("r.displaymodel.link.action.Delete.showcondition")
	.addRepositoryKey(new RepositoryKey("presentation/displaymodel/link[@action=\"Delete\"]/@showcondition").setDescriptionResourceKey("r.displaymodel.link.action.Delete.showcondition.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setSubtitleResourceKey("r.displaymodel.link.action.Move")
	.setTitleResourceKey("r.displaymodel.link.action.Move.showcondition").since("R6.6 Update 8")
	.addRepositoryKey(new RepositoryKey("presentation/displaymodel/link[@action=\"Move\"]/@showcondition").setDescriptionResourceKey("r.displaymodel.link.action.Move.showcondition.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setTitleResourceKey("r.model.modelitem.copy")
	.addRepositoryKey(new RepositoryKey("model/modelitem/@copy").setDescriptionResourceKey("r.model.modelitem.copy.desc.input").setSelections(new String[] {null, rman.getValue("r.selector")},0)),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setTitleResourceKey("r.model.modelitem.displayitem.sortbutton")
	.addRepositoryKey(new RepositoryKey("presentation/displayitem/@sortbutton").setDescriptionResourceKey("r.model.modelitem.displayitem.sortbutton.desc.input").setSelections(new String[] {null,rman.getValue("r.model.modelitem.displayitem.sortbutton.select.1"), rman.getValue("r.model.modelitem.displayitem.sortbutton.select.2"), rman.getValue("r.model.modelitem.displayitem.sortbutton.select.3")},1)),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setTitleResourceKey("r.displaymodel.overflowForContainer")
	.addRepositoryKey(new RepositoryKey("presentation/displaymodel/@overflowForContainer").setDescriptionResourceKey("r.displaymodel.overflowForContainer.desc.input").setSelections(new String[] {null, rman.getValue("r.selector")},0)),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setTitleResourceKey("r.model.modelitem.displayitem.multipleSeparatorForShow")
	.addRepositoryKey(new RepositoryKey("presentation/displayitem/@multipleSeparatorForShow").setDescriptionResourceKey("r.model.modelitem.displayitem.multipleSeparatorForShow.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setTitleResourceKey("r.model.modelitem.displayitem.multipleSeparator")
	.addRepositoryKey(new RepositoryKey("presentation/displayitem/@multipleSeparator").setDescriptionResourceKey("r.model.modelitem.displayitem.multipleSeparator.desc.input")),

	new RepositoryItem()
	.setClassifyResourceKey("r.classify.modelitem.multiple")
	.setTitleResourceKey("r.model.modelitem.displayitem.type.count")
	.addRepositoryKey(new RepositoryKey("presentation/displayitem/@type=count").setDescriptionResourceKey("r.model.modelitem.displayitem.type.count.desc.input").setSelections(new String[] {null, rman.getValue("r.selector")},0))
	.addRepositoryKey(new RepositoryKey("presentation/displayitem/@type=count_2").setDescriptionResourceKey("r.model.modelitem.displayitem.type.count.desc.input2").setDefaultValue(rman.getValue("r.model.modelitem.displayitem.type.count.defaultValue2")))

	}; // end ritems
}
