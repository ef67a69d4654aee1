/*
 * Update-list variant of the notnull processor, registered as notnull4ulp, whose isUpdatelist
 * returns true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

@Component("notnull4ulp")
public class BUpdateListPresentationModelitem_notnull extends BPresentationModelitem_notnull {
	@Override
	protected boolean isUpdatelist() {
		return true;
	}
}
