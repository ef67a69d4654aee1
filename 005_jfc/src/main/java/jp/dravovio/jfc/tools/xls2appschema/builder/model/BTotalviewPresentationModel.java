/*
 * Presentation variant of the total-view model. Its id is the total model's id plus "p", and its
 * idref points back to that total model, so for "m" with num 2 it is mT2_tp referring to mT2_t.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

@Component("BTotalviewPresentationModel")
public class BTotalviewPresentationModel extends BTotalviewModelTemplate {
	@Override
	public String getId(String modelId) {
		return super.getId(modelId) + "p";
	}

	@Override
	public String getIdref(String modelId) {
		return super.getId(modelId);
	}

	@Override
	public String getType() {
		return "presentation";
	}
}
