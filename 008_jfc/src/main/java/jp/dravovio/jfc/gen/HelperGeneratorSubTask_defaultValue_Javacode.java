/*
 * Emits a default value written as a Java expression. The dv content has its function names
 * converted by HelperGenerator_calc_parser and its placeholders resolved by JavaSourceGenerator.
 * The result is then emitted as the argument to the target's setter for dvname.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGeneratorSubTask_defaultValue_Javacode
        extends HelperGeneratorSubTask_defaultValue {
    protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_defaultValue_Javacode.class.getName());
    public HelperGeneratorSubTask_defaultValue_Javacode(
            Project project, Model model,
            HelperGenerator hgen,
            DefaultValue dv, String target, String pname,
            boolean isMultiple, String addNodeCondition) {
        super(project, model, hgen, dv, target, pname
                , isMultiple
                , addNodeCondition);
    }
    /**
     * If either conversion step throws, a warning is logged with the model id and pname, and
     * nothing is appended, so process() returns whatever sb already held.
     */
    public void process0() {
        String _expression = null;
        try {
            _expression = JavaSourceGenerator.parsePlaceHolder(
                    HelperGenerator_calc_parser.convertFunctionNames(dv.getContent(), null, pname, model),
                    model);
        } catch (Exception e) {
            Object[] o = new Object[] {model.getId(), pname, e.getMessage()};
            logger.warn(rman.getValue("expr.invalid.dv.javacode", o));
            return;
        }
        // The target was already defaulted to the model id by the base constructor.
        String id = target;
        sb.append(basetab + "        ");
        sb.append("// " + rman.getValue("helper.comment.dv.javacode"));
        sb.append(CR);
        sb.append(basetab + "        ");
        // If addNodeCondition is given, the assignment block is placed under that guard. Otherwise
        // it becomes a bare block at the same indent.
        if (addNodeCondition != null) {
            sb.append("if (").append(addNodeCondition).append(") ");
        }
        sb.append("{");
        sb.append(CR);
        sb.append(basetab + "            ");
        // Example: target "m", dvname "price" and expression "a+b" emit the setter for "price" on
        // m, called with a+b, inside the block.
        sb.append(id)
            .append(".")
            .append(JavaSourceGenerator.setterMethod(dvname));
        sb.append("(");
        sb.append(_expression);
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
    }
}
