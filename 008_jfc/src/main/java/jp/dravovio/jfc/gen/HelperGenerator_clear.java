/*
 * Configures the before-method generator from its base class for the clear case. It names the
 * method clear0, marks it as an override, turns on master and store combo handling, and leaves the
 * null-check step empty. The generated method opens by reading the __jfc_clear_target request
 * attribute into a String __target.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_clear extends HelperGenerator_beforeBase {

    protected Logger logger = LogManager.getLogger(HelperGenerator_clear.class.getName());

	public HelperGenerator_clear(Project project, Model model, HelperGenerator hgen) {
		super(project, model, hgen);
	}

	public String getType() {
		return "clear";
	}
	
	public String getMethodName() {
		return "clear0";
	}
	
	public boolean isProcessMasterCombo() {
		return true;
	}
	
	public boolean isProcessStoreCombo() {
		return true;
	}
	
	protected void process_nullCheck() {}
	
	public boolean isNoNeedGenerateMethodIfEmpty() {
		return true;
	}
	public boolean isOverrideMethod() {
		 return true;
	 }
	 
	public void process_ready() {
		sb.append("        ");
		sb.append("String __target = (String)p.request.getAttribute(\"__jfc_clear_target\");");
		sb.append(CR);
	}
}
