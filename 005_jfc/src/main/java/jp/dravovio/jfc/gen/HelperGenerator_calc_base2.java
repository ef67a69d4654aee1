/*
 * Base for calculations that read two items, a from item and a to item. The constructor splits
 * each of their names at the first slash into parent and child parts, using the same rule for
 * both. For child items, both must belong to this item's parent. The abstract six-argument
 * process_single then receives either the full names, or the "_"-prefixed child names together
 * with the row expression "__pname[i]".
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public abstract class HelperGenerator_calc_base2 extends HelperGenerator_calc_base {

	private static final Logger logger = Logger.getLogger(HelperGenerator_calc_base2.class.getName());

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

	public HelperGenerator_calc_base2(Project project, Model model, String id, String pname, String cname, String type,
			Modelitem from_item, Modelitem to_item) {
		super(project, model, id, pname, cname, type, null, null);

		this.from_item = from_item;

		fname = from_item.getName();
		fpname = "";
		fcname = fname;
		// e.g. "order/start" gives fpname "order" and fcname "start"; a name without a slash
		// leaves fpname "" and fcname as the whole name.
		int idx = fname.indexOf("/");
		if (idx > 0) {
			fpname = fname.substring(0, idx);
			fcname = fname.substring(idx + 1);
			fname = fpname + "/" + fcname;
		}
		ftype = from_item.getType();

		this.to_item = to_item;

		tname = to_item.getName();
		tpname = "";
		tcname = tname;
		// idx is reused for the to item's name, with the same split rule.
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
		// The from item is checked first, so only the first mismatch is logged and written as an
		// error comment.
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

	public abstract void process_single(String basetab, String id, String name, String type, String fname, String tname);

	@Override
	public void process_single0(String basetab) {
	}

	@Override
	public void process_child_op(String basetab) {
		// Child names get an underscore prefix and are read from the parent's current row.
		process_single(basetab, "__" + pname + "[i]", "_" + cname, type, "_" + fcname, "_" + tcname);
	}

}
