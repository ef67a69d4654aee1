/*
 * Builds the list model for a source model, with an id ending in "_l", the type "list" and a
 * description that falls back to the model id when blank. Its items come from the injected
 * BListModelitem. For models that are not system models, each list item is then checked against
 * the item of the same name in the model registered under the raw model id. If that item has a
 * non-reference relation, every restrict item or restrict-param source it names must also be in
 * the list model, and each one that is missing raises a warning.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.tools.repository.RepositoryUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("BListModel")
public class BListModel extends BModelTemplate {

	@Autowired
	@Qualifier("BListModelitem")
	private BListModelitem bListModelitem_;

	/**
	 * Lets the item builder be set outside injection; with null, setModelitem adds no items and
	 * only runs the restrict check.
	 */
	public void setListModelitem(BListModelitem bListModelitem) {
		bListModelitem_ = bListModelitem;
	}

	@Override
	public String getId(String modelId) {
		return modelId + "_l";
	}

	@Override
	public String getType() {
		return "list";
	}

	@Override
	public void setModelAttribute(String modelId, Model lmodel, Project project) {

		// The superclass sets id, idref, type, package and description, and the description is
		// then set again below from the same model value.
		super.setModelAttribute(modelId, lmodel, project);

		String desc = con_.getModelValue(modelId, "model/@description");
		if (StringUtils.isNotBlank(desc)) {
			lmodel.setDescription(desc);
		} else {
			// 説明がない場合はモデルIDを設定する
			lmodel.setDescription(modelId);
		}
	}

	@Override
	public void setModelitem(String modelId, Model lmodel, Project project) {

		/*
		 * 設計IFにあるlistitem 及び pkeyタグがついている項目 を 一覧Modelに転記
		 */
		if (bListModelitem_ != null) {
			// Items must be added before the loop below walks lmodel's content, or the check has
			// nothing to inspect.
			bListModelitem_.create(modelId, lmodel, project);
		}

		if (RepositoryUtil.isSystemModel(modelId)) {
			return;
		}

		// Looked up by the unsuffixed id, so for list model "m_l" this is the model registered as
		// "m", which processModel creates before the list model.
		Model smodel = AppSchemaUtil.getModel(project, modelId);

		for (IModelChoice imc : lmodel.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem litem = (Modelitem) imc;
				Modelitem sitem = AppSchemaUtil.getModelitem(litem.getName(), smodel);
				if (sitem != null) {
					Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
					if (relation != null) {
						// For example, if item "city" is restricted by "pref", a warning naming
						// the list id, "city" and "pref" is raised unless "pref" is also a list
						// item.
						String restrict = relation.getRestrict();
						if (StringUtils.isNotBlank(restrict)) {
							Modelitem _litem = AppSchemaUtil.getModelitem(restrict, lmodel);
							if (_litem == null) {
								getMessageListener()
										.warn(
												rman
														.getValue(
																"jp.dravovio.jfc.tools.xls2appschema.builder.model.BListModel.restrictcheck",
																new Object[] { lmodel.getId(), litem.getName(), restrict }));
							}
						} else {

							// When no single restrict name is given, each restrict-param source is
							// checked in the same way, giving one warning per missing source.
							Restrictparamlist restrictparamlist = AppSchemaUtil.getRestrictparamlist(relation);
							if (restrictparamlist != null) {
								for (Restrictparam restrictparam : restrictparamlist.getRestrictparam()) {
									String source = restrictparam.getSource();
									Modelitem _litem = AppSchemaUtil.getModelitem(source, lmodel);
									if (_litem == null) {
										getMessageListener()
												.warn(
														rman
																.getValue(
																		"jp.dravovio.jfc.tools.xls2appschema.builder.model.BListModel.restrictcheck",
																		new Object[] { lmodel.getId(), litem.getName(), source }));
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
