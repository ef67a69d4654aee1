/*
 * Generates Java source text for helper methods named s2p, which copy a source entity (the model
 * that this model's idref points to) into an entity of this model. process writes the public s2p
 * overloads into one buffer. Each source item is passed to gModelitemProcess, which picks a
 * specialized generator by item type and flags, or to gHasChild for repeated child containers.
 * Extra methods that must sit outside the s2p body go into a second buffer, asb, which is appended
 * last. The static helpers turn a link's hidden parameter spec into code that builds request
 * parameter values for button fields.
 */
package jp.dravovio.jfc.gen;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Buttonfield;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The inherited model and rman fields are set by the constructor and read by almost every
 * generator method; project is used to resolve packages, models, actions and presentations.
 */
public class HelperGenerator_s2p extends HelperGeneratorBaseTask {

	protected Project project;

	/**
	 * Static because the static hidden-parameter helpers log through it as well.
	 */
	protected static Logger logger =
			LogManager.getLogger(HelperGenerator_s2p.class.getName());

	/**
	 * The model passed here is the target of the generated copy; process emits nothing unless its
	 * idref resolves to another Model.
	 */
	public HelperGenerator_s2p(Project project, Model model) {
		this.project = project;
		this.model = model;
		rman = ResourceManagerFactory
				.getInstance("jp.dravovio.jfc.gen.appschema");
	}

	@Override
	public String process() {
		// An empty base tab means the generated methods start at the class body's indentation.
		return process("");
	}

	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();
		// If the referenced node is missing or is not a Model, an error is logged and an empty
		// string is returned, so the helper gets no s2p methods at all.
		IRNode node = model.getIdrefAsIRNode();
		if (node == null || !(node instanceof Model)) {
			Object[] o = { model.getId(), model.getIdref() };
			logger.error(rman.getValue("value.null.rmodel", o));
			return sb.toString();
		}

		String packagename = AppSchemaUtil.getPackagename(model, project);
		String classname = AppSchemaUtil.getClassname(model);
		String id = model.getId();
		Model rmodel = (Model) node;
		boolean isUpdateList = false;
		String fullclassname;
		// For an update list (the referenced model is a list and updatelist is on), the source
		// becomes the list's own referenced model and the target class becomes packagename +
		// "Item", used fully qualified in the generated signatures.
		if (rmodel.getType().equals("list") && model.getUpdatelist()) {
			isUpdateList = true;
			rmodel = (Model) rmodel.getIdrefAsIRNode();
			classname = "Item";
			fullclassname = packagename + classname;
		} else {
			fullclassname = classname;
		}

		String rclassname = AppSchemaUtil.getClassname(rmodel);
		String rid = rmodel.getId();
		Model rrmodel = null;
		// For a condition source, rrmodel holds the model that the condition refers to; string
		// items later prefer its same-named item definitions.
		if ("condition".equals(rmodel.getType())) {
			node = rmodel.getIdrefAsIRNode();
			if (node != null && (node instanceof Model)) {
				rrmodel = (Model) node;
			}
		}
		boolean needsKeepOriginal = false;
		// Only a store source with keepOriginal set gets the _createNewFlag local and the closing
		// s2p_addOriginal call.
		if ("store".equals(rmodel.getType()) && rmodel.getKeepOriginal()) {
			needsKeepOriginal = true;
		}
		String codes[];
		// The three-argument overload is emitted only when the presentation helper interface is
		// used; it delegates with a null target and a null itemSet.
		if (HelperPresentationGenerator.usePresentationHelperInterface(model)) {
			String[] msgparam =
					new String[] { "entity " + rclassname,
							"p ActionParameter",
							"mode SHOW or UPDATE or CSVDOWNLOAD" };
			codes =
					new String[] {
							CommentGenerator.gComment(
									rman.getValue("helper.comment.s2p"),
									msgparam,
									null,
									null,
									""),
							"public " + fullclassname + " s2p(" + rclassname
							+ " entity,", "    ActionParameter p,",
							"    int mode) {",
							"    return s2p(entity, p, mode, null, null);",
							"}", "" };
			append(sb, "    ", codes);
		}

		// The four-argument overload is always emitted and delegates with a null itemSet; a null
		// itemSet makes every container item be copied.
		String[] msgparam =
				new String[] { "entity " + rclassname, "p ActionParameter",
						"mode SHOW or UPDATE or CSVDOWNLOAD",
						"entityp " + classname };
		sb.append(CommentGenerator.gComment(
				rman.getValue("helper.comment.s2p"),
				msgparam,
				null));
		codes =
				new String[] {
						"public " + fullclassname + " s2p(" + rclassname
								+ " entity,",
						"    ActionParameter p,", "    int mode,",
						"    " + fullclassname + " entityp) {",
						"    return s2p(entity, p, mode, entityp, null);",
						"}", "" };
		append(sb, "    ", codes);

		// In the full overload the parameters are named after the model ids rid and id, so all
		// generated item code refers to the entities by those ids.
		msgparam =
				new String[] { rid + " " + rclassname,
						"p ActionParameter",
						"mode SHOW or UPDATE or CSVDOWNLOAD",
						id + " " + classname, "itemSet itemSet" };
		sb.append(CommentGenerator.gComment(
				rman.getValue("helper.comment.s2p"),
				msgparam,
				null));
		codes =
				new String[] {
						"public " + fullclassname + " s2p(" + rclassname
								+ " " + rid + ",", "    ActionParameter p,",
						"    int mode,", "    " + fullclassname + " " + id + ",",
						"    Set<String> itemSet) {"
				};
		append(sb, "    ", codes);

		// Generated prologue: create the target when none is given, run the "preprocess" script
		// stage with the mode, and return the target unchanged when the source is null. The
		// preprocess script runs before that null check, so it can see a null source.
		codes =
				new String[] {
						needsKeepOriginal ? "boolean _createNewFlag = false;" : "",
						"if (" + id + " == null) {",
						"    " + id + " = new " + fullclassname + "();",
						needsKeepOriginal ? "    _createNewFlag = true;" : "", "}", "",
						"HashMap<String, Object> scriptparam = new HashMap<>();",
						"scriptparam.put(\"s2pmode\", mode);",
						"script(" + rid + ", " + id
								+ ", p, \"s2p\", \"preprocess\", scriptparam);",
						"",
						"if (" + rid + " == null) {", "    return " + id + ";",
						"}", ""
				};

		append(sb, "        ", codes);

		// When any target item has a hidden control, a freshly initialized source instance named
		// __ + rid is declared; gHasChild falls back to its arrays for hidden containers, and the
		// per-container methods take it as a parameter.
		if (hasControlHidden()) {
			codes =
					new String[] {
							"// "
									+ rman
											.getValue("helper.comment.s2p.initmodel"),
							rclassname + " __" + rid + " = new " + rclassname
									+ "();",
							AppSchemaUtil
									.getHelperClassname4Dicon(rmodel, project)
									+ ".initialize(__" + rid + ", p);",
							""
					};
			append(sb, "        ", codes);
		}
		// The _preserve_init variable is read from p.appMap only when a condition control exists,
		// otherwise it is null; gHasChild and the per-container method signatures both depend on
		// it being declared here.
		if (AppSchemaUtil.hasControl(rmodel, model)) {
			sb.append(basetab + "        ");
			sb.append(rclassname);
			sb.append(" ");
			sb.append("__" + rid + "_preserve_init");
			sb.append(" = ");
			if (AppSchemaUtil.hasConditionControl(rmodel, model)) {
				sb.append("(");
				sb.append(rclassname);
				sb.append(")p.appMap.get(\"");
				sb.append(StringUtil.convertJavaString(rid)
						+ "_preserve_init");
				sb.append("\");");
			} else {
				sb.append("null;");
			}
			sb.append(CR);
		}

		// Target item names; a source item is generated only if the target model has an item with
		// the same name.
		Set<String> mitemNameSet = new HashSet<>();
		IModelChoice imc[] = model.getContent();
		if (imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem mitem = (Modelitem) imc[i];
					mitemNameSet.add(mitem.getName());
				}
			}
		}
		Set<String> processedItemNameSet = new HashSet<>();
		StringBuilder asb = new StringBuilder();
		IModelChoice rimc[] = rmodel.getContent();
		IModelChoice rrimc[] = rrmodel != null ? rrmodel.getContent() : null;
		if (rimc != null) {
			for (int i = 0; i < rimc.length; i++) {
				if (!(rimc[i] instanceof Modelitem)) {
					continue;
				}
				Modelitem ritem = (Modelitem) rimc[i];
				if (!mitemNameSet.contains(ritem.getName())) {
					continue;
				}
				// processedItemNameSet is filled by gModelitemProcess, including its recursion
				// into containers, so child items already generated inside a container are not
				// generated again at the top level.
				if (processedItemNameSet.contains(ritem.getName())) {
					continue;
				}
				// Multiple items of a condition source are generated as single values; the change
				// is made on a clone, not on the schema item itself.
				if ("condition".equals(rmodel.getType()) && ritem.getMultiple()) {
					Modelitem __ritem = (Modelitem) ritem.clone();
					__ritem.setMultiple(false);
					ritem = __ritem;
				}
				// A string item in a condition model takes its definition from the referenced
				// model's same-named item when there is one; if the scan ends without a match (k
				// equals the length), the condition model's own item is used.
				if ("string".equals(ritem.getType()) && rrimc != null) {
					int k;
					for (k = 0; k < rrimc.length; k++) {
						if (!(rrimc[k] instanceof Modelitem)) {
							continue;
						}
						Modelitem rritem = (Modelitem) rrimc[k];
						if (!ritem.getName().equals(rritem.getName())) {
							continue;
						}

						if ("condition".equals(rmodel.getType())
								&& rritem.getMultiple()) {
							Modelitem __rritem =
									(Modelitem) rritem.clone();
							__rritem.setMultiple(false);
							rritem = __rritem;
						}
						// The nest level is 1 when a slash appears after the first character, e.g.
						// "lines/qty" gives 1, while "/qty" gives 0 because indexOf returns 0, not
						// a positive index.
						int nestlevel =
								(ritem.getName().indexOf("/") > 0 ? 1 : 0);
						sb.append(gModelitemProcess(
								rritem,
								rmodel,
								asb,
								"",
								nestlevel,
								id,
								rid,
								processedItemNameSet));
						break;
					}
					if (k == rrimc.length) {
						int nestlevel =
								(ritem.getName().indexOf("/") > 0 ? 1 : 0);
						sb.append(gModelitemProcess(
								ritem,
								rmodel,
								asb,
								"",
								nestlevel,
								id,
								rid,
								processedItemNameSet));
					}
				} else {
					int nestlevel = (ritem.getName().indexOf("/") > 0 ? 1 : 0);
					sb.append(gModelitemProcess(
							ritem,
							rmodel,
							asb,
							"",
							nestlevel,
							id,
							rid,
							processedItemNameSet));
				}

			}

		}

		// A non-empty condition source also copies noselection_jshparam through the generated
		// setter and getter.
		if ("condition".equals(rmodel.getType())
				&& rmodel.getContent() != null
				&& rmodel.getContent().length != 0) {
			sb.append(CR);
			sb.append("        ");
			sb.append(model.getId());
			sb.append(".");
			sb.append(JavaSourceGenerator
					.setterMethod("noselection_jshparam"));
			sb.append("(");
			sb.append(rmodel.getId());
			sb.append(JavaSourceGenerator
					.getterFullMethod("noselection_jshparam"));
			sb.append(");");
			sb.append(CR);
		}

		// Only update lists set button fields on the target, and only for REST calls (see
		// gSetButtonField).
		if (isUpdateList) {
			gSetButtonField(sb, "        ");
			sb.append(CR);
		}

		if (needsKeepOriginal) {
			sb.append("        ").append("s2p_addOriginal(").append(id)
					.append(", p);")
					.append(CR)
					.append(CR);
		}
		// The final script call has no "preprocess" stage argument and runs after all items are
		// copied, reusing the same scriptparam map.
		sb.append("        ");
		sb.append("script(" + rid + ", " + id
				+ ", p, \"s2p\", scriptparam);");
		sb.append(CR);

		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		sb.append("return ");
		sb.append(id);
		sb.append(";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// Order matters: containsContainerItem and the button factories follow the closed s2p
		// method, and asb comes last so that the per-item helper methods stay outside the s2p
		// body.
		sb.append(gContainsContainerItem(model));

		sb.append(gCreateButtonField(fullclassname, id));
		sb.append(asb.toString());
		return sb.toString();
	}

	protected void gSetButtonField(StringBuilder sb, String tab) {
		// The target is referred to by the model id, which is the target parameter's name in the
		// full s2p overload.
		gSetButtonField(sb, tab, model.getId());
	}

	protected boolean isGenerateSetButtonField() {
		// True when the model has at least one button field; it mirrors the early returns in
		// gSetButtonField and gCreateButtonField.
		List<Buttonfield> bflist = AppSchemaUtil.getButtonfield(model);
		return (bflist.size() > 0);
	}

	protected void gSetButtonField(StringBuilder sb, String tab,
			String varname) {
		// With no button fields nothing is emitted, not even the REST check.
		List<Buttonfield> bflist = AppSchemaUtil.getButtonfield(model);
		if (bflist.size() == 0) {
			return;
		}
		List<String> codes = new ArrayList<String>();
		codes.add("if (BaseController.isRestCall(p.request)) {");
		// For a field named "edit" this emits a call that sets the target's Edit property from
		// createEdit(p, target), the factory that gCreateButtonField generates.
		for (Buttonfield bf : bflist) {
			String methodname = StringUtil.capFirst(bf.getName());
			codes.add("    "
					+ varname
					+ ".set"
					+ methodname
					+ "(create"
					+ methodname
					+ "(p, "
					+ varname + "));");
		}
		codes.add("}");
		append(sb, tab, codes);
	}

	/**
	 * MessageFormat templates: {1} is the link forward, {2} the label resource key and {3} the
	 * icon class key, matching formatarg's order. Apostrophes and braces are special in
	 * MessageFormat, so template text must escape them.
	 */
	private final static List<MessageFormat> BUTTONFIELD_FORMATS =
			convertMessageFormat(Arrays.asList(
					"String locale = JFCUtils.getLocaleString(p.request);",
					"JFCButtonfield bf = new JFCButtonfield();",
					"bf.setForward(\"{1}.do\");",
					"bf.setLabel(JFCUtils.getRValue(\"{2}\", locale));",
					"bf.setIconClass(StringUtils.defaultIfBlank(",
					"    JFCUtils.getRValue(\"{3}\", locale), null));"));

	/**
	 * Without hidden parameters the action is the link action {0} as it stands.
	 */
	private final static List<MessageFormat> BUTTONFIELD_FOOTER_FORMATS =
			convertMessageFormat(Arrays.asList("bf.setAction(\"{0}\");"));

	/**
	 * With hidden parameters, the generated action appends the name and value strings that
	 * gParamsMapCode's output builds, closed by a colon.
	 */
	private final static List<MessageFormat> BUTTONFIELD_FOOTERFORHIDDEN_FORMATS =
			convertMessageFormat(Arrays.asList(
					"bf.setParams(params);",
					"bf.setAction(\"{0}\" + actionpkeyname + actionpkeyvalue + \":\");"));

	/**
	 * Generates a null-safe paramvalue helper (null becomes an empty string) and one create<Name>
	 * factory per button field. A factory returns null when its permission or show conditions
	 * fail; otherwise it fills a JFCButtonfield with a locale-resolved label and icon class.
	 */
	protected String gCreateButtonField(String classname, String varname) {
		List<Buttonfield> bflist = AppSchemaUtil.getButtonfield(model);
		if (bflist.size() == 0) {
			return "";
		}
		Model smodel = AppSchemaUtil.getStoreModel(model);
		List<String> codes = new ArrayList<String>();
		codes.addAll(Arrays.asList("",
				"public String paramvalue(Object o) {",
				"    if (o == null) {",
				"        return \"\";",
				"    }",
				"    return o.toString();",
				"}",
				""));
		for (Buttonfield bf : bflist) {
			codes.add("public JFCButtonfield create"
					+ StringUtil.capFirst(bf.getName())
					+ "(ActionParameter p, " + classname
					+ " " + varname + ") {");
			// An empty condition list emits no guard at all, so the factory always returns a
			// button.
			List<String> conds = getButtonCondition(bf, smodel);
			if (conds.size() > 0) {
				codes.add("    CheckPermission checkperm = CheckPermissionFactory.getCheckPermission();");
				appendCondIfCode(codes, "    ", conds);
				// The lines go through a second indent: "    return null;" ends up nested inside
				// the if block that appendCondIfCode opened.
				append(codes,
						"    ",
						Arrays.asList("    return null;", "}", ""));
			}
			String methodType = "createButtonField";
			Link link = bf.getLink();
			String id = bf.getName();
			// A null label or icon class becomes an empty string, which is registered as the
			// resource default under the generated key.
			String rcontent = StringUtils.defaultString(link.getLabel());
			String labelrkey =
					JFCAppResourceGenerator.createHelperResourceKey(
							methodType,
							smodel.getId(),
							id + ".label",
							rcontent);
			JFCAppResourceGenerator.put(labelrkey, rcontent);
			rcontent =
					StringUtils.defaultString(link.getIconClass());
			String iconClassrkey =
					JFCAppResourceGenerator.createHelperResourceKey(
							methodType,
							smodel.getId(),
							id + ".iconClass",
							rcontent);
			JFCAppResourceGenerator.put(iconClassrkey, rcontent);
			// Index 0 is the action, 1 the forward, 2 the label key and 3 the icon key, as the
			// templates expect.
			String[] formatarg =
					new String[] { link.getAction(), link.getForward(),
							labelrkey, iconClassrkey };
			append(codes, "    ", BUTTONFIELD_FORMATS, formatarg);
			// A blank hidden spec takes the plain footer; otherwise the params-map code must come
			// before the footer, since the footer reads params and the pkey builders.
			if (StringUtils.isNotBlank(link.getHidden())) {
				append(codes, "    ", gParamsMapCode(link));
				append(codes,
						"    ",
						BUTTONFIELD_FOOTERFORHIDDEN_FORMATS,
						formatarg);
			} else {
				append(codes,
						"    ",
						BUTTONFIELD_FOOTER_FORMATS,
						formatarg);
			}
			codes.addAll(Arrays.asList("    return bf;", "}", ""));

		}

		StringBuilder sb = new StringBuilder();
		append(sb, "    ", codes);
		return sb.toString();
	}

	/**
	 * Compared by exact name after splitting at the first colon.
	 */
	private final static HashSet<String> IGNORE_PARAM_KEYS = new HashSet<String>(
			Arrays.asList("__width",
					"__height", "__top", "__left", "__wname"));

	/**
	 * Emits code that fills a LinkedHashMap of hidden parameters and builds colon-prefixed key
	 * name and value strings. The condition parameter model is looked up as the store model id +
	 * "_cp" and read from the request attribute named after that id.
	 */
	private List<String> gParamsMapCode(Link link) {
		String hidden = link.getHidden();
		Model smodel = AppSchemaUtil.getStoreModel(model);
		String cpmodelid = smodel.getId() + "_cp";
		Model cpmodel = AppSchemaUtil.getModel(project, cpmodelid);
		String cppackagename =
				AppSchemaUtil.getPackagename(cpmodel, project);
		String cpclassname = AppSchemaUtil.getClassname(cpmodel);
		String cpfullclassname = cppackagename + cpclassname;
		ArrayList<String> codes = new ArrayList<String>();
		codes.addAll(Arrays.asList(
				"LinkedHashMap<String, String> params = new LinkedHashMap<>();",
				"StringBuilder valuebuf = new StringBuilder();",
				"StringBuilder actionpkeyname = new StringBuilder(\":\");",
				"StringBuilder actionpkeyvalue = new StringBuilder(\":\");",
				cpfullclassname + " " + cpmodel.getId() + " =",
				"    (" + cpfullclassname + ") p.request.getAttribute(\""
						+ cpmodel.getId() + "\");"));
		boolean isFirst = true;
		// Each comma and each space is a separate delimiter, so "a:x, b:[y]" yields the tokens
		// "a:x" and "b:[y]"; a spec with spaces inside a value is split there.
		StringTokenizer st = new StringTokenizer(hidden, ", ");
		String name = null;
		String value = null;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			name = null;
			value = null;
			// The split is at the first colon only: "k:a:b" gives name "k" and value "a:b". A
			// token without a colon, or one starting with a colon, is dropped.
			int idx = token.indexOf(":");
			if (idx > 0) {
				value = token.substring(idx + 1);
				name = token.substring(0, idx);
				
				// window layout keys are not passed as parameters
				if (IGNORE_PARAM_KEYS.contains(name)) {
					continue;
				}
				codes.add("// name:" + name + " value:" + value);
				gAddHiddenElement_simple(project, model, name, value, codes);
				codes.add("params.put(\"" + name
						+ "\", valuebuf.toString());");
				// The separator goes in before every parameter except the first generated one;
				// ignored keys do not clear isFirst, so they never cause a leading separator.
				if (!isFirst) {
					codes.add("actionpkeyname.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
					codes.add("actionpkeyvalue.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
				}
				codes.add("actionpkeyname.append(\"" + name
						+ "\");");
				// The generated code clears the shared value buffer after each parameter so the
				// next one starts empty.
				codes.add("actionpkeyvalue.append(JFCUtils.encodePrimaryKey(valuebuf.toString()));");
				codes.add("valuebuf.setLength(0);");
				isFirst = false;
			}
		}
		return codes;
	}

	/**
	 * A value in square brackets is a fixed template that may contain ${...} expressions; any
	 * other value names a request attribute whose value is appended. Values wrapped in # are
	 * logged as unsupported and produce no code.
	 */
	public static void gAddHiddenElement_simple(Project project,
			Model pmodel, String name, String value,
			List<String> codes) {
		boolean isFixValue = false;
		// For example "[id=${code}]" becomes "id=${code}" after the brackets are stripped and the
		// rest is trimmed.
		if (value.startsWith("[") && value.endsWith("]")) {
			value =
					value.substring(1, value.length() - 1).trim();
			isFixValue = true;
		}
		if (isFixValue) {
			gAddHiddenElement_simple(project, pmodel, value, codes);
		} else {
			if ((value.charAt(0) == '#')
					&& (value.charAt(value.length() - 1) == '#')) {
				logger.error("Unsupported #...# value. name:" + name
						+ " value:" + value);
			} else {
				codes.add("valuebuf.append((String) p.request.getAttribute(\""
						+ SourceGenerator.convertRequestAttributeKey(value)
						+ "\"));");
			}
		}
	}

	/**
	 * Matches ${...} and captures the text inside, which cannot contain a closing brace.
	 */
	public static final Pattern PATTERN_SIKI =
			Pattern.compile("\\$\\{([^\\}]*)\\}");

	/**
	 * Groups: 1 is an optional "cond." prefix, 2 the item name, 3 an optional ";separator", 4 an
	 * optional #id, #content or #idN suffix. "cond.price;/#id2" gives "cond.", "price", ";/",
	 * "#id2"; "#id2" matches through backtracking because the plain "#id" branch leaves a
	 * character over.
	 */
	public static final Pattern PATTERN_SIKI2 =
			Pattern.compile("(cond\\.)?([^;#\\}]+)(;[^#\\}]*)?(#id|#content|#id[0-9]+)?");

	/**
	 * Splits the template into literal runs and ${...} expressions: "A${x}B" appends "A", then the
	 * code for x, then "B". When no expression is found the whole value is appended as one
	 * literal.
	 */
	private static void gAddHiddenElement_simple(Project project,
			Model pmodel, String value,
			List<String> codes) {
		int cnt = 0;
		String value1 = value.trim();
		Matcher mat = PATTERN_SIKI.matcher(value1);
		// find(cnt) resets the matcher and searches from the end of the previous match, so each
		// expression is handled once, left to right.
		while (mat.find(cnt)) {
			if (cnt < mat.start()) {
				codes.add("valuebuf.append(\""
						+ value1.substring(cnt, mat.start())
						+ "\");");
			}
			gAddHiddenElement_simple1(
					project,
					pmodel,
					mat.group(1),
					codes);
			cnt = mat.end();
		}
		if (cnt == 0) {
			codes.add("valuebuf.append(\"" + value
					+ "\");");
		} else {
			if (cnt < value1.length()) {
				codes.add("valuebuf.append(\""
						+ value1.substring(cnt) + "\");");
			}
		}
	}

	/**
	 * Turns one ${...} expression into code that appends the item's value to valuebuf; an
	 * expression that does not match PATTERN_SIKI2 is logged and skipped.
	 */
	private static void gAddHiddenElement_simple1(Project project,
			Model pmodel, String value,
			List<String> codes) {
		Matcher mat = PATTERN_SIKI2.matcher(value);
		if (!mat.matches()) {
			logger.error("Illegal hidden value " + value);
			return;
		}
		String itemname = mat.group(2);
		String separator = mat.group(3);
		// The separator defaults to a comma and otherwise drops its leading semicolon, so ";/"
		// becomes "/"; it is used only between checkbox values.
		if (separator == null) {
			separator = ",";
		} else {
			separator = (separator.substring(1));
		}
		boolean useId = false; // #id, #idN
		boolean useContent = false; // #content
		// A 1-based index into the related model's primary keys: "#id" gives 1 and "#id3" gives 3;
		// toInt's fallback of 1 is only a guard, since the pattern allows digits only.
		int indexOfId = 1;
		String suffix = mat.group(4);
		String orgitemname = itemname + suffix;
		if (suffix != null) {
			if (suffix.equals("#id")) {
				useId = true;
			} else if (suffix.equals("#content")) {
				useContent = true;
			} else if (suffix.startsWith("#id")) {
				useId = true;
				String rest = suffix.substring("#id".length());
				indexOfId = NumberUtils.toInt(rest, 1);
			}
		}
		String idref = pmodel.getId();
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		String idref2 = mat.group(1);
		// The "cond." prefix switches to the condition parameter model, the store id + "_cp",
		// which also makes isConditionModel true.
		if (idref2 != null && "cond.".equals(idref2)) {
			idref = smodel.getId() + "_cp";
			pmodel = AppSchemaUtil.getModel(project, idref);
		}
		boolean isConditionModel = false;
		if (idref != null) {
			if (idref.endsWith("_cp")) {
				isConditionModel = true;
			}
		}
		String pid = pmodel.getId();
		// Models whose id ends in "_lp" are read through a variable named item instead of the
		// model id; createExpr then leaves out the getContent suffix.
		if (idref.endsWith("_lp")) {
			pid = "item";
		}
		boolean isRadio = false;
		boolean isCheckbox = false;
		boolean isListbox = false;
		boolean isSearch = false;
		// The widget kind comes from the store model's item and is checked only for non-string
		// types; for a "ref" relation, the last relation in its chain decides.
		Modelitem targetitem =
				AppSchemaUtil.getModelitem(itemname, smodel);
		if (targetitem != null)
			if (!JavaSourceGenerator
					.isStringType(targetitem.getType())) {
				Relation rel =
						AppSchemaUtil
								.getRelation(targetitem);
				if (rel != null && rel.getType().equals("radio")) {
					isRadio = true;
				} else if (rel != null
						&& rel.getType().equals("check")) {
					isCheckbox = true;
				} else if (rel != null
						&& rel.getType().equals("combo")) {
					isListbox = true;
				} else if (rel != null
						&& rel.getType().equals("search")) {
					isSearch = true;
				} else if (rel != null
						&& rel.getType().equals("ref")) {
					Relation refrel2 =
							AppSchemaUtil
									.getRelatedLastRelation(rel);
					if (refrel2 != null
							&& refrel2.getType().equals("radio")) {
						isRadio = true;
					} else if (refrel2 != null
							&& refrel2.getType().equals("check")) {
						isCheckbox = true;
					} else if (refrel2 != null
							&& refrel2.getType().equals("combo")) {
						isListbox = true;
					} else if (refrel2 != null
							&& refrel2.getType().equals("search")) {
						isSearch = true;
					}
				}
			}
		// && binds tighter than ||, so radio and checkbox items always take the loop path, while a
		// combo takes it only in a condition model.
		if (isRadio || isCheckbox || isListbox && isConditionModel) {
			addListExprCodes(
					pmodel,
					codes,
					itemname,
					separator,
					useContent,
					indexOfId,
					orgitemname,
					smodel,
					pid,
					isCheckbox);
		} else {
			// The single-value path needs the item in both the parameter model and the store
			// model; otherwise it emits nothing and logs nothing.
			Modelitem pitem =
					AppSchemaUtil.getModelitem(itemname, pmodel);
			Modelitem sitem =
					AppSchemaUtil.getModelitem(itemname, smodel);
			if (pitem != null && sitem != null) {
				String expr =
						createExpr(
								project,
								useId,
								useContent,
								indexOfId,
								orgitemname,
								smodel,
								pid,
								pitem,
								sitem);
				codes.add("valuebuf.append(paramvalue(" + expr + "));");
			}
		}
	}

	/**
	 * Emits a loop over the item's choice elements that appends, for each chosen one, its content,
	 * its id, or the Nth primary key property (the key name plus "_jshpkey"). For checkboxes the
	 * separator follows every chosen value, so ids 1 and 3 with "," yield "1,3,".
	 */
	private static void addListExprCodes(Model pmodel,
			List<String> codes, String itemname,
			String separator, boolean useContent, int indexOfId,
			String orgitemname, Model smodel, String pid,
			boolean isCheckbox) {
		String classname =
				AppSchemaUtil.getModelitemClassname(itemname, pmodel);
		// Without an element class nothing is emitted, so the parameter gets whatever valuebuf
		// already holds.
		if (StringUtils.isBlank(classname)) {
			return;
		}
		codes.add("for (" + classname + " c : " + pid
				+ JavaSourceGenerator.getterFullMethod(itemname)
				+ ") {");
		codes.add("    if (c.getChoose()) {");
		if (useContent) {
			codes.add("        valuebuf.append(paramvalue(c.getContent()));");
		} else if (indexOfId == 1) {
			codes.add("        valuebuf.append(paramvalue(c.getId()));");
		} else {
			Modelitem sitem =
					AppSchemaUtil.getModelitem(itemname, smodel);
			Relation rel2 =
					AppSchemaUtil
							.getRelationTypeExceptRef(sitem);
			Model rmodel_ =
					rel2 != null
							? (Model) rel2
									.getIdrefAsIRNode()
									: null;
			PrimaryKey[] rmodelpkeys =
					AppSchemaUtil.getPrimaryKey(rmodel_);
			// An out-of-range index logs an error and emits no append, leaving only the separator
			// line for checkboxes.
			if (rmodelpkeys != null
					&& indexOfId <= rmodelpkeys.length) {
				PrimaryKey rmodel_pkey =
						rmodelpkeys[indexOfId - 1];
				String propname = rmodel_pkey
						.getName()
						+ "_jshpkey";
				codes.add("        valuebuf.append(paramvalue(c"
						+ JavaSourceGenerator
								.getterFullMethod(propname)
						+ "));");
			} else {
				logger.error("[Internal Error] index may be illegal, "
						+ orgitemname
						+ " in "
						+ smodel.getId());
			}
		}
		if (isCheckbox) {
			codes.add("        valuebuf.append(\"" + separator
					+ "\");");
		}
		codes.add("    }");
		codes.add("}");
	}

	/**
	 * Builds a conditional expression that reads method on the first element when the item's size
	 * is above zero and yields an empty string otherwise.
	 */
	private static String createArrayExpr(String pid,
			Modelitem pitem, String method) {
		return "("
				+ pid
				+ JavaSourceGenerator.sizeFullMethod(pitem
						.getName())
				+ " > 0) ? "
				+ pid
				+ JavaSourceGenerator
						.getterFullMethod(pitem.getName())
				+ "[0]"
				+ method
				+ " : \"\"";
	}

	/**
	 * Picks the value expression in this order: #id forms, #content, masterref, storeref, a dual
	 * input method, then the plain getter. Outside the "item" variable, scalar reads end with
	 * getContent().
	 */
	private static String createExpr(Project project,
			boolean useId, boolean useContent, int indexOfId,
			String orgitemname, Model smodel, String pid,
			Modelitem pitem, Modelitem sitem) {
		String type = sitem.getType();
		String expr =
				pid
						+ JavaSourceGenerator.getterFullMethod(pitem
								.getName());
		if (useId) {
			if (indexOfId == 1) {
				expr =
						createArrayExpr(
								pid,
								pitem,
								".getId()");
			} else {
				Relation rel2 =
						AppSchemaUtil
								.getRelationTypeExceptRef(sitem);
				Model rmodel_ =
						rel2 != null
								? (Model) rel2
										.getIdrefAsIRNode()
										: null;
				PrimaryKey[] remodelpkeys =
						AppSchemaUtil.getPrimaryKey(rmodel_);
				// An index past the key count falls back to the first element's id and logs an
				// error, so some value is still produced.
				if (remodelpkeys != null
						&& indexOfId <= remodelpkeys.length) {
					PrimaryKey rmodel_pkey =
							remodelpkeys[indexOfId - 1];
					String propname = rmodel_pkey
							.getName()
							+ "_jshpkey";
					expr =
							createArrayExpr(
									pid,
									pitem,
									JavaSourceGenerator
											.getterFullMethod(propname));
				} else {
					expr =
							createArrayExpr(
									pid,
									pitem,
									".getId()");
					logger.error("[Internal Error] index may be illegal, "
							+ orgitemname
							+ " in "
							+ smodel.getId());
				}
			}
		} else if (useContent) {
			expr += ".getContent()";
		} else if ("masterref".equals(type)) {
			expr =
					createArrayExpr(pid, pitem, ".getId()");
		} else if ("storeref".equals(type)) {
			Relation relation =
					AppSchemaUtil
							.getRelationTypeExceptRef(sitem);
			// A non-ref relation reads the first element's id; a ref relation reads the first
			// element's content when the related type is a choice widget or a search.
			if (relation != null) {
				expr =
						createArrayExpr(
								pid,
								pitem,
								".getId()");
			} else {
				relation =
						AppSchemaUtil
								.getRelationTypeIsRef(sitem);
				String reltype =
						AppSchemaUtil.getRelationType(
								relation,
								project);
				if ("combo".equals(reltype)
						|| "radio".equals(reltype)
						|| "check".equals(reltype)
						|| "search".equals(reltype)) {
					expr =
							createArrayExpr(
									pid,
									pitem,
									".getContent()");
				} else {
					if (!"item".equals(pid)) {
						expr += ".getContent()";
					}
				}
			}
		} else if (StringUtils
				.isNotEmpty(sitem.getDualinputmethod())
				&& !"item".equals(pid)) {
			expr =
					createArrayExpr(pid, pitem, ".getContent()");
		} else if (!"item".equals(pid)) {
			expr += ".getContent()";
		}
		return expr;
	}

	/**
	 * Joins conditions into one negated guard: with c1 and c2 it emits "if (!(c1" and then "    &&
	 * c2)) {". A single condition gives "if (!(c1)) {", and an empty list emits nothing, which
	 * callers check beforehand.
	 */
	private void appendCondIfCode(List<String> codes, String tab,
			List<String> conds) {
		boolean isFirst = true;
		Iterator<String> it = conds.iterator();
		while (it.hasNext()) {
			String cond = it.next();
			StringBuilder condstr = new StringBuilder();
			if (isFirst) {
				condstr.append(tab);
				condstr.append("if (!(");
			} else {
				condstr.append(tab + "    ");
				condstr.append("&& ");
			}
			isFirst = false;
			condstr.append(cond);
			if (it.hasNext() == false) {
				condstr.append(")) {");
			}
			codes.add(condstr.toString());
		}
	}

	/**
	 * Collects boolean expressions for the generated guard: a permission check when both permname
	 * and permactions are set, and a button-control check when the show condition needs one.
	 */
	protected List<String> getButtonCondition(Buttonfield bf,
			Model smodel) {
		ArrayList<String> list = new ArrayList<String>();
		Link link = bf.getLink();
		if (link.getPermname() != null
				&& link.getPermactions() != null) {
			list.add("checkperm.process(p.user, new JFCAppPermission(\""
					+ link.getPermname() + "\", \""
					+ link.getPermactions() + "\"))");
		}
		if (JspGenerator.needsCheckCondiiton(link.getShowcondition())) {
			// Only the first action of the store model and that action's first presentation are
			// used; when no presentation is found, the show-condition check is left out.
			List<Action> actions =
					GridColumnsGenerator
							.getActions(project, smodel, smodel);
			Action action = null;
			if (actions.size() > 0) {
				action = actions.get(0);
			}
			Presentation presentations[] =
					AppSchemaUtil.getPresentation(project, action);
			if (presentations != null && presentations.length > 0) {
				String linkid =
						HelperGenerator_buttonControl4show
								.createLinkIdWithControlPattern(
										link,
										presentations[0]);
				list.add("JFCButtonControlUtil.getButtonControl4show(p.request, \""
						+ smodel.getId()
						+ "\", \""
						+ model.getId()
						+ "\", \""
						+ linkid
						+ "\")");
			}
		}
		return list;
	}

	/**
	 * Generates containsContainerItem only for a presentation model whose idref is a store model
	 * with at least one multiple item that has children. The generated method returns true for a
	 * null itemSet or an unknown name; for a listed container it asks whether itemSet holds any of
	 * that container's TARGETITEMS_ names.
	 */
	private String gContainsContainerItem(Model pmodel) {
		if (!pmodel.getType().equals("presentation")) {
			return "";
		}
		IRNode refmodel = pmodel.getIdrefAsIRNode();
		if (refmodel == null || !(refmodel instanceof Model)
				|| !((Model) refmodel).getType()
						.equals("store")) {
			return "";
		}
		Model smodel = (Model) refmodel;
		ArrayList<String> contmitemnames = new ArrayList<String>();

		IModelChoice imcs[] = smodel.getContent();
		for (IModelChoice imc : imcs) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				if (mitem.getHasChild() && mitem.getMultiple()) {
					contmitemnames.add(mitem.getName());
				}
			}
		}
		if (contmitemnames.size() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String[] header =
				new String[] {
						"public boolean containsContainerItem(",
						"        Set<String> itemSet, String itemname) {",
						"    if (itemSet == null) {",
						"       return true;",
						"    }"
				};
		append(sb, "    ", header);

		for (String mitemname : contmitemnames) {
			String[] code =
					new String[] {
							"if (itemname.equals(\"" + mitemname
									+ "\")) {",
							"    return jp.dravovio.jfc.app.CSVHelperBase.containsOne(itemSet, TARGETITEMS_"
									+ mitemname + ");", "}" };
			append(sb, "        ", code);
		}
		String[] footer = new String[] { "    return true;", "}" };
		append(sb, "    ", footer);
		return sb.toString();

	}

	/**
	 * Array form of the StringBuilder append below.
	 */
	protected void append(StringBuilder sb, String tab,
			String[] codes) {
		append(sb, tab, Arrays.asList(codes));
	}

	protected void append(StringBuilder sb, String tab,
			List<String> codes) {
		for (String code : codes) {
			// Null entries vanish entirely, which lets callers put optional lines into fixed
			// arrays; blank entries become bare line breaks with no indent.
			if (code == null) {
				continue;
			}
			if (StringUtils.isNotBlank(code)) {
				sb.append(tab);
				sb.append(code);
			}
			sb.append(CR);
		}
	}

	/**
	 * Compiled once for the static template lists; null entries are kept so the format-time append
	 * can pass them through.
	 */
	protected static List<MessageFormat> convertMessageFormat(
			List<String> codes) {
		List<MessageFormat> base = new ArrayList<MessageFormat>();
		for (String code : codes) {
			if (code == null) {
				base.add(null);
				continue;
			}
			base.add(new MessageFormat(code));
		}
		return base;
	}

	/**
	 * Prefixes the tab onto each non-blank line and keeps nulls and blank lines as they are, so a
	 * later StringBuilder append skips the nulls and leaves blank lines unindented.
	 */
	protected void append(List<String> base, String tab,
			List<String> codes) {
		for (String code : codes) {
			if (code == null) {
				base.add(null);
				continue;
			}
			if (StringUtils.isBlank(code)) {
				base.add(code);
				continue;
			}
			StringBuilder sb = new StringBuilder();
			sb.append(tab);
			sb.append(code);
			base.add(sb.toString());
		}
	}

	/**
	 * A String array is an Object array, so MessageFormat.format treats formatarg as its argument
	 * list and fills {0} to {3}.
	 */
	protected void append(List<String> base, String tab,
			List<MessageFormat> codes, String[] formatarg) {
		for (MessageFormat code1 : codes) {
			if (code1 == null) {
				base.add(null);
				continue;
			}
			String code = code1.format(formatarg);
			if (StringUtils.isBlank(code)) {
				base.add(code);
				continue;
			}
			StringBuilder sb = new StringBuilder();
			sb.append(tab);
			sb.append(code);
			base.add(sb.toString());
		}
	}

	/**
	 * True when any target item has a hidden control. process, gHasChild and gHasChild_container
	 * each call it, so the __ + rid declaration, the per-container parameter and the argument
	 * passed to it stay in agreement.
	 */
	private boolean hasControlHidden() {
		boolean hasControlHidden = false;
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem __pitem = (Modelitem) imc;
				if (AppSchemaUtil
						.getControlTypeIsHidden(__pitem) != null) {
					hasControlHidden = true;
					break;
				}
			}
		}
		return hasControlHidden;
	}

	/**
	 * Short form with nesting 0 and null ids, which gHasChild later replaces with the model ids.
	 */
	protected String gModelitemProcess(Modelitem item, Model rmodel,
			StringBuilder asb,
			Set<String> processedItemNameSet) {
		return gModelitemProcess(
				item,
				rmodel,
				asb,
				"",
				0,
				null,
				null,
				processedItemNameSet);
	}

	/**
	 * Generates the copy code for one source item and appends any helper methods to asb. The item
	 * name is recorded as processed only when the method reaches its end; early returns leave it
	 * unrecorded.
	 */
	protected String gModelitemProcess(Modelitem item, Model rmodel,
			StringBuilder asb, String basetab,
			int nestlevel, String id, String rid,
			Set<String> processedItemNameSet) {
		StringBuilder sb = new StringBuilder();
		if (AppSchemaUtil.isGenerationModelitem(
				item.getName(),
				rmodel)) {
			return sb.toString();
		}
		// Items with children are handed to gHasChild, which does not record the container's own
		// name; its child items are recorded during the recursion.
		if (item.getHasChild()) {
			return gHasChild(
					item,
					rmodel,
					asb,
					basetab,
					nestlevel,
					id,
					rid,
					processedItemNameSet);
		}
		String type = item.getType();
		type = (type == null) ? "string" : type;

		boolean useRelax = item.getUseRelax();
		Modelitem pitem =
				AppSchemaUtil
						.getModelitem(item.getName(), model);
		boolean isAnormFlag =
				AppSchemaUtil.isAnormOption(pitem);
		// The anorm option is turned off, with a warning, when any matching action's presentation
		// shows the item read-only: insert, copy or update for non-list sources, showList for list
		// sources.
		if (isAnormFlag) {
			Model _smodel =
					AppSchemaUtil.getStoreModel(model);
			boolean isListModel = false;
			if (rmodel.getType().equals("list")) {
				isListModel = true;
			}
			Action[] _actions =
					AppSchemaUtil.getActionByModelId(
							project,
							_smodel.getId());
			if (_actions != null && _actions.length > 0) {
				for (Action _action : _actions) {
					String _type = _action.getType();
					if ((!isListModel && ("insert".equals(_type) || "copy".equals(_type) || "update".equals(_type)))
							|| (isListModel && "showList".equals(_type))) {
						Presentation _presentations[] =
								AppSchemaUtil.getPresentation(
										project,
										_action);
						if (_presentations == null
								|| _presentations.length <= 0) {
							continue;
						}
						for (Presentation _presentation : _presentations) {
							Displayitem _ditem =
									AppSchemaUtil
											.getDisplayitem(
													item.getName(),
													_presentation);
							if (_ditem != null
									&& _ditem.getReadonly()) {
								Object[] o =
										new Object[] {
												model.getIdref(),
												_type,
												item.getName() };
								logger.warn(rman
										.getValue(
												"helper.change.isAnormFlag.false",
												o));
								isAnormFlag = false;
							}
						}
					}
				}
			}
		}

		// Item definitions are looked up in the store model, either the source itself or the store
		// it resolves to.
		Model rrmodel =
				AppSchemaUtil.isStoreModel(rmodel)
						? rmodel
						: (AppSchemaUtil.getStoreModel(rmodel));
		// a 1jshparam/2jshparam pair maps to the base item of the store model
		String item_name = item.getName();
		// For example "price1jshparam" is looked up as "price" only when "price2jshparam" also
		// exists in the source; an unpaired name is looked up as it stands.
		if (item_name.endsWith("1jshparam")) {
			String base_item_name =
					item_name
							.substring(
									0,
									item_name.length()
											- "1jshparam".length());
			String pair_item_name = base_item_name + "2jshparam";
			Modelitem pair_item =
					AppSchemaUtil.getModelitem(
							pair_item_name,
							rmodel);
			if (pair_item != null) {
				item_name = base_item_name;
			}
		} else if (item_name.endsWith("2jshparam")) {
			String base_item_name =
					item_name
							.substring(
									0,
									item_name.length()
											- "2jshparam".length());
			String pair_item_name = base_item_name + "1jshparam";
			Modelitem pair_item =
					AppSchemaUtil.getModelitem(
							pair_item_name,
							rmodel);
			if (pair_item != null) {
				item_name = base_item_name;
			}
		}
		Modelitem sm_item =
				AppSchemaUtil.getModelitem(item_name, rrmodel);
		if (sm_item == null) {
			// A condition model may carry textsearchjshparam without a store counterpart, so a
			// plain string definition is made up for it; any other missing item logs an error and
			// produces no code.
			if (item_name.equals("textsearchjshparam")
					&& "condition".equals(rmodel.getType())) {
				sm_item = new Modelitem();
				sm_item.setName("textsearchjshparam");
				sm_item.setType("string");
			} else {
				Object[] o = { rrmodel.getId(), item_name };
				logger.error(rman.getValue(
						"modelitem.notfound",
						o));
				return "";
			}
		}
		boolean isMultiple = sm_item.getMultiple();
		boolean isDualinputMethod =
				"combo".equals(sm_item.getDualinputmethod());
		boolean isSelfSearch = false;
		// Self search counts only for condition sources whose item has a non-ref relation.
		if ("condition".equals(rmodel.getType())) {
			Relation rel =
					AppSchemaUtil
							.getRelationTypeExceptRef(item);
			if (rel != null) {
				isSelfSearch = rel.getSelfsearch();
			}
		}
		String sm_item_type =
				(sm_item.getType() == null) ? "string" : sm_item.getType();
		// Branch order matters: anorm comes first, then string items with a dual input method or
		// self search over a store, then non-string types, and last plain strings with useRelax; a
		// string item without useRelax produces no code but is still recorded.
		if (isAnormFlag && useRelax) {
			HelperGenerator_s2p_anorm hg3 =
					new HelperGenerator_s2p_anorm(
							project,
							model);
			sb.append(hg3.process(
					item,
					rmodel,
					basetab,
					nestlevel,
					id,
					rid));
		} else if ("string".equals(sm_item_type.toLowerCase())
				&& (isDualinputMethod || isSelfSearch)
				&& "store".equals(rrmodel.getType())
				&& useRelax) {
			HelperGenerator_s2p_dualitem hg1 =
					new HelperGenerator_s2p_dualitem(
							project,
							model);
			HelperGenerator_s2p_dualitemref hg2;
			// A storage type of 5 with a single-valued item selects the distinct variant of the
			// reference generator.
			if (AppSchemaUtil.getStorageType(rrmodel.getStorage()) == 5
					&& !isMultiple) {
				hg2 =
						new HelperGenerator_s2p_dualitemref_distinct(
								project,
								model);
			} else {
				hg2 =
						new HelperGenerator_s2p_dualitemref(
								project,
								model);
			}
			sb.append(hg1.process(
					sm_item,
					rmodel,
					basetab,
					nestlevel,
					id,
					rid));
			// The second generator's methods are standalone, so they go to asb with an empty base
			// tab while the first generator's code stays inline.
			asb.append(hg2.process(
					sm_item,
					rmodel,
					"",
					nestlevel,
					id,
					rid));
		} else if (!"string".equals(type)
				&& (!"zipcode".equals(type) || !useRelax)) {
			if (JavaSourceGenerator.isBasicType(type)
					&& useRelax) {
				HelperGenerator_s2p_basictype hg =
						new HelperGenerator_s2p_basictype(
								type,
								project,
								model);
				sb.append(hg.process(
						item,
						rmodel,
						basetab,
						nestlevel,
						id,
						rid));
			} else if (JavaSourceGenerator.isDateOrTimeType(type)
					&& useRelax) {
				HelperGenerator_s2p_datetime hg1 =
						new HelperGenerator_s2p_datetime(
								project,
								model);
				sb.append(hg1.process(
						item,
						rmodel,
						basetab,
						nestlevel,
						id,
						rid));
			} else if ("masterref".equals(type)) {
				HelperGenerator_s2p_master hg1 =
						new HelperGenerator_s2p_master(
								project,
								model);
				HelperGenerator_s2p_masterref hg2 =
						new HelperGenerator_s2p_masterref(
								project,
								model);
				sb.append(hg1.process(
						item,
						rmodel,
						basetab,
						nestlevel,
						id,
						rid));
				// The master generator's split code goes into asb ahead of the masterref methods.
				asb.append(hg1.getSplitCode());
				asb.append(hg2.process(
						item,
						rmodel,
						"",
						nestlevel,
						id,
						rid));
			} else if ("storeref".equals(type)
					&& useRelax) {
				Relation relation =
						AppSchemaUtil
								.getRelationTypeExceptRef(item);
				// Transient items get no fallback relation lookup and, without a direct relation,
				// fall through to the ref branch.
				if (relation == null
						&& !item.getTransient()) {
					relation =
							AppSchemaUtil
									.getRelatedRelationInCaseofTypeRef(
											model,
											item);
				}
				if (relation != null) {
					HelperGenerator_s2p_master hg1 =
							new HelperGenerator_s2p_master(
									project,
									model);
					String roleid =
							AppSchemaUtil.getRoleid(
									relation,
									project);
					// A relation without a role id is generated like a masterref; one with a role
					// id uses the storeref generator for its helper methods.
					if (roleid == null || roleid.length() == 0) {
						HelperGenerator_s2p_masterref hg2 =
								new HelperGenerator_s2p_masterref(
										project,
										model);
						sb.append(hg1.process(
								item,
								rmodel,
								basetab,
								nestlevel,
								id,
								rid));
						asb.append(hg1.getSplitCode());
						asb.append(hg2.process(
								item,
								rmodel,
								"",
								nestlevel,
								id,
								rid));
					} else {
						HelperGenerator_s2p_storeref hg2 =
								new HelperGenerator_s2p_storeref(
										project,
										model);
						sb.append(hg1.process(
								item,
								rmodel,
								basetab,
								nestlevel,
								id,
								rid));
						asb.append(hg1.getSplitCode());
						asb.append(hg2.process(
								item,
								rmodel,
								"",
								nestlevel,
								id,
								rid));
					}
				} else {
					relation =
							AppSchemaUtil
									.getRelationTypeIsRef(item);
					if (relation != null) {
						// This generator receives asb in its constructor, so its helper methods go
						// straight there instead of through this method's return value.
						HelperGenerator_s2p_reference hg1 =
								new HelperGenerator_s2p_reference(
										project,
										model,
										asb);
						sb.append(hg1.process(
								item,
								rmodel,
								basetab,
								nestlevel,
								id,
								rid));
					}
				}
			}
		} else if (useRelax) {
			// An item the store model class leaves out (useRelax off) has no value to copy.
			HelperGenerator_s2p_string hg1 =
					new HelperGenerator_s2p_string(project,
							model);
			sb.append(hg1.process(
					item,
					rmodel,
					basetab,
					nestlevel,
					id,
					rid));
		}
		// Marks the item as done so that the top-level loop in process skips any later item of the
		// same name.
		processedItemNameSet.add(item.getName());
		return sb.toString();
	}

	protected String gHasChild(Modelitem item, Model rmodel,
			StringBuilder asb, Set<String> processedItemNameSet) {
		// Short form with nesting 0 and null ids.
		return gHasChild(
				item,
				rmodel,
				asb,
				"",
				0,
				null,
				null,
				processedItemNameSet);
	}

	/**
	 * Emits inline code that copies a repeated child container element by element into a new
	 * target array, then sets that array on the target. The per-element work is a call to s2p_ +
	 * the container name, whose body gHasChild_container writes into asb.
	 */
	protected String gHasChild(Modelitem item, Model rmodel,
			StringBuilder asb, String basetab, int nestlevel,
			String id, String rid, Set<String> processedItemNameSet) {
		StringBuilder sb = new StringBuilder();
		// Nesting deeper than 16 logs an error and emits nothing for this container.
		if (nestlevel > 16) {
			logger.error(rman.getValue(
					"helper.comment.nestover",
					model.getId()));
			return sb.toString();
		}

		// The loop variable follows the nest level so nested generated loops do not clash: 0 gives
		// i, 1 gives j, 2 gives k.
		char loopv = (char) ('i' + nestlevel);
		String prename =
				SourceGenerator.getElementNameByNestLevel(
						item.getName(),
						nestlevel);
		String varname = prename;
		String pre_fullname =
				SourceGenerator.getFullNameByNestLevel(
						item.getName(),
						nestlevel);
		Modelitem pre_mitem =
				AppSchemaUtil
						.getModelitem(pre_fullname, model);
		String pre_mitem_classname =
				AppSchemaUtil.getModelitemClassname(pre_mitem);
		// Null ids come from the short overloads and default to the model ids, which are the
		// parameter names in the full s2p overload.
		id = (id == null) ? model.getId() : id;
		rid = (rid == null) ? rmodel.getId() : rid;
		String packagename =
				AppSchemaUtil.getPackagename(model, project);
		String rpackagename =
				AppSchemaUtil.getPackagename(rmodel, project);
		Modelitem pitem =
				AppSchemaUtil
						.getModelitem(item.getName(), model);
		Control controlHidden =
				AppSchemaUtil.getControlTypeIsHidden(pitem);
		Control controlReadonly =
				AppSchemaUtil.getControlTypeIsReadonly(pitem);

		String instancename;
		instancename = varname + "_p";
		HelperGenerator_s2p_control hcon =
				HelperGenerator_s2p_control.getInstance(
						model.getId(),
						project,
						this);
		// The first child of this container flagged autokey is remembered under its next-level
		// name; newly created source elements get it set to the array size.
		String autokey = null;
		IModelChoice imc[] = rmodel.getContent();
		if (imc != null) {
			for (int i = 0; i < imc.length; i++) {
				if (imc[i] instanceof Modelitem) {
					Modelitem _item = (Modelitem) imc[i];
					String _name = _item.getName();
					if (_name.charAt(0) == '/') {
						_name = _name.substring(1);
					}
					// After a leading slash is stripped, a child matches if it starts with "v/" or
					// contains "/v/" after the first character, but not "v/" itself; with v as
					// "lines", both "lines/qty" and "order/lines/qty" match.
					if ((_name.startsWith(varname + "/") ||
							_name.indexOf("/" + varname + "/") > 0) &&
							!_name.equals(varname + "/")) {
						String _varname =
								SourceGenerator.getElementNameByNestLevel(
										_item.getName(),
										nestlevel + 1);
						if (_item.getAutokey()
								&& autokey == null) {
							autokey = _varname;
						}
					}
				}
			}
		}

		// When the compatibility flag for this model id is on and no controls are involved, one
		// s2p_container call replaces the open-coded loop, but the per-container method is still
		// generated into asb.
		if (CompatibilityManager
				.getInstance()
				.getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework."
						+ model.getId())
				&& !AppSchemaUtil.hasControl(rmodel, model)
				&& controlHidden == null
				&& controlReadonly == null) {
			sb.append(basetab + "        ");
			sb.append("s2p_container(");
			sb.append(id).append(", ");
			sb.append(rid).append(", ");
			sb.append("\"").append(varname).append("\", ");
			sb.append("\"").append(autokey).append("\", ");
			sb.append(packagename)
					.append(AppSchemaUtil
							.getModelitemClassname(pitem))
					.append(".class, ");
			sb.append(rpackagename)
					.append(AppSchemaUtil
							.getModelitemClassname(item))
					.append(".class, ");
			sb.append("mode, ");
			sb.append("p, itemSet);").append(
					CR);
			gHasChild_container(
					item,
					rmodel,
					asb,
					basetab,
					nestlevel,
					id,
					rid,
					processedItemNameSet,
					varname);
			return sb.toString();
		}
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("// " + varname + " : Multiple");
		sb.append(CR);
		sb.append(basetab + "        ");
		// Generated code skips the container entirely when itemSet is given and does not include
		// it.
		sb.append("if (itemSet == null || containsContainerItem(itemSet, \""
				+ varname + "\")) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(rpackagename);
		sb.append(pre_mitem_classname + "[] ");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append(varname + "_ary = ");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(rid);
		sb.append(JavaSourceGenerator.getterFullMethod(varname));
		sb.append(";");
		sb.append(CR);

		if (controlHidden != null
				|| controlReadonly != null) {
			// The generated conditions below read a variable ret_ that this method does not
			// declare.
			sb.append(hcon.gPrepare(
					rmodel,
					pitem,
					basetab + "    ",
					true));
			sb.append(CR);
		}

		// With both a hidden control and a model control, an empty source array is first refilled
		// from the preserved initial entity, unless the request action is an Add_ or Remove_
		// action for this source id.
		boolean usePreserveInit = false;
		if (AppSchemaUtil.hasControl(rmodel, model)) {
			if (controlHidden != null) {
				sb.append(basetab + "            ");
				sb.append("if (");
				sb.append("ret_");
				sb.append(" && (");
				sb.append(varname + "_ary");
				sb.append(" == null || ");
				sb.append(varname + "_ary");
				sb.append(".length == 0)");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append("&& (p.action == null || (!p.action.startsWith(\"Add_").append(
						rid)
						.append(
								"_\") && !p.action.startsWith(\"Remove_")
						.append(rid).append("_\")))) {").append(CR);
				sb.append(basetab + "                ");
				sb.append("if (");
				sb.append("__" + rid + "_preserve_init");
				sb.append(" != null) {");
				sb.append(CR);
				sb.append(basetab + "                    ");
				sb.append(varname + "_ary");
				sb.append(" = ");
				sb.append("__" + rid + "_preserve_init");
				sb.append(
						JavaSourceGenerator.getterFullMethod(varname));
				sb.append(";");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append("}");
				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append("}");
				sb.append(CR);
				usePreserveInit = true;
			}
		}

		if (controlHidden != null) {
			sb.append(basetab + "            ");
			sb.append("if (");
			// After the preserve-init step, the fallback to the freshly initialized __ + rid
			// arrays applies only when ret_ is false.
			if (usePreserveInit) {
				sb.append("!").append("ret_");
				sb.append(" && ");
			}
			sb.append("(").append(varname + "_ary");
			sb.append(" == null || ");
			sb.append(varname + "_ary");
			sb.append(".length == 0)");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("&& (p.action == null || (!p.action.startsWith(\"Add_").append(
					rid).append(
					"_\") && !p.action.startsWith(\"Remove_").append(
					rid).append("_\")))) {").append(
					CR);
			sb.append(basetab + "                ");
			sb.append(varname + "_ary");
			sb.append(" = ");
			sb.append("__" + rid);
			sb.append(
					JavaSourceGenerator.getterFullMethod(varname));
			sb.append(";");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("}");
			sb.append(CR);
		}

		// Elements are copied only when the source array is non-empty, and with a hidden control
		// only while ret_ holds; otherwise the target's array is left as it was.
		sb.append(basetab + "            ");
		sb.append("if (");
		sb.append(varname + "_ary");
		sb.append(" != null && ");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append(varname + "_ary");
		sb.append(".length > 0");
		if (controlHidden != null
				|| controlReadonly != null) {
			if (controlHidden != null) {
				sb.append(" && ret_");
			}
		}
		sb.append(") {");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("int size = ");
		sb.append(varname + "_ary");
		sb.append(".length;");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append(packagename);
		sb.append(pre_mitem_classname);
		sb.append("[] ");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(varname + "_p_ary =");
		sb.append(CR);
		sb.append(basetab + "                        ");
		sb.append("new ");
		sb.append(packagename);
		sb.append(pre_mitem_classname);
		sb.append("[size];");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("for (int " + loopv + "=0; ");
		sb.append(loopv + "<size; " + loopv + "++) {");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(packagename);
		sb.append(pre_mitem_classname);
		sb.append(" ");
		sb.append(instancename);
		sb.append(" =");
		sb.append(CR);
		sb.append(basetab + "                        ");
		// Each target element is reused from the existing target array at the same index when
		// there is one, and is newly created otherwise.
		sb.append("(" + id);
		sb.append(
				JavaSourceGenerator.getterFullMethod(varname));
		sb.append(" != null &&");
		sb.append(CR);
		sb.append(basetab + "                        ");
		sb.append(id);
		sb.append(
				JavaSourceGenerator.getterFullMethod(varname));
		sb.append(".length > " + loopv + ") ? ");
		sb.append(CR);
		sb.append(basetab + "                            ");
		sb.append(id);
		sb.append(
				JavaSourceGenerator.getterFullMethod(varname));
		sb.append("[" + loopv + "] :");
		sb.append(CR);
		sb.append(basetab + "                            ");
		sb.append("new ");
		sb.append(packagename);
		sb.append(pre_mitem_classname);
		sb.append("();");
		sb.append(CR);

		sb.append(CR);
		if (controlReadonly != null) {
			sb.append(hcon
					.gFinish(
							rmodel,
							instancename,
							id,
							pitem,
							basetab + "            ",
							true));
			sb.append(CR);
		}

		sb.append(basetab + "                    ");
		sb.append("// ");
		sb.append(rman.getValue(
				"helper.comment.setchild",
				varname));
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(varname + "_p_ary");
		sb.append("[" + loopv + "] = ");
		sb.append(varname + "_p");
		sb.append(";");
		sb.append(CR);

		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append(rpackagename);
		sb.append(pre_mitem_classname);
		sb.append(" ");
		sb.append(varname);
		sb.append(CR);
		sb.append(basetab + "                        ");
		sb.append(" = null;");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append("if (" + loopv + " < ");
		sb.append(varname + "_ary.length)");
		sb.append(CR);
		sb.append(basetab + "                        ");
		sb.append(varname);
		sb.append(" = ");
		sb.append(varname + "_ary[" + loopv + "];");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append("else {");
		sb.append(CR);
		sb.append(basetab + "                        ");
		sb.append(varname);
		sb.append(" = ");
		sb.append(CR);
		sb.append(basetab + "                            ");
		sb.append("new ");
		sb.append(rpackagename);
		sb.append(pre_mitem_classname);
		sb.append("();");
		sb.append(CR);
		// A source element created here gets its autokey set to the array size.
		if (autokey != null) {
			sb.append(basetab
					+ "                        ");
			sb.append(varname);
			sb.append(".");
			sb.append(JavaSourceGenerator
					.setterMethod(autokey));
			sb.append("(size);");
			sb.append(CR);
		}
		sb.append(basetab + "                    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		// The arguments mirror the s2p_ signature built in gHasChild_container: __ + rid only when
		// hasControlHidden is true and _preserve_init only when a model control exists.
		sb.append(basetab + "                    ");
		sb.append("s2p_" + varname + "(i, ");
		if (hasControlHidden()) {
			sb.append("__" + rid);
			sb.append(", ");
		}
		if (AppSchemaUtil.hasControl(rmodel, model)) {
			sb.append("__" + rid + "_preserve_init");
			sb.append(", ");
		}
		sb.append(rid);
		sb.append(", p, mode, ");
		sb.append(id);
		sb.append(", ");
		sb.append(varname);
		sb.append(", ");
		sb.append(varname + "_p");
		sb.append(", itemSet);");
		sb.append(CR);

		// The per-element method body is generated into asb, not into this method's inline code.
		gHasChild_container(
				item,
				rmodel,
				asb,
				basetab,
				nestlevel,
				id,
				rid,
				processedItemNameSet,
				varname);

		sb.append(basetab + "                ");
		sb.append("}");
		sb.append(CR);

		// The target always receives the newly built array, so target elements beyond the source
		// length are dropped.
		sb.append(basetab + "                ");
		sb.append(id);
		sb.append(".");
		sb.append(JavaSourceGenerator.setterMethod(varname));
		sb.append("(");
		sb.append(varname + "_p_ary");
		sb.append(");");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Generates three methods per container: two s2p_show_ overloads that copy one element in SHOW
	 * mode at index 0, passing null for the optional hidden and preserve arguments, and s2p_ + the
	 * container name, whose body copies each child item at the next nest level from the source
	 * element to the target element.
	 */
	private void gHasChild_container(Modelitem item, Model rmodel,
			StringBuilder asb, String basetab, int nestlevel,
			String id, String rid, Set<String> processedItemNameSet,
			String varname) {

		String classname = AppSchemaUtil.getClassname(model);
		String rclassname = AppSchemaUtil.getClassname(rmodel);
		String packagename =
				AppSchemaUtil.getPackagename(model, project);
		String rpackagename =
				AppSchemaUtil.getPackagename(rmodel, project);
		String pre_fullname =
				SourceGenerator.getFullNameByNestLevel(
						item.getName(),
						nestlevel);
		Modelitem pre_mitem =
				AppSchemaUtil
						.getModelitem(pre_fullname, model);
		String pre_mitem_classname =
				AppSchemaUtil.getModelitemClassname(pre_mitem);

		StringBuilder sb = new StringBuilder();

		// Null signature lines are dropped by append, so the optional parameters appear only when
		// the matching condition holds, in step with the arguments that gHasChild passes.
		String hasControlHiddenArg = "";
		String hasControlHiddenArgDef = null;
		if (hasControlHidden()) {
			hasControlHiddenArg = "null, ";
			hasControlHiddenArgDef =
					"    " + rclassname + " __" + rid
							+ ",";
		}
		String hasControlArg = "";
		String hasControlArgDef = null;
		if (AppSchemaUtil.hasControl(rmodel, model)) {
			hasControlArg = "null, ";
			hasControlArgDef =
					"    " + rclassname + " __" + rid
							+ "_preserve_init,";
		}

		String codes[] =
				new String[] {
						"public void s2p_show_" + varname + "(",
						"    " + rclassname + " entity,",
						"    ActionParameter p,",
						"    " + classname + " entityp,",
						"    " + rpackagename + pre_mitem_classname
								+ " mitem,",
						"    " + packagename + pre_mitem_classname
								+ " pmitem) {",
						"    s2p_show_" + varname + "(entity, p, entityp, mitem, pmitem, null);",
						"}",
						"",
						"public void s2p_show_" + varname + "(",
						"    " + rclassname + " entity,",
						"    ActionParameter p,",
						"    " + classname + " entityp, ",
						"    " + rpackagename + pre_mitem_classname
								+ " mitem,",
						"    " + packagename + pre_mitem_classname
								+ " pmitem,",
						"    Set<String> itemSet) {",
						"    s2p_" + varname + "(0, "
								+ hasControlHiddenArg
								+ hasControlArg
								+ "entity, p, SHOW, entityp, mitem, pmitem, itemSet);",
						"}",
						"",
						"public void s2p_" + varname
								+ "(int i, ",
						hasControlHiddenArgDef,
						hasControlArgDef,
						"    " + rclassname + " " + rid + ",",
						"    ActionParameter p" + ",",
						"    int mode,",
						"    " + classname + " " + id
								+ ",",
						"    " + rpackagename + pre_mitem_classname + " " + varname + ",",
						"    " + packagename + pre_mitem_classname + " " + varname + "_p,",
						"    Set<String> itemSet) {",
						"    p.request.setAttribute(\"__index\", i);" };
		// The generated body stores the element index in the request attribute "__index" while the
		// child items are copied.
		append(sb, "    ", codes);

		IModelChoice imc[] = rmodel.getContent();
		// A source model without content still gets a complete, empty method so the generated
		// calls compile.
		if (imc == null) {
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
			asb.append(sb);
			return;
		}
		for (int i = 0; i < imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem _item = (Modelitem) imc[i];
				String _name = _item.getName();
				if (_name.charAt(0) == '/') {
					_name = _name.substring(1);
				}
				if ((_name.startsWith(varname + "/") ||
						_name.indexOf("/" + varname + "/") > 0) &&
						!_name.equals(varname + "/")) {
					// Children that are containers themselves reach gHasChild again through this
					// call, one nest level deeper, with the element variables as their ids.
					sb.append(gModelitemProcess(
							_item,
							rmodel,
							asb,
							"",
							nestlevel + 1,
							varname + "_p",
							varname,
							processedItemNameSet));
				}
			}
		}
		// Removes the index attribute once the body is done, so it does not outlive one element's
		// copy.
		sb.append("        ").append("p.request.removeAttribute(\"__index\");")
				.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		asb.append(sb);

	}

	public static void setSortableProcess(String id, String varname,
			String basetab, StringBuilder sb) {
		// Variant with no read-only guard.
		setSortableProcess(id, varname, null, basetab, sb);
	}

	/**
	 * Emits code that appends the container name and a space to the entity's sortable string: id
	 * "m" and varname "lines" give m.setSortable(m.getSortable() + "lines ");. Ids ending in "_cp"
	 * get nothing.
	 */
	public static void setSortableProcess(String id, String varname,
			Control controlContainerReadonly, String basetab,
			StringBuilder sb) {
		if (id.endsWith("_cp")) {
			return;
		}
		String mtab = "";
		// With a read-only container control, the append is guarded so it is skipped when the
		// entity's control type is "readonly".
		if (controlContainerReadonly != null) {
			sb.append(basetab);
			sb.append("if (!\"readonly\".equals(");
			sb.append(id);
			sb.append(".getControlType()))");
			sb.append(CR);
			mtab = "    ";
		}
		sb.append(basetab + mtab);
		sb.append(id);
		sb.append(".setSortable(");
		sb.append(id);
		sb.append(".getSortable() + ");
		sb.append("\"");
		sb.append(varname);
		sb.append(" \");");
		sb.append(CR);
	}

}
