/*
 * Generates the Java source text of a delete-type ProcessBean by concatenating strings into
 * StringBuilders. gRunMethod0 assembles a run() method and picks one of three templates: a
 * placeholder when there is no table name, Hibernate when storagetype is 5, and Relaxer otherwise.
 * An othermethod buffer gathers per-cascade lock and delete helper methods while they are
 * produced; it is written after run() and the Hibernate runDelete methods, so it must be filled
 * before then. A non-null createExpression definition, returned while reading parameters, switches
 * many fragments into an expression mode with a paramMap argument, an expression variable and
 * .toString() on key variables.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cascade;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Transaction;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * [生成クラス]ProcessBeanの内、削除用のProcessBeanクラスを生成します。
 */
public class ProcessBeanGenerator_delete extends
        ProcessBeanGenerator_update_base {

    // --------------------------------------------------------------------
    // インポート文
    // --------------------------------------------------------------------

    /** デフォルトインポートステートメント */
    protected String[] defaultImportStatement = { "java.security.Permission",
            "java.sql.SQLException", "java.text.SimpleDateFormat",
            "java.util.*", "org.apache.logging.log4j.Logger",
            "org.apache.logging.log4j.LogManager",
            "org.apache.commons.lang3.StringUtils", "org.hibernate.Session",
            "org.hibernate.Query", "org.hibernate.Transaction",
            "org.hibernate.ScrollableResults", "jp.dravovio.jfc.*",
            "jp.dravovio.jfc.app.HibernateUtil", "jp.dravovio.util.*" };

    // --------------------------------------------------------------------
    // インスタンス変数
    // --------------------------------------------------------------------

    /**ロガー*/
    protected Logger logger = LogManager.getLogger(ProcessBeanGenerator_delete.class.getName());

    /** 実行メソッド名 */
    public static final String RunUpdateMethodName = "runDelete";

    // --------------------------------------------------------------------
    // コンストラクタ
    // --------------------------------------------------------------------

    /**
     * コンストラクタです。
     * @param project  プロジェクト
     * @param id  ID
     * @param type  タイプ
     * @param action  アクション
     */
    public ProcessBeanGenerator_delete(Project project, String id,
            String type, Action action) {

        // All arguments go straight to the update base generator; this subclass adds only its
        // field initializers, the default import list and the logger.
        super(project, id, type, action);
    }

    /**
     * クラス説明文を取得します。
     * @return String
     */
    @Override
    public String getClassExplanation() {
        // The description comes from the resource manager under a delete-specific key, with __id
        // filled into the message.
        return rman.getValue("pbean.comment.deleteobject", __id);
    }

    /**
     * デフォルトインポート文を取得します。
     * @return String[]
     */
    @Override
    public String[] getDefaultImport() {
        // Returns the field array itself rather than a copy, so a caller that changes an element
        // changes the imports that every later call reports.
        return defaultImportStatement;
    }

    /**テキスト検索の場合にインポート文を追加します。
     * @param importSet  インポートセット
     */
    @Override
    protected void textSearchImportSet(Set<String> importSet){
        // Text-search imports are added only when the generated bean will call the index helpers;
        // because importSet is a Set, repeated calls still leave one entry each.
        if(!isTextSearch()){
            return;
        }
        importSet.add("javax.servlet.http.HttpSession");
        importSet.add("jp.dravovio.jfc.textsearch.*");
        importSet.add("jp.dravovio.jfc.textsearch.app.*");
    }

    /**テキスト検索を実行する必要があるか
     * @return boolean  テキスト検索を実行する必要がある場合は、trueを返します。
     */
    @Override
    protected boolean isTextSearch(){
        // The same decision gates the deleteIndex call emitted in the Hibernate delete body, so
        // the extra imports and that call follow one rule.
        return TextSearchUtil.isTextsearchNecessary4(project, getStoreModel());
    }

    // --------------------------------------------------------------------
    // メソッド（update以外の削除のメインメソッド(run)を生成します）
    // --------------------------------------------------------------------


    /**
     * ProcessBean用のアクセスメソッドを生成します。
     * @param model  Model
     * @return String
     */
    @Override
    protected String gRunMethod0(Model model) {

        // The flag may be lowered just below; every later branch reads this local copy instead of
        // calling checkTransactionSupport again.
        boolean isTransactionSupport = checkTransactionSupport();

        // トランザクション対象のupdateActionまたはdeleteActionのリストを作成
        Map<Transaction,Modelitem> transactionMap = createTransactionMap(model);

        int size = transactionMap.size();
        // Transaction support with no Transaction entries is logged as a configuration error, and
        // generation continues as a plain delete. For example, checkTransactionSupport() true with
        // an empty map yields no show-bean lookup, no do_transaction method, and the normal commit
        // and close code.
        if(isTransactionSupport && size == 0){
            logger.warn(rman.getValue("pbean.illegal.transaction.none"));
            isTransactionSupport = false;
        }

        final StringBuilder sb = new StringBuilder();

        // An empty or null table variable name selects the placeholder template further down
        // instead of a storage-specific one.
        String tablename = TablenameGenerator.createTableVariableName(model);

        // メソッド本体を生成
        sb.append(CommentGenerator.gComment(rman
                .getValue("pbean.comment.dopbean"), null, rman
                .getValue("pbean.comment.dopbean.reterrormsg")));
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        // The generated run() returns its error text as the result, and an empty string means
        // success.
        sb.append("public Object run() {");
        sb.append(CR);
        sb.append("        ");
        // errmsg is the single accumulator that every generated fragment appends to; later
        // fragments, such as the file-name cleanup, test its length to decide whether the delete
        // succeeded.
        sb.append("StringBuilder errmsg = new StringBuilder();");
        sb.append(CR);
        sb.append(CR);

        // In transaction mode the parameters are handled twice. This first pass (isFirstFlag true)
        // loads the object through a show ProcessBean and stores it as a parameter, and the second
        // pass below reads the keys and that stored object back.
        if(isTransactionSupport){
            String code = gRunMethodCode_GetParameter(model, isTransactionSupport, true);
            if(code  != null){
                sb.append(code);
            }
            // Transaction statements come from the base generator and are written between the
            // first parameter pass and the key checks.
            gRunMethod4Transaction(model, transactionMap, sb);
        }
        // Writes key-reading code into sb and returns the createExpression method text. The text
        // is non-null only for Hibernate storage with a condition list outside transaction mode,
        // and every later generator receives it to decide whether expression mode is on.
        String createExpressionmethod_def = gRunMethodCode_GetParameter(model, isTransactionSupport, sb);
        sb.append(CR);
        sb.append("        ");
        // Declared before any storage branch because the Hibernate delete body fills it through
        // getFileList and the cleanup after the try block reads it.
        sb.append("Map<String,List<String>> filelistmap = new HashMap<String,List<String>>();");
        sb.append(CR);

        // The model list also drives the do_transaction signature below; it reaches the Hibernate
        // generator only when transaction support survived the check above.
        List<Model> argList = createTransactionList(model, transactionMap, sb);

        //（ソースを生成する）処理メソッド0
        boolean isHibernate = false;
        // Helper methods produced while building run(), namely the cascade lock and delete
        // methods, collect here so they can be written after run() closes instead of inside it.
        StringBuilder othermethod = new StringBuilder();
        if (tablename == null || tablename.length() == 0) {
            sb.append(gRunMethod0_Empty(model, othermethod, createExpressionmethod_def));
        } else if (storagetype == 5) {
            // 保存先がHibernateの場合
            sb.append(gRunMethod0_Hibernate(model, othermethod, createExpressionmethod_def, isTransactionSupport ? argList : null));
            // Remembered so that the runDelete methods called by the Hibernate run() are generated
            // after run().
            isHibernate = true;
        } else {
            sb.append(gRunMethod0_Relaxer(model, othermethod, createExpressionmethod_def));
        }

        sb.append(CR);
        // The cleanup sits after the try/catch/finally, so it runs only when run() did not return
        // early; the emitted code deletes the listed files only when errmsg is empty.
        sb.append(gRunMethodCode_DeleteFilenameList("        "));

        sb.append(CR);
        sb.append("        ");
        sb.append("return errmsg.toString();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // The createExpression method text returned earlier is emitted as a sibling of run(),
        // because the generated query code calls createExpression(paramMap).
        if(createExpressionmethod_def != null){
            sb.append(createExpressionmethod_def);
            sb.append(CR);
            sb.append(CR);
        }

        if(isHibernate){
            // This must come before othermethod is written out: generating runDelete calls the
            // cascade lock and delete generators, and those append their helper methods to
            // othermethod.
            sb.append(gRunUpdateMethod_Hibernate(model,createExpressionmethod_def,othermethod,isTransactionSupport));
            sb.append(CR);
        }

        // Writes out every helper collected so far; anything appended to othermethod after this
        // point would not appear in the output.
        sb.append(othermethod);


        // do_transaction hands the work to a script. For models a and b with classes A and B, it
        // emits do_transaction(A a, B b, org.hibernate.Session _session, ActionParameter p), sets
        // request attributes "a", "b" and "session", and calls new ScriptCodeRunner("a", "b",
        // "session").process(className, "do_transaction", p).
        if(isTransactionSupport){
            StringBuilder sb2 = new StringBuilder();
            StringBuilder sb3 = new StringBuilder();
            sb.append("    ");
            sb.append("public String do_transaction(");
            for (int i=0;i < argList.size();i++){
                Model _rmodel = argList.get(i);
                String _id = _rmodel.getId();
                String _classname = AppSchemaUtil.getClassname(_rmodel);
                sb.append(_classname);
                sb.append(" ");
                sb.append(_id);
                // sb2 collects the quoted ids in the same order as the parameters, which gives the
                // ScriptCodeRunner its attribute names.
                sb2.append("\"").append(_id).append("\"");

                // Separators go only between entries; the session parameter is appended after the
                // loop with its own leading comma.
                if(i < argList.size() - 1){
                    sb.append(", ");
                    sb2.append(", ");
                }

                // sb3 holds one setAttribute statement per argument so the script sees each object
                // under its model id; it is written once the signature is closed.
                sb3.append("        ").append("p.request.setAttribute(\"").append(_id).append("\", ").append(_id).append(");").append(CR);
            }

            sb.append(", org.hibernate.Session _session, ActionParameter p) {");
            sb.append(CR);
            sb.append(sb3.toString());
            sb.append("        ");
            sb.append("p.request.setAttribute(\"session\", _session);").append(CR);
            // "session" is appended last to match the setAttribute statement written just above.
            sb2.append(", \"session\"");
            sb.append("        ");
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
     * （run用の）パラメータの処理を生成します。
     * @param model  モデル
     * @param isTransactionSupport  トランザクションサポートフラグ
     * @param sb  生成先バッファ
     * @return String
     */
    private String gRunMethodCode_GetParameter(Model model,boolean isTransactionSupport, StringBuilder sb) {

        // Stays null unless the expression branch runs, and callers read null as meaning there is
        // no createExpression method.
        String createExpressionmethod_def = null;

        Conditionlist conditionlist = AppSchemaUtil
                .getConditionlist(action);

        // Expression mode needs Hibernate storage (storagetype 5) and is turned off in transaction
        // mode, where the keys drive a show-bean lookup instead.
        if (conditionlist != null
                && storagetype == 5
                && !isTransactionSupport) {

            // 保存先がHibernateで、条件リストが指定されている場合は
            // 条件式（createExpressionメソッド）を生成します。

            IConditionlistChoice[] icc = conditionlist.getContent();
            // A condition list with no conditions is logged as an error and yields an empty
            // string, not null, without writing any parameter code into sb.
            if (icc == null || icc.length == 0) {
                logger.error(rman.getValue(
                        "value.null.conditions", action.getId()));
                return "";
            }

            sb.append("        ");
            // The generated parameter map is a TreeMap, so its entries stay sorted by key.
            sb.append("Map<String,Object> paramMap = new TreeMap<String,Object>();");
            sb.append(CR);
            sb.append(CR);

            sb.append(gSetparam4pbean(conditionlist));
            // The method text is only returned, not written to sb; gRunMethod0 places it after
            // run().
            createExpressionmethod_def = gCreateExpressionMethod(conditionlist,null,model);


        } else {

            // Outside expression mode the primary-key reading code is used instead; a null result,
            // meaning there are no primary keys, writes nothing.
            String code = gRunMethodCode_GetParameter(model, isTransactionSupport, false);
            if(code  != null){
                sb.append(code);
                sb.append(CR);
            }
        }
        return createExpressionmethod_def;
    }


    /**
     * 空の処理メソッドを生成します。
     * @param model  モデル
     * @param othermethod  その他のメソッド生成用バッファ
     * @param createExpressionmethod_def  createExpressionメソッド
     * @return String
     */
    protected String gRunMethod0_Empty(Model model, StringBuilder othermethod, String createExpressionmethod_def) {

        // Builds a try/catch/finally skeleton with a placeholder comment where the delete logic
        // goes; othermethod is not used here.
        StringBuilder sb = new StringBuilder();

        // expression is declared only in expression mode, because the catch and finally fragments
        // reference it in that mode.
        if (createExpressionmethod_def != null) {
            sb.append("        ");
            sb.append("String expression = null;");
            sb.append(CR);
        }
        // The isCommit flag is read from the parameters and defaults to TRUE when absent.
        sb.append(gRunMethodCode_GetIsCommit(model));
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);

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

        // The catch body appends the converted exception message to errmsg and logs it as a
        // warning.
        sb.append(gRunMethodCode_CatchException(model,
                createExpressionmethod_def));

        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);

        // The finally fragment logs the key values, or the expression in expression mode, at debug
        // level.
        sb.append(gRunMethodCode_Finally(model,
                createExpressionmethod_def));

        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * ストレージのタイプが RELAXERの処理メソッドを生成します。
     * @param model  モデル
     * @param othermethod  その他のメソッド生成用バッファ
     * @param createExpressionmethod_def  createExpressionメソッド
     * @return String
     */
    protected String gRunMethod0_Relaxer(Model model,
            StringBuilder othermethod, String createExpressionmethod_def) {

        StringBuilder sb = new StringBuilder();
        String id = model.getId();

        // 必要な保存方式の情報を設定します。
        StorageInfo sinfo = new StorageInfo();
        // Starts as Relaxer-only. The cascade scan below also sets use_hibernate when a cascade
        // target is stored in Hibernate, which changes the session setup, catch type, commit and
        // close code emitted afterwards; that scan must run before the storage fields are emitted
        // because that step reads these flags.
        sinfo.use_relaxer = true;

        // カスケードの「LockObject」の[フィールド]を設定します。
        sb.append(gRunMethodCode_InitLockCascadeObject(model, othermethod,
                sinfo));

        // 保存情報のフィールドを設定します。
        sb.append(gRunMethodCode_InitStorageInfo(model, sinfo,
                createExpressionmethod_def, false));

        // table オブジェクトの生成
        sb.append("        ");
        // Only this first part of the table setup goes ahead of the try; the second part, which
        // finishes the table object, is emitted inside it.
        sb.append(gCreateTableObjectCode1(model));

        sb.append(CR);

        // メイン処理を生成します。
        sb.append("        ");
        // Inside the try the order is: lock cascade children, delete the model's row, delete
        // cascade children, commit, then clear caches.
        sb.append("try {");
        sb.append(CR);

        // カスケード削除用[子チェック/ロック]処理を生成します。
        sb.append(gRunMethodCode_LockCascadeObject(model, othermethod,
                createExpressionmethod_def));

        // 削除対象モデルのコメントを生成します。
        sb.append("            ");
        sb.append("// " + rman.getValue("pbean.comment.delete.model", id));
        sb.append(CR);

        // table オブジェクトの生成
        sb.append(gCreateTableObjectCode2(model));

        sb.append("            ");
        // The table configuration is applied after the object is built and before the delete call
        // that uses it.
        sb.append("TableConfigManager.getInstance().configTableObject(table);");
        sb.append(CR);

        // 削除処理を生成します。
        sb.append(gRunMethodCode_DeleteObject_Relaxer(model, othermethod,
                createExpressionmethod_def));

        sb.append(CR);

        // カスケード削除用[削除]処理を生成します。
        sb.append(gRunMethodCode_DeleteCascadeObject(model, othermethod,
                createExpressionmethod_def));

        sb.append(CR);

        // 保存領域のコミット処理を生成します。
        sb.append(gRunMethodCode_CommitStorageInfo(sinfo));
        // キャッシュマネージャー使用のチェック処理
        sb.append(gUseCacheManager("            "));

        // 全キャッシュクリア - 実行
        sb.append(gRunMethodCode_ClearCacheRelaxer(model));

        // Relaxer-only code catches just SQLException. Once a Hibernate cascade is present, the
        // generated helpers declare throws Exception, so the catch widens to Exception.
        if (!sinfo.use_hibernate) {
            sb.append("        ");
            sb.append("} catch (SQLException e) {");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("} catch (Exception e) {");
            sb.append(CR);
        }

        sb.append(gRunMethodCode_CatchException(model,
                createExpressionmethod_def));

        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);

        // When the base generator asks for it, finally also closes the table connection, but only
        // when the table exists and isCommit is true; a close failure is only logged as a warning.
        if(isCloseConintConnectionObjectForUnmodified()){
            sb.append("            ").append("if (table != null && isCommit.booleanValue()) {");
            sb.append(CR);
            sb.append("                ").append("try {");
            sb.append(CR);
            sb.append("                    ").append("table.close();");
            sb.append(CR);
            sb.append("                ").append("} catch (SQLException e) {");
            sb.append(CR);
            sb.append("                    ").append("logger.warn(\"conint close failed\", e);");
            sb.append(CR);
            sb.append("                ").append("}");
            sb.append(CR);
            sb.append("            ").append("}");
            sb.append(CR);
        }

        sb.append(gRunMethodCode_Finally(model,
                createExpressionmethod_def));

        sb.append(CR);

        // Lock release is generated inside finally, after the debug log, so locks taken for
        // cascades are freed whether the delete succeeded or threw.
        sb.append(gRunMethodCode_ReleaseLockObject(model, othermethod));

        // リソースオブジェクトをクローズする処理を生成します。
        sb.append(gRunMethodCode_CloseStorageInfo(sinfo));

        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * [Relaxer用]オブジェクトを削除する処理を生成します。
     * @param model  モデル
     * @param othermethod  その他のメソッド生成用バッファ
     * @param createExpressionmethod_def  createExpressionメソッド
     * @return String
     */
    protected String gRunMethodCode_DeleteObject_Relaxer(Model model, StringBuilder othermethod, String createExpressionmethod_def){

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
        StringBuilder sb = new StringBuilder();

        sb.append("            ");
        // The Relaxer delete method name is built from the primary key names. For example, keys id
        // and seq give table.deleteBy followed by capFirst of each name in key order, with the key
        // values passed as arguments in that same order.
        sb.append("table.deleteBy");

        for (int i=0;i < pkeys.length;i++){

            String name = pkeys[i].getName();
            sb.append(capFirst(name));
        }


        sb.append("(");
        sb.append(CR);
        // The key-processing helper puts each argument on its own indented line.
        sb.append(gRunMethodCode_DeleteObject_Relaxer_pkeyProcess(model, pkeys));
        sb.append(");");
        sb.append(CR);

        return sb.toString();
    }


    /**
     * [Relaxer用]プライマリキーの処理を生成します。
     * @param model  モデル
     * @param pkey  プライマリキー
     * @return String
     */
    protected String gRunMethodCode_DeleteObject_Relaxer_pkeyProcess(Model model,PrimaryKey[] pkey){

        StringBuilder sb = new StringBuilder();

        // Turns each primary-key variable into the value expression passed to the Relaxer delete
        // method, chosen by the key's type.
        for(int i=0;i<pkey.length;i++){

            String name = pkey[i].getName();
            String type = AppSchemaUtil.getPkeyType(model, name, pkey[i].getType(), project);

            sb.append("                ");

            // Date and time keys are wrapped in single-quote literals on both sides, so the
            // argument reads "'" + value + "'".
            if(JavaSourceGenerator.isDateOrTimeType(type)){
                sb.append("\"'\" + ");
            }
            // String keys are passed through SQLUtilities.replaceSpecialChar before use.
            if("string".equals(type)){
                sb.append("SQLUtilities.replaceSpecialChar(");
                sb.append(getPrimaryKeyVariableName(pkey[i]));
                sb.append(")");

            }else if(JavaSourceGenerator.isBasicType(type)){
                // Other basic types are converted with the StringUtil method whose name suffix
                // getWc2b_method returns for that type.
                sb.append("StringUtil");
                sb.append(JavaSourceGenerator.getWc2b_method(type));
                sb.append("(");
                sb.append(getPrimaryKeyVariableName(pkey[i]));
                sb.append(")");

            }else if("dateTime".equals(type)){
                // dateTime keys not handled above go through valueOf on the Java type that
                // getProperType names.
                String ptype = JavaSourceGenerator.getProperType(type);
                sb.append(ptype + ".valueOf(");
                sb.append(getPrimaryKeyVariableName(pkey[i]));
                sb.append(")");

            }else{
                // Any remaining type uses the key variable unchanged.
                sb.append(getPrimaryKeyVariableName(pkey[i]));
            }

            if(JavaSourceGenerator.isDateOrTimeType(type)){
                sb.append(" + \"'\"");
            }
            // A comma and newline go only between arguments, so the last one is followed directly
            // by the closing parenthesis.
            if(i < pkey.length - 1){
                sb.append(", ");
                sb.append(CR);
            }
        }

        return sb.toString();
    }

    /**
     * ストレージのタイプが Hibernateの処理メソッドを生成します。
     * @param model  モデル
     * @param othermethod  その他のメソッド生成用バッファ
     * @param createExpressionmethod_def  createExpressionメソッド
     * @param transactionList  トランザクションリスト
     * @return String
     */
    protected String gRunMethod0_Hibernate(Model model,
            StringBuilder othermethod, String createExpressionmethod_def, List<Model> transactionList) {

        StringBuilder sb = new StringBuilder();

        // 必要な保存方式の情報を設定します。
        StorageInfo sinfo = new StorageInfo();
        // Hibernate is always set for the main model here, and a Relaxer cascade target can add
        // use_relaxer during the scan. A non-null transactionList tells the storage setup to skip
        // opening its own session.
        sinfo.use_hibernate = true;

        // カスケードの「LockObject」の[フィールド]を設定します。
        sb.append(gRunMethodCode_InitLockCascadeObject(model, othermethod,
                sinfo));

        // 保存情報のフィールドを設定します。
        sb.append(gRunMethodCode_InitStorageInfo(model, sinfo,
                createExpressionmethod_def,transactionList != null));

        sb.append("        ");
        // RunDeleteStatus is how runDelete hands back the expression and the loaded object. It is
        // filled before the delete, so catch and finally can still log the expression after a
        // failure.
        sb.append("RunDeleteStatus status = new RunDeleteStatus();");
        sb.append(CR);

        // メイン処理を生成します。
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);


        // In transaction mode the related models are updated first, inside the same try. The loop
        // starts at index 1, so the first list entry gets no update here, and each later entry is
        // updated only when its variable is non-null.
        if(transactionList != null){

            final int size = transactionList.size();
            for(int i=1;i < size;i++){

                final Model rmodel = transactionList.get(i);
                // beforeUpdate is emitted only when the model has an update action whose
                // beforeUpdate flag is set; admin helpers receive an extra true argument.
                final Action raction = AppSchemaUtil.getActionByModelIdAndType(project, rmodel.getId(), "update");

                sb.append("            ");
                sb.append("// " + rman.getValue("pbean.comment.updateobject", rmodel.getId()));
                sb.append(CR);
                sb.append("            ");
                sb.append("if (" + getModelVariableName(rmodel) + " != null) {");
                sb.append(CR);

                if(raction != null && raction.getBeforeUpdateMethod()){

                    sb.append("                ");
                    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel,project));
                    sb.append(".beforeUpdate(");
                    sb.append(getModelVariableName(rmodel));
                    sb.append(" ,p");
                    final boolean b = AppSchemaUtil.getHelperIsAdmin(raction);
                    if(b){
                        sb.append(", true);");
                    }else{
                        sb.append(");");
                    }
                    sb.append(CR);
                }

                sb.append("                ");
                sb.append("session.update(" + getModelVariableName(rmodel) + ");");
                sb.append(CR);
                sb.append("            ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);

            }
        }

        final String model_classname = AppSchemaUtil.getClassname(model);

        // 複合キーを考慮してプライマリキーを取得
        final PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        sb.append("            ");
        // This argument list must match the protected runDelete signature built in
        // gRunUpdateMethod_Hibernate: session, lock list, file map, one String per key, paramMap
        // in expression mode, then status.
        sb.append("String runUpdateMsg = " + getRunUpdateMethodName() + "(");
        if(sinfo.use_hibernate){
            sb.append("session, ");
        }else{
            sb.append("null, ");
        }
        // lockobjs exists only when the action has cascades, which is the same test that emits its
        // declaration, so null is passed otherwise.
        if(isLockCascadeObject(model)){
            // カスケードあり
            sb.append("lockobjs, ");
        }else{
            sb.append("null, ");
        }
        sb.append("filelistmap, ");
        sb.append(CR);

        sb.append("                    ");

        for (int i = 0; i < pkeys.length; i++) {

            sb.append(getPrimaryKeyVariableName(pkeys[i]));
            // In expression mode the key variables get .toString(), the same suffix used in the
            // cascade calls.
            if (createExpressionmethod_def != null) {
                // [createExpressionメソッド]の場合
                sb.append(".toString()");
            }
            sb.append(", ");
        }

        if (createExpressionmethod_def != null) {
            // [createExpressionメソッド]の場合
            sb.append("paramMap, ");
        }

        sb.append("status);");
        sb.append(CR);
        sb.append("            ");
        // A non-empty message from runDelete returns from run() before the commit, so the
        // transaction is left uncommitted; the finally block still runs.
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

        if(createExpressionmethod_def != null){
            sb.append("            ");
            sb.append("expression = status.expression;");
            sb.append(CR);
        }
        // obj is copied out of status for the cache-clear call below, which passes it to the cache
        // manager.
        sb.append("            ");
        sb.append(model_classname);
        sb.append(" obj = status.obj;");
        sb.append(CR);
        sb.append(CR);

        // Commit code is generated only outside transaction mode; with a transaction list no
        // commit is emitted here, and the session is likewise not closed below.
        if(transactionList == null){
            // 保存領域のコミット処理を生成します。
            sb.append(gRunMethodCode_CommitStorageInfo(sinfo));
        }

        // キャッシュマネージャー使用のチェック処理
        sb.append(gUseCacheManager("            "));

        // 全キャッシュクリア - 実行
        sb.append(gRunMethodCode_ClearCacheHibernate(model, (transactionList != null) ? true : false));

        // Each updated transaction model from index 1 on also gets its update cache cleared, using
        // the variable named "_" plus the model id.
        if(transactionList != null){

            final int size = transactionList.size();
            for(int i=1;i < size;i++){

                final Model rmodel = transactionList.get(i);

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

        sb.append("        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);

        // expression is read back from status in catch, and again in finally, because runDelete
        // may throw after recording it.
        if (createExpressionmethod_def != null) {
            // [createExpressionメソッド有り]の場合
            sb.append("            ");
            sb.append("expression = status.expression;");
            sb.append(CR);
            sb.append(CR);
        }

        sb.append(gRunMethodCode_CatchException(model,
                createExpressionmethod_def));

        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);

        if (createExpressionmethod_def != null) {
            // [createExpressionメソッド有り]の場合
            sb.append("            ");
            sb.append("expression = status.expression;");
            sb.append(CR);
            sb.append(CR);
        }

        sb.append(gRunMethodCode_Finally(model, createExpressionmethod_def));

        sb.append(CR);

        // Lock release is placed in finally after the debug log, so cascade locks are freed on
        // every exit path.
        sb.append(gRunMethodCode_ReleaseLockObject(model, othermethod));

        if(transactionList == null){
            // リソースオブジェクトをクローズする処理を生成します。
            sb.append(gRunMethodCode_CloseStorageInfo(sinfo));
        }

        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * [Hibernate用]オブジェクトを削除する処理を生成します。
     * @param model  モデル
     * @param othermethod  その他のメソッド生成用バッファ
     * @param createExpressionmethod_def  createExpressionメソッド
     * @return String
     */
    protected String gRunMethodCode_DeleteObject_Hibernate(Model model, StringBuilder othermethod, String createExpressionmethod_def){

        // Builds the body that loads the single target row and records it in status. It then
        // gathers the row's file list, deletes it, and updates generation and text-search data, or
        // reports that no row was found.
        String packagename = AppSchemaUtil.getPackagename(model,project);
        String model_classname = AppSchemaUtil.getClassname(model);

        StringBuilder sb = new StringBuilder();

        // Without expression mode the HQL is built from the primary keys, with no cascade model,
        // so each key compares its own property. With expression mode, createExpression(paramMap)
        // supplies the query text.
        if(createExpressionmethod_def == null){

            sb.append(gCreateQueryCode_Hibernate("            ",packagename,model_classname,model));

        }else{
            sb.append("            ");
            sb.append("expression = createExpression(paramMap);");
            sb.append(CR);
            sb.append("            ");
            sb.append("Query query = createQuery(session, expression, paramMap);");
            sb.append(CR);
        }

        // status is null when the public runDelete overload is used, so every write to it is
        // guarded.
        sb.append("            ");
        sb.append("if (status != null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("status.expression = expression;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        // Hibernate's uniqueResult returns null when nothing matches and throws when more than one
        // row matches.
        sb.append("            ");
        sb.append(model_classname);
        sb.append(" obj = (");
        sb.append(model_classname);
        sb.append(")query.uniqueResult();");
        sb.append(CR);

        sb.append("            ");
        sb.append("if (status != null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("status.obj = obj;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("            ");
        // The file list is gathered from the loaded object before it is deleted; the files
        // themselves are removed later by run(), and only once errmsg is empty.
        sb.append("if (obj != null) {");
        sb.append(CR);

        sb.append(gRunMethodCode_getFileList("                ", model));
        sb.append(CR);

        sb.append("                ");
        sb.append("session.delete(obj);");
        sb.append(CR);

        // Generation history is saved only when the model's useGeneration setting is not blank.
        if(StringUtils.isNotBlank(model.getUseGeneration())){
            sb.append("                ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".saveAsGeneration(obj, jp.dravovio.jfc.GenerationType.DELETE, p);");
            sb.append(CR);
        }

        // Index removal follows the same isTextSearch rule that adds the text-search imports.
        if(isTextSearch()){
            sb.append("                ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".deleteIndex(obj, p);");
            sb.append(CR);
            sb.append("                ");
            sb.append(CR);
        }

        sb.append("            ");
        // A missing row is not an exception: the error.dbaccess.delete.nodata.found text is
        // appended and logged with the expression. expression is declared in both modes, by the
        // generated query code or by the expression-mode declaration.
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append("JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);");
        sb.append(CR);
        sb.append("                ");
        sb.append("errmsg.append(errorManager.getJfcerror(\"error.dbaccess.delete.nodata.found\", p.locale).getContent());");
        sb.append(CR);
        sb.append("                ");
        sb.append("logger.warn(JFCUtils.logmsg(p, errmsg.toString()+\" expression:\"+expression));");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }


    /**
     * プライマリキーの変数名を取得する際に使用します。
     * @param pkey プライマリー
     * @return String プライマリキーの変数名
     */
    @Override
    protected String getPrimaryKeyVariableName(PrimaryKey pkey) {

        // Key variables are named "_" followed by the full key name. Every fragment that declares
        // or reads key variables goes through this method, which keeps the names consistent.
        return "_" + AppSchemaUtil.createFullPrimaryKeyName(pkey);
    }


    /**
     * Flags for the storage kinds the generated run() touches. The run generators and the cascade
     * scan set them, and they are read when emitting the storage setup, commit and close code.
     */
    private static class StorageInfo {
        public boolean use_relaxer;
        public boolean use_hibernate;
    }


    /**
     * 保存領域情報のフィールドを設定します。
     * @param model  モデル
     * @param sinfo  ストレージ情報
     * @param createExpressionmethod_def  createExpressionメソッド
     * @param isTransactionSupport  トランザクションサポートフラグ
     * @return String
     */
    protected String gRunMethodCode_InitStorageInfo(Model model, StorageInfo sinfo, String createExpressionmethod_def,
            boolean isTransactionSupport) {

        StringBuilder sb = new StringBuilder();

        // A Hibernate session is set up only outside transaction mode. The generated code reuses a
        // session passed in as __jfc_hibernate_session, which is how cascaded delete beans receive
        // their parent's session. Only when none is given does it open a new session with its own
        // transaction, and _isNewSession records which case applied.
        if(sinfo.use_hibernate && !isTransactionSupport){

            sb.append("        ").append("boolean _isNewSession = false;").append(CR);
            sb.append("        ").append("org.hibernate.Session session = (org.hibernate.Session)getParameter(\"__jfc_hibernate_session\");").append(CR);
            sb.append("        ").append("Transaction tx = null;").append(CR);
            sb.append("        ").append("if (session == null) {").append(CR);
            sb.append("            ");

            // The default session factory bean id uses the no-argument openSession; any other id
            // is passed to openSession by name.
            final String sessionFactoryBeanId = new StoreModel(model).sessionFactoryBeanId();
            if(!"sessionFactory".equals(sessionFactoryBeanId)){
                sb.append("session = HibernateUtil.openSession(\"");
                sb.append(sessionFactoryBeanId);
                sb.append("\", p);");
                sb.append(CR);
            }else{
                sb.append("session = HibernateUtil.openSession();").append(CR);
            }

            sb.append("            ").append("tx = session.beginTransaction();").append(CR);
            sb.append("            ").append("_isNewSession = true;").append(CR);
            sb.append("        ").append("}").append(CR);
            sb.append(CR);
        }

        // In expression mode expression is declared here so that catch and finally can reference
        // it.
        if (createExpressionmethod_def != null) {
            // [createExpressionメソッド有り]の場合
            sb.append("        ");
            sb.append("String expression = null;");
            sb.append(CR);
        }

        // isCommit is needed only when Relaxer is the only storage; once Hibernate is involved,
        // commit depends on tx instead.
        if(sinfo.use_relaxer && !sinfo.use_hibernate){
            sb.append(gRunMethodCode_GetIsCommit(model));
            sb.append(CR);
        }

        return sb.toString();
    }

    /**
     * 保存領域のコミットの処理を生成します。
     * @param sinfo  ストレージ情報
     * @return String
     */
    protected String gRunMethodCode_CommitStorageInfo(StorageInfo sinfo) {

        StringBuilder sb = new StringBuilder();

        // With Hibernate, a Relaxer table is committed unconditionally before tx. tx is null when
        // the session was borrowed, so only the bean that began the transaction commits it.
        // Relaxer-only code commits only when isCommit is true.
        if(sinfo.use_hibernate){

            if(sinfo.use_relaxer){
                sb.append("            ");
                sb.append("table.commit();");
                sb.append(CR);
            }

            sb.append("            ");
            sb.append("if (tx != null) tx.commit();");
            sb.append(CR);

        }else if(sinfo.use_relaxer){
            sb.append("            ");
            sb.append("if (isCommit.booleanValue())");
            sb.append(CR);
            sb.append("                ");
            sb.append("table.commit();");
            sb.append(CR);
        }

        return sb.toString();
    }


    /**
     * ファイルリストを取得する処理を生成します。
     * @param tab  TAB
     * @param model  モデル
     * @return String
     */
    protected String gRunMethodCode_getFileList(String tab,Model model) {

        // Emits code that merges the helper's file list for the deleted object into filelistmap,
        // under the store-model id of the action's target. The entry is created on first use, and
        // a second call for the same key adds to the existing list instead of replacing it.
        StringBuilder sb = new StringBuilder();
        // The action's idref node is cast to Model, so the action must refer to a model.
        IRNode node = (Model) action.getIdrefAsIRNode();
        Model smodel = AppSchemaUtil.getStoreModel((Model)node);

        final String _filelist2 = "filelist2";

        sb.append(tab);
        sb.append("// " + rman.getValue("helper.comment.getFileList"));
        sb.append(CR);

        sb.append(tab);
        sb.append("List<String> ").append(_filelist2).append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".getFileList(obj, p);");
        sb.append(CR);

        sb.append(tab);
        sb.append("if (").append(_filelist2).append(" != null) {");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("if (filelistmap.containsKey(\"");
        // The id is escaped for a Java string literal before being embedded.
        sb.append(StringUtil.convertJavaString(smodel.getId()));
        sb.append("\")) {");
        sb.append(CR);

        sb.append(tab + "        ");
        sb.append("filelistmap.get(\"");
        sb.append(StringUtil.convertJavaString(smodel.getId()));
        sb.append("\").addAll(").append(_filelist2).append(");");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("} else {");
        sb.append(CR);

        sb.append(tab + "        ");
        sb.append("filelistmap.put(\"");
        sb.append(StringUtil.convertJavaString(smodel.getId()));
        // A new ArrayList copy is stored instead of the helper's own list, so later addAll calls
        // do not change the list the helper returned.
        sb.append("\", new ArrayList<String>(").append(_filelist2).append("));");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);

        sb.append(tab);
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * ファイルリストを削除する処理を生成します。
     * @param tab  TAB
     * @return String
     */
    protected String gRunMethodCode_DeleteFilenameList(String tab) {

        StringBuilder sb = new StringBuilder();
        // Uses the same store-model id as getFileList to read the list back, so both fragments
        // must derive the key the same way.
        IRNode node = (Model) action.getIdrefAsIRNode();
        Model smodel = AppSchemaUtil.getStoreModel((Model)node);

        final String _filelist = "filelist";

        sb.append(tab);
        sb.append("List<String> ").append(_filelist).append(" = filelistmap.get(\"");
        sb.append(StringUtil.convertJavaString(smodel.getId()));
        sb.append("\");");
        sb.append(CR);

        sb.append(tab);
        sb.append("// " + rman.getValue("pbean.comment.deleteFilenameList"));
        sb.append(CR);
        sb.append(tab);
        // Files are deleted only when no error was recorded; after a failed delete they are left
        // in place.
        sb.append("if (errmsg.length() == 0 && ").append(_filelist).append(" != null) {");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("FilenameList.create(\"");
        sb.append(StringUtil.convertJavaString(smodel.getId()));
        sb.append("\").deleteFilenameList(").append(_filelist).append(");");
        sb.append(CR);

        sb.append(tab);
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 保存領域オブジェクトをクローズする処理を生成します。
     * @param sinfo  ストレージ情報
     * @return String
     */
    protected String gRunMethodCode_CloseStorageInfo(StorageInfo sinfo) {

        StringBuilder sb = new StringBuilder();

        // Only a session this run opened itself is closed; a borrowed session is left open.
        if(sinfo.use_hibernate){
            sb.append("            ").append("if (_isNewSession) session.close();").append(CR);
        }

        return sb.toString();
    }

    /**
     * パラメータを取得する処理を生成します。
     * @param model  モデル
     * @param isTransactionSupport  トランザクションサポートフラグ
     * @param isFirstFlag  トランザクション先頭処理フラグ
     * @return String
     */
    protected String gRunMethodCode_GetParameter(Model model, boolean isTransactionSupport, boolean isFirstFlag) {

        // In transaction mode this runs twice: once with isFirstFlag true to load the object
        // through the show bean, and once with false to read the keys and the stored object.
        String id = model.getId();

        // 複合キーを考慮してプライマリキーを取得
        PrimaryKey[] pkeys = AppSchemaUtil
                .getPrimaryKeyConsideringCompositeKey(model, project);

        // Without primary keys nothing is generated and null is returned; callers then skip the
        // append.
        if (pkeys == null) {
            logger.error(rman.getValue(
                    "value.null.primarykey", id));
            return null;
        }

        StringBuilder sb = new StringBuilder();


        // Key variables are declared in every case except the first transaction pass, which only
        // forwards raw parameters to the show bean. The second pass declares them, so declaring
        // them here too would duplicate them.
        if (!isTransactionSupport || !isFirstFlag) {
            String name = null;

            for (int i = 0; i < pkeys.length; i++) {
                name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);

                // プライマリキーの取得
                sb.append("        ");
                sb.append("String ");
                sb.append(getPrimaryKeyVariableName(pkeys[i]));
                sb.append(" = (String)getParameter(\"");
                sb.append(name);
                sb.append("\");");
                sb.append(CR);

                sb.append("        ");
                sb.append("if (");
                sb.append(getPrimaryKeyVariableName(pkeys[i]));
                sb.append(" == null || ");
                sb.append(getPrimaryKeyVariableName(pkeys[i]));
                // A missing or empty key makes the generated method return "<name> is null." as
                // its error text, before any storage access.
                sb.append(".length() <= 0) {");
                sb.append(CR);

                sb.append("            ");
                sb.append("return \"");
                sb.append(name);
                sb.append(" is null.\";");
                sb.append(CR);

                sb.append("        ");
                sb.append("}");
                sb.append(CR);

            }
        }

        if(isTransactionSupport){

            // The show ProcessBean name for this model is looked up so the first pass can load the
            // object by its keys.
            final String _pbean = AppSchemaUtil.createProcessBeanName(model.getId(), "show", null, project);
            final String classname = AppSchemaUtil.getClassname(model);

            // The second pass reads back the object that the first pass stored under the model id.
            if(!isFirstFlag){
                // トランザクション用
                sb.append("        ");
                sb.append(classname);
                sb.append(" ");
                sb.append("_" + model.getId());
                sb.append(" = ");
                sb.append("(");
                sb.append(classname);
                sb.append(")");
                sb.append("getParameter(\"");
                sb.append(model.getId());
                sb.append("\");");
                sb.append(CR);

            }else{
                // トランザクションの場合、引数（オブジェクト）が無い可能性が有るので
                // Showアクションを呼び出して、オブジェクトを取得しセットする処理を入れる

                sb.append("        ");
                sb.append("ProcessBean ");
                sb.append("_pbean");
                sb.append(" = ");
                // Emits the show bean's construction, shares the action parameter with it, and
                // copies each key parameter across by name.
                sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(_pbean, null));
                sb.append(";");
                sb.append(CR);

                sb.append("        ");
                sb.append("_pbean.setActionParameter(p);");
                sb.append(CR);

                for (int i = 0; i < pkeys.length; i++) {

                    final String name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);

                    sb.append("        ");
                    sb.append("_pbean.setParameter(\"");
                    sb.append(name);
                    sb.append("\", ");
                    sb.append("(String)getParameter(\"");
                    sb.append(name);
                    sb.append("\"));");
                    sb.append(CR);
                }

                sb.append("        ");
                sb.append("Object ");
                sb.append("o");
                sb.append(" = null;");
                sb.append(CR);

                sb.append("        ");
                sb.append("try {");
                sb.append(CR);

                sb.append("            ");
                sb.append("o");
                // process() runs inside the try, so release() in finally frees the show bean even
                // when loading fails.
                sb.append(" = _pbean.process();");
                sb.append(CR);

                sb.append("        ");
                sb.append("} finally {");
                sb.append(CR);

                sb.append("            ");
                sb.append("_pbean.release();");
                sb.append(CR);

                sb.append("        ");
                sb.append("}");
                sb.append(CR);

                sb.append("        ");
                sb.append(classname);
                sb.append(" ");
                sb.append("_" + model.getId());
                sb.append(" = ");
                sb.append("(");
                sb.append("o");
                sb.append(" != null && ");
                sb.append("o");
                sb.append(" instanceof ");
                sb.append(classname);
                sb.append(") ? ");
                sb.append("(");
                sb.append(classname);
                sb.append(")");
                sb.append("o");
                // The result is kept only when it is an instance of the model class; null or any
                // other returned value leaves the variable null, which the transaction update code
                // checks before calling session.update.
                sb.append(" : null;");
                sb.append(CR);

                sb.append("        ");
                // Storing the object as a parameter is what lets the second pass retrieve it with
                // getParameter.
                sb.append("setParameter(\"");
                sb.append(model.getId());
                sb.append("\", ");
                sb.append("_" + model.getId());
                sb.append(");");
                sb.append(CR);
                sb.append(CR);
            }
        }

        return sb.toString();
    }

    /**
     * カスケードでロックするオブジェクトの[フィールド]を設定します。
     * @param model  モデル
     * @param othermethod  その他のメソッド生成用バッファ
     * @param sinfo  ストレージ情報
     * @return String
     */
    protected String gRunMethodCode_InitLockCascadeObject( Model model,
            StringBuilder othermethod, StorageInfo sinfo ) {

        // カスケード削除オブジェクトを取得します。
        Cascade[] cascades = AppSchemaUtil.getCascade(action);
        // With no cascades no lock list is declared, and isLockCascadeObject mirrors this when
        // deciding whether to pass lockobjs.
        if ( cascades == null || cascades.length == 0 ) {
            return "";
        }
        // カスケード削除モデルの保存タイプを判別します。
        for ( int k = 0; k < cascades.length; k++ ) {

            // Blank targets and unknown model ids are logged and skipped; they neither set a flag
            // nor stop the scan.
            String tid = cascades[k].getContent(); // tidオブジェクトをロックする
            if ( tid == null || tid.length() == 0 ) {
                logger.error(
                        rman.getValue("pbean.comment.delete.cascade.null",
                                action.getId() ));
                continue;
            }

            Model tmodel = AppSchemaUtil.getModel(project, tid);
            if ( tmodel == null ) {
                Object[] o = { action.getId(), tid };
                logger
                        .error(
                                rman
                                        .getValue(
                                                "pbean.comment.delete.cascade.invalid",
                                                o ));
                continue;
            }
            String storage = tmodel.getStorage();
            // This local storagetype belongs to the cascade target and hides the field that
            // describes the main model.
            int storagetype = AppSchemaUtil.getStorageType(storage);
            if ( storagetype == 5 ) {
                // （Model/Main）保存先がHibernateの場合
                sinfo.use_hibernate = true;

            } else if ( storagetype == 0 ) {
                // （Model/Main）保存先がRelaxerの場合
                sinfo.use_relaxer = true;

            }  else {
                logger.error("Unsupported storage "+storage+" in action "+action.getId()+" cascade model "+tid);
            }

            // Once both flags are set, further targets cannot change anything, so the scan stops.
            if ( sinfo.use_hibernate && sinfo.use_relaxer ) {
                // hibernate、Relaxerを保存先とするカスケード削除あり
                break;
            }
        }

        // The declaration is emitted whenever cascades exist, even if every target was skipped.
        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        sb.append("ArrayList<LockObject> lockobjs = new ArrayList<LockObject>();");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * カスケード対象オブジェクトのロックを行うかどうかを判定します。
     * @param model  モデル
     * @return boolean
     */
    private boolean isLockCascadeObject( Model model ) {

        // カスケード削除オブジェクトを取得します。
        Cascade[] cascades = AppSchemaUtil.getCascade(action);
        // This is the same emptiness test used for the lock-list declaration, so lockobjs is
        // passed exactly when it has been declared.
        if ( cascades == null || cascades.length == 0 ) {
            return false;
        }

        return true;
    }


    /**
     * カスケードでロックする処理を生成します
     * @param model  モデル
     * @param othermethod  その他のメソッド生成用バッファ
     * @param createExpressionmethod_def  createExpressionメソッド
     * @return String
     */
    protected String gRunMethodCode_LockCascadeObject( Model model,
            StringBuilder othermethod, String createExpressionmethod_def ) {

        // 複合キーを考慮してプライマリキーを取得
        PrimaryKey[] pkeys = AppSchemaUtil
                .getPrimaryKeyConsideringCompositeKey(model, project);

        // カスケード削除オブジェクトの[子チェック/ロック]の処理を生成します。
        Cascade[] cascades = AppSchemaUtil.getCascade(action);
        // Emits a try block that calls one generated lockX method per valid cascade target, and
        // appends each method's definition to othermethod. An IllegalStateException from those
        // methods (no session id, or a row locked by someone else) makes the enclosing generated
        // method return the exception message.
        if ( cascades == null || cascades.length == 0 ) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        sb.append("            ");
        sb.append("try {");
        sb.append(CR);

        for ( int k = 0; k < cascades.length; k++ ) {

            String tid = cascades[k].getContent(); // tidオブジェクトをロックする
            if ( tid == null || tid.length() == 0 ) {
                continue;
            }
            Model tmodel = AppSchemaUtil.getModel(project, tid);
            if ( tmodel == null ) {
                Object[] o = { action.getId(), tid };
                logger
                        .error(
                                rman
                                        .getValue(
                                                "pbean.comment.delete.cascade.invalid",
                                                o ));
                continue;
            }
            // A null helper, from unsupported storage or a missing query, drops this cascade
            // entirely, so no call is emitted for it.
            String code = gLockCascadeObjectMethod(model, cascades[k]);
            if ( code == null ) {
                continue;
            }
            othermethod.append(code);
            othermethod.append(CR);

            sb.append("                ");
            sb
                    .append("lockobjs.addAll(lock" + capFirst(tid)
                            + "(p, ");

            // Only Hibernate targets take the session argument, which matches the two lock method
            // signatures.
            String storage = tmodel.getStorage();
            int storagetype = AppSchemaUtil.getStorageType(storage);
            if ( storagetype == 5 ) {
                // （Model/Sub）保存先がHibernateの場合
                sb.append("session, ");
            }

            // Keys are passed in the parent's key order, with .toString() in expression mode,
            // separated by commas with none after the last.
            for ( int i = 0; i < pkeys.length; i++ ) {
                sb.append(getPrimaryKeyVariableName(pkeys[i]));
                if ( createExpressionmethod_def != null ) {
                    // [createExpressionメソッド]の場合
                    sb.append(".toString()");
                }
                if ( i + 1 < pkeys.length ) {
                    sb.append(", ");
                }
            }
            sb.append("));");
            sb.append(CR);

        }
        sb.append("            ");
        sb.append("} catch (IllegalStateException e) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("return e.getMessage();");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * カスケード削除処理メソッドを生成します。
     * @param model  モデル
     * @param othermethod  その他のメソッド生成用バッファ
     * @param createExpressionmethod_def  createExpressionメソッド
     * @return String
     */
    protected String gRunMethodCode_DeleteCascadeObject(Model model,
            StringBuilder othermethod, String createExpressionmethod_def) {

        // 複合キーを考慮してプライマリキーを取得
        PrimaryKey[] pkeys = AppSchemaUtil
                .getPrimaryKeyConsideringCompositeKey(model, project);

        // カスケード削除オブジェクトの[削除]の処理を生成します。
        Cascade[] cascades = AppSchemaUtil.getCascade(action);
        // Emits one call per cascade target to its deleteX helper and appends the helper's
        // definition to othermethod. Any returned message is added to errmsg, and later cascades
        // still run.
        if (cascades == null || cascades.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        for (int k = 0; k < cascades.length; k++) {

            String tid = cascades[k].getContent(); // 削除対象のモデルID
            if (tid == null || tid.length() == 0) {
                continue;
            }
            Model tmodel = AppSchemaUtil.getModel(project, tid);
            if (tmodel == null) {
                continue;
            }
            String storage = tmodel.getStorage();
            int storagetype = AppSchemaUtil.getStorageType(storage);
            String code = gDeleteCascadeObjectMethod(model, cascades[k]);
            if (code == null) {
                continue;
            }
            othermethod.append(code);
            othermethod.append(CR);

            // Result variables are numbered by cascade position rather than by emitted call, so
            // skipped entries never cause duplicate names; the third cascade always uses _errmsg3.
            String errvar = "_errmsg" + (k + 1);
            sb.append("            ")
                    .append("String ").append(errvar).append(" = delete")
                    .append(capFirst(tid)).append("(p, ");


            if (storagetype == 5) {
                // （Model/Sub）保存先がHibernateの場合
                sb.append("session, ");
            }

            // The parent object obj, loaded earlier in the same generated method, is passed along
            // with the parent keys.
            sb.append("obj, ");
            for (int i=0; i<pkeys.length; i++) {
                sb.append(getPrimaryKeyVariableName(pkeys[i]));
                if (createExpressionmethod_def != null) {
                    //[createExpressionメソッド]の場合
                    sb.append(".toString()");
                }
                if (i+1 < pkeys.length) {
                    sb.append(", ");
                }
            }
            sb.append(");");
            sb.append(CR);
            sb.append("            ").append("if (").append(errvar).append(" != null && ").append(errvar).append(".length() > 0) {").append(CR);
            sb.append("                ").append("errmsg.append(").append(errvar).append(");").append(CR);
            sb.append("            ").append("}").append(CR);
        }

        return sb.toString();
    }

    /**
     * カスケードしたロックオブジェクトを解除します。
     * @param model  モデル
     * @param othermethod  その他のメソッド生成用バッファ
     * @return String
     */
    protected String gRunMethodCode_ReleaseLockObject( Model model, StringBuilder othermethod ) {

        // Emits a loop that hands every lock in lockobjs back to the LockManager; without cascades
        // nothing is emitted, matching the absence of lockobjs.
        Cascade[] cascades = AppSchemaUtil.getCascade(action);
        if ( cascades == null || cascades.length == 0 ) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        sb.append("            ");
        sb.append("// " + rman.getValue("pbean.comment.delete.cascade.lockrelease"));
        sb.append(CR);

        sb.append("            ");
        sb.append("LockManager lman = LockManagerFactory.getLockManager(p);");
        sb.append(CR);
        sb.append("            ");
        sb.append("Iterator i = lockobjs.iterator();");
        sb.append(CR);
        sb.append("            ");
        sb.append("while (i.hasNext()) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("    LockObject lo = (LockObject)i.next();");
        sb.append(CR);
        sb.append("            ");
        sb.append("    lman.releaseLockObject(lo);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }


    /**
     * コミットフラグを取得する処理を生成します。
     * @param model  モデル
     * @return String
     */
    protected String gRunMethodCode_GetIsCommit(Model model) {

        StringBuilder sb = new StringBuilder();

        // A missing isCommit parameter means commit. A caller that passes FALSE suppresses the
        // Relaxer commit and, when the close option is on, the table close.
        sb.append("        ");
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
     * 全キャッシュクリア - 実行
     * @param model  モデル
     * @return String
     */
    protected String gRunMethodCode_ClearCacheRelaxer(Model model) {

        StringBuilder sb = new StringBuilder();

        // Relaxer cache clearing passes null, because this template has no loaded object.
        sb.append("            ");
        sb.append("cman.clear");
        sb.append(AppSchemaUtil.getClassname(model));
        sb.append("_delete");
        sb.append("(null);");
        sb.append(CR);
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }


    /**
     * キャッシュクリア - 実行（Hibernate用）
     * @param model  モデル
     * @param isTransactionSupport  トランザクションサポートフラグ
     * @return String
     */
    protected String gRunMethodCode_ClearCacheHibernate(Model model, boolean isTransactionSupport) {

        StringBuilder sb = new StringBuilder();

        // Hibernate cache clearing passes the deleted object taken from status.
        sb.append("            ");
        sb.append("cman.clear");
        sb.append(AppSchemaUtil.getClassname(model));
        sb.append("_delete");
        sb.append("(obj);");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * 例外が発生した場合の処理を生成します。
     * @param model  モデル
     * @param createExpressionmethod_def  createExpressionメソッド
     * @return String
     */
    protected String gRunMethodCode_CatchException(Model model, String createExpressionmethod_def) {

        StringBuilder sb = new StringBuilder();

        // The exception is converted to user text for errmsg; the log line adds the expression
        // only in expression mode.
        sb.append("            ");
        sb.append("errmsg.append(convertErrorMessage(e));");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.warn(JFCUtils.logmsg(p, errmsg.toString()");

        if(createExpressionmethod_def != null){
            sb.append(" + \"expression:\" + expression");
        }

        sb.append("), e);");
        sb.append(CR);

        return sb.toString();
    }


    /**
     * 後処理を生成します。
     * @param model  モデル
     * @param createExpressionmethod_def  createExpressionメソッド
     * @return String
     */
    protected String gRunMethodCode_Finally(Model model, String createExpressionmethod_def) {

        StringBuilder sb = new StringBuilder();

        // 複合キーを考慮してプライマリキーを取得
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        // Builds a debug message of name=value pairs joined by commas; keys id and seq give "id="
        // + _id + "," + "seq=" + _seq. In expression mode it logs " expression:" followed by the
        // expression instead.
        sb.append("            ");
        sb.append("StringBuilder debugmsg = new StringBuilder();");
        sb.append(CR);

        if(createExpressionmethod_def == null){

            if(pkeys != null){

                for (int i=0;i<pkeys.length;i++ ) {

                    String name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);

                    sb.append("            ");
                    sb.append("debugmsg.append(\"" + name + "=\");");
                    sb.append(CR);

                    sb.append("            ");
                    sb.append("debugmsg.append(");
                    sb.append(getPrimaryKeyVariableName(pkeys[i]));
                    sb.append(");");
                    sb.append(CR);

                    // A comma is appended only between keys.
                    if(i != pkeys.length-1){
                        sb.append("            ");
                        sb.append("debugmsg.append(\",\");");
                        sb.append(CR);
                    }
                }
            }
        }else{

            sb.append("            ");
            sb.append("debugmsg.append(\" expression:\");");
            sb.append(CR);

            sb.append("            ");
            sb.append("debugmsg.append(expression);");
            sb.append(CR);
        }

        sb.append("            ");
        sb.append("logger.debug(JFCUtils.logmsg(p, debugmsg.toString()));");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * カスケードでロックするメソッドを生成します。
     * @param model  モデル
     * @param cascade  カスケード
     * @return String
     */
    protected String gLockCascadeObjectMethod(Model model,Cascade cascade) {

        // Dispatches on the cascade target's storage: 5 goes to the Hibernate lock helper and 0 to
        // the Relaxer one. An unknown model or any other storage yields null, which callers take
        // to mean skip this cascade.
        String tid = cascade.getContent(); // tidオブジェクトをロックする
        Model tmodel = AppSchemaUtil.getModel(project,tid);
        if(tmodel == null){
            return null;
        }

        String storage = tmodel.getStorage();
        int storagetype = AppSchemaUtil.getStorageType(storage);

        if(storagetype == 5){
            // 保存先がHibernateの場合
            return gLockCascadeObjectMethod_Hibernate(model,cascade);

        }else if(storagetype == 0){
            // 保存先がRelaxerの場合
            return gLockCascadeObjectMethod_Relaxer(model,cascade);

        }else{
            return null;
        }
    }

    /**
     * カスケード削除メソッドを生成します。
     * @param model  モデル
     * @param cascade  カスケード
     * @return String
     */
    protected String gDeleteCascadeObjectMethod(Model model,Cascade cascade) {

        String tid = cascade.getContent(); // 削除対象のモデルID
        Model tmodel = AppSchemaUtil.getModel(project,tid);
        if(tmodel == null){
            return null;
        }

        String storage = tmodel.getStorage();
        int storagetype = AppSchemaUtil.getStorageType(storage);

        // Uses the same dispatch as the lock generator, so a target is locked and deleted by
        // helpers of the same storage kind.
        if(storagetype == 5){
            // 保存先がHibernateの場合
            return gDeleteCascadeObjectMethod_Hibernate(model,cascade);

        }else if(storagetype == 0){
            // 保存先がRelaxerの場合
            return gDeleteCascadeObjectMethod_Relaxer(model,cascade);

        }else{
            return null;
        }
    }


    /**カスケードでロックするメソッドを生成します（Hibernate用）。
     * @param model  モデル
     * @param cascade  カスケード
     * @return String
     */
    protected String gLockCascadeObjectMethod_Hibernate(Model model,Cascade cascade){

        // 複合キーを考慮してプライマリキーを取得
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        String tid = cascade.getContent(); // tidオブジェクトをロックする

        Model tmodel = AppSchemaUtil.getModel(project,tid);
        if(tmodel == null){
            return null;
        }
        String tpackagename = AppSchemaUtil.getPackagename(tmodel,project);
        String tmodel_classname = AppSchemaUtil.getClassname(tmodel);

        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        // Emits lockX(p, session, keys...), which selects every child row referencing the parent
        // through the foreign-key query, locks each row's key, and returns the list of locks.
        sb.append("public List lock" + capFirst(tid) + "(");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p, org.hibernate.Session session,");
        sb.append(CR);
        sb.append("        ");
        for(int i=0;i<pkeys.length;i++){
            sb.append("String ");
            sb.append(getPrimaryKeyVariableName(pkeys[i]));
            if(i+1 < pkeys.length){
                sb.append(", ");
            }
        }
        sb.append(")");
        sb.append(CR);
        sb.append("        ");
        // IllegalStateException is declared explicitly because the session-id check and lock
        // conflicts throw it, and the caller's generated try catches exactly that type.
        sb.append("throws Exception, IllegalStateException");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("LockManager lman = LockManagerFactory.getLockManager(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("ArrayList lockobjs = new ArrayList();");
        sb.append(CR);
        sb.append(CR);

        // The session-id code comes first so each lock below can be tagged with that id.
        gLokCascadeObjectMethod_getSessionId(sb);

        sb.append("        ");
        sb.append("// " + rman.getValue("pbean.comment.delete.cascade.lock",tid));
        sb.append(CR);

        // query生成
        String code2 = gCreateQueryCode_Hibernate(model,cascade);
        // Without a matching foreign key there is no query, and the whole helper is abandoned.
        if (code2 == null){
            return null;
        }
        sb.append(code2);
        sb.append(CR);

        sb.append("        ");
        // Rows are scrolled rather than listed, and results.close() sits in finally so the cursor
        // is released even when a lock conflict throws.
        sb.append("ScrollableResults results = query.scroll();");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("int cnt = 0;");
        sb.append(CR);
        sb.append("            ");
        sb.append(tpackagename);
        sb.append(tmodel_classname);
        sb.append(" obj;");
        sb.append(CR);
        sb.append("            ");
        sb.append("while (results.next()) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("obj = (");
        sb.append(tpackagename);
        sb.append(tmodel_classname);
        sb.append(")results.get(0);");
        sb.append(CR);

        // The per-row lock code reads the key values from obj and increments cnt.
        sb.append(gLockCode_LockCascadeObjectMethod( model, cascade ));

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
        sb.append("        ");
        sb.append("return lockobjs;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * ロック用のセッションIDを取得する処理を生成します。
     * @param sb  生成先バッファ
     */
    void gLokCascadeObjectMethod_getSessionId(StringBuilder sb) {

        // Emits code that takes the id of the HTTP session, or the __jfc_sessionid request
        // attribute otherwise. When no id is found, it throws IllegalStateException with the
        // error.dbaccess.lockrefmodel text naming the current user.
        sb.append("            ");
        sb.append("String sessionid;");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (p.request.getSession() != null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("sessionid = p.request.getSession().getId();");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");

        sb.append("sessionid = (String)p.request.getAttribute(\"__jfc_sessionid\");");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (sessionid == null) {");
        sb.append(CR);

        sb.append("                ");
        sb.append("logger.warn(\"Failed to get sessionid.\");");
        sb.append(CR);
        sb.append("                ");
        sb.append("Object[] ep = { p.user.getUsername() };");
        sb.append(CR);

        sb.append("                ");
        sb.append("JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);");
        sb.append(CR);

        sb.append("                ");
        sb.append("jp.dravovio.jfc.error.Jfcerror errmsg = errorManager.getJfcerror(\"error.dbaccess.lockrefmodel\", ep, p.locale);");
        sb.append(CR);

        sb.append("                ");
        sb.append("throw new IllegalStateException(errmsg.getContent());");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }


    /**カスケード削除メソッドを生成します（Hibernate用）。
     * @param model  モデル
     * @param cascade  カスケード
     * @return String
     */
    protected String gDeleteCascadeObjectMethod_Hibernate(Model model,Cascade cascade){

        // 複合キーを考慮してプライマリキーを取得
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        // sid is the parent model id; it names the parent-object parameter and the request
        // attribute set for the delete script.
        final String sid = model.getId();
        final String tid = cascade.getContent(); // 削除対象のモデルID

        final Model tmodel = AppSchemaUtil.getModel(project, tid);
        if(tmodel == null){
            return null;
        }
        String tpackagename = AppSchemaUtil.getPackagename(tmodel,project);
        String tmodel_classname = AppSchemaUtil.getClassname(tmodel);

        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        // Emits deleteX(p, session, Object <sid>_obj, parent keys...), which returns the error
        // text that stopped its loop; the result is null when no child row exists.
        sb.append("public String delete" + capFirst(tid) + "(");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p, org.hibernate.Session session,");
        sb.append(" Object ").append(sid).append("_obj,");
        sb.append(CR);
        sb.append("        ");
        for (int i=0;i<pkeys.length;i++){
            sb.append("String ");
            sb.append(getPrimaryKeyVariableName(pkeys[i]));
            if (i+1 < pkeys.length){
                sb.append(", ");
            }
        }
        sb.append(")");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws Exception");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("// " + rman.getValue("pbean.comment.delete.cascade",tid));
        sb.append(CR);

        // query生成
        String code2 = gCreateQueryCode_Hibernate(model,cascade);
        if (code2 == null){
            return null;
        }
        sb.append(code2);
        sb.append(CR);

        sb.append("        ").append("String errmsg = null;").append(CR);
        sb.append("        ");
        sb.append("ScrollableResults results = query.scroll();");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append(tpackagename);
        sb.append(tmodel_classname);
        sb.append(" obj;");
        sb.append(CR);
        sb.append("            ");
        sb.append("while (results.next()) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("obj = (");
        sb.append(tpackagename);
        sb.append(tmodel_classname);
        sb.append(")results.get(0);");
        sb.append(CR);

        // スクリプトによる削除前処理
        sb.append("                ");
        // For each child row, the parent object and the row are exposed as request attributes
        // under their model ids before the script runs; a non-empty script result stops the loop
        // before that row is deleted.
        sb.append("p.request.setAttribute(\"").append(sid).append("\", ").append(sid).append("_obj);").append(CR);
        sb.append("                ");
        sb.append("p.request.setAttribute(\"").append(tid).append("\", obj);").append(CR);
        sb.append("                ");
        sb.append("errmsg = new ScriptCodeRunner(\"");
        sb.append(sid);
        sb.append("\", \"");
        sb.append(tid);
        sb.append("\").process(this.getClass().getName(), \"");
        sb.append("delete").append(capFirst(tid));
        sb.append("\", p);").append(CR);
        sb.append("                ");
        sb.append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
        sb.append("                    ");
        sb.append("break;").append(CR);
        sb.append("                ").append("}").append(CR);


        sb.append("                ");
        sb.append("ProcessBean _pbean = ");

        // This local action, the child's delete action, hides the field, so later references to
        // action in this method mean the child's action.
        Action action = AppSchemaUtil.getActionByModelIdAndType(project, tmodel.getId(), "delete");
        String tmodel_del_pbean_name = AppSchemaUtil.createProcessBeanName(action, project);
        String tmodel_app_package_name = AppSchemaUtil.getPackagename_app(tmodel, project);
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(tmodel_del_pbean_name, tmodel_app_package_name));

        sb.append(";").append(CR);
        sb.append("                ").append("_pbean.setActionParameter(p);").append(CR);
        // Passing the session on makes the child bean's storage setup reuse it instead of opening
        // its own session and transaction, so child deletes share the parent's transaction.
        sb.append("                ").append("_pbean.setParameter(\"__jfc_hibernate_session\", session);").append(CR);

        // Child key names map to their types in insertion order, and the LinkedHashMap keeps the
        // setParameter calls in key order.
        Map<String,String> pkeyMap = new LinkedHashMap<String,String>();
        PrimaryKey[] t_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(tmodel, project);
        for(int i=0;i<t_pkeys.length;i++){

            final String targetname = AppSchemaUtil.createFullPrimaryKeyName(t_pkeys[i]);

            // The type lookup uses refname when it is set and falls back to name, and an unknown
            // type defaults to int.
            String _pkey_name = t_pkeys[i].getRefname();
            if(StringUtils.isBlank(_pkey_name)){
                _pkey_name = t_pkeys[i].getName();
            }

            final String pkey_type = AppSchemaUtil.getPkeyType(tmodel, _pkey_name, "int", project);

            // Date and time keys need a SimpleDateFormat variable named fmt_ plus the key name,
            // declared inside the row loop before the parameters are set.
            if(JavaSourceGenerator.isDateOrTimeType(pkey_type)){
                sb.append("                ");
                sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(project,"fmt_" + targetname,pkey_type));
                sb.append(CR);
            }

            pkeyMap.put(targetname,pkey_type);
        }

        Iterator<Entry<String,String>> keyIterator = pkeyMap.entrySet().iterator();
        while (keyIterator.hasNext()) {

            final Entry<String,String> e = keyIterator.next();
            final String t_pkey_name = e.getKey();
            final String t_pkey_type = e.getValue();
            boolean isWrapperClass = false;

            sb.append("                ");
            sb.append("_pbean.setParameter(\"").append(t_pkey_name).append("\", ");
            // Basic types are wrapped in the conversion that getB2wc_method names, and date and
            // time types are formatted with their fmt_ variable; each value comes from obj's
            // getter.
            if(JavaSourceGenerator.isBasicType(t_pkey_type)){
                sb.append(JavaSourceGenerator.getB2wc_method(t_pkey_type)).append("(");
                isWrapperClass = true;
            }else if(JavaSourceGenerator.isDateOrTimeType(t_pkey_type)){
                sb.append("fmt_").append(t_pkey_name).append(".format(");
                isWrapperClass = true;
            }
            sb.append("obj");
            sb.append(JavaSourceGenerator.getterFullMethod(t_pkey_name));
            if(isWrapperClass){
                sb.append(")");
            }
            sb.append(");").append(CR);
        }

        sb.append("                ").append("try {").append(CR);
        // A non-empty result, or a SecurityException converted to text, stops the loop; release()
        // is in finally, so the child bean is released either way.
        sb.append("                    ").append("errmsg = (String)_pbean.process();").append(CR);
        sb.append("                    ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
        sb.append("                        ").append("break;").append(CR);
        sb.append("                    ").append("}").append(CR);
        sb.append("                ").append("} catch (SecurityException e) {").append(CR);
        sb.append("                    ").append("errmsg = convertErrorMessage(e);").append(CR);
        sb.append("                    ").append("break;").append(CR);
        sb.append("                ").append("} finally {").append(CR);
        sb.append("                    ").append("_pbean.release();").append(CR);
        sb.append("                ").append("}").append(CR);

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
        // errmsg holds the message that ended the loop, or otherwise the last process() result.
        sb.append("        ").append("return errmsg;").append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }


    /**Queryを作成します（Hibernate用）。
     * @param model  モデル
     * @param cascade  カスケード
     * @return String
     */
    protected String gCreateQueryCode_Hibernate(Model model,Cascade cascade){

        // Finds the child's foreign key that points at this model and targets one of its primary
        // keys, then builds the query that selects child rows by the parent keys.
        String id = model.getId();

        // 複合キーを考慮してプライマリキーを取得
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        String tid = cascade.getContent(); // カスケード対象のモデルID

        Model tmodel = AppSchemaUtil.getModel(project,tid);
        if(tmodel == null){
            return null;
        }
        String tpackagename = AppSchemaUtil.getPackagename(tmodel,project);
        String tmodel_classname = AppSchemaUtil.getClassname(tmodel);

        // A child with no foreign keys cannot be cascaded; the logged error names the action,
        // child and parent ids.
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(tmodel);
        if(fkeys == null){
            Object[] o = { action.getId(), tid, id };
            logger.error(
                    rman.getValue("pbean.comment.delete.cascade.invalid2",
                            o ));
            return null;
        }
        // 外部キーを取得します。
        // 外部キーは、idref が実行しようとしている model の id に一致し、
        // 且つ、その参照先がプライマリキーであるものを採用します。
        ForeignKey fkey = null;
        // The first foreign key whose idref is the parent id and whose target item is a parent
        // primary key wins; for fkeys [idref=other, idref=parent targeting a key], the second is
        // chosen.
        for(int l=0;l<fkeys.length;l++){
            if(id.equals(fkeys[l].getIdref())){
                // idref が実行しようとしている model の id に一致している。

                // 外部キーが親モデルのプライマリキーを参照しているか判定します。
                String ref_name = AppSchemaUtil.getForeignKeyTargetItemName(fkeys[l]);
                boolean targetRecordIsEntity = false;
                for(int m=0;m<pkeys.length;m++){

                    if(pkeys[m].getName().equals(ref_name)){
                        // 親モデルのプライマリキーを参照している場合

                        fkey = fkeys[l];
                        targetRecordIsEntity = true;
                        break;
                    }
                }
                // An idref match that targets a non-key column does not end the search.
                if(targetRecordIsEntity) break;
                // プライマリキーを参照していない場合は
                // 次の外部キーの処理を続けます。
            }
        }
        if(fkey == null){
            Object[] o = { action.getId(), tid, id };
            logger.error(
                    rman.getValue("pbean.comment.delete.cascade.invalid2",
                            o ));
            return null;
        }
        String fkeymodelname = fkey.getIdref();

        // The query selects from the child class, while the parent model still supplies the key
        // variables and parameter names.
        return gCreateQueryCode_Hibernate("        ",
                tpackagename,
                tmodel_classname,
                model,
                tmodel,
                fkeymodelname);
    }

    /**
     * Queryを作成します（Hibernate用）
     * @param tab  TAB
     * @param packagename  パッケージ名
     * @param model_classname  モデルクラス名
     * @param model  モデル
     * @return String
     */
    protected String gCreateQueryCode_Hibernate(String tab,String packagename,
            String model_classname,Model model){

        return gCreateQueryCode_Hibernate(tab,packagename,model_classname,model,null,null);
    }


    /**
     * Queryを作成します（Hibernate用）
     * @param tab  TAB
     * @param packagename  パッケージ名
     * @param model_classname  モデルクラス名
     * @param model  モデル
     * @param tmodel  カスケード対象モデル
     * @param fkeymodelname  外部キーの参照先モデル名
     * @return String
     */
    protected String gCreateQueryCode_Hibernate(String tab,String packagename,
            String model_classname,Model model,Model tmodel,String fkeymodelname){

        // With no child model, as in the plain delete, fkeys stays null and each key compares its
        // own property.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        ForeignKey[] fkeys = (tmodel != null) ? AppSchemaUtil.getForeignKey(tmodel) : null;

        StringBuilder sb = new StringBuilder();
        sb.append(tab);
        sb.append("String expression =");
        sb.append(CR);
        sb.append(tab);
        sb.append("    ");
        sb.append("\"select c from ");
        sb.append(model_classname);
        sb.append(" as c where ");
        // Builds "select c from C as c where ..." with one comparison per parent key, joined by "
        // and ". A key matched by a child foreign key compares the foreign-key property, any other
        // key compares its own property, and the named parameter is always the key's property
        // name.
        for (int i=0;i<pkeys.length;i++){

            ForeignKey fkey = null;
            if(fkeys != null && fkeys.length > 0){
                // カスケード対象モデルに外部キーが定義されている場合

                for (final ForeignKey fkey_ : fkeys) {
                    final String targetName =
                            AppSchemaUtil.getForeignKeyTargetItemName(fkey_);
                    // A foreign key matches a parent key by target item name, and the first match
                    // is used.
                    if(targetName.equals(pkeys[i].getName())){
                        // 親レコードのプライマリキーと外部キーが一致

                        fkey = fkey_;
                        break;
                    }
                }
            }

            if (fkey == null){
                // 外部キーが設定されていない場合
                sb.append("c.");
                sb.append(AppSchemaUtil.getHibernatePropertyName(model,pkeys[i]));
                sb.append(" = :");
                sb.append(AppSchemaUtil.getHibernatePropertyName(model,pkeys[i]));
            }else{
                // 外部キーが設定されている場合
                sb.append("c.");
                sb.append(AppSchemaUtil.getHibernatePropertyName(model,fkey));
                sb.append(" = :");
                sb.append(AppSchemaUtil.getHibernatePropertyName(model,pkeys[i]));
            }

            if (i+1<pkeys.length) sb.append(" and ");
        }
        sb.append("\";");
        sb.append(CR);

        sb.append(tab);
        sb.append("Query query = createQuery(session, expression);");
        sb.append(CR);


        // Each key's parameter is bound with the setter chosen for its model item type; the type
        // lookup falls back to "roleid".
        for (int i = 0;i < pkeys.length;i++) {

            final Modelitem mitem = AppSchemaUtil.getModelitemConsideringCompositeKey(pkeys[i], model);
            final String type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");

            sb.append(tab);
            sb.append("query.");
            sb.append(JavaSourceGenerator.getHibernateQuerySetMethod(type));
            sb.append("(\"");
            sb.append(AppSchemaUtil.getHibernatePropertyName(model,pkeys[i]));
            sb.append("\", ");
            // Basic types are built with valueOf on the wrapper from b2wc, followed by the method
            // suffix that getWc2b_method gives. Date, time and dateTime use java.sql.Date, Time or
            // Timestamp.valueOf, which throw IllegalArgumentException unless the text is in JDBC
            // escape format such as yyyy-mm-dd or hh:mm:ss.
            if (JavaSourceGenerator.isBasicType(type)) {
                sb.append(JavaSourceGenerator.b2wc(type));
                sb.append(".valueOf(");
                sb.append(getPrimaryKeyVariableName(pkeys[i]));
                sb.append(")");
                sb.append(JavaSourceGenerator.getWc2b_method(type));
                sb.append("()");
            } else if(type.equals("date")){
                sb.append("java.sql.Date.valueOf(");
                sb.append(getPrimaryKeyVariableName(pkeys[i]));
                sb.append(")");
            } else if(type.equals("time")){
                sb.append("java.sql.Time.valueOf(");
                sb.append(getPrimaryKeyVariableName(pkeys[i]));
                sb.append(")");
            } else if(type.equals("dateTime")){
                sb.append("java.sql.Timestamp.valueOf(");
                sb.append(getPrimaryKeyVariableName(pkeys[i]));
                sb.append(")");
            } else {
                sb.append(getPrimaryKeyVariableName(pkeys[i]));
            }

            sb.append(");");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**カスケードでロックするメソッドを生成します（Relaxer用）。
     * @param model  モデル
     * @param cascade  カスケード
     * @return String
     */
    protected String gLockCascadeObjectMethod_Relaxer(Model model,Cascade cascade){

        // 複合キーを考慮してプライマリキーを取得
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        String tid = cascade.getContent(); // tidオブジェクトをロックする

        Model tmodel = AppSchemaUtil.getModel(project,tid);
        if(tmodel == null){
            return null;
        }
        String tpackagename = AppSchemaUtil.getPackagename(tmodel,project);
        String tmodel_classname = AppSchemaUtil.getClassname(tmodel);
        // The Relaxer lock helper builds the child table and the WHERE text, selects the matching
        // rows as a list, and locks each one.
        String tlist_classname = AppSchemaUtil.getRelaxerListclassname(tmodel,project);

        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("public List lock" + capFirst(tid) + "(ActionParameter p, ");
        for(int i=0;i<pkeys.length;i++){
            sb.append("String ");
            sb.append(getPrimaryKeyVariableName(pkeys[i]));
            if(i+1 < pkeys.length){
                sb.append(", ");
            }
        }
        sb.append(")");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws SQLException, IllegalStateException");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("LockManager lman = LockManagerFactory.getLockManager(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("ArrayList lockobjs = new ArrayList();");
        sb.append(CR);
        sb.append(CR);

        gLokCascadeObjectMethod_getSessionId(sb);

        sb.append("        ");
        sb.append("// " + rman.getValue("pbean.comment.delete.cascade.lock",tid));
        sb.append(CR);

        // table生成
        String code1 = gCreateCascadeTableObjectCode_Relaxer(model,cascade);
        if (code1 == null){
            return null;
        }
        sb.append(code1);
        sb.append(CR);

        // query生成
        String code2 = gCreateQueryCode_Relaxer(model,cascade);
        if (code2 == null){
            return null;
        }
        sb.append(code2);
        sb.append(CR);

        sb.append("        ");
        sb.append(tpackagename);
        sb.append(tlist_classname);
        sb.append(" list =");
        sb.append(CR);
        sb.append("            ");
        sb.append("table.selectAsList(sb.toString());");
        sb.append(CR);
        sb.append("        ");
        // A null list means there is nothing to lock, so the empty lock list is returned.
        sb.append("if (list == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return lockobjs;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("try {");
        sb.append(CR);
        sb.append("            ");
        sb.append("int cnt = 0;");
        sb.append(CR);
        sb.append("            ");
        sb.append(tpackagename);
        sb.append(tmodel_classname);
        sb.append(" obj;");
        sb.append(CR);
        sb.append("            ");
        // The loop reads list entries by index until get returns null; it advances only because
        // the emitted lock code ends with cnt++.
        sb.append("while ((obj = list.get"+capFirst(tid)+"(cnt)) != null) {");
        sb.append(CR);


        sb.append(gLockCode_LockCascadeObjectMethod( model, cascade ));


        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append("            ");
        // The list is closed in finally, so a lock conflict still releases it.
        sb.append("list.close();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("return lockobjs;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }


    /**カスケード削除メソッドを生成します（Relaxer用）。
     * @param model  モデル
     * @param cascade  カスケード
     * @return String
     */
    protected String gDeleteCascadeObjectMethod_Relaxer(Model model,Cascade cascade){

        // 複合キーを考慮してプライマリキーを取得
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        String tid = cascade.getContent(); // 削除対象のモデルID

        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        // The Relaxer cascade delete removes every child row matching the foreign-key condition
        // with one table.delete call, without loading the rows.
        sb.append("public void delete" + capFirst(tid) + "(ActionParameter p, ");
        for(int i=0;i<pkeys.length;i++){
            sb.append("String ");
            sb.append(getPrimaryKeyVariableName(pkeys[i]));
            if(i+1 < pkeys.length){
                sb.append(", ");
            }
        }
        sb.append(")");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws SQLException");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        sb.append("        ");
        sb.append("// " + rman.getValue("pbean.comment.delete.cascade",tid));
        sb.append(CR);

        // table生成
        String code1 = gCreateCascadeTableObjectCode_Relaxer(model,cascade);
        if (code1 == null){
            return null;
        }
        sb.append(code1);
        sb.append(CR);

        // query生成
        String code2 = gCreateQueryCode_Relaxer(model,cascade);
        if (code2 == null){
            return null;
        }
        sb.append(code2);
        sb.append(CR);

        sb.append("        ");
        sb.append("table.delete(sb.toString());");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }


    /**テーブルオブジェクトを作成します。（Relaxer用）
     * @param model  モデル
     * @param cascade  カスケード
     * @return String
     */
    protected String gCreateCascadeTableObjectCode_Relaxer(Model model,Cascade cascade){

        StringBuilder sb = new StringBuilder();

        String tid = cascade.getContent(); // カスケード対象のモデルID

        Model tmodel = AppSchemaUtil.getModel(project,tid);
        if(tmodel == null){
            return null;
        }

        // The child table variable is named table, which the query and delete code refer to.
        sb.append(gCreateTableObjectCode("        ",tmodel,"table"));

        sb.append("        ");
        sb.append("TableConfigManager.getInstance().configTableObject(table);");
        sb.append(CR);

        return sb.toString();
    }


    /**SQLステートメントを作成します。（Relaxer用）
     * @param model  モデル
     * @param cascade カスケード
     * @return String
     */
    protected String gCreateQueryCode_Relaxer(Model model,Cascade cascade){

        // Builds generated code that writes a WHERE clause for the child table into a local sb.
        String id = model.getId();

        // 複合キーを考慮してプライマリキーを取得
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        String tid = cascade.getContent(); // カスケード対象のモデルID

        Model tmodel = AppSchemaUtil.getModel(project,tid);
        if(tmodel == null){
            return null;
        }

        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(tmodel);
        if(fkeys == null){
            Object[] o = { action.getId(), tid, id };
            logger.error(
                    rman.getValue("pbean.comment.delete.cascade.invalid2",
                            o ));
            return null;
        }
        PrimaryKey fkey_source_pkey = null;
        ForeignKey fkey = null;
        // The match here is by name: the child foreign key must share its name with a parent
        // primary key, and the labeled break stops at the first such pair across both loops.
        outerloop:
        for(int l=0;l<fkeys.length;l++){
            if(id.equals(fkeys[l].getIdref())){
                // idref が実行しようとしている model の id に一致している外部キーから、
                // プライマリキーと同名のものを探します。
                for(int m=0;m<pkeys.length;m++){

                    if(pkeys[m].getName().equals(fkeys[l].getName())){
                        fkey_source_pkey = pkeys[m];
                        fkey = fkeys[l];
                        break outerloop;
                    }
                }
            }
        }
        if(fkey == null){
            Object[] o = { action.getId(), tid, id };
            logger.error(
                    rman.getValue("pbean.comment.delete.cascade.invalid2",
                            o ));
            return null;
        }

        // The key type comes from the child model, and the column name comes from the model the
        // foreign key refers to.
        final String fkeytype = AppSchemaUtil.getPkeyType(tmodel, fkey.getName(), fkey.getType(), project);
        final String fkeymodelname = fkey.getIdref();
        Model fkeymodel = AppSchemaUtil.getModel(project, fkeymodelname);
        final String fkeycolumnname = AppSchemaUtil.getProperColumnName(project,fkeymodel,fkey.getName());

        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        sb.append("StringBuilder sb = new StringBuilder();");
        sb.append(CR);
        sb.append("        ");
        // The column name is wrapped in the table's identifier quote on both sides and escaped for
        // a Java literal.
        sb.append("sb.append(table.getQuoteIdInWhere());");
        sb.append(CR);
        sb.append("        ");
        sb.append("sb.append(\"");
        sb.append(StringUtil.convertJavaString(fkeycolumnname));
        sb.append("\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("sb.append(table.getQuoteIdInWhere());");
        sb.append(CR);
        sb.append("        ");
        sb.append("sb.append(\" = \");");
        sb.append(CR);
        // Non-basic values are wrapped in single quotes, and string values are escaped with
        // replaceSpecialChar; for a string key column K the clause reads <quote>K<quote> =
        // '<escaped value>'.
        if(!JavaSourceGenerator.isBasicType(fkeytype)){
            sb.append("        ");
            sb.append("sb.append(\"'\");");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("sb.append(");

        if("string".equals(fkeytype)){
            sb.append("SQLUtilities.replaceSpecialChar(");
            sb.append(getPrimaryKeyVariableName(fkey_source_pkey));
            sb.append(")");

        }else if(JavaSourceGenerator.isBasicType(fkeytype)){
            sb.append("StringUtil");
            sb.append(JavaSourceGenerator.getWc2b_method(fkeytype));
            sb.append("(");
            sb.append(getPrimaryKeyVariableName(fkey_source_pkey));
            sb.append(")");

        }else{
            sb.append(getPrimaryKeyVariableName(fkey_source_pkey));
        }

        sb.append(");");
        sb.append(CR);

        if(!JavaSourceGenerator.isBasicType(fkeytype)){
            sb.append("        ");
            sb.append("sb.append(\"'\");");
            sb.append(CR);
        }

        return sb.toString();
    }

    /**カスケードロックを実行するコードを生成します。
     * @param model  モデル
     * @param cascade  カスケード
     * @return String
     */
    protected String gLockCode_LockCascadeObjectMethod(Model model,Cascade cascade){

        // Emits the per-row lock: build a key string from the child's primary-key values, create a
        // LockObject under the model lock key and session id, and fail if another holder exists.
        // Both callers have already confirmed that the child model exists.
        String tid = cascade.getContent(); // tidオブジェクトをロックする
        Model tid_model = AppSchemaUtil.getModel(project, tid);

        StringBuilder sb = new StringBuilder();
        sb.append("                ").append("StringBuilder lockkeybuf = new StringBuilder();").append(CR);

        Map<String,String> pkeyMap = new LinkedHashMap<String,String>();
        PrimaryKey[] t_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(tid_model, project);
        for(int i=0;i<t_pkeys.length;i++){

            final String targetname = AppSchemaUtil.createFullPrimaryKeyName(t_pkeys[i]);

            String _pkey_name = t_pkeys[i].getRefname();
            if(StringUtils.isBlank(_pkey_name)){
                _pkey_name = t_pkeys[i].getName();
            }

            final String pkey_type = AppSchemaUtil.getPkeyType(tid_model, _pkey_name, "int", project);

            if(JavaSourceGenerator.isDateOrTimeType(pkey_type)){
                sb.append("                ");
                sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(project,"fmt_" + targetname,pkey_type));
                sb.append(CR);
            }

            pkeyMap.put(targetname,pkey_type);
        }

        int _i = 0;
        Iterator<Entry<String,String>> keyIterator = pkeyMap.entrySet().iterator();
        while (keyIterator.hasNext()) {

            final Entry<String,String> e = keyIterator.next();
            final String t_pkey_name = e.getKey();
            final String t_pkey_type = e.getValue();
            boolean isWrapperClass = false;

            sb.append("                ");
            sb.append("lockkeybuf.append(");
            if(JavaSourceGenerator.isBasicType(t_pkey_type)){
                sb.append(JavaSourceGenerator.getB2wc_method(t_pkey_type)).append("(");
                isWrapperClass = true;
            }else if(JavaSourceGenerator.isDateOrTimeType(t_pkey_type)){
                sb.append("fmt_").append(t_pkey_name).append(".format(");
                isWrapperClass = true;
            }
            sb.append("obj");
            sb.append(JavaSourceGenerator.getterFullMethod(t_pkey_name));
            if(isWrapperClass){
                sb.append(")");
            }
            sb.append(");").append(CR);

            // Values are joined with "$", so keys 5 and 2 give the lock key "5$2".
            if(_i < t_pkeys.length-1) {
                sb.append("                ").append("lockkeybuf.append(\"$\");").append(CR);
            }
            _i++;
        }

        sb.append("                ").append("String lockkey = lockkeybuf.toString();").append(CR);

        // ロックインスタンスの生成
        sb.append("                ").append("LockObject lo =").append(CR);
        sb.append("                    ").append("lman.createLockObject(\"");
        sb.append(AppSchemaUtil.getModelLockKey(null, tid_model));
        sb.append("\", lockkey, sessionid, p);").append(CR);

        sb.append("                ").append("LockObject _lo;").append(CR);
        // A non-null result from addLockObject is the existing lock and signals a conflict: a
        // warning is logged, and an IllegalStateException carries the holder's username.
        sb.append("                ").append("if ((_lo = lman.addLockObject(lo)) != null) {").append(CR);
        sb.append("                    ").append("// " + rman.getValue("pbean.comment.delete.cascade.lockfailed", tid)).append(CR);
        sb.append("                    ").append("logger.warn(lo+\" has already locked yet.\");").append(CR);
        sb.append("                    ").append("Object[] ep = { _lo.getUsername() };").append(CR);
        sb.append("                    ").append("JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);").append(CR);
        sb.append("                    ").append("jp.dravovio.jfc.error.Jfcerror errmsg = errorManager.getJfcerror(\"error.dbaccess.lockrefmodel\", ep, p.locale);").append(CR);
        sb.append("                    ").append("throw new IllegalStateException(errmsg.getContent());").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("                ").append("logger.debug(lo+\" LockManager lock success.\");").append(CR);
        // Locks are collected so that the release loop in the caller's finally can free them, and
        // cnt++ drives the Relaxer loop index.
        sb.append("                ").append("lockobjs.add(lo); ").append(CR);
        sb.append("                ").append("cnt++;").append(CR);

        return sb.toString();
    }


    /**
     * オブジェクトを削除する処理を生成します。（Hibernate用）
     * @param model  モデル
     * @param createExpressionmethod_def  createExpressionメソッド
     * @param othermethod  その他のメソッド生成用バッファ
     * @param isTransactionSupport  トランザクションサポートフラグ
     * @return String
     */
    protected String gRunUpdateMethod_Hibernate(Model model,
            String createExpressionmethod_def,
            StringBuilder othermethod,
            boolean isTransactionSupport) {

        // This overload always declares the public runDelete method as well.
        return gRunUpdateMethod_Hibernate(model,
                createExpressionmethod_def,
                othermethod,
                true,
                isTransactionSupport);
    }

    /**
     * オブジェクトを削除する処理を生成します。（Hibernate用）
     * @param model  モデル
     * @param createExpressionmethod_def  createExpressionメソッド
     * @param othermethod  その他のメソッド生成用バッファ
     * @param declareCommonRunUpdateMethodFlag  共通run更新メソッドフラグの宣言
     * @param isTransactionSupport  トランザクションサポートフラグ
     * @return String
     */
    protected String gRunUpdateMethod_Hibernate(Model model,
            String createExpressionmethod_def,
            StringBuilder othermethod,
            boolean declareCommonRunUpdateMethodFlag,
            boolean isTransactionSupport) {

        String run_methodname = getRunUpdateMethodName();

        String model_classname = AppSchemaUtil.getClassname(model);
        String id = model.getId();

        StringBuilder sb = new StringBuilder();

        // 複合キーを考慮してプライマリキーを取得
        PrimaryKey[] pkeys = AppSchemaUtil
                .getPrimaryKeyConsideringCompositeKey(model, project);

        // The public overload reads its own parameters and forwards them with a null status.
        if(declareCommonRunUpdateMethodFlag){

            sb.append("    ");
            sb.append("public String " + run_methodname + "(");
            sb.append(CR);
            sb.append("        ");
            sb.append("org.hibernate.Session session, List<LockObject> lockobjs, Map<String,List<String>> filelistmap)");
            sb.append(CR);
            sb.append("        ");
            sb.append("throws Exception");
            sb.append(CR);
            sb.append("    ");
            sb.append("{");
            sb.append(CR);
            // パラメータの処理
            gRunMethodCode_GetParameter(model, isTransactionSupport, sb);
            // Key variables, plus paramMap in expression mode, come from the parameter code just
            // written. The createExpression text it returns is not used here because gRunMethod0
            // already emits it.
            sb.append("        ");
            sb.append("return " + run_methodname + "(session, lockobjs, filelistmap, ");

            for (int i = 0; i < pkeys.length; i++) {

                sb.append(getPrimaryKeyVariableName(pkeys[i]));
                if (createExpressionmethod_def != null) {
                    // [createExpressionメソッド]の場合
                    sb.append(".toString()");
                }
                sb.append(", ");
            }

            if (createExpressionmethod_def != null) {
                // [createExpressionメソッド]の場合
                sb.append("paramMap, ");
            }

            sb.append("null);");
            sb.append(CR);
            sb.append("    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        sb.append("    ");
        // RunDeleteStatus is generated once per bean and is referenced by the run() body that
        // gRunMethod0_Hibernate builds.
        sb.append("protected class RunDeleteStatus {");
        sb.append(CR);
        sb.append("        ");
        sb.append("String expression;");
        sb.append(CR);
        sb.append("        ");
        sb.append(model_classname);
        sb.append(" obj;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("    ");
        // The protected runDelete does the actual work, and its parameter order must match the
        // call in gRunMethod0_Hibernate.
        sb.append("protected String " + run_methodname + "(");
        sb.append(CR);
        sb.append("        ");
        sb.append("org.hibernate.Session session, List<LockObject> lockobjs, Map<String,List<String>> filelistmap");
        for (int i = 0; i < pkeys.length; i++) {

            sb.append(", String ");
            sb.append(getPrimaryKeyVariableName(pkeys[i]));
        }

        if (createExpressionmethod_def != null) {
            // [createExpressionメソッド]の場合
            sb.append(", Map<String,Object> paramMap");
        }

        sb.append(", RunDeleteStatus status)");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws Exception");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        if (createExpressionmethod_def != null) {
            // [createExpressionメソッド]の場合
            sb.append("        ");
            sb.append("String expression = null;");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("StringBuilder errmsg = new StringBuilder();");
        sb.append(CR);
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);

        // カスケード削除用[子チェック/ロック]処理を生成します。
        sb.append(gRunMethodCode_LockCascadeObject(model, othermethod,
                createExpressionmethod_def));

        sb.append("            ");
        sb.append("// " + rman.getValue("pbean.comment.delete.model", id));
        sb.append(CR);

        // 本体処理を生成する
        sb.append(gRunMethodCode_DeleteObject_Hibernate(model, othermethod,
                createExpressionmethod_def));

        // カスケード削除用[削除]処理を生成します。
        sb.append(gRunMethodCode_DeleteCascadeObject(model, othermethod,
                createExpressionmethod_def));

        sb.append(CR);
        sb.append("        ");
        // After logging, the exception is rethrown so that run() sees it, skips the commit, and
        // runs its own catch.
        sb.append("} catch (Exception e) {");
        sb.append(CR);

        sb.append(gRunMethodCode_CatchException(model,
                createExpressionmethod_def));

        sb.append("            ");
        sb.append("throw e;");
        sb.append(CR);
        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR);

        sb.append(gRunMethodCode_Finally(model,
                createExpressionmethod_def));

        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
        sb.append("        ");
        // Errors that are not exceptions, such as a missing row or cascade messages, come back as
        // this text.
        sb.append("return errmsg.toString();");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }


    /**
     * 生成する実行メソッドの名前を取得します。
     * @return String
     */
    protected String getRunUpdateMethodName() {

        // Same value as the RunUpdateMethodName constant; it names both runDelete methods and the
        // call to them in run().
        return "runDelete";
    }
}
