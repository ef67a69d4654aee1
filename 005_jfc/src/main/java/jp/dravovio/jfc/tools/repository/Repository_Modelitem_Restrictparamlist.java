/*
 * Builds, when the class is first initialized, a fixed table of RepositoryItem entries that all
 * share the restrictparamlist classify key. Each entry ties a title resource key to one or more
 * attribute paths under model/modelitem/relation. Ten repeated groups cover source, cond, target
 * and nullaction attributes numbered 1 to 10. Three list-level entries follow, for search, sort
 * and autoSelectFirstData. The shared ResourceManager is read while the table is built, to turn
 * selection keys into display strings, so it must be ready first. Callers read the result through
 * the static ritems field, since the class declares no methods.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds no instance state, because both fields are static and no constructor is declared. The only
 * thing callers use is the ritems array, and it is filled as part of class initialization.
 */
public class Repository_Modelitem_Restrictparamlist
{
	/**
	 * Fetched once, with the "x2aj" name as given, when the class initializes. Every selection
	 * label in the table is resolved through this one instance. It must stay declared above ritems
	 * because Java runs static initializers in textual order. If ritems came first, each
	 * rman.getValue call inside it would run on a null rman, and class initialization would fail
	 * with an ExceptionInInitializerError.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	
	public static RepositoryItem[] ritems =
	{
		new RepositoryItem()	// restrictparam
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source1")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source1")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input")
				.setSelections(new String[]
				{
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.0"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.1")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source1_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input2")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond1")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond1")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.2"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.3"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.4"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.5"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.6"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.7")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond1_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input2")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.2")
				}, 0)),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target1")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@target1")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target.desc.input")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction1")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@nullaction1")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.2")
				}, 0)),

		new RepositoryItem()	// 2
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source2")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input")
				.setSelections(new String[]
				{
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.0"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.1")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source2_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input2")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond2")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.2"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.3"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.4"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.5"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.6"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.7")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond2_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input2")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.2")
				}, 0)),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target2")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@target2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target.desc.input")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction2")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@nullaction2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.2")
				}, 0)),

		new RepositoryItem()	// 3
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source3")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source3")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input")
				.setSelections(new String[]
				{
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.0"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.1")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source3_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input2")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond3")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond3")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.2"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.3"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.4"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.5"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.6"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.7")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond3_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input2")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.2")
				}, 0)),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target3")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@target3")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target.desc.input")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction3")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@nullaction3")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.2")
				}, 0)),

		new RepositoryItem()	// 4
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source4")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source4")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input")
				.setSelections(new String[]
				{
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.0"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.1")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source4_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input2")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond4")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond4")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.2"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.3"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.4"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.5"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.6"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.7")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond4_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input2")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.2")
				}, 0)),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target4")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@target4")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target.desc.input")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction4")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@nullaction4")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.2")
				}, 0)),

		new RepositoryItem()	// 5
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source5")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source5")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input")
				.setSelections(new String[]
				{
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.0"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.1")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source5_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input2")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond5")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond5")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.2"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.3"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.4"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.5"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.6"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.7")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond5_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input2")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.2")
				}, 0)),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target5")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@target5")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target.desc.input")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction5")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@nullaction5")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.2")
				}, 0)),

		new RepositoryItem()	// 6
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source6")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source6")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input")
				.setSelections(new String[]
				{
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.0"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.1")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source6_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input2")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond6")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond6")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.2"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.3"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.4"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.5"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.6"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.7")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond6_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input2")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.2")
				}, 0)),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target6")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@target6")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target.desc.input")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction6")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@nullaction6")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.2")
				}, 0)),

		new RepositoryItem()	// 7
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source7")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source7")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input")
				.setSelections(new String[]
				{
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.0"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.1")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source7_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input2")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond7")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond7")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.2"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.3"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.4"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.5"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.6"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.7")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond7_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input2")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.2")
				}, 0)),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target7")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@target7")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target.desc.input")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction7")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@nullaction7")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.2")
				}, 0)),

		new RepositoryItem()	// 8
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source8")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source8")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input")
				.setSelections(new String[]
				{
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.0"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.1")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source8_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input2")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond8")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond8")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.2"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.3"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.4"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.5"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.6"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.7")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond8_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input2")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.2")
				}, 0)),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target8")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@target8")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target.desc.input")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction8")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@nullaction8")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.2")
				}, 0)),

		new RepositoryItem()	// 9
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source9")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source9")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input")
				.setSelections(new String[]
				{
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.0"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.1")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source9_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input2")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond9")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond9")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.2"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.3"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.4"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.5"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.6"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.7")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond9_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input2")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.2")
				}, 0)),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target9")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@target9")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target.desc.input")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction9")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@nullaction9")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.2")
				}, 0)),

		new RepositoryItem()	// 10
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source10")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source10")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input")
				.setSelections(new String[]
				{
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.0"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.source.select.1")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@source10_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.source.desc.input2")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond10")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond10")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.2"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.3"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.4"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.5"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.6"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.select.7")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@cond10_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.cond.desc.input2")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.cond_2.select.2")
				}, 0)),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target10")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@target10")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.target.desc.input")),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction10")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/restrictparam/@nullaction10")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.restrictparam.nullaction.select.2")
				}, 0)),

		new RepositoryItem()	// restrictparamlist
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlistForSearch")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlistForSearch")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparamlistForSearch.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.selector")
				}, 0)),
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.restrictparamlist.sort")
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/@sort")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.restrictparamlist.sort.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.model.modelitem.relation.restrictparamlist.sort.select.1"),
					rman.getValue("r.model.modelitem.relation.restrictparamlist.sort.select.2")
				}, 0))
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/restrictparamlist/@sort_2")
				.setDescriptionResourceKey("r.model.modelitem.relation.restrictparamlist.sort.desc.input2")),

		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.restrictparamlist")
			.setTitleResourceKey("r.model.modelitem.relation.autoSelectFirstData")
			.deprecated()
			.addRepositoryKey(new RepositoryKey("model/modelitem/relation/@autoSelectFirstData")
				.setDescriptionResourceKey("r.model.modelitem.relation.autoSelectFirstData.desc.input")
				.setSelections(new String[]
				{
					null,
					rman.getValue("r.selector")
				}, 0))
	};
}
