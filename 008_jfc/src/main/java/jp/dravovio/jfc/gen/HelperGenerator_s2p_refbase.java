/*
 * Generates Java source fragments and getter/setter names for store-to-presentation (s2p)
 * reference items in the application code generator. init caches names taken from the store model
 * and the presentation model for one item. It must run before gCopyRCodeFromCacheCode and
 * gCopyCacheCodeFromRCode, because both look up the cached itemname. getRelObjMethod and its
 * variants follow an item's relations, including chains of ref relations, to find the getter or
 * getters that read the referenced value. getRestrictObjectNameAndType and getUseCache supply key,
 * type and caching decisions. The gPrepare and gCopy methods turn these into generated code that
 * works with the variables r_code, cache_code, hashMap, list and p.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HelperGenerator_s2p 参照処理系特有の親クラスです。
 */
public class HelperGenerator_s2p_refbase implements ISourceVariable {

	/**
	 * Schema root, used for model, role id and type lookups in every resolver below.
	 */
	protected Project project;
	/**
	 * The model being generated for. The store, presentation and condition models are all reached
	 * from it through AppSchemaUtil.
	 */
	protected Model model;
	
	protected Logger logger = LogManager.getLogger(HelperGenerator_s2p_refbase.class.getName());
	/**
	 * Resource bundle for generator messages. Error and warning keys such as
	 * helper.invalid.s2p.storeref.fkey, and the comment texts written into generated code, are
	 * read through it.
	 */
	protected ResourceManager rman;

	// キャッシュ
	String itemname;			// s2p変換元
	/**
	 * The fields from here down are filled only by init. Until init runs they are null, so
	 * itemname must be set before the gCopy methods use it.
	 */
	String pre_mitem_classname4cache;	// s2p変換先
	String spackagename4cache;			// 構造モデルパッケージ名
	String sp_packagename4cache;		// プレゼンテーションパッケージ名
	String sclassname4cache;			// 構造モデルDTOクラス名　

	// コンストラクタ
	public HelperGenerator_s2p_refbase(Project project, Model model) {

		this.project = project;
		this.model = model;
		// All rman.getValue keys in this class are resolved against this bundle name.
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");// NI18N
	}

	/*
	 * クラスを初期化します。キャッシュします。
	 */
	protected void init(Modelitem item, int nestlevel) {

		// Keeps the full item name. Later, the gCopy methods look this name up again in the store
		// model and the condition model.
		itemname = item.getName();	// 参照属性名を指定　ネスト地点以下の要素名

		// The element name cut at the given nest level. The class name cached below belongs to the
		// DTO at that point, not to the leaf item.
		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel); 	// ネスト地点のDTO名

		// The store model is derived from this.model. Its id is then used to fetch the
		// presentation model that shares that id.
		Model ssmodel  = AppSchemaUtil.getStoreModel(model);
		Model sspmodel = AppSchemaUtil.getModel(project, ssmodel.getId(), "presentation");

		// The nest-point element is looked up in the store model, not the presentation model, so
		// prename must exist there.
		Modelitem pre_mitem4cache = AppSchemaUtil.getModelitem(prename, ssmodel);	// ネスト地点での構造モデル要素
		pre_mitem_classname4cache 	= AppSchemaUtil.getModelitemClassname(pre_mitem4cache);

		// Package names are cached for both models, so generated code can qualify either DTO
		// class.
		spackagename4cache 			= AppSchemaUtil.getPackagename(ssmodel, project);			// 構造モデルパッケージ名
		sp_packagename4cache 		= AppSchemaUtil.getPackagename(sspmodel, project);			// プレゼンテーションパッケージ名
		sclassname4cache 			= AppSchemaUtil.getClassname(ssmodel);						// 構造モデルクラス名
	}

	/*
	 * list型の宣言 派生クラスでオーバーライドします。
	 */
	protected String gPrepareListTypeDeclaration() {
		// The base version returns an empty declaration. A subclass supplies the type text that is
		// prefixed to the generated list variable.
		return "";
	}

	/*
	 * cachelist型の宣言 派生クラスでオーバーライドします。
	 */
	protected String gPrepareCacheListTypeDeclaration() {
		// gPrepareCachelist appends this text directly before "cachelist = new ArrayList(". With
		// the empty base value, the generated line is a plain assignment with no declared type.
		return "";
	}

	/*
	 * FKEYの属性型を取得します。存在チェックします。
	 */
	protected String getFidType(String fid, Model rmodel, Modelitem item, String roleid) {

		// With no key there is nothing to resolve, so null is returned before any lookup.
		if (fid == null) {
			return null;
		}
		// The key must name an item of the referenced model. If it does not, the four message
		// arguments (item name, role id, key, model id) are logged and null is returned.
		Modelitem _restrict_item = AppSchemaUtil.getModelitem(fid, rmodel);
		if (_restrict_item == null) {

			// 存在する参照フィールド名を設定して下さい。属性名:{0} 参照フィールド:{1} キー:{2} モデル名:{3}
			Object[] o = { item.getName(), roleid, fid, rmodel.getId() };
			logger.error(rman.getValue("helper.invalid.s2p.storeref.fkey", o));
			return null;
		}
		// The type is resolved with the "roleid" mode. A null result falls back to "int"; any
		// other result is passed through getProperType.
		String fid_type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), _restrict_item, "roleid");// NI18N
		if (fid_type == null) {
			fid_type = "int";// NI18N
		} else {
			fid_type = JavaSourceGenerator.getProperType(fid_type);
		}
		return fid_type;
	}

	/*
	 * masterrefの場合、参照先の属性型でFKEYの属性型を再定義します。
	 */
	protected String getFidTypeConsideringPresentationitemType(String fid, String fid_type, Model rmodel, Modelitem item) {

		// The type is replaced only when fid_type is a basic type and the key item is a masterref.
		// In that case the new type is taken from the role item of the model that the attribute's
		// own non-ref relation points to.
		String _dtype = null;
		Modelitem _restrict_item = AppSchemaUtil.getModelitem(fid, rmodel);
		if (JavaSourceGenerator.isBasicType(fid_type)) {
			if ("masterref".equals(_restrict_item.getType())) {
				// Note that this relation is read from item, not from the key item. The key item
				// is used only to check for masterref.
				Relation __relation = AppSchemaUtil.getRelationTypeExceptRef(item);
				if (__relation != null) {
					Model __rmodel  = (Model)__relation.getIdrefAsIRNode();
					Modelitem __ritem = AppSchemaUtil.getModelitem(AppSchemaUtil.getRoleid(__relation, project), __rmodel);
					if (__ritem != null) {
						_dtype = AppSchemaUtil.getModelitemType(project, __rmodel.getId(), __ritem);
					}
				}
			}
		}
		// Every case not handled above returns fid_type unchanged.
		if (_dtype == null) {
			_dtype = fid_type;
		}
		return _dtype;
	}

	/*
	 * FKEYの属性型を再定義します。
	 */
	protected String getDeclareFidType(String fid, String fid_type, Model rmodel, Modelitem item) {

		// Works only on basic types. It yields a wrapper type where the generated field must be
		// able to hold null, and an array where several values can be chosen.
		String _dtype = null;
		Modelitem _restrict_item = AppSchemaUtil.getModelitem(fid, rmodel);
		if (JavaSourceGenerator.isBasicType(fid_type)) {
			// 数値フィールドは、初期状態でnull判定可能にする
			if (_dtype == null) {
				// An optional key item gets the wrapper form (b2wc), so the generated field can
				// start as null. A mandatory key is wrapped only when it is a storeref.
				if (!_restrict_item.getMust()) {
					_dtype = JavaSourceGenerator.b2wc(fid_type);
				}
				else
				if (_dtype == null && "storeref".equals(_restrict_item.getType())) {
					_dtype = JavaSourceGenerator.b2wc(fid_type);
				}
			}
			// For a storeref key whose relation type resolves to "check", the wrapper is turned
			// back into its basic form and "[]" is added, because a check relation can select
			// several values.
			if (_dtype != null && "storeref".equals(_restrict_item.getType())) {

				Relation _relation = AppSchemaUtil.getRelation(_restrict_item);
				String _type = AppSchemaUtil.getRelationType(_relation, project);
				if ("check".equals(_type)) {

					_dtype = JavaSourceGenerator.wc2b(_dtype) + "[]";	// 複数選択するので配列に
				}
			}
		}
		// Non-basic types, and mandatory basic keys that are not storerefs, keep the type they
		// came in with.
		if (_dtype == null) {
			_dtype = fid_type;
		}
		return _dtype;
	}

	/*
	 * ref実データ属性のgetter/setterメソッド名を取得します。
	 */
	protected String[] getRelObjMethod(String fid,		// FKEY
			Model rmodel,		// FKEY先のモデル モデルチェック済
			Relation relation,	// 属性のリレーション要素
			Modelitem item,		// 属性モデル要素
			String roleid) {	// ref先モデルの指定物理フィールド名

		// Both flags are false. Along a ref chain the model moves with each step, and no
		// primary-key getters are returned in place of the target item.
		return getRelObjMethod(fid, rmodel, relation, item, roleid, false, false);
	}

	/*
	 * ref実データ属性のgetter/setterメソッド名を取得します。
	 * if文のために取得するメソッドはref側モデルを参照するということを示すフラグを付与します。
	 */
	protected String[] getRelObjMethodIfStatement(String fid,		// FKEY
			Model rmodel,		// FKEY先のモデル モデルチェック済
			Relation relation,	// 属性のリレーション要素
			Modelitem item, 	// 属性モデル要素
			String roleid) {	// ref先モデルの指定物理フィールド名

		// Sets useInIfStatementFlag. Along a multi-step ref chain, rmodel is then replaced only
		// once, by the last model in the chain.
		return getRelObjMethod(fid, rmodel, relation, item, roleid, true, false);
	}

	/*
	 * ref実データ属性のgetter/setterメソッド名を取得します。
	 */
	protected String[] getRelObjMethod(String fid,		// FKEY
			Model rmodel,		// FKEY先のモデル モデルチェック済
			Relation relation,	// 属性のリレーション要素
			Modelitem item, 	// 属性モデル要素
			String roleid,		// ref先モデルの指定物理フィールド名
			boolean useInIfStatementFlag,
			boolean useTargetItemRelModelPrimaryKey) {

		// Returns an array of getter expressions, one for each key part, or null when resolution
		// fails. Callers take element 0 for single keys.
		if (fid == null)
			return null;

		boolean debug = false;

		// The key item must exist in rmodel. Every later step depends on it, so a missing item is
		// logged and ends with null.
		Modelitem _restrict_item = AppSchemaUtil.getModelitem(fid, rmodel);
		if (debug) System.out.println("\n****** " + this.getClass().getName());
		if (debug) System.out.println("model=" + model.getId() + ",relation=" + relation + ",item=" + item);
		if (debug) System.out.println("_restrict_item=" + _restrict_item + ",fid=" + fid + ",rmodel=" + rmodel.getId() + ",roleid=" + roleid);

		if (_restrict_item == null) {
			// 存在する参照フィールド名を設定して下さい。属性名:{0} 参照フィールド:{1} キー:{2} モデル名:{3}
			Object[] o = { item.getName(), roleid, fid, rmodel.getId() };
			logger.error(rman.getValue("helper.invalid.s2p.storeref.fkey", o));
			if (debug) {
				System.out.println("== 1 ==");
				System.out.println("rmodel.getId():"    + rmodel.getId());
				System.out.println("fid:"               + fid);
				System.out.println("relation:"          + relation);
				System.out.println("item:"              + item);
				System.out.println("roleid:"            + roleid);
				System.out.println("_restrict_item:"    + _restrict_item);
			}
			return null;
		}

		// A non-ref relation on the key item gives the role id directly: the relation's idref for
		// a masterref, otherwise the relation's role id.
		Relation _restrict_item_rel = AppSchemaUtil.getRelationTypeExceptRef(_restrict_item);
		if (debug) System.out.println("_restrict_item_rel:" + _restrict_item_rel);

		String _target_role_id = null;
		if (_restrict_item_rel != null) {

			if ("masterref".equals(_restrict_item.getType())) {
				_target_role_id = _restrict_item_rel.getIdref();
			}
			else {
				_target_role_id = AppSchemaUtil.getRoleid(_restrict_item_rel, project);
			}
			if (debug) System.out.println("_target_role_id (1):" + _target_role_id);
			if (debug) System.out.println("_restrict_item_rel=" + _restrict_item_rel);
			if (debug) System.out.println("fid=" + fid + ",roleid=" + roleid + ",item=" + item);
		}
		else {
			// 多段ref対応
			Relation refrel = AppSchemaUtil.getRelationTypeIsRef(_restrict_item);
			if (debug) System.out.println("refrel=" + refrel);
			if (refrel != null) {
				int count = 0;
				while (true) {
					// ref先モデル
					Model _r_model = (Model)refrel.getIdrefAsIRNode();
					// ref先属性
					Modelitem _next_item = AppSchemaUtil.getModelitem(refrel.getName(), _r_model);
					// ref属性のref
					Relation _next_refrel = AppSchemaUtil.getRelationTypeIsRef(_next_item);
					if (_next_refrel == null) {
						if (count > 0 && useInIfStatementFlag) {
							rmodel = _r_model;
						}
						_target_role_id = refrel.getName();
						if (debug) System.out.println("_target_role_id (2):" + _target_role_id + ",rmodel=" + rmodel.getId());
						break;
					}
					refrel = _next_refrel;
					if (!useInIfStatementFlag) {
						rmodel = _r_model;
					}
					if (debug) System.out.println("OIKAKERO... " + refrel);
					count++;
				}
			}
		}
		// With neither kind of relation, the key name itself is taken as the role id.
		if (_target_role_id == null) {
			_target_role_id = fid;
			if (debug) System.out.println("_target_role_id (3):" + _target_role_id);
		}

		// ref先値のgetter対象となるmodelを特定する ex) fIdが②アカウントid .... AXsample.chk_course
		Model _smodel = null;
		// Chooses the model in which the target getter is searched. If the attribute's own
		// relation is "ref", this is rmodel, possibly moved by the loop above. Otherwise it is the
		// model the passed relation points to.
		Relation rel_item = AppSchemaUtil.getRelation(item);
		if (rel_item != null && "ref".equals(rel_item.getType())) {
			// ex) キー設定属性がref  account.admin_id -> admin.nameのnameをset
			_smodel = rmodel;
			if (debug) System.out.println("* Use _smodel -> " + _smodel.getId() + ",item=" + item);
		}
		else {
			_smodel = (Model)relation.getIdrefAsIRNode();
			if (debug) System.out.println("! Use _smodel -> " + _smodel.getId() + ",item=" + item);
		}
		IModelChoice[] _simc = _smodel.getContent();

		// A model with no content cannot hold the target item, so this is logged like a missing
		// key and returns null.
		if (_simc == null) {
			// 存在する参照フィールド名を設定して下さい。属性名:{0} 参照フィールド:{1} キー:{2} モデル名:{3}
			Object[] o = { item.getName(), roleid, fid, _smodel.getId() };
			logger.error(rman.getValue("helper.invalid.s2p.storeref.fkey", o));
			if (debug) {
				System.out.println("== 2 ==");
				System.out.println("rmodel.getId():"    + rmodel.getId());
				System.out.println("fid:"               + fid);
				System.out.println("relation:"          + relation);
				System.out.println("item:"              + item);
				System.out.println("roleid:"            + roleid);
				System.out.println("_restrict_item:"    + _restrict_item);
			}
			return null;
		}

		String[] ret = null;
		// A composite role id is handled in the else branch, with one getter for each part. A
		// simple one goes through name inference below.
		if (!AppSchemaUtil.isCompositePrimaryKey(_target_role_id)) {

			ret = new String[1];

			// refモデルのキー物理フィールド終端部分で検索 推論する
			if (debug) System.out.println("calling findTargetItemName, _smodel=" + _smodel.getId() + ",_target_role_id=" + _target_role_id + ", item=" + item.getName() + ", fid=" + fid + ", relation=" + relation);
			// Finds the item in _smodel that carries the reference, using the ordered patterns in
			// getRelObjMethod_findTargetItemName. A blank result is logged with the finditem
			// message, whose arguments are in a different order.
			String _target_item_name = getRelObjMethod_findTargetItemName(_target_role_id, _simc, _restrict_item_rel, debug);
			if (debug) System.out.println("_target_item_name=" + _target_item_name);
			if (StringUtils.isBlank(_target_item_name)) {
				// 存在する参照フィールド名を設定して下さい。属性名:{0} 参照フィールド:{1} キー:{2} モデル名:{3}
				Object[] o = { item.getName(), fid, _smodel.getId(), _target_role_id };
				logger.error(rman.getValue("helper.invalid.s2p.storeref.finditem", o));
				if (debug) {
					System.out.println("== 3b ==");
					System.out.println("model.getId():"            + model.getId());
					System.out.println("rmodel.getId():"           + rmodel.getId());
					System.out.println("_smodel.getId():"          + _smodel.getId());
					System.out.println("fid:"                      + fid);
					System.out.println("relation:"                 + relation);
					System.out.println("item:"                     + item);
					System.out.println("roleid:"                   + roleid);
					System.out.println("_restrict_item:"           + _restrict_item);
					System.out.println("_target_role_id:"          + _target_role_id);
					System.out.println("_target_item_name:"        + _target_item_name);
				}
				return null;
			}
			Modelitem _target_item = AppSchemaUtil.getModelitem(_target_item_name, _smodel);
			// 受けの再確認
			Relation _target_item_rel = AppSchemaUtil.getRelationTypeIsRef(_target_item);
			if (debug) System.out.println("> _target_item_name=" + _target_item_name);
			if (debug) System.out.println("> _target_item_rel=" + _target_item_rel);
			if (debug) System.out.println("> _target_role_id=" + _target_role_id);
			if (debug) System.out.println("> _smodel=" + _smodel.getId());
			if (debug) System.out.println("> rmodel=" + rmodel.getId());
			if (debug) System.out.println("> _target_item=" + _target_item);
			if (_target_item_rel != null && !_target_item_name.equals(_target_role_id)) {
				// ex) (valid _mk_states_id -> mk_states_id.stateid, valid _o_region -> o_region.region) 属性に対するgetterの場合
				if (!_target_item.getTransient()) {
					if (debug) System.out.println("Now, _target_item_name=" + _target_item_name + ",_target_role_id=" + _target_role_id + ",_target_item_rel=" + _target_item_rel + ",smodel=" + _smodel.getId());
					// Resolves the relation at the end of the ref chain. If it points to a master
					// model, the item's own name is kept. Otherwise the relation's rolecontent
					// becomes the target name.
					_target_item_rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(_smodel, _target_item);	// 多段refをたどり実ref値を見に行くリレーションを取得する
					if (debug) System.out.println("new _target_item_rel=" + _target_item_rel);
					if (_target_item_rel != null) {
						// 属性側でも参照先の属性を使うようにする
						Model _target_item_rel_model = (Model)_target_item_rel.getIdrefAsIRNode();
						if ("master".equals(_target_item_rel_model.getType())) {
							_target_item_name = _target_item.getName();
							if (debug) System.out.println("Overwrite 1, _target_item_name=" + _target_item_name + ",_target_item=" + _target_item);
						}
						else {
							_target_item_name = _target_item_rel.getRolecontent();		// 参照先の属性名
							if (debug) System.out.println("Overwrite 2, _target_item_name=" + _target_item_name);
							// The reverse lookup needs the attribute's own relation, because it
							// compares the model at the end of that relation's chain with the
							// model of the target relation.
							if (rel_item != null) {		// 起点属性がある場合のみ、有効なチェック
								Relation lastrel = AppSchemaUtil.getRelatedLastRelation(rel_item);	// 多段refをたどり実ref値を見に行くリレーションを取得する
								if (debug) System.out.println("lastref=" + lastrel);
								Model restrictSrcModel = (Model)lastrel.getIdrefAsIRNode();
								if (debug) System.out.println("_target_item_rel.getIdref()=" + _target_item_rel.getIdref() + ",restrictSrcModel.getId()=" + restrictSrcModel.getId());
								// When the two models differ, the source model is searched for a
								// non-ref item whose relation has the same idref and rolecontent
								// as the target relation.
								if (!_target_item_rel.getIdref().equals(restrictSrcModel.getId())) {
									// 逆引き
									for (IModelChoice _imc:restrictSrcModel.getContent()) {
										if (!(_imc instanceof Modelitem)) {
											continue;
										}
										Modelitem restrictSrcModelitem = (Modelitem)_imc;
										Relation restrictSrcModelitemRel = AppSchemaUtil.getRelationTypeExceptRef(restrictSrcModelitem);
										if (restrictSrcModelitemRel == null) {
											continue;
										}
										if (restrictSrcModelitemRel.getIdref().equals(_target_item_rel.getIdref()) && restrictSrcModelitemRel.getRolecontent().equals(_target_item_rel.getRolecontent())) {	// 掛け合わせチェックをする
											if (!useTargetItemRelModelPrimaryKey) {
												_target_item_name = restrictSrcModelitem.getName();
												if (debug) System.out.println("!replace, _target_item_name=" + _target_item_name);
												break;
											}
											else {
												// 参照先モデルの主キーのgetterを返す
												// 例AXsample.time_1 -> AXsample.time_3
												Model targetItemRelModel = (Model)_target_item_rel.getIdrefAsIRNode();
												PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(targetItemRelModel);
												ret = new String[pkeys.length];
												for (int i=0; i<pkeys.length; i++) {
													PrimaryKey pkey = pkeys[i];
													ret[i] = JavaSourceGenerator.getterFullMethod(pkey.getName());
												}
												if (debug) System.out.println("!replace[2], use pkey in " + targetItemRelModel.getId());
												return ret;
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// For a simple key, the result always has exactly one element: the getter of the
			// resolved target name.
			ret[0] = JavaSourceGenerator.getterFullMethod(_target_item_name);
		}
		else {
			// ex) AXsample.character_1 [String character_1_usgnm, String character_1_id]ex) AXsample.presref_1
			String[] tokens = AppSchemaUtil.decompositePrimaryKey(_target_role_id);
			ret = new String[tokens.length];
			for (int i=0; i<tokens.length; i++) {
				ret[i] = JavaSourceGenerator.getterFullMethod(fid+"_"+tokens[i]);
			}
		}
		// An empty array is logged but still returned, so callers can receive length 0 rather than
		// null.
		if (ret == null || ret.length == 0) {
			// 存在する参照フィールド名を設定して下さい。属性名:{0} 参照フィールド:{1} キー:{2} モデル名:{3}
			Object[] o = { item.getName(), roleid, fid, _smodel.getId() };
			logger.error(rman.getValue("helper.invalid.s2p.storeref.fkey", o));
			if (debug) {
				System.out.println("== 4 ==");
				System.out.println("rmodel.getId():"            + rmodel.getId());
				System.out.println("fid:"                       + fid);
				System.out.println("relation:"                  + relation);
				System.out.println("item:"                      + item);
				System.out.println("roleid:"                    + roleid);
				System.out.println("_restrict_item:"            + _restrict_item);
				System.out.println("_target_role_id:"           + _target_role_id);
			}
		}
		return ret;
	}

	/*
	 * 属性位置推論を行います。
	 */
	private String getRelObjMethod_findTargetItemName(String _target_role_id, IModelChoice[] _simc, Relation _restrict_item_rel, boolean debug) {

		// Tries the patterns in a fixed order. The first match wins, except in pattern 3, which
		// only returns when exactly one candidate is found. Returns null when nothing matches.
		String _target_item_name = null;

		// パターン１
		// refIdの参照している外部キーを元に考える例: AXsample.[mk_machinetypes_id] AXuser2.[mk_machinetypes_id]
		for (int i=0; i<_simc.length; i++) {
			// Pattern 1: a foreign key whose target item name equals the role id. The foreign
			// key's own name is returned.
			if (_simc[i] instanceof ForeignKey) {
				ForeignKey _fkey = (ForeignKey)_simc[i];
				String ref_name = AppSchemaUtil.getForeignKeyTargetItemName(_fkey);
				if (ref_name.equals(_target_role_id)) {
					_target_item_name = _fkey.getName();
					if (debug) System.out.println("## pattern 1");
					return _target_item_name;
				}
			}
		}

		List<Modelitem> candidates = new ArrayList<Modelitem>();

		// パターン２
		// マスタキー
		// AXsample.[mastermk]
		for (int i=0; i<_simc.length; i++) {
			if (_simc[i] instanceof Modelitem) {
				Modelitem _mitem = (Modelitem)_simc[i];
				Relation _srel = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
				if (_srel == null) {
					continue;
				}
				if (debug) System.out.println(i + ": checking " + _srel);
				Model relmodel = (Model)_srel.getIdrefAsIRNode();
				// Pattern 2a: a masterref item whose relation idref equals the role id. This fits
				// the role id that getRelObjMethod takes from a masterref's idref.
				if ("masterref".equals(_mitem.getType()) && _srel.getIdref().equals(_target_role_id)) {		// modelitemレベルのチェック
					_target_item_name = _mitem.getName();
					if (debug) System.out.println("## pattern 2a");
					return _target_item_name;
				}
				else
				if (isMasterModel(relmodel) && _srel.getIdref().equals(_target_role_id)) {			// modelレベルのチェック
					_target_item_name = _mitem.getName();
					if (debug) System.out.println("## pattern 2b");
					if (debug) System.out.println("!! Master process, " + _srel.getIdref() + " " + _target_role_id);
					return _target_item_name;
				}
				else
				if (AppSchemaUtil.getRoleid(_srel, project) != null && AppSchemaUtil.getRoleid(_srel, project).equals(_target_role_id)) {
					// パターン３
					if (_restrict_item_rel != null) {
						if (debug) System.out.println("## pattern 3, _mitem=" + _mitem.getName());
						if (_restrict_item_rel.getIdref().equals(_srel.getIdref())) {
							if (debug) System.out.println("perfect match, idref=" + _srel.getIdref() + ", item=" + _mitem.getName());
							candidates.add(_mitem);
							continue;
						}
					}
					else {
						// AXsample.fid -> usgvst.user_id ... usgotl.user_id, AXuser3
						if (debug) System.out.println("ambiguity match, " + _mitem.getName());
						candidates.add(_mitem);
						continue;
					}
				}
			}
		}
		// Exactly one candidate settles the choice. Two or more are logged as ambiguous, and the
		// search goes on to patterns 4 and 5 instead of guessing.
		if (candidates.size() == 1) {
			Modelitem retitem = candidates.get(0);
			_target_item_name = retitem.getName();
			if (debug) System.out.println("## pattern 3 fin, return " + _target_item_name);
			return _target_item_name;
		}
		else
		if (candidates.size() > 1) {
			if (debug) System.out.println("## pattern3 ambiguity, size=" + candidates.size() + " " + candidates);
			logger.error("It seems to be ambiguity pattern, " + candidates);
		}

		// パターン４
		// AXsample.[take_o_region]
		for (int i=0; i<_simc.length; i++) {
			if (_simc[i] instanceof Modelitem) {
				Modelitem _mitem = (Modelitem)_simc[i];
				if (_mitem.getName().equals(_target_role_id)) {
					_target_item_name = _mitem.getName();
					if (debug) System.out.println("## pattern 4");
					if (debug) System.out.println("_mitem=" + _mitem.getName() + ":" + _target_role_id);
					return _target_item_name;
				}
			}
		}

		// パターン５
		// AXuser1.[takeo_region]
		for (int i=0; i<_simc.length; i++) {
			if (_simc[i] instanceof Modelitem) {
				Modelitem _mitem = (Modelitem)_simc[i];
				Relation _srel = AppSchemaUtil.getRelationTypeIsRef(_mitem);
				if (_srel != null && _srel.getName().equals(_target_role_id)) {
					_target_item_name = _mitem.getName();
					if (debug) System.out.println("## pattern 5");
					return _target_item_name;
				}
			}
		}

		return _target_item_name;
	}

	/**
	 * A model counts as master if its type is "master", if its initial-data directory ends with
	 * ".initialdata", or if its items are exactly id, content, valid and priority.
	 */
	private boolean isMasterModel(Model model) {
		if (model.getType().equals("master")) {
			return true;
		}
		String initialDataSaveDir = model.getInitialDataSaveDir();
		if (StringUtils.isNotBlank(initialDataSaveDir) && initialDataSaveDir.endsWith(".initialdata")) {
			return true;
		}
		boolean ret = false;
		boolean idItem = false;
		boolean contentItem = false;
		boolean validItem = false;
		boolean priorityItem = false;
		boolean anotherItem = false;
		// Only Modelitem entries are checked. Any other name stops the scan, so a model with id,
		// content, valid, priority and note is not treated as master.
		for (IModelChoice imc:model.getContent()) {
			if (!(imc instanceof Modelitem)) {
				continue;
			}
			Modelitem mitem = (Modelitem)imc;
			String name = mitem.getName();
			if ("id".equals(name)) {
				idItem = true;
			}
			else
			if ("content".equals(name)) {
				contentItem = true;
			}
			else
			if ("valid".equals(name)) {
				validItem = true;
			}
			else
			if ("priority".equals(name)) {
				priorityItem = true;
			}
			else {
				anotherItem = true;
				break;
			}
		}
		if (!anotherItem && idItem && contentItem && validItem && priorityItem) {
			ret = true;
		}
		return ret;
	}

	/* 複合キーを考慮したメソッドを1つまたは複数返します。 */
	private String[] getRelObjConsideringCompositeKey(String name) {
		// Unlike the composite branch of getRelObjMethod, these part getters carry no fid prefix.
		// Each decomposed part name is used as it stands.
		String[] ret = null;
		if (!AppSchemaUtil.isCompositePrimaryKey(name)) {
			ret = new String[1];
			ret[0] = JavaSourceGenerator.getterFullMethod(name);
		}
		else {
			// ex) AXsample.character_1 [String character_1_usgnm, String character_1_id]ex) AXsample.presref_1
			String[] tokens = AppSchemaUtil.decompositePrimaryKey(name);
			ret = new String[tokens.length];
			for (int i=0; i<tokens.length; i++) {
				ret[i] = JavaSourceGenerator.getterFullMethod(tokens[i]);
			}
		}
		return ret;
	}

	/*
	 * 参照実データ属性のgetterメソッド名を取得します。キーが指定されている場合のみ処理します。
	 */
	protected String[] getRelObjMethodR(String fid, Model rmodel) {

		// A missing key or model ends resolution with null, which stops further processing.
		if (fid == null || rmodel == null) {
			// 打ち止め
			return null;
		}
		// ref->ref対応
		String[] sa = getRestrictObjectNameAndType(fid, rmodel, project);
		if (sa == null) {
			return null;
		}
		String objname = AppSchemaUtil.getModelitemName4Presentation(sa[0]);

		String[] rel_obj_method_r = null;
		if (objname != null) {
			// rel_obj_method_rは複合キーを考慮したメソッド
			rel_obj_method_r = getRelObjConsideringCompositeKey(objname);
		}
		// Falls back to the key's own getter only when no presentation name was found.
		// getRelObjConsideringCompositeKey itself never returns null.
		if (rel_obj_method_r == null) {
			rel_obj_method_r = new String[1];
			rel_obj_method_r[0] = JavaSourceGenerator.getterFullMethod(fid);
		}

		return rel_obj_method_r;
	}

	/*
	 * 参照実データ属性のsetterメソッド名を取得します。キーが指定されている場合のみ処理します。
	 */
	protected String[] getRelObjSetmethodR(String fid, Model rmodel) {

		if (fid == null || rmodel == null) {
			// 打ち止め
			return null;
		}
		// ref->ref対応
		String[] sa = getRestrictObjectNameAndType(fid, rmodel, project);
		if (sa == null) {
			return null;
		}
		// Mirrors getRelObjMethodR but builds setters. For a composite key, one setter is built
		// for each decomposed part.
		String objname = AppSchemaUtil.getModelitemName4Presentation(sa[0]);

		String[] rel_obj_setmethod_r = null;
		if (objname != null) {
			if (!AppSchemaUtil.isCompositePrimaryKey(objname)) {
				rel_obj_setmethod_r = new String[1];
				rel_obj_setmethod_r[0] = JavaSourceGenerator.setterMethod(objname);
			}
			else {
				// ex) AXsample.character_1 [String character_1_usgnm, String character_1_id]ex) AXsample.presref_1
				String[] tokens = AppSchemaUtil.decompositePrimaryKey(objname);
				rel_obj_setmethod_r = new String[tokens.length];
				for (int i=0; i<tokens.length; i++) {
					rel_obj_setmethod_r[i] = JavaSourceGenerator.setterMethod(tokens[i]);
				}
			}
		}
		// With no presentation name, the key's own setter is used.
		if (rel_obj_setmethod_r == null) {
			rel_obj_setmethod_r = new String[1];
			rel_obj_setmethod_r[0] = JavaSourceGenerator.setterMethod(fid);
		}

		return rel_obj_setmethod_r;
	}

	/**
	 * Returns three elements, role id, type and model type, where the model type is "store" unless
	 * the related model is a master. Returns null when the item or the related key item cannot be
	 * found.
	 */
	public static String[] getRestrictObjectNameAndType(String restrict_mitemname, Model smodel, Project project) {

		if (restrict_mitemname == null || restrict_mitemname.length() == 0) {
			return null;
		}
		boolean debug = false;

		String __modeltype = "store";// NI18N
		Modelitem _mitem = AppSchemaUtil.getModelitem(restrict_mitemname, smodel);
		if (_mitem == null) {
			System.out.println("** HelperGenerator_s2p_refbase#getRestrictObjectNameAndType, _mitem is null.restrict_mitemname="+restrict_mitemname+",smodel="+smodel.getId());
			return null;
		}
		Relation _rel = AppSchemaUtil.getRelationTypeExceptRef(_mitem);

		String _roleid;
		String __type;
		// A non-ref relation supplies the role id. A blank role id means the automatic key, so
		// "id" is used.
		if (_rel != null) {
			_roleid = AppSchemaUtil.getRoleid(_rel, project);
			if (StringUtils.isBlank(_roleid)) {
				// 自動キー
				_roleid = "id";// NI18N
			}
			IRNode __node = _rel.getIdrefAsIRNode();
			// A relation whose idref does not resolve to a Model gives no usable key, so the
			// result is null.
			if (__node == null || !(__node instanceof Model)) {
				return null;
			}
			Model __model = (Model)__node;
			// Master models use an automatic int key, and "master" is reported as the model type.
			if ("master".equals(__model.getType())) {
				// 自動キー
				__type = "int";// NI18N
				__modeltype = "master";// NI18N
			}
			else {
				if (!AppSchemaUtil.isCompositePrimaryKey(_roleid)) {
					Modelitem __mitem = AppSchemaUtil.getModelitem(_roleid, __model);
					if (__mitem == null) {
						return null;
					}
					__type = AppSchemaUtil.getModelitemType(project, __model.getId(), __mitem, "roleid");// NI18N
				}
				else {
					// Each part's type is resolved separately and joined with the primary-key
					// separator. For example, two String parts give "String", the separator, then
					// "String". A missing part makes the whole result null.
					StringBuilder typesb = new StringBuilder();
					String[] ids = AppSchemaUtil.decompositePrimaryKey(_roleid);
					for (int i=0; i<ids.length; i++) {
						String __roleid = ids[i];
						Modelitem __mitem = AppSchemaUtil.getModelitem(__roleid, __model);
						if (__mitem == null) {
							return null;
						}
						String ___type = AppSchemaUtil.getModelitemType(project, __model.getId(), __mitem, "roleid");// NI18N
						typesb.append(___type);
						if (i < ids.length - 1) {
							typesb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
						}
					}
					__type = typesb.toString();
				}
			}
		}
		else {
			// A ref relation on a persistent item is followed to the referenced item, named by the
			// relation. Transient items fall to the else branch and use their own name and type.
			_rel = AppSchemaUtil.getRelationTypeIsRef(_mitem);
			if (_rel != null && !_mitem.getTransient()) {
				_roleid = _rel.getName();
				if (debug) System.out.println("_roleid=" + _roleid);
				Model _smodel = (Model)_rel.getIdrefAsIRNode();
				Modelitem _target_item = AppSchemaUtil.getModelitem(_roleid, _smodel);
				if (debug) System.out.println("_target_item=" + _target_item);
				Relation _target_item_rel = AppSchemaUtil.getRelationTypeExceptRef(_target_item);
				if (debug) System.out.println("_target_item_rel=" + _target_item_rel);
				// If the referenced item has no non-ref relation but is itself a ref, the end of
				// its ref chain is used instead.
				if (_target_item_rel == null) {
					_target_item_rel = AppSchemaUtil.getRelationTypeIsRef(_target_item);
					if (debug) System.out.println("_target_item_rel:2=" + _target_item_rel);
					if (_target_item_rel != null) {
						// ref->ref対応
						_target_item_rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(_smodel, _target_item);
						if (debug) System.out.println("_target_item_rel:3=" + _target_item_rel);
					}
				}
				if (_target_item_rel != null) {
					// 属性側でも参照先の属性を使うようにする

					Model _target_item_rel_model = (Model)_target_item_rel.getIdrefAsIRNode();
					// A master target keeps the referenced item's name. Otherwise the first
					// primary key name of the target relation's model becomes the role id.
					if ("master".equals(_target_item_rel_model.getType())) {
						_roleid = _target_item.getName();
						if (debug) System.out.println("_roleid:1=" + _roleid);
					}
					else {
						PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey((Model)_target_item_rel.getIdrefAsIRNode());
						_roleid = pkeys[0].getName();
					}
				}
				// The type is taken from the referenced item, even when the role id was replaced
				// by a primary-key name above.
				__type = AppSchemaUtil.getModelitemType(project, _smodel.getId(), _target_item, "roleid");// NI18N
			}
			else {
				_roleid = _mitem.getName();
				__type = AppSchemaUtil.getModelitemType(project, smodel.getId(), _mitem, "roleid");// NI18N
			}
		}
		String[] ret = new String[] { _roleid, __type, __modeltype };
		return ret;
	}

	/*
	 * キャッシュ利用の可否を判定します。
	 */
	protected boolean getUseCache(String sid, Model smodel, String targetitem, Model targetmodel, Project project) {

		// Passes no item of its own, so the restrict checks on thisitem are skipped.
		return getUseCache(sid, smodel, targetitem, targetmodel, null, project);
	}

	protected boolean getUseCache(String sid, Model smodel, String targetitem, Model targetmodel, Modelitem thisitem, Project project) {

		boolean useCache = false;

		// An item with a restrict parameter list, or a non-blank restrict on its relation, can
		// return different results for each request, so caching is refused at once.
		if (thisitem != null) {
			if (AppSchemaUtil.getRestrictparamlist(thisitem) != null) {
				return false;
			}
			Relation item_rel = AppSchemaUtil.getRelationTypeExceptRef(thisitem);
			if (item_rel != null) {
				String _restrict = item_rel.getRestrict();
				if (StringUtils.isNotBlank(_restrict)) {
					return false;
				}
			}
		}

		Modelitem titem = AppSchemaUtil.getModelitem(targetitem, targetmodel);
		if (titem != null) {
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(titem);
			// Applies only when the target item's relation points back to smodel. The referenced
			// store item is then checked for a volatile autocalc expression and for being a
			// control in the presentation model; either one disables caching.
			if (relation != null && smodel.getId().equals(relation.getIdref())) {
				// 参照先の属性がautocalcを持っているかチェック
				String rolecontent = relation.getRolecontent();
				Modelitem s_item = AppSchemaUtil.getModelitem(rolecontent, smodel);
				if (s_item != null) {
					Autocalc autocalc = AppSchemaUtil.getAutocalc(s_item);
					if (AppSchemaUtil.hasVolatileExpression(autocalc)) {
						// キャッシュ対象外とする
						useCache = false;
						return useCache;
					}
					Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");// NI18N
					Modelitem p_titem = AppSchemaUtil.getModelitem(s_item.getName(), pmodel);
					if (p_titem != null && AppSchemaUtil.isControl(p_titem)) {
						useCache = false;
						return useCache;
					}
				}
			}
		}

		StorerefModelManager srefman = StorerefModelManager.getInstance();
		// Caching is turned on only for a storeref model that StorerefModelManager knows and that
		// has the cache or static flag set or an initial-data directory. The checks after this
		// point can only turn it off again.
		if (srefman.contains(sid)) {
			// cache="yes" かstatic="yes"で構造モデルの設定がある場合、キャッシュさせる
			if (smodel.getCache() || smodel.getStatic() || smodel.getInitialDataSaveDir() != null) {
				useCache = true;
			}
		}
		// 検索条件支援を付けず、静的に検索されている場合
		if (StringUtils.isBlank(targetitem)) {
			return useCache;
		}
		Model cmodel = AppSchemaUtil.getModel(project, targetmodel.getId(), "condition");// NI18N
		if (cmodel == null) {
			return useCache;
		}

		// For each condition item whose child name matches the target, if the store side has a
		// restrict and the condition side has none, caching is disabled and a warning is logged,
		// since the condition cannot pass that restrict.
		for (IModelChoice imc:cmodel.getContent()) {
			if (!(imc instanceof Modelitem)) {
				continue;
			}
			Modelitem cmitem = (Modelitem)imc;
			String cmitem_name = AppSchemaUtil.getChildPart(cmitem.getName());
			if (cmitem_name.equals(targetitem)) {
				Relation r_cmitem = AppSchemaUtil.getRelationTypeExceptRef(cmitem);
				if (r_cmitem != null) {
					Modelitem smitem = AppSchemaUtil.getModelitem(cmitem.getName(), targetmodel);
					Relation r_smitem = AppSchemaUtil.getRelationTypeExceptRef(smitem);
					if (r_smitem != null) {
						String restrict_r_cmitem = r_cmitem.getRestrict();
						String restrict_r_smitem = r_smitem.getRestrict();
						if (StringUtils.isNotBlank(restrict_r_smitem) && StringUtils.isBlank(restrict_r_cmitem)) {
							// 拒否できない場合は、キャッシュ対象外とする
							// モデル{0}の属性{1}でref先モデルに拒否パラメータが存在します。ref元モデル（条件支援モデル）に拒否パラメータが存在しないためキャッシュ利用しません。
							Object[] o = { targetmodel.getId(), smitem.getName() };
							logger.warn(rman.getValue("helper.warn.cache.nouse.restrict.notmatch", o));
							useCache = false;
							return useCache;
						}
					}
				}
			}
		}
		return useCache;
	}

	/*
	 * 全選択と無選択コードを追加します。
	 */
	protected void gPrepareAlloptionAndNoselectionCode(StringBuilder sb, String basetab, String pre_mitem_classname, boolean isConditionFlag, Modelitem item, String type, boolean packagename_append_flag, String sp_packagename) {

		// 全選択処理
		String alloption = getAlloption(isConditionFlag, item);
		Relation rel = AppSchemaUtil.getRelationTypeIsRef(item);
		if (rel != null) {
			item = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), item);
		}
		Model smodel = AppSchemaUtil.getStoreModel(model);

		// 基点ダミーデータを作っておかないと、次ネストに持ち越されてしまう　かつ、値を検索しにいく検索条件は存在チェックしない
		if (alloption != null || AppSchemaUtil.getNoselection(item, model, project) != null) {
			sb.append(CR).append(basetab).append("            ");// NI18N
			sb.append("r_code = new ");// NI18N
			if (packagename_append_flag) {
				sb.append(sp_packagename);
			}
			sb.append(pre_mitem_classname);
			sb.append("();");// NI18N
			sb.append(CR);
		}
		if (AppSchemaUtil.getNoselection(item, model, project) != null) {

			sb.append(basetab).append("            ");// NI18N
			sb.append("// ").append(rman.getValue("helper.comment.noselection", StringUtil.convertJavaString(AppSchemaUtil.getNoselection(item, model, project))));// NI18N
			sb.append(CR);
			sb.append(basetab).append("            ");// NI18N
			// In condition mode, the no-selection entry gets a sentinel id: the type's minimum
			// value, a date/time built from DateTimeUtil.AD_BEGIN_CODE, or the string
			// "__w:noselection". The first part of a composite type decides which one is used.
			if (isConditionFlag) {
				String _type = null;
				if (AppSchemaUtil.isCompositePrimaryKey(type)) {
					_type = AppSchemaUtil.decompositePrimaryKey(type)[0];
				}
				else {
					_type = type;
				}
				sb.append("r_code.setId(");
				if (JavaSourceGenerator.isBasicType(_type)) {
					sb.append(JavaSourceGenerator.getMinimumValue(_type));
				}
				else
				if (JavaSourceGenerator.isDateOrTimeType(_type)) {
					if ("date".equalsIgnoreCase(_type)) {
						sb.append("new java.sql.Date(DateTimeUtil.AD_BEGIN_CODE)");
					}
					else
					if ("time".equalsIgnoreCase(_type)) {
						sb.append("new java.sql.Time(DateTimeUtil.AD_BEGIN_CODE)");
					}
					else
					if ("dateTime".equalsIgnoreCase(_type)) {
						sb.append("new java.sql.Timestamp(DateTimeUtil.AD_BEGIN_CODE)");
					}
				}
				else {
					sb.append("\"__w:noselection\"");// NI18N
				}
				sb.append(");");// NI18N
				sb.append(CR);
				sb.append(basetab).append("            ");// NI18N
				sb.append("hashMap.put(");
				// The hashMap key uses the same sentinel as the id. Basic types are wrapped
				// through getB2wc_method, so the map key is an object.
				if (JavaSourceGenerator.isBasicType(_type)) {
					sb.append(JavaSourceGenerator.getB2wc_method(_type));
					sb.append("(");
					sb.append(JavaSourceGenerator.getMinimumValue(_type));
					sb.append(")");
				}
				else
				if (JavaSourceGenerator.isDateOrTimeType(_type)) {
					sb.append("DateTimeUtil.AD_BEGIN_CODE");
				}
				else {
					sb.append("\"__w:noselection\"");// NI18N
				}
				sb.append(", r_code);");// NI18N
				sb.append(CR);
				// When no-selection is enabled for this item, the generated code marks it chosen
				// if its child name appears in the request's noselections array. Otherwise it is
				// chosen when the parameter null-check holds.
				if (AppSchemaUtil.getUseNoselection(project, item.getName(), (Model)model.getIdrefAsIRNode())) {
					sb.append(basetab).append("            ");// NI18N
					sb.append("boolean _isNoselection = false;");// NI18N
					sb.append(CR);
					sb.append(basetab).append("            ");// NI18N
					sb.append("if (noselections != null) {");// NI18N
					sb.append(CR);
					sb.append(basetab).append("                ");// NI18N
					sb.append("for (int i=0; i<noselections.length; i++) {");// NI18N
					sb.append(CR);
					sb.append(basetab).append("                    ");// NI18N
					sb.append("if (noselections[i].equals(\"").append(AppSchemaUtil.getChildPart(item.getName())).append("\")) {");// NI18N
					sb.append(CR);
					sb.append(basetab).append("                        ");// NI18N
					sb.append("_isNoselection = true;");// NI18N
					sb.append(CR);
					sb.append(basetab).append("                        ");// NI18N
					sb.append("break;");// NI18N
					sb.append(CR);
					sb.append(basetab).append("                    ");// NI18N
					sb.append("}");// NI18N
					sb.append(CR);
					sb.append(basetab).append("                ");// NI18N
					sb.append("}");// NI18N
					sb.append(CR);
					sb.append(basetab).append("            ");// NI18N
					sb.append("}");// NI18N
					sb.append(CR);
					sb.append(basetab).append("            ");// NI18N
					sb.append("if (_isNoselection) {");// NI18N
				}
				else {
					sb.append(basetab).append("            ");// NI18N
					sb.append("if (").append(AppSchemaUtil.gOutputParameterNullCheck(item, smodel, type)).append(") {");// NI18N
				}
			}
			else {
				// 条件以外では、IDなしとして登録する
				sb.append("r_code.setNoId(true);");// NI18N
				sb.append(CR);
				sb.append(basetab).append("            ");// NI18N
				sb.append("hashMap.put(\"\", r_code);");// NI18N
				sb.append(CR);
				sb.append(CR);
				sb.append(basetab).append("            ");// NI18N
				sb.append("if (").append(AppSchemaUtil.gOutputParameterNullCheck(item, smodel, type)).append(") {");// NI18N
			}
			sb.append(CR);
			sb.append(basetab).append("                ");// NI18N
			sb.append("r_code.setChoose(true);");// NI18N
			sb.append(CR);

			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);
			// Every relation except "check" also sets isChoose. The all-option block tests this
			// flag, so only one default entry is chosen.
			if (relation == null || !"check".equals(relation.getType())) {
				sb.append(basetab).append("                ");// NI18N
				sb.append("isChoose = true;");// NI18N
				sb.append(CR);
			}
			if (relation != null && "combo".equals(relation.getType())) {
				// A local variable that hides the itemname field, so the cached name is not
				// changed here.
				String itemname = item.getName();
				String mtab = "";
				// For nested items, the generated error match uses an indexed name built at
				// runtime. For item N it becomes "N["+(__index)+"]", and the extra block is
				// indented and closed further below.
				if (AppSchemaUtil.hasChildPart(itemname)) {
					sb.append(basetab).append("                ");// NI18N
					sb.append("Integer __index = (Integer)p.request.getAttribute(\"__index\");").append(CR);// NI18N
					sb.append(basetab).append("                ");// NI18N
					sb.append("if (__index != null) {").append(CR);// NI18N
					StringBuilder sb0 = new StringBuilder();
					sb0.append("\"").append(itemname).append("[\"+(");// NI18N
					sb0.append("__index");// NI18N
					sb0.append(")+\"]\"");// NI18N
					mtab = "    ";
					itemname = sb0.toString();
				}
				else {
					itemname = "\"" + itemname + "\"";
				}
				sb.append(basetab).append("                ").append(mtab);
				sb.append("for (jp.dravovio.jfc.error.Jfcerror _error : p.errors.getJfcerror()) {").append(CR);// NI18N
				sb.append(basetab).append("                    ").append(mtab);
				sb.append("if ((").append(itemname).append(").equals(_error.getName())) {").append(CR);// NI18N
				sb.append(basetab).append("                        ").append(mtab);
				sb.append("r_code.setErrorcode(_error.getContent());").append(CR);// NI18N
				sb.append(basetab).append("                        ").append(mtab);
				sb.append("break;").append(CR);// NI18N
				sb.append(basetab).append("                    ").append(mtab);
				sb.append("}").append(CR);// NI18N
				sb.append(basetab).append("                ").append(mtab);
				sb.append("}").append(CR);// NI18N
				if (mtab.length() > 0) {
					sb.append(basetab).append("                ");// NI18N
					sb.append("}").append(CR);// NI18N
				}
			}
			sb.append(basetab).append("            ");// NI18N
			sb.append("}");// NI18N
			sb.append(CR);
			sb.append(basetab).append("            ");// NI18N
			// The no-selection entry gets priority MAX_VALUE-1 and the all-option gets MAX_VALUE.
			// Both are added with addFirst, no-selection first, so the all-option ends up at the
			// front of the list.
			sb.append("r_code.setPriority(Integer.MAX_VALUE-1);");// NI18N
			sb.append(CR);
			sb.append(basetab).append("            ");// NI18N
			sb.append("r_code.setContent(");
			String msg = StringUtil.convertJavaString(AppSchemaUtil.getNoselection(item, model, project));
			// The label is registered as a generated resource, so the generated code reads it by
			// key for p.locale.
			String rkey = JFCAppResourceGenerator.createHelperResourceKey("s2p", "common", "noselection", msg);// NI18N
			JFCAppResourceGenerator.put(rkey, msg);
			sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale)");// NI18N
			sb.append(");");// NI18N
			sb.append(CR);
			sb.append(basetab).append("            ");// NI18N
			sb.append("if (r_code != null) {");// NI18N
			sb.append(CR);
			sb.append(basetab).append("                ");// NI18N
			sb.append("list.addFirst(r_code);");// NI18N
			sb.append(CR);
			sb.append(basetab).append("            ");// NI18N
			sb.append("}");// NI18N
			sb.append(CR).append(CR);
		}
		if (alloption != null) {

			// A second r_code is needed only if the no-selection block already used the first one.
			if (AppSchemaUtil.getNoselection(item, model, project) != null) {

				sb.append(basetab).append("            ");// NI18N
				sb.append("r_code = new ");// NI18N
				if (packagename_append_flag) {
					sb.append(sp_packagename);
				}
				sb.append(pre_mitem_classname);
				sb.append("();");// NI18N
				sb.append(CR);
			}
			sb.append(basetab).append("            ");// NI18N
			sb.append("// ").append(rman.getValue("helper.comment.s2p.allselect"));// NI18N
			sb.append(CR);
			sb.append(basetab).append("            ");// NI18N
			sb.append("r_code.setNoId(true);");// NI18N
			sb.append(CR);
			sb.append(basetab).append("            ");// NI18N
			sb.append("r_code.setPriority(Integer.MAX_VALUE);");// NI18N
			sb.append(CR);
			sb.append(basetab).append("            ");// NI18N
			sb.append("r_code.setContent(");
			String msg = StringUtil.convertJavaString(alloption);
			String rkey = JFCAppResourceGenerator.createHelperResourceKey("s2p", "common", "alloption", msg);// NI18N
			JFCAppResourceGenerator.put(rkey, msg);
			sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale)");// NI18N
			sb.append(");");// NI18N
			sb.append(CR);

			sb.append(basetab).append("            ");// NI18N
			sb.append("hashMap.put(\"\", r_code);");// NI18N
			sb.append(CR);

			sb.append(basetab).append("            ");// NI18N
			sb.append("if (");
			String code = AppSchemaUtil.gOutputParameterNullCheck(item, smodel, type);
			// When the null-check comes back as the literal "false", it is left out, and the
			// condition reduces to "!isChoose".
			if (!"false".equals(code)) {
				sb.append(code).append(" && ");
			}
			sb.append("!isChoose) {");// NI18N
			sb.append(CR);
			sb.append(basetab).append("                ");// NI18N
			sb.append("r_code.setChoose(true);");// NI18N
			sb.append(CR);
			sb.append(basetab).append("                ");// NI18N
			sb.append("isChoose = true;");// NI18N
			sb.append(CR);
			sb.append(basetab).append("            ");// NI18N
			sb.append("}");// NI18N
			sb.append(CR);

			sb.append(basetab).append("            ");// NI18N
			sb.append("if (r_code != null) {");// NI18N
			sb.append(CR);
			sb.append(basetab).append("                ");// NI18N
			sb.append("list.addFirst(r_code);");// NI18N
			sb.append(CR);
			sb.append(basetab).append("            ");// NI18N
			sb.append("}");// NI18N
			sb.append(CR);
			sb.append(CR);
		}
	}

	/*
	 * キャッシュリストを生成します。
	 */
	protected void gPrepareCachelist(StringBuilder sb, String basetab, CacheType cacheType, boolean isConditionFlag, Modelitem item) {
		// Only the Classic and Slim cache types use a cache list. For any other type nothing is
		// appended.
		if (cacheType != CacheType.Classic && cacheType != CacheType.Slim) {
			return;
		}
		// 全選択処理
		String alloption = getAlloption(isConditionFlag, item);

		sb.append(basetab).append("            ");// NI18N
		sb.append(gPrepareCacheListTypeDeclaration());
		sb.append("cachelist = new ArrayList(size");// NI18N
		// The capacity adds one for each extra entry. Example: with both all-option and
		// no-selection, the generated code reads "new ArrayList(size+2)".
		if (alloption != null || AppSchemaUtil.getNoselection(item, model, project) != null) {
			int i=0;
			if (alloption != null)
				i++;
			if (AppSchemaUtil.getNoselection(item, model, project) != null)
				i++;
			sb.append("+" + i);
		}
		sb.append(");");// NI18N
		sb.append(CR);
	}

	/*
	 * 全選択を取得します。
	 */
	protected String getAlloption(boolean isConditionFlag, Modelitem item) {

		String alloption = null;
		// An all-option applies only in condition mode, and only to combo relations, taken
		// directly or from the end of a ref chain. Otherwise the result is null.
		if (isConditionFlag && item.getAlloption() != null) {

			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(item);
			if (relation == null) {

				relation = AppSchemaUtil.getRelatedLastRelation(AppSchemaUtil.getRelationTypeIsRef(item));
			}
			if (relation != null && "combo".equals(relation.getType())) {

				alloption = item.getAlloption();
			}
		}
		return alloption;
	}

	/*
	 * キャッシュコードをロードします。
	 * s2pパターン1
	 */
	protected String gCopyRCodeFromCacheCode(Relation relation, String invalidMark, String basetab) {
		// Same as the full variant without localisation of the content.
		return gCopyRCodeFromCacheCode(relation, invalidMark, false, basetab);
	}

	/*
	 * キャッシュコードをロードします。
	 * s2pパターン1
	 */
	protected String gCopyRCodeFromCacheCode(Relation relation, String invalidMark, boolean useI18n, String basetab) {
		// For a self-search relation, only the id (taken from the cached content) and the content
		// are copied. Everything else in the method is skipped.
		boolean isSelfSearch = checkIsSelfSearch(relation);
		StringBuilder sb = new StringBuilder();

		sb.append(basetab).append("r_code.setId(cache_code.");// NI18N
		if (!isSelfSearch) {
			sb.append("getId()");// NI18N
		}
		else {
			sb.append("getContent()");// NI18N
		}
		sb.append(");");// NI18N
		sb.append(CR);

		if (!isSelfSearch) {
			sb.append(basetab).append("r_code.setNoId(cache_code.getNoId());");// NI18N
			sb.append(CR);
			sb.append(basetab).append("r_code.setPriority(cache_code.getPriority());");// NI18N
			sb.append(CR);
		}
		sb.append(basetab).append("r_code.setContent(");
		if (useI18n) {
			sb.append("JFCUtils.interpretContentByLocale(p, ");
		}
		sb.append("cache_code.getContent()");// NI18N
		if (useI18n) {
			sb.append(")");
		}
		sb.append(");");// NI18N
		sb.append(CR);
		if (!isSelfSearch) {

			// _validJshparamをキャッシュコードから取り込む
			if (relation.getUserolevalid() && StringUtils.isNotBlank(relation.getRolevalid())) {

				Model _s_model = AppSchemaUtil.getStoreModel(model);
				Modelitem _s_mitem = AppSchemaUtil.getModelitem(itemname, _s_model);
				Relation _s_mitem_rel = AppSchemaUtil.getRelationTypeExceptRef(_s_mitem);
				Relation _s_mitem_rel_ref = AppSchemaUtil.getRelationTypeIsRef(_s_mitem);
				if (_s_mitem_rel != null || (_s_mitem_rel_ref != null && !_s_mitem.getTransient())) {

					sb.append(basetab).append("r_code.setValidJshparam(cache_code.getValidJshparam());");// NI18N
					sb.append(CR);
					sb.append(basetab).append("if (!JFCUtils.isValidValue(r_code.getValidJshparam())) {").append(CR);// NI18N
					sb.append(basetab + "    ");// NI18N
					if (StringUtils.isNotBlank(invalidMark)) {
						sb.append("r_code.setContent(r_code.getContent() + \"" + invalidMark + "\");").append(CR);// NI18N
					}
					else {
						sb.append("r_code.setContent(r_code.getContent());").append(CR);// NI18N
					}
					sb.append(basetab + "    ");// NI18N
					sb.append("r_code.setInvalid(true);").append(CR);// NI18N
					sb.append(basetab).append("}").append(CR);// NI18N
				}
			}

			sb.append(basetab).append("r_code.setLabel(cache_code.getLabel());");// NI18N
			sb.append(CR);

			// キャッシュコードから、実際のrefデータを取り込む
			Model smodel = AppSchemaUtil.getStoreModel(model);
			Modelitem s_mitem = AppSchemaUtil.getModelitem(itemname, smodel);
			Relation s_relation = AppSchemaUtil.getRelation(s_mitem);
			String r_src = relation.makeTextDocument();

			// Checks that the given relation is the one declared on the store item. If not, the
			// condition model is tried. If that model does not exist, isMatch stays true.
			boolean isMatch = true;
			if (s_relation == null || !s_relation.makeTextDocument().equals(r_src)) {

				// 条件モデルをチェック
				smodel = AppSchemaUtil.getModel(project, smodel.getId(), "condition");// NI18N
				if (smodel != null) {

					s_mitem = AppSchemaUtil.getModelitem(itemname, smodel);
					s_relation = AppSchemaUtil.getRelation(s_mitem);
					if (s_relation == null || !s_relation.makeTextDocument().equals(r_src)) {
						isMatch = false;
					}
				}
			}

			if (relation != null) {
				String restrict = null;
				if (isMatch) {
					// A restrict on the passed relation takes precedence over one on the store
					// item's relation.
					if (StringUtils.isNotBlank(relation.getRestrict())) {
						// 構造モデルにもrestrictがある場合は、リレーション内のrestrictを優先する
						restrict = relation.getRestrict();
					}
					else
					if (s_relation != null && StringUtils.isNotBlank(s_relation.getRestrict())) {
						restrict = s_relation.getRestrict();
					}
				}
				boolean isOutputSetStatement = false;
				if (StringUtils.isNotBlank(restrict)) {

					// The restrict item is looked up in smodel, which may by now be the condition
					// model. A master target copies id_jshparam; otherwise each primary key is
					// copied under its presentation name.
					Modelitem titem = AppSchemaUtil.getModelitem(restrict, smodel);
					if (titem != null) {

						Relation titem_rel = AppSchemaUtil.getRelationTypeExceptRef(titem);

						if (titem_rel != null) {

							IRNode node = titem_rel.getIdrefAsIRNode();
							Model mmodel = (Model)node;
							PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(mmodel, project);
							if ("master".equals(mmodel.getType())) {
								String name = "id_jshparam";
								String getter = JavaSourceGenerator.getterFullMethod(name);
								String setter = JavaSourceGenerator.setterMethod(name);
								sb.append(basetab).append("r_code.").append(setter).append("(cache_code").append(getter).append(");").append(CR);
								isOutputSetStatement = true;
							}
							else
							if (pkeys != null) {
								for (PrimaryKey pkey:pkeys) {
									String name = AppSchemaUtil.getModelitemName4Presentation(pkey.getName());
									String getter = JavaSourceGenerator.getterFullMethod(name);
									String setter = JavaSourceGenerator.setterMethod(name);
									sb.append(basetab).append("r_code.").append(setter).append("(cache_code").append(getter).append(");").append(CR);
									isOutputSetStatement = true;
								}
							}
						}
						else {
							// When the restrict item has no non-ref relation, its relation is
							// looked up in the model's referenced model instead. The cached
							// restrict getter then feeds the setter named after its role id.
							s_mitem = AppSchemaUtil.getModelitem(restrict, (Model)model.getIdrefAsIRNode());
							s_relation = AppSchemaUtil.getRelation(s_mitem);
							if (s_relation != null && !"ref".equals(s_relation.getType())) {

								String roleid = AppSchemaUtil.getRoleid(s_relation, project);
								String getter = JavaSourceGenerator.getterFullMethod(restrict);
								String setter = JavaSourceGenerator.setterMethod(roleid);
								sb.append(basetab).append("r_code.").append(setter).append("(cache_code").append(getter).append(");").append(CR);
								isOutputSetStatement = true;
							}
						}
					}
				}
				if (!isOutputSetStatement) {
					// ex) *.htmでref内にはセットするが、*.jspでref内にはセットされていないrestrict
					boolean useRestrictFlag = true;
					Model _model = (Model)model.getIdrefAsIRNode();
					if (_model.getType().equals("condition")) {
						Modelitem _mitem = AppSchemaUtil.getModelitem(itemname, _model);
						Relation _relation = AppSchemaUtil.getRelation(_mitem);
						if (_relation != null && StringUtils.isBlank(_relation.getRestrict())) {
							useRestrictFlag = false;
						}
					}
					if (useRestrictFlag) {
						smodel = AppSchemaUtil.getStoreModel(model);
						s_mitem = AppSchemaUtil.getModelitem(itemname, smodel);
						s_relation = AppSchemaUtil.getRelationTypeIsRef(s_mitem);
						if (s_relation != null) {
							restrict = s_relation.getRestrict();
							if (StringUtils.isNotBlank(restrict)) {
								String getter = JavaSourceGenerator.getterFullMethod(restrict);
								String setter = JavaSourceGenerator.setterMethod(restrict);
								// 逆引きは、複数キー対応
								String _roleid = AppSchemaUtil.getRoleid(s_relation, project);
								// The getter is resolved with the primary-key flag so reverse
								// lookups can return key getters. The setter is built from the
								// first getter by removing ".get" and "()", so ".getFooId()"
								// becomes "setFooId".
								String[] rel_obj_method = getRelObjMethod(restrict, smodel, s_relation, s_mitem, _roleid, false, true);
								if (rel_obj_method != null) {
									getter = rel_obj_method[0];
									setter = "set" + getter.substring(".get".length(), getter.length() - "()".length());
								}
								sb.append(basetab).append("r_code.").append(setter).append("(cache_code").append(getter).append(");").append(CR);
							}
						}
					}
				}

				// 複合キーロード
				Model _rmodel = (Model)relation.getIdrefAsIRNode();
				// The composite-key names are grouped by model id. For the ref model itself, the
				// first name is skipped and the others are copied with a "_jshpkey" suffix.
				Map<String, Map<String, String>> compositeKeyMap = AppSchemaUtil.getAllCompositeKeyName(project, _rmodel);
				if (compositeKeyMap.size() > 0) {

					Iterator<String> it = compositeKeyMap.keySet().iterator();
					while (it.hasNext()) {
						String modelId = it.next();
						Map<String, String> _map = compositeKeyMap.get(modelId);
						Iterator<String> it2 = _map.keySet().iterator();
						int i=0;

						while (it2.hasNext()) {
							String mitem_name = it2.next();
							String getterMethod = null;
							String setterMethod = null;

							if (modelId.equals(_rmodel.getId()) && i > 0) {
								// ref自身の場合は_jshpkeyをつける
								getterMethod = JavaSourceGenerator.getterFullMethod(mitem_name + "_jshpkey");
								setterMethod = JavaSourceGenerator.setterMethod(mitem_name + "_jshpkey");
							}
							else
							if (compositeKeyMap.size() > 1) {
								getterMethod = JavaSourceGenerator.getterFullMethod(mitem_name);
								setterMethod = JavaSourceGenerator.setterMethod(mitem_name);
							}
							if (getterMethod != null && setterMethod != null) {
								sb.append(basetab).append("r_code.").append(setterMethod).append("(cache_code").append(getterMethod).append(");").append(CR);
							}
							i++;
						}
					}
				}
			}
		}
		return sb.toString();
	}

	/*
	 * リクエストからキャッシュコードに保持します。
	 * s2pパターン1
	 */
	protected String gCopyCacheCodeFromRCode(Relation relation, String basetab) {
		// Same as the full variant without localisation of the content.
		return gCopyCacheCodeFromRCode(relation, false, basetab);
	}

	/*
	 * リクエストからキャッシュコードに保持します。
	 * s2pパターン1
	 */
	protected String gCopyCacheCodeFromRCode(Relation relation, boolean useI18n, String basetab) {
		boolean isSelfSearch = checkIsSelfSearch(relation);
		StringBuilder sb = new StringBuilder();

		if (!isSelfSearch) {
			sb.append(basetab).append("cache_code.setId(r_code.getId());");// NI18N
			sb.append(CR);
			sb.append(basetab).append("cache_code.setNoId(r_code.getNoId());");// NI18N
			sb.append(CR);
			sb.append(basetab).append("cache_code.setPriority(r_code.getPriority());");// NI18N
			sb.append(CR);
		}
		sb.append(basetab).append("cache_code.setContent(");
		if (useI18n) {
			// With localisation, the generated code must already hold the unlocalised text in
			// _org_content, so the cache stores text that does not depend on locale.
			sb.append("_org_content");
		}
		else {
			sb.append("r_code.getContent()");// NI18N
		}
		sb.append(");");// NI18N
		sb.append(CR);
		if (!isSelfSearch) {

			// _validJshparamをキャッシュコードに保持しておく
			Model _s_model = AppSchemaUtil.getStoreModel(model);
			Modelitem _s_mitem = AppSchemaUtil.getModelitem(itemname, _s_model);
			Relation _s_mitem_rel = AppSchemaUtil.getRelationTypeExceptRef(_s_mitem);
			Relation _s_mitem_rel_ref = AppSchemaUtil.getRelationTypeIsRef(_s_mitem);
			if (_s_mitem_rel != null || (_s_mitem_rel_ref != null && !_s_mitem.getTransient())) {

				String rolevalid = relation.getRolevalid();
				Relation _r_relation = null;
				// When the passed relation has no role-valid setting, the store item's own
				// relation is used. The value is then read from the generated variable "_" plus
				// that relation's model id.
				if (StringUtils.isBlank(rolevalid)) {
					Model _r_model = AppSchemaUtil.getStoreModel(model);
					Modelitem _r_mitem = AppSchemaUtil.getModelitem(itemname, _r_model);
					_r_relation = AppSchemaUtil.getRelation(_r_mitem);
				}

				if (StringUtils.isNotBlank(rolevalid)) {
					sb.append(basetab).append("cache_code.setValidJshparam(r_code.getValidJshparam());");// NI18N
					sb.append(CR);
				}
				else
				if (_r_relation != null) {

					String _r_rolevalid = null;
					if (_r_relation.getRolevalid() != null && _r_relation.getRolevalid().length() > 0) {
						_r_rolevalid = _r_relation.getRolevalid();
					}
					if (StringUtils.isNotBlank(_r_rolevalid)) {
						Model _rr_model = (Model)_r_relation.getIdrefAsIRNode();
						sb.append(basetab).append("cache_code.setValidJshparam(");// NI18N
						sb.append("_" + _rr_model.getId());
						sb.append(JavaSourceGenerator.getterFullMethod(_r_rolevalid));
						sb.append(");");// NI18N
						sb.append(CR);
					}
				}
			}

			sb.append(basetab).append("cache_code.setLabel(r_code.getLabel());");// NI18N
			sb.append(CR);

			// 実際のrefデータをキャッシュコードに保持する
			boolean isMatch = true;
			if (relation != null) {
				Relation s_ref_relation = AppSchemaUtil.getRelationTypeIsRef(_s_mitem);
				String r_src = relation.makeTextDocument();
				// Uses the same store-then-condition match check as the load side, so restrict
				// values are stored only for the matching relation.
				if (_s_mitem_rel == null || !_s_mitem_rel.makeTextDocument().equals(r_src)) {
					// 条件モデルをチェック
					_s_model = AppSchemaUtil.getModel(project, _s_model.getId(), "condition");// NI18N
					if (_s_model != null) {
						_s_mitem = AppSchemaUtil.getModelitem(itemname, _s_model);
						_s_mitem_rel = AppSchemaUtil.getRelation(_s_mitem);
						if (_s_mitem_rel == null || !_s_mitem_rel.makeTextDocument().equals(r_src)) {
							isMatch = false;
						}
					}
				}
				String restrict = null;
				String srcobj = null;
				if (isMatch) {
					// restrictがある場合は、restrictで参照しているテーブルから取得する
					// 一致するときのみ処理する
					if (relation != null && StringUtils.isNotBlank(relation.getRestrict())) {
						restrict = relation.getRestrict();
						srcobj = "r_code";
					}
					else
					if (_s_mitem_rel != null && StringUtils.isNotBlank(_s_mitem_rel.getRestrict())) {
						restrict = _s_mitem_rel.getRestrict();
						srcobj = "_" + _s_mitem_rel.getIdref();
					}
				}
				if (StringUtils.isNotBlank(restrict)) {

					Modelitem titem = AppSchemaUtil.getModelitem(restrict, _s_model);
					if (titem != null) {

						Relation titem_rel = AppSchemaUtil.getRelationTypeExceptRef(titem);
						if (titem_rel != null) {

							IRNode node = titem_rel.getIdrefAsIRNode();
							Model mmodel = (Model)node;
							PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(mmodel, project);
							if ("master".equals(mmodel.getType())) {
								String name = "id_jshparam";
								String getter = JavaSourceGenerator.getterFullMethod(name);
								String setter = JavaSourceGenerator.setterMethod(name);
								sb.append(basetab).append("cache_code.").append(setter).append("(").append(srcobj).append(getter).append(");").append(CR);
							}
							else
							if (pkeys != null) {
								for (PrimaryKey pkey:pkeys) {
									String name = AppSchemaUtil.getModelitemName4Presentation(pkey.getName());
									String getter = JavaSourceGenerator.getterFullMethod(name);
									String setter = JavaSourceGenerator.setterMethod(name);
									sb.append(basetab).append("cache_code.").append(setter).append("(").append(srcobj).append(getter).append(");").append(CR);
								}
							}
						}
						else {
							_s_mitem = AppSchemaUtil.getModelitem(restrict, (Model)model.getIdrefAsIRNode());
							_s_mitem_rel = AppSchemaUtil.getRelation(_s_mitem);
							if (_s_mitem_rel != null && !"ref".equals(_s_mitem_rel.getType())) {

								String roleid = AppSchemaUtil.getRoleid(_s_mitem_rel, project);
								String getter = JavaSourceGenerator.getterFullMethod(roleid);
								// The getter and setter roles are the opposite of the load side:
								// the value is read through the role id and stored under the
								// restrict name.
								String setter = JavaSourceGenerator.setterMethod(restrict);
								sb.append(basetab).append("cache_code.").append(setter).append("(").append(srcobj).append(getter).append(");").append(CR);
							}
						}
					}
				}
				else {
					if (s_ref_relation != null) {

						// ex) *.htmでref内にはセットするが、*.jspでref内にはセットされていないrestrict
						Model _model = (Model)model.getIdrefAsIRNode();
						if (_model.getType().equals("condition")) {
							Modelitem _mitem = AppSchemaUtil.getModelitem(itemname, _model);
							Relation _relation = AppSchemaUtil.getRelation(_mitem);
							if (_relation != null && StringUtils.isBlank(_relation.getRestrict())) {
								// This early return also skips the composite-key copy below, which
								// the load side does not skip.
								return sb.toString();
							}
						}

						restrict = s_ref_relation.getRestrict();
						if (StringUtils.isNotBlank(restrict)) {

							srcobj = "r_code";
							String getter = JavaSourceGenerator.getterFullMethod(restrict);
							String setter = JavaSourceGenerator.setterMethod(restrict);

							_s_model = AppSchemaUtil.getStoreModel(model);
							_s_mitem = AppSchemaUtil.getModelitem(itemname, _s_model);
							String _roleid = AppSchemaUtil.getRoleid(s_ref_relation, project);
							// The same primary-key-aware resolution as the load side, so both
							// sides use the same accessor names.
							String[] rel_obj_method = getRelObjMethod(restrict, _s_model, s_ref_relation, _s_mitem, _roleid, false, true);
							if (rel_obj_method != null) {
								getter = rel_obj_method[0];
								setter = "set" + getter.substring(".get".length(), getter.length() - "()".length());
							}
							sb.append(basetab).append("cache_code.").append(setter).append("(").append(srcobj).append(getter).append(");").append(CR);
						}
					}
				}

				// 複合キーセット
				Model _rmodel = (Model)relation.getIdrefAsIRNode();
				// Copies the same composite-key fields that the load side restores, using the same
				// skip and suffix rules, so the two sides stay symmetric.
				Map<String, Map<String, String>> compositeKeyMap = AppSchemaUtil.getAllCompositeKeyName(project, _rmodel);
				if (compositeKeyMap.size() > 0) {

					Iterator<String> it = compositeKeyMap.keySet().iterator();
					while (it.hasNext()) {
						String modelId = it.next();
						Map<String, String> _map = compositeKeyMap.get(modelId);
						Iterator<String> it2 = _map.keySet().iterator();
						int i=0;

						while (it2.hasNext()) {
							String mitem_name = it2.next();
							String getterMethod = null;
							String setterMethod = null;

							if (modelId.equals(_rmodel.getId()) && i > 0) {
								// ref自身の場合は_jshpkeyをつける
								getterMethod = JavaSourceGenerator.getterFullMethod(mitem_name + "_jshpkey");
								setterMethod = JavaSourceGenerator.setterMethod(mitem_name + "_jshpkey");
							}
							else
							if (compositeKeyMap.size() > 1) {
								getterMethod = JavaSourceGenerator.getterFullMethod(mitem_name);
								setterMethod = JavaSourceGenerator.setterMethod(mitem_name);
							}
							if (getterMethod != null && setterMethod != null) {
								sb.append(basetab).append("cache_code.").append(setterMethod).append("(").append("r_code").append(getterMethod).append(");").append(CR);
							}
							i++;
						}
					}
				}
			}
		}
		return sb.toString();
	}

	/*
	 * ref参照が属性-属性で完結しているかどうか
	 */
	private boolean checkIsSelfSearch(Relation relation) {

		// True only for a non-null relation with the selfsearch flag set. A null relation is
		// treated as a relation that is not self-search.
		boolean isSelfSearch = false;
		if (relation != null && relation.getSelfsearch()) {
			return true;
		}

		return isSelfSearch;
	}
}
