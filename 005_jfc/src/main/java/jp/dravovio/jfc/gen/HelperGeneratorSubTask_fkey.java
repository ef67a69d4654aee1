/*
 * Emits a fragment of generated Java that copies a foreign-key variable into the model instance's
 * property, but only when that variable is non-null and non-empty. process0 gathers the key name,
 * the referenced item name and the item's type. It then asks isProcess whether the referenced
 * model's primary keys, composite keys considered, contain that referenced name, and only then
 * appends to the inherited buffer sb. The setter argument goes through a StringUtil method for
 * basic types, through the type's own valueOf for date or time types, and is passed unchanged
 * otherwise.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * 処理対象マスタアイテムが外部キーである場合のユーティリティ実装クラス
 */
public class HelperGeneratorSubTask_fkey extends HelperGeneratorSubTask {
	/**
	 * Foreign key handled by this task; its idref must resolve to a Model, or isProcess logs an
	 * error and nothing is emitted.
	 */
	ForeignKey fk;

	Map<String, String> filterMap;

	protected Logger logger = Logger
			.getLogger(HelperGeneratorSubTask_fkey.class.getName());

	/**
	 * Creates an instance of this class.
	 * 
	 * @param project
	 *            プロジェクト
	 * @param model
	 *            処理対象データモデル
	 * @param fk
	 *            処理対象外部キー
	 * @param filterMap
	 *            マスタを対象とするマップ
	 */
	public HelperGeneratorSubTask_fkey(Project project, Model model,
			ForeignKey fk, Map<String, String> filterMap) {
		super(project, model);
		this.fk = fk;
		this.filterMap = filterMap;
	}

	/**
	 * 処理対象外部キーであるかを調べる
	 * 
	 * @param name
	 *            処理対象外部キー名
	 * @param ref_name
	 *            処理対象外部キーが参照する主キー名
	 * @return 処理対象外部キーである場合true
	 */
	public boolean isProcess(String name, String ref_name) {
		// Returns true only when fk's idref is a Model and ref_name equals the name of one of its
		// primary keys; name is used only in the error message.
		Model rmodel = null;
		IRNode node = fk.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			rmodel = (Model) node;
			PrimaryKey[] pkeys = AppSchemaUtil
					.getPrimaryKeyConsideringCompositeKey(rmodel, project);
			// 外部キーが参照する主キー名と検査対象の主キー名が一致したら処理対象となる
			boolean isPrimaryKey = false;
			for (int i = 0; i < pkeys.length; i++) {
				PrimaryKey pkey = pkeys[i];
				if (ref_name.equals(pkey.getName())) {
					isPrimaryKey = true;
					break;
				}
			}
			if (!isPrimaryKey) {
				return false;
			} else {
				return true;
			}
		} else {
			// 例外処理
			logger.error(rman.getValue("helper.comment.foreignkey.idref", name));
		}
		return false;
	}

	/**
	 * 処理対象外部キーの処理メソッドを実装する
	 */
	@Override
	public void process0() {
		String name = fk.getName();

		String ref_name = AppSchemaUtil.getForeignKeyTargetItemName(fk);

		Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
		String id = model.getId();
		String type = AppSchemaUtil.getModelitemType(project, id, mitem,
				"roleid");

		// A rejected key leaves sb untouched, so the generated method simply gets no block for
		// this item.
		if (!isProcess(name, ref_name)) {
			return;
		}

		// 対象外部キーのアイテム変数化名を取得する
		String v_name = JavaSourceGenerator.VARNAME(name);
		sb.append("        ");
		sb.append("// " + rman.getValue("helper.comment.init.fkey"));
		sb.append(CR);
		sb.append("        ");
		sb.append("if (").append(v_name).append(" != null && ").append(v_name)
				.append(".length() > 0) {");
		sb.append(CR);
		sb.append("            ");
		sb.append(id);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(name));
		sb.append("(");
		if (JavaSourceGenerator.isBasicType(type)) {
			sb.append("StringUtil");
			sb.append(JavaSourceGenerator.getWc2b_method(type));
			sb.append("(");
			sb.append(v_name);
			sb.append(")");
		} else if (JavaSourceGenerator.isDateOrTimeType(type)) {
			// 日付・時刻型の場合は型自身のvalueOfメソッドで値を返す
			String ptype = JavaSourceGenerator.getProperType(type);
			sb.append(ptype + ".valueOf(");
			sb.append(v_name);
			sb.append(")");
		} else {
			sb.append(v_name);
		}
		sb.append(");");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
	}
}
