/*
 * Describes one modelitem for presentation-model generation. It reports one class name as its
 * data, property and capitalised type, never marks the item as required, and decides from three
 * schema tests whether the item holds multiple values.
 */
package jp.dravovio.jfc.gen.model.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AbstractModelitemContent;

public class ModelitemContent_presen extends AbstractModelitemContent {

	/**
	 * Null when built through the one-argument constructor; it is only passed on to
	 * AppSchemaUtil.isMultiple.
	 */
	private Project project;

	public ModelitemContent_presen(Modelitem mitem) {
		this(null, mitem);
	}

	public ModelitemContent_presen(Project project, Modelitem mitem) {
		super(mitem);
		this.project = project;
	}

	@Override
	public String getDataType() {
		return getClassName();
	}

	@Override
	public String getProperType() {
		return getClassName();
	}

	@Override
	public String getCapType() {
		return getClassName();
	}

	@Override
	public String getClassName() {
		// No-attribute items such as jfcerror or noselection_jshparam are typed as plain String
		// instead of a schema-derived class.
		if(isNoAttribute()) {
			return "String";
		}
		return AppSchemaUtil.getModelitemClassname(smitem);
	}
	
	@Override
	public boolean isMust() {
		return false;
	}
	
	@Override
	public boolean isMultipleType() {
		if(AppSchemaUtil.isMultiple(project, smitem)
				|| "combo".equals(smitem.getDualinputmethod())
				|| AppSchemaUtil.isStorerefOrMasterref("", smitem)) {
			return true;
		}
		return false;
	}

}
