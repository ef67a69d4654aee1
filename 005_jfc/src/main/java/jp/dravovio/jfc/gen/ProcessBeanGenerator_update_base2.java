/*
 * Generates the Java source text for a Hibernate update process method as a string that subclasses
 * insert into a generated ProcessBean. The main generator can first emit a public wrapper that
 * reads parameters and delegates. It then emits a protected worker method whose try block is built
 * from hooks: the subclass's before-call and session-update snippets, an optional container-delete
 * snippet, and the related-item update code. The catch and finally snippets can be overridden
 * here. Whether createExpressionmethod_def is null decides, throughout, whether the generated code
 * loads the object through a query expression and paramMap.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * ProcessBeanクラスのUPDATE処理コードを生成する基底クラスです。
 */
public abstract class ProcessBeanGenerator_update_base2 extends ProcessBeanGenerator_update_base{
    /** Indentation of the generated code: 4, 8, 12 and 16 spaces. */
    protected static final String _4 = "    ";
    protected static final String _8 = _4 + _4;
    protected static final String _12 = _8 + _4;
    protected static final String _16 = _12 + _4;

    public ProcessBeanGenerator_update_base2(Project project, String id, String type, Action action) {
        super(project, id, type, action);
    }

    /**
     * Hibernate用のUPDATE処理を行うメソッドのコードを生成します。
     * 共通のメソッドも定義します。
     */
    protected String gRunUpdateMethod_Hibernate(Model model, 
                                                   String createExpressionmethod_def,
                                                   Map<String, Set<Modelitem>> copyMap,
                                                   StringBuilder otherMethodBuf) {
        // Passes true, so callers of this overload always get both the public wrapper and the
        // protected worker method.
        return gRunUpdateMethod_Hibernate(model, createExpressionmethod_def, 
            copyMap, otherMethodBuf, true);
    }
    /**
     * @param declareCommonRunUpdateMethodFlag 
     * true:引数を取得して処理メソッドを呼び出す共通メソッドも生成します。
     * false:共通メソッドは生成しません。
     */
    protected String gRunUpdateMethod_Hibernate(Model model, 
                                                   String createExpressionmethod_def,
                                                   Map<String, Set<Modelitem>> copyMap,
                                                   StringBuilder otherMethodBuf, 
                                                   boolean declareCommonRunUpdateMethodFlag) {
        
        // Both generated methods use this one name, so they are overloads told apart only by their
        // parameter lists, and the wrapper's return call resolves to the protected worker.
        String run_methodname = getRunUpdateMethodName();
        String model_classname = AppSchemaUtil.getClassname(model);
        
        StringBuilder sb = new StringBuilder();

        // When false, the output starts directly with the protected worker method.
        if (declareCommonRunUpdateMethodFlag) {
            sb.append(_4);
            sb.append("public String "+ run_methodname +"(").append(CR); 
            sb.append(_8).append("org.hibernate.Session session, List<LockObject> lockobjects)").append(CR);
            sb.append(_8).append("throws Exception").append(CR);
            sb.append(_4).append("{").append(CR);
            
            {//引数取得
                // A null snippet is skipped rather than appended as the text "null".
                String code = gRunMethodCode_GetParameter(model);
                if (code != null)
                    sb.append(code);
            }
            
            // The wrapper's call must match the worker signature built below, so paramMap is
            // passed exactly when the worker declares it, and both places key on the same null
            // check.
            if (createExpressionmethod_def != null) {
                sb.append(_8).append("Map paramMap = createParamMap();").append(CR);
                sb.append(_8).append("return "+ run_methodname +"(session, lockobjects, ");
                sb.append(getModelVariableName(model));
                sb.append(", paramMap);").append(CR);
            } else {
                sb.append(_8).append("return "+ run_methodname +"(session, lockobjects, ");
                sb.append(getModelVariableName(model));
                sb.append(");").append(CR);
            }
            sb.append(_4).append("}").append(CR);
            sb.append(CR);
        }
        
        sb.append(_4);
        sb.append("protected String "+ run_methodname +"(");
        sb.append(CR); 
        sb.append(_8).append("org.hibernate.Session session, List<LockObject> lockobjects, ");
        sb.append(model_classname);
        sb.append(" ").append(getModelVariableName(model));
        if (createExpressionmethod_def != null) {
            sb.append(", Map paramMap");
        }
        sb.append(")");
        sb.append(CR);
        sb.append(_8).append("throws Exception").append(CR);
        sb.append(_4).append("{").append(CR);
        
        // The generated method returns errmsg. It stays empty on success and is filled only by the
        // no-data branch; the catch block also appends to it but then rethrows.
        sb.append(_8).append("StringBuilder errmsg = new StringBuilder();").append(CR);
        // Declared before the try and set to null, so the generated catch and finally code can
        // read expression even when createExpression itself throws.
        if (createExpressionmethod_def != null) {
            sb.append(_8).append("String expression = null;").append(CR);
        }
        // The generated method declares lockobject only when isUseUpdateRelatedItem reports
        // related-item updates for this model and copyMap.
        if (isUseUpdateRelatedItem(model, copyMap)) {
            sb.append(_8).append("LockObject lockobject;").append(CR);
        }
        sb.append(CR);
        sb.append(_8).append("try {").append(CR);
        
        // In query mode the generated code loads one row with uniqueResult, which in Hibernate
        // throws when more than one row matches and so lands in the catch. The loaded instance is
        // then evicted so the session stops tracking it before the update code runs.
        if (createExpressionmethod_def != null) {
            sb.append(_12).append("expression = createExpression(paramMap);").append(CR);
            sb.append(_12).append(
            "Query query = createQuery(session, expression, paramMap);").append(CR);
            sb.append(_12).append(model_classname).append(" obj = (");
            sb.append(model_classname).append(")query.uniqueResult();").append(CR);
            // This if stays open across the before, delete and update snippets and is closed by
            // the else appended after them, so in query mode those snippets run only when a row
            // was found.
            sb.append(_12).append("if (obj != null) {").append(CR);
            {
                sb.append(_16).append("session.evict(obj);").append(CR);
            }
        }
        
        // The order is fixed: the before hook, then the container delete, then the session update,
        // all inside the try.
        sb.append(gRunMethodCode_CallBeforeMethod(model));

        
        String deleteContainerCode = gRunMethodCode_DeleteContainerObject_Hibernate(model); 
        if (deleteContainerCode != null) {
            sb.append(deleteContainerCode);
        }
        
        sb.append(gRunMethodCode_UpdateSession(model));

        // Finding no row is not an exception: the generated else appends the localized no-data
        // message to errmsg and logs it with the expression, so the method returns that message.
        if (createExpressionmethod_def != null) {
            sb.append(_12).append("} else {").append(CR);
            sb.append(_16).append(
            "JFCErrorManager errorManager = p.appctx.getBean(JFCErrorManager.class);").append(CR);
            sb.append(_16).append(
            "errmsg.append(errorManager.getJfcerror(\"error.dbaccess.update.nodata.found\", p.locale).getContent());").append(CR);
            sb.append(_16).append(
            "logger.warn(JFCUtils.logmsg(p, errmsg.toString()+\" expression:\"+expression));").append(CR);
            sb.append(_12).append("}").append(CR);
        }

        
        sb.append(CR);
        // Related-item updates sit at try level after the found/not-found branch, so they are
        // emitted for both query outcomes. otherMethodBuf is passed on so this step can add code
        // outside the method.
        sb.append(gRunMethodCode_updateRelatedItem_Process(model, copyMap, otherMethodBuf));
 
        
        // The generated catch records and logs the error and then rethrows, so the final return is
        // reached only on success or no-data.
        sb.append(_8).append("} catch (Exception e) {").append(CR);
        sb.append(gRunMethodCode_CatchException(model, createExpressionmethod_def));
        sb.append(_12).append("throw e;").append(CR);
        sb.append(_8).append("} finally {").append(CR);
        sb.append(gRunMethodCode_Finally(model, createExpressionmethod_def));
        sb.append(_8).append("}").append(CR);
        
        sb.append(CR);
        sb.append(_8).append("return errmsg.toString();").append(CR);
        
        
        sb.append(_4).append("}").append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * run_updateメソッド名を取得します。
     */
    protected abstract String getRunUpdateMethodName();

    
    /**
     * run処理中、save(update)する前に呼び出すメソッドのコールコードを作成します。
     */
    protected abstract String gRunMethodCode_CallBeforeMethod(Model model);
    
    /**
     * コンテナオブジェクトから受け取った配列のオブジェクトを削除するコードを作成します。
     * Hibernate用です。
     */
    protected String gRunMethodCode_DeleteContainerObject_Hibernate(Model model) {
        // A null result makes the main generator append nothing for this step.
        return null;//とりあえずこのメソッドは作ってないのでnullを返します。
    }
    
    /**
     * UPDATE文を出力するコードを生成します。Hibernate用．
     */
    protected abstract String gRunMethodCode_UpdateSession(Model model);
    
    /**
     * 例外発生時にエラーメッセージを設定し、警告ログを出力するコードを生成します。
     */
    protected String gRunMethodCode_CatchException(Model model, String createExpressionmethod_def) {

        StringBuilder sb = new StringBuilder();
        
        // Whatever gConvertErrorMessageModelitemName returns is placed directly after e inside the
        // argument list, so it must be empty or begin with a comma to form extra arguments.
        sb.append(_12).append("errmsg.append(convertErrorMessage(e");
        sb.append(gConvertErrorMessageModelitemName(model)).append("));").append(CR);
        sb.append(_12).append("logger.warn(JFCUtils.logmsg(p, errmsg.toString()");
        // The expression variable is only referenced in query mode, the only mode in which it is
        // declared.
        if (createExpressionmethod_def != null) {
            sb.append(" + \"expression:\" + expression");
        }
        sb.append("), e);").append(CR);

        return sb.toString();
    }
    
    /**
     * runUpdate finallyでデバッグログを出力します。
     */
    protected String gRunMethodCode_Finally(Model model, String createExpressionmethod_def) {

        StringBuilder sb = new StringBuilder();
        // The model id is written as a literal label. For id "item" in query mode, the debug text
        // is " expression:" + expression + "item:" + the model variable.
        String id = model.getId();

        //デバッグ
        sb.append(_12).append("StringBuilder debugmsg = new StringBuilder();").append(CR);
        if (createExpressionmethod_def != null) {
            sb.append(_12).append("debugmsg.append(\" expression:\");").append(CR);
            sb.append(_12).append("debugmsg.append(expression);").append(CR);
        }
        sb.append(_12).append("debugmsg.append(\"").append(id).append(":\");").append(CR);
        // The model variable is a method parameter, so it is in scope in finally, and the log
        // shows that object's string form.
        sb.append(_12).append("debugmsg.append(").append(
            getModelVariableName(model)).append(");").append(CR);
        sb.append(_12).append("logger.debug(JFCUtils.logmsg(p, debugmsg.toString()));").append(CR);

        return sb.toString();
    }

}
