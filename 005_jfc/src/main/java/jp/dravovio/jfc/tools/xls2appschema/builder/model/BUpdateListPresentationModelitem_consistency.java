/*
 * Update-list variant of the consistency processor, registered as consistency4ulp, whose
 * isUpdatelist returns true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

@Component("consistency4ulp")
public class BUpdateListPresentationModelitem_consistency extends BPresentationModelitem_consistency {

	@Override
	protected boolean isUpdatelist() {
		return true;
	}
}
