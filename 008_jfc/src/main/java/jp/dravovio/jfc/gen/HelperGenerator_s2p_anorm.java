/*
 * Generates Java source text that copies one model item from a source object into a new item
 * instance, flags it as not normal through setAnorm(true) and stores it back through the source
 * setter. process works out the element name for the nesting level and reads the item's hidden,
 * readonly and container-readonly controls. When a compatibility flag is set for the model and no
 * such control exists, it emits a single s2p_anorm(...) call. Otherwise it emits an inline block
 * guarded by an itemSet check and delegates the control-specific prepare, error code and finish
 * text to HelperGenerator_s2p_control.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements ISourceVariable, which is the source of the CR line separator appended after each
 * emitted line.
 */
public class HelperGenerator_s2p_anorm implements ISourceVariable {

	/**
	 * Project used to resolve package names for the model classes named in the emitted code.
	 */
	protected Project    project;
	/**
	 * Source model whose id becomes the default parent variable and keys the compatibility flag
	 * and control helper.
	 */
	protected Model      model;
	protected Logger     logger = LogManager.getLogger(HelperGenerator_s2p_anorm.class.getName());
	/**
	 * Message bundle for the appschema package, used for log messages and the address comment
	 * text.
	 */
	protected ResourceManager rman;

	/**
	 * Looks up the resource manager once, so every later call shares the same message source.
	 */
	public HelperGenerator_s2p_anorm(Project project, Model model) {
		this.project    = project;
		this.model      = model;
		this.rman       = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}
	
	/**
	 * Top-level entry: no base indentation, nesting level 0, and parent ids left null so they
	 * default to the model ids.
	 */
	protected String process(Modelitem item, Model rmodel) {
		return process(item, rmodel, "", 0, null, null);
	}

	/**
	 * Returns the generated text, or an empty string when no element name exists for the nesting
	 * level. The basetab prefix is added to every emitted line; nestlevel selects which part of a
	 * nested item name is used.
	 */
	protected String process(Modelitem item, Model rmodel, 
							 String basetab, int nestlevel, 
							 String id, String rid) {
		StringBuilder sb = new StringBuilder();
		// general
		String prename  = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname  = prename;
		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
		// pre_mitem is the item resolved by its full name at this level, and its class name types
		// the generated variables. item itself is only used for the framework call's class literal
		// and name checks.
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

		// A null name means the nesting level does not match the item name; the error is logged
		// and nothing is emitted.
		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
			return sb.toString();
		}
		// Caller-supplied ids win, so nested calls can emit code against loop or container
		// variables rather than the model variables.
		id  = (id  == null) ? model.getId()  : id;    // source parent id
		rid = (rid == null) ? rmodel.getId() : rid;   // resource parent id
		// control settings
		Control controlHidden           = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
		Control controlReadonly         = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
		// Container readonly only applies to nested items; at level 0 it stays null and cannot
		// block the framework path.
		Control controlContainerReadonly = nestlevel > 0 ? AppSchemaUtil.getContainerControlTypeIsReadonly(pre_mitem, model) : null;
		// framework
		HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this); // control util
		// The short framework call is used only when the flag is on and all three controls are
		// absent, because that call emits no control handling.
		if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + model.getId())
			&& controlHidden == null && controlReadonly == null && controlContainerReadonly == null) {
			sb.append(basetab + "        "); // 8 spaces
			sb.append("s2p_anorm("); 
			sb.append(id)  .append(", ");
			sb.append(rid) .append(", ");
			sb.append("\"").append(varname).append("\", ");
			sb.append(AppSchemaUtil.getPackagename(model, project));
			sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");
			// Nested items get an extra true argument unless the parent variable name ends in _cp.
			if (nestlevel > 0 && !id.endsWith("_cp")) {
				sb.append("true, ");
			}
			sb.append("p, itemSet);").append(CR);
			return sb.toString();
		}
		// source
		sb.append(CR);
		sb.append(basetab + "        "); // 8 spaces
		sb.append("// " + varname + " : ");
		sb.append(rman.getValue("helper.comment.address"));
		sb.append(CR);
		// For varname addr the emitted code declares _addr0, holding the current source value, and
		// _addr, the fresh instance that is filled and stored.
		String instancename = "_" + varname;
		sb.append(basetab + "        "); // 8 spaces
		sb.append("if (itemSet == null || itemSet.contains(\"" + varname + "\")) {");
		sb.append(CR);
		String mtab = "";
		// Hidden or readonly controls need the prepare text from the control helper. Hidden also
		// wraps the rest in if (ret) { and shifts the indentation four spaces via mtab.
		if (controlHidden != null || controlReadonly != null) {
			sb.append(hcon.gPrepare(rmodel, pre_mitem, basetab + "    "));
			sb.append(CR);
			if (controlHidden != null) {
				sb.append(basetab + "            "); 
				sb.append("if (ret) {");
				sb.append(CR);
				mtab = "    ";
			}
		}
		sb.append(basetab + mtab + "            ");
		sb.append(pre_mitem_classname);
		sb.append(" ");
		sb.append(instancename + "0 =");
		sb.append(CR);
		sb.append(basetab + mtab + "                ");
		sb.append("(");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(" != null) ? ");
		sb.append(id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(" : null;");
		sb.append(CR);
		sb.append(basetab + "            " + mtab);
		sb.append(pre_mitem_classname);
		sb.append(" ");
		sb.append(instancename);
		sb.append(" = new ");
		sb.append(pre_mitem_classname);
		sb.append("();");
		sb.append(CR);
		// By default the content is read from the resource parent. With hidden or readonly
		// controls it may come from a __target variable instead.
		String target_id = rid;
		if (controlHidden != null || controlReadonly != null) {
			String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
			String rclassname   = AppSchemaUtil.getClassname(rmodel);
			// For a child item name the emitted code picks the container array from either the
			// preserved initial model or the current one, then takes element i. It falls back to
			// the variable named after the parent part when the array is missing or too short.
			if (AppSchemaUtil.hasChildPart(item.getName())) {
				String pname = AppSchemaUtil.getParentPart(item.getName());
				Modelitem cont_mitem = AppSchemaUtil.getModelitem(pname, rmodel);
				if (cont_mitem != null) {
					String cont_mitem_classname = AppSchemaUtil.getModelitemClassname(cont_mitem);
					// backup
					sb.append(basetab + mtab + "            ");
					sb.append(rpackagename);
					sb.append(rclassname);
					sb.append(" __target_model = ");
					sb.append("(mode == UPDATE && ");
					sb.append("__" + rmodel.getId() + "_preserve_init");
					sb.append(" != null");
					sb.append(" && p.cmd != CommandType.GetXml");
					sb.append(" && p.cmd != CommandType.AsIs");
					sb.append(" && p.cmd != CommandType.UserDefined");
					sb.append(" && p.cmd != CommandType.BackInsert");
					sb.append(" && !JFCUtils.isInputErrorOrClearOrAddRemoveAction(p)");
					sb.append(" && !JFCUtils.isContainerOperationCommand(p)");
					sb.append(" && ");
					// When the model has no footer reference file and the item is not readonly, a
					// missing request parameter triggers the preserved value. Otherwise a null
					// getter value on the resource parent does.
					if (!StringUtils.isNotBlank(rmodel.getRealFilenameRefModelitemFooter())
							&& !AppSchemaUtil.isReadOnly(project, item, rmodel)) {
						sb.append("p.request != null && p.request.getParameter(\"");
						sb.append(id);
						sb.append(StringUtil.convertJavaVariableString("/"));
						sb.append(varname);
						sb.append("\") == null");
					} else {
						sb.append(rid);
						sb.append(JavaSourceGenerator.getterFullMethod(varname));
						sb.append(" == null");
					}
					sb.append(") ? ");
					sb.append("__" + rmodel.getId() + "_preserve_init");
					sb.append(" : ");
					sb.append(rmodel.getId());
					sb.append(";");
					sb.append(CR);
					sb.append(basetab + mtab + "            ");
					sb.append(rpackagename);
					sb.append(cont_mitem_classname);
					sb.append("[] ");
					sb.append("__target_" + pname + "_ary = ");
					sb.append("__target_model");
					sb.append(JavaSourceGenerator.getterFullMethod(pname));
					sb.append(";");
					sb.append(CR);
					sb.append(basetab + mtab + "            ");
					sb.append(rpackagename);
					sb.append(cont_mitem_classname);
					sb.append(" __target = ");
					sb.append("(");
					sb.append("__target_" + pname + "_ary != null && i < ");
					sb.append("__target_" + pname + "_ary.length) ? ");
					sb.append("__target_" + pname + "_ary[i] : " + pname + ";");
					sb.append(CR);
					// Left at rid when the container item cannot be found, so content is then read
					// from the resource parent.
					target_id = "__target";
				}
			} else{
				sb.append(basetab + mtab + "            ");
				sb.append(rpackagename);
				sb.append(rclassname);
				sb.append(" __target = ");
				sb.append("(mode == UPDATE && ");
				sb.append("__" + rmodel.getId() + "_preserve_init");
				sb.append(" != null");
				sb.append(" && p.cmd != CommandType.GetXml");
				sb.append(" && p.cmd != CommandType.AsIs");
				sb.append(" && p.cmd != CommandType.UserDefined");
				sb.append(" && p.cmd != CommandType.BackInsert");
				sb.append(" && !JFCUtils.isInputErrorOrClearButton(p)");
				sb.append(" && !JFCUtils.isContainerOperationCommand(p)");
				sb.append(" && ");
				sb.append(rid);
				sb.append(JavaSourceGenerator.getterFullMethod(varname));
				sb.append(" == null");
				sb.append(") ? ");
				sb.append("__" + rmodel.getId() + "_preserve_init");
				sb.append(" : ");
				sb.append(rmodel.getId());
				sb.append(";");
				sb.append(CR);
				target_id = "__target";
			}
		}
		sb.append(basetab + "            " + mtab);
		sb.append(instancename);
		sb.append(".setContent(");
		sb.append(target_id);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(");");
		sb.append(CR);
		sb.append(basetab + "            " + mtab);
		sb.append(instancename);
		// Every item produced by this generator is marked with setAnorm(true).
		sb.append(".setAnorm(true);");
		sb.append(CR);
		sb.append(basetab + mtab + "            ");
		// If a source value existed, its content is copied only when the new content is blank, and
		// its error code is always carried over.
		sb.append("if (");
		sb.append(instancename + "0 != null) {");
		sb.append(CR);
		sb.append(basetab + "                " + mtab);
		sb.append("if (StringUtils.isBlank(").append(instancename).append(".getContent())) {");
		sb.append(CR);
		sb.append(basetab + "                    " + mtab);
		sb.append(instancename);
		sb.append(".setContent(");
		sb.append(instancename + "0.getContent());");
		sb.append(CR);
		sb.append(basetab + "                " + mtab);
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + mtab + "                ");
		sb.append(instancename);
		sb.append(".setErrorcode(");
		sb.append(instancename + "0");
		sb.append(".getErrorcode());");
		sb.append(CR);
		sb.append(hcon.gSetErrorcode(instancename, basetab + mtab + "                "));
		// A readonly control with clear set empties the content when ret is false in the emitted
		// code.
		if (controlReadonly != null && controlReadonly.getClear()) {
			sb.append(  basetab + mtab + "            ").append("if (!ret) {").append(CR);
			sb.append(  basetab + mtab + "                ");
			sb.append(instancename);
			sb.append(".setContent(null);");
			sb.append(CR);
			sb.append(  basetab + mtab + "            ").append("}").append(CR);
		}
		sb.append(basetab + mtab + "            ");
		sb.append("}");
		sb.append(CR);
		// The filled instance replaces the source value through the setter, even when _0 was null.
		sb.append(basetab + "            " + mtab);
		sb.append(id);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(varname));
		sb.append("(");
		sb.append(instancename);
		sb.append(");");
		sb.append(CR);
		// sortable process
		if (nestlevel > 0 && controlReadonly == null) {
			HelperGenerator_s2p.setSortableProcess(id, varname, controlContainerReadonly, basetab + mtab + "            ", sb);
		}
		if (controlReadonly != null) {
			sb.append(hcon.gFinish(rmodel, instancename, id, pre_mitem, basetab + mtab + "    "));
		}
		// Closes the if (ret) block opened for hidden controls; the final brace closes the itemSet
		// check.
		if (controlHidden != null) {
			sb.append(basetab + mtab + "        ");
			sb.append("}");
			sb.append(CR);
		}
		sb.append(basetab + "        "); // 8 spaces
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
}
