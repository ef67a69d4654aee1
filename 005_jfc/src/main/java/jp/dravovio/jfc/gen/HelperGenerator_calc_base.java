/*
 * Generates the Java source text for a helper method that computes one model item's value. The
 * constructor works out whether the item is a child (non-empty pname), multiple, has children, or
 * is a checkbox reference. process() then runs subclass checks and picks the multiple, child or
 * single path. Each path writes a method header, a subclass-supplied body and a closing brace into
 * the shared builder sb, and returns its text. replaceVar2MethodMap records each item name that
 * received a method, so formula generation can emit a call instead of a variable read.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class HelperGenerator_calc_base extends HelperGeneratorBaseTask {

	protected Project project;

	private static final Logger logger = Logger.getLogger(HelperGenerator_calc_base.class.getName());

	String id; // Model#id
	String pname; // Modelitem#parent
	String cname; // Modelitem#name

	String name;// Modelitem#fullname(pname + "/" + cname)
	String type;// Modelitem#type

	boolean isChild; // boolean(parent != null)
	boolean hasChild;// boolean(Modelitem#hasChild)
	boolean isMultiple;// boolean(Modelitem#multiple)

	/**
	 * Set only for a top-level masterref or storeref item whose relation type is check, when type
	 * is not boolean and the prefix is _calc_, _defaultValue_ or _copy_formula_; it turns the
	 * generated return type into an array.
	 */
	boolean isCheck;
	/**
	 * Not assigned in this class; when a subclass sets it, outputBeginMethodDeclaration also emits
	 * code that loads the search condition models at the start of the method.
	 */
	boolean useConditionModel;

	/**
	 * Receives all generated text in output order; every process path returns its contents,
	 * including any error comment written by setError.
	 */
	StringBuilder sb;

	boolean callFirstFlag; // boolean
	/**
	 * Maps an item's full name, such as "order/qty", to the generated method name; filled in
	 * outputBeginMethodDeclaration and read by isUseMethodInsteadOfVar.
	 */
	Map<String, String> replaceVar2MethodMap;

	String methodNamePrefix;

	/**
	 * Holds extra code that outputEndMethodDeclaration appends after the main method's closing
	 * brace when it is not blank.
	 */
	protected MethodDef4Calc methodDef;

	/**
	 * When it has the key "CID()", its value becomes an extra parameter of top-level methods: a
	 * value containing a space is used as "type name", otherwise "int " is put before it.
	 */
	protected Map<String, String> replaceFunctionMap;

	public void setFirstFlag(boolean b) {
		callFirstFlag = b;
	}

	/**
	 * Derives name from pname and cname, e.g. pname "order" and cname "qty" give "order/qty" with
	 * isChild true, while pname "" gives name "qty". The multiple, hasChild and checkbox flags are
	 * looked up only for top-level items.
	 */
	public HelperGenerator_calc_base(Project project, Model model, String id,
			String pname, String cname, String type,
			Map<String, String> replaceFunctionMap, String methodNamePrefix) {

		this.project = project;
		this.model = model;

		this.id = id;
		this.pname = pname;
		this.cname = cname;
		this.type = type;

		this.replaceFunctionMap = replaceFunctionMap;
		this.methodNamePrefix = methodNamePrefix;

		rman = ResourceManagerFactory
				.getInstance("jp.dravovio.jfc.gen.appschema");

		isChild = !"".equals(this.pname);
		name = isChild ? (this.pname + "/" + this.cname) : this.cname;
		if (!isChild) {
			Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
			if (mitem != null) {
				if (mitem.getMultiple()) {
					isMultiple = true;
				}
				if (mitem.getHasChild()) {
					hasChild = true;
				}

				if ("masterref".equals(mitem.getType())
						|| "storeref".equals(mitem.getType())) {
					// The checkbox case applies only to non-boolean values generated under the
					// calc, default value or copy formula prefixes; other prefixes keep the scalar
					// type.
					if (!"boolean".equals(type)
							&& ("_calc_".equals(methodNamePrefix)
									|| methodNamePrefix.startsWith("_defaultValue_") || methodNamePrefix.startsWith("_copy_formula_"))) {
						Relation rel = AppSchemaUtil
								.getRelationTypeExceptRef(mitem);
						if (rel != null && "check".equals(rel.getType())) {
							isCheck = true;
						}
					}
				}
			}
		}

		sb = new StringBuilder();
		replaceVar2MethodMap = new HashMap<String, String>();

		methodDef = new MethodDef4Calc(id);

	}

	// is_error == true, then already error messages are logged.
	public abstract boolean isError();

	public abstract boolean isError_child();

	public void setError() {
		setError("        ");
	}

	public void setError(String tab) {
		sb.append(tab);
		sb
				.append("// "
						+ rman.getValue("helper.comment.autocalc.error"));
		sb.append(CR);
	}

	@Override
	public String process() {
		return process("    ");
	}

	@Override
	public String process(String basetab) {

		// preprocess is a hook for subclasses; returning false ends generation with whatever sb
		// already holds.
		if (!preprocess()) {
			return sb.toString();
		}

		// Subclass error checks have already logged and written an error comment, so the output is
		// that comment alone.
		if (isError()) {
			return sb.toString();
		}

		// isMultiple is only ever set for top-level items, so child items always reach the isChild
		// branch.
		if (isMultiple) {
			process_multi(basetab);
		} else {
			if (isChild) {
				// The parent-name consistency check runs only for child items.
				if (isError_child()) {
					return sb.toString();
				}
				process_child(basetab);
			} else {
				process_single(basetab);
			}
		}

		return sb.toString();

	}

	public boolean preprocess() {
		return true;
	}

	public abstract void comment();

	public void process_single(String basetab) {
		outputBeginMethodDeclaration(basetab);
		process_single0(basetab + "    ");
		outputEndMethodDeclaration(basetab);
	}

	/**
	 * With the _calc_ prefix this writes two methods. The first is a public wrapper named "_" plus
	 * the method name that returns the plain type by calling the main method. The second is the
	 * main method's header, which returns the wrapper type. Example: item "price" with prefix
	 * "_calc_" gives a wrapper "__calc_price" that calls "_calc_price". Other prefixes get only
	 * the main header.
	 */
	private void outputBeginMethodDeclaration(String basetab) {

		// Map the schema type to the Java type used in the generated method.
		String properType = JavaSourceGenerator.getProperType(type);
		// An unmapped schema type is logged and replaced by String so generation can continue.
		if (properType == null) {
			logger.error("[internal error] " + name
					+ " has illegal type," + type);
			properType = "String";
		}
		String wrapperType = JavaSourceGenerator.b2wc(properType);

		// for Checkbox
		if (isCheck) {
			// wrapperType is made equal to properType, so the _calc_ wrapper below takes the
			// direct-return branch instead of unboxing.
			properType = properType + "[]";
			wrapperType = properType;
		}

		String varname = null;
		if (!isChild) {
			varname = name;
		} else {
			// A slash cannot appear in a Java identifier, so "order/qty" becomes "order$qty".
			varname = StringUtil.replace(name, "/", "$");
		}

		String methodName = methodNamePrefix; // default _calc_, _defaultValue_
											  // _copy_formula_
		if (varname != null && !skipAddVarname(varname)) {
			methodName += varname;
		}

		replaceVar2MethodMap.put(name, methodName);

		String _packagename = AppSchemaUtil.getPackagename(model, project);
		Model smodel = AppSchemaUtil.getStoreModel(model);
		// The parent item is looked up in the store model; its class name is used only as the type
		// of the child parameter.
		Modelitem p_item = pname != null ? AppSchemaUtil.getModelitem(pname, smodel) : null;
		String _p_item_packagename = AppSchemaUtil.getPackagename(smodel, project);
		String _p_item_classname = p_item != null ? AppSchemaUtil.getModelitemClassname(p_item) : "";

		if ("_calc_".equals(methodNamePrefix)) {

			sb.append(basetab);
			sb.append("public ");
			sb.append(properType);
			// A top-level multiple item without children returns an array.
			if (isMultiple && !isChild && !hasChild) {
				sb.append("[]");
			}
			sb.append(" ");
			sb.append("_" + methodName);
			sb.append("(");
			sb.append(_packagename);
			sb.append(AppSchemaUtil.getClassname(model));
			sb.append(" ");
			sb.append(model.getId());
			sb.append(", ");
			if (isChild) {
				sb.append(_p_item_packagename);
				sb.append(_p_item_classname);
				sb.append(" ");
				sb.append("__" + pname);
				sb.append(", ");
			} else if (replaceFunctionMap != null && replaceFunctionMap.keySet().contains("CID()")) {
				String param = replaceFunctionMap.get("CID()");
				if (param.indexOf(" ") > 0) {
					sb.append("" + param).append(", ");
				} else {
					sb.append("int ").append(param).append(", ");
				}
			}
			sb.append("ActionParameter p, boolean ignoreIfSaveDBFlag) {");
			sb.append(CR);
			// When the plain and wrapper types differ, the wrapper calls the main method and
			// unboxes the result. A null becomes getValidValue's default for a basic type, or an
			// empty array for the array case, which is converted with ArrayUtils.toPrimitive.
			if (properType != null && !properType.equals(wrapperType)) {
				sb.append(basetab + "    ");
				sb.append(wrapperType);
				if (isMultiple && !isChild && !hasChild) {
					sb.append("[]");
				}
				sb.append(" ");
				sb.append("__" + varname);
				sb.append(" = ");
				sb.append(methodName);
				sb.append("(");
				sb.append(model.getId());
				sb.append(", ");
				if (isChild) {
					sb.append("__" + pname);
					sb.append(", ");
				} else if (replaceFunctionMap != null && replaceFunctionMap.keySet().contains("CID()")) {
					String param = replaceFunctionMap.get("CID()");
					// Passes only the parameter name: "long key" gives "key", and "cid"
					// (lastIndexOf -1, plus 1) gives the whole string.
					sb.append(param.substring(param.lastIndexOf(" ") + 1)).append(", ");
				}
				sb.append("p, ignoreIfSaveDBFlag);");
				sb.append(CR);
				sb.append(basetab + "    ");

				if (JavaSourceGenerator.isBasicType(properType)) {
					if (isMultiple && !isChild && !hasChild) {
						sb.append("return (");
						sb.append("__" + varname);
						sb.append(" != null) ? ");
						sb.append("ArrayUtils.toPrimitive(");
						sb.append("__" + varname);
						sb.append(") : new ");
						sb.append(properType);
						sb.append("[0]");
						sb.append(";");
					} else {
						sb.append("return (");
						sb.append("__" + varname);
						sb.append(" != null) ? ");
						sb.append("__" + varname);
						sb.append(JavaSourceGenerator.getWc2b_method(properType));
						sb.append("() : ");
						sb.append(JavaSourceGenerator.getValidValue(properType));
						sb.append(";");
					}
				} else {
					sb.append("return ");
					sb.append("__" + varname);
					sb.append(";");
				}
				sb.append(CR);

			} else {
				String sid = (methodNamePrefix != null && methodNamePrefix.startsWith("getButtonControl_")) && smodel != null ? smodel.getId() : model.getId();

				sb.append(basetab + "    ");
				sb.append("return ");
				sb.append(methodName);
				sb.append("(");
				sb.append(sid);
				sb.append(", ");
				if (isChild) {
					sb.append("__" + pname);
					sb.append(", ");
				} else if (replaceFunctionMap != null && replaceFunctionMap.keySet().contains("CID()")) {
					String param = replaceFunctionMap.get("CID()");
					if (param.indexOf(" ") > 0) {
						sb.append(param.substring(param.lastIndexOf(" ") + 1)).append(", ");
					} else {
						sb.append(param).append(", ");
					}
				}
				sb.append("p, ignoreIfSaveDBFlag);");
				sb.append(CR);
			}

			sb.append(basetab);
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}

		// The main method header is written for every prefix and is named methodName without the
		// extra underscore.
		sb.append(basetab);
		sb.append("public ");
		sb.append(wrapperType);
		// The array suffix applies only to the _calc_ and _defaultValue_ prefixes.
		if (isMultiple && !isChild && !hasChild && ("_calc_".equals(methodNamePrefix) || methodNamePrefix.startsWith("_defaultValue_"))) {
			// for begin_methodBoolean getButtonControl_xxx, no need array
			sb.append("[]");
		}
		sb.append(" ");
		sb.append(methodName);
		sb.append("(");
		if (model != null) {
			// For getButtonControl_ methods the first parameter is named after the store model's
			// id, while its type stays the model's class.
			String sid = (methodNamePrefix != null && methodNamePrefix.startsWith("getButtonControl_")) && smodel != null ? smodel.getId() : model.getId();
			sb.append(_packagename);
			sb.append(AppSchemaUtil.getClassname(model));
			sb.append(" ");
			sb.append(sid);
			sb.append(", ");
		}
		if (isChild) {
			sb.append(_p_item_packagename);
			sb.append(_p_item_classname);
			sb.append(" ");
			sb.append("__" + pname);
			sb.append(", ");
		} else if (replaceFunctionMap != null && replaceFunctionMap.keySet().contains("CID()")) {
			String param = replaceFunctionMap.get("CID()");
			if (param.indexOf(" ") > 0) {
				sb.append("" + param).append(", ");
			} else {
				sb.append("int ").append(param).append(", ");
			}
		}

		// Must come after the model and parent or CID parameters and before ActionParameter, to
		// match the call order the generated code expects.
		addOptionalParameter(varname, sb);

		sb.append("ActionParameter p, boolean ignoreIfSaveDBFlag) {");
		sb.append(CR);

		// Scans the actions of the store model, taking the parent into account, for a showList
		// action whose condition list yields both a condition model and a parameter model. If it
		// finds one, it emits code that reads the parameter model from the request attribute
		// "<id>.SHOW" and converts it with the helper's p2s. If none matches, nothing is written.
		if (useConditionModel) {
			Model cond = null;
			Model cond_p = null;
			// 元のモデルと同じ定義とはかぎらないので, 検索モデルを取得しておく
			Action[] actions = AppSchemaUtil.getActionByModelIdConsideringParent(project, smodel.getId());
			if (actions != null) {
				for (Action action : actions) {
					if ("showList".equals(action.getType())) {
						Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
						if (conditionlist != null) {
							cond = (Model) conditionlist.getIdrefAsIRNode();
							cond_p = (Model) conditionlist.getParameterAsIRNode();
							// Stops only when both models are found; a partial match keeps
							// scanning, and the check below still requires both.
							if (cond != null && cond_p != null) break;
						}
					}
				}
			}
			if (cond != null && cond_p != null) {
				String cond_packagename = AppSchemaUtil.getPackagename(cond, project);
				String cond_classname = AppSchemaUtil.getClassname(cond);
				String cond_id = cond.getId();
				String cond_p_packagename = AppSchemaUtil.getPackagename(cond_p, project);
				String cond_p_classname = AppSchemaUtil.getClassname(cond_p);
				String cond_p_id = "_" + cond_p.getId();
				sb.append(basetab + "    ");
				sb.append(cond_p_packagename);
				sb.append(cond_p_classname);
				sb.append(" ").append(cond_p_id).append(" =").append(CR);
				sb.append(basetab + "        ");
				sb.append("(").append(cond_p_packagename).append(cond_p_classname).append(")p.request.getAttribute(\"");
				sb.append(cond_p.getId());
				sb.append(".SHOW");
				sb.append("\");").append(CR);
				sb.append(basetab + "    ");
				sb.append(cond_packagename);
				sb.append(cond_classname);
				sb.append(" ");
				sb.append(cond_id).append(" = ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p, project));
				sb.append(".p2s(").append(cond_p_id).append(", p, null);").append(CR).append(CR);
			}
		}
	}

	private boolean skipAddVarname(String varname) {
		boolean ret = false;
		if ("_count_condition".equals(varname)) {
			ret = true;
		}
		return ret;
	}

	private void addOptionalParameter(String varname, StringBuilder sb) {
		// The loop counter becomes the method's extra int parameter.
		if ("_count_condition".equals(varname)) {
			// _count_conditionのカウントリストのIDのサブスクリプト
			sb.append("int _loopCounter, ");
		}
		
	}

	/**
	 * Closes the main method, then appends methodDef's collected code after a blank line so that
	 * any helper methods follow it.
	 */
	private void outputEndMethodDeclaration(String basetab) {
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
		String code = methodDef.getCode();
		if(StringUtils.isNotBlank(code)){
			sb.append(CR);
			sb.append(code);
		}

	}

	// Invoked after beginMethod outputted
	public abstract void process_single0(String basetab);

	/**
	 * Multiple items share the single path; their array handling lies only in the header's types.
	 */
	public void process_multi(String basetab) {
		process_single(basetab);
	}

	/**
	 * Writes a placeholder comment naming the id and item instead of generated code.
	 */
	public void process_multi_op(String basetab) {
		sb.append(basetab);
		sb.append("// No support, " + id + ", " + name);
		sb.append(CR);
	}

	/**
	 * Same frame as process_single, but the body comes from process_child_op, which subclasses use
	 * to address the parent's current row.
	 */
	public void process_child(String basetab) {
		outputBeginMethodDeclaration(basetab);
		process_child_op(basetab + "    ");
		outputEndMethodDeclaration(basetab);
	}

	public abstract void process_child_op(String basetab);

	/**
	 * True only for names whose header was already written by this generator instance.
	 */
	public boolean isUseMethodInsteadOfVar(String varname) {
		return (replaceVar2MethodMap.containsKey(varname));
	}
}
