/*
 * Configures the inherited generator for the "insert" action and appends code fragments to the
 * shared buffer sb at fixed stages. process_ready emits the preprocess script call.
 * process_after_resolv_and_calc emits container initialisation and the default-value call.
 * process_finish emits the main script call, so all three stages write into the same generated
 * method body.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_beforeInsert extends HelperGenerator_beforeBase {
	
	protected Logger logger =
		LogManager.getLogger(HelperGenerator_beforeInsert.class.getName());
	
	public HelperGenerator_beforeInsert(Project project, Model model,
										HelperGenerator hgen) {
		super(project, model, hgen);
	}
	
	public String getType() {
		return "insert";
	}
	
	public boolean isCreateUseSequence() {
		return getTorFValueByModelType();
	}
	/**
	 * A branch is created only when AppSchemaUtil finds a primary key usable as a branch for this
	 * model.
	 */
	public boolean isCreateBranch() {
		PrimaryKey branch = AppSchemaUtil.getPrimaryKeyAsBranch(model);
		return (branch != null);
	}
	public boolean isProcessFixSortChildNode() {
		return getTorFValueByModelType();
	}
	public boolean isProcessAdjustContainer() {
		return true;
	}
	public boolean isProcessSetPrimaryKeyChildNode() {
		String	storage = model.getStorage();
		int storagetype = AppSchemaUtil.getStorageType(storage);
		if (storagetype == 5) return true;
		
		return false;
	}
	/**
	 * Enabled only when the inherited storecheckbox_compositekey_list holds at least one entry.
	 */
	public boolean isProcessStoreCheckboxWithCompositeKey() {
		if (storecheckbox_compositekey_list.size() > 0) return true;
		return false;
	}
	
	protected boolean isProcessFilestatus() {
		return true;
	}
	
	/**
	 * When the model has a changelog container item, the emitted code creates one with
	 * createContainerObject_<item>(..., p, 1) only if its size is 0, so an existing container is
	 * kept. The default-value helper call is emitted in every case and names the method produced
	 * by the matching _setDefaultValue generator.
	 */
	public void process_after_resolv_and_calc() {
		String excludeModelitemName =
						AppSchemaUtil.getContainerForChangelog(model);
		if (excludeModelitemName != null) {
			sb.append("        ");
			sb.append("if (").append(model.getId()).
					append(JavaSourceGenerator.sizeFullMethod(excludeModelitemName)).
					append(" == 0) {").append(CR);
			sb.append("            ");
			sb.append(model.getId()).append(".");
			sb.append(JavaSourceGenerator.setterMethod(excludeModelitemName));
			sb.append("(createContainerObject_").append(excludeModelitemName).
						append("(").append(model.getId()).append(", p, 1));").
																append(CR);
			sb.append("        ");
			sb.append("}").append(CR);
		}
		
		
		sb.append("        ");
		sb.append(this.getMethodName() + "_setDefaultValue(");
		sb.append(model.getId() + ", p);");
		sb.append(CR);
		sb.append(CR);
	}
	
	/**
	 * The "preprocess" argument distinguishes this script call from the one process_finish emits
	 * without it.
	 */
	public void process_ready() {
		sb.append("        ");
		sb.append("callScript(").append(model.getId()).append(" ,");
		sb.append("\"").append(model.getId()).append("\", ");
		sb.append("this.getClass().getName(), ");
		sb.append("\"beforeInsert\", \"preprocess\", p);").append(CR);
	}
	
	public void process_finish() {
		sb.append("        ");
		sb.append("callScript(").append(model.getId()).append(" ,");
		sb.append("\"").append(model.getId()).append("\", ");
		sb.append("this.getClass().getName(), ");
		sb.append("\"beforeInsert\", p);").append(CR);
	}
}
