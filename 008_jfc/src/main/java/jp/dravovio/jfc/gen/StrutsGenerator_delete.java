/*
 * Generates the Java source text of a Struts action class that deletes one model record. The class
 * it generates extends DbDeleteAction typed by the model class. gDefinedMethod resolves the
 * action's model and presentation models, then appends each generated method that canOutputMethod
 * allows, in a fixed order; gDoDelete builds the largest body. All methods share inherited state
 * (action, project, rman, hsb, rootNode, pgen) and return plain strings that the caller joins.
 * Hooks emitted through gHook mark the points where custom code can be inserted.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cache;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.ProcessBean;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Retrievekey;
import jp.dravovio.jfc.gen.appschema.Retrievekeylist;
import jp.dravovio.jfc.gen.appschema.Sendmail;

import org.apache.log4j.Logger;

/**
 * Specialises the recalculating base generator for delete actions by overriding its import,
 * declaration, method and message hooks.
 */
public class StrutsGenerator_delete extends StrutsGenerator_recalc_base {
  
  /**
   * Used by gDefinedMethod to report a missing model or presentation models, in which case no
   * methods are generated.
   */
  protected Logger logger
           = Logger.getLogger(StrutsGenerator_delete.class.getName());
  
  /**
   * The action's idref is expected to resolve to a Model; getClassDeclarationSuffix casts it
   * without checking.
   */
  public StrutsGenerator_delete(Project project, Action action){
    super(project, action);
  }
  
  /**
   * targetitemオブジェクトが必要かどうかを返す。
   * 削除アクションでは必要ないのでfalseを返す。
   * @return boolean targetitemオブジェクトが必要か
   */
  @Override
  protected boolean isDeclareTargetitemObject(){
    return false;
  }

  @Override
  public String getClassExplanation(){
    // A missing idref becomes an empty string so the message lookup still gets a parameter.
    String classname = action.getIdref();
    if(classname == null) classname = "";
    return rman.getValue("struts.comment.delete", classname);
  }

  @Override
  public String getClassDeclarationSuffix(){
    // The cast throws ClassCastException if the idref resolves to some other node type. For a
    // model class named Order, the result is " extends DbDeleteAction<Order>".
    Model model = (Model)action.getIdrefAsIRNode();
    String s_classname = AppSchemaUtil.getClassname(model);
    StringBuilder sb = new StringBuilder(" extends DbDeleteAction");
    sb.append("<").append(s_classname).append(">");
    return sb.toString();
  }
  
  @Override
  public String[] getDefaultImport(){
    // The resulting import array keeps insertion order: the fixed imports first, then those added
    // for dataitems, sendmail and workflow.
    List importList = new ArrayList();
    importList.add("java.security.Permission");
    importList.add("java.io.IOException");
    importList.add("java.util.*");
    importList.add("java.text.*");
    importList.add("java.sql.SQLException");
    importList.add("javax.servlet.ServletException");
    importList.add("org.apache.struts.action.ActionForward");
    importList.add("org.apache.log4j.Logger");
    importList.add("jp.dravovio.util.*");
    importList.add("jp.dravovio.jfc.*");
    importList.add("jp.dravovio.jfc.tag.CheckLogonBase");
    importList.add("jp.dravovio.jfc.menu.*");
    importList.add(getProcessBeanPackageName() + ".*");
    
    /*
     * 画面処理上Import必要なものを追加
     */
    setImportStatement_dataitem(action, importList);
    // The workflow imports below are added for every delete action, whether or not the model has
    // workflow enabled.
    setImportStatement_sendmail(action, importList);
    
    /*
     *ワークフローの画面処理用の定義・ロジックをImport
     */
    addImportStatementForWorkflow(importList);
    // Passing a zero-length array makes toArray allocate a String array sized to the list.
    return (String [])(String [])importList.toArray(new String [0]);
  }
  
  @Override
  protected String gGetPankuzuNodeMethod(Action action){
    // パンくずノードのクリア処理は出力しない
    return "";
  }
  
  @Override
  protected String gDefinedMethod(){
    // Only a Model target is accepted; any other node, or none, leaves model null and the method
    // returns an empty string.
    Model model = null;
    IRNode node = action.getIdrefAsIRNode();
    if(node != null && node instanceof Model) model = (Model)node;
    if(model == null){
      Object [] o = new Object [] {action.getId() ,action.getIdref()};
      logger.error(rman.getValue("value.null.model", o));
      return "";
    }

    // Only the first presentation model is used, for retrieveData, do_delete, do_cancel and
    // do_lockerror; a null result stops all generation.
    Model [] rmodels = AppSchemaUtil.getDataitemAsModel_NoEmpty(action);
    if(rmodels == null){
      logger.error(rman.getValue("value.null.rmodels", action.getId()));
      return "";
    }
    
    boolean useSendmail = false;
    // This flag uses getSendmailAll, while gDoDelete emits mail code from getSendmail; the flag
    // only controls the listener registration at the end.
    Sendmail [] sendmails = AppSchemaUtil.getSendmailAll(action);
    if(sendmails != null && sendmails.length > 0){
      useSendmail = true;
    }
    
    StringBuilder sb = new StringBuilder();

    // The order of these appends fixes the order of the methods in the generated class, and each
    // method can be suppressed by name through canOutputMethod.
    if(canOutputMethod("getErrorForward")){
      sb.append(gErrorForward());
    }
    
    if(canOutputMethod("getCommand")){
      sb.append(gCommand());
    }
    
    if(canOutputMethod("retrieveData")){
      sb.append(gRetrieveData(rmodels[0]));
    }
    
    if(canOutputMethod("registLockModel")){
      sb.append(gRegistLockModel(model));
    }
    
    if(canOutputMethod("registLockPrimaryKey")){
      sb.append(gRegistLockPrimaryKey(model));
    }
    
    if(canOutputMethod("do_nodata")){
      sb.append(gNoData(model));
    }
    
    if(canOutputMethod("do_preprocess")){
      sb.append(gDoPreprocess(model));
    }
    
    if(canOutputMethod("createProcessBean")){
      sb.append(gCreateProcessBean());
    }
    
    if(canOutputMethod("do_delete")){
      sb.append(gDoDelete(model, rmodels[0]));
    }

    // do_cancel is generated only when the action defines a Cancel command.
    if(hasCommand("Cancel") && canOutputMethod("do_cancel")){
      sb.append(gDoCancel(model, rmodels[0]));
    }

    if(canOutputMethod("do_lockerror")){
      sb.append(gDoLockerror(model, rmodels[0]));
    }
        
    /*
     * フラグ設定
     */
    if(useSendmail){
      // Runs after generation: each sendmail whose screenmessage flag is true adds its listener to
      // the shared set, and other generator code reads that set.
      for(int i = 0; i < sendmails.length; i++){
        boolean useScreenMessage = sendmails[i].getScreenmessage();
        if(useScreenMessage){
          screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
        }
      }
    }
    return sb.toString();
  }
  
  @Override
  protected String gRetrieveData(Model rmodel){
    StringBuilder sb = new StringBuilder();
    
    String [] msg_param = new String [] { "p ActionParameter"};
    sb.append(CommentGenerator.gComment(
        rman.getValue("struts.comment.retrievedata"), msg_param,
        rman.getValue("struts.comment.retrievedata.retvalue")));

    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    // The generated retrieveData returns ret, so the code from gRetrieveKey0 must declare and
    // assign that variable.
    sb.append("    ").append("public Object retrieveData(ActionParameter p) {").append(CR);
    Retrievekey [] rkey = new Retrievekey[]{
      (new Retrievekey())
      , (new Retrievekey())
      , (new Retrievekey())
    };
    // Three keys are passed to gRetrieveKey0: the prior key, a request parameter and a request
    // attribute.
    rkey[0].setType("prior_key");
    rkey[1].setType("parameter");
    rkey[2].setType("attribute");
    // The first and finish hooks wrap the key lookup so custom code can change ret before it is
    // returned.
    sb.append(gHook("retrieveData", "first", "        ", hsb));
    sb.append(gRetrieveKey0(rmodel, rkey));
    sb.append(gHook("retrieveData", "finish", "        ", hsb));
    sb.append( "        ").append("return ret;").append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
    
    return sb.toString();
  }
  
  protected String gRegistLockPrimaryKey(Model model){
    StringBuilder sb = new StringBuilder();
    
    String [] msg_param = new String [] { "p ActionParameter"};
    sb.append(CommentGenerator.gComment(
        rman.getValue("struts.comment.lock"), msg_param,
        rman.getValue("struts.comment.lock.retvalue"), null
    ));

    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ").append("public Object registLockPrimaryKey").append("(ActionParameter p) {").append(CR);
    
    sb.append(gHook("registLockPrimaryKey", "first", "        ", hsb));
    // The generated lock method delegates to retrieveData, so the locked key is the same value
    // that retrieveData resolves.
    sb.append("        ").append("Object ret = retrieveData(p);").append(CR);
    sb.append(gHook("registLockPrimaryKey", "finish", "        ", hsb));
    
    sb.append("        ").append("return ret;").append(CR);
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
    
    return sb.toString();
  }
  

  /**
   * do_deleteメソッドを定義する
   * 
   * @param model         
   */
  protected String gDoDelete(Model model, Model rmodel){
    StringBuilder sb = new StringBuilder();
    String id = model.getId();
    String classname = AppSchemaUtil.getClassname(model);
    // A null setting falls back to the generator's default bean class name. An empty string means
    // no ProcessBean, so pbean becomes null and the execution block below is skipped.
    String pbean = action.getProcessBean();
    if (pbean == null) {
        pbean = pgen.getClassname();
    } else if(pbean.equals("")) {
        // 明示的にProcessBeanを使用していない
        pbean = null;
    }

    String [] msg_param  = new String [] { "p ActionParameter", "o target"};
    String [] msg_exception = new String [] { "IOException", "ServletException"};
    sb.append(CommentGenerator.gComment(
        rman.getValue("struts.comment.delete", id),
        msg_param, "ActionForward", msg_exception
        ));

    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ").append("public ActionForward do_delete(");
    
    sb.append("ActionParameter p) ").append(CR);
    sb.append("        ").append("throws ");
    // Joins all exceptions except the last with ", ", giving "throws IOException,
    // ServletException".
    for(int i = 0; i < msg_exception.length - 1; i++){
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length-1]);
    
    sb.append(CR);
    sb.append("    ");
    sb.append("{").append(CR);
    sb.append(gHook("do_delete", "first", "        ", hsb));
    
    sb.append(gCallDoPreprocessMethod("        "));
    sb.append(gHook("do_delete", "after_preprocess", "        ", hsb));
    
    // pkey_name is the variable name for the encoded key; the generated code takes it from p.o and
    // returns do_nodata(p) when it is null.
    PrimaryKey [] pkeys
        = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
    String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
          
    sb.append(gHook("do_delete", "before_primarykey", "        ", hsb));
    sb.append("        ").append("String ").append(pkey_name).append(" = (String)(p.o);").append(CR);
    sb.append("        ").append("if (").append(pkey_name).append(" == null)").append(CR);
    sb.append("            ").append("return do_nodata(p);").append(CR);
    sb.append(CR);
    sb.append(gHook("do_delete", "after_primarykey", "        ", hsb));
    
    /*
     * for workflow
     */
    if(model.getWorkflow()){
      sb.append("        ").append("// workflow start").append(CR);
      sb.append("        ").append("String modelname = \"" + id + "\";").append(CR);
      sb.append("        ").append("String modelpkey = JFCUtils.decodePrimaryKey(" + pkey_name + ");").append(CR);
      sb.append("        ").append("// jfcworkstate テーブルのデータも削除する").append(CR);
      sb.append("        ").append("Jfcworkstate jfcworkstate = new Jfcworkstate();").append(CR);
      sb.append("        ").append("jfcworkstate.setModelname(modelname);").append(CR);
      sb.append("        ").append("jfcworkstate.setModelpkey(modelpkey);").append(CR);
      sb.append("        ").append("JfcworkstateService jfcworkstateService = ").append(CR);
      sb.append("            ").append("(JfcworkstateService) p.appctx.getBean(\"JfcworkstateService\");").append(CR);
      sb.append("        ").append("jfcworkstateService.deleteJfcworkstate(jfcworkstate, p);").append(CR);
      sb.append("        ").append("// workflow end").append(CR).append(CR);
    }
    
    /*
     * メール送信がある場合、またはrootNodeがある場合は
     * 処理対象のデータを読み込んでおく
     */
    Sendmail [] sendmails = AppSchemaUtil.getSendmail(action);
    // The record is read into a variable named after the model id before the delete runs. Both the
    // mail code and the calcAncestor call below use that variable, so this block must be emitted
    // whenever rootNode is non-empty.
    if((sendmails != null && sendmails.length > 0) || rootNode.size() > 0){
      // The read uses the model's show ProcessBean, not the delete bean.
      String _pbean
        = AppSchemaUtil.createProcessBeanName(model.getId(), "show", null, project, false);

      /*
       * カスタマイズコード登録箇所
       */
      sb.append(gHook("do_delete", "before_readdata", "        ", hsb));

      sb.append("        ").append(classname + " " + id + " = null;").append(CR);
      sb.append("        ").append("{").append(CR);
        sb.append("            ").append("ProcessBean pbean = ").append(createNewProcessBeanInstanceCode(_pbean)).append(";").append(CR);
        sb.append("            ").append("pbean.setActionParameter(p);").append(CR);
        // The extra indent is passed because these statements sit inside the generated brace
        // block.
        sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, "    "));
        sb.append(gReadStoreModel(id, classname, model, "    "));
      sb.append("        ").append("}").append(CR);
    }
    
    /*
     * PBeanの処理実行
     */
    sb.append("        ").append("String errmsg = null;").append(CR);
    sb.append(CR);
    
    // A no-op here; subclasses override it to emit code before the ProcessBean is created.
    gReadyBeforePbeanReady(model, sb);
    /*
     * pbeanが準備できている場合（更新用のpbeanが定義されている場合）
     */
    if(pbean != null){
      sb.append(gHook("do_delete", "ready_pbean", "        ", hsb));
      
      sb.append("        ").append("ProcessBean pbean = ");
      // Calls the createProcessBean method that gCreateProcessBean emits into the same class.
      sb.append("createProcessBean(p);").append(CR);
      gReadyPbeanParameter(id, pkey_name, pkeys, sb);
      
      sb.append("        ").append("try {").append(CR);
      sb.append(gHook("do_delete", "before_pbean", "            ", hsb));
      sb.append("            ").append("errmsg = (String)pbean.process();").append(CR);
      sb.append(gHook("do_delete", "after_pbean", "            ", hsb));
      // A SecurityException sets the lock-release flag and is recorded in errmsg, so the error
      // branch below handles it.
      sb.append("        ").append("} catch (SecurityException e) {").append(CR);
      sb.append("            ").append("p.request.setAttribute(isReleaseLockRequestName, Boolean.TRUE);").append(CR);
      sb.append("            ").append("errmsg = e.toString();").append(CR);
      // release is called in finally, so the bean is freed after a successful process, a
      // SecurityException or any other exception.
      sb.append("        ").append("} finally {").append(CR);
      sb.append("            ").append("pbean.release();").append(CR);
      sb.append("        ").append("}").append(CR);
      sb.append(CR);
      sb.append(gHook("do_delete", "finish_pbean", "        ", hsb));
    }
    
    /*
     * ジョブの再起動コード生成
     */
    gCallJobRestartCode(action, sb);
    
    /*
     * キャッシュの生成・削除
     */
    String _cs = gCacheOperation();
    if(_cs != null && _cs.length() > 0){
      sb.append(_cs);
    }
    
    sb.append(gHook("do_delete", "before_pbean_error", "        ", hsb));
    // Any non-empty errmsg is an error. For single or wait models, "Running" maps to
    // error.dbaccess.running, and every other message maps to error.dbaccess.delete with errmsg as
    // its parameter.
    sb.append("        ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
    String bias_tab = "";
    if(action.getSingleModel() || action.getWaitModel()){
      sb.append("            ").append("if (\"Running\".equals(errmsg)) {").append(CR);
      sb.append("                ").append("p.errors.addJfcerror").append(CR);
      sb.append("                    ").append("(errorManager.getJfcerror(\"error.dbaccess.running\", p.locale));").append(CR);
      sb.append("            ").append("} else {").append(CR);
      // bias_tab adds one indent level because the delete-error lines are nested in the else
      // branch; with it they start at 16 spaces instead of 12.
      bias_tab = "    ";
    }
    sb.append(bias_tab + "            ").append("Object[] ep = { errmsg };").append(CR);
    sb.append(bias_tab + "            ").append("p.errors.addJfcerror").append(CR);
    sb.append(bias_tab + "                ").append("(errorManager.getJfcerror(\"error.dbaccess.delete\", ep, p.locale));").append(CR);
    if(action.getSingleModel() || action.getWaitModel()){
      sb.append("            ").append("}").append(CR);
    }
    // Every error path sets the lock-release request attribute before forwarding.
    sb.append("            ").append("p.request.setAttribute(isReleaseLockRequestName, Boolean.TRUE);").append(CR);
    
    // エラーフォワード先
    sb.append("            ").append("// ").append(rman.getValue("struts.comment.forward.error")).append(CR);
    // The error forward returns from inside the generated if block, so the code after it runs only
    // when the delete succeeded.
    sb.append(gForward("error", model, false, "            ", pkey_name));
    sb.append("        ").append("}").append(CR);
    
    /*
     * 削除されたModel自身のdicon.Helper.calcAncestorを呼ぶ
     */
    if(!JFCDataMaintenanceManagerGenerator.isSystemModel(model.getId())){
      if(rootNode.size() > 0){
        sb.append(CR);
        sb.append("        ").append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".calcAncestor(").append(model.getId()).append(" ,p);").append(CR);
      }
    }

    sb.append(gHook("do_delete", "after_pbean_error", "        ", hsb));
    
    /*
     * もし、明示的な読み込み対象が定義されている場合は以下で各ProcessBeanを
     * 呼び出す
     */
    ProcessBean [] pbeans = AppSchemaUtil.getProcessBean(action);
    if(pbeans != null){
      for(int i = 0; i < pbeans.length; i++){
        sb.append(gHook("do_delete", "before_pbean_" + pbeans[i].getClassname(), "        ", hsb));
        sb.append(callAnotherProcessBean(pbeans[i], "        "));
        sb.append(gHook("do_delete", "after_pbean_" + pbeans[i].getClassname(), "        ", hsb));
      }
    }
    
    /*
     * メール送信対象がある場合、以下でプログラムを出力する
     */
    if(sendmails != null && sendmails.length > 0){
      sb.append(gHook("do_delete", "before_sendmail", "        ", hsb));
      // Mail code is emitted once per sendmail entry, after the extra beans.
      for(int i = 0; i < sendmails.length; i++){
        sb.append(gSendMail(sendmails[i], false, ""));
      }
      sb.append(gHook("do_delete", "after_sendmail", "        ", hsb));
    }
    sb.append(gHook("do_delete", "finish", "        ", hsb));
    sb.append(gSetNormalTerminationMessage());
    
    /*
     * calendarへ戻る
     */
    String backActionName = null;
    // Takes the first showList action with a calendar view for the same model. Its name comes from
    // strutsclasstype with the first letter lowercased and any Action suffix dropped, for example
    // CalendarShowAction becomes calendarShow; without a strutsclasstype the action id is used.
    Action [] actions = AppSchemaUtil.getActionByModelId(project, action.getIdref());
    for(Action _action : actions){
      if(!"showList".equals(_action.getType())){ continue; }
      if(!"calendar".equals(_action.getView())){ continue; }
      String _strutsclasstype = _action.getStrutsclasstype();
      if(_strutsclasstype != null && _strutsclasstype.length() > 0){
        backActionName = _strutsclasstype.substring(0, 1).toLowerCase() + _strutsclasstype.substring(1);
        if(backActionName.endsWith("Action")){
          backActionName = backActionName.substring(0, backActionName.length() - "Action".length());
        }
      }else{
        backActionName = _action.getId();
      }
      break;
    }
    
    if(backActionName != null){
      // When the request came from that calendar action, the generated code clears p.action and
      // forwards back to the referrer.
      sb.append("        ").append("if (\"").append(backActionName).append("\".equals(p.referrer)) {").append(CR);
      sb.append("            ").append("p.action = null;").append(CR);
      sb.append("            ").append("return p.mapping.findForward(p.referrer);").append(CR);
      sb.append("        ").append("}").append(CR);
      sb.append(CR);
    }

    // フォワード先：正常終了
    sb.append("        ").append("// ").append(rman.getValue("struts.comment.forward.normal")).append(CR);
    // The normal forward skips earlier show or showList screens of the deleted model and of every
    // child model found recursively, for example new String[] { "order", "orderline" }.
    List<String> childIds = new ArrayList<String>();
    searchChildIds(childIds, model);
    sb.append("        ").append("ActionForward _forward = getPreviousShowOrShowListActionForwardExceptModel(")
        .append("new String[] { ").append("\"").append(model.getId()).append("\"");
    int size = childIds.size();
    if(size > 0) {
      sb.append(", ");
      for (int i = 0; i < size; i++) {
        String childId = childIds.get(i);
        sb.append("\"").append(childId).append("\"");
        if (i < size - 1) {
          sb.append(", ");
        }
      }
    }
    sb.append(" }, ").append("p);").append(CR);
    sb.append("        ").append("if (_forward != null) {").append(CR);
    sb.append("            ").append("return _forward;").append(CR);
    sb.append("        ").append("}").append(CR);
    // The configured normal forward is used only when no earlier screen is found.
    sb.append(gForward("normal", model, false, "        ", pkey_name));
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
    
    return sb.toString();
  }

  /**
   * Depth-first: it finds the model's show action, takes each array2list dataitem's idref with any
   * "_lp" suffix removed (item_lp becomes item), records it, and repeats for that model. A model
   * without a show action or dataitems adds nothing.
   */
  private void searchChildIds(List<String> childIds, Model model) {
    // 詳細画面発見
    Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "show");
    if(showAction != null) {
      Dataitem[] dataitems = AppSchemaUtil.getDataitems(showAction);
      if (dataitems != null) {
        for (Dataitem dataitem : dataitems) {
          if ("array2list".equals(dataitem.getType())) {
            String id = dataitem.getIdref();
            if (id.endsWith("_lp")) {
              id = id.substring(0, id.length() - "_lp".length());
            }
            childIds.add(id);
            Model nmodel = AppSchemaUtil.getModel(project, id);
            searchChildIds(childIds, nmodel);
          }
        }
      }
    }
  }

  /**
   * An empty extension point: subclasses override it to emit code that must come before the
   * ProcessBean is prepared.
   */
  protected void gReadyBeforePbeanReady(Model model, StringBuilder sb){
    // 何もしない。サブクラスで使用。
    // ProcessBean定義が準備できる前に必要コードを出力する際に用いる。
  }
  
  /**
   * ProcessBeanにプライマリキーを設定するコードを出力する。
   * 
   * @param mid
   * @param pkey_name
   * @param pkeys
   * @param sb
   */
  protected void gReadyPbeanParameter(String mid, String pkey_name, PrimaryKey [] pkeys,
              StringBuilder sb){
    // Passes no extra indent, unlike the pre-read block, because these statements sit at method
    // level in do_delete.
    sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, ""));
    sb.append(CR);
  }
  
  /**
   * do_cancelメソッドを定義する
   * 
   * @param model         
   */
  protected String gDoCancel(Model model, Model rmodel){
    StringBuilder sb = new StringBuilder();
    String id = model.getId();
    String classname = AppSchemaUtil.getClassname(model);
    String rid = null;
    String rclassname = null;
    
    // With no presentation model given, it is looked up by the model id and the presentation type.
    if(rmodel == null){
      rmodel = AppSchemaUtil.getModel(project, id, "presentation");
    }
    if(rmodel == null){
      rid = id + "_p";
      rclassname = classname+"P";
    }else{
      rid = rmodel.getId();
      rclassname = AppSchemaUtil.getClassname(rmodel); 
    }

    String [] msg_param  = new String [] { "p ActionParameter", "o target"};
    String [] msg_exception = new String [] { "IOException", "ServletException"};
    sb.append(CommentGenerator.gComment(
        rman.getValue("struts.comment.cancel"),
        msg_param, "ActionForward", msg_exception
        ));

    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ").append("public ActionForward do_cancel");
    
    sb.append("(ActionParameter p) ").append(CR);
    sb.append("        ").append("throws ");
    for(int i = 0; i < msg_exception.length - 1; i++){
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length-1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{").append(CR);
    
    sb.append(gHook("do_cancel", "first", "        ", hsb));
    
    // 必要なオブジェクトを用意
    PrimaryKey [] pkeys
        = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
    String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

    // 前処理メソッドを呼ぶ
    sb.append(gCallDoPreprocessMethod("        "));
    sb.append(gHook("do_cancel", "after_preprocess", "        ", hsb));
    
    // プライマリキーを取り出す
    sb.append("        ").append("String ").append(pkey_name)
                         .append(" = (String)(p.o);");
    sb.append(CR);
    sb.append(CR);

    sb.append("        ").append("if (").append(pkey_name)
                         .append(" == null)").append(CR);
    sb.append("            ").append("return do_nodata(p);").append(CR);
    sb.append(CR);
    
    // A single key is stored under its own name. A composite key is split by index, each part
    // decoded and stored under its full name; for two parts, indices 0 and 1.
    if(pkeys != null){
      if(pkeys.length == 1){
        sb.append("        ").append("p.request.setAttribute(\"")
                            .append(pkeys[0].getName())
                            .append("\", JFCUtils.decodePrimaryKey(" + pkey_name + "));")
                            .append(CR);
      }else{
        for(int i = 0; i < pkeys.length; i++){
          String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);

          sb.append("        ").append("p.request.setAttribute(\"" + _name + "\", ").append(CR);
          sb.append("            ").append("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(" + pkey_name + ", " + i + ")));").append(CR);
        }
      }
    }

    sb.append(gHook("do_cancel", "finish", "        ", hsb));
    sb.append(gForward("cancel", rmodel, false, "        ", pkey_name));
    
    sb.append("    ").append("}").append(CR);
    sb.append(CR);
    
    return sb.toString();
  }  

  /**
   * Builds do_lockerror, which resolves the key through retrieveData rather than p.o and forwards
   * to "lock_error".
   */
  protected String gDoLockerror(Model model, Model rmodel){
    StringBuilder sb = new StringBuilder();
    String id = model.getId();
    String rid = null;
    
    if(rmodel == null){
      rmodel = AppSchemaUtil.getModel(project, id, "presentation");
    }
    if(rmodel == null){
      rid = id + "_p";
    }else{
      rid = rmodel.getId();
    }

    String [] msg_param  = new String [] { "p ActionParameter" };
    String [] msg_exception = new String [] { "IOException", "ServletException"};
    sb.append(CommentGenerator.gComment(
        rman.getValue("struts.comment.lockerror"),
        msg_param, "ActionForward", msg_exception
        ));

    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ").append("public ActionForward do_lockerror(ActionParameter p) {").append(CR);
    
    sb.append(gHook("do_lockerror", "first", "        ", hsb));
    
    // 前処理メソッドを呼ぶ
    sb.append(gCallDoPreprocessMethod("        "));
    sb.append(gHook("do_lockerror", "after_preprocess", "        ", hsb));
    
    PrimaryKey [] pkeys
        = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
    String pkey_name = null;
    
    Retrievekeylist rkeylist = AppSchemaUtil.getRetrievekeylist(action);
    // Name priority: the retrievekeylist name if non-empty, then the generated primary-key name,
    // then "id".
    if(rkeylist != null){
        pkey_name = rkeylist.getName();
    }
    if(pkey_name == null || pkey_name.length() == 0){
      pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
    }
    if(pkey_name == null) pkey_name = "id";

    /*
     * RetrieveKeyからPrimaryKey値を取り出す。
     */
    sb.append(gHook("do_lockerror", "before_primarykey", "        ", hsb));
    sb.append("        ").append("String " + pkey_name).append(" = (String)retrieveData(p);");
    sb.append(CR);
    sb.append(gHook("do_lockerror", "after_primarykey", "        ", hsb));
    
    sb.append("        ").append("if (").append(pkey_name).append(" == null)").append(CR);
    sb.append("            ").append("return do_nodata(p);").append(CR);
    sb.append(CR);
    sb.append(gHook("do_lockerror", "finish", "        ", hsb));
    sb.append(gForward("lock_error", model, false, "        ", pkey_name));
    sb.append("    ").append("}").append(CR);
    
    return sb.toString();
  }  
  
  @Override
  protected String getNormalTerminationMessage(){
    // Message key used by gSetNormalTerminationMessage after a successful delete.
    return "success.normal.termination.delete";
  }  
  
  /**
   * 
   * @param importList
   */
  private void addImportStatementForWorkflow(List importList){
    // Workflow types and the project's jfcworkstate packages, needed by the workflow block that
    // do_delete can emit.
    importList.add("jp.dravovio.workflow.WorkEvent");
    importList.add(project.getPackage()+ ".app.WorkFlowManager");
    importList.add(project.getPackage()+ ".app.jfcworkstate.*");
    importList.add(project.getPackage()+ ".model.jfcworkstate.*");
  }

  @Override
  protected String gCacheOperation_createTargetId(Action action, Cache cache){
    // Resolves the model the same way gDefinedMethod does, so the name returned matches the key
    // variable declared in do_delete.
    Model model = null;
    IRNode node =  action.getIdrefAsIRNode();
    if(node != null && node instanceof Model) model = (Model)node;
    PrimaryKey [] pkeys
        = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
    String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
    
    return pkey_name;
  }
  
  @Override
  protected String gHookMethod(){
      // Returns an empty string, so this generator emits no hook method.
      return "";
  }
}
