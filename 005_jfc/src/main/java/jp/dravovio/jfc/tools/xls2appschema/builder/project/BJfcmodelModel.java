/*
 * Adds the jfcmodel model to the project schema and records its implementing interface, with no
 * group set. process runs the base-class model build, fetches the result by id and passes it to
 * processStoreModel.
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
@Component("BJfcmodelModel")
public class BJfcmodelModel extends BModelBase {
	protected Log log = LogFactory.getLog(BJfcmodelModel.class);


	@Override
	protected Log getLog() {return log;}

	@Override
	public void process(Project project) {
		String modelId = "jfcmodel";

		String[] names = con_.getModelitemNames(modelId);
		// A null or empty item-name array stops processing after a fatal log entry, so the project
		// gets no jfcmodel entry.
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
		smodel.setImplement("jp.dravovio.jfc.model.jfcmodel.IJfcmodel");


	}
}
