/*
 * Generates Java source for a process bean that returns a record count, by overriding hooks of the
 * list-showing generator it extends. Each hook returns a text fragment, so the declaration, try
 * body, catch and finally pieces must agree on the generated names results, session and
 * expression. For storage type 5 the generated code declares an Integer results, fills it from
 * count(paramMap) or from a unique-result query, and closes the session in the finally part. For
 * other storage types the bean returns the size of the generated list. Sorting and the result-list
 * wrapper are switched off.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessBeanGenerator_getCount extends ProcessBeanGenerator_showList {
	protected Logger logger = LogManager.getLogger(ProcessBeanGenerator_getCount.class.getName());
	@Override
	public String getClassname() {
		// The name comes from the id, type and action given to the constructor, with null and
		// false for the remaining arguments.
		return AppSchemaUtil.createProcessBeanName(__id, __type, action, null, false);
	}
	public ProcessBeanGenerator_getCount(Project project,String id,String type,Action action) {
		super(project, id, type, action);
	}
	
	@Override
	public String getClassExplanation() {
		return rman.getValue("pbean.comment.getcount");
	}
	
	@Override
	protected String gSuccessReturnCode() {
		StringBuilder sb = new StringBuilder();
		// Eight spaces indent the return statement inside the generated method body.
		sb.append("        ");
		// Hibernate storage returns the counted results
		if (this.storagetype == 5) {
			sb.append("return results;");
		} else {
			// Other storage types return the size of the generated list variable, so a list of 3
			// rows yields Integer 3.
			sb.append("return Integer.valueOf(list.size());");
		}
		sb.append(CR);
		return sb.toString();
	}
	
	@Override
	protected boolean isSort(Sort sort) {
		// A count needs no ordering, so sorting is disabled for every Sort passed in.
		return false;
	}
	
	@Override
	protected String gCreateListInstanceCodeForHibernate(Model model,boolean isCorrectOneTimeSearchResults,boolean isOutputSortResultsMethod) {
		StringBuilder sb = new StringBuilder();
		sb.append("        ");
		// Declared null here and assigned later by the try code; it must be named results to match
		// gSuccessReturnCode.
		sb.append("Integer results = null;");
		sb.append(CR);
		return sb.toString();
	}
	
	@Override
	protected String gSearchTryCodeForHibernate(Model model,Sort sort,boolean isCorrectOneTimeSearchResults,boolean isOutputSortResultsMethod,boolean isExistsCreateExpressionMethod,boolean isFirstFlag,String basetab) {
		String classname = AppSchemaUtil.getClassname(model);
		StringBuilder sb = new StringBuilder();
		
		// The bean id decides which openSession form the generated code calls.
		String sessionFactoryBeanId = new StoreModel(model).sessionFactoryBeanId();
		// On the first search the generated code declares expression and session; later searches
		// in the same method only reassign them, because declaring them again would not compile.
		if (isFirstFlag) {
			sb.append(basetab);
			sb.append("String expression = null;");
			sb.append(CR);
			sb.append(basetab);
			// Any id other than "sessionFactory" is passed by name, together with p, to
			// openSession; the default id uses the no-argument call.
			if (!"sessionFactory".equals(sessionFactoryBeanId)) {
				sb.append("org.hibernate.Session session");
				sb.append(CR);
				sb.append(basetab + "        ");
				sb.append("= HibernateUtil.openSession(\"");
				sb.append(sessionFactoryBeanId);
				sb.append("\", p);");
			} else {
				sb.append("org.hibernate.Session session = HibernateUtil.openSession();");
			}
			sb.append(CR);
		} else {
			sb.append(basetab);
			sb.append("expression = null;");
			sb.append(CR);
			sb.append(basetab);
			if (!"sessionFactory".equals(sessionFactoryBeanId)) {
				sb.append("session = HibernateUtil.openSession(\"");
				sb.append(sessionFactoryBeanId);
				sb.append("\", p);");
			} else {
				sb.append("session = HibernateUtil.openSession();");
			}
			sb.append(CR);
		}
		sb.append(basetab);
		sb.append("try {");
		sb.append(CR);
		
		// In the generated code, count(paramMap) supplies the result when useCriteria(paramMap)
		// holds; otherwise a query runs.
		List<String> codes = new ArrayList<String>(Arrays.asList(new String[] {
			"if (useCriteria(paramMap)) {",
			"    results = count(paramMap);",
			"} else {",
		}));
		// An expression method's call is split into lines so each gets the same indentation below,
		// and the query receives paramMap. Without one, a fixed count query over the model's class
		// is used, e.g. "select count(*) from Order as c" for a class named Order.
		if (isExistsCreateExpressionMethod) {
			codes.addAll(Arrays.asList(gCallCreateExpressionMethod("").split("\\n")));
			codes.add("");
			codes.add("    Query query = createQuery(session, expression, paramMap);");
		} else {
			codes.add("    expression = \"select count(*) from " + classname + " as c\";");
			codes.add("    Query query = createQuery(session, expression);");
		}
		// uniqueResult may return a Long, which is narrowed to int; any other value is cast to
		// Integer.
		codes.addAll(Arrays.asList(new String[] {
			"    Object obj = query.uniqueResult();",
			"    if (obj instanceof Long) {",
			"        results = Integer.valueOf(((Long)obj).intValue());",
			"    } else {",
			"        results = (Integer)obj;",
			"    }",
			"}",
		}));
		for (String code : codes) {
			// Empty entries become blank lines with no indentation prefix.
			if (code.equals("")) {
				sb.append(CR);
				continue;
			}
			// Each line sits four spaces deeper than basetab, inside the try block.
			sb.append(basetab + "    ");
			sb.append(code);
			sb.append(CR);
		}
		
		return sb.toString();
	}
	
	@Override
	protected String gSearchCatchCodeForHibernate(boolean isCorrectOneTimeSearchResults,boolean isOutputSortResultsMethod,boolean isExistsCreateExpressionMethod,String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		// This text closes the try block, so it must come after the try code.
		sb.append("} catch (Exception e) {");
		sb.append(CR);
		sb.append(gSearchCatchCode_ErrorMessage(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab));
		return sb.toString();
	}
	
	@Override
	protected String gSearchFinallyCode_end(boolean isCorrectOneTimeSearchResults,boolean isOutputSortResultsMethod,boolean isExistsCreateExpressionMethod,String basetab) {
		StringBuilder sb = new StringBuilder();
		// Only storage type 5 opens a session in the try code, so only it closes one here; other
		// types get an empty string.
		if (this.storagetype == 5) {
			sb.append(basetab);
			sb.append("session.close();");
			sb.append(CR);
		}
		return sb.toString();
	}
	
	@Override
	protected boolean isShowListReturnType_ResultListWrapper() {
		// The generated method returns the Integer count directly, not wrapped.
		return false;
	}
}
