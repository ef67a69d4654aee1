/*
 * Generates Java source text that copies one foreign-key value into a model object inside a
 * generated helper. process0 resolves the key's item name, its target item name and the item's
 * type, then asks isProcess whether to emit anything. isProcess emits only when the key's idref
 * resolves to a Model and the target is one of that model's primary keys, with composite keys
 * taken into account. When it passes, the method appends a guarded setter call to the inherited
 * sb, and the type decides how the variable is converted.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGeneratorSubTask_fkey extends HelperGeneratorSubTask {
    /**
     * The key whose own item receives the generated setter. Its idref must resolve to a Model, or
     * nothing is emitted.
     */
    ForeignKey fk;
    Map<String, String> filterMap;

    protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_fkey.class.getName());

    public HelperGeneratorSubTask_fkey(Project project, Model model, ForeignKey fk, Map<String, String> filterMap) {
        super(project, model);
        this.fk = fk;
        this.filterMap = filterMap;
    }

    /**
     * name is used only in the error message. ref_name decides the result, which is true only when
     * ref_name equals a primary-key name of the referenced model.
     */
    public boolean isProcess(String name, String ref_name) {
        Model rmodel = null;
        IRNode node = fk.getIdrefAsIRNode();
        // A null or non-Model idref node is logged as an error and rejected.
        if (node != null && node instanceof Model) {
            rmodel = (Model) node;

            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);

            boolean isPrimaryKey = false;
            PrimaryKey pkey;
            // This is a linear scan by exact name. A target that is not a key returns false with
            // no log entry, unlike the idref failure.
            for (int i = 0; i < pkeys.length; i++) {
                pkey = pkeys[i];
                if (ref_name.equals(pkey.getName())) {
                    isPrimaryKey = true;
                    break;
                }
            }
            if (isPrimaryKey == false) {
                return false;
            }
        } else {
            logger.error(rman.getValue("helper.comment.foreignkey.idref", name));
            return false;
        }
        return true;
    }

    @Override
    public void process0() {
        String name = fk.getName();
        String ref_name = AppSchemaUtil.getForeignKeyTargetItemName(fk);

        Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
        String id = model.getId();

        // The type is resolved before the gate, so the lookup runs even for keys that isProcess
        // then rejects.
        String type = AppSchemaUtil.getModelitemType(project, id, mitem, "roleid");

        // Returning before the first append leaves sb untouched for a rejected key.
        if (!isProcess(name, ref_name)) return;

        String v_name = JavaSourceGenerator.VARNAME(name);
        sb.append("        ");
        sb.append("// " + rman.getValue("helper.comment.init.fkey"));
        sb.append(CR);

        sb.append("        ");
        // The emitted guard skips the setter whenever the variable is null or has length 0.
        sb.append("if (").append(v_name).append(" != null && ").append(v_name).append(".length() > 0) {");
        sb.append(CR);

        sb.append("            ");
        sb.append(id);
        sb.append(".");
        sb.append(JavaSourceGenerator.setterMethod(name));
        sb.append("(");

        // The conversion is chosen by type. Basic types are wrapped in a StringUtil method named
        // by getWc2b_method. Date or time types call valueOf on their proper type. Any other type
        // passes the variable unchanged.
        if (JavaSourceGenerator.isBasicType(type)) {
            sb.append("StringUtil");
            sb.append(JavaSourceGenerator.getWc2b_method(type));
            sb.append("(");
            sb.append(v_name);
            sb.append(")");
        } else if (JavaSourceGenerator.isDateOrTimeType(type)) {
            String ptype = JavaSourceGenerator.getProperType(type);
            sb.append(ptype + ".valueOf(");

            sb.append(v_name);
            sb.append(")");
        } else {
            sb.append(v_name);
        }

        sb.append(");");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
    }

}
