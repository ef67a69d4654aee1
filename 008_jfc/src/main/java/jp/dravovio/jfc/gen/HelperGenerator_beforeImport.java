/*
 * Configures the inherited before-hook helper generator for the "import" action. getType names the
 * action, and the boolean methods switch inherited processing steps on or off. Several switches
 * defer to getTorFValueByModelType, so they vary with the model. Null-checking of the request
 * object is off, and the method is marked as an override that can be skipped when empty.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_beforeImport extends HelperGenerator_beforeBase {
	
	protected Logger logger =
		LogManager.getLogger(HelperGenerator_beforeImport.class.getName());
	
	public HelperGenerator_beforeImport(Project project, Model model,
										HelperGenerator hgen) {
		super(project, model, hgen);
	}
	
	public String getType() {
		return "import";
	}
	
	public boolean isProcessDefaultValue() {
		return getTorFValueByModelType();
	}
	public boolean isCreateUseSequence() {
		return getTorFValueByModelType();
	}
	public boolean isProcessFixSortChildNode() {
		return getTorFValueByModelType();
	}
	/**
	 * True only when AppSchemaUtil.getStorageType maps the model's storage string to type 5; any
	 * other type gives false.
	 */
	public boolean isProcessSetPrimaryKeyChildNode() {
		String	storage = model.getStorage();
		int storagetype = AppSchemaUtil.getStorageType(storage);
		if (storagetype == 5) return true;
		
		return false;
	}
	public boolean needsNullCheck4RequestObject() {
		return false;
	}
	
	public boolean isNoNeedGenerateMethodIfEmpty() {
		return true;
	}
	
	public boolean isOverrideMethod() {
		return true;
	}
	
}
