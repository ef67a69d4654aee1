/*
 * Configures the inherited generator for the "search" action. Through process_ready and
 * process_finish, it brackets the generated body with two script calls on the model object.
 * Default-value processing depends on the model type, and the method may be skipped when empty.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_beforeSearch extends HelperGenerator_beforeBase {
	
	protected Logger logger =
		LogManager.getLogger(HelperGenerator_beforeSearch.class.getName());
	
	public HelperGenerator_beforeSearch(Project project, Model model,
										HelperGenerator hgen) {
		super(project, model, hgen);
	}
	
	public String getType() {
		return "search";
	}
	/**
	 * Returns a fixed name instead of deriving it; this matches the "beforeSearch" label passed to
	 * callScript below.
	 */
	public String getMethodName() {
		return "beforeSearch";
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
	
	public void process_ready() {
		sb.append("        ");
		sb.append("callScript(").append(model.getId()).append(" ,");
		sb.append("\"").append(model.getId()).append("\", ");
		sb.append("this.getClass().getName(), ");
		sb.append("\"beforeSearch\", \"preprocess\", p);").append(CR);
	}
	
	public void process_finish() {
		sb.append("        ");
		sb.append("callScript(").append(model.getId()).append(" ,");
		sb.append("\"").append(model.getId()).append("\", ");
		sb.append("this.getClass().getName(), ");
		sb.append("\"beforeSearch\", p);").append(CR);
	}
}
