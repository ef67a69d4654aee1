/*
 * Emits generated code that sets the resolve parameters for an item linked through a ref-type
 * relation to an intermediate item. gSetParameter follows the item, its ref relation, the
 * intermediate item and that item's other relation. It collects the target model's primary keys
 * and the store model's foreign keys toward rmodel, and decides whether every primary key is
 * covered by a foreign key. Unless the clear can be skipped, it writes an if-block that calls the
 * clear method and returns when the key value is empty, and it finally calls gOutputParameter for
 * the keys. getRelatedModelitem finds the item in itemSet that such a relation goes through.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 関連モデルが関連リレーションである場合の、 リソルブメソッドの引数として渡す パラメータの設定用ユーティリティ実装クラス
 */
public class HelperGeneratorSubTask_resolv_related extends
		HelperGeneratorSubTask_resolv {
	protected Logger logger = Logger
			.getLogger(HelperGeneratorSubTask_resolv_related.class.getName());

	/**
	 * Creates an instance of this class.
	 * 
	 * @param project
	 *            プロジェクト
	 * @param model
	 *            リソルブ処理対象データモデル
	 * @param itemSet
	 *            処理対象マスタアイテムセット
	 * @param targetclass
	 *            関連先クラス名
	 * @param sb2
	 *            プレースホルダ用文字列バッファ
	 * @param isCreateResolvMethod
	 *            リソルブメソッドの作成対象かどうか
	 */
	public HelperGeneratorSubTask_resolv_related(Project project, Model model,
			Set<Modelitem> itemSet, String targetclass, StringBuilder sb2,
			boolean isCreateResolvMethod) {
		super(project, model, itemSet, targetclass, sb2, isCreateResolvMethod);
	}

	/**
	 * クラスの初期化メソッドのリソルブ用パラメータの値を設定する
	 * 
	 * @param id
	 *            データモデルing用インスタンス名
	 * @param rmodel_id
	 *            関連モデルID
	 * @param classname
	 *            関連モデルのクラス名
	 * @param pname
	 *            クラス初期化名
	 * @param cname
	 *            処理対象アイテム名
	 * @param rmodel
	 *            関連モデル
	 * @param sb
	 *            文字列バッファ
	 * @param basetab
	 *            行頭に付加するインデント文字列
	 */
	@Override
	public void gSetParameter(String id, String rmodel_id, String classname,
			String pname, String cname, Model rmodel, StringBuilder sb,
			String basetab) {
		// 処理対象モデルアイテムを特定する
		Modelitem mitem = AppSchemaUtil.getModelitem(cname, model);
		// Each lookup failure below logs a message and returns before anything is appended to sb.
		if (mitem == null) {
			// 例外処理
			Object[] o = { model.getId(), cname };
			logger.error(rman.getValue("modelitem.notfound", o));
			return;
		}

		// タイプがrefの関連情報を取得する
		Relation relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
		if (relation == null) {
			// 例外処理：該当する関連情報が無い場合は処理中断
			Object[] o = { model.getId(), mitem.getName() };
			logger.error(rman.getValue("value.null.relation", o));
			return;
		}

		// ref関連が参照する中間モデル用アイテムを取得する
		Modelitem relitem = AppSchemaUtil.getModelitem(relation
				.getRelateditem(), model);
		if (relitem == null) {
			// 例外処理
			Object[] o = { model.getId(), relation.getRelateditem() };
			logger.error(rman.getValue("modelitem.notfound", o));
			return;
		}

		// ref関連が参照する関連情報を取得する
		Relation relitem_rel = AppSchemaUtil.getRelationTypeExceptRef(relitem);

		// 以下の情報を特定する
		// 関連先モデル名
		// 関連先主キーアイテム名（セミコロン区切り）
		// 関連先主キーのタイプ（セミコロン区切り）
		Model rel_model = (Model) relation.getIdrefAsIRNode();
		String _pkey_name = AppSchemaUtil.getAllCompositeKeyNameAsString(
				project, rel_model);
		String _pkey_type = AppSchemaUtil.getAllCompositeKeyTypeAsString(
				project, rel_model);

		// 関連先主キーを取得する
		PrimaryKey[] r_pkeys = AppSchemaUtil
				.getPrimaryKeyConsideringCompositeKey(rel_model, project);

		// 中間モデルが有する外部キーを取得する
		ForeignKey[] fkeys = AppSchemaUtil
				.getForeignKey(AppSchemaUtil.getStoreModel(model));

		// 関連モデルを参照する外部キー以外を取り除く
		if (fkeys != null) {
			// Only keys whose idref equals rmodel's id survive; if none do, fkeys becomes an empty
			// array rather than null, so the null checks below no longer stop processing.
			List<ForeignKey> newFkeylist = new ArrayList<ForeignKey>();
			for (ForeignKey fkey : fkeys) {
				if (fkey.getIdref().equals(rmodel.getId())) {
					newFkeylist.add(fkey);
				}
			}
			if (newFkeylist.size() != fkeys.length) {
				fkeys = newFkeylist.toArray(new ForeignKey[0]);
			}
		}

		// 主キーと外部キーのカウントを行う
		boolean fkey_pkey_match = false;
		// With equal counts, each primary key must equal some foreign key's refname, or its name
		// when the refname is blank; e.g. keys {a, b} against refnames {b, a} count 2 and set the
		// match flag.
		if (fkeys != null && fkeys.length == r_pkeys.length) {
			int countOfMatchPrimaryKey = 0;
			for (PrimaryKey r_pkey : r_pkeys) {
				for (ForeignKey fkey : fkeys) {
					// 参照や外部キー名称を取得する
					String fname = StringUtils.isNotBlank(fkey.getRefname()) ? fkey
							.getRefname()
							: fkey.getName();
					if (r_pkey.getName().equals(fname)) {
						countOfMatchPrimaryKey++;
						break;
					}
				}
			}
			// 両側の主キーが外部キーと一致している場合、処理を可能とする
			if (countOfMatchPrimaryKey == r_pkeys.length) {
				fkey_pkey_match = true;
			}
		} else if (fkeys != null) {
			// With unequal counts the primary key's own refname, when present, is compared instead
			// of its name, and every primary key still has to find a partner.
			int countOfMatchPrimaryKey = 0;
			for (PrimaryKey r_pkey : r_pkeys) {
				for (ForeignKey fkey : fkeys) {
					// 参照や外部キー名称を取得する
					String fname = StringUtils.isNotBlank(fkey.getRefname()) ? fkey
							.getRefname()
							: fkey.getName();
					// 主キーが参照名を持つ場合は参照名で外部キーと照合する
					String f_r_pkeyname = StringUtils.isNotBlank(r_pkey
							.getRefname()) ? r_pkey.getRefname() : r_pkey
							.getName();
					if (f_r_pkeyname.equals(fname)) {
						countOfMatchPrimaryKey++;
						break;
					}
				}
			}
			// 両側の主キーが外部キーと一致している場合、処理を可能とする
			if (countOfMatchPrimaryKey == r_pkeys.length) {
				fkey_pkey_match = true;
			}
		}

		boolean skipClearProcess = false;
		// When the intermediate item has no further relation, a missing key list aborts with an
		// error, and a full one-to-one match suppresses the clear block.
		if (relitem_rel == null) {
			if (fkeys == null) {
				// 例外処理：関連情報が存在せず、外部キーも存在しない場合は
				// 処理を行えない
				Object[] o = { model.getId(), mitem.getName(),
						relitem.getName() };
				logger.error(rman.getValue("value.null.relation2", o));
				return;
			} else if (fkeys.length == r_pkeys.length && fkey_pkey_match) {
				// 1-1関連の場合
				skipClearProcess = true;
			}
		}

		// rtype=refの関連情報が指定するアイテム名を取得する
		String itemname = AppSchemaUtil.getChildPart(relitem.getName());

		// _item is looked up by the child part of the intermediate item's name; a required item
		// skips the clear block unless its type is masterref or storeref.
		Modelitem _item = AppSchemaUtil.getModelitem(itemname, model);

		// 必須項目の場合はクリア処理をスキップする
		// ただし、masterref型・storeref型の場合はこれを除く
		if (!skipClearProcess && _item.getMust()
				&& !"masterref".equals(_item.getType())
				&& !"storeref".equals(_item.getType())) {
			skipClearProcess = true;
		}

		// 関連先の主キーを取得する
		String[] _names = AppSchemaUtil.decompositePrimaryKey(_pkey_name);
		String[] _types = AppSchemaUtil.getParameterAsToken(_pkey_type);

		// 値を処理対象とする
		String target_id = id;
		// When pname is given, the generated code reads from the child variable and the item name
		// loses its parent part, so getters target the child object.
		if (pname != null) {
			target_id = getChildVariableName(pname);
			if (AppSchemaUtil.hasChildPart(itemname)) {
				itemname = AppSchemaUtil.getChildPart(itemname);
			}
		}

		// 値が未設定の場合はリレーション設定をクリアするメソッドを呼び出して終了する
		if (!skipClearProcess) {
			sb.append("        " + basetab);
			sb.append("if (");
			// For a single key, a basic type is tested through its check method negated, other
			// types through a null test, plus an empty-length test for strings.
			if (_types.length == 1) {
				if (JavaSourceGenerator.isBasicType(_pkey_type)) {
					sb.append("!");
					sb.append(target_id);
					sb.append(JavaSourceGenerator.checkFullMethod(itemname));
				} else {
					sb.append(target_id);
					sb.append(JavaSourceGenerator.getterFullMethod(itemname));
					sb.append(" == null");
					if (JavaSourceGenerator.isStringType(_pkey_type)) {
						sb.append(" || ").append(target_id).append(
								JavaSourceGenerator.getterFullMethod(itemname)).append(
								".length() == 0");
					}
				}
			} else {
				PrimaryKey[] o_pkeys = AppSchemaUtil
						.getPrimaryKeyConsideringCompositeKey(model, project);
				// When isIncludePrimaryKey accepts this model's keys against the related ones and
				// fkey_pkey_match holds, only non-basic keys are tested; " && " is written only
				// after a key that produced a test.
				if (AppSchemaUtil.isIncludePrimaryKey(o_pkeys, r_pkeys)
						&& fkey_pkey_match) {
					// アイテムを複数有する処理の場合、モデルが参照するすべ
					// ての外部キーが対象リレーションが有する主キーとして存在する場合
					// のみ有効となる
					boolean outputCode = false;
					for (int i = 0; i < _types.length; i++) {
						String __type = _types[i];
						if (i > 0 && outputCode) {
							sb.append(" && ");
						}
						String _itemname = _names[i];
						if (JavaSourceGenerator.isBasicType(__type)) {
							// 基本型の場合は実装対象外
							outputCode = false;
						} else {
							if (JavaSourceGenerator.isStringType(__type)) {
								sb.append("(");
							}
							sb.append(target_id);
							sb.append(JavaSourceGenerator.getterFullMethod(_itemname));
							sb.append(" == null");
							if (JavaSourceGenerator.isStringType(__type)) {
								sb.append(" || ").append(target_id).append(
										JavaSourceGenerator.getterFullMethod(_itemname)).append(
										".length() == 0)");
							}
							outputCode = true;
						}
					}
				} else {
					// 関連テーブルのすべての主キーを処理する
					for (int i = 0; i < r_pkeys.length; i++) {
						// Otherwise every related primary key is tested, with item names formed as
						// itemname_key, e.g. "dept" and "code" give "dept_code".
						String __type = r_pkeys[i].getType();
						if (i > 0) {
							sb.append(" && ");
						}
						String _itemname = itemname + "_"
								+ r_pkeys[i].getName();
						if (JavaSourceGenerator.isBasicType(__type)) {
							sb.append("!");
							sb.append(target_id);
							sb.append(JavaSourceGenerator.checkFullMethod(_itemname));
						} else {
							if (JavaSourceGenerator.isStringType(__type)) {
								sb.append("(");
							}
							sb.append(target_id);
							sb.append(JavaSourceGenerator.getterFullMethod(_itemname));
							sb.append(" == null");
							if (JavaSourceGenerator.isStringType(__type)) {
								sb.append(" || ").append(target_id).append(
										JavaSourceGenerator.getterFullMethod(_itemname)).append(
										".length() == 0)");
							}
						}
					}
				}
			}
			sb.append(") {");
			sb.append(CR);

			// リレーション設定をクリアするメソッドを呼び出す処理を追加
			sb.append("            " + basetab);
			// The generated block clears the relation and returns, so the parameters written below
			// are only reached when a key value is present.
			sb.append(gCallClearMethod(id, classname, pname, cname, rmodel));
			sb.append(CR);

			sb.append("            " + basetab);
			sb.append("return;");
			sb.append(CR);
			sb.append("        " + basetab);
			sb.append("}");
			sb.append(CR);
		}

		// A single key passes the whole key name string and the relation in one call.
		if (_types.length == 1) {
			// 主キーで特定するパターン
			gOutputParameter(target_id, rmodel_id, _pkey_type, relation,
					_pkey_name, itemname, sb, basetab);
		} else {
			// 主キーを複数持つパターン
			for (int i = 0; i < r_pkeys.length; i++) {
				String __name = r_pkeys[i].getName();
				String __type = r_pkeys[i].getType();
				// The set is recreated for each key, so it only keeps the fallback below from
				// emitting the same key twice within one iteration.
				Set<String> processedItemNameSet = new HashSet<String>();
				if (fkeys != null) {
					// 外部キーがリレーション参照名称を含む場合、含むアイテム名を取得する
					String _itemname = null;
					// The foreign key whose refname, or name when blank, equals the primary key
					// supplies the item name; the relation is passed only when pname is null.
					for (ForeignKey fkey : fkeys) {
						// 参照や外部キー名称を取得する
						String fname = StringUtils.isNotBlank(fkey.getRefname()) ? fkey
								.getRefname()
								: fkey.getName();
						if (__name.equals(fname)) {
							_itemname = fkey.getName();
							break;
						}
					}
					if (_itemname != null) {
						gOutputParameter(target_id, rmodel_id, __type,
								(pname == null) ? relation : null, __name,
								_itemname, sb, basetab);
						processedItemNameSet.add(__name);
					}
				}
				// 上記で見つからなかった場合に限り、中間テーブル側で定義されている
				// 主キー名称を使って判別を試みる
				if (relitem_rel != null && !processedItemNameSet.contains(__name)) {
					gOutputParameter(target_id, rmodel_id, __type,
							(pname == null) ? relation : null, __name, itemname
									+ "_" + __name, sb, basetab);
					processedItemNameSet.add(__name);
				}
			}
		}
	}

	@Override
	protected Modelitem getRelatedModelitem(Modelitem item) {
		// Checks the given item, or the first of itemSet when null, then each itemSet element in
		// iterator order, which may revisit the given item; with a null item, an empty itemSet
		// makes next throw NoSuchElementException.
		Iterator<Modelitem> it = itemSet.iterator();
		if (item == null) {
			item = it.next();
		}
		boolean hasNext = false;
		Relation relation = null;
		do {
			// An item without a ref relation qualifies only if it is marked to auto-select its
			// first data; one with a ref relation yields the intermediate item when that item
			// exists in model.
			relation = AppSchemaUtil.getRelationTypeIsRef(item);
			if (relation == null) {
				if (AppSchemaUtil.isAutoSelectFirstData(item)) {
					return item;
				}
			} else {
				Modelitem mitem = AppSchemaUtil.getModelitem(relation
						.getRelateditem(), model);
				if (mitem != null) {
					return mitem;
				}
			}
			if (hasNext = it.hasNext()) {
				item = it.next();
			}
		} while (hasNext);
		// Null means no element qualified.
		return null;
	}
}
