/*
 * Builds a "footer" panel flagged to use the default component. On search-list, reference-group
 * search-list and update-list screens it returns null, so those screens get no footer. The
 * presentation type is the only argument that affects the result.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

import org.springframework.stereotype.Component;

@Component("CreatePanel_footer")
public class CreatePanel_footer extends BaseConverter implements CreatePanel {
    
    public Panel create(String modelId, PresentationType ptype, Action action, Project project,
            int num, int copyIndex) {

        if (ptype == PresentationType.searchList
                || ptype == PresentationType.searchListForRefgroup
                || ptype == PresentationType.updateList) {
        
            return null;
        }
        
        Panel panel = new Panel();
        panel.setName("footer");
        panel.setUseDefaultComponent(true);
        return panel;
    }
}
