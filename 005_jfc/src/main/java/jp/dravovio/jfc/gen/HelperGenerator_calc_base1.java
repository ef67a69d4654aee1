/*
 * Base for calculations that read one target item. The constructor splits the target's name at its
 * first slash into parent and child parts. Child generation is refused unless the target's parent
 * matches this item's parent, and child code addresses both items through the parent row
 * "__pname[i]".
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public abstract class HelperGenerator_calc_base1 extends HelperGenerator_calc_base {

	private static final Logger logger = Logger.getLogger(HelperGenerator_calc_base1.class.getName());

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
		// idx > 0 means a name with no slash, or with only a leading one, keeps tpname "" and the
		// whole name; "order/qty" gives tpname "order" and tcname "qty".
		int idx = tname.indexOf("/");
		if (idx > 0) {
			tpname = tname.substring(0, idx);
			tcname = tname.substring(idx + 1);
			tname = tpname + "/" + tcname;
		}
		ttype = targetitem.getType();
	}

	@Override
	public boolean isError_child() {
		// e.g. a child item under "order" whose target is under "lines" is logged, gets an error
		// comment in sb, and no method is generated.
		if (!tpname.equals(pname)) {
			Object[] o = {id, name, tname};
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

	public abstract void process_single(String basetab, String id, String name, String type, String tname);

	@Override
	public void process_single0(String basetab) {
	}

	@Override
	public void process_child_op(String basetab) {
		// The target is passed as "_" plus its child name, so the generated code reads it from the
		// same parent row.
		process_single(basetab
				, "__" + pname + "[i]",
				"_" + cname, type, "_" + tcname);
	}

}
