package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.Hookcode;
import jp.dravovio.jfc.gen.appschema.Hookitem;
import jp.dravovio.jfc.gen.appschema.Hookparam;
import jp.dravovio.jfc.gen.appschema.Hookret;
import jp.dravovio.jfc.gen.appschema.IHookitemChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ControllerGenerator2 extends JavaSourceGenerator
		implements
			IGeneratorFactory, IActionParameter, IGenerateControllerBean,
			HookProcessor {

	static protected Logger logger = LogManager.getLogger(
			ControllerGenerator2.class.getName());

	protected Action action;

	/**
	 * Collects the generated hook method stubs, which are written separately from the inline code
	 * returned by gHook.
	 */
	protected StringBuilder hsb;

	/**
	 * Names of hook methods already stubbed into hsb.
	 */
	protected Set<String> hookMethodSet;

	protected String modelId;

	static protected String gHook(String method_name, String position,
			String basetab, StringBuilder hsb, Project project, Action action,
			Set<String> hookMethodSet) {

		final boolean showHookPoint = action.getShowHookPoint();

		StringBuilder sb = new StringBuilder();

		if (showHookPoint) {

			sb.append(CR);
			sb.append(basetab);
			sb.append("// [HookPoint] ");
			sb.append(method_name);
			sb.append(":");
			sb.append(position);
			sb.append(CR);
		}

		final Hookitem[] hookitems = AppSchemaUtil.getHookitem(action,
				method_name);

		boolean isCR = false;

		if (hookitems == null || hookitems.length == 0) {

			if (showHookPoint) {
				sb.append(CR);
				isCR = true;
			}
		} else if (position == null || position.length() == 0) {

			if (showHookPoint && !isCR) {
				sb.append(CR);
			}
		} else {
			boolean genFlag = false;
			Hookitem hookitem = null;

			// The first hookitem whose position matches wins. After the break, hookitem still
			// refers to that match and is used below.
			for (int i = 0; i < hookitems.length; i++) {

				hookitem = hookitems[i];

				String _p = hookitem.getPosition();
				// The schema stores the position as "prefix:name" and only the part after the
				// first colon is compared. Without a colon, indexOf gives -1, so the whole string
				// is compared.
				_p = _p.substring(_p.indexOf(":") + 1);

				if (position.equals(_p)) {
					genFlag = true;
					break;
				}
			}
			if (!genFlag) {

				if (showHookPoint && !isCR) {
					sb.append(CR);
				}

				return sb.toString();
			}

			String actionParamName = null;
			if (method_name.startsWith("getCommand")) {
				actionParamName = "ActionParameter";
			} else {
				actionParamName = "ActionParameter";
			}
			StringBuilder mname = new StringBuilder();

			List<Hookparam> hplist = new ArrayList<Hookparam>();
			List<Hookcode> hclist_before = new ArrayList<Hookcode>();
			List<Hookcode> hclist_after = new ArrayList<Hookcode>();
			Hookret hookret = null;

			IHookitemChoice[] ihc = hookitem.getContent();

			if (ihc != null) {
				for (int i = 0; i < ihc.length; i++) {

					if (ihc[i] instanceof Hookparam) {
						hplist.add((Hookparam) ihc[i]);
					} else if (ihc[i] instanceof Hookcode) {
						Hookcode hookcode = (Hookcode) ihc[i];
						if ("before".equals(hookcode.getPosition())) {
							hclist_before.add((Hookcode) ihc[i]);
						} else if ("after".equals(hookcode.getPosition())) {
							hclist_after.add((Hookcode) ihc[i]);
						}
					} else if (ihc[i] instanceof Hookret && hookret == null) {
						hookret = (Hookret) ihc[i];
					}
				}
			}

			Hookparam[] hookparams
					= hplist.toArray(new Hookparam[0]);
			Hookcode[] b_hookcodes
					= hclist_before.toArray(new Hookcode[0]);
			Hookcode[] a_hookcodes
					= hclist_after.toArray(new Hookcode[0]);

			String rtype = null;
			String rval = null;

			final boolean isShowHookMethodFlag = hookitem.getOutputhookmethod();

			if (isShowHookMethodFlag) {

				sb.append(basetab);
				sb.append("// "
						+ rman.getValue("struts.comment.callhook"));
				sb.append(CR);
			}

			if (b_hookcodes != null) {

				for (int i = 0; i < b_hookcodes.length; i++) {

					if (isOutputHookcode(b_hookcodes[i])) {
						String cnt = b_hookcodes[i].getContent();

						// Both CR and LF act as delimiters, so blank lines in the hook code are
						// dropped and each remaining line is re-indented with basetab.
						StringTokenizer st =
								new StringTokenizer(cnt, "\r\n");

						while (st.hasMoreTokens()) {
							String line = st.nextToken();
							line = ControllerGenerator2.replaceHookCode(line);
							if (line.length() > 0) {
								sb.append(basetab);
								sb.append(line);
								sb.append(CR);
							}
						}
					}
				}
			}
			String _mc = hookitem.getMethod();

			if (_mc != null && _mc.length() > 0) {

				mname.append(_mc);
			} else {
				mname.append(method_name);
				mname.append("_");
				mname.append(position);
				mname.append("_hook");
			}

			if (isShowHookMethodFlag) {

				sb.append(basetab);

				if (hookret != null) {

					rtype = hookret.getType();
					rval = hookret.getContent();

					if (rval == null || rval.length() == 0) {
						// A missing return variable is only logged, and generation carries on.
						logger.error(
								rman.getValue(
								"value.illegal.hookret.null",
								action.getIdref()));
					}

					if (hookret.getTypedeclaration()
							&& (rtype != null && rtype.length() > 0)) {
						sb.append(rtype);
						sb.append(" ");
					}
					sb.append(rval);
					sb.append(" = ");
				}
				sb.append(mname.toString());
				sb.append("(");

				if (hookparams != null && hookparams.length > 0) {
					for (int i = 0; i < hookparams.length; i++) {

						if (i > 0) {
							sb.append(", ");
						}
						sb.append(
								hookparams[i].getContent());
					}
					// The generated call passes the hook params in schema order with p last. The
					// stub signature built below must keep that same order.
					sb.append(", p");
				} else {
					sb.append("p");
				}
				sb.append(");");
				sb.append(CR);
			}

			if (a_hookcodes != null) {

				for (int i = 0; i < a_hookcodes.length; i++) {

					if (isOutputHookcode(a_hookcodes[i])) {
						String cnt = a_hookcodes[i].getContent();

						StringTokenizer st =
								new StringTokenizer(cnt, "\r\n");

						while (st.hasMoreTokens()) {

							String line = st.nextToken();
							line = ControllerGenerator2.replaceHookCode(line);
							if (line.length() > 0) {
								sb.append(basetab);
								sb.append(line);
								sb.append(CR);
							}
						}
					}
				}
			}

			// With method output off, no call and no stub are generated, but the before and after
			// hook code above is still emitted.
			if (!isShowHookMethodFlag) {
				return sb.toString();
			}

			// Stubs are shared per method name, so several hook points that call the same method
			// get one stub in hsb. The first occurrence fixes the stub's parameter list and return
			// type.
			if (!hookMethodSet.contains(mname.toString())) {

				hookMethodSet.add(mname.toString());

				hsb.append(CR);

				List<String> plist = new ArrayList<>();

				if (hookparams != null && hookparams.length > 0) {

					for (int i = 0; i < hookparams.length; i++) {
						plist.add(
								hookparams[i].getContent()
										+ " " + AppSchemaUtil.
										getHookparamType(
										hookparams[i], action.getId(), project));
					}

					plist.add(
							"p " + actionParamName);

				} else {

					plist.add("p " + actionParamName);
				}

				String[] msg_param
						= plist.toArray(new String[0]);

				hsb.append(
						CommentGenerator.gComment(
						rman.getValue(
								"struts.comment.hookmethod"),
						msg_param,
						rtype != null ? rtype : null));

				hsb.append("    ");
				hsb.append("protected ");
				// The stub returns rtype only when both the variable and the type are given.
				// Otherwise it is void.
				if (rval != null && rtype != null) {
					hsb.append(rtype);
				} else {
					hsb.append("void");
				}
				hsb.append(" ");
				hsb.append(mname.toString());
				hsb.append("(");
				if (hookparams != null && hookparams.length > 0) {

					for (int i = 0; i < hookparams.length; i++) {

						if (i > 0) {
							hsb.append(", ");
						}

						hsb.append(
								AppSchemaUtil.
								getHookparamType(
										hookparams[i],
										action.getId(),
										project)
								+ " "
								+ hookparams[i].getContent());
					}
					hsb.append(", ");
					hsb.append(actionParamName);
					hsb.append(" p");
				} else {

					hsb.append(actionParamName);
					hsb.append(" p");
				}
				hsb.append(") ");
				hsb.append(" {");

				if (rtype != null) {

					hsb.append(CR);
					hsb.append("        ");
					hsb.append(
							"return ");
					// The stub body returns a placeholder, which is getValidValue for basic types
					// and null for everything else.
					if (isBasicType(rtype)) {
						hsb.append(
								JavaSourceGenerator.getValidValue(rtype));
					} else {
						hsb.append(
								"null");
					}
					hsb.append(";");
					hsb.append(CR);
					hsb.append("    ");
				}
				hsb.append("}");
				hsb.append(CR);
			}
		}
		return sb.toString();
	}

	/**
	 * Rewrites hook code for the controller. For example, "p.mapping.findForward(x)" becomes "(x)"
	 * and "errorManager" becomes "getJFCErrorManager()". Both patterns are applied with
	 * replaceAll.
	 */
	static private String replaceHookCode(String line) {

		line = line.replaceAll("p.mapping.findForward\\(", "(");
		line = line.replaceAll("errorManager", "getJFCErrorManager()");

		return line;
	}

	/**
	 * Only code marked "springmvc_controller" or "all" is emitted. getOutputsource() must not
	 * return null here.
	 */
	static protected boolean isOutputHookcode(Hookcode hookcode) {

		return hookcode.getOutputsource().equals("springmvc_controller")
				|| hookcode.getOutputsource().equals("all");
	}

	public ReportUtils createReportUtils() {
		ReportUtils bu = new ReportUtils(project, action);
		bu.setHookProcessor(this);
		return bu;
	}

	protected String gDoPrint0_pdf_fop(
			Model model,
			Printlayout printlayout,
			String id, String classname, String pid, String pclassname) {

		ReportUtils bu = this.createReportUtils();
		String s = bu.gDoPrint0_pdf_fop(model, printlayout, id, classname,
				pid, pclassname);

		return s;
	}

	/**
	 * Checks the wizard page numbering and returns 0 if it is fine. It returns 1 for no mappings,
	 * 2 for a page number <= 0, 3 for a single distinct page and 4 for a gap or a start other than
	 * 1. For example, {1,2,3} gives 0, {1,3} gives 4 and {2,3} gives 4.
	 */
	protected int checkWizardError(Action action) {

		int errorcode = 0;

		Forward forward = AppSchemaUtil.getForward(action);
		Mapping[] mappings = forward.getMapping();

		if (mappings == null) {
			return 1;
		}

		// TreeSet sorts the page numbers and drops duplicates, so {1,1,2} passes. With no wizard
		// mappings the set is empty and the result is 0.
		Set<Integer> set = new TreeSet<>();

		for (int i = 0; i < mappings.length; i++) {

			Mapping mapping = mappings[i];

			if ("wizard".equals(mapping.getType())) {

				final int pagenum = mapping.getPagenum();

				if (pagenum <= 0) {
					errorcode = 2;
					break;
				}

				set.add(pagenum);
			}
		}

		if (errorcode > 0) {
			return errorcode;
		}

		final int size = set.size();

		if (size == 1) {
			return 3;
		}

		int count = 1;

		for (Iterator<Integer> it = set.iterator(); it.hasNext();) {

			final int p = it.next();

			if (p != count) {
				errorcode = 4;
				break;
			}
			count++;
		}

		return errorcode;
	}

	protected void gCallAutocalcMethod(Model model, String id,
			String methodname, StringBuilder sb,
			String tab) {
		gCallAutocalcMethod(model, id, methodname, sb, tab, true);
	}

	protected void gCallAutocalcMethod(Model model, String id,
			String methodname, StringBuilder sb,
			String tab, boolean isOutputComment) {

		if (!AppSchemaUtil.hasAutocalc(model, project)) {
			return;
		}

		sb.append(gHook(methodname, "before_calc_helper", tab, hsb));

		if (isOutputComment) {

			sb.append(tab);
			sb.append("// ");
			sb.append(
					rman.getValue(
							"struts.comment.helper.autocalc",
							id));
			sb.append(CR);
		}

		sb.append(tab);
		sb.append(
				AppSchemaUtil.
				getHelperClassname4Dicon(model, project));
		sb.append(".calc(");
		sb.append(id);
		sb.append(", p");
		sb.append(");");
		sb.append(CR);
		sb.append(CR);

		sb.append(gHook(methodname, "after_calc_helper", tab, hsb));
	}

	protected void gCallResolvRelatedMethod(Model model, String id,
			String methodname, StringBuilder sb,
			String tab) {

		// A single-column primary key needs no resolution.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);

		if (pkeys != null && pkeys.length == 1) {
			return;
		}

		ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(model);

		if (ArrayUtils.isEmpty(fkeys)) {
			return;
		}

		Modelitem needsResolv = null;

		// Looks for the first item that references a model with a composite key, where the related
		// item is both a primary key and a foreign key of this model and that foreign key points
		// at the same model. Only that one item is passed to resolvRelatedItem.
		l1:
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc;
				Relation ref = AppSchemaUtil.getRelationTypeIsRef(mitem);

				if (ref != null) {
					Model rmodel = (Model) ref.getIdrefAsIRNode();
					PrimaryKey[] r_pkeys
							= AppSchemaUtil.getPrimaryKey(rmodel);
					if (r_pkeys != null && r_pkeys.length > 1) {
						String relateditem = ref.getRelateditem();
						for (PrimaryKey pkey : pkeys) {
							if (pkey.getName().equals(relateditem)) {
								for (ForeignKey fkey : fkeys) {
									if (fkey.getName().
											equals(relateditem)) {
										if (fkey.getIdref().
												equals(ref.getIdref())) {
											needsResolv = mitem;
											break l1;
										}
									}
								}
							}
						}
					}

				}
			}
		}

		if (needsResolv != null) {

			sb.append(tab);
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".resolvRelatedItem(");
			sb.append(id);
			sb.append(", p, ");
			sb.append("new HashSet<>(Arrays.asList(\"")
					.append(needsResolv.getName() + "\"))");
			sb.append(");");
			sb.append(CR);
			sb.append(CR);
		}

	}

	/**
	 * Returns "" when the action has no store model, no dataitems, or no "array2list" or "reverse"
	 * dataitems.
	 */
	protected String gForeignKeyFinderContextMethod(Action action) {

		final String tab = "    ";

		StringBuilder sb = new StringBuilder();

		Model parentmodel = AppSchemaUtil.getStoreModelByAction(action);

		if (parentmodel == null) {
			return "";
		}

		StoreModel parentsmodel = new StoreModel(parentmodel);

		final String parentmodelBeanName = parentsmodel.getBeanName();

		Dataitem[] dataitems = AppSchemaUtil.getDataitems(action);

		if (dataitems == null) {
			return "";
		}

		ArrayList<StoreModel> models = new ArrayList<>();

		for (Dataitem dataitem : dataitems) {

			if (dataitem.getType().equals("array2list")
					|| dataitem.getType().equals("reverse")) {

				Model model = (Model) dataitem.getIdrefAsIRNode();

				Model smodel = AppSchemaUtil.getStoreModel(model);

				models.add(new StoreModel(smodel));
			}
		}

		if (models.size() == 0) {
			return "";
		}

		ArrayList<String> codes = new ArrayList<>();

		String[] codes1 = new String[]{
			"@Override",
			"protected FinderContext<?> "
			+ "getFkeyFinderContext(ActionParameter p, String fkeymodelid) {"
		};
		codes.addAll(Arrays.asList(codes1));

		for (StoreModel model : models) {

			// For example, parent bean "Order" and child bean "Item" give
			// "showOrderFkeyItemFinderContext".
			final String finderContextBeanId
					= "show" + parentmodelBeanName
					+ "Fkey" + model.getBeanName() + "FinderContext";

			String[] codesa = {
				"    if (fkeymodelid.equals(\"" + model.getId() + "\")) {",
				"        return p.appctx.getBean(\""
				+ finderContextBeanId + "\", FinderContext.class);",
				"    }"
			};

			codes.addAll(Arrays.asList(codesa));
		}

		String[] codes2 = {
			"    return null;",
			"}",
			"",
			"@Override",
			"protected String[] getFkeyModelids(ActionParameter p) {",
			"    final String[] modelids = {"
		};
		codes.addAll(Arrays.asList(codes2));

		// Lists the same models in the same order as the branches above. Java allows the trailing
		// comma in an array initializer.
		for (StoreModel model : models) {

			codes.add("            \"" + model.getId() + "\",");
		}

		String[] codes3 = {"    };",
			"    return modelids;",
			"}"
		};
		codes.addAll(Arrays.asList(codes3));

		for (String code : codes) {

			// Empty entries become bare line breaks. All other lines are shifted four spaces into
			// the class body.
			if (code.equals("")) {

				sb.append(CR);
			} else {

				sb.append("    ");
				sb.append(code);
				sb.append(CR);
			}
		}

		return sb.toString();
	}

	protected String gSetNormalTerminationMessage() {

		StringBuilder sb = new StringBuilder();

		// The generated message below refers to the variable desc, so its declaration has to come
		// first.
		gOutputDescVariable(
				"        ", sb);

		sb.append("        ");
		sb.append(
				"p.errors.addJfcinfo(getJFCErrorManager().getJfcinfo("
				+ "\"");
		// The message key is modelId + "." + getNormalTerminationMessage(). With the base suffix
		// "" the key ends in ".".
		sb.append(modelId)
				.append(".");
		sb.append(getNormalTerminationMessage());
		sb.append("\", new Object[]"
				+ " { desc }, "
				+ "p.locale)");
		sb.append(");");
		sb.append(CR);

		return sb.toString();
	}

	protected void gOutputDescVariable(String basetab,
			StringBuilder sb) {

		Model model = getStoreModel();

		String variablename
				= TablenameGenerator.createTableVariableName(model);

		String desc = model.getDescription();

		// An empty description falls back to the model id when the resource key is built.
		if (desc == null || desc.length() == 0) {

			desc = model.getId();
		}

		String rkey = JFCAppResourceGenerator.createTablenameResourceKey(
				variablename, desc);

		sb.append(basetab);
		sb.append(
				"String desc = "
				+ "JFCUtils.getRValue(\"" + rkey + "\", p.locale)");
		sb.append(";");
		sb.append(CR);
	}

	protected String getNormalTerminationMessage() {

		return "";
	}

	protected void gSetControlFlag(String controlName, boolean value,
			StringBuilder sb, String basetab) {

		sb.append(basetab);
		sb.append("p.request");
		sb.append(".setAttribute");
		sb.append("(");
		// For example, name "x" and value true give p.request.setAttribute("__jfc_control.x",
		// Boolean.valueOf(true)).
		sb.append("\""
				+ "__jfc_control" + "." + controlName);
		sb.append("\", ");
		sb.append("Boolean.valueOf(");
		sb.append(value);
		sb.append("));");
		sb.append(CR);
	}

	protected Model getStoreModel() {

		return getStoreModel(action);
	}

	/**
	 * Returns null when the action is null or its idref does not resolve to a Model. The error is
	 * logged only when an idref is set.
	 */
	protected Model getStoreModel(Action action) {

		Model model = null;

		if (action != null) {

			IRNode node = action.getIdrefAsIRNode();

			if (node != null && node instanceof Model) {

				model = (Model) node;
			} else {

				if (action.getIdref() != null) {
					Object[] o = {action.getId(), action.getIdref()};
					logger.error(rman.getValue("value.null.model", o));
				}

			}
		}

		return model;
	}

	protected String getMethodName_GetObjectInResultBean(Model model) {

		String classname = AppSchemaUtil.getClassname(model);

		return "get" + classname + "InResultBean";
	}

	protected String getMethodName_SetObjectResultStatus(Model model) {

		String classname = AppSchemaUtil.getClassname(model);

		return "set" + classname + "ResultStatus";
	}

	protected String getStatusStringByAction(Action action) {

		if (!StringUtils.isEmpty(
				action.getStrutsclasstype())) {

			String status = action.getStrutsclasstype();

			// For example, "DbShowListAction" becomes "dbShowList" before Java-string conversion.
			// Without a struts class type, the action id is used instead.
			if (status.endsWith("Action")) {
				status = status.substring(
						0,
						status.length()
						- "Action".length());
			}

			status = status.substring(0, 1)
					.toLowerCase() + status.substring(1);

			return StringUtil.convertJavaString(status);
		} else {

			return StringUtil.convertJavaString(action.getId());
		}
	}

	protected String gGetObjectInResultBeanMethod(Model model) {

		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		sb.append("public final static String[]"
				+ " statusDbShowListAction = {");
		sb.append(CR);

		Action[] actions = AppSchemaUtil.getActionsByModelIdAndType(
				project,
				model.getId(), "showList");

		for (int i = 0; i < actions.length; i++) {

			String cnt = getStatusStringByAction(actions[i]);

			sb.append("        ");
			sb.append("\"");
			sb.append(cnt);
			sb.append("\"");
			// A comma goes only between entries, so the last element has none.
			if (i + 1 < actions.length) {
				sb.append(",");
			}
			sb.append(CR);
		}

		sb.append("    ");
		sb.append("};");
		sb.append(CR);
		sb.append(CR);

		sb.append("    ");
		sb.append("@Override").append(CR).append("    ");
		sb.append("protected String getPrimaryKeyAsString(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(", ActionParameter p) {").append(CR);
		sb.append("        ");
		sb.append("return ");
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append(".getPrimaryKeyAsString(");
		sb.append(id);

		// The second argument to the helper is either the literal true or p, depending on
		// isUnprocessDecodePrimaryKey().
		if (isUnprocessDecodePrimaryKey()) {
			sb.append(", true");
		} else {
			sb.append(", p");
		}
		sb.append(");");
		sb.append(CR);
		sb.append("    ");
		sb.append("}").append(CR)
				.append(CR);

		return sb.toString();
	}

	/**
	 * Returns "" unless the action's datalist has "updateList" dataitems. Each one gets a branch
	 * keyed by its store model id with the suffix "_fkey_" + id.
	 */
	protected String gSetPageSize0(Model model) {

		StringBuilder ssb = new StringBuilder();

		Datalist datalist = AppSchemaUtil.getDatalist(action);

		if (datalist != null) {

			Dataitem[] dataitems = datalist.getDataitem();

			for (Dataitem dataitem : dataitems) {

				if ("updateList".equals(dataitem.getType())) {

					Model ulpmodel = (Model) dataitem.getIdrefAsIRNode();

					Model smodel = AppSchemaUtil.getStoreModel(ulpmodel);

					String sid = smodel.getId();

					ssb.append("        ")
							.append("if (\"")
							.append(sid).append("\".equals(modelId)) {")
							.append(CR);
					ssb.append("            ")
							.append("p.request.setAttribute"
									+ "(DbShowListBaseController"
											+ ".ShowListSizePerPageKeyName+\"_fkey_"
											+ sid + "\", sizeStr);");
					ssb.append("            ").append("p.pageMap.put"
							+ "(DbShowListBaseController"
									+ ".ShowListSizePerPageKeyName+"
							+ "\"_fkey_" + sid + "\", sizeStr);");
					ssb.append("        ").append("}")
							.append(CR);
				}
			}
		}

		if (ssb.length() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		sb.append("@Override").append(CR).append("    ");
		sb.append("protected void setSizePerPage0(String sizeStr,"
				+ " String modelId, ActionParameter p) {").append(CR);

		sb.append(ssb.toString());
		sb.append("    ").append("}")
				.append(CR);
		sb.append(CR);

		return sb.toString();
	}

}
