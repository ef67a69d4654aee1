/*
 * Generates a helper method remove<item>(model, ActionParameter, JFCErrorManager) for one model
 * item. The method delegates to the model object's own remove<item> method, passing an argument
 * that depends on the item's type. The superclass constructor receives project, model and hgen,
 * and this constructor then stores the target item. process returns an empty string for models
 * with a non-empty idref. Otherwise it appends a generated comment, then the method signature,
 * then the single delegating statement.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * モデルアイテムを削除するremoveメソッドを生成するクラスです。
 *
 */
public class HelperGenerator_removeNode  extends HelperGenerator_beforeUpdate {

	protected Modelitem mitem;

	protected Logger logger = Logger.getLogger(HelperGenerator_removeNode.class.getName());

	/**
	 * コンストラクタ
	 *
	 * @param project
	 *            プロジェクト
	 * @param model
	 *            モデル
	 * @param titem
	 *            該当モデルアイテム
	 * @param hgen
	 *            HelperGeneratorインスタンス
	 */
	public HelperGenerator_removeNode(Project project, Model model, Modelitem titem, HelperGenerator hgen) {
		// The superclass is given the project, model and generator; only the target item is kept
		// here.
		super(project, model, hgen);
		this.mitem = titem;
	}

	/**
	 * 生成処理
	 *
	 * @return 生成コード
	 */
	@Override
	public String process() {
		return process("");
	}
	
	/**
	 * 生成処理
	 * 
	 * @param basetab
	 *            基底となる字下げ
	 * @return 生成コード
	 */
	@Override
	public String process(String basetab) {

		StringBuilder sb = new StringBuilder();
		// Any non-empty idref suppresses generation completely.
		if (model.getIdref() != null && model.getIdref().length() > 0) {
			return sb.toString(); // @idrefが指定されたモデルでは生成しない。
		}
		String id = model.getId();
		String classname = AppSchemaUtil.getClassname(model);
		String node_id = mitem.getName();
		String node_type = mitem.getType();
		// node_classname is only used in the date/time branch below.
		String node_classname = JavaSourceGenerator.getProperType(node_type);
		String label = null;
		Model pmodel = AppSchemaUtil.getModel(project, model.getId(),
			"presentation");
		if (pmodel != null) {
			Modelitem pmitem = AppSchemaUtil.getModelitem(node_id, pmodel);
			if (pmitem != null) {
				label = pmitem.getLabel();
			}
		}
		if (label == null || label.length() == 0) {
			label = mitem.getName();
		}

		String[] msg_param = new String[3];
		msg_param[0] = id + " " + classname;
		msg_param[1] = "p ActionParameter";
		msg_param[2] = "manager JFCErrorManager";
		
		sb.append(jp.dravovio.jfc.gen.CommentGenerator.gComment(
			rman.getValue("helper.comment.removenode", node_id), 
			msg_param, 
			null));

		sb.append("    ");
		// The method name is "remove" followed by capFirst applied to the item name; the same
		// suffix is used for the delegated call.
		sb.append("public void remove").append(SourceGenerator.capFirst(node_id)).append("(")
			.append(classname).append(" ").append(id).append(", ActionParameter p,").append(CR);
		sb.append("        ");
		sb.append("JFCErrorManager manager)").append(CR);
		sb.append("    ");
		sb.append("{").append(CR);
		sb.append("        ");
		sb.append(id).append(".remove").append(SourceGenerator.capFirst(node_id)).append("(");

		// Basic types pass null, date/time types pass a new instance built from 0L (for example,
		// new <node_classname>(0L)), and a null or other type passes null.
		if (node_type != null && JavaSourceGenerator.isBasicType(node_type)) {
			sb.append("null");
		} else if (node_type != null && JavaSourceGenerator.isDateOrTimeType(node_type)) {
			sb.append("new ").append(node_classname).append("(0L)");
		} else {
			sb.append("null");
		}
		sb.append(");").append(CR);
		sb.append("    ");
		sb.append("}").append(CR);
		sb.append(CR);
		return sb.toString();
	}
}
