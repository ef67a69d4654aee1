/*
 * Turns a model item's notnull cell into a Notnull element for the presentation item, and marks it
 * as a warning when the cell equals the configured warning selector value. It looks up the
 * server-side model and item of the same names in the project. If that item has Constraint
 * children, the Notnull goes into them; otherwise it goes onto the presentation item itself.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component(value = "notnull")
public class BPresentationModelitem_notnull extends BModelitemProcessor {

	public void process(String modelId, String detailType,
			Modelitem pitem, Model pmodel, Project papp) {
		String notnull_str = con_.getModelitemValue(modelId, pitem.getName(),
		"model/modelitem/notnull");
		if (StringUtils.isBlank(notnull_str)) {
			return;
		}
		// With isUpdatelist true, warning-level notnull entries are dropped entirely.
		if(this.isUpdatelist() && ropt.getValue("r.selector.warning").equals(notnull_str)){
			return;
		}

		// 「@notnull」の定義
		Notnull notnull = new Notnull();

		if(ropt.getValue("r.selector.warning").equals(notnull_str)){
			notnull.setWarning(true);
		}

		boolean hasConstraint = false;

		// サーバサイドのモデルを一度取得する
		Model smodel = AppSchemaUtil.getModel(papp, modelId);
		if (smodel != null){
			Modelitem sitem = AppSchemaUtil.getModelitem(pitem.getName(), smodel);
			if (sitem != null) {
				IModelitemChoice[] imcs = sitem.getContent();
				for (IModelitemChoice imc : imcs) {
					if (imc instanceof Constraint) {
						hasConstraint = true;
						// In update-list mode hasConstraint is still set, so the Notnull is
						// attached nowhere; otherwise the one instance is added to each Constraint
						// found.
						if(!this.isUpdatelist()){
							((Constraint) imc).addContent(notnull);
						}
					}
				}
			}
		}
		
		if (!hasConstraint) {
			// サーバサイドモデルにconstraintがない場合は、notnullを項目に直接追加する
			pitem.addContent(notnull);
		}

	}

	protected boolean isUpdatelist(){
		return false;
	}

}
