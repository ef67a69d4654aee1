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

/**
 * Emits the update-list generation steps: aggregate target-item setup, the
 * copy-mode data preparation, and the helpers that write copy-object
 * initialization code.
 */
public class StrutsGenerator_updateList extends StrutsGenerator_showList {

	protected Logger logger = Logger
			.getLogger(StrutsGenerator_updateList.class.getName());

	/**
	 * Writes the target item set for the "list" model of the action's datalist.
	 * 
	 * @param sb
	 * @param basetab
	 */
	private void gDoCalcAggregate_first(StringBuilder sb, String basetab,
			StringBuilder hsb) {
		Datalist datalist = AppSchemaUtil.getDatalist(action);
		if (datalist == null) {
			logger.error(rman.getValue("value.null.datalist", action.getId()));
			return;
		}
		// get Model instance as rmodel
		Dataitem[] dataitems = datalist.getDataitem();
		if (dataitems == null || dataitems.length == 0) {
			logger.error(rman.getValue("value.null.dataitems", action.getId()));
			return;
		}
		Model rmodel = null;

		for (int i = 0; i < dataitems.length; i++) {
			// The first dataitem of type "list" wins; any later ones are ignored.
			if ("list".equals(dataitems[i].getType())) {
				rmodel = (Model) dataitems[i].getIdrefAsIRNode();
				break;
			}
		}

		if (rmodel == null) {
			// Uses the same message key as the empty-dataitems case above.
			logger.error(rman.getValue("value.null.dataitems", action.getId()));
			return;
		}

		Model smodel = AppSchemaUtil.getStoreModel(rmodel);

		// get targetitemSet
		Set<String> targetItemSet = createTargetitemset(smodel, rmodel);		

		// Uses a fixed eight-space indent; basetab is not used here.
		gCreateTargetItemSet(targetItemSet, sb, "        ");
		sb.append(CR);
	}

	/**
	 * Writes the action code run just before the data is handed over.
	 * 
	 * @param basetab
	 */
	private void gDoSetData_beforeOutput(StringBuilder sb, String basetab,
			StringBuilder hsb) {
		// replaces coll with copies in copy mode
		Model model = getStoreModel();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		// Returns before anything is written, so the output gains no blank line when copy mode is
		// not used.
		if (!isUseCopyAtParentModelCopy(model)) {
			return;
		}
		sb.append(CR);
		sb.append(basetab);
		// Calling equals on the literal makes a missing request attribute evaluate to false, so
		// the copy block is skipped.
		sb.append("if (\"copy\".equals(p.request.getAttribute(\"__jfc_updateList_mode\"))) {");
		sb.append(CR);

		// first, createCopy class
		gCreateCopyObject_first(sb, basetab + "    ");

		// The _targetItemSet_copy declaration written just above must come before the loop,
		// because every copy call inside the loop body uses it.
		sb.append(basetab + "    ");
		sb.append("ArrayList<" + classname + "> list_" + id + " = new ArrayList<"
				+ classname + ">(coll.size());");
		sb.append(CR);

		sb.append(basetab + "    ");
		sb.append("Iterator it = coll.iterator();");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("while (it.hasNext()) {");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(" = (");
		sb.append(classname);
		sb.append(")it.next();");
		sb.append(CR);

		// create copy Object
		gCreateCopyObject(sb, basetab + "        ", "c_" + id);

		sb.append(basetab + "        ");
		// The name c_ plus id must match the variable name passed to gCreateCopyObject above.
		sb.append("list_" + id + ".add(c_" + id + ");");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("}");
		sb.append(CR);

		sb.append(basetab + "    ");
		// Later generated code now sees only the copies, never the original elements of coll.
		sb.append("coll = list_" + id + ";");
		sb.append(CR);

		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
	}

	/**
	 * Writes the target item set used by the copy action.
	 * 
	 * @param basetab
	 */
	private void gCreateCopyObject_first(StringBuilder sb, String basetab) {
		Model model = getStoreModel();
		Action copy_action = AppSchemaUtil.getActionByModelIdAndType(
				this.project, model.getId(), "copy");
		Set<String> targetItemSet = StrutsGenerator_copy.createTargetitemset(model, copy_action);
		gCreateTargetItemSet(targetItemSet, sb, basetab, "_targetItem_copy",
				"_targetItemSet_copy", true);

		sb.append(CR);
	}

	/**
	 * Writes the creation of the model instance that becomes the copy.
	 * 
	 * @param basetab
	 * @param new_instance_varname
	 */
	private void gCreateCopyObject(StringBuilder sb, String basetab,
			String new_instance_varname) {
		Model model = getStoreModel();
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);

		// create Instance
		sb.append(basetab);
		sb.append("// ");
		sb.append(rman.getValue("struts.comment.copy.ready"));
		sb.append(CR);
		sb.append(basetab);
		sb.append(classname);
		sb.append(" ");
		sb.append(new_instance_varname);
		sb.append(" = new ");
		sb.append(classname);
		sb.append("();");
		sb.append(CR);

		// initialize the new instance
		sb.append(basetab);
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append(".initialize(");
		sb.append(new_instance_varname);
		sb.append(", p);");
		sb.append(CR);
		sb.append(CR);
		// set primarykeys
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(
				model, project);
		
		// With no primary keys, no setters and no blank line are written.
		if (pkeys != null) {
			for (PrimaryKey pkey : pkeys) {
				String targetname = AppSchemaUtil.createFullPrimaryKeyName(pkey);
				
				// the key type is looked up by refname, falling back to name
				String _pkey_name = pkey.getRefname();
				if (StringUtils.isBlank(_pkey_name)) {
					_pkey_name = pkey.getName();
				}
				// Falls back to "int" as the default type.
				String pkey_type = AppSchemaUtil.getPkeyType(model, _pkey_name, "int", project);
				
				Modelitem _mitem = AppSchemaUtil.getModelitem(targetname, model);

				sb.append(basetab);
				sb.append(new_instance_varname + ".");
				sb.append(JavaSourceGenerator.setterMethod(targetname));
				sb.append("(");
				
				// For a basic key type on an item that is not must, the getter from
				// getterFullMethodAsObject is emitted; otherwise the plain getter of the current
				// element is used.
				if (JavaSourceGenerator.isBasicType(pkey_type) && (!_mitem.getMust())) {
					sb.append(JavaSourceGenerator.getterFullMethodAsObject(id,
							targetname, pkey_type));
				} else {
					sb.append(id);
					sb.append(JavaSourceGenerator.getterFullMethod(targetname));
				}
				sb.append(");");
				sb.append(CR);
			}
			sb.append(CR);
		}
		// set all items
		sb.append(basetab);
		sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
		sb.append(".copy(");
		sb.append(id);
		sb.append(", ");
		sb.append(new_instance_varname);
		// The generated call refers to _targetItemSet_copy, so this output only compiles after
		// gCreateCopyObject_first has declared it in an enclosing scope.
		sb.append(", _targetItemSet_copy, p);");
		sb.append(CR);

		// foreign keys are resolved through the helper
		Map<String, Set<Modelitem>> copyMap = 
			AppSchemaUtil.createRefTargetItemWithForeignKeyMap(model);
		
		// The resolve call is emitted only when the model has foreign-key reference targets.
		if (copyMap.size() > 0) {
			sb.append(basetab);
			sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
			sb.append(".resolvForeignKey(");
			sb.append(new_instance_varname);
			sb.append(", p);");
			sb.append(CR);
		}
		
		// related items are resolved through the helper
		copyMap = AppSchemaUtil.createRefTargetItemWithRelatedItemMap(model, project);
		// Likewise, this call is emitted only when related-item reference targets exist.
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
