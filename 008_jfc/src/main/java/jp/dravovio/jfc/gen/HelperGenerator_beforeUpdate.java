/*
 * Generates the update action's before-hook code into the inherited buffer sb at three stages.
 * process_ready emits the preprocess script call and, when child calculations exist, a
 * once-per-record guard. process_after_resolv_and_calc emits the workflow check, optional
 * changelog diffing through a registered Spring bean, increment/decrement node code and the
 * default-value call. process_finish emits the final script call.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_beforeUpdate extends HelperGenerator_beforeBase {
	
	protected Logger logger =
		LogManager.getLogger(HelperGenerator_beforeUpdate.class.getName());
	
	public HelperGenerator_beforeUpdate(Project project, Model model,
										HelperGenerator hgen) {
		super(project, model, hgen);
	}
	
	public String getType() {
		return "update";
	}
	
	public void process_ready() {
		sb.append("        ");
		sb.append("callScript(").append(model.getId()).append(" ,");
		sb.append("\"").append(model.getId()).append("\", ");
		sb.append("this.getClass().getName(), ");
		sb.append("\"beforeUpdate\", \"preprocess\", p);").append(CR);
		
		// The calcChild generator's output is only tested for emptiness to decide whether to emit
		// the guard; the text itself is not appended.
		HelperGeneratorTask hgt = new HelperGenerator_calcChild(project, model, hgen);
		String tmp = hgt.process();
		if (tmp != null && tmp.length() > 0) {
			sb.append("        ");
			// In the emitted guard, the first call for a record (keyed by model id and primary key
			// string) sets the skip attribute, so any later call in the same request returns
			// immediately.
			sb.append("if (p.request.getAttribute(\"__jfc_control.skipBeforeUpdate");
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

			sb.append("        ");
			sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeUpdate");
			sb.append("_").append(id);
			sb.append("_\" + getPrimaryKeyAsString(").append(id).
													append(", p), Boolean.TRUE);");
			sb.append(CR);
		}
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
	
	public boolean isProcessStoreCheckboxWithCompositeKey() {
		if (storecheckbox_compositekey_list.size() > 0) return true;
		return false;
	}
	
	protected boolean isProcessFilestatus() {
		return true;
	}
	
	/**
	 * The emitted block runs only when the __jfc_workflowupdate_ attribute for this record is
	 * absent or false.
	 */
	public void process_after_resolv_and_calc() {
		String mid = model.getId();
		sb.append("        ");
		sb.append("Boolean b_ = (Boolean)p.request.getAttribute(\"__jfc_workflowupdate_");
		sb.append(mid);
		sb.append("-");
		sb.append("\"+getPrimaryKeyAsString(").append(mid).append(", p));");
		sb.append(CR);
		
		sb.append("        ");
		sb.append("if (b_ == null || !b_) {");
		sb.append(CR);
		String logtype = AppSchemaUtil.getLogType(model, project);
		// Changelog applies only to non-static, non-system models. It registers a ChangelogService
		// bean wired to the model's entity helper and service, and emits code that stores the
		// changelog result in _diffs.
		if ("changelog".equals(logtype) && !model.getStatic()) {
			String id = model.getId();
			if (JFCUtils.isSystemModel(id) == false) {
				String beanId = StoreModelUtils.changelogServiceName(mid);
				ApplicationContextBean bean = new ApplicationContextBean(beanId,
									"jp.dravovio.jfc.app.ChangelogService", null, true);
				bean.setModelId(model.getId());
				bean.addProperty("modelId", model.getId());
				bean.addProperty("entityHelper",
						new ApplicationContextBean.ReferenceElement(StoreModelUtils.entityHelperName(model.getId())));
				bean.addProperty("entityService",
						new ApplicationContextBean.ReferenceElement(StoreModelUtils.entityServiceName(model.getId())));

						SpringApplicationContextContainer.addApplicationContextBean(bean);
						sb.append("            ");
						sb.append("int _diffs = ");
						sb.append("p.appctx.getBean(\"");
						sb.append(beanId);
						sb.append("\", jp.dravovio.jfc.app.ChangelogService.class)");
						sb.append(".changelog(");
						sb.append(model.getId());
						sb.append(", " +
								"(String)p.request.getAttribute(IActionParameter.ScreenIdRequestName)");
						sb.append(" ,p);");
						sb.append(CR).append(CR);
			}
		}

		String excludeModelitemName = AppSchemaUtil.getContainerForChangelog(model);

		// The container item is passed for exclusion only when the log type is changelog.
		if (!"changelog".equals(logtype)) {
			excludeModelitemName = null;
		}
		HelperGenerator_incdecNode incdecProcessor =
				new HelperGenerator_incdecNode(model, project, "            ");

		// The before-default-value node code is emitted with the condition text "if (_diffs > 0)
		// {" and indented inside the workflow block.
		sb.append(incdecProcessor.process("beforeSetDefaultValue",
				excludeModelitemName, "if (_diffs > 0) {"));

		sb.append("            ");
		sb.append(this.getMethodName() + "_setDefaultValue(");
		sb.append(model.getId() + ", p);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR).append(CR);
		
		// After-default-value node code is emitted once the workflow block closes, so the workflow
		// flag does not limit it.
		sb.append(incdecProcessor.process("afterSetDefaultValue"));
	}
	
	public void process_finish() {
		sb.append("        ");
		sb.append("callScript(").append(model.getId()).append(" ,");
		sb.append("\"").append(model.getId()).append("\", ");
		sb.append("this.getClass().getName(), ");
		sb.append("\"beforeUpdate\", p);").append(CR);
	}
	
}
