/*
 * Supplies Java type information for one model item when store code is generated. getDataType
 * resolves a type name through existence-check, relation and composite-key rules. getClassName
 * keeps a basic type only for items that isMust marks as required, and isMultipleType flags
 * repeated items.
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

/**
 * @see AbstractModelitemContent
 */
public class ModelitemContent_store extends AbstractModelitemContent {

	private Project project;
	protected Model model;
	/**
	 * Zero-based position of this part within a composite key; getDataType uses it to pick one
	 * token from a separator-joined type name.
	 */
	protected int orderOfCompositeField;
	
	//modelitemがcheckの場合、データ型のクラス名の取得に関して、外部キーも対応可能がするために
	protected Modelitem o_mitem;

	/**
	 * 
	 * @param project
	 * @param mitem
	 * @param model the model
	 */
	public ModelitemContent_store(Project project, Modelitem mitem, Model model) {
		// Plain items use no outer item and composite position 0.
		this(project, mitem, null, 0, model);
	}

	/**
	 * 
	 * @param project
	 * @param mitem
	 * @param o_mitem
	 * @param orderOfCompositeField
	 * @param model the model
	 */
	public ModelitemContent_store(Project project, Modelitem mitem, Modelitem o_mitem
			, int orderOfCompositeField, Model model) {
		super(mitem);
		this.project = project;
		this.orderOfCompositeField = orderOfCompositeField;
		this.model = model;
		//modelitemがcheckの場合、データ型のクラス名の取得に関して、外部キーも対応可能がするために
		this.o_mitem = o_mitem;

		setNoAttribute(true);
	}

	@Override
	public String getDataType() {

		// モデル項目が存在チェックでない場合
		if (!smitem.getExistCheck()) {
			return AppSchemaUtil.getModelitemClassname(smitem);
		}

		//右辺のモデルの主キーが複数の場合
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
		// When a non-ref relation of type "check" points at a model with more than one primary
		// key, the item's own class name is used instead of a single key's type.
		if (relation != null && "check".equals(relation.getType())) {
			Model _rmodel = (Model)relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				return AppSchemaUtil.getModelitemClassname(smitem);
			}
		}

		Modelitem target = null;

		if (o_mitem == null) {
			target = smitem;
		} else { // 複合項目の際に項目のクラス名を取得に必要
			target = o_mitem;
		}

		String data_type = AppSchemaUtil.getModelitemType(project, model.getId(), target, "roleid");

		// 型が取得できない場合は参照先モデル項目の型を使う
		if (data_type == null) {
			// Falls back to the type of the item in the referenced model whose name equals the
			// relation's name.
			Relation relation1 = AppSchemaUtil.getRelationTypeIsRef(target);
			if (relation1 != null) {
				Model __rmodel = AppSchemaUtil.getModel(project, relation1.getIdref());
				if (__rmodel != null) {
					Modelitem rel_mitem = AppSchemaUtil.getModelitem(relation1.getName(), __rmodel);
					data_type = rel_mitem.getType();
				}
			}
		}

		// 型が取得できない場合はモデル項目のクラス名を使う
		if (data_type == null) {
			data_type = AppSchemaUtil.getModelitemClassname(target);
		}

		// Example: a type "A<sep>B" with orderOfCompositeField 1 yields "B". An out-of-range index
		// keeps the whole string, and a separator at position 0 does not trigger the split.
		if (data_type.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0) {
			String[] tokens = data_type.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
			if (orderOfCompositeField < tokens.length) {
				data_type = tokens[orderOfCompositeField];
			}
		}

		//該当項目は配列の場合
		if (data_type.endsWith("[]")) {
			// Strips only one trailing "[]", so "byte[]" becomes "byte" and "byte[][]" becomes
			// "byte[]".
			data_type = data_type.substring(0, data_type.length() - 2);
		}
		return data_type;
	}

	@Override
	public String getClassName() {
		String type = getDataType();
		String proper_type = null;
		// Basic types stay as they are only for required items; optional ones are converted by
		// b2wc, and all other types go through getProperType.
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
		// master-refとstore-refの場合
		if (AppSchemaUtil.isStorerefOrMasterref(project, model.getId(), smitem)) {
			return false;
		}

		// A required transient item that references another model is also treated as optional.
		if (smitem.getMust() && smitem.getTransient()) {
			Relation relation = AppSchemaUtil.getRelationTypeIsRef(smitem);
			if (relation != null) {
				return false;
			}
		}

		if (smitem.getMust() || AppSchemaUtil.isPrimaryKey(model, smitem.getName())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isMultipleType() {
		if(smitem.getMultiple() || AppSchemaUtil.isCheckRelation(smitem)){
			return true;
		}else{
			return false;
		}
	}
}
