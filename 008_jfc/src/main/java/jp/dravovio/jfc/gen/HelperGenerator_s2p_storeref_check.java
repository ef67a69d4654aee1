/*
 * Base for the check-type sub-generators; it fixes their selection type to Check and adds a helper
 * that writes an r_code variable set to null, typed with the item class name, and prefixed with
 * the package name when the parent class says it is needed.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class HelperGenerator_s2p_storeref_check extends HelperGenerator_s2p_storeref_common {
    /**
     * ゼネレーターコンストラクタ。
     * 
     * @param model
     *            xml schema
     */
    public HelperGenerator_s2p_storeref_check(Project project, Model model, Modelitem item, Model rmodel, Model smodel,
            int nestlevel, String id, String rid, Relation relation) {
        super(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
    }

    @Override
    protected SelectType getSelectType() {
        return SelectType.Check;
    }

    protected void do_set_r_code_var(StringBuilder sb, String basetab) {
        // The statement is indented by the caller's base indentation plus eight spaces, and the
        // two CRs end the line and leave one blank line after it.
        sb.append(basetab + "        "); 
        if (super.needsOutputPackagename) {
            sb.append(super.packagename);
        }
        sb.append(super.pre_mitem_classname);
        sb.append(" ");
        sb.append("r_code = null;");
        sb.append(CR);
        sb.append(CR);
    }
    
    boolean displaynotcheckeditemFlag = false;
    protected Logger logger = LogManager
            .getLogger(HelperGenerator_s2p_storeref_check.class.getName());
}
