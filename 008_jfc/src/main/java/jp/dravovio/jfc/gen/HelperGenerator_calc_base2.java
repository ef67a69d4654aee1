/*
 * Adapts the calc base for generators that read two items, a from item and a to item. Each name is
 * split at its first slash into parent and child parts. A child item needs both to sit under its
 * own parent. Subclasses implement the six-argument process_single, which gets full names for
 * top-level items or underscored child names inside a parent.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class HelperGenerator_calc_base2 extends HelperGenerator_calc_base {
    private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_base2.class.getName());

    Modelitem from_item;

    String fname;

    String fpname;

    String fcname;

    String ftype;

    Modelitem to_item;

    String tname;

    String tpname;

    String tcname;

    String ttype;

    public HelperGenerator_calc_base2(Project project, Model model, String id,
            String pname, String cname, String type, Modelitem from_item, Modelitem to_item) {
        super(project, model, id, pname, cname, type, null, null);

        this.from_item = from_item;
        this.to_item = to_item;
        fname = from_item.getName();
        fpname = "";
        fcname = fname;
        // Example: "orders/start" gives fpname "orders" and fcname "start", while "start" leaves
        // fpname "".
        int idx = fname.indexOf("/");
        if (idx > 0) {
            fpname = fname.substring(0, idx);
            fcname = fname.substring(idx + 1);
            fname = fpname + "/" + fcname;
        }
        ftype = from_item.getType();

        tname = to_item.getName();
        tpname = "";
        tcname = tname;
        idx = tname.indexOf("/");
        if (idx > 0) {
            tpname = tname.substring(0, idx);
            tcname = tname.substring(idx + 1);
            tname = tpname + "/" + tcname;
        }
        ttype = to_item.getType();
    }

    @Override
    public boolean isError_child() {
        // The from item is checked first and the method returns at the first mismatch, so at most
        // one error comment is written.
        if (!fpname.equals(pname)) {
            Object[] o = { id, name, fname };
            logger.error(rman.getValue("helper.invalid.autocalc.pname.mismatch", o));
            setError();
            return true;
        }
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
        process_single(basetab, id, name, type, fname, tname);
    }

    /* Implement this method */
    public abstract void process_single(String basetab, String id, String name, String type, String fname,
            String tname);

    @Override
    public void process_single0(String basetab) {
        // Dummy. Nothing to do this.
    }

    @Override
    public void process_child_op(String basetab) {
        // Example: pname "orders" with items start and end passes "__orders[i]", "_" + cname,
        // "_start" and "_end".
        process_single(basetab, "__" + pname + "[i]", "_" + cname, type, "_" + fcname, "_" + tcname);
    }
}
