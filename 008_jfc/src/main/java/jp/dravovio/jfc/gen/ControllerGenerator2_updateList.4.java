package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {
  protected Logger logger = LogManager.getLogger(ControllerGenerator2_updateList.class.getName());

  /**
   * 関連コピーメソッドを作成する。 
   * @param sb
   * @param mitemname 表示モデルから見た関連
   * @param variablename 変数名
   * @param copyMap1 
   */
  private void gCallResolvMethod_relatedItem(StringBuilder sb, String tab, String mitemname,
      String variablename, Map<String, Set<Modelitem>> copyMap1) {
    // A null or empty map emits nothing, so callers can pass whatever lookup result they have
    // without checking it first.
    if(copyMap1 == null || copyMap1.size() <= 0) return;
    Iterator<String> it = copyMap1.keySet().iterator();
    while (it.hasNext()) {
      String _classname = it.next();//目的側モデルクラス名
      Set<Modelitem> set = copyMap1.get(_classname);
      Iterator<Modelitem> it2 = set.iterator();
      // Only the first item of each set decides whether this target class takes part. The whole
      // set is then split by container below, so the other items are never checked for their own
      // relation.
      if (it2.hasNext()) {
        Modelitem mitem = it2.next();
        Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
        if (rel == null) {
          continue;
        }
        String relateditemname = rel.getRelateditem();//対応アイテム名
        if (relateditemname == null) continue;

        // Only target classes whose reference relation points back at this item emit calls. All
        // other classes in the map are skipped silently.
        if (mitemname.equals(relateditemname) == false) {
          continue;
        }

        String target_modelid = null;
        // The method names are looked up by the bare model id, but the emitted call still passes
        // the prefixed variable. For example, "new_order" looks up methods for "order" and emits
        // shelper.x(new_order, p, null).
        if (variablename.startsWith("new_")) {
          target_modelid = variablename.substring("new_".length());
        } else {
          target_modelid = variablename;
        }
        String resolv_target_modelid = HelperGenerator_p2s.createResolvTargetModelid(_classname);

        // Each container group picks resolve or copy on its own. The method names depend only on
        // the two ids, not on the group, so every group of the same kind emits the same list of
        // calls.
        Set<Modelitem>[] partOfMitemSet = AppSchemaUtil.devideSetByContainerName(set);
        for (int i = 0; i < partOfMitemSet.length; i++) {
          if(HelperGenerator_resolvRelatedItem.isResolvRelated(partOfMitemSet[i])) {
            //解決型関連
            String[] methodNames = HelperGeneratorSubTask_resolv.getResolvMethods(resolv_target_modelid, target_modelid);
            // An empty method list only logs a warning. The generated code then has no call for
            // this relation, and generation goes on.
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

    String classname = AppSchemaUtil.getClassname(smodel);
    // プライマリキー名 //
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
    // This name is used both as the local variable in the generated method and as the argument to
    // lock and getPrimarykey, so all three places must agree.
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
    // The generated code first declares the key as null, and this helper appends the statements
    // that fill it from item before the lock is taken.
    sb.append(gDeclarePrimaryKeyForPModel(smodel, rmodel, pkey_name, "        ", "item"));
    sb.append("        ");
    // The lock is taken before the permission check and the delete. If the lock is missing, the
    // row is counted as a lock error and nothing else happens to it.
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
    // The permission check is inside the try block, so a refused delete is caught by the generic
    // catch and counted in dberrordatanum, not reported separately.
    sb.append("if (!isDeletable(p)) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("throw new SecurityException();");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    // The model's logical-delete flag decides which of the two service calls is generated. Both
    // take the same primary key argument.
    if (smodel.getLogicalDelete()) {
      sb.append("getEntityService().logicalDelete(getPrimarykey(");
    } else {
      sb.append("getEntityService().delete(getPrimarykey(");
    }
    sb.append(pkey_name);
    sb.append(", p));");
    sb.append(CR);
    sb.append("            ");
    // Flushing inside the try makes database errors surface here, where they are recorded on the
    // item, rather than at a later commit.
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
    // This counter is reached only when the try block finished without an exception.
    sb.append("status.deletedatanum++;");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // This returns the whole builder, including anything the caller had already put in it, not
    // just the method appended here.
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
    // The exceptions are joined with ", " and the last one gets no separator, giving "throws
    // IOException, ServletException". The array must not be empty.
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
    // Locks are released before the maps are cleared and control is forwarded, so a cancelled edit
    // holds no locks.
    sb.append("releaseLockAll(p);");
    sb.append(CR);
    sb.append(CR);

    sb.append(gHook("do_cancel", "finish", "        ", hsb));

    // This helper writes straight into sb instead of returning text.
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
    // The method name is built from the capitalized record model id. For example, rid "order"
    // gives storeUpdateOrder(p). It runs before do_default so the edited rows are saved first.
    sb.append("storeUpdate" + capFirst(rid) + "(p);");
    sb.append(CR);
    sb.append("        ");
    sb.append("do_default(p);");
    sb.append(CR);
    sb.append(CR);

    //-/ コンテナから呼ばれたか否かでinsertを実行するか否か変える。 /-/

    //-/ 親キーがあるか否か /-/
    ForeignKey[] fkeys = getForeignKey(smodel);
    // A model with parent keys inserts only when the generated code runs in update-list mode.
    // Without the request attribute it returns after saving and defaulting, and the insert is
    // skipped.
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
    // This emits the _targetItemSet declaration that the generated do_insert(p, _targetItemSet)
    // call below depends on.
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
    // The copy target items come from the model's copy action, not from the update-list item set
    // used by do_insert.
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
    // With no ICopyAction items, the row is copied by the helper straight from the UPDATE view to
    // the SHOW view, with no entity in between.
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
      // For sid "order" and class "Order", this emits "Order _order = ulphelper.p2s(item, p, new
      // Order(), _targetItemSet);", and _new_order is declared next.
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
      // The formula copy runs second, on the same source and target pair as the plain copy.
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
      sb.append(".copyUsingFormula(_").
          append(sid).append(", _new_").append(sid).append(", _targetItemSet, p);").append(CR);
      sb.append("        ");
      sb.append(rpackagename);
      // Both branches must declare a variable named newitem, because the shared return statement
      // below uses it.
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
    // Each permission method is emitted only when the model uses that operation. Each one builds a
    // ProcessBean for the matching action type and hands the decision to isValidPermission.
    List<String> codes = new ArrayList<String>();
    //- -- -- updatable -- -- -/
    if (isUseUpdate(smodel)) {
      Action action1 = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "update");
      String pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "update", action1, project);

      // The empty string at the end of each block becomes a blank line between the generated
      // methods.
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
  protected void append(StringBuilder sb, String tab, List<String> codes) {
    for (String code : codes) {
      // A null entry produces no output at all, not even a line break.
      if ( code == null ) {
        continue;
      }
      // Blank entries get only a line break, with no indent, so the generated blank lines carry no
      // trailing spaces.
      if (StringUtils.isNotBlank(code)) {
        sb.append(tab);
        sb.append(code);
      }
      sb.append(CR);
    }
  }
}
