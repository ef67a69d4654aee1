/*
 * For every store model flagged as workflow, reads each model item's copyto settings for the
 * jfcstartworkstate and jfcsuspendworkstate targets. When the named target item exists, it appends
 * a DefaultValue to that target model that maps the target item to the source "modelId.itemName".
 * Missing target items are reported through the message listener and nothing is added for them.
 * The project is changed in place.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

/**
 * Adds the CopyTo workstate items of workflow store models as default values
 * of the jfcstartworkstate / jfcsuspendworkstate models.
 * 
 * 
 */
@Component("BWorkstateModel")
public class BWorkstateModel extends BModelBase {
	/**
	 * Log
	 */
	protected Logger log = LogManager.getLogger(BWorkstateModel.class);

	/**
	 * Supplies this class's own logger to the base class.
	 */
	@Override
	protected Logger getLog() {
		return log;
	}

	/**
	 * 実行
	 * 
	 * @param project
	 */
	@Override
	public void process(Project project) {
		Model[] models = AppSchemaUtil.getModelsByType(project, "store");
		// No store models means there is nothing to copy, and the loop below needs a non-null
		// array.
		if (models == null) {
			return;
		}
		for (Model model : models) {
			if (model.getWorkflow()) {
				String modelId = model.getId();
				Modelitem[] mitems = AppSchemaUtil.getModelitem(model);
				if (mitems == null) {
					continue;
				}
				for (Modelitem mitem : mitems) {

					// A blank or absent copyto value skips this target; a non-blank value names an
					// item of the jfcstartworkstate model.
					String jfcstartworkstateitem = con_.getModelitemValue(modelId, mitem.getName(),
							"model/modelitem/copyto/@jfcstartworkstate");
					if (StringUtils.isNotBlank(jfcstartworkstateitem)) {
						if (!Utils.existsModelitem("jfcstartworkstate", jfcstartworkstateitem, con_)) {
							getMessageListener().error(rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.builder.project.BWorkstateModel.process.1",
									new Object[] {
											modelId,
											mitem.getName(),
											jfcstartworkstateitem
									}
							));
						} else {
							// Each match adds one more entry, so two source items that name the
							// same target item give two default values. Example: model order, item
							// status and target state give name "state" and content
							// "order.status".
							Model tmodel = AppSchemaUtil.getModel(project, "jfcstartworkstate");
							DefaultValue dv = new DefaultValue();
							dv.setAction("showlist");
							dv.setType("itemname");
							dv.setName(jfcstartworkstateitem);
							dv.setContent(modelId + "." + mitem.getName());
							tmodel.addContent(dv);
						}
					}
					String jfcsuspendworkstateitem = con_.getModelitemValue(modelId, mitem.getName(),
							"model/modelitem/copyto/@jfcsuspendworkstate");
					if (StringUtils.isNotBlank(jfcsuspendworkstateitem)) {
						// Uses the same message key as the start case; only the third argument
						// shows which target item was missing.
						if (!Utils.existsModelitem("jfcsuspendworkstate", jfcsuspendworkstateitem, con_)) {
							getMessageListener().error(rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.builder.project.BWorkstateModel.process.1",
									new Object[] {
											modelId,
											mitem.getName(),
											jfcsuspendworkstateitem
									}
							));
						} else {
							Model tmodel = AppSchemaUtil.getModel(project, "jfcsuspendworkstate");
							DefaultValue dv = new DefaultValue();
							dv.setAction("showlist");
							dv.setType("itemname");
							dv.setName(jfcsuspendworkstateitem);
							dv.setContent(modelId + "." + mitem.getName());
							tmodel.addContent(dv);
						}
					}
				}
			}
		}
	}
}
