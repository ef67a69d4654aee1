/*
 * Template for building one model: create checks isValid, makes a new Model, sets its attributes,
 * then its items, and adds it to the project. Subclasses supply getType and may override getId,
 * getIdref, setModelitem and isValid. The defaults use the raw model id for both id and idref, add
 * no items and accept every id.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

import org.apache.commons.lang.StringUtils;

public abstract class BModelTemplate extends BaseConverter {

	/**
	 * モデルタイプを返す
	 * 
	 * @return モデルタイプ
	 */
	public abstract String getType();

	/**
	 * A blank description becomes the model id, and the info message is raised only for the
	 * "store" type, so other model types fall back without a message.
	 */
	public String getDescription(String modelId) {

		String description = con_.getModelValue(modelId, "model/@description");
		if (StringUtils.isBlank(description)) {
			if ("store".equals(getType())) {
				getMessageListener().info(rman.getValue(
					"jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelTemplate.getDescription",
					new Object[] { modelId }));
			}
			description = modelId;
		}
		return description;
	}

	public String getId(String modelId) {
		return modelId;
	}

	public String getIdref(String modelId) {
		return modelId;
	}

	public void setModelAttribute(String modelId, Model model, Project project) {

		// getId and getIdref are overridable, so the id here may carry a suffix such as "_l" or
		// "_lp".
		String id = getId(modelId);
		model.setId(id);

		String idref = getIdref(modelId);
		// The default never returns null, so idref is skipped only when a subclass returns null.
		if (idref != null) {
			model.setIdref(idref);
		}

		model.setType(getType());

		// 特定のシステムモデルにはpackageを固定設定する
		if ("jgroup".equals(modelId) || "juser".equals(modelId) || "jfcpreferenceitem".equals(modelId) ||
				("store".equals(getType()) && "jfclockobject".equals(modelId))) {
			// Uses getId, so a suffix is included: for "jgroup", the list builder's package ends
			// in "jgroup_l".
			model.setPackage("jp.dravovio.jfc.model." + getId(modelId));
		}

		String description = getDescription(modelId);
		if (StringUtils.isNotBlank(description)) {
			model.setDescription(description);
		}
	}

	/**
	 * モデル項目を設定する
	 * 
	 * @param modelId
	 * @param model
	 * @param project
	 */

	public void setModelitem(String modelId, Model model, Project project) {
		// モデル項目の個別設定は行わない
	}

	/**
	 * The default accepts every id, and a subclass can return false to make create add nothing.
	 */
	public boolean isValid(String modelId, Project project) {
		return true;
	}

	/**
	 * モデルを作成する
	 * 
	 * @param modelId
	 * @param project
	 */
	public void create(String modelId, Project project) {

		if (!isValid(modelId, project)) {
			return;
		}
		// The model is added to the project only after both steps, so setModelitem cannot find
		// this model in the project while it is being built.
		Model model = new Model();
		setModelAttribute(modelId, model, project);
		setModelitem(modelId, model, project);

		// project直下に登録
		project.addContent(model);
	}
}
