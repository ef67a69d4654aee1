package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.jfc.gen.appschema.Useparam;
import jp.dravovio.util.StringUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the controller handler methods for a list screen, along with its mail-sending call.
 */
public class ControllerGenerator2_showList extends ControllerGenerator2 {

	/** global logger */
	protected Logger logger = LogManager.getLogger(ControllerGenerator2_showList.class.getName());

	/**
	 * The emitted fragment reads limit, printAllPage, finderContext and p, so it must be placed
	 * where those are in scope.
	 */
	private void gDoPrint_messageJob(StringBuilder sb, Messagejob messageJob) {
		sb.append("        ");
		sb.append("Object[][] sa = {"); sb.append(CR);
		//SQL
		sb.append("            ");
		sb.append("{ ProcessBean.ConditionParamName, finderContext.getCondition() },"); sb.append(CR);
		//LIMIT
		sb.append("            ");
		sb.append("{ \"limit\", Integer.toString(limit) },"); sb.append(CR);
		//PrintAllPage
		sb.append("            ");
		sb.append("{ \"printAllPage\", Boolean.toString(printAllPage) },"); sb.append(CR);
		//Screentype
		sb.append("            ");
		sb.append("{ \"screentype\", \"" + ReportListServiceImplGenerator.getScreentype(action) + "\" },"); sb.append(CR);
		//action
		sb.append("            ");
		sb.append("{ \"action\", p.action },"); sb.append(CR);
		sb.append("        ");
		sb.append("};"); sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		sb.append("Map<String, Object> jobparamMap = new HashMap<String, Object>();"); sb.append(CR);
		sb.append("        ");
		sb.append("for (Object[] s : sa) {"); sb.append(CR);
		sb.append("            ");
		sb.append("jobparamMap.put((String) s[0], s[1]);"); sb.append(CR);
		sb.append("        ");
		sb.append("}"); sb.append(CR);
		sb.append(CR);
		// The output directory is the action id passed through StringUtil.capFirst. It is escaped
		// as a Java string literal and appended to the MessageJobWorkingFileOutputDir constant.
		String outputdir = StringUtil.capFirst(action.getId());
		String outputdircode = "IActionParameter.MessageJobWorkingFileOutputDir + \"" + StringUtil.convertJavaString(outputdir) + "\"";
		sb.append("        ");
		sb.append("String outputdir = " + outputdircode + ";"); sb.append(CR);
		sb.append("        ");
		sb.append("jobparamMap.put(\"outputdir\", outputdir);"); sb.append(CR);
		gSendJobMessage(sb, messageJob);
	}

	/**
	 * Generates the do_default method.
	 *
	 * @return String
	 */
	protected String gDoDefault() {
		StringBuilder sb = new StringBuilder();

		//Method document
		String[] msg_param = { "p " + getActionParameterClassname() };
		String[] msg_exception = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.default"), msg_param, null, msg_exception));

		//Method header
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    "); sb.append("public String do_default(");
		sb.append(getActionParameterClassname() + " p) "); sb.append(CR);
		sb.append("        "); sb.append("throws ");
		// This joins all exceptions but the last with ", " and then appends the last one, so the
		// array must not be empty. For example, {"IOException","ServletException"} gives "throws
		// IOException, ServletException".
		for (int i = 0; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]); sb.append(CR);
		sb.append("    "); sb.append("{"); sb.append(CR);

		//Hook: do_default@first
		sb.append(gHook("do_default", "first", "        ", hsb));

		//call the method "doPreprocess" while first time
		sb.append(gCallDoPreprocessMethod("        "));

		sb.append(gHook("do_default", "after_preprocess", "        ", hsb));

		// Without a condition list, do_default goes straight to the list-search step.
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		if (conditionlist != null) {
			Useparam[] useparams = AppSchemaUtil.getUseparam(conditionlist);
			String cond_id = conditionlist.getIdref();
			String cond_classname = null;
			IRNode node = conditionlist.getIdrefAsIRNode();
			Model cond_model = null;
			// The class name is set only when idref is present and resolves to a Model. Otherwise
			// the whole condition block below is skipped.
			if (cond_id != null) {
				if (node != null && node instanceof Model) {
					cond_model = (Model) node;
					cond_classname = AppSchemaUtil.getClassname(cond_model);
				}
			}
			String cond_p_id = conditionlist.getParameter();
			node = conditionlist.getParameterAsIRNode();
			Model cond_p_model = null;
			if (cond_p_id != null) {
				if (node != null && node instanceof Model) {
					cond_p_model = (Model) node;
				}
			}
			if (cond_classname != null) {
				sb.append(gHook("do_default", "before_getcondition", "        ", hsb));
				sb.append("        ");
				sb.append("// " + rman.getValue("struts.comment.searchcondition")); sb.append(CR);
				//Acquire the model object information used for search condition
				gGetPreserveObjectCode(sb, "        ", cond_classname, "cond", cond_id, true);
				sb.append(CR);
				sb.append(gHook("do_default", "after_getcondition", "        ", hsb));
				//If there is no search condition, set the initial value
				sb.append("        ");
				// In the generated code, a fresh condition object is created and initialized only
				// when no preserved one was found.
				sb.append("if (cond == null) {"); sb.append(CR);
				sb.append("            ");
				sb.append("cond = new "); sb.append(cond_classname);
				sb.append("();"); sb.append(CR);
				sb.append("            ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_model, project));
				sb.append(".initialize(cond, p);"); sb.append(CR);//Initialize variable(s)
				sb.append("            ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_model, project));
				sb.append(".clear(cond, p);");
				sb.append(CR);//Initialize property
				sb.append("        ");
				sb.append("}"); sb.append(CR);//End of if

				if (useparams != null) {
					sb.append(CR);
					sb.append(gUseparam(useparams));
				}
				//Model used as search condition. Set to "p.request"
				if (cond_p_model != null) {
					sb.append("        ");
					sb.append("p.request.setAttribute(\""); sb.append(cond_p_id); sb.append("\"," + CR);
					sb.append("            ");
					sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
					sb.append(".s2p(cond, p, ");
					sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
					sb.append(".UPDATE"); sb.append("));"); sb.append(CR);
					//Set the search condition for display to "p.request"
					sb.append("        ");
					sb.append("p.request.setAttribute(\""); sb.append(cond_p_id); sb.append(".SHOW"); sb.append("\"," + CR);
					sb.append("            ");
					sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
					sb.append(".s2p(cond, p, ");
					sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
					sb.append(".SHOW"); sb.append("));"); sb.append(CR);
					sb.append(CR);
				}
				sb.append("        ");
				sb.append("// "); sb.append(rman.getValue("struts.comment.savecondition")); sb.append(CR);
			}
		}

		//Acquire the object information used for search and set to "p.request"
		Model smodel = AppSchemaUtil.getModel(project, this.action.getIdref());
		// This step runs whether or not a condition list exists.
		sb.append(gSearchListConditionForMobile(smodel, "        "));

		sb.append(gHook("do_default", "finish", "        ", hsb));

		sb.append("        ");
		// Unlike the other generated handlers, do_default returns a String forward.
		sb.append("return getInputForward(p);"); sb.append(CR);
		sb.append("    ");
		sb.append("}"); sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Generates the page movement method "do_" + pattern, which calls do_common.
	 *
	 * @param pattern String
	 * @return String
	 */
	protected String gDoMovePage(String pattern) {
		StringBuilder sb = new StringBuilder();

		//Method document
		String[] msg_param = { "p " + getActionParameterClassname() };
		String[] msg_exception = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.movepage", pattern), msg_param, null, msg_exception));

		//Method header
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		// The pattern is used verbatim as a method-name suffix, so it must be valid in a Java
		// identifier.
		sb.append("    "); sb.append("public void do_"); sb.append(pattern);
		sb.append("(" + getActionParameterClassname() + " p) "); sb.append(CR);
		sb.append("        "); sb.append("throws ");
		for (int i = 0; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]); sb.append(CR);
		sb.append("    "); sb.append("{"); sb.append(CR);

		sb.append(gHook("do_" + pattern, "first", "        ", hsb));

		sb.append("        ");
		sb.append("do_common(p);"); sb.append(CR);

		sb.append(gHook("do_" + pattern, "finish", "        ", hsb));

		sb.append("    ");
		sb.append("}"); sb.append(CR);
		sb.append(CR);

		return sb.toString();

	}

	/**
	 * The process routine for initial is created as method "do_common".
	 *
	 * @return String
	 */
	protected String gDoCommon() {
		StringBuilder sb = new StringBuilder();

		//Method document
		String[] msg_param = { "p " + getActionParameterClassname() };
		String[] msg_exception = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.movecommon"), msg_param, null, msg_exception));

		//Method header
		sb.append("    ");
		// This method is emitted without an @Override annotation, unlike the other handlers.
		sb.append("public void do_common");
		sb.append("(" + getActionParameterClassname() + " p) "); sb.append(CR);
		sb.append("        "); sb.append("throws ");
		for (int i = 0; i < msg_exception.length - 1; i++) {
			sb.append(msg_exception[i] + ", ");
		}
		sb.append(msg_exception[msg_exception.length - 1]); sb.append(CR);
		sb.append("    "); sb.append("{"); sb.append(CR);

		sb.append(gHook("do_common", "first", "        ", hsb));

		//call the method "doPreprocess" while first time
		sb.append(gCallDoPreprocessMethod("        "));

		sb.append(gHook("do_common", "after_preprocess", "        ", hsb));

		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		if (conditionlist != null) {
			String cond_id = conditionlist.getIdref();
			String cond_classname = null;
			IRNode node = conditionlist.getIdrefAsIRNode();
			Model cond_model = null;
			if (cond_id != null) {
				if (node != null && node instanceof Model) {
					cond_model = (Model) node;
					cond_classname = AppSchemaUtil.getClassname(cond_model);
				}
			}

			String cond_p_id = conditionlist.getParameter();
			String cond_p_classname = null;
			node = conditionlist.getParameterAsIRNode();
			Model cond_p_model = null;
			if (cond_p_id != null) {
				if (node != null && node instanceof Model) {
					cond_p_model = (Model) node;
					cond_p_classname = AppSchemaUtil.getClassname(cond_p_model);
				}
			}
			// do_common needs both the condition class and the parameter class, whereas do_default
			// needs only the condition class. If either is missing, the method is closed right
			// here, so the finish hook and the trailing blank line are not emitted.
			if (cond_classname == null || cond_p_classname == null) {
				sb.append("    ");
				sb.append("}"); sb.append(CR);
				return sb.toString();
			}

			//Acquire the search condition
			sb.append(gHook("do_common", "before_getcondition", "        ", hsb));
			gGetPreserveObjectCode(sb, "        ", cond_classname, "cond", cond_id, true);

			//Model used as search condition. Set to "p.request"
			if (cond_p_model != null) {
				sb.append("        ");
				sb.append("p.request.setAttribute(\""); sb.append(cond_p_id); sb.append("\"," + CR);
				sb.append("            ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
				sb.append(".s2p(cond, p, ");
				sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
				sb.append(".UPDATE"); sb.append("));"); sb.append(CR);
				//Set the search condition for display to "p.request"
				sb.append("        ");
				sb.append("p.request.setAttribute(\""); sb.append(cond_p_id); sb.append(".SHOW\"," + CR);
				sb.append("            ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(cond_p_model, project));
				sb.append(".s2p(cond, p, ");
				sb.append(AppSchemaUtil.getHelperClassname(cond_p_model, project));
				sb.append(".SHOW"); sb.append("));"); sb.append(CR);
			}

			sb.append(gHook("do_common", "after_getcondition", "        ", hsb));
		}

		sb.append(gHook("do_common", "finish", "        ", hsb));

		sb.append("    ");
		sb.append("}"); sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Generates the do_recover method.
	 *
	 * @return String
	 */
	protected String gDoRecover() {
		StringBuilder sb = new StringBuilder();

		//Method document
		String[] msg_param = { "p " + getActionParameterClassname() };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.do_recover"), msg_param, null, null));

		//Method header
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public void do_recover");
		sb.append("(" + getActionParameterClassname() + " p) "); sb.append(CR);
		sb.append("    "); sb.append("{"); sb.append(CR);

		sb.append(gHook("do_recover", "first", "        ", hsb));

		sb.append(gHook("do_recover", "before_call_do_common", "        ", hsb));
		sb.append("        ");
		sb.append("// " + rman.getValue("struts.comment.call_do_common")); sb.append(CR);
		// The generated do_recover declares no throws clause, but do_common declares IOException
		// and ServletException, so the call must sit in a try block. Any exception is discarded
		// there, so the empty-result attribute below is still set.
		sb.append("        "); sb.append("try {"); sb.append(CR);
		sb.append("            ");
		sb.append("do_common(p);"); sb.append(CR);
		sb.append("        "); sb.append("} catch (Exception e) {"); sb.append(CR);
		sb.append("        "); sb.append("}"); sb.append(CR);
		sb.append(CR);

		//Get the variable name to assign a map object of result
		{
			String lp_id = null;
			String lp_classname = null;
			String lp_packagename = "";
			// Only the first model of the "list" dataitem is used. The empty-result attribute is
			// emitted only when both its id and class name are non-empty.
			Model[] _models = AppSchemaUtil.getDataitemAsModel(this.action, "list");
			if (_models != null && _models.length > 0) {
				lp_id = _models[0].getId();
				lp_classname = AppSchemaUtil.getClassname(_models[0]);
				lp_packagename = AppSchemaUtil.getPackagename(_models[0], project);
				if (lp_id != null && lp_id.length() > 0) {
					if (lp_classname != null && lp_classname.length() > 0) {
						//Set a blank-searchResult to "p.request"
						sb.append("        ");
						sb.append("// "); sb.append(rman.getValue("struts.comment.inputcheck.setemptyresult")); sb.append(CR);
						sb.append("        ");
						sb.append("p.request.setAttribute(\"");
						sb.append(lp_id);
						sb.append("\"," + CR);
						sb.append("            ");
						sb.append("new ");
						// The package string is joined to the class name with no separator, so it
						// must be empty or already end in a dot.
						sb.append(lp_packagename + lp_classname); sb.append("());"); sb.append(CR);
					}
				}
			}
		}

		sb.append(gHook("do_recover", "after_call_do_common", "        ", hsb));

		sb.append(gHook("do_recover", "finish", "        ", hsb));

		sb.append("    ");
		sb.append("}"); sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * gSendMail
	 *
	 * @param sendmail Sendmail
	 * @param basetab  String
	 * @return String
	 */ @Override
	public String gSendMail(Sendmail sendmail, String basetab) {
		StringBuilder sb = new StringBuilder();
		Model model = null;
		IRNode node = action.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			model = (Model) node;

			boolean isStatusCheck = sendmail.getScreenmessage();

			//Condition to fire the sendmail
			String mtab = "";
			String condition = null;
			Jobrule[] jobrules = sendmail.getJobrule();
			if (jobrules != null && jobrules.length > 0) {
				// Only the first jobrule of type "fire" is used, and any later ones are ignored.
				// With no such rule the call is always unconditional.
				for (Jobrule jobrule : jobrules) {
					if ("fire".equals(jobrule.getType())) {
						condition = jobrule.getContent();
						break;
					}
				}
			}
			// If parsing the fire condition throws IllegalArgumentException, only a warning is
			// logged and mtab stays empty. The do_sendmail call is then generated without any
			// condition.
			if (condition != null) {
				//Check as rule(condition to fire)
				try {
					condition = JavaSourceGenerator.replaceSpecialVariable(condition);
					String _expression = JavaSourceGenerator.parsePlaceHolder(condition, model);//Check placeholder
					// A blank parsed expression also leaves mtab empty, so the mail call is
					// unconditional.
					if (StringUtils.isNotBlank(_expression)) {
						sb.append(basetab + "        ");
						sb.append("if (").append(_expression).append(") {"); sb.append(CR);
						// A non-empty mtab records that an if block was opened and indents the
						// call one level deeper. It is the only signal used below to emit the
						// closing brace.
						mtab = "    ";
					}
				} catch (IllegalArgumentException e) {
					Object[] o = { model.getId(), e.getMessage(), condition };
					String itemname = e.getMessage();
					// The warning key depends on whether the exception message passes the operator
					// check. The arguments are model id, message and condition text.
					if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
						logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
					} else {
						logger.warn(rman.getValue("placeholder.itemname.notfound", o));
					}
				}
			}

			sb.append(basetab + "        " + mtab);
			sb.append("do_sendmail(");
			sb.append(getProperSendmailId(sendmail));
			sb.append(",");
			sb.append(CR);
			sb.append(basetab + "            " + mtab);
			// The generated call refers to variables array and p, so it is only valid where both
			// are in scope in the generated method.
			sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model, project)); sb.append(".get(array.length, p), ");//Support Helper of key data name replacement for mail
			sb.append(CR);
			sb.append(basetab + "            " + mtab);
			// The screenmessage flag is written as the literal true or false.
			sb.append(isStatusCheck);
			sb.append(", p);"); sb.append(CR);

			if (mtab.length() > 0) {
				sb.append(basetab + "        ");
				sb.append("}"); sb.append(CR);
			}
		} else {
			sb.append(basetab + "        ");
			sb.append("// target model is not null.");
			sb.append(CR);
		}
		return sb.toString();
	}

}
