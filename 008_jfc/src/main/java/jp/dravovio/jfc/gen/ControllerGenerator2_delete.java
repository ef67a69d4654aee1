/*
 * Builds the Java source text of a delete controller for one schema action whose idref names a
 * model, as strings fed to the base generator and its template. gDefinedMethod is the entry point
 * for method bodies: it emits retrieveData, registLockPrimaryKey, do_delete, do_cancel and
 * do_lockerror in a fixed order, each gated by canOutputMethod and wrapped in named gHook
 * insertion points. The delete kind comes from getType, which asks the related
 * ControllerGenerator; it decides between logicalDelete and delete, the permission action and the
 * class name. Error and normal paths in the generated code first try a previous show or list
 * forward that excludes the model and its array2list child models, then fall back to gForward.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cache;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Retrievekey;
import jp.dravovio.jfc.gen.appschema.Retrievekeylist;
import jp.dravovio.jfc.gen.appschema.Sendmail;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * コントローラー＋アクションを生成します。
 */
public class ControllerGenerator2_delete extends ControllerGenerator2_recalc_base {

	/**
	 * Reports generation-time problems, such as an action whose idref is not a model, while
	 * gDefinedMethod runs.
	 */
	protected Logger logger = LogManager.getLogger(ControllerGenerator2_delete.class.getName());


	@Override
	protected String getTemplateFile() {
		// Template the base generator renders; the method text built in this class is what
		// gDefinedMethod returns for it.
		return "DeleteController2.vm";
	}

	public ControllerGenerator2_delete(Project project, Action action) {
		super(project, action);
	}

	@Override
	protected boolean isDeclareTargetitemObject() {
		// Answers false, so no target item object declaration is requested for the delete
		// controller; do_delete works from the key string in p.o instead.
		return false;
	}

	@Override
	public String getClassExplanation() {
		String classname = action.getIdref();
		// A null idref becomes an empty string, so the message lookup always receives a non-null
		// argument.
		if (classname == null)
			classname = "";
		return rman.getValue("struts.comment.delete", classname);
	}

	@Override
	public String getClassDeclarationSuffix() {
		// The cast assumes the idref node is a Model. For a model whose class name is Order the
		// result is " extends DbDeleteController<Order, Integer>".
		Model model = (Model) action.getIdrefAsIRNode();
		String s_classname = AppSchemaUtil.getClassname(model);

		StringBuilder sb = new StringBuilder(" extends DbDeleteController<");
		sb.append(s_classname);
		sb.append(", Integer>");
		return sb.toString();
	}

	/**
	 * インポート文の自動作成
	 */
	@Override
	public String[] getDefaultImport() {
		// The array keeps insertion order: the fixed imports, then the process bean package
		// wildcard, then data item, sendmail and workflow imports.
		List<String> importList = new ArrayList<String>();
		importList.add("java.security.Permission");
		importList.add("java.io.IOException");
		importList.add("java.util.*");
		importList.add("java.text.*");
		importList.add("java.sql.SQLException");
		importList.add("javax.servlet.ServletException");
		importList.add("org.apache.logging.log4j.Logger");
		importList.add("org.apache.logging.log4j.LogManager");
		importList.add("jp.dravovio.util.*");
		importList.add("jp.dravovio.jfc.*");
		importList.add("jp.dravovio.jfc.controller.*");
		importList.add("jp.dravovio.jfc.tag.CheckLogonBase");
		importList.add("jp.dravovio.jfc.menu.*");
		importList.add(getProcessBeanPackageName() + ".*");
		setImportStatement_dataitem(action, importList);
		setImportStatement_sendmail(action, importList);
		// Workflow imports are added whether or not the model has a workflow, because do_delete
		// may emit WorkFlowManager and Jfcworkstate references.
		addImportStatementForWorkflow(importList);
		return importList.toArray(new String[0]);
	}

	@Override
	protected String gGetPankuzuNodeMethod(Action action) {
		// Returns an empty string, so this generator contributes no code for that method.
		return "";
	}

	@Override
	protected String gDefinedMethod() {
		Model model = null;
		IRNode node = action.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			model = (Model) node;
		}
		// Nothing can be generated without a model, so the action id and idref are logged and an
		// empty body is returned.
		if (model == null) {
			Object[] o = new Object[] { action.getId(), action.getIdref() };
			logger.error(rman.getValue("value.null.model", o));
			return "";
		}

		// Only rmodels[0] is used below: it is the retrieve target and the forward model for
		// do_cancel and do_lockerror.
		Model[] rmodels = AppSchemaUtil.getDataitemAsModel_NoEmpty(action);
		if (rmodels == null) {
			logger.error(rman.getValue("value.null.rmodels", action.getId()));
			return "";
		}

		// useSendmail only governs the screen message listener loop at the end; do_delete looks up
		// its own sendmails with getSendmail.
		boolean useSendmail = false;
		Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
		if (sendmails != null && sendmails.length > 0)
			useSendmail = true;

		StringBuilder sb = new StringBuilder();

		// The order of these checks sets the order of the methods in the generated class, and each
		// one is skipped when canOutputMethod refuses it.
		if (canOutputMethod("getErrorForward"))
			sb.append(gErrorForward());
		if (canOutputMethod("getCommand"))
			sb.append(gCommand());
		if (canOutputMethod("retrieveData"))
			sb.append(gRetrieveData(rmodels[0]));
		if (canOutputMethod("registLockModel"))
			sb.append(gRegistLockModel(model));
		if (canOutputMethod("registLockPrimaryKey"))
			sb.append(gRegistLockPrimaryKey(model));
		if (canOutputMethod("do_nodata"))
			sb.append(gNoData(model));
		if (canOutputMethod("do_preprocess"))
			sb.append(gDoPreprocess(model));
		if (canOutputMethod("do_delete"))
			sb.append(gDoDelete(model, rmodels[0]));

		// do_cancel is emitted only when the action defines a Cancel command, and even then
		// canOutputMethod can still suppress it.
		if (hasCommand("Cancel")) {
			if (canOutputMethod("do_cancel"))
				sb.append(gDoCancel(model, rmodels[0]));
		}

		if (canOutputMethod("do_lockerror"))
			sb.append(gDoLockerror(model, rmodels[0]));

		// This loop emits no code; it only adds each enabled sendmail's screen message listener to
		// the inherited screenMessageListenerSet.
		if (useSendmail) {
			for (int i = 0; i < sendmails.length; i++) {
				boolean useScreenMessage = sendmails[i].getScreenmessage();
				if (useScreenMessage)
					screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
			}
		}

		return sb.toString();
	}

	// メソッド名retrieveData、引数p
	@Override
	protected String gRetrieveData(Model rmodel) {
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p ActionParameter" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.retrievedata"), msg_param, rman.getValue("struts.comment.retrievedata.retvalue")));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ").append("public Object retrieveData(ActionParameter p) {").append(CR);
		// Three retrieve keys are built in the order prior_key, parameter, attribute and handed to
		// gRetrieveKey0, whose emitted code must declare the ret that the generated method
		// returns.
		Retrievekey[] rkey = new Retrievekey[3];
		rkey[0] = new Retrievekey();
		rkey[0].setType("prior_key");
		rkey[1] = new Retrievekey();
		rkey[1].setType("parameter");
		rkey[2] = new Retrievekey();
		rkey[2].setType("attribute");
		// The retrieveData/first and retrieveData/finish hooks surround the retrieval code, so
		// inserted code sees ret only at the finish hook.
		sb.append(gHook("retrieveData", "first", "        ", hsb));
		sb.append(this.gRetrieveKey0(rmodel, rkey));
		sb.append(gHook("retrieveData", "finish", "        ", hsb));
		sb.append("        ").append("return ret;").append(CR);
		sb.append("    ").append("}").append(CR).append(CR);
		return sb.toString();
	}

	// メソッド名registLockPrimaryKey、引数p
	protected String gRegistLockPrimaryKey(Model model) {
		StringBuilder sb = new StringBuilder();
		String[] msg_param = { "p ActionParameter" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.lock"), msg_param, rman.getValue("struts.comment.lock.retvalue"), null));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ").append("public Object registLockPrimaryKey").append("(ActionParameter p) {").append(CR);
		sb.append(gHook("registLockPrimaryKey", "first", "        ", hsb));
		// The generated lock method delegates to retrieveData, so the locked key is the same value
		// that retrieveData yields.
		sb.append("        ").append("Object ret = retrieveData(p);").append(CR);
		sb.append(gHook("registLockPrimaryKey", "finish", "        ", hsb));
		sb.append("        ").append("return ret;").append(CR);
		sb.append("    ").append("}").append(CR).append(CR);
		return sb.toString();
	}

	protected String gDoDelete(Model model, Model rmodel) {
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String pbean = action.getProcessBean();
		// A null process bean falls back to pgen's class name, while an explicit empty string
		// becomes null and drops the whole delete try block below.
		if (pbean == null)
			pbean = pgen.getClassname();
		else if (pbean.equals(""))
			pbean = null;

		String[] msg_param = { "p ActionParameter", "o target" };
		String[] msg_exception = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.delete", id), msg_param, "String", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ").append("public String do_delete(");
		sb.append("ActionParameter p) ").append(CR);
		sb.append("        ").append("throws ");
		// Joins all exceptions except the last with ", " and then appends the last, giving "throws
		// IOException, ServletException"; the array must not be empty.
		for (int i = 0; i < msg_exception.length - 1; i++)
			sb.append(msg_exception[i] + ", ");
		sb.append(msg_exception[msg_exception.length - 1]).append(CR);
		sb.append("    ").append("{").append(CR);
		sb.append(gHook("do_delete", "first", "        ", hsb));
		// Preprocessing runs before the key is read, so the after_preprocess hook may still change
		// p.o.
		sb.append(gCallDoPreprocessMethod("        "));
		sb.append(gHook("do_delete", "after_preprocess", "        ", hsb));

		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		// pkey_name is the variable name used throughout the generated method; p.o must hold the
		// encoded key string, and a null value sends the request to do_nodata.
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		sb.append(gHook("do_delete", "before_primarykey", "        ", hsb));
		sb.append("        ").append("String ").append(pkey_name).append(" = (String)(p.o);").append(CR);

		sb.append("        ").append("if (").append(pkey_name).append(" == null)").append(CR);
		sb.append("            ").append("return do_nodata(p);").append(CR).append(CR);
		sb.append(gHook("do_delete", "after_primarykey", "        ", hsb));

		// ワークフローがtrueの場合
		if (model.getWorkflow()) {
			// When the model's main model also has a workflow, deletability is asked about the
			// main model, so a detail record follows its parent's workflow state.
			Model mainModel = AppSchemaUtil.getMainModel(model);
			String modelname;
			if (mainModel != null && mainModel.getWorkflow())
				modelname = mainModel.getId();
			else
				modelname = model.getId();

			sb.append("        ").append("// ").append(rman.getValue("struts.comment.workflow.isDeletable")).append(CR);
			sb.append("        ").append("WorkFlowManager wman = WorkFlowManager.getInstance(p);").append(CR);
			// With modelname "order" and pkey_name "id", the emitted line is boolean isDeletable =
			// wman.isDeletable("order", JFCUtils.decodePrimaryKey(id), p); a false result returns
			// "securityerror" before any delete.
			sb.append("        ").append("boolean isDeletable = wman.isDeletable(\"").append(modelname).append("\", JFCUtils.decodePrimaryKey(").append(pkey_name).append("), p);").append(CR);
			sb.append("        ").append("if (!isDeletable) {").append(CR);
			sb.append("            ").append("return \"securityerror\";").append(CR);
			sb.append("        ").append("}").append(CR).append(CR);
		}

		// errmsg collects the first failure message; the block after the delete tests it to decide
		// whether to add the delete error.
		sb.append("        ").append("String errmsg = null;").append(CR).append(CR);

		Sendmail[] sendmails = AppSchemaUtil.getSendmail(action);
		// The entity is loaded before deletion only when sendmail, the hierarchy (rootNode) or
		// generation handling needs it. The local variable is named by the model id, and
		// calcAncestor later passes that same name.
		if ((sendmails != null && sendmails.length > 0) || rootNode.size() > 0 || StringUtils.isNotBlank(model.getUseGeneration())) {
			sb.append(gHook("do_delete", "before_readdata", "        ", hsb));
			sb.append("        ").append(classname + " " + id + " = null;").append(CR);
			sb.append("        ").append("try {").append(CR);
			sb.append("            ").append(id).append(" = getEntityService().findById(getPrimarykey(" + pkey_name + ", p));").append(CR);
			sb.append("        ").append("} catch (Exception e) {").append(CR);
			sb.append("            ").append("errmsg = convertErrorMessage(e);").append(CR);
			sb.append("            ").append("logger.warn(JFCUtils.logmsg(p, errmsg.toString()), e);").append(CR);
			// isFindById true leaves the error code inside this catch block, so it adds the error,
			// releases the lock and forwards without opening a second if.
			gErrorCode(model, sb, pkey_name, true);
			sb.append("        ").append("}").append(CR).append(CR);
		}

		// Called after the optional entity read and before the delete try block; it emits nothing
		// in this class.
		this.gReadyBeforePbeanReady(model, sb);

		if (pbean != null) {
			sb.append(gHook("do_delete", "ready_pbean", "        ", hsb));
			sb.append("        ").append("try {").append(CR);

			// LOGICAL emits logicalDelete; NORMAL and PHYSICAL both emit delete, and only those
			// two also remove workflow state, which gDeleteWorkstate skips for non-workflow
			// models.
			if (this.getType() == ControllerGenerator_delete.Type.LOGICAL) {
				sb.append("            ").append("getEntityService().logicalDelete(getPrimarykey(");
			} else {
				sb.append("            ").append("getEntityService().delete(getPrimarykey(");
			}
			sb.append(pkey_name).append(", p));").append(CR);

			if (this.getType() != ControllerGenerator_delete.Type.LOGICAL) {
				this.gDeleteWorkstate(model, pkey_name, sb);
			}

			// juserの場合はjuser_preferenceも削除する必要がある
			if (model.getId().equals("juser")) {
				sb.append("            ").append("UserInfo userinfo = UserInfoFactory.getUserInfo();").append(CR);
				sb.append("            ").append("try {").append(CR);
				sb.append("                ").append("userinfo.deletePreference(String.valueOf(getPrimarykey(").append(pkey_name).append(", p)));").append(CR);
				sb.append("            ").append("} finally {").append(CR);
				sb.append("                ").append("userinfo.close();").append(CR);
				sb.append("            ").append("}").append(CR);
			}

			// Catch order matters: the specific exceptions must precede Exception, or the
			// generated class will not compile. A SecurityException asks for the lock to be
			// released and sets errmsg, so the delete error message is added.
			sb.append("        ").append("} catch (SecurityException e) {").append(CR);
			// Requesting lock release here lets the later error path forward without keeping the
			// record lock.
			sb.append("            ").append("p.request.setAttribute(isReleaseLockRequestName, Boolean.TRUE);").append(CR);
			sb.append("            ").append("errmsg = convertErrorMessage(e);").append(CR);

			sb.append("        ").append("} catch (org.hibernate.ObjectNotFoundException e) {").append(CR);
			// A record that vanished before the delete is handled as no data rather than as an
			// error.
			sb.append("            ").append("return do_nodata(p);").append(CR);

			sb.append("        ").append("} catch (Exception e) {").append(CR);
			sb.append("            ").append("errmsg = convertErrorMessage(e);").append(CR);
			sb.append("            ").append("logger.warn(JFCUtils.logmsg(p, errmsg.toString()), e);").append(CR);

			// When a business exception suppresses the default message, errmsg is cleared, so the
			// dbaccess.delete error is skipped and a generic input error carrying the exception
			// message is added instead.
			sb.append("            ").append("if (e instanceof BusinessLogicException").append(CR);
			sb.append("                    ").append("&& ((BusinessLogicException)e).suppressDefaultErrorMessage()) {").append(CR);
			sb.append("                ").append("errmsg = null;").append(CR);
			sb.append("                ").append("p.errors.addJfcerror(getJFCErrorManager().getJfcerror(").append(CR);
			sb.append("                        ").append("\"jgroup.error.input.generic\",").append(CR);
			sb.append("                        ").append("new Object[] {e.getMessage()}, p.locale));").append(CR);
			sb.append("            ").append("}").append(CR);

			sb.append("        ").append("}").append(CR).append(CR);

			sb.append(gHook("do_delete", "finish_pbean", "        ", hsb));
		}
		// Job restart and cache code are emitted whether or not a process bean was configured; the
		// cache target id comes from gCacheOperation_createTargetId.
		gCallJobRestartCode(action, sb);

		String _cs = gCacheOperation();
		if (_cs != null && _cs.length() > 0) {
			sb.append(_cs);
		}

		sb.append(gHook("do_delete", "before_pbean_error", "        ", hsb));
		// gErrorCode with isFindById false closes this if and opens if (p.errors.sizeJfcerror() >
		// 0) {, whose closing brace is the next line, so errors added by any path trigger the
		// error forward.
		sb.append("        ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
		this.gErrorCode(model, sb, pkey_name, false);
		sb.append("        ").append("}").append(CR);

		// システムモデル以外、かつ階層モデルの場合
		if (JFCUtils.isSystemModel(model.getId()) == false && rootNode.size() > 0) {
			sb.append(CR);
			sb.append("        ").append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".calcAncestor(").append(model.getId()).append(" ,p);").append(CR);
		}
		sb.append(gHook("do_delete", "after_pbean_error", "        ", hsb));

		ProcessBean[] pbeans = AppSchemaUtil.getProcessBean(action);
		if (pbeans != null) {
			for (int i = 0; i < pbeans.length; i++) {
				// Hooks are named per bean class, so a bean with class name Foo gets
				// before_pbean_Foo and after_pbean_Foo.
				sb.append(gHook("do_delete", "before_pbean_" + pbeans[i].getClassname(), "        ", hsb));
				sb.append(callAnotherProcessBean(pbeans[i], "        "));
				sb.append(gHook("do_delete", "after_pbean_" + pbeans[i].getClassname(), "        ", hsb));
			}
		}

		if (sendmails != null && sendmails.length > 0) {
			sb.append(gHook("do_delete", "before_sendmail", "        ", hsb));
			for (int i = 0; i < sendmails.length; i++) {
				// Each sendmail emits its mail code here, after the delete succeeded and the error
				// forward was passed.
				sb.append(this.gSendMail(sendmails[i], false, ""));
			}
			sb.append(gHook("do_delete", "after_sendmail", "        ", hsb));
		}

		sb.append(gHook("do_delete", "finish", "        ", hsb));
		// The message key comes from getNormalTerminationMessage.
		sb.append(gSetNormalTerminationMessage());

		// WebCalendar
		String backActionName = null;
		Action[] actions = AppSchemaUtil.getActionByModelId(project, action.getIdref());
		// Only the first showList action with a calendar view counts. A strutsclasstype of
		// "ScheduleCalendarAction" gives "scheduleCalendar"; without one the action id is used.
		// The generated code returns to p.referrer when it matches and clears p.action.
		for (Action _action : actions) {
			if ("showList".equals(_action.getType()) && "calendar".equals(_action.getView())) {
				String _strutsclasstype = _action.getStrutsclasstype();
				if (_strutsclasstype != null && _strutsclasstype.length() > 0) {
					backActionName = _strutsclasstype.substring(0, 1).toLowerCase() + _strutsclasstype.substring(1);
					if (backActionName.endsWith("Action")) {
						backActionName = backActionName.substring(0, backActionName.length() - "Action".length());
					}
				} else {
					backActionName = _action.getId();
				}
				break;
			}
		}
		if (backActionName != null) {
			sb.append("        ").append("if (\"").append(backActionName).append("\".equals(p.referrer)) {").append(CR);
			sb.append("            ").append("p.action = null;").append(CR);
			sb.append("            ").append("return p.referrer;").append(CR);
			sb.append("        ").append("}").append(CR).append(CR);
		}

		// forwardメソッドに子モデルのDataitemId収集機能を加えたテンプレートを使用する必要がある
		sb.append("        ").append("// ").append(rman.getValue("struts.comment.forward.normal")).append(CR);
		// Child ids collected from the model's show action are excluded too, so the forward never
		// returns to a show or list screen of the deleted record or its children.
		List<String> childIds = new ArrayList<String>();
		this.searchChildIds(childIds, model);
		sb.append(this.gPreviousShowOrShowListActionForwardExceptModel(model, childIds, "        "));

		// gForward runs only when the previous show or list forward above yields null.
		sb.append(gForward("normal", model, false, "        ", pkey_name));

		sb.append("    ").append("}").append(CR).append(CR);
		return sb.toString();
	}

	/**
	 * Emits code, indented for the delete try block, that deletes the Jfcworkstate row matching
	 * the model id and the decoded key through the JfcworkstateService bean.
	 */
	private void gDeleteWorkstate(Model model, String pkey_name, StringBuilder sb) {
		if (!model.getWorkflow())
			return;

		String id = model.getId();
		sb.append(CR);
		sb.append("            ").append("// ").append(rman.getValue("controller.workflow.start")).append(CR);
		sb.append("            ").append("String modelname = \"" + id + "\";").append(CR);
		sb.append("            ").append("String modelpkey = JFCUtils.decodePrimaryKey(").append(pkey_name).append(");").append(CR);

		sb.append("            ").append("// ").append(rman.getValue("controller.deletejfcworkstate")).append(CR);
		sb.append("            ").append("Jfcworkstate jfcworkstate = new Jfcworkstate();").append(CR);
		sb.append("            ").append("jfcworkstate.setModelname(modelname);").append(CR);
		sb.append("            ").append("jfcworkstate.setModelpkey(modelpkey);").append(CR);
		sb.append("            ").append("JfcworkstateService jfcworkstateService = ").append(CR);
		sb.append("                ").append("(JfcworkstateService) p.appctx.getBean(\"JfcworkstateService\");").append(CR);
		sb.append("            ").append("jfcworkstateService.deleteJfcworkstate(jfcworkstate, p);").append(CR);
		sb.append("            ").append("// ").append(rman.getValue("controller.workflow.end")).append(CR);
	}

	/**
	 * Emits the error-reporting part of do_delete. With singleModel or waitModel, an errmsg of
	 * "Running" adds a running error and every other message goes into an else branch, so bias_tab
	 * adds four spaces of indentation there.
	 */
	private void gErrorCode(Model model, StringBuilder sb, String pkey_name, boolean isFindById) {
		String bias_tab = "";
		if (action.getSingleModel() || action.getWaitModel()) {
			sb.append("            ").append("if (\"Running\".equals(errmsg)) {").append(CR);
			sb.append("                ").append("p.errors.addJfcerror").append(CR);
			sb.append("                    ").append("(getJFCErrorManager().getJfcerror(\"" + this.modelId + ".error.dbaccess.running\", p.locale));").append(CR);
			sb.append("            ").append("} else {").append(CR);
			bias_tab = "    ";
		}

		sb.append(bias_tab + "            ").append("Object[] ep = { errmsg };").append(CR);
		sb.append(bias_tab + "            ").append("p.errors.addJfcerror").append(CR);

		sb.append(bias_tab + "                ").append("(getJFCErrorManager().getJfcerror(\"" + this.modelId + ".error.dbaccess.delete\", ep, p.locale));").append(CR);
		if (action.getSingleModel() || action.getWaitModel()) {
			sb.append("            ").append("}").append(CR);
		}

		// Only the path after the delete closes the errmsg if and opens the error-count check; the
		// findById path stays inside its catch.
		if (isFindById == false) {
			sb.append("        ").append("}").append(CR).append(CR);
			sb.append("        ").append("if (p.errors.sizeJfcerror() > 0) {").append(CR);
		}

		sb.append("            ").append("p.request.setAttribute(isReleaseLockRequestName, Boolean.TRUE);").append(CR);

		sb.append("            ").append("// ").append(rman.getValue("struts.comment.forward.error")).append(CR);

		String code = gForward("error", model, false, "            ", pkey_name);
		// The previous show or list forward is spliced in before the first "return" of the error
		// forward. If code is twelve spaces followed by return "error";, ptr is 12, s1 is empty
		// and the indentation is re-added before s2. When return is absent (ptr -1) or at index 0
		// the code is appended unchanged.
		int ptr = code.indexOf("return");
		if (ptr > 0) {
			List<String> childIds = new ArrayList<String>();
			this.searchChildIds(childIds, model);
			String append_code = gPreviousShowOrShowListActionForwardExceptModel(model, childIds, "            ");

			String s1 = code.substring(0, ptr - "            ".length());
			String s2 = code.substring(ptr);
			sb.append(s1);
			sb.append(append_code);
			sb.append("            ").append(s2);
		} else {
			sb.append(code);
		}
	}

	/**
	 * Recurses into each child model found, skipping recursion only when the child id equals the
	 * current model id.
	 */
	private void searchChildIds(List<String> childIds, Model model) {
		// showアクションのarray2list項目から子モデルのIDを再帰的に収集する
		Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "show");
		if (showAction != null) {
			Dataitem[] dataitems = AppSchemaUtil.getDataitems(showAction);
			if (dataitems != null) {
				for (Dataitem dataitem : dataitems) {
					if ("array2list".equals(dataitem.getType())) {
						String id = dataitem.getIdref();
						// Ids ending in "_lp" are reduced to the model id, so "item_lp" is stored
						// as "item".
						if (id.endsWith("_lp")) {
							id = id.substring(0, id.length() - "_lp".length());
						}
						childIds.add(id);

						Model nmodel = AppSchemaUtil.getModel(project, id);
						if (!nmodel.getId().equals(model.getId())) {
							this.searchChildIds(childIds, nmodel);
						}
					}
				}
			}
		}
	}

	/**
	 * With model "order" and children ["line", "note"] it emits String _forward =
	 * getPreviousShowOrShowListActionForwardExceptModel(new String[] { "order", "line", "note" },
	 * p); followed by a return of _forward when it is non-null.
	 */
	private String gPreviousShowOrShowListActionForwardExceptModel(Model model, List<String> childIds, String tab) {
		StringBuilder sb = new StringBuilder();
		sb.append(tab).append("String _forward = getPreviousShowOrShowListActionForwardExceptModel(");
		sb.append("new String[] { ").append("\"").append(model.getId()).append("\"");
		int size = childIds.size();
		if (size > 0) {
			sb.append(", ");
			for (int i = 0; i < size; i++) {
				String childId = childIds.get(i);
				sb.append("\"").append(childId).append("\"");
				if (i < size - 1)
					sb.append(", ");
			}
		}
		sb.append(" }, ").append("p);").append(CR);
		sb.append(tab).append("if (_forward != null) {").append(CR);
		sb.append(tab + "    ").append("return _forward;").append(CR);
		sb.append(tab).append("}").append(CR);
		return sb.toString();
	}

	protected void gReadyBeforePbeanReady(Model model, StringBuilder sb) {
		// 継承クラスでオーバーライドする
	}


	/**
	 * Appends the primary key setup from gSetPrimaryKey4Pbean with no indentation, then a line
	 * break.
	 */
	protected void gReadyPbeanParameter(String mid, String pkey_name, PrimaryKey[] pkeys, StringBuilder sb) {
		sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, ""));
		sb.append(CR);
	}

	protected String gDoCancel(Model model, Model rmodel) {
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		// Without a retrieve model, the model's "presentation" model becomes the cancel forward
		// target.
		if (rmodel == null)
			rmodel = AppSchemaUtil.getModel(project, id, "presentation");
		String[] msg_param = { "p ActionParameter", "o target" };
		String[] msg_exception = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.cancel"), msg_param, "String", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ").append("public String do_cancel");
		sb.append("(ActionParameter p) ").append(CR);
		sb.append("        ").append("throws ");
		for (int i = 0; i < msg_exception.length - 1; i++)
			sb.append(msg_exception[i] + ", ");
		sb.append(msg_exception[msg_exception.length - 1]).append(CR);
		sb.append("    ").append("{").append(CR);
		sb.append(gHook("do_cancel", "first", "        ", hsb));

		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

		sb.append(gCallDoPreprocessMethod("        "));
		sb.append(gHook("do_cancel", "after_preprocess", "        ", hsb));
		sb.append("        ").append("String ").append(pkey_name).append(" = (String)(p.o);").append(CR);
		sb.append(CR);

		sb.append("        ").append("if (").append(pkey_name).append(" == null)").append(CR);
		sb.append("            ").append("return do_nodata(p);").append(CR);
		sb.append(CR);

		// The decoded key is published as request attributes. A single key uses its own name; with
		// two keys, part 0 and part 1 are split by separatePrimaryKey and stored under each key's
		// full name.
		if (pkeys != null) {
			if (pkeys.length == 1) {
				sb.append("        ").append("p.request.setAttribute(\"").append(pkeys[0].getName()).append("\", JFCUtils.decodePrimaryKey(").append(pkey_name).append("));").append(CR);
			} else {
				for (int i = 0; i < pkeys.length; i++) {
					String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
					sb.append("        ").append("p.request.setAttribute(\"" + _name + "\", ").append(CR);
					sb.append("            ").append("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(" + pkey_name + ", " + i + ")));").append(CR);
				}
			}
		}

		sb.append(gHook("do_cancel", "finish", "        ", hsb));

		// The cancel forward targets rmodel, not the deleted model.
		sb.append(gForward("cancel", rmodel, false, "        ", pkey_name));

		sb.append("    ").append("}").append(CR).append(CR);
		return sb.toString();
	}

	protected String gDoLockerror(Model model, Model rmodel) {
		StringBuilder sb = new StringBuilder();
		String id = model.getId();
		if (rmodel == null)
			rmodel = AppSchemaUtil.getModel(project, id, "presentation");

		String[] msg_param = { "p ActionParameter" };
		String[] msg_exception = { "IOException", "ServletException" };
		sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.lockerror"), msg_param, "String", msg_exception));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ").append("public String do_lockerror(ActionParameter p) {").append(CR);
		sb.append(gHook("do_lockerror", "first", "        ", hsb));

		sb.append(gCallDoPreprocessMethod("        "));
		sb.append(gHook("do_lockerror", "after_preprocess", "        ", hsb));

		// The key variable name is the retrieve key list's name when it is non-empty, then the
		// composed primary key name, and "id" as the last resort.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

		String pkey_name = null;
		Retrievekeylist rkeylist = AppSchemaUtil.getRetrievekeylist(action);
		if (rkeylist != null) {
			pkey_name = rkeylist.getName();
		}
		if (pkey_name == null || pkey_name.length() == 0) {
			pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		}
		pkey_name = (pkey_name == null) ? "id" : pkey_name;

		sb.append(gHook("do_lockerror", "before_primarykey", "        ", hsb));
		// Unlike do_delete, the key comes from retrieveData rather than p.o, since no target
		// object is passed to the lock error handler.
		sb.append("        ").append("String " + pkey_name).append(" = (String)retrieveData(p);").append(CR);
		sb.append(gHook("do_lockerror", "after_primarykey", "        ", hsb));

		sb.append("        ").append("if (").append(pkey_name).append(" == null)").append(CR);
		sb.append("            ").append("return do_nodata(p);").append(CR).append(CR);

		sb.append(gHook("do_lockerror", "finish", "        ", hsb));

		String code = gForward("lock_error", model, false, "        ", pkey_name);
		// Same splice as in gErrorCode, at eight spaces of indentation: the previous show or list
		// forward is inserted before the first return of the lock_error forward.
		int ptr = code.indexOf("return");
		if (ptr > 0) {
			List<String> childIds = new ArrayList<String>();
			this.searchChildIds(childIds, model);
			String append_code = gPreviousShowOrShowListActionForwardExceptModel(model, childIds, "        ");

			String s1 = code.substring(0, ptr - "        ".length());
			String s2 = code.substring(ptr);
			sb.append(s1);
			sb.append(append_code);
			sb.append("        ").append(s2);
		} else {
			sb.append(code);
		}

		sb.append("    ").append("}").append(CR);

		return sb.toString();
	}

	@Override
	protected String getNormalTerminationMessage() {
		// Message key for the normal termination message that gDoDelete emits through
		// gSetNormalTerminationMessage.
		return "success.normal.termination.delete";
	}

	private void addImportStatementForWorkflow(List<String> importList) {
		importList.add("jp.dravovio.workflow.WorkEvent");
		importList.add(project.getPackage() + ".app.WorkFlowManager");
		importList.add(project.getPackage() + ".app.jfcworkstate.*");
		importList.add(project.getPackage() + ".model.jfcworkstate.*");
	}

	@Override
	protected String gCacheOperation_createTargetId(Action action, Cache cache) {
		// PrimaryKey名を返す

		Model model = null;
		// The returned name matches the key variable that gDoDelete declares, so the emitted cache
		// code refers to the same local.
		IRNode node = action.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			model = (Model) node;
		}
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
		return pkey_name;
	}

	@Override
	protected String gHookMethod() {
		// Returns an empty string, so this generator contributes no code for the hook method.
		return "";
	}

	@Override
	public String gGetPermissionMethod(Action action) {
		// For physical deletes, a new Permission built from the action's permission gets the
		// action "pdelete", so the generated check asks for physical delete rights; other kinds
		// use the inherited behaviour.
		if (this.getType() == ControllerGenerator_delete.Type.PHYSICAL) {
			// deleteが物理削除のときは、pdeleteに設定する
			Permission permission = AppSchemaUtil.getActionPermission(action);
			Permission newpermission = new Permission(permission);
			newpermission.setAction("pdelete");

			return gGetPermissionMethod(newpermission);
		}
		return super.gGetPermissionMethod(action);
	}

	/**
	 * クラス名を取得します。
	 *
	 * @return クラス名
	 */
	@Override
	public String getClassname() {
		// A physical delete controller takes its class name from the related generator rather than
		// the inherited naming.
		if (this.getType() == ControllerGenerator_delete.Type.PHYSICAL) {
			ControllerGenerator congen = getControllerGenerator();
			return congen.getClassname();
		}
		return super.getClassname();
	}

	public ControllerGenerator_delete.Type getType() {
		// Any related generator that is not a ControllerGenerator_delete yields NORMAL, which
		// emits a plain delete with the inherited permission and class name.
		ControllerGenerator congen = getControllerGenerator();
		if (!(congen instanceof ControllerGenerator_delete)) {
			return ControllerGenerator_delete.Type.NORMAL;
		}
		ControllerGenerator_delete congend = (ControllerGenerator_delete) congen;
		return congend.getType();
	}

	/**
	 * jfclockobject以外は主キーを復号化して使用します。
	 */
	@Override
	protected boolean isUnprocessDecodePrimaryKey() {
		// Case-sensitive match on modelId, which must be non-null here.
		return this.modelId.equals("jfclockobject");
	}

}
