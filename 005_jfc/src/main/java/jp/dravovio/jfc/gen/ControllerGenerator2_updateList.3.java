/*
 * Builds, as Java source text, the update-list controller methods that delete a row, cancel
 * editing and insert a new row. Each generator appends indented lines ended by CR to a
 * StringBuilder and returns the text. gDoUpdate_DoDeleteMethod writes into a builder the caller
 * passes in, while gDoCancel and gDoInsert each start a fresh one. All three draw on inherited
 * state: project and rman for names and message text, hsb for hook code, and the helper generators
 * gHook, gForward and gDoUpdate_ClearMap. The emitted do_insert keeps new rows in page-scoped maps
 * keyed by the primary key of the row the user clicked.
 */
package jp.dravovio.jfc.gen;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

/**
 * Adds the update-list delete, cancel and insert generators on top of the list-display generators
 * it inherits.
 */
public class ControllerGenerator2_updateList extends ControllerGenerator2_showList
{
    /**
     * Appends to the caller's builder and returns sb.toString(), so the result also holds whatever
     * sb contained before the call, not just do_delete. smodel supplies the key, class name and
     * logical-delete flag, and rmodel supplies the package prefix of the Item parameter type.
     */
    protected String gDoUpdate_DoDeleteMethod(StringBuilder sb,
                                              Action action, Model smodel, Model rmodel)
    {
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String classname = AppSchemaUtil.getClassname(smodel);
        // The key array may hold several columns for a composite key, and createPrimaryKeyName
        // turns it into a single local variable name used throughout the emitted method.
        PrimaryKey[] pkeys
            = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel,
                                                                 project);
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
        // The emitted key variable starts as null and must be declared before
        // gDeclarePrimaryKeyForPModel appends the code that fills it from item, since that code
        // assigns to this name.
        sb.append("String " + pkey_name + " = null;");
        sb.append(CR);

        sb.append(gDeclarePrimaryKeyForPModel(smodel, rmodel, pkey_name,
                                              "        ", "item"));

        sb.append("        ");
        // If the emitted method cannot get a lock, it counts the row in lockerrordatanum and
        // returns before the delete, so that row is never counted as deleted.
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

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.delete", classname));
        sb.append(CR);

        sb.append("        ");
        sb.append("try {");
        sb.append(CR);

        sb.append("            ");
        // The emitted SecurityException is thrown inside the try, so the generic catch below
        // handles a non-deletable row the same way as a database failure: dberrordatanum goes up
        // and the message lands on the item.
        sb.append("if (!isDeletable(p)) {");
        sb.append(CR);

        sb.append("                ");
        sb.append("throw new SecurityException();");
        sb.append(CR);

        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("            ");
        // The model's logical-delete flag decides at generation time whether the emitted call is
        // logicalDelete or delete, with the same key argument either way.
        if (smodel.getLogicalDelete()) {
            sb.append("getEntityService().logicalDelete(getPrimarykey(");
        } else {
            sb.append("getEntityService().delete(getPrimarykey(");
        }
        sb.append(pkey_name);
        sb.append(", p));");
        sb.append(CR);

        sb.append("        ");
        sb.append("} catch (Exception e) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("status.dberrordatanum++;");
        sb.append(CR);

        sb.append("            ");
        // The text from gConvertErrorMessageModelitemName is placed right after e and before the
        // closing parenthesis, so it becomes part of the argument list of the emitted
        // convertErrorMessage call.
        sb.append("String errmsg = convertErrorMessage(e");
        sb.append(ProcessBeanGenerator_update_base
                  .gConvertErrorMessageModelitemName(smodel, project));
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
        // Reached only when neither the lock check nor the catch returned early, so deletedatanum
        // counts only rows whose delete call completed.
        sb.append("status.deletedatanum++;");
        sb.append(CR);

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gDoCancel(Action action, Model smodel, Model rmodel)
    {
        StringBuilder sb = new StringBuilder();

        // The same arrays feed both the generated doc comment and the throws clause, which keeps
        // the two in step when an exception is added.
        String[] msg_param = {"p ActionParameter"};
        String[] msg_exception = {"IOException", "ServletException"};

        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.cancel"),
                                            msg_param,
                                            "String",
                                            msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public String do_cancel(ActionParameter p) ");
        sb.append(CR);

        sb.append("        ");
        sb.append("throws ");
        // Joins all but the last name with ", " and appends the last one bare. For example,
        // {"IOException", "ServletException"} gives "IOException, ServletException". The array
        // must hold at least one name.
        for (int i = 0; i < msg_exception.length - 1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length - 1]);
        sb.append(CR);

        sb.append("    ");
        sb.append("{");
        sb.append(CR);

        // The first and finish hooks bracket the releaseLockAll call, so hook code can run before
        // or after all locks held for p are released.
        sb.append(gHook("do_cancel", "first", "        ", hsb));

        sb.append("        ");
        sb.append("releaseLockAll(p);");
        sb.append(CR);
        sb.append(CR);

        sb.append(gHook("do_cancel", "finish", "        ", hsb));
        // gDoUpdate_ClearMap appends straight into sb instead of returning text, so it must be
        // called between the finish hook and the forward to land in that order.
        gDoUpdate_ClearMap(sb, "        ", smodel, rmodel);
        // The forward to cancel is emitted last and is the final statement before the closing
        // brace of do_cancel.
        sb.append(gForward("cancel", smodel, true, "        ", false));
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * The null return description in the doc comment matches the void signature emitted below.
     */
    protected String gDoInsert(Action action, Model smodel, Model rmodel)
    {
        StringBuilder sb = new StringBuilder();
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String classname = AppSchemaUtil.getClassname(smodel);
        String packagename = AppSchemaUtil.getPackagename(smodel, project);

        String[] msg_param = {"p ActionParameter"};
        String[] msg_exception = {"IOException", "ServletException"};
        sb.append(CommentGenerator
                  .gComment(rman.getValue("struts.comment.insert", classname),
                            msg_param,
                            null,
                            msg_exception));

        JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");

        sb.append("    ");
        sb.append("public void do_insert(ActionParameter p) ");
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

        sb.append(gHook("do_insert", "first", "        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.updateList.storeUpdateObject"));
        sb.append(CR);

        sb.append("        ");
        // storeUpdate for this list id is emitted before any early return, so it still runs in the
        // foreign-key case where the method stops right after it.
        sb.append("storeUpdate" + capFirst(rid) + "(p);");
        sb.append(CR);
        sb.append(CR);

        // Only models with foreign keys get this guard, so for them the emitted method ends after
        // storing unless the request carries the __jfc_updateList_mode attribute.
        ForeignKey[] fkeys = getForeignKey(smodel);
        if (fkeys != null && fkeys.length > 0) {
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

        sb.append("        ");
        // Two page maps are created lazily and put back into pageMap so later calls find them.
        // insert_<rid> holds the new display Items, and insert_src_<rid> holds the source model
        // objects. Both map a primary key to a list.
        sb.append("Map insertMap = (Map)p.pageMap.get(\"insert_" + rid + "\");");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (insertMap == null) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("insertMap = new HashMap();");
        sb.append(CR);

        sb.append("            ");
        sb.append("p.pageMap.put(\"insert_" + rid + "\", insertMap);");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("Map<String, List<" + classname + ">> insertSrcMap = (Map<String, List<" + classname + ">>) p.pageMap.get(\"insert_src_" + rid + "\");");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (insertSrcMap == null) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("insertSrcMap = new HashMap<String, List<" + classname + ">>();");
        sb.append(CR);

        sb.append("            ");
        sb.append("p.pageMap.put(\"insert_src_" + rid + "\", insertSrcMap);");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        // The displayed list is read from pageMap under the plain rid. If it is absent, the
        // emitted method logs at debug level and returns without inserting.
        sb.append(rpackagename + rclassname + " _listp =");
        sb.append(CR);

        sb.append("            ");
        sb.append("(" + rpackagename + rclassname + ")");
        sb.append(CR);

        sb.append("                ");
        sb.append("p.pageMap.get(\"" + rid + "\");");
        sb.append(CR);

        sb.append("        ");
        sb.append("if (_listp == null) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("logger.debug(\"_listp is null\");");
        sb.append(CR);

        sb.append("            ");
        sb.append("return;");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);


        sb.append("        ");
        // Two helper references are emitted: ulphelper for the list model, which converts to
        // display items, and shelper for the source model, which initializes and calculates the
        // new value.
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project) + " ulphelper =");
        sb.append(CR);

        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project) + ";");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname(smodel, project) + " shelper =");
        sb.append(CR);

        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project) + ";");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        // The action name encodes the row clicked. "ULInsert_3" yields numstr "3", while a bare
        // "ULInsert_" yields an empty numstr, which the branch below maps to pkey null and
        // pkeygroupnum -1.
        sb.append("if (!p.action.startsWith(\"ULInsert_\")) {");
        sb.append(CR);

        sb.append("            ");
        sb.append("logger.error(\"illegal action \"+p.action);");
        sb.append(CR);

        sb.append("            ");
        sb.append("return;");
        sb.append(CR);

        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("String numstr = p.action.substring(\"ULInsert_\".length());");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("String pkey;");
        sb.append(CR);
        sb.append("        ");
        sb.append("int pkeygroupnum;");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (numstr.equals(\"\")) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("pkey = null;");
        sb.append(CR);
        sb.append("            ");
        sb.append("pkeygroupnum = -1;");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);

        sb.append("            ");
        sb.append("int num;");
        sb.append(CR);
        sb.append("            ");
        sb.append("try {");
        sb.append(CR);
        sb.append("                ");
        sb.append("num = Integer.parseInt(numstr);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} catch (NumberFormatException e) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("logger.error(\"illegal number \"+numstr);");
        sb.append(CR);
        sb.append("                ");
        sb.append("return;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("            ");
        // The index is checked against the live list size before getItem. With 5 items, 0 through
        // 4 pass, and 5 or -1 log an error and return.
        sb.append("if (num < 0 || num >= _listp.sizeItem()) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("logger.error(\"illegal number range \"+num+\" size:\"+_listp.sizeItem());");
        sb.append(CR);
        sb.append("                ");
        sb.append("return;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("            ");
        sb.append(rpackagename + "Item item =");
        sb.append(CR);
        sb.append("                ");
        sb.append("_listp.getItem(num);");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        // The clicked row's key and its position within its key group decide which insert list
        // gets the new row and where in that list it goes.
        sb.append("pkey = item.getJfcpkey();");
        sb.append(CR);
        sb.append("            ");
        sb.append("pkeygroupnum = item.getJfcpkeygroupnum();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // The target item set is computed now, from the two models, and then emitted as literal
        // code into the generated method.
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        gCreateTargetItemSet(targetItemSet, sb, "        ");

        sb.append(CR);
        sb.append("        ");
        sb.append(packagename + classname + " value =");
        sb.append(CR);

        sb.append("            ");
        sb.append("new " + packagename + classname + "();");
        sb.append(CR);

        sb.append("        ");
        sb.append("shelper.initialize(value, p);");
        sb.append(CR);

        // When the model has automatic calculation, the emitted calc call is wrapped in
        // update-mode on and off output so the new value is calculated under that mode.
        if (AppSchemaUtil.hasAutocalc(smodel, project)) {
            String id = smodel.getId();
            JFCControl_updateModeFlag
                .gOutputControl_updateMode_On(id, "        ", sb);

            sb.append("        ");
            sb.append("shelper.calc(value, p);");
            sb.append(CR);

            JFCControl_updateModeFlag
                .gOutputControl_updateMode_Off(id, "        ", sb);
        }

        sb.append("        ");
        sb.append(rpackagename + "Item newitem =");
        sb.append(CR);
        sb.append("            ");
        // The blank value is converted into a display Item, trimmed of unchosen values, and then
        // tagged with the clicked key and the update type "insert".
        sb.append("ulphelper.s2p(value, p, ulphelper.SHOW);");
        sb.append(CR);

        sb.append("        ");
        sb.append("ulphelper.removeUnchooseValue(newitem, p, null);");
        sb.append(CR);

        sb.append("        ");
        sb.append("newitem.setJfcpkey(pkey);");
        sb.append(CR);
        sb.append("        ");
        sb.append("newitem.setJfcupdatetype(\"insert\");");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("List insertitemlist = (List)insertMap.get(pkey);");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (insertitemlist == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("insertitemlist = new ArrayList();");
        sb.append(CR);
        sb.append("            ");
        sb.append("insertMap.put(pkey, insertitemlist);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        // Clamps the insert position so add never goes past the end. A missing row (-1), or a
        // group number of 4 against a list of 2, both become 2, which appends.
        sb.append("if (pkeygroupnum < 0 || pkeygroupnum > insertitemlist.size()) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("pkeygroupnum = insertitemlist.size();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        sb.append("insertitemlist.add(pkeygroupnum, newitem);");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("List<" + classname + "> insertsrclist = (List<" + classname + ">) insertSrcMap.get(pkey);");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (insertsrclist == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("insertsrclist = new ArrayList<" + classname + ">();");
        sb.append(CR);
        sb.append("            ");
        sb.append("insertSrcMap.put(pkey, insertsrclist);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append("        ");
        // Uses the index already clamped against insertitemlist, so the source list and the Item
        // list stay parallel only while both grow in step.
        sb.append("insertsrclist.add(pkeygroupnum, value);");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("countCorrectdatanum(p);");
        sb.append(CR);

        sb.append(gHook("do_insert", "finish", "        ", hsb));
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

}
