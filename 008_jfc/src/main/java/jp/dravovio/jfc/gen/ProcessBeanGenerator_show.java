/*
 * Generates Java source text for a "show" process bean whose run() method loads one model object
 * and returns it, or returns an error String. gRunMethod0 drives the build: it emits parameter
 * handling (a condition-list parameter map or one String variable per primary key), then delegates
 * the fetch body to the empty, Hibernate or Relaxer generator chosen from the table name and
 * storagetype, then appends validation, beforeShow and the return. The fetch generators share
 * gRunMethodCode_Finally and the two cache helpers. Every fragment relies on variable names
 * declared by earlier fragments (ret, errmsg, expression, paramMap, debugmsg, cman), so the order
 * in which they are emitted must be kept.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Validation;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGenerator_show extends ProcessBeanGenerator {

	/**
	 * Imports written into generated beans for the non-Hibernate storage types;
	 * java.sql.SQLException is listed because the Relaxer and empty fetch bodies emit a catch for
	 * it.
	 */
	protected String defaultImportStatement[] = {
		"java.security.Permission",
		"java.sql.SQLException",
		"java.util.*",
		"org.apache.logging.log4j.Logger",
		"org.apache.logging.log4j.LogManager",
		"org.apache.commons.lang3.StringUtils",
		"jp.dravovio.jfc.*",
		"jp.dravovio.util.*"
	};

	/**
	 * Import list used when storagetype is 5; the Session, Query and Transaction types and
	 * HibernateUtil are referenced by the code gRunMethod0_Hibernate emits.
	 */
	protected String defaultHibernateImportStatement[] = {
		"java.security.Permission",
		"java.util.*",
		"org.apache.logging.log4j.Logger",
		"org.apache.logging.log4j.LogManager",
		"org.apache.commons.lang3.StringUtils",
		"org.hibernate.Session",
		"org.hibernate.Query",
		"org.hibernate.Transaction",
		"jp.dravovio.jfc.*",
		"jp.dravovio.jfc.app.HibernateUtil",
		"jp.dravovio.util.*"
	};


	/**
	 * Logs schema problems found while generating, such as a missing primary key or an empty
	 * condition list; the logger used inside the generated source is a separate variable of the
	 * generated class.
	 */
	protected Logger					logger						= LogManager.getLogger(ProcessBeanGenerator_show.class.getName());



	/**
	 * @param project Project
	 * @param id String
	 * @param type String
	 * @param action Action
	 */
	public ProcessBeanGenerator_show(Project project, String id, String type, Action action) {

		super(project, id, type, action);
	}


	/**
	 * The class comment is the resource text for pbean.comment.getobject, filled in with the bean
	 * id.
	 */
	@Override
	public String getClassExplanation() {
		return rman.getValue("pbean.comment.getobject", __id);
	}


	@Override
	public String[] getDefaultImport() {

		// storage type 5 generates Hibernate based code
		if (storagetype == 5)
			return defaultHibernateImportStatement;
		else
			return defaultImportStatement;
	}


	/**
	 * For the store model with id jfcmodel combined with a show action, no permission method is
	 * emitted at all; every other combination uses the inherited generator.
	 */
	@Override
	protected String gGetPermissionMethod4pbean(Action action) {

		if ("jfcmodel".equals(getStoreModelId()) && "show".equals(getActionType()))
			return "";
		else
			return super.gGetPermissionMethod4pbean(action);
	}


	/**
	 * Builds the whole run() method text. Returning an empty string when the condition list has no
	 * entries means no run() is produced for that action, and only an error is logged.
	 */
	@Override
	protected String gRunMethod0(Model model) {

		StringBuilder sb = new StringBuilder();
		String createExpressionmethod_def = null;
		String classname = AppSchemaUtil.getClassname(model);
		String tablename = TablenameGenerator.createTableVariableName(model);

		// Javadoc block placed above the generated run(), with the model id in its return
		// description.
		sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.dopbean"), null, rman.getValue("pbean.comment.dopbean.retvalue", model.getId())));
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    "); sb.append("public Object run() {"); sb.append(CR);
		// errmsg collects failures from every later fragment; a non-empty errmsg makes run()
		// return it instead of the object.
		sb.append("        "); sb.append("StringBuilder errmsg = new StringBuilder();"); sb.append(CR);
		sb.append(CR);


		// A condition list switches the lookup from primary-key parameters to a parameter map plus
		// a generated createExpression method.
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);

		if (conditionlist != null) {

			IConditionlistChoice[] icc = conditionlist.getContent();
			if (icc == null || icc.length == 0) {
				logger.error(rman.getValue("value.null.conditions", action.getId()));
				return "";
			}

			// paramMap is filled by the gSetparam4pbean code and later passed to createExpression
			// and, for Hibernate, to createQuery.
			sb.append("        "); sb.append("Map paramMap = new TreeMap();"); sb.append(CR);
			sb.append(CR);

			sb.append(gSetparam4pbean(conditionlist));
			
			// Held until after run() closes; a non-null value is also what tells the fetch
			// generators to call createExpression instead of building key-based code.
			createExpressionmethod_def = gCreateExpressionMethod(conditionlist, null, model);
			sb.append(CR);
		}
		else {
			// A null result (no primary key) adds nothing, so no key variables are declared in the
			// generated method.
			String code = gRunMethodCode_GetParameter(model);
			if (code != null) {
				sb.append(code);
				sb.append(CR);
			}
		}


		// No table name yields a skeleton whose try block holds only a placeholder comment for
		// hand-written logic; otherwise storagetype 5 selects Hibernate and any other value
		// selects Relaxer.
		if (tablename == null || tablename.length() == 0) {
			sb.append(gRunMethod0_Empty(model, createExpressionmethod_def));
		}
		else {
			if (storagetype == 5) {
				sb.append(gRunMethod0_Hibernate(model, createExpressionmethod_def));
			}
			else {
				sb.append(gRunMethod0_Relaxer(model, createExpressionmethod_def));
			}
		}

		// Each fetch fragment declares ret, so validation can test it here; a failed helper
		// validate(ret) appends the resource message for this class name to errmsg.
		Validation validation = AppSchemaUtil.getValidation(model);
		if (validation != null) {
			sb.append("        "); sb.append("if (ret != null) {"); sb.append(CR);
			sb.append("            "); sb.append("if (!"); sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)); sb.append(".validate(ret))"); sb.append(CR);
			sb.append("                "); sb.append("errmsg.append(\""); sb.append(rman.getValue("pbean.errmsg.invalid", classname)); sb.append("\");"); sb.append(CR);
			sb.append("        "); sb.append("}"); sb.append(CR);
		}
		sb.append(CR);
		// Because run() returns Object, the caller gets either the loaded object or this error
		// String.
		sb.append("        "); sb.append("if (errmsg.length() > 0)"); sb.append(CR);
		sb.append("            "); sb.append("return errmsg.toString();"); sb.append(CR);


		// With no action, or an action that asks for it, the helper's beforeShow receives the
		// result before it is returned; a null ret is passed as well.
		if (action == null || action.getBeforeShowMethod()) {

			sb.append(CR);
			sb.append("        "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)); sb.append(".beforeShow(");
			sb.append("ret"); sb.append(", p"); sb.append(", (Set)getParameter(ProcessBean.TargetItemSetParamName), true, true);"); sb.append(CR);

			// When the model risks an endless beforeShow loop, the request attribute named from
			// the fixed counter prefix, the model id and the object's primary key string is
			// removed after the call.
			if (AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {

				String id = model.getId();
				String helperClassName = AppSchemaUtil.getHelperClassname(model);
				sb.append("        "); sb.append("p.request.removeAttribute(\"__jfc_control.callBeforeShowCount");
				sb.append("_").append(id).append("_\" + ").append(helperClassName).append(".getPrimaryKeyAsString(").append("ret").append(", p)");
				sb.append(");"); sb.append(CR);
			}
			sb.append(CR);
		}

		sb.append("        "); sb.append("return ret;"); sb.append(CR);
		sb.append("    "); sb.append("}"); sb.append(CR);


		// The createExpression method is appended after run()'s closing brace, so it becomes a
		// separate method of the generated class.
		if (createExpressionmethod_def != null) {
			sb.append(CR);
			sb.append(createExpressionmethod_def);
		}

		return sb.toString();
	}


	/**
	 * Emits one String variable per primary key, read from the bean parameter with the full key
	 * name. A missing, empty or non-String parameter makes the generated run() return at once with
	 * the full key name followed by " is null."; keys are checked in array order, so the first
	 * missing one is reported. Returns null when the model has no primary key.
	 */
	protected String gRunMethodCode_GetParameter(Model model) {

		String id = model.getId();

		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		if (pkeys == null) {
			logger.error(rman.getValue("value.null.primarykey", id));
			return null;
		}

		StringBuilder sb = new StringBuilder();
		String name = null;

		// Each key gets its own braced block, so the temporary _o can be declared again for the
		// next key.
		for (int i = 0; i < pkeys.length; i++) {
			name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);

			sb.append("        "); sb.append("String "); sb.append(getPrimaryKeyVariableName(pkeys[i])); sb.append(" = null;"); sb.append(CR);
			sb.append("        "); sb.append("{"); sb.append(CR);
			sb.append("            "); sb.append("Object _o"); sb.append(" = getParameter(\""); sb.append(name); sb.append("\");"); sb.append(CR);
			// The length test runs before the instanceof test, so any non-null object reaches
			// toString() first.
			sb.append("            "); sb.append("if ("); sb.append("_o == null || _o.toString().length() <= 0 || !(_o instanceof String)) {"); sb.append(CR);
			sb.append("                "); sb.append("return \""); sb.append(name); sb.append(" is null.\";"); sb.append(CR);
			sb.append("            "); sb.append("}"); sb.append(CR);
			sb.append("            "); sb.append(getPrimaryKeyVariableName(pkeys[i])); sb.append(" = (String)_o;"); sb.append(CR);
			sb.append("        "); sb.append("}"); sb.append(CR);
		}

		return sb.toString();
	}



	/**
	 * Emits the fetch body used when the model has no table: ret stays null unless code is added
	 * at the placeholder, and the cache lookup and store still surround it.
	 */
	protected String gRunMethod0_Empty(Model model, String createExpressionmethod_def) {

		StringBuilder sb = new StringBuilder();
		String classname = AppSchemaUtil.getClassname(model);


		sb.append("        "); sb.append(classname); sb.append(" ret = null;");sb.append(CR);

		// The cache lookup is emitted before try, so a hit returns without entering it.
		gCacheManagerUseObjectCache(model, sb, "        ");

		sb.append("        "); sb.append("try {"); sb.append(CR);
		sb.append("            "); sb.append("//"); sb.append(CR);
		sb.append("            "); sb.append("// " + rman.getValue("pbean.comment.logiccode")); sb.append(CR);
		sb.append("            "); sb.append("//"); sb.append(CR);

		gCacheManagerSetObjectCache(model, sb, "            ");

		sb.append("        "); sb.append("} catch (SQLException e) {"); sb.append(CR);
		sb.append("            "); sb.append("errmsg.append(convertErrorMessage(e));"); sb.append(CR);
		sb.append("            "); sb.append("logger.warn(JFCUtils.logmsg(p, errmsg.toString()), e);"); sb.append(CR);
		sb.append("        "); sb.append("} finally {"); sb.append(CR);

		// Shared finally body; it declares debugmsg, which the next emitted line logs.
		sb.append(gRunMethodCode_Finally(model, createExpressionmethod_def));

		sb.append("            "); sb.append("logger.debug(JFCUtils.logmsg(p, debugmsg.toString()));"); sb.append(CR);
		sb.append("        "); sb.append("}"); sb.append(CR);

		return sb.toString();
	}



	/**
	 * Emits a Hibernate fetch that opens a session, runs a single-result query, and closes the
	 * session in finally, so it is closed both on success and after any exception.
	 */
	protected String gRunMethod0_Hibernate(Model model, String createExpressionmethod_def) {

		StringBuilder sb = new StringBuilder();
		String classname = AppSchemaUtil.getClassname(model);

		sb.append("        "); sb.append("String expression = null;");sb.append(CR);
		sb.append("        "); sb.append(classname); sb.append(" ret = null;");sb.append(CR);

		gCacheManagerUseObjectCache(model, sb, "        ");

		sb.append("        ");
		// The default bean name sessionFactory uses the no-argument openSession(); any other name
		// is passed together with p to the named overload.
		String sessionFactoryBeanId = new StoreModel(model).sessionFactoryBeanId();
		if (!"sessionFactory".equals(sessionFactoryBeanId)) {
			sb.append("org.hibernate.Session session"); sb.append(CR);
			sb.append("                "); sb.append("= HibernateUtil.openSession(\""); sb.append(sessionFactoryBeanId); sb.append("\", p);");
		}
		else {
			sb.append("org.hibernate.Session session = HibernateUtil.openSession();");
		}

		sb.append(CR);
		sb.append(CR);
		sb.append("        "); sb.append("try {");sb.append(CR);

		// Without a createExpression method the HQL and its parameters are built from the primary
		// keys; otherwise both the expression and the query come from paramMap.
		if (createExpressionmethod_def == null) {
			sb.append(gExpressionCode_Hibernate(model));
		}
		else {
			sb.append("            "); sb.append("expression = createExpression(paramMap);"); sb.append(CR);
			sb.append("            "); sb.append("Query query = createQuery(session, expression, paramMap);"); sb.append(CR);
		}

		// uniqueResult() gives null when no row matches, which leaves ret null and skips the copy
		// and the cache store.
		sb.append("            "); sb.append("ret = ("); sb.append(classname); sb.append(")query.uniqueResult();");sb.append(CR);
		sb.append("            "); sb.append("if (ret != null) {");sb.append(CR);
		// The copy built from the query result is what gets cached and returned.
		sb.append("                "); sb.append("ret = new "); sb.append(classname); sb.append("(ret);");sb.append(CR);

		gCacheManagerSetObjectCache(model, sb, "                ");

		sb.append("            "); sb.append("}");sb.append(CR);

		// Any exception, not only SQLException, is turned into errmsg, and the log line adds the
		// expression so the failing query is visible.
		sb.append("        "); sb.append("} catch (Exception e) {");sb.append(CR);
		sb.append("            "); sb.append("errmsg.append(convertErrorMessage(e));"); sb.append(CR);
		sb.append("            "); sb.append("String errlogmsg = errmsg.toString() + \", expression:\" + expression;"); sb.append(CR);
		sb.append("            "); sb.append("logger.warn(JFCUtils.logmsg(p, errlogmsg), e);"); sb.append(CR);
		sb.append("        "); sb.append("} finally {"); sb.append(CR);
		sb.append(gRunMethodCode_Finally(model, createExpressionmethod_def));
		// The expression is appended after the shared finally body because that body is where
		// debugmsg is declared.
		sb.append("            "); sb.append("debugmsg.append(\" expression:\");"); sb.append(CR);
		sb.append("            "); sb.append("debugmsg.append(expression);"); sb.append(CR);
		sb.append("            "); sb.append("logger.debug(JFCUtils.logmsg(p, debugmsg.toString()));"); sb.append(CR);
		sb.append(CR);
		sb.append("            "); sb.append("session.close();"); sb.append(CR);
		sb.append("        "); sb.append("}"); sb.append(CR);

		return sb.toString();
	}


	/**
	 * Builds HQL of the form select c from Class as c where c.p1 = :p1 and c.p2 = :p2, with one
	 * named parameter per key property. Setter calls go into a separate builder because they must
	 * follow the createQuery line that declares query. Basic types are converted with valueOf on
	 * the class name b2wc gives for the type; date, time and dateTime keys go through java.sql
	 * Date, Time and Timestamp valueOf; any other type passes the String unchanged.
	 */
	private String gExpressionCode_Hibernate(Model model) {

		String classname = AppSchemaUtil.getClassname(model);
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		if (pkeys == null) {
			logger.error(rman.getValue("value.null.primarykey", model.getId()));
			return "";
		}
		StringBuilder sb = new StringBuilder();
		StringBuilder query_setparam_sb = new StringBuilder();

		sb.append("            "); sb.append("StringBuilder sb = new StringBuilder();"); sb.append(CR);
		sb.append("            "); sb.append("sb.append(\"select c from "); sb.append(classname); sb.append(" as c\");"); sb.append(CR);

		for (int i = 0; i < pkeys.length; i++) {

			sb.append("            "); sb.append("sb.append(\"");
			// The first key opens the where clause and each later key adds an and, so a single key
			// gives just c.p1 = :p1.
			if (i == 0) {
				sb.append(" where ");
			}
			else {
				sb.append(" and ");
			}
			sb.append("c."); sb.append(AppSchemaUtil.getHibernatePropertyName(model, pkeys[i])); sb.append(" = :");
			sb.append(AppSchemaUtil.getHibernatePropertyName(model, pkeys[i])); sb.append("\");"); sb.append(CR);


			Modelitem mitem = AppSchemaUtil.getModelitemConsideringCompositeKey(pkeys[i], model);
			// The item type, read with the fixed "roleid" argument, picks both the query setter
			// name and the conversion applied below.
			String type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");

			query_setparam_sb.append("            "); query_setparam_sb.append("query.");
			query_setparam_sb.append(JavaSourceGenerator.getHibernateQuerySetMethod(type)); query_setparam_sb.append("(\"");
			query_setparam_sb.append(AppSchemaUtil.getHibernatePropertyName(model, pkeys[i])); query_setparam_sb.append("\", ");

			if (JavaSourceGenerator.isBasicType(type)) {

				query_setparam_sb.append(JavaSourceGenerator.b2wc(type)); query_setparam_sb.append(".valueOf");
				query_setparam_sb.append("("); query_setparam_sb.append(getPrimaryKeyVariableName(pkeys[i]));
				query_setparam_sb.append(")");
			}
			else if (type.equals("date")) {
				query_setparam_sb.append("java.sql.Date.valueOf("); query_setparam_sb.append(getPrimaryKeyVariableName(pkeys[i])); query_setparam_sb.append(")");
			}
			else if (type.equals("time")) {
				query_setparam_sb.append("java.sql.Time.valueOf("); query_setparam_sb.append(getPrimaryKeyVariableName(pkeys[i])); query_setparam_sb.append(")");
			}
			else if (type.equals("dateTime")) {
				query_setparam_sb.append("java.sql.Timestamp.valueOf("); query_setparam_sb.append(getPrimaryKeyVariableName(pkeys[i])); query_setparam_sb.append(")");
			}
			else {
				query_setparam_sb.append(getPrimaryKeyVariableName(pkeys[i]));
			}
			query_setparam_sb.append(");"); query_setparam_sb.append(CR);
		}

		sb.append("            "); sb.append("expression = sb.toString();"); sb.append(CR);
		sb.append(CR);
		sb.append("            "); sb.append("Query query = createQuery(session, expression);"); sb.append(CR);
		sb.append(query_setparam_sb.toString());
		sb.append(CR);

		return sb.toString();
	}


	/**
	 * Emits a Relaxer table fetch. The table object is created before try and configured by
	 * TableConfigManager inside it; the lookup then either calls a generated getBy method with the
	 * key values or runs selectByExpression and keeps the first element of the returned array.
	 */
	protected String gRunMethod0_Relaxer(Model model, String createExpressionmethod_def) {

		StringBuilder sb = new StringBuilder();
		String classname = AppSchemaUtil.getClassname(model);
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
		// True unless there is no createExpression method and storagetype is nonzero: storagetype
		// 0 or a condition list selects the expression path, while storagetype 3 without a
		// condition list selects getBy.
		boolean useSelectByExpression = createExpressionmethod_def == null && storagetype != 0 ? false : true;

		if (useSelectByExpression) {
			sb.append("        "); sb.append("String expression = null;");sb.append(CR);
		}
		sb.append("        "); sb.append(classname); sb.append(" ret = null;");sb.append(CR);
		sb.append("        "); sb.append(gCreateTableObjectCode1(model));sb.append(CR);
		sb.append("        "); sb.append("try {"); sb.append(CR);
		sb.append(gCreateTableObjectCode2(model));
		sb.append("            "); sb.append("TableConfigManager.getInstance().configTableObject(table);"); sb.append(CR);


		if (!useSelectByExpression) {

			// With no primary key, nothing assigns ret on this path, so run() continues with ret
			// null.
			if (pkeys != null) {
				// The method name joins capFirst of each key name in key order, and the arguments
				// are the key variables in the same order, each passed through
				// SQLUtilities.replaceSpecialChar and separated by commas.
				sb.append("            "); sb.append("ret = table.getBy");

				// getByXXX
				for (int i = 0; i < pkeys.length; i++) {
					String name = pkeys[i].getName();
					sb.append(SourceGenerator.capFirst(name));
				}
				sb.append("(");

				// getByXXX(SQLUtilities.replaceSpecialChar(xxx)
				for (int i = 0; i < pkeys.length; i++) {
					sb.append("SQLUtilities.replaceSpecialChar(");
					sb.append(getPrimaryKeyVariableName(pkeys[i])); sb.append(")");
					if (i + 1 < pkeys.length)
						sb.append(", ");
				}
				sb.append(");");sb.append(CR);
			}
		}
		else {

			if (createExpressionmethod_def == null) {
				sb.append(gExpressionCode_Relaxer(model));
			}
			else {
				sb.append("            "); sb.append("expression = createExpression(paramMap, table);"); sb.append(CR);
			}
			sb.append("            "); sb.append(classname + "[] _ary ="); sb.append(CR);
			sb.append("                "); sb.append("table.selectByExpression(expression);"); sb.append(CR);
			// A null or empty array leaves ret null; rows after the first are ignored.
			sb.append("            "); sb.append("if (_ary != null && _ary.length > 0) {"); sb.append(CR);
			sb.append("                "); sb.append("ret = _ary[0];"); sb.append(CR);
			sb.append("            "); sb.append("}"); sb.append(CR);
		}


		sb.append("        "); sb.append("} catch (SQLException e) {"); sb.append(CR);
		sb.append("            "); sb.append("errmsg.append(convertErrorMessage(e));"); sb.append(CR);
		// The expression variable only exists on the expression path, so only that catch branch
		// may put it in the log.
		if (useSelectByExpression) {
			sb.append("            "); sb.append("String errlogmsg = errmsg.toString() + \", expression:\" + expression;"); sb.append(CR);
			sb.append("            "); sb.append("logger.warn(JFCUtils.logmsg(p, errlogmsg), e);"); sb.append(CR);
		}
		else {
			sb.append("            "); sb.append("logger.warn(JFCUtils.logmsg(p, errmsg.toString()), e);"); sb.append(CR);
		}

		sb.append("        "); sb.append("} finally {"); sb.append(CR);

		sb.append(gRunMethodCode_Finally(model, createExpressionmethod_def));

		if (useSelectByExpression) {
			sb.append("            "); sb.append("debugmsg.append(\" expression:\");"); sb.append(CR);
			sb.append("            "); sb.append("debugmsg.append(expression);"); sb.append(CR);
		}
		sb.append("            "); sb.append("logger.debug(JFCUtils.logmsg(p, debugmsg.toString()));"); sb.append(CR);
		sb.append("        "); sb.append("}"); sb.append(CR);

		return sb.toString();
	}



	/**
	 * Emits the shared start of a finally block. It closes the table when unmodified connections
	 * are to be closed, logging a close failure rather than throwing it, then declares debugmsg
	 * for the caller to extend and log.
	 */
	protected String gRunMethodCode_Finally(Model model, String createExpressionmethod_def) {

		String classname = AppSchemaUtil.getClassname(model);
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
		StringBuilder sb = new StringBuilder();


		if (isCloseConintConnectionObjectForUnmodified()) {
			sb.append("            "); sb.append("if (table != null) {");sb.append(CR);
			sb.append("                "); sb.append("try {");sb.append(CR);
			sb.append("                    "); sb.append("table.close();");sb.append(CR);
			sb.append("                "); sb.append("} catch (SQLException e) {");sb.append(CR);
			sb.append("                    "); sb.append("logger.warn(\"Failed to close conint.\", e);");sb.append(CR);
			sb.append("                "); sb.append("}");sb.append(CR);
			sb.append("            "); sb.append("}");sb.append(CR);
		}

		sb.append("            "); sb.append("StringBuilder debugmsg = new StringBuilder();"); sb.append(CR);

		// Key variables are declared only on the primary-key path, so key values and the result
		// are logged only when no createExpression method was built. For keys a and b with values
		// 1 and 2 the message starts a=1,b=2, and ends with the object or the no-data text.
		if (createExpressionmethod_def == null) {
			if (pkeys != null) {
				for (int i = 0; i < pkeys.length; i++) {
					String name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
					sb.append("            "); sb.append("debugmsg.append(\"" + name + "=\");"); sb.append(CR);
					sb.append("            "); sb.append("debugmsg.append("); sb.append(getPrimaryKeyVariableName(pkeys[i])); sb.append(");"); sb.append(CR);
					sb.append("            "); sb.append("debugmsg.append(\",\");"); sb.append(CR);
				}
			}
			sb.append("            "); sb.append("if (ret == null)"); sb.append(CR);
			sb.append("                "); sb.append("debugmsg.append(\""); sb.append(rman.getValue("pbean.errmsg.nodata", classname)); sb.append("\");"); sb.append(CR);
			sb.append("            "); sb.append("else"); sb.append(CR);
			sb.append("                "); sb.append("debugmsg.append(ret);"); sb.append(CR);
		}

		return sb.toString();
	}



	/**
	 * Builds a where expression for selectByExpression, framed by quotewhere at both ends, with
	 * each column name wrapped in quoteidinwhere and the clauses joined by AND. Non-basic types
	 * such as strings and dates have their values escaped with SQLUtilities.replaceSpecialChar and
	 * put in single quotes; basic types are converted through a StringUtil method and left
	 * unquoted. For a string key then a basic key the result reads quotewhere, column1 = 'v1' AND
	 * column2 = v2, quotewhere.
	 */
	private String gExpressionCode_Relaxer(Model model) {

		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
		if (pkeys == null) {
			logger.error(rman.getValue("value.null.primarykey", model.getId()));
			return "";
		}


		StringBuilder sb = new StringBuilder();

		sb.append("            ");sb.append("StringBuilder query = new StringBuilder();");sb.append(CR);
		sb.append("            ");sb.append("String quotewhere = TableConfigManager.getInstance().getQuoteWhere();");sb.append(CR);
		sb.append("            ");sb.append("String quoteidinwhere = TableConfigManager.getInstance().getQuoteIdInWhere();");sb.append(CR);

		sb.append("            ");sb.append("query.append(quotewhere);");sb.append(CR);

		for (int i = 0; i < pkeys.length; i++) {

			String name = pkeys[i].getName();
			Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
			// The key type comes from getPkeyType, which also receives the key's declared type,
			// and the column name comes from getProperColumnName rather than from the key name.
			String type = AppSchemaUtil.getPkeyType(model, mitem, pkeys[i].getType(), project);
			String column_name = AppSchemaUtil.getProperColumnName(project, model, mitem);

			sb.append("            ");sb.append("query.append(quoteidinwhere);");sb.append(CR);
			// convertJavaString keeps the column name valid inside the emitted string literal.
			sb.append("            ");sb.append("query.append(\""); sb.append(StringUtil.convertJavaString(column_name)); sb.append("\");");sb.append(CR);
			sb.append("            ");sb.append("query.append(quoteidinwhere);");sb.append(CR);
			sb.append("            ");sb.append("query.append(\" = \");");sb.append(CR);

			if (!JavaSourceGenerator.isBasicType(type)) {
				sb.append("            ");sb.append("query.append(\"'\");");sb.append(CR);
			}

			sb.append("            ");sb.append("query.append(");

			if ("string".equals(type)) {
				sb.append("SQLUtilities.replaceSpecialChar(");
				sb.append(getPrimaryKeyVariableName(pkeys[i])); sb.append(")");
			}
			else if (JavaSourceGenerator.isBasicType(type)) {
				sb.append("StringUtil"); sb.append(JavaSourceGenerator.getWc2b_method(type)); sb.append("(");
				sb.append(getPrimaryKeyVariableName(pkeys[i])); sb.append(")");
			}
			else {
				sb.append("SQLUtilities.replaceSpecialChar(");
				sb.append(getPrimaryKeyVariableName(pkeys[i])); sb.append(")");
			}

			sb.append(");");sb.append(CR);

			if (!JavaSourceGenerator.isBasicType(type)) {
				sb.append("            ");sb.append("query.append(\"'\");");sb.append(CR);
			}

			// AND goes only between clauses, never after the last one.
			if (i < pkeys.length - 1) {
				sb.append("            ");sb.append("query.append(\" AND \");");sb.append(CR);
			}
		}

		sb.append("            ");sb.append("query.append(quotewhere);");sb.append(CR);
		sb.append("            ");sb.append("expression = query.toString();");sb.append(CR);

		return sb.toString();
	}



	/**
	 * Emits a cache lookup that returns the cached object early. Emits nothing when caching does
	 * not apply, there are no keys or the action uses a condition list.
	 */
	protected void gCacheManagerUseObjectCache(Model model, StringBuilder sb, String basetab) {

		// The cache lookup and its early return exist only under these guards;
		// gCacheManagerSetObjectCache repeats the same guards, so a put is never emitted without
		// the gUseCacheManager setup emitted here.
		if (AppSchemaUtil.isStoreModel(model) && model.getCache()) {

			CacheType cacheType = AppSchemaUtil.getCacheType(project);
			if (cacheType != CacheType.Classic && cacheType != CacheType.Slim)
				return;


			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
			if (pkeys == null || AppSchemaUtil.getConditionlist(action) != null)
				return;

			String classname = AppSchemaUtil.getClassname(model);

			sb.append(CR);
			// The cache manager setup is always indented by eight spaces, whatever basetab is.
			sb.append(gUseCacheManager("        "));
			sb.append(basetab); sb.append("if (cman != null");

			// Generated keys are left out of both the null test and the cache key, so a model
			// whose keys are all generated tests only cman.
			for (int i = 0; i < pkeys.length; i++) {
				if (!AppSchemaUtil.isGenerationPrimaryKey(pkeys[i], model)) {
					sb.append(" && "); sb.append(getPrimaryKeyVariableName(pkeys[i])); sb.append(" != null");
				}
			}

			sb.append(")"); sb.append(CR);

			sb.append(basetab + "    "); sb.append("ret = cman.get"); sb.append(classname);
			sb.append("(");
			sb.append(AppSchemaUtil.getHelperClassname(model)).append(".get"); sb.append(classname); sb.append("Key(");

			boolean firstArg = true;
			for (int i = 0; i < pkeys.length; i++) {
				if (!AppSchemaUtil.isGenerationPrimaryKey(pkeys[i], model)) {
					if (!firstArg) {
						sb.append(",");
					}
					firstArg = false;

					// With serializable keys each value goes through PrimaryKeyUtils.toString
					// before the cache key is built.
					if (this.isSerializablePkey) {
						sb.append("PrimaryKeyUtils.toString(");
						sb.append(getPrimaryKeyVariableName(pkeys[i]));
						sb.append(")");
					}
					else {
						sb.append(getPrimaryKeyVariableName(pkeys[i]));
					}
				}
			}

			sb.append("));");sb.append(CR);

			// A cache hit returns at once, skipping the fetch, validation and the errmsg check;
			// beforeShow still runs here when requested or when the model has automatic
			// calculation.
			sb.append(basetab); sb.append("if (ret != null) {"); sb.append(CR);

			if (action == null || action.getBeforeShowMethod() || AppSchemaUtil.hasAutocalc(model, project)) {

				sb.append(basetab + "    "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)); sb.append(".beforeShow(");
				sb.append("ret"); sb.append(", p"); sb.append(", (Set)getParameter(ProcessBean.TargetItemSetParamName), true, true);"); sb.append(CR);

				if (AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {

					String id = model.getId();
					String helperClassName = AppSchemaUtil.getHelperClassname(model);
					sb.append(basetab + "    "); sb.append("p.request.removeAttribute(\"__jfc_control.callBeforeShowCount");
					sb.append("_").append(id).append("_\" + ").append(helperClassName).append(".getPrimaryKeyAsString(").append("ret").append(", p)");
					sb.append(");"); sb.append(CR);
				}
			}

			sb.append(basetab + "    "); sb.append("return ret;").append(CR);
			sb.append(basetab); sb.append("}"); sb.append(CR);

			sb.append(CR);
		}
		else {
			return;
		}
	}



	/**
	 * Emits the store half of the cache, a put named after the class that takes ret, under the
	 * same guards as the lookup. In the Hibernate body it sits inside the ret != null check, so
	 * only found objects are stored.
	 */
	protected void gCacheManagerSetObjectCache(Model model, StringBuilder sb, String basetab) {

		if (AppSchemaUtil.isStoreModel(model) && model.getCache()) {

			CacheType cacheType = AppSchemaUtil.getCacheType(project);
			if (cacheType != CacheType.Classic && cacheType != CacheType.Slim)
				return;

			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
			if (pkeys == null || AppSchemaUtil.getConditionlist(action) != null)
				return;

			sb.append(basetab); sb.append("// " + rman.getValue("pbean.comment.savecache"));sb.append(CR);
			sb.append(basetab); sb.append("if (cman != null)"); sb.append(CR);
			sb.append(basetab + "    "); sb.append("cman.put"); sb.append(AppSchemaUtil.getClassname(model));
			sb.append("(");
			sb.append("ret);"); sb.append(CR);
		}
		else {
			return;
		}
	}
}
