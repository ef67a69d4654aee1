/*
 * Defines an action's calendar settings as repository items under r.classify.action.calendar. They
 * cover whether calendar output is produced, its page title and description panel, view options
 * and the calendar panel's display conditions. Three keys offer a null first choice and the x2aj
 * r.selector label, with index 0 passed alongside. calendarMoveType offers two bundle labels with
 * index 1.
 */
package jp.dravovio.jfc.tools.repository;

import jp.dravovio.util.ResourceManager;

/**
 * Actionのスカラ系データ項目を定義するクラス。<br>
 *  
 */
public class Repository_Action_Calendar {
	
	/**
	 * Declared before ritems so that it is already set when the selection labels are read during
	 * the initialization of ritems.
	 */
	private static ResourceManager rman = ResourceManager.getInstance("x2aj");

	public static RepositoryItem[] ritems = new RepositoryItem[]{
	new RepositoryItem().setClassifyResourceKey("r.classify.action.calendar")
								.setTitleResourceKey("r.action.calendarPage")
								.addRepositoryKey(	new RepositoryKey("model/@calendarOutput")
														.setDescriptionResourceKey("r.action.calendarPage.desc.input")
														.setSelections(new String[]{null, rman.getValue("r.selector")}, 0)
								),			
	new RepositoryItem().setClassifyResourceKey("r.classify.action.calendar")
								.setTitleResourceKey("r.model.calendarPagetitle")
								.addRepositoryKey(new RepositoryKey("model/@calendarPagetitle")
								.setDescriptionResourceKey("r.model.calendarPagetitle.desc.input")),
	new RepositoryItem().setClassifyResourceKey("r.classify.action.calendar")
								.setTitleResourceKey("r.presentation.panel.name.descriptionCalendar")
								.addRepositoryKey(new RepositoryKey("presentation/panel/@name=descriptionCalendar")
								.setDescriptionResourceKey("r.presentation.panel.name.descriptionCalendar.desc.input")),
	new RepositoryItem().setClassifyResourceKey("r.classify.action.calendar")
								.setTitleResourceKey("r.action.view.sync")
								.addRepositoryKey(new RepositoryKey("action/view/@sync")
														.setDescriptionResourceKey("r.action.view.sync.desc.input")),
	new RepositoryItem().setClassifyResourceKey("r.classify.action.calendar")
								.setTitleResourceKey("r.action.view.rokuyo")
								.addRepositoryKey(new RepositoryKey("action/view/@rokuyo")
														.setDescriptionResourceKey("r.action.view.rokuyo.desc.input")
														.setSelections(new String[]{null, rman.getValue("r.selector")}, 0)
								),
	new RepositoryItem().setClassifyResourceKey("r.classify.action.calendar")
								.setTitleResourceKey("r.presentation.layout.panel.displaycondition.calendarMoveType")
								.addRepositoryKey(new RepositoryKey("presentation/layout/panel/displaycondition/@calendarMoveType")
														.setDescriptionResourceKey("r.presentation.layout.panel.displaycondition.calendarMoveType.desc.input")
														.setSelections(new String[]{rman.getValue("r.presentation.layout.panel.displaycondition.calendarMoveType.select.0"),
												rman.getValue("r.presentation.layout.panel.displaycondition.calendarMoveType.select.1")}, 1)), 	
	new RepositoryItem().setClassifyResourceKey("r.classify.action.calendar")
								.setTitleResourceKey("r.presentation.layout.panel.displaycondition.usePrimaryDateItemAsSearchCondition")
								.addRepositoryKey(new RepositoryKey("presentation/layout/panel/displaycondition/@usePrimaryDateItemAsSearchCondition")
														.setDescriptionResourceKey("r.presentation.layout.panel.displaycondition.usePrimaryDateItemAsSearchCondition.desc.input")
														.setSelections(new String[]{null, rman.getValue("r.selector")}, 0)
														),	
	};

}
