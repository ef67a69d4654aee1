/*
 * Generates the Java source of two per-row handlers for a generated list-update controller:
 * do_updateInsert, which inserts a new entity built from a row item, and do_updateCopy, which
 * inserts a copy of an existing entity, optionally overlaid with the item. Each generator appends
 * to the caller's StringBuilder and returns the whole buffer, so several methods can be collected
 * in one buffer. Both emit the same stages in order: the signature, the helper variables, an
 * input-error guard, conversion of the item to the entity, the optional calc call, foreign-key
 * assignment, and a guarded insert that updates counters on the status object. The private helper
 * emits the shelper calls for items tied to one foreign key.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;
import org.apache.log4j.Logger;

/**
 * ControllerGenerator: updateList<br>
 */
public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {

    /** log */
    protected Logger logger = Logger.getLogger(ControllerGenerator2_updateList.class.getName());

    /**********************************************************************
     * ActionMapping: do_UpdateInsert
     **********************************************************************/
    /**
     * do_UpdateInsertメソッド.
     */
    protected String gDoUpdate_DoUpdateInsertMethod(StringBuilder sb, Action action, Model smodel, Model rmodel) {
        // rmodel gives the package prefix of the item type and the ulphelper type; smodel gives
        // the entity class, the model id used for variable names, the shelper type and the foreign
        // keys.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String id = smodel.getId();
        String classname = AppSchemaUtil.getClassname(smodel);

        // メソッド開始
        //---------------------------------------------
        // protected void do_updateInsert(ActionParameter p,
        //     datadebug.server.jfctest.item.SampleItem item,
        //     SAMPLE sample,
        //     Set _targetItemSet, DoUpdateStatus status) {
        //---------------------------------------------
        sb.append("    "); sb.append("protected void do_updateInsert(ActionParameter p, "); sb.append(CR);
        // The item type is the value from getPackagename with Item appended directly; no separator
        // is added here.
        sb.append("        "); sb.append(rpackagename + "Item item,"); sb.append(CR);
        // The entity parameter is named by the model id exactly as stored; the generated p2s call
        // later passes it as the base object.
        sb.append("        "); sb.append(classname + " " + id + ","); sb.append(CR);
        sb.append("        "); sb.append("Set _targetItemSet, DoUpdateStatus status");
        // 外部リレーション
        ForeignKey[] fkeys = getForeignKey(smodel);
        // The fkeys parameter exists only when the model has foreign keys, and the generated body
        // refers to fkeys only under the same test, so the two checks must stay in step.
        if (fkeys != null && fkeys.length > 0) {
            sb.append(", String[] fkeys");
        }
        sb.append(")"); sb.append(CR);
        sb.append("    "); sb.append("{"); sb.append(CR);
        // ---------------------------------------
        // Helper ulphelper = KENSYO_ULP_HELPER;
        // ---------------------------------------
        sb.append("        ");
        // Emits the declaration as two lines, the helper type from getHelperClassname and then the
        // initializer from getHelperClassname4Dicon.
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(" ulphelper ="); sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(";");
        sb.append(CR);
        sb.append(CR);

        // ---------------------------------------
        // Helper shelper = KENSYO_HELPER;
        // ---------------------------------------
        sb.append("        ");
        // In the insert method shelper is always declared; the copy method declares it only when
        // the calc or foreign-key code needs it.
        sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
        sb.append(" shelper ="); sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
        sb.append(";");
        sb.append(CR);
        sb.append(CR);

        // ---------------------------------------
        // エラーチェック
        // ---------------------------------------
        // // (入力チェック)
        // String[] sa = item.getJfcerror();
        // if (sa.length > 0) {
        //     status.inputerrordatanum++;  // 入力エラーデータ件数
        //     return;
        // }
        sb.append("        ");
        // The generated comment text comes from a keyed lookup, so the emitted source carries no
        // fixed wording.
        sb.append("// "); sb.append(rman.getValue("struts.comment.inputcheck")); sb.append(CR);
        sb.append("        ");
        // In the generated code, a row whose item already holds error messages is counted as an
        // input error and returns before any conversion or database access.
        sb.append("String[] sa = item.getJfcerror();"); sb.append(CR);
        sb.append("        ");
        sb.append("if (sa.length > 0) {"); sb.append(CR);
        sb.append("            ");
        sb.append("status.inputerrordatanum++;"); sb.append(CR);  // 入力エラーデータ件数
        sb.append("            ");
        sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        // ---------------------------------------
        // SampleItem -> SAMPLE
        // ---------------------------------------
        // SAMPLE new_SAMPLE =
        //     ulphelper.p2s(item, p, SAMPLE, _targetItemSet);
        sb.append("        ");
        sb.append("// "); sb.append(rman.getValue("helper.comment.p2s")); sb.append(CR);
        sb.append("        ");
        // For model id SAMPLE and class SAMPLE this emits "SAMPLE new_SAMPLE =" and then
        // "ulphelper.p2s(item, p, SAMPLE, _targetItemSet);", so every later line works on
        // new_SAMPLE.
        sb.append(classname); sb.append(" new_" + id + " ="); sb.append(CR);
        sb.append("            ");
        sb.append("ulphelper.p2s(item, p, " + id + ", _targetItemSet);"); sb.append(CR);

        // ---------------------------------------
        // 関連データ
        // ---------------------------------------
        // AUTOCALC
        if (AppSchemaUtil.hasAutocalc(smodel, project)) {
            // メンテナンス機能 -> 計算機能 -> 対象キーにセットした場合
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "        ", sb);
            // shelper.calc(new_SAMPLE, p);
            sb.append("        "); sb.append("shelper.calc(new_" + id + ", p);"); sb.append(CR);
            // The calc call is framed by the update-mode on and off code, and the off call must
            // follow it so the mode does not stay set.
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, "        ", sb);
        }
        sb.append(CR);
        // 外部リレーション
        if (fkeys != null && fkeys.length > 0) {
            int bias = 0;
            // ValueSet のときの処理
            Map<String, Set<Modelitem>> copyMap1 = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(smodel, project);

            // One if/else is emitted per foreign key, and key i reads fkeys[i], so whoever calls
            // the generated method must pass fkeys in the order getForeignKey returns them.
            sb.append("        "); sb.append("// "); sb.append(rman.getValue("struts.comment.updateList.setForeignKeyValue")); sb.append(CR);
            for (int i = 0; i < fkeys.length; i++) {
                String name = fkeys[i].getName();
                Modelitem fkeymitem = AppSchemaUtil.getModelitem(name, smodel);
                // ftype picks the conversion parseMethod emits for this key; the "roleid" argument
                // is passed through unchanged.
                String ftype = AppSchemaUtil.getModelitemType(project, smodel.getId(), fkeymitem, "roleid");
                // if (fkeys[0] == null) {
                //     new_SAMPLE.setXXXX(...);
                // } else {
                //     new_SAMPLE.setXXXX(Integer.parseInt(fkeys[0]));
                // }
                sb.append("        "); sb.append("if (fkeys[" + i + "] == null) {");sb.append(CR);
                // new_SAMPLE.
                sb.append("            "); sb.append("new_" + id + ".");
                // setXXXX(
                sb.append(JavaSourceGenerator.setterMethod(name)); sb.append("(");
                // The null branch also goes through parseMethod, here with the literal text null,
                // so the setter gets whatever that conversion yields for the key's type.
                sb.append(JavaSourceGenerator.parseMethod("null", ftype));
                sb.append(");"); sb.append(CR);
                sb.append("        "); sb.append("} else {"); sb.append(CR);
                //  new_SAMPLE.
                sb.append("            "); sb.append("new_" + id + ".");
                // setXXXX(
                sb.append(JavaSourceGenerator.setterMethod(name)); sb.append("(");
                // For an integer key at index 0 this gives the form shown above,
                // new_SAMPLE.setXXXX(Integer.parseInt(fkeys[0])).
                sb.append(JavaSourceGenerator.parseMethod("fkeys[" + i + "]", ftype));
                sb.append(");"); sb.append(CR);
                // The related-item calls that follow are emitted after the if/else closes, so they
                // run on both branches and see the key that was just set.
                sb.append("        "); sb.append("}"); sb.append(CR);

                // ValueSet のときの処理
                // shelper.resolv_AUTOCODEADDITEM_CODE(new_AUTOCODEADDITEM, p, null);
                gCallResolvMethod_relatedItem(sb, "        ", name, "new_" + id, copyMap1);
            }
            sb.append(CR);
        }

        // The generated isInsertable check throws SecurityException inside the same try, so a
        // refused insert is caught, counted as dberrordatanum and written to the item instead of
        // leaving the method.
        sb.append("        "); sb.append("// "); sb.append(rman.getValue("struts.comment.insert", classname)); sb.append(CR);
        sb.append("        "); sb.append("try {"); sb.append(CR);
        sb.append("            "); sb.append("if (!isInsertable(p)) {"); sb.append(CR);  // マスタ又はトランザクション保守状態チェック
        sb.append("                "); sb.append("throw new SecurityException();"); sb.append(CR);
        sb.append("            "); sb.append("}"); sb.append(CR);
        sb.append("            "); sb.append("getEntityService().insert(new_" + id + ");"); sb.append(CR);
        sb.append("        "); sb.append("} catch (Exception e) {"); sb.append(CR);

        sb.append("            "); sb.append("status.dberrordatanum++;"); sb.append(CR);// データべースエラーデータ件数
        sb.append("            "); sb.append("String errmsg = convertErrorMessage(e");
        // Whatever text gConvertErrorMessageModelitemName returns is placed straight after the e
        // argument and before the closing parenthesis.
        sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel, project)); sb.append(");"); sb.append(CR);
        // No null test on item is emitted here, because the input check above has already
        // dereferenced it.
        sb.append("            "); sb.append("item.setJfcerror(errmsg);"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        // The emitted success counter is reached only when neither the permission check nor the
        // insert threw.
        sb.append("        "); sb.append("status.insertdatanum++;");  // 処理件数
        sb.append(CR);
        sb.append("    "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        // Returns the entire buffer, including anything the caller appended before this method.
        return sb.toString();
    }

    /**********************************************************************
     * ActionMapping: do_UpdateCopy
     **********************************************************************/
    /**
     * do_UpdateCopyメソッド.
     */
    protected String gDoUpdate_DoUpdateCopyMethod(StringBuilder sb, Action action, Model smodel, Model rmodel) {
        // The setup matches the insert generator; only the body differs.
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        String id = smodel.getId();
        String classname = AppSchemaUtil.getClassname(smodel);

        // メソッド開始
        //---------------------------------------------
        // protected void do_updateCopy(ActionParameter p,
        //     datadebug.server.jfctest.item.SampleItem item,
        //     SAMPLE sample,
        //     Set _targetItemSet, DoUpdateStatus status) {
        //---------------------------------------------
        sb.append("    "); sb.append("protected void do_updateCopy(ActionParameter p, "); sb.append(CR);
        sb.append("        "); sb.append(rpackagename + "Item item,"); sb.append(CR);
        sb.append("        "); sb.append(classname + " " + id + ","); sb.append(CR);
        sb.append("        "); sb.append("Set _targetItemSet, DoUpdateStatus status");
        // 外部リレーション
        ForeignKey[] fkeys = getForeignKey(smodel);
        if (fkeys != null && fkeys.length > 0) {
            sb.append(", String[] fkeys");
        }
        sb.append(")"); sb.append(CR);
        sb.append("    "); sb.append("{"); sb.append(CR);
        // ---------------------------------------
        // Helper ulphelper = KENSYO_ULP_HELPER;
        // ---------------------------------------
        sb.append("        ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel, project));
        sb.append(" ulphelper ="); sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(";");
        sb.append(CR);
        sb.append(CR);

        // ---------------------------------------
        // エラーチェック
        // ---------------------------------------
        // if (item != null) {
        //     // (入力チェック)
        //     String[] sa = item.getJfcerror();
        //     if (sa.length > 0) {
        //         status.inputerrordatanum++;  // 入力エラーデータ件数
        //         return;
        //     }
        // }
        sb.append("        ");
        sb.append("// "); sb.append(rman.getValue("struts.comment.inputcheck")); sb.append(CR);
        sb.append("        ");
        // The generated copy handler accepts a null item; the input check, the p2s overlay and the
        // error write are all skipped then, and the row is copied from the entity alone.
        sb.append("if (item != null) {"); sb.append(CR);
        sb.append("            ");
        sb.append("String[] sa = item.getJfcerror();"); sb.append(CR);
        sb.append("            ");
        sb.append("if (sa.length > 0) {"); sb.append(CR);
        sb.append("                ");
        sb.append("status.inputerrordatanum++;"); sb.append(CR);  // 入力エラーデータ件数
        sb.append("                ");
        sb.append("return;"); sb.append(CR);
        sb.append("            "); sb.append("}"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        // copy object
        gCreateCopyObject_first(sb, "        ");
        // The copy code names its variable new_<id>, which every later emitted line reads, so this
        // must come before the p2s overlay.
        gCreateCopyObject(sb, "        ", "new_" + id);

        // ---------------------------------------
        // SampleItem -> SAMPLE
        // ---------------------------------------
        // if (item != null) {
        //     new_SAMPLE = ulphelper.p2s(item, p, new_SAMPLE, _targetItemSet);
        // }
        sb.append("        ");
        sb.append("if (item != null) {"); sb.append(CR);
        sb.append("            ");
        sb.append("// "); sb.append(rman.getValue("helper.comment.p2s")); sb.append(CR);
        sb.append("            ");
        // p2s takes new_<id> as its base and the result is assigned back, so item values overwrite
        // the copied values only when an item exists.
        sb.append("new_" + id + " = " + "ulphelper.p2s(item, p, new_" + id + ", _targetItemSet);"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);

        // ---------------------------------------
        // 関連データ
        // ---------------------------------------
        // KensyoHelper shelper = KENSYO_HELPER;
        if (AppSchemaUtil.hasAutocalc(smodel, project) || fkeys != null && fkeys.length > 0) {
            sb.append("        ");
            sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
            sb.append(" shelper ="); sb.append(CR);
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
            sb.append(";");
            sb.append(CR);
            sb.append(CR);
        }
        // AUTOCALC
        if (AppSchemaUtil.hasAutocalc(smodel, project)) {
            // メンテナンス機能 -> 計算機能 -> 対象キーにセットした場合
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "        ", sb);
            // shelper.calc(new_SAMPLE, p);
            sb.append("        "); sb.append("shelper.calc(new_" + id + ", p);"); sb.append(CR);
            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, "        ", sb);
            sb.append(CR);
        }
        // 外部リレーション
        if (fkeys != null && fkeys.length > 0) {
            // bias counts the extra fkeys slots used by composite keys, so key i reads fkeys[i +
            // bias]; if key 0 spans two columns it uses slots 0 and 1, bias becomes 1, and key 1
            // reads fkeys[2].
            int bias = 0;
            // ValueSet のときの処理
            Map<String, Set<Modelitem>> copyMap1 = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(smodel, project);

            sb.append("        "); sb.append("// "); sb.append(rman.getValue("struts.comment.updateList.setForeignKeyValue")); sb.append(CR);
            // Unlike the insert handler, the generated copy handler tests fkeys for null at run
            // time, so it can be called without foreign-key values.
            sb.append("        "); sb.append("if (fkeys != null) {"); sb.append(CR);
            for (int i = 0; i < fkeys.length; i++) {
                String name = fkeys[i].getName();
                Modelitem fkeymitem = AppSchemaUtil.getModelitem(name, smodel);
                String ftype = AppSchemaUtil.getModelitemType(project, smodel.getId(), fkeymitem, "roleid");
                // 外部キーが主キーでなく必須でもない時だけnullに設定する
                boolean isNullCheck = false;
                // A key is cleared only when it is neither a primary key nor required; the
                // generated test clears it when its slot is null and the entity currently holds a
                // value.
                if (!(AppSchemaUtil.isPrimaryKey(smodel, name) || fkeymitem.getMust())) {
                    isNullCheck = true;
                    sb.append("            "); sb.append("if (fkeys[" + (i + bias) + "] == null && ");

                    sb.append("new_" + id);
                    // Basic types are tested with checkFullMethod; other types compare the getter
                    // against a sentinel, which is -1 for a masterref item whose relation is combo
                    // or radio and null in every other case.
                    if (JavaSourceGenerator.isBasicType(ftype)) {
                        sb.append(JavaSourceGenerator.checkFullMethod(name));
                        sb.append(") {");
                    } else {
                        sb.append(JavaSourceGenerator.getterFullMethod(name));
                        sb.append(" != ");
                        if ("masterref".equals(fkeymitem.getType())) {
                            Relation _rel = AppSchemaUtil.getRelationTypeExceptRef(fkeymitem);
                            // For example, a masterref key shown as a combo emits "if (fkeys[0] ==
                            // null && new_X.getK() != -1) {", using a getter of the form
                            // getterFullMethod builds.
                            if ("combo".equals(_rel.getType())
                                || "radio".equals(_rel.getType())) {
                                sb.append("-1");
                            } else {
                                sb.append("null");
                            }
                        } else {
                            sb.append("null");
                        }
                        sb.append(") {");
                    }
                    sb.append(CR);

                    //  new_SAMPLE.
                    sb.append("                "); sb.append("new_" + id + ".");
                    // setXXXX(
                    sb.append(JavaSourceGenerator.setterMethod(name)); sb.append("(");
                    // The setter gets the literal null rather than a parsed value.
                    sb.append("null");
                    sb.append(");"); sb.append(CR);
                }


                // shelper.resolv_DECKI_DISPLAYNAME(new_DECKI, p, null);
                gCallResolvMethod_relatedItem(sb, "                ", name, "new_" + id, copyMap1);
                sb.append("            ");
                // "} else " closes the null branch and chains the next if onto it; without a null
                // branch the next if starts on its own after the indent above.
                if (isNullCheck) {
                    sb.append("} else ");
                }

                // 外部キーが主キーかどうか
                PrimaryKey[] s_pkeys = AppSchemaUtil.getPrimaryKey(smodel);
                boolean isForeignKeyPrimaryKey = false;
                if (s_pkeys != null && s_pkeys.length > 0) {
                    for (PrimaryKey s_pkey : s_pkeys) {
                        if (s_pkey.getName().equals(name)) {
                            // 外部キーが主キーになっている
                            isForeignKeyPrimaryKey = true;
                            break;
                        }
                    }
                }

                boolean outputCode = false;
                // A key that is both primary and related, and whose referenced model has more than
                // one primary-key column, gets one conditional per referenced column, each reading
                // its own fkeys slot.
                if (isForeignKeyPrimaryKey
                    && AppSchemaUtil.getRelation(fkeymitem) != null) {
                    // コーヒー店会計情報ファイルに定義されている「店コード」などの外部キーを想定している
                    Relation rel = AppSchemaUtil.getRelation(fkeymitem);
                    if (rel != null) {
                        // The relation's target is cast to Model to read that model's primary
                        // keys.
                        Model r_model = (Model) rel.getIdrefAsIRNode();
                        PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(r_model);
                        if (r_pkeys != null && r_pkeys.length > 1) {
                            // 主キーの複数カラムから構成される主キーなら同じ名前の外部キーがあるかも
                            for (int j = 0; j < r_pkeys.length; j++) {
                                PrimaryKey r_pkey = r_pkeys[j];
                                Modelitem ritem_pkey = AppSchemaUtil.getModelitem(r_pkey.getName(), r_model);
                                // For key FK referencing columns A and B, this emits setters for
                                // FK_A and FK_B, fed from fkeys[i + bias] and then the next slot.
                                String _f_refname = name + "_" + r_pkey.getName();
                                String _f_reftype = AppSchemaUtil.getModelitemType(project, r_model.getId(), ritem_pkey, "roleid");
                                // Only the first conditional continues the line begun above, which
                                // may be the else chain; later ones start on their own indented
                                // line.
                                if (j > 0) {
                                    sb.append("            ");
                                }
                                // if (fkeys[0] != null && !fkeys[0].equals(new_KENSYO.getXXXX())) {
                                //     new_KENSYO.setXXXX(Integer.parseInt(fkeys[0]));
                                // }
                                // 外部キーをセットする
                                sb.append("if (fkeys[" + (i + bias) + "] != null && !fkeys[" + (i + bias) + "].equals(");
                                // The slot is compared with the current value read as a string, so
                                // the entity is set only when the slot is non-null and differs.
                                sb.append(JavaSourceGenerator.getterFullMethodAsObject("new_" + id, _f_refname, "string"));
                                sb.append(")) {"); sb.append(CR);
                                //  new_SAMPLE.
                                sb.append("                "); sb.append("new_" + id + ".");
                                // setXXXX(
                                sb.append(JavaSourceGenerator.setterMethod(_f_refname)); sb.append("(");
                                sb.append(JavaSourceGenerator.parseMethod("fkeys[" + (i + bias) + "]", _f_reftype));
                                sb.append(");"); sb.append(CR);
                                sb.append("            "); sb.append("}"); sb.append(CR);
                                // i already covers one slot, so bias grows for every column but
                                // the last; three columns add 2 to bias.
                                if (j < r_pkeys.length - 1) {
                                    bias++;
                                }
                                // Marks that composite code was written, which turns off the
                                // single-key fallback below.
                                outputCode = true;
                            }
                        }
                    }
                }

                // 何もコードを出力していないときは外部キーをそのままセットするコードを生成
                if (!outputCode) {
                    // if (fkeys[0] != null && !fkeys[0].equals(new_KENSYO.getXXXX())) {
                    //     new_KENSYO.setXXXX(Integer.parseInt(fkeys[0]));
                    // }
                    // 外部キーをセットする
                    sb.append("if (fkeys[" + (i + bias) + "] != null && !fkeys[" + (i + bias) + "].equals(");
                    sb.append(JavaSourceGenerator.getterFullMethodAsObject("new_" + id, name, "string"));
                    sb.append(")) {"); sb.append(CR);
                    //  new_SAMPLE.
                    sb.append("                "); sb.append("new_" + id + ".");
                    // setXXXX(
                    sb.append(JavaSourceGenerator.setterMethod(name)); sb.append("(");
                    sb.append(JavaSourceGenerator.parseMethod("fkeys[" + (i + bias) + "]", ftype));
                    sb.append(");"); sb.append(CR);

                    // ValueSet のときの処理
                    // shelper.resolv_AUTOCODEADDITEM_CODE(new_AUTOCODEADDITEM, p, null);
                    gCallResolvMethod_relatedItem(sb, "                ", name, "new_" + id, copyMap1);
                    sb.append("            "); sb.append("}"); sb.append(CR);
                }
            }

            // Closes the generated fkeys != null block opened before the loop.
            sb.append("        "); sb.append("}"); sb.append(CR);
            sb.append(CR);
        }

        // ---------------------------------------
        // DB処理
        // ---------------------------------------
        sb.append("        "); sb.append("// "); sb.append(rman.getValue("struts.comment.copy", classname)); sb.append(CR);
        sb.append("        "); sb.append("try {"); sb.append(CR);
        // The copy handler checks isCopyable instead of isInsertable; a refusal is again caught
        // and counted as a database error.
        sb.append("            "); sb.append("if (!isCopyable(p)) {"); sb.append(CR);  // マスタ又はトランザクション保守状態チェック
        sb.append("                "); sb.append("throw new SecurityException();"); sb.append(CR);
        sb.append("            "); sb.append("}"); sb.append(CR);
        sb.append("            "); sb.append("getEntityService().insert(new_" + id + ");"); sb.append(CR);
        sb.append("        "); sb.append("} catch (Exception e) {"); sb.append(CR);

        sb.append("            "); sb.append("status.dberrordatanum++;"); sb.append(CR);// データべースエラーデータ件数
        sb.append("            "); sb.append("String errmsg = convertErrorMessage(e");
        sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel, project)); sb.append(");"); sb.append(CR);
        // The item may be null here, so the error message is stored only when an item exists.
        sb.append("            "); sb.append("if (item != null) {"); sb.append(CR);
        sb.append("                "); sb.append("item.setJfcerror(errmsg);"); sb.append(CR);
        sb.append("            "); sb.append("}"); sb.append(CR);
        sb.append("            "); sb.append("return;"); sb.append(CR);
        sb.append("        "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        // Successful copies are counted in copydatanum, kept apart from insertdatanum in the
        // insert handler.
        sb.append("        "); sb.append("status.copydatanum++;"); // 処理件数
        sb.append(CR);
        sb.append("    "); sb.append("}"); sb.append(CR);
        sb.append(CR);

        // As with the insert generator, the result is the whole buffer, not only this method.
        return sb.toString();
    }


    // 外部キーに関連する項目の resolv / copy メソッド呼び出しを生成する
    // shelper.resolv_XXXX(new_SAMPLE, p, null);
    private void gCallResolvMethod_relatedItem(StringBuilder sb,
        String tab,
        String mitemname,
        String variablename,
        Map<String, Set<Modelitem>> copyMap1) {

        // Holds the method names for the current part; it is reassigned for each part before use.
        String[] methodNames;

        // copyMap1 maps a class name to a set of model items; a null or empty map emits nothing.
        if (copyMap1 != null && copyMap1.size() > 0) {
            for (Iterator<String> it = copyMap1.keySet().iterator(); it.hasNext();) {
                String _classname = it.next();
                Set<Modelitem> set = copyMap1.get(_classname);
                // 最初のアイテムを取得
                Iterator<Modelitem> it2 = set.iterator();
                // An empty set cannot be tested for a relation, so it is skipped.
                if (!it2.hasNext()) {
                    continue;
                }
                // Only the first item of each set is checked for a ref relation and its related
                // item.
                Modelitem mitem = it2.next();
                Relation rel = AppSchemaUtil.getRelationTypeIsRef(mitem);
                if (rel == null) {
                    continue;
                }
                String relateditemname = rel.getRelateditem();
                // Entries tied to a different foreign key are skipped, so one call emits code only
                // for items related to mitemname.
                if (relateditemname == null || !mitemname.equals(relateditemname)) {
                    // 指定された外部キー名でない
                    continue;
                }

                // 変数名から new_ を除いたものを対象モデルIDとする
                String target_modelid = null;
                // For example, "new_SAMPLE" gives target model id SAMPLE; a name without the
                // prefix is used as it is.
                if (variablename.startsWith("new_")) {
                    target_modelid = variablename.substring("new_".length());
                } else {
                    target_modelid = variablename;
                }

                // The id whose resolve or copy methods are looked up comes from the map key, not
                // from the variable.
                String resolv_target_modelid = HelperGenerator_p2s.createResolvTargetModelid(_classname);

                // The set is split by container name and each part is classed on its own, so one
                // entry can yield both resolve calls and copy calls.
                Set<Modelitem>[] partOfMitemSet = AppSchemaUtil.devideSetByContainerName(set);
                for (int i = 0; i < partOfMitemSet.length; i++) {
                    // resolvメソッドにも2種類ある
                    if (HelperGenerator_resolvRelatedItem.isResolvRelated(partOfMitemSet[i])) {
                        // resolv アイテム
                        methodNames = HelperGeneratorSubTask_resolv.getResolvMethods(resolv_target_modelid, target_modelid);
                        // One line of the form shelper.<method>(variable, p, null); is emitted per
                        // returned name; if there are none, a warning is logged and generation
                        // continues without a call.
                        if (methodNames.length > 0) {
                            for (String methodName : methodNames) {
                                sb.append(tab); sb.append("shelper."); sb.append(methodName); sb.append("(");
                                sb.append(variablename); sb.append(", p, null);"); sb.append(CR);
                            }
                        } else {
                            StringBuilder _sb = new StringBuilder();
                            _sb.append("resolv method does not generate. target_modelid=");
                            _sb.append(resolv_target_modelid);
                            _sb.append(", variablename="); _sb.append(variablename);
                            logger.warn(_sb.toString());
                        }
                    } else {
                        // 複写アイテム
                        methodNames = HelperGeneratorSubTask_copy.getCopyMethods(resolv_target_modelid, target_modelid);
                        // Copy methods are emitted in the same form as resolve methods, from the
                        // list getCopyMethods returns.
                        if (methodNames.length > 0) {
                            for (String methodName : methodNames) {
                                sb.append(tab); sb.append("shelper."); sb.append(methodName); sb.append("(");
                                sb.append(variablename); sb.append(", p, null);"); sb.append(CR);
                            }
                        } else {
                            StringBuilder _sb = new StringBuilder();
                            _sb.append("resolv method does not generate. target_modelid=");
                            _sb.append(resolv_target_modelid);
                            _sb.append(", variablename="); _sb.append(variablename);
                            // When no copy method exists, the warning logged is the same one used
                            // for a missing resolve method.
                            logger.warn(_sb.toString());
                        }
                    }
                }
            }
        }
    }

}
