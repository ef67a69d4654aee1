/*
 * Registers the "total" type of total-view model; its id and creation logic come entirely from
 * BTotalviewModelTemplate.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

@Component("BTotalviewModel")
public class BTotalviewModel extends BTotalviewModelTemplate {
	@Override
	public String getType() {
		return "total";
	}
}
