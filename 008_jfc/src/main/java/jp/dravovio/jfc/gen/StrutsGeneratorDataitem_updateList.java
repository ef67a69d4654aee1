/*
 * Generates the Java source text that a parent action's controller uses to drive a child
 * update-list controller, one block per processing phase: read, execute, cancel, continue,
 * before-update-transaction, input check, user-defined, update print, success transaction and
 * file-list collection. Most phase methods first resolve the dataitem's referenced showList action
 * and emit a `ulaction` lookup. They then emit a permission check and an `ActionParameter dp`
 * whose `dp.action` selects the child's behaviour. Shared helpers append the condition object,
 * foreign-key values, the `perform_db` call, error merging and the publishing of child rows to the
 * request, in that order. Only the project and parent action are kept as state, and the parent
 * action's type picks several branches.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IDataitemChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relatedkey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Updatelist;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Plugged in for dataitems of type updateList; every generator method returns an empty string when
 * the dataitem's configuration cannot be resolved, so a bad dataitem drops its block instead of
 * throwing.
 */
public class StrutsGeneratorDataitem_updateList
  implements StrutsGeneratorDataitem, ISourceVariable
{
  private static Logger logger = LogManager.getLogger(StrutsGeneratorDataitem_updateList.class);
  /**
   * Same literal that isFirstUpdateListDataitem compares against to find earlier updateList
   * dataitems in a datalist.
   */
  public static final String DataitemType = "updateList";
  /**
   * Resolves the message keys used both for logged errors and for the comment lines written into
   * the generated source.
   */
  protected ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

  private Project project;

  /**
   * Parent action whose controller is being generated; its type (show, insert, copy and so on)
   * decides which optional code is emitted.
   */
  private Action action;

  private static final boolean isGenerateController = true;

  public StrutsGeneratorDataitem_updateList(Project project, Action action, ControllerGenerator2 sgen)
  {
    this.project = project;
    this.action = action;
  }

  /**
   * Resolves the dataitem's actionid to an Action and accepts it only if it is a showList action
   * with its updatelist flag set. Any other target is logged with both ids and yields null, which
   * each caller turns into an empty result.
   */
  private Action getUpdateListAction(Dataitem dataitem)
  {
    IRNode updateListIRNode = dataitem.getActionidAsIRNode();
    if (!(updateListIRNode instanceof Action)) {
      Object[] oa = { dataitem.getActionid(), this.action.getId() };
      logger.error(this.rman.getValue("StrutsGenerator_updateList.error.mismatch.action", oa));
      return null;
    }

    Action updateListAction = (Action)updateListIRNode;
    if ((!"showList".equals(updateListAction.getType())) || 
      (!updateListAction.getUpdatelist())) {
      Object[] oa = { dataitem.getActionid(), this.action.getId() };
      logger.error(this.rman.getValue("StrutsGenerator_updateList.error.notshowlist.action", oa));
      return null;
    }
    return updateListAction;
  }

  /**
   * Returns true when no dataitem before index cnt has type updateList. Example: types [text,
   * updateList, updateList] with cnt 2 finds index 1 and returns false; cnt 0 runs no loop and
   * returns true. cnt must not exceed the array length.
   */
  private boolean isFirstUpdateListDataitem(Datalist datalist, int cnt)
  {
    Dataitem[] dataitem = datalist.getDataitem();
    for (int i = 0; i < cnt; i++) {
      if ("updateList".equals(dataitem[i].getType())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Builds the `ulaction` assignment text; an empty string signals failure (no valid action or no
   * proper id), and every caller abandons its whole block on empty.
   */
  private String gCreateUpdateListActionCode(Dataitem dataitem, Datalist datalist, int cnt, String tab)
  {
    Action updateListAction = getUpdateListAction(dataitem);
    if (updateListAction == null) {
      return "";
    }
    String updateListActionId = JavaSourceGenerator.createProperId(updateListAction);
    if (updateListActionId == null) {
      Object[] oa = { updateListAction.getId(), this.action.getId() };
      logger.error(this.rman.getValue("StrutsGenerator_updateList.error.null.updatelist.actionid", oa));
      return "";
    }

    StringBuilder sb = gCreateUpdateListActionCodeController(datalist, cnt, tab, updateListActionId);
    return sb.toString();
  }

  /**
   * Variant that creates the child controller directly with `new` on its generated class name and
   * types the variable as DbUpdateListController, using the same declare-first, assign-later
   * pattern.
   */
  private StringBuilder gCreateUpdateListActionCodeAction(Datalist datalist, int cnt, String tab, String updateListActionId, Action updateListAction)
  {
    String updateListActionClassname = JavaSourceGenerator.createControllerClassname(updateListActionId, updateListAction, this.project);
    StringBuilder sb = new StringBuilder();
    if (isFirstUpdateListDataitem(datalist, cnt)) {
      sb.append(tab);
      sb.append("DbUpdateListController ulaction =");
      sb.append(CR);
      sb.append(tab + "    ");
      sb.append("new ");
      sb.append(updateListActionClassname);
      sb.append("();");
      sb.append(CR);
    } else {
      sb.append(tab);
      sb.append("ulaction = new ");
      sb.append(updateListActionClassname);
      sb.append("();");
      sb.append(CR);
    }
    return sb;
  }

  /**
   * Fetches the child controller from `p.appctx` as the bean named id plus "Controller", for
   * example id orderLines gives getBean("orderLinesController"). The first updateList dataitem
   * declares `ulaction` and later ones only reassign it, so several such blocks can share one
   * variable without redeclaring it.
   */
  private StringBuilder gCreateUpdateListActionCodeController(Datalist datalist, int cnt, String tab, String updateListActionId)
  {
    StringBuilder sb = new StringBuilder();
    if (isFirstUpdateListDataitem(datalist, cnt)) {
      sb.append(tab);
      sb.append("DbUpdateListBaseController<?, ?, ?> ulaction =");
      sb.append(CR);
      sb.append(tab + "    ");
      sb.append("(DbUpdateListBaseController<?, ?, ?>) p.appctx.getBean(\"");
      sb.append(updateListActionId);
      sb.append("Controller\");");
      sb.append(CR);
    } else {
      sb.append(tab);
      sb.append("ulaction = ");
      sb.append("(DbUpdateListBaseController<?, ?, ?>) p.appctx.getBean(\"");
      sb.append(updateListActionId);
      sb.append("Controller\");");
      sb.append(CR);
    }
    return sb;
  }

  /**
   * Emits the read-phase block: the child searches its existing rows through a condition object
   * built from the parent's keys, and for insert or copy with a default size it also creates the
   * default empty rows. Errors are merged and the resulting rows are published to the request.
   */
  @Override
  public String gOutputDataRead(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab)
  {
    StringBuilder sb = new StringBuilder();

    Action updateListAction = getUpdateListAction(dataitem);
    if (updateListAction == null) {
      return "";
    }
    sb.append(tab);
    // The generated comment line names the child action by its idref.
    sb.append("// " + this.rman.getValue("StrutsGeneratorDataitem_updateList.gOutputDataRead", updateListAction.getIdref()));
    sb.append(CR);

    String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
    // Returning here also discards the comment already appended, so nothing of this dataitem
    // reaches the output.
    if (code.isEmpty()) {
      return "";
    }
    sb.append(code);
    sb.append(tab);
    sb.append("if (ulaction.checkPermission(p)) {");
    sb.append(CR);
    sb.append(tab + "    ");
    sb.append("ActionParameter dp = new ActionParameter(p);");
    sb.append(CR);
    sb.append(tab + "    ");
    // The first child call searches the existing rows; dp.action is reassigned to "ULInsert_" only
    // for the default-size rows. A show page that reads before handing the list its own move (its
    // actionheader) keeps the page shown (an empty action refreshes it), as the edit page does.
    if ("show".equals(this.action.getType()) && StringUtils.isNotEmpty(dataitem.getActionheader())) {
      sb.append("dp.action = p.action != null && p.action.startsWith(\"" + dataitem.getActionheader() + "\") ? \"\" : \"Search\";");
    } else {
      sb.append("dp.action = \"Search\";");
    }

    sb.append(CR);
    sb.append(CR);

    // For a copy whose child is not set to copy along with the parent, getActionType reports
    // insert; there are no stored child rows to search then, so no condition object is built.
    String actiontype = getActionType(dataitem, updateListAction);
    if (!"insert".equals(actiontype)) {
      // A missing condition list or condition model abandons the whole read block; per-key
      // problems inside gSetConditionObject are only logged.
      boolean b = gSetConditionObject(sb, tab + "    ", model, updateListAction, dataitem);
      if (!b) {
        return "";
      }
    }

    gSetForeignKeyValue(sb, tab + "    ", model, dataitem);

    gCallUlactionPerformDb(sb, tab + "    ", model, dataitem, updateListAction);

    // Default rows are made only when creating a parent (insert or copy) and a non-blank default
    // size expression is configured.
    String defaultSizeExpr = dataitem.getDefaultSize();
    if ((("insert".equals(this.action.getType())) || ("copy".equals(this.action.getType()))) && 
      (StringUtils.isNotBlank(defaultSizeExpr))) {
      // The cast assumes the dataitem's idref resolves to a Model.
      Model ulp_model = (Model)dataitem.getIdrefAsIRNode();

      sb.append(CR);
      sb.append(tab + "    ");
      sb.append("// " + this.rman.getValue("struts.comment.updateList.setDefaultChild")).append(CR);
      sb.append(tab + "    ");
      // The generated helper call computes the row count at run time from the parent model
      // variable named after the model id.
      sb.append("int _defaultSize = ");
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(ulp_model, this.project));
      sb.append(".getDefaultSize_").append(model.getId()).append("(");
      sb.append(model.getId()).append(", p, false);").append(CR);
      sb.append(tab + "    ");
      sb.append("p.request.setAttribute(\"__jfc_check_client_session_id\", Boolean.FALSE);").append(CR);
      sb.append(CR);

      sb.append(tab + "    ");
      // Each loop pass calls perform_db in ULInsert_ mode with request attribute _<childId>_index
      // set to the pass number; a default size of 3 gives indices 0, 1 and 2.
      sb.append("dp.action = \"ULInsert_\";").append(CR);
      sb.append(tab + "    ");
      sb.append("for (int i=0; i<_defaultSize; i++) {").append(CR);
      sb.append(tab + "        ");
      sb.append("p.request.setAttribute(\"_").append(ulp_model.getId()).append("_index\", i);").append(CR);
      sb.append(tab + "        ");
      sb.append("ulaction.perform_db(dp);").append(CR);
      sb.append(tab + "    ");
      sb.append("}").append(CR);

      sb.append(tab + "    ");
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(ulp_model, this.project));
      // After the rows exist, the helper links them to the parent using the row count and the
      // parent action type.
      sb.append(".setRelationToParent(_defaultSize, ");
      sb.append(model.getId());
      sb.append(", ").append("\"").append(this.action.getType()).append("\", dp);");
      sb.append(CR);

      sb.append(CR);
    }

    // Merging runs after every perform_db call, so errors from the default-row inserts are
    // included.
    gCallUlactionSetErrors(sb, tab + "    ", model, dataitem);

    gCallUlactionPerformDb_setDatasToRequest(sb, tab + "    ", model, dataitem);

    sb.append(tab);
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * Emits a new condition object for the showList action and sets its fields from the parent
   * model's key values, one per Relatedkey child of the dataitem. Afterwards it stores the object
   * in `p.appMap` under the preserve id. It returns false only when the condition list or
   * condition model is missing; unusable keys are logged and skipped while the method still
   * returns true.
   */
  private boolean gSetConditionObject(StringBuilder sb, String tab, Model model, Action updateListAction, Dataitem dataitem)
  {
    Conditionlist conditionlist = AppSchemaUtil.getConditionlist(updateListAction);
    if (conditionlist == null) {
      Object[] oa = { updateListAction.getId() };
      logger.error(this.rman.getValue("struts.invalid.updatelist.noconditionlist", oa));
      return false;
    }

    Model conditionModel = AppSchemaUtil.getConditionModel(this.project, updateListAction);
    if (conditionModel == null) {
      Object[] oa = { updateListAction.getId() };
      logger.error(this.rman.getValue("struts.invalid.updatelist.conditionmodel", oa));
      return false;
    }

    // The condition class name is the generated package text followed directly by the class name.
    String conditionClassname = AppSchemaUtil.getPackagename(conditionModel, this.project) + AppSchemaUtil.getClassname(conditionModel);
    String conditionId = conditionModel.getId();
    String modelId = model.getId();
    sb.append(tab);
    sb.append(conditionClassname);
    sb.append(" ");
    sb.append(conditionId);
    sb.append(" =");
    sb.append(CR);
    sb.append(tab + "    ");
    sb.append("new ");
    sb.append(conditionClassname);
    sb.append("();");
    sb.append(CR);

    // Parent primary-key names are collected so each related key can be checked against them in
    // one lookup.
    PrimaryKey[] pkey = AppSchemaUtil.getPrimaryKey(model);
    HashSet<String> pkeynameSet = new HashSet<>();
    for (int i = 0; i < pkey.length; i++) {
      pkeynameSet.add(pkey[i].getName());
    }

    // The store model of the dataitem's list model is the child side whose foreign keys the
    // related keys name.
    IRNode node = dataitem.getIdrefAsIRNode();
    Model lpmodel = (Model)node;
    Model fmodel = AppSchemaUtil.getStoreModel(lpmodel);
    List<Relatedkey> _list = new ArrayList<>();
    // Only Relatedkey entries in the dataitem's mixed content are used; other choices are ignored.
    IDataitemChoice[] idcs = dataitem.getContent();
    if ((idcs != null) && (idcs.length > 0)) {
      for (IDataitemChoice idc : idcs) {
        if ((idc instanceof Relatedkey))
          _list.add((Relatedkey)idc);
      }
    }
    Relatedkey[] relatedkeys = _list.toArray(new Relatedkey[_list.size()]);
    for (int i = 0; i < relatedkeys.length; i++) {
      // mitemname is the child's foreign-key item; ref_name is the parent item that foreign key
      // points to.
      String mitemname = relatedkeys[i].getContent();
      ForeignKey fkey = AppSchemaUtil.getForeignKey(mitemname, fmodel);
      String ref_name = AppSchemaUtil.getForeignKeyTargetItemName(mitemname, fkey);

      // A related key may only point at a parent primary-key item; otherwise nothing is emitted
      // for it.
      if (!pkeynameSet.contains(ref_name)) {
        Object[] oa = { model.getId(), ref_name };
        String msg = this.rman.getValue("StrutsGenerator_updateList.error.not_pkey_item_in_fkey", oa);
        logger.error(msg);
      }
      else {
        Modelitem _modelitem = AppSchemaUtil.getModelitem(ref_name, model);
        Modelitem _fmodelitem = AppSchemaUtil.getModelitem(mitemname, fmodel);
        // Both sides' types are resolved in the same way, with "roleid" as the last argument;
        // differing types are logged and that key is skipped.
        String _modelitem_type = AppSchemaUtil.getModelitemType(this.project, model.getId(), _modelitem, "roleid");
        String _fmodelitem_type = AppSchemaUtil.getModelitemType(this.project, fmodel.getId(), _fmodelitem, "roleid");
        if (!_modelitem_type.equals(_fmodelitem_type)) {
          Object[] oa = { model.getId(), _modelitem.getName(), _modelitem_type, fmodel.getId(), _fmodelitem.getName(), _fmodelitem_type };
          logger.error(this.rman.getValue("StrutsGenerator_updateList.error.mismatch.type", oa));
        }
        else {
          List<String> mitemnameList = null;
          // A type containing $SEP$ after its first character expands the key into one item per
          // primary key of the related model. Example: mitemname cust with related keys code and
          // branch gives cust_code and cust_branch.
          if (_modelitem_type.indexOf("$SEP$") > 0) {
            mitemnameList = new ArrayList<>();
            Relation rel = AppSchemaUtil.getRelation(_modelitem);
            Model r_model = (Model)rel.getIdrefAsIRNode();
            PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(r_model);
            for (int j = 0; j < r_pkeys.length; j++) {
              PrimaryKey r_pkey = r_pkeys[j];
              String _f_refname = mitemname + "_" + r_pkey.getName();
              mitemnameList.add(_f_refname);
            }
          }

          // The condition is looked up by the unexpanded item name and applies to each expanded
          // part.
          Condition condition = AppSchemaUtil.getCondition(conditionlist, mitemname);
          if (condition == null) {
            Object[] oa = { updateListAction.getId(), mitemname };
            logger.error(this.rman.getValue("struts.invalid.updatelist.nocondition", oa));
          } else {
            String[] mitemnames = null;
            if (mitemnameList == null) {
              mitemnames = new String[1];
              mitemnames[0] = mitemname;
            } else {
              mitemnames = mitemnameList.toArray(new String[0]);
            }
            for (String mitemname_ : mitemnames) {
              // EQ emits one setter. The getter reads ref_name when there is a single item (even
              // after an expansion of length 1) and the expanded item name otherwise.
              if ("EQ".equals(condition.getCond())) {
                sb.append(tab);
                sb.append(conditionId);
                sb.append(".");
                sb.append(JavaSourceGenerator.setterMethod(mitemname_));
                sb.append("(");
                sb.append(modelId);
                sb.append(JavaSourceGenerator.getterFullMethod(mitemnames.length == 1 ? ref_name : mitemname_));
                sb.append(");");
                sb.append(CR);
              } else if ("BETWEEN".equals(condition.getCond())) {
                sb.append(tab);
                sb.append(conditionId);
                sb.append(".");
                sb.append(JavaSourceGenerator.setterMethod(mitemname_ + condition.getStartPrefix()));
                sb.append("(");
                sb.append(modelId);
                sb.append(JavaSourceGenerator.getterFullMethod(mitemnames.length == 1 ? ref_name : mitemname_));
                sb.append(");");
                sb.append(CR);

                sb.append(tab);
                sb.append(conditionId);
                sb.append(".");
                sb.append(JavaSourceGenerator.setterMethod(mitemname_ + condition.getEndPrefix()));
                sb.append("(");
                sb.append(modelId);
                sb.append(JavaSourceGenerator.getterFullMethod(mitemnames.length == 1 ? ref_name : mitemname_));
                sb.append(");");
                sb.append(CR);
              } else {
                Object[] oa = { updateListAction.getId(), mitemname_, condition.getCond() };
                logger.error(this.rman.getValue("struts.invalid.updatelist.cond.type", oa));
              }
            }
          }
        }
      }
    }

    sb.append(tab);
    // The condition object is stored in `p.appMap` under the id from getUpdateListPreserveId.
    sb.append("p.appMap.put(");
    sb.append(ControllerGenerator2_updateList.getUpdateListPreserveId(conditionId));
    sb.append(", ");
    sb.append(conditionId);
    sb.append(");");
    sb.append(CR);
    sb.append(CR);

    return true;
  }

  /**
   * Returns the parent action type, except that copy becomes insert when
   * isUseCopyAtParentModelCopy is false for the child store model. The same answer drives both
   * condition building in the read phase and the mode passed to the child.
   */
  private String getActionType(Dataitem dataitem, Action updateListAction) {
    String actiontype = this.action.getType();
    if ("copy".equals(actiontype)) {
      IRNode node = dataitem.getIdrefAsIRNode();
      Model lpmodel = (Model)node;
      Model smodel = AppSchemaUtil.getStoreModel(lpmodel);

      if (!ControllerGenerator2_updateList.isUseCopyAtParentModelCopy(smodel, this.project, updateListAction))
      {
        actiontype = "insert";
      }
    }
    return actiontype;
  }

  /**
   * Gives dp a fresh error container so the child's messages are collected apart from the parent's
   * until gCallUlactionSetErrors merges them. The effective action type is passed as the
   * __jfc_updateList_mode request attribute before perform_db.
   */
  private void gCallUlactionPerformDb(StringBuilder sb, String tab, Model model, Dataitem dataitem, Action updateListAction)
  {
    String actiontype = getActionType(dataitem, updateListAction);
    sb.append(tab);
    sb.append("dp.errors = new jp.dravovio.jfc.error.Jfcerrors();");
    sb.append(CR);
    sb.append(tab);
    sb.append("p.request.setAttribute(\"__jfc_updateList_mode\", \"");
    sb.append(actiontype);
    sb.append("\");");
    sb.append(CR);
    sb.append(tab);
    sb.append("ulaction.perform_db(dp);");
    sb.append(CR);
  }

  /**
   * Copies all four message levels (error, warn, info, debug) from the child's dp.errors into the
   * parent's p.errors; it must follow the perform_db call emitted before it.
   */
  private void gCallUlactionSetErrors(StringBuilder sb, String tab, Model model, Dataitem dataitem)
  {
    sb.append(tab);
    sb.append("p.errors.addJfcerror(dp.errors.getJfcerror());");
    sb.append(CR);
    sb.append(tab);
    sb.append("p.errors.addJfcwarn(dp.errors.getJfcwarn());");
    sb.append(CR);
    sb.append(tab);
    sb.append("p.errors.addJfcinfo(dp.errors.getJfcinfo());");
    sb.append(CR);
    sb.append(tab);
    sb.append("p.errors.addJfcdebug(dp.errors.getJfcdebug());");
    sb.append(CR);
  }

  /**
   * Plain form used by the read, execute, user-defined and update-print phases: no error counting
   * and no before-transaction hook.
   */
  private void gCallUlactionPerformDb_setDatasToRequest(StringBuilder sb, String tab, Model model, Dataitem dataitem)
  {
    gCallUlactionPerformDb_setDatasToRequest(sb, tab, model, dataitem, false, false);
  }

  /**
   * Emits code that collects the child's rows into `_newdatas` and publishes them in three places.
   * The array goes to the request as <childId>_ary and to a local _<childId>_ary that
   * gStoreToLpConvert reads later. The parent's update_mode control flag is set to TRUE. With
   * isBeforeParentUpdateTransaction the rows come from beforeParentUpdateTransaction instead of
   * getUpdateListDatas.
   */
  private void gCallUlactionPerformDb_setDatasToRequest(StringBuilder sb, String tab, Model model, Dataitem dataitem, boolean isCmodelerrorcnt, boolean isBeforeParentUpdateTransaction)
  {
    Model ulp_model = (Model)dataitem.getIdrefAsIRNode();
    Model cmodel = AppSchemaUtil.getStoreModel(ulp_model);
    String cmodel_id = cmodel.getId();
    String packagename = AppSchemaUtil.getPackagename(cmodel, this.project);
    String classname = AppSchemaUtil.getClassname(cmodel);

    sb.append(tab);
    sb.append("List<").append(packagename).append(classname).append("> ");
    sb.append("_newdatas = new ArrayList<>();");
    sb.append(CR);
    sb.append(tab);
    // The prefix adds the call's result to cmodelerrorcnt, which exists only when
    // gOutputDataContinue has emitted its declaration under the same flag.
    if (isCmodelerrorcnt)
      sb.append("cmodelerrorcnt += ");
    if (isBeforeParentUpdateTransaction) {
      sb.append("((DbUpdateListBaseController<").append(packagename).append(classname).append(", ?, ?>) ulaction)");
      sb.append(".beforeParentUpdateTransaction(p, _newdatas, getBeforeParentUpdateTransactionProcess(\"" + cmodel_id + "\", p, ulaction));");
    } else {
      sb.append("((DbUpdateListBaseController<").append(packagename).append(classname).append(", ?, ?>) ulaction)");
      sb.append(".getUpdateListDatas(p, _newdatas);");
    }
    sb.append(CR);

    sb.append(tab);
    sb.append(packagename).append(classname).append("[] ");
    sb.append("_" + cmodel_id + "_ary");
    sb.append(" = ");
    sb.append(CR);
    sb.append(tab + "    ");
    sb.append("(").append(packagename).append(classname).append("[])");
    sb.append("_newdatas.toArray");
    sb.append(CR);
    sb.append(tab + "            ");
    sb.append("(new ").append(packagename).append(classname);
    sb.append("[_newdatas.size()]);");
    sb.append(CR);

    sb.append(tab);
    sb.append("p.request.setAttribute(\"");
    sb.append(cmodel_id + "_ary");
    sb.append("\", ");
    sb.append("_" + cmodel_id + "_ary");
    sb.append(");");
    sb.append(CR);

    sb.append(tab);
    sb.append(new StringBuilder().append("p.request.setAttribute(\"__jfc_control.update_mode.").append(model.getId()).append("\", Boolean.TRUE);").toString()).append(CR);
  }

  /**
   * Emits the execute-phase block, which runs the child in ULExecute mode. The update-mode control
   * is turned off for the parent before the block and on again after it, and is on for the child
   * store model only during the child's work.
   */
  @Override
  public String gOutputDataExecute(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab)
  {
    StringBuilder sb = new StringBuilder();

    Action updateListAction = getUpdateListAction(dataitem);
    if (updateListAction == null) {
      return "";
    }
    sb.append(tab);
    sb.append("// " + this.rman.getValue("StrutsGeneratorDataitem_updateList.gOutputDataExecute", updateListAction.getIdref()));
    sb.append(CR);

    String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
    if (code.isEmpty()) {
      return "";
    }

    JFCControl_updateModeFlag.gOutputControl_updateMode_Off_ifAvailable(model, tab, sb);
    sb.append(code);
    sb.append(tab);
    sb.append("if (ulaction.checkPermission(p)) {");
    sb.append(CR);
    sb.append(tab + "    ");
    sb.append("ActionParameter dp = new ActionParameter(p);");
    sb.append(CR);

    String defaultSizeExpr = dataitem.getDefaultSize();
    // For insert or copy with a default size, the children are linked to the parent before
    // executing; unlike the read phase, no row count is passed.
    if ((("insert".equals(this.action.getType())) || ("copy".equals(this.action.getType()))) && 
      (StringUtils.isNotBlank(defaultSizeExpr))) {
      Model ulp_model = (Model)dataitem.getIdrefAsIRNode();
      sb.append(tab + "    ");
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(ulp_model, this.project));
      sb.append(".setRelationToParent(");
      sb.append(model.getId());
      sb.append(", ").append("\"").append(this.action.getType()).append("\", dp);");
      sb.append(CR);
    }

    sb.append(tab + "    ");
    sb.append("dp.action = \"ULExecute\";");
    sb.append(CR);
    sb.append(CR);

    // A child store model without foreign keys drops the whole execute block, including text
    // already appended.
    boolean b = checkForeignKeyValue(model, dataitem);
    if (!b) {
      return "";
    }
    Updatelist ul = AppSchemaUtil.getUpdatelist(updateListAction);
    // Unless the updatelist setting ignores saving on error, the generated method's session and
    // filelistmap variables are handed to the child through request attributes.
    if ((ul != null) && (!ul.getIgnoredErrorSave())) {
      sb.append(tab + "    ");
      sb.append("p.request.setAttribute(\"__jfc_updateList_session\", session);");
      sb.append(CR);
      sb.append(tab + "    ");
      sb.append("p.request.setAttribute(\"__jfc_updateList_filelistmap\", filelistmap);");
      sb.append(CR);
    }

    Model ulp_model = (Model)dataitem.getIdrefAsIRNode();
    Model smodel = AppSchemaUtil.getStoreModel(ulp_model);
    JFCControl_updateModeFlag.gOutputControl_updateMode_On(smodel, tab + "    ", sb);
    gSetForeignKeyValue(sb, tab + "    ", model, dataitem);

    gCallUlactionPerformDb(sb, tab + "    ", model, dataitem, updateListAction);

    gCallUlactionSetErrors(sb, tab + "    ", model, dataitem);

    gCallUlactionPerformDb_setDatasToRequest(sb, tab + "    ", model, dataitem);
    JFCControl_updateModeFlag.gOutputControl_updateMode_Off(smodel, tab + "    ", sb);
    sb.append(tab);
    sb.append("}");
    sb.append(CR);
    JFCControl_updateModeFlag.gOutputControl_updateMode_On_ifAvailable(model, tab, sb);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * Applies the same guards as gSetForeignKeyValue (list model present, store model present, at
   * least one foreign key) without emitting anything.
   */
  private boolean checkForeignKeyValue(Model model, Dataitem dataitem) {
    IRNode node = dataitem.getIdrefAsIRNode();
    if ((node == null) || (!(node instanceof Model))) {
      return false;
    }
    Model lpmodel = (Model)node;
    Model smodel = AppSchemaUtil.getStoreModel(lpmodel);
    if (smodel == null) {
      return false;
    }
    ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);
    if ((fkeys == null) || (fkeys.length == 0)) {
      return false;
    }
    return true;
  }

  /**
   * Emits a String array `fkeyvalue` holding the parent's values for each foreign key of the child
   * store model, then publishes it in `p.appMap` and puts the parent object in the request. It
   * returns false and emits nothing when the guards fail. A foreign key that is also a store
   * primary key and whose relation targets a model with more than one primary key takes one slot
   * per target key.
   */
  private boolean gSetForeignKeyValue(StringBuilder sb, String tab, Model model, Dataitem dataitem)
  {
    String modelId = model.getId();

    IRNode node = dataitem.getIdrefAsIRNode();
    if ((node == null) || (!(node instanceof Model))) {
      return false;
    }
    Model lpmodel = (Model)node;
    Model smodel = AppSchemaUtil.getStoreModel(lpmodel);
    if (smodel == null) {
      return false;
    }
    ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);
    if ((fkeys == null) || (fkeys.length == 0)) {
      return false;
    }

    // the array length is only known after all keys are expanded; it is filled in below
    sb.append(tab);
    sb.append("String[] fkeyvalue = new String[$$$FKEYLENGTH$$$];");
    sb.append(CR);
    // bias counts the extra slots from expanded keys. Example: keys [a, b] with a expanding to 3
    // target keys fill slots 0, 1 and 2 for a, put b at 1 + 2 = 3, and set the length to 2 + 2 =
    // 4.
    int bias = 0;
    PrimaryKey[] s_pkeys = AppSchemaUtil.getPrimaryKey(smodel);
    for (int i = 0; i < fkeys.length; i++) {
      String mitemname = AppSchemaUtil.getForeignKeyTargetItemName(fkeys[i]);

      Modelitem fkeymitem = AppSchemaUtil.getModelitem(mitemname, smodel);
      boolean outputCode = false;
      boolean isForeignKeyPrimaryKey = false;
      if ((s_pkeys != null) && (s_pkeys.length > 0) && (fkeymitem != null)) {
        for (PrimaryKey s_pkey : s_pkeys) {
          // The match is by the foreign key's own name against the store model's primary-key
          // names.
          if (s_pkey.getName().equals(fkeys[i].getName())) {
            isForeignKeyPrimaryKey = true;
            break;
          }
        }
      }
      if ((isForeignKeyPrimaryKey) && (AppSchemaUtil.getRelation(fkeymitem) != null)) {
        Relation rel = AppSchemaUtil.getRelation(fkeymitem);
        if (rel != null) {
          Model r_model = (Model)rel.getIdrefAsIRNode();
          PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(r_model);
          if ((r_pkeys != null) && (r_pkeys.length > 1)) {
            for (int j = 0; j < r_pkeys.length; j++) {
              PrimaryKey r_pkey = r_pkeys[j];
              Modelitem ritem_pkey = AppSchemaUtil.getModelitem(r_pkey.getName(), r_model);
              // The expanded item names use the foreign key's refname when set, otherwise its
              // name, followed by an underscore and the target key name.
              String _fname = fkeys[i].getRefname() != null ? fkeys[i].getRefname() : fkeys[i].getName();
              String _f_refname = _fname + "_" + r_pkey.getName();
              String _f_reftype = AppSchemaUtil.getModelitemType(this.project, r_model.getId(), ritem_pkey, "roleid");

              sb.append(tab);
              sb.append("fkeyvalue[" + (i + bias) + "] = ");
              sb.append(
                JavaSourceGenerator.getterFullMethodAsObject(modelId, _f_refname, _f_reftype));
              sb.append(";");
              sb.append(CR);

              // bias grows for every target key but the last, because the loop index i already
              // moves the next foreign key on by one.
              if (j < r_pkeys.length - 1) {
                bias++;
              }
              outputCode = true;
            }
          }
        }
      }
      // Unexpanded keys read the parent item as type "string".
      if (!outputCode) {
        sb.append(tab);
        sb.append("fkeyvalue[" + (i + bias) + "] = ");
        sb.append(JavaSourceGenerator.getterFullMethodAsObject(modelId, mitemname, "string"));
        sb.append(";");
        sb.append(CR);
      }
    }
    // The placeholder is replaced before the method returns, so a buffer fed by several calls
    // never holds more than one placeholder at once.
    int ptr = sb.indexOf("$$$FKEYLENGTH$$$");
    sb.replace(ptr, ptr + "$$$FKEYLENGTH$$$".length(), String.valueOf(fkeys.length + bias));

    sb.append(tab);
    // The child reads the values from `p.appMap` under __jfc_fkeyvalue and the parent object from
    // the __jfc_fkeyparent request attribute.
    sb.append("p.appMap.put(\"__jfc_fkeyvalue\", fkeyvalue);");
    sb.append(CR);

    sb.append(tab);
    sb.append("p.request.setAttribute(\"__jfc_fkeyparent\", " + modelId + ");");
    sb.append(CR);

    sb.append(CR);
    return true;
  }

  /**
   * Emits the cancel-phase block: the child runs in ULCancel mode with the foreign-key values set
   * and its errors merged, but no rows are published to the request.
   */
  @Override
  public String gOutputDataCancel(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab)
  {
    StringBuilder sb = new StringBuilder();

    Action updateListAction = getUpdateListAction(dataitem);
    if (updateListAction == null) {
      return "";
    }
    sb.append(tab);
    sb.append("// " + this.rman.getValue("StrutsGeneratorDataitem_updateList.gOutputDataCancel", updateListAction.getIdref()));
    sb.append(CR);

    String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
    if (code.isEmpty()) {
      return "";
    }
    sb.append(code);
    sb.append(tab);
    sb.append("if (ulaction.checkPermission(p)) {");
    sb.append(CR);
    sb.append(tab);
    sb.append("    ActionParameter dp = new ActionParameter(p);");
    sb.append(CR);
    sb.append(tab);
    sb.append("    dp.action = \"ULCancel\";");
    sb.append(CR);

    gSetForeignKeyValue(sb, tab + "    ", model, dataitem);

    gCallUlactionPerformDb(sb, tab + "    ", model, dataitem, updateListAction);

    gCallUlactionSetErrors(sb, tab + "    ", model, dataitem);

    sb.append(CR);
    sb.append(tab);
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * Continue phase with both flags off: rows are fetched with getUpdateListDatas and no error
   * count is kept.
   */
  @Override
  public String gOutputDataContinue(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab)
  {
    boolean isCmodelerrorcnt = false;
    boolean isBeforeParentUpdateTransaction = false;
    return gOutputDataContinue(model, rmodel, dataitem, datalist, cnt, tab, false, false);
  }

  /**
   * Before the parent's update transaction: rows come from beforeParentUpdateTransaction and the
   * count it returns is accumulated and reported as an error.
   */
  @Override
  public String gOutputDataBeforeUpdateTransaction(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab)
  {
    boolean isCmodelerrorcnt = true;
    boolean isBeforeParentUpdateTransaction = true;
    return gOutputDataContinue(model, rmodel, dataitem, datalist, cnt, tab, true, true);
  }

  /**
   * Input check: rows come from getUpdateListDatas but its returned count is accumulated and
   * reported.
   */
  @Override
  public String gOutputDataContinueInputCheck(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab)
  {
    boolean isCmodelerrorcnt = true;
    boolean isBeforeParentUpdateTransaction = false;
    return gOutputDataContinue(model, rmodel, dataitem, datalist, cnt, tab, true, false);
  }

  /**
   * Shared body of the three continue-style phases; dp.action is empty. With isCmodelerrorcnt it
   * also declares `desc` and `cmodelerrorcnt` before the child runs and adds one summarising error
   * afterwards.
   */
  private String gOutputDataContinue(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab, boolean isCmodelerrorcnt, boolean isBeforeParentUpdateTransaction)
  {
    StringBuilder sb = new StringBuilder();

    Action updateListAction = getUpdateListAction(dataitem);
    if (updateListAction == null) {
      return "";
    }
    sb.append(tab);
    sb.append("// " + this.rman.getValue("StrutsGeneratorDataitem_updateList.gOutputDataContinue", updateListAction.getIdref()));
    sb.append(CR);

    String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
    if (code.isEmpty()) {
      return "";
    }
    sb.append(code);
    sb.append(tab);
    sb.append("if (ulaction.checkPermission(p)) {");
    sb.append(CR);

    if (isCmodelerrorcnt) {
      // The table description comes from the rmodel's store model; a null or empty description
      // falls back to its id before the resource key is built.
      Model rsmodel = AppSchemaUtil.getStoreModel(rmodel);
      String variablename = TablenameGenerator.createTableVariableName(rsmodel);
      String desc = rsmodel.getDescription();
      if ((desc == null) || (desc.length() == 0)) {
        desc = rsmodel.getId();
      }
      String rkey = JFCAppResourceGenerator.createTablenameResourceKey(variablename, desc);

      sb.append(tab + "    ");
      sb.append("String desc =");
      sb.append(CR);
      sb.append(tab + "        ");
      sb.append("JFCUtils.getRValue(\"" + rkey + "\", p.locale);");
      sb.append(CR);
      sb.append(tab + "    ");
      sb.append("int cmodelerrorcnt = 0;");
      sb.append(CR);
    }

    sb.append(tab);
    sb.append("    ActionParameter dp = new ActionParameter(p);");
    sb.append(CR);
    sb.append(tab);
    sb.append("    dp.action = \"\";");
    sb.append(CR);

    gSetForeignKeyValue(sb, tab + "    ", model, dataitem);

    gCallUlactionPerformDb(sb, tab + "    ", model, dataitem, updateListAction);

    gCallUlactionSetErrors(sb, tab + "    ", model, dataitem);

    gCallUlactionPerformDb_setDatasToRequest(sb, tab + "    ", model, dataitem, isCmodelerrorcnt, isBeforeParentUpdateTransaction);

    // A positive count adds one error keyed
    // <parentId>.error.updatelist.child_model_input_check_at_save, with the count and table
    // description as its arguments.
    if (isCmodelerrorcnt) {
      sb.append(tab + "    ");
      sb.append("if (cmodelerrorcnt > 0) {");
      sb.append(CR);
      sb.append(tab + "        ");
      sb.append("Object[] ep = { Integer.valueOf(cmodelerrorcnt), desc };");
      sb.append(CR);
      sb.append(tab + "        ");
      sb.append("p.errors.addJfcerror(");
      sb.append(CR);
      sb.append(tab + "            ");
      sb.append("getJFCErrorManager().getJfcerror(\"" + model.getId() + ".error.updatelist.child_model_input_check_at_save\", ep, p.locale));");
      sb.append(CR);
      sb.append(tab + "    ");
      sb.append("}");
      sb.append(CR);
    }

    sb.append(tab);
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * Emits the block for user-defined actions. When the request action starts with the dataitem's
   * action header, the rest of it becomes the child's action; otherwise the child gets an empty
   * action. Example: header ul1_ with action ul1_AddRow gives AddRow.
   */
  @Override
  public String gOutputDataUserDefined(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab)
  {
    StringBuilder sb = new StringBuilder();

    Action updateListAction = getUpdateListAction(dataitem);
    if (updateListAction == null) {
      return "";
    }
    sb.append(tab);
    sb.append("// " + this.rman.getValue("StrutsGeneratorDataitem_updateList.gOutputDataUserDefined", updateListAction.getIdref()));
    sb.append(CR);

    String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
    if (code.isEmpty()) {
      return "";
    }
    sb.append(code);
    sb.append(tab);
    sb.append("if (ulaction.checkPermission(p)) {");
    sb.append(CR);
    sb.append(tab + "    ");
    sb.append("ActionParameter dp = new ActionParameter(p);");
    sb.append(CR);

    sb.append(tab + "    ");
    sb.append("if (p.action.startsWith(\"" + dataitem.getActionheader() + "\")) {");
    sb.append(CR);
    sb.append(tab + "        ");
    sb.append("dp.action = p.action.substring(\"" + dataitem.getActionheader() + "\".length());");
    sb.append(CR);
    sb.append(tab + "    ");
    sb.append("} else {");
    sb.append(CR);
    sb.append(tab + "        ");
    sb.append("dp.action = \"\";");
    sb.append(CR);
    sb.append(tab + "    ");
    sb.append("}");
    sb.append(CR);

    gSetForeignKeyValue(sb, tab + "    ", model, dataitem);

    gCallUlactionPerformDb(sb, tab + "    ", model, dataitem, updateListAction);

    gCallUlactionSetErrors(sb, tab + "    ", model, dataitem);

    gCallUlactionPerformDb_setDatasToRequest(sb, tab + "    ", model, dataitem);

    sb.append(tab);
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * Update-list dataitems contribute no definition code, so this phase always yields an empty
   * string.
   */
  @Override
  public String gOutputDataDefinition(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab)
  {
    return "";
  }

  /**
   * Emits the update-print block. The <childId>_lp variable is declared before the permission
   * check so it stays visible after the block. The child's rows are then fetched and converted to
   * that form inside it.
   */
  @Override
  public String gOutputDataUpdatePrint(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab)
  {
    StringBuilder sb = new StringBuilder();
    Action updateListAction = getUpdateListAction(dataitem);
    if (updateListAction == null) {
      return "";
    }
    sb.append(tab);
    sb.append("// " + this.rman.getValue("StrutsGeneratorDataitem_updateList.gOutputDataUpdatePrint", updateListAction.getIdref()));
    sb.append(CR);
    String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
    if (code.isEmpty()) {
      return "";
    }
    sb.append(code);
    gLpVarDef(dataitem, tab, sb);
    sb.append(tab);
    sb.append("if (ulaction.checkPermission(p)) {");
    sb.append(CR);
    sb.append(tab);
    sb.append("    ActionParameter dp = new ActionParameter(p);");
    sb.append(CR);
    sb.append(tab);
    sb.append("    dp.action = \"\";");
    sb.append(CR);
    gSetForeignKeyValue(sb, tab + "    ", model, dataitem);
    gCallUlactionPerformDb(sb, tab + "    ", model, dataitem, updateListAction);
    gCallUlactionSetErrors(sb, tab + "    ", model, dataitem);
    gCallUlactionPerformDb_setDatasToRequest(sb, tab + "    ", model, dataitem);
    gStoreToLpConvert(dataitem, tab + "    ", sb);
    sb.append(tab);
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * Emits only a successTransaction call on the child, guarded by its permission check; no dp or
   * foreign-key values are prepared.
   */
  @Override
  public String gOutputDataSuccessTransaction(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab)
  {
    StringBuilder sb = new StringBuilder();

    Action updateListAction = getUpdateListAction(dataitem);
    if (updateListAction == null) {
      return "";
    }
    sb.append(tab);
    sb.append("// " + this.rman.getValue("StrutsGeneratorDataitem_updateList.gOutputDataSuccessTransaction", updateListAction.getIdref()));
    sb.append(CR);

    String code = gCreateUpdateListActionCode(dataitem, datalist, cnt, tab);
    if (code.isEmpty()) {
      return "";
    }
    sb.append(code);
    sb.append(tab);
    sb.append("if (ulaction.checkPermission(p)) {");
    sb.append(CR);
    sb.append(tab);
    sb.append("    ulaction.successTransaction(p);");
    sb.append(CR);
    sb.append(tab);
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * Declares the list-page variable as null; its model is found in the project by the store model
   * id plus "_lp".
   */
  private void gLpVarDef(Dataitem dataitem, String tab, StringBuilder sb) {
    Model ulp_model = (Model)dataitem.getIdrefAsIRNode();
    Model cmodel = AppSchemaUtil.getStoreModel(ulp_model);
    String cmodel_id = cmodel.getId();

    String lpmodel_id = cmodel_id + "_lp";
    Model lpmodel = AppSchemaUtil.getModel(this.project, lpmodel_id);
    String lppackagename = AppSchemaUtil.getPackagename(lpmodel, this.project);
    String lpclassname = AppSchemaUtil.getClassname(lpmodel);

    sb.append(tab);
    sb.append(lppackagename);
    sb.append(lpclassname);
    sb.append(" ");
    sb.append(lpmodel_id + " = null;");
    sb.append(CR);
  }

  /**
   * Converts the published _<childId>_ary first to the "_l" model with s2l and then to the "_lp"
   * model with l2lp. It must follow gCallUlactionPerformDb_setDatasToRequest, whose local array it
   * reads, and gLpVarDef, whose variable it assigns.
   */
  private void gStoreToLpConvert(Dataitem dataitem, String tab, StringBuilder sb) {
    Model ulp_model = (Model)dataitem.getIdrefAsIRNode();
    Model cmodel = AppSchemaUtil.getStoreModel(ulp_model);
    String cmodel_id = cmodel.getId();

    String lmodel_id = cmodel_id + "_l";
    Model lmodel = AppSchemaUtil.getModel(this.project, lmodel_id);
    String lpackagename = AppSchemaUtil.getPackagename(lmodel, this.project);
    String lclassname = AppSchemaUtil.getClassname(lmodel);

    String lpmodel_id = cmodel_id + "_lp";
    Model lpmodel = AppSchemaUtil.getModel(this.project, lpmodel_id);
    sb.append(tab);
    sb.append(lpackagename);
    sb.append(lclassname);
    sb.append(" _litems =");
    sb.append(CR);
    sb.append(tab + "    ");
    sb.append(AppSchemaUtil.getHelperClassname4Dicon(lmodel, this.project));
    sb.append(".s2l(");
    sb.append("_" + cmodel_id + "_ary");
    sb.append(", p);");
    sb.append(CR);

    sb.append(tab);
    sb.append(lpmodel_id + " = ");
    sb.append(AppSchemaUtil.getHelperClassname4Dicon(lpmodel, this.project));
    sb.append(".l2lp(_litems, p);");
    sb.append(CR);
  }

  /**
   * Emits code that reads the list stored in the request as <rmodelId>_newentitys_filelist and,
   * when present, appends it to the generated method's filelist. All four fixed lines are
   * non-empty, so each is written with the given indent.
   */
  @Override
  public String gOutputDataSuccessAddFilelist(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab)
  {
    String id = rmodel.getId();
    String[] codes = { "List<String> " + id + "_newentitys_filelist = (List<String>) p.request.getAttribute(\"" + id + "_newentitys_filelist\");", 
      "if (" + id + "_newentitys_filelist != null) {", 
      "    filelist.addAll(" + id + "_newentitys_filelist);", 
      "}" };
    StringBuilder sb = new StringBuilder();
    for (String code : codes) {
      if (!code.equals("")) {
        sb.append(tab);
        sb.append(code);
        sb.append(CR);
      }
    }
    return sb.toString();
  }
}
