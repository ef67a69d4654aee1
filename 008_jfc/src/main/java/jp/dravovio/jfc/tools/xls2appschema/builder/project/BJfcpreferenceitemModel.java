/*
 * Registers the jfcpreferenceitem model. process returns with a fatal log when no model item names
 * are configured. Otherwise it runs the inherited processModel, then on the model fetched from the
 * project it sets a ThreadLocal cache method, the jfc_data group and its implementing interface.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("BJfcpreferenceitemModel")
public class BJfcpreferenceitemModel extends BModelBase {
	protected Logger log = LogManager.getLogger(BJfcpreferenceitemModel.class);

	@Override
	protected Logger getLog() {
		return log;
	}

	@Override
	public void process(Project project) {

		String modelId = "jfcpreferenceitem";

		String[] names = con_.getModelitemNames(modelId);

		// Missing or empty item names skip the whole model, including the cache setting below.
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
	 * The cache method is the one setting this model has beyond the group and interface.
	 */
	protected void processStoreModel(Model smodel, Project project) {
		smodel.setCacheMethod("ThreadLocal");
		smodel.setGroup("jfc_data");
		smodel.setImplement("jp.dravovio.jfc.model.jfcpreferenceitem.IJfcpreferenceitem");
	}
}
