/*
 * Configures the template for a printable detail screen of show actions, with the idref prefix
 * "show".
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("BPrintScreenPresentation")
public class BPrintScreenPresentation extends BPresentationTemplate {

	@Override
	public ActionType getType() {
		return ActionType.show;
	}

	@Override
	public PresentationType getPresentationType() {
		// printScreen skips the show-type wizard block and takes only the print branch's single
		// "P" suffix on wizard models.
		return PresentationType.printScreen;
	}

	@Override
	public String getIdrefType() {
		return "show";
	}

	@Override
	public String getLayoutType() {
		return "tiles:print";
	}

}
