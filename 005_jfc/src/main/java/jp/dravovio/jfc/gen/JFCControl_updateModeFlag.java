/*
 * Emits Java source snippets into a StringBuilder that read and write the request attribute
 * "__jfc_control.update_mode.<id>", a Boolean flag. Each Model overload resolves the store model
 * with AppSchemaUtil.getStoreModel and emits nothing, returning false, unless hasAutocalc holds;
 * it then delegates to the String overload with the store model's id. The generated code assumes a
 * variable p with a request field in scope. Some snippets must be used in pairs. On_ifNull and
 * Off_ifNull share a ".tmpset" marker attribute. setForceToFalse declares a local _b_<id> that
 * backToOriginalValue reads, so both must be emitted in one scope, in that order.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;

/**
 * ユーティリティクラス。
 * 各テーブルの自動計算値を保持する変数nullチェックに使う
 * 
 * 
 */
public class JFCControl_updateModeFlag implements ISourceVariable {
	/**
	 * updateModeをONにするため。
	 */
	public static boolean gOutputControl_updateMode_On(Model model, String tabSpace, StringBuilder sb) {
		// On stores Boolean.TRUE, but Off stores null, so after Off neither the if-On nor the
		// if-Off check matches; only the Boolean.FALSE written by Off_ifAvailable satisfies the
		// if-Off check.
		return gOutputControl_updateMode_setValue(model, tabSpace, "Boolean.TRUE", sb);
	}
	
	public static boolean gOutputControl_updateMode_On(String id, String tabSpace, StringBuilder sb) {
		return gOutputControl_updateMode_setValue(id, tabSpace, "Boolean.TRUE", sb);
	}
	
	/**
	 * updateModeをOFFにするため。
	 */
	public static boolean gOutputControl_updateMode_Off(Model model, String tabSpace, StringBuilder sb) {
		return gOutputControl_updateMode_setValue(model, tabSpace, "null", sb);
	}
	
	public static boolean gOutputControl_updateMode_Off(String id, String tabSpace, StringBuilder sb) {
		return gOutputControl_updateMode_setValue(id, tabSpace, "null", sb);
	}
	
	private static boolean gOutputControl_updateMode_setValue(Model model, String tabSpace, String value, StringBuilder sb) {
		Model smodel = AppSchemaUtil.getStoreModel(model);
		// Returning false without appending lets callers skip the closing text they would
		// otherwise append.
		if (!AppSchemaUtil.hasAutocalc(smodel)) {
			return false;
		}
		String id = smodel.getId();
		return gOutputControl_updateMode_setValue(id, tabSpace, value, sb);
	}
	
	/**
	 * For id "order", tabSpace "  " and value "Boolean.TRUE", this appends '
	 * p.request.setAttribute("__jfc_control.update_mode.order", Boolean.TRUE);' and a line break;
	 * it always returns true.
	 */
	private static boolean gOutputControl_updateMode_setValue(String id, String tabSpace, String value, StringBuilder sb) {
		StringBuilder key = new StringBuilder();
		key.append("__jfc_control.update_mode.");
		key.append(id);
		sb.append(tabSpace);
		sb.append("p.request.setAttribute(\"");
		sb.append(key.toString());
		sb.append("\", ");
		sb.append(value);
		sb.append(");");
		sb.append(CR);
		return true;
	}
	
	/**
	 * 自身の updateModeをONかチェックするため
	 */
	public static boolean gOutputControl_if_updateMode_On(Model model, String tabSpace, StringBuilder sb) {
		return gOutputControl_if_updateMode0(model, tabSpace, "true", sb);
	}
	
	public static boolean gOutputControl_if_updateMode_On(String id, String tabSpace, StringBuilder sb) {
		return gOutputControl_if_updateMode0(id, tabSpace, "true", sb);
	}
	
	/**
	 * 自身の updateModeをOFFかチェックするため
	 */
	public static boolean gOutputControl_if_updateMode_Off(Model model, String tabSpace, StringBuilder sb) {
		return gOutputControl_if_updateMode0(model, tabSpace, "false", sb);
	}
	
	public static boolean gOutputControl_if_updateMode_Off(String id, String tabSpace, StringBuilder sb) {
		return gOutputControl_if_updateMode0(id, tabSpace, "false", sb);
	}
	
	private static boolean gOutputControl_if_updateMode0(Model model, String tabSpace, String value, StringBuilder sb) {
		Model smodel = AppSchemaUtil.getStoreModel(model);
		if (!AppSchemaUtil.hasAutocalc(smodel)) {
			return false;
		}
		String id = smodel.getId();
		return gOutputControl_if_updateMode0(id, tabSpace, value, sb);
	}
	
	/**
	 * Emits only the opening "if (...) {" over two lines, with no closing brace, so the caller
	 * must append "}". The null test comes first so the generated cast and unboxing never see
	 * null.
	 */
	private static boolean gOutputControl_if_updateMode0(String id, String tabSpace, String value, StringBuilder sb) {
		sb.append(tabSpace);
		sb.append("if ((p.request.getAttribute(\"__jfc_control.update_mode." + id + "\") != null && ");
		sb.append(CR);
		sb.append(tabSpace + "    ");
		sb.append("(((Boolean)p.request.getAttribute(\"__jfc_control.update_mode." + id + "\")).booleanValue() == " + value + "))");
		sb.append(") {");
		sb.append(CR);
		return true;
	}
	
	/**
	 * 自分以外の「autocalc-content」のupdateModeがtrueのとき、自分はOFFにするため。
	 */
	public static boolean gOutputControl_updateMode_Off_ifAvailable(Model model, String tabSpace, StringBuilder sb) {
		Model smodel = AppSchemaUtil.getStoreModel(model);
		if (!AppSchemaUtil.hasAutocalc(smodel)) {
			return false;
		}
		String id = smodel.getId();
		return gOutputControl_updateMode_Off_ifAvailable(id, tabSpace, sb);
	}
	
	public static boolean gOutputControl_updateMode_Off_ifAvailable(String id, String tabSpace, StringBuilder sb) {
		boolean b = false;
		// Produces "if flag is true, set it to Boolean.FALSE"; the String overload of setValue
		// always returns true, so the closing brace is always written.
		gOutputControl_if_updateMode_On(id, tabSpace, sb);
		
		b = gOutputControl_updateMode_setValue(id, tabSpace + "    ", "Boolean.FALSE", sb);
		if (b) {
			sb.append(tabSpace);
			sb.append("}");
			sb.append(CR);
		}
		return b;
	}
	
	/**
	 * 自分以外の「autocalc-content」のupdateModeがfalseのとき、自分はONにするため。
	 */
	public static boolean gOutputControl_updateMode_On_ifAvailable(Model model, String tabSpace, StringBuilder sb) {
		Model smodel = AppSchemaUtil.getStoreModel(model);
		if (!AppSchemaUtil.hasAutocalc(smodel)) {
			return false;
		}
		String id = smodel.getId();
		return gOutputControl_updateMode_On_ifAvailable(id, tabSpace, sb);
	}
	
	public static boolean gOutputControl_updateMode_On_ifAvailable(String id, String tabSpace, StringBuilder sb) {
		boolean b = false;
		// Mirror of Off_ifAvailable: a flag that is exactly false becomes true, while a null flag
		// matches neither branch and stays null.
		gOutputControl_if_updateMode_Off(id, tabSpace, sb);
		
		b = gOutputControl_updateMode_setValue(id, tabSpace + "    ", "Boolean.TRUE", sb);
		if (b) {
			sb.append(tabSpace);
			sb.append("}");
			sb.append(CR);
		}
		return b;
	}
	
	/**
	 * updateModeがnullのとき、一時的にONにするため。
	 */
	public static boolean gOutputControl_updateMode_On_ifNull(Model model, String tabSpace, StringBuilder sb) {
		Model smodel = AppSchemaUtil.getStoreModel(model);
		if (!AppSchemaUtil.hasAutocalc(smodel)) {
			return false;
		}
		String id = smodel.getId();
		return gOutputControl_updateMode_On_ifNull(id, tabSpace, sb);
	}
	
	public static boolean gOutputControl_updateMode_On_ifNull(String id, String tabSpace, StringBuilder sb) {
		sb.append(tabSpace);
		// The ".tmpset" marker records that this snippet set the flag, so a later Off_ifNull
		// resets only flags set here.
		sb.append("if (p.request.getAttribute(\"__jfc_control.update_mode." + id + "\") == null) {");
		sb.append(CR);
		sb.append(tabSpace + "    ");
		sb.append("p.request.setAttribute(\"__jfc_control.update_mode." + id + ".tmpset\", Boolean.TRUE);");
		sb.append(CR);

		gOutputControl_updateMode_setValue(id, tabSpace + "    ", "Boolean.TRUE", sb);
		
		sb.append(tabSpace);
		sb.append("}");
		sb.append(CR);

		return true;
	}

	/**
	 * 一時的にonにしたupdateModeをもとに戻すため。
	 */
	public static boolean gOutputControl_updateMode_Off_ifNull(Model model, String tabSpace, StringBuilder sb) {
		Model smodel = AppSchemaUtil.getStoreModel(model);
		if (!AppSchemaUtil.hasAutocalc(smodel)) {
			return false;
		}
		String id = smodel.getId();
		return gOutputControl_updateMode_Off_ifNull(id, tabSpace, sb);
	}
	
	public static boolean gOutputControl_updateMode_Off_ifNull(String id, String tabSpace, StringBuilder sb) {
		sb.append(tabSpace);
		// When the marker is present, this removes both the marker and the flag, so the flag
		// returns to absent; flags set without the marker are left alone.
		sb.append("if (p.request.getAttribute(\"__jfc_control.update_mode." + id + ".tmpset\") != null &&");
		sb.append(CR);
		sb.append(tabSpace + "    ");
		sb.append("(((Boolean)p.request.getAttribute(\"__jfc_control.update_mode." + id + ".tmpset\")).booleanValue() == true)) {");
		sb.append(CR);
		sb.append(tabSpace + "    ");
		sb.append("p.request.removeAttribute(\"__jfc_control.update_mode." + id + ".tmpset\");");
		sb.append(CR);
		sb.append(tabSpace + "    ");
		sb.append("p.request.removeAttribute(\"__jfc_control.update_mode." + id + "\");");
		sb.append(CR);
		sb.append(tabSpace);
		sb.append("}");
		sb.append(CR);
		
		return true;
	}

	public static void gOutputControl_updateMode_setForceToFalse(String id, String tabSpace, StringBuilder sb) {
		// updateModeフラグがTRUEなら、元の値を _b_<id> に退避して反転させる。
		// 元の値は gOutputControl_updateMode_backToOriginalValue で復元する。

		sb.append(tabSpace);
		// Declares a generated local named _b_<id>, so id must form a valid Java identifier, and
		// emitting this twice in one scope would duplicate the declaration.
		sb.append("Boolean _b_" + id +
				" = (Boolean)p.request.getAttribute(\"__jfc_control.update_mode." + id + "\");");
		sb.append(CR);
		sb.append(tabSpace);
		sb.append("if (_b_" + id + " != null && _b_" + id + " == Boolean.TRUE) {");
		sb.append(CR);
		sb.append(tabSpace + "    ");
		sb.append("p.request.setAttribute(\"__jfc_control.update_mode." + id + "\", !_b_" + id + ");");
		sb.append(CR);
		sb.append(tabSpace);
		sb.append("}");
		sb.append(CR);
	}

	/**
	 * Uses _b_<id> from setForceToFalse, which must have been emitted earlier in the same scope;
	 * it writes the saved TRUE back.
	 */
	public static void gOutputControl_updateMode_backToOriginalValue(String id, String tabSpace, StringBuilder sb) {
		sb.append(tabSpace);
		sb.append("if (_b_" + id + " != null && _b_" + id + " == Boolean.TRUE) {");
		sb.append(CR);
		sb.append(tabSpace + "    ");
		sb.append("p.request.setAttribute(\"__jfc_control.update_mode." + id + "\", _b_" + id + ");");
		sb.append(CR);
		sb.append(tabSpace);
		sb.append("}");
		sb.append(CR);
	}

}
