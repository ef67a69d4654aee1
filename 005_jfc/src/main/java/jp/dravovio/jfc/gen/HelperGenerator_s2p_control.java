/*
 * Builds Java source text for the permission checks that generated helpers run before an item is
 * shown as hidden or read-only. The gPrepare overloads funnel into one method that emits a
 * CheckLogonBase setup and a checkLogon call, plus a try block that evaluates a generated
 * condition method when the control has a condition. gFinish then emits the if that applies the
 * control type, and getUpdatePermcode emits the separate update check used when an item is both
 * hidden and read-only. createExprMethod produces each condition call and stores the called
 * method's body in a MethodDef4Calc kept per model id in a static map; getMethodDeclaration
 * returns that code and reset clears the map. Variable names and a flag set during gPrepare stay
 * on the instance, so gSetErrorcode output depends on gPrepare having run first.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Csvcontrol;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Instances come from getInstance, which attaches the shared per-model MethodDef4Calc; the private
 * constructors alone leave methodDef null, and createExprMethod would then fail.
 */
public class HelperGenerator_s2p_control implements ISourceVariable {
	/**
	 * Chooses how createExprMethod passes the container argument. ListModel indexes a
	 * <container>_ary[i] array and also registers a copy of the method code retyped to the list
	 * model's package. StoreModel passes the container variable directly.
	 */
	public static enum Mode {
		StoreModel, ListModel
	}
	/**
	 * Default names of the generated locals: the CheckLogonBase instance, the checkLogon result,
	 * the condition result and the saved original result. The _HASCHILD variants, with a trailing
	 * underscore, are used when gPrepare is asked for a child item, so both sets can be declared
	 * in one generated method.
	 */
	public static final String CL = "cl";
	public static final String RET =  "ret";
	public static final String COND = "__cond";
	public static final String ORIGINAL_RET_VALUE = "__org_ret";
	public static final String CL_HASCHILD = "cl_";
	public static final String RET_HASCHILD = "ret_";
	public static final String COND_HASCHILD =  "__cond_";
	public static final String ORIGINAL_RET_VALUE_HASCHILD = "__org_ret_";

	/**
	 * Expression emitted as the argument of checkLogon unless a caller passes another user object
	 * name.
	 */
	private final static String USER_OBJECT = "p.user";

	private final static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	private final static Logger logger = Logger.getLogger(HelperGenerator_s2p_control.class.getName());

	/**
	 * Set once gPrepare has emitted the cond declaration. gSetErrorcode and gSetErrorcodeDate then
	 * add a !cond test, which only compiles in generated code where that variable exists.
	 */
	private boolean isOutputCondVariableInPrepareProcessFlag = false;

	/**
	 * Current names of the emitted locals. gPrepare switches them to the underscore forms when
	 * hasChild is true, and gFinish sets cl to cl_update for items that are both hidden and
	 * read-only. Neither change is undone, so later calls on the same instance keep the switched
	 * names.
	 */
	private String cl = CL;
	private String ret = RET;
	private String cond = COND;
	private String org_ret = ORIGINAL_RET_VALUE;

	private Mode mode;

	private Project project;
	/**
	 * Only its runtime class name is used, by isCalledFromCSVGenerator. The constructor
	 * substitutes a plain Object for null, so that check returns false instead of dereferencing
	 * null.
	 */
	private Object caller;

	private MethodDef4Calc methodDef;

	/**
	 * Static and keyed by model id, so every generator for the same model appends condition
	 * methods to one MethodDef4Calc. Method names already registered there are not added again.
	 */
	private static Map<String, MethodDef4Calc> _instanceMap = new HashMap<String, MethodDef4Calc>();

	public static HelperGenerator_s2p_control getInstance(String modelId, Project project, Object caller) {
		return getInstance(modelId, Mode.StoreModel, project, caller);
	}

	/**
	 * Always returns a new instance, but reuses the MethodDef4Calc already stored for modelId,
	 * creating and storing one on first use. After reset, the next call for that id starts with an
	 * empty one.
	 */
	public static HelperGenerator_s2p_control getInstance(String modelId, Mode mode, Project project, Object caller) {
		HelperGenerator_s2p_control _instance = new HelperGenerator_s2p_control(mode, project, caller);

		MethodDef4Calc methodDef = _instanceMap.get(modelId);
		if (methodDef == null) {
			methodDef = new MethodDef4Calc(modelId);
			_instanceMap.put(modelId, methodDef);
		}
		_instance.methodDef = methodDef;

		return _instance;
	}

	/**
	 * Defaults to StoreModel with no project; a null caller becomes a plain Object.
	 */
	private HelperGenerator_s2p_control() {
		this(Mode.StoreModel, null, null);
	}

	private HelperGenerator_s2p_control(Mode mode, Project project, Object caller) {
		this.mode = mode;
		this.project = project;
		if (caller != null) {
			this.caller = caller;
		} else {
			this.caller = new Object();
		}
	}

	/**
	 * Returns the code of the shared MethodDef4Calc, to which createExprMethod adds condition
	 * method bodies. It is meant to be read after the gPrepare, gFinish and getUpdatePermcode
	 * calls whose conditions register those methods.
	 */
	protected String getMethodDeclaration() {
		return methodDef.getCode();
	}

	protected String gPrepare(Model smodel, Modelitem pitem, String basetab) {
		return gPrepare(smodel, pitem, basetab, false);
	}

	protected String gPrepareConsideringClearButton(Model smodel, Modelitem pitem, String basetab) {
		return gPrepareConsideringClearButton(smodel, pitem, basetab, false);
	}

	/**
	 * Uses the full form with useAllClearCondition true, so the condition call receives the
	 * __<model>_preserve_init_tmp variable instead of the model variable. Returns an empty string
	 * when the item has neither a hidden nor a read-only control.
	 */
	protected String gPrepareConsideringClearButton(Model smodel, Modelitem pitem, String basetab, boolean hasChild) {
		Control control = getControl(pitem);
		if (control != null) {
			return gPrepare(smodel, null, pitem, control, basetab, hasChild, USER_OBJECT, true, true);
		}
		return "";
	}

	/**
	 * Passes useContainerVariable false. For a child item this skips the single-container cond
	 * assignment, so only the container loop can set cond. hasChild is fixed to false.
	 */
	protected String gPrepareIgnoringContainer(Model smodel, Model pmodel, Modelitem pitem, Control control, String basetab) {
		return gPrepare(smodel, pmodel, pitem, control, basetab, false, USER_OBJECT, false, false);
	}

	protected String gPrepare(Model smodel, Modelitem pitem, String basetab, boolean hasChild) {
		return gPrepare(smodel, pitem, basetab, hasChild, USER_OBJECT);
	}

	protected String gPrepare(Model smodel, Modelitem pitem, String basetab, boolean hasChild, String userObjectInstanceName) {
		Control control = getControl(pitem);
		if (control != null) {
			return gPrepare(smodel, pitem, control, basetab, hasChild, userObjectInstanceName);
		}
		return "";
	}

	/**
	 * When an item has both controls the hidden one is chosen; otherwise the read-only one; null
	 * when neither exists.
	 */
	private Control getControl(Modelitem pitem) {
		Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);

		Control control = null;
		if (controlHidden != null) {
			control = controlHidden;
		} else if (controlReadonly != null) {
			control = controlReadonly;
		}
		return control;
	}

	/**
	 * Copies only the principal and permission fields into a new Control. smodel and pitem are
	 * passed as null, so the condition branch is skipped and the result is just the CheckLogonBase
	 * setup and checkLogon call. It is empty when the CSV control has no principals and no
	 * permission name or actions.
	 */
	protected String gPrepare(Csvcontrol csvcontrol, String basetab) {
		Control control = new Control();
		control.setPrincipals(csvcontrol.getPrincipals());
		control.setPermclass(csvcontrol.getPermclass());
		control.setPermname(csvcontrol.getPermname());
		control.setPermactions(csvcontrol.getPermactions());
		return gPrepare(null, null, control, basetab, false, USER_OBJECT);
	}

	protected String gPrepare(Control control, String basetab) {
		return gPrepare(null, null, control, basetab, false, USER_OBJECT);
	}

	protected String gPrepare(Control control, String basetab, boolean hasChild, String userObjectInstanceName) {
		return gPrepare(null, null, control, basetab, hasChild, userObjectInstanceName);
	}

	protected String gPrepare(Model smodel, Modelitem pitem, Control control, String basetab, boolean hasChild, String userObjectInstanceName) {
		return gPrepare(smodel, pitem, control, basetab, hasChild, userObjectInstanceName, true, false);
	}

	protected String gPrepare(Model smodel, Modelitem pitem, Control control, String basetab, boolean hasChild, String userObjectInstanceName, boolean useContainerVariable, boolean useAllClearCondition) {
		return gPrepare(smodel, null, pitem, control, basetab, hasChild, userObjectInstanceName, useContainerVariable, useAllClearCondition);
	}

	protected String gPrepare(Model smodel, Model pmodel, Modelitem pitem, Control control, String basetab, boolean hasChild, String userObjectInstanceName, boolean useContainerVariable, boolean useAllClearCondition) {
		return gPrepare(smodel, pmodel, pitem, control, basetab, hasChild, userObjectInstanceName, useContainerVariable, useAllClearCondition, project);
	}

	/**
	 * Emits, indented from basetab, the lines CheckLogonBase cl = new CheckLogonBase(p.request);,
	 * the principal or permission setters, and boolean ret = cl.checkLogon(user);. With a usable
	 * condition it adds a try/catch/finally that computes cond and ANDs it into ret. Returns an
	 * empty string when the control has no principals and no permission name or actions.
	 */
	protected String gPrepare(Model smodel, Model pmodel, Modelitem pitem, Control control, String basetab, boolean hasChild, String userObjectInstanceName, boolean useContainerVariable, boolean useAllClearCondition, Project project) {
		// A list model or a child-part item name calls for the per-container loop. Both flags are
		// false when smodel or pitem is null.
		boolean isListModel = smodel != null && "list".equals(smodel.getType());
		boolean hasChildPart = pitem != null ? AppSchemaUtil.hasChildPart(pitem.getName()) : false;

		StringBuilder sb = new StringBuilder();

		// The switch applies to this call and to every later call on the instance, including the
		// cond reference that gSetErrorcode emits.
		if (hasChild) {
			cl = CL_HASCHILD;
			ret = RET_HASCHILD;
			cond = COND_HASCHILD;
			org_ret = ORIGINAL_RET_VALUE_HASCHILD;
		}

		StringBuilder sb0 = new StringBuilder();

		// Principals take precedence: when they are present, the permission class, name and
		// actions are not emitted. sb0 stays empty only when neither applies, and the method then
		// returns an empty string.
		String principals = control.getPrincipals();
		if (principals != null && principals.length() > 0) {
			sb0.append(basetab + "        ");
			sb0.append(cl + ".setPrincipals(\"");
			sb0.append(principals);
			sb0.append("\");");
			sb0.append(CR);
		} else {
			sb0.append(getPermcode(control, cl, basetab));
		}

		String expr_with_contobj = null;
		String expr_without_contobj = null;
		if (sb0.length() > 0) {
			String condition = control.getCondition();
			String var_smodel = null;
			Model real_smodel = AppSchemaUtil.getStoreModel(smodel);
			Model smodel1 = null;

			boolean isOutputForLoopFlag = false;

			// The loop form needs the store model variable to iterate, and the project to look up
			// the container class's package.
			if ((isListModel || hasChildPart) && real_smodel != null && project != null) {
				isOutputForLoopFlag = true;
			}

			// Both expressions are built only for a non-blank condition with a model and an item.
			// The loop variant may pass the __-prefixed container variable; the other passes the
			// plain container variable.
			if (StringUtils.isNotBlank(condition) && smodel != null && pitem != null) {
				String itemname = getStoremodelItemName(pitem, smodel);
				Modelitem sitem = AppSchemaUtil.getModelitem(itemname, real_smodel);
				try {
					// The given model is kept unless the user object name is exactly "user", or
					// the item is a child part of a list model; in those cases the real store
					// model is used. Its id becomes the model variable tested for null in the
					// emitted cond expression.
					smodel1 = !"user".equals(userObjectInstanceName) && (!isListModel || !hasChildPart) ? smodel : real_smodel;
					var_smodel = smodel1.getId();
					expr_without_contobj = createExprMethod(control, sitem, smodel1, pmodel, isOutputForLoopFlag, hasChildPart, mode, useAllClearCondition);
					expr_with_contobj = createExprMethod(control, sitem, smodel1, pmodel, false, hasChildPart, mode, useAllClearCondition);
				} catch (Exception e) {
					Object[] o = {smodel.getId(), pitem.getName(), condition};
					logger.warn(rman.getValue("expr.invalid.control.condition", o));
				}
			}

			sb.append(basetab + "        ");
			sb.append("CheckLogonBase " + cl + " = new CheckLogonBase(p.request);");
			sb.append(CR);
			sb.append(sb0.toString());
			sb.append(basetab + "        ");
			sb.append("boolean " + ret + " = " + cl + ".checkLogon(" + userObjectInstanceName + ");");
			sb.append(CR);

			StringBuilder nullCond = null;

			// Declares cond as false, saves the unconditioned result in org_ret, and declares
			// _idSet, which the container loop fills with the ids of the elements whose condition
			// held.
			if (expr_with_contobj != null) {
				sb.append(basetab + "        ");
				sb.append("boolean " + cond + " = false;");
				sb.append(CR);
				sb.append(basetab + "        ");
				sb.append("boolean " + org_ret + " = " + ret + ";");
				sb.append(CR);
				sb.append(basetab + "        ");
				sb.append("Set<Integer> _idSet = new HashSet<Integer>();");
				sb.append(CR);
				sb.append(basetab + "        ");
				sb.append("try {");
				sb.append(CR);
				String mtab = "";

				Modelitem c_mitem = AppSchemaUtil.getContainerItem(pitem, real_smodel);
				Modelitem c_mitem_id = AppSchemaUtil.getContainerIdItem(pitem, real_smodel);
				String _cont_classname = c_mitem != null ? AppSchemaUtil.getModelitemClassname(c_mitem) : null;
				String _cont_id = c_mitem != null ? "__" + c_mitem.getName() : null;

				// For a child item with a loop-capable model, iterates every container element of
				// the store model. Each element's result goes into _cond; matching ids are added
				// to _idSet, and cond becomes true if any element matches. With
				// useContainerVariable the loop runs only when no single container variable is
				// set, and the else below handles that single container.
				if (hasChildPart && isOutputForLoopFlag && c_mitem != null) {
					String packagename = AppSchemaUtil.getPackagename(real_smodel, project);

					sb.append(basetab + "            ");
					sb.append("if (");
					sb.append(real_smodel.getId());

					sb.append(" != null");
					if (useContainerVariable) {
						sb.append(" && ");
						sb.append(c_mitem.getName());
						sb.append(" == null");
					}

					sb.append(") {").append(CR);

					sb.append(basetab + "                ");
					// The loop variable is the container item name prefixed with __. This matches
					// the argument createExprMethod emits when isOutputForLoopFlag is true.
					sb.append("for (").append(packagename).append(_cont_classname).append(" ");
					sb.append(_cont_id).append(" : ");
					sb.append(real_smodel.getId());
					sb.append(JavaSourceGenerator.getterFullMethod(c_mitem.getName()));
					sb.append(") {").append(CR);

					sb.append(basetab + "                    ");
					sb.append("boolean _" + cond + " = ");
					sb.append(CR);
					sb.append(basetab + "                        ");
					sb.append("(p.request.getAttribute(\"__jfc_hasAllPrincipal\") != null) || ");
					sb.append(CR);
					sb.append(basetab + "                        ");

					// CSV helpers call condition methods through the presentation model's helper
					// class, so the call is qualified with that class name. pmodel is looked up
					// here when the caller did not pass one.
					if (isCalledFromCSVGenerator()) {
						if (pmodel == null && smodel != null) {
							pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
						}
						if (pmodel != null) {
							sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project)).append(".");
						}
					}

					sb.append(expr_without_contobj);
					sb.append(";");
					sb.append(CR);

					sb.append(basetab + "                    ");
					sb.append("if (").append("_" + cond).append(") { _idSet.add(");

					sb.append(_cont_id);
					// The id comes from the loop element through the getter for the child part of
					// the container id item's name.
					sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(c_mitem_id.getName())));
					sb.append("); ").append(cond).append(" = true; }").append(CR);

					sb.append(basetab + "                ");
					sb.append("}").append(CR);

					sb.append(basetab + "            ");
					sb.append("}");

					// The else opens here, so the single-container evaluation below runs only when
					// the loop's if failed. nullCond adds container == null to it as one more case
					// that makes cond true.
					if (useContainerVariable) {
						nullCond = new StringBuilder();
						nullCond.append(c_mitem.getName()).append(" == null");

						sb.append(" else {");
						sb.append(CR);
					}

					// Indents the fallback assignment one level deeper, inside the else block.
					mtab = "    ";
				}

				// Without the container variable, a child item's cond comes only from the loop, so
				// no fallback assignment is emitted.
				if (!useContainerVariable && hasChildPart) {
					sb.append(CR);
				} else {
					// cond is true when the request carries the all-principal attribute, when the
					// model variable is null, or when the condition method returns true. Java's ||
					// stops at the first true operand, so the method is not called in the shortcut
					// cases.
					sb.append(basetab + "            " + mtab);
					sb.append(cond + " = ");
					sb.append(CR);
					sb.append(basetab + "                " + mtab);
					sb.append("(p.request.getAttribute(\"__jfc_hasAllPrincipal\") != null) || ");
					sb.append(CR);
					sb.append(basetab + "                " + mtab);
					sb.append("(" + var_smodel + " == null) || ");
					sb.append(CR);

					// 真となる条件を追加
					if (nullCond != null) {
						sb.append(basetab + "                " + mtab);
						sb.append("(").append(nullCond).append(") || ");
						sb.append(CR);
					}

					sb.append(basetab + "                " + mtab);

					if (isCalledFromCSVGenerator()) {
						if (pmodel == null && smodel != null) {
							pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
						}
						if (pmodel != null) {
							sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project)).append(".");
						}
					}

					sb.append(expr_with_contobj);
					sb.append(";");
					sb.append(CR);

					// Closes the else opened after the loop.
					if (hasChildPart && isOutputForLoopFlag && c_mitem != null) {
						sb.append(basetab + "            ");
						sb.append("}").append(CR);
					}
				}

				// An exception in the emitted evaluation forces cond to false, and the finally
				// block always ANDs cond into ret. A failing condition therefore makes ret false.
				sb.append(basetab + "        ");
				sb.append("} catch (Exception e) {");
				sb.append(CR);

				sb.append(basetab + "            ");
				sb.append(cond);
				sb.append(" = false;");
				sb.append(CR);

				sb.append(basetab + "        ");
				sb.append("} finally {");
				sb.append(CR);

				sb.append(basetab + "            ");
				sb.append(ret + " = " + ret + " && ");
				// getNotMark returns an empty string here, so cond is used without negation.
				sb.append(getNotMark(control));
				sb.append(cond);
				sb.append(";");
				sb.append(CR);

				sb.append(basetab + "        ");
				sb.append("}");
				sb.append(CR);

				// Lets later gSetErrorcode calls refer to cond.
				isOutputCondVariableInPrepareProcessFlag = true;
			}
		}
		return sb.toString();
	}

	/**
	 * Compiles the control's condition through HelperGenerator_calc, as an operation autocalc on a
	 * boolean transient copy of the store item, into a method named __permission_<type>_<item>. It
	 * registers that method's code once per name in methodDef and returns the Java call
	 * expression. Example: type hidden, item price, model id order, no container and
	 * useAllClearCondition false give __permission_hidden_price(order, p, false).
	 */
	private String createExprMethod(Control control, Modelitem sitem, Model smodel, Model pmodel, boolean isOutputForLoopFlag, boolean useContainerVariable, Mode mode, boolean useAllClearCondition) {
		String condition = control.getCondition();
		String type = control.getType();

		// A presentation model is resolved to the model it references. An update-list presentation
		// model is followed through two references, so the method is built on the underlying
		// model.
		if ("presentation".equals(smodel.getType())) {
			boolean isUpdatelistModel = false;
			if (smodel.getUpdatelist()) {
				isUpdatelistModel = true;
			}

			smodel = (Model)smodel.getIdrefAsIRNode();

			if (isUpdatelistModel) {
				smodel = (Model)smodel.getIdrefAsIRNode();
			}
		}

		Model real_smodel = AppSchemaUtil.getStoreModel(smodel);
		String id = smodel.getId();

		Modelitem sitem_container = null;
		if (AppSchemaUtil.hasChildPart(sitem.getName())) {
			sitem_container = AppSchemaUtil.getContainerItem(sitem, real_smodel);
		}

		String replace_str = null;

		// For a child item, the autocalc is told to replace CID() with a getter chain on a
		// __<model id> variable, taken from the child part of the container id item.
		if (AppSchemaUtil.hasChildPart(sitem.getName())) {
			Modelitem cid_item = AppSchemaUtil.getContainerIdItem(sitem, real_smodel);
			if (cid_item != null) {
				String objname = "__" + id + JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(cid_item.getName()));
				replace_str = "CID()=" + objname;
			}
		}

		String methodName = "__permission_" + type + "_";

		Autocalc autocalc = new Autocalc();
		autocalc.setContent(condition);
		autocalc.setType("operation");

		if (replace_str != null) {
			autocalc.setReplacefunction(replace_str);
		}

		Set<String> lpModelAttrNameSet = new HashSet<String>();

		HelperGenerator_calc hcalc = new HelperGenerator_calc(null, smodel, null, methodName);
		Modelitem c_sitem = null;
		// Works on a Modelitem built from the item's document, or on a clone if the parser cannot
		// be configured. It is then marked boolean and transient, so the calc generator emits a
		// boolean method.
		try {
			c_sitem = new Modelitem(sitem.makeDocument());
		} catch (ParserConfigurationException e) {
			c_sitem = (Modelitem)sitem.clone();
		}
		c_sitem.setType("boolean");
		c_sitem.setTransient(true);

		String code = hcalc.gAutocalc(c_sitem, autocalc, lpModelAttrNameSet);

		StringBuilder funcname = new StringBuilder();
		if (pmodel != null) {
			String methodCallPrefix = AppSchemaUtil.getHelperClassname4Dicon(pmodel, project);
			funcname.append(methodCallPrefix).append(".");
		}
		if (!AppSchemaUtil.hasChildPart(sitem.getName())) {
			funcname.append(methodName).append(sitem.getName());
		} else {
			// Slashes in a child item name become $, which keeps the method name a valid
			// identifier; for example, lines/qty gives __permission_hidden_lines$qty.
			funcname.append(methodName).append(StringUtil.replace(sitem.getName(), "/", "$"));
		}
		funcname.append("(");

		// With useAllClearCondition, the method receives the __<model>_preserve_init_tmp variable,
		// which gPrepareConsideringClearButton requests.
		if (useAllClearCondition) {
			funcname.append("__").append(smodel.getId()).append("_preserve_init_tmp");
		} else {
			funcname.append(smodel.getId());
		}


		// Only child items take a container argument. ListModel passes <container>_ary[i];
		// StoreModel passes the container variable, prefixed with __ inside the gPrepare loop.
		// Without useContainerVariable, null is passed.
		if (sitem_container != null) {
			if (useContainerVariable) {
				funcname.append(", ");
				if (mode == Mode.ListModel) {
					funcname.append(sitem_container.getName()).append("_ary[i]");
				} else {
					if (isOutputForLoopFlag) {
						funcname.append("__");
					}
					funcname.append(sitem_container.getName());
				}
			} else {
				funcname.append(", null");
			}
		}

		// Every call ends with the p parameter and false.
		funcname.append(", p, false)");

		// The text before the first parenthesis, including any helper class prefix, is the
		// deduplication key. A name seen before keeps its first code, so a later condition for the
		// same type and item is not registered again.
		String _funcname_str = funcname.toString();
		_funcname_str = _funcname_str.substring(0, _funcname_str.indexOf("("));

		if (!methodDef.isContainsMethodName(_funcname_str)) {
			methodDef.addMethodName(_funcname_str);
			methodDef.addMethodCode(code);

			// In ListModel mode a second copy of the code is added. In that copy the container
			// class name is requalified from the store model's package to the list model's
			// package.
			if (mode == Mode.ListModel && sitem_container != null) {
				Model lmodel = AppSchemaUtil.getModel(project, real_smodel.getId(), "list");
				String sitem_container_classname = AppSchemaUtil.getModelitemClassname(sitem_container);
				String _src = AppSchemaUtil.getPackagename(smodel, project) + sitem_container_classname;
				String _dst = AppSchemaUtil.getPackagename(lmodel, project) + sitem_container_classname;
				String code4list = StringUtil.replaceAll(code, _src, _dst);
				methodDef.addMethodCode(code4list);
			}
		}

		return funcname.toString();
	}

	/**
	 * Public and non-final, so a subclass can supply a prefix that gPrepare places directly before
	 * cond in its finally assignment.
	 */
	public String getNotMark(Control control) {
		return ""; // UI項目は not(!) 不可
	}

	public final boolean isOutputCondVariableInPrepareProcess() {
		return isOutputCondVariableInPrepareProcessFlag;
	}

	/**
	 * These overloads default condname to ret, or to ret_ for hasChild, matching the names
	 * gPrepare declares, and use the instance's project.
	 */
	protected String gFinish(Model smodel, String varname, String pid, Modelitem pitem, String basetab) {
		return gFinish(smodel, varname, pid, pitem, RET, USER_OBJECT, false, basetab, project);
	}

	protected String gFinish(Model smodel, String varname, String pid, Modelitem pitem, String basetab, boolean hasChild) {
		if (hasChild) {
			return gFinish(smodel, varname, pid, pitem, RET_HASCHILD, USER_OBJECT, false, basetab, project);
		}
		return gFinish(smodel, varname, pid, pitem, RET, USER_OBJECT, false, basetab, project);
	}

	protected String gFinish(Model smodel, String varname, String pid, Modelitem pitem, String condname, String basetab) {
		return gFinish(smodel, varname, pid, pitem, condname, USER_OBJECT, false, basetab, project);
	}

	protected String gFinish(Model smodel, String varname, String pid, Modelitem pitem, String condname, String userObjectInstanceName, boolean isForceCheckLogonProcess, String basetab) {
		return gFinish(smodel, varname, pid, pitem, condname, userObjectInstanceName, isForceCheckLogonProcess, basetab, project);
	}

	/**
	 * Emits the test after gPrepare that calls varname.setControlType(type) when permission is
	 * lacking, normally as if (!ret) on gPrepare's result. For an item both hidden and read-only
	 * it emits its own cl_update check against the read-only control; with a condition it adds a
	 * try block computing _ret and ends in if (!(_ret && updatable)). Returns an empty string when
	 * the item has no hidden or read-only control, or when both exist but the read-only control
	 * has no permission name or actions.
	 */
	protected String gFinish(Model smodel, String varname, String pid, Modelitem pitem, String condname, String userObjectInstanceName, boolean isForceCheckLogonProcess, String basetab, Project project) {

		StringBuilder sb = new StringBuilder();
		// smodel and pitem are dereferenced here, so both must be non-null.
		boolean isListModel = "list".equals(smodel.getType());
		boolean hasChildPart = AppSchemaUtil.hasChildPart(pitem.getName());

		Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
		Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);

		if (controlHidden == null && controlReadonly == null) {
			return "";
		}

		String var_updatable = createUpdatableVarname(pitem);
		String var_ret = createRetVarname(pitem);

		String permCode = null;
		Control control = null;
		if (controlHidden != null && controlReadonly == null) {
			control = controlHidden;
		} else if (controlReadonly != null && controlHidden == null) {
			control = controlReadonly;
		} else if (controlHidden != null && controlReadonly != null) {
			control = controlReadonly;
			cl = "cl_update";
			if (AppSchemaUtil.hasChildPart(pitem.getName())) {
				cl += "_";
			}
			condname = var_updatable;

			permCode = getPermcode(control, cl, basetab);
			if (permCode == null || permCode.length() == 0) {
				return "";
			}
		} else {
			return "";
		}

		// Outside the both-controls case the check is emitted only when forced; otherwise the
		// output uses the names passed in condname.
		if (isForceCheckLogonProcess || permCode != null) {
			if (permCode == null) {
				permCode = getPermcode(control, cl, basetab);
			}

			if (StringUtils.isNotBlank(permCode)) {
				sb.append(basetab + "        ");
				sb.append("CheckLogonBase ").append(cl).append(" = new CheckLogonBase(p.request);").append(CR);
				sb.append(permCode);
				sb.append(basetab + "        ");
				sb.append("boolean " + var_updatable + " = ").append(cl).append(".checkLogon(").append(userObjectInstanceName).append(");").append(CR);
			}
		}

		// 条件判定処理
		boolean useCondition = false;

		String condition = control.getCondition();
		if (StringUtils.isNotBlank(condition) && smodel != null && pitem != null) {
			useCondition = true;
		}

		// The condition is built against the real store model with no helper prefix. The loop
		// variant may use __-prefixed containers; the single variant passes the container
		// variable, except for list models, which pass null.
		if (var_updatable.equals(condname) && useCondition) {
			String expr_with_contobj = null;
			String expr_without_contobj = null;
			Model real_smodel = AppSchemaUtil.getStoreModel(smodel);
			String itemname = getStoremodelItemName(pitem, smodel);
			Modelitem sitem = AppSchemaUtil.getModelitem(itemname, real_smodel);

			boolean isOutputForLoopFlag = false;
			if ((isListModel || hasChildPart) && real_smodel != null && project != null) {
				isOutputForLoopFlag = true;
			}

			try {
				expr_without_contobj = createExprMethod(control, sitem, real_smodel, null, isOutputForLoopFlag, true, mode, false);
				expr_with_contobj = createExprMethod(control, sitem, real_smodel, null, false, !isListModel, mode, false);
			} catch (Exception e) {
				Object[] o = {smodel.getId(), pitem.getName(), condition};
				logger.warn(rman.getValue("expr.invalid.control.condition", o));
			}

			// _ret starts true, so if no branch below assigns it, only updatable decides.
			if (expr_with_contobj != null) {
				sb.append(basetab + "        ");
				sb.append("boolean " + var_ret + " = true;");
				sb.append(CR);
				sb.append(basetab + "        ");
				sb.append("try {");
				sb.append(CR);

				Modelitem c_mitem = AppSchemaUtil.getContainerItem(pitem, real_smodel);
				String _cont_classname = c_mitem != null ? AppSchemaUtil.getModelitemClassname(c_mitem) : null;
				String _cont_id = c_mitem != null ? "__" + c_mitem.getName() : null;

				// _ret is ANDed across every container element, so one failing element makes it
				// false. For non-list models the loop runs only when no single container variable
				// is set, and the trailing else chains to the single-container branch.
				if (isOutputForLoopFlag && c_mitem != null) {
					String packagename = AppSchemaUtil.getPackagename(real_smodel, project);

					sb.append(basetab + "            ");
					sb.append("if (");
					sb.append(real_smodel.getId());

					sb.append(" != null");
					if (!isListModel) {
						sb.append(" && ");
						sb.append(c_mitem.getName());
						sb.append(" == null");
					}

					sb.append(") {").append(CR);

					sb.append(basetab + "                ");
					sb.append("for (").append(packagename).append(_cont_classname).append(" ");
					sb.append(_cont_id).append(" : ");
					sb.append(real_smodel.getId());
					sb.append(JavaSourceGenerator.getterFullMethod(c_mitem.getName()));
					sb.append(") {").append(CR);

					sb.append(basetab + "                    ");
					sb.append(var_ret + " = ");
					sb.append(var_ret).append(" && (");
					sb.append("(p.request.getAttribute(\"__jfc_hasAllPrincipal\") != null) || ");

					if (isCalledFromCSVGenerator()) {
						Model pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
						if (pmodel != null) {
							sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project)).append(".");
						}
					}

					sb.append(expr_without_contobj);
					sb.append(");");
					sb.append(CR);

					sb.append(basetab + "                ");
					sb.append("}").append(CR);

					sb.append(basetab + "            ");
					sb.append("} else ");
				} else {
					sb.append(basetab + "            ");
				}

				// For non-list models with a container, the single evaluation is guarded by
				// container != null. When the loop was emitted for a list model, a bare block
				// follows the else instead.
				if (c_mitem != null && !isListModel) {
					sb.append("if (");
					sb.append(c_mitem.getName());
					sb.append(" != null) {").append(CR);
					sb.append(basetab + "                ");
				} else if (isOutputForLoopFlag && c_mitem != null) {
					sb.append("{").append(CR);
					sb.append(basetab + "                ");
				}

				sb.append(var_ret + " = ");
				sb.append("(p.request.getAttribute(\"__jfc_hasAllPrincipal\") != null) || ");

				if (isCalledFromCSVGenerator()) {
					Model pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
					if (pmodel != null) {
						sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project)).append(".");
					}
				}

				sb.append(expr_with_contobj);
				sb.append(";");
				sb.append(CR);

				if (c_mitem != null) {
					sb.append(basetab + "            ");
					sb.append("}").append(CR);
				}

				// An exception makes _ret false. The final if then applies the control type unless
				// both the condition and the update permission hold.
				sb.append(basetab + "        ");
				sb.append("} catch (Exception e) {");
				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append(var_ret + " = false;");
				sb.append(CR);
				sb.append(basetab + "        ");
				sb.append("}");
				sb.append(CR);

				sb.append(basetab + "        ");
				sb.append("if (!(" + var_ret + " && " + var_updatable + "))");
				sb.append(CR);
			}
		} else {
			// Without the update condition, the control type applies when condname is false.
			// condname is ret or ret_ from gPrepare unless a caller supplies another name.
			sb.append(basetab + "        ");
			sb.append("if (!" + condname);
			sb.append(")");
			sb.append(CR);
		}

		// The emitted if has no braces, so it governs only the statement that follows.
		if (varname != null) {
			sb.append(basetab + "            ");
			sb.append(varname);
			sb.append(".setControlType(\"");
			sb.append(control.getType());
			sb.append("\");");
			sb.append(CR);
		}

		// For read-only child items, an else is added that runs the sortable processing
		// HelperGenerator_s2p emits for the child part.
		if (pid != null && controlReadonly != null && AppSchemaUtil.hasChildPart(pitem.getName())) {
			sb.append(basetab + "        ");
			sb.append("else");
			sb.append(CR);

			HelperGenerator_s2p.setSortableProcess(pid, AppSchemaUtil.getChildPart(pitem.getName()), basetab + "            ", sb);
		}
		return sb.toString();
	}

	/**
	 * Uses the cl parameter rather than the field, so getUpdatePermcode can target its own
	 * variable. Emits the three permission setters when either the permission name or the actions
	 * are non-empty; otherwise returns an empty string.
	 */
	private final String getPermcode(Control control, String cl, String basetab) {
		String permname = control.getPermname();
		String permactions = control.getPermactions();

		if (((permname != null && permname.length() != 0)
				|| (permactions != null && permactions.length() != 0))) {

			String permclass = control.getPermclass();
			StringBuilder sb = new StringBuilder();
			sb.append(basetab + "        ");
			sb.append(cl + ".setPermclassname(\"");
			sb.append(permclass);
			sb.append("\");");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append(cl + ".setPermname(\"");
			sb.append(permname);
			sb.append("\");");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append(cl + ".setPermactions(\"");
			sb.append(permactions);
			sb.append("\");");
			sb.append(CR);
			return sb.toString();
		}
		return "";
	}

	/**
	 * 非表示と読み取り専用が共存する属性かどうか
	 * @param mitem
	 * @return true:共存する場合
	 */
	public boolean isHiddenReadonlyCoincide(Modelitem mitem) {
		Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(mitem);
		Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(mitem);

		if (controlHidden != null && controlReadonly != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 属性に対する更新権限コードを取得する。
	 *
	 * @param mitem
	 * @param basetab
	 * @return 属性に対する権限コード
	 */
	public final String getUpdatePermcode(Modelitem mitem, String basetab) {
		return getUpdatePermcode(null, mitem, basetab);
	}

	/**
	 * Emits a standalone update check from the read-only control, on cl_update and updatable
	 * (underscored for child items), always against p.user. A _ret computation follows when the
	 * control has a condition and smodel is given; the two-argument form passes a null smodel, so
	 * it never includes the condition. pitem must have a read-only control, because its condition
	 * is read without a null check.
	 */
	public final String getUpdatePermcode(Model smodel, Modelitem pitem, String basetab) {
		Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);

		String var_cl = createClUpdateVarname(pitem);
		String var_updatable = createUpdatableVarname(pitem);
		String var_ret = createRetVarname(pitem);

		StringBuilder sb = new StringBuilder();
		sb.append(basetab + "        ");
		sb.append("CheckLogonBase ").append(var_cl).append(" = new CheckLogonBase(p.request);").append(CR);
		// Permission setters and checkLogon use var_cl.
		sb.append(getPermcode(controlReadonly, var_cl, basetab));
		sb.append(basetab + "        ");
		sb.append("boolean " + var_updatable + " = ").append(var_cl).append(".checkLogon(");
		sb.append(USER_OBJECT);
		sb.append(");").append(CR);

		// 条件判定処理
		boolean useCondition = false;

		String condition = controlReadonly.getCondition();
		if (StringUtils.isNotBlank(condition) && smodel != null && pitem != null) {
			useCondition = true;
		}

		if (useCondition) {
			String expr = null;
			Model real_smodel = AppSchemaUtil.getStoreModel(smodel);
			String itemname = getStoremodelItemName(pitem, smodel);
			Modelitem sitem = AppSchemaUtil.getModelitem(itemname, real_smodel);

			try {
				// Passes no presentation model, and passes the container variable without the loop
				// prefix.
				expr = createExprMethod(controlReadonly, sitem, real_smodel, null, false, true, mode, false);
			} catch (Exception e) {
				Object[] o = {smodel.getId(), pitem.getName(), condition};
				logger.warn(rman.getValue("expr.invalid.control.condition", o));
			}

			if (expr != null) {
				sb.append(basetab + "        ");
				sb.append("boolean " + var_ret + " = true;");
				sb.append(CR);
				sb.append(basetab + "        ");
				sb.append("try {");
				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append(var_ret + " = ");
				sb.append("(p.request.getAttribute(\"__jfc_hasAllPrincipal\") != null) || ");

				if (isCalledFromCSVGenerator()) {
					Model pmodel = AppSchemaUtil.getPresentationModel(project, smodel);
					if (pmodel != null) {
						sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project)).append(".");
					}
				}

				sb.append(expr);
				sb.append(";");
				sb.append(CR);

				sb.append(basetab + "        ");
				sb.append("} catch (Exception e) {");
				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append(var_ret + " = false;");
				sb.append(CR);
				sb.append(basetab + "        ");
				sb.append("}");
				sb.append(CR);
			}
		} else {
			// With no condition, only a blank line follows the updatable check.
			sb.append(CR);
		}
		return sb.toString();
	}

	/**
	 * storemodel上の項目名を返す
	 * @param pitem 対象属性
	 * @param rmodel 対の項目を検索するmodel
	 * @return 項目名
	 */
	public String getStoremodelItemName(Modelitem pitem, Model rmodel) {
		String item_name = pitem.getName();

		// 対となる項目を検索し、無ければそのままの項目名を返す
		if (item_name.endsWith("1jshparam")) {
			// Example: for dx1jshparam, if dx2jshparam exists in rmodel the result is dx.
			// Otherwise the name is returned unchanged; the same applies in the other direction.
			String base_item_name = item_name.substring(0, item_name.length() - "1jshparam".length());
			String pair_item_name = base_item_name + "2jshparam";
			Modelitem pair_item = AppSchemaUtil.getModelitem(pair_item_name, rmodel);
			if (pair_item != null) {
				item_name = base_item_name;
			}
		} else if (item_name.endsWith("2jshparam")) {
			String base_item_name = item_name.substring(0, item_name.length() - "2jshparam".length());
			String pair_item_name = base_item_name + "1jshparam";
			Modelitem pair_item = AppSchemaUtil.getModelitem(pair_item_name, rmodel);
			if (pair_item != null) {
				item_name = base_item_name;
			}
		}

		return item_name;
	}

	/**
	 * Gives _ret, or _ret_ for child items, so child and non-child variables in one generated
	 * method have different names; gFinish and getUpdatePermcode must agree on these names.
	 */
	public static final String createRetVarname(Modelitem pitem) {
		String ret = "_ret";
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			ret += "_";
		}
		return ret;
	}

	public static final String createUpdatableVarname(Modelitem pitem) {
		String ret = "updatable";
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			ret += "_";
		}
		return ret;
	}

	public static final String createClUpdateVarname(Modelitem pitem) {
		String ret = "cl_update";
		if (AppSchemaUtil.hasChildPart(pitem.getName())) {
			ret += "_";
		}
		return ret;
	}

	/**
	 * Emits code that restores the content from <instancename>0 when the instance has an error
	 * code, or also when cond is false once gPrepare has declared cond. Example for instance v
	 * after a conditioned gPrepare: if ((StringUtils.isNotBlank(v.getErrorcode())) || !__cond) {.
	 */
	public String gSetErrorcode(String instancename, String tab) {
		StringBuilder sb = new StringBuilder();
		sb.append(tab);
		sb.append("if (");

		if (isOutputCondVariableInPrepareProcess()) {
			sb.append("(");
		}
		sb.append("StringUtils.isNotBlank(");
		sb.append(instancename + ".getErrorcode())");

		if (isOutputCondVariableInPrepareProcess()) {
			sb.append(") || !" + cond);
		}

		sb.append(") {");
		sb.append(CR);
		sb.append(tab + "    ");
		sb.append(instancename);
		sb.append(".setContent(");
		sb.append(instancename + "0");
		sb.append(".getContent()); // re-set invalid value");
		sb.append(CR);
		sb.append(tab);
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Uses the same test as gSetErrorcode, but reformats the restored content. A value DATEVALUE
	 * can parse is written back through TranslateJpEra's g2j_format when AppSchemaUtil.isWareki
	 * accepts formatstr; otherwise a formatter named d is used, which must exist in the generated
	 * scope. Unparsable text is kept, and a blank result falls back to the original content.
	 */
	public String gSetErrorcodeDate(String instancename, String formatstr, String tab) {
		StringBuilder sb = new StringBuilder();
		sb.append(tab);
		sb.append("if (");

		if (isOutputCondVariableInPrepareProcess()) {
			sb.append("(");
		}
		sb.append("StringUtils.isNotBlank(");
		sb.append(instancename + ".getErrorcode())");

		if (isOutputCondVariableInPrepareProcess()) {
			sb.append(") || !" + cond);
		}

		sb.append(") {");
		sb.append(CR);
		sb.append(tab + "    ");
		sb.append("String __content = ");
		sb.append(instancename + "0");
		sb.append(".getContent();");
		sb.append(CR);

		sb.append(tab + "    ");
		sb.append("if (StringUtils.isNotBlank(__content)) {").append(CR);
		sb.append(tab + "        ");

		if (AppSchemaUtil.isWareki(formatstr)) {
			sb.append("__content = (DATEVALUE(__content)!=null) ?");
			sb.append(CR);
			sb.append(tab + "            ");
			sb.append("TranslateJpEra.getInstance().g2j_format(");
			sb.append(CR);
			sb.append(tab + "                ");
			sb.append("DATEVALUE(__content), \"");
			sb.append(StringUtil.convertJavaString(formatstr));
			sb.append("\") : __content;").append(CR);
		} else {
			sb.append("__content = (DATEVALUE(__content)!=null) ? d.format(DATEVALUE(__content)) : __content;").append(CR);
		}

		sb.append(tab + "        ");
		sb.append("if (StringUtils.isBlank(__content)) {").append(CR);
		sb.append(tab + "            ");
		sb.append("__content = ").append(instancename + "0").append(".getContent();").append(CR);
		sb.append(tab + "        ");
		sb.append("}").append(CR);
		sb.append(tab + "    ");
		sb.append("}").append(CR);

		sb.append(tab + "    ");
		sb.append(instancename);
		sb.append(".setContent(__content); // re-set invalid value");
		sb.append(CR);

		sb.append(tab);
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * True only when the read-only control exists and its condition is not blank.
	 */
	public boolean hasConditionInControlReadOnly(Modelitem pitem) {
		Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
		if (controlReadonly != null && StringUtils.isNotBlank(controlReadonly.getCondition())) {
			return true;
		}
		return false;
	}

	/**
	 * Compares the caller's exact class name against five CSV helper generator names. Only those
	 * callers get condition calls qualified by the presentation model's helper class, and
	 * subclasses of them do not match.
	 */
	private boolean isCalledFromCSVGenerator() {
		String s = caller.getClass().getName();
		if (s.equals("jp.dravovio.jfc.gen.HelperGenerator_getValidCsvHeader")
			|| s.equals("jp.dravovio.jfc.gen.HelperGenerator_toCsvDataModelitem")
			|| s.equals("jp.dravovio.jfc.gen.HelperGenerator_toCsvData")
			|| s.equals("jp.dravovio.jfc.gen.HelperGenerator_parseCsvData")
			|| s.equals("jp.dravovio.jfc.gen.HelperGenerator_toCsvDataHeader")) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces the shared map, so the next getInstance creates a new MethodDef4Calc. Instances
	 * created earlier keep the one they already hold.
	 */
	public static void reset() {
		_instanceMap = new HashMap<String, MethodDef4Calc>();
	}
}
