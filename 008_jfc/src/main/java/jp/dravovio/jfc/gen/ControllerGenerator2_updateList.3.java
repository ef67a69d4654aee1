package jp.dravovio.jfc.gen;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;

/**
 * Generates the source of the per-row update, insert and copy methods of a list-update controller.
 * Each generator appends one method to the shared buffer.
 */
public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {

  /**
   * --------------------------------------------------------------------------------
   * doUpdate
   * --------------------------------------------------------------------------------
   * 
   * @param action
   *          Action
   * @param smodel
   *          smodel
   * @param rmodel
   *          rmodel
   * @return doUpdate
   */
  protected String gDoUpdate_DoUpdateMethod(
      StringBuilder sb, Action action, Model smodel, Model rmodel) {
    String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
    String id = smodel.getId();
    String classname = AppSchemaUtil.getClassname(smodel);
    PrimaryKey pkeys[] = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
        smodel, project);
    String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
    sb.append("    ");
    sb.append("protected " + classname + " do_update(ActionParameter p, ");
    sb.append(CR);
    sb.append("        ");
    sb.append(rpackagename + "Item item,");
    sb.append(CR);
    sb.append("        ");
    sb.append(classname + " " + id + ",");
    sb.append(CR);
    sb.append("        ");
    sb.append("Set _targetItemSet, DoUpdateStatus status");
    sb.append(")");
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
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
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.getlockobject"));
    sb.append(CR);
    sb.append("        ");
    // The key variable starts as null. The code appended next gets the same name and "item" before
    // lock(...) uses the key.
    sb.append("String " + pkey_name + " = null;");
    sb.append(CR);
    sb.append(gDeclarePrimaryKeyForPModel(smodel, rmodel, pkey_name, "        ",
        "item"));
    sb.append("        ");
    // The lock is taken before the input check. A row that cannot be locked is counted only under
    // lockerrordatanum, even if its input also has errors. Each failed row raises exactly one
    // counter and returns null.
    sb.append("LockObject lo = lock(p, " + pkey_name + ");");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (lo == null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.lockerrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.inputcheck"));
    sb.append(CR);
    sb.append("        ");
    // Unlike the copy variant, this code reads item without a null check, so callers must pass a
    // non-null item.
    sb.append("String[] sa = item.getJfcerror();");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (sa.length > 0) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.inputerrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    // A missing entity counts as a database error, not an input error.
    sb.append("        ");
    sb.append("if (");
    sb.append(id);
    sb.append(" == null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.dberrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // A generation snapshot is emitted only when the model sets useGeneration. At run time it is
    // skipped when the request carries the __jfc_fkeyparent attribute. It is emitted before p2s so
    // the passed-in object is saved before item values are applied.
    if (StringUtils.isNotBlank(smodel.getUseGeneration())) {
      sb.append("        ")
        .append("if (p.request.getAttribute(\"__jfc_fkeyparent\") == null) {")
        .append(CR);
      sb
        .append("            ")
        .append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
      sb.append(".saveAsGeneration(").append(id).append(", GenerationType.BEFOREUPDATE, p);").append(CR);

      sb.append("        ").append("}").append(CR).append(CR);
    }

    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("helper.comment.p2s"));
    sb.append(CR);
    sb.append("        ");
    sb.append(classname);
    sb.append(" new_" + id + " =");
    sb.append(CR);
    sb.append("            ");
    // calc runs after p2s so it sees the values copied from the item.
    sb.append("ulphelper.p2s(item, p, " + id + ", _targetItemSet);");
    sb.append(CR);
    sb.append("        ");
    sb.append("calc(new_" + id + ", p);");
    sb.append(CR);
    sb.append(CR);
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.update", classname));
    sb.append(CR);
    sb.append("        ");
    sb.append("try {");
    sb.append(CR);
    sb.append("            ");
    // The permission check is inside the try. A refused row becomes a SecurityException that the
    // catch below counts as dberrordatanum and turns into a message on the item.
    sb.append("if (!isUpdatable(p)) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("throw new SecurityException();");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    sb.append("getEntityService().update(new_" + id + ", false);");
    sb.append(CR);
    sb.append("            ");
    // flush runs inside the try so database errors for this row surface here and are caught per
    // row.
    sb.append("getEntityService().flush();");
    sb.append(CR);
    sb.append("            ");
    sb.append("item.clearJfcerror();");
    sb.append(CR);
    sb.append("        ");
    sb.append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("logger.debug(\"occur exception\", e);");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.dberrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("String errmsg = convertErrorMessage(e");
    sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel,
        project));
    sb.append(");");
    sb.append(CR);
    sb.append("            ");
    sb.append("item.setJfcerror(errmsg);");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    sb.append("        ");
    // A successful update is counted only when isCountUpdatedatanum agrees, so a non-null return
    // does not always raise updatedatanum.
    sb.append("if (isCountUpdatedatanum(p, new_" + id + ")) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.updatedatanum++;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    sb.append("return new_" + id + ";");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    // The whole buffer is returned, including any text that was already in sb.
    return sb.toString();
  }

  /**
   * --------------------------------------------------------------------------------
   * doUpdateInsert
   * --------------------------------------------------------------------------------
   * 
   * @param action
   *          Action
   * @param smodel
   *          smodel
   * @param rmodel
   *          rmodel
   * @return doUpdateInsert
   */
  protected String gDoUpdate_DoUpdateInsertMethod(
      StringBuilder sb, Action action, Model smodel, Model rmodel) {
    String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
    String id = smodel.getId();
    String classname = AppSchemaUtil.getClassname(smodel);
    sb.append("    ");
    sb.append("protected " + classname + " do_updateInsert(ActionParameter p, ");
    sb.append(CR);
    sb.append("        ");
    sb.append(rpackagename + "Item item,");
    sb.append(CR);
    sb.append("        ");
    sb.append(classname + " " + id + ",");
    sb.append(CR);
    sb.append("        ");
    sb.append("Set _targetItemSet, DoUpdateStatus status");

    // The fkeys parameter exists only when the model has foreign keys. Generated callers must pass
    // an array in getForeignKey order.
    ForeignKey[] fkeys = this.getForeignKey(smodel);
    if (fkeys != null && fkeys.length > 0) {
      sb.append(", String[] fkeys");
    }

    sb.append(")");
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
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
    sb.append("        ");
    sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
    sb.append(" shelper =");
    sb.append(CR);
    sb.append("            ");
    sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
    sb.append(";");
    sb.append(CR);
    sb.append(CR);
    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.inputcheck"));
    sb.append(CR);
    sb.append("        ");
    sb.append("String[] sa = item.getJfcerror();");
    sb.append(CR);
    sb.append("        ");
    sb.append("if (sa.length > 0) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.inputerrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("helper.comment.p2s"));
    sb.append(CR);
    sb.append("        ");
    sb.append(classname);
    sb.append(" new_" + id + " =");
    sb.append(CR);
    sb.append("            ");
    sb.append("ulphelper.p2s(item, p, " + id + ", _targetItemSet);");
    sb.append(CR);
    sb.append("        ");
    sb.append("calc(new_" + id + ", p);");
    sb.append(CR);
    sb.append(CR);

    // Each foreign key reads fkeys[i] directly, one slot per key. A null slot is passed through
    // parseMethod("null", ftype) rather than skipped.
    if (fkeys != null && fkeys.length > 0) {
      Map<String, Set<Modelitem>> copyMap1 = AppSchemaUtil
          .createRefTargetItemWithRelatedItemMap(smodel, project);
      sb.append("        ");
      sb.append("// ");
      sb.append(rman.getValue("struts.comment.updateList.setForeignKeyValue"));
      sb.append(CR);
      for (int i = 0; i < fkeys.length; i++) {
        String name = fkeys[i].getName();
        Modelitem fkeymitem = AppSchemaUtil.getModelitem(name, smodel);
        String ftype = AppSchemaUtil.getModelitemType(project,
            smodel.getId(), fkeymitem, "roleid");
        sb.append("        ");
        sb.append("if (fkeys[" + i + "] == null) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("new_" + id + ".");
        sb.append(JavaSourceGenerator.setterMethod(name));
        sb.append("(");
        sb.append(JavaSourceGenerator.parseMethod("null", ftype));
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("            ");
        sb.append("new_" + id + ".");
        sb.append(JavaSourceGenerator.setterMethod(name));
        sb.append("(");
        sb
          .append(JavaSourceGenerator.parseMethod("fkeys[" + i + "]", ftype));
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        // Related items are resolved right after each key is set, so they follow the new value.
        this.gCallResolvMethod_relatedItem(sb, "        ", name, "new_" + id, copyMap1);
      }
      sb.append(CR);
    }

    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.insert", classname));
    sb.append(CR);
    sb.append("        ");
    sb.append("try {");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (!isInsertable(p)) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("throw new SecurityException();");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("            ");
    sb.append("getEntityService().insert(new_" + id + ");");
    sb.append(CR);
    sb.append("            ");
    sb.append("getEntityService().flush();");
    sb.append(CR);
    sb.append("            ");
    sb.append("item.clearJfcerror();");
    sb.append(CR);
    sb.append("        ");
    sb.append("} catch (Exception e) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("logger.debug(\"occur exception\", e);");
    sb.append(CR);
    sb.append("            ");
    sb.append("status.dberrordatanum++;");
    sb.append(CR);
    sb.append("            ");
    sb.append("String errmsg = convertErrorMessage(e");
    sb.append(ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel,
        project));
    sb.append(");");
    sb.append(CR);
    sb.append("            ");
    sb.append("item.setJfcerror(errmsg);");
    sb.append(CR);
    sb.append("            ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    sb.append("        ");
    // Unlike update, every successful insert is counted.
    sb.append("status.insertdatanum++;");
    sb.append(CR);
    sb.append("        ");
    sb.append("return new_" + id + ";");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
    return sb.toString();
  }

  /**
   * --------------------------------------------------------------------------------
   * doUpdateCopy
   * --------------------------------------------------------------------------------
   * 
   * @param action
   *          Action
   * @param smodel
   *          smodel
   * @param rmodel
   *          rmodel
   * @return doUpdateCopy
   */
  protected String gDoUpdate_DoUpdateCopyMethod(
      StringBuilder sb, Action action, Model smodel, Model rmodel) {
    String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
    String id = smodel.getId();
    String classname = AppSchemaUtil.getClassname(smodel);
    sb.append("    ");
    sb.append("protected " + classname + " do_updateCopy(ActionParameter p, ");
    sb.append(CR);
    sb.append("        ");
    sb.append(rpackagename + "Item item,");
    sb.append(CR);
    sb.append("        ");
    sb.append(classname + " " + id + ",");
    sb.append(CR);
    sb.append("        ");
    // Only the copy variant takes a TransactionStatus. On failure it marks the transaction
    // rollback-only, while update and insert only record the error on the item and carry on.
    sb.append("Set _targetItemSet, DoUpdateStatus status, TransactionStatus tstatus");

    ForeignKey[] fkeys = this.getForeignKey(smodel);
    if (fkeys != null && fkeys.length > 0) {
      sb.append(", String[] fkeys");
    }

    sb.append(")");
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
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

    sb.append("        ");
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.inputcheck"));
    sb.append(CR);
    sb.append("        ");
    // In the copy variant item may be null. The input check and p2s are then skipped, and the copy
    // keeps the values it was created with.
    sb.append("if (item != null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("String[] sa = item.getJfcerror();");
    sb.append(CR);
    sb.append("            ");
    sb.append("if (sa.length > 0) {");
    sb.append(CR);
    sb.append("                ");
    sb.append("status.inputerrordatanum++;");
    sb.append(CR);
    sb.append("                ");
    sb.append("return null;");
    sb.append(CR);
    sb.append("            ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    // CopyProperties
    this.gCreateCopyObject_first(sb, "        ");
    // The p2s line below both reads and reassigns new_<id>, so the copy calls must declare it
    // first.
    this.gCreateCopyObject(sb, "        ", "new_" + id);
    sb.append("        ");
    sb.append("if (item != null) {");
    sb.append(CR);
    sb.append("            ");
    sb.append("// ");
    sb.append(rman.getValue("helper.comment.p2s"));
    sb.append(CR);
    sb.append("            ");
    sb.append("new_" + id
        + " = ulphelper.p2s(item, p, new_" + id + ", _targetItemSet);");
    sb.append(CR);
    sb.append("        ");
    sb.append("}");
    sb.append(CR);
    sb.append("        ");
    // calc runs whether or not item values were applied.
    sb.append("calc(new_" + id + ", p);");
    sb.append(CR);

    if (fkeys != null && fkeys.length > 0) {
      sb.append("        ");
      sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
      sb.append(" shelper =");
      sb.append(CR);
      sb.append("            ");
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(smodel, project));
      sb.append(";");
      sb.append(CR);
      sb.append(CR);
      // bias is the gap between the foreign key index i and the fkeys slot it reads, because a
      // composite reference uses one slot per key part. For foreign keys a, b (two key parts) and
      // c: a reads fkeys[0], b reads fkeys[1] and fkeys[2], bias becomes 1, and c reads fkeys[3].
      int bias = 0;
      Map<String, Set<Modelitem>> copyMap1 = AppSchemaUtil
          .createRefTargetItemWithRelatedItemMap(smodel, project);
      sb.append("        ");
      sb.append("// ");
      sb.append(rman.getValue("struts.comment.updateList.setForeignKeyValue"));
      sb.append(CR);
      sb.append("        ");
      // The generated method skips all foreign key handling when the caller passes a null array.
      sb.append("if (fkeys != null) {");
      sb.append(CR);
      for (int i = 0; i < fkeys.length; i++) {
        boolean isNullCheck = false;
        String name = fkeys[i].getName();
        Modelitem fkeymitem = AppSchemaUtil.getModelitem(name, smodel);
        String ftype = AppSchemaUtil.getModelitemType(project,
            smodel.getId(), fkeymitem, "roleid");

        // Primary key columns are never cleared. Optional ones are set to null when the incoming
        // slot is null and the entity still holds a value. For masterref items shown as combo or
        // radio, an empty value is -1 rather than null.
        if (AppSchemaUtil.isPrimaryKey(smodel, name)) {
          // 主キーの場合はチェックしない
        } else if (!fkeymitem.getMust()) {
          // 必須項目でない場合は isNull も考慮
          isNullCheck = true;
          sb.append("            ");
          sb.append("if (fkeys[" + (i + bias) + "] == null && ");
          sb.append("new_" + id);
          if (JavaSourceGenerator.isBasicType(ftype)) {
            sb.append(JavaSourceGenerator.checkFullMethod(name));
            sb.append(") {");
          } else {
            sb.append(JavaSourceGenerator.getterFullMethod(name));
            sb.append(" != ");
            if ("masterref".equals(fkeymitem.getType())) {
              Relation _rel = AppSchemaUtil.getRelationTypeExceptRef(fkeymitem);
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
          sb.append("                ");
          sb.append("new_" + id + ".");
          sb.append(JavaSourceGenerator.setterMethod(name));
          sb.append("(null);");
          sb.append(CR);
        }

        this.gCallResolvMethod_relatedItem(sb, "                ", name, "new_" + id, copyMap1);

        sb.append("            ");
        // The else joins the clearing branch to the first assignment test that follows, so a
        // foreign key is never cleared and assigned in the same pass.
        if (isNullCheck) {
          sb.append("} else ");
        }

        // 複合キーの参照にて、主キー複合キーも参照している場合
        PrimaryKey[] s_pkeys = AppSchemaUtil.getPrimaryKey(smodel);
        boolean isForeignKeyPrimaryKey = false;
        if (s_pkeys != null && s_pkeys.length > 0) {
          for (PrimaryKey s_pkey : s_pkeys) {
            if (s_pkey.getName().equals(name)) {
              isForeignKeyPrimaryKey = true;
              break;
            }
          }
        }
        boolean outputCode = false;
        // The multi-slot form is used only when this foreign key is also a primary key of smodel
        // and the referenced model has more than one primary key. Each part is written to a field
        // named name_part, e.g. dept_a from fkeys[i+bias] and dept_b from the next slot.
        if (isForeignKeyPrimaryKey && AppSchemaUtil.getRelation(fkeymitem)!=null) {
          Relation rel = AppSchemaUtil.getRelation(fkeymitem);
          if (rel != null) {
            Model r_model = (Model) rel.getIdrefAsIRNode();
            PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(r_model);
            if (r_pkeys != null && r_pkeys.length > 1) {
              for (int j = 0; j < r_pkeys.length; j++) {
                PrimaryKey r_pkey = r_pkeys[j];
                Modelitem ritem_pkey = AppSchemaUtil.getModelitem(
                  r_pkey.getName(), r_model);
                String _f_refname = name + "_" + r_pkey.getName();
                String _f_reftype = AppSchemaUtil.getModelitemType(project,
                  r_model.getId(), ritem_pkey, "roleid");

                if (j > 0) {
                  sb.append("            ");
                }
                sb.append("if (fkeys[" + (i + bias) + "] != null && " + "!fkeys["
                    + (i + bias) + "].equals(");
                sb.append(JavaSourceGenerator.getterFullMethodAsObject("new_" + id,
                  _f_refname, "string"));
                sb.append(")) {");
                sb.append(CR);
                sb.append("                ");
                sb.append("new_" + id + ".");
                sb.append(JavaSourceGenerator.setterMethod(_f_refname));
                sb.append("(");
                sb.append(JavaSourceGenerator.parseMethod("fkeys["
                    + (i + bias) + "]", _f_reftype));
                sb.append(");");
                sb.append(CR);
                sb.append("            ");
                sb.append("}");
                sb.append(CR);

                // bias grows once per key part except the last, so a reference with n parts shifts
                // every later foreign key by n-1 slots.
                if (j < r_pkeys.length - 1) {
                  bias++;
                }
                outputCode = true;
              }
            }
          }
        }

        // A single-slot foreign key is assigned only when its slot is non-null and differs from
        // the current value's string form. Related items are resolved inside that branch, so they
        // follow the new key.
        if (!outputCode) {
          sb.append("if (fkeys[" + (i + bias) + "] != null && " + "!fkeys["
              + (i + bias) + "].equals(");
          sb.append(JavaSourceGenerator.getterFullMethodAsObject("new_" + id,
              name, "string"));
          sb.append(")) {");
          sb.append(CR);
          sb.append("                ");
          sb.append("new_" + id + ".");
          sb.append(JavaSourceGenerator.setterMethod(name));
          sb.append("(");
          sb.append(JavaSourceGenerator.parseMethod("fkeys[" + (i + bias) + "]",
            ftype));
          sb.append(");");
          sb.append(CR);
          this.gCallResolvMethod_relatedItem(sb, "                ", name, "new_" + id, copyMap1);
          sb.append("            ");
          sb.append("}");
          sb.append(CR);
        }
      }
      sb.append("        ");
      sb.append("}");
      sb.append(CR);
      sb.append(CR);
    }

    // Copy failures put the message on the item when both item and message exist. Otherwise the
    // message goes into p.errors as a new Jfcerror, so a copy without an item still reports its
    // error.
    String[] codes = {
      "// " + rman.getValue("struts.comment.copy", classname),
      "try {",
      "    if (!isCopyable(p)) {",
      "        throw new SecurityException();",
      "    }",
      "    getEntityService().insert(new_" + id + ");",
      "    getEntityService().flush();",
      "    if (item != null) {",
      "        item.clearJfcerror();",
      "    }",
      "} catch (Exception e) {",
      "    logger.debug(\"occur exception\", e);",
      "    status.dberrordatanum++;",
      "    String errmsg = convertErrorMessage(e"
          + ProcessBeanGenerator_update_base.gConvertErrorMessageModelitemName(smodel,
              project, "            ") + ");",
      "    if (item != null && errmsg != null) {",
      "        item.setJfcerror(errmsg);",
      "    } else {",
      "        Jfcerror jfcerror = new Jfcerror();",
      "        jfcerror.setContent(errmsg);",
      "        p.errors.addJfcerror(jfcerror);",
      "    }",
      "    tstatus.setRollbackOnly();",
      "    return null;",
      "}",
      "",
      "status.copydatanum++;",
      "return new_" + id + ";",

    };

    // Empty strings in codes become bare blank lines, without indentation.
    for (String code : codes) {
      if (code.equals("")) {
        sb.append(CR);
      } else {
        sb.append("        ");
        sb.append(code);
        sb.append(CR);
      }
    }

    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

}
