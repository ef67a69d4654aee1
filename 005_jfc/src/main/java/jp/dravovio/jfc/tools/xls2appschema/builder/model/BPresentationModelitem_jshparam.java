/*
 * Adds a modelitem named after pitem plus "jshparam", with commonfilter, to pmodel. This happens
 * only when the matching modelitem in the source model has a relation with copy-role content. The
 * source model is found in project by modelId and the item by pitem's name, and a missing model,
 * item or relation returns with no change.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * model要素へのjshパラメータ付加
 *
 */
@Component("jshparam4p")
public class BPresentationModelitem_jshparam extends BModelitemProcessorPass3 {

	@Override
	public void process(String modelId, String detailType, Modelitem pitem, Model pmodel,Project project) {
		Modelitem n_pitem = null;
		
		// sourceのmodelを取得する
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		if(smodel == null) {
			return;
		}
		
		// sourceのmodelitemとrelationを取得する
		Modelitem sitem = AppSchemaUtil.getModelitem(pitem.getName(),smodel);
		if(sitem == null) {
			return;
		}
		Relation relation = AppSchemaUtil.getRelation(sitem);
		if(relation == null) {
			return;
		}
		// copyロールの指定がある場合
		if(StringUtils.isNotBlank(relation.getCopyRolecontent())) {
			// modelitem 追加
			n_pitem = new Modelitem();  
			// No separator is inserted, so item "dept" gives "deptjshparam".
			n_pitem.setName( pitem.getName() + "jshparam");
			n_pitem.setFilter("commonfilter");
			// modelに追加 
			pmodel.addContent(n_pitem); 
			
		}
	}
}
