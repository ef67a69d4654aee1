/*
 * Sets zeroClear on the presentation item when its zeroClear cell is selected. It also sets it
 * when the multiple cell is selected and the detail type is date, dateTime or a numeric type.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component(value = "zeroClear")
public class BPresentationModelitem_zeroClear extends BModelitemProcessor {

	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project papp) {

		String zeroClear = con_.getModelitemValue(modelId, pitem.getName(),
				"model/modelitem/@zeroClear");
		if(Utils.isSelectedValue(zeroClear)){
			pitem.setZeroClear(true);
			return;
		}
		
		// An explicit zeroClear applies to any detail type, but the multiple rule applies only to
		// these eight types; e.g. a string item marked multiple gets no zeroClear.
		if (!"date".equals(detailType) &&
				!"dateTime".equals(detailType) &&
				!"int".equals(detailType) && 
				!"byte".equals(detailType) &&
				!"short".equals(detailType) && 
				!"long".equals(detailType) &&
				!"float".equals(detailType) && 
				!"double".equals(detailType) 
				) {
			return;
		}
		
		String multiple = con_.getModelitemValue(modelId, pitem.getName(),
		"model/modelitem/@multiple");
		if(Utils.isSelectedValue(multiple)) {
			pitem.setZeroClear(true);
			return;			
		}

	}

}
