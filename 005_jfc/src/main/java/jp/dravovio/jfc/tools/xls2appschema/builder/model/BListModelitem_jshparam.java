/*
 * Pass-3 processor that appends a companion item to the model being built. It does so when the
 * item of the same name in the model registered under the raw id has a non-reference relation with
 * non-blank copy role content. If the model, the item or the relation is missing, or the content
 * is blank, the processor returns without a change.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("jshparam4l")
public class BListModelitem_jshparam extends BModelitemProcessorPass3 {

	@Override
	public void process(String modelId, String detailType, Modelitem litem, Model lmodel, Project project) {

		String name = litem.getName();

		Model smodel = AppSchemaUtil.getModel(project, modelId);
		if (smodel == null) {
			return;
		}

		Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);
		if (sitem == null) {
			return;
		}

		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (relation == null) {
			return;
		}

		if (StringUtils.isBlank(relation.getCopyRolecontent())) {
			return;
		}

		// 追加项目の作成
		Modelitem n_litem = new Modelitem();
		// The suffix is appended with no separator, so item "cust" gains "custjshparam".
		n_litem.setName(litem.getName() + "jshparam");
		lmodel.addContent(n_litem);
	}
}
