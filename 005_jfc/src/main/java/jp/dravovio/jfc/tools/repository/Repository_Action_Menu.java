package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/***********************************************************************.
 *
 *
 * ファイル名   ： Repository_Action_Menu
 * 概　要       ： Action_Menuで利用するRepositoryリソース。
 *
>**********************************************************************/
public class Repository_Action_Menu
{
	/****************************************************************
	 * 内部定数
	 ****************************************************************/
	static private ResourceManager rman = ResourceManager.getInstance( "x2aj" );
	/****************************************************************
	 * RepositoryItem
	 ****************************************************************/
	public static RepositoryItem[] ritems = new RepositoryItem[]
	{
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setName( "model.menu.category" )
					.setTitleResourceKey("r.model.menuref")
					.addRepositoryKey(
						new RepositoryKey( "model/@menuref" )
							.setDescriptionResourceKey("r.model.menuref.desc.input"))
		,	new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setName( "model.menu.category.order" )
					.setTitleResourceKey("r.model.menuorder")
					.addRepositoryKey(
						new RepositoryKey( "model/@menuorder" )
							.setDescriptionResourceKey("r.model.menuorder.desc.input"))
		,	new RepositoryItem()
				.setClassifyResourceKey( "r.classify.menu" )
				.setSubtitleResourceKey("r.classify.menu.showlist")
				.setName( "model.menu.showlist" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefShowlist" )
							.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},1)
				)
			,	new RepositoryItem()
				.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.showlist")
				.setName( "model.menu.showlist.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionSelect" )
			.setDescriptionResourceKey("r.action.menu.description.desc.input")
			)
				,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.showlist")
					.setName( "model.menu.showlist.color" )
					.setTitleResourceKey("r.action.menu.color")
					.addRepositoryKey(
						new RepositoryKey( "action/@menucolorshowlist_2" )
							.setDescriptionResourceKey("r.action.menu.color.desc.input")
				)
				,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.showlist")
					.setName( "model.menu.showlist.labelcolor" )
					.setTitleResourceKey("r.action.menu.labelcolor")
					.addRepositoryKey(
						new RepositoryKey( "action/@menucolorshowlist_3" )
							.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
				)
				,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.showlist")
		.setName( "model.menu.showlist.name" )
		.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameSelect" )
							.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
				,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.showlist")
				.setName( "model.menu.showlist.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderSelect" )
							.setDescriptionResourceKey("r.action.menu.order.desc.input")
				)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.insert")
				.setName( "model.menu.insert" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefInsert" )
							.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
				,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.insert")
		.setName( "model.menu.insert.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionInsert" )
							.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
		,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.insert")
				.setName( "model.menu.insert.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolorinsert_2" )
							.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
				,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.insert")
		.setName( "model.menu.insert.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolorinsert_3" )
							.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
				,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.insert")
				.setName( "model.menu.insert.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameInsert" )
							.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
				,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.insert")
				.setName( "model.menu.insert.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderInsert" )
							.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.updatelist")
				.setName( "model.menu.updatelist" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefUpdatelist" )
							.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
				,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.updatelist")
				.setName( "model.menu.updatelist.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionUpdatelist" )
							.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
				,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.updatelist")
				.setName( "model.menu.updatelist.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolorUpdatelist_2" )
							.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
				,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.updatelist")
				.setName( "model.menu.updatelist.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolorUpdatelist_3" )
							.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.updatelist")
				.setName( "model.menu.updatelist.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameUpdatelist" )
							.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.updatelist")
				.setName( "model.menu.updatelist.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderUpdatelist" )
							.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.reportlist")
				.setName( "model.menu.reportlist" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefReportlist" )
							.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.reportlist")
				.setName( "model.menu.reportlist.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionReportlist" )
							.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
				,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.reportlist")
				.setName( "model.menu.reportlist.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolorReportlist_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
				,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.reportlist")
				.setName( "model.menu.reportlist.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolorReportlist_3" )
							.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.reportlist")
				.setName( "model.menu.reportlist.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameReportlist" )
							.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.reportlist")
				.setName( "model.menu.reportlist.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderReportlist" )
							.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.calendarview")
				.setName( "model.menu.calendarview" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefCalendarView" )
							.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.calendarview")
				.setName( "model.menu.calendarview.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionCalendarView" )
							.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.calendarview")
				.setName( "model.menu.calendarview.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolorcalendarview_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
				,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.calendarview")
				.setName( "model.menu.calendarview.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolorcalendarview_3" )
							.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.calendarview")
				.setName( "model.menu.calendarview.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameCalendarView" )
							.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.calendarview")
				.setName( "model.menu.calendarview.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderCalendarView" )
							.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview1")
				.setName( "model.menu.totalview1" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefTotalview" )
							.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview1")
				.setName( "model.menu.totalview1.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionTotalview" )
							.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview1")
				.setName( "model.menu.totalview1.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview1")
				.setName( "model.menu.totalview1.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview_3" )
							.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview1")
				.setName( "model.menu.totalview1.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameTotalview" )
							.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview1")
				.setName( "model.menu.totalview1.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderTotalview" )
							.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview2")
				.setName( "model.menu.totalview2" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefTotalview2" )
							.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview2")
				.setName( "model.menu.totalview2.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionTotalview2" )
							.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview2")
				.setName( "model.menu.totalview2.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview2_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview2")
				.setName( "model.menu.totalview2.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview2_3" )
							.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview2")
				.setName( "model.menu.totalview2.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameTotalview2" )
		.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview2")
				.setName( "model.menu.totalview2.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderTotalview2" )
							.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview3")
				.setName( "model.menu.totalview3" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefTotalview3" )
							.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview3")
				.setName( "model.menu.totalview3.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionTotalview3" )
							.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview3")
				.setName( "model.menu.totalview3.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview3_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview3")
				.setName( "model.menu.totalview3.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview3_3" )
							.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview3")
				.setName( "model.menu.totalview3.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameTotalview3" )
		.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview3")
				.setName( "model.menu.totalview3.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderTotalview3" )
							.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview4")
				.setName( "model.menu.totalview4" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefTotalview4" )
							.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview4")
				.setName( "model.menu.totalview4.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionTotalview4" )
							.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview4")
				.setName( "model.menu.totalview4.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview4_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
			,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.totalview4")
				.setName( "model.menu.totalview4.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview4_3" )
							.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview4")
				.setName( "model.menu.totalview4.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameTotalview4" )
		.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview4")
				.setName( "model.menu.totalview4.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderTotalview4" )
		.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview5")
				.setName( "model.menu.totalview5" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefTotalview5" )
		.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview5")
				.setName( "model.menu.totalview5.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionTotalview5" )
		.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview5")
				.setName( "model.menu.totalview5.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview5_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview5")
				.setName( "model.menu.totalview5.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview5_3" )
		.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview5")
				.setName( "model.menu.totalview5.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameTotalview5" )
		.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview5")
				.setName( "model.menu.totalview5.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderTotalview5" )
		.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview6")
				.setName( "model.menu.totalview6" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefTotalview6" )
		.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview6")
				.setName( "model.menu.totalview6.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionTotalview6" )
		.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview6")
				.setName( "model.menu.totalview6.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview6_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview6")
				.setName( "model.menu.totalview6.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview6_3" )
		.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview6")
				.setName( "model.menu.totalview6.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameTotalview6" )
		.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview6")
				.setName( "model.menu.totalview6.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderTotalview6" )
		.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview7")
				.setName( "model.menu.totalview7" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefTotalview7" )
		.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview7")
				.setName( "model.menu.totalview7.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionTotalview7" )
		.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview7")
				.setName( "model.menu.totalview7.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview7_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview7")
				.setName( "model.menu.totalview7.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview7_3" )
		.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview7")
				.setName( "model.menu.totalview7.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameTotalview7" )
		.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview7")
				.setName( "model.menu.totalview7.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderTotalview7" )
		.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview8")
				.setName( "model.menu.totalview8" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefTotalview8" )
		.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview8")
				.setName( "model.menu.totalview8.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionTotalview8" )
		.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview8")
				.setName( "model.menu.totalview8.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview8_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview8")
				.setName( "model.menu.totalview8.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview8_3" )
		.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview8")
				.setName( "model.menu.totalview8.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameTotalview8" )
		.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview8")
				.setName( "model.menu.totalview8.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderTotalview8" )
		.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview9")
				.setName( "model.menu.totalview9" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefTotalview9" )
		.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview9")
				.setName( "model.menu.totalview9.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionTotalview9" )
		.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview9")
				.setName( "model.menu.totalview9.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview9_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview9")
				.setName( "model.menu.totalview9.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview9_3" )
		.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview9")
				.setName( "model.menu.totalview9.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameTotalview9" )
		.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview9")
				.setName( "model.menu.totalview9.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderTotalview9" )
		.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview10")
				.setName( "model.menu.totalview10" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefTotalview10" )
		.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview10")
				.setName( "model.menu.totalview10.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionTotalview10" )
		.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview10")
				.setName( "model.menu.totalview10.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview10_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview10")
				.setName( "model.menu.totalview10.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolortotalview10_3" )
		.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview10")
				.setName( "model.menu.totalview10.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameTotalview10" )
		.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.totalview10")
				.setName( "model.menu.totalview10.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderTotalview10" )
		.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
		,
			new RepositoryItem()
					.setClassifyResourceKey( "r.classify.menu" )
					.setSubtitleResourceKey("r.classify.menu.download")
				.setName( "model.menu.download" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefDownload" )
							.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
				,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.download")
				.setName( "model.menu.download.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptiondownload" )
							.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.download")
				.setName( "model.menu.download.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolordownload_2" )
							.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.download")
				.setName( "model.menu.download.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucolordownload_3" )
			.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
			)
			,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.download")
				.setName( "model.menu.download.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameDownload" )
		.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.download")
				.setName( "model.menu.download.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderDownload" )
		.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.uploadupdate")
				.setName( "model.menu.uploadupdate" )
				.setTitleResourceKey("r.action.menu.menuref")
				.addRepositoryKey(
					new RepositoryKey( "action/@menurefuploadupdate" )
		.setDescriptionResourceKey("r.action.menu.menuref.desc.input")
							.setSelections(new String[]{null, rman.getValue("r.selector")},0)
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.uploadupdate")
				.setName( "model.menu.uploadupdate.desc" )
				.setTitleResourceKey("r.action.menu.description")
				.addRepositoryKey(
					new RepositoryKey( "action/@descriptionuploadupdate" )
		.setDescriptionResourceKey("r.action.menu.description.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.uploadupdate")
				.setName( "model.menu.uploadupdate.color" )
				.setTitleResourceKey("r.action.menu.color")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucoloruploadupdate_2" )
		.setDescriptionResourceKey("r.action.menu.color.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.uploadupdate")
				.setName( "model.menu.uploadupdate.labelcolor" )
				.setTitleResourceKey("r.action.menu.labelcolor")
				.addRepositoryKey(
					new RepositoryKey( "action/@menucoloruploadupdate_3" )
		.setDescriptionResourceKey("r.action.menu.labelcolor.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.uploadupdate")
				.setName( "model.menu.uploadupdate.name" )
				.setTitleResourceKey("r.action.menu.name")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuNameUploadupdate" )
		.setDescriptionResourceKey("r.action.menu.name.desc.input")
		)
		,
			new RepositoryItem()
		.setClassifyResourceKey( "r.classify.menu" )
		.setSubtitleResourceKey("r.classify.menu.uploadupdate")
				.setName( "model.menu.uploadupdate.order" )
				.setTitleResourceKey("r.action.menu.order")
				.addRepositoryKey(
					new RepositoryKey( "action/@menuorderUploadupdate" )
		.setDescriptionResourceKey("r.action.menu.order.desc.input")
		)
	};
}
