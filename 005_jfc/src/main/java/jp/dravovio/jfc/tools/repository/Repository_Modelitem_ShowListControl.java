/*
 * Builds a fixed catalogue of settings that control how a model item is shown in a list. Each
 * entry gives an attribute path, resource keys for its title and input description, and the way a
 * value is entered. Each array element is one chained expression of setter calls on RepositoryItem
 * and RepositoryKey. Titles, classifications and descriptions stay as resource keys for later
 * lookup, but the labels offered in selection lists are resolved through the resource manager
 * immediately. All of this runs once, when the class is initialized, and the finished array is
 * then read through the public static field.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Holds only static data and declares no methods. Entries whose paths start with
 * presentation/displayitem cover how an item is laid out in a list. The trailing entries under
 * action/aggregatelist cover the aggregate types min, max, avg, sum and count, each written as an
 * attribute path with a fixed value after the equals sign. Every entry uses the classify key
 * r.classify.modelitem.showList, so grouping by classification puts the whole array in one group.
 */
public class Repository_Modelitem_ShowListControl
{
	/**
	 * Resource manager that turns selection-label keys into display text while ritems is being
	 * built. It must stay declared above ritems, because static fields are initialized in source
	 * order. If it came later it would still be null at the first getValue call, and class
	 * initialization would fail with a NullPointerException. Labels are read only once, at class
	 * load, so text resolved here does not follow later changes to the resource data.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");
	
	/**
	 * Ordered table of settings, each entering its value in one of three ways. A key can take free
	 * text, such as labelnameForShowList or styleForShowList. It can take a number via
	 * setNumberType, as maxlengthForShowList, columnsizeForShowList, imagewidthForshowList and
	 * imageheightForshowList do. Or it can offer a selections array whose first slot is null,
	 * followed by resolved labels. The int passed with each array falls inside that array. For
	 * labelnowrapForShowList, outputfilenameForshowList and outputfilenamehrefForshowList the
	 * array is {null, selector label} with 1, matching the label position. Most other two-slot
	 * arrays pass 0, the null position, and so do the four-slot align and valign arrays. Keys with
	 * a fixed value after the equals sign, such as typeForShowList=hidden or type=sum, all use the
	 * two-slot null-or-selector form. The two ruby entries also carry a since marker.
	 */
	public static RepositoryItem[] ritems = {
		
		new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.typeForShowList.hidden")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@typeForShowList=hidden")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.typeForShowList.hidden.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.typeForShowListInParent.hidden")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@typeForShowListInParent=hidden")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.typeForShowListInParent.hidden.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelnameForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelnameForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.labelnameForShowList.desc.input")
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelwidthForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelwidthForShowList")
				.setDescriptionResourceKey("r.model.modelitem.displayitem.labelwidthForShowList.desc.input")
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelheightForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelheightForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.labelheightForShowList.desc.input")
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.widthForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@widthForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.widthForShowList.desc.input")
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.heightForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@heightForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.heightForShowList.desc.input")
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelalignForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelalignForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.labelalignForShowList.desc.input")
								.setSelections(
									new String[] { null,
												   rman.getValue("r.model.modelitem.displayitem.labelalignForShowList.select.1"),
												   rman.getValue("r.model.modelitem.displayitem.labelalignForShowList.select.2"),
												   rman.getValue("r.model.modelitem.displayitem.labelalignForShowList.select.3") },
									0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelvalignForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelvalignForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.labelvalignForShowList.desc.input")
								.setSelections(
									new String[] { null,
												   rman.getValue("r.model.modelitem.displayitem.labelvalignForShowList.select.1"),
												   rman.getValue("r.model.modelitem.displayitem.labelvalignForShowList.select.2"),
												   rman.getValue("r.model.modelitem.displayitem.labelvalignForShowList.select.3") },
									0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.alignForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@alignForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.alignForShowList.desc.input")
								.setSelections(
									new String[] { null,
												   rman.getValue("r.model.modelitem.displayitem.alignForShowList.select.1"),
												   rman.getValue("r.model.modelitem.displayitem.alignForShowList.select.2"),
												   rman.getValue("r.model.modelitem.displayitem.alignForShowList.select.3") },
									0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.valignForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@valignForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.valignForShowList.desc.input")
								.setSelections(
									new String[] { null,
												   rman.getValue("r.model.modelitem.displayitem.valignForShowList.select.1"),
												   rman.getValue("r.model.modelitem.displayitem.valignForShowList.select.2"),
												   rman.getValue("r.model.modelitem.displayitem.valignForShowList.select.3") },
									0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.labelnowrapForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@labelnowrapForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.labelnowrapForShowList.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										1)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.nowrapForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@nowrapForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.nowrapForShowList.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.maxlengthForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@maxlengthForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.maxlengthForShowList.desc.input")
								.setNumberType()
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.useCheckYNimageForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@useCheckYNimageForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.useCheckYNimageForShowList.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.columnsizeForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@columnsizeForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.columnsizeForShowList.desc.input")
								.setNumberType()
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.styleForShowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@styleForShowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.styleForShowList.desc.input")
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.rubyForShowList")
			.since("6.6 Update 11")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@rubyForShowList")
								.setDescriptionResourceKey("r.model.modelitem.rubyForShowList.desc.input")
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.rubystyleForShowList")
			.since("6.6 Update 11")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@rubystyleForShowList")
								.setDescriptionResourceKey("r.model.modelitem.rubystyleForShowList.desc.input")
							  )
			
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.outputfilenameForshowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@outputfilenameForshowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.outputfilenameForshowList.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										1)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.outputfilenamehrefForshowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@outputfilenamehrefForshowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.outputfilenamehrefForshowList.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										1)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.urlImageActiveForshowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@urlImageActiveForshowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.urlImageActiveForshowList.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.imagewidthForshowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@imagewidthForshowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.imagewidthForshowList.desc.input")
								.setNumberType()
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.model.modelitem.displayitem.imageheightForshowList")
			.addRepositoryKey(new RepositoryKey("presentation/displayitem/@imageheightForshowList")
								.setDescriptionResourceKey("r.model.modelitem.displayitem.imageheightForshowList.desc.input")
								.setNumberType()
							  )
			
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.action.aggregatelist.type.min")
			.addRepositoryKey(new RepositoryKey("action/aggregatelist/@type=min")
								.setDescriptionResourceKey("r.action.aggregatelist.type.min.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.action.aggregatelist.type.max")
			.addRepositoryKey(new RepositoryKey("action/aggregatelist/@type=max")
								.setDescriptionResourceKey("r.action.aggregatelist.type.max.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.action.aggregatelist.type.avg")
			.addRepositoryKey(new RepositoryKey("action/aggregatelist/@type=avg")
								.setDescriptionResourceKey("r.action.aggregatelist.type.avg.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.action.aggregatelist.type.sum")
			.addRepositoryKey(new RepositoryKey("action/aggregatelist/@type=sum")
								.setDescriptionResourceKey("r.action.aggregatelist.type.sum.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										0)
							  )
		, new RepositoryItem()
			.setClassifyResourceKey("r.classify.modelitem.showList")
			.setTitleResourceKey("r.action.aggregatelist.type.count")
			.addRepositoryKey(new RepositoryKey("action/aggregatelist/@type=count")
								.setDescriptionResourceKey("r.action.aggregatelist.type.count.desc.input")
								.setSelections(
										new String[] { null,
														rman.getValue("r.selector") },
										0)
							  )
	};
}
