package jp.dravovio.jfc.gen;

import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

/**
 * Generates the update-list Struts action methods for cancelling, inserting and copying rows.
 * smodel supplies the record class and its helper; rmodel supplies the list class, its Item rows
 * and the list helper.
 */
public class StrutsGenerator_updateList extends StrutsGenerator_showList {

    /**
     * Emits do_cancel, which releases every lock the page holds, clears the update maps and
     * forwards to "cancel". The finish hook runs before the maps are cleared, so hook code still
     * sees the pending changes.
     */
    protected String gDoCancel(Action action,
                               Model smodel,
                               Model rmodel) {
        StringBuilder sb = new StringBuilder();

        String[] msg_param = {"p ActionParameter"};
        String[] msg_exception = {"IOException","ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.cancel"),
                                            msg_param,
                                            "ActionForward",
                                            msg_exception));
        JavaSourceGenerator.putAnnotation(sb,"@Override", "    ");
        sb.append("    ");
        sb.append("public ActionForward do_cancel(DbShowListParameter p) "
                  +CR);
        sb.append("        ");
        sb.append("throws ");
        // Joins the exception names with ", " and appends the last one without a separator, e.g.
        // "IOException, ServletException". msg_exception must hold at least one name, or the index
        // below is -1.
        for (int i = 0; i < msg_exception.length-1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length-1]);
        sb.append(CR);
        sb.append("    "); sb.append("{"); sb.append(CR);
        sb.append(gHook("do_cancel","first","        ", hsb));

        sb.append("        "); sb.append("releaseLockAll(p);"); sb.append(CR);
        sb.append(CR);

        sb.append(gHook("do_cancel","finish","        ", hsb));
        gDoUpdate_ClearMap(sb, "        ", smodel, rmodel);
        sb.append(gForward("cancel", smodel, true, "        ", false));

        sb.append("    "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }


    /**
     * Emits do_insert, which adds a new pending row to the insert list of the row named by the
     * action suffix. The generated row is not written to the database here.
     */
    protected String gDoInsert(Action action,
                               Model smodel,
                               Model rmodel) {
        StringBuilder sb = new StringBuilder();

        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

        String classname = AppSchemaUtil.getClassname(smodel);
        String packagename = AppSchemaUtil.getPackagename(smodel, project);

        String[] msg_param = {"p ActionParameter"};
        String[] msg_exception = {"IOException","ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.insert",classname),
                                            msg_param,
                                            null,
                                            msg_exception));
        JavaSourceGenerator.putAnnotation(sb,"@Override", "    ");
        sb.append("    ");
        sb.append("public void do_insert(DbShowListParameter p) "
                  +CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length-1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length-1]);
        sb.append(CR);
        sb.append("    "); sb.append("{"); sb.append(CR);
        sb.append(gHook("do_insert","first","        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.updateList.storeUpdateObject")); sb.append(CR);
        // The posted edits are stored before any of the early returns below, so they are kept even
        // when no row is added.
        sb.append("        "); sb.append("storeUpdate" + capFirst(rid) + "(p);");
        sb.append(CR);
        sb.append(CR);

        ForeignKey[] fkeys = getForeignKey(smodel);

        // with foreign keys, inserting is only done in update-list mode
        if (fkeys != null && fkeys.length > 0){
            // With foreign keys, the generated method stores the edits but adds no row unless the
            // request carries the update-list mode attribute.
            sb.append("        "); sb.append("if (p.request.getAttribute(\"__jfc_updateList_mode\") == null) {"); sb.append(CR);
            sb.append("            "); sb.append("return;"); sb.append(CR);
            sb.append("        "); sb.append("}"); sb.append(CR);
            sb.append(CR);
        }


        sb.append("        ");
        // Pending inserts are grouped per parent key under "insert_" plus the list id in pageMap.
        // The map is created on first use, so later calls add to the same groups.
        sb.append("Map insertMap = (Map)p.pageMap.get(\"insert_" + rid + "\");");
        sb.append(CR);
        sb.append("        "); sb.append("if (insertMap == null) {"); sb.append(CR);
        sb.append("            "); sb.append("insertMap = new HashMap();"); sb.append(CR);
        sb.append("            "); sb.append("p.pageMap.put(\"insert_" + rid + "\", insertMap);"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append(rpackagename+rclassname+" _listp ="); sb.append(CR);
        sb.append("            "); sb.append("("+rpackagename+rclassname+")"); sb.append(CR);
        sb.append("                "); sb.append("p.pageMap.get(\"" + rid + "\");");  sb.append(CR);
        sb.append("        "); sb.append("if (_listp == null) {"); sb.append(CR);
        sb.append("            "); sb.append("logger.debug(\"_listp is null\");"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        String ulphelperType = AppSchemaUtil.getHelperClassname(rmodel, project);
        sb.append("        "); sb.append(ulphelperType+" ulphelper ="); sb.append(CR);
        sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)+";"); sb.append(CR);
        sb.append(CR);

        String shelperType = AppSchemaUtil.getHelperClassname(smodel, project);
        sb.append("        "); sb.append(shelperType+" shelper ="); sb.append(CR);
        sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project)+";"); sb.append(CR);
        sb.append(CR);

        // Only "ULInsert_" actions are accepted. The suffix is either empty or a row index into
        // the current list.
        sb.append("        "); sb.append("if (!p.action.startsWith(\"ULInsert_\")) {"); sb.append(CR);
        sb.append("            "); sb.append("logger.error(\"illegal action \"+p.action);"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append("        "); sb.append("String numstr = p.action.substring(\"ULInsert_\".length());"); sb.append(CR);
        sb.append(CR);

        sb.append("        "); sb.append("String pkey;"); sb.append(CR);
        sb.append("        "); sb.append("int pkeygroupnum;"); sb.append(CR);
        // An empty suffix means there is no anchor row. The row is stored under a null key, which
        // HashMap accepts, and appended to that group's end.
        sb.append("        "); sb.append("if (numstr.equals(\"\")) {"); sb.append(CR);
        sb.append("            "); sb.append("pkey = null;"); sb.append(CR);
        sb.append("            "); sb.append("pkeygroupnum = -1;"); sb.append(CR);
        sb.append("        "); sb.append("} else {"); sb.append(CR);
        sb.append("            "); sb.append("int num;"); sb.append(CR);
        sb.append("            "); sb.append("try {"); sb.append(CR);
        sb.append("                "); sb.append("num = Integer.parseInt(numstr);"); sb.append(CR);
        sb.append("            "); sb.append("} catch (NumberFormatException e) {"); sb.append(CR);
        sb.append("                "); sb.append("logger.error(\"illegal number \"+numstr);"); sb.append(CR);
        sb.append("                "); sb.append("return;"); sb.append(CR);
        sb.append("            "); sb.append("}"); sb.append(CR);
        // The index must lie in 0 to sizeItem()-1. Non-numeric or out-of-range suffixes are logged
        // and ignored, and nothing is inserted.
        sb.append("            "); sb.append("if (num < 0 || num >= _listp.sizeItem()) {"); sb.append(CR);
        sb.append("                "); sb.append("logger.error(\"illegal number range \"+num+\" size:\"+_listp.sizeItem());"); sb.append(CR);
        sb.append("                "); sb.append("return;"); sb.append(CR);
        sb.append("            "); sb.append("}"); sb.append(CR);
        sb.append("            "); sb.append(rpackagename+"Item item ="); sb.append(CR);
        sb.append("                "); sb.append("_listp.getItem(num);"); sb.append(CR);
        sb.append(CR);

        sb.append("            "); sb.append("pkey = item.getJfcpkey();"); sb.append(CR);
        sb.append("            "); sb.append("pkeygroupnum = item.getJfcpkeygroupnum();"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        // The generated code below refers to _targetItemSet, so this declaration must come before
        // it.
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        gCreateTargetItemSet(targetItemSet, sb, "        ");
        sb.append(CR);

        sb.append("        "); sb.append(packagename+classname+" value ="); sb.append(CR);
        sb.append("            "); sb.append("new "+packagename+classname+"();"); sb.append(CR);
        sb.append("        "); sb.append("shelper.initialize(value, p);"); sb.append(CR);

        // calc only runs for models with auto-calculated items, between the update-mode on and off
        // controls.
        if(AppSchemaUtil.hasAutocalc( smodel ) ) {
            String id = smodel.getId();
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "        ", sb);
        sb.append("        "); sb.append("shelper.calc(value, p);"); sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, "        ", sb);
        }
        // The new record is converted to a list row for the SHOW view, and unchosen values are
        // stripped before the key and the "insert" mark are set.
        sb.append("        "); sb.append(rpackagename+"Item newitem ="); sb.append(CR);
        sb.append("            "); sb.append("ulphelper.s2p(value, p, ulphelper.SHOW);"); sb.append(CR);
        sb.append("        "); sb.append("ulphelper.removeUnchooseValue(newitem, p, null);"); sb.append(CR);
        sb.append("        "); sb.append("newitem.setJfcpkey(pkey);"); sb.append(CR);
        sb.append("        "); sb.append("newitem.setJfcupdatetype(\"insert\");"); sb.append(CR);
        sb.append(CR);

        sb.append("        "); sb.append("List insertitemlist = (List)insertMap.get(pkey);"); sb.append(CR);
        sb.append("        "); sb.append("if (insertitemlist == null) {"); sb.append(CR);
        sb.append("            "); sb.append("insertitemlist = new ArrayList();"); sb.append(CR);
        sb.append("            "); sb.append("insertMap.put(pkey, insertitemlist);"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);

        // Clamps the position so that ArrayList.add cannot throw. For example, with 2 queued rows,
        // a position of 5 or -1 becomes 2 (append), while 1 puts the new row before the second
        // one.
        sb.append("        "); sb.append("if (pkeygroupnum < 0 || pkeygroupnum > insertitemlist.size()) {"); sb.append(CR);
        sb.append("            "); sb.append("pkeygroupnum = insertitemlist.size();"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append("        "); sb.append("insertitemlist.add(pkeygroupnum, newitem);"); sb.append(CR);
        sb.append(CR);

        // Called after the row is queued, so the count includes it.
        sb.append("        "); sb.append("countCorrectdatanum(p);"); sb.append(CR);

        sb.append(gHook("do_insert","finish","        ", hsb));
        sb.append("    "); sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }


    /**
     * Emits do_copy, which queues a duplicate of an existing list row next to it in the same key
     * group.
     */
    protected String gDoCopy(Action action,
                             Model smodel,
                             Model rmodel) {
        StringBuilder sb = new StringBuilder();

        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

        String id = smodel.getId();
        String classname = AppSchemaUtil.getClassname(smodel);

        String[] msg_param = {"p ActionParameter"};
        String[] msg_exception = {"IOException","ServletException"};
        sb.append(CommentGenerator.gComment(rman.getValue("struts.comment.copy",classname),
                                            msg_param,
                                            null,
                                            msg_exception));
        JavaSourceGenerator.putAnnotation(sb,"@Override", "    ");
        sb.append("    ");
        sb.append("public void do_copy(DbShowListParameter p) "
                  +CR);
        sb.append("        ");
        sb.append("throws ");
        for (int i = 0; i < msg_exception.length-1; i++) {
            sb.append(msg_exception[i] + ", ");
        }
        sb.append(msg_exception[msg_exception.length-1]);
        sb.append(CR);
        sb.append("    "); sb.append("{"); sb.append(CR);
        sb.append(gHook("do_copy","first","        ", hsb));

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.updateList.storeUpdateObject")); sb.append(CR);
        sb.append("        "); sb.append("storeUpdate" + capFirst(rid) + "(p);");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("Map insertMap = (Map)p.pageMap.get(\"insert_" + rid + "\");");
        sb.append(CR);
        sb.append("        "); sb.append("if (insertMap == null) {"); sb.append(CR);
        sb.append("            "); sb.append("insertMap = new HashMap();"); sb.append(CR);
        sb.append("            "); sb.append("p.pageMap.put(\"insert_" + rid + "\", insertMap);"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append(rpackagename+rclassname+" _listp ="); sb.append(CR);
        sb.append("            "); sb.append("("+rpackagename+rclassname+")"); sb.append(CR);
        sb.append("                "); sb.append("p.pageMap.get(\"" + rid + "\");");  sb.append(CR);
        sb.append("        "); sb.append("if (_listp == null) {"); sb.append(CR);
        sb.append("            "); sb.append("logger.debug(\"_listp is null\");"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        String ulphelperType = AppSchemaUtil.getHelperClassname(rmodel, project);
        sb.append("        "); sb.append(ulphelperType+" ulphelper ="); sb.append(CR);
        sb.append("            "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)+";"); sb.append(CR);
        sb.append(CR);

        sb.append("        "); sb.append("if (!p.action.startsWith(\"ULCopy_\")) {"); sb.append(CR);
        sb.append("            "); sb.append("logger.error(\"illegal action \"+p.action);"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);

        // Unlike insert, the suffix is required. An empty or non-numeric suffix fails parseInt and
        // is logged, and nothing is copied.
        sb.append("        "); sb.append("String numstr = p.action.substring(\"ULCopy_\".length());"); sb.append(CR);
        sb.append("        "); sb.append("int num;"); sb.append(CR);
        sb.append("        "); sb.append("try {"); sb.append(CR);
        sb.append("            "); sb.append("num = Integer.parseInt(numstr);"); sb.append(CR);
        sb.append("        "); sb.append("} catch (NumberFormatException e) {"); sb.append(CR);
        sb.append("            "); sb.append("logger.error(\"illegal number \"+numstr);"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append("        "); sb.append("if (num < 0 || num >= _listp.sizeItem()) {"); sb.append(CR);
        sb.append("            "); sb.append("logger.error(\"illegal number range \"+num+\" size:\"+_listp.sizeItem());"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append("        "); sb.append(rpackagename+"Item item ="); sb.append(CR);
        sb.append("            "); sb.append("_listp.getItem(num);"); sb.append(CR);
        sb.append(CR);

        sb.append("        "); sb.append("String pkey = item.getJfcpkey();"); sb.append(CR);
        sb.append("        "); sb.append("int pkeygroupnum = item.getJfcpkeygroupnum();"); sb.append(CR);
        sb.append(CR);


        // The items to copy come from the model's "copy" action, not from the list model.
        Action copy_action = AppSchemaUtil.getActionByModelIdAndType( project, smodel.getId(), "copy" );
        Set<String> targetItemSet = StrutsGenerator_copy.createTargetitemset(smodel, copy_action);
        gCreateTargetItemSet(targetItemSet, sb, "        ");
        sb.append(CR);

        // without icopy items a plain value copy is enough; otherwise copy through the model helper
        Map<String,Modelitem> icopyActionMap = AppSchemaUtil.getIcopyActionMap(smodel);
        // With no icopy items, the row's values are copied directly from the UPDATE view into a
        // new SHOW-view row. Otherwise the row is converted to a record, copied by the model
        // helper and converted back.
        if( icopyActionMap.size() == 0){
        sb.append("        "); sb.append(rpackagename+"Item newitem ="); sb.append(CR);
        sb.append("            "); sb.append("new "+rpackagename+"Item();"); sb.append(CR);
        sb.append("        "); sb.append("ulphelper.setValue(item, ulphelper.UPDATE, newitem, ulphelper.SHOW, p, _targetItemSet);"); sb.append(CR);
        } else {
            sb.append("        ").append(classname)
                .append(" ").append("_").append(id).append(" = ");
            sb.append("ulphelper.p2s(item, p, new ").append(classname).append("(), _targetItemSet);").append(CR);
            sb.append("        ").append(classname)
                .append(" ").append("_new_").append(id).append(" = new ").append(classname).append("();").append(CR);

            sb.append("        "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
            sb.append(".copy(_").append(id).append(", _new_").append(id).append(", _targetItemSet, p);").append(CR);

            // copyUsingFormula is emitted after copy, on the same source, target and item set.
            sb.append("        "); sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
            sb.append(".copyUsingFormula(_").append(id).append(", _new_").append(id).append(", _targetItemSet, p);").append(CR);

            sb.append("        "); sb.append(rpackagename+"Item newitem = ulphelper.s2p(_new_").append(id).append(", p, ulphelper.SHOW);").append(CR);

        }
        sb.append("        "); sb.append("newitem.setJfcpkey(pkey);"); sb.append(CR);
        // A copy of a row that is itself still an unsaved insert is queued as an insert. Any other
        // source gives a "copy" row.
        sb.append("        "); sb.append("if (\"insert\".equals(item.getJfcupdatetype())) {"); sb.append(CR);
        sb.append("            "); sb.append("newitem.setJfcupdatetype(\"insert\");"); sb.append(CR);
        sb.append("        "); sb.append("} else {"); sb.append(CR);
        sb.append("            "); sb.append("newitem.setJfcupdatetype(\"copy\");"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        sb.append("        "); sb.append("List insertitemlist = (List)insertMap.get(pkey);"); sb.append(CR);
        sb.append("        "); sb.append("if (insertitemlist == null) {"); sb.append(CR);
        sb.append("            "); sb.append("insertitemlist = new ArrayList();"); sb.append(CR);
        sb.append("            "); sb.append("insertMap.put(pkey, insertitemlist);"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);

        // The copy goes in at the source row's group position, so it lands before any row already
        // queued there. Out-of-range positions append, as in do_insert.
        sb.append("        "); sb.append("if (pkeygroupnum < 0 || pkeygroupnum > insertitemlist.size()) {"); sb.append(CR);
        sb.append("            "); sb.append("pkeygroupnum = insertitemlist.size();"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append("        "); sb.append("insertitemlist.add(pkeygroupnum, newitem);"); sb.append(CR);
        sb.append(CR);

        sb.append("        "); sb.append("countCorrectdatanum(p);"); sb.append(CR);

        sb.append(gHook("do_copy","finish","        ", hsb));
        sb.append("    "); sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

}
