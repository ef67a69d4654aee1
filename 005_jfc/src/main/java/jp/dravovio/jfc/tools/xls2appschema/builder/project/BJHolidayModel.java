/*
 * Builds the jholiday model through the inherited processModel, then sets values on its store
 * model and its "_p" presentation model. When the store model is not found, process stops before
 * touching the presentation model. The store model gets a group, a package and a sequence for its
 * first primary key; the presentation model gets only a package.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

@Component("BJHolidayModel")
public class BJHolidayModel extends BModelBase {

    protected Logger log = LogManager.getLogger(BJHolidayModel.class);

    @Override
    public Logger getLog() {
        return log;
    }

    @Override
    public void process(Project project) {

        String modelId = "jholiday";

        this.processModel(modelId, project);

        Model smodel = AppSchemaUtil.getModel(project, modelId);
        if (smodel == null) {
            return;
        }
        this.processStoreModel(smodel, project);

        // The presentation model id is the store id plus "_p", here "jholiday_p".
        Model pmodel = AppSchemaUtil.getModel(project, modelId + "_p");
        this.processPresentationModel(pmodel, project);
    }

    protected void processStoreModel(Model smodel, Project project) {

        smodel.setGroup("jfc_data");
        smodel.setPackage("jp.dravovio.jfc.model.jholiday");

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
        // Only the first primary key gets the sequence jholiday_seq.
        pkeys[0].setUseseq("jholiday_seq");
    }

    protected void processPresentationModel(Model pmodel, Project project) {
        pmodel.setPackage("jp.dravovio.jfc.model.jholiday_p");
    }
}
