/*
 * Clears csvOutput on a modelitem when the model does CSV output but the item's csvOutput column
 * is not a selected value; otherwise the item is left as it is.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

@Component("csvOutput")
public class BPresentationModelitem_csvOutput extends BModelitemProcessor{
	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project project){
		if(! Utils.isCsvoutput(modelId,con_))return;
		if(! Utils.isSelectedValue(con_.getModelitemValue(modelId,pitem.getName(),"model/modelitem/@csvOutput")))
			pitem.setCsvOutput(false);
	}

}
