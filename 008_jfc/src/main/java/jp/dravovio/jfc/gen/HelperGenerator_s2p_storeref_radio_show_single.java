/*
 * Generates a helper that returns the single chosen item of a radio list. When the model's
 * useframework flag is set, the proper type is int or String and smodel has no subdatabase, it
 * emits one s2p_show_single call. Otherwise it emits code that calls the list "_show" getter and
 * returns the first element whose getChoose() is true, or null.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * s2p・ストレージ参照・配列生成シレクト生成ロジック(表示単品用)
 * 
 */
public class HelperGenerator_s2p_storeref_radio_show_single extends HelperGenerator_s2p_storeref_radio_show {
	protected Logger logger = LogManager
			.getLogger(HelperGenerator_s2p_storeref_radio_show_single.class.getName());

	public HelperGenerator_s2p_storeref_radio_show_single(Project project, Model model,
			Modelitem item, Model rmodel, Model smodel, int nestlevel, String id, String rid, Relation relation) {
		super(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
	}

	@Override
	protected boolean isUseTransactionTemplateDummy() {
		return true;
	}

	@Override
	protected String getType() {
		return "show_single";
	}
	@Override
	protected String getHelperCommentKey() {
		return "helper.comment.arrayradio.show.single";
	}
	@Override
	protected String do_declare_method_rettype() {
		// The empty suffix declares a single item as the return type, not an array.
		return "";
	}

	@Override
	protected String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		do_declare_method(sb,basetab);
		
		// 本体
		String properType = JavaSourceGenerator.getProperType(this.type);
		// フレームワーク側の処理を使う場合
		if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + this.model.getId())
				&& ("int".equals(properType) || "String".equals(properType))
				&& StringUtils.isBlank(smodel.getSubdatabase())) {
			sb.append(basetab + "        ");
			// 循環参照は親ストレージ参照のすべての処理スキップフラグ設定し実行
			if(this.circularReference){
				sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow_").append(this.refstoremodel.getId()).append("\", Boolean.TRUE);");
				sb.append(CR);
				sb.append(basetab + "        ");
				if (this.needsOutputPackagename) {
					sb.append(this.packagename);
				}
				sb.append(this.pre_mitem_classname).append(" ");
				sb.append("_" + StringUtil.uncapFirst(this.pre_mitem_classname)).append(" = ");
			}else{
				sb.append("return ");
			}
			sb.append("s2p_show_single");
			sb.append("(");
			sb.append("\"").append(this.varname).append("\", ");
			// The class-name string argument is added only when pre_mitem has a non-blank
			// classname, so the number of arguments in the call changes with the schema.
			if(StringUtils.isNotBlank(this.pre_mitem.getClassname())){
				sb.append("\"").append(this.pre_mitem_classname).append("\", ");
			}
			if (this.needsOutputPackagename) {
				sb.append(this.packagename);
			}
			sb.append(this.pre_mitem_classname).append(".class, ");
			sb.append("code, ");
			sb.append("p);").append(CR);
			if(this.circularReference){
				sb.append(basetab + "        ");
				sb.append("p.request.removeAttribute(\"__jfc_control.skipBeforeShow_").append(this.refstoremodel.getId()).append("\");");
				sb.append(CR);
				sb.append(basetab + "        ");
				sb.append("return ").append("_" + StringUtil.uncapFirst(this.pre_mitem_classname)).append(";").append(CR);
			}
			sb.append(basetab + "    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
			return sb.toString();
		}
		
		sb.append(basetab + "        ");
		if (this.needsOutputPackagename) {
			sb.append(this.packagename);
		}
		sb.append(this.pre_mitem_classname);
		// The fallback starts ret at null, so a null list or a list with no chosen element both
		// return null.
		sb.append(" ret = null;");
		sb.append(CR);
		sb.append(basetab + "        ");
		if (this.needsOutputPackagename) {
			sb.append(this.packagename);
		}
		sb.append(this.pre_mitem_classname);
		sb.append("[] ");
		sb.append(this.varname + "_ary");
		sb.append(" = ");
		// The list comes from the getter built from pre_mitem_classname plus "_show". Its
		// arguments are those from gOutputParameter, then fid when it is set and the restrict
		// parameter is output, then p.
		sb.append(JavaSourceGenerator.getterMethod(this.pre_mitem_classname));
		sb.append("_show(");
		gOutputParameter(sb);
		if (this.fid != null && isOutputRestrictParameter()){
			sb.append(this.fid);
			sb.append(", ");
		}
		sb.append("p);");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("if (");
		sb.append(this.varname + "_ary");
		sb.append(" == null) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("return ret;");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("for (");
		if (this.needsOutputPackagename) {
			sb.append(this.packagename);
		}
		sb.append(this.pre_mitem_classname);
		sb.append(" ");
		sb.append(this.varname);
		sb.append(" : ");
		sb.append(this.varname + "_ary");
		sb.append(") {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("if (");
		sb.append(this.varname);
		// The break makes the first chosen element win if several report getChoose() as true.
		sb.append(".getChoose()) {");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("ret = ");
		sb.append(this.varname);
		sb.append(";");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("break;");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("return ret;");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

}
