/*
 * Turns up to five generic-check rows of a modelitem into GenericCheck children of pitem, added in
 * order 1 to 5. For each index it reads the expression key and its _2 (warning) and _3 (message)
 * variants, and a row with a blank expression adds nothing.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.GenericCheck;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * generic checkを作成する
 *
 */
@Component("generic_check")
public class BPresentationModelitem_generic_check extends BModelitemProcessor {

	/**
	 * This caps the loop, so the keys read are generic_check1 through generic_check5.
	 */
	private static int numOfCheck = 5; // 5 が上限
	
	@Override
	public void process(String modelId, String detailType, Modelitem pitem, Model pmodel,Project project) {
		for(int i=0; i<numOfCheck; i++){
			String key_expr = "model/modelitem/generic_check"+Integer.toString(i+1);
			String key_isWarn = key_expr + "_2";
			String key_errmsg = key_expr + "_3";
			String expr = con_.getModelitemValue(modelId, pitem.getName(), key_expr);
			boolean isWarning = false;
			{
				String value_isWarn = con_.getModelitemValue(modelId, pitem.getName(), key_isWarn);
				// A row is a warning when the _2 value contains the warning selector text
				// anywhere, not only when it equals it.
				if(StringUtils.isNotBlank(value_isWarn) && (value_isWarn.indexOf(ropt.getValue("r.selector.warning")) >= 0) ){
					isWarning = true;
				}
			}
			String errmsg = con_.getModelitemValue(modelId, pitem.getName(), key_errmsg);
			if(StringUtils.isNotBlank(expr)){
				GenericCheck gcheck = new GenericCheck();
				gcheck.setContent(expr.trim());
				// The warning flag and message are applied only with a non-blank message, so a
				// warning row without a message yields a plain check.
				if(StringUtils.isNotBlank(errmsg)){
					if(isWarning){
						gcheck.setWarning(true);
					}
					gcheck.setErrormsg(errmsg.trim());
				}
				pitem.addContent(gcheck);
			}
		}
	}
}
