/*
 * Describes one model item for generated store classes: its field name, Java type, whether it is
 * required and whether it is multiple. An ordinary item uses the three-argument constructor. A
 * column of a composite key also carries the original item and its position, and getDataType uses
 * these to pick that column's type out of the key's combined type. isMust and getClassName
 * together decide between a primitive and a non-primitive type.
 */
package jp.dravovio.jfc.gen.model.store;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.model.AbstractModelitemContent;

public class ModelitemContent_store extends AbstractModelitemContent {

	private Project project;

	protected Model model;

	/**
	 * Zero-based position of this column within a composite key; 0 for ordinary items.
	 */
	protected int orderOfCompositeField;

	/**
	 * The unsplit item this column was copied from, or null for ordinary items; when set, the type
	 * is looked up on it rather than on the renamed copy.
	 */
	protected Modelitem o_mitem;


	public ModelitemContent_store(Project project, Modelitem mitem, Model model) {
		this(project, mitem, null, 0, model);
	}

	public ModelitemContent_store(Project project, Modelitem mitem, Modelitem o_mitem, int orderOfCompositeField, 
			Model model) {
		super(mitem);
		this.project = project;
		this.orderOfCompositeField = orderOfCompositeField;
		this.model = model;
		this.o_mitem = o_mitem;
		// Attributes start off; the generator switches them on for some relation cases.
		setNoAttribute(true);
	}


	@Override
	public String getRealFieldName() {
		String fname = smitem.getRealfield() != null ? smitem.getRealfield(): getName();
		return JavaSourceGenerator.convertInstanceNameInRelaxerObject(fname);
	}

	/**
	 * 
	 * for Primary key of reference model.
	 */
	@Override
	public String getDataType() {
		if (!smitem.getExistCheck()) {
			return AppSchemaUtil.getModelitemClassname(smitem);
		}

		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
		// A check relation to a model with a multi-column key keeps the item's own class name
		// rather than a key type.
		if (relation != null && "check".equals(relation.getType())) {
			Model _rmodel = (Model) relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				return AppSchemaUtil.getModelitemClassname(smitem);
			}
		}

		Modelitem target;
		if (o_mitem == null) {
			target = smitem;
		} else {
			target = o_mitem;
		}

		// Lookup order: the roleid type, then the type of the same-named item in the ref-related
		// model, then the item's class name.
		String data_type = AppSchemaUtil.getModelitemType(project, model.getId(), target, "roleid");
		if (data_type == null) {
			relation = AppSchemaUtil.getRelationTypeIsRef(target);
			if (relation != null) {
				Model __rmodel = AppSchemaUtil.getModel(project, relation.getIdref());
				if (__rmodel != null) {
					Modelitem rel_mitem = AppSchemaUtil.getModelitem(relation.getName(), __rmodel);
					data_type = rel_mitem.getType();
				}
			}
		}
		// 型が取得できない場合はモデル項目のクラス名を使う
		if (data_type == null) {
			data_type = AppSchemaUtil.getModelitemClassname(target);
		}

		// A combined type such as A, separator, B is split, so with orderOfCompositeField 1 the
		// result is B; an index past the last part keeps the whole string, and a separator at
		// position 0 is not split.
		if (data_type.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0) {
			String[] tokens = data_type.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
			if ((orderOfCompositeField < tokens.length)) {
				data_type = tokens[orderOfCompositeField];
			}
		}

		// The array suffix is dropped, e.g. "long[]" becomes "long".
		if (data_type.endsWith("[]")) {
			data_type = data_type.substring(0, data_type.length() - 2);
		}

		return data_type;
	}

	@Override
	public String getClassName() {
		String type = getDataType();
		String proper_type = null;
		// A basic type stays as written only when the item is required; otherwise it is passed
		// through b2wc.
		if (JavaSourceGenerator.isBasicType(type)) {
			if (isMust()) {
				proper_type = type;
			} else {
				proper_type = JavaSourceGenerator.b2wc(type);
			}
		} else {
			proper_type = JavaSourceGenerator.getProperType(type);
		}
		return proper_type;
	}

	@Override
	public boolean isMust() {
		// When the item names a real field that exists in the model, the required flag follows
		// that field.
		if (smitem.getRealfield() != null) {
			Modelitem r_field = AppSchemaUtil.getModelitem(smitem.getRealfield(), model);
			if (r_field != null) {
				return isMust0(r_field);
			}
		} 

		return isMust0(smitem);
	}

	private boolean isMust0(Modelitem _smitem) {
		// Checks run in order: storeref or masterref is never required even with must set; a
		// required transient item with a ref relation is optional, and without one it falls
		// through to true; otherwise must or being a primary key makes it required.
		if (AppSchemaUtil.isStorerefOrMasterref(project, model.getId(), _smitem)) {
			return false;
		} else if (_smitem.getMust() && _smitem.getTransient()) {
			//TRANSIENT-REFERENCE
			Relation relation = AppSchemaUtil.getRelationTypeIsRef(_smitem);
			if (relation != null) {
				return false;
			}
		} else if (_smitem.getMust() || AppSchemaUtil.isPrimaryKey(model, _smitem.getName())) {
			return true;
		} else {
			return false;
		}

		return true;
	}

	@Override
	public boolean isMultipleType() {
		return smitem.getMultiple() || AppSchemaUtil.isCheckRelation(smitem) ? true : false;
	}

}
