/*
 * Reads the jpermission_m model from model_jpermission_m.xml into the project. It then sets its
 * create-table attributes through Utils using the inherited con_. The static cache-process flag is
 * turned off for that call and then set back to its earlier value.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilderFileTemplate;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

@Component("BJPermission")
public class BJPermission extends AppSchemaBuilderFileTemplate {

    protected Logger log = LogManager.getLogger(BJPermission.class);

    @Override
    public Logger getLog() {
        return log;
    }

    @Override
    public void process(Project project) {
        this.readAppSchemaElement("model_jpermission_m.xml", project);
        // Saves the shared static flag so it can be restored after the call below.
        boolean useCacheProcess = AppSchemaUtil.useCacheProcess;
        AppSchemaUtil.setCacheProcess(false);
        String modelId = "jpermission_m";
        Utils.setDomainCreateTableAttribute(modelId, AppSchemaUtil.getModel(project, modelId),
                project, con_);
        AppSchemaUtil.setCacheProcess(useCacheProcess);
    }
}
