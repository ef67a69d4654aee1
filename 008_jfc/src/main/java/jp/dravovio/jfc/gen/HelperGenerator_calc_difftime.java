/*
 * Generates code that sets an item to the time between two time-typed items. It uses
 * DateTimeUtil.getBetweenTime and wraps the result as java.sql.Time. isError rejects a from or to
 * item whose type is not "time", ignoring case. The generated assignment runs only when both
 * source values are non-null. Otherwise the target is left as it was.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_calc_difftime extends HelperGenerator_calc_base2 {
    private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_difftime.class.getName());

    public HelperGenerator_calc_difftime(Project project, Model model, String id,
            String pname, String cname, String type, Modelitem from_item, Modelitem to_item) {
        super(project, model, id, pname, cname, type, from_item, to_item);
    }

    @Override
    public void comment() {
        // Always indented eight spaces, whatever basetab process uses.
        sb.append("        ");
        sb.append("// " + rman.getValue("helper.comment.autocalc.betweentime"));
        sb.append(CR);
    }

    @Override
    public boolean isError() {
        // The comparison ignores case, so a type of "Time" passes. The to item is checked only if
        // the from item passes.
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
    public void process_single(String basetab, String id, String name, String type, String fname, String tname) {
        sb.append(basetab);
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
