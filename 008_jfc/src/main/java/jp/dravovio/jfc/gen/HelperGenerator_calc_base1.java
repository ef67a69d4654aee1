/*
 * Adapts the calc base for generators that read one target item. The constructor splits the
 * target's name at its first slash into parent and child parts. A child item may only use a target
 * under the same parent. Subclasses implement the five-argument process_single, which receives the
 * target's full name for top-level items or its underscored child name inside a parent.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class HelperGenerator_calc_base1 extends HelperGenerator_calc_base {
    private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_base1.class.getName());

    Modelitem targetitem;

    String tname;

    String tpname;

    String tcname;

    String ttype;

    public HelperGenerator_calc_base1(Project project, Model model, String id,
            String pname, String cname, String type, Modelitem targetitem) {
        super(project, model, id, pname, cname, type, null, null);
        this.targetitem = targetitem;
        tname = targetitem.getName();
        tpname = "";
        tcname = tname;
        // Examples: "orders/price" gives tpname "orders" and tcname "price", and "price" gives
        // tpname "". Since idx must be above 0, "/price" stays top-level.
        int idx = tname.indexOf("/");
        if (idx > 0) {
            tpname = tname.substring(0, idx);
            tcname = tname.substring(idx + 1);
            tname = tpname + "/" + tcname;
        }
        ttype = targetitem.getType();
    }

    @Override
    public boolean isError_child() { // tpnameはpnameと等しい
        // A child item whose target has a different parent, or is top-level, logs the mismatch and
        // writes the error comment, which stops generation.
        if (!tpname.equals(pname)) {
            Object[] o = { id, name, tname };
            logger.error(rman.getValue("helper.invalid.autocalc.pname.mismatch", o));
            setError();
            return true;
        }

        return false;
    }

    @Override
    public void process_single(String basetab) {
        process_single(basetab, id, name, type, tname);
    }

    /* Implement this method */
    public abstract void process_single(String basetab, String id, String name, String type, String tname);

    @Override
    public void process_single0(String basetab) {
        // Dummy. Nothing to do this.
    }

    @Override
    public void process_child_op(String basetab) {
        // Inside a parent, the target is named by its underscored child part, like the computed
        // item.
        process_single(basetab, "__" + pname + "[i]", "_" + cname, type, "_" + tcname);
    }
}
