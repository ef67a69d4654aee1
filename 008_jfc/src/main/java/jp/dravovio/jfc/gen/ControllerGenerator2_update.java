/*
 * Generates the Java source text of an update controller from one schema action and its referenced
 * store model, as strings that are appended in order. gDefinedMethod drives the output: it
 * resolves the store model and the first presentation model, derives flags such as wizard,
 * override, zip code, sendmail and print, and asks canOutputMethod before appending each generated
 * method. The generated methods call each other at run time: registLockPrimaryKey and do_read call
 * retrieveKey, and do_read and do_lockerror fall back to do_nodata. Every generator reads the
 * shared action, project, rman and hsb state. gRedirectVarForward and gRedirectPkeyParameter must
 * emit matching code, because one declares the first_param_sep variable that the other
 * concatenates.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Lock;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Referenceitem;
import jp.dravovio.jfc.gen.appschema.Retrievekeylist;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ControllerGenerator2_update
 * 
 * 入力フレームワーク ControllerGenerator2用のgenType=do_update処理クラス
 */
public class ControllerGenerator2_update extends ControllerGenerator2_update_base {

  /**
   * Logger named after this class. It reports a missing store or presentation model before the
   * related output is skipped.
   */
  protected Logger logger = LogManager.getLogger(ControllerGenerator2_update.class.getName());

  @Override
  protected String getTemplateFile() {
    // Template file name reported for the update controller output of this generator.
    return "UpdateController2.vm";
  }

  /**
   * コンストラクタ
   *
   * @param project appschema.xmlのProjectオブジェクト
   * @param action 元となるappschema.xmlのActionオブジェクト
   */
  public ControllerGenerator2_update(Project project, Action action) {
    // Every generator below reads the action and project it receives here, so both must describe
    // the same schema.
    super(project, action);
  }
  
  //--- methods ---
  /**
   * この処理のgenTypeを返す。
   * 
   * @return 動作グループ名
   */
  @Override
  public String getGenType() {
    // The main update method is emitted under this name through canOutputMethod(getGenType()). The
    // workflow check in gDoRead is also generated only while this returns "do_update".
    return "do_update";
  }

  /**
   * java.lang.class用クラス説明部分を生成する。
   * 
   * @return クラス説明のテキスト
   */
  @Override
  public String getClassExplanation() {
    String classname = action.getIdref();
    // An action without an idref produces an explanation built from an empty class name instead of
    // a null.
    if(classname == null) classname = "";
    return rman.getValue("struts.comment.update", classname);
  }

  /**
   * クラス定義部分のextends以降の部分を生成する。
   * 
   * @return クラス定義部分の"extends"以降の文字列
   */
  @Override
  public String getClassDeclarationSuffix() {
    // Builds text such as " extends DbUpdateController<Foo, FooP, Integer>". The first type
    // argument comes from the model the action references and the second from the first
    // presentation data item.
    Model model =(Model)action.getIdrefAsIRNode();
    String s_classname = AppSchemaUtil.getClassname(model);
    String p_classname = "";
    Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action, "presentation");
    // When the action has no presentation models, the error is logged and the second type argument
    // is left as an empty string.
    if(rmodels == null){
      logger.error(rman.getValue("value.null.rmodels", action.getId()));
    }else{
       p_classname = AppSchemaUtil.getClassname(rmodels[0]);
    }
    StringBuilder sb = new StringBuilder();
    sb.append(" extends DbUpdateController<");
    sb.append(s_classname);
    sb.append(", ");
    sb.append(p_classname);
    sb.append(", Integer>");
    return sb.toString();
  }

  /**
   * メソッドを生成する。
   * 
   * @return 生成されたメソッド
   */
  @Override
  protected String gDefinedMethod() {
    // Both the store model and at least one presentation model are required. If either is missing,
    // the error is logged and an empty string is returned, so none of the methods are generated.
    Model model = getStoreModel();
    if (model == null) {
      Object[] o = {action.getId(), action.getIdref()};
      logger.error(rman.getValue("value.null.model", o));
      return "";
    }
    Model[] rmodels = AppSchemaUtil.getDataitemAsModel(action, "presentation");
    if (rmodels == null) {
      logger.error(rman.getValue("value.null.rmodels", action.getId()));
      return "";
    }

    boolean isZipcodeFlag = false;

    // Scans the store model's items for a zip code item. The loop stops at the first match, so the
    // flag ends true if any Modelitem qualifies.
    IModelChoice[] imc = model.getContent();
    if (imc != null) {
      for (int i = 0; i < imc.length; i++) {
        if (imc[i] instanceof Modelitem) {
          Modelitem mitem = (Modelitem) imc[i];
          isZipcodeFlag = AppSchemaUtil.isZipCode(project, mitem, model);
          if (isZipcodeFlag) {
            break;
          }
        }
      }
    }

    // These flags are read once and passed to each method generator, so all generated methods
    // agree on wizard and override behaviour.
    boolean isMoveResult = action.getIsMoveResult();
    boolean isWizardFlag = action.getWizard();
    boolean isOverrideFlag = action.getOverride();
    boolean useSendmail = false;

    Sendmail[] sendmails = AppSchemaUtil.getSendmailAll(action);
    if (sendmails != null && sendmails.length > 0) {
      useSendmail = true;
    }

    // The lock configuration decides below whether the auto-release method is emitted at all.
    Lock lock = AppSchemaUtil.getLock(action);
    StringBuilder sb = new StringBuilder();

    // Each block appends one method only when canOutputMethod permits its name. The order of these
    // blocks is the order of the methods in the generated class.
    if(canOutputMethod("getErrorForward")){
      sb.append(gErrorForward());
    }
    if(canOutputMethod("isAutoReleaseLockInSameUserAccess")){
      // The auto-release method is emitted only when a lock is configured and its auto-release
      // flag is true. Otherwise the base controller's behaviour applies.
      if(lock != null && lock.getAutoReleaseLockInSameUserAccess()){
        sb.append(gAutoReleaseLockInSameUserAccess());
      }
    }
    if(canOutputMethod("getCommand")){
      sb.append(gCommand());
    }
    if(canOutputMethod("retrieveKey")){
      sb.append(gRetrieveKey(model));
    }
    if(canOutputMethod("retrieveData")){
      // Only rmodels[0] is used as the presentation model by every generator below.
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
    if(canOutputMethod("do_read")){
      sb.append(gDoRead(model, rmodels[0], isWizardFlag, isOverrideFlag));
    }
    // The wizard read and move methods exist only for wizard actions. The same flag also shapes
    // the bodies of the other methods.
    if (isWizardFlag) {              //ウィザード機能を使用するか否か
      if(canOutputMethod("do_wizread")){
        sb.append(gDoWizRead(model, rmodels[0]));
      }
      if(canOutputMethod("do_wizmove")){
        sb.append(gDoWizMove(model, rmodels[0]));
      }
    }
    if(canOutputMethod(getGenType())){
      sb.append(gDoInsUp(model, rmodels[0], isWizardFlag, isOverrideFlag));
    }
    if(canOutputMethod("do_cancel")){
      sb.append(gDoCancel(model, rmodels[0], isWizardFlag, isOverrideFlag));
    }
    if(canOutputMethod("do_addItem")){
      sb.append(gDoProcessItem(model, rmodels[0], CommandType.AddItem, isWizardFlag, isOverrideFlag));
    }
    if(canOutputMethod("do_removeItem")){
      sb.append(gDoProcessItem(model, rmodels[0], CommandType.RemoveItem, isWizardFlag, isOverrideFlag));
    }
    if(canOutputMethod("do_moveUpItem")){
      sb.append(gDoProcessItem(model, rmodels[0], CommandType.MoveUpItem, isWizardFlag, isOverrideFlag));
    }
    if(canOutputMethod("do_moveDownItem")){
      sb.append(gDoProcessItem(model, rmodels[0], CommandType.MoveDownItem, isWizardFlag, isOverrideFlag));
    }
    if(canOutputMethod("do_setItem0")){
      sb.append(gDoSetItem0(model, rmodels[0], isWizardFlag, isOverrideFlag));
    }
    // The zip code handler needs both a zip code item found in the scan above and permission for
    // "do_zipCode".
    if (isZipcodeFlag && canOutputMethod("do_zipCode")) {
      sb.append(gDoZipcode(model, rmodels[0], isWizardFlag, isOverrideFlag));
    }
    if(canOutputMethod("do_default")){
      sb.append(gDoDefault(model, rmodels[0], isWizardFlag, isOverrideFlag));
    }
    if(canOutputMethod("do_getxml")){
      sb.append(gDoGetXml(model, rmodels[0], isWizardFlag, isOverrideFlag));
    }
    if(canOutputMethod("do_lockerror")){
      sb.append(gDoLockerror(model, rmodels[0]));
    }

    Referenceitem[] ritems = AppSchemaUtil.getReferenceitem(action);
    // The master reference handler is generated only when the action has reference items.
    if (ritems != null && canOutputMethod("do_masterref")) {
      sb.append(gDoMasterref(model, rmodels[0], ritems, isWizardFlag, isOverrideFlag));
    }
    if (action.getMultipart() && canOutputMethod("createMultiPartForm")) {
      sb.append(gDoCreateMultiPartForm(action));
    }
    // Sendmails add no source here. Only the listener of each sendmail whose screen message flag
    // is set is collected into screenMessageListenerSet.
    if (useSendmail) {
      for (int i = 0; i < sendmails.length; i++) {
        boolean useScreenMessage = sendmails[i].getScreenmessage();
        if (useScreenMessage) {
          screenMessageListenerSet.add(sendmails[i].getScreenmessagelistener());
        }
      }
    }

    // getObjectInResultBean is generated only for actions that move the result.
    if (isMoveResult && canOutputMethod("getObjectInResultBean")) {
      sb.append(gGetObjectInResultBeanMethod(model));	//SMoveAction対応
    }

    if(canOutputMethod("setSizePerPage")){
      sb.append(gSetPageSize0(model));
    }
    
    boolean usePrintMethod = false;
    Print[] prints = AppSchemaUtil.getPrint(action);
    if ((prints != null) && (prints.length > 0)) {
      usePrintMethod = true;
    }
    // The print method is emitted only when at least one print definition exists. A blank line is
    // added before it.
    if (usePrintMethod && canOutputMethod("do_print")){
      sb.append(CR);
      sb.append(gDoPrint(model));
    }

    return sb.toString();
  }
  
  /**
   * autoReleaseLockInSameUserAccess メソッドを生成する。
   * 
   * @return 生成されたメソッドの文字列
   */
  protected String gAutoReleaseLockInSameUserAccess() {
    // Reads the lock again and hard-codes its flag into the generated body, for example "return
    // true;". A missing lock yields "return false;".
    StringBuilder sb = new StringBuilder();
    
    Lock lock = AppSchemaUtil.getLock(action);
    boolean value = false;
    if ( lock != null ) {
      value = lock.getAutoReleaseLockInSameUserAccess();
    }

    // Parameter description passed to the Javadoc comment builder; the result text comes from the
    // resource manager.
    String[] msg_param = {
      "p ActionParameter"
    };
    sb.append(CommentGenerator.gComment(
      rman.getValue("struts.comment.autoReleaseLockInSameUserAccess"),
      msg_param,
      rman.getValue("struts.comment.autoReleaseLockInSameUserAccess.retvalue")
    ));
    
    // Generated methods use a four-space indent for the signature and eight spaces for the body.
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");    
    sb.append("    ");
    sb.append("public boolean isAutoReleaseLockInSameUserAccess(ActionParameter p) {");
    sb.append(CR);

    sb.append("        ");
    sb.append("return ").append(value + ";");
    sb.append(CR);
    
    sb.append("    ");
    sb.append("}");
    sb.append(CR);

    sb.append(CR);
    
    return sb.toString();    
  }
  
  /**
   * retrieveKey メソッドを生成する。
   * 
   * @param model appschema.xmlのModelオブジェクト
   * @return 生成されたメソッドの文字列
   */
  protected String gRetrieveKey(Model model) {
    // The generated retrieveKey ends with "return ret;", so it compiles only if the text produced
    // by gRetrieveKey0 defines ret.
    StringBuilder sb = new StringBuilder();

    String[] msg_param = {
      "p ActionParameter"
    };
    sb.append(CommentGenerator.gComment(
      rman.getValue("struts.comment.retrievekey"),
      msg_param,
      rman.getValue("struts.comment.retrievekey.retvalue")
    ));
    
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public Object retrieveKey(ActionParameter p) {");
    sb.append(CR);

    // The "first" and "finish" hook points let custom code, held in hsb, be placed around the key
    // retrieval.
    sb.append(gHook("retrieveKey", "first", "        ", hsb));

    sb.append(gRetrieveKey0(model,null, false));
    
    sb.append(gHook("retrieveKey", "finish", "        ", hsb));
    sb.append("        ");
    sb.append("return ret;");
    sb.append(CR);
    
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    
    return sb.toString();
  }
  
  @Override
  protected String getMoveResultPrevActionName() {
    // Action name for moving to the previous record. gRedirectVarForward tests p.action with
    // startsWith("SUpdate"), which matches both this name and the next-record name.
    return "SUpdatePrev";
  }

  @Override
  protected String getMoveResultNextActionName() {
    return "SUpdateNext";
  }

  /**
   * ロック処理用主キーの設定処理を生成する<br>
   * registLockPrimaryKeyのメソッドを生成します。<br>
   * 
   * @param model appschema.xmlのModelオブジェクト
   * @return 生成されたメソッドの文字列
   */
  protected String gRegistLockPrimaryKey(Model model) {
    // The generated registLockPrimaryKey delegates to retrieveKey, so the key used for locking is
    // the same key used for reading.
    StringBuilder sb = new StringBuilder();

    String[] msg_param = {
      "p ActionParameter"
    };

    // This overload takes a fourth argument for the exceptions. Null is passed because the
    // generated method declares none.
    sb.append(CommentGenerator.gComment(
      rman.getValue("struts.comment.lock"),
      msg_param,
      rman.getValue("struts.comment.lock.retvalue"),
      null
    ));
    
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public Object registLockPrimaryKey");
    sb.append("(ActionParameter p) {");
    sb.append(CR);

    sb.append(gHook("registLockPrimaryKey", "first", "        ", hsb));

    sb.append("        ");
    sb.append("Object ret = retrieveKey(p);");
    sb.append(CR);
    
    sb.append(gHook("registLockPrimaryKey", "finish", "        ", hsb));
    sb.append("        ");
    sb.append("return ret;");
    sb.append(CR);
    
    
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }
  /**
   * do_read メソッドを生成する。
   * 
   * @param model appschema.xmlのModelオブジェクト
   * @param rmodel PresentationのModelオブジェクト
   * @param isWizardFlag ウィザード機能フラグ
   * @param isOverrideFlag オーバーライドポイントフラグ
   * @return 生成されたメソッドの文字列
   */
  protected String gDoRead(Model model, Model rmodel, boolean isWizardFlag, boolean isOverrideFlag) {
    // Emits do_read. The generated method retrieves the key, loads the entity by id, handles a
    // missing record, and runs the optional workflow admission check. It then converts the store
    // bean to the presentation bean, publishes both beans, and forwards.
    StringBuilder sb = new StringBuilder();

    String id = model.getId();
    String classname     = AppSchemaUtil.getClassname(model);
    String rid = null;
    String rclassname = null;
    
    // ModelからPresentationクラスを取得する
    if (rmodel == null) {
      // With no presentation model passed in, the lookup falls back to the project's presentation
      // model for the same id.
      rmodel = AppSchemaUtil.getModel(project, id, "presentation");
    } 
    
    if (rmodel == null) {
      // Without any presentation model, the names are derived: id "order" with class "Order" gives
      // "order_p" and "OrderP".
      rid = id+"_p" ;
      rclassname = classname + "P";
    } else {
      rid = rmodel.getId();
      rclassname     = AppSchemaUtil.getClassname(rmodel);
    }

    String[] msg_param = {
      "p ActionParameter"
    };
    String[] msg_exception = {"IOException", "ServletException"};
    sb.append(CommentGenerator.gComment(
      rman.getValue("struts.comment.read"),
      msg_param,
      "String",
      msg_exception));
    
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

    sb.append("    ");
    sb.append("public String do_read(ActionParameter p) ");
    sb.append(CR);
    sb.append("        ").append("throws ");
    // Joins all but the last exception with ", " and then appends the last one, giving "throws
    // IOException, ServletException".
    for (int i = 0; i < msg_exception.length - 1; i++) {
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length - 1]);
    sb.append(CR);
    sb.append("    ").append("{");
    sb.append(CR);

    sb.append(gHook("do_read", "first", "        ", hsb));
    
    // 処理前分岐処理
    sb.append(gCallDoPreprocessMethod("        "));
    sb.append(gHook("do_read", "after_preprocess", "        ", hsb));
    
    String realFilenameRefModelitemFooter = model.getRealFilenameRefModelitemFooter();
    // When a real-filename reference footer is configured, the generated code clears the session's
    // file name value before the record is read.
    if (StringUtils.isNotBlank(realFilenameRefModelitemFooter)) {
      sb.append(CR);
      sb.append("        ");
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper")).append(".clearJshfilenameSessionValue(p);");
      sb.append(CR);
    }

    //
    //主キーの設定とチェック
    //
    sb.append(gHook("do_read", "before_primarykey", "        ", hsb));
    sb.append("        ");
    // The store variable is declared as null here and assigned only in the found-record branch
    // generated further down.
    sb.append(classname).append(" ").append(id).append(" = null;");
    sb.append(CR);

    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
    String pkey_name = getPrimaryKeyVariableName(pkeys);

    // The generated code casts the retrieved key to String. A null key ends the request through
    // do_nodata before any database access.
    sb.append("        ").append("String " + pkey_name).append(" = (String)retrieveKey(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (").append(pkey_name).append(" == null)");
    sb.append(CR);
    sb.append("            ").append("return do_nodata(p);");
    sb.append(CR);
    sb.append(CR);
    
    //
    // レコード読み込み処理
    //
    sb.append(gHook("do_read", "after_primarykey", "        ", hsb));
    sb.append(gHook("do_read", "ready_pbean", "        ", hsb));
    
    sb.append("        ").append(classname).append(" op = null;");
    sb.append(CR);
    
    sb.append("        ").append("try {");
    sb.append(CR);
    // A lookup failure is turned into a dbaccess error. A null converted message becomes "" so the
    // error parameter is never null, and then the generated code forwards to no_data.
    sb.append("            ").append("op = getEntityService().findById(getPrimarykey(" + pkey_name + ", p));");
    sb.append(CR);
    sb.append("        ").append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            ").append("String errmsg = convertErrorMessage(e");
    sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(model, project));
    sb.append(");");
    sb.append(CR);
    sb.append("            ").append("if (errmsg == null) {");
    sb.append(CR);
    sb.append("                ").append("errmsg = \"\";");
    sb.append(CR);
    sb.append("            ").append("}");
    sb.append(CR);
    sb.append("            ").append("Object[] ep = { errmsg };");
    sb.append(CR);
    sb.append("            ").append("p.errors.addJfcerror");
    sb.append(CR);
    sb.append("                ").append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess\", ep, p.locale));");
    sb.append(CR);
    sb.append(gForward("no_data", model, false, "            ", pkey_name));
    sb.append("        ").append("}");
    sb.append(CR);
    sb.append(CR);

    sb.append(gHook("do_read", "finish_pbean", "        ", hsb));
    
    // Opens the branch for a record that was not found. The matching "} else {" is emitted after
    // the redirect and error handling below.
    sb.append("        ").append("if (op == null) {");
    sb.append(CR);

    /*
     * レコードが存在しない場合、「存在しない場合は新規テンプレートを呼び出す」指定があり
     * 同じモデルの挿入系Actionがあればそこへリダイレクトし、
     * なければ「レコードがありません」エラーを表示する。
     */
    boolean useRedirectToInsertAction = false;

    // When configured, the generated code redirects to the first "insert" action of the same
    // model. For an insert action id "orderIns", the target is
    // "redirect:orderIns.do?action_New=New", or "redirect:orderIns1.do?..." for a wizard insert
    // action, and hidden parameters are carried over.
    if (action.getJumpInsertIfNotExist()) {
        //リダイレクト
        Action insertAction = null;
        
        Action[] actions_ = AppSchemaUtil.getActionByModelId(project, id);

        for (Action action_ : actions_) {
          if (action_.getType().equals("insert")) {
            insertAction = action_;
            break;
          }
        }

        if (insertAction != null) {
          sb.append("            ");
          sb.append("String _redirect = \"redirect:").append(insertAction.getId());
          if(insertAction.getWizard()) {
            sb.append("1");
          }
          sb.append(".do\";");
          sb.append(CR);
          sb.append("            ");
          sb.append("_redirect = _redirect + \"?action_New=New\";");
          sb.append(CR);
          sb.append("            ");
          sb.append("_redirect = takeOverHiddenParameter(_redirect, p);");
          sb.append(CR);
          sb.append("            ");
          sb.append("return _redirect;");
          sb.append(CR);

          useRedirectToInsertAction = true;
        }
      }

      // If no insert action was found, or jumping was not requested, the generated code reports a
      // nodata error and forwards to no_data.
      if (!useRedirectToInsertAction) {
        // エラーにするを選択した場合
        sb.append(gHook("do_read", "before_do_nodata", "            ", hsb));
        sb.append("            ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append("                ").append("(getJFCErrorManager().getJfcerror(\"" + modelId + ".error.dbaccess.nodata\", p.locale));");
        sb.append(CR);
        sb.append(gForward("no_data", model, false, "            ", pkey_name));
      }

      // Closes the not-found branch. For a found record, the store variable takes the entity and
      // the helper's readUpdate prepares it.
      sb.append("        ").append("} else {");
      sb.append(CR);
      sb.append("            ").append(id + " = op;");
      sb.append(CR);
      sb.append("            ");
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project)).append(".readUpdate(").append(model.getId()).append(", p);");
      sb.append(CR);
      sb.append("        ").append("}");
      sb.append(CR);
      sb.append(CR);

    // The admission check uses the main model's id when the main model has a workflow, and this
    // model's id otherwise. A user who is not admitted gets the "securityerror" result.
    if (model.getWorkflow() && "do_update".equals(getGenType())) {
      // ワークフローで使用する場合
      String modelname;
      Model mainModel = AppSchemaUtil.getMainModel(model);
      if(mainModel != null && mainModel.getWorkflow()){
        modelname = mainModel.getId();
      }else{
        modelname = model.getId();
      }
      sb.append("        ").append("// ").append(rman.getValue("struts.comment.workflow.isAdmitUser")).append(CR);
      sb.append("        ").append("WorkFlowManager wman = WorkFlowManager.getInstance(p);").append(CR);
      sb.append("        ").append("boolean isAdmitUser = wman.isAdmitUser(\"");
      sb.append(modelname);
      sb.append("\", JFCUtils.decodePrimaryKey(getPrimaryKeyAsString(");
      sb.append(model.getId());
      sb.append(", p)), ");
      sb.append(model.getId());
      sb.append(".getJfcWorkflowAdmitUser(), ");
      sb.append(model.getId());
      sb.append(".getJfcWorkflowCurrentNode(), p);").append(CR);
      sb.append("        ").append("if (!isAdmitUser) {").append(CR);
      sb.append("            ").append("return \"securityerror\";").append(CR);
      sb.append("        ").append("}").append(CR).append(CR);
    }
    
      // Adds read code for child lists of the same model's show action, and an autocalc call when
      // one applies.
      gOutputDataitem4calc(sb, model, "        ");

    // 管理対象ファイルのオブジェクトリスト設定
    sb.append(gStoreObjectFileList(model, project, id));

    //
    //「更新」処理用
    //
    sb.append("        ");
    sb.append("// ").append(rman.getValue("struts.comment.helper", rid));
    sb.append(CR);
    sb.append(gHook("do_read", "before_s2p_helper", "        ", hsb));
    // s2p converts the store bean into the presentation bean in UPDATE mode. The result variable
    // is named after the presentation id.
    sb.append("        ").append(rclassname).append(" ").append(rid).append(" = ").append(CR).append("            ");

    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
    sb.append(".s2p(").append(id).append(", p, ");
    sb.append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(".UPDATE);");
    sb.append(CR);
    sb.append(gHook("do_read", "after_s2p_helper", "        ", hsb));

    sb.append(gHook("do_read", "before_setattribute", "        ", hsb));
    
    // リクウエストインスタンスにデータを設定します。
    sb.append("        ").append("p.request.setAttribute(\"");
    sb.append(StringUtil.convertJavaString(id));
    sb.append("\", ");
    sb.append(id).append(");");
    sb.append(CR);
    
    sb.append("        ").append("p.request.setAttribute(\"");
    sb.append(StringUtil.convertJavaString(rid));
    sb.append("\", ");
    sb.append(rid).append(");");
    sb.append(CR);
    
    //アプリケーションMapにも登録しておく
    sb.append("        ").append("p.appMap.put(");
    // The presentation bean is also kept in appMap under its preserve id so that later requests
    // can reach it.
    sb.append(getPreserveId(rid));
	sb.append(", ");
	sb.append(rid).append(");");
	sb.append(CR);
    
    // When controls exist, a copy made through the class's copy constructor is kept under
    // "<id>_preserve_init". This keeps an initial state separate from the live bean.
    if(AppSchemaUtil.hasControl(model, rmodel)) {
      sb.append("        ");
      sb.append("p.appMap.put(\"");
      sb.append(StringUtil.convertJavaString(id) + "_preserve_init");
      sb.append("\", new ");
      sb.append(classname);
      sb.append("(");
      sb.append(id);
      sb.append("));");
      sb.append(CR);
      sb.append(CR);
    }

    if (isWizardFlag) {
      // In wizard mode, the request attribute __jfc_keyname names the parameter that carries the
      // page number. Only a non-empty value changes the wizard status.
      sb.append("        ").append("String _key = (String)p.request.getAttribute(\"__jfc_keyname\");");
      sb.append(CR);
      sb.append("        ").append("String _page = (String)p.request.getParameter(_key);");
      sb.append(CR);
      sb.append("        ").append("if (_page != null && _page.length() > 0) {");
      sb.append(CR);
      sb.append("            ").append("setWizardStatus(p, StringUtil.intValue(_page));");
      sb.append(CR);
      sb.append("        ").append("}");
      sb.append(CR);
      sb.append(CR);
    }
    
    //摘要処理　(データ出力タイミング)
    gOutputDataWithPlace(sb, model, ControllerGenerator2.OutputDataPlace.Read, "        ");
    
    sb.append(gHook("do_read", "after_setattribute", "        ", hsb));
    //レコードを保持する
    
    if ((isWizardFlag | isOverrideFlag)) {
      sb.append(CR);
      sb.append("        ").append("// ").append(rman.getValue("struts.comment.savestoremodel"));
      sb.append(CR);
      sb.append("        ").append("p.appMap.put(");
      sb.append(getPreserveId(id));
      sb.append(", ");
      sb.append(id).append(");");
      sb.append(CR);
    }
   
    // When generations are used, a copy of the store bean is kept under the original-version id,
    // separate from the working bean.
    if(StringUtils.isNotBlank(model.getUseGeneration())){
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.savegenmodel")).append(CR);
        sb.append("        ").append("p.appMap.put(").append(getOriginalVersionId(id)).append(", ");
        sb.append("new ").append(classname).append("(").append(id).append("));").append(CR);
    }

    sb.append(gSaveReferrerPage("        "));

    sb.append(gSearchListConditionForMobile(model,"        "));

      // keepOriginal stores a copy of the presentation bean as "<rid>_original" and registers it
      // with the helper through s2p_addOriginal.
      if (model.getKeepOriginal()) {
          sb.append(CR);
          sb.append("        ").append("// save original object to pageMap.").append(CR);
          sb.append("        ").append(rclassname).append(" ").
          append("_original").append(" = new ").append(rclassname)
                  .append("(").append(rid).append(");").append(CR);
          sb.append("        ").append("p.appMap.put(\"").append(rid).append("_original\"");
          sb.append(", ")
                  .append("_original").append(");").append(CR);
          sb.append("        ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project))
                  .append(".s2p_addOriginal(").append(rid).append(", ")
                  .append("_original").append(", p);").append(CR).append(CR);

          Datalist datalist = AppSchemaUtil.getDatalist(action);
          if (datalist != null) {
              // Each "updateList" data item gets the same treatment. For model id "lines", the
              // generated code reads request attribute "lines" into "_lines" and copies it to
              // "_original_lines". The copy is stored as "lines_original", with the package name
              // concatenated directly before the class name.
              for (Dataitem dataitem : datalist.getDataitem()) {
                  if ("updateList".equals(dataitem.getType())) {
                      Model ulpmodel = (Model) dataitem.getIdrefAsIRNode();
                      String ulpid = ulpmodel.getId();


                      String ulpvarname = "_" + ulpid;

                      String ulpclassname = AppSchemaUtil.getClassname(ulpmodel);
                      String ulppackagename = AppSchemaUtil.getPackagename(
                              ulpmodel, project);

                      sb.append("        ").append(ulppackagename).append(ulpclassname)
                              .append(" ").append(ulpvarname).append(" = (")
                              .append(ulppackagename).append(ulpclassname)
                              .append(")").append("p.request.getAttribute(\"")
                              .append(ulpid).append("\");").append(CR);
                      sb.append("        ").append(ulppackagename).append(ulpclassname)
                              .append(" ").append("_original")
                              .append(ulpvarname).append(" = new ")
                              .append(ulppackagename).append(ulpclassname)
                              .append("(").append(ulpvarname).append(");").append(CR);
                      sb.append("        ").append("p.appMap.put(\"").append(ulpid)
                              .append("_original\"");
                      sb.append(", ")
                              .append("_original")
                              .append(ulpvarname).append(");").append(CR);
                      sb.append("        ").append(AppSchemaUtil
                              .getHelperClassname4Dicon(ulpmodel, project))
                              .append(".s2p_addOriginal(").append(ulpvarname)
                              .append(", ")
                              .append("_original").append(ulpvarname)
                              .append(", p);").append(CR);
                  }
              }
          }
          sb.append(CR);
      }

      sb.append(gHook("do_read", "finish", "        ", hsb));

      // The closing forward passes no forward name and true as its flag, unlike the no_data
      // forwards above, which pass false.
      sb.append(gForward(null, model, true, "        "));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }
  
  /**
   * ForeignKeyを親に持つ子のmodelをread時にセットする。
   * @param sb
   * @param model
   * @param tab
   */
  private void gOutputDataitem4calc(StringBuilder sb, Model model, String tab) {
    // Reads the datalist of the same model's "show" action and returns early when there is no
    // datalist or no items.
    Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "show");
    Datalist datalist = AppSchemaUtil.getDatalist(showAction);
    if (datalist == null) return;
    Dataitem[] dataitems = datalist.getDataitem();
    if (dataitems == null) return;

    boolean hasForeignKeyModel = false;
    for (int i = 0; i < dataitems.length; i++) {
      // Index 0 is skipped. Every later "array2list" item gets read code from
      // StrutsGeneratorDataitem_array2list.
      if (i != 0) {
        if ("array2list".equals(dataitems[i].getType())) {
          Model rmodel = (Model) dataitems[i].getIdrefAsIRNode();
          hasForeignKeyModel = true;
          StrutsGeneratorDataitem_array2list sgen = new StrutsGeneratorDataitem_array2list(project, action, this);
          sb.append(sgen.gOutputDataRead(model, rmodel, dataitems[i], datalist, i, tab, false, false, false, false, false, false, null));
        }
      }
    }

    // The autocalc call is emitted at most once, and only when at least one child list was
    // generated and the model has autocalc.
    if (hasForeignKeyModel && AppSchemaUtil.hasAutocalc(model, project)) {
      sb.append(CR);
      sb.append(tab);
      sb.append("// ");
      sb.append(rman.getValue("struts.comment.helper.autocalc"));
      sb.append(CR);
      sb.append(tab);
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
      sb.append(".calc(" + model.getId() + ", p, true);");
      sb.append(CR);
      sb.append(CR);
    }

  }

  /**
   * The variable name is chosen in order of precedence: the retrievekeylist name if non-empty,
   * then a name derived from the primary keys, then "id" if that is null.
   */
  protected String getPrimaryKeyVariableName(PrimaryKey[] pkeys) {
    // 主キーを定義
    String pkey_name = null;
    Retrievekeylist rkeylist = AppSchemaUtil.getRetrievekeylist(action);
    if (rkeylist != null) {
      pkey_name = rkeylist.getName();
    }
    if (pkey_name == null || pkey_name.length() == 0) {
      pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
    }
    pkey_name = (pkey_name == null)? "id" : pkey_name;
    
    return pkey_name;
    
  }
  
  /**
   * do_lockerror メソッドを生成する。
   * 
   * @param model appschema.xmlのModelオブジェクト
   * @param rmodel PresentationのModelオブジェクト
   * @return 生成されたメソッドの文字列
   */
  protected String gDoLockerror(Model model, Model rmodel) {
    // Emits do_lockerror. It recovers the record key, from the context or from the presentation
    // bean, and forwards to lock_error with that key.
    StringBuilder sb = new StringBuilder();
    String id = model.getId();
    String classname     = AppSchemaUtil.getClassname(model);

    String rid = null;
    String rclassname = null;
    
    // ModelからPresentationクラスを取得する
    if (rmodel == null) {
      rmodel = AppSchemaUtil.getModel(project, id, "presentation");
    } 
    
    if (rmodel == null) {
      rid = id+"_p" ;
      rclassname = classname + "P";
    } else {
      rid = rmodel.getId();
      rclassname     = AppSchemaUtil.getClassname(rmodel);
    }

    String[] msg_param = {
      "p ActionParameter"
    };
    String[] msg_exception = {"IOException", "ServletException"};
    sb.append(CommentGenerator.gComment(
      rman.getValue("struts.comment.lockerror"),
      msg_param,
      "String",
      msg_exception));
    
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public String do_lockerror(ActionParameter p) {");
    sb.append(CR);

    sb.append(gHook("do_lockerror", "first", "        ", hsb));

    //処理前分岐処理
    sb.append(gCallDoPreprocessMethod("        "));
    sb.append(gHook("do_lockerror", "after_preprocess", "        ", hsb));

    //
    //主キーの設定
    //
    sb.append(gHook("do_lockerror", "before_primarykey", "        ", hsb));
    // Key definitions come from getStoreModel() rather than from the model parameter.
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(getStoreModel(), project);
    String pkey_name = getPrimaryKeyVariableName(pkeys);

    sb.append("        ").append("String " + pkey_name).append(" = (String)retrieveKey(p);");
    sb.append(CR);
    sb.append(gHook("do_lockerror", "after_primarykey", "        ", hsb));

    //
    //Presentationbeanの取得
    //
    sb.append("        ").append(rclassname).append(" ").append(rid).append(" = null;");
    sb.append(CR);

    // Without a context key, the generated code reloads the presentation bean through
    // retrieveData. A missing bean ends the request through do_nodata, and otherwise the key is
    // rebuilt from the bean.
    sb.append("        ").append("if (").append(pkey_name).append(" == null) {").append(CR);		//コンテキストキーなし
      sb.append("            ").append(rid).append(" = (").append(rclassname).append(")retrieveData(p);").append(CR);
      sb.append("            ").append("if (").append(rid).append(" == null) {").append(CR);		//NULLならデータのない画面に戻す
      sb.append("                ").append("return do_nodata(p);").append(CR);
      sb.append("            ").append("} else {").append(CR);
      //コンテキストキーがない場合も、s2pにより値が入っているのでここから再取得する
        sb.append("                ").append(pkey_name).append(" = ");
          //Presentationbeanから主キーを取得
        if (pkeys.length == 1) {
          Modelitem _mitem = AppSchemaUtil.getModelitemConsideringCompositeKey(pkeys[0], model);
          StringBuilder sb2 = new StringBuilder();
          sb2.append("").append(rid).append(getterFullMethod(pkey_name));
          if ("storeref".equals(_mitem.getType())
                  || "masterref".equals(_mitem.getType())
                  || "combo".equals(_mitem.getDualinputmethod())) {
            sb2.append("[0]");
          }

          sb.append("(").append(sb2.toString()).append(" != null) ? ").append(CR).append("                    ");
          sb.append(sb2.toString());
          sb.append(".getContent()");
          sb.append(" : null");
        } else {
          // Composite key parts are joined with PrimaryKeyUtils.PKEY_SEPARATOR(), and a null part
          // contributes "". Each part reads the getter of its model item.
          int i = 0;
          Map<String, Integer> countMap = new HashMap<String, Integer>();
          Modelitem _mitem = null;
          for (PrimaryKey pkey : pkeys) {
            _mitem = AppSchemaUtil.getModelitemConsideringCompositeKey(pkey, model);
            String mitem_name = _mitem.getName();
            if (i > 0) {
              sb.append(" +PrimaryKeyUtils.PKEY_SEPARATOR()+ ").append(CR).append("                    ");
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append("").append(rid).append(getterFullMethod(mitem_name));
            if ("storeref".equals(_mitem.getType())
                    || "masterref".equals(_mitem.getType())
                    || "combo".equals(_mitem.getDualinputmethod())) {
              sb2.append("[0]");
            }
            sb.append("(").append("(").append(sb2.toString()).append(" != null) ? ").append(CR).append("                    ").append(sb2.toString());
            // countMap acts as a seen-set of refnames. The first key with a given refname reads
            // the id getter, and later keys with the same refname read "<name>_jshpkey". Keys with
            // refnames R, R and none read id, b_jshpkey and getContent.
            if (StringUtils.isNotBlank(pkey.getRefname())) {
              Integer count = countMap.get(pkey.getRefname());
              if (count == null) {
                count = 0;
                countMap.put(pkey.getRefname(), count);
                sb.append(getterFullMethod("id"));
              } else {
                sb.append(getterFullMethod(pkey.getName() + "_jshpkey"));
              }
            } else {
              sb.append(".getContent()");
            }
            sb.append(" : \"\"").append(")");
            i++;
          }
        }
        sb.append(";").append(CR);
      sb.append("            ").append("}").append(CR);
    sb.append("        ").append("}").append(CR);
    sb.append(CR);

    // Under condition control, the preserved initial state is dropped from appMap before the lock
    // error forward.
    if(AppSchemaUtil.hasConditionControl(model, rmodel)){
      sb.append("        ");
      sb.append("p.appMap.remove(");
      sb.append(getPreserveInitId(id));
      sb.append(");");
      sb.append(CR);
    }
    sb.append(gHook("do_lockerror", "finish", "        ", hsb));

    sb.append(gForward("lock_error", model, false, "        ", pkey_name));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  @Override
  protected Model getStoreModel() {
    Model model = null;
    IRNode node = action.getIdrefAsIRNode();
    if (node != null && node instanceof Model) {
      model = (Model) node;
    }
    return model;
  }

  /**
   * 処理正常終了時メッセージIDを取得する。
   *
   * @return メッセージID
   */
  @Override
  protected String getNormalTerminationMessage() {
    // Message id used for the success message after a normal update.
    return "success.normal.termination.update";
  }

  /**
   * フックメソッドを生成する。本クラスでは何も生成しない。
   *
   * @return 空文字列
   */
  @Override
  protected String gHookMethod() {
    // No hook methods are generated for this genType.
    return "";
  }

  /**
   * リダイレクト用のpkey引数を出力します。
   *
   * @param id モデルID
   * @param model モデル
   * @param tab タブ
   * @param pkeys primarykey
   * @param ctx 出力先
   */
  @Override
  protected void gRedirectPkeyParameter(String id, Model model, String tab,
      PrimaryKey[] pkeys, StringBuilder ctx) {
	  // Without a move-result check, the base behaviour is kept. Otherwise the generated redirect
	  // starts with the first_param_sep variable, which is declared by gRedirectVarForward.
	  if ( !isMoveResultCheck() ) {
		  super.gRedirectPkeyParameter(id, model, tab, pkeys, ctx);
		  return;
	  }
    // The trailing " + " makes the parameter text emitted after it concatenate onto the runtime
    // separator.
    String FIRST_PARAM_SEP = "first_param_sep + ";
    gRedirectPkeyParameter(id, model, tab, pkeys, ctx, FIRST_PARAM_SEP);
  }


  @Override
  protected void gRedirectVarForward(String tab, StringBuilder sb) {
	  // Declares _forward and first_param_sep, which defaults to "?". For SUpdate actions, it
	  // swaps the store variable for the neighbouring entity from the finder context and forwards
	  // to "updatenext". It also switches the separator to "?action_Update=t&" so that the next
	  // request performs an update.
	  if( !isMoveResultCheck() ) {
		  super.gRedirectVarForward(tab, sb);
		  return;
	  }
	  sb.append(tab);
	  sb.append("String _forward = null;");
	  sb.append(CR);
	  sb.append(tab);
	  sb.append("String first_param_sep = \"?\";");
	  sb.append(CR);

	  sb.append(tab)
	    .append("if (p.action != null && p.action.startsWith(\"SUpdate\")) {");
	  sb.append(CR);
	  // gVarPositionType is expected to declare postype, which the finder call below uses.
	  gVarPositionType(tab + "    ", sb);

	  Model model = getStoreModel();
	  String id = model.getId();
	  String classname = AppSchemaUtil.getClassname(model);
	  sb.append(tab + "    ");
	  sb.append("String __pkey = getPrimaryKeyAsString(").append(id).append(", p);");
	  sb.append(CR);
	  sb.append(tab + "    ");
	  sb.append(classname);
	  sb.append(" nextentity = (");
	  sb.append(classname).append(") getEntityInFinderContextAtUpdate(p, __pkey, postype);");
	  sb.append(CR);
	  sb.append(tab + "    ");
	  // The store variable is replaced and the result status saved only when a neighbouring entity
	  // exists. Either way, the forward goes to "updatenext".
	  sb.append("if (nextentity != null) {");
	  sb.append(CR);
	  sb.append(tab + "        ");
	  sb.append(id).append(" = nextentity;");
	  sb.append(CR);
	  sb.append(tab + "        ");
	  sb.append("setResultStatusToRedirectMap(p);");
	  sb.append(CR);
	  sb.append(tab + "    ");
	  sb.append("}");
	  sb.append(CR);
	  sb.append(tab + "    ");
	  sb.append("_forward = getForwardName(\"updatenext\");");
	  sb.append(CR);
	  sb.append(tab + "    ");
	  sb.append("first_param_sep = \"?action_Update=t&\";");
	  sb.append(CR);
	  sb.append(tab).append("} else {");
	  sb.append(CR);
	  sb.append(tab + "    ");
	  sb.append("_forward = getForwardName(\"normal\");");
	  sb.append(CR);
	  sb.append(tab).append("}");
	  sb.append(CR);
  }


}
