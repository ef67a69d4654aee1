/*
 * Configures the inherited generator to produce the insert action's separate default-value method.
 * Default-value processing is switched by model type, and the method may be skipped when it would
 * be empty.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_beforeInsert_setDefaultValue extends HelperGenerator_beforeBase {
	
	protected Logger logger =
		LogManager.getLogger(HelperGenerator_beforeInsert_setDefaultValue.class.getName());
	
	public HelperGenerator_beforeInsert_setDefaultValue(Project project, Model model,
										HelperGenerator hgen) {
		super(project, model, hgen);
	}
	
	/**
	 * Adds the same "_setDefaultValue" suffix that HelperGenerator_beforeInsert appends when it
	 * emits the call to this method.
	 */
	public String getMethodName() {
		return super.getMethodName() + "_setDefaultValue";
	}
	
	public String getType() {
		return "insert";
	}
	
	public boolean isProcessDefaultValue() {
		return getTorFValueByModelType();
	}
	
	public boolean isNoNeedGenerateMethodIfEmpty() {
		return true;
	}
	
	public boolean isOverrideMethod() {
		return true;
	}
}
