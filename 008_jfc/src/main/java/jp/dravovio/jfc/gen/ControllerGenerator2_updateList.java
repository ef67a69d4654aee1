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

public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {

  /**
   * エラーを検知しても処理を継続するかの設定固定値です。
   */
  private static final boolean IGNORED_ERROR_SAVE = false;

  protected Logger logger = LogManager.getLogger(ControllerGenerator2_updateList.class.getName());

  @Override
  protected String getTemplateFile () {
    return "UpdateListController2.vm";
  }

  public ControllerGenerator2_updateList (Project project, Action action) {
    super(project, action);
    if (!isIgnoredErrorSave()) {
      logger.error(rman.getValue("value.disabled.ignored_error_save", action.getId()));
    }
  }

  @Override
  public String getClassDeclarationSuffix () {
    // The action's idref must resolve to a Model, or the cast throws ClassCastException.
    Model model = (Model) action.getIdrefAsIRNode();
    String s_classname = AppSchemaUtil.getClassname(model);
    // This builds e.g. " extends DbUpdateListBaseController<Item, ItemCond, Integer>", where the
    // second type comes from the condition model.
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
    // The result of Arrays.asList is copied into an ArrayList because that list is fixed-size, and
    // add on it would throw UnsupportedOperationException.
    List<String> importList = new ArrayList<>(Arrays.asList(super.getDefaultImport()));
    importList.add("jp.dravovio.jfc.error.*");
    return importList.toArray(new String[0]);
  }

  @Override
  protected String gDefinedMethod () {
    StringBuilder sb = new StringBuilder();
    Model smodel = getStoreModel();
    if (canOutputMethod("getInputCheckTiming")) {
      sb.append(gGetInputCheckTiming(action));
    }
    if (canOutputMethod("registLockModel")) {
      sb.append(gRegistLockModel(smodel));
    }
    // Input-check timing and lock-model methods come before the superclass methods. A missing
    // datalist or list item ends generation after them, keeping that output but emitting no
    // update-list methods.
    sb.append(super.gDefinedMethod());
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
    // Only the first dataitem of type "list" supplies rmodel, and later list items are ignored.
    // Its idref must resolve to a Model, or the cast throws.
    for (int i = 0; i < dataitems.length; i++) {
      if ("list".equals(dataitems[i].getType())) {
        rmodel = (Model) dataitems[i].getIdrefAsIRNode();
        break;
      }
    }
    // This reuses the empty-dataitems message key when no list item exists.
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
    ForeignKey[] fkeys = getForeignKey(smodel);
    // getForeignKeyValue is generated only when the store model has at least one foreign key.
    if (fkeys != null && fkeys.length > 0
            && canOutputMethod("getForeignKeyValue")) {
      sb.append(gGetForeignKeyValue(action, smodel, rmodel, fkeys));
    }
    if (canOutputMethod("getSortKeyName")) {
      sb.append(gGetSortKeyName(action, smodel, rmodel));
    }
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
    StringBuilder sb = new StringBuilder();
    DbUpdateListController.InputCheckTiming inputCheckTiming;
    // The save-only flag selects AT_UPDATE_ONLY, and every other case selects ANYTIME.
    if (action.getInputchecktimingSaveonly()) {
      inputCheckTiming = DbUpdateListController.InputCheckTiming.AT_UPDATE_ONLY;
    } else {
      inputCheckTiming = DbUpdateListController.InputCheckTiming.ANYTIME;
    }

    // The generated field is bound to the property "<actionId>.inputCheckTiming", and the computed
    // enum value is the default. For example, action id "a1" with no save-only flag yields
    // ${a1.inputCheckTiming:ANYTIME}.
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

    // Empty entries become a bare line break without the four-space indent, so generated blank
    // lines carry no trailing spaces.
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
    ControllerGenerator2_update sgi = new ControllerGenerator2_update(project, action);
    return sgi.gDoCreateMultiPartForm(action, false, true);
  }

  private Updatelist getUpdatelist () {
    return AppSchemaUtil.getUpdatelist(action);
  }

  private static Updatelist getUpdatelist (Action _action) {
    return AppSchemaUtil.getUpdatelist(_action);
  }

  private boolean isUseUpdate (Model smodel) {
    Updatelist updatelist = getUpdatelist();
    // The updatelist flag can only disable the operation. Otherwise it is available exactly when
    // the project defines an "update" action for the store model, and with no updatelist the flag
    // check is skipped.
    if (updatelist != null && !updatelist.getUseUpdate()) {
      return false;
    }

    Action update_action = AppSchemaUtil.getActionByModelIdAndType(
            project, smodel.getId(), "update");
    return (update_action != null);
  }

  private boolean isUseInsert (Model smodel) {
    Updatelist updatelist = getUpdatelist();
    if (updatelist != null && !updatelist.getUseInsert()) {
      return false;
    }

    Action insert_action = AppSchemaUtil.getActionByModelIdAndType(
            project, smodel.getId(), "insert");
    if (insert_action == null) {
      return false;
    }

    // When the store model has foreign keys, insert also requires a condition list whose idref
    // resolves to a Model with a class name. Otherwise insert is off.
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
      // The instanceof test is already false for a null node, so the node null check adds nothing.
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
    Action copy_action = AppSchemaUtil.getActionByModelIdAndType(
            _project, smodel.getId(), "copy");
    return (copy_action != null);
  }

  private boolean isUseCopyAtParentModelCopy (Model smodel) {
    return isUseCopyAtParentModelCopy(smodel, project, action);
  }

  /**
   * This is static and package-visible and depends only on its arguments. The updatelist flag can
   * veto it, and otherwise it follows whether a "copy" action exists.
   */
  static boolean isUseCopyAtParentModelCopy (Model smodel, Project _project, Action _action) {
    Updatelist updatelist = getUpdatelist(_action);
    if (updatelist != null && !updatelist.getUseCopyAtParentModelCopy()) {
      return false;
    }
    return isUseCopy(smodel, _project, _action);
  }

  private boolean isUseCopyButton (Model smodel) {
    Updatelist updatelist = getUpdatelist(action);
    if (updatelist != null && !updatelist.getUseCopyButton()) {
      return false;
    }
    return isUseCopy(smodel);
  }

  private boolean isUseDelete (Model smodel) {
    Updatelist updatelist = getUpdatelist();
    if (updatelist != null && !updatelist.getUseDelete()) {
      return false;
    }

    Action delete_action = AppSchemaUtil.getActionByModelIdAndType(
            project, smodel.getId(), "delete");
    return (delete_action != null);
  }

  /**
   * Without an updatelist definition, ignoring errors at save counts as enabled. The constructor
   * therefore logs only when an updatelist explicitly turns it off.
   */
  private boolean isIgnoredErrorSave () {
    Updatelist updatelist = getUpdatelist();
    if (updatelist == null) {
      return true;
    }

    return updatelist.getIgnoredErrorSave();
  }

  protected String gDoUpdate (Action action, Model smodel, Model rmodel) {
    StringBuilder sb = new StringBuilder();
    gDoUpdate_MainMethod(sb, action, smodel, rmodel);
    gUpdateInTransactionMethod(sb, action, smodel, rmodel);
    // The main method and the transaction method are always emitted. The helper for each operation
    // is emitted only when that operation is enabled for the store model.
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
    // This joins all but the last exception with ", ", giving "throws IOException,
    // ServletException". It needs at least one entry.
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
    // For rid "item" this emits storeUpdateItem(p), which stores the posted rows before the input
    // check runs.
    sb.append("storeUpdate" + capFirst(rid) + "(p);");
    sb.append(CR);

    Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
    gCreateTargetItemSet(targetItemSet, sb, "        ");
    sb.append("        ");
    sb.append("inputCheckInDoUpdate(_targetItemSet, p);");
    sb.append(CR);
    sb.append(CR);

    Model model = getStoreModel();
    String variablename = TablenameGenerator.createTableVariableName(model);
    String desc = model.getDescription();
    // A null or empty description falls back to the model id for the table-name resource key.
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
    // The generated code checks the "errordatanum" request attribute before the transaction. A
    // count above zero forces redisplay, adds the data_at_save error and returns without calling
    // updateTransaction.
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
    sb.append("try {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status = updateTransaction(p);");
    sb.append(CR);
    sb.append("        ");
    // The optimistic-locking catch must stay before the generic Exception catch, because Java
    // rejects a catch that an earlier superclass catch makes unreachable. This branch answers with
    // HTTP 409 CONFLICT and redisplays the page.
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
    // A BusinessLogicException that suppresses the default message switches the error key to the
    // generic input error. The text from convertErrorMessage is still passed as the parameter.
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
    // Any recorded error or an error status sends the page back to do_default. The data_at_save
    // message is added only when the error row count is above zero.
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

    // The generated code gathers file names from the new entities and stores them under
    // "<rid>_newentitys_filelist", or null when either source is missing. Only when
    // "__jfc_updateList_mode" is absent does it pass that list to deleteUnsavedFilenameList and
    // call successTransaction.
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
    // As above, blank entries get no indent and the others get eight spaces.
    for (String code : codes) {
      if (code.equals("")) {
        sb.append(CR);
      } else {
        sb.append("        ");
        sb.append(code);
        sb.append(CR);
      }
    }
    sb.append(gHook("do_update", "finish", "        ", hsb));
    // The normal forward comes last, after the finish hook, so every error branch returns before
    // reaching it.
    sb.append(gForward("normal", smodel, true, "        ", false));
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

  }

}
