/*
 * Helpers over app-schema model items. getModelitem expands a storeref item that points at a model
 * with a composite key into one copy per key column. getReferenceModelitem follows ref-type items
 * back to the item they stand for, and the foreign-key checks test whether a key targets a primary
 * key. getModelitem deep-copies each item through clone before renaming it, so the input item is
 * never changed. isRefType builds on isStoreref, and getReferenceModelitem uses isRefType to
 * decide whether to keep following the chain.
 */
package jp.dravovio.jfc.appgen.component.appschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

public class ModelitemUtils {
	protected ModelitemUtils() {
	}

	/**
	 * pkeyを拡張してmodelitemをつくる
	 */
	public static Modelitem[] getModelitem(Model model, Modelitem modelitem,
			Project project) {
		// Expansion is considered only when the item resolved here has type storeref. Any other
		// type returns the input unchanged.
		Modelitem referenceModelitem = AppSchemaUtil
				.getRelatedModelitemInCaseofTypeRef(project, model.getId(),
						modelitem);

		if (!"storeref".equals(referenceModelitem.getType())) {
			return new Modelitem[] { modelitem };
		}

		Relation referenceRelation = AppSchemaUtil
				.getRelationTypeExceptRef(referenceModelitem);

		Model referenceModel = (Model) referenceRelation.getIdrefAsIRNode();

		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
				referenceModel, project);

		// A null key list or a single key keeps the item as it is. An empty key array passes this
		// test and yields an empty result. For example, keys a and b on the referenced model turn
		// item "dept" into "dept_a" and "dept_b".
		if (pkeys != null && pkeys.length != 1) {
			List<Modelitem> list = new ArrayList<Modelitem>();
			for (PrimaryKey pkey : pkeys) {
				Modelitem copyModelitem = ModelitemUtils.clone(modelitem);
				copyModelitem.setName(copyModelitem.getName() + "_"
						+ pkey.getName());

				Relation copyModelitemRelation = AppSchemaUtil
						.getRelationTypeExceptRef(copyModelitem);
				// The copy's non-ref relation takes the key name as its role id. Failing that, a
				// ref relation gets the key name appended to its name. A copy with neither
				// relation is kept with only its name changed.
				if (copyModelitemRelation != null) {
					copyModelitemRelation.setRoleid(pkey.getName());
				} else {
					copyModelitemRelation = AppSchemaUtil
							.getRelationTypeIsRef(copyModelitem);
					if (copyModelitemRelation != null) {
						copyModelitemRelation.setName(copyModelitemRelation
								.getName() + "_" + pkey.getName());
					}
				}
				list.add(copyModelitem);
			}
			return list.toArray(new Modelitem[list.size()]);
		} else {
			return new Modelitem[] { modelitem };
		}
	}

	public static Modelitem clone(Modelitem original) {
		Modelitem replica = null;
		try {
			// Rebuilding from a serialized document gives the copy its own nodes. If parser setup
			// fails, it falls back to clone().
			replica = new Modelitem(original.makeDocument());
		} catch (ParserConfigurationException e) {
			replica = (Modelitem) original.clone();
		}
		return replica;
	}

	/**
	 * typeがref,foreignkeyrefだったらもとのmodelitemを返す
	 */
	public static Modelitem getReferenceModelitem(Model model,
			Modelitem modelitem, Project project) {
		if (modelitem == null) {
			return null;
		}
		// Non-ref items end the recursion and are returned as they are. This includes storeref
		// items that carry a non-ref relation.
		if (!isRefType(modelitem)) {
			return modelitem;
		}

		/*
		 * 他modelのmodelitemの場合 parent(project).getModelById(rel.idref).getModelitem
		 * (rel.name)
		 */
		Relation relation = AppSchemaUtil.getRelationTypeIsRef(modelitem);
		Model rmodel = AppSchemaUtil.getModel(project, relation.getIdref());

		Modelitem referenceModelitem = AppSchemaUtil.getModelitem(
				relation.getName(), rmodel);
		// When the target model has no direct item of that name, this searches the items that
		// ModelUtils lists for the model, taking the first name match.
		if (referenceModelitem == null) {
			for (Modelitem item : ModelUtils.getModelitems(rmodel, project)) {
				if (relation.getName().equals(item.getName())) {
					referenceModelitem = item;
					break;
				}
			}
		}

		// This recurses because the found item may itself be a ref. If both lookups fail, the next
		// call returns null.
		return getReferenceModelitem(rmodel, referenceModelitem, project);

	}

	/** modelitemの親modelを返す。 */
	public static Model getModel(Modelitem modelitem) {
		if (modelitem == null) {
			return null;
		}
		return (Model) modelitem.rGetParentRNode();
	}

	public static boolean isStoreref(Modelitem modelitem) {
		return "storeref".equals(modelitem.getType());
	}

	public static boolean isRefType(Modelitem modelitem) {
		if (!isStoreref(modelitem)) {
			return false;
		}
		// A storeref item counts as ref type only when it has no relation of a non-ref type.
		return null == AppSchemaUtil.getRelationTypeExceptRef(modelitem);
	}

	public static boolean isForeignkeyMeta(Modelitem modelitem, Model model) {
		return isStrictForeignkey(AppSchemaUtil.getForeignKey(
				modelitem.getName(), model));
	}

	public static boolean isStrictForeignkey(ForeignKey foreignKey) {
		if (foreignKey == null) {
			return false;
		}

		String refname = AppSchemaUtil.getForeignKeyTargetItemName(foreignKey);

		// This is true only when the foreign key's target item name is a primary key of the model
		// the foreign key points to.
		return isPrimaryKey(refname, (Model) foreignKey.getIdrefAsIRNode());
	}

	private static boolean isPrimaryKey(String name, Model model) {
		for (PrimaryKey primaryKey : AppSchemaUtil.getPrimaryKey(model)) {
			if (primaryKey.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
