/*
 * Overrides the basic-type hooks of the p2s generator so that a basic-type item produces isChanged
 * comparisons instead of the base class's code. In the single case, the presentation value's text
 * is converted to the item type and compared with the referenced getter. In the multiple case,
 * only a comment is emitted.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HelperBeanのモデルに指定された基本型アイテムを処理するクラス。
 */
public class HelperGenerator_isChanged_basictype
	extends HelperGenerator_p2s_basictype {

	protected Logger logger = LogManager.getLogger(HelperGenerator_isChanged_basictype.class.getName());

	public HelperGenerator_isChanged_basictype(String type, Project project, Model model) {
		super(type, project, model);
	}

	/**
	 *  単一要素の場合のhelper基本メソッド内処理文を生成する。
	 */
	@Override
	protected String gBasictype_single(Modelitem item, Model rmodel,
		String basetab, int nestlevel, String id, String rid)
	{
		StringBuilder sb = new StringBuilder();

		// 短縮名
		String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);

		// A null short name means the item name does not fit this nest level. A warning is logged
		// and nothing is emitted.
		if (varname == null) {
			logger.warn(rman.getValue("helper.comment.nesterror", model.getId()));
			return sb.toString();
		}

        // idがnullの場合はmodelのidを適用
        id = (id == null)? model.getId(): id;

        // ridがnullの場合はrmodelのidを適用
        rid = (rid == null)? rmodel.getId(): rid;

		// 直接もつ要素のタイプ。
		String type = item.getType();

		sb.append(basetab + "        ");
		// When the presentation element and its content are non-null, the content is converted
		// with StringUtil.<type>Value and compared by != with the referenced value. For type "int"
		// the call becomes StringUtil.intValue(...).
		sb.append("if (");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(" != null &&");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(".getContent()");
		sb.append(" != null) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("if (");
		sb.append("StringUtil."+type+"Value(");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(".getContent()");
		sb.append(") != ");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append(rid);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(")");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append("return true;");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("} else {");
		sb.append(CR);
		sb.append(basetab + "            ");
		// When there is no input, the referenced value is compared with
		// JavaSourceGenerator.getValidValue(type), and any difference counts as a change.
		sb.append("// " + rman.getValue("helper.comment.isChanged.noinput"));
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("if (");
		sb.append(rid);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(" != ");
		sb.append(JavaSourceGenerator.getValidValue(type));
		sb.append(") return true;");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * 複数要素の場合のhelper基本メソッド内処理文を生成する。
	 */
	@Override
	protected String gBasictype_multi(Modelitem item, Model rmodel,
		String basetab, int nestlevel, String id, String rid)
	{
		StringBuilder sb = new StringBuilder();

		// 短縮名
		String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);

		if (varname == null) {
			logger.warn(rman.getValue("helper.comment.nesterror", model.getId()));
			return sb.toString();
		}

		sb.append(CR);
		sb.append(basetab + "        ");
		// Multiple basic-type items get only comment lines, so they never make the generated
		// method return true.
		sb.append("// " + varname + " : Multiple String");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("// No support.");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	@Override
	protected String gHelperMaster_addNullFlag(int nestlevel, String basetab) {
		// Returns an empty string, so no null-flag code is added to isChanged.
		return "";
	}
}
