/*
 * Adds the jprincipal model to the project by reading model_jprincipal.xml through the inherited
 * readAppSchemaElement, with no further changes.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilderFileTemplate;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

@Component("BJPrincipal")
public class BJPrincipal extends AppSchemaBuilderFileTemplate {

    protected Logger log = LogManager.getLogger(BJPrincipal.class);

    @Override
    public Logger getLog() {
        return log;
    }

    @Override
    public void process(Project project) {
        this.readAppSchemaElement("model_jprincipal.xml", project);
    }
}
