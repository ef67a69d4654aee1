/*
 * Generates the Java source text of an insert process bean. gRunMethod0 builds a run() method and
 * any helper methods as strings, choosing a Hibernate body, a table-object body or a placeholder
 * body from the model's table name and storage type. Smaller gRunMethodCode_* methods return
 * fragments (commit flag lookup, before-insert hook, cache clearing, save call) that each body
 * splices in at fixed points of a generated try/catch/finally. When transaction support is on and
 * the model has transaction targets, the Hibernate body uses a session it does not open itself,
 * and a do_transaction method is appended that passes its arguments to ScriptCodeRunner.
 * otherMethodBuf is shared state: gRunMethod0 resets it at the start and appends it after run().
 */
package jp.dravovio.jfc.gen;

import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Transaction;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JfC ProcessBeanのインサートコード生成を行います。
 *
 */
public class ProcessBeanGenerator_insert extends ProcessBeanGenerator_update_base2 {
    /**
     * runInsertメソッドの名称です。
     */
    public static final String RunUpdateMethodName = "runInsert";

    /** 標準のimport文 */
    protected String[] defaultImportStatement = {"java.security.Permission", "java.sql.SQLException",
            "java.text.SimpleDateFormat", "java.util.*", "org.apache.logging.log4j.Logger",
            "org.apache.logging.log4j.LogManager", "jp.dravovio.jfc.*", "jp.dravovio.jfc.app.HibernateUtil",
            "jp.dravovio.util.*"};

    /** Hibernate用のimport文 */
    protected String[] defaultHibernateImportStatement = {"java.util.*", "java.security.Permission",
            "java.text.SimpleDateFormat", "org.apache.logging.log4j.Logger", "org.apache.logging.log4j.LogManager",
            "org.hibernate.Session", "org.hibernate.Query", "org.hibernate.Transaction", "jp.dravovio.jfc.*",
            "jp.dravovio.jfc.app.HibernateUtil", "jp.dravovio.util.*"};

    /**
     * Logs warnings during generation, for example when transaction support is requested but no
     * transaction target is found. It is separate from the logger variable that the generated code
     * itself refers to.
     */
    protected Logger logger = LogManager.getLogger(ProcessBeanGenerator_insert.class.getName());

    /**
     * コンストラクタです。
     *
     * @param project プロジェクト
     * @param id ID
     * @param type プロセスBeanの種類
     * @param action Actionスキーマオブジェクト
     */
    public ProcessBeanGenerator_insert(Project project, String id, String type, Action action) {
        super(project, id, type, action);
    }

    /** Insertクラスの説明を取得します。 */
    @Override
    public String getClassExplanation() {
        return rman.getValue("pbean.comment.insertobject", __id);
    }

    /**
     * Picks the import list from the inherited storagetype field. The value 5, which gRunMethod0
     * also treats as Hibernate, selects the list with org.hibernate.Session, Query and
     * Transaction. Any other value gets the SQLException-based list used by the table-object body.
     */
    @Override
    public String[] getDefaultImport() {
        if (storagetype == 5) {
            return defaultHibernateImportStatement;
        } else {
            return defaultImportStatement;
        }
    }
    /** テキスト検索用の追加importの作成 */
    @Override
    protected void textSearchImportSet(Set<String> importSet){
        // Leaves the set untouched unless text search is needed, so the servlet session and
        // text-search packages are imported only when the save fragment also emits an addIndex
        // call.
        if (isTextSearch() == false){
            return;
        }
        importSet.add("javax.servlet.http.HttpSession");
        importSet.add("jp.dravovio.jfc.textsearch.*");
        importSet.add("jp.dravovio.jfc.textsearch.app.*");
    }

    /** テキスト検索が必要なのかを取得する */
    @Override
    protected boolean isTextSearch(){
        // Decided from the project and the store model. The same answer drives both the extra
        // imports and whether gRunMethodCode_UpdateSession adds an index call.
        return TextSearchUtil.isTextsearchNecessary4(project, getStoreModel());
    }

    /** insertのrunメソッドの生成 */
    @Override
    protected String gRunMethod0(Model model) {
        boolean isTransactionSupport = checkTransactionSupport();
        Map<Transaction, Modelitem> transactionMap = createTransactionMap(model);
        int size = transactionMap.size();
        // Transaction support is kept only if the model has at least one transaction target. With
        // support requested but an empty map, a warning is logged and generation falls back to a
        // run() that opens and commits its own session.
        if (isTransactionSupport && size == 0){
            logger.warn(rman.getValue("pbean.illegal.transaction.none"));
            isTransactionSupport = false;
        }
        StringBuilder sb = new StringBuilder(); // メソッドバッファ(ret)
        // Reset on every call so that secondary methods from an earlier generation are not carried
        // over. It is passed to the runInsert generator and printed after run().
        otherMethodBuf = new StringBuilder(); // 2次メソッドバッファ
        // A null or empty table variable name means there is no table to write to, which selects
        // the placeholder body further down.
        String tablename = TablenameGenerator.createTableVariableName(model);

        // runメソッドの生成
        sb.append(CommentGenerator.gComment(rman.getValue("pbean.comment.dopbean"), null, rman
                .getValue("pbean.comment.dopbean.reterrormsg")));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        sb.append("    ");
        sb.append("public Object run() {");
        sb.append(CR);
        sb.append("        ");
        sb.append("StringBuilder errmsg = new StringBuilder();");
        sb.append(CR);
        sb.append(CR);
        // In transactional mode, parameter code and the transaction code are emitted first, ahead
        // of the common parameter code below.
        if (isTransactionSupport){
            // パラメータ取得コード
            String code = gRunMethodCode_GetParameter(model);
            if (code != null){
                sb.append(code);
            }
            gRunMethod4Transaction(model, transactionMap, sb);
        }
        // 共通ｃｏｄｅ
        String code = gRunMethodCode_GetParameter(model);
        if (code != null){
            sb.append(code);
        }
        // argList holds the transaction target models. It reaches the Hibernate body only when
        // transaction support survived the check above, and the same list forms the do_transaction
        // parameter list.
        List<Model> argList = createTransactionList(model, transactionMap, sb);
        // 関連項目の参照マップ
        Map<String, Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMapWithStoreRefmodel(model, project);
        boolean isHibernate = false;
        if (tablename != null && tablename.length() > 0) {
            // tablenameが取得できた場合はモデルを実装
            String storage = model.getStorage();
            // The storage type is recomputed here from the model itself. It is independent of the
            // storagetype field that chose the imports.
            int storagetype = AppSchemaUtil.getStorageType(storage);
            if (storagetype == 5) {
                sb.append(gRunMethod0_Hibernate(model, copyMap, isTransactionSupport ? argList : null));
                isHibernate = true;
            } else {
                sb
                        .append(gRunMethod0_Relaxer(model, copyMap));
            }
        } else {
            sb.append(gRunMethod0_Empty(model));
        }
        sb.append("        ");
        sb.append("return errmsg.toString();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}"); // run
        sb.append(CR);
        sb.append(CR);
        // Only the Hibernate body calls runInsert(session, ...), so that method is generated only
        // in this case, ahead of the buffered secondary methods.
        if (isHibernate){
            sb.append(gRunUpdateMethod_Hibernate(model, null, copyMap, otherMethodBuf));
            sb.append(CR);
        }

        sb.append(otherMethodBuf.toString());
        if (isTransactionSupport){
            StringBuilder sb2 = new StringBuilder();
            StringBuilder sb3 = new StringBuilder();
            sb.append("    ");
            sb.append("public String do_transaction(");
            // One pass builds three pieces: the typed parameters in sb, the quoted attribute names
            // in sb2 and the setAttribute lines in sb3. For models with ids order and item and
            // class names Order and Item, the signature becomes do_transaction(Order order, Item
            // item, org.hibernate.Session _session, ActionParameter p). sb2 becomes "order",
            // "item", "session" once the session name is appended.
            for (int i = 0; i < argList.size(); i++) {
                Model _rmodel = argList.get(i);
                String _id = _rmodel.getId();
                String _classname = AppSchemaUtil.getClassname(_rmodel);
                sb.append(_classname);
                sb.append(" ");
                sb.append(_id);
                sb2.append("\"").append(_id).append("\"");
                if (i < argList.size() - 1){
                    sb.append(", ");
                    sb2.append(", ");
                }
                // Each argument is stored as a request attribute under its own id, so every name
                // handed to ScriptCodeRunner has a matching attribute. The session is stored the
                // same way under "session".
                sb3.append("        ").append("p.request.setAttribute(\"").append(_id).append("\", ").append(_id).append(");").append(CR);
            }
            sb.append(", org.hibernate.Session _session, ActionParameter p) {");
            sb.append(CR);
            sb.append(sb3.toString());
            sb.append("        ");
            sb.append("p.request.setAttribute(\"session\", _session);").append(CR);
            sb2.append(", \"session\"");
            sb.append("        ");
            sb.append("return new ScriptCodeRunner(").append(sb2);
            sb.append(").process(");
            // コピーかどうかを判断してコールするメソッドを決定
            if ("copy".equals(action.getType())){
                Action _insertAction = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "insert");
                if (_insertAction != null){
                    String _classname = AppSchemaUtil.createProcessBeanName(__id, "insert", _insertAction, project, true);
                    _classname = _classname.substring(_classname.lastIndexOf(".") + 1);
                    sb.append("\"").append(_classname).append("\"");
                } else {
                    sb.append("this.getClass().getName()");
                }
            } else {
                sb.append("this.getClass().getName()");
            }
            sb.append(", \"do_transaction\", p);");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
        }
        return sb.toString();
    }

    /** Relaxerの場合 */
    protected String gRunMethod0_Relaxer(Model model, Map<String, Set<Modelitem>> copyMap) {
        // Builds the table-object body. It reads isCommit, obtains and configures the table
        // object, inserts the model variable, commits only when isCommit is true and clears the
        // cache. SQLException is handled by the shared catch fragment.
        StringBuilder sb = new StringBuilder();
        sb.append(gRunMethodCode_GetIsCommit(model));
        sb.append(CR);

        // TableオブジェクトをJfCから取得
        sb.append("        ");
        sb.append(gCreateTableObjectCode1(model));
        sb.append(CR);
        // Relateditem更新対応
        sb.append(gRunMethodCode_updateRelatedItem_Init(model, copyMap));

        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        // Insert前処理起動
        sb.append(gRunMethodCode_CallBeforeMethod(model));
        // The before-insert hook is emitted ahead of the second table-object step, the table
        // configuration and the insert, so the helper sees the model before it is written.
        sb.append(gCreateTableObjectCode2(model));
        // 初期化する
        sb.append("            ");
        sb.append("TableConfigManager.getInstance().configTableObject(table);");
        sb.append(CR);

        // ロジック部分
        sb.append("            ");
        sb.append("table.insert(");
        sb.append(getModelVariableName(model));
        sb.append(");");
        sb.append(CR);
        sb.append(CR);

        // 変更系メソッドのためRelatedItemの対応 未対応
        if (isUseUpdateRelatedItem(model, copyMap)) {
            sb.append("            ");
            sb.append("// " + rman.getValue("pbean.comment.notsupport.updaterelateditem"));
            sb.append(CR);

            sb.append(CR);
            logger.warn(rman.getValue("pbean.comment.notsupport.updaterelateditem") + " modelid:" + model.getId());
        }
        // コミット有りなし
        sb.append("            ");
        // With isCommit false, no commit is made here, and the insert stays open for whoever set
        // the parameter.
        sb.append("if (isCommit.booleanValue())");
        sb.append(CR);
        sb.append("                ");
        sb.append("table.commit();");

        sb.append(CR);

        // キャッシュのクリア
        sb.append(gUseCacheManager("            "));
        sb.append(gRunMethodCode_ClearCache(model, copyMap));

        // 例外処理
        sb.append("        ");
        sb.append("} catch (SQLException e) {");
        sb.append(CR);
        sb.append(gRunMethodCode_CatchException(model, null));

        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        // When enabled, the table is closed in finally only if this run committed; an uncommitted
        // table stays open. A failure while closing is only logged, so it does not replace the
        // insert's own outcome.
        if (isCloseConintConnectionObjectForUnmodified()) {
            // JfCの状態をクローズ。未変更の接続をクローズする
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
            sb.append("logger.warn(\"failed to close conint.\", e);");
            sb.append(CR);
            sb.append("                ");
            sb.append("}"); // try-catch
            sb.append(CR);
            sb.append("            ");
            sb.append("}"); // if
            sb.append(CR);
        }
        // The shared finally fragment is followed by related-item lock release, so the locks are
        // freed on both the success path and the exception path.
        sb.append(gRunMethodCode_Finally(model, null));
        // ロック解放
        sb.append(gRunMethodCode_updateRelatedItem_ReleaseLockObject(model, copyMap));

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /** Hibernateの場合 */
    protected String gRunMethod0_Hibernate(Model model, Map<String, Set<Modelitem>> copyMap, List<Model> transactionList) {
        // Builds the Hibernate body. Related models in transactionList are updated first, then
        // runInsert(session, lockobjects or null, model) saves the main model. A non-empty message
        // from runInsert returns early, before any commit. Java still runs the generated finally
        // block on that return.
        StringBuilder sb = new StringBuilder();
        // Only without a transaction list (no transaction support, or none that matches) does run() open its own session and transaction.
        // Otherwise the generated code uses a session variable it does not declare here.
        if(transactionList == null){
            sb.append("        ");
            // A bean id other than "sessionFactory" is passed, together with p, to
            // HibernateUtil.openSession. The default id uses the no-argument overload.
            String sessionFactoryBeanId =  new StoreModel(model).sessionFactoryBeanId();
            if ("sessionFactory".equals(sessionFactoryBeanId) == false) {
                sb.append("org.hibernate.Session session");
                sb.append(CR);
                sb.append("                ");
                sb.append("= HibernateUtil.openSession(\"");
                sb.append(sessionFactoryBeanId);
                sb.append("\", p);");
            } else {
                sb.append("org.hibernate.Session session = HibernateUtil.openSession();");
            }
            sb.append(CR);
            sb.append("        ");
            sb.append("Transaction tx = session.beginTransaction();");
            sb.append(CR);
        }
        //Relateditem更新対応
        sb.append(gRunMethodCode_updateRelatedItem_Init(model, copyMap));
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        if (transactionList != null) {
            int size = transactionList.size();
            // The loop starts at index 1, so the first list entry gets no update call here. Each
            // other entry is null-checked in the generated code and optionally passed to its
            // helper's beforeUpdate, with true appended when the update action is marked admin. It
            // is then given to session.update.
            for (int i = 1; i < size; i++) {
                Model rmodel = transactionList.get(i);
                Action raction = AppSchemaUtil.getActionByModelIdAndType(project, rmodel.getId(), "update");
                sb.append("            ");
                sb.append("// " + rman.getValue("pbean.comment.updateobject", rmodel.getId()));
                sb.append(CR);
                sb.append("            ");
                sb.append("if (" + getModelVariableName(rmodel) + " != null) {");
                sb.append(CR);
                if (raction != null && raction.getBeforeUpdateMethod()) {
                    sb.append("                ");
                    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
                    sb.append(".beforeUpdate(");
                    sb.append(getModelVariableName(rmodel));
                    sb.append(" ,p");
                    boolean b = AppSchemaUtil.getHelperIsAdmin(raction);
                    if (b){
                        sb.append(", true");
                    }
                    sb.append(");");
                    sb.append(CR);
                }

                sb.append("                ");
                sb.append("session.update(" + getModelVariableName(rmodel) + ");");
                sb.append(CR);
                sb.append("            ");
                sb.append("}"); // if
                sb.append(CR);
            }
        }

        // キャッシュのクリア
        sb.append(gUseCacheManager("            "));
        String mtab = "";
        // With transaction container support, the runInsert call, the commit and the insert cache
        // clearing are wrapped in if (finalFlag). mtab adds four spaces of indentation, and
        // gRunMethodCode_ClearCache applies the same extra indent so the block lines up.
        if (checkTransactionContainerSupprt()) {
            sb.append("            ");
            sb.append("if (finalFlag) {").append(CR);
            mtab = "    ";
        }
        String mid = getModelVariableName(model);

        sb.append("            " + mtab);
        sb.append("String runUpdateMsg = " + getRunUpdateMethodName() + "(session, ");
        // lockobjects is passed only when related items are updated; otherwise null takes its
        // place in the runInsert call.
        if (isUseUpdateRelatedItem(model, copyMap)) {
            sb.append("lockobjects, ");
        } else {
            sb.append("null, ");
        }
        sb.append(mid);
        sb.append(");");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("if (runUpdateMsg != null && runUpdateMsg.length() > 0) {");
        sb.append(CR);
        sb.append("                " + mtab);
        sb.append("errmsg.append(runUpdateMsg);");
        sb.append(CR);

        sb.append("                " + mtab);
        sb.append("return errmsg.toString();");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("}"); // if
        sb.append(CR);


        // The commit is emitted only when run() began its own transaction. With a transaction
        // list, no commit appears here.
        if (transactionList == null){
            sb.append("            " + mtab);
            sb.append("tx.commit();");
            sb.append(CR);
        }
        sb.append(gRunMethodCode_ClearCache(model, copyMap));
        if (checkTransactionContainerSupprt()) {
            sb.append("            ");
            sb.append("}").append(CR); //if (finalFlag)
        }
        // Related models updated above also get their update caches cleared, skipping index 0 as
        // the update loop does. These calls sit after the finalFlag block, so they run even when
        // finalFlag is false.
        if (transactionList != null) {
            int size = transactionList.size();
            for (int i = 1; i < size; i++) {
                Model rmodel = transactionList.get(i);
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
        // 予期しない例外をキャッチ
        sb.append("        ");
        // Catches any Exception, so runtime exceptions thrown by the Hibernate session also reach
        // the shared catch fragment.
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append(gRunMethodCode_CatchException(model, null));

        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append(gRunMethodCode_Finally(model, null));
        sb.append(CR);
        // ロック解放
        sb.append(gRunMethodCode_updateRelatedItem_ReleaseLockObject(model, copyMap));
        // Only a session opened by this run() is closed. A session received through do_transaction
        // is left open.
        if (transactionList == null){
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

    /** テーブル名が取得できない場合 */
    protected String gRunMethod0_Empty(Model model) {
        // Used when the model has no table name. It emits the same isCommit lookup, before-insert
        // hook and catch/finally skeleton, with a comment block where the logic code belongs.
        StringBuilder sb = new StringBuilder();
        sb.append(gRunMethodCode_GetIsCommit(model));
        sb.append(CR);

        // try-catch
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        // Insert前処理起動
        sb.append(gRunMethodCode_CallBeforeMethod(model));
        // ロジック
        sb.append("            ");
        sb.append("//");
        sb.append(CR);
        sb.append("            ");
        sb.append("// " + rman.getValue("pbean.comment.logiccode"));
        sb.append(CR);
        sb.append("            ");
        sb.append("//");
        sb.append(CR);

        // 例外処理
        sb.append("        ");
        sb.append("} catch (SQLException e) {");
        sb.append(CR);
        sb.append(gRunMethodCode_CatchException(model, null));

        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append(gRunMethodCode_Finally(model, null));
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }


    /** コミットがあるかどうかのコード */
    protected String gRunMethodCode_GetIsCommit(Model model) {
        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        // The generated code defaults isCommit to TRUE when the parameter is absent, so a bean run
        // without that parameter commits.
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

    @Override
    protected String getRunUpdateMethodName() {
        // Supplies runInsert as the method name in the generated runUpdateMsg call of the
        // Hibernate body.
        return RunUpdateMethodName;
    }

    @Override
    protected String gRunMethodCode_CallBeforeMethod(Model model) {
        // Returns an empty string when there is no action or its before-insert flag is off.
        // Otherwise it returns one indented call that passes the model variable and p to the
        // helper's beforeInsert.
        StringBuilder sb = new StringBuilder();
        // helper
        if (action != null && action.getBeforeInsertMethod()) {
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".beforeInsert(");
            sb.append(getModelVariableName(model));
            sb.append(" ,p);");
            sb.append(CR);
        }
        return sb.toString();
    }

    @Override
    protected String gRunMethodCode_ClearCache(Model model, Map<String, Set<Modelitem>> copyMap) {
        StringBuilder sb = new StringBuilder(); // clear用
        // For a model with id order and class name Order this yields
        // cman.clearOrder_insert(_order). Under container support the four extra spaces match the
        // if (finalFlag) block of the Hibernate body.
        String mtab = "";
        if (checkTransactionContainerSupprt()) {
            mtab = "    ";
        }
        sb.append("            " + mtab);
        sb.append("cman.clear");
        sb.append(AppSchemaUtil.getClassname(model));
        sb.append("_insert");
        sb.append("(");
        sb.append("_" + model.getId());
        sb.append(");");
        sb.append(CR);


        return sb.toString();
    }

    @Override
    protected String gRunMethodCode_UpdateSession(Model model) {
        // session.save is always emitted. Generation history follows only when useGeneration is
        // non-blank, which StringUtils treats as not null, not empty and not only whitespace. The
        // index call follows only when text search is needed.
        StringBuilder sb = new StringBuilder();
        sb.append("            ");
        sb.append("session.save(" + getModelVariableName(model) + ");");
        sb.append(CR);
        // 世代管理
        if (StringUtils.isNotBlank(model.getUseGeneration())) {
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".saveAsGeneration(" + getModelVariableName(model) +", jp.dravovio.jfc.GenerationType.INSERT, p);");
            sb.append(CR);
        }
        // テキスト検索
        if (isTextSearch()){
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".addIndex(" + getModelVariableName(model) + ", p);");
            sb.append(CR);
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * Holds secondary methods for the class being generated. gRunMethod0 creates it anew, hands it
     * to the runInsert generator and appends its contents after run().
     */
    private StringBuilder otherMethodBuf;

}
