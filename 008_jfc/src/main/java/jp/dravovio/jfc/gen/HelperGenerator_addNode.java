/*
 * Generates the Java source text of a static helper method `add<Item>(entity, ActionParameter,
 * JFCErrorManager)`, which appends one value to a repeating model item. `process` first looks up
 * the item's "init" default value. It then emits an optional maxOccurs guard, and then either
 * re-adds the last existing element (copy items) or hands off to `gCreateContent` to build the
 * `add` call for the item's type. Label and default-value texts are registered with
 * `JFCAppResourceGenerator` as a side effect, so the generated code can read them by key and
 * locale at run time.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_addNode extends HelperGenerator_beforeUpdate
{
	/** Model item */
	protected Modelitem mitem;
	
	/** Logger */
	protected Logger logger = LogManager.getLogger(HelperGenerator_addNode.class.getName());

	
	/**
	 * `mi` is the one item whose add method is generated; project, model and the owning
	 * HelperGenerator are kept by the superclass.
	 */
	public HelperGenerator_addNode(Project project, Model model, Modelitem mi, HelperGenerator hg)
	{
		super(project, model, hg);
		mitem = mi;
	}

	@Override
	public String process()
	{
		return this.process("");
	}

	@Override
	public String process(String basetab)
	{
		StringBuilder sb = new StringBuilder();

		// A model that refers to another model through a non-empty idref gets no add method, so
		// the result is an empty string.
		if (model.getIdref() != null && model.getIdref().length() > 0)
			return sb.toString();

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String node_id = mitem.getName();
		String node_type = mitem.getType();
		String node_classname = JavaSourceGenerator.getProperType(node_type);
		int node_maxOccurs = mitem.getMaxOccurs();
		boolean isCopy = mitem.getCopy();
		String dvcontent = null;

		// Takes the first DefaultValue whose name equals the item name, whose action is "init" and
		// whose type is not "operation"; if none matches, `dvcontent` stays null and type-specific
		// fallbacks apply later.
		IModelChoice[] imc = model.getContent();
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof DefaultValue) {
				DefaultValue _dv = (DefaultValue) imc[i];
				if (node_id.equals(_dv.getName())
					&& "init".equals(_dv.getAction())
					&& !"operation".equals(_dv.getType())
				) {
					dvcontent = _dv.getContent();
					break;
				}
			}
		}

		// get presentation modelitem
		Modelitem pmitem = null;
		// The presentation-side item supplies the label used in the maxOccurs error message;
		// without a presentation model, `pmitem` stays null and no label resource is registered.
		Model pmodel = AppSchemaUtil.getModel(project, model.getId(), "presentation");
		if (pmodel != null)
			pmitem = AppSchemaUtil.getModelitem(node_id, pmodel);


		String[] msg_param = new String[3];
		msg_param[0] = id + " " + classname;
		msg_param[1] = "p ActionParameter";
		msg_param[2] = "manager JFCErrorManager";
		sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.addnode", node_id),
								msg_param, null));
		sb.append("    ");
		sb.append("public static void add");
		sb.append(SourceGenerator.capFirst(node_id));
		sb.append("(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(", ActionParameter p,");
		sb.append(CR);
		sb.append("        ");
		sb.append("JFCErrorManager manager)");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		
		// insert maxOccurs..
		if (node_maxOccurs > 0) {
			sb.append("        ");
			sb.append("int MAX_OCCURS = ");
			sb.append(node_maxOccurs);
			sb.append(";");
			sb.append(CR);
			
		}

		// The existing array is read through the getter only when the maxOccurs guard or the copy
		// branch will use it.
		if (node_maxOccurs > 0 || isCopy) {
			sb.append("        ");
			sb.append(node_classname);
			sb.append("[] ");
			sb.append(node_id + "_ary");
			sb.append(" = ");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(node_id));
			sb.append(";");
			sb.append(CR);
		}


		// insert maxOccurs..
		if (node_maxOccurs > 0) {
			Model smodel = AppSchemaUtil.getStoreModel(model);
			String rkey = null;
			if (smodel != null && pmitem != null) {
				String label_i18n = AppSchemaUtil.getLabeli18n(pmitem, smodel.getId(), model, project);
				rkey = JFCAppResourceGenerator.createModelResourceKey(
												smodel.getId(),
												pmitem.getName(),
												label_i18n);
				JFCAppResourceGenerator.put(rkey, label_i18n);
			}

			// Example of the emitted guard: with maxOccurs 5 and an array of length 5, the
			// generated method adds the "error.input.maxoccurs" error with the label and "5", then
			// returns without adding. A null manager skips the guard.
			sb.append("        ");
			sb.append("if (");
			sb.append(node_id + "_ary != null && ");
			sb.append(node_id + "_ary.length >= MAX_OCCURS && manager != null) {");
			sb.append(CR);

			sb.append("            ");
			sb.append("Object[] o = { ");
			sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
			sb.append(", Integer.toString(MAX_OCCURS) };");
			sb.append(CR);

			sb.append("            ");
			sb.append("p.errors.addJfcerror");
			sb.append(CR);

			sb.append("                ");
			sb.append("(manager.getJfcerror(\"error.input.maxoccurs\", o, p.locale));");
			sb.append(CR);
			sb.append("            ");
			sb.append("return;");
			sb.append(CR);

			sb.append("        ");
			sb.append("}");
			sb.append(CR);
		}

		// Copy items re-add the last element of the current array and close the method here,
		// ignoring any default value; a null or empty array adds nothing.
		if (isCopy) {
			sb.append("        ");
			sb.append("if (");
			sb.append(node_id + "_ary");
			sb.append(" != null && ");
			sb.append(node_id + "_ary");
			sb.append(".length > 0) {");
			sb.append(CR);
			sb.append("            ");
			sb.append(id);
			sb.append(".add");
			sb.append(SourceGenerator.capFirst(node_id));
			sb.append("(");
			sb.append(node_id + "_ary[");
			sb.append(node_id + "_ary.length-1");
			sb.append("]");
			sb.append(");");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
			return sb.toString();
		}

		// For basic types, a comma-separated default gives one add call per token. For example,
		// "1,2,3" on an int item emits add…(1), add…(2) and add…(3). Because the test is `indexOf
		// > 0`, a comma in the first position does not trigger splitting.
		if (JavaSourceGenerator.isBasicType(node_type) && StringUtils.isNotBlank(dvcontent) && dvcontent.indexOf(",") > 0) {
			// separated value
			String[] tokens = dvcontent.split(",");
			for (String token : tokens) {
				gCreateContent(id, node_id, node_type, token, sb);
				sb.append(CR);
			}
		} else {
			gCreateContent(id, node_id, node_type, dvcontent, sb);
			sb.append(CR);
		}

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/** 
	 * 初期値を設定するメソッドのソースを作成します。
	 *
	 * @param id				モデルＩＤ
	 * @param node_id			モデル項目名
	 * @param node_type			モデル項目タイプ
	 * @param dvcontent			初期値文字列
	 * @param sb				作成するソースを設定します。
	 */
	protected void gCreateContent(String id,
								  String node_id,
								  String node_type,
								  String dvcontent,
								  StringBuilder sb)
	{
		// The branches are tested in order: basic type, date/time, masterref, storeref; any other
		// type, including null, is written as a String.
		if (node_type != null && JavaSourceGenerator.isBasicType(node_type)) {				// basic type
			sb.append("        ");
			sb.append(id);
			sb.append(".add");
			sb.append(SourceGenerator.capFirst(node_id));
			sb.append("(");
			// A cast is needed because an integer literal is an int, and a method call does not
			// narrow it to byte or short.
			if ("byte".equals(node_type) || "short".equals(node_type)) {
				sb.append("(" + node_type + ")");
			}
			if (StringUtils.isNotBlank(dvcontent)) {
				sb.append(dvcontent);
				// The suffix makes the literal match the parameter type. For example, "1.5" on a
				// float item becomes 1.5F, because a bare decimal literal is a double.
				if ("float".equals(node_type)) {
					sb.append("F");
				} else if ("long".equals(node_type)) {
					sb.append("L");
				}
			} else {
				// With no usable default, the literal comes from
				// `JavaSourceGenerator.getValidValue` for the type.
				sb.append(JavaSourceGenerator.getValidValue(node_type));
			}
			sb.append(");");
		} else if (node_type != null && JavaSourceGenerator.isDateOrTimeType(node_type)) {		// date || time 
			String _classtype = JavaSourceGenerator.getProperType(node_type);
			// An absent default, an empty one or the text "null" all produce the epoch value, `new
			// <Type>(0L)`.
			if (dvcontent == null || dvcontent.length() == 0 || "null".equals(dvcontent)) {
				sb.append("        ");
				sb.append(id);
				sb.append(".add");
				sb.append(SourceGenerator.capFirst(node_id));
				sb.append("(");
				sb.append("new " + _classtype + "(0L)");
				sb.append(");");
			} else {
				if ("now".equals(dvcontent)) {
					sb.append("        ");
					sb.append(id);
					sb.append(".add");
					sb.append(SourceGenerator.capFirst(node_id));
					sb.append("(");
					sb.append("new ");
					sb.append(_classtype);
					sb.append("(System.currentTimeMillis())");
					sb.append(");");
				} else if (dvcontent.startsWith("now")) {
					String rest = dvcontent.substring("now".length(), dvcontent.length());
					if (rest.startsWith("+"))
						rest = rest.substring(1, rest.length());
					
					int amount = StringUtil.intValue(rest);
					// Date defaults are never split on commas, so this local Calendar variable is
					// declared at most once in the generated method.
					String nid = "d_" + node_id;
					
					// d_SCHEDUEL_FROM_DATE
					sb.append("        ");
					sb.append("java.util.Calendar ");
					sb.append(nid);
					sb.append(" = java.util.Calendar.getInstance();");
					sb.append(CR);
				
					// d_SCHEDUEL_FROM_DATE.add(java.util.Calendar.DATE, 1)
					sb.append("        ");
					sb.append(nid);
					sb.append(".add(java.util.Calendar.");
					if ("time".equals(node_type))
						sb.append("SECOND");
					else
						sb.append("DATE");
					sb.append(", ");
					sb.append(amount);
					sb.append(");");
					sb.append(CR);
					
					// addSCHEDUELFROMDATE(new java.sql.Date(d_SCHEDUEL_FROM_DATE.getTime().getTime()));
					sb.append("        ");
					sb.append(id);
					sb.append(".add");
					sb.append(SourceGenerator.capFirst(node_id));
					sb.append("(");
					sb.append("new ");
					sb.append(_classtype);
					sb.append("(");
					sb.append(nid + ".getTime().getTime())");
					sb.append(");");

				} else {
					// Any other date or time text is stored as a resource. The generated code
					// reads it by locale, passes it through the type's string-to-date conversion
					// method, and wraps the result with the SQL object method.
					sb.append("        ");
					sb.append(id);
					sb.append(".add");
					sb.append(SourceGenerator.capFirst(node_id));
					sb.append("(");

					sb.append(JavaSourceGenerator.getSQLObjectMethodname(node_type));
					sb.append("(");
					sb.append(JavaSourceGenerator.getProperStr2DateTimeConvMethodname(node_type));
					sb.append("(");

					// initialize resource
					String rkey = null;
					rkey = JFCAppResourceGenerator.createHelperResourceKey(
								"defaultValue",
								model.getId(),
								mitem.getName(),
								dvcontent);
					JFCAppResourceGenerator.put(rkey, dvcontent);

					sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
					sb.append("))");							

					sb.append(");");
				}
			}
		} else if (node_type != null && "masterref".equals(node_type)) {									// masterref
			// For masterref items, no add call is generated; the body gets only this comment, and
			// the generator logs an error naming the item.
			sb.append("        ");
			sb.append("// masterref type is not supported.");
			sb.append(CR);

			Object[] o = new Object[1];
			o[0] = node_id;
			logger.error(rman.getValue("helper.addnode.masterref.notsupported", o));
		} else if (node_type != null && "storeref".equals(node_type)) {										// storeref
			sb.append("        ");
			sb.append("// storeref type is not supported.");
			sb.append(CR);

			Object[] o = new Object[1];
			o[0] = node_id;
			logger.error(rman.getValue("helper.addnode.storeref.notsupported", o));
		} else {				// String
			// With no default, the emitted argument is `new String()`, an empty string. Otherwise
			// the text is stored under a helper resource key and read by locale when the generated
			// code runs.
			sb.append("        ");
			sb.append(id);
			sb.append(".add");
			sb.append(SourceGenerator.capFirst(node_id));
			sb.append("(");
			sb.append("new String(");

			if (dvcontent != null) {
				// initialize resource
				String rkey = null;
				rkey = JFCAppResourceGenerator.createHelperResourceKey(
							"defaultValue",
							model.getId(),
							mitem.getName(),
							dvcontent);
				JFCAppResourceGenerator.put(rkey, dvcontent);

				sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
			}
			sb.append("));");
		}
	}
}
