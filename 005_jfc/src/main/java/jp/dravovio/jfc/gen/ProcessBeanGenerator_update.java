/*
 * Generates the Java source text of an update process bean from the application schema, returning
 * method bodies as strings for an inherited generator to assemble. gRunMethod0 is the entry point:
 * it writes a run() method, optionally sets up a transaction over several models, and then writes
 * one of three bodies: an empty placeholder when there is no table, a Hibernate body when
 * storagetype is 5, or the Relaxer body otherwise. After run() it appends helper methods:
 * createParamMap, one runUpdate per model, child-container delete methods, the expression method,
 * collected extra methods, and do_transaction. All of these read shared inherited state: project,
 * action, storagetype, rman and CR.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Transaction;

import org.apache.log4j.Logger;

/**
 * This class generates program source code of update process bean. 
 * Generated source code runs updating object. 
 */
public class ProcessBeanGenerator_update extends ProcessBeanGenerator_update_base2 {

	/**
	 * The generated run() calls the method of this name through getRunUpdateMethodName, but the
	 * transaction loop in gRunMethod0_Hibernate writes the literal "runUpdate(", so the two must
	 * stay equal.
	 */
	public final static String RunUpdateMethodName = "runUpdate";

	/**
	 * Import list that getDefaultImport returns for every storage type other than 5.
	 */
	protected String[] defaultImportStatement = new String[] {
			"java.security.Permission",
			"java.sql.SQLException",
			"java.text.SimpleDateFormat",
			"java.util.*",
			"org.apache.log4j.Logger",
			"org.apache.commons.lang3.StringUtils",
			"jp.dravovio.jfc.*",
			"jp.dravovio.jfc.app.HibernateUtil",
			"jp.dravovio.util.*",
	};
	/**
	 * Import list for storage type 5; it adds Session, Query, Transaction and ScrollableResults,
	 * which the generated session, tx, query and query.scroll() code needs.
	 */
	protected String[] defaultHibernateImportStatement = new String[] {
			"java.util.ArrayList",
			"java.util.Iterator",
			"java.security.Permission",
			"java.text.SimpleDateFormat",
			"java.util.*",
			"org.apache.log4j.Logger",
			"org.apache.commons.lang3.StringUtils",
			"org.hibernate.Session",
			"org.hibernate.Query",
			"org.hibernate.Transaction",
			"org.hibernate.ScrollableResults",
			"jp.dravovio.jfc.*",
			"jp.dravovio.jfc.app.HibernateUtil",
			"jp.dravovio.util.*",
	};

	/**
	 * Logs generation-time warnings and errors, such as a missing transaction definition or an
	 * empty condition list; it is not the logger of the generated bean.
	 */
	protected Logger logger = Logger.getLogger(
			ProcessBeanGenerator_update.class.getName());
	
	/**
	 * constructor
	 */
	public ProcessBeanGenerator_update(Project project, String id, String type, Action action) {
		super(project, id, type, action);
	}

	/**
	 * This method returns a description of the class.
	 * @return a class description
	 */
	@Override
	public String getClassExplanation() {
		// The text comes from the resource key "pbean.comment.updateobject", with __id filled in.
		return rman.getValue("pbean.comment.updateobject", __id);
	}

	/**
	 * Only storagetype 5 selects the Hibernate imports; any other value, including unset ones,
	 * falls through to the default list.
	 */
	@Override
	public String[] getDefaultImport() {
		// storage type 5: hibernate
		if (storagetype==5) {
			return defaultHibernateImportStatement;
		}
		return defaultImportStatement;
	}
	
	/**
	 * This method depending on delete generator. 
	 * override to create "import" section. 
	 */
	@Override
	protected void textSearchImportSet(Set<String> importSet) {
		// Leaves importSet unchanged unless text search is needed; the added imports back the
		// updateIndex call that gRunMethodCode_UpdateSession emits.
		if (!isTextSearch()) {
			return;
		}
		importSet.add("javax.servlet.http.HttpSession");
		importSet.add("jp.dravovio.jfc.textsearch.*");
	}

	/**
	 * This method depending on delete generator. 
	 * override to create "run" method.
	 */
	@Override
	protected boolean isTextSearch() {
		// The answer depends on the project and the store model, so the import section and the
		// updateIndex call always agree.
		return TextSearchUtil.isTextsearchNecessary4(project, getStoreModel());
	}

	/**
	 * This method depending on delete generator. 
	 * override to create "run" method.
	 * @param model 
	 */
	@Override
	protected String gRunMethod0(Model model) {
		// Builds run() and everything after it in a fixed order, because later steps need names
		// that earlier steps declare, such as errmsg, paramMap and the transaction variables.
		boolean isTransactionSupport = checkTransactionSupport();

		// get transaction model map.
		Map<Transaction, Modelitem> transactionMap = createTransactionMap(model);
		// When transaction support is requested but createTransactionMap finds no entries, the
		// code warns and drops transaction support, so no do_transaction method is written and the
		// Hibernate body opens its own session.
		int size = transactionMap.size();
		if (isTransactionSupport) {
			if (size==0) {
				logger.warn(rman.getValue("pbean.illegal.transaction.none"));
				isTransactionSupport = false;
			}
		}
		
		// sb collects the output in order; otherMethodBuf gathers extra methods that the runUpdate
		// generators emit, and these are appended after the expression method.
		StringBuilder sb = new StringBuilder();
		StringBuilder otherMethodBuf = new StringBuilder();
		String createExpressionmethod_def = null;
		String tablename = TablenameGenerator.createTableVariableName(model);

		// doing process bean.
		sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.dopbean"), null, rman.getValue("pbean.comment.dopbean.reterrormsg")));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ");
		sb.append("public Object run() {");
		sb.append(CR);
		sb.append("        ");
		// The generated run() collects error text in errmsg and returns its string, so an empty
		// result means the update succeeded.
		sb.append("StringBuilder errmsg = new StringBuilder();");
		sb.append(CR);
		sb.append(CR);

		// is Transaction?
		if (isTransactionSupport) {
			// On the transaction path, the parameter-reading code is written before
			// gRunMethod4Transaction adds its setup code.
			String code = gRunMethodCode_GetParameter(model);
			if (code!=null) {
				sb.append(code);
			}
			gRunMethod4Transaction(model, transactionMap, sb);
		}

		// conditionlist
		// TODO: What condition is necessary ?
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		if (conditionlist!=null) {
			// With Hibernate, an empty or null condition array stops generation: an error is
			// logged and gRunMethod0 returns "" instead of a partial bean.
			if (storagetype==5) {
				IConditionlistChoice[] icc = conditionlist.getContent();
				if (icc==null || icc.length==0) {
					logger.error(rman.getValue("value.null.conditions", action.getId()));
					return "";
				}
				sb.append("        ");
				sb.append("Map paramMap = createParamMap();");
				sb.append(CR);
				sb.append("        ");
				sb.append("String expression = null;");
				sb.append(CR);
				sb.append(CR);
				// A non-null createExpressionmethod_def later adds ", paramMap" to the runUpdate
				// call and appends the expression method after run().
				createExpressionmethod_def = gCreateExpressionMethod(conditionlist, null, model);
			}
		}
		
		String code = gRunMethodCode_GetParameter(model);
		if (code!=null) {
			sb.append(code);
		}

		// Transaction
		List<Model> argList = createTransactionList(model, transactionMap, sb);
		
		// Maps each reference-target item to its related items; the runUpdate, lock-object init
		// and release code, and isUseUpdateRelatedItem all read it.
		Map<String, Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMapWithStoreRefmodel(model, project);
		
		// A null or empty table name selects the placeholder body, whatever the storage type.
		boolean is_hibernate = false;
		if (tablename==null || tablename.length()==0) {
			sb.append(gRunMethod0_Empty(model, createExpressionmethod_def));
		} else {
			if (storagetype==5) {
				// argList is passed only with transaction support; null tells the Hibernate body
				// to open, commit and close its own session.
				sb.append(gRunMethod0_Hibernate(model, createExpressionmethod_def, copyMap, isTransactionSupport ? argList : null));
				is_hibernate = true;
			} else {
				sb.append(gRunMethod0_Relaxer(model, createExpressionmethod_def, copyMap));
			}
		}
		
		sb.append("        ");
		sb.append("return errmsg.toString();");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);

		// createParamMap is written under the same condition that declared paramMap in run(), so
		// the generated call always has a target.
		if (conditionlist!=null) {
			if (storagetype==5) {
				sb.append(CR);
				sb.append(gCreateParamMapMethod(conditionlist));
			}
		}
		// Writes one runUpdate method and the child delete methods for the main model, then the
		// same for each transaction model from index 1, matching the calls written into run().
		if (is_hibernate) {
			sb.append(CR);
			sb.append(gRunUpdateMethod_Hibernate(model, createExpressionmethod_def, copyMap, otherMethodBuf));
			sb.append(gDeleteContainerObjectMethod_Hibernate(model));
			if (isTransactionSupport) {
				for (int i=1; i<argList.size(); i++) {
					Model rmodel = argList.get(i);
					sb.append(CR);
					// Transaction models get an empty copy map, so no related-item code is
					// generated for them.
					sb.append(gRunUpdateMethod_Hibernate(rmodel, null, new HashMap(), otherMethodBuf, false));
					sb.append(gDeleteContainerObjectMethod_Hibernate(rmodel));
				}
			}
		}
		if (createExpressionmethod_def!=null) {
			sb.append(CR);
			sb.append(createExpressionmethod_def);
			sb.append(CR);
			sb.append(CR);
		}
		// Extra methods gathered by the runUpdate generators land after the expression method and
		// before do_transaction.
		sb.append(otherMethodBuf.toString());

		// transaction method
		if (isTransactionSupport) {
			// sb2 builds the quoted id list for ScriptCodeRunner and sb3 builds the
			// request.setAttribute lines; both use the same ids in argList order.
			StringBuilder sb2 = new StringBuilder();
			StringBuilder sb3 = new StringBuilder();
			sb.append("    ");
			sb.append("public String do_transaction(");
			for (int i=0; i<argList.size() ; i++) {
				Model _rmodel = (Model)argList.get(i);
				String _id = _rmodel.getId();
				String _classname = AppSchemaUtil.getClassname(_rmodel);
				sb.append(_classname);
				sb.append(" ");
				sb.append(_id);
				sb2.append("\"").append(_id).append("\"");
				if (i<argList.size() - 1) {
					sb.append(", ");
					sb2.append(", ");
				}
				sb3.append("        ").append("p.request.setAttribute(\"").append(_id).append("\", ").append(_id).append(");").append(CR);
			}
			// For models with ids a and b and classes A and B, the signature becomes
			// do_transaction(A a, B b, org.hibernate.Session _session, ActionParameter p).
			sb.append(", org.hibernate.Session _session, ActionParameter p) {");
			sb.append(CR);
			sb.append(sb3.toString());
			sb.append("        ");
			sb.append("p.request.setAttribute(\"session\", _session);").append(CR);
			sb2.append(", \"session\"");
			sb.append("        ");
			// Continuing the example, this writes new ScriptCodeRunner("a", "b", "session"), which
			// matches the request attributes set just above, including "session".
			sb.append("return new ScriptCodeRunner(").append(sb2);
			sb.append(").process(this.getClass().getName(), \"do_transaction\", p);");
			sb.append(CR);
			sb.append("    ");
			sb.append("}");
			sb.append(CR);
		}
		
		return sb.toString();
	}

	/**
	 * Generate code
	 */
	protected String gCreateParamMapMethod(Conditionlist conditionlist) {
		// The generated createParamMap returns a TreeMap that gSetparam4pbean fills from the
		// condition list, so keys come out in sorted order.
		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		sb.append("protected Map createParamMap() {");
		sb.append(CR);
		sb.append("        ");
		sb.append("Map paramMap = new TreeMap();");
		sb.append(CR);
		sb.append(CR);
		// Inserts the put statements generated from the conditions between the map's creation and
		// its return.
		sb.append(gSetparam4pbean(conditionlist));
		sb.append("        ");
		sb.append("return paramMap;");
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}
	
	/**
	 * Generate method "run" code for relaxer.
	 * @param model
	 * @param createExpressionmethod
	 */
	protected String gRunMethod0_Relaxer(Model model, String createExpressionmethod, Map<String, Set<Modelitem>> copyMap) {
		// Relaxer body: it reads isCommit, creates the table object, calls the before hook,
		// configures the table, updates, commits if allowed, clears the cache, and closes and
		// releases in finally.
		StringBuilder sb = new StringBuilder();
		sb.append(gRunMethodCode_GetIsCommit(model));
		sb.append(CR);
		sb.append("        ");
		sb.append(gCreateTableObjectCode1(model));
		sb.append(CR);
		sb.append(gRunMethodCode_updateRelatedItem_Init(model, copyMap));
		sb.append("        ");
		sb.append("try {");
		sb.append(CR);
		sb.append(gRunMethodCode_CallBeforeMethod(model));
		sb.append(gCreateTableObjectCode2(model));
		sb.append("            ");
		// The table must be configured after gCreateTableObjectCode2 creates it and before update
		// runs.
		sb.append("TableConfigManager.getInstance().configTableObject(table);");
		sb.append(CR);
		sb.append("            ");
		sb.append("table.update(");
		sb.append(getModelVariableName(model));
		sb.append(");");
		sb.append(CR);
		sb.append(CR);
		// Related-item updates are not generated on this path; the code writes a comment into the
		// bean and logs a warning with the model id instead.
		if (isUseUpdateRelatedItem(model, copyMap)) {
			sb.append("            ");
			sb.append("// " + rman.getValue("pbean.comment.notsupport.updaterelateditem"));
			sb.append(CR);
			sb.append(CR);
			logger.warn(rman.getValue("pbean.comment.notsupport.updaterelateditem") + " modelid:" + model.getId());
		}
		sb.append("            ");
		// isCommit defaults to TRUE (see gRunMethodCode_GetIsCommit), so the bean commits unless
		// the caller passes FALSE.
		sb.append("if (isCommit.booleanValue())");
		sb.append(CR);
		sb.append("                ");
		sb.append("table.commit();");
		sb.append(CR);

		sb.append(gUseCacheManager("            "));
		sb.append("            ");
		// The cache method name is built from the class name; for class Emp and id emp this writes
		// cman.clearEmp_update(_emp);.
		sb.append("cman.clear");
		sb.append(AppSchemaUtil.getClassname(model));
		sb.append("_update");
		sb.append("(");
		sb.append("_" + model.getId());
		sb.append(");");
		sb.append(CR);

		sb.append("        ");
		sb.append("} catch (SQLException e) {");
		sb.append(CR);
		sb.append(gRunMethodCode_CatchException(model, createExpressionmethod));
		sb.append("        ");
		sb.append("} finally {");
		sb.append(CR);

		// The table is closed only after a commit, so an uncommitted table stays open; a close
		// failure is logged as a warning and not thrown.
		if (isCloseConintConnectionObjectForUnmodified()) {
			sb.append("            ");
			sb.append("if (table != null && isCommit.booleanValue()) {");
			sb.append(CR);
			sb.append("                ");
			sb.append("try {");
			sb.append(CR);
			sb.append("                    ");
			sb.append("table.close();");
			sb.append(CR);
			sb.append("                ");
			sb.append("} catch (SQLException e) {");
			sb.append(CR);
			sb.append("                    ");
			sb.append("logger.warn(\"Failed to close conint.\", e);");
			sb.append(CR);
			sb.append("                ");
			sb.append("}");
			sb.append(CR);
			sb.append("            ");
			sb.append("}");
			sb.append(CR);
			
		}

		// Lock objects taken by the related-item init code are released in finally, after the
		// shared cleanup code.
		sb.append(gRunMethodCode_Finally(model, createExpressionmethod));
		sb.append(gRunMethodCode_updateRelatedItem_ReleaseLockObject(model, copyMap));
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}
	
	/**
	 * Generate method "run" code for hibernate.
	 * @param model 
	 * @param createExpressionmethod
	 */
	protected String gRunMethod0_Hibernate(Model model, String createExpressionmethod, Map<String, Set<Modelitem>> copyMap, List<Model> transactionList) {
		// Hibernate body: it optionally generates a versioned copy, logs changes, opens a session
		// unless a transaction supplies one, runs runUpdate for each model, commits, and clears
		// caches.
		StringBuilder sb = new StringBuilder();

		// variable name.
		String classname = AppSchemaUtil.getClassname(model);
		String mid = getModelVariableName(model);
		// For model id emp the names become _emp_old and _nemp.
		String old_id = "_" + model.getId() + "_old";
		String new_id = "_n" + model.getId();
		
		// With generation on, the old object comes from the parameter "<id>_old"; if that is null,
		// the generated run() returns a message before any session is opened.
		if (model.getUseGeneration()) {
			// get parameter from request.
			sb.append("        ");
			sb.append(classname);
			sb.append(" ");
			sb.append(old_id);
			sb.append(" = (");
			sb.append(classname);
			sb.append(")getParameter(\"");
			sb.append(model.getId() + "_old");
			sb.append("\");");
			sb.append(CR);
			sb.append("        ");
			sb.append("if (");
			sb.append(old_id);
			sb.append(" == null)");
			sb.append(CR);
			sb.append("            ");
			sb.append("return \"");
			sb.append(model.getId());
			sb.append(" (old) is null.\";");
			sb.append(CR);
			sb.append(CR);
			sb.append("        ");
			// Any non-null value of this parameter skips saving the new generation row later on.
			sb.append("Boolean surpressInsert = (Boolean)getParameter(\"__jfc_generation_surpress_insert\");");
			sb.append(CR);
			sb.append(CR);
		}
		
		String logtype = AppSchemaUtil.getLogType(model, project);
		// Change logging runs before the session opens and is skipped for system models.
		if ("changelog".equals(logtype)) {
			String id = model.getId();
			if (!JFCDataMaintenanceManagerGenerator.isSystemModel(id)) {
				sb.append("        ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project, "ServiceImpl"));
				sb.append(".changelog(");
				sb.append(getModelVariableName(model));
				sb.append(", (String)getParameter(\"__status\")");
				sb.append(" ,p);");
				sb.append(CR).append(CR);
			}
		}

		// Only without a transaction list does this body open its own session and transaction;
		// otherwise it uses the session declared by the transaction setup code.
		if (transactionList==null) {
			sb.append("        ");
			String sessionFactoryBeanId = new StoreModel(model).sessionFactoryBeanId();
			// A session factory bean id other than "sessionFactory" is opened by name with the
			// ActionParameter; the default id uses the no-argument openSession.
			if (!"sessionFactory".equals(sessionFactoryBeanId)) {
				sb.append("org.hibernate.Session session");
				sb.append(CR);
				sb.append("                ");
				sb.append("= HibernateUtil.openSession(\"");
				sb.append(sessionFactoryBeanId);
				sb.append("\", p);");
			} else {
				sb.append(
						"org.hibernate.Session session = HibernateUtil.openSession();"); 
			}
			sb.append(CR);
			sb.append("        ");
			sb.append("Transaction tx = session.beginTransaction();");
			sb.append(CR);
		}
		// Related-item init code sits before try, so the lockobjects it declares are in scope for
		// the runUpdate call and for the finally block.
		sb.append(gRunMethodCode_updateRelatedItem_Init(model, copyMap));
		sb.append("        ");
		sb.append("try {");
		sb.append(CR);

		String branchKeyName = null;
		// The branch key is the first primary key flagged as a branch; if no key has the flag, the
		// new copy keeps the branch value from the copy constructor.
		if (model.getUseGeneration()) {
			// find the branch key.
			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
			for (PrimaryKey pkey : pkeys) {
				if (pkey.getBranch()) {
					branchKeyName = pkey.getName();
					break;
				}
			}

			// set latestjshparam.
			sb.append("            ");
			// The old row is marked with latestjshparam 0 before runUpdate persists it.
			sb.append(old_id);
			sb.append(".");
			sb.append(JavaSourceGenerator.setterMethod("latestjshparam"));
			sb.append("(0);");
			sb.append(CR);
		}
		
		sb.append("            ");
		// The arguments are: session; lockobjects only when related items are used, otherwise
		// null; the old object under generation, otherwise the model variable; and paramMap when
		// an expression method exists.
		sb.append("String runUpdateMsg = " + getRunUpdateMethodName() + "(session, ");
		if (isUseUpdateRelatedItem(model, copyMap)) {
			sb.append("lockobjects, ");
		} else {
			sb.append("null, ");
		}
		if (!model.getUseGeneration()) {
			sb.append(mid);
		} else {
			sb.append(old_id);
		}
		if (createExpressionmethod!=null) sb.append(", paramMap");
		sb.append(");");
		sb.append(CR);
		sb.append("            ");
		// A non-empty message returns from inside try, before tx.commit, so nothing from this call
		// is committed here.
		sb.append("if (runUpdateMsg != null && runUpdateMsg.length() > 0) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("errmsg.append(runUpdateMsg);");
		sb.append(CR);
		sb.append("                ");
		sb.append("return errmsg.toString();");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		
		// transaction
		if (transactionList!=null) {
			// Each transaction model from index 1 is updated in the same session, only when its
			// variable is non-null, and the first error message ends the run.
			int size = transactionList.size();
			for (int i=1; i<size; i++) {
				Model rmodel = (Model)transactionList.get(i);
				sb.append("            ");
				sb.append("if (" + getModelVariableName(rmodel) + " != null) {");
				sb.append(CR);
				sb.append("                ");
				sb.append("runUpdateMsg = runUpdate(session, ");
				sb.append("null, ");
				sb.append(getModelVariableName(rmodel));
				sb.append(");");
				sb.append(CR);
				sb.append("            ");
				sb.append("}");
				sb.append(CR);
				sb.append("            ");
				sb.append("if (runUpdateMsg != null && runUpdateMsg.length() > 0) {");
				sb.append(CR);
				sb.append("                ");
				sb.append("errmsg.append(runUpdateMsg);");
				sb.append(CR);
				sb.append("                ");
				sb.append("return errmsg.toString();");
				sb.append(CR);
				sb.append("            ");
				sb.append("}");
				sb.append(CR);
			}
		}

		if (model.getUseGeneration()) {
			sb.append("            ");
			// Unless suppressed, a new row is copied from the model variable with latestjshparam 1
			// and a branch value one higher; for example, branch 3 on the model gives 4 on the
			// copy.
			sb.append("if (surpressInsert == null) {");
			sb.append(CR);
			sb.append("                ");
			sb.append(classname);
			sb.append(" ");
			sb.append(new_id);
			sb.append(" = ");
			sb.append("new ");
			sb.append(classname);
			sb.append("(");
			sb.append(mid);
			sb.append(");");
			sb.append(CR);

			// set latestjshparam.
			sb.append("                ");
			sb.append(new_id);
			sb.append(".");
			sb.append(JavaSourceGenerator.setterMethod("latestjshparam"));
			sb.append("(1);");
			sb.append(CR);

			// No setter is written when no branch key was found.
			if (branchKeyName!=null) {
				sb.append("                ");
				sb.append(new_id);
				sb.append(".");
				sb.append(JavaSourceGenerator.setterMethod(branchKeyName));
				sb.append("(");
				sb.append(mid);
				sb.append(JavaSourceGenerator.getterFullMethod(branchKeyName));
				sb.append("+1");
				sb.append(");");
				sb.append(CR);
			}

			// FIXME: support event id.
			sb.append("                ");
			sb.append(new_id);
			sb.append(".");
			sb.append(JavaSourceGenerator.setterMethod("eventidjshparam"));
			sb.append("(null");
			sb.append("); // FIXME: support event id.");
			sb.append(CR);
			
			sb.append("                ");
			sb.append(new_id);
			sb.append(".");
			sb.append(JavaSourceGenerator.setterMethod("createdatejshparam"));
			sb.append("(");
			sb.append("DateTimeUtil.getSQLTimestamp(DateTimeUtil.getDateWithNowFormat(\"now\")));");
			sb.append(CR);

			// The new generation row is saved in the same session before the commit, so the old
			// row and the new row commit together.
			sb.append("                ");
			sb.append("session.save(");
			sb.append(new_id);
			sb.append(");");
			sb.append(CR);

			sb.append("            ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}

		// The commit is written only when this body began tx; under a transaction the caller owns
		// the commit.
		if (transactionList==null) {
			sb.append("            ");
			sb.append("tx.commit();");
			sb.append(CR);
		}
		
		// Cache clearing follows the commit, so the caches are cleared only after a successful
		// update.
		sb.append(gUseCacheManager("            "));
		sb.append("            ");
		sb.append("cman.clear");
		sb.append(AppSchemaUtil.getClassname(model));
		sb.append("_update");
		sb.append("(");
		sb.append("_" + model.getId());
		sb.append(");");
		sb.append(CR);
		// Each transaction model from index 1 gets its own cache clear, using the same naming as
		// the main model.
		if (transactionList!=null) {
			int size = transactionList.size();
			for (int i=1; i<size; i++) {
				Model rmodel = (Model)transactionList.get(i);
				sb.append("            ");
				sb.append("cman.clear");
				sb.append(AppSchemaUtil.getClassname(rmodel));
				sb.append("_update");
				sb.append("(");
				sb.append("_" + rmodel.getId());
				sb.append(");");
				sb.append(CR);
			}
		}
		
		// The current session is unbound at the end of try, so this happens only on the success
		// path.
		sb.append(gHibernateUnbindCurrentSession());
		sb.append("        ");
		// This body catches Exception, while the Relaxer and placeholder bodies catch only
		// SQLException.
		sb.append("} catch (Exception e) {");
		sb.append(CR);

		sb.append(gRunMethodCode_CatchException(model, createExpressionmethod));
		sb.append("        ");
		sb.append("} finally {");
		sb.append(CR);

		sb.append(gRunMethodCode_Finally(model, createExpressionmethod));
		sb.append(CR);
		sb.append(gRunMethodCode_updateRelatedItem_ReleaseLockObject(model, copyMap));

		// The session is closed only when this body opened it; a transaction-supplied session is
		// left open.
		if (transactionList==null) {
			sb.append("            ");
			sb.append("// " + rman.getValue("pbean.comment.closesession"));
			sb.append(CR);
			sb.append("            ");
			sb.append("session.close();");
			sb.append(CR);
		}

		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Generate method "run" code.
	 * @param model 
	 * @param createExpressionmethod
	 */
	protected String gRunMethod0_Empty(Model model, String createExpressionmethod) {
		// Placeholder body for a model without a table: it keeps the isCommit, before hook, catch
		// and finally structure and marks with a comment where custom logic goes.
		StringBuilder sb = new StringBuilder();
		sb.append(gRunMethodCode_GetIsCommit(model));
		sb.append(CR);
		sb.append("        ");
		sb.append("try {");
		sb.append(CR);
		
		sb.append(gRunMethodCode_CallBeforeMethod(model));
		// The blank comment lines frame the resource-bundle marker so it stands out in the
		// generated source.
		sb.append("            ");
		sb.append("//");
		sb.append(CR);
		sb.append("            ");
		sb.append("// " + rman.getValue("pbean.comment.logiccode"));
		sb.append(CR);
		sb.append("            ");
		sb.append("//");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("} catch (SQLException e) {");
		sb.append(CR);

		sb.append(gRunMethodCode_CatchException(model, createExpressionmethod));
		sb.append("        ");
		sb.append("} finally {");
		sb.append(CR);

		sb.append(gRunMethodCode_Finally(model, createExpressionmethod));

		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * This method depending on some generator. 
	 * override to create "run" method.
	 * @param model 
	 */
	protected String gRunMethodCode_GetIsCommit(Model model) {
		StringBuilder sb = new StringBuilder();
		sb.append("        ");
		// A missing isCommit parameter becomes TRUE, so the default behaviour is to commit.
		sb.append("Boolean isCommit = (Boolean)getParameter(\"isCommit\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("if (isCommit == null)");
		sb.append(CR);
		sb.append("            ");
		sb.append("isCommit = Boolean.TRUE;");
		sb.append(CR);
		return sb.toString();
	}
	
	/**
	 * This method depending on some generator. 
	 * override to create "run" method.
	 */
	@Override
	protected String getRunUpdateMethodName() {
		// The base class uses this name when it writes the runUpdate method, so the definition and
		// the call in run() agree.
		return RunUpdateMethodName;
	}

	/**
	 * This method depending on delete generator. 
	 * override to create "run" method.
	 * @param model 
	 */
	@Override
	protected String gRunMethodCode_CallBeforeMethod(Model model) {
		StringBuilder sb = new StringBuilder();
		// The hook is emitted only when an action exists and asks for beforeUpdate; a null action
		// emits nothing.
		if (action!=null && action.getBeforeUpdateMethod()) {
			// true : onlyByHelper (public void beforeUpdate(TableModelClass tm, Actionparam p, boolean isPbean) {)
			// false: as IModelHelper (public void beforeCreate(TableModelClass tm, Actionparam p) {)
			sb.append("            ");
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".beforeUpdate(");
			sb.append(getModelVariableName(model));
			sb.append(" ,p");
			
			// When the action's helper is an admin helper, a third argument true is passed.
			boolean b = AppSchemaUtil.getHelperIsAdmin(action);
			if (b) {
				sb.append(", true);");
			} else {
				sb.append(");");
			}
			sb.append(CR);
		}
		return sb.toString();
	}

	/**
	 * This method depending on some generator.
	 * override to create <code> cman) { cman.clearModelName_delete(_modelid);</code>.
	 * @param model
	 * @param copyMap
	 */
	@Override
	protected String gRunMethodCode_ClearCache(Model model, Map<String, Set<Modelitem>> copyMap) {
		// Delegates unchanged to the base implementation.
		return super.gRunMethodCode_ClearCache(model, copyMap);
	}

	/**
	 * Generate code, ex. "delete contains" with hibernate.
	 * This code is child table to parent table.
	 * ex. delete employee data.
	 * @param model 
	 */
	@Override
	protected String gRunMethodCode_DeleteContainerObject_Hibernate(Model model) {
		// Emits one delete call for each child-bearing item; null content or no child items yields
		// "" with no flush.
		IModelChoice[] imc = model.getContent();
		if (imc==null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean hasChild = false;
		for (int i=0; i<imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];
				if (mitem.getHasChild()) {
					hasChild = true;
					sb.append(gRunMethodCode_DeleteContainerObject_Hibernate(model, mitem));
				}
			}
		}
		// Returning here keeps a model without child items from getting a stray session.flush().
		if (!hasChild) {
			return "";
		}

		// With a container unique constraint, flushing forces the preceding deletes into the
		// database before later statements in the same session.
		if (AppSchemaUtil.isContainerUniqueConstraint(model)) {
			sb.append("            ");
			sb.append("session.flush();");
			sb.append(CR);
		}

		return sb.toString();
	}

	/**
	 * Generate code, ex. "delete containobject".
	 * This code is child table to parent table.
	 * @param model 
	 * @param mitem
	 */
	protected String gRunMethodCode_DeleteContainerObject_Hibernate(Model model, Modelitem mitem) {
		// For an item named items this writes deleteItems(p, session, <model variable>);, which
		// matches the method gDeleteContainerObjectMethod_Hibernate declares.
		StringBuilder sb = new StringBuilder();
		sb.append("            ");
		sb.append("delete" + capFirst(mitem.getName()) + "(");
		sb.append("p, session, ");
		sb.append(getModelVariableName(model));
		sb.append(");");
		sb.append(CR);
		return sb.toString();
	}

	protected String gDeleteContainerObjectMethod_Hibernate(Model model) {
		// Writes one delete method for each child-bearing item, each preceded by a line break;
		// null content yields "".
		IModelChoice[] imc = model.getContent();
		if (imc==null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<imc.length; i++) {
			if (imc[i] instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc[i];
				if (mitem.getHasChild()) {
					sb.append(CR);
					sb.append(gDeleteContainerObjectMethod_Hibernate(model, mitem));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Generate method, ex. delete contains.
	 * override to create "run" method with hibernate.
	 * @param model 
	 */
	protected String gDeleteContainerObjectMethod_Hibernate(Model model, Modelitem mitem) {
		// Generated method shape: declare expression and query, scroll the results, delete each
		// row through the session, and close the results in finally.
		String packagename = AppSchemaUtil.getPackagename(model, project);
		String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);
		
		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		sb.append("public void delete" + capFirst(mitem.getName()) + "(");
		sb.append(CR);
		sb.append("        ");
		sb.append("ActionParameter p, org.hibernate.Session session, ");
		sb.append(AppSchemaUtil.getClassname(model));
		sb.append(" ");
		sb.append(getModelVariableName(model));
		sb.append(")");
		sb.append(CR);
		sb.append("        ");
		sb.append("throws Exception");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);

		// If the query code is null, the whole method text is null.
		String code2 = gCreateQueryCode_Hibernate(model, mitem);
		if (code2==null) return null;
		sb.append(code2);
		
		sb.append(CR);
		sb.append("        ");
		// Scrolling reads rows one at a time instead of loading the whole list before deleting.
		sb.append("ScrollableResults results = query.scroll();");
		sb.append(CR);
		sb.append("        ");
		sb.append("try {");
		sb.append(CR);
		sb.append("            ");
		sb.append(packagename);
		sb.append(mitem_classname);
		sb.append(" obj;");
		sb.append(CR);
		sb.append("            ");
		sb.append("while (results.next()) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("obj = (");
		sb.append(packagename);
		sb.append(mitem_classname);
		sb.append(")results.get(0);");
		sb.append(CR);
		sb.append("                ");
		sb.append("session.delete(obj);");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("} finally {");
		sb.append(CR);

		sb.append("            ");
		sb.append("results.close();");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("    ");
		sb.append("}");
		sb.append(CR);
		
		return sb.toString();
	}
	
	protected String gCreateQueryCode_Hibernate(Model model, Modelitem container_mitem) {
		// Builds an HQL select for container rows whose primary-key properties equal the model's
		// values.
		String packagename = AppSchemaUtil.getPackagename(model, project);
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		String container_mitem_classname = AppSchemaUtil.getModelitemClassname(container_mitem);
		String containerMitemname = container_mitem.getName();
		boolean isContainerUnique = AppSchemaUtil.isContainerUniqueConstraint(model, containerMitemname);

		StringBuilder sb = new StringBuilder();
		sb.append("        ");
		sb.append("String expression =");
		sb.append(CR);
		sb.append("            ");
		sb.append("\"select c from ");
		sb.append(packagename);
		sb.append(container_mitem_classname);
		sb.append(" as c where ");
		// Keys are joined with " and "; for keys id and no this gives c.id = :id and c.no = :no.
		for (int i=0; i<pkeys.length; i++) {
			sb.append("c.");
			sb.append(AppSchemaUtil.getHibernatePropertyName(model, pkeys[i]));
			sb.append(" = :");
			sb.append(AppSchemaUtil.getHibernatePropertyName(model, pkeys[i]));
			if (i+1<pkeys.length) {
				sb.append(" and ");
			}
		}
		// Without the unique constraint, only rows whose jshid is at least the model's current
		// list size are selected; with size 3, rows 0 to 2 are kept and rows from 3 up are
		// deleted.
		if (!isContainerUnique) {
			sb.append(" and ");
			sb.append("c.");
			sb.append(AppSchemaUtil.getHibernatePropertyName(model, container_mitem, "jshid"));
			sb.append(" >= :");
			sb.append(AppSchemaUtil.getHibernatePropertyName(model, container_mitem, "jshid", project));
		}
		sb.append("\";");
		sb.append(CR);
		sb.append("        ");
		sb.append("Query query = createQuery(session, expression);");
		sb.append(CR);

		// Each key is bound with the query setter chosen by its item type, and the value comes
		// from the model getter for the full key name.
		for (int i=0; i<pkeys.length; i++) {
			Modelitem pkey_mitem = AppSchemaUtil.getModelitemConsideringCompositeKey(pkeys[i], model);
			String pkey_mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), pkey_mitem, "roleid");
			sb.append("        ");
			sb.append("query.");
			sb.append(JavaSourceGenerator.getHibernateQuerySetMethod(pkey_mitem_type));
			sb.append("(\"");
			sb.append(AppSchemaUtil.getHibernatePropertyName(model, pkeys[i]));
			sb.append("\", ");
			sb.append(getModelVariableName(model));
			sb.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.createFullPrimaryKeyName(pkeys[i])));
			sb.append(");");
			sb.append(CR);
		}

		// The bound name uses the same four-argument property name as the placeholder, and the
		// value is the container list's size.
		if (!isContainerUnique) {
			sb.append("        ");
			sb.append("query.setInteger(\"");
			sb.append(AppSchemaUtil.getHibernatePropertyName(model, container_mitem, "jshid", project));
			sb.append("\", ");
			sb.append(getModelVariableName(model));
			sb.append(JavaSourceGenerator.sizeFullMethod(container_mitem.getName()));
			sb.append(");");
			sb.append(CR);
		}
		return sb.toString();
	}
	
	/**
	 * This method depending on some generator.
	 * override to create "run" method.
	 * @param model
	 */
	@Override
	protected String gRunMethodCode_UpdateSession(Model model) {
		// Only the store model is reindexed after session.update; other models, such as
		// transaction models, are updated without an index call.
		StringBuilder sb = new StringBuilder();
		String methodname="update";

		sb.append("            ");
		sb.append("session." + methodname + "(" + getModelVariableName(model) + ");");
		sb.append(CR);
		// isTextSearch also decides the text-search imports, so the updateIndex call is only
		// written when those imports are present.
		if (isTextSearch()) {
			Model target = getStoreModel();
			if (target.getId().equals(model.getId())) {
				sb.append("            ");
				sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
				sb.append(".updateIndex(" + getModelVariableName(model) + ", p);");
				sb.append(CR);
				sb.append(CR);
			}
		}
		return sb.toString();
	}

}
