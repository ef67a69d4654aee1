/*
 * Abstract base for the check-box variants of the store-reference generators. It fixes the
 * selection type to Check and gives subclasses a shared writer for the r_code local variable
 * declaration.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.log4j.Logger;

public abstract class HelperGenerator_s2p_storeref_check extends HelperGenerator_s2p_storeref_common {
	boolean displaynotcheckeditemFlag = false;

	protected Logger logger = Logger.getLogger(HelperGenerator_s2p_storeref_check.class.getName());

	public HelperGenerator_s2p_storeref_check(Project project, Model model, Modelitem item, Model rmodel, Model smodel, int nestlevel, String id, String rid, Relation relation) {
		super(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
	}

	@Override
	protected SelectType getSelectType() {
		// Check-box generators always report SelectType.Check, whatever the Relation holds.
		return SelectType.Check;
	}

	/**
	 * Writes basetab plus eight spaces, an optional package prefix, then the class name and
	 * "r_code = null;", followed by two CRs that leave a blank line. For example, with basetab ""
	 * and class name Foo, the output is "        Foo r_code = null;".
	 */
	protected void do_set_r_code_var(StringBuilder sb, String basetab) {
		sb.append(basetab + "        ");
		if (needsOutputPackagename) {
			sb.append(packagename);
		}
		sb.append(pre_mitem_classname);
		sb.append(" ");
		sb.append("r_code = null;");
		sb.append(CR);
		sb.append(CR);
	}
}
