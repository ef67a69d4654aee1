/*
 * Generates the Java source of a process bean that returns a record count, reusing the list-search
 * generator and overriding its code-emitting hooks. When storagetype is 5, the generated code
 * declares an Integer `results`, opens a Hibernate session, builds or fetches a count expression,
 * reads one unique result inside a try, and closes the session in the finally block. For any other
 * storagetype, the generated method instead returns the size of `list`. Sorting and the
 * ResultListWrapper return type are switched off, so the generated bean yields a plain Integer.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;

import org.apache.log4j.Logger;

/**
 * 検索・集計したレコード数取得用のProcessBeanを生成するクラス
 */
public class ProcessBeanGenerator_getCount extends ProcessBeanGenerator_showList {

    /**
     * Logger named after this class rather than the superclass.
     */
    protected Logger logger = Logger.getLogger(ProcessBeanGenerator_getCount.class.getName());


    /**
     * コンストラクタ
     * @param project プロジェクトオブジェクト
     * @param id プロジェクトID
     * @param type プロジェクトタイプ(AppGen)
     * @param action Actionオブジェクト(配下のModelも取得する)
     */
    public ProcessBeanGenerator_getCount(Project project, String id, String type, Action action) {
        super(project, id, type, action);
    }

    @Override
    public String getClassname() {
        // The bean name depends only on the project id, type and action; the null and false
        // arguments are fixed for count beans.
        return AppSchemaUtil.createProcessBeanName(__id, __type, action, null, false);
    }

    @Override
    public String getClassExplanation() {
        // The class comment text is read from the resource manager under the count-specific key.
        return rman.getValue("pbean.comment.getcount");
    }


    // protectedメソッド


    @Override
    protected String gSuccessReturnCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        // With storagetype 5 the bean returns the Integer filled by the Hibernate try code;
        // otherwise it wraps the list size, so a list of 3 records returns Integer.valueOf(3).
        if (storagetype == 5) {
            sb.append("return results;");
        } else {
            sb.append("return Integer.valueOf(list.size());");
        }
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected boolean isSort(Sort sort) {
        // ソートしないのでfalseで返す
        return false;
    }

    @Override
    protected String gCreateListInstanceCodeForHibernate(Model model, boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod) {
        // Instead of a list, only a null Integer is declared, and every parameter is ignored; the
        // try code below assigns it from the count query.
        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        sb.append("Integer results = null;");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gSearchTryCodeForHibernate(Model model, Sort sort, boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, boolean isFirstFlag, String basetab) {

        // The model's class name is used in the HQL only when no expression-building method
        // exists.
        String classname = AppSchemaUtil.getClassname(model);

        StringBuilder sb = new StringBuilder();

        StoreModel smodel = new StoreModel(model);
        // The bean id "sessionFactory" selects the no-argument openSession(); any other id is
        // passed by name together with `p`.
        String sessionFactoryBeanId = smodel.sessionFactoryBeanId();

        // Only the first search block declares `expression` and `session`; later blocks reassign
        // them, because declaring them again would clash with the existing locals.
        if (isFirstFlag) {
            sb.append(basetab);
            sb.append("String expression = null;");
            sb.append(CR);
            sb.append(basetab);
            // For a non-default id the declaration is split over two lines, e.g.
            // `org.hibernate.Session session` followed by `= HibernateUtil.openSession("id", p);`
            // indented eight more spaces.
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
        // The try opened here is closed by the catch text from gSearchCatchCodeForHibernate.
        sb.append("try {");
        sb.append(CR);

        // A generated expression method also needs its parameter map passed to createQuery; the
        // fixed fallback HQL counts every row of the class and takes no parameters.
        if (isExistsCreateExpressionMethod) {       // 式生成メソッドが存在する場合
            sb.append(gCallCreateExpressionMethod(basetab));
            sb.append(CR);
        } else {
            sb.append(basetab + "    ");
            sb.append("expression = \"select count(*) from " + classname + " as c\";");
            sb.append(CR);
        }

        sb.append(basetab + "    ");
        sb.append("Query query = createQuery(session, expression");
        if (isExistsCreateExpressionMethod) {
            sb.append(", paramMap");
        }
        sb.append(");");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("Object obj = query.uniqueResult();");                // <- 「query.list();」ではない
        sb.append(CR);
        sb.append(basetab + "    ");
        // A count can come back as Long, which is narrowed with intValue(), so counts above
        // Integer.MAX_VALUE would wrap; any other result is cast straight to Integer, and a null
        // result leaves `results` null.
        sb.append("if (obj instanceof Long) {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("results = Integer.valueOf(((Long)obj).intValue());");   // Long -> Integer
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("results = (Integer)obj;");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gSearchCatchCodeForHibernate(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, String basetab) {
        // Only the catch header is emitted here; the body comes from gSearchCatchCode_ErrorMessage
        // using the same flags.
        StringBuilder sb = new StringBuilder();
        sb.append(basetab);
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append(gSearchCatchCode_ErrorMessage(isCorrectOneTimeSearchResults, isOutputSortResultsMethod, isExistsCreateExpressionMethod, basetab));
        return sb.toString();
    }

    @Override
    protected String gSearchFinallyCode_end(boolean isCorrectOneTimeSearchResults, boolean isOutputSortResultsMethod, boolean isExistsCreateExpressionMethod, String basetab) {
        StringBuilder sb = new StringBuilder();
        // The session opened in the try code is closed only for storagetype 5; for other storage
        // types this returns an empty string.
        if (storagetype == 5) {
            sb.append(basetab);
            sb.append("session.close();");
            sb.append(CR);
        }
        return sb.toString();
    }

    @Override
    protected boolean isShowListReturnType_ResultListWrapper() {
        // このクラスでは ResultListWrapper を使わない
        return false;
    }

// protectedメソッド ここまで
}


// end of file
