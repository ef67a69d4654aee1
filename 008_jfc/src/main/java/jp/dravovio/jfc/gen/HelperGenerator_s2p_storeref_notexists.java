/*
 * Generates a "notexists" helper that turns a code, single or composite, into one new instance of
 * the reference item class. When the model's useframework compatibility flag is set, the key is
 * not composite and the proper type is int or String, it emits a single s2p_notexists call.
 * Otherwise it emits code that creates r_code and sets its id. It then passes the code string, the
 * invalid-mark argument and p to setRcode_Notexists, fills the remaining composite-key parts
 * through per-part setters, and returns r_code.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * s2p・ストレージ参照・ストレージ参照コードから存在生成シレクト生成ロジック
 * 
 */
public class HelperGenerator_s2p_storeref_notexists extends HelperGenerator_s2p_storeref_common {
	protected Logger logger = LogManager
			.getLogger(HelperGenerator_s2p_storeref_notexists.class.getName());

	public HelperGenerator_s2p_storeref_notexists(Project project, Model model,
			Modelitem item, Model rmodel, Model smodel, int nestlevel, String id, String rid, Relation relation) {
		super(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
	}

	@Override
	protected SelectType getSelectType() {
		return SelectType.Notexists;
	}
	@Override
	protected String getType() {
		return "notexists";
	}
	@Override
	protected String getHelperCommentKey() {
		return "helper.comment.notexists";
	}

	@Override
	protected String do_declare_method_rettype() {
		// The empty suffix makes the helper return a single instance rather than an array.
		return "";
	}
	/**
	 * Emits "<Class> r_code = new <Class>();" across two lines, with the package prefix only when
	 * needsOutputPackagename is set.
	 */
	protected void do_set_r_code_var(StringBuilder sb, String basetab) {
		sb.append(basetab + "        ");
		if (this.needsOutputPackagename) {
			sb.append(this.packagename);
		}
		sb.append(this.pre_mitem_classname);
		sb.append(" ");
		sb.append("r_code =");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("new ");
		if (this.needsOutputPackagename) {
			sb.append(this.packagename);
		}
		sb.append(this.pre_mitem_classname);
		sb.append("();");
		sb.append(CR);
	}
	@Override
	protected String do_ready_pbean_type(){
		// This helper prepares no pbean, so the type is null and do_ready_pbean below emits
		// nothing.
		return null;
	}
	@Override
	protected void do_ready_pbean(StringBuilder sb,String basetab){
	}
	@Override
	protected String process(String basetab) {
		// An invalid generator produces no method text at all.
		if (this.invalidFlag) {
			return "";
		}
		boolean isCompositeKey = false;
		// A type that splits into more than one token is a composite key. For example, two tokens
		// lead to parameters code1 and code2 in place of code.
		String[] _types = AppSchemaUtil.getParameterAsToken(this.type);
		if (_types.length > 1) {
			isCompositeKey = true;
		}
		
		StringBuilder sb = new StringBuilder();
		// モデル項目を取得
		Modelitem ritem = AppSchemaUtil.getModelitem(this.item.getName(), this.model);
		String properType = JavaSourceGenerator.getProperType(this.type);
		// フレームワーク側の処理を使う場合
		if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + this.model.getId())
				&& isCompositeKey == false
				&& ("int".equals(properType) || "String".equals(properType))) {
			do_declare_method(sb,basetab);
			sb.append(basetab + "        ");
			sb.append("return s2p_notexists");
			sb.append("(");
			if (this.needsOutputPackagename) {
				sb.append(this.packagename);
			}
			sb.append(this.pre_mitem_classname).append(".class, ");
			sb.append("code, ");
			// 参照存在チェックありの場合、不正時メッセージはnullとし、後続でfalseを渡す
			if (AppSchemaUtil.hasCheckReference(ritem)) {
				sb.append("null, ");
			} else {
				// ストレージ参照の参照先モデルの外部キーが参照先と同じ場合は、null
				ForeignKey r_fkey = AppSchemaUtil.getForeignKey(this.item.getName(), this.rmodel);
				// A foreign key from item to rmodel whose idref is the storage model itself also
				// gives a null message.
				if (r_fkey != null && r_fkey.getIdrefAsString().equals(this.smodel.getId())) {
					sb.append("null, ");
				} else {
					// 不正時コードが空の場合
					if(StringUtils.isEmpty(this.invalidMark)){
						sb.append("null, ");
					} else if(StringUtils.isNotBlank(this.invalidMark)){
						sb.append("\"" + this.invalidMark + "\", ");
					}
				}
			}
				
			if (AppSchemaUtil.hasCheckReference(ritem)) {
				sb.append("false, ");
			}
			// The framework path closes the method itself and returns early, so none of the manual
			// r_code code is emitted.
			sb.append("p);").append(CR);
			sb.append(basetab + "    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
			return sb.toString();
		}
		
		do_declare_method(sb,basetab);
		do_nullcheck_codevar(sb,basetab);
		// ●①r_codeクラスのインスタンスを生成
		do_set_r_code_var(sb,basetab);
		// 対象モデル項目の対参照モデル項目定義文字列配列を取得
		String[] _realfields = StringUtils.isNotEmpty(item.getRealfield()) ? item.getRealfield().split(",") : null;
		boolean isMust = false;
		if (ArrayUtils.isNotEmpty(_realfields)) {
			Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[0], rmodel);
			if (rfield != null) {
				if (rfield.getMust()) {
					isMust = true;
				}
			}
		}
		// The Wc2b conversion suffix is added only when the first real field is not mandatory and
		// the type is a Java basic type. For a composite key this gives "code1" followed by the
		// conversion for the first type token.
		if (isMust != true && this.isJavaBasicType) {			
			sb.append(basetab + "        ");
			sb.append("r_code.setId(code");
			if (isCompositeKey) {
				sb.append("1");
			}
			if (isCompositeKey) {
				sb.append(JavaSourceGenerator.getWc2b_method(_types[0]));
			} else {
				sb.append(JavaSourceGenerator.getWc2b_method(this.type));
			}
			sb.append("());");
			sb.append(CR);
		} else {
			sb.append(basetab + "        ");
			sb.append("r_code.setId(code");
			if (isCompositeKey) {
				sb.append("1");
			}
			// 必須項目または基本型でない場合は、Wc2bをつけない
			sb.append(");");
			sb.append(CR);
		}

		// ①'PKが複合キーの場合後続項目のセットのために合成した識別子を作る
		if (isCompositeKey) {
			sb.append(basetab + "        ");
			sb.append("StringBuilder sb = new StringBuilder();");
			sb.append(CR);
			for (int i = 0; i < _types.length; i++) {
				if (i > 0) {
					sb.append(basetab + "        ");
					sb.append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
					sb.append(CR);
				}
				sb.append(basetab + "        ");
				sb.append("sb.append(code" + (i + 1) + ");");
				sb.append(CR);
			}
		}
		// ②取得した結果をr_codeに保存して返す
		sb.append(basetab + "        ");
		sb.append("setRcode_Notexists(r_code, ");
		// 複合キーの咽否によって切り替え
		if (isCompositeKey != true) {
			sb.append("code.toString(), ");
		} else {
			sb.append("sb.toString(), ");
		}
		// 参照存在チェックありの場合、不正時メッセージはnullとし、後続でfalseを渡す
		if (AppSchemaUtil.hasCheckReference(ritem)) {
			sb.append("null, ");
		} else {
			// Unlike the framework path, this path always quotes invalidMark as it is when there
			// is no reference check.
			sb.append("\"").append(invalidMark).append("\", ");
		}
		if (AppSchemaUtil.hasCheckReference(ritem)) {
			sb.append("false, ");
		}
		sb.append("p);").append(CR);

		// ②-2複合キーの実際の値を登録
		if (relation == null || relation.getRoleid() == null
				|| relation.getRolecontent() == null || !relation.getRoleid().equals(relation.getRolecontent())) {
			String[][] _params = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(this.project, this.smodel);
			if (_params != null && _params.length > 1) {
				// The loop starts at 1 because key part 0 was already passed to setId. Each setter
				// name is the key item name plus "_jshpkey".
				for (int i = 1; i < _params.length; i++) {
					String mitem_name = _params[i][0];
					String mitem_type = _params[i][1];
					// セッター呼び出し
					String setter = JavaSourceGenerator.setterMethod(mitem_name + "_jshpkey");
					isMust = false;
					if (ArrayUtils.isNotEmpty(_realfields)) {
						// The realfield entry at the same index as the key part decides whether
						// the Wc2b conversion is skipped for that part.
						Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[i], rmodel);
						if (rfield != null) {
							if (rfield.getMust()) {
								isMust = true;
							}
						}
					}
					gOutputRcodeSetter(mitem_type, isMust, setter, i, basetab, sb);
				}
			}
		}
		sb.append(basetab + "        ");
		sb.append("return r_code;");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}
	/**
	 * Writes one r_code setter call for the key part at position i, using the parameter named
	 * code(i+1). String types are wrapped in StringUtils.defaultIfEmpty(..., ""), and
	 * non-mandatory basic types get the Wc2b suffix. For example, i=1 with a String type emits
	 * "r_code.setX(StringUtils.defaultIfEmpty(code2, \"\"));".
	 */
	private void gOutputRcodeSetter(String type, boolean isMust, String setter, int i, String basetab, StringBuilder sb) {
		String postExpression = null;
		if (JavaSourceGenerator.isBasicType(type)
				&& isMust != true) {
			postExpression = JavaSourceGenerator.getWc2b_method(type);
		}
		sb.append(basetab + "        ");
		sb.append("r_code.");
		sb.append(setter);
		sb.append("(");
		if (JavaSourceGenerator.isStringType(type)) {
			sb.append("StringUtils.defaultIfEmpty(code"+ (i+1) +", \"\")");
		} else {
			sb.append("code"+ (i+1));
		}
		if (postExpression != null) {
			sb.append(postExpression);
			sb.append("()");
		}
		sb.append(");");
		sb.append(CR);
	}
}
