/*
 * Builds the jfcjob model in the project and then sets its implemented interface. process asks
 * con_ for the model's item names and stops with a fatal log if there are none. Otherwise
 * processModel builds the model, AppSchemaUtil.getModel fetches it by id, and processStoreModel
 * applies the interface.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

@Component("BJfcjobModel")
public class BJfcjobModel extends BModelBase {

    protected Logger log = LogManager.getLogger(BJfcjobModel.class);

    @Override
    protected Logger getLog() {
        return log;
    }
    
    @Override
    public void process(Project project) {
        String modelId = "jfcjob";
        String[] items = con_.getModelitemNames(modelId);
        // Both null and an empty array count as "no items", and nothing is added to the project in
        // that case.
        if(items == null || items.length == 0){
            log.fatal(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase.processModel", new Object[] {modelId}));
            return;
        }

        // モデルの作成
        processModel(modelId, project);
        
        // 共通部品を追加
        Model smodel = AppSchemaUtil.getModel(project, modelId);
        processStoreModel(smodel, project);
    }

    protected void processStoreModel(Model smodel, Project project) {
        // This is the only change made after processModel for this model.
        smodel.setImplement("jp.dravovio.jfc.model.jfcjob.IJfcjob");
    }
}
