package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilderFileTemplate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component("BJavascriptlist")
public class BJavascriptlist extends AppSchemaBuilderFileTemplate {

    protected Log log = LogFactory.getLog(BJavascriptlist.class);

    @Override
    public Log getLog() {
        return log;
    }

    /**
     * Reads the list from the javascriptlist.xml template through the base class instead of
     * building it in code.
     */
    @Override
    public void process(Project project) {
        readAppSchemaElement("javascriptlist.xml", project);
    }

}
