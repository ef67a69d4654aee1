/*
 * Builds, as one string, the Java source of three methods for a generated controller that turns an
 * array of stored records into an updatable list model. The emitted main method reads per-page
 * maps of pending update, insert and delete items keyed by a primary-key string. It wraps each
 * record in a list item with permission and lock flags, then calls the emitted insert helper so
 * the inserted or copied rows keyed to that record follow it directly. The emitted count method
 * then walks the finished list and publishes per-kind counters and key sets as request attributes.
 * smodel describes the stored records and rmodel the list and its rows.
 */
package jp.dravovio.jfc.gen;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

/**
 * Adds generation of the update-list methods on top of ControllerGenerator2_showList; nothing is
 * kept between calls, since every piece of output goes into a local StringBuilder.
 */
public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {
    protected String gSetUpdateObject(
        Action action, Model smodel, Model rmodel)
    {
        StringBuilder sb = new StringBuilder();
        String rid = rmodel.getId();
        // In the emitted text, rpackagename is joined directly to rclassname for the list type and
        // to "Item" for the row type, so both type names depend on its exact form.
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String classname = AppSchemaUtil.getClassname(smodel);
        // Composite keys are considered here, and pkey_name is the name of the String variable
        // that holds one row's key in the emitted code; every map lookup and setJfcpkey call below
        // uses that variable.
        PrimaryKey[] pkeys =
            AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
                smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // get list item from Classname **********************************
        sb.append("    ");
        sb.append("protected ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(" setUpdate" + capFirst(rid) + "(");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p, ");
        sb.append(classname);
        sb.append("[] array, List<");
        sb.append(classname);
        sb.append("> datas, List<");
        sb.append(classname);
        sb.append("> datasrc)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        // The "first" hook output comes before any emitted statement, so hook code runs before the
        // page-map lookups; the matching "finish" hook comes just before the return.
        sb.append(gHook("setUpdateObject", "first", "        ", hsb));

        // The pending update items sit in the page map under "update_" plus rid, keyed by
        // primary-key string. When the entry is absent, an empty map is used only locally and is
        // not stored, so every later lookup simply misses.
        sb.append("        ");
        sb.append("Map<String," + rpackagename + "Item> updateMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String," + rpackagename + "Item>)p.pageMap.get("
                    + "\"update_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (updateMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("updateMap = new HashMap<String," + rpackagename + "Item>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("Map<String,List<" + rpackagename
                    + "Item>> insertMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String,List<" + rpackagename
                    + "Item>>)p.pageMap.get("
                    + "\"insert_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (insertMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("insertMap = new HashMap<String,List<" + rpackagename
                    + "Item>>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // deleteMap is used only for its keys: a stored row is marked for deletion when its key
        // string is present.
        sb.append("        ");
        sb.append("Map<String," + rpackagename + "Item> deleteMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String," + rpackagename + "Item>)p.pageMap.get("
                    + "\"delete_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (deleteMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("deleteMap = new HashMap<String," + rpackagename + "Item>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Unlike the three maps above, a new updateSrcMap is put back into the page map, so
        // objects cached in it by the loop stay available to later calls that share the same page
        // map.
        sb.append("        ");
        sb.append("Map<String, " + classname
                    + "> updateSrcMap = (Map<String, " + classname
                    + ">)p.pageMap.get(\"update_src_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (updateSrcMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("updateSrcMap = new HashMap<String, "
                + classname + ">();");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.pageMap.put(\"update_src_" + rid + "\", updateSrcMap);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // The emitted calls to p2s below pass _targetItemSet, so the output of
        // gCreateTargetItemSet has to declare that name before the helpers and the loop.
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        gCreateTargetItemSet(targetItemSet, sb, "        ");

        sb.append(CR);

        // The variables are typed with getHelperClassname but initialized from the expression that
        // getHelperClassname4Dicon returns. ulphelper converts between row items and records;
        // shelper initializes records and runs their calculations.
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(" ulphelper =");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(";");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
        sb.append(" shelper =");
        sb.append(CR);
        sb.append("                ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
        sb.append(";");
        sb.append(CR);
        sb.append(CR);
        // _new_listp collects every row item in display order and is the value the emitted method
        // returns.
        sb.append("        ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(" _new_listp =");
        sb.append(CR);
        sb.append("            ");
        sb.append("new ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append("();");
        sb.append(CR);
        sb.append(CR);

        // When the model has no update use, the flag is fixed to false in the generated source and
        // no runtime check is emitted at all.
        if (isUseUpdate(smodel)) {
            sb.append("        ");
            sb.append("boolean updateable = isUpdatable(p);");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("boolean updateable = false;");
            sb.append(CR);
        }
        sb.append(CR);

        // Deletion needs both delete and update use at generation time. For example, a model with
        // delete but no update gets the constant false.
        if (isUseDelete(smodel)
                && isUseUpdate(smodel))
        {
            sb.append("        ");
            sb.append("boolean deleteable = isDeletable(p);");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("boolean deleteable = false;");
            sb.append(CR);
        }
        sb.append(CR);

        // With foreign keys and copy use, the emitted code turns on updating and deleting whenever
        // the request attribute __jfc_updateList_mode equals "copy", even if isUpdatable or
        // isDeletable returned false.
        ForeignKey[] fkeys = getForeignKey(smodel);
        if (fkeys != null
                && fkeys.length > 0
                && isUseCopy(smodel))
        {
            sb.append("        ");
            sb.append("if (\"copy\".equals("
                        + "p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
            sb.append(CR);
            sb.append("            ");
            sb.append("updateable = true;");
            sb.append(CR);
            sb.append("            ");
            sb.append("deleteable = true;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // When foreign keys exist, inserting is also switched off whenever the request has no
        // __jfc_updateList_mode attribute at all. For example, isInsertable true with the
        // attribute absent gives insertable false.
        if (isUseInsert(smodel)) {
            sb.append("        ");
            sb.append("boolean insertable = isInsertable(p);");
            sb.append(CR);
            sb.append(CR);

            if (fkeys != null
                    && fkeys.length > 0)
            {
                sb.append("        ");
                sb.append("if (p.request.getAttribute(\"__jfc_updateList_mode\")"
                            + " == null)");
                sb.append(" {");
                sb.append(CR);
                sb.append("            ");
                sb.append("insertable = false;");
                sb.append(CR);
                sb.append("        ");
                sb.append("}");
                sb.append(CR);
                sb.append(CR);
            }
        } else {
            sb.append("        ");
            sb.append("boolean insertable = false;");
            sb.append(CR);
            sb.append(CR);
        }
        
        if (isUseCopyButton(smodel)) {
            sb.append("        ");
            sb.append("boolean copyable = isCopyable(p);");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("boolean copyable = false;");
            sb.append(CR);
        }
        sb.append(CR);

        sb.append("        ");
        sb.append("_new_listp.setJfcupdateable(updateable);");
        sb.append(CR);
        sb.append("        ");
        // The list-level delete flag is also true when insertMap has any entry, even with
        // deleteable false. For example, deleteable false and one pending key in insertMap gives
        // true.
        sb.append("_new_listp.setJfcdeleteable(deleteable"
                + " || insertMap.size() > 0);");
        sb.append(CR);
        sb.append("        ");
        sb.append("_new_listp.setJfcinsertable(insertable);");
        sb.append(CR);
        sb.append("        ");
        sb.append("_new_listp.setJfccopyable(copyable);");
        sb.append(CR);
        sb.append(CR);

        // Rows stored under the null key are added before the record loop, so they appear at the
        // top of the list. The key variable is null so the helper looks up insertMap.get(null),
        // and the freshly initialized newobj is passed as the helper's obj, which the helper only
        // reads for copy-type rows.
        sb.append("        ");
        sb.append("if (insertMap.containsKey(null)) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("String " + pkey_name + " = null;");
        sb.append(CR);
        sb.append("            ");
        sb.append(classname + " newobj = new ");
        sb.append(classname + "();");
        sb.append(CR);
        sb.append("            ");
        sb.append("shelper.initialize(newobj, p);");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("// insert item");
        sb.append(CR);
        sb.append("            ");
        sb.append("setUpdate" + capFirst(rid) + "(");
        sb.append(CR);
        sb.append("                ");
        sb.append("p, " + pkey_name
                        + ", insertMap, _new_listp"
                        + ", datas, datasrc"
                        + ", newobj, ulphelper, shelper"
                        + ", insertable, copyable, _targetItemSet);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Each record yields one update row, followed at once by the insert and copy rows keyed to
        // it, so rows are grouped by key in array order.
        sb.append("        ");
        sb.append("for (int i=0; i<array.length; i++) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(classname + " obj = array[i];");
        sb.append(CR);
        sb.append("            ");
        // The text of this emitted comment is read from the message resource
        // struts.comment.getlockobject when the code is generated.
        sb.append("// " + rman.getValue("struts.comment.getlockobject"));
        sb.append(CR);
        sb.append("            ");
        sb.append("String " + pkey_name + " = null;");
        sb.append(CR);

        // The emitted declaration sets the key variable from the fields of obj, and it must come
        // before the updateSrcMap lookup that uses it.
        sb.append(gDeclarePrimaryKey(
            classname, smodel, pkeys, "            ", "obj", project));

        // The working object for a key is built from obj with the one-argument constructor only
        // the first time and then cached. Later calls that share the page map reuse the cached
        // object, along with whatever earlier p2s calls wrote into it.
        sb.append("            ");
        sb.append(classname + " newobj = updateSrcMap.get("
                    + pkey_name + ");");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (newobj == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("newobj = new " + classname + "(obj);");
        sb.append(CR);
        sb.append("                ");
        sb.append("updateSrcMap.put(" + pkey_name + ", newobj);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Copy mode counts every row as locked without taking a lock. Otherwise, with update use,
        // the row is locked only when lock returns non-null; without update use it is always
        // treated as locked.
        sb.append("            ");
        sb.append("boolean locked;");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (\"copy\".equals("
                    + "p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("locked = true;");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        if (isUseUpdate(smodel)) {
            sb.append("                ");
            sb.append("LockObject lo = lock(p, " + pkey_name + ");");
            sb.append(CR);
            sb.append("                ");
            sb.append("locked = (lo != null);");
            sb.append(CR);
        } else {
            sb.append("                ");
            sb.append("locked = true;");
            sb.append(CR);
        }
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // With no pending update item, the row item is built fresh from newobj and marked
        // unedited. With a pending item, its values are first written onto newobj with p2s, and
        // the new item is rebuilt from newobj and marked edited. Errors recorded on the pending
        // item are kept.
        sb.append("            ");
        sb.append("// update item");
        sb.append(CR);
        sb.append("            ");
        sb.append(rpackagename + "Item item;");
        sb.append(CR);
        sb.append("            ");
        sb.append(rpackagename + "Item updateitem =");
        sb.append(CR);
        sb.append("                ");
        sb.append("(" + rpackagename + "Item)");
        sb.append(CR);
        sb.append("                    ");
        sb.append("updateMap.get(" + pkey_name + ");");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (updateitem == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("item = ulphelper.s2p(newobj, p, ulphelper.UPDATE);");
        sb.append(CR);
        sb.append("                ");
        sb.append("item.setJfcedited(false);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append(
            "ulphelper.p2s(updateitem, p, newobj, _targetItemSet);");
        sb.append(CR);
        
        // When the stored model has automatic calculation, the calc call is wrapped in the
        // update-mode on and off output for the model's id, so calculated fields are refreshed
        // after the pending values are applied.
        if (AppSchemaUtil.hasAutocalc(smodel, project)) {
            String id = smodel.getId();
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "                ", sb);
            sb.append("                ");
            sb.append("shelper.calc(newobj, p);");
            sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, "                ", sb);
        }
        
        sb.append("                ");
        sb.append("item = new " + rpackagename + "Item(updateitem);");
        sb.append(CR);
        sb.append("                ");
        sb.append("ulphelper.s2p(newobj, p, ulphelper.UPDATE, item);");
        sb.append(CR);
        sb.append("                ");
        sb.append("item.setJfcedited(true);");
        sb.append(CR);
        sb.append("                ");
        sb.append("item.setJfcerror(updateitem.getJfcerror());");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // Each row repeats the list-level insert and copy permissions. A row's button field is
        // emitted as cleared only when rmodel defines that field and the permission is false.
        sb.append("            ");
        sb.append("item.setJfcinsertable(insertable);");
        sb.append(CR);

        if (AppSchemaUtil.getButtonField(rmodel, "jfcButtonFieldInsert") != null) {
            sb.append("            ");
            sb.append("if (!insertable) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("item.setJfcButtonFieldInsert(null);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append("            ");
        sb.append("item.setJfccopyable(copyable);");
        sb.append(CR);

        if (AppSchemaUtil.getButtonField(rmodel, "jfcButtonFieldCopy") != null) {
            sb.append("            ");
            sb.append("if (!copyable) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("item.setJfcButtonFieldCopy(null);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append("            ");
        sb.append("item.setJfcpkey(" + pkey_name + ");");
        sb.append(CR);

        // Group number 0 marks the stored record for a key, while the helper numbers the rows
        // inserted after it 1, 2, 3 and so on under the same key.
        sb.append("            ");
        sb.append("item.setJfcpkeygroupnum(0);");
        sb.append(CR);

        sb.append("            ");
        sb.append("item.setJfclocked(locked);");
        sb.append(CR);

        // Editing and deleting both need the lock. For example, updateable true but a failed lock
        // (lo null) gives locked false, so the row can be neither edited nor deleted.
        sb.append("            ");
        sb.append("item.setJfceditable(updateable && locked);");
        sb.append(CR);

        sb.append("            ");
        sb.append("item.setJfcdeleteable(deleteable && locked);");
        sb.append(CR);

        // The row shows as marked for deletion when its key is present in deleteMap, whatever
        // value is stored there.
        sb.append("            ");
        sb.append("item.setJfcdelete(deleteMap.containsKey("
                    + pkey_name + "));");
        sb.append(CR);

        sb.append("            ");
        sb.append("item.setJfcupdatetype(\"update\");");
        sb.append(CR);
        sb.append(CR);

        // add to list
        sb.append("            ");
        sb.append("_new_listp.addItem(item);");
        sb.append(CR);
        sb.append("            ");
        sb.append("datas.add(newobj);");
        sb.append(CR);
        sb.append("            ");
        sb.append("datasrc.add(obj);");
        sb.append(CR);
        sb.append(CR);

        // Calling the helper right after the stored row places that key's pending insert and copy
        // rows directly beneath it; obj is passed as the source for any copy-type row.
        sb.append("            ");
        sb.append("// insert,copy item");
        sb.append(CR);
        sb.append("            ");
        sb.append("setUpdate" + capFirst(rid) + "(");
        sb.append(CR);
        sb.append("                ");
        sb.append("p, " + pkey_name
                        + ", insertMap, _new_listp"
                        + ", datas, datasrc"
                        + ", obj, ulphelper, shelper"
                        + ", insertable, copyable, _targetItemSet);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // The counts are taken only after the loop, so they cover the null-key rows, the stored
        // rows and every inserted row.
        sb.append("        ");
        sb.append("countCorrectnowdatanum(p, _new_listp);");
        sb.append(CR);

        sb.append(gHook("setUpdateObject", "finish", "        ", hsb));

        sb.append("        ");
        sb.append("return _new_listp;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // countCorrectnowdatanum classifies every row in the finished list. It fills five counters
        // and two key sets stored as request attributes named from _key, which is rpackagename
        // plus "Item" followed by ".delete" or ".insertcopy".
        sb.append("    ");
        sb.append("protected void countCorrectnowdatanum(");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p,");
        sb.append(CR);
        sb.append("        ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(" _new_listp)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("int nowdeletedatanum = 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("int nowupdatedatanum = 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("int nowinsertdatanum = 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("int nowcopydatanum = 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("int nowerrordatanum = 0;");
        sb.append(CR);
        sb.append("        ").append("String _key = \"").append(
                rpackagename).append("Item").append("\";").append(CR);
        sb.append("        ").append("String _pkey_value = null;").append(CR);
        sb.append("        ");
        sb.append("for (int i=0; i<_new_listp.sizeItem(); i++) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(rpackagename);
        sb.append("Item insertitem =");
        sb.append(CR);
        sb.append("                ");
        sb.append("_new_listp.getItem(i);");
        sb.append(CR);

        // The emitted declaration sets _pkey_value from the current item before it is added to
        // either key set.
        sb.append(gDeclarePrimaryKeyForPModel(
            smodel, rmodel, "_pkey_value", "            ", "insertitem"));

        // A row with errors is counted only as an error, and only when it is not marked for
        // deletion, so it never reaches the type branches. For example, an errored update row
        // marked for deletion adds to no counter at all.
        sb.append("            ");
        sb.append("if (insertitem.sizeJfcerror() > 0) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (!insertitem.getJfcdelete()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("nowerrordatanum++;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        // An update row marked for deletion adds its key to the ".delete" set and to the delete
        // count. An edited, unmarked update row adds only to the update count, and an unedited one
        // is not counted.
        sb.append("} else if (\"update\".equals("
                    + "insertitem.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (insertitem.getJfcdelete()) {");
        sb.append(CR);
        sb.append("                    ").append(
                "Set<String> __pkeySet = (Set<String>)p.request.getAttribute(_key + \".delete\");").append(CR);
        sb.append("                    ").append("if (__pkeySet == null) {").append(CR);
        sb.append("                        ").append("__pkeySet = new HashSet<String>();").append(CR);
        sb.append("                        ").append(
            "p.request.setAttribute(_key + \".delete\", __pkeySet);").append(CR);
        sb.append("                    ").append("}").append(CR);
        sb.append("                    ").append("__pkeySet.add(_pkey_value);").append(CR);
        sb.append("                    ");
        sb.append("nowdeletedatanum++;");
        sb.append(CR);
        sb.append("                ");
        sb.append("} else if (insertitem.getJfcedited()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("nowupdatedatanum++;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        // Insert and copy rows that are not marked for deletion share the ".insertcopy" key set
        // but keep separate counters. The set is created on first use and stored in the request so
        // later rows add to it.
        sb.append("} else if (\"insert\".equals("
                    + "insertitem.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (!insertitem.getJfcdelete()) {");
        sb.append(CR);
        sb.append("                    ").append(
                "Set<String> __pkeySet = (Set<String>)p.request.getAttribute(_key + \".insertcopy\");").append(CR);
        sb.append("                    ").append("if (__pkeySet == null) {").append(CR);
        sb.append("                        ").append("__pkeySet = new HashSet<String>();").append(CR);
        sb.append("                        ").append(
            "p.request.setAttribute(_key + \".insertcopy\", __pkeySet);").append(CR);
        sb.append("                    ").append("}").append(CR);
        sb.append("                    ").append("__pkeySet.add(_pkey_value);").append(CR);
        sb.append("                    ");
        sb.append("nowinsertdatanum++;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else if (\"copy\".equals("
                    + "insertitem.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (!insertitem.getJfcdelete()) {");
        sb.append(CR);
        sb.append("                    ").append(
                "Set<String> __pkeySet = (Set<String>)p.request.getAttribute(_key + \".insertcopy\");").append(CR);
        sb.append("                    ").append("if (__pkeySet == null) {").append(CR);
        sb.append("                        ").append("__pkeySet = new HashSet<String>();").append(CR);
        sb.append("                        ").append(
            "p.request.setAttribute(_key + \".insertcopy\", __pkeySet);").append(CR);
        sb.append("                    ").append("}").append(CR);
        sb.append("                    ").append("__pkeySet.add(_pkey_value);").append(CR);
        sb.append("                    ");
        sb.append("nowcopydatanum++;");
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

        // The counters are stored as Integer request attributes whether or not they are zero, so
        // every one of the five names is always set after a call.
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowdeletedatanum\", "
                    + "Integer.valueOf(nowdeletedatanum));");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowupdatedatanum\", "
                    + "Integer.valueOf(nowupdatedatanum));");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowinsertdatanum\", "
                    + "Integer.valueOf(nowinsertdatanum));");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowcopydatanum\", "
                    + "Integer.valueOf(nowcopydatanum));");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowerrordatanum\", "
                    + "Integer.valueOf(nowerrordatanum));");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // This overload shares the list builder's name but takes the key, the insert map, the
        // collectors and the flags. It uses raw Map and Set types, so the item casts inside it are
        // unchecked.
        sb.append("    ");
        sb.append("protected void setUpdate" + capFirst(rid) + "(");
        sb.append(CR);
        sb.append("        ");
        sb.append("ActionParameter p,");
        sb.append(CR);
        sb.append("        ");
        sb.append("String pkey,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map insertMap,");
        sb.append(CR);
        sb.append("        ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(" _new_listp,");
        sb.append(CR);
        sb.append("        ");
        sb.append("List<");
        sb.append(classname);
        sb.append("> datas,");
        sb.append(CR);
        sb.append("        ");
        sb.append("List<");
        sb.append(classname);
        sb.append("> datasrc,");
        sb.append(CR);
        sb.append("        ");
        sb.append(classname);
        sb.append(" obj,");
        sb.append(CR);
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(" ulphelper,");
        sb.append(CR);
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
        sb.append(" shelper,");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean insertable,");
        sb.append(CR);
        sb.append("        ");
        sb.append("boolean copyable,");
        sb.append(CR);
        sb.append("        ");
        sb.append("Set _targetItemSet)");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        sb.append("        ");
        sb.append("ArrayList list = new ArrayList();");
        sb.append(CR);
        sb.append(CR);

        // A key with no pending list returns at once, so nothing is added for that record and no
        // insert_src map is created.
        sb.append("        ");
        sb.append("List insertitemlist = (List)insertMap.get(pkey);");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (insertitemlist == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // insertSrcMap keeps, per key, the source objects paired with that key's pending rows, and
        // is stored in the page map so later calls reuse them.
        sb.append("        ");
        sb.append("Map<String, List<" + classname
                    + ">> insertSrcMap = (Map<String, List<" + classname
                    + ">>)p.pageMap.get(\"insert_src_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (insertSrcMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("insertSrcMap = new HashMap<String, List<"
                + classname + ">>();");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.pageMap.put(\"insert_src_" + rid + "\", insertSrcMap);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        sb.append("List<" + classname + "> insertsrclist = insertSrcMap.get(pkey);");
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
        // The iterator runs over a copy because the loop below appends to insertsrclist; iterating
        // the list itself while adding would throw ConcurrentModificationException.
        sb.append("Iterator<" + classname + "> insertsrcit =");
        sb.append(CR);
        sb.append("            ");
        sb.append("new ArrayList<" + classname + ">(insertsrclist).iterator();");
        sb.append(CR);
        sb.append(CR);

        // Group numbers start at 1 for each call and rise once per row added. For example, key K
        // with two pending rows gives them 1 and 2, after the stored row's 0.
        sb.append("        ");
        sb.append("int pkeygroupnum = 1;");
        sb.append(CR);
        sb.append("        ");
        sb.append("Iterator insertitemit = insertitemlist.iterator();");
        sb.append(CR);
        sb.append("        ");
        sb.append("while (insertitemit.hasNext()) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(rpackagename);
        sb.append("Item insertitem =");
        sb.append(CR);
        sb.append("                ");
        sb.append("(");
        sb.append(rpackagename);
        sb.append("Item)insertitemit.next();");
        sb.append(CR);
        sb.append("            ");
        sb.append(classname + " newobj = null;");
        sb.append(CR);
        sb.append("            ");
        // The nth pending row is paired with the nth cached source object. When fewer objects are
        // cached than rows, the extra rows get a newobj of null here and have one built below.
        sb.append("if (insertsrcit.hasNext()) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("newobj = insertsrcit.next();");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        // A null entry still uses up one cached source object, because next is called before this
        // check; this keeps the later pairs aligned by position.
        sb.append("if (insertitem == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        // A cached object is reused as is. A copy row without one gets a new object unmarshalled
        // from obj's document, records obj itself in datasrc, and caches the new object. Any other
        // row gets a freshly initialized object that is also cached.
        sb.append("if (newobj != null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("datasrc.add(newobj);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else if (\"copy\".equals("
                    + "insertitem.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("try {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("newobj = JaxbUtil.unmarshal(obj.makeDocument(), "
                        ).append(classname).append(".class);");
        sb.append(CR);
        sb.append("                ");
        // If unmarshalling fails, the method returns and drops the remaining pending rows for this
        // key. Rows already added stay in the list.
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("return;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("                ");
        sb.append("datasrc.add(obj);");
        sb.append(CR);
        sb.append("                ");
        sb.append("insertsrclist.add(newobj);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append("newobj = new ");
        sb.append(classname);
        sb.append("();");
        sb.append(CR);
        sb.append("                ");
        sb.append("shelper.initialize(newobj, p);");
        sb.append(CR);
        sb.append("                ");
        sb.append("datasrc.add(newobj);");
        sb.append(CR);
        sb.append("                ");
        sb.append("insertsrclist.add(newobj);");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        // The pending row's values are written onto its object before any calculation, so calc
        // sees the user's input.
        sb.append("ulphelper.p2s(insertitem, p, newobj, _targetItemSet);");
        sb.append(CR);

        if (AppSchemaUtil.hasAutocalc(smodel, project)) {
            String id = smodel.getId();
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "            ", sb);
            sb.append("            ");
            sb.append("shelper.calc(newobj, p);");
            sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, "            ", sb);
        }

        // The output item starts as a copy of the pending row and is then refreshed from the
        // object, so calculated values reach the display.
        sb.append("            ");
        sb.append(rpackagename);
        sb.append("Item item = ");
        sb.append(CR);
        sb.append("                ");
        sb.append("new " + rpackagename
            + "Item(insertitem);");
        sb.append(CR);
        sb.append("            ");
        sb.append("ulphelper.s2p(newobj, p, ulphelper.UPDATE, item);");
        sb.append(CR);
        sb.append(CR);

        sb.append("            ");
        sb.append("item.setJfcinsertable(insertable);");
        sb.append(CR);

        if (AppSchemaUtil.getButtonField(rmodel, "jfcButtonFieldInsert") != null) {
            sb.append("            ");
            sb.append("if (!insertable) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("item.setJfcButtonFieldInsert(null);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append("            ");
        sb.append("item.setJfccopyable(copyable);");
        sb.append(CR);

        if (AppSchemaUtil.getButtonField(rmodel, "jfcButtonFieldCopy") != null) {
            sb.append("            ");
            sb.append("if (!copyable) {");
            sb.append(CR);
            sb.append("                ");
            sb.append("item.setJfcButtonFieldCopy(null);");
            sb.append(CR);
            sb.append("            ");
            sb.append("}");
            sb.append(CR);
        }

        sb.append("            ");
        sb.append("item.setJfcpkey(pkey);");
        sb.append(CR);

        sb.append("            ");
        sb.append("item.setJfcpkeygroupnum(pkeygroupnum++);");
        sb.append(CR);

        // Inserted rows are always locked, editable and deletable, whatever the list-level flags
        // say. Their deletion mark, update type and errors come from the pending row, and they are
        // never marked edited.
        sb.append("            ");
        sb.append("item.setJfclocked(true);");
        sb.append(CR);

        sb.append("            ");
        sb.append("item.setJfceditable(true);");
        sb.append(CR);

        sb.append("            ");
        sb.append("item.setJfcdeleteable(true);");
        sb.append(CR);

        sb.append("            ");
        sb.append("item.setJfcdelete(insertitem.getJfcdelete());");
        sb.append(CR);

        sb.append("            ");
        sb.append("item.setJfcupdatetype(insertitem.getJfcupdatetype());");
        sb.append(CR);

        sb.append("            ");
        sb.append("item.setJfcedited(false);");
        sb.append(CR);

        sb.append("            ");
        sb.append("item.setJfcerror(insertitem.getJfcerror());");
        sb.append(CR);
        sb.append(CR);

        // add to list
        sb.append("            ");
        // Each row added here also adds its object to datas; together with the datasrc add above,
        // this keeps the three collections in step.
        sb.append("_new_listp.addItem(item);");
        sb.append(CR);
        sb.append("            ");
        sb.append("datas.add(newobj);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // The three emitted methods come back as one string in the order they were appended.
        return sb.toString();
    }

}
