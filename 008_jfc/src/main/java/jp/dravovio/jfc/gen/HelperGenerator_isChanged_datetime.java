/*
 * Overrides the date/time hooks of the p2s generator to emit isChanged comparisons for date and
 * time items. In the single case, gFormatReady's output comes first. The presentation string is
 * then parsed into a temporary variable with DateTimeUtil, and gHelperContent_single compares the
 * result with the referenced date by epoch milliseconds. Multiple items get only a comment.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HelperBeanのモデルに指定された日時系アイテムを処理するクラス。
 */
public class HelperGenerator_isChanged_datetime
	extends HelperGenerator_p2s_datetime {

	protected Logger logger = LogManager.getLogger(HelperGenerator_isChanged_datetime.class.getName());

	public HelperGenerator_isChanged_datetime(Project project, Model model) {
		super(project, model);
	}

	/**
	 * 単一要素の場合のhelper基本メソッド内処理文を生成する。
	 */
	@Override
	protected String gDateTime_single(Modelitem item, Model rmodel,
		String basetab, int nestlevel, String id, String rid)
	{
		StringBuilder sb = new StringBuilder();

		// 短縮名を取得。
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

		// テンポラリ領域名
		String datevarname = "d_" + varname;

		// 日付フォーマットの準備文を出力する。
        sb.append(gFormatReady(item, rmodel, varname, datevarname,
            basetab, nestlevel, id, rid));

		// 入力値がnullでも空でもない場合に日付へ変換して比較する。
        sb.append(basetab + "        ");
        // The string is parsed only when the presentation value is non-null, has non-null content
        // and is non-empty. Parsing uses the variable named varname_formats. Empty input emits no
        // comparison, because this if has no else.
        sb.append("if (");
        sb.append(id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(varname));
        sb.append("() != null &&");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(varname));
        sb.append("()");
        sb.append(".getContent() != null &&");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(id);
        sb.append(".");
        sb.append(JavaSourceGenerator.getterMethod(varname));
        sb.append("()");
        sb.append(".getContent()");
        sb.append(".length() > 0) {");
        sb.append(CR);
		sb.append(basetab + "            ");
		// The temporary date variable is "d_" plus the short name, so "birth" becomes d_birth.
		sb.append(datevarname);
		sb.append(" = ");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("DateTimeUtil.getDateWithFormat(");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(".getContent()");
		sb.append(", ");
		sb.append(varname + "_formats");
		sb.append(");");
		sb.append(CR);

		// 比較処理を出力する。
		sb.append(gHelperContent_single(id, rid, varname, datevarname, basetab, item.getType()));

		sb.append(basetab + "        ");
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Emits the comparison placed inside the non-empty-input branch. It takes two paths depending
	 * on whether the parse produced a date.
	 */
	protected String gHelperContent_single(String id, String rid, String varname,
		String datevarname, String basetab, String type) {

		StringBuilder sb = new StringBuilder();

		// 変換後の日付と参照先の値を比較する。
        sb.append(basetab + "            ");
        sb.append("if (");
        sb.append(datevarname);
        sb.append(" != null) {");
        sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("long ");
		sb.append(datevarname + "_time");
		sb.append(" = " + datevarname + ".getTime();");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("long ");
		sb.append(datevarname + "_time0");
		// A null referenced date is treated as 0 ms. A parsed date of 1000 ms against a null
		// reference gives 1000 != 0, so the generated method returns true.
		sb.append(" = (");
		sb.append(rid);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(" != null) ?");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(rid);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(".getTime() : 0;");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("if (");
		sb.append(datevarname + "_time");
		sb.append(" != ");
		sb.append(datevarname + "_time0");
		sb.append(")");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append("return true;");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("} else {");
		sb.append(CR);
		sb.append(basetab + "                ");
		// When the parse yields null, any non-null referenced date counts as a change.
		sb.append("// " + rman.getValue("helper.comment.isChanged.noinput"));
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("if (");
		sb.append(rid);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(" != null)");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append("return true;");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * 複数要素の場合のhelper基本メソッド内処理文を生成する。
	 */
	@Override
	protected String gDateTime_multi(Modelitem item, Model rmodel,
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
		// Multiple date/time items get only comment lines naming the item type, so they never make
		// the generated method return true.
		sb.append("// " + varname + " : Multiple " + item.getType());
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
