package jp.dravovio.jfc.gen;

import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

/**
 * Generates the update-list variant of the list code, reusing the show-list generator it extends.
 */
public class StrutsGenerator_updateList extends StrutsGenerator_showList
{
    /**
     * Returns the source of three generated methods. setUpdate<Rid> builds the list bean from the
     * stored rows and pending changes. countCorrectnowdatanum counts the rows by kind. A second
     * setUpdate<Rid> appends the inserted and copied rows of one key. The two setUpdate methods
     * share a name and differ only in their parameter lists.
     */
    protected String gSetUpdateObject(Action action, Model smodel, Model rmodel
        )
    {
        StringBuilder sb = new StringBuilder();
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String classname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys =
            AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
        
        sb.append("    ");
        sb.append("protected ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(" setUpdate" + capFirst(rid) + "(");
        sb.append(CR);
        sb.append("        ");
        sb.append("DbShowListParameter p, ");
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
        
        // The "first" and "finish" hooks let custom code be inserted at the start of the generated
        // method and just before it returns.
        sb.append(gHook("setUpdateObject", "first", "        ", hsb));
        
        // Pending edits, inserts and deletes are read from the page map under "update_", "insert_"
        // and "delete_" plus the model id. A missing map becomes an empty one, so the later get
        // and containsKey calls never meet null. insertMap holds a list per key, because several
        // rows can follow one row.
        sb.append("        ");
        sb.append("Map<String," + rpackagename +
                  "Item> updateMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String," + rpackagename +
                  "Item>)p.pageMap.get(\"update_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (updateMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("updateMap = new HashMap<String," +
                  rpackagename + "Item>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<String,List<" + rpackagename +
                  "Item>> insertMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String,List<" +
                  rpackagename +
                  "Item>>)p.pageMap.get(\"insert_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (insertMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("insertMap = new HashMap<String,List<" +
                  rpackagename + "Item>>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<String," + rpackagename +
                  "Item> deleteMap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("(Map<String," + rpackagename +
                  "Item>)p.pageMap.get(\"delete_" + rid + "\");");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (deleteMap == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("deleteMap = new HashMap<String," +
                  rpackagename + "Item>();");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        // The generated calls below pass a variable named _targetItemSet, so the code emitted here
        // has to declare it under that name.
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        gCreateTargetItemSet(targetItemSet, sb, "        ");
        sb.append(CR);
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

        // permission to update the rows
        if (isUseUpdate(smodel)) {
            Action update_action = 
                AppSchemaUtil.getActionByModelIdAndType(project,
                                                        smodel.getId(),
                                                        "update");
            String update_pbeanname = 
                AppSchemaUtil.createProcessBeanName(smodel.getId(), "update",
                                                    update_action, project);
            sb.append("        ");
            sb.append("ProcessBean updatepbean = ");
            sb.append(createNewProcessBeanInstanceCode(update_pbeanname));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("updatepbean.setActionParameter(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("boolean updateable = updatepbean.isValidPermission();");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("boolean updateable = false;");
            sb.append(CR);
        }
        sb.append(CR);

        // permission to delete the rows (only together with update)
        if (isUseDelete(smodel) && isUseUpdate(smodel)) {
            Action delete_action = 
                AppSchemaUtil.getActionByModelIdAndType(project,
                                                        smodel.getId(),
                                                        "delete");
            String delete_pbeanname = 
                AppSchemaUtil.createProcessBeanName(smodel.getId(), "delete",
                                                    delete_action, project);
            sb.append("        ");
            sb.append("ProcessBean deletepbean = ");
            sb.append(createNewProcessBeanInstanceCode(delete_pbeanname));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("deletepbean.setActionParameter(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("boolean deleteable = deletepbean.isValidPermission();");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("boolean deleteable = false;");
            sb.append(CR);
        }
        sb.append(CR);

        // with foreign keys, copy mode makes the rows editable and deletable
        ForeignKey[] fkeys = getForeignKey(smodel);
        // This must follow both flag declarations, because it reassigns them. In copy mode every
        // row becomes editable and deletable, whatever the permission beans returned.
        if (fkeys != null && fkeys.length > 0 && isUseCopy(smodel)) {
            sb.append("        ");
            sb.append("if (\"copy\".equals" +
                      "(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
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
        
        // permission to insert new rows
        if (isUseInsert(smodel)) {
            Action insert_action = 
                AppSchemaUtil.getActionByModelIdAndType(project,
                                                        smodel.getId(),
                                                        "insert");
            String insert_pbeanname = 
                AppSchemaUtil.createProcessBeanName(smodel.getId(), "insert",
                                                    insert_action, project);
            sb.append("        ");
            sb.append("ProcessBean insertpbean = ");
            sb.append(createNewProcessBeanInstanceCode(insert_pbeanname));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("insertpbean.setActionParameter(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("boolean insertable = insertpbean.isValidPermission();");
            sb.append(CR);
            sb.append(CR);

            // with foreign keys, inserting needs the update-list mode attribute
            if (fkeys != null && fkeys.length > 0) {
                sb.append("        ");
                sb.append("if (p.request.getAttribute" +
                          "(\"__jfc_updateList_mode\") == null) {");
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
        
        // permission to copy rows
        if (isUseCopyButton(smodel)) {
            Action copy_action = 
                AppSchemaUtil.getActionByModelIdAndType(project,
                                                        smodel.getId(),
                                                        "copy");
            String copy_pbeanname = 
                AppSchemaUtil.createProcessBeanName(smodel.getId(), "copy",
                                                    copy_action, project);
            sb.append("        ");
            sb.append("ProcessBean copypbean = ");
            sb.append(createNewProcessBeanInstanceCode(copy_pbeanname));
            sb.append(";");
            sb.append(CR);
            sb.append("        ");
            sb.append("copypbean.setActionParameter(p);");
            sb.append(CR);
            sb.append("        ");
            sb.append("boolean copyable = copypbean.isValidPermission();");
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("boolean copyable = false;");
            sb.append(CR);
        }
        sb.append(CR);

        // list-level flags
        sb.append("        ");
        sb.append("_new_listp.setJfcupdateable(updateable);");
        sb.append(CR);
        sb.append("        ");
        // The list stays deleteable while any pending inserts exist, so added rows can be removed
        // even without delete permission.
        sb.append("_new_listp.setJfcdeleteable" +
                  "(deleteable || insertMap.size() > 0);");
        sb.append(CR);
        sb.append("        ");
        sb.append("_new_listp.setJfcinsertable(insertable);");
        sb.append(CR);
        sb.append("        ");
        sb.append("_new_listp.setJfccopyable(copyable);");
        sb.append(CR);
        sb.append(CR);
        
        // rows inserted at the head of the list (stored under the null key)
        sb.append("        ");
        // Rows inserted above the first stored row are kept in insertMap under the null key, which
        // HashMap allows. The generated call below passes the null-valued key variable, so the
        // helper looks up exactly that entry.
        sb.append("if (insertMap.containsKey(null)) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("String " + pkey_name +
                  " = null;");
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
        // For head rows the freshly initialized object is passed as the source, so a copy stored
        // under the null key is cloned from a blank initialized object rather than from a stored
        // row.
        sb.append("p, " +
                  pkey_name +
                  ", insertMap, _new_listp, datas, datasrc, newobj, ulphelper, shelper, insertable, copyable, _targetItemSet);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // existing rows, each followed by its inserted or copied rows
        sb.append("        ");
        sb.append("for (int i=0; i<array.length; i++) {");
        sb.append(CR);
        sb.append("            ");
        sb.append(classname + " obj = array[i];");
        sb.append(CR);
        sb.append("            ");
        sb.append(classname + " newobj;");
        sb.append(CR);
        sb.append("            ");
        // The copy constructor keeps edits off the stored object, which goes to datasrc unchanged.
        sb.append("newobj = new " + classname + "(obj);");
        sb.append(CR);
        sb.append("            ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.getlockobject"));
        sb.append(CR);
        sb.append("            ");
        sb.append("String " + pkey_name +
                  " = null;");
        sb.append(CR);
        sb.append(gDeclarePrimaryKey(classname, smodel, pkeys,
                                     "            ", "obj", project));
        sb.append("            ");
        sb.append("boolean locked;");
        sb.append(CR);
        sb.append("            ");
        // In copy mode no lock is requested and every row counts as locked. When the model has no
        // update action, no lock is taken either and the row also counts as locked.
        sb.append("if (\"copy\".equals" +
                  "(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("locked = true;");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        if (isUseUpdate(smodel)) {
            sb.append("                ");
            // lock returns null when the row cannot be locked. Such a row is then neither editable
            // nor deletable, because both flags below are combined with locked.
            sb.append("LockObject lo = lock(p, " + 
                      pkey_name +
                      ");");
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
        sb.append("            ");
        sb.append("// update item");
        sb.append(CR);
        sb.append("            ");
        sb.append(rpackagename +
                  "Item item;");
        sb.append(CR);
        sb.append("            ");
        sb.append(rpackagename +
                  "Item updateitem =");
        sb.append(CR);
        sb.append("                ");
        sb.append("(" +
                  rpackagename + "Item)");
        sb.append(CR);
        sb.append("                    ");
        sb.append("updateMap.get(" +
                  pkey_name + ");");
        sb.append(CR);
        sb.append("            ");
        // With no pending edit, the item is built straight from the stored data and marked
        // unedited. Otherwise the pending values are written onto newobj and autocalculated fields
        // are recomputed. The item is then rebuilt from those values, with the edited flag set and
        // the pending errors kept.
        sb.append("if (updateitem == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("item = ulphelper.s2p" +
                  "(newobj, p, ulphelper.UPDATE);");
        sb.append(CR);
        sb.append("                ");
        sb.append("item.setJfcedited(false);");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("                ");
        sb.append("ulphelper.p2s" +
                  "(updateitem, p, newobj, _targetItemSet);");
        sb.append(CR);
        // The calc call must stay between the matching On and Off calls, emitted with the same
        // model id and indent.
        if (AppSchemaUtil.hasAutocalc(smodel)) {
            String id = smodel.getId();
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id,
                                                                   "                ",
                                                                   sb);
            sb.append("                ");
            sb.append("shelper.calc(newobj, p);");
            sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id,
                                                                    "                ",
                                                                    sb);
        }
        sb.append("                ");
        sb.append("item = new " + rpackagename +
                  "Item(updateitem);");
        sb.append(CR);
        sb.append("                ");
        sb.append("ulphelper.s2p" +
                  "(newobj, p, ulphelper.UPDATE, item);");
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
        sb.append("            ");
        sb.append("item.setJfcinsertable(insertable);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfccopyable(copyable);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcpkey(" +
                  pkey_name +
                  ");");
        sb.append(CR);
        sb.append("            ");
        // Group number 0 marks the stored row itself. Rows the helper appends under the same key
        // get 1, 2, 3 and so on; a key with two pending inserts gives the items 0, 1, 2.
        sb.append("item.setJfcpkeygroupnum(0);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfclocked(locked);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfceditable(updateable && locked);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcdeleteable(deleteable && locked);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcdelete(deleteMap.containsKey(" +
                  pkey_name +
                  "));");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcupdatetype(\"update\");");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        // The item list, datas and datasrc grow in step, one entry each per row, so index i in all
        // three refers to the same row. The helper keeps this by adding to datas and datasrc once
        // for each item it appends.
        sb.append("_new_listp.addItem" +
                  "(item);");
        sb.append(CR);
        sb.append("            ");
        sb.append("datas.add(newobj);");
        sb.append(CR);
        sb.append("            ");
        sb.append("datasrc.add(obj);");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("// insert,copy item");
        sb.append(CR);
        sb.append("            ");
        // The unedited stored object is passed rather than newobj, so copies are cloned from the
        // stored row without that row's pending edits.
        sb.append("setUpdate" + capFirst(rid) + "(");
        sb.append(CR);
        sb.append("                ");
        sb.append("p, " +
                  pkey_name +
                  ", insertMap, _new_listp, datas, datasrc, obj, ulphelper, shelper, insertable, copyable, _targetItemSet);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        // count the rows per kind and finish
        sb.append("        ");
        // This runs after all rows, including appended inserts and copies, are in the list, since
        // it counts over every item.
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
        sb.append("            ");
        // Errors take precedence. A row with errors counts only as an error, and only while it is
        // not marked for deletion, so it never counts as a delete, update, insert or copy.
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
        // A stored row counts as a delete when marked, otherwise as an update when edited; an
        // unchanged stored row is counted nowhere. Example: an edited row, a row marked for
        // deletion, a deleted insert and a copy give delete 1, update 1, insert 0, copy 1, error
        // 0.
        sb.append("} else if (\"update\".equals(insertitem.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (insertitem.getJfcdelete()) {");
        sb.append(CR);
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
        sb.append("} else if (\"insert\".equals(insertitem.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (!insertitem.getJfcdelete()) {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("nowinsertdatanum++;");
        sb.append(CR);
        sb.append("                ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("} else if (\"copy\".equals(insertitem.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("if (!insertitem.getJfcdelete()) {");
        sb.append(CR);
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
        sb.append("        ");
        // The five counts are exposed to the view as Integer request attributes under these names.
        sb.append("p.request.setAttribute(\"nowdeletedatanum\", Integer.valueOf(nowdeletedatanum));");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowupdatedatanum\", Integer.valueOf(nowupdatedatanum));");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowinsertdatanum\", Integer.valueOf(nowinsertdatanum));");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowcopydatanum\", Integer.valueOf(nowcopydatanum));");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(\"nowerrordatanum\", Integer.valueOf(nowerrordatanum));");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        // appends the inserted and copied rows stored for one primary key
        sb.append("    ");
        // Raw Map, List and Set types are used here. Each insertMap value is a list of item beans
        // for the rows added after the row with this key.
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
        sb.append("        ");
        sb.append("List insertitemlist = (List)insertMap.get(pkey);");
        sb.append(CR);
        sb.append("        ");
        // With no pending rows for this key, nothing is appended.
        sb.append("if (insertitemlist == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append("        ");
        // Starts at 1, because 0 belongs to the stored row that the group follows.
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
        // Null entries in the stored list are skipped without touching datas or datasrc.
        sb.append("if (insertitem == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("continue;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append(classname +
                  " newobj;");
        sb.append(CR);
        sb.append("            ");
        // A copy is a deep clone made by turning obj into a document and unmarshalling it, so
        // later writes to newobj leave obj alone; obj is recorded as its source. An insert starts
        // from an initialized empty object, which is its own source.
        sb.append("if (\"copy\".equals(insertitem.getJfcupdatetype())) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("try {");
        sb.append(CR);
        sb.append("                    ");
        sb.append("newobj = JaxbUtil.unmarshal(obj.makeDocument(), ").append(classname).append(".class);");
        sb.append(CR);
        sb.append("                ");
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
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        sb.append("ulphelper.p2s(insertitem, p, newobj, _targetItemSet);");
        sb.append(CR);
        if (AppSchemaUtil.hasAutocalc(smodel)) {
            String id = smodel.getId();
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id,
                                                                   "            ",
                                                                   sb);
            sb.append("            ");
            sb.append("shelper.calc(newobj, p);");
            sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id,
                                                                    "            ",
                                                                    sb);
        }
        sb.append("            ");
        sb.append(rpackagename);
        sb.append("Item item = ");
        sb.append(CR);
        sb.append("                ");
        sb.append("new " + rpackagename +
                  "Item(insertitem);");
        sb.append(CR);
        sb.append("            ");
        sb.append("ulphelper.s2p" +
                  "(newobj, p, ulphelper.UPDATE, item);");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcinsertable(insertable);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfccopyable(copyable);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcpkey(pkey);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcpkeygroupnum(pkeygroupnum++);");
        sb.append(CR);
        sb.append("            ");
        // Appended rows are always locked, editable and deletable, whatever the permission flags,
        // and no lock is requested for them.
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
        // The update type and the delete mark come from the stored item; countCorrectnowdatanum
        // relies on both.
        sb.append("item.setJfcupdatetype(insertitem.getJfcupdatetype());");
        sb.append(CR);
        sb.append("            ");
        // Appended rows are never counted as edited.
        sb.append("item.setJfcedited(false);");
        sb.append(CR);
        sb.append("            ");
        sb.append("item.setJfcerror(insertitem.getJfcerror());");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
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
        return sb.toString();
    }
}
