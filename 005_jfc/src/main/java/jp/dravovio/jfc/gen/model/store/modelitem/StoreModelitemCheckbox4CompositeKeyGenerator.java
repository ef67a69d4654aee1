/*
 * Builds the store-model class for an item that refers to a model with a composite key. It adds
 * one required item for each key column of that referenced model, then a required int item named
 * after the field item with "jshid" appended. The constructor stores its arguments and takes the
 * store model when the model is a list model, then runs init. For "store" models, init first adds
 * content for those of the store model's primary keys that the model itself contains.
 * isGenerateThisClass is true once any content exists.
 */
package jp.dravovio.jfc.gen.model.store.modelitem;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.store.ModelitemContent_store;
import jp.dravovio.jfc.gen.model.store.StoreModelGenerator;

/**
 * 参照モデル(1)の複合キーの場合に、参照モデル(1)の複合キー数のチェックボックス項目を生成する。
 */
public class StoreModelitemCheckbox4CompositeKeyGenerator extends StoreModelGenerator {

	private Model rmodel;
	private PrimaryKey[] r_pkeys;
	private Modelitem smitem;

	public StoreModelitemCheckbox4CompositeKeyGenerator(Project project,
			Model model, Model rmodel, Modelitem smitem,
			PrimaryKey[] r_pkeys) {
		super(project, model);
		this.rmodel = rmodel;
		this.r_pkeys = r_pkeys;
		this.smitem = smitem;

		if (isListModel()) {
			// smodel is assigned only for list models; otherwise it keeps whatever value the
			// superclass left in it.
			smodel = AppSchemaUtil.getStoreModel(model);
		}
		init();
	}

	private void init() {
		// 上位にあたるm_小文字モデル_p の初期化行う。
		if ("store".equals(model.getType())) {
			PrimaryKey[] pkeys = AppSchemaUtil
					.getPrimaryKey(AppSchemaUtil.getStoreModel(model));
			// This local hides the smitem field, so init never changes the field that getClassname
			// and generateModelitem read.
			Modelitem smitem = null;
			for (PrimaryKey pkey : pkeys) {
				smitem = AppSchemaUtil.getModelitem(pkey.getName(), model);
				// 存在しない場合（外部キーが含まれていない場合）nullになる。
				if (smitem != null) {
					addModelitemContent(new ModelitemContent_store(project,
							smitem, model));
				}
			}
		}
	}

	@Override
	public String getClassname() {
		if (smitem != null) {
			return AppSchemaUtil.getModelitemClassname(smitem);
		} else {
			return SourceGenerator.capFirst(smitem.getName());
		}
	}

	@Override
	public String getElementName() {
		return smitem.getName();
	}

	@Override
	protected void generateModelitem() {
		// Each row holds a key column's name and then its type. The loop index i goes with each
		// item as its key position, counting from 0.
		String[][] _params = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, rmodel);
		int size = _params.length;
		for (int i = 0; i < size; i ++) {
			String mitem_name = _params[i][0];
			String mitem_type = _params[i][1];

			Modelitem c_smitem = new Modelitem();
			c_smitem.setName(mitem_name);
			c_smitem.setType(mitem_type);
			c_smitem.setRdbcolumnname(mitem_name);
			c_smitem.setMust(true);

			ModelitemContent_store mitem_content = new ModelitemContent_store(
					project, 
					c_smitem,
					smitem,
					i,
					smodel
				);
			addModelitemContent(mitem_content);
		}
		Modelitem c_smitem = new Modelitem();
		// For an item named "color" this gives "colorjshid", which is added after all the
		// key-column items.
		c_smitem.setName(smitem.getName() + "jshid");
		c_smitem.setType("int");
		c_smitem.setRdbcolumnname(c_smitem.getName());
		c_smitem.setMust(true);
		ModelitemContent_store mitem_content = new ModelitemContent_store(
				project, 
				c_smitem,
				smodel
			);
		addModelitemContent(mitem_content);
	}

	@Override
	protected String getClassname2() {
		if (isListModel()) {
			return "";
		} else {
			return getClassname();
		}
	}

	@Override
	protected boolean isGenerateThisClass() {
		// This is true as soon as init or generateModelitem has added any content.
		if (getModelitemContentList().size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	protected String generateCompositeKey() {
		return "";
	}


}
