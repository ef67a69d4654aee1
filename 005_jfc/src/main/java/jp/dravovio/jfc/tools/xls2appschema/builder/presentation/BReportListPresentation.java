/*
 * Configures the template for report lists, with the idref prefix "reportList" and the
 * "tiles:classic2" layout.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("BReportListPresentation")
public class BReportListPresentation extends BPresentationTemplate {

	@Override
	public ActionType getType() {
		// As a showList action it takes the list panel order, with pagetitle placed before header.
		return ActionType.showList;
	}

	@Override
	public PresentationType getPresentationType() {
		return PresentationType.reportList;
	}

	@Override
	public String getIdrefType() {
		return "reportList";
	}

	@Override
	public String getLayoutType() {
		return "tiles:classic2";
	}

}
