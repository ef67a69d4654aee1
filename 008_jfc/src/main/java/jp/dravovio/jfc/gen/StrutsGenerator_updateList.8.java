package jp.dravovio.jfc.gen;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

public class StrutsGenerator_updateList extends StrutsGenerator_showList {
    
    /**
     * Emits the source of a method storeUpdate<Rid>(DbShowListParameter p). It merges one posted
     * list page into the update, delete and insert maps kept in p.pageMap under keys suffixed with
     * the rmodel id.
     */
    protected String gStoreUpdateObject(Action action, Model smodel,
                                        Model rmodel) {
        StringBuilder sb = new StringBuilder();
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, this.project);
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        // pkey_name is only the local variable name used in the emitted code. At run time it holds
        // item.getJfcpkey(), which serves as the key of updateMap, deleteMap, updateSrcMap and
        // insertMap.
        final PrimaryKey[] pkeys =
            AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
                smodel, this.project
            );
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        sb.append("    ")
          .append("protected void storeUpdate" + capFirst(rid)
                              + "(DbShowListParameter p) {")
          .append(CR);
        sb.append(gHook("storeUpdateObject", "first", "        ", this.hsb));
        // The request attribute limits the emitted method to one run per request. Any later call
        // in the same request returns at once.
        sb.append("        ")
          .append("if (p.request.getAttribute(\"call_storeUpdate"
                              + capFirst(rid) + "\") != null) {")
          .append(CR);
        sb.append("            ")
          .append("return;")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        // The flag is set before the pageMap lookups below. If one of them returns early, later
        // calls in the same request still do not retry.
        sb.append("        ")
          .append("p.request.setAttribute(\"call_storeUpdate"
                              + capFirst(rid) + "\", Boolean.TRUE);")
          .append(CR);
        sb.append(CR);
        // Each map is fetched from pageMap and, if absent, created and stored back. It therefore
        // carries over between calls instead of being rebuilt per request.
        sb.append("        ")
          .append("Map<String," + rpackagename + "Item> updateMap =")
          .append(CR);
        sb.append("            ")
          .append("(Map<String," + rpackagename
                              + "Item>)p.pageMap.get(\"update_" + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (updateMap == null) {")
          .append(CR);
        sb.append("            ")
          .append("updateMap = new HashMap<String," + rpackagename + "Item>();")
          .append(CR);
        sb.append("            ")
          .append("p.pageMap.put(\"update_" + rid + "\", updateMap);")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("Map<String," + sclassname + "> updateSrcMap =")
          .append(CR);
        sb.append("            ")
          .append("(Map<String," + sclassname
                              + ">)p.pageMap.get(\"update_src_" + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (updateSrcMap == null) {")
          .append(CR);
        sb.append("            ")
          .append("updateSrcMap = new HashMap<String," + sclassname + ">();")
          .append(CR);
        sb.append("            ")
          .append("p.pageMap.put(\"update_src_" + rid + "\", updateSrcMap);")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("Map<String,List<" + rpackagename
                              + "Item>> insertMap =")
          .append(CR);
        sb.append("            ")
          .append("(Map<String,List<" + rpackagename
                              + "Item>>)p.pageMap.get(\"insert_" + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (insertMap == null) {")
          .append(CR);
        sb.append("            ")
          .append("insertMap = new HashMap<String,List<" + rpackagename
                              + "Item>>();")
          .append(CR);
        sb.append("            ")
          .append("p.pageMap.put(\"insert_" + rid + "\", insertMap);")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        // Insert rows are collected here and copied into insertMap only after the loop. Inside the
        // loop, insertMap still holds the lists from earlier calls, which are read by position
        // below.
        sb.append("        ")
          .append("Map<String,List<" + rpackagename
                              + "Item>> tmpInsertMap =")
          .append(CR);
        sb.append("            ")
          .append("new HashMap<String,List<" + rpackagename
                              + "Item>>();")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("Map<String," + rpackagename + "Item> deleteMap =")
          .append(CR);
        sb.append("            ")
          .append("(Map<String," + rpackagename
                              + "Item>)p.pageMap.get(\"delete_" + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (deleteMap == null) {")
          .append(CR);
        sb.append("            ")
          .append("deleteMap = new HashMap<String," + rpackagename + "Item>();")
          .append(CR);
        sb.append("            ")
          .append("p.pageMap.put(\"delete_" + rid + "\", deleteMap);")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append(rpackagename).append(rclassname).append(" _listp =")
          .append(CR);
        sb.append("            ")
          .append("(").append(rpackagename).append(rclassname).append(")")
          .append(CR);
        sb.append("                ")
          .append("p.pageMap.get(\""
                              + rid + "\");")
          .append(CR);
        // A missing _listp, datas or datasrc ends the method with only a debug log. The maps above
        // may already have been created in pageMap by then.
        sb.append("        ")
          .append("if (_listp == null) {")
          .append(CR);
        sb.append("            ")
          .append("logger.debug(\"_listp is null\");")
          .append(CR);
        sb.append("            ")
          .append("return;")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("List<").append(sclassname).append("> datas =")
          .append("(List<").append(sclassname).append(">)")
          .append("p.pageMap.get(\"datas_" + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (datas == null) {")
          .append(CR);
        sb.append("            ")
          .append("logger.debug(\"datas is null\");")
          .append(CR);
        sb.append("            ")
          .append("return;")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("List<").append(sclassname).append("> datasrc =")
          .append("(List<").append(sclassname).append(">)")
          .append("p.pageMap.get(\"datasrc_" + rid + "\");")
          .append(CR);
        sb.append("        ")
          .append("if (datasrc == null) {")
          .append(CR);
        sb.append("            ")
          .append("logger.debug(\"datasrc is null\");")
          .append(CR);
        sb.append("            ")
          .append("return;")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);

        Set<String> targetItemSet = this.createTargetitemset(smodel, rmodel);
        this.gCreateTargetItemSet(targetItemSet, sb, "        ");
        sb.append(CR);

        // This helper is used throughout the loop, both for removeUnchooseValue and isChanged and
        // for the p2s and setValue copies.
        sb.append("        ")
          .append(AppSchemaUtil.getHelperClassname(rmodel, this.project))
          .append(" ulphelper =")
          .append(CR);
        sb.append("            ")
          .append(AppSchemaUtil
              .getHelperClassname4Dicon(rmodel, this.project))
          .append(";")
          .append(CR);
        sb.append(CR);

        // _listp2 is a fresh object built from the current request, while _listp is the object
        // held in pageMap. The two are compared row by row by isChanged.
        sb.append("        ")
          .append(rpackagename).append(rclassname).append(" _listp2 =")
          .append(CR);
        sb.append("            ")
          .append(AppSchemaUtil
              .getHelperClassname4Dicon(rmodel, this.project, "CreateObjectHelper"))
          .append(".createObject(p);")
          .append(CR);
        sb.append("        ")
          .append("if (_listp2 == null) {")
          .append(CR);
        sb.append("            ")
          .append("logger.debug(\"_listp2 is null\");")
          .append(CR);
        sb.append("            ")
          .append("return;")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append("        ")
          .append("logger.debug(\"_listp2 \"+_listp2);")
          .append(CR);
        sb.append(CR);
        // Only rows present in both _listp and _listp2 are visited. Row i is also read from datas
        // and datasrc at the same index.
        sb.append("        ")
          .append("for (int i=0; i<_listp.sizeItem() && i<_listp2.sizeItem(); i++) {")
          .append(CR);
        sb.append("            ")
          .append(rpackagename + "Item item =")
          .append(" _listp.getItem(i);")
          .append(CR);
        // Runs on every visited row, before any of the skips below.
        sb.append("            ")
          .append("ulphelper.removeUnchooseValue(item, p, null);")
          .append(CR);
        sb.append("            ")
          .append(sclassname + " " + sid + " = datas.get(i);")
          .append(CR);
        sb.append("            ")
          .append(sclassname + " datasrc_" + sid + " = datasrc.get(i);")
          .append(CR);
        sb.append("            ")
          .append("String " + pkey_name + " = item.getJfcpkey();")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append("List insertitemlist = null;")
          .append(CR);
        sb.append("            ")
          .append(rpackagename + "Item nowitem = null;")
          .append(CR);
        sb.append("            ")
          .append("if (\"insert\".equals(item.getJfcupdatetype()) ||")
          .append(CR);
        sb.append("                ")
          .append("\"copy\".equals(item.getJfcupdatetype()))")
          .append(CR);
        sb.append("            ")
          .append("{")
          .append(CR);
        // Insert and copy rows are counted per key before the editable check. A non-editable row
        // still keeps its slot, so later rows with the same key map to the right position.
        sb.append("                ")
          .append("insertitemlist = (List)tmpInsertMap.get("
                              + pkey_name + ");")
          .append(CR);
        sb.append("                ")
          .append("if (insertitemlist == null) {")
          .append(CR);
        sb.append("                    ")
          .append("insertitemlist = new ArrayList();")
          .append(CR);
        sb.append("                    ")
          .append("tmpInsertMap.put("
                              + pkey_name + ", insertitemlist);")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append(CR);
        // The nth insert or copy row with a key takes the nth entry of that key's list from
        // earlier calls. For example, the third such row with key "k" reads
        // insertMap.get("k").get(2). The emitted code expects insertMap to hold a list for this
        // key with at least that many entries.
        sb.append("                ")
          .append("List nowinsertitemlist = (List)insertMap.get("
                              + pkey_name + ");")
          .append(CR);
        sb.append("                ")
          .append("nowitem = (" + rpackagename + "Item)nowinsertitemlist.get(insertitemlist.size());")
          .append(CR);
        sb.append(CR);
        // This placeholder is the last element of insertitemlist. If the row gets as far as the
        // end of the loop, that element is replaced with the row itself.
        sb.append("                ")
          .append("insertitemlist.add(nowitem);")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append("if (!item.getJfceditable()) {")
          .append(CR);
        sb.append("                ")
          .append("continue;")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append(rpackagename + "Item item2 =")
          .append(CR);
        sb.append("                ")
          .append("_listp2.getItem(i);")
          .append(CR);
        sb.append("            ")
          .append("if (item2 == null) {")
          .append(CR);
        sb.append("                ")
          .append("continue;")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append("String jfcdelete;")
          .append(CR);
        // When a MultiPartForm is stored in pageMap, the checkbox is read from it instead of
        // request parameters. The parameter name is "jfcdelete_" + sid + "_" + row. For sid "emp",
        // row 3 reads "jfcdelete_emp_3".
        sb.append("            ")
          .append("MultiPartForm multi = (MultiPartForm)p.pageMap.get(BaseAction.MultiPagemapName);")
          .append(CR);
        sb.append("            ")
          .append("if (multi == null) {")
          .append(CR);
        sb.append("                ")
          .append("jfcdelete = p.request.getParameter(\"jfcdelete_");
        sb.append(sid).append("_");
        sb.append("\"+i);")
          .append(CR);
        sb.append("            ")
          .append("} else {")
          .append(CR);
        sb.append("                ")
          .append("Object[] oa = multi.getContentsList(\"jfcdelete_");
        sb.append(sid).append("_");
        sb.append("\"+i);")
          .append(CR);
        // A missing, empty, non-String or blank first value counts as unchecked.
        sb.append("                ")
          .append("if (oa == null || oa.length == 0 || !(oa[0] instanceof String) || ((String)oa[0]).equals(\"\")) {")
          .append(CR);
        sb.append("                    ")
          .append("jfcdelete = null;")
          .append(CR);
        sb.append("                ")
          .append("} else {")
          .append(CR);
        sb.append("                    ")
          .append("jfcdelete = (String)oa[0];")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        // Any non-null value marks the row as deleted, and an absent value clears the flag. The
        // matching entry from insertMap mirrors the flag.
        sb.append("            ")
          .append("if (jfcdelete != null) {")
          .append(CR);
        sb.append("                ")
          .append("logger.debug(\"add jfcdelete_");
        sb.append(sid).append("_");
        sb.append("\"+i+\" \"+jfcdelete);")
          .append(CR);
        sb.append("                ")
          .append("item.setJfcdelete(true);")
          .append(CR);
        sb.append("                ")
          .append("if (nowitem != null) {")
          .append(CR);
        sb.append("                    ")
          .append("nowitem.setJfcdelete(true);")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append("            ")
          .append("} else {")
          .append(CR);
        sb.append("                ")
          .append("logger.debug(\"remove jfcdelete_");
        sb.append(sid).append("_");
        sb.append("\"+i);")
          .append(CR);
        sb.append("                ")
          .append("item.setJfcdelete(false);")
          .append(CR);
        sb.append("                ")
          .append("if (nowitem != null) {")
          .append(CR);
        sb.append("                    ")
          .append("nowitem.setJfcdelete(false);")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append("LockObject lo = null;")
          .append(CR);
        // An update row with no key is skipped entirely, with no delete handling, filtering or
        // input check. The row must be locked before it can be recorded for deletion. If the lock
        // fails, the row is skipped for this request.
        sb.append("            ")
          .append("if (\"update\".equals(item.getJfcupdatetype())) {")
          .append(CR);
        sb.append("                ")
          .append("if (" + pkey_name + " == null) {")
          .append(CR);
        sb.append("                    ")
          .append("continue;")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("                ")
          .append("// ")
          .append(rman.getValue("struts.comment.getlockobject"))
          .append(CR);
        sb.append("                ")
          .append("lo = lock(p, " + pkey_name + ");")
          .append(CR);
        sb.append("                ")
          .append("if (lo == null) {")
          .append(CR);
        sb.append("                    ")
          .append("logger.debug(\"can not lock primarykey item \"+i);")
          .append(CR);
        sb.append("                    ")
          .append("continue;")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append(CR);
        // Unchecking the box removes an entry recorded for deletion by an earlier call.
        sb.append("                ")
          .append("if (item.getJfcdelete()) {")
          .append(CR);
        sb.append("                    ")
          .append("deleteMap.put(" + pkey_name + ", item);")
          .append(CR);
        sb.append("                    ")
          .append("updateSrcMap.put(" + pkey_name + ", datasrc_" + sid + ");")
          .append(CR);
        sb.append("                ")
          .append("} else {")
          .append(CR);
        sb.append("                    ")
          .append("deleteMap.remove(" + pkey_name + ");")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append(CR);
        // Only update rows reach this test, because insert and copy rows always go on to filtering
        // and the input check. An update row whose values match _listp2 is not stored again.
        sb.append("            ")
          .append("if (!\"insert\".equals(item.getJfcupdatetype()) &&")
          .append(CR);
        sb.append("                    ")
          .append("!\"copy\".equals(item.getJfcupdatetype()) &&")
          .append(CR);
        sb.append("                    ")
          .append("!ulphelper.isChanged(item, ulphelper.UPDATE, item2, ulphelper.CREATEOBJECT, p, _targetItemSet))")
          .append(CR);
        sb.append("            ")
          .append("{")
          .append(CR);
        sb.append("                ")
          .append("// ")
          .append(rman.getValue("struts.comment.updateList" +
                                          ".releaseLockNothingUpdateAndDelete"))
          .append(CR);
        // The lock taken above is released only when no earlier call has already queued this key
        // for update or deletion. Queued keys keep their lock.
        sb.append("                ")
          .append("if (\"update\".equals(item.getJfcupdatetype()) &&")
          .append(CR);
        sb.append("                    ")
          .append("!updateMap.containsKey(" + pkey_name + ") &&")
          .append(CR);
        sb.append("                    ")
          .append("!deleteMap.containsKey(" + pkey_name + "))")
          .append(CR);
        sb.append("                ")
          .append("{")
          .append(CR);
        sb.append("                    ")
          .append("releaseLockOne(p, lo);")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append("                ")
          .append("continue;")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append("// ")
          .append(rman.getValue("struts.comment.filtering"))
          .append(CR);
        sb.append("            ")
          .append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, this.project,
                                                         "FilterHelper"))
          .append(".filter(item2, _targetItemSet, p);")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append("// ")
          .append(rman.getValue("struts.comment.inputcheck"))
          .append(CR);
        // p.errors is swapped for an empty container during the check. Errors from this row are
        // then attached to the row alone instead of piling into the page's errors. The original
        // container is put back afterwards, even when the check found nothing.
        sb.append("            ")
          .append("Jfcerrors errors = p.errors;")
          .append(CR);
        sb.append("            ")
          .append("p.errors = new Jfcerrors();")
          .append(CR);
        sb.append("            ")
          .append(rpackagename + "Item _item2 = ")
          .append(AppSchemaUtil
              .getHelperClassname4Dicon(rmodel, this.project))
          .append(".p2p(item2")
          .append(", p);")
          .append(CR);
        // The row's model object is replaced by the converted values. Both the input check and
        // setValue then work on the converted object.
        sb.append("            ")
          .append(sid)
          .append(" = ulphelper.p2s(_item2, p, " + sid
                              + ", _targetItemSet);")
          .append(CR);
        sb.append("            ")
          .append(AppSchemaUtil
              .getHelperClassname4Dicon(rmodel, this.project, "InputCheckHelper"))
          .append(".input_check(" + sid + ", _item2, p, errorManager, _targetItemSet, getStatus());")
          .append(CR);
        sb.append("            ")
          .append("if (p.errors.sizeJfcerror() > 0) {")
          .append(CR);
        sb.append("                ")
          .append("Jfcerror[] error = p.errors.getJfcerror();")
          .append(CR);
        sb.append("                ")
          .append("String[] sa = new String[error.length];")
          .append(CR);
        sb.append("                ")
          .append("for (int j=0; j<sa.length; j++) {")
          .append(CR);
        sb.append("                    ")
          .append("sa[j] = error[j].getContent();")
          .append(CR);
        sb.append("                ")
          .append("}")
          .append(CR);
        sb.append("                ")
          .append("_item2.setJfcerror(sa);")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append("            ")
          .append("p.errors = errors;")
          .append(CR);
        sb.append(CR);
        // Copies the checked values and any errors back into the item kept in _listp, so the page
        // shows them.
        sb.append("            ")
          .append("ulphelper.setValue(_item2, ulphelper.UPDATE, item, ulphelper.SHOW, p, _targetItemSet, "
                              + sid + ");")
          .append(CR);
        sb.append("            ")
          .append("item.setJfcerror(_item2.getJfcerror());")
          .append(CR);
        sb.append(CR);
        sb.append("            ")
          .append("if (\"update\".equals(item.getJfcupdatetype())) {")
          .append(CR);
        // An unchanged row that was recorded earlier stays in updateMap, because it is skipped
        // before this point rather than removed.
        sb.append("                ")
          .append("updateMap.put(" + pkey_name + ", item);")
          .append(CR);
        sb.append("                ")
          .append("updateSrcMap.put(" + pkey_name + ", datasrc_" + sid + ");")
          .append(CR);
        sb.append("            ")
          .append("} else if (\"insert\".equals(item.getJfcupdatetype()) ||")
          .append(CR);
        sb.append("                ")
          .append("\"copy\".equals(item.getJfcupdatetype()))")
          .append(CR);
        sb.append("            ")
          .append("{")
          .append(CR);
        // Replaces the placeholder added for this row, which is always the last element at this
        // point.
        sb.append("                ")
          .append("insertitemlist.set(insertitemlist.size()-1, item);")
          .append(CR);
        sb.append("            ")
          .append("}")
          .append(CR);
        sb.append("        ")
          .append("}")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("// ")
          .append(rman.getValue("struts.comment.updateList.putInsertData"))
          .append(CR);
        // putAll replaces a key's whole list. Keys with no insert or copy rows in this request
        // keep their earlier lists.
        sb.append("        ")
          .append("insertMap.putAll(tmpInsertMap);")
          .append(CR);
        sb.append(CR);
        sb.append("        ")
          .append("// ")
          .append(rman.getValue("struts.comment.updateList.countCorrectData"))
          .append(CR);
        sb.append("        ")
          .append("countCorrectdatanum(p, deleteMap, updateMap, insertMap);")
          .append(CR);
        // The finish hook is emitted only on paths that reach the end. Every early return in the
        // emitted method skips it.
        sb.append(gHook("storeUpdateObject", "finish", "        ", this.hsb));
        sb.append("    ")
          .append("}")
          .append(CR);
        sb.append(CR);
        return sb.toString();
    }

}
