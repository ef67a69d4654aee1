package jp.dravovio.jfc.gen;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

/**
 * Generates the row-level update and insert methods, plus their status class, for the update-list
 * action. Each generated method adds to exactly one counter in DoUpdateStatus for every row it
 * handles.
 */
public class StrutsGenerator_updateList extends StrutsGenerator_showList {
    /**
     * do_updateメソッドを処理するのステータス用クラスを出力します。
     ****************************************************************/
    protected void gDoUpdate_DoUpdateStatusClass(StringBuilder sb, Model model) {
        sb.append("    ");
        // The caller reads these counters after the loop to report results. The shown generator
        // code never increments copydatanum or deletedatanum.
        sb.append("protected static class DoUpdateStatus {").append(CR);
        sb.append("        ").append("int lockerrordatanum = 0;").append(CR);
        sb.append("        ").append("int inputerrordatanum = 0;").append(CR);
        sb.append("        ").append("int dberrordatanum = 0;").append(CR);
        sb.append("        ").append("int updatedatanum = 0;").append(CR);
        sb.append("        ").append("int insertdatanum = 0;").append(CR);
        sb.append("        ").append("int copydatanum = 0;").append(CR);
        sb.append("        ").append("int deletedatanum = 0;").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);
    }
    /**
     * 使用する処理に応じて pageMap から更新・登録・削除用のエントリを削除するコードを出力します。
     ****************************************************************/
    protected void gDoUpdate_ClearMap(StringBuilder sb,String tab,Model smodel,Model rmodel) {
        // isOutput makes sure the trailing blank line is written only after at least one remove
        // line.
        boolean isOutput = false;
        String rid = rmodel.getId();
        if(isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append(tab).append("p.pageMap.remove(\"update_" + rid + "\");").append(CR);
            isOutput = true;
        }
        if(isUseInsert(smodel) || isUseCopy(smodel)) {
            sb.append(tab).append("p.pageMap.remove(\"insert_" + rid + "\");").append(CR);
            isOutput = true;
        }
        // The delete entry is also cleared when only update or copy is in use, not just when
        // delete is.
        if(isUseDelete(smodel) || isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append(tab).append("p.pageMap.remove(\"delete_" + rid + "\");").append(CR);
            isOutput = true;
        }
        if(isOutput) {
            sb.append(CR);
        }
    }
    /**
     * doUpdateメソッドを出力します。
     ****************************************************************/
    protected String gDoUpdate_DoUpdateMethod(StringBuilder sb,Action action,Model smodel,Model rmodel) {
        // The generated do_update locks the row, checks input errors, reloads the stored model,
        // merges the item into it and runs the update. Every exit after the lock is taken releases
        // it.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String id = smodel.getId();
        String classname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        
        sb.append("    ").append("protected void do_update(DbShowListParameter p, ").append(CR);
        sb.append("        ").append(rpackagename + "Item item,").append(CR);
        sb.append("        ").append("Set _targetItemSet, DoUpdateStatus status");
        // The session parameter appears only when error save is not ignored. The same flag at the
        // update call picks runUpdate(session, ...) over process(). The signature and the body
        // must follow one flag value.
        if(!isIgnoredErrorSave()) {
            sb.append(", org.hibernate.Session session");
        }
        sb.append(")").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(" ulphelper =").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(";").append(CR).append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.getlockobject")).append(CR);
        sb.append("        ").append("String " + pkey_name + " = null;").append(CR);
        sb.append(gDeclarePrimaryKeyForPModel(smodel, rmodel, pkey_name, "        ", "item"));
        // A null lock returns without calling releaseLockOne, because nothing was locked.
        sb.append("        ").append("LockObject lo = lock(p, " + pkey_name + ");").append(CR);
        sb.append("        ").append("if (lo == null) {").append(CR);
        sb.append("            ").append("status.lockerrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.inputcheck")).append(CR);
        sb.append("        ").append("String[] sa = item.getJfcerror();").append(CR);
        sb.append("        ").append("if (sa.length > 0) {").append(CR);
        // From here on, every return must call releaseLockOne first. Any new early exit needs the
        // same call, or the row stays locked.
        sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("            ").append("status.inputerrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.getstoremodel")).append(CR);
        sb.append("        ").append(classname + " " + id + " = null;").append(CR).append(CR);
        Action show_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "show");
        String show_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "show", show_action, project);
        sb.append("        ").append("ProcessBean pbean = ").append(createNewProcessBeanInstanceCode(show_pbeanname)).append(";").append(CR);
        sb.append("        ").append("pbean.setActionParameter(p);").append(CR);
        sb.append(gSetPrimaryKey4Pbean(pkey_name, pkeys, "")).append(CR);
        sb.append("        ").append("Object op = null;").append(CR);
        sb.append("        ").append("try {").append(CR);
        sb.append("            ").append("op = pbean.process();").append(CR);
        // Only SecurityException is counted as a database error here. pbean.release() runs on
        // every path through the finally block.
        sb.append("        ").append("} catch (SecurityException e) {").append(CR);
        sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("} finally {").append(CR);
        sb.append("            ").append("pbean.release();").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        // A null result and a String result both count as failures. Any other type that is not the
        // model class leaves the stored model null, and p2s then receives null.
        sb.append("        ").append("if (op == null) {").append(CR);
        sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("} else if (op instanceof String) {").append(CR);
        sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("} else if (op instanceof " + classname + ") {").append(CR);
        sb.append("            ").append(id + " = (" + classname + ")op;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("helper.comment.p2s")).append(CR);
        sb.append("        ").append(classname).append(" new_" + id + " =").append(CR);
        // p2s runs twice. The second pass takes the first pass's result as its base, not the
        // stored model, so the two calls must keep this order.
        sb.append("            ").append("ulphelper.p2s(item, p, " + id + ", _targetItemSet);").append(CR);
        sb.append("        ").append("new_" + id + " =").append(CR);
        sb.append("            ").append("ulphelper.p2s(item, p, new_" + id + ", _targetItemSet);").append(CR);
        // shelper is declared only when autocalc exists. The calc call is wrapped in updateMode
        // on/off so the flag is set only while calc runs.
        if(AppSchemaUtil.hasAutocalc(smodel)) {
            sb.append("        ").append(AppSchemaUtil.getHelperClassname(smodel, project)).append(" shelper =").append(CR);
            sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project)).append(";").append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id,"        ",sb);
            sb.append("        ").append("shelper.calc(new_" + id + ", p);").append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id,"        ",sb);
        }
        sb.append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.update",classname)).append(CR);
        Action update_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "update");
        String update_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "update", update_action, project);
        sb.append("        ").append("ProcessBean updatepbean = ").append(createNewProcessBeanInstanceCode(update_pbeanname)).append(";").append(CR);
        sb.append("        ").append("updatepbean.setActionParameter(p);").append(CR);
        sb.append("        ").append("updatepbean.setParameter(\"" + id + "\", new_" + id + ");").append(CR);
        // The primary key values are set on updatepbean after the model parameter.
        sb.append(StrutsGenerator_recalc_base.gSetPrimaryKey4Pbean_update("updatepbean", update_action,null,"        ",project));
        sb.append(StrutsGenerator_recalc_base.gSetPrimaryKey4Pbean_update_addon(id, "updatepbean", smodel, "getStatus()", "        ", project));
        sb.append("        ").append("String errmsg = null;").append(CR);
        // runUpdate is called directly instead of process(), so the permission is checked
        // explicitly first. Every Exception is counted as a database error. Lock objects gathered
        // during the update are added to p.
        if(!isIgnoredErrorSave()) {
            sb.append("        ").append("try {").append(CR);
            sb.append("            ").append("if (!updatepbean.isValidPermission()) {").append(CR);
            sb.append("                ").append("throw new SecurityException();").append(CR);
            sb.append("            ").append("}").append(CR);
            sb.append("            ").append("List<LockObject> lockobjects = new ArrayList<LockObject>();").append(CR);
            sb.append("            ").append("errmsg = (String)((").append(update_pbeanname).append(")updatepbean).runUpdate(session, lockobjects);").append(CR);
            sb.append("            ").append("addLockObjectList(p, lockobjects);").append(CR);
            sb.append("        ").append("} catch (Exception e) {").append(CR);
        } else {
            // In ignored-error-save mode, only SecurityException from process() is caught. Other
            // exceptions leave the generated method.
            sb.append("        ").append("try {").append(CR);
            sb.append("            ").append("errmsg = (String)updatepbean.process();").append(CR);
            sb.append("        ").append("} catch (SecurityException e) {").append(CR);
        }
        sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("} finally {").append(CR);
        sb.append("            ").append("updatepbean.release();").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        // A null or empty errmsg means success. Only a non-empty message counts as a database
        // error.
        sb.append("        ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
        sb.append("            ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        // The lock is released on success too, before updatedatanum is counted.
        sb.append("        ").append("releaseLockOne(p, lo);").append(CR);
        sb.append("        ").append("status.updatedatanum++;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        // Returns the whole buffer, including anything appended before this method.
        return sb.toString();
    }
    /**
     * do_updateInsertメソッドを出力します。
     ****************************************************************/
    protected String gDoUpdate_DoUpdateInsertMethod(StringBuilder sb,Action action,Model smodel,Model rmodel) {
        // The generated do_updateInsert takes no lock, because the row does not exist yet. Its
        // returns therefore never call releaseLockOne.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String id = smodel.getId();
        String classname = AppSchemaUtil.getClassname(smodel);

        sb.append("    ").append("protected void do_updateInsert(DbShowListParameter p, ").append(CR);
        sb.append("        ").append(rpackagename + "Item item,").append(CR);
        sb.append("        ").append("Set _targetItemSet, DoUpdateStatus status");

        // The fkeys parameter is added only when the model has foreign keys. The body reads
        // fkeys[i] in the order getForeignKey returns them, so callers must pass the values in
        // that same order.
        ForeignKey[] fkeys = getForeignKey(smodel);
        if(fkeys != null && fkeys.length > 0) {
            sb.append(", String[] fkeys");
        }
        
        if(!isIgnoredErrorSave()) {
            sb.append(", org.hibernate.Session session");
        }
        sb.append(")").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(" ulphelper =").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(";").append(CR).append(CR);
        
        // shelper is always declared here, unlike in do_update, because initialize needs it even
        // without autocalc.
        sb.append("        ").append(AppSchemaUtil.getHelperClassname(smodel, project)).append(" shelper =").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project)).append(";").append(CR).append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.inputcheck")).append(CR);
        sb.append("        ").append("String[] sa = item.getJfcerror();").append(CR);
        sb.append("        ").append("if (sa.length > 0) {").append(CR);
        sb.append("            ").append("status.inputerrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        // The new model is initialized before p2s, so the merged item starts from the helper's
        // initial values.
        sb.append("        ").append(classname + " " + id + " = new ").append(classname + "();").append(CR);
        sb.append("        ").append("shelper.initialize(" + id + ", p);").append(CR).append(CR);
        
        sb.append("        ").append("// ").append(rman.getValue("helper.comment.p2s")).append(CR);
        sb.append("        ").append(classname).append(" new_" + id + " =").append(CR);
        sb.append("            ").append("ulphelper.p2s(item, p, " + id + ", _targetItemSet);").append(CR);
        sb.append("        ").append("new_" + id + " =").append(CR);
        sb.append("            ").append("ulphelper.p2s(item, p, new_" + id + ", _targetItemSet);").append(CR);
        if(AppSchemaUtil.hasAutocalc(smodel)) {
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id,"        ",sb);
            sb.append("        ").append("shelper.calc(new_" + id + ", p);").append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id,"        ",sb);
        }
        sb.append(CR);

        
        // copyMap1 is built once and shared by every foreign key below.
        if(fkeys != null && fkeys.length > 0) {
            Map<String, Set<Modelitem>> copyMap1 = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(smodel, project);
            sb.append("        ").append("// ").append(rman.getValue("struts.comment.updateList.setForeignKeyValue")).append(CR);
            for (int i = 0; i < fkeys.length; i++) {
                String name = fkeys[i].getName();
                Modelitem fkeyitem = AppSchemaUtil.getModelitem(name, smodel);
                String ftype = AppSchemaUtil.getModelitemType(project, smodel.getId(), fkeyitem, "roleid");
                // A null key value is passed to parseMethod as the literal null rather than being
                // skipped, so the setter is always called.
                sb.append("        ").append("if (fkeys[" + i + "] == null) {").append(CR);
                sb.append("            ").append("new_" + id + ".").append(JavaSourceGenerator.setterMethod(name)).append("(").append(JavaSourceGenerator.parseMethod("null", ftype)).append(");").append(CR);
                sb.append("        ").append("} else {").append(CR);
                sb.append("            ").append("new_" + id + ".").append(JavaSourceGenerator.setterMethod(name)).append("(").append(JavaSourceGenerator.parseMethod("fkeys[" + i + "]", ftype)).append(");").append(CR);
                sb.append("        ").append("}").append(CR);
                // Related items are resolved right after each foreign key is set, while its value
                // is fresh on new_ model.
                gCallResolvMethod_relatedItem(sb,"        ",name,"new_" + id,copyMap1);
            }
            sb.append(CR);
        }
        
        sb.append("        ").append("// ").append(rman.getValue("struts.comment.insert",classname)).append(CR);
        Action insert_action = AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(), "insert");
        String insert_pbeanname = AppSchemaUtil.createProcessBeanName(smodel.getId(), "insert", insert_action, project);
        sb.append("        ").append("ProcessBean insertpbean = ").append(createNewProcessBeanInstanceCode(insert_pbeanname)).append(";").append(CR);
        sb.append("        ").append("insertpbean.setActionParameter(p);").append(CR);
        sb.append("        ").append("insertpbean.setParameter(\"" + id + "\", new_" + id + ");").append(CR);
        sb.append("        ").append("String errmsg = null;").append(CR);
        // This mirrors the update path: an explicit permission check, then runInsert with the
        // session, with all Exceptions counted as database errors.
        if(!isIgnoredErrorSave()) {
            sb.append("        ").append("try {").append(CR);
            sb.append("            ").append("if (!insertpbean.isValidPermission()) {").append(CR);
            sb.append("                ").append("throw new SecurityException();").append(CR);
            sb.append("            ").append("}").append(CR);
            sb.append("            ").append("List<LockObject> lockobjects = new ArrayList<LockObject>();").append(CR);
            sb.append("            ").append("errmsg = (String)((").append(insert_pbeanname).append(")insertpbean).runInsert(session, lockobjects);").append(CR);
            sb.append("            ").append("addLockObjectList(p, lockobjects);").append(CR);
            sb.append("        ").append("} catch (Exception e) {").append(CR);
        } else {
            sb.append("        ").append("try {").append(CR);
            sb.append("            ").append("errmsg = (String)insertpbean.process();").append(CR);
            sb.append("        ").append("} catch (SecurityException e) {").append(CR);
        }
        // Failures here only add to dberrordatanum, since there is no lock to release.
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("} finally {").append(CR);
        sb.append("            ").append("insertpbean.release();").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        sb.append("        ").append("if (errmsg != null && errmsg.length() > 0) {").append(CR);
        sb.append("            ").append("status.dberrordatanum++;").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        sb.append("        ").append("status.insertdatanum++;").append(CR);
        
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        // Returns the whole buffer, including anything appended before this method.
        return sb.toString();
    }
}
