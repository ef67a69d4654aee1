package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Command;
import jp.dravovio.jfc.gen.appschema.Externalcommand;
import jp.dravovio.jfc.gen.appschema.Externalcommandparam;
import jp.dravovio.jfc.gen.appschema.Forward;
import jp.dravovio.jfc.gen.appschema.IUsermethodChoice;
import jp.dravovio.jfc.gen.appschema.Mapping;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Op;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.Submenu;
import jp.dravovio.jfc.gen.appschema.Usermethod;
import jp.dravovio.jfc.gen.appschema.UsermethodDataitem;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * Abstract base for the generators that write Struts action classes as source text. Each g* method
 * returns one Java source fragment, or an empty string when that member should not be generated.
 */
public abstract class StrutsGenerator extends ControllerGenerator2
		implements IGeneratorFactory, IActionParameter {
	protected Action action;
	protected ProcessBeanGenerator pgen;
	protected int numOfPresentation;
	protected StringBuilder hsb;
	protected Set<Usermethod> originalMethodSet;

	/**
	 * そのほかの独自メソッド
	 */
	@Override
	protected String gOriginalMethod() {
		// With no user methods nothing is emitted.
		if (originalMethodSet.size() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		// *** コメント
		final String[] msg_param = new String[] { "p " + getActionParameterClassname()};
		final String[] msg_exception = new String[] { "IOException",
				"ServletException"};

		Iterator<Usermethod> it = originalMethodSet.iterator();
		Usermethod usermethod;
		while (it.hasNext()) {
			usermethod = it.next();

			// Every user method becomes a public method named do_original_<name>.
			final String _name = "do_original_" + usermethod.getName();

			// *** コメント
			sb.append(CommentGenerator.gComment("", msg_param,
					"ActionForward"));

			sb.append("    ");
			sb.append("public ActionForward ");
			sb.append(_name);
			sb.append("(" + getActionParameterClassname() + " p) ");
			sb.append(CR);
			sb.append("        ");
			sb.append("throws ");
			// Exception
			for (int i = 0; i < (msg_exception.length - 1); i++) {
				sb.append(msg_exception[i] + ", ");
			}
			sb.append(msg_exception[msg_exception.length - 1]);
			sb.append(CR);

			sb.append("    ");
			sb.append("{");
			sb.append(CR);

			// forwardStr is the content of the first "cmd" mapping whose pattern equals this user
			// method's action. When none matches it stays null, and the method just returns the
			// current forward (do_show for show generators).
			String forwardStr = null;
			Forward forward = AppSchemaUtil.getForward(action);
			if (forward != null) {
				Mapping[] mappings = forward.getMapping();
				if (mappings != null) {
					for (int i = 0; i < mappings.length; i++) {
						Mapping mapping = mappings[i];
						if ("cmd".equals(mapping.getType())) {
							String pattern = mapping.getPattern();
							if (pattern != null
									&& pattern.equals(usermethod.getAction())) {
								forwardStr = mapping.getContent();
								break;
							}
						}
					}
				}
			}

			sb.append("        ");
			// Show generators start from do_show's result, so the method returns that forward
			// unless a later step replaces it.
			if (this instanceof StrutsGenerator_show) {
				sb.append("ActionForward forward = do_show(p);");
			} else {
				sb.append("ActionForward forward = null;");
			}
			sb.append(CR);
			sb.append(CR);

			// Hook points are named before_process, before<j>, after<j> and after_process. The
			// hook bodies collect in hsb and are emitted by gHookMethod.
			sb.append(gHook(_name, "before_process", "        ", hsb));

			final IUsermethodChoice[] iuc = usermethod.getContent();
			if (iuc != null) {
				for (int j = 0; j < iuc.length; j++) {
					sb.append(gHook(_name, "before" + j, "        ", hsb));

					if (iuc[j] instanceof ProcessBean) {
						ProcessBean pbean = (ProcessBean) iuc[j];
						sb.append(callAnotherProcessBean(pbean, "        "));

					} else if (iuc[j] instanceof Sendmail) {
						Sendmail sendmail = (Sendmail) iuc[j];

						// The mail code is wrapped in its own block so its local variables cannot
						// clash with those of later items in the same method.
						sb.append("        ");
						sb.append("{");
						sb.append(CR);

						sb.append(gSendMail_ready(sendmail, "    "));

						sb.append(gSendMail(sendmail, "    "));

						sb.append("        ");
						sb.append("}");
						sb.append(CR);

					} else if (iuc[j] instanceof UsermethodDataitem) {
						// データアイテム機能

						Model model = getStoreModel();
						// Only the first presentation data item model is used.
						Model[] rmodels = AppSchemaUtil.getDataitemAsModel(
								action, "presentation");
						boolean isWizardFlag = action.getWizard();
						boolean isOverrideFlag = action.getOverride();
						sb.append(gDoOriginalForDataitem(_name, model,
								rmodels[0], isWizardFlag, isOverrideFlag));

					} else if (iuc[j] instanceof Externalcommand) {
						// External Command
						Externalcommand command = (Externalcommand) iuc[j];
						String path = command.getPath();
						Externalcommandparam[] params = command
								.getExternalcommandparam();

						// When any parameter has type "object", the command receives CSV data
						// built from the stored model and the presentation model instead of the
						// literal parameter strings.
						boolean useObject = false;
						if (params != null && params.length > 0) {
							for (Externalcommandparam param : params) {
								if (param.getType().equals("object")) {
									useObject = true;
									break;
								}
							}
						}

						if (useObject) {
							final Model model = getStoreModel();
							Model pmodel = AppSchemaUtil.getPresentationModel(
									project, model);

							// Generated local names are the model ids with an underscore in front,
							// e.g. id "user" gives "_user".
							String sid = "_" + model.getId();
							String pid = "_" + pmodel.getId();

							String sclassname = AppSchemaUtil
									.getClassname(model);
							String pclassname = AppSchemaUtil
									.getClassname(pmodel);

							final String spackagename = AppSchemaUtil
									.getPackagename(model, project);
							final String ppackagename = AppSchemaUtil
									.getPackagename(pmodel, project);

							final String packagename_app = AppSchemaUtil
									.getPackagename_app(model, project);

							sb.append("        ");
							sb.append(spackagename).append(sclassname)
									.append(" ").append(sid).append(" =")
									.append(CR);
							sb.append("            ");
							sb.append("(").append(spackagename)
									.append(sclassname).append(")");
							sb.append("p.request.getAttribute(\"").append(
									model.getId()).append("\");").append(CR);

							sb.append("        ");
							sb.append(ppackagename).append(pclassname)
									.append(" ").append(pid).append(" =")
									.append(CR);
							sb.append("            ");
							sb.append("(").append(ppackagename)
									.append(pclassname).append(")");
							sb.append("p.request.getAttribute(\"").append(
									pmodel.getId()).append("\");").append(CR);

							sb.append("        ");
							sb.append("List<Serializable> _storedata = new ArrayList<Serializable>();").append(
									CR);
							sb.append("        ");
							sb.append("String[] _data = ");
							sb.append("((").append(packagename_app).append(
									pclassname).append(
									"CSVHelper)p.appctx.getBean(\"");
							sb.append(pclassname).append("CSVHelper\"))");
							sb.append(".toCsvDataMain(");

							sb.append(sid).append(",").append(pid);
							sb.append(",p, true, _storedata);").append(CR);

							// The first parameter's content is put at index 0 of the CSV data, so
							// it leads the argument array; the other parameters' contents are not
							// passed in this mode.
							sb
									.append("        ")
									.append(
											"String[] __data = (String[])org.apache.commons.lang.ArrayUtils.add(_data, 0, \"")
									.append(params[0].getContent()).append(
											"\");").append(CR);
						}

						// EXEC is only emitted when the command has at least one parameter.
						if (params != null && params.length > 0) {
							sb.append("        ");
							sb.append("String _ret = EXEC(\"");
							sb.append(path);
							sb.append("\"");
							if (useObject) {
								sb.append(", __data");
							} else {
								for (int i = 0; i < params.length; i++) {
									sb.append(", \"").append(
											params[i].getContent()).append("\"");
								}
							}
							sb.append(");").append(CR);
						}

						if (command.getOutputMessage()) {
							sb.append("        ");
							sb.append("if (_ret != null && _ret.length() > 0) {").append(
									CR);
							sb.append("            ");
							sb
									.append(
											"_ret = StringUtil.replaceAll(_ret, System.getProperty(\"line.separator\"), \"<br/>\");")
									.append(CR);

							sb.append("            ");
							// Output starting with "ERROR:" is reported as an error with the
							// prefix removed; any other non-empty output is reported as info. Line
							// separators are first turned into <br/> for HTML display.
							sb.append("if (!_ret.startsWith(\"ERROR:\")) {").append(
									CR);
							sb
									.append("                ")
									.append(
											"p.errors.addJfcinfo(errorManager.getJfcinfo(\"success.externalcommand\", new Object[] { _ret }, p.locale));")
									.append(CR);
							sb.append("            ");
							sb.append("} else {").append(CR);
							sb
									.append("                ")
									.append(
											"_ret = _ret.substring(\"ERROR:\".length());")
									.append(CR);
							sb
									.append("                ")
									.append(
											"p.errors.addJfcerror(errorManager.getJfcerror(\"error.externalcommand\", new Object[] { _ret }, p.locale));")
									.append(CR);
							sb.append("            ");
							sb.append("}").append(CR);
							sb.append("        ");
							sb.append("}").append(CR);
						}

					}

					sb.append(CR);

					sb.append(gHook(_name, "after" + j, "        ", hsb));
				}
			}

			sb.append(gHook(_name, "after_process", "        ", hsb));

			if (forwardStr != null) {
				// When the forward leads back to this same action, the pending action attribute is
				// cleared. An update also keeps its lock held.
				if (equalsActionId(forwardStr, action.getId())) {

					sb.append("        ");
					sb.append("// "
							+ rman.getValue("struts.comment.clearaction"));
					sb.append(CR);
					sb.append("        ");
					sb.append("p.request.setAttribute(ActionRequestName, \"\");");
					sb.append(CR);
					sb.append(CR);

					// 更新時はロックを解除しない
					if ("update".equals(action.getType())) {
						sb.append("        ");
						sb.append("// "
								+ rman
										.getValue("struts.comment.isreleaselock.false"));
						sb.append(CR);
						sb.append("        ");
						sb.append("p.request.setAttribute(isReleaseLockRequestName, ");
						sb.append("Boolean.FALSE);");
						sb.append(CR);
						sb.append(CR);
					}
				}

				// Insert, update and copy that return to themselves redisplay through
				// do_default(p) instead of a mapping lookup.
				if (equalsActionId(forwardStr, action.getId())
						&& ("insert".equals(action.getType())
								|| "update".equals(action.getType()) || "copy"
								.equals(action.getType()))) {
					sb.append("        ");
					sb.append("return do_default(p);");
					sb.append(CR);

				} else {
					sb.append("        ");
					sb.append("String url = getForwardUrl(p.action);");
					sb.append(CR);

					if (action.getWizard()) {
						// ウィザード処理用
						sb.append("        ");
						sb.append("int wpage = getWizardStatus(p);");
						sb.append(CR);
						sb.append("        ");
						sb.append("if (");

						// Any page outside 1..numOfPresentation falls back to page 1. E.g.
						// numOfPresentation 3 emits "wpage != 1 && wpage != 2 && wpage != 3".
						for (int i = 1; i <= numOfPresentation; i++) {
							if (i > 1) {
								sb.append(" && ");
							}
							sb.append("wpage != " + i);
						}
						sb.append(") {");
						sb.append(CR);
						sb.append("            ");
						sb.append("wpage = 1;");
						sb.append(CR);
						sb.append("        ");
						sb.append("}");
						sb.append(CR);
						sb.append("        ");
						// The forward name is the URL with the page number appended, e.g. page 2
						// appends "2".
						sb.append("url = url + Integer.toString(wpage);");
						sb.append(CR);
					}

					sb.append("        ");
					sb
							.append("forward = p.mapping.findForward(url);");
					sb.append(CR);

					// When no forward with that name exists, the input forward is used.
					sb.append("        ");
					sb.append("if (forward == null) {");
					sb.append(CR);
					sb.append("            ");
					sb
							.append("forward = p.mapping.getInputForward();");
					sb.append(CR);
					sb.append("        ");
					sb.append("}");
					sb.append(CR);

					sb.append("        ");
					sb.append("return forward;");
					sb.append(CR);
				}

			} else {
				sb.append("        ");
				if (this instanceof StrutsGenerator_show) {
					sb.append("return do_show(p);");
				} else {
					sb.append("return forward;");
				}
				sb.append(CR);
			}

			sb.append("    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}

		return sb.toString();
	}

	@Override
	/**
	 * この画面にサブメニューが存在するかどうかの成否を返します。
	 */
	protected String gIsSubmenu(Action action) {
		// An action with a submenu gets no override; otherwise the generated isSubmenu returns
		// false.
		Submenu menu = AppSchemaUtil.getSubmenu(action);
		if (menu != null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		final String[] msg_param = new String[] { "p " + getActionParameterClassname()};

		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.isSubmenu"), msg_param, null, null));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

		sb.append("    ");
		sb.append("public boolean isSubmenu(");
		sb.append(getActionParameterClassname() + " p) {");
		sb.append(CR);

		sb.append("        ");
		sb.append("return false;");
		sb.append(CR);

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	@Override
	protected boolean isGenerateDoPreprocess() {
		// do_preprocess is only called when the move-result check applies.
		return isMoveResultCheck();
	}

	@Override
	protected boolean isMoveResultCheck() {
		boolean isMoveResult = false;
		// True only if the action asks for a move result and both the previous and next action
		// names exist.
		if (action.getIsMoveResult()
				&& getMoveResultPrevActionName() != null
				&& getMoveResultNextActionName() != null) {
			isMoveResult = true;
		}
		return isMoveResult;
	}

	@Override
	protected String gDoPreprocess(Model model) {
		return "";
	}

	@Override
	protected String gCallDoPreprocessMethod(String basetab) {
		if (!isGenerateDoPreprocess()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("// " + rman.getValue("struts.comment.call_do_preprocess"));
		sb.append(CR);
		sb.append(basetab);
		sb.append("do_preprocess(p);");
		sb.append(CR);
		sb.append(CR);
		return sb.toString();
	}

	@Override
	/**
	 * ProcessBean を生成します。
	 */
	protected String gCreateProcessBean() {
		// With no process bean name, no createProcessBean method is generated.
		final String pbean = gCreateProcessBeanName();
		if (StringUtils.isBlank(pbean)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		final String[] msg_param = new String[] { "p " + getActionParameterClassname()};

		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.createpbean"), msg_param,
				"ProcessBean", null));

		sb.append("    ");
		sb.append("public ProcessBean createProcessBean(");
		sb.append(getActionParameterClassname() + " p) ");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		sb.append("        ");
		sb.append("ProcessBean _pbean = ");
		sb.append(createNewProcessBeanInstanceCode(pbean));
		sb.append(";");
		sb.append(CR);
		sb.append("        ");
		sb.append("_pbean.setActionParameter(p);");
		sb.append(CR);

		sb.append("        ");
		sb.append("return _pbean;");
		sb.append(CR);

		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * 自動生成されたプロセスビーンの名称を返します。
	 */
	@Override
	protected String gCreateProcessBeanName() {
		if (action == null) {
			return "";
		}

		// A bean named on the action takes precedence over the class generated by pgen. An empty
		// name counts as none.
		String pbean = action.getProcessBean();

		if (pbean == null && pgen != null) {
			pbean = pgen.getClassname();
		}

		if (pbean == null || pbean.length() == 0) {
			return "";
		}

		return pbean;
	}

	@Override
	protected String getActionParameterClassname() {
		return "ActionParameter";
	}

	@Override
	protected String gDefinedMethod() {
		return "";
	}

	@Override
	protected String gHookMethod() {
		return hsb.toString();
	}

	/**
	 * エラー時の遷移先を返す getErrorForward メソッドを生成します。
	 */
	@Override
	public String gErrorForward() {
		String _forward = action.getErrorforward();
		// No override is written when the error forward is unset, empty or "globalerror".
		if (_forward == null || _forward.length() == 0
				|| "globalerror".equals(_forward)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.errorforward"),
				null, rman.getValue("struts.comment.errorforward.retvalue"), null));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public String getErrorForward() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("return \"");
		// The forward is escaped so that it forms a valid Java string literal.
		sb.append(StringUtil.convertJavaString(_forward));
		sb.append("\";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * 目的の更新種類orXMLを持っているかを 調べて、所有していたらtrueを返します。 true:所有している false:所有していない
	 */
	@Override
	protected boolean hasCommand(String target) {
		boolean ret = false;

		// Null or empty target, or an action with no command, gives false. Otherwise true as soon
		// as one op's action equals target.
		if (target == null || target.length() == 0) {
			return ret;
		}
		Command command = AppSchemaUtil.getCommand(action);
		if (command == null) {
			return ret;
		}
		Op[] operations = command.getOp();
		for (int i = 0; i < operations.length; i++) {
			String _action = operations[i].getAction();
			if (target.equals(_action)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public String gNoData(Model model) {
		String name = null;
		Forward forward = AppSchemaUtil.getForward(action);

		if (forward != null) {
			Mapping[] mappings = forward.getMapping();
			for (int i = 0; i < mappings.length; i++) {
				Mapping mapping = mappings[i];
				String _type = mapping.getType();
				// Only the first "no_data" mapping counts. Its absence, or the name "noData",
				// means no override is written.
				if (_type != null && _type.equals("no_data")) {
					name = mapping.getContent();
					break;
				}
			}
		}

		if ("noData".equals(name) || name == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(CommentGenerator.gComment(rman
				.getValue("struts.comment.nodata.forward"), null,
				"forward name", null));

		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

		sb.append("    ");
		sb.append("public String getNodataForward() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("return \"");
		sb.append(name);
		sb.append("\";");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	@Override
	protected String gForward(String type, Model model, boolean defaultFlag,
			String tabinfo) {
		// These overloads default to setting attributes, no pkey_name and mode 0.
		return gForward(type, model, defaultFlag, tabinfo, true, null, 0);
	}

	/**
	 * setAttributeFlag が true のとき、遷移先へ渡す属性の設定文も生成します。
	 */
	@Override
	protected String gForward(String type, Model model, boolean defaultFlag,
			String tabinfo, boolean setAttributeFlag) {
		return gForward(type, model, defaultFlag, tabinfo, setAttributeFlag,
				null, 0);
	}

	@Override
	protected String gForward(String type, Model model, boolean defaultFlag,
			String tabinfo, String pkey_name) {

		return gForward(type, model, defaultFlag, tabinfo, true, pkey_name, 0);
	}

	/**
	 * Main forward generator; the other overloads delegate here. Mappings whose type equals the
	 * given type are processed in order. For a non-wizard type, only the first match is emitted
	 * and the loop stops. For "wizard", every match with a page number above zero becomes one case
	 * of a single switch on wpage.
	 */
	@Override
	protected String gForward(String type, Model model, boolean defaultFlag,
			String tabinfo, boolean setAttributeFlag, String pkey_name, int mode) {
		StringBuilder sb = new StringBuilder();
		boolean forwardFlag = false;
		boolean isWizardFirstFlag = true;

		Forward forward = AppSchemaUtil.getForward(action);
		if (forward != null) {
			Mapping[] mappings = forward.getMapping();
			for (int i = 0; i < mappings.length; i++) {
				Mapping mapping = mappings[i];
				String _type = mapping.getType();

				if (_type == null || _type.length() == 0) {
					_type = "normal";
				}

				if (type != null && type.equals(_type)) {

					// isWizardFirstFlag turns false once the switch opens, so attribute statements
					// are only written for mappings met before the first wizard case.
					if (setAttributeFlag && isWizardFirstFlag) {
						String param = mapping.getParam();

						// With no param, a single attribute statement is written, keyed by
						// pkey_name if given, otherwise by the model id. Otherwise param is split
						// on commas and spaces, and item names with no matching model item are
						// skipped.
						if (param == null || param.length() == 0) {
							if (pkey_name != null) {
								sb.append(gSetAttributeStatement_direct(
										pkey_name, tabinfo));
							} else if (model != null) {
								sb.append(gSetTargetModelAttribute(model
										.getId(), model, tabinfo));
							}

						} else if (param != null) {
							StringTokenizer st = new StringTokenizer(param,
									", ");
							while (st.hasMoreTokens()) {
								String item = st.nextToken();
								Modelitem mitem = AppSchemaUtil.getModelitem(
										item, model);
								if (mitem == null) {
									continue;
								}

								if (pkey_name != null) {
									sb.append(gSetAttributeStatement_direct(
											pkey_name, tabinfo));
								} else {
									sb.append(gSetAttributeStatement(model,
											mitem, tabinfo));
								}
							}
						}
					}

					String _action = mapping.getAction();
					if (_action != null && _action.length() > 0) {
						sb.append(tabinfo);
						sb
								.append("p.request.setAttribute(ActionRequestName, \"");

						sb.append(StringUtil.convertJavaString(_action));

						sb.append("\");");
						sb.append(CR);
					}

					// A release-lock statement is only written in mode 1, which only the full
					// overload can pass.
					if (mode == 1
							&& mapping.getReleaselock()) {
						sb.append(tabinfo);
						sb
								.append("p.request.setAttribute(isReleaseLockRequestName,");
						sb.append(" Boolean.TRUE);");
						sb.append(CR);
					}

					String name = mapping.getName();
					if (name == null || name.length() == 0) {
						name = mapping.getContent();
					}

					if (!"wizard".equals(type)) {
						// 普通
						gGetForwardName(tabinfo, sb, mapping);
						forwardFlag = true;
						break;
					}

					int wpage = mapping.getPagenum();
					if (wpage > 0) {
						if (isWizardFirstFlag) {
							sb.append(tabinfo);
							sb.append("ActionForward forward = null;");
							sb.append(CR);
							sb.append(tabinfo);
							sb.append("switch (wpage) {");
							sb.append(CR);
							isWizardFirstFlag = false;
							forwardFlag = true;
						}

						sb.append(tabinfo);
						sb.append("case ");
						sb.append(wpage);
						sb.append(": ");
						sb.append("forward = p.mapping.findForward(");
						sb.append("getForwardName(\"");
						sb.append("wizard" + mapping.getPagenum());
						sb.append("\")");
						sb.append(");");
						sb.append(" break;");
						sb.append(CR);
					}
				}
			}
		}

		// A false flag means the switch was opened, so it must be closed here.
		if (!isWizardFirstFlag) {
			// wizard
			if (defaultFlag & !forwardFlag) {
				sb.append(tabinfo);
				sb.append("default: forward = ");
				sb.append("new p.mapping.getInputForward();");
				sb.append(CR);
			}
			sb.append(tabinfo);
			sb.append("}");
			sb.append(CR);

		} else {
			// Non-wizard case: when no mapping matched and a default was asked for, the generated
			// code falls back to the input forward.
			if (defaultFlag & !forwardFlag) {
				sb.append(tabinfo);
				sb.append("return (p.mapping.getInputForward());");
				sb.append(CR);
			}
		}

		return sb.toString();
	}

	@Override
	protected void gGetForwardName(String tabinfo, StringBuilder sb,
			Mapping mapping) {
		super.gGetForwardName(tabinfo, sb, mapping);
	}

	@Override
	protected String gValidation(Model model) {
		return gValidation(model, null, false);
	}

	@Override
	protected String gValidationGetXml(Model model, Model rmodel) {
		// The same validation generator, called with a result model and the XML flag set.
		return gValidation(model, rmodel, true);
	}
}
