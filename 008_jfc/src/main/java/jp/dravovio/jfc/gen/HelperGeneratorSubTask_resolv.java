/*
 * Generates Java source text for "resolv" helper methods. The generated code fetches a related
 * model's record through a ProcessBean and copies its key values into the fields of the current
 * bean, or into each element of a parent array, plus a clear_ method that resets those fields.
 * process0_body writes the entry code to the caller's sb2 and collects the supporting methods in
 * otherMethodBuf, which process0 appends after the superclass step. The lookup body from
 * process0_body0 calls the boolean apply method from process0_body1 and calls the clear method
 * when that returns false. gSetValue and gSetValue_constraint emit the per-item assignments,
 * gClearValue and gClearValue_constraint mirror them for resets, and itemSet, model, project and
 * targetclass come from the superclass.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Refcopy;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class HelperGeneratorSubTask_resolv extends HelperGeneratorSubTask_copy_resolv_base {
	/**
	 * The logger is named after this class rather than getClass(), so messages from any subclass
	 * are reported under this class's name.
	 */
	protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_resolv.class.getName());
	/**
	 * Returned by getType, which also selects the resource keys "helper.comment.resolv" and
	 * "helper.comment.init.resolv" used for the generated comments.
	 */
	public static final String Type = "resolv";

	public HelperGeneratorSubTask_resolv(Project project, Model model,
			Set<Modelitem> itemSet, String targetclass, StringBuilder sb2) {
		// Delegates with isCreateResolvMethod set to false; this class only hands the flag on to
		// the superclass constructor.
		this(project, model, itemSet, targetclass, sb2, false);
	}

	public HelperGeneratorSubTask_resolv(Project project, Model model,
			Set<Modelitem> itemSet, String targetclass, StringBuilder sb2, boolean isCreateResolvMethod) {
		super(project, model, itemSet, targetclass, sb2, isCreateResolvMethod);
	}

	@Override
	public String getType() {
		return Type;
	}

	/**
	 * Holds the supporting methods built by process0_body. Each process0_body call replaces it
	 * with a new builder, so only the output of the most recent call is kept for process0 to
	 * append.
	 */
	private StringBuilder otherMethodBuf = null;

	@Override
	public void process0() {
		// The superclass step runs first, so the methods collected in otherMethodBuf land after
		// whatever it wrote to sb2. If process0_body has not run on this instance, the field is
		// still null and nothing extra is appended.
		super.process0();
		if (otherMethodBuf != null) {
			sb2.append(otherMethodBuf.toString());
		}
	}

	/**
	 * Builds the list only from itemSet; every parameter except pname is ignored. Each item
	 * contributes its child part when its name has one, otherwise its full name, in itemSet
	 * iteration order.
	 */
	@Override
	public List<String> getDefineKeyNameList(String id, String classname, Model rmodel, Modelitem item, String rmodel_id, String pbean, String rmodel_classname,
			String pname, String cname, boolean isChildFlag, String p_classname, String c_classname) {
		ArrayList<String> list = new ArrayList<String>();

		Iterator<Modelitem> it = itemSet.iterator();
		while (it.hasNext()) {
			Modelitem _item = it.next();

			boolean __isChildFlag = false;
			String setterMethodName = null;
			if (AppSchemaUtil.hasChildPart(_item.getName())) {
				setterMethodName = AppSchemaUtil.getChildPart(_item.getName());
				__isChildFlag = true;
			} else {
				setterMethodName = _item.getName();
			}

			// Child items are dropped when pname is null, since there is no parent array element
			// to hold them. The per-item loops in process0_body1 and gClearMethod apply the same
			// skip.
			if (__isChildFlag && pname == null) {
				continue;
			}

			list.add(setterMethodName);
		}
		return list;
	}

	/**
	 * Writes the entry code to the given sb2 and collects the supporting methods in
	 * otherMethodBuf. Child mode (isChildFlag) emits a loop that calls a per-element method for
	 * each entry of the parent array; otherwise the lookup body is written inline. Both modes add
	 * the boolean apply method, and then the clear method from gClearMethod, to otherMethodBuf.
	 */
	@Override
	public void process0_body(String id, String classname, Model rmodel, Modelitem item, String rmodel_id, String pbean, String rmodel_classname,
			String pname, String cname, boolean isChildFlag, String p_classname, String c_classname, List<String> list, StringBuilder sb2) {
		// A fresh buffer per call. The early returns below leave it empty, so process0 then
		// appends nothing for this body.
		otherMethodBuf = new StringBuilder();

		if (isChildFlag) {
			// Child mode needs both the parent property name and its element class to name the
			// array and the per-element parameter; without either one nothing is emitted.
			if (pname == null) {
				logger.error("pname is required");
				return;
			}
			if (p_classname == null) {
				logger.error("p_classname is required");
				return;
			}

			// entry method
			sb2.append("        ");
			// In the generated method: when the caller restricted targetItemSet but
			// refTargetItemSet is null or empty, there is nothing to resolve and it returns at
			// once.
			sb2.append("if (targetItemSet != null && (refTargetItemSet == null || refTargetItemSet.size() == 0)) {");
			sb2.append(CR);
			sb2.append("            ");
			sb2.append("return;");
			sb2.append(CR);
			sb2.append("        ");
			sb2.append("}");
			sb2.append(CR);
			sb2.append(CR);
			sb2.append("        ");
			// Declares a local array named "_" + pname + "_ary" of the element class, read through
			// id's getter for pname; for pname "lines" the variable is _lines_ary.
			sb2.append(AppSchemaUtil.getPackagename(model, project));
			sb2.append(p_classname + "[]");
			sb2.append(" ");
			sb2.append("_" + pname + "_ary");
			sb2.append(" = ");
			sb2.append(id);
			sb2.append(JavaSourceGenerator.getterFullMethod(pname));
			sb2.append(";");
			sb2.append(CR);

			sb2.append("        ");
			// The loop body runs only for a non-null, non-empty array and passes the loop index i,
			// so each element call knows its position.
			sb2.append("if (");
			sb2.append("_" + pname + "_ary");
			sb2.append(" != null && ");
			sb2.append("_" + pname + "_ary");
			sb2.append(".length > 0) {");
			sb2.append(CR);
			sb2.append("            ");
			sb2.append("for (int i=0; i<");
			sb2.append("_" + pname + "_ary");
			sb2.append(".length; i++) {");
			sb2.append(CR);
			sb2.append("                ");
			// The call text comes from gCallChildResolvRelatedItemMethod; its argument order must
			// match the index-taking isForceUpdate overload emitted by
			// gChildResolvRelatedItemMethod.
			sb2.append(gCallChildResolvRelatedItemMethod(id, classname, pname, cname, rmodel, list));
			sb2.append(CR);
			sb2.append("            ");
			sb2.append("}");
			sb2.append(CR);
			sb2.append("        ");
			sb2.append("}");
			sb2.append(CR);

			// sub method
			gChildResolvRelatedItemMethod(id, classname, rmodel, item, rmodel_id, pbean, rmodel_classname, pname, cname, isChildFlag,
					p_classname, c_classname, list, otherMethodBuf);

			// Order inside otherMethodBuf in child mode: the per-element overloads written just
			// above, then this apply method, then the clear method after the if/else.
			process0_body1(id, classname, rmodel, rmodel_id, pbean, rmodel_classname, pname, cname,
					isChildFlag, p_classname, c_classname, list, otherMethodBuf);
		} else {
			// Non-child mode writes the lookup body straight into sb2 with no extra indentation;
			// only the apply method and the clear method go to otherMethodBuf.
			process0_body0(id, classname, rmodel, item, rmodel_id, pbean, rmodel_classname, pname, cname, isChildFlag, p_classname,
					c_classname, list, sb2, "");

			process0_body1(id, classname, rmodel, rmodel_id, pbean, rmodel_classname, pname, cname, isChildFlag, p_classname,
					c_classname, list, otherMethodBuf);
		}

		// general method
		gClearMethod(id, classname, rmodel, item, rmodel_id, pbean, rmodel_classname, pname, cname, isChildFlag, p_classname,
				c_classname, otherMethodBuf);
	}

	/**
	 * Builds one call statement. For id "order", pname "lines" and method name M it returns "M(i,
	 * order, _lines_ary[i], p, targetItemSet, isForceUpdate);", so i, p, targetItemSet and
	 * isForceUpdate must be names in the generated caller.
	 */
	public String gCallChildResolvRelatedItemMethod(String id, String classname, String pname, String cname, Model rmodel, 
			List<String> list) {
		StringBuilder sb2 = new StringBuilder();

		// entry method
		String methodname = getMethodName(id, rmodel, list);
		sb2.append(methodname);
		sb2.append("(");
		sb2.append("i, ");
		sb2.append(id);
		sb2.append(", _" + pname + "_ary[i]");
		sb2.append(", p, targetItemSet, isForceUpdate);");

		return sb2.toString();
	}

	/**
	 * Emits four public overloads of the per-element method. The three that lack an index,
	 * isForceUpdate or both only forward to the last one, passing null for a missing index and
	 * false for a missing isForceUpdate. The last holds the real body: a null check, the key
	 * checks from gCheckDefineKeyCode and the lookup body from process0_body0.
	 */
	public void gChildResolvRelatedItemMethod(String id, String classname, Model rmodel, Modelitem item, String rmodel_id, String pbean,
			String rmodel_classname, String pname, String cname, boolean isChildFlag, String p_classname, String c_classname,
			List<String> list, StringBuilder sb2) {
		// sub method
		String methodname = getMethodName(id, rmodel, list);
		// Descriptions for the generated doc comment, one per parameter of the overloads; each
		// entry pairs a parameter name with its meaning or type.
		String[] msg_param = new String[5];
		msg_param[0] = "_index index of container";
		msg_param[1] = id + " " + classname;
		msg_param[2] = getChildVariableName(pname) + " " + p_classname;
		msg_param[3] = "p ActionParameter";
		msg_param[4] = "targetItemSet set of the target";
		// The resource key follows getType(), so an overriding subclass gets its own comment text.
		sb2.append(CommentGenerator.gComment(rman.getValue("helper.comment." + getType()),
				msg_param, null));
		sb2.append("    ");

		// no index signature
		sb2.append("public void ");
		sb2.append(methodname);
		sb2.append("(");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append(classname);
		sb2.append(" ");
		sb2.append(id);
		sb2.append(", ");
		sb2.append(AppSchemaUtil.getPackagename(model, project));
		sb2.append(p_classname);
		sb2.append(" ");
		sb2.append(getChildVariableName(pname));
		sb2.append(",");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append("ActionParameter p, Set targetItemSet");
		sb2.append(")");
		sb2.append(CR);
		sb2.append("    ");
		sb2.append("{");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append(methodname);
		sb2.append("(");
		// The forwarding calls pass a literal null index with six arguments; only the index-taking
		// isForceUpdate overload has six parameters, so the call resolves to it.
		sb2.append("null, ");
		sb2.append(id);
		sb2.append(", ");
		sb2.append(getChildVariableName(pname));
		sb2.append(",");
		sb2.append("p, targetItemSet, false);");
		sb2.append(CR);
		sb2.append("    ");
		sb2.append("}");
		sb2.append(CR);
		sb2.append(CR);

		// index signature
		sb2.append("    ");
		sb2.append("public void ");
		sb2.append(methodname);
		sb2.append("(");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append("Integer _index, ");
		sb2.append(classname);
		sb2.append(" ");
		sb2.append(id);
		sb2.append(", ");
		sb2.append(AppSchemaUtil.getPackagename(model, project));
		sb2.append(p_classname);
		sb2.append(" ");
		sb2.append(getChildVariableName(pname));
		sb2.append(",");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append("ActionParameter p, Set targetItemSet");
		sb2.append(")");
		sb2.append(CR);
		sb2.append("    ");
		sb2.append("{");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append(methodname);
		sb2.append("(");
		sb2.append("_index, ");
		sb2.append(id);
		sb2.append(", ");
		sb2.append(getChildVariableName(pname));
		sb2.append(",");
		sb2.append("p, targetItemSet, false);");
		sb2.append(CR);
		sb2.append("    ");
		sb2.append("}");
		sb2.append(CR);
		sb2.append(CR);

		// no index signature
		sb2.append("    ");
		sb2.append("public void ");
		sb2.append(methodname);
		sb2.append("(");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append(classname);
		sb2.append(" ");
		sb2.append(id);
		sb2.append(", ");
		sb2.append(AppSchemaUtil.getPackagename(model, project));
		sb2.append(p_classname);
		sb2.append(" ");
		sb2.append(getChildVariableName(pname));
		sb2.append(",");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append("ActionParameter p, Set targetItemSet, boolean isForceUpdate");
		sb2.append(")");
		sb2.append(CR);
		sb2.append("    ");
		sb2.append("{");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append(methodname);
		sb2.append("(");
		sb2.append("null, ");
		sb2.append(id);
		sb2.append(", ");
		sb2.append(getChildVariableName(pname));
		sb2.append(",");
		sb2.append("p, targetItemSet, isForceUpdate);");
		sb2.append(CR);
		sb2.append("    ");
		sb2.append("}");
		sb2.append(CR);
		sb2.append(CR);

		// index signature
		sb2.append("    ");
		sb2.append("public void ");
		sb2.append(methodname);
		sb2.append("(");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append("Integer _index, ");
		sb2.append(classname);
		sb2.append(" ");
		sb2.append(id);
		sb2.append(", ");
		sb2.append(AppSchemaUtil.getPackagename(model, project));
		sb2.append(p_classname);
		sb2.append(" ");
		sb2.append(getChildVariableName(pname));
		sb2.append(",");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append("ActionParameter p, Set targetItemSet");
		sb2.append(", boolean isForceUpdate");
		sb2.append(")");
		sb2.append(CR);
		sb2.append("    ");
		sb2.append("{");
		sb2.append(CR);
		sb2.append("        ");
		// In the generated method nothing is resolved for a missing parent object or a null array
		// element.
		sb2.append("if (");
		sb2.append(id);
		sb2.append(" == null || ");
		sb2.append(getChildVariableName(pname));
		sb2.append(" == null)");
		sb2.append(CR);
		sb2.append("            ");
		sb2.append("return;");
		sb2.append(CR);
		sb2.append(CR);

		// Writes the key-definition checks for rmodel and list ahead of the body; the code comes
		// from the inherited gCheckDefineKeyCode.
		gCheckDefineKeyCode(rmodel, list, sb2);
		sb2.append(CR);

		sb2.append("        ");
		sb2.append("// " + rman.getValue("helper.comment.init."  + getType(), targetclass));
		sb2.append(CR);
		// The shared lookup body is reused here with pname set, so its apply call passes _index
		// and the element variable.
		process0_body0(id, classname, rmodel, item, rmodel_id, pbean, rmodel_classname, pname, cname, isChildFlag, p_classname, c_classname,
				list, sb2, "");

		sb2.append("    ");
		sb2.append("}");
		sb2.append(CR);
		sb2.append(CR);
	}

	/**
	 * Name of the generated per-element variable and parameter: pname "lines" gives
	 * "_lines_aryitem". The overloads, the apply method, the clear call and the restrict-parameter
	 * code all use this one helper, so the names stay consistent.
	 */
	protected String getChildVariableName(String pname) {
		return "_" + pname + "_aryitem";
	}
	
	/**
	 * Emits the lookup body: an early-return guard, an optional insert-timing rule for
	 * auto-numbered parents, ProcessBean creation and parameters, optional auto-timing change
	 * detection, the fetch of the related object, then a call to the apply method. The generated
	 * code returns when the apply method returns true, so the trailing clear call runs only when
	 * the apply call returned false or a SecurityException was caught.
	 */
	public void process0_body0(String id, String classname, Model rmodel, Modelitem item, String rmodel_id, String pbean, String rmodel_classname,
			String pname, String cname, boolean isChildFlag, String p_classname, String c_classname, List<String> list, StringBuilder sb2,
			String basetab) {
		// Same guard as the entry code. In child mode the per-element method repeats it because
		// that method can also be called on its own.
		sb2.append("        " + basetab);
		sb2.append("if (targetItemSet != null && (refTargetItemSet == null || refTargetItemSet.size() == 0))");
		sb2.append(CR);
		sb2.append("            " + basetab);
		sb2.append("return;");
		sb2.append(CR);

		// 外部テーブルがauto numberの場合、先方での新規作成時のみ連動させる
		if (isForeignKeyPrimaryKey(item, rmodel)) {
			// Starts true and turns false at the first primary key without autoid. It ends true
			// only when every key of rmodel is auto-numbered, and also when the key array is
			// empty.
			boolean is_rmodel_autoid = true;
			PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
			for (PrimaryKey r_pkey : r_pkeys) {
				if (!r_pkey.getAutoid()) {
					is_rmodel_autoid = false;
					break;
				}
			}
			if (is_rmodel_autoid) {
				// For rmodel_id "customer" the status is "insertCustomer"; the generated test
				// compares it with the request attribute IActionParameter.StatusRequestName.
				String createParentStatus = "insert" + StringUtil.capFirst(rmodel_id);

				sb2.append("        " + basetab);
				sb2.append("if (\"").append(createParentStatus).append("\".equals(");
				sb2.append("(String)p.request.getAttribute(IActionParameter.StatusRequestName)");
				sb2.append(")) {").append(CR);

				// Names of non-transient items of this model that reference rmodel with
				// refstoretype "thismodel", kept in model order without duplicates. This
				// generator-side set is not the generated variable of the same name.
				Set<String> targetItemSet = null;
				for (IModelChoice imc : model.getContent()) {
					if (imc instanceof Modelitem) {
						Modelitem __mitem = (Modelitem) imc;
						Relation __ref = AppSchemaUtil.getRelationTypeIsRef(__mitem);
						if (!__mitem.getTransient()
								&& __ref != null && __ref.getIdref().equals(rmodel.getId())
								&& "thismodel".equals(__ref.getRefstoretype())) {
							if (targetItemSet == null) {
								targetItemSet = new LinkedHashSet<String>();
							}
							targetItemSet.add(__mitem.getName());
						}
					}
				}

				// Generated code narrows targetItemSet to those names. With items a and b it
				// builds a set of "a" and "b", uses that set when targetItemSet is null, and
				// otherwise keeps only the common entries via retainAll.
				if (targetItemSet != null) {
					List<String> _list = new ArrayList<String>(targetItemSet);
					int size = _list.size();
					sb2.append("            " + basetab);
					sb2.append("Set<String> minimamSet = new HashSet<String>(Arrays.asList(new String[] {");
					for (int i = 0; i < size; i++) {
						sb2.append("\"").append(_list.get(i)).append("\"");
						// Separator between literals, with none after the last, so two names give
						// {"a", "b"}.
						if (i < size -1) {
							sb2.append(", ");
						}
					}
					sb2.append("}));").append(CR);
					sb2.append("            " + basetab);
					sb2.append("if (targetItemSet == null) {").append(CR);
					sb2.append("                " + basetab);
					sb2.append("targetItemSet = minimamSet;").append(CR);
					sb2.append("            " + basetab);
					sb2.append("} else {").append(CR);
					sb2.append("                " + basetab);
					sb2.append("targetItemSet.retainAll(minimamSet);").append(CR);
					sb2.append("            " + basetab);
					sb2.append("}").append(CR);
				} else {
					// When no item qualifies, the generated code logs at debug level and returns
					// while the parent record is being inserted.
					sb2.append("            " + basetab);
					sb2.append("logger.debug(\"Skip to resolv " + rmodel_id + " because of new creation timing.\");").append(CR);
					sb2.append("            " + basetab);
					sb2.append("return;").append(CR);
				}

				sb2.append("        " + basetab);
				sb2.append("}").append(CR);
			}
		}

		// Indentation for the ProcessBean declaration; the auto-select block in between only
		// changes pbean and writes nothing to sb2.
		sb2.append("        " + basetab);

		// getRelatedModelitem returns null in this class; every auto-select-first-data branch
		// below is chosen from the item it returns.
		Modelitem related_modelitem = getRelatedModelitem(item);
		if (AppSchemaUtil.isAutoSelectFirstData(related_modelitem)) {
			// The bean name is rebuilt from the "showList" action: the referenced action of the
			// restrict-param list when it has one, else the model's own showList action. The new
			// name also appears in the generated log messages later.
			Action action = AppSchemaUtil.getRestrictparamlistIdref(AppSchemaUtil.getRestrictparamlist(related_modelitem));
			if (action == null) {
				action = AppSchemaUtil.getActionByModelIdAndType(project, id, "showList");
			}
			pbean = AppSchemaUtil.createProcessBeanName(id, "showList", action, project);
		}

		sb2.append("ProcessBean pbean = ");
		sb2.append(CR);
		sb2.append("            " + basetab);
		sb2.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean, HelperGenerator.getPackageNameAsJavaRule(project, model)));
		sb2.append(";");
		sb2.append(CR);
		sb2.append("        " + basetab);
		sb2.append("pbean.setActionParameter(p);");
		sb2.append(CR);
		sb2.append("        " + basetab);
		// The bean receives refTargetItemSet, the item set of the referenced side, not
		// targetItemSet.
		sb2.append("pbean.setParameter(ProcessBean.TargetItemSetParamName, refTargetItemSet);");
		sb2.append(CR);

		// Parameter code goes to sb3 first because the self-reference branch below parses its
		// lines to build a comparison.
		StringBuilder sb3 = new StringBuilder();
		if (AppSchemaUtil.isAutoSelectFirstData(related_modelitem)) {
			sb2.append("        " + basetab);
			sb2.append("pbean.setParameter(");
			sb2.append(CR);
			sb2.append("            " + basetab);
			// In this mode the result is read later as a java.util.List, and its first element is
			// used.
			sb2.append("ProcessBean.ReturnWrappedObjectParamName, Boolean.FALSE);");
			sb2.append(CR);

			if (AppSchemaUtil.hasRestrictparam(related_modelitem)) {
				// isNolist must be declared before the later "if (isNolist)" branch, which is
				// emitted under the same auto-select and nolist condition.
				if (AppSchemaUtil.isRestrictparamNolist(related_modelitem)) {
					sb2.append(basetab + "        ");
					sb2.append("boolean isNolist = false;");
					sb2.append(CR);
				}

				String variablename = null;
				// Restrict-param values come from the child element variable when the related item
				// lives in a parent array, otherwise from id itself.
				if (AppSchemaUtil.hasChildPart(related_modelitem.getName())) {
					variablename = getChildVariableName(AppSchemaUtil.getParentPart(related_modelitem.getName()));
				} else {
					variablename = id;
				}
				String code = HelperGenerator_s2p_storeref_common.gSetRestrictParamToProcessBean(variablename,
						related_modelitem, model, project, "        " + basetab);
				if (StringUtils.isNotBlank(code)) {
					sb2.append(code);
				}
			}
		} else {
			// The inherited gSetParameter writes the ProcessBean parameter code for the
			// non-auto-select case.
			gSetParameter(id, rmodel_id, classname, pname, cname, rmodel, sb3, basetab);
			sb2.append(sb3);
		}

		// Finds the first item in itemSet whose ref relation has timing "auto"; its relateditem
		// becomes the trigger. The flag is recomputed for each item, but the loop stops on the
		// first true, so it ends true only when such an item exists.
		boolean isAutoTimingRefMode = false;
		String triggerName = null;
		Iterator<Modelitem> it = itemSet.iterator();
		while (it.hasNext()) {
			Modelitem _item = it.next();
			Relation rel = AppSchemaUtil.getRelationTypeIsRef(_item);
			isAutoTimingRefMode = (rel != null) ? "auto".equals(rel.getTiming()) : false;
			if (isAutoTimingRefMode) {
				triggerName = rel.getRelateditem();
				break;
			}
		}
		if (isAutoTimingRefMode) {
			// The trigger must exist in this model and carry a non-ref relation, whose target
			// model gives the key types to compare. Otherwise only a warning is logged and no
			// detection code is emitted.
			Modelitem trigger = AppSchemaUtil.getModelitem(triggerName, model);
			if (trigger != null) {
				Relation rel = AppSchemaUtil.getRelationTypeExceptRef(trigger);
				if (rel != null) {
					sb2.append(CR).append(basetab + "        ").append("// Auto Timing Resolv Mode, trigger=" + triggerName).append(CR);

					// A child trigger is only compared when an index is known. basetab grows by
					// four spaces for the wrapped code and is cut back after the block closes.
					if (AppSchemaUtil.hasChildPart(triggerName)) {
						sb2.append(basetab + "        ").append("if (_index != null) {").append(CR);
						basetab = basetab + "    ";
					}

					String mid = null;
					if (AppSchemaUtil.hasChildPart(triggerName)) {
						mid = getChildVariableName(AppSchemaUtil.getParentPart(triggerName));
					} else {
						mid = id;
					}

					String old_id = "old_" + id;
					// The generated code reads the previous object from the request attribute
					// "old_" + id and compares its trigger key with the current one.
					sb2.append(basetab + "        ").append(classname).append(" ").append(old_id).append(" = ");
					sb2.append("(").append(classname).append(")p.request.getAttribute(\"").append(old_id).append("\");").append(CR);

					String tab = "";
					if (AppSchemaUtil.hasChildPart(triggerName)) {
						// For a child trigger the previous value is the element at the same index
						// of the old array, guarded against a null array and one that is too
						// short. old_id is then rebound so the prev_ expressions below read that
						// element.
						sb2.append(basetab + "        ").append("if (").append(old_id).append(" != null) {").append(CR);

						String p_packagename = AppSchemaUtil.getPackagename(model, project);
						sb2.append(basetab + "            ");
						sb2.append(p_packagename);
						sb2.append(p_classname + "[]");
						sb2.append(" ");
						sb2.append("_" + pname + "_ary_old");
						sb2.append(" = ");
						sb2.append(old_id);
						sb2.append(JavaSourceGenerator.getterFullMethod(pname));
						sb2.append(";");
						sb2.append(CR);

						sb2.append(basetab + "            ");
						sb2.append(p_packagename);
						sb2.append(p_classname);
						sb2.append(" ");
						sb2.append("_" + pname + "_old = ");
						// For pname "lines" this emits "_lines_old = (_lines_ary_old != null &&
						// _index < _lines_ary_old.length) ? _lines_ary_old[_index] : null;".
						sb2.append("(_" + pname + "_ary_old != null && _index < _" + pname + "_ary_old.length) ? _" + pname + "_ary_old[_index] : null;").append(CR);

						old_id = "_" + pname + "_old";

						tab = "    ";
					}

					String tname = AppSchemaUtil.getChildPart(triggerName);

					Model refmodel = (Model) rel.getIdrefAsIRNode();
					// With one key, a single current_/prev_ pair named after the trigger's child
					// part is emitted; with a composite key, one pair per key part follows in the
					// else branch.
					PrimaryKey[] ref_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(refmodel, project);
					if (ref_pkeys.length == 1) {
						Modelitem ritem = AppSchemaUtil.getModelitem(ref_pkeys[0].getName(), refmodel);
						String rtype = JavaSourceGenerator.getProperType(
								AppSchemaUtil.getModelitemType(refmodel.getId(), ritem, "roleid", false));
						// An optional trigger of basic type is read as its wrapper class so an
						// absent value can be null, and prev_ falls back to null.
						if (JavaSourceGenerator.isBasicType(rtype) && !trigger.getMust()) {
							String w_rtype = JavaSourceGenerator.b2wc(rtype);

							sb2.append(basetab + "        " + tab).append(w_rtype).append(" current_").append(tname).append(" = ");
							sb2.append(JavaSourceGenerator.getterFullMethodAsObject(mid, tname, rtype)).append(";").append(CR);

							sb2.append(basetab + "        " + tab).append(w_rtype).append(" prev_").append(tname).append(" = ");
							sb2.append("(").append(old_id).append(" != null) ? ");
							sb2.append(JavaSourceGenerator.getterFullMethodAsObject(old_id, tname, rtype));
							sb2.append(" : null;").append(CR);
						} else {
							// Otherwise the declared type is used, and prev_ falls back to the
							// type's valid default for basic types and to null for objects.
							sb2.append(basetab + "        " + tab).append(rtype).append(" current_").append(tname).append(" = ");
							sb2.append(mid).append(JavaSourceGenerator.getterFullMethod(tname)).append(";").append(CR);

							sb2.append(basetab + "        " + tab).append(rtype).append(" prev_").append(tname).append(" = ");
							sb2.append("(").append(old_id).append(" != null) ? ");
							sb2.append(old_id).append(JavaSourceGenerator.getterFullMethod(tname));
							sb2.append(" : ");
							if (JavaSourceGenerator.isBasicType(rtype)) {
								sb2.append(JavaSourceGenerator.getValidValue(rtype));
							} else {
								sb2.append("null");
							}
							sb2.append(";").append(CR);
						}

						sb2.append(basetab + "        " + tab).append("if (");
						// The comparison depends on the key. A basic type on a required trigger
						// compares with !=, other basic types use Objects.equals on wrappers, and
						// objects use equals guarded by prev_ != null. A required key item adds a
						// current_ != null guard, except for the primitive compare. For tname
						// "code" of an object type with a required key: if (current_code != null
						// && (prev_code != null && !prev_code.equals(current_code))).
						boolean isPrimitiveKey = JavaSourceGenerator.isBasicType(rtype) && trigger.getMust();
						if (ritem.getMust() && !isPrimitiveKey) {
							sb2.append("current_").append(tname).append(" != null && (");
						}
						if (isPrimitiveKey) {
							sb2.append("prev_").append(tname).append(" != ").append("current_").append(tname);
						} else if (JavaSourceGenerator.isBasicType(rtype)) {
							sb2.append("!java.util.Objects.equals(prev_").append(tname).append(", current_").append(tname).append(")");
						} else {
							sb2.append("prev_").append(tname).append(" != null && ").append("!prev_").append(tname).append(".equals(");
							sb2.append("current_").append(tname).append(")");
						}
						if (ritem.getMust() && !isPrimitiveKey) {
							sb2.append(")");
						}
						sb2.append(") {").append(CR);
						// A detected change sets isForceUpdate, which lets the optional-item
						// guards emitted by gSetValue overwrite values already present.
						sb2.append(basetab + "            " + tab).append("isForceUpdate = true;").append(CR);
						sb2.append(basetab + "        " + tab).append("}").append(CR);

						// Closes the "old != null" block opened for a child trigger.
						if (AppSchemaUtil.hasChildPart(triggerName)) {
							sb2.append(basetab + "        ").append("}").append(CR);
						}
					} else {
						for (PrimaryKey ref_pkey : ref_pkeys) {
							Modelitem ritem = AppSchemaUtil.getModelitem(ref_pkey.getName(), refmodel);
							String rtype = JavaSourceGenerator.getProperType(
									AppSchemaUtil.getModelitemType(refmodel.getId(), ritem, "roleid", false));
							// Each key part gets its own variable pair: trigger child part "dept"
							// with keys "co" and "no" gives current_dept_co and current_dept_no.
							// The current_ != null guard for a required key item is not added in
							// this composite form.
							String nitemname = tname + "_" + ritem.getName();
							if (JavaSourceGenerator.isBasicType(rtype) && !trigger.getMust()) {
								String w_rtype = JavaSourceGenerator.b2wc(rtype);

								sb2.append(basetab + "        " + tab).append(w_rtype).append(" current_").append(nitemname).append(" = ");
								sb2.append(JavaSourceGenerator.getterFullMethodAsObject(mid, nitemname, rtype)).append(";").append(CR);

								sb2.append(basetab + "        " + tab).append(w_rtype).append(" prev_").append(nitemname).append(" = ");
								sb2.append("(").append(old_id).append(" != null) ? ");
								sb2.append(JavaSourceGenerator.getterFullMethodAsObject(old_id, nitemname, rtype));
								sb2.append(" : null;").append(CR);
							} else {
								sb2.append(basetab + "        " + tab).append(rtype).append(" current_").append(nitemname).append(" = ");
								sb2.append(mid).append(JavaSourceGenerator.getterFullMethod(nitemname)).append(";").append(CR);

								sb2.append(basetab + "        " + tab).append(rtype).append(" prev_").append(nitemname).append(" = ");
								sb2.append("(").append(old_id).append(" != null) ? ");
								sb2.append(old_id).append(JavaSourceGenerator.getterFullMethod(nitemname));
								sb2.append(" : ");
								if (JavaSourceGenerator.isBasicType(rtype)) {
									sb2.append(JavaSourceGenerator.getValidValue(rtype));
								} else {
									sb2.append("null");
								}
								sb2.append(";").append(CR);
							}

							sb2.append(basetab + "        " + tab).append("if (");
							if (JavaSourceGenerator.isBasicType(rtype) && trigger.getMust()) {
								sb2.append("prev_").append(nitemname).append(" != ").append("current_").append(nitemname);
							} else if (JavaSourceGenerator.isBasicType(rtype)) {
								sb2.append("!java.util.Objects.equals(prev_").append(nitemname).append(", current_").append(nitemname).append(")");
							} else {
								sb2.append("prev_").append(nitemname).append(" != null && ").append("!prev_").append(nitemname).append(".equals(");
								sb2.append("current_").append(nitemname).append(")");
							}
							sb2.append(")");
							sb2.append(" {").append(CR);
							sb2.append(basetab + "            " + tab).append("isForceUpdate = true;").append(CR);
							sb2.append(basetab + "        " + tab).append("}").append(CR);
						}

						if (AppSchemaUtil.hasChildPart(triggerName)) {
							sb2.append(basetab + "        ").append("}").append(CR);
						}
					}

					if (AppSchemaUtil.hasChildPart(triggerName)) {
						// Restores the indentation grown for the child-trigger wrapper before
						// closing it, so the rest of the body keeps its original indentation.
						basetab = basetab.substring(0, basetab.length() - "    ".length());
						sb2.append(basetab + "        ").append("}").append(CR);
					}

					sb2.append(CR);
				} else {
					logger.warn("[auto timing error] relation is null. trigger=" + trigger + ". modelid=" + model.getId());
				}
			} else {
				logger.warn("[auto timing error] triggerName:" + triggerName + " not found in " + model.getId());
			}
		}

		// Set only in the self-reference branch; it adds the __skip_pbean test to the result check
		// below.
		boolean isSelfRef = false;

		sb2.append("        " + basetab);
		sb2.append("Object op = null;");
		sb2.append(CR);
		sb2.append("        " + basetab);
		sb2.append("try {");
		sb2.append(CR);
		// Auto-select with nolist: the generated code yields an empty list when isNolist is true.
		// Otherwise it runs the bean, or, when the key is a foreign primary key and the request
		// carries a __jfc_fkeyparent of the referenced class, wraps that object in a one-element
		// list instead.
		if (AppSchemaUtil.isAutoSelectFirstData(related_modelitem)
				&& AppSchemaUtil.isRestrictparamNolist(related_modelitem)) {
			if (isForeignKeyPrimaryKey(item, rmodel)) {
				sb2.append("            " + basetab);
				sb2.append("Object __jfc_fkeyparent = p.request.getAttribute(\"__jfc_fkeyparent\");");
				sb2.append(CR);
			}
			sb2.append("            " + basetab);
			sb2.append("if (isNolist) {");
			sb2.append(CR);
			sb2.append(basetab + "                ");
			sb2.append("op = new java.util.ArrayList();");
			sb2.append(CR);
			if (isForeignKeyPrimaryKey(item, rmodel)) {
				sb2.append("            " + basetab);
				sb2.append("} else if (__jfc_fkeyparent == null");
				sb2.append(" || !(__jfc_fkeyparent instanceof ");
				sb2.append(rmodel_classname);
				sb2.append(")");
				sb2.append(") {");
				sb2.append(CR);
				sb2.append("                " + basetab);
				sb2.append("op = pbean.process();");
				sb2.append(CR);
				sb2.append("            " + basetab);
				sb2.append("} else {");
				sb2.append(CR);
				sb2.append(basetab + "                ");
				sb2.append("op = new java.util.ArrayList();");
				sb2.append(CR);
				sb2.append("                " + basetab);
				sb2.append("((ArrayList)op).add(__jfc_fkeyparent);");
				sb2.append(CR);
			} else {
				sb2.append(basetab + "            ");
				sb2.append("} else {");
				sb2.append(CR);
				sb2.append(basetab + "                ");
				sb2.append("op = pbean.process();");
				sb2.append(CR);
			}
			sb2.append(basetab + "            ");
			sb2.append("}");
			sb2.append(CR);
		} else if (isForeignKeyPrimaryKey(item, rmodel)) {
			// A foreign key that is also the primary key: a __jfc_fkeyparent request attribute of
			// the referenced class is used directly instead of running the bean.
			sb2.append("            " + basetab);
			sb2.append("Object __jfc_fkeyparent = p.request.getAttribute(\"__jfc_fkeyparent\");");
			sb2.append(CR);
			sb2.append("            " + basetab);
			sb2.append("if (__jfc_fkeyparent == null");
			sb2.append(" || !(__jfc_fkeyparent instanceof ");
			sb2.append(rmodel_classname);
			sb2.append(")");
			sb2.append(") {");
			sb2.append(CR);
			sb2.append("                " + basetab);
			sb2.append("op = pbean.process();");
			sb2.append(CR);
			sb2.append("            " + basetab);
			sb2.append("} else {");
			sb2.append(CR);
			sb2.append("                " + basetab);
			sb2.append("op = __jfc_fkeyparent;");
			sb2.append(CR);
			sb2.append("            " + basetab);
			sb2.append("}");
			sb2.append(CR);
		} else if (id != null && id.equals(rmodel_id)
				&& !AppSchemaUtil.isAutoSelectFirstData(related_modelitem)) {
			// Self-reference (id equals rmodel_id) outside auto-select: the bean is skipped when
			// every parameter it would receive already equals the same property of id, and id
			// itself is then used as the result.
			StringBuilder ifsb = new StringBuilder();

			String __type = null;
			String __varname = null;
			// Each trimmed line of sb3 that starts with pbean.setParameter(" yields the parameter
			// name up to the next quote. That name is compared with the variable from the most
			// recent line with at least two space-separated tokens, read as "type name": == for
			// basic types, equals otherwise. For example, a line "String code = ..." followed by
			// pbean.setParameter("code", code) gives code.equals(<id's getter for code>).
			String[] lines = sb3.toString().split(CR);
			for (String line : lines) {
				line = StringUtil.removePreAndPostWhitespaceWithoutInside(line);
				if (line.startsWith("pbean.setParameter")) {
					String rest = line.substring("pbean.setParameter(\"".length());
					int ptr = rest.indexOf("\"");
					String __name = rest.substring(0, ptr);
					ifsb.append(__varname);
					if (JavaSourceGenerator.isBasicType(__type)) {
						ifsb.append(" == ");
					} else {
						ifsb.append(".equals(");
					}
					ifsb.append(id).append(JavaSourceGenerator.getterFullMethod(__name));
					if (!JavaSourceGenerator.isBasicType(__type)) {
						ifsb.append(")");
					}
					ifsb.append(" && ");
				}
				// Runs for every line, so a declaration line sets __type and __varname for the
				// setParameter line that follows it.
				String[] tokens = line.split(" ");
				if (tokens != null && tokens.length > 1) {
					__type = tokens[0];
					__varname = tokens[1];
				}
			}

			String ifexpr = ifsb.toString();
			// Drops the trailing " && " left after the last comparison.
			if (ifexpr.endsWith(" && ")) {
				ifexpr = ifexpr.substring(0, ifexpr.length() - " && ".length());
			}
			sb2.append("            " + basetab).append("boolean __skip_pbean = false;").append(CR);
			sb2.append("            " + basetab).append("if (").append(ifexpr).append(") {").append(CR);
			sb2.append("                " + basetab).append("__skip_pbean = true;").append(CR);
			sb2.append("            " + basetab).append("} else {").append(CR);
			sb2.append("                " + basetab).append("op = pbean.process();").append(CR);
			sb2.append("            " + basetab).append("}").append(CR);

			isSelfRef = true;
		} else {
			sb2.append("            " + basetab);
			sb2.append("op = pbean.process();");
			sb2.append(CR);
		}
		sb2.append("            " + basetab);
		// Declares the result variable "_" + rmodel_id, for example _customer, which is passed to
		// the apply method.
		sb2.append(rmodel_classname);
		sb2.append(" ");
		sb2.append("_" + rmodel_id);
		sb2.append(" = null;");
		sb2.append(CR);
		sb2.append("            " + basetab);
		sb2.append("if (");
		// The result check: self-reference also accepts a skipped bean, auto-select needs a
		// non-empty List and takes element 0, and otherwise op must be an instance of
		// rmodel_classname and is cast to it.
		if (isSelfRef) {
			sb2.append("__skip_pbean == true || (");
		}
		sb2.append("op != null && op instanceof ");
		if (AppSchemaUtil.isAutoSelectFirstData(related_modelitem)) {
			sb2.append("java.util.List && ((java.util.List)op).size() > 0");
		} else {
			sb2.append(rmodel_classname);
		}
		if (isSelfRef) {
			sb2.append(")");
		}
		sb2.append(") {");
		sb2.append(CR);
		sb2.append("                " + basetab);
		sb2.append("_" + rmodel_id);
		sb2.append(" = ");
		if (isSelfRef) {
			sb2.append("(__skip_pbean) ? ").append(id).append(" : ");
		}
		sb2.append("(");
		sb2.append(rmodel_classname);
		if (AppSchemaUtil.isAutoSelectFirstData(related_modelitem)) {
			sb2.append(")((java.util.List)op).get(0);");
		} else {
			sb2.append(")op;");
		}
		sb2.append(CR);
		sb2.append("            " + basetab);
		sb2.append("}");
		sb2.append(CR);

		String methodname = getMethodName(id, rmodel, list);

		sb2.append("            " + basetab);
		// Calls the apply method from process0_body1. Its argument list must match that method's
		// signature, so _index and the element variable are passed only when pname is set.
		sb2.append("if (" + methodname + "(");
		sb2.append(CR);
		sb2.append("                " + basetab);
		if (pname != null) {
			sb2.append("_index, ");
			sb2.append(id);
			sb2.append(", ");
			sb2.append(getChildVariableName(pname));
		} else {
			sb2.append(id);
		}
		sb2.append(", p, targetItemSet, isForceUpdate, _" + rmodel_id + ", refTargetItemSet)) {");
		sb2.append(CR);
		sb2.append("                " + basetab);
		sb2.append("return;");
		sb2.append(CR);
		sb2.append("            " + basetab);
		sb2.append("}");
		sb2.append(CR);

		sb2.append("        " + basetab);
		// Only SecurityException is caught and logged; other exceptions leave through the finally
		// block.
		sb2.append("} catch (SecurityException e) {");
		sb2.append(CR);
		sb2.append(basetab + "            ");
		sb2.append("logger.warn(\"" + pbean + " failed.\" + e.getMessage());");
		sb2.append(CR);
		sb2.append(basetab + "            ");
		sb2.append("logger.debug(\"" + pbean + " failed.\", e);");
		sb2.append(CR);
		sb2.append("        " + basetab);
		sb2.append("} finally {");
		sb2.append(CR);

		// In auto-select mode the release is itself guarded, and a list result of type
		// RHibernateList is closed as well.
		if (AppSchemaUtil.isAutoSelectFirstData(related_modelitem)) {
			sb2.append("            " + basetab);
			sb2.append("try {");
			sb2.append(CR);
			sb2.append("                " + basetab);
			sb2.append("pbean.release();");
			sb2.append(CR);
			sb2.append("            " + basetab);
			sb2.append("} catch (Exception ex) {");
			sb2.append(CR);
			sb2.append("                " + basetab);
			sb2.append("logger.warn(\"");
			sb2.append(pbean);
			sb2.append(" close failed.\", ex);");
			sb2.append(CR);
			sb2.append("            " + basetab);
			sb2.append("}");
			sb2.append(CR);

			sb2.append("            " + basetab);
			sb2.append("if (op instanceof jp.dravovio.jfc.app.RHibernateList) {");
			sb2.append(CR);
			sb2.append("                " + basetab);
			sb2.append("try {");
			sb2.append(CR);
			sb2.append("                    " + basetab);
			sb2.append("((jp.dravovio.jfc.app.RHibernateList)op).close();");
			sb2.append(CR);
			sb2.append("                " + basetab);
			sb2.append("} catch (Exception ex) {");
			sb2.append(CR);
			sb2.append("                    " + basetab);
			sb2.append("logger.warn(\"");
			sb2.append(id);
			sb2.append("List close failed.\", ex);");
			sb2.append(CR);
			sb2.append("                " + basetab);
			sb2.append("}");
			sb2.append(CR);
			sb2.append("            " + basetab);
			sb2.append("}");
			sb2.append(CR);
		} else {
			sb2.append("            " + basetab);
			sb2.append("pbean.release();");
			sb2.append(CR);
		}

		sb2.append("        " + basetab);
		sb2.append("}");
		sb2.append(CR);
		sb2.append(CR);

		sb2.append("        " + basetab);
		// Reached in generated code only when the apply call returned false or a SecurityException
		// was caught.
		sb2.append(gCallClearMethod(id, classname, pname, cname, rmodel));
		sb2.append(CR);
	}

	/**
	 * Emits the protected boolean apply method. It returns false when the fetched "_" + rmodel_id
	 * object is null. Otherwise it updates force flags, may reload foreign-key data on that
	 * object, copies key values into the target items, removes a cached calculation, runs refcopy
	 * assignments and returns true.
	 */
	private void process0_body1(String id, String classname, Model rmodel, String rmodel_id,
			String pbean, String rmodel_classname, String pname, String cname, boolean isChildFlag,
			String p_classname, String c_classname, List<String> list, StringBuilder sb2) {
		String methodname = getMethodName(id, rmodel, list);

		sb2.append("    ");
		sb2.append("protected boolean ");
		sb2.append(methodname);
		sb2.append("(");
		sb2.append(CR);
		sb2.append("        ");
		// With pname the signature carries _index and the element, matching the call emitted at
		// the end of process0_body0.
		if (pname != null) {
			sb2.append("Integer _index, ");
			sb2.append(classname);
			sb2.append(" ");
			sb2.append(id);
			sb2.append(", ");
			sb2.append(AppSchemaUtil.getPackagename(model, project));
			sb2.append(p_classname);
			sb2.append(" ");
			sb2.append(getChildVariableName(pname));
			sb2.append(",");
		} else {
			sb2.append(classname);
			sb2.append(" ");
			sb2.append(id);
			sb2.append(", ");
		}
		sb2.append(CR);
		sb2.append("        ");
		sb2.append("ActionParameter p, Set targetItemSet, boolean isForceUpdate, ");
		sb2.append(rmodel_classname + " _" + rmodel_id);
		sb2.append(", Set refTargetItemSet)");
		sb2.append(CR);
		sb2.append("    ");
		sb2.append("{");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append("if (_" + rmodel_id + " != null) {");
		sb2.append(CR);

		// For items whose non-ref relation selects the first data automatically, emits checks that
		// set isForceUpdate when a target key is unset or differs from the fetched object's key.
		Iterator<Modelitem> it_ = itemSet.iterator();
		while (it_.hasNext()) {
			Modelitem _item = it_.next();
			Relation rel = AppSchemaUtil.getRelationTypeExceptRef(_item);
			if (rel != null && rel.getAutoSelectFirstData()) {
				Restrictparamlist restrictparamlist = AppSchemaUtil.getRestrictparamlist(rel);
				if (restrictparamlist != null) {
					Restrictparam[] restrictparams = restrictparamlist.getRestrictparam();
					boolean skipFlag = false;
					for (Restrictparam restrictparam : restrictparams) {
						String _src = restrictparam.getSource();
						String _target = restrictparam.getTarget();
						// An item whose restrict parameters include one with the same source and
						// target is skipped entirely.
						if (_src != null && _src.equals(_target)) {
							skipFlag = true;
							break;
						}
					}
					if (!skipFlag && !(AppSchemaUtil.hasChildPart(_item.getName()) && pname == null)) {
						String _methoditem = AppSchemaUtil.getChildPart(_item.getName());
						String targetobj = (AppSchemaUtil.hasChildPart(_item.getName())) ? 
								getChildVariableName(pname) : id;
						// The role id may be a composite key. With several parts each part gets
						// its own property suffix, so item "dept" with parts "co" and "no" gives
						// dept_co and dept_no, and JFCUtils.separatePrimaryKey picks the matching
						// part of the type.
						String rel_name_ = AppSchemaUtil.getRoleid(rel, project);
						String[] rel_names = AppSchemaUtil.decompositePrimaryKey(rel_name_);
						sb2.append("            ");
						sb2.append("// ").append(rman.getValue("helper.comment.autoselectfirstdata.thismodel")).append(CR);
						for (int k=0; k<rel_names.length; k++) {
							String rel_name = rel_names[k];
							String _methoditem2 = null;
							if (rel_names.length > 1) {
								_methoditem2 = _methoditem + "_" + rel_name;
							} else {
								_methoditem2 = _methoditem;
							}
							Modelitem rmitem = AppSchemaUtil.getModelitem(rel_name, rmodel);
							// A key part missing from rmodel is logged and gets no check.
							if (rmitem == null) {
								logger.error("rmitem is null, rel_name=" + rel_name + ",rel=" + rel + ",rmodel=" + rmodel.getId() + ",_item=" + _item);
							} else {
								sb2.append("            ");
								String type = AppSchemaUtil.getModelitemType(model.getId(), _item, "roleid", true);
								if (rel_names.length > 1) {
									type = JFCUtils.separatePrimaryKey(type, k);
								}
								if (JavaSourceGenerator.isBasicType(type)) {
									// Basic types test presence through the check method; objects
									// test the getter for null. The second half of the condition
									// compares with != for basic types and with equals for
									// objects.
									sb2.append("if (!").append(targetobj);
									sb2.append(JavaSourceGenerator.checkFullMethod(_methoditem2));
								} else {
									sb2.append("if (").append(targetobj).append(".");
									sb2.append(JavaSourceGenerator.getterMethod(_methoditem2)).append("() == null");
								}
								sb2.append(CR);
								sb2.append("                ");
								sb2.append("|| (");
								if (JavaSourceGenerator.isBasicType(type)) {
									sb2.append(targetobj);
									sb2.append(JavaSourceGenerator.getterFullMethod(_methoditem2));
									sb2.append(" != ");
									sb2.append("_" + rmodel_id);
									sb2.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(rmitem.getName())));
								} else {
									sb2.append("!");
									sb2.append(targetobj);
									sb2.append(JavaSourceGenerator.getterFullMethod(_methoditem2));
									sb2.append(".equals(");
									sb2.append("_" + rmodel_id);
									sb2.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(rmitem.getName())));
									sb2.append(")");
								}
								sb2.append(")) {").append(CR);
		
								sb2.append("                ");
								sb2.append("isForceUpdate = true;").append(CR);
								sb2.append("            ");
								sb2.append("}").append(CR);
							}
						}
						sb2.append(CR);
					}
				}
			}
		}

		boolean isSelfProcess = false;
		// Self-process means id equals rmodel_id and pbean contains "RestrictedList" +
		// rmodel_classname past its first character. In that case the foreign-key reload and the
		// cached-calculation removal are skipped.
		if (id.equals(rmodel_id) && 
				pbean.indexOf("RestrictedList" + rmodel_classname) > 0) {
			isSelfProcess = true;
			sb2.append("            ");
			sb2.append("// " + rman.getValue("helper.comment.skipcalc.restrictedmyself"));
			sb2.append(CR);
		}

		// Collects the array2list data items of rmodel's "show" action, skipping the first data
		// item, keyed by storage model id and kept only when that list has foreign-key
		// calculations. It is a HashMap, so later loops over it run in no fixed order.
		Map<String,Dataitem> fkeyDataitemMap = new HashMap<String,Dataitem>();
		Action _showAction = AppSchemaUtil.getActionByModelIdAndType(project, rmodel_id, "show");
		Datalist datalist = AppSchemaUtil.getDatalist(_showAction);
		if (datalist != null && !isSelfProcess) {
			Dataitem[] dataitems = datalist.getDataitem();
			if (dataitems != null) {
				for (int i=0; i<dataitems.length; i++) {
					if (i > 0) {
						String type = dataitems[i].getType();
						if ("array2list".equals(type)) {
							Model fmodel_lp = (Model) dataitems[i].getIdrefAsIRNode();
							Model fmodel = AppSchemaUtil.getStoreModel(fmodel_lp);
							String idref = fmodel.getId();
							boolean hasForeignKeyCalc = StrutsGeneratorDataitem_array2list.getHasForeignKeyCalc(
									rmodel, fmodel_lp.getId(), project);
							if (hasForeignKeyCalc) {
								fkeyDataitemMap.put(idref, dataitems[i]);
							}
						}
					}
				}
			}
		}

		if (fkeyDataitemMap.size() > 0 && !isSelfProcess) {
			String afterBeforeShowCode = null;

			// bingo becomes true as soon as one rmodel item referenced by this model (under the
			// foreign key's refname when one is set) has an autocalc expression containing "<list
			// model id>." past its first character. The labelled break ends both loops at the
			// first hit.
			boolean bingo = false;
			L2: for (String fmodelId : fkeyDataitemMap.keySet()) {
				Dataitem dataitem = fkeyDataitemMap.get(fmodelId);
				Model _dataitem_model = (Model) dataitem.getIdrefAsIRNode();

				ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
				Set<String> candidateItems = new HashSet<String>();
				for (IModelChoice imc : model.getContent()) {
					if (imc instanceof Modelitem) {
						Modelitem mitem = (Modelitem) imc;
						Relation ref = AppSchemaUtil.getRelationTypeIsRef(mitem);
						if (ref != null && ref.getIdref().equals(rmodel.getId())) {
							String rname = ref.getName();
							if (fkeys != null) {
								for (ForeignKey fkey : fkeys) {
									if (fkey.getName().equals(rname)) {
										String refname = fkey.getRefname();
										if (StringUtils.isNotBlank(refname)) {
											rname = refname;
											break;
										}
									}
								}
							}
							candidateItems.add(rname);
						}
					}
				}

				for (IModelChoice imc : rmodel.getContent()) {
					if (imc instanceof Modelitem) {
						Modelitem mitem = (Modelitem) imc;
						if (candidateItems.contains(mitem.getName())) {
							Autocalc autocalc = AppSchemaUtil.getAutocalc(mitem);
							if (autocalc != null) {
								String expr = autocalc.getContent();
								if (expr.indexOf(_dataitem_model.getId() + ".") > 0) {
									bingo = true;
									break L2;
								}
							}
						}
					}
				}
			}

			if (bingo) {
				// When bingo holds, data-read code is emitted for every collected list, not only
				// the one that matched.
				for (String fmodelId : fkeyDataitemMap.keySet()) {
					Dataitem dataitem = fkeyDataitemMap.get(fmodelId);
					Model _dataitem_model = (Model) dataitem.getIdrefAsIRNode();
					StrutsGeneratorDataitem_array2list sgen = new StrutsGeneratorDataitem_array2list(
							project, null, null);
					String code = sgen.gOutputDataRead(rmodel, _dataitem_model, dataitem, datalist, "_",
							0, "            ", true, false, false, false, false, false, true, true, new String[0]);
					if (StringUtils.isNotBlank(code)) {
						int ptr = -1;
						if (AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
							ptr = code.lastIndexOf("p.request.setAttribute(\"__jfc_control.callBeforeShowCount_");
						}
						if (ptr > 0) {
							// end_ptr is relative to ptr, so ptr + end_ptr + 1 is the index just
							// past the statement's semicolon.
							int end_ptr = code.substring(ptr).indexOf(";");
							String _s = code.substring(ptr, ptr + end_ptr + 1);
							if (_s.endsWith("null);")) {
								afterBeforeShowCode = _s;

								StringBuilder tmp = new StringBuilder();
								tmp.append(code.substring(0, ptr));
								tmp.append("/*");
								tmp.append(_s);
								tmp.append("*/");
								tmp.append(code.substring(ptr + end_ptr + 1));
								code = tmp.toString();
							}
						}
						sb2.append(code);
					}
				}
			}

			// Ids of the models that rmodel's items reference, in item order. The generated code
			// removes the __jfc_control.skipResolvForeignKey_<id> request attribute for each of
			// them before calling beforeShow.
			Set<String> relSet = new LinkedHashSet<String>();
			for (IModelChoice rimc : rmodel.getContent()) {
				if (rimc instanceof Modelitem) {
					Modelitem r_mitem = (Modelitem) rimc;
					Relation r_rel = AppSchemaUtil.getRelationTypeIsRef(r_mitem);
					if (r_rel != null) {
						relSet.add(r_rel.getIdref());
					}
				}
			}

			if (bingo && relSet.size() > 0) {
				for (String rel_id : relSet) {
					sb2.append("            ");
					sb2.append("p.request.removeAttribute(\"__jfc_control.skipResolvForeignKey_");
					sb2.append(rel_id);
					sb2.append("\");").append(CR);
				}
			}

			if (bingo) {
				sb2.append("            ");
				sb2.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
				// beforeShow runs on the fetched object through rmodel's helper class, after the
				// lists are read.
				sb2.append(".beforeShow(_" + rmodel_id + ", p, null, true, true);");
				sb2.append(CR);

				if (afterBeforeShowCode != null) {
					sb2.append("            ");
					sb2.append(afterBeforeShowCode).append(CR);
				}
			}
		}

		// Inherited createForeignKeyMap, keyed by item name. A non-transient item found there is
		// only set while the request marks update mode for this model.
		Map<String,ForeignKey> fkeyMap = createForeignKeyMap(model, rmodel_id);
		Iterator<Modelitem> it = itemSet.iterator();
		while (it.hasNext()) {
			Modelitem _item = it.next();
			String _rel_name = null;
			Relation _rel = null;
			boolean isCompositeKeyMode = false;
			// Key names: auto-select items use the role id, and ref items use the relation name.
			// The relation name is replaced by the composite key name when the model behind the
			// related item has more than one primary key.
			if (AppSchemaUtil.isAutoSelectFirstData(_item)) {
				_rel = AppSchemaUtil.getRelationTypeExceptRef(_item);
				_rel_name = AppSchemaUtil.getRoleid(_rel, project);
			} else {
				_rel = AppSchemaUtil.getRelationTypeIsRef(_item);
				_rel_name = _rel.getName();

				Modelitem fmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), _item);
				if (fmitem != null) {
					Relation _rel_fmitem = AppSchemaUtil.getRelationTypeExceptRef(fmitem);
					if (_rel_fmitem != null) {
						Model _rel_model = (Model) _rel_fmitem.getIdrefAsIRNode();
						PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rel_model, project);
						if (_r_pkeys != null && _r_pkeys.length > 1) {
							_rel_name = AppSchemaUtil.createPrimaryKeyName(_r_pkeys);
							isCompositeKeyMode = true;
						}
					}
				}
			}

			Constraint constraint = AppSchemaUtil.getBelongConstraint(_item, _rel);

			boolean __isChildFlag = false;
			String setterMethodName = null;
			if (AppSchemaUtil.hasChildPart(_item.getName())) {
				setterMethodName = AppSchemaUtil.getChildPart(_item.getName());
				__isChildFlag = true;
			} else {
				setterMethodName = _item.getName();
			}
			String setterMethodName4rmodel = null;
			// For ref relations, the rmodel-side property in composite mode is built from the
			// relation name rather than the item name.
			if (_rel != null && "ref".equals(_rel.getType())) {
				setterMethodName4rmodel = _rel.getName();
			} else {
				setterMethodName4rmodel = setterMethodName;
			}

			if (__isChildFlag && pname == null) {
				continue;
			}

			String variablename = (__isChildFlag) ? getChildVariableName(pname) :id;

			sb2.append("            ");
			// Each item is written only when targetItemSet is null or names it by its child-part
			// name.
			sb2.append("if (targetItemSet == null || targetItemSet.contains(\"" + setterMethodName + "\")) {");
			sb2.append(CR);

			String ntab = "";
			if (fkeyMap.containsKey(_item.getName()) && !_item.getTransient()) {
				sb2.append("                ");
				sb2.append("Boolean _b = (Boolean)p.request.getAttribute(");
				sb2.append("\"__jfc_control.update_mode." + model.getId() + "\");").append(CR);
				sb2.append("                ");
				// Generated code sets foreign-key items only when the request attribute
				// "__jfc_control.update_mode.<model id>" holds Boolean.TRUE; ntab indents the
				// setter code inside that block.
				sb2.append("if (_b != null && _b == Boolean.TRUE) {").append(CR);		
				ntab = "    ";
			}

			if (constraint == null) {
				if (AppSchemaUtil.isCompositePrimaryKey(_rel_name)) {
					String[] _rel_names = AppSchemaUtil.decompositePrimaryKey(_rel_name);
					// One setter per key part, with k passed as the index. Setter "dept" with
					// parts "co" and "no" gives dept_co and dept_no, read from the part names or,
					// in composite mode, from the rmodel-side name plus the part.
					for (int k=0; k<_rel_names.length; k++) {
						String __rel_name = _rel_names[k];
						gSetValue(variablename,
								setterMethodName + "_" + __rel_name,
								"_" + rmodel_id,
								(isCompositeKeyMode ? setterMethodName4rmodel + "_" + __rel_name : __rel_name),
								model, _item, rmodel, "                " + ntab, sb2, k);
					}
				} else {
					gSetValue(variablename,
							setterMethodName,
							"_" + rmodel_id,
							_rel_name,
							model, _item, rmodel, "                " + ntab, sb2);
				}
			} else {
				// Items with a belonging constraint choose their value from several relations;
				// createConstraintMap groups the matching constraints first.
				Map<String, Constraint> cmap = new HashMap<String, Constraint>();
				Map<String, List<Constraint>> clistmap = new HashMap<String, List<Constraint>>();
				createConstraintMap(_item, _rel, constraint, cmap, clistmap);

				if (AppSchemaUtil.isCompositePrimaryKey(_rel_name)) {
					String[] _rel_names = AppSchemaUtil.decompositePrimaryKey(_rel_name);
					for (int k=0; k<_rel_names.length; k++) {
						String __rel_name = _rel_names[k];
						gSetValue_constraint(constraint, cmap, clistmap,
								_item, _rel, variablename, setterMethodName + "_" + __rel_name, "_" + rmodel_id,
								"                " + ntab, sb2, k);
					}
				} else {
					gSetValue_constraint(constraint, cmap, clistmap,
							_item, _rel, variablename, setterMethodName, "_" + rmodel_id,
							"                " + ntab, sb2);
				}
			}

			if (ntab.length() > 0) {
				sb2.append("                ");
				sb2.append("}");
				sb2.append(CR);
			}

			sb2.append("            ");
			sb2.append("}");
			sb2.append(CR);
		}

		if (AppSchemaUtil.hasAutocalc(model, project) && !isSelfProcess) {
			// Removes the request attribute keyed by HelperGenerator_calc_operation's identifier
			// for the presentation model, so nothing stored there earlier remains after the fields
			// change.
			Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
			String key = HelperGenerator_calc_operation.createIdentification4CacheModel(
					AppSchemaUtil.getPackagename(pmodel, project), AppSchemaUtil.getClassname(pmodel), model, model.getId(), project);

			sb2.append(CR);
			sb2.append("            ");
			sb2.append("String __key = ").append(key).append(";").append(CR);
			sb2.append("            ");
			sb2.append("p.request.removeAttribute(__key);").append(CR);
		}

		boolean isOutputRefcopyCode = false;
		// For each item with a refcopy target, emits a setter on the variable named after the
		// model id that copies the target property. The header comment and the
		// skipResolvCondtemplate guard are written once, before the first such item.
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem_ = (Modelitem) imc;
				Refcopy refcopy = AppSchemaUtil.getRefcopy(mitem_);
				if (refcopy != null && !StringUtils.isEmpty(refcopy.getTarget())) {
					String r_type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem_, "roleid");
					if (!isOutputRefcopyCode) {
						sb2.append(CR);
						sb2.append("            ");
						sb2.append("// ").append(rman.getValue("helper.comment.resolv.refcopy"));
						sb2.append(CR);

						sb2.append("            ");
						sb2.append("if (p.request == null || p.request.getAttribute(\"__jfc_control.skipResolvCondtemplate\") == null) {");
						sb2.append(CR);
						isOutputRefcopyCode = true;
					}
					sb2.append("                ");
					sb2.append(model.getId()).append(".");
					sb2.append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(mitem_.getName())));
					sb2.append("(");
					// A required basic type uses the plain getter, an optional basic type is read
					// through getterFullMethodAsObject so null can pass, and non-basic types use
					// the plain getter.
					if (JavaSourceGenerator.isBasicType(r_type)) {
						if (mitem_.getMust()) {
							sb2.append(model.getId());
							sb2.append(JavaSourceGenerator.getterFullMethod(refcopy.getTarget()));
						} else {
							sb2.append(JavaSourceGenerator.getterFullMethodAsObject(model.getId(), refcopy.getTarget(), r_type));
						}
					} else {
						sb2.append(model.getId());
						sb2.append(JavaSourceGenerator.getterFullMethod(refcopy.getTarget()));
					}
					sb2.append(");");
					sb2.append(CR);
				}
			}
		}
		if (isOutputRefcopyCode) {
			sb2.append("            ");
			sb2.append("}");
			sb2.append(CR);
		}

		sb2.append("            ");
		// true tells the caller in process0_body0 to return before its clear call; false (no
		// fetched object) lets the clear run.
		sb2.append("return true;");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append("}");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append("return false;");
		sb2.append(CR);
		sb2.append("    ");
		sb2.append("}");
		sb2.append(CR);
		sb2.append(CR);
	}

	/**
	 * Fills the maps for one item. Among its constraints with the same target as the given one and
	 * a relation matching _rel in idref, type and relateditem, "equal" and "notequal" constraints
	 * are appended to clistmap lists by type in declaration order. An "otherwise" constraint goes
	 * into cmap, a later one replacing an earlier one; other types are ignored.
	 */
	private void createConstraintMap(Modelitem _item, Relation _rel, Constraint constraint,
			Map<String, Constraint> cmap, Map<String, List<Constraint>> clistmap) {
		String target_key = constraint.getTarget();
		Constraint[] constraints = AppSchemaUtil.getConstraint(_item);			
		for (int i=0; i<constraints.length; i++) {
			Constraint constraint0 = constraints[i];
			Relation cr0 = AppSchemaUtil.getRelation(constraint0);
			if (target_key.equals(constraint0.getTarget())
					&& cr0 != null
					&& _rel.getIdref().equals(cr0.getIdref())
					&& _rel.getType().equals(cr0.getType())
					&& _rel.getRelateditem().equals(cr0.getRelateditem())) {
				if ("equal".equals(constraint0.getType()) || "notequal".equals(constraint0.getType())) {
					List<Constraint> list = clistmap.get(constraint0.getType());
					if (list == null) {
						list = new ArrayList<Constraint>();
						clistmap.put(constraint0.getType(), list);
					}
					list.add(constraint0);
				} else if ("otherwise".equals(constraint0.getType())) {
					cmap.put("otherwise", constraint0);
				}
			}
		}
	}

	/**
	 * Index -1 means the key name is used whole, not as a part of a composite key.
	 */
	protected void gSetValue(String targetobj, String setterMethodName, 
			String rmodel_id, String getterMethodName, 
			Model model, Modelitem mitem , Model rmodel, String basetab,
			StringBuilder sb) {
		gSetValue(targetobj, setterMethodName, rmodel_id, getterMethodName, model,
				mitem , rmodel, basetab, sb, -1);
	}

	/**
	 * Emits one setter statement copying a key value from the fetched object into targetobj. It
	 * resolves the source key name (composite part, then foreign-key refname) and finds that item
	 * in rmodel and its related item. From these it derives the type, required, multiple and
	 * relation flags, wraps optional items in an overwrite guard and picks the getter form.
	 */
	protected void gSetValue(String targetobj, String setterMethodName, 
			String rmodel_id, String getterMethodName, 
			Model model, Modelitem mitem , Model rmodel, String basetab,
			StringBuilder sb, int indexOfCompositeKey) {
		Relation ref_relation = null;
		String rel_name = null;
		if (AppSchemaUtil.isAutoSelectFirstData(mitem)) {
			ref_relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
			rel_name = AppSchemaUtil.getRoleid(ref_relation, project);
		} else {
			ref_relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
			rel_name = ref_relation.getName();
		}
		Modelitem rmitem = null;
		Modelitem rmitem2 = null;
		if (StringUtils.isNotBlank(rel_name)) {
			// With a valid index, the k-th part of a composite name is used; an index past the
			// last part leaves the name whole.
			if (indexOfCompositeKey >= 0 && AppSchemaUtil.isCompositePrimaryKey(rel_name)) {
				String[] tokens = AppSchemaUtil.decompositePrimaryKey(rel_name);
				if (indexOfCompositeKey < tokens.length) {
					rel_name = tokens[indexOfCompositeKey];
				}
			}

			ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
			if (fkeys != null) {
				for (ForeignKey fkey : fkeys) {
					if (fkey.getIdref().equals(ref_relation.getIdref()) &&
							fkey.getName().equals(rel_name)) {
						String f_ref_name = fkey.getRefname();
						// A foreign key that names a column of rmodel other than its primary key
						// redirects both the lookup and the getter to that column.
						if (StringUtils.isNotBlank(f_ref_name) && !AppSchemaUtil.isPrimaryKey(rmodel, f_ref_name)) {
							rel_name = f_ref_name;
							getterMethodName = rel_name;
							break;
						}
					}
				}
			}

			rmitem = AppSchemaUtil.getModelitem(rel_name, rmodel);
			if (rmitem != null) {
				rmitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), rmitem);
			}
		} else {
			logger.info("null ref relation mitem=" + mitem);
		}

		String type = null;
		boolean isMust = false;
		boolean multiFlag = false;
		boolean isRelation = false;
		boolean isCheckRelation = false;
		// Flags come from the rmodel item when both it and its related item are found. Otherwise
		// they fall back to this model's item, and the failed lookup is logged at info level.
		if (rmitem != null && rmitem2 != null) {
			type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), rmitem, "roleid");
			if (type == null) {
				logger.info("null type rmitem=" + rmitem + " in model " + rmodel.getId());
			}
			isMust = AppSchemaUtil.isMust(rmitem, rmodel);
			// The value counts as required when either side is required.
			if (!isMust) {
				isMust = AppSchemaUtil.isMust(mitem, model);
			}
			multiFlag = rmitem.getMultiple();
			isRelation = "masterref".equals(rmitem2.getType())
					|| "storeref".equals(rmitem2.getType());
			isCheckRelation = AppSchemaUtil.isCheckRelation(rmitem2);
		} else {
			logger.info("null rmitem rel_name=" + rel_name + ",indexOfCompositeKey=" + indexOfCompositeKey + ",mitem=" + mitem);
			type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
			if (type == null) {
				logger.info("null type mitem=" + mitem + " in model " + model.getId());
			}
			isMust = AppSchemaUtil.isMust(mitem, model);
			multiFlag = mitem.getMultiple();
			isRelation = "masterref".equals(mitem.getType())
					|| "storeref".equals(mitem.getType());
			isCheckRelation = AppSchemaUtil.isCheckRelation(mitem);
		}

		boolean needsCheckLogic = false;
		String mtab = "";
		// Transient items and items without a relation get no guard of their own. Otherwise an
		// optional item is set only under isForceUpdate or, outside auto timing, when it has no
		// value: a check method for basic types, ArrayUtils.isEmpty for check relations, and ==
		// null for the rest. Required items get no guard.
		if (!mitem.getTransient() && ref_relation != null) {
			String _type = new String(type);
			// For a composite type string, the type of the k-th part decides the guard.
			if (_type.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0) {
				String[] tokens = AppSchemaUtil.decompositePrimaryKey(_type);
				if (indexOfCompositeKey < tokens.length) {
					_type = tokens[indexOfCompositeKey];
				}
			}
			Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
			boolean isAutoTimingRefMode = (rel != null) ? "auto".equals(rel.getTiming()) : false;
			if (JavaSourceGenerator.isBasicType(_type) && !isMust && !AppSchemaUtil.isCheckRelation(rmitem)) {
				sb.append(basetab);
				sb.append("if (isForceUpdate");
				if (!isAutoTimingRefMode) {
					sb.append(" || !");
					sb.append(targetobj);
					sb.append(JavaSourceGenerator.checkFullMethod(setterMethodName));
				}
				sb.append(") {");
				sb.append(CR);
				mtab = "    ";
				needsCheckLogic = true;
			} else if (!isMust && AppSchemaUtil.isCheckRelation(rmitem)) {
				sb.append(basetab);
				sb.append("if (isForceUpdate");
				if (!isAutoTimingRefMode) {
					sb.append(" || ArrayUtils.isEmpty(");
					sb.append(targetobj);
					sb.append(JavaSourceGenerator.getterFullMethod(setterMethodName));
					sb.append(")");
				}
				sb.append(") {");
				sb.append(CR);
				mtab = "    ";
				needsCheckLogic = true;
			} else if (!isMust) {
				sb.append(basetab);
				sb.append("if (isForceUpdate");
				if (!isAutoTimingRefMode) {
					sb.append(CR).append(basetab + "    ");
					sb.append(" || ");
					sb.append(targetobj);
					sb.append(JavaSourceGenerator.getterFullMethod(setterMethodName));
					sb.append(" == null");
				}
				sb.append(") {");
				sb.append(CR);
				mtab = "    ";
				needsCheckLogic = true;
			}
		}

		// A getter name containing "/" is invalid; the statement is emitted commented out
		if (getterMethodName.indexOf("/") > 0) {
			// The message names the model, item, referenced model and referenced item; it is
			// logged and also written as a comment into the generated code.
			Object[] o = { model.getId(), mitem.getName(), rmodel.getId(), rmitem.getName() };
			String msg = rman.getValue("value.invalid.storeref.ref.container", o);
			logger.error(msg);
			sb.append(basetab + mtab);
			sb.append("// ").append(msg).append(CR);
			sb.append(basetab + mtab);
			sb.append("// ");
		} else {
			sb.append(basetab + mtab);
		}

		sb.append(targetobj);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(setterMethodName));
		sb.append("(");
		// The plain getter is used for multiple values, check relations, required non-relation
		// items and non-basic types. Other cases read through getterFullMethodAsObject with the
		// type, so an optional basic value can be null.
		if (multiFlag || ((isRelation && isCheckRelation) || (!isRelation && isMust))
				|| !JavaSourceGenerator.isBasicType(type)) {
			sb.append(rmodel_id);
			sb.append(JavaSourceGenerator.getterFullMethod(getterMethodName));
		} else {
			sb.append(JavaSourceGenerator.getterFullMethodAsObject(rmodel_id, getterMethodName, type));
		}
		sb.append(");");
		sb.append(CR);

		// Closes the guard opened above at basetab, since the guard line itself had no mtab.
		if (needsCheckLogic) {
			sb.append(basetab);
			sb.append("}").append(CR);
		}
	}

	/**
	 * Index -1 means the relation name is used whole.
	 */
	protected void gSetValue_constraint(Constraint constraint,
			Map<String, Constraint> cmap, Map<String, List<Constraint>> clistmap,
			Modelitem item, Relation relation, String targetobj, String setterMethodName, String rmodel_id,
			String basetab, StringBuilder sb) {
		gSetValue_constraint(constraint, cmap, clistmap, item, relation, targetobj, setterMethodName, rmodel_id, basetab, sb, -1);
	}

	/**
	 * Emits code that picks a value by constraints. It declares setValue (setValues for a multiple
	 * rmodel item) as null, reads the constraint target from the model, tests the equal and then
	 * the notequal constraints, and applies the otherwise relation if nothing matched. It then
	 * calls the setter only for a non-null result, unboxing a single basic value.
	 */
	protected void gSetValue_constraint(Constraint constraint,
			Map<String, Constraint> cmap, Map<String, List<Constraint>> clistmap,
			Modelitem item, Relation relation, String targetobj, String setterMethodName, String rmodel_id,
			String basetab, StringBuilder sb, int indexOfCompositeKey) {
		String ctarget = constraint.getTarget();
		Model rmodel = null;
		IRNode node = relation.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			rmodel = (Model) node;
		}
		Modelitem cmitem = AppSchemaUtil.getModelitem(ctarget, model);
		// A missing target item, or further down a missing rmodel item, is logged and emits
		// nothing for this item.
		if (cmitem == null) {
			Object[] o = { ctarget, model.getId() };
			logger.error(rman.getValue("constraint.target.notfound", o));
			return;
		}
		String cmitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), cmitem);
		boolean isMultipleCmFlag = false;
		// A masterref or storeref item counts as multiple only when its non-ref relation has type
		// "check"; other items use their multiple flag. The same rule is applied to the rmodel
		// item below.
		if ("masterref".equals(cmitem.getType()) || "storeref".equals(cmitem.getType())) {
			Relation _mref = AppSchemaUtil.getRelationTypeExceptRef(cmitem);
			if (_mref != null && "check".equals(_mref.getType())) {
				isMultipleCmFlag = true;
			}
		} else {
			if (cmitem.getMultiple()) {
				isMultipleCmFlag = true;
			}
		}

		String rel_name = relation.getName();
		if (indexOfCompositeKey >= 0 && AppSchemaUtil.isCompositePrimaryKey(rel_name)) {
			String[] tokens = AppSchemaUtil.decompositePrimaryKey(rel_name);
			if (indexOfCompositeKey < tokens.length) {
				rel_name = tokens[indexOfCompositeKey];
			}
		}
		Modelitem rmitem = AppSchemaUtil.getModelitem(rel_name, rmodel);
		if (rmitem == null) {
			Object[] o = { rel_name, rmodel.getId() };
			logger.error(rman.getValue("value.null.relation.name", o));
			return;
		}
		String rmitem_type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), rmitem);
		boolean isMultipleRmFlag = false;
		if ("masterref".equals(rmitem.getType()) || "storeref".equals(rmitem.getType())) {
			Relation _rref = AppSchemaUtil.getRelationTypeExceptRef(rmitem);
			if (_rref != null && "check".equals(_rref.getType())) {
				isMultipleRmFlag = true;
			}
		} else {
			if (rmitem.getMultiple()) {
				isMultipleRmFlag = true;
			}
		}

		String wClass = JavaSourceGenerator.getProperWrapperType(rmitem_type);
		sb.append(basetab);
		sb.append(wClass);
		if (isMultipleRmFlag) {
			sb.append("[]");
		}
		sb.append(" setValue" + ((isMultipleRmFlag) ? "s" : ""));
		sb.append(" = null;");
		sb.append(CR);

		sb.append(basetab);
		sb.append(cmitem_type);
		// A multiple target is read into an array whose name adds "s": target "kind" gives kinds,
		// looped with index k. "[]" is not doubled when the type already ends with it.
		if (isMultipleCmFlag && !cmitem_type.endsWith("[]")) {
			sb.append("[]");
		}
		sb.append(" " + ctarget + ((isMultipleCmFlag) ? "s" : ""));
		sb.append(" = ");
		sb.append(model.getId());
		sb.append(JavaSourceGenerator.getterFullMethod(ctarget));
		sb.append(";");
		sb.append(CR);

		String mtab = "";
		if (isMultipleCmFlag) {
			sb.append(basetab);
			sb.append("if (");
			sb.append(ctarget + "s");
			sb.append(" != null && ");
			sb.append(ctarget + "s");
			sb.append(".length > 0) {");
			sb.append(CR);
			sb.append(basetab + "    ");
			sb.append("for (int k=0; k<");
			sb.append(ctarget + "s");
			sb.append(".length; k++) {");
			sb.append(CR);
			mtab = "        ";
		}

		// Equal constraints are emitted before notequal ones. In single mode every matching test
		// assigns, so the last match wins. In multiple mode each match breaks the k loop, so the
		// first matching element and the first matching constraint in this order win.
		List<Constraint> list = clistmap.get("equal");
		if (list != null) {
			Iterator<Constraint> it = list.iterator();
			while (it.hasNext()) {
				Constraint c = it.next();
				setValue_constraint0(c, cmitem_type, rmitem_type, isMultipleCmFlag, isMultipleRmFlag, wClass, rmodel_id, sb, basetab + mtab);
			}
		}

		list = clistmap.get("notequal");
		if (list != null) {
			Iterator<Constraint> it = list.iterator();
			while (it.hasNext()) {
				Constraint c = it.next();
				setValue_constraint0(c, cmitem_type, rmitem_type, isMultipleCmFlag, isMultipleRmFlag, wClass, rmodel_id, sb, basetab + mtab);
			}
		}

		Constraint c_otherwise = cmap.get("otherwise");
		if (isMultipleCmFlag) {
			sb.append(basetab + "    ");
			sb.append("}");
			sb.append(CR);
			sb.append(basetab);
			sb.append("}");
			sb.append(CR);
		}

		// otherwise fills the value only when no equal or notequal test assigned one, reading the
		// otherwise relation's property; basic types are boxed with new <wrapper>(...).
		if (c_otherwise != null) {
			Relation rc_otherwise = AppSchemaUtil.getRelation(c_otherwise);
			if (rc_otherwise != null) {
				String getterMethodName = rc_otherwise.getName();

				sb.append(basetab);
				sb.append("if (");
				sb.append("setValue" + ((isMultipleRmFlag) ? "s" : ""));
				sb.append(" == null)");
				sb.append(CR);
				sb.append(basetab + "    ");
				sb.append("setValue" + ((isMultipleRmFlag) ? "s" : ""));
				sb.append(" = ");
				if (JavaSourceGenerator.isBasicType(rmitem_type)) {
					sb.append("new ");
					sb.append(wClass);
					sb.append("(");
				}
				sb.append(rmodel_id);
				sb.append(JavaSourceGenerator.getterFullMethod(getterMethodName));
				if (JavaSourceGenerator.isBasicType(rmitem_type)) {
					sb.append(")");
				}
				sb.append(";");
				sb.append(CR);
				sb.append(CR);
			}
		}

		sb.append(basetab);
		sb.append("if (");
		sb.append("setValue" + ((isMultipleRmFlag) ? "s" : ""));
		sb.append(" != null) {");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append(targetobj);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(setterMethodName));
		sb.append("(");
		sb.append("setValue" + ((isMultipleRmFlag) ? "s" : ""));
		// A single basic value is unboxed with the method named by getWc2b_method before it is
		// passed to the setter.
		if (!isMultipleRmFlag && JavaSourceGenerator.isBasicType(rmitem_type)) {
			sb.append(JavaSourceGenerator.getWc2b_method(rmitem_type));
			sb.append("()");
		}
		sb.append(");");
		sb.append(CR);

		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
	}

	/**
	 * Emits one test-and-assign block for a constraint. Nothing is written when the constraint has
	 * no relation, or when its related item's type differs from rmitem_type, which is logged as a
	 * mismatch.
	 */
	protected void setValue_constraint0(Constraint c, String cmitem_type,
			String rmitem_type, boolean isMultipleCmFlag, boolean isMultipleRmFlag, String wClass, String rmodel_id,
			StringBuilder sb, String basetab) {
		String ctarget = c.getTarget();
		String ctype = c.getType();
		String cvalue = c.getValue();
		Relation rc = AppSchemaUtil.getRelation(c);
		if (rc == null) {
			return;
		}
		String getterMethodName = rc.getName();

		IRNode node = rc.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model _rmodel = (Model) node;
			Modelitem _rmodel_item = AppSchemaUtil.getModelitem(rc.getName(), _rmodel);
			String _rmodel_item_type = AppSchemaUtil.getModelitemType(project, _rmodel.getId(), _rmodel_item);
			if (!rmitem_type.equals(_rmodel_item_type)) {
				Object[] o = { ctarget, rc.getName(), rmitem_type };
				logger.error(rman.getValue("resolv.constraint.type.mismatch", o));
				return;
			}
		}

		sb.append(basetab);
		sb.append("if (");
		// cvalue is pasted verbatim as Java source. Basic types compare with == or !=; other types
		// use equals, negated for notequal. Target "kind", type notequal and value "\"A\"" give if
		// (!kind.equals("A")) {.
		if ("notequal".equals(ctype)
				&& !JavaSourceGenerator.isBasicType(cmitem_type)) {
			sb.append("!");
		}
		sb.append(ctarget);
		if (isMultipleCmFlag) {
			sb.append("s[k]");
		}
		if (JavaSourceGenerator.isBasicType(cmitem_type)) {
			if ("equal".equals(ctype)) {
				sb.append(" == ");
			} else {
				sb.append(" != ");
			}
			sb.append(cvalue);
		} else {
			sb.append(".equals(");
			sb.append(cvalue);
			sb.append(")");
		}
		sb.append(") {");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append("setValue" + ((isMultipleRmFlag) ? "s" : ""));
		sb.append(" = ");
		if (JavaSourceGenerator.isBasicType(rmitem_type)) {
			sb.append("new ");
			sb.append(wClass);
			sb.append("(");
		}
		sb.append(rmodel_id);
		sb.append(JavaSourceGenerator.getterFullMethod(getterMethodName));
		if (JavaSourceGenerator.isBasicType(rmitem_type)) {
			sb.append(")");
		}
		sb.append(";");
		sb.append(CR);

		// In multiple mode the first match stops the loop over the target array.
		if (isMultipleCmFlag) {
			sb.append(basetab + "    ");
			sb.append("break;");
			sb.append(CR);
		}
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
	}

	/**
	 * Hook for the related item that selects auto-select-first-data handling in process0_body0;
	 * this class returns null.
	 */
	protected Modelitem getRelatedModelitem(Modelitem item) {
		return null;
	}

	public String getClearMethodPrefixName() {
		return "clear_";
	}

	/**
	 * The name depends only on targetclass, with "/" replaced by "_", so targetclass "a/b" gives
	 * "clear_a_b"; the model argument only decides between null and a name.
	 */
	public String getClearMethodName(Model model) {
		if (model == null) {
			return null;
		}
		return getClearMethodPrefixName() + StringUtil.replaceAll(targetclass, "/", "_");
	}

	/**
	 * Builds the clear call, whose argument order must match gClearMethod's signature. For id
	 * "order" and pname "lines" it gives "<name>(order, _lines_aryitem, p, targetItemSet,
	 * _index);", with _index last, unlike the apply call.
	 */
	public String gCallClearMethod(String id, String classname,
			String pname, String cname, Model rmodel) {
		StringBuilder sb2 = new StringBuilder();

		String methodname = getClearMethodName(rmodel);
		sb2.append(methodname);
		sb2.append("(");

		sb2.append(id);
		if (pname != null) {
			sb2.append(", " + getChildVariableName(pname));
		}
		sb2.append(", p, targetItemSet");
		if (pname != null) {
			sb2.append(", _index");
		}
		sb2.append(");");

		return sb2.toString();
	}

	/**
	 * Emits the protected clear method: an optional btnClear check, one reset statement per item
	 * guarded by targetItemSet, and container clears for child items that reference rmodel through
	 * a top-level item.
	 */
	public void gClearMethod(String id, String classname, Model rmodel, Modelitem item,
			String rmodel_id, String pbean, String rmodel_classname, String pname,
			String cname, boolean isChildFlag, String p_classname,
			String c_classname, StringBuilder sb2) {
		String methodname = getClearMethodName(rmodel);

		sb2.append("    ");

		sb2.append("protected void ");
		sb2.append(methodname);
		sb2.append("(");
		sb2.append(CR);
		sb2.append("        ");
		sb2.append(classname);
		sb2.append(" ");
		sb2.append(id);
		if (isChildFlag) {
			sb2.append(", ");

			sb2.append(AppSchemaUtil.getPackagename(model, project));
			sb2.append(p_classname);
			sb2.append(" ");
			sb2.append(getChildVariableName(pname));
			sb2.append(",");
			sb2.append(CR);
			sb2.append("        ");
			// The child signature ends with _index, matching gCallClearMethod.
			sb2.append("ActionParameter p, Set targetItemSet, Integer _index");
		} else {
			sb2.append(", ActionParameter p, Set targetItemSet");
		}

		sb2.append(")");
		sb2.append(CR);
		sb2.append("    ");
		sb2.append("{");
		sb2.append(CR);

		boolean useBtnClearJudge = false;
		Iterator<Modelitem> it = itemSet.iterator();
		while (it.hasNext()) {
			Modelitem _item = it.next();
			// Transient items do not count when deciding whether the btnClear check is needed.
			if (_item.getTransient()) {
				continue;
			}
			Relation _relation = AppSchemaUtil.getRelationTypeIsRef(_item);
			if (_relation != null && "auto".equals(_relation.getTiming())) {
				// btnClearを条件制御項目として、中身の動的JudgeがfalseならばClearを行わないという制御。全項目出力されるので先頭で１回判定を行う
				useBtnClearJudge = true;
				break;
			}
		}
		if (useBtnClearJudge) {
			sb2.append("        ");
			sb2.append("String _actionstr = p.request.getParameter(\"btnClear\");").append(CR).append(CR);
			if (isChildFlag) {
				// Child mode: the number after the first "_" of the btnClear value must equal
				// _index + 1, so a value "x_3" clears only element 2 and the other elements
				// return.
				sb2.append("        ").append("if (StringUtils.isNotBlank(_actionstr) && _actionstr.indexOf(\"_\") > 0) {").append(CR);
				sb2.append("            ").append("String _rest = _actionstr.substring(_actionstr.indexOf(\"_\")+1);").append(CR);
				sb2.append("            ").append("if (_index != null && NumberUtils.toInt(_rest) != (_index+1)) {").append(CR);
				sb2.append("                ").append("return;").append(CR);
				sb2.append("            ").append("}").append(CR);
				sb2.append("        ").append("}").append(CR);
			}
		}

		it = itemSet.iterator();
		while (it.hasNext()) {
			Modelitem _item = it.next();
			String _rel_name = null;
			Relation _rel = null;
			boolean isCompositeKeyMode = false;
			if (AppSchemaUtil.isAutoSelectFirstData(_item)) {
				_rel = AppSchemaUtil.getRelationTypeExceptRef(_item);
				_rel_name = AppSchemaUtil.getRoleid(_rel, project);
			} else {
				_rel = AppSchemaUtil.getRelationTypeIsRef(_item);
				_rel_name = _rel.getName();

				Modelitem fmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), _item);
				if (fmitem != null) {
					Relation _rel_fmitem = AppSchemaUtil.getRelationTypeExceptRef(fmitem);
					if (_rel_fmitem != null) {
						Model _rel_model = (Model) _rel_fmitem.getIdrefAsIRNode();
						PrimaryKey[] _r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(_rel_model, project);
						if (_r_pkeys != null && _r_pkeys.length > 1) {
							_rel_name = AppSchemaUtil.createPrimaryKeyName(_r_pkeys);
							isCompositeKeyMode = true;
						}
					}
				}
			}

			Constraint constraint = AppSchemaUtil.getBelongConstraint(_item, _rel);

			boolean __isChildFlag = false;
			String setterMethodName = null;
			if (AppSchemaUtil.hasChildPart(_item.getName())) {
				setterMethodName = AppSchemaUtil.getChildPart(_item.getName());
				__isChildFlag = true;
			} else {
				setterMethodName = _item.getName();
			}

			if (__isChildFlag && pname == null) {
				continue;
			}

			String variablename = (__isChildFlag) ? getChildVariableName(pname) :id;

			sb2.append("        " + basetab);
			// With the btnClear check in place, non-transient items are cleared only when the
			// request carries a non-blank btnClear value; transient items keep the plain
			// targetItemSet guard.
			if (useBtnClearJudge && !_item.getTransient()) {
				sb2.append("if ((targetItemSet == null || targetItemSet.contains(\"" + setterMethodName + "\"))").append(CR);
				sb2.append("            " + basetab);
				sb2.append("&& StringUtils.isNotBlank(_actionstr)) {");
			} else {
				sb2.append("if (targetItemSet == null || targetItemSet.contains(\"" + setterMethodName + "\")) {");
			}
			sb2.append(CR);

			// Same key-name resolution as in process0_body1. The clears here pass rmodel_id
			// without the "_" prefix and, in composite mode, use the setter name plus the part as
			// the rmodel-side name.
			if (constraint == null) {
				if (AppSchemaUtil.isCompositePrimaryKey(_rel_name)) {
					String[] _rel_names = AppSchemaUtil.decompositePrimaryKey(_rel_name);
					for (int k=0; k<_rel_names.length; k++) {
						String __rel_name = _rel_names[k];
						gClearValue(variablename,
								setterMethodName + "_" + __rel_name,
								rmodel_id,
								(isCompositeKeyMode ? setterMethodName + "_" + __rel_name : __rel_name), model, _item,
								rmodel, "            " + basetab, sb2, k);
					}
				} else {
					gClearValue(variablename,
							setterMethodName,
							rmodel_id,
							_rel_name, model, _item,
							rmodel, "            " + basetab, sb2);
				}
			} else {
				Map<String, Constraint> cmap = new HashMap<String, Constraint>();
				Map<String, List<Constraint>> clistmap = new HashMap<String, List<Constraint>>();
				createConstraintMap(_item, _rel, constraint, cmap, clistmap);

				if (AppSchemaUtil.isCompositePrimaryKey(_rel_name)) {
					String[] _rel_names = AppSchemaUtil.decompositePrimaryKey(_rel_name);
					for (int k=0; k<_rel_names.length; k++) {
						String __rel_name = _rel_names[k];
						gClearValue_constraint(constraint, cmap, clistmap,
								_item, _rel, variablename, setterMethodName + "_" + __rel_name,
								rmodel_id, "            " + basetab, sb2, k);
					}
				} else {
					gClearValue_constraint(constraint, cmap, clistmap,
							_item, _rel, variablename, setterMethodName,
							rmodel_id, "            " + basetab, sb2);
				}
			}
			sb2.append("        " + basetab);
			sb2.append("}");
			sb2.append(CR);
		}

		// storerefで直接storerefされるケースに対応
		Map<String,Set<String>> containerNameMap = null;
		// Groups, by parent part, the relateditem names of child items that reference rmodel
		// through a top-level related item. For container "lines" and relateditem "customer", the
		// generated code calls id.clearLines() when p.action is "ClearCustomer" and p.cmd is
		// CommandType.AsIs.
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				String itemname = mitem.getName();
				Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
				if (AppSchemaUtil.hasChildPart(itemname) && rel != null
						&& rel.getIdref().equals(rmodel.getId())
						&& !AppSchemaUtil.hasChildPart(rel.getRelateditem())) {
					if (containerNameMap == null) {
						containerNameMap = new LinkedHashMap<String,Set<String>>();
					}
					String _pname = AppSchemaUtil.getParentPart(itemname);
					Set<String> set = containerNameMap.get(_pname);
					if (set == null) {
						set = new LinkedHashSet<String>();
						containerNameMap.put(_pname, set);
					}
					set.add(rel.getRelateditem());
				}
			}
		}

		if (containerNameMap != null) {
			for (String containerName : containerNameMap.keySet()) {
				Set<String> set = containerNameMap.get(containerName);
				for (String name : set) {
					sb2.append("        ").append("if ((p.action != null && p.action.equals(\"Clear");
					sb2.append(JavaSourceGenerator.capFirst(name));
					sb2.append("\")) && p.cmd == CommandType.AsIs) {").append(CR);
		
					sb2.append("            ").append(id).append(".clear").append(JavaSourceGenerator.capFirst(containerName)).append("();").append(CR);
					sb2.append("        ").append("}").append(CR);
				}
			}
		}

		sb2.append("    ");
		sb2.append("}");
		sb2.append(CR);
		sb2.append(CR);
	}

	protected void gClearValue(String targetobj, String setterMethodName, 
			String rmodel_id, String getterMethodName, 
			Model model, Modelitem mitem , Model rmodel, String basetab,
			StringBuilder sb) {
		gClearValue(targetobj, setterMethodName, rmodel_id, getterMethodName, model,
				mitem , rmodel, basetab, sb, -1);
	}

	/**
	 * Emits one reset statement. It resolves the key name the same way as gSetValue, then emits
	 * either clear<Setter>() for multiple values and check relations, or the setter with a reset
	 * value. For a required basic item that value is the model's "init" default for the item or
	 * the type's getMinusOne value; otherwise it is null.
	 */
	protected void gClearValue(String targetobj, String setterMethodName, 
			String rmodel_id, String getterMethodName, 
			Model model, Modelitem mitem , Model rmodel, String basetab,
			StringBuilder sb, int indexOfCompositeKey) {
		Relation ref_relation = null;
		String rel_name = null;
		if (AppSchemaUtil.isAutoSelectFirstData(mitem)) {
			ref_relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
			rel_name = AppSchemaUtil.getRoleid(ref_relation, project);
		} else {
			ref_relation = AppSchemaUtil.getRelationTypeIsRef(mitem);
			rel_name = ref_relation.getName();
		}
		Modelitem rmitem = null;
		Modelitem rmitem2 = null;
		if (StringUtils.isNotBlank(rel_name)) {
			if (indexOfCompositeKey >= 0 && AppSchemaUtil.isCompositePrimaryKey(rel_name)) {
				String[] tokens = AppSchemaUtil.decompositePrimaryKey(rel_name);
				if (indexOfCompositeKey < tokens.length) {
					rel_name = tokens[indexOfCompositeKey];
				}
			}

			ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);
			if (fkeys != null) {
				for (ForeignKey fkey : fkeys) {
					if (fkey.getIdref().equals(ref_relation.getIdref()) &&
							fkey.getName().equals(rel_name)) {
						String f_ref_name = fkey.getRefname();
						if (StringUtils.isNotBlank(f_ref_name) && !AppSchemaUtil.isPrimaryKey(rmodel, f_ref_name)) {
							rel_name = f_ref_name;
							getterMethodName = rel_name;
							break;
						}
					}
				}
			}

			rmitem = AppSchemaUtil.getModelitem(rel_name, rmodel);
			if (rmitem != null) {
				rmitem2 = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, rmodel.getId(), rmitem);
			}
		} else {
			logger.info("null ref relation mitem=" + mitem);
		}

		String type = null;
		boolean multiFlag = false;
		boolean isRelation = false;
		boolean isCheckRelation = false;
		if (rmitem != null && rmitem2 != null) {
			type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), rmitem, "roleid");
			if (type == null) {
				logger.info("null type rmitem=" + rmitem + " in model " + rmodel.getId());
			}
			multiFlag = rmitem.getMultiple();
			isRelation = "masterref".equals(rmitem2.getType())
					|| "storeref".equals(rmitem2.getType());
			isCheckRelation = AppSchemaUtil.isCheckRelation(rmitem2);
		} else {
			logger.info("null rmitem mitem=" + mitem);
			type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
			if (type == null) {
				logger.info("null type mitem=" + mitem + " in model " + model.getId());
			}
			multiFlag = mitem.getMultiple();
			isRelation = "masterref".equals(mitem.getType())
					|| "storeref".equals(mitem.getType());
			isCheckRelation = AppSchemaUtil.isCheckRelation(mitem);
		}

		sb.append(basetab);
		sb.append(targetobj);
		sb.append(".");
		if (multiFlag || ((isRelation && isCheckRelation))) {
			sb.append("clear");
			sb.append(JavaSourceGenerator.capFirst(setterMethodName));
			sb.append("(");
		} else {
			boolean isSetValue = false;
			String s = null;

			DefaultValue[] dv_ary = AppSchemaUtil.getDefaultValue(model);
			if (dv_ary != null) {
				// All matching "init" defaults are joined with no separator. With none the result
				// is an empty string, which the isBlank tests treat as no default.
				s = Arrays.stream(dv_ary).filter(dv -> 
				dv.getName().equals(mitem.getName())
				&& dv.getAction().equals("init"))
				.map(dv -> dv.getContent())
				.collect(Collectors.joining(""));
			}

			sb.append(JavaSourceGenerator.setterMethod(setterMethodName));
			sb.append("(");
			if (rmitem != null && rmitem2 != null) {
				// When the rmodel item was found, the reset value is used only for a required item
				// whose rmodel item or related item has a basic type; getMinusOne is tried on the
				// rmodel item's type first, then on the related item's type.
				if (mitem.getMust()) {
					String rmitem_type = rmitem.getType();
					String rmitem2_type = rmitem2.getType();
					if (JavaSourceGenerator.isBasicType(rmitem_type)
							|| JavaSourceGenerator.isBasicType(rmitem2_type)) {
						if (StringUtils.isBlank(s)) {
							s = JavaSourceGenerator.getMinusOne(rmitem_type);
							if (StringUtils.isBlank(s)) {
								s = JavaSourceGenerator.getMinusOne(rmitem2_type);
							}
						}
						if (StringUtils.isNotBlank(s)) {
							sb.append(s);
							isSetValue = true;
						}
					}
				}
			} else {
				if (JavaSourceGenerator.isBasicType(mitem.getType()) && mitem.getMust()) {
					if (StringUtils.isBlank(s)) {
						s = JavaSourceGenerator.getMinusOne(mitem.getType());
					}
					if (StringUtils.isNotBlank(s)) {
						sb.append(s);
						isSetValue = true;
					}
				}
			}
			// Any case that produced no value resets to null.
			if (!isSetValue) {
				sb.append("null");
			}
		}
		sb.append(");");
		sb.append(CR);
	}

	protected void gClearValue_constraint(Constraint constraint,
			Map<String, Constraint> cmap, Map<String, List<Constraint>> clistmap,
			Modelitem item, Relation relation, String targetobj, String setterMethodName, String rmodel_id,
			String basetab, StringBuilder sb) {
		gClearValue_constraint(constraint, cmap, clistmap, item, relation, targetobj, setterMethodName, rmodel_id, basetab, sb, -1);
	}

	/**
	 * Same structure as gSetValue_constraint, with clearValue(s) in place of setValue(s) and null
	 * as every assigned value.
	 */
	protected void gClearValue_constraint(Constraint constraint,
			Map<String, Constraint> cmap, Map<String, List<Constraint>> clistmap,
			Modelitem item, Relation relation, String targetobj, String setterMethodName, String rmodel_id,
			String basetab, StringBuilder sb, int indexOfCompositeKey) {
		String ctarget = constraint.getTarget();
		Model rmodel = null;
		IRNode node = relation.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			rmodel = (Model) node;
		}
		Modelitem cmitem = AppSchemaUtil.getModelitem(ctarget, model);
		if (cmitem == null) {
			Object[] o = { ctarget, model.getId() };
			logger.error(rman.getValue("constraint.target.notfound", o));
			return;
		}
		String cmitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), cmitem);
		boolean isMultipleCmFlag = false;
		if ("masterref".equals(cmitem.getType()) || "storeref".equals(cmitem.getType())) {
			Relation _mref = AppSchemaUtil.getRelationTypeExceptRef(cmitem);
			if (_mref != null && "check".equals(_mref.getType())) {
				isMultipleCmFlag = true;
			}
		} else {
			if (cmitem.getMultiple()) {
				isMultipleCmFlag = true;
			}
		}

		String rel_name = relation.getName();
		if (indexOfCompositeKey >= 0 && AppSchemaUtil.isCompositePrimaryKey(rel_name)) {
			String[] tokens = AppSchemaUtil.decompositePrimaryKey(rel_name);
			if (indexOfCompositeKey < tokens.length) {
				rel_name = tokens[indexOfCompositeKey];
			}
		}
		Modelitem rmitem = AppSchemaUtil.getModelitem(rel_name, rmodel);
		if (rmitem == null) {
			Object[] o = { rel_name, rmodel.getId() };
			logger.error(rman.getValue("value.null.relation.name", o));
			return;
		}
		String rmitem_type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), rmitem);
		boolean isMultipleRmFlag = false;
		if ("masterref".equals(rmitem.getType()) || "storeref".equals(rmitem.getType())) {
			Relation _rref = AppSchemaUtil.getRelationTypeExceptRef(rmitem);
			if (_rref != null && "check".equals(_rref.getType())) {
				isMultipleRmFlag = true;
			}
		} else {
			if (rmitem.getMultiple()) {
				isMultipleRmFlag = true;
			}
		}

		String wClass = JavaSourceGenerator.getProperWrapperType(rmitem_type);
		sb.append(basetab);
		sb.append(wClass);
		if (isMultipleRmFlag) {
			sb.append("[]");
		}
		sb.append(" clearValue" + ((isMultipleRmFlag) ? "s" : ""));
		sb.append(" = null;");
		sb.append(CR);

		sb.append(basetab);
		sb.append(cmitem_type);
		if (isMultipleCmFlag && !cmitem_type.endsWith("[]")) {
			sb.append("[]");
		}
		sb.append(" " + ctarget + ((isMultipleCmFlag) ? "s" : ""));
		sb.append(" = ");
		sb.append(model.getId());
		sb.append(JavaSourceGenerator.getterFullMethod(ctarget));
		sb.append(";");
		sb.append(CR);

		String mtab = "";
		if (isMultipleCmFlag) {
			sb.append(basetab);
			sb.append("if (");
			sb.append(ctarget + "s");
			sb.append(" != null && ");
			sb.append(ctarget + "s");
			sb.append(".length > 0) {");
			sb.append(CR);
			sb.append(basetab + "    ");
			sb.append("for (int k=0; k<");
			sb.append(ctarget + "s");
			sb.append(".length; k++) {");
			sb.append(CR);
			mtab = "        ";
		}

		List<Constraint> list = clistmap.get("equal");
		if (list != null) {
			Iterator<Constraint> it = list.iterator();
			while (it.hasNext()) {
				Constraint c = it.next();
				clearValue_constraint0(c, cmitem_type, rmitem_type, isMultipleCmFlag, isMultipleRmFlag, wClass, rmodel_id, sb, basetab + mtab);
			}
		}

		list = clistmap.get("notequal");
		if (list != null) {
			Iterator<Constraint> it = list.iterator();
			while (it.hasNext()) {
				Constraint c = it.next();
				clearValue_constraint0(c, cmitem_type, rmitem_type, isMultipleCmFlag, isMultipleRmFlag, wClass, rmodel_id, sb, basetab + mtab);
			}
		}

		Constraint c_otherwise = cmap.get("otherwise");
		if (isMultipleCmFlag) {
			sb.append(basetab + "    ");
			sb.append("}");
			sb.append(CR);
			sb.append(basetab);
			sb.append("}");
			sb.append(CR);
		}

		if (c_otherwise != null) {
			Relation rc_otherwise = AppSchemaUtil.getRelation(c_otherwise);
			if (rc_otherwise != null) {
				sb.append(basetab);
				sb.append("if (");
				sb.append("clearValue" + ((isMultipleRmFlag) ? "s" : ""));
				sb.append(" == null)");
				sb.append(CR);
				sb.append(basetab + "    ");
				sb.append("clearValue" + ((isMultipleRmFlag) ? "s" : ""));
				sb.append(" = ");
				sb.append("null");
				sb.append(";");
				sb.append(CR);
				sb.append(CR);
			}
		}

		sb.append(basetab);
		sb.append("if (");
		sb.append("clearValue" + ((isMultipleRmFlag) ? "s" : ""));
		sb.append(" != null) {");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append(targetobj);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(setterMethodName));
		sb.append("(");
		sb.append("clearValue" + ((isMultipleRmFlag) ? "s" : ""));
		if (!isMultipleRmFlag && JavaSourceGenerator.isBasicType(rmitem_type)) {
			sb.append(JavaSourceGenerator.getWc2b_method(rmitem_type));
			sb.append("()");
		}
		sb.append(");");
		sb.append(CR);

		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
	}

	/**
	 * Same test as setValue_constraint0, including the type-mismatch skip, but the branch assigns
	 * null to clearValue(s).
	 */
	protected void clearValue_constraint0(Constraint c, String cmitem_type,
			String rmitem_type, boolean isMultipleCmFlag, boolean isMultipleRmFlag,
			String wClass, String rmodel_id, StringBuilder sb, String basetab) {
		String ctarget = c.getTarget();
		String ctype = c.getType();
		String cvalue = c.getValue();
		Relation rc = AppSchemaUtil.getRelation(c);
		if (rc == null) {
			return;
		}

		IRNode node = rc.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			Model _rmodel = (Model) node;
			Modelitem _rmodel_item = AppSchemaUtil.getModelitem(rc.getName(), _rmodel);
			String _rmodel_item_type = AppSchemaUtil.getModelitemType(project, _rmodel.getId(), _rmodel_item);
			if (!rmitem_type.equals(_rmodel_item_type)) {
				Object[] o = { ctarget, rc.getName(), rmitem_type };
				logger.error(rman.getValue("resolv.constraint.type.mismatch", o));
				return;
			}
		}

		sb.append(basetab);
		sb.append("if (");
		if ("notequal".equals(ctype)
				&& !JavaSourceGenerator.isBasicType(cmitem_type)) {
			sb.append("!");
		}
		sb.append(ctarget);
		if (isMultipleCmFlag) {
			sb.append("s[k]");
		}
		if (JavaSourceGenerator.isBasicType(cmitem_type)) {
			if ("equal".equals(ctype)) {
				sb.append(" == ");
			} else {
				sb.append(" != ");
			}
			sb.append(cvalue);
		} else {
			sb.append(".equals(");
			sb.append(cvalue);
			sb.append(")");
		}
		sb.append(") {");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append("clearValue" + ((isMultipleRmFlag) ? "s" : ""));
		sb.append(" = ");
		sb.append("null");
		sb.append(";");
		sb.append(CR);
		if (isMultipleCmFlag) {
			sb.append(basetab + "    ");
			sb.append("break;");
			sb.append(CR);
		}
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
	}
}
