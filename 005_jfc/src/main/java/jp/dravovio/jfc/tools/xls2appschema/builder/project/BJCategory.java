/*
 * Spring component that fills the project by calling the inherited readAppSchemaElement with the
 * fixed name model_jcategory.xml. getLog hands this class's own logger to the base template.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilderFileTemplate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("BJCategory")
public class BJCategory extends AppSchemaBuilderFileTemplate {

    protected Logger log = LogManager.getLogger(BJCategory.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public Logger getLog() {
        return log;
    }

    /**
     * @param project プロジェクト
     */
    @Override
    public void process(Project project) {
        readAppSchemaElement("model_jcategory.xml", project);
    }

}
