/*
 * Configures the inherited generator to produce the show action's separate default-value method.
 * Its name ends in "_setDefaultValue", matching the call that HelperGenerator_beforeShow emits
 * inside its setValue4Show block. Default values depend on the model type, and an empty method may
 * be skipped.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_beforeShow_setDefaultValue extends HelperGenerator_beforeBase {
	
	protected Logger logger =
		LogManager.getLogger(HelperGenerator_beforeShow_setDefaultValue.class.getName());
	
	public HelperGenerator_beforeShow_setDefaultValue(Project project, Model model,
										HelperGenerator hgen) {
		super(project, model, hgen);
	}
	
	public String getMethodName() {
		return super.getMethodName() + "_setDefaultValue";
	}
	
	public String getType() {
		return "show";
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
