/*
 * Emits one resolve parameter for each primary key of the related model that the current model's
 * foreign keys point at. gSetParameter builds the map of foreign keys toward rmodel_id and the set
 * of rmodel's primary-key names. For each foreign key it skips the key unless its referenced name
 * is such a primary key not yet handled and the referenced item and its type can be found. It then
 * hands the type, referenced name and item name to gOutputParameter. The eight-argument override
 * runs the same path with the empty check turned off.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * 関連モデルが主キーと外部キーの対応関係である場合の、 リソルブメソッドの引数として渡す パラメータの設定用ユーティリティ実装クラス
 */
public class HelperGeneratorSubTask_resolv_fkey extends
		HelperGeneratorSubTask_resolv {
	protected Logger logger = Logger
			.getLogger(HelperGeneratorSubTask_resolv_fkey.class.getName());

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
	public HelperGeneratorSubTask_resolv_fkey(Project project, Model model,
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
		gSetParameter(id, rmodel_id, classname, pname, cname, rmodel, false, sb,
				basetab);
	}

	public void gSetParameter(String id, String rmodel_id, String classname,
			String pname, String cname, Model rmodel, boolean needsEmptyCheck,
			StringBuilder sb, String basetab) {
		// With no foreign keys toward the related model, nothing is appended.
		Map<String, ForeignKey> fkeyMap = createForeignKeyMap(model, rmodel_id);

		if (fkeyMap == null) {
			return;
		}

		Set<String> pkeynameSet = createPrimaryKeyNameSet(rmodel);
		// Guards against several foreign keys referencing the same primary key; whichever key the
		// map iterator yields first produces the parameter.
		Set<String> processedRefnameSet = new HashSet<String>();

		Iterator<String> it = fkeyMap.keySet().iterator();
		while (it.hasNext()) {
			String _name = it.next();

			// 外部キーのオブジェクトを取得する
			ForeignKey _fkey = fkeyMap.get(_name);
			String ref_name = AppSchemaUtil
					.getForeignKeyTargetItemName(_fkey);

			// 処理対象主キーが外部キーによる参照対象である場合のみ処理を実行する
			if (!pkeynameSet.contains(ref_name)) {
				continue;
			} else if (processedRefnameSet.contains(ref_name)) {
				// 主キー参照は複数回数出現する可能性があるため（複合参照など）、
				// 1度でも処理した参照名の場合はスキップする
				continue;
			} else {
				processedRefnameSet.add(ref_name);
			}

			// 参照先のアイテムを取得する
			Modelitem _ritem = AppSchemaUtil.getModelitem(ref_name, rmodel);
			if (_ritem == null) {
				continue;
			}

			// idrefの実計算後のタイプを取得する
			String _type = AppSchemaUtil.getModelitemType(project, rmodel
					.getId(), _ritem, "roleid");
			if (_type == null) {
				// 例外処理：タイプが不明な場合は処理できないので終了します
				continue;
			}

			// Without pname the full foreign-key name is the item name. needsEmptyCheck is
			// reassigned rather than copied, so once cleared it stays false for later keys in this
			// call.
			if (pname == null) {
				if (needsEmptyCheck == true) {
					// 必須項目かどうかチェックする（必須項目の場合必ず値が設定されるのでチェックはいらない）
					Modelitem _item = AppSchemaUtil.getModelitem(_name, model);
					if (_item == null) {
						throw new IllegalStateException(
								"HelperGeneratorSubTask_resolv_fkey#gSetParameter "
										+ _name + " is not found in "
										+ model.getId());
					}
					if (_item.getMust() && JavaSourceGenerator.isBasicType(_type)) {
						needsEmptyCheck = false;
					}
				}
				gOutputParameter(id, rmodel_id, _type, null, ref_name, _name,
						needsEmptyCheck, sb, basetab);
			} else {
				String itemname = _name;
				// Keeps only the part after the first slash, e.g. "rel/code" becomes "code"; a
				// plain name that is itself a basic-typed primary key of rmodel drops the empty
				// check instead.
				if (itemname.indexOf("/") >= 0) {
					itemname = itemname.substring(itemname.indexOf("/") + 1);
				} else {
					if (needsEmptyCheck == true
							&& pkeynameSet.contains(itemname)
							&& JavaSourceGenerator.isBasicType(_type)) {
						needsEmptyCheck = false;
					}
				}
				gOutputParameter(id, rmodel_id, _type, null, ref_name,
						itemname, needsEmptyCheck, sb, basetab);
			}
		}
	}
}
