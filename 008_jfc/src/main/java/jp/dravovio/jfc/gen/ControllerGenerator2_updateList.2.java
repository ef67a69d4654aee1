package jp.dravovio.jfc.gen;

import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

/**
 * Generates the update-list handling of the controller source code: the
 * updateInTransaction method, the error-check block of the update loops and the
 * code that clears the page map entries.
 */
public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {

    /**
     * Transactionを開始後処理。
     */
    private void gUpdateInTransactionMethod(StringBuilder sb, Action action, Model smodel,
        Model rmodel) {
        // 基本的情報
        String rid = rmodel.getId();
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
        // This condition must match the one guarding the insert/copy loop below, which iterates
        // insertMap.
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
        // deleteMap is also declared for update and copy, because the generated update branch
        // removes its keys from updateMap and the copy-all loop skips rows found in it. Narrowing
        // this condition leaves those references undeclared in the generated code.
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
        // insertable and fkeys are emitted only when the model has foreign keys. Every later place
        // that appends " && insertable" or ", fkeys" uses the same test, so the two must stay in
        // step.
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
            // If no foreign key values are available, insert rows are skipped, but copy rows still
            // run.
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
        // The do_ calls below pass _targetItemSet, so the emitted code must declare a variable
        // with that name.
        gCreateTargetItemSet(targetItemSet, sb, "        ");
        sb.append(CR);
        sb.append("        ");
        sb.append("List<" + classname + "> newentitys = new ArrayList<>();");
        sb.append(CR);
        sb.append("        ");
        // One raw Iterator is reused by the insert, copy-all and update loops, which is why each
        // element is cast when read.
        sb.append("Iterator it;");
        sb.append(CR);
        sb.append("        ");
        sb.append("DoUpdateStatus status = new DoUpdateStatus(); ");
        sb.append(CR);
        sb.append(CR);
        // insert/copy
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
            // insertSrcにリストされたエンティティを取得。InsertやCopy対象の元になる。
            sb.append("            ");
            sb.append("String pkey = (String)entry.getKey();");
            sb.append(CR);
            sb.append("            ");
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
            // Source entities are paired with items by position. When the source list is missing
            // or shorter than the item list, newobj stays null for the remaining items.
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
            // Rows flagged for deletion on the insert side are dropped without being saved.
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
            sb.append("if (\"insert\".equals(item.getJfcupdatetype())");
            // Only insert is gated by insertable; the copy branch below has no such check.
            if (fkeys != null && fkeys.length > 0)
                sb.append(" && insertable");
            sb.append(") {");
            sb.append(CR);
            // When only copy is enabled, insert-type items reach this branch and are only logged
            // as an error.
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

            // The emitted check refers to item, status and tstatus. Every loop that calls this
            // must therefore declare a variable named item, and the method must take tstatus. On
            // the first item error it marks the transaction rollback-only and returns at once.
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
        // The copy-mode if is always emitted. Its else is added only when update or delete is
        // used, and the closing brace further down is always written.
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
            // The page size is Integer.MAX_VALUE so that find returns every matching row in one
            // page, and the copy covers all rows rather than the displayed page.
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
            // The variable name comes from createPrimaryKeyName. The declaration here and the
            // deleteMap, updateMap and updateSrcMap lookups below therefore share one name, even
            // for composite keys.
            sb.append("String " + pkey_name + " = null;");
            sb.append(CR);
            sb.append(gDeclarePrimaryKey(classname, smodel, pkeys, "                ", "obj", project));
            // 削除対象は無条件でスキップ
            sb.append("                ");
            // A row pending deletion is never copied, even if it also has update input.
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
            // item is null for rows the user did not edit. The emitted error check tests item for
            // null before reading its errors.
            sb.append("Item)updateMap.get(" + pkey_name + ");");
            sb.append(CR);
            sb.append("                ");
            sb.append(classname);
            sb.append(" obj2 = updateSrcMap.get(" + pkey_name + ");");
            sb.append(CR);
            sb.append("                ");
            // Falls back to the freshly found row when no pre-edit copy was kept.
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
            // Dropping keys that are also in deleteMap means delete wins over update for the same
            // row. This must run before the loop starts iterating updateMap.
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
            // obj2 is null when no source entity was saved under this key.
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
            // The delete loop declares item so that the shared error check can compile inside it.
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
        // Exposes the entities created in this transaction, for example under "emp_newentitys" for
        // the model id "emp".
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
        // The second check also returns when a do_ method has already marked the transaction
        // rollback-only without reporting item errors.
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
        // Each line receives the caller's indentation, so nested blocks keep the 4-space steps
        // written above.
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
        boolean isOutput = false;
        String rid = rmodel.getId();

        // These conditions mirror the map declarations in gUpdateInTransactionMethod, so only maps
        // that the generated code can create are removed. The update_src and insert_src maps are
        // not cleared here.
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
        // delete_ is cleared for update and copy too, matching where deleteMap is declared.
        if (isUseDelete(smodel) || isUseUpdate(smodel) || isUseCopy(smodel)) {
            sb.append(tab);
            sb.append("p.pageMap.remove(\"delete_" + rid + "\");");
            sb.append(CR);
            isOutput = true;
        }
        // A trailing blank line is written only when at least one remove call was emitted.
        if (isOutput)
            sb.append(CR);
    }

}
