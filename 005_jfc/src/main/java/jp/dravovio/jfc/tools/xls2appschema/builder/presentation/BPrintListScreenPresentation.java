/*
 * Configures the template for a printable list: showList actions, the printListScreen type and the
 * idref prefix "showList".
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("BPrintListScreenPresentation")
public class BPrintListScreenPresentation extends BPresentationTemplate {

	@Override
	public ActionType getType() {
		return ActionType.showList;
	}

	@Override
	public PresentationType getPresentationType() {
		return PresentationType.printListScreen;
	}

	@Override
	public String getIdrefType() {
		return "showList";
	}

	@Override
	public String getLayoutType() {
		// "tiles:print" sends setPresentationElement down its body-only path, with no header,
		// footer or navigation panels.
		return "tiles:print";
	}

}
