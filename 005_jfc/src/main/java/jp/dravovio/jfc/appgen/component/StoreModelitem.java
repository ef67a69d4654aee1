/*
 * Wraps a schema model item for store-layer generation. It answers whether the item is a
 * reference, a relation or a foreign key, and it resolves the items it points at in other models.
 * Lookups go through AppSchemaUtil and ModelitemUtils, and results come back as new StoreModelitem
 * wrappers. For ref-type items, relatedItem narrows the target model's foreign keys through
 * foreignKeys and relatedForeignKey, and each resulting name is then expanded into its physical
 * items.
 */
package jp.dravovio.jfc.appgen.component;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.appgen.component.appschema.ModelitemUtils;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.ArrayUtils;

public class StoreModelitem
	extends	AbstractModelitem
{
	/**
	 * Built in the constructor from the same model as the item, and returned by getStoreModel.
	 */
	protected StoreModel	storeModel;
	public StoreModelitem( Model model, Modelitem modelitem ) {
		super(model, modelitem);
		storeModel = new StoreModel(model);
	}
	public StoreModel getStoreModel() {
		return this.storeModel;
	}
	
	public String getHibernatePropertyName() {
		return AppSchemaUtil.getHibernatePropertyName(this.model, this.modelitem);
	}
	/**
	 * Returns an empty string rather than null when the item has no Hibernate parameter entry.
	 */
	public String getListTable() {
		HibernateParameterModelitem	hpmitem = AppSchemaUtil.getHibernateParameterModelitem(this.modelitem); 
		if(hpmitem == null) {
			return "";
		}
		return hpmitem.getListTablename();
	}
	public boolean isMultiple() {
		return this.modelitem.getMultiple();
	}
	/**
	 * Looks up the item named by the inherited container name in this same model and wraps it.
	 */
	public ContainerStoreModelitem getContainer() {
		
		return new ContainerStoreModelitem(
						this.model
						, AppSchemaUtil.getModelitem(
											this.getContainerName()
											, this.model ));
	}
	public boolean isTransient() {
		return this.modelitem.getTransient();
	}
	/**
	 * True only for store-ref items of ref type that are either transient or whose ref relation
	 * has refstoretype "refmodel".
	 */
	public boolean isReference() {
		if(ModelitemUtils.isStoreref(this.modelitem) == false) {
			return false;
		}
		if(ModelitemUtils.isRefType(this.modelitem) == false) {
			return false;
		}
		if(this.modelitem.getTransient()) {
			return true;
		}
		if("refmodel".equals(
					AppSchemaUtil.getRelationTypeIsRef(this.modelitem)
							.getRefstoretype()) ) {
			return true;
		}
		return false;
	}
	/**
	 * A store-ref item counts as a relation when it is neither of ref type nor a checkbox.
	 */
	public boolean isRelatoin() {
		if(ModelitemUtils.isStoreref(this.modelitem) == false ) {
			return false;
		}
		if(ModelitemUtils.isRefType(this.modelitem)) {
			return false;
		}
		if(this.isCheckbox()) {
			return false;
		}
		return true;
	}
	/**
	 * Resolves the ref relation's idref to a model in the project and returns that model's item
	 * named by the relation.
	 */
	public StoreModelitem getReferenceModelitem() {
		if(ModelitemUtils.isRefType(this.modelitem) == false) {
			return null;
		}
		Relation relation = AppSchemaUtil.getRelationTypeIsRef(this.modelitem);
		Model	model = AppSchemaUtil.getModel(this.getProject()
											, relation.getIdref());
		StoreModel		referenceModel = new StoreModel(model);
		return referenceModel.getModelitem(relation.getName());
	}
	/**
	 * Each related name is looked up in this model and expanded into its physical items, so one
	 * name can yield several wrappers. The result keeps the order of the names, and it is null
	 * rather than empty for items that are not of ref type.
	 */
	public StoreModelitem[] getRelatedModelitems() {
		if(ModelitemUtils.isRefType(this.modelitem) == false) {
			return null;
		}
		Relation relation = AppSchemaUtil.getRelationTypeIsRef(this.modelitem);
		List<StoreModelitem>	list = new ArrayList<StoreModelitem>();
		for(String relatedItem : this.relatedItem(relation)) {
			Modelitem[] modelitems = ModelitemUtils.getModelitem(this.model
					, AppSchemaUtil.getModelitem(relatedItem, this.model)
					, this.getProject());
			for(Modelitem modelitem: modelitems) {
				list.add(new StoreModelitem(this.model, modelitem));
			}
		}
		return list.toArray(new StoreModelitem[list.size()]);
	}
	/**
	 * Falls back to the relation's related item alone unless there are several filtered keys and
	 * the related item is among the strict ones. Example: strict keys A and B with related item A
	 * give {A, B}, while related item C gives {C}.
	 */
	protected String[] relatedItem(final Relation relation) {
		ForeignKey[] foreignKeys = this.foreignKeys(relation);
		if(ArrayUtils.isEmpty(foreignKeys) == false) {
			if(foreignKeys.length != 1) {
				List<String>	foreignKeyNames = new ArrayList<String>();
				for(ForeignKey foreignKey : foreignKeys) {
					if(ModelitemUtils.isStrictForeignkey(foreignKey) == false) { 
						continue;
					}
					foreignKeyNames.add(foreignKey.getName());
				}
				if(foreignKeyNames.contains(relation.getRelateditem()) == false) {
					return new String[]{relation.getRelateditem()};
				}
				return foreignKeyNames.toArray( new String[foreignKeyNames.size()] );
			}
		} 
		return new String[]{relation.getRelateditem()};
	}
	/**
	 * Null when no target key matches the related item, which makes relatedItem fall back.
	 */
	private ForeignKey[] foreignKeys(Relation relation) {
		ForeignKey[] foreignKeys = AppSchemaUtil.getTargetForeignKey(
															this.model
															, relation.getIdref());
		final ForeignKey relatedForeignKey = this.relatedForeignKey(relation, foreignKeys);
		if(relatedForeignKey == null) {
			return null;
		}
		return new DecorativeArrayFilter<ForeignKey>() {
			// Keys aimed at a different target item than the related key are kept. Among keys
			// sharing its target item, only the related key itself survives.
			protected boolean accept( ForeignKey target ) {
				if(target == null) {
					return false;
				}
				if(AppSchemaUtil.getForeignKeyTargetItemName(target).equals(
						AppSchemaUtil.getForeignKeyTargetItemName(relatedForeignKey)) == false) {
					return true;
				}
				if(target.getName().equals(relatedForeignKey.getName()) == false) {
					return false;
				}
				return true;
			}
		}.filter(foreignKeys);
	}
	/**
	 * Picks the first key whose name equals the relation's related item; null for an empty array
	 * or when nothing matches.
	 */
	private ForeignKey relatedForeignKey(
		Relation 		relation
		, ForeignKey[]	foreignKeys) {
		
		if(ArrayUtils.isEmpty(foreignKeys)) {
			return null;
		}
		for(ForeignKey f : foreignKeys) {
			if(relation.getRelateditem().equals(f.getName()) == false) {
				continue;
			}
			return f;
		}
		return null;
	}
	/**
	 * Follows the non-ref relation to its model and returns that model's item named by the role
	 * id.
	 */
	public StoreModelitem getRoleidModelitem() {
		if(ModelitemUtils.isStoreref(this.modelitem) == false) {
			return null;
		}
		if(ModelitemUtils.isRefType(this.modelitem)) {
			return null;
		}
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(this.modelitem);
		Model	model = AppSchemaUtil.getModel(this.getProject()
												, relation.getIdref());
		StoreModel	referenceModel = new StoreModel(model);
		return referenceModel.getModelitem(
				AppSchemaUtil.getRoleid(relation, this.getProject()));
	}
	
	public boolean isForeignkey() {
		return ModelitemUtils.isForeignkeyMeta(this.modelitem, this.model);
	}
	/**
	 * Follows this item's foreign key to the model in its idref node and wraps the item the key
	 * targets.
	 */
	public StoreModelitem getForeignkeyReferenceModelitem() {
		if(this.isForeignkey() == false) {
			return null;
		}
		ForeignKey 	foreignKey =  AppSchemaUtil.getForeignKey(this.modelitem.getName(), this.model);
		String		refname = AppSchemaUtil.getForeignKeyTargetItemName(foreignKey);
		Model	referenceModel = (Model)foreignKey.getIdrefAsIRNode();
		return new StoreModelitem(referenceModel
									, AppSchemaUtil.getModelitem(refname, referenceModel));
	}
	/**
	 * Items that are not relations, or not foreign keys, count as prior. Otherwise a one-item
	 * primary key in the referenced model gives true, and a two-item key gives false.
	 */
	public boolean isPriorToForeignkey() {
		if(this.isRelatoin() == false) {
			return true;
		}
		if(this.isForeignkey() == false) {
			return true;
		}
		ForeignKey 	foreignKey =  AppSchemaUtil.getForeignKey(this.modelitem.getName(), this.model);
		Model	referenceModel = (Model)foreignKey.getIdrefAsIRNode();
		return AppSchemaUtil.getPrimaryKey(referenceModel).length < 2;
	}
}
