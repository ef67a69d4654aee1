package jp.dravovio.jfc.gen;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {

        /**
         * storeUpdateXxxメソッドのソースを作成します。
         */
        protected String gStoreUpdateObject(Action action, Model smodel, Model rmodel) {
                StringBuilder sb = new StringBuilder();

                String rid = rmodel.getId();
                String rclassname = AppSchemaUtil.getClassname(rmodel);
                String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

                String sid = smodel.getId();
                String sclassname = AppSchemaUtil.getClassname(smodel);

                //モデルのプライマリーキーを取得
                PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
                // The key name becomes a local variable name in the generated method. It is
                // derived from the possibly composite primary key of smodel.
                String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

                sb.append("    ").append("protected void storeUpdate" + capFirst(rid) + "(ActionParameter p) {").append(CR);
                // Hook code is inserted before the guard here and at the very end of the method,
                // so a first hook runs even on a repeated call.
                sb.append(gHook("storeUpdateObject", "first", "        ", hsb));

                // The generated method marks itself as run in a request attribute before doing any
                // work, so a second call in the same request returns at once. The early returns
                // below still count as a run.
                sb.append("        ").append("if (p.request.getAttribute(\"call_storeUpdate" + capFirst(rid) + "\") != null) {").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append("        ").append("p.request.setAttribute(\"call_storeUpdate" + capFirst(rid) + "\", Boolean.TRUE);").append(CR);
                sb.append(CR);
                // The update, insert and delete maps live in pageMap under keys suffixed with rid.
                // They are created once and then reused, so entries from earlier requests on the
                // same page carry over until they are removed explicitly.
                sb.append("        ").append("Map<String," + rpackagename + "Item> updateMap =").append(CR);
                sb.append("            ").append("(Map<String," + rpackagename + "Item>)p.pageMap.get(\"update_" + rid + "\");").append(CR);
                sb.append("        ").append("if (updateMap == null) {").append(CR);
                sb.append("            ").append("updateMap = new HashMap<String," + rpackagename + "Item>();").append(CR);
                sb.append("            ").append("p.pageMap.put(\"update_" + rid + "\", updateMap);").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);
                sb.append("        ").append("Map<String,List<" + rpackagename + "Item>> insertMap =").append(CR);
                sb.append("            ").append("(Map<String,List<" + rpackagename + "Item>>)p.pageMap.get(\"insert_" + rid + "\");").append(CR);
                sb.append("        ").append("if (insertMap == null) {").append(CR);
                sb.append("            ").append("insertMap = new HashMap<String,List<" + rpackagename + "Item>>();").append(CR);
                sb.append("            ").append("p.pageMap.put(\"insert_" + rid + "\", insertMap);").append(CR);
                sb.append("        ").append("}").append(CR);
                // Insert and copy rows from this pass are collected here, not straight into
                // insertMap. They are merged only after the loop, which lets an inconsistent row
                // drop its key's list before the merge.
                sb.append("        ").append("Map<String,List<" + rpackagename + "Item>> tmpInsertMap =").append(CR);
                sb.append("            ").append("new HashMap<String,List<" + rpackagename + "Item>>();").append(CR);
                sb.append(CR);
                sb.append("        ").append("Map<String," + rpackagename + "Item> deleteMap =").append(CR);
                sb.append("            ").append("(Map<String," + rpackagename + "Item>)p.pageMap.get(\"delete_" + rid + "\");").append(CR);
                sb.append("        ").append("if (deleteMap == null) {").append(CR);
                sb.append("            ").append("deleteMap = new HashMap<String," + rpackagename + "Item>();").append(CR);
                sb.append("            ").append("p.pageMap.put(\"delete_" + rid + "\", deleteMap);").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);
                // _listp is the list kept in pageMap. _listp2 below is built from the current
                // request. The generated loop pairs them by index.
                sb.append("        ").append(rpackagename).append(rclassname).append(" _listp =").append(CR);
                sb.append("            ").append("(").append(rpackagename).append(rclassname).append(")").append(CR);
                sb.append("                ").append("p.pageMap.get(\"" + rid + "\");").append(CR);
                // The three lookups below return early without touching the maps. The run flag has
                // already been set by then.
                sb.append("        ").append("if (_listp == null) {").append(CR);
                sb.append("            ").append("logger.debug(\"_listp is null\");").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);
                sb.append("        ").append("List<").append(sclassname).append("> datas =")
                        .append("(List<").append(sclassname).append(">)").append("p.pageMap.get(\"datas_" + rid + "\");").append(CR); // datas
                sb.append("        ").append("if (datas == null) {").append(CR);
                sb.append("            ").append("logger.debug(\"datas is null\");").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);
                sb.append("        ").append("List<").append(sclassname).append("> datasrc =")
                        .append("(List<").append(sclassname).append(">)").append("p.pageMap.get(\"datasrc_" + rid + "\");").append(CR);
                sb.append("        ").append("if (datasrc == null) {").append(CR);
                sb.append("            ").append("logger.debug(\"datasrc is null\");").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append(CR);

                // 設定で指定された更新対象項目のセットを取得します
                Set<String> targetItemSet = createTargetitemset(smodel, rmodel);
                // This must be emitted before the loop, because the generated filter, change check
                // and input-check calls all use _targetItemSet.
                gCreateTargetItemSet(targetItemSet, sb, "        ");

                sb.append(CR);
                sb.append("        ").append(AppSchemaUtil.getHelperClassname(smodel, project)).append(" shelper =").append(CR);
                sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project)).append(";").append(CR);
                sb.append(CR);
                sb.append("        ").append(AppSchemaUtil.getHelperClassname(rmodel, project)).append(" ulphelper =").append(CR);
                sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project)).append(";").append(CR);
                sb.append(CR);
                sb.append("        ").append(rpackagename).append(rclassname).append(" _listp2 =").append(CR);
                // CreateObjectHelper builds a fresh list from the request parameters. A null
                // result stops the method before any map is changed.
                sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CreateObjectHelper")).append(".createObject(p);").append(CR);
                sb.append("        ").append("if (_listp2 == null) {").append(CR);
                sb.append("            ").append("logger.debug(\"_listp2 is null\");").append(CR);
                sb.append("            ").append("return;").append(CR);
                sb.append("        ").append("}").append(CR);
                sb.append("        ").append("logger.debug(\"_listp2 \"+_listp2);").append(CR);

                sb.append(CR);

                // The loop runs to the shorter of the two lists. For example, with 5 stored items
                // and 3 submitted ones, only indexes 0 to 2 are visited.
                sb.append("        ").append("for (int i=0; i<_listp.sizeItem() && i<_listp2.sizeItem(); i++) {").append(CR);
                sb.append("            ").append(rpackagename + "Item item =").append(" _listp.getItem(i);").append(CR);

                // 選択されていない配下リレーションのデータを除去します。
                sb.append("            ").append("ulphelper.removeUnchooseValue(item, p, null);").append(CR);

                sb.append(CR);

                // このリストの位置に該当するデータが無かったら追加します。
                sb.append("            ").append("boolean isnewdata = false;").append(CR);
                // datas and datasrc are padded so that index i always exists. Each new entry is
                // initialized by shelper. If either list needed padding, the row counts as new and
                // is registered through addInsertItem.
                sb.append("            ").append(sclassname + " " + sid + ";").append(CR);
                sb.append("            ").append("if (datas.size() > i) {").append(CR);
                sb.append("                ").append(sid + " = datas.get(i);").append(CR);
                sb.append("            ").append("} else {").append(CR);
                sb.append("                ").append(sclassname + " value =").append(CR);
                sb.append("                    ").append("new " + sclassname + "();").append(CR);
                sb.append("                ").append("shelper.initialize(value, p);").append(CR);
                sb.append("                ").append("datas.add(value);").append(CR);
                sb.append("                ").append(sid + " = value;").append(CR);
                sb.append("                ").append("isnewdata = true;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);
                sb.append("            ").append(sclassname + " datasrc_" + sid + ";").append(CR);
                sb.append("            ").append("if (datasrc.size() > i) {").append(CR);
                sb.append("                ").append("datasrc_" + sid + " = datasrc.get(i);").append(CR);
                sb.append("            ").append("} else {").append(CR);
                sb.append("                ").append(sclassname + " valuesrc =").append(CR);
                sb.append("                    ").append("new " + sclassname + "();").append(CR);
                sb.append("                ").append("shelper.initialize(valuesrc, p);").append(CR);
                sb.append("                ").append("datasrc.add(valuesrc);").append(CR);
                sb.append("                ").append("datasrc_" + sid + " = valuesrc;").append(CR);
                sb.append("                ").append("isnewdata = true;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);
                sb.append("            ").append("if (isnewdata) {").append(CR);
                sb.append("                ").append("addInsertItem(item, " + sid + ", p, insertMap);").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);


                // プライマリーキーを取得して変数化
                sb.append("            ").append("String " + pkey_name + " = item.getJfcpkey();").append(CR);
                sb.append(CR);

                // インサート・コピーした時用の変数定義
                sb.append("            ").append("List insertitemlist = null;").append(CR);
                sb.append("            ").append(rpackagename + "Item nowitem = null;").append(CR);
                sb.append("            ").append("if (\"insert\".equals(item.getJfcupdatetype())")
                        .append(" ||").append(CR);
                sb.append("                ").append("\"copy\".equals(item.getJfcupdatetype()))").append(CR);
                sb.append("            ").append("{").append(CR);
                sb.append("                ").append("insertitemlist = (List)tmpInsertMap.get(" + pkey_name + ");").append(CR);
                sb.append("                ").append("if (insertitemlist == null) {").append(CR);
                sb.append("                    ").append("insertitemlist = new ArrayList();").append(CR);
                sb.append("                    ").append("tmpInsertMap.put(" + pkey_name + ", insertitemlist);").append(CR);
                sb.append("                ").append("}").append(CR);
                sb.append(CR);
                sb.append("                ").append("List nowinsertitemlist = (List)insertMap.get(" + pkey_name + ");").append(CR);
                // The n-th insert or copy row sharing a key takes the n-th entry of insertMap's
                // list for that key. For example, the third such row with key K reads index 2,
                // because insertitemlist already holds two entries.
                sb.append("                ").append("nowitem = (" + rpackagename + "Item)nowinsertitemlist.get(insertitemlist.size());").append(CR);
                sb.append(CR);
                // nowitem is added here as a placeholder to keep the count aligned. Only rows that
                // reach the end of the loop body replace it with their own item. Rows that hit
                // continue leave nowitem in place.
                sb.append("                ").append("insertitemlist.add(nowitem);").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // 編集不可で削除不可なら何もしない
                sb.append("            ").append("if (! item.getJfceditable() && ! item.getJfcdeleteable()) {").append(CR);
                sb.append("                ").append("continue;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // 対応するcreateObjectのオブジェクトを取得
                sb.append("            ").append(rpackagename + "Item item2 =").append(CR);
                sb.append("                ").append("_listp2.getItem(i);").append(CR);
                sb.append("            ").append("if (item2 == null) {").append(CR);
                sb.append("                ").append("continue;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // レストでない場合は伝票の整合性をチェック
                sb.append("            ").append("if (! isRest(p.request)) {").append(CR);
                sb.append("            ").append("if ((item.getJfcpkey() == null && StringUtils.isNotEmpty(item2.getJfcpkey()))").append(CR);
                sb.append("                    ").append("|| (item.getJfcpkey() != null && ! item.getJfcpkey().equals(item2.getJfcpkey()))").append(CR);
                sb.append("                    ").append("|| item.getJfcpkeygroupnum() != item2.getJfcpkeygroupnum()) {").append(CR);
                sb.append("                ").append("Object[] o = new Object[] { (i+1) };").append(CR);
                sb.append("                ").append("Jfcerror error = getJFCErrorManager().getJfcerror(\"error.updatelist.slipdata\", o, p.locale);").append(CR);
                sb.append("                ").append("p.errors.addJfcerror(error);").append(CR);

                sb.append("                ").append("if (insertitemlist != null) {").append(CR);
                sb.append("                    ").append("tmpInsertMap.remove(" + pkey_name + ");").append(CR);
                sb.append("                ").append("}").append(CR);

                sb.append("                ").append("break;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // 削除処理
                sb.append("            ").append("String jfcdelete = getJfcdelete(\"jfcdelete_"+sid+"_\"+i, p);").append(CR);
                sb.append("            ").append("if (jfcdelete != null) {").append(CR);
                sb.append("                ").append("logger.debug(\"add jfcdelete_"+sid+"_\"+i+\" \"+jfcdelete);").append(CR);
                sb.append("                ").append("item.setJfcdelete(true);").append(CR);
                sb.append("                ").append("if (nowitem != null) {").append(CR);
                sb.append("                    ").append("nowitem.setJfcdelete(true);").append(CR);
                sb.append("                ").append("}").append(CR);
                sb.append("            ").append("} else {").append(CR);
                sb.append("                ").append("logger.debug(\"remove jfcdelete_"+sid+"_\"+i);").append(CR);
                sb.append("                ").append("item.setJfcdelete(false);").append(CR);
                sb.append("                ").append("if (nowitem != null) {").append(CR);
                sb.append("                    ").append("nowitem.setJfcdelete(false);").append(CR);
                sb.append("                ").append("}").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // 更新時はロックをかける
                sb.append("            ").append("LockObject lo = null;").append(CR);
                sb.append("            ").append("if (\"update\".equals(item.getJfcupdatetype())) {").append(CR);
                sb.append("                ").append("if (" + pkey_name + " == null) {").append(CR);
                sb.append("                    ").append("continue;").append(CR);
                sb.append("                ").append("}").append(CR);
                sb.append(CR);
                sb.append("                ").append("// ").append(rman.getValue("struts.comment.getlockobject")).append(CR);
                sb.append("                ").append("lo = lock(p, " + pkey_name + ");").append(CR);
                sb.append("                ").append("if (lo == null) {").append(CR);
                sb.append("                    ").append("logger.debug(\"can not lock primarykey item \"+i);").append(CR);
                sb.append("                    ").append("continue;").append(CR);
                sb.append("                ").append("}").append(CR);
                sb.append(CR);

                // deleteMap follows the checkbox on every request. Unticking removes an entry
                // queued earlier.
                sb.append("                ").append("if (item.getJfcdelete()) {").append(CR);
                sb.append("                    ").append("deleteMap.put(" + pkey_name + ", item);").append(CR); // リストに積む
                sb.append("                ").append("} else {").append(CR);
                sb.append("                    ").append("deleteMap.remove(" + pkey_name + ");").append(CR); // 削除チェックが外された場合はremove
                sb.append("                ").append("}").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // Rows that are deletable but not editable stop here, after the delete
                // bookkeeping.
                sb.append("            ").append("if (! item.getJfceditable()) {").append(CR);
                sb.append("                ").append("continue;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // 入力チェック用のフィルタリング実施
                sb.append("            ").append("// ").append(rman.getValue("struts.comment.filtering")).append(CR);
                // Filtering runs on item2 before the change check, so the comparison uses filtered
                // input.
                sb.append("            ").append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper")).append(".filter(item2, _targetItemSet, p);").append(CR);
                sb.append(CR);

                // インサート・コピー以外で差分が無い場合はロックを解放して次へ
                sb.append("            ").append("if (!\"insert\".equals(item.getJfcupdatetype()) &&").append(CR);
                sb.append("                    ").append("!\"copy\".equals(item.getJfcupdatetype()) &&").append(CR);
                sb.append("                    ").append("!ulphelper.isChanged(item, ulphelper.UPDATE, item2, ulphelper.CREATEOBJECT, p, _targetItemSet))").append(CR);
                sb.append("            ").append("{").append(CR);
                sb.append("                ").append("// ").append(rman.getValue("struts.comment.updateList.releaseLockNothingUpdateAndDelete")).append(CR);
                sb.append("                ").append("if (\"update\".equals(item.getJfcupdatetype()) &&").append(CR);
                sb.append("                    ").append("!updateMap.containsKey(" + pkey_name + ") &&").append(CR);
                sb.append("                    ").append("!deleteMap.containsKey(" + pkey_name + "))").append(CR);
                sb.append("                ").append("{").append(CR);
                sb.append("                    ").append("releaseLockOne(p, lo);").append(CR);
                sb.append("                ").append("}").append(CR);
                sb.append("                ").append("continue;").append(CR);
                sb.append("            ").append("}").append(CR);
                sb.append(CR);

                // 入力チェック関連メソッドの設定処理を呼び出す
                sb.append("            ").append("// ").append(rman.getValue("struts.comment.inputcheck")).append(CR);
                sb.append("            ").append("setValueInStoreUpdateXXXUlp(i, item, item2, " + sid + ", _targetItemSet, p);").append(CR);


                // 「実際の更新処理を行うリスト」に入れる
                sb.append(CR);
                // An update row is queued by key, and a later request overwrites it. An insert or
                // copy row replaces the placeholder added above. That placeholder is always the
                // last element, since it was added in this same iteration.
                sb.append("            ").append("if (\"update\".equals(item.getJfcupdatetype())) {").append(CR);
                sb.append("                ").append("updateMap.put(" + pkey_name + ", item);").append(CR); // リストに積む
                sb.append("            ").append("} else if (\"insert\".equals(item.getJfcupdatetype())").append(" ||").append(CR);
                sb.append("                ").append("\"copy\".equals(item.getJfcupdatetype()))").append(CR);
                sb.append("            ").append("{").append(CR);
                sb.append("                ").append("insertitemlist.set(insertitemlist.size()-1, item);").append(CR); // リストに積む
                sb.append("            ").append("}").append(CR);
                sb.append("        ").append("}").append(CR);

                sb.append(CR);
                sb.append("        ").append("// ").append(rman.getValue("struts.comment.updateList.putInsertData")).append(CR);
                // putAll replaces whole lists per key, so a key submitted in this pass discards
                // that key's previous insert list. Keys dropped by the consistency check keep
                // their old list.
                sb.append("        ").append("insertMap.putAll(tmpInsertMap);").append(CR);
                sb.append(CR);
                sb.append("        ").append("// ").append(rman.getValue("struts.comment.updateList.countCorrectData")).append(CR);
                sb.append("        ").append("countCorrectdatanum(p);").append(CR);

                sb.append(gHook("storeUpdateObject", "finish", "        ", hsb));
                sb.append("    ").append("}").append(CR);
                sb.append(CR);

                return sb.toString();
        }

        private class PrimaryKeyForPModelInfo {
                String name;
                Modelitem sitem;
        }
}
