/*
 * Sorts a showList action into one list variant by comparing its id with names built from the
 * capitalised idref, such as "showList", "searchList" or "updateList" followed by the model part,
 * plus a suffix for some variants. Exact-name checks run first. Prefix and suffix patterns follow
 * for the totalview, restricted and CSV variants. Each constant carries the name fragment that
 * ShowlistAction puts in front of the bean name.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;

public enum ShowlistActionType {

	/** showListXxxCalendarview **/
	CALENDAR("CalendarView"),
	/** reportListXxx **/
	REPORTLIST("ReportList"),
	/** searchListXxx */
	SEARCHLIST("SearchList"),
	/** searchListXxx_jshparam */
	SEARCHLISTFORREFGROUP("SearchListForRefgroup"),
	/** showListXxx **/
	SHOWLIST(""),
	/** showListGenerationXxx **/
	SHOWLISTGENERATION("ShowListGeneration"),
	/** parseCsvDataShowListXxxForYyyy **/
	SHOWLISTPARSECSVDATA("ShowListParseCsvData"),
	/** restrictedListXxxForAAAA **/
	SHOWLISTRESTRICTPARAM("ShowListRestrictparam"),
	/** showListXxxYyyyTotalview **/
	TOTALVIEW("Totalview"),
	/** updateListXxx **/
	UPDATELIST("UpdateList"),
	/** showListXxxScheduleview **/
	SCHEDULEVIEW("ScheduleVIEW");

	/**
	 * Fragment used as the start of generated bean ids. It is empty for SHOWLIST and is used
	 * exactly as spelled, for example "ScheduleVIEW".
	 */
	private String type;

	ShowlistActionType(String type) {
		this.type = type;
	}

	public String typeName() {
		return this.type;
	}

	public static ShowlistActionType showlistActionTypeValue(Action action) {
		// Only actions whose type is exactly "showList" are classified. Everything else is
		// rejected before any id is inspected.
		if (!"showList".equals(action.getType())) {
			throw new IllegalArgumentException("action type is not showList. [type: " + action.getType() + "]");
		}

		// The idref with its first letter capitalised, so "order" matches ids such as
		// "showListOrder"; a generation list over a generation model is named after the model whose
		// generations it keeps (genmodelidref).
		String modelId = SourceGenerator.capFirst(action.getIdref());
		if (action.getId().equals("showList" + modelId)) {
			return SHOWLIST;
		} else if (action.getId().equals("showList" + modelId + "Calendarview")) {
			return CALENDAR;
		} else if (action.getId().equals("showList" + modelId + "Scheduleview")) {
			return SCHEDULEVIEW;
		} else if (action.getId().equals("searchList" + modelId)) {
			return SEARCHLIST;
		} else if (action.getId().equals("searchList" + modelId + SourceGenerator.capFirst("_jshparam"))) {
			return SEARCHLISTFORREFGROUP;
		} else if (action.getId().equals("reportList" + modelId)) {
			return REPORTLIST;
		} else if (action.getId().equals("updateList" + modelId)) {
			return UPDATELIST;
		} else if (action.getId().equals("showListGeneration" + modelId) || action.getIdrefAsIRNode() instanceof Model
				&& action.getId().equals("showListGeneration" + SourceGenerator.capFirst(((Model) action.getIdrefAsIRNode()).getGenmodelidref()))) {
			return SHOWLISTGENERATION;
		} else if (action.getId().startsWith("showList" + modelId) && action.getId().endsWith("Totalview")) {
			return TOTALVIEW;
		} else if (action.getId().startsWith("restrictedList" + modelId + "For")) {
			return SHOWLISTRESTRICTPARAM;
		} else if (action.getId().startsWith("parseCsvDataShowList" + modelId  + "For")) {
			return SHOWLISTPARSECSVDATA;
		}

		// An id that fits none of the patterns is an error, not a default.
		throw new IllegalArgumentException("No ActionType [action/@id: " + action.getId() + "]");
	}

}
