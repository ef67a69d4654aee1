/*
 * Generates, as text, a controller method named storeUpdate plus capFirst(rid) that goes through
 * the rows of a list model (rmodel) and sorts them into update, insert and delete maps kept in
 * p.pageMap, matching each row with data objects of smodel. Generated lines are appended to one
 * StringBuilder in the order the generated method runs them, and leading space strings set their
 * indentation. Class, package, helper and key names taken from the two models and project are
 * spliced into those lines. The generated method needs the list object and the datas_ and datasrc_
 * lists to be in p.pageMap already, and it returns early, after a debug log, when any of them is
 * missing.
 */
package jp.dravovio.jfc.gen;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

/**
 * Adds the update-list generation step to the list-showing generator it extends; capFirst, gHook,
 * hsb, project, rman, createTargetitemset and gCreateTargetItemSet are not declared here and so
 * come from that ancestry.
 */
public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {

    /**
     * Generates the source of the storeUpdate method, which sorts the rows of
     * a list into the update, insert and delete maps of the page.
     */
    protected String gStoreUpdateObject(Action action, Model smodel, Model rmodel) {
        // All generated text builds up here and is returned as one string at the end; nothing is
        // written anywhere else.
        StringBuilder sb = new StringBuilder();
        // rid drives every list-related name in the output: the method name, the request guard
        // attribute and every p.pageMap key.
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        // rpackagename is joined directly to "Item" or to rclassname with no separator added here,
        // so any separator has to come with the returned value.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, 
                                                           project);
        // sid is used as the name of the generated local that holds row i's data object, and it
        // also forms the delete parameter name.
        String sid = smodel.getId();
        String sclassname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = 
            AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, 
                                                               project);
        // pkey_name is only a variable name in the generated code: a String local holding
        // item.getJfcpkey(), then used for locking and as the key into all three maps.
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        sb.append("    ");
        sb.append("protected void storeUpdate" + 
                  capFirst(rid) + "(ActionParameter p) {");
        sb.append(CR);

        // The output of gHook for the "first" point goes before the guard, so it runs even on a
        // repeated call that the guard then ends.
        sb.append(gHook("storeUpdateObject", "first", "        ", hsb));

        sb.append("        ");
        // Per-request guard: the first call sets the attribute, so a second call on the same
        // request returns at once and the maps are not filled twice.
        sb.append("if (p.request.getAttribute(\"call_storeUpdate" + 
                  capFirst(rid) + "\") != null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        // The attribute is set before any of the early returns below, so a call that stops on a
        // missing list still counts as done for this request.
        sb.append("p.request.setAttribute(\"call_storeUpdate" + 
                  capFirst(rid) + "\", Boolean.TRUE);");
        sb.append(CR);

        sb.append(CR);

        sb.append("        ");
        // Each of the three maps is read from p.pageMap and, if absent, created and stored back,
        // so later calls for the same page share it. With rid "order" the keys are "update_order",
        // "insert_order" and "delete_order". updateMap and deleteMap hold one item per key.
        sb.append("Map<String," + rpackagename + "Item> updateMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String," + rpackagename + "Item>)p.pageMap.get(\"update_" + 
                          rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (updateMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("updateMap = new HashMap<String," + rpackagename + 
                          "Item>();");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.pageMap.put(\"update_" + rid + 
                          "\", updateMap);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("        ");
        // insertMap holds a list per key because several insert or copy rows can carry the same
        // key value; each list keeps those rows in row order.
        sb.append("Map<String," + 
                  "List<" + rpackagename + "Item>> insertMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String,List<" + rpackagename + "Item>>)p.pageMap.get(\"insert_" + 
                  rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (insertMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("insertMap = new HashMap<String,List<" + rpackagename + "Item>>();");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.pageMap.put(\"insert_" + rid + "\", insertMap);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        // tmpInsertMap is new on every call and is merged into insertMap only after the loop, so
        // during the loop the lists in insertMap stay unchanged and can be read as the source.
        sb.append("Map<String,List<" + rpackagename + "Item>> tmpInsertMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("new HashMap<String,List<" + rpackagename + "Item>>();");
        sb.append(CR);

        sb.append(CR);

        sb.append("        ");
        sb.append("Map<String," + rpackagename + "Item> deleteMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String," + rpackagename + "Item>)p.pageMap.get(\"delete_" + 
                  rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (deleteMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("deleteMap = new HashMap<String," + rpackagename + 
                          "Item>();");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.pageMap.put(\"delete_" + rid + 
                          "\", deleteMap);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        // _listp is the object stored under the bare rid key; its items supply the update type,
        // key, key group number and edit and delete flags that the loop reads.
        sb.append("        ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(" _listp =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(")");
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

        // datas and datasrc line up with the list rows by index: entry i of each belongs to row i.
        // The loop appends to them when a row has no entry yet.
        sb.append("        ");
        sb.append("List<");
        sb.append(sclassname);
        sb.append("> datas =");
        sb.append("(List<");
        sb.append(sclassname);
        sb.append(">)");
        sb.append("p.pageMap.get(\"datas_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (datas == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.debug(\"datas is null\");");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("        ");
        sb.append("List<");
        sb.append(sclassname);
        sb.append("> datasrc =");
        sb.append("(List<");
        sb.append(sclassname);
        sb.append(">)");
        sb.append("p.pageMap.get(\"datasrc_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (datasrc == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.debug(\"datasrc is null\");");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        // The generated loop refers to _targetItemSet, which no other line of this output
        // declares, so the lines written by gCreateTargetItemSet supply that local.
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        gCreateTargetItemSet(targetItemSet, sb, "        ");
        
        sb.append(CR);

        sb.append("        ");
        // shelper works on smodel data objects (initialize) and ulphelper on list items
        // (removeUnchooseValue, isChanged, p2s, setValue); each is obtained through the expression
        // that getHelperClassname4Dicon returns.
        sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
        sb.append(" shelper =");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
        sb.append(";");
        sb.append(CR);
        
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

        // _listp2 is a second list built by the CreateObjectHelper; its item i is compared with
        // item i of _listp, and it is the one that is filtered, converted and input-checked below.
        sb.append("        ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(" _listp2 =");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, 
                                                   project, "CreateObjectHelper"));
        sb.append(".createObject(p);");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (_listp2 == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.debug(\"_listp2 is null\");");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("logger.debug(\"_listp2 \"+_listp2);");
        sb.append(CR);

        sb.append(CR);

        sb.append("        ");
        // The loop stops at the shorter of the two lists: with 5 rows in _listp and 3 in _listp2,
        // only indices 0 to 2 are handled and the rest stay out of every map.
        sb.append("for (int i=" + "0; i<_listp.sizeItem() && i<_listp2.sizeItem()");
        sb.append("; i++");
        sb.append(") {");
        sb.append(CR);

        sb.append("            ");
        sb.append(rpackagename +"Item item =");
        sb.append(" _listp.getItem(i);");
        sb.append(CR);
        sb.append("            ");
        // Called first, so every later step reads the item as removeUnchooseValue leaves it.
        sb.append("ulphelper.removeUnchooseValue(item, p, null);");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        // isnewdata marks a row that has no entry at index i. For example, if datas holds 2
        // objects, row i=2 gets a new object that shelper initializes and that is appended, so
        // datas grows to 3 and stays in line with the rows.
        sb.append("boolean isnewdata = false;");
        sb.append(CR);
        sb.append("            ");
        sb.append(sclassname + " " + sid + ";");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (datas.size() > i) {");
        sb.append(CR);
        sb.append("                ");
        sb.append(sid + " = datas.get(i);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append(sclassname + " value =");
        sb.append(CR);
        sb.append("                    ");
        sb.append("new " + sclassname + "();");
        sb.append(CR);
        sb.append("                ");
        sb.append("shelper.initialize(value, p);");
        sb.append(CR);
        sb.append("                ");
        sb.append("datas.add(value);");
        sb.append(CR);
        sb.append("                ");
        sb.append(sid + " = value;");
        sb.append(CR);
        sb.append("                ");
        sb.append("isnewdata = true;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        // datasrc is padded in the same way, with its own new object, and a shortfall in either
        // list alone is enough to set isnewdata.
        sb.append(sclassname + " datasrc_" + sid + ";");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (datasrc.size() > i) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("datasrc_" + sid + " = datasrc.get(i);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append(sclassname + " valuesrc =");
        sb.append(CR);
        sb.append("                    ");
        sb.append("new " + sclassname + "();");
        sb.append(CR);
        sb.append("                ");
        sb.append("shelper.initialize(valuesrc, p);");
        sb.append(CR);
        sb.append("                ");
        sb.append("datasrc.add(valuesrc);");
        sb.append(CR);
        sb.append("                ");
        sb.append("datasrc_" + sid + " = valuesrc;");
        sb.append(CR);
        sb.append("                ");
        sb.append("isnewdata = true;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        // A padded row is registered through addInsertItem with insertMap before any type or flag
        // check, so this happens even for rows the loop skips later.
        sb.append("if (isnewdata) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("addInsertItem(item, " + sid + ", p, insertMap);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        // The key is read once here and reused for locking and every map access below; it may be
        // null, and update rows with a null key are skipped.
        sb.append("String " + pkey_name + 
                  " = item.getJfcpkey();");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        // Both stay null for rows that are not insert or copy. A null nowitem means no insert
        // entry to flag for deletion, and a null insertitemlist means nothing to drop on a slip
        // error.
        sb.append("List insertitemlist = null;");
        sb.append(CR);
        sb.append("            ");
        sb.append(rpackagename + "Item nowitem = null;");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (\"insert\".equals(item.getJfcupdatetype()) ||");
        sb.append(CR);
        sb.append("                ");
        sb.append("\"copy\".equals(item.getJfcupdatetype()))");
        sb.append(CR);
        sb.append("            ");
        sb.append("{");
        sb.append(CR);
        sb.append("                ");
        // The n-th insert or copy row with a given key is matched to element n of insertMap's list
        // for that key. For example, with two insert rows on key K, the first finds an empty temp
        // list and takes element 0, the second takes element 1, and each taken element is
        // appended, so the temp list follows the old one in order.
        sb.append("insertitemlist = (List)tmpInsertMap.get(" +
                  pkey_name + ");");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (insertitemlist == null) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("insertitemlist = new ArrayList();");
        sb.append(CR);
        sb.append("                    ");
        sb.append("tmpInsertMap.put(" +
                  pkey_name + ", insertitemlist);");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("                ");
        sb.append("List nowinsertitemlist = (List)insertMap.get(" +
                  pkey_name + ");");
        sb.append(CR);
        sb.append("                ");
        // This expects insertMap to already hold a list for this key with at least as many
        // elements as the insert rows seen so far for it.
        sb.append("nowitem = (" + rpackagename + "Item)nowinsertitemlist.get(insertitemlist.size());");
        sb.append(CR);

        sb.append(CR);

        sb.append("                ");
        sb.append("insertitemlist.add(nowitem);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        // Rows that can be neither edited nor deleted stop here, after the insert bookkeeping
        // above, so they still take their place in the insert positions.
        sb.append("if (! item.getJfceditable() && ! item.getJfcdeleteable()) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        // item2 is the matching row from the new list; if it is null the row is skipped.
        sb.append("            ");
        sb.append(rpackagename + 
                          "Item item2 =");
        sb.append(CR);
        sb.append("                ");
        sb.append("_listp2.getItem(i);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (item2 == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);
        
        // start updateListDetailSlip
        sb.append("            ");
        // Slip check, skipped when isRest(p.request) is true. The rows are taken as shifted when
        // item's key is null but item2's is non-empty, when the two keys differ, or when the key
        // group numbers differ.
        sb.append("if (! isRest(p.request)) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("if ((item.getJfcpkey() == null && StringUtils.isNotEmpty(item2.getJfcpkey()))");
        sb.append(CR);
        
        sb.append("                    ");
        sb.append("|| (item.getJfcpkey() != null && ! item.getJfcpkey().equals(item2.getJfcpkey()))");
        sb.append(CR);
        sb.append("                    ");
        sb.append("|| item.getJfcpkeygroupnum() != item2.getJfcpkeygroupnum()) {");
        sb.append(CR);
        sb.append("                ");
        // The error is built with the one-based row number i+1 as its argument, so the row at
        // index 0 is given as 1.
        sb.append("Object[] o = new Object[] { (i+1) };");
        sb.append(CR);
        sb.append("                ");
        sb.append("Jfcerror error = getJFCErrorManager().getJfcerror(\"error.updatelist.slipdata\", o, p.locale);");   
        sb.append(CR);
        sb.append("                ");
        sb.append("p.errors.addJfcerror(error);");   
        sb.append(CR);
        sb.append("                ");
        // Dropping the entry removes this key's whole temp list, including rows taken earlier with
        // the same key, so insertMap keeps its old list for that key. The break then ends the
        // whole loop, but the putAll and the count after it still run.
        sb.append("if (insertitemlist != null) {");   
        sb.append(CR);

        sb.append("                    ");
        sb.append("tmpInsertMap.remove(" + 
                  pkey_name + ");");
        sb.append(CR);
        
        sb.append("                ");
        sb.append("}");   
        sb.append(CR);
        sb.append("                ");
        sb.append("break;");
        sb.append(CR);
        
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        // end updateListDetailSlip
        sb.append(CR);
        
        sb.append("            ");
        // The delete flag comes from a per-row parameter: with sid "order" and i=3 the generated
        // call asks getJfcdelete for "jfcdelete_order_3". A non-null value sets the flag on item
        // and on its insert entry nowitem; null clears both, so an unticked box undoes an earlier
        // delete.
        sb.append("String jfcdelete = getJfcdelete(\"jfcdelete_");
        sb.append(sid).append("_");
        sb.append("\"+i, p);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (jfcdelete != null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("logger.debug(\"add jfcdelete_");
        sb.append(sid).append("_");
        sb.append("\"+i+\" \"+jfcdelete);");
        sb.append(CR);
        sb.append("                ");
        sb.append("item.setJfcdelete(true);");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (nowitem != null) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("nowitem.setJfcdelete(true);");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append("logger.debug(\"remove jfcdelete_");
        sb.append(sid).append("_");
        sb.append("\"+i);");
        sb.append(CR);
        sb.append("                ");
        sb.append("item.setJfcdelete(false);");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (nowitem != null) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("nowitem.setJfcdelete(false);");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        // Only update rows take a lock, and lo stays null for other types. An update row with no
        // key, or whose lock cannot be got, is skipped entirely and reaches neither deleteMap nor
        // updateMap.
        sb.append("LockObject lo = null;");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (\"update\".equals(item.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (" + pkey_name + 
                          " == null) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("                ");
        sb.append("// ");
        // rman.getValue returns text looked up by key, which is written after // as a comment line
        // in the generated source and has no effect when it runs.
        sb.append(rman.getValue("struts.comment.getlockobject"));
        sb.append(CR);
        sb.append("                ");
        sb.append("lo = lock(p, " + pkey_name + ");");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (lo == null) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("logger.debug(\"can not lock primarykey item \"+i);");
        sb.append(CR);
        sb.append("                    ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("                ");
        // deleteMap follows the current flag on every call: a flagged row is put under its key and
        // an unflagged one is removed, so a row deleted on an earlier call and unticked now leaves
        // the map.
        sb.append("if (item.getJfcdelete()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("deleteMap.put(" + pkey_name + ", item);");
        sb.append(CR);
        sb.append("                ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("deleteMap.remove(" + pkey_name + ");");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        // Rows that can only be deleted end here; everything after this deals with edits.
        sb.append("if (! item.getJfceditable()) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.filtering"));
        sb.append(CR);
        sb.append("            ");
        // Filtering acts on item2 with the target item set before the change test compares it with
        // item.
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(item2, _targetItemSet, p);");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        // Existing rows with no change reported by isChanged are skipped. An update row releases
        // its lock unless its key is already in updateMap or deleteMap, so a key listed on an
        // earlier call or by the delete step above keeps its lock. Insert and copy rows never take
        // this path, even when unchanged.
        sb.append("if (!\"insert\".equals(item.getJfcupdatetype()) &&");
        sb.append(CR);
        sb.append("                    ");
        sb.append("!\"copy\".equals(item.getJfcupdatetype()) &&");
        sb.append(CR);
        sb.append("                    ");
        sb.append("!ulphelper.isChanged(item, ulphelper.UPDATE, item2, ulphelper.CREATEOBJECT, p, _targetItemSet))");
        sb.append(CR);
        sb.append("            ");
        sb.append("{");
        sb.append(CR);
        sb.append("                ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.updateList.releaseLockNothingUpdateAndDelete"));
        sb.append(CR);
        sb.append("                ");
        sb.append("if (\"update\".equals(item.getJfcupdatetype()) &&");
        sb.append(CR);
        sb.append("                    ");
        sb.append("!updateMap.containsKey(" + pkey_name + ") &&");
        sb.append(CR);
        sb.append("                    ");
        sb.append("!deleteMap.containsKey(" + pkey_name + "))");
        sb.append(CR);
        sb.append("                ");
        sb.append("{");
        sb.append(CR);
        sb.append("                    ");
        sb.append("releaseLockOne(p, lo);");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.inputcheck"));
        sb.append(CR);
        sb.append("            ");
        // p.errors is swapped for an empty collection so that only this row's input-check errors
        // are gathered; the saved collection is put back afterwards, and the row's messages go
        // onto _item2 instead of into the page errors.
        sb.append("Jfcerrors errors = p.errors;");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.errors = new Jfcerrors();");
        sb.append(CR);
        sb.append("            ");
        // _item2 is made from item2 by p2p, and p2s then writes into and returns a new data object
        // built from the row's object, not the one held in datas.
        sb.append(rpackagename + 
                          "Item _item2 = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2p(item2");
        sb.append(", p);");
        sb.append(CR);

        // newsid is sid with a leading underscore; for example, sid "order" gives a local _order
        // next to order.
        String newsid = "_" + sid;
        sb.append("            ");
        sb.append(sclassname + " " + 
                  newsid + " = new " + sclassname + "(" + sid + ");");
        sb.append(CR);
        sb.append("            ");
        sb.append(newsid);
        sb.append(" = ulphelper.p2s(_item2, p, " + newsid + 
                                                                    ", _targetItemSet);");
        sb.append(CR);

        sb.append("            ");
        // Input checks run only for rows not flagged for delete; a flagged row still goes on to
        // setValue and into the maps below.
        sb.append("if (! item.getJfcdelete()) {");
        sb.append(CR);
        sb.append("                ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, 
                                                   project, "InputCheckHelper"));
        sb.append(".input_check(" + newsid + ", _item2, p, getJFCErrorManager(), _targetItemSet, getStatus());");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);

        sb.append("            ");
        // Each error's content becomes one string in sa, in the same order, and the array is set
        // on _item2.
        sb.append("if (p.errors.sizeJfcerror() > 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("Jfcerror[] error = p.errors.getJfcerror();");
        sb.append(CR);
        sb.append("                ");
        sb.append("String[] sa = new String[error.length];");
        sb.append(CR);

        sb.append("                ");
        sb.append("for (int j=0; j<sa.length; j++) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("sa[j] = error[j].getContent();");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("_item2.setJfcerror(sa);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.errors = errors;");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        // item gets values from _item2 through setValue, along with the converted data object, and
        // then takes _item2's error strings.
        sb.append("ulphelper.setValue(_item2, ulphelper.UPDATE, item, ulphelper.SHOW, p, _targetItemSet, " +
                  newsid + ");");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcerror(_item2.getJfcerror());");
        sb.append(CR);

        sb.append(CR);

        sb.append("            ");
        // An edited update row is stored in updateMap under its key, over any item from an earlier
        // call. An insert or copy row replaces the element it appended to its temp list above, so
        // that slot now holds the edited item instead of the one taken from insertMap.
        sb.append("if (\"update\".equals(item.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("updateMap.put(" +
                          pkey_name + ", item);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else if (\"insert\".equals(item.getJfcupdatetype()) ||");
        sb.append(CR);
        sb.append("                ");
        sb.append("\"copy\".equals(item.getJfcupdatetype()))");
        sb.append(CR);
        sb.append("            ");
        sb.append("{");
        sb.append(CR);
        sb.append("                ");
        sb.append("insertitemlist.set(insertitemlist.size()-1, item);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        sb.append(CR);

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.updateList.putInsertData"));
        sb.append(CR);
        sb.append("        ");
        // Each rebuilt list replaces insertMap's list for its key; keys not seen in this call, or
        // dropped by a slip error, keep their old list.
        sb.append("insertMap.putAll(tmpInsertMap);");
        sb.append(CR);

        sb.append(CR);

        sb.append("        ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.updateList.countCorrectData"));
        sb.append(CR);
        sb.append("        ");
        // The count runs on the three maps once they are final for this call, and the "finish"
        // hook output is placed last, just before the closing brace.
        sb.append("countCorrectdatanum(p, deleteMap, updateMap, insertMap);");
        sb.append(CR);
        sb.append(gHook("storeUpdateObject", "finish", "        ", hsb));
        
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Returns the complete method text, from its signature to its closing brace.
        return sb.toString();
    }
}
