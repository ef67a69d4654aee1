/*
 * Registers the jfcjobstatususer model. process returns with a fatal log when no model item names
 * are configured. Otherwise it runs the inherited processModel, fetches the model from the
 * project, and assigns the jfc_data group and an implementing interface.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("BJfcjobstatususerModel")
public class BJfcjobstatususerModel extends BModelBase {
	protected Logger log = LogManager.getLogger(BJfcjobstatususerModel.class);

	@Override
	protected Logger getLog() {
		return log;
	}

	@Override
	public void process(Project project) {

		String modelId = "jfcjobstatususer";

		String[] names = con_.getModelitemNames(modelId);

		// An absent or empty name list skips both processModel and processStoreModel.
		if (names == null || names.length == 0) {
			log.fatal(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase.processModel",
					new Object[] { modelId }));
			return;
		}

		processModel(modelId, project);

		Model smodel = AppSchemaUtil.getModel(project, modelId);

		processStoreModel(smodel, project);
	}

	/**
	 * The implement value is the same IJfcjobstatus interface used by the jfcjobstatus model.
	 */
	protected void processStoreModel(Model smodel, Project project) {
		smodel.setGroup("jfc_data");
		smodel.setImplement("jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus");
	}
}
