package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilderFileTemplate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * Only reads the jprincipal model from model_jprincipal.xml. Nothing is changed afterwards.
 */
@Component("BJPrincipal")
public class BJPrincipal extends AppSchemaBuilderFileTemplate {

    protected Log log = LogFactory.getLog(BJPrincipal.class);

    @Override
    public Log getLog() {
        return log;
    }

    @Override
    public void process(Project project) {
        this.readAppSchemaElement("model_jprincipal.xml", project);
    }
}
