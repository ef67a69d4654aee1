package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.log4j.Logger;

public class StrutsGenerator_updateList extends StrutsGenerator_showList {

    protected Logger logger = Logger.getLogger(StrutsGenerator_updateList.class.getName());

    /* ============================================================================ */
    /* doUpdate を生成する。                                                        */
    /* ============================================================================ */

    protected String gDoUpdate_DoUpdateCopyMethod(StringBuilder sb, Action action, Model smodel, Model rmodel) {
        // Emits the body of the generated do_updateCopy method. It loads the stored row through
        // the show ProcessBean, builds a copy named new_<id>, applies screen input, autocalc and
        // foreign keys, and inserts the copy through the copy ProcessBean. Each failure increments
        // one counter on status and returns early, so status.copydatanum is only reached when
        // every step succeeded.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

        String id = smodel.getId();
        String classname = AppSchemaUtil.getClassname(smodel);

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        sb.append("    ").append("protected void do_updateCopy(DbShowListParameter p, ").append(CR);
        sb.append("        ").append(rpackagename + "Item item,").append(CR);
        sb.append("        ").append("String " + pkey_name + ", Set _targetItemSet, DoUpdateStatus status");

        // The generated signature gets a fkeys parameter only when the model has foreign keys. The
        // same test gates the shelper declaration and the foreign key block below, so these three
        // conditions must stay in step.
        ForeignKey[] fkeys = getForeignKey(smodel);
        if (fkeys != null && fkeys.length > 0) {
            sb.append(", String[] fkeys");
        }

        // The session parameter exists only when errors are not ignored on save. The branch at the
        // copy step tests the same flag and emits runInsert(session, ...), which would not compile
        // without this parameter.
        if (! isIgnoredErrorSave()) sb.append(", org.hibernate.Session session");
        sb.append(")");
        sb.append(CR);
        sb.append("    ").append("{").append(CR);
            sb.append("        ");
            sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
            sb.append(" ulphelper =").append(CR);
            sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(";").append(CR);
            sb.append(CR);

            sb.append("        ").append("// ").append(rman.getValue("struts.comment.inputcheck")).append(CR);
            // A null item skips the input check entirely. Any reported input error counts the row
            // as an input error and copies nothing.
            sb.append("        ").append("if (item != null) {").append(CR);
                sb.append("            ").append("String[] sa = item.getJfcerror();").append(CR);
                sb.append("            ").append("if (sa.length > 0) {").append(CR);
                    sb.append("                ").append("status.inputerrordatanum++;").append(CR);
                    sb.append("                ").append("return;").append(CR);
                sb.append("            ").append("}").append(CR);
            sb.append("        ").append("}").append(CR);
            sb.append(CR);

            sb.append("        ").append("// ").append(rman.getValue("struts.comment.getstoremodel")).append(CR);
            sb.append("        ").append(classname + " " + id + " = null;").append(CR);
            sb.append(CR);

                Action show_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
                String show_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "show", show_action, project);

                // 新規の ProcessBean インスタンスを作成するコードを出力する。
                sb.append("        ").append("ProcessBean pbean = ");
                    sb.append(createNewProcessBeanInstanceCode(show_pbeanname));
                sb.append(";").append(CR);

                sb.append("        ").append("pbean.setActionParameter(p);").append(CR);

                sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, "")).append(CR);

                sb.append("        ").append("Object op = null;").append(CR);
                // Only SecurityException is caught here. The finally block releases pbean on every
                // path, including the early return.
                sb.append("        ").append("try {").append(CR);
                    sb.append("            ").append("op = pbean.process();").append(CR);
                sb.append("        ").append("} catch (SecurityException e) {").append(CR);
                    sb.append("            ").append("status.dberrordatanum++;").append(CR);
                    sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("} finally {").append(CR);
                    sb.append("            ").append("pbean.release();").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);

                // A null result and a String result (an error message) are both counted as
                // database errors. Only an instance of the model class is taken as the loaded row.
                sb.append("        ").append("if (op == null) {").append(CR);
                    sb.append("            ").append("status.dberrordatanum++;").append(CR);
                    sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("} else if (op instanceof String) {").append(CR);
                    sb.append("            ").append("status.dberrordatanum++;").append(CR);
                    sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("} else if (op instanceof " + classname + ") {").append(CR);
                    sb.append("            ").append(id + " = (" + classname + ")op;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);

            gCreateCopyObject_first(sb, "        ");

            // The copy variable is named new_<id>. The p2s, calc, foreign key and copy steps below
            // all refer to it by that name.
            gCreateCopyObject(sb, "        ", "new_" + id);

            // 画面入力項目からオブジェクトに値をセットする
            sb.append("        ").append("if (item != null) {").append(CR);
                sb.append("            ").append("// ").append(rman.getValue("helper.comment.p2s")).append(CR);
                sb.append("            ").append("new_" + id + " = ulphelper.p2s(item, p, new_" + id + ", _targetItemSet);").append(CR);
                sb.append("            ").append("new_" + id + " = ulphelper.p2s(item, p, new_" + id + ", _targetItemSet);").append(CR);
            sb.append("        ").append("}").append(CR);

            // shelper is declared when either block below needs it. The calc call uses it, and so
            // do the resolve and copy calls emitted by gCallResolvMethod_relatedItem for foreign
            // keys.
            if (AppSchemaUtil.hasAutocalc(smodel) || (fkeys != null && fkeys.length > 0)) {
                sb.append("        ");
                sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
                sb.append(" shelper =").append(CR);
                sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project)).append(";").append(CR);
                sb.append(CR);
            }

            // 算出項目を再度計算する。
            if (AppSchemaUtil.hasAutocalc(smodel)) {
                // The calc call is wrapped between the update mode on and off controls for this
                // model id.
                JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "        ", sb);
                sb.append("        ").append("shelper.calc(new_" + id + ", p);").append(CR);
                JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, "        ", sb);
                sb.append(CR);
            }

            // 外部キー
            if (fkeys != null && fkeys.length > 0) {
                Map<String,Set<Modelitem>> copyMap1 = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(smodel, project);

                sb.append("        ").append("// ").append(rman.getValue("struts.comment.updateList.setForeignKeyValue")).append(CR);
                sb.append("        ").append("if (fkeys != null) {").append(CR);
                for (int i = 0; i < fkeys.length; i++) {
                    String name = fkeys[i].getName();
                    Modelitem fkeymitem = AppSchemaUtil.getModelitem(name, smodel);
                    String ftype = AppSchemaUtil.getModelitemType(project, smodel.getId(), fkeymitem, "roleid");

                    boolean isNullCheck = false;
                    // The null check is only emitted for foreign keys that are neither primary
                    // keys nor required. A missing fkeys entry then clears a field that is
                    // currently set. Basic types use the check method. Other types compare the
                    // getter with -1 for masterref combo or radio relations, and with null
                    // otherwise. Example: if (fkeys[0] == null && new_x.getFoo() != null) {
                    if (! AppSchemaUtil.isPrimaryKey(smodel, name) && ! fkeymitem.getMust()) {
                        isNullCheck = true;
                        sb.append("            ").append("if (fkeys[" + i + "] == null && ");
                        sb.append("new_" + id);
                        if (JavaSourceGenerator.isBasicType(ftype)) {
                            sb.append(JavaSourceGenerator.checkFullMethod(name));
                            sb.append(") {");
                        }
                        else {
                            sb.append(JavaSourceGenerator.getterFullMethod(name));
                            sb.append(" != ");
                            if ("masterref".equals(fkeymitem.getType())) {
                                Relation rel = AppSchemaUtil.getRelationTypeExceptRef(fkeymitem);
                                if ("combo".equals(rel.getType()) || "radio".equals(rel.getType())) {
                                    sb.append("-1");
                                }
                                else {
                                    sb.append("null");
                                }
                            }
                            else {
                                sb.append("null");
                            }
                            sb.append(") {");
                        }
                        sb.append(CR);
                        sb.append("                ").append("new_" + id + ".");
                        sb.append(JavaSourceGenerator.setterMethod(name));
                        sb.append("(null);");
                        sb.append(CR);
                    }

                    // 外部キーに紐付くリレーション項目をセットする
                    gCallResolvMethod_relatedItem(sb, "                ", name, "new_" + id, copyMap1);

                    // When a null check was emitted, this branch is chained as "} else if" so that
                    // clearing and setting are exclusive. Otherwise it starts a plain if. The
                    // value is set only when it differs from the current value compared as a
                    // string, and it is parsed to the item's type.
                    sb.append("            ");
                    if (isNullCheck) {
                        sb.append("} else ");
                    }
                    sb.append("if (fkeys[" + i + "] != null && !fkeys[" + i + "].equals(");
                    sb.append(JavaSourceGenerator.getterFullMethodAsObject("new_" + id, name, "string"));
                    sb.append(")) {");
                    sb.append(CR);
                    sb.append("                ").append("new_" + id + ".");
                    sb.append(JavaSourceGenerator.setterMethod(name));
                    sb.append("(");
                    sb.append(JavaSourceGenerator.parseMethod("fkeys[" + i + "]", ftype));
                    sb.append(");");
                    sb.append(CR);
                    // 外部キーに紐付くリレーション項目をセットする
                    gCallResolvMethod_relatedItem(sb, "                ", name, "new_" + id, copyMap1);
                    sb.append("            ").append("}").append(CR);
                }
                sb.append("        ").append("}").append(CR);
                sb.append(CR);
            }

            sb.append("        ").append("// ").append(rman.getValue("struts.comment.copy", classname)).append(CR);
                Action copy_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "copy");
                String copy_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "copy", copy_action, project);

                sb.append("        ").append("ProcessBean copypbean = ");
                    sb.append(createNewProcessBeanInstanceCode(copy_pbeanname));
                sb.append(";").append(CR);
                sb.append("        ").append("copypbean.setActionParameter(p);").append(CR);
                sb.append("        ").append("copypbean.setParameter(\"" + id + "\", new_" + id + ");").append(CR);
                sb.append("        ").append("String errmsg = null;").append(CR);
                // With a session, permission is checked explicitly and runInsert collects lock
                // objects, which are registered through addLockObjectList. Any Exception then
                // counts as a database error. Without a session, process() is used and only
                // SecurityException is caught.
                if (! isIgnoredErrorSave()) {
                    sb.append("        ").append("try {").append(CR);
                        sb.append("            ").append("if (!copypbean.isValidPermission()) {").append(CR);
                            sb.append("                ").append("throw new SecurityException();").append(CR);
                        sb.append("            ").append("}").append(CR);

                        sb.append("            ").append("List<LockObject> lockobjects = new ArrayList<LockObject>();").append(CR);
                        sb.append("            ").append("errmsg = (String)((");
                        sb.append(copy_pbeanname);
                        sb.append(")copypbean).runInsert(session, lockobjects);");
                        sb.append(CR);
                        sb.append("            ").append("addLockObjectList(p, lockobjects);").append(CR);
                    sb.append("        ").append("} catch (Exception e) {").append(CR);
                } else {
                    sb.append("        ").append("try {").append(CR);
                        sb.append("            ").append("errmsg = (String)copypbean.process();").append(CR);
                    sb.append("        ").append("} catch (SecurityException e) {").append(CR);
                }
                sb.append("            ").append("status.dberrordatanum++;").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("} finally {").append(CR);
                sb.append("            ").append("copypbean.release();").append(CR);
                sb.append("        ").append("}").append(CR);

                sb.append(CR);
                // A null or empty errmsg means success. Any other text is counted as a database
                // error.
                sb.append("        ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
                    sb.append("            ").append("status.dberrordatanum++;").append(CR);
                    sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("}").append(CR);

            sb.append(CR);
            sb.append("        ").append("status.copydatanum++;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits shelper calls that refresh items referring to mitemname. Only the first item of each
     * set is used to find the ref relation, and empty sets are skipped. The target model id is the
     * variable name without the "new_" prefix, for example "new_order" becomes "order". Each part
     * split by container name gets resolve calls if it is resolve-related, and copy calls
     * otherwise. Each call is emitted as method(variable, p, null). When no method names exist,
     * nothing is emitted and a warning is logged.
     */
    private void gCallResolvMethod_relatedItem(StringBuilder sb,
            String tab,
            String mitemname,
            String variablename,
            Map<String,Set<Modelitem>> copyMap1) {
        if (copyMap1 != null && copyMap1.size() > 0) {
            Iterator<String> it = copyMap1.keySet().iterator();
            while (it.hasNext()) {
                String _classname = it.next();
                Set<Modelitem> set = copyMap1.get(_classname);
                Iterator<Modelitem> it2 = set.iterator();
                if (! it2.hasNext()) {
                    continue;
                }
                Modelitem mitem = it2.next();
                Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
                if (rel == null) {
                    continue;
                }
                String relateditemname = rel.getRelateditem();
                if (relateditemname == null || ! mitemname.equals(relateditemname)) {
                    continue;
                }

                String target_modelid = null;
                if (variablename.startsWith("new_")) {
                    target_modelid = variablename.substring("new_".length());
                } else {
                    target_modelid = variablename;
                }

                String resolv_target_modelid = HelperGenerator_p2s.createResolvTargetModelid(_classname);
                Set<Modelitem>[] partOfMitemSet = AppSchemaUtil.devideSetByContainerName(set);
                for (int i = 0; i < partOfMitemSet.length; i++) {
                    if (HelperGenerator_resolvRelatedItem.isResolvRelated(partOfMitemSet[i])) {
                        String[] methodNames = HelperGeneratorSubTask_resolv.getResolvMethods(resolv_target_modelid, target_modelid);
                        if (methodNames.length > 0) {
                            for (String methodName : methodNames) {
                                sb.append(tab).append("shelper.").append(methodName).append("(");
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
                        String[] methodNames = HelperGeneratorSubTask_copy.getCopyMethods(resolv_target_modelid, target_modelid);
                        if (methodNames.length > 0) {
                            for (String methodName : methodNames) {
                                sb.append(tab).append("shelper.").append(methodName).append("(");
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
    }

    /**
     * Emits the body of the generated do_delete method. The row is locked before deleting. Every
     * path after a successful lock, including each failure, calls releaseLockOne, so any new early
     * return added here must do the same.
     */
    protected String gDoUpdate_DoDeleteMethod(StringBuilder sb, Action action, Model smodel, Model rmodel) {
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String classname = AppSchemaUtil.getClassname(smodel);

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        sb.append("    ").append("protected void do_delete(DbShowListParameter p, ").append(CR);
        sb.append("        ").append(rpackagename + "Item item,").append(CR);
        sb.append("        ").append("Set _targetItemSet, DoUpdateStatus status");
        // session and filelistmap are parameters only when errors are not ignored on save. The
        // runDelete call below uses both and sits under the same flag.
        if (! isIgnoredErrorSave()) sb.append(", org.hibernate.Session session, Map<String,List<String>> filelistmap");
        sb.append(")");
        sb.append(CR);
        sb.append("    ").append("{").append(CR);

            sb.append("        ").append("// ").append(rman.getValue("struts.comment.getlockobject")).append(CR);
            // The key is declared before the lock call so that lock() can receive it.
            sb.append("        ").append("String " + pkey_name + " = null;").append(CR);
            sb.append(gDeclarePrimaryKeyForPModel(smodel, rmodel, pkey_name, "        ", "item"));

            sb.append("        ").append("LockObject lo = lock(p, " + pkey_name + ");").append(CR);
            // A failed lock returns before any ProcessBean is created, so there is nothing to
            // release.
            sb.append("        ").append("if (lo == null) {").append(CR);
                sb.append("            ").append("status.lockerrordatanum++;").append(CR);
                sb.append("            ").append("return;").append(CR);
            sb.append("        ").append("}").append(CR);
            sb.append(CR);

            sb.append("        ").append("// ").append(rman.getValue("struts.comment.delete", classname)).append(CR);
                Action delete_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "delete");
                String delete_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "delete", delete_action, project);

                sb.append("        ").append("ProcessBean deletepbean = ");
                    sb.append(createNewProcessBeanInstanceCode(delete_pbeanname));
                sb.append(";").append(CR);
                sb.append("        ").append("deletepbean.setActionParameter(p);").append(CR);

                sb.append(gSetPrimaryKey4Pbean("deletepbean", pkey_name, pkeys, ""));

                sb.append("        ").append("String errmsg = null;").append(CR);
                // With a session, permission is checked explicitly and runDelete collects lock
                // objects, which are registered through addLockObjectList. Any Exception counts as
                // a database error. Without a session, process() is used and only
                // SecurityException is caught.
                if (! isIgnoredErrorSave()) {
                    sb.append("        ").append("try {").append(CR);
                        sb.append("            ").append("if (!deletepbean.isValidPermission()) {").append(CR);
                            sb.append("                ").append("throw new SecurityException();").append(CR);
                        sb.append("            ").append("}").append(CR);

                        sb.append("            ").append("List<LockObject> lockobjects = new ArrayList<LockObject>();").append(CR);
                        sb.append("            ").append("errmsg = (String)((");
                        sb.append(delete_pbeanname);
                        sb.append(")deletepbean).runDelete(session, lockobjects, filelistmap);");
                        sb.append(CR);
                        sb.append("            ").append("addLockObjectList(p, lockobjects);").append(CR);
                    sb.append("        ").append("} catch (Exception e) {").append(CR);
                } else {
                    sb.append("        ").append("try {").append(CR);
                        sb.append("            ").append("errmsg = (String)deletepbean.process();").append(CR);
                    sb.append("        ").append("} catch (SecurityException e) {").append(CR);
                }
                // The lock is released before counting the error, because the generated method
                // returns immediately afterwards.
                sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
                sb.append("            ").append("status.dberrordatanum++;").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("} finally {").append(CR);
                sb.append("            ").append("deletepbean.release();").append(CR);
                sb.append("        ").append("}").append(CR);

            sb.append(CR);
            // A null or empty errmsg means the delete succeeded. Any other text releases the lock
            // and counts as a database error.
            sb.append("        ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
                sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
                sb.append("            ").append("status.dberrordatanum++;").append(CR);
                sb.append("            ").append("return;").append(CR);
            sb.append("        ").append("}").append(CR);

            sb.append(CR);
            sb.append("        ").append("releaseLockOne(p, lo);").append(CR);
            sb.append("        ").append("status.deletedatanum++;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);
        return sb.toString();
    }

}
