/*
 * Base for calculations that take a content string. It forwards id, name and type to an abstract
 * four-argument process_single. For child items it passes the parent row expression "__pname[i]"
 * and "_cname" instead. Child items never fail the parent check here, and the constructor passes
 * no CID map and no prefix.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public abstract class HelperGenerator_calc_base0 extends HelperGenerator_calc_base {
	private static final Logger logger = Logger.getLogger(HelperGenerator_calc_base0.class.getName());

	String content;

	public HelperGenerator_calc_base0(Project project, Model model, String id,
			String pname, String cname, String type, String content) {
		super(project, model, id, pname, cname, type, null, null);

		this.content = content;
	}

	@Override
	public boolean isError_child() {
		return false; // no error
	}

	@Override
	public void process_single(String basetab) {
		process_single(basetab, id, name, type);
	}

	public abstract void process_single(String basetab, String id, String name, String type);

	@Override
	public void process_single0(String basetab) {
	}

	@Override
	public void process_child_op(String basetab) {
		process_single(basetab
				, "__" + pname + "[i]",
				"_" + cname, type);
	}

}
