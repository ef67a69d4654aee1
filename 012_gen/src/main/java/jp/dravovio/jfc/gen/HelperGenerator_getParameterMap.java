/*
 * Generates the Java source for a helper's getParameterMap method and its companion
 * addParameterMap method, for a presentation model whose idref points to a store model, or to a
 * list model when update list is enabled. process decides whether anything is generated. It then
 * emits getParameterMap, which reads the entity or update-list object from the request parameter,
 * followed by one addParameterMap variant. That variant walks the presentation model items,
 * matches each to a same-named store item, and emits map.put lines for relation-backed items or a
 * runtime helper call for the others. Code is built as lists of lines, and the two append
 * overloads indent them before they are written to the StringBuilder.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.SourceGeneratorUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 *  ヘルパークラスの中からgetParameterMapメソッドの部分を処理するサブクラスです。
 */
public class HelperGenerator_getParameterMap extends HelperGeneratorBaseTask {
	//logger
	protected Logger logger = Logger.getLogger(HelperGenerator_getParameterMap.class.getName());

	/**
	 * The project is used for resolving types, package and helper class names, and for finding the
	 * actions that reference the store model.
	 */
	protected Project project;

	/**
	 * Holds the store model derived from the presentation model at construction. It is used for
	 * item matching in update-list mode, for relation lookups, and in the emitted jfcdelete keys.
	 */
	protected Model smodel;

	/**
	 * コンストラクタです。
	 */
	public HelperGenerator_getParameterMap(Project project, Model model){
		this.project = project;
		// The inherited model field must be set before getStoreModel is called on it.
		this.model = model;

		smodel = AppSchemaUtil.getStoreModel(this.model);

		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 *  処理のメイン部分です。
	 *
	 *  @return 処理結果を返します。
	 */
	public String process(){
		// Delegates with an empty base tab.
		return process("");
	}

	/**
	 * コード生成処理メインです。
	 * @param basetab タブのベースを指定します。
	 * @return コード内容文字列
	 */
	public String process(String basetab)  {
		// Only presentation models produce code; any other type yields an empty string.
		if (model.getType().equals("presentation")== false) return "";

		// The idref must resolve to a Model; otherwise nothing is generated.
		IRNode node = model.getIdrefAsIRNode();
		if ((node == null) || (false == node instanceof Model)) {
			return "";
		}

		Model model = (Model)node;
		// The local model shadows the field and is the referenced model. A list target needs
		// update list enabled, and any other target must be a store model.
		if ("list".equals(model.getType())) {
			if (this.model.getUpdatelist() == false) {
				return "";
			}
		}
		else

		if (!"store".equals(model.getType())) {
			return "";
		}

		// The output is getParameterMap, then a blank line, then the addParameterMap variant that
		// matches the update-list flag.
		StringBuilder sb = new StringBuilder();
		gGetParameterMap(sb);
		sb.append(CR);
		if (this.model.getUpdatelist()) {
			gAddParameterMapUlp(sb);
		}
		else {
			gAddParameterMap(sb, model);
		}
		return sb.toString();
	}

	/**
	 * addParameterMap内のメインメソッドを生成します。
	 *
	 * @param sb 生成コードの出力先です。
	 * @param model 元になるストアモデルシンボルです。
	 */
	public void gAddParameterMap(StringBuilder sb, Model model) {
		String pclassname = AppSchemaUtil.getClassname(this.model);

		ArrayList<String> codes = new ArrayList<String>();
		// Each map key starts with the model id followed by "$002f". For an id of order, the keys
		// begin "order$002f".
		codes.addAll(Arrays.asList(
			"public void addParameterMap(ActionParameter p, Map<String, Object> map, " + pclassname + " pmodel) {",
			"    String locale = JFCUtils.getLocaleString(p.request);",
			"    String keyheader = \"" + this.model.getId() + "$002f\";",
			"    int cntcheck;"
		));

		// Items are matched by name against the model passed in, which is the store model
		// referenced by the presentation model.
		for (Modelitem mitem : AppSchemaUtil.getModelitem(this.model)) {
			Modelitem smitem = AppSchemaUtil.getModelitem(mitem.getName(), model);
			if (smitem == null) {
				// プレゼンテーションモデルの属性が、元になるストアモデルに定義されていなければなにも生成しない
				continue;
			}
			String getterMethod = "pmodel" + SourceGeneratorUtil.getterFullMethod(smitem.getName());

			List<String> codes2 = null;
			// Items with child structures or child parts, multiple items and items with combo dual
			// input get no parameter code.
			if (smitem.getHasChild()
			||  AppSchemaUtil.hasChildPart(smitem.getName())
			||  AppSchemaUtil.isMultiple(project, smitem)
			||  "combo".equals(smitem.getDualinputmethod())) {
				// ツリー構造あり ・　子モデル有りの場合・マルチタグ、ダブルinputは対象外
				continue;
			}
			// Store-referenced or master-referenced items emit selection-based map.put code. Other
			// items delegate to addParameterMapModelitem at runtime.
			if (AppSchemaUtil.isStorerefOrMasterref("", smitem)) {
				codes2 = gModelitemStoreref(smitem, getterMethod);
				append(codes, "    ", codes2);
			}
			else {
				codes2 = gModelitem("pmodel", smitem, getterMethod);
				append(codes, "    ", codes2);
			}
		}
		// The method's closing brace.
		codes.add("}");
		append(sb, "    ", codes);
	}

	/**
	 * addParameterMap内のメインメソッドをupdate list用に生成します。
	 * @param sb 生成コードの出力先です。
	 */
	public void gAddParameterMapUlp(StringBuilder sb) {
		String ppackagename = AppSchemaUtil.getPackagename(this.model, project);
		String pclassname = AppSchemaUtil.getClassname(this.model);

		ArrayList<String> codes = new ArrayList<String>();
		// The emitted loop numbers items from 1. For id order, the second item gets keyheader
		// "order$002fitem$005b2$005d$002f" and its delete flag is stored under "jfcdelete_<store
		// id>_2".
		codes.addAll(Arrays.asList(
			"public void addParameterMap(ActionParameter p, Map<String, Object> map, " + pclassname + " pmodel) {",
			"    String locale = JFCUtils.getLocaleString(p.request);",
			"    int cntulitem = 0, cntcheck;",
			"    for (" + ppackagename + "Item item : pmodel.getItem()) {",
			"        String keyheader = \"" + this.model.getId() + "$002fitem$005b\" + (++cntulitem) + \"$005d$002f\";",
			"        addParameterMap(p, map, item, keyheader, locale);",
			"        map.put(\"jfcdelete_" + smodel.getId() + "_\" + cntulitem, item.getJfcdelete());")
		);

		// Unlike gAddParameterMap, matching here uses smodel, the store model derived in the
		// constructor.
		for (Modelitem mitem : AppSchemaUtil.getModelitem(this.model)) {
			Modelitem smitem = AppSchemaUtil.getModelitem(mitem.getName(), this.smodel);
			if (smitem == null) {
				// プレゼンテーションモデルの属性が、元になるストアモデルに定義されていなければなにも生成しない
				continue;
			}
			String getterMethod = "item" + SourceGeneratorUtil.getterFullMethod(smitem.getName());

			List<String> codes2 = null;
			if (smitem.getHasChild()
			||  AppSchemaUtil.hasChildPart(smitem.getName())
			||  AppSchemaUtil.isMultiple(project, smitem)
			||  "combo".equals(smitem.getDualinputmethod())) {
				// ツリー構造あり ・　子モデル有りの場合・マルチタグ、ダブルinputは対象外
				continue;
			}
			if (AppSchemaUtil.isStorerefOrMasterref("", smitem)) {
				codes2 = gModelitemStoreref(smitem, getterMethod);
				// An indent of eight spaces places the item code inside the emitted per-item for
				// loop.
				append(codes, "        ", codes2);
			}
			else {
				codes2 = gModelitem("item", smitem, getterMethod);
				append(codes, "        ", codes2);
			}
		}
		// Closes the per-item loop and then the method.
		codes.add("    }");
		codes.add("}");
		append(sb, "    ", codes);
	}

	/**
	 * 通常のモデル アイテム・パラメータ生成メソッドです。
	 *
	 * @param obj　値を取り出すオブジェクトの変数名です。
	 * @param smitem 対応する属性のモデルアイテムを渡します。
	 * @param getterMethod　属性のgetterメソッド呼び出し文字列です。
	 * @return 生成コード
	 */
	private List<String> gModelitem(String obj, Modelitem smitem, String getterMethod) {
		// Emits a single runtime call that passes the object variable name, the item name, the
		// map, keyheader and p.
		return Arrays.asList(
			"addParameterMapModelitem(" + obj + ", \"" + smitem.getName() + "\", map, keyheader, p);"
		);
	}

	/**
	 * 参照型テーブルの場合のモデルアイテム型の生成メソッドです。
	 *
	 * @param smitem 対応する属性のモデルアイテムを渡します。
	 * @param getterMethod　属性のgetterメソッド呼び出し文字列です。
	 * @return 生成コード
	 */
	private List<String> gModelitemStoreref(Modelitem smitem, String getterMethod) {
		//featureのAND検索条件を想定したRelation指示値群から、共通の親モデルのモデルアイテムシンボルを取得
		Modelitem smitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), smitem);
		//上のモデルアイテムに対応するRelation指示シンボルを取得
		Relation rel = AppSchemaUtil.getRelationTypeExceptRef(smitem2);
		// No relation, or a relation type other than combo, radio, search or check, yields an
		// empty list, so the item contributes no lines.
		if (rel == null) {
			return Collections.emptyList();
		}
		if (rel.getType().equals("combo") || rel.getType().equals("radio") || rel.getType().equals("search")) {
			return gModelitemList(smitem, getterMethod);
		}
		if (rel.getType().equals("check")) {
			return gModelitemCheck(smitem, getterMethod);
		}
		return Collections.emptyList();
	}

	/**
	 * list|update list型のモデル アイテム・パラメータ生成メソッドです。
	 * @param smitem 対応する属性のモデルアイテムを渡します。
	 * @param getterMethod　属性のgetterメソッド呼び出し文字列です。
	 * @return 生成コード
	 */
	private List<String> gModelitemList(Modelitem smitem, String getterMethod) {
		String classname = AppSchemaUtil.getModelitemClassname(smitem);
		String packagename = "";
		// The item class name is prefixed with the package name only in update-list mode.
		if (this.model.getUpdatelist()) {
			packagename = AppSchemaUtil.getPackagename(this.model, this.project);
		}

		ArrayList<String> codes = new ArrayList<String>(Arrays.asList(
			"for (" + packagename + classname + " mv : " + getterMethod + ") {",
			"    if (mv.getChoose()) {"
		));
		append(codes, "        ", gJfcpkeycode(smitem));
		// The index is fixed at 1. If several entries are chosen, each put overwrites the same two
		// keys and the last chosen entry wins.
		codes.addAll(Arrays.asList(
			"        map.put(keyheader + \"" + smitem.getName() + "$005b1$005d$002f$0040id\", jfcpkey);",
			"        map.put(keyheader + \"" + smitem.getName() + "$005b1$005d$002f$0040id_content\", mv.getContent());",
			"    }",
			"}"
		));
		return codes;
	}

	/**
	 * チェック リスト型のモデル アイテム・パラメータ生成メソッドです。
	 * @param smitem 対応する属性のモデルアイテムを渡します。
	 * @param getterMethod　属性のgetterメソッド呼び出し文字列です。
	 * @return 生成コード
	 */
	private List<String> gModelitemCheck(Modelitem smitem, String getterMethod) {
		String classname = AppSchemaUtil.getModelitemClassname(smitem);
		String packagename = "";
		if (this.model.getUpdatelist()) {
			packagename = AppSchemaUtil.getPackagename(this.model, this.project);
		}

		// cntcheck is reset for each item and counts every element, chosen or not. With three
		// entries where the second and third are chosen, the keys use indexes 2 and 3.
		ArrayList<String> codes = new ArrayList<String>(Arrays.asList(
			"cntcheck = 0;",
			"for (" + packagename + classname + " mv : " + getterMethod + ") {",
			"    cntcheck++;",
			"    if (mv.getChoose()) {"
		));
		append(codes, "        ", gJfcpkeycode(smitem));
		codes.addAll(Arrays.asList(
			"        map.put(keyheader + \"" + smitem.getName() + "$005b\" + cntcheck + \"$005d$002f$0040id\", jfcpkey);",
			"        map.put(keyheader + \"" + smitem.getName() + "$005b\" + cntcheck + \"$005d$002f$0040id_content\", mv.getContent());",
			"    }",
			"}"
		));
		return codes;
	}

	/**
	 * 選択値の主キーを変数jfcpkeyに格納するコードを生成します。
	 */
	private List<String> gJfcpkeycode(Modelitem smitem) {
		// The key is built from the model at the end of the item's relation chain.
		Model _rmodel = getRefModel(smitem);
		PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rmodel, project);
		//複合キーで連結して渡す場合
		if (_r_pkeys != null && _r_pkeys.length > 1) {
			// The composite helper returns a mutable ArrayList, which is why the final jfcpkey
			// line can be added to it.
			List<String> codes = gAppendCompositeKeyParameterInOnePart(_rmodel, _r_pkeys);
			codes.add("String jfcpkey = jfcpkeybuf.toString();");
			return codes;
		}

		//文字列として生成すべきか
		String firstpkeytype = "Object";
		//単一キーの場合
		if ((_r_pkeys != null) && (_r_pkeys.length == 1)) {
			String mitemname = _r_pkeys[0].getName();
			Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, _rmodel);
			String mitemtype = AppSchemaUtil.getModelitemType(project, mitemname, mitem, "roleid");
			// A basic single-key type becomes its wrapper type. The date, dateTime and time types
			// become String. A missing key or any other type stays Object.
			if (SourceGeneratorUtil.isBasicType(mitemtype)) {
				firstpkeytype = SourceGeneratorUtil.b2wc(mitemtype);
			}
			else if (mitemtype.equals("date") || mitemtype.equals("dateTime") || mitemtype.equals("time")) {
				firstpkeytype = "String";
			}
		}
		// A String key is produced by toString(). Any other key is assigned directly as the chosen
		// type.
		if (firstpkeytype.equals("String")) {
			return Arrays.asList(
				"String jfcpkey = mv.getId().toString();"
			);
		}
		else {
			return Arrays.asList(
				firstpkeytype + " jfcpkey = mv.getId();"
			);
		}
	}

	/**
	 * Refモデルを返します。
	 */
	private Model getRefModel(Modelitem sitem) {
		//start Relationを取得
		Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		if (_relation != null) {
			// A relation that is not a Ref points straight at the reference model.
			Model _rmodel = (Model)_relation.getIdrefAsIRNode();
			return _rmodel;	//Refで無い場合
		}
		//startがRefの場合
		_relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
		// Otherwise the Ref relation leads to an intermediate model. The item named after that
		// relation is then followed to its non-Ref relation target, which gives two hops.
		Model _rmodel = (Model)_relation.getIdrefAsIRNode();

		//ネストしたRefをさらにたどる
		//start Refの先の中間モデルに存在するモデルアイテムを取得
		Modelitem _rmitem = AppSchemaUtil.getModelitem(_relation.getName(), _rmodel);
		Relation _rel_rmitem = AppSchemaUtil.getRelationTypeExceptRef(_rmitem);
		//startの終端モデルを取得
		if (_rel_rmitem != null) {
			Model __rmodel = (Model)_rel_rmitem.getIdrefAsIRNode();
			return __rmodel;	//Refで無い場合
		}
		// When the intermediate item has no non-Ref relation, no model is returned.
		return null;
	}

	/**
	 * 複合キーで連結して渡す場合のgetParameterMapメソッドのリスト選択時のパラメータ作成部分のコード生成メソッドです。
	 * @param _rmodel Refモデルを指定します。
	 * @param _r_pkeys 主キー配列を指定します
	 */
	private List<String> gAppendCompositeKeyParameterInOnePart(Model _rmodel, PrimaryKey[] _r_pkeys) {
		ArrayList<String> codes = new ArrayList<String>();
		for (int i=0; i < _r_pkeys.length; i++) {
			PrimaryKey _r_pkey = _r_pkeys[i];
			String mitemname = _r_pkey.getName();
			Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, _rmodel);
			String mitemtype = AppSchemaUtil.getModelitemType(project, mitemname, mitem, "roleid");

			String b2wcmethod = SourceGeneratorUtil.getB2wc_method(mitemtype);
			// The first key part comes from mv.getId(), wrapped in the type's conversion method
			// when one exists.
			if (i == 0) {
				String code = "StringBuilder jfcpkeybuf = new StringBuilder();";
				codes.add(code);

				code = "jfcpkeybuf.append(";
				if (StringUtils.isNotBlank(b2wcmethod)) {
					code += b2wcmethod + "(mv.getId())";
				}
				else {
					code += "mv.getId()";
				}
				code += ");";
				codes.add(code);
			}
			else {
				// Each later part is preceded by PrimaryKeyUtils.PKEY_SEPARATOR(). For keys a and
				// b it appends the id, the separator, then the value from b's getter.
				codes.add("jfcpkeybuf.append(PrimaryKeyUtils.PKEY_SEPARATOR());");

				String code = "jfcpkeybuf.append(";
				String name = _r_pkey.getName();
				// The getter name is the key name plus "Jshpkey". When a refname is set it is
				// prefixed with that refname and an underscore, for example "r_bJshpkey".
				if (StringUtils.isBlank(_r_pkey.getRefname())) {
					name = name + "Jshpkey";
				}
				else {
					name = _r_pkey.getRefname() + "_" + name + "Jshpkey";
				}
				String getterFullMethod = SourceGeneratorUtil.getterFullMethod(name);
				if (StringUtils.isNotBlank(b2wcmethod)) {
					code += b2wcmethod + "(mv" + getterFullMethod + ")";
				}
				else {
					code += "mv" + getterFullMethod;
				}
				code += ");";
				codes.add(code);
			}
		}
		return codes;
	}

	/**
	 * getParameterMapメソッド記述です。
	 *
	 * @param sb 生成コードの出力先です。
	 */
	public void gGetParameterMap(StringBuilder sb){
		ArrayList<String> codes = new ArrayList<String>();
		// get Helper fields for ULP models
		Collection<Model> ulpmodels = getChildUlpModels(model);
		// Each child update-list model gets one autowired helper field named "<model id>Helper".
		// The emitted getParameterMap delegates to these fields.
		for (Model ulpmodel : ulpmodels) {
			String helperiname = ulpmodel.getId() + "Helper";
			String helperclassname = AppSchemaUtil.getHelperClassname(ulpmodel, project);
			codes.add("@Autowired");
			codes.add("private " + helperclassname + " " + helperiname + ";");
			codes.add("");
		}

		codes.addAll(Arrays.asList(
			"@Override",
			"public Map<String, Object> getParameterMap(ActionParameter p) {",
			"    String locale = JFCUtils.getLocaleString(p.request);",
			"    HashMap<String, Object> map = new HashMap<>();"
		));
		String pclassname = AppSchemaUtil.getClassname(model);
		// In update-list mode the object is read from p.pageMap under the model id, and null
		// leaves the map unchanged.
		if (this.model.getUpdatelist()) {
			Model ulpmodel = this.model;
			String ulpclassname = AppSchemaUtil.getPackagename(ulpmodel, this.project) + AppSchemaUtil.getClassname(ulpmodel);
			String ulpid = ulpmodel.getId();

			ArrayList<String> codes2 = new ArrayList<String>();
			codes2.addAll(Arrays.asList(
				ulpclassname + " ulpmodel = (" + ulpclassname + ") p.pageMap.get(\"" + ulpid + "\");",
				"if (ulpmodel != null) {",
				"    addParameterMap(p, map, ulpmodel);",
				"}"
			));
			append(codes, "    ", codes2);
		}
		else {
			ArrayList<String> codes2 = new ArrayList<String>();
			// Otherwise the entity is read from p.appMap under "<model id>_preserve", and the map
			// stays unchanged if it is absent.
			codes2.addAll(Arrays.asList(
				pclassname + " entity = (" + pclassname + ") p.appMap.get(\"" + model.getId() + "_preserve\");",
				"if (entity != null) {",
				"    addParameterMap(p, map, entity);",
				"}"
			));

			// Each child update-list object found in p.pageMap is added to the same map by its own
			// helper, after the entity's entries.
			for (Model ulpmodel : ulpmodels) {
				String helperiname = ulpmodel.getId() + "Helper";
				String ulpclassname = AppSchemaUtil.getPackagename(ulpmodel, project) + AppSchemaUtil.getClassname(ulpmodel);
				String ulpid = ulpmodel.getId();
				codes2.addAll(Arrays.asList(
					ulpclassname + " " + ulpid + " = (" + ulpclassname + ") p.pageMap.get(\"" + ulpid + "\");",
					"if (" + ulpid + " != null) {",
					"    " + helperiname + ".addParameterMap(p, map, " + ulpid + ");",
					"}"
				));
			}
			append(codes, "    ", codes2);
		}

		codes.add("    return map;");
		codes.add("}");
		append(sb, "    ", codes);
	}

	/**
	 * get child update list models
	 * @param model
	 * @return
	 */
	private Collection<Model> getChildUlpModels(Model model) {
		// A LinkedHashSet keeps discovery order and drops duplicates, so each helper field and
		// helper call appears once.
		Set<Model> ulpmodels = new LinkedHashSet<Model>();
		IRNode parentnode = model.getIdrefAsIRNode();
		if ((parentnode == null) || (false == parentnode instanceof Model)) {
			return ulpmodels;
		}
		Model smodel = (Model)parentnode;
		// presentation model case
		if (smodel.getType().equals("store") == false) {
			// Only a presentation model backed by a store model can have child update-list models.
			return ulpmodels;
		}
		for (Action action : AppSchemaUtil.getActionByModelId(project, smodel.getId())) {
			String actiontype = action.getType();
			// Only copy, insert and update actions on the store model are scanned for data items
			// of type "updateList" whose idref resolves to a Model.
			if (actiontype.equals("copy") || actiontype.equals("insert") || actiontype.equals("update")) {
				for (Dataitem dataitem : AppSchemaUtil.getDataitems(action)) {
					if (dataitem.getType().equals("updateList")) {
						IRNode node = dataitem.getIdrefAsIRNode();
						if (node instanceof Model) {
							ulpmodels.add((Model)node);
						}
					}
				}
			}
		}
		return ulpmodels;
	}

	/**
	 * append each code lines.
	 * 
	 * @param codes
	 * @param tab
	 * @param codes2
	 */
	private void append(List<String> codes, String tab, List<String> codes2) {
		// Null lines are dropped. Non-blank lines get the tab prefixed, and blank lines are kept
		// without it, so indentation builds up across nested calls.
		for (String code : codes2) {
			if (code == null) {
				continue;
			}
			if (StringUtils.isNotBlank(code)) {
				codes.add(tab + code);
			}
			else {
				codes.add(code);
			}
		}
	}
	protected void append(StringBuilder sb, String tab, List<String> codes) {
		// Each non-null line ends with CR, so blank lines become empty lines in the output.
		for (String code : codes) {
			if (code == null) {
				continue;
			}
			if (StringUtils.isNotBlank(code)) {
				sb.append(tab);
				sb.append(code);
			}
			sb.append(CR);
		}
	}
}
