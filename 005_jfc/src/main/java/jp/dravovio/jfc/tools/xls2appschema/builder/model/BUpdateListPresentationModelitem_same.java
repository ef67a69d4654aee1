/*
 * Update-list variant of the same processor, registered as same4ulp, whose isUpdatelist returns
 * true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

@Component("same4ulp")
public class BUpdateListPresentationModelitem_same extends BPresentationModelitem_same {

	@Override
	protected boolean isUpdatelist() {
		return true;
	}
}
