/*
 * Generates Java source text for an update-list controller by appending lines to a shared
 * StringBuilder, using the action, project and store model reached through inherited state. One
 * routine emits the target item set for the model behind the action's first list dataitem. The
 * other emits a copy block, but only when the store model allows copying at parent copy; in copy
 * mode that block replaces the collection coll with fresh copies of its elements. Within that
 * block the _targetItemSet_copy declaration must be emitted before the per-element copy code,
 * since the emitted helper copy call refers to it.
 */
package jp.dravovio.jfc.gen;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {

  protected Logger logger = Logger.getLogger(ControllerGenerator2_updateList.class.getName());


  /**
   * Emits the target item set of the model stored by the first "list" dataitem.
   *
   * @param sb
   * @param basetab
   * @param hsb
   */
  private void gDoCalcAggregate_first(StringBuilder sb, String basetab, StringBuilder hsb) {
    // Each failed lookup below logs a resource-bundle message keyed by the action id and returns
    // without appending anything, so the generated source lacks this section.
    Datalist datalist = AppSchemaUtil.getDatalist(action);
    if (datalist == null) {
      logger.error(rman.getValue("value.null.datalist", action.getId()));
      return;
    }

    Dataitem[] dataitems = datalist.getDataitem();
    if (dataitems == null || dataitems.length == 0) {
      logger.error(rman.getValue("value.null.dataitems", action.getId()));
      return;
    }

    Model rmodel = null;
    for (int i = 0; i < dataitems.length; i++) {
      if ("list".equals(dataitems[i].getType())) {
        // only the first "list" dataitem is used
        rmodel = (Model)dataitems[i].getIdrefAsIRNode();
        break;
      }
    }

    // Reached when no dataitem has type "list"; it is logged with the same message key as an empty
    // dataitem array.
    if (rmodel == null) {
      logger.error(rman.getValue("value.null.dataitems", action.getId()));
      return;
    }

    // The target items are computed from the store model of the list model, paired with the list
    // model itself.
    Model smodel = AppSchemaUtil.getStoreModel(rmodel);
    Set<String> targetItemSet = createTargetitemset(smodel, rmodel);

    // Indentation is fixed at eight spaces here, independent of basetab.
    gCreateTargetItemSet(targetItemSet, sb, "        ");

    sb.append(CR);
  }

  private void gDoSetData_beforeOutput(StringBuilder sb, String basetab, StringBuilder hsb) {
    Model model = getStoreModel();
    String id = model.getId();
    String classname = AppSchemaUtil.getClassname(model);

    // Emits nothing when the store model does not take part in copying at parent model copy.
    if (!isUseCopyAtParentModelCopy(model)) {
      return;
    }

    sb.append(CR);
    sb.append(basetab);
    // The emitted branch runs only when the request attribute __jfc_updateList_mode equals "copy";
    // otherwise the generated code leaves coll as it was.
    sb.append("if (\"copy\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
    sb.append(CR);

    // This must come before the loop because it declares _targetItemSet_copy, which the helper
    // copy call emitted by gCreateCopyObject references.
    gCreateCopyObject_first(sb, basetab + "    ");

    sb.append(basetab + "    ");
    // The new list is sized to coll and receives one copy per element in iteration order; for
    // model id item the generated variable is list_item.
    sb.append("ArrayList<" + classname + "> list_" + id + " = new ArrayList<" + classname + ">(coll.size());");
    sb.append(CR);

    sb.append(basetab + "    ");
    sb.append("Iterator it = coll.iterator();");
    sb.append(CR);

    sb.append(basetab + "    ");
    sb.append("while (it.hasNext()) {");
    sb.append(CR);

    // each element of the collection is copied into a new instance
    sb.append(basetab + "        ");
    sb.append(classname);
    sb.append(" ");
    // The loop variable is named after the model id because gCreateCopyObject reads the source
    // instance from a variable of that name.
    sb.append(id);
    sb.append(" = (");
    sb.append(classname);
    sb.append(")it.next();");
    sb.append(CR);

    gCreateCopyObject(sb, basetab + "        ", "c_" + id);

    sb.append(basetab + "        ");
    sb.append("list_" + id + ".add(c_" + id + ");");
    sb.append(CR);

    sb.append(basetab + "    ");
    sb.append("}");
    sb.append(CR);

    sb.append(basetab + "    ");
    // Replacing coll means the generated code that follows works on the copies rather than on the
    // originals.
    sb.append("coll = list_" + id + ";");
    sb.append(CR);

    sb.append(basetab);
    sb.append("}");
    sb.append(CR);
    sb.append(CR);
  }

  private void gCreateCopyObject_first(StringBuilder sb, String basetab) {
    Model model = getStoreModel();
    // The copy action registered for the same model id decides which items are copied.
    Action copy_action = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "copy");
    
    Set<String> targetItemSet = ControllerGenerator2_copy.createTargetitemset(model, copy_action);

    // The variable names chosen here must match the _targetItemSet_copy name used in the emitted
    // helper copy call.
    gCreateTargetItemSet(
        targetItemSet,
        sb, basetab, "_targetItem_copy", "_targetItemSet_copy", true);
    sb.append(CR);
  }

  /**
   * Emits statements that copy the instance held in the variable named by the model id into a new
   * variable new_instance_varname: construct it, initialize it through the helper, copy the
   * primary keys, copy the target items, then resolve references.
   */
  private void gCreateCopyObject(StringBuilder sb, String basetab, String new_instance_varname) {
    Model model = getStoreModel();
    String id = model.getId();
    String classname = AppSchemaUtil.getClassname(model);

    sb.append(basetab);
    sb.append("// ");
    sb.append(rman.getValue("struts.comment.copy.ready"));
    sb.append(CR);

    // create the new instance
    sb.append(basetab);
    sb.append(classname);
    sb.append(" ");
    sb.append(new_instance_varname);
    sb.append(" = new ");
    sb.append(classname);
    sb.append("();");
    sb.append(CR);

    // initialize the new instance through the helper
    sb.append(basetab);
    sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
    sb.append(".initialize(");
    sb.append(new_instance_varname);
    sb.append(", p);");
    sb.append(CR);
    sb.append(CR);

    // copy the primary key values from the source instance
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
    if (pkeys != null) {
      for (PrimaryKey pkey : pkeys) {
        String targetname = AppSchemaUtil.createFullPrimaryKeyName(pkey);

        String _pkey_name = pkey.getRefname();
        if (StringUtils.isBlank(_pkey_name)) {
          _pkey_name = pkey.getName();
        }
        AppSchemaUtil.getPkeyType(model, _pkey_name, "int", project);

        AppSchemaUtil.getModelitem(targetname, model);

        sb.append(basetab);
        sb.append(new_instance_varname + ".");
        sb.append(JavaSourceGenerator.setterMethod(targetname));
        sb.append("(");
        sb.append(id);
        sb.append(JavaSourceGenerator.getterFullMethod(targetname));
        sb.append(");");
        sb.append(CR);
      }

      sb.append(CR);
    }

    // copy the remaining fields
    sb.append(basetab);
    sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
    sb.append(".copy(");
    sb.append(id);
    sb.append(", ");
    sb.append(new_instance_varname);
    sb.append(", _targetItemSet_copy, p);");
    sb.append(CR);

    // Foreign key and related item resolution calls are emitted only when the model has such
    // references, and only after the field copy.
    Map<String, Set<Modelitem>> copyMap = AppSchemaUtil.createRefTargetItemWithForeignKeyMap(model);
    if (copyMap.size() > 0) {
      sb.append(basetab);
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
      sb.append(".resolvForeignKey(");
      sb.append(new_instance_varname);
      sb.append(", p);");
      sb.append(CR);
    }

    // resolve related items of the copied instance
    copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);
    if (copyMap.size() > 0) {
      sb.append(basetab);
      sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
      sb.append(".resolvRelatedItemInCopyAction(");
      sb.append(new_instance_varname);
      sb.append(", p);");
      sb.append(CR);
    }
  }

}
