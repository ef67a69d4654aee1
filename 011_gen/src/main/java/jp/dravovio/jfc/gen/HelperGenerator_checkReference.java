/*
 * Generates the Java source for a check that referenced data exists, as an indented block of a
 * generated helper. process finds the referenced model, steps into the inner model when that model
 * is a "list", and finds the item with the same name there. It then requires a related "storeref"
 * item whose relation has no restrict, and returns an empty string when any of these is missing or
 * not allowed. It then registers a label resource key and emits code that looks up the referenced
 * data through the helper's get<Name>_show method, using the id of values[0] plus any further
 * composite key parts. When the looked-up data is chosen but invalid, the emitted code raises a
 * warning or an error; a "radio" relation yields an array and a loop over it.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.CheckReference;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

/**
 * 参照データの存在チェック
 */
public class HelperGenerator_checkReference extends HelperGeneratorBaseTask {
	
	/** プロジェクト **/
	protected Project project;
	
	/** 生成指示 **/
	protected CheckReference content;
	
	/** ロガー **/
	protected Logger logger = Logger.getLogger(HelperGenerator_checkReference.class.getName());

	/**
	 * コンストラクタ
	 */
	public HelperGenerator_checkReference(Project project, Model model, Modelitem item, CheckReference content) {
		super();
		this.project = project;
		this.model = model;
		this.item = item;
		this.content = content;
		// The resource manager supplies the text of the emitted comment and the "not supported"
		// log messages used in process.
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}
	
	/**
	 * HelperGeneratorのコードを出力
	 * @return
	 */
	@Override
	public String process() {
		// Uses an empty base indent, so emitted lines carry only the fixed spaces appended after
		// basetab.
		return process("");
	}
	
	/**
	 * HelperGeneratorのコードを出力
	 * @param basetab 出力の際の基準タブ数
	 * @return
	 */
	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();

		Model smodel = null;
		// The current model's idref must resolve to a Model; any other target or none yields no
		// check at all.
		IRNode node = this.model.getIdrefAsIRNode();
		if (node == null || !(node instanceof Model)) {
			// 参照モデル無し
			return "";
		}
		
		// 参照モデルはlistの可能性があるので実体を取る
		smodel = (Model) node;
		// A "list" model is followed one idref further; if that does not lead to a Model, smodel
		// stays the list model itself.
		if ("list".equals(smodel.getType())) {
			node = smodel.getIdrefAsIRNode();
			if (node == null || !(node instanceof Model)) {
				// listの中の参照モデル無し
			}
			else
				smodel = (Model) node;
		}

		// Field name passed in quotes to manager.getJfcwarn or manager.getJfcerror in the emitted
		// code.
		String name = HelperGenerator_input_check.getName4ErrorManager(item.getName(), model);
		Modelitem smitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
		// The lookup matches on item.getName(), so the referenced model must hold an item of the
		// same name.
		if (smitem.getTransient()) {
			// transientのチェックは行わない
			return "";
		}

		// ケースによって参照モデルのミニモデルの場合と本当の参照モデルの場合がある
		Modelitem _smitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(this.project, smodel.getId(), smitem);
		
		Relation relation = null;
		String relationType = null;
		if (_smitem != null) {
			// 本当の参照モデルの場合
			if (!"storeref".equals(_smitem.getType())) {
				// 参照先モデルがstorerefでない場合はサポートされない
				Object[] o = { this.model.getId(), item.getName(), _smitem.getType() };				
				logger.error(rman.getValue("helper.comment.checkReference.notsupport.type", o));
				return "";
			}
			// Only a storeref item with a relation that has no restrict reaches this point; each
			// failure logs and returns "".
			relation = AppSchemaUtil.getRelationTypeExceptRef(_smitem);
			if (relation == null) {
				logger.error("relation error");
				logger.error("smodel : " + smodel.toString());
				logger.error("smitem : " + smitem.toString());
				return "";
			}
			if (relation.getRestrict() != null) {
				// restrict付きの参照はサポートされない
				Object[] o = { this.model.getId(), item.getName(), _smitem.getName() };				
				logger.error(rman.getValue("helper.comment.checkReference.notsupport.restrict", o));
				return "";
			}

			// relationの取得
			relationType = relation.getType();
		} else {
			// 関連する項目が取得できない場合はチェックしない
			return "";
		}

		String rkey = null;
		if (smodel != null) {
			// IDリソースに参照先名を設定するので対象モデルの参照先モデルを調査する
			Model _smodel = AppSchemaUtil.getStoreModel(smodel);
			if (_smodel == null) {
				_smodel = smodel;
			}

			String label_i18n = AppSchemaUtil.getLabeli18n(item, _smodel.getId(), this.project);
			rkey = JFCAppResourceGenerator.createModelResourceKey(_smodel.getId(), item.getName(), label_i18n);
			JFCAppResourceGenerator.put(rkey, label_i18n);
		}

		// 参照先のプライマリキーの型を調べる
		String type = AppSchemaUtil.getModelitemType(this.project, smodel.getId(), smitem, "roleid");
		
		// 参照先のバリュ名を取得
		String varname = AppSchemaUtil.getChildPart(item.getName());
		String item_classname = AppSchemaUtil.getModelitemClassname(item);

		sb.append(basetab + "        ");
		sb.append("// " + rman.getValue("helper.comment.checkReference"));
		sb.append(CR);

		sb.append(basetab + "        ");
		sb.append("if (values != null && values.length > 0) {");
		sb.append(CR);

		// For a "check" relation generation stops here and returns "", discarding the two lines
		// already appended.
		if ("check".equals(relationType)) {
			logger.error("non support");
			return "";
		}

		sb.append(basetab + "            ");

		// 変数の宣言部
		sb.append(item_classname);
		// For item class "Role" and varname "role", a radio relation emits "Role[] _roles =" and
		// any other relation emits "Role _role =".
		if ("radio".equals(relationType) || "check".equals(relationType)) {
			sb.append("[]");
		}
		sb.append(" ");
		sb.append("_" + varname);
		if ("radio".equals(relationType) || "check".equals(relationType)) {
			sb.append("s");
		}
		sb.append(" =");
		sb.append(CR);
		
		// 参照データの取得
		sb.append(basetab + "                ");
		// The emitted call reads like Helper.getRole_show(values[0]<id getter>, p), and the helper
		// class name comes from getHelperClassname4Dicon.
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, this.project)).append(".");
		sb.append("get");
		sb.append(JavaSourceGenerator.capFirst(varname));
		sb.append("_show(");
		
		if ("check".equals(relationType)) {
			// check
			sb.append("values_check");
		}
		else {
			// 一件のみ
			if (JavaSourceGenerator.isBasicType(type)) {
				// 値を取得してからnewインスタンスに入れる
				sb.append("new " + JavaSourceGenerator.b2wc(type) + "(");
			}
			sb.append("values[0]");
			sb.append(JavaSourceGenerator.getterFullMethod("id"));
			if (JavaSourceGenerator.isBasicType(type)) {
				// newインスタンスに入れる場合
				sb.append(")");
			}
		}
		
		// プライマリキーがコンポジットキーの場合
		if (AppSchemaUtil.isCompositePrimaryKey(type)) {
			// Composite keys take the referenced model from smitem's relation; the first key is
			// already covered by the id argument, so only keys from index 1 on are appended, each
			// read through a getter named "<key>_jshpkey".
			Relation rel = AppSchemaUtil.getRelationTypeExceptRef(smitem);
			Model rmodel = (Model) rel.getIdrefAsIRNode();
			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, this.project);
			if (pkeys != null && pkeys.length > 1) {
				for (int i = 1 ; i < pkeys.length ; i++) {
					PrimaryKey pkey = pkeys[i];
					String pkey_type = pkey.getType();
					String pkey_name = pkey.getName();

					sb.append(", ");
					if (JavaSourceGenerator.isBasicType(pkey_type)) {
						// 値を取得してからnewインスタンスに入れる
						sb.append("new " + JavaSourceGenerator.b2wc(pkey_type) + "(");
					}
					sb.append("values[0]");
					sb.append(JavaSourceGenerator.getterFullMethod(pkey_name + "_jshpkey"));
					if (JavaSourceGenerator.isBasicType(pkey_type)) {
						// newインスタンスに入れる場合
						sb.append(")");
					}
				}
			}
		}
		
		// The ActionParameter p is always the last argument of the _show call.
		sb.append(", p);");
		sb.append(CR);

		// The loop rebinds the singular variable to each array element, so the shared check below
		// works on one element in both cases; basetab grows by four spaces to indent that check
		// inside the loop.
		if ("radio".equals(relationType) || "check".equals(relationType)) {
			// 配列指定されたvaluesを繰り返し処理する
			sb.append(basetab + "            ");
			sb.append("for (int _i=0; _i<");
			sb.append("_" + varname + "s.length;");
			sb.append(" _i++) {");
			sb.append(CR);
			
			sb.append(basetab + "                ");
			sb.append(item_classname);
			sb.append(" ");
			sb.append("_" + varname);
			sb.append(" = ");
			sb.append("_" + varname + "s[_i];");
			sb.append(CR);
			sb.append(CR);
			
			basetab += "    ";
		}
		
		// 以下の処理はnon array/array共通
		sb.append(basetab + "            ");
		// The problem is raised only for a non-null result whose getChoose() and getInvalid() are
		// both true.
		sb.append("if (");
		sb.append("_" + varname + " != null");
		sb.append(CR);

		sb.append(basetab + "                ");
		sb.append("&& ");
		sb.append("_" + varname + ".getChoose()");
		sb.append(CR);

		sb.append(basetab + "                ");
		sb.append("&& ");
		sb.append("_" + varname + ".getInvalid()");
		sb.append(") {");
		sb.append(CR);
		
		sb.append(basetab + "                ");
		// The single message argument is the field label, resolved from rkey in the request's
		// locale.
		sb.append("Object[] o = {");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
		sb.append("};");
		sb.append(CR);

		sb.append(basetab + "                ");
		// A warning goes through checkWarnedError, keyed by the id of values[0], the label key and
		// the error code; an error is added to p.errors and its error code is emitted.
		if (this.content.getWarning()) {
			// warningの場合
			sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("manager.getJfcwarn(\"");
			sb.append(name).append("\", \"");
			sb.append(createErrorCode("error.input.notexists.referenceData"));
			sb.append("\", o, p.locale);");
			sb.append(CR);

			sb.append(basetab + "                ");
			
			// warnedErrors判定用キーの作成
			sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(values[0]");
			sb.append(JavaSourceGenerator.getterFullMethod("id"));
			sb.append("), _warn, \"");
			sb.append(rkey);
			sb.append("\", \"" + createErrorCode("error.input.notexists.referenceData") + "\");");			
		}
		else {
			// errorの場合
			sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("manager.getJfcerror(\"");
			sb.append(name).append("\", \"");
			sb.append(createErrorCode("error.input.notexists.referenceData"));
			sb.append("\", o, p.locale);");
			sb.append(CR);

			sb.append(basetab + "                ");
			sb.append("p.errors.addJfcerror(_error);");

			// エラーコードを生成する
			HelperGenerator_input_check.generateErrorCode(
					this.multiFlag,
					this.model,
					this.item,
					relation,
					sb,
					basetab + "                ");
		}
		sb.append(CR);

		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);

		// 配列指定された場合
		if ("radio".equals(relationType) || "check".equals(relationType)) {
			// 繰り返し処理を閉じる
			sb.append(basetab + "            ");
			sb.append("}");
			sb.append(CR);
			
			// Removes the four spaces added for the loop, so the closing brace of the values check
			// lines up with its opening line.
			basetab = basetab.substring("    ".length());
		}

		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}
}
