/*
 * Generates the Java source text of an update process bean: the run() method and, when storagetype
 * is 5, the Hibernate-side createParamMap, runUpdate, container-delete and do_transaction methods.
 * gRunMethod0 drives generation by appending fragments to one StringBuilder in a fixed order. It
 * picks one of three run bodies: a placeholder when the model has no table variable name, a
 * Hibernate session body when storagetype is 5, and a table-object body otherwise. Inherited state
 * such as storagetype, action, project, rman and CR steers the branches. Emitted fragments declare
 * variables such as errmsg, isCommit, session and paramMap that later fragments use, so the order
 * of appends matters.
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

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Overrides hooks of ProcessBeanGenerator_update_base2 for the update action; the inherited fields
 * storagetype, action, project and rman are read throughout.
 */
public class ProcessBeanGenerator_update extends ProcessBeanGenerator_update_base2 {
	
	/**
	 * Returned by getRunUpdateMethodName, which gRunMethod0_Hibernate uses to name the generated
	 * call to the per-model update method.
	 */
	public static final String RunUpdateMethodName = "runUpdate";
	
	/**
	 * Imports for generated beans when storagetype is not 5; getDefaultImport returns this array
	 * itself, so changing an entry affects every bean generated afterwards.
	 */
	protected String[] defaultImportStatement = {
			"java.security.Permission", 
			"java.sql.SQLException", 
			"java.text.SimpleDateFormat", 
			"java.util.*", 
			"org.apache.logging.log4j.Logger", 
			"org.apache.logging.log4j.LogManager", 
			"org.apache.commons.lang3.StringUtils", 
			"jp.dravovio.jfc.*", 
			"jp.dravovio.jfc.app.HibernateUtil",
			"jp.dravovio.util.*" };
	
	/**
	 * Imports used when storagetype is 5; it adds the org.hibernate Session, Query, Transaction
	 * and ScrollableResults types that the generated run, runUpdate and delete methods refer to.
	 */
	protected String[] defaultHibernateImportStatement = {
			"java.util.ArrayList", 
			"java.util.Iterator", 
			"java.security.Permission", 
			"java.text.SimpleDateFormat", 
			"java.util.*", 
			"org.apache.logging.log4j.Logger", 
			"org.apache.logging.log4j.LogManager", 
			"org.apache.commons.lang3.StringUtils", 
			"org.hibernate.Session", 
			"org.hibernate.Query", 
			"org.hibernate.Transaction", 
			"org.hibernate.ScrollableResults", 
			"jp.dravovio.jfc.*", 
			"jp.dravovio.jfc.app.HibernateUtil",
			"jp.dravovio.util.*" };
	
	protected Logger logger = LogManager.getLogger(ProcessBeanGenerator_update.class.getName());
	
	public ProcessBeanGenerator_update(
			Project project, 
			String id, 
			String type,
			Action action) {
		super(project, id, type, action);
	}
	
	@Override
	public String getClassExplanation() {
		// Looks up the class comment from the resource key, with this generator's id as the
		// argument.
		return rman.getValue("pbean.comment.updateobject", __id);
	}

	@Override
	public String[] getDefaultImport() {
		// Only storagetype 5 switches to the Hibernate list; every other value gets the list
		// containing java.sql.SQLException.
		if(storagetype == 5) {
			return defaultHibernateImportStatement;
		} else {
			return defaultImportStatement;
		}
	}
	
	@Override
	protected void textSearchImportSet(Set<String> importSet) {
		// Leaves the set untouched when no text search is needed, so the bean does not import
		// servlet or text-search classes it never uses.
		if(!isTextSearch()) {
			return;
		}
		importSet.add("javax.servlet.http.HttpSession");
		importSet.add("jp.dravovio.jfc.textsearch.*");
	}
	
	/**
	 * textsearchを行うかどうかの判定
	 */
	@Override
	protected boolean isTextSearch() {
		// Decided from the project and the store model; gRunMethodCode_UpdateSession also calls
		// this to decide whether to emit an index update.
		return TextSearchUtil.isTextsearchNecessary4(project, getStoreModel());
	}
	
	@Override
	protected String gRunMethod0(Model model) {
		// Transaction support is dropped with a warning when createTransactionMap finds no
		// transaction entries for the model, so the steps below never build a transactional run
		// with nothing to join.
		boolean isTransactionSupport = checkTransactionSupport();
		Map<Transaction, Modelitem> transactionMap = createTransactionMap(model);
        int size = transactionMap.size();
        if(isTransactionSupport && size == 0) {
        	logger.warn(rman.getValue("pbean.illegal.transaction.none"));
        	isTransactionSupport = false;
        }
		StringBuilder buf = new StringBuilder();
		StringBuilder retbuf = new StringBuilder();
		String code;
		String createExpressionmethod_def = null;
		String tablename = TablenameGenerator.createTableVariableName(model);
		// run
		buf.append(CommentGenerator.gComment(rman.getValue("pbean.comment.dopbean"), null, rman.getValue("pbean.comment.dopbean.reterrormsg")));
		JavaSourceGenerator.putAnnotation(buf, "@Override", "    ");
		buf.append("    ");
		buf.append("public Object run() {");
		buf.append(CR);
		buf.append("        ");
		buf.append("StringBuilder errmsg = new StringBuilder();");
		buf.append(CR);
		buf.append(CR);
		// In transaction mode the parameter-reading code and the transaction setup are emitted
		// before the condition-list declarations and the parameter code below.
		if(isTransactionSupport) {
      		code = gRunMethodCode_GetParameter(model);
      		if(code != null) {
      			buf.append(code);
      		}
      		gRunMethod4Transaction(model, transactionMap, buf);
		}
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		if(conditionlist != null && storagetype == 5) {
			IConditionlistChoice[] icc = conditionlist.getContent();
			// A condition list with no entries abandons the whole run method: an error is logged
			// and an empty string is returned, so nothing at all is generated for run() or the
			// helpers.
			if(icc == null || icc.length == 0) {
				// エラーメッセージ
				logger.error(rman.getValue("value.null.conditions", action.getId()));
				return "";
			}
			buf.append("        ");
			// paramMap and expression are declared in the generated run() only in this branch;
			// gRunMethod0_Hibernate adds paramMap to the runUpdate call only when
			// createExpressionmethod_def is non-null, which happens only here.
			buf.append("Map paramMap = createParamMap();");
			buf.append(CR);
			buf.append("        ");
			buf.append("String expression = null;");
			buf.append(CR);
			buf.append(CR);
			// The expression method text is kept aside rather than appended, so it can be placed
			// after run() and the helper methods further down.
			createExpressionmethod_def = gCreateExpressionMethod(conditionlist, null, model);
		}
		
		//*** モデルオブジェクトへのパラメータセットここから
		code = gRunMethodCode_GetParameter(model);
		if(code != null) {
			buf.append(code);
		}
		List<Model> argList = createTransactionList(model, transactionMap, buf);
		//*** モデルオブジェクトへのパラメータセットここまで

		// 他コレクションから参照される更新対象項目があるかもしれないかを調べる
		Map<String, Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMapWithStoreRefmodel(model, project);
		boolean isHibernate = false;
		
		// A missing table variable name takes precedence over storagetype, so a model without one
		// gets the placeholder body even when storagetype is 5. Only the Hibernate branch gets
		// argList, and only in transaction mode; null tells it to open and close its own session.
		if (tablename == null || tablename.length() == 0) {
			buf.append(gRunMethod0_Empty(model, createExpressionmethod_def));

		} else if(storagetype == 5) {
			buf.append(gRunMethod0_Hibernate(model, createExpressionmethod_def, copyMap, isTransactionSupport ? argList : null));
			isHibernate = true;
			
		} else {
			buf.append(gRunMethod0_Relaxer(model, createExpressionmethod_def, copyMap));
			
		}
		
		buf.append("        ");
		buf.append("return errmsg.toString();");
		buf.append(CR);
		buf.append("    ");
		buf.append("}");
		buf.append(CR);
		
		// createParamMap
		if(conditionlist != null && storagetype == 5) {
			buf.append(CR);
			buf.append(gCreateParamMapMethod(conditionlist));
		}
		
		
		// runUpdate and container-delete methods are emitted for the main model, then for argList
		// entries from index 1, so entry 0 gets no extra methods here. retbuf collects extra text
		// from gRunUpdateMethod_Hibernate and is appended once, after the expression method.
		if(isHibernate) {
			buf.append(CR);
			buf.append(gRunUpdateMethod_Hibernate(model, createExpressionmethod_def, copyMap, retbuf));
			buf.append(gDeleteContainerObjectMethod_Hibernate(model));
			if(isTransactionSupport) {
				for(int i = 1; i < argList.size(); i++) {
					Model rmodel = argList.get(i);
					buf.append(CR);
					// Related models are passed with no expression method and an empty copyMap.
					buf.append(gRunUpdateMethod_Hibernate(rmodel, null, new HashMap(), retbuf, false));
					buf.append(gDeleteContainerObjectMethod_Hibernate(rmodel));
				}
			}
		}
		
		// Null means no condition list was used, so no expression method is emitted.
		if(createExpressionmethod_def != null) {
			buf.append(CR);
			buf.append(createExpressionmethod_def);
			buf.append(CR);
			buf.append(CR);
		}
		buf.append(retbuf.toString());
		
		// トランザクション処理追加部分
		if(isTransactionSupport) {
			// buf2 builds the quoted name list and sbuf3 the setAttribute lines in one pass over
			// argList. Example: models with ids a and b give parameters named a and b of their
			// classes, request attributes "a" and "b", and ScriptCodeRunner("a", "b", "session"),
			// with the session name always last.
			StringBuilder buf2 = new StringBuilder();
			StringBuilder sbuf3 = new StringBuilder();
			buf.append("    ");
			buf.append("public String do_transaction(");
			for(int i = 0; i < argList.size(); i++) {
				Model _rmodel = argList.get(i);
				String _id = _rmodel.getId();
				String _classname = AppSchemaUtil.getClassname(_rmodel);
				buf.append(_classname);
				buf.append(" ");
				buf.append(_id);
				buf2.append("\"").append(_id).append("\"");
				if(i < argList.size() - 1) {
					buf.append(", ");
					buf2.append(", ");
				}
				sbuf3.append("        ").append("p.request.setAttribute(\"").append(_id).append("\", ").append(_id).append(");").append(CR);
			}
			// The Session and ActionParameter parameters always follow the model parameters.
			buf.append(", org.hibernate.Session _session, ActionParameter p) {");
			buf.append(CR);
			buf.append(sbuf3.toString());
			buf.append("        ");
			buf.append("p.request.setAttribute(\"session\", _session);").append(CR);
			buf2.append(", \"session\"");
			buf.append("        ");
			// The generated body hands the bean's class name and the method name do_transaction to
			// ScriptCodeRunner; the values reach it through the request attributes set just above.
			buf.append("return new ScriptCodeRunner(").append(buf2);
			buf.append(").process(this.getClass().getName(), \"do_transaction\", p);");
			buf.append(CR);
			buf.append("    ");
			buf.append("}");
			buf.append(CR);
		}
		
		return buf.toString();
	}
	
	/**
	 * Emits createParamMap(), which starts with an empty TreeMap, lets the gSetparam4pbean code
	 * fill it from the condition list, and returns it; run() calls it only when a condition list
	 * exists and storagetype is 5.
	 */
	protected String gCreateParamMapMethod(Conditionlist conditionlist) {
		StringBuilder buf = new StringBuilder();
		
		buf.append("    ");
		buf.append("protected Map createParamMap() {");
		buf.append(CR);
		buf.append("        ");
		buf.append("Map paramMap = new TreeMap();");
		buf.append(CR);
		buf.append(CR);
    	buf.append(gSetparam4pbean(conditionlist));
    	buf.append("        ");
		buf.append("return paramMap;");
		buf.append(CR);
		buf.append("    ");
    	buf.append("}");
    	buf.append(CR);
    	
    	return buf.toString();
	}
	
	protected String gRunMethod0_Relaxer(Model model, String createExpressionmethod_def, Map<String, Set<Modelitem>> copyMap) {
		// Builds the table-object run body: read isCommit, create the table object, update the
		// model, commit when isCommit is true, clear the cache, then handle SQLException and
		// release resources in finally.
		StringBuilder buf = new StringBuilder();
		buf.append(gRunMethodCode_GetIsCommit(model));
		buf.append(CR);
		buf.append("        ");
		buf.append(gCreateTableObjectCode1(model));
		buf.append(CR);
		buf.append(gRunMethodCode_updateRelatedItem_Init(model, copyMap));
		buf.append("        ");
		buf.append("try {");
		buf.append(CR);
		
		buf.append(gRunMethodCode_CallBeforeMethod(model));
		
		buf.append(gCreateTableObjectCode2(model));
		
        buf.append("            ");
        buf.append("TableConfigManager.getInstance().configTableObject(table);");
        buf.append(CR);
        buf.append("            ");
        buf.append("table.update(");
        buf.append(getModelVariableName(model));
        buf.append(");");
        buf.append(CR);
        buf.append(CR);
        // Related-item updating is not generated on this path: when copyMap shows it would be
        // needed, the bean only gets a marker comment and generation logs a warning with the model
        // id.
        if(isUseUpdateRelatedItem(model, copyMap)) {
        	buf.append("            ");
        	buf.append("// " + rman.getValue("pbean.comment.notsupport.updaterelateditem"));
        	buf.append(CR);
        	buf.append(CR);
        	logger.warn(rman.getValue("pbean.comment.notsupport.updaterelateditem") + " modelid:" + model.getId());
        }
        
        buf.append("            ");
        // The if has no braces, so only commit depends on isCommit; the cache clear that follows
        // runs regardless.
        buf.append("if (isCommit.booleanValue())");
        buf.append(CR);
        buf.append("                ");
        buf.append("table.commit();");
        buf.append(CR);
        buf.append(gUseCacheManager("            "));
        buf.append("            ");
        // The cache method name is cman.clear, the model class name and _update, called with an
        // underscore plus the model id, e.g. model id foo gives cman.clear<Class>_update(_foo).
        buf.append("cman.clear");
        buf.append(AppSchemaUtil.getClassname(model));
        buf.append("_update");
        buf.append("(");
        buf.append("_" + model.getId());
        buf.append(");");
        buf.append(CR);
        buf.append("        ");
        buf.append("} catch (SQLException e) {");
        buf.append(CR);
        
        buf.append(gRunMethodCode_CatchException(model, createExpressionmethod_def));
        
        buf.append("        ");
        buf.append("} finally {");
        buf.append(CR);
    	// Closing is emitted only when isCloseConintConnectionObjectForUnmodified is true, and
    	// runs only when a table exists and isCommit is true; a close failure is only logged, so
    	// it does not replace the outcome of the try block.
    	if(isCloseConintConnectionObjectForUnmodified()) {
        	// テーブルオブジェクトに対してcloseを実行する
	        buf.append("            ");
	        buf.append("if (table != null && isCommit.booleanValue()) {");
	        buf.append(CR);
	        buf.append("                ");
	        buf.append("try {");
	        buf.append(CR);
	        buf.append("                    ");
	        buf.append("table.close();");
	        buf.append(CR);
	        buf.append("                ");
	        buf.append("} catch (SQLException e) {");
	        buf.append(CR);
	        buf.append("                    ");
	        buf.append("logger.warn(\"Failed to close conint.\", e);");
	        buf.append(CR);
	        buf.append("                ");
	        buf.append("}");
	        buf.append(CR);
	        buf.append("            ");
	        buf.append("}");
	        buf.append(CR);
	    }
        
        buf.append(gRunMethodCode_Finally(model, createExpressionmethod_def));
        // Lock objects taken for related items are released in finally, after the shared finally
        // code.
        buf.append(gRunMethodCode_updateRelatedItem_ReleaseLockObject(model, copyMap));
        buf.append("        ");
        buf.append("}");
        buf.append(CR);
        return buf.toString();
	}
	
	protected String gRunMethod0_Hibernate(
			Model model, 
			String createExpressionmethod_def, 
			Map<String, Set<Modelitem>> copyMap, 
			List<Model> transactionList) {
		// transactionList null means a standalone run that opens its own session and transaction,
		// commits and closes them; a non-null list means the generated code uses a session
		// variable declared elsewhere and also updates the listed models from index 1, with no
		// commit or close here.
		StringBuilder buf = new StringBuilder();
		AppSchemaUtil.getClassname(model);
		String mid = getModelVariableName(model);
		
		if(transactionList == null) {
			buf.append("        ");
			String sessionFactoryBeanId = new StoreModel(model).sessionFactoryBeanId();
			// A bean id other than sessionFactory selects that factory through openSession(id, p);
			// the default id uses the no-argument overload.
			if(!"sessionFactory".equals(sessionFactoryBeanId)) {
				buf.append("org.hibernate.Session session");
				buf.append(CR);
		        buf.append("                ");
				buf.append("= HibernateUtil.openSession(\"");
				buf.append(sessionFactoryBeanId);
				buf.append("\", p);");
				
			} else {
				buf.append("org.hibernate.Session session = HibernateUtil.openSession();");
			}
			buf.append(CR);
			buf.append("        ");
			buf.append("Transaction tx = session.beginTransaction();");
			buf.append(CR);
		}
		
		buf.append(gRunMethodCode_updateRelatedItem_Init(model, copyMap));
		
		buf.append("        ");
		buf.append("try {");
		buf.append(CR);
		buf.append("            ");
		
		// runUpdate gets the session, lockobjects when related items are involved or null
		// otherwise, the model variable, and paramMap only when an expression method exists; this
		// argument list has to match the signature gRunUpdateMethod_Hibernate emits for the same
		// model.
		buf.append("String runUpdateMsg = " + getRunUpdateMethodName() + "(session, ");
		if(isUseUpdateRelatedItem(model, copyMap)) {
			buf.append("lockobjects, ");
		} else {
			buf.append("null, ");
		}
		buf.append(mid);
		if(createExpressionmethod_def != null) {
			buf.append(", paramMap");
		}
		buf.append(");");
		buf.append(CR);
		buf.append("            ");
		// Any non-empty message from runUpdate ends run() at once with that message, so in
		// standalone mode tx.commit is not reached.
		buf.append("if (runUpdateMsg != null && runUpdateMsg.length() > 0) {");
		buf.append(CR);
		buf.append("                ");
		buf.append("errmsg.append(runUpdateMsg);");
		buf.append(CR);
		buf.append("                ");
		buf.append("return errmsg.toString();");
		buf.append(CR);
		buf.append("            ");
		buf.append("}");
		buf.append(CR);
		
		if(transactionList != null) {
		    int size = transactionList.size();
		    Model rmodel;
		    // Each related model is updated only if its variable is non-null, with no lock objects
		    // and no paramMap, and a non-empty message again ends run() immediately.
		    for(int i = 1; i < size; i++) {
		    	rmodel = transactionList.get(i);
		        buf.append("            ");
		        buf.append("if (" + getModelVariableName(rmodel) + " != null) {");
		        buf.append(CR);
		        buf.append("                ");
		        buf.append("runUpdateMsg = runUpdate(session, ");
		        buf.append("null, ");
		        buf.append(getModelVariableName(rmodel));
		        buf.append(");");
		        buf.append(CR);
		        buf.append("            ");
		        buf.append("}");
		        buf.append(CR);
		        buf.append("            ");
		        buf.append("if (runUpdateMsg != null && runUpdateMsg.length() > 0) {");
		        buf.append(CR);
		        buf.append("                ");
		        buf.append("errmsg.append(runUpdateMsg);");
		        buf.append(CR);
		        buf.append("                ");
		        buf.append("return errmsg.toString();");
		        buf.append(CR);
		        buf.append("            ");
		        buf.append("}");
		        buf.append(CR);
		    }
		}
		
		// Only a standalone session commits here; in transaction mode the commit is not part of
		// this body.
		if(transactionList == null) {
			buf.append("            ");
			buf.append("tx.commit();");
			buf.append(CR);
		}
		buf.append(gUseCacheManager("            "));
		buf.append("            ");
		buf.append("cman.clear");
		buf.append(AppSchemaUtil.getClassname(model));
		buf.append("_update");
		buf.append("(");
		buf.append("_" + model.getId());
		buf.append(");");
		buf.append(CR);
		
		// Each related model's cache entry is cleared too, with the same name pattern as the main
		// model.
		if(transactionList != null) {
		    int size = transactionList.size();
		    Model rmodel;
		    for(int i = 1; i < size; i++) {
		    	rmodel = transactionList.get(i);
		        buf.append("            ");
		        buf.append("cman.clear");
		        buf.append(AppSchemaUtil.getClassname(rmodel));
		        buf.append("_update");
		        buf.append("(");
		        buf.append("_" + rmodel.getId());
		        buf.append(");");
		        buf.append(CR);
		    }
		}
		
		// The unbind code sits inside try, after commit and cache clearing, so it is skipped when
		// an exception is thrown.
		buf.append(gHibernateUnbindCurrentSession());
		
		buf.append("        ");
		buf.append("} catch (Exception e) {");
		buf.append(CR);
		
		buf.append(gRunMethodCode_CatchException(model, createExpressionmethod_def));
		
		buf.append("        ");
		buf.append("} finally {");
		buf.append(CR);
		
		buf.append(gRunMethodCode_Finally(model, createExpressionmethod_def));
		buf.append(CR);
		buf.append(gRunMethodCode_updateRelatedItem_ReleaseLockObject(model, copyMap));
		
		// The session is closed in finally only when this body opened it; a session used in
		// transaction mode is left open.
		if(transactionList == null) {
			buf.append("            ");
			buf.append("// " + rman.getValue("pbean.comment.closesession"));
			buf.append(CR);			
			buf.append("            ");
			buf.append("session.close();");
			buf.append(CR);
		}
		
		buf.append("        ");
		buf.append("}");
		buf.append(CR);
		return buf.toString();
	}
	
	protected String gRunMethod0_Empty(Model model, String createExpressionmethod_def) {
		// Placeholder body for models without a table name: it reads isCommit, calls the
		// before-update hook and leaves a comment marking where logic goes, inside the same catch
		// and finally code as the other paths.
		StringBuilder buf = new StringBuilder();
		buf.append(gRunMethodCode_GetIsCommit(model));
		buf.append(CR);
		buf.append("        ");
		buf.append("try {");
		buf.append(CR);
		
		buf.append(gRunMethodCode_CallBeforeMethod(model));
		
		buf.append("            ");
		buf.append("//");
		buf.append(CR);
		buf.append("            ");
		buf.append("// " + rman.getValue("pbean.comment.logiccode"));
		buf.append(CR);
		buf.append("            ");
		buf.append("//");
		buf.append(CR);
		buf.append("        ");
		buf.append("} catch (SQLException e) {");
		buf.append(CR);
		
		buf.append(gRunMethodCode_CatchException(model, createExpressionmethod_def));
        
		buf.append("        ");
        buf.append("} finally {");
        buf.append(CR);
        
        buf.append(gRunMethodCode_Finally(model, createExpressionmethod_def));
		buf.append("        ");
		buf.append("}");
		buf.append(CR);
		return buf.toString();
	}
	
	protected String gRunMethodCode_GetIsCommit(Model model) {
		StringBuilder buf = new StringBuilder();
		buf.append("        ");
		// isCommit defaults to TRUE when the parameter is absent, so code that tests it commits
		// unless the caller passes Boolean.FALSE; a non-Boolean value would fail the cast at
		// runtime.
		buf.append("Boolean isCommit = (Boolean)getParameter(\"isCommit\");");
		buf.append(CR);
		buf.append("        ");
		buf.append("if (isCommit == null)");
		buf.append(CR);
        buf.append("            ");
        buf.append("isCommit = Boolean.TRUE;");
        buf.append(CR);
        
        return buf.toString();
	}
	
	@Override
	protected String getRunUpdateMethodName() {
		return RunUpdateMethodName;
	}
	
	@Override
	protected String gRunMethodCode_CallBeforeMethod(Model model) {
		StringBuilder buf = new StringBuilder();
		// The hook is emitted only when the action asks for it; an extra true argument is added
		// when getHelperIsAdmin is true, e.g. <helper>.beforeUpdate(<model variable> ,p, true);.
		if(action != null && action.getBeforeUpdateMethod()) {
			buf.append("            ");
			buf.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			buf.append(".beforeUpdate(");
			buf.append(getModelVariableName(model));
			buf.append(" ,p");
			boolean b = AppSchemaUtil.getHelperIsAdmin(action);
			if(b) {
				buf.append(", true);");
			} else {
				buf.append(");");
			}
			buf.append(CR);
		}
        return buf.toString();
	}
	
	@Override
	protected String gRunMethodCode_ClearCache(Model model, Map<String, Set<Modelitem>> copyMap) {
		return super.gRunMethodCode_ClearCache(model, copyMap);
	}
	
	/**
	 * 包含オブジェクトの削除メソッド呼び出し
	 */
	@Override
	protected String gRunMethodCode_DeleteContainerObject_Hibernate(Model model) {
		// Emits one delete call per Modelitem with hasChild set; returns an empty string when the
		// model has no content or no such item, so no flush is emitted then.
		IModelChoice[] imc = model.getContent();
		if(imc == null) {
			return "";
		}
		StringBuilder buf = new StringBuilder();
		Modelitem mitem;
		boolean hasChild = false;
		for(int i = 0; i < imc.length; i++) {
			if(imc[i] instanceof Modelitem) {
				mitem = (Modelitem)imc[i];
				if(mitem.getHasChild()) {
					hasChild = true;
					buf.append(gRunMethodCode_DeleteContainerObject_Hibernate(model, mitem));
				}
			}
		}
		if(!hasChild) {
            return "";
        }
		// コンテナオブジェクトの削除をセッションにフラッシュする
		if(AppSchemaUtil.isContainerUniqueConstraint(model)) {
            buf.append("            ");
            buf.append("session.flush();");
            buf.append(CR);
        }
		return buf.toString();
	}
	
	/**
	 * 包含オブジェクトの削除メソッド呼び出し
	 */
	protected String gRunMethodCode_DeleteContainerObject_Hibernate(Model model, Modelitem mitem) {
		StringBuilder buf = new StringBuilder();
		buf.append("            ");
		
		// The method name is delete plus the item name with its first letter capitalized, the same
		// name gDeleteContainerObjectMethod_Hibernate gives the generated method.
		buf.append("delete" + capFirst(mitem.getName()) + "(");
		
		buf.append("p, session, ");
		buf.append(getModelVariableName(model));
		buf.append(");");
		buf.append(CR);
		return buf.toString();
	}
	
	/**
	 * 包含オブジェクトの削除メソッド作成。
	 */
	protected String gDeleteContainerObjectMethod_Hibernate(Model model) {
		// Emits one delete method per child-bearing item, each after a blank line, in the same
		// order as the calls built by gRunMethodCode_DeleteContainerObject_Hibernate.
		IModelChoice[] imc = model.getContent();
		if(imc == null) {
			return "";
		}
		StringBuilder buf = new StringBuilder();
		Modelitem mitem;
		for(int i = 0; i < imc.length; i++) {
			if(imc[i] instanceof Modelitem) {
				mitem = (Modelitem)imc[i];
				if(mitem.getHasChild()) {
					buf.append(CR);
					buf.append(gDeleteContainerObjectMethod_Hibernate(model, mitem));
				}
			}
		}
		return buf.toString();
	}
	
	/**
	 * 包含オブジェクトの削除メソッド作成。
	 */
	protected String gDeleteContainerObjectMethod_Hibernate(Model model, Modelitem mitem) {
		String packagename = AppSchemaUtil.getPackagename(model, project);
		String mitem_classname = AppSchemaUtil.getModelitemClassname(mitem);
		// The generated method queries the child objects for the model and deletes each one
		// through the session while scrolling, closing the ScrollableResults in finally even if a
		// delete throws.
		StringBuilder buf = new StringBuilder();
		buf.append("    ");
		
		buf.append("public void delete" + capFirst(mitem.getName()) + "(");
		buf.append(CR);
		buf.append("        ");
		buf.append("ActionParameter p, org.hibernate.Session session, ");
		buf.append(AppSchemaUtil.getClassname(model));
		buf.append(" ");
		buf.append(getModelVariableName(model));
		buf.append(")");
		buf.append(CR);
		buf.append("        ");
		buf.append("throws Exception");
		buf.append(CR);
		buf.append("    ");
		buf.append("{");
		buf.append(CR);
		
		String code2 = gCreateQueryCode_Hibernate(model, mitem);
		// Null from the query builder makes this method return null instead of partial text.
		if(code2 == null) {
			return null;
		}
		buf.append(code2);
		
		buf.append(CR);
		buf.append("        ");
		buf.append("ScrollableResults results = query.scroll();");
		buf.append(CR);
		buf.append("        ");
		buf.append("try {");
		buf.append(CR);
		buf.append("            ");
		buf.append(packagename);
		buf.append(mitem_classname);
		buf.append(" obj;");
		buf.append(CR);
		buf.append("            ");
		buf.append("while (results.next()) {");
		buf.append(CR);
		buf.append("                ");
		// Each row's first column is cast to the item class qualified with the package name,
		// matching the select c of the query.
		buf.append("obj = (");
		buf.append(packagename);
		buf.append(mitem_classname);
		buf.append(")results.get(0);");
		buf.append(CR);
		buf.append("                ");
		buf.append("session.delete(obj);");
		buf.append(CR);
		buf.append("            ");
		buf.append("}");
		buf.append(CR);
		buf.append("        ");
		buf.append("} finally {");
		buf.append(CR);
		buf.append("            ");
		buf.append("results.close();");
		buf.append(CR);
		buf.append("        ");
		buf.append("}");
		buf.append(CR);
		buf.append(CR);
		buf.append("    ");
		buf.append("}");
		buf.append(CR);
		return buf.toString();
	}
	
	protected String gCreateQueryCode_Hibernate(Model model, Modelitem container_mitem) {
		String packagename = AppSchemaUtil.getPackagename(model, project);
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		String container_mitem_classname = AppSchemaUtil.getModelitemClassname(container_mitem);
		String containerMitemname = container_mitem.getName();
		boolean isContainerUnique = AppSchemaUtil.isContainerUniqueConstraint(model, containerMitemname);
		
		// Builds an HQL select over the item class in which each primary-key property equals a
		// named parameter of the same name, e.g. keys id and seq give where c.id = :id and c.seq =
		// :seq, then emits code that creates the query and binds the parameters.
		StringBuilder buf = new StringBuilder();
		String pkey_mitem_type;
		Modelitem pkey_mitem;
		
		buf.append("        ");
		buf.append("String expression =");
		buf.append(CR);
		buf.append("            ");
		buf.append("\"select c from ");
		buf.append(packagename);
		buf.append(container_mitem_classname);
		buf.append(" as c where ");
		for(int i = 0; i < pkeys.length; i++) {
			
			buf.append("c.");
			buf.append(AppSchemaUtil.getHibernatePropertyName(model, pkeys[i]));
			// カラム名とパラメータ名を同一にする
			buf.append(" = :");
			buf.append(AppSchemaUtil.getHibernatePropertyName(model, pkeys[i]));
			if(i + 1 < pkeys.length) {
				buf.append(" and ");
			}
		}
		
		// Without the container unique constraint, only children whose jshid property is at least
		// the value of the sizeFullMethod expression are selected, e.g. if it yields 3, rows with
		// jshid 3 and above; with the constraint every child matching the key is selected.
		if(!isContainerUnique) {
			buf.append(" and ");
			buf.append("c.");
			buf.append(AppSchemaUtil.getHibernatePropertyName(model, container_mitem, "jshid"));
			buf.append(" >= :");
			buf.append(AppSchemaUtil.getHibernatePropertyName(model, container_mitem, "jshid", project));
		}
		buf.append("\";");
		buf.append(CR);
		buf.append("        ");
		buf.append("Query query = createQuery(session, expression);");
		buf.append(CR);

		// Each key is bound with the setter getHibernateQuerySetMethod picks for the key item's
		// type, reading the value through the full getter of the composite-aware key name on the
		// model variable.
		for(int i = 0; i < pkeys.length; i++) {
			pkey_mitem = AppSchemaUtil.getModelitemConsideringCompositeKey(pkeys[i], model);
			pkey_mitem_type = AppSchemaUtil.getModelitemType(project, model.getId(), pkey_mitem, "roleid");
			buf.append("        ");
			buf.append("query.");
			buf.append(JavaSourceGenerator.getHibernateQuerySetMethod(pkey_mitem_type));
			buf.append("(\"");
			buf.append(AppSchemaUtil.getHibernatePropertyName(model, pkeys[i]));
			buf.append("\", ");
			buf.append(getModelVariableName(model));
			buf.append(JavaSourceGenerator.getterFullMethod(AppSchemaUtil.createFullPrimaryKeyName(pkeys[i])));
			buf.append(");");
			buf.append(CR);
		}
        if(!isContainerUnique) {
            buf.append("        ");
            // The jshid parameter is bound with setInteger, so the size expression has to yield an
            // int.
            buf.append("query.setInteger(\"");
            buf.append(AppSchemaUtil.getHibernatePropertyName(model, container_mitem, "jshid", project));
            buf.append("\", ");
            buf.append(getModelVariableName(model));
            buf.append(JavaSourceGenerator.sizeFullMethod(container_mitem.getName()));
            buf.append(");");
            buf.append(CR);
        }
		return buf.toString();
	}
	
	@Override
	protected String gRunMethodCode_UpdateSession(Model model) {
		StringBuilder buf = new StringBuilder();
		buf.append("            ");
		//*** 更新ここから
		buf.append("session.update(" + getModelVariableName(model) + ");");
		buf.append(CR);
        
		if (StringUtils.isNotBlank(model.getUseGeneration())) {
			buf.append("            ");
			buf.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			buf.append(".saveAsGeneration(" + getModelVariableName(model) + ", jp.dravovio.jfc.GenerationType.AFTERUPDATE, p);");
			buf.append(CR);
		}
		
		if(isTextSearch()) {
			Model target = getStoreModel();
			if(target.getId().equals(model.getId())) {
		        buf.append("            ");
				buf.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
				buf.append(".updateIndex(" + getModelVariableName(model) + ", p);");
				buf.append(CR);
				buf.append(CR);
			}
		}
		
		return buf.toString();
	}
}
