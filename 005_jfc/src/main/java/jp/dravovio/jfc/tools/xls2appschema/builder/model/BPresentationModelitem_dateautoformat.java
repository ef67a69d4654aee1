/*
 * Sets the dateautoformat flag on a presentation modelitem when its dateautoformat column is
 * non-blank and either the schema item is typed date or the detail type is special-storeref-ref.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("dateautoformat")
public class BPresentationModelitem_dateautoformat extends BModelitemProcessor{
	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project project){
		// modelitem type="date" || detailType="special-storeref-ref"
		String name=pitem.getName();
		// The type is looked up in the project's model for modelId, not in pmodel; an item missing
		// there is reported as an error and nothing is set.
		Model smodel= AppSchemaUtil.getModel(project,modelId);
		Modelitem sitem= AppSchemaUtil.getModelitem(name, smodel);
		if(sitem == null){
			getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_dateautoformat.process"
				, new Object[]{modelId,name}));
			return;
		}
		String type=sitem.getType();
		if("date".equals(type) || "special-storeref-ref".equals(detailType)){
			String isDateautoformat = con_.getModelitemValue(modelId,pitem.getName(),"model/modelitem/@dateautoformat");
			if(!StringUtils.isBlank(isDateautoformat)){
				pitem.setDateautoformat(true);
			}
		}
	}
}
