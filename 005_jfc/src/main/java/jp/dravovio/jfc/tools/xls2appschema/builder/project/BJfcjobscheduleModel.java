/*
 * Builds the jfcjobschedule model in the project and then adjusts it. process asks con_ for the
 * model's item names and stops with a fatal log if there are none. Otherwise processModel creates
 * the model, AppSchemaUtil.getModel fetches it by id, and processStoreModel sets its group and
 * interface.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component("BJfcjobscheduleModel")
public class BJfcjobscheduleModel extends BModelBase {

    protected Log log = LogFactory.getLog(BJfcjobscheduleModel.class);

    @Override
    protected Log getLog() {
        return log;
    }
    
    @Override
    public void process(Project project) {
        String modelId = "jfcjobschedule";
        String[] items = con_.getModelitemNames(modelId);
        // Null and an empty array are handled alike: the fatal message uses the shared BModelBase
        // key with this model id, and the method returns before any model is built.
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
     * Overwrites the group with "jfc_data" and sets the implement value, both after processModel
     * has already built the model.
     */
    protected void processStoreModel(Model smodel, Project project) {
        // group属性を変更する
        smodel.setGroup("jfc_data");

        // インタフェースを設定する
        smodel.setImplement("jp.dravovio.jfc.model.jfcjobschedule.IJfcjobschedule");
    }
}
