/*
 * Generates the show action's before-hook method, whose emitted signature adds a target item set,
 * an ignoreIfSaveDBFlag and a setValue4Show switch. process_declare writes the header and a
 * re-entry guard keyed on request attributes. The default-value steps are wrapped so they run only
 * when setValue4Show is true, and process_finish can mark the record as done. Models that
 * AppSchemaUtil flags as at risk of infinite looping get a per-record call counter and a
 * getLoopThreshold method instead of the done flag.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_beforeShow extends HelperGenerator_beforeBase {
	
	protected Logger logger =
		LogManager.getLogger(HelperGenerator_beforeShow.class.getName());
	
	public HelperGenerator_beforeShow(Project project, Model model, HelperGenerator hgen) {
		super(project, model, hgen);
	}
	
	public String getType() {
		return "show";
	}
	
	public boolean needsConvWindows31JSpecialChar() {
		return AppSchemaUtil.needsConvWindows31JSpecialChar(project);
	}
	public boolean isTargetItemSetArgument() {
		return true;
	}
	public boolean isProcessRefItemWithForeignKey() {
		return true;
	}
	public boolean isProcessRefItemWithRelatedItemWithoutCopy() {
		return true;
	}
	public boolean isProcessDefaultValue() {
		return true;
	}
	public boolean needsNullCheck4RequestObject() {
		return false;
	}
	/**
	 * Emits the _calc call only when AppSchemaUtil.hasAutocalc reports auto-calculated items for
	 * the model or project.
	 */
	public boolean isProcessCallCalcMethod() {
		return AppSchemaUtil.hasAutocalc(model, project);
	}
	
	public boolean isNoNeedGenerateMethodIfEmpty() {
		return true;
	}
	
	public boolean isProcessFixSortChildNode() {
		return getTorFValueByModelType();
	}
	
	public boolean isProcessResolvByDefaultValue() {
		return getTorFValueByModelType();
	}
	
	protected void process_declare(String id, String classname) {
		// Loop-risk models get a getLoopThreshold method whose value comes from a per-model
		// compatibility key ending in the model id.
		if (AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
			CompatibilityManager compatibilityManager =
										CompatibilityManager.getInstance();
			String key =
				"jp.dravovio.jfc.gen.HelperGenerator_beforeShow.process_declare.loopThreshold";
			key = key + "." + model.getId();
			String lt = compatibilityManager.getIntValueAsString(key);
			// Falls back to 33 when no integer is configured for that key.
			if (lt == null) lt = "33";
			sb.append("    ");
			sb.append("public int getLoopThreshold() { return ").
										append(lt).append("; }").append(CR);
			sb.append(CR);
		}

		// Parameter labels for the generated doc comment, in the same order as the emitted
		// signature.
		String[] msg_param = new String[5];
		msg_param[0] = id + " " + classname;
		msg_param[1] = "p ActionParameter";
		msg_param[2] = "targetItemSet set of the target";
		msg_param[3] = "ignoreIfSaveDBFlag";
		msg_param[4] = "setValue4Show";
		sb.append(CommentGenerator.gComment(rman.getValue(
			"helper.comment." + this.getMethodName().toLowerCase()), msg_param, null));
		sb.append("    ");
		sb.append("@Override" ).append(CR).append("    ");
		sb.append("public void ");
		sb.append("_" + this.getMethodName());
		sb.append("(");
		sb.append(classname);
		sb.append(" ");
		sb.append(id);
		sb.append(", ActionParameter p");
		sb.append(", Set<String> targetItemSet, boolean ignoreIfSaveDBFlag");
		sb.append(", boolean setValue4Show");
		sb.append(")");
		sb.append(CR);
		sb.append("    ");
		sb.append("{");
		sb.append(CR);
		// Without loop risk, the guard returns early if either the model-wide skip attribute or
		// the per-record one (suffixed with the primary key string) is set; process_finish sets
		// the per-record one.
		if (!AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
			sb.append("        ");
			sb.append("if (p.request.getAttribute(\"__jfc_control.skipBeforeShow_").
														append(id);
			sb.append("\") != null || ").append(CR).append("            ");
			sb.append("p.request.getAttribute(\"__jfc_control.skipBeforeShow");
			sb.append("_").append(id);
			sb.append("_\" + getPrimaryKeyAsString(").append(id).
													append(", p)");
			sb.append(") != null) {");
			sb.append(CR);
			sb.append("            ");
			sb.append("return;");
			sb.append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		} else {
			sb.append("        ");

			sb.append("if (p.request.getAttribute(\"__jfc_control.skipBeforeShow_").
															append(id);
			sb.append("\") != null || ").append(CR).append("            ");
			sb.append("p.request.getAttribute(\"__jfc_control.skipBeforeShow");
			sb.append("_").append(id);
			sb.append("_\" + getPrimaryKeyAsString(").append(id).
													append(", p)");
			sb.append(") != null) {").append(CR);
			sb.append("            ").append("return;").append(CR);
			sb.append("        ").append("}").append(CR);
			
			// The counter is kept per record: the first call stores 0, each later call increments
			// it, and a call returns once the stored value exceeds the threshold. With threshold
			// 33, calls 1 to 35 run (call 35 reads 33 and stores 34), and call 36 reads 34 and
			// returns without incrementing.
			sb.append("        ");
			sb.append("Integer _ccount = (Integer)p.request.getAttribute(\"__jfc_control.callBeforeShowCount");
			sb.append("_").append(id);
			sb.append("_\" + getPrimaryKeyAsString(").append(id).
													append(", p)");
			sb.append(");");
			sb.append(CR);
			sb.append("        ");
			sb.append("if (_ccount == null) {").append(CR);
			sb.append("            ");
			sb.append("p.request.setAttribute(\"__jfc_control.callBeforeShowCount");
			sb.append("_").append(id);
			sb.append("_\" + getPrimaryKeyAsString(").append(id).
													append(", p)");
			sb.append(", Integer.valueOf(0));").append(CR);
			sb.append("        ");
			sb.append("} else {").append(CR);
			sb.append("            ");
			sb.append("if (_ccount > getLoopThreshold()) { ").append(CR);
			sb.append("                ").append("logger.warn(\"A call count of ").
										append(id).append(" (\"+getPrimaryKeyAsString(").
										append(id).append(", p)+\") has reached to threshold \"+_ccount+\". Skip to process before_show method.\");").
										append(CR);
			sb.append("                ").append("return;").append(CR);
			sb.append("            ").append("}").append(CR);
			sb.append("            ");
			sb.append("_ccount = Integer.valueOf(_ccount + 1);").append(CR);
			sb.append("            ");
			sb.append("p.request.setAttribute(\"__jfc_control.callBeforeShowCount");
			sb.append("_").append(id);
			sb.append("_\" + getPrimaryKeyAsString(").append(id).
													append(", p)");
			sb.append(", _ccount);").append(CR);
			sb.append("        ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}
	}
	
	/**
	 * Emits nothing when no default value is declared for the "show" action; otherwise it wraps
	 * the inherited output in if (setValue4Show).
	 */
	protected void process_defaultValue() {
		if (sizeValidateDefaultValue() == 0) {
			return;
		}
		sb.append("        ");
		sb.append("if (setValue4Show) {");
		sb.append(CR);
		super.process_defaultValue("    ", null);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
	}
	/**
	 * Uses the same guard as process_defaultValue, and inside the if block it also emits the call
	 * to the separate _setDefaultValue method.
	 */
	protected void process_defaultValue_operation() {
		if (sizeValidateDefaultValue() == 0) {
			return;
		}
		sb.append("        ");
		sb.append("if (setValue4Show) {");
		sb.append(CR);
		super.process_defaultValue_operation("    ");
		sb.append("            ");
		sb.append(this.getMethodName() + "_setDefaultValue(");
		sb.append(model.getId() + ", p);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
	}
	
	/**
	 * Counts the dvlist entries whose action equals getType(), that is "show"; a result of 0
	 * suppresses both default-value blocks.
	 */
	private int sizeValidateDefaultValue() {
		int count = 0;
		for (int i = 0; i < dvlist.size(); i++) {
			DefaultValue dv = dvlist.get(i);
			if (this.getType().equals(dv.getAction())) count++;
		}
		return count;
	}
	/**
	 * Also refreshes the inherited id field from the model id before using it in the emitted _calc
	 * call.
	 */
	protected void process_CallCalcMethod() {
		id = model.getId();
		sb.append("        ");
		sb.append("_calc(" + id + ", p, ignoreIfSaveDBFlag, targetItemSet);");
		sb.append(CR);
	}
	
	/**
	 * Empty override, so this step produces no output even when isProcessFixSortChildNode returns
	 * true.
	 */
	@Override
	public void process_FixSortChildNode() {}
	
	/**
	 * Scans the model's items for one whose relation from AppSchemaUtil.getRelationTypeExceptRef
	 * has an idref equal to id, meaning the model refers to itself.
	 */
	public void process_finish() {
		boolean isSelfRef = false;
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitem = (Modelitem)imc;
				Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
				if (relation != null && relation.getIdref().equals(id)) {
					isSelfRef = true;
					break;
				}
			}
		}
		// For self-referencing models without loop risk, marks this record in the request so a
		// nested show of the same record hits the guard emitted in process_declare and returns.
		// Loop-risk models rely on the counter instead.
		if (isSelfRef && !AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
			sb.append(CR);
			sb.append("        ");
			sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow");
			sb.append("_").append(id);
			sb.append("_\" + getPrimaryKeyAsString(").append(id).
													append(", p)");
			sb.append(", Boolean.TRUE);");
			sb.append(CR);
		}
	}
	
}
