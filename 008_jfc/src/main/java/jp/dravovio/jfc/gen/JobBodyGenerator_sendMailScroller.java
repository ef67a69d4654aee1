package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Writes the scroller of a sendMail job: the SendMailScroller subclass that walks the job's store
 * model and sends one mail per record. Its bean id is the one that JobBodyGenerator_sendMail gives
 * the processor (JobGeneratorUtil.getScrollerName), and its template is SendMailScroller.vm.
 */
public class JobBodyGenerator_sendMailScroller extends JobBodyGenerator {

    public JobBodyGenerator_sendMailScroller(Job job, Project project) {
        super(job, project);
    }

    @Override
    public String getClassname() {
        return JobGeneratorUtil.getScrollerName(getJob().getName());
    }

    @Override
    protected String getTemplateFile() {
        return "SendMailScroller.vm";
    }

    @Override
    protected void createVariableMap(Map<String, Object> map) {
        Model smodel = getStoreModel();
        if (smodel == null) {
            return;
        }
        Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");
        StoreModel storeModel = new StoreModel(smodel);

        map.put("author", project.getAuthor());
        map.put("packageName", project.getPackage() + "." + SUB_PACKAGE_NAME + "." + smodel.getId());
        map.put("packageBaseName", project.getPackage());
        map.put("className", getClassname());
        map.put("modelClassName", AppSchemaUtil.getClassname(smodel));
        map.put("modelClassName_p", AppSchemaUtil.getClassname(pmodel));
        map.put("modelPackageName", AppSchemaUtil.getPackagename(smodel, project));
        map.put("modelPackageName_p", AppSchemaUtil.getPackagename(pmodel, project));
        map.put("instanceName", "_" + smodel.getId());
        map.put("PrimarykeyClassName", storeModel.getPrimarykey().getClassName());
    }
}
