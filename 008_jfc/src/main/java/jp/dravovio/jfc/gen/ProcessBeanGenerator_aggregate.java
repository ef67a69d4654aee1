/*
 * Generates Java source text for a process bean that runs one HQL aggregate query (such as count)
 * over the action's store model through a Hibernate session, and returns the values as maps keyed
 * by aggregate item name. Subclasses supply the aggregate function name. getAggregateTypes and
 * getResultsTypes are paired by index, and the same type and item order drives both the select
 * list from createExpressionHeader and the unpacking of the result row in
 * gSearchTryCodeForHibernate. The generated method declares results_<type> variables, fills them
 * inside try, closes the session in finally and returns them. A missing or empty aggregate list
 * makes generation log an error and yield null.
 */
package jp.dravovio.jfc.gen;

import java.util.Arrays;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregateitem;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ProcessBeanGenerator_aggregate extends ProcessBeanGenerator_showList {

	/**
	 * Subclasses declare their own instance logger field, which hides this static one only in
	 * their own code; the methods in this class still log through this one.
	 */
	protected static Logger logger =
		LogManager.getLogger(ProcessBeanGenerator_aggregate.class.getName());

	/**
	 * These strings are pasted into generated code as Java type names; the value "Object"
	 * suppresses the instanceof checks and casts there.
	 */
	protected static final String ResultsType_Number = "Number";
	protected static final String ResultsType_Object = "Object";


	protected abstract String getAggregateType();

	/**
	 * An override must return a class name that the generated code can use in instanceof and
	 * casts, and that fits the Map value type declared for results_<type>.
	 */
	protected String getResultsType() {
		return ResultsType_Number;
	}

	/**
	 * Overriding this to return several types needs a matching getResultsTypes of the same length,
	 * since every generator loop indexes both arrays with the same i.
	 */
	protected String[] getAggregateTypes() {
		final String[] types = new String[]{ getAggregateType() };
		return types;
	}
	protected String[] getResultsTypes() {
		final String[] types = new String[]{ getResultsType() };
		return types;
	}


// コンストラクタ

	public ProcessBeanGenerator_aggregate(final Project project, final String id, final String type,
									final Action action) {
		super(project, id, type, action);
	}

	public String getClassname() {
		return getClassname(action, getAggregateType());
	}
    /**
     * Gives null for a type outside AppSchemaUtil's aggregate type list; for "count" the name
     * starts "GetCount" followed by the action's process bean name.
     */
    public static String getClassname(final Action action,
    								  final String aggregate_type) {
        if (!Arrays.asList(AppSchemaUtil.getAggregateTypeList())
        		.contains(aggregate_type)) {
        	return null;
        }
        return "Get" + JavaSourceGenerator.capFirst(aggregate_type)
        		+ AppSchemaUtil.createProcessBeanName(action, null);
    }

	protected String gSuccessReturnCode() {
		final StringBuilder sb = new StringBuilder();
		// For one type the map is returned directly; for types {"count","sum"} the code builds
		// results, puts results_count under "count" and results_sum under "sum", and returns that
		// map of maps. Any other storage type emits only the trailing line break and logs an
		// error.
		if (this.storagetype == 5) {
			final String[] types = getAggregateTypes();
			if (types.length == 1) {
				sb.append("        ");
				sb.append("return results_" + types[0] + ";");
				sb.append(JavaSourceGenerator.CR);
			} else {
				sb.append("        ");
				sb.append("Map<String,Map<String,Object>> results = new HashMap<String,Map<String,Object>>();");
				sb.append(JavaSourceGenerator.CR);
				for (String type : types) {
					sb.append("        ");
					sb.append("results.put(\"" + type + "\", results_" + type + ");");
					sb.append(JavaSourceGenerator.CR);
				}
				sb.append("        ");
				sb.append("return results;");
				sb.append(JavaSourceGenerator.CR);
			}
		} else {
			logger.error("non support");
		}
		sb.append(JavaSourceGenerator.CR);
		return sb.toString();
	}

	protected boolean isSort(Sort sort) {
		return false;
	}


	// 集計結果を格納する変数を宣言する
	protected String gCreateListInstanceCodeForHibernate(
				Model model, boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod) {
		final StringBuilder sb = new StringBuilder();
		final String[] types = getAggregateTypes();
		final String[] resultstypes = getResultsTypes();
		// The variables start null so they are in scope after the try block for the return code;
		// the assignments come from gSearchTryCodeForHibernate.
		for (int i=0; i<types.length; i++) {
			String type = types[i];
			String resultstype = resultstypes[i];
			sb.append("        ");
			sb.append("Map<String," + resultstype + "> results_" + type + " = null;");
			sb.append(JavaSourceGenerator.CR);
		}
		return sb.toString();
	}

    protected Aggregatelist getAggregatelist(final String type) {
    	// Subclasses may override this lookup; every caller in this class treats a null list or an
    	// empty item array as an error.
    	final Aggregatelist aggregatelist = AppSchemaUtil.getAggregatelist(action, type);
    	return aggregatelist;
    }

	protected String gSearchTryCodeForHibernate(
								Model model, Sort sort, boolean isCorrectOneTimeSearchResults,
								boolean isOutputSortResultsMethod,
								boolean isExistsCreateExpressionMethod,
								final boolean isFirstFlag, final String basetab) {
		// Emits the session setup, the try opening, query creation and result unpacking.
		// isFirstFlag chooses between declaring expression and session or only reassigning them,
		// so the fragment can be emitted more than once into one generated method without
		// redeclaring variables.
		final StringBuilder sb = new StringBuilder();
		final String sessionFactoryBeanId =
				new StoreModel(model).sessionFactoryBeanId();
		
		if (isFirstFlag) {
		sb.append(basetab);
		sb.append("String expression = null;");
		sb.append(JavaSourceGenerator.CR);
		sb.append(basetab);
		// A session factory bean other than "sessionFactory" is opened by its id together with the
		// generated code's p; the default bean uses the no-argument openSession.
		if (!"sessionFactory".equals(sessionFactoryBeanId)) {
			sb.append("org.hibernate.Session session");
			sb.append(JavaSourceGenerator.CR);
			sb.append(basetab + "        ");
			sb.append("= HibernateUtil.openSession(\"");
			sb.append(sessionFactoryBeanId);
			sb.append("\", p);");
		} else {
			sb.append("org.hibernate.Session session = HibernateUtil.openSession();");
		}
		sb.append(JavaSourceGenerator.CR);
		} else {
		sb.append(basetab);
		sb.append("expression = null;");
		sb.append(JavaSourceGenerator.CR);
		sb.append(basetab);
		if (!"sessionFactory".equals(sessionFactoryBeanId)) {
			sb.append("session = HibernateUtil.openSession(\"");
			sb.append(sessionFactoryBeanId);
			sb.append("\", p);");
		} else {
			sb.append("session = HibernateUtil.openSession();");
		}
		sb.append(JavaSourceGenerator.CR);
		}

		sb.append(basetab);
		sb.append("try {");
		sb.append(JavaSourceGenerator.CR);
	
		// With an expression method, expression comes from calling it and createQuery also
		// receives paramMap; otherwise the fixed select text from createExpressionHeader is
		// inlined as a string literal.
		if (isExistsCreateExpressionMethod) {
			sb.append(gCallCreateExpressionMethod(basetab));
			sb.append(JavaSourceGenerator.CR);
		} else {
			sb.append(basetab + "    ");
			sb.append("expression = \"");
			sb.append(createExpressionHeader());
			sb.append("\";");
			sb.append(JavaSourceGenerator.CR);
		}
		sb.append(basetab + "    ");
		sb.append("Query query = createQuery(session, expression");

		if (isExistsCreateExpressionMethod) {
			sb.append(", paramMap");
		}
		sb.append(");");
		sb.append(JavaSourceGenerator.CR);
	

		final String[] types = getAggregateTypes();
		final String[] resultstypes = getResultsTypes();

		// Only one type with exactly one item takes the scalar path; one type with several items
		// falls through to the Object[] path below.
		if (types.length == 1) {
			String type = types[0];
	
			final Aggregatelist aggregatelist = getAggregatelist(type);
			if (aggregatelist == null
					|| aggregatelist.getAggregateitem() == null
					|| aggregatelist.getAggregateitem().length == 0) {
				final Object[] o = new Object[]{
					action.getId(), type, getClassname(),
				};
				logger.error(rman.getValue("pbean.errmsg.action.aggregateitem.null", o));
				return null;
			}
			final Aggregateitem[] aggregateitems = aggregatelist.getAggregateitem();
			
			// 集計項目が1つの場合は単一の値で返却される
			if (aggregateitems.length == 1) {
				sb.append(basetab + "    ");
				// Example: type "count" with item "id" emits results_count.put("id",
				// (Number)result0) guarded by result0 instanceof Number, so a null or wrongly
				// typed result leaves the map empty.
				sb.append("Object result0 = (Object)query.uniqueResult();");
				sb.append(JavaSourceGenerator.CR);
	
				sb.append(basetab + "    ");
				sb.append("results_" + type + " = new HashMap<String," + resultstypes[0] + ">();");
				sb.append(JavaSourceGenerator.CR);

				sb.append(basetab + "    ");
				sb.append("if (result0 != null");
				if (!resultstypes[0].equals(ResultsType_Object)) {
					sb.append(" && result0 instanceof " + resultstypes[0]);
				}
				sb.append(") {");
				sb.append(JavaSourceGenerator.CR);
				sb.append(basetab + "        ");
				sb.append("results_" + type + ".put(\"" + aggregateitems[0].getName() + "\", ");
				if (!resultstypes[0].equals(ResultsType_Object)) {
					sb.append("(" + resultstypes[0] + ")");
				}
				sb.append("result0);");
				sb.append(JavaSourceGenerator.CR);
				sb.append(basetab + "    ");
				sb.append("}");
				sb.append(JavaSourceGenerator.CR);

				sb.append(JavaSourceGenerator.CR);
				return sb.toString();

			}
		}

		// カラム指定が複数あった場合はObject[]で返却される（HQL)
		sb.append(basetab + "    ");
		sb.append("Object[] result0 = (Object[])query.uniqueResult();");
		sb.append(JavaSourceGenerator.CR);

		sb.append(basetab + "    ");
		// cnt runs across all types, so each type consumes its items' positions in the row in the
		// same order createExpressionHeader listed them.
		sb.append("int cnt = 0;");
		sb.append(JavaSourceGenerator.CR);
		sb.append(JavaSourceGenerator.CR);

		// Example: count items {a,b} and sum items {c} select count(a), count(b), sum(c);
		// result0[0] and [1] go into results_count, result0[2] into results_sum.
		for (int j=0; j<types.length; j++) {
				
			String type = types[j];
			final String resultstype = resultstypes[j];
	
			// The list is fetched again here because this loop handles every type, including a
			// single type whose list has several items.
			final Aggregatelist aggregatelist = getAggregatelist(type);
			if (aggregatelist == null
					|| aggregatelist.getAggregateitem() == null
					|| aggregatelist.getAggregateitem().length == 0) {
				final Object[] o = new Object[]{
					action.getId(), type, getClassname(),
				};
				logger.error(rman.getValue("pbean.errmsg.action.aggregateitem.null", o));
				return null;
			}

			final Aggregateitem[] aggregateitems = aggregatelist.getAggregateitem();

			sb.append(basetab + "    ");
			sb.append("results_" + type + " = new HashMap<String," + resultstype + ">();");
			sb.append(JavaSourceGenerator.CR);

			sb.append(basetab + "    ");
			sb.append("if (result0 != null) {");
			sb.append(JavaSourceGenerator.CR);
			sb.append(basetab + "        ");
			sb.append("final String[] names_" + type + " = {");
			for (int i=0; i<aggregateitems.length; i++) {
				sb.append("\"");
				sb.append(aggregateitems[i].getName());
				sb.append("\"");
				if (i != aggregateitems.length-1) {
					sb.append(", ");
				}
			}
			sb.append("};");
			sb.append(JavaSourceGenerator.CR);
			sb.append(basetab + "        ");
			sb.append("for (int i=0; i<names_" + type + ".length; i++) {");
			sb.append(JavaSourceGenerator.CR);
			// A value of an unexpected type is skipped, but cnt is still incremented after the
			// check, so later names stay aligned with their positions.
			if (!resultstype.equals(ResultsType_Object)) {
				sb.append(basetab + "            ");
				sb.append("if (result0[cnt] instanceof " + resultstype + ") {");
				sb.append(JavaSourceGenerator.CR);
				sb.append(basetab + "                ");
				sb.append("results_" + type + ".put(names_" + type + "[i], (" 
						+ resultstype + ")result0[cnt]);");
				sb.append(JavaSourceGenerator.CR);
				sb.append(basetab + "            ");
				sb.append("}");
				sb.append(JavaSourceGenerator.CR);
			} else {
				sb.append(basetab + "            ");
				sb.append("results_" + type + ".put(names_" + type + "[i], result0[cnt]);");
				sb.append(JavaSourceGenerator.CR);
			}
			sb.append(basetab + "            ");
			sb.append("cnt++;");
			sb.append(JavaSourceGenerator.CR);
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(JavaSourceGenerator.CR);
			sb.append(basetab + "    ");
			sb.append("}");
			sb.append(JavaSourceGenerator.CR);
			sb.append(JavaSourceGenerator.CR);
		}
		return sb.toString();
	}
	/**
	 * Emits the brace that closes the try opened in gSearchTryCodeForHibernate, then the catch
	 * body from gSearchCatchCode_ErrorMessage.
	 */
	protected String gSearchCatchCodeForHibernate(
								boolean isCorrectOneTimeSearchResults,
								boolean isOutputSortResultsMethod,
								boolean isExistsCreateExpressionMethod,
								final String basetab) {
		final StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		sb.append("} catch (Exception e) {");
		sb.append(JavaSourceGenerator.CR);
	
		sb.append(gSearchCatchCode_ErrorMessage(isCorrectOneTimeSearchResults,
											isOutputSortResultsMethod,
											isExistsCreateExpressionMethod, basetab));
		return sb.toString();
	}

	protected String gSearchFinallyCode_end(
								boolean isCorrectOneTimeSearchResults,
								boolean isOutputSortResultsMethod,
								boolean isExistsCreateExpressionMethod,
								final String basetab) {
		final StringBuilder sb = new StringBuilder();
	    // The session opened in the try fragment is closed here only for storage type 5, the same
	    // case that gSuccessReturnCode handles.
	    if (this.storagetype == 5) {
			sb.append(basetab);
			sb.append("session.close();");
			sb.append(JavaSourceGenerator.CR);
        }
		return sb.toString();
	}


	protected void gCreateExpressionMethod(final StringBuilder sb, final ExpressionGenerator generator) {
		// The Hibernate generator gets the same select header that is inlined when no expression
		// method exists, so both paths query the same columns before the parent writes the method.
		if (generator instanceof ExpressionGenerator_Hibernate) {
			final ExpressionGenerator_Hibernate generator_hibernate = (ExpressionGenerator_Hibernate)generator;
			generator_hibernate.setExpressionHeaderType(3);
			generator_hibernate.setExpressionHeader(createExpressionHeader());
		}
		super.gCreateExpressionMethod(sb, generator);
	}
	/**
	 * Builds text like "select count(col1), count(col2) from <class> as <alias>", where column
	 * names come from getProperColumnName against the store model. Returns null when action is
	 * null or any type has no aggregate items.
	 */
	protected String createExpressionHeader() {
		if (action == null) {
			final Object[] o = new Object[] {
				getClassname(),
			};
			logger.error(rman.getValue("pbean.errmsg.action.null", o));
			return null;
		}
		final Model smodel = getStoreModel();
		final String id_alias = AppSchemaUtil.createHqlAliasName(smodel.getId());
		final String classname = AppSchemaUtil.getClassname(smodel);
		final StringBuilder sb = new StringBuilder();
		sb.append("select ");
		boolean isfirst = true;
		final String[] types = getAggregateTypes();
		for (String type : types) {
			final Aggregatelist aggregatelist = getAggregatelist(type);
			if (aggregatelist == null
					|| aggregatelist.getAggregateitem() == null
					|| aggregatelist.getAggregateitem().length == 0) {
				final Object[] o = new Object[]{
					action.getId(), type, getClassname(),
				};
				logger.error(rman.getValue("pbean.errmsg.action.aggregateitem.null", o));
				return null;
			}
			final Aggregateitem[] aggregateitems = aggregatelist.getAggregateitem();
			for (int i=0; i<aggregateitems.length; i++) {
				// isfirst is shared by all types, so commas also separate items of different
				// aggregate types.
				if (isfirst) {
					isfirst = false;
				} else {
					sb.append(", ");
				}
				sb.append(type);
				sb.append("(");
				sb.append(AppSchemaUtil.getProperColumnName(aggregateitems[i].getName(), smodel, project));
				sb.append(")");
			}
		}
		sb.append(" from ");
		sb.append(classname);
		sb.append(" as ");
		sb.append(id_alias);
		return sb.toString();
	}


	protected boolean isShowListReturnType_ResultListWrapper() {
		return false;
	}
}
