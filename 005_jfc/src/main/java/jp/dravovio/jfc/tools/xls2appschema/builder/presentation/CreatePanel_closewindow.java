/*
 * Returns a centred panel that statically includes closewindow.html, but only for search-list
 * screens, plain or for a reference group. For any other presentation type it returns null and no
 * panel is built. The model id, action, project and numbers play no part.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

import org.springframework.stereotype.Component;

@Component("CreatePanel_closewindow")
public class CreatePanel_closewindow extends BaseConverter implements CreatePanel {
    
    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {

        if (ptype != PresentationType.searchList 
                && ptype != PresentationType.searchListForRefgroup) {
            return null;
        }
        
        Panel panel = new Panel();
        panel.setAlign("center");
        Include include = new Include();
        include.setType("static");
        include.setContent("closewindow.html");
        panel.addContent(include);
                
        return panel;
    }
}
