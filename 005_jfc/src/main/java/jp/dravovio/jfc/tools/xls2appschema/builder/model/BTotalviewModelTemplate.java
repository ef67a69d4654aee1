/*
 * Builds the total-view models for a source model, where a model can have several numbered total
 * views. Callers must use the three-argument create, which stores num first. That number then
 * drives the suffix used in the id, in the totalviewOutput switch, and in the total-type keys that
 * select items. Subclasses give the type and may change the id.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;

public abstract class BTotalviewModelTemplate extends BModelTemplate {

	/**
	 * The total-view number for the current create call. It is kept in a field, so the suffix
	 * depends on the last create call on this instance.
	 */
	private int num;

	/**
	 * Joins the model id, "T" plus the suffix, and "_t". For modelId "m", num 1 gives "m_t" and
	 * num 2 gives "mT2_t".
	 */
	@Override
	public String getId(String modelId) {
		StringBuilder sb = new StringBuilder();
		sb.append(modelId);
		String suffix = getSuffix();
		if (StringUtils.isNotBlank(suffix)) {
			sb.append("T" + suffix);
		}
		sb.append("_t");
		return sb.toString();
	}

	@Override
	public String getDescription(String modelId) {
		return null;
	}

	protected int getNum() {
		return num;
	}

	protected void setNum(int num) {
		this.num = num;
	}

	/**
	 * Numbers up to 1 give an empty suffix, so the first total view uses the unnumbered keys.
	 */
	protected String getSuffix() {
		String suffix = "";
		if (getNum() > 1) {
			suffix += getNum();
		}
		return suffix;
	}

	public void setModelitem(String modelId, Model model, Project project, int num) {
	}

	@Override
	public void create(String modelId, Project project) {
		// Fails only when assertions are enabled; otherwise it returns without creating anything.
		assert (false) : "このメソッドは使わずに create(String modelId, int num, Project project) を使ってください。";
	}

	public void create(String modelId, int num, Project project) {
		setNum(num);
		if (!Utils.isSelectedValue(con_.getModelValue(modelId, "model/@totalviewOutput" + getSuffix()))) {
			// 出力不要
			return;
		}
		super.create(modelId, project);
	}

	@Override
	public void setModelitem(String modelId, Model model, Project project) {
		// Adds one item for each name under the numbered total key whose value is not blank. Names
		// whose value is blank are skipped.
		for (String name : con_.getModelitemNamesByKey(modelId, "action/view/item[@type=total" + getSuffix() + "]/@name")) {
			if (StringUtils.isNotBlank(con_.getModelitemValue(modelId, name, "action/view/item[@type=total" + getSuffix() + "]/@name"))) {
			} else {
				continue;
			}
			Modelitem mitem = new Modelitem();
			mitem.setName(name);
			// ラベル
			if ("presentation".equals(getType())) {
				mitem.setLabel(Utils.getModelitemLabel(modelId, name, con_));
			}
			model.addContent(mitem);
		}
	}
}
