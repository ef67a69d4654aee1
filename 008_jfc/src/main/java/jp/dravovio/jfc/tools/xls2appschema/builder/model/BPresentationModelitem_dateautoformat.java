/*
 * Sets the dateautoformat flag on a presentation model item when the spreadsheet asks for it. The
 * item's type is taken from the schema model item of the same name in the project, so that model
 * and item must already exist there.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 日付自動補完
 */
@Component("dateautoformat")
public class BPresentationModelitem_dateautoformat extends BModelitemProcessor {
	/*（非 Javadoc）
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	@Override
	public void process(String modelId, String detailType, Modelitem pitem, Model pmodel, Project project) {
		String name = pitem.getName();
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);
		// A missing schema item is reported with the model id and item name, and the item is left
		// unchanged.
		if (sitem == null) {
			super.getMessageListener().error(this.rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_dateautoformat.process", new Object[] {modelId, name}));
			return ;
		}

		String type = sitem.getType();
		if ("date".equals(type) || "special-storeref-ref".equals(detailType)) {
			String isDateautoformat = con_.getModelitemValue(modelId, name, "model/modelitem/@dateautoformat");
			// Date items qualify by their schema type and reference items by their detail type,
			// and any non-blank dateautoformat value turns the flag on.
			if (!StringUtils.isBlank(isDateautoformat)) {
				pitem.setDateautoformat(true);
			}

		}
	}
}
