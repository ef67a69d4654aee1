/*
 * Presentation modelitem content for list rows; it differs from its parent only in treating combo
 * dual-input items as single-valued.
 */
package jp.dravovio.jfc.gen.model.presentation;

import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

public class ModelitemContent_list extends ModelitemContent_presen {

	public ModelitemContent_list(Modelitem mitem) {
		this(null, mitem);
	}
	
	public ModelitemContent_list(Project project, Modelitem mitem) {
		super(project, mitem);
	}

	@Override
	public boolean isMultipleType() {
		boolean isMultipleType = super.isMultipleType();
		// The parent counts combo items as multiple, so this check overrides that result to false.
		if("combo".equals(smitem.getDualinputmethod())) {
			return false;
		}
		return isMultipleType;
	}
}
