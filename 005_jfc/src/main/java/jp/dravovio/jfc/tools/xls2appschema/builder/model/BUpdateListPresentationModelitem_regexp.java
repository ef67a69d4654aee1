/*
 * Update-list variant of the regexp processor, registered as regexp4ulp, whose isUpdatelist
 * returns true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

@Component("regexp4ulp")
public class BUpdateListPresentationModelitem_regexp extends BPresentationModelitem_regexp {
	@Override
	protected boolean isUpdatelist() {
		return true;
	}
}
