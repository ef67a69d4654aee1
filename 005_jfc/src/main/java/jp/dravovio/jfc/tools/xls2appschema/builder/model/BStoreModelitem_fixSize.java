/*
 * Copies the entered fixSize onto a store modelitem during PASS1, but only when the item's
 * multiple flag is selected. Single-valued items return unchanged.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * PRIMARY: ストア定義 のModelitemに、fixSizeを設定します。（PASS1）
 */
@Component("fixSize")
public class BStoreModelitem_fixSize extends BModelitemProcessor {

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		boolean isMultiple = Utils.isSelectedValue(con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/@multiple"));
		if (!isMultiple) {
			return;
		}

		// set fixSize. 
		String fixSize = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/@fixSize");
		// A blank or missing value leaves the item's fixSize as it was. Unlike defaultSize, no
		// container case forces a value here.
		if (StringUtils.isNotBlank(fixSize)) {
			sitem.setFixSize(fixSize);
		}
	}
}
