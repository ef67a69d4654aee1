/*
 * Update-list variant of the range processor, registered as range4ulp, whose isUpdatelist returns
 * true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

@Component("range4ulp")
public class BUpdateListPresentationModelitem_range extends BPresentationModelitem_range {
	@Override
	protected boolean isUpdatelist() {
		return true;
	}
}
