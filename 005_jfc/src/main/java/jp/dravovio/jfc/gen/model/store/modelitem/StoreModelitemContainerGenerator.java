/*
 * Builds the store-model class for a named container that holds a set of items. init resolves the
 * container's own item, falling back to the store model, and for "store" models first adds the
 * primary-key items the model has, followed by a required int item named containerName plus
 * "jshid". generateModelitem then adds every item in the set. The single-item overload expands any
 * item whose relation points to a model with a composite key into one copy per key column.
 * getClassname uses the resolved container item's class name and otherwise capitalises the
 * container name.
 */
package jp.dravovio.jfc.gen.model.store.modelitem;

import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.model.store.ModelitemContent_store;
import jp.dravovio.jfc.gen.model.store.StoreModelGenerator;

public class StoreModelitemContainerGenerator extends StoreModelGenerator {

	private Set<Modelitem> smitemSet;
	private String containerName;
	private Modelitem container_mitem;

	public StoreModelitemContainerGenerator(Project project, Model model,
			String containerName, Set<Modelitem> smitemSet) {
		super(project, model);
		this.containerName = containerName;
		this.smitemSet = smitemSet;

		if (isListModel()) {
			smodel = AppSchemaUtil.getStoreModel(model);
		}
		init();
	}

	private void init() {
		container_mitem = AppSchemaUtil.getModelitem(containerName, model);
		// When the model has no item of that name, the same lookup is tried on the store model.
		// container_mitem can still be null, and getClassname handles that case.
		if(container_mitem == null){
            Model __smodel = AppSchemaUtil.getStoreModel(model);
            container_mitem = AppSchemaUtil.getModelitem(containerName,__smodel);
		}

		// 上位にあたるm_小文字モデル_p の初期化行う。
		if ("store".equals(model.getType())) {
			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(AppSchemaUtil.getStoreModel(model));
			Modelitem smitem = null;
			for (PrimaryKey pkey : pkeys) {
				smitem = AppSchemaUtil.getModelitem(pkey.getName(), model);
				// Primary keys that the model does not contain are skipped rather than added.
				if (smitem == null) {
					continue;
				}
				// Primary-key items go through the same composite-key expansion as the items in
				// the set.
				generateModelitem(smitem);
			}
			Modelitem cont_jshid_mitem = new Modelitem();
			cont_jshid_mitem.setName(containerName + "jshid");
			cont_jshid_mitem.setType("int");
			cont_jshid_mitem.setMust(true);
			addModelitemContent(new ModelitemContent_store(project,
					cont_jshid_mitem, model));
		}
	}

	@Override
	public String getClassname() {
		if (container_mitem != null) {
			return AppSchemaUtil.getModelitemClassname(container_mitem);
		} else {
			return SourceGenerator.capFirst(containerName);
		}
	}

	@Override
	public String getElementName() {
		return containerName;
	}

	@Override
	protected void generateModelitem() {
		// A null or empty set adds nothing, which leaves only the content that init added.
		if (smitemSet == null || smitemSet.size() == 0) {
			return;
		}

		for (Modelitem smitem : smitemSet.toArray(new Modelitem[0])) {
			if (isListModel()) {
				// For list models, each item is replaced by the store model's item of the same
				// name before it is expanded.
				smitem = AppSchemaUtil.getModelitem(smitem.getName(), smodel);
			}
			generateModelitem(smitem);
		}
	}

	@Override
	protected void generateModelitem(Modelitem smitem) {
		// リレーションがある場合、参照モデルが複合キーの場合は、参照モデルの複合キーごとに、Modelitemを生成する。
		// 複合キー番号startは0
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
		if (relation != null) {
			Model _rmodel = (Model) relation.getIdrefAsIRNode();
			PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKey(_rmodel);

			// A referenced model with zero or one key takes the else branch, so the item is added
			// unchanged.
			if (_r_pkeys != null && _r_pkeys.length > 1) {
				Modelitem c_smitem = null;
				for (int i = 0; i < _r_pkeys.length; i++) {
					// The renamed copy is built from the item's document, so the original smitem
					// keeps its name. It is still passed below as the source item.
					try {
						c_smitem = new Modelitem(smitem.makeDocument());
					} catch (ParserConfigurationException e) {
						logger.warn(e.getMessage());
						logger.debug(e);
						c_smitem = (Modelitem)smitem.clone();
					}
					// Example: an item "owner" that refers to a model keyed by "id" and "branch"
					// gives "owner_id" at index 0 and "owner_branch" at index 1.
					c_smitem.setName(c_smitem.getName() + "_"
							+ _r_pkeys[i].getName());
					addModelitemContent(new ModelitemContent_store(project, c_smitem, smitem, i, smodel)
					);
				}
			} else {
				addModelitemContent(new ModelitemContent_store(project, smitem, smodel));
			}
		} else {
			addModelitemContent(new ModelitemContent_store(project, smitem, smodel));
		}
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
		if (getModelitemContentList().size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean isContainer() {
		return true;
	}

	@Override
	protected String generateCompositeKey() {
		return "";
	}

}
