/*
 * Update-list variant of the notequal processor, registered as notequal4ulp, whose isUpdatelist
 * returns true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

@Component("notequal4ulp")
public class BUpdateListPresentationModelitem_notequal extends BPresentationModelitem_notequal {

	@Override
	protected boolean isUpdatelist() {
		return true;
	}
}
