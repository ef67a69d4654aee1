/*
 * Generates Java source that copies one UI model item into the matching property of a DB model,
 * reading the UI value through its getter and passing getContent() to the DB setter. process
 * resolves the nested variable name and the default object names. gHelperAnorm_single then emits
 * either one framework p2s_string call or the full copy, which may be wrapped in
 * control-permission checks and followed by no-selection handling. The control path depends on
 * isControlFlag being set on the base class before process runs.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 出力処理
 * UIモデルアイテムエレメントをDBモデルにコピーする。
 */
public class HelperGenerator_p2s_anorm extends HelperGenerator_p2s_basecomponent {
	protected Logger logger = LogManager.getLogger(HelperGenerator_p2s_anorm.class.getName());

	public HelperGenerator_p2s_anorm(Project project, Model uimodel) {
		super(project, uimodel);
	}

	/**
	 * 出力処理
	 * @param item
	 * @param rmodel
	 * @param basetab
	 * @param nestlevel
	 * @param id
	 * @param rid
	 * @return
	 */
	@Override
	protected String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
		StringBuilder sb = new StringBuilder();
		// A null nested name means the nest level cannot be mapped, so the error is logged and
		// nothing is emitted for this item.
		String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
			return sb.toString();
		}
		// Null id or rid default to the UI model id and the DB model id, which become the object
		// names in the generated getter and setter calls.
		id = (id == null) ? model.getId() : id;
		rid = (rid == null) ? rmodel.getId() : rid;
		
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("// " + varname + " : ");
			sb.append(rman.getValue("helper.comment.address"));
		sb.append(CR);

		sb.append(this.gHelperAnorm_single(	item,
				rmodel,
				id, rid,
				basetab, nestlevel));

		return sb.toString();
	}

	/**
	 * 出力処理(メイン)
	 * @param item
	 * @param rmodel
	 * @param id
	 * @param rid
	 * @param basetab
	 * @param nestlevel
	 * @return
	 */
	private String gHelperAnorm_single(
			Modelitem item,
			Model rmodel,
			String id,
			String rid,
			String basetab,
			int nestlevel) {

		StringBuilder sb = new StringBuilder();

		// 処理に必要な変数を準備
		Modelitem rmodel_item = AppSchemaUtil.getModelitem(item.getName(), rmodel);
		String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		String varname = prename;

		String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
		Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
		// The keep flag of the DB model's item selects the copy style: kept items are overwritten
		// only by a non-empty value, while other items are set to null when the UI value is
		// missing.
		boolean isKeep = rmodel_item.getKeep();
		String instancename = "_" + varname;

		// The control helper tells whether hidden and readonly conditions coincide for this item,
		// which adds an updatable test to the guard below.
		HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
		Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
		boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pitem);

		String _noselection = AppSchemaUtil.getNoselection(rmodel_item, rmodel, project);

		// 単一代入可能な場合
		if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_p2s.useframework."+model.getId())
				&& rmodel_item.getKeep() == false
				&& isHiddenReadonlyCoincide == false
				&& isControlFlag == false
				&& isKeep == false
				&& _noselection == null
				) {
			sb.append(basetab + "        ");
			sb.append("p2s_string(");
			sb.append(id).append(", ");
			sb.append(rid).append(", ");
			sb.append("\"").append(varname).append("\", ");
			sb.append(AppSchemaUtil.getPackagename(model, project));
			sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");
			sb.append("p);").append(CR);

			return sb.toString();
		} 

		// このアイテムに対するコントロールがある場合本体の前に記載すべきコード
		if (isControlFlag) {
			sb.append(CR);
			sb.append(hcon.gPrepareConsideringClearButton(rmodel, pitem, basetab));
			sb.append(CR);

			if (isHiddenReadonlyCoincide) {
				sb.append(hcon.getUpdatePermcode(rmodel, pitem, basetab));
			}
		}

		String ltab = "";

		// With a control, the copy is wrapped in if (ret ...). When hidden and readonly coincide,
		// the guard adds the item's updatable variable, preceded by its ret variable if the
		// readonly control has a condition. ltab then indents the body four more spaces.
		if (isControlFlag) {
			sb.append(basetab + "        ");
			sb.append("if (ret");
			if (isHiddenReadonlyCoincide) {
				sb.append(" && ");

				if (hcon.hasConditionInControlReadOnly(pitem)) {
					sb.append(HelperGenerator_s2p_control.createRetVarname(pre_mitem) + " && ");	
				}

				sb.append(HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
			}

			sb.append(") {");
			sb.append(CR);

			ltab = "    ";
		}

		// For kept items, the generated code calls the getter up to three times, and the setter
		// runs only when the value is non-null and its length is positive; an empty input leaves
		// the DB value as it was.
		if (isKeep) {
			sb.append(basetab + "        " + ltab);
			sb.append("if (");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
			sb.append(" != null");

			sb.append(" && ");

			sb.append(CR);
			sb.append(basetab + "            " + ltab);
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
			sb.append(".length() > 0");
			sb.append(") {");

			sb.append(CR);
			sb.append(basetab + "            " + ltab);
			sb.append(pre_mitem_classname);
			sb.append(" ");
			sb.append(instancename);
			sb.append(" = ");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
			sb.append(";");
			sb.append(CR);
		
			sb.append(basetab + "            " + ltab);
			sb.append("if (");
			sb.append(instancename);
			sb.append(" != null)");
			sb.append(CR);
		
			sb.append(basetab + "                " + ltab);
			sb.append(rid);
			sb.append(".");
			sb.append(JavaSourceGenerator.setterMethod(varname));
			sb.append("(");
			sb.append(instancename);
			sb.append(".getContent()");
			sb.append(");");

			sb.append(basetab + "        " + ltab);
			sb.append("}");
			sb.append(CR);
		} else {
			// For items that are not kept, a missing UI value sets the DB property to null.
			sb.append(basetab + "        " + ltab);
			sb.append(pre_mitem_classname);
			sb.append(" ");
			sb.append(instancename);
			sb.append(" = ");
			sb.append(id);
			sb.append(JavaSourceGenerator.getterFullMethod(varname));
			sb.append(";");
			sb.append(CR);
		
			sb.append(basetab + "        " + ltab);
			sb.append("if (");
			sb.append(instancename);
			sb.append(" != null) {");

			sb.append(CR);
			sb.append(basetab + "            " + ltab);
			sb.append(rid);
			sb.append(".");
			sb.append(JavaSourceGenerator.setterMethod(varname));
			sb.append("(");
			sb.append(instancename);
			sb.append(".getContent()");
			sb.append(");");
			sb.append(CR);

			sb.append(basetab + "        " + ltab);
			sb.append("} else {");
			sb.append(CR);
			sb.append(basetab + "            " + ltab);
			sb.append(rid);
			sb.append(".");
			sb.append(JavaSourceGenerator.setterMethod(varname));
			sb.append("(null);");
			sb.append(CR);
			sb.append(basetab + "        " + ltab);
			sb.append("}");
			sb.append(CR);
		}

		sb.append(CR);

		// 選択なし対象の場合
		if (_noselection != null) {
			String value = gNoselectionCode(rid, varname, item, basetab + "        " + ltab);
			sb.append(value);
		}

		// このアイテムに対するコントロールがある場合本体の後に記載すべきコード
		if (isControlFlag) {
			// Closes the control guard. When the item's readonly control requests clear, an else
			// branch sets the child part on the DB object to null, so a blocked update empties the
			// field instead of keeping it.
			sb.append(basetab + "        ");
			sb.append("}");

			Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
			if (controlReadonly != null && controlReadonly.getClear()) {
				sb.append(" else {").append(CR);
				sb.append(basetab + "            ");
				sb.append(rid).append(".")
				  .append(JavaSourceGenerator.setterMethod(AppSchemaUtil.getChildPart(pre_mitem.getName())));
				sb.append("(null);").append(CR);
				sb.append(basetab + "        ");
				sb.append("}");
			}
	
			sb.append(CR);
		}

		return sb.toString();
	}
}
