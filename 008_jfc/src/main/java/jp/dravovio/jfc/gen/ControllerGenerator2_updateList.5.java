package jp.dravovio.jfc.gen;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

/**
 * Generates the updateList setUpdate methods on top of the showList generator.
 */
public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {
    /**
     * updateList用の setUpdate メソッドとその補助メソッドのソースを生成します。<br/>
     * 生成されるコードは各データのロックオブジェクトを取得し、取得できなかったデータは編集・削除不可とします。
     */
    protected String gSetUpdateObject(Action action, Model smodel, Model rmodel) {
        StringBuilder sb = new StringBuilder();

        String rid = rmodel.getId();

        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        
        String classname = AppSchemaUtil.getClassname(smodel);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

        // The emitted method returns whatever callScriptSetUpdateUlp returns, after the finish
        // hook runs.
        sb.append("    ").append("protected ").append(rpackagename).append(rclassname).append(" setUpdate" + capFirst(rid) + "(").append(CR);
        sb.append("        ").append("ActionParameter p, ").append(classname).append("[] array, List<").append(classname).append("> datas, List<").append(classname).append("> datasrc)").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append(gHook("setUpdateObject", "first", "        ", hsb));
        sb.append("        ").append("Map<String," + rpackagename + "Item> updateMap =").append(CR);
        sb.append("            ").append("(Map<String," + rpackagename + "Item>)p.pageMap.get(\"update_" + rid + "\");").append(CR);
        sb.append("        ").append("if (updateMap == null) {").append(CR);
        sb.append("            ").append("updateMap = new HashMap<String," + rpackagename + "Item>();").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("Map<String,List<" + rpackagename + "Item>> insertMap =").append(CR);
        sb.append("            ").append("(Map<String,List<" + rpackagename + "Item>>)p.pageMap.get(\"insert_" + rid + "\");").append(CR);
        sb.append("        ").append("if (insertMap == null) {").append(CR);
        sb.append("            ").append("insertMap = new HashMap<String,List<" + rpackagename + "Item>>();").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("Map<String," + rpackagename + "Item> deleteMap =").append(CR);
        sb.append("            ").append("(Map<String," + rpackagename + "Item>)p.pageMap.get(\"delete_" + rid + "\");").append(CR);
        sb.append("        ").append("if (deleteMap == null) {").append(CR);
        sb.append("            ").append("deleteMap = new HashMap<String," + rpackagename + "Item>();").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        // These two maps are stored back into pageMap so they survive to later requests. The
        // update, insert and delete maps above are only read; when absent they stay as local empty
        // maps.
        sb.append("        ").append("Map<String, " + classname + "> updateSrcMap = (Map<String, " + classname + ">)p.pageMap.get(\"update_src_" + rid + "\");").append(CR);
        sb.append("        ").append("if (updateSrcMap == null) {").append(CR);
        sb.append("            ").append("updateSrcMap = new HashMap<String, " + classname + ">();").append(CR);
        sb.append("            ").append("p.pageMap.put(\"update_src_" + rid + "\", updateSrcMap);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("Map<String, " + classname + "> updateSrc2Map = (Map<String, " + classname + ">)p.pageMap.get(\"update_src2_" + rid + "\");").append(CR);
        sb.append("        ").append("if (updateSrc2Map == null) {").append(CR);
        sb.append("            ").append("updateSrc2Map = new HashMap<String, " + classname + ">();").append(CR);
        sb.append("            ").append("p.pageMap.put(\"update_src2_" + rid + "\", updateSrc2Map);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        
        // The target item set is emitted once, ahead of the row loop, whose calls pass
        // _targetItemSet into p2s.
        Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
        gCreateTargetItemSet(targetItemSet, sb, "        ");
        sb.append(CR);

        sb.append("        ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(" ulphelper =").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(";").append(CR);
        sb.append("            ").append(AppSchemaUtil.getHelperClassname(smodel, project)).append(" shelper =").append(CR);
        sb.append("                ").append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project)).append(";").append(CR);
        sb.append(CR);
        sb.append("        ").append(rpackagename).append(rclassname).append(" _new_listp =").append(CR);
        sb.append("            ").append("new ").append(rpackagename).append(rclassname).append("();").append(CR);
        sb.append(CR);
        if (isUseUpdate(smodel)) {
            sb.append("        ").append("boolean updateable = isUpdatable(p);").append(CR);
        } else {
            sb.append("        ").append("boolean updateable = false;").append(CR);
        }
        sb.append(CR);
        // Deletion is offered only when the model uses both delete and update.
        if (isUseDelete(smodel) && isUseUpdate(smodel)) {
            sb.append("        ").append("boolean deleteable = isDeletable(p);").append(CR);
        } else {
            sb.append("        ").append("boolean deleteable = false;").append(CR);
        }
        sb.append(CR);
        ForeignKey[] fkeys = getForeignKey(smodel);
        // Copy mode opens editing and deletion only when the model has foreign keys and copying is
        // enabled.
        if (fkeys != null && fkeys.length > 0 && isUseCopy(smodel)) {
            sb.append("        ").append("if (\"copy\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {").append(CR);
            sb.append("            ").append("updateable = true;").append(CR);
            sb.append("            ").append("deleteable = true;").append(CR);
            sb.append("        ").append("}").append(CR);
            sb.append(CR);
        }
        if (isUseInsert(smodel)) {
            sb.append("        ").append("boolean insertable = isInsertable(p);").append(CR);
            sb.append(CR);
            // With foreign keys, insertion additionally requires the __jfc_updateList_mode request
            // attribute to be set; any non-null value is enough.
            if (fkeys != null && fkeys.length > 0) {
                sb.append("        ").append("if (p.request.getAttribute(\"__jfc_updateList_mode\") == null) {").append(CR);
                sb.append("            ").append("insertable = false;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);
            }
        } else {
            sb.append("        ").append("boolean insertable = false;").append(CR);
            sb.append(CR);
        }
        if (isUseCopyButton(smodel)) {
            sb.append("        ").append("boolean copyable = isCopyable(p);").append(CR);
        } else {
            sb.append("        ").append("boolean copyable = false;").append(CR);
        }
        sb.append(CR);
        sb.append("        ").append("_new_listp.setJfcupdateable(updateable);").append(CR);
        // The list-level delete flag is also set while any insert rows are pending, so inserted
        // rows can be removed even when deleting stored rows is not allowed.
        sb.append("        ").append("_new_listp.setJfcdeleteable(deleteable || insertMap.size() > 0);").append(CR);
        sb.append("        ").append("_new_listp.setJfcinsertable(insertable);").append(CR);
        sb.append("        ").append("_new_listp.setJfccopyable(copyable);").append(CR);
        sb.append(CR);

        // A null key in insertMap holds inserted rows that belong to no existing row. They are
        // emitted before all existing rows, using a freshly initialized object as their copy
        // source. The fallback HashMap accepts the null key.
        sb.append("        ").append("if (insertMap.containsKey(null)) {").append(CR);
        sb.append("            ").append("String " + pkey_name + " = null;").append(CR);
        sb.append("            ").append(classname + " newobj = new ").append(classname + "();").append(CR);
        sb.append("            ").append("shelper.initialize(newobj, p);").append(CR);
        sb.append(CR);
        sb.append("            ").append("// insert item").append(CR);
        sb.append("            ").append("setUpdate" + capFirst(rid) + "(").append(CR);
        sb.append("                ").append("p, " + pkey_name + ", insertMap, _new_listp, datas, datasrc, newobj, ulphelper, shelper, insertable, copyable, _targetItemSet);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("for (int i=0; i<array.length; i++) {").append(CR);
        sb.append("            ").append(classname + " obj = array[i];").append(CR);
        sb.append("            ").append("// ").append(rman.getValue("struts.comment.getlockobject")).append(CR);
        // The key variable starts as null and is filled from obj by the emitted declaration that
        // follows, so each loop iteration gets its own key.
        sb.append("            ").append("String " + pkey_name + " = null;").append(CR);
        sb.append(gDeclarePrimaryKey(classname, smodel, pkeys, "            ", "obj", project));
        // updateSrcMap is kept in pageMap and reuses the first instance built for a key. Posted
        // edits are therefore applied onto the same object on every request, while obj stays as
        // read and goes to datasrc.
        sb.append("            ").append(classname + " newobj = updateSrcMap.get(" + pkey_name + ");").append(CR);
        sb.append("            ").append("if (newobj == null) {").append(CR);
        sb.append("                ").append("newobj = new " + classname + "(obj);").append(CR);
        sb.append("                ").append("updateSrcMap.put(" + pkey_name + ", newobj);").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append(CR);
        // Unlike updateSrcMap, updateSrc2Map is overwritten on every call with a new instance
        // built from the current obj.
        sb.append("            ").append("updateSrc2Map.put(" + pkey_name + ", new " + classname + "(obj));").append(CR);
        sb.append(CR);
        sb.append("            ").append("boolean locked;").append(CR);
        // In copy mode no lock is taken and every row counts as locked. Without update use, lock()
        // is never called, but updateable is false, so rows stay read-only.
        sb.append("            ").append("if (\"copy\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {").append(CR);
        sb.append("                ").append("locked = true;").append(CR);
        sb.append("            ").append("} else {").append(CR);
        if (isUseUpdate(smodel)) {
            sb.append("                ").append("LockObject lo = lock(p, " + pkey_name + ");").append(CR);
            sb.append("                ").append("locked = (lo != null);").append(CR);
        } else {
            sb.append("                ").append("locked = true;").append(CR);
        }
        sb.append("            ").append("}").append(CR);
        sb.append(CR);
        sb.append("            ").append("// update item").append(CR);
        sb.append("            ").append(rpackagename + "Item item;").append(CR);
        sb.append("            ").append(rpackagename + "Item updateitem =").append(CR);
        sb.append("                ").append("(" + rpackagename + "Item)").append(CR);
        sb.append("                    ").append("updateMap.get(" + pkey_name + ");").append(CR);
        // With no pending edit, the row is built from newobj and marked unedited. Otherwise the
        // posted values are applied to newobj and recalculated, the row is rebuilt from them, and
        // the pending errors are carried over.
        sb.append("            ").append("if (updateitem == null) {").append(CR);
        sb.append("                ").append("item = ulphelper.s2p(newobj, p, ulphelper.UPDATE);").append(CR);
        sb.append("                ").append("item.setJfcedited(false);").append(CR);
        sb.append("            ").append("} else {").append(CR);
        sb.append("                ").append("ulphelper.p2s(updateitem, p, newobj, _targetItemSet);").append(CR);
        sb.append("                ").append("calc(newobj, p);").append(CR);
        sb.append("                ").append("item = new " + rpackagename + "Item(updateitem);").append(CR);
        sb.append("                ").append("ulphelper.s2p(newobj, p, ulphelper.UPDATE, item);").append(CR);
        sb.append("                ").append("item.setJfcedited(true);").append(CR);
        sb.append("                ").append("item.setJfcerror(updateitem.getJfcerror());").append(CR);
        // Original values come from obj, the row as read, not from the edited newobj.
        if (smodel.getKeepOriginal()) {
            sb.append("                ").append("ulphelper.s2p_addOriginal(obj, item, p);").append(CR);
        }
        sb.append("            ").append("}").append(CR);
        sb.append(CR);
        sb.append("            ").append("// delete item").append(CR);
        sb.append("            ").append(rpackagename + "Item deleteitem =").append(CR);
        sb.append("                ").append("(" + rpackagename + "Item)").append(CR);
        sb.append("                    ").append("deleteMap.get(" + pkey_name + ");").append(CR);
        // A pending delete marks the row and replaces its error list with the delete entry's
        // errors, including any copied from a pending edit above.
        sb.append("            ").append("if (deleteitem == null) {").append(CR);
        sb.append("                ").append("item.setJfcdelete(false);").append(CR);
        sb.append("            ").append("} else {").append(CR);
        sb.append("                ").append("item.setJfcdelete(true);").append(CR);
        sb.append("                ").append("item.setJfcerror(deleteitem.getJfcerror());").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append(CR);
        sb.append("            ").append("item.setJfcinsertable(insertable);").append(CR);
        // The button field is cleared only when the model defines it; otherwise no call is
        // emitted.
        if (AppSchemaUtil.getButtonField(rmodel, "jfcButtonFieldInsert") != null) {
            sb.append("            ").append("if (!insertable) {").append(CR);
            sb.append("                ").append("item.setJfcButtonFieldInsert(null);").append(CR);
            sb.append("            ").append("}").append(CR);
        }
        sb.append("            ").append("item.setJfccopyable(copyable);").append(CR);
        if (AppSchemaUtil.getButtonField(rmodel, "jfcButtonFieldCopy") != null) {
            sb.append("            ").append("if (!copyable) {").append(CR);
            sb.append("                ").append("item.setJfcButtonFieldCopy(null);").append(CR);
            sb.append("            ").append("}").append(CR);
        }
        // Existing rows always get group number 0. Insert and copy rows under the same key are
        // numbered from 1 by the helper below.
        sb.append("            ").append("item.setJfcpkey(" + pkey_name + ");").append(CR);
        sb.append("            ").append("item.setJfcpkeygroupnum(0);").append(CR);
        sb.append("            ").append("item.setJfclocked(locked);").append(CR);
        // A row is editable or deletable only when the permission holds and its lock was obtained.
        // A row whose lock failed is shown but cannot be changed.
        sb.append("            ").append("item.setJfceditable(updateable && locked);").append(CR);
        sb.append("            ").append("item.setJfcdeleteable(deleteable && locked);").append(CR);
        sb.append("            ").append("item.setJfcupdatetype(\"update\");").append(CR);
        sb.append(CR);
        sb.append("            ").append("_new_listp.addItem(item);").append(CR);
        // In both generated methods every item added to _new_listp gets exactly one entry in datas
        // and one in datasrc, so index i of all three lists describes the same row; skipped or
        // aborted items add to none of them.
        sb.append("            ").append("datas.add(newobj);").append(CR);
        sb.append("            ").append("datasrc.add(obj);").append(CR);
        sb.append(CR);
        sb.append("            ").append("// insert,copy item").append(CR);
        // Insert and copy rows attached to this key are added directly after their anchor row, so
        // they follow it in the list.
        sb.append("            ").append("setUpdate" + capFirst(rid) + "(").append(CR);
        sb.append("                ").append("p, " + pkey_name + ", insertMap, _new_listp, datas, datasrc, obj, ulphelper, shelper, insertable, copyable, _targetItemSet);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);

        // Counting runs after all rows, including insert and copy rows, are in _new_listp. For
        // example, one edited row, one deleted row and one insert with errors give update 1,
        // delete 1, error 1 and insert 0.
        sb.append("        ").append("countCorrectnowdatanum(p, _new_listp);").append(CR);
        sb.append(gHook("setUpdateObject", "finish", "        ", hsb));
        sb.append("        ").append("return callScriptSetUpdateUlp(p, array, datas, datasrc, _new_listp);").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        // Counts are reset on every call, but the key sets are reused from the request when they
        // already exist, so a second call in the same request adds to the existing sets.
        sb.append("    ").append("protected void countCorrectnowdatanum(").append(CR);
        sb.append("        ").append("ActionParameter p,").append(CR);
        sb.append("        ").append(rpackagename).append(rclassname).append(" _new_listp)").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append("int nowdeletedatanum = 0;").append(CR);
        sb.append("        ").append("int nowupdatedatanum = 0;").append(CR);
        sb.append("        ").append("int nowinsertdatanum = 0;").append(CR);
        sb.append("        ").append("int nowcopydatanum = 0;").append(CR);
        sb.append("        ").append("int nowerrordatanum = 0;").append(CR);
        sb.append("        ").append("String _key = \"").append(rpackagename).append("Item").append("\";").append(CR);
        sb.append("        ").append("String _pkey_value = null;").append(CR);
        sb.append("        ").append("for (int i=0; i<_new_listp.sizeItem(); i++) {").append(CR);
        sb.append("            ").append(rpackagename).append("Item insertitem =").append(CR);
        sb.append("                ").append("_new_listp.getItem(i);").append(CR);
        sb.append(gDeclarePrimaryKeyForPModel(smodel, rmodel, "_pkey_value", "            ", "insertitem"));
        // A row with errors counts only as an error, and only when it is not marked for deletion;
        // it is never counted in any other category.
        sb.append("            ").append("if (insertitem.sizeJfcerror() > 0) {").append(CR);
        sb.append("                ").append("if (!insertitem.getJfcdelete()) {").append(CR);
        sb.append("                    ").append("nowerrordatanum++;").append(CR);
        sb.append("                ").append("}").append(CR);
        // An update row that is neither deleted nor edited is counted nowhere. Keys of deleted
        // update rows are collected under the name "<package>Item.delete".
        sb.append("            ").append("} else if (\"update\".equals(insertitem.getJfcupdatetype())) {").append(CR);
        sb.append("                ").append("if (insertitem.getJfcdelete()) {").append(CR);
        sb.append("                    ").append("Set<String> __pkeySet = (Set<String>)p.request.getAttribute(_key + \".delete\");").append(CR);
        sb.append("                    ").append("if (__pkeySet == null) {").append(CR);
        sb.append("                        ").append("__pkeySet = new HashSet<String>();").append(CR);
        sb.append("                        ").append("p.request.setAttribute(_key + \".delete\", __pkeySet);").append(CR);
        sb.append("                    ").append("}").append(CR);
        sb.append("                    ").append("__pkeySet.add(_pkey_value);").append(CR);
        sb.append("                    ").append("nowdeletedatanum++;").append(CR);
        sb.append("                ").append("} else if (insertitem.getJfcedited()) {").append(CR);
        sb.append("                    ").append("nowupdatedatanum++;").append(CR);
        sb.append("                ").append("}").append(CR);
        // Insert and copy rows not marked for deletion share one key set,
        // "<package>Item.insertcopy", but are counted separately.
        sb.append("            ").append("} else if (\"insert\".equals(insertitem.getJfcupdatetype())) {").append(CR);
        sb.append("                ").append("if (!insertitem.getJfcdelete()) {").append(CR);
        sb.append("                    ").append("Set<String> __pkeySet = (Set<String>)p.request.getAttribute(_key + \".insertcopy\");").append(CR);
        sb.append("                    ").append("if (__pkeySet == null) {").append(CR);
        sb.append("                        ").append("__pkeySet = new HashSet<String>();").append(CR);
        sb.append("                        ").append("p.request.setAttribute(_key + \".insertcopy\", __pkeySet);").append(CR);
        sb.append("                    ").append("}").append(CR);
        sb.append("                    ").append("__pkeySet.add(_pkey_value);").append(CR);
        sb.append("                    ").append("nowinsertdatanum++;").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("            ").append("} else if (\"copy\".equals(insertitem.getJfcupdatetype())) {").append(CR);
        sb.append("                ").append("if (!insertitem.getJfcdelete()) {").append(CR);
        sb.append("                    ").append("Set<String> __pkeySet = (Set<String>)p.request.getAttribute(_key + \".insertcopy\");").append(CR);
        sb.append("                    ").append("if (__pkeySet == null) {").append(CR);
        sb.append("                        ").append("__pkeySet = new HashSet<String>();").append(CR);
        sb.append("                        ").append("p.request.setAttribute(_key + \".insertcopy\", __pkeySet);").append(CR);
        sb.append("                    ").append("}").append(CR);
        sb.append("                    ").append("__pkeySet.add(_pkey_value);").append(CR);
        sb.append("                    ").append("nowcopydatanum++;").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("p.request.setAttribute(\"nowdeletedatanum\", Integer.valueOf(nowdeletedatanum));").append(CR);
        sb.append("        ").append("p.request.setAttribute(\"nowupdatedatanum\", Integer.valueOf(nowupdatedatanum));").append(CR);
        sb.append("        ").append("p.request.setAttribute(\"nowinsertdatanum\", Integer.valueOf(nowinsertdatanum));").append(CR);
        sb.append("        ").append("p.request.setAttribute(\"nowcopydatanum\", Integer.valueOf(nowcopydatanum));").append(CR);
        sb.append("        ").append("p.request.setAttribute(\"nowerrordatanum\", Integer.valueOf(nowerrordatanum));").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        sb.append("    ").append("protected void setUpdate" + capFirst(rid) + "(").append(CR);
        sb.append("        ").append("ActionParameter p,").append(CR);
        sb.append("        ").append("String pkey,").append(CR);
        sb.append("        ").append("Map insertMap,").append(CR);
        sb.append("        ").append(rpackagename).append(rclassname).append(" _new_listp,").append(CR);
        sb.append("        ").append("List<").append(classname).append("> datas,").append(CR);
        sb.append("        ").append("List<").append(classname).append("> datasrc,").append(CR);
        sb.append("        ").append(classname).append(" obj,").append(CR);
        sb.append("        ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(" ulphelper,").append(CR);
        sb.append("        ").append(AppSchemaUtil.getHelperClassname(smodel, project)).append(" shelper,").append(CR);
        sb.append("        ").append("boolean insertable,").append(CR);
        sb.append("        ").append("boolean copyable,").append(CR);
        sb.append("        ").append("Set _targetItemSet)").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append("ArrayList list = new ArrayList();").append(CR);
        sb.append(CR);
        // Keys with no pending insert list produce nothing.
        sb.append("        ").append("List insertitemlist = (List)insertMap.get(pkey);").append(CR);
        sb.append("        ").append("if (insertitemlist == null) {").append(CR);
        sb.append("            ").append("return;").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        // The per-key source lists are kept in pageMap, so on the next request each insert item
        // finds the source it was given here.
        sb.append("        ").append("Map<String, List<" + classname + ">> insertSrcMap = (Map<String, List<" + classname + ">>)p.pageMap.get(\"insert_src_" + rid + "\");").append(CR);
        sb.append("        ").append("if (insertSrcMap == null) {").append(CR);
        sb.append("            ").append("insertSrcMap = new HashMap<String, List<" + classname + ">>();").append(CR);
        sb.append("            ").append("p.pageMap.put(\"insert_src_" + rid + "\", insertSrcMap);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append(CR);
        sb.append("        ").append("List<" + classname + "> insertsrclist = insertSrcMap.get(pkey);").append(CR);
        sb.append("        ").append("if (insertsrclist == null) {").append(CR);
        sb.append("            ").append("insertsrclist = new ArrayList<" + classname + ">();").append(CR);
        sb.append("            ").append("insertSrcMap.put(pkey, insertsrclist);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("        ").append("Iterator<" + classname + "> insertsrcit =").append(CR);
        // The loop walks a snapshot of insertsrclist because the copy and new-object branches
        // append to insertsrclist while iterating; iterating the live list would throw
        // ConcurrentModificationException.
        sb.append("            ").append("new ArrayList<" + classname + ">(insertsrclist).iterator();").append(CR);
        sb.append(CR);

        sb.append("        ").append("int pkeygroupnum = 1;").append(CR);
        sb.append("        ").append("Iterator insertitemit = insertitemlist.iterator();").append(CR);
        sb.append("        ").append("while (insertitemit.hasNext()) {").append(CR);
        sb.append("            ").append(rpackagename).append("Item insertitem =").append(CR);
        sb.append("                ").append("(").append(rpackagename).append("Item)insertitemit.next();").append(CR);
        sb.append("            ").append(classname + " newobj = null;").append(CR);
        // A stored source object is taken before the null check on insertitem, so sources stay
        // matched to insert items by position even when an item is skipped.
        sb.append("            ").append("if (insertsrcit.hasNext()) {").append(CR);
        sb.append("                ").append("newobj = insertsrcit.next();").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("            ").append("if (insertitem == null) {").append(CR);
        sb.append("                ").append("continue;").append(CR);
        sb.append("            ").append("}").append(CR);
        // A source already stored for this position is reused. A copy row is rebuilt from obj's
        // document, but obj itself is recorded in datasrc and insertsrclist. A plain insert gets a
        // newly initialized object, which is recorded so the next request reuses it.
        sb.append("            ").append("if (newobj != null) {").append(CR);
        sb.append("                ").append("datasrc.add(newobj);").append(CR);
        sb.append("            ").append("} else if (\"copy\".equals(insertitem.getJfcupdatetype())) {").append(CR);
        sb.append("                ").append("try {").append(CR);
        sb.append("                    ").append("newobj = JaxbUtil.unmarshal(obj.makeDocument(), ").append(classname).append(".class);").append(CR);
        sb.append("                ").append("} catch (Exception e) {").append(CR);
        // If the copy cannot be rebuilt, the method returns at once. Items already added for this
        // key remain, and this item and any later ones for the key are dropped.
        sb.append("                    ").append("return;").append(CR);
        sb.append("                ").append("}").append(CR);
        sb.append("                ").append("datasrc.add(obj);").append(CR);
        sb.append("                ").append("insertsrclist.add(obj);").append(CR);
        sb.append("            ").append("} else {").append(CR);
        sb.append("                ").append("newobj = new ").append(classname).append("();").append(CR);
        sb.append("                ").append("shelper.initialize(newobj, p);").append(CR);
        sb.append("                ").append("datasrc.add(newobj);").append(CR);
        sb.append("                ").append("insertsrclist.add(newobj);").append(CR);
        sb.append("            ").append("}").append(CR);
        sb.append("            ").append("ulphelper.p2s(insertitem, p, newobj, _targetItemSet);").append(CR);
        sb.append("            ").append("calc(newobj, p);").append(CR);
        sb.append("            ").append(rpackagename).append("Item item = ").append(CR);
        sb.append("                ").append("new " + rpackagename + "Item(insertitem);").append(CR);
        sb.append("            ").append("ulphelper.s2p(newobj, p, ulphelper.UPDATE, item);").append(CR);
        sb.append(CR);
        sb.append("            ").append("item.setJfcinsertable(insertable);").append(CR);
        if (AppSchemaUtil.getButtonField(rmodel, "jfcButtonFieldInsert") != null) {
            sb.append("            ").append("if (!insertable) {").append(CR);
            sb.append("                ").append("item.setJfcButtonFieldInsert(null);").append(CR);
            sb.append("            ").append("}").append(CR);
        }
        sb.append("            ").append("item.setJfccopyable(copyable);").append(CR);
        if (AppSchemaUtil.getButtonField(rmodel, "jfcButtonFieldCopy") != null) {
            sb.append("            ").append("if (!copyable) {").append(CR);
            sb.append("                ").append("item.setJfcButtonFieldCopy(null);").append(CR);
            sb.append("            ").append("}").append(CR);
        }
        sb.append("            ").append("item.setJfcpkey(pkey);").append(CR);
        // Post-increment numbers the rows under one key 1, 2, 3 and so on. For example, two
        // inserts below key K get 1 and 2, and the row for K itself has 0.
        sb.append("            ").append("item.setJfcpkeygroupnum(pkeygroupnum++);").append(CR);
        // Inserted and copied rows have no stored record to lock, so they are always locked,
        // editable and deletable, whatever the list permissions are.
        sb.append("            ").append("item.setJfclocked(true);").append(CR);
        sb.append("            ").append("item.setJfceditable(true);").append(CR);
        sb.append("            ").append("item.setJfcdeleteable(true);").append(CR);
        sb.append("            ").append("item.setJfcdelete(insertitem.getJfcdelete());").append(CR);
        sb.append("            ").append("item.setJfcupdatetype(insertitem.getJfcupdatetype());").append(CR);
        // The row is marked unedited even though posted values were applied. Its update type and
        // delete mark come from the posted item.
        sb.append("            ").append("item.setJfcedited(false);").append(CR);
        sb.append("            ").append("item.setJfcerror(insertitem.getJfcerror());").append(CR);

        sb.append(CR);
        sb.append("            ").append("_new_listp.addItem(item);").append(CR);
        sb.append("            ").append("datas.add(newobj);").append(CR);
        sb.append("        ").append("}").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }
}
