/*
 * Builds the error message panel. Search-list screens, plain or for a reference group, get an
 * unnamed centred panel holding an explicit Errormsg element. Every other screen gets a panel
 * named "errormsg" flagged to use the default component. A panel is returned in all cases, never
 * null.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Errormsg;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

import org.springframework.stereotype.Component;

@Component("CreatePanel_errormsg")
public class CreatePanel_errormsg extends BaseConverter implements CreatePanel {
    
    public Panel create(String modelId, PresentationType ptype, Action action,
            Project project, int num, int copyIndex) {

        Panel panel = new Panel();
        
        if (ptype != PresentationType.searchList
                && ptype != PresentationType.searchListForRefgroup) {
            panel.setName("errormsg");
            panel.setUseDefaultComponent(true);
            
        } else {
            panel.setAlign("center");
            panel.addContent(new Errormsg());
        }
        return panel;
    }
}
