/*
 * Reuses the presentation control processor and reports to it that the item belongs to a list
 * presentation.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

@Component("control4lp")
public class BListPresentationModelitem_control extends BPresentationModelitem_control {

	@Override
	protected boolean isListPresentation() {
		return true;
	}
}
