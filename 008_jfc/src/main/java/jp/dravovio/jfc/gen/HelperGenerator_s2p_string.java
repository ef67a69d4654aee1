/*
 * Generates Java source text that copies a string model item from a source object (rid) into a
 * target object (id) inside a generated helper method. process dispatches on the item's multiple
 * flag to gString_single or gString_multi, and gString_multi delegates its per-element loop to
 * gHelperString_multi. Both generators read the first Maxlength entry and look up hidden and
 * readonly controls. When the per-model compatibility flag is on and none of these apply, they
 * emit a single framework call. Otherwise they emit an inline block guarded by itemSet and rely on
 * names that the surrounding generated code must declare, such as p, itemSet, mode and ret. The
 * project, model, logger and resource manager are set once in the constructor, and each call
 * obtains a HelperGenerator_s2p_control for the model id.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Maxlength;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_s2p_string implements ISourceVariable {

	/**
	 * Model lookups such as getModelitem and getControlTypeIsHidden run against this model, while
	 * the rmodel parameter supplies the source side.
	 */
	protected Project project;
	protected Model model;
	protected Logger logger;
	/**
	 * Supplies the localized text for emitted source comments and for the nest-error log message.
	 */
	protected ResourceManager rman;

	public HelperGenerator_s2p_string(Project project, Model model) {
		this.logger = LogManager.getLogger(HelperGenerator_s2p_string.class.getName());
		this.project = project;
		this.model = model;
		// Loads the messages from the "jp.dravovio.jfc.gen.appschema" resource, so every key used
		// below must exist there.
		this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	/**
	 * Modelitemを処理します。
	 *
	 * @param item モデルアイテム要素
	 * @param rmodel モデル要素
	 * @return プログラムソース
	 */
	protected String process(Modelitem item, Model rmodel) {
		// Uses no base indent and nest level 0; the null id and rid later default to this model's
		// id and rmodel's id.
		return this.process(item, rmodel, "", 0, null, null);
	}

	/**
	 * Modelitemを処理します。
	 *
	 * @param item モデルアイテム要素
	 * @param rmodel モデル要素
	 * @param basetab 基準タブ
	 * @param nestlevel ネスト
	 * @param id デフォルトのオブジェクト名（この場合、モデル要素のID属性値）
	 * @param rid デフォルトのオブジェクト名（この場合、モデル要素のID属性値）
	 * @return プログラムソース
	 */
	protected String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {

		// Single-valued items yield one instance assignment; multiple items yield an array built
		// from a list.
		if (item.getMultiple() == false) {
			return this.gString_single(item, rmodel, basetab, nestlevel, id, rid);
		} else {
			return this.gString_multi(item, rmodel, basetab, nestlevel, id, rid);
		}
	}

	/**
	 * Modelitem（type=string or i18n / multiple=false）を処理します。
	 *
	 * @param item モデルアイテム要素
	 * @param rmodel モデル要素
	 * @param basetab 基準タブ
	 * @param nestlevel ネスト
	 * @param id デフォルトのオブジェクト名（この場合、モデル要素のID属性値）
	 * @param rid デフォルトのオブジェクト名（この場合、モデル要素のID属性値）
	 * @return プログラムソース
	 */
	protected String gString_single(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();

		String itemname = item.getName();
		// A null name means the nest level could not be resolved; that case is checked below,
		// after the container lookups.
		String prename = SourceGenerator.getElementNameByNestLevel(itemname, nestlevel);
		String varname = prename;

		String pre_fullname = SourceGenerator.getFullNameByNestLevel(itemname, nestlevel);
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, this.model);
		// The class name of the item at this nest level is the declared type of the generated
		// "_name0" and "_name" locals.
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", this.model.getId()));
			// On a nest error only a log entry is made and an empty string is returned, so the
			// caller's output simply lacks this item.
			return sb.toString();
		}

		// id names the generated target object, whose old value is read and which receives the
		// result; rid names the object the new value is read from.
		id = (id == null) ? this.model.getId() : id;
		rid = (rid == null) ? rmodel.getId() : rid;

		// A value of -1 means no limit. Only the first Maxlength entry counts because of the
		// break. "20" gives 20, while "abc" falls back to -1, and "0" behaves like no limit
		// because later checks test length > 0.
		int length = -1;
		Modelitem pitem = AppSchemaUtil.getModelitem(itemname, this.model);
		Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		// Each of these is non-null only when the item declares that control type, and each one
		// forces the inline form.
		Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);

		Control controlContainerReadonly = null;
		// Readonly on an enclosing container matters only for nested items; at level 0 it stays
		// null.
		if (nestlevel > 0) {
			controlContainerReadonly = AppSchemaUtil.getContainerControlTypeIsReadonly(pre_mitem, this.model);
		}

		HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(this.model.getId(), project, this);

		IModelitemChoice[] imic = item.getContent();
		if (imic != null) {
			for (int i = 0; i < imic.length; i++) {
				if (imic[i] instanceof Maxlength) {
					Maxlength maxlength = (Maxlength) imic[i];
					String _maxlength = maxlength.getContent();
					try {
						length = Integer.parseInt(_maxlength);
					} catch (NumberFormatException e) {
						length = -1;
					}

					break;
				}
			}
		}

		boolean isFileType = false;
		// This flag only chooses between the file and string comment texts in the inline form.
		if (itemname.endsWith("_jshfilename") || AppSchemaUtil.getModelitem(itemname + "_jshfilename", this.model) != null) {
			isFileType = true;
		}

		// Any non-empty preparation code also rules out the short form, because that code must be
		// placed inside the itemSet block.
		String _prepare = hcon.gPrepare(rmodel, pitem, basetab + "    ");

		boolean __s2p_compatibility = CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + this.model.getId());
		// The short form needs the flag on, no positive max length, no preparation code and no
		// hidden, readonly or container-readonly control; failing any one of these leads to the
		// inline form.
		if (__s2p_compatibility == true && (length <= 0) && StringUtils.isEmpty(_prepare) && controlHidden == null && controlReadonly == null && controlContainerReadonly == null) {
			sb.append(basetab + "    ").append("    ");

			if ("zipcode".equals(item.getType())) {
				sb.append("s2p_zipcode(");
			} else {
				sb.append("s2p_string(");
			}

			// Arguments go in this order: target, source, quoted item name, class literal,
			// optional flags, then p and itemSet.
			sb.append(id).append(", ");

			sb.append(rid).append(", ");

			sb.append("\"").append(varname).append("\", ");

			// The package prefix is joined directly to the class name to form a qualified class
			// literal.
			sb.append(AppSchemaUtil.getPackagename(this.model, this.project));
			sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");

			boolean addSortFlag = false;
			// for Sortable
			if (nestlevel > 0 && !id.endsWith("_cp")) {
				sb.append("true, ");
				addSortFlag = true;
			}

			// for Selectable
			if (item.getI18n() && this.model.getUpdatelist() == false) {
				// for Sortable
				if (addSortFlag == false) {
					sb.append("false, ");
				}

				sb.append("true, ");
			}

			sb.append("p, itemSet);").append(CR);

			return sb.toString();
		} else {
			// The inline form begins with a blank line and a source comment naming the item.
			sb.append(CR);

			sb.append(basetab + "    ").append("    ");
			sb.append("// " + varname + " : ");
			if (isFileType == false) {
				sb.append(rman.getValue("helper.comment.string"));
			} else {
				sb.append(rman.getValue("helper.comment.file"));
			}
			sb.append(CR);

			// Declared before the itemSet check. A null source yields length itself.
			if (length > 0) {
				sb.append(basetab + "    ").append("    ");
				sb.append("int ").append(varname + "_len = (");

				sb.append(rid).append(JavaSourceGenerator.getterFullMethod(varname)).append(" != null) ? ").append(CR);

				sb.append(basetab + "    ").append("    ").append("    ");

				sb.append(rid).append(JavaSourceGenerator.getterFullMethod(varname)).append(".length() : ").append(length).append(";").append(CR);
			}

			// "_name0" will hold the value already on the target object, and "_name" is the fresh
			// instance that is filled and set back.
			String instancename = "_" + varname;

			sb.append(basetab + "    ").append("    ");
			// A null itemSet means every item is copied; otherwise only the listed names are.
			sb.append("if (itemSet == null || itemSet.contains(\"" + varname + "\")) {");
			sb.append(CR);

			if (StringUtils.isNotBlank(_prepare)) {
				sb.append(_prepare);
				sb.append(CR);
			}

			String mtab = "";

			// Hidden items are processed only when the generated boolean ret is true. mtab adds
			// one indent level for everything inside that if, and the if is closed near the end.
			if (controlHidden != null) {
				sb.append(basetab + "    ").append("    ").append("    ");

				sb.append("if (ret) {");
				sb.append(CR);

				// タブ追加
				mtab = "    ";
			}

			sb.append(basetab + mtab + "    ").append("    ").append("    ");
			sb.append(AppSchemaUtil.getPackagename(this.model, this.project));
			sb.append(pre_mitem_classname);
			sb.append(" ").append(instancename + "0 =").append(CR);

			sb.append(basetab + mtab + "    ").append("    ").append("    ").append("    ");
			// The existing target value is kept so its error code can be carried over after the
			// content is replaced.
			sb.append("(").append(id).append(JavaSourceGenerator.getterFullMethod(varname)).append(" != null) ? ");
			sb.append(id).append(JavaSourceGenerator.getterFullMethod(varname)).append(" : null;").append(CR);

			sb.append(basetab + mtab + "    ").append("    ").append("    ");

			sb.append(AppSchemaUtil.getPackagename(this.model, this.project));
			sb.append(pre_mitem_classname);
			sb.append(" ").append(instancename);

			sb.append(" = new ");
			sb.append(AppSchemaUtil.getPackagename(this.model, this.project));
			sb.append(pre_mitem_classname);
			sb.append("();");
			sb.append(CR);

			// Content is read from the source object unless a hidden or readonly control
			// substitutes the __target expression below.
			String target_id = rid;

			// For hidden or readonly items the generated code picks its source at run time: the
			// preserved initial model (the "__<rmodel id>_preserve_init" variable) in UPDATE mode
			// when the value is missing and the command or action does not exclude it, otherwise
			// the current rmodel object.
			if (controlHidden != null || controlReadonly != null) {
				String rpackagename = AppSchemaUtil.getPackagename(rmodel, this.project);
				String rclassname = AppSchemaUtil.getClassname(rmodel);

				// Items under a container take element i of the container array from the chosen
				// model. When that array is null or shorter than i, the value falls back to the
				// variable named after the container. The generated code therefore needs an index
				// i in scope. If the container item is not found, nothing is emitted and rid stays
				// the source.
				if (AppSchemaUtil.hasChildPart(item.getName())) {
					String pname = AppSchemaUtil.getParentPart(item.getName());
					Modelitem cont_mitem = AppSchemaUtil.getModelitem(pname, rmodel);

					if (cont_mitem != null) {
						String cont_mitem_classname = AppSchemaUtil.getModelitemClassname(cont_mitem);

						sb.append(basetab + mtab + "    ").append("    ").append("    ");

						sb.append(rpackagename).append(rclassname).append(" __target_model = ");

						sb.append("(mode == UPDATE && ");
						sb.append("__" + rmodel.getId() + "_preserve_init").append(" != null").append(" && ");
						sb.append("p.cmd != CommandType.GetXml && ");
						sb.append("p.cmd != CommandType.AsIs && ");
						sb.append("p.cmd != CommandType.UserDefined && ");
						sb.append("p.cmd != CommandType.BackInsert && ");

						// A value counts as missing in one of two ways. When the model has a
						// footer filename reference or the item is readonly, missing means the
						// source getter returns null. Otherwise it means the request lacks a
						// parameter built from id, the converted "/" and the item name.
						if (StringUtils.isNotBlank(rmodel.getRealFilenameRefModelitemFooter()) || AppSchemaUtil.isReadOnly(this.project, item, rmodel)) {
							sb.append(rid).append(JavaSourceGenerator.getterFullMethod(varname)).append(" == null");
						} else {
							sb.append("p.request != null && p.request.getParameter(\"").append(id).append(StringUtil.convertJavaVariableString("/")).append(varname).append("\") == null");
						}

						// The container branch also excludes add and remove actions, through
						// isInputErrorOrClearOrAddRemoveAction. The top-level branch below uses
						// isInputErrorOrClearButton instead.
						sb.append(" && !JFCUtils.isInputErrorOrClearOrAddRemoveAction(p)");
						sb.append(" && !JFCUtils.isContainerOperationCommand(p)");
						sb.append(") ? ");

						sb.append("__" + rmodel.getId() + "_preserve_init").append(" : ").append(rmodel.getId());
						sb.append(";");
						sb.append(CR);

						sb.append(basetab + mtab + "    ").append("    ").append("    ");

						sb.append(rpackagename).append(cont_mitem_classname).append("[] ").append("__target_" + pname + "_ary = ");
						sb.append("__target_model").append(JavaSourceGenerator.getterFullMethod(pname)).append(";");
						sb.append(CR);

						sb.append(basetab + mtab + "    ").append("    ").append("    ");

						sb.append(rpackagename).append(cont_mitem_classname).append(" __target = ");
						sb.append("(");
						sb.append("__target_" + pname + "_ary != null && i < ").append("__target_" + pname + "_ary.length) ? ");
						sb.append("__target_" + pname + "_ary[i] : " + pname).append(";");
						sb.append(CR);

						target_id = "__target";
					}
				} else {
					sb.append(basetab + mtab + "    ").append("    ").append("    ");

					sb.append(rpackagename).append(rclassname).append(" __target = ");

					sb.append("(mode == UPDATE && ");
					sb.append("__" + rmodel.getId() + "_preserve_init").append(" != null").append(" && ");

					if (StringUtils.isNotBlank(rmodel.getRealFilenameRefModelitemFooter()) || AppSchemaUtil.isReadOnly(this.project, item, rmodel)) {
						sb.append(rid).append(JavaSourceGenerator.getterFullMethod(varname)).append(" == null");
					} else {
						sb.append("p.request != null && p.request.getParameter(\"").append(id).append(StringUtil.convertJavaVariableString("/")).append(varname).append("\") == null");
					}

					sb.append(" && p.cmd != CommandType.GetXml");
					sb.append(" && p.cmd != CommandType.AsIs");
					sb.append(" && p.cmd != CommandType.UserDefined");
					sb.append(" && p.cmd != CommandType.BackInsert");
					sb.append(" && !JFCUtils.isInputErrorOrClearButton(p)");
					sb.append(" && !JFCUtils.isContainerOperationCommand(p)");
					sb.append(") ? ");

					sb.append("__" + rmodel.getId() + "_preserve_init").append(" : ").append(rmodel.getId());
					sb.append(";");
					sb.append(CR);

					target_id = "__target";
				}
			}

			// With a max length the generated code maps null to "" and truncates longer values.
			// For length 5, "abcdefg" becomes "abcde", and "abc" stays "abc" because Math.min(5,
			// 3) is 3.
			if (length > 0) {
				sb.append(basetab + mtab + "    ").append("    ").append("    ");
				sb.append("if (").append(target_id).append(JavaSourceGenerator.getterFullMethod(varname)).append(" == null)");
				sb.append(CR);

				sb.append(basetab + mtab + "    ").append("    ").append("    ").append("    ");
				sb.append(instancename).append(".setContent(\"\");");
				sb.append(CR);

				sb.append(basetab + mtab + "    ").append("    ").append("    ");
				sb.append("else {");
				sb.append(CR);

				sb.append(basetab + mtab + "    ").append("    ");

				sb.append("    ").append("    ").append(instancename).append(".setContent(").append(target_id).append(JavaSourceGenerator.getterFullMethod(varname));
				sb.append(CR);

				sb.append(basetab + mtab + "    ").append("    ").append("    ");

				sb.append("    ").append("    ").append(".substring(0, Math.min(" + length + ", ").append(target_id).append(JavaSourceGenerator.getterFullMethod(varname)).append(".length()").append(")));").append(CR);

				sb.append(basetab + mtab + "    ").append("    ").append("    ");
				sb.append("}");
				sb.append(CR);

			} else {
				// Without a limit the value is copied as is, null included.
				sb.append(basetab + mtab + "    ").append("    ").append("    ");
				sb.append(instancename).append(".setContent(").append(target_id).append(JavaSourceGenerator.getterFullMethod(varname)).append(");");
				sb.append(CR);
			}

			sb.append(basetab + mtab + "    ").append("    ").append("    ");
			// The error code from the old target value survives the content replacement, and hcon
			// then adds its own error-code handling at the same depth.
			sb.append("if (").append(instancename + "0 != null) {");
			sb.append(CR);

			sb.append(basetab + mtab + "    ").append("    ").append("    ").append("    ");
			sb.append(instancename).append(".setErrorcode(").append(instancename + "0").append(".getErrorcode());").append(CR);

			sb.append(hcon.gSetErrorcode(instancename, basetab + mtab + "    " + "    " + "    " + "    "));

			sb.append(basetab + mtab + "    ").append("    ").append("    ");
			sb.append("}");
			sb.append(CR);

			// Readonly controls marked clear make the generated code null the content whenever ret
			// is false.
			if (controlReadonly != null && controlReadonly.getClear() == true) {
				sb.append(basetab + mtab + "    ").append("    ").append("    ").append("if (!ret) {").append(CR);
				sb.append(basetab + mtab + "    ").append("    ").append("    ").append("    ");
				sb.append(instancename).append(".setContent(null);");
				sb.append(CR);
				sb.append(basetab + mtab + "    ").append("    ").append("    ").append("}").append(CR);
			}

			sb.append(basetab + mtab + "    ").append("    ").append("    ");
			// The new instance replaces the target's value through the setter of the item name.
			sb.append(id).append(".").append(JavaSourceGenerator.setterMethod(varname)).append("(").append(instancename).append(");");
			sb.append(CR);

			// Nested items that are not readonly get sortable handling, and the container readonly
			// control is passed on with it.
			if (nestlevel > 0 && controlReadonly == null) {
				HelperGenerator_s2p.setSortableProcess(id, varname, controlContainerReadonly, basetab + mtab + "    " + "    " + "    ", sb);
			}

			if (controlReadonly != null) {
				// gFinish is passed basetab plus mtab plus one level of indent.
				sb.append(hcon.gFinish(rmodel, instancename, id, pitem, basetab + mtab + "    "));
			}

			// Closing braces must mirror the opening order: first the if (ret) block from hidden,
			// then the itemSet block.
			if (controlHidden != null) {
				sb.append(basetab + mtab + "    ").append("    ");
				sb.append("}");
				sb.append(CR);
			}

			sb.append(basetab + "    ").append("    ");
			sb.append("}");
			sb.append(CR);
		}

		return sb.toString();
	}

	/**
	 * Modelitem（type=string | i18n / multiple=true）を処理します。
	 *
	 * @param item モデルアイテム要素
	 * @param rmodel モデル要素
	 * @param basetab 基準タブ
	 * @param nestlevel ネスト
	 * @param id デフォルトのオブジェクト名（この場合、モデル要素のID属性値）
	 * @param rid デフォルトのオブジェクト名（この場合、モデル要素のID属性値）
	 * @return プログラムソース
	 */
	protected String gString_multi(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();

		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;

		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, this.model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", this.model.getId()));
			return sb.toString();
		}

		// The id and rid defaults are the same as in gString_single: the target is the model's id
		// and the source is rmodel's id.
		id = (id == null) ? this.model.getId() : id;
		rid = (rid == null) ? rmodel.getId() : rid;

		// Same max-length parsing as the single case: -1 or anything not positive means no
		// truncation.
		int length = -1;
		Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), this.model);
		Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		String instancename = "_" + varname;

		HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(this.model.getId(), project, this);

		IModelitemChoice[] imic = item.getContent();
		if (imic != null) {
			for (int i = 0; i < imic.length; i++) {
				if (imic[i] instanceof Maxlength) {
					Maxlength maxlength = (Maxlength) imic[i];
					String _maxlength = maxlength.getContent();
					try {
						length = Integer.parseInt(_maxlength);
					} catch (NumberFormatException e) {
						length = -1;
					}

					break;
				}
			}
		}

		boolean __s2p_compatibility = CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + this.model.getId());
		// Unlike the single form, the short form here does not check preparation code or container
		// readonly state.
		if (__s2p_compatibility == true && (length <= 0) && controlHidden == null && controlReadonly == null) {
			sb.append(basetab + "    ").append("    ");

			sb.append("s2p_multistring(");

			sb.append(id).append(", ");

			sb.append(rid).append(", ");

			sb.append("\"").append(varname).append("\", ");

			sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");

			sb.append("p, itemSet);").append(CR);

			return sb.toString();
		} else {
			sb.append(CR);

			sb.append(basetab + "    ").append("    ");
			sb.append("// " + varname + " : Multiple String");
			sb.append(CR);

			sb.append(basetab + "    ").append("    ");
			sb.append("if (itemSet == null || itemSet.contains(\"" + varname + "\")) {");
			sb.append(CR);

			sb.append(basetab + "    ").append("    ").append("    ");
			// The new values come as a String array from the source object, named "<name>_ary" in
			// the generated code.
			sb.append("String[] ").append(varname + "_ary = ");
			sb.append(rid).append(JavaSourceGenerator.getterFullMethod(varname)).append(";");
			sb.append(CR);

			if (controlHidden != null) {
				sb.append(basetab + "    ").append("    ").append("    ");
				// Because && binds tighter than ||, the emitted test is true when the array is
				// null, or when it is empty and mode is UPDATE.
				sb.append("if (").append(varname + "_ary").append(" == null || ").append(varname + "_ary").append(".length == 0").append(" && mode == UPDATE").append(") {");
				sb.append(CR);

				sb.append(basetab + "    ").append("    ").append("    ").append("    ");
				// The preserved initial values are used only when they exist, the "__"-prefixed
				// source's value is null, the action is non-null and neither starts with "Clear"
				// nor equals "AllClear", and no errors are recorded. Otherwise the "__"-prefixed
				// source's value is taken.
				sb.append("if (").append("__" + rmodel.getId() + "_preserve_init").append(" != null").append(" && ").append("__" + rid).append(JavaSourceGenerator.getterFullMethod(varname)).append(" == null").append(" && (p.action != null && !p.action.startsWith(\"Clear\") && !\"AllClear\".equals(p.action))").append(" && p.errors.sizeJfcerror() == 0").append(") {");
				sb.append(CR);

				sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ");
				sb.append(varname + "_ary").append(" = ").append("__" + rmodel.getId() + "_preserve_init").append(JavaSourceGenerator.getterFullMethod(varname)).append(";");
				sb.append(CR);

				sb.append(basetab + "    ").append("    ").append("    ").append("    ");
				sb.append("} else {");
				sb.append(CR);

				sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ");
				sb.append(varname + "_ary").append(" = ").append("__" + rid).append(JavaSourceGenerator.getterFullMethod(varname)).append(";");
				sb.append(CR);

				sb.append(basetab + "    ").append("    ").append("    ").append("    ");
				sb.append("}");
				sb.append(CR);

				sb.append(basetab + "    ").append("    ").append("    ");
				sb.append("}");
				sb.append(CR);
			}

			sb.append(basetab + "    ").append("    ").append("    ");
			sb.append("int size = ");
			// size is the count of new values, and 0 when the array is null.
			sb.append("(" + varname + "_ary != null) ? " + varname + "_ary.length : 0;");
			sb.append(CR);

			sb.append(basetab + "    ").append("    ").append("    ");
			sb.append("List<").append(pre_mitem_classname).append("> ").append(varname + "_list = new ArrayList<").append(pre_mitem_classname).append(">();");
			sb.append(CR);

			// Preparation code is emitted here only for hidden or readonly items, whereas the
			// single case always asks for it.
			if (controlHidden != null || controlReadonly != null) {
				sb.append(hcon.gPrepare(rmodel, pitem, basetab + "    "));
				sb.append(CR);
			}

			sb.append(basetab + "    ").append("    ").append("    ");
			sb.append(pre_mitem_classname).append("[] ").append(instancename + "0_ary =").append(CR);

			sb.append(basetab + "    ").append("    ").append("    ").append("    ");
			sb.append("(").append(id).append(JavaSourceGenerator.getterFullMethod(varname)).append(" != null)").append(" ?");
			sb.append(CR);

			sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ");
			sb.append(id).append(JavaSourceGenerator.getterFullMethod(varname)).append(" : null;");
			sb.append(CR);

			sb.append(basetab + "    ").append("    ").append("    ");
			// _size is the count of elements already on the target, used to carry over their error
			// codes.
			sb.append("int _size = (").append(instancename + "0_ary != null) ? ").append(instancename + "0_ary.length : 0;").append(CR);

			sb.append(basetab + "    ").append("    ").append("    ");
			sb.append(pre_mitem_classname).append(" ").append(instancename).append(" = null;");
			sb.append(CR);

			sb.append(basetab + "    ").append("    ").append("    ");
			// The element loop runs only when new values exist and, for hidden items, when ret is
			// true.
			sb.append("if (").append(varname + "_ary != null");

			if (controlHidden != null) {
				sb.append(" && ret");
			}

			sb.append(") {");
			sb.append(CR);

			sb.append(this.gHelperString_multi(id, rid, rmodel, varname, pre_mitem_classname, basetab, item, pitem, length, controlReadonly, hcon));

			sb.append(basetab + "    ").append("    ").append("    ");
			sb.append("}");
			sb.append(CR);

			sb.append(basetab + "    ").append("    ").append("    ");
			// When no elements were collected, one placeholder element with id 1 is added, so the
			// setter always receives at least one element when this branch runs.
			sb.append("if (").append(varname + "_list.size() == 0");

			if (controlHidden != null) {
				sb.append(" && ret");
			}

			sb.append(") {");
			sb.append(CR);

			sb.append(basetab + "    ").append("    ").append("    ").append("    ");
			sb.append(instancename).append(" = new ").append(pre_mitem_classname).append("();");
			sb.append(CR);

			sb.append(basetab + "    ").append("    ").append("    ").append("    ");
			sb.append(instancename).append(".setId(1);");
			sb.append(CR);

			if (controlReadonly != null) {
				// Readonly finishing for the placeholder element is indented two levels past
				// basetab.
				sb.append(hcon.gFinish(rmodel, instancename, id, pitem, basetab + "    " + "    "));
			}

			sb.append(basetab + "    ").append("    ").append("    ").append("    ");
			sb.append(varname + "_list.add(").append(instancename).append(");");
			sb.append(CR);

			sb.append(basetab + "    ").append("    ").append("    ");
			sb.append("}");
			sb.append(CR);

			sb.append(basetab + "    ").append("    ").append("    ");
			// The list is converted to an array of the item class and set on the target object.
			sb.append(id).append(".").append(JavaSourceGenerator.setterMethod(varname)).append("(");
			sb.append(varname + "_list.toArray(new ").append(pre_mitem_classname).append("[0])");
			sb.append(");");
			sb.append(CR);

			sb.append(basetab + "    ").append("    ");
			sb.append("}");
			sb.append(CR);
		}

		return sb.toString();
	}

	/**
	 * 複数値アイテムの各要素をリストへ詰めるループ部分のソースを生成します。
	 */
	protected String gHelperString_multi(String id, String rid, Model rmodel, String varname, String classname, String basetab, Modelitem item, Modelitem pitem, int length, Control control, HelperGenerator_s2p_control hcon) {
		StringBuilder sb = new StringBuilder();

		String instancename = "_" + varname;

		sb.append(basetab + "    ").append("    ").append("    ").append("    ");
		// Element ids are numbered 1, 2, 3 … in loop order, independent of the source data.
		sb.append("int _idx = 1;");
		sb.append(CR);

		sb.append(basetab + "    ").append("    ").append("    ").append("    ");
		// The loop runs max(size, _size) times, so old elements beyond the new array still produce
		// entries. With size 2 and _size 3, the third element gets no new content but keeps its
		// old error code.
		sb.append("for (int i=0; i<Math.max(size, _size); i++) {");
		sb.append(CR);

		sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ");
		sb.append(instancename + " = new ").append(classname).append("();");
		sb.append(CR);

		if (length > 0) {
			sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ");
			// _len is 0 when there is no non-null new value at index i.
			sb.append("int _len = (size > i && ").append(varname + "_ary[i] != null) ? ").append(varname + "_ary[i].length() : 0;").append(CR);
		}

		sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ");
		sb.append(instancename + ".setId(_idx++);");
		sb.append(CR);

		sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ");
		// New content is set only for indexes within the new array that hold a non-null value.
		// With length 3 it is truncated, so "abcd" becomes "abc".
		sb.append("if (size > i && ").append(varname + "_ary[i] != null) {");
		sb.append(CR);

		sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ").append("    ");
		sb.append(instancename + ".setContent(" + varname + "_ary[i]");

		if (length > 0) {
			sb.append(CR);

			sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ").append("    ");
			sb.append(".substring(0, Math.min(" + length + ", ").append("_len").append("))");
		}

		sb.append(");");
		sb.append(CR);

		sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ");
		// When the old element at i has a non-blank error code, its previous content replaces the
		// new value, so the erroneous input is kept as it was.
		sb.append("if (_size > i &&").append(instancename + "0_ary[i] != null) {");
		sb.append(CR);

		sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ").append("    ");
		sb.append(instancename).append(".setErrorcode(").append(instancename + "0_ary[i]").append(".getErrorcode());");
		sb.append(CR);

		sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ").append("    ");
		sb.append("if (StringUtils.isNotBlank(").append(instancename + ".getErrorcode()").append(")) {");
		sb.append(CR);

		sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ").append("    ").append("    ");
		sb.append(instancename).append(".setContent(").append(instancename + "0_ary[i]").append(".getContent()").append(");");
		sb.append(CR);

		sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ").append("    ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ");
		sb.append("}");
		sb.append(CR);

		// control is the readonly control passed from gString_multi, and finishing is skipped when
		// its type is "hidden".
		if (control != null && "hidden".equals(control.getType()) == false) {
			sb.append(hcon.gFinish(rmodel, instancename, id, pitem, basetab + "    " + "    " + "    "));
		}

		sb.append(basetab + "    ").append("    ").append("    ").append("    ").append("    ");
		// Every iteration appends one element, so the list ends with exactly max(size, _size)
		// entries.
		sb.append(varname + "_list.add(" + instancename + ");");
		sb.append(CR);

		sb.append(basetab + "    ").append("    ").append("    ").append("    ");
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}
}
