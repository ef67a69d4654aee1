/*
 * Generates code that stores, in the target item, the time between a from item and a to item of
 * type time. Generation is refused, with a logged message and an error comment, unless both item
 * types equal "time" ignoring case. The generated block runs only when both getters return
 * non-null values. It builds a java.sql.Time from the millisecond value of
 * DateTimeUtil.getBetweenTime's result and passes it to the item's setter.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class HelperGenerator_calc_difftime extends HelperGenerator_calc_base2 {

	private static final Logger logger = Logger
			.getLogger(HelperGenerator_calc_difftime.class.getName());

	public HelperGenerator_calc_difftime(Project project, Model model, String id,
			String pname, String cname, String type, Modelitem from_item,
			Modelitem to_item) {
		super(project, model, id, pname, cname, type, from_item, to_item);
	}

	@Override
	public void comment() {
		sb.append("        ");
		sb.append("// "
				+ rman
						.getValue("helper.comment.autocalc.betweentime"));
		sb.append(CR);
	}

	// is_error == true, then already error messages are logged.
	@Override
	public boolean isError() {
		// Lower-casing means "Time" or "TIME" are accepted. The from item is checked before the to
		// item, so only the first mismatch is reported.
		if (!"time".equals(ftype.toLowerCase())) {
			Object[] o = { id, name, fname, ftype, "time" };
			logger.error(rman.getValue("helper.invalid.autocalc.content.mismatch", o));
			setError();
			return true;
		}
		if (!"time".equals(ttype.toLowerCase())) {
			Object[] o = { id, name, tname, ttype, "time" };
			logger.error(rman.getValue("helper.invalid.autocalc.content.mismatch", o));
			setError();
			return true;
		}

		return false;
	}

	@Override
	public void process_single(String basetab, String id, String name,
			String type, String fname, String tname) {

		// Generates: if both times are set, store the time between them in cname.
		sb.append(basetab);
		// id is the model variable for top-level items, or the parent row expression "__pname[i]"
		// for child items, so the same template serves both paths.
		sb.append("if (");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(fname));
		sb.append(" != null &&");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(tname));
		sb.append(" != null) {");
		sb.append(CR);

		sb.append(basetab + "    ");
		// The local variable and the setter are both named from the cname field rather than from
		// the name parameter, so top-level and child output use the same identifier.
		sb.append("java.sql.Time ");
		sb.append(cname);
		sb.append(" = ");
		sb.append("new java.sql.Time(DateTimeUtil.getBetweenTime(");
		sb.append(CR);

		sb.append(basetab + "        ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(fname));
		sb.append(",");
		sb.append(CR);

		sb.append(basetab + "        ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(tname));
		// getTime() gives milliseconds, which the java.sql.Time constructor needs to build the
		// result.
		sb.append(").getTime());");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append(id);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(cname));
		sb.append("(");
		sb.append(cname);
		sb.append(");");
		sb.append(CR);
		
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);

	}
}
