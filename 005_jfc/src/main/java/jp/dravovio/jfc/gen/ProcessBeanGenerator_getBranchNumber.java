/*
 * Generates a process bean that returns the next branch number for a record. It searches with each
 * non-branch primary key equal to its request parameter, takes the largest branch value found,
 * adds one, and falls back to the branch key's start value when nothing matches. process0 must run
 * before the run-method generation because it fills pkeys and branch, which gRunMethod0 and
 * gSearchTryCodeForHibernate0 read. For storagetype 5, run() opens a Hibernate session, delegates
 * to run(session) and closes the session in finally. For that reason the session open and close
 * hooks here are empty.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * アクションでgetGeneratorを呼出した時、
 * アクションのタイプが"getBranchNumber"の時に呼び出される
 */
public class ProcessBeanGenerator_getBranchNumber extends ProcessBeanGenerator_showArray {
    protected Logger logger = Logger.getLogger(ProcessBeanGenerator_getBranchNumber.class.getName());

    protected boolean isOutputInitialSortKeyArrayFlag = false;

    /** モデルのPrimaryKeyリスト */
    private PrimaryKey[] pkeys;
    /**
     * The primary key flagged as the branch; it is set in process0 and its name and start value
     * are written into the generated code.
     */
    private PrimaryKey  branch;

    public ProcessBeanGenerator_getBranchNumber(Project project, String id, String type, Action action) {
        super(project, id, type, action);
    }

    @Override
    public String getClassDeclarationSuffix() {
        // Only storagetype 5 adds "implements DbGetBranchProcessBean" after the parent's suffix.
        if (storagetype != 5) {
            return super.getClassDeclarationSuffix();
        }
        StringBuilder sb = new StringBuilder();
        sb.append( super.getClassDeclarationSuffix() );
        sb.append(" implements DbGetBranchProcessBean");

        return sb.toString();
    }

    @Override
    public String getClassExplanation() {
        return rman.getValue("pbean.comment.getbranch");
    }

    @Override
    protected String gVariableDefinition() {
        // No field definitions are emitted for this bean.
        return "";
    }
    @Override
    protected String gGetPermissionMethod4pbean(Action action) {
        // The permission comes from the store model's "show" action. When no such action exists,
        // no permission method is emitted.
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, getStoreModelId(), "show");
        if (showAction != null) {
            Permission permission =
                AppSchemaUtil.getProcessBeanPermission(showAction, project, getStoreModelId(), getActionType());
            return gGetPermissionMethod(permission);
        }
        return "";
    }

    @Override
    public String process0() {
        Model model = getStoreModel();

        pkeys = AppSchemaUtil.getPrimaryKey(model);
        // Without primary keys, or without one marked as branch, process0 returns null and no
        // source is generated.
        if (pkeys == null || pkeys.length == 0) {
            return null; //プライマリキーはあることが前提
        }

        branch = AppSchemaUtil.getPrimaryKeyAsBranch(model);
        if (branch == null) {
            return null;
        }

        // Both pkeys and branch are now set, so the inherited generation steps can read them.
        return super.process0();
    }

    @Override
    protected String gRunMethod0(Model model) {
        StringBuilder sb = new StringBuilder();
        String fullKeyName;

        // search条件のフィールド指定
        Conditionlist conditionlist = new Conditionlist();
        // Adds one EQ condition per non-branch key, with and/or search off. For keys (orderId,
        // branchNo[branch]) this gives the single condition orderId EQ.
        for (PrimaryKey pkey : pkeys) {
            if (! pkey.getBranch()) {
                Condition condition = new Condition();
                condition.setName(pkey.getName());
                condition.setCond("EQ");
                condition.setUseAndOrSearch(false);

                conditionlist.addContent(condition);
            }
        }

        // Generated before run(), but appended after it at the end of the output.
        String createExpressionmethod_def = gCreateExpressionMethod(conditionlist, null, model);

        sb.append( CommentGenerator.gComment(rman.getValue("pbean.comment.dopbean")
                                    ,null
                                    ,rman.getValue("pbean.comment.dopbean.retvalue.branch")
                                    ) );
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        // run()メソッド開始
        sb.append("    ");
        sb.append("public Object run() {");
        sb.append(CR);

        // The session is opened in run() and closed in its finally block. The body that follows
        // becomes run(session), so the search code uses the session passed in.
        if (storagetype == 5) {
            sb.append("        ");
            sb.append("org.hibernate.Session session = ");
            super.gCallHibernateUtilOpenSession(model, sb);
            sb.append(";");
            sb.append(CR);

            sb.append("        ");
            sb.append("try {");
            sb.append(CR);

            sb.append("            ");
            sb.append("return run(session);");
            sb.append(CR);

            sb.append("        ");
            sb.append("} finally {");
            sb.append(CR);

            sb.append("            ");
            sb.append("session.close();");
            sb.append(CR);

            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            sb.append( CommentGenerator.gComment(rman.getValue("pbean.comment.dopbean")
                                        ,null
                                        ,rman.getValue("pbean.comment.dopbean.retvalue.branch")
                                        ) );

            //HibernateLiveのrunは引数にHibernateのセッションを受け取る
            sb.append("    ");
            sb.append("public Object run(org.hibernate.Session session) {");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("StringBuilder errmsg = new StringBuilder();");
        sb.append(CR);

        sb.append("        ");
        sb.append("Integer maxResult = (Integer)getParameter(ProcessBean.MaxResultsParamName);");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        // Each non-branch key is put under its full key name with the request parameter of that
        // same name as its value.
        sb.append("Map paramMap = new TreeMap();");
        sb.append(CR);
        for (PrimaryKey pkey : pkeys) {
            if (! pkey.getBranch()) {
                fullKeyName = AppSchemaUtil.createFullPrimaryKeyName(pkey);
    
                sb.append("        ");
                sb.append("paramMap.put(\"");
                sb.append(fullKeyName);
                sb.append("\", getParameter(\"");
                sb.append(fullKeyName);
                sb.append("\"));");
                sb.append(CR);
            }
        }
        sb.append(CR);

        sb.append("        ");
        // Integer.MIN_VALUE marks "no matching row". It is replaced by the branch start value
        // below.
        sb.append("int max_branch = Integer.MIN_VALUE;");
        sb.append(CR);
        sb.append(CR);

        sb.append( gSearchTryCode(model, null, false, true) );
        sb.append( gSearchCatchCode(false, true) );
        sb.append( gSearchFinallyCode(false, true) );

        sb.append(CR);
        sb.append("        ");
        // A search error is returned as its message string before any branch number is computed.
        sb.append("if (errmsg.length() > 0)");
        sb.append(CR);
        
        sb.append("            ");
        sb.append("return errmsg.toString();");
        sb.append(CR);

        sb.append("        ");
        // When nothing matched, the start value is returned. With start 1 and no existing rows,
        // the result is 1.
        sb.append("if (max_branch == Integer.MIN_VALUE) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("max_branch = ").append( branch.getStart() );
        sb.append(";");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("return Integer.valueOf(max_branch);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
        sb.append( createExpressionmethod_def );

        return sb.toString();
    }

    /**
     * Left empty because run(session) already holds an open session in the variable session.
     */
    @Override
    protected void gOpenSessionForHibernate(Model model, StringBuilder sb, String tab) {
        // HibernateLiveのデータの場合は、データアクセスに必要なセッションは既にsession変数に
        // Openしたセッションが代入されているので、ここでは何もしない
    }

    /**
     * The session is closed in the finally block of the generated run(), not here.
     */
    @Override
    protected void gCloseHibernateSession(StringBuilder sb, String tab) {
        //here do nothing
    }

    /**
     * Relies on the surrounding generated search code to declare list and arysize. Each row's
     * branch value feeds Math.max.
     */
    @Override
    protected void gSearchTryCodeForHibernate0(String classname, StringBuilder sb) {
        sb.append("            ");
        sb.append("if (arysize > 0) {");
        sb.append(CR);

        sb.append("                ");
        sb.append("for (int i = 0 ; i < arysize ; i++) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append(classname);
        sb.append(" obj = (");
        sb.append(classname);
        sb.append(")list.get(i);");
        sb.append(CR);
        sb.append("                    ");

        sb.append("max_branch = Math.max(max_branch, obj");
        sb.append( JavaSourceGenerator.getterFullMethod( branch.getName() ) );
        sb.append(");");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        // The increment only runs when rows were found, so branches 1, 2 and 3 give 4. With no
        // rows, max_branch stays at MIN_VALUE and the start-value fallback applies.
        sb.append("max_branch++;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
    }
}
