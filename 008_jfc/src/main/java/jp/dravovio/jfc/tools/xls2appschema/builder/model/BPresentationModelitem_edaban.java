/*
 * Copies the edabantype value from the spreadsheet into the model item.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 枝番の種類
 */
@Component("edaban")
public class BPresentationModelitem_edaban extends BModelitemProcessor {
	/*（非 Javadoc）
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	@Override
	public void process(String modelId, String detailType, Modelitem pitem, Model pmodel, Project project) {
		String edabantype = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/@edabantype");
		// A blank value leaves whatever edabantype the item already has.
		if (StringUtils.isNotBlank(edabantype)) {
			pitem.setEdabantype(edabantype);
		}
	}
}
