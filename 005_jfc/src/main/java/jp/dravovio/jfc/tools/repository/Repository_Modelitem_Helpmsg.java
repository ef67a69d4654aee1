/*
 * Builds a fixed table of 34 repository entries for a display item's help text, all filed under
 * the classify key r.classify.modelitem.help. Each entry pairs a title resource key with one
 * RepositoryKey. That key carries an attribute path under presentation/displayitem and a
 * description resource key for input guidance. The entries sit in four consecutive groups. The
 * base group is indexes 0 to 8, then update (9 to 17), search (18 to 26) and show (27 to 33), each
 * later group repeating the pattern with a ForUpdate, ForSearch or ForShow suffix. The show group
 * has only seven entries, as it has no placeholder or autotips entry.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Has no instance state and no methods, so all of its work happens during class initialisation,
 * when its two static fields are assigned in source order.
 */
public class Repository_Modelitem_Helpmsg
{
  /**
   * Fetched once per class load, ahead of ritems, since Java runs static field initialisers in
   * textual order. The key passed to getInstance is used exactly as written. The title and
   * description keys below stay plain strings inside each entry; nothing in this class resolves
   * them through this instance.
   */
  private static ResourceManager rman = ResourceManager.getInstance("x2aj");

  public static RepositoryItem[] ritems = {
	// === help
	//title
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.tipslabel")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@tipslabel")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.tipslabel.desc.input")),
	//tips
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.tips")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@tips")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.tips.desc.input")),
	//position label
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.label")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext/@position=label")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.label.desc.input")),
	//style label
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.label.style")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext[@position=label]/@style")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.label.style.desc.input")),
	//position field
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.field")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext/@position=field")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.field.desc.input")),
	//style field
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.field.style")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext[@position=field]/@style")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.field.style.desc.input")),
	//tooltip
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.presentation.displayitem.tooltip")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@tooltip")
							  .setDescriptionResourceKey("r.presentation.displayitem.tooltip.desc.input")),
	//placeholder
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.presentation.displayitem.placeholder")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@placeholder")
							  .setDescriptionResourceKey("r.presentation.displayitem.placeholder.desc.input")),
	//autotips
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.presentation.displayitem.autotips")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@autotips")
							  .setDescriptionResourceKey("r.presentation.displayitem.autotips.desc.input")),
	// === updtail
	//title
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.tipslabelForUpdate")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@tipslabelForUpdate")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.tipslabel.desc.input")),
	//tips
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.tipsForUpdate")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@tipsForUpdate")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.tips.desc.input")),
	//position label
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.labelForUpdate")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext/@position=labelForUpdate")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.label.desc.input")),
	//style label
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.label.styleForUpdate")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext[@position=label]/@styleForUpdate")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.label.style.desc.input")),
	//position field
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.fieldForUpdate")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext/@position=fieldForUpdate")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.field.desc.input")),
	//style field
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.field.styleForUpdate")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext[@position=field]/@styleForUpdate")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.field.style.desc.input")),
	//tooltip
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.presentation.displayitem.tooltip")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@tooltipForUpdate")
							  .setDescriptionResourceKey("r.presentation.displayitem.tooltip.desc.input")),
	//placeholder
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.presentation.displayitem.placeholder")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@placeholderForUpdate")
							  .setDescriptionResourceKey("r.presentation.displayitem.placeholder.desc.input")),
	//autotips
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.presentation.displayitem.autotips")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@autotipsForUpdate")
							  .setDescriptionResourceKey("r.presentation.displayitem.autotips.desc.input")),
	// === searchpart
	//title
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.tipslabelForSearch")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@tipslabelForSearch")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.tipslabel.desc.input")),
	//tips
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.tipsForSearch")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@tipsForSearch")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.tips.desc.input")),
	//position label
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.labelForSearch")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext/@position=labelForSearch")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.label.desc.input")),
	//style label
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.label.styleForSearch")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext[@position=label]/@styleForSearch")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.label.style.desc.input")),
	//position field
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.fieldForSearch")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext/@position=fieldForSearch")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.field.desc.input")),
	//style field
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.field.styleForSearch")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext[@position=field]/@styleForSearch")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.field.style.desc.input")),
	//tooltip
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.presentation.displayitem.tooltip")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@tooltipForSearch")
							  .setDescriptionResourceKey("r.presentation.displayitem.tooltip.desc.input")),
	//placeholder
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.presentation.displayitem.placeholder")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@placeholderForSearch")
							  .setDescriptionResourceKey("r.presentation.displayitem.placeholder.desc.input")),
	//autotips
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.presentation.displayitem.autotips")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@autotipsForSearch")
							  .setDescriptionResourceKey("r.presentation.displayitem.autotips.desc.input")),
	// === indicatepart
	//title
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.tipslabelForShow")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@tipslabelForShow")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.tipslabel.desc.input")),
	//tips
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.tipsForShow")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@tipsForShow")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.tips.desc.input")),
	//position label
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.labelForShow")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext/@position=labelForShow")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.label.desc.input")),
	//style label
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.label.styleForShow")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext[@position=label]/@styleForShow")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.label.style.desc.input")),
	//position field
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.fieldForShow")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext/@position=fieldForShow")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.field.desc.input")),
	//style field
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.model.modelitem.displayitem.displaytext.position.field.styleForShow")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/displaytext[@position=field]/@styleForShow")
							  .setDescriptionResourceKey("r.model.modelitem.displayitem.displaytext.position.field.style.desc.input")),
	//tooltip
	new RepositoryItem()
		.setClassifyResourceKey("r.classify.modelitem.help")
		.setTitleResourceKey("r.presentation.displayitem.tooltip")
		.addRepositoryKey(new RepositoryKey("presentation/displayitem/@tooltipForShow")
							  .setDescriptionResourceKey("r.presentation.displayitem.tooltip.desc.input")),
  };
}
