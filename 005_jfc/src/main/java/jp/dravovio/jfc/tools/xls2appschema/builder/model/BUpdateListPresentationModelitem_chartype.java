/*
 * Update-list variant of the chartype processor, registered as chartype4ulp, whose isUpdatelist
 * returns true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

@Component("chartype4ulp")
public class BUpdateListPresentationModelitem_chartype extends BPresentationModelitem_chartype {
	@Override
	protected boolean isUpdatelist() {
		return true;
	}
}
