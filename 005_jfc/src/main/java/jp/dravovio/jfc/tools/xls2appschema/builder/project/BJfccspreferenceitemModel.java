/*
 * Builds the jfccspreferenceitem model in the project and then sets its implemented interface.
 * process first asks con_ for the model's item names. When there are none, it logs a fatal message
 * and leaves the project untouched. Otherwise processModel from BModelBase builds the model, which
 * is looked up again by id through AppSchemaUtil.getModel and passed to processStoreModel.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

@Component("BJfccspreferenceitemModel")
public class BJfccspreferenceitemModel extends BModelBase {

    protected Logger log = LogManager.getLogger(BJfccspreferenceitemModel.class);

    @Override
    protected Logger getLog() {
        return log;
    }
    
    @Override
    public void process(Project project) {
        String modelId = "jfccspreferenceitem";
        String[] items = con_.getModelitemNames(modelId);
        // Null and an empty array are treated alike: the fatal message is built from the shared
        // BModelBase key with the model id, and no model is created.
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

    /**
     * Runs only after processModel, on the model fetched by id, and only sets the implement value.
     */
    protected void processStoreModel(Model smodel, Project project) {
        // インタフェースを設定する
        smodel.setImplement("jp.dravovio.jfc.model.jfccspreferenceitem.IJfccspreferenceitem");
    }
}
