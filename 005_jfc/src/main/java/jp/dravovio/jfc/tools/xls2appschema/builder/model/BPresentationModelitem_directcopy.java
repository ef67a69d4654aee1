/*
 * Adds a directcopy element naming another modelitem as the copy target, read from the
 * modelitem/directcopy column. The target must exist in the same model, otherwise an error is
 * reported and nothing is added.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Directcopy;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("directcopy")
public class BPresentationModelitem_directcopy extends BModelitemProcessor{
	
	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project project){
		String target=con_.getModelitemValue(modelId,pitem.getName(),"modelitem/directcopy");
		if(StringUtils.isNotBlank(target)){
//			 ID存在可否チェック
			if(!Utils.existsModelitem(modelId , target , con_)){
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_directcopy.process"
					, new Object[]{modelId,pitem.getName(),target}));
				return;
			}
			boolean forceFlag = Utils.getDirectcopyForceVariable(modelId, pitem.getName(), con_);
			

			Directcopy directcopy=new Directcopy();
			directcopy.setTarget(target);
			// Force is written only when true, so the attribute stays unset when the flag is
			// false.
			if(forceFlag) directcopy.setForce(forceFlag);
			pitem.addContent(directcopy);
		}
	}
	
}
