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

/**
 * Static helpers for Modelitem elements, including expansion of composite foreign keys into one
 * item per key part.
 */
public class ModelitemUtils {
	
	protected ModelitemUtils() {
	}
	
	/**
	 * 引数の {@link Model} 要素から引数の {@link Modelitem} を取得する。
	 * 外部参照先のモデルが複合主キーを持つ場合は、主キーごとに複製した {@link Modelitem} を返す。
	 *
	 * @param model 対象の {@link Model} 要素
	 * @param modelitem 対象の {@link Modelitem} 要素
	 * @param project {@link Project} 要素
	 * @return 対象の {@link Modelitem} 要素の配列
	 */
	public static Modelitem[] getModelitem(Model model, Modelitem modelitem, Project project) {
		
		// For a ref-type item this resolves to the referenced item, so the storeref check below
		// tests the target's type.
		Modelitem referenceModelitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
				project, model.getId(), modelitem);
		
		if ("storeref".equals(referenceModelitem.getType()) == false) {
			return new Modelitem[] { modelitem };
		}
		
		// 外部参照
		Relation referenceRelation = AppSchemaUtil.getRelationTypeExceptRef(referenceModelitem);
		Model referenceModel = AppSchemaUtil.getModel(project, referenceRelation.getIdref());
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(referenceModel, project);
		// With no key or a single key the original item is returned as is, not a copy.
		if (pkeys == null || pkeys.length == 1) {
			
			return new Modelitem[] { modelitem };
		}
		
		// NOTE: 主キーが複合の場合は Modelitem, Relation 要素をクローン
		List<Modelitem> list = new ArrayList<Modelitem>();
		// One copy is made per key part, in pkeys order. For example, "customer" with keys "id"
		// and "branch" gives "customer_id" and "customer_branch".
		for (PrimaryKey pkey : pkeys) {
			Modelitem copyModelitem = clone(modelitem);
			copyModelitem.setName(copyModelitem.getName() + "_" + pkey.getName());
			
			// A copy carries either an external relation, which gets the key name as roleid, or a
			// ref relation. A ref relation's name gets the same suffix so it matches the expanded
			// item name in the referenced model.
			Relation copyModelitemRelation = AppSchemaUtil.getRelationTypeExceptRef(copyModelitem);
			if (copyModelitemRelation != null) {
				copyModelitemRelation.setRoleid(pkey.getName());
			} else {
				copyModelitemRelation = AppSchemaUtil.getRelationTypeIsRef(copyModelitem);
				if (copyModelitemRelation != null) {
					copyModelitemRelation.setName(copyModelitemRelation.getName() + "_" + pkey.getName());
				}
			}
			
			list.add(copyModelitem);
		}
		
		return list.toArray(new Modelitem[list.size()]);
	}
	
	/**
	 * Rebuilding from a fresh document keeps edits to the replica away from the original. clone()
	 * is used only when the document cannot be built.
	 */
	public static Modelitem clone(Modelitem original) {
		
		Modelitem replica = null;
		try {
			replica = new Modelitem(original.makeDocument());
		} catch (ParserConfigurationException e) {
			// ドキュメントを生成できない場合は clone で複製する
			replica = (Modelitem) original.clone();
		}
		
		return replica;
	}
	
	/**
	 * 引数の {@link Modelitem} の参照モデルに指定された {@link Modelitem} の参照先 {@link Modelitem} を取得する。
	 * 引数の {@link Modelitem} nullはnull返却、参照されていなければそのまま返却
	 *
	 * @param model 対象の {@link Model} 要素
	 * @param modelitem 参照先を取得したい {@link Modelitem} 要素
	 * @param project {@link Project} 要素
	 * @return 参照先の {@link Modelitem} 要素
	 */
	public static Modelitem getReferenceModelitem(final Model model, Modelitem modelitem,
			final Project project) {
		
		// Recurses along the ref chain until a non-ref item or null is reached.
		if (modelitem == null) {
			return null;
		}
		
		// 参照設定以外
		if (!isRefType(modelitem)) {
			return modelitem;
		}
		
		// 参照設定
		Relation relation = AppSchemaUtil.getRelationTypeIsRef(modelitem);
		
		Model rmodel = AppSchemaUtil.getModel(project, relation.getIdref());
		
		// The direct lookup runs first. The fallback searches the expanded items, which include
		// suffixed copies of composite-key storeref items.
		Modelitem referenceModelitem = AppSchemaUtil.getModelitem(relation.getName(), rmodel);
		
		if (referenceModelitem == null) {
			
			for (Modelitem item : ModelUtils.getModelitems(rmodel, project)) {
				
				if (relation.getName().equals(item.getName())) {
					referenceModelitem = item;
					break; // NOTE: 最初に一致した項目のみを対象とする
				}
			}
		}
		
		return getReferenceModelitem(rmodel, referenceModelitem, project);
	}
	
	public static Model getModel(Modelitem modelitem) {
		
		if (modelitem == null) {
			return null;
		}
		
		// The cast assumes a Modelitem's parent is a Model.
		return (Model) modelitem.rGetParentRNode();
	}
	
	public static boolean isStoreref(Modelitem modelitem) {
		
		// modelitem must not be null.
		return "storeref".equals(modelitem.getType());
	}
	
	/**
	 * 引数に指定した modelitem が参照設定であるかを返します。
	 * storeref 型且つ外部参照設定を持たない場合 true を返します。
	 * @param modelitem 対象の Modelitem 要素
	 * @return modelitem が参照設定の場合は true
	 */
	public static boolean isRefType(Modelitem modelitem) {
		
		if (isStoreref(modelitem) == false) {
			return false;
		}
		
		// Ref type means storeref with no external relation.
		return (AppSchemaUtil.getRelationTypeExceptRef(modelitem) == null);
	}
	
	/**
	 * modelitem に対応する外部キーが参照先の主キーを指すかを返します。
	 * @param modelitem 対象の Modelitem 要素
	 * @param model 外部キーを持つ Model 要素
	 * @return 外部キーが参照先の主キーを指す場合は true
	 */
	public static boolean isForeignkeyMeta(Modelitem modelitem, Model model) {
		
		return isStrictForeignkey(AppSchemaUtil.getForeignKey(modelitem.getName(), model));
	}
	
	public static boolean isStrictForeignkey(ForeignKey foreignKey) {
		
		if (foreignKey == null) {
			return false;
		}
		
		String refname = AppSchemaUtil.getForeignKeyTargetItemName(foreignKey);
		// The cast assumes the foreign key's idref node is a Model.
		return isPrimaryKey(refname, (Model) foreignKey.getIdrefAsIRNode());
	}
	
	/**
	 * Uses an exact, case-sensitive match against the model's primary key names.
	 */
	private static boolean isPrimaryKey(String name, Model model) {
		
		for (PrimaryKey primaryKey : AppSchemaUtil.getPrimaryKey(model)) {
			if (primaryKey.getName().equals(name)) {
				return true;
			}
		}
		
		return false;
	}
}
