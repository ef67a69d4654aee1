/*
 * Builds four entries for the report list classification: the page switch action/@reportListPage
 * (with {null, r.selector} and 0), the page title, the init setting and the description panel.
 * Like the other tables, it is assembled once from builder chains while the class initializes.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

public class Repository_Action_ReportList {

	/**
	 * Must stay above ritems so that getValue is never called on null.
	 */
	private static ResourceManager rman = ResourceManager
			.getInstance("x2aj");

	/** RepositoryItem */
	public static RepositoryItem[] ritems = new RepositoryItem[] { 
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.reportList")
		.setTitleResourceKey("r.action.reportListPage")
		.addRepositoryKey(
		new RepositoryKey("action/@reportListPage")
		.setDescriptionResourceKey("r.action.reportListPage.desc.input")
		.setSelections(new String[] {null, rman.getValue("r.selector")},0)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.reportList")
		.setTitleResourceKey("r.model.reportListPagetitle")
		.addRepositoryKey(
		new RepositoryKey("model/@reportListPagetitle")
		.setDescriptionResourceKey("r.model.reportListPagetitle.desc.input")
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.reportList")
		.setTitleResourceKey("r.action.displayreportlist.init")
		.addRepositoryKey(
		new RepositoryKey("displayreportlist/@init")
		.setDescriptionResourceKey("r.action.displayreportlist.init.desc.input")		
		)
		.addRepositoryKey(
		new RepositoryKey("displayreportlist/@init_2")
		.setDescriptionResourceKey("r.action.displayreportlist.init.desc.input_2")
		.setSelections(new String[] {rman.getValue("r.action.displayreportlist.init.selector.1"), rman.getValue("r.action.displayreportlist.init.selector.2")},0)
		),
		new RepositoryItem()
		.setClassifyResourceKey("r.classify.action.reportList")
		.setTitleResourceKey("r.presentation.panel.name.descriptionReportList")
		.addRepositoryKey(
		new RepositoryKey("presentation/panel/@name=descriptionReportList")
		.setDescriptionResourceKey("r.presentation.panel.name.descriptionReportList.desc.input")
		),
			
	};
}
