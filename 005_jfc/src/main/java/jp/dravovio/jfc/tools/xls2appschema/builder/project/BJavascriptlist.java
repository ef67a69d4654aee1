/*
 * Loads the element defined in the javascriptlist.xml resource into the project through the
 * inherited readAppSchemaElement. getLog returns this class's own logger, as the override
 * requires.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilderFileTemplate;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.springframework.stereotype.Component;

@Component("BJavascriptlist")
public class BJavascriptlist extends AppSchemaBuilderFileTemplate {

    protected Logger log = LogManager.getLogger(BJavascriptlist.class);

    @Override
    public Logger getLog() {
        return log;
    }

    @Override
    public void process(Project project) {
        // All the work is delegated to the base class, which receives the fixed resource name and
        // the target project.
        readAppSchemaElement("javascriptlist.xml", project);
    }

}
