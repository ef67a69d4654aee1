/*
 * Update-list variant of the limit processor, registered as limit4ulp, whose isUpdatelist returns
 * true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

@Component("limit4ulp")
public class BUpdateListPresentationModelitem_limit extends BPresentationModelitem_limit {
	@Override
	protected boolean isUpdatelist() {
		return true;
	}
}
