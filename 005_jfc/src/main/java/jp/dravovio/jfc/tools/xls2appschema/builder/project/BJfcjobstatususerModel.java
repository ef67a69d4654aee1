/*
 * Adds the jfcjobstatususer model to the project schema and tags it with the jfc_data group and an
 * implementing interface name. process runs the base-class model build, fetches the result by the
 * same id and passes it to processStoreModel for these extra settings.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * このクラスの略称は原則としてB{モデル名}{dataType}とする
 *
 */
@Component("BJfcjobstatususerModel")
public class BJfcjobstatususerModel extends BModelBase {
	protected Log log = LogFactory.getLog(BJfcjobstatususerModel.class);


	@Override
	protected Log getLog() {return log;}

	@Override
	public void process(Project project) {
		String modelId = "jfcjobstatususer";

		String[] names = con_.getModelitemNames(modelId);
		// Null and empty arrays both mean the model has no items, so a fatal message names the id
		// and nothing is added to the project.
		if( names == null || names.length == 0) {
			log.fatal(
					rman.getValue(
							"jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase.processModel",
							(new Object[]{modelId})
					)
			);
			return ;
		}

		processModel(modelId,project);

		Model smodel = AppSchemaUtil.getModel(project,modelId);


		processStoreModel(smodel,project);
	}

	protected void processStoreModel(Model smodel,Project project) {
		smodel.setGroup("jfc_data");

		smodel.setImplement("jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus");
	}
}
