/*
 * Defines the presentation model for a model's update-list page. The id is the model id plus
 * "_ulp", and it refers to the model's "_l" list model. It is produced only for non-static models
 * whose updateListPage setting is selected, and it is flagged as an update list. Its items come
 * from the button-field builder first, then the update-list item builder.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("BUpdateListPresentationModel")
public class BUpdateListPresentationModel extends BModelTemplate {
	/**
	 * Both builders are injected and null-checked before use, so a missing bean only leaves its
	 * items out.
	 */
	@Autowired
	private BButtonfield bButtonfield_;

	@Autowired
	private BUpdateListPresentationModelitem bUpdateListPresentationModelitem_;

	@Override
	public String getId(String modelId) {
		return modelId + "_ulp";
	}

	@Override
	public String getIdref(String modelId) {
		return modelId + "_l";
	}

	@Override
	public String getType() {
		return "presentation";
	}

	@Override
	public boolean isValid(String modelId, Project project) {
		Model smodel = AppSchemaUtil.getModel(project, modelId);
		// AppSchemaUtil.getModel must return the model here, because its static flag is read
		// without a null check.
		if (smodel.getStatic()) {
			return false;
		} else {
			if (Utils.isSelectedValue(con_.getModelValue(modelId, "action/@updateListPage"))) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public void setModelAttribute(String modelId, Model ulpmodel, Project project) {
		// The common attributes are set first, and the update-list flag is added on top.
		super.setModelAttribute(modelId, ulpmodel, project);
		ulpmodel.setUpdatelist(true);
	}

	@Override
	public void setModelitem(String modelId, Model ulpmodel, Project project) {
		// The order matters: button fields are added to the model before the data items.
		if (bButtonfield_ != null) {
			bButtonfield_.create(modelId, ulpmodel, project);
		}
		if (bUpdateListPresentationModelitem_ != null) {
			bUpdateListPresentationModelitem_.create(modelId, ulpmodel, project);
		}
	}
}
