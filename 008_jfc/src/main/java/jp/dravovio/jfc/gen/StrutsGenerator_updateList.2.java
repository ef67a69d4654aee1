package jp.dravovio.jfc.gen;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

/**
 * Generates the do_update action method of an update-list screen, emitting insert, copy, update
 * and delete handling according to the store model's flags.
 */
public class StrutsGenerator_updateList extends StrutsGenerator_showList {

    /**
     * smodel drives the class name, primary keys and enabled operations. rmodel's id names the
     * page-map keys, the storeUpdate method and the item class prefix.
     */
    protected void gDoUpdate_MainMethod(StringBuilder sb, Action action, Model smodel, Model rmodel) {

        String rid = rmodel.getId();
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String classname = AppSchemaUtil.getClassname(smodel);

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // create javadoc comment
        final String[] msg_param = {"p ActionParameter"};
        final String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator.gComment(
                rman.getValue("struts.comment.update",classname),
                msg_param, "ActionForward", msg_exception));

        // @Override
        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public ActionForward do_update(DbShowListParameter p) ");
        sb.append(CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins all but the last name with ", ", giving "throws IOException, ServletException".
        // This needs at least one entry in msg_exception.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // [first hook]
        sb.append(gHook("do_update", "first", "        ", hsb));

        // store update data
        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.updateList.storeUpdateObject"));
        sb.append(CR);
        sb.append("        ");
        // For example, rid "order" gives storeUpdateOrder(p). It is emitted before the pageMap
        // lookups below.
        sb.append("storeUpdate" +
            capFirst(rid) +
            "(p);");
        sb.append(CR);

        sb.append(CR);

        // updateMap is declared for copy too because the copy-mode loop reads items from it.
        if (isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append("        ");
            // Keys read from pageMap are "update_", "insert_" and "delete_" plus rid. A missing
            // map becomes an empty HashMap so the emitted loops need no null checks.
            sb.append("Map updateMap = " +
                "(Map)p.pageMap.get(\"update_" + rid + "\");");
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
            sb.append("Map insertMap = " +
                "(Map)p.pageMap.get(\"insert_" + rid + "\");");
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
        // deleteMap is also declared for update and copy because the emitted update and copy-mode
        // loops skip every key found in deleteMap. A row marked for both update and delete is
        // therefore only deleted.
        if (isUseDelete(smodel) || isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append("        ");
            sb.append("Map deleteMap = " +
                "(Map)p.pageMap.get(\"delete_" + rid + "\");");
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


        // execute check foreign key
        ForeignKey[] fkeys = getForeignKey(smodel);
        // This condition must stay identical to the ones guarding " && insertable" and ", fkeys"
        // below, since those emit references to the local variables insertable and fkeys declared
        // here.
        if (fkeys != null && fkeys.length > 0) {
            sb.append("        ");
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.updateList.getForeignKeyValue"));
            sb.append(CR);

            sb.append("        ");
            sb.append("boolean insertable = true;");
            sb.append(CR);

            sb.append("        ");
            sb.append("String[] fkeys = " +
                "getForeignKeyValue(p);");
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


        // execute update,insert,copy,delete
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        gCreateTargetItemSet(targetItemSet, sb, "        ");

        sb.append(CR);
        sb.append("        ");
        sb.append("Iterator it;");
        sb.append(CR);
        sb.append("        ");
        sb.append("DoUpdateStatus status = new DoUpdateStatus(); ");
        sb.append(CR);
        sb.append(CR);

        // When errors are not ignored, the generated method runs all writes in one Hibernate
        // session. If the request carries __jfc_updateList_mode, the caller supplies the session
        // and file list map and keeps ownership, so tx stays null and no commit or close is
        // emitted for that case. Otherwise the method opens its own session and transaction.
        if (!isIgnoredErrorSave()) {
            sb.append("        ");
            sb.append("Map<String,List<String>> filelistmap;");
            sb.append(CR);
            sb.append("        ");
            sb.append("org.hibernate.Session session;");
            sb.append(CR);
            sb.append("        ");
            sb.append("Transaction tx;");
            sb.append(CR);

            sb.append("        ");
            sb.append("if (p.request.getAttribute(\"__jfc_updateList_mode\") != null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("filelistmap = (Map<String,List<String>>)p.request.getAttribute(\"__jfc_updateList_filelistmap\");");
            sb.append(CR);
            sb.append("            ");
            sb.append("session = (org.hibernate.Session)p.request.getAttribute(\"__jfc_updateList_session\");");
            sb.append(CR);
            sb.append("            ");
            // A shared-mode call without a session attribute records error.unknown and returns
            // null before any write.
            sb.append("if (session == null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("logger.error(\"session is null\");");
            sb.append(CR);
            sb.append("                ");
            sb.append(
                "Jfcerror error = " +
                "errorManager.getJfcerror(\"error.unknown\", p.locale);");
            sb.append(CR);
            sb.append("                ");
            sb.append("p.errors.addJfcerror(error);");
            sb.append(CR);
            sb.append("                ");
            sb.append("return null;");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("tx = null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("            ");
            sb.append("filelistmap = new HashMap<String,List<String>>();");
            sb.append(CR);
            sb.append("            ");

            String sessionFactoryBeanId =
                (new StoreModel(smodel)).sessionFactoryBeanId();
            // The default bean id "sessionFactory" uses the no-argument openSession. Any other id
            // is passed by name together with p.
            if (!"sessionFactory".equals(sessionFactoryBeanId)) {
                sb.append("session = HibernateUtil.openSession(\"");
                sb.append(sessionFactoryBeanId);
                sb.append("\", p);");
            } else {
                sb.append("session = HibernateUtil.openSession();");
            }

            sb.append(CR);
            sb.append("            ");
            sb.append("tx = session.beginTransaction();");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // Inserts and copies from insertMap are emitted ahead of the copy/update/delete branch, so
        // they always run first. Each map value is a list of items for one key, and items flagged
        // jfcdelete are skipped.
        if (isUseInsert(smodel) || isUseCopy(smodel)) {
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
            sb.append("            ");
            sb.append("String pkey = (String)entry.getKey();");
            sb.append(CR);
            sb.append("            ");
            sb.append(
                "java.util.List list = " +
                "(java.util.List)entry.getValue();");
            sb.append(CR);

            sb.append("            ");
            sb.append("Iterator it2 = list.iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (it2.hasNext()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append(rpackagename);
            sb.append("Item item =");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(" + rpackagename + "Item)it2.next();");
            sb.append(CR);
            sb.append("                ");
            sb.append("if (item.getJfcdelete()) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("continue;");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);

            sb.append("                ");
            sb.append("if (\"insert\".equals(item.getJfcupdatetype())");
            // Only the insert branch is gated by insertable. When getForeignKeyValue returns null,
            // inserts are skipped while copy calls still receive fkeys as returned.
            if (fkeys != null && fkeys.length > 0) {
                // execute check foreign key
                sb.append(" && insertable");
            }
            sb.append(") {");
            sb.append(CR);
            // With copy enabled but insert disabled, "insert" items still reach this branch and
            // are only logged.
            if (isUseInsert(smodel)) {
                sb.append("                    ");
                sb.append("do_updateInsert(p, item, _targetItemSet, status");
                if (fkeys != null && fkeys.length > 0) {
                    // execute check foreign key
                    sb.append(", fkeys");
                }
                // Extra arguments are appended in a fixed order, fkeys then session, and the
                // called methods' parameter lists have to follow the same order and the same
                // conditions.
                if (!isIgnoredErrorSave()) {
                    sb.append(", session");
                }
                sb.append(");");
                sb.append(CR);
            } else {
                sb.append("                    ");
                sb.append("// do nothing");
                sb.append(CR);
                sb.append("                    ");
                sb.append("logger.error(\"not execute insert\");");
                sb.append(CR);
            }
            sb.append("                ");
            sb.append("} else if " +
                "(\"copy\".equals(item.getJfcupdatetype())) {");
            sb.append(CR);
            if (isUseCopy(smodel)) {
                sb.append("                    ");
                sb.append("do_updateCopy" +
                    "(p, item, pkey, _targetItemSet, status");
                if (fkeys != null && fkeys.length > 0) {
                    // execute check foreign key
                    sb.append(", fkeys");
                }
                if (!isIgnoredErrorSave()) {
                    sb.append(", session");
                }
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
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        sb.append("        ");
        // The opening if is always emitted, but the else is emitted only when update or delete is
        // enabled. The brace emitted after the delete block closes whichever came last, so with
        // neither update nor delete enabled the if stands alone. The attribute is compared with
        // "copy".equals, so a missing attribute selects the else branch.
        sb.append("if (\"copy\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
        sb.append(CR);
        if (isUseCopy(smodel)) {
            sb.append("            ");
            sb.append("// execute update");
            sb.append(CR);
            sb.append("            ");
            sb.append("List coll = " +
                "p.rbean.getCurrentPageItem(p, errorManager);");
            sb.append(CR);

            sb.append("            ");
            sb.append("it = coll.iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (it.hasNext()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append(classname);
            sb.append(" obj = " +
                "(" + classname + ")it.next();");
            sb.append(CR);
            sb.append("                ");
            // Declared before the emitted key code so the variable exists for the deleteMap and
            // updateMap lookups that follow.
            sb.append("String " + pkey_name + " = null;");
            sb.append(CR);

            // get primary key value
            sb.append(gDeclarePrimaryKey(
                classname, smodel, pkeys, "                ", "obj", project));

            sb.append("                ");
            sb.append("if (deleteMap.containsKey(" + pkey_name + ")) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("continue;");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            sb.append("                ");
            sb.append(rpackagename);
            sb.append("Item item =");
            sb.append(CR);
            sb.append("                    ");
            // updateMap.get returns null for a page row with no entry in it, so do_updateCopy can
            // receive a null item here.
            sb.append("(" + rpackagename + "Item)" +
                "updateMap.get(" + pkey_name + ");");
            sb.append(CR);

            sb.append("                ");
            sb.append("do_updateCopy" +
                "(p, item, " + pkey_name + ", _targetItemSet, status");
            if (fkeys != null && fkeys.length > 0) {
                // execute check foreign key
                sb.append(", fkeys");
            }
            if (!isIgnoredErrorSave()) {
                sb.append(", session");
            }
            sb.append(");");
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
        if (isUseUpdate(smodel) || isUseDelete(smodel)) {
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);
        }

        if (isUseUpdate(smodel)) {
            sb.append("            ");
            sb.append("// execute update");
            sb.append(CR);
            sb.append("            ");
            sb.append("it = updateMap.keySet().iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (it.hasNext()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("String " + pkey_name + " = (String) it.next();");
            sb.append(CR);

            sb.append("                ");
            // Keys present in deleteMap are skipped, so the delete loop below is the only
            // operation applied to them.
            sb.append("if (deleteMap.containsKey(" + pkey_name + ")) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("continue;");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            sb.append("                ");
            sb.append(rpackagename);
            sb.append("Item item =");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(" + rpackagename + "Item) " +
                "updateMap.get(" + pkey_name + ");");
            sb.append(CR);

            sb.append("                ");
            sb.append("do_update" +
                "(p, item, _targetItemSet, status");
            if (!isIgnoredErrorSave()) {
                sb.append(", session");
            }
            sb.append(");");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // Iterates deleteMap values, so each entry must hold the item itself rather than only its
        // key.
        if (isUseDelete(smodel)) {
            sb.append("            ");
            sb.append("// execute delete");
            sb.append(CR);
            sb.append("            ");
            sb.append("it = deleteMap.values().iterator();");
            sb.append(CR);
            sb.append("            ");
            sb.append("while (it.hasNext()) {");
            sb.append(CR);
            sb.append("                ");
            sb.append(rpackagename);
            sb.append("Item item =");
            sb.append(CR);
            sb.append("                    ");
            sb.append("(" + rpackagename + "Item)it.next();");
            sb.append(CR);
            sb.append("                ");
            sb.append("do_delete" +
                "(p, item, _targetItemSet, status");
            if (!isIgnoredErrorSave()) {
                // Only do_delete also receives filelistmap. Its entries are what the commit block
                // later hands to deleteFilenameList, model by model.
                sb.append(", session, filelistmap");
            }
            sb.append(");");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Totals, e.g. 2 updated, 1 inserted, 0 copied and 3 deleted give allupdatedatanum 6. Any
        // lock, input or database error makes isError true.
        sb.append("        ");
        sb.append("int allupdatedatanum =");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.updatedatanum+");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.insertdatanum+");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.copydatanum+");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.deletedatanum;");
        sb.append(CR);

        sb.append("        ");
        sb.append("int allerrordatanum =");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.lockerrordatanum+");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.inputerrordatanum+");
        sb.append(CR);
        sb.append("            ");
        sb.append("status.dberrordatanum;");
        sb.append(CR);

        sb.append("        ");
        sb.append("boolean isError = (allerrordatanum > 0);");
        sb.append(CR);
        sb.append(CR);

        // Commit, cache clearing and file name deletion are emitted only for the case where no
        // error count is positive and the method owns the session. With errors no commit is
        // issued, and releaseLockAll is emitted only inside the no-error branch.
        if (!isIgnoredErrorSave()) {
            // commit
            sb.append("        ");
            sb.append("if (!isError) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (p.request.getAttribute(\"__jfc_updateList_mode\") == null) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("try {");
            sb.append(CR);
            sb.append("                    ");
            sb.append("tx.commit();");
            sb.append(CR);
            sb.append("                ");
            sb.append("} catch (Exception e) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append(
                "Object[] ep = " +
                "{ ProcessBean.convertErrorMessage(e) };");
            sb.append(CR);
            sb.append("                    ");
            sb.append("p.errors.addJfcerror");
            sb.append(CR);
            sb.append("                        ");
            sb.append(
                "(errorManager.getJfcerror" +
                "(\"error.dbaccess\", ep, p.locale));");
            sb.append(CR);
            sb.append("                    ");
            // A failing commit is reported as error.dbaccess with the converted exception message
            // and then rolled back.
            sb.append("tx.rollback();");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);

            // clear cache
            String cachemanager_classname =
                project.getPackage() + ".app.CacheManager";
            sb.append("                ");
            sb.append(cachemanager_classname);
            sb.append(" cman = ");
            sb.append(cachemanager_classname);
            sb.append(".getInstance(p);");
            sb.append(CR);
            sb.append("                ");
            sb.append("cman.clearAll();");
            sb.append(CR);
            sb.append(CR);

            // delete filename list
            sb.append("                ");
            sb.append(
                "Iterator<Map.Entry<String,List<String>>> flm_it =");
            sb.append(CR);
            sb.append("                    ");
            sb.append("filelistmap.entrySet().iterator();");
            sb.append(CR);
            sb.append("                ");
            sb.append("while (flm_it.hasNext()) {");
            sb.append(CR);
            sb.append("                    ");
            sb.append(
                "Map.Entry<String,List<String>> entry = " +
                "flm_it.next();");
            sb.append(CR);
            sb.append("                    ");
            sb.append("String modelname = entry.getKey();");
            sb.append(CR);
            sb.append("                    ");
            sb.append("List<String> filelist = entry.getValue();");
            sb.append(CR);
            sb.append("                    ");
            sb.append(
                "FilenameList.create(modelname).deleteFilenameList" +
                "(filelist);");
            sb.append(CR);
            sb.append("                ");
            sb.append("}");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            sb.append("            ");
            sb.append("releaseLockAll(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);

            // Closes only a session this method opened, and does so on both the success and error
            // paths.
            sb.append("        ");
            sb.append("if (p.request.getAttribute(\"__jfc_updateList_mode\") == null) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("session.close();");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

        } else {
            sb.append("        ");
            sb.append("releaseLockAll(p);");
            sb.append(CR);
            sb.append(CR);
        }

        final Model model = getStoreModel();
        final String variablename =
            TablenameGenerator.createTableVariableName(model);

        String desc = model.getDescription();
        // A null or empty description falls back to the model id for the resource key.
        if (null == desc || 0 == desc.length()) {
            desc = model.getId();
        }

        String rkey = JFCAppResourceGenerator.createTablenameResourceKey(
            variablename, desc);

        // message parameter
        sb.append("        ");
        sb.append("String desc =");
        sb.append(CR);
        sb.append("            ");
        sb.append(
            "JFCUtils.getRValue(\"" + rkey + "\", p.locale);");
        sb.append(CR);

        sb.append("        ");
        // The message texts take these values by position: 0–3 are the per-operation counts, 4–6
        // the error counts, 7 and 8 the totals, and 9 the table description. Reordering shifts
        // every placeholder.
        sb.append("Object[] o = {");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.updatedatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.insertdatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.copydatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.deletedatanum),");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.lockerrordatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.inputerrordatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(status.dberrordatanum),");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(allupdatedatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("Integer.valueOf(allerrordatanum),");
        sb.append(CR);
        sb.append("            ");
        sb.append("desc");
        sb.append(CR);
        sb.append("        ");
        sb.append("};");
        sb.append(CR);
        sb.append(CR);

        // With errors not ignored, an error adds the error message, refills the page data, runs
        // the finish hook and returns null. The info message is added only when there is no error.
        if (!isIgnoredErrorSave()) {
            sb.append("        ");
            sb.append("if (isError) {");
            sb.append(CR);

            sb.append("            ");
            sb.append("Jfcerror error = ");
            sb.append(
                "errorManager.getJfcerror" +
                "(\"error.updatelist.execute_message\", o, p.locale);");
            sb.append(CR);

            sb.append("            ");
            sb.append("p.errors.addJfcerror(error);");
            sb.append(CR);

            // set data
            sb.append("            ");
            sb.append("_do_setData(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);

            // [finish hook]
            sb.append(gHook("do_update", "finish", "        ", hsb));

            // The finish hook is emitted before this early return so it also runs on the error
            // path.
            sb.append("        ");
            sb.append("if (isError) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("return null;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            sb.append("        ");
            sb.append("Jfcinfo info = ");
            sb.append(
                "errorManager.getJfcinfo" +
                "(\"info.updatelist.execute_message\", o, p.locale);");
            sb.append(CR);
            sb.append("        ");
            sb.append("p.errors.addJfcinfo(info);");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("Jfcinfo info = ");
            sb.append("errorManager.getJfcinfo" +
                "(\"info.updatelist.execute_message\", o, p.locale);");
            sb.append(CR);
            sb.append("        ");
            sb.append("p.errors.addJfcinfo(info);");
            sb.append(CR);

            sb.append("        ");
            sb.append("if (isError) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("Jfcwarn warn = ");
            sb.append(
                "errorManager.getJfcwarn" +
                "(\"warn.updatelist.execute_message\", o, p.locale);");
            sb.append(CR);
            sb.append("            ");
            sb.append("p.errors.addJfcwarn(warn);");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            // [finish hook]
            sb.append(gHook("do_update", "finish", "        ", hsb));

            sb.append("        ");
            sb.append("if (isError) {");
            sb.append(CR);
            sb.append(gForward("error", smodel, true, "            ", false));
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        sb.append(gForward("normal", smodel, true, "        ", false));

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }
}
