/*
 * Marks the item as autokey only when detailType is "special-containerid", meaning it is the link
 * to the parent model; for any other detail type the flag is left as it was.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.springframework.stereotype.Component;

/**
 * autokey
 */
@Component("autokey")
public class BStoreModelitem_autokey extends BModelitemProcessor {

	@Override
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
        //IMPLEMENTS
	    // | 親Modelとのリンク項目を autokey とする
	    // -- condition : detailType が special-containerid の場合
	    if("special-containerid".equals(detailType)){
	    	sitem.setAutokey(true);
	    }


	}

}
