/*
 * Generates the Java source text of an update-list controller, a screen controller that edits,
 * inserts, copies and deletes many rows of one store model at once. gDefinedMethod is the entry
 * point: it appends each generated method to one StringBuilder. Most of these are gated by
 * canOutputMethod and by whether the project defines update, insert, copy or delete actions for
 * the store model. The generated methods share state through p.pageMap entries keyed
 * "update_<rid>", "insert_<rid>", "delete_<rid>", "update_src_<rid>" and "insert_src_<rid>".
 * storeUpdateXxx fills them from the posted rows, setUpdateXxx rebuilds the displayed list from
 * them, and updateInTransaction applies them through the entity service. The store model's
 * foreign-key list is computed on first use and then reused by every later generator method of the
 * same instance.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.controller.DbUpdateListController;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Updatelist;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import java.util.Map;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.commons.lang3.StringUtils;
import java.util.Iterator;
import java.util.HashSet;
import jp.dravovio.jfc.gen.appschema.Condition;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.util.StringUtil;

/**
 * Specializes the show-list controller generator. Besides appending its own methods, it overrides
 * the template name, the class declaration suffix, the default imports, the target-item rules, the
 * preserve-object lookup, two search-related fragments and two hook points, so the inherited
 * list-display code is generated with update-list behaviour.
 */
public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {

  /**
   * エラーを検知しても処理を継続するかの設定固定値です。
   */
  private static final boolean IGNORED_ERROR_SAVE = false;

  /**
   * Instance field initializers run after super(project, action) returns and before the rest of
   * the constructor body, so this logger is already set when the constructor uses it below.
   */
  protected Logger logger = LogManager.getLogger(ControllerGenerator2_updateList.class.getName());

  @Override
  protected String getTemplateFile () {
    // Names the template file that the inherited generation code renders for this controller kind;
    // the method text built in this class is fed into it.
    return "UpdateListController2.vm";
  }

  public ControllerGenerator2_updateList (Project project, Action action) {
    super(project, action);
    // isIgnoredErrorSave answers true when the action has no Updatelist at all, so this error is
    // logged only when an Updatelist exists and its ignored-error-save flag is false. The message
    // is looked up with the action id as its argument.
    if (!isIgnoredErrorSave()) {
      logger.error(rman.getValue("value.disabled.ignored_error_save", action.getId()));
    }
  }

  @Override
  public String getClassDeclarationSuffix () {
    // The action's idref is cast to Model and its class name becomes the first type argument. The
    // second comes from the action's condition model, and the third is fixed to Integer. For
    // models named Order and OrderCond the result is " extends DbUpdateListBaseController<Order,
    // OrderCond, Integer>".
    Model model = (Model) action.getIdrefAsIRNode();
    String s_classname = AppSchemaUtil.getClassname(model);
    StringBuilder sb = new StringBuilder(" extends DbUpdateListBaseController<");
    sb.append(s_classname);
    sb.append(", ");
    Model cmodel = AppSchemaUtil.getConditionModel(project, action);
    sb.append(AppSchemaUtil.getClassname(cmodel));
    sb.append(", Integer>");
    return sb.toString();
  }

  @Override
  public String[] getDefaultImport () {
    // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before the error
    // package wildcard import is added; a direct add on the asList view would throw
    // UnsupportedOperationException.
    List<String> importList = new ArrayList<>(Arrays.asList(super.getDefaultImport()));
    importList.add("jp.dravovio.jfc.error.*");
    return importList.toArray(new String[0]);
  }

  @Override
  protected String gDefinedMethod () {
    StringBuilder sb = new StringBuilder();
    // The store model is fetched once and passed to every generator below. Input-check timing and
    // lock-model registration are emitted before the inherited show-list methods, and the
    // update-list specific methods after them.
    Model smodel = getStoreModel();
    if (canOutputMethod("getInputCheckTiming")) {
      sb.append(gGetInputCheckTiming(action));
    }
    if (canOutputMethod("registLockModel")) {
      sb.append(gRegistLockModel(smodel));
    }
    sb.append(super.gDefinedMethod());
    // Every early return below keeps the text already appended, so a missing datalist or list
    // dataitem still yields the input-check, lock and inherited show-list methods; only the
    // update-specific methods are dropped, and an error is logged.
    Datalist datalist = AppSchemaUtil.getDatalist(action);
    if (datalist == null) {
      logger.error(rman.getValue("value.null.datalist", action.getId()));
      return sb.toString();
    }
    Dataitem[] dataitems = datalist.getDataitem();
    if (dataitems == null || dataitems.length == 0) {
      logger.error(rman.getValue("value.null.dataitems", action.getId()));
      return sb.toString();
    }
    Model rmodel = null;
    // The first dataitem whose type is "list" supplies rmodel, the list presentation model; later
    // list dataitems are ignored. Its id later becomes the suffix of every pageMap key and the
    // storeUpdate/setUpdate method names.
    for (int i = 0; i < dataitems.length; i++) {
      if ("list".equals(dataitems[i].getType())) {
        rmodel = (Model) dataitems[i].getIdrefAsIRNode();
        break;
      }
    }
    if (rmodel == null) {
      logger.error(rman.getValue("value.null.dataitems", action.getId()));
      return sb.toString();
    }
    if (canOutputMethod("createMultiPartForm")) {
      sb.append(gDoCreateMultiPartForm(action));
    }
    if (canOutputMethod("do_update")) {
      sb.append(gDoUpdate(action, smodel, rmodel));
    }
    if (canOutputMethod("do_cancel")) {
      sb.append(gDoCancel(action, smodel, rmodel));
    }
    // do_insert and do_copy are emitted only when, besides canOutputMethod, the corresponding
    // insert or copy action exists for the store model and the Updatelist does not switch the
    // operation off.
    if (canOutputMethod("do_insert") && isUseInsert(smodel)) {
      sb.append(gDoInsert(action, smodel, rmodel));
    }
    if (canOutputMethod("do_copy") && isUseCopy(smodel)) {
      sb.append(gDoCopy(action, smodel, rmodel));
    }
    if (canOutputMethod("isXXXable")) {
      sb.append(gIsXXXable(action, smodel, rmodel));
    }
    if (canOutputMethod("setUpdateObject")) {
      sb.append(gSetUpdateObject(action, smodel, rmodel));
    }
    if (canOutputMethod("storeUpdateObject")) {
      sb.append(gStoreUpdateObject(action, smodel, rmodel));
    }
    // getForeignKey caches its first result for the whole generator, so this call and all later
    // ones in gDoUpdate and gSetUpdateObject see the same array, including a cached null.
    ForeignKey[] fkeys = getForeignKey(smodel);
    if (fkeys != null && fkeys.length > 0
            && canOutputMethod("getForeignKeyValue")) {
      sb.append(gGetForeignKeyValue(action, smodel, rmodel, fkeys));
    }
    if (canOutputMethod("getSortKeyName")) {
      sb.append(gGetSortKeyName(action, smodel, rmodel));
    }
    // calc is overridden only when the store model has auto-calculated items; otherwise the
    // generated code relies on the inherited calc.
    if (canOutputMethod("calc") && AppSchemaUtil.hasAutocalc(smodel, project)) {
      sb.append(gCalc(action, smodel, rmodel));
    }

    return sb.toString();
  }

  /**
   * 入力値チェックルールを適用するタイミングの設定を返します。
   *
   */
  protected String gGetInputCheckTiming (Action action) {
    // Returns the text of an injectable field plus an overriding getter that tells the runtime
    // when the input-check rules run.
    StringBuilder sb = new StringBuilder();
    DbUpdateListController.InputCheckTiming inputCheckTiming;
    // The save-only flag maps to AT_UPDATE_ONLY, any other setting to ANYTIME; the chosen constant
    // is only the default and can be overridden by configuration.
    if (action.getInputchecktimingSaveonly()) {
      inputCheckTiming = DbUpdateListController.InputCheckTiming.AT_UPDATE_ONLY;
    } else {
      inputCheckTiming = DbUpdateListController.InputCheckTiming.ANYTIME;
    }

    // The enum constant is concatenated through its toString, which for an enum is its name. For
    // action id "orderList" that is not save-only, the annotation reads
    // @Value("${orderList.inputCheckTiming:ANYTIME}"), so a property named after the action
    // overrides the default.
    String[] codes = {
            "@org.springframework.beans.factory.annotation.Value(\"${" + action.getId() + ".inputCheckTiming:" + inputCheckTiming + "}\")",
            "private DbUpdateListController.InputCheckTiming inputCheckTiming;",
            "",
            "@Override",
            "public DbUpdateListController.InputCheckTiming getInputCheckTiming() {",
            "    return inputCheckTiming;",
            "}",
            ""
    };

    // Empty entries become bare line breaks, which keeps blank separator lines free of trailing
    // spaces; the other entries get the four-space member indent.
    for (String code: codes) {
      if (code.equals("")) {
        sb.append(CR);
      } else {
        sb.append("    ");
        sb.append(code);
        sb.append(CR);
      }
    }
    return sb.toString();
  }

  protected String gDoCreateMultiPartForm (Action action) {
    // Builds a separate update-screen generator for the same project and action and returns its
    // three-argument multipart form method, passing false and true, so both screen kinds share one
    // implementation of that method.
    ControllerGenerator2_update sgi = new ControllerGenerator2_update(project, action);
    return sgi.gDoCreateMultiPartForm(action, false, true);
  }

  private Updatelist getUpdatelist () {
    // The instance form reads the generator's own action; the static overload below takes the
    // action explicitly so that static helpers can reach the Updatelist too.
    return AppSchemaUtil.getUpdatelist(action);
  }

  private static Updatelist getUpdatelist (Action _action) {
    return AppSchemaUtil.getUpdatelist(_action);
  }

  private boolean isUseUpdate (Model smodel) {
    // An Updatelist that explicitly disables update vetoes it; with no Updatelist, or with update
    // allowed, the answer depends only on whether the project has an "update" action for the store
    // model id.
    Updatelist updatelist = getUpdatelist();
    if (updatelist != null && !updatelist.getUseUpdate()) {
      return false;
    }

    Action update_action = AppSchemaUtil.getActionByModelIdAndType(
            project, smodel.getId(), "update");
    return (update_action != null);
  }

  private boolean isUseInsert (Model smodel) {
    // Insert needs three things: the Updatelist must not disable it, an "insert" action must exist
    // for the store model, and, when the model has foreign keys, a condition list whose idref
    // resolves to a Model with a class name. The foreign-key values of new rows come from that
    // condition model.
    Updatelist updatelist = getUpdatelist();
    if (updatelist != null && !updatelist.getUseInsert()) {
      return false;
    }

    Action insert_action = AppSchemaUtil.getActionByModelIdAndType(
            project, smodel.getId(), "insert");
    if (insert_action == null) {
      return false;
    }

    ForeignKey[] fkeys = getForeignKey(smodel);
    if (fkeys != null && fkeys.length > 0) {
      Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
      if (conditionlist == null) {
        return false;
      }
      String cond_id = conditionlist.getIdref();
      String cond_classname = null;
      IRNode node = conditionlist.getIdrefAsIRNode();
      Model cond_model = null;
      // A node that is missing or is not a Model leaves cond_classname null, which turns insert
      // off for models with foreign keys.
      if (cond_id != null && node != null && node instanceof Model) {
        cond_model = (Model) node;
        cond_classname = AppSchemaUtil.getClassname(cond_model);
      }
      if (cond_classname == null) {
        return false;
      }
    }
    return true;
  }

  private boolean isUseCopy (Model smodel) {
    return isUseCopy(smodel, project, action);
  }

  private static boolean isUseCopy (Model smodel, Project _project, Action _action) {
    // Copy availability is decided only by the existence of a "copy" action for the store model
    // id; there is no Updatelist switch at this level.
    Action copy_action = AppSchemaUtil.getActionByModelIdAndType(
            _project, smodel.getId(), "copy");
    return (copy_action != null);
  }

  private boolean isUseCopyAtParentModelCopy (Model smodel) {
    return isUseCopyAtParentModelCopy(smodel, project, action);
  }

  /**
   * Package-private and static so that other generators can ask the same question. The
   * Updatelist's copy-at-parent-copy flag can only veto copying, which still also needs a copy
   * action.
   */
  static boolean isUseCopyAtParentModelCopy (Model smodel, Project _project, Action _action) {
    Updatelist updatelist = getUpdatelist(_action);
    if (updatelist != null && !updatelist.getUseCopyAtParentModelCopy()) {
      return false;
    }
    return isUseCopy(smodel, _project, _action);
  }

  private boolean isUseCopyButton (Model smodel) {
    // The copy button shown on each row has its own Updatelist flag, checked before the general
    // copy-action test.
    Updatelist updatelist = getUpdatelist(action);
    if (updatelist != null && !updatelist.getUseCopyButton()) {
      return false;
    }
    return isUseCopy(smodel);
  }

  private boolean isUseDelete (Model smodel) {
    // Delete follows the same pattern as update: an explicit Updatelist veto, otherwise the
    // existence of a "delete" action for the store model.
    Updatelist updatelist = getUpdatelist();
    if (updatelist != null && !updatelist.getUseDelete()) {
      return false;
    }

    Action delete_action = AppSchemaUtil.getActionByModelIdAndType(
            project, smodel.getId(), "delete");
    return (delete_action != null);
  }

  private boolean isIgnoredErrorSave () {
    // With no Updatelist the answer is true, which keeps the constructor from logging its warning
    // for screens that have no Updatelist settings at all.
    Updatelist updatelist = getUpdatelist();
    if (updatelist == null) {
      return true;
    }

    return updatelist.getIgnoredErrorSave();
  }

  protected String gDoUpdate (Action action, Model smodel, Model rmodel) {
    // All pieces are written into one builder: first the public do_update, then
    // updateInTransaction, then only the per-row helpers that updateInTransaction can call.
    // Helpers whose operation is disabled are left out, and the calls to them are left out in the
    // same way. The return values of the gDoUpdate_* helpers are not needed here because they
    // append to sb themselves.
    StringBuilder sb = new StringBuilder();
    gDoUpdate_MainMethod(sb, action, smodel, rmodel);
    gUpdateInTransactionMethod(sb, action, smodel, rmodel);
    if (isUseInsert(smodel)) {
      gDoUpdate_DoUpdateInsertMethod(sb, action, smodel, rmodel);
    }
    if (isUseCopy(smodel)) {
      gDoUpdate_DoUpdateCopyMethod(sb, action, smodel, rmodel);
    }
    if (isUseUpdate(smodel)) {
      gDoUpdate_DoUpdateMethod(sb, action, smodel, rmodel);
    }
    if (isUseDelete(smodel)) {
      gDoUpdate_DoDeleteMethod(sb, action, smodel, rmodel);
    }
    return sb.toString();
  }

  protected void gDoUpdate_MainMethod (StringBuilder sb, Action action, Model smodel, Model rmodel) {
    // rid, the list model id, names the pageMap keys and the storeUpdate<Rid> method; classname is
    // the store entity class used for the typed lists in the generated body.
    String rid = rmodel.getId();
    String classname = AppSchemaUtil.getClassname(smodel);
    String[] msg_param = {
            "p ActionParameter"
    };
    String[] msg_exception = {
            "IOException",
            "ServletException"
    };
    sb.append(CommentGenerator.gComment(
            rman.getValue("struts.comment.update", classname),
            msg_param, "String", msg_exception));
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public String do_update(ActionParameter p) ");
    sb.append(CR);
    sb.append("        ");
    sb.append("throws ");
    // Joins all exception names but the last with ", " and appends the last alone, so two entries
    // give "throws IOException, ServletException".
    for (int i = 0; i < msg_exception.length - 1; i++) {
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length - 1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);

    sb.append(gHook("do_update", "first", "        ", hsb));

    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.updateList.storeUpdateObject"));
    sb.append(CR);
    sb.append("        ");
    // Posted rows are stored into the update, insert and delete maps first; the input check and
    // the transaction that follow work only on those maps.
    sb.append("storeUpdate" + capFirst(rid) + "(p);");
    sb.append(CR);

    Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
    gCreateTargetItemSet(targetItemSet, sb, "        ");
    sb.append("        ");
    sb.append("inputCheckInDoUpdate(_targetItemSet, p);");
    sb.append(CR);
    sb.append(CR);

    // The table description falls back to the model id when it is blank, and it is turned into a
    // resource key. The generated code resolves that key per locale and puts the text into the
    // error counts shown to the user.
    Model model = getStoreModel();
    String variablename = TablenameGenerator.createTableVariableName(model);
    String desc = model.getDescription();
    if (desc == null || desc.length() == 0) {
      desc = model.getId();
    }
    String rkey = JFCAppResourceGenerator.createTablenameResourceKey(
            variablename, desc);

    sb.append("        ");
    sb.append("String desc =");
    sb.append(CR);
    sb.append("            ");
    sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale);");
    sb.append(CR);

    sb.append("        ");
    // errordatanum is a request attribute holding the number of rows that failed input checks.
    // When it is positive the generated code reports that count with the table description, forces
    // the data back onto the screen and returns do_default without starting the transaction.
    sb.append("Integer errorcnt = (Integer) p.request.getAttribute(\"errordatanum\");");
    sb.append(CR);
    sb.append("        ");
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
    sb.append("getJFCErrorManager().getJfcerror(\"" + modelId
            + ".error.updatelist.data_at_save\", ep, p.locale));");
    sb.append(CR);
    sb.append("            ");
    sb.append("return do_default(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    sb.append("        ");
    sb.append("DoUpdateStatus status;");
    sb.append(CR);
    sb.append("        ");
    // updateTransaction runs the work generated by gUpdateInTransactionMethod. An
    // optimistic-locking failure is reported with HTTP 409 CONFLICT and a model-specific message,
    // and any other exception is converted into a message; both paths redisplay the entered data.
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
    sb.append("p.request.setAttribute(\"jfcErrorHttpStatus\", HttpStatus.CONFLICT);");
    sb.append(CR);
    sb.append("            ");
    sb.append("p.request.setAttribute(ForceToSetDataKey, Boolean.TRUE);");
    sb.append(CR);
    sb.append("            ");
    sb.append("return do_default(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("String errmsg = convertErrorMessage(e");
    sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel, project));
    sb.append(");");
    sb.append(CR);
    sb.append("            ");
    sb.append("logger.warn(JFCUtils.logmsg(p, errmsg.toString()), e);");
    sb.append(CR);
    sb.append("            ");
    sb.append("Object[] ep = { errmsg };");
    sb.append(CR);
    sb.append("            ").append("String errorKey = \"")
            .append(smodel.getId()).append(".error.dbaccess.update\";").append(CR);
    // A BusinessLogicException that asks to suppress the default message switches the error key to
    // the generic input error, while the converted message text is still passed as its parameter.
    sb.append("            ").append("if (e instanceof BusinessLogicException").append(CR)
            .append("                    ")
            .append("&& ((BusinessLogicException)e).suppressDefaultErrorMessage()) {").append(CR);
    sb.append("                ").append("errorKey = \"jgroup.error.input.generic\";").append(CR);
    sb.append("            ").append("}").append(CR);
    sb.append("            ");
    sb.append("p.errors.addJfcerror");
    sb.append(CR);
    sb.append("                ");
    sb.append("(getJFCErrorManager().getJfcerror(errorKey, ep, p.locale));");
    sb.append(CR);
    sb.append("            ");
    sb.append("p.request.setAttribute(ForceToSetDataKey, Boolean.TRUE);");
    sb.append(CR);
    sb.append("            ");
    sb.append("return do_default(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    // The status is stored with its description before the error test so that do_default and later
    // pages can show the counts even when the update partly failed.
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
    // Errors already in p.errors, or a status flagged as error, end the request with redisplay;
    // the aggregated error count is added only when it is positive, so a general error without row
    // failures gets no count message.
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
    sb.append("getJFCErrorManager().getJfcerror(\"" + modelId
            + ".error.updatelist.data_at_save\", ep, p.locale));");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    sb.append("return do_default(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // The entities created in the transaction are read back from the "<rid>_newentitys" request
    // attribute so that their saved file names can be collected and published as
    // "<rid>_newentitys_filelist". Only when the request has no __jfc_updateList_mode attribute
    // are unsaved files cleaned up and successTransaction called; otherwise both are left to
    // whoever set that attribute.
    String[] codes = {
            "// 新規登録、更新されたエンティティオブジェクトから保存されたファイル名を取得する。",
            "FilenameList filenamelist = (FilenameList)p.pageMap.get(\"__jfc_filenamelist\");",
            "List<" + classname + "> newentitys = (List<" + classname + ">) p.request.getAttribute(\"" + rid + "_newentitys\");",
            "List<String> newentitys_filelist = null;",
            "if (filenamelist != null && newentitys != null) {",
            "    newentitys_filelist = new ArrayList<String>();",
            "    " + AppSchemaUtil.getHelperClassname(smodel, project) + " entityhelper = " + AppSchemaUtil.getHelperClassname4Dicon(smodel, project) + ";",
            "    for (" + classname + " entity : newentitys) {",
            "        List<String> filelist1 = entityhelper.getFileList(entity, p);",
            "        newentitys_filelist.addAll(filelist1);",
            "    }",
            "}",
            "p.request.setAttribute(\"" + rid + "_newentitys_filelist\", newentitys_filelist);",
            "",
            "if (p.request.getAttribute(\"__jfc_updateList_mode\") == null) {",
            "    // ファイルの削除処理を実行します。",
            "    if (filenamelist != null && newentitys_filelist != null) {",
            "        filenamelist.deleteUnsavedFilenameList(newentitys_filelist);",
            "    }",
            "",
            "    successTransaction(p);",
            "}",
            ""
    };
    // Empty entries emit bare line breaks; the others are indented as statements of the method
    // body.
    for (String code : codes) {
      if (code.equals("")) {
        sb.append(CR);
      } else {
        sb.append("        ");
        sb.append(code);
        sb.append(CR);
      }
    }
    // The finish hook runs before the "normal" forward is emitted, so hook code can still change
    // the request before navigation.
    sb.append(gHook("do_update", "finish", "        ", hsb));
    sb.append(gForward("normal", smodel, true, "        ", false));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

  }

    /**
     * Transactionを開始後処理。
     */
    private void gUpdateInTransactionMethod(StringBuilder sb, Action action, Model smodel,
        Model rmodel) {
        // 基本的情報
        String rid = rmodel.getId();
        // The generated updateInTransaction runs inside the transaction whose status is passed as
        // tstatus. It reads the maps that storeUpdate filled, processes insert and copy rows
        // first, then either copies every searched row in copy mode or applies updates and
        // deletes, and finally publishes the new entities. Each map is declared only when an
        // enabled operation reads it, so the generated source has no unused locals.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String classname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // アノテーション
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
        // メソッド
        sb.append("    ");
        sb.append("protected DoUpdateStatus updateInTransaction(ActionParameter p, " +
            "TransactionStatus tstatus) {");
        sb.append(CR);
        // 更新情報Mapの取得
        if (isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append("        ");
            sb.append("Map updateMap = (Map)p.pageMap.get(\"" + "update_" + rid + "\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (updateMap == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("updateMap = new HashMap();");
            sb.append(CR);
            sb.append("            ");
            sb.append("logger.debug(\"updateMap is null\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        if (isUseInsert(smodel) || isUseCopy(smodel)) {
            sb.append("        ");
            sb.append("Map insertMap = (Map)p.pageMap.get(\"" + "insert_" + rid + "\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (insertMap == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("insertMap = new HashMap();");
            sb.append(CR);
            sb.append("            ");
            sb.append("logger.debug(\"insertMap is null\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // deleteMap is declared for update and copy as well as delete, because the update branch
        // removes deleted keys from updateMap and the copy-all branch skips deleted keys.
        if (isUseDelete(smodel) || isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append("        ");
            sb.append("Map deleteMap = (Map)p.pageMap.get(\"" + "delete_" + rid + "\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (deleteMap == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("deleteMap = new HashMap();");
            sb.append(CR);
            sb.append("            ");
            sb.append("logger.debug(\"deleteMap is null\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // 更新データの退避先Mapの取得
        if (isUseUpdate(smodel) || isUseCopy(smodel)) {
            // updateSrcMap holds the entity copies saved by setUpdate per primary key; the update
            // and copy loops use them as the base that posted values are merged into.
            sb.append("        ");
            sb.append("Map<String, " + classname + "> updateSrcMap = ");
            sb.append("(Map<String, " + classname + ">) p.pageMap.get(\"" + "update_src_" + rid
                + "\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (updateSrcMap == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("updateSrcMap = new HashMap<String, " + classname + ">();");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // insertSrcMap holds, per anchor key, the source entities of the insert and copy rows
        // placed after that row, in display order.
        if (isUseInsert(smodel) || isUseCopy(smodel)) {
            sb.append("        ");
            sb.append("Map<String, List<" + classname + ">> insertSrcMap = ");
            sb.append("(Map<String, List<" + classname + ">>) p.pageMap.get(\"" + "insert_src_"
                + rid + "\");");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (insertSrcMap == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("insertSrcMap = new HashMap<String, List<" + classname + ">>();");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // 外部キーの情報
        ForeignKey[] fkeys = getForeignKey(smodel);
        // With foreign keys, inserting is allowed only when getForeignKeyValue returns a non-null
        // array; the same array is passed to every insert and copy call.
        if (fkeys != null && fkeys.length > 0) {
            sb.append("        ");
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.updateList.getForeignKeyValue"));
            sb.append(CR);
            sb.append("        ");
            sb.append("boolean insertable = true;");
            sb.append(CR);
            sb.append("        ");
            sb.append("String[] fkeys = getForeignKeyValue(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (fkeys == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("insertable = false;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // MANAGERへの更新対象を示すitemSet
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        // The target item set names the list-model items that the helpers may write; its
        // declaration is emitted here because the per-row calls below refer to _targetItemSet.
        gCreateTargetItemSet(targetItemSet, sb, "        ");
        sb.append(CR);
        sb.append("        ");
        sb.append("List<" + classname + "> newentitys = new ArrayList<>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("Iterator it;");
        sb.append(CR);
        sb.append("        ");
        sb.append("DoUpdateStatus status = new DoUpdateStatus(); ");
        sb.append(CR);
        sb.append(CR);
        // insert/copy
        if (isUseInsert(smodel) || isUseCopy(smodel)) {
            // Insert and copy rows are handled before updates and deletes in the same transaction,
            // and every entity they return is collected in newentitys.
            sb.append("        ");
            sb.append("// execute insert,copy");
            sb.append(CR);
            sb.append("        ");
            sb.append("it = insertMap.entrySet().iterator();");
            sb.append(CR);
            sb.append("        ");
            sb.append("while (it.hasNext()) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("Map.Entry entry = (Map.Entry)it.next();");
            sb.append(CR);
            // insertSrcにリストされたエンティティを取得。InsertやCopy対象の元になる。
            sb.append("            ");
            sb.append("String pkey = (String)entry.getKey();");
            sb.append(CR);
            sb.append("            ");
            // The posted item list and the stored source list of one key are walked in step: the
            // nth posted item gets the nth stored source, or null once the sources run out.
            sb.append("List<" + classname + "> insertsrc = insertSrcMap.get(pkey);");
            sb.append(CR);
            sb.append("            ");
            sb.append("Iterator<" + classname + "> insertsrcit = null;");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (insertsrc != null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("insertsrcit = insertsrc.iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("java.util.List list = (java.util.List)entry.getValue();");
            sb.append(CR);
            sb.append("            ");
            sb.append("Iterator it2 = list.iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (it2.hasNext()) {");
            sb.append(CR);
            // newobj
            sb.append("                ");
            sb.append(classname);
            sb.append(" newobj = null;");
            sb.append(CR);
            sb.append("                ");
            sb.append("if (insertsrcit != null && insertsrcit.hasNext()) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("newobj = insertsrcit.next();");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            // item
            sb.append("                ");
            sb.append(rpackagename);
            sb.append("Item item =");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(");
            sb.append(rpackagename);
            sb.append("Item)it2.next();");
            sb.append(CR);
            sb.append("                ");
            // Rows marked for deletion among the inserted ones are skipped because they were never
            // stored.
            sb.append("if (item.getJfcdelete()) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("continue;");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append("                ");
            sb.append(classname + " newentity = null;");
            sb.append(CR);
            sb.append("                ");
            // For models with foreign keys, insert rows are ignored when no foreign-key values are
            // available; copy rows are not subject to that check.
            sb.append("if (\"insert\".equals(item.getJfcupdatetype())");
            if (fkeys != null && fkeys.length > 0)
                sb.append(" && insertable");
            sb.append(") {");
            sb.append(CR);
            if (isUseInsert(smodel)) {
                sb.append("                    ");
                sb.append("newentity = do_updateInsert(p, item, newobj, _targetItemSet, status");
                if (fkeys != null && fkeys.length > 0)
                    sb.append(", fkeys");
                sb.append(");");
                sb.append(CR);
            } else {
                sb.append("                    ");
                sb.append("// do nothing");
                sb.append(CR);
                // When insert is disabled but an insert row arrives, the generated code only logs
                // an error and leaves newentity null.
                sb.append("                    ");
                sb.append("logger.error(\"not execute insert\");");
                sb.append(CR);
            }
            sb.append("                ");
            sb.append("} else if (\"copy\".equals(item.getJfcupdatetype())) {");
            sb.append(CR);
            if (isUseCopy(smodel)) {
                sb.append("                    ");
                sb.append("newentity = do_updateCopy(p, item, newobj, _targetItemSet, status, tstatus");
                if (fkeys != null && fkeys.length > 0)
                    sb.append(", fkeys");
                sb.append(");");
                sb.append(CR);
            } else {
                sb.append("                    ");
                sb.append("// do nothing");
                sb.append(CR);
                sb.append("                    ");
                sb.append("logger.error(\"not execute copy (1)\");");
                sb.append(CR);
            }
            sb.append("                ");
            sb.append("}");
            sb.append(CR);

            // After each row, an item error or a transaction already marked rollback-only ends
            // updateInTransaction early with the current status.
            gUpdate_ErrorCheckRollbackOnly(sb, "                ");

            sb.append("                ");
            sb.append("if (newentity != null) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("newentitys.add(newentity);");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);

            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // copy全件処理時の条件指定
        sb.append("        ");
        // In copy mode every row returned by the search is copied, not just the rows shown on the
        // page; deleted keys are skipped and posted edits are applied when present.
        sb.append("if (\"copy\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
        sb.append(CR);
        // updateCopy
        if (isUseCopy(smodel)) {
            sb.append("            ");
            sb.append("// execute updateCopy");
            sb.append(CR);
            // 捜索パラメータのタイプを取得
            Model cmodel = AppSchemaUtil.getConditionModel(project, action);
            String cclassname = AppSchemaUtil.getClassname(cmodel);
            sb.append("            ");
            sb.append("FinderContext<");
            sb.append(cclassname);
            sb.append("> finderContext = new FinderContext<>(getFinderContext());");
            sb.append(CR);
            sb.append("            ");
            sb.append("finderContext.setPageSize(Integer.MAX_VALUE);");
            sb.append(CR);
            sb.append("            ");
            sb.append("List<");
            sb.append(classname);
            sb.append("> coll = find(finderContext, p);");
            sb.append(CR);
            sb.append("            ");
            sb.append("it = coll.iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (it.hasNext()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append(classname);
            sb.append(" obj = (");
            sb.append(classname);
            sb.append(")it.next();");
            sb.append(CR);
            sb.append("                ");
            sb.append("String " + pkey_name + " = null;");
            sb.append(CR);
            sb.append(gDeclarePrimaryKey(classname, smodel, pkeys, "                ", "obj", project));
            // 削除対象は無条件でスキップ
            sb.append("                ");
            // A row marked for deletion is never copied, whatever was posted for it.
            sb.append("if (deleteMap.containsKey(" + pkey_name + ")) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("continue;");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
            // 更新条件の取得
            sb.append("                ");
            sb.append(rpackagename);
            sb.append("Item item =");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(");
            sb.append(rpackagename);
            // updateMap.get may return null for rows the user did not touch; do_updateCopy accepts
            // a null item and then copies the stored entity unchanged.
            sb.append("Item)updateMap.get(" + pkey_name + ");");
            sb.append(CR);
            sb.append("                ");
            sb.append(classname);
            sb.append(" obj2 = updateSrcMap.get(" + pkey_name + ");");
            sb.append(CR);
            sb.append("                ");
            // When setUpdate never stored a source copy for this key, the freshly searched entity
            // is used as the copy source.
            sb.append("if (obj2 == null) { obj2 = obj; }");
            sb.append(CR);
            sb.append("                ");
            sb.append(classname + " newentity = ");
            sb.append("do_updateCopy(p, item, obj2, _targetItemSet, status, tstatus");
            if (fkeys != null && fkeys.length > 0)
                sb.append(", fkeys");
            sb.append(");");
            sb.append(CR);
            gUpdate_ErrorCheckRollbackOnly(sb, "                ");

            sb.append("                ");
            sb.append("if (newentity != null) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("newentitys.add(newentity);");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        } else {
            sb.append("            ");
            sb.append("// do nothing");
            sb.append(CR);
            sb.append("            ");
            sb.append("logger.error(\"not execute copy (2)\");");
            sb.append(CR);
        }
        // update
        if (isUseUpdate(smodel) || isUseDelete(smodel)) {
            // The else branch is opened only when update or delete is enabled; otherwise the
            // closing brace after it ends the copy-mode if directly.
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);
        }
        if (isUseUpdate(smodel)) {
            sb.append("            ");
            sb.append("// execute update");
            sb.append(CR);
            // deleteMapとupdateMapを調整
            sb.append("            ");
            // Keys marked for deletion are removed from updateMap first, so a row that is both
            // edited and deleted is only deleted.
            sb.append("updateMap.keySet().removeAll(deleteMap.keySet());");
            sb.append(CR);
            sb.append("            ");
            sb.append("it = updateMap.values().iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (it.hasNext()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append(rpackagename);
            sb.append("Item item =");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(");
            sb.append(rpackagename);
            sb.append("Item)it.next();");
            sb.append(CR);
            sb.append("                ");
            // The key comes from the posted item itself, and the entity saved in updateSrcMap
            // under that key becomes the base for the update.
            sb.append("String pkey = item.getJfcpkey();");
            sb.append(CR);
            sb.append("                ");
            sb.append(classname);
            sb.append(" obj2 = updateSrcMap.get(pkey);");
            sb.append(CR);
            sb.append("                ");
            sb.append(classname + " newentity = ");
            sb.append("do_update(p, item, obj2, _targetItemSet, status");
            sb.append(");");
            sb.append(CR);
            gUpdate_ErrorCheckRollbackOnly(sb, "                ");

            sb.append("                ");
            sb.append("if (newentity != null) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("newentitys.add(newentity);");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // delete
        if (isUseDelete(smodel)) {
            // Deletes run after updates within the same branch, and do_delete returns nothing, so
            // deleted rows never enter newentitys.
            sb.append("            ");
            sb.append("// execute delete");
            sb.append(CR);
            sb.append("            ");
            sb.append("Iterator<");
            sb.append(rpackagename);
            sb.append("Item");
            sb.append("> it2 = deleteMap.values().iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (it2.hasNext()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append(rpackagename);
            sb.append("Item item = it2.next();");
            sb.append(CR);
            sb.append("                ");
            sb.append("do_delete(p, item, _targetItemSet, status");
            sb.append(");");
            sb.append(CR);
            gUpdate_ErrorCheckRollbackOnly(sb, "                ");

            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }
        // closes the copy-mode if block
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        // 新規作成されたentityのリスト
        sb.append("        ");
        // do_update reads this attribute after the transaction to collect the file names of the
        // newly stored entities.
        sb.append("p.request.setAttribute(\"" + rid + "_newentitys\", newentitys);");
        sb.append(CR);
        // End
        sb.append(CR);
        sb.append("        ");
        sb.append("return status;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * ロールバック判定(更新系共通)。
     */
    protected void gUpdate_ErrorCheckRollbackOnly(StringBuilder sb, String tab) {
        // The emitted code assumes that item, status, tstatus and logger are in scope. Any error
        // on the current item marks the transaction rollback-only and returns, so one failing row
        // stops the remaining rows and undoes the earlier ones; debug logging lists every error
        // first.
        String[] codes = {
            "if (item != null && item.getJfcerror().length > 0) {",
            "    if (logger.isDebugEnabled()) {",
            "        logger.debug(\"item.getJfcerror().length \" + item.getJfcerror().length);",
            "        for (String msg : item.getJfcerror()) {",
            "            logger.debug(\"item.getJfcerror() \" + msg);",
            "        }",
            "    }",
            "    tstatus.setRollbackOnly();",
            "    return status;",
            "}",
            "if (tstatus.isRollbackOnly()) {",
            "    logger.debug(\"wasRolledBack is true \" + item);",
            "    return status;",
            "}"
        };
        for (String code : codes) {
            sb.append(tab);
            sb.append(code);
            sb.append(CR);
        }
    }

    /**
     * 更新データ保持Mapのクリア。
     */
    protected void gDoUpdate_ClearMap(StringBuilder sb,
                                      String tab,
                                      Model smodel,
                                      Model rmodel) {
        // Removes exactly the pageMap entries that updateInTransaction declares, using the same
        // enable conditions, so a cancelled edit leaves no stale maps behind. The trailing blank
        // line is written only if at least one removal was emitted.
        boolean isOutput = false;
        String rid = rmodel.getId();

        if (isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append(tab);
            sb.append("p.pageMap.remove(\"update_" + rid + "\");");
            sb.append(CR);
            isOutput = true;
        }
        if (isUseInsert(smodel) || isUseCopy(smodel)) {
            sb.append(tab);
            sb.append("p.pageMap.remove(\"insert_" + rid + "\");");
            sb.append(CR);
            isOutput = true;
        }
        if (isUseDelete(smodel) || isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append(tab);
            sb.append("p.pageMap.remove(\"delete_" + rid + "\");");
            sb.append(CR);
            isOutput = true;
        }
        if (isOutput)
            sb.append(CR);
    }

  /**
   * --------------------------------------------------------------------------------
   * doUpdate
   * --------------------------------------------------------------------------------
   * 
   * @param action
   *          Action
   * @param smodel
   *          smodel
   * @param rmodel
   *          rmodel
   * @return doUpdate
   */
  protected String gDoUpdate_DoUpdateMethod(
      StringBuilder sb, Action action, Model smodel, Model rmodel) {
    // The generated per-row update takes the posted item and the saved source entity. It locks the
    // primary key, rejects items with input errors, merges the posted values, recalculates, checks
    // permission and updates. Each failure returns null and raises one counter in status:
    // lockerrordatanum, inputerrordatanum or dberrordatanum.
    String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
    String id = smodel.getId();
    String classname = AppSchemaUtil.getClassname(smodel);
    PrimaryKey pkeys[] = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
        smodel, project);
    String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
    sb.append("    ");
    sb.append("protected " + classname + " do_update(ActionParameter p, ");
    sb.append(CR);
    sb.append("        ");
    sb.append(rpackagename + "Item item,");
    sb.append(CR);
    sb.append("        ");
    // The entity parameter is named after the store model id, so for id "order" the parameter is
    // "order" and the merged result is "new_order".
    sb.append(classname + " " + id + ",");
    sb.append(CR);
    sb.append("        ");
    sb.append("Set _targetItemSet, DoUpdateStatus status");
    sb.append(")");
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);
    sb.append("        ");
    sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
    sb.append(" ulphelper =");
    sb.append(CR);
    sb.append("            ");
    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
    sb.append(";");
    sb.append(CR);
    sb.append(CR);
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.getlockobject"));
    sb.append(CR);
    sb.append("        ");
    sb.append("String " + pkey_name + " = null;");
    sb.append(CR);
    // The primary-key value is rebuilt from the posted item so that the lock is taken on the same
    // key string that storeUpdate used.
    sb.append(gDeclarePrimaryKeyForPModel(smodel, rmodel, pkey_name, "        ",
        "item"));
    sb.append("        ");
    sb.append("LockObject lo = lock(p, " + pkey_name + ");");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (lo == null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.lockerrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.inputcheck"));
    sb.append(CR);
    sb.append("        ");
    sb.append("String[] sa = item.getJfcerror();");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (sa.length > 0) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.inputerrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    // A null source entity means setUpdate never stored one for this key; this is counted as a
    // database error instead of failing with a NullPointerException.
    sb.append("        ");
    sb.append("if (");
    sb.append(id);
    sb.append(" == null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.dberrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // When the model keeps generations, the old state is saved with BEFOREUPDATE before the
    // change, but only when the request has no __jfc_fkeyparent attribute.
    if (StringUtils.isNotBlank(smodel.getUseGeneration())) {
      sb.append("        ")
        .append("if (p.request.getAttribute(\"__jfc_fkeyparent\") == null) {")
        .append(CR);
      sb
        .append("            ")
        .append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
      sb.append(".saveAsGeneration(").append(id).append(", GenerationType.BEFOREUPDATE, p);").append(CR);

      sb.append("        ").append("}").append(CR).append(CR);
    }

    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("helper.comment.p2s"));
    sb.append(CR);
    sb.append("        ");
    sb.append(classname);
    sb.append(" new_" + id + " =");
    sb.append(CR);
    sb.append("            ");
    sb.append("ulphelper.p2s(item, p, " + id + ", _targetItemSet);");
    sb.append(CR);
    sb.append("        ");
    sb.append("calc(new_" + id + ", p);");
    sb.append(CR);
    sb.append(CR);
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.update", classname));
    sb.append(CR);
    sb.append("        ");
    sb.append("try {");
    sb.append(CR);
    sb.append("            ");
    // The permission check runs inside the try, so a denied update is caught like any database
    // error, counted in dberrordatanum and reported on the item.
    sb.append("if (!isUpdatable(p)) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("throw new SecurityException();");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    // The entity is flushed right after the update so that database errors surface inside this try
    // and are attached to this row and not to a later one.
    sb.append("getEntityService().update(new_" + id + ", false);");
    sb.append(CR);
    sb.append("            ");
    sb.append("getEntityService().flush();");
    sb.append(CR);
    sb.append("            ");
    sb.append("item.clearJfcerror();");
    sb.append(CR);
    sb.append("        ");
    sb.append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("logger.debug(\"occur exception\", e);");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.dberrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("String errmsg = convertErrorMessage(e");
    sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel,
        project));
    sb.append(");");
    sb.append(CR);
    sb.append("            ");
    sb.append("item.setJfcerror(errmsg);");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    sb.append("        ");
    // updatedatanum counts only the rows that isCountUpdatedatanum accepts; a successful update
    // that it rejects is still returned and collected.
    sb.append("if (isCountUpdatedatanum(p, new_" + id + ")) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.updatedatanum++;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    sb.append("return new_" + id + ";");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * --------------------------------------------------------------------------------
   * doUpdateInsert
   * --------------------------------------------------------------------------------
   * 
   * @param action
   *          Action
   * @param smodel
   *          smodel
   * @param rmodel
   *          rmodel
   * @return doUpdateInsert
   */
  protected String gDoUpdate_DoUpdateInsertMethod(
      StringBuilder sb, Action action, Model smodel, Model rmodel) {
    // The generated per-row insert needs no lock because the row does not exist yet. It builds the
    // entity from the posted item, fills the foreign keys from the condition values, resolves
    // related items, checks permission, inserts and flushes.
    String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
    String id = smodel.getId();
    String classname = AppSchemaUtil.getClassname(smodel);
    sb.append("    ");
    sb.append("protected " + classname + " do_updateInsert(ActionParameter p, ");
    sb.append(CR);
    sb.append("        ");
    sb.append(rpackagename + "Item item,");
    sb.append(CR);
    sb.append("        ");
    sb.append(classname + " " + id + ",");
    sb.append(CR);
    sb.append("        ");
    sb.append("Set _targetItemSet, DoUpdateStatus status");

    // The fkeys parameter is added only when the model has foreign keys, matching the argument
    // list built in updateInTransaction.
    ForeignKey[] fkeys = this.getForeignKey(smodel);
    if (fkeys != null && fkeys.length > 0) {
      sb.append(", String[] fkeys");
    }

    sb.append(")");
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);
    sb.append("        ");
    sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
    sb.append(" ulphelper =");
    sb.append(CR);
    sb.append("            ");
    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
    sb.append(";");
    sb.append(CR);
    sb.append(CR);
    // shelper is declared because the related-item resolution calls emitted further down are made
    // on a variable of that name.
    sb.append("        ");
    sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
    sb.append(" shelper =");
    sb.append(CR);
    sb.append("            ");
    sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
    sb.append(";");
    sb.append(CR);
    sb.append(CR);
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.inputcheck"));
    sb.append(CR);
    sb.append("        ");
    sb.append("String[] sa = item.getJfcerror();");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (sa.length > 0) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.inputerrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("helper.comment.p2s"));
    sb.append(CR);
    sb.append("        ");
    sb.append(classname);
    sb.append(" new_" + id + " =");
    sb.append(CR);
    sb.append("            ");
    sb.append("ulphelper.p2s(item, p, " + id + ", _targetItemSet);");
    sb.append(CR);
    sb.append("        ");
    sb.append("calc(new_" + id + ", p);");
    sb.append(CR);
    sb.append(CR);

    // Each foreign key i is taken from fkeys[i] and parsed to the item's type; a null value is
    // parsed from the literal null. With fkeys {"10"} and an integer key item, the generated code
    // sets the parsed 10 and then runs any related-item resolution for that item.
    if (fkeys != null && fkeys.length > 0) {
      Map<String, Set<Modelitem>> copyMap1 = AppSchemaUtil
          .createRefTargetItemWithRelatedItemMap(smodel, project);
      sb.append("        ");
      sb.append("// ");
      sb.append(rman.getValue("struts.comment.updateList.setForeignKeyValue"));
      sb.append(CR);
      for (int i = 0; i < fkeys.length; i++) {
        String name = fkeys[i].getName();
        Modelitem fkeymitem = AppSchemaUtil.getModelitem(name, smodel);
        String ftype = AppSchemaUtil.getModelitemType(project,
            smodel.getId(), fkeymitem, "roleid");
        sb.append("        ");
        sb.append("if (fkeys[" + i + "] == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("new_" + id + ".");
        sb.append(JavaSourceGenerator.setterMethod(name));
        sb.append("(");
        sb.append(JavaSourceGenerator.parseMethod("null", ftype));
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("            ");
        sb.append("new_" + id + ".");
        sb.append(JavaSourceGenerator.setterMethod(name));
        sb.append("(");
        sb
          .append(JavaSourceGenerator.parseMethod("fkeys[" + i + "]", ftype));
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        this.gCallResolvMethod_relatedItem(sb, "        ", name, "new_" + id, copyMap1);
      }
      sb.append(CR);
    }

    // The same permission-in-try pattern as update applies, and insertdatanum is raised only after
    // a successful flush.
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.insert", classname));
    sb.append(CR);
    sb.append("        ");
    sb.append("try {");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (!isInsertable(p)) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("throw new SecurityException();");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    sb.append("getEntityService().insert(new_" + id + ");");
    sb.append(CR);
    sb.append("            ");
    sb.append("getEntityService().flush();");
    sb.append(CR);
    sb.append("            ");
    sb.append("item.clearJfcerror();");
    sb.append(CR);
    sb.append("        ");
    sb.append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("logger.debug(\"occur exception\", e);");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.dberrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("String errmsg = convertErrorMessage(e");
    sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel,
        project));
    sb.append(");");
    sb.append(CR);
    sb.append("            ");
    sb.append("item.setJfcerror(errmsg);");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    sb.append("        ");
    sb.append("status.insertdatanum++;");
    sb.append(CR);
    sb.append("        ");
    sb.append("return new_" + id + ";");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * --------------------------------------------------------------------------------
   * doUpdateCopy
   * --------------------------------------------------------------------------------
   * 
   * @param action
   *          Action
   * @param smodel
   *          smodel
   * @param rmodel
   *          rmodel
   * @return doUpdateCopy
   */
  protected String gDoUpdate_DoUpdateCopyMethod(
      StringBuilder sb, Action action, Model smodel, Model rmodel) {
    // The generated per-row copy accepts a null item, which the copy-all loop passes for rows
    // without posted edits. It copies the source entity, applies any posted values, recalculates,
    // adjusts foreign keys from the condition values and inserts the result. A failure marks the
    // transaction rollback-only.
    String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
    String id = smodel.getId();
    String classname = AppSchemaUtil.getClassname(smodel);
    sb.append("    ");
    sb.append("protected " + classname + " do_updateCopy(ActionParameter p, ");
    sb.append(CR);
    sb.append("        ");
    sb.append(rpackagename + "Item item,");
    sb.append(CR);
    sb.append("        ");
    sb.append(classname + " " + id + ",");
    sb.append(CR);
    sb.append("        ");
    sb.append("Set _targetItemSet, DoUpdateStatus status, TransactionStatus tstatus");

    ForeignKey[] fkeys = this.getForeignKey(smodel);
    if (fkeys != null && fkeys.length > 0) {
      sb.append(", String[] fkeys");
    }

    sb.append(")");
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);

    sb.append("        ");
    sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
    sb.append(" ulphelper =");
    sb.append(CR);
    sb.append("            ");
    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
    sb.append(";");
    sb.append(CR);
    sb.append(CR);

    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.inputcheck"));
    sb.append(CR);
    sb.append("        ");
    sb.append("if (item != null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("String[] sa = item.getJfcerror();");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (sa.length > 0) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("status.inputerrordatanum++;");
    sb.append(CR);
    sb.append("                ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // CopyProperties
    this.gCreateCopyObject_first(sb, "        ");
    this.gCreateCopyObject(sb, "        ", "new_" + id);
    sb.append("        ");
    sb.append("if (item != null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("// ");
    sb.append(rman.getValue("helper.comment.p2s"));
    sb.append(CR);
    sb.append("            ");
    sb.append("new_" + id
        + " = ulphelper.p2s(item, p, new_" + id + ", _targetItemSet);");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    sb.append("calc(new_" + id + ", p);");
    sb.append(CR);

    if (fkeys != null && fkeys.length > 0) {
      // shelper is declared only in this branch because only the foreign-key and related-item code
      // below calls it.
      sb.append("        ");
      sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
      sb.append(" shelper =");
      sb.append(CR);
      sb.append("            ");
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
      sb.append(";");
      sb.append(CR);
      sb.append(CR);
      // bias shifts the index into fkeys when a foreign key refers to a model with a composite
      // key, because each part of that key takes its own slot. For example, if fkey 0 refers to a
      // two-part key, its parts use fkeys[0] and fkeys[1], and fkey 1 then reads fkeys[2].
      int bias = 0;
      Map<String, Set<Modelitem>> copyMap1 = AppSchemaUtil
          .createRefTargetItemWithRelatedItemMap(smodel, project);
      sb.append("        ");
      sb.append("// ");
      sb.append(rman.getValue("struts.comment.updateList.setForeignKeyValue"));
      sb.append(CR);
      sb.append("        ");
      sb.append("if (fkeys != null) {");
      sb.append(CR);
      for (int i = 0; i < fkeys.length; i++) {
        boolean isNullCheck = false;
        String name = fkeys[i].getName();
        Modelitem fkeymitem = AppSchemaUtil.getModelitem(name, smodel);
        String ftype = AppSchemaUtil.getModelitemType(project,
            smodel.getId(), fkeymitem, "roleid");

        // Optional foreign-key items are cleared when the condition value is null and the copy
        // still holds a value; primary-key items are never cleared this way.
        if (AppSchemaUtil.isPrimaryKey(smodel, name)) {
          // 主キーの場合はチェックしない
        } else if (!fkeymitem.getMust()) {
          // 必須項目でない場合は isNull も考慮
          isNullCheck = true;
          sb.append("            ");
          sb.append("if (fkeys[" + (i + bias) + "] == null && ");
          sb.append("new_" + id);
          // Basic-type items use the generated check method to detect a value. For masterref items
          // whose relation is combo or radio, -1 counts as empty; for other items, null counts as
          // empty.
          if (JavaSourceGenerator.isBasicType(ftype)) {
            sb.append(JavaSourceGenerator.checkFullMethod(name));
            sb.append(") {");
          } else {
            sb.append(JavaSourceGenerator.getterFullMethod(name));
            sb.append(" != ");
            if ("masterref".equals(fkeymitem.getType())) {
              Relation _rel = AppSchemaUtil.getRelationTypeExceptRef(fkeymitem);
              if ("combo".equals(_rel.getType())
                  || "radio".equals(_rel.getType())) {
                sb.append("-1");
              } else {
                sb.append("null");
              }
            } else {
              sb.append("null");
            }
            sb.append(") {");
          }
          sb.append(CR);
          sb.append("                ");
          sb.append("new_" + id + ".");
          sb.append(JavaSourceGenerator.setterMethod(name));
          sb.append("(null);");
          sb.append(CR);
        }

        this.gCallResolvMethod_relatedItem(sb, "                ", name, "new_" + id, copyMap1);

        sb.append("            ");
        // With a null check the following if is chained as "} else if", so a cleared key is not
        // also overwritten.
        if (isNullCheck) {
          sb.append("} else ");
        }

        // 複合キーの参照にて、主キー複合キーも参照している場合
        PrimaryKey[] s_pkeys = AppSchemaUtil.getPrimaryKey(smodel);
        // Detects a foreign key that is also part of the store model's own primary key; when its
        // referenced model has a composite key, each part is set separately.
        boolean isForeignKeyPrimaryKey = false;
        if (s_pkeys != null && s_pkeys.length > 0) {
          for (PrimaryKey s_pkey : s_pkeys) {
            if (s_pkey.getName().equals(name)) {
              isForeignKeyPrimaryKey = true;
              break;
            }
          }
        }
        boolean outputCode = false;
        if (isForeignKeyPrimaryKey && AppSchemaUtil.getRelation(fkeymitem)!=null) {
          Relation rel = AppSchemaUtil.getRelation(fkeymitem);
          if (rel != null) {
            Model r_model = (Model) rel.getIdrefAsIRNode();
            PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(r_model);
            if (r_pkeys != null && r_pkeys.length > 1) {
              // Each part is compared as a string with the copy's "<name>_<partname>" item and set
              // only when it differs. For a two-part key this emits two ifs on consecutive fkeys
              // slots, and bias grows once, for each part but the last.
              for (int j = 0; j < r_pkeys.length; j++) {
                PrimaryKey r_pkey = r_pkeys[j];
                Modelitem ritem_pkey = AppSchemaUtil.getModelitem(
                  r_pkey.getName(), r_model);
                String _f_refname = name + "_" + r_pkey.getName();
                String _f_reftype = AppSchemaUtil.getModelitemType(project,
                  r_model.getId(), ritem_pkey, "roleid");

                if (j > 0) {
                  sb.append("            ");
                }
                sb.append("if (fkeys[" + (i + bias) + "] != null && " + "!fkeys["
                    + (i + bias) + "].equals(");
                sb.append(JavaSourceGenerator.getterFullMethodAsObject("new_" + id,
                  _f_refname, "string"));
                sb.append(")) {");
                sb.append(CR);
                sb.append("                ");
                sb.append("new_" + id + ".");
                sb.append(JavaSourceGenerator.setterMethod(_f_refname));
                sb.append("(");
                sb.append(JavaSourceGenerator.parseMethod("fkeys["
                    + (i + bias) + "]", _f_reftype));
                sb.append(");");
                sb.append(CR);
                sb.append("            ");
                sb.append("}");
                sb.append(CR);

                if (j < r_pkeys.length - 1) {
                  bias++;
                }
                outputCode = true;
              }
            }
          }
        }

        // The ordinary case sets a single foreign-key item when the condition value differs from
        // the copied one, and then runs related-item resolution again inside that branch.
        if (!outputCode) {
          sb.append("if (fkeys[" + (i + bias) + "] != null && " + "!fkeys["
              + (i + bias) + "].equals(");
          sb.append(JavaSourceGenerator.getterFullMethodAsObject("new_" + id,
              name, "string"));
          sb.append(")) {");
          sb.append(CR);
          sb.append("                ");
          sb.append("new_" + id + ".");
          sb.append(JavaSourceGenerator.setterMethod(name));
          sb.append("(");
          sb.append(JavaSourceGenerator.parseMethod("fkeys[" + (i + bias) + "]",
            ftype));
          sb.append(");");
          sb.append(CR);
          this.gCallResolvMethod_relatedItem(sb, "                ", name, "new_" + id, copyMap1);
          sb.append("            ");
          sb.append("}");
          sb.append(CR);
        }
      }
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);
    }

    // Unlike insert and update, a failed copy marks the transaction rollback-only itself. When the
    // item is null or the message is null, the error goes into p.errors because there is no row to
    // attach it to.
    String[] codes = {
      "// " + rman.getValue("struts.comment.copy", classname),
      "try {",
      "    if (!isCopyable(p)) {",
      "        throw new SecurityException();",
      "    }",
      "    getEntityService().insert(new_" + id + ");",
      "    getEntityService().flush();",
      "    if (item != null) {",
      "        item.clearJfcerror();",
      "    }",
      "} catch (Exception e) {",
      "    logger.debug(\"occur exception\", e);",
      "    status.dberrordatanum++;",
      "    String errmsg = convertErrorMessage(e"
          + ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel,
              project, "            ") + ");",
      "    if (item != null && errmsg != null) {",
      "        item.setJfcerror(errmsg);",
      "    } else {",
      "        Jfcerror jfcerror = new Jfcerror();",
      "        jfcerror.setContent(errmsg);",
      "        p.errors.addJfcerror(jfcerror);",
      "    }",
      "    tstatus.setRollbackOnly();",
      "    return null;",
      "}",
      "",
      "status.copydatanum++;",
      "return new_" + id + ";",

    };

    for (String code : codes) {
      if (code.equals("")) {
        sb.append(CR);
      } else {
        sb.append("        ");
        sb.append(code);
        sb.append(CR);
      }
    }

    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * 関連コピーメソッドを作成する。 
   * @param sb
   * @param mitemname 表示モデルから見た関連
   * @param variablename 変数名
   * @param copyMap1 
   */
  private void gCallResolvMethod_relatedItem(StringBuilder sb, String tab, String mitemname,
      String variablename, Map<String, Set<Modelitem>> copyMap1) {
    // Emits helper calls that refresh items related to the given foreign-key item. Only the first
    // modelitem of each target class is checked for a ref relation, and its relateditem must equal
    // mitemname. A "new_" prefix is stripped from the variable name to get the model id, so
    // "new_order" gives "order".
    if(copyMap1 == null || copyMap1.size() <= 0) return;
    Iterator<String> it = copyMap1.keySet().iterator();
    while (it.hasNext()) {
      String _classname = it.next();//目的側モデルクラス名
      Set<Modelitem> set = copyMap1.get(_classname);
      Iterator<Modelitem> it2 = set.iterator();
      if (it2.hasNext()) {
        Modelitem mitem = it2.next();
        Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
        if (rel == null) {
          continue;
        }
        String relateditemname = rel.getRelateditem();//対応アイテム名
        if (relateditemname == null) continue;

        if (mitemname.equals(relateditemname) == false) {
          continue;
        }

        String target_modelid = null;
        if (variablename.startsWith("new_")) {
          target_modelid = variablename.substring("new_".length());
        } else {
          target_modelid = variablename;
        }
        String resolv_target_modelid = HelperGenerator_p2s.createResolvTargetModelid(_classname);

        // The item set is split by container name, and each part is handled on its own. Parts that
        // isResolvRelated accepts emit their resolv methods, the others their copy methods; when a
        // part yields no method names, only a warning is logged.
        Set<Modelitem>[] partOfMitemSet = AppSchemaUtil.devideSetByContainerName(set);
        for (int i = 0; i < partOfMitemSet.length; i++) {
          if(HelperGenerator_resolvRelatedItem.isResolvRelated(partOfMitemSet[i])) {
            //解決型関連
            String[] methodNames = HelperGeneratorSubTask_resolv.getResolvMethods(resolv_target_modelid, target_modelid);
            if (methodNames.length > 0) {
              for (String methodName : methodNames) {
                // Each emitted call has the form shelper.<method>(<variable>, p, null), so the
                // caller must have declared shelper.
                sb.append(tab);
                sb.append("shelper.");
                sb.append(methodName);
                sb.append("(");
                sb.append(variablename);
                sb.append(", p, null);");
                sb.append(CR);
              }
            } else {
              StringBuilder _sb = new StringBuilder();
              _sb.append("resolv method does not generate. target_modelid=");
              _sb.append(resolv_target_modelid);
              _sb.append(", variablename=");
              _sb.append(variablename);
              logger.warn(_sb.toString());
            }
          } else {
            //コピー型関連
            String [] methodNames = HelperGeneratorSubTask_copy.getCopyMethods(resolv_target_modelid, target_modelid);
            if (methodNames.length > 0) {
              for (String methodName : methodNames) {
                sb.append(tab);
                sb.append("shelper.");
                sb.append(methodName);
                sb.append("(");
                sb.append(variablename);
                sb.append(", p, null);");
                sb.append(CR);
              }
            } else {
              StringBuilder _sb = new StringBuilder();
              _sb.append("resolv method does not generate. target_modelid=");
              _sb.append(resolv_target_modelid);
              _sb.append(", variablename=");
              _sb.append(variablename);
              logger.warn(_sb.toString());
            }
          }
        }
      }
    }
    return;
  }

  /**
   * do_delete(p, item, _targetItemSet, status)メソッドを作成して返す。
   * 
   * @param sb
   * @param action
   * @param smodel
   * @param rmodel
   * @return
   */
  protected String gDoUpdate_DoDeleteMethod(StringBuilder sb, Action action, Model smodel,
      Model rmodel) {
    // プロジェクト定数の取得 //
    String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

    // The generated per-row delete locks the key built from the posted item, checks permission
    // inside the try, then deletes or logically deletes by getPrimarykey and flushes. Errors are
    // counted in dberrordatanum and attached to the item, and deletedatanum rises only on success.
    String classname = AppSchemaUtil.getClassname(smodel);
    // プライマリキー名 //
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
    String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

    sb.append("    ");
    sb.append("protected void do_delete(ActionParameter p, ");
    sb.append(CR);
    sb.append("        ");
    sb.append(rpackagename + "Item item,");
    sb.append(CR);
    sb.append("        ");
    sb.append("Set _targetItemSet, DoUpdateStatus status");
    sb.append(")");
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.getlockobject"));
    sb.append(CR);
    sb.append("        ");
    sb.append("String " + pkey_name + " = null;");
    sb.append(CR);
    sb.append(gDeclarePrimaryKeyForPModel(smodel, rmodel, pkey_name, "        ", "item"));
    sb.append("        ");
    sb.append("LockObject lo = lock(p, " + pkey_name + ");");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (lo == null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.lockerrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("return;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // delete の処理 //
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.delete", classname));
    sb.append(CR);
    sb.append("        ");
    sb.append("try {");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (!isDeletable(p)) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("throw new SecurityException();");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    // The store model's logical-delete flag chooses between logicalDelete and delete at generation
    // time; the generated code has no runtime switch.
    if (smodel.getLogicalDelete()) {
      sb.append("getEntityService().logicalDelete(getPrimarykey(");
    } else {
      sb.append("getEntityService().delete(getPrimarykey(");
    }
    sb.append(pkey_name);
    sb.append(", p));");
    sb.append(CR);
    sb.append("            ");
    sb.append("getEntityService().flush();");
    sb.append(CR);
    sb.append("            ");
    sb.append("item.clearJfcerror();");
    sb.append(CR);
    sb.append("        ");
    sb.append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("logger.debug(\"occur exception\", e);");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.dberrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("String errmsg = convertErrorMessage(e");
    sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel, project));
    sb.append(");");
    sb.append(CR);
    sb.append("            ");
    sb.append("item.setJfcerror(errmsg);");
    sb.append(CR);
    sb.append("            ");
    sb.append("return;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    sb.append("        ");
    sb.append("status.deletedatanum++;");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * do_cancelメソッドを作成して返す。
   * 
   * @param action
   * @param smodel
   * @param rmodel
   * @return
   */
  protected String gDoCancel(Action action, Model smodel, Model rmodel) {
    // The generated do_cancel releases every lock the page holds, runs the first and finish hooks,
    // then clears the edit maps and forwards to "cancel". The maps are cleared after the finish
    // hook, so hook code still sees the edits being discarded.
    StringBuilder sb = new StringBuilder();
    String nextaction = "cancel";
    String[] msg_param = {"p ActionParameter",};
    String[] msg_exception = {"IOException", "ServletException",};
    sb.append(CommentGenerator.gComment(
        rman.getValue("struts.comment.cancel"),
        msg_param,
        "String",
        msg_exception));
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public String do_cancel(ActionParameter p) ");
    sb.append(CR);
    sb.append("        ");
    sb.append("throws ");
    for (int i = 0; i < msg_exception.length - 1; i++) {
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length - 1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);
    sb.append(gHook("do_cancel", "first", "        ", hsb));
    sb.append("        ");
    sb.append("releaseLockAll(p);");
    sb.append(CR);
    sb.append(CR);

    sb.append(gHook("do_cancel", "finish", "        ", hsb));

    gDoUpdate_ClearMap(sb, "        ", smodel, rmodel);

    sb.append(gForward(nextaction, smodel, true, "        ", false));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * do_insertメソッドを作成して返す。
   * 
   * @param action
   * @param smodel
   * @param rmodel
   * @return
   */
  protected String gDoInsert(Action action, Model smodel, Model rmodel) {
    // The generated do_insert first stores the posted rows and redisplays with do_default, then
    // adds a new row through do_insert(p, _targetItemSet).
    StringBuilder sb = new StringBuilder();
    String rid = rmodel.getId();
    AppSchemaUtil.getClassname(rmodel);
    AppSchemaUtil.getPackagename(rmodel, project);

    String classname = AppSchemaUtil.getClassname(smodel);
    AppSchemaUtil.getPackagename(smodel, project);

    String[] msg_param = { "p ActionParameter", };
    String[] msg_exception = { "IOException", "ServletException", };
    sb.append(CommentGenerator.gComment(
        rman.getValue("struts.comment.insert", classname),
        msg_param, null, msg_exception));
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public void do_insert(ActionParameter p) ");
    sb.append(CR);
    sb.append("        ");
    sb.append("throws ");
    for ( int i = 0; i < msg_exception.length -1; i ++ ) {
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length -1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);
    sb.append(gHook("do_insert", "first", "        ", hsb));
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.updateList.storeUpdateObject"));
    sb.append(CR);
    sb.append("        ");
    sb.append("storeUpdate" + capFirst(rid) + "(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("do_default(p);");
    sb.append(CR);
    sb.append(CR);

    //-/ コンテナから呼ばれたか否かでinsertを実行するか否か変える。 /-/

    //-/ 親キーがあるか否か /-/
    ForeignKey[] fkeys = getForeignKey(smodel);
    // For models with foreign keys the new row is added only when the request has an
    // __jfc_updateList_mode attribute; otherwise the method returns after the redisplay.
    if ( fkeys != null && fkeys.length > 0 ) {
      //-/ 親キーがある場合は、updatelistとしてコンテナから呼ばれたか否かの判定をする。 /-/
      sb.append("        ");
      sb.append("if (p.request.getAttribute(\"__jfc_updateList_mode\") == null) {");
      sb.append(CR);
      sb.append("            ");
      sb.append("return;");
      sb.append(CR);
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);
    }

    //-/ 対象アイテム //
    Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
    gCreateTargetItemSet(targetItemSet, sb, "        ");
    sb.append(CR);

    sb.append("        ");
    sb.append("do_insert(p, _targetItemSet);");
    sb.append(CR);
    sb.append(gHook("do_insert", "finish", "        ", hsb));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * do_copyメソッドとcopyItemメソッドを作成して返す。
   * 
   * @param action
   * @param smodel
   * @param rmodel
   * @return
   */
  protected String gDoCopy(Action action, Model smodel, Model rmodel) {
    // The generated do_copy mirrors do_insert, but its target item set comes from the copy
    // action's definition and not from this screen's presentation, so exactly the items configured
    // for copying are carried over. The copyItem override it relies on is appended after it.
    StringBuilder sb = new StringBuilder();
    String rid = rmodel.getId();
    AppSchemaUtil.getClassname(rmodel);
    AppSchemaUtil.getPackagename(rmodel, project);

    smodel.getId();
    String classname = AppSchemaUtil.getClassname(smodel);

    String[] msg_param = {"p ActionParameter",};
    String[] msg_exception = {"IOException", "ServletException",};
    sb.append(CommentGenerator.gComment(
        rman.getValue("struts.comment.copy", classname),
        msg_param,
        null,
        msg_exception));
    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb.append("public void do_copy(ActionParameter p) ");
    sb.append(CR);
    sb.append("        ");
    sb.append("throws ");
    for (int i = 0; i < msg_exception.length - 1; i++) {
      sb.append(msg_exception[i] + ", ");
    }
    sb.append(msg_exception[msg_exception.length - 1]);
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);
    sb.append(gHook("do_copy", "first", "        ", hsb));
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.updateList.storeUpdateObject"));
    sb.append(CR);
    sb.append("        ");
    sb.append("storeUpdate" + capFirst(rid) + "(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("do_default(p);");
    sb.append(CR);
    sb.append(CR);

    //-/ 対象アイテム //
    Action copy_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "copy");
    Set<String> targetItemSet = ControllerGenerator2_copy.createTargetitemset(smodel, copy_action);
    gCreateTargetItemSet(targetItemSet, sb, "        ");
    sb.append(CR);

    sb.append("        ");
    sb.append("do_copy(p, _targetItemSet);");
    sb.append(CR);
    sb.append(gHook("do_copy", "finish", "        ", hsb));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    //- --コピーメソッドを生成する。-- -/
    sb.append(gCopyItem(smodel, rmodel));

    return sb.toString();
  }

  /**
   * copyItemメソッドのコードを生成する。
   * 
   * @param smodel
   * @param rmodel
   * @return
   */
  protected String gCopyItem(Model smodel, Model rmodel) {
    // The generated copyItem turns a displayed row into a new row. Without ICopyAction items the
    // row is copied item by item through setValue from the UPDATE view to the SHOW view. With
    // them, the row is converted to an entity, copied with copy and copyUsingFormula, and
    // converted back, so formulas can adjust the copied values.
    StringBuilder sb = new StringBuilder();
    rmodel.getId();
    AppSchemaUtil.getClassname(rmodel);
    String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

    String sid = smodel.getId();
    String classname = AppSchemaUtil.getClassname(smodel);

    JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
    sb.append("    ");
    sb
        .append("protected UpdateListPresentationItem copyItem(ActionParameter p, UpdateListPresentationItem item2, Set<String> _targetItemSet) {");
    sb.append(CR);
    sb.append("        ");
    sb.append(rpackagename);
    sb.append("Item item = (" + rpackagename + "Item) item2;");
    sb.append(CR);
    sb.append("        ");
    sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
    sb.append(" ulphelper =");
    sb.append(CR);
    sb.append("            ");
    sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
    sb.append(";");
    sb.append(CR);
    sb.append(CR);
    Map<String, Modelitem> icopyActionMap = AppSchemaUtil.getIcopyActionMap(smodel);
    // An empty icopy action map means the model defines no copy-specific items, so the cheaper
    // display-level copy is enough.
    if (icopyActionMap.size() == 0) {
      //- -- -- ICopyActionが定義されていない場合。 ここから -- -- --/
      sb.append("        ");
      sb.append(rpackagename);
      sb.append("Item newitem =");
      sb.append(CR);
      sb.append("            ");
      sb.append("new ");
      sb.append(rpackagename);
      sb.append("Item();");
      sb.append(CR);
      sb.append("        ");
      sb.append("ulphelper.setValue(item, ulphelper.UPDATE, newitem, ulphelper.SHOW, p, _targetItemSet);");
      sb.append(CR);
      //- -- -- ICopyActionが定義されていない場合。 ここまで -- -- --/
    } else {
      sb.append("        ");
      sb.append(classname).append(" ").append("_").append(sid).append(" = ");
      sb.append("ulphelper.p2s(item, p, new ").append(classname).append("(), _targetItemSet);")
          .append(CR);
      sb.append("        ");
      sb.append(classname).append(" ").append("_new_").append(sid).append(" = new ").append(
          classname).append("();").append(CR);
      sb.append("        ");
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
      sb.append(".copy(_")
          .append(sid).append(", _new_").append(sid).append(", _targetItemSet, p);").append(CR);
      sb.append("        ");
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
      sb.append(".copyUsingFormula(_").
          append(sid).append(", _new_").append(sid).append(", _targetItemSet, p);").append(CR);
      sb.append("        ");
      sb.append(rpackagename);
      sb.append("Item newitem = ulphelper.s2p(_new_").append(sid).append(", p, ulphelper.SHOW);").
          append(CR);
      //- -- -- ICopyActionが定義されている場合。 ここまで -- -- --/
    }

    sb.append("        ");
    sb.append("return newitem;");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * 権限を判断するisUpdatable()などのメソッドを作成して返す。
   * 
   * @param smodel
   * @param rmodel
   * @return
   */
  protected String gIsXXXable(Action action, Model smodel, Model rmodel) {
    // Each permission method is emitted only when its operation is enabled. It creates the process
    // bean of the matching action, hands it the request parameter and returns that bean's
    // isValidPermission result. The per-row methods call these inside their try blocks.
    List<String> codes = new ArrayList<String>();
    //- -- -- updatable -- -- -/
    if (isUseUpdate(smodel)) {
      Action action1 = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "update");
      String pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "update", action1, project);

      codes.addAll(Arrays.asList(
          "public boolean isUpdatable(ActionParameter p) {",
          "    ProcessBean pbean = " + createNewProcessBeanInstanceCode(pbeanname) + ";",
          "    pbean.setActionParameter(p);",
          "    return pbean.isValidPermission();",
          "}",
          ""));
    }
    //- -- -- deletable -- -- -/
    if (isUseDelete(smodel)) {
      Action action1 = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "delete");
      String pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "delete", action1, project);

      codes.addAll(Arrays.asList(
          "public boolean isDeletable(ActionParameter p) {",
          "    ProcessBean pbean = " + createNewProcessBeanInstanceCode(pbeanname) + ";",
          "    pbean.setActionParameter(p);",
          "    return pbean.isValidPermission();",
          "}",
          ""));
    }

    //- -- -- insertable -- -- -/
    if (isUseInsert(smodel)) {
      Action action1 = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "insert");
      String pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "insert", action1, project);

      codes.addAll(Arrays.asList(
          "public boolean isInsertable(ActionParameter p) {",
          "    ProcessBean pbean = " + createNewProcessBeanInstanceCode(pbeanname) + ";",
          "    pbean.setActionParameter(p);",
          "    return pbean.isValidPermission();",
          "}",
          ""));
    }

    //- -- -- copyable -- -- -/
    if (isUseCopy(smodel)) {
      Action action1 = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "copy");
      String pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "copy", action1, project);

      codes.addAll(Arrays.asList(
          "public boolean isCopyable(ActionParameter p) {",
          "    ProcessBean pbean = " + createNewProcessBeanInstanceCode(pbeanname) + ";",
          "    pbean.setActionParameter(p);",
          "    return pbean.isValidPermission();",
          "}",
          ""));
    }
    StringBuilder sb = new StringBuilder();
    append(sb, "    ", codes);
    return sb.toString();
  }
  /**
   * Null entries are skipped without a line, blank entries give a bare line break, and other
   * entries are indented; this keeps the empty strings in the lists as blank separator lines.
   */
  protected void append(StringBuilder sb, String tab, List<String> codes) {
    for (String code : codes) {
      if ( code == null ) {
        continue;
      }
      if (StringUtils.isNotBlank(code)) {
        sb.append(tab);
        sb.append(code);
      }
      sb.append(CR);
    }
  }
    /**
     * updateList用の setUpdate メソッドとその補助メソッドのソースを生成します。<br/>
     * 生成されるコードは各データのロックオブジェクトを取得し、取得できなかったデータは編集・削除不可とします。
     */
    protected String gSetUpdateObject(Action action, Model smodel, Model rmodel) {
        // Generates setUpdate<Rid>, which builds the list shown on screen from the search result
        // and the pending edits, together with countCorrectnowdatanum and a per-key helper that
        // adds inserted and copied rows. Each searched row is locked when update is enabled and
        // overlaid with its pending update or delete. Inserted rows are placed after the row whose
        // key they are stored under.
        StringBuilder sb = new StringBuilder();

        String rid = rmodel.getId();

        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        
        String classname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        sb.append("    ").append("protected ").append(rpackagename).append(rclassname).append(" setUpdate" + capFirst(rid) + "(").append(CR);
        sb.append("        ").append("ActionParameter p, ").append(classname).append("[] array, List<").append(classname).append("> datas, List<").append(classname).append("> datasrc)").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append(gHook("setUpdateObject", "first", "        ", hsb));
        // The update, insert and delete maps are only read here, and empty replacements are not
        // stored; the two source maps are stored in pageMap so that later requests find the same
        // entity objects.
        sb.append("        ").append("Map<String," + rpackagename + "Item> updateMap =").append(CR);
        sb.append("            ").append("(Map<String," + rpackagename + "Item>)p.pageMap.get(\"update_" + rid + "\");").append(CR);
        sb.append("        ").append("if (updateMap == null) {").append(CR);
        sb.append("            ").append("updateMap = new HashMap<String," + rpackagename + "Item>();").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("Map<String,List<" + rpackagename + "Item>> insertMap =").append(CR);
        sb.append("            ").append("(Map<String,List<" + rpackagename + "Item>>)p.pageMap.get(\"insert_" + rid + "\");").append(CR);
        sb.append("        ").append("if (insertMap == null) {").append(CR);
        sb.append("            ").append("insertMap = new HashMap<String,List<" + rpackagename + "Item>>();").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("Map<String," + rpackagename + "Item> deleteMap =").append(CR);
        sb.append("            ").append("(Map<String," + rpackagename + "Item>)p.pageMap.get(\"delete_" + rid + "\");").append(CR);
        sb.append("        ").append("if (deleteMap == null) {").append(CR);
        sb.append("            ").append("deleteMap = new HashMap<String," + rpackagename + "Item>();").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("Map<String, " + classname + "> updateSrcMap = (Map<String, " + classname + ">)p.pageMap.get(\"update_src_" + rid + "\");").append(CR);
        sb.append("        ").append("if (updateSrcMap == null) {").append(CR);
        sb.append("            ").append("updateSrcMap = new HashMap<String, " + classname + ">();").append(CR);
        sb.append("            ").append("p.pageMap.put(\"update_src_" + rid + "\", updateSrcMap);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("Map<String, " + classname + "> updateSrc2Map = (Map<String, " + classname + ">)p.pageMap.get(\"update_src2_" + rid + "\");").append(CR);
        sb.append("        ").append("if (updateSrc2Map == null) {").append(CR);
        sb.append("            ").append("updateSrc2Map = new HashMap<String, " + classname + ">();").append(CR);
        sb.append("            ").append("p.pageMap.put(\"update_src2_" + rid + "\", updateSrc2Map);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        gCreateTargetItemSet(targetItemSet, sb, "        ");
        sb.append(CR);

        sb.append("        ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(" ulphelper =").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(";").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname(smodel, project)).append(" shelper =").append(CR);
        sb.append("                ").append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project)).append(";").append(CR);
        sb.append(CR);
        sb.append("        ").append(rpackagename).append(rclassname).append(" _new_listp =").append(CR);
        sb.append("            ").append("new ").append(rpackagename).append(rclassname).append("();").append(CR);
        sb.append(CR);
        // Editing needs an enabled update action and update permission; deleting needs both delete
        // and update enabled and delete permission.
        if (isUseUpdate(smodel)) {
            sb.append("        ").append("boolean updateable = isUpdatable(p);").append(CR);
        } else {
            sb.append("        ").append("boolean updateable = false;").append(CR);
        }
        sb.append(CR);
        if (isUseDelete(smodel) && isUseUpdate(smodel)) {
            sb.append("        ").append("boolean deleteable = isDeletable(p);").append(CR);
        } else {
            sb.append("        ").append("boolean deleteable = false;").append(CR);
        }
        sb.append(CR);
        ForeignKey[] fkeys = getForeignKey(smodel);
        // In copy mode with foreign keys every row becomes editable and deletable, because the
        // rows are copies for the new parent and not live data.
        if (fkeys != null && fkeys.length > 0 && isUseCopy(smodel)) {
            sb.append("        ").append("if (\"copy\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {").append(CR);
            sb.append("            ").append("updateable = true;").append(CR);
            sb.append("            ").append("deleteable = true;").append(CR);
            sb.append("        ").append("}").append(CR);
            sb.append(CR);
        }
        if (isUseInsert(smodel)) {
            sb.append("        ").append("boolean insertable = isInsertable(p);").append(CR);
            sb.append(CR);
            // With foreign keys, adding rows is blocked outside update-list mode, which matches
            // the early return emitted in do_insert.
            if (fkeys != null && fkeys.length > 0) {
                sb.append("        ").append("if (p.request.getAttribute(\"__jfc_updateList_mode\") == null) {").append(CR);
                sb.append("            ").append("insertable = false;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);
            }
        } else {
            sb.append("        ").append("boolean insertable = false;").append(CR);
            sb.append(CR);
        }
        if (isUseCopyButton(smodel)) {
            sb.append("        ").append("boolean copyable = isCopyable(p);").append(CR);
        } else {
            sb.append("        ").append("boolean copyable = false;").append(CR);
        }
        sb.append(CR);
        sb.append("        ").append("_new_listp.setJfcupdateable(updateable);").append(CR);
        // The list-level delete flag is also on when rows are pending insertion, so new rows can
        // be discarded even when existing rows cannot be deleted.
        sb.append("        ").append("_new_listp.setJfcdeleteable(deleteable || insertMap.size() > 0);").append(CR);
        sb.append("        ").append("_new_listp.setJfcinsertable(insertable);").append(CR);
        sb.append("        ").append("_new_listp.setJfccopyable(copyable);").append(CR);
        sb.append(CR);

        // Rows inserted before any searched row are stored under the null key; they are added
        // first, with a freshly initialized entity as the anchor.
        sb.append("        ").append("if (insertMap.containsKey(null)) {").append(CR);
        sb.append("            ").append("String " + pkey_name + " = null;").append(CR);
        sb.append("            ").append(classname + " newobj = new ").append(classname + "();").append(CR);
        sb.append("            ").append("shelper.initialize(newobj, p);").append(CR);
        sb.append(CR);
        sb.append("            ").append("// insert item").append(CR);
        sb.append("            ").append("setUpdate" + capFirst(rid) + "(").append(CR);
        sb.append("                ").append("p, " + pkey_name + ", insertMap, _new_listp, datas, datasrc, newobj, ulphelper, shelper, insertable, copyable, _targetItemSet);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("for (int i=0; i<array.length; i++) {").append(CR);
        sb.append("            ").append(classname + " obj = array[i];").append(CR);
        sb.append("            ").append("// ").append(rman.getValue("struts.comment.getlockobject")).append(CR);
        sb.append("            ").append("String " + pkey_name + " = null;").append(CR);
        sb.append(gDeclarePrimaryKey(classname, smodel, pkeys, "            ", "obj", project));
        // updateSrcMap keeps the first copy of each entity for the whole edit, so edits accumulate
        // on it across requests, while updateSrc2Map is refreshed with a new copy from the search
        // on every call.
        sb.append("            ").append(classname + " newobj = updateSrcMap.get(" + pkey_name + ");").append(CR);
        sb.append("            ").append("if (newobj == null) {").append(CR);
        sb.append("                ").append("newobj = new " + classname + "(obj);").append(CR);
        sb.append("                ").append("updateSrcMap.put(" + pkey_name + ", newobj);").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append(CR);
        sb.append("            ").append("updateSrc2Map.put(" + pkey_name + ", new " + classname + "(obj));").append(CR);
        sb.append(CR);
        sb.append("            ").append("boolean locked;").append(CR);
        // Copy mode never locks; otherwise each row is locked when update is enabled, and a row
        // that cannot be locked is shown but cannot be edited or deleted.
        sb.append("            ").append("if (\"copy\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {").append(CR);
        sb.append("                ").append("locked = true;").append(CR);
        sb.append("            ").append("} else {").append(CR);
        if (isUseUpdate(smodel)) {
            sb.append("                ").append("LockObject lo = lock(p, " + pkey_name + ");").append(CR);
            sb.append("                ").append("locked = (lo != null);").append(CR);
        } else {
            sb.append("                ").append("locked = true;").append(CR);
        }
        sb.append("            ").append("}").append(CR);
        sb.append(CR);
        sb.append("            ").append("// update item").append(CR);
        sb.append("            ").append(rpackagename + "Item item;").append(CR);
        sb.append("            ").append(rpackagename + "Item updateitem =").append(CR);
        sb.append("                ").append("(" + rpackagename + "Item)").append(CR);
        sb.append("                    ").append("updateMap.get(" + pkey_name + ");").append(CR);
        // A row without pending edits is built straight from the stored entity. A row with edits
        // merges the posted values into the entity, recalculates, rebuilds the display item on top
        // of the posted one, marks it edited and keeps its errors.
        sb.append("            ").append("if (updateitem == null) {").append(CR);
        sb.append("                ").append("item = ulphelper.s2p(newobj, p, ulphelper.UPDATE);").append(CR);
        sb.append("                ").append("item.setJfcedited(false);").append(CR);
        sb.append("            ").append("} else {").append(CR);
        sb.append("                ").append("ulphelper.p2s(updateitem, p, newobj, _targetItemSet);").append(CR);
        sb.append("                ").append("calc(newobj, p);").append(CR);
        sb.append("                ").append("item = new " + rpackagename + "Item(updateitem);").append(CR);
        sb.append("                ").append("ulphelper.s2p(newobj, p, ulphelper.UPDATE, item);").append(CR);
        sb.append("                ").append("item.setJfcedited(true);").append(CR);
        sb.append("                ").append("item.setJfcerror(updateitem.getJfcerror());").append(CR);
        if (smodel.getKeepOriginal()) {
            sb.append("                ").append("ulphelper.s2p_addOriginal(obj, item, p);").append(CR);
        }
        sb.append("            ").append("}").append(CR);
        sb.append(CR);
        sb.append("            ").append("// delete item").append(CR);
        sb.append("            ").append(rpackagename + "Item deleteitem =").append(CR);
        sb.append("                ").append("(" + rpackagename + "Item)").append(CR);
        sb.append("                    ").append("deleteMap.get(" + pkey_name + ");").append(CR);
        sb.append("            ").append("if (deleteitem == null) {").append(CR);
        sb.append("                ").append("item.setJfcdelete(false);").append(CR);
        sb.append("            ").append("} else {").append(CR);
        sb.append("                ").append("item.setJfcdelete(true);").append(CR);
        sb.append("                ").append("item.setJfcerror(deleteitem.getJfcerror());").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append(CR);
        // A button field of a disabled action is set to null, so the screen omits that button on
        // the row.
        sb.append("            ").append("item.setJfcinsertable(insertable);").append(CR);
        if (AppSchemaUtil.getButtonField(rmodel, "jfcButtonFieldInsert") != null) {
            sb.append("            ").append("if (!insertable) {").append(CR);
            sb.append("                ").append("item.setJfcButtonFieldInsert(null);").append(CR);
            sb.append("            ").append("}").append(CR);
        }
        sb.append("            ").append("item.setJfccopyable(copyable);").append(CR);
        if (AppSchemaUtil.getButtonField(rmodel, "jfcButtonFieldCopy") != null) {
            sb.append("            ").append("if (!copyable) {").append(CR);
            sb.append("                ").append("item.setJfcButtonFieldCopy(null);").append(CR);
            sb.append("            ").append("}").append(CR);
        }
        sb.append("            ").append("item.setJfcpkey(" + pkey_name + ");").append(CR);
        // Searched rows get group number 0 and their own key; the inserted rows anchored on them
        // get 1, 2 and so on from the helper, so key plus group number identifies each displayed
        // row.
        sb.append("            ").append("item.setJfcpkeygroupnum(0);").append(CR);
        sb.append("            ").append("item.setJfclocked(locked);").append(CR);
        sb.append("            ").append("item.setJfceditable(updateable && locked);").append(CR);
        sb.append("            ").append("item.setJfcdeleteable(deleteable && locked);").append(CR);
        sb.append("            ").append("item.setJfcupdatetype(\"update\");").append(CR);
        sb.append(CR);
        sb.append("            ").append("_new_listp.addItem(item);").append(CR);
        sb.append("            ").append("datas.add(newobj);").append(CR);
        sb.append("            ").append("datasrc.add(obj);").append(CR);
        sb.append(CR);
        sb.append("            ").append("// insert,copy item").append(CR);
        // Rows inserted or copied after this row are appended right after it, using the searched
        // entity as the copy source.
        sb.append("            ").append("setUpdate" + capFirst(rid) + "(").append(CR);
        sb.append("                ").append("p, " + pkey_name + ", insertMap, _new_listp, datas, datasrc, obj, ulphelper, shelper, insertable, copyable, _targetItemSet);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);

        sb.append("        ").append("countCorrectnowdatanum(p, _new_listp);").append(CR);
        sb.append(gHook("setUpdateObject", "finish", "        ", hsb));
        sb.append("        ").append("return callScriptSetUpdateUlp(p, array, datas, datasrc, _new_listp);").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        // The generated countCorrectnowdatanum counts what the displayed list would do on save and
        // publishes the counts as request attributes. Rows with errors count as errors unless
        // marked for deletion; an update row counts as a delete when marked, else as an update
        // when edited; insert and copy rows count when not marked. For example, one deleted update
        // row, one edited row and one insert give 1, 1, 1, 0, 0.
        sb.append("    ").append("protected void countCorrectnowdatanum(").append(CR);
        sb.append("        ").append("ActionParameter p,").append(CR);
        sb.append("        ").append(rpackagename).append(rclassname).append(" _new_listp)").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append("int nowdeletedatanum = 0;").append(CR);
        sb.append("        ").append("int nowupdatedatanum = 0;").append(CR);
        sb.append("        ").append("int nowinsertdatanum = 0;").append(CR);
        sb.append("        ").append("int nowcopydatanum = 0;").append(CR);
        sb.append("        ").append("int nowerrordatanum = 0;").append(CR);
        sb.append("        ").append("String _key = \"").append(rpackagename).append("Item").append("\";").append(CR);
        sb.append("        ").append("String _pkey_value = null;").append(CR);
        sb.append("        ").append("for (int i=0; i<_new_listp.sizeItem(); i++) {").append(CR);
        sb.append("            ").append("_pkey_value = null;").append(CR);
        sb.append("            ").append(rpackagename).append("Item insertitem =").append(CR);
        sb.append("                ").append("_new_listp.getItem(i);").append(CR);
        sb.append(gDeclarePrimaryKeyForPModel(smodel, rmodel, "_pkey_value", "            ", "insertitem"));
        sb.append("            ").append("if (insertitem.sizeJfcerror() > 0) {").append(CR);
        sb.append("                ").append("if (!insertitem.getJfcdelete()) {").append(CR);
        sb.append("                    ").append("nowerrordatanum++;").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("            ").append("} else if (\"update\".equals(insertitem.getJfcupdatetype())) {").append(CR);
        sb.append("                ").append("if (insertitem.getJfcdelete()) {").append(CR);
        // The keys of rows counted as deletes, and of rows counted as inserts or copies, are
        // gathered in request-attribute sets named "<rpackagename>Item.delete" and
        // "<rpackagename>Item.insertcopy".
        sb.append("                    ").append("Set<String> __pkeySet = (Set<String>)p.request.getAttribute(_key + \".delete\");").append(CR);
        sb.append("                    ").append("if (__pkeySet == null) {").append(CR);
        sb.append("                        ").append("__pkeySet = new HashSet<String>();").append(CR);
        sb.append("                        ").append("p.request.setAttribute(_key + \".delete\", __pkeySet);").append(CR);
        sb.append("                    ").append("}").append(CR);
        sb.append("                    ").append("__pkeySet.add(_pkey_value);").append(CR);
        sb.append("                    ").append("nowdeletedatanum++;").append(CR);
        sb.append("                ").append("} else if (insertitem.getJfcedited()) {").append(CR);
        sb.append("                    ").append("nowupdatedatanum++;").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("            ").append("} else if (\"insert\".equals(insertitem.getJfcupdatetype())) {").append(CR);
        sb.append("                ").append("if (!insertitem.getJfcdelete()) {").append(CR);
        sb.append("                    ").append("Set<String> __pkeySet = (Set<String>)p.request.getAttribute(_key + \".insertcopy\");").append(CR);
        sb.append("                    ").append("if (__pkeySet == null) {").append(CR);
        sb.append("                        ").append("__pkeySet = new HashSet<String>();").append(CR);
        sb.append("                        ").append("p.request.setAttribute(_key + \".insertcopy\", __pkeySet);").append(CR);
        sb.append("                    ").append("}").append(CR);
        sb.append("                    ").append("__pkeySet.add(_pkey_value);").append(CR);
        sb.append("                    ").append("nowinsertdatanum++;").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("            ").append("} else if (\"copy\".equals(insertitem.getJfcupdatetype())) {").append(CR);
        sb.append("                ").append("if (!insertitem.getJfcdelete()) {").append(CR);
        sb.append("                    ").append("Set<String> __pkeySet = (Set<String>)p.request.getAttribute(_key + \".insertcopy\");").append(CR);
        sb.append("                    ").append("if (__pkeySet == null) {").append(CR);
        sb.append("                        ").append("__pkeySet = new HashSet<String>();").append(CR);
        sb.append("                        ").append("p.request.setAttribute(_key + \".insertcopy\", __pkeySet);").append(CR);
        sb.append("                    ").append("}").append(CR);
        sb.append("                    ").append("__pkeySet.add(_pkey_value);").append(CR);
        sb.append("                    ").append("nowcopydatanum++;").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("p.request.setAttribute(\"nowdeletedatanum\", Integer.valueOf(nowdeletedatanum));").append(CR);
        sb.append("        ").append("p.request.setAttribute(\"nowupdatedatanum\", Integer.valueOf(nowupdatedatanum));").append(CR);
        sb.append("        ").append("p.request.setAttribute(\"nowinsertdatanum\", Integer.valueOf(nowinsertdatanum));").append(CR);
        sb.append("        ").append("p.request.setAttribute(\"nowcopydatanum\", Integer.valueOf(nowcopydatanum));").append(CR);
        sb.append("        ").append("p.request.setAttribute(\"nowerrordatanum\", Integer.valueOf(nowerrordatanum));").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        // The generated per-key helper appends the insert and copy rows stored under pkey. It
        // returns at once when there are none, and it keeps insertSrcMap in pageMap so that each
        // row keeps the same source entity across requests.
        sb.append("    ").append("protected void setUpdate" + capFirst(rid) + "(").append(CR);
        sb.append("        ").append("ActionParameter p,").append(CR);
        sb.append("        ").append("String pkey,").append(CR);
        sb.append("        ").append("Map insertMap,").append(CR);
        sb.append("        ").append(rpackagename).append(rclassname).append(" _new_listp,").append(CR);
        sb.append("        ").append("List<").append(classname).append("> datas,").append(CR);
        sb.append("        ").append("List<").append(classname).append("> datasrc,").append(CR);
        sb.append("        ").append(classname).append(" obj,").append(CR);
        sb.append("        ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(" ulphelper,").append(CR);
        sb.append("        ").append(AppSchemaUtil.getHelperClassname(smodel, project)).append(" shelper,").append(CR);
        sb.append("        ").append("boolean insertable,").append(CR);
        sb.append("        ").append("boolean copyable,").append(CR);
        sb.append("        ").append("Set _targetItemSet)").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append("ArrayList list = new ArrayList();").append(CR);
        sb.append(CR);
        sb.append("        ").append("List insertitemlist = (List)insertMap.get(pkey);").append(CR);
        sb.append("        ").append("if (insertitemlist == null) {").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("Map<String, List<" + classname + ">> insertSrcMap = (Map<String, List<" + classname + ">>)p.pageMap.get(\"insert_src_" + rid + "\");").append(CR);
        sb.append("        ").append("if (insertSrcMap == null) {").append(CR);
        sb.append("            ").append("insertSrcMap = new HashMap<String, List<" + classname + ">>();").append(CR);
        sb.append("            ").append("p.pageMap.put(\"insert_src_" + rid + "\", insertSrcMap);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("List<" + classname + "> insertsrclist = insertSrcMap.get(pkey);").append(CR);
        sb.append("        ").append("if (insertsrclist == null) {").append(CR);
        sb.append("            ").append("insertsrclist = new ArrayList<" + classname + ">();").append(CR);
        sb.append("            ").append("insertSrcMap.put(pkey, insertsrclist);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("        ").append("Iterator<" + classname + "> insertsrcit =").append(CR);
        // The iteration runs over a copy of insertsrclist because the loop appends to
        // insertsrclist; iterating the live list would throw ConcurrentModificationException.
        sb.append("            ").append("new ArrayList<" + classname + ">(insertsrclist).iterator();").append(CR);
        sb.append(CR);

        sb.append("        ").append("int pkeygroupnum = 1;").append(CR);
        sb.append("        ").append("Iterator insertitemit = insertitemlist.iterator();").append(CR);
        sb.append("        ").append("while (insertitemit.hasNext()) {").append(CR);
        sb.append("            ").append(rpackagename).append("Item insertitem =").append(CR);
        sb.append("                ").append("(").append(rpackagename).append("Item)insertitemit.next();").append(CR);
        sb.append("            ").append(classname + " newobj = null;").append(CR);
        sb.append("            ").append("if (insertsrcit.hasNext()) {").append(CR);
        sb.append("                ").append("newobj = insertsrcit.next();").append(CR);
        sb.append("            ").append("}").append(CR);
        // Null entries in the posted list are skipped, but a stored source has already been taken
        // for that position, so the pairing of later rows moves on.
        sb.append("            ").append("if (insertitem == null) {").append(CR);
        sb.append("                ").append("continue;").append(CR);
        sb.append("            ").append("}").append(CR);
        // A source already stored for this position is reused. A copy row is rebuilt from obj's
        // document; obj is recorded in datasrc and the rebuilt copy in insertsrclist. A plain
        // insert gets a newly initialized object, which is recorded so the next request reuses it.
        sb.append("            ").append("if (newobj != null) {").append(CR);
        sb.append("                ").append("datasrc.add(newobj);").append(CR);
        sb.append("            ").append("} else if (\"copy\".equals(insertitem.getJfcupdatetype())) {").append(CR);
        sb.append("                ").append("try {").append(CR);
        // A copy row rebuilds the anchor entity by marshalling it to a document and unmarshalling
        // it again. If that fails, the helper returns, and the remaining rows of this key are not
        // added.
        sb.append("                    ").append("newobj = JaxbUtil.unmarshal(obj.makeDocument(), ").append(classname).append(".class);").append(CR);
        sb.append("                ").append("} catch (Exception e) {").append(CR);
        sb.append("                    ").append("return;").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("                ").append("datasrc.add(obj);").append(CR);
        sb.append("                ").append("insertsrclist.add(newobj);").append(CR);
        sb.append("            ").append("} else {").append(CR);
        sb.append("                ").append("newobj = new ").append(classname).append("();").append(CR);
        sb.append("                ").append("shelper.initialize(newobj, p);").append(CR);
        sb.append("                ").append("datasrc.add(newobj);").append(CR);
        sb.append("                ").append("insertsrclist.add(newobj);").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("            ").append("ulphelper.p2s(insertitem, p, newobj, _targetItemSet);").append(CR);
        sb.append("            ").append("calc(newobj, p);").append(CR);
        sb.append("            ").append(rpackagename).append("Item item = ").append(CR);
        sb.append("                ").append("new " + rpackagename + "Item(insertitem);").append(CR);
        sb.append("            ").append("ulphelper.s2p(newobj, p, ulphelper.UPDATE, item);").append(CR);
        sb.append(CR);
        sb.append("            ").append("item.setJfcinsertable(insertable);").append(CR);
        if (AppSchemaUtil.getButtonField(rmodel, "jfcButtonFieldInsert") != null) {
            sb.append("            ").append("if (!insertable) {").append(CR);
            sb.append("                ").append("item.setJfcButtonFieldInsert(null);").append(CR);
            sb.append("            ").append("}").append(CR);
        }
        sb.append("            ").append("item.setJfccopyable(copyable);").append(CR);
        if (AppSchemaUtil.getButtonField(rmodel, "jfcButtonFieldCopy") != null) {
            sb.append("            ").append("if (!copyable) {").append(CR);
            sb.append("                ").append("item.setJfcButtonFieldCopy(null);").append(CR);
            sb.append("            ").append("}").append(CR);
        }
        sb.append("            ").append("item.setJfcpkey(pkey);").append(CR);
        // pkeygroupnum starts at 1 and rises for each added row, so the first insert after key "5"
        // is ("5", 1) and the second is ("5", 2); storeUpdate checks this pair against the posted
        // data.
        sb.append("            ").append("item.setJfcpkeygroupnum(pkeygroupnum++);").append(CR);
        sb.append("            ").append("item.setJfclocked(true);").append(CR);
        sb.append("            ").append("item.setJfceditable(true);").append(CR);
        sb.append("            ").append("item.setJfcdeleteable(true);").append(CR);
        sb.append("            ").append("item.setJfcdelete(insertitem.getJfcdelete());").append(CR);
        sb.append("            ").append("item.setJfcupdatetype(insertitem.getJfcupdatetype());").append(CR);
        sb.append("            ").append("item.setJfcedited(false);").append(CR);
        sb.append("            ").append("item.setJfcerror(insertitem.getJfcerror());").append(CR);

        sb.append(CR);
        sb.append("            ").append("_new_listp.addItem(item);").append(CR);
        sb.append("            ").append("datas.add(newobj);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

	/**
	 * The flag is separate from the cached value so that a null result is cached too and not
	 * recomputed on every call. The smodel argument of later calls is ignored, so one generator
	 * instance serves one store model.
	 */
	private boolean getForeignKey_check_fkeys = false;
	private ForeignKey[] getForeignKey_fkeys = null;

	// フィールド（外部キー項目）を取得する（初回のみ算出し、以降は結果を再利用する）
	private ForeignKey[] getForeignKey(Model smodel) {
		// The store model's foreign keys are computed on the first call only; every later call
		// returns the same array or null.
		if (getForeignKey_check_fkeys == false) {
			getForeignKey_fkeys = _getForeignKey(smodel);
			getForeignKey_check_fkeys = true;
		}
		return getForeignKey_fkeys;
	}

	// フィールド（外部キー項目）を取得する
	private ForeignKey[] _getForeignKey(Model smodel) {
		// 外部キー項目
		ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);
		// Returns the foreign keys only when they form a usable parent link, and null otherwise.
		// The first key's target must exist and must not be the generation model of smodel. Later
		// keys may point elsewhere only when that model has a genmodelidref, and the target must
		// have primary keys and the action a condition list.
		if (fkeys == null) {
			// 外部キー項目が存在しない場合
			return null;
		}
		
		// 提供先モデルが唯一になることの検証
		Model fkeyrefmodel = null;
		// fkeyrefmodel is set from the first foreign key; each later key is compared with it by
		// id.
		for (int i = 0; i < fkeys.length; i++) {
			if (fkeyrefmodel != null) {
				
				// ２回以降
				if (fkeyrefmodel.getId().equals(fkeys[i].getIdref()) == true) {
					
					// 外部キーの提供先が同じ場合はOK
					
				} else {
					
					// 外部キーの提供先が異なる場合
					Model refModel = (Model)(fkeys[i].getIdrefAsIRNode());
					if (StringUtils.isNotBlank(refModel.getGenmodelidref())) {
						// 生成対象模型を参照している模型の場合は許可する
					} else {
						// 外部キーの提供先が異なるので、生成対象模型以外の模型は許可しない
						Object[] args = new Object[] {smodel.getId()};
						logger.error(rman.getValue("value.relateditem.foreignkey.toomanymodel", args));
						return null;
					}
				}
			} else {
				// １回目

				// 外部キーの提供先の模型を取得する
				IRNode node = fkeys[i].getIdrefAsIRNode();
				if (node != null && node instanceof Model) {
					; // 外部キー提供先が存在する場合
				} else {
					// 外部キー提供先が存在しない場合
					Object[] args = new Object[] {smodel.getIdref(), fkeys[i].getIdref()};
					logger.error(rman.getValue("value.relateditem.foreignkey.noexist", args));
					return null;
				}
				
				fkeyrefmodel = (Model)node;
				
				// When the parent model keeps its generations in smodel, the keys are not treated
				// as a parent link and null is returned without logging.
				String generationModelId = fkeyrefmodel.getUseGeneration();
				if (StringUtils.isNotBlank(generationModelId)) {
					if (smodel.getId().equals(generationModelId)) {
						// 提供先の模型が生成対象の模型を使用している場合
						return null;
					}
				}
			}
		}

		// Reaching this with no parent model means the foreign-key array was empty; the error is
		// logged only when smodel does not itself use generation.
		if (fkeyrefmodel == null) {
			// 外部キーの提供先の模型を取得できない場合
			if (StringUtils.isBlank(smodel.getUseGeneration()) == true) {
				Object[] args = new Object[] {action.getIdref()};
				logger.error(rman.getValue("value.relateditem.foreignkey.notfound", args));
			}
			return null;
		}
		
		// 外部キーの項目の提供先模型が持つ主キーの項目を取得する
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(fkeyrefmodel);
		if (pkeys == null) {
			// 主キーを見つけることが出来なかった
			Object[] args = new Object[] {fkeyrefmodel.getId()};
			logger.error(rman.getValue("value.relateditem.primarykey.notfound", args));
			return null;
		}
		
		// 外部キーの項目の提供先模型が持つ主キーの項目名を一覧に取得する
		HashSet<String> pkeynameSet = new HashSet<String>();
		// The parent's primary-key names are collected so that each one can be ticked off as a
		// foreign key references it.
		for (int i = 0; i < pkeys.length; i++) {
			pkeynameSet.add(pkeys[i].getName());
		}
		
		Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
		if (conditionlist == null) {
			Object[] args = new Object[] {action.getIdref()};
			logger.error(rman.getValue("struts.invalid.updatelist.noconditionlist", args));
			return null;
		}
		
		// 外部キーの項目の提供先模型が持つ主キーの項目すべてに対して条件付けができることの確認
		for (int i = 0; i < fkeys.length; i++) {
			// Each foreign key that references a parent primary key must have an EQ or BETWEEN
			// condition of the same name. Missing or other conditions are only logged, and the
			// keys are still returned.
			String name = fkeys[i].getName();
			String refname = AppSchemaUtil.getForeignKeyTargetItemName(fkeys[i]);  // 参照項目の項目名を取得する
			
			// 参照項目が提供先模型の主キーの項目かの判定
			if (pkeynameSet.contains(refname)) {
				// 外部キーの項目の提供先模型が持つ主キーの項目だった場合

				pkeynameSet.remove(refname);

				Condition condition = AppSchemaUtil.getCondition(conditionlist, name);
				if (condition == null) {
					Object[] args = new Object[] {action.getId(), name};
					logger.error(rman.getValue("struts.invalid.updatelist.nocondition", args));
				} else {
					if ("BETWEEN".equals(condition.getCond())
							|| "EQ".equals(condition.getCond())) {
						// 問題ない
					} else {
						// EQかBETWEENで条件付けする必要がある
						Object[] args = new Object[] {action.getId(), name, condition.getCond()};
						logger.error(rman.getValue("struts.invalid.updatelist.cond", args));
					}
				}
			}
		}
		
		// Parent primary-key items that no foreign key references are reported in a single error,
		// which also lists the missing names; the array is still returned.
		if (pkeynameSet.size() > 0) {
			// 外部キーの提供先模型が持つ主キーの項目が残っている場合

			Object[] args = new Object[] {action.getId(), smodel.getId(), pkeynameSet, fkeyrefmodel.getId()};
			logger.error(rman.getValue("struts.invalid.updatelist.mismatch.fkey", args));
		}
		
		return fkeys;
	}

	// 外部キーの値を取得するメソッドのソースを生成する
	private String gGetForeignKeyValue(Action action, Model smodel, Model rmodel, ForeignKey[] fkeys) {

		StringBuilder sb = new StringBuilder();
		
    	// The generated getter returns the String[] stored in appMap under "__jfc_fkeyvalue"; a
    	// missing entry yields null, which updateInTransaction treats as "not insertable".
    	sb.append("    ").append("protected String[] getForeignKeyValue(ActionParameter p) {").append(CR);
    	sb.append("        ").append("return (String[])p.appMap.get(\"__jfc_fkeyvalue\");").append(CR);
    	sb.append("    ").append("}").append(CR);
    	sb.append(CR);
		
		return sb.toString();
	}

        /**
         * storeUpdateXxxメソッドのソースを作成します。
         */
        protected String gStoreUpdateObject(Action action, Model smodel, Model rmodel) {
                // Generates storeUpdate<Rid>, which takes the posted list, compares it row by row
                // with the displayed list and records the changes in the update, insert and delete
                // maps. It runs at most once per request and creates missing maps in pageMap. It
                // checks that the posted rows still match the displayed ones, takes locks for
                // update rows and releases the locks of rows that did not change.
                StringBuilder sb = new StringBuilder();

                String rid = rmodel.getId();
                String rclassname = AppSchemaUtil.getClassname(rmodel);
                String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

                String sid = smodel.getId();
                String sclassname = AppSchemaUtil.getClassname(smodel);

                //モデルのプライマリーキーを取得
                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
                String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

                sb.append("    ").append("protected void storeUpdate" + capFirst(rid) + "(ActionParameter p) {").append(CR);
                sb.append(gHook("storeUpdateObject", "first", "        ", hsb));

                // A request attribute named after the method guards against a second run, because
                // do_update, do_insert and do_copy each call it and one request can reach more
                // than one of them.
                sb.append("        ").append("if (p.request.getAttribute(\"call_storeUpdate" + capFirst(rid) + "\") != null) {").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append("        ").append("p.request.setAttribute(\"call_storeUpdate" + capFirst(rid) + "\", Boolean.TRUE);").append(CR);
                sb.append(CR);
                sb.append("        ").append("Map<String," + rpackagename + "Item> updateMap =").append(CR);
                sb.append("            ").append("(Map<String," + rpackagename + "Item>)p.pageMap.get(\"update_" + rid + "\");").append(CR);
                sb.append("        ").append("if (updateMap == null) {").append(CR);
                sb.append("            ").append("updateMap = new HashMap<String," + rpackagename + "Item>();").append(CR);
                sb.append("            ").append("p.pageMap.put(\"update_" + rid + "\", updateMap);").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);
                sb.append("        ").append("Map<String,List<" + rpackagename + "Item>> insertMap =").append(CR);
                sb.append("            ").append("(Map<String,List<" + rpackagename + "Item>>)p.pageMap.get(\"insert_" + rid + "\");").append(CR);
                sb.append("        ").append("if (insertMap == null) {").append(CR);
                sb.append("            ").append("insertMap = new HashMap<String,List<" + rpackagename + "Item>>();").append(CR);
                sb.append("            ").append("p.pageMap.put(\"insert_" + rid + "\", insertMap);").append(CR);
                sb.append("        ").append("}").append(CR);
                // Insert and copy rows are gathered in tmpInsertMap during the loop and merged
                // into insertMap only at the end; putAll then replaces each key's whole list,
                // which drops stale entries.
                sb.append("        ").append("Map<String,List<" + rpackagename + "Item>> tmpInsertMap =").append(CR);
                sb.append("            ").append("new HashMap<String,List<" + rpackagename + "Item>>();").append(CR);
                sb.append(CR);
                sb.append("        ").append("Map<String," + rpackagename + "Item> deleteMap =").append(CR);
                sb.append("            ").append("(Map<String," + rpackagename + "Item>)p.pageMap.get(\"delete_" + rid + "\");").append(CR);
                sb.append("        ").append("if (deleteMap == null) {").append(CR);
                sb.append("            ").append("deleteMap = new HashMap<String," + rpackagename + "Item>();").append(CR);
                sb.append("            ").append("p.pageMap.put(\"delete_" + rid + "\", deleteMap);").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);
                // The displayed list is read from pageMap under the list model id, and _listp2 is
                // a second list built by the create-object helper; a missing list, datas or
                // datasrc ends the method quietly.
                sb.append("        ").append(rpackagename).append(rclassname).append(" _listp =").append(CR);
                sb.append("            ").append("(").append(rpackagename).append(rclassname).append(")").append(CR);
                sb.append("                ").append("p.pageMap.get(\"" + rid + "\");").append(CR);
                sb.append("        ").append("if (_listp == null) {").append(CR);
                sb.append("            ").append("logger.debug(\"_listp is null\");").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);
                sb.append("        ").append("List<").append(sclassname).append("> datas =")
                        .append("(List<").append(sclassname).append(">)").append("p.pageMap.get(\"datas_" + rid + "\");").append(CR); // datas
                sb.append("        ").append("if (datas == null) {").append(CR);
                sb.append("            ").append("logger.debug(\"datas is null\");").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);
                sb.append("        ").append("List<").append(sclassname).append("> datasrc =")
                        .append("(List<").append(sclassname).append(">)").append("p.pageMap.get(\"datasrc_" + rid + "\");").append(CR);
                sb.append("        ").append("if (datasrc == null) {").append(CR);
                sb.append("            ").append("logger.debug(\"datasrc is null\");").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);

                // 設定で指定された更新対象項目のセットを取得します
                Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
                gCreateTargetItemSet(targetItemSet, sb, "        ");

                sb.append(CR);
                sb.append("        ").append(AppSchemaUtil.getHelperClassname(smodel, project)).append(" shelper =").append(CR);
                sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project)).append(";").append(CR);
                sb.append(CR);
                sb.append("        ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(" ulphelper =").append(CR);
                sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(";").append(CR);
                sb.append(CR);
                sb.append("        ").append(rpackagename).append(rclassname).append(" _listp2 =").append(CR);
                sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper")).append(".createObject(p);").append(CR);
                sb.append("        ").append("if (_listp2 == null) {").append(CR);
                sb.append("            ").append("logger.debug(\"_listp2 is null\");").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append("        ").append("logger.debug(\"_listp2 \"+_listp2);").append(CR);

                sb.append(CR);

                // The loop stops at the shorter of the two lists, so extra rows on either side are
                // not processed.
                sb.append("        ").append("for (int i=0; i<_listp.sizeItem() && i<_listp2.sizeItem(); i++) {").append(CR);
                sb.append("            ").append(rpackagename + "Item item =").append(" _listp.getItem(i);").append(CR);

                // 選択されていない配下リレーションのデータを除去します。
                sb.append("            ").append("ulphelper.removeUnchooseValue(item, p, null);").append(CR);

                sb.append(CR);

                // このリストの位置に該当するデータが無かったら追加します。
                sb.append("            ").append("boolean isnewdata = false;").append(CR);
                sb.append("            ").append(sclassname + " " + sid + ";").append(CR);
                sb.append("            ").append("if (datas.size() > i) {").append(CR);
                sb.append("                ").append(sid + " = datas.get(i);").append(CR);
                sb.append("            ").append("} else {").append(CR);
                sb.append("                ").append(sclassname + " value =").append(CR);
                sb.append("                    ").append("new " + sclassname + "();").append(CR);
                sb.append("                ").append("shelper.initialize(value, p);").append(CR);
                sb.append("                ").append("datas.add(value);").append(CR);
                sb.append("                ").append(sid + " = value;").append(CR);
                sb.append("                ").append("isnewdata = true;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);
                sb.append("            ").append(sclassname + " datasrc_" + sid + ";").append(CR);
                sb.append("            ").append("if (datasrc.size() > i) {").append(CR);
                sb.append("                ").append("datasrc_" + sid + " = datasrc.get(i);").append(CR);
                sb.append("            ").append("} else {").append(CR);
                sb.append("                ").append(sclassname + " valuesrc =").append(CR);
                sb.append("                    ").append("new " + sclassname + "();").append(CR);
                sb.append("                ").append("shelper.initialize(valuesrc, p);").append(CR);
                sb.append("                ").append("datasrc.add(valuesrc);").append(CR);
                sb.append("                ").append("datasrc_" + sid + " = valuesrc;").append(CR);
                sb.append("                ").append("isnewdata = true;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);
                sb.append("            ").append("if (isnewdata) {").append(CR);
                sb.append("                ").append("addInsertItem(item, " + sid + ", p, insertMap);").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);


                // プライマリーキーを取得して変数化
                sb.append("            ").append("String " + pkey_name + " = item.getJfcpkey();").append(CR);
                sb.append(CR);

                // インサート・コピーした時用の変数定義
                sb.append("            ").append("List insertitemlist = null;").append(CR);
                sb.append("            ").append(rpackagename + "Item nowitem = null;").append(CR);
                sb.append("            ").append("if (\"insert\".equals(item.getJfcupdatetype())")
                        .append(" ||").append(CR);
                sb.append("                ").append("\"copy\".equals(item.getJfcupdatetype()))").append(CR);
                sb.append("            ").append("{").append(CR);
                sb.append("                ").append("insertitemlist = (List)tmpInsertMap.get(" + pkey_name + ");").append(CR);
                sb.append("                ").append("if (insertitemlist == null) {").append(CR);
                sb.append("                    ").append("insertitemlist = new ArrayList();").append(CR);
                sb.append("                    ").append("tmpInsertMap.put(" + pkey_name + ", insertitemlist);").append(CR);
                sb.append("                ").append("}").append(CR);
                sb.append(CR);
                sb.append("                ").append("List nowinsertitemlist = (List)insertMap.get(" + pkey_name + ");").append(CR);
                sb.append("                ").append("nowitem = (" + rpackagename + "Item)nowinsertitemlist.get(insertitemlist.size());").append(CR);
                sb.append(CR);
                sb.append("                ").append("insertitemlist.add(nowitem);").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // 編集不可で削除不可なら何もしない
                sb.append("            ").append("if (! item.getJfceditable() && ! item.getJfcdeleteable()) {").append(CR);
                sb.append("                ").append("continue;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // 対応するcreateObjectのオブジェクトを取得
                sb.append("            ").append(rpackagename + "Item item2 =").append(CR);
                sb.append("                ").append("_listp2.getItem(i);").append(CR);
                sb.append("            ").append("if (item2 == null) {").append(CR);
                sb.append("                ").append("continue;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // レストでない場合は伝票の整合性をチェック
                sb.append("            ").append("if (! isRest(p.request)) {").append(CR);
                sb.append("            ").append("if ((item.getJfcpkey() == null && StringUtils.isNotEmpty(item2.getJfcpkey()))").append(CR);
                sb.append("                    ").append("|| (item.getJfcpkey() != null && ! item.getJfcpkey().equals(item2.getJfcpkey()))").append(CR);
                sb.append("                    ").append("|| item.getJfcpkeygroupnum() != item2.getJfcpkeygroupnum()) {").append(CR);
                sb.append("                ").append("Object[] o = new Object[] { (i+1) };").append(CR);
                sb.append("                ").append("Jfcerror error = getJFCErrorManager().getJfcerror(\"error.updatelist.slipdata\", o, p.locale);").append(CR);
                sb.append("                ").append("p.errors.addJfcerror(error);").append(CR);

                sb.append("                ").append("if (insertitemlist != null) {").append(CR);
                sb.append("                    ").append("tmpInsertMap.remove(" + pkey_name + ");").append(CR);
                sb.append("                ").append("}").append(CR);

                sb.append("                ").append("break;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // 削除処理
                sb.append("            ").append("String jfcdelete = getJfcdelete(\"jfcdelete_"+sid+"_\"+i, p);").append(CR);
                sb.append("            ").append("if (jfcdelete != null) {").append(CR);
                sb.append("                ").append("logger.debug(\"add jfcdelete_"+sid+"_\"+i+\" \"+jfcdelete);").append(CR);
                sb.append("                ").append("item.setJfcdelete(true);").append(CR);
                sb.append("                ").append("if (nowitem != null) {").append(CR);
                sb.append("                    ").append("nowitem.setJfcdelete(true);").append(CR);
                sb.append("                ").append("}").append(CR);
                sb.append("            ").append("} else {").append(CR);
                sb.append("                ").append("logger.debug(\"remove jfcdelete_"+sid+"_\"+i);").append(CR);
                sb.append("                ").append("item.setJfcdelete(false);").append(CR);
                sb.append("                ").append("if (nowitem != null) {").append(CR);
                sb.append("                    ").append("nowitem.setJfcdelete(false);").append(CR);
                sb.append("                ").append("}").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // 更新時はロックをかける
                sb.append("            ").append("LockObject lo = null;").append(CR);
                // Only update rows take a lock; update rows without a key, or whose lock fails,
                // are skipped without changing the maps.
                sb.append("            ").append("if (\"update\".equals(item.getJfcupdatetype())) {").append(CR);
                sb.append("                ").append("if (" + pkey_name + " == null) {").append(CR);
                sb.append("                    ").append("continue;").append(CR);
                sb.append("                ").append("}").append(CR);
                sb.append(CR);
                sb.append("                ").append("// ").append(rman.getValue("struts.comment.getlockobject")).append(CR);
                sb.append("                ").append("lo = lock(p, " + pkey_name + ");").append(CR);
                sb.append("                ").append("if (lo == null) {").append(CR);
                sb.append("                    ").append("logger.debug(\"can not lock primarykey item \"+i);").append(CR);
                sb.append("                    ").append("continue;").append(CR);
                sb.append("                ").append("}").append(CR);
                sb.append(CR);

                // A row's delete state in deleteMap follows the current checkbox, so unticking
                // removes the key again.
                sb.append("                ").append("if (item.getJfcdelete()) {").append(CR);
                sb.append("                    ").append("deleteMap.put(" + pkey_name + ", item);").append(CR); // リストに積む
                sb.append("                ").append("} else {").append(CR);
                sb.append("                    ").append("deleteMap.remove(" + pkey_name + ");").append(CR); // 削除チェックが外された場合はremove
                sb.append("                ").append("}").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                sb.append("            ").append("if (! item.getJfceditable()) {").append(CR);
                sb.append("                ").append("continue;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // 入力チェック用のフィルタリング実施
                sb.append("            ").append("// ").append(rman.getValue("struts.comment.filtering")).append(CR);
                sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper")).append(".filter(item2, _targetItemSet, p);").append(CR);
                sb.append(CR);

                // インサート・コピー以外で差分が無い場合はロックを解放して次へ
                sb.append("            ").append("if (!\"insert\".equals(item.getJfcupdatetype()) &&").append(CR);
                sb.append("                    ").append("!\"copy\".equals(item.getJfcupdatetype()) &&").append(CR);
                sb.append("                    ").append("!ulphelper.isChanged(item, ulphelper.UPDATE, item2, ulphelper.CREATEOBJECT, p, _targetItemSet))").append(CR);
                sb.append("            ").append("{").append(CR);
                sb.append("                ").append("// ").append(rman.getValue("struts.comment.updateList.releaseLockNothingUpdateAndDelete")).append(CR);
                sb.append("                ").append("if (\"update\".equals(item.getJfcupdatetype()) &&").append(CR);
                sb.append("                    ").append("!updateMap.containsKey(" + pkey_name + ") &&").append(CR);
                sb.append("                    ").append("!deleteMap.containsKey(" + pkey_name + "))").append(CR);
                sb.append("                ").append("{").append(CR);
                sb.append("                    ").append("releaseLockOne(p, lo);").append(CR);
                sb.append("                ").append("}").append(CR);
                sb.append("                ").append("continue;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // 入力チェック関連メソッドの設定処理を呼び出す
                sb.append("            ").append("// ").append(rman.getValue("struts.comment.inputcheck")).append(CR);
                sb.append("            ").append("setValueInStoreUpdateXXXUlp(i, item, item2, " + sid + ", _targetItemSet, p);").append(CR);


                // 「実際の更新処理を行うリスト」に入れる
                sb.append(CR);
                // Update rows replace their updateMap entry; insert and copy rows replace the
                // placeholder added at the end of their temporary list.
                sb.append("            ").append("if (\"update\".equals(item.getJfcupdatetype())) {").append(CR);
                sb.append("                ").append("updateMap.put(" + pkey_name + ", item);").append(CR); // リストに積む
                sb.append("            ").append("} else if (\"insert\".equals(item.getJfcupdatetype())").append(" ||").append(CR);
                sb.append("                ").append("\"copy\".equals(item.getJfcupdatetype()))").append(CR);
                sb.append("            ").append("{").append(CR);
                sb.append("                ").append("insertitemlist.set(insertitemlist.size()-1, item);").append(CR); // リストに積む
                sb.append("            ").append("}").append(CR);
                sb.append("        ").append("}").append(CR);

                sb.append(CR);
                sb.append("        ").append("// ").append(rman.getValue("struts.comment.updateList.putInsertData")).append(CR);
                sb.append("        ").append("insertMap.putAll(tmpInsertMap);").append(CR);
                sb.append(CR);
                sb.append("        ").append("// ").append(rman.getValue("struts.comment.updateList.countCorrectData")).append(CR);
                // countCorrectdatanum runs after the merge, so its counts include the insert and
                // copy rows of this request.
                sb.append("        ").append("countCorrectdatanum(p);").append(CR);

                sb.append(gHook("storeUpdateObject", "finish", "        ", hsb));
                sb.append("    ").append("}").append(CR);
                sb.append(CR);

                return sb.toString();
        }

        /**
         * Pairs a primary-key name with the store-model item its refname resolves to; several
         * primary keys can share one item, which is how composite references are grouped.
         */
        private class PrimaryKeyForPModelInfo {
                String name;
                Modelitem sitem;
        }

    /**
     * 本モデルのプライマリーキーの値を変数に設定するコードを生成する。
     * 複合キーの場合は区切り文字で連結した文字列を設定する。
     *
     * @param smodel store model
     * @param rmodel result model
     * @param pkey_name 値を設定する変数名
     * @param basetab インデント用の文字列
     * @param instancename キーを取り出すインスタンスの変数名
     * @return 生成したコード
     */
    protected String gDeclarePrimaryKeyForPModel(Model smodel, Model rmodel, String pkey_name, String basetab, String instancename) {
        // Single key on a master item: the generated loop takes entry 0 and then lets any later
        // chosen entry overwrite it, so [A unchosen, B chosen, C unchosen] gives B and an
        // all-unchosen list gives A. Single key on a plain item reads its content. Composite keys
        // are joined with the key separator, one part per refname group.
        StringBuilder sb = new StringBuilder();
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        if (pkeys != null && pkeys.length == 1) {
            String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
            Modelitem sitem = null;
            // The refname is preferred over the key name when choosing the store-model item; a
            // missing item is logged, and a missing item cannot use the master path.
            String __name = pkeys[0].getRefname();
            if (StringUtils.isBlank(__name)) {
                __name = pkeys[0].getName();
            }
            sitem = AppSchemaUtil.getModelitem(__name, smodel);
            if (sitem == null) {
                Object[] o = {smodel.getId(), __name};
                logger.error(rman.getValue("value.null.pkey.modelitem", o));
            }
            boolean isMasterFlag = sitem != null && isMasterFlag(sitem, smodel);
            if (isMasterFlag) {
                // チェックボックスＯＮのものだけが対象
                sb.append(basetab);
                sb.append("for (int pkeycnt=0 ; pkeycnt < ");
                sb.append(instancename);
                sb.append(JavaSourceGenerator.sizeFullMethod(_name));
                sb.append("; pkeycnt++) {");
                sb.append(CR);

                sb.append(basetab + "    ");
                sb.append("if (" + pkey_name + " != null && " + instancename + ".");
                sb.append(JavaSourceGenerator.getterMethod(_name));
                sb.append("(pkeycnt).getChoose() == false) {");
                sb.append(CR);

                sb.append(basetab + "        ");
                sb.append("continue;");
                sb.append(CR);

                sb.append(basetab + "    ");
                sb.append("}");
                sb.append(CR);

                sb.append(basetab + "    ");
                sb.append(pkey_name + " = " + instancename + ".");
                sb.append(JavaSourceGenerator.getterMethod(_name));
                sb.append("(pkeycnt).getIdAsString();");
                sb.append(CR);

                sb.append(basetab);
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
            else {
                sb.append(basetab);
                sb.append(pkey_name + " = ");
                sb.append(instancename);
                sb.append(getterFullMethod(_name));
                sb.append(".getContent();");
                sb.append(CR);
            }
        }
        else {
            sb.append(basetab);
            sb.append("StringBuilder sb = new StringBuilder();");
            sb.append(CR);

            sb.append(basetab);
            sb.append("boolean _appendflag;");
            sb.append(CR);

            // A LinkedHashMap keeps the groups in primary-key order, so the joined key string has
            // a stable part order.
            Map<String, List<PrimaryKeyForPModelInfo>> pinfoMap = new LinkedHashMap<String, List<PrimaryKeyForPModelInfo>>();
            for (int i = 0; i < pkeys.length; i++) {
                String _pk_name = pkeys[i].getRefname();
                if (StringUtils.isBlank(_pk_name)) {
                    _pk_name = pkeys[i].getName();
                }
                Modelitem sitem = AppSchemaUtil.getModelitem(_pk_name, smodel);
                if (sitem == null) {
                    Object[] o = {smodel.getId(), _pk_name};
                    logger.error(rman.getValue("value.null.pkey.modelitem", o));
                }
                else {
                    PrimaryKeyForPModelInfo pinfo = new PrimaryKeyForPModelInfo();
                    pinfo.name = pkeys[i].getName();
                    pinfo.sitem = sitem;
                    List<PrimaryKeyForPModelInfo> plist = pinfoMap.get(_pk_name);
                    if (plist == null) {
                        plist = new ArrayList<PrimaryKeyForPModelInfo>();
                        pinfoMap.put(_pk_name, plist);
                    }
                    plist.add(pinfo);
                }
            }

            int count = 0;
            for (Map.Entry<String, List<PrimaryKeyForPModelInfo>> e : pinfoMap.entrySet()) {
                String _pk_name = e.getKey();
                List<PrimaryKeyForPModelInfo> plist = e.getValue();
                PrimaryKeyForPModelInfo pinfo = plist.get(0);

                boolean isMasterFlag = isMasterFlag(pinfo.sitem, smodel);
                // For a master group the generated loop appends the first chosen entry and breaks.
                // _appendflag is true only after an unchosen entry was skipped, in which case
                // entry 0 is appended after the loop. An empty list appends nothing.
                if (isMasterFlag) {
                    sb.append(basetab);
                    sb.append("_appendflag = false;");
                    sb.append(CR);

                    sb.append(basetab);
                    sb.append("for (int pkeycnt=0 ; pkeycnt < ");
                    sb.append(instancename);
                    sb.append(JavaSourceGenerator.sizeFullMethod(_pk_name));
                    sb.append("; pkeycnt++) {");
                    sb.append(CR);

                    sb.append(basetab + "    ");
                    sb.append("if (" + instancename + ".");
                    sb.append(JavaSourceGenerator.getterMethod(_pk_name));
                    sb.append("(pkeycnt).getChoose() == false) {");
                    sb.append(CR);

                    sb.append(basetab + "        ");
                    sb.append("_appendflag = true;");
                    sb.append(CR);

                    sb.append(basetab + "        ");
                    sb.append("continue;");
                    sb.append(CR);

                    sb.append(basetab + "    ");
                    sb.append("}");
                    sb.append(CR);

                    sb.append(basetab + "    ");
                    sb.append("sb.append(" + instancename + ".");
                    sb.append(JavaSourceGenerator.getterMethod(_pk_name));
                    sb.append("(pkeycnt).getIdAsString());");
                    sb.append(CR);
                    // 複数キーの場合
                    if (plist.size() > 1) {
                        for (int i = 1; i < plist.size(); i++) {
                            // 区切り文字追加
                            sb.append(basetab + "    ");
                            sb.append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                            sb.append(CR);

                            PrimaryKeyForPModelInfo _pinfo = plist.get(i);
                            sb.append(basetab + "    ");
                            sb.append("sb.append(");
                            sb.append(JavaSourceGenerator.getterFullMethodAsObject(
                                instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(pkeycnt)", _pinfo.name + "_jshpkey", "string"));
                            sb.append(");");
                            sb.append(CR);
                        }
                    }

                    sb.append(basetab + "    ");
                    sb.append("_appendflag = false;");
                    sb.append(CR);
                    sb.append(basetab + "    ");
                    sb.append("break;");
                    sb.append(CR);

                    sb.append(basetab);
                    sb.append("}");
                    sb.append(CR);

                    sb.append(basetab);
                    sb.append("if (_appendflag) {");
                    sb.append(CR);
                    // indexがゼロに該当する情報を使う
                    sb.append(basetab + "    ");
                    sb.append("sb.append(" + instancename + ".");
                    sb.append(JavaSourceGenerator.getterMethod(_pk_name));
                    sb.append("(0).getIdAsString());");
                    sb.append(CR);
                    // 複数キーの場合
                    if (plist.size() > 1) {
                        for (int i = 1; i < plist.size(); i++) {
                            // 区切り文字追加
                            sb.append(basetab + "    ");
                            sb.append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                            sb.append(CR);

                            PrimaryKeyForPModelInfo _pinfo = plist.get(i);
                            sb.append(basetab + "    ");
                            sb.append("sb.append(");
                            sb.append(JavaSourceGenerator.getterFullMethodAsObject(
                                instancename + "." + JavaSourceGenerator.getterMethod(_pk_name) + "(0)", _pinfo.name + "_jshpkey", "string"));
                            sb.append(");");
                            sb.append(CR);
                        }
                    }

                    sb.append(basetab);
                    sb.append("}");
                    sb.append(CR);
                    sb.append(CR);
                }
                else {
                    sb.append(basetab);
                    sb.append("sb.append(");
                    sb.append(instancename);
                    sb.append(getterFullMethod(_pk_name));
                    sb.append(".getContent());");
                    sb.append(CR);
                }
                // 最後の項目でなければ複数キーの区切り文字を挿入する
                if (count < pinfoMap.size() - 1) {
                    sb.append(basetab);
                    sb.append("sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                    sb.append(CR);
                }
                count++;
            }
            sb.append(basetab);
            sb.append(pkey_name + " = sb.toString();");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * 指定したmodelitemがマスター（ForeignKey）か否か
     */
    private boolean isMasterFlag(Modelitem sitem, Model smodel) {
        // A null item type is treated as "string". A storeref item is judged by the item it refers
        // to, and a missing target means false. masterref items with a non-ref relation count as
        // master, as do items entered by combo on a store model.
        String type = sitem.getType() == null ? "string" : sitem.getType();
        Relation relation = null;
        if ("storeref".equals(type)) {
            Modelitem _mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), sitem);
            if (_mitem == null) {
                return false;
            }
            type = _mitem.getType();
            relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
        }
        else if ("masterref".equals(type)) {
            relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
        }
        // Relationが設定されていればtrue
        if (relation != null) {
            return true;
        }
        // combo動作のstoreであればＯＫ
        if ("combo".equals(sitem.getDualinputmethod()) && "store".equals(smodel.getType())) {
            return true;
        }
        return false;
    }

    @Override
    protected String[] createTargetitems(Presentation presentation) {
        // The anonymous generator decides target items for this screen: inclusion is delegated to
        // this class's isIncludeTargetItemSet, items of foreign models are excluded, and
        // Displaycondition nodes are skipped, so search conditions never become update targets.
        TargetitemGenerator tgen = new TargetitemGenerator() {
            @Override
            protected boolean isIncludeTargetItemSet(Displayitem ditem) {
                return ControllerGenerator2_updateList.this.isIncludeTargetItemSet(ditem);
            }
            @Override
            protected boolean isIncludeForeignModel() {
                return false;
            }
            @Override
            protected boolean isSkipPresentationItem(IRNode node) {
                if (node instanceof Displaycondition) {
                    return true;
                }
                return false;
            }
        };
        tgen.setAction(action);
        String[] targetitems = tgen.createTargetitems(presentation);
        return targetitems;
    }


    protected static String getPreserveId(String id) {
        return getUpdateListPreserveId(id);
    }
    /**
     * Wraps the Java-escaped id in quotes with the suffix "_updatelist_preserve", so id "order"
     * becomes the source literal "order_updatelist_preserve" including its quotes; the static form
     * is public for other generators.
     */
    public static String getUpdateListPreserveId(String id) {
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("_updatelist_preserve");
        sb.append("\"");
        return sb.toString();
    }
    @Override
    protected void gGetPreserveObjectCode(StringBuilder sb, String tab, String classname, String varname, String id, boolean is_define_localvar) {
        sb.append(tab);
        if (is_define_localvar) {
            sb.append(classname);
            sb.append(" ");
        }
        sb.append(varname);
        sb.append(" = (");
        sb.append(classname);
        sb.append(")p.appMap.get(");
        sb.append(getPreserveId(id));
        sb.append(");");
        sb.append(CR);

        sb.append(tab);
        sb.append("p.pageMap.put(");
        sb.append(getPreserveId(id));
        sb.append(",");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("new RemoveMapReleasable(");
        sb.append("p.appMap, ");
        sb.append(getPreserveId(id));
        sb.append("));");
        sb.append(CR);

        sb.append(tab);
        sb.append("p.pageMap.put(getStatus(),");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("new RemoveMapReleasable(p.appMap, getStatus()));");
        sb.append(CR);

        sb.append(tab);
        sb.append("p.pageMap.put(getStatus()+\"_pos\",");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("new RemoveMapReleasable(p.appMap, getStatus()+\"_pos\"));");
        sb.append(CR);

        sb.append(tab);
        sb.append("if (" + varname + " == null) {");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append(varname);
        sb.append(" = (");
        sb.append(classname);
        sb.append(")p.appMap.get(");
        sb.append(ControllerGenerator2_showList.getPreserveId(id));
        sb.append(");");
        sb.append(CR);

        sb.append(tab);
        sb.append("}");
        sb.append(CR);
    }

    @Override
    protected String gIsSkipSearch(Model model) {
        // Returns no code, so the inherited skip-search logic is not emitted for this screen.
        return "";
    }
    @Override
    protected String gPutAppMapSearchedCondition(String cond_id, Conditionlist conditionlist, String basetab) {
        // Returns no code, so the searched condition is not stored into appMap by this screen.
        return "";
    }

    protected String gGetSortKeyName(Action action, Model smodel, Model rmodel) {
        StringBuilder sb = new StringBuilder();

        // The sort key name is built from the status string of the store model's showList action,
        // not this action, followed by SortKeyParameterName.
        Action showList_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "showList");
        sb.append("    ");
        sb.append("public String getSortKeyName() {");
        sb.append(CR);

        sb.append("        ");
        sb.append("return \"");
        sb.append(getStatusStringByAction(showList_action));
        sb.append("\" + SortKeyParameterName;");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR).append(CR);

        return sb.toString();
    }

    @Override
    protected String gHook(String methodName, String position, String basetab, StringBuilder hsb) {
        StringBuilder sb = new StringBuilder();

        // The inherited hook text is emitted first, and two hook points gain extra code: the
        // target item set at the start of do_calcAggregate, and the copy replacement before output
        // in do_setData.
        sb.append(super.gHook(methodName, position, basetab, hsb));

        if (methodName.equals("do_calcAggregate") && position.equals("first")) {
            gDoCalcAggregate_first(sb, basetab, hsb);
        }
        if (methodName.equals("do_setData") && position.equals("before_output")) {
            gDoSetData_beforeOutput(sb, basetab, hsb);
        }
        return sb.toString();
    }

    private void gDoCalcAggregate_first(StringBuilder sb, String basetab, StringBuilder hsb) {
        // Repeats the list-dataitem lookup of gDefinedMethod; on failure it only logs and adds
        // nothing to the hook.
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) {
            logger.error(rman.getValue("value.null.datalist", action.getId()));
            return;
        }
        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null || dataitems.length == 0) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return;
        }

        Model rmodel = null;
        for (int i = 0; i < dataitems.length; i++) {
            if ("list".equals(dataitems[i].getType())) {
                rmodel = (Model)dataitems[i].getIdrefAsIRNode();
                break;
            }
        }
        if (rmodel == null) {
            logger.error(rman.getValue("value.null.dataitems", action.getId()));
            return;
        }

        // The store model is derived from rmodel here, and the target set is declared at the fixed
        // eight-space indent, whatever basetab is.
        Model smodel = AppSchemaUtil.getStoreModel(rmodel);
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        gCreateTargetItemSet(targetItemSet, sb, "        "); // インデントは空白8つ
        sb.append(CR);
    }

    /**
     * 表示項目に含まれるrmodel中のmodelitem名を、rmodelの定義順に集める。
     */
    private Set<String> createTargetitemset(Model smodel, Model rmodel) {
        // Collects the items of every presentation of the action, then keeps those rmodel items
        // whose names appear there. The set follows rmodel's order, not the presentations', and
        // non-Modelitem content is ignored. With rmodel items [a, b, c] and presentations naming c
        // and a, the result is [a, c].
        Presentation[] presentation = AppSchemaUtil.getPresentation(project, action);
        Set<String> ditemnameset = new HashSet<String>();
        for (int i = 0; i < presentation.length; i++) {
            String[] targetitems = createTargetitems(presentation[i]);
            ditemnameset.addAll(Arrays.asList(targetitems));
        }
        LinkedHashSet<String> targetItemSet = new LinkedHashSet<String>();
        // rmodel中のmodelitemのうち、表示項目に含まれるものを加える
        IModelChoice[] limc = rmodel.getContent();
        for (int k = 0; k < limc.length; k++) {
            if (limc[k] instanceof Modelitem) {
                Modelitem lmitem = (Modelitem)limc[k];
                String name = lmitem.getName();
                if (ditemnameset.contains(name)) {
                    targetItemSet.add(name);
                }
            }
        }
        return targetItemSet;
    }

    private void gDoSetData_beforeOutput(StringBuilder sb, String basetab, StringBuilder hsb) {
        // In copy mode, with parent copying enabled, the generated code replaces coll by a list of
        // new entities, each copied from a searched one, so the screen shows the copies before
        // they are saved.
        Model model = getStoreModel();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        if (!isUseCopyAtParentModelCopy(model)) {
            return;
        }

        sb.append(CR);
        sb.append(basetab);
        sb.append("if (\"copy\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
        sb.append(CR);

        gCreateCopyObject_first(sb, basetab + "    ");

        sb.append(basetab + "    ");
        sb.append("ArrayList<" + classname + "> list_" + id + " = new ArrayList<" + classname + ">(coll.size());");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("Iterator it = coll.iterator();");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("while (it.hasNext()) {");
        sb.append(CR);

        sb.append(basetab + "        ");
        sb.append(classname);
        sb.append(" ");
        sb.append(id);
        sb.append(" = (");
        sb.append(classname);
        sb.append(")it.next();");
        sb.append(CR);

        // updateListで抽出されたentityを回しながらcopyを呼び、新規entityを作る。
        gCreateCopyObject(sb, basetab + "        ", "c_"+id);

        sb.append(basetab + "        ");
        sb.append("list_" + id + ".add(c_" + id + ");");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "    ");
        sb.append("coll = list_" + id + ";");
        sb.append(CR);

        sb.append(basetab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * 編集前のオブジェクトのファイル名をFilenameListに格納するコードを追加する。
     */
    @Override
    protected void gCallFind(StringBuilder sb, String tab, String cclassname, Model smodel) {
        // After the inherited find, the generated code registers the file names of the found
        // entities as source files in the page's FilenameList, creating it keyed by the model id
        // when absent; do_update later uses the same list to delete unsaved files.
        super.gCallFind(sb, tab, cclassname, smodel);

        String classname = AppSchemaUtil.getClassname(smodel);

        String[] codes = new String[] {
            "// 編集前のオブジェクトのファイル名を格納します。",
            "FilenameList filenamelist = (FilenameList)p.pageMap.get(\"__jfc_filenamelist\");",
            "if (filenamelist == null) {",
            "    filenamelist = FilenameList.create(\"" + smodel.getId() + "\");",
            "    p.pageMap.put(\"__jfc_filenamelist\", filenamelist);",
            "}",
            "List<String> filelist = new ArrayList<>();",
            AppSchemaUtil.getHelperClassname(smodel, project) + " entityhelper = " + AppSchemaUtil.getHelperClassname4Dicon(smodel, project) + ";",
            "Iterator it = coll.iterator();",
            "while (it.hasNext()) {",
            "    " + classname + " entity = (" + classname + ")it.next();",
            "    List<String> filelist1 = entityhelper.getFileList(entity, p);",
            "    filelist.addAll(filelist1);",
            "}",
            "filenamelist.addSrcFilenameList(filelist);",
        };

        for (String code : codes) {
            if (code.equals("")) {
                continue;
            }
            sb.append(tab);
            sb.append(code);
            sb.append(CR);
        }

    }

    private void gCreateCopyObject_first(StringBuilder sb, String basetab) {
        // targetItemSetの読み込み
        Model model = getStoreModel();
        // Declares _targetItem_copy and _targetItemSet_copy from the copy action's target items;
        // gCreateCopyObject expects that declaration to be in scope.
        Action copy_action = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "copy");
        Set<String> targetItemSet = ControllerGenerator2_copy.createTargetitemset(model, copy_action);
        gCreateTargetItemSet(targetItemSet, sb, basetab, "_targetItem_copy", "_targetItemSet_copy", true);
        sb.append(CR);
    }

    private void gCreateCopyObject(StringBuilder sb, String basetab, String new_instance_varname) {
        // The emitted code reads the source entity from a variable named after the model id, so
        // callers must have a variable of that name in scope. The new instance is initialized,
        // gets the source's primary-key items, is filled with copy using _targetItemSet_copy, and
        // then has its foreign keys and related items resolved when the model defines any.
        Model model = getStoreModel();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        sb.append(basetab);
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.copy.ready"));
        sb.append(CR);

        sb.append(basetab);
        sb.append(classname);
        sb.append(" ");
        sb.append(new_instance_varname);
        sb.append(" = new ");
        sb.append(classname);
        sb.append("();");
        sb.append(CR);

        sb.append(basetab);
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".initialize(");
        sb.append(new_instance_varname);
        sb.append(", p);");
        sb.append(CR);
        sb.append(CR);

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        if (pkeys != null) {
            for (PrimaryKey pkey : pkeys) {
                String targetname = AppSchemaUtil.createFullPrimaryKeyName(pkey);
                String _pkey_name = pkey.getRefname();
                if (StringUtils.isBlank(_pkey_name)) {
                    _pkey_name = pkey.getName();
                }

                sb.append(basetab);
                sb.append(new_instance_varname + ".");
                sb.append(JavaSourceGenerator.setterMethod(targetname));
                sb.append("(");
                sb.append(id);
                sb.append(JavaSourceGenerator.getterFullMethod(targetname));
                sb.append(");");
                sb.append(CR);
            }
            sb.append(CR);
        }

        sb.append(basetab);
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".copy(");
        sb.append(id);
        sb.append(", ");
        sb.append(new_instance_varname);
        sb.append(", _targetItemSet_copy, p);");
        sb.append(CR);

        // resolvForeignKey and resolvRelatedItemInCopyAction are emitted only when their reference
        // maps are non-empty, so models without such references get no extra calls.
        Map<String, Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithForeignKeyMap(model);
        if (copyMap.size() > 0) {
            sb.append(basetab);
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".resolvForeignKey(");
            sb.append(new_instance_varname);
            sb.append(", p);");
            sb.append(CR);
        }
        copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);
        if (copyMap.size() > 0) {
            sb.append(basetab);
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".resolvRelatedItemInCopyAction(");
            sb.append(new_instance_varname);
            sb.append(", p);");
            sb.append(CR);
        }
    }

	/*
	 * Generates a calc method that delegates to the entity helper,
	 * wrapped in the update mode on/off control code.
	 */
	protected String gCalc(Action action, Model smodel, Model rmodel) {
		// The generated calc switches the store model's update mode on, delegates to the entity
		// helper's calc and switches it off again, so the helper's calculation runs with the
		// update mode flag set.
		final Model model = getStoreModel();
		final String id = model.getId();
		final String classname = AppSchemaUtil.getClassname(model);

		StringBuilder sb = new StringBuilder();
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		sb.append("    ").append("public void calc(" + classname + " obj, ActionParameter p) {").append(CR);

		JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "        ", sb);

		sb.append("        ").append("getEntityHelper().calc(obj, p);").append(CR);

		JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, "        ", sb);

		sb.append("    ").append("}").append(CR);
		sb.append(CR);
		return sb.toString();
	}

}
