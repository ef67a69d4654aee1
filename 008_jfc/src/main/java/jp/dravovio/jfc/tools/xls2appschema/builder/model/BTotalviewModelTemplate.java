/*
 * Base for model definitions behind total views, where one model may have several numbered total
 * views. create(modelId, num, project) stores the number first, because getSuffix, getId and
 * setModelitem all build their keys from it. It then builds the model only when the matching
 * totalviewOutput setting is selected. The model's items are the items marked as total columns of
 * that numbered view.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;

/**
 * 集計表用のモデルを定義するのクラス.
 *
 */
public abstract class BTotalviewModelTemplate extends BModelTemplate {
	/**
	 * Total view number set by create; 1 or less means no suffix.
	 */
	private int num;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getId(String modelId) {
		// Example: modelId "order" gives "order_t" for view 1 and "orderT2_t" for view 2.
		StringBuilder sb = new StringBuilder();
		sb.append(modelId);
		String suffix = getSuffix();
		if (StringUtils.isNotBlank(suffix)) {
			sb.append("T" + suffix);
		}
		sb.append("_t");
		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription(String modelId) {
		return null;
	}

	protected int getNum() {
		return this.num;
	}

	protected void setNum(int num) {
		this.num = num;
	}

	/**
	 * Number 1 or below maps to an empty suffix, so the first view uses the unsuffixed keys;
	 * number 3 gives "3".
	 */
	protected String getSuffix() {
		String suffix = "";
		if (getNum() > 1) {
			suffix += getNum();
		}
		return suffix;
	}

	public void setModelitem(String modelId, Model model, Project project, int num) {}

	@Override
	public void create(String modelId, Project project) {
		// With assertions enabled this overload throws AssertionError; with them disabled it does
		// nothing, because it never stores a number or builds a model.
		assert false : "このメソッドは使わずに create(String modelId, int num, Project project) を使ってください。";
	}

	public void create(String modelId, int num, Project project) {
		setNum(num);
		// For num 2 this checks "model/@totalviewOutput2"; for num 1, plain
		// "model/@totalviewOutput".
		if (!Utils.isSelectedValue(con_.getModelValue(modelId, "model/@totalviewOutput" + getSuffix()))) {
			return;
		}
		super.create(modelId, project);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setModelitem(String modelId, Model model, Project project) {
		// Items are those whose view item has type "total" plus the suffix, for example "total2"
		// for view 2; a name whose value for that key is blank is skipped.
		for (String name : con_.getModelitemNamesByKey(modelId, "action/view/item[@type=total" + getSuffix() + "]/@name")) {
			if (StringUtils.isNotBlank(con_.getModelitemValue(modelId, name, "action/view/item[@type=total" + getSuffix() + "]/@name"))) {
				Modelitem mitem = new Modelitem();
				mitem.setName(name);
				// Labels are set only when getType reports "presentation".
				if ("presentation".equals(getType())) {
					mitem.setLabel(Utils.getModelitemLabel(modelId, name, con_));
				}
				model.addContent(mitem);
			}
		}
	}
}
