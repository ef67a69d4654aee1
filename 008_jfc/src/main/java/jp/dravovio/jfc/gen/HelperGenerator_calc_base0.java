/*
 * Adapts the calc base for generators that take one content string. The top-level body is written
 * by a four-argument process_single that subclasses implement. Child items reuse that method with
 * the element expression of the parent array and an underscored child name, so the header, error
 * flow and closing stay in the base.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class HelperGenerator_calc_base0 extends HelperGenerator_calc_base {
    private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_base0.class.getName());

    String content;

    public HelperGenerator_calc_base0(Project project, Model model, String id,
            String pname, String cname, String type, String content) {
        super(project, model, id, pname, cname, type, null, null);
        this.content = content;
    }

    @Override
    public boolean isError_child() {
        return false;
    }

    @Override
    public void process_single(String basetab) {
        process_single(basetab, id, name, type);
    }

    /* Implement this method */
    public abstract void process_single(String basetab, String id, String name, String type);

    @Override
    public void process_single0(String basetab) {
        // Dummy. Nothing to do this.
    }

    @Override
    public void process_child_op(String basetab) {
        // Example: pname "orders" and cname "qty" pass id "__orders[i]" and name "_qty".
        process_single(basetab, "__" + pname + "[i]", "_" + cname, type);
    }
}
