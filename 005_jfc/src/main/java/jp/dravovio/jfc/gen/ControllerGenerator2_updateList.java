/*
 * Generates the Java source of an update-list controller as strings, building on the show-list
 * generator it extends. gDefinedMethod drives the output: it appends registLockModel, then the
 * parent's methods, then picks the first dataitem of type "list" as the row model and appends each
 * update-list method that canOutputMethod allows. Whether the insert, copy, update and delete
 * parts are emitted depends on the action's updatelist element flags and on whether the project
 * defines a matching action for the stored model. When updatelist is absent, those flag checks
 * pass and only action existence matters.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Updatelist;
import org.apache.log4j.Logger;

/**
 * ControllerGenerator2_updateListクラス自動生成プログラム
 * @see ControllerGenerator2
 */
public class ControllerGenerator2_updateList extends ControllerGenerator2_showList  {

  private static final boolean IGNORED_ERROR_SAVE = false;

  /**
   * Per-instance logger used to report configuration problems found while generating, such as a
   * missing datalist or a disabled ignoredErrorSave.
   */
  protected Logger logger = Logger.getLogger(ControllerGenerator2_updateList.class.getName());

  @Override
protected String getTemplateFile() {
    // Name of the template file the base generator renders this controller with.
    return "UpdateListController2.vm";
  }

  /**
   * コンストラクタ
   * @param _project
   * @param _action
   */
  public ControllerGenerator2_updateList( Project _project, Action _action ) {
    super( _project, _action );
    // super runs first so that action and rman are set before use. When updatelist sets
    // ignoredErrorSave to false, an error naming the action id is logged but construction still
    // succeeds. With no updatelist element isIgnoredErrorSave returns true and nothing is logged.
    if( ! isIgnoredErrorSave() ) {
      logger.error( rman.getValue("value.disabled.ignored_error_save", action.getId()) );
    }
  }

  /**
   * @return extends を格納
   */
  @Override
  public String getClassDeclarationSuffix() {
    // 登録対象のモデル取得
    Model model = (Model)action.getIdrefAsIRNode();

    // モデルクラス名
    String s_classname = AppSchemaUtil.getClassname(model);

    // 親のコントローラークラス名生成
    StringBuilder sb = new StringBuilder(" extends DbUpdateListBaseController<");

    // 登録対象のモデル
    sb.append(s_classname);
    sb.append(", ");
    // 条件のモデル
    Model cmodel = AppSchemaUtil.getConditionModel(project, action);
    sb.append( AppSchemaUtil.getClassname(cmodel) );
    // With a stored model class Foo and a condition model class FooCond, the result is " extends
    // DbUpdateListBaseController<Foo, FooCond, Integer>", including the leading space.
    sb.append(", Integer>");

    return sb.toString();
  }

  @Override
	public String[] getDefaultImport() {
    // The parent's imports are copied into an ArrayList because the list from Arrays.asList is
    // fixed-size, and add on it would throw UnsupportedOperationException.
    List<String> importList = new ArrayList<String>( Arrays.asList(super.getDefaultImport()) );
    importList.add("jp.dravovio.jfc.error.*");

    return importList.toArray( new String[0] );
  }


  /**
   * 初期化以外 定義済みメソッド
   * @return
   */
  @Override
  protected String gDefinedMethod() {
    StringBuilder sb = new StringBuilder();

    // 登録対象のモデル
    Model smodel = getStoreModel();

    // Appended before the parent's output, so registLockModel comes first in the generated class.
    if( canOutputMethod("registLockModel") ) {
      sb.append( gRegistLockModel(smodel) );
    }

    // 親の出力
    sb.append( super.gDefinedMethod() );

    // アクションのデータリスト取得
    Datalist datalist = AppSchemaUtil.getDatalist(action);
    // Without a datalist only registLockModel and the parent's methods are produced. None of the
    // update-list methods below are generated.
    if( datalist == null ) {
      // datalist が無い場合はエラーメッセージのみ出力する。
      logger.error( rman.getValue("value.null.datalist", action.getId()) );
      return sb.toString();
    }

    Dataitem[] dataitems = datalist.getDataitem();
    // A datalist with a null or empty dataitem array ends generation at the same point as a
    // missing datalist.
    if( dataitems == null || dataitems.length == 0 ) {
      // action に datalist が指定されているが、中身が無い場合
      logger.error( rman.getValue("value.null.dataitems", action.getId()) );
      return sb.toString();
    }

    Model rmodel = null;
    // Only the first dataitem whose type is "list" supplies the row model, and later ones are
    // ignored. The "list".equals form also copes with a null type.
    for( int i=0; i<dataitems.length; i++ ) {
      if( "list".equals(dataitems[i].getType()) ) {
        // 最初に見つかった "list" を用いる。
        rmodel = (Model)dataitems[i].getIdrefAsIRNode();
        break;
      }
    }

    // The same message key as for empty dataitems is logged when dataitems exist but none has type
    // "list".
    if( rmodel == null ) {
      // action に type="list" の dataitem タグが無い場合
      logger.error( rman.getValue("value.null.dataitems", action.getId()) );
      return sb.toString();
    }

    if( canOutputMethod("getSizePerPage") ) {
      sb.append( gGetSizePerPage(action, smodel, rmodel) );
    }

    // *updateList用エントリーポイントアクションメソッド
    if( canOutputMethod("do_update") ) sb.append( gDoUpdate(action, smodel, rmodel) );

    if( canOutputMethod("do_cancel") ) sb.append( gDoCancel(action, smodel, rmodel) );
    // && short-circuits, so isUseInsert and isUseCopy are evaluated only when the method is
    // allowed at all.
    if( canOutputMethod("do_insert") && isUseInsert(smodel) ) sb.append( gDoInsert(action, smodel, rmodel) );
    if( canOutputMethod("do_copy") && isUseCopy(smodel) ) sb.append( gDoCopy(action, smodel, rmodel) );

    if( canOutputMethod("isXXXable") ) sb.append( gIsXXXable(action, smodel, rmodel) );
    if( canOutputMethod("setUpdateObject") ) sb.append( gSetUpdateObject(action, smodel, rmodel) );
    if( canOutputMethod("storeUpdateObject") ) sb.append( gStoreUpdateObject(action, smodel, rmodel) );
    if( canOutputMethod("countCorrectdatanum") ) sb.append( gCountCorrectdatanum(action, smodel, rmodel) );

    // getForeignKeyValue is generated only when the stored model declares at least one foreign
    // key.
    ForeignKey[] fkeys = getForeignKey(smodel);
    if( fkeys != null && fkeys.length > 0 && canOutputMethod("getForeignKeyValue") ) {
    	sb.append( gGetForeignKeyValue(action, smodel, rmodel, fkeys) );
    }

    if( canOutputMethod("getSortKeyName") ) {
      sb.append( gGetSortKeyName(action, smodel, rmodel) );
    }

    return sb.toString();
  }


  /**
   * getSizePerPage メソッドを生成する
   * @param action
   * @param smodel
   * @param rmodel
   * @return
   */
  protected String gGetSizePerPage(Action action, Model smodel, Model rmodel) {
    // The generated override returns Integer.MAX_VALUE while the request attribute
    // "__jfc_updateList_mode" is set, so every row fits on one page. Otherwise it defers to the
    // superclass page size.
    StringBuilder sb = new StringBuilder();


    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

    sb.append("    ");
    sb.append("public int getSizePerPage(ActionParameter p) {");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (p.request.getAttribute(\"__jfc_updateList_mode\") != null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("return Integer.MAX_VALUE;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    sb.append("return super.getSizePerPage(p);");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();

  }


  /**
   * updatelist 要素を返す
   * @return
   */
  private Updatelist getUpdatelist() {
	  // Instance form, reading the generator's own action field.
	  return AppSchemaUtil.getUpdatelist(action);
  }

  /**
   * updatelist 要素を返す (static 用)
   * @param _action
   * @return
   */
  private static Updatelist getUpdatelist(Action _action) {
	  // Static form, needed by the static isUseCopyAtParentModelCopy, which has no instance to
	  // read action from.
	  return AppSchemaUtil.getUpdatelist(_action);
  }


  /**
   * アクションに対応するアクションがあるか調べる
   * @param smodel
   * @return
   */
  private boolean isUseUpdate(Model smodel) {
    // Returns false when updatelist explicitly disables update. Otherwise it returns true only if
    // the project has an "update" action for the stored model's id.
    Updatelist updatelist = getUpdatelist();
    if( updatelist != null && ! updatelist.getUseUpdate() ) {
      return false;
    }
    Action update_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "update");
    return (update_action != null);
  }

  /**
   * アクションに対応するアクションがあるか調べる
   * @param smodel
   * @return
   */
  private boolean isUseInsert(Model smodel) {
    Updatelist updatelist = getUpdatelist();
    if( updatelist != null && ! updatelist.getUseInsert() ) {
      return false;
    }

    // Besides the useInsert flag, an "insert" action must exist for the stored model's id.
    Action insert_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "insert");
    if( insert_action == null ) return false;

    // 外部キーがある場合、条件が「モデル固定」であること。
    ForeignKey[] fkeys = getForeignKey(smodel);
    // When the stored model has foreign keys, insert is allowed only if the action's conditionlist
    // has an idref that resolves to a Model with a class name. A missing conditionlist, a null
    // idref or a non-Model node each give false.
    if( fkeys != null && fkeys.length > 0 ) {
      Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
      if( conditionlist == null ) return false;
      String cond_id = conditionlist.getIdref();
      String cond_classname = null;
      IRNode node = conditionlist.getIdrefAsIRNode();
      Model cond_model = null;
      if( cond_id != null && node != null && node instanceof Model ) {
        cond_model = (Model)node;
        cond_classname = AppSchemaUtil.getClassname(cond_model);
      }
      if( cond_classname == null ) {
          return false;
      }
    }

    return true;
  }

  /**
   * アクションに対応するアクションがあるか調べる
   * @param smodel
   * @return
   */
  private boolean isUseCopy(Model smodel) {
    return isUseCopy(smodel, project, action);
  }

  /**
   * Copy is decided here only by the existence of a "copy" action for the model. No updatelist
   * flag is consulted, and _action is not read.
   */
  private static boolean isUseCopy(Model smodel, Project _project, Action _action) {
    Action copy_action = AppSchemaUtil.getActionByModelIdAndType(_project, smodel.getId(), "copy");
    return (copy_action != null);
  }

  /**
   * copy アクションがあれば true を返す
   * config.xml で、useCopyAtParentModelCopy=false の場合は false を返す
   * @param smodel
   * @return
   */
  private boolean isUseCopyAtParentModelCopy(Model smodel) {
    return isUseCopyAtParentModelCopy(smodel, project, action);
  }

  /**
   * Being static and package-private, it can be called without a generator instance, using the
   * given project and action. A useCopyAtParentModelCopy of false overrides the existence of a
   * copy action.
   */
  static boolean isUseCopyAtParentModelCopy(Model smodel, Project _project, Action _action) {

    Updatelist updatelist = getUpdatelist(_action);
    if( updatelist != null && ! updatelist.getUseCopyAtParentModelCopy() ) return false;

    return isUseCopy(smodel, _project, _action);
  }

  /**
   * copy ボタン があれば true を返す。
   * config.xml で、useCopyButton=false の場合は false を返す
   * @param smodel
   * @return
   */
  private boolean isUseCopyButton(Model smodel) {
    // A useCopyButton of false wins. Otherwise the answer is whether a "copy" action exists for
    // the model.
    Updatelist updatelist = getUpdatelist(action);
    if( updatelist != null && ! updatelist.getUseCopyButton() ) return false;

    return isUseCopy(smodel);
  }

  /**
   * アクションに対応するアクションがあるか調べる
   * @param smodel
   * @return
   */
  private boolean isUseDelete(Model smodel) {
    // Same pattern as isUseUpdate, using the useDelete flag and a "delete" action.
    Updatelist updatelist = getUpdatelist();
    if( updatelist != null && ! updatelist.getUseDelete() ) {
      return false;
    }

    Action delete_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "delete");
    return (delete_action != null);
  }

  /**
   * エラーデータを無視して保存するかを返す
   * updatelist 要素が無い場合は true を返す
   * @return
   */
  private boolean isIgnoredErrorSave() {
    // Defaults to true when the action has no updatelist element.
    Updatelist updatelist = getUpdatelist();
    if( updatelist == null ) return true;
    return updatelist.getIgnoredErrorSave();
  }


  /**
   *
   * @param rmodel
   * @return メソッドの定義
   */
  protected String gDoUpdate(Action action, Model smodel, Model rmodel) {
    // do_update itself and updateTransaction are always emitted. The insert, copy, update and
    // delete helpers follow in that fixed order, each only when its isUse check passes.
    StringBuilder sb = new StringBuilder();

    gDoUpdate_MainMethod(sb, action, smodel, rmodel);
    gUpdateInTransactionMethod(sb, action, smodel, rmodel);

    if( isUseInsert(smodel) ) gDoUpdate_DoUpdateInsertMethod(sb, action, smodel, rmodel);
    if( isUseCopy(smodel) ) gDoUpdate_DoUpdateCopyMethod(sb, action, smodel, rmodel);
    if( isUseUpdate(smodel) ) gDoUpdate_DoUpdateMethod(sb, action, smodel, rmodel);
    if( isUseDelete(smodel) ) gDoUpdate_DoDeleteMethod(sb, action, smodel, rmodel);

    return sb.toString();
  }

  protected void gDoUpdate_MainMethod(StringBuilder sb, Action action, Model smodel, Model rmodel) {
    String rid = rmodel.getId();

    String classname = AppSchemaUtil.getClassname(smodel);

    String[] msg_param = { "p ActionParameter" };
    String[] msg_exception = { "IOException", "ServletException" };
    sb.append( CommentGenerator.gComment(rman.getValue("struts.comment.update",classname),
                                         msg_param,
                                         "String",
                                         msg_exception) );

    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

    sb.append("    ");
    sb.append("public String do_update(ActionParameter p) ");
    sb.append(CR);
    sb.append("        ");
    sb.append("throws ");
    // Joins all but the last exception with ", ", giving "throws IOException, ServletException"
    // for the two names here.
    for( int i=0; i<msg_exception.length-1; i++ ) {
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length-1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);

    //----------------------------------------------
    //                      hook (先頭)
    //----------------------------------------------
    sb.append(  gHook("do_update", "first", "        ", hsb) );

    sb.append("        ");
    sb.append("// ");
    sb.append( rman.getValue("struts.comment.updateList.storeUpdateObject") );
    sb.append(CR);

    sb.append("        ");
    // The generated call name is "storeUpdate" plus the row model id passed through capFirst. It
    // runs before the error count is read, because the count check below uses the request
    // attribute "errordatanum".
    sb.append("storeUpdate" + capFirst(rid) + "(p);");
    sb.append(CR);
    sb.append(CR);

    // 登録対象のモデル
    Model model = getStoreModel();
    String variablename = TablenameGenerator.createTableVariableName( model );
    String desc = model.getDescription();
    if( desc == null || desc.length() == 0 ) {
      // An empty or null description falls back to the model id, so the resource key is always
      // built from a non-empty text.
      desc = model.getId();
    }
    // The generated code looks up this key at run time, using the request locale, to get the
    // localized table name shown in error messages.
    String rkey = JFCAppResourceGenerator.createTablenameResourceKey(variablename, desc);

    sb.append("        ");
    sb.append("String desc =");
    sb.append(CR);
    sb.append("            ");
    sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale);");
    sb.append(CR);
    sb.append("        ");
    sb.append("Integer errorcnt = (Integer) p.request.getAttribute(\"errordatanum\");");
    sb.append(CR);
    sb.append("        ");
    // In the generated code, a positive "errordatanum" ends the action before any transaction. It
    // forces the data back onto the form, adds the data_at_save error with the count and table
    // name, and returns the input forward.
    sb.append("if (errorcnt != null && errorcnt > 0) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("p.request.setAttribute(ForceToSetDataKey, Boolean.TRUE);");
    sb.append(CR);
    sb.append("            ");
    sb.append("Object[] ep = { errorcnt, desc };");
    sb.append(CR);
    sb.append("            ");
    sb.append("p.errors.addJfcerror(");
    sb.append(CR);
    sb.append("                ");
    sb.append("getJFCErrorManager().getJfcerror(\"" + modelId + ".error.updatelist.data_at_save\", ep, p.locale));");
    sb.append(CR);
    sb.append("            ");
    sb.append("return getInputForward(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    sb.append("        ");
    sb.append("DoUpdateStatus status;");
    sb.append(CR);
    sb.append("        ");
    // The optimistic-locking catch must come before catch (Exception e). Java rejects a catch of a
    // subclass placed after its superclass, so the generated class would not compile if the order
    // were reversed.
    sb.append("try {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status = updateTransaction(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("} catch (ObjectOptimisticLockingFailureException e) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("p.errors.addJfcerror");
    sb.append(CR);
    sb.append("                ");
    sb.append("(getJFCErrorManager().getJfcerror(\"");
    sb.append(smodel.getId());
    sb.append(".error.dbaccess.update.OptimisticLockingFailure\", p.locale));");
    sb.append(CR);
    sb.append("            ");
    // A lock conflict is marked with HttpStatus.CONFLICT in the request attribute
    // "jfcErrorHttpStatus". The generic failure path sets no status.
    sb.append("p.request.setAttribute(\"jfcErrorHttpStatus\", HttpStatus.CONFLICT);");
    sb.append(CR);
    sb.append("            ");
    sb.append("p.request.setAttribute(ForceToSetDataKey, Boolean.TRUE);");
    sb.append(CR);
    sb.append("            ");
    sb.append("return getInputForward(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("String errmsg = convertErrorMessage(e");
    // Extra arguments naming the stored model's items are appended to the generated
    // convertErrorMessage call, before the closing parenthesis.
    sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel, project));
    sb.append(");");
    sb.append(CR);
    sb.append("            ");
    sb.append("logger.warn(JFCUtils.logmsg(p, errmsg.toString()), e);");
    sb.append(CR);
    sb.append("            ");
    sb.append("Object[] ep = { errmsg };");
    sb.append(CR);
    sb.append("            ");
    sb.append("p.errors.addJfcerror");
    sb.append(CR);
    sb.append("                ");
    sb.append("(getJFCErrorManager().getJfcerror(\"");
    sb.append(smodel.getId());
    sb.append(".error.dbaccess.update\", ep, p.locale));");
    sb.append(CR);
    sb.append("            ");
    sb.append("p.request.setAttribute(ForceToSetDataKey, Boolean.TRUE);");
    sb.append(CR);
    sb.append("            ");
    sb.append("return getInputForward(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    // status exists only when updateTransaction returned normally, because both catch blocks
    // return first. Its desc is filled in before it is stored with putDoUpdateStatus.
    sb.append("status.desc = desc;");
    sb.append(CR);
    sb.append("        ");
    sb.append("putDoUpdateStatus(p, status);");
    sb.append(CR);
    sb.append("        ");
    sb.append("boolean isError = status.isError();");
    sb.append(CR);
    sb.append(CR);

    sb.append("        ");
    // Any error already recorded, or an error status, sends the user back to the input. The
    // data_at_save message is added only when status reports a positive count of erroneous rows.
    sb.append("if (p.errors.sizeJfcerror() > 0 || isError) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("p.request.setAttribute(ForceToSetDataKey, Boolean.TRUE);");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (status.getAllerrordatanum() > 0) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("Object[] ep = { status.getAllerrordatanum(), desc };");
    sb.append(CR);
    sb.append("                ");
    sb.append("p.errors.addJfcerror(");
    sb.append(CR);
    sb.append("                  ");
    sb.append("getJFCErrorManager().getJfcerror(\"" + modelId + ".error.updatelist.data_at_save\", ep, p.locale));");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    sb.append("return getInputForward(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    sb.append("        ");
    // successTransaction runs only when the request is not in update-list mode, meaning the
    // "__jfc_updateList_mode" attribute is absent.
    sb.append("if (p.request.getAttribute(\"__jfc_updateList_mode\") == null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("successTransaction(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    //----------------------------------------------
    //                      hook (末尾)
    //----------------------------------------------
    sb.append(  gHook("do_update", "finish", "        ", hsb) );

    // The generated method ends by returning the "normal" forward of the stored model, placed
    // after the finish hook.
    sb.append( gForward("normal", smodel, true, "        ", false) );

    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
  }

}
