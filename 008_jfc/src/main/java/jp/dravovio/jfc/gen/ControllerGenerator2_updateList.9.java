package jp.dravovio.jfc.gen;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;

public class ControllerGenerator2_updateList extends ControllerGenerator2_showList {

	/*
	 * Generates a calc method that delegates to the entity helper,
	 * wrapped in the update mode on/off control code.
	 */
	protected String gCalc(Action action, Model smodel, Model rmodel) {
		final Model model = getStoreModel();
		final String id = model.getId();
		final String classname = AppSchemaUtil.getClassname(model);

		StringBuilder sb = new StringBuilder();
		JavaSourceGenerator.putAnnotation(sb, "@Override", "    ");
		// The parameter type is the store model's class name.
		sb.append("    ").append("public void calc(" + classname + " obj, ActionParameter p) {").append(CR);

		// On and Off must bracket the helper call so it runs in update mode; both are keyed by the
		// store model id.
		JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, "        ", sb);

		sb.append("        ").append("getEntityHelper().calc(obj, p);").append(CR);

		JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, "        ", sb);

		sb.append("    ").append("}").append(CR);
		sb.append(CR);
		return sb.toString();
	}


}
