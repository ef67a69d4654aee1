/*
 * Sets defaultSize on a store modelitem during PASS1, but only when the item's multiple flag is
 * selected. A container that includes a ref relation gets "0". Any other item gets its entered
 * defaultSize, which is written only when non-blank.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 *PRIMARY: ストア定義 のModelitemに、DefaultSizeを設定します。（PASS1）
 */
@Component("defaultSize")
public class BStoreModelitem_defaultSize extends BModelitemProcessor {

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		boolean isMultiple = Utils.isSelectedValue(con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/@multiple"));
		if (!isMultiple) {
			return;
		}

		// set defaultSize. 
		String defaultSize = null;
		// This case is tested before the entered value is read, so a container that includes a ref
		// relation gets "0" even when the sheet gives a different defaultSize.
		if (Utils.isContainerIncludingRelationTypeIsRef(modelId, sitem.getName(), detailType, con_)) {
			// If container including 'relation type=ref' then set 0 to default size.
			defaultSize = "0";
		} else {
			defaultSize = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/@defaultSize");
		}
		
		// A blank or null value leaves whatever defaultSize the item already has.
		if (StringUtils.isNotBlank(defaultSize)) {
			sitem.setDefaultSize(defaultSize);
		}
	}
}
